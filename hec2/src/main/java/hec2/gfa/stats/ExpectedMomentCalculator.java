package hec2.gfa.stats;

import hec2.gfa.ema.EmaSpecialFunctions;
import hec2.gfa.model.EmaFloodData;
import hec2.gfa.model.EmaFloodDataType;
import hec2.gfa.model.EmaThreshold;
import hec2.gfa.model.sample.EmaFloodDataFull;
import hec2.gfa.model.sample.EmaFloodDataSystematic;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.util.SSPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.stats.NormalDist;
import rma.stats.Pearson3B17CDist;
import rma.stats.SpecialFunctions;

/**
 *
 *
 * Computes expected moments
 *
 *
 */
public class ExpectedMomentCalculator {

    public static final String SYSTEMATIC_ONLY = "systematic";
    public static final String ATSITE = "default";
    public static final String WEIGHTED = "weighted";  // use weighted skew
    public static final String FINAL = "final";    // same as "weighted" except use appropriate low outlier test for mse
    private EmaFloodData _data;
    private EmaThreshold _threshold;
    private Pearson3B17CDist _distribution;
    private double _atSiteSkew;
    private double _atSiteSkewMse;
    private double _regionalVariance;
    private double _regionalVarianceMse;
    private double _regionalSkew;
    private double _regionalSkewMse;
    private double _atSiteSkewMseSystematic;
    private double _atSiteSkewErl;
    private double[][] _binomialCoefficients;
    private double[][] _nonCentralMoments = null;
    private double[] emaMseCovarianceMatrix; // holds values for 3x3 matrix, with variances on diagonal
    private double emaComputedMse; // Must be equal to emaMseCovarianceMatrix[8], which is variance of 3rd moment (skew)

    public ExpectedMomentCalculator(EmaFloodData data, EmaThreshold emaThreshold, Pearson3B17CDist dist, double regionalSkew, double regionalSkewMse, String mode) {
        // calculate starts iterating from these systematic product moments.
        _distribution = data.getP3InitializedWithSystematicProductMoments();
        _threshold = emaThreshold;
        _data = data;  // data points entered by user

        // Must follow the field assignments above, because setValues reads _threshold and _data.
        // Must precede calculate, which reads the regional skew MSE set here.
        setValues(regionalSkew, regionalSkewMse, dist, mode);

        calculate(mode);

        // A single -99..99 threshold with at least 10 exact systematic values gives the skew MSE
        // of a purely systematic record.
        int numExactSystematicObs = data.getNumberSystematic() - data.getNumberLowOutlier();
        int[] nobs = {Math.max(numExactSystematicObs, 10)};
        // TODO: create accessor to tl/tu
        double[] tl = {-99};
        double[] tu = {99};
        EmaThreshold th = new EmaThreshold(tl, tu, nobs);

        // compute ERL using MSE
        if (dist == null) {
            dist = _distribution;
        }
        _atSiteSkewMseSystematic = mseSkewAll(th, dist, _data.getType());
        // Scales that count by the MSE ratio: 30 values, systematic MSE 0.2 and at-site MSE 0.1
        // give 60. In SYSTEMATIC_ONLY and ATSITE modes the at-site MSE is 1.0, so this is nobs
        // times the systematic MSE.
        _atSiteSkewErl = nobs[0] * (_atSiteSkewMseSystematic / _atSiteSkewMse);
    }

    /**
     * Constructor that makes a copy of another ExpectedMomentCalculator.
     *
     * @param expectedMomentCalculator the expected moment calculation to be copied.
     */
    public ExpectedMomentCalculator(ExpectedMomentCalculator expectedMomentCalculator) {
        // Copy the data
        EmaFloodDataType emaFloodDataType = expectedMomentCalculator.getData().getEmaFloodDataType();
        // Only SYST and FULL data can be copied; any other type throws.
        switch (emaFloodDataType) {
            case SYST:
                _data = new EmaFloodDataSystematic(expectedMomentCalculator.getData());
                break;
            case FULL:
                _data = new EmaFloodDataFull(expectedMomentCalculator.getData());
                break;
            default:
                throw new IllegalArgumentException("Unknown emaFloodDataType: " + emaFloodDataType.toString());
        }

        // Copy the threshold
        _threshold = new EmaThreshold(expectedMomentCalculator.getThreshold());

        // Create a new distribution
        _distribution = new Pearson3B17CDist(
                expectedMomentCalculator.getDist().getMean(),
                expectedMomentCalculator.getDist().getStdv(),
                expectedMomentCalculator.getDist().getSkew());

        // Copy the MSE values
        _atSiteSkewMse = expectedMomentCalculator.getAtSiteSkewMse();
        _regionalVarianceMse = expectedMomentCalculator.getRegionalVarianceMse();
        _regionalSkewMse = expectedMomentCalculator.getRegionalSkewMse();

        _regionalVariance = expectedMomentCalculator.getRegionalVariance();
        _regionalSkew = expectedMomentCalculator.getRegionalSkew();
        _atSiteSkewMseSystematic = expectedMomentCalculator.getSystematicMSE();
        // The binomial coefficient array below is shared with the source rather than copied.
        // At-site skew, covariance matrix and EMA MSE are not carried over, so their getters
        // return 0 or null, and calculate is not rerun.
        _atSiteSkewErl = expectedMomentCalculator.getAtSiteSkewErl();

        // Copy the binomial coefficients
        _binomialCoefficients = expectedMomentCalculator.getBinomialCoefficients();
    }

