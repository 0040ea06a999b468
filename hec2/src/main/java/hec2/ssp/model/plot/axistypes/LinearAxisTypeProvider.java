/*
 * Builds a new AxisTypes on each call, labelling every Axis value "Linear", so callers never share
 * one instance.
 */
package hec2.ssp.model.plot.axistypes;

import hec2.ssp.model.plot.Axis;

public class LinearAxisTypeProvider implements AxisTypesProvider
{
	@Override
	public AxisTypes getAxisTypes()
	{
		AxisTypes axisTypes = new AxisTypes();
		for(Axis axis : Axis.values())
		{
			axisTypes.setAxisType( axis, "Linear" );
		}
		return axisTypes;
	}
}
