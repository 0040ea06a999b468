/*
 * Implements the Swing tab where distributions are fitted to the filtered data and compared, and
 * where one distribution is picked as the accepted result. The left side holds the filter radios,
 * the fitting-method checkboxes, the goodness-of-fit test combo and a sortable table with one row
 * per distribution. The right side holds the plots panel. Table edits flow through
 * tableModelChanged, which may start an asynchronous compute of the selected row's curve,
 * confidence limits and expected probability. A successful compute stores the results in fields
 * that updatePlotToReflectTableRow and updateResultsTab later read, and updateResultsTab always
 * publishes them to the results tab on the event thread. The _filling flag stops per-row plot
 * refreshes while many rows are changed in one pass.
 */
package hec2.ssp.ui;

import com.google.common.flogger.FluentLogger;

import hec.chart.DistributionPlotTypes;
import hec.hecmath.computation.ComputationException;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.DistributionFittingMethod;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.stats.ConfidenceLimitProvider;
import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingAnalysisFilters;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.DistributionFittingFrequencyOrdinates;
import hec2.ssp.model.DistributionFittingInput;
import hec2.ssp.model.DistributionFittingMethodStatistics;
import hec2.ssp.model.XAxisPlotType;
import hec2.ssp.model.dft.DFTDistributionTypes;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rma.stats.AbstractContDist;
import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.ClipData;
import rma.stats.ClipDist;
import rma.stats.ContDist;
import rma.stats.GoodnessOfFittingTests;
import rma.stats.GoodnessOfFittingTestsStatistic;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJPanel;
import rma.swing.buttongroup.ButtonGroupUtils;
import rma.swing.table.RadioButtonCellEditor;
import rma.swing.table.RadioButtonCellRenderer;

/**
 * Panel that also listens for results display changes: each precision change triggers a refresh of
 * the table's goodness-of-fit values and a re-sort.
 */
@SuppressWarnings({ "WeakerAccess", "unused" })
public class DistributionFittingAnalysisTab extends AbstractHelpPanel implements ResultsDisplayListener
{
    private static final long serialVersionUID = -3043734870659707883L;
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

    private String _tabName;
    private DistributionFittingAnalysis _analysis;
    private DistributionFittingEditor _dfe;
    private DistributionFittingAnalysisTable _distributionFittingAnalysisTable;
    private DistributionFittingToolPlotsPanel _dftPlotPanel;
    private DistributionFittingFrequencyOrdinates _distributionFittingFrequencyOrdinates;

    private JPanel _leftPanel;
    private JPanel _distributionPanel;
    private JPanel _distributionFittingMethodsPanel;

    private JButton _advTestsBtn;

    // Distribution types Panel: Filter/All
    private JRadioButton _paramFilterRadio;
    private JRadioButton _allDistrosRadio;

    // Top right: Methods
    private JComboBox<GoodnessOfFittingTestsStatistic> _fittingTestsCombo;
    private ButtonGroup _distributionParamTypesbg;
    private JCheckBox _productMomentsCheck;
    private JCheckBox _lMomentsCheck;
    private JCheckBox _mleCheck;

    private JCheckBox _displayAllCurvesCheck;

    private JScrollPane _jsp;

    // Fitting method reported as accepted. It is set when a method checkbox is toggled, read from
    // saved input in fillPanel, or derived from the accepted row in getAcceptedFittingMethod. It
    // is null only after clearTab.
    private DistributionFittingMethod _acceptedFittingMethod;
    // Statistic last applied to the table model. updateFittingTestsCombo compares it with the
    // combo item to skip redundant updates.
    private GoodnessOfFittingTestsStatistic _selectedFittingTestMethod;

    // Filtered data taken from the editor. Every user action guarded by a null check on this field
    // does nothing until the data exists.
    private DataContainer _dataTabFilteredData;

    // Holds the filtered data as a single-element list. It is reset to null by clearTab.
    private List<DataContainer> _containers;

    // Distribution types offered per fitting method. updateDistTypeSet narrows it to the checked
    // methods before it is handed to the table model.
    private Map<FittingMethod, Set<DFTDistributionTypes>> _distTypesMap;

    private DistributionFittingAnalysisTableModel _distributionFittingAnalysisTableModel;

    private TableRowSorter<TableModel> _sorter;
    private DistributionFittingInput _inputData;

    // Distribution object from the last compute, or from convertToContDist in the flood-season
    // path. It is cleared by clearTab.
    private ContDist _selectedDistributionType;
    // Enum form of the last successfully computed distribution. The flood-season compute path sets
    // it to null.
    private DFTDistributionTypes _computedDistributionType;

    // Limits used when the x axis is exceedance probability. getAcceptedLimitsWithoutComputing
    // picks this one in that case.
    private ConfidenceLimitProvider _selectedDistributionTypelimits;
    // Limits used when the x axis is not exceedance probability and the data is not a flood-season
    // time series.
    private ConfidenceLimitProvider _selectedDistributionTypeNonExceedancelimits;
    // Limits used for flood-season time-series data in non-exceedance mode. Nothing shown here
    // assigns it a value other than null.
    private ConfidenceLimitProvider _monthlyConfidenceLimits;

    // View row of the last compute that was started, or -1 when none was started. It drives the
    // recompute decision in isComputeConfLimitAndExpProbNeededForRowAndCol.
    private int _previouslyComputedRow = -1;

    /** When _filling, don't process state changes for selection checkboxes */
    private boolean _filling;

    // Builds all controls before wiring listeners, because addListeners dereferences every
    // component that buildControls creates.
    public DistributionFittingAnalysisTab(DistributionFittingEditor distributionFittingEditor, DistributionFittingAnalysis analysis)
    {
        super(new GridBagLayout());

        _analysis = analysis;
        _dfe = distributionFittingEditor;
        _dataTabFilteredData = _dfe.getFilteredData();

        // With no filtered data, _containers stays null and the data-guarded actions below return
        // early.
        if (_dataTabFilteredData != null) {
            _containers = new ArrayList<>();
            _containers.add(_dataTabFilteredData);
        }

        buildControls();
        addListeners();

        // The remembered statistic is seeded from the combo's initial item, so the first combo
        // event for that same item is ignored.
        _selectedFittingTestMethod = (GoodnessOfFittingTestsStatistic) _fittingTestsCombo.getSelectedItem();
        _distributionFittingFrequencyOrdinates = new DistributionFittingFrequencyOrdinates(_dfe);
        // Registers with the shared results display, so resultsPrecisionChanged is called on
        // precision changes for as long as this tab exists.
        ResultsDisplay.getInstance().addResultsDisplayListener(this);
    }

    // Lays out two cells in one row: the left panel keeps the default weightx of 0, and the plots
    // panel gets weightx 1.0, so it takes all extra width.
    private void buildControls()
    {
        _tabName = SSPI18n.getI18n("DistFitting.AnalysisTab.Title").getText();

        // Construct left panel
        _leftPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;

        // The left panel is added while still empty. buildLeftPanel fills it at the end of this
        // method.
        add(_leftPanel, gbc);

        // Plot panel.
        _dftPlotPanel = new DistributionFittingToolPlotsPanel(new GridBagLayout(), _dfe, "analysis", false);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5000;

        add(_dftPlotPanel, gbc);

        // Construct left panel components
        buildLeftPanel();
    }

    // Fills the left panel in a fixed order: the three option panels in one row at gridx 0, 1 and
    // 2, each spanning three rows. Then come the table and the display-all checkbox. The table
    // does not exist yet when getAcceptedFittingMethod is called here, so that call falls back to
    // the field value or ProductMoments.
    private void buildLeftPanel()
    {
        // Construct the Distribution Type panel
        buildDistributionPanel();

        // Construct the Fitting Methods panel
        buildDistributionFittingMethodsPanel();

        // Construct the Goodness-of-Fit Tests panel
        _acceptedFittingMethod = getAcceptedFittingMethod();
        
        String title = SSPI18n.getI18n("DistFitting.AnalysisTab.GoodnessOfFitTestPanel.Title").getText();
        JPanel goodnessOfFitTestPanel = new RmaJPanel(new GridBagLayout());

        goodnessOfFitTestPanel.setBorder(BorderFactory.createTitledBorder(title));
        GridBagConstraints gbc = new GridBagConstraints();
        // Third cell of the option row, after the distribution panel at gridx 0 and the
        // fitting-methods panel at gridx 1.
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(15, 5, 5, 5);

        _leftPanel.add(goodnessOfFitTestPanel, gbc);

        // Offers only the statistics returned by getNonBlackListedValues.
        // getSelectedGoodnessOfFitStatistics later maps the chosen item by ordinal.
        _fittingTestsCombo = new RmaJComboBox<>(GoodnessOfFittingTestsStatistic.getNonBlackListedValues());

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        goodnessOfFitTestPanel.add(_fittingTestsCombo, gbc);

        _advTestsBtn = SSPI18n.getI18n("DistFitting.AnalysisTab.Button.AdvTests").createJButton();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        goodnessOfFitTestPanel.add(_advTestsBtn, gbc);

        // Construct the Distribution Fitting Analysis table panel
        buildDistributionFittingAnalysisTable();

        // Display all curves checkbox
        RmaJPanel bottomPanel = new RmaJPanel(new GridBagLayout());

        // Fresh constraints, so none of the fixed gridx, gridheight or inset values above carry
        // into the bottom row.
        gbc = new GridBagConstraints();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;

        _leftPanel.add(bottomPanel, gbc);

        _displayAllCurvesCheck = SSPI18n.getI18n("DistFitting.AnalysisTab.Checkbox.DisplayAll").createJCheckBox();
        // Puts the checkbox label to the left of its box.
        _displayAllCurvesCheck.setHorizontalTextPosition(SwingConstants.LEFT);

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;

        bottomPanel.add(_displayAllCurvesCheck, gbc);
    }

    // Creates the panel with the two mutually exclusive filter radios and selects the parameter
    // filter by default. It also seeds _distTypesMap from the OTHER data type's map until a filter
    // action replaces it.
    private void buildDistributionPanel()
    {
        String title = SSPI18n.getI18n("DistFitting.AnalysisTab.DistPanel.Title").getText();
        _distributionPanel = new RmaJPanel(new GridBagLayout());
        _distributionPanel.setBorder(BorderFactory.createTitledBorder(title));

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 3;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(15, 5, 5, 5);

        _leftPanel.add(_distributionPanel, gbc);

        _paramFilterRadio = SSPI18n.getI18n("DistFitting.AnalysisTab.Radio.ParamFilter").createJRadioButton();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        _distributionPanel.add(_paramFilterRadio, gbc);

        _allDistrosRadio = SSPI18n.getI18n("DistFitting.AnalysisTab.Radio.AllDistros").createJRadioButton();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        _distributionPanel.add(_allDistrosRadio, gbc);

        _distributionParamTypesbg = new ButtonGroup();
        _distributionParamTypesbg.add(_paramFilterRadio);
        _distributionParamTypesbg.add(_allDistrosRadio);

        // The default selection is set programmatically, so no action listener fires here.
        // Listeners are attached later in addListeners anyway.
        _paramFilterRadio.setSelected(true);

        // Build map of distributions
        _distTypesMap = DistributionFittingDataTypes.OTHER.getDistributionFittingMap();
    }

