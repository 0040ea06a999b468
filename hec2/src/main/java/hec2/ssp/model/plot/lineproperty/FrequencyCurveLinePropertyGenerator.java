/*
 * Gives every curve the same style, a drawn red line, whatever the entry, curve or data; other
 * settings keep the G2dLineProperties defaults.
 */
package hec2.ssp.model.plot.lineproperty;

import hec.gfx2d.G2dLineProperties;

import hec2.ssp.model.plot.lineproperty.data.PlotData;

import java.awt.Color;

public class FrequencyCurveLinePropertyGenerator implements PlotLinePropertyGenerator<PlotData>
{
	@Override
	public G2dLineProperties generateLinePropertiesFor( int entryIndex, int curveIndex, PlotData data )
	{
		G2dLineProperties lineProperty = new G2dLineProperties();
		lineProperty._lineColor = Color.RED;
		lineProperty._drawLine = true;
		return lineProperty;
	}
}