    /**
     * Constructor that copies an ExpectedMomentCalculator and replaces the
     *  regional skew values.
     *
     * NOTE: The underlying data is the same (not a copy).
     *
     * @param expectedMomentCalculator the calculator to be copied.
     * @param regionalSkew the skew to set in the new calculator.
     * @param regionalSkewMse the skew MSE to set in the new calculator.
     */
    public ExpectedMomentCalculator(
            ExpectedMomentCalculator expectedMomentCalculator,
            double regionalSkew, double regionalSkewMse) {

        // Copy the data
        _data = expectedMomentCalculator.getData();

        // Copy the threshold
        _threshold = new EmaThreshold(expectedMomentCalculator.getThreshold());

        // Create a new distribution
        _distribution = new Pearson3B17CDist(
                expectedMomentCalculator.getDist().getMean(),
                expectedMomentCalculator.getDist().getStdv(),
                expectedMomentCalculator.getDist().getSkew());

        // Copy the MSE values, replacing skew value
        _atSiteSkewMse = expectedMomentCalculator.getAtSiteSkewMse();
        _regionalVarianceMse = expectedMomentCalculator.getRegionalVarianceMse();
        // The moments are not recomputed with the new regional skew; the distribution and ERL keep
        // the source's values.
        _regionalSkewMse = regionalSkewMse;

        _regionalVariance = expectedMomentCalculator.getRegionalVariance();
        _regionalSkew = regionalSkew;
        _atSiteSkewMseSystematic = expectedMomentCalculator.getSystematicMSE();
        _atSiteSkewErl = expectedMomentCalculator.getAtSiteSkewErl();

        // Copy the binomial coefficients
        _binomialCoefficients = expectedMomentCalculator.getBinomialCoefficients();
    }

    /**
     * Set values for regional skew, MSE of skew, regional variance and MSE of the variance.
     * Note that regional variance is 1 and the value used for the mse of variance is -999.
     * @param regionalSkew value for regional skew
     * @param regionalSkewMse value for regional Skew MSE
     * @param dist a p3 distribution
     * @param mode run-mode: ExpectedMomentCalculator.ATSITE, ExpectedMomentCalculator.SYSTEMATIC_ONLY ExpectedMomentCalculator.WEIGHTED, ExpectedMomentCalculator.FINAL
     * 		ATSITE = "default"
     * 		SYSTEMATIC_ONLY = "systematic"
     * 		WEIGHTED = "weighted"  // use weighted skew
     * 		FINAL = "final"    // same as "weighted" except use appropriate low outlier test for mse
     */
    public void setValues(double regionalSkew, double regionalSkewMse, Pearson3B17CDist dist, String mode) {
        double regSD = 1.0;
        // In WEIGHTED and FINAL modes this makes the variance MSE 4 * 1 * -999 = -3996.
        double regSDmse = -999.0;
        _regionalVariance = Math.pow(regSD, 2.0);
        _regionalSkew = regionalSkew;
        // An unrecognized mode sets no MSE or at-site field, leaving them at their defaults.
        if (SYSTEMATIC_ONLY.equals(mode) || ATSITE.equals(mode)) {
            _regionalVarianceMse = -99.0;
            _regionalSkewMse = -99.0;
            _atSiteSkew = 99.0;
            _atSiteSkewMse = 1.0;
        } else if (WEIGHTED.equals(mode)) {
            _regionalVarianceMse = 4.0 * _regionalVariance * regSDmse;
            _regionalSkewMse = regionalSkewMse;
            _atSiteSkew = dist.getSkew();
            _atSiteSkewMse = mseSkewAll(_threshold, dist, LowOutlierTest.MultipleGrubbsBeck);
            emaMseCovarianceMatrix = computeMseEmaCovarianceMatrix(_threshold, dist);
            // Index 8 is row 2, column 2 of the row-major matrix, which is the skew variance.
            emaComputedMse = emaMseCovarianceMatrix[8];

        } else if (FINAL.equals(mode)) {
            _regionalVarianceMse = 4.0 * _regionalVariance * regSDmse;
            _regionalSkewMse = regionalSkewMse;
            // determine low outlier test to use for mse skew
            LowOutlierTest test = LowOutlierTest.MultipleGrubbsBeck; // default to MultipleGrubbsBeck
            // Without data, the Multiple Grubbs-Beck test is kept.
            if (_data != null) {
                test = _data.getType();
                if (test != LowOutlierTest.MultipleGrubbsBeck || _data.getGbKLow() == 0.0) {
                    test = LowOutlierTest.Fixed; // Multiple Grubbs-Beck is kept only when a nonzero K-value is set
                }
            }

            _atSiteSkew = dist.getSkew();
            _atSiteSkewMse = mseSkewAll(_threshold, dist, test);
            emaMseCovarianceMatrix = computeMseEmaCovarianceMatrix(_threshold, dist);
            emaComputedMse = emaMseCovarianceMatrix[8];

        }
    }