    // Creates the three fitting-method checkboxes. Only product moments starts checked, which
    // matches the fallback used when no method is selected.
    private void buildDistributionFittingMethodsPanel()
    {
        String title = SSPI18n.getI18n("DistFitting.AnalysisTab.DistributionFittingPanel.Title").getText();
        _distributionFittingMethodsPanel = new RmaJPanel(new GridBagLayout());
        _distributionFittingMethodsPanel.setBorder(BorderFactory.createTitledBorder(title));

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(15, 5, 5, 5);

        _leftPanel.add(_distributionFittingMethodsPanel, gbc);

        _productMomentsCheck = SSPI18n.getI18n("DistFitting.AnalysisTab.Checkbox.ProductMoments").createJCheckBox();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        _distributionFittingMethodsPanel.add(_productMomentsCheck, gbc);
        // Product moments is on by default; updateDistTypeSet re-checks it if the user clears all
        // three.
        _productMomentsCheck.setSelected(true);

        _lMomentsCheck = SSPI18n.getI18n("DistFitting.AnalysisTab.Checkbox.LMoments").createJCheckBox();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        _distributionFittingMethodsPanel.add(_lMomentsCheck, gbc);

        _mleCheck = SSPI18n.getI18n("DistFitting.AnalysisTab.Checkbox.MaximumLikelihoodEstimation").createJCheckBox();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        _distributionFittingMethodsPanel.add(_mleCheck, gbc);
    }

    // Builds the table model from the current distribution map and analysis, attaches it to the
    // table, then configures sorting and columns. The sorter must be created after setModel
    // because it wraps the model that is set at that point.
    private void buildDistributionFittingAnalysisTable()
    {
        final String[] columnLabels = {
            SSPI18n.getI18n("DistFitting.AnalysisTab.Header.Distro").getText(),
            SSPI18n.getI18n("DistFitting.AnalysisTab.Header.Selected").getText(),
            SSPI18n.getI18n("DistFitting.AnalysisTab.Header.Compute").getText(),
            SSPI18n.getI18n("DistFitting.AnalysisTab.Header.Tests").getText(),
            SSPI18n.getI18n("DistFitting.AnalysisTab.Button.SelectDistro").getText()
        };

        // The model receives _distTypesMap as it is at this point, which is the OTHER map set in
        // buildDistributionPanel.
        _distributionFittingAnalysisTableModel = new DistributionFittingAnalysisTableModel(_distTypesMap, _analysis);

        _distributionFittingAnalysisTable = new DistributionFittingAnalysisTable(this, columnLabels, _dfe);

        _distributionFittingAnalysisTable.setModel(_distributionFittingAnalysisTableModel);

        // A custom TableRowSorter is installed below, so the table must not create its own.
        _distributionFittingAnalysisTable.setAutoCreateRowSorter(false);

        _jsp = _distributionFittingAnalysisTable.getScrollPane();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);

        _leftPanel.add(_jsp, gbc);

        // Strips sum, fill, insert/append and row-editing entries from the popup menu, so rows are
        // managed only by this tab.
        _distributionFittingAnalysisTable.removePopupMenuSumOptions();
        _distributionFittingAnalysisTable.removePopuMenuFillOptions();
        _distributionFittingAnalysisTable.removePopupMenuInsertAppendOnly();
        _distributionFittingAnalysisTable.setRowSelectionAllowed(true);
        _distributionFittingAnalysisTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _distributionFittingAnalysisTable.removePopupMenuRowEditingOptions();

        // Must run before the column configuration, which relies on the table model already being
        // set.
        setWhichColumnsAreSortable();

