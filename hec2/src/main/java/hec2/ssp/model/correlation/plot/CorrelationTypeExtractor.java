/*
 * Reports an axis's type for a correlation plot. It asks CorrelationAxisIdentifier for the first
 * container's axis ids and takes the id for the axis's group; later containers are not consulted.
 */
package hec2.ssp.model.correlation.plot;

import hec.io.DataContainer;

import hec2.ssp.model.plot.Axis;
import hec2.ssp.model.plot.axisid.AxisIdPair;
import hec2.ssp.model.plot.axisid.DefaultAxisId;
import hec2.ssp.model.plot.axistypes.AxisTypeExtractor;

import java.util.List;

public class CorrelationTypeExtractor implements AxisTypeExtractor
{
	@Override
	public String getType(Axis axis, List<DataContainer> dataContainers)
	{
		String type = null;
		// A null or empty list returns null.
		if (dataContainers != null && dataContainers.size() > 0)
		{
			CorrelationAxisIdentifier identifier = new CorrelationAxisIdentifier();
			AxisIdPair<DefaultAxisId> axisIdPair = identifier.getAxisId(dataContainers.get(0));
			DefaultAxisId axisId = axisIdPair.getAxisId(axis.getAxisGroup());
			type = axisId.getAxisType();
		}
		return type;
	}
}
