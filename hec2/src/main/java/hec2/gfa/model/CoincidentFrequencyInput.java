/*
 * Holds the settings of a coincident frequency analysis on top of the common analysis input. These
 * are the DSS source file, whether variable A is given as one marginal frequency curve or as a
 * list of conditional curves, the frequency-index table, the response curves, the output
 * frequencies and the y-axis scale. The copy constructor gives the new object its own copies of
 * the curves, table, lists and user frequencies. The list getters and the marginal-curve getter
 * create empty objects on first use, so callers can add to them directly. getFrequencies returns
 * either the fixed default percentages or the user-specified ones, according to a flag.
 */
package hec2.gfa.model;

import java.util.ArrayList;
import java.util.List;

public class CoincidentFrequencyInput extends AnalysisInput {

    private String _dssFileName;
    /**
     * The marginal and conditional flags are kept mutually exclusive by their setters; both may be
     * false, which is the starting state.
     */
    private boolean _isMarginal;
    private boolean _isConditional;
    private OutputLabels _variableALabels;
    private PairedValueFunction _marginalFrequencyCurve;
    private List<PairedValueFunction> _conditionalFrequencyCurveList;
    private CFFrequencyIndexTable _frequencyIndexTable;
    private List<ResponseCurve> _responseCurveList;
    private boolean _useStandardFrequencies;
    /**
     * Read only when _useStandardFrequencies is false, and may stay null.
     */
    private double[] _userSpecifiedFrequencies;

    private AxisScaleType _yAxisScale;

    /**
     * Default frequency percentages to use
     */
    private static final double[] _defaultFrequencies = {
        0.2, 0.5, 1.0, 2.0, 5.0, 10.0, 20.0, 50.0, 80.0, 90.0, 95.0, 99.0
    };

    public CoincidentFrequencyInput() {

        // Set defaults
        _isMarginal = false;
        _isConditional = false;
        _useStandardFrequencies = true;
        // Curves, lists, the table and the file name start as null here and are created by the
        // lazy getters or set by callers.
        _yAxisScale = AxisScaleType.LINEAR;
    }

    public CoincidentFrequencyInput(CoincidentFrequencyInput input) {
        super(input);

        _isMarginal = input._isMarginal;
        _isConditional = input._isConditional;
        _dssFileName = input._dssFileName;
        // The labels come through the getter, which creates them on the source if missing, and the
        // same labels object is then held by both inputs.
        _variableALabels = input.getVariableALabels();
        _yAxisScale = input._yAxisScale;

       	// The marginal curve, the table, each conditional curve and each response curve are copied
       	// through their own copy constructors; a null source field stays null here, to be created
       	// lazily later.
       	if (input._marginalFrequencyCurve != null) {
            _marginalFrequencyCurve = new PairedValueFunction(input._marginalFrequencyCurve);
        }

        if (input._frequencyIndexTable != null) {
            _frequencyIndexTable = new CFFrequencyIndexTable(input._frequencyIndexTable);
        }

        if (input._conditionalFrequencyCurveList != null) {
            int count = input._conditionalFrequencyCurveList.size();
            _conditionalFrequencyCurveList = new ArrayList<>();

            for (int i = 0; i < count; ++i) {
                _conditionalFrequencyCurveList.add(
                        new PairedValueFunction(input._conditionalFrequencyCurveList.get(i)));
            }
        }

        if (input._responseCurveList != null) {
            int count = input._responseCurveList.size();
            _responseCurveList = new ArrayList<>();

            for (int i = 0; i < count; ++i) {
                _responseCurveList.add(new ResponseCurve(input._responseCurveList.get(i)));
            }
        }

        _useStandardFrequencies = input._useStandardFrequencies;

        if (input._userSpecifiedFrequencies != null) {
            int length = input._userSpecifiedFrequencies.length;
            _userSpecifiedFrequencies = new double[length];
            System.arraycopy(input._userSpecifiedFrequencies, 0, _userSpecifiedFrequencies, 0, length);
        }
    }

    public boolean isMarginal() {
        return _isMarginal;
    }

