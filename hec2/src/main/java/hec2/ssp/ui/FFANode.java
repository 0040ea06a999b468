/*
 * Tree node for a frequency analysis manager. It creates one FFAEditor on first request and reuses
 * it. Before each return it reloads the editor's selection list from the current project's
 * FFAAnalysis managers and points it at this node's analysis.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.DataEditor;
import com.rma.model.Project;
import com.rma.ui.ManagerNode;

import hec2.ssp.editors.FFAEditor;
import hec2.ssp.model.FFAAnalysis;

import java.util.List;

import javax.swing.Icon;

public class FFANode extends ManagerNode
{
    private FFAEditor _editor;
    
    public FFANode()
    {
        super("");
    }
    
    public FFANode(Object obj)
    {
        super(obj);
    }
    
    @Override
    public DataEditor getEditor()
    {
        
        // The editor is created once per node and then reused.
        if(_editor == null)
            _editor = new FFAEditor();

        Project proj = Browser.getBrowserFrame().getCurrentProject();
        List list = proj.getManagerListForType(FFAAnalysis.class);
        _editor.setSelectionList(list);
        _editor.setFFAAnalysis(getFFAAnalysis());
        return _editor;
    }
    
    public FFAAnalysis getFFAAnalysis()
    {
        return (FFAAnalysis) getManager();
    }
    
    public List getContentNodes()
    {
    	// Returns null, so the node supplies no child content nodes.
    	return null;
    }

    @Override
    public Icon getIcon()
    {
        return null;
    }
}
