package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;

import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.FreqCurveData;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

import rma.stats.ContDist;
import rma.stats.EquationSolverBiSearch;
import rma.stats.EquationSolverNewton;
import rma.util.RMAConst;

/**
 * Combined mixed population curve given individual input curves.
 */
public class MixedPopulationCurve extends AbstractCombinedCurve {


    /**
     * Indicates the computed curve needs to be recomputed
     */
    private boolean _isDirty = true;
    /**
     * A map of frequency curves indexed by their names, based on the input tree.
     */
    private Map<String, FreqCurveData> _curves = new HashMap<>();
    /**
     * Holds the computed curve upon request
     */
    private PairedValueFunction _computedCurve;
    /**
     * DSS file containing results
     */
    private String _dssFileName;
    /**
     * User-supplied name of analysis. Used when generating DSS pathname.
     */
    private String _analysisName;
    /**
     * Label and units for plots and tables
     */
    private OutputLabels _outputLabels = new OutputLabels();
    /**
     * Equivalent years of record
     */
    private int _equivalentYearsOfRecord;
    /**
     * Lower confidence values for computed curve
     */
    private double[] _lowerConfidenceValues;
    /**
     * Upper confidence values for computed curve
     */
    private double[] _upperConfidenceValues;
    /**
     * Lower confidence level for computed curve
     */
    private double _lowerConfidenceLevel = .05;
    /**
     * Upper confidence level for computed curve
     */
    private double _upperConfidenceLevel = .95;
    /**
     * DSS Pathname for results
     */
    private String _dssPathname;
    /**
     * Requested frequencies
     */
    private double[] _frequencies;
    /**
     * Computed ordinates
     */
    private double[] _ordinates;
    /**
     * ConfidenceLimitType for computing confidence intervals
     */
    private ConfidenceLimitType _confidenceLimitType = ConfidenceLimitType.ORDER_STATISTICS;
    /**
     * True if computing in log space
     */
    private boolean _useLogTransform;
    /**
     * True if input curves may be extrapolated
     */
    private boolean _performExtrapolation;
    /**
     * Default constructor
     */
    public MixedPopulationCurve() {
        // Allow default constructor
    }
    /**
     * Constructor
     * @param outputLabels Labels for output differ from input, e.g. Flow vs. Exceedance Prob.
     * @param analysisName The name of the analysis
     * @param dssFileName The DSS file for output
     * @param dssPathname The DSS pathname for output
     * @param equivalentYearsOfRecord The equivalent years of record
     * @param curves The input curves, indexed by name
     * @param frequencies Frequencies at which to compute combined curve and confidence intervals
     * @param confidenceLimitType Confidence limit type computation method
     * @param logTransform True if computing in log space
     * @param extrapolate True if input curves may be extrapolated
     */
    public MixedPopulationCurve(OutputLabels outputLabels, String analysisName, String dssFileName, String dssPathname,
                                int equivalentYearsOfRecord, Map<String, FreqCurveData> curves, double[] frequencies,
                                ConfidenceLimitType confidenceLimitType, boolean logTransform, boolean extrapolate) {
        _curves = curves;
        _dssFileName = dssFileName;
        _analysisName = analysisName;
        _outputLabels = outputLabels;
        _equivalentYearsOfRecord = equivalentYearsOfRecord;
        _frequencies = frequencies;
        _confidenceLimitType = confidenceLimitType;
        _useLogTransform = logTransform;
        _performExtrapolation = extrapolate;
        // Must run after _analysisName is assigned, because the generated F part embeds the
        // analysis name.
        setDssPathname(dssPathname);
    }
    /**
     * Copy constructor
     * @param curve The curve to be copied
     */
    public MixedPopulationCurve(MixedPopulationCurve curve) {
        // References are copied, so the map and arrays are shared with the source curve.
        _curves = curve._curves;
        _dssFileName = curve._dssFileName;
        _analysisName = curve._analysisName;
        _outputLabels = curve._outputLabels;
        _isDirty = curve._isDirty;
        _computedCurve = curve._computedCurve;
        _equivalentYearsOfRecord = curve._equivalentYearsOfRecord;
        _lowerConfidenceValues = curve._lowerConfidenceValues;
        _upperConfidenceValues = curve._upperConfidenceValues;
        _dssPathname = curve._dssPathname;
        _frequencies = curve._frequencies;
        _ordinates = curve._ordinates;
        _confidenceLimitType = curve._confidenceLimitType;
        _useLogTransform = curve._useLogTransform;
        _performExtrapolation = curve._performExtrapolation;
        _lowerConfidenceLevel = curve._lowerConfidenceLevel;
        _upperConfidenceLevel = curve._upperConfidenceLevel;
    }
    /**
     * Set the input curves tree
     * @param curves The input curves, indexed by name
     */
    public void setCurves(Map<String, FreqCurveData> curves) {
        _curves = curves;
        _isDirty = true;
    }

