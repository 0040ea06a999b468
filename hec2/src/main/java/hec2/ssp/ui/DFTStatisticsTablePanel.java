package hec2.ssp.ui;

import hec2.ssp.model.DataStatisticsSummary;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.UnitsHeaderRenderer;

/**
 * This class builds the statitiscs table for the GUI results table of the
 * Distribution Fitting
 *
 */
public class DFTStatisticsTablePanel extends RmaJPanel {

	private static final long serialVersionUID = -7371834677322587355L;

	// region | Instance Data |
	private DFTStatsTableModel _statsTableModel;
	// DataDictionary
	private RmaJTable _statsTable;
	private RmaJTable _productMomentsTable;
	private RmaJTable _lMomentsTable;
	private String[] _statsHeaders;
	private GroupableTableHeader _groupableHeader;
	/**
	 * Groups columns 1 and 2 of the statistics table under "Value"; column 0 stays outside the
	 * group.
	 */
	private ColumnGroup _cgP = new ColumnGroup(new UnitsHeaderRenderer(), "Value");
	private String[] _productHeaders;
	private GroupableTableHeader _groupableProductHeader;
	/**
	 * These groups span all three columns of their tables, so the group title also sits over the
	 * statistic names.
	 */
	private ColumnGroup _cgP1 = new ColumnGroup(new UnitsHeaderRenderer(), "Product Moments");
	private ColumnGroup _cgP2 = new ColumnGroup(new UnitsHeaderRenderer(), "L-Moment Ratios");
	private GroupableTableHeader _groupableLHeader;

	// Models
	private DFTStatsTableModel _productMomentsTableModel;
	private DFTStatsTableModel _lMomentsTableModel;

	/**
	 * The last summaries given to fillStatsTables for column 1 and column 2; null until then.
	 * clearTables does not reset them.
	 */
	private DataStatisticsSummary _originalDataStatistics;
	private DataStatisticsSummary _filteredDataStatistics;
	// endregion

	// region | Constructors |

	/**
	 * Constructor, instantiates and builds the GUI for the panel
	 *
	 * @param gridBagLayout a layout
	 */
	public DFTStatisticsTablePanel(GridBagLayout gridBagLayout) {
		super(gridBagLayout);
		// Set GUI and data controls
		buildControls();
	}

	// region | Methods |

	// region -| Build Controls |

