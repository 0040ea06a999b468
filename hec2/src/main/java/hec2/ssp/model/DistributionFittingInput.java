/*
 * Holds the settings of one distribution fitting analysis, on top of the shared analysis input.
 * These cover the data type, the accepted fitting method, goodness-of-fit test and distribution,
 * the plot type for each tab, the data filters, and the curves picked for median, expected
 * probability and confidence limits. The no-argument constructor fills in defaults and the copy
 * constructor duplicates another instance; after that, getters and setters read and replace single
 * fields. Accepted distribution parameters can be set as one ready string, or as an array that is
 * joined into one comma-separated string.
 */
package hec2.ssp.model;

import hec.chart.DistributionPlotTypes;

import hec2.gfa.model.AnalysisInput;
import hec2.gfa.model.DistributionFittingMethod;
import hec2.ssp.model.dft.DFTDistributionTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rma.stats.AbstractContDist;
import rma.stats.GoodnessOfFittingTestsStatistic;

public class DistributionFittingInput extends AnalysisInput implements Serializable
{
    /**
     * Fixed serialization id; changing it stops previously serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = 3882524037988206137L;
    private DistributionFittingDataTypes _parameterType;    // This gives the choice of Analysis type
    private DistributionFittingMethod _acceptedFittingMethod;       // This gives the chosen fitting method (moment, l-moment.... etc)
    private GoodnessOfFittingTestsStatistic _acceptedFittingTest;                 // This gives the chosen goodness of fitting method (Kol-Smirnov...)
    private DFTDistributionTypes _acceptedDistributionType;
    private DistributionFittingDataPlotTypes _dataTabPlotType;    // The chosen plot type in the Data Tab : (CDF, PDF...)
    private DistributionPlotTypes _analysisTabPlotType;
    private DistributionPlotTypes _resultsTabPlotType;
    private DistributionFittingAnalysisFilters _distributionFilter;
    private double _acceptedGoodnessFitTestValue;                // The goodness of fit statistic value resulting from the accepted filtered data fit Kol-Smirnoff statistic, Chi square etc.
    /**
     * Kept as one string; the array setter joins its entries with commas before storing them here.
     */
    private String _acceptedDistParametersAndValues;
    private boolean _displayOriginalData;                    // whether to display the original data as a summary to all intervals, in addition to the filtered data that will be used for the analysis.
    private boolean _useHistogramMax;
    private boolean _useHistogramMin;
    private DataFilterOptions _dataFilterOptions;
    /**
     * Maps a string key to whether that entry uses filtered data. It starts empty, and the getter
     * hands out this same live map.
     */
    private HashMap<String, Boolean> _dataUsesFilteredMap;
    /**
     * Stays null until setPlottingType is called, because neither constructor path gives it a
     * default.
     */
    private String _plottingType;
    /**
     * Kept private to this input: the setter and the getter both copy, so no outside list ever
     * aliases it.
     */
    private List<DFTDistributionTypes> _medianCurvesSelected;
    private DFTDistributionTypes _selectedExpProb;
    private DFTDistributionTypes _selectedConfLimit;
    private ConfidenceIntervalAndExpectedProbabilityProperties _confidenceIntervalAndExpectedProbabilityProperties;
    /**
     * Short names of the selected fitting methods, stored and returned as the same array
     * reference.
     */
    private String[] _selectedfittingMethods;

    public DistributionFittingInput()
    {
        // Defaults are product moments with Kolmogorov-Smirnov, CDF plots on every tab, the
        // parameter filter, original data shown and both histogram bounds off.
        _parameterType = DistributionFittingDataTypes.OTHER;
        _acceptedFittingMethod = DistributionFittingMethod.ProductMoments;
        // The default selection is a one-element array holding the short name of the product
        // moments method, matching the accepted method set just above.
        _selectedfittingMethods = new String[]{ AbstractContDist.FittingMethod.getShortName( DistributionFittingMethod.ProductMoments.getFittingMethod() ) };
        _acceptedFittingTest = GoodnessOfFittingTestsStatistic.KOLMOGOROVSMIRNOV;
        // NaN marks that no test value has been accepted yet, and the null distribution type below
        // marks that no distribution has been accepted.
        _acceptedGoodnessFitTestValue = Double.NaN;
        _acceptedDistributionType = null;
        _dataFilterOptions = new DataFilterOptions();
        _dataTabPlotType = DistributionFittingDataPlotTypes.CDF;
        _analysisTabPlotType = DistributionPlotTypes.CDF;
        _resultsTabPlotType = DistributionPlotTypes.CDF;
        _distributionFilter = DistributionFittingAnalysisFilters.USEPARAMETERFILTER;
        _displayOriginalData = true;        // by default to be true.
        _useHistogramMax = false;
        _useHistogramMin = false;
        _dataUsesFilteredMap = new HashMap<>();
        _medianCurvesSelected = new ArrayList<>();
        _confidenceIntervalAndExpectedProbabilityProperties = new ConfidenceIntervalAndExpectedProbabilityProperties();
    }

