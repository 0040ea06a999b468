/*
 * Holds every setting of a flow-duration analysis, and DurationAnalysisReport.writeInputData reads
 * them back to echo the input. Most fields count for only one method or period: the report prints
 * the DSS names, time window and periods only when the method is not MANUAL, the period list only
 * for USER_DEFINED, the plotting position only for STANDARD and the bin limits only for BIN. The
 * copy constructor gives the new object its own dates and arrays, while the array setters keep the
 * caller's array itself.
 */
package hec2.gfa.model;

import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The input of a flow-duration analysis: the data set, the method (standard percents, bins or
 * manual entry), the time window, the periods and the plot settings.
 */
public class DurationAnalysisInput extends AnalysisInput
{
	private String _dssFileName;
	private String _dataSetPathname;

	/**
	 * The defaults give a STANDARD curve on a normal-probability x axis against a linear y axis,
	 * for the ANNUAL period, plotted at rank / (n + 1).
	 */
	private DurationAnalysisMethod _durationAnalysisMethod = DurationAnalysisMethod.STANDARD;
	private AxisScaleType _xAxisScale = AxisScaleType.NORMAL_PROBABILITY;
	private AxisScaleType _yAxisScale = AxisScaleType.LINEAR;

	/**
	 * Each date counts only while its flag is true. The report prints a date only when its flag is
	 * set and the HecTime is defined, and it calls isDefined with no null check, so the fields
	 * start as new HecTime objects rather than null.
	 */
	private boolean _useUserStartDate;
	private HecTime _userStartDate = new HecTime();
	private boolean _useUserEndDate;
	private HecTime _userEndDate = new HecTime();

	private DurationPeriod _durationPeriod = DurationPeriod.ANNUAL;
	/**
	 * This list is never null. It starts empty, setTimePeriodList turns null into a new empty
	 * list, and the copy constructor copies a non-null list, so the report loops over it without a
	 * check.
	 */
	private List<TimePeriod> _timePeriodList = new ArrayList<>();
	private DurationPlotPositionMethod _durationPlotPositionMethod = DurationPlotPositionMethod.RANK_OVER_NPLUS1;

	private boolean _useStandardPercentExceedance = true;
	/**
	 * Percent exceedance values used when the standard ones are not.
	 */
	private double[] _nonStandardPercentExceedanceArray;

	/**
	 * The bin settings are read when the method is BIN. _binLimits may stay null, and the report
	 * then prints its limits-not-set message.
	 */
	private int _requestedNumberOfBins = 10;
	private double[] _binLimits;
	private BinLimitOption _binLimitOption = BinLimitOption.EVEN_SPACE_LINEAR;

	/**
	 * These hold a curve entered directly when the method is MANUAL.
	 */
	private String _manualEntryParameterName;
	private String _manualEntryParameterUnits;
	private double[] _manualEntryValues;

	public DurationAnalysisInput()
	{
		super();
	}

	/**
	 * Copies another input. Dates, arrays and the period list are copied, not shared.
	 */
	public DurationAnalysisInput(DurationAnalysisInput input)
	{
		super(input);
		_dssFileName = input._dssFileName;
		_dataSetPathname = input._dataSetPathname;
		_durationAnalysisMethod = input._durationAnalysisMethod;
		_xAxisScale = input._xAxisScale;
		_yAxisScale = input._yAxisScale;
		_useUserStartDate = input._useUserStartDate;
		_userStartDate = new HecTime(input._userStartDate);
		_useUserEndDate = input._useUserEndDate;
		_userEndDate = new HecTime(input._userEndDate);
		_durationPeriod = input._durationPeriod;
		// Only the list is new; the TimePeriod objects in it are shared with the source input.
		_timePeriodList = new ArrayList<>(input._timePeriodList);
		_durationPlotPositionMethod = input._durationPlotPositionMethod;
		_useStandardPercentExceedance = input._useStandardPercentExceedance;
		// Each array goes through copy, so a null array stays null instead of failing on clone.
		_nonStandardPercentExceedanceArray = copy(input._nonStandardPercentExceedanceArray);
		_requestedNumberOfBins = input._requestedNumberOfBins;
		_binLimits = copy(input._binLimits);
		_binLimitOption = input._binLimitOption;
		_manualEntryParameterName = input._manualEntryParameterName;
		_manualEntryParameterUnits = input._manualEntryParameterUnits;
		_manualEntryValues = copy(input._manualEntryValues);
	}

	/**
	 * Returns a separate array with the same values, or null for null. Double elements need no
	 * deeper copy.
	 */
	private static double[] copy(double[] values)
	{
		return values == null ? null : values.clone();
	}

	@Override
	public String getDssFileName()
	{
		return _dssFileName;
	}

	public void setDssFileName(String dssFileName)
	{
		_dssFileName = dssFileName;
	}

