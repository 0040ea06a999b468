package hec2.gfa.model;

import hec.data.Parameter;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rma.stats.EmpiricalDist;
import rma.stats.confidence.BinomialApproximationOrderStatistics;
import rma.stats.confidence.NormalApproximationOrderStatistics;
import rma.stats.confidence.OrderStatistics;
import rma.util.RMAConst;

/**
 * Class that computes user-desired confidence limits for user specified statistics
 * along a user-specified frequency-flow curve
 *
 */
public class OrderStatisticsComputer {

    /** Equivalent years of record to use for order statistics */
    private final int _equivalentRecordLength;
    /** Probabilities that statistics will be calculated */
    private final double[] _probabilities;
    /** Values associated with the probs that statistics will be calculated */
    private final double[] _values;
    /** Lower confidence limit to compute */
    private final double _lowerConfidenceLimit;
    /** Upper confidence limit to compute */
    private final double _upperConfidenceLimit;
    /** Parameter ID of the input Eqtr */
    private final int _paramId;
    /** Probability below which the simplified confidence limits method is used */
    private final double _simplifiedMethodThreshold;

    /** Lower confidence limit curve  */
    private PairedValueFunction _lowerCurve;
    /** Upper confidence limit curve */
    private PairedValueFunction _upperCurve;


    /**
     * Constructs an OrderStatisticsComputer
     * @param equivalentRecordLength - equivalent years of record
     * @param probs - explicit ordinates of frequency curve
     * @param values - respective values of provided ordinates
     * @param lowerConfidenceLimit - lower limit to compute
     * @param upperConfidenceLimit - upper limit to compute
     * @param paramid - parameter of the input Eqtr
     * @param simplifiedMethodThreshold - if probability is less than this value the simplified method will be used
     */
    public OrderStatisticsComputer(int equivalentRecordLength, double[] probs, double[] values,
                                   double lowerConfidenceLimit, double upperConfidenceLimit,
                                   int paramid, double simplifiedMethodThreshold) {
        _equivalentRecordLength = equivalentRecordLength;
        // The arrays are kept by reference, so a caller changing them before
        // computeConfidenceLimits changes the result.
        _probabilities = probs;
        _values = values;
        _lowerConfidenceLimit = lowerConfidenceLimit;
        _upperConfidenceLimit = upperConfidenceLimit;
        _paramId = paramid;
        _simplifiedMethodThreshold = simplifiedMethodThreshold;
    }

    /**
     * Returns the lower confidence limit curve
     * @return the lower confidence limit curve
     */
    public PairedValueFunction getLowerCurve() {
        return _lowerCurve;
    }

    /**
     * Returns the upper confidence limit curve
     * @return the upper confidence limit curve
     */
    public PairedValueFunction getUpperCurve() {
        return _upperCurve;
    }

    /**
     * Computes order statistics
     */
    public void computeConfidenceLimits(){
        // The undefined check must come first, because an undefined marker would otherwise be
        // judged only by the fewer-than-five rule.
        if(RMAConst.isUndefinedValue(_equivalentRecordLength)){
            String msg = GFAI18n.getI18n("Gfa.Combination.Error.UndefinedYearsOfRecord").getText(); //$NON-NLS-1$
            throw new GfaException(msg);
        }
        else if(_equivalentRecordLength<5){
            String msg = GFAI18n.getI18n("Gfa.Combination.Error.YearsLessThanFive").getText(); //$NON-NLS-1$
            throw new GfaException(msg);
        }
        else{
            //compute confidence limits
            OrderStatsLimit osLimit = computeFullOrderStatistics(_equivalentRecordLength, _probabilities, _values);
            // The replacement loop below writes into these two curves at selected indices, so they
            // must be assigned before it runs.
            _lowerCurve = osLimit.getUpperConfidenceCurve();
            _upperCurve = osLimit.getLowerConfidenceCurve();

            // expensive to do some of the order stats, so use simplification method for probs below threshold
            List<Integer> indicesToReplaceWithSimplification = getIndicesToReplaceWithSimplification(osLimit.getProbabilities());
            if (! indicesToReplaceWithSimplification.isEmpty()) {
                // Every slot is overwritten with its complement, so the copy only allocates the
                // array. For example, 0.01 becomes 0.99.
                double[] probs2 = Arrays.copyOf(osLimit.getProbabilities(), osLimit.getProbabilities().length);
                for (int i = 0; i < probs2.length; i++) {
                    probs2[i] = 1 - osLimit.getProbabilities()[i];
                }
                OrderStatistics os = buildOrderStatistics(osLimit.getValues(), probs2);
                // Limits are computed for all points, but only the indices below the threshold are
                // used.
                double[] upper = os.computeConfidenceLimit(_upperConfidenceLimit, probs2, _equivalentRecordLength);
                double[] lower = os.computeConfidenceLimit(_lowerConfidenceLimit, probs2, _equivalentRecordLength);

                for (Integer index : indicesToReplaceWithSimplification) {
                    // Flow limits are applied as 10 raised to the computed value, so 3.0 becomes
                    // 1000. Stage limits are used as they are. No other parameter reaches here,
                    // because buildOrderStatistics throws first.
                    if (_paramId == Parameter.PARAMID_FLOW) {
                        _lowerCurve.getYArray()[index] = Math.pow(10, lower[index]);
                        _upperCurve.getYArray()[index] = Math.pow(10, upper[index]);
                    } else if (_paramId == Parameter.PARAMID_STAGE) {
                        _lowerCurve.getYArray()[index] = lower[index];
                        _upperCurve.getYArray()[index] = upper[index];
                    }
                }
            }
        }
    }

