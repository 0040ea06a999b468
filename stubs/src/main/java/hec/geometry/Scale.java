/* Stand-in for the plot library's geometry classes (hec.geometry), written from the program's calls. */
package hec.geometry;

import java.util.TimeZone;

/**
 * Converts between world coordinates (e, n) and local pixels (x, y) through an x axis
 * (index 0) and a y axis (index 1).
 */
public class Scale
{
	private final Axis[] _axes = new Axis[2];
	private TimeZone _displayTimeZone = TimeZone.getDefault();
	private int _displayUnitSystem;

	public Scale(Axis xAxis, Axis yAxis)
	{
		_axes[0] = xAxis;
		_axes[1] = yAxis;
	}

	public Axis getAxis(int index)
	{
		return _axes[index];
	}

	public void setAxis(Axis axis, int index)
	{
		if (axis != null && index >= 0 && index < 2)
		{
			_axes[index] = axis;
		}
	}

	public int e2x(double e)
	{
		return toPixel(_axes[0].w2l(e));
	}

	public int n2y(double n)
	{
		return toPixel(_axes[1].w2l(n));
	}

	public double x2e(int x)
	{
		return _axes[0].l2w(x);
	}

	public double y2n(int y)
	{
		return _axes[1].l2w(y);
	}

	/**
	 * Rounds a pixel position, keeping far-off positions within what drawing can take.
	 */
	private static int toPixel(double v)
	{
		if (Double.isNaN(v))
		{
			return Integer.MIN_VALUE / 4;
		}
		return (int) Math.round(Math.max(-1e6, Math.min(1e6, v)));
	}

	public TimeZone getDisplayTimeZone()
	{
		return _displayTimeZone;
	}

	public void setDisplayTimeZone(TimeZone zone)
	{
		_displayTimeZone = zone;
	}

	public int getDisplayUnitSystem()
	{
		return _displayUnitSystem;
	}

	public void setDisplayUnitSystem(int unitSystem)
	{
		_displayUnitSystem = unitSystem;
	}
}
