/*
 * Draws distribution-fitting charts for one data set inside a Swing panel: histogram-based CDF and
 * PDF charts, PP and QQ charts, a plotting-position chart and a time-series chart, chosen with a
 * row of radio buttons. Each radio button calls a guarded plot action that passes a plot id to
 * createG2dPlotPanel. That method builds a PlotLayout through configurePlotLayout or
 * configureHistogramPlotLayout, then labels and scales the axes of the inner DFTG2DPlotPanel.
 * Settings and data come from the DistributionFittingEditor when one is set, otherwise from the
 * DFAPlotSettings field. The builders read shared state: the sets of shown distributions,
 * confidence limits and expected probabilities, the cached histogram and the sorted data. Callers
 * therefore change that state first and then call updatePlot or recomputeHistogram.
 */
package hec2.ssp.ui;

import com.google.common.flogger.FluentLogger;
import com.google.common.flogger.LazyArgs;
import com.rma.client.Browser;

import hec.chart.DistributionPlotTypes;
import hec.chart.Histogram;
import hec.geometry.Axis;
import hec.geometry.LogAxis;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayer;
import hec.gfx2d.ViewportLayout;
import hec.gfx2d.histogram.HistogramDataProvider;
import hec.gfx2d.histogram.SimpleHistogramDataProvider;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.hecmath.DSSFileException;
import hec.hecmath.DisplayUtilities;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.model.DistributionFittingMethod;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PlottingPositionType;
import hec2.gfa.stats.ConfidenceLimitProvider;
import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.XAxisPlotType;
import hec2.ssp.model.dft.DFTDistributionTypes;
import hec2.ssp.model.dft.Pair;
import hec2.ssp.ui.dft.DFTHistogramY2G2dObject;
import hec2.ssp.ui.dft.DistributionFittingToolHistogramPlotInfoPanel;
import hec2.ssp.ui.dft.TabulableHistogramDataSetImpl;
import hec2.ssp.ui.dft.TimeBasedHistogramDataSetImpl;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.stats.ClipData;
import rma.stats.ContDist;
import rma.stats.EmpiricalClipDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
 * Panel which holds the distribution fitting tool plots.
 *
 * This panel is designed to act as a controller class. As such, it can be run inside of distribution fitting (the DFE or
 * "Distribution Fitting Editor") as well as a standalone plotting window.
 */

public class DistributionFittingToolPlotsPanel extends JPanel {
    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    private static final long serialVersionUID = -5040074127908838208L;
    /**
     * ID for the first chart which is panel - PP
     */
    protected static final String PP_PLOT = "PP";
    /**
     * ID for the second chart which is panel - QQ
     */
    protected static final String QQ_PLOT = "QQ";
    /**
     * ID for the second chart which is panel - Plotting Plot
     */
    protected static final String PLOTTING_PLOT = "Plotting";
    /**
     * ID for the third chart which is panel - CDF
     */
    private static final String CDF_PLOT = "CDF";
    /**
     * ID for the fourth chart which is panel - PDF
     */
    protected static final String PDF_PLOT = "PDF";
    /**
     * ID for the fifth chart which is panel - XY
     */
    protected static final String XY_PLOT = "XY";
    /**
     * Index used for finding the type of histogram.
     */
    public static final int COUNTS = 0;
    /**
     * Index used for finding the type of histogram.
     */
    public static final int FREQUENCIES = 1;
    /**
     * Index used to signify the number of bins for the histogram.
     */
    public static final int NUMBER_OF_BINS = 0;
    /**
     * Index used to signify the bin size for the histogram.
     */
    public static final int BIN_SIZE = 1;
    /**
     * Index used to signify the user defined boundaries for the bins.
     */
    public static final int USER_DEFINED = 2;

    /**
     * Starting bin count for the histogram. It is replaced by the count the Histogram actually
     * produced each time getHistogram rebuilds it.
     */
    public static final int DEFAULT_NUM_BINS = 20;
    /**
     * Starting bin width. Like _numBins, it is overwritten with the width of each rebuilt
     * Histogram, so after a build it describes the real bins and not only the requested ones.
     */
    public static final double DEFAULT_BIN_SIZE = 1.0;
    /**
     * Source of data and settings when non-null. Most private getters below fall back to
     * _plotSettings only when this is null, and several drawing paths call it directly.
     */
    private DistributionFittingEditor _dfe;
    private JRadioButton _cdfRadio;
    private JRadioButton _pdfRadio;
    private JRadioButton _ppPlotRadio;
    private JRadioButton _qqPlotRadio;
    private JRadioButton _plottingRadio;
    private ButtonGroup _plotTypesbg;
    private DFTG2DPlotPanel _g2dPlotPanel;
    private PlotLayout _plotLayout;
    private JRadioButton _xyPlotRadio;
    private ConfidenceLimitProvider _selectedDistributionTypelimits;
    private ConfidenceLimitProvider _selectedDistributionTypeNonExceedancelimits;
    /**
     * Holds "Log" or "Linear" once a plotting-position chart has been rebuilt, and null before
     * that. configurePlotLayout copies it onto the new Y1 axis so the axis style survives a
     * redraw. ensureNoInvalidViewportValues forces it back to "Linear".
     */
    private String _plottingPositionYAxisType;
    /**
     * Ascending copy of the filtered data values. configurePlotLayout and getHistogram both
     * rewrite it, and getPlottingPercentile and getPercentile use its length as the sample size n.
     * It must therefore be filled before any plotting positions are computed.
     */
    private double _sortedData[];
    /**
     * QQ axis bounds written only by configureQQPlotBestFitLine. createG2dPlotPanel reads them
     * right after the QQ layout is built, and the popup plot reads them too, so both charts show
     * the same square range.
     */
    private double _qqBestFitMin;
    private double _qqBestFitMax;
    private String _type;
    /**
     * Fallback settings object. Each getter that finds _dfe null reads from it instead, so in that
     * case it must be non-null before any plot action runs.
     */
    private DFAPlotSettings _plotSettings;
    /**
     * Set in the constructor before gatherInformation runs, because gatherInformation copies the
     * confidence limits from the editor only when this flag is true.
     */
    private boolean _standalone;

    /**
     * Last non-null plot id passed to createG2dPlotPanel. It keeps the X1 log setting when the
     * same chart is redrawn and tells the popup which axis limits to apply.
     */
    private String _plotType;
    /**
     * Cached histogram of the filtered data. getHistogram builds it lazily and only rebuilds it
     * when it is null or has no bins. Changes to bin settings therefore take effect only after
     * recomputeHistogram clears it.
     */
    private Histogram _histogram;
    private int _numBins = DEFAULT_NUM_BINS;
    private double _binSize = DEFAULT_BIN_SIZE;
    protected int _histogramType = COUNTS;
    /**
     * The bin type used to build the histogram (NUMBER_OF_BINS, BIN_SIZE or USER_DEFINED).
     */
    protected int _binType = NUMBER_OF_BINS;
    /**
     * Bin boundaries used when _binType is USER_DEFINED. setUserBins also copies their count into
     * _numBins.
     */
    private double[] _userBins;

    /**
     * Range bounds handed to the Histogram constructor for the NUMBER_OF_BINS and BIN_SIZE bin
     * types. Both start at -Float.MAX_VALUE.
     */
    private double _xMin = -Float.MAX_VALUE;
    private double _xMax = -Float.MAX_VALUE;

    /**
     * Distributions to draw, iterated by both layout builders. The set is shared by reference: the
     * getter returns it directly, and the builders add to it when it is empty but confidence plots
     * exist.
     */
    private Set<DFTDistributionTypes> _distributionTypes = EnumSet.noneOf(DFTDistributionTypes.class);
    /**
     * Confidence-limit distributions to draw. configureConfidenceExpectedProb matches each one to
     * the drawn distribution by comparing getType strings, not by object identity.
     */
    private Set<ContDist> _confPlotList = new HashSet<>();
    /**
     * Distributions whose expected probability curve is drawn.
     * isExpectedProbabilityVisibleForDistribution also matches these by getType.
     */
    private Set<ContDist> _expectedProbabilityTypeList = new HashSet<>();

    /**
     * Pair of values stored by setConfLimitsAndExpectedProb and returned together by
     * getConfLimitsAndExpectedProb. The plotting code in this class never reads them.
     */
    private ContDist _expProbContDist;
    private ConfidenceLimitProvider _expProbConfLimit;

    /**
     * Begin Plotting Positions - plot constants section
     */

    /**
     * Panel type for viewing data: CDF, PDF and time series plots.
     */
    protected static final String CDF_PDF_XY = "data";

    /**
     * Panel type for the analysis: CDF, PDF, PP, QQ and plotting position plots.
     */
    protected static final String CDF_PDF_PP_QQ_PLOTTING = "analysis";

    /**
     * Panel type for the results: CDF, PDF and plotting position plots.
     */
    protected static final String CDF_PDF_PLOTTING = "results";

    /**
     * Symbol types for plotted data; the first entry is the one used for data points.
     */
    private static final int[] PLOT_SYMBOLS = { 7, 10, 8, 6, 8, 11 };

    /**
     * End Plotting Positions - plot constants section
     */

    /**
     * create a new DistributionPlotPanel for use with analysis, data, or results.
     *
     * @param gridBagLayout
     * @param dfe
     * @param type
     * @param standalone
     */

    protected DistributionFittingToolPlotsPanel(GridBagLayout gridBagLayout,
                                                DistributionFittingEditor dfe, String type,
                                                boolean standalone) {
        super(gridBagLayout);

        this._dfe = dfe;
        this._type = type;
        // The order matters: buildControls creates the radio buttons that addListeners wires, and
        // _standalone must be assigned before gatherInformation reads it. plotCDFAction then draws
        // the CDF chart that matches the radio button buttonless controls preselect.
        buildControls(type);
        addListeners();
        this._standalone = standalone;
        gatherInformation();
        plotCDFAction();
    }

    /**
     * Sets the list of distribution types.
     * 
     * @param distTypeList
     *            The list of distribution types.
     */
    public void setDistributionTypesList(Set<DFTDistributionTypes> distTypeList) {
        // Stores the caller's set itself, not a copy. Later additions made by the layout builders,
        // and clears made by setDistribution or clearHistogramChart, therefore show up in the
        // caller's set.
        this._distributionTypes = distTypeList;
    }

    /**
     * Adds a distribution type to the list of distribution types.
     * 
     * @param distType
     *            The distribution type.
     * @return True if the distribution type was successfully added.
     */
    public boolean addDistribution(DFTDistributionTypes distType) {
        // Follows Set semantics, so adding a type already present returns false and changes
        // nothing.
        return _distributionTypes.add(distType);
    }

    /**
     * Removes a distribution type from the list of distribution types.
     * 
     * @param dist
     *            The distribution type.
     * @return True if the distribution type was successfully removed.
     */
    public boolean removeDistribution(DFTDistributionTypes dist) {
        // The matching confidence plot is dropped first, so a removed distribution leaves no
        // confidence band behind on the next redraw.
        removeConfidencePlotsForDistribution(dist);

        return _distributionTypes.remove(dist);
    }

    /**
     * Returns the list of distribution types.
     * 
     * @return The list of distribution types.
     */
    public Set<DFTDistributionTypes> getDistributionTypesList() {
        return _distributionTypes;
    }

    /**
     * Sets the confidence and expected probability limits which are visible or not, depending on the distribution.
     *
     * @param expProb
     *            the expected probability
     * @param confLimits
     *            the confidence limit
     */
    public void setConfLimitsAndExpectedProb(ContDist expProb,
                                             ConfidenceLimitProvider confLimits) {
        this._expProbContDist = expProb;
        this._expProbConfLimit = confLimits;
    }

    /**
     * Returns the confidence and expected probability limits which are visible or not, depending on the distribution.
     *
     * @return An ordered {@link Pair} where the first element is the {@link ContDist} and the second is the
     *         {@link ConfidenceLimitProvider}.
     */
    public Pair<ContDist, ConfidenceLimitProvider> getConfLimitsAndExpectedProb() {
        // Either element may be null, for example after clearHistogramChart or
        // removeConfLimitAndExpProbForDistribution.
        return Pair.of(this._expProbContDist, this._expProbConfLimit);
    }

    /**
     * Sets the list of visible confidence limits.
     *
     * @param confPlotList
     *            A list of confidence limit plots.
     */
    public void setConfidencePlots(Set<ContDist> confPlotList) {
        this._confPlotList = confPlotList;
    }

    /**
     * Returns the list of visible confidence limits.
     *
     * @return The list of visible confidence limits.
     */
    public Set<ContDist> getConfidencePlots() {
        return this._confPlotList;
    }

    /**
     * Sets the visible confidence limits.
     * 
     * @param dist
     *            The visible confidence limits.
     */
    public void setConfidenceDistribution(ContDist dist) {
        // Clear before add so that only one confidence plot is kept.
        _confPlotList.clear();
        // A null argument just leaves the set empty, which hides every confidence band.
        if (dist != null) {
            _confPlotList.add(dist);
        }
    }

    /**
     * Sets the visible expected probability.
     *
     * @param dist
     *            The distribution whose expected probability is visible.
     */
    public void setExpectedProbabilityDistribution(ContDist dist) {
        // Clear before add so that only one expected probability is kept.
        this._expectedProbabilityTypeList.clear();
        if (dist != null) {
            this._expectedProbabilityTypeList.add(dist);
        }
    }

    /**
     * Clears the confidence/expected probabilities and distributions.
     */
    public void clearHistogramChart() {
        // Resets the stored pair, the confidence set and the distribution set. The expected
        // probability set is left unchanged.
        this._expProbConfLimit = null;
        this._expProbContDist = null;
        this._confPlotList.clear();
        this._distributionTypes.clear();
    }

    /**
     * Removes the confidence plot if its distribution type was removed.
     * 
     * @param distributionType
     *            The distribution type.
     */
    public void removeConfidencePlotsForDistribution(DFTDistributionTypes distributionType) {
        // Looks the enum up in the analysis manager to get its type string, then removes the first
        // confidence plot with that type. Null entries are skipped. If several plots share the
        // type, only one is removed per call. The stream finishes with findFirst before remove is
        // called, so the set is not changed while it is being iterated.
        String type = ((DistributionFittingAnalysis) _dfe.getManager()).getDist(distributionType).getType();

        getConfidencePlots().stream().filter(Objects::nonNull).filter(contDist -> contDist.getType().equals(type))
                .findFirst().ifPresent(contDist -> getConfidencePlots().remove(contDist));
    }

    /**
     * Removes the expected probability if its distribution type was removed.
     *
     * @param distributionType
     *            The distribution type.
     */
    public void removeExpectedProbabilityForDistribution(DFTDistributionTypes distributionType) {
        String type = ((DistributionFittingAnalysis) _dfe.getManager()).getDist(distributionType).getType();

        // Same matching as for confidence plots: the first expected-probability distribution whose
        // getType equals the removed distribution's type is dropped, and nulls are skipped.
        getExpectedProbabilityPlots().stream().filter(Objects::nonNull)
                .filter(contDist -> contDist.getType().equals(type)).findFirst()
                .ifPresent(contDist -> getExpectedProbabilityPlots().remove(contDist));
    }

    /**
     * Returns expected probability plots from the list of expected probability plots
     *
     * @return the expected probability plot
     */
    public Set<ContDist> getExpectedProbabilityPlots() {
        return this._expectedProbabilityTypeList;
    }

    /**
     * Removes confidence limit and expected probability if it's plot was removed
     *
     * @param distributionType
     *            the distribution type
     */
    public void removeConfLimitAndExpProbForDistribution(DFTDistributionTypes distributionType) {
        String type = ((DistributionFittingAnalysis) _dfe.getManager()).getDist(distributionType).getType();
        // The stored pair is cleared only when its distribution has exactly the removed
        // distribution's type. A null type or a null stored distribution leaves it unchanged.
        ContDist expProb = getConfLimitsAndExpectedProb().getFirst();

        if (type != null && expProb != null && type.equals(expProb.getType())) {
            setConfLimitsAndExpectedProb(null, null);
        }
    }

    /**
     * Sets the distribution type.
     * 
     * @param distributionType
     *            The distribution type.
     */
    public void setDistribution(DFTDistributionTypes distributionType) {
        // Clear before add so that only one distribution is kept.
        getDistributionTypesList().clear();
        // A null argument leaves no distribution selected, and the builders then fall back to the
        // confidence plots to choose curves.
        if (distributionType != null) {
            getDistributionTypesList().add(distributionType);
        }
    }

    /**
     * Clears any confidence limit plots which have been built.
     */
    public void clearConfidenceLimitsPlots() {
        getConfidencePlots().clear();
    }

