package hec2.ssp.model;

import hec.geometry.WorldRect;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dObject;
import hec.heclib.util.HecTime;

import hec2.ssp.util.SSPI18n;

import java.util.ArrayList;
import java.util.List;

/**
 * Graph data holding the flow range points, each with a time and a low and
 * high value.
 */
public class FlowRangePoints extends G2dData implements G2dObject
{
	/**
	 * getPoints hands out this list itself, so points added through it skip the null check in
	 * addPoint.
	 */
	List<FlowRangePoint> _points = new ArrayList<FlowRangePoint>();
	private double _minValue;
	private double _maxValue;
	private Object _bounds;

	public FlowRangePoints() {
		super();
	}

	public void addPoint(FlowRangePoint point) {
		if (point != null)
			_points.add(point);
	}

	public List<FlowRangePoint> getPoints() {
		return _points;
	}

	/**
	 * Returns the number of data points.
	 * 
	 * @return the number of data points.
	 */
	public int getSize() {
		return _points.size();
	}

	/**
	 * return the name of the data set.
	 * 
	 * @return the name of the data set.
	 */
	public String getName() {
		// The name comes from the "FlowRanges.Label" resource, not from any point's name.
		return SSPI18n.getI18n("FlowRanges.Label").getText();
	}

	/**
	 * returns the name of the type of values in the X axis (Time, Duration,
	 * etc).
	 * 
	 * @return the name of the data type of the data for the X axis.
	 */
	public String getXAxisName() {
		// X values are times in minutes, matching the getMinutes values used for the bounds.
		return "Minutes";
	}

	/**
	 * returns the name of the type of values in the Y axis (Time, Duration,
	 * etc).
	 * 
	 * @return the name of the data type of the data for the Y axis.
	 */
	public String getYAxisName() {
		System.out.println("getYAxisName TODO implement me");
		return null;
	}

	/**
	 * returns integer that determines the X axis type.
	 * 
	 * @return the integer type of the data type of the data for the X axis.
	 * @see G2dObject.HecDataAxisType
	 */
	public int getXAxisType() {
		System.out.println("getXAxisType TODO implement me");
		return 0;
	}

	/**
	 * returns integer that determines the Y axis type.
	 * 
	 * @return the integer type of the data type of the data for the Y axis. 
	 * @see G2dObject.HecDataAxisType
	 */
	public int getYAxisType() {
		return 1;
	}

	/**
	 * Computes the minimum low value and the maximum high value of the points.
	 */
	@Override
	public void load() {
		// Extremes are reset before the scan so repeated calls don't carry over old points; with
		// no points they keep these starting values.
		_minValue = Double.MAX_VALUE;
		_maxValue = -Double.MAX_VALUE;
		for (int i = 0; i < _points.size(); i++) {
			FlowRangePoint point = _points.get(i);
			// The minimum comes from low values and the maximum from high values, so the extent
			// covers every range.
			_minValue = Math.min(point.getLowValue(), _minValue);
			_maxValue = Math.max(point.getHighValue(), _maxValue);
		}
	}

	@Override
	public void unload() {
	}

	/**
	 * return the bounding rectangle of the data in data space.
	 * 
	 * @return the bounding rectangle of the data in data space.
	 * @see hec.geometry.WorldRect
	 */
	public WorldRect getBounds() {
		// Extremes are recomputed from the current points on every call; an empty list returns
		// null.
		load();

		if (_points.size() == 0)
			return null;

		HecTime minTime = new HecTime();
		HecTime maxTime = new HecTime();

		if (_bounds == null) { 
			HecTime time = null;
			for (int k = 0; k < _points.size(); k++) {
				time = _points.get(k).getTime();

				// Points with neither a date nor a time defined are left out of the time extent.
				if (time.isDateDefined() || time.isTimeDefined()) {
					if (!minTime.isDefined() || minTime.lessThan(time))
						minTime.set(time);
					if (!maxTime.isDefined() || maxTime.greaterThan(time))
						maxTime.set(time);
				}
			}

			double max = _maxValue;
			// A default Y limit, when set, replaces the extreme computed from the points.
			if (hasDefaultMaxYValue())
				max = getDefaultMaxYValue();
			double min = _minValue;
			if (hasDefaultMinYValue())
				min = getDefaultMinYValue();

			bounds = new WorldRect(maxTime.getMinutes(), min,
					minTime.getMinutes(), max);

		}
		return bounds;
	}

	/**
	 * getLineStyleName returns the line style name of the data set.
	 * 
	 * @return the line style name of the data set.
	 */
	public String getLineStyleName() {
		System.out.println("getLineStyleName TODO implement me");
		return null;
	}

	@Override
	public int getCurveCount() {
		return 1;
	}

	@Override
	public double[] getXValues() {
		System.out.println("getXValues TODO implement me");
		return null;
	}

	@Override
	public double[] getYValues(int curveNum) {
		System.out.println("getYValues TODO implement me");
		return null;
	}

	
	public boolean canSwapXYValues() {
		return false;
	}

	@Override
	public boolean swapXYValues() {
		return false;
	}

	@Override
	public void setSwapXYValues(boolean swap) {
		
	}

		
}
