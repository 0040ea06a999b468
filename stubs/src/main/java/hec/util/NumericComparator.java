/* Stand-in for the outside data library (hec.util), written from the program's calls. */
package hec.util;

import java.util.Comparator;

/**
 * Orders numbers, and text that reads as numbers, by value; two numbers within the tolerance are
 * equal. Text that is not a number comes after numbers, in text order.
 */
public class NumericComparator implements Comparator<Object>
{
	private final double _tolerance;

	public NumericComparator()
	{
		this(0.0);
	}

	public NumericComparator(double tolerance)
	{
		_tolerance = Math.abs(tolerance);
	}

	@Override
	public int compare(Object a, Object b)
	{
		Double x = toNumber(a);
		Double y = toNumber(b);
		if (x != null && y != null)
		{
			if (Math.abs(x - y) <= _tolerance)
			{
				return 0;
			}
			return Double.compare(x, y);
		}
		if (x != null)
		{
			return -1;
		}
		if (y != null)
		{
			return 1;
		}
		String s = a == null ? "" : a.toString();
		String t = b == null ? "" : b.toString();
		return s.compareTo(t);
	}

	/** The value of a number or of text that reads as one, else null. */
	static Double toNumber(Object o)
	{
		if (o instanceof Number)
		{
			return ((Number) o).doubleValue();
		}
		if (o == null)
		{
			return null;
		}
		String s = o.toString().trim().replace(",", "");
		if (s.endsWith("%"))
		{
			s = s.substring(0, s.length() - 1).trim();
		}
		if (s.isEmpty())
		{
			return null;
		}
		try
		{
			return Double.valueOf(s);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
