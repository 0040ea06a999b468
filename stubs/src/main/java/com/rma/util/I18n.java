/* Stand-in for the outside application framework (com.rma.util), written from the program's calls. */
package com.rma.util;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;

/**
 * Text from a named resource bundle. The key (the "prefix") holds the text; the optional keys
 * key + ".ToolTip", key + ".Mnemonic" and key + ".Icon" (a resource path) hold the tool tip,
 * the mnemonic letter and the icon. A missing key gives the key itself as text.
 */
public class I18n
{
	private final String _prefix;
	private final String _bundleName;

	public I18n(String prefix, String bundleName)
	{
		_prefix = prefix;
		_bundleName = bundleName;
	}

	public String getPrefix()
	{
		return _prefix;
	}

	private ResourceBundle bundle()
	{
		try
		{
			return ResourceBundle.getBundle(_bundleName);
		}
		catch (MissingResourceException ex)
		{
			return null;
		}
	}

	/**
	 * @return the text of key, or null if the bundle or key is missing
	 */
	protected String lookup(String key)
	{
		ResourceBundle b = bundle();
		if (b == null || key == null || !b.containsKey(key))
		{
			return null;
		}
		return b.getString(key);
	}

	/**
	 * @return the text, or the key itself if the bundle has none
	 */
	public String getText()
	{
		String t = lookup(_prefix);
		return t == null ? _prefix : t;
	}

	public String getToolTipText()
	{
		return lookup(_prefix + ".ToolTip");
	}

	/**
	 * @return the mnemonic key code, or 0
	 */
	public int getMnemonic()
	{
		String m = lookup(_prefix + ".Mnemonic");
		return m == null || m.isEmpty() ? 0 : Character.toUpperCase(m.charAt(0));
	}

	/**
	 * @return the icon named by key + ".Icon", or null
	 */
	public Icon getIcon()
	{
		String path = lookup(_prefix + ".Icon");
		if (path == null)
		{
			return null;
		}
		URL url = I18n.class.getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * Fills the text's {0}, {1}... with the arguments.
	 */
	public String format(Object... args)
	{
		String t = getText();
		try
		{
			return MessageFormat.format(t, args);
		}
		catch (IllegalArgumentException ex)
		{
			return t;
		}
	}

	/**
	 * @return the comma-separated items of the text, trimmed
	 */
	public String[] getStringArray()
	{
		String t = lookup(_prefix);
		if (t == null || t.trim().isEmpty())
		{
			return new String[0];
		}
		String[] parts = t.split(",");
		for (int i = 0; i < parts.length; i++)
		{
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	/**
	 * @return the comma-separated numbers of the text; unreadable items are skipped
	 */
	public double[] getDoubleArray()
	{
		List<Double> list = new ArrayList<>();
		for (String s : getStringArray())
		{
			try
			{
				list.add(Double.parseDouble(s));
			}
			catch (NumberFormatException ex)
			{
				// skipped
			}
		}
		double[] d = new double[list.size()];
		for (int i = 0; i < d.length; i++)
		{
			d[i] = list.get(i);
		}
		return d;
	}

	/**
	 * @return the comma-separated whole numbers of the text; unreadable items are skipped
	 */
	public int[] getIntArray()
	{
		List<Integer> list = new ArrayList<>();
		for (String s : getStringArray())
		{
			try
			{
				list.add(Integer.parseInt(s));
			}
			catch (NumberFormatException ex)
			{
				// skipped
			}
		}
		int[] d = new int[list.size()];
		for (int i = 0; i < d.length; i++)
		{
			d[i] = list.get(i);
		}
		return d;
	}

	/**
	 * Sets a button's text, tool tip, mnemonic and icon.
	 */
	public void configureButton(AbstractButton button)
	{
		button.setText(getText());
		String tip = getToolTipText();
		if (tip != null)
		{
			button.setToolTipText(tip);
		}
		int m = getMnemonic();
		if (m != 0)
		{
			button.setMnemonic(m);
		}
		Icon icon = getIcon();
		if (icon != null)
		{
			button.setIcon(icon);
		}
	}

	/**
	 * Sets an action's name, tool tip, mnemonic and icon.
	 */
	public void configureAction(Action action)
	{
		action.putValue(Action.NAME, getText());
		String tip = getToolTipText();
		if (tip != null)
		{
			action.putValue(Action.SHORT_DESCRIPTION, tip);
		}
		int m = getMnemonic();
		if (m != 0)
		{
			action.putValue(Action.MNEMONIC_KEY, m);
		}
		Icon icon = getIcon();
		if (icon != null)
		{
			action.putValue(Action.SMALL_ICON, icon);
		}
	}

	public JButton createJButton()
	{
		JButton b = new JButton();
		configureButton(b);
		return b;
	}

	public JCheckBox createJCheckBox()
	{
		JCheckBox b = new JCheckBox();
		configureButton(b);
		return b;
	}

	public JRadioButton createJRadioButton()
	{
		JRadioButton b = new rma.swing.RmaJRadioButton();
		configureButton(b);
		return b;
	}

	public JMenuItem createMenuItem()
	{
		JMenuItem b = new JMenuItem();
		configureButton(b);
		return b;
	}

	public JMenu createMenu()
	{
		JMenu b = new JMenu();
		configureButton(b);
		return b;
	}

	public JLabel createJLabel()
	{
		JLabel l = new JLabel(getText());
		String tip = getToolTipText();
		if (tip != null)
		{
			l.setToolTipText(tip);
		}
		Icon icon = getIcon();
		if (icon != null)
		{
			l.setIcon(icon);
		}
		return l;
	}

	/**
	 * A label with the text filled from the arguments.
	 */
	public JLabel createJLabel(Object[] args)
	{
		JLabel l = createJLabel();
		l.setText(format(args));
		return l;
	}

	@Override
	public String toString()
	{
		return getText();
	}
}
