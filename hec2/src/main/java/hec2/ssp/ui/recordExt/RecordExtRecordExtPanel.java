/*
 * Shows the results of a record extension analysis as a merged year or date table of primary and
 * secondary flows with an extend checkbox, statistic tables, and a plot of the primary, secondary
 * and computed series. fillPanel drives each refresh: it writes the statistic names, clears the
 * computed-row list, fills the statistic tables, merges the primary and secondary event lists into
 * sorted RecordExtDataEntry rows, marks rows whose secondary value was newly computed, rebuilds
 * the plot and preselects rows to extend. Checking extend boxes enables the save button, which
 * builds a new time series from the kept rows and opens RecordExtDataWizard with it. The computed
 * rows, headers, table data, parameter and precisions are static, so the public static helpers
 * fillDataTable, externalPlotAction and updatePrecision share them with every panel instance. The
 * precision values set by updatePrecision decide how the table models format numbers.
 */
package hec2.ssp.ui.recordExt;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.geometry.Axis;
import hec.gfx2d.AxisTics;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLabel;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.recordextension.MatalasJacobsEstimators;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisInput;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisResults;
import hec2.gfa.model.recordextension.RecordExtensionDataSummaryStatistics;
import hec2.gfa.model.recordextension.RecordExtensionMethod;
import hec2.gfa.model.recordextension.RecordExtensionSample;
import hec2.gfa.model.recordextension.methods.LinearRecordExtensionParameters;
import hec2.gfa.model.sample.SimpleEvent;
import hec2.gfa.model.sample.SimpleEventList;
import hec2.ssp.editors.recordExt.RecordExtensionEditor;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.Data;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import rma.swing.ColorIcon;
import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * this is the panel that will have the data entry/viewing for record extension results
 */
public class RecordExtRecordExtPanel extends AbstractHelpPanel implements ResultsDisplayListener {

   private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(RecordExtRecordExtPanel.class.getName());
   /**
    * Column indices of the data table: 0 holds the year or date, 1 the primary flow, 2 the
    * secondary flow and 3 the extend checkbox. They must match the header order built in
    * buildTablePanel and the list order of each row.
    */
   private static final int PRIMARY_COL = 1;
   private static final int SECONDARY_COL = 2;
   protected static final int EXTEND_COL = 3;
   /**
    * Shared comparators for the binary searches in getDataEntryForDate and getDataEntryForYear;
    * those searches only work because the merged list is kept sorted by the same key.
    */
   private static final EventDateComparator EVENT_DATE_COMPARATOR = new EventDateComparator();
   private static final EventYearComparator EVENT_YEAR_COMPARATOR = new EventYearComparator();
   private RecordExtensionEditor _parent;
   private String _tabName;
   private RmaJTable _dataTable;
   private JCheckBox _selectAllDataCheckBox;
   private JButton _saveToNewDataSetBtn;
   private SspG2dPanel _plotPanel;
   private RmaJTable _estimatorsTable;
   private RmaJTable _meanTable;
   private RmaJTable _varianceTable;
   private RmaJTable _extendedRecTable;
   private RmaJTable _augmentationTable;
   /**
    * Indices of data-table rows whose secondary value was newly computed. isCellEditable allows
    * extend edits only on these rows, and many methods use that editability as the test for a
    * computed row. Being static, the list is shared by all instances and by callers of
    * fillDataTable; fillPanel clears it before rows are appended again.
    */
   private static final List<Integer> _computedRows = new ArrayList<>();
   /**
    * Copy of the results' extended event list kept from fillDataTable; the save path looks events
    * up in it by time or by year.
    */
   private SimpleEventList _extendedEventList;
   private RecordExtensionAnalysisResults _results;
   /**
    * Popup items for the data table; they stay disabled until setExtendOptionsEnabled is called
    * with true after a fill that produced computed rows.
    */
   private JMenuItem _extendSelected;
   private JMenuItem _extendAll;
   private JMenuItem _unextendSelected;
   /**
    * Checkbox editor of the extend column; its action listener rescans the table to enable or
    * disable the save button.
    */
   private JCheckBox _dataTableCheckBox;
   /**
    * Lazily fetched in updatePrecision; while it is null the next call also registers a results
    * listener.
    */
   private static ResultsDisplay resultsDisplay;
   /**
    * Precision for the statistic tables, set by updatePrecision and read by formatedParamDouble; a
    * value of -1 from the display is replaced by 1.
    */
   private static int statPrecision;
   /**
    * Parameter found from the secondary data units, or the flow parameter when the units give
    * none; its id is stamped on every formatted ParamDouble.
    */
   private static Parameter param;
   private JLabel _errorLabel;
   private PlotLayout _plotLayout;
   /**
    * Precision for the flow columns of the data table; it keeps its previous value when no
    * parameter can be found.
    */
   private static int flowPrecision;
   /**
    * Original border of the save button, kept so the red highlight border can be wrapped around it
    * and later put back.
    */
   private Border _saveBtnBorder;
   private String _axisLabel;
   private JPanel _tablePanel;
   /**
    * Static column names of the data table, rebuilt in buildTablePanel and updateTableHeader and
    * returned as an array by getHeaders.
    */
   private static final List<String> headers = new ArrayList<>();
   /**
    * Static copy of the values of each data-table row, rebuilt by appendRows on every fill and
    * exposed by getTableData.
    */
   private static final List<List<Object>> tableData = new ArrayList<>();

   /**
    * Reused search key for the binary searches; each lookup overwrites its date and year before
    * searching.
    */
   private static final RecordExtDataEntry _event = new RecordExtDataEntry();

   /**
    * builds the panel for the given editor
    */
   public RecordExtRecordExtPanel(RecordExtensionEditor parent) {
      super(new GridBagLayout());
      _parent = parent;
      _tabName = SSPI18n.getI18n("RecordExt.RecordExtPanel.Title").getText();
      // buildControls has to run before addListeners, because the listeners attach to the
      // checkbox, button, menu items and table editor created there.
      buildControls();
      addListeners();
   }


   /**
    * build the controls
    */
   private void buildControls() {
      // The error label ends the first row with REMAINDER; the left table panel, the center
      // statistics panel and the plot then sit side by side on the next row with horizontal
      // weights 1, 1.3 and 1 sharing the extra width.
      GridBagConstraints gbc = new GridBagConstraints();
      _errorLabel = new JLabel("");
      _errorLabel.setForeground(Color.RED);
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5505;
      add(_errorLabel, gbc);

      // build the left panel
      buildLeftPanel();
      // build the center panel
      buildCenterPanel();
      // The plot panel is added after the left and center panels so it takes the last, REMAINDER
      // cell of that row and grows in both directions.
      _plotPanel = new SspG2dPanel();

      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5505;
      this.add(_plotPanel, gbc);
   }


   /**
    * build the left panel
    */
   private void buildLeftPanel() {
      // left panel has the table and button
      JPanel leftPanel = new JPanel(new GridBagLayout());

      // The left panel is one cell of the shared row; within it the table panel takes all extra
      // space, while the checkbox and button below keep their preferred size.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = 1;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS0000;
      this.add(leftPanel, gbc);

      _tablePanel = new JPanel(new GridBagLayout());
      // An empty-titled border only draws a frame around the table and its legend.
      _tablePanel.setBorder(BorderFactory.createTitledBorder(""));

      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS0000;
      leftPanel.add(_tablePanel, gbc);

      // add the table
      buildTablePanel(gbc);

      // Toggling this checkbox checks or clears every computed row through selectAllDataAction;
      // the tooltip names the secondary location.
      _selectAllDataCheckBox = SSPI18n.getI18n("RecordExt.RecordExtPanel.Button.SelectAllData").createJCheckBox();
      _selectAllDataCheckBox.setToolTipText(SSPI18n.getI18n("RecordExt.RecordExtPanel.ToolTip.SelectAllData").format(_parent.getSecondaryLocationName()));
      _selectAllDataCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.INSETS5505;
      leftPanel.add(_selectAllDataCheckBox, gbc);

      _saveToNewDataSetBtn = SSPI18n.getI18n("RecordExt.RecordExtPanel.Button.SaveExtendedRecord").createJButton();
      _saveToNewDataSetBtn.setToolTipText(SSPI18n.getI18n("RecordExt.RecordExtPanel.ToolTip.SaveToNewDataSet").format(_parent.getSecondaryLocationName()));
      // The button starts disabled; it is enabled only when a scan finds a checked extend box, or
      // through enableSaveButton.
      _saveToNewDataSetBtn.setEnabled(false);
      // Saved before any highlight so newDataSetBtnFailedComputeUpdate can put the plain border
      // back.
      _saveBtnBorder = _saveToNewDataSetBtn.getBorder();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.INSETS5505;
      leftPanel.add(_saveToNewDataSetBtn, gbc);
   }


