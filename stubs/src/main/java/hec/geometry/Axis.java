/* Stand-in for the plot library's geometry classes (hec.geometry), written from the program's calls. */
package hec.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * A linear plot axis. It maps world values to pixels between two screen positions and works out
 * its own range from the data it is given, unless the program fixes the limits or the view.
 * Subclasses change the transform (log, probability) and the tic marks (time).
 */
public class Axis
{
	/** Axis type codes, as returned by getType and used by the data sets' axis types. */
	public static final int LINEAR = 1;
	public static final int TIME = 2;
	public static final int LOG = 3;
	public static final int PROBABILITY = 4;

	private String _label = "";
	private boolean _reversed;
	private boolean _horizontal = true;

	/** Range of the data drawn against this axis. */
	private double _dataMin = Double.NaN;
	private double _dataMax = Double.NaN;

	private AxisProp _prop = new AxisProp();
	/** An axis whose range this one shows while its own limits are automatic. */
	private Axis _linked;

	/** Pixel positions of the axis start (minimum side) and end. */
	private double _start = 0;
	private double _end = 100;

	private int _numTicLabelLevels = 2;
	private double _majorTicInterval = Double.NaN;
	private int _maxFractionDigits = -1;

	public Axis()
	{
	}

	/**
	 * Returns the type code of this axis.
	 */
	public int getType()
	{
		return LINEAR;
	}

	public String getLabel()
	{
		return _label;
	}

	public void setLabel(String label)
	{
		_label = label == null ? "" : label;
	}

	public boolean isReversed()
	{
		return _reversed;
	}

	public void setReversed(boolean reversed)
	{
		_reversed = reversed;
	}

	/**
	 * Whether the axis runs across the plot (x) or up it (y); set by the viewport.
	 */
	public void setHorizontal(boolean horizontal)
	{
		_horizontal = horizontal;
	}

	public boolean isHorizontal()
	{
		return _horizontal;
	}

	public AxisProp getAxisProp()
	{
		return _prop;
	}

	public void setAxisProp(AxisProp prop)
	{
		if (prop != null)
		{
			_prop = prop;
		}
	}

	public void setNumTicLabelLevels(int levels)
	{
		_numTicLabelLevels = levels;
	}

	public int getNumTicLabelLevels()
	{
		return _numTicLabelLevels;
	}

	public void setMajorTicInterval(double interval)
	{
		_majorTicInterval = interval > 0 ? interval : Double.NaN;
	}

	/**
	 * Limits the digits after the decimal point in tic labels; negative means automatic.
	 */
	public void setMaximumFactionDigits(int digits)
	{
		_maxFractionDigits = digits;
	}

	// ---------------------------------------------------------------- data and limits

	/**
	 * Sets the range of the data drawn on this axis; NaN clears it.
	 */
	public void setDataRange(double min, double max)
	{
		_dataMin = Math.min(min, max);
		_dataMax = Math.max(min, max);
	}

	/**
	 * Makes this axis show the range of another while its own limits are automatic; null ends it.
	 */
	public void setLinkedAxis(Axis axis)
	{
		_linked = axis == this ? null : axis;
	}

	public Axis getLinkedAxis()
	{
		return _linked;
	}

	protected double getDataMin()
	{
		return _dataMin;
	}

	protected double getDataMax()
	{
		return _dataMax;
	}

	public boolean hasDataRange()
	{
		return !Double.isNaN(_dataMin) && !Double.isNaN(_dataMax);
	}

	/**
	 * Turns every automatic limit back on, so the axis follows its data again.
	 */
	public void resetLimits()
	{
		_prop.setAutomaticMin(true);
		_prop.setAutomaticMax(true);
		_prop.setAutomaticViewMin(true);
		_prop.setAutomaticViewMax(true);
	}

	public void setMinimumLimit(double min)
	{
		_prop.setMinScaleValue(min);
		_prop.setAutomaticMin(false);
	}

	public void setMaximumLimit(double max)
	{
		_prop.setMaxScaleValue(max);
		_prop.setAutomaticMax(false);
	}

	public void setAutomaticMinimumOff()
	{
		_prop.setAutomaticMin(false);
		if (Double.isNaN(_prop.getMinScaleValue()))
		{
			_prop.setMinScaleValue(getMin());
		}
	}

	public void setAutomaticViewMinimumOff()
	{
		_prop.setAutomaticViewMin(false);
		if (Double.isNaN(_prop.getActualMinScaleValue()))
		{
			_prop.setActualMinScaleValue(getActMin());
		}
	}

