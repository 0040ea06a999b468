/*
 * Edits the DSS record items of one analysis in a table with Name, DSS Path, Tolerance and Curves
 * columns. fillPanel must run before any button or selection handler, because it stores the
 * AnalysisNode and builds the ItemTableModel over the analysis's item list, and every other method
 * reads these. Cell edits go straight into those ComputeTestItem objects through setValueAt.
 * Adding opens AddItemDlg, which is given this panel. Deleting removes both the table row and the
 * matching DssNode. Each change marks the panel modified, and tree changes are reported to the
 * TestConfigFilePanel.
 */
package hec2.ssp.computetest.editor.ui;

import hec2.ssp.computetest.ComputeTest;
import hec2.ssp.computetest.ComputeTestAnalysis;
import hec2.ssp.computetest.ComputeTestItem;
import hec2.ssp.computetest.editor.ui.treeTable.AnalysisNode;
import hec2.ssp.computetest.editor.ui.treeTable.DssNode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class DssItemPanel extends RmaJPanel {
	/**
	 * Column indices used by the model's switch statements, the tooltip and the double editor;
	 * they must match the order of _headers.
	 */
	private static final int NAME_COL = 0;
	private static final int DSS_PATH_COL = 1;
	private static final int TOLERANCE_COL = 2;
	private static final int CURVES_COL = 3;
	
	private String[] _headers;
	private RmaJTable _itemTable;
	private ItemTableModel _tableModel;
	private JButton _addItemBtn;
	private JButton _deleteItemBtn;
	/**
	 * The analysis whose items are shown; it stays null until fillPanel is called.
	 */
	private AnalysisNode _analysisNode;
	private TestConfigFilePanel _configPanel;
	
	public DssItemPanel(TestConfigFilePanel configPanel) {
		super(new GridBagLayout());
		_configPanel = configPanel;
		buildControls();
		addListeners();
	}

	private void buildControls() {
		_headers = new String[] {"Name", "DSS Path", "Tolerance", "Curves"};
		_itemTable = new RmaJTable(this, _headers) {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension dim = super.getPreferredScrollableViewportSize();
				// Sets the viewport to exactly ten rows tall, so the scroll pane's preferred
				// height does not depend on how many items there are.
				dim.height = getRowHeight() * 10;
				return dim;
			}

			@Override
			public String getToolTipText(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				int col = columnAtPoint(e.getPoint());
				if (row != -1 && col != -1) {
					// Tolerance cells are blank when the tolerance is undefined (see getValueAt),
					// so this tooltip is the only place the fallback value appears; if the
					// fallback is also undefined, the normal tooltip is used.
					if (col == TOLERANCE_COL) {
						ComputeTestItem dssItem = _tableModel.getItemAt(row);
						double tol = dssItem.getTolerance();
						// Show the inherited tolerance when the item has none of its own
						if (RMAConst.isUndefinedValue(tol)) {
							tol = dssItem.getToleranceOrDefault();
							if (!RMAConst.isUndefinedValue(tol)) {
								return "Default Tolerance:" + tol;
							}
						}
					}
					return super.getToolTipText(e);
				}
				return super.getToolTipText(e);
			}
		};
		// Adds five pixels of height to every row.
		_itemTable.setRowHeight(_itemTable.getRowHeight() + 5);
		_itemTable.removePopupMenuSumOptions();
		_itemTable.removePopupMenuRowEditingOptions();
		_itemTable.removePopuMenuFillOptions();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;	
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The table row takes all extra width and height; the button row below has zero weight and
		// keeps its natural size.
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_itemTable.getScrollPane(), gbc);
		
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;	
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTH; gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;		
		add(buttonPanel, gbc);

		_addItemBtn = new JButton("Add DSS Record");
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;	
		gbc.gridwidth = 1;
		gbc.weightx = 0.001; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER; gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;		
		buttonPanel.add(_addItemBtn, gbc);
		
		_deleteItemBtn = new JButton("Delete DSS Record");
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;	
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.001; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER; gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;		
		buttonPanel.add(_deleteItemBtn, gbc);
	}
	
	private void addListeners() {
		_itemTable.getSelectionModel().addListSelectionListener(e -> {
			tableRowSelected(e);
		});
		
		_deleteItemBtn.addActionListener(e -> deleteSelectedItems());
		_addItemBtn.addActionListener(e -> addItem());
	}
	
	private void addItem() {
		// Records are picked from the reference DSS file, so adding is refused with a message when
		// getReferenceDSSFileOrDefault returns null.
		File dssFile = _analysisNode.getComputeTestAnalysis().getReferenceDSSFileOrDefault();
		if (dssFile == null) {
			JOptionPane.showMessageDialog(this, "Please Select a Reference DSS File before selecting DSS Records", "No DSS File", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		Window window = SwingUtilities.windowForComponent(this);
		// The cast requires this panel's window to be a JFrame.
		AddItemDlg dlg = new AddItemDlg((JFrame)window, true, this);
		dlg.fillForm(_analysisNode);
		dlg.setVisible(true);
		// A cancel leaves the modified flag as it was.
		if (dlg.isCanceled()) return;
		
		setModified(true);
	}

	private void deleteSelectedItems() {
		int[] rows = _itemTable.getSelectedRows();
		if (rows == null || rows.length == 0) {
			return;
		}
		
		int opt = JOptionPane.showConfirmDialog(this, "Do you want to delete the selected row(s) in the table?", "Confirm Deletion", JOptionPane.YES_NO_OPTION);
		if (opt == JOptionPane.YES_OPTION) {
			// Walks the selected rows from last to first. JTable reports them in ascending order,
			// so removing higher indices first keeps the lower indices still to be processed
			// pointing at the same items.
			for (int r = rows.length -1; r >= 0; --r) {
				// The node is looked up before the row is deleted, while rows[r] still addresses
				// this item; a row with no matching DssNode is left in the table.
				DssNode dssNode = _analysisNode.getDssNodeFor(_tableModel.getItemAt(rows[r]));
				if (dssNode != null) {
					_itemTable.deleteRow(rows[r]);
					_analysisNode.remove(dssNode);
				}
			}
			// Runs once after the loop, even if no row matched a node; the analysis node is then
			// reported and reselected in the tree.
			setModified(true);
			_configPanel.nodeChanged(_analysisNode);
			_configPanel.selectTreePath(_analysisNode.getPath());
		}
	}
	
	private void tableRowSelected(ListSelectionEvent e) {
		// Skips the intermediate events fired while a selection drag is still in progress.
		if (e.getValueIsAdjusting()) return;
		tableRowSelected();
	}

	private void tableRowSelected() {
		int row = _itemTable.getSelectedRow();
		// Delete is enabled only while a row is selected; getSelectedRow returns -1 when none is.
		_deleteItemBtn.setEnabled(row > -1);
	}
	
	public void fillPanel(AnalysisNode aNode) {
		ComputeTestAnalysis analysis = aNode.getComputeTestAnalysis();
		List<ComputeTestItem<ComputeTestAnalysis>> items = analysis.getItems();
		
		_analysisNode = aNode;
		
		clearPanel();
		_tableModel = new ItemTableModel(_headers);
		_tableModel.setComputeTestItems(items);
		_itemTable.setModel(_tableModel);
		// The editor and widths are applied after setModel, because replacing the model can
		// rebuild the table's columns.
		_itemTable.setDoubleCellEditor(TOLERANCE_COL);
		_itemTable.setColumnWidths(new int[] {128, 516, 90});
		
		// Syncs the Delete button with the selection left after the model swap.
		tableRowSelected();
	}

	private void clearPanel() {
	}
	
	/**
	 * Uses equals and selects every matching row, not only the first one.
	 */
	public void setSelectedItem(ComputeTestItem item) {
		for (int i = 0; i < _tableModel.getRowCount(); i++) {
			ComputeTestItem tableItem = _tableModel.getItemAt(i);
			if (tableItem.equals(item)) {
				_itemTable.updateSelection(i, 0, true, false);
			}
		}
	}
	
	/**
	 * Redraws the whole table from the item list and reports the new node's parent to the config
	 * panel.
	 */
	public void itemAdded(DssNode dssNode) {
		_tableModel.fireTableDataChanged();
		_configPanel.nodeChanged((AbstractMutableTreeTableNode)dssNode.getParent());
		setModified(true);
	}
	
	/**
	 * Maps a list of ComputeTestItem objects onto the four columns. It keeps the list it is given
	 * rather than a copy, so setValueAt and deleteRow change that same list.
	 */
	private static class ItemTableModel extends AbstractRmaTableModel {
		private List<ComputeTestItem<ComputeTestAnalysis>> _items;

		public ItemTableModel(String[] headers) {
			m_columnNames = headers;
		}

		public void setComputeTestItems(List<ComputeTestItem<ComputeTestAnalysis>> items) {
			_items = items;
		}

		public int getRowCount() {
			return _items.size();
		}

		public Object getValueAt(int row, int col) {
			// An out-of-range row or column, or a null item, gives an empty cell instead of an
			// exception.
			if (row < 0 || col < 0 || row >= _items.size()) return null;
			
			ComputeTestItem<ComputeTestAnalysis> item = _items.get(row);
			if (item == null) return null;

			switch (col) {
				case NAME_COL:
					return item.getName();
				case DSS_PATH_COL:
					return item.getDSSPath();
				case TOLERANCE_COL:
					double tol = item.getTolerance();
					// An undefined tolerance shows as a blank cell; the tooltip then shows any
					// inherited value.
					if (RMAConst.isUndefinedValue(tol))  return null;
					return tol;
				case CURVES_COL:
					int[] curves = item.getCurves();
					if (curves != null) {
						// Null curves fall through to a blank cell.
						return ComputeTest.convertIntArrayToString(curves);
					}
					break;
			}
			
			return null;
		}
		
		public void setValueAt(Object val, int row, int col) {
			if (row < 0 || col < 0 || row >= _items.size()) return;
			
			ComputeTestItem item = _items.get(row);
			if (item == null) return;

			String valStr = "";
			// A null value is turned into empty text, so each setter receives a non-null string.
			if (val != null) valStr = val.toString();
			switch (col) {
				case NAME_COL:
					item.setName(valStr);
					break;
				case DSS_PATH_COL:
					item.setDSSPath(valStr);
					break;
				case TOLERANCE_COL:
					item.setTolerance(RMAIO.parseDouble(valStr));
					break;
				case CURVES_COL:
					// Blank or whitespace-only text clears the curves to null instead of being
					// parsed; for example, "  " trims to empty and stores null.
					item.setCurves(valStr.trim().isEmpty() ? null : ComputeTest.parseStringToIntArray(valStr));
					break;
			}
			
		}
		
		public ComputeTestItem getItemAt(int row) {
			return _items.get(row);
		}

		public void clearAll() {
		}

		/**
		 * Every column can be edited, including Name.
		 */
		public boolean isCellEditable(int row, int col) {
			return true;
		}

		/**
		 * Ignores out-of-range rows, then removes the item from the shared list and fires a delete
		 * event for that one row.
		 */
		public void deleteRow(int row) {
			if (row < 0 || row >= _items.size()) return;
			_items.remove(row);
			fireTableRowsDeleted(row, row);
		}
		
		
	}
}