    /**
     * Copies another input field by field after the base class copies its own part. Only the
     * median curve list gets a new list. The filter options, filtered-data map, fitting method
     * array and confidence properties are shared with the source, so changing their contents
     * through one object shows in the other.
     */
    public DistributionFittingInput(DistributionFittingInput distributionFittingInput)
    {
        super(distributionFittingInput);
        _parameterType = distributionFittingInput._parameterType;
        _acceptedFittingMethod = distributionFittingInput._acceptedFittingMethod;
        _selectedfittingMethods = distributionFittingInput._selectedfittingMethods;
        _acceptedGoodnessFitTestValue = distributionFittingInput._acceptedGoodnessFitTestValue;
        _acceptedFittingTest = distributionFittingInput._acceptedFittingTest;
        _acceptedDistributionType = distributionFittingInput._acceptedDistributionType;
        _dataTabPlotType = distributionFittingInput._dataTabPlotType;
        _analysisTabPlotType = distributionFittingInput._analysisTabPlotType;
        _resultsTabPlotType = distributionFittingInput._resultsTabPlotType;
        _distributionFilter = distributionFittingInput._distributionFilter;
        _displayOriginalData = distributionFittingInput._displayOriginalData;
        _useHistogramMax = distributionFittingInput._useHistogramMax;
        _useHistogramMin = distributionFittingInput._useHistogramMin;
        _dataFilterOptions = distributionFittingInput._dataFilterOptions;

        _displayOriginalData = distributionFittingInput._displayOriginalData;
        _useHistogramMax = distributionFittingInput._useHistogramMax;
        _useHistogramMin = distributionFittingInput._useHistogramMin;
        _dataUsesFilteredMap = distributionFittingInput._dataUsesFilteredMap;
        _plottingType = distributionFittingInput._plottingType;
        _medianCurvesSelected = new ArrayList<>( distributionFittingInput._medianCurvesSelected );
        _selectedExpProb = distributionFittingInput._selectedExpProb;
        _acceptedDistParametersAndValues = distributionFittingInput._acceptedDistParametersAndValues;
        _selectedConfLimit = distributionFittingInput._selectedConfLimit;
        _confidenceIntervalAndExpectedProbabilityProperties = distributionFittingInput._confidenceIntervalAndExpectedProbabilityProperties;
    }

    public HashMap<String, Boolean> getDataUsesFilteredMap()
    {
        return _dataUsesFilteredMap;
    }

    public void setDataUsesFilteredMap(HashMap<String, Boolean> map)
    {
        _dataUsesFilteredMap = map;
    }

    public void setParameterType(DistributionFittingDataTypes parameterType)
    {
        _parameterType = parameterType;
    }

    /**
     * Always returns an empty string for this analysis type.
     */
    @Override
    public String getDssFileName()
    {
        return "";
    }

    public void setDataFilterOptions(DataFilterOptions dfo)
    {
        _dataFilterOptions = dfo;
    }

    public void setDataTabPlotType(DistributionFittingDataPlotTypes distributionFittingDataPlotTypes)
    {
        _dataTabPlotType = distributionFittingDataPlotTypes;
    }

    public void setAnalysisTabPlotType(DistributionPlotTypes plotType)
    {
        _analysisTabPlotType = plotType;
    }

    public void setResultsTabPlotType(DistributionPlotTypes plotType)
    {
        _resultsTabPlotType = plotType;
    }

    public void setUseHistogramMax(boolean useHistogramMax)
    {
        _useHistogramMax = useHistogramMax;
    }

    public void setUseHistogramMin(boolean useHistogramMin)
    {
        _useHistogramMin = useHistogramMin;
    }

    public void setDisplayOriginalData(boolean displayOriginalData)
    {
        _displayOriginalData = displayOriginalData;
    }

    public void setDistributionsFilter(DistributionFittingAnalysisFilters distributionFilter)
    {
        _distributionFilter = distributionFilter;
    }

    public void setSelectedFittingMethods(String[] selectedfittingMethods) { _selectedfittingMethods = selectedfittingMethods;}

    public void setAcceptedFittingMethod(DistributionFittingMethod fittingMethod)
    {
        _acceptedFittingMethod = fittingMethod;
    }

    public void setAcceptedFittingTest(GoodnessOfFittingTestsStatistic goodnessOfFittingTestsStatistic)
    {
        _acceptedFittingTest = goodnessOfFittingTestsStatistic;
    }