    /**
     * Calculate adjusted moments of Pearson 3 distribution that reflect an EMA analysis of not only systematic peaks
     * but also censored and interval data given by lower and upper bounds.
     *
     * PROCEDURE: Iterating calculation until convergence is reached.
     *   Each iteration updates the moments (mean, variance, skew) from the data and the current moments,
     *   weights the skew with the regional skew according to the regional skew MSE,
     *   and then limits the skew (see adjustMoments).
     *
     * PRECONDITIONS:
     *   Initialized moments must be in _distribution before call is made to calculate expected moments
     * POSTCONDITIONS:
     *   Mean, variance and skew are calculated and stored in _distribution.
     */
    protected void calculate(String mode) {
        final double epsilon = 0.0000000001;
        final int maxIter = 3000;
        double gRatio;
        double[] momsNew;  // mu (mean) = momsNew[0], variance = momsNew [1], gamma (skew) = momsNew[2]

        // Powers of the variance that make each squared change scale-free: the mean change is
        // divided by the variance, the variance change by the variance squared, and the skew
        // change is left unscaled. With the 10^i divisor, the three terms weigh 1, 1/10 and 1/100.
        int[] IDEF = {1, 2, 0};

        int iteration = 0;
        List<List<Double>> paramsList = new ArrayList<List<Double>>();
        double deltaUnsigned, deltaUnsignedPrev = -1.0;
        // Must run before the loop, because updateMoment reads these coefficients.
        computeBinomialCoefficients();
        while (iteration < maxIter) {
            double[] moms, postMoms;
            iteration++;

            moms = _distribution.getExpectedMoment();

            double[] singleMomentUpdate = updateMoment(moms, _regionalSkew, _regionalSkewMse);
            // Counts every observation, exact or censored.
            double s_n = _data.getLowerData().length; // number of observations

            SSPUtils.computeGSCSkewMse(getAtSiteSkew(), s_n);

            // calculating at site equivalent years
            SSPUtils.computeGSCEq2EquivalentRecordLength(_regionalSkew, _regionalSkewMse);
            double erlAtSite = SSPUtils.computeGSCEq2EquivalentRecordLength(getAtSiteSkew(), getAtSiteSkewMse());

            // equivalent record length of the regional skew relative to the at-site skew
            double gcRatio = SSPUtils.computeGSCEq16EquivalentRecordLength(erlAtSite, getAtSiteSkewMse(), _regionalSkewMse);
            double sR_n = SSPUtils.computeGSCSkewMse(_regionalSkew, s_n);
            gRatio = s_n * (sR_n / _regionalSkewMse);

            // Weight the gamma (skew) by the size of the sample for the data and the equivalent record length of the regional skew.
            // Note: if the regional skew MSE is negative (and above -98) then simply set regional skew
            if (_regionalSkewMse < 0 && _regionalSkewMse > -98.0) {
                // The MSE also carries a mode code. A value between -98 and 0 forces the regional
                // skew. The -99 set for SYSTEMATIC_ONLY and ATSITE, a zero, or 1e10 and above
                // leave the data skew unweighted.
                singleMomentUpdate[2] = _regionalSkew;
            } else if (_regionalSkewMse > 0 && _regionalSkewMse < 10000000000.0) {
                // Weighted by record length. For example, regional skew 0.2 with gcRatio 50 and
                // data skew -0.1 with s_n 50 gives (10 - 5) / 100 = 0.05.
                singleMomentUpdate[2] = ((_regionalSkew * gcRatio) + (singleMomentUpdate[2] * s_n)) / (s_n + gcRatio);
            }

            momsNew = singleMomentUpdate;

            // limit the skew of the updated moments
            postMoms = adjustMoments(momsNew);

            _distribution.setCentralMoment(postMoms[0], Math.sqrt(postMoms[1]), postMoms[2]); // setCentralMoment takes in mu, sigma (note: it takes in square root of variance), gamma

            // Collect the moments of the current distribution
            final List<Double> preMoments = _distribution.getExpectedMomentList();
            paramsList.add(preMoments);

            // Check for convergence
            deltaUnsigned = 0.0d;
            for (int i = 0; i < 3; i++) {
                deltaUnsigned += Math.pow(moms[i] - postMoms[i], 2) / Math.pow(postMoms[1], IDEF[i]) / Math.pow(10,
                        i);
            }

            // The loop stops only once the weighted change is at most epsilon and no smaller than
            // the previous change. Because deltaUnsignedPrev starts at -1, a first pass already
            // within epsilon ends the loop. If it never converges, the loop ends after maxIter
            // passes and keeps the last moments.
            if (deltaUnsigned <= epsilon && deltaUnsigned >= deltaUnsignedPrev) {
                break;
            }
            deltaUnsignedPrev = deltaUnsigned;
        }
    }

