/*
 * A Swing results tab for distribution fitting that shows summary statistics for the original and
 * filtered data, the accepted distribution's parameters, goodness of fit, a frequency-curve or
 * flood-season table, and plots. The constructor takes the selected and filtered data from the
 * editor, builds the layout and registers for precision changes. fillPanel reads the accepted
 * distribution from the analysis input and calls updateResultsTab, which clears and refills every
 * table, then queues a plot rebuild on the event thread. Other classes push distributions and
 * confidence-limit providers through the setters, and the tables and plots read them later.
 * savePanel writes the accepted parameters and plot type back into the analysis input.
 */
package hec2.ssp.ui;

import com.google.common.flogger.FluentLogger;
import com.rma.client.Browser;

import hec.chart.DistributionPlotTypes;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.DistributionFittingMethod;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.stats.ConfidenceLimitProvider;
import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataStatisticsCalculator;
import hec2.ssp.model.DataStatisticsSummary;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.DistributionFittingInput;
import hec2.ssp.model.DistributionFittingResultsSummary;
import hec2.ssp.model.ProbabilityBarBuilder;
import hec2.ssp.model.XAxisPlotType;
import hec2.ssp.model.dft.DFTDistributionTypes;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.stats.ContDist;
import rma.stats.GoodnessOfFittingTestsStatistic;
import rma.swing.RmaInsets;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.buttongroup.ButtonGroupUtils;
import rma.util.RMAIO;

/**
 * Results Tab
 */
public class DistributionFittingResultsTab extends AbstractHelpPanel implements ResultsDisplayListener {
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
	private static final long serialVersionUID = 5648677727685147264L;
	/**
	 * Divisor used by the MeanLog and MeanLn flood-season conversions to rescale a minute-based
	 * mean into days.
	 */
	private static final int MINUTES_IN_A_DAY = 1440;
	private static final String CARD_WITH_SEASONALITY_RESULTS = "Card with Seasonality Results";
	/**
	 * Card keys for the CardLayout in the table card panel; the active key is also reported in the
	 * results summary.
	 */
	public static final String CARD_WITH_FREQUENCY_CURVE = "Card with Frequency Curve";
	/**
	 * Foreground for editor tab index 2 while a distribution is selected; otherwise that tab title
	 * is set back to black.
	 */
	private static final Color ACCEPTED_DISTRIBUTION_COLOR = Color.green.darker().darker();
	private String _tabName;
	/**
	 * Holds only the filtered container. It stays null when the constructor sees no filtered data,
	 * until configureSelectedDistribution recreates it.
	 */
	private List<DataContainer> _containers;
	private DistributionFittingMethod _fittingMethod;
	private DataContainer _filteredData;
	private DataContainer _rawData;
	/**
	 * Trimmed "name=value" tokens from the processed distribution summary, set by
	 * configureSelectedDistribution and stored by savePanel.
	 */
	private String[] _acceptedDistParametersAndValues;
	private DFTDistributionTypes _selectedDistributionType;
	/**
	 * Once this is non-null, fillPanel stops adopting the accepted type and method from the input.
	 * rebuildPlots treats a null value with a set type as a signal to reload the tables through
	 * getResultsTabRequirements.
	 */
	private ContDist _selectedDistributionContDist;
	/**
	 * Limit provider whose curves feed the table's confidence and expected-probability columns,
	 * but only after wasConvergenceReached is true; curve row 0 is read as the upper limit and row
	 * 1 as the lower.
	 */
	private ConfidenceLimitProvider _selectedDistributionTypeExceedanceLimits;
	/**
	 * Flood-season limits used in place of the ordinary ones when the parameter type is flood
	 * season.
	 */
	private ConfidenceLimitProvider _monthlyConfidenceLimits;
	private DistributionFittingAnalysis _analysis;
	private DistributionFittingEditor _dfe;

	private DistributionFittingToolPlotsPanel _dftPlotPanel;
	private DFTStatisticsTablePanel _statisticsTablePanelDFT;
	private DFTDistributionParameterTablePanel _distributionParametersTablePanelDFT;
	private DFTGoodnessOfFitTablePanel _goodnessOfFitTablePanelDFT;
	private JLabel _selectedDistributionLabel;
	private JPanel _tableCardPanel;
	private String _activeTableCardPanelId;
	private DFTFrequencyCurvesTablePanel _frequencyCurvesTablePanelDFT;
	private DFTSeasonalityResultsTablePanel _seasonalityResultsTablePanel;
	private RmaJPanel _centerPanel;
	private RmaJPanel _upperCenterPanel;
	private ContDist _confidenceDistribution;
	private ContDist _expectedProbabilityDist;
	private ConfidenceLimitProvider _selectedDistributionTypeLimits;
	private ContDist _combinedContainerSelectedDistType;
	private ConfidenceLimitProvider _combinedContainerLimits;

	/**
	 * Order matters here: setOriginalData runs before buildControls, so its initHistogram call
	 * finds no plot panel yet and returns early. The listener is registered last, so a precision
	 * event cannot reach updateResultsTab before the panels exist.
	 */
	public DistributionFittingResultsTab(DistributionFittingEditor distributionFittingEditor, DistributionFittingAnalysis analysis) {
		super(new GridBagLayout());
		_analysis = analysis;
		_dfe = distributionFittingEditor;
		Data data = distributionFittingEditor.getSelectedData();
		_filteredData = _dfe.getFilteredData();

		if (data != null) {
			DataContainer dc = data.getDataContainer();
			setOriginalData(dc);
			setProcessedData(_filteredData);
		}

		if (_filteredData != null) {
			_containers = new ArrayList<DataContainer>();
			_containers.add(_filteredData);
		}
		buildControls();
		ResultsDisplay.getInstance().addResultsDisplayListener(this);
	}

