/* Stand-in for the outside Swing library (rma.swing.action), written from the program's calls. */
package rma.swing.action;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Tool bar button driven by an action, showing its icon and, optionally, its text.
 */
public class ActionButton extends JButton
{
	public ActionButton()
	{
		super();
	}

	public ActionButton(Action action)
	{
		super(action);
	}

	/**
	 * Whether the action's text is shown beside its icon.
	 */
	public void setShowText(boolean show)
	{
		setHideActionText(!show);
		if (!show)
		{
			setText(null);
		}
		else if (getAction() != null)
		{
			setText((String) getAction().getValue(Action.NAME));
		}
	}
}
