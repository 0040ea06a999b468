/*
 * Builds the analytical panel of a volume-duration editor as a tabbed pane of five sub-panels
 * (settings, perception threshold, results, plot, statistics) and passes fill, save and option
 * calls on to them. Computed results come in through fillResults, are kept in _results, and feed
 * both the sub-panels and the two pop-up plot windows. Each plot method builds a PlotLayout
 * through VDAPlotPanel, opens an SSPPlotWindow, and stores and restores that window's size and
 * location in the browser preferences. Changes to which tabs are enabled are queued onto the AWT
 * event thread.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.geometry.Axis;
import hec.geometry.Scale;
import hec.gfx2d.PlotLayout;
import hec.lang.NamedType;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import rma.swing.RmaInsets;

public class VolumeDurationAnalyticalTab extends AbstractHelpPanel
{
    private String _tabname;
    private AnalysisTabbedPane _tabbedPane;
    private VDASettingsPanel _settingsPanel;
    private VDAPerceptionThresholdPanel _emaPanel;
    private VDAResultsPanel _resultsPanel;
    private VDAPlotPanel _plotPanel;
    private VDAStatisticsPanel _statsPanel;

    private VolumeDurationEditor _editor;
    /**
     * The last result passed to fillResults, null until then; while it is null,
     * plotAnalyticalCurveAction does nothing and plotDurationData computes first.
     */
    private DurationAnalysisResult _results;

    /**
     * Set by fillPanel only when the object is a VolumeFrequencyAnalysis, otherwise null;
     * plotDurationData computes this analysis when it has no results.
     */
    private VolumeFrequencyAnalysis _analysis;


	public VolumeDurationAnalyticalTab(VolumeDurationEditor editor)
    {
        super(new GridBagLayout());
        _editor = editor;
        // buildControls runs inside the constructor, so _editor must already be assigned because
        // the perception-threshold panel is built from it.
        buildControls();
    }

    private void buildControls()
    {
        _tabname = SSPI18n.getI18n("VolumeDurationAnalyticalTab.Title").getText();
        _tabbedPane = new AnalysisTabbedPane();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;

        add(_tabbedPane, gbc);

        // The panels are created in one order but added as tabs in another; the add order fixes
        // the tab indexes, and setToSettingTabInAnalyticalTab relies on the settings panel being
        // added first, at index 0.
        _statsPanel = new VDAStatisticsPanel(this);
        _emaPanel = new VDAPerceptionThresholdPanel(_editor);
        _resultsPanel = new VDAResultsPanel(this);
        _plotPanel = new VDAPlotPanel(this);
        _settingsPanel = new VDASettingsPanel(this);

        _tabbedPane.addTab(_settingsPanel.getTabname(), _settingsPanel);
        // The tabbed pane is registered as the modified listener of each sub-panel, so edits in
        // any tab reach it.
        _settingsPanel.addModifiedListener(_tabbedPane);
        _tabbedPane.addTab(_emaPanel.getTabname(), _emaPanel);
        _emaPanel.addModifiedListener(_tabbedPane);
        _tabbedPane.addTab(_resultsPanel.getTabname(), _resultsPanel);
        _resultsPanel.addModifiedListener(_tabbedPane);
        _tabbedPane.addTab(_plotPanel.getTabname(), _plotPanel);
        _plotPanel.addModifiedListener(_tabbedPane);
        _tabbedPane.addTab(_statsPanel.getTabname(), _statsPanel);
        _statsPanel.addModifiedListener(_tabbedPane);

        // The results panel is notified whenever the selected tab changes.
        _tabbedPane.addChangeListener(getResultsTab());


    }

    @Override
    protected String getHelpIDString()
    {
        // The help ID comes from whichever sub-panel is selected; the result is null when the
        // selected component is not an AbstractHelpPanel or no tab is selected.
        Component comp = _tabbedPane.getSelectedComponent();
        if (comp instanceof AbstractHelpPanel)
        {
            return ((AbstractHelpPanel)comp).getHelpIDString();
        }
        return null;
    }

    @Override
    public void fillPanel(NamedType dobj) {
        // Any other type, including null, clears _analysis rather than keeping the previous one.
        if(dobj instanceof VolumeFrequencyAnalysis) {
            _analysis = (VolumeFrequencyAnalysis)dobj;
        } else {
            _analysis = null;
        }
        _settingsPanel.fillPanel(dobj);
        _emaPanel.fillPanel(dobj);
        _resultsPanel.fillPanel(dobj);
        _plotPanel.fillPanel(dobj);
        _statsPanel.fillPanel(dobj);
    }

    @Override
    public String getTabname() {
        return _tabname;
    }

    @Override
    public boolean savePanel(NamedType dobj) {

        boolean rv;
        // Each panel is saved because |= does not short-circuit; the result is true if any one
        // panel returns true.
        rv = _settingsPanel.savePanel(dobj);
        rv |= _emaPanel.savePanel(dobj);
        rv |= _statsPanel.savePanel(dobj);
        rv |= _resultsPanel.savePanel(dobj);
        rv |= _plotPanel.savePanel(dobj);
        return rv;
    }

    public void setLogTransform(boolean logTransOn) {
        _settingsPanel.setLogTransform(logTransOn);
        _statsPanel.setLogTransform(logTransOn);
    }

    public void setDistribution(String distributionString, DistributionType distributionType)
    {
        _statsPanel.setDistribution( distributionString, distributionType);
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // The skew table is refreshed on every visibility change, hiding included.
        _settingsPanel.updateSkewTable();
    }

    public VolumeDurationEditor getEditor()
    {
        return _editor;
    }

    private void unselectEmaTabIfNotLogDistribution()
    {
    }

    public void fillResults(DurationAnalysisResult result)
    {
        // Modified events are muted while results are loaded so the filling is not reported as a
        // user edit; the finally block turns them back on even if a panel throws.
        setIgnoreModifiedEvents(true);
        try
        {
            _results = result;

            // Only the results, plot and statistics panels receive the result; the settings and
            // perception-threshold panels are left as they are.
            _resultsPanel.fillPanel(result);
            _plotPanel.fillPanel(result);
            _statsPanel.fillPanel(result);
        }
        finally
        {
            setIgnoreModifiedEvents(false);
        }

    }

    public void plotAnalyticalCurveAction()
    {
        if (_results == null)
            return;
        List<DurationAnalysisResult> results = new ArrayList<DurationAnalysisResult>(1);
        results.add(_results);
        List<String> names = new ArrayList<String>(1);
        names.add(_results.getAnalysis().getName());
        plotAnalyticalCurveAction(results, names, _editor);
    }
    /**
     * Joins the analysis names with ", ", so two analyses A and B give "A, B", which is formatted
     * into the window title. The title is also the preferences key: windowOpened applies the size
     * and location stored under it, and windowClosed stores them again, so each set of names has
     * its own saved geometry.
     */
    public static void plotAnalyticalCurveAction(List<DurationAnalysisResult> results, List<String> analysisNames, VolumeDurationEditor editor)
    {
        if (results.size() == 0)
            return;
        String names = "";
        for (int i = 0; i < results.size(); i++)
        {
            if (i > 0)
                names = names.concat(", ");
            names = names.concat(results.get(i).getAnalysis().getName());
        }
        // Passes true and no data name or units, whereas plotDurationData passes false with the
        // options tab's name and units.
        PlotLayout layout = VDAPlotPanel.getPlotLayout(results, true, analysisNames, null, null);
        layout.setHasToolbar(true);
        String title = SSPI18n.getI18n("VolumeDurationEditor.Analytical.Plot.Title").format(names);
        final SSPPlotWindow dialog = new SSPPlotWindow(null, title);
        // These defaults apply until windowOpened sets the size and location stored under the
        // title.
        dialog.setSize(700, 600);
        dialog.setLocationRelativeTo(editor);
        dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent e)
            {
                super.windowClosed(e);
                Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(dialog, title);
            }

            @Override
            public void windowOpened(WindowEvent e)
            {
                super.windowOpened(e);
                Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(dialog, title);
            }
        });
        dialog.getPlotpanel().buildComponents(layout);
        VDAPlotPanel.fixPlotPanel(dialog.getPlotpanel());
        dialog.setTitle(title);
        dialog.getPlotpanel().setTitle(title);
        // align all scales to the first axis
        Axis axis = dialog.getPlotpanel().getAxisTics(0).getAxis();
        // Every scale is tied to the axis of the first axis-tics entry; the loop condition covers
        // getScales returning null.
        Scale[] scales = dialog.getPlotpanel().getScales();
        for (int i=0 ; scales != null && i<scales.length ; i++)
        {
            scales[i].setAxis(axis, 0);
        }
        Browser.getBrowserFrame().getDesktop().getSize();
        dialog.setVisible(true);
    }
    private void saveDialogSizeAndLocation(JDialog dialog, String title)
    {

    }



    public void plotDurationData()
    {
        // Passing true lets a missing result trigger a compute.
        plotDurationData(_results, true);
    }

    protected void plotDurationData(DurationAnalysisResult results, final boolean recompute)
    {
        // With null results and recompute true, the editor computes _analysis and the method calls
        // itself once with that analysis's results and recompute false; if those are still null
        // the second call just returns, so the recursion goes at most one level deep.
        if (results == null)
        {
            // need results, compute analysis if necessary and get results
            if (recompute)
            {
                this._editor.computeAction(_analysis, false); // compute analysis
                plotDurationData(_analysis.getResults(), false);  // call this method again with available results
            }
            return;
        }

        String dataName = getEditor().getOptionsTab().getDataName();
        String dataUnits = getEditor().getOptionsTab().getDataUnits();

        List<DurationAnalysisResult> l = new ArrayList<DurationAnalysisResult>(1);
        l.add(results);
        // A fixed key, so every data plot window shares one stored size and location, while the
        // analytical plot uses its title as the key.
        final String storageTitle = "VolFreqDurationPlot";
        List<String> names = new ArrayList<String>(1);
        names.add(results.getAnalysis().getName());
        PlotLayout layout = VDAPlotPanel.getPlotLayout(l, false, names, dataName, dataUnits);
        layout.setHasToolbar(true);
        String title = SSPI18n.getI18n("VolumeDurationEditor.Data.Plot.Title").format(results.getAnalysis().getName());
        // The override posts the restore of stored geometry to the event queue after
        // super.setVisible, so it runs once the window has been shown, and it does so on every
        // show, not just the first.
        final SSPPlotWindow dialog = new SSPPlotWindow(null ,title){

            @Override
            public void setVisible(boolean visible)
            {
                super.setVisible(visible);
                final SSPPlotWindow fwindow = this;

                if ( visible ){
                    // restore the saved size and location on the AWT thread
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(fwindow,storageTitle);
                        }
                    });
            }
            }};


        dialog.getPlotpanel().buildComponents(layout);

        dialog.setTitle(title);
        dialog.getPlotpanel().setTitle(title);
        // These defaults are overridden by the queued restore once the window becomes visible.
        dialog.setSize(700, 600);
        dialog.setLocationRelativeTo(_editor);
        dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent e)
            {
                super.windowClosed(e);
                Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(dialog, storageTitle);
            }
        });
        VDAPlotPanel.fixPlotPanel(dialog.getPlotpanel());
        // The plot shows values in the browser frame's current display unit system.
        dialog.getPlotpanel().setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());
        dialog.setVisible(true);
    }


    public AnalysisResult getResults() {
        return _results;
    }

    public Component getSelectedTab() {
        return _tabbedPane.getSelectedComponent();
    }

    public VDAResultsPanel getResultsTab() {
        return this._resultsPanel;
    }

    public VDAPerceptionThresholdPanel getPerceptionThresholdTab() {
        return this._emaPanel;
    }

    public VDASettingsPanel getSettingsTab() {
        return this._settingsPanel;
    }

    public JTabbedPane getTabbedPane() {
        return this._tabbedPane;
    }

    public void updateEMATabEnabled(final boolean isEmaDistribution) {
        // Captured before the task is queued because the editor's filling state may differ by the
        // time it runs; the perception-threshold panel is saved only when this call did not come
        // from filling the form.
        final boolean saveForm = ! _editor.isFillingForm();
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // indexOfComponent finds the tab by component, so this does not depend on the
                // tab's position.
                _tabbedPane.setEnabledAt(_tabbedPane.indexOfComponent(_emaPanel),isEmaDistribution);
                if ( saveForm ){
                    _emaPanel.savePanel();

                }
                // If the perception-threshold tab is still selected, selection moves to index 0,
                // the settings tab.
                if( isEmaTabSelected() ){
                    setToSettingTabInAnalyticalTab();
                }
            }});

    }
    private boolean isEmaTabSelected() {
        return getSelectedTab().equals(this.getPerceptionThresholdTab());
    }

    private void setToSettingTabInAnalyticalTab() {
        this.getTabbedPane().setSelectedIndex(0);
    }

    /**
     * Queued on the event thread like updateEMATabEnabled; the statistics tab is enabled only when
     * distributionComputed is true.
     */
    public void updateStatisticsTabEnabled(final boolean distributionComputed) {

        EventQueue.invokeLater( new Runnable(){
            @Override
            public void run() {
                _tabbedPane.setEnabledAt(_tabbedPane.indexOfComponent(_statsPanel),distributionComputed);
            }});
    }

    public void updateEmptySkewRows() {
        // The settings panel updates its empty skew rows before a compute.
        _settingsPanel.updateEmptyRowsForCompute();
    }

}
