/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Draws one map object on a map panel and answers the pointer tool: popup menus, selection,
 * double-clicks and tool tips. Glyphs are made by {@link MapGlyphFactory}.
 */
public abstract class MapGlyph
{
	protected MapPanel _mapPanel;
	/** Drawing level of the glyph; labels use it to decide which ones win. */
	protected float _glyphLevel;
	private MapObjectInterface _map;
	private boolean _shown = true;

	public MapGlyph(MapPanel panel, MapObjectInterface map)
	{
		_mapPanel = panel;
		setMap(map);
	}

	public void setMap(MapObjectInterface map)
	{
		_map = map;
	}

	public MapObjectInterface getMap()
	{
		return _map;
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	/**
	 * Draws the glyph with the panel's scale.
	 */
	public abstract void draw(Graphics g, MapScale scl);

	/**
	 * Called when the glyph is taken off its panel.
	 */
	public void close()
	{
	}

	public boolean isShown()
	{
		return _shown;
	}

	public void setShown(boolean shown)
	{
		_shown = shown;
	}

	public void clearSelection()
	{
	}

	/**
	 * Shows a popup menu for the object at pt; true when the glyph took the event.
	 */
	public boolean objectPopupMenu(LocalPt pt, int modifiers)
	{
		return false;
	}

	/**
	 * Selects the object at pt and returns it, or null when there is none.
	 */
	public Object objectSelect(LocalPt pt, int modifiers)
	{
		return null;
	}

	/**
	 * Handles a double click at pt; true when the glyph took the event.
	 */
	public boolean objectDoubleClick(LocalPt pt, int modifiers)
	{
		return false;
	}

	/**
	 * Tool tip for the world point (in the glyph's coordinate system), or null.
	 */
	public String getToolTipText(WorldPt wpt, MouseEvent e)
	{
		return null;
	}

	/**
	 * True when the event modifiers hold the shift key.
	 */
	public static boolean isShiftDown(int modifiers)
	{
		return (modifiers & (InputEvent.SHIFT_MASK | InputEvent.SHIFT_DOWN_MASK)) != 0;
	}

	/**
	 * An object selected on a glyph. Selections are equal when their glyph and object are.
	 */
	public static class Selection
	{
		public MapGlyph glyph;
		public Object object;
		public boolean highlighted;

		public Selection(MapGlyph glyph, Object object, boolean highlighted)
		{
			this.glyph = glyph;
			this.object = object;
			this.highlighted = highlighted;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (!(obj instanceof Selection))
			{
				return false;
			}
			Selection s = (Selection) obj;
			return s.glyph == glyph && (object == null ? s.object == null : object.equals(s.object));
		}

		@Override
		public int hashCode()
		{
			return System.identityHashCode(glyph) * 31 + (object == null ? 0 : object.hashCode());
		}
	}
}
