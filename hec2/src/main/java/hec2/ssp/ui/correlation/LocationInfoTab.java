/*
 * Swing tab for one data location in a correlation analysis, laid out as three columns: settings
 * on the left, a frequency curve table in the center and a plot on the right. The constructor
 * builds the controls, wires listeners, then loads values from the DataLocation. Later edits go
 * through the listener methods to the plot controller, the frequency curve controller and the
 * shared all-input frequency manager. savePanel copies the control values back into the
 * DataLocation, while fillPanel rebuilds the whole plot from the stored settings plus the current
 * control values.
 */
package hec2.ssp.ui.correlation;

import hec.io.PairedDataContainer;
import hec.lang.NamedType;

import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PlottingPositionType;
import hec2.ssp.event.ComputeMethodChangedListener;
import hec2.ssp.model.CaComputationalMethod;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataLocation;
import hec2.ssp.model.DataParameterExtractor;
import hec2.ssp.model.DataUnitExtractor;
import hec2.ssp.model.plot.lineproperty.data.PlotData;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.ui.FrequencyCurveDurationPanel;
import hec2.ssp.ui.LocationInfoTabInfo;
import hec2.ssp.ui.OutputLabelingPanel;
import hec2.ssp.ui.TransformationsPanel;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.stats.PlottingPositions;
import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTextField;

/**
 * Tab panel used to display and edit data information about one data set.
 *
 */
