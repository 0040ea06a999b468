/*
 * Lets the user edit a table of non-exceedance bound rows (start and end year, low and high
 * discharge, comment) for a Bulletin 17B analysis, and choose whether those bounds are plotted.
 * fillPanel loads the analysis's bounds container into the inner table model and selects the
 * matching radio button. The model edits its own container directly and keeps one empty
 * placeholder row at the end, so new rows can be typed in. savePanel commits any open cell edit,
 * drops rows whose two years are both unset, and writes the container and the plot flag back to
 * the analysis. Row backgrounds are recoloured after every change so each filled row shows a line
 * colour.
 */
package hec2.ssp.ui;

import com.rma.model.Project;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLineProperties;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.NonExceedanceBounds;
import hec2.gfa.model.NonExceedanceBoundsContainer;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * NebPanel is the panel class used for setting the non-exceedance lower and
 * upper bounds
 */
public class NebPanel extends AbstractHelpPanel
{
  /**
   * Year value that marks an unset start or end year; a row with both years set to it counts as an
   * empty placeholder.
   */
  public static final int EMPTY_YEAR = Integer.MIN_VALUE;

  /**
   * Model column indexes; buildControls places the year pair and the discharge pair under shared
   * group headers.
   */
  private static final int START_YEAR_COL=0, END_YEAR_COL=1, LOW_VALUE_COL=2, HIGH_VALUE_COL=3, COMMENTS=4;

  private JRadioButton _doNotPlotNebRadio, _plotNebRadio;
  private RmaJTable _nebTable;
  private String _tabname;
  private Bulletin17BAnalysis _analysis;

  /**
   * True only while fillPanel is loading an analysis, and cleared in a finally block even if
   * loading throws.
   */
  private boolean _fillingPanel;

  private NebTableModel _tableModel;

  /**
   * buildControls must run first because addListeners attaches to the radio buttons it creates.
   */
  public NebPanel() {
    super(new GridBagLayout());
    buildControls();
    addListeners();
  }

  protected void buildControls() {
    _tabname = SSPI18n.getI18n("NebPanel.TabName").getText();

    JPanel panel = new JPanel(new GridBagLayout());
    String title = SSPI18n.getI18n("NebPanel.Title").getText();
    panel.setBorder(BorderFactory.createTitledBorder(title));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = .01;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    add(panel, gbc);

    _doNotPlotNebRadio = SSPI18n.getI18n("NebPanel.Radio.DoNotPlot").createJRadioButton();
    _doNotPlotNebRadio.setSelected(true);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;
    panel.add(_doNotPlotNebRadio, gbc);

    _plotNebRadio = SSPI18n.getI18n("NebPanel.Radio.Plot").createJRadioButton();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;
    panel.add(_plotNebRadio, gbc);

    String[] headers = { 
                          SSPI18n.getI18n("NebPanel.Header.StartYear").getText(),
                          SSPI18n.getI18n("NebPanel.Header.EndYear").getText(),
                          SSPI18n.getI18n("NebPanel.Header.LowValue").getText(),
                          SSPI18n.getI18n("NebPanel.Header.HighValue").getText(),
                          SSPI18n.getI18n("NebPanel.Header.Comments").getText()
                        };

    // Every cell is editable only while the Plot radio is selected, so switching radios changes
    // editability without touching the model.
    _nebTable = new RmaJTable(this,headers) {
      @Override
      public boolean isCellEditable(int row, int col)
      {
        return _plotNebRadio.isSelected();
      }
    };

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;
    panel.add(_nebTable.getScrollPane(), gbc);

    // The header groups below are built after the model is set, so the column model already holds
    // all five model columns.
    _tableModel = new NebTableModel(headers);
    _nebTable.setModel(_tableModel);
    _nebTable.setIntegerCellEditor(START_YEAR_COL);
    _nebTable.setIntegerCellEditor(END_YEAR_COL);
    _nebTable.setDoubleCellEditor(LOW_VALUE_COL);
    _nebTable.setDoubleCellEditor(HIGH_VALUE_COL);
    _nebTable.setUnitsHeaderRenderer(true);

    TableColumnModel tcm = _nebTable.getColumnModel();
    GroupableTableHeader header = new GroupableTableHeader(tcm);
    _nebTable.setTableHeader(header);

    ColumnGroup cg1 = new ColumnGroup(SSPI18n.getI18n("NebPanel.Header.AgeRange").getText());
    cg1.add(tcm.getColumn(START_YEAR_COL));
    cg1.add(tcm.getColumn(END_YEAR_COL));
    header.addColumnGroup(cg1);
    ColumnGroup cg2 = new ColumnGroup(SSPI18n.getI18n("NebPanel.Header.Discharge").getText());
    cg2.add(tcm.getColumn(LOW_VALUE_COL));
    cg2.add(tcm.getColumn(HIGH_VALUE_COL));
    header.addColumnGroup(cg2);


    // The button group makes the two radios mutually exclusive, with Do Not Plot selected at
    // start.
    ButtonGroup bg = new ButtonGroup();
    bg.add(_doNotPlotNebRadio);
    bg.add(_plotNebRadio);

    // Repaints once so the table first appears with Do Not Plot selected and its cells not
    // editable.
    plotNebRadioAction();
  }