    /**
     * Clears out any expected probability plots which have been built.
     */
    public void clearExpectedProbabilityPlots() {
        getExpectedProbabilityPlots().clear();
    }

    /**
     * Copies the exceedance and non-exceedance confidence limit providers from the analysis tab's
     * plot panel. getSelectedLimits later chooses between them by X axis type.
     */
    private void gatherInformation() {

        /**
         * Only need to check on DistributionFittingEditor if we are in standalone mode. To avoid null pointers.
         */
        if (_standalone && _dfe != null) {
            /**
             * Need to gather information (in order) from the Distribution Fitting Analysis tab regarding confidence
             * limits. Once we have gathered these we can store them for later use in calculating and displaying values
             * on the plots panel. We need to gather the 2 types, exceedance and non-exceedance.
             */
            _selectedDistributionTypelimits = _dfe.getAnalysisTab().getDftPlotPanel()
                    .getSelectedDistributionTypeLimits();
            _selectedDistributionTypeNonExceedancelimits = _dfe.getAnalysisTab().getDftPlotPanel()
                    .getSelectedDistributionTypeNonExceedanceLimits();
        }
    }

    private ConfidenceLimitProvider getSelectedDistributionTypeNonExceedanceLimits() {
        return _selectedDistributionTypeNonExceedancelimits;
    }

    private ConfidenceLimitProvider getSelectedDistributionTypeLimits() {
        return _selectedDistributionTypelimits;
    }

    protected void setSelectedDistributionTypeNonExceedanceLimits(ConfidenceLimitProvider limits) {
        this._selectedDistributionTypeNonExceedancelimits = limits;
    }

    protected void setSelectedDistributionTypeLimits(ConfidenceLimitProvider selectedDistributionTypelimits) {
        this._selectedDistributionTypelimits = selectedDistributionTypelimits;
    }

    /**
     * Lays out the plot panel across the full width on top, with a bottom row below holding the
     * titled radio group. The radio buttons shown depend on the panel type string.
     */
    private void buildControls(String type) {
        GridBagConstraints gbc = new GridBagConstraints();

        // Creates the plot panel with an empty layout so that _g2dPlotPanel exists before it is
        // added below. A null id skips every labeling branch in createG2dPlotPanel.
        createG2dPlotPanel(null);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        // weightx and weighty of 1.0 with BOTH fill let the chart take all extra space, while the
        // bottom row below keeps its preferred height.
        add(_g2dPlotPanel, gbc);

        RmaJPanel bottomPanel = new RmaJPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        add(bottomPanel, gbc);

        RmaJPanel radioPanel = new RmaJPanel(new GridBagLayout());
        // The group title comes from the i18n bundle, like every radio label below.
        String title = SSPI18n.getI18n("DistFitting.AnalysisTab.PlotTypePanel.Title").getText();
        radioPanel.setBorder(BorderFactory.createTitledBorder(title));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        bottomPanel.add(radioPanel, gbc);

        _cdfRadio = SSPI18n.getI18n("DistFitting.AnalysisTab.Radio.CDF").createJRadioButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        radioPanel.add(_cdfRadio, gbc);
        // Put in CDF plot during load
        _cdfRadio.setSelected(true);

        _pdfRadio = SSPI18n.getI18n("DistFitting.AnalysisTab.Radio.PDF").createJRadioButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        radioPanel.add(_pdfRadio, gbc);

        /**
         * If we are on the Distribution Fitting tabs, then we need to create the QQ and PP plot radio buttons but
         * disable them.
         */
        _qqPlotRadio = SSPI18n.getI18n("DistFitting.AnalysisTab.Radio.QqPlot").createJRadioButton();
        // PP and QQ buttons are always created, even when not added, so that listeners, the button
        // group and the selection checks never see null fields.
        _ppPlotRadio = SSPI18n.getI18n("DistFitting.AnalysisTab.Radio.PpPlot").createJRadioButton();

        // Only the analysis panel type shows PP and QQ. They are added disabled here.
        if (CDF_PDF_PP_QQ_PLOTTING.equals(type)) {

            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            radioPanel.add(_ppPlotRadio, gbc);
            _ppPlotRadio.setEnabled(false);

            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            radioPanel.add(_qqPlotRadio, gbc);
            _qqPlotRadio.setEnabled(false);

        }

        // The plotting-position button is shown on the analysis and results panel types. REMAINDER
        // ends the radio row after it.
        _plottingRadio = SSPI18n.getI18n("DistFitting.AnalysisTab.Radio.PlottingPlot").createJRadioButton();
        if (CDF_PDF_PP_QQ_PLOTTING.equals(type) || CDF_PDF_PLOTTING.equals(type)) {
            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            radioPanel.add(_plottingRadio, gbc);

        }

        /**
         * Add time series radio button only if it is in context of viewing data, otherwise this plot type will not be
         * shown.
         */
        _xyPlotRadio = SSPI18n.getI18n("DistFitting.AnalysisTab.Radio.TimeSeries").createJRadioButton();
        // Only the data panel type shows the time-series button.
        if (CDF_PDF_XY.equals(type)) {
            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            radioPanel.add(_xyPlotRadio, gbc);
        }

        // Every button joins the group, including those not placed on screen, so exactly one plot
        // type is selected at a time and getSelectedPlotType can test them in a fixed order.
        _plotTypesbg = new ButtonGroup();
        _plotTypesbg.add(_cdfRadio);
        _plotTypesbg.add(_pdfRadio);
        _plotTypesbg.add(_ppPlotRadio);
        _plotTypesbg.add(_qqPlotRadio);
        _plotTypesbg.add(_plottingRadio);
        _plotTypesbg.add(_xyPlotRadio);

        // Called with false, so PP and QQ end up enabled when construction finishes, which undoes
        // the disabling done in the analysis branch above.
        setPPorQQDisabled(false);
    }

    /**
     * Rebuilds the chart for a plot id. First it builds _plotLayout with the matching builder. It
     * then sets axis labels, hands the layout to the panel, and applies axis ranges that need the
     * built axes. A null id only makes an empty layout.
     */
    private void createG2dPlotPanel(String plotType) {
        int x1AxisType = 0;

        // The previous X1 axis type is read only when the same chart is redrawn, before the layout
        // is rebuilt below, so the earlier setting can be reapplied at the end.
        if ((plotType != null) && plotType.equals(_plotType) && (_g2dPlotPanel != null)) {
            x1AxisType = _g2dPlotPanel.getViewportAxis(_g2dPlotPanel.getViewports()[0], 0).getType();
        }

        /**
         * Configure the plot layout.
         */

        if (plotType == null) {
            // Only the construction path passes null. The layout gets one empty viewport and
            // _plotType is not changed.
            _plotLayout = configurePlotLayout(null, null);

        } else if (PP_PLOT.equals(plotType)) {
            _plotType = plotType;
            _plotLayout = configurePlotLayout(null, PP_PLOT);

        } else if (QQ_PLOT.equals(plotType)) {
            _plotType = plotType;
            _plotLayout = configurePlotLayout(null, QQ_PLOT);

        } else if (XY_PLOT.equals(plotType)) {
            _plotType = plotType;
            _plotLayout = configurePlotLayout(null, XY_PLOT);

        } else if (PLOTTING_PLOT.equals(plotType)) {
            _plotType = plotType;
            // Only the plotting-position chart receives the data containers. Building them may
            // read the source DSS file and show an error dialog.
            _plotLayout = configurePlotLayout(getDataContainers(), PLOTTING_PLOT);

        } else if (PDF_PLOT.contentEquals(plotType)) {
            _plotType = plotType;
            _plotLayout = configureHistogramPlotLayout(PDF_PLOT);

        } else if (CDF_PLOT.contentEquals(plotType)) {
            _plotType = plotType;
            _plotLayout = configureHistogramPlotLayout(CDF_PLOT);
        }

        // The panel object is created once and reused. Each call only rebuilds its components from
        // the new layout.
        if (_g2dPlotPanel == null) {
            _g2dPlotPanel = new DFTG2DPlotPanel();
        }

        // Labels are written into the layout before buildComponents, but axis ranges are set
        // afterwards, because they need the Axis objects that buildComponents creates.
        if ((plotType != null) && (_plotLayout != null)) {
            if (PP_PLOT.equals(plotType)) {
                // Define labels for PP plot
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisLabel("X1", "Analytical - Probability");
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisName("X1", "Analytical - Probability");
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisLabel("Y1",
                        "Observed - Probability");
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisName("Y1",
                        "Observed - Probability");

                // The panel is hidden while components are rebuilt and shown again at the end of
                // the method.
                _g2dPlotPanel.setVisible(false);
                _g2dPlotPanel.buildComponents(_plotLayout);

                // Set min/max to (0,1)
                Viewport[] viewports = _g2dPlotPanel.getViewports();
                // Axis index 0 is used as X1 and index 2 as Y1 here and in the other branches.
                // Both are fixed to the probability range 0 to 1.
                if (viewports.length > 0) {

                    Axis yAxis = _g2dPlotPanel.getViewportAxis(viewports[0], 2);
                    Axis xAxis = _g2dPlotPanel.getViewportAxis(viewports[0], 0);
                    yAxis.setMinMax(0.0, 1.0);
                    xAxis.setMinMax(0.0, 1.0);
                }

            } else if (QQ_PLOT.equals(plotType)) {
                // Define labels for QQ plot
                String label = getOutputLabels().getParameterLabel();
                String units = getOutputLabels().getUnitsLabel();
                String unitsString = "";
                // When the unit label is empty, unitsString stays empty and the axes read just
                // "Observed - " and "Analytical - ".
                if (!units.isEmpty()) {
                    unitsString = label + " (" + units.toLowerCase() + ")";
                }
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisLabel("X1",
                        "Observed - " + unitsString);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisName("X1",
                        "Observed - " + unitsString);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisLabel("Y1",
                        "Analytical - " + unitsString);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisName("Y1",
                        "Analytical - " + unitsString);

                _g2dPlotPanel.setVisible(false);
                _g2dPlotPanel.buildComponents(_plotLayout);

                // Set Min/Max for qq plot
                Viewport[] viewports = _g2dPlotPanel.getViewports();
                if (viewports.length > 0) {

                    Axis yAxis = _g2dPlotPanel.getViewportAxis(viewports[0], 2);
                    Axis xAxis = _g2dPlotPanel.getViewportAxis(viewports[0], 0);

                    // X and Y get the same bounds, taken from configureQQPlotBestFitLine during
                    // the layout build just above, so the diagonal best-fit line runs corner to
                    // corner.
                    yAxis.setMinMax(_qqBestFitMin, _qqBestFitMax);
                    xAxis.setMinMax(_qqBestFitMin, _qqBestFitMax);

                }
            } else if (PLOTTING_PLOT.equals(plotType)) {
                // Define labels for Plotting Position plot
                _g2dPlotPanel.setVisible(false);

                String label = getOutputLabels().getParameterLabel();
                String units = getOutputLabels().getUnitsLabel();
                String unitsStringY = "";
                if (!units.isEmpty()) {
                    unitsStringY = label + " (" + units.toLowerCase() + ")";
                }
                String xAxisLabel = "Exceedance Probability";
                // The X label follows the exceedance or non-exceedance setting. The probability
                // values themselves were already oriented by configurePlotLayout.
                if (XAxisPlotType.NON_EXCEEDANCE_PROBABILITY.equals(getXAxisPlotType())) {
                    xAxisLabel = "Non-Exceedance Probability";
                }

                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisLabel("X1", xAxisLabel);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisName("X1", xAxisLabel);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisLabel("Y1", unitsStringY);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisName("Y1", unitsStringY);
                _g2dPlotPanel.setVisible(false);
                _g2dPlotPanel.buildComponents(_plotLayout);

            } else if (XY_PLOT.equals(plotType)) {
                // Define labels for Time Series plot
                String xAxisLabel = "Percent Chance Exceedance";
                // "Percent Chance Exceedance" is replaced by "Date" for time series data and
                // "Number" for paired data when a data tab exists.
                xAxisLabel = getXAxisLabel(xAxisLabel);
                String units = getOutputLabels().getUnitsLabel();
                String parameter = getOutputLabels().getParameterLabel();
                // A non-empty unit becomes " (cfs)"-style text, lower-cased, appended to the
                // parameter name. An empty unit is appended as an empty string.
                if ((null != units) && !units.isEmpty()) {
                    units = " (" + units.toLowerCase() + ")";
                }

                _g2dPlotPanel.setVisible(false);

                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisLabel("X1", xAxisLabel);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisName("X1", xAxisLabel);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisLabel("Y1", parameter + units);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisName("Y1", parameter + units);

                _g2dPlotPanel.buildComponents(_plotLayout);

            } else if (PDF_PLOT.equals(plotType) || CDF_PLOT.equals(plotType)) {
                // Define labels for PDF and CDF plots
                String yAxisLabel = getYAxisLabel(plotType);

                String units = getOutputLabels().getUnitsLabel();
                String parameter = getOutputLabels().getParameterLabel();
                if ((null != units) && !units.isEmpty()) {
                    units = " (" + units.toLowerCase() + ")";
                }

                _g2dPlotPanel.setVisible(false);

                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisLabel("X1", parameter + units);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisName("X1", parameter + units);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisLabel("Y1", yAxisLabel);
                ((ViewportLayout) _plotLayout.getViewports().get(0)).setAxisName("Y1", yAxisLabel);

                _g2dPlotPanel.buildComponents(_plotLayout);

                // The flood-season branch leaves the X axis as built, because its X values are
                // times, not data magnitudes.
                Axis x1 = _g2dPlotPanel.getViewportAxis(_g2dPlotPanel.getViewports()[0], 0);

                // Start the x axis at 0 unless the data is stage
                if (!isFloodSeason()) {
                    // For stage data the current minimum is kept. For any other type the view
                    // starts at 0.0.
                    if (DistributionFittingDataTypes.STAGE.equals(getParameterType())) {
                        x1.setViewLimits(x1.getMin(), x1.getMax());
                    } else {
                        x1.setViewLimits(0.0, x1.getMax());
                    }
                }
                /**
                 * Dynamically set the Y-Axis.
                 */
                Axis y1 = _g2dPlotPanel.getViewportAxis(_g2dPlotPanel.getViewports()[0], 2);
                Axis y2 = _g2dPlotPanel.getViewportAxis(_g2dPlotPanel.getViewports()[0], 3);
                double y1Max;
                double y2Max;
                int ticInterval;

                if (PDF_PLOT.equals(plotType)) {
                    // PDF: the left axis scales to the largest bin frequency and the right axis to
                    // the largest bin count. An empty histogram yields -Float.MAX_VALUE.
                    y1Max = Arrays.stream(getHistogram().getFrequencies()).max()
                            .orElseGet(() -> -Float.MAX_VALUE);
                    y2Max = Arrays.stream(getHistogram().getCounts()).max()
                            .orElseGet(() -> -Float.MAX_VALUE);
                } else {
                    y1Max = Arrays.stream(getHistogram().getCumlativeFrequencies()).max()
                            .orElseGet(() -> -Float.MAX_VALUE);
                    // CDF: the right axis must reach the total count, because the cumulative bars
                    // end at all samples. For example, counts 3, 10, 7 give y2Max 20.
                    y2Max = Arrays.stream(getHistogram().getCounts()).sum();
                }
                LOGGER.atFine().log("y1Max: %s, y2Max: %s", y1Max, y2Max);
                // Five major tics on the count axis, truncated to an int. For example, y2Max 47
                // gives a 9-count interval. A total below 5 gives an interval of 0.
                ticInterval = (int) (y2Max / 5d);
                LOGGER.atFine().log("ticInterval: %s", ticInterval);
                // Both axes get 5% headroom above the tallest value, so 20 becomes 21.0. The tic
                // interval was computed before this scaling.
                y1Max *= 1.05;
                y2Max *= 1.05;
                LOGGER.atFine().log("y1Max: %s, y2Max: %s", y1Max, y2Max);

                // Limits, actual values and the zoom are all set to 0..max, so the initial view
                // and the zoom-out bounds agree.
                y1.setMinimumLimit(0.0);
                y1.setMaximumLimit(y1Max);
                y1.setActualMinimumValue(0.0);
                y1.setActualMaximumValue(y1Max);
                y1.zoomIn(0.0, y1Max);

                y2.setMinimumLimit(0.0);
                y2.setMaximumLimit(y2Max);
                y2.setActualMinimumValue(0.0);
                y2.setActualMaximumValue(y2Max);
                y2.zoomIn(0.0, y2Max);

                _g2dPlotPanel.getViewports()[0].setMasterAxis(1, null);
                // Y2 shows counts, so it uses the computed interval and no fraction digits.
                _g2dPlotPanel.getViewports()[0].getAxis("Y2").setMajorTicInterval(ticInterval);
                _g2dPlotPanel.getViewports()[0].getAxis("Y2").setMaximumFactionDigits(0);
            }
        }
        _g2dPlotPanel.setName(SSPI18n.getI18n("DA.Results.Plot.Tab.Title").getText());

        // Keep the X1 axis logarithmic when the same plot type is redrawn
        if (x1AxisType == 3)
            _g2dPlotPanel.getAxisTics(0).setLogarithmic();

        // Shown again in every path, including the null id used during construction.
        _g2dPlotPanel.setVisible(true);
    }

