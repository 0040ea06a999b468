/*
 * Time-series data set whose plot bounds can be pinned per side and whose display name can be
 * replaced locally. getBounds takes the superclass bounds and overwrites each side that has an
 * override: min sets south, max north, right east and left west. setName keeps the name in this
 * object, and getName falls back to the superclass name while it is null or empty.
 */
package hec2.ssp.gfx2d;

import hec.geometry.WorldRect;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesContainer;

public class SspTimeSeriesDataSet extends TimeSeriesDataSet
{

	/**
	 * Negative infinity marks an override as unset, so no side can be pinned to negative infinity
	 * itself. Setting a side back to negative infinity restores the computed bound.
	 */
	private double _minOverride = Double.NEGATIVE_INFINITY;
	private double _maxOverride = Double.NEGATIVE_INFINITY;

	private double _rightOverride = Double.NEGATIVE_INFINITY;
	private double _leftOverride = Double.NEGATIVE_INFINITY;

	private String _name;

	public SspTimeSeriesDataSet(TimeSeriesContainer timeSeriesContainer)
	{
		super(timeSeriesContainer);
	}

	public void setMinOverride(double newMin)
	{
		_minOverride = newMin;
	}
	public void setMaxOverride(double newMax)
	{
		_maxOverride = newMax;
	}
	public double getMinOverride()
	{
		return _minOverride;
	}
	public double getMaxOverride()
	{
		return _maxOverride;
	}

	public void setRightOverride(double rightOverride)
	{
		_rightOverride = rightOverride;
	}

	public void setLeftOverride(double leftOverride)
	{
		_leftOverride = leftOverride;
	}

	public double getRightOverride() {
		return _rightOverride;
	}

	public double getLeftOverride() {
		return _leftOverride;
	}


	@Override
	public WorldRect getBounds()
	{
		// Edits the WorldRect returned by the superclass directly. With only the max override set
		// to 100, computed bounds of south 0 and north 80 become 0 to 100.
		WorldRect newBounds = super.getBounds();

		if (_minOverride != Double.NEGATIVE_INFINITY)
		{
			newBounds.s = _minOverride;
		}
		if (_maxOverride != Double.NEGATIVE_INFINITY)
		{
			newBounds.n = _maxOverride;
		}

		if ( _rightOverride != Double.NEGATIVE_INFINITY) {
			newBounds.e = _rightOverride;
		}

		if ( _leftOverride != Double.NEGATIVE_INFINITY) {
			newBounds.w = _leftOverride;
		}
	    return newBounds;
	}

	/**
	 * Stores the name in this data set instead of passing it to the superclass.
	 */
	@Override
	public void setName(String name) { _name = name; }

	/**
	 * Returns the name of the data set. If previously set using setName(), returns the new name.
	 * Otherwise it returns the superclass's name.
	 */
	@Override
	public String getName()
	{
		if (_name == null || _name.isEmpty())
		{
			return super.getName();
		}
		else
		{
			return _name;
		}
	}

}
