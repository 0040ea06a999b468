/*
 * Opens one table or statistics window for each analysis node selected in the SSP frame, covering
 * nine analysis kinds, when the table menu action fires. tabulateAnalysis visits the kinds in a
 * fixed order, Bulletin 17B first and record extension last, and passes one Point through every
 * helper. Each helper asks the frame for its selected nodes, builds the matching window and hands
 * it to SSPFrame.setWindowLocation along with the previous location. It gets back the location
 * that the next window starts from, whatever its kind. Reordering the calls therefore changes
 * where each group of windows lands on screen.
 */
package hec2.ssp.action;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;
import com.rma.io.DssFileManagerImpl;

import hec.dataTable.HecDataTableFrame;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.DataSet;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.ssp.client.SSP;
import hec2.ssp.client.SSPFrame;
import hec2.ssp.editors.Bulletin17BTable;
import hec2.ssp.editors.CoincidentAnalysisTable;
import hec2.ssp.editors.CurveCombinationTable;
import hec2.ssp.editors.DataSummaryStatsDialog;
import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.editors.DurationAnalysisTable;
import hec2.ssp.editors.GeneralFrequencyAnalyticalTable;
import hec2.ssp.editors.MixedPopulationTable;
import hec2.ssp.editors.VolumeFrequencyTable;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.ui.Bullentin17BNode;
import hec2.ssp.ui.CoincidentFrequencyAnalysisNode;
import hec2.ssp.ui.CurveCombinationAnalysisNode;
import hec2.ssp.ui.DistributionFittingNode;
import hec2.ssp.ui.DurationAnalysisNode;
import hec2.ssp.ui.GeneralFrequencyNode;
import hec2.ssp.ui.MixedPopulationNode;
import hec2.ssp.ui.VolumeFrequencyNode;
import hec2.ssp.ui.recordExt.RecordExtensionNode;
import hec2.ssp.ui.recordExt.RecordExtensionTable;
import hec2.ssp.util.SSPI18n;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

public class AnalysisTableAction extends BrowserAction
{
    public AnalysisTableAction()
    {
        super(SSPI18n.getI18n("View.Menu.TableMenu"), null, "tableAction");
        // Like the other project-bound actions here, this one is flagged as needing a project;
        // ImportWizardAction is the only action in this package that does not set the flag.
        setNeedsProject(true);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        tabulateAnalysis();
    }

    public void tabulateAnalysis()
    {
        SSPFrame frame = SSP.getSspFrame();
        // loc starts as null so the first window placed has no previous location to work from;
        // after that, it only ever holds what setWindowLocation returned.
        Point loc = null;
        // Pixel step given to setWindowLocation for spacing successive windows; the same value is
        // used for every kind.
        int offset = 50;
        // Bounds of the screen device the SSP frame is currently on, so the layout is computed
        // against that screen.
        Rectangle screenSize = frame.getGraphicsConfiguration().getBounds();
        // Each call receives the location returned by the one before; a kind with no selected
        // nodes returns loc unchanged, so with only general frequency nodes selected, their first
        // window still receives null.
        loc = tabulateB17Analysis(loc, offset, screenSize);
        loc = tabulateGeneralFreqAnalysis(loc, offset, screenSize);
        loc = tabulateVolumeFreqAnalysis(loc, offset, screenSize);
        loc = tabulateDurationAnalysis(loc, offset, screenSize);
        loc = tabulateCoincidentFreqAnalysis(loc, offset, screenSize);
        loc = tabulateCurveComboAnalysis(loc, offset, screenSize);
        loc = tabulateDistributionFittingAnalysis(loc, offset, screenSize);
        loc = tabulateMixedPopAnalysis(loc, offset, screenSize);
        loc = tabulateRecordExtAnalysis(loc, offset, screenSize);
    }

    /**
     * Builds a MixedPopulationTable for each selected mixed population node and places it in turn.
     */
    private Point tabulateMixedPopAnalysis(Point loc, int offset, Rectangle screenSize)
    {
        SSPFrame frame = SSP.getSspFrame();
        // Uses the frame's generic lookup filtered by node class, unlike most helpers here, which
        // call a kind-specific getter.
        List<MixedPopulationNode> mpNodes = frame.getSelectedAnalysisNodes(MixedPopulationNode.class);
        for (int i = 0; i < mpNodes.size(); i++)
        {
            MixedPopulationNode mpNode = mpNodes.get(i);
            MixedPopulationAnalysis analysis = mpNode.getMixedPopulation();
            MixedPopulationTable table = new MixedPopulationTable(analysis);
            // window centering...
            loc = frame.setWindowLocation(i == 0, table, loc, offset, screenSize);
        }
        return loc;
    }