    protected PairedValueFunction getComputedCurve() throws GfaException {
        // The result is cached until marked dirty. Only setCurves and setFrequencies set the flag,
        // so changing other settings alone returns the earlier curve.
        if (_isDirty) {
            // No frequencies, or any input without usable data, aborts the compute with an
            // exception instead of producing an empty curve.
            if (_frequencies.length == 0 || !checkInputData()) {
                final String message = "Invalid frequency data for mixed population compute. ";
                throw new GfaException(message);
            }
            _computedCurve = new PairedValueFunction();
            _computedCurve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
            if (_useLogTransform) {
                _computedCurve.setYAxisScaleType(AxisScaleType.LOGARITHMIC);
            } else {
                _computedCurve.setYAxisScaleType(AxisScaleType.LINEAR);
            }
            _computedCurve.setDssFileName(_dssFileName);
            _computedCurve.setDssPathname(getDssPathname());
            String parameterName = _outputLabels.getParameterLabel();
            _computedCurve.setXParameterName(GFAI18n.getI18n("Gfa.Input.Exceedance").getText());
            _computedCurve.setYParameterName(parameterName);
            _computedCurve.setXUnits(GFAI18n.getI18n("Gfa.Input.Percent").getText());
            _computedCurve.setYUnits(_outputLabels.getUnitsLabel());
            // Ordinates line up index by index with _frequencies, and each pair is added as
            // (frequency, ordinate).
            _ordinates = getResultantValues(_frequencies);
            for (int i = 0; i < _ordinates.length; i++) {
                _computedCurve.addPair(_frequencies[i], _ordinates[i]);
            }
            _isDirty = false;
        }
        return _computedCurve;
    }

    /**
     * For the computation to be valid, all inputs need to have valid non-missing data
     * @return True if the data is valid
     */
    private boolean checkInputData() {
        boolean retval = true;
        for (String inputCurve : _curves.keySet()) {
            FreqCurveData curve = _curves.get(inputCurve);
            // Analytical and manual entries are checked through the default curve. Any other entry
            // needs an imported table, or it is invalid. Only the first Y value is tested for
            // being undefined.
            if (curve.isAnalyticalDistEntry() || curve.isManualEntry()) {
                final double[] data = curve.getFrequencyCurveDefault().getIncreasingYArray();
                if (data.length <= 0 || RMAConst.isUndefinedValue(data[0])) {
                    retval = false;
                }
            } else {
                if (!curve.isHasImportedTableModel()) {
                    retval = false;
                } else {
                    final double[] data = curve.getFrequencyCurveImported().getIncreasingYArray();
                    if (data.length <= 0 || RMAConst.isUndefinedValue(data[0])) {
                        retval = false;
                    }
                }
            }
            // Stops at the first invalid curve, since one failure invalidates the whole compute.
            if (!retval) {
                break;
            }
        }
        return retval;
    }

    /**
     * Compute the ordinates for the computed curve
     * @param frequencies Percent exceedance frequencies to compute
     * @return Combined values for the frequencies
     */
    private double[] getResultantValues(double[] frequencies){
        double[] retval = new double[frequencies.length];
        for (int i = 0; i < frequencies.length; i++) {
            retval[i] = getFlowForProbability(frequencies[i]);
        }
        // Without extrapolation, ordinates that fall outside a tabular input curve's Y range are
        // blanked to NaN.
        if (!_performExtrapolation) {
            ensureWithinRange(retval);
        }

        return retval;
    }

