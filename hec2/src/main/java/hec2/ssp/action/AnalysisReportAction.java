/*
 * Opens the report of every analysis node selected in the project explorer, across eleven kinds of
 * analysis. A menu activation calls displayAnalysisReports, which runs one helper per kind in a
 * fixed order. Each helper asks the SSP frame for the selected nodes of its kind and calls
 * viewReportAction on each node's editor. The helpers return whether they opened at least one
 * report, and the combined result decides whether the user is told that nothing was selected. No
 * fields hold state, so every call reads the current selection from the frame.
 */
package hec2.ssp.action;

import com.rma.client.BrowserAction;

import hec2.ssp.client.SSP;
import hec2.ssp.client.SSPFrame;
import hec2.ssp.model.BalancedHydrographAnalysis;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.ui.BalancedHydrographNode;
import hec2.ssp.ui.Bullentin17BNode;
import hec2.ssp.ui.CoincidentFrequencyAnalysisNode;
import hec2.ssp.ui.CurveCombinationAnalysisNode;
import hec2.ssp.ui.DistributionFittingNode;
import hec2.ssp.ui.DurationAnalysisNode;
import hec2.ssp.ui.GeneralFrequencyNode;
import hec2.ssp.ui.MixedPopulationNode;
import hec2.ssp.ui.VolumeFrequencyNode;
import hec2.ssp.ui.correlation.CorrelationAnalysisNode;
import hec2.ssp.ui.recordExt.RecordExtensionNode;
import hec2.ssp.util.SSPI18n;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Action that displays the reports of the analysis nodes selected in the project explorer.
 */
