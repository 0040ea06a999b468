/*
 * Shows a duration analysis as a project-tree node. It creates a single DurationAnalysisEditor on
 * first request, reuses it afterwards, and fills it with the node's manager cast to
 * DurationAnalysis. The cached _editor is shared by getSSPEditor, computeManager, closeEditor,
 * getContentNodes and setEditor, so an editor injected by setEditor or hidden by closeEditor is
 * the one later calls act on. getContentNodes turns the analysis input, bin type and timestamps
 * into labeled child nodes, and computeManager runs the editor's compute after the base step.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.DataEditor;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.DurationAnalysisInput;
import hec2.gfa.model.DurationAnalysisMethod;
import hec2.gfa.model.DurationPeriod;
import hec2.ssp.editors.DurationAnalysisEditor;
import hec2.ssp.editors.SSPDataEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Cursor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import rma.swing.RmaImage;

public class DurationAnalysisNode extends SSPEditorManagerNode  {
	
    /**
     * Static, so one icon is loaded when the class initializes and every node returns that same
     * instance.
     */
    static private Icon _icon =  RmaImage.getImageIcon("hec2/ssp/client/images/da.gif");
    /**
     * Stays null until the first getSSPEditor call or a setEditor call.
     */
    private DurationAnalysisEditor _editor;
    
    public DurationAnalysisNode() {
        super("");
    }
    
    public DurationAnalysisNode(Object d) {
        super(d);
    }

    /**
     * The generic DataEditor accessor returns null here; the typed editor comes from getSSPEditor.
     */
    public DataEditor getEditor() {
    	return null;
    }
    
    /* (non-Javadoc)
	 * @see hec2.ssp.ui.SSPEditorManagerNode#getSSPEditor()
	 */
	public DurationAnalysisEditor getSSPEditor() {
        // A wait cursor covers editor creation and loading, and the finally block restores the
        // default cursor even if either step throws.
        Browser.getBrowserFrame().getProjectTree().setCursor(
            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            if (_editor == null) {
                _editor = new DurationAnalysisEditor(Browser.getBrowserFrame());
            }
            else if (_editor.isVisible()) {
                _editor.activate();
            }
            // Only a hidden editor, whether new or closed earlier, gets the analysis loaded, so an
            // editor already on screen keeps its current contents.
            if (!_editor.isVisible()) {
                _editor.setDurationAnalysis(this.getDurationAnalysis());
            }
            return _editor;
        }
        finally {
            Browser.getBrowserFrame().getProjectTree().setCursor(
                Cursor.getDefaultCursor());
        }
    }

	/* (non-Javadoc)
	 * @see hec2.ssp.ui.SSPEditorManagerNode#computeManager()
	 */
	public void computeManager() {
		super.computeManager();
		// This may create the editor and load the analysis into it before the compute runs.
		SSPDataEditor editor = getSSPEditor();
		if(editor instanceof DurationAnalysisEditor) {
			DurationAnalysisEditor bEditor = (DurationAnalysisEditor)editor;
			bEditor.computeAction(false, false);
		}
	}

	public void closeEditor() {
        if (_editor != null) {
            // The editor is hidden but kept, so the next getSSPEditor reuses it and, because it is
            // not visible, reloads the analysis into it.
            _editor.setVisible(false);
        }
    }

	/* (non-Javadoc)
	 * @see hec2.ssp.ui.SSPEditorManagerNode#hasEditor()
	 */
	public boolean hasEditor() {
        return true;
    }

    public DurationAnalysis getDurationAnalysis() {
        // A manager of another type makes this cast throw ClassCastException, while a null manager
        // comes back as null.
        return (DurationAnalysis) getManager();
    }
    
	public List getContentNodes() {
		// Listing content also brings an open editor to the front.
		if (_editor != null && _editor.isVisible()) {
			_editor.toFront();
			_editor.activate();
        }
        ImageIcon clockIcon = RmaImage.getImageIcon("Images/clock.gif");
        ImageIcon settingsIcon = RmaImage.getImageIcon("Images/settings.gif");
        List<ContentTreeNode> contentNodes = new ArrayList<ContentTreeNode>();
        DurationAnalysis da  = getDurationAnalysis();
        // A missing analysis gives null, while a missing input gives an empty list, so callers
        // must handle both results.
        if(da == null)
        	return null;
        DurationAnalysisInput input = da.getDurationAnalysisInput();
        if(input == null)
        	return contentNodes;

        Data data = da.getDataSet();
        if (data != null) {
            // The data node is bound to the project's manager proxy for the analysis data set.
            ManagerProxy proxy = Project.getCurrentProject().getManagerProxy(data);
            DataNode dNode = new DataNode();
            dNode.setManagerProxy(proxy);
            contentNodes.add(dNode);
        }
        
        //method
		DurationAnalysisMethod dam = input.getDurationAnalysisMethod();
		String title = SSPI18n.getI18n("DurationAnalysisEditor.Method.Panel.Tiltle").getText();
        // The method and scale nodes are added only when those values are set; otherwise the
        // fetched title goes unused.
        if(dam!=null){
            title = title.concat(": ").concat(dam.displayString());
            DefaultContentNode node = new DefaultContentNode(title);
            node.setIcon(settingsIcon);
            contentNodes.add(node);
        }
        
        AxisScaleType ast = input.getXAxisScale();
		title = SSPI18n.getI18n("DurationAnalysisEditor.Scale.Panel.Title").getText();
        if(ast!=null){
            title = title.concat(": ").concat(ast.displayString());
            DefaultContentNode node = new DefaultContentNode(title);
            node.setIcon(settingsIcon);
            contentNodes.add(node);
        }
        
		DurationPeriod dp = input.getDurationPeriod();
		if(dp !=null){
			// Each label is built as the panel title, then ": ", then the value's displayString.
			title = SSPI18n.getI18n("Duration.Period.Panel.Tilte").getText();
			title += ": ".concat(dp.displayString());
			DefaultContentNode node = new DefaultContentNode(title);
			node.setIcon(settingsIcon);
			contentNodes.add(node);
		}
		
        // bin limits: 0 = evenly spaced, 1 = user defined
        int type = da.getBinType();
		// The bin-limits node is always added; for any type other than 0 or 1, its title has no
		// suffix.
		title = SSPI18n.getI18n("DA.Bin.Limits.Panel.Title").getText();
        switch(type){
        	case 0:
        		title +=": ".concat(SSPI18n.getI18n("DA.Bin.Limits.Evenly.Spaced").getText());
        		break;
        	case 1:
        		title +=": ".concat(SSPI18n.getI18n("DA.Bin.Limits.User.Defined").getText());
        		break;
    		default:
    			break;
        }
        
        DefaultContentNode node = new DefaultContentNode(title);
        node.setIcon(settingsIcon);
        contentNodes.add(node);
        

        // The pattern gives month-day-two-digit-year followed by 12-hour time with an AM/PM
        // marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
        // A last-compute time is shown only when hasResults is true and results are non-null;
        // otherwise a not-computed node takes its place.
        if (da.hasResults() && (da.getResults() != null)) {
            // The analysis time is a long in milliseconds since the epoch, which the Date
            // constructor takes.
            Date lastComputeDate = new Date(da.getResults().getAnalysisTime());
            dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
            String computeDate = dateFormat.format(lastComputeDate);
            DefaultContentNode computeNode = new DefaultContentNode(SSPI18n.getI18n("MixedPopulation.ContentPanel.LastCompute").getText() + computeDate);
            computeNode.setIcon(clockIcon);
            contentNodes.add(computeNode);
        }
        else {
            DefaultContentNode compTimeNode = new DefaultContentNode(SSPI18n.getI18n("MixedPopulation.ContentPanel.NotComputed").getText());
            compTimeNode.setIcon(clockIcon);
            contentNodes.add(compTimeNode);
        }
        
        // The last-modified node is always appended and uses the same pattern as the compute time.
        java.util.Date modifiedDate = new java.util.Date(da.getLastModifiedTime());
        String formatedDate = dateFormat.format(modifiedDate);
        DefaultContentNode dcn = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.LastModified").getText() + formatedDate);
        dcn.setIcon(clockIcon);
        contentNodes.add(dcn);
        
        return contentNodes;
    }	

    public Icon getIcon() {
        return _icon;
    }

	/**
	 * @param editor the _editor to set
	 */
	public void setEditor(DurationAnalysisEditor editor) {
		// A non-null editor set here is reused by getSSPEditor instead of a new one being created.
		_editor = editor;
	}
}
