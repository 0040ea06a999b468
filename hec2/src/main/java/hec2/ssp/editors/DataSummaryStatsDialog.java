/*
 * A modal, read-only table comparing summary statistics of the original data (column 1) and the
 * processed data (column 2), with row labels in column 0. buildControls lays out the table and
 * close button and fills the label column. setOriginalData and setProcessedData each take a
 * container's values, drop undefined ones and write the statistics down one column. The row order
 * written by fillTableWithData must match the label order from fillStatsColumn.
 */
package hec2.ssp.editors;

import hec.io.DataContainer;

import hec2.ssp.model.DataStatisticsCalculator;
import hec2.ssp.model.DataStatisticsSummary;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPMathFunctions;
import hec2.ssp.util.SSPUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

public class DataSummaryStatsDialog extends RmaJDialog {
	private static final long serialVersionUID = 2862317571169002428L;

	private String[] _headers;

	private RmaJTable _statsTable;

	private ButtonCmdPanel _cmdPanel;

	private DistributionFittingEditor _dfe;
	
	public DataSummaryStatsDialog(Frame parent, DistributionFittingEditor distributionFittingEditor) {
		super(parent, true);
		
		_dfe = distributionFittingEditor;
		buildControls();

		addListeners();

		pack();

		setLocationRelativeTo(getParent());
		setSize(460, 520);
		final Dimension dimension=new Dimension();
		dimension.setSize(460, 520);
		setMinimumSize(dimension);
		
	}

	protected void buildControls() {
		
		String title = SSPI18n.getI18n("DataSummaryStatsDlg.Title").getText();

		setTitle(title);
		getContentPane().setLayout(new GridBagLayout());
		
		//headers
		_headers = new String[] {SSPI18n.getI18n("DataSummaryStatsDlg.TableCol.Stats").getText(), SSPI18n.getI18n("DataSummaryStatsDlg.TableCol.OrigData").getText(),SSPI18n.getI18n("DataSummaryStatsDlg.TableCol.ProcessedData").getText()};
		
		// The viewport is sized to show every row plus 10 pixels instead of a fixed height, and no
		// cell can be edited.
		_statsTable = new RmaJTable(this, _headers) {
			
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = getRowCount()*getRowHeight()+10;
				return d;
			}
			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		_statsTable.setDoubleCellEditor(1);
		_statsTable.setDoubleCellEditor(2);
		

		GridBagConstraints gbc=new GridBagConstraints();
	    gbc.gridx = GridBagConstraints.RELATIVE;
	    gbc.gridy = GridBagConstraints.RELATIVE;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.weightx = 1.;
	    gbc.weighty = 1.;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.insets = RmaInsets.INSETS5505;
	    getContentPane().add(_statsTable.getScrollPane(), gbc);

		
		_cmdPanel=new ButtonCmdPanel(256);
		
		
		gbc.gridx=GridBagConstraints.RELATIVE;
	    gbc.gridy=GridBagConstraints.RELATIVE;
	    gbc.gridwidth=GridBagConstraints.REMAINDER;
	    gbc.weightx=1.0;
	    gbc.weighty=0.0;
	    gbc.anchor=GridBagConstraints.SOUTHWEST;
	    gbc.fill=GridBagConstraints.HORIZONTAL;
	    gbc.insets=RmaInsets.INSETS5555;
	    getContentPane().add(_cmdPanel, gbc);
	    
	    // The popup menu options for summing, filling and row editing are removed, so the table
	    // stays display-only.
	    _statsTable.removePopupMenuSumOptions();
	    _statsTable.removePopuMenuFillOptions();
	    _statsTable.removePopupMenuInsertAppendOnly(); // Only allow append
	    _statsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION); // Only allow a single contiguous selection
	    
		_statsTable.removePopupMenuRowEditingOptions();
 
