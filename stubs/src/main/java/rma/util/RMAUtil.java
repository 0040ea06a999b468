/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;

import rma.lang.Modifiable;
import rma.swing.RmaJPanel;

/**
 * Helpers for fonts and for the modified state of forms.
 */
public final class RMAUtil
{
	private RMAUtil()
	{
	}

	/**
	 * The font as text that Font.decode reads back, e.g. "Dialog-BOLD-12".
	 */
	public static String getFontString(Font font)
	{
		if (font == null)
		{
			return null;
		}
		String style;
		if (font.isBold() && font.isItalic())
		{
			style = "BOLDITALIC";
		}
		else if (font.isBold())
		{
			style = "BOLD";
		}
		else if (font.isItalic())
		{
			style = "ITALIC";
		}
		else
		{
			style = "PLAIN";
		}
		return font.getName() + "-" + style + "-" + font.getSize();
	}

	/**
	 * Marks the enclosing Modifiable containers of the component as modified, up to and
	 * including its window. An {@link RmaJPanel} met on the way passes the mark on itself (or
	 * stops it, when its forwarding is off), so the walk ends there.
	 */
	public static void setParentModified(Component component)
	{
		if (component == null || component instanceof Window)
		{
			return;
		}
		Container parent = component.getParent();
		while (parent != null && !(parent instanceof Window))
		{
			if (parent instanceof Modifiable)
			{
				((Modifiable) parent).setModified(true);
				if (parent instanceof RmaJPanel)
				{
					return;
				}
			}
			parent = parent.getParent();
		}
		if (parent instanceof Modifiable)
		{
			((Modifiable) parent).setModified(true);
		}
	}

	/**
	 * Clears the modified state of every Modifiable component inside the container.
	 */
	public static void setChildrenUnmodified(Container container)
	{
		if (container == null)
		{
			return;
		}
		for (Component c : container.getComponents())
		{
			if (c instanceof Modifiable)
			{
				((Modifiable) c).setModified(false);
			}
			if (c instanceof Container)
			{
				setChildrenUnmodified((Container) c);
			}
		}
	}
}