	/**
	 * Sets the low end of the shown range.
	 */
	public void setActualMinimumValue(double min)
	{
		_prop.setActualMinScaleValue(min);
		_prop.setAutomaticViewMin(false);
	}

	/**
	 * Sets the high end of the shown range.
	 */
	public void setActualMaximumValue(double max)
	{
		_prop.setActualMaxScaleValue(max);
		_prop.setAutomaticViewMax(false);
	}

	/**
	 * Fixes both the scale limits and the shown range.
	 */
	public void setMinMax(double min, double max)
	{
		setMinimumLimit(min);
		setMaximumLimit(max);
		setViewLimits(min, max);
	}

	/**
	 * Shows the range from min to max.
	 */
	public void setViewLimits(double min, double max)
	{
		setActualMinimumValue(Math.min(min, max));
		setActualMaximumValue(Math.max(min, max));
	}

	public void zoomIn(double min, double max)
	{
		setViewLimits(min, max);
	}

	/**
	 * Scales the shown range about its centre (in the axis transform) by the factor; a factor of
	 * one shows the whole scale again.
	 */
	public void zoomByFactor(double factor)
	{
		if (factor <= 0)
		{
			return;
		}
		if (factor == 1.0)
		{
			_prop.setAutomaticViewMin(true);
			_prop.setAutomaticViewMax(true);
			return;
		}
		double t0 = transform(getActMin());
		double t1 = transform(getActMax());
		double mid = (t0 + t1) / 2;
		double half = (t1 - t0) / 2 * factor;
		double lo = untransform(mid - half);
		double hi = untransform(mid + half);
		if (isUsable(lo) && isUsable(hi) && lo < hi)
		{
			setViewLimits(lo, hi);
		}
	}

	/**
	 * Low end of the scale: the fixed limit, or the data minimum rounded outwards.
	 */
	public double getMin()
	{
		if (!_prop.isAutomaticMin() && isUsable(_prop.getMinScaleValue()))
		{
			return _prop.getMinScaleValue();
		}
		if (_linked != null)
		{
			return _linked.getMin();
		}
		return autoRange()[0];
	}

	/**
	 * High end of the scale: the fixed limit, or the data maximum rounded outwards.
	 */
	public double getMax()
	{
		if (!_prop.isAutomaticMax() && isUsable(_prop.getMaxScaleValue()))
		{
			return _prop.getMaxScaleValue();
		}
		if (_linked != null)
		{
			return _linked.getMax();
		}
		return autoRange()[1];
	}

	/**
	 * Low end of the range shown.
	 */
	public double getActMin()
	{
		if (!_prop.isAutomaticViewMin() && isUsable(_prop.getActualMinScaleValue()))
		{
			return _prop.getActualMinScaleValue();
		}
		if (_linked != null && _prop.isAutomaticMin())
		{
			return _linked.getActMin();
		}
		return getMin();
	}

	/**
	 * High end of the range shown.
	 */
	public double getActMax()
	{
		if (!_prop.isAutomaticViewMax() && isUsable(_prop.getActualMaxScaleValue()))
		{
			return _prop.getActualMaxScaleValue();
		}
		if (_linked != null && _prop.isAutomaticMax())
		{
			return _linked.getActMax();
		}
		return getMax();
	}

	/**
	 * Range used when the limits are automatic, from the data rounded out to tic values.
	 */
	protected double[] autoRange()
	{
		double lo = _dataMin;
		double hi = _dataMax;
		if (!hasDataRange())
		{
			return new double[] {0, 1};
		}
		if (lo == hi)
		{
			double d = lo == 0 ? 1 : Math.abs(lo) * 0.1;
			lo -= d;
			hi += d;
		}
		double step = niceStep((hi - lo) / 6);
		return new double[] {Math.floor(lo / step) * step, Math.ceil(hi / step) * step};
	}

	protected boolean isUsable(double v)
	{
		return !Double.isNaN(v) && !Double.isInfinite(v);
	}

	/**
	 * Whether a world value can be placed on this axis.
	 */
	public boolean isValidValue(double v)
	{
		return isUsable(v) && Math.abs(v) < 1e37;
	}

	// ---------------------------------------------------------------- pixel mapping

	/**
	 * Sets the pixel positions of the minimum and maximum ends (before any reversal).
	 */
	public void setPixelRange(double start, double end)
	{
		_start = start;
		_end = end;
	}

