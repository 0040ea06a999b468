/*
 * Shows a record-extension analysis's results in a read-only frame with a Print button and a Close
 * command. The constructor builds the layout, wires listeners and then restores size and location.
 * buildTable asks RecordExtRecordExtPanel to fill data for the analysis. If that yields results
 * and the analysis is current, it reads headers, rows, computed rows, parameter and flow precision
 * from static methods of that panel. When no table is built, a no-results label takes the table's
 * place and _success stays false.
 */
package hec2.ssp.ui.recordExt;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;

import hec.data.ParamDouble;
import hec.data.Parameter;

import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;
import rma.util.RMAIO;

/**
 * View the table of a RecordExtensionAnalysis
 *
 *
 **/
public class RecordExtensionTable extends RmaJFrame implements ResultsDisplayListener
{
  /**
   * Analysis whose name titles the frame and whose results and report file name are read.
   */
  private RecordExtensionAnalysis _analysis;
  private ButtonCmdPanel _cmdPanel;
  private JButton _printBtn;
  /**
   * Null when buildTable found no results or the analysis is out of date; printing, setVisible and
   * precision updates check for this.
   */
  private RmaJTable _table;
  /**
   * Result of buildTable, exposed through wasSuccessful.
   */
  private boolean _success;
  /**
   * constructor
   */
  public RecordExtensionTable(RecordExtensionAnalysis analysis)
  {
    _analysis = analysis;
    // buildControls must run before addListeners, which attaches to the _cmdPanel and _printBtn it
    // creates.
    buildControls();
    addListeners();
    setSizeAndLocation();
  }
  /**
   * build the controls
   */
  private void buildControls()
  {
    getContentPane().setLayout(new GridBagLayout());
    String title = 
      SSPI18n.getI18n("RecordExt.Msg.Table.Title")
        .format(_analysis.getName());
    setTitle(title);
    // Built before the layout so the branch below can place either the table's scroll pane or the
    // no-results label in row 0.
    _success = buildTable();
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel tablePanel = new JPanel(new GridBagLayout());
    JLabel noResultsLabel = 
      SSPI18n.getI18n("RecordExt.Table.NoResultsAvailable").createJLabel();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;
    if (_success)
    {
      tablePanel.add(_table.getScrollPane(), gbc);
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5505;
      getContentPane().add(tablePanel, gbc);
    }
    else
    {
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 0;
      gbc.weighty = 1;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5, 5, 5, 5);
      gbc.anchor = GridBagConstraints.CENTER;
      getContentPane().add(noResultsLabel, gbc);
    }
    JPanel bottomPanel = new JPanel(new GridBagLayout());
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5555;
    // Row 1 holds the print button on the left and the command panel, which takes the extra width,
    // on the right.
    getContentPane().add(bottomPanel, gbc);
    
