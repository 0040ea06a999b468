/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Named colours: a colour set in the look-and-feel defaults under the key, or given as a system
 * property holding a colour number (e.g. -Dkey=0x0000FF).
 */
public final class RmaColor
{
	private RmaColor()
	{
	}

	/**
	 * The colour named by the key, or the default when none is set.
	 */
	public static Color getColor(String key, Color defaultColor)
	{
		if (key == null)
		{
			return defaultColor;
		}
		Color c = UIManager.getColor(key);
		if (c != null)
		{
			return c;
		}
		String s = System.getProperty(key);
		if (s != null)
		{
			try
			{
				return Color.decode(s.trim());
			}
			catch (NumberFormatException e)
			{
				return defaultColor;
			}
		}
		return defaultColor;
	}
}
