/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * The column of mouse-tool buttons beside a plot. Pressing a button switches the panel to the
 * mouse adapter the button names.
 */
public class ViewportToolbar extends javax.swing.JPanel
{
	private final G2dPanel _panel;
	private final Vector<JToggleButton> _buttons = new Vector<>();
	private ButtonGroup _group = new ButtonGroup();

	ViewportToolbar(G2dPanel panel)
	{
		super(new GridBagLayout());
		_panel = panel;
	}

	void clear()
	{
		removeAll();
		_buttons.clear();
		_group = new ButtonGroup();
	}

	/**
	 * Adds the button with the images, tooltip and adapter of the properties.
	 */
	public void addToolButton(JToggleButton button, ToolbarButtonProp prop, GridBagConstraints gbc)
	{
		ImageIcon up = icon(prop.up);
		if (up != null)
		{
			button.setIcon(up);
			ImageIcon on = icon(prop.on != null ? prop.on : prop.down);
			button.setSelectedIcon(on != null ? on : up);
			ImageIcon over = icon(prop.over);
			if (over != null)
			{
				button.setRolloverIcon(over);
			}
		}
		else if (prop.adapter != null)
		{
			String name = prop.adapter.substring(prop.adapter.lastIndexOf('.') + 1);
			button.setText(name.length() > 3 ? name.substring(name.length() > 10 ? 3 : 0, Math.min(name.length(), 9)) : name);
		}
		if (prop.toolTipText != null)
		{
			button.setToolTipText(prop.toolTipText);
		}
		button.setMargin(new Insets(2, 2, 2, 2));
		final String adapter = prop.adapter;
		button.addActionListener(e -> _panel.setMouseAdapter(adapter));
		_group.add(button);
		_buttons.add(button);
		if (_buttons.size() == 1)
		{
			button.setSelected(true);
		}
		add(button, gbc);
		revalidate();
	}

	private static ImageIcon icon(String path)
	{
		if (path == null)
		{
			return null;
		}
		String p = path.startsWith("/") ? path : "/" + path;
		URL url = ViewportToolbar.class.getResource(p);
		if (url == null)
		{
			url = Thread.currentThread().getContextClassLoader().getResource(path);
		}
		return url == null ? null : new ImageIcon(url);
	}

	public Vector<JToggleButton> getButtonVector()
	{
		return _buttons;
	}
}
