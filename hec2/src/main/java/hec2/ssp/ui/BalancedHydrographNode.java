/*
 * Acts as the project-tree node for one balanced-hydrograph analysis. The node's editor is built
 * lazily, kept for reuse, and loaded with the node's analysis whenever it is not showing.
 * getSSPEditor is the shared way to reach that editor, and computeManager goes through it, so
 * running a compute may create the editor. getContentNodes builds read-only summary entries from
 * the analysis for display beside the node. getEditor returns null while hasEditor returns true,
 * so callers must use getSSPEditor.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.DataEditor;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec2.ssp.editors.BalancedHydrographEditor;
import hec2.ssp.editors.SSPDataEditor;
import hec2.ssp.model.BalancedHydrographAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.util.SSPI18n;

import java.awt.Cursor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import rma.swing.RmaImage;
import rma.util.RMAConst;

/**
 * Balanced Hydrograph Node.
 */
public class BalancedHydrographNode extends SSPEditorManagerNode {

    /**
     * Static, so the image is loaded once and shared by every instance; getIcon returns it.
     */
    private static Icon _icon = RmaImage.getImageIcon("hec2/ssp/client/images/bh.gif");
    /**
     * Built on the first getSSPEditor call, or supplied through setEditor, and reused after that;
     * closeEditor only hides it and never discards it.
     */
    private BalancedHydrographEditor _editor;

    /**
     * A new instance of BalancedHydrographNode
     */
    public BalancedHydrographNode() {
        super("");
    }

    /**
     * A new instance of BalancedHydrographNode
     * @param userObject any object. Uses toString method to determine text to display.
     */
    public BalancedHydrographNode(Object userObject) {
        super(userObject);
    }

    @Override
    public DataEditor getEditor() {
        // Always null; this node's editor is reached through getSSPEditor instead.
        return null;
    }

    @Override
    public void computeManager() {
        // The superclass compute runs first. The instanceof check always passes, because
        // getSSPEditor returns the non-null BalancedHydrographEditor held in _editor.
        super.computeManager();
        SSPDataEditor editor = getSSPEditor();
        if (editor instanceof BalancedHydrographEditor) {
            BalancedHydrographEditor bEditor = (BalancedHydrographEditor) editor;
            bEditor.computeAction(false);
        }
    }

