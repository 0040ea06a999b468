/*
 * Time series filter that replaces the series with its average over the configured number of days
 * when its properties ask for averaging. Without averaging, the input is cloned. A GfaException is
 * logged and yields an empty TimeSeriesContainer, so the caller's own instance is never handed
 * back.
 */
package hec2.ssp.model.datafilters;

import com.google.common.flogger.FluentLogger;

import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.ssp.util.SSPTimeSeriesUtil;

public class DurationDataFilter implements TimeSeriesDataFilter
{
	private FluentLogger LOGGER = FluentLogger.forEnclosingClass();

	private DurationFilterProperties _filterProperties;

	public DurationDataFilter(DurationFilterProperties properties)
	{
		_filterProperties = properties;
	}

	@Override
	public TimeSeriesContainer filter(TimeSeriesContainer data)
	{
		if (_filterProperties.shouldAverageDataOverDuration())
		{
			try
			{
				data = SSPTimeSeriesUtil.computeDurationAverageFlow(data, _filterProperties.getDurationInDays());
			}
			catch (GfaException e)
			{
				LOGGER.atWarning().withCause(e).log();
				return new TimeSeriesContainer();
			}
		}

		return (TimeSeriesContainer) data.clone();
	}
}