    /**
     * Takes the caller's default and returns "Date" or "Number" when the data tab's processed data
     * is a TimeSeriesContainer or PairedDataContainer. It assumes _dfe is non-null.
     */
    private String getXAxisLabel(String xAxisLabel) {
        if (_dfe.getDataTab() != null) {
            DataContainer dc = _dfe.getDataTab().getProcessedData();
            if (dc instanceof TimeSeriesContainer) {
                xAxisLabel = "Date";

            } else if (dc instanceof PairedDataContainer) {
                xAxisLabel = "Number";
            }
        }
        return xAxisLabel;
    }

    /**
     * Reads the Y units from whichever container type the filtered data is. Anything else,
     * including null, gives an empty string.
     */
    private String getFilteredDataSetYUnits() {
        DataContainer dc = getFilteredData();
        String yUnits;
        if (dc instanceof TimeSeriesContainer) {
            yUnits = ((TimeSeriesContainer) dc).units;

        } else if (dc instanceof PairedDataContainer) {
            yUnits = ((PairedDataContainer) dc).yunits;

        } else {
            yUnits = "";
        }
        return yUnits;
    }

    /**
     * Same dispatch as getFilteredDataSetYUnits, returning the data type string instead of the
     * units.
     */
    private String getFilteredDataSetYType() {
        DataContainer dc = getFilteredData();
        String yType;
        if (dc instanceof TimeSeriesContainer) {
            yType = ((TimeSeriesContainer) dc).type;

        } else if (dc instanceof PairedDataContainer) {
            yType = ((PairedDataContainer) dc).ytype;

        } else {
            yType = "";
        }
        return yType;
    }

    /**
     * Builds the layout for the PP, QQ, plotting-position and time-series charts. The time-series
     * chart returns early with only data curves. The other charts compute plotting positions for
     * the sorted data. They then add, for each chosen distribution, a fitted curve or the PP/QQ
     * points, and finally add a best-fit line for PP or QQ. _sortedData must reflect the filtered
     * data before plotting positions are computed.
     */
    private PlotLayout configurePlotLayout(List<DataContainer> tscList, String plotType) {

        // Create an empty plotLayout (def constructor) and add a viewport to it.
        _plotLayout = new PlotLayout();
        ViewportLayout viewport = _plotLayout.addViewport();
        // A null id returns a layout with one empty viewport and reads no data.
        if (plotType == null) {
            return _plotLayout;
        }

        /**
         * If the plotType is "plotting" get the current y axis type and set it to the _plotLayout.
         */

        if ((_g2dPlotPanel != null) && PLOTTING_PLOT.equals(plotType)) {
            // The Y1 type is read from the panel currently on screen, before it is rebuilt. A
            // user's log or linear choice therefore survives a redraw of the plotting-position
            // chart.
            Viewport[] viewports = _g2dPlotPanel.getViewports();
            if (viewports.length > 0) {

                SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
                proj.createPlotProbLinesManager();

                /**
                 * Getting and setting the _plottingPositionYAxisType to make sure it stays on log or linear
                 */
                _g2dPlotPanel.getViewportAxis(viewports[0], 0);
                Axis yAxis = _g2dPlotPanel.getViewportAxis(viewports[0], 2);

                // Any Y axis that is not a LogAxis is recorded as "Linear".
                if (yAxis instanceof LogAxis) {
                    _plottingPositionYAxisType = "Log";
                } else {
                    _plottingPositionYAxisType = "Linear";
                }
            }
        }

        if ((_plottingPositionYAxisType != null) && PLOTTING_PLOT.equals(plotType)) {
            viewport.setAxisType("Y1", _plottingPositionYAxisType);
        }

        TimeSeriesContainer dataSetTscFilteredData = null;
        PairedDataContainer dataSetPdcFilteredData = null;
        int[] xDCValues = null;
        double[] yDCValues = null;
        String yUnits = getFilteredDataSetYUnits();
        String yType = getFilteredDataSetYType();

        // The code below assumes this is non-null. Every plot action returns early when
        // getFilteredData is null.
        DataContainer dc = getFilteredData();

        if (dc instanceof TimeSeriesContainer) {
            dataSetTscFilteredData = (TimeSeriesContainer) dc;
            xDCValues = dataSetTscFilteredData.times;
            yDCValues = dataSetTscFilteredData.values;

        } else if (dc instanceof PairedDataContainer) {
            dataSetPdcFilteredData = (PairedDataContainer) dc;
            double[] tempArray;
            tempArray = dataSetPdcFilteredData.xOrdinates;
            xDCValues = new int[tempArray.length];

            int i = 0;
            for (Double value : tempArray) {
                // Paired X ordinates are truncated to int, so 3.7 becomes 3. These ints only size
                // the data and are not plotted.
                xDCValues[i++] = value.intValue();
            }
            yDCValues = dataSetPdcFilteredData.yOrdinates[0];
        }

        Set<DFTDistributionTypes> distList = getDistributionTypesList();
        Set<ContDist> confidenceLimitsList = getConfidencePlots();

        // With no distribution chosen but confidence plots present, each confidence plot's enum is
        // added to the shared distribution set. getDistTypeFromContDist may add null, which the
        // loops skip.
        if (distList.isEmpty() && !confidenceLimitsList.isEmpty()) {
            for (ContDist contDist : confidenceLimitsList) {
                distList.add(getDistTypeFromContDist(contDist));
            }
        }

        double maxYValue = 0.0;
        double minYValue = 0.0;

        boolean plottingPositionDataPlotted = false;

        // n is the number of filtered values. The ascending copy is what getPlottingPercentile
        // measures against, so it is set before any position is computed.
        int binsSize = yDCValues.length;
        _sortedData = yDCValues.clone();
        Arrays.sort(_sortedData);

        // Create new XY Plot
        if (XY_PLOT.equals(plotType)) {
            // First color of the shared line palette, used for the filtered data curve.
            Color color = G2dPanel.getLineColors()[0];
            G2dLineProperties originalDataLineProperties = new G2dLineProperties();
            originalDataLineProperties._symbolType = PLOT_SYMBOLS[0];
            originalDataLineProperties._symbolSize = 5.0f;
            originalDataLineProperties._drawPoints = false;
            originalDataLineProperties._drawLine = true;

            // When the original data should be shown, it is drawn first, in red, so the filtered
            // data is drawn over it. Its version is relabeled for the legend when present.
            if (getDisplayOriginal()) {
                DataContainer originalData = getOriginalData();

                originalDataLineProperties._drawPoints = false;
                originalDataLineProperties._drawLine = true;
                originalDataLineProperties._fillColor = Color.RED;
                originalDataLineProperties._pointLineColor = Color.RED;
                originalDataLineProperties._lineColor = Color.RED;
                if (originalData != null) {
                    originalData.version = "Original Data";
                }

                viewport.addCurve("Y1", originalData, originalDataLineProperties);
            }

            G2dLineProperties filteredDataLineProperties = new G2dLineProperties();
            if (dc instanceof TimeSeriesContainer) {
                dataSetTscFilteredData = (TimeSeriesContainer) dc;
                xDCValues = dataSetTscFilteredData.times;

                DSSPathname pathname = new DSSPathname(dataSetTscFilteredData.fullName);
                // A DSS E part starting with "IR-" switches both curves to points only. Other
                // pathnames get lines.
                if (pathname.ePart().startsWith("IR-")) {
                    // We need to plot points NOT the line for inst. val. data.
                    originalDataLineProperties._drawPoints = true;
                    originalDataLineProperties._drawLine = false;
                    filteredDataLineProperties._drawPoints = true;
                    filteredDataLineProperties._drawLine = false;
                } else {
                    originalDataLineProperties._drawPoints = false;
                    originalDataLineProperties._drawLine = true;
                    filteredDataLineProperties._drawPoints = false;
                    filteredDataLineProperties._drawLine = true;
                }

            } else if (dc instanceof PairedDataContainer) {
                dataSetPdcFilteredData = (PairedDataContainer) dc;
                double[] tempArray;
                tempArray = dataSetPdcFilteredData.xOrdinates;
                xDCValues = new int[tempArray.length];

                int i = 0;
                for (Double value : tempArray) {
                    xDCValues[i++] = value.intValue();
                }
                filteredDataLineProperties._drawPoints = true;
                filteredDataLineProperties._drawLine = false;
            }

            filteredDataLineProperties._symbolType = PLOT_SYMBOLS[0];
            filteredDataLineProperties._symbolSize = 5.0f;
            filteredDataLineProperties._fillColor = color;
            filteredDataLineProperties._pointLineColor = color;
            filteredDataLineProperties._lineColor = color;

            /**
             * Filtered data is drawn as points only.
             */
            DataFilterOptions filterOptions = getDataFilterOptions();
            // Any of the four filter modes makes the filtered series sparse, so it is drawn as
            // points even for regular time series.
            if (filterOptions != null && (filterOptions.isFilterByPartialDuration() ||
                    filterOptions.isFilterByThreshold() || filterOptions.isFilterByAnnualMaximums()
                    || filterOptions.isFilterByStartingPool())) {
                filteredDataLineProperties._drawPoints = true;
                filteredDataLineProperties._drawLine = false;
            }

            // Time series data is added as is. Otherwise the filtered data is treated as paired
            // data and its counts, version and legend label are rewritten before it is added.
            if (dataSetPdcFilteredData == null && dataSetTscFilteredData != null) {
                dataSetTscFilteredData.version = " Filtered";
                viewport.addCurve("Y1", dataSetTscFilteredData, filteredDataLineProperties);
            } else {
                dataSetPdcFilteredData.numberCurves = dataSetPdcFilteredData.yOrdinates.length;
                dataSetPdcFilteredData.numberOrdinates = xDCValues.length;
                dataSetPdcFilteredData.version = "Filtered";
                dataSetPdcFilteredData.location = "";
                dataSetPdcFilteredData.other = "";
                dataSetPdcFilteredData.labels = new String[] { "Data" };
                dataSetPdcFilteredData.labelsUsed = true;
                viewport.addCurve("Y1", dataSetPdcFilteredData, filteredDataLineProperties);
            }

            return _plotLayout;
        }

        double[] sortedData;
        double[] plottingPositions;

        // build plotting or plotting position plot plots
        if (isFloodSeason()) {
            // Flood-season data gets its sorted values (keys) and plotting positions (values) from
            // the season map, in key order. binsSize then follows the map size instead of the raw
            // data count.
            NavigableMap<Double, Double> floodSeasonMap = ((DistributionFittingAnalysis) _dfe.getManager())
                    .getFloodSeasonSettings().getSeasonToPlottingPositionMap(getSelectedPlotType(), getFilteredData());
            sortedData = floodSeasonMap.keySet().stream().mapToDouble(value -> value).toArray();
            plottingPositions = floodSeasonMap.values().stream().mapToDouble(value -> value).toArray();
            binsSize = plottingPositions.length;
        } else {
            // Plotting positions for the sorted data.
            plottingPositions = new double[binsSize];
            // Ranks are 1-based. For example, with n 9 and a = b = 0, rank 1 gives 1/10 = 0.1.
            for (int bin = 0; bin < binsSize; bin++) {
                plottingPositions[bin] = getPlottingPercentile(bin + 1, getPlottingPositionA(),
                        getPlottingPositionB());
            }
            sortedData = _sortedData;
        }

        double[] dataSetXValues = new double[binsSize];
        double[][] dataSetYValues = new double[1][binsSize];

        for (int bin = 0; bin < binsSize; bin++) {
            // The editor's setting is read directly here, so this path needs a non-null _dfe.
            boolean isNonExceedance = _dfe.getXAxisPlotType() == XAxisPlotType.NON_EXCEEDANCE_PROBABILITY;
            double plottingPercentile = plottingPositions[bin] * 100.0;

            if (isNonExceedance) {
                plottingPercentile = 100.0 - plottingPercentile;
            }

            // A position of 0.1 gives 10 percent. In exceedance mode x becomes 90. In
            // non-exceedance mode 10 is first turned into 90 and then x becomes 10.
            dataSetXValues[bin] = (100.0 - plottingPercentile);

            dataSetYValues[0][bin] = sortedData[bin];
        }

        // Bounds taken from the last and first points, converted back to 0-1 fractions so they can
        // be compared with frequency ordinates in the empirical filters.
        double dataSetMinXValue = (dataSetXValues[dataSetXValues.length - 1]) / 100.0;
        double dataSetMaxXValue = (dataSetXValues[0]) / 100.0;

        // If it's 'Plotting Position Plot' then these data values are added
        if (PLOTTING_PLOT.equals(plotType)) {

            // The plotting-position chart stops here with only an empty viewport when there is
            // neither a time series nor paired data to draw.
            if ((tscList == null || tscList.isEmpty()) && dataSetPdcFilteredData == null) {
                return _plotLayout;
            }

            // Draws the observed data points once, before any distribution curves. The returned
            // true tells the loop below that the data is already on the chart.
            plottingPositionDataPlotted = configurePlottingPlotDataContainer(tscList, viewport, PLOT_SYMBOLS,
                    dataSetPdcFilteredData, yUnits, yType, dataSetXValues, dataSetYValues);
        }

        // One pass per chosen distribution. It adds the fitted curve for the plotting-position
        // chart and the PP or QQ points otherwise, plus confidence and expected probability curves
        // when limits apply.
        for (DFTDistributionTypes currentDistribution : distList) {

            if (currentDistribution == null) {
                continue;
            }

            // The enum is resolved through the analysis manager to the fitted distribution object
            // whose CDF and inverse CDF are evaluated below.
            ContDist distributionType = ((DistributionFittingAnalysis) _dfe.getManager())
                    .getDist(currentDistribution);

            String names = currentDistribution.name();

            // Build paired data containers for each distribution plot graph items
            PairedDataContainer pairedDataContainer = new PairedDataContainer();
            PairedDataContainer lowerConfidencePDC = new PairedDataContainer();
            PairedDataContainer upperConfidencePDC = new PairedDataContainer();

            // Add distribution curve for the 'Plotting Position' plots
            if (PLOTTING_PLOT.equals(plotType)) {
                PairedDataContainer distributionsDataContainer = new PairedDataContainer();
                List<G2dLineProperties> lineProps = new ArrayList<>();

                // Frequency ordinates as 0-1 fractions, either user-specified or the defaults.
                double[] ordinates = getFrequencyOrdinatesSpecifiedByUserForDisplay();
                dataSetXValues = new double[ordinates.length];
                dataSetYValues = new double[1][ordinates.length];

                double[] xValuesTemp = new double[ordinates.length];
                double[][] yValuesTemp = new double[1][ordinates.length];

                // For empirical distributions, skip ordinates outside the range of the data
                // and drop entries with an x value of zero.
                if ("Empirical".contains(currentDistribution.toString())) {
                    int i = 0;
                    for (double ordinate : ordinates) {
                        if (ordinate < dataSetMinXValue || ordinate > dataSetMaxXValue) {
                            // The slot index still advances for skipped ordinates, so those slots
                            // keep x 0 and are dropped by the zero filter below.
                            i++;
                            continue;
                        }
                        double val = 0;
                        // In exceedance mode the ordinate is turned into a non-exceedance level
                        // first. For example, 0.01 evaluates invCDF(0.99) and is plotted at x 1.
                        if (isPlotSetToExceedanceProbability()) {
                            val = distributionType.invCDF(1 - ordinate);
                        } else {
                            val = distributionType.invCDF(ordinate);
                        }
                        xValuesTemp[i] = ordinate * 100;
                        yValuesTemp[0][i++] = val;
                    }

                    List<Double> xList = new ArrayList<>();
                    List<Double> yList = new ArrayList<>();
                    for (int j = 0; j < xValuesTemp.length; j++) {
                        // Drops every zero x, which removes the skipped slots and also any
                        // ordinate of exactly 0.
                        if (xValuesTemp[j] != 0) {
                            xList.add(xValuesTemp[j]);
                            yList.add(yValuesTemp[0][j]);
                        }
                    }

                    // An empirical distribution with no ordinates inside the data range draws
                    // nothing and skips the rest of this pass, including its confidence curves.
                    if (xList.isEmpty()) {
                        continue;
                    }

                    dataSetXValues = new double[xList.size()];
                    dataSetYValues = new double[1][yList.size()];
                    for (int k = 0; k < xList.size(); k++) {
                        dataSetXValues[k] = xList.get(k);
                        dataSetYValues[0][k] = yList.get(k);
                    }

                } else {
                    int i = 0;
                    for (double ordinate : ordinates) {
                        double val = 0;
                        if (isPlotSetToExceedanceProbability()) {
                            val = distributionType.invCDF(1 - ordinate);
                        } else {
                            val = distributionType.invCDF(ordinate);
                        }
                        // Analytical distributions are evaluated at every ordinate, without range
                        // filtering. X is stored in percent.
                        dataSetXValues[i] = ordinate * 100;
                        dataSetYValues[0][i++] = val;
                    }
                }

                pairedDataContainer.xtype = "PROB";
                pairedDataContainer.xunits = "Percent";

                distributionsDataContainer.xOrdinates = dataSetXValues;
                distributionsDataContainer.yOrdinates = dataSetYValues;
                distributionsDataContainer.numberCurves = 1;
                distributionsDataContainer.numberOrdinates = dataSetXValues.length;
                distributionsDataContainer.version = "";
                distributionsDataContainer.location = "";
                distributionsDataContainer.other = "";
                // Legend entries for the fitted curve. Only one curve is plotted from this
                // container.
                distributionsDataContainer.labels = new String[] { currentDistribution + " Distribution",
                        currentDistribution.name() + " Best Fit", currentDistribution + " 95% Confidence Limit",
                        currentDistribution + " 5% Confidence Limit" };
                distributionsDataContainer.labelsUsed = true;

                distributionsDataContainer.xtype = "PROB";
                distributionsDataContainer.xunits = "Percent";
                distributionsDataContainer.yunits = yUnits;
                distributionsDataContainer.ytype = yType;

                // Passes the value at the last ordinate. A value of zero or less while the Y axis
                // is logarithmic switches the axis to linear and warns the user.
                ensureNoInvalidViewportValues(viewport, dataSetYValues[0][dataSetYValues[0].length - 1],
                        currentDistribution);

                G2dLineProperties distributionLineProps = linePropsFor(distributionsDataContainer,
                        currentDistribution);
                distributionLineProps._symbolSize = 7.0f;
                distributionLineProps._drawPoints = false;
                distributionLineProps._drawLine = true;

                lineProps.add(distributionLineProps);

                // The fitted curve is drawn as a line without points, styled by the factory for
                // this distribution.
                viewport.addCurve("Y1", distributionsDataContainer, lineProps);
            }

            // start plotting plot logic and all other plots

            // Add the curve of the type of plot for the the rest of the plots
            List<G2dLineProperties> lineProps = new ArrayList<>();
            // The sorted copy is rebuilt from the filtered data on each pass. The
            // plotting-position values computed earlier do not change.
            binsSize = yDCValues.length;
            _sortedData = yDCValues.clone();
            Arrays.sort(_sortedData);
            String xUnitsBase = "";
            String yUnitsBase = "";

            // compute the PP and QQ plot values
            if (!PLOTTING_PLOT.equals(plotType) && !PDF_PLOT.equals(plotType) && !CDF_PLOT.equals(plotType)) {
                dataSetXValues = new double[sortedData.length];
                dataSetYValues = new double[1][sortedData.length];

                for (int bin = 0; bin < sortedData.length; bin++) {
                    switch (plotType) {
                        case PP_PLOT:
                            // PP pairs the fitted CDF at each observed value with its plotting
                            // position. A perfect fit puts each point on the 0-1 diagonal.
                            dataSetXValues[bin] = distributionType.getCDF(sortedData[bin]);
                            xUnitsBase = "Analytical - Probability";
                            dataSetYValues[0][bin] = plottingPositions[bin];
                            yUnitsBase = "Observed - Probability";
                            break;
                        case QQ_PLOT:
                            if (dataSetTscFilteredData == null) {
                                xUnitsBase = "Observed - " + getParameterType() + " "
                                        + dataSetPdcFilteredData.yunits.toLowerCase();
                                dataSetXValues[bin] = sortedData[bin];
                                // QQ pairs each observed value with the fitted quantile at the
                                // same plotting position. A perfect fit puts the points on the
                                // diagonal drawn by configureQQPlotBestFitLine.
                                dataSetYValues[0][bin] = distributionType.invCDF(plottingPositions[bin]);
                                yUnitsBase = "Analytical - " + getParameterType() + " "
                                        + dataSetPdcFilteredData.yunits.toLowerCase();
                            } else {
                                xUnitsBase = "Observed - " + getParameterType() + " "
                                        + dataSetTscFilteredData.units.toLowerCase();
                                dataSetXValues[bin] = sortedData[bin];
                                dataSetYValues[0][bin] = distributionType.invCDF(plottingPositions[bin]);
                                yUnitsBase = "Analytical - " + getParameterType() + " "
                                        + dataSetTscFilteredData.units.toLowerCase();
                            }
                            break;
                        default:
                            // Should never get here
                            break;
                    }

                }

            }

            pairedDataContainer.xOrdinates = dataSetXValues;
            pairedDataContainer.yOrdinates = dataSetYValues;

            // Extents are tracked across distributions for the QQ best-fit line. maxYValue takes
            // the largest last y. The X bounds are widened from the last and first x values,
            // ignoring a first x of 0.
            if (maxYValue < dataSetYValues[0][dataSetYValues[0].length - 1]) {
                maxYValue = dataSetYValues[0][dataSetYValues[0].length - 1];
            }

            if (dataSetMaxXValue < dataSetXValues[dataSetXValues.length - 1]) {
                dataSetMaxXValue = dataSetXValues[dataSetXValues.length - 1];
            }

            // minYValue starts at 0 and only rises when a first y is larger, so it never drops
            // below 0.
            if (minYValue < dataSetYValues[0][0]) {
                minYValue = dataSetYValues[0][0];
            }

            if (dataSetMinXValue < dataSetXValues[0] && dataSetXValues[0] != 0) {
                dataSetMinXValue = dataSetXValues[0];
            }

            pairedDataContainer.numberCurves = 1;
            pairedDataContainer.numberOrdinates = dataSetXValues.length;
            pairedDataContainer.version = "";
            pairedDataContainer.location = "";
            pairedDataContainer.other = "";
            pairedDataContainer.labels = new String[] { currentDistribution + " Data",
                    currentDistribution + " Best Fit", currentDistribution + " 95% Confidence Limit",
                    currentDistribution + " 5% Confidence Limit" };
            pairedDataContainer.labelsUsed = true;

            // set the units and labels for the plot type
            switch (plotType) {
                case PP_PLOT:
                    pairedDataContainer.xunits = xUnitsBase;
                    pairedDataContainer.yunits = yUnitsBase;
                    break;
                case QQ_PLOT:
                    pairedDataContainer.xunits = xUnitsBase;
                    pairedDataContainer.yunits = yUnitsBase;
                    break;
                case PLOTTING_PLOT:
                    // For the plotting-position chart the container is relabeled as data with
                    // probability X units. It is not plotted directly, only passed to the
                    // confidence code below.
                    pairedDataContainer.labels = new String[] { "Data" };
                    pairedDataContainer.yunits = "Annual Peak Flow";
                    pairedDataContainer.xtype = "PROB";
                    pairedDataContainer.xunits = "Percent";
                    break;
                default:
                    // Should never get here
                    break;
            }

            G2dLineProperties distributionLineProperties;

            // Add curve to this datacontainer with lineProperties.
            distributionLineProperties = linePropsFor(pairedDataContainer, currentDistribution);
            // PP and QQ points are drawn as symbols without connecting lines.
            distributionLineProperties._drawPoints = true;
            distributionLineProperties._drawLine = false;
            lineProps.add(distributionLineProperties);

            // add optional 'Plotting Position' elements
            if (PLOTTING_PLOT.equals(plotType)) {

                // The provider is chosen by X axis type. Without one this distribution gets no
                // confidence or expected probability curves and the loop moves on.
                ConfidenceLimitProvider limits = getSelectedLimits();

                // Without selected limits there is nothing more to add for this distribution.
                if (limits == null) {
                    continue;
                }

                // Confidence and expected probability curves are drawn only for the distribution
                // whose fitting method matches the one computed in the analysis tab.
                if (_dfe.getAnalysisTab().getComputedDistributionType() != null) {
                    if (currentDistribution.getFittingMethod()
                            .equals(_dfe.getAnalysisTab().getComputedDistributionType().getFittingMethod())) {
                        configureConfidenceExpectedProb(viewport, yUnits, yType, confidenceLimitsList,
                                dataSetMinXValue, dataSetMaxXValue, currentDistribution, distributionType,
                                pairedDataContainer, lowerConfidencePDC, upperConfidencePDC, distributionLineProperties,
                                limits, false);
                    }
                }

            } else if (!PLOTTING_PLOT.equals(plotType) || !plottingPositionDataPlotted) {
                // plot paired data containers
                viewport.addCurve("Y1", pairedDataContainer, lineProps);
            }

            SSPI18n.getI18n("FreqPlot.Title").format(names);

            // Marks that data has been drawn once, for later passes.
            plottingPositionDataPlotted = true;

        } // end dist type for loop

        /*
         * plot best fit lines, only for PP and QQ plots
         */
        switch (plotType) {
            // Only PP and QQ get a diagonal reference line. The other charts get nothing extra.
            case PP_PLOT:
                configurePPPlotBestFitLine(viewport);
                break;
            case QQ_PLOT:
                configureQQPlotBestFitLine(viewport, dataSetMinXValue, dataSetMaxXValue, maxYValue, minYValue);
                break;
            default:
                break;
        }

        _plotLayout.setTitle("");
        return _plotLayout;
    }

