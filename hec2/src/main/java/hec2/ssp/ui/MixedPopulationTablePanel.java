/*
 * Shows a mixed population analysis's computed frequency curve as a read-only table of four
 * columns: frequency percent, curve value, and two confidence limits grouped under one shared
 * header. fillPanel reads the curve's paired data from its DSS file and pathname and appends one
 * row per x ordinate, wrapping each y value as a flow ParamDouble. It then labels the limit
 * columns and applies the display precision. Precision is looked up from ResultsDisplay for
 * _param. The panel registers itself with ResultsDisplay while building its controls, so later
 * precision changes are applied again to columns 1 to 3.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.util.NumericComparator;

import hec2.gfa.model.MixedPopulationAnalysisCompute;
import hec2.gfa.model.MixedPopulationCurve;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.editors.MixedPopulationEditor;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Mixed Population Table View
 *
 */
public class MixedPopulationTablePanel extends JPanel implements ResultsDisplayListener
{
	/**
	 * Set only by the editor constructor; it stays null when the no-argument constructor is used.
	 */
	private MixedPopulationEditor _editor;
	private NumericComparator _tableComparator;
	private RmaJTable _freqCurveTable;
	private MixedPopulationAnalysis _analysis;
	/**
	 * Parameter id used to look up display precision; it is 0 until setParameter is called.
	 */
	private int _param;
	private AnalysisResult _result;
	private RmaJIntegerField _equivalentIntegerField;
	/**
	 * Holds table columns 2 and 3 under one header; updateConfidenceLimits relabels its two
	 * columns by position.
	 */
	private ColumnGroup _confLimits;

	/**
	 * Construct a MixedPopulationTablePanel
	 */
	public MixedPopulationTablePanel()
	{
		super(new GridBagLayout());
		this.buildControls();
	}

	/**
	 * Constructs a new MixedPopulationTablePanel
	 * @param editor the owning editor
	 */
	public MixedPopulationTablePanel(MixedPopulationEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		this.buildControls();
	}

	/**
	 * This method builds the UI control
	 */
	private void buildControls()
	{
		_tableComparator = new NumericComparator();

		//add the results precision listener
		ResultsDisplay.getInstance().addResultsDisplayListener(this);

		// Header order fixes the column indices used elsewhere: 0 frequency percent, 1 curve, 2
		// upper limit, 3 lower limit.
		String[] headers = {
			  SSPI18n.getI18n("CC.Analysis.ResultsTab.Table.FreqInPercent").getText(),
		     SSPI18n.getI18n("CC.Analysis.ResultsTab.Table.FreqCurve").getText(), 
		     SSPI18n.getI18n("CC.Analysis.ResultsTab.Table.UpperConfLimit").getText(),
		     SSPI18n.getI18n("CC.Analysis.ResultsTab.Table.LowerConfLimit").getText() };

		_freqCurveTable = new RmaJTable(this,headers) {
			// The requested viewport is ten rows high and 90 pixels wide, whatever the row count.
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = getRowHeight() * 10;
				d.width = 90;
				return d;
			}

			// Without this override the cast to GroupableTableHeader below would fail and the
			// limit columns could not be grouped.
			protected JTableHeader createDefaultTableHeader() {
				return new GroupableTableHeader(columnModel);
			}
		};
		_freqCurveTable.setEditable(false);
		TableColumnModel cm = _freqCurveTable.getColumnModel();

		String cl = SSPI18n.getI18n("MixedPopulation.TablePanel.ConfidenceLimitsCol").getText();
		// The group title starts out formatted with Flow and CFS; updateDataInfo formats it again
		// with the actual c part and units.
		cl = String.format(cl,"Flow","CFS");		
		_confLimits = new ColumnGroup(cl);
		_confLimits.add(cm.getColumn(2));
		_confLimits.add(cm.getColumn(3));

		GroupableTableHeader header = (GroupableTableHeader) _freqCurveTable.getTableHeader();
		header.addColumnGroup(_confLimits);
		_freqCurveTable.setDoubleCellEditor();
		_freqCurveTable.setPasteAddsRows(false);

