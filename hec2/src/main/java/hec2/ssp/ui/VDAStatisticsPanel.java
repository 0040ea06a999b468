/*
 * Shows the sample statistics of a volume-duration analysis for each duration, next to
 * user-adjusted values, and plots any two of duration, mean, standard deviation and skew against
 * each other. A read-only computed table has four statistic rows. An editable adjusted table has a
 * checkbox column, a label column and then one column per duration. Their column widths are kept
 * in step so the duration columns line up. fillPanel(DurationAnalysisResult) rebuilds both table
 * models from the result's duration data sets, fillPanel(NamedType) reloads the analysis's stored
 * user statistics into the adjusted table, and savePanel writes that table back as a map keyed by
 * duration. updatePlot rebuilds the plot from the combo selections, drawing sample values in black
 * and checked adjusted values in blue, while checkOutOfDate compares modification times with the
 * result's compute time.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.SimplePairedValuesData;
import hec.gfx2d.ViewportLayout;
import hec.io.DSSIdentifier;
import hec.lang.NamedType;
import hec.model.PairedValues;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.UserStatistics;
import hec2.gfa.model.VolumeDurationAnalysis;
import hec2.gfa.model.VolumeDurationAnalysisInput;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTable;
import rma.swing.list.RmaListModel;
import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Registered with the shared ResultsDisplay as a listener, so a precision change makes both tables
 * render their values again.
 */
