/*
 * Starts from the library's default line properties for the curve's data container, then sets the
 * line and point colours from the entry index, so every curve of one entry shares a colour.
 */
package hec2.ssp.model.plot.lineproperty;

import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLineProperties;
import hec.io.DataContainer;

import hec2.ssp.model.plot.lineproperty.data.PlotData;

public class DefaultLinesPropertyGenerator implements PlotLinePropertyGenerator<PlotData>
{
	@Override
	public G2dLineProperties generateLinePropertiesFor(int entryIndex, int curveIndex, PlotData data)
	{
		DataContainer dc = data.getDataContainer( curveIndex );
		DataTypeFactory factory = DataTypeFactory.getFactory();
		G2dLineProperties lineProperties = factory.getLineProperties( dc );
		lineProperties._lineColor = PlotLinePropertyGenerator.getColor( entryIndex );
		lineProperties._pointLineColor = PlotLinePropertyGenerator.getColor( entryIndex );
		return lineProperties;
	}
}
