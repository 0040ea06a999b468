/*
 * Shows and edits the user-entered frequency curve of a general frequency analysis: a table of
 * exceedance percentages with a user curve column and two confidence limit columns, beside a
 * probability plot. fillPanel(NamedType) loads an analysis and merges its stored user curve, the
 * DSS result curves and the options tab's ordinates into the table, then updatePlot and fillPlot
 * redraw the plot. savePanel writes the table and radio choices back to the analysis, and
 * preComputeCheck and postCompute run before and after a compute. The fields _analysis, _results,
 * _computePds2 and _pairedDataSet are shared by the table and plot paths, and
 * getPlotLayout(results) replaces _results as a side effect. Many plot changes are queued on the
 * Swing event thread with EventQueue.invokeLater, so they run after the calling method returns.
 */
package hec2.ssp.ui;

import com.google.common.flogger.FluentLogger;
import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;
import hec.geometry.Axis;
import hec.geometry.AxisProp;
import hec.geometry.WorldRect;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.ObjectSelectionEvent;
import hec.gfx2d.ObjectSelectionListener;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ToolbarButtonProp;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.gfx2d.ViewportToolbar;
import hec.gfx2d.autoload.AutoLoadManager;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;
import hec.model.PairedValues;
import hec.model.PairedValuesExt;
import hec.model.PairedValuesExtTableModel;
import hec.util.NumericComparator;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.DataSampleType;
import hec2.gfa.model.DataSet;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.GeneralFrequencyAnalysisInput;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PlottingPositionType;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.editors.GeneralFrequencyEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.Data;
import hec2.ssp.model.GeneralFrequencyActionMediator;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.GeneralFrequencyListenerComponent;
import hec2.ssp.model.PlotLineEditable;
import hec2.ssp.model.PlotProbLinesMgr;
import hec2.ssp.model.PlottedCurveTypes;
import hec2.ssp.model.SSPProject;
import hec2.ssp.plot.RefreshPairedDataSet;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import rma.lang.RmaMath;
import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RmaDrawConst;

public class GeneralFreqGraphicalTab extends AbstractHelpPanel implements ChangeListener, PlotLineEditable, GeneralFrequencyListenerComponent
{
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
	/**
	 * Column indices in _freqTable and _freqTableModel. Column 0 holds exceedance percent, column
	 * 1 the user curve, and columns 2 and 3 the confidence limits grouped under one header.
	 */
	private static final int PERCENT_CHANCE_COL_FREQ_TABLE = 0;
	private static final int USER_CURVE_COL_FREQ_TABLE = 1;
	private static final int UPPER_CONFIDENCE_LIMIT = 2;
	private static final int LOWER_CONFIDENCE_LIMIT = 3;

	/**
	 * Plot of the table curve, the DSS curves and the plotting positions; it is rebuilt by
	 * updatePlot and fillPlot.
	 */
	private SspG2dPanel _plotPanel;
	private LogTransDistInfoPanel _logPanel;
	private String []_headers;
	private String _tabname;
	/**
	 * Only read by savePanel, as the fallback target when the object it is given is not a
	 * GeneralFrequencyAnalysis.
	 */
	private GeneralFrequencyAnalysis _freqAnalysis;
	/**
	 * Analysis being shown; set by fillPanel(NamedType) and null when that call gets some other
	 * object. Editing of the user curve column and the compute button colour depend on it.
	 */
	private GeneralFrequencyAnalysis _analysis;
	private GeneralFrequencyEditor _editor;
	private RmaJTable _freqTable;
	private PairedValuesExtTableModel _freqTableModel;
	private ColumnGroup _confidenceLimitTableHeader;

	/**
	 * Data set built from the table rows by updatePlot and reused on later calls; fillPlotLayout
	 * scans its y values.
	 */
	private SSPPairedDataSet _pairedDataSet; // PDS from table
	private TableModelListener _freqTableModelListener;

	/**
	 * Plotting positions read from DSS by addPlottingPositionsToPlot; while it is set,
	 * fixPlotLegend takes the y axis label from it or from _computedFrequencyCurve.
	 */
	private SSPPairedDataSet _computePds2; // PDS from dss file

	/**
	 * Result of the last compute; null when the analysis has no results. getPlotLayout(results)
	 * overwrites it, so building a layout also changes what later calls see.
	 */
	private FrequencyCurveAnalysisResult _results;

	/**
	 * Two-element array holding the y parameter name and units, filled by
	 * updateParamAndUnitsTableHeader. The header formats and the Y1 axis label in fillPlotLayout
	 * both use it.
	 */
	private Object[] _paramNameAndUnits;
	private JLabel _noResultsLabel;

	private SSPPairedDataSet _graphicalPairedDataSet;
	/**
	 * Curve from the result data set; when set, fixPlotLegend builds the y axis label from its
	 * parameter and units labels.
	 */
	private FrequencyCurve _computedFrequencyCurve;

	private JRadioButton _flowRadio;
	private JRadioButton _stageRadio;
	private EnabledJPanel _axisTypePanel;
	private JRadioButton _normalAxisRadio;
    private JRadioButton _logAxisRadio;
    /**
     * Cleared through setUpdatePlot so callers can suppress updatePlot during batch changes.
     */
    private boolean _plotUpdatesAllowed = true;
	private MixedPopulationConfidenceLimitsPanel _confidencePanel;
	private JButton _computePlotPositionOnlyButton;
	private GeneralFrequencyActionMediator _mediator;
	private Parameter _yParam;
	private JLabel _outofDateLabel;
	/**
	 * Plotting position type used by the last compute. updateComputePlotPosButton compares it with
	 * the general tab's current choice to decide the button colour.
	 */
	private PlottingPositionType _plottingPositionType = PlottingPositionType.MEDIAN;

	/**
	 * Builds all controls before wiring listeners, because addListeners attaches to fields that
	 * buildControls creates. _plotFocusListener is a field initializer, so it already exists when
	 * addListeners runs.
	 */
	public GeneralFreqGraphicalTab( GeneralFrequencyEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		addListeners();
	}

	/**
	 * Builds no controls and sets no editor, so the UI fields stay null.
	 */
	public GeneralFreqGraphicalTab()
	{
		super(new GridBagLayout());
	}

	/**
	 * Lays out the tab: out-of-date label in row 0, plot in row 1 with the right panel beside it,
	 * and the no-results label in row 2. The right panel stacks axis type, data type, confidence
	 * and log panels, the user curve table and the plot-position button.
	 */
	private void buildControls()
	{
	    GridBagConstraints gbc;
		_paramNameAndUnits = new Object[2];
		_tabname = SSPI18n.getI18n("GeneralFreqGraphicalTab.Title").getText();

		_outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();

        _outofDateLabel.setVisible(false);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_outofDateLabel, gbc);

		// Overrides the popup plot, unit switching and viewport creation for this tab's plot.
		_plotPanel = new SspG2dPanel()
		{
			@Override
			protected G2dDialog createPopupPlot()
			{
				SSPPlotWindow plotDialog = new SSPPlotWindow();
				// Builds the popup from the current _results through getPlotLayout, which also
				// writes that value back to _results.
				PlotLayout layout = getPlotLayout(_results);
				layout.setToolbarOn();
                plotDialog.getPlotpanel().buildComponents(layout);
                fixPlotLegend(plotDialog.getPlotpanel());
				plotDialog.setLocationRelativeTo(this);
                if(_analysis != null)
                {
                    Object[] args = new Object[1];
                    args[0] = _analysis.getName();
                    String title =  SSPI18n.getI18n("GeneralFreqGraphicalTab.Plot.Title").format(args);
                    plotDialog.setTitle(title);
                }
				addPopupWindow(plotDialog);
				return plotDialog;
			}

			// Hides the panel while the base class switches units and data limits are reset, then
			// shows it again so the intermediate state is not painted.
			public void setDisplayUnitsSystem( int unitSys)
			{
				setVisible(false);
				super.setDisplayUnitsSystem( unitSys);
				resetAllDataLimits();
				setVisible(true);
			}
			// Replaces addMouseListeners with an empty method, so the viewport gets no mouse
			// listeners; only the transfer handler is kept.
			protected Viewport createViewport()
			{
			    Viewport v = new Viewport(this)
			    {
		            protected void addMouseListeners()
		            {
		                //do not add mouse listeners
		            }
			    };
	            v.setTransferHandler(getTransferHandler());
	            return v;
			}
		};
		_plotPanel.buildDefaultComponents();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
		add(_plotPanel, gbc);

