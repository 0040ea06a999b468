/*
 * Swing editor for one distribution fitting analysis: it keeps the editor's own settings (labels,
 * plotting positions, frequency ordinates, histogram and flood-season options) and shows a data
 * tab, an analysis tab and a results tab that all work on the same analysis. Choosing a data set
 * resets the analysis filter and distribution cache, refreshes the data tab and marks the analysis
 * and results tabs to refill the next time they are selected. Buttons open dialogs for data
 * statistics, distribution statistics, plot options and confidence intervals; saving confidence
 * settings rebuilds the plots and writes the report again. fillForm must run first, because the
 * tab and flood-season helpers use the analysis and the tabs it builds. saveForm copies the editor
 * settings back into the analysis.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.editors.TextEditorFrame;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Manager;

import hec.chart.DistributionPlotTypes;
import hec.chart.HistogramOptionsDialog;
import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.Identifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.DistributionFittingAnalysisReport;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PlottingPositionType;
import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.commands.NewDistributionFittingAnalysisCommand;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.DataStatisticsSummary;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.DistributionFittingInput;
import hec2.ssp.model.DistributionFittingMethodStatistics;
import hec2.ssp.model.DistributionFittingStatistics;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.XAxisPlotType;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.ui.DFTDistributionSummaryStatsOptionsPanel;
import hec2.ssp.ui.DistributionFittingAnalysisTab;
import hec2.ssp.ui.DistributionFittingDataTab;
import hec2.ssp.ui.DistributionFittingNode;
import hec2.ssp.ui.DistributionFittingResultsTab;
import hec2.ssp.ui.DistributionFittingToolPlotsPanel;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.jdom.Element;

import rma.stats.AbstractContDist;
import rma.stats.ClipData;
import rma.stats.ClipDist;
import rma.stats.GoodnessOfFittingTests;
import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTabbedPane;
import rma.util.RMAIO;
import rma.util.RMAUtil;
import rma.util.RmaBaseXmlUtilities;

public class DistributionFittingEditor extends AbstractFrequencyEditor
{
	private static final long serialVersionUID = 9007889205455869005L;
	private static final Logger LOGGER = Logger.getLogger( DistributionFittingEditor.class.getName() );
	/**
	 * When negated, this is the cutoff used by plotPrefsAction: a data-tab bin minimum below it
	 * ends the list of user-defined bins passed to the plot options dialog.
	 */
	private static final double INVALID_HISTOGRAM_MINIMUM = 1.7014117331603254E30;
	
	/**
	 * Initial width and height as fractions, passed to setInitialSize along with the 950 by 825
	 * size.
	 */
	private static final double INITIAL_SIZE_PERCENTAGE_X = .7;
	private static final double INITIAL_SIZE_PERCENTAGE_Y = .7;
	
	private JButton _dataSummaryStatsBtn, _plotPrefsBtn, _distributionSummaryStatsBtn;
	private JButton _confidenceIntrvlBtn;
	private JButton _viewReportBtn;
		
	private hec2.ssp.ui.DistributionFittingDataTab _dataTab;
	private DistributionFittingAnalysisTab _analysisTab;
	private DistributionFittingResultsTab _resultsTab;
	
	// true when a new data set has been selected from the drop-down list since 
	// the last time the analysis tab was refreshed.
	private boolean _refreshAnalysisTab = true;
	/**
	 * Set again on every data set change, and cleared only after the results tab is refilled in
	 * the tab change listener.
	 */
	private boolean _refreshResultsTab = true;
	private OutputLabels _outputLabels;
	
	/**
	 * Plotting position coefficients. fillForm loads them from the analysis and saveForm writes
	 * them back; the plot options code reads them through the getters.
	 */
	private double _plottingPosistionA;
	private double _plottingPosistionB;

	/**
	 * Kept equal to _useUserFrequencyOrdinates by fillForm and
	 * setUsesUserSpecifiedFrequencyOrdinates; getFrequencyOrdinatesSpecifiedByUser reads this
	 * copy.
	 */
	private boolean _useNonStandardValues;
	
	/**
	 * User exceedance ordinates in percent, for example 1 for one percent.
	 * getFrequencyOrdinatesSpecifiedByUser divides them by 100. fillForm stores null instead of an
	 * empty array.
	 */
	private double _frequencyValuesArray[];
	
	/**
	 * Static, so every editor instance shares this one list; plotPrefsAction replaces its contents
	 * with the current filtered container.
	 */
	private static ArrayList<DataContainer> containers = new ArrayList<>();
	/**
	 * Latest filtered data container, set again by plotPrefsAction and dataSummaryStatsAction from
	 * the data tab.
	 */
	private DataContainer _container;
	
	private ConfidenceIntervalAndExpectedProbabilityProperties _confidenceIntervalProperties;

	private DistributionFittingAnalysis _analysis;
	private HistogramOptionsDialog _histogramOptionsdialog;
	private Date _histogramStartDate; 
	private Date _histogramEndDate;
	private boolean _useHistogramStartDate;
	private boolean _useHistogramEndDate;
	/**
	 * A value of -1 is used until a setter stores a histogram limit; the matching use flags decide
	 * whether the limit applies.
	 */
	private double _histogramMinimum = -1.0;
	private boolean _histogramUseMinimum;
	private boolean _histogramUseMaximum;
	private double _histogramMaximum = -1.0;
	
	private boolean _useUserParameterLabel;
	private boolean _useUserUnitsLabel;
	private String _userParameterLabel;
	private String _userUnitsLabel;

	private PlottingPositionType _plottingPositionType;

	/**
	 * getXAxisPlotType puts this default back if the field is later set to null.
	 */
	private XAxisPlotType _xAxisPlotType = XAxisPlotType.EXCEEDANCE_PROBABILITY;
	
	/**
	 * Index of the selected histogram type. It is saved into the analysis, and a negative value is
	 * read back as 0.
	 */
	private int _sspHistogramOptionsSelectedIndex;
	
	private boolean _useUserFrequencyOrdinates;

	private double _nonExceedanceFrequencyValuesArray[];
	
	/**
	 * Which plot asked for a popup, as set by setPopupPlotSource. The editor only stores it.
	 */
	private String _popUpSource;
	
	/**
	 * Read-and-clear flag: getWasUserDataManiuplationPerformed returns it once and then resets it.
	 */
	private boolean _userDataManipulationPerformed;

	/**
	 * Built by updateStatistics from the analysis and results tabs, then passed to the report
	 * builder.
	 */
	private DistributionFittingStatistics _statistics;

	/**
	 * True until the analysis tab is first refilled. The first refill passes the analysis in, and
	 * later ones redraw from what the tab already has.
	 */
	private boolean _isNewAnalysis = true;

	
	public DistributionFittingEditor( Frame parent )
	{
		super( parent );
		
		_confidenceIntervalProperties = new ConfidenceIntervalAndExpectedProbabilityProperties();
		_outputLabels = new OutputLabels();
		
		// addListeners uses the buttons and the data set combo, so buildControls must have run
		// before this point.
		addListeners();
		
		setInitialSize( INITIAL_SIZE_PERCENTAGE_X, INITIAL_SIZE_PERCENTAGE_Y, 950, 825 );
		setLocation();
	}
	
	@Override
	protected void buildControls()
	{ 
		// The title is stored before the super call so setDistributionFitting can add the analysis
		// name to it later.
		_title = SSPI18n.getI18n( "DistFitting.Editor.Title" ).getText();
		setTitle( _title );
		
		super.buildControls();
		
        // Add the Data Summary Statistics button
	      _dataSummaryStatsBtn = SSPI18n.getI18n( "DistFitting.Editor.Button.DataSummaryStats" ).createJButton();
	      // disable button until a trace has been selected
	      _dataSummaryStatsBtn.setEnabled( false );
	      
	      GridBagConstraints gbc = new GridBagConstraints( );
	      gbc.gridx = 0;
	      gbc.gridy = 0;
	      gbc.weightx = 0;
	      gbc.weighty = 0;
	      gbc.anchor = GridBagConstraints.SOUTHWEST;
	      gbc.fill = GridBagConstraints.NONE;
	      gbc.insets = RmaInsets.INSETS5555;
	      _buttonPanel.add( _dataSummaryStatsBtn, gbc );

        // Add the plotPrefs button
        _plotPrefsBtn = SSPI18n.getI18n( "DistFitting.Editor.Button.PlotPrefs" ).createJButton();
        // disable button until a trace has been selected
		_plotPrefsBtn.setEnabled( false );
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
	    gbc.weightx = 0;
	    gbc.weighty = 0;
	      gbc.anchor = GridBagConstraints.SOUTHWEST;
	      gbc.fill = GridBagConstraints.NONE;
	      gbc.insets = RmaInsets.INSETS5555;
	      _buttonPanel.add( _plotPrefsBtn, gbc );

		// Add the Distribution Summary Statistics button
		_distributionSummaryStatsBtn = SSPI18n.getI18n( "DistFitting.Editor.Button.DistSummaryStats" ).createJButton();
		// disable button until a trace has been selected
		_distributionSummaryStatsBtn.setEnabled( false );
		
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add( _distributionSummaryStatsBtn, gbc );

		// Add the Confidence Interval button
		_confidenceIntrvlBtn = SSPI18n.getI18n( "DistFitting.Editor.Button.ConfidenceIntrvlAndExpectedProbability" ).createJButton();
		// disable button until a trace has been selected
		_confidenceIntrvlBtn.setEnabled( false );
		
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add( _confidenceIntrvlBtn, gbc );
        
        // The view report button is the only one with horizontal weight. In GridBagLayout the
        // extra width then goes to its cell, so all the buttons stay packed to the left.
        _viewReportBtn = SSPI18n.getI18n( "FFAEditor.ViewReportButton" ).createJButton();
        
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.weightx = .01;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add( _viewReportBtn, gbc );
        _viewReportBtn.setEnabled( false );
		
        fixNameGridbag();
        pack();

		revalidate();
	}
	
	@Override
	protected JLabel createDataSetComboLabel()
	{
		return SSPI18n.getI18n( "DataFilterEditor.Label.DataSet" ).createJLabel();
	}
	
	private void addListeners( )
	{
		// Each button forwards to an action method that returns at once when there is no analysis
		// or no selected data.
		_dataSummaryStatsBtn.addActionListener( e -> dataSummaryStatsAction() );
		
		_distributionSummaryStatsBtn.addActionListener( e -> distributionSummaryStatsAction() );
		
		_confidenceIntrvlBtn.addActionListener( e -> confidenceIntervalAction() );

		_plotPrefsBtn.addActionListener( e -> plotPrefsAction() );
		
		_dataSetCombo.addActionListener( e -> dataSetComboAction() );
		
		_viewReportBtn.addActionListener( e -> viewReportAction() );
		
		// Closing the window through its title bar goes through closeDialog, just as the editor's
		// own close path does.
		addWindowListener( new WindowAdapter( )
		{
			@Override
			public void windowClosing( WindowEvent ev )
			{
				closeDialog( );
			}
		} );
	}
	
	@Override
	protected boolean allowsPairedData( Data data )
	{
		return true;
	}
	
	/**
	 * Runs on every data set selection and from fillForm. When an analysis is loaded, the
	 * flood-season sizes are cleared through it even when nothing is selected.
	 */
	@Override
	protected void dataSetComboAction( )
	{
		// The super call runs first, so getSelectedData reflects the new combo choice in all the
		// steps below.
		super.dataSetComboAction();
		
		updateEquivYearsOfRecords();
		
		// Each new data set starts from the median plotting position. fillForm runs this method
		// before it reads the stored plotting type, so a saved type still overrides the default.
		setPlottingPositionType( PlottingPositionType.MEDIAN );
		
		Data selectedData = getSelectedData();

		_dataSummaryStatsBtn.setEnabled( selectedData != null );	
		_distributionSummaryStatsBtn.setEnabled( selectedData != null );
		_confidenceIntrvlBtn.setEnabled( selectedData != null );
		_plotPrefsBtn.setEnabled( selectedData != null);
		_viewReportBtn.setEnabled( selectedData != null );
		
		_refreshAnalysisTab = true;
		_refreshResultsTab = true;
		
		// On the first fillForm the tabs are not built yet, so only the buttons and refresh flags
		// change here.
		if ( selectedData != null )
		{
			if (_dataTab != null) 
			{
				// start with all data included, then apply intervals or thresholds later
				_analysis.setDataFilterOptions(new DataFilterOptions());
				
				// The filter is reset before the cached distributions are dropped and the raw
				// container is set as filtered data. The refresh flag then makes the data manager
				// filter it again.
				_analysis.clearDistributionCache();
				_analysis.getDataManager().setFilteredData( selectedData.getDataContainer() );
				_analysis.getDataManager()._refreshFilteredData = true;
				
				_dataTab.resetPdfcr();
				
				// Method should be called after pdfcs has been populated
				_dataTab.updateDataInfo(selectedData.getDataContainer(), false);
				
				// Plots are rebuilt only after updateDataInfo, so they draw from the new data
				// information.
				_dataTab.rebuildPlots();
				
				if ( _analysisTab != null )
				{
					_analysisTab.updateAnalysisInfo( true );
				}
	
				if ( _resultsTab != null )
				{
					// The results tab gets the unfiltered container as its original data, so it
					// can compare original and filtered statistics.
					_resultsTab.setOriginalData( getSelectedData().getDataContainer() );				
					_resultsTab.updateResultsInfo( );
				}
			}

		}
		// Flood-season size arrays belong to the previous data, so they are cleared here. They are
		// cleared even when nothing is selected, as long as an analysis is loaded.
		if ( _analysis != null )
		{
			_analysis.getFloodSeasonSettings()._sizeArrayList = null;
			_analysis.getFloodSeasonSettings()._sizeArrayOriginal = null;
		}
	}
	
	/**
	 * Copies the equivalent record length derived from the selected data into the analysis input's
	 * confidence settings. Nothing happens until an analysis is loaded.
	 */
	private void updateEquivYearsOfRecords()
	{
		if ( _analysis != null )
		{
			int datasetEquivYears = SSPUtils.getEquivYearsOfRecordFromData( getSelectedData() );
			_analysis.getDistributionFittingInput().getConfidenceIntervalAndExpectedProbabilityProperties().setEquivalentRecordLengthValue( datasetEquivYears );
		}
	}
	
	/**
	 * Opens the confidence interval dialog on the analysis input's current properties. The save
	 * listener is added before fillPanel, so any save event after that reaches it.
	 */
	protected void confidenceIntervalAction()
	{
		if( _analysis == null )
		{
			return;
		}
		
		
		DistributionFittingInput input = _analysis.getDistributionFittingInput();
		this._confidenceIntervalProperties = input.getConfidenceIntervalAndExpectedProbabilityProperties();
		
		ConfidenceIntervalDialog dlg = new ConfidenceIntervalDialog( this );	
		// The default record length comes from the selected data. updateEquivYearsOfRecords uses
		// the same source, so both agree.
		dlg.setDefaultEquivalentRecordLength( SSPUtils.getEquivYearsOfRecordFromData( this.getSelectedData() ) );
		dlg.addSaveListener( evt -> 
		{
			// When the dialog saves, the editor stores the new properties in the analysis and
			// drops the cached confidence limits so they are computed again. It then records the
			// accepted distribution before rebuilding the plots and the report.
			this._confidenceIntervalProperties = (ConfidenceIntervalAndExpectedProbabilityProperties) evt.getNewValue();
			
			setConfidenceIntervalProperties( _confidenceIntervalProperties );
			this._analysis.clearConfidenceLimitCache();
			this.saveAcceptedDistribution();
			
			rebuildPlots( true );
		});
		
		dlg.fillPanel( _confidenceIntervalProperties ); 
		dlg.setComputationOrdinatesTableLabels( this.getOutputLabels() );
		
		dlg.setVisible( true );
	}

	/**
	 * Pass true to also redraw the data tab. The analysis tab is always recomputed, and the report
	 * is rebuilt (which saves the form) before the radio buttons are checked. The editor is left
	 * marked modified.
	 */
	protected void rebuildPlots( boolean rebuildAllPlots )
	{
		if ( rebuildAllPlots )
		{
			this.getDataTab().rebuildPlots(); // Rebuild Entire plot
		}
		this.getAnalysisTab().recomputeAndUpdatePlot();
		buildReport();
		verifyCorrectPlotDisplayed();
		setModified( true );          
	}	
	
	public ConfidenceIntervalAndExpectedProbabilityProperties getConfidenceIntervalAndExceedanceProbabilityProperties()
	{
		return _confidenceIntervalProperties;
	}

	/**
	 * Sets the properties on both the editor and the analysis, so the report and later dialogs
	 * read the same object.
	 */
	private void setConfidenceIntervalProperties( ConfidenceIntervalAndExpectedProbabilityProperties confidenceIntervalProperties )
	{
		this._confidenceIntervalProperties = confidenceIntervalProperties;
		this._analysis.setConfidenceIntervalProperties( this._confidenceIntervalProperties );
	}
	
	/**
	 * Gathers the histogram charts of the three tabs and any user-defined data-tab bins, then
	 * opens the plot options dialog. If the dialog is not canceled, the flood-season size arrays
	 * are cleared so they are computed again.
	 */
	protected void plotPrefsAction()
	{
		List<DistributionFittingToolPlotsPanel> chartsInEditor = new ArrayList<>();	
		
		if ( _analysis == null )
		{
			return;
		}
		//get the plot based on the selected data in combobox SSPDataPanel
		_container = getFilteredData();
		
		ArrayList<Object> bins = null;
	
		// With no filtered data the chart list stays empty and no bins are gathered, but the
		// dialog still opens.
		if ( _container != null )
		{
			// containers is static and shared by every editor instance, so it is cleared before
			// the current container is added.
			containers.clear();
			containers.add( _container );

			chartsInEditor.add( _dataTab.getHistogramChart() );
			chartsInEditor.add( _analysisTab.getHistogramChart() );
			chartsInEditor.add( _resultsTab.getHistogramChart() );
			
			double[] dataTabBinMinimums = _dataTab.getHistogramChart().getBinMinimums();
			//check for user defined bins and pass them through
			if(dataTabBinMinimums != null && dataTabBinMinimums.length != 0)
			{
				bins = new ArrayList<>();
			
				int numberBins = _dataTab.getHistogramChart().getNumBins();
				double[] dataTabBinMaximums = _dataTab.getHistogramChart().getBinMaximums();
			
				// Minimums are taken in order until one falls below the negated cutoff, and the
				// last bin's maximum closes the list. For example, minimums 0, 10, 20 with 3 bins
				// and maximums 10, 20, 30 give bins 0, 10, 20, 30.
				for(double dbl : dataTabBinMinimums)
				{
					if ( dbl < -INVALID_HISTOGRAM_MINIMUM )
					{
						break;
					}
					bins.add( dbl );
				}
				bins.add( dataTabBinMaximums[ numberBins - 1 ] );
			}
			
		}
		
		PlotOptionsDialog dlg;
		
		// Flood-season data stored as a time series uses date bins from the flood-season settings.
		// Every other case uses numeric bins, which are passed on only when there are at least two
		// edges.
		if ( DistributionFittingDataTypes.FLOODSEASON.equals( getDataTab().getParameterType() )
				&& _container instanceof TimeSeriesContainer)
		{
			dlg = new PlotOptionsDialog( this, this ,chartsInEditor ,true ,_analysis.getFloodSeasonSettings()._binDateList );
		}
		else
		{
			dlg = new PlotOptionsDialog( this, this ,chartsInEditor ,false ,null );
			
			if ( bins != null && bins.size() > 1 )
			{
				dlg.setSspUserDefinedBins(bins);
			}
		}
		verifyCorrectPlotDisplayed();
		dlg.toFront();
		dlg.setLocationRelativeTo( this );
		dlg.setVisible( true );
		
		if(dlg.isCanceled())
		{
			return;
		}
		_analysis.getFloodSeasonSettings()._sizeArrayList = null;
		_analysis.getFloodSeasonSettings()._sizeArrayOriginal = null;
	}
	
	/**
	 * Asks each tab to match its radio buttons to the plot it shows. All three tabs must exist.
	 */
	private void verifyCorrectPlotDisplayed()
	{
		  _dataTab.verifyRadioButtons();
		  _analysisTab.verifyRadioButtons();
		  _resultsTab.verifyRadioButtons();
	}
	
	/**
	 * Shows the selected data set's unfiltered container next to the data tab's filtered one. When
	 * the tabs are not built yet, the filtered data is null.
	 */
	protected void dataSummaryStatsAction()
	{
		Data data = getSelectedData();
		if ( data == null )
		{
			return;
		}
		DataSummaryStatsDialog dataStatsDlg = new DataSummaryStatsDialog( this, this );
		
		DataContainer dc = data.getDataContainer();
		dataStatsDlg.setOriginalData( dc );
		
		_container = getFilteredData();
		dataStatsDlg.setProcessedData( _container );
		
		dataStatsDlg.setLocationRelativeTo( this );
		dataStatsDlg.setVisible( true );
		dataStatsDlg.toFront();
		
	}
	
	/**
	 * Opens only when there is filtered data. Both the command panel's close and the window close
	 * button dispose it.
	 */
	protected void distributionSummaryStatsAction()
	{
		Data data = getSelectedData();		
		if ( data == null )
		{
			return;
		}
		if(getFilteredData() != null)
		{
		RmaJDialog dialog = new RmaJDialog(this, "Distribution Summary Statistics");
		dialog.getContentPane().setLayout( new GridBagLayout());
		dialog.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );

		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;

		
		// The panel works on the data tab's filtered container and the loaded analysis.
		DFTDistributionSummaryStatsOptionsPanel panel = new DFTDistributionSummaryStatsOptionsPanel(getFilteredData(), dialog, _analysis);
		dialog.getContentPane().add(panel, gbc );
		

		gbc = new GridBagConstraints( );
		// The listener below disposes the dialog only for the event id equal to the one passed to
		// this constructor.
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel( 256 );
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		dialog.getContentPane().add( cmdPanel, gbc );

		cmdPanel.addCmdPanelListener( e ->
		{
			if ( 256 == e.getID() )
	        {
	          	dialog.dispose();
	        }
		});

		dialog.pack();
		dialog.setLocationRelativeTo( this );
		dialog.setVisible(true);
		dialog.toFront();
		// The size is set after the dialog is packed and shown, so the fixed 500 by 500 size wins
		// over the packed size. The minimum then keeps the dialog at least 425 by 250.
		dialog.setSize(500,500);
		Dimension dimension = new Dimension();
		dimension.setSize(425, 250);
		dialog.setMinimumSize(dimension);
		
		}
	}
	
	/**
	 * Returns null until buildTabs has created the data tab, so callers must handle null.
	 */
	public DataContainer getFilteredData()
	{
		return _dataTab == null ? null : _dataTab.getFilteredDataContainer();
	}

	@Override
	public AbstractManager createNewAnalysis()
	{
		String name = _nameDescPanel.getName();

		_newAnalysisItem = true;
		SSPProject proj = (SSPProject ) Browser.getBrowserFrame().getCurrentProject();
		String file = proj.getProjectDirectory();
		RmaFile dirFile = FileManagerImpl.getFileManager().getFile( file ); 

		NewDistributionFittingAnalysisCommand dataCmd = new NewDistributionFittingAnalysisCommand( proj, name, "", dirFile, false );
    	CommandManager.getInstance( NewDistributionFittingAnalysisCommand.class ).invokeCommand( dataCmd );

    	return ( DistributionFittingAnalysis ) dataCmd.getManager();	
	}

	/**
	 * Any data set may be analyzed, so the list is returned unchanged.
	 */
	@Override
	protected List<Data> filterDataList( List<Data> datalist )
	{
		return datalist;
	}
	
	/**
	 * Creates the three tabs only once; later calls do nothing. The manual include and exclude
	 * lists are passed to the data tab before it is added to the pane.
	 */
	private void buildTabs()
	{
		if ( _dataTab == null )
		{
			_dataTab = new DistributionFittingDataTab( this, _analysis );
			_analysisTab = new DistributionFittingAnalysisTab( this, _analysis );
			_resultsTab = new DistributionFittingResultsTab( this, _analysis );

			if (_analysis != null)
			{
				_dataTab.setManualExludes( _analysis.getManualExcludes() );
				_dataTab.setManualInludes( _analysis.getManualIncludes() );
			}
			
			addPanel( _dataTab );
			addPanel( _analysisTab );
			addPanel( _resultsTab );

			// Each selected tab index gets its own button set. The analysis and results tabs
			// refill only when flagged, or when their container differs from the data tab's
			// filtered container.
			getTabPane().addChangeListener( e ->
			{
				switch ( getTabPane().getSelectedIndex() )
				{
					case 0:
						updateVisibleButtons( false, true, true );
						break;
					case 1:
						// Selecting the results tab also refreshes the analysis tab first, since
						// the results tab uses what the analysis tab computed.
						updateVisibleButtons( true, true, true );
						if (shouldRefreshAnalysisTab()) 
						{
							refreshAnalysisTab();
						}
							break;
					case 2:
						updateVisibleButtons( false, true, false );
						if (shouldRefreshAnalysisTab())
						{
							refreshAnalysisTab();
						}

						// The results tab is also refilled when any of the containers is null or
						// when it shows a different container from the data tab's filtered one.
						if ( _refreshResultsTab || 
								_dataTab.getFilteredDataContainer() == null || 
								_dataTab.getProcessedData() == null ||
								_resultsTab.getResultsDatacontainer() == null ||
								!_dataTab.getFilteredDataContainer().equals( _resultsTab.getResultsDatacontainer() )
							)
						{
							_resultsTab.fillPanel( _analysis );
							_refreshResultsTab = false;
						}
						break;
					default:
						break;
				}
			} );
		}
	}

	@Override
	public void fillForm( NamedType dobj )
	{
		// _analysis is null while super.fillForm runs, so the analysis-guarded steps in
		// dataSetComboAction and updateEquivYearsOfRecords are skipped if they are reached then.
		updateVisibleButtons( false, true, true );
		_analysis = null;
		super.fillForm( dobj );

		if ( dobj instanceof DistributionFittingAnalysis )
		{
			_analysis = (DistributionFittingAnalysis ) dobj;
			// Selecting the saved data set and running the combo action by hand applies the data
			// set before the stored settings below are loaded.
			if(null != _analysis.getDataSet())
			{
				_dataSetCombo.setSelectedItem( _analysis.getDataSet() );
				dataSetComboAction();
			}
			_dssFilenameFld.setText( _analysis.getOutputDssFilename() );
			_reportFileFld.setText( _analysis.getReportFileName() );
			
			DistributionFittingInput inputData = _analysis.getDistributionFittingInput();
			
			_outputLabels.setUseParameterLabel( _analysis.getUseUserParameterLabel() );
			_outputLabels.setUseUnitsLabel( _analysis.getUseUserUnitsLabel() );
			_useUserParameterLabel = _analysis.getUseUserParameterLabel();
			_useUserUnitsLabel = _analysis.getUseUserUnitsLabel();
			_userParameterLabel = _analysis.getUserParameterLabel();
			_userUnitsLabel = _analysis.getUserUnitsLabel();
			
			_frequencyValuesArray = _analysis.getUserFrequencyOrdinates();
			_nonExceedanceFrequencyValuesArray = _analysis.getUserNonExceedanceFrequencyOrdinates();
			
			// An empty stored array is treated as no user ordinates, so later code only needs a
			// null check.
			if(_frequencyValuesArray != null && _frequencyValuesArray.length == 0)
			{
				_frequencyValuesArray = null;
			}
			if(_nonExceedanceFrequencyValuesArray != null && _nonExceedanceFrequencyValuesArray.length == 0)
			{
				_nonExceedanceFrequencyValuesArray = null;
			}
			
			_useUserFrequencyOrdinates = _analysis.getUseUserFrequencyOrdinates();
			_useNonStandardValues = _useUserFrequencyOrdinates;
			
			_xAxisPlotType = _analysis.getXAxisPlotType();
			_plottingPosistionA = _analysis.getPlottingPositionA();
			_plottingPosistionB = _analysis.getPlottingPositionB();
			
			setHistogramStartDate(_analysis.getFloodSeasonStartDate() );
			setHistogramEndDate(_analysis.getFloodSeasonEndDate() );
			_useHistogramStartDate = _analysis.getUseFloodSeasonStartDate();
			setUsingHistogramEndDate(_analysis.getUseFloodSeasonEndDate() );

			_sspHistogramOptionsSelectedIndex = _analysis.getSSPHistogramType();
			_analysis.getFloodSeasonSettings()._binDateList = _analysis.getBinList();
			_analysis.getFloodSeasonSettings()._binDoubleList = _analysis.getBinDoubleList();
			
			OutputLabels labels = inputData.getOutputLabels(); 
			// This replaces the MEDIAN default set by dataSetComboAction with the stored type. A
			// missing or unknown name becomes WEIBULL.
			_plottingPositionType = getPlottingTypeFromString( inputData.getPlottingType() );
			
			DistributionFittingInput input = _analysis.getDistributionFittingInput();
			_confidenceIntervalProperties = input.getConfidenceIntervalAndExpectedProbabilityProperties();
			
			// Labels saved in the input win over the analysis user labels, but only when they are
			// not empty.
			if(labels != null)
			{
				String plotLabel = labels.getParameterLabel();
				if(plotLabel != null && !plotLabel.isEmpty())
				{
					this._userParameterLabel = plotLabel;
				}
				String plotUnits = labels.getUnitsLabel();
				if(plotUnits != null && !plotUnits.isEmpty())
				{
					this._userUnitsLabel = plotUnits;
				}
			}
			
			// The tabs are built last, so they see the analysis with every field loaded above.
			// setModified(false) stops the loading itself from counting as a user edit.
			buildTabs();
			setModified( false );
		}
	}

	/**
	 * True when the tab is flagged, when either container is missing, or when the data tab's
	 * filtered container no longer equals the one the analysis tab computed from.
	 */
	private boolean shouldRefreshAnalysisTab()
	{
		return _refreshAnalysisTab ||
				_dataTab.getFilteredDataContainer() == null ||
				_analysisTab.getAnalysisDatacontainer() == null ||
				!_dataTab.getFilteredDataContainer().equals( _analysisTab.getAnalysisDatacontainer() );
	}

	/**
	 * Only the first refill passes the analysis to the tab. Later refills reuse what the tab
	 * already holds.
	 */
	private void refreshAnalysisTab()
	{
		if (_isNewAnalysis) 
		{
			_analysisTab.fillPanel( _analysis );
			_isNewAnalysis = false;
		}
		else 
		{
			_analysisTab.fillPanel();
		}
		_refreshAnalysisTab = false;
	}

	/**
	 * This method compares the bin list sent in and makes sure there is not an exception caused by
	 * two dates that are out of order.  It does this by moving an out of order date into the year 1971.
	 * @param binDateList - The bin list of date's
	 */
	private void validateBinList( List<HecTime> binDateList )
	{
		if ( binDateList == null || binDateList.size() < 2)
		{
			return;
		}
		
		// Each date is compared with the one before it, after any earlier move. For example, with
		// Nov 1 1970 followed by Feb 1 1970, the February date is moved to Feb 1 1971. The dates
		// are changed in place.
		for( int i = 1 ; i < binDateList.size() ; i++)
		{
			HecTime thisTime = binDateList.get( i );
			HecTime previousTime = binDateList.get( i - 1);
			if ( thisTime.value() < previousTime.value() )
			{
				//move the out of order date into 1971
				thisTime.setYearMonthDay( 1971, thisTime.month(), thisTime.day() );
			}
		}
		
	}
	
	/**
	 * Rebuilds the button row from scratch in a new panel. The distribution statistics and
	 * confidence buttons are added only when all three flags are true, and the report button is
	 * always added last.
	 */
	protected void updateVisibleButtons(boolean confidenceInterval, boolean plotOptions, boolean dataSummary)
	{
		_buttonPanel.remove( _dataSummaryStatsBtn);		
		_buttonPanel.remove( _plotPrefsBtn);
		_buttonPanel.remove( _distributionSummaryStatsBtn );
		_buttonPanel.remove( _confidenceIntrvlBtn );
		_buttonPanel.remove( _viewReportBtn );
		getBottomPanel().remove( _buttonPanel );

		_buttonPanel.setBackground( Color.BLUE );
		GridBagConstraints gbc = new GridBagConstraints();
		_buttonPanel = new JPanel( new GridBagLayout() );
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
	    getBottomPanel().add( _buttonPanel, gbc );
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		// Data summary is placed first when that flag is set; otherwise plot options takes the
		// first cell. With flags false, true, false, the row is plot options at x 0 and view
		// report at x 1.
		if(dataSummary) 
		{
			_buttonPanel.add( _dataSummaryStatsBtn, gbc );
		}
		else
		{
			_buttonPanel.add( _plotPrefsBtn, gbc );
		}
		
		if ( dataSummary && plotOptions )
		{
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5555;
			_buttonPanel.add( _plotPrefsBtn, gbc );
		}
		if ( dataSummary && plotOptions && confidenceInterval )
		{		
			gbc.gridx = 3;
			gbc.gridy = 0;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5555;
			_buttonPanel.add( _distributionSummaryStatsBtn, gbc );
		}
		if ( dataSummary && plotOptions && confidenceInterval )
		{
			gbc.gridx = 4;
			gbc.gridy = 0;
			gbc.weightx = 1 ;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5555;
			_buttonPanel.add( _confidenceIntrvlBtn, gbc );
		}
		
		// The report button goes one column past the last placed button. For example, with flags
		// false, true, true, plot options is at x 2, so the report button lands at x 3.
		gbc.gridx++;
		_buttonPanel.add( _viewReportBtn, gbc );
	}
	
	@Override
	public Manager getManager( )
	{
		return _analysis;
	}

	/**
	 * Sets the distribution fitting analysis shown in the editor.
	 * @param distributionFitting the analysis to show, or null to clear the editor
	 */
	public void setDistributionFitting( DistributionFittingAnalysis distributionFitting )
	{
		if ( _analysis != null && distributionFitting != null && _analysis == distributionFitting )
		{
			getDataTab().verifyRadioButtons();
			getAnalysisTab().verifyRadioButtons();
			getResultsTab().verifyRadioButtons();
			return;
		}
		// The form and data combo are cleared before a null check, so passing null leaves an empty
		// editor with the plain title.
		clearForm();
		fillDataCombo();
		if ( distributionFitting == null )
		{
			setTitle( _title );
			_analysis = null;
			return;
		}

		_analysis = distributionFitting;
		setTitle( _title + " " + distributionFitting.getName() );
		fillForm( distributionFitting );
		setModified( false ); 	
	}

	