  protected void addListeners() {
    _doNotPlotNebRadio.addActionListener(e -> plotNebRadioAction());
    _plotNebRadio.addActionListener(e -> plotNebRadioAction());
  }

  /**
   * Only a repaint is needed because isCellEditable reads the radio state on each request.
   */
  private void plotNebRadioAction()
  {
    // just need to update the table
    _nebTable.repaint();
  }

  @Override
  protected String getHelpIDString() {
    return null;
  }

  @Override
  public String getTabname() {
    return _tabname;
  }

  @Override
  public void fillPanel(NamedType dobj)
  {
    // Any other object clears the analysis, which makes a later savePanel do nothing and return
    // true.
    if (!(dobj instanceof Bulletin17BAnalysis)) {
        _analysis = null;
        return;
    }
    _analysis = (Bulletin17BAnalysis)dobj;

    // flag that the panel is being refilled
    _fillingPanel = true;
    try {
      NonExceedanceBoundsContainer nebContainer = _analysis.getNonExceedanceBoundsContainer();
      _tableModel.setData(nebContainer);
      boolean plotNeb = _analysis.shouldPlotNonExceedanceBounds();
      if (plotNeb) {
          // doClick fires the radio's action listener, so the table repaints with the matching
          // editability.
          _plotNebRadio.doClick(0);
      } else {
          _doNotPlotNebRadio.doClick(0);
      }
    } finally {
      _fillingPanel = false;
    }
  }

  @Override
  public boolean savePanel(NamedType dobj)
  {
    if (_analysis == null) {
      return true;
    }

    // Pushes any cell still being edited into the model before its container is read.
    _nebTable.commitEdit(true);

    NonExceedanceBoundsContainer nebContainer = _tableModel.getData();
    // The filtering runs on this new container, so the model keeps its trailing placeholder row
    // while the analysis receives only the rows the filter keeps.
    nebContainer = new NonExceedanceBoundsContainer(nebContainer);
    if (nebContainer.size() > 0) {
      Iterator<NonExceedanceBounds> iter = nebContainer.iterator();
      while( iter.hasNext())
      {
        NonExceedanceBounds neb = iter.next();
        // Rows with both years unset, such as the trailing placeholder, are dropped; a row with
        // only one year set is kept.
        if (neb.getStartYear() == Integer.MIN_VALUE && neb.getEndYear() == Integer.MIN_VALUE) {
          iter.remove();
        }
      }
    }

    _analysis.setNonExceedanceBoundsContainer(nebContainer);
    _analysis.setPlotNonExceedanceBounds(_plotNebRadio.isSelected());

    // Clears the modified state; the method returns true on every path.
    setModified(false);
    return true;
  }

  /**
   * Table model backed directly by a bounds container: each cell read or write goes to the bounds
   * object at that row, and every edit or row change recolours the rows of the owning panel's
   * table.
   */
  class NebTableModel extends AbstractRmaTableModel
  {
    private static final int EMPTY_YEAR = Integer.MIN_VALUE;

    NonExceedanceBoundsContainer _data;
    /**
     * Reused by getValueAt for both discharge columns; each returned value is a clone, so no two
     * cells share it.
     */
    private ParamDouble _paramDouble; // shared Object for storing parameterized values

    NebTableModel(String[] headers)
    {
      m_columnNames = headers;
      // Discharge cells are tagged as flow in the unit system of the project that is current when
      // the model is built.
      int unitSys = Project.getCurrentProject().getUnitSystem();
      _paramDouble = new ParamDouble(0,Parameter.PARAMID_FLOW,unitSys);
    }

