/* Stand-in for the outside application framework (com.rma.util), written from the program's calls. */
package com.rma.util;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * The screen area windows may use.
 */
public class ScreenResolution
{
	/**
	 * @return the bounds of the desktop (all screens), or 1024x768 when there is no screen
	 */
	public static Rectangle2D getScreenResolution()
	{
		if (GraphicsEnvironment.isHeadless())
		{
			return new Rectangle(0, 0, 1024, 768);
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}
}