        _noResultsLabel = SSPI18n.getI18n("GeneralFreqGraphicalTab.Label.NoResults")
                .createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_noResultsLabel, gbc);

        JPanel rightPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        add(rightPanel, gbc);

        _axisTypePanel = new EnabledJPanel(new GridBagLayout());
        // Normal or log probability axis; fillPanel enables the panel only for partial-duration
        // data.
        String title = SSPI18n.getI18n( "GeneralFreqGraphicalTab.AxisTypePanel.Title").getText();
        _axisTypePanel.setBorder(BorderFactory.createTitledBorder(title));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        rightPanel.add(_axisTypePanel, gbc);

        _normalAxisRadio = SSPI18n.getI18n("GeneralFreqGraphicalTab.Radio.NormalAxis").createJRadioButton();
        _normalAxisRadio.setSelected(true);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0000;
        _axisTypePanel.add(_normalAxisRadio, gbc);
        _normalAxisRadio.setSelected(true);

        _logAxisRadio = SSPI18n.getI18n("GeneralFreqGraphicalTab.Radio.LogAxis").createJRadioButton();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0000;
        _axisTypePanel.add(_logAxisRadio, gbc);

        ButtonGroup bg = new ButtonGroup();
        bg.add(_normalAxisRadio);
        bg.add(_logAxisRadio);

        JPanel dataTypePanel = new JPanel(new GridBagLayout());
        title = SSPI18n.getI18n("CC.Analysis.General.Tab.Data.Type").getText();
        dataTypePanel.setBorder(BorderFactory.createTitledBorder(title));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        rightPanel.add(dataTypePanel, gbc);

        _flowRadio = SSPI18n.getI18n("CC.Analysis.General.Tab.Flow").createJRadioButton();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0000;
        dataTypePanel.add(_flowRadio, gbc);
        _flowRadio.setSelected(true);

        _stageRadio = SSPI18n.getI18n("CC.Analysis.General.Tab.Stage")
                .createJRadioButton();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0000;
        dataTypePanel.add(_stageRadio, gbc);

        bg = new ButtonGroup();
        bg.add(_flowRadio);
        bg.add(_stageRadio);

        _confidencePanel = new MixedPopulationConfidenceLimitsPanel();
        _confidencePanel.setConvergenceCriteriaVisible(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        rightPanel.add(_confidencePanel, gbc);

        _logPanel = new LogTransDistInfoPanel(false);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(_logPanel, gbc);

        JPanel userDefCurvePanel = new JPanel(new GridBagLayout());
        title = SSPI18n.getI18n("GeneralFreqGraphicalTab.UserDefCurvePanel.Title").getText();
        userDefCurvePanel.setBorder(BorderFactory.createTitledBorder(title));
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        rightPanel.add(userDefCurvePanel, gbc);

		// build the frequency table
		_headers = new String[4];
		_headers[0] = SSPI18n.getI18n( "GeneralFreqGraphicalTab.Header.Percent").getText();
		_headers[1] = SSPI18n.getI18n("GeneralFreqGraphicalTab.Header.ComputedCurveTableHeader").getText();
        _headers[2] = SSPI18n.getI18n("Bulletin17BResultsPanel.05PercentCol").getText();
        _headers[3] = SSPI18n.getI18n("Bulletin17BResultsPanel.95PercentCol").getText();
		// Sizes the scroll viewport to 150 pixels wide and ten rows high, whatever the number of
		// rows.
		_freqTable = new RmaJTable(this, _headers)
				{
					public Dimension getPreferredScrollableViewportSize()
					{
					    Dimension d = super.getPreferredScrollableViewportSize();
					    d.width = 150;
					    d.height = 10*getRowHeight();
					    return d;
					}
				};
		_freqTableModel = new PairedValuesExtTableModel( _headers, new boolean[]
		        {
		           false,
		           true,
		           true
		        }
		        )
			{
				// Only column 1 is editable, and only while an analysis is loaded. The percent and
				// both confidence limit columns are read-only.
				public boolean isCellEditable( int row, int col)  { 
				    // only the user curve column is editable
				    if(col == PERCENT_CHANCE_COL_FREQ_TABLE ||
				            col == LOWER_CONFIDENCE_LIMIT ||
				            col == UPPER_CONFIDENCE_LIMIT )
                    {
                        return false;
                    }
				    else if( _analysis != null ) {
				        return true;
				    }
				    return false;
				    
				}
			};
		// Rows are fixed by the frequency ordinates, so blank rows and adding or removing rows are
		// turned off.
		_freqTableModel.setSaveEmptyYAsUndefined( true );
		_freqTableModel.setShouldAddBlankRows(false);
		_freqTable.setAddRemoveEnabled( false);
		_freqTable.setModel( _freqTableModel);

        // Marks the x column as a percent parameter so the table formats it with percent units.
        int[] params = new int[2];
        params[0] = Parameter.PARAMID_PERCENT;
        params[1] = -1;
        _freqTableModel.setColumnParameters(params);
		_freqTable.setDoubleCellEditor(PERCENT_CHANCE_COL_FREQ_TABLE );
		_freqTable.setDisplayUnitsSystem( Browser.getBrowserFrame().getDisplayUnitSystem());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        userDefCurvePanel.add(_freqTable.getScrollPane(), gbc);

		// Swaps in a groupable header so the two confidence limit columns sit under one shared
		// label, which updateParamAndUnitsTableHeader later replaces.
		TableColumnModel tcm = _freqTable.getColumnModel();
		GroupableTableHeader header = new GroupableTableHeader(tcm);
		_freqTable.setTableHeader(header);
		String confidenceLimitTableHeader = SSPI18n.getI18n("GeneralFreqGraphicalTab.Header.ConfidenceLimitsTableHeader").getText();
		_confidenceLimitTableHeader = new ColumnGroup(confidenceLimitTableHeader);
		_confidenceLimitTableHeader.add(tcm.getColumn(LOWER_CONFIDENCE_LIMIT));
		_confidenceLimitTableHeader.add(tcm.getColumn(UPPER_CONFIDENCE_LIMIT));
		header.addColumnGroup( _confidenceLimitTableHeader);
		
	    // Starts red; updateComputePlotPosButton turns it back to the default colour once results
	    // exist for the current plotting position type.
	    _computePlotPositionOnlyButton = SSPI18n
	        .getI18n("FFAEditor.ComputePlotPositionOnlyButton")
	        .createJButton();
	    _computePlotPositionOnlyButton.setForeground(Color.RED);
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        rightPanel.add(_computePlotPositionOnlyButton, gbc);
	}

	/**
	 * Wires the plot's selection and focus listeners, the axis type radios and the
	 * plot-position-only button.
	 */
	private void addListeners()
	{
		_plotPanel.addObjectSelectionListener(new ObjectSelectionListener()
		{
			public void objectSelectionChanged(ObjectSelectionEvent e)
			{
				System.out.println("objectSelectionChanged:");
			}
		});

		// Commits any pending table edit when the plot gains focus, so the plot reflects the typed
		// value.
		_plotPanel.addFocusListener(_plotFocusListener );
		
		ActionListener axisTypeAL = new ActionListener()
		{
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Redraws only when the axis panel is enabled and results exist. setAxisType
                // clicks these radios with doClick, which also fires this listener.
                if(_axisTypePanel.isEnabled() && _results != null)
                {
                    updatePlot(_plotPanel);
                    fillPlot(_results, _plotPanel);
                }
            }
		};
		_normalAxisRadio.addActionListener(axisTypeAL);
		_logAxisRadio.addActionListener(axisTypeAL);
		
        _computePlotPositionOnlyButton.addActionListener(
            new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Runs the editor's compute with the first two flags true, then records the
                    // plotting position type it used. That lets the button colour show whether the
                    // current results match the current setting.
                    _editor.computeAction(true, true, false);
                    _plottingPositionType = _editor.getGeneralTab().getPlottingPositionPanel().getPlottingPositionType();
                    updateComputePlotPosButton();
                }
            }
         );
	}
	
    /**
     * Shows or hides the out-of-date label and recolours the compute button to match.
     */
    private void setOutOfDate(boolean visible)
    {
        _outofDateLabel.setVisible(visible);
        updateComputePlotPosButton();
    }

	public void updatePlot()
	{
		updatePlot(_plotPanel);
	}
	
	/**
	 * Does nothing without an analysis. Otherwise the button takes the default foreground colour
	 * only when results exist and were computed with the plotting position type now chosen on the
	 * general tab; in every other case it is red.
	 */
	public void updateComputePlotPosButton()
	{
	    if(_analysis != null)
	    {
    	    if(_analysis.hasResults() && _plottingPositionType == _editor.getGeneralTab().getPlottingPositionPanel().getPlottingPositionType())
    	    {
                _computePlotPositionOnlyButton.setForeground(UIManager.getColor("Button.foreground"));
    	    }
    	    else
    	    {
    	        _computePlotPositionOnlyButton.setForeground(Color.RED);
    	    }
	    }
	}

    @Override
    protected String getHelpIDString()
    {
        return SSPI18n.getI18n("GeneralFreqGraphicalTab.HelpID").getText();
    }

	/**
	 * Rebuilds the user curve data sets from the table rows and repaints the panel. It returns at
	 * once when setUpdatePlot(false) is in effect.
	 */
	public void updatePlot( G2dPanel plotPanel)
	{

		if ( !_plotUpdatesAllowed ) return;
		PairedValuesExt pv = new PairedValuesExt();
		// Copies the current table rows, including any rows saved as undefined, into the paired
		// values.
		_freqTableModel.storeData( pv);
		PairedDataContainer pdc = null;
		try
		{
			pdc = pv.getPairedDataContainer();
		}
		catch ( Exception e)
		{
			// If the table cannot be turned into a container, an empty one with no curves and a
			// one-slot label array is used. The rest of the method then takes the empty-plot
			// branch.
			pdc = new PairedDataContainer();
			pdc.labels = new String[1];
			pdc.numberCurves = 0;
		}

		// The x axis is exceedance probability in percent; the division below moves it to
		// fractions.
		pdc.xtype = "PROB";
		pdc.xparameter = "percent";
		pdc.xunits = "percent";

	    // set curve types
		PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[ 1];
		if ( curveTypes.length > 0)
		{
			curveTypes[ 0] = PlottedCurveTypes.EXPECTED_PROBABILITY_CURVE;
		}

		if ( pdc.labels != null)
		{
			pdc.labels[ 0] = "";
		}
		// The data set is created once and then refilled with setData, so whatever the plot
		// already holds stays the same object.
		if ( this._pairedDataSet == null)
		{
			this._pairedDataSet = new MultiEditPairedDataSet( _freqTable, this, pdc, curveTypes);
			_pairedDataSet.setName("User Entered Curve");
		}
		else
		{
			_pairedDataSet.setData( pdc);
			_pairedDataSet.setCurveTypes( curveTypes);
		}

		// Curve index 1 of the table set is not drawn.
		_pairedDataSet.setCurveDrawn(1, false);
		// Converts the x values from percent to fraction; for example 10 percent becomes 0.1. It
		// is skipped when the table produced no curves.
		if ( pdc.numberCurves > 0)
		{
			for ( int i = 0; i < _pairedDataSet.xdata.length; i++)
			{
				_pairedDataSet.xdata[ i] /= 100;
			}
		}

		// The first creation reads _analysis.getName() for the refresh message.
		if ( _graphicalPairedDataSet == null)
		{
			_graphicalPairedDataSet = new SSPPairedDataSet( pdc, curveTypes);
			_graphicalPairedDataSet.setRefreshMessage(GeneralFrequencyEditor.getRefreshMsg(_analysis.getName()));
		}
		else
		{
			_graphicalPairedDataSet.setData( pdc);
			_graphicalPairedDataSet.setCurveTypes( curveTypes);
		}
		_graphicalPairedDataSet.setCurveDrawn(0, false);
		_graphicalPairedDataSet.setName("Graphical Fit Curve");

		_pairedDataSet.setXParameterId( Parameter.PARAMID_PERCENT);

		// With no table curves, the plot is rebuilt with one empty viewport, a toolbar and no
		// legend.
		if ( pdc.numberCurves == 0)
		{
			PlotLayout pl = new PlotLayout();
			pl.addViewport();
			    pl.setHasLegend(false);
			pl.setHasToolbar(true);
			plotPanel.buildComponents( pl);
		}
        // The legend and axis work is done after the data sets are refreshed, so the labels match
        // the new data. The out-of-date flag is cleared last, because the plot now matches the
        // table.
        fixPlotLegend(plotPanel);
		updatePlotMinMax(plotPanel);
		plotPanel.paintGfx();
		setOutOfDate(false);
	}


	/**
	 * Loads an analysis into the tab. Any other object clears _analysis and _results and leaves
	 * the controls as they are.
	 */
	public void fillPanel( NamedType dobj)
	{
		if ( !(dobj instanceof GeneralFrequencyAnalysis))
		{
			_analysis = null;
			_results = null;
			return;
		}
		_analysis = (GeneralFrequencyAnalysis)dobj;
		Data data = _analysis.getDataSet();
		int eyr = _analysis.getGraphicalEquivalentYearsOfRecord();
		// A stored equivalent years of record below 5 is replaced. With data, it becomes the
		// smaller of the value count and year count that SSPUtils returns with argument 5; for
		// example 30 values over 28 years gives 28. Without data it becomes 5.
		if(eyr < 5)
		{
    		if(data != null)
            {
                DataContainer dc = data.getDataContainer();
                int numValues = SSPUtils.getNumberOfDataValues(dc, 5);

                int years = SSPUtils.getNumberOfYears(dc, 5);
                eyr = Math.min(numValues, years);
            }
            else
            {
                eyr = 5;
            }
		}
		// A null confidence type is saved back into the analysis as NONE before the panel reads
		// it.
		if ( _analysis.getConfidenceType() == null) _analysis.setConfidenceType( ConfidenceLimitType.NONE);
		_confidencePanel.fillPanel(_analysis.getConfidenceType(), eyr, 0, 0.95, 0.05);
		boolean flow = _analysis.isGraphicalFlow();
        // doClick selects the matching radio in its button group, so the data type follows the
        // stored flag.
        if ( flow) _flowRadio.doClick(); else _stageRadio.doClick();

		// Without results the plot is cleared and the table shows the stored user curve, if any.
		// With results, fillPanel(results) rebuilds the table from the DSS curves.
		if ( !_analysis.hasResults() )
		{
			_results = null;
			fillPlot( null, _plotPanel);
			setTableValues(_analysis.getUserFrequencyCurve() );
			_noResultsLabel.setVisible( true);
		}
		else
		{
			 _results = _analysis.getResults();
			 fillPanel( _results);
			 _noResultsLabel.setVisible( false);
		}
		// Done after the plot is filled; when the axis panel is enabled and results exist, the
		// doClick inside setAxisType redraws it.
		setAxisType(_analysis.getGraphicalProbabilityAxisType());
		_plottingPositionType = _analysis.getFrequencyAnalysisInput().getPlottingPositionType();
		updateComputePlotPosButton();
		// Only partial-duration data may switch between normal and log probability axes.
		setAxisTypesEnabled(_analysis.getFrequencyAnalysisInput().getDataSampleType() == DataSampleType.PARTIAL_DURATION);
	}

    /**
     * Select the specified axis type in the UI
     * @param axisType the axis type to set in the UI
     */
    public void setAxisType(final AxisScaleType axisType)
    {
        // Uses doClick(0) so the button group updates and the action listener runs, with no
        // visible press delay.
        if(axisType == AxisScaleType.LOG_PROBABILITY)
		{
            _logAxisRadio.doClick(0);
		}
		else
		{
		    _normalAxisRadio.doClick(0);
		}
	}

    /**
     * Compares the frequency ordinates of the options tab with the ordinates
     * of the table rows that have values.
     */
    private boolean hasUserChangedFrequencyOrdinates()
    {
        // Returns what RMAIO.compareArrays reports for the options tab ordinates and the table
        // ordinates that have a y value, compared within 0.001.
        double[] allFrequencyOrdinates = _editor.getOptionsTab().getFrequencyOrdinates();
        // ordinates of rows without a value are left out
        double[] dataValueFrequencyOrdinates = getPercentChangeExceedance();
        return RMAIO.compareArrays(allFrequencyOrdinates, dataValueFrequencyOrdinates, 0.001);
    }

    /**
     * Builds paired values for the new frequency ordinates, keeping the old
     * y values of ordinates that were already present.
     */
    private PairedValuesExt updateToNewOrdinates(PairedValuesExt oldValues,
            double[] newFrequencyOrdinates)
    {
        // For each new ordinate, the old rows are searched for an x within 1e-5. A match keeps its
        // y array, and any other ordinate gets three NEGATIVE_INFINITY values, one per y column.
        // For example, old x {10, 50} and new {1, 10} give 1 with undefined values and 10 with the
        // old row's y values. Each ordinate scans every old row.
        PairedValuesExt newValues = new PairedValuesExt();
        for(int i = 0; i < newFrequencyOrdinates.length; i++)
        {
            double newFrequencyOrdinate = newFrequencyOrdinates[i];
            // find the frequency ordinate from the frequency table in the oldValues, if 
            // it was present
            Optional<double[]> possibleOldYValues = Collections.list(oldValues.getDataVector().elements())
                    .stream().filter(set -> RMAIO
                            .compareTo(set.xval, newFrequencyOrdinate, 1e-5) == 0)
                    .findAny().map(set -> set.yval);

            double[] yvalues;
            
            // Otherwise fill in with defaults
            if(possibleOldYValues.isPresent())
            {
                yvalues = possibleOldYValues.get();
            }
            else
            {
                // Three values match the user curve and the two confidence limit columns.
                yvalues = new double[] {Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
            }

            newValues.addPair(newFrequencyOrdinate, yvalues);
        }

        return newValues;
    }

	/**
	 * Update the graphical tab table with the changes in the frequency table
	 * in the options tab.
	 */
	protected void updateFrequencyTable()
	{

	    // Sets the model's unit system to the project's before storing, so the old values carry
	    // the project's units. An invalid stored unit system falls back to 1, and the new values
	    // are tagged with that system.
	    PairedValuesExt oldValues = new PairedValuesExt();
	    _freqTableModel.setUnitSystem(
	      Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
	    _freqTableModel.storeData(oldValues);
	    int oldValuesUnitsSystem = oldValues.getUnitSystem();
	    if(!Units.isValidUnitsSystem(oldValuesUnitsSystem)) {
	      oldValuesUnitsSystem = 1;
	    }
      PairedValuesExt newValues = updateToNewOrdinates(oldValues, 
        _editor.getOptionsTab().getFrequencyOrdinates());
      newValues.setUnitSystem(oldValuesUnitsSystem);
      setTableValues(newValues);
      // With a null curve, the header falls back to the editor's data type and units.
      updateParamAndUnitsTableHeader(null);
      
		updatePlot( _plotPanel);
	}

	/**
	 * Rebuilds the table from a compute result and then redraws. The model listener is removed for
	 * the whole rebuild and added back both on the null early return and in the finally block, so
	 * loading rows fires no table events.
	 */
	private void fillPanel( FrequencyCurveAnalysisResult results)
	{
	    _freqTableModel.removeTableModelListener(_freqTableModelListener);
		if ( results == null)
		{
	        _freqTableModel.addTableModelListener(_freqTableModelListener);
			updatePlot( _plotPanel);
			return;
		}

		DataSet dataset = results.getDataSet();
		// The data set's curve feeds the header labels and the y axis label in fixPlotLegend.
		FrequencyCurve computedCurve = dataset.getUserSpecifiedFrequencyCurve(); // get the computed curve
		_computedFrequencyCurve = computedCurve;
		PairedValues filePd = _analysis.getUserFrequencyCurve();

		try
		{
	        String dssFile = dataset.getDssFileName();
	        DSSIdentifier dssId = null;

			// The result's user curve is read first; when it is null, the result's interpolated
			// curve is used instead.
			FrequencyCurve graphicalCurve = results.getUserSpecifiedFrequencyCurve(); // get the graphical fit
			PairedDataContainer graphicalData = null;
			  if(graphicalCurve == null) {
				  graphicalCurve = results.getInterpolatedFrequencyCurve();
			  }
			if ( graphicalCurve != null)
			{
				dssId = new DSSIdentifier( graphicalCurve.getDssFileName(), graphicalCurve.getPathname());
				graphicalData = DssFileManagerImpl.getDssFileManager().readPairedDataContainer( dssId);
			}
	
			PairedValuesExt data = new PairedValuesExt();
			data.setUnitSystem( Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
	
			data.setParamXId( Parameter.PARAMID_PERCENT);
	
			boolean useFileData = false;

			// Rows are rebuilt only when the DSS curve has data. A stored user curve on the
			// analysis then takes over as the source of x and y values, in place of the DSS
			// ordinates.
			if ( graphicalData != null && graphicalData.numberCurves > 0)
			{
				if ( filePd != null) useFileData = true;
				_freqTable.deleteCells();
	
				int units = this._analysis.getProject().getUnitSystem();
				data.setUnitSystem( units);
				double[] xdata;
				double[] ydata;
				if ( useFileData)
				{
					xdata = filePd.getXArray();
					ydata = filePd.getYArray();
				}
				else
				{
					xdata = graphicalData.xOrdinates;
					ydata = graphicalData.yOrdinates[ 0];
				}
				// The y parameter also sets column precision in setTableValues. An elevation
				// parameter has its base parameter set to Stage.
				_yParam = getYParameterFromPdc(graphicalData); // get the parameter for the expected value
				if ( _yParam != null) {
					if(_yParam.getParameterId() == Parameter.PARAMID_ELEV) {
						_yParam.setBaseParameter("Stage");
					}
					data.setParamYId(_yParam.getParameterId());
				}
				String[] curveLabels = graphicalData.labels;
				data.setCurveLabels(curveLabels);
				// The identifier is rebuilt for the data set's interpolated curve in the result
				// DSS file.
				FrequencyCurve interpCurve = dataset.getInterpolatedFrequencyCurve();
				if(interpCurve != null) {
					String dssPath = interpCurve.getPathname();
					dssId = new DSSIdentifier(dssFile, dssPath);
				}
				// create a set of ordinates for all possible x values
				TreeSet<Double> set = new TreeSet<>( new NumericComparator(0.0001));
				double[] frequencyOrdinates = _editor.getOptionsTab().getFrequencyOrdinates(); // ordinates from the options tab
				for ( int i = 0; i < frequencyOrdinates.length; i++)
				{
					set.add( frequencyOrdinates[i]);
				}
				for ( int x = 0; x < xdata.length; x++) {
					set.add( xdata[x]); // add the ordinate from file data
				}
				Double[] xvalues = new Double[ set.size()];
				set.toArray( xvalues);
				double[] lowConfLimit = null;
				double[] upperConfLimit = null;
				// Confidence limits exist only when the DSS container has at least three curves,
				// with curve 1 as the lower and curve 2 as the upper limit.
				if(graphicalData.yOrdinates.length >= 3)
				{
    				lowConfLimit = graphicalData.yOrdinates[1];
    				upperConfLimit = graphicalData.yOrdinates[2];
				}
				for ( int x = 0; x < xvalues.length; x++) {
					// iterate through all unique x values and create a new data set data from
					// the file data
					List<Double> yrow = new ArrayList<Double>();
					// The first source index whose x is within 0.0001 of this ordinate; it stays
					// -1 when the ordinate comes only from the options tab.
					int row = -1;
					for ( int v = 0; v < xdata.length; v++)
					{
						// find the row that corresponds to this table x value
						if ( RmaMath.equals( xdata[v], xvalues[x], 0.0001))
						{
							row = v;
							break;
						}
					}
					// An ordinate missing from the source gets three undefined values, so the row
					// appears empty.
					if(row == -1) {
						double[] fillerData = new double[ 3];
						fillerData[0] = Double.NEGATIVE_INFINITY;
						fillerData[1] = Double.NEGATIVE_INFINITY;
						fillerData[2] = Double.NEGATIVE_INFINITY;
						data.addPair(xvalues[x], fillerData);
					} else {
						double lowerConfLimitValue = Double.NEGATIVE_INFINITY;
						double upperConfLimitValue = Double.NEGATIVE_INFINITY;
						double userValue; // determine the value for the user curve column
						// A null y array, or one shorter than the matched index, leaves the user
						// value undefined.
						if ( ydata == null) userValue = Double.NEGATIVE_INFINITY;
						else if ( row < ydata.length)
						{
							userValue = ydata[ row];
						}
						else userValue = Double.NEGATIVE_INFINITY;
						// Limits are looked up only for valid user values. The search runs over
						// the DSS x ordinates, so a stored user curve and the DSS curve can give
						// different indices for the same x.
						if(RMAConst.isValidValue(userValue) && lowConfLimit != null && upperConfLimit != null)
						{
							// The limits are read at this ordinate's row of the DSS curve, which
							// holds only the filled-in rows of a stored user curve.
							for (int d = 0; d < graphicalData.xOrdinates.length && d < lowConfLimit.length; d++)
							{
								if (RmaMath.equals(graphicalData.xOrdinates[d], xvalues[x], 0.0001))
								{
									lowerConfLimitValue = lowConfLimit[d];
									upperConfLimitValue = upperConfLimit[d];
								}
							}
						}
						yrow.add(userValue);
						yrow.add(lowerConfLimitValue);
						yrow.add(upperConfLimitValue);
						double[] yArray = yrow.stream().mapToDouble( Double::doubleValue).toArray();
						data.addPair( xvalues[ x], yArray);
					}
				}
	
			}
			// When no DSS data was read, data has no curves and setTableValues leaves the table
			// unchanged.
			setTableValues(data);
			updateParamAndUnitsTableHeader(computedCurve);
			updateConfidenceLimitTableHeader(_analysis.getFrequencyAnalysisInput());
		}
		catch (Exception e) {
			// Any failure while reading or merging is printed, and the method still goes on to
			// restore the listener and redraw.
			System.out.println("fillPanel:Exception "+e);
			e.printStackTrace();
		} finally
	    {
	        _freqTableModel.addTableModelListener(_freqTableModelListener);
	    }
		updatePlot( _plotPanel);
		fillPlot( results, _plotPanel);
		// Queued so the label is cleared after any modified events raised by this rebuild have
		// run.
		EventQueue.invokeLater(() -> setOutOfDate(false));
	}

    /**
     * Fills the table with the specified paired values, if any.
     */
    private void setTableValues(PairedValues data)
    {
        // Converts to PairedValuesExt in the project's unit system. A null curve leaves the table
        // unchanged.
        if(data != null)
        {
            PairedValuesExt pairedValuesExt = new PairedValuesExt();
            pairedValuesExt.setUnitSystem( Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
            pairedValuesExt.setArrays(data.getXArray(), data.getYArray());
            setTableValues(pairedValuesExt);
        }
    }

    /**
     * Fills the table with the specified paired values and sets the column precision.
     */
    private void setTableValues(PairedValuesExt data)
    {
        // Empty data leaves the table unchanged. After loading, the last row is removed if any
        // rows exist. All three value columns take the display precision of the y parameter, or of
        // flow when none is known.
        if(data.getNumberCurves() > 0)
        {
            _freqTableModel.setPairedValues(data);
            
            if(_freqTable.getRowCount() > 0) _freqTable.removeLastRow();
            int paramYId;
            if(_yParam != null)
            {
                paramYId = _yParam.getParameterId();
            }
            else
            {
                paramYId = Parameter.PARAMID_FLOW;
            }
            int precisionForParam = ResultsDisplay.getInstance().getPrecisionForParam(paramYId);
            _freqTable.setColumnPrecision(USER_CURVE_COL_FREQ_TABLE, precisionForParam);
            _freqTable.setColumnPrecision(UPPER_CONFIDENCE_LIMIT, precisionForParam);
            _freqTable.setColumnPrecision(LOWER_CONFIDENCE_LIMIT, precisionForParam);
        }
    }

    /**
     * Parameter and units labels from the curve win; each missing one falls back to the editor's
     * data type or units. The pair fills both the grouped confidence header and the user curve
     * column header.
     */
    private void updateParamAndUnitsTableHeader(FrequencyCurve computedCurve)
    {
		String paramName = null;
		String paramUnits = null;
		if(computedCurve != null)
		{
    		paramName = computedCurve.getParameterLabel();
        	paramUnits = computedCurve.getUnitsLabel();
		}

		if(paramName == null) paramName = _editor.getDataType();
		if(paramUnits == null) paramUnits = _editor.getDataUnits();

    	_paramNameAndUnits[0] = paramName;
    	_paramNameAndUnits[1] = paramUnits;

		String confidenceLimitTableHeaderLabel = SSPI18n.getI18n("GeneralFreqGraphicalTab.Header.ConfidenceLimitsTableHeader").format(_paramNameAndUnits);
		_confidenceLimitTableHeader.setHeaderValue(confidenceLimitTableHeaderLabel);

		String userCurveHeaderLabel = SSPI18n.getI18n("GeneralFreqGraphicalTab.Header.ComputedCurveTableHeader").format(_paramNameAndUnits);
		TableColumnModel tcm = _freqTable.getColumnModel();
		tcm.getColumn(USER_CURVE_COL_FREQ_TABLE).setHeaderValue(userCurveHeaderLabel);
    }

    /**
     * The two limit columns are headed with the confidence levels themselves as numbers. A null
     * input leaves the headers unchanged.
     */
    private void updateConfidenceLimitTableHeader(GeneralFrequencyAnalysisInput input)
    {
        if(input != null)
        {
            double upperConfidenceLevel = input.getUpperConfidenceLevel();
            double lowerConfidenceLevel = input.getLowerConfidenceLevel();
            TableColumnModel tcm = _freqTable.getColumnModel();
            tcm.getColumn(UPPER_CONFIDENCE_LIMIT).setHeaderValue(upperConfidenceLevel);
            tcm.getColumn(LOWER_CONFIDENCE_LIMIT).setHeaderValue(lowerConfidenceLevel);
        }
    }

	/**
	 * Builds a layout from the results and applies it on the event thread. It is applied only when
	 * the first viewport has Y1 data on X1 or X2; otherwise the panel keeps its current
	 * components.
	 */
	public void fillPlot( final FrequencyCurveAnalysisResult results, final G2dPanel plotPanel)
	{
		final PlotLayout layout = getPlotLayout(results);
		if ( layout.getViewports().size() < 1)
		{
			return;
		}
		if ( ((ViewportLayout) layout.getViewports().get( 0)).hasY1Data("X1") ||
				((ViewportLayout) layout.getViewports().get( 0)).hasY1Data("X2") )
		{
			EventQueue.invokeLater(
					new Runnable() {
						@Override
						public void run() {
							plotPanel.buildComponents( layout);
							// The multi-point edit tool is added once; the button count check
							// below keeps it from being added again on later rebuilds.
							if(!hasPlotLineEditTool())
							{
								// Add PlotLineEditTool to this plot.
								ToolbarButtonProp bgstr = new ToolbarButtonProp();
								bgstr.up = "Images/drawLine.gif";
								bgstr.down = "Images/drawLine.gif";
								bgstr.over = "Images/drawLine.gif";
								bgstr.on = "Images/drawLine.gif";
								bgstr.adapter = "hec2.ssp.ui.PlotLineEditTool";
								bgstr.toolTipText = "Multi-point Edit";
								plotPanel.addTool( bgstr);
							}
							fixPlotLegend(plotPanel);
	
						}
					}
					);
		}
	}

	/**
	 * Treats a toolbar with more than two buttons on the tab's own plot panel as already holding
	 * the edit tool.
	 */
	private boolean hasPlotLineEditTool()
    {
        ViewportToolbar toolbar = _plotPanel.getViewportToolbar();
        Vector<?> buttons = toolbar.getButtonVector();
        
        // we start with 2 buttons
        if(buttons.size() > 2){
            return true;
        }
        return false;
    }

    /*
     * Sets the y1 axis label from the parameter and units labels
     * @param plotPanel
     */
    public void fixPlotLegend(G2dPanel plotPanel)
    {
        GeneralFreqOptionsTab optionsTab;
        Data data;
        Viewport[] viewports;

        // Once plotting positions were loaded, the Y axis (index 2 of the first viewport) is
        // labelled from the computed curve or from those positions. Otherwise it uses the selected
        // time series' parameter and units, replaced by the options tab output labels when those
        // are chosen. The result reads as "parameter in units".
        if(_computePds2 != null)
        {
            G2dGlyph glyph = null;
            if(plotPanel.getViewports().length > 0)
            {
                glyph = plotPanel.getViewports()[0].getGlyphForObject(_computePds2); // get the first curve
            }
            if(glyph != null)
            {
                // The legend is refreshed only when the first viewport actually draws the plotting
                // positions.
                plotPanel.getLegendPanel().refreshLegendItems();
            }

            viewports = plotPanel.getViewports();
            if(viewports.length>0)
            {
                Axis axis = plotPanel.getViewportAxis(viewports[0], 2);
                if(_computedFrequencyCurve != null)
                {
                    axis.setLabel(_computedFrequencyCurve.getParameterLabel() + " in " + _computedFrequencyCurve.getUnitsLabel());
                }
                else
                {
                    axis.setLabel(_computePds2._pairedData.yparameter + " in " + 
                                    _computePds2._pairedData.yunits);
                }

            }
        }
        else
        {
            viewports = plotPanel.getViewports();
            if(viewports.length > 0)
            {
                optionsTab = (GeneralFreqOptionsTab) _editor.getOptionsPanel();
                OutputLabels outputLabels = optionsTab.getOutputLabels();

                // get the parameter and units of the selected data
                data = _editor.getSelectedData();
                String param = "";
                String units = "";
                if(data != null)
                {
                    DataContainer dc = data.getDataContainer();
                    if(dc instanceof TimeSeriesContainer)
                    {
                      param = ((TimeSeriesContainer)dc).parameter;
                      units = ((TimeSeriesContainer)dc).units;
                    }
                }

                if(outputLabels.useParameterLabel()) param = outputLabels.getParameterLabel();
                if(outputLabels.useUnitsLabel()) units = outputLabels.getUnitsLabel();

                Axis axis = plotPanel.getViewportAxis(viewports[0], 2);
                axis.setLabel(param + " in " + units);
            }
        }

        // Minor grid lines are turned on in the first viewport.
        Viewport[] vps = plotPanel.getViewports();
        if(vps != null && vps.length > 0)
        {
            Viewport vp = vps[0];
            vp.setMinorGridXVisible(true);
            vp.setMinorGridYVisible(true);
        }
        // The final panel adjustment is queued so it runs after any layout already queued.
        EventQueue.invokeLater(new Runnable(){

        	@Override
        	public void run() {
				VDAPlotPanel.fixPlotPanel(plotPanel);

        	}
        });
    }

	/**
	 * Fixes the X axis range from the project's probability lines instead of automatic scaling.
	 * The first line value times 0.99999 becomes the maximum and the last value divided by 10
	 * becomes the minimum. For example, values {0.5, ..., 0.01} give a range from 0.001 to
	 * 0.499995.
	 */
	private static void updatePlotMinMax(final G2dPanel plotPanel)
	{
		EventQueue.invokeLater( 
			new Runnable()
			{
	               public void run()
	                {
	            	    final Viewport[] viewports = plotPanel.getViewports();
			        if ( viewports.length == 0) return;
			        final SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
			        final PlotProbLinesMgr ppl = proj.createPlotProbLinesManager();
					final Axis xAxis = plotPanel.getViewportAxis( viewports[0], 0);
	
					// probability lines plus one value at each end
					double[] newValues = null;
					double[] values = ppl.getValues();
					newValues = new double[values.length + 2];
					newValues[0] = values[0]*.99999;
					System.arraycopy(values, 0, newValues, 1, values.length);
					newValues[newValues.length - 1] = values[values.length - 1]/10.0;

					if(xAxis != null) {

						AxisProp axisProp = xAxis.getAxisProp();
						axisProp.setAutomaticViewMin(false);
						axisProp.setAutomaticViewMax(false);
						axisProp.setAutomaticMax(false);
						axisProp.setAutomaticMin(false);
						axisProp.setMinScaleValue(newValues[newValues.length-1]);
						axisProp.setMaxScaleValue(newValues[0]);
						axisProp.setActualMinScaleValue(newValues[newValues.length-1]);
						axisProp.setActualMaxScaleValue(newValues[0]);
						xAxis.setAxisProp(axisProp);
						plotPanel.invalidate();
						plotPanel.doLayout();
						plotPanel.paintGfx();
						plotPanel.repaint();
					}

	            }
	        });
	}
    /**
     * Returns null without an analysis. It passes the analysis's results to
     * getPlotLayout(results), which also stores them in _results.
     */
    public PlotLayout getPlotLayout()
    {
        if(_analysis != null)
            return getPlotLayout(_analysis.getResults());
        else
            return null;
    }

    /**
	 * Adds the curves of the specified analyses to the layout, one viewport per y units.
	 */
	public PlotLayout addToPlotLayout(PlotLayout layout, List<GeneralFrequencyAnalysis> analysisList, boolean useDiffProp, Map<String, ViewportLayout> viewportMap)
	{
		// Adds each analysis's curves to the given layout. Viewports are shared by lower-cased y
		// units through the caller's map, so analyses with the same units share one viewport
		// across calls. Names prefix the labels when useDiffProp is set or more than one analysis
		// is given. If an analysis has neither a graphical nor an interpolated curve, the layout
		// built so far is returned and later analyses are not added.
		ViewportLayout viewport = null;

		{
			GeneralFrequencyAnalysis analysis;
			FrequencyCurveAnalysisResult results;
			for(int j = 0; j < analysisList.size(); j++)
			{
	    		analysis = analysisList.get(j);
	    		results = analysis.getResults();
				if(results != null)
				{
					// The stored axis type picks the log-scale or normal user curve and the X axis
					// used, X1 for log and X2 for normal.
					boolean isLog = analysis.getGraphicalProbabilityAxisType() == AxisScaleType.LOG_PROBABILITY;
					DataSet dataSet = results.getDataSet();
					boolean addName = false;
					if(useDiffProp || analysisList.size() >1)
							addName = true;

					FrequencyCurve graphicalCurve = null;
					if(isLog)
					{
						graphicalCurve = results.getUserSpecifiedLogScaleFrequencyCurve(); // get the graphical fit
					}
					else
					{
						graphicalCurve = results.getUserSpecifiedFrequencyCurve(); // get the graphical fit
					}
					if(graphicalCurve == null) {
					      graphicalCurve = results.getInterpolatedFrequencyCurve();
					  }
					if(graphicalCurve == null) return layout;
					DataTypeFactory.getFactory().reset();
					List<G2dLineProperties> props = new ArrayList<G2dLineProperties>(4);
					String pathname = graphicalCurve.getPathname();
					String fileName = dataSet.getDssFileName();

					DSSIdentifier dssId = new DSSIdentifier(fileName, pathname);

					PairedDataContainer graphicalPdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer( dssId);
					String pdcUnits = graphicalPdc == null ? null : graphicalPdc.yunits;
					if(pdcUnits == null) pdcUnits = "";
					pdcUnits = pdcUnits.toLowerCase();
					// An empty string key is used when the container or its units are missing.
					if(viewportMap.containsKey(pdcUnits)) {
						viewport = viewportMap.get(pdcUnits);
					} else {
						viewport = layout.addViewport();
						viewportMap.put(pdcUnits, viewport);
					}
					if ( addName && graphicalPdc != null && graphicalPdc.labels != null)
					{
						for (int l = 0; l < graphicalPdc.labels.length; l++)
						{
							graphicalPdc.labels[ l] = analysisList.get(j).getName()+": "+graphicalPdc.labels[ l];
						}
					}
					System.out.println("addToPlotLayout:reading "+dssId);

					// The first three curves are typed as computed curve and two confidence
					// limits, so this needs at least three curves. Curves whose values are all
					// undefined are not drawn.
					if ( graphicalPdc != null && graphicalPdc.numberCurves > 0)
					{
						// set all curves to not visible
						PairedDataContainer dummyPdc = new PairedDataContainer();
						graphicalPdc.clone(dummyPdc);
						PairedDataSet dummyPds = new PairedDataSet(dummyPdc);
						for (int l = 0; l < dummyPdc.numberCurves; l++)
						{
							dummyPds.setCurveDrawn( l, false);
						}

						// set the curve type of the first curve
						graphicalPdc.labels[ 0] = "User Curve";
						if(addName) graphicalPdc.labels[0] = analysisList.get(j).getName()+": "+graphicalPdc.labels[ 0];
						graphicalPdc.location = "";
						graphicalPdc.other = "";
						PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[graphicalPdc.numberCurves];
						curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
						curveTypes[1] = PlottedCurveTypes.CONFIDENCE_LIMITS;
						curveTypes[2] = PlottedCurveTypes.CONFIDENCE_LIMITS;
						SSPPairedDataSet pds = new MultiEditPairedDataSet( _freqTable, new GeneralFreqGraphicalTab(), graphicalPdc, curveTypes);
						pds.setRefreshMessage(GeneralFrequencyEditor.getRefreshMsg(analysis.getName()));
						pds.setName("");
						graphicalPdc.other = ""; // not a mod plot file
						G2dLineProperties lineProps2 = DataTypeFactory.getFactory().getLineProperties( graphicalPdc, "Computed Curve", true);
						if ( useDiffProp) lineProps2.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN);
						props.add( lineProps2);

						lineProps2 = DataTypeFactory.getFactory().getLineProperties( graphicalPdc, "Confidence Limits", true);
						if ( useDiffProp) lineProps2.setLinePattern( G2dLineProperties.DOT_STYLE_PATTERN);
						props.add( lineProps2);

						props.add( lineProps2.clone());

						for ( int i = 0; i < graphicalPdc.numberCurves; i++)
							if ( !isValid( graphicalPdc.yOrdinates[ i]))
								pds.setCurveDrawn( i, false); // turn off lines that are undefined

						String xAxis = "X2";
						if(isLog) xAxis = "X1";
						viewport.addCurve(xAxis, "Y1", pds, props);
						if(!isLog)
						{
							viewport.setAxisLabel("X2", "Return Period");
							viewport.setAxisName("X2", "Return Period");
						}
					}

					// Plotting positions come from the all-event list for log axes and the
					// sample-event list otherwise.
					DSSIdentifier plottingDssId = getPlottingPositionDSSId(dataSet, isLog);
					LOGGER.atConfig().log("Reading %s", plottingDssId);
					PairedDataContainer plotPositionPdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer( plottingDssId);
					if ( addName && plotPositionPdc != null && plotPositionPdc.labels != null)
					{
						for (int l = 0; l < plotPositionPdc.labels.length; l++)
						{
							plotPositionPdc.labels[ l] = analysisList.get(j).getName()+": "+plotPositionPdc.labels[ l];
						}
					}
					// Curve 0 is always drawn, and curves 1 to 3 only when they hold a valid
					// value. Line properties are filled only for four-curve containers, so
					// containers with three curves add no plotting-position curve.
					if ( plotPositionPdc != null && plotPositionPdc.numberCurves > 0)
					{
						PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[plotPositionPdc.numberCurves];
						curveTypes[0] = PlottedCurveTypes.OBSERVED_DATA_POINTS;
						curveTypes[1] = PlottedCurveTypes.HISTORIC_DATA_POINTS;
						curveTypes[2] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;
						if(plotPositionPdc.numberCurves == 4)
						{
							curveTypes[3] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;
						}
						SSPPairedDataSet computePds2 = new SSPPairedDataSet( plotPositionPdc, curveTypes);
						computePds2.setRefreshMessage(GeneralFrequencyEditor.getRefreshMsg(analysis.getName()));
						computePds2.setName("");
						props = new ArrayList<G2dLineProperties>();
						computePds2.setCurveDrawn( 0, true);
						computePds2.setCurveDrawn( 1, isValid( computePds2.getYValues( 1)));
						computePds2.setCurveDrawn( 2, isValid( computePds2.getYValues( 2)));
						if(computePds2.getCurveCount() == 4) computePds2.setCurveDrawn( 3, isValid( computePds2.getYValues( 3)));
						if(plotPositionPdc.numberCurves == 4)
						{
							G2dLineProperties lineProps2 = DataTypeFactory.getFactory().getLineProperties(plotPositionPdc, "Observed Events", true);
							props.add( lineProps2);

							lineProps2 = new G2dLineProperties();
							lineProps2._symbolType = 7;
							lineProps2._symbolSize = 5;
							lineProps2._drawPoints = true;
							lineProps2._drawLine = false;
							lineProps2._fillColor = Color.cyan;
							lineProps2._symbolType = 1;
							lineProps2._pointLineColor = Color.cyan;
							lineProps2._pointFillColor = Color.cyan;
							lineProps2._lineColor = Color.cyan;
							props.add( lineProps2);

							lineProps2 = DataTypeFactory.getFactory().getLineProperties(plotPositionPdc, "High Outlier", true);
							props.add( lineProps2);

							lineProps2 = DataTypeFactory.getFactory().getLineProperties(plotPositionPdc, "Low Outlier", true);
							props.add( lineProps2);

							lineProps2 = new G2dLineProperties();
							lineProps2._fillColor = Color.red;
							lineProps2._pointLineColor = Color.red;
							lineProps2._lineColor = Color.red;
							lineProps2._lineStylePattern = RmaDrawConst.DASH_STYLE_PATTERN;
						}
						if(props.size()>0) viewport.addCurve("Y1", computePds2, props);
						if(!isLog)
						{
							// An empty data set carrying the plotting positions' bounds is placed
							// on X2 so the return period axis spans the same range when no curve
							// is on it.
							if(!viewport.hasY1Data("X2"))
							{
								PairedDataContainer emptyPdc = new PairedDataContainer();
								emptyPdc.xtype = plotPositionPdc.xtype;
								emptyPdc.xunits = plotPositionPdc.xunits;
								emptyPdc.xparameter = plotPositionPdc.xparameter;

								emptyPdc.ytype = plotPositionPdc.ytype;
								emptyPdc.yunits = plotPositionPdc.yunits;
								emptyPdc.yparameter = plotPositionPdc.yparameter;

								PairedDataSet emptyPds = new PairedDataSet(emptyPdc);
								emptyPds.bounds = computePds2.getBounds();
								viewport.addCurve("X2", "Y1", emptyPds, (G2dLineProperties)null);
							}
						}

						if(isLog)
						{
							viewport.setAxisLabel("X1", "Average Number of Events Per Year");
							viewport.setAxisName("X1", "Average Number of Events Per Year");
							viewport.setAxisReversed( "X1", true);
						}
						else
						{
							viewport.setAxisLabel("X1", "Exceedance Probability");
							viewport.setAxisName("X1", "Exceedance Probability");
						}
					}

					Color c = Color.magenta;
					G2dLineProperties lineProps2 = new G2dLineProperties();

					lineProps2._fillColor = c;
					lineProps2._pointLineColor = c;
					lineProps2._lineColor = c;
					lineProps2._pointFillColor = c;
					lineProps2._drawPoints = true;
					lineProps2._symbolSize = lineProps2._symbolSize-1;
					lineProps2._symbolType = 1;

					G2dLineProperties lineProps3 = new G2dLineProperties();
					c = Color.red.darker();
					lineProps3._fillColor = c;
					lineProps3._pointLineColor = c;
					lineProps3._lineColor = c;
					lineProps3._pointFillColor = c;
					lineProps3._drawPoints = true;
					lineProps3._symbolSize = lineProps3._symbolSize-1;
					lineProps3._symbolType = 0;

					//check if we should draw the user curve
					boolean addCurve = true;
					// Reads the analysis's stored user curve and checks it for an empty y array or
					// negative values; with a normal axis its unit system is set to 1.
					PairedValues curve = analysis.getUserFrequencyCurve();
					PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[1];
					if ( curveTypes.length > 0)
					{
						curveTypes[ 0] = PlottedCurveTypes.EXPECTED_PROBABILITY_CURVE;
					}

					if(curve != null && curve.getYArray() != null)
					{
						if(curve.getYArray().length == 0)
						{
							addCurve = false;
						}

						for(int k = 0; k < curve.getYArray().length; k++) //check for negative values
						{
							if(curve.getYArray()[k] < 0)
							{
								addCurve = false;
							}
						}
					}
					if(addCurve && !isLog && curve != null)
					{
						curve.setUnitSystem( 1 );
					}
				}
			}
		}
		return layout;
	}

	/**
	 * Fills one viewport for this tab's own analysis, with axis labels, title and toolbar, using
	 * _results and the log radio. Without results it plots only the table curve. Without any
	 * graphical or interpolated curve it adds the table curve and plotting positions. Otherwise it
	 * adds the DSS curves, plotting positions and, unless useDiffProp is set, one vertical marker
	 * per ordinate.
	 */
	public PlotLayout fillPlotLayout(PlotLayout layout, ViewportLayout viewport, boolean useDiffProp)
	{
	    FrequencyCurveAnalysisResult results = _results;
	    String x1Label = SSPI18n.getI18n("GeneralFreqGraphicalTab.Label.PercentChanceExceedance").getText();
		viewport.setAxisLabel("X1", x1Label);
		viewport.setAxisLabel("Y1", _paramNameAndUnits[0] +" in " + _paramNameAndUnits[1]);
		layout.setHasToolbar(true);
		if(_analysis != null) {
		    String title =  SSPI18n.getI18n("GeneralFreqGraphicalTab.Plot.Title").format(_analysis.getName());
			layout.setTitle(title);
		}

		boolean isLog = _logAxisRadio.isSelected();
		if(results == null) {
			// sets the user curve from the paired values in the table
		    addMarkersFromTable(viewport);
			return layout;
		}

		DataSet dataSet = results.getDataSet();

    		// The log radio, not the stored analysis setting, picks the log-scale or normal user
    		// curve here.
    		FrequencyCurve graphicalCurve = isLog ? results.getUserSpecifiedLogScaleFrequencyCurve() : results.getUserSpecifiedFrequencyCurve(); // get the graphical fit
    		if(graphicalCurve == null) {
    		      graphicalCurve = results.getInterpolatedFrequencyCurve();
    		  }
    		if(graphicalCurve == null)
    		{
    		    addMarkersFromTable(viewport);
    			addPlottingPositionsToPlot(viewport, isLog, dataSet);
    			return layout;
    		}
    		DataTypeFactory.getFactory().reset();
    		List<G2dLineProperties> props = new ArrayList<G2dLineProperties>(4);
    		String pathname = graphicalCurve.getPathname();
            // This path reads from the data set control's output DSS file, whereas addToPlotLayout
            // uses the data set's DSS file name.
            String fileName = dataSet.getControl().getOutputDssFileName();
    
    		DSSIdentifier dssId = new DSSIdentifier(fileName, pathname);
    		PairedDataContainer graphicalPdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer( dssId);
    		LOGGER.atConfig().log("Reading %s", dssId);
    		if ( graphicalPdc != null && graphicalPdc.numberCurves > 0)
    		{
    			// set all curves to not visible
    			PairedDataContainer dummyPdc = new PairedDataContainer();
    			graphicalPdc.clone(dummyPdc);
    			PairedDataSet dummyPds = new PairedDataSet(dummyPdc);
    			for (int l = 0; l < dummyPdc.numberCurves; l++)
    			{
    				dummyPds.setCurveDrawn( l, false);
    			}
    
    			// set the curve type of the first curve
    			graphicalPdc.labels[ 0] = "User Curve";
    			graphicalPdc.location = "";
    			graphicalPdc.other = "";
    			PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[graphicalPdc.numberCurves];
    			curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
    			curveTypes[1] = PlottedCurveTypes.CONFIDENCE_LIMITS;
    			curveTypes[2] = PlottedCurveTypes.CONFIDENCE_LIMITS;
    			// The data set is tied to this tab and its table, and the first three curves are
    			// typed as computed curve and two limits.
    			RefreshPairedDataSet pds = new MultiEditPairedDataSet( _freqTable, this, graphicalPdc, curveTypes);
    			pds.setRefreshMessage(GeneralFrequencyEditor.getRefreshMsg(_analysis.getName()));
    			pds.setName("");
    			graphicalPdc.other = ""; // not a mod plot file
    			G2dLineProperties lineProps2 = DataTypeFactory.getFactory().getLineProperties( graphicalPdc, "Computed Curve", true);
    			if ( useDiffProp) lineProps2.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN);
    			props.add( lineProps2);
    
    			lineProps2 = DataTypeFactory.getFactory().getLineProperties( graphicalPdc, "Confidence Limits", true);
    			if ( useDiffProp) lineProps2.setLinePattern( G2dLineProperties.DOT_STYLE_PATTERN);
    			props.add( lineProps2);
    
    			props.add( lineProps2.clone());
    
    			for ( int i = 0; i < graphicalPdc.numberCurves; i++) {
    			      if ( !isValid( graphicalPdc.yOrdinates[ i]))
    			      {
    			        pds.setCurveDrawn( i, false); // turn off lines that are undefined
    			      }
    			}
                // The curves are added only when at least one has a valid value, so a result with
                // only undefined curves adds nothing to the axis.
                if(pds.hasVisibleCurve()) {
                    String xAxis = isLog ? "X1" : "X2";
                    viewport.addCurve(xAxis, "Y1", pds, props);
                }
                if(!isLog)
    			{
    				  viewport.setAxisLabel("X2", "Return Period");
    				  viewport.setAxisName("X2", "Return Period");
    			}                
    		}

		addPlottingPositionsToPlot(viewport, isLog, dataSet);

		Color c = Color.magenta;
		G2dLineProperties lineProps2 = new G2dLineProperties();

		lineProps2._fillColor = c;
		lineProps2._pointLineColor = c;
		lineProps2._lineColor = c;
		lineProps2._pointFillColor = c;
		lineProps2._drawPoints = true;
		lineProps2._symbolSize = lineProps2._symbolSize-1;
		lineProps2._symbolType = 1;

		G2dLineProperties lineProps3 = new G2dLineProperties();
		c = Color.red.darker();
		lineProps3._fillColor = c;
		lineProps3._pointLineColor = c;
		lineProps3._lineColor = c;
		lineProps3._pointFillColor = c;
		lineProps3._drawPoints = true;
		lineProps3._symbolSize = lineProps3._symbolSize-1;
		lineProps3._symbolType = 0;

		//check if we should draw the user curve
		boolean addCurve = true;
		// Scans the table data set for a single empty curve or any negative value and clears the
		// flag if found.
		if (_pairedDataSet != null)
		{
			double[][] ydata = _pairedDataSet.ydata;
			if ( ydata != null)
			{
				for ( int i = 0; i < ydata.length; i++)
				{
					if ( ydata[i].length == 0 && ydata.length == 1)
					{
						addCurve = false;
						break;
					}

					for ( int j = 0; j < ydata[i].length; j++) //check for negative values
					{
						if ( ydata[ i][ j] < 0)
						{
							addCurve = false;
							break;
						}
					}
				}
			}
		}

		if ( !useDiffProp)
		{

			// Markers come from the DSS x ordinates, or from the table's ordinates when the table
			// has more rows than the DSS curve.
			if ( graphicalPdc != null && graphicalPdc.numberOrdinates > 0)
			{
				double[] xords = graphicalPdc.xOrdinates;
				
				double[] tableXords = getXOrdinatesFromTable();
				
				if(tableXords.length>graphicalPdc.xOrdinates.length) xords = tableXords;
				// add vertical line for each ordinate
				addVerticalMarkers(xords, viewport);
			}
			else
			{
                // use the table xordinates for the markers
                addMarkersFromTable(viewport);
			}

		}
		
		return layout;
	}

	/**
	 * Chooses the pathname and DSS file of the all-event list for log axes or of the sample-event
	 * list otherwise. An empty or null file name falls back to the data set's DSS path and is
	 * logged.
	 */
	private DSSIdentifier getPlottingPositionDSSId(DataSet dataSet, boolean isLog)
	{
		String plotPositionPathname = null;
		String dssFilePath = null;
		if(isLog)
		{
			plotPositionPathname = dataSet.getGraphicalAllEventPlotPositionPathname();
			dssFilePath = dataSet.getGraphicalAllEventList().getDssFilename();
		}
		else
		{
			plotPositionPathname = dataSet.getGraphicalPlotPositionPathname();
			dssFilePath = dataSet.getGraphicalSampleEventList().getDssFilename();
		}

		// if the dssFilePath is empty, then use the default path name stored in the dataset
		if("".equals(dssFilePath) || dssFilePath == null)
		{
			dssFilePath = dataSet.getDssFilePath();
			LOGGER.atConfig().log("Missing DSS Path for %s, using default DataSet DSS Path.",
					plotPositionPathname);
		}
		return new DSSIdentifier(dssFilePath, plotPositionPathname);
	}

	/**
	 * Reads the plotting positions and keeps them in _computePds2, which fixPlotLegend later
	 * reads. Curve 0 is always drawn, and the others only when they hold a valid value. Only
	 * four-curve containers get line properties, so only those are added to the viewport.
	 */
	private void addPlottingPositionsToPlot(ViewportLayout viewport, boolean isLog, DataSet dataSet)
	{
		DSSIdentifier dssId = getPlottingPositionDSSId(dataSet, isLog);
		System.out.println("getPlotLayout:reading "+dssId);
		PairedDataContainer plotPositionPdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer( dssId);

		if ( plotPositionPdc != null && plotPositionPdc.numberCurves > 0)
		{
			PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[plotPositionPdc.numberCurves];
			curveTypes[0] = PlottedCurveTypes.OBSERVED_DATA_POINTS;
			curveTypes[1] = PlottedCurveTypes.HISTORIC_DATA_POINTS;
			curveTypes[2] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;
			if(plotPositionPdc.numberCurves == 4)
			{
				curveTypes[3] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;
			}
			_computePds2 = new SSPPairedDataSet( plotPositionPdc, curveTypes);
			_computePds2.setRefreshMessage(GeneralFrequencyEditor.getRefreshMsg(_analysis.getName()));
			_computePds2.setName("");
			List<G2dLineProperties> props = new ArrayList<G2dLineProperties>();
			_computePds2.setCurveDrawn( 0, true);
			_computePds2.setCurveDrawn( 1, isValid( _computePds2.getYValues( 1)));
			_computePds2.setCurveDrawn( 2, isValid( _computePds2.getYValues( 2)));
			if(_computePds2.getCurveCount() == 4) _computePds2.setCurveDrawn( 3, isValid( _computePds2.getYValues( 3)));
			if(plotPositionPdc.numberCurves == 4)
			{
				G2dLineProperties lineProps2 = DataTypeFactory.getFactory().getLineProperties(plotPositionPdc, "Observed Events", true);
				props.add( lineProps2);

				lineProps2 = new G2dLineProperties();
				lineProps2._symbolType = 7;
				lineProps2._symbolSize = 5;
				lineProps2._drawPoints = true;
				lineProps2._drawLine = false;
				lineProps2._fillColor = Color.cyan;
				lineProps2._symbolType = 1;
				lineProps2._pointLineColor = Color.cyan;
				lineProps2._pointFillColor = Color.cyan;
				lineProps2._lineColor = Color.cyan;
				props.add( lineProps2);

				lineProps2 = DataTypeFactory.getFactory().getLineProperties(plotPositionPdc, "High Outlier", true);
				props.add( lineProps2);

				lineProps2 = DataTypeFactory.getFactory().getLineProperties(plotPositionPdc, "Low Outlier", true);
				props.add( lineProps2);

				lineProps2 = new G2dLineProperties();
				lineProps2._fillColor = Color.red;
				lineProps2._pointLineColor = Color.red;
				lineProps2._lineColor = Color.red;
				lineProps2._lineStylePattern = RmaDrawConst.DASH_STYLE_PATTERN;
			}
			if(props.size()>0) viewport.addCurve("Y1", _computePds2, props);

			if(!isLog)
			{
				// An empty data set with the plotting positions' bounds gives the X2 return period
				// axis the same range when nothing else is on X2.
				if(!viewport.hasY1Data("X2"))
				{
					PairedDataContainer emptyPdc = new PairedDataContainer();
					emptyPdc.xtype = plotPositionPdc.xtype;
					emptyPdc.xunits = plotPositionPdc.xunits;
					emptyPdc.xparameter = plotPositionPdc.xparameter;

					emptyPdc.ytype = plotPositionPdc.ytype;
					emptyPdc.yunits = plotPositionPdc.yunits;
					emptyPdc.yparameter = plotPositionPdc.yparameter;

					PairedDataSet emptyPds = new PairedDataSet(emptyPdc);
					emptyPds.bounds = _computePds2.getBounds();
					viewport.addCurve("X2", "Y1", emptyPds, (G2dLineProperties)null);
				}
			}

			if(isLog)
			{
				viewport.setAxisLabel("X1", "Average Number of Events Per Year");
				viewport.setAxisName("X1", "Average Number of Events Per Year");
				viewport.setAxisReversed( "X1", true);
			}
			else
			{
				viewport.setAxisLabel("X1", "Probability");
				viewport.setAxisName("X1", "Probability");
			}
		}
	}

	/**
	 * Returns an empty layout for null results. Otherwise it stores the results in _results before
	 * filling one new viewport with distinct line styles turned off.
	 */
	public PlotLayout getPlotLayout( FrequencyCurveAnalysisResult results)
    {
        PlotLayout layout = new PlotLayout();
		if ( results == null) return layout;
		_results = results;
		ViewportLayout viewport = layout.addViewport();
		
		return fillPlotLayout(layout, viewport, false);
	}
	
	/*
	 * adds vertical markers from the user table
	 */
	private void addMarkersFromTable(ViewportLayout viewport)
	{
		// Commits any pending edit so the latest cell value is in the model. It then plots the
		// table rows as one curve and draws a vertical marker at each positive percent ordinate.
		PairedValuesExt pv = new PairedValuesExt();
		_freqTable.commitEdit( true);
		_freqTableModel.storeData( pv);
		double[] xOrdinates = getXOrdinatesFromTable();
		pv.setUnitSystem(Project.getCurrentProject().getUnitSystem());
		PairedDataContainer pdc = pv.getPairedDataContainer();

		pdc.xtype = "PROB";
		pdc.xunits = "Percent";

		// get the units and parameter name from the selected time series curve
		pdc.fullName = "";
		// The y parameter and units come from the selected time series; the full name is a
		// pathname with only its C part set to that parameter.
		Data data = _editor.getSelectedData();
		if(data != null)
		{
			DataContainer dc = data.getDataContainer();
			if(dc instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
				DSSPathname pathname = new DSSPathname();
				pathname.setCPart(tsc.parameter);
				pdc.yparameter = tsc.parameter;
				pdc.yunits = tsc.units;

				pdc.fullName = pathname.getPathname();
			}
		}

		// set curve types
		PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[1];
		curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
		PairedDataSet pds = new MultiEditPairedDataSet( _freqTable, this, pdc, curveTypes);
		viewport.addCurve("Y1", pds );

		// add vertical markers from the user provided X values in the table
		addVerticalMarkers(xOrdinates, viewport);
		
		boolean isLog = _logAxisRadio.isSelected();
		
		if(!isLog)
		{
			viewport.setAxisLabel("X2", "Return Period");
			viewport.setAxisName("X2", "Return Period");
		}

		if(isLog)
		{
		    viewport.setAxisLabel("X1", "Average Number of Events Per Year");
		    viewport.setAxisName("X1", "Average Number of Events Per Year");
		    viewport.setAxisReversed( "X1", true);
		}
		else
		{
			viewport.setAxisLabel("X1", "Exceedance Probability");
			viewport.setAxisName("X1", "Exceedance Probability");
		}
	}

	/**
	 * Parses column 0 of every model row, so the result has one entry per row, including rows
	 * without a user value.
	 */
	private double[] getXOrdinatesFromTable()
	{
	    double[] xOrdinates = new double[_freqTableModel.getRowCount()];
		for(int r = 0; r < xOrdinates.length; r++)
		{
			xOrdinates[r] = RMAIO.parseDouble(_freqTableModel.getValueAt(r, PERCENT_CHANCE_COL_FREQ_TABLE ));
		}
		return xOrdinates;
	}
	
	/**
	 * Skips zero and negative ordinates and converts percent to fraction, so 1 percent becomes a
	 * marker at 0.01 on X1. A null array adds nothing.
	 */
	private static void addVerticalMarkers( double[] xOrdinates, ViewportLayout viewport)
	{
		if(xOrdinates == null) return;
		G2dMarkerProperties markerprops = new G2dMarkerProperties();
		markerprops.lineStylePattern = G2dLineProperties.DASH_STYLE_PATTERN;
		markerprops.lineWidth = 2.0f;

		for(int x = 0; x < xOrdinates.length; x++)
		{
			if(xOrdinates[x] > 0)
			{
				double xOrd =  xOrdinates[x]/100.0;
				viewport.addMarkerLine("X1", xOrd, markerprops);
			}
		}
	}	


	/**
	 * True when at least one value passes RMAConst.isValidValue; null or empty arrays give false.
	 */
	public static boolean isValid( double[] yvals)
	{
		if ( yvals == null || yvals.length == 0) return false;
		for ( int i = 0; i < yvals.length; i++)
			if ( RMAConst.isValidValue( yvals[i]))
				return true;
		return false;
	}

	public void updateFrequencies( double[] freq)
	{
	}

	public String getTabname()
	{
		return _tabname;
	}

	/**
	 * Writes equivalent years, confidence type, data type, the table's user curve and the axis
	 * type to the analysis. If the object is not an analysis, _freqAnalysis is used, and when that
	 * is null nothing is saved. It always returns true.
	 */
	public boolean savePanel( NamedType dobj)
	{
		GeneralFrequencyAnalysis gfa;
		if ( dobj instanceof GeneralFrequencyAnalysis)
			gfa = (GeneralFrequencyAnalysis)dobj;
		else
			gfa = _freqAnalysis;
		if ( gfa == null) return true;
		gfa.setGraphicalEquivalentYearsOfRecord(_confidencePanel.getEquivYearsOfRecord());
		gfa.setConfidenceType(_confidencePanel.getConfidenceType());
		gfa.setIsGraphicalFlow(isFlow());
		gfa.setUserFrequencyCurve(getPairedValueFromModel() );
		gfa.setModified(true);
		// The analysis is marked modified while this tab's own flag is cleared.
		setModified( false);
		// set the value of whether the user wants a normal or log probability axis
		if(_logAxisRadio.isSelected())
		{
			gfa.setGraphicalProbabilityAxisType(AxisScaleType.LOG_PROBABILITY);
		}
		else
		{
			gfa.setGraphicalProbabilityAxisType(AxisScaleType.NORMAL_PROBABILITY);	
		}
		return true;
	}

	private boolean isFlow()
	{
		return _flowRadio.isSelected();
	}

	public void logTransformChanged(boolean logTransformOn)
	{
		// Both branches pass the new state to the log panel in the same way.
		if ( logTransformOn)
		{
			// going from not selected to selected
			_logPanel.setLogTransform(logTransformOn);

		}
		else
		{
			// going from selected to not selected
			_logPanel.setLogTransform(logTransformOn);
		}
	}


	//------------------------------------------------------------
	//  changeListener methods
	//------------------------------------------------------------
	@Override
	public void stateChanged(ChangeEvent e)
	{

	    // Ignores changes unless this tab is the one showing. It then rebuilds the table for the
	    // options tab ordinates and redraws with the analysis's results.
	    if(_editor.getSelectedTab() == this)
	    {
    		//pick up change from options tab
    		updateFrequencyTable();
    		if(_analysis != null)
    		{
    		    fillPlot(_analysis.getResults(), _plotPanel);
        		updatePlot( _plotPanel);
    		}
	    }
	}


    /**
     * Returns the x values of rows whose stored y equals NEGATIVE_INFINITY removed. The index
     * steps back after each removal so the shifted next row is still checked. For example, x {1,
     * 2, 5} with y {-inf, 3, -inf} gives {2}.
     */
    private double[] getPercentChangeExceedance()
	{
        PairedValuesExt pv = new PairedValuesExt();
        pv.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
        _freqTableModel.storeData(pv);
        double[] xArray = pv.getXArray();
        double[] yArray = pv.getYArray();
    
        List<Double> filteredXArray = Arrays.stream(xArray).boxed().collect(Collectors.toList());
        List<Double> filteredYArray = Arrays.stream(yArray).boxed().collect(Collectors.toList());
    
        for (int i = 0; i < filteredYArray.size(); i++)
        {
    
            if (filteredYArray.get(i) == Double.NEGATIVE_INFINITY)
            {
                filteredXArray.remove(i);
                filteredYArray.remove(i);
                i--;
            }
        }
    
        xArray = filteredXArray.stream().mapToDouble(Double::doubleValue).toArray();
        return xArray;
	}

	/*
	 * Get the paired data of the user curve from the frequency model.
	 */
	private PairedValues getPairedValueFromModel()
	{
		PairedValuesExt pv = new PairedValuesExt();
		// Without the commit, a value still being typed would be left out of the saved curve.
		_freqTable.commitEdit( true); // makes sure the latest double values are in the model
		_freqTableModel.storeData( pv);
		PairedValues userDefinedValues = pv.getCurve( 0); //only one model so curve index is 0
		return userDefinedValues;
	}

	/**
	 * Counts user-column cells holding a ParamDouble with a valid value; cells of any other type
	 * are not counted.
	 */
	private int getNumberValidTableValues()
	{
		int rowcnt = _freqTable.getRowCount();
		int validDataCount = 0;
		for ( int r = 0; r < rowcnt; r++)
		{
			Object obj = _freqTable.getValueAt(r,USER_CURVE_COL_FREQ_TABLE);
			if ( obj instanceof ParamDouble)
			{
				ParamDouble paramval = (ParamDouble)obj;
				if ( RMAConst.isValidValue(paramval.doubleValue()))
				{
					validDataCount ++;
				}
			}
		}
		return validDataCount;
	}

	public boolean preComputeCheck(boolean showSuccessDialog, boolean isPlotPositionOnly)
	{
		int filledInRows = getNumberValidTableValues();
		// A full compute needs at least three valid user values, while a plot-position-only
		// compute skips the check. The message shows only when showSuccessDialog is set. On
		// failure the plot is reset from the table and the method returns false.
		if ( filledInRows < 3 && !isPlotPositionOnly)
		{
			String msg = SSPI18n.getI18n("GeneralFreqGraphicalTab.Msg.LessThanThreeValues").getText();
			String title = SSPI18n.getI18n("GeneralFreqGraphicalTab.Msg.LessThanThreeValues.Title").getText();
			if ( showSuccessDialog)
			{
				JOptionPane.showMessageDialog( this, msg, title,JOptionPane.INFORMATION_MESSAGE);
			}
			updatePlot( _plotPanel);
			fillPlot( null, _plotPanel);
			return false;
		}
		// The confidence settings are pushed into the analysis before the compute reads them.
		_analysis.setGraphicalEquivalentYearsOfRecord(_confidencePanel.getEquivYearsOfRecord());
		_analysis.setConfidenceType(_confidencePanel.getConfidenceType());
		return true;
	}

	public void postCompute()
	{
	    // Refreshes other open plots registered under this analysis's refresh message, then clears
	    // the out-of-date label.
	    AutoLoadManager.getDefault().refreshPlots(GeneralFrequencyEditor.getRefreshMsg(_analysis.getName()));
        setOutOfDate(false);
	}
	
	
	/*
	 * commits a pending table edit when the plotPanel gains focus
	 */
	FocusListener _plotFocusListener = new FocusListener()
    {
        @Override
        public void focusLost(FocusEvent e)
        {
        }
        @Override
        public void focusGained(FocusEvent e)
        {
        	if (_freqTable.isEditing())
			{
        		_freqTable.commitEdit(true);
				_plotPanel.repaint();
			}		
        }
    };

	/**
	 * Paired data set that gives plot tools access to this tab's table and to the tab itself
	 * through the outer instance.
	 */
	public class GfaPairedDataSet extends SSPPairedDataSet
	{

		public GfaPairedDataSet(PairedDataContainer dummyPdc, PlottedCurveTypes[] curveTypes) {
			super(dummyPdc, curveTypes);
		}

		public RmaJTable getTable()
		{
			return _freqTable;
		}

		public GeneralFreqGraphicalTab getGraphicalTab()
		{
			return GeneralFreqGraphicalTab.this;
		}

		/**
		 * Sets bounds to default in the event the bounds are in linear with one row of data of equal values.
		 */
		public WorldRect getBounds()
		{
			// When the bounds field has equal north and south values of 1.0, it is replaced with
			// fixed extents. The value returned is the one the superclass gave.
			WorldRect b = super.getBounds();
			if(bounds != null)
			{
				if(bounds.n == bounds.s && bounds.n == 1.0)
				{
					bounds.w = 0.002;
					bounds.n = 99900;
					bounds.e = 0.99;
					bounds.s = 100;
				}
			}
			return b;
		}
	}

    public void setAxisTypesEnabled( boolean enabled )
    {
        _axisTypePanel.setEnabled(enabled);
    }

    public GeneralFrequencyAnalysis getAnalysis()
    {
        return _analysis;
    }

    /**
     * While false, updatePlot returns without doing anything.
     */
    public void setUpdatePlot(boolean allowed) {
        _plotUpdatesAllowed = allowed;
    }

    public FrequencyCurveAnalysisResult getResults() {
        return _results;
    }

	public void updateEYR(int updatedEyr)
	{
		_confidencePanel.setEquivYearsOfRecord(updatedEyr);
	}

	/**
	 * Registers this tab with the mediator so it takes part in the editor's shared actions.
	 */
	@Override
	public void setActionMediator(GeneralFrequencyActionMediator mediator)
	{
		_mediator = mediator;
		_mediator.register(this);
	}

	/**
	 * Shows the out-of-date label on a change to modified, unless modified events are being
	 * ignored; clearing the flag leaves the label as it is.
	 */
	@Override
	public void setModified(boolean modified)
	{
		super.setModified(modified);
		if(isIgnoringModifiedEvents()) return;
		if(modified)
		{
			setOutOfDate(true);
		}
	}

	/**
	 * Falls back to precision 3 when no y parameter can be built from the container's pathname.
	 */
	private int getPrecision(PairedDataContainer pdc)
	{
		Parameter yParamterFromPdc = getYParameterFromPdc(pdc);
		int flowPrecision = 3;
		if(yParamterFromPdc != null)
		{
			flowPrecision =	ResultsDisplay.getInstance().getPrecisionForParam(yParamterFromPdc.getParameterId());
		}
		return flowPrecision;
	}

	private int getParameterId(PairedDataContainer pdc)
	{
		Parameter yParamterFromPdc = getYParameterFromPdc(pdc);
		int paramId = Parameter.PARAMID_FLOW;
		if(yParamterFromPdc != null)
		{
			paramId = yParamterFromPdc.getParameterId();
		}
		return paramId;
	}

	/**
	 * Builds a Parameter from the pathname's C part, keeping only the text after the first hyphen,
	 * in lower case; for example "X-FLOW" becomes "flow". It returns null after printing the error
	 * when the name is not accepted.
	 */
	private Parameter getYParameterFromPdc(PairedDataContainer pdc)
	{
		DSSPathname pathname = new DSSPathname(pdc.fullName);
		String param = pathname.cPart();
		int idx = param.indexOf("-");
		//strip off the -ipart if it's there.
		if(idx >-1)
		{
			param = param.substring(idx+1);
		}
		param = param.toLowerCase();

		Parameter yparam = null;
		try
		{
			yparam = new Parameter(param);
		}
		catch(Exception e)
		{
			System.out.println("fillFreqTable:Exception creating y parameter for "+param+" path="+pathname.getPathname() + " Error:"+ e);
		}
		return yparam;

	}

}
