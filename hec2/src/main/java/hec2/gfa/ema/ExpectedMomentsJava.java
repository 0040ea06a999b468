package hec2.gfa.ema;

import hec2.gfa.GfaException;
import hec2.gfa.model.DataSet;
import hec2.gfa.model.EmaThreshold;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.Report;
import hec2.gfa.model.SampleDistribution;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.analysis.Analysis;
import hec2.gfa.model.sample.EmaFloodDataFull;
import hec2.gfa.model.sample.EmaFloodDataSystematic;
import hec2.gfa.model.sample.Sample;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.gfa.stats.ConfidenceIntervalCalculator;
import hec2.gfa.stats.ExpectedMomentCalculator;
import hec2.gfa.stats.UncertainDistributionCalculator;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.util.SSPUtils;

import rma.stats.Pearson3B17CDist;

public class ExpectedMomentsJava implements UncertainDistributionCalculator{
    
    private Analysis _analysis; // input parameters for the analysis
    private ExpectedMomentCalculator _cm;
    private ExpectedMomentCalculator _cmWeighted;
    private ExpectedMomentCalculator _cmFinal;
    private Pearson3B17CDist _dist;
    private Pearson3B17CDist _distFinal;
    private EmaThreshold _thresholdFull;
    private EmaThreshold _thresholdSystematic;
    private EmaFloodDataFull _dataFull;
    private EmaFloodDataSystematic _dataSystematic;
    private ConfidenceIntervalCalculator _ci;
    private ConfidenceIntervalCalculator _ciSystematic;
    private double _logGbthrsh0;
    private LowOutlierTest _gbType = LowOutlierTest.MultipleGrubbsBeck;
    private double [] _desiredFrequencies; // the percents pq was made from, in input order
    public static final double MINIMUM_FLOW = 1.e-99;
    public static final double LOG_MISSING_FLOW = -80.;
    public static final double MISSING_FLOW = Math.pow(10.,LOG_MISSING_FLOW);
    public static final double LOG_INFINITE_THRESHOLD = 99.;
    public static final double INFINITE_THRESHOLD = Math.pow(10.,LOG_INFINITE_THRESHOLD);
    
