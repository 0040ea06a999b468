package hec2.gfa.model;

import hec2.gfa.GfaException;
import hec2.gfa.client.GFAMessages;
import hec2.gfa.util.GFAI18n;

import org.apache.commons.math3.special.Beta;

/**
 * Distribution-free confidence limits of a frequency curve from order statistics. The curve is
 * taken to stand for a record of n equivalent years. For the quantile of non-exceedance q, the
 * order statistic of rank r lies above the true quantile with probability
 * 1 - I_q(r, n + 1 - r) (I the regularized incomplete beta); the limit at confidence level c is the
 * curve value at the plotting position r / (n + 1) of the rank r, taken as continuous, above
 * which the true quantile lies with probability c. So a level of 0.95 gives the lower limit and
 * 0.05 the upper one.
 * Flow curves are interpolated in the logarithms of the values, stage curves in the values. A
 * curve of fewer than three points throws a GfaException.
 */
public class OrderStatsLimit
{
	private boolean _isFlow;
	private boolean _isStage;
	private PairedValueFunction _inputCurve;
	private int _equivalentYearsOfRecord;
	private double[] _desiredProbabilities;
	private double _lowerConfidenceLevel;
	private double _upperConfidenceLevel;

	private double[] _probabilities;
	private double[] _values;
	private PairedValueFunction _lowerCurve;
	private PairedValueFunction _upperCurve;

	public OrderStatsLimit()
	{
	}

	public void setIsFlow(boolean isFlow)
	{
		_isFlow = isFlow;
		invalidate();
	}

	public void setIsStage(boolean isStage)
	{
		_isStage = isStage;
		invalidate();
	}

	/**
	 * @param curve the frequency curve; x are exceedance probabilities, y the values
	 */
	public void setInputFrequencyCurve(PairedValueFunction curve)
	{
		_inputCurve = curve;
		invalidate();
	}

	public void setEquivalentYearsOfRecord(int years)
	{
		_equivalentYearsOfRecord = years;
		invalidate();
	}

	/**
	 * @param probabilities the exceedance probabilities the limits are wanted at
	 */
	public void setDesiredProbabilities(double[] probabilities)
	{
		_desiredProbabilities = probabilities;
		invalidate();
	}

	/**
	 * @param level the probability that the true value is above the limit of the lower
	 *        confidence curve
	 */
	public void setLowerConfidenceLevel(double level)
	{
		_lowerConfidenceLevel = level;
		invalidate();
	}

	/**
	 * @param level the probability that the true value is above the limit of the upper
	 *        confidence curve
	 */
	public void setUpperConfidenceLevel(double level)
	{
		_upperConfidenceLevel = level;
		invalidate();
	}

	/**
	 * @return the limits at the upper confidence level, by exceedance probability
	 */
	public PairedValueFunction getUpperConfidenceCurve()
	{
		compute();
		return _upperCurve;
	}

	/**
	 * @return the limits at the lower confidence level, by exceedance probability
	 */
	public PairedValueFunction getLowerConfidenceCurve()
	{
		compute();
		return _lowerCurve;
	}

	/**
	 * @return the exceedance probabilities of the limits
	 */
	public double[] getProbabilities()
	{
		compute();
		return _probabilities;
	}

	/**
	 * @return the frequency curve's values at those probabilities; base-10 logarithms for flow
	 */
	public double[] getValues()
	{
		compute();
		return _values;
	}

	private void invalidate()
	{
		_probabilities = null;
	}

	private void compute()
	{
		if (_probabilities != null)
		{
			return;
		}
		double[] xs = _inputCurve.getXArray();
		double[] ys = _inputCurve.getYArray();
		if (xs == null || ys == null || Math.min(xs.length, ys.length) < 3)
		{
			throw new GfaException(GFAI18n.getI18n(GFAMessages.GFA_ORDERSTATS_ERROR_LESS_THAN_THREE_POINTS).getText());
		}
		double[] desired = _desiredProbabilities != null ? _desiredProbabilities : xs;

		// The curve in percent exceedance on a normal-probability axis, so the interpolation is
		// linear in the normal deviate; flow values are interpolated in their logarithms.
		PairedValueFunction curve = new PairedValueFunction();
		double[] percent = new double[xs.length];
		for (int i = 0; i < xs.length; i++)
		{
			percent[i] = 100.0 * xs[i];
		}
		curve.setArrays(percent, ys);
		curve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
		curve.setYAxisScaleType(useLogValues() ? AxisScaleType.LOGARITHMIC : AxisScaleType.LINEAR);

		int count = desired.length;
		double[] probabilities = desired.clone();
		double[] values = new double[count];
		double[] lower = new double[count];
		double[] upper = new double[count];
		int n = _equivalentYearsOfRecord;
		for (int i = 0; i < count; i++)
		{
			double value = curve.interpolateY(100.0 * probabilities[i]);
			values[i] = useLogValues() ? Math.log10(value) : value;
			lower[i] = limit(curve, probabilities[i], n, _lowerConfidenceLevel);
			upper[i] = limit(curve, probabilities[i], n, _upperConfidenceLevel);
		}

		_values = values;
		_lowerCurve = newCurve(probabilities, lower);
		_upperCurve = newCurve(probabilities, upper);
		_probabilities = probabilities;
	}

	private boolean useLogValues()
	{
		return _isFlow && !_isStage;
	}

	private static PairedValueFunction newCurve(double[] probabilities, double[] values)
	{
		PairedValueFunction curve = new PairedValueFunction();
		curve.setArrays(probabilities, values);
		curve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
		return curve;
	}

	/**
	 * The limit at exceedance probability p for n years at the given level.
	 */
	private static double limit(PairedValueFunction curve, double p, int n, double level)
	{
		if (n < 1 || !(p > 0.0 && p < 1.0) || !(level > 0.0 && level < 1.0))
		{
			return Double.NaN;
		}
		double q = 1.0 - p;
		double size = n + 1.0;
		// I_q(r, n + 1 - r) falls as the rank r rises; find where it is the level.
		double target = level;
		double lo = 1.0e-9;
		double hi = size - 1.0e-9;
		for (int k = 0; k < 200 && hi - lo > 1.0e-12; k++)
		{
			double r = 0.5 * (lo + hi);
			double below = Beta.regularizedBeta(q, r, size - r);
			if (below > target)
			{
				lo = r;
			}
			else
			{
				hi = r;
			}
		}
		double rank = 0.5 * (lo + hi);
		double exceedance = 1.0 - rank / size;
		return curve.interpolateY(100.0 * exceedance);
	}
}
