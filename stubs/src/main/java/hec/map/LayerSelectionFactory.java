/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the layer-selection class used for each glyph class.
 */
public class LayerSelectionFactory
{
	private static final Map<String, String> MAPPINGS = new HashMap<String, String>();

	private LayerSelectionFactory()
	{
	}

	public static void addMapping(String glyphClassName, String selectionClassName)
	{
		synchronized (MAPPINGS)
		{
			MAPPINGS.put(glyphClassName, selectionClassName);
		}
	}

	/**
	 * The selection class name registered for a glyph class, or null.
	 */
	public static String getSelectionClassName(String glyphClassName)
	{
		synchronized (MAPPINGS)
		{
			return MAPPINGS.get(glyphClassName);
		}
	}
}