    public void setIsMarginal(boolean marginal) {
        _isMarginal = marginal;
        // Turning marginal on turns conditional off, but turning it off leaves conditional as it
        // was.
        if (marginal) {
            _isConditional = false;
        }
    }

    public boolean isConditional() {
        return _isConditional;
    }

    public void setIsConditional(boolean conditional) {
        _isConditional = conditional;
        if (conditional) {
            _isMarginal = false;
        }
    }

    @Override
    public String getDssFileName() {
        return _dssFileName;
    }

    public void setDssFileName(String dssFileName) {
        _dssFileName = dssFileName;
    }

    public CFFrequencyIndexTable getFrequencyIndexTable() {
        return _frequencyIndexTable;
    }

    public void setFrequencyIndexTable(CFFrequencyIndexTable frequencyIndexTable) {
        _frequencyIndexTable = frequencyIndexTable;
    }

    public OutputLabels getVariableALabels() {
        if (_variableALabels == null) {
            _variableALabels = new OutputLabels();
        }
        return _variableALabels;
    }

    public void setVariableALabels(OutputLabels _variableALabels) {
        this._variableALabels = _variableALabels;
    }

    public PairedValueFunction getMarginalFrequencyCurve() {
        if (_marginalFrequencyCurve == null) {
            _marginalFrequencyCurve = new PairedValueFunction();
            // A newly created marginal curve gets a normal-probability x axis, to suit its
            // percent-exceedance abscissa.
            _marginalFrequencyCurve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
        }
        return _marginalFrequencyCurve;
    }

    /**
     * Goes through the getter, so the arrays are stored in the existing curve or in one created on
     * the spot.
     */
    public void setMarginalFrequencyCurve(double[] percentExceedance, double[] values) {
        PairedValueFunction pvFunction = this.getMarginalFrequencyCurve();
        pvFunction.setArrays(percentExceedance, values);
    }

    public List<PairedValueFunction> getConditionalFrequencyCurveList() {
        if (_conditionalFrequencyCurveList == null) {
            _conditionalFrequencyCurveList = new ArrayList<>();
        }
        return _conditionalFrequencyCurveList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this input.
     */
    public void setConditionalFrequencyCurveList(List<PairedValueFunction> _conditionalFrequencyCurveList) {
        this._conditionalFrequencyCurveList = _conditionalFrequencyCurveList;
    }

    public List<ResponseCurve> getResponseCurveList() {
        if (_responseCurveList == null) {
            _responseCurveList = new ArrayList<>();
        }
        return _responseCurveList;
    }

    public void setResponseCurveList(List<ResponseCurve> _responseCurveList) {
        this._responseCurveList = _responseCurveList;
    }

    /**
     * Get the default frequency percentages
     *
     * @return The default frequency percentages
     */
    public double[] getDefaultFrequencies() {
        // Returns a fresh copy on each call, so callers cannot change the static default list.
        int length = _defaultFrequencies.length;
        double[] frequency = new double[length];
        System.arraycopy(_defaultFrequencies, 0, frequency, 0, length);
        return frequency;
    }

    /**
     * When the flag is false this returns the user-specified array itself, which is null if none
     * was ever set.
     */
    public double[] getFrequencies() {
        double[] frequency;

        if (useStandardFrequencies()) {
            frequency = getDefaultFrequencies();
        } else {
            frequency = getUserSpecifiedFrequencies();
        }

        return frequency;
    }

    public double[] getUserSpecifiedFrequencies() {
        return _userSpecifiedFrequencies;
    }

    /**
     * Keeps the caller's array without copying it, unlike the copy constructor.
     */
    public void setUserSpecifiedFrequencies(double[] frequency) {
        _userSpecifiedFrequencies = frequency;
    }

    public boolean useStandardFrequencies() {
        return _useStandardFrequencies;
    }

    /**
     * Set a boolean indicating to use the default percentage values
     *
     * @param flag true to use default percentage values, false to use user
     * specified.
     */
    public void setUseStandardFrequencies(boolean flag) {
        _useStandardFrequencies = flag;
    }

    public void setYAxisScale(AxisScaleType yAxisScale) {
        _yAxisScale = yAxisScale;
    }

    public AxisScaleType getYAxisScale() {
        return _yAxisScale;
    }
}
