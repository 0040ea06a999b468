/*
 * Holds a frequency curve whose ordinates are given directly or spline-interpolated from plotting
 * positions, not fitted to a distribution, and attaches upper and lower confidence values to it.
 * The frequency grid, in percent, comes from setParameters. Ordinates enter through setOrdinates,
 * which checks their ordering, either directly or by way of interpolateFromPlotPositions. One of
 * two routines then fills the confidence arrays: the general one uses order statistics or
 * bootstrapping over the equivalent years of record, and the volume-duration one uses a normal
 * approximation built from a probability-weighted mean and standard deviation. writeToDss stores
 * the curve and both limits as three paired-data curves.
 */
package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;

import hec.io.PairedDataContainer;

import hec2.gfa.GfaException;
import hec2.gfa.Util;
import hec2.gfa.stats.StandardNormalDistribution;
import hec2.gfa.util.GFAI18n;
import hec2.gfa.util.SplineCurve;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.logging.Logger;

import rma.stats.ConfidenceLimits;
import rma.util.RMAConst;

/**
 * Graphical frequency curve
 */
public class GraphicalFrequencyCurve extends FrequencyCurve {


    private static final Logger LOGGER = Logger.getLogger(GraphicalFrequencyCurve.class.getName());

    /**
     * Smallest accepted frequency in the general confidence routine; any frequency below it is
     * rejected, and the same value is passed to the order-statistics computer.
     */
    private static final double _simplifiedMethodThresholdAEP = 1.e-6;

    /**
     * Used as the sample size by computeGenFreqConfidenceValues; the volume-duration routine uses
     * getNumberEvents instead.
     */
    private int _equivalentYearsOfRecord;

    /**
     * Chooses the method in computeGenFreqConfidenceValues; NONE makes that method return 0 and
     * leave the confidence arrays as they are.
     */
    ConfidenceLimitType _confidenceType =
            ConfidenceLimitType.ORDER_STATISTICS;  //The default Confidence Limit _confidenceType


    public int getEquivalentYearsOfRecord() {
        return _equivalentYearsOfRecord;
    }

    public void setEquivalentYearsOfRecord(int yearsOfRecord) {
        _equivalentYearsOfRecord = yearsOfRecord;
    }


    public void setOrdinatesMissing () {

        // All three arrays are sized to the current frequency grid, so the frequencies must be set
        // first; with no frequencies nothing is reallocated and any old arrays stay.
        int nFreq = getFrequencies().length;
        if (nFreq > 0)
        {
            //Arrays are nFreq in length
            this._computedValue = new double[nFreq];
            this._upperConfidenceValue = new double[nFreq];
            this._lowerConfidenceValue = new double[nFreq];

            //Fill the arrays with a missing value to display to user
            Arrays.fill(this._computedValue, Double.NEGATIVE_INFINITY);
            Arrays.fill(this._upperConfidenceValue, Double.NEGATIVE_INFINITY);
            Arrays.fill(this._lowerConfidenceValue, Double.NEGATIVE_INFINITY);
        }
    }


    public void setOrdinates(double[] ordinates) throws GfaException {

        // Null or empty input returns quietly and keeps any earlier ordinates, whereas a single
        // value throws below.
        if ( (ordinates == null) || (ordinates.length == 0) ) {
            return;
        }

        //Check the values in ordinates are monotonic unless there is a missing flag
        int size = ordinates.length;

        if ( size < 2 ) {
            throw new GfaException("Less than two ordinates in freqency curve");
        }

        // Each defined ordinate is compared only with its immediate predecessor, and for high
        // events the check is skipped when that predecessor is negative infinity, so {500, -inf,
        // 300} passes but {500, 300, 300} throws because 300 is not below 300.
        if ( useHighEvents() ) {

            //High events - we expect a monotonically decreasing curve
            for (int i = 1; i < size; i++) {
                if (ordinates[i] != Double.NEGATIVE_INFINITY) {
                    if (ordinates[i - 1] != Double.NEGATIVE_INFINITY && ordinates[i] >= ordinates[i - 1]) {
                        throw new GfaException("Graphical ordinates are not in decreasing order");
                    }
                }
            }
        }
        else {

            //Low events - we expect a monotonically increasing curve
            for (int i = 1; i < size; i++) {
                if (ordinates[i] != Double.NEGATIVE_INFINITY) {
                    // A missing predecessor needs no special test here, since any finite value is
                    // greater than negative infinity; equal neighbours such as {10, 10} still
                    // throw.
                    if (ordinates[i] <= ordinates[i - 1]) {
                        throw new GfaException("Graphical ordinates are not in increasing order");
                    }
                }
            }
        }


        // store the value array
        this._computedValue = new double[size];

        // The array is copied, so later changes to the caller's array do not alter the stored
        // curve.
        System.arraycopy(ordinates, 0, this._computedValue, 0, size);
    }



