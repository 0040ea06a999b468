/* Stand-in for the outside data library (hec.hecmath), written from the program's calls. */
package hec.hecmath;

import hec.heclib.util.HecDouble;
import hec.hecmath.computation.ScalarOperable;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * Math on a data set (a time series or paired data). Each operation leaves this object as it is
 * and returns a new one holding the result.
 */
public abstract class HecMath
{
	/** The missing value marker. */
	public static final double UNDEFINED = TimeSeriesContainer.MISSING;

	/** A math object for a container: {@link TimeSeriesMath} or {@link PairedDataMath}. */
	public static HecMath createInstance(DataContainer dc) throws HecMathException
	{
		HecMath math;
		if (dc instanceof TimeSeriesContainer)
		{
			math = new TimeSeriesMath();
		}
		else if (dc instanceof PairedDataContainer)
		{
			math = new PairedDataMath();
		}
		else
		{
			throw new HecMathException("Only time series and paired data can be used in data math");
		}
		math.setData(dc);
		return math;
	}

	/** Sets the data set (a copy is kept). */
	public abstract void setData(DataContainer dc) throws HecMathException;

	/** The data set held. */
	public abstract DataContainer getData();

	/** A copy of this object, with its data copied. */
	protected abstract HecMath copy();

	/** Applies a function to each valid value (the y values of paired data). */
	protected abstract void apply(ScalarOperable op);

	/**
	 * Pairs the values of this data set (x) with those of another (y): time series at the same
	 * time (or within a buffer of minutes), paired data at the same x ordinate.
	 */
	public abstract HecMath generateDataPairs(HecMath other, double bufferMinutes) throws HecMathException;

	/** Whether a value is neither missing nor NaN or infinite. */
	public static boolean isValid(double value)
	{
		return TimeSeriesContainer.isValid(value);
	}

	/** The base-10 logarithm of each value; values of zero or less become missing. */
	public HecMath log10() throws HecMathException
	{
		HecMath out = copy();
		out.apply(v -> v > 0.0 ? Math.log10(v) : UNDEFINED);
		return out;
	}

	/** Each value put through a function. */
	public HecMath transformWithFunction(ScalarOperable function) throws HecMathException
	{
		HecMath out = copy();
		out.apply(v ->
		{
			double r = function.evaluate(v);
			return Double.isNaN(r) || Double.isInfinite(r) ? UNDEFINED : r;
		});
		return out;
	}

	/** Each value from min through max (inclusive) replaced by a new value. */
	public HecMath replaceValuesInRange(HecDouble min, HecDouble max, HecDouble replacement) throws HecMathException
	{
		double lo = min.value();
		double hi = max.value();
		double r = replacement.value();
		HecMath out = copy();
		out.apply(v -> v >= lo && v <= hi ? r : v);
		return out;
	}

	/**
	 * Screens values: a value below the minimum, above the maximum, or changing from the value
	 * before by more than the change limit becomes missing.
	 *
	 * @param setInvalidToSpecified kept for the call's form; screened values always become missing
	 * @param qualityFlag kept for the call's form
	 */
	public HecMath screenWithMaxMin(double minValue, double maxValue, double changeLimit, boolean setInvalidToSpecified,
		String qualityFlag) throws HecMathException
	{
		HecMath out = copy();
		double[] previous = {Double.NaN};
		out.apply(v ->
		{
			boolean bad = v < minValue || v > maxValue;
			if (!bad && !Double.isNaN(previous[0]) && Math.abs(v - previous[0]) > changeLimit)
			{
				bad = true;
			}
			if (!bad)
			{
				previous[0] = v;
			}
			return bad ? UNDEFINED : v;
		});
		return out;
	}
}
