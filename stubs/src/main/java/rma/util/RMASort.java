/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorting of lists in place.
 */
public final class RMASort
{
	private RMASort()
	{
	}

	/**
	 * Sorts the list in place, ascending or descending. Items that are not Comparable of one
	 * another are ordered by their text, ignoring case.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void quickSort(List list, boolean ascending)
	{
		if (list == null || list.size() < 2)
		{
			return;
		}
		Comparator<Object> cmp = (a, b) ->
		{
			if (a == b)
			{
				return 0;
			}
			if (a == null)
			{
				return -1;
			}
			if (b == null)
			{
				return 1;
			}
			if (a instanceof Comparable && a.getClass().isInstance(b))
			{
				return ((Comparable) a).compareTo(b);
			}
			return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
		};
		if (!ascending)
		{
			cmp = cmp.reversed();
		}
		Collections.sort(list, cmp);
	}
}
