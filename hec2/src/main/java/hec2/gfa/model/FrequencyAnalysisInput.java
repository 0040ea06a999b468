package hec2.gfa.model;

import hec.heclib.util.HecTime;

import hec2.gfa.model.Bulletin17b.Bulletin17bInput;
import hec2.gfa.model.sample.EventList;
import hec2.ssp.model.AnalysisConfigStrings;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.DataSetDurationType;
import hec2.ssp.model.DataValues;
import hec2.ssp.model.HighOutlierTest;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.StatisticsAndLimitsMethod;

import java.io.Serializable;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.stream.IntStream;

import rma.stats.PlottingPositions;

/**
 * The input from the Graphical Frequency Analysis and the Bulletin 17 Batch Analysis.
 *
 */
public class FrequencyAnalysisInput extends AnalysisInput  implements Serializable
{
	/**
	 * The data set specification. Includes the data set name, pathname, and DSS file.
	 */
	private DataSetSpecification dataSetSpec;
	/**
	 * Set to ANNUAL_MAXIMUM by both the default and the Bulletin 17b constructors.
	 */
	private DataSampleType _dataSampleType;
	private int _periodOfRecord;
	private Date _otherYearStartDate;
	private DataSetDurationType _dataSetDurationType;
	/**
	 * The start and end time of the data set.
	 */
	private HecTime _startDate = new HecTime();
	private HecTime _endDate = new HecTime();
	/**
	 * The frequency curve parameters. Included are the frequency curve path name,
	 * the expected probability selection, the low confidence level,
	 * and the high confidence level.
	 */
	private FrequencyCurveParameters frequencyCurveParameters;
	/**
	 * The historic data information (event list and historic period).
	 */
	private HistoricData historicData;
	/**
	 * The thresholds for the high and low outliers.
	 */
	private OutlierThresholds outlierThresholds;
	/**
	 * The value that is replaced for missing values.
	 */
	private double missingValue = (double) -Float.MAX_VALUE;
	/**
	 * The plotting position parameters including the standard plotting position and 
	 * the plotting position constants A and B.
	 */
	private PlottingPositions plottingPositionParameters;
	/**
	 * A flag to specify whether or not to use the log transform.
	 */
	private boolean useLogTransform = true;
	/**
	 * The user-defined statistics. Includes the mean, standard deviation, skew, 
	 * number of years, location, scale and shape values.
	 */
	private UserStatistics userStatistics;

	/**
	 * The skew parameters. Includes the regional skew and mean square error, the number of
	 * skew decimal places, and the skew type.
	 */
	private SkewParameters skewParameters;
	
	/**
	 * The month of the start of the water year.
	 */
	private MonthDay waterYearFirstMonth = MonthDay.of(10, 1);
	
	/**
	 * Bulletin 17 option.
	 */
	private StatisticsAndLimitsMethod _statsAndLimitsMethod = StatisticsAndLimitsMethod.METHODS_17B;
	/**
	 * The copy constructor and the Bulletin 17b constructor both take the low outlier test from
	 * their source.
	 */
	private LowOutlierTest _lowOutlierTestType = LowOutlierTest.SingleGrubbsBeck;
	/**
	 * Only the default constructor keeps None. Both other constructors may set Significance10.
	 */
	private HighOutlierTest _highOutlierTestType = HighOutlierTest.None;

	/**
	 * Perception data values and thresholds.
	 */
	private DataValues _perceptionDataValues;
	/**
	 * Null after the default constructor or after setPerceptionThresholds(null); the copy
	 * constructor never leaves it null.
	 */
	private List<PerceptionThreshold> _perceptionThresholdList;
	
	/**
	 * Graphical probability axis type.
	 */
	private AxisScaleType _graphicalProbabilityAxisType;
	
	/**
	 * The confidence type for the graph  
	 */
	private ConfidenceLimitType _confidenceType = ConfidenceLimitType.ORDER_STATISTICS;

	/**
	 * The confidence interval and expected probability properties.
	 */
	private ConfidenceIntervalAndExpectedProbabilityProperties _confidenceIntervalAndExpectedProbabilityProperties;

	/**
	 * Indicates that only plotting positions are computed. 
	 */
	private boolean _isPlottingPositionOnlyCompute = false;
	
	/**
	 * The Nonexceedance probability bounds container
	 */
	private NonExceedanceBoundsContainer _nonExceedanceBoundsContainer = new NonExceedanceBoundsContainer();
	
	/**
	 * Neither constructor that copies from a source sets this flag, so those inputs start with
	 * false.
	 */
	private boolean _useStationSkew = false;

	
	/**
	 * Constructor
	 */
	public FrequencyAnalysisInput()
	{
		// The field initializers have already given the start and end dates blank HecTime values.
		// User statistics, perception data and thresholds, and confidence properties are left null
		// here.
		super();
		
		_dataSampleType = DataSampleType.ANNUAL_MAXIMUM;
		_dataSetDurationType = DataSetDurationType.WATER_YEAR; 
		// Zero until set; the setter takes a number of years.
		_periodOfRecord = 0;
		// Defaults to the moment of construction.
		_otherYearStartDate = new Date();
		
		dataSetSpec = new DataSetSpecification();
		
		frequencyCurveParameters = new FrequencyCurveParameters();
		
		historicData = new HistoricData();
		
		outlierThresholds = new OutlierThresholds();
		
		// Weibull is the default standard plotting position.
		plottingPositionParameters = new PlottingPositions(PlottingPositions.StandardPlottingPosition.WEIBULL);
 		
		skewParameters = new SkewParameters();
		
		_graphicalProbabilityAxisType = AxisScaleType.NORMAL_PROBABILITY;
	}
	