	/**
	 * The outer grid has three columns: the statistics table in column 0, the center panel in
	 * column 1 and the plot panel in column 2. The center panel stacks the upper panel (label,
	 * parameters, goodness of fit) over the table card panel. buildTable must run after
	 * _centerPanel is created because it adds into it.
	 */
	private void buildControls() {
		_tabName = SSPI18n.getI18n("DistFitting.ResultsTab.Title").getText();
		GridBagConstraints gbc;
		_centerPanel = new RmaJPanel(new GridBagLayout());

		_statisticsTablePanelDFT = new DFTStatisticsTablePanel(new GridBagLayout());
		_statisticsTablePanelDFT.setMinimumSize(_statisticsTablePanelDFT.getPreferredSize());

		// Statistics Table
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;

		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0050;
		add(_statisticsTablePanelDFT, gbc);

		// Center Panel
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(_centerPanel, gbc);

		_upperCenterPanel = new RmaJPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 0;
		gbc.weighty = 0.2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		_centerPanel.add(_upperCenterPanel, gbc);

		// label
		_selectedDistributionLabel = new RmaJLabel();
		// Placeholder text; updateResultsTab replaces it with the padded string from
		// getSelectedDistributionType.
		_selectedDistributionLabel.setText("Selected Distribution: None");

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5000;
		_upperCenterPanel.add(_selectedDistributionLabel, gbc);
		// distribution parameters panel
		_distributionParametersTablePanelDFT = new DFTDistributionParameterTablePanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.35;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5500;
		_upperCenterPanel.add(_distributionParametersTablePanelDFT, gbc);

		// The goodness-of-fit panel gets a reference to this tab, as does the frequency-curve
		// panel built in buildTable.
		_goodnessOfFitTablePanelDFT = new DFTGoodnessOfFitTablePanel(new GridBagLayout(), this);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 0.35;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5500;
		_upperCenterPanel.add(_goodnessOfFitTablePanelDFT, gbc);

		buildTable();

		_dftPlotPanel = new DistributionFittingToolPlotsPanel(new GridBagLayout(), _dfe, "results", false);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;

		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5000;
		add(_dftPlotPanel, gbc);
	}

	/**
	 * Two cards share one slot at row 2 of the center panel. The frequency-curve card is shown
	 * first, and configureSelectedDistribution switches to the seasonality card for flood-season
	 * time series.
	 */
	private void buildTable() {
		GridBagConstraints gbc;

		_tableCardPanel = new JPanel(new CardLayout());

		_frequencyCurvesTablePanelDFT = new DFTFrequencyCurvesTablePanel(new GridBagLayout(), this);
		_tableCardPanel.add(_frequencyCurvesTablePanelDFT, CARD_WITH_FREQUENCY_CURVE);

		_seasonalityResultsTablePanel = new DFTSeasonalityResultsTablePanel();
		_tableCardPanel.add(_seasonalityResultsTablePanel, CARD_WITH_SEASONALITY_RESULTS);

		//-- Frequency Curves
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		_centerPanel.add(_tableCardPanel, gbc);
		setActiveTableCardPanelId(CARD_WITH_FREQUENCY_CURVE);
	}

	/**
	 * Keeps _activeTableCardPanelId in step with the card actually shown, since
	 * buildFrequencyResultsSummary reports that field.
	 */
	private void setActiveTableCardPanelId(String tableCardPanel) {
		_activeTableCardPanelId = tableCardPanel;
		((CardLayout) _tableCardPanel.getLayout()).show(_tableCardPanel, tableCardPanel);
	}

	@Override
	public void fillPanel(NamedType dobj) {
		// Objects that are not a DistributionFittingAnalysis are ignored and leave the current
		// state untouched.
		if (!(dobj instanceof DistributionFittingAnalysis))
			return;
		_analysis = (DistributionFittingAnalysis) dobj;
		DistributionFittingInput input = _analysis.getDistributionFittingInput();

		String acceptedDistributionName = input.getAcceptedDistributionType() != null ? input.getAcceptedDistributionType().name() : null;
		final String acceptedDistribution = acceptedDistributionName;
		final String acceptedFittingMethod = input.getAcceptedFittingMethod().name();

		// Adopts the input's accepted choice only when the distribution name is non-empty and not
		// the literal text "null", the method name is non-empty, and no ContDist has been pushed
		// yet. The name is upper-cased before valueOf.
		if ((acceptedDistribution == null || acceptedDistribution.isEmpty() || "null".equalsIgnoreCase(acceptedDistribution)) == false
				&& (acceptedFittingMethod == null || acceptedFittingMethod.isEmpty()) == false && _selectedDistributionContDist == null) {
			_selectedDistributionType = DFTDistributionTypes.valueOf(acceptedDistribution.toUpperCase());
			_fittingMethod = DistributionFittingMethod.valueOf(acceptedFittingMethod);
		}
		// Also runs with a type and method kept from earlier state, even when the input supplied
		// nothing new.
		if (_selectedDistributionType != null && _fittingMethod != null)
			updateResultsTab(_selectedDistributionType, _fittingMethod);
	}

	/**
	 * Stores the accepted results and the selected plot type in the analysis input.
	 * 
	 * @return
	 */
	@Override
	public boolean savePanel(NamedType dobj) {
		// Falls back to the analysis held by this tab when the argument is of another type. It
		// reports success even when there is no analysis to write to.
		DistributionFittingAnalysis gfa;
		if (dobj instanceof DistributionFittingAnalysis)
			gfa = (DistributionFittingAnalysis) dobj;
		else
			gfa = _analysis;
		if (gfa == null)
			return true;
		DistributionFittingInput input = gfa.getDistributionFittingInput();
		input.setAnalysisName(gfa.getName());
		input.setDescription(gfa.getDescription());
		input.setAcceptedGoodnessOfFitTestValue(_dfe.getAnalysisTab().getGoodnessOfFitValue());
		input.setAcceptedDistributionParameters(_acceptedDistParametersAndValues);
		// Any button text containing "ting" is mapped to "PLOTTING". Every other text is passed to
		// valueOf as is, so it must equal a DistributionPlotTypes constant name, or valueOf throws
		// IllegalArgumentException.
		String buttonText = ButtonGroupUtils.getSelectedButtonText(_dftPlotPanel.getButtonGroup());
		if (buttonText.contains("ting")) buttonText = "PLOTTING";
		input.setResultsTabPlotType(DistributionPlotTypes.valueOf(buttonText));
		return true;
	}

	@Override
	protected String getHelpIDString() {
		return null;
	}

	@Override
	public String getTabname() {
		return _tabName;
	}

	/**
	 * Re-reads the filtered data from the editor before refreshing. updateResultsTab itself queues
	 * a plot rebuild, and the call after it queues another.
	 */
	public void updateResultsInfo() {
		_filteredData = _dfe.getFilteredData();
		setProcessedData(_filteredData);
		updateResultsTab(_selectedDistributionType, _fittingMethod);
		rebuildPlots();
	}

