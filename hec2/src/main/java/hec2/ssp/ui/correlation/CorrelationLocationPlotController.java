package hec2.ssp.ui.correlation;

import hec.io.PairedDataContainer;

import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.Data;
import hec2.ssp.model.correlation.plot.CorrelationAxisLabelsProvider;
import hec2.ssp.model.correlation.plot.CorrelationAxisTypesProvider;
import hec2.ssp.model.plot.SinglePlot;
import hec2.ssp.model.plot.datamanager.PlotEntryDataManager;
import hec2.ssp.model.plot.lineproperty.FrequencyCurveLinePropertyGenerator;
import hec2.ssp.model.plot.lineproperty.OpenCircleLinePropertyGenerator;
import hec2.ssp.model.plot.lineproperty.data.PlotData;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.stats.PlottingPositions;
import rma.swing.RmaInsets;

/**
 * Contains the logic that creates and updates the plot shown in the results of correlation
 */
public class CorrelationLocationPlotController
{
	/**
	 * Identifier for the invalid data card
	 */
	private static final String INVALID_DATA_PANEL_ID = "InvalidDataPanel";
	/**
	 * identifier for the plot card
	 */
	private static final String PLOT_PANEL_ID = "PlotPanel";
	/**
	 * Plot object
	 */
	private final SinglePlot<PlotData> _plot;
	/**
	 * Panel where the plot and invalid data panel will live
	 */
	private final JPanel _parentPanel;
	/**
	 * Panel which contains the plot
	 */
	private final JPanel _plotPanel;
	/**
	 * Panel which will show the invalid message
	 */
	private final JPanel _invalidDataPanel;
	/**
	 * The g2d Panel
	 */
	private final SspG2dPanel _g2dPanel;

	/**
	 * Layout which is used to switch between the plot panel and invalid data
	 * panel
	 */
	private CardLayout _cardLayout;
	/**
	 * label displayed when invalid
	 */
	private JLabel _invalidDataLabel;
	/**
	 * Model that contains any parameters that affect the way plot data is
	 * processed and displayed
	 */
	private final CorrelationLocationPlotModel _plotModel;
	/**
	 * Axis labels provider
	 */
	private final CorrelationAxisLabelsProvider _axisLabels;
	/**
	 * AxisTypes provider
	 */
	private final CorrelationAxisTypesProvider _axisTypes;
	/**
	 * DataManager
	 */
	private final PlotEntryDataManager _dataManager;


	/**
	 * Constructs a new controller which adds a plot within the
	 * specified parent panel
	 *
	 * @param parentPanel the parent panel which will hold the plot panel
	 */
	public CorrelationLocationPlotController( JPanel parentPanel )
	{
		// Fails fast with a NullPointerException, before any child panel is built or added.
		Objects.requireNonNull( parentPanel );


		_parentPanel = parentPanel;
		_plotPanel = new JPanel( new BorderLayout() );
		_invalidDataPanel = new JPanel();
		_g2dPanel = new SspG2dPanel();
		_plotPanel.add( _g2dPanel, BorderLayout.CENTER );
		_plotModel = new CorrelationLocationPlotModel();
		_dataManager = new PlotEntryDataManager();
		_axisLabels = new CorrelationAxisLabelsProvider();
		_axisTypes = new CorrelationAxisTypesProvider();
		// Line styles are keyed by curve index. The indices must match the argument order of the
		// PlotData built in refreshData: frequency curve first (index 0), observed events second
		// (index 1).
		_plot = new SinglePlot.Builder<PlotData>()
			.plotPanel( _g2dPanel )
			.linePropertyForCurveIndex(
				CorrelationLocationPlotModel.FREQ_CURVE_INDEX,
				new FrequencyCurveLinePropertyGenerator() )
			.linePropertyForCurveIndex(
				CorrelationLocationPlotModel.OBSERVED_CURVE_INDEX,
				new OpenCircleLinePropertyGenerator() )
			.dataManager( _dataManager )
			.axisLabelsProvider( _axisLabels )
			.axisTypesProvider( _axisTypes )
			.build();
		// Must run after all fields above are assigned, because it adds the plot and invalid data
		// panels to the parent. It also creates _cardLayout and _invalidDataLabel, which refresh
		// depends on.
		buildPanels();
	}

