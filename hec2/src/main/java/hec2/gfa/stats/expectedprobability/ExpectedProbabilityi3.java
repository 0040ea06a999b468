/*
 * Builds an i-3 expected-probability curve by averaging exceedance probability over confidence
 * limits. Flows from the value provider are tabulated on a grid of confidence limits by annual
 * exceedance probabilities. The keys are moved to standard normal variates, the flows to log10,
 * and the flows are resampled onto 100 evenly spaced bins. For each bin, the AEPs across the
 * confidence limits are integrated and turned back into a normal variate. compute then reads the
 * requested frequencies off that curve. getWarnings reports flags that only compute sets, so it is
 * meaningful only after compute.
 */
package hec2.gfa.stats.expectedprobability;

import hec2.gfa.stats.UncertainDistributionCalculator;
import hec2.gfa.util.DoubleArrayUtilities;
import hec2.gfa.util.DoubleInterpolationTable;
import hec2.gfa.util.GFAI18n;
import hec2.gfa.util.NumericalIntegration;

import rma.stats.NormalDist;

public class ExpectedProbabilityi3 implements ExpectedProbabilityComputer
{
	/**
	 * The i-3 curve is truncated at annual exceedance probabilities at or below this value.
	 */
	private static final double MINAEP = 1e-6;
	/**
	 * The confidence-limit grid runs from high to low. It is the first key of the flow table and
	 * the integration variable in integrateTrapezoidal.
	 */
	private final double _confidenceLimits[] = {
	    0.9999,
	    0.999,
	    0.99,
	    0.98,
	    0.975,
	    0.95,
	    0.925,
	    0.9,
	    0.875,
	    0.85,
	    0.825,
	    0.8,
	    0.75,
	    0.7,
	    0.65,
	    0.6,
	    0.55,
	    0.5,
	    0.45,
	    0.4,
	    0.35,
	    0.3,
	    0.25,
	    0.2,
	    0.175,
	    0.15,
	    0.125,
	    0.1,
	    0.075,
	    0.05,
	    0.025,
	    0.02,
	    0.01,
	    0.001,
	    0.0001
	};

	/**
	 * The ascending AEP grid supplies the second key of the flow table.
	 */
	private final double _annualExceedanceProbabilities[] = {
	    1e-12,
	    2e-12,
	    5e-12,
	    1e-11,
	    2e-11,
	    5e-11,
	    1e-10,
	    2e-10,
	    5e-10,
	    1e-9,
	    2e-9,
	    5e-9,
	    1e-8,
	    2e-8,
	    5e-8,
	    1e-7,
	    2e-7,
	    5e-7,
	    1e-6,
	    2e-6,
	    5e-6,
	    1e-5,
	    2e-5,
	    5e-5,
	    1e-4,
	    2e-4,
	    5e-4,
	    0.001,
	    0.002,
	    0.005,
	    0.01,
	    0.02,
	    0.05,
	    0.1,
	    0.2,
	    0.5,
	    0.8,
	    0.9,
	    0.95,
	    0.99
	};

	private static final int NUMBER_OF_BINS = 100;
	private double _logFlowOrdinates[];
	/**
	 * recomputeOrdinates fills this with one normal variate of expected non-exceedance per
	 * log-flow bin. It pairs index by index with _logFlowOrdinates.
	 */
	private final double _aepZOrdinates[] = new double[NUMBER_OF_BINS];
	private static final NormalDist STANDARD_NORMAL = new NormalDist();
	private boolean _tableNeedsRecompute = true;
	private DoubleInterpolationTable _flowMap = null;
	private DoubleInterpolationTable _aepMap = null;
	private UncertainDistributionCalculator _valueProvider;
	private double[] _exceedanceProbabilities;
	private boolean _curveTruncatedDueToSmallAEP = false;
	private boolean _nonMonotonicCL = false;
	public ExpectedProbabilityi3(UncertainDistributionCalculator valueProvider,double[] exceedanceProbabilitiesInPercent)
	{
		/*
		 * Exceedance probabilities are specified in percent, i.e. the chance in percent
		 * that a flow or stage will be exceeded in a given year.
		 */

		_valueProvider = valueProvider;
		/*
		 * Converts probability in percent to probability.
		 */
		_exceedanceProbabilities = new double[exceedanceProbabilitiesInPercent.length];
		// Each percent is divided by 100, so 1.0 percent becomes 0.01.
		DoubleArrayUtilities.arrayFunctionalFill(x -> x / 100.0,exceedanceProbabilitiesInPercent,_exceedanceProbabilities);
	}

	@Override
	public double[] compute()
	{
		if(_tableNeedsRecompute){
			recomputeOrdinates();
		}
		return computeFlowsForSpecifiedFrequencies();
	}

	private double[] computeFlowsForSpecifiedFrequencies()
	{
		double[] retval = new double[_exceedanceProbabilities.length];
		for(int i = 0;i< retval.length;i++) {
			// A requested AEP p is mapped to the non-exceedance variate invCDF(1-p), so p = 0.01
			// gives about 2.326. That variate is then interpolated on the z-to-log-flow curve.
			retval[i] = DoubleArrayUtilities.interpolatePairedArrays(
                STANDARD_NORMAL.invCDF(1.0 - _exceedanceProbabilities[i]), _aepZOrdinates, _logFlowOrdinates);
        }
        // Log10 flows are turned back into flows by raising 10 to each value.
        DoubleArrayUtilities.arrayTransform(x -> Math.pow(10.0,x), retval);
		trimExceedanceProbabilitiesOutOfBounds(retval);
		return retval;
	}

