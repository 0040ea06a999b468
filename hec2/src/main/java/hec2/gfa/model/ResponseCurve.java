package hec2.gfa.model;

/**
 * One response curve of a coincident frequency analysis: the response C as a function of
 * variable A, for one index value of variable B.
 */
public class ResponseCurve
{
	private final double _indexValue;
	private final PairedValueFunction _curveValues;

	public ResponseCurve(double indexValue, PairedValueFunction curveValues)
	{
		_indexValue = indexValue;
		_curveValues = curveValues;
	}

	public ResponseCurve(ResponseCurve curve)
	{
		_indexValue = curve._indexValue;
		_curveValues = curve._curveValues == null ? null : new PairedValueFunction(curve._curveValues);
	}

	/**
	 * @return the value of variable B this curve is for
	 */
	public double getIndexValue()
	{
		return _indexValue;
	}

	/**
	 * @return C as a function of A; x is A, y is C
	 */
	public PairedValueFunction getCurveValues()
	{
		return _curveValues;
	}
}
