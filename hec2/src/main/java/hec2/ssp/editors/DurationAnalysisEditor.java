/*
 * Edits one duration analysis in a Swing dialog: the user picks a data set, sets options on four
 * tabs, runs the compute, plots duration curves and views the text report. fillForm loads an
 * analysis into the controls and saveForm writes them back, adding a newly created analysis to the
 * project the first time it is saved. computeAction saves first and then computes, either on a
 * background worker or directly. It registers this editor as a progress listener so the message
 * callbacks fill _messages, and success fills the results tab and refreshes open plots. Tab index
 * 3 is handled as the manual entry path throughout and uses its own compute, report and plot code.
 * The static helpers plot, compute and open reports without needing an open editor.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;
import com.rma.commands.CommandManager;
import com.rma.editors.TextEditorFrame;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Manager;
import com.rma.util.XMLUtilities;

import hec.geometry.Axis;
import hec.geometry.ProbabilityAxis;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.gfx2d.autoload.AutoLoadManager;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.lang.NamedType;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.DurationAnalysisCompute;
import hec2.gfa.model.DurationAnalysisMethod;
import hec2.gfa.model.DurationDataPartition;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.commands.NewDurationAnalysisCommand;
import hec2.ssp.model.Data;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.DurationAnalysisGeneralTab;
import hec2.ssp.ui.DurationAnalysisManualEntryTab;
import hec2.ssp.ui.DurationAnalysisNode;
import hec2.ssp.ui.DurationAnalysisOptionsTab;
import hec2.ssp.ui.DurationAnalysisResultsTab;
import hec2.ssp.ui.LogTransEditor;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdom.Element;

import rma.swing.ClosableDialog;
import rma.swing.RmaInsets;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;
import rma.util.RMAUtil;

//*                    VOLUME DURATION ANALYSIS EDITOR                              *

@SuppressWarnings("serial")
public class DurationAnalysisEditor extends AbstractFrequencyEditor implements LogTransEditor, ClosableDialog, ComputeProgressListener, AnalysisComputer {
    /**
     * Fractions passed to setInitialSize in both constructors, together with the 950 by 825 pixel
     * figures.
     */
    private static final double INITIAL_SIZE_PERCENTAGE_X = .7;
    private static final double INITIAL_SIZE_PERCENTAGE_Y = .7;
    private DurationAnalysis _analysis;  // data object
    private JButton _computeButton;
    private JButton _plotDurationCurveButton;
    private JButton _viewReportButton;
    private DurationAnalysisOptionsTab _optionsTab;
    private DurationAnalysisManualEntryTab _manualEntryTab;
    private DurationAnalysisResultsTab _resultsTab;
    private DurationAnalysisGeneralTab _generalTab;
    /**
     * Set by checkDataType from the DSS record of the selected data set and read lazily through
     * getDataUnits.
     */
    private String _dataUnits;
    private String _dataType;
    /**
     * Gathers every message the compute reports through the add*Message callbacks. It is cleared
     * at the start and end of each compute, and onFailedCompute shows its contents as one HTML
     * dialog.
     */
    private List<String> _messages = new ArrayList<>();
    /**
     * Starts disabled in buildControls; setPrintButtonEnabled is the only method here that can
     * turn it on.
     */
    private JButton _printButton;
//*                             CONSTRUCTORS                                 *

    public DurationAnalysisEditor()
    {
        // addListeners uses the buttons that buildControls creates, so they must already exist by
        // the time base construction returns. The browser frame is the parent.
        super(Browser.getBrowserFrame());
        addListeners();
        setInitialSize(INITIAL_SIZE_PERCENTAGE_X, INITIAL_SIZE_PERCENTAGE_Y, 950, 825);
        setLocation();
    }

    /**
     * Same setup as the no-argument constructor, but with an explicit parent frame.
     */
    public DurationAnalysisEditor(Frame parent)
    {
        super(parent);
        addListeners();
        setInitialSize(INITIAL_SIZE_PERCENTAGE_X, INITIAL_SIZE_PERCENTAGE_Y, 950, 825);
        setLocation();
    }