    /**
     * Shows a data summary statistics dialog rather than a table, pairing the analysis data set's
     * original values with the filtered values held by the node's editor.
     */
    private Point tabulateDistributionFittingAnalysis(Point loc, int offset, Rectangle screenSize)
    {
        SSPFrame frame = SSP.getSspFrame();
        List<DistributionFittingNode> dfnodes = frame.getSelectedDistributionFittingAnalysisNodes();
        for (int i = 0; i < dfnodes.size(); i++)
        {
            DistributionFittingNode dfNode = dfnodes.get(i);
            DistributionFittingAnalysis analysis = dfNode.getDistributionFitting();
            // The node's editor must be a DistributionFittingEditor or this cast throws
            // ClassCastException; that same editor is passed to the dialog and read again below
            // for the filtered data.
            DataSummaryStatsDialog dataStatsDlg = new DataSummaryStatsDialog(Browser.getBrowserFrame(), (DistributionFittingEditor)dfNode.getSSPEditor());
            DataContainer dc = analysis.getDataSet().getDataContainer();
            dataStatsDlg.setOriginalData(dc);
            // The processed data comes from the editor, not the analysis, so it reflects whatever
            // filtering that editor currently holds.
            dataStatsDlg.setProcessedData(((DistributionFittingEditor)dfNode.getSSPEditor()).getFilteredData());
            // window centering...
            loc = frame.setWindowLocation(i == 0, dataStatsDlg, loc, offset, screenSize);
        }
        return loc;
    }

    /**
     * Builds a CurveCombinationTable for each selected curve combination node and places it in
     * turn.
     */
    private Point tabulateCurveComboAnalysis(Point loc, int offset, Rectangle screenSize)
    {
        SSPFrame frame = SSP.getSspFrame();
        List<CurveCombinationAnalysisNode> ccnodes = frame.getSelectedAnalysisNodes(CurveCombinationAnalysisNode.class);
        for (int i = 0; i < ccnodes.size(); i++)
        {
            CurveCombinationAnalysisNode ccNode = ccnodes.get(i);
            CurveCombinationAnalysis analysis = ccNode.getCurveCombinationAnalysis();
            CurveCombinationTable table = new CurveCombinationTable(analysis);
            // window centering...
            loc = frame.setWindowLocation(i == 0, table, loc, offset, screenSize);
        }
        return loc;
    }

     /**
     * Tabulate the Coincident Frequency Analysis results for the selected nodes.
     *
     * @param loc       window location for last tabulated result
     * @param offset    pixels offset for tabulate windows
     * @param screenSize the width and height of the screen
     * @return the Point for the next window to display
     */
    private Point tabulateCoincidentFreqAnalysis(Point loc, int offset, Rectangle screenSize)
    {
        SSPFrame frame = SSP.getSspFrame();
        // Coincident nodes come from a kind-specific getter on the frame rather than the generic
        // class-filtered lookup.
        List<CoincidentFrequencyAnalysisNode> canodes = frame.getSelectedCoincidentAnalysisNodes();

        for (int i = 0; i < canodes.size(); i++)
        {
            CoincidentFrequencyAnalysisNode caNode = canodes.get(i);
            CoincidentFrequencyAnalysis analysis = caNode.getCoincidentFrequencyAnalysis();
            CoincidentAnalysisTable table = new CoincidentAnalysisTable(analysis);
            // window centering...
            loc = frame.setWindowLocation(i == 0, table, loc, offset, screenSize);
        }
        return loc;
    }

    /**
     * Builds a DurationAnalysisTable for each selected duration analysis node and places it in
     * turn.
     */
    private Point tabulateDurationAnalysis(Point loc, int offset, Rectangle screenSize)
    {
        SSPFrame frame = SSP.getSspFrame();
        List<DurationAnalysisNode> danodes = frame.getSelectedDurationAnalysisNodes();
        for (int i = 0; i < danodes.size(); i++)
        {
            DurationAnalysisNode daNode = danodes.get(i);
            DurationAnalysis analysis = daNode.getDurationAnalysis();
            DurationAnalysisTable table = new DurationAnalysisTable(analysis);
            // window centering...
            loc = frame.setWindowLocation(i == 0, table, loc, offset, screenSize);
        }
        return loc;
    }

    /**
     * Builds a VolumeFrequencyTable for each selected volume frequency node and places it in turn.
     */
    private Point tabulateVolumeFreqAnalysis(Point loc, int offset, Rectangle screenSize)
    {
        SSPFrame frame = SSP.getSspFrame();
        List<VolumeFrequencyNode> vfnodes = frame.getSelectedVolumeFreqNodes();
        for (int i = 0; i < vfnodes.size(); i++)
        {
            VolumeFrequencyNode vfNode = vfnodes.get(i);
            VolumeFrequencyAnalysis analysis = vfNode.getVolumeFrequency();
            VolumeFrequencyTable table = new VolumeFrequencyTable(analysis);
            // window centering...
            loc = frame.setWindowLocation(i == 0, table, loc, offset, screenSize);
        }
        return loc;
    }

