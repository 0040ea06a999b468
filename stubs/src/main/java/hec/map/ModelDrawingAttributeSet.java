/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

/**
 * Drawing attributes shared by the glyphs of one kind of model object on one map panel: whether
 * they are shown. Subclasses add attributes of their own.
 */
public class ModelDrawingAttributeSet
{
	private boolean _shown = true;

	public ModelDrawingAttributeSet()
	{
	}

	public boolean isShown()
	{
		return _shown;
	}

	public void setShown(boolean shown)
	{
		_shown = shown;
	}
}