//*                               METHODS                                    *

    @Override
    protected void buildControls()
    {
        // Kept in _title so setDurationAnalysis can later append the analysis name or restore the
        // plain title.
        _title = SSPI18n.getI18n("DurationAnalysisEditor.Title").getText();
        this.setTitle(_title);
        super.buildControls();
        // Buttons go into row 0 of the inherited button panel at columns 0, 1, 4 and 5, each
        // anchored south-west with 5-pixel insets and no stretching.
        _computeButton = SSPI18n.getI18n("FFAEditor.ComputeButton").createJButton();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = gbc.SOUTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_computeButton, gbc);

        _plotDurationCurveButton = SSPI18n.getI18n("DurationAnalysisEditor.Button.PlotDuration").createJButton();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = gbc.SOUTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_plotDurationCurveButton, gbc);

        _viewReportButton = SSPI18n.getI18n("FFAEditor.ViewReportButton").createJButton();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = gbc.SOUTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_viewReportButton, gbc);

        // Stays disabled until setPrintButtonEnabled(true) is called.
        _printButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
        _printButton.setEnabled(false);
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = gbc.SOUTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_printButton, gbc);

        // Tabs are added in the order general, options, results, manual entry. The index checks
        // elsewhere treat results as index 2 and manual entry as index 3, so this order must stay
        // the same.
        _generalTab = new DurationAnalysisGeneralTab(this);
        _optionsTab = new DurationAnalysisOptionsTab(this);
        _manualEntryTab = new DurationAnalysisManualEntryTab(this);
        _manualEntryTab.setEnabled(true);
        _resultsTab = new DurationAnalysisResultsTab(this);

        addPanel(_generalTab);
        addPanel(_optionsTab);
        addPanel(_resultsTab);
        addPanel(_manualEntryTab);
    }

    /**
     * Connects each control to its action; the tab listener keeps the manual entry frequencies and
     * the results tab in step as the user switches tabs.
     */
    private void addListeners()
    {
        _dataSetCombo.addActionListener(
            new ActionListener()
            {   @Override
	    public void actionPerformed(ActionEvent e)
                {
                    dataSetComboAction();
                }
            });

        _computeButton.addActionListener(
            new ActionListener()
            {   @Override
	    public void actionPerformed(ActionEvent e)
                {
                    // A compute started from the button runs on a background worker with dialogs
                    // shown.
                    computeAction(true, true);
                }
            });

        _plotDurationCurveButton.addActionListener(
            new ActionListener()
            {   @Override
	    public void actionPerformed(ActionEvent e)
                {
                    plotDurationCurveAction();
                }
            });

        _viewReportButton.addActionListener(
            new ActionListener()
            {   @Override
	    public void actionPerformed(ActionEvent e)
                {
                    viewReportAction();
                }
            });

        getTabbedPane().addChangeListener(
            new ChangeListener()
            {   @Override
	    public void stateChanged(ChangeEvent e)
                {
                    tabChangedAction();
                }
            });

        _printButton.addActionListener(
                new ActionListener()
                {   @Override
		public void actionPerformed(ActionEvent e)
                    {
                        printReportAction();
                    }
                });

    }

    protected void printReportAction()
    {
        getResultsTab().printTableAction();
    }

    /**
     * On moving to index 3, the manual entry tab receives the frequency list from the options tab
     * so both use the same frequencies. The results tab is refreshed with a null event on every
     * tab switch.
     */
    protected void tabChangedAction()
    {
        if (getTabbedPane().getSelectedIndex() == 3)
        {
            _manualEntryTab.setFrequencies(_optionsTab.getFrequencies());
        }
        getResultsTab().stateChanged(null);
    }

    @Override
    protected void dataSetComboAction()
    {
        // With no data set selected (an empty selection or the None entry), only manual entry
        // applies, so the manual tab is enabled and the results tab disabled; with a data set it
        // is the reverse. The selection is moved off a tab before that tab is disabled, so a
        // disabled tab is never left selected.
        super.dataSetComboAction();
        _generalTab.updateDssRange();

        if (getDataSet() == null)
        {
             getTabbedPane().setEnabledAt(3, true);
             if (getTabbedPane().getSelectedIndex() == 2)
                  getTabbedPane().setSelectedIndex(3);
             getTabbedPane().setEnabledAt(2, false);
        }
        else
        {
             if (getTabbedPane().getSelectedIndex() == 3)
                  getTabbedPane().setSelectedIndex(0);
             getTabbedPane().setEnabledAt(3, false);
             getTabbedPane().setEnabledAt(2, true);
        }
    }

    @Override
    public void viewReportAction()
    {
        // Does nothing until an analysis is loaded. On tab index 3 the manual report file is shown
        // whatever method the analysis stores; on other tabs the static overload chooses by
        // method.
        if (_analysis == null)
            return;
        if (getTabbedPane().getSelectedIndex() != 3)
        {
            viewReportAction(_analysis, this);
        }
        else
        {
            getManualEntryTab();
            String report = DurationAnalysisManualEntryTab.getReportFileName(_analysis);
            viewReport(report, "DurationAnalysisReport", this);
        }
    }

    /**
     * MANUAL analyses use the report name from the manual entry tab; every other method uses the
     * analysis's own report file name.
     */
    public static void	viewReportAction(DurationAnalysis analysis, DurationAnalysisEditor editor)
    {
        String report;
        if (analysis.getDurationAnalysisInput().getDurationAnalysisMethod() == DurationAnalysisMethod.MANUAL)
            report = DurationAnalysisManualEntryTab.getReportFileName(analysis);
        else
            report = analysis.getReportFileName();

        viewReport(report, "DurationAnalysisReport", editor);
    }

    /**
     * Opens the report read-only, but only if the file exists; a missing file shows nothing and
     * gives no message. prefKey names the preferences entry that holds the frame's size, location
     * and font.
     */
    public static void viewReport(String report, String prefKey, Window editor)
    {
        if (FileManagerImpl.getFileManager().fileExists(report))
        {
            Identifier id = new Identifier(report);
            id.setFile(FileManagerImpl.getFileManager().getFile(report));
            final TextEditorFrame reportFrame = new DaTextEditorFrame(id, false, prefKey);
            reportFrame.setLocationRelativeTo(editor);
            reportFrame.setDefaultSize(950, 650);
            reportFrame.setMinimumSize(new Dimension(950, 825));
            reportFrame.pack();
            reportFrame.setVisible(true);
            // toFront is queued so that it runs after the events from showing the frame, which
            // lifts the frame above the editor.
            EventQueue.invokeLater(new Runnable()
            {

                 @Override
                public void run()
                {
                    reportFrame.toFront();
                }});
        }
    }

    /**
     * With the manual entry tab selected, one manual plot is opened. Otherwise each of the two
     * layouts from the results tab gets its own window.
     */
    public void plotDurationCurveAction()
    {
        PlotLayout pl;
        SSPPlotWindow plot;
        /*
         * if we're looking at the tab for the Manual Entry use the Manual Entry code
         */
        if (getSelectedTab() == _manualEntryTab)
        {
            AnalysisResult result = _analysis.getResults();
            List<AnalysisResult> results = new ArrayList<>(1);
            results.add(result);
            pl = DurationAnalysisManualEntryTab.getPlotLayout(results);
            plot = new SSPPlotWindow(this, pl.getTitle());
            plot.setTitle(pl.getTitle());
            // When the general tab asks for a logarithmic Y scale, every viewport of the manual
            // layout is switched to a log Y1 axis. This must happen before buildComponents reads
            // the layout.
            AxisScaleType yaxis = getGeneralTab().getYAxisScaleType();
            if (yaxis == AxisScaleType.LOGARITHMIC)
            {
                List<ViewportLayout> viewports = pl.getViewports();
                for (int i = 0; i < viewports.size(); ++i)
                {
                    viewports.get(i).setAxisType("Y1", "Log");	// use a log y axis
                }

            }

            plot.getPlotpanel().buildComponents(pl);
            _manualEntryTab.fixPlot(plot.getPlotpanel());

            plot.setLocationRelativeTo(this);
            // The manual plot window stays above other windows; the results plots opened below do
            // not.
            plot.setAlwaysOnTop(true);
            plot.setVisible(true);
        }
        /*
         * otherwise we're looking at the tabs for either the Exceedance or NonExceedance
         * tables in the Result tab...
         */
        else
        {
            // Without results nothing is plotted, and the notice appears only while the browser
            // frame is visible.
            AnalysisResult results = _analysis.getResults();
            if (results == null)
            {
                if (Browser.getBrowserFrame().isVisible())
                {
                    String msg = SSPI18n.getI18n("Msg.NoResults").format(_analysis.getName());
                    String title = SSPI18n.getI18n("Msg.NoResults.Title").getText();
                    JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
                }
                return;
            }
            DurationAnalysisCompute analysis = (DurationAnalysisCompute) results.getAnalysis();
            List<AnalysisResult> resultsList = new ArrayList<>(1);
            resultsList.add(results);
            // The results tab returns two layouts, and either may be null. The options tab decides
            // whether the interpolated curve is included.
            PlotLayout[] plotLayouts = DurationAnalysisResultsTab.getPlotLayout(resultsList, _optionsTab.shouldPlotInterpCurve());
            pl = plotLayouts[0];
            if (pl != null)
            {
                plot = new SSPPlotWindow(this, pl.getTitle());
                plot.setTitle(pl.getTitle());
                plot.getPlotpanel().buildComponents(pl);
                // fixPlotAxis works on the built panel's axes, so it must run after
                // buildComponents.
                fixPlotAxis(plot.getPlotpanel(), analysis);
                plot.setLocationRelativeTo(this);
                plot.setVisible(true);
            }

            pl = plotLayouts[1];
            if (pl != null)
            {
                plot = new SSPPlotWindow(this, pl.getTitle());
                plot.getPlotpanel().buildComponents(pl);
                plot.setTitle(pl.getTitle());
                fixPlotAxis(plot.getPlotpanel(), analysis);

                plot.setLocationRelativeTo(this);
                // The second window is moved 10 pixels right and 10 down so it does not cover the
                // first one exactly.
                Point p = plot.getLocation();
                p.x += 10;
                p.y += 10;
                plot.setLocation(p);
                plot.setVisible(true);
            }
        }
    }

    /*
     * Used to plot one or more Duration Curves
     */
    public static SSPPlotWindow plotCurveAction(List<DurationAnalysis> analysis)
    {
        SSPPlotWindow plot;
        int size = analysis.size();
        PlotLayout manualPlotLayout = null;
        PlotLayout[] plotLayouts = null;
        /*
         *  split the selected plots into those created with automated and manual entry
         */
        List<AnalysisResult> results = new ArrayList<>(size);
        List<AnalysisResult> manualResults = new ArrayList<>(size);
        List<String> analysisNames = new ArrayList<>(size);
        List<String> manualAnalysisNames = new ArrayList<>(size);
        for (int i = 0; i < size; ++i)
        {
            if (analysis.get(i).getDurationAnalysisInput().getDurationAnalysisMethod() == DurationAnalysisMethod.MANUAL)
            {
                AnalysisResult result = analysis.get(i).getResults();
                if (result != null)
                {
                    manualResults.add(result);
                    manualAnalysisNames.add(analysis.get(i).getName());
                }
            }
            else
            {
                AnalysisResult result = analysis.get(i).getResults();
                if (result != null)
                {
                    results.add(result);
                    analysisNames.add(analysis.get(i).getName());
                }
            }
        }

        // Becomes the comma-separated manual analysis names, for example "A, B" for two, and is
        // used only in the title of the manual-only plot.
        String names = "";

        /*
         * get the plots for all the manually entered analysis
         */
        if (manualResults.size() > 0)
        {
            for (int i = 0; i < manualAnalysisNames.size(); ++i)
            {
                if (i > 0)
                    names = names.concat(", ");
                names = names.concat(manualAnalysisNames.get(i));
            }
            manualPlotLayout = DurationAnalysisManualEntryTab.getPlotLayout(manualResults);

        }

        /*
         * now get the plots for the automatically entered data
         */
        if (results.size() > 0)
            plotLayouts = DurationAnalysisResultsTab.getPlotLayout(results);

        /*
         *  if the automatic entry data puts both plots in the same view port,
         *  we want the view port number of the first plot for when we combine
         *  automatic and manual entry data
         */
        PlotLayout plotUsed = null;
        String title = null;
        ViewportLayout plotViewport = null;
        ViewportLayout otherViewport = null;

//		put both automatic plots on one plot layout
        if (plotLayouts != null)
        {
            if (plotLayouts[0] != null)
            {
                plotViewport = plotLayouts[0].getViewports().get(0);
                plotUsed = plotLayouts[0];
                title = plotLayouts[0].getTitle();
            }
            if (plotLayouts[1] != null)
            {
                otherViewport = plotLayouts[1].getViewports().get(0);
                if (plotUsed == null)
                    plotUsed = plotLayouts[1];
            }
            if (plotViewport != null && otherViewport != null)
            {
                double weight = plotLayouts[1].getViewportWeight(otherViewport);
                plotLayouts[0].addViewport(otherViewport, weight);
            }
        }

//		now add the manual data plot
        if (manualPlotLayout != null)
        {
            otherViewport = manualPlotLayout.getViewports().get(0);
            if (plotUsed != null)
            {
                if (plotUsed == plotLayouts[0])
                {
                    List manualData = manualPlotLayout.getViewports().get(0).getY1Data("X1");
                    manualPlotLayout.getViewports().get(0).getY1DataProperties("X1");
                    for (int m = 0; m < manualData.size(); ++m)
                    {
                        plotUsed.getViewports().get(0).addCurve("Y1", manualData.get(m));
                    }

                }
                else
                {
                    plotUsed.addViewport(otherViewport, manualPlotLayout.getViewportWeight(otherViewport));
                }
            }
            if (title == null)
                title = manualPlotLayout.getTitle();
        }
        // One window shows the combined layout. The axis fix is applied only when exactly one
        // automatic result exists, because it reads that single analysis's partitions.
        if (plotUsed != null)
        {
            plot = new SSPPlotWindow();
            plot.setTitle(title);
            plot.getPlotpanel().buildComponents(plotUsed);
            if (results.size() == 1)
                fixPlotAxis(plot.getPlotpanel(), (DurationAnalysisCompute) results.get(0).getAnalysis());
            plot.setLocationRelativeTo(Browser.getBrowserFrame());
            plot.setVisible(true);
            return plot;
        }
        else if (plotLayouts != null)
        {
            if (plotLayouts[0] != null && plotLayouts[1] != null && plotLayouts[0] != null)
            {
                plot = new SSPPlotWindow();
                title = plotLayouts[0].getTitle();
                plot.setTitle(title);
                plot.getPlotpanel().buildComponents(plotLayouts[0]);
                if (results.size() == 1)
                    fixPlotAxis(plot.getPlotpanel(), (DurationAnalysisCompute) results.get(0).getAnalysis());
                plot.setLocationRelativeTo(Browser.getBrowserFrame());
                plot.setVisible(true);
                return plot;
            }
            else if (plotLayouts[1] != null)
            {
                plot = new SSPPlotWindow();
                title = plotLayouts[1].getTitle();
                plot.setTitle(title);
                plot.getPlotpanel().buildComponents(plotLayouts[1]);
                if (results.size() == 1)
                    fixPlotAxis(plot.getPlotpanel(), (DurationAnalysisCompute) results.get(0).getAnalysis());
                plot.setLocationRelativeTo(Browser.getBrowserFrame());
                Point p = plot.getLocation();
                p.x += 10;
                p.y += 10;
                plot.setLocation(p);

                plot.setVisible(true);
                return plot;
            }
        }
        // Reached when no automatic layout was used. The manual layout is titled from the joined
        // manual names and shown in its own window.
        if (manualPlotLayout != null)
        {
            title = SSPI18n.getI18n("DurationAnalysis.Plot.Title").format(names);
            manualPlotLayout.setTitle(title);
            plot = new SSPPlotWindow();
            plot.setTitle(title);
            plot.getPlotpanel().buildComponents(manualPlotLayout);
            plot.setLocationRelativeTo(Browser.getBrowserFrame());
            plot.setVisible(true);
        }

        // The return is null whenever the combined window above was not created, including after
        // the manual-only window has been shown.
        return null;
    }

    private static void fixPlotAxis(G2dPanel plotPanel, DurationAnalysisCompute analysis)
    {
        Viewport[] viewports = plotPanel.getViewports();
        if (viewports != null && viewports.length > 0)
        {
            Axis axis = plotPanel.getViewportAxis(viewports[0], 2);
            List<DurationDataPartition> partitions = analysis.getPartitionList();
            DurationDataPartition partition = partitions.get(0);
            axis.setLabel(partition.getParameterLabel() + " in " + partition.getUnitsLabel());

            Axis xaxis = plotPanel.getViewportAxis(viewports[0], 0);
            if (xaxis instanceof ProbabilityAxis)
            {
                ProbabilityAxis paxis = (ProbabilityAxis) xaxis;
                double[] values = paxis.getProbabilityAxisValues();
                String[] labels = paxis.getProbabilityAxisLabels();
                // convert fractional labels to percent
                for (int i = 0; i < labels.length; ++i)
                {
                    double labelValue = RMAIO.parseDouble(labels[i]);
                    if (labelValue > 1d)
                        break;
                    labelValue = labelValue * 100d;
                    labels[i] = String.valueOf(labelValue);
                }
                paxis.setProbabilityAxisArrays(labels, values);
            }
        }
    }


    /**
     * Tab index 3 goes straight to the manual entry compute without saving. On other tabs the form
     * must save first, and a failed save means no compute. The editor is registered as a compute
     * listener before computing so the message callbacks reach _messages; computeFinished removes
     * it again. With triggeredFromEditor set, the work runs on a background worker. Otherwise
     * compute runs on the calling thread, and only a successful result leads to
     * onSuccessfulCompute.
     */
    public void computeAction(boolean showDialog, boolean triggeredFromEditor)
    {
        if (getTabbedPane().getSelectedIndex() != 3)
        {
            if (saveForm())
            {
                _messages.clear();
                _analysis.addComputeListener(this);
                if (triggeredFromEditor)
                {
                    AnalysisComputeWorker worker = new AnalysisComputeWorker(this,
                            showDialog);
                    worker.execute();
                }
                else
                {
                    if (compute(showDialog))
                    {
                        onSuccessfulCompute(showDialog);
                    }
                }
            }
        }
        else
        {
            manualComputeAction();
        }
    }

    /**
     * Key passed to AutoLoadManager.refreshPlots. For an analysis named Run1 it is
     * "hec2.ssp.model.DurationAnalysis:Run1".
     */
    public static String getRefreshMsg(String name)
    {
        return DurationAnalysis.class.getName() + ":" + name;
    }

    /**
     * Returns the result of the manual entry tab's compute for the loaded analysis.
     */
    public boolean manualComputeAction()
    {
        return getManualEntryTab().computeAction(_analysis);
    }

    /**
     * Returns true only when analysis.compute() returns true without throwing. An exception and a
     * false result each lead to a dialog when showDialog is set. The dialogs are queued on the
     * event thread because this method can run on a worker thread.
     */
    public static boolean computeAction(final DurationAnalysis analysis, final DurationAnalysisEditor editor, boolean showDialog)
    {
        if (analysis == null)
        {
            return false;
        }

        boolean success = false;
        try
        {
            success = analysis.compute();
        }
        catch (Exception e)
        {
            System.out.println("computeAction:exception " + e);
            e.printStackTrace();
            if (showDialog)
                EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(editor, e.toString()));
            return false;
        }

        if (!success)
        {
            if (showDialog)
                EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(editor, SSPI18n.getI18n("Compute.Failed").getText()));
            return false;
        }

        return true;
    }

    protected boolean checkDataType(boolean showMsg)
    {
        Object obj = _dataSetCombo.getSelectedItem();
        // An empty selection fails. A selected item that is not a Data, such as the None entry,
        // passes without changing _dataUnits.
        if (obj == null)
            return false;

        if (obj instanceof Data)
        {
            final Data data = (Data) obj;
            final SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
            final String dssFile = proj.getStudyDssFile();
            final DSSIdentifier dssId = new DSSIdentifier(dssFile, data.getStudyDSSPath());
            // Only DSS record types 100 and 105 are accepted. On success, the record's units are
            // stored for getDataUnits.
            int type = DssFileManagerImpl.getDssFileManager().getRecordType(dssId);
            System.out.println("dataSetComboAction:dss type=" + type);
            if (type != 100 &&
                    type != 105)
            {
                final String msg = SSPI18n.getI18n("VolumeDurationEditor.Msg.InvalidDataTypeSelected").getText();
                if (showMsg)
                    JOptionPane.showMessageDialog(this, msg);
                return false;
            }
            _dataUnits = DssFileManagerImpl.getDssFileManager().getUnits(dssId);
        }
        return true;
    }

 	/**
 	 * When no units are known, dataSetComboAction is run once to refresh the selection. The field
 	 * is then returned as it stands, which may still be null or empty.
 	 */
 	@Override
    public String getDataUnits()
    {
    	if (_dataUnits == null || _dataUnits.length()==0)
    		dataSetComboAction();
        return _dataUnits;
    }
    
    /**
     * Same lazy refresh as getDataUnits: dataSetComboAction runs once when the type is empty, then
     * the field is returned unchanged.
     */
    @Override
    public String getDataType()
    {
        if (_dataType == null || _dataType.length() ==0)
            {
                dataSetComboAction();
            }
        return _dataType;
    }

    /**
     * Derives the results XML path from the report field. For "/runs/My Run.rpt" the directory
     * "/runs" and the name "My Run" are split off. The name is passed through userNameToFileName,
     * and the path is rebuilt as directory, separator, name and ".xml".
     */
    public String getXMLFile()
    {
    	String reportFile  = _reportFileFld.getPath();
    	String resultsFile = RMAIO.getPathNoExtension(reportFile);
    	String file = RMAIO.getFileNameNoExtension(resultsFile);

    	/*
    	 * make sure the file name has no special characters
    	 * (overwrites resultsFile)
    	 */
    	file = RMAIO.userNameToFileName(file);			
    	String dir = RMAIO.getDirectoryFromPath(resultsFile);
    	resultsFile = dir+RmaFile.separator+file+".xml";		
    	
    	return resultsFile;
    }
    
    /**
     * Passes the data set's C part and units to the options tab.
     */
    @Override
    protected void updateDataInfo(String cpart, String units)
    {
        _optionsTab.updateDataInfo(cpart, units);
    }

    /**
     * A change to the log transformation needs no action in this editor.
     */
    @Override
    public void logTransfromationChanged(boolean logTransOn)
    {
    }

    /**
     * The checks run in order, and the first that fails disables the button and sets its tooltip:
     * no data set, a rejected DSS record type, an empty report file field, then an empty DSS
     * output field. Only when all pass is the button enabled and its tooltip cleared.
     */
    @Override
    public void checkComputeButtonState()
    {
        if (_dataSetCombo.getSelectedItem() == null)
        {
            final String tip = SSPI18n.getI18n("VolumeDurationEditor.Msg.NoDataSetSelected").getText();
            _computeButton.setToolTipText(tip);
            _computeButton.setEnabled(false);
        }
        else if (! checkDataType(false))
        {
            final String tip = SSPI18n.getI18n("VolumeDurationEditor.Msg.InvalidDataTypeSelected").getText();
            _computeButton.setToolTipText(tip);
            _computeButton.setEnabled(false);
        }
        else if (_reportFileFld.getText().length() == 0)
        {
            final String tip = SSPI18n.getI18n("VolumeDurationEditor.Msg.NoReportFileSelected").getText();
            _computeButton.setToolTipText(tip);
            _computeButton.setEnabled(false);
        }
        else if (_dssFilenameFld.getText().length() == 0)
        {
            final String tip = SSPI18n.getI18n("VolumeDurationEditor.Msg.NoDssFileSelected").getText();
            _computeButton.setToolTipText(tip);
            _computeButton.setEnabled(false);
        }
        else
        {
            _computeButton.setToolTipText(null);
            _computeButton.setEnabled(true);
        }
    }

    @Override
    protected JLabel createDataSetComboLabel()
    {
        return SSPI18n.getI18n("FrequencyEditor.Label.DataSet").createJLabel();
    }

    /**
     * Resets the form and the data list, then loads the analysis. A null argument only restores
     * the plain title and leaves _analysis as it was. fillForm selects the data set again,
     * repeating the selection made here.
     */
    public void setDurationAnalysis(DurationAnalysis durationAnalysis)
    {
        clearForm();
        fillDataCombo();
        if (durationAnalysis == null)
        {
            this.setTitle(_title);
            durationAnalysis = null;
            return;
        }
        _analysis = durationAnalysis;
        setTitle(_title + " " + durationAnalysis.getName());
        Data data = _analysis.getDataSet();
        if (data != null)
        {
            _dataSetCombo.setSelectedItem(data);
        }
        else
        {
            _dataSetCombo.setSelectedIndex(-1);
        }
        fillForm(durationAnalysis);
    }

    @Override
    public void fillForm(NamedType dobj)
    {
        // _analysis is null while the inherited fill runs and is set again only when dobj is a
        // DurationAnalysis.
        _analysis = null;
        super.fillForm(dobj);
        ComboBoxModel model = _dataSetCombo.getModel();
        // A None entry is put at the top of the combo at most once, through a contains check on an
        // RmaListModel or through addItemExclusive. Selecting it means the analysis has no data
        // set.
        final String noneTxt = SSPI18n.getI18n("DataSet.None").getText();
        if (model instanceof RmaListModel)
        {
            RmaListModel rmamodel = (RmaListModel) model;
            if (! rmamodel.contains(noneTxt))
                rmamodel.add(0, noneTxt);
        }
        else
        {
            _dataSetCombo.addItemExclusive(noneTxt);
        }

        if (dobj instanceof DurationAnalysis)
        {
            _analysis = (DurationAnalysis) dobj;
            Data dataSet = _analysis.getDataSet();
            if (dataSet != null)
            {
                _dataSetCombo.setSelectedItem(dataSet);
            }
            else
            {
                _dataSetCombo.setSelectedItem(noneTxt);
            }
            _dssFilenameFld.setText(_analysis.getOutputDssFilename());
            _reportFileFld.setText(_analysis.getReportFileName());
        }

        // Updates tab enablement and the compute button for the selection just made.
        dataSetComboAction();
        checkComputeButtonState();
        // Queued so it runs after any change events raised while the fields were filled, which
        // would otherwise leave the form marked modified.
        EventQueue.invokeLater(new Runnable()
        {   @Override
            public void run()
            {
                setModified(false);
            }
        });
    }

    @Override
    public boolean saveForm(NamedType dobj)
    {
        // An unmodified form counts as saved, and nothing is written.
        if (! isModified())
            return true;
        // dataChanged is called first when no analysis is loaded.
        if (_analysis == null)
        {
            dataChanged();
        }
        boolean saved = super.saveForm(_analysis);
        if (saved)
        {
            // A selection that is not a Data, such as None, stores a null data set.
            Data data = null;
            if (_dataSetCombo.getSelectedItem() instanceof Data)
            {
                data = (Data) _dataSetCombo.getSelectedItem();
            }
            _analysis.setDataSet(data);

            String dssFile = _dssFilenameFld.getPath();
            _analysis.setOutputDssFilename(dssFile);

            String reportFile  = _reportFileFld.getPath();
            String resultsFile = RMAIO.getFileNameNoExtension(reportFile);
            resultsFile = resultsFile + ".xml";
            DurationAnalysisNode node = findNode();

            // A new analysis that has no tree node yet is added to the project as a manager. Its
            // new node is then looked up and bound to this editor, and the new flag is cleared so
            // this happens only once.
            if (_newAnalysisItem && node == null)
            {
                SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
                proj.addManager(_analysis);
                node = findNode();
                node.setEditor(this);
                _newAnalysisItem = false;
            }
            // The analysis is marked changed for the project, while the editor itself is marked
            // clean.
            _analysis.setModified(true);
            setModified(false);
        }
        return saved;
    }

    /**
     * Walks the project tree depth first and returns the first DurationAnalysisNode holding this
     * same analysis object, compared by identity. Returns null when there is no tree or no match.
     */
    public DurationAnalysisNode findNode()
    {
        if (Browser.getBrowserFrame().getProjectTree() == null)
        {
            return null;
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) Browser.getBrowserFrame().getProjectTree().getModel().getRoot();
        @SuppressWarnings("unchecked")
        Enumeration<TreeNode> e = root.depthFirstEnumeration();
        while (e.hasMoreElements())
        {
            TreeNode node = e.nextElement();
            if (node instanceof DurationAnalysisNode)
            {
                DurationAnalysisNode bnode = (DurationAnalysisNode) node;
                if (bnode.getDurationAnalysis() == _analysis)
                {
                    return bnode;
                }
            }
        }
        return null;
    }

    @Override
    public AbstractManager createNewAnalysis()
    {
        // Sets the new flag so saveForm registers the item. Then runs NewDurationAnalysisCommand
        // in the project directory with the name from the name panel and returns the manager the
        // command created.
        String name = _nameDescPanel.getName();
        _newAnalysisItem = true;
        SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
        String file = proj.getProjectDirectory();
        RmaFile dirFile = FileManagerImpl.getFileManager().getFile(file);
        NewDurationAnalysisCommand dataCmd = new NewDurationAnalysisCommand(proj, name, "", dirFile, false);
        CommandManager.getInstance(NewDurationAnalysisCommand.class).invokeCommand(dataCmd);
        return (DurationAnalysis) dataCmd.getManager();

    }

    @Override
    public void loadState(Element parent)
    {
        // Reloads the analysis named in SelectedItem, binds its tree node to this editor and
        // reselects the saved tab, or tab 0 when none was saved. Without a DurationAnalysisEditor
        // element, only the inherited state is restored.
        super.loadState(parent);
        fillDataCombo();
        Element elem;
        if ((elem = parent.getChild("DurationAnalysisEditor")) != null)
        {
            final String selectedDataItem = elem.getAttributeValue("SelectedItem");
            if (selectedDataItem != null)
            {
                DurationAnalysis mgr = (DurationAnalysis) Browser.getBrowserFrame().getCurrentProject().getManager(selectedDataItem, DurationAnalysis.class);
                fillForm(mgr);
                Object obj = Browser.getBrowserFrame().getProjectTree().getNodeForManager(mgr);
                if (obj instanceof DurationAnalysisNode)
                {
                    ((DurationAnalysisNode) obj).setEditor(this);
                }
            }
            final int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", 0);
            getTabbedPane().setSelectedIndex(tabNum);
            setModified(false);
        }
    }

    @Override
    public void saveState(Element node)
    {
        // The child element is always written, but SelectedItem and SelectedTab only when an
        // analysis is loaded. Otherwise loadState falls back to tab 0.
        super.saveState(node);
        Element child = new Element("DurationAnalysisEditor");
        node.addContent(child);
        if (_analysis != null)
        {
            child.setAttribute("SelectedItem", _analysis.getName());
            child.setAttribute("SelectedTab", String.valueOf(getTabbedPane().getSelectedIndex()));
        }
    }


    @Override
    public Data getSelectedData()
    {
        // Null unless the combo holds a Data, so the None entry yields null.
        if (_dataSetCombo.getSelectedItem() instanceof Data)
        {
            return (Data) _dataSetCombo.getSelectedItem();
        }
        return null;
    }


    @Override
    public DurationAnalysisGeneralTab getGeneralTab()
    {
        return _generalTab;
    }

    public DurationAnalysisManualEntryTab getManualEntryTab()
    {
        return _manualEntryTab;
    }

    public DurationAnalysisOptionsTab getOptionsTab()
    {
        return _optionsTab;
    }

    public DurationAnalysisResultsTab getResultsTab()
    {
        return _resultsTab;
    }

    public Data getDataSet()
    {
        Data data;
        if (_dataSetCombo.getSelectedItem() instanceof Data)
        {
            data = (Data) _dataSetCombo.getSelectedItem();
        }
        else
        {
            data = null;
        }
        return data;
    }

    @Override
    protected List<Data> filterDataList(List<Data> datalist)
    {
        // Keeps only data sets that have a DSS path whose C part does not contain PEAK and whose E
        // part does not contain IR, compared in upper case. For example, C "FLOW" with E "1DAY" is
        // kept, C "Flow-Peak" is dropped, and a null path is dropped.
        int size = datalist.size();
        final DSSPathname pathname = new DSSPathname();
        List<Data> filteredData = new ArrayList<>(size);
        for (int i = 0; i < size; ++i)
        {
            Data data = datalist.get(i);
            String dssPath = data.getStudyDSSPath();
            if (dssPath != null)
            {
                pathname.setPathname(dssPath);
                final String ePart = pathname.getEPart().toUpperCase();
                final String cPart = pathname.getCPart().toUpperCase();
                if (!(cPart.contains("PEAK") || ePart.contains("IR")))
                    filteredData.add(data);
            }
        }
        return filteredData;
    }

    
	/**
	 * All four message kinds go into the same list without distinction, and onFailedCompute shows
	 * them together.
	 */
	public void addErrorMessage(String msg) {
		_messages.add(msg);		
	}

	public void addLogMessage(String msg) {
		_messages.add(msg);		
	}

	public void addMessage(String msg) {
		_messages.add(msg);		
	}

	public void addWarningMessage(String msg) {
		_messages.add(msg);		
	}

	/**
	 * The position, status, completion and image callbacks are ignored; cleanup after a compute is
	 * done in computeFinished.
	 */
	public void setComputePosition(int computePosition) {
		
	}

	public void setModelPosition(int currentLocation) {
		
	}

	public void setStatusMessage(String msg) {
	}

	public void computeComplete(boolean successful) {		
	}
	
	public void setPrintButtonEnabled(boolean enabled)
	{
		_printButton.setEnabled(enabled);
	}

    @Override
    public Manager getManager()
    {
        return _analysis;
    }

	public void addImage(String imageFile) {
		
	}
	        