    /**
     * Calculates and sets the Binomial Coefficients only need to calculate
     * these once as they will be the same for all Iterations fills the
     * _binomialCoefficients array with the binomial coefficients
     */
    private void computeBinomialCoefficients() {
        int X = 3; // This only works for the Pearson III
        // Entry [i][j] is C(i+1, j+1) for j < i, giving [1][0] = 2, [2][0] = 3 and [2][1] = 3. Row
        // 0 stays zero and is never read.
        _binomialCoefficients = new double[X][X]; // calculate array once here instead of with each iteration
        for (int i = 1; i < X; i++) {
            for (int j = 0; j < i; j++) {
                _binomialCoefficients[i][j] = SpecialFunctions.binomialCoefficient(i + 1, j + 1);
            }
        }
    }

    /**
     * Returns diagonal entry kmom of the EMA covariance of mean, variance and skew, computed on a
     * zero-mean copy of dist with thresholds shifted to match.
     */
    static double mseEma(EmaThreshold threshold, Pearson3B17CDist dist, int kmom) {

        // Only moments 0 to 2 exist; any other kmom returns 0.
        if ((kmom > 2) || (kmom < 0)) {
            return 0;
        }

        int numThresh = threshold.getNumThresh();
        double[] tl = threshold.getTLCompressed();
        double[] tu = threshold.getTUCompressed();

        double[] cm = dist.getExpectedMoment();
        // for skews near zero, the MSE is computed at -skewmin and +skewmin and combined
        double skewmin = 0.06324555;
        // adjust from the mean
        double[] cm2 = new double[3];
        double[] tl2 = new double[numThresh];
        double[] tu2 = new double[numThresh];

        cm2[0] = 0.0;
        cm2[1] = cm[1];
        cm2[2] = cm[2];

        // build a new distribution equivalent to the current one but with mean of 0
        Pearson3B17CDist adjDist = new Pearson3B17CDist(cm2[0], Math.sqrt(cm2[1]), cm2[2]);
        // Thresholds are shifted by the same mean so they line up with the zero-mean distribution.
        for (int i = 0; i < numThresh; i++) {
            tl2[i] = tl[i] - cm[0];
            tu2[i] = tu[i] - cm[0];
        }

        // build a new threshold, adjusted to the guessed mean
        EmaThreshold adjThreshold = new EmaThreshold(tl2, tu2, threshold.getNobs());
        int nthresh_in = adjThreshold.getNumThresh();
        int[] nIn = adjThreshold.getNobs();
        double[] tlIn = adjThreshold.getTL();
        double[] tuIn = adjThreshold.getTU();

        double retVal;
        // Near zero skew, the covariance is evaluated at -skewmin and +skewmin instead of at the
        // actual skew, and the two results are combined with weight w.
        if (Math.abs(cm2[2]) > skewmin) {
            double[] s_cm = VarianceCalculationFunctions.calculateCovariance(nthresh_in, nIn, tlIn, tuIn, adjDist);
            // Index kmom * 4 picks the diagonal of the row-major 3x3 matrix: 0 for mean, 4 for
            // variance, 8 for skew.
            retVal = s_cm[(kmom * 3) + (kmom)];
        } else {
            // Only the local zero-mean copy's skew changes; dist itself keeps its skew.
            adjDist.setSkew(-skewmin);
            double[] s_cm = VarianceCalculationFunctions.calculateCovariance(nthresh_in, nIn, tlIn, tuIn, adjDist);
            double neg = s_cm[(kmom * 3) + (kmom)];
            adjDist.setSkew(skewmin);
            double[] s_cm2 = VarianceCalculationFunctions.calculateCovariance(nthresh_in, nIn, tlIn, tuIn, adjDist);
            double pos = s_cm2[(kmom * 3) + (kmom)];
            double w = (skewmin - cm[2]) / (2.0 * skewmin);
            retVal = w * neg + (1 - w) * pos;
        }
        return retVal;
    }