    /**
     * Check for extrapolation of input curves and if required, set the corresponding values to missing.
     *
     * @param retval Values to check
     */
    private void ensureWithinRange(double[] retval) {
        for (int i = 0; i < retval.length; i++) {
            if (!Double.isNaN(retval[i])) {
                for (FreqCurveData pvf : _curves.values()) {
                    // Only manual and imported-table curves bound the result. Analytical
                    // distributions are never range-checked here.
                    if (pvf.isManualEntry() && (retval[i] > pvf.getFrequencyCurveDefault().getMaximumY()
                            || retval[i] < pvf.getFrequencyCurveDefault().getMinimumY())) {
                        retval[i] = Double.NaN;
                        // Skips the imported-table check for this curve once the value has already
                        // been blanked.
                        continue;
                    }
                    if (pvf.isUsingImportedTableModel() && (retval[i] > pvf.getFrequencyCurveImported().getMaximumY()
                            || retval[i] < pvf.getFrequencyCurveImported().getMinimumY())) {
                        retval[i] = Double.NaN;
                    }
                }
            }
        }
    }

    /**
     * Computes combined flow for that exceedance probability
     *
     * @param exceedanceProbability Percent Exceedance
     * @return Combined flow for that exceedance probability
     */
    private double getFlowForProbability(double exceedanceProbability) {
        // With no input curves there is nothing to combine, so the result is NaN.
        if (_curves.isEmpty()) {
            return Double.NaN;
        }
        double firstGuess = 0.0;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (FreqCurveData fcd : _curves.values()) {
            PairedValueFunction pvf;
            if (fcd.isAnalyticalDistEntry() || fcd.isManualEntry()) {
                pvf = fcd.getFrequencyCurveDefault();
            } else {
                pvf = fcd.getFrequencyCurveImported();
            }
            // A selected curve that is missing makes the whole ordinate NaN rather than solving
            // with fewer populations.
            if (pvf == null) {
                return Double.NaN;
            }
            
            // Only curves with a defined median add to the first guess, but the sum is still
            // divided by the total number of curves.
            if (!RMAConst.isUndefinedValue(pvf.interpolateY(50.)) && !Double.isNaN(pvf.interpolateY(50.))) {
                firstGuess += pvf.interpolateY(exceedanceProbability) / (double) _curves.size();
            }
            
            // Undefined minimums are skipped so they cannot become the lower bisection bound.
            if (pvf.getMinimumY() < min && !RMAConst.isUndefinedValue(pvf.getMinimumY())) {
                min = pvf.getMinimumY();
            }
            if (pvf.getMaximumY() > max) {
                max = pvf.getMaximumY();
            }
        }
        // The upper bound is widened from the analytical distributions only when every input curve
        // is analytical.
        boolean alterMaxValueForAnalytical = true;
        for (FreqCurveData fcd : _curves.values()) {
            if (!fcd.isAnalyticalDistEntry()) {
                alterMaxValueForAnalytical = false;
            }
        }
        if (alterMaxValueForAnalytical) {
            for (FreqCurveData fcd : _curves.values()) {
                ContDist dist = fcd.getAnalyticalDistribution();
                double val = dist.invCDF(1.0 - exceedanceProbability * 0.001);
                if (val > max) {
                    max = val;
                }
            }
        }
        // Solve getCombinedProbability(x) = exceedanceProbability for x, starting from the
        // averaged first guess, with tolerance 1e-5 and at most 100 iterations.
        double retval = invCDFSolverNewton.newton(exceedanceProbability, firstGuess, 1.E-5, 100);
        // If Newton returns NaN, fall back to bisection over the pooled Y range. The tolerance is
        // 1/100000 of that range, so min 100 and max 100100 give a tolerance of 1.0.
        if (Double.isNaN(retval)) {
            double tol = (max - min) / 100000.;
            retval = invCDFSolverBisection.biSearch(exceedanceProbability, min, max, tol);
        }
        return retval;
    }

