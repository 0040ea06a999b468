/*
 * Derives the x and y axis identities for a correlation plot from a single data container. For a
 * PairedDataContainer, the x id is built from its x type, units and parameter, and the y id from
 * the matching y fields. Both ids are returned together in one AxisIdPair. Any other container
 * type gives a pair whose two ids are null.
 */
package hec2.ssp.model.correlation.plot;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import hec2.ssp.model.plot.axisid.AxisIdPair;
import hec2.ssp.model.plot.axisid.AxisIdProvider;
import hec2.ssp.model.plot.axisid.DefaultAxisId;

public class CorrelationAxisIdentifier implements AxisIdProvider
{
	@Override
	public AxisIdPair getAxisId(DataContainer dataContainer)
	{
		// A new pair is built on each call, and the class keeps no state, so one instance can
		// serve any number of containers.
		return extract(dataContainer);
	}

	private AxisIdPair<DefaultAxisId> extract(DataContainer dataContainer)
	{
		DefaultAxisId xAxisId = extractXAxisId(dataContainer);
		DefaultAxisId yAxisId = extractYAxisId(dataContainer);
		return new AxisIdPair<>(xAxisId, yAxisId);
	}

	private DefaultAxisId extractXAxisId(DataContainer dataContainer)
	{
		DefaultAxisId axisId = null;
		if (dataContainer instanceof PairedDataContainer)
		{
			PairedDataContainer pdc = (PairedDataContainer) dataContainer;
			String firstCurveType = pdc.xtype;
			String firstCurveUnits = pdc.xunits;
			String firstCurveParameter = pdc.xparameter;

			axisId = new DefaultAxisId(firstCurveType, firstCurveUnits, firstCurveParameter);
		}
		return axisId;
	}

	private DefaultAxisId extractYAxisId(DataContainer dataContainer)
	{
		DefaultAxisId axisId = null;
		if (dataContainer instanceof PairedDataContainer)
		{
			PairedDataContainer pdc = (PairedDataContainer) dataContainer;
			String secondCurveType = pdc.ytype;
			String secondCurveUnits = pdc.yunits;
			String secondCurveParameter = pdc.yparameter;

			axisId = new DefaultAxisId(secondCurveType, secondCurveUnits, secondCurveParameter);
		}
		return axisId;
	}
}
