package hec2.ssp.editors;

import hec.chart.HistogramChart;
import hec.chart.HistogramOptionsDialog;
import hec.io.DataContainer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import rma.swing.RmaJCalendarField;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * Histogram options dialog with a flood-season bin table and Start/End date fields. The inherited
 * min/max check boxes are relabelled Start/End, and their numeric fields are hidden.
 */
public class SSPAdvancedHistogramOptionsDialog  extends HistogramOptionsDialog
{
	private static final Object UNDEFINED_DOUBLE = null;
	private RmaJTable _floodSeasonBinTable;
	private FloodSeasonBinTableModel _floodSeasonBinTableModel;
	private List<HistogramChart> _histChartList;
	private List<DataContainer> _containers;
	private RmaJCalendarField _endField;
	private RmaJCalendarField _startField;
	/**
	 * Stays 0 until the combo listener changes it, which matches "Number Of Bins" being selected
	 * at start.
	 */
	protected int _binType;
	
	public SSPAdvancedHistogramOptionsDialog(Frame owner, boolean modal,
											 List<HistogramChart> histogramChartList, 
					 						 List<DataContainer>containers,
											 boolean displayDistributionFittingPanel) 
	{
		super(owner, modal, histogramChartList, containers, displayDistributionFittingPanel);

		// starting number of bins
		_nbins = 6;
		
		// Runs after the superclass constructor, because it uses inherited components such as
		// _topPanel, _binsComboBox and _binsField.
		addTable();
	}

	/**
	 * Add flood season bin JTable. Also add start and end calendar fields
	 */
	@SuppressWarnings("serial")
	private void addTable()
	{
		_startField = new RmaJCalendarField();
		_endField = new RmaJCalendarField();
		
		// create a modified JTable control - mainly for popup menu removal
		_floodSeasonBinTable = new RmaJTable()
		{
			/**
			 * the table is editable only when user defined bins are selected
			 */
			@Override
            public boolean isCellEditable(int row, int column)
            {
            	// Compares against the literal combo labels set in addTable. Renaming an entry
            	// there also changes this check and the combo listener.
            	if(_binsComboBox.getSelectedItem().toString().equals("User Defined"))
            		return true;
            	else
            		return false;
            }

			int visibleRows = ((Integer)_binsField.getValue()).intValue();
			
		    // Defining the preferred viewport size:
		    @Override
			public Dimension getPreferredScrollableViewportSize()
		    {
		        Dimension d = super.getPreferredScrollableViewportSize();
		        // Fixed height of 200 pixels, with the width taken from the table's preferred
		        // width.
		        d.height = 200;
		        d.width = getPreferredSize().width;
		        return d;
		    }
		        
		};
		_floodSeasonBinTable.setHorizontalAlignment(4, 0);
		_floodSeasonBinTable.removePopupMenuSumOptions();
		_floodSeasonBinTable.removePopuMenuFillOptions();
		_floodSeasonBinTable.removePopupMenuInsertAppendOnly();
		_floodSeasonBinTable.setCellSelectionEnabled(false);
		_floodSeasonBinTable.setColumnSelectionAllowed(false);
		_floodSeasonBinTable.setRowSelectionAllowed(true);
		_floodSeasonBinTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_floodSeasonBinTable.removePopupMenuRowEditingOptions();
		
		_floodSeasonBinTableModel = new FloodSeasonBinTableModel();
		_floodSeasonBinTable.setModel(_floodSeasonBinTableModel);
		_floodSeasonBinTable.setEditable(false); // we do all the edits here
		_floodSeasonBinTable.getColumnModel().getColumn(0).setPreferredWidth(125); // change width to accommodate date
		
		_floodSeasonBinTable.setMlHeaderRenderer();

        // The cast relies on the header's default renderer being a JLabel. Any other renderer
        // throws ClassCastException here.
        JLabel label = (JLabel)_floodSeasonBinTable.getTableHeader().getDefaultRenderer();
        label.setHorizontalAlignment(SwingConstants.CENTER);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Column 3 spans grid rows 0 to 2, beside the Start and End fields placed in column 1,
		// rows 1 and 2.
		gbc.gridx = 3; gbc.gridy = 0;
		gbc.gridheight = 3;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 5, 0);
		_topPanel.add(_floodSeasonBinTable.getScrollPane(), gbc);
		
		_histogramMinimumCB.setText("Start (DDMMM)");
		_histogramMaximumCB.setText("End (DDMMM)");
		// The Start/End calendar fields take over the grid rows used by the hidden numeric min/max
		// fields.
		_histMinField.setVisible(false);
		_histMaxField.setVisible(false);

		_startField.setColumns(5);
		gbc = new GridBagConstraints();
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1; gbc.gridy = 1;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 5, 0);
		_topPanel.add(_startField, gbc);
		
		_endField.setColumns(5);
		gbc = new GridBagConstraints();
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1; gbc.gridy = 2;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		_topPanel.add(_endField, gbc);
		
		// These three labels define bin types 0, 1 and 2. They are compared by string in the
		// listener below and in isCellEditable.
		_binsComboBox.setModel(new DefaultComboBoxModel<String>(new String[]{"Number Of Bins","Bin Size","User Defined"}));
		_binsComboBox.setSelectedIndex(0);
		// Removes only the action listener at index 0. The listener added below handles bin-type
		// changes.
		_binsComboBox.removeActionListener(_binsComboBox.getActionListeners()[0]);
		
		// bin types: 0 = number of bins, 1 = bin size, 2 = user defined
		_binsComboBox.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				// "Number Of Bins" reloads the chart's current bin count into the field, and "Bin
				// Size" reloads the current bin size. User Defined only changes _binType.
				if(_binsComboBox.getSelectedItem().equals("Number Of Bins"))
				{
					_binType = 0;
					_nbins = _histChart.getHistogram().getNumBins();
					_binsField.setValue(_nbins);
					_floodSeasonBinTable.repaint();
				}
				else if(_binsComboBox.getSelectedItem().equals("Bin Size"))
				{ 
					_binType = 1;
					_binSize = _histChart.getHistogram().getBinSize();
					_binsField.setValue(_binSize);
				}
				else
					_binType = 2;
			}
		});
		
		_histogramMinimumCB.addActionListener(new ActionListener()
		{
			@Override
    		public void actionPerformed (ActionEvent evt)
	        {
				if(_histogramMinimumCB.isSelected())
				{
					// enable the histogram min field, if it's to be set by the user
					_histMinField.setEnabled(true);
				} 
				else
				{
					// set the histogram min field to it's default min. and disable the field
					_histMinField.setEnabled(false);
					// When unchecked, the field is reset to the histogram minimum at precision 0
					// and then applied through histMinFieldAction.
					_histMinField.setText(RMAIO.setPrecision2(_hist.min(), 0));
					histMinFieldAction();
				}
			}
		});
		
		_histogramMaximumCB.addActionListener(new ActionListener()
		{
			@Override
    		public void actionPerformed (ActionEvent evt)
	        {
				if(_histogramMaximumCB.isSelected())
				{
					// enable the histogram max field, if it's to be set by the user
					_histMaxField.setEnabled(true);
				} 
				else
				{
					// set the histogram max field to it's default max. and disable the field
					_histMaxField.setEnabled(false);
					// Same as the minimum: the field is reset to the histogram maximum at
					// precision 0 and then applied.
					_histMaxField.setText(RMAIO.setPrecision2(_hist.max(), 0));
					histMaxFieldAction();
				}
			}
		});
		
	}
	
	/**
     * bins field actions are not handled by this dialog
     */
    protected void binsFieldActionList()
    {
    		
	}

}