    /**
     * Computes the 3x3 full covariance matrix of the Mean, Variance, and Skew
     */
    static double[] computeMseEmaCovarianceMatrix(EmaThreshold threshold, Pearson3B17CDist dist) {

        int numThresh = threshold.getNumThresh();
        double[] tl = threshold.getTLCompressed();
        double[] tu = threshold.getTUCompressed();

        double[] cm = dist.getExpectedMoment();

        double skewmin = 0.06324555;

        // adjust from the mean
        double[] cm2 = new double[3];
        double[] tl2 = new double[numThresh];
        double[] tu2 = new double[numThresh];

        cm2[0] = 0.0;
        cm2[1] = cm[1];
        cm2[2] = cm[2];

        // build a new distribution equivalent to the current one but with mean of 0
        Pearson3B17CDist adjDist = new Pearson3B17CDist(cm2[0], Math.sqrt(cm2[1]), cm2[2]);
        for (int i = 0; i < numThresh; i++) {
            tl2[i] = tl[i] - cm[0];
            tu2[i] = tu[i] - cm[0];
        }

        // build a new threshold, adjusted to the guessed mean
        EmaThreshold adjThreshold = new EmaThreshold(tl2, tu2, threshold.getNobs());
        int nthresh_in = adjThreshold.getNumThresh();
        int[] nIn = adjThreshold.getNobs();
        double[] tlIn = adjThreshold.getTL();
        double[] tuIn = adjThreshold.getTU();

        if (Math.abs(cm2[2]) > skewmin) {
            return VarianceCalculationFunctions.calculateCovariance(nthresh_in, nIn, tlIn, tuIn, adjDist);
        } else {

            adjDist.setSkew(-skewmin);
            double[] s_cm = VarianceCalculationFunctions.calculateCovariance(nthresh_in, nIn, tlIn, tuIn, adjDist);
            adjDist.setSkew(skewmin);
            double[] s_cm2 = VarianceCalculationFunctions.calculateCovariance(nthresh_in, nIn, tlIn, tuIn, adjDist);
            double w = (cm[2] + skewmin) / (2.0 * skewmin);
            double[] baseCovarianceMatrix = new double[s_cm.length];
            for(int i = 0; i < baseCovarianceMatrix.length; i++){
                baseCovarianceMatrix[i] = w * s_cm2[i] + (1 - w) * s_cm[i];
            }

            return baseCovarianceMatrix;
        }

    }

    public static double mseSkewAll(EmaThreshold threshold, Pearson3B17CDist dist, LowOutlierTest type) {
        double mse;

        //get nobs
        int n = 0;
        // n is the observation total over all thresholds.
        for (int i = 0; i < threshold.getNumThresh(); i++) {
            n += (threshold.getNobs())[i];
        }

        double skew = dist.getSkew();

        if (LowOutlierTest.Fixed == type) {
            // At most 150 observations enter the bias adjustment. The ratio of computeB17BMse to
            // the EMA skew MSE for one fully systematic threshold then rescales the EMA skew MSE
            // of the real thresholds.
            int[] adj = {Math.min(n, 150)};
            //TODO: create accessor to tl/tu
            double[] tl = {-99.0};
            double[] tu = {99};
            EmaThreshold th = new EmaThreshold(tl, tu, adj);
            double biasAdj = SSPUtils.computeB17BMse(skew, adj[0]) / mseEma(th, dist, 2);
            mse = biasAdj * mseEma(threshold, dist, 2);
        } else if (LowOutlierTest.MultipleGrubbsBeck == type) {
            // Multiple Grubbs-Beck applies the formula directly to the total count.
            mse = SSPUtils.computeB17BMse(skew, n);
        } else {
            // Any other test logs an error and returns -1 as the MSE.
            Logger.getLogger(ExpectedMomentCalculator.class.getName()).log(Level.SEVERE, "Error in MSE Skew -- unavailable check for Outlier Test: ", type);
            mse = -1;
        }
        return mse;
    }

    /**
     * Calculate MSE of Skew from skew and equivalent systematic record length
     *
     * @param skew  (Gamma)
     * @param n skew equivalent systematic record length
     * @return MSE skew
     */
    public static double mseSkew(double skew, double n) {

        // Piecewise in |skew|. For skew 0.5 and n 40, a = -0.29 and b = 0.81, so the MSE is
        // 10^(-0.29 - 0.81 * log10 4) ≈ 0.167. n must be positive.
        double a = Math.abs(skew) <= 0.9 ? -0.330 + 0.08 * Math.abs(skew) : -0.52 + 0.30 * Math.abs(skew);

        double b = Math.abs(skew) <= 1.5 ? 0.94 - 0.26 * Math.abs(skew) : 0.55;

        // compute expected MSE given a, b, skew and n
        return Math.pow(10, a - b * Math.log(n / 10) / Math.log(10));


    }

