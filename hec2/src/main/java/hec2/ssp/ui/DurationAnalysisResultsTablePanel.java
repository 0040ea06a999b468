/*
 * Shows a duration analysis result in two stacked tables: a bin table in the top row, inside its
 * own panel, and a percent-duration table in the row below. fillResults stores the result and then
 * rebuilds the percent table and the bin table, in that order, from that same stored result. The
 * percent table gets a new model and a new row sorter each time, with one shared comparator set on
 * every column. The bin area is filled and shown only for the BIN method and is hidden otherwise.
 * Printing and precision changes act on whichever models the last fill built.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.io.PairedDataContainer;
import hec.util.NumericComparator;

import hec2.gfa.model.DurationAnalysisCompute;
import hec2.gfa.model.DurationAnalysisMethod;
import hec2.gfa.model.DurationDataPartition;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.editors.DurationAnalysisEditor;
import hec2.ssp.model.SSPProject;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.MultiTablePrintManager;
import rma.swing.table.TablePrintProperties;

/**
 * Displays the results of a duration analysis in data tables.  The percent duration table is always
 * displayed; the bin table is only displayed when the analysis used the bin method.
 */
public class DurationAnalysisResultsTablePanel extends JPanel implements ResultsDisplayListener
{	
	/**
	 * Result from the last fillResults call; it is null until then, and both update methods return
	 * early while it is null.
	 */
	private AnalysisResult _results;
	
	private JPanel _binPanel;
	private RmaJTable _percentTable;
	private RmaJTable _binTable;

	private DurationAnalysisBinTableModel _binModel;
	private DurationAnalysisPercentTableModel _percentModel;
	private DurationAnalysisEditor _editor;
	/**
	 * One comparator instance shared by every column of each sorter that updatePercentTable
	 * builds.
	 */
	private Comparator _tableComparator;


	/**
	 * Creates the panel for the given editor.
	 */
	public DurationAnalysisResultsTablePanel( DurationAnalysisEditor editor )
	{
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
	}

	/**
	 * Creates the controls and adds them to the panel.
	 */
	private void buildControls()
	{
		// An empty tooltip registers the panel with Swing's tooltip manager, so
		// getToolTipText(MouseEvent) below is consulted on hover.
		setToolTipText("");
		_tableComparator = new NumericComparator();
		
		_binPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;		
		gbc.insets = RmaInsets.INSETS0000;
		add(_binPanel, gbc);
		
		// Both tables prefer a viewport ten rows high and 90 pixels wide; the BOTH fill lets them
		// grow past that with the panel.
		_binTable = new RmaJTable(this){			
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = getRowHeight() * 10;
				d.width = 90;
				return d;
			}
		};
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;		
		gbc.insets = RmaInsets.INSETS5505;
		
		// The bin table sits in row 0 of _binPanel, which is itself row 0 of this panel, so hiding
		// _binPanel removes the whole bin area.
		_binPanel.add(_binTable.getScrollPane(), gbc);

		_binTable.setEditable(false);

