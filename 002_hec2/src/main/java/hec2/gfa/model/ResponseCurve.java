package hec2.gfa.model;

/**
 * One response curve of a coincident frequency analysis: the response C as a function of
 * variable A, for one index value of variable B.
 */
public class ResponseCurve
{
	private double _indexValue;
	private PairedValueFunction _curveValues;

	public ResponseCurve(double indexValue, PairedValueFunction curveValues)
	{
		_indexValue = indexValue;
		_curveValues = curveValues;
	}

	public ResponseCurve(ResponseCurve curve)
	{
		_indexValue = curve._indexValue;
		if (curve._curveValues != null)
		{
			_curveValues = new PairedValueFunction(curve._curveValues);
		}
	}

	/**
	 * @return the value of variable B this curve is for
	 */
	public double getIndexValue()
	{
		return _indexValue;
	}

	public void setIndexValue(double indexValue)
	{
		_indexValue = indexValue;
	}

	/**
	 * @return C as a function of A; x is A, y is C
	 */
	public PairedValueFunction getCurveValues()
	{
		return _curveValues;
	}

	public void setCurveValues(PairedValueFunction curveValues)
	{
		_curveValues = curveValues;
	}
}