    /**
     * Computes combined exceedance probability based on value passed in
     *
     * @param flow Flow for requested probability
     * @return Combined probability
     */
    private double getCombinedProbability(double flow) {
        // Combined exceedance is 1 minus the product of each curve's non-exceedance probability.
        // For example, two curves each exceeded 10% of the time at this flow give 1 - 0.9 * 0.9 =
        // 0.19, returned as 19 percent.
        double intermediateVariable = 1.;

        // An undefined flow yields NaN, which the Newton caller treats as failure.
        if (RMAConst.isUndefinedValue(flow)) {
            return Double.NaN;
        }
        for (FreqCurveData fcd : _curves.values()) {
            // Analytical distributions contribute their CDF, which is already a non-exceedance
            // fraction. Tabular curves below work in percent exceedance, hence the division by
            // 100.
            if (fcd.isAnalyticalDistEntry()) {
                ContDist dist = fcd.getAnalyticalDistribution();
                intermediateVariable *= dist.getCDF(flow);
            }
        }
        double analyticalProduct = intermediateVariable;
        for (FreqCurveData fcd : _curves.values()) {
            if (!fcd.isAnalyticalDistEntry()) {
                PairedValueFunction pvf;
                if (fcd.isManualEntry()) {
                    pvf = fcd.getFrequencyCurveDefault();
                } else {
                    pvf = fcd.getFrequencyCurveImported();
                }
                double interpolatedValue;
                // Outside a tabular curve's range, extrapolation does not interpolate. At or below
                // the curve's minimum, the curve counts as 0% exceedance (factor 1) if analytical
                // curves have already pulled the product below 1, and otherwise as 100% (factor 0,
                // so the combined result becomes 100%). At or above its maximum, it counts as 0%.
                if (_performExtrapolation && pvf.getMinimumY() >= flow) {
                    if (analyticalProduct < 1) {
                        interpolatedValue = 0;
                    } else {
                        interpolatedValue = 100.;
                    }
                } else if (_performExtrapolation && pvf.getMaximumY() <= flow) {
                    interpolatedValue = 0;
                } else {
                    interpolatedValue = pvf.interpolateX(flow);
                }
                intermediateVariable *= (1 - interpolatedValue / 100.);
            }
        }
        double retval = 1.0 - intermediateVariable;

        return retval * 100.;
    }
    /**
     * Newton solver used for computing combined curve values
     */
    private final EquationSolverNewton invCDFSolverNewton = new EquationSolverNewton() {

        @Override
        public double dfdx(double x) {
            double retval = super.dfdx(x);

            // Double.MIN_VALUE is the smallest positive double, so only an exactly zero slope is
            // caught. It becomes NaN so the Newton result comes out NaN and the caller switches to
            // bisection.
            if (Math.abs(retval) < Double.MIN_VALUE) {
                retval = Double.NaN;
            }

            return retval;
        }

        public double f(double x) {
            return getCombinedProbability(x);
        }

    };
    /**
     * Bisection solver used for computing combined curve values
     */
    private final EquationSolverBiSearch invCDFSolverBisection = new EquationSolverBiSearch() {

        public double f(double x) {
            return getCombinedProbability(x);
        }

    };

    @Override
    public ConfidenceLimitType getConfidenceLimitType() {
        return _confidenceLimitType;
    }

    @Override
    public boolean useEquivalentYearsArray() {
        return false;
    }

    @Override
    public int[] getEquivalentYearsOfRecordArray() {
        return new int[0];
    }

    @Override
    public double[] getFrequencies() {
        return _frequencies;
    }

    @Override
    public AbstractCombinedCurve clone() {
        return new MixedPopulationCurve(this);
    }

    // <editor-fold defaultstate="collapsed" desc="Setters and Getters">  
    @Override
    public void setEquivalentYearsOfRecord(int years) {
        _equivalentYearsOfRecord = years;
    }

    @Override
    public int getEquivalentYearsOfRecord() {
        return _equivalentYearsOfRecord;
    }

    @Override
    public void setUseEquivalentYearsArray(boolean b) {
        throw new UnsupportedOperationException("Mixed population analysis currently only supports " 
                + "global equivalent number of years.");
    }

    @Override
    public double[] getLowerConfidenceValues() {
        return _lowerConfidenceValues;
    }

    @Override
    public double[] getUpperConfidenceValues() {
        return _upperConfidenceValues;
    }

    @Override
    public void setLowerConfidenceValues(double[] values) {
        _lowerConfidenceValues = values;
        correctConfidenceIntervals(_lowerConfidenceValues);
    }

    /**
     * Copies NaN gaps from the ordinates into the confidence values, modifying the passed array in
     * place. Ordinates must already be computed and be at least as long as values.
     */
    private void correctConfidenceIntervals(double[] values) {
        for (int i = 0; i < values.length; i++) {
            if (Double.isNaN(getOrdinates()[i])) {
                values[i] = Double.NaN;
            }
        }
    }

