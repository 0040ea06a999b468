/*
 * Names the systematic-only and full kinds of EMA flood data; toString gives a localised display
 * name fetched once when the enum loads.
 */
package hec2.gfa.model;

import hec2.gfa.util.GFAI18n;

public enum EmaFloodDataType
{
	SYST(GFAI18n.getI18n("Gfa.EmaFloodDataType.Systematic").getText()),
	FULL(GFAI18n.getI18n("Gfa.EmaFloodDataType.Full").getText());

	private String _displayName;

	EmaFloodDataType(String displayName)
	{
		_displayName = displayName;
	}

	@Override
	public String toString()
	{
		return _displayName;
	}
}
