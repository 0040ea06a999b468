/* Stand-in for the plot library's charts (hec.chart), written from the program's calls. */
package hec.chart;

/**
 * Counts of values in bins, with the values' summary statistics. Missing values (NaN, infinite,
 * or at or below -3.0E38) are left out. Values outside the histogram range are not counted.
 */
public class Histogram
{
	/** Marks an argument that is not given. */
	private static final double UNSET = -Float.MAX_VALUE;

	private final double[] _values;
	private double[] _binMin = new double[0];
	private double[] _binMax = new double[0];
	private double[] _counts = new double[0];
	private int _counted;

	/**
	 * Bins starting at each of the user's bin values; the last bin reaches the largest value.
	 */
	public Histogram(double[] values, double[] userBins)
	{
		_values = valid(values);
		if (userBins == null || userBins.length == 0)
		{
			return;
		}
		double[] edges = userBins.clone();
		java.util.Arrays.sort(edges);
		int n = edges.length;
		double top = Math.max(max(), edges[n - 1]);
		_binMin = new double[n];
		_binMax = new double[n];
		for (int i = 0; i < n; i++)
		{
			_binMin[i] = edges[i];
			_binMax[i] = i + 1 < n ? edges[i + 1] : (top > edges[i] ? top : edges[i] + 1);
		}
		count();
	}

	/**
	 * Bins over xmin to xmax (the data range when not given), either nbins of them or, when
	 * nbins is Integer.MIN_VALUE, as many of width binSize as the range needs.
	 */
	public Histogram(double[] values, int nbins, double binSize, double xmin, double xmax)
	{
		_values = valid(values);
		if (_values.length == 0)
		{
			return;
		}
		double lo = given(xmin) ? xmin : min();
		double hi = given(xmax) ? xmax : max();
		if (hi <= lo)
		{
			hi = lo + (given(binSize) && binSize > 0 ? binSize : 1);
		}
		int n;
		double width;
		if (nbins != Integer.MIN_VALUE && nbins > 0)
		{
			n = nbins;
			width = (hi - lo) / n;
		}
		else if (given(binSize) && binSize > 0)
		{
			width = binSize;
			n = Math.max(1, (int) Math.ceil((hi - lo) / width - 1e-9));
		}
		else
		{
			n = (int) Math.ceil(Math.log(_values.length) / Math.log(2) + 1);
			width = (hi - lo) / n;
		}
		_binMin = new double[n];
		_binMax = new double[n];
		for (int i = 0; i < n; i++)
		{
			_binMin[i] = lo + i * width;
			_binMax[i] = lo + (i + 1) * width;
		}
		count();
	}

	private static boolean given(double v)
	{
		return v != UNSET && !Double.isNaN(v) && !Double.isInfinite(v) && v > -3.0E38;
	}

	private static double[] valid(double[] values)
	{
		if (values == null)
		{
			return new double[0];
		}
		return java.util.Arrays.stream(values).filter(Histogram::given).toArray();
	}

	/**
	 * Counts each value in the bin holding it; the top edge of the last bin is inside it.
	 */
	private void count()
	{
		int n = _binMin.length;
		_counts = new double[n];
		_counted = 0;
		for (double v : _values)
		{
			for (int i = 0; i < n; i++)
			{
				boolean last = i == n - 1;
				if (v >= _binMin[i] && (v < _binMax[i] || last && v <= _binMax[i]))
				{
					_counts[i]++;
					_counted++;
					break;
				}
			}
		}
	}

	public int getNumBins()
	{
		return _binMin.length;
	}

	/**
	 * The width of the first bin (all bins are this wide unless the user gave the bins).
	 */
	public double getBinSize()
	{
		return _binMin.length == 0 ? 0 : _binMax[0] - _binMin[0];
	}

	public double[] getBinMinimums()
	{
		return _binMin.clone();
	}

	public double[] getBinMaximums()
	{
		return _binMax.clone();
	}

	public double[] getBinCenters()
	{
		double[] c = new double[_binMin.length];
		for (int i = 0; i < c.length; i++)
		{
			c[i] = (_binMin[i] + _binMax[i]) / 2;
		}
		return c;
	}

	public double[] getCounts()
	{
		return _counts.clone();
	}

	/**
	 * Each bin's share of the counted values.
	 */
	public double[] getFrequencies()
	{
		double[] f = new double[_counts.length];
		for (int i = 0; i < f.length; i++)
		{
			f[i] = _counted == 0 ? 0 : _counts[i] / _counted;
		}
		return f;
	}

	/**
	 * The share of counted values in each bin and the bins below it.
	 */
	public double[] getCumlativeFrequencies()
	{
		double[] f = getFrequencies();
		for (int i = 1; i < f.length; i++)
		{
			f[i] += f[i - 1];
		}
		return f;
	}

	/**
	 * The number of valid values.
	 */
	public int length()
	{
		return _values.length;
	}

	public double min()
	{
		return java.util.Arrays.stream(_values).min().orElse(Double.NaN);
	}

	public double max()
	{
		return java.util.Arrays.stream(_values).max().orElse(Double.NaN);
	}

	public double mean()
	{
		return java.util.Arrays.stream(_values).average().orElse(Double.NaN);
	}

	/**
	 * The sample standard deviation (n - 1 in the divisor).
	 */
	public double stdDev()
	{
		int n = _values.length;
		if (n < 2)
		{
			return Double.NaN;
		}
		double m = mean();
		double s = 0;
		for (double v : _values)
		{
			s += (v - m) * (v - m);
		}
		return Math.sqrt(s / (n - 1));
	}
}
