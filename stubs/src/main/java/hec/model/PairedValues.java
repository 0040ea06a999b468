/* Stand-in for the outside data library (hec.model), written from the program's calls. */
package hec.model;

import hec.data.Parameter;
import hec.io.PairedDataContainer;

import java.io.Serializable;
import java.util.Vector;

/**
 * A list of x, y pairs with the parameters and unit system of its axes.
 */
public class PairedValues implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Vector<ValuePair> _pairs = new Vector<>();
	private int _paramXId = Parameter.PARAMID_UNDEFINED;
	private int _paramYId = Parameter.PARAMID_UNDEFINED;
	private int _unitSystem;
	private String _curveLabel;

	public PairedValues()
	{
	}

	/** Readies the pairs after they were added (they are kept as they are). */
	public void init()
	{
	}

	public void addPair(double x, double y)
	{
		_pairs.add(new ValuePair(x, y));
	}

	public void removePair(int index)
	{
		_pairs.remove(index);
	}

	public int getPairCount()
	{
		return _pairs.size();
	}

	public int size()
	{
		return _pairs.size();
	}

	public ValuePair getValuePair(int index)
	{
		return _pairs.get(index);
	}

	public double getXValue(int index)
	{
		return _pairs.get(index).xval;
	}

	public double getYValue(int index)
	{
		return _pairs.get(index).yval;
	}

	/**
	 * The y value at x, linear between the pairs; beyond the ends the end value. Undefined when
	 * there are no pairs.
	 */
	public double interpolateValue(double x)
	{
		return Interpolate.linearInterpolate(getXArray(), getYArray(), x, _pairs.size());
	}

	/** The pairs ({@link ValuePair} objects), the list itself. */
	public Vector getDataVector()
	{
		return _pairs;
	}

	public double[] getXArray()
	{
		double[] x = new double[_pairs.size()];
		for (int i = 0; i < x.length; i++)
		{
			x[i] = _pairs.get(i).xval;
		}
		return x;
	}

	public double[] getYArray()
	{
		double[] y = new double[_pairs.size()];
		for (int i = 0; i < y.length; i++)
		{
			y[i] = _pairs.get(i).yval;
		}
		return y;
	}

	/** Replaces the pairs by those of two arrays (as many as the shorter one holds). */
	public void setArrays(double[] x, double[] y)
	{
		_pairs.clear();
		for (int i = 0; x != null && y != null && i < Math.min(x.length, y.length); i++)
		{
			addPair(x[i], y[i]);
		}
	}

	public int getParamXId()
	{
		return _paramXId;
	}

	public void setParamXId(int id)
	{
		_paramXId = id;
	}

	public int getParamYId()
	{
		return _paramYId;
	}

	public void setParamYId(int id)
	{
		_paramYId = id;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public String getCurveLabel()
	{
		return _curveLabel;
	}

	public void setCurveLabel(String label)
	{
		_curveLabel = label;
	}

	/** The pairs as paired data of one curve, with the parameters and units of the axes. */
	public PairedDataContainer getPairedDataContainer()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.xOrdinates = getXArray();
		pdc.yOrdinates = new double[][] {getYArray()};
		pdc.numberOrdinates = pdc.xOrdinates.length;
		pdc.numberCurves = 1;
		pdc.xparameter = Parameter.getParamString(_paramXId);
		pdc.yparameter = Parameter.getParamString(_paramYId);
		pdc.xunits = Parameter.getUnitsStringForSystem(_paramXId, _unitSystem);
		pdc.yunits = Parameter.getUnitsStringForSystem(_paramYId, _unitSystem);
		pdc.storedAsdoubles = true;
		if (_curveLabel != null)
		{
			pdc.setLabels(new String[] {_curveLabel});
		}
		return pdc;
	}
}