	/**
	 * Builds numBins+1 bin edges: the bin minimums, then the maximum of the last bin. For example,
	 * mins [0,10,20] with a last max of 30 gives [0,10,20,30]. If the minimums array is null or
	 * has the wrong length, numBins becomes -1 and no user bins are applied. The x range from the
	 * histogram options dialog is applied in either case.
	 */
	private void initHistogram() {
		getHistogramChart();
		int numBins = -1;
		double binSize = -1;
		double bins[] = null;
		if (_dftPlotPanel == null) return;
		numBins = _dftPlotPanel.getNumBins();
		binSize = _dftPlotPanel.getBinSize();
		bins = new double[numBins + 1];
		double[] mins = _dftPlotPanel.getBinMinimums();
		if (mins != null && mins.length == bins.length - 1) {
			System.arraycopy(mins, 0, bins, 0, bins.length - 1);
			bins[bins.length - 1] = _dftPlotPanel.getBinMaximums()[mins.length - 1];
		} else {
			numBins = -1;
		}

		if (numBins != -1 && binSize != -1) {
			_dftPlotPanel.setNumBins(numBins);
			_dftPlotPanel.setUserBins(bins);
			_dftPlotPanel.recomputeHistogram();
		}
		if (_dfe.getHistogramOptionsdialog() != null) {
			_dftPlotPanel.setXmax(_dfe.getHistogramOptionsdialog().getHistMax());
		}
		if (_dfe.getHistogramOptionsdialog() != null) {
			_dftPlotPanel.setXmin(_dfe.getHistogramOptionsdialog().getHistMin());
		}
	}

	/**
	 * col selects the statistics column: callers pass 1 for the original data and 2 for the
	 * filtered data. Each call also refreshes the confidence and expected-probability columns of
	 * the frequency table, filling them only when the limits converged and clearing them
	 * otherwise.
	 */
	protected void fillTableWithData(double[] data, int col) {
		if (data == null || data.length < 1 || _dfe == null) {
			return;
		}
		DataStatisticsSummary statistics = DataStatisticsCalculator.calculateStatistics(data);
		_statisticsTablePanelDFT.fillStatsTables(statistics, col);
		if (_selectedDistributionTypeExceedanceLimits != null && _selectedDistributionTypeExceedanceLimits.wasConvergenceReached()) {
			fillFrequencyTableWithConfidenceLimit();
			fillFrequencyTableWithExpectedProbability();
		} else {
			_frequencyCurvesTablePanelDFT.clearConfidenceLimits();
			_frequencyCurvesTablePanelDFT.clearExpectedProbability();
		}
	}

	/**
	 * Only time-series data gets a seasonality table; for other containers the panel keeps its
	 * earlier contents.
	 */
	private void fillSeasonalityTableWithData() {
		DataContainer filteredData = _dfe.getFilteredData();
		if (filteredData instanceof TimeSeriesContainer) {
			List<SeasonalValue> seasonalValues = getSeasonalValues();
			int precisionParameter = _dfe.getPrecisionForSelectedParameterType();
			_seasonalityResultsTablePanel.setSeasonalValues(seasonalValues, precisionParameter);
		}
	}

	/**
	 * Pairs each seasonality frequency with the bin date at the same index and skips entries equal
	 * to negative infinity. This relies on the date list being at least as long as the frequency
	 * array.
	 */
	private List<SeasonalValue> getSeasonalValues() {
		List<SeasonalValue> seasonalValues = new ArrayList<SeasonalValue>();
		double[] seasonalityFrequencies = getSeasonalityFrequencies();
		List<Object> binDates = getBinDates();
		for (int i = 0; i < seasonalityFrequencies.length; i++) {
			if (seasonalityFrequencies[i] != Double.NEGATIVE_INFINITY) {
				SeasonalValue seasonalValue = new SeasonalValue(seasonalityFrequencies[i], binDates.get(i));
				seasonalValues.add(seasonalValue);
			}
		}
		return seasonalValues;
	}

	private List<Object> getBinDates() {
		return _dfe.getBinDateListForTableDisplay();
	}

	private double[] getBinHeights() {
		return _dfe.getFloodSeasonSizeArray(DistributionPlotTypes.CDF);
	}

	/**
	 * Without converged limits this returns a zero-filled array sized to the compute ordinates, so
	 * the summary's columns keep equal lengths. getLowerLimits and getExpectedProbability follow
	 * the same rule.
	 */
	private double[] getUpperLimits() {
		double[] upperLimit;
		if (_selectedDistributionTypeExceedanceLimits != null && _selectedDistributionTypeExceedanceLimits.wasConvergenceReached()) {
			double[][] limits = _selectedDistributionTypeExceedanceLimits.getConfidenceLimitCurves();
			upperLimit = limits[0];
		} else {
			int numberOfOrdinates = _dfe.getAnalysisTab().getFrequencyOrdinatesSpecifiedByUserForCompute(false).length;
			upperLimit = new double[numberOfOrdinates];
		}
		return upperLimit;
	}

	/**
	 * The percent-chance values come from the cumulative (CDF) form of the flood-season bin
	 * heights, the same heights that getBinHeights reports.
	 */
	private double[] getSeasonalityFrequencies() {
		return ProbabilityBarBuilder.build(getBinHeights(), DistributionPlotTypes.CDF);
	}

	private double[] getLowerLimits() {
		double[] lowerLimit;
		if (_selectedDistributionTypeExceedanceLimits != null && _selectedDistributionTypeExceedanceLimits.wasConvergenceReached()) {
			double[][] limits = _selectedDistributionTypeExceedanceLimits.getConfidenceLimitCurves();
			lowerLimit = limits[1];
		} else {
			int numberOfOrdinates = _dfe.getAnalysisTab().getFrequencyOrdinatesSpecifiedByUserForCompute(false).length;
			lowerLimit = new double[numberOfOrdinates];
		}
		return lowerLimit;
	}

	/**
	 * Expected probabilities are evaluated at the user's compute ordinates, not at the display
	 * ordinates.
	 */
	private double[] getExpectedProbability() {
		double[] frequencyOrdinates = _dfe.getAnalysisTab().getFrequencyOrdinatesSpecifiedByUserForCompute(false);
		double[] expectedProbability;
		if (_selectedDistributionTypeExceedanceLimits != null && _selectedDistributionTypeExceedanceLimits.wasConvergenceReached()) {
			expectedProbability = _selectedDistributionTypeExceedanceLimits.getExpectedProbability(frequencyOrdinates);
		} else {
			expectedProbability = new double[frequencyOrdinates.length];
		}
		return expectedProbability;
	}

	private void fillFrequencyTableWithConfidenceLimit() {
		int precision = _dfe.getPrecisionForSelectedParameterType();
		_frequencyCurvesTablePanelDFT.setUpperConfidence(getUpperLimits(), precision);
		_frequencyCurvesTablePanelDFT.setLowerConfidence(getLowerLimits(), precision);
	}

	private void fillFrequencyTableWithExpectedProbability() {
		int precisionParamater = _dfe.getPrecisionForSelectedParameterType();
		_frequencyCurvesTablePanelDFT.setExpectedProbability(getExpectedProbability(), precisionParamater);
	}

