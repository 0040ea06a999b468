/* Stand-in for the outside utility library (rma.util.lookup), written from the program's calls. */
package rma.util.lookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Factory of simple lookups.
 */
public final class Lookups
{
	private Lookups()
	{
	}

	/**
	 * A lookup holding exactly the given instances.
	 */
	public static Lookup fixed(Object... instances)
	{
		final List<Object> items = new ArrayList<>(Arrays.asList(instances));
		return new Lookup()
		{
			@Override
			public <T> Collection<? extends T> lookupAll(Class<T> type)
			{
				List<T> list = new ArrayList<>();
				for (Object o : items)
				{
					if (type.isInstance(o))
					{
						list.add(type.cast(o));
					}
				}
				return list;
			}
		};
	}
}