    double[] adjustMoments(double[] moments) {
        double[] ql = _data.getLowerData();
        // ql must hold at least one value.
        double xMax = ql[0];
        double initialSkew = moments[2];
        double sk141 = -1.41;
        double skxmax;
        double[] retArr = moments.clone();
        boolean lskewXmax = true;
        if (lskewXmax && initialSkew < 0.0) {
            for (int i = 1; i < ql.length; i++) {
                if (ql[i] > xMax) {
                    xMax = ql[i];
                }
            }
            // For a negative skew, the fitted upper bound mean - 2σ/skew must not fall below the
            // largest lower bound, and this is the skew at which it equals xMax. For example, σ =
            // 0.2 and xMax - mean = 0.5 give -0.8, so a skew of -1.2 is raised to -0.8.
            skxmax = -2.0 * Math.sqrt(moments[1]) / (xMax - moments[0]);
        } else {
            skxmax = sk141;
        }

        // The result never drops below -1.41, and a positive skew passes through unchanged.
        retArr[2] = Math.max(skxmax, Math.max(initialSkew, sk141));
        return retArr;
    }

    /**
     * Computes updated central moments (mean, variance, skew) from the data
     * and the previous moments.
     *
     * @param momsOld the previous moments (mean, variance, skew)
     * @return the updated moments (mean, variance, skew)
     */
    private double[] updateMoment(double[] momsOld, double regionalSkew, double regionalSkewMse) {
        double[] ql = _data.getLowerData();
        double[] qu = _data.getUpperData();
        int i, j, k, n = ql.length;
        double sum, mean;
        int nc = 0; // number of exact observations
        double beta = _distribution.getBeta();
        double tau = _distribution.getTau();
        double alpha = _distribution.getAlpha();
        double[] momsNew = new double[3]; // this is the momsNew centMoms
        double[] sExact = new double[3]; // exact moments
        double[] sCensored = new double[3]; // censored moments

        // initialize nonCentralMoments 2D array of size (the nobs), (the 3 moments)
        if (_nonCentralMoments == null) { // only initialize once so this can be efficiently reused with each iteration of expected moments calculation
            // Sized from the first call's observation count, so the lower and upper data must keep
            // the same length on every later iteration.
            _nonCentralMoments = new double[n][3];
        } else { // fill array with zeros to avoid creating another 2D array each iteration
            // Rows must be zeroed because momentPearson3 adds into them.
            for (i = 0; i < n; i++) {
                for (j = 0; j < 3; j++) {
                    _nonCentralMoments[i][j] = 0.0;
                }
            }
        }
        mean = 0;
        for (i = 0; i < n; i++) {

            if (ql[i] == qu[i]) {
                // nc = number of exact events
                nc++;
            }

            // reuse the moments of the previous observation when the bounds are the same
            if (i > 0 && ql[i] == ql[Math.max(0, i - 1)] && qu[i] == qu[Math.max(0, i - 1)]) {
                // Only consecutive duplicate bounds are reused, so repeated intervals save work
                // only when they are adjacent.
                _nonCentralMoments[i][0] = _nonCentralMoments[i - 1][0];
                _nonCentralMoments[i][1] = _nonCentralMoments[i - 1][1];
                _nonCentralMoments[i][2] = _nonCentralMoments[i - 1][2];
            } else {
                momentPearson3(beta, tau, alpha, ql[i], qu[i], _nonCentralMoments[i], momsOld, 3);
            }
            mean += _nonCentralMoments[i][0];

        }
        mean = mean / (double) n;

        for (i = 1; i < 3; i++) {
            sExact[i] = 0;
            sCensored[i] = 0;

            for (j = 0; j < n; j++) {
                if (ql[j] == qu[j]) {
                    sExact[i] += Math.pow(ql[j] - mean, i + 1);
                } else {
                    sum = _nonCentralMoments[j][i] + Math.pow(-mean, i + 1);
                    for (k = 0; k < i; k++) {
                        // Binomial expansion of E[(X - mean)^(i+1)] from the non-central moments.
                        // Column k holds the (k+1)th moment and its coefficient is C(i+1, k+1).
                        sum += _binomialCoefficients[i][k] * _nonCentralMoments[j][k] * Math.pow(-mean, (i - k));
                    }
                    sCensored[i] += sum;
                }
            }

        }


        // bias corrected
        double nBiasCorrFactor = (double) nc;
        // The bias factors count only exact observations and need at least three of them to stay
        // finite. For 20 exact values, c2 = 20/19 ≈ 1.053 and c3 = 400/342 ≈ 1.170. The divisor
        // below is still the total count n, censored values included.
        double c2 = nBiasCorrFactor / (nBiasCorrFactor - 1.0);
        double c3 = Math.pow(nBiasCorrFactor, 2) / ((nBiasCorrFactor - 1.0) * (nBiasCorrFactor - 2));
        // variance computation
        double variance = (c2 * sExact[1] + sCensored[1]) / n;
        double skew = (c3 * sExact[2] + sCensored[2]) / (n * Math.pow(variance, 1.5));

        momsNew[0] = mean;
        momsNew[1] = variance;
        momsNew[2] = skew;

        return momsNew;
    }