    /**
     * Sets the GraphicalFrequencyCurve specific parameters.
     */
    @Override
    void setParameters (FrequencyCurveParameters parameters) {

        // The base settings are applied first, so any of these values the base version also sets
        // are replaced by the graphical ones.
        super.setParameters(parameters);

        setFrequencies(parameters.getGraphicalFrequencies());

        setEquivalentYearsOfRecord(parameters.getGraphicalEquivalentYearsOfRecord());

        setParameterID(parameters.getGraphicalParameterID());

        setDistributionType(DistributionType.NONE);

    }


    void interpolateFromPlotPositions(double [] plotPositions, double [] values) throws GfaException {

        SplineCurve spline = new SplineCurve(plotPositions, values);

        double[] frequencies = getFrequencies();
        int freqCount = frequencies.length;

        double [] ordinates = new double[freqCount];

        for (int i = 0; i < freqCount; i++) {
            // Each grid frequency is read off the spline, so plotPositions must be in the same
            // units as getFrequencies.
            double ordinate = spline.interpolate(frequencies[i], 0);

            // Under a log transform a non-positive ordinate cannot be logged; it is rounded only
            // for the warning text and then stored as NaN, which passes the ordering checks in
            // setOrdinates because every comparison with NaN is false.
            if (useLogTransform() && ordinate <= 0.) {

                ordinate = Util.round(ordinate, getReport().getNumberSignificantDigits());

                Object [] args={ordinate, frequencies[i]};

                String message = GFAI18n.getI18n("Gfa.Warning.InterpolatedOrdinate").format(args);

                getReport().writeWarning(message);

                // warn and continue with a missing ordinate
                ordinate = Double.NaN;
            }
            ordinates[i] = ordinate;

        }

        //setOrdinates sets the computed values used to create the data container to write to dss
        setOrdinates(ordinates);

    }

    /**
     * Returns -1 when a log transform is active and any ordinate is zero, negative or NaN, else 0;
     * without a log transform every array passes.
     */
    private int checkOrdinates(double[] ordinates) {

        // A log transform needs positive, defined ordinates
        if (_useLogTransform) {
            for (int i = 0; i < ordinates.length; i++) {
                if ((ordinates[i] <= 0.) || (Double.isNaN(ordinates[i]))) {
                    return -1;
                }
            }
        }

        return 0;
    }


