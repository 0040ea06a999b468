/*
 * Returns null properties on every call; DataTypeLinePropertyGenerator uses it for data types it
 * does not style.
 */
package hec2.ssp.model.plot.lineproperty;

import hec.gfx2d.G2dLineProperties;

import hec2.ssp.model.plot.lineproperty.data.PlotData;

public class NullLinePropertyGenerator implements PlotLinePropertyGenerator<PlotData>
{
	@Override
	public G2dLineProperties generateLinePropertiesFor(int entryIndex, int curveIndex, PlotData data)
	{
		return null;
	}
}
