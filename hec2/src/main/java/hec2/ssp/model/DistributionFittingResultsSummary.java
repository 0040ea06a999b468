/*
 * Carries the output of a distribution fitting run for display. It holds the goodness-of-fit text,
 * parameter text and chosen distribution, the frequency curve arrays with their confidence bounds,
 * lower and upper limits, output labels, seasonality data, the active results table name and a
 * display precision. The constructor is private, so the nested Builder is the only way to create
 * one: callers set what they have and call buildDistributionFittingResultsSummary. Fields are
 * final, but the arrays and the season list are kept and returned by reference, so whoever holds
 * them can still change their contents.
 */
package hec2.ssp.model;

import hec2.gfa.model.OutputLabels;

import java.util.List;

public class DistributionFittingResultsSummary
{
    /**
     * Holds the goodness-of-fit text, which the builder sets through setGoodnessOfFitTestValue.
     */
    private final String _kolSmirnovValue;
    private final String _parameters;
    private final String _selectedDistribution;
    /**
     * Filled from the builder value set by setPercentChanceExceedances, not from the seasonality
     * setter.
     */
    private final double[] _percentChanceExceedancesForFrequencyCurve;
    private final double[] _medianCurveValues;
    private final double[] _expectedProbabilities;
    private final double[] _lowerConfidenceValues;
    private final double[] _upperConfidenceValues;
    private final double _lowerLimit;
    private final double _upperLimit;
    private final OutputLabels _outputLabels;

    private final double[] _percentChanceExceedancesForSeasonality;
    private final List<Object> _seasonDates;
    private final double[] _heights;
    private final String _activeResultsTable;
    private final int _precision;
    private DistributionFittingResultsSummary(String kolSmirnovValue,
                                              String parameters,
                                              String selectedDistribution,
                                              double[] percentChanceExceedances,
                                              double[] medianCurveValues,
                                              double[] expectedProbabilities,
                                              double[] lowerConfidenceValues,
                                              double[] upperConfidenceValues,
                                              double lowerLimit,
                                              double upperLimit,
                                              OutputLabels outputLabels,
                                              double[] percentChanceExceedancesForSeasonality,
                                              List<Object> seasonDates,
                                              double[] heights,
                                              String activeResultsTable,
                                              int precision
                                              )
    {
        _kolSmirnovValue = kolSmirnovValue;
        _parameters = parameters;
        _selectedDistribution = selectedDistribution;
        _percentChanceExceedancesForFrequencyCurve = percentChanceExceedances;
        _medianCurveValues = medianCurveValues;
        _expectedProbabilities = expectedProbabilities;
        _lowerConfidenceValues = lowerConfidenceValues;
        _upperConfidenceValues = upperConfidenceValues;
        _lowerLimit = lowerLimit;
        _upperLimit = upperLimit;
        _outputLabels = outputLabels;
        _percentChanceExceedancesForSeasonality = percentChanceExceedancesForSeasonality;
        _seasonDates = seasonDates;
        _heights = heights;
        _activeResultsTable = activeResultsTable;
        _precision = precision;
    }

    public String getActiveResultsTable()
    {
        return _activeResultsTable;
    }

    public double[] getPercentChanceExceedancesForSeasonality()
    {
        return _percentChanceExceedancesForSeasonality;
    }

    public List<Object> getSeasonDates()
    {
        return _seasonDates;
    }

    public double[] getHeights()
    {
        return _heights;
    }

    public String getKolSmirnovValue()
    {
        return _kolSmirnovValue;
    }

    public String getParameters()
    {
        return _parameters;
    }

    public String getSelectedDistribution()
    {
        return _selectedDistribution;
    }

    /**
     * Returns the array passed to setPercentChanceExceedances, or a zero-length array if none was
     * set.
     */
    public double[] getPercentChanceExceedancesForFrequencyCurve()
    {
        return _percentChanceExceedancesForFrequencyCurve;
    }

    public double[] getMedianCurveValues()
    {
        return _medianCurveValues;
    }

    public double[] getExpectedProbabilities()
    {
        return _expectedProbabilities;
    }

    public double[] getLowerConfidenceValues()
    {
        return _lowerConfidenceValues;
    }

    public double[] getUpperConfidenceValues()
    {
        return _upperConfidenceValues;
    }

    /**
     * NaN when the builder's lower limit was never set; the upper limit follows the same rule.
     */
    public double getLowerLimit()
    {
        return _lowerLimit;
    }

    public double getUpperLimit()
    {
        return _upperLimit;
    }

    public OutputLabels getOutputLabels()
    {
        return _outputLabels;
    }

