package hec2.ssp.ui;

import com.rma.event.ProjectAdapter;
import com.rma.event.ProjectEvent;
import com.rma.model.Manager;
import com.rma.model.Project;
import com.rma.ui.ClickableNode;
import com.rma.ui.ContentTree;
import com.rma.ui.DnDManagerDropListener;
import com.rma.ui.EditorNode;
import com.rma.ui.HasContentNode;
import com.rma.ui.ManagerNode;
import com.rma.ui.ProjectTree;

import hec2.ssp.editors.SSPDataEditor;

import java.awt.dnd.DropTarget;
import java.util.List;

import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree of project elements.  Project elements are Manager objects. 
 * Nodes in the project tree will implement either 
 * ManagerNode or EditorNode interfaces.
 * 
 * The contentTree is updated when a node is selected in the 
 * projectTree.  This communication is done tying the projectTree
 * to the contentTree and calling updateContentTree when an item in the
 * projectTree is selected.
 */

public class SSPProjectTree extends ProjectTree
{
    /**
     * When true, openEditor gets the editor but does not make it visible.
     */
    private boolean _ignoreSetVisibleOnOpen = false;

    public SSPProjectTree(ContentTree contentTree)
    {
        super(contentTree);
        this.setEditable(true);

        //make the project tree a drop target
        new DropTarget(this, new DnDManagerDropListener(this));

        // listener for project load and save
        Project.addStaticProjectListener(new ProjectAdapter()
        {
            // This listener is static, so each tree constructed adds another one for project load
            // and save.
            public void projectLoaded(ProjectEvent evt)
            {
                loadUserNodes();
            }

            public void projectSaved(ProjectEvent evt)
            {
                saveUserNodes();
            }
        });
    }

    /**
     * Updates the contentTree to display the pertinent properties of
     * the Manager associated with the hcn.  <p>
     *
     * If hcn == null, the content tree is cleared.
     *
     * When a Manager is associated with hcn, a listener is added for 
     * modifications to the manager.
     *
     * @param hcn the hasContentNode representing a Manager node
     */
    protected void updateContentTree(HasContentNode hcn)
    {
        if (hcn == null)
        {
            _contentTree.clear();
            return;
        }

        List content = hcn.getContentNodes();
        _contentTree.setContentNodes(content, hcn.shouldExpandContentTree());
        _contentTree.setTitleText(hcn.toString());

        // Detaches from the previously shown manager so that only the current one notifies this
        // tree. If the new node has no manager, _lastManager keeps the old reference.
        if (_lastManager != null)
            _lastManager.removeModifiableListener(this);

        if (hcn instanceof ManagerNode)
        {
            ManagerNode mnode = (ManagerNode) hcn;
            Manager mgr = mnode.getManager();
            if (mgr != null)
            {
                mgr.addModifiableListener(this);
                _lastManager = mgr;
            }
        }

        // SSPEditorManagerNode is a ManagerNode, so this runs right after the block above for the
        // same manager.
        if (hcn instanceof SSPEditorManagerNode)
        {
            SSPEditorManagerNode mnode = (SSPEditorManagerNode) hcn;
            Manager mgr = mnode.getManager();
            if (mgr != null)
            {
                mgr.addModifiableListener(this);
                _lastManager = mgr;
            }
        }
    }

    /**
     * Action taken if an item in the project tree is double clicked
     *
     * @param path tree path
     */
    protected void doubleClickAction(TreePath path)
    {
        // Order matters. SSPEditorManagerNode is a ManagerNode and so goes to openManager.
        // SSPEditorNode is tested before EditorNode so the SSP overload of openEditor is chosen.
        TreeNode node = (TreeNode) path.getLastPathComponent();

        if (node instanceof ManagerNode)
        {
            //if the node is a ManagerNode then view manager
            ManagerNode mnode = (ManagerNode) node;
            mnode.openManager();
        }
        else if (node instanceof SSPEditorNode)
        {
            // if the node is a SSPEditorNode then open the Editor
            SSPEditorNode senode = (SSPEditorNode) node;
            openEditor(senode);
        }
        else if (node instanceof EditorNode)
        {
            EditorNode enode = (EditorNode) node;
            openEditor(enode);
        }
        else if (node instanceof ClickableNode)
        {
            ClickableNode clickableNode = (ClickableNode) node;
            clickableNode.doubleClicked();
        }
    }

    /**
     * Open the editor associated with the node
     *
     * @param node SSPEditorNode
     */
    public void openEditor(SSPEditorNode node)
    {
    	// The editor is fetched even when it is not shown.
    	SSPDataEditor editor = node.getSSPEditor();
    	if (!_ignoreSetVisibleOnOpen) {
	        editor.setVisible(true);
    	}
    }

    /**
     * Placeholder for saving expanded nodes
     */
    protected void saveUserNodes()
    {
    }

    /**
     * Placeholder for reading user expanded nodes from the
     * project file
     */
    protected void loadUserNodes()
    {
        System.out.println("loadUserNodes TODO implement me");
    }

    /**
     * Indicates if the tree path can be edited
     *
     * @param path tree path
     * @return true if the tree node can be edited
     */
    public boolean isPathEditable(TreePath path)
    {
        if (path == null)
            return false;

        Object obj = path.getLastPathComponent();

        // Only data nodes can be renamed in place.
        return obj instanceof DataNode;
    }

    /**
     * Create a tree cell renderer to get the desired icons
     * @return tree cell renderer
     */
    protected TreeCellRenderer createCellRenderer()
    {
        // Kept in the inherited field as well as returned.
        _cellRenderer = new SSPProjectTreeCellRenderer(this);
        return _cellRenderer;
    }
    
    public void setIgnoreSetVisibleOnOpen(boolean ignore) {
    	_ignoreSetVisibleOnOpen = ignore;
    }
}