    public void fitFrequencyCurve(Analysis analysis, DataSet dataSet,
                                    FrequencyAnalysisInput control){

        _analysis = analysis;
        Sample sample = dataSet.getDataSample();
        EmaData emaData = sample.getEmaData();

        FrequencyCurve curve = dataSet.getSampleFrequencyCurve();

        // the exceedance probabilities we want to evaluate, in reversed order
        double [] pq = getDesiredFrequencyArray(control, curve);

        // the skew parameters we want to use
        double regionalSkew = 0.;
        double regionalSkewMSE = 0.;
        switch (control.getSkewType()) {
            case NONE:
                regionalSkew = 0.;
                regionalSkewMSE = 0.;
                break;
            case REGIONAL:
                regionalSkew = control.getRegionalSkew();
                // The negated MSE is passed on as given; because the Margo step below adds
                // regional record length only for an MSE strictly between 0 and 1.e10, REGIONAL
                // (negative), NONE (0) and STATION (1.e10) never add it.
                regionalSkewMSE = -control.getRegionalSkewMSE();
                break;
            case WEIGHTED:
                regionalSkew = control.getRegionalSkew();
                regionalSkewMSE = control.getRegionalSkewMSE();
                break;
            case STATION:
                regionalSkew = 0.;
                regionalSkewMSE = 1.e10;
        }

        // the low outlier test to use
        if (control.isUseLowOutlierThreshold()) {
            // The floor keeps log10 finite: a threshold of 0 or below becomes 1.e-99, whose log is
            // -99 rather than -Infinity or NaN.
            double gbthrsh0 = Math.max(MINIMUM_FLOW, control.getLowOutlierThreshold());
            _logGbthrsh0 = Math.log10(gbthrsh0);
            // Set on each call, so a later call without a fixed threshold returns to the
            // multiple Grubbs-Beck test.
            _gbType = LowOutlierTest.Fixed;
        } else {
            _logGbthrsh0 = Math.log10(MINIMUM_FLOW);
            _gbType = LowOutlierTest.MultipleGrubbsBeck;
        }

        // the full data and thresholds
        _dataFull = new EmaFloodDataFull(sample, getLogGbthrsh0(), getGbType());
        _thresholdFull = new EmaThreshold(emaData.getLogTl(), emaData.getLogTu());

        // the systematic data only and thresholds
        _dataSystematic = new EmaFloodDataSystematic(sample, getLogGbthrsh0(), getGbType());
        _thresholdSystematic = new EmaThreshold(_dataSystematic.getSample().getEmaData().getLogTl(),
            _dataSystematic.getSample().getEmaData().getLogTu());

        double lowerConfidenceLevel = control.getLowerConfidenceLevel();
        double upperConfidenceLevel = control.getUpperConfidenceLevel();
        // For example, lower 0.95 and upper 0.05 give 0.90, which emaFit and the confidence
        // interval calculators receive as their interval width.
        double confidenceInterval = lowerConfidenceLevel - upperConfidenceLevel;
        // fill the confidence interval calculator for the exceedance
        // probabilities of interest
        emaFit(pq, regionalSkew, regionalSkewMSE, confidenceInterval);

        SampleStatistics stats = dataSet.getSampleStatistics();

        // set the other parameters, which depend on the regional skew method
        stats.setMean(_distFinal.getMean());
        stats.setStandardDeviation(_distFinal.getStdv());
        // The station skew always comes from the at-site fit, even when another skew method is
        // adopted.
        stats.setStationSkew(_dist.getSkew());
        stats.setStationSkewMSE(_cmFinal.getAtSiteSkewMse());
        stats.setRegionalSkew(control.getRegionalSkew());
        SkewType skewType = control.getSkewType();
        switch (skewType) {
            case STATION:
                // STATION replaces the mean and standard deviation set above with the at-site
                // fit's values.
                stats.setMean(_dist.getMean());
                stats.setStandardDeviation(_dist.getStdv());
                stats.setAdoptedSkew(_dist.getSkew());
                break;
            case NONE:
            case REGIONAL:
            case WEIGHTED:
                stats.setWeightedSkew(_distFinal.getSkew());
                stats.setAdoptedSkew(_distFinal.getSkew());
        }
        stats.setSkewType(skewType);
        stats.setNumberHistoricEvents(emaData.getNumberHistoricEvents());
        stats.setNumberSystematicEvents(emaData.getNumberSystematicEvents());
        stats.setNumberMissing(emaData.getNumberMissingEvents());
        stats.setNumberIncompleteMissing(emaData.getNumberMissingEvents());
        stats.setNumberZero(emaData.getNumberZeroEvents());
        stats.setHistoricPeriod(emaData.getHistoricPeriod());

        // A negative count is clamped to zero before anything below uses it.
        if (stats.getNumberHighOutliers() < 0) {
            stats.setNumberHighOutliers(0);
        }

        // update the curve, recompute the expected probability values,
        // and compute the confidence level for the expected probability curve
        double [] frequencies = updateFrequencyCurve(dataSet, curve, pq, confidenceInterval);


        // move results to data
        emaData.setModifiedLogQl(_dataFull.getLowerData().length,
            _dataFull.getLowerData());
        emaData.setModifiedLogQu(_dataFull.getUpperData().length,
            _dataFull.getUpperData());    
        // The modified thresholds receive the unmodified log thresholds unchanged.
        emaData.setModifiedLogTl(emaData.getLogTl().length,
            emaData.getLogTl());
        emaData.setModifiedLogTu(emaData.getLogTu().length,
            emaData.getLogTu());
        emaData.setAtSiteMoments(_cm.getDist().getExpectedMoment());
        emaData.setRegionalMomentsB17Skew(_cmWeighted.getDist().getExpectedMoment());
        emaData.setRegionalMomentsSpecifiedSkew(_cmFinal.getDist().getExpectedMoment());
        emaData.setEmaMseSkew(_cmFinal.getAtSiteSkewMse());
        emaData.setSystematicMseSkew(_cmFinal.getSystematicMSE());
        emaData.setEmaMseCovarianceMatrix(_cmFinal.getEmaMseCovarianceMatrix());
        emaData.setEmaComputedMse(_cmFinal.getEmaComputedMse());


        // Several different estimates of the EMA equivalent record
        // length are computed.

        // First: the at-site skew equivalent record length using EMA
        int numSystematic = emaData.getNumberSystematicEvents();
        int numHistoric = emaData.getNumberHistoricEvents();
        int numLowOutlier = _dataFull.getNumberLowOutlier();
        double asGErl = _cmFinal.getAtSiteSkewErl();
        emaData.setEffectiveRecordLength(asGErl);

        // Second: the equivalent record length combining systematic and
        // historic information, less the low outliers
        double systHistErl = (double)numSystematic + numHistoric - numLowOutlier;
        emaData.setSystematicHistoricalErl(systHistErl);


        // Third: the Cohn, Lane, Baier equivalent record length
        double cohnLaneBaierErl = computeCohnLaneBaierErl(frequencies, numSystematic);
        emaData.setCohnLaneBaierErl(cohnLaneBaierErl);


        // Fourth: the Margo equivalent record length

        // n1: systematic events above the low outlier threshold
        // n2: lower data count, plus the regional skew equivalent record
        // length when a usable regional skew MSE is given
        int n1, n2;
        n1 = _dataFull.getNumberSystematic() - _dataFull.getNumberLowOutlier();
        n2 = _dataFull.getLowerData().length;
        // The regional skew record length is rounded to a whole number of events before it is
        // added to n2.
        if (regionalSkewMSE > 0 && regionalSkewMSE < 1.e10) {
            n2 += (int)Math.round(SSPUtils.computeGSCEq2EquivalentRecordLength(regionalSkew, regionalSkewMSE));
        }
        double margoErl = computeMargoErl(_cmFinal, _ci, pq, confidenceInterval, n1, n2);

        emaData.setMargoErl(margoErl);

        double criticalValue = Math.pow(10., _dataFull.getGbCrit());
        emaData.setGBCriticalValue(criticalValue);
        emaData.setPValues(_dataFull.getGbPValues());
        emaData.setNumberZeroFlowValues(_dataFull.getNumberZeroFlowValues());

        // save the parameters in the sample statistics
        emaData.setEMCalculator(_cmFinal);
        stats.setGBCriticalValue(criticalValue);
        stats.setEmaEstimateMSE(_cmFinal.getAtSiteSkewMse());
        stats.setEquivRecordLength(asGErl);
        stats.setSystHistEquivRecordLength(systHistErl);
        stats.setCohnLaneBaierEquivRecordLength(cohnLaneBaierErl);
        stats.setMargoEquivRecordLength(margoErl);

        // write the EMA data to the report
        Report report = analysis.getReport();
        report.writeEmaData(emaData);

    }

