/*
 * Edits a single column of frequency ordinates that switches between exceedance and non-exceedance
 * probabilities, keeping a remembered array for each. _nonExceedanceDisplayed records which list
 * the table is showing. setExceedanceProbability first saves the table into the list being left
 * and then loads the other list, or localized defaults when that list is null or empty. The
 * getters save the visible table into its matching list before returning a list, and they fall
 * back to the defaults when it is empty. fillPanel loads a saved mode, check box state and list
 * into the table. useNonStandardValuesAction enables the sort item and refreshes the editor's
 * frequency tables.
 */
package hec2.ssp.ui;

import hec.data.ParamDouble;

import hec2.ssp.model.XAxisPlotType;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;

public class ExceedancesUserSpecifiedFrequencyOrdinatesPanel extends UserSpecifiedFreqOrdinatesPanel {
	private static final Logger LOGGER = Logger.getLogger( ExceedancesUserSpecifiedFrequencyOrdinatesPanel.class.getName() );
	private XAxisPlotTypePanel _xAxisPlotTypePanel;
	private RmaJTable _nonFrequencyTable;
	/**
	 * Remembered ordinate lists for the two modes; null or empty means the matching defaults are
	 * used instead.
	 */
	private double[] _nonExceedance;
	private double[] _exceedance;
	/**
	 * True while the table column holds non-exceedance values; it decides which array the table is
	 * saved into.
	 */
	private boolean _nonExceedanceDisplayed;
	
	public ExceedancesUserSpecifiedFrequencyOrdinatesPanel(double[] nonExceedance, double[] exceedance) {
		super();
		_nonExceedance = nonExceedance;
		_exceedance = exceedance;
	}
	
	protected void buildControls()
	{ 		
		// Layout rows: the plot-type selector in row 0, the check box in row 1 and the table in
		// row 2.
		int gy =0;
		
		//----------------
		// Make x-axis plot type panel
		//-----------------		
		_xAxisPlotTypePanel = new XAxisPlotTypePanel(this);
		GridBagConstraints gbc;

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = gy++;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;		
		gbc.insets = RmaInsets.INSETS5505;
		add(_xAxisPlotTypePanel, gbc);
		
		String title = SSPI18n.getI18n("FfaOptionsPanel.SpecFreqPanel.Title").getText();
		setBorder(BorderFactory.createTitledBorder(title));
		
		_useNonStandardValuesCheck = SSPI18n.getI18n("FfaOptionsPanel.SpecFreqPanel.UseValues").createJCheckBox();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;		
		gbc.insets = RmaInsets.INSETS5505;
		add(_useNonStandardValuesCheck, gbc);
		
		_sortMenu = new JMenuItem("Sort Ordinates");

		String[] headers = {SSPI18n.getI18n("FfaFreqOrdPanel.ExceedanceTableColumnHeader").getText()};

		_frequencyTable = new RmaJTable(this, headers) {
	        public boolean isCellEditable(int row, int column) { 
	        	// Cells can be edited only while the use-values check box is selected, so toggling
	        	// it changes editability on the next edit attempt.
	        	return _useNonStandardValuesCheck.isSelected();
	        }

	        @SuppressWarnings("serial")
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				int rowsDisplayed = 10;
				d.height = rowsDisplayed * getRowHeight();
				d.height = 150;
				d.width -= 50;
				return d;
			} 
		    
	    };
	    
	    _frequencyTable.setEditable(true);
	    _frequencyTable.setDoubleCellEditor(0);
		_frequencyTable.appendRows(10);
		_frequencyTable.addPopupItem(_sortMenu, 0);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.8;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;		
		gbc.insets = RmaInsets.INSETS5505;
		
		add(_frequencyTable.getScrollPane(), gbc);
		
		// The panel starts in exceedance mode with the default values, and then the sort item's
		// state is synced to the check box.
		fillDefaultFrequencyOrdinates();
		
		useNonStandardValuesAction();

