/*
 * Builds the options page that lists the fitted distribution parameters. The constructor copies
 * the data type's distributions per fitting method into _distTypesSet. It then builds one cached
 * table for each non-blacklisted method, and every table model is given that same map. The filter
 * button opens a mover dialog over the ProductMoments distributions. It writes the choice back
 * into every method's set by name and then gives each existing table a new model.
 */
package hec2.ssp.ui;

import hec.gui.MoverDialog;
import hec.io.DataContainer;

import hec2.gfa.model.DistributionFittingMethod;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.dft.DFTDistributionTypes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.stats.AbstractContDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJDialog;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTable;

/**
 * The parameters of every fitted distribution, one tab per fitting method, with a button that
 * picks which distributions are listed. The distributions offered are those of the analysis'
 * data type.
 */
public class DFTDistributionSummaryStatsOptionsPanel extends RmaJPanel
{
	private static final long serialVersionUID = 1L;

	private final DataContainer _container;
	private final RmaJDialog _parent;
	private final DistributionFittingAnalysis _analysis;
	/**
	 * Working copy of the data type's distributions per fitting method. The table models receive
	 * it, and the filter action clears and refills its sets in place. Every fitting method has a
	 * set, possibly empty, so get never returns null here.
	 */
	private final Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> _distTypesSet;
	/**
	 * One table per fitting method shown, created on first request and reused, so the filter
	 * action can swap models on the tables already in the tabs.
	 */
	private final Map<DistributionFittingMethod, RmaJTable> _tables = new EnumMap<>(DistributionFittingMethod.class);
	private JButton _filterDistributions;
	private RmaJTabbedPane _fitMethodTabbedPane = new RmaJTabbedPane();

	public DFTDistributionSummaryStatsOptionsPanel(DataContainer filteredData, RmaJDialog parent, DistributionFittingAnalysis analysis)
	{
		super(new GridBagLayout());
		_container = filteredData;
		_parent = parent;
		_analysis = analysis;
		// Must follow the _analysis assignment, because getDataType reads that field.
		_distTypesSet = copyDistributionMap(getDataType().getDistributionFittingMap());
		buildControls();
		// Added only after buildControls, which is where the button is created.
		_filterDistributions.addActionListener(e -> filterDistributionsAction());
	}

	private DistributionFittingDataTypes getDataType()
	{
		DistributionFittingDataTypes type = _analysis == null ? null : _analysis.getDataType();
		// With no analysis or no data type, ALL is used, so the panel still has a distribution map
		// to offer.
		return type == null ? DistributionFittingDataTypes.ALL : type;
	}

	/**
	 * Copies the sets too, so filtering here leaves the data type's own map alone.
	 */
	private static Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> copyDistributionMap(
			Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> map)
	{
		Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> copy = new EnumMap<>(AbstractContDist.FittingMethod.class);
		for (AbstractContDist.FittingMethod method : AbstractContDist.FittingMethod.values())
		{
			// A null source map, or a method missing from it, gives an empty set rather than no
			// entry, which the filter action relies on when it clears each set.
			Set<DFTDistributionTypes> set = EnumSet.noneOf(DFTDistributionTypes.class);
			if (map != null && map.get(method) != null)
			{
				set.addAll(map.get(method));
			}
			copy.put(method, set);
		}
		return copy;
	}

	private void buildControls()
	{
		_filterDistributions = new RmaJButton("Filter Distributions");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		// The button keeps its natural size at the top left, while the tab pane below takes all
		// the extra height through weighty 1 and BOTH fill.
		add(_filterDistributions, gbc);

		// One tab per non-blacklisted method, in the order getNonBlacklistedValues gives them; the
		// tables come from getTable, which caches them for later model swaps.
		for (DistributionFittingMethod method : DistributionFittingMethod.getNonBlacklistedValues())
		{
			_fitMethodTabbedPane.addTab(method.toString(), new JScrollPane(getTable(method)));
		}
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(_fitMethodTabbedPane, gbc);
	}

