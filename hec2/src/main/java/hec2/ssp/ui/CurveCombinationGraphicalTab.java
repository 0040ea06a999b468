/*
 * Shows a curve combination analysis as a probability plot beside a table of percent and value
 * ordinates, with two confidence-limit columns. fillPanel takes the analysis and matches the
 * table's percent column to the general tab's frequencies. When the analysis has results, it reads
 * the computed paired data from DSS into the table and builds a plot layout through getPlotLayout
 * and fillPlotLayout. Each table change reaches updatePlot through the model listener, which
 * rebuilds the user-defined curve data sets. compute checks the value column, stores it in the
 * analysis input, runs the analysis and refills the tab. _layout and _viewport are replaced on
 * every getPlotLayout call, _plotUpdatesAllowed gates updatePlot, and much plot work is queued
 * with EventQueue.invokeLater.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.data.ParamDouble;
import hec.data.Parameter;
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
import hec.model.ValuePair;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.CurveCombinationAnalysisCompute;
import hec2.gfa.model.CurveCombinationCurve;
import hec2.gfa.model.CurveCombinationInput;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.editors.CurveCombinationAnalysisEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.ComputableTab;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.FreqCurveData;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * stateChanged acts only when this panel is the editor's selected tab, so tab switches elsewhere
 * in the editor leave it untouched.
 */
public class CurveCombinationGraphicalTab extends AbstractHelpPanel implements ChangeListener, PlotLineEditable, ComputableTab {
    private SspG2dPanel _plotPanel;
    private LogTransDistInfoPanel _logPanel;
    private String[] _headers;
    private RmaJTable _freqTable;
    private String _tabname;
    /**
     * Used by savePanel only when the object it receives is not a CurveCombinationAnalysis; this
     * class never assigns it.
     */
    private CurveCombinationAnalysis _freqAnalysis;
    /**
     * Set by fillPanel(NamedType). While it is null, column 1 cannot be edited, refresh messages
     * are not set on the user curve sets, and compute and fillPlot() cannot run.
     */
    private CurveCombinationAnalysis _analysis;
    private CurveCombinationAnalysisEditor _editor;

    /**
     * Column 0 holds percents, column 1 the data values, and columns 2 and 3 the confidence limits
     * that fillPanel(AnalysisResult) writes as text.
     */
    private PairedValuesExtTableModel _freqTableModel;
    /**
     * Created on the first updatePlot call. Later calls replace its data and curve types in place.
     */
    private SSPPairedDataSet _pairedDataSet;

    
    /**
     * Replots after every table change. Bulk fills detach it first, so they do not trigger one
     * replot per cell.
     */
    private TableModelListener _freqTableModelListener;
    /**
     * Assigned by fillPlotLayout. fixPlotLegend refreshes the legend only when this set has a
     * glyph in the first viewport.
     */
    private RefreshPairedDataSet _computePds2;
    private AnalysisResult _results;
    private Object[] _paramNameAndUnits;
    private JLabel _noResultsLabel;
    /**
     * Created by updatePlot and read by fillPlotLayout as the computed curve, so updatePlot must
     * run once before any layout is filled.
     */
    private MultiEditPairedDataSet _graphicalPairedDataSet;
    private FrequencyCurve _computedFrequencyCurve;

	private boolean _firstPlot = true;
	/**
	 * While false, updatePlot returns at once. The table's clear action and setUpdatePlot change
	 * it.
	 */
	private boolean _plotUpdatesAllowed = true;
	/**
	 * Both fields are replaced on every getPlotLayout call. The previous layout's axis labels are
	 * carried into the new viewport.
	 */
	private ViewportLayout _viewport;
	private PlotLayout _layout;
	private boolean _showVerticalMarkers = true;
	/**
	 * LOG_PROBABILITY gives a log Y1 axis and log frequency-curve data. Any other value, null
	 * included, gives linear. fillPanel sets it from the analysis only while it is still null.
	 */
	private AxisScaleType _curAxisType;
	private JLabel _outofDateLabel;

    /**
     * buildControls must run before addListeners, because the listeners attach to the table model
     * and plot panel it creates. It also reads _editor, so editor must not be null.
     */
    public CurveCombinationGraphicalTab(CurveCombinationAnalysisEditor editor) {
        super(new GridBagLayout());
        this._editor = editor;
        buildControls();
        addListeners();
    }

    /**
     * Builds no controls, so every component field stays null.
     */
    public CurveCombinationGraphicalTab() {
        super(new GridBagLayout());
    }

    /**
     * Lays out, top to bottom, the out-of-date label, then the plot with the right-hand panel
     * beside it, then the no-results label. The right-hand panel holds the titled table of
     * ordinates with grouped headers.
     */
    private void buildControls() {

        _paramNameAndUnits = new Object[2];
        _tabname = SSPI18n.getI18n("GeneralFreqGraphicalTab.Title").getText();
		_outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
		_outofDateLabel.setVisible(false);
		
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        // With gridwidth REMAINDER the label takes a whole row above the plot.
        add(_outofDateLabel,gbc);

        _plotPanel = new SspG2dPanel() {
            // Builds the pop-out window from a fresh getPlotLayout(_results). That call also
            // replaces the tab's own _layout and _viewport.
            protected G2dDialog createPopupPlot() {
                SSPPlotWindow plotDialog = new SSPPlotWindow();
                PlotLayout pl = CurveCombinationGraphicalTab.this.getPlotLayout(_results);
                pl.setToolbarOn();
                plotDialog.getPlotpanel().buildComponents(pl);
                CurveCombinationGraphicalTab.this.fixPlotLegend(plotDialog.getPlotpanel());


                plotDialog.setLocationRelativeTo(this);

                if (_analysis != null) {
                    Object args[] = {_analysis.getName()};
                    String title = SSPI18n.getI18n("GeneralFreqGraphicalTab.Plot.Title").format(args);
                    plotDialog.setTitle(title);
                }
                addPopupWindow(plotDialog);
                return plotDialog;
            }

            // Hides the panel while the units change and the data limits reset, then shows it
            // again.
            public void setDisplayUnitsSystem(int unitSys) {
                setVisible(false);
                super.setDisplayUnitsSystem(unitSys);
                resetAllDataLimits();
                setVisible(true);
            }

            // The viewport's addMouseListeners does nothing, and the viewport takes the panel's
            // transfer handler.
            protected Viewport createViewport() {
                Viewport v = new Viewport(this) {
                    // need to ignore mouse events sent by superclass
                    protected void addMouseListeners() {
                    }
                };
                v.setTransferHandler(getTransferHandler());
                return v;


            }
        };
        _plotPanel.buildDefaultComponents();

        _plotPanel.paintGfx();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        // gridwidth 1 with weightx 1.0 lets the plot share its row with the right-hand panel
        // (weightx 0.5), so extra width is split two to one.
        add(_plotPanel, gbc);

        JPanel rightPanel = new JPanel(new GridBagLayout());

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        add(rightPanel, gbc);

        // fillPanel shows this label only when the analysis has no results.
        _noResultsLabel = SSPI18n.getI18n("GeneralFreqGraphicalTab.Label.NoResults").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_noResultsLabel, gbc);

