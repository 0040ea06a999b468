/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import com.rma.model.Project;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.prefs.Preferences;

/**
 * The user's preferences of the application: per-study nodes and the saved size and place of
 * windows (kept with java.util.prefs).
 */
public class BrowserPreferences
{
	private final Preferences _root;

	public BrowserPreferences(String appName)
	{
		String node = appName == null || appName.isEmpty() ? "app" : appName.replaceAll("[^A-Za-z0-9_]", "_");
		_root = Preferences.userRoot().node("rma/browser/" + node);
	}

	public Preferences getRoot()
	{
		return _root;
	}

	/**
	 * @return the preference node of a study (by study name)
	 */
	public Preferences getNode(String name)
	{
		return _root.node("projects/" + clean(name));
	}

	/**
	 * @return the node of the current study, or null when none is open
	 */
	public Preferences getProjectPreferenceNode()
	{
		Project p = Project.getCurrentProject();
		if (p == null || p.isNoProject())
		{
			return null;
		}
		return getNode(p.getName());
	}

	private static String clean(String name)
	{
		String s = name == null ? "" : name.replace('/', '_');
		return s.isEmpty() ? "_" : s;
	}

	/**
	 * Gives a window the size and place saved under the name, if any.
	 *
	 * @return the window's preference node
	 */
	public Preferences setWindowSizeLocation(Component window, String name)
	{
		Preferences p = _root.node("windows/" + clean(name));
		int w = p.getInt("width", -1);
		int h = p.getInt("height", -1);
		if (w > 0 && h > 0)
		{
			Rectangle r = new Rectangle(p.getInt("x", window.getX()), p.getInt("y", window.getY()), w, h);
			window.setBounds(r);
		}
		return p;
	}

	/**
	 * Saves a window's size and place under the name.
	 *
	 * @return the window's preference node
	 */
	public Preferences saveWindowSizeLocation(Component window, String name)
	{
		Preferences p = _root.node("windows/" + clean(name));
		p.putInt("x", window.getX());
		p.putInt("y", window.getY());
		p.putInt("width", window.getWidth());
		p.putInt("height", window.getHeight());
		return p;
	}

	public Preferences setInternalFrameSizeLocation(Component frame, String name)
	{
		return setWindowSizeLocation(frame, "internal/" + clean(name));
	}

	public Preferences saveInternalFrameSizeLocation(Component frame, String name)
	{
		return saveWindowSizeLocation(frame, "internal/" + clean(name));
	}
}