    /**
     * Computes the
     * upper and lower
     * confidence values for graphical FFA
     * The confidence values array is filled in.
     */
    protected int computeGenFreqConfidenceValues() throws GfaException {
        int status = 0;

        // With no limits requested, returns 0 at once and leaves the confidence arrays untouched.
        if (ConfidenceLimitType.NONE == _confidenceType ) {

            return status;
        }


            double[] frequencies = getFrequencies();
            double[] ordinates = getOrdinates();
            int nYears = getEquivalentYearsOfRecord();


            // At least three ordinates are needed, undefined ones included, or this throws.
            if (ordinates.length<3) {
                String msg= GFAI18n.getI18n("Gfa.Graphical.Error.LessThanThreePoints").getText();
                throw new GfaException(msg);
            }


            int numberValidValues = 0;
            for (int i = 0; i < ordinates.length; i++) {
                if (!RMAConst.isUndefinedValue(ordinates[i])) {
                    numberValidValues++;
                }
            }


            // Compact arrays holding only the defined points, in their original order.
            double[] values = new double[numberValidValues];
            double[] prob = new double[numberValidValues];

            // check for invalid frequency values
            for (int i = 0; i < frequencies.length; i++) {
                // Frequencies are percents: values above 99.999 or below the threshold throw, as
                // does any decrease, while equal neighbours are allowed.
                if (frequencies[i] > 99.999) {
                    String msg = GFAI18n.getI18n("Gfa.Combination.Error.FrequencyTooLarge").format(Double.valueOf(frequencies[i]));
                    throw new GfaException(msg);
                }
                if (frequencies[i] < _simplifiedMethodThresholdAEP) {
                    String msg = GFAI18n.getI18n("Gfa.Combination.Error.FrequencyTooSmall").format(Double.valueOf(frequencies[i]));
                    throw new GfaException(msg);
                }
                if (i >0) {
                    if (frequencies[i-1]>frequencies[i]) {
                        String msg =GFAI18n.getI18n("Gfa.Combination.Error.FrequencyNotMonotonic").getText();
                        throw new GfaException(msg);
                    }
                }
            }

            // fill out the arrays
            int count = 0;
            for (int i = 0; i < ordinates.length; i++) {
                if (!RMAConst.isUndefinedValue(ordinates[i])) {
                    // Percent becomes probability here, e.g. 1.0 percent becomes 0.01, since both
                    // confidence methods take probabilities.
                    prob[count] = frequencies[i] / 100.0;
                    values[count] = ordinates[i];
                    count++;
                }
            }


            PairedValueFunction lowerCurve = null;
            PairedValueFunction upperCurve = null;

            if(ConfidenceLimitType.ORDER_STATISTICS == _confidenceType) {

                // The levels are handed over as the combined curves hand them (1 - level).
                OrderStatisticsComputer computer = new OrderStatisticsComputer(nYears,
                                                                               prob,
                                                                               values,
                                                                               1.0 - this.getLowerConfidenceLevel(),
                                                                               1.0 - this.getUpperConfidenceLevel(),

                                                                               getParameterID(),
                                                                               _simplifiedMethodThresholdAEP);
                // The limits must be computed before the curves are read from the computer.
                computer.computeConfidenceLimits();

                 lowerCurve = computer.getLowerCurve();
                 upperCurve = computer.getUpperCurve();

            }
            else if (ConfidenceLimitType.BOOTSTRAPPING == _confidenceType)
            {
                // Row 0 is used as the lower limit and row 1 as the upper, both paired with the
                // same probabilities on a normal-probability axis.
                double [][] curves = ConfidenceLimits.computeWithEmpirical(prob, values, nYears, getLowerConfidenceLevel(),  getUpperConfidenceLevel());

                lowerCurve = new PairedValueFunction();
                lowerCurve.setArrays(prob, curves[0]);
                lowerCurve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);

                upperCurve = new PairedValueFunction();
                upperCurve.setArrays(prob, curves[1]);
                upperCurve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
            }

            // The result arrays are written in place, not allocated, so they must already be at
            // least as long as frequencies, e.g. from setOrdinatesMissing; undefined ordinates get
            // negative infinity, and defined ones interpolate the limit curves at their
            // probability.
            for (int i = 0; i < frequencies.length; i++) {
                if (RMAConst.isUndefinedValue(ordinates[i])) {
                    _lowerConfidenceValue[i] = Double.NEGATIVE_INFINITY;
                    _upperConfidenceValue[i] = Double.NEGATIVE_INFINITY;
                }
                else {

                    _lowerConfidenceValue[i] = lowerCurve.interpolateY(frequencies[i]/100.0);
                    _upperConfidenceValue[i] = upperCurve.interpolateY(frequencies[i]/100.0);
                }
            }