	/**
	 * originalData picks the raw flood-season bins and the raw sample size; otherwise the filtered
	 * ones are used. Both branches cast to TimeSeriesContainer, so this suits time series only.
	 * floodSeasonSizeArray is always the filtered PDF array, whichever branch ran. Nothing is
	 * filled when no bins exist.
	 */
	protected void fillStatisticsTableWithMonthlyData(double[] data, int times[], int col, boolean originalData) {
		double[] bins;
		if (data == null || data.length < 1 || _dfe == null) {
			return;
		}
		int sampleSize;
		if (originalData) {
			bins = _dfe.getOriginalFloodSeasonSizeArray(DistributionPlotTypes.PDF, _rawData);
			sampleSize = ((TimeSeriesContainer) _rawData).values.length;
		} else {
			bins = _dfe.getFloodSeasonSizeArray(DistributionPlotTypes.PDF);
			sampleSize = ((TimeSeriesContainer) _dfe.getFilteredData()).values.length;
		}
		if (bins == null || bins.length == 0) {
			return;
		}
		List<HecTime> filteredMonths = _dfe.getBinDateList();
		double[] floodSeasonSizeArray = _dfe.getFloodSeasonSizeArray(DistributionPlotTypes.PDF);
		ArrayList<Double> sizeArray = _dfe.getSizeArray();
		DataStatisticsSummary monthlyStatistics = DataStatisticsCalculator.calculateMonthlyStatistics(data, times, bins, floodSeasonSizeArray, sampleSize,
				filteredMonths, sizeArray);
		_statisticsTablePanelDFT.fillStatsTables(monthlyStatistics, col);
	}

	private boolean isSelectedDistributionExist() {
		return _selectedDistributionType != null;
	}

	/**
	 * Pads the label text with spaces to 82 characters. For example, "Selected Distribution: None"
	 * has 27 characters, so 55 spaces are appended.
	 */
	private String getSelectedDistributionType() {
		String type;
		if (isSelectedDistributionExist()) {
			type = _selectedDistributionType.toString();
		} else {
			type = "None";
		}
		String selectedDistribution = "Selected Distribution: " + type;
		while (selectedDistribution.length() < 82) {
			selectedDistribution = selectedDistribution.concat(" ");
		}
		return selectedDistribution;
	}

	/**
	 * Returns the summary statistics from the original data.
	 * 
	 * @return
	 */

	public DataStatisticsSummary getOriginalStatisticsSummary() {
		return _statisticsTablePanelDFT.getOriginalDataStatistics();
	}

	/**
	 * Returns the summary statistics from the processed or filtered data.
	 * 
	 * @return
	 */

	public DataStatisticsSummary getFilteredStatisticsSummary() {
		return _statisticsTablePanelDFT.getFilteredDataStatistics();
	}

	/**
	 * DFT Results
	 * 
	 * @return
	 */

	public DistributionFittingResultsSummary buildFrequencyResultsSummary() {
		// Every array is recomputed from the current state on each call. The median curve is empty
		// when no distribution is selected, and _analysis must be non-null for the
		// confidence-limit lookups.
		return new DistributionFittingResultsSummary.Builder()
				.setGoodnessOfFitTestValue(getGoodnessOfFit())
				.setParameters(getProcessedSummary(_filteredData))
				.setSelectedDistribution(getSelectedDistributionType())
				.setPercentChanceExceedances(getFrequencyCurveFrequencies())
				.setMedianCurveValues(getAnalyticalData(getContDist()))
				.setExpectedProbabilities(getExpectedProbability())
				.setLowerConfidenceValues(getLowerLimits())
				.setUpperConfidenceValues(getUpperLimits())
				.setLowerLimit(_analysis.getDistributionFittingInput().getConfidenceIntervalAndExpectedProbabilityProperties().getLowerLimit())
				.setUpperLimit(_analysis.getDistributionFittingInput().getConfidenceIntervalAndExpectedProbabilityProperties().getUpperLimit())
				.setOutputLabels(getOutputLabels())
				.setPercentChanceExceedancesForSeasonality(getSeasonalityFrequencies())
				.setHeights(getBinHeights())
				.setSeasonDates(getBinDates())
				.setActiveResultsTable(_activeTableCardPanelId)
				.setPrecision(_dfe.getPrecisionForSelectedParameterType())
				.buildDistributionFittingResultsSummary();
	}

	/**
	 * Flood Season - HecTime Dates Only show Month and Day
	 * 
	 * @param minimumTime
	 * @return
	 */
	private String formatDate(HecTime minimumTime) {
		// Keeps only the first six characters of the style-7 date string. Strings of seven
		// characters or fewer return the text "NaN" instead.
		StringBuilder stringBuilder = new StringBuilder();
		if (minimumTime.date(7).length() <= 7) {
			return "NaN";
		}
		stringBuilder.append(minimumTime.date(7), 0, 6);
		return stringBuilder.toString();
	}

	/**
	 * Evaluates the inverse CDF at each compute ordinate; for example, ordinate 0.5 gives the
	 * distribution's median. Returns an empty array when there is no distribution.
	 */
	private double[] getAnalyticalData(ContDist distribution) {
		double[] analyticalData = new double[0];
		if (distribution != null) {
			double[] ordinates = _dfe.getAnalysisTab().getFrequencyOrdinatesSpecifiedByUserForCompute(false);
			analyticalData = Arrays.stream(ordinates).map(ordinate -> distribution.invCDF(ordinate)).toArray();
		}
		return analyticalData;
	}

	protected void fillFrequencyTableWithFrequencyAndAnalyticalData(ContDist distribution) {
		if (distribution == null || _dfe == null) {
			return;
		}
		int precision = _dfe.getPrecisionForSelectedParameterType();
		double[] analyticalData = getAnalyticalData(distribution);
		// The frequency column takes the display ordinates, while the analytical values are
		// computed at the compute ordinates, so the two lists are expected to line up one to one.
		_frequencyCurvesTablePanelDFT.setFrequencies(_dfe.getAnalysisTab().getFrequencyOrdinatesSpecifiedByUserForDisplay(false));
		_frequencyCurvesTablePanelDFT.setAnalyticalData(analyticalData, precision);
	}

	// -- SETTERS

	public void setOriginalData(DataContainer selectedData) {
		// initHistogram runs even for null input. A null container leaves the previous raw data in
		// place.
		initHistogram();
		if (selectedData == null) {
			return;
		}
		_rawData = selectedData;
	}

	private void setProcessedData(DataContainer processedData) {
		// A null argument keeps the previously stored filtered data.
		if (processedData == null) {
			return;
		}
		_filteredData = processedData;
	}