		GridBagConstraints gbc = new GridBagConstraints();
		//tables row
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The scroll pane spans the row and stretches both ways to fill the whole panel.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		this.add(_freqCurveTable.getScrollPane(), gbc);
	}

	/**
	 * Replaces all rows with the computed curve. With null results the table is simply left empty.
	 * Any exception is printed and ends the fill, keeping the rows appended so far.
	 */
	public void fillPanel(MixedPopulationAnalysis mpAnalysis)
	{

			_analysis = mpAnalysis;
			AnalysisResult results = mpAnalysis.getResults();

			/** Clear all the cells before adding results rows.
			 */
			_freqCurveTable.deleteCells();
			if (results == null)
			{
				return;
			}
			try
			{
				String dssFile = null;
				String dssPath = null;
				MixedPopulationAnalysisCompute analysis = (MixedPopulationAnalysisCompute) results.getAnalysis();
				MixedPopulationCurve curve = analysis.getComputedCurve();
				dssFile = curve.getDssFileName();
				dssPath = curve.getDssPathname();
				DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);
				DSSPairedDataContainer pdc = DssFileManagerImpl.getDssFileManager()
					  .readPDContainer(dssId);
				int units = Browser.getBrowserFrame().getCurrentProject().getUnitSystem();
				// Every cell is first built with precision 1; updatePrecision at the end replaces
				// it with the configured value.
				int precision = 1;

				doubleArrayContainer xdata = pdc.xdata; //x values(freq%)
				Vector ydata = pdc.ydata; //y values (arrays of dob's)
				doubleArrayContainer yDataRow = new doubleArrayContainer();
				// One row per x ordinate. For example, 3 x values and 2 y arrays give 3 rows of 3
				// cells: a float frequency, then two ParamDoubles. Each y array needs at least
				// xdata.length entries.
				for (int x = 0; x < xdata.length; x++)
				{
					Vector row = new Vector(ydata.size() + 1);

					// Stored as a Float rather than a ParamDouble, so updatePrecision leaves
					// column 0 unchanged.
					row.add((float) xdata.array[x]);
					for (int y = 0; y < ydata.size(); y++)
					{
						yDataRow = (doubleArrayContainer) ydata.get(y);
						double data = yDataRow.array[x];
						// Every y value is tagged as flow in the project's unit system, whatever
						// the c part.
						ParamDouble pd = new ParamDouble(data, Parameter.PARAMID_FLOW, units, precision);
						row.add(pd);
					}
					getFreqCurveTable().appendRow(row);
				}
				double lowerconfLevel = curve.getLowerConfidenceLevel();
				double upperconfLevel = curve.getUpperConfidenceLevel();
				// Type 1 asks for numeric headers. The lower level arrives as the method's first
				// value, which is written to the second grouped column (table column 3).
				updateConfidenceLimits(1, lowerconfLevel, upperconfLevel);
				this.updatePrecision();
			}
			catch (Exception e)
			{
				System.out.println("fillFreqTable:Exception " + e);
			}
	}

	/**
	 * Print the frequency curve table
	 */
	public void printTable()
	{
		_freqCurveTable.printData();
	}

	protected void updateConfidenceLimits()
	{

		// Headers come from the analysis's own limits only while it has no results. This needs
		// _analysis to be set by fillPanel first.
		if (_analysis.hasResults())
		{
			return;
		}
		double upper = _analysis.getConfidenceUpperLimit();
		double lower = _analysis.getConfidenceLowerLimit();

		updateConfidenceLimits(_analysis.getConfidenceLimitType(), lower, upper);
	}

	void updateConfidenceLimits(int confType, double upper, double lower)
	{
		// Columns are in the order they were added: index 0 is table column 2 and index 1 is table
		// column 3.
		Vector columns = this.getLimitColumnGroup().getTableColumns();
		// Both values must pass RMAConst.isValidValue; otherwise the headers fall back to fixed 5
		// and 95 percent text labels.
		if (confType == 1
			  && RMAConst.isValidValue(upper) && RMAConst.isValidValue(lower))
		{
			TableColumn tc = (TableColumn) columns.get(1);
			tc.setHeaderValue(new Double(upper));

			tc = (TableColumn) columns.get(0);
			// This value goes through RMAIO.setPrecision with 5 and has trailing '0' characters
			// stripped before it is parsed back, while index 1 gets the raw value.
			String lowerStr = RMAIO.setPrecision(lower, 5);
			lowerStr = RMAIO.removeTrailingChars(lowerStr, '0');
			tc.setHeaderValue(new Double(lowerStr));
		}
		else
		{
			TableColumn tc = (TableColumn) columns.get(0);
			tc.setHeaderValue(SSPI18n.getI18n("Bulletin17BResultsPanel.05PercentCol").getText());
			tc = (TableColumn) columns.get(1);
			tc.setHeaderValue(SSPI18n.getI18n("Bulletin17BResultsPanel.95PercentCol").getText());
		}
		// Changing a header value does not redraw the header, so it is repainted here.
		this.getFreqCurveTable().getTableHeader().repaint();
	}	

	/**
	 * Writes the values straight into the headers of columns 2 and 3, lower into column 2, without
	 * repainting.
	 */
	public void updateConfidencePanel(double lower, double upper)
	{
		_freqCurveTable.getColumnModel().getColumn(2).setHeaderValue(lower);
		_freqCurveTable.getColumnModel().getColumn(3).setHeaderValue(upper);
	}	

	/**
		* Update the column headers so that they have the correct parts and units.
		* @param cpart The c part for the y data, Flow or Elev
		* @param units The units to display for the data
		*/
		public void updateDataInfo(String cpart, String units) 
		{
			// Guards against calls made before the controls exist.
			if(_freqCurveTable == null)
			{
				return;
			}
			String newColHeader = String.format(SSPI18n.getI18n("MixedPopulation.TablePanel.LabelCol").getText(), cpart, units);		
			_freqCurveTable.getColumnModel().getColumn(1).setHeaderValue(newColHeader);		

			_freqCurveTable.getColumnModel();

			String cl = SSPI18n.getI18n("MixedPopulation.TablePanel.ConfidenceLimitsCol").getText();
			cl = String.format(cl,cpart,units);		
		
			GroupableTableHeader header = (GroupableTableHeader) _freqCurveTable.getTableHeader();		
			// Group 0 is the only group added in buildControls, the confidence limits group.
			header.getColumnGroup(0).setHeaderValue(cl);

		}
	
	

	/**
	 * This method updates the precision of the Freq Curve table
	 */
	public void updatePrecision()
	{
		int yPrecision = 2;
		// The value of _param is read at call time, so setParameter must run first for the
		// intended parameter's precision.
		yPrecision = ResultsDisplay.getInstance().getPrecisionForParam(_param);
		// Only columns 1 to 3 are touched. The full data-changed event makes the renderers redraw
		// with the new precision.
		int rowCnt = _freqCurveTable.getRowCount();
		for (int i = 0; i < rowCnt; i++)
		{
			updateTableCell(yPrecision, i, 1);
			updateTableCell(yPrecision, i, 2);
			updateTableCell(yPrecision, i, 3);
		}
		((RmaTableModel) _freqCurveTable.getModel()).fireTableDataChanged();
	}

	/**
	 * Sets the display precision of a table cell holding a ParamDouble.
	 */
	private void updateTableCell(int precision, int row, int col)
	{
		// Only ParamDouble cells are changed; any other object, including null, is left as it is.
		Object obj = _freqCurveTable.getValueAt(row, col);
		if (obj instanceof ParamDouble)
		{
			ParamDouble pd = (ParamDouble) obj;
			pd.setPrecision(precision);
		}
	}

	public void fillResults(AnalysisResult result)
	{
		// Only stores the result; the table is not refilled from it.
		_result = result;

		if (_result == null)
		{
			return;
		}
		_result.getAnalysis();
	}	

	public RmaJTable getFreqCurveTable()
	{
		return _freqCurveTable;
	}

	public ColumnGroup getLimitColumnGroup()
	{
		return _confLimits;
	}

	public void setParameter(int parameter)
	{
		// Reapplies precision right away to rows already in the table.
		_param = parameter;
		updatePrecision();
	}

	/**
	 * This method listens to the precision properties changes and performs the necessary actions.
	 */
	public void resultsPrecisionChanged(ResultsPrecision obj)
	{
		// Called by ResultsDisplay because the panel registered itself as a listener in
		// buildControls.
		updatePrecision();
	}
}
