/* Stand-in for the outside utility library (rma.util.lookup), written from the program's calls. */
package rma.util.lookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ServiceLoader;

/**
 * A place to find instances by type. The default lookup finds the services registered in
 * META-INF/services files on the class path.
 */
public abstract class Lookup
{
	private static final Lookup DEFAULT = new Lookup()
	{
		@Override
		public <T> Collection<? extends T> lookupAll(Class<T> type)
		{
			List<T> list = new ArrayList<>();
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null)
			{
				loader = Lookup.class.getClassLoader();
			}
			for (T t : ServiceLoader.load(type, loader))
			{
				list.add(t);
			}
			return list;
		}
	};

	/**
	 * The lookup of the services registered on the class path.
	 */
	public static Lookup getDefault()
	{
		return DEFAULT;
	}

	/**
	 * Every instance of the type.
	 */
	public abstract <T> Collection<? extends T> lookupAll(Class<T> type);

	/**
	 * The first instance of the type, or null.
	 */
	public <T> T lookup(Class<T> type)
	{
		for (T t : lookupAll(type))
		{
			return t;
		}
		return null;
	}
}
