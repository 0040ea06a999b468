/* Stand-in for the outside Swing library (rma.swing.buttongroup), written from the program's calls. */
package rma.swing.buttongroup;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Button group helpers.
 */
public final class ButtonGroupUtils
{
	private ButtonGroupUtils()
	{
	}

	/**
	 * The text of the group's selected button, or null when none is selected.
	 */
	public static String getSelectedButtonText(ButtonGroup group)
	{
		if (group == null)
		{
			return null;
		}
		for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();)
		{
			AbstractButton b = e.nextElement();
			if (b.isSelected())
			{
				return b.getText();
			}
		}
		return null;
	}
}