    /**
     * Worked example: a container with two filled rows gives three rows, the third an empty
     * placeholder; a null or empty container gives one placeholder, which the second check then
     * leaves alone because that row is already empty.
     */
    public void setData(NonExceedanceBoundsContainer nebContainer)
    {
      if (nebContainer != null) {
        _data = new NonExceedanceBoundsContainer(nebContainer);
      }
      else {
        _data = new NonExceedanceBoundsContainer();
      }

      int rowCnt = getRowCount();
      if (rowCnt == 0) {
        _data.add( new NonExceedanceBounds(EMPTY_YEAR, EMPTY_YEAR, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, null));
      }

      // if the last row is not empty, add an empty row
      int row = getRowCount()-1;
      if (!isRowEmpty(row)) {
        _data.add( new NonExceedanceBounds(EMPTY_YEAR, EMPTY_YEAR, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, null));
      }

      updateTableRowBackgrounds();

      fireTableDataChanged();
    }

    public NonExceedanceBoundsContainer getData() { return _data; }

    @Override
    public Object getValueAt(int row, int col)
    {
      // Out-of-range rows and negative columns read as null instead of throwing.
      if (row < 0 || row >= _data.size() || col < 0)
        return null;

      NonExceedanceBounds neb = _data.get(row);
      switch( col)
      {
        case START_YEAR_COL:
        {
          int year = neb.getStartYear();
          // Years rejected by RMAConst.isValidValue show as blank cells.
          if (RMAConst.isValidValue(year))
            return year;
          else
            return null;
        }

        case END_YEAR_COL:
        {
          int year = neb.getEndYear();
          if (RMAConst.isValidValue(year))
            return year;
          else
            return null;
        }

        case LOW_VALUE_COL:
        {
          double val = neb.getLowValue();
          if (RMAConst.isValidValue(val))
          {
            // The shared object is set and then cloned on each call, so every returned cell value
            // keeps its own number.
            _paramDouble.setValue(val);
            try {
              return _paramDouble.clone();
            } catch (CloneNotSupportedException e) {
            }
            return val;  // should never get here
          }
          return null;
        }

        case HIGH_VALUE_COL:
        {
          double val = neb.getHighValue();
          if (RMAConst.isValidValue(val))
          {
            _paramDouble.setValue(val);
            try {
              return _paramDouble.clone();
            } catch (CloneNotSupportedException e) {
              return val;  // should never get here
            }
          }
          return null;
        }

        case COMMENTS:
        {
          return neb.getComment();
        }

        default:
          return null;
      }
    }

    @Override
    public void setValueAt(Object obj, int row, int col)
    {
      if (row < 0 || row >= _data.size() || col < 0)
        return;

      // Writes go straight into the bounds object held in the model's container.
      NonExceedanceBounds neb = _data.get(row);
      switch( col)
      {
        case START_YEAR_COL:
        {
          int year = RMAIO.parseInt(obj);
          neb.setStartYear(year);
          break;
        }

        case END_YEAR_COL:
        {
          int year = RMAIO.parseInt(obj);
          neb.setEndYear(year);
          break;
        }

        case LOW_VALUE_COL:
        {
          double val = RMAIO.parseDouble(obj);
          neb.setLowValue(val);
          break;
        }

        case HIGH_VALUE_COL:
        {
          double val = RMAIO.parseDouble(obj);
          neb.setHighValue(val);
          break;
        }

        case COMMENTS:
        {
          neb.setComment(obj != null ? obj.toString() : null);
          break;
        }
      }

      // A year change can turn a row from empty to filled or back, so the backgrounds are
      // recomputed after every edit.
      updateTableRowBackgrounds();

      fireTableCellUpdated(row, col);

      // if last row is not empty, add a new empty row
      if (row == getRowCount()-1 && !isRowEmpty(row)) {
        _data.add( new NonExceedanceBounds( EMPTY_YEAR, EMPTY_YEAR, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, null));
        int newRow = getRowCount()-1;
        fireTableRowsInserted(newRow, newRow);
      }
    }