        return status;
    }

    /**
     * Computes the
     * upper and lower
     * confidence values for graphical FFA
     * The confidence values array is filled in.
     */
    protected int computeVolDurConfidenceValues() throws GfaException {

        double[] frequencies = getFrequencies();
        double[] ordinates = getOrdinates();
        int nFreq = frequencies.length;
        // Fresh arrays are allocated here, so this routine, unlike the general one, needs no
        // earlier sizing.
        _upperConfidenceValue = new double[nFreq];
        _lowerConfidenceValue = new double[nFreq];


        // When the check fails, both limits become NaN and -1 is returned after the warning, with
        // mean and deviation left unchanged.
        if (checkOrdinates(ordinates) < 0) {

            String message = GFAI18n.getI18n("Gfa.Warning.CannotComputeConfidenceLimits").getText();
            getReport().writeWarning(message);


            for (int i = 0; i < nFreq; i++) {
                _upperConfidenceValue[i] = Double.NaN;
                _lowerConfidenceValue[i] = Double.NaN;
            }
            return -1;
        }


        // Both arrays are sorted in place, so any holder of the arrays returned by the getters
        // sees the new order; ordinates are then paired with frequencies by rank, descending for
        // high events and ascending for low.
        if (useHighEvents()) {

            // frequencies increasing, ordinates decreasing
            Arrays.sort(frequencies);

            Arrays.sort(ordinates);

            Util.reverseOrder(ordinates);
        }
        else {

            // frequencies and ordinates increasing
            Arrays.sort(frequencies);
            Arrays.sort(ordinates);

        }
        // compute mean and standard deviation

        double mean = computeMean(frequencies, ordinates);
        this.setMean (mean);

        double stdDev = computeStandardDeviation(mean, frequencies, ordinates);
        this.setStandardDeviation (stdDev);


        // Only the mean and standard deviation are derived here, so the skew is marked undefined.
        this.setSkew(Double.NaN);

        double sd2 = Math.pow(stdDev, 2.0);
        // Sample size comes from the event count, not the equivalent years of record.
        int nYears  = getNumberEvents();
        double upperDeviate = StandardNormalDistribution.getDeviate(getUpperConfidenceLevel());
        double lowerDeviate = StandardNormalDistribution.getDeviate(getLowerConfidenceLevel());
        for (int i = 0; i < nFreq; i++) {
            double x = ordinates[i];

            if (_useLogTransform) {
                x = Util.log10(x);
            }

            double z = (x - mean) / stdDev;
            // Standard error of the quantile: with stdDev 0.2, 50 events and z = 1 it is
            // sqrt(0.0008 + 0.0004), about 0.0346, so a deviate of 1.645 moves the limit about
            // 0.057 units from x.
            double sX = Math.sqrt(sd2 / nYears + (Math.pow(z, 2.0) * sd2) / (2 * nYears));

            double value = x + sX * upperDeviate;

            if (_useLogTransform) {
                // Under a log transform the limits are formed in log10 space and raised back to
                // real units.
                value = Math.pow(10.0, value);
            }

            _upperConfidenceValue[i] = value;


            //  Computing lower confidence limit
            value = x + sX * lowerDeviate;

            if (_useLogTransform) {
                value = Math.pow(10.0, value);
            }

            _lowerConfidenceValue[i] = value;

        }

        return 0;
    }


    /**
     * Probability-weighted average of the curve, in log10 units under a log transform: flat end
     * pieces run from probability 0 or 1 to the first and last points, and trapezoids join the
     * points. With frequencies {10, 50, 90} and ordinates {1, 2, 3} it sums 0.1 + 0.6 + 1.0 + 0.3
     * = 2.0. At least two points are needed, since frequencies[1] is read.
     */
    private double computeMean(double[] frequencies, double[] ordinates) {
        int nPoints = frequencies.length;
        double y2 = 0.0;
        double sum = 0.0;

        // always going to start at 0-100% or 100-0%
        double p1;
        // The direction of the first two frequencies picks the starting bound; because y1 starts
        // as the first ordinate, the first piece is a rectangle.
        if (frequencies[1] > frequencies[0]) {
            p1 = 0.0;
        }
        else {
            p1 = 1.0;
        }
        double y1 = ordinates[0];
        if (_useLogTransform) {
            y1 = Util.log10(y1);
        }

        for (int i = 0; i < nPoints; i++) {
            double p2 = frequencies[i] / 100.0;

            y2 = ordinates[i];
            if (_useLogTransform) {
                y2 = Util.log10(y2);
            }

            sum += 0.5 * (y2 + y1) * Math.abs(p2 - p1);

            p1 = p2;
            y1 = y2;
        }



        // always going to end at 0-100% or 100-0%
        double p2;
        if (frequencies[nPoints - 1] > frequencies[nPoints - 2]) {
            p2 = 1.0;
        }
        else {
            p2 = 0.0;
        }

        // The last piece holds the final ordinate flat out to the far bound.
        sum += y2 * Math.abs(p2 - p1);


        return sum;
    }

    /**
     * Square root of the probability-weighted squared distance of each piece's midpoint value from
     * the mean, using the same pieces as computeMean. For the {10, 50, 90}, {1, 2, 3} example with
     * mean 2, each of the four pieces adds 0.1, giving sqrt(0.4), about 0.632.
     */
    private double computeStandardDeviation(double mean, double[] frequencies, double[] ordinates) {
        int nPoints = frequencies.length;
        double y2 = 0.0;
        double sum = 0.0;

        // always going to start at 0-100% or 100-0%
        double p1;
        if (frequencies[1] > frequencies[0]) {
            p1 = 0.0;
        }
        else {
            p1 = 1.0;
        }
        double y1 = ordinates[0];
        if (_useLogTransform) {
            y1 = Util.log10(y1);
        }

        for (int i = 0; i < nPoints; i++) {
            double p2 = frequencies[i] / 100.0;
            double dp = Math.abs(p2 - p1);

            y2 = ordinates[i];
            if (_useLogTransform) {
                y2 = Util.log10(y2);
            }

            double yAvg = 0.5 * (y1 + y2);
            sum += dp * Math.pow((yAvg - mean), 2.0);

            p1 = p2;
            y1 = y2;
        }

        // always going to end at 0-100% or 100-0%
        double p2;
        if (frequencies[nPoints - 1] > frequencies[nPoints - 2]) {
            p2 = 1.0;
        }
        else {
            p2 = 0.0;
        }
        double dp = Math.abs(p2 - p1);
        double yAvg = y2;
        sum += dp * Math.pow((yAvg - mean), 2.0);


        return Math.sqrt(sum);
    }



    @Override
    public void writeToDss() {

        PairedDataContainer pdc = prepareContainer();

        if (getProbabilityAxisType().equals(AxisScaleType.LOG_PROBABILITY)) {
            pdc.xunits = ""; // don't put in a bad-looking unit
        }

        // SETUP LABELS

        NumberFormat form = NumberFormat.getInstance();
        // At most one fraction digit in the default locale, so a level of 0.95 gives 95 and 0.975
        // gives 97.5.
        form.setMaximumFractionDigits(1);
        pdc.labelsUsed = true;
        pdc.numberCurves = 3;
        pdc.labels = new String[3];
        pdc.labels[0] = "Graphical Curve";
        pdc.labels[1] = form.format(100.0 * _upperConfidenceLevel) + " Percent Confidence Limit";
        pdc.labels[2] = form.format(100.0 * _lowerConfidenceLevel) + " Percent Confidence Limit";


        //PLACE THE ORDINATES

        double[][] yOrdinates = new double[3][];
        // Curve order must match the labels above: computed curve, then upper limit, then lower
        // limit; the arrays are shared, not copied.
        yOrdinates[0] = _computedValue;
        yOrdinates[1] = _upperConfidenceValue;
        yOrdinates[2] = _lowerConfidenceValue;
        pdc.yOrdinates = yOrdinates;


        pdc.fileName = getDssFileName();


        // A nonzero status is only logged; the method neither throws nor returns it.
        int status = DssFileManagerImpl.getDssFileManager().write(pdc);


        if (status != 0) {
            LOGGER.severe("Error writing to DSS with status code " + status + " for record " + pdc.fullName + " in file " + pdc.fileName);
        }


    }


    public ConfidenceLimitType getConfidenceLimitType() {
        return _confidenceType;
    }

    public void setConfidenceLimitType(ConfidenceLimitType type) {
        _confidenceType = type;
    }

}
