/* Stand-in for the outside data library (hec.model), written from the program's calls. */
package hec.model;

import hec.data.Parameter;
import hec.io.PairedDataContainer;

import java.io.Serializable;
import java.util.Vector;

/**
 * A list of x values, each with a y value for every curve, with curve labels, the parameters
 * and the unit system of the axes.
 */
public class PairedValuesExt implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** One x with its y value of each curve. */
	public static class ValuePairExt implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public double xval;
		public double[] yval;

		public ValuePairExt(double x, double[] y)
		{
			xval = x;
			yval = y;
		}
	}

	private final Vector<ValuePairExt> _pairs = new Vector<>();
	private String[] _curveLabels;
	private int _paramXId = Parameter.PARAMID_UNDEFINED;
	private int _paramYId = Parameter.PARAMID_UNDEFINED;
	private int _unitSystem;

	public PairedValuesExt()
	{
	}

	/** Adds an x with its y value of each curve. */
	public void addPair(double x, double[] y)
	{
		_pairs.add(new ValuePairExt(x, y == null ? new double[0] : y.clone()));
	}

	/** Adds an x with its y value of each curve. */
	public void addPair(Double x, double[] y)
	{
		addPair(x.doubleValue(), y);
	}

	/** Replaces the pairs by one curve from two arrays. */
	public void setArrays(double[] x, double[] y)
	{
		_pairs.clear();
		for (int i = 0; x != null && y != null && i < Math.min(x.length, y.length); i++)
		{
			addPair(x[i], new double[] {y[i]});
		}
	}

	/** The pairs, the list itself. */
	public Vector<ValuePairExt> getDataVector()
	{
		return _pairs;
	}

	public int size()
	{
		return _pairs.size();
	}

	/** The number of curves (the most y values of any x). */
	public int getNumberCurves()
	{
		int n = 0;
		for (ValuePairExt p : _pairs)
		{
			n = Math.max(n, p.yval.length);
		}
		return n;
	}

	/** The x values. */
	public double[] getXArray()
	{
		double[] x = new double[_pairs.size()];
		for (int i = 0; i < x.length; i++)
		{
			x[i] = _pairs.get(i).xval;
		}
		return x;
	}

	/** The y values of the first curve. */
	public double[] getYArray()
	{
		return getYArray(0);
	}

	/** The y values of a curve (missing where an x has none). */
	public double[] getYArray(int curve)
	{
		double[] y = new double[_pairs.size()];
		for (int i = 0; i < y.length; i++)
		{
			double[] row = _pairs.get(i).yval;
			y[i] = curve < row.length ? row[curve] : Double.NEGATIVE_INFINITY;
		}
		return y;
	}

	/** One curve as paired values, with this object's parameters and unit system. */
	public PairedValues getCurve(int curve)
	{
		PairedValues pv = new PairedValues();
		double[] x = getXArray();
		double[] y = getYArray(curve);
		for (int i = 0; i < x.length; i++)
		{
			pv.addPair(x[i], y[i]);
		}
		pv.setParamXId(_paramXId);
		pv.setParamYId(_paramYId);
		pv.setUnitSystem(_unitSystem);
		if (_curveLabels != null && curve < _curveLabels.length)
		{
			pv.setCurveLabel(_curveLabels[curve]);
		}
		return pv;
	}

	public void setCurveLabels(String[] labels)
	{
		_curveLabels = labels == null ? null : labels.clone();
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

	/** All curves as paired data, with the labels, parameters and units of the axes. */
	public PairedDataContainer getPairedDataContainer()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		int curves = getNumberCurves();
		pdc.xOrdinates = getXArray();
		pdc.yOrdinates = new double[curves][];
		for (int c = 0; c < curves; c++)
		{
			pdc.yOrdinates[c] = getYArray(c);
		}
		pdc.numberOrdinates = pdc.xOrdinates.length;
		pdc.numberCurves = curves;
		pdc.xparameter = Parameter.getParamString(_paramXId);
		pdc.yparameter = Parameter.getParamString(_paramYId);
		pdc.xunits = Parameter.getUnitsStringForSystem(_paramXId, _unitSystem);
		pdc.yunits = Parameter.getUnitsStringForSystem(_paramYId, _unitSystem);
		pdc.storedAsdoubles = true;
		String[] labels = new String[curves];
		for (int c = 0; c < curves; c++)
		{
			labels[c] = _curveLabels != null && c < _curveLabels.length ? _curveLabels[c] : "";
		}
		// With no curves there are no labels to set.
		pdc.labels = curves == 0 ? null : labels;
		pdc.labelsUsed = _curveLabels != null;
		return pdc;
	}
}
