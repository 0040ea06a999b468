/* Stand-in for the outside data library (hec.hecmath), written from the program's calls. */
package hec.hecmath;

import hec.hecmath.computation.ScalarOperable;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Math on paired data. Operations work on the y values of the selected curve, or of all curves
 * when none is selected.
 */
public class PairedDataMath extends HecMath
{
	private PairedDataContainer _pdc = new PairedDataContainer();
	private int _curve = -1;

	public PairedDataMath()
	{
	}

	public PairedDataMath(PairedDataContainer pdc) throws HecMathException
	{
		setData(pdc);
	}

	/** Selects the curve (0 the first) that operations use; -1 for all. */
	public void setCurve(int curve)
	{
		_curve = curve;
	}

	/** Sets the paired data (a copy is kept). */
	@Override
	public void setData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof PairedDataContainer))
		{
			throw new HecMathException("Not paired data: " + dc);
		}
		PairedDataContainer copy = new PairedDataContainer();
		dc.clone(copy);
		copy.otherInfo = dc.otherInfo;
		if (copy.xOrdinates != null)
		{
			copy.numberOrdinates = copy.xOrdinates.length;
		}
		if (copy.yOrdinates != null)
		{
			copy.numberCurves = copy.yOrdinates.length;
		}
		_pdc = copy;
	}

	/** Sets the paired data (a copy is kept). */
	public void setData(PairedDataContainer pdc) throws HecMathException
	{
		setData((DataContainer) pdc);
	}

	@Override
	public DataContainer getData()
	{
		return _pdc;
	}

	@Override
	protected HecMath copy()
	{
		PairedDataMath out = new PairedDataMath();
		PairedDataContainer c = new PairedDataContainer();
		_pdc.clone(c);
		c.otherInfo = _pdc.otherInfo;
		out._pdc = c;
		out._curve = _curve;
		return out;
	}

	@Override
	protected void apply(ScalarOperable op)
	{
		if (_pdc.yOrdinates == null)
		{
			return;
		}
		for (int c = 0; c < _pdc.yOrdinates.length; c++)
		{
			if (_curve >= 0 && c != _curve)
			{
				continue;
			}
			double[] y = _pdc.yOrdinates[c];
			for (int i = 0; y != null && i < y.length; i++)
			{
				if (isValid(y[i]))
				{
					y[i] = op.evaluate(y[i]);
				}
			}
		}
	}

	private double[] curve(PairedDataContainer pdc, int curve)
	{
		if (pdc.yOrdinates == null || pdc.yOrdinates.length == 0)
		{
			return new double[0];
		}
		return pdc.yOrdinates[Math.max(0, Math.min(curve, pdc.yOrdinates.length - 1))];
	}

	/**
	 * Pairs the selected curve of this data with that of other paired data at equal x ordinates (x);
	 * ordinates missing in either are left out.
	 */
	@Override
	public HecMath generateDataPairs(HecMath other, double bufferMinutes) throws HecMathException
	{
		if (!(other instanceof PairedDataMath))
		{
			throw new HecMathException("Paired data can only be paired with other paired data");
		}
		PairedDataMath o = (PairedDataMath) other;
		PairedDataContainer a = _pdc;
		PairedDataContainer b = o._pdc;
		double[] ya = curve(a, Math.max(0, _curve));
		double[] yb = curve(b, Math.max(0, o._curve));
		List<double[]> pairs = new ArrayList<>();
		double[] xa = a.xOrdinates == null ? new double[0] : a.xOrdinates;
		double[] xb = b.xOrdinates == null ? new double[0] : b.xOrdinates;
		for (int i = 0; i < xa.length && i < ya.length; i++)
		{
			if (!isValid(ya[i]))
			{
				continue;
			}
			for (int j = 0; j < xb.length && j < yb.length; j++)
			{
				double tol = 1e-9 * Math.max(1.0, Math.abs(xa[i]));
				if (Math.abs(xa[i] - xb[j]) <= tol && isValid(yb[j]))
				{
					pairs.add(new double[] {xa[i], ya[i], yb[j]});
					break;
				}
			}
		}
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = a.fullName;
		pdc.fileName = a.fileName;
		pdc.xparameter = a.yparameter;
		pdc.yparameter = b.yparameter;
		pdc.xunits = a.yunits;
		pdc.yunits = b.yunits;
		pdc.xtype = "LINEAR";
		pdc.ytype = "LINEAR";
		pdc.storedAsdoubles = true;
		fillPairs(pdc, pairs);
		return dataPairs(pdc, a.fullName, b.fullName);
	}

	/**
	 * Fills the pairs {axis, first, second}: x holds the shared axis (time or x ordinate), the two y
	 * rows the first and second sets' values.
	 */
	static void fillPairs(PairedDataContainer pdc, List<double[]> pairs)
	{
		if (!pairs.isEmpty())
		{
			pdc.xOrdinates = new double[pairs.size()];
			pdc.yOrdinates = new double[2][pairs.size()];
			for (int k = 0; k < pairs.size(); k++)
			{
				pdc.xOrdinates[k] = pairs.get(k)[0];
				pdc.yOrdinates[0][k] = pairs.get(k)[1];
				pdc.yOrdinates[1][k] = pairs.get(k)[2];
			}
			pdc.numberOrdinates = pairs.size();
		}
	}

	/**
	 * The pairs of two data sets as two curves over their shared axis, labelled with the sets'
	 * names.
	 */
	static PairedDataMath dataPairs(PairedDataContainer pdc, String first, String second) throws HecMathException
	{
		PairedDataMath out = new PairedDataMath();
		out.setData(pdc);
		out._pdc.numberCurves = 2;
		out._pdc.labels = new String[] {first, second};
		out._pdc.labelsUsed = true;
		return out;
	}

	/**
	 * Least-squares regression of the selected curve's y values on the x ordinates.
	 *
	 * @param options not used (the program passes null)
	 */
	public LinearRegressionStatistics correlationCoefficients(Object options) throws HecMathException
	{
		// Two curves with no curve selected (the pairs of two data sets) correlate with each other.
		boolean pairs = _curve < 0 && _pdc.yOrdinates != null && _pdc.yOrdinates.length == 2;
		double[] x = pairs ? _pdc.yOrdinates[0] : _pdc.xOrdinates;
		double[] y = pairs ? _pdc.yOrdinates[1] : curve(_pdc, Math.max(0, _curve));
		if (x == null || x.length == 0)
		{
			throw new HecMathException("No data to correlate in " + _pdc.fullName);
		}
		List<double[]> pts = new ArrayList<>();
		for (int i = 0; i < x.length && i < y.length; i++)
		{
			if (isValid(x[i]) && isValid(y[i]))
			{
				pts.add(new double[] {x[i], y[i]});
			}
		}
		return LinearRegressionStatistics.compute(pts);
	}
}
