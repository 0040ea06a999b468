/*
 * A dialog that shows all correlation scatter plots for a matrix model and a wrapped data adapter.
 * Its title includes the analysis name when the adapter has one. The close button (command 256)
 * and the window close box both call closeDialog, which only hides the dialog; the results tab
 * overrides closeDialog to stop tracking it. refreshPlot either rebuilds the plot panel from new
 * data or, when the "UpdatePlotsAfterCompute" preference is off, keeps the old plot and marks the
 * title as not current.
 */
package hec2.ssp.ui.correlation;

import com.rma.ui.GeneralOptionsPanel;

import hec2.gfa.model.Correlation.CorrAnalysisWrappedDataAdapter;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.model.correlation.CorrAnalysisAllPlotPanel;
import hec2.ssp.model.correlation.CorrelationMatrixModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Dialog for displaying all correlation scatter plots
 */
public class CorrAnalysisAllPlotDlg extends RmaJDialog implements RefreshablePlot {
    private ButtonCmdPanel _cmdPanel;
    private CorrAnalysisAllPlotPanel _allPlotPanel;
    private String _basePlotTitle;

    public CorrAnalysisAllPlotDlg(JFrame parent, CorrelationMatrixModel correlationMatrixModel,
                                  CorrAnalysisWrappedDataAdapter wrappedDataAdapter) {
        super(parent);
        buildControls(correlationMatrixModel, wrappedDataAdapter);
        addListeners();
    }

    /**
     * Builds all panel components
     */
    private void buildControls(CorrelationMatrixModel correlationMatrixModel,
                               CorrAnalysisWrappedDataAdapter wrappedDataAdapter) {
        // With DO_NOTHING_ON_CLOSE, the close box reaches closeDialog through the windowClosing
        // listener instead of Swing hiding or disposing the window itself.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setLayout(new BorderLayout());
        setSize(1000, 1000);
        setMinimumSize(new Dimension(600, 600));

        addPlotPanel(correlationMatrixModel, wrappedDataAdapter);

        // Command Buttons
        _cmdPanel = new ButtonCmdPanel(256);
        _cmdPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        add(_cmdPanel, BorderLayout.PAGE_END);
    }

    /**
     * Runs at construction and on every refresh. It recomputes the base title, so an analysis
     * named "Flow" gives "Flow - All Pairs" and no name gives "All Pairs".
     */
    private void addPlotPanel(CorrelationMatrixModel correlationMatrixModel, CorrAnalysisWrappedDataAdapter wrappedDataAdapter) {
        CorrAnalysisAllPlotPanel allPlotPanel = new CorrAnalysisAllPlotPanel(correlationMatrixModel,wrappedDataAdapter);
        String defaultLabel = "All Pairs";
        String title = defaultLabel;
        // The analysis name, when present, is prefixed to the title.
        if (wrappedDataAdapter.getCorrelationAnalysisName() != null) {
            String analysisName = wrappedDataAdapter.getCorrelationAnalysisName();
            title = analysisName + " - " + defaultLabel;
        }
        _basePlotTitle = title;
        setTitle(_basePlotTitle);

        // The old panel is removed first so that only one plot panel sits in CENTER. On the first
        // call it is still null.
        if (_allPlotPanel != null) {
            remove(_allPlotPanel);
        }

        _allPlotPanel = allPlotPanel;
        add(allPlotPanel, BorderLayout.CENTER);
    }

    /**
     * Adds listeners to all components on this panel
     */
    private void addListeners() {
        // 256 is the id of the close button command
        _cmdPanel.addCmdPanelListener(event -> {
            if (256 == event.getID()) {
                closeDialog();
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
    }

    public void closeDialog() {
        setVisible(false);
    }

    @Override
    public void refreshPlot(CorrelationMatrixModel correlationMatrixModel, CorrAnalysisWrappedDataAdapter wrappedDataAdapter) {
        Preferences node = GeneralOptionsPanel.getPreferencesNode();
        // When the preference has never been set, it counts as true.
        boolean refreshPlots = node.getBoolean("UpdatePlotsAfterCompute", true);
        if (refreshPlots) {
            // Restoring the base title clears a not-current mark left by an earlier refresh.
            setTitle(_basePlotTitle);
            addPlotPanel(correlationMatrixModel, wrappedDataAdapter);
            // Revalidating lays out the plot panel that was just swapped in.
            revalidate();
        } else {
            // _basePlotTitle is left unchanged, so a later refresh can restore the plain title.
            String newTitle = SSPPlotWindow.notCurrentTitleFormat(_basePlotTitle);
            setTitle(newTitle);
        }
    }
}
