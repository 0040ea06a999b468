/*
 * Lets a user choose a data set, an output DSS file and a report file for a general frequency
 * analysis, compute it, and view the results as plots and as a text report. buildControls creates
 * the buttons and the four tabs and registers three of them with an action mediator, and
 * addListeners then wires the buttons to their actions. A compute runs in a fixed order: saveForm
 * writes the form into the analysis, then the instance computeAction either hands the editor to an
 * AnalysisComputeWorker or calls compute directly. On success postCompute fills the result tabs
 * and refreshes the plot buttons. Nearly every method reads the shared _analysis field, which
 * stays null until setGeneralFrequency or fillForm supplies an analysis.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;
import com.rma.commands.CommandManager;
import com.rma.editors.TextEditorFrame;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Manager;
import com.rma.util.XMLUtilities;

import hec.geometry.Axis;
import hec.geometry.Scale;
import hec.gfx2d.AxisTics;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.gfx2d.autoload.AutoLoadManager;
import hec.io.Identifier;
import hec.lang.NamedType;

import hec2.gfa.model.DataSet;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.GeneralFrequencyAnalysisInput;
import hec2.gfa.model.GraphicalFrequencyMethod;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.ssp.commands.NewBullentin17bCommand;
import hec2.ssp.commands.NewGeneralFrequencyCommand;
import hec2.ssp.model.Data;
import hec2.ssp.model.GeneralFrequencyActionMediator;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.GFAnalyticalPlotTab;
import hec2.ssp.ui.GeneralFreqAnalyticalTab;
import hec2.ssp.ui.GeneralFreqGeneralTab;
import hec2.ssp.ui.GeneralFreqGraphicalTab;
import hec2.ssp.ui.GeneralFreqOptionsTab;
import hec2.ssp.ui.GeneralFrequencyNode;
import hec2.ssp.ui.OptionsPanel;
import hec2.ssp.ui.OptionsPanelEditor;
import hec2.ssp.ui.VDAPlotPanel;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdom.Element;

import rma.swing.RmaInsets;
import rma.util.RMAIO;
import rma.util.RMAUtil;

public class GeneralFrequencyEditor extends AbstractFrequencyEditor implements OptionsPanelEditor, AnalysisComputer {

    /**
     * Horizontal fraction passed to setInitialSize along with the 1000 by 825 size; the superclass
     * decides how these values combine.
     */
    private static final double INITIAL_SIZE_PERCENTAGE_X = 0.7;
    private static final double INITIAL_SIZE_PERCENTAGE_Y = 0.7;
    /**
     * The analysis being edited. fillForm sets it to null first, so it stays null when fillForm is
     * given any object that is not a GeneralFrequencyAnalysis.
     */
    private GeneralFrequencyAnalysis _analysis;
    private JButton _computeButton;
    private JButton _plotAnalyticalCurveButton;
    private JButton _viewReportButton;
    private JButton _plotGraphicalCurveButton;
    private GeneralFreqGeneralTab _generalTab;
    private GeneralFreqOptionsTab _optionsTab;
    private GeneralFreqAnalyticalTab _analyticalTab;
    private GeneralFreqGraphicalTab _graphicalTab;
    private JButton _printButton;
    private JButton _plotBothButton;
    /**
     * The graphical, analytical and general tabs are registered with this mediator; the options
     * tab is not.
     */
    private GeneralFrequencyActionMediator _actionsMediator;
    /**
     * Set by the instance computeAction and read by compute, so a background compute runs with the
     * flag of the request that started it.
     */
    private boolean _isPlotPositionOnly; 
    
    /**
     * Constructor
     */
    public GeneralFrequencyEditor() {
        // With no parent given, the editor is parented to the browser frame.
        this(Browser.getBrowserFrame());
    }
    
    public GeneralFrequencyEditor(Frame parent){
        // addListeners needs the buttons and tabs that buildControls creates, so they must already
        // exist when super(parent) returns.
        super(parent);
        addListeners();
        setInitialSize(INITIAL_SIZE_PERCENTAGE_X, INITIAL_SIZE_PERCENTAGE_Y, 1000, 825 );
        setLocation();
        // Setup can change field contents, so the flag is cleared last and a new editor starts out
        // unmodified.
        setModified(false);
    }

    @Override
    protected void buildControls() {

        // Created first because the tabs are registered with it further down.
        _actionsMediator = new GeneralFrequencyActionMediator();

        _title = SSPI18n.getI18n("GeneralFreqEditor.Title").getText();
        setTitle(_title);

        // Runs after the title is set and before any button is added, because the buttons go into
        // the superclass's _buttonPanel.
        super.buildControls();

        _computeButton = SSPI18n.getI18n("FFAEditor.ComputeButton").createJButton();
        // Starts disabled; checkComputeButtonState enables it once a data set, a report file and a
        // DSS file are all present.
        _computeButton.setEnabled(false);
        // This one constraints object is reused for every button and only gridx changes. Compute
        // sits in column 0 and the other buttons in columns 2 to 6, so column 1 stays empty.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_computeButton, gbc);

        _plotAnalyticalCurveButton = SSPI18n.getI18n("GeneralFreqEditor.Button.PlotAnalyticalCurve").createJButton();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_plotAnalyticalCurveButton, gbc);

        _plotGraphicalCurveButton = SSPI18n.getI18n("GeneralFreqEditor.Button.PlotGraphicalCurve").createJButton();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_plotGraphicalCurveButton, gbc);

        _plotBothButton = SSPI18n.getI18n("GeneralFreqEditor.Button.PlotBothCurves").createJButton();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_plotBothButton, gbc);

        _viewReportButton = SSPI18n.getI18n("FFAEditor.ViewReportButton").createJButton();
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_viewReportButton, gbc);

        _printButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_printButton, gbc);

        // Each tab is given this editor. The order of the addPanel calls below sets the tab order:
        // General, Options, Analytical, Graphical.
        _analyticalTab = new GeneralFreqAnalyticalTab(this);
        _optionsTab = new GeneralFreqOptionsTab(this);
        _graphicalTab = new GeneralFreqGraphicalTab(this);
        _generalTab = new GeneralFreqGeneralTab(this);
        
        _actionsMediator.registerComponent(_graphicalTab);
        _actionsMediator.registerComponent(_analyticalTab);
        _actionsMediator.registerComponent(_generalTab);
        
        addPanel(_generalTab);
        addPanel(_optionsTab);
        addPanel(_analyticalTab);
        addPanel(_graphicalTab);
        
        // Put on the event queue so the button states are read from the tabs only after
        // construction has finished.
        EventQueue.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                changeButtonStates();
            }
        });
    }  
    
    private void addListeners() {

        // The graphical tab and the analytical results tab both listen for tab selection changes.
        getTabbedPane().addChangeListener(_graphicalTab);
        getTabbedPane().addChangeListener(_analyticalTab.getResultsTab());
        
        _printButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                printReportAction();
            }
        });
        
        _computeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Arguments are showDialog true, plot-position-only false and fromEditor true, so
                // the button runs a full compute in the background worker and reports the outcome
                // in dialogs.
                computeAction(true, false, true);
            }
        });

        _dataSetCombo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                dataSetComboAction();
            }
        });

        _viewReportButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                viewReportAction();
            }
        });

        _plotAnalyticalCurveButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                plotAnalyticalCurveAction();
            }
        });

        _plotGraphicalCurveButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                plotGraphicalCurveAction();
            }
        });

        _plotBothButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent arg0) {
                plotBothCurvesAction();
            }
        });
        
        // Temporary focus losses, such as switching to another window, are ignored. On a permanent
        // loss the compute button is checked again, because the report or DSS field text may have
        // changed.
        FocusListener fl = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if(e.isTemporary()){
                    return;
                }
                checkComputeButtonState();
            }
        };
        
        _reportFileFld.addFocusListener(fl);
        _dssFilenameFld.addFocusListener(fl);
     }
    
    /**
     * Printing is handled by the analytical results tab, which prints its tables.
     */
    protected void printReportAction() {
        _analyticalTab.getResultsTab().printTablesAction();
    }
    
    /**
     * Computes the analysis, in a background worker when called from the editor.
     * @param isPlotPositionOnly 
     */
    public void computeAction(boolean showDialog, boolean isPlotPositionOnly, boolean fromEditor) {
        // When saveForm returns false nothing is computed. In graphical mode the graphical tab's
        // preComputeCheck must also pass. With fromEditor false the compute runs on the calling
        // thread, and only onSuccessfulCompute is called, and only on success.
        if( saveForm()){
            if(!_generalTab.isUseAnalytical()){
                if(!_graphicalTab.preComputeCheck(showDialog, isPlotPositionOnly)){
                    return;    
                }
            }
            // Stored before the compute starts so that compute(), which the worker calls, can read
            // it.
            _isPlotPositionOnly = isPlotPositionOnly;
            if(fromEditor){
                AnalysisComputeWorker worker = new AnalysisComputeWorker(this, showDialog);
                worker.execute();
            }else{
                if(compute(showDialog)){
                    onSuccessfulCompute(showDialog);
                }
            }
        }
    }
    
    private void postCompute(){
        
        // fill the results panel
        _analyticalTab.fillResultsPanel(_analysis);
        
        // For analytical analyses, auto-loaded plots are refreshed under the key built by
        // getRefreshMsg, for example "hec2.ssp.model.GeneralFrequencyAnalysis:Site A".
        if(_generalTab.isUseAnalytical()){
            AutoLoadManager.getDefault().refreshPlots(getRefreshMsg(_analysis.getName()));
        }
        
        // Observers of the analysis are told that the compute produced new results.
        _analysis.hasChanged();
        _analysis.notifyObservers();
        
        // An analytical compute clears the modified flag. A graphical compute leaves the flag as
        // it is and refills the graphical tab, then runs its postCompute.
        if(_generalTab.isUseAnalytical()){
            setModified(false);    
        }else{
            _graphicalTab.fillPanel(_analysis);
            _graphicalTab.postCompute();
        }     
        // Runs last so the plot buttons reflect the results just placed in the tabs.
        changeButtonStates();
    }
    
    private void changeButtonStates(){
        // Each plot button is enabled only when its tab holds results, and the "both" button needs
        // results from both tabs.
        boolean graphicalHasResults = getGraphicalTab().getResults() != null;
        boolean analyticalHasResults = getAnalyticalTab().getPlotTab().getResults() != null;
        _plotAnalyticalCurveButton.setEnabled(analyticalHasResults);
        _plotGraphicalCurveButton.setEnabled(graphicalHasResults);
        _plotBothButton.setEnabled(analyticalHasResults && graphicalHasResults);
    }
    
    @Override
    protected void dataSetComboAction() {
        super.dataSetComboAction();
        
        // _generalTab is null until buildControls has created the tabs, so the DSS range and
        // equivalent-years updates are skipped if the combo fires before that.
        if(_generalTab != null){
            _generalTab.updateDssRange();
            updateEquivYearsOfRecordsInPanels();    
        }
        
        Data data = (Data)_dataSetCombo.getSelectedItem();
        // A cleared selection does not reset the perception thresholds panel, which keeps the data
        // it was last given.
        if(data != null){
            _analyticalTab.getPerceptionThreshholdsPanel().setData(data);
        }
    }

    
    @Override
    public void checkComputeButtonState() {
        // Checks run in a fixed order and stop at the first one that fails, so only that failure's
        // tooltip is shown. For example, with no data set and an empty report field, only the
        // no-data-set tip appears. When all three checks pass, the tooltip is removed.
        if (_dataSetCombo.getSelectedItem() == null) {
            String tip = SSPI18n.getI18n("GeneralFreqEditor.Msg.No_DataSetSelected").getText();
            _computeButton.setToolTipText(tip);
            _computeButton.setEnabled(false);
            return;
        }

        if (_reportFileFld.getText().length() == 0) {
            String tip = SSPI18n.getI18n("GeneralFreqEditor.Msg.NoReportFileSelected").getText();
            _computeButton.setToolTipText(tip);
            _computeButton.setEnabled(false);
            return;
        }

        if (_dssFilenameFld.getText().length() == 0) {
            String tip = SSPI18n.getI18n("GeneralFreqEditor.Msg.NoDssFileSelected").getText();
            _computeButton.setToolTipText(tip);
            _computeButton.setEnabled(false);
            return;
        }

        _computeButton.setToolTipText(null);
        _computeButton.setEnabled(true);
    }
    
    @Override
    protected void updateDataInfo(String cpart, String units) {
        // The C part and units are only forwarded to the options tab.
        _optionsTab.updateDataInfo(cpart, units);
    } 
    
    private void updateEquivYearsOfRecordsInPanels(){
        // Computed from the currently selected data, then stored on the analysis and shown in the
        // graphical tab, so both hold the same value.
        int equivYearsOfRecordFromData = SSPUtils.getEquivYearsOfRecordFromData(getSelectedData());
        _analysis.setEquivalentYearsOfRecord(equivYearsOfRecordFromData);
        _graphicalTab.updateEYR(equivYearsOfRecordFromData);
    }

    /**
     * Computes the given analysis, optionally reporting errors and warnings in dialogs.
     *
     * @return true if the compute succeeded
     */
    public static boolean computeAction(GeneralFrequencyAnalysis analysis,
                                        GeneralFrequencyEditor editor,
                                        boolean showDialog,
                                        boolean isPlotPositionOnly) {
        // A null analysis fails at once, without showing any dialog.
        if (analysis == null) {
            return false;
        }

        String msg = null;

        // The graphical method is forced to USER_DEFINED before every compute, replacing whatever
        // the input held.
        analysis.getFrequencyAnalysisInput().getFrequencyCurveParameters().setGraphicalMethod(GraphicalFrequencyMethod.USER_DEFINED);
        analysis.getFrequencyAnalysisInput().setIsPlottingPositionOnlyCompute(isPlotPositionOnly);
        // With no editor, the DSS file name already in the input is kept; with an editor, the path
        // in the DSS field is used.
        if(editor != null){
            analysis.getFrequencyAnalysisInput().setDssFileName(editor._dssFilenameFld.getPath());
        }
        
        // Dialogs are posted with invokeLater because this method may run on a worker thread; the
        // Swing dialogs then open on the event thread. When editor is null the dialog has no
        // parent window.
        try {
            msg = analysis.computeAnalysis();
        } catch (Exception e) {
            if (showDialog) {
                EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(editor, e.getMessage()));
            }
            return false;
        }

        // A non-null return from computeAnalysis is treated as error text and the compute counts
        // as failed.
        if (msg != null) {
            if (showDialog) {
                String displayMsg = msg;
                String title = SSPI18n.getI18n("ComputeMsgs.Errors.Title").getText();
                EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(editor, displayMsg, title, JOptionPane.ERROR_MESSAGE));
            }
            return false;
        }

        // Warnings are only looked at after a successful compute, and only when dialogs are
        // requested.
        if (showDialog) {
            String warnings = analysis.getWarningMessages();
            if (warnings != null && !warnings.isEmpty()) {
                String title = SSPI18n.getI18n("ComputeMsgs.Warnings.Title").getText();
                EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(editor, warnings, title, JOptionPane.WARNING_MESSAGE));
            }
        }

        return true;
    }

    public void plotCurvesAction(List<GeneralFrequencyAnalysis> analysis, GeneralFrequencyEditor editor) {
        // An analytical analysis is plotted only if it has results and its data set has a
        // user-stats curve or a sample curve. A graphical analysis is always added. Only the
        // plotted analyses go into the title, joined by commas, for example "A, B".
        if (analysis.isEmpty()) {
            return;
        }
        List<hec2.gfa.model.DataSet> dsList = new ArrayList<hec2.gfa.model.DataSet>(analysis.size());
        List<String> dsNameList = new ArrayList<String>(analysis.size());
        List<GeneralFrequencyAnalysis> graphicsList = new ArrayList<GeneralFrequencyAnalysis>();
        List<String> graphicsNameList = new ArrayList<String>(analysis.size());
        String names = "";
        for (int i = 0; i < analysis.size(); i++) {
            boolean addName = false;
            if (analysis.get(i).isAnalytical()) {
                FrequencyCurveAnalysisResult results = analysis.get(i).getResults();
                if (results != null && (results.getDataSet().getUserStatsFrequencyCurve() != null || results.getDataSet().getSampleFrequencyCurve() != null)) {
                    dsList.add(analysis.get(i).getResults().getDataSet());
                    dsNameList.add(analysis.get(i).getName());
                    addName = true;
                }
            } else {
                graphicsList.add(analysis.get(i));
                graphicsNameList.add(analysis.get(i).getName());
                addName = true;
            }

            if (addName) {
                if (!"".equals(names)) {
                    names = names.concat(", ");
                }
                names = names.concat(analysis.get(i).getName());
            }
        }
        Map<String, ViewportLayout> viewportMap = new HashMap<String, ViewportLayout>();
        
        // When there are no analytical data sets, the layout starts empty and the graphical curves
        // are added without distinct line properties.
        boolean useDiffLineProp = true;
        // Nothing is shown when none of the analyses has anything to plot.
        if (dsList.isEmpty() && graphicsList.isEmpty()) {
            return;
        }
        PlotLayout layout;
        if (!dsNameList.isEmpty()) {
            layout = GFAnalyticalPlotTab.getPlotLayout(dsList, dsNameList, viewportMap);
        } else {
            layout = new PlotLayout();
            useDiffLineProp = false;
        }
        _graphicalTab.addToPlotLayout(layout, graphicsList, useDiffLineProp, viewportMap);

        String title = SSPI18n.getI18n("GeneralFreqEditor.Msg.Plot.Both.Title").format(names);

        SSPPlotWindow plot = new SSPPlotWindow(Browser.getBrowserFrame(), title);

        layout.setHasToolbar(true);

        plot.configurePlotLayout(layout);
        Viewport[] vpList = plot.getPlotpanel().getViewports();
        for( Viewport vp : vpList){
            vp.setMinorGridXVisible(true);
            vp.setMinorGridYVisible(true);
        }

        VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());

        plot.getPlotpanel().setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());

        plot.setTitle(title);
        plot.getPlotpanel().setTitle(title);
        // The window is placed over this editor only when the editor is showing; otherwise it is
        // placed over the browser frame.
        if (isVisible()) {
            plot.setLocationRelativeTo(this);
        } else {
            plot.setLocationRelativeTo(Browser.getBrowserFrame());
        }
        
        // Every scale is tied to the axis of the first axis tics, so all scales follow that one
        // axis.
        Axis a = plot.getPlotpanel().getAxisTics(0).getAxis();
        Scale[] scales = plot.getPlotpanel().getScales();

        for (int i = 0; scales != null && i < scales.length; i++) {
            scales[i].setAxis(a, 0);
        }
        plot.setVisible(true);
    }

    public void plotAnalyticalCurveAction() {

        if (_analysis == null) {
            return;
        }

        // Reuses the analytical plot tab's layout with the toolbar turned on, so the window shows
        // the same curves as the tab.
        PlotLayout layout = getAnalyticalTab().getPlotTab().getPlotLayout();
        layout.setHasToolbar(true);
        layout.setToolbarOn();
        
        String name = (_analysis != null) ? _analysis.getName() : "";
        String title = SSPI18n.getI18n("GeneralFreqEditor.Msg.Plot.Analytical.Title").format(name);

        SSPPlotWindow plot = new SSPPlotWindow(this, title);
        plot.getPlotpanel().buildComponents(layout);

        Viewport[] viewports = plot.getPlotpanel().getViewports();
        
        if( viewports != null && viewports.length >  0){
            Viewport vp = plot.getPlotpanel().getViewports()[0];
            vp.setMinorGridXVisible(true);
            vp.setMinorGridYVisible(true);


            plot.getPlotpanel().setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());

            if (vp != null) {
                DataSet dataSet = null;
                if( _analysis.hasResults()){
                    FrequencyCurveAnalysisResult results =  _analysis.getResults();
                    // A failure to get the data set is printed and the plot goes on without the
                    // axis label.
                    try{
                        dataSet = results.getDataSet();
                    }catch(Exception e){
                        System.out.println("plotAnalyticalCurveAction:Exception getting DataSet " + e);
                    }
                }
                if (dataSet != null) {
                    // Axis 2 of the first viewport is labelled with the sample curve's parameter
                    // and units; for example, parameter "Flow" and units "cfs" give "Flow in cfs".
                    Axis axis = plot.getPlotpanel().getViewportAxis(vp, 2);
                    FrequencyCurve sampleCurve = dataSet.getSampleFrequencyCurve();
                    if (sampleCurve != null) {
                        axis.setLabel(sampleCurve.getParameterLabel() + " in " + sampleCurve.getUnitsLabel());
                    }
                }
            }
            VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());
        }

        plot.setLocationRelativeTo(this);
        plot.setTitle(title);
        plot.getPlotpanel().setTitle(title);

        // If there are no axis tics the window is never shown. In that case, when the input's
        // distribution type is NONE, an information message explains why nothing was plotted.
        AxisTics axisTics = plot.getPlotpanel().getAxisTics(0);
        if (axisTics != null) {
            Axis a = axisTics.getAxis();
            Scale[] scales = plot.getPlotpanel().getScales();
            for (int i = 0; scales != null && i < scales.length; i++) {
                scales[i].setAxis(a, 0);
            }
            plot.setVisible(true);
            
            // The zoom is applied to the analytical tab's own plot panel, not to the new window.
            viewports = getAnalyticalTab().getPlotTab().getPlotPanel().getViewports();
            if( viewports != null && viewports.length > 0){
                viewports[0].zoomByFactor(1.0);
            }
        } else if(_analysis.getFrequencyAnalysisInput().getDistributionType() == DistributionType.NONE) {
            String msg = SSPI18n.getI18n("GeneralFreqEditor.Msg.NoDistributionSelected").getText();
            title = SSPI18n.getI18n("GeneralFreqEditor.Msg.NoDistributionSelected.Title").getText();
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public void plotGraphicalCurveAction() {

        // Does nothing until the graphical tab holds results.
        FrequencyCurveAnalysisResult results = getGraphicalTab().getResults();
        if (results == null) {
            return;
        }

        String name = results.getAnalysis().getName();
        String title = SSPI18n.getI18n("GeneralFreqEditor.Msg.Plot.Graphical.Title").format(name);

        SSPPlotWindow plot = new SSPPlotWindow(this, title);
        // The window's plot panel is prepared by the graphical tab first and then filled with the
        // results.
        getGraphicalTab().updatePlot(plot.getPlotpanel());
        getGraphicalTab().fillPlot(results, plot.getPlotpanel());
        
        Viewport[] viewports = plot.getPlotpanel().getViewports();
        if( viewports != null && viewports.length >  0){
            Viewport vp = viewports[0];
            vp.setMinorGridXVisible(true);
            vp.setMinorGridYVisible(true);
        }

        VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());

        plot.setLocationRelativeTo(this);
        Axis a = plot.getPlotpanel().getAxisTics(0).getAxis();
        Scale[] scales = plot.getPlotpanel().getScales();
        for (int i = 0; scales != null && i < scales.length; i++) {
            scales[i].setAxis(a, 0);
        }
        plot.setVisible(true);

        // Repainted after setVisible so the graphics are drawn once the window is showing.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                plot.getPlotpanel().paintGfx();
            }
        });

        // Afterwards the graphical tab refreshes its own plot.
        getGraphicalTab().updatePlot();
    }
    
    public void plotBothCurvesAction() {

        PlotLayout layout = getAnalyticalTab().getPlotTab().getPlotLayout();
        // The first viewport of the analytical layout must exist, because fillPlotLayout adds the
        // graphical curves to that viewport.
        ViewportLayout viewportLayout = (ViewportLayout) layout.getViewports().get(0);
        layout.setHasToolbar(true);
        layout.setToolbarOn();
        
        String name = (_analysis != null) ? _analysis.getName() : "";
        String title = SSPI18n.getI18n("GeneralFreqEditor.Msg.Plot.Both.Title").format(name);

        
        SSPPlotWindow plot = new SSPPlotWindow(this, title);
        
        plot.setTitle(title);
        
        getGraphicalTab().fillPlotLayout(layout,viewportLayout, true);
        
        plot.getPlotpanel().buildComponents(layout);
        
        Viewport[] viewports = plot.getPlotpanel().getViewports();
        if( viewports != null && viewports.length >  0){
            
            Viewport vp = plot.getPlotpanel().getViewports()[0];
            vp.setMinorGridXVisible(true);
            vp.setMinorGridYVisible(true);


            plot.getPlotpanel().setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());

            if (vp != null) {
                DataSet dataSet = null;
                if( _analysis.hasResults()){
                    FrequencyCurveAnalysisResult results =  _analysis.getResults();
                    try{
                        dataSet = results.getDataSet();
                    }catch(Exception e){
                        System.out.println("plotAnalyticalCurveAction:Exception getting DataSet " + e);
                    }
                }
                if (dataSet != null) {
                    Axis axis = plot.getPlotpanel().getViewportAxis(vp, 2);
                    FrequencyCurve sampleCurve = dataSet.getSampleFrequencyCurve();
                    if (sampleCurve != null) {
                        axis.setLabel(sampleCurve.getParameterLabel() + " in " + sampleCurve.getUnitsLabel());
                    }
                }
            }
            VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());
        }

        plot.setLocationRelativeTo(this);
        plot.getPlotpanel().setTitle(title);

        // Unlike plotAnalyticalCurveAction, this method also shows the window at the end when
        // there are no axis tics, including after the no-distribution message.
        AxisTics axisTics = plot.getPlotpanel().getAxisTics(0);
        if (axisTics != null) {
            Axis a = axisTics.getAxis();
            Scale[] scales = plot.getPlotpanel().getScales();
            for (int i = 0; scales != null && i < scales.length; i++) {
                scales[i].setAxis(a, 0);
            }
            plot.setVisible(true);
            
            viewports = getAnalyticalTab().getPlotTab().getPlotPanel().getViewports();
            if( viewports != null && viewports.length > 0){
                viewports[0].zoomByFactor(1.0);
            }
        } else if(_analysis.getFrequencyAnalysisInput().getDistributionType() == DistributionType.NONE) {
            String msg = SSPI18n.getI18n("GeneralFreqEditor.Msg.NoDistributionSelected").getText();
            title = SSPI18n.getI18n("GeneralFreqEditor.Msg.NoDistributionSelected.Title").getText();
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
        }
        
        plot.setVisible(true);
        
        // Repainted after the window is shown so its graphics are drawn.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                plot.getPlotpanel().paintGfx();
            }
        });
    }

    @Override
    protected JLabel createDataSetComboLabel() {
		return SSPI18n.getI18n("FrequencyEditor.Label.DataSet").createJLabel();
	}
    /**
     * Sets the frequencyAnalysis.
     *
     * @param analysis the frequencyAnalysis to set
     */
    public void setGeneralFrequency(GeneralFrequencyAnalysis analysis) {
        clearForm();
        fillDataCombo();

        if (analysis == null) {
            setTitle(_title);
            _analysis = null;
            return;
        }

        _analysis = analysis;
        setTitle(_title + " " + analysis.getName());

        fillForm(analysis);
    }

    
    @Override
    public void fillForm(NamedType dobj) {
        // Reset first, so an object of another type leaves no current analysis.
        _analysis = null;
        if (dobj instanceof GeneralFrequencyAnalysis) {
            _analysis = (GeneralFrequencyAnalysis) dobj;
            FrequencyAnalysisInput input = _analysis.getFrequencyAnalysisInput();
            _dataSetCombo.setSelectedItem(_analysis.getDataSet());

            String dssFile = input.getOutputDssFileName();

            // Fall back to the study DSS file.
            if (dssFile == null) {
                SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
                dssFile = proj.getStudyDssFile();
            }
            _dssFilenameFld.setText(dssFile);

            String reportFile = input.getReportFileName();

            // An empty or null report name in the input falls back to the analysis's own report
            // file name.
            if (reportFile == null || reportFile.length() == 0) {
                reportFile = _analysis.getReportFileName();
            }
            _reportFileFld.setText(reportFile);
        }
        // The DSS and report fields are set both before and after the superclass fill, so the
        // values taken from the input replace anything the superclass wrote to them.
        super.fillForm(dobj);
        
        if (dobj instanceof GeneralFrequencyAnalysis) {
            _analysis = (GeneralFrequencyAnalysis) dobj;
            FrequencyAnalysisInput input = _analysis.getFrequencyAnalysisInput();


            String dssFile = input.getOutputDssFileName();

            // Fall back to the study DSS file.
            if (dssFile == null) {
                SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
                dssFile = proj.getStudyDssFile();
            }
            _dssFilenameFld.setText(dssFile);

            String reportFile = input.getReportFileName();

            if (reportFile == null || reportFile.length() == 0) {
                reportFile = _analysis.getReportFileName();
            }
            _reportFileFld.setText(reportFile);
        }


        // Checked again after the fields are filled, because the data set, report and DSS values
        // decide whether compute is enabled.
        checkComputeButtonState();

        // Deferred so the flag is cleared after any events queued while the fields were being
        // filled.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                setModified(false);
            }
        });
    }

    @Override
    public boolean saveForm(NamedType dobj) {
        // Returns true without saving anything when the form is unmodified. The dobj argument is
        // not used; the form is always saved into _analysis.
        if (!isModified()) {
            return true;
        }

        boolean b = super.saveForm(_analysis);

        if (b) {
            GeneralFrequencyAnalysisInput input = _analysis.getFrequencyAnalysisInput();
            Data data = (Data) _dataSetCombo.getSelectedItem();
            // The data set and its name are written only when the selection changed. A cleared
            // selection also clears the name.
            if (data != _analysis.getDataSet()) {
                _analysis.setDataSet(data);
                if (data != null) {
                    input.setDataSetName(data.getName());
                } else {
                    input.setDataSetName(null);
                }
            }
            String dssFile = _dssFilenameFld.getPath();
            // The new path is compared with the input's DSS file name, and only a different path
            // is stored as the output DSS file on both the input and the analysis.
            if (!RMAIO.pathsEqual(input.getDssFileName(), dssFile)) {
                input.setOutputDssFileName(dssFile);
                _analysis.setOutputDssFilename(dssFile);
            }
            String reportFile = _reportFileFld.getPath();
            input.setReportFileName(reportFile);

            GeneralFrequencyNode node = findNode();
            // Only for an analysis made by createNewAnalysis that is not yet in the tree: the
            // analysis is added to the project, its new node is found and linked to this editor,
            // and the flag is cleared so the analysis is not added a second time.
            if (_newAnalysisItem && node == null) {
                SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
                proj.addManager(_analysis);
                node = findNode();
                node.setEditor(this);
                _newAnalysisItem = false;
            }
            // The form is marked saved only when the superclass save succeeded.
            setModified(false);
        }
        return b;
    }

    /**
     * @return the project tree node of the current analysis, or null if none is found
     */
    public GeneralFrequencyNode findNode() {

        // Walks the whole project tree depth-first and returns the first GeneralFrequencyNode
        // whose analysis is the same object as _analysis, compared by identity. Returns null when
        // there is no tree or no such node.
        if (Browser.getBrowserFrame().getProjectTree() == null) {
            return null;
        }

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) Browser.getBrowserFrame().getProjectTree().getModel().getRoot();
        Enumeration<TreeNode> e = root.depthFirstEnumeration();
        while (e.hasMoreElements()) {
            TreeNode node = e.nextElement();
            if (node instanceof GeneralFrequencyNode) {
                GeneralFrequencyNode bnode = (GeneralFrequencyNode) node;
                if (bnode.getGeneralFrequency() == _analysis) {
                    return bnode;
                }
            }
        }
        return null;
    }

    /**
     * @return the new analysis, or null if no name was entered
     */
    @Override
    public AbstractManager createNewAnalysis() {
        // An empty name yields null and no command is run.
        String name = _nameDescPanel.getName();
        if (name.isEmpty()) {
            return null;
        }
        // Marks the analysis as new, so the next successful saveForm registers it with the
        // project.
        _newAnalysisItem = true;
        SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
        String file = proj.getProjectDirectory();
        RmaFile dirFile = FileManagerImpl.getFileManager().getFile(file);
        NewGeneralFrequencyCommand dataCmd =
                new NewGeneralFrequencyCommand(proj, name, "", dirFile, false);
        // The command creating the analysis in the project directory is run through the command
        // manager obtained with the NewBullentin17bCommand class, and the manager it created is
        // returned.
        CommandManager.getInstance(NewBullentin17bCommand.class).invokeCommand(dataCmd);

        return (GeneralFrequencyAnalysis) dataCmd.getManager();
    }
    /**
     * @return the _analyticalTab
     */
    public GeneralFreqAnalyticalTab getAnalyticalTab() {
        return _analyticalTab;
    }


    /**
     * @return the _graphicalTab
     */
    public GeneralFreqGraphicalTab getGraphicalTab() {
        return _graphicalTab;
    }
    
    /**
     * @return the _optionsTab
     */
    public GeneralFreqOptionsTab getOptionsTab() {
        return _optionsTab;
    }

    @Override
    public void viewReportAction(){
        // Does nothing until an analysis is set.
        if (_analysis != null)
            viewReportAction(_analysis,this);
    }

    /**
     * Shows the report file of the analysis if it exists.
     */
    public static void viewReportAction(GeneralFrequencyAnalysis analysis, Window editor) {

        String report = analysis.getReportFileName();

        // Nothing is shown when the report file does not exist. The frame's minimum size, 1000 by
        // 825, is larger than its default size of 950 by 650.
        if (FileManagerImpl.getFileManager().fileExists(report)) {
            Identifier id = new Identifier(report);
            id.setFile(FileManagerImpl.getFileManager().getFile(report));
            final TextEditorFrame reportFrame = new GfaTextEditorFrame(id, false);
            reportFrame.setLocationRelativeTo(editor);
            reportFrame.setDefaultSize(950, 650);
            reportFrame.setMinimumSize(new Dimension(1000, 825));
            reportFrame.pack();
            reportFrame.setVisible( true );
            
            // Brought to front on a later event so the frame ends up above the editor after it has
            // been shown.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    reportFrame.toFront();
                }
            });
        }
    }

    @Override
    public void loadState(Element parent) {
        super.loadState(parent);
        
        // The combo is filled before fillForm so the saved analysis's data set can be selected in
        // it.
        fillDataCombo();
        Element elem = parent.getChild("GeneralFrequencyEditor");
        if (elem != null) {
            String selectedDataItem = elem.getAttributeValue("SelectedItem");
            if (selectedDataItem != null) {

                // The analysis is looked up by its saved name. If no analysis has that name,
                // fillForm receives null and the editor has no current analysis.
                GeneralFrequencyAnalysis mgr = (GeneralFrequencyAnalysis) Browser.getBrowserFrame().getCurrentProject().getManager(selectedDataItem, GeneralFrequencyAnalysis.class);
                fillForm(mgr);
                Object obj = Browser.getBrowserFrame().getProjectTree().getNodeForManager(mgr);
                if (obj instanceof GeneralFrequencyNode) {
                    GeneralFrequencyNode gfn = (GeneralFrequencyNode) obj;
                    gfn.setEditor(this);
                }
            }
            
            // A missing SelectedTab attribute selects the first tab, index 0.
            int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", 0);
            getTabbedPane().setSelectedIndex(tabNum);

            // Modified is cleared only when the editor's element was present.
            setModified(false);
        }
    }

    @Override
    public void saveState(Element node) {
        super.saveState(node);
        // The child element is always added. Its attributes are written only when an analysis is
        // set, so loadState then finds no SelectedItem and selects tab 0.
        Element child = new Element("GeneralFrequencyEditor");
        node.addContent(child);
        if (_analysis != null) {
            child.setAttribute("SelectedItem", _analysis.getName());
            child.setAttribute("SelectedTab", String.valueOf(getTabbedPane().getSelectedIndex()));
        }

    }

    /**
     * Passes the log transform setting to the analytical and graphical tabs.
     *
     * @param logTransformOn
     */
    public void logTransformChanged(boolean logTransformOn) {
        // The setting goes to both the analytical and the graphical tab so they stay consistent.
        _analyticalTab.logTransformChanged(logTransformOn);
        _graphicalTab.logTransformChanged(logTransformOn);
    }
    
    @Override
    public Data getSelectedData(){
        return (Data)_dataSetCombo.getSelectedItem();
   
    }
    
    public void setPrintButtonEnabled( boolean enabled){
        _printButton.setEnabled(enabled);
    }

    @Override
    public Manager getManager() {
        return _analysis;
    }

    @Override
    public OptionsPanel getOptionsPanel() {
        return getOptionsTab();
    }

    public static String getRefreshMsg(String analysisName) {
        // Builds the key as the fully qualified class name, a colon and the analysis name;
        // postCompute uses it to refresh plots.
        return GeneralFrequencyAnalysis.class.getName() + ":" + analysisName;
    }
    
    /**
     * A report viewer that restores its size, location and font from preferences stored under
     * "GeneralFrequencyReport" when it is shown, and saves them when it is hidden.
     */
    static class GfaTextEditorFrame extends TextEditorFrame{

        GfaTextEditorFrame(Identifier id, boolean editable) {
            super(id, editable);
        }
        
         @Override
        public void setVisible(boolean b){
            // Restored before the frame becomes visible so it appears at the saved geometry, and
            // saved only after it has been hidden.
            if(b){
                setSizeLocationFont();
            }
            super.setVisible(b);
            if(!b){
                saveSizeLocationFont();
            }
        }
 
        private void setSizeLocationFont(){
            Preferences prefs = Browser.getBrowserFrame().getPreferences()
                    .setWindowSizeLocation(this, "GeneralFrequencyReport");
            
            String defFontStr = SSPI18n.getI18n("Bulletin17BReport.TextFont").getText();
            // The stored font string falls back to the localized default font text and is turned
            // into a font with Font.decode.
            String fontStr = prefs.get("Font", defFontStr);

            if(fontStr != null){
                Font f = Font.decode(fontStr);
                if(f != null){
                   setEditorFont(f);
                }
            }
        }
        
        private void saveSizeLocationFont() {
            Preferences prefs = Browser.getBrowserFrame().getPreferences()
                    .saveWindowSizeLocation(this, "GeneralFrequencyReport");
            Font f = getEditorFont();
            // The editor font is saved as a string so setSizeLocationFont can decode it the next
            // time the frame is shown.
            String s = RMAUtil.getFontString(f);
            prefs.put("Font",s);
        }
    }

    @Override
    public GeneralFreqGeneralTab getGeneralTab() {
        return _generalTab;
    }

    @Override
    public boolean compute(boolean showDialog) {
        // Uses the plot-position-only flag that computeAction stored before the compute started.
        return computeAction(_analysis, this, showDialog, _isPlotPositionOnly);
    }

    @Override
    public void onSuccessfulCompute(boolean showDialog) {
        postCompute();
    }

    @Override
    public void onFailedCompute(String check, boolean showDialog) {
        // The check text is shown only when dialogs are requested.
        if(showDialog){
            JOptionPane.showMessageDialog(this, check, SSPI18n.getI18n("ComputeMsgs.Errors.Title").getText(), JOptionPane.ERROR_MESSAGE );
        }
    }

    @Override
    public void computeFinished(boolean successful, boolean showDialog) {
        // Everything runs on the event thread. After a successful compute with dialogs, any
        // warnings are shown first, then a success message chosen by whether the analysis is
        // analytical. The project tree is updated whatever the outcome.
        EventQueue.invokeLater(() -> {
            if (successful && showDialog) {
                String warnings = _analysis.getWarningMessages();
                if (warnings != null && !warnings.isEmpty()) {
                    String title = SSPI18n.getI18n("ComputeMsgs.Warnings.Title").getText();
                    JOptionPane.showMessageDialog(this, warnings, title, JOptionPane.WARNING_MESSAGE);
                }
                if (_analysis.isAnalytical()) {
                    JOptionPane.showMessageDialog(this, SSPI18n.getI18n("GeneralFreqGraphicalTab.Msg.Analytical.ComputeSuccessful").getText());
                } else {
                    JOptionPane.showMessageDialog(this, SSPI18n.getI18n("GeneralFreqGraphicalTab.Msg.Graphical.ComputeSuccessful").getText());
                }
            }
            Browser.getBrowserFrame().getProjectTree().updateContentTree();
        });
    }

}
