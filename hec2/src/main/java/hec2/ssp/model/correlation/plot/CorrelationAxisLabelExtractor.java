/*
 * Builds a correlation plot axis title from the curve labels of the plotted paired data, plus the
 * parameter and units of the first container's axis id. The result has the form "labels parameter
 * (units)". A null or empty list gives an empty string.
 */
package hec2.ssp.model.correlation.plot;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import hec2.ssp.model.plot.Axis;
import hec2.ssp.model.plot.AxisGroup;
import hec2.ssp.model.plot.axisid.AxisIdPair;
import hec2.ssp.model.plot.axisid.DefaultAxisId;
import hec2.ssp.model.plot.axislabels.AxisLabelExtractor;

import java.util.List;

import rma.util.OxfordCommaStringCollector;

public class CorrelationAxisLabelExtractor implements AxisLabelExtractor
{
	@Override
	public String getLabel(Axis axis, List<DataContainer> dataContainers)
	{
		String label = "";
		if (dataContainers != null && dataContainers.size() > 0)
		{
			// X reads curve label 0 and Y reads curve label 1. The value is copied into the final
			// variable curve because the stream lambda below needs an effectively final value.
			int curveIndex = -1;
			if (axis.getAxisGroup() == AxisGroup.X)
				curveIndex = 0;
			else if (axis.getAxisGroup() == AxisGroup.Y)
				curveIndex = 1;
			final int curve = curveIndex;

			CorrelationAxisIdentifier identifier = new CorrelationAxisIdentifier();
			AxisIdPair<DefaultAxisId> axisIdPair = identifier.getAxisId(dataContainers.get(0));

			DefaultAxisId axisId = axisIdPair.getAxisId(axis.getAxisGroup());

			// Containers that are not paired data, and those with null labels, are skipped. A
			// label repeated across containers appears only once in the join.
			String dataContainersLabel = dataContainers.stream()
										   			   .filter(PairedDataContainer.class::isInstance)
										   			   .map(PairedDataContainer.class::cast)
										   			   .filter(pdc -> pdc.labels != null)
										   			   .map(pdc -> pdc.labels[curve])
										   			   .distinct()
										   			   .collect(OxfordCommaStringCollector.joining("."));

			String units = axisId.getAxisUnits();
			String parameter = axisId.getAxisParameter();
			label = dataContainersLabel + " " + parameter + " (" + units + ")";
		}
		return label;
	}

}
