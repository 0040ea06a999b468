/*
 * Maps each Axis to one type label; setting an axis again replaces its label, and unset axes
 * return null.
 */
package hec2.ssp.model.plot.axistypes;

import hec2.ssp.model.plot.Axis;

import java.util.HashMap;
import java.util.Map;

public class AxisTypes
{
	public final Map<Axis, String> _axisType = new HashMap<>();

	public void setAxisType(Axis axis, String label)
	{
		_axisType.put( axis, label );
	}

	public String getAxisType(Axis axis)
	{
		return _axisType.get( axis );
	}
}
