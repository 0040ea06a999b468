/* Stand-in for the plot library's geometry classes (hec.geometry), written from the program's calls. */
package hec.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * A base-ten logarithmic axis. Values at or below zero cannot be placed on it.
 */
public class LogAxis extends Axis
{
	@Override
	public int getType()
	{
		return LOG;
	}

	@Override
	public boolean isValidValue(double v)
	{
		return super.isValidValue(v) && v > 0;
	}

	@Override
	protected double transform(double v)
	{
		return v > 0 ? Math.log10(v) : -38;
	}

	@Override
	protected double untransform(double t)
	{
		return Math.pow(10, t);
	}

	/**
	 * The data range rounded out to 1, 2 or 5 times a power of ten.
	 */
	@Override
	protected double[] autoRange()
	{
		if (!hasDataRange())
		{
			return new double[] {1, 10};
		}
		double lo = getDataMin() > 0 ? getDataMin() : (getDataMax() > 0 ? getDataMax() / 1000 : 1);
		double hi = getDataMax() > lo ? getDataMax() : lo * 10;
		return new double[] {roundDown(lo), roundUp(hi)};
	}

	private static double roundDown(double v)
	{
		double p = Math.pow(10, Math.floor(Math.log10(v)));
		double m = v / p;
		return (m >= 5 ? 5 : m >= 2 ? 2 : 1) * p;
	}

	private static double roundUp(double v)
	{
		double p = Math.pow(10, Math.floor(Math.log10(v)));
		double m = v / p;
		if (m <= 1.000001)
		{
			return p;
		}
		return (m <= 2 ? 2 : m <= 5 ? 5 : 10) * p;
	}

	@Override
	public List<Double> getMajorTics()
	{
		List<Double> list = new ArrayList<>();
		double lo = getActMin();
		double hi = getActMax();
		if (!(lo > 0) || !(hi > lo))
		{
			return list;
		}
		int d0 = (int) Math.floor(Math.log10(lo));
		int d1 = (int) Math.ceil(Math.log10(hi));
		boolean fewDecades = d1 - d0 <= 2;
		for (int d = d0; d <= d1; d++)
		{
			double p = Math.pow(10, d);
			double[] mult = fewDecades ? new double[] {1, 2, 5} : new double[] {1};
			for (double m : mult)
			{
				double v = m * p;
				if (v >= lo * 0.999999 && v <= hi * 1.000001)
				{
					list.add(v);
				}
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
		if (!(lo > 0) || !(hi > lo))
		{
			return list;
		}
		int d0 = (int) Math.floor(Math.log10(lo));
		int d1 = (int) Math.ceil(Math.log10(hi));
		for (int d = d0; d <= d1 && d - d0 < 40; d++)
		{
			double p = Math.pow(10, d);
			for (int m = 1; m <= 9; m++)
			{
				double v = m * p;
				if (v >= lo * 0.999999 && v <= hi * 1.000001)
				{
					list.add(v);
				}
			}
		}
		return list;
	}

	@Override
	public String getTicLabel(double v)
	{
		if (v >= 1e7 || v < 1e-4)
		{
			return String.format("%.0e", v);
		}
		java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(v >= 1 ? 0 : (int) Math.ceil(-Math.log10(v) - 1e-9));
		return nf.format(v);
	}

	@Override
	public int getSigFig()
	{
		double lo = getActMin();
		if (lo > 0 && lo < 1)
		{
			return Math.min(8, (int) Math.ceil(-Math.log10(lo)) + 2);
		}
		return 2;
	}
}