	/**
	 * Copies another input. The parameter groups, dates, perception values and thresholds are
	 * duplicated; the Date, the confidence properties and the bounds container are shared.
	 */
	public FrequencyAnalysisInput(FrequencyAnalysisInput input)
	{
		super(input);
		
		this._dataSampleType = input.getDataSampleType();
		this._periodOfRecord = input.getPeriodOfRecord();
		this._dataSetDurationType = input.getDataSetDurationType();
		// The Date instance is shared with the source, so mutating it through one input changes
		// the other.
		this._otherYearStartDate = input.getOtherYearStartDate();
		
		// Copied, so changing the name, pathname or DSS file of the copy leaves the source
		// unchanged.
		this.dataSetSpec = new DataSetSpecification(input.dataSetSpec);
		
		// These copy the fields directly instead of calling setStartDate/setEndDate, so the
		// source's time of day is kept rather than reset to 0001 and 2400.
		this._startDate = new HecTime(input._startDate);
		this._endDate = new HecTime(input._endDate);
		
		this.frequencyCurveParameters = new FrequencyCurveParameters(input.frequencyCurveParameters);
		
		this.historicData = new HistoricData(input.historicData);
		
		this.missingValue = input.missingValue;
		
		this.outlierThresholds = new OutlierThresholds(input.outlierThresholds);
		
		this.plottingPositionParameters = new PlottingPositions(input.plottingPositionParameters);
		
		this.skewParameters = new SkewParameters(input.skewParameters);
		
		this.useLogTransform = input.useLogTransform;
		
		// A null userStatistics stays null in the copy; getUserStatistics() creates an empty one
		// the first time it is read.
		if( input.userStatistics != null )
		{
			this.userStatistics = new UserStatistics( input.userStatistics );
		}
		
		// MonthDay is immutable, so sharing the same instance needs no copy.
		this.waterYearFirstMonth = input.waterYearFirstMonth;
		
		this._statsAndLimitsMethod = input.getStatsAndLimitsMethod();
		this._lowOutlierTestType = input.getLowOutlierTestType();
		if( input.isUseHistoricData() )
		{
			// When the source uses historic data, the copy's high outlier test is forced to
			// Significance10 and the source's own setting is ignored; otherwise that setting is
			// carried over.
			this._highOutlierTestType = HighOutlierTest.Significance10;
		}
		else
		{
			this._highOutlierTestType = input.getHighOutlierTestType();
		}
		if( input.getPerceptionDataValues() == null )
		{
			this._perceptionDataValues = null;
		}
		else
		{
			this._perceptionDataValues = new DataValues(input.getPerceptionDataValues()); // deep copy
		}
		// A null source list becomes an empty list here, so a copied input never holds a null
		// threshold list even when the source does.
		this._perceptionThresholdList = copyPerceptionThresholds(input.getPerceptionThresholds()); // deep copy
		this._confidenceType = input.getConfidenceType();
		this._graphicalProbabilityAxisType = input.getGraphicalProbabilityAxisType();
		// The confidence interval properties object is shared with the source, not copied.
		this._confidenceIntervalAndExpectedProbabilityProperties = input.getConfidenceIntervalAndExpectedProbabilityProperties();
		
		this._isPlottingPositionOnlyCompute = input._isPlottingPositionOnlyCompute;
		
		// The bounds container is shared, not copied. Changes made through either input's
		// getNonExceedanceBoundsContainer() are seen by both.
		this._nonExceedanceBoundsContainer = input._nonExceedanceBoundsContainer;
	}
	
