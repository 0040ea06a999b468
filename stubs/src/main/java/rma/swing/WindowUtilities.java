/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

/**
 * Window helpers.
 */
public final class WindowUtilities
{
	private WindowUtilities()
	{
	}

	/**
	 * The active window, else the last visible frame, else null.
	 */
	public static Window getSelectedWindow()
	{
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		if (w != null)
		{
			return w;
		}
		Frame[] frames = Frame.getFrames();
		for (int i = frames.length - 1; i >= 0; i--)
		{
			if (frames[i].isVisible())
			{
				return frames[i];
			}
		}
		return null;
	}
}