//*                         INNER CLASSES                                    *

    static class DaTextEditorFrame extends TextEditorFrame
    {
        /**
         * Preferences key under which this frame's size, location and font are stored.
         */
        private String _prefKey;
         public DaTextEditorFrame(Identifier id, boolean editable, String prefKey)
        {
            super(id, editable);
            _prefKey = prefKey;
        }

        @Override
        public void setVisible(boolean b)
        {
            // Size, location and font are restored before the frame is shown and saved after it is
            // hidden, so the next frame opened with the same key starts where this one ended.
            if (b)
                setSizeLocationFont();
            super.setVisible(b);
            if (! b)
                saveSizeLocationFont();
        }

        private void setSizeLocationFont()
        {
            // The font comes from the "Font" preference, falling back to the localized default
            // text. Font.decode turns the string into a font, which becomes the editor font.
            Preferences prefs = Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, _prefKey);
            String defFontStr = SSPI18n.getI18n("Bulletin17BReport.TextFont").getText();
            String fontStr = prefs.get("Font", defFontStr);
            if (fontStr != null)
            {
                Font f = Font.decode(fontStr);
                if (f != null)
                {
                    this.setEditorFont(f);
                }
            }
        }

        private void saveSizeLocationFont()
        {
            // Saves the window geometry under the key and the current editor font under "Font",
            // the entry setSizeLocationFont reads.
            Preferences prefs = Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, _prefKey );
            Font f = this.getEditorFont();
            String s = RMAUtil.getFontString(f);
            prefs.put("Font", s);
        }
    }

	@Override
	public boolean compute(boolean showDialog) {
		// Runs the static compute on the loaded analysis with this editor as the dialog parent.
		return computeAction(_analysis, this, showDialog);
	}

	@Override
	public void onSuccessfulCompute(boolean showDialog) {
		// Fills the results tab and marks the editor clean. Then queues a project tree refresh on
		// the event thread and asks AutoLoadManager to refresh plots registered under
		// getRefreshMsg for this analysis.
		AnalysisResult results = _analysis.getResults();
		_resultsTab.fillResults(results);
		setModified(false);
	    EventQueue.invokeLater(()-> Browser.getBrowserFrame().getProjectTree().updateContentTree());
	    
		   // notify refresh manager
	    AutoLoadManager.getDefault().refreshPlots(getRefreshMsg(_analysis.getName()));            		
	}
	
	@Override
	public void onFailedCompute(String error, boolean showDialog) {
        // Shows the collected messages in one HTML error dialog, one message per line. The dialog
        // appears only when there are messages and showDialog is set.
        if (!_messages.isEmpty())
        {
            StringBuilder buffer = new StringBuilder();
            buffer.append("<html>");
            for (int i = 0; i < _messages.size(); i++)
            {
                buffer.append(_messages.get(i));
                buffer.append("<br>");
            }
            if (showDialog)
            	JOptionPane.showMessageDialog(this, buffer.toString(), "", JOptionPane.ERROR_MESSAGE);
        }
	}

	@Override
	public void computeFinished(boolean successful, boolean showDialog) {
	    // Removes the listener added in computeAction and empties the message list, then reports
	    // completion only for a successful compute with dialogs on.
	    _analysis.removeComputeProgressListener(this);
	    _messages.clear();   
	    if (successful && showDialog)
	    	JOptionPane.showMessageDialog(this, SSPI18n.getI18n("Compute.Complete").getText());
	}

}