	/**
	 * Builds the input from a Bulletin 17b input. Sample type, duration type, distribution and
	 * axis type are fixed to ANNUAL_MAXIMUM, WATER_YEAR, PEARSON3 and NORMAL_PROBABILITY whatever
	 * the source holds.
	 */
	public FrequencyAnalysisInput(Bulletin17bInput input)
	{
		super();

		// copy the analysis input fields from the Bulletin 17b Input class to this class
		setAnalysisName( input.analysisName );
		setDescription( input.description );
		setReportFileName( input.reportFileName);
		setResultFileName( input.xmlFileName);
		setOutputDssFileName(input.outputDssFileName);
		// The setters copy the HecTime values and normalize them to 0001 on the start day and 2400
		// on the end day, so the Bulletin 17b input's times of day are not kept.
		setStartDate( input.getStartDate() );
		setEndDate( input.getEndDate() );
		setUseLogTransform( input.useLogTransform );
		
		_dataSampleType = DataSampleType.ANNUAL_MAXIMUM;
		_dataSetDurationType = DataSetDurationType.WATER_YEAR;
		
		// copy the data set specification fields from the Bulletin 17b input Input class to this class
		dataSetSpec = new DataSetSpecification();
		dataSetSpec.setDataSetName( input.dataSetName );
		dataSetSpec.setDataPathname( input.dataSetPathname );
		dataSetSpec.setInputDssFileName(input.inputDssFileName);
		// A null project path is stored as an empty string, so getProjectPath() is not null after
		// this constructor.
		if(input.projectPath != null)
		{
			setProjectPath(input.projectPath);
		}
		else
		{
			setProjectPath("");
		}

		// copy the frequency curve parameter fields from the Bulletin 17b input Input class 
		// to this class
		frequencyCurveParameters = new FrequencyCurveParameters();
		frequencyCurveParameters.setExpectedProbabilitySelection(input.expectedProbabilitySelection);
		frequencyCurveParameters.setDistributionType(DistributionType.PEARSON3);
		frequencyCurveParameters.setFreqCurvePathname( input.freqCurvePathname );
		frequencyCurveParameters.setLowerConfidenceLevel(input.lowerConfidenceLevel);
		frequencyCurveParameters.setUpperConfidenceLevel(input.upperConfidenceLevel);
		frequencyCurveParameters.setUseDefaultConfidenceLevel(input.useDefaultConfidenceLevel);
		// The flags are inverted: when non-standard frequencies are requested, default frequencies
		// are turned off.
		frequencyCurveParameters.setUseDefaultFrequencies(!input.useNonStandardFrequencies);
		frequencyCurveParameters.setUserFrequencyArray(input.nonStandardFrequencyArray);

		// copy the historic data fields from the Bulletin 17b input class to this class
		historicData = new HistoricData();
		historicData.setHistoricEventList(input.historicEventList);
		historicData.setHistoricPeriodEndYear(input.historicPeriodEndYear);		
		historicData.setHistoricPeriodStartYear(input.historicPeriodStartYear);
		historicData.setUseHistoricData(input.useHistoricData);
		if (historicData.isUseHistoricData())
		{
		}
		// The Bulletin 17b path always uses Significance10 for the high outlier test, whether or
		// not historic data is on, so the HighOutlierTest.None field default never applies here.
		_highOutlierTestType = HighOutlierTest.Significance10;

		// copy the outlier fields from the Bulletin 17b Input class to this class
		outlierThresholds = new OutlierThresholds();
		outlierThresholds.setHighOutlierThreshold(input.highOutlierThreshold);
		outlierThresholds.setLowOutlierThreshold(input.lowOutlierThreshold);
		outlierThresholds.setUseHighOutlierThreshold(input.useHighOutlierThreshold);
		outlierThresholds.setUseLowOutlierThreshold(input.useLowOutlierThreshold);

		// copy the miscellaneous fields from the Bulletin 17b Input class to this class
		plottingPositionParameters = input._plottingPosition;
		setNumberFractionDigits( input.numberFractionDigits );
		setNumberSignificantDigits( input.numberSignificantDigits );
		setRoundOrdinateValues( input.roundOrdinateValues);

		// copy the regional skew fields from the Bulletin 17b Input class to this class
		skewParameters = new SkewParameters();
		skewParameters.setNumberSkewDecimalPlaces( input.numberSkewDecimalPlaces );
		skewParameters.setRegionalSkew( input.regionalSkew );
		skewParameters.setRegionalSkewMSE( input.regionalSkewMSE );
		skewParameters.setRoundAdoptedSkew( input.roundAdoptedSkew);
		skewParameters.setSkewType(input.skewType);
		
		_lowOutlierTestType = input.getLowOutlierTestType();
		_statsAndLimitsMethod = input.getStatsAndLimitsMethod();
		_lowOutlierTestType = input.getLowOutlierTestType();
		
		// The perception values, threshold list and bounds container are all shared with the
		// Bulletin 17b input, unlike the deep copies made by the copy constructor.
		_perceptionDataValues = input.getPerceptionDataValues();
		
		_perceptionThresholdList = input.getPerceptionThresholds();
		
		_graphicalProbabilityAxisType = AxisScaleType.NORMAL_PROBABILITY;
		
		_nonExceedanceBoundsContainer = input.getNonExceedanceBoundsContainer();
	}
	
	/**
	 * Gets the plotting position parameters.
	 * @return A PlottingPositions object.
	 */
	public PlottingPositions getPlottingPositionParameters()
	{
		// Returns the live object, not a copy; changes made through it change this input.
		return plottingPositionParameters;
	}
	

	public DataSampleType getDataSampleType()
	{
		return _dataSampleType;
	}
	public void setDataSampleType( DataSampleType type )
	{
		_dataSampleType = type;
	}
	public int getPeriodOfRecord()
	{
		return _periodOfRecord;
	}
	public void setPeriodOfRecord( int years )
	{
		_periodOfRecord = years;
	}
	public Date getOtherYearStartDate()
	{
		return _otherYearStartDate;
	}
	public void setOtherYearStartDate( Date date )
	{
		_otherYearStartDate = date;
	}

