/*
 * Builds the General tab of the record extension editor and keeps it in step with the owning
 * RecordExtensionEditor. The tab has three columns: computation method and data type on the left,
 * data locations in the middle, and time window, year specification and output labels on the
 * right. Changes to the data type, keystrokes in the location name fields and data set changes are
 * passed up to the editor. The editor reads the current settings back through the public getters.
 * fillPanel loads a stored analysis into the sub-panels. Two flags can suppress the data type
 * refresh or the next change notification.
 */
package hec2.ssp.ui.recordExt;

import hec.heclib.util.HecTime;
import hec.lang.NamedType;

import hec2.gfa.model.AnalysisYearType;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisInput;
import hec2.gfa.model.recordextension.RecordExtensionMethod;
import hec2.ssp.editors.recordExt.RecordExtensionEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataSetDurationType;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.ui.OutputLabelingPanel;
import hec2.ssp.ui.TimeWindowModPanel;
import hec2.ssp.ui.YearSpecificationPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.time.MonthDay;
import java.util.List;

import javax.swing.JPanel;

import rma.swing.RmaInsets;

public class RecordExtGeneralPanel extends AbstractHelpPanel
{
    /**
     * Receives every change notification from this tab. The sub-panels also receive this panel,
     * not the editor, and report through it.
     */
    private RecordExtensionEditor _parent;

    private String _tabName;

    private ComputationMethodPanel _compMethodPanel;
    private DataTypePanel _dataTypePanel;
    private LocationsPanel _locationsPanel;
    private TimeWindowModPanel _timeWindowModPanel;
    private YearSpecificationPanel _yearSpecificationPanel;
    private OutputLabelingPanel _outputLabelPanel;

    /**
     * When true, a change of the selected data type does not reset the
     * year specification and data set lists.
     */
    private boolean _ignoreDataReset = false;
    /**
     * One-shot flag read by setModified: the next setModified call skips notifying the editor and
     * clears the flag.
     */
    private boolean _ignoreWarningLabel = false;


    /**
     * buildControls must run before addListeners, because the listeners attach to sub-panels that
     * buildControls creates.
     */
    public RecordExtGeneralPanel(RecordExtensionEditor parent)
    {
        super(new GridBagLayout());
        this._parent = parent;

        _tabName = SSPI18n.getI18n("FfaGeneralPanel.TabName").getText();

        buildControls();
        addListeners();
    }


    protected void buildControls()
    {
        buildLeftColumnPanels();
        buildMiddleColumnPanels();
        buildRightColumnPanels();
    }

    /**
     * Adds the left column panels to the window. The left panel contains the
     * Computational Method and Data Type type panels
     */
    protected void buildLeftColumnPanels()
    {
        JPanel leftPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // -1 is GridBagConstraints.RELATIVE, so each column is placed after the previous one. With
        // gridwidth 1 the three columns share one row.
        gbc.gridx = -1;
        gbc.gridy = -1;
        gbc.gridwidth = 1;
        // Zero horizontal weight keeps the left column at its preferred width; the middle and
        // right columns, with weightx 1, share any extra width.
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(leftPanel, gbc);

        _compMethodPanel = new ComputationMethodPanel(this);
        gbc.gridx = -1;
        gbc.gridy = -1;
        // REMAINDER ends the row inside the column panel, so each sub-panel added here stacks
        // below the one before it.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        leftPanel.add(_compMethodPanel, gbc);

        _dataTypePanel = new DataTypePanel(this);
        gbc.gridx = -1;
        gbc.gridy = -1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        // The last sub-panel in each column gets a tiny vertical weight so it absorbs the spare
        // height. Because it is anchored NORTHWEST, the stacked panels stay pinned to the top.
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        leftPanel.add(_dataTypePanel, gbc);
    }


    /**
     * Builds the window's middle column of panels, which contains the data
     * locations panel.
     */
    protected void buildMiddleColumnPanels()
    {
        JPanel middlePanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = -1;
        gbc.gridy = -1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(middlePanel, gbc);

        _locationsPanel = new LocationsPanel(this);
        gbc.gridx = -1;
        gbc.gridy = -1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        middlePanel.add(_locationsPanel, gbc);
    }


    /**
     * Adds the right column of panels to the window. The right panel contains
     * the Time Window, Year Specification, and Output Labeling panels.
     */
    private void buildRightColumnPanels()
    {
        JPanel rightPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = -1;
        gbc.gridy = -1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(rightPanel, gbc);

        _timeWindowModPanel = new TimeWindowModPanel();
        gbc.gridx = -1;
        gbc.gridy = -1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(_timeWindowModPanel, gbc);

        _yearSpecificationPanel = new YearSpecificationPanel();
        gbc.gridx = -1;
        gbc.gridy = -1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(_yearSpecificationPanel, gbc);

        _outputLabelPanel = new OutputLabelingPanel();
        gbc.gridx = -1;
        gbc.gridy = -1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        rightPanel.add(_outputLabelPanel, gbc);
    }

