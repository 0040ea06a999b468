/*
 * Styles curves as unconnected points drawn with the open-circle symbol, with the point colour
 * picked from the entry index.
 */
package hec2.ssp.model.plot.lineproperty;

import hec.gfx2d.G2dLineProperties;

import hec2.ssp.model.plot.lineproperty.data.PlotData;

public class OpenCircleLinePropertyGenerator implements PlotLinePropertyGenerator<PlotData>
{
	@Override
	public G2dLineProperties generateLinePropertiesFor(int entryIndex, int curveIndex, PlotData data)
	{
		G2dLineProperties lineProperty = generateBaseLineProperty();
		lineProperty._pointLineColor = PlotLinePropertyGenerator.getColor( entryIndex );
		return lineProperty;
	}

	/**
	 * Point-only base with no colour set; ColorPropertyGenerator also starts from it and then
	 * applies its own colour.
	 */
	public G2dLineProperties generateBaseLineProperty()
	{
		G2dLineProperties lineProperty = new G2dLineProperties();
		lineProperty._drawLine = false;
		lineProperty._drawPoints = true;
		// open circle symbol
		lineProperty._symbolType = 7;
		return lineProperty;
	}
}