	/**
	 * Returns "" when no type is selected. The paired-data branch uses the distribution argument,
	 * while the time-series branch uses the selected type field. The result is parsed later as
	 * comma-separated "name=value" tokens.
	 */
	private String getRawSummary(DFTDistributionTypes distribution, DataContainer dataContainer) {
		String rawSummary = "";
		if (_selectedDistributionType != null) {
			if (dataContainer instanceof PairedDataContainer) {
				rawSummary = _analysis.getDist(distribution, dataContainer).getSummaryDef("%.6f");
			} else if (dataContainer instanceof TimeSeriesContainer) {
				rawSummary = getTimeSeriesSummary(_analysis.getDist(_selectedDistributionType, dataContainer));
			}
		}
		return rawSummary;
	}

	/**
	 * Unlike the raw summary, this takes the distribution from the analysis without passing the
	 * container, and its paired format has a trailing space.
	 */
	private String getProcessedSummary(DataContainer dataContainer) {
		String processedSummary = "";
		if (_selectedDistributionType != null) {
			if (dataContainer instanceof PairedDataContainer) {
				ContDist contDist = _analysis.getDist(_selectedDistributionType);
				processedSummary = contDist.getSummaryDef("%.6f ");
			} else if (dataContainer instanceof TimeSeriesContainer) {
				processedSummary = getTimeSeriesSummary(_analysis.getDist(_selectedDistributionType));
			}
		}
		return processedSummary;
	}

	private boolean isSetToUseFloodSeasonParameter() {
		return DistributionFittingDataTypes.FLOODSEASON.equals(_dfe.getDataTab().getParameterType());
	}

	/**
	 * Get the Data Summary for the statistical value 'Description'
	 * 
	 * @param dist
	 * @return
	 */
	private String getTimeSeriesSummary(ContDist dist) {
		String timeSeriesSummary = "";
		if (isSelectedDistributionExist()) {
			if (isSetToUseFloodSeasonParameter()) {
				if (_dfe != null && _dfe.getAnalysisTab() != null && _dfe.getAnalysisTab().convertToContDist(_selectedDistributionType) != null) {
					timeSeriesSummary = _dfe.getAnalysisTab().convertToContDist(_selectedDistributionType).getSummaryDef("%.6f");
				}
			} else if (_selectedDistributionType != null) {
				timeSeriesSummary = dist.getSummaryDef("%.6f ");
			}
		}
		return timeSeriesSummary;
	}

	/**
	 * converts goodness of fit to string
	 */
	private String getGoodnessOfFit() {
		double goodnessOfFitDouble = _dfe.getAnalysisTab().getGoodnessOfFitValue();
		// Parameter index -1 selects the display precision used for goodness of fit and for the
		// parameter values.
		int precision = ResultsDisplay.getInstance().getPrecisionForParam(-1);
		return RMAIO.setPrecision2(goodnessOfFitDouble, precision);
	}

	private ContDist getContDist() {
		ContDist contDist = null;
		if (isSelectedDistributionExist()) {
			contDist = _analysis.getDist(_selectedDistributionType);
		}
		return contDist;
	}

	/**
	 * Called to update the results tab
	 */
	protected void updateResultsTab(DFTDistributionTypes selectedDistribution, DistributionFittingMethod fittingMethod) {
		clearTables();
		_filteredData = _dfe.getFilteredData();
		this._fittingMethod = fittingMethod;
		if (selectedDistribution != null && fittingMethod != null && _rawData != null && _filteredData != null) {
			configureSelectedDistribution(selectedDistribution);
		} else if (_rawData != null && _filteredData != null) {
			configureNoSelectedDistribution();
		}
		GoodnessOfFittingTestsStatistic goodnessOfFitType = _dfe.getAnalysisTab().getGoodnessOfFitType();
		String goodnessOfFitString = getGoodnessOfFit();
		_goodnessOfFitTablePanelDFT.setGoodnessOfFittingInformation(goodnessOfFitType, goodnessOfFitString);
		_selectedDistributionLabel.setText(getSelectedDistributionType());
		// repaint updated panels
		_statisticsTablePanelDFT.repaintTables();
		_distributionParametersTablePanelDFT.repaintTable();
		_frequencyCurvesTablePanelDFT.repaintTable();
		_goodnessOfFitTablePanelDFT.repaintTable();
		rebuildPlots();
		_dfe.updateStatistics();
	}

	private void configureNoSelectedDistribution() {
		// Paired data uses the first y-ordinate curve. Any other raw container is cast to
		// TimeSeriesContainer, and flood-season data gets monthly statistics.
		if (_rawData instanceof PairedDataContainer) {
			fillTableWithData(((PairedDataContainer) _rawData).yOrdinates[0], 1);
			if (_filteredData instanceof PairedDataContainer) {
				fillTableWithData(((PairedDataContainer) _filteredData).yOrdinates[0], 2);
			}
		} else {
			if (isSetToUseFloodSeasonParameter()) {
				fillStatisticsTableWithMonthlyData(((TimeSeriesContainer) _rawData).values, ((TimeSeriesContainer) _rawData).times, 1, true);
			} else {
				fillTableWithData(((TimeSeriesContainer) _rawData).values, 1);
			}
			if (_filteredData instanceof TimeSeriesContainer) {
				if (isSetToUseFloodSeasonParameter()) {
					fillStatisticsTableWithMonthlyData(((TimeSeriesContainer) _filteredData).values, ((TimeSeriesContainer) _filteredData).times, 2, false);
				} else {
					fillTableWithData(((TimeSeriesContainer) _filteredData).values, 2);
				}
			}
		}
		if (_dfe.getTabPane() != null && _selectedDistributionType != null) {
			_dfe.getTabPane().setForegroundAt(2, ACCEPTED_DISTRIBUTION_COLOR);
		} else if (_dfe.getTabPane() != null) {
			_dfe.getTabPane().setForegroundAt(2, Color.BLACK);
		}
	}