    @Override
    public void setUpperConfidenceValues(double[] values) {
        _upperConfidenceValues = values;
        correctConfidenceIntervals(_upperConfidenceValues);
    }

    @Override
    public double getLowerConfidenceLevel() {
        return _lowerConfidenceLevel;
    }

    @Override
    public double getUpperConfidenceLevel() {
        return _upperConfidenceLevel;
    }

    @Override
    public double[] getOrdinates() {
        return _ordinates;
    }

    @Override
    public int getParamID() {
        return Parameter.PARAMID_FLOW;
    }
    
    /**
     * Returns a frequency curve.
     *
     * @return The frequency curve for the analysis.
     */
    public FrequencyCurve getFrequencyCurve() {
        FrequencyCurve retval = new FrequencyCurve();
        
        retval.setComputedOrdinates(getOrdinates());
        retval.setFrequencies(getFrequencies());
        retval.setUpperConfidenceLevel(getUpperConfidenceLevel());
        retval.setLowerConfidenceLevel(getLowerConfidenceLevel());
        retval.setUpperConfidenceValues(getUpperConfidenceValues());
        retval.setLowerConfidenceValues(getLowerConfidenceValues());
        retval.setParameterLabel(_outputLabels.getParameterLabel());
        retval.setUnitsLabel(_outputLabels.getUnitsLabel());
        retval.setParameterName(_outputLabels.getParameterLabel());
        retval.setParameterUnits(_outputLabels.getUnitsLabel());
        
        return retval;
    }

    @Override
    public String getDssPathname() {
        return _dssPathname;
    }

    @Override
    public String getParameterName() {
        return _outputLabels.getParameterLabel();
    }

    @Override
    public String getParameterUnits() {
        return _outputLabels.getUnitsLabel();
    }

    @Override
    public double[] getOrdinateWeights() {
        return null;
    }

    @Override
    public double[] getConfidenceWeights() {
        return null;
    }

    @Override
    public String getCurveName() {
        return _analysisName;
    }

    @Override
    public String getCurveType() {
        return null;
    }

    @Override
    public Map<String, String> getAnalyticalParams() {
        return null;
    }

    @Override
    public String getDssFileName() {
        return _dssFileName;
    }

    @Override
    public void setConfidenceLimitType(ConfidenceLimitType clt) {
        // Not supported
    }

    @Override
    public void setEquivalentYearsOfRecordArray(int[] array) {
        // Not supported
    }

    @Override
    public void setFrequencies(double[] frequencies) {
        _frequencies = frequencies;
        _isDirty = true;
    }

    @Override
    public void setLowerConfidenceLevel(double level) {
        _lowerConfidenceLevel = level;
    }

    @Override
    public void setUpperConfidenceLevel(double level) {
        _upperConfidenceLevel = level;
    }

    @Override
    public void setOrdinates(double[] ordinates) {
        _ordinates = ordinates;
    }

    @Override
    public void setDssFileName(String file) {
        _dssFileName = file;
    }

    @Override
    public void setDssPathname(String dssPathname) {
        // The F part becomes "Mixed Population <analysisName> Computed" using the name current at
        // this call. A later setAnalysisName does not regenerate it.
        _dssPathname = getPathForName(dssPathname, _analysisName + " Computed");
    }

    /**
     * Called to generate a DSS pathname
     * @param dssPathname The original input DSS pathname
     * @param name The name used in the F Part
     * @return The generated DSS pathname
     */
    private String getPathForName(String dssPathname, String name) {
        DSSPathname path = new DSSPathname(dssPathname);
        path.setFPart("Mixed Population " + name);
        return path.getPathname();
    }
    
    @Override
    public void setParameterName(String name) {
        _outputLabels.setParameterLabel(name);
    }

    @Override
    public void setParameterUnits(String units) {
        _outputLabels.setUnitsLabel(units);
    }

    @Override
    protected AxisScaleType getYAxisScaleType() {
        return AxisScaleType.LINEAR;
    }

    @Override
    public PairedDataContainer readFromDss() {
        return null;
    }