    public void setAcceptedGoodnessOfFitTestValue(double value)
    {
        _acceptedGoodnessFitTestValue = value;
    }

    public void setAcceptedDistributionType(DFTDistributionTypes acceptedDistributionType)
    {
        _acceptedDistributionType = acceptedDistributionType;
    }

    public DistributionFittingDataTypes getParameterType()
    {
        return _parameterType;
    }

    public DataFilterOptions getDataFilterOptions()
    {
        return _dataFilterOptions;
    }

    public DistributionFittingMethod getAcceptedFittingMethod()
    {
        return _acceptedFittingMethod;
    }

    public String[] getSelectedFittingMethods() { return _selectedfittingMethods;}

    public GoodnessOfFittingTestsStatistic getAcceptedFittingTest()
    {
        return _acceptedFittingTest;
    }

    public double getAcceptedGoodnessOfFitTestValue()
    {
        return _acceptedGoodnessFitTestValue;
    }

    public DFTDistributionTypes getAcceptedDistributionType()
    {
        return _acceptedDistributionType;
    }

    public DistributionFittingDataPlotTypes getDataTabPlotType()
    {
        return _dataTabPlotType;
    }

    public DistributionPlotTypes getAnalysisTabPlotType()
    {
        return _analysisTabPlotType;
    }

    public DistributionPlotTypes getResultsTabPlotType()
    {
        return _resultsTabPlotType;
    }

    public DistributionFittingAnalysisFilters getDistributionFilter()
    {
        return _distributionFilter;
    }

    public boolean isDisplayingOriginalData()
    {
        return _displayOriginalData;
    }

    public boolean isUsingHistogramMax()
    {
        return _useHistogramMax;
    }

    public boolean isUsingHistogramMin()
    {
        return _useHistogramMin;
    }

    public void setConfidenceIntervalProperties(ConfidenceIntervalAndExpectedProbabilityProperties properties)
    {
        _confidenceIntervalAndExpectedProbabilityProperties = properties;
    }

    public ConfidenceIntervalAndExpectedProbabilityProperties getConfidenceIntervalAndExpectedProbabilityProperties()
    {
        return _confidenceIntervalAndExpectedProbabilityProperties;
    }

    public String getPlottingType()
    {
        return _plottingType;
    }

    public void setPlottingType(String type)
    {
        _plottingType = type;
    }

    /**
     * Joins the non-empty entries with a comma and a space; a null array stores an empty string.
     */
    public void setAcceptedDistributionParameters(String[] acceptedDistParametersAndValues)
    {
        _acceptedDistParametersAndValues = processAcceptedDistParametersAndValues(acceptedDistParametersAndValues);
    }

    /**
     * Stores the string exactly as given, with no joining or filtering, so it may be null.
     */
    public void setAcceptedDistributionParameters(String acceptedDistParametersAndValues)
    {
        _acceptedDistParametersAndValues = acceptedDistParametersAndValues;
    }

    public String getAcceptedDistributionParameters()
    {
        return _acceptedDistParametersAndValues;
    }

    /**
     * Returns a copy, so changes to the returned list do not reach this input.
     */
    public List<DFTDistributionTypes> getSelectedMedianCurves()
    {
        return new ArrayList<>( _medianCurvesSelected );
    }

    public DFTDistributionTypes getSelectedExpProbDist()
    {
        return _selectedExpProb;
    }

    public DFTDistributionTypes getSelectedConfLimitDist()
    {
        return _selectedConfLimit;
    }

    /**
     * Copies the given list; passing null throws from the ArrayList copy constructor.
     */
    public void setSelectedMedianCurves( List<DFTDistributionTypes> selected )
    {
        _medianCurvesSelected = new ArrayList<>(selected);
    }

    public void setSelectedExpProbDist(DFTDistributionTypes expProb )
    {
        _selectedExpProb = expProb;
    }

    public void setSelectedConfLimitDist(DFTDistributionTypes confLimitDist )
    {
        _selectedConfLimit = confLimitDist;
    }

    /**
     * Appends each non-null, non-empty entry followed by a comma and a space, then cuts off the
     * final separator. Example: {"a=1", null, "", "b=2"} gives "a=1, b=2". An array with no usable
     * entries gives an empty string.
     */
    private String processAcceptedDistParametersAndValues(String[] strings) {
        String result = "";
        boolean atLeastOneAdded = false;
        if (strings == null)
            return result;
        for (String s : strings) {
            if (s != null && !s.isEmpty()) {
                result += s + ", ";
                atLeastOneAdded = true;
            }
        }

        // The flag shows that at least one trailing ", " was appended, so the last two characters
        // can be dropped. Without the check, an empty result would be cut to a negative length.
        if (atLeastOneAdded)
            result = result.substring(0, result.length() - 2);
        return result;
    }
}
