package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.client.MapSchematic;
import com.rma.model.Manager;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec.map.WorldRect;

import hec2.ssp.model.Map;
import hec2.ssp.util.SSPI18n;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Study tree node of a map (a Map manager). Opening it shows the map in a map window, or brings
 * forward the window that already shows it. Its content lists the background maps, and, while a
 * window shows it, the origin (upper left corner) and the scale of that window's view.
 */
public class MapNode extends com.rma.ui.ManagerNode
{
	private static final String OPEN_MAP_CMD = "openMap";

	/**
	 * Default constructor.
	 */
	public MapNode()
	{
		super("");
	}

	/**
	 * Constructs a node for the given manager object (its proxy).
	 */
	public MapNode(Object obj)
	{
		super(obj);
	}

	/**
	 * @return the map, read on first use; null if it cannot be read
	 */
	public Map getMap()
	{
		Manager mgr = getManager();
		return mgr instanceof Map ? (Map)mgr : null;
	}

	/**
	 * The map's editor is its map window, so there is no data editor.
	 */
	@Override
	public com.rma.editors.DataEditor getEditor()
	{
		return null;
	}

	@Override
	public boolean hasEditor()
	{
		return true;
	}

	@Override
	public boolean isMapDisplayable()
	{
		return true;
	}

	@Override
	public void openManager()
	{
		openMap();
	}

	@Override
	public void editManager()
	{
		openMap();
	}

	/**
	 * Closes the map windows that show this map.
	 */
	@Override
	public void closeEditor()
	{
		MapSchematic window = getMapWindow();
		while (window != null)
		{
			window.dispose();
			MapSchematic next = getMapWindow();
			if (next == window)
			{
				break;
			}
			window = next;
		}
	}

	/**
	 * Brings forward the map window that shows the map, or opens a new one.
	 */
	public void openMap()
	{
		Map map = getMap();
		BrowserFrame frame = Browser.getBrowserFrame();
		if (map == null || frame == null)
		{
			return;
		}
		MapSchematic window = getMapWindow();
		if (window == null)
		{
			window = frame.displayManager(map);
		}
		if (window == null)
		{
			return;
		}
		window.setVisible(true);
		try
		{
			window.setIcon(false);
			window.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			// the window keeps its state
		}
		window.toFront();
	}

	/**
	 * @return the first map window that shows this map, or null
	 */
	private MapSchematic getMapWindow()
	{
		Map map = getMap();
		BrowserFrame frame = Browser.getBrowserFrame();
		if (map == null || frame == null)
		{
			return null;
		}
		List<MapSchematic> windows = frame.getMapSchematicsContainingManager(map);
		return windows.isEmpty() ? null : windows.get(0);
	}

	/**
	 * The open map item replaces the edit item and is the default (bold) action.
	 */
	@Override
	protected void buildEditMenus(JPopupMenu popup)
	{
		JMenuItem item = SSPI18n.getI18n("MapNode.OpenMapMenu").createMenuItem();
		item.setFont(item.getFont().deriveFont(Font.BOLD));
		item.setActionCommand(OPEN_MAP_CMD);
		item.addActionListener(this);
		popup.add(item);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (OPEN_MAP_CMD.equals(e.getActionCommand()))
		{
			openMap();
			return;
		}
		super.actionPerformed(e);
	}

	/**
	 * @return the content nodes: the background maps in a folder, then the origin and scale of
	 *         the open window's view
	 */
	@Override
	public List getContentNodes()
	{
		List<ContentTreeNode> nodes = new ArrayList<ContentTreeNode>();
		Map map = getMap();
		if (map == null)
		{
			return nodes;
		}
		DefaultContentNode mapsFolder = new DefaultContentNode(SSPI18n.getI18n("MapNode.MapsFolder").getText());
		List maps = map.getMapsList();
		if (maps != null)
		{
			for (Object obj : maps)
			{
				mapsFolder.add(new DefaultContentNode(String.valueOf(obj)));
			}
		}
		nodes.add(mapsFolder);

		MapSchematic window = getMapWindow();
		WorldRect view = null;
		if (window != null && window.getMapPanel().scale().isWorldSet())
		{
			view = window.getMapPanel().scale().getWorldRect();
		}
		else
		{
			view = map.getExtent();
		}
		if (view != null && !view.isEmpty())
		{
			DecimalFormat df = new DecimalFormat("#,##0.######");
			DefaultContentNode origin = new DefaultContentNode(SSPI18n.getI18n("MapNode.OriginFolder").getText());
			origin.add(new DefaultContentNode(SSPI18n.getI18n("MapNode.EastingNode").getText() + ": " + df.format(view.w)));
			origin.add(new DefaultContentNode(SSPI18n.getI18n("MapNode.NorthingNode").getText() + ": " + df.format(view.n)));
			nodes.add(origin);
		}
		if (window != null && window.getMapPanel().scale().isWorldSet())
		{
			double scale = window.getMapPanel().viewport().computeMapScale();
			DecimalFormat sf = new DecimalFormat("#,##0");
			nodes.add(new DefaultContentNode(SSPI18n.getI18n("MapNode.ZoomNode").getText() + ": 1:" + sf.format(scale)));
		}
		return nodes;
	}
}