    /**
     * Tabulate the GeneralFrequency Analysis results for the selected nodes.
     *
     * @param loc        window location for last tabulated result
     * @param offset     pixels offset for tabulate windows
     * @param screenSize the width and height of the screen
     * @return the Point for the next window to display
     */
    private Point tabulateGeneralFreqAnalysis(Point loc, int offset, Rectangle screenSize)
    {
        SSPFrame frame = SSP.getSspFrame();
        List<GeneralFrequencyNode> gfnodes = frame.getSelectedGeneralFreqNodes();

        for (int i = 0; i < gfnodes.size(); i++)
        {
            GeneralFrequencyNode gfNode = gfnodes.get(i);
            GeneralFrequencyAnalysis analysis = gfNode.getGeneralFrequency();

            Window o;
            // Non-analytical analyses are shown as a generic data table of a curve read back from
            // the DSS file; analytical ones get their own GeneralFrequencyAnalyticalTable.
            if (!analysis.isAnalytical())
            {
                o = new HecDataTableFrame(Browser.getBrowserFrame());
                FrequencyCurveAnalysisResult results = analysis.getResults();
                // The graphical axis type decides which user-specified curve is tabulated:
                // LOG_PROBABILITY picks the log-scale curve, any other type the plain one.
                boolean isLog = (analysis.getGraphicalProbabilityAxisType() == AxisScaleType.LOG_PROBABILITY);

                // get paired data container
                DataSet dataSet = results.getDataSet();
                FrequencyCurve graphicalCurve;
                if (isLog)
                    graphicalCurve = results.getUserSpecifiedLogScaleFrequencyCurve();
                else
                    graphicalCurve = results.getUserSpecifiedFrequencyCurve();
                // Falls back to the interpolated curve when no user-specified curve exists for the
                // chosen scale.
                if (graphicalCurve == null)
                    graphicalCurve = results.getInterpolatedFrequencyCurve();
                // With no curve at all the node is skipped: no window is placed and loc is not
                // advanced.
                if (graphicalCurve == null)
                    continue;
                String pathname = graphicalCurve.getPathname();
                String fileName = dataSet.getDssFileName();
                // The curve's pathname plus the data set's DSS file name identify the paired data
                // record to read.
                DSSIdentifier dssId = new DSSIdentifier(fileName, pathname);
                // The paired data is read from the DSS file at this point, so the table shows what
                // is stored on disk for that pathname.
                PairedDataContainer graphicalPdc =
                        DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
                ((HecDataTableFrame) o).setData(graphicalPdc);
            }
            else
                o = new GeneralFrequencyAnalyticalTable(analysis);
            // window centering...
            loc = frame.setWindowLocation(i == 0, o, loc, offset, screenSize);
        }
        return loc;
    }

    /**
     * Tabulate the Bulletin17B results for the selected nodes.
     *
     * @param loc    window location for last tabulated result
     * @param offset pixels offset for tabulate windows
     * @param screenSize the width and height of the screen
     * @return the Point for the next window to display
     */
    private Point tabulateB17Analysis(Point loc, int offset, Rectangle screenSize)
    {
        SSPFrame frame = SSP.getSspFrame();
        List<Bullentin17BNode> nodes = frame.getSelectedBullentin17BNodes();

        // Builds a Bulletin17BTable for each selected node; this kind runs first, so its first
        // window receives the initial null location.
        for (int i = 0; i < nodes.size(); i++)
        {
            Bullentin17BNode b17node = nodes.get(i);
            Bulletin17BAnalysis analysis = b17node.getBulletin17B();
            Bulletin17BTable table = new Bulletin17BTable(analysis);
            // window centering...
            loc = frame.setWindowLocation(i == 0, table, loc, offset, screenSize);
        }
        return loc;
    }

    /**
     * Tabulate the Record Extension Analysis results for the selected nodes.
     *
     * @param loc    window location for last tabulated result
     * @param offset pixels offset for tabulate windows
     * @param screenSize the width and height of the screen
     * @return the Point for the next window to display
     */
    private Point tabulateRecordExtAnalysis(Point loc, int offset, Rectangle screenSize)
    {
        SSPFrame frame = SSP.getSspFrame();
        // The wait cursor stays on the browser frame while every table is built and is reset to
        // the default only after the loop finishes.
        Browser.getBrowserFrame().setWaitCursor();
        List<RecordExtensionNode> nodes = frame.getSelectedRecordExtensionNodes();
        for (int i = 0; i < nodes.size(); i++)
        {
            RecordExtensionNode renode = nodes.get(i);
            RecordExtensionAnalysis analysis = renode.getRecordExtAnalysis();
            RecordExtensionTable table = new RecordExtensionTable(analysis);
            // window centering...
            loc = frame.setWindowLocation(i == 0, table, loc, offset, screenSize);
            // A table that reports failure is still positioned first, and the error dialog is then
            // shown over it, with the analysis name filled into the localized message.
            if (!table.wasSuccessful())
            {
                String msg = SSPI18n.getI18n("RecordExt.Msg.Table.Error").format(analysis.getName());
                String errorTitle = SSPI18n.getI18n("RecordExt.Title.Table.Error").getText();
                // showMessageDialog is modal, so the loop waits here until the user dismisses the
                // error before building the next table.
                JOptionPane.showMessageDialog(table, msg, errorTitle, JOptionPane.ERROR_MESSAGE);
            }
        }
        Browser.getBrowserFrame().setDefaultCursor();
        return loc;
    }
}
