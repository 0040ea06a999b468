/*
 * Holds report formatting settings: whether ordinate values are rounded, and how many significant
 * and fraction digits parameters and statistics use.
 */
package hec2.gfa.model;

/**
 * class has no interactions with its data.
 *
 */
public class ReportFormat
{
    private boolean _roundOrdinateValues;
    private int _numberParamSignificantDigits;		// Number of significant digits
    private int _numberParamFractionDigits;		// Number of digits after the decimal place
    private int _numberStatsFractionDigits;

    /**
     * Defaults are no rounding, 3 significant digits, 0 parameter fraction digits and 4 statistics
     * fraction digits.
     */
    ReportFormat()
    {
        _roundOrdinateValues = false;
        _numberParamSignificantDigits = 3;
        _numberParamFractionDigits = 0;
        _numberStatsFractionDigits = 4;
    }
    /**
     * Copies all four primitive settings, so later changes to the copy leave the source unchanged.
     */
    ReportFormat(ReportFormat format)
    {
        _roundOrdinateValues = format._roundOrdinateValues;
        _numberParamSignificantDigits = format._numberParamSignificantDigits;
        _numberParamFractionDigits = format._numberParamFractionDigits;
        _numberStatsFractionDigits = format._numberStatsFractionDigits;
    }

    /**
     * Old name for getNumberParamFractionDigits; both read the same field.
     */
    @Deprecated
    public int getNumberFractionDigits()
    {
        return _numberParamFractionDigits;
    }

    public int getNumberParamFractionDigits()
    {
        return _numberParamFractionDigits;
    }

    public int getNumberStatsFractionDigits()
    {
        return _numberStatsFractionDigits;
    }

    /**
     * Old name for setNumberParamFractionDigits; it writes the same field, so either setter
     * changes what both getters return.
     */
    @Deprecated
    public void setNumberFractionDigits(int numberFractionDigits)
    {
        _numberParamFractionDigits = numberFractionDigits;
    }

    public void setNumberParamFractionDigits(int numberFractionDigits)
    {
        _numberParamFractionDigits = numberFractionDigits;
    }

    public void setNumberStatsFractionDigits(int numberFractionDigits)
    {
        _numberStatsFractionDigits = numberFractionDigits;
    }

    /**
     * Despite its name, this getter and setter pair reads and writes the parameter significant
     * digits.
     */
    public int getNumberSignificantDigits()
    {
        return _numberParamSignificantDigits;
    }
    public void setNumberSignificantDigits(int numberSignificantDigits)
    {
        _numberParamSignificantDigits = numberSignificantDigits;
    }
    public boolean isRoundOrdinateValues()
    {
        return _roundOrdinateValues;
    }
    public void setRoundOrdinateValues(boolean roundOrdinateValues)
    {
        _roundOrdinateValues = roundOrdinateValues;
    }
}