	/**
	 * Builds the invalidData and PlotPanel within the _parentPanel
	 */
	private void buildPanels()
	{
		//setup the invalid message panel
		_invalidDataPanel.setLayout( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// Full weight with no fill keeps the label at its own size, centered in the whole invalid
		// data panel.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;

		_invalidDataLabel = new JLabel();
		_invalidDataPanel.add( _invalidDataLabel, gbc );

		//use a card layout to switch between valid and invalid
		_cardLayout = new CardLayout();
		_parentPanel.setLayout( _cardLayout );
		// The plot card is added first, so CardLayout shows it until refresh picks a card.
		_parentPanel.add( _plotPanel, PLOT_PANEL_ID );
		_parentPanel.add( _invalidDataPanel, INVALID_DATA_PANEL_ID );
	}


	/**
	 * entry point for filling the plot
	 * @param model model which contains the settings that determine the way the plot should look
	 */
	public void fillPlot( CorrelationLocationPlotModel model )
	{
		// Settings and references are taken from the given model. Observed events are then
		// recomputed, so the copied events are replaced by ones built from the new data and
		// settings.
		_plotModel.fillModel( model );
		//compute observed event data
		computeObservedEvents();
		//update the plot
		refresh();
	}

	/**
	 * Redraws the plot with the specified {@code isUseLog} value
	 *
	 * @param isUseLog if true then a semi-log plot should be used when re-drawing
	 */
	void updateUseLog( boolean isUseLog )
	{
		// Observed events depend on log mode. Zero or negative replacement only happens in log
		// mode, and the flag is passed to the plot position calculator.
		_plotModel.setUseLog( isUseLog );
		//update the observed event data
		computeObservedEvents();

		//refresh the plot
		refresh();
	}

	/**
	 * Redraws the plot with the specified {@code isUseExceedance} value
	 *
	 * @param isUseExceedance if true the plot should show the frequency curve, if false
	 * then the plot will only contain the observed events
	 */
	void updateUseExceedance( boolean isUseExceedance )
	{
		// Observed events do not depend on this flag, so they are not recomputed. Only the curves
		// drawn change.
		_plotModel.setUseExceedance( isUseExceedance );
		refresh();
	}

	/**
	 * Redraws the plot with the specified {@code computedExceedance}
	 *
	 * @param computedExceedance the freq curve data to be drawn
	 */
	void updateFrequencyCurve( PairedDataContainer computedExceedance )
	{
		// The curve is tagged LOG only if log mode is already on at this point. Turning log mode
		// on later does not retag it.
		_plotModel.setFreqCurveData( computedExceedance );
		refresh();
	}

	/**
	 * Redraws the plot with new parameter and units
	 * @param dataLabel the parameter name
	 * @param dataUnits the parameter units
	 */
	void updateOutputLabels( String dataLabel, String dataUnits )
	{
		_plotModel.setDataLabel( dataLabel );
		_plotModel.setDataUnit( dataUnits );
		PairedDataContainer freqCurveData = _plotModel.getFreqCurveData();
		if( freqCurveData != null )
		{
			// The containers are changed in place. Any other holder of the same objects, such as
			// the model passed to fillPlot, sees the new labels too.
			freqCurveData.yparameter = dataLabel;
			freqCurveData.yunits = dataUnits;
		}
		PairedDataContainer observedEvents = _plotModel.getObservedEvents();
		if( observedEvents != null )
		{
			observedEvents.yparameter = dataLabel;
			observedEvents.yunits = dataUnits;
		}

		refresh();
	}

	/**
	 * sets the plotting position and redraws the plot
	 * @param plottingPosition the new plotting position
	 */
	void updatePlotPositionSelection( PlottingPositions plottingPosition )
	{
		_plotModel.setPlotPositions( plottingPosition );
		//update the observed event data
		computeObservedEvents();
		//refresh the plot
		refresh();
	}

	/**
	 * Updates the value used to replace any zero/negative values
	 * @param replacement new replacement value
	 */
	void updateZeroNegativeReplacementValue( double replacement )
	{
		_plotModel.setZeroNegativeReplacementValue( replacement );
		computeObservedEvents();
		refresh();
	}

	/**
	 * refreshes the data shown in the plot
	 * @param data new data to be shown
	 */
	void updateData( Data data )
	{
		_plotModel.setData( data );
		//update the observed event data
		computeObservedEvents();

		// Only the data is redrawn. The card shown and the axis labels and types stay as the last
		// refresh left them.
		refreshData();
	}

	/**
	 * Refreshes the axis labels and types
	 */
	private void refreshPlotParameters()
	{
		//display parameter and units in y axis label
		String dataLabel = _plotModel.getDataLabel();
		String dataUnits = _plotModel.getDataUnits();
		// For example, "Peak Flow" and "cfs" give "Peak Flow (cfs)". A null label or unit shows as
		// "null".
		String yAxisLabel = dataLabel
			+ " (" + dataUnits + ")";
		_axisLabels.setYAxisLabel( yAxisLabel );

		//determine if Y Axis type should be Linear or Log
		if( _plotModel.isUseLog() )
		{
			_axisTypes.setYType( "Log" );
		}
		else
		{
			_axisTypes.setYType( "Linear" );
		}

		//refresh the axis
		_plot.refreshAxis();
	}

	/**
	 * Updates the plot renderer with the new data
	 */
	private void refreshData()
	{
		PairedDataContainer events = _plotModel
			.getObservedEvents();
		PairedDataContainer freqCurve = null;
		if( _plotModel.isUseExceedance() )
		{
			freqCurve = _plotModel.getFreqCurveData();
		}

		// With exceedance off, freqCurve stays null here, so only the observed events are drawn.
		PlotData dataEntry = new PlotData(
			freqCurve, events );
		//clear previous data
		_plot.clear();
		//refresh the line renderer with new entry
		_plot.setData( dataEntry );
	}

	/**
	 * Updates all plot parameters that are affected when something in the model
	 * changes. If the model is invalid the invalid message is shown instead of
	 * the plot.
	 */
	private void refresh()
	{
		//if the model is valid then make sure the plot panel is showing
		if( !_plotModel.isValid() )
		{
			// Invalid means both observed events and the frequency curve are null. The plot is not
			// cleared in this branch.
			_cardLayout.show( _parentPanel, INVALID_DATA_PANEL_ID );
			setInvalidMessage( _plotModel.getInvalidMessage() );
		}
		else
		{
			//show the plot panel
			_cardLayout.show( _parentPanel, PLOT_PANEL_ID );
			//clear out all the data from the plot
			_plot.clear();
			//update the plot
			refreshPlotParameters();
			refreshData();
		}
	}

	/**
	 * Updates the message to in the invalid data panel
	 *
	 * @param message the text to be shown in the panel
	 */
	private void setInvalidMessage( String message )
	{
		_invalidDataLabel.setText( message );
	}

	/**
	 * @return the current plot data entry which contains the frequency curve
	 * and observed data. If the model is invalid or there is not enough data
	 * then the plot data entry may be empty.
	 */
	public List<PlotData> getPlotData()
	{
		return _dataManager.getAddedData();
	}

	/**
	 * Computes the observed event data and sets it in the model.
	 */
	private void computeObservedEvents()
	{
		// The result replaces the previous events, including when it is null.
		PairedDataContainer observedEvents = _plotModel
			.computeObservedEvents();
		_plotModel.setObservedEvents(
			observedEvents );
	}
}
