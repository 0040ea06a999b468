/* Stand-in for the outside data library (hec.hecmath), written from the program's calls. */
package hec.hecmath;

/**
 * The result of comparing one curve (or one time series) of a computed data set with a reference.
 */
public class DataSetResults
{
	/** Outcome of a comparison. */
	public enum ResultsType
	{
		NO_DIFFERENCE_FOUND,
		DIFFERENCE_WITHIN_TOLERANCE,
		DIFFERENCE_OUTSIDE_OF_TOLERANCE,
		DIFFERENT_LENGTHS,
		DIFFERENCE_WITH_NUMBER_OF_CURVES,
		DIFFERENCE_WITH_LABELS,
		DIFFERENT_UNITS,
		MISSING_DATASET,
		MISSING_COMPUTED_DATASET
	}

	private final String _name;
	private final ResultsType _type;
	private final int _referenceLength;
	private final int _computedLength;
	private final double _maxAbsDiff;
	private final double _meanAbsDiff;
	private final double _meanDiff;
	private final double _rootMeanSquareDiff;

	public DataSetResults(String name, ResultsType type, int referenceLength, int computedLength, double maxAbsDiff,
		double meanAbsDiff, double meanDiff, double rootMeanSquareDiff)
	{
		_name = name;
		_type = type;
		_referenceLength = referenceLength;
		_computedLength = computedLength;
		_maxAbsDiff = maxAbsDiff;
		_meanAbsDiff = meanAbsDiff;
		_meanDiff = meanDiff;
		_rootMeanSquareDiff = rootMeanSquareDiff;
	}

	public String getName()
	{
		return _name;
	}

	public ResultsType getResultSType()
	{
		return _type;
	}

	public int getReferenceLength()
	{
		return _referenceLength;
	}

	public int getComputedLength()
	{
		return _computedLength;
	}

	public double getMaxAbsDiff()
	{
		return _maxAbsDiff;
	}

	public double getMeanAbsDiff()
	{
		return _meanAbsDiff;
	}

	/** Mean of computed minus reference. */
	public double getMeanDiff()
	{
		return _meanDiff;
	}

	public double getRootMeanSquareDiff()
	{
		return _rootMeanSquareDiff;
	}

	@Override
	public String toString()
	{
		return _name + ": " + _type;
	}
}
