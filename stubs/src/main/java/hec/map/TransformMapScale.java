/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.Transform;

/**
 * A map scale for world points of another coordinate reference system than the display's: points
 * are transformed from the data system to the display system before they are scaled, and back.
 * Everything else (view, world rect, zoom) is the display scale's, which it changes in place.
 */
public class TransformMapScale extends MapScale
{
	private final MapScale _base;
	private final Transform _toDisplay;
	private final Transform _toData;
	private final double[] _x = new double[1];
	private final double[] _y = new double[1];

	/**
	 * @param base the display scale
	 * @param displayCRS the system of the display's world points (null for none)
	 * @param dataCRS the system of the points given to this scale (null for none)
	 */
	public TransformMapScale(MapScale base, CoordinateReferenceSystem displayCRS, CoordinateReferenceSystem dataCRS)
			throws CRSException
	{
		_base = base;
		if (displayCRS != null && dataCRS != null && !displayCRS.equals(dataCRS))
		{
			_toDisplay = CRS.getDefault().findTransform(dataCRS, displayCRS, true);
			_toData = _toDisplay.inverse();
		}
		else
		{
			_toDisplay = null;
			_toData = null;
		}
	}

	@Override
	public boolean isWorldSet()
	{
		return _base.isWorldSet();
	}

	@Override
	public double getXScale()
	{
		return _base.getXScale();
	}

	@Override
	public double getYScale()
	{
		return _base.getYScale();
	}

	@Override
	public WorldRect getWorldRect()
	{
		return _base.getWorldRect();
	}

	@Override
	public void setWorldRect(WorldRect wr)
	{
		_base.setWorldRect(wr);
	}

	@Override
	public LocalRect getViewRect()
	{
		return _base.getViewRect();
	}

	@Override
	public void setViewRect(LocalRect lr)
	{
		_base.setViewRect(lr);
	}

	@Override
	public void setViewSize(int width, int height)
	{
		_base.setViewSize(width, height);
	}

	@Override
	public WorldRect getRegionExtents()
	{
		return _base.getRegionExtents();
	}

	@Override
	public void setRegionExtents(WorldRect wr)
	{
		_base.setRegionExtents(wr);
	}

	@Override
	public double x2e(int x)
	{
		return _base.x2e(x);
	}

	@Override
	public double y2n(int y)
	{
		return _base.y2n(y);
	}

	@Override
	public void zoom(double factor, LocalPt lp)
	{
		_base.zoom(factor, lp);
	}

	@Override
	public void pan(int dx, int dy)
	{
		_base.pan(dx, dy);
	}

	@Override
	public synchronized LocalPt wp2lp(WorldPt wp, LocalPt lp)
	{
		if (_toDisplay == null)
		{
			return _base.wp2lp(wp, lp);
		}
		_x[0] = wp.e;
		_y[0] = wp.n;
		try
		{
			_toDisplay.transform(_x, _y, 0, _x, _y, 0, 1);
		}
		catch (CRSException ex)
		{
			throw new IllegalArgumentException("Cannot transform " + wp + ": " + ex.getMessage(), ex);
		}
		return _base.wp2lp(new WorldPt(_x[0], _y[0]), lp);
	}

	@Override
	public synchronized WorldPt lp2wp(LocalPt lp)
	{
		WorldPt wp = _base.lp2wp(lp);
		if (_toData == null)
		{
			return wp;
		}
		_x[0] = wp.e;
		_y[0] = wp.n;
		try
		{
			_toData.transform(_x, _y, 0, _x, _y, 0, 1);
		}
		catch (CRSException ex)
		{
			throw new IllegalArgumentException("Cannot transform " + wp + ": " + ex.getMessage(), ex);
		}
		return new WorldPt(_x[0], _y[0]);
	}
}
