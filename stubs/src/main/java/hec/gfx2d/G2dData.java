/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.WorldRect;
import hec.gfx2d.autoload.AutoLoadManager;
import hec.gfx2d.autoload.RefreshCookie;

import rma.util.lookup.Lookup;

/**
 * Base of the plottable data sets. It holds the name, units, parameter ids and unit system the
 * program sets, and works out the bounds from the x and y values its subclass gives.
 */
public abstract class G2dData implements G2dObject
{
	/** Tested for whole curves; values at or below this are missing. */
	static final double UNDEFINED = -3.0E38;

	public String name = "";
	protected String xunits = "xunits";
	protected String yunits = "yunits";
	public WorldRect bounds;
	protected Lookup _lookup;

	private RefreshCookie _refreshCookie;
	private boolean _loaded;
	private boolean _swapXY;
	private int _unitSystem;
	private int _xParameterId = -1;
	private int _yParameterId = -1;
	private int _gmtOffset = Integer.MIN_VALUE;
	private double _defaultMinY = Double.NaN;
	private double _defaultMaxY = Double.NaN;

	protected G2dData()
	{
		AutoLoadManager.getDefault().register(this);
	}

	@Override
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name == null ? "" : name;
	}

	@Override
	public String getXAxisName()
	{
		return "";
	}

	@Override
	public String getYAxisName()
	{
		return "";
	}

	@Override
	public int getXAxisType()
	{
		return 1;
	}

	@Override
	public int getYAxisType()
	{
		return 1;
	}

	@Override
	public void load()
	{
		_loaded = true;
	}

	@Override
	public void unload()
	{
	}

	public boolean isLoaded()
	{
		return _loaded;
	}

	public void setLoaded(boolean loaded)
	{
		_loaded = loaded;
	}

	@Override
	public String getLineStyleName()
	{
		return getName();
	}

	@Override
	public int getCurveCount()
	{
		return 1;
	}

	@Override
	public double[] getXValues()
	{
		return new double[0];
	}

	@Override
	public double[] getYValues(int curveNum)
	{
		return null;
	}

	/**
	 * Whether curve i is drawn.
	 */
	public boolean isCurveDrawn(int curveNum)
	{
		return true;
	}

	/**
	 * Label of curve i, for the legend.
	 */
	public String getCurveLabel(int curveNum)
	{
		return getName();
	}

	@Override
	public boolean canSwapXYValues()
	{
		return false;
	}

	@Override
	public boolean swapXYValues()
	{
		return _swapXY;
	}

	@Override
	public void setSwapXYValues(boolean swap)
	{
		_swapXY = swap;
	}

	/**
	 * The rectangle of the valid values of the drawn curves, kept in the bounds field.
	 */
	@Override
	public WorldRect getBounds()
	{
		load();
		double[] x = getXValues();
		double minX = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		int count = getCurveCount();
		for (int c = 0; c < count; c++)
		{
			if (!isCurveDrawn(c))
			{
				continue;
			}
			double[] y = getYValues(c);
			if (x == null || y == null)
			{
				continue;
			}
			int n = Math.min(x.length, y.length);
			for (int i = 0; i < n; i++)
			{
				if (isValid(x[i]) && isValid(y[i]))
				{
					minX = Math.min(minX, x[i]);
					maxX = Math.max(maxX, x[i]);
					minY = Math.min(minY, y[i]);
					maxY = Math.max(maxY, y[i]);
				}
			}
		}
		if (minX > maxX)
		{
			return bounds;
		}
		if (hasDefaultMinYValue())
		{
			minY = getDefaultMinYValue();
		}
		if (hasDefaultMaxYValue())
		{
			maxY = getDefaultMaxYValue();
		}
		if (bounds == null)
		{
			bounds = new WorldRect();
		}
		bounds.w = minX;
		bounds.e = maxX;
		bounds.s = minY;
		bounds.n = maxY;
		return bounds;
	}

	static boolean isValid(double v)
	{
		return !Double.isNaN(v) && !Double.isInfinite(v) && v > UNDEFINED;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public boolean useDisplayUnits()
	{
		return false;
	}

	public int getXParameterId()
	{
		return _xParameterId;
	}

	public void setXParameterId(int id)
	{
		_xParameterId = id;
	}

	public int getYParameterId()
	{
		return _yParameterId;
	}

	public void setYParameterId(int id)
	{
		_yParameterId = id;
	}

	/**
	 * Hours the data's times are offset from GMT, or Integer.MIN_VALUE when unknown.
	 */
	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	public boolean hasDefaultMinYValue()
	{
		return !Double.isNaN(_defaultMinY);
	}

	public double getDefaultMinYValue()
	{
		return _defaultMinY;
	}

	public boolean hasDefaultMaxYValue()
	{
		return !Double.isNaN(_defaultMaxY);
	}

	public double getDefaultMaxYValue()
	{
		return _defaultMaxY;
	}

	/**
	 * Made once, when a refresh first reaches this data set; null means it is never reloaded.
	 */
	protected RefreshCookie createRefreshCookie()
	{
		return null;
	}

	/**
	 * The cookie that reloads this data set when the program announces new results.
	 */
	public RefreshCookie getRefreshCookie()
	{
		if (_refreshCookie == null)
		{
			_refreshCookie = createRefreshCookie();
		}
		return _refreshCookie;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
