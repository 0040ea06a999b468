package hec2.ssp.ui.correlation;

import hec.io.PairedDataContainer;

import hec2.gfa.model.FilteredPlotPositionCalculator;
import hec2.gfa.model.IPlotPositionCalculator;
import hec2.gfa.model.PlottingPositionType;
import hec2.ssp.model.Data;
import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.util.SSPI18n;

import java.util.Arrays;
import java.util.List;

import rma.stats.PlottingPositions;

/**
 * Contains the data and settings required to build the plot
 */
public class CorrelationLocationPlotModel
{
	/**
	 * DataType which will be filtered from the location
	 */
	private final List<DataType> _dataTypeFilters = Arrays.asList(
		DataType.TIME_SERIES_IRREGULAR,
		DataType.PAIRED_DATA );

	/**
	 * index for the freq curve data in the data entry {@link
	 * PlotData}
	 */
	public static final int FREQ_CURVE_INDEX = 0;
	/**
	 * index for the observed data in the data entry {@link
	 * PlotData}
	 */
	public static final int OBSERVED_CURVE_INDEX = 1;
	/**
	 * True if the axis type is log, otherwise assume its linear
	 */
	private boolean _isUseLog;

	/**
	 * True if the exceedance curve is be shown. Determines if we should show
	 * all data or just the observed events
	 */
	private boolean _isUseExceedance;
	/**
	 * Parameter being analyzed
	 */
	private String _dataLabel;
	/**
	 * parameter units
	 */
	private String _dataUnit;
	/**
	 * plotting position
	 */
	private PlottingPositions _plotPositions = new PlottingPositions(
		PlottingPositions.StandardPlottingPosition.WEIBULL );

	/**
	 * Data object
	 */
	private Data _data;
	/**
	 * Value substituted for zero or negative values when the data is logged
	 */
	private double _zeroNegativeReplacementValue = Double.NEGATIVE_INFINITY;
	/**
	 * frequency data
	 */
	private PairedDataContainer _freqCurveData;
	/**
	 * observed event data
	 */
	private PairedDataContainer _observedEvents;


	/**
	 * Fills this model with all the appropriate settings from the specified
	 * {@code model}. Invoking this method will not copy data
	 *
	 * @param model the model whose settings are taken over
	 */
	public void fillModel( CorrelationLocationPlotModel model )
	{
		// Fields are assigned directly, so the setters' side effects do not run. In particular,
		// the frequency curve is not tagged LOG here. Data, plot positions and both containers are
		// shared with the source model, not copied.
		_isUseLog = model.isUseLog();
		_isUseExceedance = model.isUseExceedance();
		_dataLabel = model.getDataLabel();
		_dataUnit = model.getDataUnits();
		_plotPositions = model.getPlotPositions();
		_data = model.getData();
		_freqCurveData = model.getFreqCurveData();
		_observedEvents = model.getObservedEvents();
		_zeroNegativeReplacementValue = model.getZeroNegativeReplacementValue();
	}

	/**
	 * if a value in raw measured data is zero or negative, then if data is logged we'll use this
	 * value to replace it. This is used in computing events, and will not overwrite the user's original
	 * data values.
	 *
	 * @return double
	 */
	public double getZeroNegativeReplacementValue()
	{
		return _zeroNegativeReplacementValue;
	}

	/**
	 * Sets replacement value for any zero or negative values in raw data. If data is logged,
	 * we can't have zero or negative values.
	 * @param zeroNegativeReplacementValue double
	 */
	public void setZeroNegativeReplacementValue( double zeroNegativeReplacementValue )
	{
		this._zeroNegativeReplacementValue = zeroNegativeReplacementValue;
	}

	/**
	 * @return the observed event data for this location
	 */
	public PairedDataContainer getObservedEvents()
	{
		return _observedEvents;
	}

	/**
	 * @param observedEvents sets the observed event data for this location
	 */
	public void setObservedEvents( PairedDataContainer observedEvents )
	{
		this._observedEvents = observedEvents;
	}

	/**
	 * @return true if the generated plot should be a logarithmic plot
	 */
	public boolean isUseLog()
	{
		return _isUseLog;
	}

	/**
	 * @param isUseLog If true the generated plot will have a logarithmic Y-axis
	 */
	public void setUseLog( boolean isUseLog )
	{
		this._isUseLog = isUseLog;
	}

	/**
	 * @return true if the frequency curve of this location should be shown
	 */
	public boolean isUseExceedance()
	{
		return _isUseExceedance;
	}

	/**
	 * @param isUseExceedance If true the frequency curve of this location will be shown
	 */
	public void setUseExceedance( boolean isUseExceedance )
	{
		this._isUseExceedance = isUseExceedance;
	}

	/**
	 * @return the name of the data being analyzed (e.g Peak Flow, Annual Runoff)
	 */
	public String getDataLabel()
	{
		return _dataLabel;
	}

	/**
	 * @param dataLabel set the name of the data being analyzed @see {@link
	 *                  CorrelationLocationPlotModel#getDataLabel()}
	 */
	public void setDataLabel( String dataLabel )
	{
		this._dataLabel = dataLabel;
	}

	/**
	 * @return the data units being analyzed (e.g cfs, m^3/s)
	 */
	public String getDataUnits()
	{
		return _dataUnit;
	}

