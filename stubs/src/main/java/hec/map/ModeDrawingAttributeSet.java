/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.util.HashMap;
import java.util.Map;

/**
 * The drawing attribute sets of one map panel (a mode), one per model name, made on first use by
 * {@link ModelDrawingAttributeSetFactory}.
 */
public class ModeDrawingAttributeSet
{
	private static final Map<String, ModeDrawingAttributeSet> MODES = new HashMap<String, ModeDrawingAttributeSet>();

	private final Map<String, ModelDrawingAttributeSet> _models = new HashMap<String, ModelDrawingAttributeSet>();

	protected ModeDrawingAttributeSet()
	{
	}

	/**
	 * The attribute sets kept under name (e.g. a panel's name), made on first use.
	 */
	public static ModeDrawingAttributeSet getModeAttributeSet(String name)
	{
		synchronized (MODES)
		{
			ModeDrawingAttributeSet set = MODES.get(name);
			if (set == null)
			{
				set = new ModeDrawingAttributeSet();
				MODES.put(name, set);
			}
			return set;
		}
	}

	/**
	 * The attribute set for modelName, made on first use.
	 */
	public synchronized ModelDrawingAttributeSet getModelAttributeSet(String modelName)
	{
		ModelDrawingAttributeSet set = _models.get(modelName);
		if (set == null)
		{
			set = ModelDrawingAttributeSetFactory.createAttributeSet(modelName);
			_models.put(modelName, set);
		}
		return set;
	}
}