    /**
     * Fills the curve with the fitted distribution and confidence limits.
     * @return the curve frequencies in percent
     */
    private double[] updateFrequencyCurve(DataSet dataSet, FrequencyCurve curve, double[] pq, double confidenceInterval) {
        // update the curve
        int arraySize = pq.length;
        double [] frequencies = new double[arraySize];
        for( int i=0; i<arraySize;i++){
            // pq is stored in reverse, so reversing again restores the input order; with maximum
            // data, pq {0.5, 0.9, 0.99} gives frequencies {1, 10, 50}.
            int j = arraySize - 1 - i;          // ReverseArrayOrder No 1
            // The percents are taken as given: 100(1 - pq) would give 0.2 as 0.20000000000000018.
            if( dataSet.isMaximumData() ){
                frequencies[j] = _desiredFrequencies[j];
            } else {
                frequencies[j] = 100.*pq[i];
            }
        }
        curve.setMean(_distFinal.getMean());
        curve.setStandardDeviation(_distFinal.getStdv());
        curve.setSkew(_distFinal.getSkew());
        curve.setFrequencies(frequencies);
        curve.setComputedOrdinates(_ci.getYp());
        curve.setLowerConfidenceValues(_ci.getCl());
        curve.setUpperConfidenceValues(_ci.getCu());
        curve.setEmaVariance(_ci.getVarEst());
        curve.setIsEMA(true);

        SampleDistribution sampleDistribution =
            SampleDistribution.createPearson317CDistribution(curve.getMean(),
                curve.getStandardDeviation(), curve.getSkew());
        curve.setDistribution(sampleDistribution);
        
        dataSet.computeExpectedProbability(curve, false);

        // Lower and upper levels sit symmetrically about 0.5; an interval of 0.90 gives 0.95 here
        // and 0.05 below. The value is formatted and parsed back so that the stored level equals
        // the text the report shows.
        double value = 0.5 + confidenceInterval / 2.;
        String valueString = Report.formatFraction(value);
        value = Double.parseDouble(valueString);
        curve.setLowerConfidenceLevel(value);
        value = 0.5 - confidenceInterval / 2.;
        valueString = Report.formatFraction(value);
        value = Double.parseDouble(valueString);

        curve.setUpperConfidenceLevel(value);
        return frequencies;
    }

