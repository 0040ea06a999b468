/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import com.rma.factories.MapPanelFactory;
import com.rma.model.Manager;
import com.rma.model.Project;
import com.rma.ui.RmaMapPanel;
import com.rma.util.XMLUtilities;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;

import java.awt.BorderLayout;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.jdom.Element;

/**
 * A map window on the main frame's desktop: a map panel showing managers (by their glyphs) and
 * background maps. Clicks on objects go to the handler registered for the object's class.
 */
public class MapSchematic extends JInternalFrame implements MapWindow, MapMouseHandler
{
	private final RmaMapPanel _mapPanel;
	private final List<Manager> _managers = new ArrayList<>();
	private final Map<Class<?>, MapMouseHandler> _handlers = new LinkedHashMap<>();

	public MapSchematic(String title)
	{
		super(title, true, true, true, true);
		_mapPanel = MapPanelFactory.createMapPanel();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_mapPanel, BorderLayout.CENTER);
		setSize(600, 450);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameClosing(InternalFrameEvent e)
			{
				closeGlyphs();
			}
		});
	}

	public RmaMapPanel getMapPanel()
	{
		return _mapPanel;
	}

	/**
	 * Shows a manager on the map with its glyph.
	 */
	public void addManagerMap(Manager mgr)
	{
		if (!(mgr instanceof MapObjectInterface) || _managers.contains(mgr))
		{
			return;
		}
		MapGlyph glyph = _mapPanel.addManagerGlyph((MapObjectInterface) mgr);
		_managers.add(mgr);
		if (glyph != null)
		{
			callGlyph(glyph, "addMapMouseHandlers");
		}
		// The managers it depends on (e.g. a map's data store) are shown with it, on top.
		List deps = mgr.getDependentManagers();
		if (deps != null)
		{
			for (Object dep : new ArrayList<Object>(deps))
			{
				if (dep instanceof Manager)
				{
					addManagerMap((Manager) dep);
				}
			}
		}
		_mapPanel.paintMap();
	}

	/**
	 * Calls a glyph's optional method taking this window, if it has one.
	 */
	private void callGlyph(MapGlyph glyph, String method)
	{
		try
		{
			Method m = glyph.getClass().getMethod(method, MapWindow.class);
			m.invoke(glyph, this);
		}
		catch (NoSuchMethodException ex)
		{
			// the glyph has no handlers
		}
		catch (ReflectiveOperationException ex)
		{
			System.out.println("MapSchematic: " + method + ": " + ex);
		}
	}

	public boolean containsManager(Manager mgr)
	{
		return _managers.contains(mgr);
	}

	public void addMapMouseHandler(Class<?> objClass, MapMouseHandler handler)
	{
		_handlers.put(objClass, handler);
	}

	public void removeMapMouseHandler(Class<?> objClass)
	{
		_handlers.remove(objClass);
	}

	private MapMouseHandler handlerFor(Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		for (Map.Entry<Class<?>, MapMouseHandler> e : _handlers.entrySet())
		{
			if (e.getKey().isInstance(obj))
			{
				return e.getValue();
			}
		}
		return null;
	}

	public boolean objectPopupMenu(NamedType obj, LocalPt pt)
	{
		MapMouseHandler h = handlerFor(obj);
		return h != null && h.objectPopupMenu(obj, pt);
	}

	public boolean objectPopupMenu(NamedType[] objs, LocalPt pt)
	{
		MapMouseHandler h = objs == null || objs.length == 0 ? null : handlerFor(objs[0]);
		return h != null && h.objectPopupMenu(objs, pt);
	}

	public boolean objectDoubleClick(NamedType obj, LocalPt pt)
	{
		MapMouseHandler h = handlerFor(obj);
		return h != null && h.objectDoubleClick(obj, pt);
	}

	/**
	 * Closes every glyph of the map (the window is closing).
	 */
	protected void closeGlyphs()
	{
		for (MapGlyph g : _mapPanel.managerGlyphList())
		{
			callGlyph(g, "removeMapMouseHandlers");
			g.close();
		}
	}

	/**
	 * @return the number of managers whose names make up the saved title
	 */
	protected int getManagerTitleCount()
	{
		return _managers.size();
	}

	/**
	 * Writes a "Manager&lt;i&gt;" element (ManagerName, ManagerClass) per manager shown and
	 * the ManagerCount attribute.
	 */
	protected void saveManagerGlyphs(Element parent)
	{
		int idx = 0;
		for (Manager m : _managers)
		{
			Element e = new Element("Manager" + idx++);
			e.setAttribute("ManagerName", m.getName() == null ? "" : m.getName());
			e.setAttribute("ManagerClass", m.getClass().getName());
			parent.addContent(e);
		}
		parent.setAttribute("ManagerCount", String.valueOf(idx));
	}

	/**
	 * Writes the window's class, title, bounds and managers.
	 */
	public void saveState(Element elem)
	{
		elem.setAttribute("class", MapSchematic.class.getName());
		elem.setAttribute("title", getTitle() == null ? "" : getTitle());
		elem.setAttribute("x", String.valueOf(getX()));
		elem.setAttribute("y", String.valueOf(getY()));
		elem.setAttribute("width", String.valueOf(getWidth()));
		elem.setAttribute("height", String.valueOf(getHeight()));
		elem.setAttribute("maximum", String.valueOf(isMaximum()));
		saveManagerGlyphs(elem);
	}

	/**
	 * Restores what saveState wrote; managers are found in the current study.
	 */
	public void loadState(Element elem)
	{
		if (elem == null)
		{
			return;
		}
		String title = elem.getAttributeValue("title");
		if (title != null)
		{
			setTitle(title);
		}
		int w = XMLUtilities.getAttributeValueAsInt(elem, "width", -1);
		int h = XMLUtilities.getAttributeValueAsInt(elem, "height", -1);
		if (w > 0 && h > 0)
		{
			setBounds(XMLUtilities.getAttributeValueAsInt(elem, "x", 0), XMLUtilities.getAttributeValueAsInt(elem, "y", 0), w, h);
		}
		Project p = Project.getCurrentProject();
		int count = XMLUtilities.getAttributeValueAsInt(elem, "ManagerCount", 0);
		for (int i = 0; i < count && p != null; i++)
		{
			Element e = elem.getChild("Manager" + i);
			if (e == null)
			{
				continue;
			}
			Manager m = p.getManager(e.getAttributeValue("ManagerName"), e.getAttributeValue("ManagerClass"));
			if (m != null)
			{
				addManagerMap(m);
			}
		}
		if (XMLUtilities.getAttributeValueAsBoolean(elem, "maximum", false))
		{
			try
			{
				setMaximum(true);
			}
			catch (java.beans.PropertyVetoException ex)
			{
				// stays as it is
			}
		}
	}
}