	private RmaJTable getTable(DistributionFittingMethod method)
	{
		RmaJTable table = _tables.get(method);
		if (table != null)
		{
			return table;
		}
		table = new RmaJTable(this)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// Asks the scroll pane for room for 20 rows, so a row height of 16 pixels gives
				// 320 pixels, and for the table's full preferred width.
				d.height = 20 * getRowHeight();
				d.width = getPreferredSize().width;
				return d;
			}
		};
		table.setModel(createModel(method));
		table.setCellSelectionEnabled(true);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		table.setMlHeaderRenderer();
		table.setEditable(false);
		table.setAlternatingReportBackgroundColor(new Color(235, 235, 235));
		table.setAlternatingReportBackground(true);
		table.adjustAllColumnsWidthToFitData(8);
		table.getTableHeader().setReorderingAllowed(false);
		_tables.put(method, table);
		return table;
	}

	private DFTDistributionSummaryStatsTableModel createModel(DistributionFittingMethod method)
	{
		// Each model gets _distTypesSet itself, together with the filtered data, the tab's method
		// and the analysis.
		return new DFTDistributionSummaryStatsTableModel(_container, _distTypesSet, method, _analysis);
	}

	private void filterDistributionsAction()
	{
		MoverDialog mDlg = new MoverDialog(_parent, true, "Select Distribution Types to Display");
		mDlg.setDescVisible(false);
		mDlg.setSelectedListLabel("Selected Distributions");
		mDlg.setAvailableListLabel("Available Distributions");
		Set<DFTDistributionTypes> available = EnumSet.noneOf(DFTDistributionTypes.class);
		// The dialog lists only the data type's ProductMoments distributions; the choice is
		// carried over to the other fitting methods by name below.
		Set<DFTDistributionTypes> offered = getDataType().getDistributionFittingMap().get(AbstractContDist.FittingMethod.ProductMoments);
		if (offered != null)
		{
			available.addAll(offered);
		}
		// A distribution whose text contains EMPIRICAL, in any letter case, is left out of both
		// lists, so it cannot be picked.
		available.removeIf(dt -> dt.toString().toUpperCase().contains("EMPIRICAL"));
		Set<DFTDistributionTypes> selected = EnumSet.noneOf(DFTDistributionTypes.class);
		selected.addAll(_distTypesSet.get(AbstractContDist.FittingMethod.ProductMoments));
		selected.removeIf(dt -> dt.toString().toUpperCase().contains("EMPIRICAL"));
		mDlg.setData(new ArrayList<Object>(available), new ArrayList<Object>(selected));
		mDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		mDlg.setMinimumSize(new Dimension(600, 400));
		// The result is read as soon as setVisible returns; on cancel, the sets and tables stay as
		// they were.
		mDlg.setVisible(true);
		if (mDlg.isCanceled())
		{
			return;
		}
		Object[] chosen = mDlg.getSelectedObjects();
		// Copies the chosen objects into a typed array for the name matching below.
		DFTDistributionTypes[] chosenTypes = Arrays.copyOf(chosen, chosen.length, DFTDistributionTypes[].class);
		Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> all = getDataType().getDistributionFittingMap();
		for (AbstractContDist.FittingMethod method : AbstractContDist.FittingMethod.values())
		{
			// the same distributions, each in the fitting method's own constant
			Set<DFTDistributionTypes> set = _distTypesSet.get(method);
			// Cleared before the null check, so a method that the data type's map lacks ends with
			// no distributions. A type left out of the dialog stays only when its name equals a
			// chosen type's name.
			set.clear();
			Set<DFTDistributionTypes> methodTypes = all.get(method);
			if (methodTypes == null)
			{
				continue;
			}
			for (DFTDistributionTypes type : methodTypes)
			{
				for (DFTDistributionTypes pick : chosenTypes)
				{
					// Matching by getName rather than by constant ties a ProductMoments pick to
					// every other method's constant of the same name.
					if (pick.getName().equals(type.getName()))
					{
						set.add(type);
					}
				}
			}
		}
		for (DistributionFittingMethod method : DistributionFittingMethod.getNonBlacklistedValues())
		{
			RmaJTable table = getTable(method);
			// Each cached table gets a new model built from the refilled sets, and the multi-line
			// header renderer is applied again after the model change.
			table.setModel(createModel(method));
			table.setMlHeaderRenderer();
		}
	}
}