    /**
     * Converts the desired frequencies (percent) to reversed non-exceedance probabilities.
     */
    private double[] getDesiredFrequencyArray(FrequencyAnalysisInput control, FrequencyCurve curve) {
        double [] desiredFrequencies;
        if (control.useDefaultFrequencies()) {
            desiredFrequencies = curve.getFrequencies();
        } else {
            desiredFrequencies =
                control.getNonStandardFrequencyArray();
        }
        _desiredFrequencies = desiredFrequencies;
        int pqSize = desiredFrequencies.length;
        double [] pq = new double[pqSize];
        for (int i=0;i<pqSize;i++){
            // Each percent frequency becomes a non-exceedance probability and the order is
            // reversed: {1, 10, 50} gives {0.5, 0.9, 0.99}.
            int j = pqSize - 1 - i;    // ReverseArrayOrder No 2
            pq[j] = 1.0 - desiredFrequencies[i]/100.;
        }
        return pq;
    }

    /**
     *  compute the Cohn, Lane, Baier equivalent record length
     * @param frequencies
     * @param numSystematic
     * @return the average equivalent record length over the considered floods
     */
    private double computeCohnLaneBaierErl(double[] frequencies, int numSystematic) {
        double sum=0.;
        double cohnLaneBaierErl = 0;
        int counter = 0;
        double systematicVariance[] = _ciSystematic.getVarEst();  // variance for the systematic
        double finalVariance[]      = _ci.getVarEst();            // variance for the final subset
        for (int i=0;i<frequencies.length;i++){
            // do not consider floods having AEP>50%
            if( frequencies[i]<=50.){
                // The systematic record length is scaled by the variance ratio; 30 years with
                // systematic variance 1.5 times the final variance gives 45.
                double aepErl = (double)numSystematic*  // equivalent record length for each AEP flood
                    systematicVariance[i]/finalVariance[i];
                sum += aepErl;
                counter++;
            }
        }
        // Zero is returned when no entry passes the filter.
        if( counter > 0) {
            cohnLaneBaierErl = sum/(double)counter;
        }
        return cohnLaneBaierErl;
    }

    /**
     * Creates the expected moment calculators and the confidence interval
     * calculators for the full and the systematic data.
     * @param pq
     * @param regionalSkew
     * @param regionalSkewMSE
     * @param confidenceInterval
     * @throws GfaException
     */
    public void emaFit(double [] pq, double regionalSkew, double regionalSkewMSE, double confidenceInterval) {
        try {
            double eps;
            eps = confidenceInterval;

                // The systematic calculator feeds only _ciSystematic, which the Cohn, Lane, Baier
                // record length uses.
                ExpectedMomentCalculator cmSystematic = new ExpectedMomentCalculator(
                    _dataSystematic, _thresholdSystematic, null, regionalSkew, regionalSkewMSE,
                    "systematic");

                // _cm must be built first because its distribution is passed into the weighted and
                // final calculators.
                _cm = new ExpectedMomentCalculator(_dataFull, _thresholdFull, null,
                    regionalSkew, regionalSkewMSE, "default");
                _dist = _cm.getDist();
                _cmWeighted = new ExpectedMomentCalculator(
                    _dataFull, _thresholdFull, _dist,
                    regionalSkew, regionalSkewMSE, "weighted");
                _cmFinal = new ExpectedMomentCalculator(
                    _dataFull, _thresholdFull, _dist,
                    regionalSkew, regionalSkewMSE, "final");
                _distFinal = _cmFinal.getDist();

                // used in computing ERLs
             _ciSystematic = new ConfidenceIntervalCalculator(
                _thresholdSystematic, cmSystematic, pq, eps);

                // _ci is assigned last, so a non-null _ci means every field set in this block was
                // assigned.
                _ci = new ConfidenceIntervalCalculator(
                    _thresholdFull, _cmFinal, pq, eps);

        } catch (RuntimeException e) {
            // mask any runtime exceptions as GFA Exceptions
            throw new GfaException(e.getLocalizedMessage(), e);
        }

    }

