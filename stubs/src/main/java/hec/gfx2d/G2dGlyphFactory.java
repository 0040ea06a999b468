/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.Scale;
import hec.gfx2d.histogram.HistogramDataGlyph;
import hec.gfx2d.histogram.HistogramDataSetImpl;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Picks the glyph class that draws a data object: a mapping the program added for the object's
 * class or one of its superclasses, else the library's own glyph for the kind of data.
 */
public final class G2dGlyphFactory
{
	private static final Logger LOGGER = Logger.getLogger(G2dGlyphFactory.class.getName());
	private static final Map<String, String> MAPPINGS = new HashMap<>();

	private G2dGlyphFactory()
	{
	}

	public static synchronized void addMapping(String objectClassName, String glyphClassName)
	{
		MAPPINGS.put(objectClassName, glyphClassName);
	}

	/**
	 * Makes the glyph for the object. The glyph class needs a constructor taking a Viewport, the
	 * object and a Scale.
	 */
	public static G2dGlyph createGlyph(Viewport viewport, G2dObject obj, Scale scale)
	{
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
		{
			String glyphName;
			synchronized (G2dGlyphFactory.class)
			{
				glyphName = MAPPINGS.get(c.getName());
			}
			if (glyphName != null)
			{
				G2dGlyph glyph = instantiate(glyphName, viewport, obj, scale);
				if (glyph != null)
				{
					return glyph;
				}
			}
		}
		if (obj instanceof PairedDataSet)
		{
			return new PairedDataGlyph(viewport, (PairedDataSet) obj, scale);
		}
		if (obj instanceof TimeSeriesDataSet)
		{
			return new TimeSeriesGlyph(viewport, (TimeSeriesDataSet) obj, scale);
		}
		if (obj instanceof HistogramDataSetImpl)
		{
			return new HistogramDataGlyph(viewport, (HistogramDataSetImpl) obj, scale);
		}
		return new DefaultG2dGlyph(viewport, obj, scale);
	}

	private static G2dGlyph instantiate(String glyphName, Viewport viewport, G2dObject obj, Scale scale)
	{
		try
		{
			Class<?> cls = Class.forName(glyphName, true, obj.getClass().getClassLoader());
			for (Constructor<?> ctor : cls.getConstructors())
			{
				Class<?>[] types = ctor.getParameterTypes();
				if (types.length == 3 && types[0].isInstance(viewport) && types[1].isInstance(obj)
					&& types[2].isAssignableFrom(Scale.class))
				{
					return (G2dGlyph) ctor.newInstance(viewport, obj, scale);
				}
			}
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			LOGGER.log(Level.WARNING, "Cannot make glyph " + glyphName, e);
		}
		return null;
	}
}
