/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.Transform;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * A map view: a canvas that draws the glyphs of its map objects in the display coordinate
 * reference system, with a tool bar (pointer, zoom, pan, full extents) below it. Glyphs of map
 * layers are drawn first, under the glyphs of managers.
 */
public class MapPanel extends JPanel
{
	private static final Logger LOGGER = Logger.getLogger(MapPanel.class.getName());

	protected final MapScale _scale = new MapScale();
	protected final MapCanvas _canvas;
	protected MapToolPanel _tools;
	private final List<MapGlyph> _mapGlyphs = new ArrayList<MapGlyph>();
	private final List<MapGlyph> _managerGlyphs = new ArrayList<MapGlyph>();
	private final Map<List<CoordinateReferenceSystem>, TransformMapScale> _transformScales = new HashMap<List<CoordinateReferenceSystem>, TransformMapScale>();
	/** The display system the scale's world rect is in. */
	private CoordinateReferenceSystem _scaleCrs;
	/** Extents given with their own coordinate reference system, kept to follow display changes. */
	private WorldRect _sourceExtents;
	private CoordinateReferenceSystem _sourceCrs;

	public MapPanel()
	{
		super(new BorderLayout());
		_scaleCrs = DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
		_canvas = new MapCanvas(this);
		add(_canvas, BorderLayout.CENTER);
		_tools = createDefaultMapTools();
		if (_tools != null)
		{
			// Below the canvas, so the canvas's local points are also the panel's (popup menus
			// are shown on the panel at the local point of the click).
			add(_tools, BorderLayout.SOUTH);
		}
	}

	/**
	 * Makes the tool bar: 0 pointer, 1 zoom, 2 pan, then a full-extents button. The pointer tool
	 * is chosen.
	 */
	public MapToolPanel createDefaultMapTools()
	{
		MapToolPanel tools = new MapToolPanel(this);
		ButtonGifStrings pointer = new ButtonGifStrings();
		pointer.up = "Images/Point.gif";
		pointer.down = "Images/Point.gif";
		pointer.over = "Images/Point.gif";
		pointer.on = "Images/Point.gif";
		pointer.borderPainted = true;
		pointer.adapter = PointerMouseAdapter.class.getName();
		pointer.toolTipText = "Pointer Tool";
		tools.addButton(pointer);
		ButtonGifStrings zoom = new ButtonGifStrings();
		zoom.up = "Images/ZoomUp.gif";
		zoom.down = "Images/ZoomDown.gif";
		zoom.over = "Images/ZoomUp.gif";
		zoom.on = "Images/ZoomDown.gif";
		zoom.borderPainted = true;
		zoom.adapter = ZoomMouseAdapter.class.getName();
		zoom.toolTipText = "Zoom Tool (drag a box or click to zoom in, right click to zoom out)";
		tools.addButton(zoom);
		ButtonGifStrings pan = new ButtonGifStrings();
		pan.borderPainted = true;
		pan.adapter = PanMouseAdapter.class.getName();
		pan.toolTipText = "Pan Tool";
		tools.addButton(pan);
		tools.addFullExtentButton();
		tools.selectButton(0);
		return tools;
	}

	public MapToolPanel getMapTools()
	{
		return _tools;
	}

	/**
	 * The scale of the display coordinate reference system.
	 */
	public MapScale scale()
	{
		return _scale;
	}

	/**
	 * The scale for the world points of glyph's map: the display scale, or a transforming one when
	 * the map's coordinate reference system differs from the display's.
	 */
	public MapScale scale(MapGlyph glyph)
	{
		CoordinateReferenceSystem display = DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
		MapObjectInterface map = glyph != null ? glyph.getMap() : null;
		CoordinateReferenceSystem crs = map != null ? map.getCoordinateReferenceSystem() : null;
		if (display == null || crs == null || display.equals(crs))
		{
			return _scale;
		}
		List<CoordinateReferenceSystem> key = Arrays.asList(display, crs);
		synchronized (_transformScales)
		{
			TransformMapScale ts = _transformScales.get(key);
			if (ts == null)
			{
				try
				{
					ts = new TransformMapScale(_scale, display, crs);
					_transformScales.put(key, ts);
				}
				catch (CRSException ex)
				{
					LOGGER.log(Level.WARNING, "No transform for " + crs, ex);
					return _scale;
				}
			}
			return ts;
		}
	}

