/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The tool bar of a map panel. Each tool button is described by a {@link ButtonGifStrings}; when
 * a tool is chosen, its mouse adapter is made from the class name then held in the strings and
 * installed on the panel's canvas in place of the previous tool's.
 */
public class MapToolPanel extends JToolBar
{
	private final MapPanel _panel;
	private final List<ButtonGifStrings> _strings = new ArrayList<ButtonGifStrings>();
	private final List<AbstractButton> _buttons = new ArrayList<AbstractButton>();
	private final ButtonGroup _group = new ButtonGroup();
	private Object _adapter;
	private int _selected = -1;

	public MapToolPanel(MapPanel panel)
	{
		_panel = panel;
		setFloatable(false);
	}

	/**
	 * Adds a tool button.
	 */
	public void addButton(final ButtonGifStrings bgs)
	{
		final int index = _strings.size();
		JToggleButton button = new JToggleButton();
		ImageIcon up = icon(bgs.up);
		if (up != null)
		{
			button.setIcon(up);
			ImageIcon down = icon(bgs.down);
			ImageIcon over = icon(bgs.over);
			ImageIcon on = icon(bgs.on);
			if (down != null)
			{
				button.setPressedIcon(down);
			}
			if (over != null)
			{
				button.setRolloverIcon(over);
			}
			if (on != null)
			{
				button.setSelectedIcon(on);
			}
		}
		else
		{
			String text = bgs.toolTipText != null ? bgs.toolTipText : "Tool " + index;
			button.setText(text.split(" ")[0]);
		}
		button.setToolTipText(bgs.toolTipText);
		button.setBorderPainted(true);
		button.setFocusable(false);
		button.addActionListener(e -> selectButton(index));
		_group.add(button);
		_strings.add(bgs);
		_buttons.add(button);
		add(button);
	}

	/**
	 * Adds a plain button that zooms the panel to its full extents.
	 */
	public void addFullExtentButton()
	{
		JButton full = new JButton("Full");
		full.setToolTipText("Zoom to full extents");
		full.setFocusable(false);
		full.addActionListener(e -> _panel.zoomToFullExtents());
		add(full);
	}

	private static ImageIcon icon(String path)
	{
		if (path == null)
		{
			return null;
		}
		URL url = Thread.currentThread().getContextClassLoader().getResource(path);
		if (url == null)
		{
			url = MapToolPanel.class.getClassLoader().getResource(path);
		}
		return url != null ? new ImageIcon(url) : null;
	}

	/**
	 * The strings of tool button index, or null when there is no such button.
	 */
	public ButtonGifStrings getButtonGifStrings(int index)
	{
		return index >= 0 && index < _strings.size() ? _strings.get(index) : null;
	}

	public int getSelectedButton()
	{
		return _selected;
	}

	/**
	 * Chooses tool button index and installs its mouse adapter on the canvas.
	 */
	public void selectButton(int index)
	{
		if (index < 0 || index >= _strings.size())
		{
			return;
		}
		_buttons.get(index).setSelected(true);
		_selected = index;
		install(_strings.get(index).adapter);
	}

	private void install(String className)
	{
		MapCanvas canvas = _panel.viewport();
		if (_adapter != null)
		{
			if (_adapter instanceof MapMouseAdapter)
			{
				((MapMouseAdapter) _adapter).abort();
			}
			if (_adapter instanceof MouseListener)
			{
				canvas.removeMouseListener((MouseListener) _adapter);
			}
			if (_adapter instanceof MouseMotionListener)
			{
				canvas.removeMouseMotionListener((MouseMotionListener) _adapter);
			}
			_adapter = null;
		}
		canvas.setCursor(Cursor.getDefaultCursor());
		if (className == null)
		{
			return;
		}
		try
		{
			_adapter = Class.forName(className).getConstructor(MapPanel.class, MapCanvas.class).newInstance(_panel, canvas);
		}
		catch (ReflectiveOperationException | RuntimeException | LinkageError ex)
		{
			Logger.getLogger(MapToolPanel.class.getName()).log(Level.WARNING, "Cannot make map tool " + className, ex);
			return;
		}
		if (_adapter instanceof MouseListener)
		{
			canvas.addMouseListener((MouseListener) _adapter);
		}
		if (_adapter instanceof MouseMotionListener)
		{
			canvas.addMouseMotionListener((MouseMotionListener) _adapter);
		}
		if (_adapter instanceof MapMouseAdapter)
		{
			MapMouseAdapter ma = (MapMouseAdapter) _adapter;
			ma.init();
			Cursor c = ma.getCursor();
			canvas.setCursor(c != null ? c : Cursor.getDefaultCursor());
		}
	}
}
