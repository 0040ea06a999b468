/*
 * Puts a header label over a scrolled table whose model, DefaultsTableModel, reads the analysis
 * type's item defaults on every call rather than copying them. fillPanel only points the model at
 * a new defaults object and fires a data change. The table then pulls rows through getValueAt and
 * pushes edits back through setValueAt, which parses the cell text into curves or a tolerance.
 */
package hec2.ssp.computetest.editor.ui;

import hec2.ssp.computetest.ComputeTest;
import hec2.ssp.computetest.ComputeTestItem;
import hec2.ssp.computetest.ComputeTestItemDefaults;
import hec2.ssp.computetest.editor.ui.treeTable.AnalysisTypeNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Shows the item defaults of one analysis type: the curve names with the curves to use and the
 * tolerance of each. Cell edits go straight into the defaults and mark the config file modified.
 */
public class AnalysisTypePanel extends RmaJPanel
{
	private static final String[] HEADERS = {"Curve Name", "Curves to Use", "Tolerance"};
	private static final int NAME_COL = 0;
	private static final int CURVES_COL = 1;
	/**
	 * These indices follow the order of HEADERS, so changing one means changing the other.
	 */
	private static final int TOL_COL = 2;

	private JLabel _typeLabel;
	private JTable _itemTable;
	private final DefaultsTableModel _tableModel = new DefaultsTableModel();

	public AnalysisTypePanel()
	{
		super(new GridBagLayout());
		buildControls();
	}

	private void buildControls()
	{
		_typeLabel = new JLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_typeLabel, gbc);

		_itemTable = new JTable(_tableModel);
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		add(new JScrollPane(_itemTable), gbc);
	}

	/**
	 * @param atNode the analysis type to show; null shows nothing
	 */
	public void fillPanel(AnalysisTypeNode atNode)
	{
		// A node without a type is treated like no node: an empty label and zero rows.
		if (atNode == null || atNode.getType() == null)
		{
			_typeLabel.setText("");
			_tableModel.setDefaults(null);
			return;
		}
		_typeLabel.setText("Item Defaults for " + atNode.toString());
		_tableModel.setDefaults(atNode.getType().getItemDefaults());
	}

	/**
	 * One row per item default.
	 */
	private class DefaultsTableModel extends AbstractTableModel
	{
		private ComputeTestItemDefaults _defaults;

		void setDefaults(ComputeTestItemDefaults defaults)
		{
			_defaults = defaults;
			fireTableDataChanged();
		}

		/**
		 * The list is fetched fresh on each call, and a null defaults object or a null list both
		 * give zero rows in getRowCount.
		 */
		private List<ComputeTestItem<ComputeTestItemDefaults>> items()
		{
			return _defaults == null ? null : _defaults.getItemDefaults();
		}

		@Override
		public int getRowCount()
		{
			return items() == null ? 0 : items().size();
		}

		@Override
		public int getColumnCount()
		{
			return HEADERS.length;
		}

		@Override
		public String getColumnName(int col)
		{
			return HEADERS[col];
		}

		@Override
		public boolean isCellEditable(int row, int col)
		{
			return col != NAME_COL;
		}

		@Override
		public Object getValueAt(int row, int col)
		{
			// Out-of-range rows give null here, and setValueAt ignores them the same way.
			if (row < 0 || row >= getRowCount())
			{
				return null;
			}
			ComputeTestItem<ComputeTestItemDefaults> item = items().get(row);
			switch (col)
			{
				case NAME_COL:
					return item.getName();
				case CURVES_COL:
					return ComputeTest.convertIntArrayToString(item.getCurves());
				case TOL_COL:
					double tol = item.getTolerance();
					// An invalid tolerance is shown as an empty cell rather than as its raw value.
					return RMAConst.isValidValue(tol) ? Double.valueOf(tol) : null;
				default:
					return null;
			}
		}

		@Override
		public void setValueAt(Object value, int row, int col)
		{
			if (row < 0 || row >= getRowCount())
			{
				return;
			}
			String text = value == null ? "" : value.toString().trim();
			ComputeTestItem<ComputeTestItemDefaults> item = items().get(row);
			switch (col)
			{
				case CURVES_COL:
					item.setCurves(text.isEmpty() ? null : ComputeTest.parseStringToIntArray(text));
					break;
				case TOL_COL:
					// Cleared text stores -Float.MAX_VALUE; any other text is parsed by RMAIO, so
					// "0.25" becomes 0.25.
					item.setTolerance(text.isEmpty() ? -Float.MAX_VALUE : RMAIO.parseDouble(text));
					break;
				default:
					// The name column is read-only, so it returns here without firing an update or
					// marking anything modified.
					return;
			}
			fireTableCellUpdated(row, col);
			// The model has no setModified of its own, so this call goes to the enclosing panel's
			// method, and only after a curves or tolerance change.
			setModified(true);
		}
	}
}