		_percentTable = new RmaJTable(this){ 
			
			public String getToolTipText(MouseEvent e)
			{
				int col = columnAtPoint(e.getPoint());
				int row = rowAtPoint(e.getPoint());
				// Column 0 has no paired-data entry, and -1 means the point is outside every row
				// or column, so these fall back to the normal tooltip.
				if(row == -1  || col <= 0 || _percentModel == null )
				{
					return super.getToolTipText(e);
				}
				
				// The container name is shown only while Alt, Ctrl and Shift are all held; any
				// other key state gives the normal tooltip.
				if(!e.isAltDown() || !e.isControlDown() || !e.isShiftDown())
				{
					return super.getToolTipText(e);
				}
				
				List<PairedDataContainer> pdcList = _percentModel.getStandardPairedData();				
				
				// Table column 1 maps to list index 0, so a hover over column 3 reads
				// pdcList.get(2); a column past the end of the list falls through.
				col -= 1;
				if(col < pdcList.size())
				{
					PairedDataContainer pdc = pdcList.get(col);
					return pdc.fullName;
					
				}
				

				return super.getToolTipText(e);
			}
			
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = getRowHeight() * 10;
				d.width = 90;
				return d;
			}
			

		};
		
		// This starting sorter wraps the table's initial model and is replaced on each
		// updatePercentTable call.
		_percentTable.setRowSorter(new TableRowSorter(_percentTable.getModel()));
		
		_percentTable.setEditable(false);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;		
		gbc.insets = RmaInsets.INSETS5505;
		
		add(_percentTable.getScrollPane(), gbc);
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	public String getToolTipText(MouseEvent e)
	{
		// With all three modifier keys held, the panel's tooltip is its class name; otherwise
		// null, which shows no tooltip.
		if(e.isAltDown() && e.isControlDown() && e.isShiftDown())
		{
			return this.getClass().getName();
		}
		return null;
	}
	
	/**
	 * @param name
	 * TODO use the name to set the name of the variable in the frequency table.  Currently stubbed out.
	 */
	public void setVariableName(String name) {
		// TODO: STUB
		_percentTable.repaint();
	}

	/**
	 * 
	 * Clear the existing percent table and generate a new one.
	 */
	public void updatePercentTable()
	{
		SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();

		// The old rows are cleared before the null checks, so a fill with null results, or with no
		// partitions, leaves an empty table.
		_percentTable.deleteCells();
		
		if(_results == null)
		{
			return;
		}
		DurationAnalysisCompute analysis = (DurationAnalysisCompute)_results.getAnalysis();
		List<DurationDataPartition> partitionList = analysis.getPartitionList();
		
		// only the first partition is shown
		
		if(partitionList == null || partitionList.size() == 0)
		{
			return;
		}
		
		 
		DurationDataPartition durationData = partitionList.get(0);
		
		String dataType = durationData.getParameterLabel();
		// If the first partition has no parameter label, the data name from the editor's options
		// tab is used instead, when an editor is present.
		if(dataType == null && _editor != null)
		{
			dataType = _editor.getOptionsTab().getDataName();
		}
		
		// The old sorter is bound to the previous model, so it is detached before the model swap
		// and a new one is built for the new model.
		_percentTable.setRowSorter(null);
		_percentModel = new DurationAnalysisPercentTableModel(_results, dataType);
		_percentTable.setModel(_percentModel);
		TableRowSorter sorter = new TableRowSorter(_percentModel);
		// The column count is read after setModel, so every column of the new model gets the
		// shared comparator.
		for ( int i = 0; i < _percentTable.getColumnCount(); i++ ) { 
			sorter.setComparator(i, _tableComparator);
		}
		_percentTable.setRowSorter(sorter);
		_percentTable.setDoubleCellEditor();
	}
	
	/**
	 * 
	 * Update the bin tables.
	 */
	void updateBinTable()
	{
		if(_results == null)
		{
			return;
		}
		DurationAnalysisCompute analysis = (DurationAnalysisCompute)_results.getAnalysis();
		DurationAnalysisMethod dam = analysis.getAnalysisMethod();
		// For any method other than BIN, the bin panel and table are hidden and the previous bin
		// model is left unchanged.
		if(dam != DurationAnalysisMethod.BIN)
		{
			_binPanel.setVisible(false);
			_binTable.setVisible(false);
			return;
		}

		_binTable.setRowSorter(null);
		_binModel = new DurationAnalysisBinTableModel(analysis);
		 
		_binTable.setModel(_binModel);
		// The header is created after setModel, so it is built against the new bin model.
		_binModel.createTableHeader(_binTable);
		_binTable.setEditable(false);
		_binTable.setDoubleCellEditor();
		_binPanel.setVisible(true);
		_binTable.setVisible(true);
		// A layout pass is needed because the bin area may have just become visible.
		revalidate();
	}
	

	/*
	 * (non-Javadoc)
	 * @see hec2.gfa.model.ResultsDisplayListener#resultsPrecisionChanged(hec2.gfa.model.ResultsPrecision)
	 */
	@Override
	public void resultsPrecisionChanged(ResultsPrecision obj) {
		// Redraw the tables to reflect the new precision
				
		if(_binModel != null)
		{
			// The bin model recomputes its values for the new precision, while the percent model
			// only fires a data change so its cells are redrawn.
			_binModel.updatePrecision();
		}
		if(_percentTable != null)
		{
			((AbstractRmaTableModel)_percentTable.getModel()).fireTableDataChanged();
		}
	}

	/**
	 * @param result
	 * 
	 * Provide an {@link AnalysisResult} to base the tables on.  This method 
	 * regenerates the tables and refreshes their data and header information.
	 */
	public void fillResults(AnalysisResult result)
	{
		_results = result;
		updatePercentTable();
		updateBinTable();
		
	}

	public void printTableAction()
	{
		// A visible bin panel means the last fill used the BIN method; both tables then print as
		// one job, scaled to the page and titled with the analysis name.
		if(_binPanel.isVisible())
		{
			RmaJTable tables[] = {_binTable, _percentTable};
			MultiTablePrintManager pm = new MultiTablePrintManager(tables);
			
			TablePrintProperties tpp = new TablePrintProperties();
			tpp.scaleColumnsToPage = true;
			if(_results != null)
			{
				tpp.title = _results.getAnalysis().getName();
			}
			
			pm.setPrintProperties(tpp);
			 
			pm.printTables();
		}
		else
		{
			// Otherwise only the percent table is printed.
			_percentTable.printData();
		}
		
	}

	
	
}