	/**
	 * Raw summaries feed the parameter names, and processed summaries feed the values shown and
	 * saved.
	 */
	private void configureSelectedDistribution(DFTDistributionTypes selectedDistribution) {
		_containers = new ArrayList<DataContainer>();
		_containers.add(_filteredData);
		_selectedDistributionType = selectedDistribution;

		String rawSummary = getRawSummary(selectedDistribution, _rawData);
		String processedSummary = getProcessedSummary(_filteredData);

		double data[] = null;
		double filteredData[] = null;
		double[] goodData = null;
		double[] goodFilteredData = null;

		ContDist distribution = getContDist();
		data = SSPUtils.getValues(_rawData);
		filteredData = SSPUtils.getValues(_filteredData);
		// Undefined values are filtered out before the ordinary statistics; the flood-season
		// branch uses the bin size arrays instead.
		goodData = SSPUtils.filterUndefinedDoubles(data);
		goodFilteredData = SSPUtils.filterUndefinedDoubles(filteredData);
		//Populate the statistics tables
		if (_rawData instanceof PairedDataContainer) {
			fillTableWithData(goodData, 1);
			fillTableWithData(goodFilteredData, 2);
		} else {
			if (isSetToUseFloodSeasonParameter()) {
				fillStatisticsTableWithMonthlyData(_dfe.getOriginalFloodSeasonSizeArray(DistributionPlotTypes.PDF, _rawData),
						((TimeSeriesContainer) _rawData).times, 1, true);
			} else {
				fillTableWithData(goodData, 1);
			}
			//filtered
			if (isSetToUseFloodSeasonParameter()) {
				setActiveTableCardPanelId(CARD_WITH_SEASONALITY_RESULTS);
				ArrayList<Double> sizeArrayList = _dfe.getSizeArray();
				double[] sizeArray = new double[sizeArrayList.size()];
				for (int i = 0; i < sizeArrayList.size(); i++) {
					sizeArray[i] = sizeArrayList.get(i);
				}
				fillSeasonalityTableWithData();
				fillStatisticsTableWithMonthlyData(_dfe.getFloodSeasonSizeArray(DistributionPlotTypes.PDF), ((TimeSeriesContainer) _filteredData).times,
						2, false);
			} else {
				setActiveTableCardPanelId(CARD_WITH_FREQUENCY_CURVE);
				fillTableWithData(goodFilteredData, 2);
			}
		}
		fillFrequencyTableWithFrequencyAndAnalyticalData(distribution);

		// Both summaries are split on commas and trimmed, for example "Mean=3.2, StDv=0.4" becomes
		// ["Mean=3.2","StDv=0.4"]. The loop indexes the processed tokens by the raw count, so the
		// processed summary needs at least as many tokens.
		String[] rawtokens = Arrays.stream(rawSummary.split(",")).map(String::trim).toArray(String[]::new);
		String[] processedtokens = Arrays.stream(processedSummary.split(",")).map(String::trim).toArray(String[]::new);
		_acceptedDistParametersAndValues = processedtokens;

		_distributionParametersTablePanelDFT.setTableLength(rawtokens.length);

		for (int i = 0; i < rawtokens.length; i++) {
			String[] rawStat = rawtokens[i].split("=");
			String[] processedStat = processedtokens[i].split("=");
			// Only tokens that contain "=" followed by a value produce a row. For example,
			// "Mean=3.2" splits into ["Mean","3.2"].
			if (rawStat.length > 1) {
				if (isSetToUseFloodSeasonParameter() && _rawData instanceof TimeSeriesContainer) {
					// Flood-season values are converted into dates or day counts, and HecTime
					// results are shown as month and day.
					Object processedObject = convertForFloodSeason(processedStat, _dfe.getFloodSeasonSizeArray(DistributionPlotTypes.PDF));
					if (processedObject instanceof HecTime) {
						processedObject = formatDate((HecTime) processedObject);
					}
					_distributionParametersTablePanelDFT.fillRow(rawStat[0], processedObject.toString(), i);
				} else {
					// The value text must parse as a double; it is redisplayed at the
					// goodness-of-fit precision.
					processedStat[1] = RMAIO.setPrecision2(Double.parseDouble(processedStat[1]), ResultsDisplay.getInstance().getPrecisionForParam(-1));
					_distributionParametersTablePanelDFT.fillRow(processedStat, i);
				}
			}
		}
		if (_dfe.getTabPane() != null) {
			_dfe.getTabPane().setForegroundAt(2, ACCEPTED_DISTRIBUTION_COLOR);
		}
	}

	protected void updateGoodnessOfFittingInformation(GoodnessOfFittingTestsStatistic goodnessOfFitType, String goodnessOfFitString) {
		_goodnessOfFitTablePanelDFT.updateGoodnessOfFittingInformation(goodnessOfFitType, goodnessOfFitString);
	}

	/*
	 * clears all the tables
	 */
	private void clearTables() {
		_statisticsTablePanelDFT.clearTables();
		_distributionParametersTablePanelDFT.clearTable();
		_goodnessOfFitTablePanelDFT.clearTable();
		_frequencyCurvesTablePanelDFT.clearTable();
	}