    /**
     * Builds bar data from the histogram, trimming each bar by 10% of its width on each side so
     * neighbouring bars are separated. For example, a 10-to-20 bin becomes a bar from 11 to 19.
     */
    private HistogramDataProvider createProviderForHistogram(Histogram histogram, boolean isCumulative) {
        final int numBins = histogram.getNumBins();

        final double[] binMinimums = new double[numBins];
        final double[] binMaximums = new double[numBins];
        LOGGER.atFine().log("numBins: %s", numBins);
        // Shrink each bar by 10% of the bin width on both sides
        for (int i = 0; i < numBins; i++) {
            final double binMinimum = histogram.getBinMinimums()[i];
            final double binMaximum = histogram.getBinMaximums()[i];
            final double binWidth = (binMaximum - binMinimum);
            final double remove = binWidth * 0.10;
            LOGGER.atFiner().log("max - min = width; with * 0.1 = remove; %s - %s = %s, %s * 0.1 = %s",
                    binMinimum, binMaximum, binWidth, binWidth, remove);
            binMinimums[i] = binMinimum + remove;
            binMaximums[i] = binMaximum - remove;
        }

        // CDF charts plot cumulative frequencies, and PDF charts plot frequencies per bin.
        if (isCumulative) {
            LOGGER.atFine().log("cumulative frequencies: %s", LazyArgs.lazy(histogram::getCumlativeFrequencies));
            return new SimpleHistogramDataProvider(binMinimums, binMaximums, histogram.getCumlativeFrequencies());
        } else {
            LOGGER.atFine().log("frequencies: %s", LazyArgs.lazy(histogram::getFrequencies));
            return new SimpleHistogramDataProvider(binMinimums, binMaximums, histogram.getFrequencies());
        }
    }

    /**
     * Single fill color shared by every histogram bar. The outline uses the same color so bars
     * show no border.
     */
    private G2dLineProperties getBarProperties() {
        final G2dLineProperties props = new G2dLineProperties();
        props._fillColor = new Color(0x33, 0x66, 0x99);
        props._lineColor = props._fillColor;
        props._fillType = 2;
        return props;
    }

    /**
     * Returns the cached histogram or builds it from the filtered data. The bin type chooses
     * between user boundaries, a bin count or a bin width. The count and width actually produced
     * are then copied back into _numBins and _binSize.
     */
    private Histogram getHistogram() {
        LOGGER.atFine().log();
        // A cached histogram with zero bins is treated as missing and rebuilt.
        if (_histogram == null || _histogram.getNumBins() == 0) {
            TimeSeriesContainer dataSetTscFilteredData = null;
            PairedDataContainer dataSetPdcFilteredData = null;
            int[] xDCValues = null;
            double[] yDCValues = null;

            DataContainer dc = getFilteredData();

            if (dc instanceof TimeSeriesContainer) {
                LOGGER.atFine().log("tsc");
                dataSetTscFilteredData = (TimeSeriesContainer) dc;
                xDCValues = dataSetTscFilteredData.times;
                yDCValues = dataSetTscFilteredData.values;

            } else if (dc instanceof PairedDataContainer) {
                LOGGER.atFine().log("pdc");
                dataSetPdcFilteredData = (PairedDataContainer) dc;
                double[] tempArray;

                tempArray = dataSetPdcFilteredData.xOrdinates;
                xDCValues = new int[tempArray.length];

                int i = 0;
                for (Double value : tempArray) {
                    xDCValues[i++] = value.intValue();
                }
                yDCValues = dataSetPdcFilteredData.yOrdinates[0];
            }
            LOGGER.atFine().log("xDCValues: %s", xDCValues);
            LOGGER.atFine().log("yDCValues: %s", yDCValues);

            // A null value array, which happens when there is no filtered data, clears
            // _sortedData. yDCValues is still passed to the Histogram constructor below.
            if (yDCValues != null) {
                _sortedData = yDCValues.clone();
                Arrays.sort(_sortedData);
            } else {
                _sortedData = null;
            }

            int binType = getBinType();
            LOGGER.atFine().log("bin type: %s", binType);
            if (binType == USER_DEFINED) {
                _histogram = new Histogram(yDCValues, getUserBins());
            } else if (binType == NUMBER_OF_BINS) {
                // Count-based bins use _numBins with the _xMin and _xMax bounds. The width-based
                // branch below passes _binSize with the same bounds.
                _histogram = new Histogram(yDCValues, getNumBins(), -Float.MAX_VALUE, getXmin(), getXmax());
            } else {
                _histogram = new Histogram(yDCValues, Integer.MIN_VALUE, getBinSize(), getXmin(), getXmax());
            }
            // After a user-defined build, _numBins becomes the histogram's count, which may differ
            // from the number of boundaries stored by setUserBins.
            _numBins = _histogram.getNumBins();
            LOGGER.atFine().log("numBins: %s", _numBins);
            _binSize = _histogram.getBinSize();
            LOGGER.atFine().log("binSize: %s", _binSize);
        }

        return _histogram;
    }

    /**
     * Reset a previously built histogram, rebuilding it at a later time in the DFT.
     */
    public void recomputeHistogram() {
        // Clearing the cache forces getHistogram to apply the current bin settings, and updatePlot
        // then redraws whichever chart is selected.
        this._histogram = null;
        getHistogram();
        updatePlot();
    }

    /**
     * Flood-season charts need both the FLOODSEASON parameter type and time series data. Paired
     * data uses the ordinary histogram path.
     */
    private boolean isFloodSeason() {
        return DistributionFittingDataTypes.FLOODSEASON.equals(getParameterType())
                && getFilteredData() instanceof TimeSeriesContainer;
    }

