package hec2.ssp.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.stats.GoodnessOfFittingTestsStatistic;
import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;

/**
 *
 * This class builds the data table for the Goodness of Fit Table in the Distribution Fitting results GUI (DistributionFittingResultsTab)
 *
 */
public class DFTGoodnessOfFitTablePanel extends RmaJPanel {

  // region | Properties |
  // region | Instance Data |

  // region -| Serialized |
  @SuppressWarnings("unused")
  private static final long serialVersionUID = 1300992627523788098L;
  // endregion

  // DataDictionary
  private RmaJTable _goodnessOfFitTable;
  /**
   * Header array for the one-column table; rebuilt in buildControls from the method name.
   */
  private String[] _goodnessOfFitHeaders;
  /**
   * This field is reused. It holds the formatted header text while headers are built, and the
   * statistic type's name after setGoodnessOfFittingInformation runs.
   */
  private String _goodnessFit = "Fitting Method";

  // Gui
  private DistributionFittingResultsTab _resultsTab;

  // Models
  private DFTGoodnessOfFitTableModel _goodnessOfFitTableModel;

  // endregion

  // endregion

  // region | Constructors |

  /**
   * Constructor. Instantiates and builds the GUI for the panel
   *
   * @param gridBagLayout a layout
   * @param goodnessOfFitFittingResultsTab the results tab that supplies the goodness of fit method
   */
  public DFTGoodnessOfFitTablePanel(GridBagLayout gridBagLayout, DistributionFittingResultsTab goodnessOfFitFittingResultsTab) {
    super(gridBagLayout);
    // Set GUI and data controls
    _resultsTab = goodnessOfFitFittingResultsTab;
    buildControls();
  }

  // endregion

  // region | Methods |

  // region -| Build Controls |

  /**
   * Build the user interface controls in the panel
   */
  private void buildControls() {
    // Set the panel properties
    String border = "Goodness of Fit";
    setBorder(BorderFactory.createTitledBorder(border));

    // Indicate the goodness of fit statistic being used.
    _goodnessFit = _resultsTab.getGoodnessOfFitMethod();

    // The results tab must return a non-null method name. A name containing "(" keeps only the
    // text before the first "(" and gets a second header line. For example, "Name (X)" becomes
    // "<html><center>Name <br>(Test Statistic)</center></html>", keeping the space.
    if (_goodnessFit.contains("(")) {
      _goodnessFit = "<html><center>" + _goodnessFit.substring(0, _goodnessFit.indexOf('(')) + "<br>(Test Statistic)</center></html>";
    } else
      _goodnessFit = "<html>" + _goodnessFit + "</html>";

    _goodnessOfFitHeaders = new String[]{_goodnessFit};

    _goodnessOfFitTable = new RmaJTable(this, _goodnessOfFitHeaders) {
      private static final long serialVersionUID = -4488356484528170329L;
      private int _visibleRows = 1;

      /**
       * Set the size of viewport based on number of visible rows
       *
       * @return Dimension of the viewport.
       */
      @Override
      public Dimension getPreferredScrollableViewportSize() {
        Dimension d = super.getPreferredScrollableViewportSize();
        // The preferred viewport is exactly one row tall and 80 px wide, whatever the data width.
        d.height = _visibleRows * getRowHeight();
        d.width = 80;
        return d;
      }

      @Override
      public boolean isCellEditable(int row, int col) {
        // Cells are never editable, whatever setEditable is set to below.
        return false;
      }
    };
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5555;
    add(_goodnessOfFitTable.getScrollPane(), gbc);

    _goodnessOfFitTableModel = new DFTGoodnessOfFitTableModel();
    _goodnessOfFitTable.setModel(_goodnessOfFitTableModel);
    _goodnessOfFitTable.removePopupMenuSumOptions();
    _goodnessOfFitTable.removePopuMenuFillOptions();
    _goodnessOfFitTable.removePopupMenuInsertAppendOnly();
    _goodnessOfFitTable.setCellSelectionEnabled(true);
    _goodnessOfFitTable.setColumnSelectionAllowed(true);
    _goodnessOfFitTable.setRowSelectionAllowed(true);
    _goodnessOfFitTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    _goodnessOfFitTable.removePopupMenuRowEditingOptions();
    _goodnessOfFitTable.setDoubleCellEditor(0);
    _goodnessOfFitTable.setEditable(false);
    _goodnessOfFitTable.adjustAllColumnsWidthToFitData(8);
    _goodnessOfFitTable.getTableHeader().setReorderingAllowed(false);

    _goodnessOfFitTable.setMlHeaderRenderer();
    TableColumnModel columnModel = _goodnessOfFitTable.getColumnModel();

    // The header is formatted again and put on column 0 after the multi-line header renderer is
    // installed.
    _goodnessFit = _resultsTab.getGoodnessOfFitMethod();

    if (_goodnessFit.contains("(")) {
      _goodnessFit = "<html><center>" + _goodnessFit.substring(0, _goodnessFit.indexOf('(')) + "<br>(Test Statistic)</center></html>";
    } else
      _goodnessFit = "<html>" + _goodnessFit + "</html>";
    columnModel.getColumn(0).setHeaderValue(_goodnessFit);

  }

  /**
   * Places values in the Goodness of Fit Table.
   * @param goodnessOfFitType the goodness of fit statistic
   * @param goodnessOfFitDouble the value of the goodness of fit statistic
   */
  public void setGoodnessOfFittingInformation(GoodnessOfFittingTestsStatistic goodnessOfFitType, String goodnessOfFitDouble) {

    JTableHeader header = _goodnessOfFitTable.getTableHeader();
    TableColumnModel colMod = header.getColumnModel();
    TableColumn tabCol = colMod.getColumn(0);
    // Indicate the goodness of fit statistic being used.
    _goodnessFit = _resultsTab.getGoodnessOfFitMethod();

    if (_goodnessFit.contains("(")) {
      _goodnessFit = "<html><center>" + _goodnessFit.substring(0, _goodnessFit.indexOf('(')) + "<br>(Test Statistic)</center></html>";
    } else
      _goodnessFit = "<html>" + _goodnessFit + "</html>";

    tabCol.setHeaderValue(_goodnessFit);
    // Repaint the header so the new title shows without waiting for another table repaint.
    header.repaint();

    // From here on the field holds the type name, not the header text.
    _goodnessFit = goodnessOfFitType.toString();
    // The exact string "-1.000" means there is no value, so the cell keeps what it held before.
    // Any other string is written to row 0, column 0 as text.
    if ("-1.000".equals(goodnessOfFitDouble))
      return;
    _goodnessOfFitTable.setValueAt(goodnessOfFitDouble, 0, 0);

  }

  /**
   * Clears the data table
   */
  public void clearTable() {
    _goodnessOfFitTable.clearCells();
  }

  /**
   * Repaints the table with data
   */
  public void repaintTable() {
    _goodnessOfFitTable.repaint();
  }

  /**
   *  Sets the Goodness of Fit table with goodness of fit statistic/value and then repaints the table
   *
   * @param goodnessOfFitType the goodness of fit statistic
   * @param goodnessOfFitString the value calculated for the goodnessOfFitType statistic
   */
  public void updateGoodnessOfFittingInformation(GoodnessOfFittingTestsStatistic goodnessOfFitType, String goodnessOfFitString) {
    // Values and header are set first, then the table is repainted.
    setGoodnessOfFittingInformation(goodnessOfFitType, goodnessOfFitString);
    repaintTable();
  }

  // endregion

}