    public int getPrecision()
    {
        // Zero when the builder's precision was never set.
        return _precision;
    }

    /**
     * Starts every text field and curve array at a usable value rather than null: empty strings,
     * "None" for the distribution, zero-length arrays, NaN limits and a new OutputLabels. The
     * setters overwrite these values, and they store null if null is passed.
     */
    public static class Builder
    {
        private String _kolSmirnovValue = "";
        private String _parameters = "";
        /**
         * This is the selected distribution text a summary carries when no other is set.
         */
        private String _selectedDistribution = "None";
        private double[] _percentChanceExceedances = new double[0];
        private double[] _medianCurveValues = new double[0];
        private double[] _expectedProbabilities = new double[0];
        private double[] _lowerConfidenceValues = new double[0];
        private double[] _upperConfidenceValues = new double[0];
        private OutputLabels _outputLabels = new OutputLabels();
        private double _upperLimit = Double.NaN;
        private double _lowerLimit = Double.NaN;
        /**
         * These five fields have no starting value, so a summary gets null for the seasonality
         * array, season dates, heights and active table, and 0 for precision, unless they are set.
         */
        private double[] _percentChanceExceedancesForSeasonality;
        private List<Object> _seasonDates;
        private double[] _heights;
        private String _activeResultsTable;
        private int _precision;

        public Builder setActiveResultsTable( String activeResultsTable)
        {
            _activeResultsTable = activeResultsTable;
            return this;
        }

        public Builder setPercentChanceExceedancesForSeasonality(double[] percentChanceExceedancesForSeasonality)
        {
            _percentChanceExceedancesForSeasonality = percentChanceExceedancesForSeasonality;
            return this;
        }

        public Builder setSeasonDates( List<Object> seasonDates )
        {
            _seasonDates = seasonDates;
            return this;
        }

        public Builder setHeights( double[] heights )
        {
            _heights = heights;
            return this;
        }

        /**
         * This is the only setter for the goodness-of-fit text; the value comes back through
         * getKolSmirnovValue.
         */
        public Builder setGoodnessOfFitTestValue( String kolSmirnovValue )
        {
            _kolSmirnovValue = kolSmirnovValue;
            return this;
        }

        public Builder setParameters( String parameters )
        {
            _parameters = parameters;
            return this;
        }

        public Builder setSelectedDistribution( String selectedDistribution )
        {
            _selectedDistribution = selectedDistribution;
            return this;
        }

        /**
         * Sets the frequency curve exceedances only; the seasonality exceedances have their own
         * setter.
         */
        public Builder setPercentChanceExceedances( double[] percentChanceExceedances )
        {
            _percentChanceExceedances = percentChanceExceedances;
            return this;
        }

        public Builder setMedianCurveValues( double[] medianCurveValues )
        {
            _medianCurveValues = medianCurveValues;
            return this;
        }

        public Builder setExpectedProbabilities( double[] expectedProbabilities )
        {
            _expectedProbabilities = expectedProbabilities;
            return this;
        }

        public Builder setLowerConfidenceValues( double[] lowerConfidenceValues )
        {
            _lowerConfidenceValues = lowerConfidenceValues;
            return this;
        }

        public Builder setUpperConfidenceValues( double[] upperConfidenceValues )
        {
            _upperConfidenceValues = upperConfidenceValues;
            return this;
        }

        public Builder setUpperLimit( double upperLimit )
        {
            _upperLimit = upperLimit;
            return this;
        }

        public Builder setLowerLimit( double lowerLimit )
        {
            _lowerLimit = lowerLimit;
            return this;
        }

        public Builder setOutputLabels( OutputLabels outputLabels )
        {
            _outputLabels = outputLabels;
            return this;
        }

        public Builder setPrecision( int precision )
        {
            _precision = precision;
            return this;
        }


        /**
         * Passes the current builder values straight through. The arrays and list are not copied,
         * so later changes to them show in every summary built from them.
         */
        public DistributionFittingResultsSummary buildDistributionFittingResultsSummary() {
            return new DistributionFittingResultsSummary( _kolSmirnovValue,
                                                          _parameters,
                                                          _selectedDistribution,
                                                          _percentChanceExceedances,
                                                          _medianCurveValues,
                                                          _expectedProbabilities,
                                                          _lowerConfidenceValues,
                                                          _upperConfidenceValues,
                                                          _lowerLimit,
                                                          _upperLimit,
                                                          _outputLabels,
                                                          _percentChanceExceedancesForSeasonality,
                                                          _seasonDates,
                                                          _heights,
                                                          _activeResultsTable,
                                                          _precision
                                                          );
        }
    }
}