//**************************************************************
//		Save/Restore State
//**************************************************************
	
	@Override
	public void loadState( Element parent )
	{
		super.loadState( parent );
		fillDataCombo(); 
	    // Reads the child element that saveState writes. Without it, only the superclass state and
	    // the data combo are restored.
	    Element elem = parent.getChild( "DistributionFittingEditor" );
		if ( elem != null )
		{
			String selectedDataItem = elem.getAttributeValue( "SelectedItem" );
			
			if (selectedDataItem != null )
			{
			  // The saved analysis name is looked up in the current project. Its tree node is
			  // linked to this editor so the project tree can find the open editor.
			  DistributionFittingAnalysis mgr = (DistributionFittingAnalysis ) Browser.getBrowserFrame().getCurrentProject().
									   getManager( selectedDataItem, DistributionFittingAnalysis.class );
			  
				fillForm( mgr );
				
				Object obj = Browser.getBrowserFrame().getProjectTree().getNodeForManager( mgr );
				
				if ( obj instanceof DistributionFittingNode)
				{
				  ( ( DistributionFittingNode ) obj ).setEditor( this );
				}
			}
		    
		    elem.getAttributeValue( "AnalyticalCurves" );
	  
			// The tab index defaults to 0 and is applied only when it is lower than the tab count.
			int tabNum = RmaBaseXmlUtilities.getAttributeValueAsInt( elem, "SelectedTab", 0 );
			
			if ( tabNum < getTabbedPane().getTabCount() )
			{
				getTabbedPane().setSelectedIndex( tabNum );
			}
			setModified( false );   
		}
	}

	
	@Override
	public void saveState( Element node )
	{
		super.saveState( node );
		Element child = new Element( "DistributionFittingEditor" );
		node.addContent( child );

		// The name and tab attributes are written only when an analysis is loaded, so loadState
		// then finds no selected item.
		if ( _analysis != null )
		{
			child.setAttribute( "SelectedItem", _analysis.getName() );
			child.setAttribute( "SelectedTab", String.valueOf( getTabbedPane( ).getSelectedIndex( ) ) );
		}
	}
	
	/**
	 *  Saves information for the Distribution Fitting Editor.
	 */
	@Override
	public boolean saveForm( NamedType dobj )
	{
		// if the form isn't modified, return immediately
		if ( !isModified() )
		{
			return true;
		}
		
		// With no analysis loaded, dataChanged is called before the superclass save.
		if (_analysis == null)
		{
			dataChanged();
		}
		boolean b = super.saveForm( _analysis );
		
		if (b)
		{
			Data data = null;
			if ( _dataSetCombo.getSelectedItem() instanceof Data)
			{
				data = (Data) _dataSetCombo.getSelectedItem();
			}
			_analysis.setDataSet( data );
			_analysis.setUserManualExclusions( _dataTab.getPdfcr().getManualExclusions() );
			_analysis.setUserManualInclusions( _dataTab.getPdfcr().getManualInclusions() );
			
			String dssFile = _dssFilenameFld.getPath( );
			_analysis.setOutputDssFilename( dssFile );
			
			String reportFile = _reportFileFld.getPath();
			// The results file name is the report name from RMAIO.getFileNameNoExtension with .xml
			// appended.
			String resultsFile = RMAIO.getFileNameNoExtension( reportFile );
			resultsFile += ".xml";
			
			// A newly created analysis is added to the project on its first successful save only,
			// and the flag is then cleared.
			if ( _newAnalysisItem )
			{
				SSPProject proj = (SSPProject ) Browser.getBrowserFrame().getCurrentProject();
				proj.addManager( _analysis );
				_newAnalysisItem = false;
			}
			
			DistributionFittingInput inputData = _analysis.getDistributionFittingInput();
			inputData.setAnalysisName( _analysis.getName() );
			inputData.setProjectPath( _analysis.getProject().getProjectDirectory() );
			inputData.setDescription( getSelectedDescription() );
			inputData.setReportFileName( reportFile ); 
			inputData.setResultFileName( resultsFile );
			
			// Saved output labels always have both use flags set to true and carry the editor's
			// current user label and units.
			OutputLabels labels = new OutputLabels();
			labels.setUseParameterLabel( true );
			labels.setParameterLabel( getPlotLabel() );
			labels.setUseUnitsLabel( true );
			labels.setUnitsLabel( getPlotUnits() );
			inputData.setOutputLabels( labels );
			
			inputData.setSelectedConfLimitDist( getAnalysisTab().getSelectedConfLimitDist() );
			inputData.setSelectedExpProbDist( getAnalysisTab().getSelectedExpProbDist() );
			inputData.setSelectedMedianCurves( getAnalysisTab().setSelectedMedianCurves() );
			
			// Needs a non-null plotting type. fillForm and every data set selection set one.
			inputData.setPlottingType( _plottingPositionType.name() );
			
			_analysis.setUserParameterLabel( this._userParameterLabel );
			_analysis.setUserUnitsLabel( this._userUnitsLabel );
			_analysis.setUseUserParameterLabel( this._useUserParameterLabel );
			_analysis.setUseUserUnitsLabel( this._useUserUnitsLabel );
			_analysis.setModified( true );
			
			_analysis.setXAxisPlotType( _xAxisPlotType );
			_analysis.setUseUserFrequencyOrdinates( _useUserFrequencyOrdinates );
			_analysis.setUserFrequencyOrdinates( _frequencyValuesArray );
			_analysis.setUserNonFrequencyOrdinates( _nonExceedanceFrequencyValuesArray );
			_analysis.setPlottingPositionA( _plottingPosistionA );
			_analysis.setPlottingPositionB( _plottingPosistionB );

			_analysis.setBinList ( _analysis.getFloodSeasonSettings()._binDateList );
			_analysis.setSSPHistogramType( _sspHistogramOptionsSelectedIndex );
			_analysis.setFloodSeasonStartDate( getHistogramStartDate() );
			_analysis.setFloodSeasonEndDate( getHistogramEndDate() );
			_analysis.setUseFloodSeasonEndDate( isUsingHistogramEndDate() );
			_analysis.setUseFloodSeasonStartDate( _useHistogramStartDate );
			// These inclusion and exclusion lists come from the data tab itself, and they replace
			// the values stored from its pdfcr earlier in this method.
			_analysis.setUserManualExclusions( _dataTab.getManualExclusions() );
			_analysis.setUserManualInclusions( _dataTab.getManualInclusions() );

			//Now the manager is saved so it is no longer modified.
			setModified( false );
		}

		setTitle( _analysis.getDisplayName() );
		return b;
	}

	/*
	 * Return the size array with the original dates
	 */
	public double[] getOriginalFloodSeasonSizeArray( DistributionPlotTypes distPlotType, DataContainer rawData )
	{
		// Uses the raw container passed in rather than the filtered data. The flood-season
		// settings do the work.
		return _analysis.getFloodSeasonSettings().getOriginalFloodSeasonSizeArray(distPlotType, rawData);
	}
	
	public double[] getFloodSeasonSizeArray(DistributionPlotTypes distPlotType) 
	{
		// Size and weight arrays are computed by the analysis flood-season settings from the data
		// tab's current filtered data.
		return _analysis.getFloodSeasonSettings().getFloodSeasonSizeArray(distPlotType, getFilteredData());
	}
	
	public double[] getFloodSeasonWeights(DistributionPlotTypes distPlotType)
	{
		return _analysis.getFloodSeasonSettings().getFloodSeasonWeights(distPlotType, getFilteredData());
	}
	
	/**
	 * @return the xAxisPlotType
	 */
	public XAxisPlotType getXAxisPlotType()
	{
		if ( _xAxisPlotType == null )
		{
			_xAxisPlotType = XAxisPlotType.EXCEEDANCE_PROBABILITY;
		}
		return _xAxisPlotType;
	}

	protected void setXAxisPlotType( XAxisPlotType xAxisPlotType )
	{
		this._xAxisPlotType = xAxisPlotType;
	}

	public void setDataTab( DistributionFittingDataTab dataTab )
	{
		this._dataTab = dataTab;	
	}
	
	public DistributionFittingDataTab getDataTab()
	{
		return _dataTab;
	}
	
	public DistributionFittingAnalysisTab getAnalysisTab()
	{
		return _analysisTab;
	}

	public DistributionFittingResultsTab getResultsTab()
	{
		return _resultsTab;
	}
	
	/**
	 * Saves the form first so the analysis input has the current names and labels, then creates
	 * the report's parent folder. The report is built only when the analysis tab has fitted
	 * statistics. A failed or skipped build shows an error message.
	 */
	public void buildReport( )
	{
		saveForm();
		// The report is written into the analysis output folder, which must exist first.
		FileManagerImpl.getFileManager().getFile( _analysis.getReportFileName() ).getParentFile().mkdirs();
		DistributionFittingInput input = _analysis.getDistributionFittingInput();
		DistributionFittingAnalysisReport dfaReport = new DistributionFittingAnalysisReport( input.getReportFormat() );
		boolean success = false;
		if ( getAnalysisTab().getTableStatistics() != null && !getAnalysisTab().getTableStatistics().isEmpty() )
		{
			updateStatistics();
			// updateStatistics must run just before this call, so the report gets statistics taken
			// from the tabs as they are now.
			success = dfaReport.buildReport( _analysis, _statistics, getResultsTab().buildFrequencyResultsSummary() );
		}
		
		if (! success ) 
		{
			JOptionPane.showMessageDialog( this, "Failed to create a report." );
		}
	}

	/**
	 * Collects the method table, accepted fitting method, goodness-of-fit tests and the original
	 * and filtered data summaries into one statistics object for the report.
	 */
	public void updateStatistics()
	{
		List<DistributionFittingMethodStatistics> tableStatistics = getAnalysisTab().getTableStatistics();
		AbstractContDist.FittingMethod fittingMethod = getAnalysisTab().getAcceptedFittingMethod().getFittingMethod();
		GoodnessOfFittingTests goodnessOfFitStatistics = getAnalysisTab().getSelectedGoodnessOfFitStatistics();
		DataStatisticsSummary originalDataStatistics = getResultsTab().getOriginalStatisticsSummary();
		DataStatisticsSummary filteredDataStatistics = getResultsTab().getFilteredStatisticsSummary();
		_statistics = new DistributionFittingStatistics( filteredDataStatistics, originalDataStatistics, tableStatistics, goodnessOfFitStatistics, fittingMethod );
	}

	@Override
	public void viewReportAction( )
	{
		String report = _analysis.getReportFileName();
		viewReport( report, "DistributionFittingReport", (Window)this );
	}
	
	/**
	 * Does nothing when the report file does not exist. The frame uses its preference key to
	 * restore and save its size, location and font.
	 */
	private void viewReport( String report, String prefKey, Window editor )
	{
		if ( FileManagerImpl.getFileManager().fileExists( report ) )
		{
			Identifier id = new Identifier( report );
			id.setFile( FileManagerImpl.getFileManager().getFile( report ) );
			TextEditorFrame reportFrame = new DfaTextEditorFrame( id, false, prefKey );
			reportFrame.setMinimumSize(new Dimension( 950, 825 ) );
			reportFrame.setDefaultSize( 950 , 650 );
			reportFrame.setLocationRelativeTo( editor );
			reportFrame.pack();
			reportFrame.setVisible( true ); //Will Only be default values the first Time being used after that it saves the location.
			// Bringing the frame to the front is queued on the event thread, so it runs after the
			// pending show events.
			EventQueue.invokeLater( () -> 
			{
				reportFrame.toFront();
			} );
		}
		
	}

	public RmaJTabbedPane getTabPane()
	{
		return tabPane;
	}
	
	/**
	 * Combines label and units as in "Flow (cfs)". If either one is null, the result is null.
	 */
	public String getPlotLabels()
	{
		if( _userParameterLabel != null && _userUnitsLabel != null )
		{
			return _userParameterLabel + " (" + _userUnitsLabel + ")";
		}
		else
		{
			return null;
		}
	}
	
	public String getPlotLabel()
	{
		return _userParameterLabel;
	}

	private String getPlotUnits()
	{
		return _userUnitsLabel;
	}
	
	/**
	 * Updates the labels from the selected data before returning them, so the units and parameter
	 * reflect the current selection and user overrides.
	 */
	public OutputLabels getOutputLabels()
	{
		checkDataType();
		
		return _outputLabels;
	}
	
	/**
	 * Copies the flags and texts into the editor's own fields as well, so getPlotLabel and
	 * saveForm use the same values.
	 */
	protected void setOutputLabels( OutputLabels labels )
	{
		_outputLabels = labels;
		_useUserParameterLabel = labels.useParameterLabel();
		_useUserUnitsLabel = labels.useUnitsLabel();
		_userParameterLabel = labels.getParameterLabel();
		_userUnitsLabel = labels.getUnitsLabel();
	}
	
	public double getPlottingPositionA()
	{
		return _plottingPosistionA;
	}
	
	public double getPlottingPositionB()
	{
		return _plottingPosistionB;
	}

	protected void setPlottingPositionA(double plottingPosistionA )
	{
		this._plottingPosistionA = plottingPosistionA;
	}
	
	protected void setPlottingPositionB(double plottingPosistionB )
	{
		this._plottingPosistionB = plottingPosistionB;
	}

	protected void setPlottingPositionType( PlottingPositionType type )
	{
		_plottingPositionType= type;
	}
	
	public boolean usesUserSpecifiedFrequencyOrdinates( )
	{
		return _useNonStandardValues;
	}

	public double[] getUserSpecifiedExceedanceFrequencyOrdinates()
	{
		return _frequencyValuesArray;
	}

	public double[] getUserSpecifiedNonExceedanceFrequencyOrdinates()
	{
		return _nonExceedanceFrequencyValuesArray;
	}
	
	/**
	 * Sets both flags together so that the editor and the saved analysis agree.
	 */
	protected void setUsesUserSpecifiedFrequencyOrdinates( boolean useNonStandardValues )
	{
		this._useNonStandardValues = useNonStandardValues;
		this._useUserFrequencyOrdinates = useNonStandardValues;
	}
	
	protected void setUserSpecifiedFrequencyOrdinates( double [] frequencyValuesArray )
	{
		this._frequencyValuesArray = frequencyValuesArray;
	}
	
	protected void setUserSpecifiedNonExceedanceFrequencyOrdinates( double [] nonExceedanceArray )
	{
		this._nonExceedanceFrequencyValuesArray = nonExceedanceArray;
	}
	
	/**
	 * Non-exceedance defaults are used only when a plot type is set and it is not exceedance; a
	 * null type gets the exceedance defaults. The values come from the localized resource tables.
	 */
	public double[] getDefaultFrequencyOrdinates( )
	{
		if ( _xAxisPlotType != null && !XAxisPlotType.EXCEEDANCE_PROBABILITY.equals( _xAxisPlotType ) )
		{
			return SSPI18n.getI18n( "FreqOrdPanel.Table.NonExceedanceDefaultValues" ).getDoubleArray() ;
		}
		else
		{
			return SSPI18n.getI18n( "FreqOrdPanel.Table.DefaultValues" ).getDoubleArray() ;
		}
	}
	
	/**
	 * Report text frame that restores its size, location and font from preferences under its key
	 * when shown, and saves them when hidden.
	 */
	private static class DfaTextEditorFrame extends TextEditorFrame
	{
		private static final long serialVersionUID = -3883658499160206878L;

		final String _prefKey;

		public DfaTextEditorFrame( Identifier id, boolean editable, String prefkey )
		{
			super( id, editable );
			_prefKey = prefkey;
		}

		@Override
		public void setVisible( boolean b )
		{
			// Size and font are applied before the frame becomes visible, and saved only after it
			// has been hidden.
			if ( b )
			{
				setSizeLocationFont();
			}
			super.setVisible( b );
			if ( !b )
			{
				saveSizeLocationFont();
			}
		}

		private void setSizeLocationFont( )
		{
			Preferences prefs = Browser.getBrowserFrame().getPreferences().setWindowSizeLocation( this, _prefKey );
			String defFontStr = SSPI18n.getI18n( "Bulletin17BReport.TextFont" ).getText();
			// The stored font string wins over the localized default. A string that Font.decode
			// cannot return a font for leaves the editor font as it is.
			String fontStr = prefs.get( "Font", defFontStr );
			if ( fontStr != null )
			{
				Font f = Font.decode( fontStr );
				if ( f != null )
				{
					setEditorFont( f );
				}
			}
		}

		private void saveSizeLocationFont( )
		{
			Preferences prefs = Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation( this, _prefKey );
			Font f = getEditorFont();
			String s = RMAUtil.getFontString( f );
			prefs.put( "Font", s );
		}
	}

	@Override
	public AbstractHelpPanel getGeneralTab(  )
	{
		// No general help tab is provided for this editor.
		return null;
	}

	protected String getUnitString()
	{
		String units = getPlotUnits();
		// The literal text "null" counts as no units. In that case the units come from the data
		// tab: from the processed series for time series data, or from the y units for paired
		// data. Anything still missing becomes an empty string.
		if( units == null || units.isEmpty() || "null".equals( units ))
		{
			DataContainer dc = getDataTab().getFilteredDataContainer();
			if ( dc instanceof TimeSeriesContainer )
			{
				units = ( ( TimeSeriesContainer ) getDataTab().getProcessedData() ).units;
			}
			else if ( dc instanceof PairedDataContainer )
			{
				units = ( ( PairedDataContainer ) getDataTab().getFilteredDataContainer()).yunits;
			}
		}

		if (units == null || "null".equals( units ) )
		{
			units = "";
		}
		return units;
	}

	private PlottingPositionType getPlottingTypeFromString( String plottingType )
	{
		// Matching ignores case, and null or unknown names fall back to WEIBULL. For example,
		// saveForm stores MEDIAN, which lowercases to median and reads back as MEDIAN.
		if( plottingType == null )
		{
			return PlottingPositionType.WEIBULL;
		}
		switch (plottingType.toLowerCase())
		{
		case "weibull":
			return PlottingPositionType.WEIBULL;
		case "median":
			return PlottingPositionType.MEDIAN;
		case "hazen":
			return PlottingPositionType.HAZEN;
		case "other":
			return PlottingPositionType.OTHER;
		default:
			return PlottingPositionType.WEIBULL;
		}
	}
	
	protected List<DataContainer> getContainers()
	{
		return containers;
	}

	public double getHistogramMaximum() 
	{
		return _histogramMaximum;
	}

	
	public void setHistogramMaximum( double max )
	{
		_histogramMaximum = max;
	}
	
	/**
	 * When no start date is used, returns Jan 01 parsed with no year, which SimpleDateFormat
	 * places in 1970. The month name is parsed in English. If parsing fails, the stored
	 * date, possibly null, is returned.
	 */
	protected Date getHistogramStartDate() 
	{
		if (! _useHistogramStartDate )
		{
			SimpleDateFormat format = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
			try
			{
				return format.parse( "Jan 01" );
			}
			catch ( ParseException e )
			{
				LOGGER.log( Level.INFO, "DistributionFittingEditor: getHistogramStartDate ", e );
			}
		}
		
		return _histogramStartDate;
	} 

	protected Date getHistogramEndDate() 
	{
		// Without a user end date, the result is Dec 31 parsed with no year, which
		// SimpleDateFormat places in 1970. If parsing fails, the stored date, possibly null, is
		// returned.
		if (! isUsingHistogramEndDate() )
		{
			SimpleDateFormat format = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
			try
			{
				return format.parse( "Dec 31" );
			}
			catch ( ParseException e )
			{
				LOGGER.log( Level.INFO, "DistributionFittingEditor: getHistogramEndDate ", e );
			}
		}
		return _histogramEndDate;
	} 
	
	public double getHistogramMinimum() 
	{
		return _histogramMinimum;
	}
	
	public void setHistogramMinimum( double min )
	{
		_histogramMinimum = min;
	}

	/**
	 * Works out the parameter type and units of the selected data set and writes them into the
	 * output labels. It returns false, leaving the values empty or null, when there are no tabs,
	 * no selection, no DSS path or no units.
	 */
	private boolean checkDataType()
	{
		if( _dataTab == null )
		{
			return false;
		}
		Data data = (Data ) _dataSetCombo.getSelectedItem();
		
		//Resets the value.
		_dataUnits = "";
		_dataType = "";
		
		if ( data == null )
		{
			return false;
		}
		
		String dssPath = data.getStudyDSSPath();
		
		if ( dssPath == null )
		{
			return false;
		}
		
		DSSPathname pathname = new DSSPathname( dssPath );
		// The C part is capitalized only in its first letter, so FLOW becomes Flow.
		String type = pathname.getCPart().toLowerCase();
		
		if( type.isEmpty() )
		{
			_dataType = "";
		}
		else
		{
			_dataType = type.substring( 0, 1 ).toUpperCase() + type.substring( 1 );
		}
		
		_outputLabels.setParameterLabel( _dataType );
		
		SSPProject proj = (SSPProject ) Browser.getBrowserFrame().getCurrentProject();
		String dssFile = proj.getStudyDssFile();
		DSSIdentifier dssId = new DSSIdentifier( dssFile, data.getStudyDSSPath() );

		//TODO Revise this so if user updates units then they show.
		DataContainer rawData = _dataTab.getProcessedData();
		if ( rawData != null )
		{
			if ( rawData instanceof TimeSeriesContainer )
			{
				// Units are taken from the processed series first. Only when they are null are
				// they read from the study DSS file for the same path.
				_dataUnits = ( ( TimeSeriesContainer ) rawData ).units;
				if (_dataUnits == null)
				{
					_dataUnits = DssFileManagerImpl.getDssFileManager().getUnits( dssId );
				}
			}
			else if ( rawData instanceof PairedDataContainer )
			{
				_dataUnits = ( ( PairedDataContainer ) rawData ).yunits;
			}
		}
		
		if ( _dataUnits == null )
		{
			return false;	
		}
		
		// Units are lowercased, so CFS becomes cfs. User labels then replace the detected ones
		// when their use flags are set.
		_dataUnits = _dataUnits.toLowerCase();
		_outputLabels.setUnitsLabel( _dataUnits );
		if( _outputLabels.useParameterLabel() )
		{
			_outputLabels.setParameterLabel( _userParameterLabel );
		}
		if( _outputLabels.useUnitsLabel() )
		{
			_outputLabels.setUnitsLabel( _userUnitsLabel );
		}
		return true;
    }
	
	@Override
	public String getDataUnits( )
	{
		checkDataType();
		return _dataUnits;
	}

	@Override
	public String getDataType( )
	{
		checkDataType();
		return _dataType;
	}

	public PlottingPositionType getPlottingPositionType()
	{
		return _plottingPositionType;
	}

	/**
	 * Gets the bin's for flood season
	 * @return the list of flood season bin dates
	 */
	public List<HecTime> getBinDateList()
	{
		// When there are no bins, a plot options dialog is created but not shown, only to run
		// initializeFloodSeasonBins. The list is then put in order and returned as the live
		// settings list, not a copy.
		if ( _analysis.getFloodSeasonSettings()._binDateList == null  || _analysis.getFloodSeasonSettings()._binDateList.isEmpty() )
		{
			List<DistributionFittingToolPlotsPanel> chartList = new ArrayList<>();
			
			chartList.add( _dataTab.getHistogramChart() );
			chartList.add( _analysisTab.getHistogramChart() );
			chartList.add( _resultsTab.getHistogramChart() );
			PlotOptionsDialog dlg = new PlotOptionsDialog( Browser.getBrowserFrame(), this, chartList ,true ,_analysis.getFloodSeasonSettings()._binDateList);
			dlg.initializeFloodSeasonBins();
		}
		
		validateBinList( _analysis.getFloodSeasonSettings()._binDateList );
		
		return _analysis.getFloodSeasonSettings()._binDateList;
	}
	

	public List<Object> getBinDateListForTableDisplay() 
	{
		// Drops the final date, so a list of 13 dates gives 12 table rows. It works on a copy, so
		// the settings list keeps all its dates.
		List<Object> binDateList = new ArrayList<>( getBinDateList() );
		binDateList.remove( binDateList.size() - 1 );
		
		return binDateList;
	}

	protected void setBinDateList( List<HecTime> list )
	{
		_analysis.getFloodSeasonSettings()._binDateList = list;
	}

	public int getSSPHistogramOptionsSelectedIndex()
	{
		// Negative indices are read as the first histogram type.
		if ( _sspHistogramOptionsSelectedIndex < 0 ) 
		{
			return 0;
		}
		
		return _sspHistogramOptionsSelectedIndex;
	}
	
	public void setSSPHistogramOptionsSelectedIndex( int index )
	{
		_sspHistogramOptionsSelectedIndex = index;
	}

	public void setRefreshAnalysisTab( boolean b )
	{
		_refreshAnalysisTab = b;
	}
	
	protected boolean getUseHistogramStartDate()
	{
		return _useHistogramStartDate;
	}
	
	protected boolean getUseHistogramEndDate() 
	{
		return isUsingHistogramEndDate();
	}

	/*
	 * convert binDateList List to array of doubles
	 */ 
	public double[] getBinDateDoubles()
	{
		// Each entry is the HecTime value() of one bin date, in list order. A missing list gives
		// an empty array.
		if ( _analysis.getFloodSeasonSettings()._binDateList == null ) 
		{
			return new double[ 0 ];
		}
			
		double retval[] = new double[_analysis.getFloodSeasonSettings()._binDateList.size()];
		
		for ( int i=0; i < _analysis.getFloodSeasonSettings()._binDateList.size(); i++)
		{
			retval[i] = _analysis.getFloodSeasonSettings()._binDateList.get( i ).value();
		}
		
		return retval;
	}
	
	public void setBinDoubleList(List<Object> binDoubleList) 
	{
		_analysis.getFloodSeasonSettings()._binDoubleList = binDoubleList;
	}
	


	/**
	 * Gets the size array, creating it if needed.
	 * @return the number of flow units in each bin
	 */
	public ArrayList<Double> getSizeArray()
	{ 
		// Created on first use. The returned list is the one held in the flood-season settings, so
		// changes made by callers are shared.
		if( _analysis.getFloodSeasonSettings()._sizeArrayList == null )
		{
			_analysis.getFloodSeasonSettings()._sizeArrayList = new ArrayList<>();
		}

		return _analysis.getFloodSeasonSettings()._sizeArrayList;
	}
	
	/**
	 * Always stores the distribution filter, but replaces the accepted distribution only when the
	 * analysis tab has one.
	 */
	protected void saveAcceptedDistribution()
	{
		_analysis.getDistributionFittingInput().setDistributionsFilter( getAnalysisTab().getDistributionFilterType() );
		if ( getAnalysisTab().getAcceptedDistribution() != null )
		{
			_analysis.getDistributionFittingInput().setAcceptedDistributionType( getAnalysisTab().getAcceptedDistribution() );
		}
	}
	
	public DataFilterOptions getDataFilterOptions()
	{
		if( _analysis != null )
		{
			return _analysis.getDataFilterOptions(); 
		}
		return null;
	}
	
	public String getPopupPlotSource() 
	{
		return _popUpSource;
	}
	
	public void setPopupPlotSource(String type) 
	{
		_popUpSource = type;
	}

	public int getPrecisionForSelectedParameterType()
	{
		// Stage, flow and precipitation have their own precision. Every other type asks
		// ResultsDisplay for parameter id -1.
		switch (_dataTab.getParameterType())
		{
		case STAGE:
			return ResultsDisplay.getInstance().getPrecisionForParam(Parameter.PARAMID_STAGE);
		case FLOW:
			return ResultsDisplay.getInstance().getPrecisionForParam(Parameter.PARAMID_FLOW);
		case PRECIP:
			return ResultsDisplay.getInstance().getPrecisionForParam(Parameter.PARAMID_PRECIP);
		default:
			return ResultsDisplay.getInstance().getPrecisionForParam(-1);
		}
	}

	protected boolean getWasUserDataManiuplationPerformed()
	{
		// Returns true at most once per setUserDataManipulationPerformed(true). For example, after
		// setting it, the first call returns true and the next returns false.
		if(_userDataManipulationPerformed)
		{
			_userDataManipulationPerformed = false;
			return true;
		}
		return false;
	}

	public void setUserDataManipulationPerformed( boolean bool )
	{
		_userDataManipulationPerformed = bool;
	}

	public void enableDistributionSummaryStatsButton( boolean enable )
	{
		_distributionSummaryStatsBtn.setEnabled( enable );
	}

	public HistogramOptionsDialog getHistogramOptionsdialog()
	{
		return _histogramOptionsdialog;
	}

	
	protected void setUsingHistogramStartDate( boolean useHistogramStartDate )
	{
		this._useHistogramStartDate = useHistogramStartDate;
	}

	private boolean isUsingHistogramEndDate()
	{
		return _useHistogramEndDate;
	}

	protected void setUsingHistogramEndDate( boolean useHistogramEndDate )
	{
		this._useHistogramEndDate = useHistogramEndDate;
	}

	protected void setHistogramStartDate( Date histogramStartDate )
	{
		this._histogramStartDate = histogramStartDate;
	}

	protected boolean isUsingHistogramMinimum()
	{
		return _histogramUseMinimum;
	}

	protected void setUsingHistogramMinimum( boolean histogramUseMinimum )
	{
		this._histogramUseMinimum = histogramUseMinimum;
	}

	protected boolean isUsingHistogramMaximum()
	{
		return _histogramUseMaximum;
	}

	protected void setUsingHistogramMaximum( boolean histogramUseMaximum )
	{
		this._histogramUseMaximum = histogramUseMaximum;
	}

	protected void setHistogramEndDate( Date histogramEndDate )
	{
		this._histogramEndDate = histogramEndDate;
	}

	/**
	 * Finds the date at which the running total of bin sizes first passes the given fraction of
	 * the total, working on copies of the size array. The first entry is replaced by the largest
	 * size, and NEGATIVE_INFINITY entries are skipped.
	 */
	public HecTime calculateSeasonalPercentile( double percentile )
	{
		ArrayList<Double> sizeArray = (ArrayList<Double>) getSizeArray().clone();
		ArrayList<Double> sortedSizeArray = (ArrayList<Double>) getSizeArray().clone();
		Collections.sort( sortedSizeArray );
		sizeArray.set( 0,  sortedSizeArray.get( sortedSizeArray.size() - 1 ) );
		List<HecTime> binDates = getBinDateList();
		double totalFlow = 0;
		for (double value : sizeArray)
		{
			if ( value != Double.NEGATIVE_INFINITY )
			{
				totalFlow += value;
			}
		}
		
		int firstBinValue = binDates.get( 0 ).value();
		int secondBinValue = binDates.get( 1 ).value();

		// Bin spacing is the distance between the first two dates as given by value(), and it is
		// later added as minutes. This needs at least two bin dates.
		int size = firstBinValue - secondBinValue;

		//we can get negative numbers for the difference, so make sure it is positive
		if ( size < 0 ) {size = -size;}

		double runningTotal = 0;
		double target = totalFlow * percentile;
		int iterations = 0;
		double actualIncrementPercentage = 0;
		// Example: sizes 2, 5, 3 become 5, 5, 3 with a total of 13, so percentile 0.5 gives a
		// target of 6.5. The total reaches 10 at index 1, so the increment is (6.5 - 5) / 5 = 0.3
		// and the result is bin 1 plus 0.3 of the spacing.
		for( int i = 0 ; i < sizeArray.size() ; i++ )
		{
			//if it is -infinity then ignore
			if ( sizeArray.get(i) != Double.NEGATIVE_INFINITY )
			{
				runningTotal += sizeArray.get(i);
				if ( runningTotal > target )
				{
					double desiredIncrememnt = target - (runningTotal - sizeArray.get(i));
					actualIncrementPercentage = desiredIncrememnt / sizeArray.get(i);
					iterations = i;
					break;
				}

			}
		}

		// If the target is never passed, for example with a percentile of 1 or more, index and
		// fraction stay 0 and the first bin date is returned.
		HecTime resultBaseTime = (HecTime)binDates.get(iterations).clone();
		resultBaseTime.addMinutes( (int)(actualIncrementPercentage * size) );
		return resultBaseTime;
	}

	/**
	 * Picks user or default ordinates in percent and converts them to fractions. With
	 * exceedanceOrdinates set, each value v gives 1 - v/100, so 1 becomes 0.99; otherwise it gives
	 * v/100, so 1 becomes 0.01. The result is always a copy.
	 */
	public double[] getFrequencyOrdinatesSpecifiedByUser( boolean exceedanceOrdinates, DistributionFittingResultsTab distributionFittingResultsTab )
	{
		double alternativeFrequencyValues[] = null;
      
		if ( usesUserSpecifiedFrequencyOrdinates() )
        {
          // Exceedance user values are used when the results plot shows exceedance probability or
          // when exceedance ordinates are asked for. If the chosen array is null, the defaults are
          // used.
          if ( distributionFittingResultsTab.isPlotSetToExceedanceProbability() || exceedanceOrdinates )
          {
            if( getUserSpecifiedExceedanceFrequencyOrdinates() != null )
            {
              alternativeFrequencyValues = getUserSpecifiedExceedanceFrequencyOrdinates().clone();
            }
          }
          else
          {
            if( getUserSpecifiedNonExceedanceFrequencyOrdinates() != null )
            {
              alternativeFrequencyValues = getUserSpecifiedNonExceedanceFrequencyOrdinates().clone();
            }
          }
          if( alternativeFrequencyValues == null )
          {
            double[] defaults = getDefaultFrequencyOrdinates().clone();
            alternativeFrequencyValues = defaults;
          }
        }
        else
        {
          alternativeFrequencyValues = getDefaultFrequencyOrdinates().clone();
        }
      
        int i = 0;
        // A first entry of NEGATIVE_INFINITY marks the user table as unset, so the defaults are
        // used.
        if( alternativeFrequencyValues[0] == Double.NEGATIVE_INFINITY )
        {
          alternativeFrequencyValues = getDefaultFrequencyOrdinates().clone();
        }
        for( double DefaultFrequencyOrdinate : alternativeFrequencyValues )
        {
          if( exceedanceOrdinates )
          {
            alternativeFrequencyValues[i++] = 1 - (DefaultFrequencyOrdinate / 100);
          }
          else
          {
            alternativeFrequencyValues[i++] = (DefaultFrequencyOrdinate / 100);
          }
        }
        
        return alternativeFrequencyValues;
	}

	/**
	 * For paired data this returns the first y-ordinate curve. For flood-season time series it
	 * returns the size array; for other time series, the values. Other containers or null give
	 * null. The arrays are returned without copying.
	 */
	public double[] getDataArray()
	{
		DataContainer dataTabFilteredData = getFilteredData();
		
		double data[] = null;
		
		//TODO Check why this isn't using filtered data returned from getProcessedData()
		if ( dataTabFilteredData instanceof PairedDataContainer )
		{
			PairedDataContainer pdc = ( PairedDataContainer ) dataTabFilteredData;
			data = pdc.yOrdinates[ 0 ];
		}
		else if ( dataTabFilteredData instanceof TimeSeriesContainer )
		{
			if ( DistributionFittingDataTypes.FLOODSEASON.equals( getDataTab().getParameterType() ) )
			{
				data = getFloodSeasonSizeArray( DistributionPlotTypes.PDF );	
			}
			else
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) dataTabFilteredData;
				data = tsc.values;
			}
		}
		return data;
	}

	/**
	 * Clips the distribution to the Julian days of the first and last bins whose size is not
	 * NEGATIVE_INFINITY. It assumes at least as many bin dates as sizes.
	 */
	public ClipData updateClipData( ClipDist dist )
	{
		ClipData clip = dist.getClipData();

		List<HecTime> bins = this.getBinDateList();
		int trueJulianStart = bins.get(0).julian();
		int trueJulianEnd = bins.get(bins.size() - 1).julian();

		for (int i = 0; i < getSizeArray().size(); i++)
		{
			if (getSizeArray().get( i ) != Double.NEGATIVE_INFINITY)
			{
				trueJulianStart = bins.get(i).julian();
				break;
			}
		}
		// The backward scan stops before index 0. If no later bin has a size, the last bin's day
		// stays as the end.
		for (int i = getSizeArray().size()-1; i > 0; i -- )
		{
			if (getSizeArray().get( i ) != Double.NEGATIVE_INFINITY)
			{
				trueJulianEnd = bins.get(i).julian() ;
				break;
			}
		}

		clip.setMinClip( true );
		clip.setMinVal( trueJulianStart );
		clip.setMaxClip( true );
		// One day is added to the maximum so the range runs from Jan 1 to Dec 31 instead of Dec
		// 30.
		clip.setMaxVal( trueJulianEnd + 1 ); //add 1 to deliniate from Jan 1 to Dec 31 instead of Dec 30.

		return clip;
	}

	public void clearFloodSeasonSizeArray()
	{
		_analysis.getFloodSeasonSettings().clearFloodSeasonSizeArray();
	}

	/**
	 * Opens a popup of the data tab's histogram chart for the given editor, which must already
	 * have its tabs built.
	 */
	public static void plotCurveAction( List<DistributionFittingAnalysis> dfList, DistributionFittingEditor distributionFittingEditor )
	{
		distributionFittingEditor.getDataTab().getHistogramChart().popupPlot();
	}
	
	
}