	public String getDataSetPathname()
	{
		return _dataSetPathname;
	}

	public void setDataSetPathname(String dataSetPathname)
	{
		_dataSetPathname = dataSetPathname;
	}

	/**
	 * The input knows its data set by DSS pathname only, so that names it.
	 */
	public String getDataSetName()
	{
		return _dataSetPathname;
	}

	public DurationAnalysisMethod getDurationAnalysisMethod()
	{
		return _durationAnalysisMethod;
	}

	public void setDurationAnalysisMethod(DurationAnalysisMethod method)
	{
		_durationAnalysisMethod = method;
	}

	public AxisScaleType getXAxisScale()
	{
		return _xAxisScale;
	}

	public void setXAxisScale(AxisScaleType xAxisScale)
	{
		_xAxisScale = xAxisScale;
	}

	public AxisScaleType getYAxisScale()
	{
		return _yAxisScale;
	}

	public void setYAxisScale(AxisScaleType yAxisScale)
	{
		_yAxisScale = yAxisScale;
	}

	public boolean useUserStartDate()
	{
		return _useUserStartDate;
	}

	public void setUseUserStartDate(boolean useUserStartDate)
	{
		_useUserStartDate = useUserStartDate;
	}

	public HecTime getUserStartDate()
	{
		return _userStartDate;
	}

	public void setUserStartDate(HecTime userStartDate)
	{
		// Stores a new HecTime built from the argument. The getter, by contrast, hands out the
		// held object, so changes to what it returns change this input.
		_userStartDate = new HecTime(userStartDate);
	}

	public boolean useUserEndDate()
	{
		return _useUserEndDate;
	}

	public void setUseUserEndDate(boolean useUserEndDate)
	{
		_useUserEndDate = useUserEndDate;
	}

	public HecTime getUserEndDate()
	{
		return _userEndDate;
	}

	public void setUserEndDate(HecTime userEndDate)
	{
		_userEndDate = new HecTime(userEndDate);
	}

	public DurationPeriod getDurationPeriod()
	{
		return _durationPeriod;
	}

	public void setDurationPeriod(DurationPeriod durationPeriod)
	{
		_durationPeriod = durationPeriod;
	}

	/**
	 * The periods used when the duration period is USER_DEFINED.
	 */
	public List<TimePeriod> getTimePeriodList()
	{
		return _timePeriodList;
	}

	public void setTimePeriodList(List<TimePeriod> timePeriodList)
	{
		// Null becomes an empty list, so getTimePeriodList never returns null. A non-null list is
		// kept as given, not copied.
		_timePeriodList = timePeriodList == null ? new ArrayList<>() : timePeriodList;
	}

	public DurationPlotPositionMethod getDurationPlotPositionMethod()
	{
		return _durationPlotPositionMethod;
	}

	public void setDurationPlotPositionMethod(DurationPlotPositionMethod method)
	{
		_durationPlotPositionMethod = method;
	}

	public boolean useStandardPercentExceedance()
	{
		return _useStandardPercentExceedance;
	}

	public void setUseStandardPercentExceedance(boolean useStandardPercentExceedance)
	{
		_useStandardPercentExceedance = useStandardPercentExceedance;
	}

	public double[] getNonStandardPercentExceedanceArray()
	{
		return _nonStandardPercentExceedanceArray;
	}

	public void setNonStandardPercentExceedanceArray(double[] percentExceedance)
	{
		// The array is stored as given, and the same holds for the bin limits and the manual
		// values. A caller that later edits its array therefore edits this input too.
		_nonStandardPercentExceedanceArray = percentExceedance;
	}

	public int getRequestedNumberOfBins()
	{
		return _requestedNumberOfBins;
	}

	public void setRequestedNumberOfBins(int numberOfBins)
	{
		_requestedNumberOfBins = numberOfBins;
	}

	public double[] getBinLimits()
	{
		return _binLimits;
	}

	public void setBinLimits(double[] binLimits)
	{
		_binLimits = binLimits;
	}

	public BinLimitOption getBinLimitOption()
	{
		return _binLimitOption;
	}

	public void setBinLimitOption(BinLimitOption binLimitOption)
	{
		_binLimitOption = binLimitOption;
	}

	public String getManualEntryParameterName()
	{
		return _manualEntryParameterName;
	}

	public void setManualEntryParameterName(String name)
	{
		_manualEntryParameterName = name;
	}

	public String getManualEntryParameterUnits()
	{
		return _manualEntryParameterUnits;
	}

	public void setManualEntryParameterUnits(String units)
	{
		_manualEntryParameterUnits = units;
	}

	public double[] getManualEntryValues()
	{
		return _manualEntryValues;
	}

	public void setManualEntryValues(double[] values)
	{
		_manualEntryValues = values;
	}
}