	/**
	 * The canvas the map is drawn on.
	 */
	public MapCanvas viewport()
	{
		return _canvas;
	}

	/**
	 * Redraws the map.
	 */
	public void paintMap()
	{
		_canvas.paintMap();
	}

	/**
	 * Makes the glyph of a manager with {@link MapGlyphFactory} and adds it on top; returns it, or
	 * null when none could be made.
	 */
	public MapGlyph addManagerGlyph(MapObjectInterface manager)
	{
		MapGlyph g = MapGlyphFactory.createGlyph(this, manager);
		if (g != null)
		{
			addGlyph(g, true);
		}
		return g;
	}

	/**
	 * Makes the glyph of a map layer with {@link MapGlyphFactory} and adds it above the other
	 * layers (under the managers); returns it, or null when none could be made. A layer whose
	 * identifier is shown already is not added again; its glyph is returned.
	 */
	public MapGlyph addMapGlyph(MapObjectInterface map)
	{
		MapIdentifier id = map != null ? map.getMapIdentifier() : null;
		if (id != null)
		{
			for (MapGlyph old : mapGlyphList())
			{
				if (old.getMap() != null && id.equals(old.getMap().getMapIdentifier()))
				{
					return old;
				}
			}
		}
		MapGlyph g = MapGlyphFactory.createGlyph(this, map);
		if (g != null)
		{
			addGlyph(g, false);
		}
		return g;
	}

	public void addGlyph(MapGlyph glyph, boolean manager)
	{
		synchronized (this)
		{
			(manager ? _managerGlyphs : _mapGlyphs).add(glyph);
		}
		WorldRect wr = extentInDisplay(glyph.getMap());
		if (wr != null)
		{
			growRegionExtents(wr);
		}
		paintMap();
	}

	/**
	 * Takes glyph off the panel and closes it.
	 */
	public void removeGlyph(MapGlyph glyph)
	{
		boolean removed;
		synchronized (this)
		{
			removed = _mapGlyphs.remove(glyph) | _managerGlyphs.remove(glyph);
		}
		if (removed)
		{
			glyph.close();
			paintMap();
		}
	}

	/**
	 * Takes off the glyphs whose map has the identifier.
	 */
	public void removeMapGlyph(MapIdentifier id)
	{
		for (MapGlyph g : cloneCombinedGlyphList())
		{
			MapObjectInterface map = g.getMap();
			if (map != null && id != null && id.equals(map.getMapIdentifier()))
			{
				removeGlyph(g);
			}
		}
	}

	/**
	 * Takes off and closes every glyph.
	 */
	public void removeAllGlyphs()
	{
		for (MapGlyph g : cloneCombinedGlyphList())
		{
			removeGlyph(g);
		}
	}

	/**
	 * A copy of all glyphs in drawing order: map layers first, then managers.
	 */
	public synchronized List<MapGlyph> cloneCombinedGlyphList()
	{
		List<MapGlyph> list = new ArrayList<MapGlyph>(_mapGlyphs);
		list.addAll(_managerGlyphs);
		return list;
	}

	/**
	 * A copy of the glyphs of managers.
	 */
	public synchronized List<MapGlyph> managerGlyphList()
	{
		return new ArrayList<MapGlyph>(_managerGlyphs);
	}

	/**
	 * A copy of the glyphs of map layers.
	 */
	public synchronized List<MapGlyph> mapGlyphList()
	{
		return new ArrayList<MapGlyph>(_mapGlyphs);
	}

	/**
	 * The first glyph whose class has the name, or null.
	 */
	public MapGlyph findGlyphOfClass(String className)
	{
		for (MapGlyph g : cloneCombinedGlyphList())
		{
			if (g.getClass().getName().equals(className))
			{
				return g;
			}
		}
		return null;
	}

	/**
	 * The first glyph of the class (or of a subclass, when subclasses is true), or null.
	 */
	public MapGlyph findGlyphOfClass(Class<?> cls, boolean subclasses)
	{
		for (MapGlyph g : cloneCombinedGlyphList())
		{
			if (subclasses ? cls.isInstance(g) : g.getClass() == cls)
			{
				return g;
			}
		}
		return null;
	}

	/**
	 * The full extent of the panel in display coordinates (empty when nothing is known).
	 */
	public WorldRect getMaxExtents()
	{
		WorldRect wr = _scale.getRegionExtents();
		return wr != null ? wr : new WorldRect();
	}

