/*
 * Chooses a line style from the data type of the curve's data container, then delegates to that
 * generator with the same entry index, curve index and data.
 */
package hec2.ssp.model.plot.lineproperty;

import hec.gfx2d.G2dLineProperties;
import hec.io.DataContainer;

import hec2.ssp.model.correlation.DataTypeFilterer;
import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.model.plot.lineproperty.data.PlotData;

public class DataTypeLinePropertyGenerator implements PlotLinePropertyGenerator<PlotData>
{
	@Override
	public G2dLineProperties generateLinePropertiesFor( int entryIndex, int curveIndex, PlotData data )
	{
		DataContainer dc = data.getDataContainer( curveIndex );
		DataTypeFilterer regularTypeFilterer = new DataTypeFilterer( DataType.TIME_SERIES );
		DataTypeFilterer irregularAndPairedFilterer = new DataTypeFilterer( DataType.PAIRED_DATA, DataType.TIME_SERIES_IRREGULAR );
		PlotLinePropertyGenerator generator;
		// Regular time series get default lines. Irregular time series and paired data get open
		// circles. Any other type gets null properties from NullLinePropertyGenerator.
		if(regularTypeFilterer.hasDesiredType( dc ))
		{
			generator = new DefaultLinesPropertyGenerator();
		}
		else if(irregularAndPairedFilterer.hasDesiredType( dc ))
		{
			generator = new OpenCircleLinePropertyGenerator();
		}
		else
		{
			generator = new NullLinePropertyGenerator();
		}
		return generator.generateLinePropertiesFor( entryIndex, curveIndex, data );
	}
}
