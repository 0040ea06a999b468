/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collector;

/**
 * Joins strings as an English list with a serial comma: "a", "a and b", "a, b, and c".
 */
public final class OxfordCommaStringCollector
{
	private OxfordCommaStringCollector()
	{
	}

	/**
	 * Collector joining the items with the given separator and "and" before the last one.
	 */
	public static <T> Collector<T, ?, String> joining(String separator)
	{
		return Collector.of(ArrayList::new, (List<String> list, T item) -> list.add(String.valueOf(item)),
			(a, b) ->
			{
				a.addAll(b);
				return a;
			},
			list -> join(list, separator));
	}

	private static String join(List<String> items, String separator)
	{
		int n = items.size();
		if (n == 0)
		{
			return "";
		}
		if (n == 1)
		{
			return items.get(0);
		}
		if (n == 2)
		{
			return items.get(0) + " and " + items.get(1);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
		{
			if (i > 0)
			{
				sb.append(separator).append(' ');
			}
			if (i == n - 1)
			{
				sb.append("and ");
			}
			sb.append(items.get(i));
		}
		return sb.toString();
	}
}
