package hec2.ssp.map;

import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapPanel;
import hec.map.MapScale;

import hec2.ssp.model.Map;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The glyph of the study's base map manager. It draws nothing itself: it puts a layer glyph on
 * the map panel for each background map of the manager, and adds or takes off layers as the
 * manager reports maps added ("mapAdded") or removed ("mapRemoved").
 */
public class SSPMapGlyph extends MapGlyph implements PropertyChangeListener
{
	public SSPMapGlyph(MapPanel panel, Map map)
	{
		super(panel, map);
		map.addPropertyChangeListener(this);
		List maps = new ArrayList(map.getMapsList());
		for (Object obj : maps)
		{
			if (obj instanceof MapObject)
			{
				panel.addMapGlyph((MapObject) obj);
			}
		}
	}

	/**
	 * The layers draw themselves.
	 */
	@Override
	public void draw(Graphics g, MapScale scl)
	{
	}

	@Override
	public void close()
	{
		super.close();
		if (getMap() instanceof Map)
		{
			((Map) getMap()).removePropertyChangeListener(this);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt == null || getMapPanel() == null)
		{
			return;
		}
		Object value = evt.getNewValue();
		if ("mapAdded".equals(evt.getPropertyName()) && value instanceof MapObject)
		{
			runOnEventThread(() -> getMapPanel().addMapGlyph((MapObject) value));
		}
		else if ("mapRemoved".equals(evt.getPropertyName()) && value instanceof MapIdentifier)
		{
			runOnEventThread(() -> getMapPanel().removeMapGlyph((MapIdentifier) value));
		}
	}

	private static void runOnEventThread(Runnable r)
	{
		if (EventQueue.isDispatchThread())
		{
			r.run();
		}
		else
		{
			EventQueue.invokeLater(r);
		}
	}
}
