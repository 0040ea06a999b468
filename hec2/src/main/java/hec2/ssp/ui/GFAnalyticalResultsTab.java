/*
 * Shows the results of a general frequency analysis in three tables: a frequency-curve table, a
 * statistics table and an events table, plus an info panel for the distribution and log transform.
 * fillPanel(NamedType) is the entry point. It either seeds the curve table with the requested
 * frequencies or hands the computed result to fillPanel(results), which fills the statistics and
 * events tables and then calls fillFreqTable. fillFreqTable reads the sample curve and the
 * user-statistics curve as DSS paired data and builds one row per exceedance value. Hiding and
 * showing columns always ends in setComputesEma, which rebuilds the grouped headers, so header
 * groups must be cleared before that rebuild. A change in results precision re-runs the whole
 * fill.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;
import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.lang.NamedType;
import hec.util.NumericComparator;
import hec.util.ParamDoubleComparator;

import hec2.gfa.model.DataSet;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.client.Bulletin17BTablePrinter2;
import hec2.ssp.editors.GeneralFrequencyEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.HighOutlierTest;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.TablePrintProperties;
import rma.swing.table.UnitsHeaderRenderer;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Displays statistics, events and frequency curve results from a
 * GeneralFrequencyAnalysis run.
 */
public class GFAnalyticalResultsTab extends AbstractAnalysisResultsPanel
  implements ChangeListener, ResultsDisplayListener
{
	/**
	 * Side panel at the right of the lower panel that shows the distribution name and whether the
	 * log transform is on.
	 */
	private LogTransDistInfoPanel _infoPanel;
	/**
	 * Analysis last passed to fillPanel(NamedType); set to null when a non-GFA object is shown,
	 * and read by printing, EMA detection and the out-of-date check.
	 */
	private GeneralFrequencyAnalysis _analysis;
	/**
	 * Top header group over the user-statistics columns, rebuilt on every setupColumnHeaders call.
	 */
	private ColumnGroup _userAllCg;
	/**
	 * Confidence-limit subgroup inside _userAllCg; updateConfidenceLimits relabels its two
	 * columns, with index 0 first and index 1 second.
	 */
	private ColumnGroup _curveBasedOnUserStatsColGroup;
	/**
	 * Owning editor. May be null; each use either checks for null or, as in stateChanged, assumes
	 * it exists.
	 */
	private GeneralFrequencyEditor _editor;
	private FrequencyCurveAnalysisResult _results;
	private JButton _printBtn;
	
	/**
	 * Used for formatting the frequency and flow
	 */
	private ResultsDisplay _resultsDisplay;
	
	/**
	 * Starts true, so the variance-of-log columns count as visible until the first setComputesEma
	 * call compares against it and hides them if EMA is off.
	 */
	private boolean _computesEma = true;

	/**
	 * Model column indices for the 11-column curve table: column 0 holds the exceedance text,
	 * columns 1 to 5 the sample-curve data and columns 6 to 10 the user-statistics data, in the
	 * same order as getTableHeaders.
	 */
	protected static final int PERCENT_CHANCE_EXCEEDANCE_COLUMN_INDEX = 0;

	protected static final int DATA_COMPUTED_CURVE_COLUMN_INDEX = 1;

	protected static final int DATA_EXPECTED_PROB_COLUMN_INDEX = DATA_COMPUTED_CURVE_COLUMN_INDEX + 1;

	protected static final int DATA_VARIANCE_LOG_COLUMN_INDEX = DATA_EXPECTED_PROB_COLUMN_INDEX + 1;

	protected static final int DATA_CONF_LIMIT_005_COLUMN_INDEX = DATA_VARIANCE_LOG_COLUMN_INDEX + 1;

	protected static final int DATA_CONF_LIMIT_095_COLUMN_INDEX = DATA_CONF_LIMIT_005_COLUMN_INDEX + 1;

	/**
	 * User columns continue from the data columns: computed 6, expected 7, variance 8, then
	 * USER_CONF_LIMIT_095 at 9 and USER_CONF_LIMIT_005 at 10.
	 */
	protected static final int USER_COMPUTED_CURVE_COLUMN_INDEX = DATA_CONF_LIMIT_095_COLUMN_INDEX + 1;

	protected static final int USER_EXPECTED_PROB_COLUMN_INDEX = USER_COMPUTED_CURVE_COLUMN_INDEX + 1;

	protected static final int USER_VARIANCE_LOG_COLUMN_INDEX = USER_EXPECTED_PROB_COLUMN_INDEX + 1;

	protected static final int USER_CONF_LIMIT_095_COLUMN_INDEX = USER_VARIANCE_LOG_COLUMN_INDEX + 1;

	protected static final int USER_CONF_LIMIT_005_COLUMN_INDEX = USER_CONF_LIMIT_095_COLUMN_INDEX + 1;

	/**
	 * Creates GFAnalyticalResultsTab.
	 * @param editor GeneralFrequencyEditor
	 */
	public GFAnalyticalResultsTab(GeneralFrequencyEditor editor) {
		// The editor is stored before addListeners runs, and addListeners needs _printBtn to exist
		// already, so buildControls must have run by this point.
		_editor = editor;
		addListeners();
	}

	@Override
	protected void buildControls() {
		super.buildControls();
		// Column reordering is disabled so the view order stays aligned with the model indices
		// that the column groups and hide/show logic use.
		_freqCurveTable.getTableHeader().setReorderingAllowed(false);

		_infoPanel = new LogTransDistInfoPanel(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = .2;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		// Places the info panel in grid column 3 of the lower panel, beside the tables the
		// superclass built.
		_lowerPanel.add(_infoPanel, gbc);

		// The print button takes its label and icon from the browser's shared print-menu resource.
		_printBtn = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
		
		gbc.gridx = 0;
		gbc.gridy = 10;
		gbc.weightx = 1;
		gbc.weighty = .01;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
	}

	protected void addListeners() {
		// Clicking print sends all three tables to the printer through printTablesAction.
		_printBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				printTablesAction();
			}
		});
	}

	public void printTablesAction() {
		// Prints in landscape with a custom header made of the tab name and the analysis name, so
		// _analysis must be non-null. The table positions follow getTables: index 0 is the curve
		// table and index 2 is the events table.
		Bulletin17BTablePrinter2 printer = new Bulletin17BTablePrinter2();
		TablePrintProperties properties = new TablePrintProperties();
		properties.useDefaultPrintHeader = false;
		properties.header = getTabname() + " " + _analysis.getName();
		properties.orientation = TablePrintProperties.LANDSCAPE;
		printer.setPrintProperties(properties);
		List<RmaJTable> tables = getTables();
		printer.setFrequencyTable(tables.get(0));
		printer.setStatisticsTable(_statsTablePanel.getStatsTable());
		printer.setEventsTable(tables.get(2));
		printer.printTables();
	}

	/**
	 * @override
	 */
	@Override
	protected String[] getTableHeaders() {
		// The computed-curve and expected-probability headers are message templates that take a
		// name and units; two empty strings fill those placeholders until updateTableHeader
		// supplies the curve's parameter label and units.
		Object [] args = {"",""}; //Clear out placeholders
		
		// Eleven labels in model-column order: exceedance, five sample-curve columns, then five
		// user-statistics columns with the same labels.
		String[] headers = {
				SSPI18n.getI18n("Bulletin17BResultsPanel.PercentChangeCol").getText(),
				SSPI18n.getI18n("GfAnalyticalTab.FreqTable.ComputedCurveCol").format(args),
				SSPI18n.getI18n("GfAnalyticalTab.FreqTable.ExpectedProbCol").format(args),
				SSPI18n.getI18n("Bulletin17BResultsPanel.VarianceLogCol").getText(),
				SSPI18n.getI18n("Bulletin17BResultsPanel.05PercentCol").getText(),
				SSPI18n.getI18n("Bulletin17BResultsPanel.95PercentCol").getText(),
				SSPI18n.getI18n("GfAnalyticalTab.FreqTable.ComputedCurveCol").format(args),
				SSPI18n.getI18n("GfAnalyticalTab.FreqTable.ExpectedProbCol").format(args),
				SSPI18n.getI18n("Bulletin17BResultsPanel.VarianceLogCol").getText(),
				SSPI18n.getI18n("Bulletin17BResultsPanel.05PercentCol").getText(),
				SSPI18n.getI18n("Bulletin17BResultsPanel.95PercentCol").getText()};
		return headers;
	}

	/**
	 * @override
	 */
	@Override
	protected void setupColumnHeaders() {
		// Builds two top groups. Each group holds the computed curve, the expected-probability
		// column only when it is visible, the variance column only when EMA applies, and a
		// confidence-limit subgroup. Callers must clear existing groups first or groups would pile
		// up on the header.
		GroupableTableHeader header = (GroupableTableHeader)_freqCurveTable.getTableHeader();
		TableColumnModel colModel = _freqCurveTable.getColumnModel();
		_freqCurveTable.getModel();
		_gLimitsCg = new ColumnGroup(new UnitsHeaderRenderer(),
		                             SSPI18n.getI18n("GfAnalyticalTab.FreqTable.ConfidenceLimitsCol").getText());
		
		// Model indices are converted to view indices before the column model is read, because
		// getColumn works on view positions.
		int columnIndex = _freqCurveTable.convertColumnIndexToView(DATA_CONF_LIMIT_005_COLUMN_INDEX);
		_gLimitsCg.add(colModel.getColumn(columnIndex));
		columnIndex = _freqCurveTable.convertColumnIndexToView(DATA_CONF_LIMIT_095_COLUMN_INDEX);
		_gLimitsCg.add(colModel.getColumn(columnIndex));

		
		_allCg = new ColumnGroup(SSPI18n.getI18n("GfAnalyticalTab.FreqTable.DataColGroup.Title").getText());
		columnIndex = _freqCurveTable.convertColumnIndexToView(DATA_COMPUTED_CURVE_COLUMN_INDEX);
		_allCg.add(colModel.getColumn(columnIndex));
		if (_expectedProbCurveVisible) {
			columnIndex = _freqCurveTable.convertColumnIndexToView(DATA_EXPECTED_PROB_COLUMN_INDEX);
			_allCg.add(colModel.getColumn(columnIndex));
		}
		if (_computesEma) {
			columnIndex = _freqCurveTable.convertColumnIndexToView(DATA_VARIANCE_LOG_COLUMN_INDEX);
			_allCg.add(colModel.getColumn(columnIndex));
		}
		_allCg.add(_gLimitsCg);
		header.addColumnGroup(_allCg);

		// Header info for items with user stats
		_curveBasedOnUserStatsColGroup = new ColumnGroup(new UnitsHeaderRenderer(), SSPI18n.getI18n("GfAnalyticalTab.FreqTable.ConfidenceLimitsCol").getText());
		columnIndex = _freqCurveTable.convertColumnIndexToView(USER_CONF_LIMIT_005_COLUMN_INDEX);
		_curveBasedOnUserStatsColGroup.add(colModel.getColumn(columnIndex));
		columnIndex = _freqCurveTable.convertColumnIndexToView(USER_CONF_LIMIT_095_COLUMN_INDEX);
		_curveBasedOnUserStatsColGroup.add(colModel.getColumn(columnIndex));
		_userAllCg = new ColumnGroup(SSPI18n.getI18n("GfAnalyticalTab.FreqTable.UserAdjustedColGroup.Title").getText());

		columnIndex = _freqCurveTable.convertColumnIndexToView(USER_COMPUTED_CURVE_COLUMN_INDEX);
		_userAllCg.add(colModel.getColumn(columnIndex));
		if (_expectedProbCurveVisible) {
			columnIndex = _freqCurveTable.convertColumnIndexToView(USER_EXPECTED_PROB_COLUMN_INDEX);
			_userAllCg.add(colModel.getColumn(columnIndex));
		}
		if (_computesEma) {
			columnIndex = _freqCurveTable.convertColumnIndexToView(USER_VARIANCE_LOG_COLUMN_INDEX);
			_userAllCg.add(colModel.getColumn(columnIndex));
		}
		_userAllCg.add(_curveBasedOnUserStatsColGroup);
		header.addColumnGroup(_userAllCg);
	}


	/**
	 * @override
	 */
	@Override
	protected void buildSorter() {
		// Uses a new sorter over the curve table's current model, so it must be rebuilt whenever
		// the model is replaced.
		_sorter = new TableRowSorter<>(_freqCurveTable.getModel());

		//Apply the correct comparator to the appropriate columns
		//the first column is numeric
		_sorter.setComparator(GFAnalyticalResultsTab.PERCENT_CHANCE_EXCEEDANCE_COLUMN_INDEX, new NumericComparator(Double.MIN_VALUE));
		
		//the flow columns
		ParamDoubleComparator pdcomparator = new ParamDoubleComparator();
		_sorter.setComparator(GFAnalyticalResultsTab.DATA_COMPUTED_CURVE_COLUMN_INDEX, pdcomparator);
		_sorter.setComparator(GFAnalyticalResultsTab.DATA_EXPECTED_PROB_COLUMN_INDEX, pdcomparator);
		_sorter.setComparator(GFAnalyticalResultsTab.DATA_VARIANCE_LOG_COLUMN_INDEX, pdcomparator);
		_sorter.setComparator(GFAnalyticalResultsTab.DATA_CONF_LIMIT_005_COLUMN_INDEX, pdcomparator);
		_sorter.setComparator(GFAnalyticalResultsTab.DATA_CONF_LIMIT_095_COLUMN_INDEX, pdcomparator);
		_sorter.setComparator(GFAnalyticalResultsTab.USER_COMPUTED_CURVE_COLUMN_INDEX, pdcomparator);
		_sorter.setComparator(GFAnalyticalResultsTab.USER_EXPECTED_PROB_COLUMN_INDEX, pdcomparator);
		_sorter.setComparator(GFAnalyticalResultsTab.USER_VARIANCE_LOG_COLUMN_INDEX, pdcomparator);
		_sorter.setComparator(GFAnalyticalResultsTab.USER_CONF_LIMIT_005_COLUMN_INDEX, pdcomparator);
		_sorter.setComparator(GFAnalyticalResultsTab.USER_CONF_LIMIT_095_COLUMN_INDEX, pdcomparator);
	}

	/**
	 * @override
	 */
	@Override
	public void setComputesExpectedProbability(boolean computesIt) {
		// Removes every column group before any rebuild; setComputesEma ends in
		// setupColumnHeaders, which adds fresh groups.
		_groupableHeader.removeAllColumnGroups();

		// Column widths change only when visibility actually flips. Visible columns get width 97
		// and hidden ones are collapsed by size instead of being removed, so model indices stay
		// stable.
		if (_expectedProbCurveVisible != computesIt) {
			TableColumnModel columnModel = _freqCurveTable.getColumnModel();
			int columnIndex = _freqCurveTable.convertColumnIndexToView(DATA_EXPECTED_PROB_COLUMN_INDEX);
			TableColumn dataExpectedProbCol = columnModel.getColumn(columnIndex);
			columnIndex = _freqCurveTable.convertColumnIndexToView(USER_EXPECTED_PROB_COLUMN_INDEX);
			TableColumn userExpectedProbCol = columnModel.getColumn(columnIndex);
			if (computesIt) {
				SSPUtils.showColumnBySize(dataExpectedProbCol, 97);
				SSPUtils.showColumnBySize(userExpectedProbCol, 97);
			} else {
				SSPUtils.hideColumnBySize(dataExpectedProbCol);
				SSPUtils.hideColumnBySize(userExpectedProbCol);
			}
			_expectedProbCurveVisible = computesIt;
		}
		// Always runs, even if expected-probability visibility did not change, because it is where
		// the header groups are rebuilt and the table repainted.
		setComputesEma();
	}
	
	/**
	 * This sets the boolean needed to correctly manage the variance column for
	 * EMA distributions. It also shows/hides the variance column when the 
	 * boolean changes.
	 */
	private void setComputesEma() {
		boolean wasComputingEma = _computesEma;
		// With an editor, the editor's analytical tab decides whether the distribution is EMA.
		// Without one, EMA means Pearson III with log transform in the analysis input, and
		// _analysis must then be non-null.
		_computesEma = _editor != null ? _editor.getAnalyticalTab().isEmaDistribution()
				: _analysis.getFrequencyAnalysisInput().getDistributionType() == DistributionType.PEARSON317C
				&& _analysis.getFrequencyAnalysisInput().isUseLogTransform();
		// Variance columns are resized only on a change; for example, moving from true to false
		// collapses both variance columns once.
		if(_computesEma != wasComputingEma){
			TableColumnModel columnModel = _freqCurveTable.getColumnModel();
			int columnIndex = _freqCurveTable.convertColumnIndexToView(DATA_VARIANCE_LOG_COLUMN_INDEX);
			TableColumn dataVarianceLogCol = columnModel.getColumn(columnIndex);
			columnIndex = _freqCurveTable.convertColumnIndexToView(USER_VARIANCE_LOG_COLUMN_INDEX);
			TableColumn userVarianceLogCol = columnModel.getColumn(columnIndex);
			if (_computesEma) {
				SSPUtils.showColumnBySize(dataVarianceLogCol, 97);
				SSPUtils.showColumnBySize(userVarianceLogCol, 97);
			} else {
				SSPUtils.hideColumnBySize(dataVarianceLogCol);
				SSPUtils.hideColumnBySize(userVarianceLogCol);
			}
		}
		// The header groups are rebuilt here so they match the columns now visible.
		setupColumnHeaders();
		_freqCurveTable.repaint();
	}

	/**
	 * @override
	 */
	@Override
	public void fillPanel(NamedType dobj) {
		// Any other object type clears _analysis and returns without touching the tables, so the
		// previous contents stay on screen.
		if (!(dobj instanceof GeneralFrequencyAnalysis)) {
			_analysis = null;
			return;
		}

		_analysis = (GeneralFrequencyAnalysis)dobj;
		Data data = _analysis.getDataSet();
		FrequencyAnalysisInput input = _analysis.getFrequencyAnalysisInput();

		// With no results yet, the curve table lists the requested non-standard frequencies in
		// column 0 as flow values in the project's unit system. If there are none, it shows five
		// blank rows.
		if (!_analysis.hasResults()) {
			_results = null;
			double[] dv = input.getFrequencyCurveParameters().getNonStandardFrequencyArray(); 

			_freqCurveTable.deleteCells();
			int units = Browser.getBrowserFrame().getCurrentProject().getUnitSystem();

			if(dv != null) {
				_freqCurveTable.appendRows(dv.length);

				for( int i = 0; i < dv.length; i++) {
					ParamDouble pd = new ParamDouble(dv[i], Parameter.PARAMID_FLOW, units);
					_freqCurveTable.setValueAt(pd, i, 0);
				}
			}
			else {  // initialize with empty cells
				_freqCurveTable.appendRows(5);
			}
		} else {
			// Delegates to the overload that fills the statistics, events and curve tables from
			// the stored result.
			fillPanel(_analysis.getResults());
		}

		boolean computesIt = input.isComputeExpectedProbability();
		// Returns at once when there are no results, so confidence headers change only for
		// computed analyses.
		updateConfidenceLimits(input);

		// Applied after either branch, so the input's setting is what remains in effect even
		// though fillFreqTable also applied the result's flag.
		setComputesExpectedProbability(computesIt);
		if(data != null){
			// The data object fills the top header template of the sample-curve group;
			// setupColumnHeaders has already recreated _allCg by this point.
			_allCg.setHeaderValue(SSPI18n.getI18n("Bulletin17BResultsPanel.FreqCurveTopHeader").format(data));
		}

		// Show top header information for the column group of our computed curve
		FrequencyCurveAnalysisResult results = _analysis.getResults();
		// Header labels, distribution name and log-transform state come from the stored result's
		// data set; when any link in that chain is null they are left as they were.
		if (results != null) {
			DataSet dataset = results.getDataSet();
			if (dataset != null) {
				FrequencyCurve computedCurve = dataset.getSampleFrequencyCurve();
				updateTableHeader(computedCurve);

				DistributionType distType = dataset.getDistributionType();
				if (distType != null) {
					setDistribution(distType.displayString());
				}
				else {
					// A missing distribution type is only reported; the info panel keeps its
					// previous distribution text.
					System.err.println(this.getClass().getSimpleName() + " Error getting Distribution Type from Dataset");
				}

				logTransformChanged(dataset.useLogTransform());
			}
		}
	}

	/**
	 * Populates the result analysis gui with the input results object.
	 * @param results
	 */
	protected void fillPanel(FrequencyCurveAnalysisResult results) {
		_results = results;
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		// The shared ResultsDisplay is fetched and this tab registered as its listener only once,
		// on the first fill with results. Later precision changes then arrive through
		// resultsPrecisionChanged.
		if (_resultsDisplay == null) {
			_resultsDisplay = ResultsDisplay.getInstance();
			_resultsDisplay.addResultsDisplayListener(this);
		}
		// Asks for the precision of parameter id -1; -1 coming back means none is set, and 3 is
		// used instead.
		int precision = _resultsDisplay.getPrecisionForParam(-1);
		// if we don't have a precision yet, use 3
		if(precision == -1){
			precision = 3;
		}
		if (results != null) {
			DataSet dataSet = results.getDataSet();
			dataSet.getSkewParameters();
			SampleStatistics stats = results.getSampleStatistics();
			
			String paramName = stats.getParameterName();
			Parameter param = null;
			// The statistics' parameter name is parsed first as a parameter name, then as a units
			// string. If both fail, param stays null and the id defaults to flow.
			try{
				param = new Parameter(paramName);
			}
			catch(Exception e){
				// fall back to looking the parameter up by its units string
				System.out.println("fillPanel:" + e);
				param = Parameter.getParameterForUnitsString(paramName);
			}
			int paramId = Parameter.PARAMID_FLOW;
			int unitSys = proj.getUnitSystem();
			if(param != null){
				paramId = param.getParameterId();
			}

			DistributionType dt = _analysis.getFrequencyAnalysisInput().getDistributionType();
			_statsTablePanel.setDistributionType(dt);
			_statsTablePanel.fillStatsTableRowValues(stats, paramId, unitSys,precision);
			
			// Events table rows filled in column 1: 0 historic events, 1 high outliers, 2 low
			// outliers plus zero flows, 3 missing, 4 systematic, 5 historic period, 6 equivalent
			// record length. These match the labels in fillNumEventsTableRowHeaders.
			_numEventsTable.setValueAt(String.valueOf(stats.getNumberHistoricEvents()), 0, 1);

			// The editor's settings tab, when present, overrides the high-outlier test stored in
			// the analysis input.
			HighOutlierTest highOutlierTest = _editor == null ? _analysis.getFrequencyAnalysisInput().getHighOutlierTestType()
					: _editor.getAnalyticalTab().getSettingsTab().getHighOutlierTest();
			Color highOutlierBg = _statsTablePanel.getStatsTable().getBackground();
			// A high-outlier count is shown only for the 10 percent significance test. Otherwise
			// the cell is blanked and its row takes the panel background, so it looks inactive.
			if (HighOutlierTest.Significance10 == highOutlierTest) {
				_numEventsTable.setValueAt(String.valueOf(stats.getNumberHighOutliers()), 1, 1);
			}
			else {
				_numEventsTable.setValueAt("", 1, 1);
				highOutlierBg = this.getBackground();
			}
			_numEventsTable.setRowBackground(1, highOutlierBg);
			// Low outliers and zero flows are summed into one cell; for example, 2 low outliers
			// and 1 zero flow show as "3".
			_numEventsTable.setValueAt(String.valueOf(stats.getNumberLowOutliers() + stats.getNumberZero()), 2, 1);
			_numEventsTable.setValueAt(String.valueOf(stats.getNumberMissing()), 3, 1);
			_numEventsTable.setValueAt(String.valueOf(stats.getNumberSystematicEvents()), 4, 1);

			// Historic period and equivalent record length are shown for Pearson III;
			// rows that don't apply are cleared and greyed out.
			DistributionType distributionType = _editor == null ? dt : _editor.getAnalyticalTab().getSettingsTab().getDistributionType();
			Color historicBg = _statsTablePanel.getStatsTable().getBackground();
			Color eqvBg = _statsTablePanel.getStatsTable().getBackground();
			// For Pearson III, a historic period of zero or less shows blank, and the equivalent
			// record length is formatted to 3 places. Each cell is then blanked and greyed if its
			// value is not a valid number.
			if (DistributionType.PEARSON317C == distributionType) {
				int hp = stats.getHistoricPeriod();
				_numEventsTable.setValueAt(hp <= 0 ? "" : String.valueOf(hp), 5, 1);
				_numEventsTable.setValueAt(RMAIO.setPrecision2(stats.getMargoEquivRecordLength(), 3), 6, 1);
				if (!RMAConst.isValidValue(stats.getHistoricPeriod())) {
					_numEventsTable.setValueAt("", 5, 1);
					historicBg = this.getBackground();
				}
				if (!RMAConst.isValidValue(stats.getMargoEquivRecordLength())) {
					_numEventsTable.setValueAt("", 6, 1);
					eqvBg = this.getBackground();
				}
			}
			else {
				// For other distributions, the historic period shows only when it is valid and
				// positive, and the equivalent-record-length row is always blanked and greyed.
				if (RMAConst.isValidValue(stats.getHistoricPeriod()) && stats.getHistoricPeriod() > 0) {
					int hp = stats.getHistoricPeriod();
					_numEventsTable.setValueAt(hp <= 0 ? "" : String.valueOf(hp), 5, 1);
					historicBg = _numEventsTable.getBackground();
				}
				else {
					_numEventsTable.setValueAt("", 5, 1);
					historicBg = this.getBackground();
				}
				_numEventsTable.setValueAt("", 6, 1);
				eqvBg = this.getBackground();
			}
			_numEventsTable.setRowBackground(5, historicBg);
			_numEventsTable.setRowBackground(6, eqvBg);
		}
		// Runs even when results is null; fillFreqTable then just empties the curve table.
		fillFreqTable(results);

		int displayUnits = Browser.getBrowserFrame().getDisplayUnitSystem();
		_freqCurveTable.setDisplayUnitsSystem(displayUnits);
		// Runs last so the out-of-date label compares against the _results just stored.
		checkOutOfDate();
	}
	
	/**
	 * @override
	 */
	@Override
	protected void fillNumEventsTableRowHeaders() {
		
		// Labels go in column 0 of rows 0 through 6, one per row, in the order fillPanel(results)
		// writes the values.
		if(_numEventsTable.getRowCount() < 4) {
			_numEventsTable.appendRows(4);
		}
		int row = 0;
		String s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.Historic").getText();
		_numEventsTable.setValueAt( s, row++, 0);

		s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.HighOutliers").getText();
		_numEventsTable.setValueAt( s, row++, 0);
		
		s = SSPI18n.getI18n("GeneralFreqAnalyticalTabularResults.Events.LowOutliersMissingFlows").getText();
		_numEventsTable.setValueAt( s, row++, 0);

		s = SSPI18n.getI18n("GeneralFreqAnalyticalTabularResults.Events.Missing").getText();
		_numEventsTable.setValueAt( s, row++, 0);

		s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.Systematic").getText();
		_numEventsTable.setValueAt( s, row++, 0);
		
		s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.HistoricPeriod").getText();
		_numEventsTable.setValueAt( s, row++, 0);
		
		s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.EquivRecLength").getText();
		_numEventsTable.setValueAt( s, row++, 0);
	}
	
	/**
	 * @override
	 */
	@Override
	protected String getHelpIDString() {
		return SSPI18n.getI18n("GfAnalyticalTab.HelpID").getText();
	}
	
	/**
	 * Reads the sample curve from the data set's DSS file. buildDataCurvePdc instead uses the file
	 * named on the curve itself. Returns null when the data set has no sample curve.
	 */
	private DSSPairedDataContainer getDSSPairedDataContainerFromDataSet(DataSet dataset){
		String dssFile = dataset.getDssFileName();
		FrequencyCurve computedCurve = dataset.getSampleFrequencyCurve();
		DSSPairedDataContainer pdc = null;
		if (computedCurve != null) {
			String dssPath = computedCurve.getPathname();
			DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);		
			pdc = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
		}
		return pdc;		
	}
	/**
	 * Takes ydata as a list of columns, each a double array indexed by row, so col picks the curve
	 * series and row the exceedance point. Units and precision come from the curve's own DSS C
	 * part.
	 */
	private ParamDouble getParamDouble(DSSPairedDataContainer pdc, int row, int col){
		Vector ydata = pdc.ydata;
		int unitSystem = Browser.getBrowserFrame().getCurrentProject().getUnitSystem();
		doubleArrayContainer yDataRow = (doubleArrayContainer)ydata.get(col);
		double data = yDataRow.array[row];
		return buildParamDouble(data, getParameterId(pdc), unitSystem, getPrecision(pdc));
	}

	private ParamDouble getVariance(double[] variance, int row, int paramId, int desiredSigFigs){
		int unitSystem = Browser.getBrowserFrame().getCurrentProject().getUnitSystem();
		double data = variance[row];
		// Turns a significant-figure count into a decimal precision for this particular value, so
		// small variances keep their digits.
		int varianceSigFigEquivalent = SSPUtils.determineSigFigsPrecision(desiredSigFigs, data);
		return buildParamDouble(data, paramId, unitSystem, varianceSigFigEquivalent);
	}	
	private ParamDouble buildParamDouble(double data, int parameterId,int unitSystem, int precision){
		return new ParamDouble(data, parameterId, unitSystem, precision);
	}
	
	/**
	 * Returns null when the data set has no sample curve; fillFreqTable then leaves the table
	 * empty.
	 */
	private DSSPairedDataContainer buildDataCurvePdc(DataSet dataset){
		FrequencyCurve computedCurve = dataset.getSampleFrequencyCurve();
		DSSPairedDataContainer pdc = null;
		if (computedCurve != null) {
			String dssPath = computedCurve.getPathname();
			DSSIdentifier dssId = new DSSIdentifier(computedCurve.getDssFileName(), dssPath);		
			pdc = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
		}
		return pdc;
	}
	
	/**
	 * Returns null when no user-statistics curve exists, and each row then holds only the six
	 * sample columns.
	 */
	private DSSPairedDataContainer buildUserStatsPdc(DataSet dataset){
		DSSPairedDataContainer fcUserStats = null;
		FrequencyCurve userCurve = dataset.getUserStatsFrequencyCurve();
		
		if(userCurve != null) {
			DSSIdentifier dssId = null;
			dssId = new DSSIdentifier(userCurve.getDssFileName(), userCurve.getPathname());
			fcUserStats = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);			
		}
		return fcUserStats;
	}
	
	/**
	 * Defaults to 3 when the C part does not parse. Otherwise it reads _resultsDisplay, which
	 * fillPanel(results) sets up before fillFreqTable can reach this point.
	 */
	private int getPrecision(DSSPairedDataContainer pdc){
		Parameter yParamterFromPdc = getYParameterFromPdc(pdc);
		int flowPrecision = 3;
		if(yParamterFromPdc != null){
			flowPrecision =  _resultsDisplay.getPrecisionForParam(yParamterFromPdc.getParameterId());
		}		
		return flowPrecision;
	}
	
	
	/**
	 * Falls back to the flow parameter id when the C part does not parse.
	 */
	private int getParameterId(DSSPairedDataContainer pdc){
		Parameter yParamterFromPdc = getYParameterFromPdc(pdc);
		int paramId = Parameter.PARAMID_FLOW;
		if(yParamterFromPdc!=null){
			paramId = yParamterFromPdc.getParameterId();
		}			
		return paramId;
	}
	
	/**
	 * Uses the DSS pathname's C part. Text up to and including the first dash is dropped, and the
	 * rest is lowercased before parsing, so "X-Y" becomes "y" and a C part with no dash is used
	 * whole. Returns null on a parse failure, and the callers then use their defaults.
	 */
	private Parameter getYParameterFromPdc(DSSPairedDataContainer pdc){
		DSSPathname pathname = new DSSPathname(pdc.getDSSPath());	
		String param = pathname.cPart();
		int idx = param.indexOf("-");// CFS-Peak	
		if (idx > -1) {
			param = param.substring(idx + 1);
		}
		param = param.toLowerCase();
		Parameter yparam = null;					
		try {
			yparam = new Parameter(param);
		} catch (Exception e) {
			System.out.println("fillFreqTable:Exception creating y parameter for " + param
					+ " path=" + pathname.getPathname() + " Error:" + e);
		}
		return yparam;
	}
	
	/**
	 * Appends the formatted percent chance exceedance value to the row.
	 * @param pdc
	 * @param rowIndex
	 * @param row
	 * @return the row
	 */
	private Vector appendRowWithPercentChanceExceedance(DSSPairedDataContainer pdc, int rowIndex, Vector row){
		doubleArrayContainer xdata = pdc.xdata;
		// The exceedance is formatted with a precision chosen for its own value. When more than
		// one decimal place is used, zero padding is stripped with RMAIO.trim.
		int precision = SSPUtils.findPrecision(xdata.array[rowIndex]);
		String percentChanceExceedance = RMAIO.setPrecision2(xdata.array[rowIndex], precision);
		if (precision > 1) {
			percentChanceExceedance = RMAIO.trim(percentChanceExceedance, '0', true);
		}
		row.add(percentChanceExceedance);
		return row;
	}

	/**
	 * Appends a row in the table with data.
	 * @param pdc
	 * @param variance
	 * @param rowIndex
	 * @param forceOmitExceedance - not used
	 * @param row
	 * @return the row
	 */
	private Vector appendRowWithData(DSSPairedDataContainer pdc, double[] variance, int rowIndex, boolean forceOmitExceedance, Vector row){
		doubleArrayContainer xdata = pdc.xdata;
		Vector ydata = pdc.ydata;
		// Writes five cells: the computed curve, the expected probability or a blank, the variance
		// or a blank, and the two confidence limits. The table's column count stays fixed whatever
		// is computed.
		boolean computesExpected = _analysis.getFrequencyAnalysisInput().isComputeExpectedProbability();

		// Series 0 of ydata is the computed curve and series 1 the expected-probability curve,
		// read only when that option is on in the analysis input.
		ParamDouble pd = getParamDouble(pdc, rowIndex, 0);
		row.add(pd);
		if (computesExpected) {
			pd = getParamDouble(pdc, rowIndex, 1);
			row.add(pd);
		} else {
			row.add("");
		}

		// Variance of the log values, when available
		if (variance != null) {
			// Variance is shown to 5 significant figures, using the curve's parameter id for its
			// units.
			int varianceSigFigs = 5;
			ParamDouble varianceLogPd = getVariance(variance, rowIndex, getParameterId(pdc), varianceSigFigs);
			row.add(varianceLogPd);
		} else {
			row.add("");
		}

		// Lower Confidence Limit
		ParamDouble lowConfLimit = getParamDouble(pdc, rowIndex, ydata.size() - 2);
		row.add(lowConfLimit);

		ParamDouble highConfLimit = getParamDouble(pdc, rowIndex, ydata.size() - 1);
		row.add(highConfLimit);
		
		return row;
	}
	/**
	 * Fills the frequency curve table from the computed and user stats curves.
	 * @param results
	 */
	protected void fillFreqTable(FrequencyCurveAnalysisResult results) {
		// The table is cleared first, so a null result or an exception part way through never
		// leaves stale rows from an earlier fill.
		_freqCurveTable.deleteCells();

		if(results == null){
			return;
		}
		DataSet dataset = results.getDataSet();

		try {
			// Applies the result's expected-probability flag before rows are built, so columns are
			// shown or hidden before data lands in them.
			setComputesExpectedProbability(results.isComputeExpectedProb());
			DSSPairedDataContainer computedPdc = buildDataCurvePdc(dataset);
			DSSPairedDataContainer userStatsPdc = buildUserStatsPdc(dataset);		

			FrequencyCurve computedCurve = dataset.getSampleFrequencyCurve();
			FrequencyCurve userStatsCurve = dataset.getUserStatsFrequencyCurve();

			if (computedPdc != null) {
				// EMA variance arrays are per-row companions of each curve; a null array makes
				// appendRowWithData write blanks in the variance column.
				double[] variance = computedCurve.getEmaVariance();
				double[] userVariance = null;
				if (userStatsCurve != null) {
					userVariance = userStatsCurve.getEmaVariance();
				}
				int rowIndex = 0;
				// The row count comes from the sample curve's x values. The user curve is read at
				// the same row indices, so a shorter user curve throws, and the catch below ends
				// the fill with the rows added so far.
				for (; rowIndex < computedPdc.xdata.length; ++rowIndex) {
					// Each row starts with the exceedance text, then the sample-curve cells, then
					// the user-curve cells when that curve exists.
					Vector row = new Vector(computedPdc.ydata.size() + 1);

					row = appendRowWithPercentChanceExceedance(computedPdc, rowIndex, row);
					row = appendRowWithData(computedPdc, variance, rowIndex, false, row);

					if (userStatsPdc != null) {
						row = appendRowWithData(userStatsPdc, userVariance, rowIndex, true, row);
					}
					_freqCurveTable.appendRow(row);
				}
			}
		} catch (Exception e) {
			// Exceptions from DSS reads or array indexing are only printed, so the table may be
			// left partly filled.
			System.out.println("fillFreqTable:Exception " + e);
		}
	}


	/**
	 * Updates the header info of the computed frequency curve column group 
	 * with the computed data type and units.
	 * @param computedCurve the computed FrequencyCurve object
	 */
	private void updateTableHeader(FrequencyCurve computedCurve) {
		String paramName = null;
		String paramUnits = null;
		
		// A null curve or null labels fall back to the editor's data type and units when an editor
		// exists. Otherwise the null values go into the header templates.
		if (computedCurve != null) {
			paramName = computedCurve.getParameterLabel();
			paramUnits = computedCurve.getUnitsLabel();
		}
		
		// Fall back to the editor's data type and units
		if(paramName == null && _editor != null){
			paramName = _editor.getDataType();
		}
		if(paramUnits == null && _editor != null){
			paramUnits = _editor.getDataUnits();
		}
		
		
		Object [] args = {paramName, paramUnits};
		
		// Both top groups get the same name and units, and the user confidence-limit subgroup is
		// relabelled here as well.
		updateTableHeader(args, _allCg);
		updateTableHeader(args, _userAllCg);
		_curveBasedOnUserStatsColGroup.setHeaderValue(
				SSPI18n.getI18n("GfAnalyticalTab.FreqTable.ConfidenceLimitsCol").format(args));
	}
	
	
	@SuppressWarnings("rawtypes")
	private void updateTableHeader(Object[] args, ColumnGroup topMost) {
		
		// The first table column of the group gets the computed-curve header. When the group holds
		// exactly three table columns, the second gets the expected-probability header.
		Vector columns = topMost.getTableColumns();
		TableColumn tc = (TableColumn)columns.get(0);
		String header = SSPI18n.getI18n("GfAnalyticalTab.FreqTable.ComputedCurveCol").format(args);
		tc.setHeaderValue(header);
		if (columns.size() == 3) {
			header = SSPI18n.getI18n("GfAnalyticalTab.FreqTable.ExpectedProbCol").format(args);
			tc = (TableColumn)columns.get(1);
			tc.setHeaderValue(header);
		}
		
		// Use first ColumnGroup in the list
		List columnGroups = _allCg.getColumnGroups();
		if (columnGroups.size() > 0) {
			ColumnGroup confLimitGroup = (ColumnGroup)columnGroups.get(0);
			header = SSPI18n.getI18n("GfAnalyticalTab.FreqTable.ConfidenceLimitsCol").format(args);
			confLimitGroup.setHeaderValue(header);
			System.out.println("updateTableHeader:");
		}
	}

	/**
	 * Updates the confidence limit headers from the analysis input.
	 * @param input
	 */
	protected void updateConfidenceLimits(FrequencyAnalysisInput input) {
		// Does nothing before the analysis has results. The default confidence level maps to type
		// 0 and a user-set level to type 1, and the lower level is passed before the upper.
		if(!_analysis.hasResults()) { return; }

		double upper = input.getUpperConfidenceLevel();
		double lower = input.getLowerConfidenceLevel();
		int confType = input.isUseDefaultConfidenceLevel() ? 0 : 1;
		updateConfidenceLimits(confType, lower, upper);
	}
	
	/**
	 * Updates the confidence limit headers from the curve.
	 * @param curve
	 */
	protected void updateConfidenceLimits(FrequencyCurve curve) {
		// A curve always counts as type 1, so its own levels become the headers whenever both are
		// valid numbers.
		double upper = curve.getUpperConfidenceLevel();
		double lower = curve.getLowerConfidenceLevel();
		int confType = 1;
		updateConfidenceLimits(confType, lower, upper);
	}


	@Override
	void updateConfidenceLimits(int confType, double upper, double lower) {
		// The superclass handles the sample-curve group; this override only relabels the
		// user-statistics confidence-limit columns.
		super.updateConfidenceLimits(confType, upper, lower);
		_freqCurveTable.getColumnModel();
		
		Vector columns = _curveBasedOnUserStatsColGroup.getTableColumns();
		//If our confidence type is 1 and we have valid values set the header values for the two columns
		if (confType == 1 && RMAConst.isValidValue(upper) && RMAConst.isValidValue(lower)) {
			TableColumn tc = (TableColumn)columns.get(1);
			tc.setHeaderValue(Double.valueOf(upper));
			tc = (TableColumn)columns.get(0);
			tc.setHeaderValue(Double.valueOf(lower));
		}
		else {
			TableColumn tc = (TableColumn)columns.get(1);
			tc.setHeaderValue(SSPI18n.getI18n("Bulletin17BResultsPanel.05PercentCol").getText());
			tc = (TableColumn)columns.get(0);
			tc.setHeaderValue(SSPI18n.getI18n("Bulletin17BResultsPanel.95PercentCol").getText());
		}
		// Only the header is repainted, because only header values changed.
		_freqCurveTable.getTableHeader().repaint();
		
	}
	
	/**
	 * 
	 * @param logTransformOn
	 */
	public void logTransformChanged(boolean logTransformOn) {
		// Forwards to the info panel; fillPanel(NamedType) calls this with the result data set's
		// log-transform flag.
		_infoPanel.setLogTransform(logTransformOn);
	}

	/**
	 * 
	 * @param distType
	 */
	public void setDistribution(String distType) {
		_infoPanel.setDistribution(distType);
	}

	protected boolean hasHistoricEvents() {
		// Always true, so historic-event handling is always on for this tab.
		return true;
	}

	@Override
	public boolean savePanel(NamedType dobj) {
		// Saving writes nothing back; it only refreshes the out-of-date label and reports success.
		checkOutOfDate();
		return true;
	}

	/**
	 * Enables the outofdate label if this analysis has changed since the
	 * results were last computed.
	 */
	@Override
	protected void checkOutOfDate() {
		// The label shows only when the analysis was modified after the result's compute time. For
		// example, a modified time of 2000 against a compute time of 1500 shows it, and equal
		// times hide it. With no analysis or no results it is hidden.
		if (_analysis != null && _results != null) {
			long modTime = _analysis.getLastModifiedTime();
			long compTime = _results.getDataSet().getComputeTime();
			_outofDateLabel.setVisible(modTime > compTime);
		}
		else {
			_outofDateLabel.setVisible(false);
		}
	}
	
	/**
	 * @return the frequency curve, statistics and events tables
	 */
	public List<RmaJTable> getTables(){
		// The order is fixed: the curve table first, then the statistics table, then the events
		// table. printTablesAction relies on indices 0 and 2.
		List<RmaJTable> tables = new ArrayList<RmaJTable>();
		tables.add(_freqCurveTable);
		tables.add(_statsTablePanel.getStatsTable());
		tables.add(_numEventsTable);
		return tables;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Printing is enabled only while the editor's analytical tab is selected and this panel is
		// the selected tab inside it. This needs a non-null editor.
		_editor.setPrintButtonEnabled(_editor.getSelectedTab() == _editor.getAnalyticalTab() &&
			_editor.getAnalyticalTab().getSelectedTab() == this);
	}

	@Override
	public void resultsPrecisionChanged(ResultsPrecision obj) {
		// The refill is wrapped so that filling the tables does not mark anything modified. The
		// finally block restores normal handling even if the fill throws.
		setIgnoreModifiedEvents(true);
		try{
			fillPanel(_analysis);
		}
		finally{
			setIgnoreModifiedEvents(false);
		}
	}

}
