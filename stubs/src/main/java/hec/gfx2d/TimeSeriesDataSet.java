/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

/**
 * Plottable time series: values over times in minutes.
 */
public class TimeSeriesDataSet extends G2dData
{
	public TimeSeriesContainer _timeSeries;
	private double[] _x = new double[0];

	public TimeSeriesDataSet(TimeSeriesContainer timeSeries)
	{
		setData(timeSeries);
		setLoaded(true);
	}

	public TimeSeriesContainer getData()
	{
		return _timeSeries;
	}

	public void setData(TimeSeriesContainer timeSeries)
	{
		_timeSeries = timeSeries == null ? new TimeSeriesContainer() : timeSeries;
		TimeSeriesContainer tsc = _timeSeries;
		int n = count();
		_x = new double[n];
		double perStep = tsc.timeGranularitySeconds <= 0 ? 1 : tsc.timeGranularitySeconds / 60.0;
		double base = (double) tsc.julianBaseDate * 1440;
		for (int i = 0; i < n; i++)
		{
			_x[i] = base + tsc.times[i] * perStep;
		}
		if (tsc.location != null && tsc.version != null && tsc.parameter != null)
		{
			// Named "location version parameter", the text a legend entry is looked up by.
			name = tsc.location + " " + tsc.version + " " + tsc.parameter;
		}
		else if (tsc.fullName != null && !tsc.fullName.isEmpty())
		{
			name = PairedDataSet.nameFromPath(tsc.fullName);
		}
		else if (tsc.location != null || tsc.parameter != null)
		{
			name = ((tsc.location == null ? "" : tsc.location) + " " + (tsc.parameter == null ? "" : tsc.parameter)).trim();
		}
		yunits = tsc.units == null ? "" : tsc.units;
		xunits = "minutes";
	}

	private int count()
	{
		TimeSeriesContainer tsc = _timeSeries;
		if (tsc.times == null || tsc.values == null)
		{
			return 0;
		}
		int n = Math.min(tsc.times.length, tsc.values.length);
		if (tsc.numberValues > 0 && tsc.numberValues < n)
		{
			n = tsc.numberValues;
		}
		return n;
	}

	@Override
	public int getXAxisType()
	{
		return 2;
	}

	@Override
	public int getYAxisType()
	{
		return 1;
	}

	@Override
	public String getXAxisName()
	{
		return "Time";
	}

	@Override
	public String getYAxisName()
	{
		return PairedDataSet.axisName(_timeSeries.parameter, _timeSeries.units);
	}

	@Override
	public double[] getXValues()
	{
		if (_x.length != count())
		{
			setData(_timeSeries);
		}
		return _x;
	}

	@Override
	public double[] getYValues(int curveNum)
	{
		if (curveNum != 0 || _timeSeries.values == null)
		{
			return null;
		}
		return _timeSeries.values;
	}
}