    /*
     * certain probabilities require expensive order statistics, since these values are at the
     * extremities of the array, use a simplified method for them
     */
    private List<Integer> getIndicesToReplaceWithSimplification (double[] probabilities) {
        List<Integer> retval = new ArrayList<>();
        for (int i = 0; i < probabilities.length; i++) {
            // The comparison is strict: a probability equal to the threshold keeps the full
            // result, and a threshold of 0 selects nothing.
            if (_simplifiedMethodThreshold > probabilities[i]) {
                retval.add(i);
            }
        }
        return retval;
    }
    
    /*
     * builds an instance of the order statistics command based on parameter id
     */
    private OrderStatistics buildOrderStatistics(double[] values, double[] prob) {
        OrderStatistics os;
        // Flow uses the normal approximation and stage the binomial one. Any other parameter id
        // throws a GfaException.
        if(_paramId==Parameter.PARAMID_FLOW)
            os = new NormalApproximationOrderStatistics(new EmpiricalDist(prob, values), false);
        else if(_paramId==Parameter.PARAMID_STAGE)
            os = new BinomialApproximationOrderStatistics(new EmpiricalDist(prob, values));
        else {
            String msg = GFAI18n.getI18n("Gfa.Combination.Error.InvalidOSParameter").getText(); //$NON-NLS-1$
            throw new GfaException(msg);
        }
        return os;
    }

    /**
     * Sets up the order statistics for the given frequency curve
     * @param nYears - years of record equivalent to the frequency curve to be evaluated
     * @param prob - probability values of frequency curve
     * @param values - respective values of frequency curve
     * @return - the configured order statistics limit object
     */
    private OrderStatsLimit computeFullOrderStatistics(int nYears, double[] prob, double[] values){
        //input frequency curve
        PairedValueFunction freqCurve = new PairedValueFunction();
        // The curve is interpolated on a normal-probability x axis.
        freqCurve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
        freqCurve.setArrays(prob, values);

        OrderStatsLimit osLimit = new OrderStatsLimit();

        // An unsupported parameter is rejected here, before any limits are computed.
        if(_paramId==Parameter.PARAMID_FLOW)
            osLimit.setIsFlow(true);
        else if(_paramId==Parameter.PARAMID_STAGE)
            osLimit.setIsStage(true);
        else {
            String msg = GFAI18n.getI18n("Gfa.Combination.Error.InvalidOSParameter").getText(); //$NON-NLS-1$
            throw new GfaException(msg);
        }

        //set analysis parameters
        osLimit.setInputFrequencyCurve(freqCurve);
        osLimit.setEquivalentYearsOfRecord(nYears);
        osLimit.setDesiredProbabilities(prob);
        osLimit.setLowerConfidenceLevel(_lowerConfidenceLimit);
        osLimit.setUpperConfidenceLevel(_upperConfidenceLimit);

        // The smallest plottable probability for n years is 1/(n+1). For example, 99 years gives
        // 0.01, so the curve's smallest probability must not exceed 0.01.
        double minProb = 1./(nYears+1);
        if(minProb<freqCurve.getMinimumX()){
            String msg = GFAI18n.getI18n("Gfa.Combination.Error.OrderStatisticsMinProb").getText(); //$NON-NLS-1$
            throw new GfaException(msg);
        }

        return osLimit;
    }
}