    /**
     * Builds a CDF or PDF layout. Flood-season data gets time-based bars and time-based
     * distribution curves. Other data gets histogram bars, distribution curves evaluated at bin
     * centers, and an info panel layer in a chart corner.
     */
    private PlotLayout configureHistogramPlotLayout(String plotType) {
        LOGGER.atFine().log();
        // Create an empty plotLayout (def constructor) and add a viewport to it.
        _plotLayout = new PlotLayout();
        ViewportLayout viewport = _plotLayout.addViewport();
        if (plotType == null) {
            return _plotLayout;
        }

        String yUnits = getFilteredDataSetYUnits();
        String yType = getFilteredDataSetYType();
        LOGGER.atFine().log("yUnits: %s, yType: %s", yUnits, yType);

        Set<DFTDistributionTypes> distList = getDistributionTypesList();
        Set<ContDist> confidenceLimitsList = getConfidencePlots();

        LOGGER.atFine().log("distList: %s", distList);
        LOGGER.atFine().log("confidenceLimitsList: %s", confidenceLimitsList);
        // Same fallback as in configurePlotLayout: when no distribution is chosen, the confidence
        // plots supply them.
        if (distList.isEmpty() && !confidenceLimitsList.isEmpty()) {
            for (ContDist contDist : confidenceLimitsList) {
                distList.add(getDistTypeFromContDist(contDist));
            }
        }
        LOGGER.atFine().log("distList: %s", distList);
        LOGGER.atFine().log("confidenceLimitsList: %s", confidenceLimitsList);
        // The flood-season path returns its bar times and heights so the distribution curves can
        // be sampled at the same times.
        if (isFloodSeason()) {
            LOGGER.atFine().log("is flood season");
            Pair<List<HecTime>, double[]> floodSeasonHistogramValues = addFloodSeasonHistogramBarsToViewport(plotType, viewport);
            LOGGER.atFine().log("floodSeasonHistogramValues: %s", floodSeasonHistogramValues);
            addDistributionsForHistogram(plotType, viewport, yUnits, yType, distList, confidenceLimitsList, floodSeasonHistogramValues);
        } else {
            Histogram filteredDataHistogram = getHistogram();
            LOGGER.atFine().log("filteredDataHistogram: %s", filteredDataHistogram);
            addHistogramBarsToViewport(plotType, viewport, filteredDataHistogram);
            addDistributionsForHistogram(plotType, viewport, yUnits, yType, distList, confidenceLimitsList, filteredDataHistogram);

            // getHistogram returns the cached object, which a build always sets, so this check
            // passes whenever the code gets here.
            if (filteredDataHistogram != null) {
                List<ViewportLayer> viewportLayers = viewport.getViewportLayers();
                final DistributionFittingToolHistogramPlotInfoPanel plotInfoPanel =
                        new DistributionFittingToolHistogramPlotInfoPanel(filteredDataHistogram);
                final ViewportLayer<DistributionFittingToolHistogramPlotInfoPanel> layer =
                        new ViewportLayer<>(plotInfoPanel);
                // CDF puts the info panel top left, away from rising cumulative bars. PDF puts it
                // top right. Any other id would place it bottom right.
                switch (plotType) {
                    case CDF_PLOT:
                        layer.setLocation(ViewportLayer.Location.TOP_LEFT);
                        break;
                    case PDF_PLOT:
                        layer.setLocation(ViewportLayer.Location.TOP_RIGHT);
                        break;
                    default:
                        layer.setLocation(ViewportLayer.Location.BOTTOM_RIGHT);
                        break;
                }
                viewportLayers.add(layer);
            }

        }
        _plotLayout.setTitle("");
        return _plotLayout;
    }

    /**
     * Adds, for each distribution, a curve at the histogram bin centers in percent. On the CDF
     * chart the matching distribution also gets confidence and expected probability curves drawn
     * with value and probability axes swapped.
     */
    private void addDistributionsForHistogram(String plotType, ViewportLayout viewport,
                                              String yUnits, String yType,
                                              Set<DFTDistributionTypes> distList, Set<ContDist> confidenceLimitsList, Histogram filteredDataHistogram) {
        ContDist distributionType;
        double maxYValue = 0.0;
        double minYValue = 0.0;
        // Each distribution curve has exactly one point per histogram bin.
        int numBins = filteredDataHistogram.getNumBins();
        /*
         * Add a curve for each chosen distribution, with confidence limits on the CDF plot.
         */
        for (DFTDistributionTypes currentDistribution : distList) {

            if (currentDistribution == null) {
                continue;
            }

            distributionType = ((DistributionFittingAnalysis) _dfe.getManager()).getDist(currentDistribution);

            String names = currentDistribution.name();

            // Build paired data containers for each distribution plot graph items
            PairedDataContainer pairedDataContainer = new PairedDataContainer();
            PairedDataContainer lowerConfidencePDC = new PairedDataContainer();
            PairedDataContainer upperConfidencePDC = new PairedDataContainer();

            // Evaluate the distribution at the bin centers
            double histogramCenterX[] = new double[numBins];
            double histogramProbY[][] = new double[1][numBins];

            for (int bin = 0; bin < numBins; bin++) {
                switch (plotType) {
                    case PDF_PLOT:
                        histogramCenterX[bin] = filteredDataHistogram.getBinCenters()[bin];
                        // The density is multiplied by the bin width to approximate the
                        // probability inside a bin, so it is comparable with bar heights. For
                        // example, density 0.002 times width 100 gives 0.2, shown as 20 percent.
                        histogramProbY[0][bin] = distributionType.getPDF(filteredDataHistogram.getBinCenters()[bin]) * filteredDataHistogram.getBinSize();
                        break;
                    case CDF_PLOT:
                        histogramCenterX[bin] = filteredDataHistogram.getBinCenters()[bin];
                        histogramProbY[0][bin] = distributionType.getCDF(filteredDataHistogram.getBinCenters()[bin]);
                        break;
                    default:
                        break;
                }
            }

            // Both CDF and PDF values are scaled to percent, so a CDF value of 0.5 becomes 50.
            histogramProbY[0] = convertOrdinatesToProbabilities(histogramProbY[0]);

            pairedDataContainer.xOrdinates = histogramCenterX;
            pairedDataContainer.yOrdinates = histogramProbY;

            if (maxYValue < histogramProbY[0][histogramProbY[0].length - 1]) {
                maxYValue = histogramProbY[0][histogramProbY[0].length - 1];
            }
            if (minYValue < histogramProbY[0][0]) {
                minYValue = histogramProbY[0][0];
            }

            pairedDataContainer.numberCurves = 1;
            pairedDataContainer.numberOrdinates = histogramCenterX.length;
            pairedDataContainer.version = "";
            pairedDataContainer.location = "";
            pairedDataContainer.other = "";
            pairedDataContainer.labels = new String[]{currentDistribution + " Data",
                    currentDistribution + " Best Fit", currentDistribution + " 95% Confidence Limit",
                    currentDistribution + " 5% Confidence Limit"};
            pairedDataContainer.labelsUsed = true;

            // set the labels and units of the distribution curve
            pairedDataContainer.labels = new String[]{currentDistribution + " Data"};
            // These unit strings overwrite the four-entry legend set just above, so the legend
            // shows only the data label.
            pairedDataContainer.xunits = "Annual Peak Flow";
            pairedDataContainer.ytype = "PROB";
            pairedDataContainer.yunits = "Percent";

            G2dLineProperties distributionLineProperties;

            // Add curve to this datacontainer with lineProperties.
            distributionLineProperties = linePropsFor(pairedDataContainer, currentDistribution);
            distributionLineProperties._drawPoints = true;
            distributionLineProperties._drawLine = true;
            viewport.addCurve("Y1", pairedDataContainer, distributionLineProperties);

            // Without limits the distribution curve stays on the chart, but no confidence or
            // expected probability curves are added.
            ConfidenceLimitProvider limits = getSelectedLimits();

            if (limits == null) {
                continue;
            }

            // Confidence bands appear only on the CDF chart. The range 0 to infinity lets the
            // empirical filter keep every ordinate that is not negative.
            if (CDF_PLOT.equals(plotType) && _dfe.getAnalysisTab().getComputedDistributionType() != null && currentDistribution.getFittingMethod()
                    .equals(_dfe.getAnalysisTab().getComputedDistributionType().getFittingMethod())) {
                configureConfidenceExpectedProb(viewport, yUnits, yType, confidenceLimitsList, 0, Double.POSITIVE_INFINITY,
                        currentDistribution, distributionType, pairedDataContainer, lowerConfidencePDC, upperConfidencePDC,
                        distributionLineProperties, limits, true);
            }

            SSPI18n.getI18n("FreqPlot.Title").format(names);
        } // end dist type for loop
    }

    /**
     * Flood-season version. Distribution curves are sampled at the times of the flood-season bars,
     * using the clip distributions supplied by the analysis tab or plot settings. Distributions
     * without a matching clip entry draw nothing.
     */
    private void addDistributionsForHistogram(String plotType, ViewportLayout viewport,
                                              String yUnits, String yType,
                                              Set<DFTDistributionTypes> distList, Set<ContDist> confidenceLimitsList,
                                              Pair<List<HecTime>, double[]> floodSeasonHistogramValues) {
        LOGGER.atFine().log();

        // A null map, which happens when neither the analysis tab nor plot settings exist, means
        // no curves are added.
        Map<ContDist, ClipData> analyticalClipMap = getAnalyticalDistributionClipDistList(null);
        LOGGER.atFine().log("analyticalClipMap: %s", analyticalClipMap);
        List<HecTime> histogramTimes = floodSeasonHistogramValues.getFirst();
        double[] histogramValues = floodSeasonHistogramValues.getSecond();
        int histTimeSize = histogramTimes.size();

        LOGGER.atFine().log("histogramTimes: %s", histogramTimes);
        LOGGER.atFine().log("histogramValues: %s", histogramValues);
        LOGGER.atFine().log("histTimeSize: %s", histTimeSize);

        /*
         * Add a time based curve for each chosen distribution that has clip data.
         */
        for (DFTDistributionTypes currentDistribution : distList) {

            if (currentDistribution == null) {
                LOGGER.atFine().log("null dist");
                continue;
            }

            ContDist clipDist = null;
            ClipData clip = null;
            if (analyticalClipMap != null) {
                for (ContDist cDist : analyticalClipMap.keySet()) {
                    // The enum text before " (" must occur in the clip distribution's type string.
                    // When several entries match, the last one found wins.
                    String[] distributionTypeName = currentDistribution.toString().split(" \\(");
                    LOGGER.atFinest().log("distributionTypeName: %s", distributionTypeName);
                    if (cDist.getType().contains(distributionTypeName[0])) {
                        clipDist = cDist;
                        clip = analyticalClipMap.get(cDist);
                    }
                }
            }

            LOGGER.atFiner().log("clipDist: %s", clipDist);
            LOGGER.atFiner().log("clip: %s", clip);
            if (clipDist != null && clip != null) {
                HecTimeArray timeArray = new HecTimeArray();
                timeArray.resize(histTimeSize);
                for (int i = 0; i < histTimeSize; i++) {
                    timeArray.set(i, histogramTimes.get(i));
                }

                LOGGER.atFiner().log("timeArray: %s", timeArray);
                double[] distValues = null;
                // An empirical clip distribution reuses the bar heights, so its curve passes
                // through the bar tops.
                if (clipDist instanceof EmpiricalClipDist) {
                    distValues = histogramValues;
                } else { // cdf and pdf conditions
                    distValues = new double[histTimeSize];
                    // Average spacing of the bar times in Julian days, used to scale the density
                    // to a per-bar probability. For example, bars spanning 360 days with 12 times
                    // give 30.
                    double pdfScaleFactor = (double) (histogramTimes.get(histTimeSize - 1).julian() - histogramTimes.get(0).julian()) / histTimeSize;
                    LOGGER.atFiner().log("pdfScaleFactor: %s", pdfScaleFactor);
                    for (int i = 0; i < histTimeSize; i++) {
                        double xOrdinate = histogramTimes.get(i).julian();
                        switch (plotType) {
                            case CDF_PLOT:
                                distValues[i] = clipDist.getCDF(xOrdinate);

                                break;
                            case PDF_PLOT:
                                distValues[i] = clipDist.getPDF(xOrdinate) * pdfScaleFactor;

                                break;
                            default:
                                break;
                        }
                    }
                }
                LOGGER.atFiner().log("distValues: %s", distValues);
                TimeSeriesContainer dataTSC = new TimeSeriesContainer();
                // The curve becomes a time series at the bar times, so it lines up with the
                // time-based bars on the X axis.
                dataTSC.set(distValues, timeArray);
                LOGGER.atFiner().log("dataTSC.values: %s", dataTSC.values);
                LOGGER.atFiner().log("dataTSC.getTimes: %s", LazyArgs.lazy(() -> dataTSC.getTimes()));

                dataTSC.type = "PROB";
                dataTSC.units = "Percent";

                ContDist distributionType = ((DistributionFittingAnalysis) _dfe.getManager()).getDist(currentDistribution);
                LOGGER.atFiner().log("distributionType: %s", distributionType);

                G2dLineProperties lineProperties = linePropsFor(dataTSC, currentDistribution);

                lineProperties._drawPoints = true;
                lineProperties._drawLine = true;
                lineProperties._lineStepStyle = 0;
                TimeSeriesDataSet timeSeriesDataSet = new TimeSeriesDataSet(dataTSC);
                timeSeriesDataSet.setName(currentDistribution + " Data");


                LOGGER.atFiner().log("timeSeriesDataSet: %s", timeSeriesDataSet);

                viewport.addCurve("Y1", timeSeriesDataSet, lineProperties);
            }
        } // end dist type for loop
    }

    /**
     * Draws flood-season bars. Each bin date with a finite size becomes a bar centered on noon of
     * that date, with its height as a share of the total. The function returns the bar times and
     * heights for addDistributionsForHistogram.
     */
    private Pair<List<HecTime>, double[]> addFloodSeasonHistogramBarsToViewport(String plotType, ViewportLayout viewport) {
        List<HecTime> binDates = getBinDateList();
        double[] sizeArray = getFloodSeasonSizeArray(getSelectedPlotType());

        LOGGER.atFine().log("binDates: %s", binDates);
        LOGGER.atFine().log("sizeArray: %s", sizeArray);
        // For CDF the divisor is the largest entry, so the tallest bar reaches 1. For PDF it is
        // the sum of finite entries, so the bars add up to 1.
        double totalFlow = determineFloodSeasonHistogramTotalFlow(plotType, sizeArray);
        List<Double> minsList = new ArrayList<>();
        List<Double> maxsList = new ArrayList<>();
        List<Double> valuesList = new ArrayList<>();
        List<HecTime> timesList = new ArrayList<>();

        LOGGER.atFine().log("totalFlow: %s", totalFlow);
        // Both ends are taken at noon, so the span counts whole days between the first and last
        // bin dates.
        HecTime startHecTime = new HecTime(binDates.get(0));
        startHecTime.setTime("1200");
        LOGGER.atFine().log("startHecTime: %s", startHecTime);
        HecTime sizeAsHecTime = new HecTime(binDates.get(binDates.size() - 1));
        LOGGER.atFine().log("endHecTime: %s", sizeAsHecTime);
        sizeAsHecTime.setTime("1200");
        sizeAsHecTime.subtract(startHecTime);

        LOGGER.atFine().log("differenceAsHecTime: %s", sizeAsHecTime);
        long totalSizeInMinutes = sizeAsHecTime.getMinutes();
        LOGGER.atFine().log("totalSizeInMinutes: %s", totalSizeInMinutes);
        long totalSizeInDays = totalSizeInMinutes / 1440;
        LOGGER.atFine().log("totalSizeInDays: %s", totalSizeInDays);
        // Integer division truncates. For example, 365 days over 12 sizes gives 30 days per bin
        // and a half width of 15 days, or 21600 minutes.
        long individualSizeInDays = totalSizeInDays / sizeArray.length;
        LOGGER.atFine().log("individualSizeInDays: %s", individualSizeInDays);
        double halfSizeInDays = individualSizeInDays / 2d;
        LOGGER.atFine().log("halfSizeInDays: %s", halfSizeInDays);
        double halfSizeInMinutes = halfSizeInDays * 1440;
        LOGGER.atFine().log("halfSizeInMinutes: %s", halfSizeInMinutes);
        // Each bar covers 75% of its half width on each side of noon. For example, 21600 minutes
        // becomes 16200, leaving gaps between neighbouring bars.
        double scaledSizeInMinutes = halfSizeInMinutes * 0.75d;
        LOGGER.atFine().log("scaledSizeInMinutes: %s", scaledSizeInMinutes);
        for (int i = 0; i < sizeArray.length; i++) {
            double index = sizeArray[i];
            LOGGER.atFiner().log("index[%s]: %s", i, index);
            // Entries equal to negative infinity mark bins without a value and get no bar. The
            // returned times and heights therefore stay aligned only with the bars actually drawn.
            if (index != Double.NEGATIVE_INFINITY) {
                // Bar centered on noon of the bin date
                HecTime startDate = new HecTime(binDates.get(i));
                startDate.setTime("1200");
                LOGGER.atFiner().log("startDate: %s", startDate);
                timesList.add(new HecTime(startDate));

                // The same HecTime is moved back by the scaled half width for the bar start and
                // then forward by twice that for the bar end. The center was copied to timesList
                // before it was moved.
                startDate.subtractMinutes((int) scaledSizeInMinutes);
                double min = startDate.getMinutes();
                LOGGER.atFiner().log("minDate: %s, as HecTime: %s", min, startDate);
                startDate.addMinutes((int) (scaledSizeInMinutes * 2));
                double max = startDate.getMinutes();
                LOGGER.atFiner().log("maxDate: %s, as HecTime: %s", max, startDate);

                minsList.add(min);
                maxsList.add(max);
                // A total of zero makes these divisions non-finite: zero over zero gives NaN, and
                // any other value over zero gives infinity.
                valuesList.add(index / totalFlow);
            }
        }

        final double[] mins = minsList.stream().mapToDouble(d -> d).toArray();
        final double[] maxs = maxsList.stream().mapToDouble(d -> d).toArray();
        final double[] values = valuesList.stream().mapToDouble(d -> d).toArray();

        LOGGER.atFine().log("mins[]: %s", mins);
        LOGGER.atFine().log("maxs[]: %s", maxs);
        LOGGER.atFine().log("value[]: %s", values);
        // The Y2 helper object is added before the bars, as in addHistogramBarsToViewport, but
        // with argument 2 instead of 0.
        viewport.addCurve("Y2", new DFTHistogramY2G2dObject(2));

        LOGGER.atFine().log("mins: %s", mins);
        LOGGER.atFine().log("maxs: %s", maxs);
        LOGGER.atFine().log("values: %s", values);
        final SimpleHistogramDataProvider provider = new SimpleHistogramDataProvider(mins, maxs, values);

        final TimeBasedHistogramDataSetImpl datasetImpl = new TimeBasedHistogramDataSetImpl(provider,
                getOutputLabels().getUnitsLabel(),
                getOutputLabels().getParameterLabel());
        datasetImpl.setName("Data");
        viewport.addCurve("Y1", datasetImpl, getBarProperties());

        return Pair.of(timesList, values);
    }

