/*
 * Acts as the project-tree node for one Bulletin 17B analysis, with its own reusable editor. When
 * that editor is hidden, getSSPEditor loads it with the node's analysis, and computeManager and
 * viewComputeLog both go through getSSPEditor, so either may create the editor first.
 * getContentNodes lists the analysis settings. Once results exist, it also lists statistics read
 * back from the analysis's results file and the compute time.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.DataEditor;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.ssp.editors.Bullentin17BEditor;
import hec2.ssp.editors.SSPDataEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.util.SSPI18n;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import rma.swing.RmaImage;

/**
 * Bulletin17B node.
 */
public class Bullentin17BNode extends SSPEditorManagerNode {

    /**
     * Public and static, so one image is shared by every instance and is readable from other
     * classes.
     */
    public static final Icon _17Bicon = RmaImage.getImageIcon("hec2/ssp/client/images/17b.gif");
    /**
     * Created on demand by getSSPEditor or supplied by setEditor; closeEditor only hides it.
     */
    private Bullentin17BEditor _editor;

    /**
     * A new instance of Bullentin17BNode
     */
    public Bullentin17BNode() {
        super("");
    }

    /**
     * A new instance of Bullentin17BNode
     * @param userObject any object. Uses toString method to determine text to display.
     */
    public Bullentin17BNode(Object userObject) {
        super(userObject);
    }

    @Override
    public DataEditor getEditor() {
        // Always null; callers reach this node's editor through getSSPEditor.
        return null;
    }

    /**
     * Returns the ManagerEditor associated with this Node.
     *
     * @return ManagerEditor
     */
    @Override
    public Bullentin17BEditor getSSPEditor() {
        // Unlike the balanced-hydrograph node, no wait cursor is shown while the editor is built.
        if (_editor == null) {
            _editor = new Bullentin17BEditor(Browser.getBrowserFrame());
        } else if (_editor.isVisible()) {
            _editor.activate();
        }
        // The analysis is loaded only into a hidden editor, so an open editor keeps what the user
        // has entered.
        if (!_editor.isVisible()) {
            _editor.setBullentin17b(getBulletin17B());
        }
        return _editor;
    }

    @Override
    public void closeEditor() {
        if (_editor != null) {
            _editor.setVisible(false);
        }
    }

