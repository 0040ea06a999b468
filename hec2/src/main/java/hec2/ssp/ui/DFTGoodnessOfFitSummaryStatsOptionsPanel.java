/*
 * A Swing panel that shows goodness-of-fit statistics for each distribution, with one sortable
 * table tab per non-blacklisted fitting method. Two filter buttons open mover dialogs. Their
 * choices are written into the distribution and test sets that every tab's table model reads, and
 * each tab then gets a freshly built model and row sorter. Tables are created and cached by
 * getTableForTab, so buildControls must run before addListeners for the listeners to land on the
 * displayed tables. One shared mouse listener keeps at most one double-clicked row highlighted
 * across all tabs.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.gui.MoverDialog;
import hec.io.DataContainer;

import hec2.gfa.model.DistributionFittingMethod;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.dft.DFTDistributionTypes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rma.stats.AbstractContDist;
import rma.stats.ContDist;
import rma.stats.GoodnessOfFittingTestsStatistic;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTable;

public class DFTGoodnessOfFitSummaryStatsOptionsPanel extends RmaJPanel
{

	private static final long serialVersionUID = -1099624249981367076L;

	private JButton _filterDistributions;
	private JButton _filterFittingTests;
	private DataContainer _container;
	/**
	 * The outer map is copied in the constructor, but EnumMap's copy constructor is shallow, so
	 * the inner sets are the caller's own and the distribution filter clears and refills them in
	 * place.
	 */
	private Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> _distTypesSet;
	/**
	 * The same set instance is handed to every table model, so the test filter's clear-and-refill
	 * changes what each model reads.
	 */
	private EnumSet<GoodnessOfFittingTestsStatistic> _testsSet;
	/**
	 * View row last marked by a double-click, or -1 for none. _plottedTable is the tab table that
	 * row belongs to, because _ml is attached to all of them.
	 */
	private int _plottedRow = -1;
	private RmaJTable _plottedTable;
	/**
	 * Pale yellow used both as the selection colour during a double-click and as the fixed
	 * background of the marked row.
	 */
	private Color _selectedDistributionColor = new Color(255, 255, 165);
	private DistributionFittingAnalysis _analysis;
	private Map<DistributionFittingMethod,DFTGoodnessOfFitSummaryStatsTableModel> _distTableModel = 
			new EnumMap<DistributionFittingMethod, DFTGoodnessOfFitSummaryStatsTableModel>(DistributionFittingMethod.class);
	private Map<DistributionFittingMethod,RmaJTable> _distTable = new EnumMap<DistributionFittingMethod, RmaJTable>(DistributionFittingMethod.class);
	private RmaJTabbedPane _fitMethodTabbedPane = new RmaJTabbedPane();
	/**
	 * Shared by every tab table; the event source tells which table was clicked.
	 */
	private MouseListener _ml = new MouseAdapter()
	{                                                         	
		public void mouseClicked(MouseEvent e)
		{                    
			RmaJTable table = (RmaJTable) e.getComponent();
			// A double-click on an editable row moves the highlight to it; any other click
			// restores the normal blue-on-white selection colours a double-click may have
			// replaced.
			if (e.getClickCount() == 2)
			{ 
				Point p = e.getPoint();
				int row = table.rowAtPoint(p);
				if (table.isCellEditable(row, 0))
				{
					table.setSelectionBackground(_selectedDistributionColor);
					table.setSelectionForeground(Color.BLACK);
					// The earlier mark may sit in another tab's table, so it is cleared through
					// _plottedTable rather than the clicked table.
					if (_plottedRow > -1)
					{
						_plottedTable.setRowBackground(_plottedRow, Color.WHITE);
						_plottedTable.setRowForeground(_plottedRow, Color.BLACK);
						_plottedTable.repaint();
					}
					_plottedRow = row;
					_plottedTable = table;
					table.setRowBackground(_plottedRow, _selectedDistributionColor);
					table.setRowForeground(_plottedRow,  Color.BLACK);
					// Column 0 of the marked row is set to TRUE.
					table.setValueAt(Boolean.TRUE, _plottedRow, 0);
					@SuppressWarnings("unused")
					Object distributionName = table.getValueAt(row, 1);
					try
					{
						Browser.getBrowserFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
					finally
					{
						Browser.getBrowserFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
					table.repaint();
				}
				else
				{
					super.mouseClicked(e);
				}
			}
			else
			{
				table.setSelectionBackground(new Color(51, 153, 255));
				table.setSelectionForeground(Color.WHITE);
				super.mouseClicked(e);
			}
		}
	};
	private JDialog _parent;

	public DFTGoodnessOfFitSummaryStatsOptionsPanel(Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> distTypesSet, DataContainer container,
													JDialog parent, DistributionFittingAnalysis analysis)
	{
		// distTypesSet is expected to be non-null; this dialog does not handle a missing set
		this.setLayout(new GridBagLayout());
		_analysis = analysis;
		_parent = parent;
		// distTypesSet must not be null here, because the EnumMap copy constructor dereferences
		// it.
		_distTypesSet = new EnumMap<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>>(distTypesSet);
		// Every non-blacklisted test starts out selected.
		_testsSet = EnumSet.copyOf(Arrays.asList(GoodnessOfFittingTestsStatistic.getNonBlackListedValues())); //assume all tests are displayed by default
		_container = container;

		buildControls();
		addListeners();
	}

	private void buildControls()
	{
		_filterDistributions = new RmaJButton("Filter Distributions");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		// Column 0 keeps its natural width; the second button takes weightx 1 and absorbs the
		// spare width.
		add(_filterDistributions, gbc);

		_filterFittingTests = new RmaJButton("Filter Goodness of Fit");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 30, 5, 5);
		add(_filterFittingTests, gbc);

		for (DistributionFittingMethod method : DistributionFittingMethod.getNonBlacklistedValues())
		{
			// Each tab wraps its table in a scroll pane; the same cached table is later found
			// again by addListeners and the filter listeners.
			_fitMethodTabbedPane.addTab(method.toString(), new JScrollPane(getTableForTab(method)));
		}
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		// The tabbed pane spans both button columns and takes all vertical space (weighty 1, fill
		// BOTH).
		add(_fitMethodTabbedPane, gbc);
	}

	private RmaJTable getTableForTab(DistributionFittingMethod fittingMethod)
	{
		// Tables are cached per fitting method, so later calls return the instance that is already
		// shown.
		RmaJTable retval = _distTable.get(fittingMethod);
		if (retval != null)
			return retval;

		retval = new DFTSummaryStatsTable(this, fittingMethod);
		retval.removePopupMenuSumOptions();
		retval.removePopuMenuFillOptions();
		retval.removePopupMenuInsertAppendOnly();
		retval.setCellSelectionEnabled(true);
		retval.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		retval.removePopupMenuRowEditingOptions();
		DFTGoodnessOfFitSummaryStatsTableModel distributionTableModel = getModel(fittingMethod);
		retval.setModel(distributionTableModel);
		retval.setMlHeaderRenderer();
		retval.setDoubleCellEditor(2);
		retval.setEditable(false);
		retval.setAlternatingReportBackgroundColor(new Color(235, 235, 235));
		retval.setAlternatingReportBackground(true);
		retval.adjustAllColumnsWidthToFitData(8);
		retval.getTableHeader().setReorderingAllowed(false);
		// With auto-creation on, setModel installs a default sorter, so the custom sorter has to
		// be set after the model, here and in the filter listeners.
		retval.setAutoCreateRowSorter(true);
		TableRowSorter<TableModel> sorter = buildTableRowSorter(distributionTableModel);
		retval.setRowSorter(sorter);
		_distTable.put(fittingMethod, retval);
		return retval;
	}

	/**
	 * Sorts by every statistic column in ascending order, each later column breaking ties in the
	 * one before it. With three test columns the keys are (1, asc), (2, asc), (3, asc). Column 0,
	 * the distribution, gets no key.
	 */
	private TableRowSorter<TableModel> buildTableRowSorter(TableModel distributionTableModel)
	{
		TableRowSorter<TableModel> tableRowSorter = new TableRowSorter<TableModel>(distributionTableModel);
		Comparator<?> c = new NumbersAndNaNComparator();
		List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();

		// Starting at 1 skips the distribution column.
		for (int i = 1; i < distributionTableModel.getColumnCount(); i++)
		{
			tableRowSorter.setComparator(i, c);
			sortKeys.add(new RowSorter.SortKey(i, SortOrder.ASCENDING));
		}
		tableRowSorter.setSortKeys(sortKeys);
		return tableRowSorter;
	}

	private void addListeners()
	{
		for (DistributionFittingMethod method : DistributionFittingMethod.getNonBlacklistedValues())
		{
			getTableForTab(method).addMouseListener(_ml);
		}

		_filterDistributions.addActionListener(e->{
			MoverDialog mDlg = new MoverDialog(_parent, true, "Select Distribution Types to Display");
			mDlg.setDescVisible(false);
			mDlg.setSelectedListLabel("Selected Distributions");
			mDlg.setAvailableListLabel("Available Distributions");
			Set<DFTDistributionTypes> availableDistributions = EnumSet.noneOf(DFTDistributionTypes.class); 
			Set<DFTDistributionTypes> selectedDistributions = EnumSet.noneOf(DFTDistributionTypes.class);
			// The available list is the ProductMoments entry of the ALL fitting map; the raw cast
			// is needed because that map's value type is not a set of DFTDistributionTypes.
			availableDistributions.addAll((Collection) DistributionFittingDataTypes.ALL.getDistributionFittingMap().get(AbstractContDist.FittingMethod.ProductMoments));
			selectedDistributions.addAll(_distTypesSet.get(AbstractContDist.FittingMethod.ProductMoments));

			// Empirical types are left out of the preselected list; the table model drops their
			// rows in any case.
			selectedDistributions.removeIf(dt-> dt.toString().toUpperCase().contains("EMPIRICAL"));
			
			mDlg.setData(new ArrayList<Object>(availableDistributions), new ArrayList<Object>(selectedDistributions));
			mDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			mDlg.setMinimumSize(new Dimension(600, 400));
			mDlg.setVisible(true);
			if (mDlg.isCanceled())
				return;

			// Only the ProductMoments set is replaced. Tabs whose fitting method maps to another
			// set keep their old rows.
			_distTypesSet.get(AbstractContDist.FittingMethod.ProductMoments).clear();

			DFTDistributionTypes[] distributionsArray = Arrays.copyOf(mDlg.getSelectedObjects(), mDlg.getSelectedObjects().length, DFTDistributionTypes[].class);
			// EnumSet.of(first, rest) repeats the first element, which a set ignores: a selection
			// [A, B] becomes EnumSet.of(A, A, B) = {A, B}. EnumSet.of cannot take an empty array,
			// so an empty selection becomes noneOf.
			_distTypesSet.get(AbstractContDist.FittingMethod.ProductMoments).addAll(distributionsArray.length > 0 ? EnumSet.of(distributionsArray[0], distributionsArray) : 
																							EnumSet.noneOf(DFTDistributionTypes.class));
			
			// force a rebuild of the table models, since they store all the selected distributions in-order
			for (DistributionFittingMethod fittingMethod : DistributionFittingMethod.getNonBlacklistedValues())
			{
				TableModel distTableModel = getModel(fittingMethod);
				RmaJTable distroTable = getTableForTab(fittingMethod);
				TableRowSorter<TableModel> sorter = buildTableRowSorter(distTableModel);
				// Models hold their rows and columns as built, so each tab gets a new model from
				// getModel and a sorter matched to its new column count.
				distroTable.setModel(distTableModel);
				distroTable.setRowSorter(sorter);
				distroTable.setMlHeaderRenderer();
			}
		});

		_filterFittingTests.addActionListener(e->
		{
			MoverDialog mDlg = new MoverDialog(_parent, true, "Select Goodness of Fitting Tests to Display");
			mDlg.setDescVisible(false);
			mDlg.setSelectedListLabel("Selected Tests");
			mDlg.setAvailableListLabel("Available Tests");
			List<GoodnessOfFittingTestsStatistic> selectedTests = new ArrayList<GoodnessOfFittingTestsStatistic>();
			if (_testsSet != null)
				selectedTests.addAll(_testsSet);
			else
				selectedTests = Arrays.asList(GoodnessOfFittingTestsStatistic.getNonBlackListedValues());
			// The list offered is every non-blacklisted test; each tab's model later keeps only
			// the tests its fitting method supports.
			mDlg.setData(Arrays.asList(GoodnessOfFittingTestsStatistic.getNonBlackListedValues()), selectedTests);

			mDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			mDlg.setMinimumSize(new Dimension(600, 400));
			mDlg.setVisible(true);
			if (mDlg.isCanceled())
				return;

			_testsSet.clear();

			GoodnessOfFittingTestsStatistic[] testsArray = Arrays.copyOf(mDlg.getSelectedObjects(), mDlg.getSelectedObjects().length, GoodnessOfFittingTestsStatistic[].class);
			// Same duplicate-safe EnumSet.of conversion as the distribution filter, with noneOf
			// when nothing is selected.
			_testsSet.addAll(testsArray.length > 0 ? EnumSet.of(testsArray[0], testsArray) : EnumSet.noneOf(GoodnessOfFittingTestsStatistic.class));

			// force a rebuild of the table models, since they store all the selected tests in-order
			for (DistributionFittingMethod fittingMethod : DistributionFittingMethod.getNonBlacklistedValues())
			{
				TableModel distTableModel = getModel(fittingMethod);
				RmaJTable distroTable = getTableForTab(fittingMethod);
				TableRowSorter<TableModel> sorter = buildTableRowSorter(distTableModel);
				distroTable.setModel(distTableModel);
				distroTable.setRowSorter(sorter);
				distroTable.setMlHeaderRenderer();
			}
		});
	}

	/**
	 * A tab table that remembers its fitting method, so its tooltip can read the matching model.
	 */
	private final class DFTSummaryStatsTable extends RmaJTable
	{
		private static final long serialVersionUID = -8754408077775964431L;

		private DistributionFittingMethod _fittingMethod;
		private int _visibleRows = 20;

		private DFTSummaryStatsTable(Component parent, DistributionFittingMethod fittingMethod)
		{
			super(parent);
			_fittingMethod = fittingMethod;
		}

		public Dimension getPreferredScrollableViewportSize()
		{
			Dimension d = super.getPreferredScrollableViewportSize();
			// The viewport asks for room for 20 rows, e.g. 20 × 16 px rows = 320 px, and for the
			// full preferred table width.
			d.height = _visibleRows * getRowHeight();
			d.width = getPreferredSize().width;
			return d;
		}

		public String getToolTipText(java.awt.event.MouseEvent e)
		{
			java.awt.Point p = e.getPoint();
			int rowIndex = rowAtPoint(p);
			int colIndex = columnAtPoint(p);
			// View indices are converted to model indices because the row sorter and any column
			// moves make them differ.
			int realColumnIndex = convertColumnIndexToModel(colIndex);
			int realRowIndex = convertRowIndexToModel(rowIndex);
			String tooltip = "";
			if (realColumnIndex == 0) 
			{
				DFTGoodnessOfFitSummaryStatsTableModel model = DFTGoodnessOfFitSummaryStatsOptionsPanel.this.getModel(_fittingMethod);
				if (_container != null)
				{
					ContDist distribution = _analysis.getDist((DFTDistributionTypes)model.getValueAt(realRowIndex, 0));
					// Each summary item is printed to two decimals and ends with a line break. The
					// HTML wrapper lets the tooltip show the text, prefixed by the fitting
					// method's name.
					tooltip = distribution.getSummaryDef("%.2f \n");
					return "<html>"+_fittingMethod.name()+": "+tooltip+"</html>";
				}
			}

			return super.getToolTipText(e);
		}
	}

	/**
	 * The model map is never filled in this class, so every call builds a new model from the
	 * current sets; the filter listeners rely on this to rebuild.
	 */
	private DFTGoodnessOfFitSummaryStatsTableModel getModel(DistributionFittingMethod fittingMethod)
	{
		DFTGoodnessOfFitSummaryStatsTableModel retval = _distTableModel.get(fittingMethod);
		if (retval != null)
			return retval;
		return new DFTGoodnessOfFitSummaryStatsTableModel(_container, _distTypesSet, _testsSet, fittingMethod, _analysis);
	}
	
}
