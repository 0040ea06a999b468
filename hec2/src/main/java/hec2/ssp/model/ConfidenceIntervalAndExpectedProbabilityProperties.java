/*
 * Holds the settings for bootstrap confidence limits and expected probability, and saves them as
 * "Name:value" text lines. saveData writes each setting through RMAIO.fout. readData takes one
 * name and value that have already been split apart and sends the value to the matching setter, so
 * key spelling must match in both methods, though matching ignores case. The stored upper and
 * lower limits reach getUpperLimit and getLowerLimit only while the use-user-entered flag is set.
 * validateEquivalentRecordLength fills in an unset record length from the editor's data tab.
 */
package hec2.ssp.model;

import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.ui.ConfidenceLimitsPanel;

import java.io.BufferedWriter;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import rma.stats.bootstrap.fixedsize.BootstrapConfidenceLimits;
import rma.stats.bootstrap.fixedsize.BootstrapConfidenceLimits.BootstrapConfidenceLimitType;
import rma.util.RMAIO;

public class ConfidenceIntervalAndExpectedProbabilityProperties implements Serializable{
    private static final long serialVersionUID = 1L;

    // Default limits are fractions.
    private static final double DEFAULT_LOWER_LIMIT = 0.95;
    private static final double DEFAULT_UPPER_LIMIT = 0.05;
    /**
     * Unlike the limits above, this is in percent, so the default is 97.5 rather than 0.975;
     * resetZAlpha restores it.
     */
    private static final double DEFAULT_ZALPHA = 97.5;   // in percent

    private static final double DEFAULT_TOLERANCE_PERCENT = 1;
    private static final int DEFAULT_MAX_ITERATIONS = 1000000;

    /**
     * saveData writes this key and readData matches it, so changing it makes previously saved text
     * unreadable for this setting.
     */
    private static final String CONFIDENCE_INTERVAL_TYPE = "ConfidenceIntervalType";
    
    private boolean _computeUsingBootstrap = true;
    
    /**
     * Zero marks the length as unset; validateEquivalentRecordLength replaces any value below 1.
     */
    private int _equivalentRecordLength = 0;
    
    /**
     * Decides whether getUpperLimit and getLowerLimit return the stored limits or the fixed 0.05
     * and 0.95. The limit setters store values whatever this flag holds.
     */
    private boolean _confLimitUseUserEnteredValues;
    
    private double _upperLimit = DEFAULT_UPPER_LIMIT;
    private double _lowerLimit = DEFAULT_LOWER_LIMIT;
    
    private BootstrapConfidenceLimitType _confidenceLimitType = BootstrapConfidenceLimitType.UNADJUSTED; 

    private boolean _expectedProbUseLog;
    private boolean _expectedProbCompOrdinatesUseUserEnteredValues;
    private double[] _expectedProbUserEnteredValues;
    
    private boolean _zAlpha = true;
    private boolean _tolerance = true;
    private boolean _minimumIterations = false;
    private boolean _maximumIterations = true;
    /**
     * Read through getSeedUse and saved as UseSeed; _seedValue is kept separately.
     */
    private boolean _seed = false;

    private double _zAlphaValue = DEFAULT_ZALPHA;
    private double _toleranceValue = DEFAULT_TOLERANCE_PERCENT;
    private int _minimumIterationsValue = 100;
    private int _maximumIterationsValue = DEFAULT_MAX_ITERATIONS;    
    private boolean _isComputeUntilConvergence = false; 

    
    /**
     * The literal 12345 is repeated in resetSeed, so a new default must be changed in both places.
     */
    private long _seedValue = 12345;
    
    private ConfidenceLimitsPanel _limitsPanel;
    
    /**
     * Starts with an empty array rather than null, so saveData writes "[]", and readData turns
     * that back into an empty array.
     */
    public ConfidenceIntervalAndExpectedProbabilityProperties(){
        _confLimitUseUserEnteredValues = false;
        _upperLimit = 0.05;
        _lowerLimit = 0.95;
        _expectedProbCompOrdinatesUseUserEnteredValues = false;
        _expectedProbUseLog = false;
        _expectedProbUserEnteredValues = new double[0];
    }

