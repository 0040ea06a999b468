/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Menu item that keeps the object it acts on.
 */
public class RmaJObjectMenuItem extends JMenuItem
{
	private final Object _object;

	public RmaJObjectMenuItem(String text, Object object)
	{
		super(text);
		_object = object;
	}

	public RmaJObjectMenuItem(String text, Icon icon, Object object)
	{
		super(text, icon);
		_object = object;
	}

	public Object getObject()
	{
		return _object;
	}
}