public class AnalysisReportAction extends BrowserAction {
	/**
	 * Builds the action with its localized menu label and the command name "reportAction", passing
	 * null as the second argument, and marks it through the base-class flag as needing a project.
	 */
	public AnalysisReportAction() {
		super(SSPI18n.getI18n("View.Menu.ReportMenu"), null, "reportAction");
		setNeedsProject(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Menu activation and direct callers of displayAnalysisReports take the same path, so both
		// open the same reports and show the same empty-selection message.
		displayAnalysisReports();
	}

	/**
	 * Opens reports for all selected nodes, one kind after another, and falls back to an
	 * information dialog when no kind had a selected node.
	 */
	public void displayAnalysisReports(){
		boolean displayedReport = false;

		// The non-short-circuit |= evaluates every helper even after one has returned true, so
		// reports of all kinds open; with || the chain would stop after the first kind that had a
		// selection. For example, with only a general frequency node and a correlation node
		// selected, those two helpers each open one report, the other nine return false, and the
		// flag ends true.
		displayedReport |= b17AnalysisReport();
		displayedReport |= generalFreqAnalysisReport();
		displayedReport |= volumeFreqAnalysisReport();
		displayedReport |= durationAnalysisReport();
		displayedReport |= coincidentFreqAnalysisReport();
		displayedReport |= curveCombinationAnalysisReport();
		displayedReport |= balancedHydroAnalysisReport();
		displayedReport |= mixedPopulationAnalysisReport();
		displayedReport |= distributionFittingAnalysisReport();
		displayedReport |= correlationAnalysisReport();
		displayedReport |= recordExtAnalysisReport();

		// Reached only when all eleven helpers returned false, meaning no analysis node of any
		// listed kind was selected; the dialog text comes from the localized Bulletin 17B message
		// key and is parented on the SSP frame.
		if( !displayedReport){
			String msg = SSPI18n.getI18n("Bulletin17B.NoAnalysisSelected").getText();
			JOptionPane.showMessageDialog(SSP.getSspFrame(), msg);
		}

	}

	/**
	 * Opens the report of each selected correlation node and returns true if the selection held at
	 * least one; an empty selection returns false and opens nothing. The remaining helpers follow
	 * the same pattern with their own node and analysis types.
	 */
	private boolean correlationAnalysisReport() {
		SSPFrame frame = SSP.getSspFrame();
		boolean displayedReport = false;

		List<CorrelationAnalysisNode> nodes = frame.getSelectedAnalysisSSPNodes(CorrelationAnalysisNode.class);
		List<CorrelationAnalysis> caList = new ArrayList<CorrelationAnalysis>(nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			CorrelationAnalysisNode caNode = nodes.get(i);
			CorrelationAnalysis analysis = caNode.getCorrelationAnalysis();

			caList.add(analysis);
			// The report is opened by the node's own editor, so one call per node gives one report
			// per selected node, in the order of the selection list.
			caNode.getSSPEditor().viewReportAction();
			displayedReport = true;
		}
		return displayedReport;
	}

	private boolean recordExtAnalysisReport() {
		SSPFrame frame = SSP.getSspFrame();
		boolean displayedReport = false;

		List<RecordExtensionNode> nodes = frame.getSelectedAnalysisSSPNodes(RecordExtensionNode.class);
		List<RecordExtensionAnalysis> reList = new ArrayList<RecordExtensionAnalysis>(nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			RecordExtensionNode reNode = nodes.get(i);
			RecordExtensionAnalysis analysis = reNode.getRecordExtAnalysis();

			reList.add(analysis);
			reNode.getSSPEditor().viewReportAction();
			displayedReport = true;
		}
		return displayedReport;
	}

	private boolean distributionFittingAnalysisReport() {
		SSPFrame frame = SSP.getSspFrame();
		boolean displayedReport = false;

		List<DistributionFittingNode> nodes = frame.getSelectedAnalysisSSPNodes(DistributionFittingNode.class);
		List<DistributionFittingAnalysis> dfList = new ArrayList<DistributionFittingAnalysis>(nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			DistributionFittingNode dfNode = nodes.get(i);
			DistributionFittingAnalysis analysis = dfNode.getDistributionFitting();

			dfList.add(analysis);
			dfNode.getSSPEditor().viewReportAction();
			displayedReport = true;
		}
		return displayedReport;
	}

	private boolean mixedPopulationAnalysisReport() {
		SSPFrame frame = SSP.getSspFrame();
		boolean displayedReport = false;

		List<MixedPopulationNode> nodes = frame.getSelectedAnalysisSSPNodes(MixedPopulationNode.class);
		List<MixedPopulationAnalysis> mpList = new ArrayList<MixedPopulationAnalysis>(nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			MixedPopulationNode mpNode = nodes.get(i);
			MixedPopulationAnalysis analysis = mpNode.getMixedPopulation();

			mpList.add(analysis);
			mpNode.getSSPEditor().viewReportAction();
			displayedReport = true;
		}
		return displayedReport;
	}

	private boolean balancedHydroAnalysisReport() {
		SSPFrame frame = SSP.getSspFrame();
		boolean displayedReport = false;

		List<BalancedHydrographNode> nodes = frame.getSelectedAnalysisSSPNodes(BalancedHydrographNode.class);
		List<BalancedHydrographAnalysis> bhList = new ArrayList<BalancedHydrographAnalysis>(nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			BalancedHydrographNode bhNode = nodes.get(i);
			BalancedHydrographAnalysis analysis = bhNode.getBalancedHydrographAnalysis();

			bhList.add(analysis);
			bhNode.getSSPEditor().viewReportAction();
			displayedReport = true;
		}
		return displayedReport;
	}

	private boolean curveCombinationAnalysisReport() {
		SSPFrame frame = SSP.getSspFrame();
		boolean displayedReport = false;

		List<CurveCombinationAnalysisNode> nodes = frame.getSelectedAnalysisNodes(CurveCombinationAnalysisNode.class);
		List<CurveCombinationAnalysis> ccList = new ArrayList<CurveCombinationAnalysis>(nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			CurveCombinationAnalysisNode ccNode = nodes.get(i);
			CurveCombinationAnalysis analysis = ccNode.getCurveCombinationAnalysis();

			ccList.add(analysis);
			ccNode.getSSPEditor().viewReportAction();
			displayedReport = true;
		}
		return displayedReport;
	}

	private boolean coincidentFreqAnalysisReport() {
		SSPFrame frame = SSP.getSspFrame();
		boolean displayedReport = false;

		List<CoincidentFrequencyAnalysisNode> nodes = frame.getSelectedAnalysisSSPNodes(CoincidentFrequencyAnalysisNode.class);
		List<CoincidentFrequencyAnalysis> cfList = new ArrayList<CoincidentFrequencyAnalysis>(nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			CoincidentFrequencyAnalysisNode cfNode = nodes.get(i);
			CoincidentFrequencyAnalysis analysis = cfNode.getCoincidentFrequencyAnalysis();

			cfList.add(analysis);
			cfNode.getSSPEditor().viewReportAction();
			displayedReport = true;
		}
		return displayedReport;
	}

	private boolean durationAnalysisReport() {
		SSPFrame frame = SSP.getSspFrame();
		// Duration, volume frequency, general frequency and Bulletin 17B nodes come from dedicated
		// frame getters instead of the class-keyed lookup; the flag starts false, so an empty list
		// returns false.
		List<DurationAnalysisNode> nodes = frame.getSelectedDurationAnalysisNodes();
		List<DurationAnalysis> daList = new ArrayList<DurationAnalysis>(nodes.size());
		boolean displayedReport = false;
		for (int i = 0; i < nodes.size(); i++) {
			DurationAnalysisNode daNode = nodes.get(i);
			DurationAnalysis analysis = daNode.getDurationAnalysis();

			daList.add(analysis);
			daNode.getSSPEditor().viewReportAction();
			displayedReport = true;
		}

		return displayedReport;
	}

	private boolean volumeFreqAnalysisReport(){
		SSPFrame frame = SSP.getSspFrame();
		List<VolumeFrequencyNode> nodes = frame.getSelectedVolumeFreqNodes();
		List<VolumeFrequencyAnalysis> vfaList = new ArrayList<VolumeFrequencyAnalysis>(nodes.size());
		boolean displayedReport = false;
		for( int i = 0; i < nodes.size(); i++) {
			VolumeFrequencyNode vfanode = nodes.get(i);
			VolumeFrequencyAnalysis analysis = vfanode.getVolumeFrequency();

			vfaList.add(analysis);
			vfanode.getSSPEditor().viewReportAction();
			displayedReport = true;
		}

		return displayedReport;
	}

	private boolean generalFreqAnalysisReport(){
		SSPFrame frame = SSP.getSspFrame();
		List<GeneralFrequencyNode> nodes = frame.getSelectedGeneralFreqNodes();
		List<GeneralFrequencyAnalysis> gfaList = new ArrayList<GeneralFrequencyAnalysis>(nodes.size());
		boolean displayedReport = false;
		for( int i = 0; i < nodes.size(); i++) {
			GeneralFrequencyNode gfanode = nodes.get(i);
			GeneralFrequencyAnalysis analysis = gfanode.getGeneralFrequency();

			gfaList.add(analysis);
			gfanode.getSSPEditor().viewReportAction();
			displayedReport = true;
		}

		return displayedReport;
	}

	private boolean b17AnalysisReport(){
		SSPFrame frame = SSP.getSspFrame();
		// This getter's list has a wildcard element type, so each element is cast below; an
		// element that is not a Bullentin17BNode would throw a ClassCastException.
		List<?> nodes = frame.getSelectedBullentin17BNodes();
		List<Bulletin17BAnalysis> b17List = new ArrayList<Bulletin17BAnalysis>(nodes.size());
		boolean displayedReport = false;
		for( int i = 0; i < nodes.size(); i++ ) {
			Bullentin17BNode b17node = (Bullentin17BNode) nodes.get(i);
			Bulletin17BAnalysis analysis = b17node.getBulletin17B();

			b17List.add(analysis);
			// The flag is set inside the loop, so true is returned only when at least one node was
			// processed.
			b17node.getSSPEditor().viewReportAction();
			displayedReport = true;
		}

		return displayedReport;
	}

}