    /**
     * A row is empty only when both years are unset; an index past the end or a null entry counts
     * as not empty.
     */
    private boolean isRowEmpty(int row) {
      if (row >= _data.size())
        return false;
      
      NonExceedanceBounds rowData = _data.get(row);
      if (rowData == null)
        return false;

      return (rowData.getStartYear() == EMPTY_YEAR && rowData.getEndYear() == EMPTY_YEAR);
    }

    @Override
    public int getRowCount()
    {
      if (_data == null)
        return 0;
      return _data.size();
    }

    /**
     * Resetting the factory first restarts its colour sequence, so row colours are assigned afresh
     * from the top on every call.
     */
    public void updateTableRowBackgrounds()
    {
      int rowCnt = getRowCount();
      if (rowCnt == 0)
        return;

      //first clear all row backgrounds, 
      _nebTable.clearRowBackgrounds();

      // reset last used color
      DataTypeFactory.getFactory().reset();

      // then get a new one for the first row
      NonExceedanceBounds rowData = _data.get(0);

      // A row with either year unset gets no background; the first row falls back to light gray
      // when the factory gives no line properties.
      if (rowData.getStartYear() == EMPTY_YEAR || rowData.getEndYear() == EMPTY_YEAR) {
        // row is empty, do not set the background
      }
      else {

        G2dLineProperties props = DataTypeFactory.getFactory().getLineProperties(new TimeSeriesContainer(), "NON EXCEEDANCE BOUNDS", true);

        Color clr = Color.LIGHT_GRAY;
        if (props != null) {
          clr = props._lineColor;
        }
        _nebTable.setRowBackground(0, clr);
      }

      checkLowerRows(1);
      _nebTable.repaint();
    }

    /**
     * Colours rows from startRow to the end with factory line colours; when the factory returns
     * none, the row gets a red shade that deepens further down the table.
     */
    private void checkLowerRows(int startRow) {

      int rowCnt = getRowCount();
      if (startRow >= rowCnt)
        return;

      TimeSeriesContainer tsc = new TimeSeriesContainer();
      for( int r=startRow; r<rowCnt; r++)
      {
        NonExceedanceBounds rowData = _data.get(r);
        if (rowData.getStartYear() == EMPTY_YEAR || rowData.getEndYear() == EMPTY_YEAR) {
          // row is empty, do not set the background
          continue;
        }
        Color color = null;
        G2dLineProperties props = DataTypeFactory.getFactory().getLineProperties( tsc, "NON EXCEEDANCE BOUNDS", true);
        if ( props == null) {
          // Worked example: row 2 gives green and blue 168, so the colour is (255, 168, 168); from
          // row 14 on the value would fall below zero and is clamped, giving pure red.
          int green = 198 - (r*15);
          if (green < 0)
            green = 0;
          int blue = green;
          color = new Color( 255, green, blue);
        }
        else {
          color = props._lineColor;
        }
        _nebTable.setRowBackground(r, color);
      }
    }

    /**
     * Only the two discharge columns report the flow parameter; every other column reports -1.
     */
    public int getColumnParameter( int col)
    {
      if ((col != LOW_VALUE_COL && col != HIGH_VALUE_COL))
        return -1;

      return Parameter.PARAMID_FLOW;
    }

    /**
     * The given row values are ignored; an empty placeholder is always appended at the end.
     */
    public void addRow(Vector newRow) {
      _data.add( new NonExceedanceBounds( EMPTY_YEAR, EMPTY_YEAR, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, null));
      int rowCnt = _data.size()-1;
      fireTableRowsInserted(rowCnt, rowCnt);
      
      updateTableRowBackgrounds();
    }

    public void deleteRow(int index) {
        if (index >= _data.size() || index < 0)
          return;
        _data.remove(index);
        fireTableRowsDeleted(index, index);
        // Deleting the last remaining row adds a placeholder back, so the table never has zero
        // rows.
        if (_data.isEmpty()) {  // add empty row
          addRow(null);
        } else
          updateTableRowBackgrounds();
    }

    public void insertRow(int row, Vector rowData) {
        // A negative index inserts at the top, and an index at or past the end appends through
        // addRow.
        if (row < 0)
          row = 0;
        if (row >= _data.size()) {
          addRow(rowData);
          return;
        }

        _data.add(row, new NonExceedanceBounds( EMPTY_YEAR, EMPTY_YEAR, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, null));
        fireTableRowsInserted(row, row);
        updateTableRowBackgrounds();
    }
  }
}