	private void trimExceedanceProbabilitiesOutOfBounds(double[] retval)
	{
		for (int i = 0; i < retval.length; i++) {
			// Values at or below 1e-6 become NaN and set the truncation flag. For example, a
			// requested 0.0001 percent becomes 1e-6 and is cut.
			if(_exceedanceProbabilities[i] <=MINAEP) {
				retval[i] = Double.NaN;
				_curveTruncatedDueToSmallAEP = true;
			}
		}
	}

	private void recomputeOrdinates()
	{
		buildFlowTable();
		transformKeysToZvariate();


		// Log10 is applied to the table entries after the key transforms, so the binning and
		// interpolation below work on log flows.
		_flowMap.scalarTableTransformation(Math::log10);
		fillOutInterpolatedLogFlowBins();
		buildAEPtable();
		transformToProbabilitySpace();
		_aepMap.transformAxis(x-> Math.pow(10.0,x), DoubleInterpolationTable.Axis.X);

		// For each flow bin, the AEPs across the confidence limits are integrated by
		// integrateTrapezoidal, giving the expected AEP stored in _aepZOrdinates.
		_aepMap.columnSummary(ExpectedProbabilityi3::integrateTrapezoidal,_aepZOrdinates);

		// Integrated exceedance probabilities are converted to non-exceedance probabilities.
		DoubleArrayUtilities.arrayTransform(x->1.0-x,_aepZOrdinates);

		// Non-exceedance probabilities are converted to standard normal variates.
		DoubleArrayUtilities.arrayTransform(STANDARD_NORMAL::invCDF,_aepZOrdinates);
	}

	private void transformToProbabilitySpace()
	{
		// The table entries are normal variates of non-exceedance. getCDF followed by 1-x turns
		// them back into exceedance probabilities before integration.
		_aepMap.scalarTableTransformation(STANDARD_NORMAL::getCDF);
		_aepMap.transformAxis(STANDARD_NORMAL::getCDF, DoubleInterpolationTable.Axis.Y);
		_aepMap.scalarTableTransformation(x-> 1.0 - x);
		_aepMap.transformAxis(x-> 1.0 - x, DoubleInterpolationTable.Axis.Y);
	}

	private void buildAEPtable()
	{
		double[] flows = DoubleArrayUtilities.copyArray(_logFlowOrdinates);
		_aepMap = new DoubleInterpolationTable(flows,_confidenceLimits,new double[_logFlowOrdinates.length][_confidenceLimits.length]);
		_aepMap.functionalTableDefinition( (cl,flow) ->
			_flowMap.interpolateY(flow, cl));
	}

	private void fillOutInterpolatedLogFlowBins()
	{
		// Creates 100 evenly spaced log flows between the flow table's minimum and maximum, which
		// serve as the curve's flow bins.
		_logFlowOrdinates = DoubleArrayUtilities.linearInterpolationFill(NUMBER_OF_BINS,_flowMap.getMin(),_flowMap.getMax());
	}

	private void transformKeysToZvariate()
	{
		// Confidence limits become normal variates, and each AEP becomes the variate of its
		// non-exceedance 1-AEP; for example, AEP 0.01 maps to about 2.326.
		_flowMap.transformAxis(STANDARD_NORMAL::invCDF,DoubleInterpolationTable.Axis.X);
		_flowMap.transformAxis(x-> 1.0 - x,DoubleInterpolationTable.Axis.Y);
		_flowMap.transformAxis(STANDARD_NORMAL::invCDF,DoubleInterpolationTable.Axis.Y);
	}

	private void buildFlowTable()
	{
		_flowMap = new DoubleInterpolationTable(_confidenceLimits,_annualExceedanceProbabilities,
				new double[_confidenceLimits.length][_annualExceedanceProbabilities.length]);
		_flowMap.functionalTableDefinition(_valueProvider::evaluate);
		// Columns are forced to decrease, using the argument 0.5. The returned flag feeds the
		// BoundsNotMonotonic warning.
		_nonMonotonicCL =_flowMap.enforceMonotonicallyDecreasingColumns(0.5);
	}

	/**
	 * The first and last points are repeated, so n inputs give n+2 points. The repeated ends add
	 * zero-width segments, so {0.9,0.5,0.1} becomes {0.9,0.9,0.5,0.1,0.1} with the same area.
	 */
	private static double integrateTrapezoidal(double[] cl, double[] aep){

		double[] x = new double[cl.length + 2];
		double[] y = new double[cl.length + 2];
		x[0] = cl[0];
		y[0] = aep[0];

		x[x.length-1] = cl[cl.length-1];
		y[y.length-1] = aep[aep.length-1];

		for(int i=1;i<x.length-1;i++)
		{
			x[i] = cl[i-1];
			y[i] = aep[i-1];
		}

		return NumericalIntegration.trapezoidal(x,y);
	}
    @Override
    public String getWarnings() {
		String retval ="";
        if(_curveTruncatedDueToSmallAEP){
            retval = retval + GFAI18n.getI18n("Gfa.I3.Warning.SmalleAEP").getText();
        }
		// The newline is added only after the small-AEP text. An empty result therefore means
		// neither flag was set.
		if(_curveTruncatedDueToSmallAEP){
			retval = retval +"\n";
		}
		if(_nonMonotonicCL){
			retval = retval + GFAI18n.getI18n("Gfa.I3.Warning.BoundsNotMonotonic").getText();
		}
		return retval;
    }
}