    /**
     * Write curve values to DSS
     *
     * @param curveLabel Label from data requirements
     */
    @Override
    public void writeToDss(String curveLabel) throws GfaException {
        // After the parent write, a second record stores the input curves, not the combined one,
        // under the "Input Curves" F part.
        super.writeToDss(curveLabel);
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.fullName = getPathForName(getDssPathname(), getInputFPart()); 
        pdc.xparameter = "Percent Exceedance";
        pdc.yparameter = getParameterName();
        
        pdc.xunits = "Percent";
        pdc.yunits = getParameterUnits();
        // getYAxisScaleType here always returns LINEAR, so ytype is written as "UNT".
        if (getYAxisScaleType().equals(AxisScaleType.LOGARITHMIC)) {
            pdc.ytype = "LOG";
        } else {
            pdc.ytype = "UNT";
        }
        pdc.xtype = "PROB";
        // getComputedCurve may throw GfaException here if the inputs are invalid. Its X values
        // become the shared ordinates for every input curve.
        PairedValueFunction outputCurve = getComputedCurve();
        Map<String, FreqCurveData> curves = getInputCurves();
        pdc.numberCurves = curves.size();
        pdc.labels = new String[curves.size()];
        pdc.labelsUsed = true;
        if (pdc.xOrdinates == null || pdc.xOrdinates.length == 0) {
            pdc.xOrdinates = outputCurve.getXArray();
            pdc.numberOrdinates = pdc.xOrdinates.length;
            pdc.yOrdinates = new double[curves.size()][pdc.numberOrdinates];
        }
        int i = 0;
        // Row i of yOrdinates and labels[i] follow the map's key iteration order.
        for (String curveName : curves.keySet()) {
            FreqCurveData curve = curves.get(curveName);
            pdc.labels[i] = curveName;
            for (int j = 0; j < pdc.numberOrdinates; j++) {
                if (curve.isAnalyticalDistEntry() || curve.isManualEntry()) {
                    if (curve.getFrequencyCurveDefault().isInXRange(pdc.xOrdinates[j])) {
                        pdc.yOrdinates[i][j] = curve.getFrequencyCurveDefault().interpolateY(pdc.xOrdinates[j]);
                    } else {
                        // Frequencies outside an input curve's X range are written as
                        // -Float.MAX_VALUE instead of being extrapolated.
                        pdc.yOrdinates[i][j] = -Float.MAX_VALUE;
                    }
                } else {
                    if (curve.getFrequencyCurveImported().isInXRange(pdc.xOrdinates[j])) {
                        pdc.yOrdinates[i][j] = curve.getFrequencyCurveImported().interpolateY(pdc.xOrdinates[j]);
                    } else {
                        pdc.yOrdinates[i][j] = -Float.MAX_VALUE;
                    }
                }
            }
            i++;
        }
        pdc.storedAsdoubles = true;
        pdc.fileName = getDssFileName();
        final int status = DssFileManagerImpl.getDssFileManager().write(pdc);

        // A nonzero write status fails the write with a GfaException.
        if (status != 0) {
            throw new GfaException("Error writing to DSS with status code " + status + " for record " + pdc.fullName + " in file " + pdc.fileName);
        }
    }

    /**
     * Set the user-supplied name for the analysis
     *
     * @param analysisName User entered name of analysis
     */
    public void setAnalysisName(String analysisName) {
        _analysisName = analysisName;
    }

    /**
     * 
     * @return The map of frequency curves that define the combined curves
     */
    public Map<String, FreqCurveData> getInputCurves() {
        return _curves;
    }

    /**
     * Returns F part portion of pathname for record containing input curves
     *
     * @return F part portion of pathname for record containing input curves
     */
    private String getInputFPart() {
        return "Input Curves " + _analysisName;
    }
    
    /**
     * Returns input curve pathname.
     * @return Input curve pathname.
     */
    @Override
    public String getInputCurvesPathname(){
        return getPathForName(getDssPathname(), getInputFPart());
    }

    @Override
    protected void saveResultContent(Element parent) {
        super.saveResultContent(parent);
        Element e = new Element(INPUT_CURVE_PATH);
        e.addContent(getInputCurvesPathname());
        parent.addContent(e);
    }
    
    public static final String INPUT_CURVE_PATH = "InputCurvePath";
    // </editor-fold>  

    private ContDist getDistFromFCD(FreqCurveData fcd) {
        return fcd.getAnalyticalDistribution();
    }
}