	public DataSetDurationType getDataSetDurationType()
	{
		return _dataSetDurationType;
	}
	public void setDataSetDurationType( DataSetDurationType dsdt)
	{
		_dataSetDurationType = dsdt;
	}

	public String getDataSetName()
	{
		return dataSetSpec.getDataSetName();
	}
	public void setDataSetName( String dataSetName )
	{
		dataSetSpec.setDataSetName( dataSetName );
	}
	public String getDataSetPathname()
	{
		return dataSetSpec.getDataPathname();
	}
	public void setDataSetPathname( String dataSetPathname )
	{
		dataSetSpec.setDataPathname(dataSetPathname);
	}

	/**
	 * Gets the DSS file name.
	 * @return The DSS file name.
	 */
	@Override
	public String getDssFileName()
	{
		return dataSetSpec.getInputDssFileName();
	}
	/**
	 * Sets the DSS file name.
	 * @param dssFileName The DSS file name.
	 */
	public void setDssFileName( String dssFileName )
	{
		dataSetSpec.setInputDssFileName(dssFileName);
	}
	/**
	 * Get the start date of the data set.
	 * @return The start date.
	 */
	public HecTime getStartDate()
	{
		// return a new HecTime to prevent overwriting of the input data
		return new HecTime(_startDate);
	}
	/**
	 * Sets the start date.
	 * @param start
	 */
	public void setStartDate( HecTime start )
	{
		// set the start date to a new HecTime so we don't overwrite the caller's data
		_startDate = new HecTime(start);
		
		// set the time to the beginning of the day
		_startDate.setTime("0001");
	}
	/**
	 * Gets the end date of the data set.
	 * @return The end date.
	 */
	public HecTime getEndDate()
	{
		// return a new HecTime to prevent overwriting of the input data
		return new HecTime(_endDate);
	}
	/**
	 * Sets the end date.
	 * @param end
	 */
	public void setEndDate( HecTime end )
	{
		// set the end date to a new HecTime so we don't overwrite the caller's data
		_endDate = new HecTime(end);
		
		// set the time to the end of the day
		_endDate.setTime("2400");
	}
	/**
	 * Gets the frequency curve pathname.
	 * @return The frequency curve pathname.
	 */
	public String getFreqCurvePathname()
	{
		return frequencyCurveParameters.getFreqCurvePathname();
	}
	/**
	 * Sets the frequency curve pathname.
	 * @param freqCurvePathname The frequency curve pathname.
	 */
	public void setFreqCurvePathname( String freqCurvePathname )
	{
		frequencyCurveParameters.setFreqCurvePathname(freqCurvePathname);
	}
	/**
	 * Determines if the expected probability curve is to be computed.
	 * @return True if the expected probability curve is to be computed; 
	 * otherwise false.
	 */
	public boolean isComputeExpectedProbability()
	{
		// Only selection 1 turns the expected probability curve off; every other value, including
		// 0 and negative values, turns it on.
		return frequencyCurveParameters.getExpectedProbabilitySelection() != 1;
	}
	
	/**
	 * Sets the desired expected probability option.
	 * 
	 * @param expectedProbabilitySelection 
	 *             The expected probability selection as an int.
	 */
	public void setExpectedProbabilitySelection( int expectedProbabilitySelection )
	{
		frequencyCurveParameters.setExpectedProbabilitySelection(expectedProbabilitySelection);
	}
	
	/**
	 * Sets the desired expected probability option.
	 * 
	 * @param expectedProbabilitySelection 
	 *             A String from the
	 *             hec2.ssp.model.AnalysisConfigStrings.PROBABILITY_CURVE_STRINGS values;
	 *             unknown values select 1
	 */
	public void setExpectedProbabilitySelection( String expectedProbabilitySelection )
	{
		final String expectedProbabilitySelection_ = expectedProbabilitySelection;
		// Maps the string to its index in PROBABILITY_CURVE_STRINGS, taking the first match. A
		// match at index 0 stores 0; a string that matches no entry stores 1, the no-curve
		// selection.
		int selection = IntStream.range( 0, AnalysisConfigStrings.PROBABILITY_CURVE_STRINGS.length)
			.filter( index -> AnalysisConfigStrings.PROBABILITY_CURVE_STRINGS[index].equals(expectedProbabilitySelection_))
			.findFirst()
			.orElse( 1 );
		frequencyCurveParameters.setExpectedProbabilitySelection( selection );
	}

	/**
	 * 
	 * @return the expectedProbabilitySelection as an int; 1 means no
	 *        expected probability curve is computed
	 */
	public int getExpectedProbabilitySelection()
	{
		return frequencyCurveParameters.getExpectedProbabilitySelection();
	}
	
