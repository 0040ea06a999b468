package hec2.ssp.ui.correlation;

import com.rma.ui.GeneralOptionsPanel;

import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.model.correlation.CorrAnalysisAllTransformationsPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.border.EmptyBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * The <code>CorrAnalysisAllTransformsPlotDlg</code> shows up a dialog to plot 
 * a panel of all transformations scatter plot.
 *
 */
@SuppressWarnings("serial")
public class CorrAnalysisAllTransformsPlotDlg extends RmaJDialog {
    // Used in the Dialog Button Panel
    private ButtonCmdPanel _cmdPanel;
	// Used in the Dialog to add All Transformation Panels
	private CorrAnalysisAllTransformationsPanel _panel;
	// This is a reference to the results panes, used when selections change
	private CorrelationAnalysisResultsTab _resultsTab;
    // Used in the dialog title
    private String _basePlotTitle;
	
    /**
     * Keeps the results tab so later refreshPlot calls can rebuild the plots from the same tabs.
     */
    public CorrAnalysisAllTransformsPlotDlg(JFrame parent, CorrelationAnalysisResultsTab resultsTab, int[] selectedRows, int[] selectedColumns, CorrelationAnalysis analysis) {
        super(parent);

        _resultsTab = resultsTab;
        
        // Must run before addListeners, because the listener is attached to the command panel
        // created here.
        buildControls(resultsTab, selectedRows, selectedColumns, analysis);
        addListeners();
    }	

    /**
     * Opens at 1200x700 and cannot be shrunk below 700x500, so the grid of transformation plots
     * stays readable.
     */
    protected void buildControls(CorrelationAnalysisResultsTab resultsTab, int[] selectedRows, int[] selectedColumns, CorrelationAnalysis analysis) {
        setLayout(new BorderLayout());
        setSize(1200, 700);
        setMinimumSize(new Dimension(700, 500));

        // Add the panel of all transformation plots
        addInfoPanel(resultsTab, selectedRows, selectedColumns, analysis);

        // Add command button panel (256: the close/cancel button)
        _cmdPanel = new ButtonCmdPanel(256);
        _cmdPanel.setBorder(new EmptyBorder(5,5,5,5));
        add(_cmdPanel, BorderLayout.PAGE_END);
    }

    /**
     * Adds the plot panel to the dialog.
     * @param resultsTab      The reference to the tab panel to gather the transformation information
     * @param selectedRows    The list of selected rows
     * @param selectedColumns The list of selected columns
     * @param analysis        The reference to the correlation analysis object
     */
    private void addInfoPanel(CorrelationAnalysisResultsTab resultsTab, int[] selectedRows, int[] selectedColumns, CorrelationAnalysis analysis) {
        // Get all of the correlation panel information
        CorrelationPanelInfo[] panelInfos = Arrays.stream(resultsTab.getTabs())
                .map(tab -> tab.getCorrelationPanelInfo(selectedRows, selectedColumns))
                .filter(panelInfo -> analysis.getMatrixAnalysis().hasDataFor(panelInfo.getTransformType()))
                .toArray(CorrelationPanelInfo[]::new);

        // Add the new plot panel
        CorrAnalysisAllTransformationsPanel panel = new CorrAnalysisAllTransformationsPanel(panelInfos, selectedRows, selectedColumns);

        // Set the title of the dialog
        final String defaultLabel = "All Transformations";
        String title = defaultLabel;
        if (analysis != null) {
            _basePlotTitle = analysis.getName() + " - " + defaultLabel;
        }

        // The title is set on every build, so a refresh also clears an earlier "not current"
        // title.
        setTitle(_basePlotTitle);

        // Remove original panel
        if (_panel != null) {
            // On a refresh the earlier plot panel is still a child of the dialog; removing it
            // keeps exactly one panel in the center region.
            remove(_panel);
        }

        // Add new panel
        add(panel, BorderLayout.CENTER);

        // Keep a reference to the new panel
        _panel = panel;
    }
    
    private void addListeners() {
        // Button panel listener
        _cmdPanel.addCmdPanelListener(event -> {
            // 256 must match the button flag passed to the ButtonCmdPanel constructor, or the
            // close button does nothing.
            if (256 == event.getID()) {
                closeDialog();
            }
        });
    }
    
    /**
     * Hides the dialog rather than disposing it, so the same instance can be shown and refreshed
     * again.
     */
    public void closeDialog() 
    {
        setVisible(false);
    }

	/**
     * Refresh (update) the plot panel with the passed selections and analysis.
     * @param rows
     * @param cols
     * @param analysis
     */
    public void refreshPlot(int[] rows, int[] cols, CorrelationAnalysis analysis) {
        // If (and only if) the automatically update prefs setting is selected, then update the plot
		Preferences node = GeneralOptionsPanel.getPreferencesNode();
        // The preference defaults to true when it has never been set.
        boolean refreshPlots = node.getBoolean("UpdatePlotsAfterCompute", true);
        if (refreshPlots) {
            setTitle(_basePlotTitle);
            addInfoPanel(_resultsTab, rows, cols, analysis);
            // Needed after the remove and add, otherwise the new panel is not laid out until the
            // next resize.
            revalidate();
        } else {
            // if not updating, then change the title to let them know which plots was initially plotted
            String newTitle = SSPPlotWindow.notCurrentTitleFormat(_basePlotTitle);
            // Keeps the old plots but marks the title, so the user knows they no longer match the
            // current selection.
            setTitle(newTitle);
        }
    }
}
