/*
 * Edits the per-curve item defaults of one analysis type in a three-column table of name, curves
 * and tolerance. fillForm must be called before the dialog is shown, since it sets the title and
 * builds a DefaultsTableModel over the type's ComputeTestItemDefaults. Curve and tolerance edits
 * are written into those default items as soon as each cell is committed. OK and Cancel therefore
 * only set the canceled flag and hide the dialog. Callers read isCanceled to learn which button
 * closed it.
 */
package hec2.ssp.computetest.editor.ui;

import hec2.ssp.computetest.ComputeTest;
import hec2.ssp.computetest.ComputeTestItem;
import hec2.ssp.computetest.ComputeTestItemDefaults;
import hec2.ssp.computetest.editor.ui.treeTable.AnalysisTypeNode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

public class ItemDefaultDlg extends RmaJDialog {
	private static final int NAME_COL = 0;
	private static final int CURVES_COL = 1;
	private static final int TOL_COL = 2;

	private String[] _headers;
	private RmaJTable _itemTable;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Set by the command buttons: true after Cancel and false after OK; it starts false.
	 */
	protected boolean _canceled;
	private DefaultsTableModel _tableModel;
	private String _title;
	private AnalysisTypeNode _atNode;

	/**
	 * The controls are built before pack sizes the dialog; the dialog is then placed relative to
	 * its owner.
	 */
	public ItemDefaultDlg(Window w) {		
		super(w, true);
		buildControls();
		addListeners();
		pack();
		setLocationRelativeTo(getParent());
	}

	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		
		_headers = new String[] {"Curve Name", "Curves to Use", "Tolerance"};
		_itemTable = new RmaJTable(this, _headers) {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension dim = super.getPreferredScrollableViewportSize();
				// Ten rows tall whatever the row count.
				dim.height = getRowHeight() * 10;
				return dim;
			}
		};
		
		// Add the table
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_itemTable.getScrollPane(), gbc);
		
		// OK and Cancel buttons
		_cmdPanel = new ButtonCmdPanel(12);
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHEAST; gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);
	}

	private void addListeners() {
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent e) {
				switch (e.getID()) {
				case 4: // Cancel
					_canceled = true;
					setVisible(false);
					break;
				case 8: // OK
					_canceled = false;
					saveForm();
					setVisible(false);
					break;
				}			
			}
		});
	}
	
	public boolean isCanceled() {
		return _canceled;
	}

	protected void saveForm() {
		//TODO: Anything needed here?  The item defaults object on the analysis type should already have been updated.
		
	}

	public void fillForm(AnalysisTypeNode atNode) {
		if (atNode == null) return;
		// Kept so that setModified can rebuild the title with or without a trailing asterisk.
		_title = "Item Defaults for " + atNode.toString();
		setTitle(_title);
		_atNode = atNode;
		ComputeTestItemDefaults ctiDefaults = atNode.getType().getItemDefaults();
		_tableModel = new DefaultsTableModel(ctiDefaults);
		_itemTable.setModel(_tableModel);
		_itemTable.setDoubleCellEditor(TOL_COL);

		// Clears any earlier modified state and resets the title to plain text.
		setModified(false);		
	}
	
	@Override
	public void setModified(boolean modified) {
		// Relies on fillForm having set _title first; for example, "Item Defaults for X" becomes
		// "Item Defaults for X*" when the dialog is modified.
		String title = _title;
		if (modified) {
			title += "*";
		}
		setTitle(title);
		super.setModified(modified);
	}
	
	/**
	 * An inner, non-static class, so it can reuse the dialog's _headers. Each row is one entry of
	 * getItemDefaults, read again on every call.
	 */
	public class DefaultsTableModel extends AbstractRmaTableModel {
		private ComputeTestItemDefaults _defaults;
		
		public DefaultsTableModel(ComputeTestItemDefaults ctiDefaults) {
			m_columnNames = _headers;
			_defaults = ctiDefaults;
		}

		@Override
		public int getRowCount() {
			return _defaults.getItemDefaults().size();
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			// Column 0, the curve name, is read-only.
			return col > 0;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object getValueAt(int row, int col) {
			if (row >= _defaults.getItemDefaults().size() || row < 0)
				return null;

			ComputeTestItem<ComputeTestItemDefaults> id =  _defaults.getItemDefaults().get(row);
			switch (col) {
				case NAME_COL:
					return id.getName();
				case CURVES_COL:
					return ComputeTest.convertIntArrayToString(id.getCurves());
				case TOL_COL:
					return id.getTolerance();
			}

			return null;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void setValueAt(Object value, int row, int col) {
			if (row >= _defaults.getItemDefaults().size() || row < 0)
				return;

			String text = "";
			if (value != null) text = value.toString();

			ComputeTestItem<ComputeTestItemDefaults> id = _defaults.getItemDefaults().get(row);
			// Only curves and tolerance are written, and other columns are ignored; each write
			// fires an update for just that cell.
			switch (col) {
				case CURVES_COL:
					int[] curves = ComputeTest.parseStringToIntArray(text);
					id.setCurves(curves);
					fireTableCellUpdated(row, col);
					break;
				case TOL_COL:
					double tol = RMAIO.parseDouble(text);
					id.setTolerance(tol);
					fireTableCellUpdated(row, col);
					break;
			}

			
		}	

	}
}