	/**
	 * Builds the user interface controls in the panel
	 */
	private void buildControls() {

		/*
        Statistics Table
         */

		_statsTable = new RmaJTable();
		// Set the panel properties
		String border = "Statistics";
		setBorder(BorderFactory.createTitledBorder(border));

		_statsHeaders = new String[]{"Statistic", "Value"};

		// The column count comes from the model set below, not from these two headers. Columns 0
		// to 2 must exist for the grouping and header text that follow.
		_statsTable = new RmaJTable(this, _statsHeaders) {
			private static final long serialVersionUID = -3848570076728413259L;
			private int _visibleRows = 5;

			/**
			 * Set the size of viewport based on number of visible rows
			 *
			 * @return Dimension of the viewport.
			 */
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				// Five visible rows, one per statistic written by fillStatsTable and cleared by
				// clearTables.
				d.height = _visibleRows * getRowHeight();
				d.width = 150;
				return d;
			}

			@Override
			public boolean isCellEditable(int row, int col) {
				// Cells are never editable, whatever setEditable is set to.
				return false;
			}
		};
		_statsTable.setDoubleCellEditor(1);
		_statsTable.setDoubleCellEditor(2);
		_statsTable.setDoubleCellEditor(3);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_statsTable.getScrollPane(), gbc);

		_statsTableModel = new DFTStatsTableModel("stat");
		_statsTable.setModel(_statsTableModel);
		_statsTable.removePopupMenuSumOptions();
		_statsTable.removePopuMenuFillOptions();
		_statsTable.removePopupMenuInsertAppendOnly();
		_statsTable.setCellSelectionEnabled(true);
		_statsTable.setColumnSelectionAllowed(true);
		_statsTable.setRowSelectionAllowed(true);
		_statsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		_statsTable.removePopupMenuRowEditingOptions();

		TableColumnModel columnModel = _statsTable.getColumnModel();
		// The grouping holds TableColumn objects, so it is built after setModel. If the table
		// later recreated its columns, the groups would still refer to the old ones.
		_statsTable.setTableHeader(new GroupableTableHeader(columnModel));
		_groupableHeader = (GroupableTableHeader) _statsTable.getTableHeader();

		_cgP.add(columnModel.getColumn(1));
		_groupableHeader.addColumnGroup(_cgP);
		_cgP.add(columnModel.getColumn(2));
		_groupableHeader.addColumnGroup(_cgP);

		// Header text is set per column after grouping; the group title sits above these.
		columnModel.getColumn(2).setHeaderValue("Filtered Data");
		columnModel.getColumn(1).setHeaderValue("Original Data");
		columnModel.getColumn(0).setHeaderValue("Statistic");

		_statsTable.setEditable(false);
		_statsTable.adjustAllColumnsWidthToFitData(80);
		_statsTable.getTableHeader().setReorderingAllowed(false);
		_groupableHeader.setReorderingAllowed(false);

		/*
		 Product Moments Table
		 */

		_productHeaders = new String[]{};
		// Built with no headers; its three columns come from the "product" model.
		_productMomentsTable = new RmaJTable(this, _productHeaders) {
			private static final long serialVersionUID = -9014574056984156560L;
			// Four visible rows, matching the four moments written by fillProductMomentsTable.
			private int _visibleRows = 4;

			/**
			 * Set the size of viewport based on number of visible rows
			 *
			 * @return Dimension of the viewport.
			 */
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = _visibleRows * getRowHeight();
				d.width = 150;
				return d;
			}

			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_productMomentsTable.getScrollPane(), gbc);

		_productMomentsTableModel = new DFTStatsTableModel("product");
		_productMomentsTable.setModel(_productMomentsTableModel);
		_productMomentsTable.removePopupMenuSumOptions();
		_productMomentsTable.removePopuMenuFillOptions();
		_productMomentsTable.removePopupMenuInsertAppendOnly();
		_productMomentsTable.setCellSelectionEnabled(true);
		_productMomentsTable.setColumnSelectionAllowed(true);
		_productMomentsTable.setRowSelectionAllowed(true);
		_productMomentsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		_productMomentsTable.removePopupMenuRowEditingOptions();
		columnModel = _productMomentsTable.getColumnModel();
		_productMomentsTable.setTableHeader(new GroupableTableHeader(columnModel));
		_groupableProductHeader = (GroupableTableHeader) _productMomentsTable.getTableHeader();

		_cgP1.add(columnModel.getColumn(0));
		_groupableProductHeader.addColumnGroup(_cgP1);
		_cgP1.add(columnModel.getColumn(1));
		_groupableProductHeader.addColumnGroup(_cgP1);
		_cgP1.add(columnModel.getColumn(2));
		_groupableProductHeader.addColumnGroup(_cgP1);

		columnModel.getColumn(2).setHeaderValue("Filtered Data");
		columnModel.getColumn(1).setHeaderValue("Original Data");
		columnModel.getColumn(0).setHeaderValue("Statistic");

		_productMomentsTable.setDoubleCellEditor(2);
		_productMomentsTable.setEditable(false);
		_productMomentsTable.adjustAllColumnsWidthToFitData(80);
		_productMomentsTable.getTableHeader().setReorderingAllowed(false);
		_groupableProductHeader.setReorderingAllowed(false);

		/*
      L-Moments Table
     */
		_lMomentsTable = new RmaJTable(this, _productHeaders) {
			private static final long serialVersionUID = 2151395467553106055L;
			// Four visible rows, one per L-moment written by fillLMomentsTable.
			private int _visibleRows = 4;

			/**
			 * Set the size of viewport based on number of visible rows
			 *
			 * @return Dimension of the viewport.
			 */
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = _visibleRows * getRowHeight();
				d.width = 150;
				return d;
			}

			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_lMomentsTable.getScrollPane(), gbc);

		_lMomentsTableModel = new DFTStatsTableModel("l");
		_lMomentsTable.setModel(_lMomentsTableModel);
		_lMomentsTable.removePopupMenuSumOptions();
		_lMomentsTable.removePopuMenuFillOptions();
		_lMomentsTable.removePopupMenuInsertAppendOnly();
		_lMomentsTable.setCellSelectionEnabled(true);
		_lMomentsTable.setColumnSelectionAllowed(true);
		_lMomentsTable.setRowSelectionAllowed(true);
		_lMomentsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		_lMomentsTable.removePopupMenuRowEditingOptions();
		columnModel = _lMomentsTable.getColumnModel();
		_lMomentsTable.setTableHeader(new GroupableTableHeader(columnModel));
		_groupableLHeader = (GroupableTableHeader) _lMomentsTable.getTableHeader();

		_cgP2.add(columnModel.getColumn(0));
		_groupableLHeader.addColumnGroup(_cgP2);
		_cgP2.add(columnModel.getColumn(1));
		_groupableLHeader.addColumnGroup(_cgP2);
		_cgP2.add(columnModel.getColumn(2));
		_groupableLHeader.addColumnGroup(_cgP2);

		columnModel.getColumn(2).setHeaderValue("Filtered Data");
		columnModel.getColumn(1).setHeaderValue("Original Data");
		columnModel.getColumn(0).setHeaderValue("Statistic");

		_lMomentsTable.setDoubleCellEditor(2);
		_lMomentsTable.setEditable(false);
		_lMomentsTable.adjustAllColumnsWidthToFitData(80);
		_lMomentsTable.getTableHeader().setReorderingAllowed(false);
		_groupableLHeader.setReorderingAllowed(false);

	}

	/**
	 * Never returns null. Before any fill, an empty summary is built once and kept.
	 */
	public DataStatisticsSummary getOriginalDataStatistics() {
		if (_originalDataStatistics == null) {
			_originalDataStatistics = DataStatisticsSummary.buildEmptySummary();
		}

		return _originalDataStatistics;
	}

	public DataStatisticsSummary getFilteredDataStatistics() {
		if (_filteredDataStatistics == null) {
			_filteredDataStatistics = DataStatisticsSummary.buildEmptySummary();
		}

		return _filteredDataStatistics;
	}

	/**
	 * Fill out the data for each of the tables in the statitics panel
	 *
	 * @param statistics statistics in formatted string format
	 * @param col        column number in the table to update
	 */
	public void fillStatsTables(DataStatisticsSummary statistics, int col) {

		// Only col 1 and col 2 are recorded. Any other col is still written into all three tables,
		// and col 0 would overwrite the statistic names.
		if (col == 1) {
			_originalDataStatistics = statistics;
		} else if (col == 2) {
			_filteredDataStatistics = statistics;
		}

		// statistics must not be null; its getters are called for every row.
		fillStatsTable(statistics.getSampleSize(), statistics.getMinimum(), statistics.getMaximum(), statistics.getMedian(), statistics.getMode(), col);
		fillProductMomentsTable(statistics.getMean(), statistics.getStdDev(), statistics.getSkew(), statistics.getKurtosis(), col);
		fillLMomentsTable(statistics.getLMean(), statistics.getLCV(), statistics.getLSkew(), statistics.getLKurtosis(), col);
	}

	/**
	 * Clear the data in the tables stats, product moments, and l-moments tables
	 */
	public void clearTables() {
		// The row counts 5, 4 and 4 must match the rows written by the fill methods. Only columns
		// 1 and 2 are blanked, so the statistic names stay.
		for (int i = 0; i < 5; i++) {
			_statsTable.setValueAt("", i, 1);
			_statsTable.setValueAt("", i, 2);
		}
		for (int i = 0; i < 4; i++) {
			_productMomentsTable.setValueAt("", i, 1);
			_productMomentsTable.setValueAt("", i, 2);
		}
		for (int i = 0; i < 4; i++) {
			_lMomentsTable.setValueAt("", i, 1);
			_lMomentsTable.setValueAt("", i, 2);
		}
	}

	/**
	 * Fill out the data for the product moments table
	 *
	 * @param mean   the mean
	 * @param stdDev the standard deviation
	 * @param skew   the skew
	 * @param kurt   the kurtosis
	 * @param col    table column
	 */
	private void fillProductMomentsTable(String mean, String stdDev, String skew, String kurt, int col) {
		// The row order is mean, standard deviation, skew, kurtosis, and it must line up with the
		// statistic names in column 0.
		_productMomentsTable.setValueAt(mean, 0, col);
		_productMomentsTable.setValueAt(stdDev, 1, col);
		_productMomentsTable.setValueAt(skew, 2, col);
		_productMomentsTable.setValueAt(kurt, 3, col);
	}

	/**
	 * Fill out the data for the stats table
	 *
	 * @param size    the sample size
	 * @param min     the minimum
	 * @param max     the maximum
	 * @param medianS the median
	 * @param mode    the mode
	 * @param col     table column
	 */
	private void fillStatsTable(String size, String min, String max, String medianS, String mode, int col) {
		// The row order must line up with the statistic names in column 0, with five rows, as
		// clearTables assumes.
		_statsTable.setValueAt(size, 0, col);
		_statsTable.setValueAt(min, 1, col);
		_statsTable.setValueAt(max, 2, col);
		_statsTable.setValueAt(medianS, 3, col);
		_statsTable.setValueAt(mode, 4, col);

	}

	/**
	 * Fill out the data for the L-moments table
	 *
	 * @param l1  the Lmean
	 * @param l2  the LCV
	 * @param l3  the LSkew
	 * @param l4  the LKurtosis
	 * @param col table column
	 */
	private void fillLMomentsTable(String l1, String l2, String l3, String l4, int col) {
		// The counter runs from 0 to 3. The last write does not advance it, so exactly four rows
		// are written.
		int counter = 0;

		_lMomentsTable.setValueAt(l1, counter++, col);
		_lMomentsTable.setValueAt(l2, counter++, col);
		_lMomentsTable.setValueAt(l3, counter++, col);
		_lMomentsTable.setValueAt(l4, counter, col);
	}

	/**
	 * Repaint the stats, product moments, and L-moments tables
	 */
	public void repaintTables() {
		_statsTable.repaint();
		_productMomentsTable.repaint();
		_lMomentsTable.repaint();
	}

}