    /**
     * Wires the data type panel and both location name fields to the editor; called once from the
     * constructor.
     */
    private void addListeners()
    {
        ActionListener al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dataTypeSelected();
            }
        };

        // Any action from the data type panel re-runs dataTypeSelected, which honours
        // _ignoreDataReset.
        _dataTypePanel.addActionListener(al);

        // Listening on key release means the field's text already contains the keystroke when the
        // name is read and forwarded.
        _locationsPanel.getPrimaryNameField().addKeyListener(getPrimaryKeyListener());
        _locationsPanel.getSecondaryNameField().addKeyListener(getSecondaryKeyListener());
    }


    @Override
    public void setModified(boolean modified)
    {
        // The base class records the flag first, so isModified() below sees the new value.
        super.setModified(modified);

        // Example: after setIgnoreWarningLabel(true), the next setModified(true) skips the editor
        // and clears the flag. The call after that notifies as usual. A setModified(false) while
        // the flag is set also clears it.
        if(isModified() && !_ignoreWarningLabel)
        {
            _parent.changeMadeInGeneralPanel();
        }
        else if(_ignoreWarningLabel)
        {
            _ignoreWarningLabel = false;
        }
    }

    public void setIgnoreWarningLabel(boolean ignore)
    {
        _ignoreWarningLabel = ignore;
    }

    private KeyListener getPrimaryKeyListener()
    {
        return new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                _parent.primaryNameChanged(getPrimaryName());
            }
        };
    }

    private KeyListener getSecondaryKeyListener()
    {
        return new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                _parent.secondaryNameChanged(getSecondaryName());
            }
        };
    }
    /**
     * Anything that happens in the tab that needs to cause the editor to have
     * to prompt on save just invoke this.
     */
    public void changeMade()
    {
        _parent.changeMadeInGeneralPanel();
        _compMethodPanel.move3point5OptionsAction();

    }

    public String getPrimaryName()
    {
        return _locationsPanel.getPrimaryNameField().getText();
    }

    public String getSecondaryName()
    {
        return _locationsPanel.getSecondaryNameField().getText();
    }

    /**
     * The user selected a different data type in the data type panel.
     * Updates the year specification and data locations panels accordingly.
     */
    void dataTypeSelected()
    {
        if(!_ignoreDataReset)
        {
            boolean useRegularData = isRegularDataSelected();

            _yearSpecificationPanel.updateState(!useRegularData);
            // we can't be doing things with the data sources until their
            // states have been set
            fillDataSetCombos(useRegularData);
            _parent.updateRecordExtPanelYearDate();
            _locationsPanel.dataTypeChanged();
        }
    }

    public boolean isRegularDataSelected()
    {
        return _dataTypePanel.isRegularDataSelected();
    }

    /**
     * Fills the data locations panel with the data sets of the selected data
     * type.
     * 
     * @param useRegularData
     *            The type of data to load (regular or annual events)
     */
    private void fillDataSetCombos(boolean useRegularData)
    {
        List<Data> dataSetsToUse = RecordExtensionAnalysis.getDataSetsToUse(useRegularData);
        _locationsPanel.setDataSetList(dataSetsToUse);
    }

    public void addDataSet(Data dataToAdd)
    {
        _locationsPanel.addDataSet(dataToAdd);
    }

    /**
     * Get the data selected in the panel.
     * 
     * @return The selected data.
     */
    public Data getPrimaryData()
    {
        return _locationsPanel.getPrimaryData();
    }

    /**
     * Get the data selected in the panel.
     * 
     * @return The selected data.
     */
    public Data getSecondaryData()
    {
        return _locationsPanel.getSecondaryData();
    }

    @Override
    protected String getHelpIDString()
    {
        return null;
    }

    @Override
    public String getTabname()
    {
        return _tabName;
    }

    @Override
    public void fillPanel(NamedType dobj)
    {
        // Runs before any type check, so the data set lists match the current selection even when
        // dobj is not an analysis or has no input.
        dataTypeSelected();

        if(dobj instanceof RecordExtensionAnalysis)
        {
            RecordExtensionAnalysis analysis = (RecordExtensionAnalysis) dobj;
            RecordExtensionAnalysisInput input = analysis.getInput();

            if(input != null)
            {
                _compMethodPanel.setMethod(input);
                // The stored analysis marks annual-event data as irregular. This selection is
                // applied, and dataTypeSelected is re-run, before the data sets are picked by
                // string, so they are looked up in the list for the stored type.
                _dataTypePanel.selectIrregular(input.getRecordExtensionSampleContainer().isAnnualEvent());
                dataTypeSelected();
                
                // Names and data sets are set after the list reload, so the reload cannot replace
                // them.
                _locationsPanel.setPrimaryName(input.getPrimaryName());
                _locationsPanel.setSecondaryName(input.getSecondaryName());
                _locationsPanel.setPrimaryDataByString(analysis.getPrimaryData());
                _locationsPanel.setSecondaryDataByString(analysis.getSecondaryData());

                HecTime start = input.getRecordExtensionSampleContainer().getStartTime();
                HecTime end = input.getRecordExtensionSampleContainer().getEndTime();

                // Make sure the start/end time aren't null
                if(start == null)
                {
                    start = new HecTime();
                    start.setJulian(-2147483647);
                }

                if(end == null)
                {
                    end = new HecTime();
                    end.setJulian(-2147483647);
                }

                // The null checks above guarantee the time window always receives two HecTime
                // objects, together with the analysis's start and end date selection flags.
                _timeWindowModPanel.fillPanel(start, end, analysis.getStartDateSelected(),
                                              analysis.getEndDateSelected());
                _yearSpecificationPanel.setYearType(input.getRecordExtensionSampleContainer().getAnalysisYearType());
                _yearSpecificationPanel.setStartYear(input.getRecordExtensionSampleContainer().getAnalysisYearStart());

                // Rebuilds the output label settings from the analysis's stored output DSS name,
                // units and their two change-label flags.
                OutputLabels labels = new OutputLabels();
                labels.setParameterLabel(analysis.getOutputDssDataName());
                labels.setUnitsLabel(analysis.getOutputDssDataUnits());
                labels.setUseParameterLabel(analysis.getDssDataNameChangeLabelSelected());
                labels.setUseUnitsLabel(analysis.getDssDataUnitsChangeLabelSelected());
                _outputLabelPanel.setOutputLabels(labels);
            }
        }
    }

    /**
     * Writes nothing into dobj and always reports success; this tab's values are exposed through
     * the public getters instead.
     */
    @Override
    public boolean savePanel(NamedType dobj)
    {
        return true;
    }

    /**
     * Gets the analysis year start date from the YearSpecificationPanel
     * 
     * @return The year start date
     */
    public java.time.MonthDay getStartYear()
    {
        return _yearSpecificationPanel.getYearStartDate();
    }

    /**
     * Maps the year specification's duration type to the model's year type. WATER_YEAR maps to
     * WATER_YEAR, CALENDAR_YEAR to CALENDAR and OTHER_YEAR to OTHER. Any other value keeps the
     * WATER_YEAR default.
     */
    public AnalysisYearType getYearType()
    {
        DataSetDurationType type = _yearSpecificationPanel.getDataSetDurationType();
        AnalysisYearType retval = AnalysisYearType.WATER_YEAR;
        switch(type)
        {
            case WATER_YEAR:
                retval = AnalysisYearType.WATER_YEAR;
                break;

            case CALENDAR_YEAR:
                retval = AnalysisYearType.CALENDAR;
                break;

            case OTHER_YEAR:
                retval = AnalysisYearType.OTHER;
                break;

            default:
                break;
        }
        return retval;
    }

    public HecTime getEndTime()
    {
        return _timeWindowModPanel.getEndTime();
    }

    /**
     * Annual-event data is the non-regular (irregular) type, matching how fillPanel maps
     * isAnnualEvent onto selectIrregular.
     */
    public boolean isAnnualEvents()
    {
        return !isRegularDataSelected();
    }

    public HecTime getStartTime()
    {
        return _timeWindowModPanel.getStartTime();
    }

    public RecordExtensionMethod getMethod()
    {
        return _compMethodPanel.getMethod();
    }

    public boolean getIsMatchSkew()
    {
        return _compMethodPanel.getIsMatchSkew();
    }

    public boolean getOutputDssDataNameChangeLabelSelected()
    {
        return _outputLabelPanel.changeDssDataNameSelected();
    }

    public boolean getOutputDssDataUnitsChangeLabelSelected()
    {
        return _outputLabelPanel.changeDssDataUnitSelected();
    }

    public String getOutputDssDataName()
    {
        return _outputLabelPanel.getDssDataNameChangeText();
    }

    public String getOutputDssDataUnits()
    {
        return _outputLabelPanel.getDssDataUnitsChangeText();
    }

    public boolean getStartDateSelected()
    {
        return _timeWindowModPanel.getStartDateSelected();
    }

    public boolean getEndDateSelected()
    {
        return _timeWindowModPanel.getEndDateSelected();
    }

    /**
     * The editor hears about a data set change first. changeMade then sends a second notice
     * through changeMadeInGeneralPanel and refreshes the method options.
     */
    public void dataSetChanged()
    {
        _parent.dataSetChanged();
        changeMade();   
    }

    public OutputLabels getOutputLabels()
    {
        return _outputLabelPanel.getOuputLabels();
    }


    /**
     * Sets whether data type changes should skip resetting the data sets.
     */
    public void setIgnoreDataReset(boolean ignoreReset)
    {
        this._ignoreDataReset = ignoreReset;
    }


    public RecordExtensionEditor getEditor()
    {
        return _parent;
    }


    /**
     * Clean up resources, listeners to contained components..
     */
    public void closing()
    {
        _locationsPanel.closing();
    }

}
