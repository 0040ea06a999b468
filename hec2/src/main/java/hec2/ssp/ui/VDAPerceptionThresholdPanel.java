/*
 * Shows one perception-threshold tab per duration of a volume-duration frequency analysis, inside
 * a card layout. fillPanel loads the analysis's duration list and builds tabs from the stored
 * thresholds and flow-range values, and reads the duration's time series from DSS only when
 * neither is stored. setDurationDataSet swaps in a new duration list, drops tabs for missing
 * durations (or all tabs), adds tabs for new ones, resets thresholds from each duration's time
 * series and writes everything back through savePanel. Each tab name is also its duration key, so
 * names are parsed as integers throughout.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.EmaTableData;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.model.DataValues;
import hec2.ssp.model.DurationTableListener;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.PerceptionThresholdAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;

public class VDAPerceptionThresholdPanel extends AbstractHelpPanel implements DurationTableListener {

    /**
     * Card names: the tabbed pane card, and a single threshold panel card that fillPanel never
     * switches to.
     */
    private static final String TABBED_PANE = "tabbedPane";
    private static final String PERCEPTIONS= "perceptions";

    private VDAPerceptionThresholdTabbedPane _tabbedPane;
    private PerceptionThresholdsPanel _perceptionThresholdPanel;
    private String _tabName;
    private AbstractFrequencyEditor _parent;
    /**
     * Set only by fillPanel; createAndAddNewTab dereferences it without a check, so an analysis
     * must be filled before any tab is created.
     */
    private VolumeFrequencyAnalysis _analysis;
    /**
     * Duration data sets that decide which tabs exist and where each duration's time series is
     * read from.
     */
    private List<DurationDataSet> _durationDataList;

    /**
     * Keeps tabs in ascending order of duration, parsed from each panel's tab name, so every tab
     * name must be an integer string. A new tab goes first if its duration is below the first
     * tab's, otherwise right after the first neighbouring pair that brackets its duration,
     * otherwise at the end. For example, with tabs 1, 3, 7, adding 5
     * inserts at index 2.
     */
    private static class VDAPerceptionThresholdTabbedPane extends JTabbedPane {
        @Override
        public void addTab(String title, Component component) {
            // A snapshot of the existing tabs, taken before inserting, so the indexes below refer
            // only to tabs already present.
            Component[] components = getComponents();
            PerceptionThresholdsPanel ptp = (PerceptionThresholdsPanel) component;
            // The new panel's tab name must parse as an integer, or NumberFormatException is
            // thrown.
            int duration = Integer.parseInt(ptp.getTabname());
            for (int i = 0; i < components.length; i++) {
                PerceptionThresholdsPanel ptpCurr = (PerceptionThresholdsPanel) components[i];
                if (i == 0 && duration < Integer.parseInt(ptpCurr.getTabname())) {
                    super.insertTab(title, null, component, null, 0);
                    break;
                }
                // The last tab was reached without an earlier match, so the panel is appended;
                // because both comparisons are strict, a duration equal to an existing one also
                // lands here.
                if (i >= components.length - 1) {
                    super.insertTab(title, null, component, null, i + 1);
                    break;
                }
                PerceptionThresholdsPanel ptpNext = (PerceptionThresholdsPanel) components[i + 1];
                int durationCurr = Integer.parseInt(ptpCurr.getTabname());
                int durationNext = Integer.parseInt(ptpNext.getTabname());
                if (duration > durationCurr && duration < durationNext) {
                    super.insertTab(title, null, component, null, i + 1);
                    break;
                }
                
            }
            // With no tabs the loop never runs, so this covers the first insertion.
            if (components.length == 0) {
                super.insertTab(title, null, component, null, 0);
            }
        }
    }

     /**
     * Creates the panel for the given editor.
     */
    public VDAPerceptionThresholdPanel(AbstractFrequencyEditor editorParent) {
        // fillPanel casts getLayout() to CardLayout, so this layout must stay a CardLayout.
        super(new CardLayout());
        _parent = editorParent;
        // _parent is assigned first because buildControls passes it to the threshold panel.
        buildControls();
        addListeners();
    }

    /**
     * build components
     */
    protected void buildControls() {
        _tabName = SSPI18n.getI18n("PercepThresholdPanel.Name").getText();
        _tabbedPane = new VDAPerceptionThresholdTabbedPane();
        // Added first, so CardLayout shows the tabbed pane by default.
        add(_tabbedPane, TABBED_PANE);
        _perceptionThresholdPanel = new PerceptionThresholdsPanel(_parent);
        add(_perceptionThresholdPanel, PERCEPTIONS);
    }

    /**
     * add any necessary listeners
     */
    protected void addListeners() {

    }

    /**
     * getHelpIDString
     */
    @Override
    protected String getHelpIDString() {
        System.out.println("getHelpIDString TODO implement me");
        return null;
    }
    
    @Override
    public String getTabname() {
        return _tabName;
    }

    @Override
    public void fillPanel(NamedType dobj) {
        if (dobj instanceof VolumeFrequencyAnalysis ) {
            setIgnoreModifiedEvents(true);
            _analysis = (VolumeFrequencyAnalysis) dobj;
            // Tabs from any previously filled analysis are dropped, so addNewDurations recreates
            // one tab for every duration.
            _tabbedPane.removeAll();
            ((CardLayout) getLayout()).show(this, TABBED_PANE);
            _durationDataList = _analysis.getDurationDataList();
            // In this mode tabs take their stored thresholds, and DSS is read only for durations
            // with nothing stored.
            addNewDurations(READING_FROM_ANALYSIS);
            setIgnoreModifiedEvents(false);
            // The standalone panel's demarcation date comes from the first duration; an empty list
            // leaves it unchanged.
            if ( !_durationDataList.isEmpty() ) {
                DurationDataSet dds = _durationDataList.get(0);
                _perceptionThresholdPanel.setWaterYearDemarcationDate(dds.getAnalysisYearStart()); 
            }
        }
    }

    @Override
    public boolean savePanel(NamedType dobj) {
        
        // When dobj is not a VolumeFrequencyAnalysis, the last filled analysis is used;
        // checkForDurationUpdates relies on this by passing _analysis.
        VolumeFrequencyAnalysis gfa;
        if (dobj instanceof VolumeFrequencyAnalysis) {
            gfa = (VolumeFrequencyAnalysis) dobj;
        } else {
            gfa = _analysis;
        }
        
        if (gfa != null) {
            // Both maps are cleared first, so afterwards they hold exactly the durations that
            // currently have tabs.
            gfa.getVolumnDurationAnalysisInput().getDataValuesMap().clear();
            gfa.getVolumnDurationAnalysisInput().getPerceptionThresholdMap().clear();
            for (int i = 0; i < _tabbedPane.getComponentCount(); i++) {
                PerceptionThresholdsPanel ptp = (PerceptionThresholdsPanel) _tabbedPane.getComponentAt(i);
                Integer duration = Integer.parseInt(ptp.getTabname());
                // Each tab saves itself before its analysis is read, so pending edits are
                // included.
                ptp.savePanel();
                PerceptionThresholdAnalysis analysis = ptp.getPerceptionThresholdAnalysis();
                gfa.getVolumnDurationAnalysisInput().getDataValuesMap().put(duration, analysis.getPerceptionDataValues());
                gfa.getVolumnDurationAnalysisInput().getPerceptionThresholdMap().put(duration, analysis.getPerceptionThresholds());
            }
        }
        // Returns true in every case, including when there is no analysis to write to.
        return true;
    }

    /**
     * The loop does not break, so the last data set with a matching duration wins; null when none
     * matches.
     */
    private DurationDataSet getDurationDataSetForDuration(int duration) {
        DurationDataSet retVal = null;
        for (DurationDataSet dds: _durationDataList ) {
            if (duration == dds.getDuration()) {
                retVal = dds;
            } 
        }
        return retVal;
    }

    /**
     * Acts only when the duration has a data set, the DSS read returns at least one value, and a
     * tab exists; otherwise the tab keeps its current thresholds.
     */
    private void setTimeSeriesContainer(int duration) {
        if (_durationDataList != null) {
            DurationDataSet durationDataSet = getDurationDataSetForDuration(duration);
            if (durationDataSet != null) {
                TimeSeriesContainer tsc = getTimeSeriesContainerForDurationDataSet(durationDataSet);
                if (tsc != null && tsc.numberValues > 0) {
                    PerceptionThresholdsPanel ptp = getPanelForDuration(duration);
                    if (ptp != null) {
                        ptp.setWaterYearDemarcationDate(durationDataSet.getAnalysisYearStart());
                        // The table is emptied before the initial threshold is derived from the
                        // series, so old rows do not survive.
                        ptp.clearPerceptionThresholdsTable();
                        ptp.setInitialPerceptionThreshold(tsc);
                        ptp.setModelTimeSeriesContainer(tsc);
                    }

                }
            }
        }
    }
    
    private TimeSeriesContainer getTimeSeriesContainerForDurationDataSet(DurationDataSet dds) {
        SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
        String dssFile = dds.getDssFileName();
        // A data set without its own DSS file falls back to the current project's study DSS file.
        if (dssFile == null) {
            dssFile = proj.getStudyDssFile();
        }
        String path = dds.getDataPathname();
        DSSIdentifier dssId = new DSSIdentifier(dssFile);
        dssId.setDSSPath(path);
        HecTime start = dds.getStartTime();
        HecTime end = dds.getEndTime();
        // The read is limited to the data set's start and end times.
        dssId.setStartTime(start);
        dssId.setEndTime(end);
        return DssFileManagerImpl.getDssFileManager().readTS(dssId, false);
    }

    /**
     * Returns the first tab whose integer name equals the duration, or null.
     */
    private PerceptionThresholdsPanel getPanelForDuration(int duration) {
        PerceptionThresholdsPanel retVal = null;
        for (int i = 0; i < _tabbedPane.getComponentCount(); i++) {
            PerceptionThresholdsPanel ptp = (PerceptionThresholdsPanel) _tabbedPane.getComponentAt(i);
            Integer tabDuration = Integer.parseInt(ptp.getTabname());
            if (ptp != null && tabDuration.intValue() == duration) {
                retVal = ptp;
                break;
            }
        }
        return retVal;
    }

    private boolean containsDurationFromDataList(int duration) {
        return getDataListDurations().contains(duration);
    }

    /**
     * Builds a new list on every call; contains then compares the boxed duration by value.
     */
    private List<Integer> getDataListDurations() {
        List<Integer> durations = new ArrayList<>();
        for (DurationDataSet durationData : _durationDataList) {
            durations.add(durationData.getDuration());
        }
        return durations;
    }

    private boolean containsDurationInTabbedPane(int duration) {
        boolean found = false;
        for (int j = 0; j < _tabbedPane.getComponents().length; j++) {
            PerceptionThresholdsPanel ptp = (PerceptionThresholdsPanel) _tabbedPane.getComponents()[j];
            int compDuration = Integer.parseInt(ptp.getTabname());
            if (compDuration == duration) {
                found = true;
                break;
            }
        }
        return found;
    }


    private void removeDeletedDurations() {
        // Iterating over an array snapshot keeps the indexes steady while tabs are removed from
        // the pane.
        List<Component> compList = Arrays.asList(_tabbedPane.getComponents());
        for (int i = 0; i < compList.size(); i++) {
            PerceptionThresholdsPanel ptp = (PerceptionThresholdsPanel) compList.get(i);
            int duration = Integer.parseInt(ptp.getTabname());
            if (!containsDurationFromDataList(duration)) {
                _tabbedPane.remove(ptp);
            }
        }
    }
    
    /**
     * Modes for addNewDurations; any other string creates tabs without loading thresholds.
     */
    private static final String READING_FROM_ANALYSIS = "readingfromanalysis";
    private static final String READING_FROM_TIME_SERIES = "readingfromtimeseries";

    /**
     * Walks durations in data-list order, but addTab places each new tab by duration; existing
     * tabs only have their threshold highlighting refreshed.
     */
    private void addNewDurations(String readFromThisLocation) {
        for (int i = 0; i < _durationDataList.size(); i++) {
            int duration = _durationDataList.get(i).getDuration();
            if (!containsDurationInTabbedPane(duration)) {
                createAndAddNewTab(duration);
                if (READING_FROM_ANALYSIS.equals(readFromThisLocation)) {
                    backwardsCompatibilityFillForOlderAnalysis(duration);
                } else if (READING_FROM_TIME_SERIES.equals(readFromThisLocation)) {
                    setTimeSeriesContainer(duration);
                }
            } else {
                PerceptionThresholdsPanel panel = getPanelForDuration(duration);
                if (panel != null) {
                    panel.updateThresholdsHighlighting();
                }
            }
        }
    }
    
    private void createAndAddNewTab(int duration) {
        // Add new tab
        PerceptionThresholdsPanel panel = new PerceptionThresholdsPanel(_parent, String.valueOf(duration));
        panel.setShouldReexportIfHasNoData(false);
        _analysis.getTimeSpecs().getAnalysisYearType();
        _analysis.getTimeSpecs().getUserStartDate();
        _tabbedPane.addTab(panel.getTabname(), panel);

        // Either argument may be null when the analysis stores nothing for this duration.
        PerceptionThresholdAnalysisAdapter adapter = new PerceptionThresholdAnalysisAdapter(getPerceptionThresholdForDuration(duration),
                getFlowRangeValuesForDuration(duration));
        panel.fillPanel(adapter);
        // Every new tab gets the first data set's demarcation date; setTimeSeriesContainer later
        // replaces it with the duration's own date when it runs. The list cannot be empty here
        // because callers only reach this while looping over it.
        DurationDataSet durationDataSet = _durationDataList.get(0);
        panel.setWaterYearDemarcationDate(durationDataSet.getAnalysisYearStart());
        
    }
    
    private void backwardsCompatibilityFillForOlderAnalysis(int duration) {
        // For backward compatibility, fill in data for an older analysis
        // that has no stored thresholds or flow range values for this duration.
        if (getPerceptionThresholdForDuration(duration) == null && getFlowRangeValuesForDuration(duration) == null) {
            setTimeSeriesContainer(duration);
        }
    }

    /**
     * Null when no analysis is filled or the analysis stores no thresholds for the duration.
     */
    private List<PerceptionThreshold> getPerceptionThresholdForDuration(int duration) {
        List<PerceptionThreshold> perceptionThreshold = null;
        if (_analysis != null) {        
            Map<Integer, List<PerceptionThreshold>> perceptionThresholds = _analysis.getVolumnDurationAnalysisInput().getPerceptionThresholdMap();
            perceptionThreshold = perceptionThresholds.get(duration);
        }
        return perceptionThreshold;
    }
    
    /**
     * Null when no analysis is filled or the analysis stores no flow-range values for the
     * duration.
     */
    private DataValues getFlowRangeValuesForDuration(int duration) {
        DataValues dataValues = null;
        if (_analysis != null) {        
            Map<Integer, DataValues> flowRangeDataValues = _analysis.getVolumnDurationAnalysisInput().getDataValuesMap();
            dataValues = flowRangeDataValues.get(duration);
        }
        return dataValues;
    }
    

    /**
     * With partialDelete, tabs for surviving durations are kept. For example, tabs 1, 3, 7 with a
     * new list 3, 5 drop 1 and 7 and add 5 after 3. Without it, every tab is rebuilt.
     */
    private void checkForDurationUpdates(boolean partialDelete) {
        if (partialDelete) {
            removeDeletedDurations();
        } else {
            _tabbedPane.removeAll();
        }
        addNewDurations(READING_FROM_TIME_SERIES);
        // Runs for every duration, including kept tabs, so new tabs are loaded from the time
        // series a second time here.
        updatePerceptionThresholds();
        // Writes the rebuilt tabs back into the filled analysis's maps.
        savePanel(_analysis);
    }

    private void updatePerceptionThresholds() {
        for (int i = 0; i < _durationDataList.size(); i++) {
            int analysisDuration = _durationDataList.get(i).getDuration();
            setTimeSeriesContainer(analysisDuration);
        }
    }

    @Override
    public void setEmaTableData(EmaTableData emaTableData) {
        // The tab is matched by the entry's duration; an entry for a duration without a tab is
        // ignored.
        PerceptionThresholdsPanel panel = getPanelForDuration(emaTableData.getDurationYear());
        if (panel != null) {
            panel.setPeakForYear(emaTableData.getYear(), emaTableData.getValue());
        }
    }

    @Override
    public void setDurationDataSet(List<DurationDataSet> dataSet, boolean partialUpdate) {
        // The field is replaced before the update because every helper reads _durationDataList.
        _durationDataList = dataSet;
        checkForDurationUpdates(partialUpdate);
    }
}