    /**
     * Returns the ManagerEditor associated with this Node.
     *
     * @return ManagerEditor
     */
    @Override
    public SSPDataEditor getSSPEditor() {
        // The wait cursor covers editor construction, and the finally block restores the default
        // cursor even if construction throws.
        Browser.getBrowserFrame().getProjectTree().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            if (_editor == null) {
                _editor = new BalancedHydrographEditor(Browser.getBrowserFrame());
            } else if (_editor.isVisible()) {
                _editor.activate();
            }
            // Reloads a new editor and also a hidden one that was closed earlier, so a reopened
            // editor shows the manager's current analysis.
            if (!_editor.isVisible()) {
                _editor.setBalancedHydrograph(getBalancedHydrograph());
            }
            return _editor;
        } finally {
            Browser.getBrowserFrame().getProjectTree().setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void closeEditor() {
        if (_editor != null) {
            _editor.setVisible(false);
        }
    }

    @Override
    public boolean hasEditor() {
        return true;
    }

    /**
     * Returns the BalancedHydrographAnalysis associated with this Node.
     *
     * @return BalancedHydrographAnalysis
     */
    private BalancedHydrographAnalysis getBalancedHydrograph() {
        // Returns null when getManager does; a manager of any other type makes the cast throw
        // ClassCastException.
        return (BalancedHydrographAnalysis) getManager();
    }

    /**
     * Produces the data-set node, then durations, probabilities, a last-computed or not-computed
     * entry, and last-modified, in that order; a null analysis gives an empty list.
     */
    public List getContentNodes() {
        // Asking for content also brings a visible editor to the front.
        if (_editor != null && _editor.isVisible()) {
            _editor.toFront();
            _editor.activate();
        }
        ImageIcon clockIcon = RmaImage.getImageIcon("Images/clock.gif");
        ImageIcon settingsIcon = RmaImage.getImageIcon("Images/settings.gif");
        List contentNodes = new ArrayList();
        BalancedHydrographAnalysis analysis = getBalancedHydrograph();
        if (analysis == null) {
            return contentNodes;
        }
        // Data set
        Data data = analysis.getDataSet();
        // The data set is wrapped in the current project's manager proxy so the DataNode refers to
        // it through the project.
        ManagerProxy proxy = Project.getCurrentProject().getManagerProxy(data);
        DataNode dNode = new DataNode();
        dNode.setManagerProxy(proxy);
        contentNodes.add(dNode);

        // Durations
        String durs = "";
        List<Double> durationDays = analysis.getDurationDays();
        boolean atLeastOneDuration = false;
        // Values that RMAConst rejects are skipped, so durations of 1.0, an invalid value and 3.0
        // build "1.0, 3.0, " before trimming.
        for (int r = 0; r < durationDays.size(); r++) {
            if (RMAConst.isValidValue(durationDays.get(r))) {
                durs += (durationDays.get(r)).toString() + ", ";
                atLeastOneDuration = true;
            }
        }
        if (atLeastOneDuration) {
            // Cuts the trailing ", ". The guard matters: on an empty string, length - 2 is -2 and
            // substring would throw.
            durs = durs.substring(0, durs.length() - 2);
        }
        DefaultContentNode node = new DefaultContentNode(SSPI18n.getI18n("BalancedHydrograph.ContentPanel.DurationsInDays").getText() + durs);
        node.setIcon(settingsIcon);
        contentNodes.add(node);

        // Probabilities
        List<Double> probs = analysis.getUserSpecFreqInPercent();
        String probsString = "";
        boolean atLeastOneProbability = false;
        for (int i = 0; i < probs.size(); i++) {
            // Uses the same filtering and trimming as the durations above, so invalid
            // probabilities are left out.
            if (RMAConst.isValidValue(probs.get(i))) {
                probsString += probs.get(i) + ", ";
                atLeastOneProbability = true;
            }
        }
        if (atLeastOneProbability) {
            probsString = probsString.substring(0, probsString.length() - 2);
        }
        node = new DefaultContentNode(SSPI18n.getI18n("BalancedHydrograph.ContentPanel.Probabilities").getText() + probsString);
        node.setIcon(settingsIcon);
        contentNodes.add(node);

        // Last Computed
        Date lastComputeDate;
        SimpleDateFormat dateFormat;
        String computeDate;
        DefaultContentNode computeNode;
        DefaultContentNode compTimeNode;
        // Month-day-two-digit-year with a 12-hour clock and AM/PM marker; it is used for the
        // last-modified entry below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
        // Both checks are needed because the compute time is read through getResult().
        if (analysis.hasResults() && (analysis.getResult() != null)) {
            lastComputeDate = new Date(analysis.getResult().getAnalysisTime());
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
        Date modifiedDate = new Date(analysis.getLastModifiedTime());
        String formatedDate = simpleDateFormat.format(modifiedDate);
        DefaultContentNode dcn = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.LastModified").getText() + formatedDate);
        dcn.setIcon(clockIcon);
        contentNodes.add(dcn);

        return contentNodes;
    }

    @Override
    public Icon getIcon() {
        return _icon;
    }

    /**
     * Sets the editor instance.
     *
     * @param editor
     */
    public void setEditor(BalancedHydrographEditor editor) {
        _editor = editor;
    }

    /**
     * Returns the BalancedHydrographAnalysis associated with this Node.
     * @return BalancedHydrographAnalysis
     */
    public BalancedHydrographAnalysis getBalancedHydrographAnalysis() {
        return (BalancedHydrographAnalysis) getManager();
    }
}