		// For Java Help
		setToolTipText("");
	}
	
	public double[] getUserExceedanceOrdinates()
	{
		// Saving the visible table first means the array returned for the displayed mode includes
		// the user's current edits.
		updateLists();
		if(_exceedance == null || _exceedance.length == 0)
			return getDefaultFrequencyOrdinates();
		return _exceedance;
	}
	
	public double[] getUserNonExceedanceOrdinates()
	{
		updateLists();
		if(_nonExceedance == null || _nonExceedance.length == 0)
			return getDefaultNonExceedanceFrequencyOrdinates();
		return _nonExceedance;
	}
	
	private void updateLists() {
		// The table's edit is committed first so the values read below include text still being
		// typed.
		_frequencyTable.commitEdit(true);
		
		// The table always mirrors the displayed mode, so only that mode's array is overwritten
		// and the other keeps its remembered values.
		if(_nonExceedanceDisplayed)
			_nonExceedance = getTableValues();
		else
			_exceedance = getTableValues();	
	}
	
	private double[] getTableValues() {
		// An empty string becomes negative infinity and other strings are parsed, so non-numeric
		// text throws NumberFormatException; unknown types are logged and stay 0.0. For example,
		// cells "", "0.5" and ParamDouble 0.1 give [-Infinity, 0.5, 0.1].
		double[] tableValues = new double[_frequencyTable.getRowCount()];
		
		for(int i = 0; i < _frequencyTable.getRowCount(); i++) {
			Object tableValue = _frequencyTable.getValueAt(i, 0);
			if(tableValue instanceof String) {
				String stringTableValue = (String) tableValue;
				if(stringTableValue.isEmpty())
					tableValues[i] = Double.NEGATIVE_INFINITY;
				else
					tableValues[i] = Double.valueOf(stringTableValue);
			} else if(tableValue instanceof ParamDouble) {
				tableValues[i] = ((ParamDouble)tableValue).getValue();
			} else if(tableValue instanceof Double) {
				tableValues[i] = (Double)tableValue;
			} else {
				LOGGER.warning("Unknown type of value in table : " + tableValue);
			}
		}
		return tableValues;
	}
	
	public void fillPanel(boolean useNonStandardValues, XAxisPlotType useNonExceedance, double[] nonStandardFrequencyArray)
	{	
		// The selector receives the mode before a null is replaced, and only the table logic below
		// treats null as exceedance.
		_xAxisPlotTypePanel.setSelectedMode(useNonExceedance);
		if(useNonExceedance == null)
			useNonExceedance = XAxisPlotType.EXCEEDANCE_PROBABILITY;
		if(useNonExceedance.equals(XAxisPlotType.NON_EXCEEDANCE_PROBABILITY))
		{
			_nonExceedanceDisplayed = true;
		}
		else
			_nonExceedanceDisplayed = false;
		
		_useNonStandardValuesCheck.setSelected(useNonStandardValues);
		// Rows are rebuilt from the remembered array for the chosen mode, or from that mode's
		// defaults when the array is null or empty.
		_frequencyTable.deleteCells();
		if(_nonExceedanceDisplayed) {
			if(_nonExceedance == null || _nonExceedance.length == 0) {
				fillDefaultNonExceedanceFrequencyOrdinates();
			} else {
				for(int i = 0; i < _nonExceedance.length; i++)
				{
					Vector row = new Vector( 1);
					row.add(new ParamDouble(_nonExceedance[i], -1));
					_frequencyTable.appendRow(row);
				}
			}
		} else {
			if(_exceedance == null || _exceedance.length == 0) {
				fillDefaultFrequencyOrdinates();
			} else {
				for(int i = 0; i < _exceedance.length; i++)
				{
					Vector row = new Vector( 1);
					row.add(new ParamDouble(_exceedance[i], -1));
					_frequencyTable.appendRow(row);
				}
			}
		}
		
		useNonStandardValuesAction();
	}

	public void useNonStandardValuesAction() {
		boolean selected = _useNonStandardValuesCheck.isSelected();
		_sortMenu.setEnabled(selected);
		_frequencyTable.repaint();
		// The editor is refreshed only when one is attached.
		if(_editor != null)
			_editor.updateFrequencyTables();

	}

	/**
	 * True switches the table to exceedance values and false switches it to non-exceedance values.
	 */
	public void setExceedanceProbability(boolean exceedance) {
		if(exceedance) {
			fillFrequencyOrdinatesFromMemory();
		} else {
			fillNonExceedanceFrequencyOrdinatesFromMemory();
		}
	}

	protected void fillDefaultFrequencyOrdinates() {
		// The flag is set before the rows are loaded, so a later save goes into the exceedance
		// array.
		_nonExceedanceDisplayed = false;
		_frequencyTable.deleteCells();
		double[] values = getDefaultFrequencyOrdinates();
		for(int i = 0; i < values.length; i++) {
		    Vector row = new Vector( 1);
		    row.add(new ParamDouble(values[i], -1));
		    _frequencyTable.appendRow(row);
		}
		// One column serves both modes, so its header is relabeled whenever the list changes.
		String[] headers = new String[]{SSPI18n.getI18n("FfaFreqOrdPanel.ExceedanceTableColumnHeader").getText()};
		JTableHeader th = _frequencyTable.getTableHeader();
		TableColumnModel tcm = th.getColumnModel();
		TableColumn tc = tcm.getColumn( 0);
		tc.setHeaderValue(headers[0]);
		th.repaint();
	}
	
	protected void fillDefaultNonExceedanceFrequencyOrdinates() {
		_nonExceedanceDisplayed = true;
		_frequencyTable.deleteCells();
		String[] headers = new String[]{SSPI18n.getI18n("FfaFreqOrdPanel.NonExceedanceTableColumnHeader").getText()};
		double[] values = getDefaultNonExceedanceFrequencyOrdinates();
			for(int i = 0; i < values.length; i++) {
			    Vector row = new Vector( 1);
			    row.add(new ParamDouble(values[i], -1));
			    _frequencyTable.appendRow(row);
			}
			JTableHeader th = _frequencyTable.getTableHeader();
			TableColumnModel tcm = th.getColumnModel();
			TableColumn tc = tcm.getColumn( 0);
			tc.setHeaderValue(headers[0]);
			th.repaint();
	}

	protected boolean fillNonExceedanceFrequencyOrdinatesFromMemory() {
		// The table already shows non-exceedance values, so nothing is saved or reloaded.
		if(_nonExceedanceDisplayed)
			return true;
		double[] tableValues = new double[_frequencyTable.getRowCount()];
		
		// Cells may hold a String, a ParamDouble or a Double; a null or other cell is left as 0.0.
		for(int i = 0; i < _frequencyTable.getRowCount(); i++)
			if(_frequencyTable.getValueAt(i, 0) instanceof String)
				if(((String) _frequencyTable.getValueAt(i, 0)).isEmpty())
					tableValues[i] = Double.NEGATIVE_INFINITY;
				else
					tableValues[i] = Double.valueOf((String)_frequencyTable.getValueAt(i, 0));
			else if(_frequencyTable.getValueAt(i, 0) instanceof ParamDouble)
				tableValues[i] = ((ParamDouble)_frequencyTable.getValueAt(i, 0)).getValue();
			else if(_frequencyTable.getValueAt(i, 0) instanceof Double)
				tableValues[i] = (Double)_frequencyTable.getValueAt(i, 0);
		// Until now the table held exceedance values, so they are saved into _exceedance before
		// the table is replaced.
		_exceedance = tableValues;
		_nonExceedanceDisplayed = true;
		
			_frequencyTable.deleteCells();

			String[] headers = new String[]{SSPI18n.getI18n("FfaFreqOrdPanel.NonExceedanceTableColumnHeader").getText()};
			// False means no remembered non-exceedance list existed and the defaults were loaded
			// instead.
			if(_nonExceedance == null || _nonExceedance.length == 0) {
				fillDefaultNonExceedanceFrequencyOrdinates();
				return false;
			} else {
				double[] values = _nonExceedance;
				for(int i = 0; i < values.length; i++) {
				    Vector row = new Vector( 1);
				    row.add(new ParamDouble(values[i], -1));
				    _frequencyTable.appendRow(row);
				}
				JTableHeader th = _frequencyTable.getTableHeader();
				TableColumnModel tcm = th.getColumnModel();
				TableColumn tc = tcm.getColumn( 0);
				tc.setHeaderValue(headers[0]);
				th.repaint();
			}
		return true;
	}

	protected boolean fillFrequencyOrdinatesFromMemory() {
		// The table already shows exceedance values, so nothing is saved or reloaded.
		if(!_nonExceedanceDisplayed)
			return true;
		double[] tableValues = new double[_frequencyTable.getRowCount()];
		
		for(int i = 0; i < _frequencyTable.getRowCount(); i++)
			if(_frequencyTable.getValueAt(i, 0) instanceof String)
				if(((String) _frequencyTable.getValueAt(i, 0)).isEmpty())
					tableValues[i] = Double.NEGATIVE_INFINITY;
				else
					tableValues[i] = Double.valueOf((String)_frequencyTable.getValueAt(i, 0));
			else if(_frequencyTable.getValueAt(i, 0) instanceof ParamDouble)
				tableValues[i] = ((ParamDouble)_frequencyTable.getValueAt(i, 0)).getValue();
			else if(_frequencyTable.getValueAt(i, 0) instanceof Double)
				tableValues[i] = (Double)_frequencyTable.getValueAt(i, 0);
		// The table held non-exceedance values, so they are stored into _nonExceedance before the
		// exceedance list replaces them.
		_nonExceedance = tableValues;
		_nonExceedanceDisplayed = false;
		
			_frequencyTable.deleteCells();

			String[] headers = new String[]{SSPI18n.getI18n("FfaFreqOrdPanel.ExceedanceTableColumnHeader").getText()};
			// Returns false when the exceedance defaults had to be loaded because _exceedance was
			// null or empty.
			if(_exceedance == null || _exceedance.length == 0) {
				fillDefaultFrequencyOrdinates();
				return false;
			} else {
				double[] values = _exceedance;
				for(int i = 0; i < values.length; i++) {
				    Vector row = new Vector( 1);
				    row.add(new ParamDouble(values[i], -1));
				    _frequencyTable.appendRow(row);
				}
				JTableHeader th = _frequencyTable.getTableHeader();
				TableColumnModel tcm = th.getColumnModel();
				TableColumn tc = tcm.getColumn( 0);
				tc.setHeaderValue(headers[0]);
				th.repaint();
			}
		return true;
	}
	
	protected double[] getDefaultNonExceedanceFrequencyOrdinates() {
		// Default values are read from the i18n resources
		double[] values = SSPI18n.getI18n("FreqOrdPanel.Table.NonExceedanceDefaultValues").getDoubleArray();

		return values;
	}

	public XAxisPlotType getXAxisPlotType() {
		// Reads the selector's current choice, not _nonExceedanceDisplayed.
		return _xAxisPlotTypePanel.getXAxisPlotType();
	}
}