    /**
     *
     * @param calculator
     * @param cICalculator
     * @param pq
     * @param confidenceInterval
     * @param n1 Number of systematic events above the low outlier threshold, could be zero
     * @param n2 Number of lower data values plus the regional skew equivalent record length
     * @return equivalent record length
     */
    public static double computeMargoErl(ExpectedMomentCalculator calculator,
                                         ConfidenceIntervalCalculator cICalculator,
                                         double [] pq,
                                         double confidenceInterval,
                                         int n1, int n2) {

        // Margo equivalent record length
        double mean = n1;    // default
        double [] frequencies = new double[pq.length];
        int j = frequencies.length;

        for (double v: pq){
            frequencies[j-1] = v;
            j--;           // Reverse the array pq
        }

        // If n1 and n2 are the same then set equivalent record length
        // to that value.
        if (n1==n2) {
            return mean;
        }

        // cap n2 at 500
        if (n2>500) {
            n2=500;
        }
        // n1 may be zero, giving empty arrays for the first set of thresholds.
        double[] xThres1 = new double[n1];
        double[] yThres1 = new double[n1];
        double[] xThres2 = new double[n2];
        double[] yThres2 = new double[n2];
         for (int i=0;i<n1;i++){
            // Every year gets thresholds of -99 to 99 in log space, the LOG_INFINITE_THRESHOLD
            // bounds.
            xThres1[i] = -LOG_INFINITE_THRESHOLD;
            yThres1[i] = LOG_INFINITE_THRESHOLD;
         }
         for (int i=0;i<n2;i++){
             xThres2[i] = -LOG_INFINITE_THRESHOLD;
             yThres2[i] = LOG_INFINITE_THRESHOLD;
         }


        EmaThreshold thresholds1 = new EmaThreshold(xThres1, yThres1);
        EmaThreshold thresholds2 = new EmaThreshold(xThres2, yThres2);

        // Both calculators are copies of the given one with the same 1.e10 arguments; they differ
        // only through the thresholds paired with them below.
        ExpectedMomentCalculator emc1 = new ExpectedMomentCalculator(
            calculator, 1.e10, 1.e10);
        ExpectedMomentCalculator emc2 = new ExpectedMomentCalculator(
            calculator, 1.e10, 1.e10);


        ConfidenceIntervalCalculator ci1 = new ConfidenceIntervalCalculator(
            thresholds1, emc1, pq, confidenceInterval);
        ConfidenceIntervalCalculator ci2 = new ConfidenceIntervalCalculator(
            thresholds2, emc2, pq, confidenceInterval);

        // add over AEP
        double sum=0.;
        int counter = 0;


        double [] varEst1 = ci1.getVarEst();
        double [] varEst2 = ci2.getVarEst();
        double [] varEst  = cICalculator.getVarEst();
        for (int i = 0; i < frequencies.length; i++) {
            // do not consider floods having AEP>50%
            if ( (1.0 - frequencies[i]) <= 0.5) {

                // The result lies between n1 and n2 according to where the fitted variance falls:
                // varEst equal to varEst1 gives n1, and varEst equal to varEst2 gives n1 + (n2 -
                // n1) = n2.
                double aepErl = n1 + varEst2[i]/varEst[i]*
                    ((varEst1[i] - varEst[i])/(varEst1[i] - varEst2[i]))*(n2-n1);
                sum += aepErl;
                counter++;
            }
        }
        if( counter > 0) {
            mean = sum/(double)counter;
        }
        // The average is never reported above n2, which is at most 500 here.
        mean = Math.min(mean,n2);
        return mean;
    }

    /**
     * Computes the confidence interval value for a confidence limit and
     * exceedance probability.
     *
     * @param confidenceLimit confidence limit
     * @param exceedanceProbability exceedance probability
     * @return the confidence interval value
     */
    @Override
    public double evaluate(double confidenceLimit, double exceedanceProbability) {
        return _ci.computeConfidenceInterval(confidenceLimit, exceedanceProbability);
    }

    /**
     * May be called after fitFrequencyCurve.  This is a test for success.
     */
    public boolean computedSuccessfully(){
        // False until emaFit completes, unless a calculator has been set through
        // setConfidenceIntervalCalculator.
        return _ci!= null;
    }
    
    public double getLogGbthrsh0() {
        return _logGbthrsh0;
    }

    public LowOutlierTest getGbType() {
        return _gbType;
    }

    public Analysis getAnalysis() {
        return _analysis;
    }

    public void setConfidenceIntervalCalculator(ConfidenceIntervalCalculator confidenceIntervalCalculator){
        _ci = confidenceIntervalCalculator;
    }

}
