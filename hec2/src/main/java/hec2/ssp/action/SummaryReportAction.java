/*
 * Builds and shows summary reports for the analyses selected in the SSP frame, with one combined
 * report per kind: Bulletin 17B, general frequency and volume frequency. For each kind the
 * selected nodes are gathered into a list of analyses, and a kind-specific report object built
 * from that list supplies a report file. That file is wrapped in an Identifier keyed by its
 * absolute path and handed to a new SummaryReport under a fixed name. The three kinds are handled
 * in sequence and independently of each other.
 */
package hec2.ssp.action;

import com.rma.client.BrowserAction;
import com.rma.io.RmaFile;

import hec.io.Identifier;

import hec2.ssp.client.SSP;
import hec2.ssp.client.SSPFrame;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.reports.Bulletin17BSummaryReport;
import hec2.ssp.reports.GeneralFrequencySummaryReport;
import hec2.ssp.reports.SummaryReport;
import hec2.ssp.reports.VolumeFrequencySummaryReport;
import hec2.ssp.ui.Bullentin17BNode;
import hec2.ssp.ui.GeneralFrequencyNode;
import hec2.ssp.ui.VolumeFrequencyNode;
import hec2.ssp.util.SSPI18n;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class SummaryReportAction extends BrowserAction
{
    public SummaryReportAction()
    {
        super(SSPI18n.getI18n("View.Menu.SummaryReportMenu"), null, "summaryReportAction");
        setNeedsProject(true);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        displaySummaryReport();
    }

    public void displaySummaryReport()
    {
        SSPFrame frame = SSP.getSspFrame();
        // do the Bulletin17B Analysis
        List<?> nodes = frame.getSelectedBullentin17BNodes();
        // Each analysis list is sized to the node count, since exactly one analysis is added per
        // node.
        List<Bulletin17BAnalysis> b17List = new ArrayList<Bulletin17BAnalysis>(nodes.size());
        boolean displayedReport = false;
        for (int i = 0; i < nodes.size(); i++)
        {
            Bullentin17BNode b17node = (Bullentin17BNode) nodes.get(i);
            Bulletin17BAnalysis analysis = b17node.getBulletin17B();
            b17List.add(analysis);
            displayedReport = true;
        }
        // A kind with no selected nodes produces no report, so selecting only general frequency
        // nodes yields exactly one report.
        if (b17List.size() > 0)
        {
            Bulletin17BSummaryReport report = new Bulletin17BSummaryReport(b17List);
            RmaFile file = report.getReportFile();
            // The Identifier uses the file's absolute path as its name and carries the file
            // itself.
            Identifier id = new Identifier(file.getAbsolutePath(), file);
            // The SummaryReport is constructed and its reference is not used afterward; the same
            // pattern repeats for the other two kinds.
            SummaryReport rpt = new SummaryReport(id, false, "Bulletin17bSummaryReport");
        }
        // do the GeneralFrequency Analysis
        nodes = frame.getSelectedGeneralFreqNodes();
        List<GeneralFrequencyAnalysis> gfaList = new ArrayList<GeneralFrequencyAnalysis>(nodes.size());
        for (int i = 0; i < nodes.size(); i++)
        {
            GeneralFrequencyNode gfanode = (GeneralFrequencyNode) nodes.get(i);
            GeneralFrequencyAnalysis analysis = gfanode.getGeneralFrequency();
            gfaList.add(analysis);
        }
        if (gfaList.size() > 0)
        {
            GeneralFrequencySummaryReport report = new GeneralFrequencySummaryReport(gfaList);
            RmaFile file = report.getReportFile();
            Identifier id = new Identifier(file.getAbsolutePath(), file);
            SummaryReport grpt = new SummaryReport(id, false, "GeneralFrequencySummaryReport");
        }
        // do the VolumeFrequencyAnalysis
        nodes = frame.getSelectedVolumeFreqNodes();
        List<VolumeFrequencyAnalysis> vfaList = new ArrayList<VolumeFrequencyAnalysis>(nodes.size());
        for (int i = 0; i < nodes.size(); i++)
        {
            VolumeFrequencyNode vfanode = (VolumeFrequencyNode) nodes.get(i);
            VolumeFrequencyAnalysis analysis = vfanode.getVolumeFrequency();
            vfaList.add(analysis);
        }
        if (vfaList.size() > 0)
        {
            VolumeFrequencySummaryReport report = new VolumeFrequencySummaryReport(vfaList);
            RmaFile file = report.getReportFile();
            Identifier id = new Identifier(file.getAbsolutePath(), file);
            SummaryReport vrpt = new SummaryReport(id, false, "VolumeFrequencySummaryReport");
        }
    }
}
