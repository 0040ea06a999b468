/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Makes the drawing attribute set of a model name from the class registered for it.
 */
public class ModelDrawingAttributeSetFactory
{
	private static final Map<String, String> MAPPINGS = new HashMap<String, String>();

	private ModelDrawingAttributeSetFactory()
	{
	}

	public static void addMapping(String modelName, String className)
	{
		synchronized (MAPPINGS)
		{
			MAPPINGS.put(modelName, className);
		}
	}

	/**
	 * A new attribute set for modelName: of the registered class, or a plain one when none is
	 * registered or it cannot be made.
	 */
	public static ModelDrawingAttributeSet createAttributeSet(String modelName)
	{
		String cls;
		synchronized (MAPPINGS)
		{
			cls = MAPPINGS.get(modelName);
		}
		if (cls != null)
		{
			try
			{
				return (ModelDrawingAttributeSet) Class.forName(cls).getConstructor().newInstance();
			}
			catch (ReflectiveOperationException | RuntimeException ex)
			{
				Logger.getLogger(ModelDrawingAttributeSetFactory.class.getName()).log(Level.WARNING,
						"Cannot make attribute set " + cls, ex);
			}
		}
		return new ModelDrawingAttributeSet();
	}
}