	    // Column widths are fitted before the labels are added; fillStatsColumn then clears the
	    // table and appends one label row per localized name.
	    _statsTable.adjustAllColumnsWidthToFitData(8);
	    fillStatsColumn();
	}

	private void addListeners() {
		// 256 is the id of the panel's only (close) button
		_cmdPanel.addCmdPanelListener(e -> {
			if (256 == e.getID()) {
				setVisible(false);
			}
		});
	}

	/**
	 * Labels come from a localized string array, and rows 9 to 20 instead show the editor's
	 * frequency ordinates 0 to 11 with a percent sign when it has any, so row 9 shows ordinate 0.
	 */
	private void fillStatsColumn()
	{
		_statsTable.deleteCells();
		
		final String vector[]=SSPI18n.getI18n("DataSummaryStatsDlg.Stats.Names").getStringArray();
		for (int i=0; i<vector.length; i++)
		{
			Vector<String> row=new Vector<String>(3);//3 = three columns:  Statistics, Original data & processed data column
			if (_dfe != null && _dfe.getDefaultFrequencyOrdinates().length > 0 && i > 8 && i < 21) {
				row.add(String.format("%s", _dfe.getDefaultFrequencyOrdinates()[i-9])+"%");
			} else {
				row.add(vector[i]);
			}
			_statsTable.appendRow(row);
		}
		
	}

	/**
	 * Null or empty data, or a missing editor or table, leaves the column untouched.
	 */
	protected void fillTableWithData(double[] data, int col) {
		if (data == null || data.length < 1 || _dfe == null || _statsTable == null) {
			return;
		}
		
		int precisionForSelectedParameterType = _dfe.getPrecisionForSelectedParameterType();
		DataStatisticsSummary statistics = DataStatisticsCalculator.calculateStatistics(data);
		int row=0;
		//minimum
		_statsTable.setValueAt(statistics.getMinimum(), row++, col);
		//maximum
		_statsTable.setValueAt(statistics.getMaximum(), row++, col);
		//median
		_statsTable.setValueAt(statistics.getMedian(), row++, col);
		//mode
		_statsTable.setValueAt(statistics.getMode(), row++, col);
		// N
		_statsTable.setValueAt(data.length, row++, col);

		// mean
		_statsTable.setValueAt(statistics.getMean(), row++, col);
		//std dev
		_statsTable.setValueAt(statistics.getStdDev(), row++, col);
		//skew
		_statsTable.setValueAt(statistics.getSkew(), row++, col);
		//kurtosis
		_statsTable.setValueAt(statistics.getKurtosis(), row++, col);
		
		//percentiles
		for (double frequency : _dfe.getDefaultFrequencyOrdinates()) {
			// Ordinates are treated as exceedance percents: a frequency of 1 reads the 99th
			// percentile, and each value is written as text rounded to the parameter type's
			// precision.
			double percentile = SSPMathFunctions.percentile(data, 100.0-frequency);
			String percentileWithPrecision = RMAIO.setPrecision2(percentile, precisionForSelectedParameterType );
			_statsTable.setValueAt(percentileWithPrecision, row++, col);
		}

		// L-mean
		_statsTable.setValueAt(statistics.getLMean(), row++, col);
		// L-CV
		_statsTable.setValueAt(statistics.getLCV(), row++, col);
		// L-skew
		_statsTable.setValueAt(statistics.getLSkew(), row++, col);
		// L-kurtosis
		_statsTable.setValueAt(statistics.getLKurtosis(), row++, col);
		
	}

	public void setOriginalData(DataContainer selectedData) {
		setDataForColumn(selectedData, 1);
	}

	public void setProcessedData(DataContainer processedData) {
		setDataForColumn(processedData, 2);
		
	}

	/**
	 * A null container leaves the column as it was.
	 */
	private void setDataForColumn(DataContainer dataContainer, int col) {
		if (dataContainer == null)
		{
			return;
		}

		double unfilteredData[] = SSPUtils.getValues(dataContainer);
		
		// Undefined values are dropped before the statistics are computed, so N counts only
		// defined values.
		double filteredData[] = SSPUtils.filterUndefinedDoubles(unfilteredData);
				
		fillTableWithData(filteredData, col);
		
	}

}
