/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

/**
 * Maps world coordinates to the local (pixel) coordinates of a view and back. The view rect is
 * the pixel area of the view; the world rect is the world area it shows, with the same scale on
 * both axes (world north is up, so the y scale is negative). The region extents are the full
 * extent the view can be reset to.
 */
public class MapScale
{
	protected LocalRect _viewRect = new LocalRect(0, 0, 1, 1);
	protected WorldRect _worldRect = new WorldRect(0, 1, 1, 0);
	protected WorldRect _regionExtents;
	protected boolean _worldSet;
	/** The world rect last asked for, shown again when the view first gets its size. */
	protected WorldRect _requestedWorld;
	protected boolean _viewSized;

	public MapScale()
	{
	}

	public MapScale(MapScale scl)
	{
		_viewRect = new LocalRect(scl.getViewRect());
		_worldRect = new WorldRect(scl.getWorldRect());
		WorldRect region = scl.getRegionExtents();
		_regionExtents = region != null ? new WorldRect(region) : null;
		_worldSet = scl.isWorldSet();
		_viewSized = true;
	}

	/**
	 * True once a world rect has been set.
	 */
	public boolean isWorldSet()
	{
		return _worldSet;
	}

	/**
	 * Pixels per world unit along x.
	 */
	public double getXScale()
	{
		return _viewRect.w / _worldRect.width();
	}

	/**
	 * Pixels per world unit along y; negative, since local y grows downwards.
	 */
	public double getYScale()
	{
		return -_viewRect.h / _worldRect.height();
	}

	/**
	 * The world area the whole view shows.
	 */
	public WorldRect getWorldRect()
	{
		return new WorldRect(_worldRect);
	}

	/**
	 * Shows wr in the view: the view is centred on it and scaled so all of it fits, with equal
	 * scales on both axes.
	 */
	public void setWorldRect(WorldRect wr)
	{
		if (wr == null || wr.isEmpty())
		{
			return;
		}
		double ww = wr.width(), wh = wr.height();
		if (ww <= 0 && wh <= 0)
		{
			ww = 1e-3;
			wh = 1e-3;
		}
		_requestedWorld = new WorldRect(wr);
		double vw = Math.max(1, _viewRect.w), vh = Math.max(1, _viewRect.h);
		double unitsPerPixel = Math.max(ww / vw, wh / vh);
		double ce = (wr.w + wr.e) / 2, cn = (wr.n + wr.s) / 2;
		double halfW = unitsPerPixel * vw / 2, halfH = unitsPerPixel * vh / 2;
		_worldRect = new WorldRect(ce - halfW, cn + halfH, ce + halfW, cn - halfH);
		_worldSet = true;
	}

	/**
	 * The pixel area of the view.
	 */
	public LocalRect getViewRect()
	{
		return new LocalRect(_viewRect);
	}

	/**
	 * Zooms the view so that it shows the world area under the local rect lr (which may reach
	 * outside the view).
	 */
	public void setViewRect(LocalRect lr)
	{
		WorldPt a = lp2wp(new LocalPt(lr.x, lr.y));
		WorldPt b = lp2wp(new LocalPt(lr.x + lr.w, lr.y + lr.h));
		setWorldRect(new WorldRect(a.e, a.n, b.e, b.n));
	}

	/**
	 * Sets the pixel size of the view, keeping the world centre and scale.
	 */
	public void setViewSize(int width, int height)
	{
		width = Math.max(1, width);
		height = Math.max(1, height);
		double upp = _worldRect.width() / Math.max(1, _viewRect.w);
		WorldPt c = _worldRect.center();
		_viewRect = new LocalRect(0, 0, width, height);
		if (!_viewSized && _requestedWorld != null)
		{
			_viewSized = true;
			setWorldRect(_requestedWorld);
			return;
		}
		_viewSized = true;
		_worldRect = new WorldRect(c.e - upp * width / 2, c.n + upp * height / 2, c.e + upp * width / 2, c.n - upp * height / 2);
	}

	public WorldRect getRegionExtents()
	{
		return _regionExtents != null ? new WorldRect(_regionExtents) : null;
	}

	/**
	 * Sets the full extent; a view that shows nothing yet is zoomed to it.
	 */
	public void setRegionExtents(WorldRect wr)
	{
		_regionExtents = wr != null ? new WorldRect(wr) : null;
		if (!_worldSet && wr != null && !wr.isEmpty())
		{
			setWorldRect(wr);
		}
	}

	public LocalPt wp2lp(WorldPt wp, LocalPt lp)
	{
		lp.x = (int) Math.round(_viewRect.x + (wp.e - _worldRect.w) * getXScale());
		lp.y = (int) Math.round(_viewRect.y + (wp.n - _worldRect.n) * getYScale());
		return lp;
	}

	public LocalPt wp2lp(WorldPt wp)
	{
		return wp2lp(wp, new LocalPt());
	}

	public WorldPt lp2wp(LocalPt lp)
	{
		return new WorldPt(_worldRect.w + (lp.x - _viewRect.x) / getXScale(), _worldRect.n + (lp.y - _viewRect.y) / getYScale());
	}

	/**
	 * The world easting of local x.
	 */
	public double x2e(int x)
	{
		return _worldRect.w + (x - _viewRect.x) / getXScale();
	}

	/**
	 * The world northing of local y.
	 */
	public double y2n(int y)
	{
		return _worldRect.n + (y - _viewRect.y) / getYScale();
	}

	/**
	 * Zooms by factor (greater than 1 zooms in) keeping the world point under lp in place.
	 */
	public void zoom(double factor, LocalPt lp)
	{
		WorldPt c = lp2wp(lp);
		double w = _worldRect.width() / factor, h = _worldRect.height() / factor;
		double fx = (lp.x - _viewRect.x) / (double) Math.max(1, _viewRect.w);
		double fy = (lp.y - _viewRect.y) / (double) Math.max(1, _viewRect.h);
		double west = c.e - fx * w, north = c.n + fy * h;
		_worldRect = new WorldRect(west, north, west + w, north - h);
		_worldSet = true;
	}

	/**
	 * Moves the view by dx, dy pixels (the map follows the pointer).
	 */
	public void pan(int dx, int dy)
	{
		double de = -dx / getXScale(), dn = -dy / getYScale();
		_worldRect = new WorldRect(_worldRect.w + de, _worldRect.n + dn, _worldRect.e + de, _worldRect.s + dn);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof MapScale))
		{
			return false;
		}
		MapScale m = (MapScale) obj;
		return getViewRect().equals(m.getViewRect()) && getWorldRect().equals(m.getWorldRect());
	}

	@Override
	public int hashCode()
	{
		return getViewRect().hashCode() * 31 + getWorldRect().hashCode();
	}
}
