/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * Empirical distribution given by points (non-exceedance probability, value). Between points the
 * value is linear in the standard normal deviate of the probability (a straight line on normal
 * probability paper); beyond the ends the end segments are extended. Fitted to a sample it uses
 * the Weibull plotting positions i/(n+1) of the sorted values, whatever the fitting method.
 */
public class EmpiricalDist extends AbstractContDist
{
	private static final double Z_LIMIT = 8.0;
	private double[] _probs = new double[0];
	private double[] _values = new double[0];
	private double[] _z = new double[0];

	public EmpiricalDist()
	{
	}

	public EmpiricalDist(double[] probabilities, double[] values)
	{
		setPoints(probabilities, values);
	}

	private void setPoints(double[] probabilities, double[] values)
	{
		int n = Math.min(probabilities.length, values.length);
		Integer[] order = new Integer[n];
		for (int i = 0; i < n; i++)
		{
			order[i] = i;
		}
		Arrays.sort(order, Comparator.comparingDouble((Integer i) -> probabilities[i]).thenComparingDouble(i -> values[i]));
		_probs = new double[n];
		_values = new double[n];
		_z = new double[n];
		for (int i = 0; i < n; i++)
		{
			_probs[i] = probabilities[order[i]];
			_values[i] = values[order[i]];
			_z[i] = Math.max(-Z_LIMIT, Math.min(Z_LIMIT, normInv(_probs[i])));
		}
	}

	@Override
	public double invCDF(double probability)
	{
		int n = _z.length;
		if (n == 0 || Double.isNaN(probability))
		{
			return Double.NaN;
		}
		if (n == 1)
		{
			return _values[0];
		}
		double z = Math.max(-Z_LIMIT, Math.min(Z_LIMIT, normInv(probability)));
		int i = segment(_z, z);
		double dz = _z[i + 1] - _z[i];
		if (dz == 0)
		{
			return _values[i];
		}
		return _values[i] + (_values[i + 1] - _values[i]) * (z - _z[i]) / dz;
	}

	@Override
	public double getCDF(double x)
	{
		double z = deviate(x);
		return Double.isNaN(z) ? Double.NaN : normCdf(z);
	}

	@Override
	public double getPDF(double x)
	{
		int n = _values.length;
		if (n < 2 || Double.isNaN(x))
		{
			return Double.NaN;
		}
		int i = segment(_values, x);
		double dx = _values[i + 1] - _values[i];
		if (dx <= 0)
		{
			return 0;
		}
		double z = deviate(x);
		double dz = _z[i + 1] - _z[i];
		return normPdf(z) * dz / dx;
	}

	/** Normal deviate of x by the inverse of the interpolation in invCDF. */
	private double deviate(double x)
	{
		int n = _values.length;
		if (n == 0 || Double.isNaN(x))
		{
			return Double.NaN;
		}
		if (n == 1)
		{
			return x < _values[0] ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
		}
		int i = segment(_values, x);
		double dx = _values[i + 1] - _values[i];
		if (dx <= 0)
		{
			return x < _values[i] ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
		}
		return _z[i] + (_z[i + 1] - _z[i]) * (x - _values[i]) / dx;
	}

	/** Index i of the segment [a[i], a[i+1]] holding v, clamped to the first and last segment. */
	private static int segment(double[] a, double v)
	{
		int n = a.length;
		int i = 0;
		while (i < n - 2 && v > a[i + 1])
		{
			i++;
		}
		return i;
	}

	@Override
	public String[] getParamNames()
	{
		return new String[0];
	}

	@Override
	public double[] getParamVals()
	{
		return new double[0];
	}

	@Override
	public void setParamVals(double[] values)
	{
	}

	@Override
	public String getType()
	{
		return "Empirical";
	}

	private void fitFromData(double[] data)
	{
		double[] s = sorted(data);
		double[] p = new double[s.length];
		for (int i = 0; i < s.length; i++)
		{
			p[i] = (i + 1.0) / (s.length + 1.0);
		}
		setPoints(p, s);
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		fitFromData(data);
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		fitFromData(data);
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		fitFromData(data);
	}

	@Override
	void writeData(Map<String, String> entries)
	{
		entries.put("Probabilities", joinValues(_probs));
		entries.put("Values", joinValues(_values));
	}

	@Override
	void readData(Map<String, String> entries)
	{
		String p = entries.get("Probabilities");
		String v = entries.get("Values");
		if (p != null && v != null)
		{
			setPoints(parseValues(p), parseValues(v));
		}
	}
}