    /**
     * CDF uses RMAIO.arrayMax over all entries. PDF sums only the finite entries. For example, 5,
     * negative infinity and 15 give 20 for PDF.
     */
    private double determineFloodSeasonHistogramTotalFlow(String plotType, double[] sizeArray) {
        double totalFlow = 0;

        if (CDF_PLOT.equals(plotType)) {
            totalFlow = RMAIO.arrayMax(sizeArray);
        } else {
            for (int i = 0; i < sizeArray.length; i++) {
                double element = sizeArray[i];
                if (element != Double.NEGATIVE_INFINITY) {
                    totalFlow = element + totalFlow;
                }
            }
        }
        return totalFlow;
    }

    /**
     * Adds the histogram bars to Y1, with cumulative heights for CDF and plain frequencies for
     * PDF, then the Y2 helper object. totalCount is only logged.
     */
    private void addHistogramBarsToViewport(String plotType, ViewportLayout viewport,
                                            Histogram filteredDataHistogram) {
        LOGGER.atFine().log();
        double[] counts = filteredDataHistogram.getCounts();
        LOGGER.atFine().log("counts: %s", counts);
        double totalCount = 0;
        for (int i = 0; i < counts.length; i++) {
            totalCount = totalCount + counts[i];
        }
        LOGGER.atFine().log("totalCount: %s", totalCount);
        final HistogramDataProvider provider =
                createProviderForHistogram(filteredDataHistogram,
                        CDF_PLOT.equals(plotType));

        // Set histogram here
        final TabulableHistogramDataSetImpl dataSetImpl =
                new TabulableHistogramDataSetImpl(provider,
                        getOutputLabels().getUnitsLabel(),
                        getOutputLabels().getParameterLabel());
        dataSetImpl.setName("Data");
        viewport.addCurve("Y1", dataSetImpl, getBarProperties());

        viewport.addCurve("Y2", new DFTHistogramY2G2dObject(0));
    }

    /**
     * Resets the shared factory and asks it for the style registered under "ANALYTICAL CURVE" plus
     * the distribution's name and fitting method in upper case.
     */
    private static G2dLineProperties linePropsFor(DataContainer dc, DFTDistributionTypes conf) {
        DataTypeFactory.getFactory().reset();
        return DataTypeFactory.getFactory().getLineProperties(dc,
                "ANALYTICAL CURVE " + conf.getNameAndFittingMethod().toUpperCase(), true);
    }

    /**
     * A log Y axis cannot show values of zero or below. The axis is switched to linear, the choice
     * is stored so later rebuilds stay linear, and a warning naming the distribution is shown.
     */
    private void ensureNoInvalidViewportValues(ViewportLayout viewport, double minYValue,
                                               DFTDistributionTypes distributionType) {
        // This is an automatic toggle to Linear when used with values <= 0.
        if (minYValue <= 0 && "Log".equals(_plottingPositionYAxisType)) {
            String message = SSPI18n.getI18n("DistFitting.PlotsPanel.PlotRevertLinear.Message")
                    .format(distributionType);
            JOptionPane.showMessageDialog(this, message,
                    SSPI18n.getI18n("DistFitting.PlotsPanel.PlotRevertLinear.Title").getText(),
                    JOptionPane.WARNING_MESSAGE);
            _plottingPositionYAxisType = "Linear";
            viewport.setAxisType("Y1", (_plottingPositionYAxisType));
        }
    }

    /**
     * Adds the expected probability curve when it is visible for this distribution, then
     * confidence bands for the first confidence plot of the same type. For histogram charts the
     * value and probability axes are swapped. The function returns the confidence line style, or
     * the incoming style when no confidence plot matches.
     */
    private G2dLineProperties configureConfidenceExpectedProb(ViewportLayout viewport, String yUnits, String yType,
                                                              Set<ContDist> confidenceLimitsList, double dataSetMinXValue,
                                                              double dataSetMaxXValue, DFTDistributionTypes currentDistribution,
                                                              ContDist distributionType, PairedDataContainer pairedDataContainer,
                                                              PairedDataContainer lowerConfidencePDC, PairedDataContainer upperConfidencePDC,
                                                              G2dLineProperties linePropsDist, ConfidenceLimitProvider limits, boolean isHistogram) {
        // Expected probability is drawn whenever the set lists this type.
        // buildExpectedProbabilityPairedDataContainer throws when no limits exist, but both
        // callers only get here with non-null limits.
        if (isExpectedProbabilityVisibleForDistribution(distributionType)) {
            PairedDataContainer expectedProbabilityPdc = buildExpectedProbabilityPairedDataContainer(currentDistribution, isHistogram);
            G2dLineProperties expectedProbabilityLineProp = buildExpectedProbabilityLineProperty(expectedProbabilityPdc);
            viewport.addCurve("Y1", expectedProbabilityPdc, expectedProbabilityLineProp);
        }

        for (ContDist confidenceLimit : confidenceLimitsList) {
            // If the types equal, then add confidence limits.
            if (distributionType.getType().equals(confidenceLimit.getType())) {
                double[] lowerConfidenceXValues = getFrequencyOrdinatesSpecifiedByUserForDisplay();
                // Curve 0 is treated as the lower limit and curve 1 as the upper. Non-histogram
                // charts pair them with the display ordinates, and histogram charts with the
                // provider's own ordinates.
                double[][] lowerConfidenceYValues = new double[][]{limits.getConfidenceLimitCurves()[0]};
                if (isHistogram) {
                    lowerConfidenceXValues = limits.getOrdinates();
                }

                // Like the fitted curve, an empirical distribution's band is cut to the data's
                // probability range. The comparison uses fractions, before conversion to percent.
                if ("Empirical".contains(confidenceLimit.getType())) {
                    double[][] xYValuesTemp = filterConfidenceValues(dataSetMinXValue, dataSetMaxXValue,
                            lowerConfidenceXValues, lowerConfidenceYValues[0]);
                    lowerConfidenceXValues = xYValuesTemp[0];
                    lowerConfidenceYValues[0] = xYValuesTemp[1];
                }

                double[] upperConfidenceXValues = getFrequencyOrdinatesSpecifiedByUserForDisplay();
                double[][] upperConfidenceYValues = new double[][]{limits.getConfidenceLimitCurves()[1]};
                if (isHistogram) {
                    upperConfidenceXValues = limits.getOrdinates();
                }

                if ("Empirical".contains(confidenceLimit.getType())) {
                    double[][] xYValuesTemp = filterConfidenceValues(dataSetMinXValue, dataSetMaxXValue,
                            upperConfidenceXValues, upperConfidenceYValues[0]);
                    upperConfidenceXValues = xYValuesTemp[0];
                    upperConfidenceYValues[0] = xYValuesTemp[1];
                }

                // Ordinates become percent only after filtering, so 0.05 becomes 5.
                lowerConfidenceXValues = convertOrdinatesToProbabilities(lowerConfidenceXValues);
                upperConfidenceXValues = convertOrdinatesToProbabilities(upperConfidenceXValues);
                configureConfidenceDataContainer(yUnits, yType, currentDistribution, lowerConfidencePDC,
                        isHistogram, lowerConfidenceXValues, lowerConfidenceYValues,
                        getConfidenceIntervalProperties().getLowerLimit());
                configureConfidenceDataContainer(yUnits, yType, currentDistribution, upperConfidencePDC,
                        isHistogram, upperConfidenceXValues, upperConfidenceYValues,
                        getConfidenceIntervalProperties().getUpperLimit());

                // Both band curves share the factory's "CONFIDENCE LIMITS" style, converted to
                // dashed lines by configureConfidenceLineProps.
                linePropsDist = DataTypeFactory.getFactory().getLineProperties(pairedDataContainer, "CONFIDENCE LIMITS",
                        true);

                // Add the upper and lower confidence limit curves.
                if (!confidenceLimitsList.isEmpty()) {
                    // The loop only runs over a non-empty list, so this check always passes here.
                    viewport.addCurve("Y1", upperConfidencePDC, configureConfidenceLineProps(linePropsDist));
                    viewport.addCurve("Y1", lowerConfidencePDC, configureConfidenceLineProps(linePropsDist));
                }

                // Only the first matching confidence plot is drawn. Any further match with the
                // same type is ignored.
                return linePropsDist;
            }
        }
        return linePropsDist;
    }

    /**
     * Copies colors and the symbol from the given style into a new dashed line without points, so
     * both band curves match the confidence style.
     */
    private G2dLineProperties configureConfidenceLineProps(G2dLineProperties linePropsDist) {
        G2dLineProperties linePropsLwr;
        linePropsLwr = new G2dLineProperties();
        linePropsLwr._symbolType = PLOT_SYMBOLS[0];
        linePropsLwr._drawPoints = false;
        linePropsLwr._drawLine = true;
        linePropsLwr._fillColor = linePropsDist._fillColor;
        linePropsLwr._symbolType = linePropsDist._symbolType;
        linePropsLwr._pointLineColor = linePropsDist._pointLineColor;
        linePropsLwr._pointFillColor = linePropsDist._pointFillColor;
        linePropsLwr._lineColor = linePropsDist._lineColor;
        linePropsLwr._lineStylePattern = RmaDrawConst.DASH_STYLE_PATTERN;
        return linePropsLwr;
    }

    /**
     * Fills a confidence container. Histogram charts put values on X and percent on Y to match the
     * histogram's value axis. Other charts put percent on X and values on Y.
     */
    private void configureConfidenceDataContainer(String yUnits, String yType, DFTDistributionTypes currentDistribution,
                                                  PairedDataContainer confidencePDC, boolean isHistogram, double[] xValues,
                                                  double[][] yValues, double limit) {
        if (isHistogram) {
            confidencePDC.xOrdinates = yValues[0];
            confidencePDC.yOrdinates = new double[][]{xValues};
            confidencePDC.xunits = yUnits;
            confidencePDC.xtype = yType;
            confidencePDC.yunits = "Percent";
            confidencePDC.ytype = "PROB";
        } else {
            confidencePDC.xOrdinates = xValues;
            confidencePDC.yOrdinates = yValues;
            confidencePDC.xunits = "Percent";
            confidencePDC.xtype = "PROB";
            confidencePDC.yunits = yUnits;
            confidencePDC.ytype = yType;
        }
        confidencePDC.numberCurves = 1;
        confidencePDC.numberOrdinates = xValues.length;
        confidencePDC.version = "";
        confidencePDC.location = "";
        confidencePDC.other = "";
        // The limit fraction times 100 is a double, so a limit of 0.95 produces the label text
        // "95.0 Percent Confidence Limits".
        confidencePDC.labels = new String[]{
                currentDistribution + " " + limit * 100 + " Percent Confidence Limits"};
        confidencePDC.labelsUsed = true;
    }

    /**
     * Keeps only the ordinate and value pairs whose ordinate lies within the bounds, inclusive of
     * both ends, keeping their order.
     */
    private double[][] filterConfidenceValues(double dataSetMinXValue, double dataSetMaxXValue,
                                              double[] confidenceXValues, double[] confidenceYValues) {
        List<Double> xList = new ArrayList<>();
        List<Double> yList = new ArrayList<>();
        for (int i = 0; i < confidenceXValues.length; i++) {
            double ordinate = confidenceXValues[i];
            double yVal = confidenceYValues[i];
            if (ordinate < dataSetMinXValue || ordinate > dataSetMaxXValue) {
                continue;
            }
            xList.add(ordinate);
            yList.add(yVal);
        }

        // With nothing kept, both returned arrays are empty rather than null, so the caller's
        // containers get zero ordinates.
        double[][] xYValuesTemp = new double[2][0];
        if (!xList.isEmpty()) {
            xYValuesTemp[0] = new double[xList.size()];
            xYValuesTemp[1] = new double[yList.size()];
            for (int k = 0; k < xList.size(); k++) {
                xYValuesTemp[0][k] = xList.get(k);
                xYValuesTemp[1][k] = yList.get(k);
            }
        }
        return xYValuesTemp;
    }

    /**
     * Adds the 0-to-1 diagonal that PP points follow for a perfect fit. The end point sits just
     * above 1.
     */
    private void configurePPPlotBestFitLine(ViewportLayout viewport) {

        G2dLineProperties bestFitProps = new G2dLineProperties();

        bestFitProps._drawPoints = false;
        bestFitProps._drawLine = true;
        bestFitProps._lineStylePattern = RmaDrawConst.SOLID_STYLE_PATTERN;
        bestFitProps._fillColor = Color.black;
        bestFitProps._pointLineColor = Color.black;
        bestFitProps._pointFillColor = Color.black;
        bestFitProps._lineColor = Color.black;

        PairedDataContainer bestFitContainer = new PairedDataContainer();
        bestFitContainer.xOrdinates = new double[] { 0, 1.000001 };
        bestFitContainer.yOrdinates = new double[1][2];
        // X and Y share one array, so every point satisfies y = x.
        bestFitContainer.yOrdinates[0] = bestFitContainer.xOrdinates;
        bestFitContainer.numberCurves = 1;
        bestFitContainer.numberOrdinates = 2;
        bestFitContainer.version = "";
        bestFitContainer.location = "";
        bestFitContainer.other = "";
        bestFitContainer.labels = new String[] { "Best Fit Line" };
        bestFitContainer.labelsUsed = true;

        viewport.addCurve("Y1", bestFitContainer, bestFitProps);

    }

    /**
     * Adds a y = x line covering both the observed and the fitted ranges, and stores its ends as
     * the QQ axis bounds for createG2dPlotPanel and the popup.
     */
    private void configureQQPlotBestFitLine(ViewportLayout viewport, double dataSetMinXValue, double dataSetMaxXValue,
                                            double maxYValue, double minYValue) {

        G2dLineProperties bestFitProps = new G2dLineProperties();

        bestFitProps._drawPoints = false;
        bestFitProps._drawLine = true;
        bestFitProps._lineStylePattern = RmaDrawConst.SOLID_STYLE_PATTERN;
        bestFitProps._fillColor = Color.black;
        bestFitProps._pointLineColor = Color.black;
        bestFitProps._pointFillColor = Color.black;
        bestFitProps._lineColor = Color.black;

        PairedDataContainer bestFitContainer = new PairedDataContainer();

        double maxValue;
        // The larger of the X and Y maxima and the smaller of the minima. For example, X 2 to 90
        // and Y 0 to 95 give a line from 0 to 95.
        if (dataSetMaxXValue > maxYValue) {
            maxValue = dataSetMaxXValue;
        } else {
            maxValue = maxYValue;
        }

        double minValue;
        if (dataSetMinXValue < minYValue) {
            minValue = dataSetMinXValue;
        } else {
            minValue = minYValue;
        }
        this._qqBestFitMin = minValue;
        this._qqBestFitMax = maxValue;
        bestFitContainer.xOrdinates = new double[] { _qqBestFitMin, _qqBestFitMax };
        bestFitContainer.yOrdinates = new double[1][2];
        bestFitContainer.yOrdinates[0] = bestFitContainer.xOrdinates;
        bestFitContainer.numberCurves = 1;
        bestFitContainer.numberOrdinates = 2;
        bestFitContainer.version = "";
        bestFitContainer.location = "";
        bestFitContainer.other = "";
        bestFitContainer.labels = new String[] { "Best Fit Line" };
        bestFitContainer.labelsUsed = true;

        viewport.addCurve("Y1", bestFitContainer, bestFitProps);

    }