        configureColumnModelOfDistributionFittingAnalysisTable();
    }

    // Sets widths and editors for the six model columns. Column 1 uses a checkbox editor, columns
    // 2, 3 and 5 use radio-button renderers and editors, and column 4 uses a double editor with
    // centered text. The loop indexes fixed six-element width arrays, so the model must have at
    // most six columns.
    private void configureColumnModelOfDistributionFittingAnalysisTable()
    {
        TableColumnModel columnModel = _distributionFittingAnalysisTable.getColumnModel();

        _distributionFittingAnalysisTable.setMlHeaderRenderer();

        // Column 0 gets a wider minimum of 140 and a preferred width of 180. Every other column
        // gets 40 and 80.
        int columnWidthMinimums[] = { 140, 40, 40, 40, 40, 40 };
        int columnWidthPreferred[] = { 180, 80, 80, 80, 80, 80 };

        for (int colIndex = 0; colIndex < _distributionFittingAnalysisTableModel.getColumnCount(); colIndex++) {
            columnModel.getColumn(colIndex).setMinWidth(columnWidthMinimums[colIndex]);
            columnModel.getColumn(colIndex).setPreferredWidth(columnWidthPreferred[colIndex]);
        }

        // Column 1 holds the display-curve flag that tableModelChanged and
        // updatePlotToReflectTableRow treat as show or hide for the median curve.
        _distributionFittingAnalysisTable.setCheckBoxCellEditor(1);

        TableColumn column;
        //Set up confidence limits column
        column = _distributionFittingAnalysisTable.getColumnModel().getColumn(2);
        column.setCellRenderer(new RadioButtonCellRenderer());
        column.setCellEditor(new RadioButtonCellEditor(new JCheckBox()));

        //Set up expected probability column
        column = _distributionFittingAnalysisTable.getColumnModel().getColumn(3);
        column.setCellRenderer(new RadioButtonCellRenderer());
        column.setCellEditor(new RadioButtonCellEditor(new JCheckBox()));

        //Set up accepted distribution column
        column = _distributionFittingAnalysisTable.getColumnModel().getColumn(5);
        column.setCellRenderer(new RadioButtonCellRenderer());
        column.setCellEditor(new RadioButtonCellEditor(new JCheckBox()));

        _distributionFittingAnalysisTable.setHorizontalAlignment(SwingConstants.LEFT, 0);

        // Column 4 holds the goodness-of-fit value. Its header text is replaced in
        // updateFittingTestsCombo whenever the statistic changes.
        _distributionFittingAnalysisTable.setDoubleCellEditor(4);

        _distributionFittingAnalysisTable.setHorizontalAlignment(SwingConstants.CENTER, 4);

        // setEditable(false) is applied after the editors are installed.
        _distributionFittingAnalysisTable.setEditable(false);

        _distributionFittingAnalysisTable.adjustAllColumnsWidthToFitData(2);

        // Casts the header's default renderer to JLabel to center every header caption. This
        // requires that the default header renderer is a JLabel subclass.
        JLabel label = (JLabel) _distributionFittingAnalysisTable.getTableHeader().getDefaultRenderer();
        label.setHorizontalAlignment(JLabel.CENTER);

        _jsp = _distributionFittingAnalysisTable.getScrollPane();
    }

    // Wraps the table model in a sorter. Columns 1, 2, 3 and 5 hold flags and cannot be sorted,
    // which leaves the name column and the test-value column sortable. Because the sorter reorders
    // rows, every model row index coming from events has to be converted to a view index.
    private void setWhichColumnsAreSortable()
    {
        _sorter = new TableRowSorter<>(_distributionFittingAnalysisTable.getModel());

        _distributionFittingAnalysisTable.setRowSorter(_sorter);

        List<RowSorter.SortKey> sortKeys = new ArrayList<>();

        // Sorting is turned off for the display, confidence-limit, expected-probability and
        // accepted columns.
        _sorter.setSortable(1, false);
        _sorter.setSortable(2, false);
        _sorter.setSortable(3, false);
        _sorter.setSortable(5, false);

        // The name column sorts by distribution type first, and ties are broken by the number/NaN
        // comparator.
        _sorter.setComparator(0, new DistributionTypesComparator()
            .thenComparing(new NumbersAndNaNComparator()));

        // The test-value column sorts numbers first, with NaN handled by its comparator, and ties
        // are broken by distribution type. This keeps the order stable when two fits score the
        // same.
        _sorter.setComparator(4, new NumbersAndNaNComparator()
            .thenComparing(new DistributionTypesComparator()));

        // The initial ascending sort is on the distribution name column.
        int columnIndexToSort = 0;
        sortKeys.add(new RowSorter.SortKey(columnIndexToSort, SortOrder.ASCENDING));

        _sorter.setSortKeys(sortKeys);
        _sorter.sort();
    }

    private void resetAcceptedDistribution()
    {
        resetAcceptedDistribution(false);
    }

    // Clears the accepted row, plus the row flags when clearRows is true. It then rebuilds the
    // results tab from a background worker, which updateResultsTab hands back to the event thread.
    private void resetAcceptedDistribution(boolean clearRows)
    {
        _distributionFittingAnalysisTable.resetAcceptedDistribution(clearRows);

        // The worker's boolean result is never read. The worker only moves the results-tab refresh
        // out of the current call.
        SwingWorker<Boolean, Void> worker = new SwingWorker<>()
        {
            @Override
            public Boolean doInBackground()
            {
                return updateResultsTab();
            }
        };

        worker.execute();
    }

    // Each control is routed to one action method. The fitting-method boxes pass their own enum
    // value, and both filter radios ask for a clearing refresh.
    private void addListeners()
    {
        // Every cell change in the table reaches tableModelChanged, including changes made
        // programmatically through setValueAt.
        _distributionFittingAnalysisTable.addTableModelListener(this::tableModelChanged);

        // The checkbox's new state decides whether all curves are shown or hidden.
        _displayAllCurvesCheck.addActionListener(evt -> displayAllMedianCurvesAction(((JCheckBox) evt.getSource()).isSelected()));

        _productMomentsCheck.addActionListener(evt -> updateFittingMethodAction(DistributionFittingMethod.ProductMoments));
        _lMomentsCheck.addActionListener(e -> updateFittingMethodAction(DistributionFittingMethod.LinearMoments));
        _mleCheck.addActionListener(e -> updateFittingMethodAction(DistributionFittingMethod.MaximumLikelihood));

        // Both filter radios pass true, so a user switch of the filter also runs clearTab and
        // resets the computed state.
        _paramFilterRadio.addActionListener(e -> useParameterFilterAction(true));
        _allDistrosRadio.addActionListener(e -> useAllDistributionsAction(true));

        _fittingTestsCombo.addActionListener(e -> updateFittingTestsCombo());

        // The goodness-of-fit summary dialog opens only when filtered data exists. It uses the
        // parameter type's map or the full map, matching the current filter radio.
        _advTestsBtn.addActionListener(e -> {
            if (_dataTabFilteredData != null) {
                Map<FittingMethod, Set<DFTDistributionTypes>> distTypesMap = null;
                if (_paramFilterRadio.isSelected()) {
                    distTypesMap = _dfe.getDataTab().getParameterType().getDistributionFittingMap();
                } else {
                    distTypesMap = DistributionFittingDataTypes.ALL.getDistributionFittingMap();
                }

                RmaJDialog dialog = new RmaJDialog(_dfe, "Goodness of Fit Test Summary Statistics");
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

                dialog.getContentPane().add(
                    new DFTGoodnessOfFitSummaryStatsOptionsPanel(distTypesMap, _dataTabFilteredData, dialog, _analysis)
                );

                dialog.pack();
                dialog.setLocationRelativeTo(_dfe);
                dialog.setVisible(true);
                // The size and minimum size are applied after the dialog is already visible.
                // Packing happens first, so the packed size is replaced by 500x500.
                dialog.setSize(500, 500);

                Dimension dimension = new Dimension();
                dimension.setSize(425, 250);
                dialog.setMinimumSize(dimension);
            }

        });
    }

    // Reacts only to table events of type 2 or 3. Type 2 on column 5 accepts the selected row.
    // Type 2 on columns other than 1 and 5 may reset the acceptance and start a compute. Type 3 on
    // column 5 only resets the acceptance. After that, every column except 5 refreshes its plot
    // element.
    private void tableModelChanged(TableModelEvent e)
    {

        int typeOfChange = e.getType();

        // Events of any other type are ignored completely.
        if (typeOfChange == 2 || typeOfChange == 3) {

            // The event's row and column are model indexes and are converted to view indexes,
            // because the sorter may have reordered rows. For example, model row 0 could be shown
            // at view row 4.
            int row = _distributionFittingAnalysisTable.convertRowIndexToView(e.getFirstRow());

            int col = _distributionFittingAnalysisTable.convertColumnIndexToView(e.getColumn());

            // Rows with no distribution type are ignored before anything is selected.
            if (_distributionFittingAnalysisTable.getDistributionTypeForRow(row) == null ) {
                return;
            }

            // The edited row becomes the selection, so that compute,
            // setCurrentlySelectedRowAsAccepted and updatePlotToReflectTableRow, which all read
            // getSelectedRow, act on that row.
            _distributionFittingAnalysisTable.setRowSelectionInterval(row, row);

            if (typeOfChange == 2) {

                // For the accepted column, the need-to-compute check decides whether a full
                // compute runs or only the plots are refreshed.
                if (col == 5) {

                    setCurrentlySelectedRowAsAccepted(isComputeConfLimitAndExpProbNeededForRowAndCol(row));

                } else if (col != 1) {
                    // Column 1 is excluded here, so toggling a curve never resets the acceptance
                    // or starts a compute.
                    if (_distributionFittingAnalysisTable.shouldResetAcceptedDistribution(row, col)) {
                        resetAcceptedDistribution();
                    }
                    // Only recompute when the row has not been computed yet, a different row is accepted,
                    // or the previous compute did not converge.
                    if (!isUsingFloodSeasonType() && isComputeConfLimitAndExpProbNeededForRowAndCol(row)) {
                        compute();
                    }
                }
            } else {
                // For type 3 events only the accepted column matters, and it clears the
                // acceptance.
                if (col == 5) {
                    resetAcceptedDistribution();
                }
            }

            // Column 5 is skipped because setCurrentlySelectedRowAsAccepted or a successful
            // compute already refreshes the plots for that column.
            if (col != 5) {
                updatePlotToReflectTableRow(col);
            }
        }
    }

    // Returns true for a valid row when any of three things holds: the row is not the last
    // computed row, a different row is accepted, or the last compute left limits that did not
    // converge. For example, with _previouslyComputedRow 3 and accepted row 5, row 3 needs a
    // compute. With row 3 accepted and converged limits, it does not.
    private boolean isComputeConfLimitAndExpProbNeededForRowAndCol(int row)
    {
        boolean needsCompute = false;
        boolean isValidRow = _distributionFittingAnalysisTable.isValidRow(row);
        // A value of -1 means nothing has been computed yet, so every valid row counts as new.
        boolean isPreviouslyComputedRow = _previouslyComputedRow > -1 && row == _previouslyComputedRow;
        // An accepted row of -1 means no row is accepted, and then this condition is false.
        boolean isDifferentAcceptedDistributionRow =
            _distributionFittingAnalysisTable.getAcceptedDistributionRow() >= 0
            && _distributionFittingAnalysisTable.getAcceptedDistributionRow() != row;
        // Non-convergence counts only when both limit sets exist. If either is null, this term is
        // false.
        boolean hasNotConverged =
            _previouslyComputedRow > -1
            && (_selectedDistributionTypelimits != null
            && _selectedDistributionTypeNonExceedancelimits != null
            && (!_selectedDistributionTypelimits.wasConvergenceReached()
            || !_selectedDistributionTypeNonExceedancelimits.wasConvergenceReached()));

        if (isValidRow && (!isPreviouslyComputedRow
            || isDifferentAcceptedDistributionRow || hasNotConverged)) {
            needsCompute = true;
        }

        return needsCompute;
    }

    /**
     * Update Goodness of Fit tests combo box on Analysis tab
     */
    private void updateFittingTestsCombo()
    {
        // If no data, do nothing.
        if (_dataTabFilteredData == null) {
            return;
        }

        // Returns when the model is missing or the combo still shows the statistic already
        // applied. This stops repeated combo events from re-running the update.
        if (_distributionFittingAnalysisTableModel == null ||
            _selectedFittingTestMethod == _fittingTestsCombo.getSelectedItem()) {
            return;
        }

        // Recomputes the test column for the new statistic over the current data array. The
        // re-sort then reorders rows, because column 4 may be part of the sort key.
        _distributionFittingAnalysisTableModel
                .update((GoodnessOfFittingTestsStatistic) _fittingTestsCombo.getSelectedItem(), getDataArray());

        _sorter.sort();

        GoodnessOfFittingTestsStatistic goodnessOfFitType =
            (GoodnessOfFittingTestsStatistic) _fittingTestsCombo.getSelectedItem();

        // String.valueOf turns the table's double into text, so NaN is passed on as "NaN".
        String goodnessOfFitString = String.valueOf(_distributionFittingAnalysisTable.getGoodnessOfFitValue());

        _dfe.getResultsTab().updateGoodnessOfFittingInformation(goodnessOfFitType, goodnessOfFitString);

        // Relabels the test-value column header for the chosen statistic and repaints the header,
        // because the model does not fire a header change.
        JTableHeader th = _distributionFittingAnalysisTable.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        TableColumn tc = tcm.getColumn(4);
        tc.setHeaderValue(_distributionFittingAnalysisTableModel.getGoodnessOfFitTestColumnLabel(goodnessOfFitType.toString()));
        th.repaint();
        // The remembered statistic is updated last, only after every step above has run without
        // throwing.
        _selectedFittingTestMethod = goodnessOfFitType;
    }

    /**
     * Display all median curves
     *
     * @param display
     */
    private void displayAllMedianCurvesAction(Boolean display)
    {

        // Add all distribution curves to histogram chart
        DistributionFittingToolPlotsPanel histogramChart = getHistogramChart();

        // Hiding all curves also drops the acceptance, the plotted confidence and
        // expected-probability data, and both limit sets, and it clears the table selection.
        if (!display) {
            resetAcceptedDistribution();

            histogramChart.getDistributionTypesList().clear();

            histogramChart.getConfidencePlots().clear();

            histogramChart.setConfLimitsAndExpectedProb(null, null);

            _selectedDistributionTypelimits = null;

            _selectedDistributionTypeNonExceedancelimits = null;

            _dftPlotPanel.setSelectedDistributionTypeLimits(_selectedDistributionTypelimits);
            _dftPlotPanel.setSelectedDistributionTypeNonExceedanceLimits(_selectedDistributionTypeNonExceedancelimits);
            _distributionFittingAnalysisTable.resetAcceptedDistribution(true);
            _distributionFittingAnalysisTable.clearSelection();
        } else if (!isUsingFloodSeasonType()) {

            // Get the combined confidence limits
            ConfidenceLimitProvider acceptDistributionCombinedContainer =
                getAcceptedLimitsWithoutComputing(isUsingExceedanceProbability());

            // Limits are re-drawn only when the set for the current x-axis mode exists and
            // converged. The flood-season type never takes this branch.
            if (acceptDistributionCombinedContainer != null &&
                acceptDistributionCombinedContainer.wasConvergenceReached()) {
                histogramChart.setConfidenceDistribution(_selectedDistributionType);
                histogramChart.setExpectedProbabilityDistribution(_selectedDistributionType);

                histogramChart.setConfLimitsAndExpectedProb(_selectedDistributionType,
                    _selectedDistributionTypelimits);

                _dftPlotPanel.setSelectedDistributionTypeLimits(_selectedDistributionTypelimits);
                _dftPlotPanel.setSelectedDistributionTypeNonExceedanceLimits(_selectedDistributionTypeNonExceedancelimits);
            }
        }

        // _filling suppresses the per-row plot refresh in displayMedianCurveAction, and the single
        // refresh after the loop replaces those refreshes.
        _filling = true;
        DFTDistributionTypes acceptedDistribution = getAcceptedDistribution();

        // setDisplayCurveForRow reports whether the row accepted the new display state. That
        // result decides between adding and removing the curve.
        for (int i = 0; i < _distributionFittingAnalysisTable.getRowCount(); i++) {

            DFTDistributionTypes distribution = _distributionFittingAnalysisTable.getDistributionTypeForRow(i);

            boolean editable = _distributionFittingAnalysisTable.setDisplayCurveForRow(display, i);

            displayMedianCurveAction(display, distribution, editable);

            // The accepted distribution is re-selected and marked displayed after each row change,
            // so it stays highlighted.
            if (distribution != null && distribution.equals(acceptedDistribution)) {
                setAcceptedDistribution(distribution);
            }
        }
        // _filling is reset before the final plot refresh. If the loop throws, it stays true.
        _filling = false;
        _dftPlotPanel.updatePlotIfDisplayed();
        updatePPorQQEnabled();
    }

    /**
     * Display/hide median curve for distribution.
     *
     * @param display
     * @param distributionType
     * @param editable
     */
    private void displayMedianCurveAction(Boolean display, DFTDistributionTypes distributionType, Boolean editable)
    {
        // Adds the curve only when the row is editable and display is requested. Every other case
        // removes the curve and clears the row's display flag. The plot is refreshed only when the
        // chart reports a change and no bulk fill is in progress.
        boolean updatePlots = false;
        DistributionFittingToolPlotsPanel histogramChart = getHistogramChart();

        if (editable && display) {
            updatePlots = histogramChart.addDistribution(distributionType);
        } else {
            // removeDistribution's return value decides whether a refresh is needed, so removing a
            // curve that is not plotted triggers no refresh.
            updatePlots = histogramChart.removeDistribution(distributionType);
            _distributionFittingAnalysisTable
                    .setDisplayAllForRow(false, _distributionFittingAnalysisTable.getRowForDistribution(distributionType));
        }
        if (updatePlots && !_filling) {
            _dftPlotPanel.updatePlotIfDisplayed();
            updatePPorQQEnabled();
        }
    }

    /**
     * Handle user toggled change fitting methods.
     *
     * @param distributionFittingMethod
     */
    private void updateFittingMethodAction(DistributionFittingMethod distributionFittingMethod)
    {
        // Without data the method returns before _acceptedFittingMethod is updated.
        if (_dataTabFilteredData == null) {
            return;
        }
        _acceptedFittingMethod = distributionFittingMethod;

        // Records which distributions currently have column 1 checked, before updateDistTypeSet
        // replaces the table rows. The checks are then restored for the distributions that still
        // appear.
        Set<DFTDistributionTypes> userSelectedDistributions = EnumSet.noneOf(DFTDistributionTypes.class);
        for (int row = 0; row < _distributionFittingAnalysisTableModel.getRowCount(); row++) {
            if (Boolean.parseBoolean(_distributionFittingAnalysisTableModel.getValueAt(row, 1).toString())) {
                Object selectedDistribution = _distributionFittingAnalysisTableModel.getValueAt(row, 0);
                if (selectedDistribution instanceof DFTDistributionTypes) {
                    userSelectedDistributions.add((DFTDistributionTypes) selectedDistribution);
                }
            }
        }

        // Rebuilds the rows from the filter's full map, narrowed to the checked methods.
        if (_paramFilterRadio.isSelected())
            updateDistTypeSet(_dfe.getDataTab().getParameterType().getDistributionFittingMap());
        else
            updateDistTypeSet(DistributionFittingDataTypes.ALL.getDistributionFittingMap());

        // With display-all on, every row is shown again. Otherwise the chart is cleared and only
        // the remembered distributions are redrawn.
        if (_displayAllCurvesCheck.isSelected()) {
            displayAllMedianCurvesAction(_displayAllCurvesCheck.isSelected());
        } else {
            // This path leaves _filling false, so each redrawn curve may refresh the plots on its
            // own.
            getHistogramChart().clearHistogramChart();
            DFTDistributionTypes acceptedDistribution = getAcceptedDistribution();

            for (int i = 0; i < _distributionFittingAnalysisTable.getRowCount(); i++) {
                DFTDistributionTypes distribution = _distributionFittingAnalysisTable.getDistributionTypeForRow(i);
                boolean display = userSelectedDistributions.contains(distribution);
                boolean editable = _distributionFittingAnalysisTable.setDisplayCurveForRow(display, i);

                displayMedianCurveAction(display, distribution, editable);

                if (distribution != null && distribution.equals(acceptedDistribution)) {
                    setAcceptedDistribution(distribution);
                }
            }
        }
    }

    public DFTDistributionTypes getAcceptedDistribution()
    {
        return _distributionFittingAnalysisTable.getAcceptedDistribution();
    }

    // Selects the distribution's view row and sets its display flag. This assumes the distribution
    // is in the table, because a missing row index would be passed straight to
    // setRowSelectionInterval.
    private void setAcceptedDistribution(DFTDistributionTypes distribution)
    {
        int distributionRow = _distributionFittingAnalysisTable.getRowForDistribution(distribution);
        _distributionFittingAnalysisTable.setRowSelectionInterval(distributionRow, distributionRow);
        _distributionFittingAnalysisTable.setDisplayAllForRow(true, distributionRow);
    }

    /**
     * update PP QQ for dist.
     *
     */
    protected void updatePPorQQEnabled()
    {
        // PP and QQ plots are disabled whenever no table row shows a curve.
        boolean enable = _distributionFittingAnalysisTable.isCurveDisplayedForAnyRow();

        _dftPlotPanel.setPPorQQDisabled(!enable);
    }

    /**
     * Convert ContDist to DFTDistributionTypes and return the distribution types..
     *
     * @param contDist
     * @return
     */
    private DFTDistributionTypes distTypeFromContDist(ContDist contDist)
    {
        // Returns the first enum constant whose distribution class equals the runtime class of
        // contDist exactly, so a subclass instance matches nothing and gives null. A null input
        // also gives null.
        DFTDistributionTypes retVal;
        if (contDist != null) {
            retVal = Arrays.stream(DFTDistributionTypes.values())
                    .filter(dftDistributionTypes -> dftDistributionTypes.getDistributionClass().equals(contDist.getClass()))
                    .findFirst()
                    .orElse(null);
        } else {
            retVal = null;
        }
        return retVal;
    }

    @Override
    protected String getHelpIDString()
    {
        // A null help ID is returned.
        return null;
    }

    @Override
    public String getTabname()
    {
        return _tabName;
    }

    @Override
    public void fillPanel(NamedType obj)
    {
        // Any other object type is ignored, and the tab keeps its current analysis.
        if (!(obj instanceof DistributionFittingAnalysis)) {
            return;
        }

        _analysis = (DistributionFittingAnalysis) obj;
        DistributionFittingInput input = _analysis.getDistributionFittingInput();
        setDistributionFittingInputData(input);

        // Restores the saved state in a fixed order: method checkboxes, test combo, filter radios
        // and their table rebuild, row flags, and then the accepted row. The accepted row must
        // come last because the rebuilds above replace the table rows.
        String acceptedDistributionName = input.getAcceptedDistributionType() != null ? input.getAcceptedDistributionType()
            .name() : null;
        String selectedFittingTest = input.getAcceptedFittingTest().name();
        _acceptedFittingMethod = input.getAcceptedFittingMethod();
        String[] selectedFittingMethods = input.getSelectedFittingMethods();

        // None of the methods have been selected. Select a default - productMoments
        if (selectedFittingMethods.length <= 0) {
            // An empty saved list checks product moments. This method never unchecks a box, so
            // boxes already checked stay checked.
            _productMomentsCheck.setSelected(true);
        }
        // Each saved short name that matches neither L-moments nor MLE checks product moments.
        for (String fittingMethod : selectedFittingMethods) {

            if (AbstractContDist.FittingMethod.getShortName(AbstractContDist.FittingMethod.LinearMoments).equals(fittingMethod)) {
                _lMomentsCheck.setSelected(true);
            } else if (AbstractContDist.FittingMethod.getShortName(AbstractContDist.FittingMethod.MaximumLikelihood)
                .equals(fittingMethod)) {
                _mleCheck.setSelected(true);
            } else {
                _productMomentsCheck.setSelected(true);
            }
        }
        // valueOf throws IllegalArgumentException if the saved test name is not a constant of the
        // statistic enum.
        _fittingTestsCombo.setSelectedItem(GoodnessOfFittingTestsStatistic.valueOf(selectedFittingTest));

        DistributionFittingAnalysisFilters distType = input.getDistributionFilter();
        // Each filter value is mapped to one of two radio states. The all-distributions path
        // passes false, so it keeps the computed state, while the parameter path runs clearTab. No
        // other constant is handled, so any other value leaves the radios unchanged.
        switch (distType) {
            case USEALLDISTRIBUTIONS:
            case DISPLAYALLDISTRIBUTIONS:
                _allDistrosRadio.setSelected(true);
                useAllDistributionsAction(false);
                break;
            case USEPARAMETERFILTER:
            case FILTERUSINGPARAMETER:
                _paramFilterRadio.setSelected(true);
                useParameterFilterAction(true);
                break;
        }
        // Applies the saved curve, confidence-limit and expected-probability flags to the rows
        // just rebuilt.
        loadCheckBoxState();

        // Empty names and the literal text "null", in any case, are skipped.
        if (acceptedDistributionName != null && !acceptedDistributionName.isEmpty() && !"null".equalsIgnoreCase(
            acceptedDistributionName)) {
            // Upper-cases the name and round-trips it through valueOf. An unknown name throws
            // instead of being skipped.
            acceptedDistributionName = DFTDistributionTypes.valueOf(acceptedDistributionName.toUpperCase()).name();
            for (int row = 0; row < _distributionFittingAnalysisTable.getRowCount(); row++) {
                DFTDistributionTypes distribution = _distributionFittingAnalysisTable.getDistributionTypeForRow(row);
                if (distribution != null && distribution.name().equalsIgnoreCase(acceptedDistributionName)) {
                    setAcceptedDistribution(distribution);
                    break;
                }
            }
        }

        // The flood-season type disables the distribution and method panels and forces the
        // parameter filter and product moments.
        enableDistributionPanel(!isUsingFloodSeasonType());
        _distributionFittingAnalysisTableModel.setFloodSeasonType(isUsingFloodSeasonType());

        // Runs on a later event-queue turn. The confidence-limit and expected-probability columns
        // are disabled for the flood-season type or when the PP, QQ or PDF plot is selected.
        EventQueue.invokeLater(() -> {
            boolean condition = isUsingFloodSeasonType() || _dftPlotPanel.isPPSelected() || _dftPlotPanel.isQQSelected()
                || _dftPlotPanel.isPDFSelected();
            _distributionFittingAnalysisTableModel.disableConfidenceLimitsAndExpProbColumn(condition);
            _distributionFittingAnalysisTable.repaint();
            updatePPorQQEnabled();
        });
        // Refreshes the test values and re-sorts the rebuilt rows using the current precision.
        updatePrecision();
    }

    // Re-reads the filtered data and rebuilds the tab without clearing it.
    public void fillPanel()
    {
        updateAnalysisInfo(false);
    }

    // Enables or disables the two option panels and the editor's summary-statistics button.
    // Disabling also selects the parameter filter and applies it without clearing, and it forces
    // product moments as the only checked method.
    private void enableDistributionPanel(boolean enable)
    {
        _distributionPanel.setEnabled(enable);
        _distributionFittingMethodsPanel.setEnabled(enable);

        _dfe.enableDistributionSummaryStatsButton(enable);
        // When enable is false, the !enable values are true, so the parameter radio and the
        // product-moments box are checked, and the other two boxes are unchecked.
        if (!enable) {
            _paramFilterRadio.setSelected(!enable);
            useParameterFilterAction(enable);

            _productMomentsCheck.setSelected(!enable);
            _lMomentsCheck.setSelected(enable);
            _mleCheck.setSelected(enable);
        }
    }

    /**
     * Update the DistributionFittingAnalysis data with the controls on the panel
     */
    @Override
    public boolean savePanel(NamedType obj)
    {
        DistributionFittingAnalysis gfa;
        if (obj instanceof DistributionFittingAnalysis) {
            gfa = (DistributionFittingAnalysis) obj;
        } else {
            gfa = _analysis;
        }
        // Returns true when there is no analysis, leaving the input unchanged.
        if (gfa == null) {
            return true;
        }

        DistributionFittingInput input = gfa.getDistributionFittingInput();
        input.setAnalysisName(gfa.getName());
        input.setDescription(gfa.getDescription());

        // Turns the selected plot button's text into a DistributionPlotTypes name. Text containing
        // "ting" becomes PLOTTING. Any other text is trimmed and loses " Plot", so "QQ Plot"
        // becomes "QQ". valueOf throws if the result is not a constant.
        String buttonText = ButtonGroupUtils.getSelectedButtonText(_dftPlotPanel.getButtonGroup());
        if (buttonText.contains("ting")) {
            buttonText = "PLOTTING";
        } else {
            buttonText = buttonText.trim().replace(" Plot", "");
        }

        input.setAnalysisTabPlotType(DistributionPlotTypes.valueOf(buttonText));

        // Saves the method short names in product-moments, L-moments, MLE order.
        input.setSelectedFittingMethods(getSelectedFittingMethodsShortNames());
        input.setAcceptedFittingMethod(_acceptedFittingMethod);
        input.setAcceptedFittingTest((GoodnessOfFittingTestsStatistic) _fittingTestsCombo.getSelectedItem());

        // Set distribution fitting input accepted distribution
        DFTDistributionTypes acceptedDistribution = getAcceptedDistribution();
        input.setAcceptedDistributionType(acceptedDistribution != null ? acceptedDistribution : null);
        // Turns the selected radio's text into a filter constant by removing all whitespace and
        // upper-casing it. For example, "Use All Distributions" becomes USEALLDISTRIBUTIONS.
        input.setDistributionsFilter(DistributionFittingAnalysisFilters.valueOf(ButtonGroupUtils
            .getSelectedButtonText(_distributionParamTypesbg).trim().replaceAll("\\s", "").toUpperCase()));
        return true;
    }

    /**
     * Get the short names of the selected fitting methods.
     *
     * @return Array of selected method short names.
     */
    private String[] getSelectedFittingMethodsShortNames()
    {
        // Builds the list in a fixed order and drops the unchecked entries. With only L-moments
        // and MLE checked, the result has those two short names.
        List<String> selectedfittingMethods = new ArrayList<>();

        selectedfittingMethods.add(_productMomentsCheck.isSelected() ?
            AbstractContDist.FittingMethod.getShortName(AbstractContDist.FittingMethod.ProductMoments) :
            null);

        selectedfittingMethods.add(_lMomentsCheck.isSelected() ?
            AbstractContDist.FittingMethod.getShortName(AbstractContDist.FittingMethod.LinearMoments) :
            null);

        selectedfittingMethods.add(_mleCheck.isSelected() ?
            AbstractContDist.FittingMethod.getShortName(AbstractContDist.FittingMethod.MaximumLikelihood) :
            null);

        selectedfittingMethods.removeIf(Objects::isNull);

        return selectedfittingMethods.toArray(new String[0]);
    }

    // Same order and filtering as the short-name version, but it returns the enum values.
    // updateDistTypeSet uses these to narrow the map.
    private List<AbstractContDist.FittingMethod> getSelectedFittingMethods()
    {
        List<AbstractContDist.FittingMethod> selectedfittingMethods = new ArrayList<>();

        selectedfittingMethods.add(_productMomentsCheck.isSelected() ?
            AbstractContDist.FittingMethod.ProductMoments :
            null);

        selectedfittingMethods.add(_lMomentsCheck.isSelected() ? AbstractContDist.FittingMethod.LinearMoments : null);

        selectedfittingMethods.add(_mleCheck.isSelected() ? AbstractContDist.FittingMethod.MaximumLikelihood : null);

        selectedfittingMethods.removeIf(Objects::isNull);

        return selectedfittingMethods;
    }

    // Keeps only the entries of fullDistTypesMap whose method is checked. If none is checked, it
    // first checks product moments and keeps that entry alone. It then rebuilds and re-sorts the
    // table rows, refreshes the display column for the selected row, and refreshes the results tab
    // in the background.
    private void updateDistTypeSet(Map<FittingMethod, Set<DFTDistributionTypes>> fullDistTypesMap)
    {
        _distTypesMap = fullDistTypesMap;

        // An EnumMap keeps the methods in enum order. For example, with product moments and MLE
        // checked, the three-entry map shrinks to those two.
        Map<FittingMethod, Set<DFTDistributionTypes>> distTypesMap = new EnumMap<>(FittingMethod.class);

        // Checking the box here fires no action, so updateFittingMethodAction is not re-entered.
        if (getSelectedFittingMethods().isEmpty()) {
            _productMomentsCheck.setSelected(true);
            Set<DFTDistributionTypes> list = _distTypesMap.get(FittingMethod.ProductMoments);
            distTypesMap.put(FittingMethod.ProductMoments, list);
        } else {
            // getSelectedFittingMethods is rebuilt from the checkboxes for each entry. The
            // selection does not change during the loop.
            for (Map.Entry<FittingMethod, Set<DFTDistributionTypes>> entry : _distTypesMap.entrySet()) {
                FittingMethod fittingMethod = entry.getKey();
                if (getSelectedFittingMethods().contains(fittingMethod)) {
                    Set<DFTDistributionTypes> list = entry.getValue();
                    distTypesMap.put(fittingMethod, list);
                }
            }
        }
        // The map that was passed in is emptied, and the field then points to the filtered copy.
        _distTypesMap.clear();
        _distTypesMap = distTypesMap;

        _distributionFittingAnalysisTableModel.setDistTypesSet(_distTypesMap);
        _distributionFittingAnalysisTableModel.update(_selectedFittingTestMethod, getDataArray());
        _sorter.sort();

        // Column 1 means show or hide the selected row's curve, using that row's current flag.
        updatePlotToReflectTableRow(1);

        // The results tab is rebuilt off the calling thread. updateResultsTab moves the actual
        // work onto the event thread.
        SwingWorker<Boolean, Void> worker = new SwingWorker<>()
        {
            @Override
            public Boolean doInBackground()
            {
                return updateResultsTab();
            }
        };
        worker.execute();
    }

    /**
     * Updates the goodness of fit information on Analysis tab from the data tab's filtered data.
     *
     * @param clear true to clear the tab
     */
    public void updateAnalysisInfo(boolean clear)
    {
        // The filtered data is refreshed before any branch, so later null checks see the editor's
        // current data.
        _dataTabFilteredData = _dfe.getFilteredData();
        // A true value only clears the tab. The filter and the histogram are not rebuilt in that
        // case.
        if (clear) {
            clearTab();
        } else {
            // Flood-season handling is applied before the filter choice, because
            // enableDistributionPanel may already select the parameter filter.
            enableDistributionPanel(!isUsingFloodSeasonType());
            _distributionFittingAnalysisTableModel.setFloodSeasonType(isUsingFloodSeasonType());

            if (_analysis != null) {
                DistributionFittingInput input = _analysis.getDistributionFittingInput();

                // Maps the selected data's study DSS path to whether it used the parameter filter.
                // A missing key or a null value means the parameter filter.
                HashMap<String, Boolean> map = input.getDataUsesFilteredMap();

                // First time we are opening new analysis,
                // default should be to use parameter filter.
                if ((_dfe.getSelectedData() != null) && map.containsKey(_dfe.getSelectedData().getStudyDSSPath())) {
                    Boolean filtered = map.get(_dfe.getSelectedData().getStudyDSSPath());
                    if (filtered == null) {
                        _paramFilterRadio.setSelected(true);
                        useParameterFilterAction(true);
                    } else {
                        // With false, the parameter filter still runs first, with clearing, and
                        // then the all-distributions filter replaces it. Both run clearTab.
                        _paramFilterRadio.setSelected(filtered);
                        useParameterFilterAction(true);
                        if (!filtered) {
                            _allDistrosRadio.setSelected(true);
                            useAllDistributionsAction(true);
                        }
                    }
                } else {
                    // Paths never seen before default to the parameter filter.
                    _paramFilterRadio.setSelected(true);
                    useParameterFilterAction(true);
                }
            } else {
                _paramFilterRadio.setSelected(true);
                useParameterFilterAction(true);
            }

            // The container list is rebuilt from the refreshed filtered data before the histogram
            // is recomputed.
            _containers = new ArrayList<>();
            _containers.add(_dataTabFilteredData);

            _dftPlotPanel.recomputeHistogram();
        }
    }

    private void clearTab()
    {
        // Tab index 2 goes back to black text, the same color updateResultsTab uses when nothing
        // is accepted.
        if (_dfe.getTabPane() != null) {
            _dfe.getTabPane().setForegroundAt(2, Color.BLACK);
        }
        // Drops every computed result, so the next compute check treats every valid row as new.
        _containers = null;
        _selectedDistributionType = null;
        _selectedDistributionTypeNonExceedancelimits = null;
        _selectedDistributionTypelimits = null;

        // The remembered statistic follows the combo box's current item, so the table and the
        // combo stay in step.
        _selectedFittingTestMethod = (GoodnessOfFittingTestsStatistic) _fittingTestsCombo.getSelectedItem();
        _acceptedFittingMethod = null;
        _computedDistributionType = null;
        _monthlyConfidenceLimits = null;
        // A value of -1 makes isComputeConfLimitAndExpProbNeededForRowAndCol return true for any
        // valid row.
        _previouslyComputedRow = -1;

        updatePrecision();
        _dftPlotPanel.recomputeHistogram();
    }

    /**
     * Utility method to determine if a row is selected or not
     *
     * @return true if no selection, false if there is a selection.
     */
    private boolean isNothingSelected()
    {
        return _distributionFittingAnalysisTable.getSelectedRow() == -1;
    }

    /**
     * Set currently selected row as accepted distribution
     */
    private void setCurrentlySelectedRowAsAccepted(boolean forceCompute)
    {
        // Does nothing more than update the PP/QQ state when no row is selected. It also does
        // nothing when the selected row is already the accepted one. Otherwise it computes or only
        // refreshes the plots, marks the row accepted when its column-5 flag is set, refreshes the
        // results tab in the background, and flags the panel as modified.
        int selectedRow = _distributionFittingAnalysisTable.getSelectedRow();

        if (isNothingSelected()) {
            updatePPorQQEnabled();
        } else if (_distributionFittingAnalysisTable.getAcceptedDistributionRow() != selectedRow) {

            if (forceCompute) {
                // For the flood-season type the selected row's curve is turned on before
                // computing, so the curve is displayed with the result.
                if (isUsingFloodSeasonType()) {
                    _distributionFittingAnalysisTable.setDisplayCurveForRow(true, selectedRow);
                }

                compute();

            } else {
                updatePlotToReflectTableRow(5);
            }

            // The acceptance is recorded only if the accepted-column flag is set. compute runs
            // asynchronously, so this happens before its results arrive.
            if (_distributionFittingAnalysisTable.isDisplayForRowAndCol(selectedRow, 5)) {
                _distributionFittingAnalysisTable.setCurrentRowAsAcceptedDistribution();
            }

            // Update the results tab.
            SwingWorker<Boolean, Void> worker = new SwingWorker<>()
            {
                @Override
                public Boolean doInBackground()
                {
                    return updateResultsTab();
                }
            };
            worker.execute();

            // Marks the panel as modified, so the new acceptance is written by savePanel.
            setModified(true);
        }
    }

    // Every caller shown runs this from SwingWorker.doInBackground, so the work is handed to the
    // event thread. The results tab receives the
    // distribution and limits only when the limit set for the current x-axis type converged;
    // otherwise every value is cleared to null. It always returns true.
    private Boolean updateResultsTab()
    {
        // From a background thread the method calls itself on the event thread and waits for it to
        // finish. An interrupt restores the thread's interrupt flag, and a failure inside is only
        // logged.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(this::updateResultsTab);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                LOGGER.atWarning().withCause(e).log("Results tab update failed");
            }
            return true;
        }

        DistributionFittingResultsTab resultsTab = _dfe.getResultsTab();

        if (resultsTab != null) {

            // The results tab is cleared before it is refilled, so nothing from an earlier
            // accepted distribution remains.
            resultsTab.clearAll();

            // The accepted row is read before the limits lookup, which also pushes those limits
            // into the table.
            int acceptedRow = _distributionFittingAnalysisTable.getAcceptedDistributionRow();

            // Get the combined confidence limits
            ConfidenceLimitProvider acceptDistributionCombinedContainer =
                getAcceptedLimitsWithoutComputing(isUsingExceedanceProbability());

            // A null set or a set that did not converge takes the else branch, which sets every
            // value to null.
            if (acceptDistributionCombinedContainer != null &&
                acceptDistributionCombinedContainer.wasConvergenceReached()) {
                resultsTab.setConfidenceDistribution(_selectedDistributionType);
                resultsTab.setExpectedProbabilityDistribution(_selectedDistributionType);
                resultsTab.setCombinedContainerForDistribution(_selectedDistributionType,
                    _selectedDistributionTypelimits);
                resultsTab.setSelectedDistributionContDist(_selectedDistributionType);
                resultsTab.setSelectedDistributionTypeLimits(_selectedDistributionTypelimits);
                resultsTab.setSelectedDistributionTypeExceedanceLimits(_selectedDistributionTypeNonExceedancelimits);
                resultsTab.setMonthlySelectedDistributionTypeExceedanceLimits(_monthlyConfidenceLimits);
                resultsTab.setSelectedDistributionType(getAcceptedDistribution());
                resultsTab.setFittingMethod(_acceptedFittingMethod);
            } else {
                resultsTab.setConfidenceDistribution(null);
                resultsTab.setExpectedProbabilityDistribution(null);
                resultsTab.setCombinedContainerForDistribution(null, null);
                resultsTab.setSelectedDistributionContDist(null);
                resultsTab.setSelectedDistributionTypeLimits(null);
                resultsTab.setSelectedDistributionTypeExceedanceLimits(null);
                resultsTab.setMonthlySelectedDistributionTypeExceedanceLimits(null);
                resultsTab.setSelectedDistributionType(null);
                resultsTab.setFittingMethod(null);
            }

            // The plots are rebuilt after the values are set. Then tab index 2 gets the accepted
            // color only when there is both a distribution and an accepted row.
            resultsTab.rebuildPlots();
            if (_selectedDistributionType != null && acceptedRow != -1) {
                _dfe.getTabPane().setForegroundAt(2, DistributionFittingAnalysisTable.ACCEPTED_DISTRIBUTION_COLOR);
                resultsTab.updateResultsTab(getAcceptedDistribution(), _acceptedFittingMethod);
            } else {
                _dfe.getTabPane().setForegroundAt(2, Color.BLACK);
                resultsTab.clearDistribution();
                resultsTab.updateResultsInfo();
            }
        }
        return true;
    }

    // Chooses the limit set for the current mode and hands it to the table, without computing
    // anything. Exceedance mode uses the main limits. A flood-season time series uses the monthly
    // limits. Any other case uses the non-exceedance limits. The result is null when the table
    // does not exist yet.
    private ConfidenceLimitProvider getAcceptedLimitsWithoutComputing(boolean exceedance)
    {
        if (_distributionFittingAnalysisTable == null)
            return null;

        if (exceedance) {
            _distributionFittingAnalysisTable.setAcceptedLimitsWithoutComputing(_selectedDistributionTypelimits);
            return _selectedDistributionTypelimits;
        } else if (isUsingFloodSeasonType() && _dataTabFilteredData instanceof TimeSeriesContainer) {

            // The flood-season branch applies only to TimeSeriesContainer data. Other container
            // types fall through to the non-exceedance limits.
            _distributionFittingAnalysisTable.setAcceptedLimitsWithoutComputing(_monthlyConfidenceLimits);
            return _monthlyConfidenceLimits;
        } else {
            _distributionFittingAnalysisTable.setAcceptedLimitsWithoutComputing(_selectedDistributionTypeNonExceedancelimits);
            return _selectedDistributionTypeNonExceedancelimits;
        }

    }

    // Runs on the event thread. It clears the acceptance together with the row flags, and then
    // shows the compute error message in a modal dialog.
    private void handleFailedCompute(ComputationException e)
    {
        resetAcceptedDistribution(true);
        JOptionPane.showMessageDialog(this, e.getMessage(), "Error in Compute", JOptionPane.ERROR_MESSAGE);
    }

    // Re-selects the row that started the compute and refreshes its curve, confidence-limit and
    // expected-probability plots.
    private void handleSuccessfullCompute()
    {
        _distributionFittingAnalysisTable.setRowSelectionInterval(_previouslyComputedRow, _previouslyComputedRow);
        updatePlotToReflectTableRow(5);
    }

    /*
     * Main method to compute curve and confidence limit.
     */
    private void compute()
    {
        // Starts a compute for the selected view row. Nothing happens when no row is selected.
        int selectedRow = _distributionFittingAnalysisTable.getSelectedRow();

        Consumer<ComputationException> failedComputedHandler = this::handleFailedCompute;
        Runnable successHandler = this::handleSuccessfullCompute;

        if (selectedRow >= 0) {

            DFTDistributionTypes distribution = _distributionFittingAnalysisTable.getDistributionTypeForRow(selectedRow);

            computeAnalyticalCurveAndConfLimitAndExpProb(
                distribution,
                failedComputedHandler,
                successHandler
            );

            // The row is recorded right after the asynchronous compute is started, before it
            // finishes. A failed compute still leaves this row marked as computed.
            _previouslyComputedRow = selectedRow;
        }
    }

    // True when the data tab's parameter type is FLOODSEASON. This choice decides between the
    // compute path and the limit-set lookup.
    private boolean isUsingFloodSeasonType()
    {
        return DistributionFittingDataTypes.FLOODSEASON.equals(_dfe.getDataTab().getParameterType());
    }

    // True when the table's distribution set equals the flood-season product-moments set. Equal
    // sizes plus containsAll means the two sets are equal.
    private boolean isUsingFloodSeasonSet()
    {

        Set<DFTDistributionTypes> tableModelSet = _distributionFittingAnalysisTableModel.getDistributionTypes();

        Set<DFTDistributionTypes> floodSeasonSet =
            DistributionFittingDataTypes.FLOODSEASON.getDistributionFittingMap().get(FittingMethod.ProductMoments);

        return tableModelSet.size() == floodSeasonSet.size() && tableModelSet.containsAll(floodSeasonSet);
    }

    // Only checks that a bin-date array exists. An empty array still counts as valid.
    private boolean isFloodSeasonTypeHaveValidData()
    {
        double[] dataArrayMonthly = _dfe.getBinDateDoubles();

        return dataArrayMonthly != null;
    }

    // Runs the fit off the event thread on a single-use executor, with a wait overlay and a wait
    // cursor on the table. Completion is handled on the event thread: on success a worker
    // refreshes the results, statistics and report, and then runs successHandler. On failure the
    // cause is passed to exceptionHandler. Missing type or empty data skips everything, including
    // the overlay.
    private void computeAnalyticalCurveAndConfLimitAndExpProb(
        DFTDistributionTypes selectedDistributionType,
        Consumer<ComputationException> exceptionHandler,
        Runnable successHandler
    )
    {
        double[] dataArray = getDataArray();

        if (selectedDistributionType != null && dataArray != null && dataArray.length > 0) {

            // The overlay is removed in every completion branch. On success that happens only
            // after the worker's done method has run.
            AnimatedGlassPaneHandler computeHandler = new AnimatedGlassPaneHandler(_dfe);

            computeHandler.setMessage(
                SSPI18n.getI18n("DistFitting.Computing").format(selectedDistributionType)
            );

            computeHandler.enableAnimatedWaitGlassPane();

            _jsp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Each compute gets its own thread. shutdown below lets the task already submitted
            // finish and rejects new tasks.
            ExecutorService executor = Executors.newSingleThreadExecutor();

            CompletableFuture
                .runAsync(() -> {
                    try {
                        // The flood-season type skips the limit compute and only stores the
                        // distribution object. _computedDistributionType is cleared in that case.
                        if (!isUsingFloodSeasonType()) {
                            computeDistributionLimits(selectedDistributionType);
                            _computedDistributionType = selectedDistributionType;
                        } else {
                            _selectedDistributionType = convertToContDist(selectedDistributionType);
                            _computedDistributionType = null;
                        }
                    } catch (ComputationException e) {
                        // A checked exception cannot leave the Runnable directly, so it is
                        // wrapped. The completion stage then receives the CompletionException, and
                        // its cause is the original exception.
                        throw new CompletionException(e);
                    }
                },

                    executor)

                .whenCompleteAsync((o, t) -> {

                    // This callback runs through SwingUtilities::invokeLater, so the cursor, the
                    // overlay and the handlers are all used on the event thread.
                    _jsp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    if (t == null) {

                        // Results, statistics and the report are rebuilt in the background. The
                        // success handler and overlay removal wait for done, which runs on the
                        // event thread.
                        SwingWorker<Boolean, Void> worker = new SwingWorker<>()
                        {
                            @Override
                            public Boolean doInBackground()
                            {
                                updateResultsTab();
                                _dfe.updateStatistics();
                                _dfe.buildReport();
                                return true;
                            }

                            @Override
                            public void done()
                            {
                                successHandler.run();
                                computeHandler.disableAnimatedWaitGlassPane();
                            }
                        };

                        worker.execute();

                    } else if (t.getCause() instanceof ComputationException){

                        // A ComputationException cause is passed to the failure handler as is.
                        computeHandler.disableAnimatedWaitGlassPane();

                        // A ComputationException cause is passed on as is, so the dialog shows its
                        // own message, such as "Compute failed to converge.".
                        exceptionHandler.accept((ComputationException) t.getCause());
                    } else {
                        // Other failures are logged and turned into a ComputationException that
                        // uses the cause's message, or the throwable's own message when there is
                        // no cause. A null message becomes "null" through String.valueOf.
                        computeHandler.disableAnimatedWaitGlassPane();
                        LOGGER.atWarning().withCause(t).log("Compute failed for %s", selectedDistributionType);
                        Throwable cause = t.getCause() != null ? t.getCause() : t;
                        exceptionHandler.accept(new ComputationException(String.valueOf(cause.getMessage())));
                    }

                }, SwingUtilities::invokeLater);

            executor.shutdown();
        }
    }

    // Computes the distribution and then both limit sets, in order. Validation of the equivalent
    // record length comes first and can throw before any field changes. If either limit set did
    // not converge, it removes this row's plotted limits when neither is displayed and throws, and
    // the new, non-converged limits stay in the fields.
    private void computeDistributionLimits(DFTDistributionTypes selectedDistributionType)
    throws ComputationException
    {
        ConfidenceIntervalAndExpectedProbabilityProperties confidenceIntervalProperties =
            _dfe.getConfidenceIntervalAndExceedanceProbabilityProperties();

        confidenceIntervalProperties.validateEquivalentRecordLength(_dfe);

        // The distribution object is stored before the limits are computed, so it is set even if a
        // later step throws.
        _selectedDistributionType = _analysis.getDist(selectedDistributionType);

        _selectedDistributionTypelimits =
            _analysis.getConfidenceLimits(
            selectedDistributionType,
            confidenceIntervalProperties,
            _distributionFittingFrequencyOrdinates,
            isUsingFloodSeasonType(),
            isUsingExceedanceProbability(),
            isFloodSeasonTypeHaveValidData());

        _selectedDistributionTypeNonExceedancelimits =
            _analysis.getNonExceedanceConfidenceLimits(
            selectedDistributionType,
            confidenceIntervalProperties,
            _distributionFittingFrequencyOrdinates,
            isUsingFloodSeasonType(),
            isUsingExceedanceProbability(),
            isFloodSeasonTypeHaveValidData());

        // Both limit sets must converge. For example, converged exceedance limits with
        // non-converged non-exceedance limits still throw.
        if (_selectedDistributionTypelimits.wasConvergenceReached() &&
            _selectedDistributionTypeNonExceedancelimits.wasConvergenceReached()) {
            return;
        }

        // The selected row is read when this runs on the compute thread, so a selection changed
        // meanwhile affects which row is cleaned.
        int row = _distributionFittingAnalysisTable.getSelectedRow();
        if (_distributionFittingAnalysisTable.isValidRow(row)) {
            resetConfLimitAndExpProbMapIfNotDisplayedForRow(row);
        }
        throw new ComputationException("Compute failed to converge.");
    }

    protected double[] getFrequencyOrdinatesSpecifiedByUserForCompute(boolean forceUseExceedance)
    {
        return _distributionFittingFrequencyOrdinates.getFrequencyOrdinatesForCompute(forceUseExceedance);
    }

    protected double[] getFrequencyOrdinatesSpecifiedByUserForDisplay(boolean forceUseExceedance)
    {
        return _distributionFittingFrequencyOrdinates.getFrequencyOrdinatesForDisplay(forceUseExceedance);
    }

    // True only when the editor's x-axis plot type is exceedance probability. This chooses which
    // limit set is used.
    private boolean isUsingExceedanceProbability()
    {
        return XAxisPlotType.EXCEEDANCE_PROBABILITY.equals(_dfe.getXAxisPlotType());
    }

    public DistributionFittingToolPlotsPanel getHistogramChart()
    {
        return _dftPlotPanel;
    }

    // When a row is accepted, the method is derived from that distribution's fitting method and
    // stored in the field. Anything other than L-moments or MLE maps to product moments. With no
    // table or no accepted row, it returns the field, or product moments when the field is null.
    public DistributionFittingMethod getAcceptedFittingMethod()
    {
        if (_distributionFittingAnalysisTable != null && getAcceptedDistribution() != null) {

            if (FittingMethod.LinearMoments.equals(getAcceptedDistribution().getFittingMethod())) {
                _acceptedFittingMethod = DistributionFittingMethod.LinearMoments;
            } else if (FittingMethod.MaximumLikelihood.equals(getAcceptedDistribution().getFittingMethod())) {
                _acceptedFittingMethod = DistributionFittingMethod.MaximumLikelihood;
            } else {
                _acceptedFittingMethod = DistributionFittingMethod.ProductMoments;
            }
            return _acceptedFittingMethod;
        }

        return _acceptedFittingMethod != null ? _acceptedFittingMethod : DistributionFittingMethod.ProductMoments;
    }

    // Returns the last computed distribution if there is one. Otherwise it converts the given type
    // and records that type as the computed one.
    protected ContDist getAcceptedContDist(DFTDistributionTypes selectedDistribution)
    {
        if (_selectedDistributionType != null) {
            return _selectedDistributionType;
        } else {
            _computedDistributionType = selectedDistribution;
            return convertToContDist(selectedDistribution);
        }
    }

    // Applies one table column's state for the selected row to the plots. Column 1 shows or hides
    // the median curve. Column 2 updates confidence limits and column 3 expected probability, each
    // then pushing both limit sets to the plots panel. Column 5 runs columns 1, 2 and 3 in that
    // order. Other columns and invalid rows do nothing.
    private void updatePlotToReflectTableRow(int col)
    {
        int row = _distributionFittingAnalysisTable.getSelectedRow();
        if (_distributionFittingAnalysisTable.isValidRow(row)) {
            DFTDistributionTypes distribution = _distributionFittingAnalysisTable.getDistributionTypeForRow(row);
            // Re-applies the row's own display flag, so the chart matches the table cell.
            if (col == 1) {
                // Display / hide curve.
                Boolean displayCurveForRow = _distributionFittingAnalysisTable.isDisplayCurveForRow(row);
                boolean editable = _distributionFittingAnalysisTable.setDisplayCurveForRow(displayCurveForRow, row);
                displayMedianCurveAction(displayCurveForRow, distribution, editable);
            } else if (col == 2) {
                // Display Confidence Interval.
                Boolean displayConfidenceLimitForRow = _distributionFittingAnalysisTable.isDisplayConfidenceLimitForRow(row);
                // Confidence limits are drawn only for a computed distribution. Otherwise the
                // limits for this row's distribution are removed.
                updateConfidenceLimit(displayConfidenceLimitForRow, distribution);
                resetConfLimitAndExpProbMapIfNotDisplayedForRow(row);
                _dftPlotPanel.setSelectedDistributionTypeLimits(_selectedDistributionTypelimits);
                _dftPlotPanel.setSelectedDistributionTypeNonExceedanceLimits(_selectedDistributionTypeNonExceedancelimits);
                _dftPlotPanel.updatePlotIfDisplayed();
            } else if (col == 3) {
                // Expected Probability.
                Boolean displayExpectedProbabilityForRow = _distributionFittingAnalysisTable.isDisplayExpectedProbabilityForRow(row);
                updateExpectedProbability(displayExpectedProbabilityForRow, distribution);
                resetConfLimitAndExpProbMapIfNotDisplayedForRow(row);
                _dftPlotPanel.setSelectedDistributionTypeLimits(_selectedDistributionTypelimits);
                _dftPlotPanel.setSelectedDistributionTypeNonExceedanceLimits(_selectedDistributionTypeNonExceedancelimits);
                _dftPlotPanel.updatePlotIfDisplayed();
            } else if (col == 5) {
                updatePlotToReflectTableRow(1);
                updatePlotToReflectTableRow(2);
                updatePlotToReflectTableRow(3);
            }
        }
    }

    // Draws the limits of the last computed distribution, whichever row it came from. Hiding them,
    // or having nothing computed, removes the confidence plots for the given type.
    private void updateConfidenceLimit(boolean showConfidenceLimit, DFTDistributionTypes distributionType)
    {
        DistributionFittingToolPlotsPanel histogramChart = getHistogramChart();
        if (showConfidenceLimit && _selectedDistributionType != null) {
            histogramChart.setConfLimitsAndExpectedProb(_selectedDistributionType, _selectedDistributionTypelimits);
            histogramChart.setConfidenceDistribution(_selectedDistributionType);
        } else {
            histogramChart.removeConfidencePlotsForDistribution(distributionType);
        }
    }

    // Same pattern as updateConfidenceLimit, applied to the expected-probability curve.
    private void updateExpectedProbability(boolean showExpectedProbability, DFTDistributionTypes distributionType)
    {
        DistributionFittingToolPlotsPanel histogramChart = getHistogramChart();
        if (showExpectedProbability && _selectedDistributionType != null) {
            histogramChart.setConfLimitsAndExpectedProb(_selectedDistributionType, _selectedDistributionTypelimits);
            histogramChart.setExpectedProbabilityDistribution(_selectedDistributionType);
        } else {
            histogramChart.removeExpectedProbabilityForDistribution(distributionType);
        }
    }

    // Removes the chart's combined limit and expected-probability data for the selected row's
    // distribution. This happens only when both of the row's flags are off and that distribution
    // matches the last computed one.
    private void resetConfLimitAndExpProbMapIfNotDisplayedForRow(int row)
    {
        DistributionFittingToolPlotsPanel histogramChart = getHistogramChart();
        Boolean displayConfidenceLimitForRow = _distributionFittingAnalysisTable.isDisplayConfidenceLimitForRow(row);
        Boolean displayExpectedProbabilityForRow = _distributionFittingAnalysisTable.isDisplayExpectedProbabilityForRow(row);
        // Both flags must be off. For example, confidence limits off but expected probability on
        // keeps the data.
        boolean isNeitherDisplayed = !displayConfidenceLimitForRow && !displayExpectedProbabilityForRow;
        DFTDistributionTypes distribution = _distributionFittingAnalysisTable.getDistributionForSelectedRow();

        boolean isSelectedDistributionAndCurrentDistributionEqual =
            isSelectedDistributionAndCurrentDistributionEqual(distribution);

        if (isNeitherDisplayed && isSelectedDistributionAndCurrentDistributionEqual) {
            histogramChart.removeConfLimitAndExpProbForDistribution(distribution);
        }
    }

    // Compares by the getType string of the two distribution objects, not by object identity. It
    // is false when either side is null.
    private boolean isSelectedDistributionAndCurrentDistributionEqual(DFTDistributionTypes distribution)
    {
        boolean isEqual = false;
        if (_selectedDistributionType != null && distribution != null) {
            // Builds a fresh distribution from the analysis just to read its type name.
            String distributionType = _analysis.getDist(distribution).getType();
            String selectedDistribution = _selectedDistributionType.getType();
            isEqual = selectedDistribution.equals(distributionType);
        }

        return isEqual;
    }

    private void setDistributionFittingInputData(DistributionFittingInput inputData)
    {
        _inputData = inputData;
    }

    // Clears the chart's curve set and then sets the table flags from the saved input. Saved
    // median curves set column 1 and the display flag. The saved confidence-limit and
    // expected-probability distributions set columns 2 and 3. Distributions missing from the
    // current rows, with row -1, are skipped.
    private void loadCheckBoxState()
    {
        Set<DFTDistributionTypes> dftDistributionTypes = getHistogramChart().getDistributionTypesList();
        dftDistributionTypes.clear();

        // _filling is raised because the setValueAt calls below fire table events that can reach
        // displayMedianCurveAction.
        _filling = true;

        // Median curves selected in the input data.
        List<DFTDistributionTypes> medianCurvesDisplayed = _inputData.getSelectedMedianCurves();

        for (DFTDistributionTypes selectedDistribution : medianCurvesDisplayed) {
            if (selectedDistribution != null) {
                int row = _distributionFittingAnalysisTable.getRowForDistribution(selectedDistribution);
                if (row != -1) {
                    _distributionFittingAnalysisTable
                            .setValueAt(Boolean.TRUE, row, 1);
                    _distributionFittingAnalysisTable.setDisplayCurveForRow(Boolean.TRUE, row);
                }
            }
        }

        // Confidence limit.
        DFTDistributionTypes selectedConfLimitDist = _inputData.getSelectedConfLimitDist();
        // At most one row receives the confidence-limit flag, since the input stores a single
        // distribution.
        if (selectedConfLimitDist != null) {
            int row = _distributionFittingAnalysisTable.getRowForDistribution(selectedConfLimitDist);
            if (row != -1) {
                _distributionFittingAnalysisTable
                        .setValueAt(Boolean.TRUE, row, 2);
            }
        }
        // Expected Probability.

        DFTDistributionTypes selectedExpProbDist = _inputData.getSelectedExpProbDist();
        if (selectedExpProbDist != null) {
            int row = _distributionFittingAnalysisTable.getRowForDistribution(selectedExpProbDist);
            if (row != -1) {
                _distributionFittingAnalysisTable
                        .setValueAt(Boolean.TRUE, row, 3);
            }
        }

        _filling = false;
        _dftPlotPanel.updatePlotIfDisplayed();
        updatePPorQQEnabled();
    }

    /**
     * Get the DataContainer used by this analysis tab.
     *
     * @return the DataContainer for analysis.
     */
    public DataContainer getAnalysisDatacontainer()
    {
        return _dataTabFilteredData;
    }

    /**
     * User toggled radio button to "Use ALL Distribution".
     */
    private void useAllDistributionsAction(boolean clear)
    {
        // If no data, do nothing.
        if (_dataTabFilteredData == null) {
            return;
        }
        // Unlike the parameter action, this one always rebuilds the rows before clearing. With
        // clear set to false, the computed state is kept.
        _distTypesMap = DistributionFittingDataTypes.ALL.getDistributionFittingMap();

        updateDistTypeSet(_distTypesMap);
        if (clear) {
            clearTab();
            displayAllMedianCurvesAction(_displayAllCurvesCheck.isSelected());
        }

        // Refreshes the test values for the new rows and re-sorts them.
        _distributionFittingAnalysisTableModel.update(_selectedFittingTestMethod, getDataArray());
        _sorter.sort();
        // The other radio is deselected explicitly, so the state is also right when this runs from
        // fillPanel or updateAnalysisInfo.
        _paramFilterRadio.setSelected(false);
    }

    /**
     * User toggled Use Parameter Filter radio button
     */
    private void useParameterFilterAction(boolean clear)
    {
        // If no data, do nothing.
        if (_dataTabFilteredData == null) {
            return;
        }

        // Uses the data tab's parameter-type map. When clear is false, only the field changes and
        // the rows are not rebuilt here.
        _distTypesMap = _dfe.getDataTab().getParameterType().getDistributionFittingMap();
        // Clearing runs before the rebuild, so the tab's computed state is reset first.
        if (clear) {
            clearTab();
            updateDistTypeSet(_distTypesMap);
            displayAllMedianCurvesAction(_displayAllCurvesCheck.isSelected());
        }
        _distributionFittingAnalysisTableModel.update(_selectedFittingTestMethod, getDataArray());
        _sorter.sort();
        _allDistrosRadio.setSelected(false);
    }

    /**
     * Returns a list of distribution summaries. This is a formatted String of values associated with the distributions
     * on the analysis tab.
     *
     * @return A list of distribution summary Strings.
     */
    private List<String> getDistributionSummaries()
    {
        // The precision passed as -1 is used for the printf-style pattern. For example, a
        // precision of 3 gives "%.3f ".
        int statsPrecision = ResultsDisplay.getInstance().getPrecisionForParam(-1);

        Set<DFTDistributionTypes> distributionTypes = _distributionFittingAnalysisTableModel.getDistributionTypes();

        List<String> summaries = new ArrayList<>();
        for (DFTDistributionTypes type : distributionTypes) {

            ContDist contDist = convertToContDist(type);

            // An empty string keeps the summaries aligned by index with the distribution list in
            // getTableStatistics.
            if (contDist == null) {
                LOGGER.atFine().log("null contDist when getting distribution summaries for distribution type %s", type);
                summaries.add("");
                continue;
            }
            summaries.add(contDist.getSummaryDef("%." + statsPrecision + "f "));
        }

        return summaries;
    }

    /**
     * Builds a list of DistributionFittingMethodStatistics for each row in analysis table
     *
     * @return A list of analysis table statistics.
     */
    public List<DistributionFittingMethodStatistics> getTableStatistics()
    {

        // Builds one statistics entry per distribution. It pairs the distribution list, the
        // summaries and the ordered test summaries by index, so all three lists must share order
        // and length.
        List<DFTDistributionTypes> distributions = new ArrayList<>(_distributionFittingAnalysisTableModel.getDistributionTypes());

        // For the flood-season type the model is switched to the flood-season product-moments set
        // before the summaries are read, so all three lists describe that set.
        if (isUsingFloodSeasonType() && !isUsingFloodSeasonSet()) {
            distributions =
                new ArrayList<>(DistributionFittingDataTypes.FLOODSEASON.getDistributionFittingMap().get(FittingMethod.ProductMoments));

            Map<FittingMethod, Set<DFTDistributionTypes>> distributionsSet = new EnumMap<>(FittingMethod.class);
            distributionsSet.put(FittingMethod.ProductMoments,
                DistributionFittingDataTypes.FLOODSEASON.getDistributionFittingMap().get(FittingMethod.ProductMoments)
            );
            _distributionFittingAnalysisTableModel.setDistTypesSet(distributionsSet);
        }

        List<String> distributionSummaries = getDistributionSummaries();

        List<String> goodnessOfFitStatistics = _distributionFittingAnalysisTableModel.getOrderedGoodnessOfFitSummaries();

        List<DistributionFittingMethodStatistics> statistics = new ArrayList<>();

        for (int i = 0; i < distributions.size(); i++) {
            DistributionFittingMethodStatistics statistic = new DistributionFittingMethodStatistics.Builder()
                .setDistribution(distributions.get(i))
                .setSummary(distributionSummaries.get(i))
                .setStatistic(goodnessOfFitStatistics.get(i))
                .buildDistributionFittingMethodStatistics();

            statistics.add(statistic);
        }

        return statistics;
    }

    /**
     * Returns the GoodnessOfFittingTests from the GoodnessOfFittingTestsStatistics that is currently selected in the
     * analysis tab's combobox.
     *
     * @return The selected GoodnessOfFittingTests.
     */
    public GoodnessOfFittingTests getSelectedGoodnessOfFitStatistics()
    {
        // Converts the combo's statistic to a test by ordinal. This requires that both enums list
        // their constants in the same order.
        GoodnessOfFittingTestsStatistic goodnessOfFittingTestsStatistic =
            (GoodnessOfFittingTestsStatistic) _fittingTestsCombo.getSelectedItem();
        return GoodnessOfFittingTests.values()[goodnessOfFittingTestsStatistic.ordinal()];
    }

    /**
     * This can be called from other forms; they must ensure a data container exists.
     */
    public void recomputeAndUpdatePlot()
    {
        // The compute runs asynchronously. The plot refresh below therefore uses whatever limits
        // are held now, and the success handler repeats it after the compute finishes.
        compute();
        updatePlotToReflectTableRow(5);
    }

    public DistributionFittingAnalysisFilters getDistributionFilterType()
    {
        // Only two filter values are returned, matching the two radios.
        if (_paramFilterRadio.isSelected()) {
            return DistributionFittingAnalysisFilters.USEPARAMETERFILTER;
        }
        return DistributionFittingAnalysisFilters.USEALLDISTRIBUTIONS;
    }

    public Map<ContDist, ClipData> getAnalyticalDistributionContDistList(ContDist selectedDistributionType)
    {

        // Returns an empty map unless the type is flood season. Otherwise it maps each clipped
        // distribution to its clip data, built from the rows with a displayed curve, or from the
        // given distribution when no curve is shown.
        HashMap<ContDist, ClipData> retval = new HashMap<>();
        if (!isUsingFloodSeasonType()) {
            return retval;
        }

        // All distributions that get displayed will live in this set.
        Set<DFTDistributionTypes> distTypeList = EnumSet.noneOf(DFTDistributionTypes.class);

        // First, get distribution types from the table
        for (int i = 0; i < _distributionFittingAnalysisTable.getRowCount(); i++) {
            // A row with a null type and a displayed curve would add null to the EnumSet.
            DFTDistributionTypes distType = _distributionFittingAnalysisTable.getDistributionTypeForRow(i);
            if (_distributionFittingAnalysisTable.isDisplayCurveForRow(i)) {
                distTypeList.add(distType);
            }
        }

        // If no distributions were found, fall back to the selected distribution.
        if (distTypeList.isEmpty() && selectedDistributionType != null) {
            // Falls back to the selected distribution's enum type, which is null when its class
            // matches no type.
            distTypeList.add(distTypeFromContDist(selectedDistributionType));
        }

        // Finally, find clipped distributions and add them in.
        for (DFTDistributionTypes distType : distTypeList) {
            // Distributions without a clipped form are left out of the result.
            ClipDist dist = _distributionFittingAnalysisTable.getClipDistForFloodSeason(distType);
            if (dist != null) {
                retval.put(dist, dist.getClipData());
            }
        }

        return retval;
    }

    protected void passContDistAndConfLimitsToResultsTab()
    {
        // Finds a clipped distribution whose type string contains the selected distribution's
        // text. It sends that, together with the monthly limits, to the results tab. Nothing is
        // sent when no distribution is selected.
        Map<ContDist, ClipData> clipDistList = getAnalyticalDistributionContDistList(_selectedDistributionType);

        ContDist clipDist = null;
        if (_selectedDistributionType != null) {
            // HashMap iteration order is unspecified, so if several keys match, which one is used
            // is not fixed.
            for (ContDist dist : clipDistList.keySet()) {
                if (dist != null && dist.getType().contains(_selectedDistributionType.toString())) {
                    clipDist = dist;
                    break;
                }
            }
            _dfe.getResultsTab().setExpectedProbabilityConfLimits(clipDist, _monthlyConfidenceLimits);
        }
    }

    protected DistributionFittingToolPlotsPanel getDftPlotPanel()
    {
        return _dftPlotPanel;
    }

    /**
     * Updates the plot panel.
     */
    public void verifyRadioButtons()
    {
        _dftPlotPanel.updatePlot();
    }

    /**
     * Get current goodness of fit type.
     *
     * @return
     */
    protected GoodnessOfFittingTestsStatistic getGoodnessOfFitType()
    {
        return _selectedFittingTestMethod;
    }

    /**
     * Get current goodness of fit value.
     */
    protected double getGoodnessOfFitValue()
    {
        return _distributionFittingAnalysisTable.getGoodnessOfFitValue();
    }

    protected void updatePrecision()
    {
        // Recomputes the test values with the remembered statistic and the current data, then
        // re-sorts. The precision comes from the shared results display.
        _distributionFittingAnalysisTableModel.update(_selectedFittingTestMethod, getDataArray());
        _sorter.sort();
    }

    @Override
    public void resultsPrecisionChanged(ResultsPrecision obj)
    {
        updatePrecision();
    }

    /**
     * Get a ContDist object for the given distribution type.
     *
     * @return the ContDist for the distribution type.
     */
    protected ContDist convertToContDist(DFTDistributionTypes distributionType)
    {
        // Conversion is done by the table. The flood-season compute path also uses it to build the
        // stored distribution.
        return _distributionFittingAnalysisTable.convertToContDist(distributionType);
    }

    private double[] getDataArray()
    {
        // The data array comes from the table. The compute skips when it is null or empty.
        return _distributionFittingAnalysisTable.getDataArray();
    }

    protected DFTDistributionTypes getComputedDistributionType()
    {
        return _computedDistributionType;
    }

    public DFTDistributionTypes getSelectedConfLimitDist()
    {
        return _distributionFittingAnalysisTable.getSelectedConfLimitDist();
    }

    public DFTDistributionTypes getSelectedExpProbDist()
    {
        return _distributionFittingAnalysisTable.getSelectedExpProbDist();
    }

    public List<DFTDistributionTypes> setSelectedMedianCurves()
    {
        // The table builds and returns the list of distributions whose median curve is selected.
        return _distributionFittingAnalysisTable.setSelectedMedianCurves();
    }

}
