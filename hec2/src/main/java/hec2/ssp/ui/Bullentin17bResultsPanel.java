/*
 * Shows the results of a Bulletin 17B/17C flood-frequency analysis in three tables: statistics,
 * event counts, and a frequency curve read from a DSS paired-data record. fillPanel(NamedType)
 * takes the analysis. If it has not been computed, only its stored exceedance ordinates are shown.
 * Otherwise results are loaded from the analysis XML file and passed to fillPanel(results), which
 * fills the statistics and event counts and then calls fillFreqTable. _results keeps the last
 * results shown so resultsPrecisionChanged can redraw them. The column constants are shared by the
 * sorter, the header groups, getTableHeaders and setisB17cCompute.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.lang.NamedType;
import hec.util.NumericComparator;
import hec.util.ParamDoubleComparator;

import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.gfa.model.Bulletin17b.Bulletin17bStatistics;
import hec2.gfa.model.DataSet;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.SkewParameters;
import hec2.gfa.model.sample.Sample;
import hec2.ssp.client.Bulletin17BTablePrinter2;
import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.util.DoubleVector;
import rma.util.RMAIO;

public class Bullentin17bResultsPanel extends
		AbstractAnalysisResultsPanel implements
		ResultsDisplayListener {
	private static final Logger LOGGER = Logger.getLogger(Bullentin17bResultsPanel.class.getName());
	/**
	 * Model column indexes of the frequency curve table, shared by buildSorter,
	 * setupColumnHeaders, getTableHeaders and setisB17cCompute.
	 */
	private static final int PERCENT_CHANGE_EXCEEDANCE_COL = 0;
	private static final int COMPUTED_CURVE_COL = 1;
	private static final int EXPECTED_PROBABILITY_COL = 2;
	private static final int VARIANCE_LOG_COL = 3;
	private static final int LOWER_CONFIDENCE_LIMITS_COL = 4;
	private static final int UPPER_CONFIDENCE_LIMITS_COL = 5;
	
	private Bulletin17BAnalysis _analysis;
	private AbstractFrequencyEditor _parent;
	private Bulletin17bResults _results; // last successful results computed
	private ResultsDisplay _resultsDisplay;
	/**
	 * Tracks whether the variance column is currently shown; setisB17cCompute changes column
	 * visibility only when a new value differs from this, and it starts true.
	 */
	private boolean _isB17CCompute = true;
	
	public Bullentin17bResultsPanel(AbstractFrequencyEditor parent) {
		super();
		_parent = parent;
	}

	@Override
	protected String getHelpIDString() {
		return SSPI18n.getI18n("Bulletin17BResultsPanel.HelpID").getText();
	}
	
	@Override
	public void fillPanel(NamedType dobj) 
	{
		// Clearing _analysis makes savePanel return at once and makes checkOutOfDate hide the
		// out-of-date label.
		if (!(dobj instanceof Bulletin17BAnalysis)) {
			_analysis = null;
			return;
		}
		_analysis = (Bulletin17BAnalysis) dobj;
		Data data = _analysis.getDataSet();
		if (data != null) {
			_allCg.setHeaderValue(SSPI18n.getI18n("Bulletin17BResultsPanel.FreqCurveTopHeader").format(data));
		}
		
		// If the Analysis has yet to be computed, we need to show the frequency ordinates
		// currently stored in the Analysis (even though they might not be valid ordinates,
		// based on the user's choices.)
		if (!_analysis.hasResults()) {
			// Only the exceedance column is filled here; the curve and limit columns stay empty
			// until results exist.
			DoubleVector dv = _analysis.getFrequencyOrdinates();
			_freqCurveTable.deleteCells();
			_freqCurveTable.appendRows(dv.size());
			for (int i = 0; i < dv.size(); i++) {
				ParamDouble pd = new ParamDouble(dv.get(i), Parameter.PARAMID_FLOW, 1); // TODO precision!
				_freqCurveTable.setValueAt(pd, i, PERCENT_CHANGE_EXCEEDANCE_COL);
			}
		}
		else {
			// fillPanel(results) sets _results, and checkOutOfDate compares against it, so this
			// order matters.
			Bulletin17bResults results = new Bulletin17bResults(_analysis.getXMLFilename());			
			fillPanel(results);			
			checkOutOfDate();
		}

		// This returns at once when the analysis has results; fillFreqTable sets the limits from
		// the stored statistics instead.
		updateConfidenceLimits(); // uses confidence level from analysis object
		boolean computesIt = _analysis.isComputeExpectedProb();
		setComputesExpectedProbability(computesIt);
	}
	
	@Override
	protected void checkOutOfDate() {
		if (_results != null && _analysis != null) {
			long compTime = _results.getComputedTime();
			long modTime = _analysis.getLastModifiedTime();
			// The label shows when the analysis was modified after the results were computed, e.g.
			// compTime 1000 and modTime 1500 show it, while equal times hide it.
			_outofDateLabel.setVisible(modTime > compTime);
		}
		else {
			_outofDateLabel.setVisible(false);
		}		
	}

	protected void fillPanel(Bulletin17bResults results) {
		Bulletin17bStatistics stats = null;
		// If the statistics cannot be read, a message is shown and the method returns before
		// _results is replaced, so the previous results stay in place.
		try {
			stats = results.getStatistics();
		} catch (Exception e) {
			System.out.println("fillPanel:Exeption " + e);
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, SSPI18n.getI18n("Bulletin17BResultsPanel.FailedToGetStatsMsg").format(e));
			return;
		}
		
		// The listener is registered on the shared ResultsDisplay only on the first fill; after
		// that, precision changes come back through resultsPrecisionChanged.
		if (_resultsDisplay == null) {			
			_resultsDisplay = ResultsDisplay.getInstance();
			_resultsDisplay.addResultsDisplayListener(this);
		}
		
		// -1 is passed both to the precision lookup and to the statistics table.
		int paramId = -1;	// unknown
		int precision = _resultsDisplay.getPrecisionForParam(paramId);
		_results = results;
		
		int units = Browser.getBrowserFrame().getCurrentProject().getUnitSystem();
		
		DataSet dataSet = null;
		try {
			dataSet = results.getAnalysis().getDataSet();
		} catch (Exception e) {
			System.out.println("fillPanel:failed to get DataSet from results " + e);
		}
		
		
		Sample sample = dataSet != null ? dataSet.getDataSample() : null;
		StatisticsAndLimitsMethod statsAndLimits = sample != null ? sample.getStatsAndLimitsMethod() : null;
		
		SkewParameters skewParameters = null;
		if (dataSet != null) {
			skewParameters = dataSet.getSkewParameters();
		}
		
		if (stats != null) 
		{			
			_statsTablePanel.fillStatsTableRowValues(stats, paramId, units, precision, skewParameters, statsAndLimits);			
			_statsTablePanel.setBackgroundRenderColors(skewParameters);			
			// Value rows are 0 historic, 1 high outliers, 2 low outliers, 3 missing plus zero
			// flows, 4 systematic, 5 historic period and 6 equivalent record length, in the same
			// order as the labels in fillNumEventsTableRowHeaders.
			_numEventsTable.setValueAt(String.valueOf(stats.numberHistoricEvents), 0, 1);
			
			// We only get high outliers if we are using b17b
			if (StatisticsAndLimitsMethod.METHODS_17B == statsAndLimits) {
				_numEventsTable.setValueAt(String.valueOf(stats.numberHighOutliers), 1, 1);
			}
			else {
				_numEventsTable.setValueAt("",1, 1);
			}
			_numEventsTable.setValueAt(String.valueOf(stats.numberLowOutliers), 2, 1);
			_numEventsTable.setValueAt(String.valueOf(stats.numberMissing + stats.numberZero), 3, 1);
			
			_numEventsTable.setValueAt(String.valueOf(stats.numberSystematicEvents), 4, 1);
			
			int hp = stats.historicPeriod;
			// A historic period of zero or less is shown as a blank cell.
			_numEventsTable.setValueAt(hp <= 0 ? "" : String.valueOf(hp), 5, 1);
			
			// The equivalent record length is shown only for methods other than METHODS_17B,
			// rounded by RMAIO.setPrecision2 with 3.
			if (statsAndLimits == StatisticsAndLimitsMethod.METHODS_17B) {
				_numEventsTable.setValueAt("", 6, 1);
			}
			else {
				_numEventsTable.setValueAt(RMAIO.setPrecision2(stats.margoEquivalentRecordLength, 3), 6, 1);
			}
		}
		
		//We have to do this again after filling table in case we are switching back from margo
		//Which loses the non-editable fields and causes bad flickering
		if (StatisticsAndLimitsMethod.METHODS_17B == statsAndLimits) {
			super.fillNumEventsTableRowHeaders();
			_numEventsTable.setCellBackground(5, 0, this.getBackground());
			_numEventsTable.setCellBackground(5, 1, this.getBackground());
			_numEventsTable.setCellBackground(6, 0, this.getBackground());
			_numEventsTable.setCellBackground(6, 1, this.getBackground());			
		}
		else {
			fillNumEventsTableRowHeaders();
			_numEventsTable.setCellBackground(5, 0, _numEventsTable.getBackground());
			_numEventsTable.setCellBackground(5, 1, _numEventsTable.getBackground());
			_numEventsTable.setCellBackground(6, 0, _numEventsTable.getBackground());
			_numEventsTable.setCellBackground(6, 1, _numEventsTable.getBackground());
		}
		// The frequency curve table is filled after the event tables, and the display unit system
		// is applied after the rows exist.
		fillFreqTable(results);
		
		int displayUnits = Browser.getBrowserFrame().getDisplayUnitSystem();
		_freqCurveTable.setDisplayUnitsSystem(displayUnits);		
	}
	
	@Override
	public void buildSorter() {
        _sorter = new TableRowSorter<>(_freqCurveTable.getModel());
        // The exceedance column uses a numeric comparator. The other five columns hold ParamDouble
        // cells, so they share one ParamDoubleComparator.
        _sorter.setComparator(PERCENT_CHANGE_EXCEEDANCE_COL, new NumericComparator(Double.MIN_VALUE) );
        ParamDoubleComparator pdcomparator = new ParamDoubleComparator();
        _sorter.setComparator(COMPUTED_CURVE_COL, pdcomparator );
        _sorter.setComparator(EXPECTED_PROBABILITY_COL, pdcomparator );
        _sorter.setComparator(VARIANCE_LOG_COL, pdcomparator );
        _sorter.setComparator(LOWER_CONFIDENCE_LIMITS_COL, pdcomparator );
        _sorter.setComparator(UPPER_CONFIDENCE_LIMITS_COL, pdcomparator );
	}

	@Override
	protected void fillNumEventsTableRowHeaders() {
		// Four rows are appended only when the table has fewer than four. The labels below fill
		// column 0 of rows 0 to 6 in turn.
		if (_numEventsTable.getRowCount() < 4){
			_numEventsTable.appendRows(4);
		}
		int row = 0;
		String s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.Historic").getText();
		_numEventsTable.setValueAt(s,row++ ,0);
		
		s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.HighOutliers").getText();
		// The high-outlier row is painted with the panel background before its label is written.
		_numEventsTable.setCellBackground(1, 0,   getBackground());
		_numEventsTable.setCellBackground(1, 1,   getBackground());
		
		_numEventsTable.setValueAt(s, row++, 0);
		
		s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.LowOutliersMissingFlows").getText();
		_numEventsTable.setValueAt(s,row++ ,0);		
		
		s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.Missing").getText();
		_numEventsTable.setValueAt(s,row++ ,0);
		
		s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.Systematic").getText();
		_numEventsTable.setValueAt(s,row++ ,0);
		
		s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.HistoricPeriod").getText();
		_numEventsTable.setValueAt(s, row++, 0);
		
		s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.EquivRecLength").getText();
		_numEventsTable.setValueAt(s, row++, 0);
	}
	
	/**
	 * retrieves the written Paired Data Containers from the results parameter. The contents
	 * of the PDC are loaded from DSS, from the path to where the PDC file was stored. If the 
	 * contents of the PDC file cannot be retrieved (e.g. because the PD Container file doesn't
	 * exist, or it exists but its contents are null), the function returns null.
	 * 
	 * @param results of a SSP T17b Analysis as a bulletin17bResults object.
	 * @return The retrieved loaded with Paired Data points from DSS.
	 */
	private DSSPairedDataContainer getDssPairedDataContainerFromResults(Bulletin17bResults results) {
		DSSPairedDataContainer pdc = null;
		try {
			String dssFile = results.getOutputDssFileName();
			String dssPath = results.getFrequencyCurvePathname();
			DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);
			// Any failure while reading the name, path or record is logged, and the method returns
			// null. fillFreqTable then leaves the table empty.
			pdc = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Retrieve Dss Paired Data Container failed. Could not load content.", e);
		}
		return pdc;
	}

	/**
	 * Returns the data set from bulletin 17b results parameter.
	 * 
	 * @param results as a bulletin17bResults object.
	 * @return The retrieved data.
	 */
	private DataSet getDataSetFromResults(Bulletin17bResults results) {
		DataSet dataSet = null;
		try {
			// Any exception is printed and null is returned, so fillFreqTable adds no rows.
			dataSet = results.getAnalysis().getDataSet();
		} catch (Exception e) {
			System.out.println( "fillFreqTable:failed to get DataSet from results " + e);
		}
		return dataSet;
	}

	/**
	 * Parses the given dssPath to retrieves the Parameter from the C-Part. 
	 * 
	 * @param dssPath is a string containing a DSS path name.
	 * @return the retrieved Parameter, or null if the pathname does not contain a valid Parameter value
	 * in its C Part. 
	 */
	private Parameter getParameterForDssPath(String dssPath) {
		Parameter parameter = null;
		String param = "";
		try {
			DSSPathname pathname = new DSSPathname(dssPath);
			param = pathname.getCPart();
			// param will be [Computed|Station]-[ParameterID]
			// Strip off whatever precedes a dash. Get the text after the dash.
			int idx = param.indexOf("-");
			if (idx > -1) {
				param = param.substring(idx + 1);
			}
			param = param.toLowerCase(); // will be used directly as ParameterID
			parameter = new Parameter( param );
		} catch (DataSetIllegalArgumentException e) {
			// An invalid parameter id is logged, and the method returns null.
			LOGGER.log(Level.SEVERE, "The String, " + param + ", is not a valid Parameter.", e);
		}
		return parameter;
	}
	
	protected void fillFreqTable(Bulletin17bResults results) {
		// The table is cleared first. Rows are appended only when both the data set and the paired
		// data are available.
		_freqCurveTable.deleteCells();
		try {
			int units = Browser.getBrowserFrame().getCurrentProject().getUnitSystem();
			Bulletin17bStatistics stats = results.getStatistics();			
			DSSPairedDataContainer pdc = getDssPairedDataContainerFromResults(results);
			DataSet dataSet = getDataSetFromResults(results);
			if (dataSet != null && pdc != null) {
				Sample sample = dataSet.getDataSample();
				StatisticsAndLimitsMethod statsAndLimits = sample.getStatsAndLimitsMethod();
				String dssPath = pdc.getDSSPath();
				Parameter parameter = getParameterForDssPath(dssPath);
				// The precision follows the parameter named in the DSS path's C part, not the
				// fixed flow id used for the cells.
				int precision = _resultsDisplay.getPrecisionForParam(parameter.getParameterId());
				doubleArrayContainer xdata = pdc.xdata;
				Vector ydata = pdc.ydata;
				
				boolean computesExpected = results.isComputeExpectedProb();
				// Any method other than METHODS_17B counts as a 17C compute, which adds the EMA
				// variance column.
				boolean computesb17C = (statsAndLimits != StatisticsAndLimitsMethod.METHODS_17B);
				
				// The loop below reads ydata in order: computed curve, expected curve when
				// computed, variance when 17C, then two limit curves. The EMA variance array is
				// inserted right after the curves, e.g. at index 2 when the expected curve is
				// present, giving [computed, expected, variance, limit, limit].
				if (computesb17C) {
					int index = 1;
					if (computesExpected) {
						index = 2;
					}
					doubleArrayContainer dac = new doubleArrayContainer(stats.emaVariance); 
					ydata.insertElementAt(dac, index);
				}
				// Column visibility is updated before any rows are appended.
				setComputesExpectedProbability(computesExpected);
				setisB17cCompute(computesb17C, computesExpected);
				
				
				int usePrecision = precision;
				int variancePrecision = 5;
				// Each row has six cells: a Float exceedance followed by five ParamDoubles. A
				// curve that was not computed is stored as NEGATIVE_INFINITY, so the row always
				// keeps that width.
				for (int x = 0; x < xdata.length; x++) {
					Vector row = new Vector(ydata.size() + 1);
					row.add(new Float((float)xdata.array[x]));					
					double computedCurveRaw = getValue(x,0, ydata);
					ParamDouble computedCurve = new ParamDouble(computedCurveRaw, Parameter.PARAMID_FLOW, units, usePrecision);
					row.add(computedCurve);
					int col = 1; // next y-data column after the computed curve
					double expectedCurveRaw;
					ParamDouble expectedCurve;
					if (computesExpected) {
						expectedCurveRaw = getValue(x,col++, ydata);	
					}
					else {						
						expectedCurveRaw = Double.NEGATIVE_INFINITY;
					}
					
					expectedCurve = new ParamDouble(expectedCurveRaw,  Parameter.PARAMID_FLOW, units, usePrecision);
					row.add(expectedCurve);
					
					int varianceSigFigs = 5; // default: 5 significant digits
					double b17CRaw;
					if(computesb17C) {
						b17CRaw = getValue(x, col++, ydata);
					}
					else {
						b17CRaw = Double.NEGATIVE_INFINITY;
					}
					// The number of significant digits for the variance is derived from the value
					// by SSPUtils, starting from a default of 5.
					varianceSigFigs = SSPUtils.determineSigFigsPrecision(varianceSigFigs, b17CRaw);
					ParamDouble b17C = new ParamDouble(b17CRaw,  Parameter.PARAMID_FLOW, units, varianceSigFigs);
					row.add(b17C);					
					
					// The last two ydata arrays are read in sequence. For example, with neither
					// flag set, col reads index 1 and then 2; with both set, it reads 3 and then
					// 4.
					double upperConfidenceRaw= getValue(x,col++, ydata);
					ParamDouble upperConfidence = new ParamDouble(upperConfidenceRaw, Parameter.PARAMID_FLOW, units, usePrecision);
					row.add(upperConfidence);
					
					double lowerConfidenceRaw = getValue(x,col++, ydata);
					ParamDouble lowerConfidence = new ParamDouble(lowerConfidenceRaw, Parameter.PARAMID_FLOW, units, usePrecision);
					row.add(lowerConfidence);
					
					_freqCurveTable.appendRow(row);							
				}
				_freqCurveTable.getValueAt(0, EXPECTED_PROBABILITY_COL);
				double lowerconfLevel = results.getStatistics().lowerConfidenceLevel;
				double upperconfLevel = results.getStatistics().upperConfidenceLevel;
				// The confidence levels come from the stored statistics rather than from the
				// analysis settings, and the type is passed as 1.
				updateConfidenceLimits(1, lowerconfLevel, upperconfLevel);
			}
		} catch (Exception e){
			System.out.println( "fillFreqTable:Exception " + e);
		}
	}

	/**
	 * yIndex picks the curve array and xIndex the ordinate. Cast or index errors reach the catch
	 * in fillFreqTable.
	 */
	private double getValue(int xIndex, int yIndex, Vector yData) {
		doubleArrayContainer values = (doubleArrayContainer) yData.get(yIndex);  
		return values.array[xIndex];
	}

	private void setisB17cCompute(boolean isB17CCompute, boolean computesExpected) {
		// col is the view position of the variance column: 3 when the expected column is shown, 2
		// when it is hidden.
		int col = computesExpected ? EXPECTED_PROBABILITY_COL + 1 : EXPECTED_PROBABILITY_COL;
		// Acting only on a change keeps repeated calls from inserting the column into the header
		// group more than once.
		if (_isB17CCompute != isB17CCompute) {
			int colInModel = VARIANCE_LOG_COL;
			int colToPlaceInView = computesExpected ? VARIANCE_LOG_COL : EXPECTED_PROBABILITY_COL;
			_freqCurveTable.setColumnVisible(colInModel, colToPlaceInView, isB17CCompute,	97);

			_isB17CCompute = isB17CCompute;
			if (isB17CCompute) {
				TableColumnModel tcm = _freqCurveTable.getColumnModel();
				// When shown, the variance column is put back into _allCg at position 2 and given
				// a double cell editor.
				_allCg.insert(2, tcm.getColumn(col));
				_freqCurveTable.setDoubleCellEditor(col);
			}
			_freqCurveTable.repaint();
		}
	}
	
	protected void updateConfidenceLimits() {
		// Limits are taken from the analysis settings only before results exist.
		if (_analysis.hasResults()) {
			return; // keep table read only if we already have results
		}
		
		double upper = _analysis.getConfidenceUpperLimit();
		double lower = _analysis.getConfidenceLowerLimit();
		
		updateConfidenceLimits(_analysis.getConfidenceLimitType(), lower, upper);
		return;
	}
	
	@Override
	public boolean savePanel(NamedType dobj) {
		// Nothing is written to dobj. The method refreshes the limits and the out-of-date label,
		// then always reports success.
		if (_analysis == null) return true;
		
		updateConfidenceLimits();
		checkOutOfDate();

		return true;
	}
	
	public void printPanel() {
		
		// The three tables are printed as they are currently displayed.
		Bulletin17BTablePrinter2 printer = new Bulletin17BTablePrinter2();
		printer.setFrequencyTable(_freqCurveTable);
		printer.setEventsTable(_numEventsTable);
		printer.setStatisticsTable(_statsTablePanel.getStatsTable());
		printer.printTables();
	}

	/**
	 * fired when the User changes the display precision for a parameter
	 * 
	 * @param obj contains the parameter id and the precision
	 */
	@Override
	public void resultsPrecisionChanged(ResultsPrecision obj) 
	{
		// Modified events are suppressed during the refill, and the finally block restores them
		// even if fillPanel throws.
		setIgnoreModifiedEvents(true);
		try 
		{
			fillPanel(_results);
		}
		finally
		{
			setIgnoreModifiedEvents(false);
		}
	}

	@Override
	protected String [] getTableHeaders() {
		// The header order follows the model column constants, from PERCENT_CHANGE_EXCEEDANCE_COL
		// to UPPER_CONFIDENCE_LIMITS_COL.
		String[] headers = {
				SSPI18n.getI18n("Bulletin17BResultsPanel.PercentChangeCol").getText(), 
				SSPI18n.getI18n("Bulletin17BResultsPanel.ComputedCurveCol").getText(),
				SSPI18n.getI18n("Bulletin17BResultsPanel.ExpectedProbCol").getText(),
				SSPI18n.getI18n("Bulletin17BResultsPanel.VarianceLogCol").getText(),
				SSPI18n.getI18n("Bulletin17BResultsPanel.05PercentCol").getText(),
				SSPI18n.getI18n("Bulletin17BResultsPanel.95PercentCol").getText()
			};
		return headers;
	}

	@Override
	protected void setupColumnHeaders() {
		GroupableTableHeader header = (GroupableTableHeader) _freqCurveTable
				.getTableHeader();
		TableColumnModel cm = _freqCurveTable.getColumnModel();
		// The two limit columns form a subgroup nested in _allCg beside the first four columns.
		// fillPanel(NamedType) later replaces _allCg's text with one formatted from the data set.
		_gLimitsCg.add(cm.getColumn(LOWER_CONFIDENCE_LIMITS_COL));
		_gLimitsCg.add(cm.getColumn(UPPER_CONFIDENCE_LIMITS_COL));

		_allCg = new ColumnGroup(SSPI18n.getI18n("Bulletin17BResultsPanel.FreqCurveTopHeader").getText());
		_allCg.add(cm.getColumn(PERCENT_CHANGE_EXCEEDANCE_COL));
		_allCg.add(cm.getColumn(COMPUTED_CURVE_COL));
		_allCg.add(cm.getColumn(EXPECTED_PROBABILITY_COL));
		_allCg.add(cm.getColumn(VARIANCE_LOG_COL));
		_allCg.add(_gLimitsCg);
		header.addColumnGroup(_allCg);
	}
}