   /**
    * Builds the data table and the color legend under it, reusing and overwriting the caller's
    * constraints.
    */
   private void buildTablePanel(GridBagConstraints gbc) {
      // headers is static, so it is cleared before refilling; otherwise a second panel would
      // append a second set of names.
      headers.clear();
      headers.add(SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.Year").getText());
      // The " (%S)" suffix is the same one updateTableHeader appends when showUnits is true, so
      // the flow column names keep one form.
      headers.add(_parent.getPrimaryLocationName() + " (%S)");
      headers.add(_parent.getSecondaryLocationName() + " (%S)");
      headers.add(SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.Extend").getText());
      // The first header starts as Year; updateYearDateHeader at the end of buildDataTable
      // switches it to Date for regular data.
      buildDataTable(headers.toArray(new String[headers.size()]));

      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5505;
      // The scroll pane takes all extra space in the table panel, leaving the legend row at its
      // preferred height.
      _tablePanel.add(_dataTable.getScrollPane(), gbc);

      // add color coding explanation icons and labels
      JPanel iconPanel = new JPanel(new GridBagLayout());
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS0000;
      _tablePanel.add(iconPanel, gbc);

      JLabel origDataLbl = SSPI18n.getI18n("RecordExt.RecordExtPanel.OriginalData").createJLabel();
      // Blue marks original secondary values and red marks computed ones, the same colors
      // setSecondaryBackgroundColor uses in the table.
      ColorIcon icon = new ColorIcon(Color.BLUE);
      origDataLbl.setIcon(icon);
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = 1;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.INSETS5505;
      iconPanel.add(origDataLbl, gbc);

      JLabel extDataLbl = SSPI18n.getI18n("RecordExt.RecordExtPanel.ExtendedData").createJLabel();
      icon = new ColorIcon(Color.RED);
      extDataLbl.setIcon(icon);
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.INSETS5505;
      iconPanel.add(extDataLbl, gbc);
   }

   /**
    * Builds the table, swaps in the formatting model, installs editors and popup items, and tags
    * the columns with a parameter.
    */
   private void buildDataTable(String[] headers) {
      _dataTable = buildDataTableInstance(headers);
      // The default model is replaced so that columns 1 and 2 are returned as formatted
      // ParamDouble values.
      _dataTable.setModel(this.buildTableModel(headers));

      // double cell editors for the flow columns
      _dataTable.setDoubleCellEditor(PRIMARY_COL);
      _dataTable.setDoubleCellEditor(SECONDARY_COL);

      // The returned checkbox editor is kept so addListeners can react to each click in the extend
      // column.
      _dataTableCheckBox = _dataTable.setCheckBoxCellEditor(EXTEND_COL);
      // Columns 0 and 1 are disabled for the table widget; the isCellEditable override already
      // makes every column but the extend column read only.
      _dataTable.setColumnEnabled(false, 0);
      _dataTable.setColumnEnabled(false, 1);

      _dataTable.setMlHeaderRenderer();
      _dataTable.setRowHeight(_dataTable.getRowHeight() + 5);
      _dataTable.setUnitsHeaderRenderer(true);

      updateDataTablePopupMenu();

      // Every column, including the year and extend columns, is tagged with the flow parameter id.
      int[] paramIds = new int[_dataTable.getModel().getColumnCount()];
      for (int i = 0; i < paramIds.length; i++) {
         paramIds[i] = Parameter.PARAMID_FLOW;
      }
      _dataTable.setColumnParameters(paramIds);
      // Called last because it reads _dataTable through updateTableHeader.
      updateYearDateHeader();
   }

   /**
    * Returns the shared static list itself, not a copy, so callers see each later clear and
    * append.
    */
   public static List<Integer> getComputedRows() {
      return _computedRows;
   }

   /** 
    * builds the data table; only the extend cells of computed rows are editable
    */
   private RmaJTable buildDataTableInstance(String[] headers) {
      // Only the extend cell of a row listed in _computedRows can be edited; every other cell is
      // read only. The secondary column gets the coloring renderer.
      RmaJTable retval = new RmaJTable(this, headers) {
         @Override
         public boolean isCellEditable(int row, int col) {
            if (col == EXTEND_COL) {
               return _computedRows.contains(row);
            }
            return false;
         }

         @Override
         public TableCellRenderer getCellRenderer(int row, int column) {
            if (column == SECONDARY_COL) {
               return getSecondaryColumnCellRenderer();
            }
            return super.getCellRenderer(row, column);
         }
      };
      return retval;
   }

   /**
    * Creates the extend, extend-all and unextend items, starts them disabled, and removes the
    * table's sum and row-editing popup options.
    */
   private void updateDataTablePopupMenu() {
      _extendSelected = SSPI18n.getI18n("RecordExt.RecordExtPanel.MenuItem.ExtendSelectedData").createMenuItem();
      _extendAll = SSPI18n.getI18n("RecordExt.RecordExtPanel.MenuItem.ExtendAllData").createMenuItem();
      _unextendSelected = SSPI18n.getI18n("RecordExt.RecordExtPanel.MenuItem.UnextendSelectedData").createMenuItem();
      _dataTable.addPopupItem(_extendSelected, 0);
      _dataTable.addPopupItem(_extendAll, 0);
      _dataTable.addPopupItem(_unextendSelected, 0);
      _extendSelected.setEnabled(false);
      _extendAll.setEnabled(false);
      _unextendSelected.setEnabled(false);

      _dataTable.addPopupItem(new JSeparator(), 0);
      _dataTable.removePopupMenuSumOptions();
      _dataTable.removePopupMenuRowEditingOptions();
   }


   /**
    * Null or whitespace-only values count as empty; for example " " is empty while "0" is not.
    */
   protected boolean isEmptyCell(Object valAt) {
      boolean retval = false;
      if (valAt == null || valAt.toString().trim().isEmpty()) {
         retval = true;
      }
      return retval;

   }

   /**
    * Returns a new renderer on each call; the secondary cell is colored only when it is not
    * selected, so the selection highlight stays visible, and values are right aligned.
    */
   protected TableCellRenderer getSecondaryColumnCellRenderer() {
      return new DefaultTableCellRenderer() {
         @Override
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (column == SECONDARY_COL && !_dataTable.isCellSelected(row, column)) {
               setSecondaryBackgroundColor(table, row, c);
            }

            this.setHorizontalAlignment(SwingConstants.RIGHT);
            return c;
         }
      };
   }

   /**
    * Editability of the extend cell separates the rows: a row that cannot be extended holds
    * original data and is drawn blue on the panel background, and a computed row is drawn red on
    * white.
    */
   protected void setSecondaryBackgroundColor(JTable table, int row, Component c) {
      // Original data
      if (!table.isCellEditable(row, EXTEND_COL)) {
         c.setForeground(Color.BLUE);
         Color color = UIManager.getColor("Panel.background");
         c.setBackground(color);
      } // Special color for computed record
      else {
         c.setForeground(Color.RED);
         c.setBackground(Color.WHITE);
      }
   }

   /**
    * Only the first data set to use is examined: a regular-interval series gives a Date header and
    * anything else a Year header. A null or empty list leaves the header unchanged.
    */
   public void updateYearDateHeader() {
      List<Data> dataSets = _parent.getDataSetsToUse();
      if (dataSets != null && !dataSets.isEmpty()) {
         if (isRegularData(dataSets.get(0))) {
            updateTableHeader(0, SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.Date").getText(), false);
         } else {
            updateTableHeader(0, SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.Year").getText(), false);
         }

      }
   }

   /**
    * build the center panel
    */
   private void buildCenterPanel() {
      // The center column holds the statistic tables and gets horizontal weight 1.3, so it widens
      // more than the table and plot columns.
      JPanel centerPanel = new JPanel(new GridBagLayout());
      centerPanel.setBorder(BorderFactory.createTitledBorder(""));

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = 1;
      gbc.weightx = 1.3;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS0000;
      this.add(centerPanel, gbc);

      addStatTables(centerPanel, gbc);
   }

   /**
    * Stacks the statistic tables in one column; the vertical weights .25, .60, .70 and .35 share
    * the extra height among them. Column 0 of each table holds the statistic names and is
    * disabled.
    */
   private void addStatTables(JPanel centerPanel, GridBagConstraints gbc) {
      // add matalas jacobs estimators stats
      String[] statHeaders = {SSPI18n.getI18n("RecordExt.Statistic.Header").getText(), SSPI18n.getI18n("RecordExt.Value.Header").getText()};
      _estimatorsTable = buildTable(this, statHeaders, SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.MatalasJacobsEstimators").getText());
      _estimatorsTable.setColumnEnabled(false, 0);
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = .25;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS0505;
      centerPanel.add(_estimatorsTable.getScrollPane(), gbc);

      // add mean table
      _meanTable = buildTable(this, statHeaders, SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.Mean").getText());
      _meanTable.setColumnEnabled(false, 0);
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = .60;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS0505;
      centerPanel.add(_meanTable.getScrollPane(), gbc);

      // add variance table
      _varianceTable = buildTable(this, statHeaders, SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.Variance").getText());
      _varianceTable.setColumnEnabled(false, 0);
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = .70;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS0555;
      centerPanel.add(_varianceTable.getScrollPane(), gbc);

      // add estimators for augmentation stats
      statHeaders = new String[]{SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.Estimator").getText(), SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.Value").getText()};
      _augmentationTable = buildTable(this, statHeaders, SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.EstimatorsForAugmentation").getText());
      _augmentationTable.setColumnEnabled(false, 0);
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = .35;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5555;
      centerPanel.add(_augmentationTable.getScrollPane(), gbc);

      // extended data record stats, built but not shown in the panel
      statHeaders = new String[]{SSPI18n.getI18n("RecordExt.Statistic.Header").getText(), SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.Value").getText()};
      // Its group header uses the general tab's secondary name; updateRecExtTableHeader rewrites
      // it when that name changes.
      _extendedRecTable = buildTable(this, statHeaders, SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.DataRecord").format(((RecordExtGeneralPanel) _parent.getGeneralTab()).getSecondaryName()));
      _extendedRecTable.setColumnEnabled(false, 0);
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = .70;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5505;
   }

   /**
    * Builds a read-only table with the formatting model and a grouped header; a non-null topHeader
    * becomes one group spanning all columns, and a null one leaves only the column headers.
    */
   private RmaJTable buildTable(JComponent parent, String[] headers, String topHeader) {
      RmaJTable table = new RmaJTable(parent, headers) {
         @Override
         public boolean isCellEditable(int row, int column) {
            return false;
         }
      };
      table.setModel(buildTableModel(headers));

      // add a custom header to the table
      TableColumnModel tcm = table.getColumnModel();
      GroupableTableHeader header = new GroupableTableHeader(tcm);
      table.setTableHeader(header);
      if (topHeader != null) {
         //add the top level grouping header
         ColumnGroup cg = new ColumnGroup(topHeader);
         for (int i = 0; i < tcm.getColumnCount(); i++) {
            cg.add(tcm.getColumn(i));
         }
         header.addColumnGroup(cg);
      }
      table.setRowHeight(table.getRowHeight() + 5);
      return table;
   }

   /**
    * Values in columns 1 and 2 are returned as ParamDouble formatted with the current precision,
    * except in rows named number of values or concurrent values, which hold counts. For example a
    * mean of 1234.567 with stat precision 1 becomes a ParamDouble of precision 1, while a
    * concurrent count of 25 is returned unchanged. The name labels are looked up again on every
    * cell read.
    */
   private TableModel buildTableModel(String[] headers) {
      return new RmaTableModel(headers) {
         @Override
         public Object getValueAt(int row, int col) {
            Object val = super.getValueAt(row, col);
            Object nameVal = super.getValueAt(row, 0);
            String numValString = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.NumVals").getText();
            String conccurrentValString = SSPI18n.getI18n("RecordExt.RecordExtPanel.Statistic.ConcurrentValues").getText();
            boolean wholeNumberRow = nameVal != null && (nameVal.toString().equals(numValString) || nameVal.toString().equals(conccurrentValString));
            if (col > 0 && col < 3 && !wholeNumberRow) {
               return formatedParamDouble(this, val);
            }
            return val;
         }
      };
   }

   /**
    * Wraps a cell value in a ParamDouble: the static parameter id is applied when one is set, and
    * the precision is flowPrecision for the data table's model and statPrecision for any other
    * model.
    */
   protected ParamDouble formatedParamDouble(RmaTableModel model, Object val) {
      ParamDouble paramDouble = new ParamDouble();
      if (param != null) {
         paramDouble.setParameterId(param.getParameterId());
      }

      paramDouble.setValue(RMAIO.parseDouble(val));
      int precision = statPrecision;
      // The model identity is the only thing that tells the data table apart from the statistic
      // tables here.
      if (model.equals(getDataTableModel())) {
         precision = flowPrecision;
      }
      paramDouble.setPrecision(precision);
      return paramDouble;
   }

   public static Parameter getParam() {
      return param;
   }

   public static int getStatPrecision() {
      return statPrecision;
   }


   /**
    * add the listeners to the controls
    */

   private void addListeners() {
      // Each control is wired to its action method; every extend action ends by rescanning the
      // table for the save button.
      _selectAllDataCheckBox.addActionListener(e -> selectAllDataAction());

      _saveToNewDataSetBtn.addActionListener(e -> saveToNewDataSetAction());

      // add the popup item listeners
      _extendSelected.addActionListener(e -> extendSelectedAction());

      _extendAll.addActionListener(e -> extendAllAction());

      _unextendSelected.addActionListener(e -> unextendSelectedAction());

      _dataTableCheckBox.addActionListener(e -> dataTableCheckBoxAction());
   }

   /**
    * The scan is queued with invokeLater, so it runs after the current event has finished,
    * including the edit that triggered it.
    */
   private void dataTableCheckBoxAction() {
      SwingUtilities.invokeLater(() -> _saveToNewDataSetBtn.setEnabled(dataTableHasCheckedBox()));
   }

   /**
    * Stops at the first extend value that parses as true; strings that do not parse count as
    * false, and an empty table gives false.
    */
   private boolean dataTableHasCheckedBox() {
      boolean retval = false;
      // search the data table for a checked extend box
      for (int row = 0; row < _dataTable.getRowCount(); row++) {
         Object checkBoxVal = _dataTable.getValueAt(row, EXTEND_COL);
         if (checkBoxVal != null && RMAIO.parseBoolean(checkBoxVal.toString(), false)) {
            retval = true;
            break;
         }
      }
      return retval;
   }


   /**
    * Clears the extend value on every selected row without checking editability; original rows are
    * still kept on save, because addToEventList includes every non-editable row whatever its
    * value.
    */
   private void unextendSelectedAction() {
      int[] selectedRows = _dataTable.getSelectedRows();

      for (int i = 0; i < selectedRows.length; i++) {
         _dataTable.setValueAt(false, selectedRows[i], EXTEND_COL);
      }
      dataTableCheckBoxAction();
   }

   /**
    * Checks every computed row; original rows are skipped by the editability test.
    */
   private void extendAllAction() {
      for (int row = 0; row < _dataTable.getRowCount(); row++) {
         if (_dataTable.isCellEditable(row, EXTEND_COL)) {
            _dataTable.setValueAt(true, row, EXTEND_COL);
         }
      }
      dataTableCheckBoxAction();
   }

   /**
    * Like extendAllAction but limited to the selected rows that are computed.
    */
   private void extendSelectedAction() {
      int[] selectedRows = _dataTable.getSelectedRows();

      for (int i = 0; i < selectedRows.length; i++) {
         if (_dataTable.isCellEditable(selectedRows[i], EXTEND_COL)) {
            _dataTable.setValueAt(true, selectedRows[i], EXTEND_COL);
         }
      }
      dataTableCheckBoxAction();
   }


   /**
    * Chooses the preselected rows: for annual events with the MOVE3POINT5 method it checks a
    * number of computed rows equal to the rounded effective record length of the variance, and for
    * any other case it checks all computed rows through the select-all checkbox. It reads
    * _results, so it runs only after fillPanel has set it.
    */
   private void selectDataForExtension() {
      RecordExtGeneralPanel recordExtGeneralPanel = (RecordExtGeneralPanel) _parent.getGeneralTab();
      RecordExtensionMethod method = recordExtGeneralPanel.getMethod();
      boolean isMatchSkew = recordExtGeneralPanel.getIsMatchSkew();
      if (recordExtGeneralPanel.isAnnualEvents() && RecordExtensionMethod.MOVE3POINT5.equals(method)) {

         // Rounding before the int conversion turns, for example, 12.6 into 13 rows; toIntExact
         // throws ArithmeticException if the rounded value is outside the int range.
         int ne = Math.toIntExact(Math.round(_results.getMatalasJacobsEstimators().getEffectiveRecordLengthOfTheVariance()));
         if (isMatchSkew) {
            // With skew matching, the selection starts a number of computed rows back given by the
            // extended statistics' offset.
            int offset = _results.getExtendedRecordSummaryStatistics().getNeOffset();
            selectNeYearsWithOffset(ne, offset);
         } else {
            selectMostRecentNeYears(ne);
         }
         // The select-all box is cleared because only part of the computed rows is checked.
         _selectAllDataCheckBox.setSelected(false);
      } else {
         _selectAllDataCheckBox.setSelected(true);
         selectAllDataAction();
      }
   }

   /**
    * Scans from the bottom, where the latest rows are because the merged rows are sorted
    * ascending. Trailing original rows are skipped, then ne computed rows are checked; each
    * original row met on the way raises ne by one so it does not use up the count. Example: ten
    * rows with rows 2 to 7 computed and ne 3 check rows 7, 6 and 5. The outer loop body runs at
    * most once because of the break, and the scan stops at row 0.
    */
   private void selectMostRecentNeYears(int ne) {
      int i = _dataTable.getRowCount() - 1;

      while (i >= 0) {
         if (!_dataTable.isCellEditable(i, EXTEND_COL)) {
            i--;
            continue;
         }
         for (int j = 0; j < ne && i >= 0; j++) {
            if (_dataTable.isCellEditable(i, EXTEND_COL)) {
               _dataTable.setValueAt(true, i, EXTEND_COL);
            } else {
               ne++;
            }
            i--;
         }
         break;
      }
      dataTableCheckBoxAction();
   }

   /**
    * Same as selectMostRecentNeYears, except that after finding the last computed row the start
    * moves up neOffset rows before checking. Example: last computed row 7 and offset 2 start the
    * checks at row 5. If the offset moves the start above row 0, nothing is checked.
    */
   private void selectNeYearsWithOffset(int ne, int neOffset) {

      int i = _dataTable.getRowCount() - 1;

      while (i >= 0) {
         if (!_dataTable.isCellEditable(i, EXTEND_COL)) {
            i--;
            continue;
         }
         i = i - neOffset;
         for (int j = 0; j < ne && i >= 0; j++) {
            if (_dataTable.isCellEditable(i, EXTEND_COL)) {
               _dataTable.setValueAt(true, i, EXTEND_COL);
            } else {
               ne++;
            }
            i--;
         }
         break;
      }
      dataTableCheckBoxAction();
   }

   /**
    * Follows the checkbox state: checked sets every computed row to extend, unchecked clears them;
    * the save button state is then rescanned.
    */
   private void selectAllDataAction() {
      if (_selectAllDataCheckBox.isSelected()) {
         for (int i = 0; i < _dataTable.getRowCount(); i++) {
            if (_dataTable.isCellEditable(i, EXTEND_COL)) {
               _dataTable.setValueAt(true, i, EXTEND_COL);
            }
         }
      } else {
         unselectAllDataAction();
      }
      dataTableCheckBoxAction();
   }

   /**
    * Only computed rows are cleared; the button rescan is left to the caller.
    */
   private void unselectAllDataAction() {
      for (int i = 0; i < _dataTable.getRowCount(); i++) {
         if (_dataTable.isCellEditable(i, EXTEND_COL)) {
            _dataTable.setValueAt(false, i, EXTEND_COL);
         }
      }
   }

   /**
    * Builds a time series of the kept rows, copies the identity and metadata of the original
    * secondary series, renames it with the extended tag and opens the data wizard. Nothing happens
    * when no series can be built or there are no results.
    */
   private void saveToNewDataSetAction() {
      RecordExtensionAnalysis analysis = _parent.getAnalysis();
      // get original secondary timeseries data
      TimeSeriesContainer tsc = (TimeSeriesContainer) _parent.getSecondaryData().getDataContainer();
      // build the time series of the rows to keep
      TimeSeriesContainer newDataTSC = getNewDataSetTimeSeries(tsc);
      if (newDataTSC != null && _results != null) {
         newDataTSC.setType(tsc.getType());
         newDataTSC.setUnits(tsc.getUnits());
         newDataTSC.otherInfo = tsc.otherInfo;
         newDataTSC.interval = tsc.interval;
         newDataTSC.coordinateSystem = tsc.coordinateSystem;
         newDataTSC.coordinateID = tsc.coordinateID;
         newDataTSC.dataType = tsc.dataType;
         // Start and end times come from the first and last entries of the times array, so the new
         // series must hold at least one value.
         newDataTSC.startTime = newDataTSC.times[0];
         newDataTSC.endTime = newDataTSC.times[newDataTSC.times.length - 1];
         // The trimmed name loses its last character, expected to be the closing slash; the tag,
         // stripped of whitespace, and a new slash are appended. For example "/A/B/C/" with a tag
         // of "Ext Rec" becomes "/A/B/CExtRec/".
         String fullName = tsc.fullName.trim().substring(0, tsc.fullName.length() - 1);
         String extendedTag = SSPI18n.getI18n("RecordExt.Tag.Extended").getText();
         String whiteSpace = "\\s";
         extendedTag = extendedTag.replaceAll(whiteSpace, "");
         fullName = fullName + extendedTag + "/";
         newDataTSC.fullName = fullName;
         newDataTSC.fileName = tsc.fileName;
         RecordExtDataWizard wizard = new RecordExtDataWizard(_parent, analysis.getName(), newDataTSC);
         // The button is disabled before the wizard opens; the next checkbox scan enables it
         // again.
         _saveToNewDataSetBtn.setEnabled(false);
         wizard.setVisible(true);
      }
   }

   /**
    * Returns null when there is no extended list, no results or no analysis input. Otherwise it
    * collects the events of the kept rows, annual records typed INST-VAL and regular ones
    * PER-AVER, and creates the series in the output DSS file with units and parameter overridden
    * by the output labels when they are set.
    */
   private TimeSeriesContainer getNewDataSetTimeSeries(TimeSeriesContainer tsc) {
      TimeSeriesContainer retval = null;

      if (_extendedEventList != null && _results != null) {
         // create a time series container with the new combined data
         RecordExtensionAnalysisInput input = (RecordExtensionAnalysisInput) _results.getAnalysis().getControl();

         if (input == null) {
            return null;
         }
         boolean isRegular = !input.getRecordExtensionSampleContainer().isAnnualEvent();
         String type = "INST-VAL";
         if (isRegular) {
            type = "PER-AVER";
         }

         SimpleEventList newDataEventList = new SimpleEventList();
         // addToEventList indexes this list by table row, so it has to come from the same merge
         // that filled the table.
         List<RecordExtDataEntry> mergedData = getMergedData(_parent.getAnalysis());

         for (int row = 0; row < _dataTable.getRowCount(); row++) {
            if (!mergedData.isEmpty()) {
               addToEventList(newDataEventList, row, isRegular, mergedData);
            }
         }

         // need to use the dssDataNameLabel and dssDataUnitsLabel if they are set
         OutputLabels outputLabels = input.getOutputLabels();
         String dssDataUnitsLabel = tsc.units;
         String dssDataNameLabel = tsc.parameter;
         if (outputLabels.useParameterLabel()) {
            dssDataNameLabel = outputLabels.getParameterLabel();
         }
         if (outputLabels.useUnitsLabel()) {
            dssDataUnitsLabel = outputLabels.getUnitsLabel();
         }
         retval = newDataEventList.createTimeSeriesContainer(_parent.getAnalysis().getOutputDssFilename(), dssDataUnitsLabel, dssDataNameLabel, type);
      }
      return retval;
   }

   /**
    * A row is kept when its extend value parses as true or when it cannot be edited, which means
    * it holds original data. The event is taken from the extended list by time for regular data
    * and by analysis year for annual data; a null extend value skips the row.
    */
   private void addToEventList(SimpleEventList newDataEventList, int row, boolean isRegular, List<RecordExtDataEntry> mergedData) {
      Object extendedVal = _dataTable.getValueAt(row, EXTEND_COL);
      if (extendedVal != null) {
         boolean selected = RMAIO.parseBoolean(extendedVal.toString(), false);
         if (selected || !_dataTable.isCellEditable(row, EXTEND_COL)) {
            RecordExtDataEntry dataEntry = mergedData.get(row);
            if (dataEntry != null) {
               if (isRegular) {
                  SimpleEvent event = _extendedEventList.getEventForTime(dataEntry.getHecTime());
                  newDataEventList.add(event);
               } else {
                  SimpleEvent event = _extendedEventList.getEventForYear(dataEntry.getYear());
                  newDataEventList.add(event);
               }
            }
         }
      }
   }

   /**
    * A time series with an interval of 0 is irregular; any other interval, and any container that
    * is not a time series, counts as regular. For example interval 0 leads to the Year header.
    */
   private boolean isRegularData(Data data) {
      boolean isRegular = true;
      DataContainer dc = data.getDataContainer();
      if (dc instanceof TimeSeriesContainer) {
         TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
         isRegular = tsc.interval != 0;
      }
      return isRegular;
   }


   @Override
   protected String getHelpIDString() {
      // TODO determine the correct id
      return null;
   }


   @Override
   public String getTabname() {
      return _tabName;
   }


   /**
    * to be called by parent editor to fill the panel with values
    *
    */
   @Override
   public void fillPanel(NamedType dobj) {
      // Writes the statistic names first so the fill methods find their rows. The static computed
      // rows are cleared before fillWithResults appends to them again. Extend options are enabled
      // only after the table is filled, and the preselection runs last because it needs both the
      // rows and their editability. When the data sets are no longer valid or the compute did not
      // succeed, the panel is reset; an object that is not an analysis only gets the names.
      fillStatTablesStatNames();
      _computedRows.clear();
      if (!_parent.checkValidDataSets() || !_parent.isSuccessfulCompute()) {
         // one of the data sets is no loger valid so just update the screen
         reset();
      } else if (dobj instanceof RecordExtensionAnalysis) {

         RecordExtensionAnalysis analysis = (RecordExtensionAnalysis) dobj;
         // fill the page with some results
         _results = analysis.getResults();
         if (_results != null) {
            fillMatalasJacobsTable(_results.getMatalasJacobsEstimators());
            RecordExtensionDataSummaryStatistics extendedStats = _results.getExtendedRecordSummaryStatistics();
            fillAugmentationTable(_results.getRecordExtensionParameters(), extendedStats);
            fillExtendedRecordTable(extendedStats);
            fillWithResults(analysis);
            setExtendOptionsEnabled(!_computedRows.isEmpty());
            selectDataForExtension();
         } else {
            reset();
         }
      }
   }

   /**
    * Returns the shared static list, not a copy; appendRows clears and refills it on each fill.
    */
   public static List<List<Object>> getTableData() {
      return tableData;
   }

   /**
    * Fills the data table, then rebuilds the plot from the primary series, the secondary or
    * extended series, and the computed-only series. Returns early with the plot cleared when there
    * is no input, and returns without touching the plot when the primary sample is empty or either
    * series cannot be built.
    */
   private void fillWithResults(RecordExtensionAnalysis analysis) {
      RecordExtensionAnalysisResults results = analysis.getResults();
      RecordExtensionAnalysisInput input = (RecordExtensionAnalysisInput) results.getAnalysis().getControl();
      RecordExtensionDataSummaryStatistics extendedStats = _results.getExtendedRecordSummaryStatistics();
      _extendedEventList = fillDataTable(analysis, this, _dataTable);
      _tablePanel.updateUI();
      if (input == null) {
         _plotPanel.clearPanel();
         return;
      }
      boolean isRegular = !input.getRecordExtensionSampleContainer().isAnnualEvent();
      // The Data objects are found by the names stored in the analysis among the data sets of the
      // matching kind, regular or annual; they supply the metadata copied onto the plotted series.
      Data primaryData = RecordExtensionAnalysis.getDataByString(RecordExtensionAnalysis.getDataSetsToUse(isRegular), analysis.getPrimaryData());
      Data secondaryData = RecordExtensionAnalysis.getDataByString(RecordExtensionAnalysis.getDataSetsToUse(isRegular), analysis.getSecondaryData());
      TimeSeriesContainer primaryTSC = null;
      TimeSeriesContainer secondaryTSC = null;
      if (primaryData != null || secondaryData != null) {
         if (primaryData != null) {
            primaryTSC = (TimeSeriesContainer) primaryData.getDataContainer();
         }
         if (secondaryData != null) {
            secondaryTSC = (TimeSeriesContainer) secondaryData.getDataContainer();
         }
      }

      // get the lists and add them to a list
      RecordExtensionSample primarySample = input.getPrimarySample();
      primarySample.loadEventList();
      SimpleEventList primaryList = primarySample.getEventList();
      if (primaryList.size() <= 0) {
         return;
      }

      updateButtonEnabled(results);

      // secondary list can either be original or the extendedList
      SimpleEventList secondaryList;

      // The extended list is plotted in place of the original secondary only when extended
      // statistics exist and it holds at least one valid event.
      SimpleEventList extendedList = _results.getExtendedEventList();
      if (extendedStats == null || extendedList == null || extendedList.getNumberValidEvents() == 0) {
         // not computed so use the original secondary
         RecordExtensionSample secondarySample = input.getRecordExtensionSampleContainer().getSecondarySample();
         secondarySample.loadEventList();
         secondaryList = secondarySample.getEventList();
      } else {
         secondaryList = extendedList;
      }
      primaryTSC = getTimeSeriesContainer(primaryList, primaryTSC, analysis);
      secondaryTSC = getTimeSeriesContainer(secondaryList, secondaryTSC, analysis);

      if (primaryTSC == null || secondaryTSC == null) {
         return;
      }
      // updateLegend looks up the legend entries by these strings and replaces them with the
      // sample names.
      String primaryLabel = primaryTSC.location + " " + primaryTSC.version + " " + primaryTSC.parameter;
      String secondaryLabel = secondaryTSC.location + " " + secondaryTSC.version + " " + secondaryTSC.parameter;
      String extendedLabel = "";
      TimeSeriesContainer computedTSC = null;

      if (extendedStats != null) {
         computedTSC = getComputedTimeSeries(analysis, input, _results, secondaryTSC);

         if (computedTSC != null) {
            updatedComputedTSCFields(computedTSC, secondaryTSC);
            extendedLabel = computedTSC.location + " " + computedTSC.version + " " + computedTSC.parameter;
         }
      }

      PlotLayout plotLayout = buildPlot(primaryTSC, secondaryTSC, computedTSC, analysis);

      // The panel is hidden while its components are rebuilt and shown again after the legend,
      // axis and fonts are set.
      _plotPanel.setVisible(false);
      _plotLayout = plotLayout;
      plotLayout.setTitle(SSPI18n.getI18n("RecordExt.Msg.Plot.Title").format(analysis.getName()));
      _plotPanel.buildComponents(plotLayout);
      updateLegend(_plotPanel, primaryTSC, secondaryTSC, computedTSC, input, primaryLabel, secondaryLabel, extendedLabel);
      updatePlot();
      Font f = UIManager.getDefaults().getFont("Label.font");
      // Fonts follow the look-and-feel label font, or size 12 when none is defined.
      int size = f != null ? f.getSize() : 12;
      _plotPanel.applyToAll(c -> setFontSizes(c, size));
      _plotPanel.setVisible(true);
   }

   /**
    * Applies one size to all four font slots of axis tic marks and labels; other components are
    * left as they are.
    */
   private void setFontSizes(Object c, int size) {
      if (c instanceof AxisTics) {
         ((AxisTics) c).setFontSizes(size, size, size, size);
      } else if (c instanceof G2dLabel) {
         ((G2dLabel) c).setFontSizes(size, size, size, size);
      }
   }

   /**
    * Highlights the save button in red when the extended results hold newly computed events;
    * otherwise restores its plain look and disables it. It never enables the button itself.
    */
   private void updateButtonEnabled(RecordExtensionAnalysisResults results) {
      RecordExtensionAnalysisInput input = (RecordExtensionAnalysisInput) results.getAnalysis().getControl();
      RecordExtensionDataSummaryStatistics extendedStats = results.getExtendedRecordSummaryStatistics();
      // determine if new data set button should be enabled
      SimpleEventList newlyComputedEvents = new SimpleEventList();
      if (extendedStats != null) {
         newlyComputedEvents = getNewlyComputedEvents(results, input);
         if (newlyComputedEvents.size() > 0) {
            newDataSetSuccessfulComputeUpdate();
         } else {
            newDataSetBtnFailedComputeUpdate();
         }
      } else {
         // at least one result is invalidated so can't create a data set
         newlyComputedEvents.clearEventList();
         newDataSetBtnFailedComputeUpdate();
      }
   }

   /**
    * method filling in the data table from parents selected data
    */
   public static SimpleEventList fillDataTable(RecordExtensionAnalysis analysis, ResultsDisplayListener display, RmaJTable table) {
      // Static so the table can be filled without a panel instance. Returns null when there are no
      // results, no input or no primary events; otherwise merges primary and secondary rows,
      // refreshes the shared precision, appends the rows and returns a copy of the extended event
      // list. Rows are appended to the static _computedRows, so callers must clear it first as
      // fillPanel does.
      RecordExtensionAnalysisResults results = analysis.getResults();
      if (results == null) {
         return null;
      }
      RecordExtensionAnalysisInput input = (RecordExtensionAnalysisInput) results.getAnalysis().getControl();
      if (input == null) {
         return null;
      }
      RecordExtensionDataSummaryStatistics extendedStats = results.getExtendedRecordSummaryStatistics();
      // get the lists and add them to a list
      RecordExtensionSample primarySample = input.getPrimarySample();
      primarySample.loadEventList();
      SimpleEventList primaryList = primarySample.getEventList();
      if (primaryList.size() <= 0) {
         return null;
      }

      // find the newly computed events
      SimpleEventList extendedList = results.getExtendedEventList();
      SimpleEventList newlyComputedEvents = new SimpleEventList();
      if (extendedStats != null) {
         newlyComputedEvents = getNewlyComputedEvents(results, input);
      }

      // secondary list can either be original or the extendedList
      SimpleEventList secondaryList;
      if (extendedStats == null || extendedList == null || extendedList.getNumberValidEvents() == 0) {
         // not computed so use the original secondary
         RecordExtensionSample secondarySample = input.getRecordExtensionSampleContainer().getSecondarySample();
         secondarySample.loadEventList();
         secondaryList = secondarySample.getEventList();
      } else {
         secondaryList = extendedList;
      }
      boolean isRegular = !input.getRecordExtensionSampleContainer().isAnnualEvent();
      List<RecordExtDataEntry> mergedData = mergeData(primaryList, secondaryList, isRegular);
      // Precision is refreshed before the rows are appended, so the first paint already uses it.
      updatePrecision(analysis, display);
      appendRows(mergedData, newlyComputedEvents, table);
      return new SimpleEventList(extendedList);
   }

   /**
    * Rebuilds the merged rows with the same choice of secondary list as fillDataTable; returns an
    * empty list when there are no results or no primary events.
    */
   private List<RecordExtDataEntry> getMergedData(RecordExtensionAnalysis analysis) {
      RecordExtensionAnalysisResults results = analysis.getResults();
      if (results == null) {
         return new ArrayList<>();
      }
      RecordExtensionAnalysisInput input = (RecordExtensionAnalysisInput) results.getAnalysis().getControl();
      RecordExtensionDataSummaryStatistics extendedStats = results.getExtendedRecordSummaryStatistics();
      // get the lists and add them to a list
      RecordExtensionSample primarySample = input.getPrimarySample();
      primarySample.loadEventList();
      SimpleEventList primaryList = primarySample.getEventList();
      if (primaryList.size() <= 0) {
         return new ArrayList<>();
      }

      // secondary list can either be original or the extendedList
      SimpleEventList secondaryList;

      SimpleEventList extendedList = results.getExtendedEventList();
      if (extendedStats == null || extendedList == null || extendedList.getNumberValidEvents() == 0) {
         // not computed so use the original secondary
         RecordExtensionSample secondarySample = input.getRecordExtensionSampleContainer().getSecondarySample();
         secondarySample.loadEventList();
         secondaryList = secondarySample.getEventList();
      } else {
         secondaryList = extendedList;
      }
      boolean isRegular = !input.getRecordExtensionSampleContainer().isAnnualEvent();
      return mergeData(primaryList, secondaryList, isRegular);
   }

   /**
    * Builds a stand-alone plot layout for an analysis without a panel. Unlike fillWithResults it
    * always plots the original secondary series, and it relabels every series so the analysis name
    * is the location and the sample name is the parameter. Returns null when results, input,
    * primary events or either series are missing.
    */
   public static PlotLayout externalPlotAction(RecordExtensionAnalysis analysis) {
      RecordExtensionAnalysisResults results = analysis.getResults();
      if (results == null) {
         return null;
      }
      RecordExtensionAnalysisInput input = (RecordExtensionAnalysisInput) results.getAnalysis().getControl();
      RecordExtensionDataSummaryStatistics extendedStats = results.getExtendedRecordSummaryStatistics();

      if (input == null) {
         input = (RecordExtensionAnalysisInput) results.getAnalysis().getControl();
      }
      if (input == null) {
         return null;
      }
      // get the lists and add them to a list
      RecordExtensionSample primarySample = input.getPrimarySample();
      primarySample.loadEventList();
      SimpleEventList primaryList = primarySample.getEventList();
      if (primaryList.size() <= 0) {
         return null;
      }

      // the original secondary list is plotted
      RecordExtensionSample secondarySample = input.getRecordExtensionSampleContainer().getSecondarySample();
      secondarySample.loadEventList();
      SimpleEventList secondaryList = secondarySample.getEventList();
      boolean isRegular = !input.getRecordExtensionSampleContainer().isAnnualEvent();
      mergeData(primaryList, secondaryList, isRegular);
      Data primaryData = RecordExtensionAnalysis.getDataByString(RecordExtensionAnalysis.getDataSetsToUse(isRegular), analysis.getPrimaryData());
      Data secondaryData = RecordExtensionAnalysis.getDataByString(RecordExtensionAnalysis.getDataSetsToUse(isRegular), analysis.getSecondaryData());
      TimeSeriesContainer primaryTSC = null;
      TimeSeriesContainer secondaryTSC = null;
      if (primaryData != null || secondaryData != null) {
         if (primaryData != null) {
            primaryTSC = (TimeSeriesContainer) primaryData.getDataContainer();
         }
         if (secondaryData != null) {
            secondaryTSC = (TimeSeriesContainer) secondaryData.getDataContainer();
         }
      }
      primaryTSC = getTimeSeriesContainer(primaryList, primaryTSC, analysis);
      secondaryTSC = getTimeSeriesContainer(secondaryList, secondaryTSC, analysis);

      if (primaryTSC == null || secondaryTSC == null) {
         return null;
      }

      TimeSeriesContainer computedTSC = null;
      if (extendedStats != null) {
         computedTSC = getComputedTimeSeries(analysis, input, results, secondaryTSC);
         if (computedTSC != null) {
            updatedComputedTSCFields(computedTSC, secondaryTSC);
            computedTSC.location = secondaryTSC.location;
            fixFieldsForExternalPlot(computedTSC, input.getSecondaryName(), analysis.getName());
         }
      }

      fixFieldsForExternalPlot(primaryTSC, input.getPrimaryName(), analysis.getName());
      fixFieldsForExternalPlot(secondaryTSC, input.getSecondaryName(), analysis.getName());

      PlotLayout plotLayout = buildPlot(primaryTSC, secondaryTSC, computedTSC, analysis);
      plotLayout.setTitle(SSPI18n.getI18n("RecordExt.Msg.Plot.Title").format(analysis.getName()));

      return plotLayout;
   }

   /**
    * Gives the computed series the identity of the secondary series, while the extended tag on its
    * parameter keeps it a separate curve and legend entry.
    */
   private static void updatedComputedTSCFields(TimeSeriesContainer computedTSC, TimeSeriesContainer secondaryTSC) {
      String extendedTag = SSPI18n.getI18n("RecordExt.Tag.Extended").getText();
      computedTSC.location = secondaryTSC.location;
      computedTSC.parameter = computedTSC.parameter + " " + extendedTag;
      computedTSC.version = secondaryTSC.version;
      computedTSC.watershed = secondaryTSC.watershed;
      computedTSC.interval = secondaryTSC.interval;
      computedTSC.coordinateID = secondaryTSC.coordinateID;
      computedTSC.coordinateSystem = secondaryTSC.coordinateSystem;
      computedTSC.dataType = secondaryTSC.dataType;
   }

   /**
    * Sets the version to "-", moves the analysis name into the location, and uses the sample name
    * as the parameter, falling back to the old location when the name is null or blank. Example:
    * name "" and location "X" give parameter "X".
    */
   private static void fixFieldsForExternalPlot(TimeSeriesContainer tsc, String name, String analysisName) {
      tsc.version = "-";
      if (name == null || name.trim().isEmpty()) {
         name = tsc.location;
      }

      tsc.location = analysisName;
      tsc.parameter = name;
   }

   /**
    * Sample names come from the results' input and fall back to the parent analysis input when
    * null; the computed curve is named secondary name plus tag, with no space added between them.
    */
   private void updateLegend(G2dPanel plotPanel, TimeSeriesContainer primaryTSC, TimeSeriesContainer secondaryTSC, TimeSeriesContainer computedTSC, RecordExtensionAnalysisInput input, String primaryLabel, String secondaryLabel, String extendedLabel) {
      if (primaryTSC != null) {
         String primaryName = input.getPrimaryName();
         if (primaryName == null) {
            primaryName = _parent.getAnalysis().getInput().getPrimaryName();
         }
         plotPanel.getLegendPanel().getLegendLabel(primaryLabel).setText(primaryName);
      }

      String secondaryName = input.getSecondaryName();
      if (secondaryName == null) {
         secondaryName = _parent.getAnalysis().getInput().getSecondaryName();
      }

      if (secondaryTSC != null) {
         plotPanel.getLegendPanel().getLegendLabel(secondaryLabel).setText(secondaryName);
      }

      if (computedTSC != null) {
         String extendedTag = SSPI18n.getI18n("RecordExt.Tag.Extended").getText();
         plotPanel.getLegendPanel().getLegendLabel(extendedLabel).setText(secondaryName + extendedTag);
      }
   }

   /**
    * Returns null when the results list no computed events; otherwise builds a series of them in
    * the output DSS file, typed PER-AVER for regular data and INST-VAL for annual data, with units
    * and parameter taken from the original series unless the output labels override them.
    */
   public static TimeSeriesContainer getComputedTimeSeries(RecordExtensionAnalysis analysis, RecordExtensionAnalysisInput input, RecordExtensionAnalysisResults results, TimeSeriesContainer originalTSC) {
      OutputLabels outputLabels = input.getOutputLabels();
      TimeSeriesContainer computedTSC = null;
      SimpleEventList computedEvents = results.getListOfComputedEvents(input);

      if (computedEvents != null && computedEvents.size() > 0) {
         String type = "INST-VAL";

         if (!input.getRecordExtensionSampleContainer().isAnnualEvent()) {
            type = "PER-AVER";
         }
         String units = originalTSC.units;
         String param = originalTSC.parameter;

         if (outputLabels.useParameterLabel()) {
            param = outputLabels.getParameterLabel();
         }
         if (outputLabels.useUnitsLabel()) {
            units = outputLabels.getUnitsLabel();
         }

         computedTSC = computedEvents.createTimeSeriesContainer(analysis.getOutputDssFilename(), units, param, type);
      }

      return computedTSC;
   }

   /**
    * Builds a series from the event list and copies the original's metadata onto it; returns null
    * when either argument is null.
    */
   public static TimeSeriesContainer getTimeSeriesContainer(SimpleEventList list, TimeSeriesContainer original, RecordExtensionAnalysis analysis) {
      TimeSeriesContainer tsc = null;
      if (list != null && original != null) {
         tsc = list.createTimeSeriesContainer(analysis.getOutputDssFilename(), original.units, original.parameter, original.type);
         tsc.coordinateID = original.coordinateID;
         tsc.coordinateSystem = original.coordinateSystem;
         tsc.dataType = original.dataType;
         tsc.fileName = original.fileName;
         tsc.fullName = original.fullName;
         tsc.interval = original.interval;
         tsc.otherInfo = original.otherInfo;
         tsc.parameter = original.parameter;
         tsc.units = original.units;
         tsc.precision = original.precision;
         tsc.type = original.type;
         tsc.location = original.location;
         tsc.watershed = original.watershed;
         tsc.version = original.version;
      }
      return tsc;
   }

   /**
    * Walks backwards so a removal does not shift events not yet visited; events with value 0, -0.0
    * or below are removed, while NaN compares as greater and stays.
    */
   private static void removeZeros(SimpleEventList list) {
      for (int i = list.size() - 1; i >= 0; i--) {
         SimpleEvent event = list.get(i);
         if (Double.compare(event.getValue(), 0) <= 0) {
            list.remove(event);
         }
      }
   }

   /**
    * Fixes the minimum of the first viewport's y1 axis at 0 and repaints; without a viewport or
    * axis nothing changes.
    */
   private void updatePlot() {
      Viewport[] viewports = _plotPanel.getViewports();
      if (viewports != null && viewports.length > 0) {
         Axis yaxis = viewports[0].getAxis("y1");
         if (yaxis != null) {
            yaxis.setAutomaticViewMinimumOff();
            yaxis.setMinimumLimit(0);
            yaxis.setActualMinimumValue(0);
            _plotPanel.paintGfx();
         }
      }
   }

   /**
    * An empty layout is built first and returned when both series are null. The computed series is
    * added only together with a secondary one, and list position decides the line style in
    * buildPlotLayout, so without a primary the secondary takes the primary style.
    */
   public static PlotLayout buildPlot(TimeSeriesContainer primaryTSC, TimeSeriesContainer secondaryTSC, TimeSeriesContainer computedTSC, RecordExtensionAnalysis analysis) {
      PlotLayout plotLayout = buildPlotLayout(new ArrayList<DataContainer>(), new boolean[]{true}, analysis);
      if (primaryTSC != null || secondaryTSC != null) {
         List<TimeSeriesContainer> tscList = new ArrayList<>();
         if (primaryTSC != null) {
            tscList.add(primaryTSC);
         }
         if (secondaryTSC != null) {
            tscList.add(secondaryTSC);
         }
         if (computedTSC != null && secondaryTSC != null) {
            tscList.add(computedTSC);
         }
         boolean[] setYAxisToZero = new boolean[]{false};
         plotLayout = buildPlotLayout(tscList, setYAxisToZero, analysis);
      }
      return plotLayout;
   }


   /**
    * Clears the data vector in place and fires a change; statistic tables then have no name rows
    * until fillStatTablesStatNames runs, as reset does.
    */
   private void deleteAllRows(RmaJTable dataTable) {
      RmaTableModel model = (RmaTableModel) dataTable.getModel();

      model.getDataVector().clear();
      model.fireTableDataChanged();
   }


   /**
    * A null primary list gives an empty result even when secondary events exist; primary rows are
    * added and sorted first, then secondary values are merged into them.
    */
   private static List<RecordExtDataEntry> mergeData(SimpleEventList primaryList, SimpleEventList secondaryList, boolean regularData) {
      List<RecordExtDataEntry> retval = new ArrayList<>();
      if (primaryList != null) {
         addPrimaryData(primaryList, retval, regularData);
         if (secondaryList != null) {
            addSecondaryData(secondaryList, retval, regularData);
         }
      }
      return retval;
   }


   /**
    * Loops over indices below getNumberValidEvents. A secondary event whose date or year matches a
    * row fills that row's secondary flow; otherwise a new row with primary flow negative infinity
    * is inserted at its sorted position so later binary searches stay valid. Two events with the
    * same key leave the value of the later one.
    */
   private static void addSecondaryData(SimpleEventList secondaryList, List<RecordExtDataEntry> retval, boolean isRegularData) {
      for (int i = 0; i < secondaryList.getNumberValidEvents(); i++) {
         SimpleEvent secondaryEvent = secondaryList.get(i);
         RecordExtDataEntry entry;
         if (isRegularData) {
            entry = getDataEntryForDate(retval, secondaryEvent.getTime());
         } else {
            entry = getDataEntryForYear(retval, secondaryEvent.getAnalysisYear());
         }
         if (entry == null) {
            // no primary entry, insert a new one at its sorted position
            entry = new RecordExtDataEntry();
            entry.setPrimaryFlow(Double.NEGATIVE_INFINITY);
            entry.setDate(secondaryEvent.getTime());
            entry.setYear(secondaryEvent.getAnalysisYear());
            entry.setIsRegular(isRegularData);
            insertIntoList(entry, retval, isRegularData);
         }
         entry.setSecondaryFlow(secondaryEvent.getValue());
      }

   }

   /**
    * Inserts before the first entry with a later key, so ties go after existing entries, and
    * appends when none is later. Example: years 1990, 1995 and 2000 with 1997 inserted put it at
    * index 2.
    */
   private static void insertIntoList(RecordExtDataEntry entry, List<RecordExtDataEntry> primaryList, boolean isRegularData) {
      for (int i = 0; i < primaryList.size(); i++) {

         RecordExtDataEntry primaryEntry = primaryList.get(i);
         if (isRegularData) {
            if (entry.getHecTime().lessThan(primaryEntry.getHecTime())) {
               primaryList.add(i, entry);
               return;
            }
         } else if (entry.getYear() < primaryEntry.getYear()) {
            primaryList.add(i, entry);
            return;
         }
      }
      primaryList.add(entry);
   }

   /**
    * Sorting by time for regular data or by year for annual data is what makes the binary searches
    * in addSecondaryData valid.
    */
   private static void addPrimaryData(SimpleEventList primaryList, List<RecordExtDataEntry> retval, boolean regularData) {
      primaryList.stream().forEach((SimpleEvent primaryEvent)
              -> buildAndAddPrimaryEntry(primaryEvent, retval, regularData));

      if (regularData) {
         Collections.sort(retval, RecordExtRecordExtPanel::compareRegularRecordEntry);
      } else {
         Collections.sort(retval, RecordExtRecordExtPanel::compareIrregularRecordEntry);
      }
   }

   /**
    * Null entries sort first; others are ordered by their time.
    */
   private static int compareRegularRecordEntry(RecordExtDataEntry e1, RecordExtDataEntry e2) {
      int retval;
      if (e1 == null && e2 == null) {
         retval = 0;
      } else if (e1 == null) {
         retval = -1;
      } else if (e2 == null) {
         retval = 1;
      } else {
         retval = e1.getHecTime().compareTimes(e2.getHecTime());
      }
      return retval;
   }

   /**
    * Null entries sort first; others are ordered by year.
    */
   private static int compareIrregularRecordEntry(RecordExtDataEntry e1, RecordExtDataEntry e2) {
      int retval;
      if (e1 == null && e2 == null) {
         retval = 0;
      } else if (e1 == null) {
         retval = -1;
      } else if (e2 == null) {
         retval = 1;
      } else {
         retval = Integer.compare(e1.getYear(), e2.getYear());
      }
      return retval;
   }

   /**
    * Events whose value RMAConst reports as invalid get no row at all.
    */
   private static void buildAndAddPrimaryEntry(SimpleEvent primaryEvent, List<RecordExtDataEntry> retval, boolean regularData) {
      double flow = primaryEvent.getValue();

      if (RMAConst.isValidValue(flow)) {
         RecordExtDataEntry entry = new RecordExtDataEntry();
         entry.setPrimaryFlow(flow);
         entry.setDate(primaryEvent.getTime());
         entry.setYear(primaryEvent.getAnalysisYear());
         entry.setIsRegular(regularData);

         retval.add(entry);
      }

   }

   /**
    * Keeps the events of the extended list whose time also appears in the non-overlapping primary
    * sample. Null arguments give an empty list, and an IllegalArgumentException is logged and also
    * gives an empty list.
    */
   private static SimpleEventList getNewlyComputedEvents(RecordExtensionAnalysisResults result, RecordExtensionAnalysisInput control) {
      if (control != null && result != null) {
         SimpleEventList extendedList = result.getExtendedEventList();
         SimpleEventList onlyNewEvents = new SimpleEventList();
         try {
            control.getRecordExtensionSampleContainer().getNonOverlapingPrimarySample().getEventList();

            for (SimpleEvent event : extendedList) {
               if (control.getRecordExtensionSampleContainer().getNonOverlapingPrimarySample().getEventList().containsEventAtTime(event.getTime())) {
                  onlyNewEvents.add(event);
               }
            }
            return onlyNewEvents;
         } catch (IllegalArgumentException e) {
            LOGGER.log(Level.SEVERE, String.format("Invalid Inputs: %s", e.getMessage()));
            return new SimpleEventList();
         }
      }
      return new SimpleEventList();
   }


   /**
    * Blanks every value column but keeps the statistic names in column 0.
    */
   private void clearComputedStats(RmaJTable table) {
      for (int row = 0; row < table.getRowCount(); row++) {
         for (int col = 1; col < table.getColumnCount(); col++) {
            table.setValueAt("", row, col);
         }
      }
   }

   /**
    * Row 0 takes the intercept and row 1 the slope; both are blanked when parameters or statistics
    * are missing or there are no values.
    */
   private void fillAugmentationTable(LinearRecordExtensionParameters recordExtensionParameters, RecordExtensionDataSummaryStatistics extendedStats) {
      if (recordExtensionParameters == null || extendedStats == null || extendedStats.getNumberOfValues() <= 0) {
         clearComputedStats(_augmentationTable);
      } else {
         _augmentationTable.setValueAt(recordExtensionParameters.getIntercept(), 0, 1);
         _augmentationTable.setValueAt(recordExtensionParameters.getSlope(), 1, 1);
      }
   }

   /**
    * Row indices follow the names written by fillStatTablesStatNames: mean, effective length plus
    * concurrent, effective length and variance of the mean in the mean table, with variance and
    * standard deviation first in the variance table.
    */
   private void fillMatalasJacobsTable(MatalasJacobsEstimators matalasJacobsEstimators) {
      if (matalasJacobsEstimators == null) {
         clearComputedStats(_estimatorsTable);
         clearComputedStats(_meanTable);
         clearComputedStats(_varianceTable);
      } else {
         _estimatorsTable.setValueAt(matalasJacobsEstimators.getConcurrentValues(), 0, 1);
         _meanTable.setValueAt(matalasJacobsEstimators.getMean(), 0, 1);
         _meanTable.setValueAt(matalasJacobsEstimators.getEffectiveRecordLengthOfTheMeanPlusConcurrent(), 1, 1);
         _meanTable.setValueAt(matalasJacobsEstimators.getEffectiveRecordLengthOfTheMean(), 2, 1);
         _meanTable.setValueAt(matalasJacobsEstimators.getTheVarianceOfTheMean(), 3, 1);
         _varianceTable.setValueAt(matalasJacobsEstimators.getVariance(), 0, 1);
         _varianceTable.setValueAt(matalasJacobsEstimators.getStandardDeviation(), 1, 1);
         _varianceTable.setValueAt(matalasJacobsEstimators.getEffectiveRecordLengthOfTheVariancePlusConcurrent(), 2, 1);
         _varianceTable.setValueAt(matalasJacobsEstimators.getEffectiveRecordLengthOfTheVariance(), 3, 1);
         _varianceTable.setValueAt(matalasJacobsEstimators.getTheVarianceOfTheVariance(), 4, 1);
      }
   }

   /**
    * Rows are number of values, mean, variance, standard deviation and skew; blanked when there
    * are no statistics or no values.
    */
   private void fillExtendedRecordTable(RecordExtensionDataSummaryStatistics extendedRecordSummaryStatistics) {
      if (extendedRecordSummaryStatistics == null || extendedRecordSummaryStatistics.getNumberOfValues() <= 0) {
         clearComputedStats(_extendedRecTable);
      } else {
         _extendedRecTable.setValueAt(extendedRecordSummaryStatistics.getNumberOfValues(), 0, 1);
         _extendedRecTable.setValueAt(extendedRecordSummaryStatistics.getMean(), 1, 1);
         _extendedRecTable.setValueAt(extendedRecordSummaryStatistics.getVariance(), 2, 1);
         _extendedRecTable.setValueAt(extendedRecordSummaryStatistics.getStandardDeviation(), 3, 1);
         _extendedRecTable.setValueAt(extendedRecordSummaryStatistics.getSkew(), 4, 1);
      }
   }


   /**
    * The order of the names here fixes the row indices the fill methods write to, so the two must
    * change together.
    */
   private void fillStatTablesStatNames() {
      StatsPanel.fillStatRows(_estimatorsTable, new String[]{SSPI18n.getI18n("RecordExt.RecordExtPanel.Statistic.ConcurrentValues").getText()});
      StatsPanel.fillStatRows(_meanTable, new String[]{SSPI18n.getI18n("RecordExt.DataPanel.Statistic.Mean").getText(), SSPI18n.getI18n("RecordExt.RecordExtPanel.Statistic.neOverlap").getText(), SSPI18n.getI18n("RecordExt.RecordExtPanel.Statistic.ne").getText(), SSPI18n.getI18n("RecordExt.RecordExtPanel.Statistic.VarianceOfMean").getText()});
      StatsPanel.fillStatRows(_varianceTable, new String[]{SSPI18n.getI18n("RecordExt.DataPanel.Statistic.Variance").getText(), SSPI18n.getI18n("RecordExt.DataPanel.Statistic.StdDev").getText(), SSPI18n.getI18n("RecordExt.RecordExtPanel.Statistic.neOverlap").getText(), SSPI18n.getI18n("RecordExt.RecordExtPanel.Statistic.ne").getText(), SSPI18n.getI18n("RecordExt.RecordExtPanel.Statistic.VarianceOfVariance").getText()});
      StatsPanel.fillStatRows(_augmentationTable, new String[]{SSPI18n.getI18n("RecordExt.RecordExtPanel.Statistic.Intercept").getText(), SSPI18n.getI18n("RecordExt.RecordExtPanel.Statistic.Slope").getText()});
      StatsPanel.fillStatRows(_extendedRecTable, new String[]{SSPI18n.getI18n("RecordExt.DataPanel.Statistic.NumVals").getText(), SSPI18n.getI18n("RecordExt.DataPanel.Statistic.Mean").getText(), SSPI18n.getI18n("RecordExt.DataPanel.Statistic.Variance").getText(), SSPI18n.getI18n("RecordExt.DataPanel.Statistic.StdDev").getText(), SSPI18n.getI18n("RecordExt.DataPanel.Statistic.Skew").getText()});

   }


   /**
    * Replaces the model rows and the static tableData in place. Each row is built twice, once for
    * each list, so a computed row index is added to _computedRows twice; isCellEditable only uses
    * contains, so the repeat does not change editing. The row index is the position in the merged
    * list.
    */
   private static void appendRows(List<RecordExtDataEntry> data, SimpleEventList newlyComputedEvents, RmaJTable dataTable) {
      tableData.clear();
      RmaTableModel model = (RmaTableModel) dataTable.getModel();
      Vector<Object> dataVector = model.getDataVector();
      dataVector.clear();
      for (int row = 0; row < data.size(); row++) {
         RecordExtDataEntry entry = data.get(row);
         if (entry != null) {
            dataVector.add(new Vector(getRowDataForValidPrimary(row, entry, newlyComputedEvents)));
            tableData.add(getRowDataForValidPrimary(row, entry, newlyComputedEvents));
         }
      }
      model.fireTableDataChanged();
   }


   /**
    * A secondary value that is not valid is shown as an empty cell. The row counts as computed
    * when the newly computed events hold its time for regular data or its year for annual data.
    */
   private static List<Object> getRowDataForValidPrimary(int row, RecordExtDataEntry entry, SimpleEventList newlyComputedEvents) {
      double secondaryVal = entry.getSecondaryFlow();
      List<Object> rowData = entry.asList();

      if (!RMAConst.isValidValue(secondaryVal)) {
         rowData.set(2, "");
      }
      if (newlyComputedEvents != null && ((entry.isRegular() && newlyComputedEvents.containsEventAtTime(entry.getHecTime())) || (!entry.isRegular() && newlyComputedEvents.containsEventAtYear(entry.getYear())))) {
         _computedRows.add(row);
      }

      return rowData;
   }

   /**
    * Overwrites the shared search key with the date and a year of -1, then binary searches by
    * time; the list must be sorted by time. A miss is logged at FINE level and gives null.
    */
   private static RecordExtDataEntry getDataEntryForDate(List<RecordExtDataEntry> list, HecTime date) {
      _event.setDate(date);
      _event.setYear(-1);
      int index = Collections.binarySearch(list, _event, EVENT_DATE_COMPARATOR);
      if (index >= 0) {
         return list.get(index);
      } else {
         Logger.getLogger(RecordExtensionEditor.class.getName()).log(Level.FINE, "failed to find primary event for " + date);
      }
      return null;
   }

   /**
    * Same as getDataEntryForDate but by analysis year, with the key's date set to null; the list
    * must be sorted by year.
    */
   private static RecordExtDataEntry getDataEntryForYear(List<RecordExtDataEntry> list, int analysisYear) {
      _event.setDate(null);
      _event.setYear(analysisYear);
      int index = Collections.binarySearch(list, _event, EVENT_YEAR_COMPARATOR);
      if (index >= 0) {
         return list.get(index);
      } else {
         Logger.getLogger(RecordExtensionEditor.class.getName()).log(Level.FINE, "failed to find primary event for " + analysisYear);
      }
      return null;
   }


   /**
    * saves the panel
    */
   @Override
   public boolean savePanel(NamedType dobj) {
      // Results are read only here, so saving always succeeds.
      boolean retval = true;
      // no save action here for the record extensions panel
      return retval;
   }

   /**
    * Updates the secondary column header with the units suffix, the extended record group header
    * and the save button tooltip.
    */
   public void secondaryNameChanged(String secondaryName) {
      updateTableHeader(SECONDARY_COL, secondaryName, true);
      updateRecExtTableHeader();
      _saveToNewDataSetBtn.setToolTipText(SSPI18n.getI18n("RecordExt.RecordExtPanel.ToolTip.SaveToNewDataSet").format(secondaryName));
   }

   public void primaryNameChanged(String primaryName) {
      updateTableHeader(PRIMARY_COL, primaryName, true);
   }

   /**
    * Group 0 is the single top group that buildTable adds to the extended record table.
    */
   private void updateRecExtTableHeader() {
      String header = SSPI18n.getI18n("RecordExt.RecordExtPanel.Header.DataRecord").format(((RecordExtGeneralPanel) _parent.getGeneralTab()).getSecondaryName());
      GroupableTableHeader th = (GroupableTableHeader) _extendedRecTable.getTableHeader();
      ColumnGroup colGroup = th.getColumnGroup(0);
      colGroup.setHeaderValue(header);
      th.repaint();
   }

   /**
    * Updates both the model's column name and the view's header value, then rebuilds the static
    * headers from the current names so getHeaders matches the table.
    */
   private void updateTableHeader(int col, String name, boolean showUnits) {
      JTableHeader th = _dataTable.getTableHeader();
      TableColumnModel tcm = th.getColumnModel();
      TableColumn tc = tcm.getColumn(col);
      String units = "";
      if (showUnits) {
         units = " (%S)";
      }
      ((RmaTableModel) _dataTable.getModel()).setColumnName(col, name + units);
      tc.setHeaderValue(name + units);
      th.repaint();
      headers.clear();
      for (int i = 0; i < _dataTable.getColumnCount(); i++) {
         headers.add(_dataTable.getColumnName(i));
      }
   }

   /**
    * Builds one viewport and adds each container as a Y1 curve styled by its position: 0 primary,
    * 1 secondary, 2 computed, and any later one keeps default properties with symbol type 1. Every
    * element must be a TimeSeriesContainer because of the cast.
    */
   private static PlotLayout buildPlotLayout(List<? extends DataContainer> dcList, boolean[] setYAxisToZero, RecordExtensionAnalysis analysis) {
      PlotLayout layout = new PlotLayout();
      setYAxisToZero[0] = false;
      ViewportLayout viewportFlow = layout.addViewport();
      for (int i = 0; i < dcList.size(); i++) {
         G2dLineProperties lineProps = new G2dLineProperties();
         lineProps._symbolType = 1;
         TimeSeriesContainer tsc = (TimeSeriesContainer) dcList.get(i);
         String units = tsc.getUnits();
         if (i == 0) {
            lineProps = DataTypeFactory.getFactory().getLineProperties(dcList.get(i), "RECORD EXTENSION - PRIMARY", true);
         } else if (i == 1) {
            lineProps = DataTypeFactory.getFactory().getLineProperties(dcList.get(i), "RECORD EXTENSION - SECONDARY", true);
         } else if (i == 2) {
            lineProps = DataTypeFactory.getFactory().getLineProperties(dcList.get(i), "RECORD EXTENSION - COMPUTED", true);
            lineProps._symbolType = 1;
         }
         // The axis label is recomputed for each curve from the data already in the viewport.
         List<Object> data = new ArrayList<>(castCollection(Object.class, viewportFlow.getY1Data("X1")));
         setAxisLabel(analysis, data, units, viewportFlow);
         // Period-average series, and series with an interval of at least 1440, are drawn as step
         // lines without points.
         if (tsc.type.startsWith("PER") || tsc.interval >= 1440) {
            lineProps._lineStepStyle = 1;
            lineProps._drawPoints = false;
            lineProps._drawLine = true;
         }
         viewportFlow.addCurve("Y1", dcList.get(i), lineProps);
         setYAxisToZero[0] = true;
      }
      return layout;
   }

   /**
    * Starts from the flow parameter name, takes the parameter of the first time series data set
    * whose id is not -1, then applies the analysis' name and units overrides. Example: parameter
    * "Flow" and units "cfs" give "Flow (cfs)".
    */
   private static void setAxisLabel(RecordExtensionAnalysis analysis, List<Object> data, String units, ViewportLayout viewportFlow) {
      String param = Parameter.getParamString(Parameter.PARAMID_FLOW);
      if (!data.isEmpty()) {
         Object entry = data.get(0);
         if (entry instanceof TimeSeriesDataSet) {
            TimeSeriesDataSet dataSet = (TimeSeriesDataSet) entry;
            if (dataSet.getYParameterId() != -1) {
               param = Parameter.getParamString(dataSet.getYParameterId());
            }
         }
      }

      if (analysis.getDssDataNameChangeLabelSelected()) {
         param = analysis.getOutputDssDataName();
      }
      if (analysis.getDssDataUnitsChangeLabelSelected()) {
         units = analysis.getOutputDssDataUnits();
      }
      String axisLabel = param + " (" + units + ")";
      viewportFlow.setAxisLabel("Y1", axisLabel);
   }


   /**
    * reset the plot panel and the tables
    */
   public void reset() {
      // Empties the plot and all tables, then writes the statistic names back so the fill methods
      // find their rows again.
      _plotPanel.clearPanel();

      deleteAllRows(_dataTable);
      deleteAllRows(_augmentationTable);
      deleteAllRows(_estimatorsTable);
      deleteAllRows(_extendedRecTable);
      deleteAllRows(_meanTable);
      deleteAllRows(_varianceTable);
      fillStatTablesStatNames();
   }

   public static int getFlowPrecision() {
      return flowPrecision;
   }


   /**
    * Sets the shared parameter and precisions from the units of the secondary data. A listener is
    * registered only while resultsDisplay is still null, so only the display passed in that first
    * call is registered; removing it before adding avoids a double registration. Stat precision
    * comes from the display's value for id -1, with -1 mapped to 1.
    */
   public static void updatePrecision(RecordExtensionAnalysis analysis, ResultsDisplayListener display) {
      boolean isRegular = !analysis.getInput().getRecordExtensionSampleContainer().isAnnualEvent();
      Data data = RecordExtensionAnalysis.getDataByString(RecordExtensionAnalysis.getDataSetsToUse(isRegular), analysis.getSecondaryData());
      String units = ((TimeSeriesContainer) data.getDataContainer()).getUnits();


      if (resultsDisplay == null) {
         resultsDisplay = ResultsDisplay.getInstance();
         resultsDisplay.removeResultsDisplayListener(display);
         resultsDisplay.addResultsDisplayListener(display);
      }
      statPrecision = 1;
      param = Parameter.getParameterForUnitsString(units);
      if (param == null) {
         try {
            param = Parameter.getParameter(Parameter.PARAMID_FLOW);
         } catch (DataSetIllegalArgumentException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
         }
      }
      statPrecision = resultsDisplay.getPrecisionForParam(-1);
      if (param != null) {
         flowPrecision = resultsDisplay.getPrecisionForParam(param.getParameterId());
      }
      if (statPrecision == -1) {
         statPrecision = 1;
      }

   }

   public String getAxisLabel() {
      return _axisLabel;
   }


   /**
    * Copies into a new list and casts each element, so a wrong element type throws
    * ClassCastException here rather than later.
    */
   private static <T> Collection<T> castCollection(Class<? extends T> clazz, Collection<?> collection) {
      Collection<T> retval = new ArrayList<>(collection.size());
      for (Object o : collection) {
         retval.add(clazz.cast(o));
      }
      return retval;
   }

   @Override
   public void resultsPrecisionChanged(ResultsPrecision obj) {
      // The precision is recomputed first; firing data changes then makes every table read its
      // cells again through the formatting model.
      updatePrecision(_parent.getAnalysis(), this);
      ((RmaTableModel) _augmentationTable.getModel()).fireTableDataChanged();
      ((RmaTableModel) _estimatorsTable.getModel()).fireTableDataChanged();
      ((RmaTableModel) _extendedRecTable.getModel()).fireTableDataChanged();
      ((RmaTableModel) _varianceTable.getModel()).fireTableDataChanged();
      ((RmaTableModel) _meanTable.getModel()).fireTableDataChanged();
      ((RmaTableModel) _dataTable.getModel()).fireTableDataChanged();
   }

   public void setExtendOptionsEnabled(boolean enable) {
      _extendAll.setEnabled(enable);
      _extendSelected.setEnabled(enable);
      _unextendSelected.setEnabled(enable);
   }

   public void setErrorMessage(String string) {
      _errorLabel.setText(string);
   }

   public PlotLayout getRecordExtPlotLayout() {
      return _plotLayout;
   }

   /**
    * formatedParamDouble compares models against this one to choose the flow precision.
    */
   public RmaTableModel getDataTableModel() {
      return (RmaTableModel) _dataTable.getModel();
   }

   /**
    * Wraps a red line around the saved border and turns the text red; the enabled state is left to
    * the checkbox scan.
    */
   private void newDataSetSuccessfulComputeUpdate() {
      Border redline = BorderFactory.createLineBorder(Color.RED);
      _saveToNewDataSetBtn.setForeground(Color.RED);
      _saveToNewDataSetBtn.setBorder(BorderFactory.createCompoundBorder(redline, _saveBtnBorder));
   }

   /**
    * Puts back the saved border and black text and disables the button.
    */
   public void newDataSetBtnFailedComputeUpdate() {
      _saveToNewDataSetBtn.setForeground(Color.BLACK);
      _saveToNewDataSetBtn.setBorder(_saveBtnBorder);
      _saveToNewDataSetBtn.setEnabled(false);
   }

   public void enableSaveButton() {
      _saveToNewDataSetBtn.setEnabled(true);
   }
   
   /**
    * Returns a new array of the current static names, so changes to the array do not reach the
    * list.
    */
   public static String[] getHeaders() {
      return headers.toArray(new String[headers.size()]);
   }
   
   /**
    * Orders entries by time; unlike compareRegularRecordEntry it has no null handling, so both
    * entries must carry a date.
    */
   static class EventDateComparator implements Comparator<RecordExtDataEntry> {

      @Override
      public int compare(RecordExtDataEntry event1, RecordExtDataEntry event2) {
         return event1.getHecTime().compareTimes(event2.getHecTime());
      }
   }

   /**
    * Orders entries by ascending year, for example 1990 before 2005, with equal years comparing as
    * 0.
    */
   static class EventYearComparator implements Comparator<RecordExtDataEntry> {

      @Override
      public int compare(RecordExtDataEntry event1, RecordExtDataEntry event2) {
         int y1 = event1.getYear();
         int y2 = event2.getYear();
         if (y1 == y2) {
            return 0;
         } else if (y1 < y2) {
            return -1;
         } else {
            return 1;
         }
      }
   }

   
}