    /**
     * Adds the observed data points at their plotting positions, in percent on X and values on Y,
     * and names the plotting-position type in the legend when one is set. It always returns true.
     */
    private boolean configurePlottingPlotDataContainer(List<DataContainer> tscList, ViewportLayout viewport,
                                                       int[] symbolArray, PairedDataContainer dataSetPdcFilteredData, String yUnits,
                                                       String yType, double[] dataSetXValues, double[][] dataSetYValues) {
        String watershed;
        String location;

        // Paired data supplies its own names. Otherwise the first container in the list is used,
        // so the list must not be empty here.
        if (dataSetPdcFilteredData != null) {
            watershed = dataSetPdcFilteredData.watershed;
            location = dataSetPdcFilteredData.location;
        } else {
            DataContainer container = tscList.get(0);
            watershed = container.watershed;
            location = container.location;
        }

        String[] labels;
        // Add optional 'Data' label
        labels = new String[] { "Data" };
        // The legend reads, for example, "Data (X plotting positions)", where X is the enum
        // constant name.
        if (getPlottingPositionType() != null
                && null != getPlottingPositionType().name() && !getPlottingPositionType().name().isEmpty()) {
            labels = new String[] {
                    "Data (" + getPlottingPositionType().name() + " plotting positions)" };

        }

        // Create the pairedDataContainer
        PairedDataContainer pairedDataContainer = new PairedDataContainer();

        pairedDataContainer.watershed = watershed;
        pairedDataContainer.location = location;
        pairedDataContainer.xtype = "PROB";
        pairedDataContainer.xunits = "Percent";
        pairedDataContainer.yunits = yUnits;
        pairedDataContainer.ytype = yType;
        pairedDataContainer.xOrdinates = dataSetXValues;
        pairedDataContainer.yOrdinates = dataSetYValues;
        pairedDataContainer.numberCurves = 1;
        pairedDataContainer.numberOrdinates = dataSetXValues.length;
        pairedDataContainer.version = "";
        pairedDataContainer.location = "";
        pairedDataContainer.other = "";
        pairedDataContainer.labels = labels;
        pairedDataContainer.labelsUsed = true;

        List<G2dLineProperties> lineProps = new ArrayList<>();
        G2dLineProperties dataPlotPositionsLineProperties;
        dataPlotPositionsLineProperties = DataTypeFactory.getFactory().getLineProperties(pairedDataContainer, "Data",
                true);
        dataPlotPositionsLineProperties._symbolSize = 7.0f;
        dataPlotPositionsLineProperties._symbolType = symbolArray[0];
        dataPlotPositionsLineProperties._pointLineColor = Color.BLUE;
        dataPlotPositionsLineProperties._drawPoints = true;
        dataPlotPositionsLineProperties._drawLine = false;

        // Blue symbols without lines distinguish the observed data from the fitted curves.
        lineProps.add(dataPlotPositionsLineProperties);
        viewport.addCurve("Y1", pairedDataContainer, lineProps);

        // Set flag to true
        return true;

    }

    /**
     * Turns each probability p into 1 - p. For example, 0.99 becomes 0.01.
     */
    private static double[] flipOrdinates(double[] ordinates) {
        return Arrays.stream(ordinates)
                .map(ordinate -> 1.0 - ordinate)
                .toArray();
    }

    /**
     * Multiplies each fraction by 100. For example, 0.25 becomes 25.0.
     */
    private static double[] convertOrdinatesToProbabilities(double[] ordinates) {
        return Arrays.stream(ordinates)
                .map(ordinate -> ordinate * 100.0)
                .toArray();
    }

    /**
     * Builds the expected probability to the pairedDataContainer used for displaying.
     *
     * @param dist
     *            the distribution type
     * @param isHistogram
     *            whether the curve is drawn on a histogram plot
     * @return the expected probability pairedDataContainer
     */
    private PairedDataContainer buildExpectedProbabilityPairedDataContainer(DFTDistributionTypes dist,
                                                                            boolean isHistogram) {
        // Uses the same X-axis-dependent provider as the confidence curves, so both are computed
        // from one set of ordinates.
        final ConfidenceLimitProvider limits = getSelectedLimits();
        final PairedDataContainer expectedProbabilityPdc = new PairedDataContainer();

        if (limits != null) {
            double[] expectedProbabilityOrdinates = limits.getOrdinates();
            final double[] expectedProbabilityValues = limits.getExpectedProbability(expectedProbabilityOrdinates);

            // Exceedance ordinates are flipped only for non-histogram charts. Histogram charts
            // keep non-exceedance probability on Y, matching the CDF bars.
            if (this.isPlotSetToExceedanceProbability() && !isHistogram) {
                expectedProbabilityOrdinates = flipOrdinates(expectedProbabilityOrdinates);
            }

            expectedProbabilityOrdinates = convertOrdinatesToProbabilities(expectedProbabilityOrdinates);

            // For histograms the expected values go on X and probabilities on Y, matching the
            // swapped confidence curves.
            if (isHistogram) {
                expectedProbabilityPdc.xOrdinates = expectedProbabilityValues;
                expectedProbabilityPdc.yOrdinates = new double[][]{expectedProbabilityOrdinates};
                expectedProbabilityPdc.xunits = getFilteredDataSetYUnits();
                expectedProbabilityPdc.xtype = getFilteredDataSetYType();
                expectedProbabilityPdc.yunits = "Percent";
                expectedProbabilityPdc.ytype = "PROB";
            } else {
                expectedProbabilityPdc.xOrdinates = expectedProbabilityOrdinates;
                expectedProbabilityPdc.yOrdinates = new double[][]{expectedProbabilityValues};
                expectedProbabilityPdc.xunits = "Percent";
                expectedProbabilityPdc.xtype = "PROB";
                expectedProbabilityPdc.yunits = getFilteredDataSetYUnits();
                expectedProbabilityPdc.ytype = getFilteredDataSetYType();
            }
            expectedProbabilityPdc.numberCurves = 1;
            expectedProbabilityPdc.numberOrdinates = expectedProbabilityOrdinates.length;
            expectedProbabilityPdc.version = "";
            expectedProbabilityPdc.location = "";
            expectedProbabilityPdc.other = "";
            expectedProbabilityPdc.labels = new String[]{dist + " Expected Probability"};
            expectedProbabilityPdc.labelsUsed = true;
        } else {
            throw new IllegalStateException(
                    "Expected Probability is set to be visible, but does not have any calculated values. Ensure that the calculated limits was properly added.");
        }
        return expectedProbabilityPdc;
    }

    /**
     * Builds the {@link G2dLineProperties} used for the expected probability
     *
     * @param expectedProbPdc
     *            the pairedDataContainer that contains the expected probability data
     * @return the {@link G2dLineProperties} built with properties specific for expected probability
     */
    private G2dLineProperties buildExpectedProbabilityLineProperty(PairedDataContainer expectedProbPdc) {
        return DataTypeFactory.getFactory().getLineProperties(expectedProbPdc, "EXPECTED PROBABILITY", true);
    }

    /**
     * Determines if the expected probability for the distribution is visible for display on the plot.
     *
     * @param dist
     *            the distribution
     * @return boolean value if the expected probability for the distribution is visible
     */
    private boolean isExpectedProbabilityVisibleForDistribution(ContDist dist) {
        final Set<ContDist> expectedProbabilityList = this.getExpectedProbabilityPlots();

        // Matching is by type string, so any distribution object of the same type counts as
        // visible.
        return expectedProbabilityList.stream()
                .map(ContDist::getType)
                .anyMatch(type -> dist.getType().equals(type));
    }

    /**
     * Processed data from the data tab, or null when there is no editor. The XY chart draws it as
     * the original series.
     */
    private DataContainer getOriginalData() {
        DataContainer dc = null;
        if (_dfe != null) {
            dc = _dfe.getDataTab().getProcessedData();
        }
        return dc;
    }

    /**
     * Prefers the fitting method accepted in the analysis tab. It falls back to plot settings when
     * there is no editor or no analysis tab.
     */
    private DistributionFittingMethod getFittingMethod() {
        if (_dfe != null && _dfe.getAnalysisTab() != null) {
            return _dfe.getAnalysisTab().getAcceptedFittingMethod();
        } else {
            return _plotSettings.getFittingMethod();
        }
    }

    private PlottingPositionType getPlottingPositionType() {
        if (_dfe != null) {
            return _dfe.getPlottingPositionType();
        } else {
            return _plotSettings.getPlottingPositionType();
        }
    }

    private DataFilterOptions getDataFilterOptions() {
        if (_dfe != null) {
            return _dfe.getDataFilterOptions();
        } else {
            return _plotSettings.getDataFilterOptions();
        }
    }


    private boolean getDisplayOriginal() {
        if (_dfe != null) {
            return _dfe.getDataTab().getDisplayOriginal();
        } else {
            return _plotSettings.getDisplayOriginal();
        }
    }

    /**
     * Finds the distribution type whose distribution class matches the class of the given distribution. Used to
     * rebuild the distribution types from the confidence plots when no distribution types are set.
     *
     * @param contDist
     *            The distribution needs to decode the enum values back.
     * @return the enum value of the passed contDist
     */
    protected DFTDistributionTypes getDistTypeFromContDist(ContDist contDist) {
        // Returns the first enum constant, in declaration order, whose distribution class is
        // exactly the argument's class. Subclasses do not match. Returns null for a null argument
        // or when nothing matches.
        DFTDistributionTypes retVal;

        if (contDist != null) {
            retVal = Arrays.stream(DFTDistributionTypes.values())
                    .filter(dftDistributionTypes -> dftDistributionTypes.getDistributionClass()
                            .equals(contDist.getClass()))
                    .findFirst()
                    .orElse(null);
        } else {
            retVal = null;
        }

        return retVal;
    }

    /**
     * Returns all of the data containers for the results plots panel.
     *
     * @return A list of data containers to be put on the results plots panel.
     */
    protected List<DataContainer> getDataContainers() {
        // Returns the filtered container, when it holds points, followed by the same record read
        // again from its DSS file. Missing names, read errors or no data give an empty list
        // instead.
        List<DataContainer> containers = new ArrayList<>();
        DataContainer container = getFilteredData();
        if (container == null) {
            return containers;
        }

        // Create the container and add to the list of data containers. This
        // is not added if there is not data in it.
        if (container instanceof PairedDataContainer) {
            PairedDataContainer pdc = (PairedDataContainer) container;

            // Only create the pdc if at least one point is defined.
            if ((pdc.xOrdinates.length > 0) && (pdc.yOrdinates.length > 0)) {
                // A paired container is kept only when it has both X ordinates and at least one Y
                // curve.
                containers.add(pdc);
            }

        } else {
            TimeSeriesContainer tsc = ((TimeSeriesContainer) container);

            // Only create the tsc if at least one point is defined.
            if (tsc.numberValues > 0) {
                containers.add(tsc);
            }
        }

        if (containers.isEmpty()) {
            return containers;
        }

        // The file and path both come from the filtered container. If either is empty the result
        // is an empty list, even though a container was collected above.
        String file = container.fileName;
        String path = container.fullName;
        if (!file.isEmpty() && !path.isEmpty()) {
            // A relative file name is resolved against the current project's directory before
            // opening.
            if (!RMAIO.isFullPath(file)) {
                file = Browser.getBrowserFrame().getCurrentProject().getAbsolutePath(file);
            }
            DSSFile dssFile = DSS.open(file);
            HecMath tsdata;

            try {
                // A wide time window is set before reading so that the whole stored record is
                // returned.
                dssFile.setTimeWindow("Jan1900, 0000", "Jan3000, 2400");
                tsdata = dssFile.read(path);
            } catch (HecMathException e) {
                LOGGER.atInfo().withCause(e).log("plotAction:Error reading data. HecMathException");
                JOptionPane.showMessageDialog(this, e.getMessage());
                // Read failures are logged and shown to the user, and an empty list tells the
                // caller there is nothing to plot.
                return Collections.emptyList();
            } catch (DSSFileException ee) {
                LOGGER.atInfo().withCause(ee).log("plotAction:Error reading data. ");
                JOptionPane.showMessageDialog(this, ee.getMessage());
                return Collections.emptyList();
            } finally {
                // The file is released whether the read succeeded or failed.
                dssFile.done();
            }
            if (tsdata == null) {
                return Collections.emptyList();
            }
            // The reread data is converted into a display container and appended after the
            // filtered one.
            containers.add(DisplayUtilities.createDisplayObject(tsdata));
        } else {
            return Collections.emptyList();
        }

        return containers;
    }

    /**
     * Chooses between the two providers copied in gatherInformation or set by the protected
     * setters: exceedance mode returns the non-exceedance field, and any other mode returns the
     * other field.
     */
    private ConfidenceLimitProvider getSelectedLimits() {
        ConfidenceLimitProvider limits;
        if (isPlotSetToExceedanceProbability()) {
            limits = _selectedDistributionTypeNonExceedancelimits;
        } else {
            limits = _selectedDistributionTypelimits;
        }

        return limits;
    }

    private boolean isPlotSetToExceedanceProbability() {
        return XAxisPlotType.EXCEEDANCE_PROBABILITY.equals(getXAxisPlotType());
    }

    /**
     * Picks user ordinates for the current probability mode, or the editor defaults. It falls back
     * to the defaults when the user array is null or starts with negative infinity. Values are
     * divided by 100, so 99 becomes 0.99.
     */
    private double[] getFrequencyOrdinatesSpecifiedByUserForDisplay(boolean exceedanceOrdinates) {
        double[] ordinates;

        if (isUsesUserSpecifiedFrequencyOrdinates()) {
            if (isPlotSetToExceedanceProbability() || exceedanceOrdinates) {
                ordinates = getUserSpecifiedFrequencyOrdinates().clone();
            } else {
                ordinates = getUserSpecifiedNonExceedanceFrequencyOrdinates().clone();
            }
        } else {
            ordinates = _dfe.getDefaultFrequencyOrdinates();
        }

        // The fallback always reads the editor's defaults, so it needs a non-null _dfe.
        if (ordinates == null || ordinates[0] == Double.NEGATIVE_INFINITY) {
            ordinates = _dfe.getDefaultFrequencyOrdinates().clone();
        }

        return Arrays.stream(ordinates)
                .map(ordinate -> ordinate / 100.0)
                .toArray();
    }

    private double[] getUserSpecifiedNonExceedanceFrequencyOrdinates() {
        if (_dfe != null) {

            return _dfe.getUserSpecifiedNonExceedanceFrequencyOrdinates();
        } else {
            return _plotSettings.getUserSpecifiedNonExceedanceFrequencyOrdinates();
        }
    }

    private double[] getUserSpecifiedFrequencyOrdinates() {
        if (_dfe != null) {
            return _dfe.getUserSpecifiedExceedanceFrequencyOrdinates();
        } else {
            return _plotSettings.getUserSpecifiedFrequencyOrdinates();
        }
    }

    private boolean isUsesUserSpecifiedFrequencyOrdinates() {
        if (_dfe != null) {
            return _dfe.usesUserSpecifiedFrequencyOrdinates();
        } else {
            return _plotSettings.getUseUserSpecifiedFrequencyOrdinates();
        }
    }

    private double[] getFrequencyOrdinatesSpecifiedByUserForDisplay() {
        return getFrequencyOrdinatesSpecifiedByUserForDisplay(false);
    }

    private XAxisPlotType getXAxisPlotType() {
        if (_dfe != null) {
            return _dfe.getXAxisPlotType();
        } else {
            return _plotSettings.getXAxisPlotType();
        }
    }

    /**
     * Computes the plotting position (m - a) / (n + 1 - a - b) for 1-based rank m over n sorted
     * values, when both constants lie in 0..1. For example, n 9 with a = b = 0.4 and m 1 gives 0.6
     * / 9.2, about 0.065.
     */
    private double getPlottingPercentile(int rankM, double a, double b) {
        int sortedDatalengthN = _sortedData.length;

        if (a >= 0.0 && a <= 1.0 && b >= 0.0 && b <= 1.0) {
            return (rankM - a) / (sortedDatalengthN + 1 - a - b);
        }
        // Constants outside 0..1 fall back to (m - 0.5) / n. For example, n 10 and m 1 give 0.05.
        return this.getPercentile(rankM);
    }

    private double getPercentile(int rank) {
        return (rank - 0.5) / _sortedData.length;
    }

    /**
     * Every plot action returns quietly when there is no filtered data. Any exception during the
     * rebuild is logged at info level, so a failed draw leaves the previous chart on screen.
     */
    private void plotPDFAction() {
        try {
            if (getFilteredData() == null) {
                return;
            }
            createG2dPlotPanel(PDF_PLOT);
        } catch (Exception e) {
            LOGGER.atInfo().withCause(e).log();
        }
    }