	/**
	 * Gets the high outlier threshold.
	 * @return The high outlier threshold.
	 */
	public double getHighOutlierThreshold()
	{
		return outlierThresholds.getHighOutlierThreshold();
	}
	/**
	 * Sets the high outlier threshold.
	 * @param highOutlierThreshold The high outlier threshold.
	 */
	public void setHighOutlierThreshold( double highOutlierThreshold )
	{
		outlierThresholds.setHighOutlierThreshold(highOutlierThreshold);
	}
	/**
	 * Gets the historic event list.
	 * @return The historic event list.
	 */
	public EventList getHistoricEventList()
	{
		return historicData.getHistoricEventList();
	}
	/**
	 * Sets the historic event list.
	 * @param historicEventList The historic event list.
	 */
	public void setHistoricEventList( EventList historicEventList )
	{
		historicData.setHistoricEventList(historicEventList);
	}
	/**
	 * Gets the historic period end year.
	 * @return The historic period end year.
	 */
	public int getHistoricPeriodEndYear()
	{
		return historicData.getHistoricPeriodEndYear();
	}
	/**
	 * Sets the historic period end year.
	 * @param historicPeriodEndYear The historic period end year.
	 */
	public void setHistoricPeriodEndYear( int historicPeriodEndYear )
	{
		historicData.setHistoricPeriodEndYear(historicPeriodEndYear);
	}
	/**
	 * Gets the historic period start year.
	 * @return The historic period start year.
	 */
	public int getHistoricPeriodStartYear()
	{
		return historicData.getHistoricPeriodStartYear();
	}
	/**
	 * Sets the historic period start year.
	 * @param historicPeriodStartYear The historic period start year.
	 */
	public void setHistoricPeriodStartYear( int historicPeriodStartYear )
	{
		historicData.setHistoricPeriodStartYear(historicPeriodStartYear);
	}
	/**
	 * Gets the lower confidence level.
	 * @return The lower confidence level.
	 */
	public double getLowerConfidenceLevel()
	{
		return frequencyCurveParameters.getLowerConfidenceLevel();
	}
	/**
	 * Sets the lower confidence level.
	 * @param lowerConfidenceLevel The lower confidence level.
	 */
	public void setLowerConfidenceLevel( double lowerConfidenceLevel )
	{
		frequencyCurveParameters.setLowerConfidenceLevel(lowerConfidenceLevel);
	}
	/**
	 * Gets the low outlier threshold.
	 * @return The low outlier threshold.
	 */
	public double getLowOutlierThreshold()
	{
		return outlierThresholds.getLowOutlierThreshold();
	}
	/**
	 * Sets the low outlier threshold.
	 * @param lowOutlierThreshold The low outlier threshold.
	 */
	public void setLowOutlierThreshold( double lowOutlierThreshold )
	{
		outlierThresholds.setLowOutlierThreshold(lowOutlierThreshold);
	}
	/**
	 * Gets the missing value.
	 * @return The missing value.
	 */
	public double getMissingValue()
	{
		return missingValue;
	}
	/**
	 * Sets the missing value.
	 * @param missingValue The missing value.
	 */
	public void setMissingValue( double missingValue )
	{
		this.missingValue = missingValue;
	}
	/**
	 * Gets the non-standard frequency array.
	 * @return The non-standard frequency array.
	 */
	public double[] getNonStandardFrequencyArray()
	{
		return frequencyCurveParameters.getUserFrequencyArray();
	}
	/**
	 * Sets the non-standard frequency array.
	 * @param nonStandardFrequencyArray The non-standard frequency array.
	 */
	public void setNonStandardFrequencyArray( double[] nonStandardFrequencyArray )
	{
		frequencyCurveParameters.setUserFrequencyArray(nonStandardFrequencyArray);
	}
	/**
	 * Gets the plotting position type.
	 * @return The plotting position type.
	 */
	public PlottingPositionType getPlottingPositionType()
	{
		// Converts the library's standard plotting position into the model's PlottingPositionType.
		return PlottingPositionType.getPlottingPositionType(
				plottingPositionParameters.getStandardPlottingPosition() );
	}
	/**
	 * Sets the plotting position type.
	 * @param plottingPositionType The plotting position type.
	 */
	public void setPlottingPositionType( PlottingPositionType plottingPositionType )
	{
		// Only the standard plotting position is changed here; constants A and B are set through
		// their own setters.
		plottingPositionParameters.setStandardPlottingPosition(plottingPositionType.getStandardPlottingPosition());
	}
	/**
	 * Gets the plotting position constant A.
	 * @return The plotting position constant A.
	 */
	public double getPpConstantA()
	{
		return plottingPositionParameters.getA();
	}
	/**
	 * Sets the plotting position constant A.
	 * @param ppConstantA The plotting position constant A.
	 */
	public void setPpConstantA( double ppConstantA )
	{
		plottingPositionParameters.setA(ppConstantA);
	}
	/**
	 * Gets the plotting position constant B.
	 * @return The plotting position constant B.
	 */
	public double getPpConstantB()
	{
		return plottingPositionParameters.getB();
	}
	/**
	 * Sets the plotting position constant B.
	 * @param ppConstantB The plotting position constant B.
	 */
	public void setPpConstantB( double ppConstantB )
	{
		plottingPositionParameters.setB(ppConstantB);
	}
	/**
	 * Gets the regional skew.
	 * @return The regional skew.
	 */
	public double getRegionalSkew()
	{
		return skewParameters.getRegionalSkew();
	}
	/**
	 * Sets the regional skew.
	 * @param regionalSkew The regional skew.
	 */
	public void setRegionalSkew( double regionalSkew )
	{
		skewParameters.setRegionalSkew(regionalSkew);
	}
	/**
	 * Gets the regional skew mean square error.
	 * @return The regional skew mean square error.
	 */
	public double getRegionalSkewMSE()
	{
		return skewParameters.getRegionalSkewMSE();
	}
	/**
	 * Sets the regional skew mean square error.
	 * @param regionalSkewMSE The regional skew mean square error.
	 */
	public void setRegionalSkewMSE( double regionalSkewMSE )
	{
		skewParameters.setRegionalSkewMSE(regionalSkewMSE);
	}
	/**
	 * Gets the skew type.
	 * @return The skew type.
	 */
	public SkewType getSkewType()
	{
		return skewParameters.getSkewType();
	}
	/**
	 * Sets the skew type.
	 * @param skewType The skew type.
	 */
	public void setSkewType( SkewType skewType )
	{
		skewParameters.setSkewType(skewType);
	}
	/**
	 * Gets the upper confidence level.
	 * @return The upper confidence level.
	 */
	public double getUpperConfidenceLevel()
	{
		return frequencyCurveParameters.getUpperConfidenceLevel();
	}
	/**
	 * Sets the upper confidence level.
	 * @param upperConfidenceLevel The upper confidence level.
	 */
	public void setUpperConfidenceLevel( double upperConfidenceLevel )
	{
		frequencyCurveParameters.setUpperConfidenceLevel(upperConfidenceLevel);
	}
	/**
	 * Determines if the default confidence level is to be used. 
	 * @return True if the default confidence level is to be used;
	 * otherwise false.
	 */
	public boolean isUseDefaultConfidenceLevel()
	{
		return frequencyCurveParameters.useDefaultConfidenceLevel();
	}
	/**
	 * Sets the use default confidence level flag.
	 * @param useDefaultConfidenceLevel Flag for whether to use default confidence level.
	 */
	public void setUseDefaultConfidenceLevel( boolean useDefaultConfidenceLevel )
	{
		frequencyCurveParameters.setUseDefaultConfidenceLevel(useDefaultConfidenceLevel);
	}
	/**
	 * Determines if the high outlier threshold is to be used.
	 * @return True if the high outlier threshold is to be used; otherwise false.
	 */
	public boolean isUseHighOutlierThreshold()
	{
		return outlierThresholds.isUseHighOutlierThreshold();
	}
	/**
	 * Sets the use high outlier threshold flag.
	 * @param useHighOutlierThreshold Flag for whether to use high outlier threshold.
	 */
	public void setUseHighOutlierThreshold( boolean useHighOutlierThreshold )
	{
		outlierThresholds.setUseHighOutlierThreshold(useHighOutlierThreshold);
	}
	/**
	 * Determines if the historic data is to be used. 
	 * @return True if the historic data is to be used; otherwise false.
	 */
	public boolean isUseHistoricData()
	{
		return historicData.isUseHistoricData();
	}
	public void setUseHistoricData( boolean useHistoricData )
	{
		historicData.setUseHistoricData(useHistoricData);
	}
	/**
	 * Determines if the log transform is to be used.
	 * @return True if the log transform is to be used; otherwise false.
	 */
	public boolean isUseLogTransform()
	{
		return useLogTransform;
	}
	/**
	 * Sets the use log transform flag.
	 * @param useLogTransform Flag for whether to use log transform.
	 */
	public void setUseLogTransform( boolean useLogTransform )
	{
		this.useLogTransform = useLogTransform;
	}
	/**
	 * 
	 * @return True if low outlier threshold is in use
	 */
	public boolean isUseLowOutlierThreshold()
	{
		return outlierThresholds.isUseLowOutlierThreshold();
	}
	/**
	 * Sets the use low outlier threshold flag.
	 * @param useLowOutlierThreshold Flag for whether to use low outlier threshold.
	 */
	public void setUseLowOutlierThreshold( boolean useLowOutlierThreshold )
	{
		outlierThresholds.setUseLowOutlierThreshold(useLowOutlierThreshold);
	}
	/**
	 * 
	 * @return True if default discharge-frequencies are used.
	 */
	public boolean useDefaultFrequencies()
	{
		return frequencyCurveParameters.useDefaultFrequencies();
	}
	/**
	 * Set whether or not default discharge-frequencies are to be used
	 * @param useDefault
	 */
	public void setUseDefaultFrequencies( boolean useDefault )
	{
		frequencyCurveParameters.setUseDefaultFrequencies(useDefault);
	}
	