    /**
     * Computes the non-central moments of the Pearson III distribution between xl and xu
     * and adds them to nc_moms.
     *
     * @param beta (Gamma function scale parameter)
     * @param tau (Gamma function location parameter)
     * @param alpha (Gamma function shape parameter)
     * @param xl (lower threshold)
     * @param xu (upper threshold)
     * @param nc_moms array to which the computed moments are added
     * @param moms_old (moments usually updated for each iteration)
     * @param num number of moments to compute
     */
    public static void momentPearson3(double beta, double tau, double alpha,
            double xl, double xu, double nc_moms[], double[] moms_old, int num) {

        double mu = moms_old[0];
        double s = Math.sqrt(moms_old[1]);
        double g = moms_old[2];

        NormalDist nd = new NormalDist(); // pre-calculate general normal distribution

        double zl = EmaSpecialFunctions.whlp2z((xl - mu) / s, g);
        // Clamping keeps infinite or huge bounds finite before the normal CDF and PDF are taken.
        zl = Math.max(-1.0E20, Math.min(1.0E20, zl));
        double zu = EmaSpecialFunctions.whlp2z((xu - mu) / s, g);
        zu = Math.max(-1.0E20, Math.min(1.0E20, zu));
        double cdfu = nd.getCDF(zu);
        double cdfl = nd.getCDF(zl);

        // With no probability between the bounds, the moments become those of a point at whichever
        // bound is nearer the mean. This overwrites nc_moms instead of adding to it.
        if (cdfu == cdfl) {
            double dfdiff = Math.abs(xl - mu) - Math.abs(xu - mu);

            if (dfdiff > 0) {
                xl = xu; // use the bound nearest the mean
            }

            for (int i = 0; i < num; i++) {
                nc_moms[i] = Math.pow(xl, i + 1);
            }
            return;
        }

        // combine Wilson-Hilferty results with Pearson III results
        // The weights change along a cosine curve as the absolute skew moves between T1 and T2
        double T1 = 0.0007;
        double T2 = 0.002;
        // Blend weights. An |g| at or below T1 uses only the normal-polynomial result (dam = 1),
        // and one at or above T2 uses only the gamma result (dam = 0). For |g| = 0.00135, rL = 0.5
        // and each result gets half.
        double rL = Math.max(0.0, (Math.abs(g) - T1) / (T2 - T1));
        double dam;
        if (rL >= 1.0) {
            dam = 0.0;
        } else {
            dam = (1 + Math.cos(3.14159265359 * rL)) / 2.0;
        }
        double dbm = 1.0 - dam;

        // With size 37 and b at 13 rows, num can be at most 12, since b needs num + 1 rows and 3 *
        // num + 1 columns.
        double[] Amat = new double[37];
        Arrays.fill(Amat, 0.0);
        double[] Bmat = new double[37];
        Arrays.fill(Bmat, 0.0);

        double[] fp = new double[37]; // scaled moments from the incomplete gamma function
        if (dbm > 0) {
            for (int j = 1; j <= num; j++) {
                fp[0] = 1.0;
                // Gamma moments are scaled by beta^j, and the inner loop expands (tau + beta*Y)^j
                // binomially with them. Each fp[j] is filled before a later j reads it.
                fp[j] = EmaSpecialFunctions.incompleteGammaFrac(alpha, beta, tau, xu, xl, j) * Math.pow(beta, j);
                Bmat[j - 1] = fp[j];
                for (int i = 0; i <= j - 1; i++) {
                    Bmat[j - 1] += SpecialFunctions.binomialCoefficient(j, i) * Math.pow(tau, j - i) * fp[i];
                }

            }
        }

        if (dam > 0) {
            // Here is the Wilson-Hilferty method.

            double pdfu = nd.getPDF(zu);
            double pdfl = nd.getPDF(zl);

            // expected values of powers of z between zl and zu
            ArrayList<Double> EzArray = new ArrayList<Double>();
            EzArray.add(1.0);
            EzArray.add((-pdfu + pdfl) / (cdfu - cdfl));

            double zu1, zl1;
            // A bound with no probability beyond it adds no pdf term, so its power is taken at 0
            // rather than at the clamped ±1e20.
            if (cdfu < 1.0) {
                zu1 = zu;
            } else {
                zu1 = 0.0;
            }

            if (cdfl > 0.0) {
                zl1 = zl;
            } else {
                zl1 = 0.0;
            }
            for (int i = 2; i <= 3 * num; i++) {
                // Truncated standard normal recurrence that gives E[z^i] from E[z^(i-2)]. It runs
                // to 3 * num because each power of x is that power of a cubic in z.
                double addVal = (-Math.pow(zu1, i - 1) * pdfu + Math.pow(zl1, i - 1) * pdfl) / (cdfu - cdfl) + (i - 1) * EzArray.get(i - 2);
                EzArray.add(addVal);
            }

            double[] a = new double[4];
            double[][] b = new double[13][37];
            for (int i = 0; i < b.length; i++) {
                Arrays.fill(b[i], 0.0);
            }
            double[] Fbvec = new double[37];
            // Coefficients of the cubic that maps z to the standardized variate (x - mu) / s. Row
            // i+1 of b holds the coefficients of its (i+1)th power, built by convolution with a,
            // and Fbvec holds the expected values.
            a[0] = -g * (3888.0 - 108.0 * Math.pow(g, 2.0) + Math.pow(g, 4.0)) / 23328.0;
            a[1] = Math.pow(1.0 - Math.pow(g, 2.0) / 36.0, 2.0);
            a[2] = g / 6.0 * (1.0 - Math.pow(g, 2.0) / 36.0);
            a[3] = Math.pow(g, 2.0) / 108.0;
            b[0][0] = 1;
            Fbvec[0] = 1;
            for (int i = 0; i < num; i++) {
                Fbvec[i + 1] = 0;
                for (int j = 0; j <= 3 * (i + 1); j++) {
                    for (int i2 = Math.max(0, j - 3 * i); i2 <= Math.min(j, 3); i2++) {
                        b[i + 1][j] += b[i][j - i2] * a[i2];
                    }
                    Fbvec[i + 1] += b[i + 1][j] * EzArray.get(j);
                }
            }

            for (int i = 0; i < num; i++) {
                // Binomial expansion of (mu + s*Y)^(i+1) turns the standardized moments into
                // non-central ones.
                Amat[i] = Math.pow(s, i + 1) * Fbvec[i + 1];
                for (int j = 0; j <= i; j++) {
                    Amat[i] += SpecialFunctions.binomialCoefficient(i + 1, j) * Math.pow(mu, i + 1 - j) * Math.pow(s, j) * Fbvec[j];
                }

            }
        } else {
            Arrays.fill(Amat, 0.0);
        }
        for (int j = 0; j < num; j++) {
            // Accumulates, so the caller must pass a zeroed nc_moms.
            nc_moms[j] += dbm * Bmat[j] + dam * Amat[j];
        }
    }

