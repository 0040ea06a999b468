/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path by resource path, e.g. "Images/flow.gif".
 */
public final class RmaImage
{
	private static final Map<String, ImageIcon> CACHE = new HashMap<>();

	private RmaImage()
	{
	}

	private static URL findResource(String path)
	{
		if (path == null)
		{
			return null;
		}
		String p = path.replace('\\', '/');
		while (p.startsWith("/"))
		{
			p = p.substring(1);
		}
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		URL url = cl == null ? null : cl.getResource(p);
		if (url == null)
		{
			url = RmaImage.class.getClassLoader().getResource(p);
		}
		return url;
	}

	/**
	 * The image at the resource path, fully loaded, or null when there is none.
	 * @param component the component the image is for (not used for loading)
	 */
	public static Image loadURLImage(Component component, String path)
	{
		URL url = findResource(path);
		if (url == null)
		{
			return null;
		}
		return new ImageIcon(url).getImage();
	}

	/**
	 * The icon at the resource path. A missing resource gives an empty 1x1 icon (and a note on
	 * the error stream), so callers can use the icon without a check.
	 */
	public static synchronized ImageIcon getImageIcon(String path)
	{
		ImageIcon icon = CACHE.get(path);
		if (icon != null)
		{
			return icon;
		}
		URL url = findResource(path);
		if (url != null)
		{
			icon = new ImageIcon(url);
		}
		else
		{
			System.err.println("RmaImage: no image resource " + path);
			icon = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		}
		CACHE.put(path, icon);
		return icon;
	}
}
