/*
 * Supplies correlation plot axis types. X1 is always "Probability", and Y1 takes the value last
 * passed to setYType, which is null before any call.
 */
package hec2.ssp.model.correlation.plot;

import hec2.ssp.model.plot.Axis;
import hec2.ssp.model.plot.axistypes.AxisTypes;
import hec2.ssp.model.plot.axistypes.AxisTypesProvider;

public class CorrelationAxisTypesProvider implements AxisTypesProvider
{
	private String _yType;

	@Override
	public AxisTypes getAxisTypes()
	{
		AxisTypes axisTypes = new AxisTypes();
		axisTypes.setAxisType(Axis.X1_AXIS, "Probability");
		axisTypes.setAxisType(Axis.Y1_AXIS, _yType);
		return axisTypes;
	}

	public void setYType(String yType)
	{
		this._yType = yType;
	}
}