    /**
     * Converts central moments (mean, variance, skew) to P3 distribution parameters.
     *
     * @param moments the central moments (mean, variance, skew)
     * @return P3 distribution parameters alpha, beta, tau in an array, or null if the skew is zero.
     */
    public static double[] convertCentralMomentToP3(double[] moments) {
        double[] list;
        Double alpha, beta, tau;

        if (moments[2] == 0.0) {
            // A zero skew has no finite shape parameter.
            return null;
        }

        list = new double[3];

        // For example, mean 3, variance 0.04 and skew 0.5 give alpha 16, beta 0.05 and tau 2.2.
        // beta takes the sign of the skew.
        alpha = 4.0 / (moments[2] * moments[2]);
        list[0] = alpha;
        beta = Math.sqrt(moments[1] / alpha);
        if (moments[2] < 0.0) {
            beta = -beta;
        }
        list[1] = beta;
        tau = moments[0] - alpha * beta;
        list[2] = tau;
        return list;
    }

    public Pearson3B17CDist getDist() {
        return _distribution;
    }

    public double getAtSiteSkew() {
        return _atSiteSkew;
    }

    public double getAtSiteSkewMse() {
        return _atSiteSkewMse;
    }

    public double getSystematicMSE() {
        return _atSiteSkewMseSystematic;
    }

    public double getAtSiteSkewErl() {
        return _atSiteSkewErl;
    }

    public double getRegionalSkew() {
        return _regionalSkew;
    }

    public double getRegionalSkewMse() {
        return _regionalSkewMse;
    }

    public void setRegionalVarianceMse(double v) {
        _regionalVarianceMse = v;
    }

    public double getRegionalVarianceMse() {
        return _regionalVarianceMse;
    }

    public EmaFloodData getData() {
        return _data;
    }

    public EmaThreshold getThreshold() {
        return _threshold;
    }

    public double getRegionalVariance() {
        return _regionalVariance;
    }

    public void setRegionalVariance(double rS2) {
        _regionalVariance = rS2;
    }

    /**
     * @return the _binomialCoefficients
     */
    public double[][] getBinomialCoefficients() {
        return _binomialCoefficients;
    }

    /**
     * @param binomialCoefficients the _binomialCoefficients to set
     */
    public void setBinomialCoefficients(double[][] binomialCoefficients) {
        this._binomialCoefficients = binomialCoefficients;
    }

    /**
     * @return 3x3 full covariance matrix array, with variances on diagonal. Represents covariance between Mean, Variance and Skew
     */
    public double[] getEmaMseCovarianceMatrix() {
        return emaMseCovarianceMatrix;
    }

    public double getEmaComputedMse() {
        return emaComputedMse;
    }

}