	/**
	 * Grows the full extent to hold wr (display coordinates).
	 */
	public void growRegionExtents(WorldRect wr)
	{
		if (wr == null || wr.isEmpty())
		{
			return;
		}
		WorldRect region = getMaxExtents();
		region.grow(wr);
		_scale.setRegionExtents(region);
	}

	/**
	 * Sets the full extent from wr given in crs (transformed into the display system, now and
	 * whenever {@link #updateExtents()} finds the display system changed). A view that shows
	 * nothing yet is zoomed to it.
	 */
	public void setRegionExtents(WorldRect wr, CoordinateReferenceSystem crs)
	{
		_sourceExtents = wr != null && !wr.isEmpty() ? new WorldRect(wr) : null;
		_sourceCrs = crs;
		WorldRect region = sourceExtentsInDisplay();
		if (region != null)
		{
			_scale.setRegionExtents(region);
		}
	}

	private WorldRect sourceExtentsInDisplay()
	{
		if (_sourceExtents == null)
		{
			return null;
		}
		CoordinateReferenceSystem display = DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
		if (display == null || _sourceCrs == null || display.equals(_sourceCrs))
		{
			return new WorldRect(_sourceExtents);
		}
		return transformRect(_sourceExtents, _sourceCrs, display);
	}

	/**
	 * Zooms to the full extent.
	 */
	public void zoomToFullExtents()
	{
		WorldRect wr = getMaxExtents();
		if (!wr.isEmpty())
		{
			_scale.setWorldRect(wr);
			paintMap();
		}
	}

	/**
	 * Brings the extents up to date: when the display coordinate reference system changed, the
	 * view and full extent are transformed into it; the full extent then grows to hold every
	 * glyph's map.
	 */
	public void updateExtents()
	{
		CoordinateReferenceSystem display = DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
		CoordinateReferenceSystem old = _scaleCrs;
		_scaleCrs = display;
		if (old != null && display != null && !old.equals(display))
		{
			WorldRect view = transformRect(_scale.getWorldRect(), old, display);
			WorldRect region = sourceExtentsInDisplay();
			if (region == null)
			{
				region = _scale.getRegionExtents();
				region = region != null ? transformRect(region, old, display) : null;
			}
			_scale.setRegionExtents(region);
			if (view != null)
			{
				_scale.setWorldRect(view);
			}
		}
		for (MapGlyph g : cloneCombinedGlyphList())
		{
			WorldRect wr = extentInDisplay(g.getMap());
			if (wr != null)
			{
				growRegionExtents(wr);
			}
		}
	}

	private WorldRect extentInDisplay(MapObjectInterface map)
	{
		if (map == null)
		{
			return null;
		}
		WorldRect wr;
		try
		{
			wr = map.getExtent();
		}
		catch (RuntimeException ex)
		{
			LOGGER.log(Level.FINE, "extent", ex);
			return null;
		}
		if (wr == null || wr.isEmpty())
		{
			return null;
		}
		CoordinateReferenceSystem display = DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
		CoordinateReferenceSystem crs = map.getCoordinateReferenceSystem();
		if (display == null || crs == null || display.equals(crs))
		{
			return wr;
		}
		return transformRect(wr, crs, display);
	}

	/**
	 * The bounding box of rc (corners and edge midpoints) in to, or null when it cannot be
	 * transformed.
	 */
	private static WorldRect transformRect(WorldRect rc, CoordinateReferenceSystem from, CoordinateReferenceSystem to)
	{
		if (rc == null || rc.isEmpty())
		{
			return rc;
		}
		try
		{
			Transform t = CRS.getDefault().findTransform(from, to, true);
			double mx = (rc.w + rc.e) / 2, my = (rc.n + rc.s) / 2;
			double[] xs = {rc.w, mx, rc.e, rc.e, rc.e, mx, rc.w, rc.w};
			double[] ys = {rc.n, rc.n, rc.n, my, rc.s, rc.s, rc.s, my};
			t.transform(xs, ys, 0, xs, ys, 0, xs.length);
			WorldRect out = new WorldRect();
			for (int i = 0; i < xs.length; i++)
			{
				out.grow(new WorldPt(xs[i], ys[i]));
			}
			return out.isEmpty() ? null : out;
		}
		catch (CRSException ex)
		{
			LOGGER.log(Level.FINE, "transformRect", ex);
			return null;
		}
	}
}