    /**
     * Prefers the analysis tab's clip distributions, passing the argument through, then the plot
     * settings' map, and returns null when neither is present.
     */
    private Map<ContDist, ClipData> getAnalyticalDistributionClipDistList(ContDist object) {
        if (_dfe != null && _dfe.getAnalysisTab() != null) {
            return _dfe.getAnalysisTab().getAnalyticalDistributionContDistList(object);
        } else if (_plotSettings != null) {
            return _plotSettings.getAnalyticalDistributionClipDistList();
        }
        return null;
    }

    private void plotCDFAction() {
        try {
            if (getFilteredData() == null) {
                return;
            }
            createG2dPlotPanel(CDF_PLOT);
        } catch (Exception e) {
            LOGGER.atInfo().withCause(e).log();
        }
    }

    /**
     * CDF charts read "Cumulative Probability", PDF charts "Relative Probability", and any other
     * id keeps "Probability".
     */
    private String getYAxisLabel(String chartType) {
        String yAxisLabel = "Probability";
        if (CDF_PLOT.equals(chartType)) {
            yAxisLabel = "Cumulative Probability";
        }

        if (PDF_PLOT.equals(chartType)) {
            yAxisLabel = "Relative Probability";
        }

        return yAxisLabel;
    }

    private double[] getFloodSeasonSizeArray(DistributionPlotTypes selectedPlotType) {
        if (_dfe != null) {
            return _dfe.getFloodSeasonSizeArray(selectedPlotType);
        } else {
            return _plotSettings.getFloodSeasonSizeArray(selectedPlotType);
        }
    }

    private List<HecTime> getBinDateList() {
        if (_dfe != null) {
            return _dfe.getBinDateList();
        } else {
            return _plotSettings.getBinDateList();
        }
    }

    private DistributionFittingDataTypes getParameterType() {
        if (_dfe != null) {
            return _dfe.getDataTab().getParameterType();
        } else {
            return _plotSettings.getParameterType();
        }
    }

    private String getPlotLabels() {
        if (_dfe != null) {
            return _dfe.getPlotLabels();
        } else {
            return _plotSettings.getPlotLabels();
        }
    }

    private void plotXYAction() {
        try {
            if (getFilteredData() == null) {
                return;
            }
            createG2dPlotPanel(XY_PLOT);
        } catch (Exception e) {
            LOGGER.atInfo().withCause(e).log();
        }
    }

    private void plotPPAction() {
        try {
            if (getFilteredData() == null) {
                return;
            }
            createG2dPlotPanel(PP_PLOT);
        } catch (Exception e) {
            LOGGER.atInfo().withCause(e).log();
        }
    }

    private void plotQQAction() {
        try {
            if (getFilteredData() == null) {
                return;
            }
            createG2dPlotPanel(QQ_PLOT);
        } catch (Exception e) {
            LOGGER.atInfo().withCause(e).log();
        }
    }

    private void plotPlottingPositionAction() {
        try {
            if (getFilteredData() == null) {
                return;
            }
            createG2dPlotPanel(PLOTTING_PLOT);
        } catch (Exception e) {
            LOGGER.atInfo().withCause(e).log();
        }
    }

    private DataContainer getFilteredData() {
        DataContainer dc = null;
        if (_dfe != null) {
            dc = _dfe.getFilteredData();
        } else if (_plotSettings != null) {
            dc = _plotSettings.getFilteredData();
        }
        return dc;
    }

    /**
     * Returns the first selected button in the order CDF, PDF, PP, QQ, plotting. The time-series
     * button, or no selection at all, falls through to CDF.
     */
    protected DistributionPlotTypes getSelectedPlotType() {
        if (_cdfRadio.isSelected()) {
            return DistributionPlotTypes.CDF;
        } else if (_pdfRadio.isSelected()) {
            return DistributionPlotTypes.PDF;
        } else if (_ppPlotRadio.isSelected()) {
            return DistributionPlotTypes.PP;
        } else if (_qqPlotRadio.isSelected()) {
            return DistributionPlotTypes.QQ;
        } else if (_plottingRadio.isSelected()) {
            return DistributionPlotTypes.PLOTTING;
        }
        /**
         * Fall back to CDF for any other selection.
         */
        return DistributionPlotTypes.CDF;
    }

    private ConfidenceIntervalAndExpectedProbabilityProperties getConfidenceIntervalProperties() {
        if (_dfe != null) {
            return _dfe.getConfidenceIntervalAndExceedanceProbabilityProperties();
        } else {
            return _plotSettings.getConfidenceIntervalProperties();
        }
    }

    private OutputLabels getOutputLabels() {
        if (_dfe != null) {
            return _dfe.getOutputLabels();
        } else {
            return _plotSettings.getOutputLabels();
        }
    }

    private double getPlottingPositionB() {
        if (_dfe != null) {
            return _dfe.getPlottingPositionB();
        } else {
            return _plotSettings.getPlottingPositionB();
        }
    }

    private double getPlottingPositionA() {
        if (_dfe != null) {
            return _dfe.getPlottingPositionA();
        } else {
            return _plotSettings.getPlottingPositionA();
        }
    }

    /**
     * Each radio button redraws only its own chart. Selection changes made in code with
     * setSelected do not fire these listeners, so that code calls the plot action itself.
     */
    private void addListeners() {

        this._pdfRadio.addActionListener(e -> plotPDFAction());

        this._cdfRadio.addActionListener(e -> plotCDFAction());

        this._ppPlotRadio.addActionListener(e -> plotPPAction());

        this._qqPlotRadio.addActionListener(e -> plotQQAction());

        this._plottingRadio.addActionListener(e -> plotPlottingPositionAction());

        this._xyPlotRadio.addActionListener(arg0 -> plotXYAction());
    }

    /**
     * Redraws the plot of the selected plot type.
     */
    protected void updatePlotIfDisplayed() {
        // Redraws the chart of the selected button, then repaints this panel even when nothing was
        // redrawn.
        if (_cdfRadio.isSelected()) {
            plotCDFAction();
        } else if (_pdfRadio.isSelected()) {
            plotPDFAction();
        } else if (_ppPlotRadio.isSelected()) {
            plotPPAction();
        } else if (_qqPlotRadio.isSelected()) {
            plotQQAction();
        } else if (_plottingRadio.isSelected()) {
            plotPlottingPositionAction();
        } else if (_xyPlotRadio.isSelected()) {
            plotXYAction();
        }
        this.repaint();
    }

    /**
     * Selects the button for the given type and draws that chart in one step. The explicit call is
     * needed because setSelected does not fire the action listener.
     */
    protected void fillPanelFromPlotType(DistributionPlotTypes plotType) {
        switch (plotType) {
        case PDF:
            this._pdfRadio.setSelected(true);
            plotPDFAction();
            break;
        case CDF:
            this._cdfRadio.setSelected(true);
            plotCDFAction();
            break;
        case PP:
            this._ppPlotRadio.setSelected(true);
            plotPPAction();
            break;
        case QQ:
            this._qqPlotRadio.setSelected(true);
            plotQQAction();
            break;
        case PLOTTING:
            this._plottingRadio.setSelected(true);
            plotPlottingPositionAction();
            break;
        case XY:
            this._xyPlotRadio.setSelected(true);
            plotXYAction();
            break;
        default:
            break;
        }
    }

    protected boolean isPPSelected() {
        return _ppPlotRadio.isSelected();
    }

    protected boolean isQQSelected() {
        return _qqPlotRadio.isSelected();
    }

    protected boolean isPDFSelected() {
        return _pdfRadio.isSelected();
    }

    protected boolean isPlottingPositionSelected() {
        return _plottingRadio.isSelected();
    }

    protected boolean isCDFSelected() {
        return _cdfRadio.isSelected();
    }

    private double[] getSortedData() {
        return _sortedData;
    }

    protected ButtonGroup getButtonGroup() {
        return _plotTypesbg;
    }

    /**
     * Disabling PP and QQ while one of them is shown switches the chart to CDF, so a disabled
     * chart type is never left on screen.
     */
    protected void setPPorQQDisabled(boolean disable) {
        if (disable) {
            _ppPlotRadio.setEnabled(false);
            _qqPlotRadio.setEnabled(false);

            if (_qqPlotRadio.isSelected() || _ppPlotRadio.isSelected()) {
                _cdfRadio.setSelected(true);
                plotCDFAction();
            }

        } else {
            _ppPlotRadio.setEnabled(true);
            _qqPlotRadio.setEnabled(true);
        }
    }

    protected boolean isXYSelected() {
        return _xyPlotRadio.isSelected();
    }

    /**
     * Redraws the plot of the selected plot type.
     */
    public void updatePlot() {
        updatePlotIfDisplayed();
    }

    /**
     * Returns the number of bins for the histogram.
     * 
     * @return The number of bins for the histogram.
     */
    public int getNumBins() {
        return _numBins;
    }

    /**
     * Sets the number of bins for the histogram.
     * 
     * @param numBins
     *            The number of bins for the histogram.
     */
    public void setNumBins(int numBins) {
        // The new count is used only when the histogram is rebuilt, for example by
        // recomputeHistogram, and only while the bin type is NUMBER_OF_BINS.
        this._numBins = numBins;
    }

    /**
     * Returns the size of the bins for the histogram.
     * 
     * @return The size of the bins for the histogram.
     */
    public double getBinSize() {
        return _binSize;
    }

    /**
     * Sets the size of the bins for the histogram.
     * 
     * @param binSize
     *            The size of the bins for the histogram.
     */
    public void setBinSize(double binSize) {
        this._binSize = binSize;
    }

    /**
     * Returns the bin type for the histogram.
     * 
     * @return The bin type for the histogram.
     */
    public int getBinType() {
        return _binType;
    }

    /**
     * Sets a bin type for the histogram.
     * 
     * @param binType
     *            The bin type for the histogram.
     * 
     */
    public void setBinType(int binType) {
        this._binType = binType;
    }

    /**
     * Returns the minimum x value for the histogram.
     * 
     * @return The minimum x value for the histogram.
     */
    public double getXmin() {
        return _xMin;
    }

    /**
     * Sets the minimum x value for the histogram.
     * 
     * @param xMin
     *            The minimum x value for the histogram.
     */
    public void setXmin(double xMin) {
        this._xMin = xMin;
    }

    /**
     * Returns the maximum x value for the histogram.
     * 
     * @return The maximum x value for the histogram.
     */
    public double getXmax() {
        return _xMax;
    }

    /**
     * Sets the maximum x value for the histogram.
     * 
     * @param xMax
     *            The maximum x value for the histogram.
     */
    public void setXmax(double xMax) {
        this._xMax = xMax;
    }

    /**
     * Returns the type of histogram to be plotted (frequencies or counts).
     * 
     * @return The type of histogram to be plotted (frequencies or counts).
     */
    public int getHistogramType() {
        return _histogramType;
    }

    /**
     * Sets the type of histogram to be plotted (frequencies or counts).
     * 
     * @param histogramType
     *            The type of histogram to be plotted (frequencies or counts).
     */
    public void setHistogramType(int histogramType) {
        this._histogramType = histogramType;
    }

    /**
     * Returns an array of user defined bins.
     * 
     * @return An array of user defined bins.
     */
    public double[] getUserBins() {
        return _userBins;
    }

    /**
     * Sets the array of user defined bins.
     * 
     * @param userBins
     *            An array of user defined bins.
     */
    public void setUserBins(double[] userBins) {
        // The count is taken from the boundary array, so a null array throws here.
        this._numBins = userBins.length;
        this._userBins = userBins;
    }

    /**
     * Returns an array of bin minimums.
     * 
     * @return An array of bin minimums.
     */
    public double[] getBinMinimums() {
        // Null before the first histogram build. After that these getters read the cached
        // histogram, not the current bin settings.
        if (_histogram != null) {
            return _histogram.getBinMinimums();
        }
        return null;
    }

    /**
     * Returns an array of bin maximums.
     * 
     * @return An array of bin maximums.
     */
    public double[] getBinMaximums() {
        if (_histogram != null) {
            return _histogram.getBinMaximums();
        }
        return null;
    }

    /**
     * Returns the histogram length.
     * 
     * @return The histogram length.
     */
    public int getHistogramDataLength() {
        if (_histogram != null) {
            return _histogram.length();
        }
        return 0;
    }

    /**
     * Returns the minimum value in the histogram.
     * 
     * @return The minimum value in the histogram.
     */
    public double getHistogramMin() {
        if (_histogram != null) {
            return _histogram.min();
        }
        // Without a histogram both min and max report negative infinity, not zero.
        return Float.NEGATIVE_INFINITY;
    }

    /**
     * Returns the maximum value in the histogram.
     * 
     * @return The maximum value in the histogram.
     */
    public double getHistogramMax() {
        if (_histogram != null) {
            return _histogram.max();
        }
        return Float.NEGATIVE_INFINITY;
    }

    /**
     * Will display a plot in a popup window.
     */
    public void popupPlot() {
        // A layout is built first if no chart was ever drawn, so the popup has something to show.
        if (_plotLayout == null) {
            updatePlotIfDisplayed();
        }
        _g2dPlotPanel.showPopupPlot();
    }

    /**
     * Plot panel whose popup copies the Y1 axis type and the axis ranges of the embedded chart, so
     * the popup looks like the panel it came from.
     */
    private class DFTG2DPlotPanel extends G2dPanel {
        private static final long serialVersionUID = -4850115229687948602L;

        /**
         * Creates the popup plot from the current layout, using the axis settings of the embedded plot.
         *
         * @return The popup plot dialog.
         */
        @Override
        protected G2dDialog createPopupPlot() {
            // The Y1 type is copied into the shared layout before the dialog builds from it, so a
            // log or linear choice made on the embedded chart carries over.
            SSPPlotWindow plotDialog = new SSPPlotWindow();

            // Use the same Y1 axis type as the embedded panel.
            ViewportLayout viewport = (ViewportLayout) _plotLayout.getViewports().get(0);
            Axis y1Axis = _g2dPlotPanel.getViewportAxis(_g2dPlotPanel.getViewports()[0], 2);
            viewport.setAxisType("Y1", viewport.convertAxisType(y1Axis.getType()));
            plotDialog.getPlotpanel().buildComponents(_plotLayout);

            // PP uses the fixed 0-to-1 range, and QQ uses the bounds stored by
            // configureQQPlotBestFitLine.
            if (PP_PLOT.equals(_plotType)) {
                this.setMinimumMaximumAxisLimits(plotDialog, 0, 1);
            } else if (QQ_PLOT.equals(_plotType)) {
                this.setMinimumMaximumAxisLimits(plotDialog, _qqBestFitMin, _qqBestFitMax);
            } else if (CDF_PLOT.equals(_plotType) || PDF_PLOT.equals(_plotType)) {
                // CDF and PDF copy the embedded Y1 and Y2 actual maxima, which createG2dPlotPanel
                // set with 5% headroom, so the popup bars and count axis line up with the embedded
                // chart.
                Axis y2Axis = _g2dPlotPanel.getViewportAxis(_g2dPlotPanel.getViewports()[0], 3);
                Axis popupY1 = plotDialog.getPlotpanel().getViewportAxis(plotDialog.getPlotpanel().getViewports()[0], 2);
                Axis popupY2 = plotDialog.getPlotpanel().getViewportAxis(plotDialog.getPlotpanel().getViewports()[0], 3);
                popupY1.setMinimumLimit(0.0);
                popupY1.setMaximumLimit(y1Axis.getActMax());
                popupY1.setActualMinimumValue(0.0);
                popupY1.setActualMaximumValue(y1Axis.getActMax());
                popupY1.zoomIn(0.0, y1Axis.getActMax());

                popupY2.setMinimumLimit(0.0);
                popupY2.setMaximumLimit(y2Axis.getActMax());
                popupY2.setActualMinimumValue(0.0);
                popupY2.setActualMaximumValue(y2Axis.getActMax());
                popupY2.zoomIn(0.0, y2Axis.getActMax());
            }
            return plotDialog;
        }

        /**
         * Sets the minimum and maximum axis limits for a plot dialog.
         * 
         * @param plotDialog
         * @param minimumValue
         * @param maximumValue
         */
        private void setMinimumMaximumAxisLimits(SSPPlotWindow plotDialog, double minimumValue, double maximumValue) {
            // Applies one range to master axes 0 and 1 of the first viewport, giving a square
            // view.
            Viewport viewPort = plotDialog.getPlotpanel().getViewports()[0];
            Axis axis = viewPort.getMasterAxis(0);
            axis.setViewLimits(minimumValue, maximumValue);
            axis = viewPort.getMasterAxis(1);
            axis.setViewLimits(minimumValue, maximumValue);
        }
    }
}
