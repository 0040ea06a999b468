/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Makes the glyph for a map object from the glyph class registered for the object's class (or its
 * nearest registered superclass or interface). A glyph class needs a public constructor taking
 * the map panel and the map object.
 */
public class MapGlyphFactory
{
	private static final Map<String, String> MAPPINGS = new HashMap<String, String>();

	private MapGlyphFactory()
	{
	}

	public static void addMapping(String mapClassName, String glyphClassName)
	{
		synchronized (MAPPINGS)
		{
			MAPPINGS.put(mapClassName, glyphClassName);
		}
	}

	/**
	 * The glyph class name registered for the class of map, or null.
	 */
	public static String getGlyphClassName(Object map)
	{
		synchronized (MAPPINGS)
		{
			for (Class<?> c = map.getClass(); c != null; c = c.getSuperclass())
			{
				String name = MAPPINGS.get(c.getName());
				if (name != null)
				{
					return name;
				}
				for (Class<?> i : c.getInterfaces())
				{
					name = MAPPINGS.get(i.getName());
					if (name != null)
					{
						return name;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Makes the glyph for map on panel, or returns null when no glyph class is registered or it
	 * cannot be made.
	 */
	public static MapGlyph createGlyph(MapPanel panel, MapObjectInterface map)
	{
		if (map == null)
		{
			return null;
		}
		String glyphClass = getGlyphClassName(map);
		if (glyphClass == null)
		{
			Logger.getLogger(MapGlyphFactory.class.getName()).fine("No glyph registered for " + map.getClass().getName());
			return null;
		}
		try
		{
			Class<?> cls = Class.forName(glyphClass);
			for (Constructor<?> ctor : cls.getConstructors())
			{
				Class<?>[] p = ctor.getParameterTypes();
				if (p.length == 2 && p[0].isInstance(panel) && p[1].isInstance(map))
				{
					return (MapGlyph) ctor.newInstance(panel, map);
				}
			}
			Logger.getLogger(MapGlyphFactory.class.getName()).warning("No (MapPanel, " + map.getClass().getName()
					+ ") constructor in " + glyphClass);
		}
		catch (ReflectiveOperationException | RuntimeException ex)
		{
			Logger.getLogger(MapGlyphFactory.class.getName()).log(Level.WARNING, "Cannot make glyph " + glyphClass, ex);
		}
		return null;
	}
}