public class VDAStatisticsPanel
    extends AbstractHelpPanel
    implements ResultsDisplayListener
{
    /**
     * Row labels of the computed table, indexed by row: mean, standard deviation, station skew and
     * adopted skew, matching the row switch in SampleStatsTableModel.
     */
    private static String _sampleColHeader[] =
    {
        SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.Mean").getText(),
        SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.StdDev").getText(),
        SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.StationSkew").getText(),
        SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.AdoptedSkew").getText()
    };
    /**
     * Row labels of the adjusted table; it has no station skew row, so its row 2 is skew and lines
     * up with the Skew axis choice.
     */
    private static String _adjustColHeader[] =
    {
        SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.Mean").getText(),
        SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.StdDev").getText(),
        SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.AdoptedSkew").getText()
    };

    private String _tabname;
    
    private SspG2dPanel _plotPanel;
    /**
     * Holds the layout built by the last updatePlot call; the popup plot reuses this same object.
     */
    private PlotLayout _plotLayout;
    
    private LogTransDistInfoPanel _logInfoPanel;

    private RmaJComboBox _xAxisParamCombo;
    private RmaJComboBox _yAxisParamCombo;

    private JButton _updatePlotButton;

    private RmaJTable _computedTable;
    private RmaJTable _adjustedTable;
    
    private RmaListModel _xModel;
    private RmaListModel _yModel;

    /**
     * Supplies the editor's durations and data set and its own tab name for popup titles, and is
     * told whether the statistics tab is enabled.
     */
    private VolumeDurationAnalyticalTab _parent;

    /**
     * Black, markers-only style for the sample statistics curve; _lineProps2 is the matching blue
     * style for the adjusted curve.
     */
    private G2dLineProperties _lineProps;
    private G2dLineProperties _lineProps2;

    /**
     * Set by fillPanel(NamedType). savePanel falls back to it, and checkOutOfDate and the popup
     * title read it.
     */
    private VolumeFrequencyAnalysis _analysis;
    
    /**
     * When true, the computed table's first column sets the adjusted table's label column width
     * instead of the reverse.
     */
    protected boolean _computedTableResized;

    /**
     * Set only while a column-margin change on the adjusted table is being copied to the computed
     * table.
     */
    protected boolean _adjustedTableResizing;
    
    private TableColumnModelListener _adjTableColumnListener;
    private TableColumnModelListener _computedTableColumnListener;
    /**
     * Read by AdjustedStatsTableModel.isCellEditable to decide whether the skew row can be edited.
     */
    private DistributionType _distributionType = DistributionType.NONE;
    
    /**
     * Current computed table model, replaced on each fillPanel(DurationAnalysisResult); its
     * parameter id tags the plot axes.
     */
    private SampleStatsTableModel _newModel;
    private ResultsDisplay _resultsDisplay;
    private JLabel _outofDateLabel;
    /**
     * Last result given to fillPanel; while it is null the out-of-date label stays hidden.
     */
    private DurationAnalysisResult _results;



    /**
     * Controls are built first because addListeners attaches to the combos, the button and the
     * adjusted table that buildControls creates.
     */
    public VDAStatisticsPanel(VolumeDurationAnalyticalTab parent)
    {
        super(new GridBagLayout());
        _parent = parent;

        buildControls();
        addListeners();
    }

    private void buildControls()
    {
        _tabname = SSPI18n.getI18n("VDA.Analytical.StatisticsPanel.Title").getText();

        // The out-of-date label spans the full width above the plot and stays hidden until
        // checkOutOfDate finds newer edits or data.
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
        add(_outofDateLabel, gbc);

        // Plot panel subclass whose popup copy shows the current layout with toolbar and legend,
        // titled from the parent tab, this tab and the analysis name.
        _plotPanel = new SspG2dPanel() {
            
            protected G2dDialog createPopupPlot()
            {
                SSPPlotWindow plotDialog = new SSPPlotWindow();
    
                // This is the layout object from the last updatePlot call, not a copy, so the
                // toolbar and legend settings below are made on it directly.
                PlotLayout playout = _plotLayout;
    
                // allow some customization to the plot
                playout.setToolbarOn();
                playout.setHasLegend(true);
    
                plotDialog.getPlotpanel().buildComponents(playout);
    
                plotDialog.setLocationRelativeTo(this);
    
                addPopupWindow(plotDialog);
    
                // Without an analysis the popup keeps its default title.
                if (_analysis != null)
                {
                    Object[] args = { 
                        _parent.getTabname(),
                        VDAStatisticsPanel.this.getTabname(), 
                        _analysis.getName() };
                    String title = SSPI18n.getI18n("VDA.Analytical.PlotPanel.PlotTitle")
                        .format(args);
                    plotDialog.setTitle(title);
                }
        
                return plotDialog;
            }
            
            public void setDisplayUnitsSystem(int unitSys)
            {
                // The panel is hidden during the unit switch and its data limits are reset, so the
                // axes are recomputed for the new unit system before it is shown again.
                setVisible(false);
                super.setDisplayUnitsSystem(unitSys);
                resetAllDataLimits();
                setVisible(true);
            }

        };
        
        _plotPanel.buildDefaultComponents();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        // The plot takes the rest of the row (weightx 1.0), and the options panel ends the row
        // with weightx 0.4.
        add(_plotPanel, gbc);

        // right plot options panel

        JPanel rightPanel = new JPanel(new GridBagLayout());

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.4;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(rightPanel, gbc);

        // Shows the log-transform flag and the distribution name passed in through setLogTransform
        // and setDistribution.
        _logInfoPanel = new LogTransDistInfoPanel(true);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(_logInfoPanel, gbc);

        JLabel label;
        // The two axis labels share one row, and the two combos follow on the next row in the same
        // column order.
        label = SSPI18n.getI18n("VDA.Analytical.StatsPanel.Label.XAxisParam").createJLabel();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(label, gbc);

        label = SSPI18n.getI18n("VDA.Analytical.StatsPanel.Label.YAxisParam").createJLabel();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(label, gbc);

        // Both combos list the same four choices. getComputedPairedValues reads their indexes as 0
        // duration, 1 mean, 2 standard deviation and 3 skew, and getAdjustedPairedValues reads
        // each index minus one as an adjusted row.
        String[] params =
        {
            SSPI18n.getI18n("AxisParams.Duration").getText(),
            SSPI18n.getI18n("AxisParams.Mean").getText(),
            SSPI18n.getI18n("AxisParams.StdDev").getText(),
            SSPI18n.getI18n("AxisParams.Skew").getText()
        };
        // Each combo gets its own list model, so the two selections stay independent.
        _xModel = new RmaListModel(false, params);
        _xAxisParamCombo = new RmaJComboBox(_xModel);
        label.setLabelFor(_xAxisParamCombo);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(_xAxisParamCombo, gbc);

        _yModel = new RmaListModel(false, params);
        _yAxisParamCombo = new RmaJComboBox(_yModel);
        label.setLabelFor(_yAxisParamCombo);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(_yAxisParamCombo, gbc);

        _updatePlotButton = SSPI18n.getI18n("VDA.Analytical.StatsPanel.Button.UpdatePlot")
            .createJButton();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(_updatePlotButton, gbc);

        // computed statistics table
        _computedTable = new RmaJTable(this) {

            // The preferred viewport is four rows tall and 400 pixels wide, which fits the four
            // statistic rows.
            public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();
    
                // hardcode four rows
                d.height = getRowHeight() * 4;
                d.width = 400;
                return d;
            }
            
        };
        
        // Initial headers come from the options tab durations; fillPanel(DurationAnalysisResult)
        // later replaces them with the durations found in the result.
        int[] durations = _parent.getEditor().getOptionsTab().getDurations();
        // The computed table has one label column plus one per duration; the adjusted table has a
        // checkbox column, a label column, then one per duration. Example: durations 1, 3 and 7
        // give headers of length 4 and headers2 of length 5.
        String[] headers = new String[durations.length + 1];
        String[] headers2 = new String[durations.length + 2];

        headers[0] = SSPI18n.getI18n("VDA.Analytical.StatsPanel.Header.SampleStats")
            .getText();

        headers2[0] = SSPI18n.getI18n("VDA.Analytical.StatsPanel.Header.Empty").getText();

        headers2[1] = SSPI18n.getI18n("VDA.Analytical.StatsPanel.Header.AdjuStats")
            .getText();

        for (int i=0; i<durations.length; i++)
        {
            String s = String.valueOf(durations[i]);
            headers2[i+2] = s;
            headers[i+1] = s;
        }

        // No statistics are loaded yet, so value cells show blank and getValue returns negative
        // infinity until a result arrives.
        _newModel = new SampleStatsTableModel(headers, null);
        
        _computedTable.setModel(_newModel);
        // Double editors cover columns 1 up to the header count, that is, every duration column.
        _computedTable.setDoubleCellEditor(1, headers.length);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_computedTable.getScrollPane(), gbc);

        // adjusted statistics table
        _adjustedTable = new RmaJTable(this) {

            // Uses the same four-row height as the computed table even though this model has three
            // rows, so both tables take equal height.
            public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();

                // hardcode four rows
                d.height = getRowHeight() * 4;
                d.width = 400;
                return d;
            }
            
        };
        
        AdjustedStatsTableModel newModel2 = 
            new AdjustedStatsTableModel(headers2);
        
        _adjustedTable.setModel(newModel2);
        // Column 0 holds each row's use checkbox; checking it is what makes that row's duration
        // cells editable.
        _adjustedTable.setCheckBoxCellEditor(0);
        _adjustedTable.setMlHeaderRenderer();
        
        
        // set editors for the duration columns
        _adjustedTable.setDoubleCellEditor(2, headers2.length);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_adjustedTable.getScrollPane(), gbc);

        // Defaults to duration on X and mean on Y. The item listeners are not attached yet, so no
        // plot update fires here.
        _xAxisParamCombo.setSelectedIndex(0);
        _yAxisParamCombo.setSelectedIndex(1);

        _lineProps = new G2dLineProperties();
        _lineProps._fillColor = Color.BLACK;
        _lineProps._pointLineColor = Color.BLACK;
        _lineProps._lineColor = Color.BLACK;
        _lineProps._pointFillColor = Color.BLACK;
        // The symbol is two smaller than the G2dLineProperties default, and lines are turned off
        // so only markers are drawn.
        _lineProps._symbolSize -= 2;
        _lineProps._drawLine = false;
        _lineProps._drawPoints = true;
        _lineProps._symbolType = 1;

        _lineProps2 = new G2dLineProperties();
        _lineProps2._fillColor = Color.BLUE;
        _lineProps2._pointLineColor = Color.BLUE;
        _lineProps2._lineColor = Color.BLUE;
        _lineProps2._pointFillColor = Color.BLUE;
        _lineProps2._symbolSize -= 2;
        _lineProps2._drawLine = false;
        _lineProps2._drawPoints = true;
        _lineProps2._symbolType = 1;

        // Draws the initial, empty plot and aligns the columns before any listener is attached.
        updatePlot();

        updateTableColumnWidths();
    }

    private void addListeners()
    {
        // A combo change fires DESELECTED for the old item as well as SELECTED for the new one;
        // ignoring the first avoids plotting twice.
        ItemListener ilistener = new ItemListener() {

            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.DESELECTED)
                {
                    return;
                }
                
                updatePlot();
            }
        };
        _xAxisParamCombo.addItemListener(ilistener);
        _yAxisParamCombo.addItemListener(ilistener);

        _updatePlotButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                updatePlot();
            }
        });

        // The tables are realigned whenever this panel, the adjusted table or its header is
        // resized or moved.
        addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent e)
            {
                updateTableColumnWidths();
            }
        });

        _adjustedTable.addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent e)
            {
                updateTableColumnWidths();
            }
        });

        // Only margin (width) changes matter here: when an adjusted column edge is dragged, the
        // computed table's columns are resized to match.
        _adjTableColumnListener = new TableColumnModelListener() {

            public void columnSelectionChanged(ListSelectionEvent e)
            {
            }

            public void columnRemoved(TableColumnModelEvent e)
            {
            }

            public void columnMoved(TableColumnModelEvent e)
            {
            }

            public void columnMarginChanged(ChangeEvent e)
            {
                // Skipped while the computed table is the source, so copying its change back does
                // not start a second pass.
                if (_computedTableResized)
                {
                    return;
                }
                _adjustedTableResizing = true;
                updateTableColumnWidths();
                _adjustedTableResizing = false;
            }

            public void columnAdded(TableColumnModelEvent e)
            {
            }
        };
        _adjustedTable.getColumnModel().addColumnModelListener(_adjTableColumnListener);

        _adjustedTable.getTableHeader().addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent e)
            {
                updateTableColumnWidths();
            }

            public void componentResized(ComponentEvent e)
            {
                updateTableColumnWidths();
            }
        });

    }

    /**
     * Copies column widths between the tables so that duration columns line up vertically. The
     * adjusted table is normally the source. Only when _computedTableResized is set does the
     * computed label column set the adjusted label column's minimum, current and preferred widths.
     */
    protected void updateTableColumnWidths()
    {
        TableColumnModel atcm = _adjustedTable.getColumnModel();
        int atcmNumCols = atcm.getColumnCount();
        TableColumnModel ctcm = _computedTable.getColumnModel();

        if (_computedTableResized)
        {
            int width = ctcm.getColumn(0).getWidth();
            if (!widthsEqual(atcm.getColumn(1).getWidth(), width))
            {
                
                atcm.getColumn(1).setMinWidth(width);
                atcm.getColumn(1).setWidth(width);
                atcm.getColumn(1).setPreferredWidth(width);
            }
        }
        else
        {
            // The computed label column sits above both the checkbox and label columns of the
            // adjusted table, so it gets their widths plus one column margin. Example: 45 + 65
            // with a margin of 1 gives 111.
            int width = atcm.getColumn(0).getWidth();
            width += atcm.getColumn(1).getWidth();
            width += atcm.getColumnMargin();

            // Widths are set only when they differ, so repeated resize and margin events do not
            // apply the same width again.
            if (!widthsEqual(ctcm.getColumn(0).getWidth(), width))
            {
                ctcm.getColumn(0).setWidth(width);
                ctcm.getColumn(0).setPreferredWidth(width);
            }

            // the first computed table column spans the first two adjusted table columns,
            // so each duration column in the computed table is offset by one
            for (int i=2; i<atcmNumCols; i++)
            {
                int widthdDurationColumns = atcm.getColumn(i).getWidth();

                if (!widthsEqual(ctcm.getColumn(i - 1).getWidth(), widthdDurationColumns))
                {
                    ctcm.getColumn(i - 1).setWidth(widthdDurationColumns);
                    ctcm.getColumn(i - 1).setPreferredWidth(widthdDurationColumns);
                }
            }
        }
    }

    private boolean widthsEqual(int width, int width2)
    {
        if (width == width2)
        {
            return true;
        }

        return false;
    }

    /**
     * Rebuilds the plot from scratch on each call: a new layout with one viewport, axis labels
     * from the combos, the sample curve, and the adjusted curve when getAdjustedPairedValues
     * yields one.
     */
    public void updatePlot()
    {
        _adjustedTable.commitEdit(true); // pick up pending edits before plotting

        // The new layout is kept in _plotLayout so the popup plot shows the same curves.
        PlotLayout layout = _plotLayout = new PlotLayout();
        layout.setHasToolbar(false);
        layout.setHasLegend(false);

        ViewportLayout vlayout = layout.addViewport();

        vlayout.setAxisLabel("X1", (String) _xAxisParamCombo.getSelectedItem());
        vlayout.setAxisLabel("Y1", (String) _yAxisParamCombo.getSelectedItem());

        PairedValues pv = getComputedPairedValues();
        // Computed values are null only when a combo has no recognised selection; the plot is then
        // shown empty with just its axis labels.
        if (pv == null)
        {
            _plotPanel.buildComponents(layout);
            return;
        }
        PairedValues adjPv = getAdjustedPairedValues();
        SimplePairedValuesData data = new SimplePairedValuesData(false);
        data.setData(pv);
        data.setName(pv.getCurveLabel());
        // Both curves go on Y1; the sample curve uses the black style.
        vlayout.addCurve("Y1", data, _lineProps);

        if (adjPv != null)
        {
            SimplePairedValuesData adjdata = new SimplePairedValuesData(false);
            adjdata.setData(adjPv);
            // The adjusted curve is named with the adjusted-statistics header followed by the same
            // axis-pair label as the sample curve.
            adjdata.setName(SSPI18n.getI18n("VDA.Analytical.StatsPanel.Header.AdjuStats").getText()
                + " " + pv.getCurveLabel());
            vlayout.addCurve("Y1", adjdata, _lineProps2);
        }
        
        _plotPanel.buildComponents(layout);
        
        // Applied after the components are built, so the overridden setDisplayUnitsSystem resets
        // the data limits for the new curves.
        _plotPanel.setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());
    }

    /**
     * Builds the sample statistics curve as one point per duration column. Both axis arrays come
     * from the computed table, so both have the column count minus one entries.
     */
    private PairedValues getComputedPairedValues()
    {
        PairedValues pv = new PairedValues();
        pv.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());

        double[] xvalues = null;
        // A statistic axis takes the parameter id derived from the statistics' units; a duration
        // axis gets -1 instead.
        int xParamId = _newModel.getParameterId();
        
        switch (_xAxisParamCombo.getSelectedIndex())
        {
        case 0:
            xParamId = -1;
            xvalues = getDurationValues();
            break;
        case 1:
            xvalues = getMeanValues();
            break;
        case 2:
            xvalues = getStdDevValues();
            break;
        // Skew on this axis is the adopted skew in row 3, not the station skew.
        case 3:
            xvalues = getSkewValues();
            break;
        }
        double[] yvalues = null;
        int yParamId = _newModel.getParameterId();
        switch (_yAxisParamCombo.getSelectedIndex())
        {
        case 0:
            yParamId = -1;
            yvalues = getDurationValues();
            break;
        case 1:
            yvalues = getMeanValues();
            break;
        case 2:
            yvalues = getStdDevValues();
            break;
        case 3:
            yvalues = getSkewValues();
            break;
        }

        if (xvalues == null || yvalues == null)
        {
            return null;
        }

        pv.setCurveLabel(
            _xAxisParamCombo.getSelectedItem() + " " 
            + _yAxisParamCombo.getSelectedItem());

        // Example: X Duration and Y Mean with durations 1, 3 and 7 give the pairs (1, mean at 1),
        // (3, mean at 3) and (7, mean at 7).
        for (int i=0;i<xvalues.length; i++)
            pv.addPair(xvalues[i], yvalues[i]);

        pv.setParamXId(xParamId);
        pv.setParamYId(yParamId);
        
        return pv;
    }

    /**
     * Builds the adjusted curve from the adjusted table. The combo index minus one is the adjusted
     * row (mean 0, standard deviation 1, skew 2), and duration maps to -1. A statistic axis gets
     * values only when that row's use checkbox is checked; otherwise the method returns null and
     * no adjusted curve is drawn.
     */
    private PairedValues getAdjustedPairedValues()
    {
        int xrow = _xAxisParamCombo.getSelectedIndex() - 1;
        int yrow = _yAxisParamCombo.getSelectedIndex() - 1;
        new ArrayList<Double>(3);

        double[] xvalues = null;
        double[] yvalues = null;

        AdjustedStatsTableModel model = (AdjustedStatsTableModel) _adjustedTable.getModel();
        for (int i = 0; i < 3; i++)
        {
            if (model.isRowSelected(i))
            {
                // Because of the else-if below, when both combos pick the same statistic only the
                // X values are filled, Y stays null and no adjusted curve results.
                if (i == xrow)
                {
                    switch (i)
                    {
                    case 0:
                        xvalues = getAdjustedMeanValues();
                        break;
                    case 1:
                        xvalues = getAdjustedStdDevValues();
                        break;
                    case 2:
                        xvalues = getAdjustedSkewValues();
                        break;
                    }
                }
                else if (i == yrow)
                {
                    switch (i)
                    {
                    case 0:
                        yvalues = getAdjustedMeanValues();
                        break;
                    case 1:
                        yvalues = getAdjustedStdDevValues();
                        break;
                    case 2:
                        yvalues = getAdjustedSkewValues();
                    }
                }
            }
        }

        // A duration axis is filled from the computed table's headers whatever the checkboxes say.
        if (xrow == -1)
            xvalues = getDurationValues();

        if (yrow == -1)
            yvalues = getDurationValues();

        // Example: X Duration and Y Standard deviation with row 1 unchecked leave yvalues null, so
        // null is returned.
        if (yvalues == null || xvalues == null)
            return null;

        else
        {
            PairedValues pv = new PairedValues();

            for (int i=0;i<xvalues.length; i++)
                pv.addPair(xvalues[i], yvalues[i]);
            
            pv.init();

            return pv;
        }

    }

    private double[] getAdjustedMeanValues()
    {
        return getAdjustedValues(0);
    }

    private double[] getAdjustedStdDevValues()
    {
        return getAdjustedValues(1);
    }

    private double[] getAdjustedSkewValues()
    {
        return getAdjustedValues(2);
    }

    /**
     * Reads one adjusted row across the duration columns, starting at column 2 after the checkbox
     * and label columns, and parses each stored cell to a double.
     */
    private double[] getAdjustedValues(int row)
    {
        int cnt = _adjustedTable.getColumnCount();
        double[] values = new double[cnt-2];
        AdjustedStatsTableModel model = (AdjustedStatsTableModel) _adjustedTable.getModel();
        for (int i=2; i<cnt; i++)
        {
            values[i-2] = model.getValue(row, i);
        }
        return values;
    }

    /**
     * Durations are read back by parsing the computed table's column headers, which are set to the
     * duration numbers; column 0 is the label column and is skipped.
     */
    private double[] getDurationValues()
    {
        double[] values = new double[_computedTable.getColumnCount()-1];

        TableColumnModel tcm = _computedTable.getColumnModel();
        for (int i=1; i<tcm.getColumnCount(); i++)
        {
            TableColumn tc = tcm.getColumn(i);
            values[i-1] = RMAIO.parseDouble(tc.getHeaderValue()); 
        }

        return values;
    }

    private double[] getMeanValues()
    {
        return getValues(0);
    }

    /**
     * Reads one computed-table row from column 1 onward; with no statistics loaded, every entry is
     * negative infinity from SampleStatsTableModel.getValue.
     */
    private double[] getValues(int row)
    {
        int cnt = _computedTable.getColumnCount();
        double[] values = new double[cnt-1];

        SampleStatsTableModel model = (SampleStatsTableModel) _computedTable.getModel();

        for (int i=1; i<cnt; i++)
            values[i-1] = model.getValue(row, i); 

        return values;
    }

    private double[] getStdDevValues()
    {
        return getValues(1);
    }

    private double[] getSkewValues()
    {
        return getValues(3);
    }

    protected String getHelpIDString()
    {
        return SSPI18n.getI18n("VDA.Analytical.StatisticsPanel.HelpID").getText();
    }

    /**
     * Loads the analysis's stored user statistics into the adjusted table, ignoring objects that
     * are not an analysis. The listener is removed before it is added, so repeated calls leave a
     * single registration.
     */
    public void fillPanel(NamedType dobj)
    {
        if (!(dobj instanceof VolumeFrequencyAnalysis))
        {
            return;
        }
        Browser.getBrowserFrame().getCurrentProject();
        _resultsDisplay = ResultsDisplay.getInstance();
        _resultsDisplay.removeResultsDisplayListener(this);
        _resultsDisplay.addResultsDisplayListener(this);
        _analysis = (VolumeFrequencyAnalysis) dobj;

        VolumeDurationAnalysisInput input = _analysis.getVolumnDurationAnalysisInput();
        Map<Integer, UserStatistics> map = input.getUserStatisticMap();

        AdjustedStatsTableModel adjModel = (AdjustedStatsTableModel) _adjustedTable.getModel();
        // Each duration column is matched to a map key through its header; durations with no
        // stored statistics leave their column unchanged.
        for (int c=2; c<adjModel.getColumnCount(); c++)
        {
            Integer duration = new Integer(adjModel.getDurationAt(c));
            UserStatistics stats = map.get(duration);

            if (stats != null)
            {
                for (int r=0; r<adjModel.getRowCount(); r++)
                {
                    switch (r)
                    {
                    case 0:
                    {
                        double value = stats.getMean();
                        // Invalid stored values are not written, so the cell keeps whatever it
                        // already held.
                        if (RMAConst.isValidValue(value))
                        {
                            adjModel.setValueAt(value, r, c);
                        }

                        // Checkboxes are only ever turned on here; a row whose use flag is off
                        // keeps its current checkbox state.
                        if (stats.useMean()) 
                        {
                            adjModel.setValueAt(Boolean.TRUE, r, 0);
                        }
                        break;
                    }
                    case 1:
                    {
                        double value = stats.getStandardDeviation();
                        if (RMAConst.isValidValue(value))
                        {
                            adjModel.setValueAt(value, r, c);
                        }

                        if (stats.useStandardDeviation()) 
                        {
                            adjModel.setValueAt(Boolean.TRUE, r, 0);
                        }
                        break;
                    }
                    case 2:
                    {
                        double value = stats.getSkew();
                        if (RMAConst.isValidValue(value))
                        {
                            adjModel.setValueAt(value, r, c);
                        }

                        if (stats.useSkew()) 
                        {
                            adjModel.setValueAt(Boolean.TRUE, r, 0);
                        }
                        break;
                    }
                    }
                }
            }
        }

        // The parent enables the statistics tab only when the analysis already has a result.
        enableTab(isPreviouslyComputed());
    }

    private boolean isPreviouslyComputed()
    {
        if (_analysis.getResult() == null)
            return false;

        return true;
    }

    private void enableTab(boolean isEnabled)
    {
        _parent.updateStatisticsTabEnabled(isEnabled);
    }

    public String getTabname()
    {
        return _tabname;
    }

    /**
     * Writes the adjusted table back to the analysis input as a new map keyed by duration,
     * replacing the previous map. It falls back to the filled analysis when dobj is not one, does
     * nothing when there is neither, and always reports success.
     */
    public boolean savePanel(NamedType dobj)
    {
        VolumeFrequencyAnalysis gfa;
        if (dobj instanceof VolumeFrequencyAnalysis)
        {
            gfa = (VolumeFrequencyAnalysis) dobj;
        }
        else
        {
            gfa = _analysis;
        }

        if (gfa == null)
        {
            return true;
        }

        // Commits any cell still being edited so its value is read below.
        _adjustedTable.commitEdit(true);
        

        VolumeDurationAnalysisInput input = gfa.getVolumnDurationAnalysisInput();
        Map<Integer, UserStatistics> map = new HashMap<Integer, UserStatistics>();
        map.clear();
        
        AdjustedStatsTableModel adjModel = (AdjustedStatsTableModel) _adjustedTable.getModel();
        boolean valueSet = false;
        for (int c=2; c<adjModel.getColumnCount(); c++)
        {
            UserStatistics stats = new UserStatistics();
            // valueSet is reset for each column, so only durations with at least one valid value
            // get an entry.
            valueSet = false;
            for (int r=0; r < adjModel.getRowCount(); r++)
            {
                double value = adjModel.getValue(r, c);
                // Cells that do not parse to a valid value are left unset in the statistics
                // object.
                if (RMAConst.isValidValue(value))
                {
                    switch (r)
                    {
                    case 0:
                        stats.setMean(value);
                        stats.setUseMean(adjModel.isRowSelected(r));
                        valueSet = true;
                        break;
                    case 1:
                        stats.setStandardDeviation(value);
                        stats.setUseStandardDeviation(adjModel.isRowSelected(r));
                        valueSet = true;
                        break;
                    case 2:
                        stats.setSkew(value);
                        valueSet = true;
                        // Skew's use flag follows the checkbox only while the skew checkbox is
                        // editable, that is, for the Pearson III distributions; otherwise it is
                        // stored as off even when checked.
                        if (adjModel.isCellEditable(2, 0))
                            stats.setUseSkew(adjModel.isRowSelected(r));
                        else
                            stats.setUseSkew(false);
                        break;
                    }

                }
            }
            // Example: with durations 1 and 3 and only a mean entered under 3, the map gets a
            // single entry, for 3.
            if (valueSet)
            {
                Integer i = new Integer(adjModel.getDurationAt(c));
                map.put(i, stats);
            }
        }

        input.setUserStatisticMap(map);
        // Saving changes the analysis, so the out-of-date label is checked again.
        checkOutOfDate();
        
        return true;
    }

    public void setLogTransform(boolean logTransOn)
    {
        _logInfoPanel.setLogTransform(logTransOn);
    }
    
    public void setDistribution(String distributionString, DistributionType distributionType)
    {
        _logInfoPanel.setDistribution(distributionString);
        // The stored type decides whether the adjusted skew row is editable and takes effect at
        // the next edit check.
        _distributionType = distributionType;
    }

    /**
     * Rebuilds both tables for a new result. New models replace the old ones, so the adjusted
     * table starts empty and is refilled from the analysis's saved user statistics; edits that
     * were not saved are not carried over. A null result leaves both tables cleared.
     */
    public void fillPanel(DurationAnalysisResult result)
    {
        _computedTable.clearCells();
        _adjustedTable.clearCells();
        
        _results = result;
        
        if (result == null)
        {
            return;
        }


        // Headers follow the order of the result's duration data sets, and the statistics list
        // keeps that order, so computed column i+1 reads data set i.
        List<DurationDataSet> durationDataList = result.getDurationData();
        int cnt = durationDataList.size();
        SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
        
        String dssFile = proj.getStudyDssFile();
        new DSSIdentifier(dssFile);

        // first column in adjusted stats table takes up width of two columns in FP table
        String[] headers1 = new String[cnt+1];
        String[] headers2 = new String[cnt+2]; 

        headers1[0] = SSPI18n.getI18n("VDA.Analytical.StatsPanel.Header.SampleStats")
            .getText();

        headers2[0] = SSPI18n.getI18n("VDA.Analytical.StatsPanel.Header.Empty").getText();
        headers2[1] = SSPI18n.getI18n("VDA.Analytical.StatsPanel.Header.AdjuStats").getText();

        List<SampleStatistics> ssList = new ArrayList<SampleStatistics>();
        for (int i=0; i<cnt; i++)
        {
            DurationDataSet dataSet = durationDataList.get(i);
            int duration = dataSet.getDuration();
            String s = String.valueOf(duration);

            headers2[i+2] = s;
            headers1[i+1] = s;

            SampleStatistics ss = dataSet.getSampleStatistics();
            ssList.add(ss);
        }


        _newModel = new SampleStatsTableModel(headers1, ssList);
        
        _computedTable.setModel(_newModel);

        AdjustedStatsTableModel adjNewModel =
        new AdjustedStatsTableModel(headers2);
    
        _adjustedTable.setModel(adjNewModel);
        _adjustedTable.setCheckBoxCellEditor(0);
        _adjustedTable.setDoubleCellEditor(2, headers2.length);
        // set multi-line table header renderer
        _adjustedTable.setMlHeaderRenderer();
        
        _computedTable.setDoubleCellEditor(1, headers1.length);
        // set multi-line table header renderer
        _computedTable.setMlHeaderRenderer();
        
        // column widths are applied later on the event queue, after the
        // table has been laid out
        
        int width = _adjustedTable.getWidth();
        // Both fixed columns, 45 and 65, are taken off the table width before splitting.
        // Example: an 800-pixel table with three durations gives
        // (800 - 45 - 65) / 3 = 230 per duration column.
        int colCnt = _adjustedTable.getColumnCount();
        int[] colWidths = new int[colCnt];
        
        // the checkbox and row header columns have fixed widths,
        // the remaining width is split among the duration columns
        colWidths[0] = 45;
        colWidths[1] = 65;
        width -= 45 + 65;
        // With no duration data sets colCnt - 2 is zero and no duration column width is
        // computed.
        int colWidth = (colCnt > 2) ? width / (colCnt-2) : 0;
        for (int i=2;i<colCnt;i++)
        {
            colWidths[i] = colWidth;
        }
        
        // Reloads the saved adjusted values into the fresh adjusted model before they are plotted.
        if (_analysis != null)
        {
            fillPanel(_analysis);
        }
        
        updatePlot();
        
        
        
        // colWidths was worked out from the table width at the time of this call and is applied
        // only when the queued runnable runs.
        class SetColumnWidthRunnable implements Runnable
        {
            public void run()
            {
                _adjustedTable.setColumnWidths(colWidths);
                _adjustedTable.revalidate();
            }
        }
        
        EventQueue.invokeLater(new SetColumnWidthRunnable());
        
        // Compares this result's compute time with the latest modification times.
        checkOutOfDate();
    }
    

    
    /**
     * Read-only model for the computed table. Column 0 holds the row labels, column c holds the
     * statistics of data set c-1, and the rows are mean, standard deviation, station skew and
     * adopted skew.
     */
    private class SampleStatsTableModel extends AbstractRmaTableModel
    {
        private List<SampleStatistics> _stats = new ArrayList<SampleStatistics>();
        /**
         * One shared ParamDouble is filled for each cell in getValueAt and returned as a clone, so
         * a returned cell is not the instance the next call reuses.
         */
        private ParamDouble _paramDouble;
        private Parameter _param;
        
        SampleStatsTableModel(String[] headers, List<SampleStatistics> stats)
        {
            m_columnNames = headers;
            if (stats != null)
                _stats.addAll(stats);
            _paramDouble = new ParamDouble();
            _paramDouble.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
        }
        
        /**
         * Looks up the parameter from the first data set's units string, caches it and also tags
         * the shared ParamDouble. Returns -1 when there are no statistics or the units match no
         * parameter; in that second case the lookup runs again on the next call.
         */
        public int getParameterId()
        {
            if (_param == null && _stats.size() > 0)
            {
                SampleStatistics ss = _stats.get(0);
                _param = Parameter.getParameterForUnitsString(ss.getUnits());
                if (_param != null)
                {
                    _paramDouble.setParameterId(_param.getParameterId());
                    return _param.getParameterId();
                }
            }
            if (_param == null)
                return -1;
            return _param.getParameterId();
            
        }
        
        /**
         * Raw numeric value for plotting; the label column, an empty model and unknown rows give
         * negative infinity.
         */
        public double getValue(int row, int col)
        {
            if (col == 0)
                return Double.NEGATIVE_INFINITY;
            
            if (_stats.size() == 0)
                return Double.NEGATIVE_INFINITY;
            
            int newCol = col - 1;
            SampleStatistics ss = _stats.get(newCol);
            switch (row)
            {
                case 0: return ss.getMean();
                case 1: return ss.getStandardDeviation();
                case 2: return ss.getStationSkew();
                case 3: return ss.getAdoptedSkew();
                default: return Double.NEGATIVE_INFINITY;
            }
        }
        
        public int getRowCount()
        {
            return 4;
        }
        
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }
        public Object getValueAt(int row, int col)
        {
            if(col == 0)
            {
                return _sampleColHeader[row];
            }
            
            if (_stats.size() == 0)
                return null;
            
            int newCol = col - 1;
            SampleStatistics ss = _stats.get(newCol);
            // Makes sure the ParamDouble carries the parameter before values are formatted.
            if (_param == null)
                getParameterId();
            // Precision comes from the results display's setting for key -1, falling back to 3
            // when that returns -1.
            int precision = _resultsDisplay.getPrecisionForParam(-1);
            if (precision == -1)
                precision = 3;
            try
            {
                switch (row)
                {
                    case 0: 
                        _paramDouble.setValue(ss.getMean());
                        _paramDouble.setPrecision(precision);
                        return _paramDouble.clone();
                    case 1: 
                        _paramDouble.setValue(ss.getStandardDeviation());
                        _paramDouble.setPrecision(precision);
                        return _paramDouble.clone();
                    case 2: 
                        _paramDouble.setValue(ss.getStationSkew());
                        _paramDouble.setPrecision(precision);
                        return _paramDouble.clone();
                    case 3: 
                        _paramDouble.setValue(ss.getAdoptedSkew());
                        _paramDouble.setPrecision(precision);
                        return _paramDouble.clone();
                    default: return null;
                }
            }
            catch (Exception e)
            {
                // Any failure while formatting shows a blank cell instead of propagating the
                // exception.
                return null;
            }
        }
    }
    
       
    /**
     * Editable model for the adjusted table with three rows: mean, standard deviation and skew.
     * Column 0 is the row's use checkbox, held in _selected; column 1 is the row label; columns
     * from 2 on hold the per-duration values as entered, in _data.
     */
    private class AdjustedStatsTableModel extends AbstractRmaTableModel
    {
        List<List> _data = new ArrayList<List>(3);
        boolean[] _selected = new boolean[3];
    
        AdjustedStatsTableModel(String[] headers)
        {
            m_columnNames = headers;
            // Each row list gets one slot per header (colCnt + 1 entries), so column indexes map
            // directly; slots 0 and 1 are stored but getValueAt never reads them.
            int colCnt = m_columnNames.length-1;
            for (int i=0; i<getRowCount(); i++)
            {
                List row = new ArrayList(colCnt);
                for (int j=0; j<=colCnt ; j++)
                {
                    row.add("");
                }
                _data.add(row);
            }
        }
        
        /**
         * Returns the duration a column stands for by parsing its header; the checkbox column, the
         * label column and out-of-range columns give -1.
         */
        public int getDurationAt(int c)
        {
            if (c < 2 || c >= m_columnNames.length)
            {
                return -1;
            }
            return RMAIO.parseInt(m_columnNames[c]);
        }
    
        /**
         * Example: selections true, false, true give [0, 2].
         */
        public int[] getSelectedRows()
        {
            int cnt = 0;
            for (int i=0; i<_selected.length; i++)
            {
                if (_selected[i]) cnt++;
            }
            int[] selected = new int[cnt];
            int idx = 0;
            for (int i=0; i<_selected.length; i++)
            {
                if (_selected[i]) selected[idx++] = i;
            }
            
            return selected;
        }
        
        /**
         * Parses the stored cell object to a double; out-of-range rows or columns give negative
         * infinity.
         */
        public double getValue(int row, int col)
        {
            if (row < 0 || row >= getRowCount())
            {
                return Double.NEGATIVE_INFINITY;
            }
            List rowData = _data.get(row);
            if (col >= rowData.size())
            {
                return Double.NEGATIVE_INFINITY;
            }
            return RMAIO.parseDouble(rowData.get(col));
        }
        
        public boolean isRowSelected(int i)
        {
            if (i<0 || i >= getRowCount())
            {
                return false;
            }
            return _selected[i];
        }
    
        public int getRowCount()
        {
            return 3;
        }
    
        /**
         * A row's value cells are editable only while that row's checkbox is checked.
         */
        public boolean isCellEditable(int row, int col)
        {
            // the row header column is not editable
            if (col == 1)
                return false;
    
            if (row == 2)
            {
                // Skew is only editable for the Pearson III distributions
                if (_distributionType.equals(DistributionType.PEARSON3) ||
                    _distributionType.equals(DistributionType.PEARSON317C))
                {
                    if (col == 0)
                        return true;
                    else
                        return _selected[row];
                }
                
                else
                    return false;
              
            }
    
            if (col == 0)
                return true;
    
            return _selected[row];
        }
    
        public Object getValueAt(int row, int col)
        {
            if (col == 0)
            {
                return _selected[row];
            }
    
            if (col == 1)
            {
                return _adjustColHeader[row];
            }
    
            if (row >= getRowCount())
            {
                return null;
            }
            List rowData = _data.get(row);
            if (col >= rowData.size())
            {
                return null;
            }
    
            return rowData.get(col);
        }
    
        public void setValueAt(Object value, int row, int col)
        {
            // Column 0 updates the checkbox flag and repaints, so the row's editability shows at
            // once; the value then also goes into slot 0 of the row list and a cell update fires.
            if (col == 0)
            {
                _selected[row] = Boolean.parseBoolean(value.toString());
                _adjustedTable.repaint();
            }
    
            if (col == 1)
            {
                return;
            }
    
            if (row >= getRowCount())
            {
                return;
            }
            
            List rowData = _data.get(row);
            if (col >= rowData.size())
            {
                return;
            }
            rowData.set(col, value);
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * A full data change makes getValueAt run again for every cell, which picks up the new
     * precision.
     */
    public void resultsPrecisionChanged(ResultsPrecision obj)
    {
        ((AbstractRmaTableModel)_adjustedTable.getModel()).fireTableDataChanged();
        ((AbstractRmaTableModel)_computedTable.getModel()).fireTableDataChanged();
        
    }

    /**
     * Shows the out-of-date label when the analysis or its DSS data changed after the result was
     * computed. The later of the two modification times is used, and a DSS time of -1 is ignored.
     * Example: analysis changed at 100, DSS data at 150 and result computed at 120 give 150 > 120,
     * so the label shows.
     */
    protected void checkOutOfDate()
    {
        if (_analysis == null || _results == null || _results.getAnalysis() == null)
        {
            _outofDateLabel.setVisible(false);
            return;
        }
        long modTime = _analysis.getLastModifiedTime();
        Data data = _parent.getEditor().getDataSet();
        if (data != null)
        {
            long dataModTime = data.getDssLastModifiedTime();
            if (dataModTime != -1 && dataModTime > modTime)
            {
                modTime = dataModTime;
            }
            
        }
         
        long compTime = ((VolumeDurationAnalysis)_results.getAnalysis()).getComputeTime();
        _outofDateLabel.setVisible(modTime  > compTime);
                                 
    }

}