	/**
	 * Maps a parameter name to a seasonal display value. A null size array returns a blank
	 * HecTime, and an unmatched name returns "". Several cases use the seasonal percentiles 0.5
	 * and 0.841; for a normal curve, 0.841 lies about one standard deviation above the middle.
	 */
	protected Object convertForFloodSeason(String[] rawStat, double[] floodSeasonSizeArray) {
		int meanDaysOfYear;
		int stdDevDay;
		HecTime resultBaseTime;

		HecTime time = new HecTime();
		double scaleDays;
		double shapeDays = -1;

		if (floodSeasonSizeArray == null) {
			return time;
		}

		switch (rawStat[0]) {
		case "Mean":
			time = _dfe.calculateSeasonalPercentile(0.5);
			return time;

		// This is the day count from the 50% date to the 84.1% date, wrapped across the year end.
		// For example, day 350 and day 10 give 375-350 = 25 Days.
		case "StDv":
			resultBaseTime = _dfe.calculateSeasonalPercentile(0.5);
			meanDaysOfYear = resultBaseTime.dayOfYear();

			resultBaseTime = _dfe.calculateSeasonalPercentile(0.841);
			int upperDaysOfYear = resultBaseTime.dayOfYear();
			if (upperDaysOfYear < meanDaysOfYear) {
				upperDaysOfYear += 365;
			}
			stdDevDay = upperDaysOfYear - meanDaysOfYear;
			return stdDevDay + " Days";

		case "Skew":
			// With shapeDays still at its initial -1, this case returns the raw value text.
			if (shapeDays != -1) {
				Double wrapper = 2 / Math.sqrt(shapeDays);
				return wrapper;
			} else {
				return rawStat[1];
			}

		case "Shape":
			resultBaseTime = _dfe.calculateSeasonalPercentile(0.5);
			meanDaysOfYear = resultBaseTime.dayOfYear();

			resultBaseTime = _dfe.calculateSeasonalPercentile(0.841);
			upperDaysOfYear = resultBaseTime.dayOfYear();
			if (upperDaysOfYear < meanDaysOfYear) {
				upperDaysOfYear += 365;
			}

			// Shape is (mean day / spread)^2. For example, mean day 180 with a spread of 30 gives
			// 6^2 = 36.
			int shapeDaysInt = upperDaysOfYear - meanDaysOfYear;

			shapeDays = ((double) meanDaysOfYear) / ((double) shapeDaysInt);
			shapeDays *= shapeDays;
			return RMAIO.setPrecision2(shapeDays, ResultsDisplay.getInstance().getPrecisionForParam(-1));

		case "Scale":
			resultBaseTime = _dfe.calculateSeasonalPercentile(0.5);
			meanDaysOfYear = resultBaseTime.dayOfYear();

			resultBaseTime = _dfe.calculateSeasonalPercentile(0.841);
			upperDaysOfYear = resultBaseTime.dayOfYear();
			stdDevDay = upperDaysOfYear - meanDaysOfYear;
			// Here the wrap is applied to the difference instead of the upper day. Scale is
			// spread^2 / mean day; for example, 30^2/180 = 5.
			if (stdDevDay < 0) {
				stdDevDay += 365;
			}
			scaleDays = (stdDevDay * stdDevDay) / ((double) meanDaysOfYear);
			return RMAIO.setPrecision2(scaleDays, ResultsDisplay.getInstance().getPrecisionForParam(-1));

		case "Shift":
			double shift = Double.parseDouble(rawStat[1]);
			Double shiftDbl = shift;
			return RMAIO.setPrecision2(shiftDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1));

		// Left and Right take the first and last bin dates and set their time of day to 1200.
		case "Left":
			HecTime time2 = _dfe.getBinDateList().get(0);
			time2.setTime("1200");
			return time2;

		case "Right":
			HecTime time3 = _dfe.getBinDateList().get(_dfe.getBinDateList().size() - 1);
			time3.setTime("1200");
			return time3;

		case "Peak":
			// Finds the first bin with the largest size, since ties keep the earlier index. If no
			// size is positive, index 0 is used.
			int indexOfClosest = 0;
			double height = 0;
			for (int i = 0; i < floodSeasonSizeArray.length; i++) {
				if (height < floodSeasonSizeArray[i]) {
					indexOfClosest = i;
					height = floodSeasonSizeArray[i];
				}
			}

			HecTime time4 = _dfe.getBinDateList().get(indexOfClosest);
			time4.setTime("1200");
			return time4;

		// Picks the bin whose size is nearest the parsed value, starting from a large initial
		// distance.
		case "Loctn":
			double input = Double.parseDouble(rawStat[1]);
			indexOfClosest = 0;
			double distanceToClosest = 1999999999;
			for (int i = 0; i < floodSeasonSizeArray.length; i++) {
				double difference = Math.abs(floodSeasonSizeArray[i] - input);
				if (difference < distanceToClosest) {
					indexOfClosest = i;
					distanceToClosest = difference;
				}
			}
			HecTime time5 = _dfe.getBinDateList().get(indexOfClosest);
			time5.setTime("1200");
			return time5;

		// 10^x/1440 followed by log10 equals x - log10(1440). For example, x = 5 gives 100000/1440
		// ≈ 69.44, whose log10 is ≈ 1.84.
		case "MeanLog":
			double meanLog = Double.parseDouble(rawStat[1]);
			meanLog = Math.pow(10, meanLog);
			Double meanLogDbl = meanLog / MINUTES_IN_A_DAY;
			meanLogDbl = Math.log10(meanLogDbl);
			return RMAIO.setPrecision2(meanLogDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1)) + " Days";