public class LocationInfoTab extends AbstractHelpPanel
                             implements ComputeMethodChangedListener
{

    /**
     * Containers for the three columns, filled in turn by buildLeftPanel, buildCenterPanel and
     * buildRightPanel.
     */
    private JPanel                           _leftPanel;
    private JPanel                           _centerPanel;
    private JPanel                           _rightPanel;
    private TransformationsPanel             _transformationsPanel;
    /**
     * Frames the zero replacement field; logAction enables it only while the log transform is
     * selected.
     */
    private EnabledJPanel                    _replaceZerosPanel;
    private RmaJDecimalField                 _zeroReplacementFld;
    /**
     * Frames the typical event field; computeMethodChanged enables or disables it according to the
     * compute method.
     */
    private JPanel                           _typicalEventPanel;
    private RmaJDecimalField                 _typlicalEventFld;
    private OutputLabelingPanel              _outputLabelingPanel;
    private JButton                          _plotAllFreqBtn;
    private FrequencyCurveDurationPanel      _freqCurvePanel;
    private RmaJTextField                    _dataSetNameFld;
    /**
     * Parent tab; its getEditor() result is handed to the frequency curve panel when that panel is
     * built.
     */
    private final CorrAnalysisLocationInfoTab  _editor;
    /**
     * Passed to the plot model each time fillPanel runs; plotPositionChanged forwards newer
     * parameters straight to the plot controller instead.
     */
    private final PlottingPositions          _parameters;
    private final DataLocation               _dataLocation;
    /**
     * Shared manager for the all-input frequency plot: it is refreshed when the exceedance choice
     * or the frequency curve changes, and asked to plot when the Plot All button is pressed.
     */
    private final CorrelationAllInputFrequencyDataManager _allInputFrequencyDataPlotter;
    /**
     * Both controllers are created during buildControls and are used by almost every listener
     * method afterwards.
     */
    private CorrelationLocationPlotController     _plotController;
    private CorrelationLocationFrequencyCurveController _frequencyCurveController;
    private PlottingPositionType             _type;

    /**
     * Constructor.
     *
     * @param editor                          parent
     * @param dataLocation                    data location for this panel
     * @param parameters                      plot parameters (method used in plotting)
     * @param type                            selected plot parameter by user
     * @param allInputFrequencyDataPlotter    <code>CorrelationAllInputFrequencyDataManager</code> used to manage plotting of
     *                                        multiple time series or paired data as frequency curves
     */
    public LocationInfoTab(CorrAnalysisLocationInfoTab editor,
                           DataLocation dataLocation,
                           PlottingPositions parameters,
                           PlottingPositionType type,
                           CorrelationAllInputFrequencyDataManager allInputFrequencyDataPlotter)
    {
        super(new GridBagLayout());
        _editor = editor;
        _dataLocation = dataLocation;
        _parameters = parameters;
        _type = type;
        _allInputFrequencyDataPlotter = allInputFrequencyDataPlotter;

        // Order matters: listeners need the controls that buildControls creates, and fillTab needs
        // both the controls and the controllers.
        buildControls();
        addListeners();
        fillTab();
    }

    /**
     * Create and layout subcomponent panels.
     */
    protected void buildControls()
    {
        _leftPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // The same constraints object is reused for each column, so every field is set again
        // before each add.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        add(_leftPanel, gbc);
        buildLeftPanel();

        _centerPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        // Extra width is shared 0.5 : 0.75 : 2 across the columns; for example, 325 spare pixels
        // give 50, 75 and 200 pixels, so the plot column grows most.
        gbc.weightx = .75;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        add(_centerPanel, gbc);
        buildCenterPanel();

        _rightPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // REMAINDER closes the row after the right column, placing all three columns side by side
        // on one row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        add(_rightPanel, gbc);
        buildRightPanel();

        // Runs last because it uses _plotController, which only exists once buildRightPanel has
        // finished.
        exceedanceCheckboxAction();
    }

    private void buildLeftPanel()
    {
        _transformationsPanel = new TransformationsPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // Each component in the left column ends its own row, so the panels stack vertically.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = .01;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(_transformationsPanel, gbc);

        _replaceZerosPanel = new EnabledJPanel(new GridBagLayout());
        _replaceZerosPanel.setToolTipText(
            SSPI18n.getI18n("LocationInfoTab.Label.ReplaceZeros.Tooltip").getText());
        // An empty titled border draws a frame with no caption around the field.
        _replaceZerosPanel.setBorder(BorderFactory.createTitledBorder(""));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(_replaceZerosPanel, gbc);

        JLabel label = SSPI18n.getI18n("LocationInfoTab.Label.ReplaceZeros").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _replaceZerosPanel.add(label, gbc);

        _zeroReplacementFld = new RmaJDecimalField();
        label.setLabelFor(_zeroReplacementFld);
        // The smallest value the field allows is a tiny positive number rather than zero, because
        // the value stands in for zeros.
        double epsilon = 1.0E-9;
        _zeroReplacementFld.setMinValue(epsilon);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _replaceZerosPanel.add(_zeroReplacementFld, gbc);

        _typicalEventPanel = new EnabledJPanel(new GridBagLayout());
        _typicalEventPanel.setBorder(BorderFactory.createTitledBorder(""));
        String tooltip = SSPI18n.getI18n("LocationInfoTab.label.TypicalEvent.Tooltip").getText();
        _typicalEventPanel.setToolTipText(tooltip);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(_typicalEventPanel, gbc);

        label = SSPI18n.getI18n("LocationInfoTab.Label.TypicalEvent").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _typicalEventPanel.add(label, gbc);

        _typlicalEventFld = new RmaJDecimalField();
        label.setLabelFor(_typlicalEventFld);
        // The typical event length may be zero but not negative.
        int minNumberOfDaysAllowed = 0;
        _typlicalEventFld.setMinValue(minNumberOfDaysAllowed);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _typicalEventPanel.add(_typlicalEventFld, gbc);

        _outputLabelingPanel = new OutputLabelingPanel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(_outputLabelingPanel, gbc);
        // Placeholder text until fillTab or dataSetChanged sets real labels.
        String undefined = SSPI18n.getI18n("Undefined.Label").getText();
        _outputLabelingPanel.setDataUnits(undefined);
        _outputLabelingPanel.setDataLabel(undefined);

        label = SSPI18n.getI18n("LocationInfoTab.Label.DataSet").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        // The extra top inset of 10 separates the data set row from the labeling panel above it;
        // the label and the field share this row because only the field ends it.
        gbc.insets = RmaInsets.insets(10, 5, 0, 5);
        _leftPanel.add(label, gbc);
        _dataSetNameFld = new RmaJTextField();
        // The small preferred size is only a starting width; the HORIZONTAL fill stretches the
        // field across the column.
        _dataSetNameFld.setPreferredSize(new Dimension(40, 20));
        _dataSetNameFld.setEditable(false);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(10, 5, 0, 5);
        _leftPanel.add(_dataSetNameFld, gbc);

        _plotAllFreqBtn = SSPI18n.getI18n("LocationInfoTab.Button.PlotAllFreq").createJButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        // Every other row in the left column has zero weighty, so this tiny weight gives all spare
        // height to the button's row, and the SOUTHWEST anchor pins the button to the bottom-left
        // corner.
        gbc.weighty = 0.0001;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _leftPanel.add(_plotAllFreqBtn, gbc);

    }

    private void buildCenterPanel()
    {
        // The center panel is filled by CorrelationLocationFrequencyCurveController, which then
        // handles every later update of the frequency curve table.
        _freqCurvePanel = new CorrAnalysisFrequencyCurveDurationPanel(_editor.getEditor());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        _centerPanel.add(_freqCurvePanel, gbc);
        _frequencyCurveController = new CorrelationLocationFrequencyCurveController(_freqCurvePanel);
    }

    private void buildRightPanel()
    {
        // An empty panel that CorrelationLocationPlotController fills with the plot and redraws on
        // updates.
        final JPanel plotPanel = new RmaJPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _rightPanel.add(plotPanel, gbc);
        _plotController = new CorrelationLocationPlotController(plotPanel);
    }

    private void addListeners()
    {
        _transformationsPanel.addExceedanceActionListener(event -> exceedanceCheckboxAction());
        // The replacement value reaches the plot only when the field loses focus, not on each
        // keystroke.
        _zeroReplacementFld.addFocusListener(
            new FocusAdapter()
            {
                @Override
                public void focusLost(final FocusEvent e)
                {
                    zeroReplacementFldChanged();
                }
            });

        _transformationsPanel.addLogActionListener(event -> logAction());

        _plotAllFreqBtn.addActionListener(event -> plotAllAction());

        // Any edit in the frequency curve table refreshes the shared all-input plot and this tab's
        // plot.
        _freqCurvePanel.addChangeListener(evt -> frequencyPanelChanged());

        // Any property change on the labeling panel resends both the label and the units to both
        // controllers.
        _outputLabelingPanel.addPropertyChangeListener(evt -> outputLabelChanged());
    }


    private void zeroReplacementFldChanged()
    {
        double replacementValue = _zeroReplacementFld.getValue();
        // The value is pushed to the plot controller only; it reaches the DataLocation only
        // through savePanel.
        _plotController.updateZeroNegativeReplacementValue(replacementValue);
    }

    /**
     * Called when data is changed in frequency curve panel.
     */
    private void frequencyPanelChanged()
    {
        // Update the panel that displays all input data as freq curves.
        _allInputFrequencyDataPlotter.update();

        //update the data in the plot panel
        PairedDataContainer frequencyCurve = getFrequencyCurve();
        // frequencyCurve is null when the table has no valid values, and that null is passed to
        // the controller as is.
        _plotController.updateFrequencyCurve(frequencyCurve);
    }

    /**
     * Called when one of the label or units is changed.
     */
    private void outputLabelChanged()
    {
        String dataLabel = _outputLabelingPanel.getDataLabel();
        String dataUnits = _outputLabelingPanel.getDataUnits();
        // Both the frequency curve table and the plot are given the same label and units so their
        // axes stay consistent.
        _frequencyCurveController.updateOutputLabels(dataLabel, dataUnits);
        _plotController.updateOutputLabels(dataLabel, dataUnits);
    }

    private void logAction()
    {
        boolean useLog = _transformationsPanel.useLog();
        _plotController.updateUseLog(useLog);
        // Zero replacement only matters under a log transform, so the panel is enabled only while
        // log is selected.
        _replaceZerosPanel.setEnabled(useLog);
    }

    private void plotAllAction()
    {
        _allInputFrequencyDataPlotter.plot();
    }

    private void exceedanceCheckboxAction()
    {
        // The shared manager is refreshed first, then both controllers receive the same flag, so
        // every view uses the same probability direction.
        final boolean enabled = _transformationsPanel.useExceedance();
        _allInputFrequencyDataPlotter.update();
        _plotController.updateUseExceedance(enabled);
        _frequencyCurveController.updateUseExceedance(enabled);
    }

    PairedDataContainer getFrequencyCurve()
    {
        // Takes the container from the frequency curve panel's paired value function and fills in
        // its axis metadata when the curve is usable.
        PairedDataContainer frequencyCurve = _freqCurvePanel.getPairedValueFunction().getPairedDataContainer();
        // Only the first row of y ordinates is checked; if it has no valid value the method
        // returns null rather than an empty curve.
        if(SSPUtils.hasAtLeastOneValidValue(frequencyCurve.yOrdinates[0]))
        {
            // The x axis is marked as probability in percent; the y axis takes the label and units
            // currently shown in the labeling panel.
            frequencyCurve.xtype = "PROB";
            frequencyCurve.xunits = "percent";

            frequencyCurve.xunits = "percent";

            frequencyCurve.yparameter = _outputLabelingPanel.getDataLabel();
            frequencyCurve.yunits = _outputLabelingPanel.getDataUnits();
        }
        else
        {
            frequencyCurve = null;
        }
        return frequencyCurve;
    }

    /**
     * Enables or disables the Plot All Frequency button based on the
     * parameter.
     *
     * @param enabled  true to enable the button
     */
    void setPlotAllInputFrequencyButtonEnabled(boolean enabled)
    {
        _plotAllFreqBtn.setEnabled(enabled);
    }

    /**
     * Returns a reference the DataLocation (Data plus various settings).
     *
     * @return  reference to the data location.
     */
    public DataLocation getDataLocation()
    {
        return _dataLocation;
    }

    /**
     * Returns the information held in this tab.
     *
     * @return  LocationInfoTabInfo.
     */
    public LocationInfoTabInfo getTabInfo()
    {
        // The plot data part is the first plot entry and may be null when the plot has no data.
        return new LocationInfoTabInfo(_dataLocation, getPlotData());
    }

    /**
     * Returns the name of the data location as the tab name.
     *
     * @return  the data location name
     */
    @Override
    public String getTabname()
    {
        return _dataLocation.getName();
    }

    private void fillTab()
    {
        boolean useLog = _dataLocation.isUseLogTransform();
        boolean useExceedance = _dataLocation.useExceedanceProbability();
        _transformationsPanel.setUseLog(useLog);
        _transformationsPanel.setuseExceedance(useExceedance);
        // Called directly so the shared manager and both controllers follow the loaded exceedance
        // setting.
        exceedanceCheckboxAction();
        double replacementVal = _dataLocation.getReplacementValue();
        // Values come from the DataLocation, so after fillTab the controls show the saved state.
        _zeroReplacementFld.setValue(replacementVal);
        double eventLength = _dataLocation.getEventLength();
        _typlicalEventFld.setValue(eventLength);
        OutputLabels outputLabels = _dataLocation.getOutputLabels();
        _outputLabelingPanel.setOutputLabels(outputLabels);

        // The frequency curve table must be filled before fillPanel, which reads the curve back
        // through getFrequencyCurve.
        fillFrequencyCurvePanel();

        // The argument is not used by fillPanel, so null is passed.
        fillPanel(null);

        repaint();
    }

    /**
     * Returns whether exceedance probability is selected in the
     * transformations panel.
     *
     * @return  true if exceedance probability is used
     */
    boolean isUseExceedanceProbability()
    {
        return _transformationsPanel.useExceedance();
    }

    private void fillFrequencyCurvePanel()
    {
        String dataLocationName = _dataLocation.getName();
        boolean useExceedance = _dataLocation.useExceedanceProbability();
        // The stored exceedance flag is passed so the table opens in the same probability
        // direction as the plot.
        _frequencyCurveController.fillPanel(dataLocationName, _dataLocation.getFrequencyCurveData(), useExceedance);
    }


    @Override
    public void fillPanel(final NamedType namedType)
    {
        // Log and exceedance come from the DataLocation, not from the check boxes, so edits not
        // yet saved by savePanel are not shown; the labels, replacement value and frequency curve
        // come from the current controls.
        boolean useLog = _dataLocation.isUseLogTransform();
        boolean useExceedance = _dataLocation.useExceedanceProbability();
        PairedDataContainer frequencyCurve = getFrequencyCurve();
        CorrelationLocationPlotModel plotModel = new CorrelationLocationPlotModel();
        plotModel.setUseLog(useLog);
        plotModel.setUseExceedance(useExceedance);
        plotModel.setDataLabel(_outputLabelingPanel.getDataLabel());
        plotModel.setDataUnit(_outputLabelingPanel.getDataUnits());
        plotModel.setPlotPositions(_parameters);
        plotModel.setZeroNegativeReplacementValue(_zeroReplacementFld.getValue());
        plotModel.setData(_dataLocation.getData());
        plotModel.setFreqCurveData(frequencyCurve);
        // A new model is built on each call, so fillPlot receives the full set of settings at once
        // rather than single updates.
        _plotController.fillPlot(plotModel);
    }


    private void updateFreqCurvePanel(Data newData)
    {
        // With no data set selected, the parameter sent to the table is an empty string.
        String yParameter = "";
        if(newData != null)
        {
            yParameter = newData.getYParameter();
        }
        String dataLabel = _outputLabelingPanel.getDataLabel();
        String dataUnits = _outputLabelingPanel.getDataUnits();
        _frequencyCurveController.updateParameter(yParameter);
        _frequencyCurveController.updateOutputLabels(dataLabel, dataUnits);
    }

    @Override
    public boolean savePanel(final NamedType namedType)
    {
        boolean useLog = _transformationsPanel.useLog();
        _dataLocation.setUseLogTransform(useLog);
        boolean useExceedance = _transformationsPanel.useExceedance();
        _dataLocation.setUseExceedanceProbability(useExceedance);
        // getValueUndefined is used here instead of getValue, so an empty field is stored as the
        // field's undefined value.
        double replacementVal = _zeroReplacementFld.getValueUndefined();
        _dataLocation.setReplacementValue(replacementVal);
        double eventLength = _typlicalEventFld.getValueUndefined();
        _dataLocation.setEventLength(eventLength);
        // getOutputLabelsWithDefaults is used, so any label left blank is filled with a default
        // before it is stored.
        OutputLabels outputLabels = _outputLabelingPanel.getOutputLabelsWithDefaults();
        _dataLocation.setOutputLabels(outputLabels);
        _dataLocation.setFrequencyCurveData(_freqCurvePanel.getFrequencyCurveData());

        // This method has no failure path and always reports success.
        return true;
    }

    public void dataSetChanged(final Data newData)
    {
        // Labels are taken from the new data first, so the values read back below and sent to the
        // plot are the new ones.
        setDataNameField(newData);
        setOutputLabels(newData);
        String dataLabel = _outputLabelingPanel.getDataLabel();
        String dataUnits = _outputLabelingPanel.getDataUnits();
        _plotController.updateData(newData);
        _plotController.updateOutputLabels(dataLabel, dataUnits);
        // The frequency curve table gets the new y parameter together with the refreshed labels.
        updateFreqCurvePanel(newData);
    }

    public PlotData getPlotData()
    {
        PlotData plotDataEntry = null;
        List<PlotData> plotData = _plotController.getPlotData();
        // Returns the first plot entry, or null when the controller has no list or the list is
        // empty.
        if(plotData != null && !plotData.isEmpty())
        {
            plotDataEntry = _plotController.getPlotData().get(0);
        }
        return plotDataEntry;
    }

    private void setDataNameField(Data data)
    {
        // A null data set clears the name field instead of leaving the previous name in place.
        if(data != null)
        {
            _dataSetNameFld.setText(data.getName());
        }
        else
        {
            // no data has been selected, so clear the field
            _dataSetNameFld.setText("");
        }
    }

    private void setOutputLabels(Data data)
    {
        // The data label and units are taken from the data set by the parameter and unit
        // extractors, replacing whatever the user typed.
        DataParameterExtractor dataTypeExtractor = new DataParameterExtractor(data);
        DataUnitExtractor dataUnitExtractor = new DataUnitExtractor(data);

        _outputLabelingPanel.setDataLabel(dataTypeExtractor.getDataType());
        _outputLabelingPanel.setDataUnits(dataUnitExtractor.getUnits());
    }


    public void plotPositionChanged(PlottingPositions parameters)
    {
        // Only the plot controller gets the new plotting positions; the plot redraws without a
        // full fillPanel.
        _plotController.updatePlotPositionSelection(parameters);
    }

    /**
     * Enables the typical event panel only for the coincident events
     * compute method.
     *
     * @param method  the new compute method
     */
    @Override
    public void computeMethodChanged(CaComputationalMethod method)
    {
        // Any other compute method leaves the typical event panel's enabled state as it was.
        switch(method)
        {
            case TsCoincidentEvents:
                _typicalEventPanel.setEnabled(true);
                break;
            case TsCoincidentTime:
            case PairedData:
                _typicalEventPanel.setEnabled(false);
                break;
            default:
                break;
        }
    }

    public void setLocationName(String tabName)
    {
        // The tab name becomes the frequency curve table's panel identifier.
        _frequencyCurveController.updatePanelIdentifier(tabName);
    }

    public void updateFrequencyOrdinates(double[] frequencyOrdinates)
    {
        // The new frequency ordinates go straight to the frequency curve controller, which applies
        // them to the table.
        _frequencyCurveController.updateFrequencyOrdinates(frequencyOrdinates);
    }

    @Override
    protected String getHelpIDString()
    {
        // Returns no help identifier for this tab.
        return null;
    }

}