    public boolean isExpectedProbUseLog() {
        return _expectedProbUseLog;
    }

    public void setExpectedProbUseLog(boolean expectedProbUseLog) {
        this._expectedProbUseLog = expectedProbUseLog;
    }

    public boolean isExpectedProbCompOrdinatesUseUserEnteredValues() {
        return _expectedProbCompOrdinatesUseUserEnteredValues;
    }

    public void setExpectedProbUseUserEnteredValues(boolean expectedProbCompOrdinatesUseUserEnteredValues) {
        this._expectedProbCompOrdinatesUseUserEnteredValues = expectedProbCompOrdinatesUseUserEnteredValues;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it change this object's
     * values.
     */
    public double[] getExpectedProbUserEnteredValues() {
        return _expectedProbUserEnteredValues;
    }

    public void setExpectedProbUserEnteredValues(double[] expectedProbUserEnteredValues) {
        this._expectedProbUserEnteredValues = expectedProbUserEnteredValues;
    }

    /**
     * Each reset method stores its default and also returns it, so the caller can show the
     * restored value at once.
     */
    public long resetSeed() {
        this._seedValue = 12345;
        return _seedValue;
    }

    public int resetMaximumIterations() {
        this._maximumIterationsValue = DEFAULT_MAX_ITERATIONS;
        return _maximumIterationsValue;

    }

    /**
     * The 100 here matches the field initializer, and the two must be kept in step.
     */
    public int resetMinimumIterations() {
        this._minimumIterationsValue = 100;
        return _minimumIterationsValue;
    }

    public double resetTolerance() {
        this._toleranceValue = DEFAULT_TOLERANCE_PERCENT;
        return _toleranceValue;
    }

    public double resetZAlpha() {
        this._zAlphaValue = DEFAULT_ZALPHA;
        return _zAlphaValue;
   }

    /**
     * With the flag off, this ignores the stored value: a stored 0.1 still gives 0.05.
     */
    public double getUpperLimit(){
        if(_confLimitUseUserEnteredValues){
            return this._upperLimit;
        }
        return 0.05;
    }
    
    public void setUpperLimit(double dbl){
        this._upperLimit = dbl;
        
    }
    
    /**
     * Returns the stored lower limit whatever the flag says, so the value the user entered can be
     * shown while it is not in use.
     */
    public double getUserLowerLimit(){
        return this._lowerLimit;
    }
    
    public double getUserUpperLimit() {
        return this._upperLimit;
    }
    
    public double getLowerLimit(){
        if(_confLimitUseUserEnteredValues){
            return this._lowerLimit;
        }
        return 0.95;
    }
    
    public void setLowerLimit(double dbl){
        this._lowerLimit = dbl;
    }     
    
    public boolean isConfidenceLimitUseUserEnteredValues(){
        return _confLimitUseUserEnteredValues;
    }

    /**
     * Sets the flag that getUpperLimit, getLowerLimit and saveData consult.
     */
    public void setUseUserEnteredData(boolean use){
        this._confLimitUseUserEnteredValues = use;
    }
    
    
    public boolean getUseBootstrap(){
        return _computeUsingBootstrap;
    }
    
    public void setUseBootStrap(boolean use){
        this._computeUsingBootstrap = use;
    }
    
    public int getEquivalentRecordLengthValue(){
        return this._equivalentRecordLength;
    }
    
    public void setEquivalentRecordLengthValue(int equivalentRecordLengthValue){
        this._equivalentRecordLength = equivalentRecordLengthValue;
    }
    
    
    
    public double getZAlphaValue(){
        return _zAlphaValue;
    }
    
    public void setZAlphaValue(double dbl){
        this._zAlphaValue = dbl;
    }
    
    public double getToleranceValue(){
        return _toleranceValue;
    }
    
    public void setToleranceValue(double dbl){
        this._toleranceValue = dbl;
    }
    
    public int getMinimumIterationsValue(){
        return _minimumIterationsValue;
    }
    
    public void setMinimumIterationsValue(int val){
        this._minimumIterationsValue = val;
    }

    public int getMaximumIterationsValue(){
        return _maximumIterationsValue;
    }
    
    public void setMaximumIterationsValue(int val){
        this._maximumIterationsValue = val;
    }

    public boolean getSeedUse(){
        return _seed;
    }
    
    public void setSeedUse(boolean use){
        this._seed = use;
    }
    
    public long getSeedValue(){
        return _seedValue;
    }
    
    public void setSeed(long val){
        this._seedValue = val;
    }
    
    /**
     * Builds a new array from the raw stored fields, lower limit first, and ignores the
     * use-user-entered flag, unlike getLowerLimit and getUpperLimit.
     */
    public double[] getLimitArray(){
        return new double[] {_lowerLimit, _upperLimit};
    }
    
    public void setComputeUntilConvergence(boolean isComputeUntilConvergence){
        this._isComputeUntilConvergence = isComputeUntilConvergence;
    }
    
    public boolean isComputeUntilConvergence(){
        return _isComputeUntilConvergence;
    }
    
    /**
     * A null writer writes nothing. The limits are written through getUpperLimit and
     * getLowerLimit, so with the flag off the text holds 0.05 and 0.95 rather than the stored
     * values.
     */
    public void saveData(BufferedWriter writer) {
        if (writer != null) {
            RMAIO.fout(writer, "EquivalentRecordLengthValue:" + this.getEquivalentRecordLengthValue());
            RMAIO.fout(writer, "UseUserEnteredValues:" + isConfidenceLimitUseUserEnteredValues());
            RMAIO.fout(writer, "UpperLimitValue:" + getUpperLimit());
            RMAIO.fout(writer, "LowerLimitValue:" + getLowerLimit());
            RMAIO.fout(writer, "ZAlphaValue:" + getZAlphaValue());
            RMAIO.fout(writer, "ToleranceValue:" + getToleranceValue());
            RMAIO.fout(writer, "MinimumIterationsValue:" + getMinimumIterationsValue());
            RMAIO.fout(writer, "MaximumIterationsValue:" + getMaximumIterationsValue());
            RMAIO.fout(writer, "ComputeUntilConvergence:" + isComputeUntilConvergence());
            RMAIO.fout(writer, "UseSeed:" + getSeedUse());
            RMAIO.fout(writer, "SeedValue:" + getSeedValue());
            RMAIO.fout(writer, "ExpectedProbUseLog:" + isExpectedProbUseLog());
            RMAIO.fout(writer, "ExpectedProbCompOrdinatesUseEnteredValues:" + isExpectedProbCompOrdinatesUseUserEnteredValues());
            // Arrays.toString gives text such as "[0.5, 0.1]", which the matching branch of
            // readData takes apart.
            RMAIO.fout(writer, "ExpectedProbUserEnteredValues:" + Arrays.toString(getExpectedProbUserEnteredValues()));
            // Writes the enum constant name, which readData turns back into the constant with
            // valueOf; a null type would make name() throw here.
            RMAIO.fout(writer, CONFIDENCE_INTERVAL_TYPE + ":" + getConfidenceLimitType().name());
        }
    }

    // Reads one key/value pair as written by saveData.
    public void readData(String type, String param) {
        // A null name or value is ignored, and a name that matches no branch falls through and
        // changes nothing.
        if ((type != null) && (param != null)) {

            if ("EquivalentRecordLengthValue".equalsIgnoreCase(type)) {
                // Parsed as a double and then truncated, so "12.0" and "12.7" both give 12.
                setEquivalentRecordLengthValue((int) Double.parseDouble(param));
            } else if ("UseUserEnteredValues".equalsIgnoreCase(type)) {
                setUseUserEnteredData(Boolean.parseBoolean(param));
            } else if ("UpperLimitValue".equalsIgnoreCase(type)) {
                setUpperLimit(Double.parseDouble(param));
            } else if ("LowerLimitValue".equalsIgnoreCase(type)) {
                setLowerLimit(Double.parseDouble(param));
            } else if ("ZAlphaValue".equalsIgnoreCase(type)) {
                setZAlphaValue(Double.parseDouble(param));
            } else if ("ToleranceValue".equalsIgnoreCase(type)) {
                setToleranceValue(Double.parseDouble(param));
            } else if ("MinimumIterationsValue".equalsIgnoreCase(type)) {
                // Integer.parseInt accepts only whole-number text such as "100" and throws
                // NumberFormatException on "100.0".
                setMinimumIterationsValue(Integer.parseInt(param));
            } else if ("MaximumIterationsValue".equalsIgnoreCase(type)) {
                setMaximumIterationsValue(Integer.parseInt(param));
            } else if ("ComputeUntilConvergence".equalsIgnoreCase(type)) {
                setComputeUntilConvergence(Boolean.parseBoolean(param));
            } else if ("UseSeed".equalsIgnoreCase(type)) {
                setSeedUse(Boolean.parseBoolean(param));
            } else if ("SeedValue".equalsIgnoreCase(type)) {
                // Long.parseLong throws NumberFormatException on text that is not a whole number.
                setSeed(Long.parseLong(param));
            } else if ("ExpectedProbUseLog".equalsIgnoreCase(type)) {
                setExpectedProbUseLog(Boolean.parseBoolean(param));
            } else if ("ExpectedProbCompOrdinatesUseEnteredValues".equalsIgnoreCase(type)) {
                setExpectedProbUseUserEnteredValues(Boolean.parseBoolean(param));
            } else if ("ExpectedProbUserEnteredValues".equalsIgnoreCase(type)) {
                // Parses the Arrays.toString form, skipping empty and "null" entries
                String[] items = param.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s", "").split(",");
                // For "[0.5, 0.1]", removing the brackets and whitespace leaves "0.5,0.1", which
                // splits into 0.5 and 0.1. For "[]", the split gives one empty string, the
                // empty-string filter removes it, and the result is an empty array.
                double[] userEnteredValues = Arrays.stream(items)
                        .filter(Objects::nonNull)
                        .filter(string -> !string.isEmpty())
                        .filter(string -> !"null".equalsIgnoreCase(string))
                        .mapToDouble(Double::parseDouble)
                        .toArray();
                setExpectedProbUserEnteredValues(userEnteredValues);
            } else if (CONFIDENCE_INTERVAL_TYPE.equalsIgnoreCase(type)) {
                // The key is matched ignoring case, but valueOf needs the exact constant name and
                // throws IllegalArgumentException for any other text.
                setConfidenceLimitType(BootstrapConfidenceLimits.BootstrapConfidenceLimitType.valueOf(param));
            }
        }
    }
    
    /**
     * Only a value below 1 is replaced. The replacement is the smaller of the year count and the
     * filtered value count, at least 3. For example, 40 years and 35 values give 35, and 2 years
     * give 3.
     */
    public void validateEquivalentRecordLength(DistributionFittingEditor _dfe){
            // _dfe is used only when a replacement is needed, so it may be null as long as the
            // stored length is already 1 or more.
            int size = this.getEquivalentRecordLengthValue();
                
            if(size < 1){
                // Taking the smaller count keeps the length within both the years and the filtered
                // values; for example, 50 years and 20 values give 20.
                size = Math.min(_dfe.getDataTab().getNumberOfYearsInData(), _dfe.getDataTab().getNumberOfFilteredDataValues());
                // The floor applies even to empty data: 0 years and 0 values give 3.
                size = Math.max(size, 3);
                this.setEquivalentRecordLengthValue(size);
            }
    }

    /**
     * Accepts any value, including null, which saveData would later pass to name().
     */
    public void setConfidenceLimitType(BootstrapConfidenceLimitType type) {
        this._confidenceLimitType = type;
    }
    
    public BootstrapConfidenceLimitType getConfidenceLimitType(){
        return this._confidenceLimitType;
    }
}