        JPanel userDefCurvePanel = new JPanel(new GridBagLayout());

        String title = SSPI18n.getI18n("GeneralFreqGraphicalTab.UserDefCurvePanel.Title").getText();
        userDefCurvePanel.setBorder(BorderFactory.createTitledBorder(title));
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;

        rightPanel.add(userDefCurvePanel, gbc);
        Object args[] = {_editor.getDataType(), _editor.getDataUnits()};

        // Four headers: percent, data value and the two confidence columns.
        // fillPanel(AnalysisResult) later renames columns 2 and 3 to the curve's confidence
        // levels.
        _headers = new String[]{SSPI18n.getI18n("GeneralFreqGraphicalTab.Header.Percent").getText(),
            SSPI18n.getI18n("GeneralFreqGraphicalTab.Header.DataValue").getText(), SSPI18n.getI18n("Bulletin17BResultsPanel.05PercentCol").getText(),
            SSPI18n.getI18n("Bulletin17BResultsPanel.95PercentCol").getText()};
        // The preferred viewport is 150 pixels wide and ten rows tall.
        _freqTable = new RmaJTable(this, _headers) {
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.width = 150;
                d.height = 10 * getRowHeight();
                return d;
            }

            // Clearing fires a model event for each cell. Turning plot updates off makes
            // updatePlot return early for all of them, and no replot follows the clear.
            public void clearPerformed() {
                _plotUpdatesAllowed = false;
                super.clearPerformed();
                _plotUpdatesAllowed = true;
                    
            }
        };
        _freqTableModel = new PairedValuesExtTableModel(_headers, new boolean[]{false, true, false, false}) {
            // Parses the entry and wraps it in a ParamDouble. Column 0 becomes a percent with
            // precision from SSPUtils.findPrecision. In column 1, an entry of 0 or −5 becomes
            // negative infinity, which compute treats as missing, while 1500 becomes a flow value.
            // Entries for columns 2 and 3 are stored as given.
            public void setValueAt(Object obj, int row, int col) {
                double d = RMAIO.parseDouble(obj);
                if (col == 0) {
                    obj = new ParamDouble(d, Parameter.PARAMID_PERCENT, 1);
                	int precision = SSPUtils.findPrecision(d);
                	((ParamDouble)obj).setPrecision(precision);
                } else if (col == 1) {
                    if (d <= 0)
                        obj = new ParamDouble(Double.NEGATIVE_INFINITY, Parameter.PARAMID_FLOW, 1);
                    else {
                        obj = new ParamDouble(d, Parameter.PARAMID_FLOW, 1);
                    	int precision = SSPUtils.findPrecision(d);
                    	((ParamDouble)obj).setPrecision(precision);
                    }
                }
                super.setValueAt(obj, row, col);
            }

            // Overrides the flags passed to the constructor: only column 1 can be edited, and only
            // once an analysis is loaded.
            public boolean isCellEditable(int row, int col) {
                if (_analysis != null && col == 1)
                    return true;
                else
                    return false;
            }
        };
        // don't allow adding blank rows
        _freqTableModel.setShouldAddBlankRows(false);
        // Rows are never added by the user. Their count follows the frequencies or curve that
        // updateFrequencyTable and fillPanel load.
        _freqTable.setAddRemoveEnabled(false);
        _freqTable.setModel(_freqTableModel);

        int params[] = {Parameter.PARAMID_PERCENT, -1};
        _freqTableModel.setColumnParameters(params);
        _freqTable.setDoubleCellEditor(0);
        _freqTable.setDoubleCellEditor(1);
        _freqTable.setDoubleCellEditor(2);
        _freqTable.setDoubleCellEditor(3);
        // The table uses the browser frame's display unit system.
        _freqTable.setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        userDefCurvePanel.add(_freqTable.getScrollPane(), gbc);

        // A groupable header puts columns 0 and 1 under the ordinates heading and columns 2 and 3
        // under the confidence-limits heading.
        final TableColumnModel tcm = _freqTable.getColumnModel();
        GroupableTableHeader header = new GroupableTableHeader(tcm);
        _freqTable.setTableHeader(header);

        String txt = SSPI18n.getI18n("GeneralFreqGraphicalTab.Header.FreqOrdinates").getText();
        ColumnGroup cg = new ColumnGroup(txt);
        cg.add(tcm.getColumn(0));
        cg.add(tcm.getColumn(1));
        header.addColumnGroup(cg);

        final String confidenceLimitTableHeader = SSPI18n.getI18n("Bulletin17B.ContentPanel.ConfidenceLimits").getText();
        cg = new ColumnGroup(confidenceLimitTableHeader);
        cg.add(tcm.getColumn(2));
        cg.add(tcm.getColumn(3));
        header.addColumnGroup(cg);
    }

    private void addListeners() {
        // Every model change, including those from code, replots through updatePlot unless
        // _plotUpdatesAllowed is false.
        _freqTableModelListener = new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                updatePlot(_plotPanel);
            }
        };
        _freqTableModel.addTableModelListener(_freqTableModelListener);

        // Only prints a line to standard output.
        _plotPanel.addObjectSelectionListener(new ObjectSelectionListener() {
            public void objectSelectionChanged(ObjectSelectionEvent e) {
                System.out.println("objectSelectionChanged:");
            }
        });
        // Gives the plot focus behaviour that commits a pending table edit.
        _plotPanel.addFocusListener(_plotFocusListener);

    }

    public void updatePlot() {
        updatePlot(_plotPanel);
    }

    /**
     * Labels the axes, converts the table into a paired data container and feeds it to both user
     * curve data sets. If that container has no curves, the panel is rebuilt with a bare layout.
     * The legend is then adjusted, the axis limits queued and the panel repainted.
     */
    public void updatePlot(G2dPanel plotPanel) {
    	if (!_plotUpdatesAllowed)
    		return;
        // _viewport is null until the first getPlotLayout call.
        if (_viewport!= null) {
            _viewport.setAxisLabel("Y1", _editor.getDataType() + " in " + _editor.getDataUnits());
            _viewport.setAxisLabel("X1", "Probability");
            _viewport.setAxisName("X1", "Probability");
        }

        PairedValuesExt pve = new PairedValuesExt();
        pve.setUnitSystem(Project.getCurrentProject().getUnitSystem());
        _freqTableModel.storeData(pve);

        PairedDataContainer pdc = null;
        // If the conversion throws, an empty container with one label slot and zero curves is
        // used. The steps below still run, and the bare-layout branch is taken.
        try {
            pdc = pve.getPairedDataContainer();
        } catch (Exception e) {
            pdc = new PairedDataContainer();
            pdc.labels = new String[1];
            pdc.numberCurves = 0;
        }
               

        // The converted container may carry no labels; the fallback container always has one slot.
        if (pdc.labels != null){
            pdc.labels[0] = "User Defined Curve";

        }
            
        pdc.xtype = "PROB";
        pdc.xparameter = "percent";
        pdc.xunits = "percent";

        // The array has length 1, so the check always passes.
        PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[1];
        if (curveTypes.length > 0)
            curveTypes[0] = PlottedCurveTypes.EXPECTED_PROBABILITY_CURVE;

        if (_pairedDataSet == null){
            _pairedDataSet = new MultiEditPairedDataSet(_freqTable, this, pdc, curveTypes);
            _pairedDataSet.setName("User Defined Curve");

        }else{
            _pairedDataSet.setData(pdc);
            _pairedDataSet.setCurveTypes(curveTypes);
        }


        // Both data sets hold the same container. This set hides curve 1, and the graphical set
        // below hides curve 0.
        _pairedDataSet.setCurveDrawn(1,false);
        // Set only when _analysis is set, because the refresh message is built from its name.
        if (_analysis != null)
            _pairedDataSet.setRefreshMessage(CurveCombinationAnalysisEditor.getRefreshMsg(_analysis.getName()));
        // fillPlotLayout later reads this set's data as the computed curve.
        if (this._graphicalPairedDataSet == null){
            this._graphicalPairedDataSet = new MultiEditPairedDataSet(_freqTable, this, pdc, curveTypes);
        }else{
            this._graphicalPairedDataSet.setData(pdc);
            this._graphicalPairedDataSet.setCurveTypes(curveTypes);
        }
        if (_analysis != null)
            _graphicalPairedDataSet.setRefreshMessage(CurveCombinationAnalysisEditor.getRefreshMsg(_analysis.getName()));
        _graphicalPairedDataSet.setCurveDrawn(0, false);
        this._graphicalPairedDataSet.setName("Graphical Fit Curve");

        _pairedDataSet.setXParameterId(Parameter.PARAMID_PERCENT);
        // With no curves, the panel is rebuilt with one viewport, a toolbar and no legend,
        // replacing whatever was drawn.
        if (pdc.numberCurves == 0) {
            PlotLayout pl = new PlotLayout();
            pl.addViewport();
            pl.setHasLegend(false);
            pl.setHasToolbar(true);
            plotPanel.buildComponents(pl);
        }
        fixPlotLegend(plotPanel);
           
        // The axis limits are applied later on the event thread, after this method's paint.
        updatePlotMinMax(plotPanel);

        plotPanel.paintGfx();

    }

    protected String getHelpIDString() {
        return SSPI18n.getI18n("GeneralFreqGraphicalTab.HelpID").getText();
    }

    /**
     * Any object other than a CurveCombinationAnalysis clears the analysis and results and leaves
     * the table and plot as they were. Otherwise the table is matched to the frequencies first.
     * Then the plot is filled either from the results or without them, in which case only the
     * frequency-curve points are available to fillPlot.
     */
    public void fillPanel(NamedType dobj) {

        if (!(dobj instanceof CurveCombinationAnalysis)) {
            this._analysis = null;
            this._results = null;
            return;
        }

        this._analysis = (CurveCombinationAnalysis)dobj;

        updateFrequencyTable();

        if (!_analysis.hasResults()) {
            _results = null;
            fillPlot(null,_plotPanel);
            _noResultsLabel.setVisible(true);
        }else {
            _results = _analysis.getResults();
            fillPanel(_results);
            _noResultsLabel.setVisible(false);
        }
        
        // Taken from the analysis only once. Later analyses keep the existing type unless
        // setYAxisScale changes it.
        if (_curAxisType == null) {
        		this._curAxisType = _analysis.getGraphicalProbabilityAxisType();
        }
    }

    private List<FreqCurveData> getFrequencyCurvesFromFrequencyCurvesTab(){
        List<FreqCurveData>curves = _editor.getFrequencyCurveTab().getFrequencyCurveData();
        return curves;
    }

	/**
	 * Each curve is drawn as points only, with a colour chosen by index. With eight line colours,
	 * the ninth curve (i = 8) reuses colours[0]. Y units of "undefined" become an empty string,
	 * and label 0 is replaced by the curve name. _analysis must be set, because its name builds
	 * the refresh message.
	 */
	protected void addFrequencyCurvesToPlot(List<FreqCurveData> fcData, ViewportLayout viewport) {
		
		if (viewport != null) {
			Color colors[] = G2dPanel.getLineColors();
			for (int i = 0; i < fcData.size(); i++) {
				FreqCurveData fc = fcData.get(i);
				PairedDataContainer pdc = fc.getPairedDataContainer();

				if (pdc != null) {
					pdc.xtype = "PROB";
					pdc.xunits = "percent";
					if (_editor != null) {
						pdc.yunits = _editor.getDataUnits();
						if ("undefined".equals(pdc.yunits)) {
							pdc.yunits= "";
						}
					}
					pdc.ytype = AxisScaleType.LOG_PROBABILITY == _curAxisType ? "LOG" : "LINEAR";

					if (pdc.labels != null)
						pdc.labels[0] = fc.getName();

					MultiEditPairedDataSet pds = new MultiEditPairedDataSet(_freqTable, this, pdc, null);
					pds.setRefreshMessage(CurveCombinationAnalysisEditor.getRefreshMsg(_analysis.getName()));
					G2dLineProperties props = new G2dLineProperties();
					props._drawLine = false;
					props._drawPoints = true;
					props._drawOnDataPts = true;
					props._pointFillColor = colors[i % colors.length];
					props._pointLineColor = colors[i % colors.length];
					viewport.addCurve("Y1", pds, props);
				}
			}
		}
	}
	
	

    /**
     * Compares the general tab's frequencies with column 0 within 1e-3 and does nothing when they
     * match. Otherwise it detaches the listener and rebuilds the rows. The finally block
     * reattaches the listener and runs one updatePlot, even on the early returns inside the try.
     */
    protected void updateFrequencyTable() {
        double[] frequencyOrdinates = _editor.getGeneralTab().getFrequencies();
        double[] exceedanceValues = getExceedance();
        if (RMAIO.compareArrays(frequencyOrdinates, exceedanceValues, 1e-3)){
            return;
        }
        _freqTableModel.removeTableModelListener(_freqTableModelListener);

      

        try{

            // Read before deleteCells so that existing values can be carried over to matching
            // percents.
            double[]userValues = getOrdinates();
            _freqTable.deleteCells();
            // When any old value is valid, each frequency gets a row. A percent that matches an
            // old one within 1e-3 keeps that row's value; others get negative infinity, which
            // counts as missing. For example, old rows 10→5000 and 1→9000 with new frequencies
            // {10, 2, 1} become 10→5000, 2→missing and 1→9000.
            if(isValid(userValues)){
                for(int i = 0; i < frequencyOrdinates.length; i++){
                    boolean found = false;
                    for(int j = 0; j < exceedanceValues.length; j++){
                        if (RMAIO.compareTo(frequencyOrdinates[i], exceedanceValues[j], 1.e-3) == 0){
                        	int precision = SSPUtils.findPrecision(frequencyOrdinates[i]);
                            ParamDouble pd = new ParamDouble(frequencyOrdinates[i], Parameter.PARAMID_PERCENT, 1,precision);
                            _freqTable.setValueAt(pd, i, 0);
                        	precision = SSPUtils.findPrecision(userValues[j]);
                            pd = new ParamDouble(userValues[j], Parameter.PARAMID_FLOW, 1,precision);
                            _freqTable.setValueAt(pd, i, 1);
                            found = true;
                            break;
                        }
                    }

                    if (!found){
                    	int precision = SSPUtils.findPrecision(frequencyOrdinates[i]);
                        ParamDouble pd = new ParamDouble(frequencyOrdinates[i], Parameter.PARAMID_FLOW, 1,precision);
                        _freqTable.setValueAt(pd, i, 0);
                        pd = new ParamDouble(Double.NEGATIVE_INFINITY, Parameter.PARAMID_FLOW, 1);
                        _freqTable.setValueAt(pd, i, 1);
                    }
                }

                // The finally block still reattaches the listener and replots after this return.
                updateTableHeader(null);
                return;
            }

            // Without an analysis the table stays empty.
            if (_analysis == null)
                return;

  

            // savePanel and compute store this curve on the analysis.
            PairedValues curve = _analysis.getGraphicalCurve();

            // With no stored curve, there is one row per frequency with only the percent filled;
            // the value column is left blank.
            if (curve == null || curve.size() == 0) {

                if (frequencyOrdinates != null) {

                    _freqTable.appendRows(frequencyOrdinates.length);

                    for (int i = 0; i < frequencyOrdinates.length; i++) {
                      
                        ParamDouble pd = new ParamDouble(frequencyOrdinates[i], Parameter.PARAMID_PERCENT, 1);
                        int precision = SSPUtils.findPrecision(frequencyOrdinates[i]);
                        pd.setPrecision(precision);
                        _freqTable.setValueAt(pd, i, 0);

                    }
                }
            } else {

                // A stored curve sets the rows from its own pairs, whatever the current
                // frequencies are.
                _freqTable.appendRows(curve.size());
                List dataVec = curve.getDataVector();

                for (int i = 0; i < dataVec.size(); i++) {
                    ValuePair vp = (ValuePair) dataVec.get(i);
                    int precision = SSPUtils.findPrecision(vp.xval);
                    ParamDouble pd = new ParamDouble(vp.xval, Parameter.PARAMID_PERCENT, 1,precision);
                    _freqTable.setValueAt(pd, i, 0);

                    precision = SSPUtils.findPrecision(vp.yval);

                    pd = new ParamDouble(vp.yval, Parameter.PARAMID_FLOW, 1,precision);
                    _freqTable.setValueAt(pd, i, 1);

                }
            }

            updateTableHeader(null);

        } finally {
            // The listener is reattached before the replot, so later edits replot again.
            _freqTableModel.addTableModelListener(_freqTableModelListener);
            updatePlot(_plotPanel);
        }

    }

    /**
     * getPlotLayout stores the results and rebuilds the layout. The computed curve is then read
     * from DSS by file and pathname into the table. updateFrequencyTable runs next and may rebuild
     * the rows if the general tab's frequencies differ from the x values just loaded. The plot is
     * then refreshed.
     */
    private void fillPanel(AnalysisResult results) {
        AnalysisResult rslts = results;
        // Called for its side effects of setting _results, _layout and _viewport; the returned
        // layout is not used.
        getPlotLayout(results);
		// getPlotLayout has just stored results into _results, so this reads the same result.
		CurveCombinationAnalysisCompute analysis = (CurveCombinationAnalysisCompute) _results.getAnalysis();

		CurveCombinationCurve curve = analysis.getComputedCurve();
		
		String dssFile = curve.getDssFileName();
		String dssPath = curve.getDssPathname();
		
		DSSIdentifier dssId = new DSSIdentifier(dssFile,dssPath);

		PairedDataContainer graphicalPdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);

        // Both ordinate arrays are needed; otherwise the table keeps its current rows.
        if (graphicalPdc.xOrdinates != null && graphicalPdc.yOrdinates != null) {

    	double xval[] = graphicalPdc.xOrdinates;
    	double yval[] = graphicalPdc.yOrdinates[0];
    	double confLimits95[] = null;
    	double confLimits5[] = null;
    	
        // With exactly three y arrays, array 1 fills column 3 and array 2 fills column 2. Those
        // columns' headers become the upper and lower confidence levels as text.
        if (graphicalPdc.yOrdinates.length == 3){
        	confLimits95 = graphicalPdc.yOrdinates[1];
        	confLimits5 = graphicalPdc.yOrdinates[2];
        	
        	String lcl = String.valueOf(curve.getLowerConfidenceLevel());
        	_freqTable.getColumnModel().getColumn(2).setHeaderValue(lcl);
        	String ucl = String.valueOf(curve.getUpperConfidenceLevel());
        	_freqTable.getColumnModel().getColumn(3).setHeaderValue(ucl);
        }
        
        // The listener stays attached here, so each cell set below triggers updatePlot.
        _freqTable.deleteCells();
        _freqTable.appendRows(xval.length);
        
        for (int i = 0; i < xval.length; i++) {
        	int precision = SSPUtils.findPrecision(xval[i]);
            ParamDouble pd = new ParamDouble(xval[i], Parameter.PARAMID_FLOW, 1,precision);
            _freqTable.setValueAt(pd, i, 0);
            precision = SSPUtils.findPrecision(yval[i]);
            pd = new ParamDouble(yval[i], Parameter.PARAMID_FLOW, 1,precision);
            _freqTable.setValueAt(pd, i, 1);
            String val;
            if (confLimits5 != null){
            	// Confidence values go into the table as text formatted by RMAIO.setPrecision2
            	// with argument 3, not as ParamDouble.
            	val = RMAIO.setPrecision2(confLimits5[i], 3);
        		_freqTable.setValueAt(val, i, 2);
            }
            if (confLimits95 != null){
            	val = RMAIO.setPrecision2(confLimits95[i], 3);
            	_freqTable.setValueAt(val, i, 3);
            }
        }
        }

    	updateFrequencyTable();
        updatePlot(_plotPanel);


        fillPlot(rslts,_plotPanel);
        
		// Queued, so it runs after the plot work already on the event queue.
		EventQueue.invokeLater(() -> checkOutOfDate());

      
    }

    private void fillFreqTable(PairedDataContainer graphicalPdc) {
    }


    private void updateTableHeader(FrequencyCurve computedCurve) {
    }

       
    /**
     * Needs a loaded analysis.
     */
    public void fillPlot() {
        fillPlot(_analysis.getResults(),_plotPanel);
    }

    /**
     * Builds the layout now, then builds the panel on the event thread, and only when the first
     * viewport has data on X1. The line-edit tool is added at most once, and the legend, axis
     * limits and panel fix-ups follow.
     */
    public void fillPlot(AnalysisResult results, final G2dPanel plotPanel) {
		final PlotLayout layout = getPlotLayout(results);
		if (layout.getViewports().isEmpty())
			return;
		ViewportLayout viewPort1 = (ViewportLayout) layout.getViewports().get(0);
		boolean hasX1Data = viewPort1.hasY1Data("X1");
		if (hasX1Data) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					plotPanel.buildComponents(layout);

					if (!hasPlotLineEditTool()) {
						ToolbarButtonProp bgstr = new ToolbarButtonProp();
						bgstr.up = "Images/drawLine.gif";
						bgstr.down = "Images/drawLine.gif";
						bgstr.over = "Images/drawLine.gif";
						bgstr.on = "Images/drawLine.gif";
						// The tool is named by its class name as a string and is loaded from
						// there.
						bgstr.adapter = "hec2.ssp.ui.PlotLineEditTool";
						bgstr.toolTipText = "Multi-point Edit";
						plotPanel.addTool(bgstr);
					}

					fixPlotLegend(plotPanel);
					updatePlotMinMax(plotPanel);
					VDAPlotPanel.fixPlotPanel(_plotPanel);
				}
        	});
        }

	}
	
	/**
	 * Treats more than two toolbar buttons as meaning the tool is already present. If the toolbar
	 * has two buttons, adding the tool makes three, so later calls skip adding it again.
	 */
	private boolean hasPlotLineEditTool() {
		ViewportToolbar toolbar = _plotPanel.getViewportToolbar();
		List<?> buttons = toolbar.getButtonVector();
		return buttons.size() > 2;
	}

        





    /**
     * Refreshes legend items only when _computePds2 is drawn in the first viewport. It turns on
     * minor grid lines in that viewport and queues VDAPlotPanel.fixPlotPanel.
     */
    public void fixPlotLegend(final G2dPanel plotPanel) {
        if (_computePds2 != null) {
            G2dGlyph glyph = null;
            if (plotPanel.getViewports().length > 0)
                glyph = plotPanel.getViewports()[0].getGlyphForObject(_computePds2);
            if (glyph != null)
                plotPanel.getLegendPanel().refreshLegendItems();
        }
        Viewport[] vps = plotPanel.getViewports();
        if (vps != null && vps.length > 0) {
            Viewport vp = vps[0];
            vp.setMinorGridXVisible(true);
            vp.setMinorGridYVisible(true);

        }
        EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				 VDAPlotPanel.fixPlotPanel(plotPanel);
			}});
    }

    
    /**
     * Runs on the event thread. It fixes the X1 range from the project's probability-line values,
     * with values[0]·0.99999 as the maximum and values[last]/10 as the minimum. For values {0.999,
     * 0.5, 0.001} the axis runs from 0.0001 to 0.99899. values must not be empty.
     */
    private void updatePlotMinMax(final G2dPanel plotPanel) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                Viewport[] viewports = plotPanel.getViewports();
                if (viewports.length == 0)
                    return;

                SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
                PlotProbLinesMgr ppl = proj.createPlotProbLinesManager();
                Axis xAxis= plotPanel.getViewportAxis(viewports[0], 0);

				double[] values = ppl.getValues();
				double[] newValues = new double[values.length+2];
				newValues[0] = values[0] * .99999;
				System.arraycopy(values, 0, newValues, 1, values.length);
				newValues[newValues.length-1] = values[values.length-1]/10;
                
                // Automatic view and scale limits are turned off, so later data changes do not
                // rescale the x axis.
                if (xAxis != null) {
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
	 * Returns null when no analysis is loaded.
	 */
	public PlotLayout getPlotLayout() {
		if (_analysis != null)
			return getPlotLayout(_analysis.getResults());
		return null;
	}
	

	/**
	 * Fills the viewport with a return-period X2 axis, the computed curve and two confidence
	 * curves, and markers at the table's percents. The drawn data is read from DSS, while line
	 * styles and hidden curves come from the table-derived computed container. If that container
	 * is null, only the title is set.
	 */
	public PlotLayout fillPlotLayout(PlotLayout layout, ViewportLayout viewport, boolean useDiffProp) {
		List<G2dLineProperties> lineProps = new ArrayList<G2dLineProperties>();

		String x2Label = SSPI18n.getI18n("CC.Analysis.Graphical.Tab.Return.Period").getText();
		viewport.setAxisLabel("X2", x2Label);
		viewport.setAxisName("X2", x2Label);

		PairedDataContainer graphicalPdc = null;
		if (_results != null) {
			CurveCombinationAnalysisCompute analysis = (CurveCombinationAnalysisCompute) _results.getAnalysis();

			CurveCombinationCurve curve = analysis.getComputedCurve();

			String dssFile = curve.getDssFileName();
			String dssPath = curve.getDssPathname();

			DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);

			// The version, location and other fields are cleared before the container is plotted.
			graphicalPdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
			graphicalPdc.version = "";
			graphicalPdc.location = "";
			graphicalPdc.other = "";

		}
		PairedDataContainer computedPdc = this._graphicalPairedDataSet.getData();

		if (_analysis != null) {
			String title = SSPI18n.getI18n("CC.Analysis.Graphical.Tab.Plot.Title").format(_analysis.getName());
			layout.setTitle(title);
		}
		
		if (computedPdc == null)
			return layout;

		// Only LOG_PROBABILITY gives a log Y1 axis; a null type gives linear.
		if (AxisScaleType.LOG_PROBABILITY == _curAxisType) {
			viewport.setAxisType("Y1", "Log");
		} else {
			viewport.setAxisType("Y1", "Linear");
		}

		int labelCnt = 0;
		// Curve 0 gets a solid line. Curves 1 and 2 share the dashed style through a clone, so
		// each has its own properties object.
		G2dLineProperties lineProp = DataTypeFactory.getFactory().getLineProperties(computedPdc, "Computed Curve", true);
		lineProp._lineStylePattern = G2dLineProperties.SOLID_STYLE_PATTERN;
		lineProps.add(lineProp);
		lineProp = DataTypeFactory.getFactory().getLineProperties(computedPdc, "Confidence Limits", true);
		lineProp._lineStylePattern = G2dLineProperties.DASH_STYLE_PATTERN;
		lineProps.add(lineProp);
		lineProps.add(lineProp.clone());
		
		// Only the first curve takes its label from the container.
		if (computedPdc.labels != null){
			lineProps.get(0)._label = computedPdc.labels[labelCnt++];
		}

		// The order matches the y arrays: computed curve first, then the two confidence limits.
		PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[3];
		curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
		curveTypes[1] = PlottedCurveTypes.CONFIDENCE_LIMITS;
		curveTypes[2] = PlottedCurveTypes.CONFIDENCE_LIMITS;
	
		RefreshPairedDataSet computedDataSet = new MultiEditPairedDataSet(_freqTable, this, graphicalPdc, curveTypes);
		computedDataSet.setRefreshMessage(CurveCombinationAnalysisEditor.getRefreshMsg(_analysis.getName()));

		// separate data set for the computed curve, looked up when refreshing the legend
		_computePds2 = new SSPPairedDataSet(computedPdc, curveTypes);
		_computePds2.setRefreshMessage(CurveCombinationAnalysisEditor.getRefreshMsg(_analysis.getName()));
		
		// empty curve on the X2 axis so that it shows the return period
		PairedDataContainer emptyPdc = new PairedDataContainer();
		emptyPdc.xtype = "PROB";
		emptyPdc.ytype = computedPdc.ytype;
		PairedDataSet emptyPds = new PairedDataSet(emptyPdc);
		// Bounds are copied from the computed set, so the X2 axis spans the same range.
		emptyPds.bounds = computedDataSet.getBounds();
		viewport.addCurve("X2" ,"Y1", emptyPds, (G2dLineProperties) null);
		
		// hide curves without any valid values
		int c = 0;
		// For example, if every value of curve 1 is invalid, index 1 is not drawn in the computed
		// set.
		for (; c < computedPdc.numberCurves; c++) {
			double[] ydata = computedPdc.yOrdinates[c];
			boolean hasData = false;
			for (int y = 0; y < ydata.length;y++){
				if (RMAConst.isValidValue(ydata[y])){
					hasData = true;
					break;
				}
			}
			if (!hasData)
				computedDataSet.setCurveDrawn(c,false);
		}
		
		viewport.addCurve("X1" ,"Y1", computedDataSet, lineProps);
		
		addMarkersFromTable(viewport);

		return layout;
	}

	/**
	 * Saves the old viewport's axis labels, creates a new layout with the frequency-curve points,
	 * and returns that layout when there are no results. Otherwise it stores the results, restores
	 * the labels and fills the layout. Needs _editor and a loaded analysis for the frequency
	 * curves.
	 */
	public PlotLayout getPlotLayout(AnalysisResult results) {
		
		
		String x1Label = null;
		String x2Label = null;
		String y1Label = null;
		List<ViewportLayout> viewPorts = null;
		
		if (this._layout != null){
			viewPorts = this._layout.getViewports();
			if (!viewPorts.isEmpty()) {
				ViewportLayout viewport = viewPorts.get(0);
				x1Label = viewport.getAxisLabel("X1");
				y1Label = viewport.getAxisLabel("Y1");
				x2Label = viewport.getAxisLabel("X2");
			}
		}
		
		_layout = new PlotLayout();
		_viewport = _layout.addViewport();

		// add frequency curves to the plot layout
		List<FreqCurveData> fcData = this.getFrequencyCurvesFromFrequencyCurvesTab();
	
		addFrequencyCurvesToPlot(fcData, _viewport);
		
		if (results == null) {
			return _layout;
		}
		
		this._results = results;
		
		// viewPorts is non-null only when an earlier layout existed, and the saved labels may be
		// null. fillPlotLayout later overwrites the X2 label.
		if ((viewPorts != null) && (_viewport != null)) {
			_viewport.setAxisLabel("X1", x1Label);
			_viewport.setAxisLabel("Y1", y1Label);
			_viewport.setAxisLabel("X2", x2Label);
		}
		
		fillPlotLayout(_layout, _viewport, false);

		return _layout;
	}

	/**
	 * Adds vertical marker lines for the table's frequency ordinates.
	 * @param viewport
	 */
	private void addMarkersFromTable(ViewportLayout viewport) {
		PairedValuesExt pve;
		pve = new PairedValuesExt();
		this._freqTableModel.removeTableModelListener(this._freqTableModelListener);
		_freqTable.commitEdit(true);
		this._freqTableModel.addTableModelListener(this._freqTableModelListener);
		
		_freqTableModel.storeData(pve);
		double[] xOrdinates = getXOrdinatesFromTable();
		
		pve.setUnitSystem(Project.getCurrentProject().getUnitSystem());
		PairedDataContainer pdc = pve.getPairedDataContainer();
		pdc.xtype = "PROB";
		pdc.xunits = "Percent";
		pdc.fullName = "";

		Data data = _editor.getSelectedData();
		if (data != null) {
			DataContainer dc = data.getDataContainer();
			if (dc instanceof TimeSeriesContainer) {
				TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
				DSSPathname pathname = new DSSPathname();
				pathname.setCPart(tsc.parameter);
				pdc.yparameter = tsc.parameter;
				pdc.yunits = tsc.units;
				pdc.fullName = pathname.getPathname();
			}
		}

		PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[1];
		curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;

		RefreshPairedDataSet pds = new MultiEditPairedDataSet(_freqTable, this, pdc, curveTypes);

		// Markers come from column 0 whenever the flag is on.
		if (_showVerticalMarkers)
			addVerticalMarkers(xOrdinates, viewport);
	}

	/**
	 * Parses column 0 of every model row.
	 */
	private double[] getXOrdinatesFromTable() {
		double xOrdinates[] = new double[_freqTableModel.getRowCount()];
		for (int r = 0; r < xOrdinates.length; r++) {
			xOrdinates[r] = RMAIO.parseDouble((Object) _freqTableModel.getValueAt(r, 0));
		}
		return xOrdinates;
	}

	/**
	 * Percents are divided by 100 for the X1 axis, so 1 becomes 0.01. Values of zero or less get
	 * no marker.
	 */
	private void addVerticalMarkers(double[] xOrdinates, ViewportLayout viewport) {
		if (xOrdinates == null)
			return;

		G2dMarkerProperties markerprops = new G2dMarkerProperties();
		markerprops.lineStylePattern = G2dLineProperties.DASH_STYLE_PATTERN;
		markerprops.lineWidth = 2f;

		for (int x = 0; x < xOrdinates.length; x++) {
			if (xOrdinates[x] > 0) {
				double xOrd = xOrdinates[x] / 100;
				viewport.addMarkerLine("X1", xOrd, markerprops);
			}
		}
	}
    
	/**
	 * True as soon as one value is valid; null or empty arrays give false.
	 */
	public static boolean isValid(double[] yvals){
		if (yvals == null || yvals.length == 0)
			return false;
		for(int i = 0; i < yvals.length; i++){
			if (RMAConst.isValidValue(yvals[i]))
				return true;
		}
        return false;
    }

    public String getTabname() {
        return _tabname;
    }

    /**
     * Commits any pending edit and converts the table. Curve 0 is stored as the analysis's
     * graphical curve, the analysis is marked modified and the panel unmodified, and the
     * out-of-date label is updated. It returns true even when there is no analysis or the
     * conversion throws, in which case the message is printed and whatever the conversion left is
     * stored.
     */
    public boolean savePanel(NamedType dobj) {
        CurveCombinationAnalysis gfa;
        if (dobj instanceof CurveCombinationAnalysis) {
            gfa = (CurveCombinationAnalysis) dobj;
        } else {
            gfa = _freqAnalysis;
        }
        if (gfa == null)
            return true;

        PairedValuesExt pve;
        pve = new PairedValuesExt();
        pve.setUnitSystem(Project.getCurrentProject().getUnitSystem());
        _freqTable.commitEdit(true);

        try {
            _freqTableModel.storeData(pve);
        } catch (Exception e) {
            System.out.println("savePanel:exception saving table " + e);
        }
        PairedValues pv = pve.getCurve(0);

        gfa.setGraphicalCurve(pv);
        gfa.setModified(true);
        setModified(false);
        
		checkOutOfDate();
        return true;
    }

    /**
     * Passes the flag on to _logPanel; both branches make the same call.
     */
    public void logTransformChanged(boolean logTransformOn) {
        if (logTransformOn)
            _logPanel.setLogTransform(logTransformOn);
        else
            _logPanel.setLogTransform(logTransformOn);
    }

    /**
     * The table is matched to the frequencies first, so the plots that follow use the current
     * rows.
     */
    public void stateChanged(ChangeEvent e) {
        if (_editor.getSelectedTab() == this) {
            updateFrequencyTable();
            if (this._analysis == null){
                return;
            }
            fillPlot(_analysis.getResults(),_plotPanel);
            updatePlot(_plotPanel);
        }
    }


    /**
     * Converts the whole table in the current project's unit system and returns column 1;
     * getExceedance below returns column 0 the same way.
     */
    public double[] getOrdinates(){
        PairedValuesExt pv = new PairedValuesExt();
        pv.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
        this._freqTableModel.storeData(pv);
        return pv.getYArray();
    }

    private double[] getExceedance(){
        PairedValuesExt pv = new PairedValuesExt();
        pv.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
        this._freqTableModel.storeData(pv);
        return pv.getXArray();
    }

    public boolean compute() {
    	return compute(true,true);
    }

    /**
     * Needs at least three valid values in column 1, and those values must strictly decrease.
     * showSuccessDialog controls whether failures show a dialog. On success the curve goes into
     * both the input and the analysis, the analysis computes, plots listening for its refresh
     * message reload, and the tab refills from the new results.
     */
    public boolean compute(boolean showComputeSuccessful, boolean showSuccessDialog) {
    	int filledInRows = getNumberValidTableValues();
    	// For example, rows {5000, missing, 3000, missing} hold two valid values, so the method
    	// returns false.
    	if (filledInRows < 3) {
            String msg = SSPI18n.getI18n("Curve.Combination.GraphicalTab.LessThanThreeValues").getText();
            String title = SSPI18n.getI18n("Curve.Combination.GraphicalTab.LessThanThreeValues.Title").getText();
            if (showSuccessDialog)
                JOptionPane.showMessageDialog(this,msg,title,JOptionPane.INFORMATION_MESSAGE);
            return false;
    	}
    	
    	double[] ordinates = getOrdinates();

    	// Missing entries (negative infinity) take the previous value, so each valid value is
    	// compared with the last valid one before it. For example {5000, -inf, 2000} and {5000,
    	// 3000, -inf, -inf} pass, but {5000, -inf, 6000} fails. Valid values must strictly decrease.
    	for (int i = 1; i < ordinates.length; i++) {
    	// Only this copy of the ordinates is overwritten; the table is not changed. A leading
    	// missing value, as in {−inf, 4000}, makes the check for 4000 pass.
    	if (ordinates[i] == Double.NEGATIVE_INFINITY)
    	    ordinates[i] = ordinates[i-1];
    	else
        	   if (ordinates[i] >= ordinates[i-1] && ordinates[i-1] != Double.NEGATIVE_INFINITY) {
                   String msg = SSPI18n.getI18n("Curve.Combination.GraphicalTab.NotDecreasingOrder").getText();
                   String title = SSPI18n.getI18n("Curve.Combination.GraphicalTab.NotDecreasingOrder.Title").getText();
                   if (showSuccessDialog)
                       JOptionPane.showMessageDialog(this,msg,title,JOptionPane.INFORMATION_MESSAGE);
                   return false;
        	   }
    	}
    
    	
        CurveCombinationInput inputData = _analysis.getInput();
        PairedValuesExt pve;
        pve = new PairedValuesExt();
        pve.setUnitSystem(Project.getCurrentProject().getUnitSystem());
        _freqTable.commitEdit(true);

        try {
            _freqTableModel.storeData(pve);
        } catch (Exception e) {
                System.out.println("savePanel:exception saving table " + e);
        }
        PairedValues pv = pve.getCurve(0);

        inputData.setUserDefinedCurve(pv);
        // The confidence-limit option comes from the general tab at compute time.
        inputData.setConfidenceLimitOption(this._editor.getGeneralTab().getConfidenceType());
        boolean rv = false;
         // Also stored on the analysis, so the stored-curve branch of updateFrequencyTable finds
         // it.
         this._analysis.setGraphicalCurve(pv);
        
        
        try{
            rv = this._analysis.compute();
            if (!rv)
                return false;

            // The message is built from the analysis name, the same message the data sets in this
            // tab carry.
            AutoLoadManager.getDefault().refreshPlots(CurveCombinationAnalysisEditor.getRefreshMsg(_analysis.getName()));

        }catch(Exception e){
            JOptionPane.showMessageDialog(this, e.getMessage());
            return false;
		} finally {
			// Queued in finally, so the label is updated on success, failure and exception.
			EventQueue.invokeLater(()->checkOutOfDate());
        }
        fillPlot();
        updatePlot(_plotPanel);

        _results = _analysis.getResults();
        fillPanel(_results);

        return true;    
    }

	/**
	 * Counts column 1 cells holding a ParamDouble with a valid value. Cells holding anything else,
	 * null included, are not counted.
	 */
	private int getNumberValidTableValues() {
		int rowcnt = _freqTable.getRowCount();
		Object obj;
		ParamDouble paramval;
		int validDataCount = 0;
		for (int r = 0; r < rowcnt; r++) {
			obj = _freqTable.getValueAt(r, 1);
			if (obj instanceof ParamDouble) {
				paramval = (ParamDouble) obj;
				if (RMAConst.isValidValue(paramval.doubleValue()))
					validDataCount++;
			}
		}
		return validDataCount;
	}

    public void updateFrequencies(double[] freq){

    }

    /**
     * When the plot gains focus while a table cell is being edited, the edit is committed. That
     * fires a model change, which replots through the listener.
     */
    FocusListener _plotFocusListener = new FocusListener() {
        public void focusLost(FocusEvent e) {
        }

        public void focusGained(FocusEvent e) {
            if (_freqTable.isEditing()) {
                _freqTable.commitEdit(true);
                _plotPanel.repaint();
            }
        }
    };

    /**
     * Gives the holder of the data set access to this tab and its table.
     */
    public class CcaPairedDataSet extends SSPPairedDataSet{
        public CcaPairedDataSet(PairedDataContainer dummyPdc, PlottedCurveTypes[] curveTypes) {
            super(dummyPdc, curveTypes);
        }

        public RmaJTable getTable(){
            return CurveCombinationGraphicalTab.this._freqTable;
        }

        public CurveCombinationGraphicalTab getGraphicalTab(){
            return CurveCombinationGraphicalTab.this;
        }

        /**
         * When the bounds field has north and south both equal to 1.0, that field is overwritten
         * with w .002, e .99, s 100 and n 99900. The value returned is the one super.getBounds()
         * gave.
         */
        public WorldRect getBounds() {
            WorldRect b = super.getBounds();
            if (bounds != null && bounds.n == 1.0 && bounds.s == 1.0){
                bounds.w = .002;
                bounds.n = 99900.0;
                bounds.e = .99 ;
                bounds.s = 100;
            }
            return b;
        }

    }

	public CurveCombinationAnalysis getAnalysis() {
		return _analysis;
	}

	public void setUpdatePlot(boolean allowed) {
		_plotUpdatesAllowed = allowed;
	}

	/**
	 * Takes effect the next time a layout or the frequency curves are built.
	 */
	public void setYAxisScale(AxisScaleType type) {
		_curAxisType = type;
	}

	
	public AnalysisResult getResults() {
		return this._results;
	}

	/**
	 * Both flags are read in addMarkersFromTable when a layout is filled.
	 */
	public void enableVerticalMarkers() {
		_showVerticalMarkers = true;
	}
	
	public void disableVerticalMarkers() {
		_showVerticalMarkers = false;
	}

	
	/**
	 * The label shows when the analysis was modified after its results were computed. For example,
	 * modTime 2000 and compTime 1500 show it, while equal times hide it. It is hidden whenever the
	 * analysis, results or computed analysis is missing.
	 */
	protected void checkOutOfDate() {
		if (_analysis != null && _results != null && _results.getAnalysis() != null) {
			long modTime = _analysis.getLastModifiedTime();
			long compTime =  ((CurveCombinationAnalysisCompute)_results.getAnalysis()).getAnalysisTime();
			this._outofDateLabel.setVisible(modTime > compTime);
		} else {
			this._outofDateLabel.setVisible(false);
		}	
	}

}