	public double getPixelStart()
	{
		return _start;
	}

	public double getPixelEnd()
	{
		return _end;
	}

	/**
	 * Maps a world value to the axis transform space (identity for linear).
	 */
	protected double transform(double v)
	{
		return v;
	}

	protected double untransform(double t)
	{
		return t;
	}

	/**
	 * Whether the minimum is drawn at the end position instead of the start.
	 */
	protected boolean drawnReversed()
	{
		return _reversed;
	}

	/**
	 * World to local (pixel).
	 */
	public double w2l(double v)
	{
		double t0 = transform(getActMin());
		double t1 = transform(getActMax());
		double f = t1 == t0 ? 0.5 : (transform(v) - t0) / (t1 - t0);
		if (drawnReversed())
		{
			f = 1 - f;
		}
		return _start + f * (_end - _start);
	}

	/**
	 * Local (pixel) to world.
	 */
	public double l2w(double pixel)
	{
		double f = _end == _start ? 0 : (pixel - _start) / (_end - _start);
		if (drawnReversed())
		{
			f = 1 - f;
		}
		double t0 = transform(getActMin());
		double t1 = transform(getActMax());
		return untransform(t0 + f * (t1 - t0));
	}

	/**
	 * Digits after the decimal point that show the values of this axis to about a pixel.
	 */
	public int getSigFig()
	{
		double step = tickStep();
		if (!isUsable(step) || step <= 0)
		{
			return 2;
		}
		int digits = (int) Math.ceil(-Math.log10(step)) + 1;
		return Math.max(0, Math.min(8, digits));
	}

	// ---------------------------------------------------------------- tic marks

	/**
	 * Rounds a raw step up to 1, 2 or 5 times a power of ten.
	 */
	protected static double niceStep(double raw)
	{
		if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw))
		{
			return 1;
		}
		double p = Math.pow(10, Math.floor(Math.log10(raw)));
		double m = raw / p;
		if (m <= 1)
		{
			return p;
		}
		if (m <= 2)
		{
			return 2 * p;
		}
		if (m <= 5)
		{
			return 5 * p;
		}
		return 10 * p;
	}

	private double tickStep()
	{
		if (isUsable(_majorTicInterval))
		{
			return _majorTicInterval;
		}
		double len = Math.abs(_end - _start);
		int count = Math.max(2, (int) (len / 70));
		return niceStep((getActMax() - getActMin()) / count);
	}

	/**
	 * Major tic values inside the shown range.
	 */
	public List<Double> getMajorTics()
	{
		List<Double> list = new ArrayList<>();
		double lo = getActMin();
		double hi = getActMax();
		double step = tickStep();
		if (!isUsable(lo) || !isUsable(hi) || step <= 0)
		{
			return list;
		}
		double first = Math.ceil(lo / step - 1e-9) * step;
		for (int i = 0; i < 1000; i++)
		{
			double v = first + i * step;
			if (v > hi + step * 1e-9)
			{
				break;
			}
			list.add(Math.abs(v) < step * 1e-9 ? 0.0 : v);
		}
		return list;
	}

	/**
	 * Minor tic values inside the shown range.
	 */
	public List<Double> getMinorTics()
	{
		List<Double> list = new ArrayList<>();
		double lo = getActMin();
		double hi = getActMax();
		double step = tickStep() / 5;
		if (!isUsable(lo) || !isUsable(hi) || step <= 0)
		{
			return list;
		}
		double first = Math.ceil(lo / step - 1e-9) * step;
		for (int i = 0; i < 5000; i++)
		{
			double v = first + i * step;
			if (v > hi + step * 1e-9)
			{
				break;
			}
			list.add(v);
		}
		return list;
	}

	/**
	 * Text shown at a major tic.
	 */
	public String getTicLabel(double v)
	{
		double step = tickStep();
		int digits = step >= 1 || !isUsable(step) ? 0 : (int) Math.ceil(-Math.log10(step) - 1e-9);
		if (_maxFractionDigits >= 0)
		{
			digits = Math.min(digits, _maxFractionDigits);
		}
		double a = Math.abs(v);
		if (a != 0 && (a >= 1e7 || a < 1e-4))
		{
			return String.format("%.3g", v);
		}
		java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(digits);
		nf.setMinimumFractionDigits(digits);
		return nf.format(v);
	}
}