	/**
	 * @param dataUnit set the units of the data being analyzed @see {@link
	 *                 CorrelationLocationPlotModel#getDataUnits()}
	 */
	public void setDataUnit( String dataUnit )
	{
		this._dataUnit = dataUnit;
	}

	/**
	 * This is the plotting positions used in generating the observed events
	 * @return plotting positions object used in generating the observed event
	 */
	public PlottingPositions getPlotPositions()
	{
		return _plotPositions;
	}

	/**
	 * @param plotPositions sets the plotting positions for this location
	 */
	public void setPlotPositions( PlottingPositions plotPositions )
	{
		this._plotPositions = plotPositions;
	}

	/**
	 * @return the data of this location
	 */
	public Data getData()
	{
		return _data;
	}

	/**
	 * @param data Sets the data for this location
	 */
	public void setData( Data data )
	{
		this._data = data;
	}

	/**
	 * @return the frequency curve data for this location
	 */
	public PairedDataContainer getFreqCurveData()
	{
		return _freqCurveData;
	}

	/**
	 * @param freqCurveData Sets the frequency curve data for this location.
	 */
	public void setFreqCurveData( PairedDataContainer freqCurveData )
	{
		this._freqCurveData = freqCurveData;
		//if this data is to be converted to log than we'll need to update the
		//data so we know how to convert the ordinate values to log values
		if( isUseLog() && _freqCurveData != null )
		{
			// The tag is only ever set to LOG here. It is never reset when log mode is off.
			_freqCurveData.ytype = "LOG";
		}
	}

	/**
	 * Returns the invalid messing describing the reason why this model is not
	 * valid. If this returns null then that means there is no reason this model
	 * should be invalid
	 *
	 * @return string message
	 */
	public String getInvalidMessage()
	{
		String invalidMessage = null;

		PairedDataContainer events = getObservedEvents();
		PairedDataContainer freqCurve = getFreqCurveData();
		// The model is invalid only when both are null. Either the events or the frequency curve
		// alone is enough to plot.
		if( events == null && freqCurve == null )
		{
			invalidMessage = SSPI18n.getI18n( "CorrAnalysisLocationInfo.Tab.NoData" ).getText();
		}

		return invalidMessage;
	}

	/**
	 * An invalid plot means there is no data to be plotted
	 *
	 * @return true if this plot model is valid
	 */
	public boolean isValid()
	{
		return getInvalidMessage() == null;
	}

	/**
	 * @param data data
	 * @return if a value in raw data is zero or negative then, if data is log, value must be replaced
	 */
	private boolean hasZeroOrNegativeValues( Data data )
	{
		// Null data reports no such values, so no replacement is attempted and the null is passed
		// on as is.
		boolean hasZeroOrNegativeValues = false;
		if( data != null )
		{
			//-3.4028234663852886E38 marks a missing value
			hasZeroOrNegativeValues = Arrays.stream( data.getValues() )
				.anyMatch( val -> val != -3.4028234663852886E38 && val <= 0.0 );
		}
		return hasZeroOrNegativeValues;
	}

	/**
	 * @param val double value
	 * @return replace this value if zero or negative and not missing
	 */
	private double replaceZeroOrNegativeValue( double val )
	{
		double retVal = val;
		// Missing-value markers pass through unchanged. With a replacement of 0.1, the values [5,
		// 0, -2, missing] become [5, 0.1, 0.1, missing]. The default replacement is negative
		// infinity, so until one is set, 0 becomes -Infinity.
		if( val != -3.4028234663852886E38 && val <= 0.0 )
		{
			retVal = _zeroNegativeReplacementValue;
		}
		return retVal;
	}

	/**
	 * Analyzes the data of this location and generates the observed event data
	 * using the specified plotting position
	 *
	 * @return observed event data
	 */
	public PairedDataContainer computeObservedEvents()
	{
		IPlotPositionCalculator plotPositionCalculator = buildPlotPositionCalculator();
		//check for possible zero or negative values in non-missed data, we'll need to replace these
		Data data = getData();
		// Replacement happens only in log mode, and only when at least one non-missing value is
		// zero or negative. Otherwise the model's own Data goes to the calculator.
		if( isUseLog() && hasZeroOrNegativeValues( data ) )
		{
			//replace any zero or negative values with the user specified substitution value, but ONLY
			//in the data we use for the calculation
			data = data.clone();
			double[] values = data.getValues();
			double[] replacedValues = Arrays.stream( values ).map( this::replaceZeroOrNegativeValue ).toArray();
			data.setValues( replacedValues );
		}

		PairedDataContainer observedEvents =
			plotPositionCalculator.calculate( data, isUseLog() );
		return observedEvents;
	}

	/**
	 * Builds a plot position calculator based off the Plotting positions found
	 * in this model
	 *
	 * @return plot position calculator
	 */
	private IPlotPositionCalculator buildPlotPositionCalculator()
	{
		// The plot positions must not be null here, since their standard plotting position is
		// read. They default to Weibull.
		PlottingPositions plottingPositionParameters = getPlotPositions();
		// Irregular time series and paired data are passed as the data type filters. The position
		// type is derived from the standard plotting position currently set.
		return new FilteredPlotPositionCalculator(
			plottingPositionParameters,
			PlottingPositionType.getPlottingPositionType(
				plottingPositionParameters
					.getStandardPlottingPosition() ),
			_dataTypeFilters );
	}
}
