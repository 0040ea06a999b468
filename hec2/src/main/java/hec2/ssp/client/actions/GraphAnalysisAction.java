/*
 * Graphs the analyses selected in the main frame's tree. For each of ten analysis kinds, it asks
 * the frame for the selected nodes of that kind and copies their analyses into a list. It then
 * passes that list, usually with the editor of the last node visited, to the plotting routine for
 * that kind. The kinds are handled one after another in a fixed order and do not depend on each
 * other, so a selection that mixes kinds triggers several separate plot calls. actionPerformed
 * ignores its event and delegates to graphSelectedNodes.
 */
package hec2.ssp.client.actions;

import com.rma.client.BrowserAction;

import hec2.ssp.client.SSP;
import hec2.ssp.client.SSPFrame;
import hec2.ssp.editors.BalancedHydrographEditor;
import hec2.ssp.editors.CoincidentFrequencyAnalysisEditor;
import hec2.ssp.editors.CurveCombinationAnalysisEditor;
import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.editors.DurationAnalysisEditor;
import hec2.ssp.editors.MixedPopulationEditor;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.editors.recordExt.RecordExtensionEditor;
import hec2.ssp.model.BalancedHydrographAnalysis;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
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
import hec2.ssp.ui.recordExt.RecordExtensionNode;
import hec2.ssp.util.SSPI18n;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Bring up a graph with this analysis.
 *
 */
public class GraphAnalysisAction extends BrowserAction {

    /**
     * Labels the action with the localized View.Menu.GraphMenu text and marks it as needing an
     * open project.
     */
    public GraphAnalysisAction() {
        super(SSPI18n.getI18n("View.Menu.GraphMenu"), null, "graphAction");

        setNeedsProject(true);
    }

