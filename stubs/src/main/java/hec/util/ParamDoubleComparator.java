/* Stand-in for the outside data library (hec.util), written from the program's calls. */
package hec.util;

import java.util.Comparator;

/**
 * Orders parameter values (and other numbers) by value.
 */
public class ParamDoubleComparator implements Comparator<Object>
{
	private final NumericComparator _numeric = new NumericComparator();

	@Override
	public int compare(Object a, Object b)
	{
		return _numeric.compare(a, b);
	}
}