	/**
	 * 
	 * @return True if default discharge-frequencies are not used.
	 */
	@Deprecated
	public boolean isUseNonStandardFrequencies()
	{
		// Always the inverse of useDefaultFrequencies().
		return !frequencyCurveParameters.useDefaultFrequencies();
	}
	@Deprecated
	public void setUseNonStandardFrequencies( boolean useNonStandardFrequencies )
	{
		// Stores the inverse, so passing true turns default frequencies off.
		frequencyCurveParameters.setUseDefaultFrequencies(!useNonStandardFrequencies);
	}
	/**
	 * Gets the water year first month.
	 * @return The water year first month.
	 */
	public MonthDay getWaterYearFirstMonth() {
		return waterYearFirstMonth;
	}
	/**
	 * Sets the water year first month.
	 * @param waterYearFirstMonth The water year first month.
	 */
	public void setWaterYearFirstMonth(MonthDay waterYearFirstMonth) {
		this.waterYearFirstMonth = waterYearFirstMonth;
	}
	/**
	 * Gets the distribution type.
	 * @return The distribution type.
	 */
	public DistributionType getDistributionType()
	{
		return frequencyCurveParameters.getDistributionType();
	}
	/**
	 * Sets the distribution type.
	 * @param distributionType The distribution type.
	 */
	public void setDistributionType( DistributionType distributionType ) {
		
		frequencyCurveParameters.setDistributionType(distributionType);
	}
	/**
	 * Goes through getUserStatistics(), so an empty UserStatistics is created when none is set.
	 */
	public StatisticalMoments getAdjustedStatistics()
	{
		return getUserStatistics().getMoments();
	}
	public void setAdjustedStatistics( StatisticalMoments moments )
	{
		getUserStatistics().setMoments(moments);
	}
	