    /**
     * The event carries nothing that is used; what gets graphed depends only on the frame's
     * current selection.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        graphSelectedNodes();
    }

    /**
     * Each kind follows the same pattern: fetch the selected nodes, fill a list sized to the node
     * count, and keep the last node visited so its editor can plot the whole list. If the last
     * node is still null, no node of that kind was selected and the kind is skipped. For example,
     * with Bulletin 17B nodes A, B and C selected, b17List is [A, B, C] and C's editor receives
     * all three.
     */
    public void graphSelectedNodes() {
        SSPFrame frame = SSP.getSspFrame();
        // Bulletin 17B nodes.
        List<Bullentin17BNode> nodes = frame.getSelectedBullentin17BNodes();
        Bullentin17BNode b17node=null;
        List<Bulletin17BAnalysis> b17List = new ArrayList<>(nodes.size());
        for(int i=0; i < nodes.size(); i++){
            b17node = nodes.get(i);
            Bulletin17BAnalysis analysis = b17node.getBulletin17B();
            b17List.add(analysis);
        }

        if(b17node != null) {
            b17node.getSSPEditor().plotAction(b17List);
        }

        // general frequency nodes.
        List<GeneralFrequencyNode> gfnodes = frame.getSelectedGeneralFreqNodes();
        GeneralFrequencyNode gfNode=null;
        List<GeneralFrequencyAnalysis> gfList = new ArrayList<>(gfnodes.size());
        for(int i=0; i < gfnodes.size(); i++){
            gfNode = gfnodes.get(i);
            gfList.add(gfNode.getGeneralFrequency());
        }

        if(gfNode != null) {
            // The same editor is both the receiver of the call and its second argument.
            gfNode.getSSPEditor().plotCurvesAction(gfList, gfNode.getSSPEditor());
        }

        // volume frequency.
        List<VolumeFrequencyNode> vfnodes = frame.getSelectedVolumeFreqNodes();
        VolumeFrequencyNode vfNode=null;
        List<VolumeFrequencyAnalysis> vfList = new ArrayList<>(vfnodes.size());
        for(int i=0; i < vfnodes.size(); i++){
            vfNode = vfnodes.get(i);
            vfList.add(vfNode.getVolumeFrequency());
        }

        if(vfNode != null) {
            // Volume frequency plotting is static, but it still takes the last node's editor.
            VolumeDurationEditor.plotAnalyticalCurveAction(vfList, vfNode.getSSPEditor());
        }

        List<RecordExtensionNode> renodes = frame.getSelectedRecordExtensionNodes();
        RecordExtensionNode reNode=null;
        List<RecordExtensionAnalysis> reList = new ArrayList<>(renodes.size());
        for(int i=0; i < renodes.size(); i++){
            reNode = renodes.get(i);
            reList.add(reNode.getRecordExtAnalysis());
        }

        if(reNode != null) {
            // Record extension plotting takes only the list and no editor.
            RecordExtensionEditor.plotAnalyticalCurveAction(reList);
        }
        
        //DurationAnalysis
        List<DurationAnalysisNode> danodes = frame.getSelectedDurationAnalysisNodes();
        // Unlike the other kinds, this one has no last-node check, so plotCurveAction is called
        // with an empty list when no duration nodes are selected.
        List<DurationAnalysis> daList = new ArrayList<>(danodes.size());
        for(int i=0; i < danodes.size(); i++){
        	DurationAnalysisNode daNode = danodes.get(i);
        	daList.add(daNode.getDurationAnalysis());
        }
	DurationAnalysisEditor.plotCurveAction(daList);
        
        //Coincident Frequency Analysis
        List<CoincidentFrequencyAnalysisNode> cfnodes = frame.getSelectedAnalysisSSPNodes(CoincidentFrequencyAnalysisNode.class);
        CoincidentFrequencyAnalysisNode cfNode = null;
        List<CoincidentFrequencyAnalysis> cfList = new ArrayList<>(cfnodes.size());
        for(int i=0; i < cfnodes.size(); i++){
            cfNode = cfnodes.get(i);
            cfList.add(cfNode.getCoincidentFrequencyAnalysis());
        }
        if(cfNode != null) {
            // The cast requires the node's editor to be a CoincidentFrequencyAnalysisEditor; any
            // other editor type throws ClassCastException. These nodes come from
            // getSelectedAnalysisSSPNodes, while curve combination nodes below use
            // getSelectedAnalysisNodes.
            CoincidentFrequencyAnalysisEditor.plotAnalyticalCurveAction(cfList, (CoincidentFrequencyAnalysisEditor) cfNode.getSSPEditor());
        }
        
        //CurveCombinationAnalysis
        List<CurveCombinationAnalysisNode> ccnodes = frame.getSelectedAnalysisNodes(CurveCombinationAnalysisNode.class);
        CurveCombinationAnalysisNode ccNode = null;
        List<CurveCombinationAnalysis> ccList = new ArrayList<>(ccnodes.size());
        for(int i=0; i < ccnodes.size(); i++){
            ccNode = ccnodes.get(i);
            ccList.add(ccNode.getCurveCombinationAnalysis());
        }
        if(ccNode != null) {
            CurveCombinationAnalysisEditor.plotCurveAction(ccList);
        }
        
        //BalancedHydrographAnalysis
        List<BalancedHydrographNode> bhnodes = frame.getSelectedAnalysisSSPNodes(BalancedHydrographNode.class);
        BalancedHydrographNode bhNode = null;
        List<BalancedHydrographAnalysis> bhList = new ArrayList<>(bhnodes.size());
        for(int i=0; i < bhnodes.size(); i++){
            bhNode = bhnodes.get(i);
            bhList.add(bhNode.getBalancedHydrographAnalysis());
        }
        if(bhNode != null) {
            // The same cast rule applies: the last node's editor must be a
            // BalancedHydrographEditor.
            BalancedHydrographEditor.plotFlowFreqAction(bhList,(BalancedHydrographEditor)bhNode.getSSPEditor());
        }

      //DistributionFittingAnalysis
       
       List<DistributionFittingNode> dfnodes = frame.getSelectedDistributionFittingAnalysisNodes(); 
        
       DistributionFittingNode dfNode = null;
        List<DistributionFittingAnalysis> dfList = new ArrayList<>(dfnodes.size());
        for(int i=0; i < dfnodes.size(); i++){
            dfNode = dfnodes.get(i);
            dfList.add(dfNode.getDistributionFitting());
        }
        if(dfNode != null && dfList.size()>0) {
            DistributionFittingEditor.plotCurveAction(dfList, (DistributionFittingEditor)dfNode.getSSPEditor());
        }
        

        //MixedPopulation Analysis
        List<MixedPopulationNode> mpnodes = frame.getSelectedAnalysisSSPNodes(MixedPopulationNode.class);
        MixedPopulationNode mpNode = null;
        List<MixedPopulationAnalysis> mpList = new ArrayList<>(mpnodes.size());
        for(MixedPopulationNode mpnode : mpnodes) {
            mpNode = mpnode;
            mpList.add(mpNode.getMixedPopulation());
        }
        
        // The y-axis type is read only from the last selected analysis and is used for the whole
        // mixed population plot.
        if(mpNode != null && !mpList.isEmpty()){
            String axisType = mpNode.getMixedPopulation().getYAxisType();
            MixedPopulationEditor.plotAction(mpList,(MixedPopulationEditor)mpNode.getSSPEditor(),axisType);
        }
    }
}
