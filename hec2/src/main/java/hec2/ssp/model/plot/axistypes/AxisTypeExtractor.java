package hec2.ssp.model.plot.axistypes;

import hec.io.DataContainer;

import hec2.ssp.model.plot.Axis;

import java.util.List;

/**
 * AxisTypeExtractors are responsible for determining what
 * the AxisType should be, given an Axis and a collection
 * of DataContainers that will be assigned to that Axis.
 */
public interface AxisTypeExtractor
{
	/**
	 * Called once per Axis value on each mapping change; the returned string is stored as that
	 * axis's type, null included.
	 */
	String getType( Axis axis, List<DataContainer> data );
}