    public List getContentNodes() {
        if (_editor != null && _editor.isVisible()) {
            _editor.toFront();
            _editor.activate();
        }
        ImageIcon clockIcon = RmaImage.getImageIcon("Images/clock.gif");
        ImageIcon settingsIcon = RmaImage.getImageIcon("Images/settings.gif");
        List contentNodes = new ArrayList();
        Bulletin17BAnalysis b17b = getBulletin17B();
        if (b17b == null) {
            return contentNodes;
        }
        // Data set
        Data data = b17b.getDataSet();
        // Uses the addDataNode helper, which this class does not declare.
        addDataNode(data, contentNodes);
        
        // Method
        DefaultContentNode methodNode = new DefaultContentNode(SSPI18n.getI18n("Bulletin17B.ContentPanel.Method").getText() + b17b.getStatsAndLimitsMethod().toString());
        methodNode.setIcon(settingsIcon);
        contentNodes.add(methodNode);
        
        // Skew Option
        DefaultContentNode skewNode = new DefaultContentNode(SSPI18n.getI18n("Bulletin17B.ContentPanel.SkewOption").getText() + b17b.getSkewAsString());
        skewNode.setIcon(settingsIcon);
        contentNodes.add(skewNode);
        
        // Low Outlier Test
        DefaultContentNode lowOutlierNode = new DefaultContentNode(SSPI18n.getI18n("Bulletin17B.ContentPanel.LowOutlierTest").getText() + b17b.getLowOutlierTestType().toString());
        lowOutlierNode.setIcon(settingsIcon);
        contentNodes.add(lowOutlierNode);
        
        // Plotting Position
        DefaultContentNode plotPosNode = new DefaultContentNode(SSPI18n.getI18n("Bulletin17B.ContentPanel.PlottingPositionType").getText() + b17b.getPlottingPositionAsString());
        plotPosNode.setIcon(settingsIcon);
        contentNodes.add(plotPosNode);
        
        // Confidence Limits
        int confType = b17b.getConfidenceLimitType();
        String confLimitsString = SSPI18n.getI18n("MixedPopulation.ContentPanel.ConfLimits").getText();
        String confLimitsValuesString = "";
        // Type 0 shows the default-limits label; any other value shows the upper limit followed by
        // the lower limit.
        if(confType == 0){
            confLimitsValuesString = SSPI18n.getI18n("MixedPopulation.ContentPanel.DefaultConfLimits").getText();
        } else {
            // With the "0" pattern and up to 30 fraction digits, 0.95 prints as "0.95" and 5.0 as
            // "5", with no trailing zeros.
            DecimalFormat df = new DecimalFormat("0");
            df.setMaximumFractionDigits(30);
            confLimitsValuesString = df.format(b17b.getConfidenceUpperLimit()) + ", " + df.format(b17b.getConfidenceLowerLimit());
        }
        DefaultContentNode confLimNode = new DefaultContentNode(confLimitsString + confLimitsValuesString);
        confLimNode.setIcon(settingsIcon);
        contentNodes.add(confLimNode);
        
        
        // Results
        // Mean, StDev, Adopted Skew
        if(b17b.hasResults()){
        	// The results are read again from the analysis's XML file each time the content is
        	// built.
        	Bulletin17bResults results = new Bulletin17bResults(b17b.getXMLFilename());
        	// Always three decimals and at least one integer digit; for example, 3.14159 prints as
        	// "3.142" and 0.5 as "0.500".
        	DecimalFormat formatter = new DecimalFormat("#0.000");
        	//Mean
        	String mean;
        	// Each statistic has its own catch, so a failed read leaves only that value blank and
        	// its node is still added.
        	try{
        		mean = formatter.format(results.getStatistics().mean);
        	} catch (Exception exe){
        		mean = "";
        	}
        	
        	DefaultContentNode meanNode = new DefaultContentNode(SSPI18n.getI18n("Bulletin17B.ContentPanel.Mean").getText() + mean);
            meanNode.setIcon(settingsIcon);
        	contentNodes.add(meanNode);

        	// StDev
        	String stDev;
        	try{
        		stDev = formatter.format(results.getStatistics().standardDeviation);
        	} catch (Exception exe){
        		stDev = "";
        	}
        	
        	DefaultContentNode stDevNode = new DefaultContentNode(SSPI18n.getI18n("Bulletin17B.ContentPanel.StDev").getText() + stDev);
            stDevNode.setIcon(settingsIcon);
        	contentNodes.add(stDevNode);

        	// Adopted Skew
        	String adopSkew;
        	try{
        		adopSkew = formatter.format(results.getStatistics().adoptedSkew);
        	} catch (Exception exe){
        		adopSkew = "";
        	}
        	
        	DefaultContentNode adopSkewNode = new DefaultContentNode(SSPI18n.getI18n("Bulletin17B.ContentPanel.AdopSkew").getText() + adopSkew);
            adopSkewNode.setIcon(settingsIcon);
        	contentNodes.add(adopSkewNode);
        }
        
        // Last Computed
        Date lastComputeDate;
        DefaultContentNode computeNode;
        DefaultContentNode compTimeNode;
        String computeDate;
        SimpleDateFormat dateFormat;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
        // Only hasResults is checked here, and the time comes from getLastComputed rather than
        // from a result object.
        if (b17b.hasResults()) {
            lastComputeDate = new Date(b17b.getLastComputed());
            dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
            computeDate = dateFormat.format(lastComputeDate);
            computeNode = new DefaultContentNode(SSPI18n.getI18n("MixedPopulation.ContentPanel.LastCompute").getText() + computeDate);
            computeNode.setIcon(clockIcon);
            contentNodes.add(computeNode);
        } else {
            compTimeNode = new DefaultContentNode(SSPI18n.getI18n("MixedPopulation.ContentPanel.NotComputed").getText());
            compTimeNode.setIcon(clockIcon);
            contentNodes.add(compTimeNode);
        }
        
        // Last modified
        Date modifiedDate = new Date(b17b.getLastModifiedTime());
        String formatedDate = simpleDateFormat.format(modifiedDate);
        DefaultContentNode dcn = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.LastModified").getText() + formatedDate);
        dcn.setIcon(clockIcon);
        contentNodes.add(dcn);
        
        return contentNodes;
    }

    @Override
    public Icon getIcon() {
        return _17Bicon;
    }

    /**
     * Returns the Bulletin17BAnalysis associated with this Node.
     *
     * @return Bulletin17BAnalysis
     */
    public Bulletin17BAnalysis getBulletin17B() {
        return (Bulletin17BAnalysis) getManager();
    }

    @Override
    public boolean hasEditor() {
        return true;
    }

    @Override
    public void computeManager() {
        // Opening the editor first may create it and load the analysis before the compute runs.
        SSPDataEditor editor = getSSPEditor();
        if (editor instanceof Bullentin17BEditor) {
            Bullentin17BEditor bEditor = (Bullentin17BEditor) editor;
            bEditor.computeAction(getBulletin17B(), true);
        }
    }

    @Override
    public void viewComputeLog(){
        // The getSSPEditor argument may create the editor and load it before the static report
        // action runs.
        Bullentin17BEditor.viewReportAction(getBulletin17B(), getSSPEditor());
    }

    /**
     * Sets the editor instance.
     *
     * @param editor
     */
    public void setEditor(Bullentin17BEditor editor) {
        _editor = editor;
    }

    @Override
    public boolean hasSummaryReport(){
        return true;
    }
}
