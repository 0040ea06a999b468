package hec2.gfa.model;

import hec2.gfa.client.GFAMessages;
import hec2.gfa.util.GFAI18n;

/**
 * Kind of a year's record in an expected moments analysis: systematic, historical or censored.
 * toString gives the constant name, which saved files and typed text are matched against.
 */
public enum EmaDataType
{
	SYST(GFAMessages.EMA_DATA_TYPE_SYST),
	HIST(GFAMessages.EMA_DATA_TYPE_HIST),
	CENS(GFAMessages.EMA_DATA_TYPE_CENS);

	private final String _displayStringKey;

	EmaDataType(String displayStringKey)
	{
		_displayStringKey = displayStringKey;
	}

	/**
	 * @return the text shown to the user
	 */
	public String displayString()
	{
		return GFAI18n.getI18n(_displayStringKey).getText();
	}
}