	/**
	 * Gets the historic data.
	 * @return The historic data.
	 */
	public HistoricData getHistoricData() {
		// Returns the live object; the historic getters and setters of this class read and write
		// the same instance.
		return historicData;
	}
	/**
	 * Sets the historic data.
	 * @param historicData The historic data.
	 */
	public void setHistoricData(HistoricData historicData) {
		// The historic getters and setters of this class call into this object, so it must not be
		// set to null.
		this.historicData = historicData;
	}
	/**
	 * Get the outlier thresholds.
	 * @return The outlier thresholds.
	 */
	public OutlierThresholds getOutlierThresholds() {
		// Returns the live object shared with the outlier threshold getters and setters of this
		// class.
		return outlierThresholds;
	}
	/**
	 * Sets the outlier thresholds.
	 * @param outlierThresholds The outlier thresholds.
	 */
	public void setOutlierThresholds(OutlierThresholds outlierThresholds) {
		// The outlier threshold getters and setters call into this object, so it must not be set
		// to null.
		this.outlierThresholds = outlierThresholds;
	}
	
	/**
	 * Gets the parameter label.
	 * @deprecated use AnalysisInput.getOutputLabels().getParameterLabel()
	 * @return The parameter label.
	 */
	@Deprecated
	public String getParameterLabel() {
		return getOutputLabels().getParameterLabel();
	}
	/**
	 * Sets the parameter label.
	 * @deprecated use AnalysisInput.getOutputLabels().setParameterLabel(String)
	 * @param parameterLabel The parameter label.
	 */
	@Deprecated
	public void setParameterLabel(String parameterLabel) {
		getOutputLabels().setParameterLabel(parameterLabel);
	}
	/**
	 * Get the parameter units.
	 * @deprecated use AnalysisInput.getOutputLabels().getUnitsLabel()
	 * @return The parameter units.
	 */
	@Deprecated
	public String getParameterUnits() {
		return getOutputLabels().getUnitsLabel();
	}
	/**
	 * Sets the parameter units.
	 * @deprecated use AnalysisInput.getOutputLabels().setUnitsLabel(String)
	 * @param parameterUnits The parameter units.
	 */
	@Deprecated
	public void setParameterUnits(String parameterUnits) {
		getOutputLabels().setUnitsLabel(parameterUnits);
	}
	/**
	 * Sets the plotting position parameters.
	 * @param plottingPositionParameters The plotting position parameters.
	 */
	public void setPlottingPositionParameters(PlottingPositions plottingPositionParameters) {
		// The setters for plotting position type and constants A and B write into this object, so
		// it must not be set to null.
		this.plottingPositionParameters = plottingPositionParameters;
	}
	/**
	 * Returns the live object that the curve pathname, confidence level and frequency setters
	 * write into.
	 */
	public FrequencyCurveParameters getFrequencyCurveParameters() {
		return frequencyCurveParameters;
	}
	public AxisScaleType getGraphicalProbabilityAxisType() {
		return _graphicalProbabilityAxisType;
	}
	public void setGraphicalProbabilityAxisType(AxisScaleType type ){
		_graphicalProbabilityAxisType = type;
	}
	/**
	 * Returns the live object that the regional skew and skew type setters write into.
	 */
	public SkewParameters getSkewParameters() {
		return skewParameters;
	}
	/**
	 * Created on first read, so this getter never returns null, and reading it changes the
	 * object's state.
	 */
	public UserStatistics getUserStatistics() {
		if( userStatistics == null )
		{
			userStatistics = new UserStatistics();
		}
		return userStatistics;
	}
	public void setUserStatistics(UserStatistics userStatistics) {
		this.userStatistics = userStatistics;
	}
	/**
	 * True when at least one user statistic flag is set. Calling it creates an empty
	 * UserStatistics if none exists.
	 */
	public boolean useUserStatistics()
	{
		boolean useUserStatistics = false;
		UserStatistics stats = getUserStatistics();
		if( stats != null )
		{
			useUserStatistics =
				stats.useMean() || 
				stats.useStandardDeviation() || 
				stats.useSkew() || 
				stats.useNumberYears() || 
				stats.useLocation() || 
				stats.useScale() || 
				stats.useShape() || 
				stats.useShape0() || 
				stats.useShape1();
		}
		return useUserStatistics;
	}
	public void setStatsAndLimitsMethod( StatisticsAndLimitsMethod statsAndLimitsMethod )
	{
		_statsAndLimitsMethod = statsAndLimitsMethod;
	}
	public StatisticsAndLimitsMethod getStatsAndLimitsMethod()
	{
		return _statsAndLimitsMethod;
	}
	public void setLowOutlierTestType( LowOutlierTest testType )
	{
		_lowOutlierTestType = testType;
	}
	public LowOutlierTest getLowOutlierTestType()
	{
		return _lowOutlierTestType;
	}
	public void setHighOutlierTestType( HighOutlierTest test )
	{
		_highOutlierTestType = test;
	}
	public HighOutlierTest getHighOutlierTestType()
	{
		return _highOutlierTestType;
	}
	
