/*
 * A Swing panel for editing perception thresholds in a frequency analysis, with a plot beside two
 * tables. The upper table holds year ranges with low and high flow thresholds, and the lower table
 * holds one row per year with peak, low, high and data type. Loading goes through fillPanel,
 * setData or setModelTimeSeriesContainer under the _fillingPanel guard. Any table edit only marks
 * the plot out of date, and refreshPlotAction later rebuilds it on the event thread from
 * getPlotLayout. Selecting a table row highlights its glyphs, and clicking the plot selects the
 * matching row. _waterYearStart decides how a year maps to dates throughout, and savePanel writes
 * both tables back into the PerceptionThresholdAnalysis given to fillPanel.
 */
package hec2.ssp.ui;

import com.google.common.flogger.FluentLogger;
import com.google.common.flogger.StackSize;
import com.rma.model.Project;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.geometry.Scale;
import hec.geometry.WorldPt;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dGlyphDrawProp;
import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.TimeSeriesGlyph;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.EmaDataType;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.sample.Event;
import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataValues;
import hec2.ssp.model.FlowRangePoint;
import hec2.ssp.model.FlowRangePoints;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.PerceptionThresholdAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class PerceptionThresholdsPanel extends AbstractHelpPanel implements ResultsDisplayListener
{
    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
  /**
   * Parameter id the constructor hands to setParameter, so the flow-ranges model starts out with
   * the flow parameter.
   */
  private static final int DEFAULT_PARAMID = Parameter.PARAMID_FLOW;


    /**
     * Tab title; when the constructor receives null, buildControls replaces it with the localized
     * panel name.
     */
    private String _tabName;

    private RmaJTable _thresholdsTable;
    private RmaJTable _flowRangesTable;
    private SspG2dPanel _plotPanel;
    /**
     * Owning editor; it supplies the selected data, the pop-up plot's window title, and the
     * options panel used by fillDataFromOptionsPanel.
     */
    private AbstractFrequencyEditor _parentEditor;
    /**
     * Row 0 of this model is the bounding "Total Record" row that setInitialPerceptionThreshold
     * fills; plotting and plot-click handling start at row 1.
     */
    private ThresholdsTableModel _thresholdsModel;

    static
    {
        // Maps the FlowRangePoints data class to FlowRangePointsGlyph, so the FlowRangePoints
        // curve added by addDataTable becomes a glyph of the type that findGlyphObject and
        // highlightFlowRange look for.
        G2dGlyphFactory.addMapping(FlowRangePoints.class.getName(), FlowRangePointsGlyph.class.getName());
    }

    private JButton _refreshPlotButton;
    private FlowRangesTableModel _flowRangesTableModel;
    /**
     * The analysis last passed to fillPanel; it stays null when fillPanel got another type, and
     * then savePanel stores nothing.
     */
    private PerceptionThresholdAnalysis _ffa;
    /**
     * Defaults to 1 October; an October start maps water year Y to 1 Oct Y-1 through 30 Sep Y,
     * while a January start maps it to calendar year Y.
     */
    private MonthDay _waterYearStart = MonthDay.of(WATER_YEAR_START_MONTH, WATER_YEAR_START_DAY);
    private RmaJDecimalField _lowThresholdEditor;
    private RmaJDecimalField _highThresholdEditor;
    private DateFilter _dateFilter;
    /**
     * Columns 0 to 3 are marked unsortable below; setAbsoluteStartEndDates re-sorts it after
     * changing the date filter.
     */
    private TableRowSorter _dataTablesorter;
    private JButton _applyThresholdsBtn;
    /**
     * True during bulk loads; a queued refreshPlotAction returns without rebuilding while it is
     * set.
     */
    private boolean _fillingPanel;
    private JMenuItem _sortStartYearsMenu;
    /**
     * True while the panel itself writes flow-range cells, so callers can tell these writes from
     * user edits through isUpdatingFlowTableFromData.
     */
    private boolean _updatingFlowTableFromData;
  private boolean _shouldReexportIfHasNoData = true;
  private Data _data;
  /**
   * Created in addListeners and added to the first viewport each time refreshPlotAction rebuilds
   * the plot, because every rebuild makes new viewports.
   */
  private MouseAdapter _mouseListener;
  /**
   * Made visible by setOutOfDate and hidden again when a refresh runs.
   */
  private JLabel _outofDateLabel;

  /**
   * Text that threshold cells and SspJDecimalField use for an infinite threshold; the field shows
   * it as empty text but reports it back.
   */
  public static final String INF = "inf";
  /**
   * Pads years to at least four digits so HecTime date strings parse, e.g. 850 becomes "0850" and
   * -5 becomes "-0005".
   */
  private static final NumberFormat HECTIME_YEAR_FORMAT = new DecimalFormat("######0000;-######0000");
  private static Color CLR = new Color(255,198,198);// pale redish color
  public static final double EMPTY_VALUE = -901.01;
  /**
   * Marker that getTimeSeries puts in supplementalInfo when both thresholds of a row read "inf";
   * refreshPlotAction searches the plotted data for it.
   */
  private static final String ZERO_TO_INF = "0toINF;";

  private static final int WATER_YEAR_START_MONTH = 10;
  private static final int WATER_YEAR_START_DAY = 1;

    /**
     * Marks an unset start or end year in a threshold row; getThresholds drops rows that carry it,
     * and setInitialPerceptionThreshold fills row 0 only while both years have it.
     */
    public static final int EMPTY_YEAR = Integer.MIN_VALUE;
    public static final int MAX_YEAR = 10000;

    /**
     * Uses the default localized tab name by passing null on.
     */
    public PerceptionThresholdsPanel(AbstractFrequencyEditor editorParent)
  {
    this(editorParent, null);
  }
    /**
     * Order matters: buildControls creates the buttons, tables and models that addListeners and
     * setParameter use.
     */
    public PerceptionThresholdsPanel(AbstractFrequencyEditor parent, String tabName)
    {
        super(new GridBagLayout());

        _parentEditor = parent;
        _tabName = tabName;

        buildControls();
        addListeners();

    setParameter(DEFAULT_PARAMID);
    }

    /**
     * Builds a left column (label, thresholds table, apply button, flow-ranges table) and a right
     * column (out-of-date label, plot, refresh button), and sets cell editors and pop-up actions;
     * listeners are added separately in addListeners.
     */
    protected void buildControls()
    {
        if (_tabName == null)
            _tabName = SSPI18n.getI18n("PercepThresholdPanel.Name").getText();

        JPanel leftPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        add(leftPanel, gbc);

        // REMAINDER ends the grid row, so the right panel sits beside the left panel.
        JPanel rightPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        add(rightPanel, gbc);

        // First row built

        JLabel label = SSPI18n.getI18n("PercepThresholdPanel.Label.FirstRow").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        leftPanel.add(label, gbc);

        // Threshold Table

        String[] headers = new String[5];
        headers[0] = SSPI18n.getI18n("PercepThresholdPanel.ThresholdTable.StartYear").getText();
        headers[1] = SSPI18n.getI18n("PercepThresholdPanel.ThresholdTable.EndYear").getText();
        headers[2] = SSPI18n.getI18n("PercepThresholdPanel.ThresholdTable.LowThreshold").getText();
        headers[3] = SSPI18n.getI18n("PercepThresholdPanel.ThresholdTable.HighThreshold").getText();
        headers[4] = SSPI18n.getI18n("PercepThresholdPanel.ThresholdTable.Comments").getText();

        // Five columns: start year, end year, low threshold, high threshold and comments.
        _thresholdsTable = new RmaJTable(this, headers) {

            @Override
            public Dimension getPreferredScrollableViewportSize()
            {
                // Show 4 rows by default
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = (getRowHeight()*4); 

                return d;
            }

            @Override
            public void clearCells()
            {
                // Clearing runs under setFillingPanel, so it is not recorded as a user
                // modification and a plot refresh queued meanwhile does nothing.
                setFillingPanel(true);
                super.clearCells();
                setFillingPanel(false);
            }
            protected RmaJDecimalField createDecimalField(int col, int precision)
            {
                // SspJDecimalField lets a cell that holds "inf" edit as empty text and still read
                // back as "inf" until numeric text is typed.
                RmaJDecimalField df = new SspJDecimalField(0, 5);
                df.setPrecision(precision);
                df.setHorizontalAlignment(RmaJDecimalField.RIGHT);
                df.addMouseListener(this);
                
                return df;
            }
        };
        _thresholdsModel = new ThresholdsTableModel(this, headers);
        _thresholdsTable.setModel(_thresholdsModel);
        // Integer editors serve the year columns and double editors serve the threshold columns.
        _thresholdsTable.setIntegerCellEditor(0);
        _thresholdsTable.setIntegerCellEditor(1);
        // These two editors receive infAction below, and the same fields are then reassigned to
        // the flow-ranges editors, so the attachment has to stay above that reassignment.
        _lowThresholdEditor = _thresholdsTable.setDoubleCellEditor(2);
        _highThresholdEditor = _thresholdsTable.setDoubleCellEditor(3);
        // Marks the bounding row 0; addThresholdsTable colours each band with its row background,
        // starting at row 1.
        _thresholdsTable.setRowBackground(0, Color.GREEN);
        _sortStartYearsMenu = SSPI18n.getI18n("PercepThresholdPanel.Menu.SortByStartYear").createMenuItem();
        // The action for this pop-up item is added in addListeners and sorts the model by start
        // year.
        _thresholdsTable.addPopupItem(_sortStartYearsMenu, 0);
        _thresholdsTable.removePopupMenuSumOptions();
        _thresholdsTable.removePopuMenuFillOptions();
        _thresholdsTable.setUnitsHeaderRenderer(true);

        TableColumnModel cm = _thresholdsTable.getColumnModel();
        GroupableTableHeader header = new GroupableTableHeader(cm);
        _thresholdsTable.setTableHeader(header);
        
        // Create a column group for threshold table
        ColumnGroup cg1 = new ColumnGroup(SSPI18n.getI18n("PercepThresholdPanel.ThresholdTable.Title").getText());
        cg1.add(cm.getColumn(0));
        cg1.add(cm.getColumn(1));
        cg1.add(cm.getColumn(2));
        cg1.add(cm.getColumn(3));
        cg1.add(cm.getColumn(4));
        header.addColumnGroup(cg1);

        // Parameter id per column for the units header renderer: the two threshold columns are
        // flow, and -1 marks columns with no parameter.
        int[] params = new int[] {-1, -1, Parameter.PARAMID_FLOW, Parameter.PARAMID_FLOW, -1};
        _thresholdsTable.setColumnParameters(params);

        //add an action to the high/low value editors.
        Action infAction = new AbstractAction() {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            // Row and column are read before commitEdit, because committing ends the edit and the
            // table then no longer reports an editing cell.
            final int col = _thresholdsTable.getEditingColumn();
            final int row = _thresholdsTable.getEditingRow();
            _thresholdsTable.commitEdit(true);
            // Stores Double.NEGATIVE_INFINITY in the edited threshold cell, then flags the panel
            // as modified.
            _thresholdsTable.setValueAt(Double.NEGATIVE_INFINITY, row, col);
            setModified(true);
          }
        };
        SSPI18n.getI18n("PercepThresholdPanel.Action.SetInf").configureAction(infAction);
        // The same action instance serves both threshold editors, because it reads the editing
        // cell from the table.
        _highThresholdEditor.addPopupAction(infAction);
        _lowThresholdEditor.addPopupAction(infAction);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.NORTHWEST;;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        leftPanel.add(_thresholdsTable.getScrollPane(), gbc);

        _applyThresholdsBtn = SSPI18n.getI18n("PercepThresholdPanel.Button.ApplyThresholds").createJButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        leftPanel.add(_applyThresholdsBtn, gbc);

        // Five columns: year, peak, low value, high value and data type.
        String[] flowRangesHeaders = new String[5];
        flowRangesHeaders[0] = SSPI18n.getI18n("PercepThresholdPanel.DataTable.Year").getText();
        flowRangesHeaders[1] = SSPI18n.getI18n("PercepThresholdPanel.DataTable.Peak").getText();
        flowRangesHeaders[2] = SSPI18n.getI18n("PercepThresholdPanel.DataTable.LowValue").getText();
        flowRangesHeaders[3] = SSPI18n.getI18n("PercepThresholdPanel.DataTable.HighValue").getText();
        flowRangesHeaders[4] = SSPI18n.getI18n("PercepThresholdPanel.DataTable.DataType").getText();

        _flowRangesTable = new RmaJTable(this, flowRangesHeaders) {

            @Override
            public Dimension getPreferredScrollableViewportSize()
            {
                // Show 5 rows by default
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = (getRowHeight()*5); 

                return d;
            }


            @Override
            public String getToolTipText(MouseEvent e)
            {
                // Rows outside the table get the default tooltip.
                int row = rowAtPoint(e.getPoint());
                if (row == -1)
                    return super.getToolTipText(e);

                // Only with Alt, Ctrl and Shift all held does the tooltip show the row object's
                // toString; otherwise the normal tooltip is kept.
                if (e.isAltDown() && e.isControlDown() && e.isShiftDown()) {
                    FlowRangeRow rowData = _flowRangesTableModel.get(row);
                    return rowData.toString();
                }
                else
                    return super.getToolTipText(e);
            }


            // Cleared cells become null; addDataTable and flowRangesTableRowSelected skip rows
            // whose year cell is null.
            protected Object getClearedCellValue(int col)
            {
                return null;
            }
            
            @Override
            public void paste()
            {
                // The pasting flag is set only for the duration of super.paste, and finally resets
                // it even if paste throws; one fireTableDataChanged then redraws every pasted row.
                _flowRangesTableModel.setPasting(true);
                try{
                    super.paste();// let the layer do all the work
                }finally
                {
                    _flowRangesTableModel.setPasting(false);
                }
                _flowRangesTableModel.fireTableDataChanged(); // force a display
            }
            
            @Override
            protected RmaJComboBox createComboBoxEditor(int col, Object data[], boolean sortData)
            {
                // Column 4 gets EmaTypeComboBox, so a string matching a type name is turned into
                // the EmaDataType value.
                if (col == 4)
                    return (RmaJComboBox) new EmaTypeComboBox(data);

                return super.createComboBoxEditor(col, data, sortData);
            }

        };

    // Both bounds start as null; setAbsoluteStartEndDates narrows the filter later.
    _dateFilter = new DateFilter();
    _dateFilter.setStartDate(null);
    _dateFilter.setEndDate(null);
        
        _flowRangesTableModel = new FlowRangesTableModel(this, flowRangesHeaders);
        _flowRangesTable.setModel(_flowRangesTableModel);
    // Rows are created by the model and by the year-extension methods further down, not through
    // the table's add and remove actions.
    _flowRangesTable.setAddRemoveEnabled(false);
        _flowRangesTable.setRowHeight( _flowRangesTable.getRowHeight()+5);
    _dataTablesorter = new TableRowSorter(_flowRangesTableModel);
    _dataTablesorter.setSortable(0, false);
        _dataTablesorter.setSortable(1, false);
        _dataTablesorter.setSortable(2, false);
        _dataTablesorter.setSortable(3, false);
        // Year and peak are read-only here; only low, high and data type can be edited.
        _flowRangesTable.setColumnEnabled(false, 0);
        _flowRangesTable.setColumnEnabled(false, 1);

        _flowRangesTable.setIntegerCellEditor(0);
        _flowRangesTable.setDoubleCellEditor(1);
        // Reassigns the editor fields to this table's low and high editors; infAction is already
        // attached to the thresholds table's editors.
        _lowThresholdEditor = _flowRangesTable.setDoubleCellEditor(2);
        _highThresholdEditor = _flowRangesTable.setDoubleCellEditor(3);
        // The data-type column offers exactly these three values.
        EmaDataType[] dataTypes = new EmaDataType[]{EmaDataType.SYST, EmaDataType.HIST, EmaDataType.CENS};
        _flowRangesTable.setComboBoxEditor(4, dataTypes);

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        leftPanel.add(_flowRangesTable.getScrollPane(), gbc);


        TableColumnModel cm2 = _flowRangesTable.getColumnModel();
        GroupableTableHeader header2 = new GroupableTableHeader(cm2);
        _flowRangesTable.setUnitsHeaderRenderer(true);
        _flowRangesTable.setTableHeader(header2);

        // Create a column group for the data table
        ColumnGroup cg2 = new ColumnGroup(SSPI18n.getI18n("PercepThresholdPanel.DataTable.Title").getText());
        cg2.add(cm2.getColumn(0));
        cg2.add(cm2.getColumn(1));
        cg2.add(cm2.getColumn(2));
        cg2.add(cm2.getColumn(3));
        cg2.add(cm2.getColumn(4));
        header2.addColumnGroup(cg2);

    // Peak, low and high carry the flow parameter for the units header; year and type carry none.
    params = new int[] {-1, Parameter.PARAMID_FLOW, Parameter.PARAMID_FLOW, Parameter.PARAMID_FLOW, -1};
    _flowRangesTable.setColumnParameters(params);

    Action infAction2 = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Same capture-before-commit order as infAction; this one writes -901.0 and is attached
        // only to the high-value editor.
        final int col = _flowRangesTable.getEditingColumn();
        final int row = _flowRangesTable.getEditingRow();
        _flowRangesTable.commitEdit(true);
        _flowRangesTable.setValueAt(-901.0, row, col);
        setModified(true);
      }
    };
    SSPI18n.getI18n("PercepThresholdPanel.Action.SetInf").configureAction(infAction2);
    _highThresholdEditor.addPopupAction(infAction2);

    _outofDateLabel = SSPI18n.getI18n("PercepThresholdPanel.Label.OutOfDate").createJLabel();
    _outofDateLabel.setForeground(Color.RED);
    _outofDateLabel.setVisible(false);
    gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(_outofDateLabel, gbc);

        _plotPanel = new SspG2dPanel() {

          @Override
          protected G2dDialog createPopupPlot()
          {
            // The pop-up layout turns on the legend and toolbar that getPlotLayout switches off
            // for the embedded plot.
            PlotLayout pl = getPlotLayout();
            pl.setHasLegend(true);
            pl.setHasToolbar(true);

            SSPPlotWindow plot = new SSPPlotWindow();
            plot.configurePlotLayout(pl);

            addPopupWindow(plot);
            plot.setLocationRelativeTo(this);

            Vector viewports = plot.getViewports();

            plot.setTitle(_parentEditor.getTitle());

            if (viewports != null && !viewports.isEmpty()) {
              Viewport first = (Viewport) viewports.get(0);
              first.zoomByFactor(1.0);

              Vector glyphs = first.getGlyphVector();
              for (int i = 0; i < glyphs.size(); ++i) {
                G2dGlyph glyph = (G2dGlyph) glyphs.get(i);
                // Legend entries of glyphs named with the "High" prefix are hidden, as
                // refreshPlotAction does, so each threshold row shows one legend entry.
                if (glyph.getName().startsWith("High")) {
                  glyph.setLegendItemsVisible(false);
                }
              }

              plot.getLegend().refreshLegendItems();
            }
            return plot;
          }

          @Override
          public void setDisplayUnitsSystem(int unitSys)
          {
            // The panel is hidden while the unit system changes and the current data limits are
            // restored.
            setVisible(false);
            super.setDisplayUnitsSystem(unitSys);
            // reuse the current data limits.. otherwise the plot ends up with the initial window.
            resetAllDataLimits();
            setVisible(true);
          }
        };

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(_plotPanel, gbc);

        _refreshPlotButton = SSPI18n.getI18n("PercepThresholdPanel.Button.Refresh").createJButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(_refreshPlotButton, gbc);
    }

    public RmaJTable getThresholdsTable()
    {
        return _thresholdsTable;
    }

  public RmaJTable getFlowRangesTable()
  {
    return _flowRangesTable;
  }

    /**
     * Must run after buildControls; refresh, apply and sort are wired to their actions, and
     * changes and selections in both tables are tracked.
     */
    protected void addListeners()
    {
        _refreshPlotButton.addActionListener(e -> refreshPlotAction());
        _applyThresholdsBtn.addActionListener(e ->  applyThresholdsAction());
        _sortStartYearsMenu.addActionListener(e -> sortThresholdsByStartYear());
        // Any change to either model only flags the plot as out of date; nothing is rebuilt until
        // refreshPlotAction runs.
        _thresholdsTable.getModel().addTableModelListener(tme -> {
            // Indicate in the GUI that something has changed
            setOutOfDate();
        });

        _flowRangesTable.getModel().addTableModelListener(tme -> {
            // Indicate in the GUI that something has changed
            setOutOfDate();
        });

        // Adjusting events are skipped, so highlighting runs once per finished selection.
        _thresholdsTable.getSelectionModel().addListSelectionListener(e -> {
          if (e.getValueIsAdjusting())
            return;
          thresholdTableRowSelected();
        });

    _flowRangesTable.getSelectionModel().addListSelectionListener(e -> {
          if (e.getValueIsAdjusting())
            return;
      flowRangesTableRowSelected();
    });

    // A mouse release over the plot selects the table rows under the click.
    _mouseListener = new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e)
      {
        findGlyphObject(e);
      }
    };
  }

  /**
   * Builds time-and-value boxes from threshold rows 1 onward, converts the click to a date and
   * flow using each glyph's scale, selects the first threshold row whose box contains it, and then
   * selects the flow-range year of any data point or range line hit.
   */
  private void findGlyphObject(MouseEvent e)
  {
    Viewport[] viewports = _plotPanel.getViewports();
    if (viewports == null || viewports.length == 0) {
      return;
    }
    Viewport viewport = viewports[0];
    Vector glyphs = viewport.getGlyphVector();

    HecTime hTime = new HecTime();

    List<ThresholdBounds> bounds = new ArrayList<>();
    // Starts at 1 to skip the bounding row, and rows whose start or end year does not parse are
    // left out.
    for (int i = 1; i < _thresholdsTable.getRowCount(); ++i) {
      int startYear = RMAIO.parseInt(_thresholdsTable.getValueAt(i, 0));
      int endYear = RMAIO.parseInt(_thresholdsTable.getValueAt(i, 1));

      if (RMAConst.isUndefinedValue(startYear) || RMAConst.isUndefinedValue(endYear))
        continue;

      // For an October start and a row from 1990 to 1995, start is 1 Oct 1989 and end is 1 Oct
      // 1995; for any other start month the shift is 1, e.g. 1 Jan 1990 to 1 Jan 1996 for a
      // January start.
      int yearShift = _waterYearStart.getMonth() == Month.OCTOBER ? 0 : 1;
      LocalDateTime start = _waterYearStart.atYear(startYear - 1 + yearShift).atTime(LocalTime.of(0, 0));
      LocalDateTime end = _waterYearStart.atYear(endYear + yearShift).atTime(LocalTime.of(0, 0));
      double lowThreshold = RMAIO.parseDouble(_thresholdsTable.getValueAt(i, 2));
      double highThreshold = RMAIO.parseDouble(_thresholdsTable.getValueAt(i, 3));

      // The low band runs from Double.MIN_VALUE, the smallest positive double, up to the low
      // threshold, so a click at flow 0 or below is not inside it.
      if (!RMAConst.isUndefinedValue(lowThreshold)) {
        ThresholdBounds rb = new ThresholdBounds(_thresholdsTable,
                i, start, end, Double.MIN_VALUE, lowThreshold);
        bounds.add(rb);
      }
      // The high band runs from the high threshold up to Double.MAX_VALUE.
      if (!RMAConst.isUndefinedValue(highThreshold)) {
        ThresholdBounds rb = new ThresholdBounds(_thresholdsTable,
                i, start, end,
                highThreshold, Double.MAX_VALUE);
        bounds.add(rb);
      }
    }

    // Each glyph may have its own scale, so the click is converted per glyph and the threshold
    // boxes are tested again for each one.
    for (int i = 0; i < glyphs.size(); ++i) {
      G2dGlyph glyph = (G2dGlyph) glyphs.get(i);
      
      Scale scl = glyph.getScale();

      WorldPt wp = new WorldPt(scl.x2e(e.getX()), scl.y2n(e.getY()));

      // The x axis is in HecTime minutes. HecTime can report midnight as hour 24, which
      // LocalDateTime does not accept, so it becomes hour 0 with the date moved on by one day.
      hTime.setMinutes((long) wp.e);
      int hour = hTime.hour();
      int day = hTime.day();
      long extraDays = hour != 24 ? 0 : 1;
      hour = hour != 24 ? hour : 0;

      LocalDateTime ldt = LocalDateTime.of(hTime.year(), hTime.month(), day,
                hour, hTime.minute()).plusDays(extraDays);
      boolean foundInThreasholdBounds = false;
      // The first containing box wins and its thresholds row is selected.
      for (ThresholdBounds bound : bounds) {
        if (bound.contains(ldt, wp.n)) {
          RmaJTable table = bound.getTable();
          table.updateSelection(bound.getRow(), 0, false, false);
          table.updateSelection(bound.getRow(), 4, false, true);
          foundInThreasholdBounds = true;
          break;
        }
      }

      WorldPt fp = null;
      // A hit on a point of the "Data" series selects its year and the scan continues; a hit on a
      // range line selects its year and ends the scan.
      if ((glyph instanceof TimeSeriesGlyph) && "Data".equals(glyph.getName().trim()) && (fp = ((TimeSeriesGlyph) glyph).findPoint(e)) != null) {
        hTime.setMinutes((long) fp.e);
        int year = hTime.year();
        selectYearRowInFlowRangesTable(year);
      } else if (glyph instanceof FlowRangePointsGlyph) {
        FlowRangePointsGlyph frpGlyph = (FlowRangePointsGlyph) glyph;
        WorldPt wpt = frpGlyph.findPoint(e);
        if (wpt != null) {
          hTime.setMinutes((long) wpt.e);
          int year = hTime.year();
          selectYearRowInFlowRangesTable(year);
          break;
        }
      }
    }
  }

  /**
   * Selects the first row whose start or end year equals the given year; a year strictly inside a
   * range, e.g. 1992 in 1990 to 1995, does not match.
   */
  private void selectYearRowInThresholdsTable(int year)
  {
    int rowCnt = _thresholdsModel.getRowCount();
    for (int r = 0; r < rowCnt; ++r) {
      ThresholdRow data = _thresholdsModel.get(r);
      if (data.endYear == year || data.startYear == year) {
        _thresholdsTable.updateSelection(r, 0, false, false);
        _thresholdsTable.updateSelection(r, 4, false, true);
        return;
      }
    }
  }

  /**
   * Selects the first row with the given year; when none matches, the selection is left unchanged.
   */
  private void selectYearRowInFlowRangesTable(int year)
  {
    int rowCnt = _flowRangesTableModel.getRowCount();
    for (int r = 0; r < rowCnt; ++r) {
      FlowRangeRow data = _flowRangesTableModel.get(r);
      if (data.year == year) {
        _flowRangesTable.updateSelection(r, 0, false, false);
        _flowRangesTable.updateSelection(r, 4, false, true);
        return;
      }
    }
  }

  /**
   * Turns a cell value into a double: a ParamDouble gives its value, "inf" gives positive
   * infinity, and anything else goes through RMAIO.parseDouble after a fine-level log entry.
   */
  private double parseTableValue(Object value) 
  {
      double parsedValue;
    // Value can be one of a number of types
    if (value instanceof ParamDouble) {
        parsedValue = ((ParamDouble) value).doubleValue();
    } else if (value == "inf") {
      parsedValue = Double.POSITIVE_INFINITY;
    } else {
      LOGGER.atFine().log("Parsing value %s for unknown condition", value);
        parsedValue = RMAIO.parseDouble(value);
    }
    return parsedValue;
  }

    /**
     * Range highlighting is always cleared first; a row with a positive low value that differs
     * from its high value is shown as a range line, and any other row as a single highlighted
     * point.
     */
    private void flowRangesTableRowSelected()
    {
        int row = _flowRangesTable.getSelectedRow();
        clearFlowRangesHighlighting();
        if (row < 0)
            return;
        // Highlight the year of this data row on the plot
        double lowVal = parseTableValue(_flowRangesTable.getValueAt(row, 2));
        double highVal = parseTableValue(_flowRangesTable.getValueAt(row, 3));
        HecTime time = new HecTime();
        // E.g. low 5000 and high 8000 gives a range; low 0, or low and high both 6000, gives a
        // single point.
        if (lowVal > 0 && Double.compare(highVal, lowVal) != 0) {
            Object yearObj = _flowRangesTable.getValueAt(row,0);
            if (yearObj == null || yearObj instanceof String) {
                return;
            }
            // Uses 1 October of the row year, the same time addDataTable gives range points;
            // highlightFlowRange then matches lines whose name equals that year as text.
            String timeStr = "1Oct" + yearObj;
            timeStr = timeStr.trim();
            time.set(timeStr + " 0000");
            // Clears the single-point highlight, which the range highlight replaces.
            clearHighlightDataPoint();
            highlightFlowRange(row, time);
        }
        else
        {
            // Otherwise highlight the single data point
            Object yearObj = _flowRangesTable.getValueAt(row,0);
            if (yearObj == null || yearObj instanceof String) {
                return;
            }

            // Places the point at the mid-year date from setHecTimeForYear, the same x that
            // addDataTable gives the peak.
            setHecTimeForYear(yearObj, time);
            hightlightDataPoint(row, time);
        }
        // One repaint covers whichever highlight was applied.
        _plotPanel.paintGfx();
    }

    /**
     * Removes the selected points from every time-series glyph named "Data" and repaints.
     */
    private void clearHighlightDataPoint()
    {

        Viewport[] viewports = _plotPanel.getViewports();
        if (viewports == null || viewports.length == 0)
            return;

        Viewport viewport = viewports[0];

        Vector glyphVector = viewport.getGlyphVector();
        for (int i=0; i<glyphVector.size(); ++i)
        {
            G2dGlyph glyph = (G2dGlyph) glyphVector.get(i);

            if (!(glyph instanceof TimeSeriesGlyph))
                continue;

            TimeSeriesGlyph tsGlyph = (TimeSeriesGlyph) glyph;

            if (!"Data".equals(tsGlyph.getName().trim()))
                continue;

            // Clear any selected points
            G2dLine line = tsGlyph.getLine();
            line.setSelectedPoints(null, null, 0);
            viewport.setDirty();
            _plotPanel.repaint();
        }
    }

    /**
     * Replaces the selection of each "Data" glyph with one point: x is the row's mid-year time in
     * minutes and y is the peak in column 1, e.g. year 1995 and peak 12000 with an October start
     * gives 15 Apr 1995 and 12000.
     */
    private void hightlightDataPoint(int row, HecTime time)
    {

        Viewport[] viewports = _plotPanel.getViewports();
        if (viewports == null || viewports.length == 0)
            return;

        Viewport viewport = viewports[0];

        Vector glyphVector = viewport.getGlyphVector();

        for (int i=0; i<glyphVector.size(); ++i)
        {
            G2dGlyph glyph = (G2dGlyph) glyphVector.get(i);

            if (!(glyph instanceof TimeSeriesGlyph))
                continue;

            TimeSeriesGlyph tsGlyph = (TimeSeriesGlyph) glyph;

            if (!"Data".equals(tsGlyph.getName().trim()))
                continue;

            // Set this point to a selected point and that should highlight it
            G2dLine g2dLine = tsGlyph.getLine();
            
            double[] xvalues = new double[1];
            double[] yvalues = new double[1];
            xvalues[0] = time.getMinutes();
            yvalues[0] = RMAIO.parseDouble(_flowRangesTable.getValueAt(row, 1));

            g2dLine.setSelectedPoints(xvalues, yvalues, 1);
            
            G2dLineProperties properties = g2dLine.getProperties();
            properties.setSelectedSymbolLineColor(properties.getPointLineColor());
            // The selected symbol reuses the point colour and is drawn thicker, at 4.
            properties.setSelectedSymbolThickness(4);
            
            g2dLine.setProperties(properties);
            viewport.setDirty();
            _plotPanel.repaint();
        }
    }

    /**
     * Adds to the highlight list every line of every FlowRangePointsGlyph whose name equals the
     * year; addDataTable names each line after its row's year cell.
     */
    private void highlightFlowRange(int row, HecTime time)
    {

        Viewport[] viewports = _plotPanel.getViewports();
        if (viewports == null || viewports.length == 0)
            return;
        Viewport viewport = viewports[0];
        Vector glyphVector = viewport.getGlyphVector();
        int year = time.year();
        String yearStr = String.valueOf(year);
        
        for (int i=0; i<glyphVector.size(); ++i)
        {
            G2dGlyph glyph = (G2dGlyph) glyphVector.get(i);
            if (!(glyph instanceof FlowRangePointsGlyph))
                continue;

            FlowRangePointsGlyph flowGlyph = (FlowRangePointsGlyph) glyph;
            
            // Find the line that matches the year
            List<G2dLine> lines = flowGlyph.getLines();
            for (int l=0; l<lines.size(); ++l)
            {
                G2dLine line = lines.get(l);
                if (yearStr.equals(line.getName())) {
                  flowGlyph.addHighLightLine(line);
                  viewport.setDirty();
                }
            }
        }
    }

    /**
     * Only the first FlowRangePointsGlyph is cleared; addDataTable adds at most one
     * FlowRangePoints curve to the layout.
     */
    private void clearFlowRangesHighlighting()
    {
        Viewport[] viewports = _plotPanel.getViewports();
        if (viewports == null || viewports.length == 0)
            return;
        Viewport viewport = viewports[0];
        Vector glyphVector = viewport.getGlyphVector();
        
        for (int i=0; i<glyphVector.size(); ++i)
        {
            G2dGlyph glyph = (G2dGlyph) glyphVector.get(i);
            if (!(glyph instanceof FlowRangePointsGlyph))
                continue;
            FlowRangePointsGlyph flowGlyph = (FlowRangePointsGlyph) glyph;
            flowGlyph.clearHighLightedLines();
            viewport.setDirty();
            break;
        }
    }

    /**
     * Resets all bands to the default transparency, then rebuilds the selected row's two series
     * only to get their names, and makes glyphs with those names opaque.
     */
    private void thresholdTableRowSelected()
    {
        int row = _thresholdsTable.getSelectedRow();
        clearThresholdHighlighting();
        if (row == -1)
            return;
        ThresholdRow rowData = _thresholdsModel.get(row);
        if (rowData == null)
            return;
        Viewport[] viewports = _plotPanel.getViewports();
        if (viewports.length < 1)
            return;
        Viewport viewport = viewports[0];
        Vector glyphs = viewport.getGlyphVector();
        // Column 2 gives the low series, named with a "High (" prefix, and column 3 gives the high
        // series; a null series leaves its name empty.
        TimeSeriesContainer tsc2 = getTimeSeries(row,2);
        TimeSeriesContainer tsc3 = getTimeSeries(row,3);
        String name2 = "";
        String name3 = "";
        if (tsc2 != null)
        {
            name2 = tsc2.location;
        }

        if (tsc3 != null)
        {
            name3 = tsc3.location;
        }

        for (int i=0; i<glyphs.size(); ++i)
        {
            G2dGlyph glyph = (G2dGlyph) glyphs.get(i);
            if (!(glyph instanceof TimeSeriesGlyph))
                continue;
        String glyphName = glyph.getName().trim();
        if (!(name2.equals(glyphName) || name3.contentEquals(glyphName)))
          continue;
            TimeSeriesGlyph tsGlyph = (TimeSeriesGlyph) glyph;
            G2dGlyphDrawProp props = tsGlyph.getProperties();
            
            G2dLineProperties lineProps = (G2dLineProperties)props.lineProperties.get(0);
            // Drops the fill transparency from the 50 set by addThresholdsTable to 0, so the
            // selected row's bands stand out.
            lineProps._fillTransparency = 0;
            tsGlyph.setProperties(props);
        }
    viewport.setDirty();
    _plotPanel.paintGfx();
    }

    /**
     * Puts every time-series glyph back to transparency 50, including the "Data" series.
     */
    private void clearThresholdHighlighting()
    {
        Viewport[] viewports = _plotPanel.getViewports();
        if (viewports.length < 1)
            return;
        Viewport viewport = viewports[0];
        Vector glyphs = viewport.getGlyphVector();
        for (int i=0; i<glyphs.size(); ++i)
        {
            G2dGlyph glyph = (G2dGlyph) glyphs.get(i);
            if (!(glyph instanceof TimeSeriesGlyph))
                continue;
            TimeSeriesGlyph tsGlyph = (TimeSeriesGlyph) glyph;
            G2dGlyphDrawProp props = tsGlyph.getProperties();
            
            G2dLineProperties lineProps = (G2dLineProperties)props.lineProperties.get(0);
            lineProps._fillTransparency = 50;
            tsGlyph.setProperties(props);
        }
    }

    /**
     * Turns the refresh button red with an explanatory tooltip and shows the out-of-date label;
     * refreshPlotAction undoes both.
     */
    private void setOutOfDate()
    {
        _refreshPlotButton.setForeground(Color.RED);
        _refreshPlotButton.setToolTipText(SSPI18n.getI18n("PercepThresholdPanel.Button.Refresh.Tooltip").getText());
      _outofDateLabel.setVisible(true);
    }

    protected void sortThresholdsByStartYear()
    {
        _thresholdsModel.sortByStartYear();
    }

    /**
     * Posts any open cell edits into both models before their values are read.
     */
    private void commitEdits()
    {
    // Post the edited values
    _thresholdsTable.commitEdit(true);
    // Post the edited values
    _flowRangesTable.commitEdit(true);
    }
    /**
     * Returns the JOptionPane result of a yes/no confirmation.
     */
    private int displayApplyThresholdsConfirmationDialog()
    {
        String msg = SSPI18n.getI18n("PercepThresholdPanel.Msg.ApplyThreshold").getText();

        String title = SSPI18n.getI18n("PercepThresholdPanel.Msg.ApplyThreshold.Title").getText();

        return JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
    }

  /**
   * Commits edits, asks for confirmation, rejects the apply if any row has low above high, and
   * otherwise copies threshold values into eligible flow-range rows, flags the panel as modified
   * and refreshes the plot.
   */
  protected void applyThresholdsAction()
  {
    commitEdits();

    int opt = displayApplyThresholdsConfirmationDialog();
    if (opt == JOptionPane.YES_OPTION) {
      // check if there are any thresholds such that low is higher than high
      List<String> invalidYears = checkForInvalidYears();
      // With any invalid range nothing is copied; the dialog lists the offending ranges.
      if (hasInvalidYears(invalidYears)) {
        displayThresholdInvalidYearsDialog(invalidYears);
      } else {
       setFlowRangeTableValuesFromThresholdsTable();
        setModified(true);
       refreshPlotAction();
      }
    }
  }

    private static boolean hasInvalidYears(List<String> invalidYears)
    {
        return invalidYears.size() > 0;
    }

    /**
     * Collects "start-end" labels of rows whose low threshold exceeds the high one, e.g. a 1990 to
     * 1995 row with low 8000 and high 5000 yields "1990-1995".
     */
    private List<String> checkForInvalidYears()
    {
        List<String> invalidYears = new ArrayList<>();
        for (int r=0; r<_thresholdsTable.getRowCount(); ++r)
        {
            ThresholdRow row = _thresholdsModel.get(r);
            double highValue = row.highThreshold;
            double lowValue = row.lowThreshold;

            // An undefined high threshold counts as Double.MAX_VALUE and an undefined low one as
            // -Double.MAX_VALUE, so a row missing either threshold is never flagged.
            if (RMAConst.isUndefinedValue(highValue))
            {
                highValue = Double.MAX_VALUE;
            }
            if (RMAConst.isUndefinedValue(lowValue))
            {
                lowValue = -Double.MAX_VALUE;
            }
            if (lowValue > highValue)
            {
                invalidYears.add(String.valueOf(row.startYear)
                        .concat("-")
                        .concat(String.valueOf(row.endYear)));
            }
        }
        return invalidYears;
    }

    /**
     * The HTML wrapper lets JOptionPane show each range on its own line under the message.
     */
    private void displayThresholdInvalidYearsDialog(List<String> invalidYears)
    {
        StringBuilder builder = new StringBuilder();
        String msg = SSPI18n.getI18n("PercepThresholdPanel.Msg.InvalidThreshold").getText();
        builder.append("<html>");
        builder.append(msg);
        for (int i=0; i<invalidYears.size(); ++i)
        {
            builder.append("<br>");
            builder.append(invalidYears.get(i));
        }
        String title = SSPI18n.getI18n("PercepThresholdPanel.Msg.InvalidThreshold.Title").getText();
        JOptionPane.showMessageDialog(this, builder.toString(), title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * For every flow-range row, takes low and high values from the thresholds model and writes
     * each one only when isOverwriteAllowed agrees, then clears that side's user-set flag.
     */
    private void setFlowRangeTableValuesFromThresholdsTable()
    {
        // Go through each row in the table and assign the low/high values from the threshold
        // only if the user has not already built special values for these
        for (int r=0; r<_flowRangesTable.getRowCount(); ++r)
        {
            int rowIndex = r;
            FlowRangeRow dr = _flowRangesTableModel.get(rowIndex);
            double lowValueFromThresholds = _flowRangesTableModel.getLowValueFromThresholdsTable(dr);
            double highValueFromThresholds = _flowRangesTableModel.getHighValueFromThresholdsTable(dr);
            // Overwrite the low condition if that is allowed for this row
            if (isOverwriteAllowed(lowValueFromThresholds, dr))
            {
                _flowRangesTableModel.setValueAt(lowValueFromThresholds, rowIndex, 2);
                dr.userSetLowValue = false;
            }

            // Overwrite the high condition if that is allowed for this row
            if (isOverwriteAllowed(highValueFromThresholds, dr)) {
                _flowRangesTableModel.setValueAt(highValueFromThresholds, rowIndex, 3);
                dr.userSetHighValue = false;
            }
        }
    }

    /**
     * True only for a defined value on a CENS row without a user-set value; e.g. threshold 5000 on
     * a CENS row with no user value is written, while the same value on a SYST row is not.
     */
    private static boolean isOverwriteAllowed(double value, FlowRangeRow dr)
    {
        boolean canBeOverwritten = false;

        // Overwite if we have a valid value
        if (!RMAConst.isUndefinedValue(value))
        {
            // And there is no user-set value
            if (!dr.isUserSetValue())
            {
                // Only overwrite the values where the source type is "CENS"
                if (dr.dataType == EmaDataType.CENS)
                    canBeOverwritten = true;
            }
        }
        return canBeOverwritten;
    }

    /**
     * Compares the cell's foreground by reference with the table's modified-foreground colour.
     */
    private boolean isThresholdCellEdited(int row, int col)
    {
        Color clr = _thresholdsTable.getCellForeground(row, col);
        return (clr == _thresholdsTable.getModifiedForegroundColor());
    }

    /**
     * True when a non-bounding threshold row covers the row's year and low <= peak < high; e.g. a
     * 1950 to 1960 row with low 1000 and high 5000 accepts a 1955 peak of 3000 but not 5000.
     */
    private boolean peakInRange(FlowRangeRow rowData)
    {
        // find the data row year in the start/end years in the threshold row range
        int rowCnt = _thresholdsTable.getRowCount();
        if (rowCnt > 1)
        {
            for (int i=rowCnt-1; i>0; --i)
            {
                ThresholdRow tr = _thresholdsModel.get(i);
                if (tr.startYear<= rowData.year && rowData.year <= tr.endYear)
                {
                    // See if the value is in range
                    if (rowData.peak >= tr.lowThreshold && rowData.peak < tr.highThreshold)
                        return true;
                }
            }
        }
        return false;
    }

    private ThresholdRow getthresholdsForYear(int year)
    {
        return _thresholdsModel.getThresholdsForYear(year);
    }

    private int getthresholdsRowForYear(int year)
    {
        return _thresholdsModel.getThresholdsRowForYear(year);
    }

  /**
   * Rebuilds the plot later on the event thread, so calls made during a bulk load still take
   * effect once the load has cleared _fillingPanel.
   */
  protected void refreshPlotAction()
    {
      SwingUtilities.invokeLater(new Runnable() {

        @Override
        public void run()
        {
          // The flag is checked when the queued task runs, not when refreshPlotAction is called.
          if (_fillingPanel)
            return;

          try {

            PlotLayout pLayout = getPlotLayout();
            // The plot stays hidden while it is rebuilt; finally shows it again and hides the
            // label, even when there is no viewport or an exception is thrown.
            _plotPanel.setVisible(false);
            _plotPanel.buildComponents(pLayout);
            if (_plotPanel.getViewports() == null || _plotPanel.getViewports().length <= 0)
              return;

            // Each rebuild creates new viewports, so the click listener is added again.
            _plotPanel.getViewports()[0].addMouseListener(_mouseListener);

            Vector glyphs = _plotPanel.getViewports()[0].getGlyphVector();
            for (int i = 0; i < glyphs.size(); ++i) {
              G2dGlyph glyph = (G2dGlyph) glyphs.get(i);
              // Hides the legend entries of the low-threshold series, which getTimeSeries names
              // with a "High" prefix.
              if (glyph.getName().startsWith("High")) {
                glyph.setLegendItemsVisible(false);
              }
            }

            _plotPanel.getLegendPanel().refreshLegendItems();

            ViewportLayout viewportLayout = (ViewportLayout) pLayout.getViewports().get(0);

            // Finds series tagged "0toINF;" among the Y1 data and passes each one to
            // updatePlotAxisMax.
            List data = viewportLayout.getY1Data("X1");
            for (int i = 0; i < data.size(); ++i) {
              Object obj = data.get(i);
              if (obj instanceof TimeSeriesDataSet) {
                TimeSeriesDataSet tsc = (TimeSeriesDataSet) obj;
                if ("0toINF;".equals(tsc._timeSeries.supplementalInfo))
                  updatePlotAxisMax(tsc._timeSeries);
              }
            }
            // Restores the normal look of the refresh button, which setOutOfDate had turned red.
            _refreshPlotButton.setForeground(UIManager.getColor("Button.foreground"));
            _refreshPlotButton.setToolTipText(null);

            // Rebuilt glyphs have lost their highlights, so the current selections of both tables
            // are applied again.
            thresholdTableRowSelected();
            flowRangesTableRowSelected();
          } finally {
            _outofDateLabel.setVisible(false);
            _plotPanel.setVisible(true);
          }
        }
      });
    }

    private void updatePlotAxisMax(TimeSeriesContainer tsc)
    {
    }

    /**
     * One viewport gets threshold bands first and data curves second; the toolbar is off in the
     * embedded plot.
     */
    private PlotLayout getPlotLayout()
    {
        PlotLayout pLayout = new PlotLayout();
        ViewportLayout viewPort = pLayout.addViewport();
        addThresholdsTable(viewPort);
        addDataTable(viewPort);

        pLayout.setHasToolbar(false);
        return pLayout;
    }

    /**
     * Builds the "Data" point series over the bounding threshold's year range, putting a gap at
     * each row that has a low-to-high range, then adds those rows as one FlowRangePoints curve of
     * vertical lines.
     */
    private void addDataTable(ViewportLayout viewPort)
    {
        // Generate a time series container to hold all the values

        // Post any edits
        _flowRangesTable.commitEdit(true);

        int rowCnt = _flowRangesTable.getRowCount();
        if (rowCnt == 0)
            return;

        TimeSeriesContainer tsc = new TimeSeriesContainer();
        HecTime time = new HecTime();
        tsc.location = "Data";
        tsc.setUnits("cfs");
        if (Project.getCurrentProject().getUnitSystem() == 2)
            tsc.setUnits("cms");

        int cnt = 0;
        ParamDouble lowValPd = new ParamDouble(0.0, Parameter.PARAMID_FLOW, Project.getCurrentProject().getUnitSystem());
        ParamDouble highValPd = new ParamDouble(0.0, Parameter.PARAMID_FLOW, Project.getCurrentProject().getUnitSystem());
        // Get the necessary precision each time through the values
        ResultsDisplay rd = ResultsDisplay.getInstance();
        // Both ParamDoubles get the results-display precision for the flow parameter.
        int precision = rd.getPrecisionForParam(lowValPd.getParameterId());
        lowValPd.setPrecision(precision);
        highValPd.setPrecision(precision);
    
        List<Integer> flowRangeRows = new ArrayList<>();

    
        // Array size comes from the bounding threshold row, e.g. 1950 to 1960 gives 11 slots.
        int absoluteStartYear = getStartYearFromThresholdTable();
        int absoluteEndYear   = getEndYearFromThresholdTable();
        int totalNumYears     = absoluteEndYear - absoluteStartYear + 1;
        
        
        // An end year before the start year adds nothing to the plot.
        if (totalNumYears < 0)
            return;
        
        // We need to find all the set times for each of the rows
        HecTimeArray times = new HecTimeArray(totalNumYears);
        double[] values = new double[totalNumYears];
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        
        for (int r=0; r<rowCnt; ++r)
        {
            // Rows with a missing or non-numeric year are skipped.
            Object yearObj = _flowRangesTable.getValueAt(r,0);
            if (yearObj == null || yearObj instanceof String) {
                continue;
            }

            setHecTimeForYear(yearObj, time);
            int rowYear = time.year();

            endTime.set(time);

            // Rows before the range are skipped, and the first row after it ends the loop, which
            // relies on rows being in ascending year order.
            if (absoluteStartYear > rowYear) {
                continue;
            }
            if (absoluteEndYear < rowYear) {
                break;
            }

            if (cnt == 0)
                startTime.set(time);

            times.set(cnt, time);
            
            Object lowObj = _flowRangesTable.getValueAt(r,2);
            double lowVal;
            if (lowObj instanceof ParamDouble)
            {
                lowValPd = (ParamDouble) lowObj;
                lowVal = lowValPd.doubleValue();
            }
            else
            {
                // couldn't read the object
                if (INF.equals(lowObj))
                {
                    values[cnt] = Double.NEGATIVE_INFINITY;
                    ++cnt;
                    continue;
                }
                else
                {
                    // Any other non-ParamDouble low counts as negative infinity, which can never
                    // pass the lowVal > 0 range test.
                    lowVal = Double.NEGATIVE_INFINITY;
                }
            }

            Object highObj = _flowRangesTable.getValueAt(r,3);
            double highVal;
            if (highObj instanceof ParamDouble)
            {
                highValPd = (ParamDouble) highObj;
                highVal = highValPd.doubleValue();
            }
            else
            {
                // couldn't read the object
                if (INF.equals(highObj))
                {
                    values[cnt] = Double.NEGATIVE_INFINITY;
                    ++cnt;
                    continue;
                }
                else
                {
                    highVal = Double.NEGATIVE_INFINITY;
                }
            }
            // E.g. low 4000 and high 9000 records a range row and leaves a gap in the point
            // series; low 0 plots the peak from column 1 instead.
            if ((lowVal > 0) && Double.compare(highVal, lowVal) != 0)
            {
                flowRangeRows.add(r);
                // Put in an "undefined" value so the graph does not connect these points
                values[cnt] = Double.NEGATIVE_INFINITY;
            }
            else
            {
                Object valObj = _flowRangesTable.getValueAt(r,1);
                values[cnt] = RMAIO.parseDouble(valObj);
            }
            ++cnt;
        }
        
        tsc.setValues(values);
        tsc.setTimes(times);
        
        
        // Points only, with no connecting line, in black.
        G2dLineProperties pointProps = new G2dLineProperties();
        pointProps._drawLine = false;
        pointProps._drawPoints = true;
        pointProps._pointLineColor = Color.black;
        pointProps._symbolType = 7;
        
        TimeSeriesDataSet tsds = new TimeSeriesDataSet(tsc) {
            @Override
            public WorldRect getBounds()
            {
                // Always start the y axis at zero
                WorldRect newBounds = super.getBounds();
                newBounds.s = 0;
                return newBounds;
            }
        };
        viewPort.addCurve("Y1", tsds, pointProps);
        
        String flow = SSPI18n.getI18n("Parameter.Flow").getText(); 
        String yAxisLabel = SSPI18n.getI18n("Analysis.Y.Axis.ParamUnits.Label")
          .format(new Object[]{flow,tsc.getUnits()});
        viewPort.setAxisLabel("Y1", yAxisLabel);

        FlowRangePoints points = new FlowRangePoints();

        G2dLineProperties lineRangeProps = new G2dLineProperties();
        lineRangeProps._lineWidth = 2.0f;
        lineRangeProps._lineColor = Color.BLACK;
        
        for (int r=0; r<flowRangeRows.size(); ++r)
        {
            FlowRangePoint point = new FlowRangePoint();
            int row = flowRangeRows.get(r);
            Object yearObj = _flowRangesTable.getValueAt(row,0);
            if (yearObj == null || yearObj instanceof String) {
                continue;
            }
            int year = RMAIO.parseInt(yearObj);
            if (year == Integer.MIN_VALUE)
                continue;
            // The padded year is used for the HecTime string and the raw year text becomes the
            // line name that highlightFlowRange matches.
            String yearStr = HECTIME_YEAR_FORMAT.format(year);

            point.setName(String.valueOf(yearObj));

            String timeStr = "1Oct" + yearStr;
            timeStr = timeStr.trim();
            time.set(timeStr + " 0000");
            // Low and high for a range row are read straight from the cells as ParamDouble.
            lowValPd = (ParamDouble)_flowRangesTable.getValueAt(row,2);
            double lowVal = lowValPd.doubleValue();
            highValPd = (ParamDouble)_flowRangesTable.getValueAt(row,3);
            double highVal = highValPd.doubleValue();
            point.setTime(time);
            point.setLowValue(lowVal);
            point.setHighValue(highVal);
            points.addPoint(point);
        }

        // The range curve is added only when at least one range row was found.
        if (points.getSize() > 0)
            viewPort.addCurve("Y1", points, lineRangeProps);

    }
    /**
     * Sets time to a date inside the row's water year where its peak is drawn: 15 Apr for an
     * October start, 15 Jun otherwise; e.g. 1995 gives "15Apr1995 0000", and an unparsable year is
     * used as raw text.
     */
    private void setHecTimeForYear(Object yearObj, HecTime time)
    {
        String yearStr = String.valueOf(yearObj);
        int year = RMAIO.parseInt(yearStr);
        if (year != Integer.MIN_VALUE) {
            yearStr = HECTIME_YEAR_FORMAT.format(year);
        }

        if (_waterYearStart.getMonth() == Month.OCTOBER) {
            String timeStr = "15Apr" + yearStr;
            timeStr = timeStr.trim();
            time.set(timeStr + " 0000");
        } else {
            String timeStr = "15Jun" + yearStr;
            timeStr = timeStr.trim();
            time.set(timeStr + " 0000");
        }
    }

    /**
     * Adds a low band and a high band for each threshold row from row 1, coloured with the row
     * background at transparency 50; rows for which getTimeSeries returns null add nothing.
     */
    protected void addThresholdsTable(ViewportLayout viewPort)
    {
        // Post any editing changes
        _thresholdsTable.commitEdit(true);

        // Go through the table and add a box for the low values
        int rowCnt = _thresholdsTable.getRowCount();

        HecTime minStart = new HecTime();
        HecTime maxEnd = new HecTime();
        HecTime time = new HecTime();

        // Start at first non-default row
        for (int r=1; r<rowCnt; ++r)
        {
            TimeSeriesContainer lowTsc = getTimeSeries(r,2);
            if (lowTsc != null)
            {
                time.set(lowTsc.startTime);
                if (!minStart.isDefined() || time.lessThan(minStart))
                    minStart.set(time);
                time.set(lowTsc.endTime);
                if (!maxEnd.isDefined() || time.greaterThan(maxEnd))
                    maxEnd.set(time);

                G2dLineProperties lineProps = new G2dLineProperties();
                // Fill type depends on whether the series value is 0, which from getTimeSeries
                // happens only for the "0toINF;" series.
                if (lowTsc.values[0] == 0)
                    lineProps._fillType = 1;
                else
                    lineProps._fillType = 2;
                lineProps._lineColor = _thresholdsTable.getRowBackground(r);
                lineProps._fillColor = _thresholdsTable.getRowBackground(r);
                lineProps._fillTransparency = 50;
                viewPort.addCurve("Y1", lowTsc, lineProps);
                
            }
            
            TimeSeriesContainer highTsc = getTimeSeries(r,3);
            if (highTsc != null)
            {
                G2dLineProperties lineProps = new G2dLineProperties();
                lineProps._fillType = 1;
                lineProps._lineColor = _thresholdsTable.getRowBackground(r);
                lineProps._fillColor = _thresholdsTable.getRowBackground(r);
                lineProps._fillTransparency = 50;
                viewPort.addCurve("Y1", highTsc, lineProps);
            }
        }
    }
        
    /**
     * Returns a two-point series at the row's threshold spanning its water years, or null when a
     * year cell is not an Integer or the value is null, empty or 0.
     */
    private TimeSeriesContainer getTimeSeries(int r, int col)
    {
        HecTime start = new HecTime();
        start.showTimeAsBeginningOfDay(true);
        HecTime end = new HecTime();
        
        TimeSeriesContainer thresholdTsc = new TimeSeriesContainer();
        
        // get the beginning year of the threshold
        Object startYearObj = _thresholdsTable.getValueAt(r,0);
        // Blank edit rows have no Integer year and give null.
        if (! (startYearObj instanceof Integer))
            return null;
        int y = (Integer) startYearObj;
        startYearObj = HECTIME_YEAR_FORMAT.format(y);
        Object endYearObj = _thresholdsTable.getValueAt(r,1);
        if (! (endYearObj instanceof Integer))
            return null;
        int y1 = (Integer) endYearObj;
        endYearObj = HECTIME_YEAR_FORMAT.format(y1);

        // We are trying to place flow thresholds values on a charts so we need to use hectime constructs
        // This is tricky because we need to use the water year as the marker on the plot rather thant the calendar year.
        // For instance a water year of 1990 would be the first of October 1989 to the end of September 1990.
        // There is also an option to start the water year in January.
        // If this is the case, then we want January 1 1990 to Dec 31 1990.


        // we need to get the actual dates of this water year. default October 1. Can be January 1.
        if (startYearObj.equals(endYearObj))
        {
            // Single year specification
            if (_waterYearStart.getMonth() == Month.JANUARY)
            {
                String timeStr = "1Jan" + startYearObj;
                timeStr = timeStr.trim();
                start.set(timeStr + " 0000");
                timeStr = "31Dec" + endYearObj;
                timeStr = timeStr.trim();
            }
            else

            {
                int y2 = y;
                y2--;    // Plot goes from 1Oct of previous year to 30Sep of year
                String timeStr = "1Oct" + HECTIME_YEAR_FORMAT.format(y2);
                timeStr = timeStr.trim();
                start.set(timeStr + " 0000");
                timeStr = "30Sep" + endYearObj;
                timeStr = timeStr.trim();
            }
        }
        String timeStr;
        // E.g. a 1990 to 1995 row gives 1 Oct 1989 0000 to 30 Sep 1995 2400 with an October start,
        // and 1 Jan 1990 to 31 Dec 1995 2400 otherwise.
        if (_waterYearStart.getMonth() == Month.OCTOBER)
        {

            int y2 = y;
            y2--;    // Plot goes from 1Oct of previous year to 30Sep of year
            timeStr = "1Oct" + HECTIME_YEAR_FORMAT.format(y2);
            timeStr = timeStr.trim();
            start.set(timeStr + " 0000");
            timeStr = "30Sep" + endYearObj;
            timeStr = timeStr.trim();
        }
        else
        {
            timeStr = "1Jan" + startYearObj;
            timeStr = timeStr.trim();
            start.set(timeStr + " 0000");
            timeStr = "31Dec" + endYearObj;
            timeStr = timeStr.trim();
        }

        if (timeStr != null && !timeStr.isEmpty()) {
            // 2400 puts the end at the close of the last day, so the band covers it.
            end.set(timeStr + " 2400");
        } else {
            return null;
        }
        
        // Two points at the same value draw a horizontal line across the range.
        thresholdTsc.numberValues = 2;
        HecTimeArray times = new HecTimeArray(2);
        times.set(0, start);
        times.set(1, end);

        thresholdTsc.values = new double[2];
        thresholdTsc.setTimes(times);
        // The low series (column 2) gets a "High (" prefix in its location; plot code matches
        // glyphs by this name and prefix.
        if (col == 2)
        {
            thresholdTsc.version = "High (" + start.year() + "-" + end.year() + ")";
            thresholdTsc.location = "High (" + start.year() + "-" + end.year() + ")";
        }
        else
        {
            thresholdTsc.version = start.year() + "-" + end.year();
            thresholdTsc.location =  start.year() + "-" + end.year();
        }
        thresholdTsc.watershed = "";
        thresholdTsc.parameter = "";
        thresholdTsc.version = "";
        thresholdTsc.type = "INST-VAL";
        Object valueObj = _thresholdsTable.getValueAt(r, col);
        // Null, empty and 0 values give no series, so no band is drawn.
        if (valueObj == null || "".equals(valueObj)) {
            return null; // catch null and empty values
        }
        double value = RMAIO.parseDouble(valueObj);
        if (value == 0)
        {
            return null;
        }

        if (col==2)
        {
            Object highValueObj = _thresholdsTable.getValueAt(r,col+1);
            // When both low and high read "inf", a 0-valued series tagged "0toINF;" is returned.
            if ("inf".equals(highValueObj) && "inf".equals(valueObj))
            {
                thresholdTsc.values[0] = 0;
                thresholdTsc.values[1] = 0;
                thresholdTsc.supplementalInfo = "0toINF;";
                return thresholdTsc;
            }
        }

        thresholdTsc.values[0] = value;
        thresholdTsc.values[1] = value;

        return thresholdTsc;
    }

    /**
     * Returns the largest valid low threshold among rows 1 onward; if none is found, returns the
     * largest high value among flow-range rows from index 1, starting from Double.MIN_VALUE.
     */
    private double findHighestValue()
    {
        int rowCnt = _thresholdsModel.getRowCount();

        double max = Double.MIN_VALUE;
        for (int r=1; r<rowCnt; ++r)
        {
            ThresholdRow tr = _thresholdsModel.get(r);
            if (RMAConst.isValidValue(tr.lowThreshold))
                max = Math.max(max, tr.lowThreshold);
        }

        if (max != Double.MIN_VALUE)
            return max;

        rowCnt = _flowRangesTableModel.getRowCount();
        for (int r=1; r<rowCnt; ++r)
        {
            FlowRangeRow frr = _flowRangesTableModel.get(r);
            max = Math.max(max, frr.highValue);
        }


        return max;
    }

    @Override
    protected String getHelpIDString()
    {
        return null;
    }

    @Override
    public String getTabname()
    {
        return _tabName;
    }

  /**
   * Sets both bulk-update flags together, suppresses modified events and hides the plot for the
   * duration of the load.
   */
  private void setFillingPanel(boolean isFilling)
  {
    _updatingFlowTableFromData = isFilling;
    _fillingPanel = isFilling;
    setIgnoreModifiedEvents(isFilling);
    _plotPanel.setVisible(!isFilling);
  }

  @Override
    public void fillPanel(NamedType dobj)
    {
        if (dobj instanceof PerceptionThresholdAnalysis)
        {
            _ffa = (PerceptionThresholdAnalysis)dobj;
            setFillingPanel(true);
            clearTables();

            List<PerceptionThreshold> thresholds = _ffa.getPerceptionThresholds();
          DataValues perceptionValues = _ffa.getPerceptionDataValues();
          fillPanel(thresholds, perceptionValues);
          setFillingPanel(false);
        }
        else
        {
            _ffa = null;
        }
    }

    /**
     * Thresholds are loaded before the data values, and both before the year alignment, which
     * reads the bounding threshold and the first flow-range row.
     */
    private void fillPanel(List<PerceptionThreshold> thresholds, DataValues perceptionValues)
    {
        initializeThresholds(thresholds);
        initializePerceptionValues(perceptionValues);
        
        updateFlowRangeTableBasedOnNewStartYear();
        
        updateThresholdsHighlighting();
    
        refreshPlotAction();
    }

    /**
     * Fires a full change and then reapplies the model's row highlighting.
     */
    public void updateThresholdsHighlighting() {
        _thresholdsModel.fireTableDataChanged();
        _thresholdsModel.updateTableHighlighting();
    }

    /**
     * Takes the editor's selected data; if it is a time series, the series goes to the flow-ranges
     * model and seeds the bounding threshold row.
     */
    private void extractDataSet()
    {
        Data dataFromEditor = _parentEditor.getSelectedData();
        if (dataFromEditor == null) {
            return;
        }

        DataContainer dc = dataFromEditor.getDataContainer();
        if (!(dc instanceof TimeSeriesContainer)) {
            return;
        }

        TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
        _flowRangesTableModel.setDataTimeSeriesContainer(tsc);
        setInitialPerceptionThreshold(tsc);
    }

    /**
     * True once any year has a peak other than negative infinity; null or all-infinite values give
     * false.
     */
    private static boolean containsData(DataValues perceptionValues)
    {
      boolean containsData = false;
      if (perceptionValues != null) {
        Iterator<Integer> yearsItr = perceptionValues.getYears();
        while (yearsItr.hasNext()) {
          Integer year = yearsItr.next();
          double peak = perceptionValues.getPeakValue(year);
          if (peak != Double.NEGATIVE_INFINITY) {
            containsData = true;
            break;
          }
        }
      }
        return containsData;
    }

    private void initializePerceptionValues(DataValues perceptionValues)
    {
      _flowRangesTableModel.setDataValues(perceptionValues);
    }

    /**
     * Appends one row per threshold, then blank rows for editing: four when the table is still
     * empty, otherwise one, e.g. two thresholds give three rows.
     */
    private void initializeThresholds(List<PerceptionThreshold> thresholds)
    {
        if (thresholds != null)
        {
            for (int i=0; i<thresholds.size(); ++i)
            {
               PerceptionThreshold threshold = thresholds.get(i);
                ThresholdRow row = new ThresholdRow();
                row.startYear = threshold.getStartYear();
                row.endYear = threshold.getEndYear();
                row.lowThreshold = threshold.getLowThreshold();
                row.highThreshold = threshold.getHighThreshold();
                row.comments = threshold.getComments();
                _thresholdsModel.appendRow(row);
            }
        }

        // Add the last edit row until editing is complete
      if (_thresholdsTable.getRowCount() == 0) {
        _thresholdsModel.appendRow(new ThresholdRow());
        _thresholdsModel.appendRow(new ThresholdRow());
        _thresholdsModel.appendRow(new ThresholdRow());
        _thresholdsModel.appendRow(new ThresholdRow());
      } else {
        _thresholdsModel.appendRow(new ThresholdRow());
      }
    }

    /**
     * Empties the thresholds table and adds the blank editing rows back.
     */
    public void clearPerceptionThresholdsTable()
    {
      _thresholdsTable.clearColors();
      _thresholdsTable.deleteCells();

      initializeThresholds(null);
    }

    private void clearTables()
    {
      _flowRangesTable.clearColors();
      _flowRangesTable.deleteCells();
      _thresholdsTable.clearColors();
      _thresholdsTable.deleteCells();
    }
  public void setModelDataValues( DataValues dv)
  {
    _flowRangesTableModel.setDataValues(dv);
  }

  /**
   * Loads the series under the filling guard, refreshes the threshold highlighting, and queues a
   * plot refresh that runs after the guard is cleared.
   */
  public void setModelTimeSeriesContainer( TimeSeriesContainer tsc)
  {
    setFillingPanel(true);
    _flowRangesTableModel.setDataTimeSeriesContainer(tsc);
    _thresholdsModel.fireTableDataChanged();
    _thresholdsModel.updateTableHighlighting();
    setFillingPanel(false);
    refreshPlotAction();
  }
    /**
     * Copies the selected series' value for each row's year into the low and high cells that the
     * user has not set, with the update flag raised for the duration; finally clears the flag even
     * on error.
     */
    protected void updateFlowTableFromData()
    {
        Data data = _parentEditor.getSelectedData();
        if (data == null)
            return;

        DataContainer dc = data.getDataContainer();
        if (!(dc instanceof TimeSeriesContainer)) {
            return;
        }

        TimeSeriesContainer tsc = (TimeSeriesContainer) dc;


        int rowCnt = _flowRangesTable.getRowCount();
        HecTime time = new HecTime();

        boolean dataSet = false;

        _updatingFlowTableFromData = true;
        try
        {
        // Now go through each row and check if a value
            for (int r = 0; r < rowCnt; ++r) {
                FlowRangeRow rowData = _flowRangesTableModel.get(r);
                double tscValue = findValueForYear(rowData.year, tsc, time);
                if (!RMAConst.isValidValue(tscValue)) {
                    continue;
                }
                // And assign that value to the low and high columns (only if they do not have an explicit value set)
                // Causes the table model to be notified
                if (!rowData.userSetLowValue) {
                    _flowRangesTable.setValueAt(tscValue, r, 2);
                    dataSet = true;
                }
                if (!rowData.userSetHighValue) {
                    _flowRangesTable.setValueAt(tscValue, r, 3);
                    dataSet = true;
                }
            }
        }finally
        {
            _updatingFlowTableFromData = false;
        }
    }

    /**
     * Returns the first series value whose water year, the calendar year plus the offset from
     * GFAUtils.determineAnalysisYear, equals year, or negative infinity when none does; time is
     * reused as scratch.
     */
    private double findValueForYear(int year, TimeSeriesContainer tsc, HecTime time)
    {
        for (int i=0; i<tsc.numberValues; ++i)
        {
        time.set(tsc.getHecTime(i));
        // Need to find the year with respect to the water year start
        int yearMod = GFAUtils.determineAnalysisYear(_waterYearStart, time);
        int tscYear = time.year();
        tscYear += yearMod;
        if (tscYear == year)
            return tsc.values[i];
        }
        return Double.NEGATIVE_INFINITY;
    }

    /**
     * The parent editor has to be an OptionsPanelEditor, otherwise the cast throws.
     */
    private void fillDataFromOptionsPanel()
    {
        List<Event> historicEvents = ((OptionsPanelEditor)_parentEditor).getOptionsPanel().getHistoricFlows();
        _flowRangesTableModel.setHistoricEvents(historicEvents);
    }

    /**
     * Posts open edits and writes thresholds and data values into the analysis from fillPanel; the
     * result is true on every path.
     */
    @Override
    public boolean savePanel(NamedType dobj)
    {
        _flowRangesTable.commitEdit(true);
        _thresholdsTable.commitEdit(true);

        if (_ffa != null)
        {
          _ffa.setPerceptionThresholds(getThresholds());
          _ffa.setPerceptionDataValues(getFlowRangeDataValues());
        }
        return true;
    }

    public PerceptionThresholdAnalysis getPerceptionThresholdAnalysis()
    {
        return _ffa;
    }

  private DataValues getFlowRangeDataValues()
  {
    return _flowRangesTableModel.getDataValues();
  }
    /**
     * Rows missing a start or end year, such as the blank editing rows, are left out.
     */
    private List<PerceptionThreshold> getThresholds()
    {
        List<PerceptionThreshold> thresholds = new ArrayList<>();

        for (int i = 0; i < _thresholdsTable.getRowCount(); ++i) {
            ThresholdRow row = _thresholdsModel.get(i);

            if (row.startYear != EMPTY_YEAR && row.endYear != EMPTY_YEAR) {
                PerceptionThreshold threshold = new PerceptionThreshold();
                threshold.setStartYear(row.startYear);
                threshold.setEndYear(row.endYear);
                threshold.setLowThreshold(row.lowThreshold);
                threshold.setHighThreshold(row.highThreshold);
                threshold.setComments(row.comments);
                thresholds.add(threshold);
            }
        }

        return thresholds;
    }


    public void updateDataTable(List<Event>flows)
    {
    }

    /**
     * Clears the flow-ranges model and, for time-series data, reloads it and seeds the bounding
     * row; the data object is kept even when it is not a time series, and the plot is refreshed
     * after the guard is cleared.
     */
    public void setData(Data data)
    {
        setFillingPanel(true);
        _flowRangesTableModel.removeFromDataRows();
        _flowRangesTableModel.clearAll();

        if (data != null)
        {
            DataContainer dc = data.getDataContainer();
            if (dc instanceof TimeSeriesContainer)
            {
                TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
                _flowRangesTableModel.setDataTimeSeriesContainer(tsc);
                setInitialPerceptionThreshold(tsc);
                _thresholdsModel.updateTableHighlighting();
            }

        }
        _data = data;
        setFillingPanel(false);

        refreshPlotAction();
    }

    public Data getData()
    {
        return _data;
    }

    public void setPeakForYear(int year, double value)
    {
        // Setting the table values will generate table notifications as if the user set the value through the gui
        // These should be filtered out through the calling object but this to set a flag internally as well
        _updatingFlowTableFromData = true;
        _flowRangesTableModel.setDataForYear(year, value);
        _updatingFlowTableFromData = false;
    }
    public boolean isUpdatingFlowTableFromData()
    {
        return _updatingFlowTableFromData;
    }
    /**
     * Runs only while row 0 has neither year; it then spans the series from its first to its last
     * water year, with low 0, high negative infinity and the comment "Total Record".
     */
    public void setInitialPerceptionThreshold(TimeSeriesContainer tsc)
    {
        // Set the auto generated perception thresold that aligns with the data range
        ThresholdRow firstTH = _thresholdsModel.get(0);
        if (firstTH.startYear == EMPTY_YEAR && firstTH.endYear == EMPTY_YEAR)
        {

            HecTime time = new HecTime();
            time.set(tsc.getStartTime());
            int startyear = time.year();

            int yearMod = GFAUtils.determineAnalysisYear(_waterYearStart, time);
            startyear += yearMod;
            firstTH.startYear = startyear;

            time.set(tsc.getEndTime());
            yearMod = GFAUtils.determineAnalysisYear(_waterYearStart, time);
            int endyear = time.year();
            endyear += yearMod;
            firstTH.endYear = endyear;

            firstTH.lowThreshold = 0;
            firstTH.highThreshold = Double.NEGATIVE_INFINITY;
            firstTH.comments = "Total Record";
            // Notifies listeners of row 0, which also marks the plot out of date.
            _thresholdsModel.fireTableRowsUpdated(0, 0);
        }
    }

    public boolean isThresholdPanelEmpty()
    {
        return _thresholdsModel.isTableEmpty();
    }

    /**
     * Only stores the new date; tables and plot are not rebuilt here.
     */
    public void setWaterYearDemarcationDate(MonthDay waterYearStart)
    {
    LOGGER.atFine().withStackTrace(StackSize.FULL).log("Setting water year start to %s from %s", waterYearStart, _waterYearStart);
    _waterYearStart = waterYearStart;
    }

    public MonthDay getWaterYearDemarcationDate()
    {
        return _waterYearStart;
    }

    public DateFilter getDateFilter()
    {
        return _dateFilter;
    }

    /**
     * Aligns the start of the flow-ranges table with the minimum year: missing earlier years are
     * added, or surplus system-added years are removed.
     */
    public void updateFlowRangeTableBasedOnNewStartYear()
    {
        if (_flowRangesTableModel.getRowCount() <= 0) {
            return;
        }

        _flowRangesTableModel.getFirstFlowRangeRow();
        if (doesFlowRangeTableRequireNewRows())
        {
            addFlowRangeRowsFromNewMinimumYearToCurrentMinimum();
        }
        else
        {
            removeFlowRangeRowsFromCurrentMinimumYearToNewMinimum();
        }
    }

    /**
     * Removes leading rows below the minimum year while they were system-added; the first data or
     * user row stops the loop.
     */
    private void removeFlowRangeRowsFromCurrentMinimumYearToNewMinimum()
    {
        FlowRangeRow flowRangeRow = _flowRangesTableModel.getFirstFlowRangeRow();
        int minYear = getMinimumYear();
        while (flowRangeRow.year < minYear && flowRangeRow.systemAdded) {
                _flowRangesTableModel.remove(flowRangeRow);
                flowRangeRow = _flowRangesTableModel.getFirstFlowRangeRow();
        }
    }

    /**
     * Inserts rows at the front from the minimum year up to the year before the current first row,
     * e.g. first row 1955 and minimum 1950 insert 1950 to 1954 as CENS rows with no peak.
     */
    private void addFlowRangeRowsFromNewMinimumYearToCurrentMinimum()
    {
        // Need to be adding in the new rows
        FlowRangeRow flowRangeRow = _flowRangesTableModel.getFirstFlowRangeRow();
        int minYear = getMinimumYear();
        if (minYear == EMPTY_YEAR) {
            return;
        }
        int idx = 0;
        while (flowRangeRow.year > minYear) {
            // create a new flow range row at this year and add it to the data table
            FlowRangeRow newRow = new FlowRangeRow(minYear++, Double.NEGATIVE_INFINITY, true);
            newRow.systemAdded = true;
            newRow.dataType = EmaDataType.CENS;
            _flowRangesTableModel.insert(idx++, newRow);
        }
    }

    /**
     * True when the minimum year is earlier than the first row's year.
     */
    private boolean doesFlowRangeTableRequireNewRows()
    {
        _flowRangesTableModel.getTimeSeriesContainer();
        int minYear = getMinimumYear();
        FlowRangeRow flowRangeRow = _flowRangesTableModel.getFirstFlowRangeRow();
        return minYear < flowRangeRow.year;
    }

    /**
     * Takes the water year of the data start and, when the bounding threshold has a start year,
     * the earlier of the two, e.g. data from 1955 and threshold from 1950 give 1950; with no
     * defined data start, the threshold's start year is used.
     */
    private int getMinimumYear()
    {
        HecTime minHecTime = getStartYearFromFlowRangeTable();
        int minYear = minHecTime.year();
        int yearMod = GFAUtils.determineAnalysisYear(_waterYearStart, minHecTime);
        minYear += yearMod;

        ThresholdRow row = _thresholdsModel.getBoundingThreshold();
        if (!minHecTime.isDefined())
            minYear = row.startYear;
        else if (row.startYear != EMPTY_YEAR)
            minYear = Math.min(minYear, row.startYear);

        return minYear;
    }

    private int getStartYearFromThresholdTable()
    {
        ThresholdRow row = _thresholdsModel.getBoundingThreshold();
        return row.startYear;
    }

    private int getEndYearFromThresholdTable()
    {
        ThresholdRow row = _thresholdsModel.getBoundingThreshold();
        return row.endYear;
    }

    /**
     * Starts from a HecTime set with EMPTY_YEAR+1 and replaces it with the series start when the
     * model's series has values.
     */
    private HecTime getStartYearFromFlowRangeTable()
    {
        HecTime minHecTime = new HecTime();
        minHecTime.set(EMPTY_YEAR+1);
        TimeSeriesContainer tsc = _flowRangesTableModel.getTimeSeriesContainer();
        if (tsc != null && tsc.numberValues > 0)
            minHecTime.set(tsc.getStartTime());
        return minHecTime;
    }

    private HecTime getEndYearFromFlowRangeTable()
    {
        HecTime endYear = new HecTime();
        endYear.set(EMPTY_YEAR+1);
        TimeSeriesContainer tsc = _flowRangesTableModel.getTimeSeriesContainer();
        if (tsc != null && tsc.numberValues > 0)
            endYear.set(tsc.getEndTime());
        return endYear;
    }

    /**
     * Inclusive check against row 0's years, e.g. 1950 to 2000 accepts both 1950 and 2000.
     */
    public boolean isInDateRange(FlowRangeRow rowData)
    {
        ThresholdRow tr = _thresholdsModel.get(0);
        if (rowData.year >= tr.startYear && rowData.year <= tr.endYear)
            return true;
        return false;
    }

    /**
     * Extends or trims the end of the flow-ranges table to the later of the data's last water year
     * and row 0's end year, e.g. last row 1998 and maximum 2000 append 1999 and 2000; otherwise
     * trailing system-added rows above the maximum are removed.
     */
    public void updateDataTableEndYear()
    {
        if (_flowRangesTableModel.getRowCount() == 0) {
            return;
        }

        int maxYear = 0;
        ThresholdRow row = _thresholdsModel.get(0);
        TimeSeriesContainer tsc = _flowRangesTableModel.getTimeSeriesContainer();

        if (tsc != null && tsc.numberValues > 0)
        {
            HecTime time = new HecTime();
            time.set(tsc.getEndTime());
            maxYear = time.year();
            int yearMod = GFAUtils.determineAnalysisYear(_waterYearStart, time);
            maxYear += yearMod;
        }

        if (row.endYear != EMPTY_YEAR)
            maxYear = Math.max(maxYear, row.endYear);

        FlowRangeRow trow = _flowRangesTableModel.get(_flowRangesTableModel.getRowCount() - 1);
        int year = trow.year;
        ++year;
        // add rows for each year that is greater than this...
        if (maxYear >= year)
        {
            while (maxYear >= year) {
                // create a new flow range row at this year and add it to the data table
                FlowRangeRow newRow = new FlowRangeRow(year++, Double.NEGATIVE_INFINITY, true);
                newRow.systemAdded = true;
                _flowRangesTableModel.add(newRow);
            }
        }
        else
        {
            year = trow.year;
            while (year > maxYear && trow.systemAdded) {
                _flowRangesTableModel.remove(trow);
                trow = _flowRangesTableModel.get(_flowRangesTableModel.getRowCount() - 1);
                year = trow.year;
            }
        }
    }

  public void clipDataToTimeWindow(HecTime start, HecTime end)
  {
    _flowRangesTableModel.clipDataToTimeWindow(start, end);
  }

  /**
   * Sets both filter bounds, re-sorts and repaints the flow-ranges table.
   */
  public void setAbsoluteStartEndDates(HecTime start, HecTime end)
  {
    _dateFilter.setStartDate(start);
    _dateFilter.setEndDate(end);
    _dataTablesorter.sort();
    _flowRangesTable.repaint();
  }

  public boolean getShouldReexportIfHasNoData()
  {
      return _shouldReexportIfHasNoData;
  }

  public void setShouldReexportIfHasNoData(boolean shouldReexportIfHasNoData)
  {
    _shouldReexportIfHasNoData = shouldReexportIfHasNoData;
  }

  public void setParameter(int paramId)
  {
    _flowRangesTableModel.setParameter(paramId);
  }

/**
 * @see hec2.gfa.model.ResultsDisplayListener#resultsPrecisionChanged(hec2.gfa.model.ResultsPrecision)
 */
  @Override
  public void resultsPrecisionChanged(ResultsPrecision obj)
  {
    // Repaints so the flow values are redrawn with the new precision.
    _flowRangesTable.repaint();
  }

  public ThresholdsTableModel getThresholdsTableModel()
    {
        return _thresholdsModel;
    }

  public boolean isFillingPanel()
  {
    return _fillingPanel;
  }


  /**
   * Combo box for the data-type column: a string that matches an EmaDataType name is selected as
   * the enum, and any other value is passed on unchanged.
   */
  public static class EmaTypeComboBox extends RmaJComboBox
  {

    public EmaTypeComboBox(Object[] data)
    {
      super(data);
    }

    /**
     * Changes the selected item to new value. A string matching the name of an
     * EmaDataType (ignoring case) is replaced by that type before selection.
     *
     * @param obj The new item to be selected.
     */
    @Override
    public void setSelectedItem(Object obj)
    {
      if (obj instanceof String) {
        //hopefully it is the name of an enum
        String name = (String) obj;
        EmaDataType[] types = EmaDataType.values();
        for (int i = 0; i < types.length; ++i) {
          if (name.equalsIgnoreCase(types[i].toString())) {
            obj = types[i];
            break;
          }
        }
      }
      super.setSelectedItem(obj);
    }
  }

  /**
   * Decimal field that displays "inf" as empty text and remembers it, so getText keeps returning
   * "inf" until new content replaces it.
   */
  public static class SspJDecimalField extends RmaJDecimalField
    {
      private boolean _lastWasInf;

      public SspJDecimalField(int value, int columns)
      {
        super(value, columns);
      }

      @Override
      public void setText(String text)
      {
        if (INF.equalsIgnoreCase(text)) {
          _lastWasInf = true;
          super.setText("");
        } else {
          _lastWasInf = false;
          super.setText(text);
        }
      }

      @Override
      public String getText()
      {
        if (_lastWasInf) {
          return INF;
        } else {
          return super.getText();
        }
      }

      @Override
      public void replaceSelection(String content)
      {
        // Content that parses to anything other than negative infinity clears the remembered
        // "inf"; e.g. typing "5" clears it.
        if (RMAIO.parseDouble(content) != Double.NEGATIVE_INFINITY) {
          _lastWasInf = false;
        }
        super.replaceSelection(content);
      }
    }

  /**
   * A time span and value span tied to one table row, used by findGlyphObject to map a plot click
   * to a threshold row.
   */
  private static class ThresholdBounds
  {
    LocalDateTime start;
    LocalDateTime end;
    double minValue;
    double maxValue;
    RmaJTable table;
    int row;

    public ThresholdBounds(RmaJTable table, int row,
            LocalDateTime start, LocalDateTime end,
            double minValue, double maxValue)
    {
      this.table = table;
      this.row = row;
      this.start = start;
      this.end = end;
      this.minValue = minValue;
      this.maxValue = maxValue;
    }

    /**
     * Both ends are inclusive in time and value, e.g. a box from 1 Oct 1989 to 1 Oct 1995 with
     * values 5000 to Double.MAX_VALUE contains a click at 1 Oct 1995 with a value of 5000.
     */
    public boolean contains(LocalDateTime dateTime, double value)
    {
      return (!(!start.isEqual(dateTime) && !start.isBefore(dateTime)))
              && (!(!end.isEqual(dateTime) && !end.isAfter(dateTime)))
              && (value >= minValue && value <= maxValue);
    }

    public RmaJTable getTable()
    {
      return table;
    }

    public int getRow()
    {
      return row;
    }

  }
}
