/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of a plot toolbar.
 */
public class ViewportToolbarProp
{
	private final List<ToolbarButtonProp> _buttons = new ArrayList<>();

	public void addButtonProp(ToolbarButtonProp prop)
	{
		_buttons.add(prop);
	}

	List<ToolbarButtonProp> getButtonProps()
	{
		return _buttons;
	}
}