	public void setPerceptionDataValues( DataValues dataValues )
	{
		// Stores the caller's object by reference.
		_perceptionDataValues = dataValues;
	}
	public DataValues getPerceptionDataValues()
	{
		return _perceptionDataValues;
	}
	/**
	 * Stores the caller's list by reference; use copyPerceptionThresholds for an independent list.
	 */
	public void setPerceptionThresholds( List<PerceptionThreshold> thresholdList )
	{
		_perceptionThresholdList = thresholdList;
	}
	/**
	 * Returns the stored list itself, not a copy. It may be null.
	 */
	public List<PerceptionThreshold> getPerceptionThresholds()
	{
		return _perceptionThresholdList;
	}
	/**
	 * Each threshold is copied with its own copy constructor. A null or empty list gives a new
	 * empty list, never null.
	 */
	public List<PerceptionThreshold> copyPerceptionThresholds( List<PerceptionThreshold> thresholdList )
	{
		// This is a deep copy
		List<PerceptionThreshold> retval = new ArrayList<PerceptionThreshold>();
		if( thresholdList == null )
		{
			retval = new ArrayList<PerceptionThreshold>();
		}
		else
		{
			for( PerceptionThreshold pt : thresholdList )
			{
				retval.add( new PerceptionThreshold( pt ) );
			}
		}
		return retval;
	}
	
	public ConfidenceLimitType getConfidenceType()
	{
		return _confidenceType;
	}
	public void setConfidenceType(ConfidenceLimitType confidenceType )
	{
		this._confidenceType = confidenceType;
	}
	
	/**
	 * Gets the set of Historical date ranges.
	 * @return Set of Historical dates.
	 */
	public NavigableSet<Integer> getHistoricalDataDateSet()
	{
		
		// Without perception data a new empty set is returned on every call, so adding to it has
		// no effect on this input.
		if( getPerceptionDataValues() != null )
		{
			return getPerceptionDataValues().getHistoricalDataDates();
		}
		else
		{			
			return new TreeSet<Integer>();
		}
	}
	
	public int getNumberOfHistoricEvents()
	{
		int retval = 0;
		
		// The count is zero unless historic data is switched on and an event list is present.
		if( isUseHistoricData() && getHistoricData() != null && getHistoricData().getHistoricEventList() != null )
		{
			// getStartDate and getEndDate hand back copies, so the event list cannot alter this
			// input's stored window.
			retval = getHistoricData().getHistoricEventList().getNumberEventsInTimeWindow(
					getStartDate(), getEndDate() );
			
		}
		
		return retval;
	}

	public ConfidenceIntervalAndExpectedProbabilityProperties getConfidenceIntervalAndExpectedProbabilityProperties()
	{
		return _confidenceIntervalAndExpectedProbabilityProperties;
	}

	public void setConfidenceIntervalAndExpectedProbabilityProperties( ConfidenceIntervalAndExpectedProbabilityProperties p )
	{
		_confidenceIntervalAndExpectedProbabilityProperties = p;
	}

	
	public void setIsPlottingPositionOnlyCompute( boolean plottingPositionOnly )
	{
		_isPlottingPositionOnlyCompute = plottingPositionOnly;
	}
	
	public boolean isPlottingPositionOnlyCompute()
	{
		return _isPlottingPositionOnlyCompute;
	}
	
	/**
	 * Returns the shared container; there is no setter, so callers change the bounds through this
	 * object.
	 */
	public NonExceedanceBoundsContainer getNonExceedanceBoundsContainer()
	{
		return _nonExceedanceBoundsContainer;
	}
	
	public void setUseStationSkew(boolean useStationSkew)
	{
		_useStationSkew = useStationSkew;
	}
	
	public boolean useStationSkew()
	{
		return _useStationSkew;
	}
	
}
