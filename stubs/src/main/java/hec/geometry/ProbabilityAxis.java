/* Stand-in for the plot library's geometry classes (hec.geometry), written from the program's calls. */
package hec.geometry;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.distribution.NormalDistribution;

/**
 * A normal-probability axis: values are probabilities (0 to 1) placed by their standard normal
 * deviate. Across the plot the largest probability is drawn on the left, as frequency curves are
 * read; setReversed turns that round.
 */
public class ProbabilityAxis extends Axis
{
	private static final NormalDistribution NORMAL = new NormalDistribution(0, 1);
	private static final double LOWEST = 0.00001;
	private static final double HIGHEST = 0.99999;

	private static final double[] DEFAULT_VALUES = {0.0001, 0.001, 0.002, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.3,
		0.5, 0.7, 0.8, 0.9, 0.95, 0.98, 0.99, 0.995, 0.998, 0.999, 0.9999};
	private static final double[] MINOR_VALUES = {0.0001, 0.0002, 0.0005, 0.001, 0.002, 0.005, 0.01, 0.02, 0.03,
		0.04, 0.05, 0.1, 0.15, 0.2, 0.25, 0.3, 0.35, 0.4, 0.45, 0.5, 0.55, 0.6, 0.65, 0.7, 0.75, 0.8, 0.85, 0.9, 0.95,
		0.96, 0.97, 0.98, 0.99, 0.995, 0.998, 0.999, 0.9995, 0.9998, 0.9999};

	private double[] _values = DEFAULT_VALUES.clone();
	private String[] _labels = defaultLabels(DEFAULT_VALUES);

	private static String[] defaultLabels(double[] values)
	{
		String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++)
		{
			labels[i] = String.valueOf(values[i]);
		}
		return labels;
	}

	@Override
	public int getType()
	{
		return PROBABILITY;
	}

	public double[] getProbabilityAxisValues()
	{
		return _values;
	}

	public String[] getProbabilityAxisLabels()
	{
		return _labels;
	}

	/**
	 * Sets the tic values and the label drawn at each.
	 */
	public void setProbabilityAxisArrays(String[] labels, double[] values)
	{
		if (labels == null || values == null)
		{
			return;
		}
		int n = Math.min(labels.length, values.length);
		_labels = new String[n];
		_values = new double[n];
		System.arraycopy(labels, 0, _labels, 0, n);
		System.arraycopy(values, 0, _values, 0, n);
	}

	/**
	 * Sets the tic values and labels, and fixes the axis range to min and max.
	 */
	public void setProbabilityAxisArrays(String[] labels, double[] values, double min, double max)
	{
		setProbabilityAxisArrays(labels, values);
		double lo = clamp(Math.min(min, max));
		double hi = clamp(Math.max(min, max));
		setMinimumLimit(lo);
		setMaximumLimit(hi);
		setViewLimits(lo, hi);
	}

	private static double clamp(double p)
	{
		if (Double.isNaN(p))
		{
			return 0.5;
		}
		return Math.max(LOWEST, Math.min(HIGHEST, p));
	}

	@Override
	public boolean isValidValue(double v)
	{
		return super.isValidValue(v) && v > 0 && v < 1;
	}

	@Override
	protected double transform(double v)
	{
		return NORMAL.inverseCumulativeProbability(clamp(v));
	}

	@Override
	protected double untransform(double t)
	{
		return NORMAL.cumulativeProbability(t);
	}

	@Override
	protected boolean drawnReversed()
	{
		return isHorizontal() ? !isReversed() : isReversed();
	}

	/**
	 * The data range widened to the enclosing tic values.
	 */
	@Override
	protected double[] autoRange()
	{
		if (!hasDataRange())
		{
			return new double[] {0.01, 0.99};
		}
		double lo = clamp(getDataMin());
		double hi = clamp(getDataMax());
		double a = LOWEST;
		double b = HIGHEST;
		for (double v : DEFAULT_VALUES)
		{
			if (v <= lo)
			{
				a = v;
			}
		}
		for (int i = DEFAULT_VALUES.length - 1; i >= 0; i--)
		{
			if (DEFAULT_VALUES[i] >= hi)
			{
				b = DEFAULT_VALUES[i];
			}
		}
		if (a >= b)
		{
			a = LOWEST;
			b = HIGHEST;
		}
		return new double[] {a, b};
	}

	@Override
	public List<Double> getMajorTics()
	{
		List<Double> list = new ArrayList<>();
		double lo = getActMin() * 0.999999;
		double hi = getActMax() * 1.000001;
		for (double v : _values)
		{
			if (v >= lo && v <= hi)
			{
				list.add(v);
			}
		}
		return list;
	}

	@Override
	public List<Double> getMinorTics()
	{
		List<Double> list = new ArrayList<>();
		double lo = getActMin();
		double hi = getActMax();
		for (double v : MINOR_VALUES)
		{
			if (v >= lo && v <= hi)
			{
				list.add(v);
			}
		}
		return list;
	}

	@Override
	public String getTicLabel(double v)
	{
		for (int i = 0; i < _values.length; i++)
		{
			if (_values[i] == v)
			{
				return _labels[i];
			}
		}
		return String.valueOf(v);
	}

	@Override
	public int getSigFig()
	{
		return 4;
	}
}
