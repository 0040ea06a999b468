package hec2.ssp.model;

import hec.heclib.util.HecTime;

public class FlowRangePoint
{
	/**
	 * Never reassigned; setTime updates this instance in place, so a reference from getTime sees
	 * later changes.
	 */
	private HecTime _time = new HecTime();
	/**
	 * Low and high are set independently; nothing here requires low <= high.
	 */
	private double _lowValue;
	private double _highValue;
	private String _name;

	public FlowRangePoint() {
	}

	/**
	 * Sets the time for this flow range point.
	 * @param timeVal
	 */
	public void setTime(HecTime timeVal) {
		_time.set(timeVal);
	}

	/**
	 * Sets the low value of this flow range point.
	 * @param lowVal
	 */
	public void setLowValue(double lowVal) {
		_lowValue = lowVal;
	}

	/**
	 * Sets the high value of this flow range point.
	 * @param highVal
	 */
	public void setHighValue(double highVal) {
		_highValue = highVal;
	}

	public double getLowValue() {
		return _lowValue;
	}

	public double getHighValue() {
		return _highValue;
	}

	public HecTime getTime() {
		return _time;
	}

	/**
	 * Sets or resets the name of this point.
	 * @param name
	 */
	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
}