		// log10 of 10^x returns x, so only the precision and the " Days" suffix change.
		case "StDvLog":
			double stdDevLog = Double.parseDouble(rawStat[1]);
			stdDevLog = Math.pow(10, stdDevLog);
			Double stdDevLogDbl = Math.log10(stdDevLog);
			return RMAIO.setPrecision2(stdDevLogDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1)) + " Days";

		// Same as MeanLog with natural logs, which gives x - ln(1440) ≈ x - 7.27.
		case "MeanLn":
			double meanLn = Double.parseDouble(rawStat[1]);
			meanLn = Math.exp(meanLn);
			Double meanLnDbl = meanLn / MINUTES_IN_A_DAY;
			meanLnDbl = Math.log(meanLnDbl);
			return RMAIO.setPrecision2(meanLnDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1)) + " Days";

		case "StDvLn":
			double stdDevLn = Double.parseDouble(rawStat[1]);
			stdDevLn = Math.exp(stdDevLn);
			Double stdDevLnDbl = stdDevLn;
			stdDevLnDbl = Math.log(stdDevLnDbl);
			return RMAIO.setPrecision2(stdDevLnDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1)) + " Days";
		}

		return "";
	}

	/**
	 * The wait cursor is restored in finally, so a failing redraw cannot leave it stuck. A missing
	 * ContDist is fetched from the analysis tab. A missing type is derived from the ContDist's
	 * type name, which must match a DFTDistributionTypes constant.
	 */
	private void refreshSelectedDistributions() {
		try {
			Browser.getBrowserFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			getHistogramChart().setDistribution(_selectedDistributionType);
			getHistogramChart().clearExpectedProbabilityPlots();
			getHistogramChart().clearConfidenceLimitsPlots();
			if (_selectedDistributionContDist == null && _selectedDistributionType != null) {
				_selectedDistributionContDist = _dfe.getAnalysisTab().getAcceptedContDist(_selectedDistributionType);
			}
			if ((_selectedDistributionContDist != null && _selectedDistributionType == null)) {
				_selectedDistributionType = DFTDistributionTypes.valueOf(_selectedDistributionContDist.getType());
			}
			if (_selectedDistributionContDist != null && _selectedDistributionType != null) {
				getHistogramChart().setConfidenceDistribution(_selectedDistributionContDist);
				getHistogramChart().setExpectedProbabilityDistribution(_selectedDistributionContDist);
				getHistogramChart().setConfLimitsAndExpectedProb(_selectedDistributionContDist, _selectedDistributionTypeExceedanceLimits);
			}
			// For flood-season time series, the monthly limits are applied after the ordinary
			// ones.
			if (isSetToUseFloodSeasonParameter() && (_dfe.getFilteredData() instanceof TimeSeriesContainer)) {
				getHistogramChart().setConfLimitsAndExpectedProb(_selectedDistributionContDist, _monthlyConfidenceLimits);
			}
			_dftPlotPanel.fillPanelFromPlotType(_dftPlotPanel.getSelectedPlotType());
		} finally {
			Browser.getBrowserFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public DistributionFittingToolPlotsPanel getHistogramChart() {
		return _dftPlotPanel;
	}

	/**
	 * Rebuilds the plots on the event queue
	 */

	protected void rebuildPlots() {
		EventQueue.invokeLater(() -> {
			if (_selectedDistributionType != null && _selectedDistributionContDist == null) {
				getResultsTabRequirements();
			}
			if (_selectedDistributionContDist != null && _monthlyConfidenceLimits != null && (isSetToUseFloodSeasonParameter())) {
				_dftPlotPanel.setConfLimitsAndExpectedProb(_selectedDistributionContDist, _monthlyConfidenceLimits);
			} else {
				_dftPlotPanel.setConfLimitsAndExpectedProb(_expectedProbabilityDist, _selectedDistributionTypeLimits);
			}
			_dftPlotPanel.setSelectedDistributionTypeLimits(_selectedDistributionTypeLimits);
			_dftPlotPanel.setSelectedDistributionTypeNonExceedanceLimits(_selectedDistributionTypeExceedanceLimits);
			_dftPlotPanel.setDistribution(_selectedDistributionType);
			_dftPlotPanel.setConfidenceDistribution(_confidenceDistribution);
			_dftPlotPanel.setExpectedProbabilityDistribution(_expectedProbabilityDist);
			_dftPlotPanel.setConfLimitsAndExpectedProb(_combinedContainerSelectedDistType, _combinedContainerLimits);
			_dftPlotPanel.recomputeHistogram();
			_dftPlotPanel.updatePlotIfDisplayed();
		});
	}

	/**
	 * After refreshing the chart, the statistics are refilled. For paired raw data, the filtered
	 * container is also cast to PairedDataContainer; time series fill only the original column.
	 */
	protected void getResultsTabRequirements() {
		refreshSelectedDistributions();
		if (_rawData instanceof PairedDataContainer) {
			// original data
			fillTableWithData(((PairedDataContainer) _rawData).yOrdinates[0], 1);
			// filtered data
			fillTableWithData(((PairedDataContainer) _filteredData).yOrdinates[0], 2);
		} else {
			if (isSetToUseFloodSeasonParameter()) {
				fillStatisticsTableWithMonthlyData(_dfe.getOriginalFloodSeasonSizeArray(DistributionPlotTypes.PDF, _rawData),
						((TimeSeriesContainer) _rawData).times, 1, true);
			} else {
				fillTableWithData(((TimeSeriesContainer) _rawData).values, 1);
			}
		}
	}

	protected void clearAll() {
		clearDistribution();
		clearTables();
	}

	public DataContainer getResultsDatacontainer() {
		return _filteredData;
	}

	protected OutputLabels getOutputLabels() {
		return _dfe.getOutputLabels();
	}

	protected void setFittingMethod(DistributionFittingMethod fittingMethod) {
		this._fittingMethod = fittingMethod;
	}

	/**
	 * The selected type and its exceedance limits are reset, but _selectedDistributionContDist is
	 * kept, so fillPanel still will not adopt the input's accepted type.
	 */
	protected void clearDistribution() {
		_dftPlotPanel.clearHistogramChart();
		_selectedDistributionType = null;
		_selectedDistributionTypeExceedanceLimits = null;
	}

	public boolean isPlotSetToExceedanceProbability() {
		return XAxisPlotType.EXCEEDANCE_PROBABILITY.equals(_dfe.getXAxisPlotType());
	}

	private double[] getFrequencyCurveFrequencies() {
		return _dfe.getFrequencyOrdinatesSpecifiedByUser(false, this);
	}

	/**
	 * Stored here and forwarded to the plot panel; the table fills check this provider for
	 * convergence.
	 */
	protected void setSelectedDistributionTypeExceedanceLimits(ConfidenceLimitProvider selectedDistributionTypeExceedancelimits) {
		_selectedDistributionTypeExceedanceLimits = selectedDistributionTypeExceedancelimits;
		_dftPlotPanel.setSelectedDistributionTypeNonExceedanceLimits(selectedDistributionTypeExceedancelimits);
	}

	/**
	 * A non-null value stops fillPanel from adopting input selections and skips the table reload
	 * in rebuildPlots.
	 */
	protected void setSelectedDistributionContDist(ContDist selectedDistributionContDist) {
		this._selectedDistributionContDist = selectedDistributionContDist;
	}

	protected void setMonthlySelectedDistributionTypeExceedanceLimits(ConfidenceLimitProvider monthlyConfidenceLimits) {
		this._monthlyConfidenceLimits = monthlyConfidenceLimits;
	}

	protected void setSelectedDistributionTypeLimits(ConfidenceLimitProvider selectedDistributionTypelimits) {
		_selectedDistributionTypeLimits = selectedDistributionTypelimits;
		_dftPlotPanel.setSelectedDistributionTypeLimits(selectedDistributionTypelimits);
	}

	/**
	 * A null argument clears the plot panel's type list; any other value is appended without a
	 * duplicate check.
	 */
	protected void setSelectedDistributionType(DFTDistributionTypes selectedDistributionType) {
		if (selectedDistributionType == null) {
			_dftPlotPanel.getDistributionTypesList().clear();
		} else {
			_dftPlotPanel.getDistributionTypesList().add(selectedDistributionType);
		}
		_selectedDistributionType = selectedDistributionType;
	}

	public void verifyRadioButtons() {
		_dftPlotPanel.updatePlot();
	}

	protected void updateHistogramChart() {
		_dftPlotPanel.updatePlot();
	}

	protected String getGoodnessOfFitMethod() {
		return _dfe.getAnalysisTab().getGoodnessOfFitType().toString();
	}

	protected Double getUpperConfidenceLimitValue() {
		return _dfe.getConfidenceIntervalAndExceedanceProbabilityProperties().getUpperLimit();
	}

	protected Double getLowerConfidenceLimitValue() {
		return _dfe.getConfidenceIntervalAndExceedanceProbabilityProperties().getLowerLimit();
	}

	/**
	 * A precision change refills everything with the current type and method, so the displayed
	 * numbers pick up the new precision.
	 */
	@Override
	public void resultsPrecisionChanged(ResultsPrecision obj) {
		updateResultsTab(_selectedDistributionType, _fittingMethod);
	}

	public void setConfidenceDistribution(ContDist selectedDistributionType) {
		this._confidenceDistribution = selectedDistributionType;
	}

	public void setExpectedProbabilityDistribution(ContDist selectedDistributionType) {
		this._expectedProbabilityDist = selectedDistributionType;
	}

	/**
	 * Both values are read in rebuildPlots, in its final limit call before the histogram is
	 * recomputed.
	 */
	public void setCombinedContainerForDistribution(ContDist selectedDistributionType, ConfidenceLimitProvider selectedDistributionTypelimits) {
		this._combinedContainerSelectedDistType = selectedDistributionType;
		this._combinedContainerLimits = selectedDistributionTypelimits;
	}

	/**
	 * Sets the same fields as setExpectedProbabilityDistribution and
	 * setSelectedDistributionTypeLimits, but does not forward the limits to the plot panel right
	 * away; they reach it on the next rebuildPlots.
	 */
	public void setExpectedProbabilityConfLimits(ContDist expectedProb, ConfidenceLimitProvider limits) {
		_expectedProbabilityDist = expectedProb;
		_selectedDistributionTypeLimits = limits;
	}

}