    _printBtn = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.insets(0, 0, 3, 0);
    bottomPanel.add(_printBtn, gbc);
    // 256 is the close button
    _cmdPanel = new ButtonCmdPanel(256);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS0000;
    bottomPanel.add(_cmdPanel, gbc);
  }

  private boolean buildTable()
  {
    // fillDataTable gets a throwaway table; only whether it returns non-null is used here, and the
    // displayed table is built afresh below.
    boolean hasResults = 
            RecordExtRecordExtPanel.fillDataTable(_analysis, this, new RmaJTable())
                    != null;
    // An out-of-date analysis shows no table even when results exist.
    if (hasResults && !_analysis.isOutOfDate())
    {
      String[] headers = RecordExtRecordExtPanel.getHeaders();
      _table = new RmaJTable(this, headers)
      {
        // table is not editable
        public boolean isCellEditable(int row, int col)
        {
          return false;
        }

        public TableCellRenderer getCellRenderer(int row, int column)
        {
          // Column 2 gets a renderer that colors each row by whether it was computed.
          if (column == 2)
          {
            return getSecondaryColumnCellRenderer();
          }
          return super.getCellRenderer(row, column);
        }
      };
      _table.setModel(buildTableModel(headers));
      RmaTableModel tableModel = (RmaTableModel) _table.getModel();
      // The model is built from every header, then its last column is dropped so that column is
      // not shown.
      tableModel.removeColumn(tableModel.getColumnCount() - 1); //Remove last column
      // Tags the first three columns with the flow parameter.
      int[] params = new int[] {Parameter.PARAMID_FLOW, Parameter.PARAMID_FLOW, Parameter.PARAMID_FLOW};
      tableModel.setColumnParameters(params);
      List<List<Object>> data = RecordExtRecordExtPanel.getTableData();

      fillTable(data);
      _table.setUnitsHeaderRenderer(true);
      _table.updateUI();
      return true;
    }
    return false;
  }

  private TableModel buildTableModel(String[] headers)
  {
    return new RmaTableModel(headers)
    {
      public Object getValueAt(int row, int col)
      {
        Object val = super.getValueAt(row, col);
        Object nameVal = super.getValueAt(row, 0);
        String numValString = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.NumVals").getText();
        String conccurrentValString = SSPI18n.getI18n("RecordExt.RecordExtPanel.Statistic.ConcurrentValues").getText();
        // Rows whose first cell is the number-of-values or concurrent-values label hold counts, so
        // they stay unformatted.
        boolean wholeNumberRow = nameVal != null && (nameVal.toString().equals(numValString) || nameVal.toString().equals(conccurrentValString));
        // Only columns 1 and 2 are wrapped as ParamDouble. For example, a row named by the
        // number-of-values text returns its raw value in column 1, while any other row returns a
        // ParamDouble at the flow precision. The check runs on every call, so a precision change
        // shows on the next repaint.
        if (col > 0 && col < 3 && !wholeNumberRow)
        {
          return formatedParamDouble(val);
        }
        else
          return val;
      }
    };
  }
  /**
   * Builds a ParamDouble from any cell value via RMAIO.parseDouble. It tags the value with the
   * panel's parameter id when one is set and applies the current flow precision.
   */
  protected ParamDouble formatedParamDouble(Object val)
  {
    ParamDouble paramDouble = new ParamDouble();
    Parameter param = RecordExtRecordExtPanel.getParam();
    if (param != null)
    {
      paramDouble.setParameterId(param.getParameterId());
    }
    paramDouble.setValue(RMAIO.parseDouble(val));
    int precision = RecordExtRecordExtPanel.getFlowPrecision();
    paramDouble.setPrecision(precision);
    return paramDouble;
  }
  private TableCellRenderer getSecondaryColumnCellRenderer()
  {
    return new DefaultTableCellRenderer()
    {
      public Component getTableCellRendererComponent(JTable table, Object value
              , boolean isSelected, boolean hasFocus, int row, int column)
      {
        Component c = super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        // Right alignment applies to every cell this renderer draws; the colors apply only to
        // column 2.
        if (column == 2)
        {
          setSecondaryBackgroundColor(row, c);
        }
        setHorizontalAlignment(SwingUtilities.RIGHT);
        return c;
      }
    };
  }

  private void setSecondaryBackgroundColor(int row, Component c)
  {
    // Rows listed as computed show red text on white; all other rows show blue text on the panel
    // background.
    if (RecordExtRecordExtPanel.getComputedRows().contains(row))
    {
      c.setBackground(Color.WHITE);
      c.setForeground(Color.RED);
    }
    else
    {
      // Rows that were not computed use the panel background with a blue
      // foreground.
      Color color = UIManager.getColor("Panel.background");
      c.setBackground(color);
      c.setForeground(Color.BLUE);
    }
  }

  /**
   * Fill the table with values
   *
   * @param data values to populate table from
   */
  private void fillTable(List<List<Object>> data)
  {
    // At most one existing row is removed here; each element of data then becomes one appended
    // row.
    if (_table.getRowCount() > 0)
    {
      _table.removeLastRow();
    }

    for (int row = 0; row < data.size(); row++)
    {
      _table.appendRow(new Vector(data.get(row)));
    }
  }  
  /**
   * add listeners
   */
  private void addListeners()
  {
    // 256 matches the close button requested from ButtonCmdPanel. Closing hides the frame, which
    // through setVisible also saves its size and location.
    _cmdPanel.addCmdPanelListener(e -> { 
      int id = e.getID();
      if (id == 256)
      {
        setVisible(false);
      }
    });

    _printBtn.addActionListener(// print the results
            e ->
            {
              printTableAction();
            });
  }
  /*******************************************************
   * printTableAction
   *******************************************************/
  public void printTableAction()
  {
    if (_table != null)
    {
      _table.printData();
    }
  }
  /*******************************************************
   * getXMLFile
   *******************************************************/
  public String getXMLFile()
  {
    // Swaps the report file's extension for .xml; for example, if getPathNoExtension returns
    // out/report, the result is out/report.xml.
    String reportFile = _analysis.getReportFileName();
    String resultsFile = RMAIO.getPathNoExtension(reportFile);
    resultsFile += ".xml";
    return resultsFile;
  }
  /**
   * set the size and location
   */
  private void setSizeAndLocation()
  {
    pack();
    setLocationRelativeTo(Browser.getBrowserFrame());
    // Runs after pack and centering, so whatever size and location it applies under this key take
    // effect over those defaults.
    Browser.getBrowserFrame()
     .getPreferences().setWindowSizeLocation(this, "RecordExtensionTable");
  }
  /**
   * change visibility
   * @param visible flag to make visible        
   */
  @Override
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
    if (_table != null)
    {
      // Editing is turned off on each visibility change, in addition to the isCellEditable
      // override.
      _table.setEditable(false);
    }
    if (!visible)
    {
      // Hiding saves size and location under the same key that setSizeAndLocation uses.
      Browser.getBrowserFrame()
       .getPreferences()
        .saveWindowSizeLocation(this, "RecordExtensionTable");
    }
  }
  /*******************************************************
   * resultsPrecisionChanged
   *******************************************************/
  public void resultsPrecisionChanged(ResultsPrecision obj)
  {
    // The panel is updated first, then the table redraws so getValueAt picks up the new flow
    // precision.
    RecordExtRecordExtPanel.updatePrecision(_analysis, this);
    if (_table != null)
    {
      _table.updateUI();
    }
  }
  /**
   * @return the flag indicating whether the results table was built
   */
  public boolean wasSuccessful()
  {
    return _success;
  }
}
