package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.ComputeProgressDialog;
import com.rma.editors.TextEditorDialog;
import com.rma.factories.DeleteManagerFactory;
import com.rma.factories.RenameManagerFactory;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Computable;
import com.rma.model.ComputeCompleteListener;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.ManagerNode;

import hec.io.Identifier;

import hec2.ssp.model.Data;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Tree node that uses an editor to manage a project element.
 * 
 */

public abstract class SSPEditorManagerNode extends ManagerNode implements SSPEditorNode
{

    /**
     * @param obj manager
     */
    public SSPEditorManagerNode(Object obj)
    {
        super(obj);
    }

    /**
     * Does this node handle an editor
     */
    public boolean hasEditor()
    {
        // Every node of this type has an editor.
        return true;
    }

    /**
     * @return underlying manager
     */
    public Manager getManager()
    {
        Manager mgr = super.getManager();

        if (mgr != null)
        {
            // This runs on every call, including from buildPopupMenu. It maps the manager's class
            // to the delete and rename command class names.
            DeleteManagerFactory.addMapping(mgr.getClass(),
                    "hec2.ssp.commands.DeleteEditorNodeCmd");
            RenameManagerFactory.addMapping(mgr.getClass(), "hec2.ssp.commands.SspRenameEditorNodeCmd");
        }

        return mgr;
    }
    
    public void setIgnoreSetVisibleOnOpen(boolean ignore) {
    	((SSPProjectTree) Browser.getBrowserFrame().getProjectTree()).setIgnoreSetVisibleOnOpen(ignore);
    }

    /**
     * Open the editable specific to this node
     */
    public void editManager()
    {
        ((SSPProjectTree) Browser.getBrowserFrame().getProjectTree())
                .openEditor(this);
    }

    /**
     * Compute the manager
     */
    public void computeManager()
    {
        // Assumes the manager is Computable. Otherwise the cast throws ClassCastException.
        ComputeProgressDialog dialog = Browser.getBrowserFrame().
                computeRunAction((Computable)getManager());
		dialog.setLocationRelativeTo(getEditor());
		dialog.setAlwaysOnTop(true);
		dialog.addComputeCompleteListener(new ComputeCompleteListener()
        {
            public void computeComplete(boolean successful)
            {
                // Runs on success or failure alike. The tree refresh is posted to the event
                // thread.
                EventQueue.invokeLater(() -> Browser.getBrowserFrame().getProjectTree().updateContentTree());
            }
        });
    }

    /**
     * View the compute log file
     */
    public void viewComputeLog()
    {
        Computable compMgr = (Computable)getManager();
        String logFile = getLogFile(compMgr);
        RmaFile file = FileManagerImpl.getFileManager().getFile(logFile);
        // With no log file nothing is shown.
        if (!file.exists()) return;

        Identifier id = new Identifier(logFile);
        id.setFile(file);

        //view log file in a TextEditorDialog
        TextEditorDialog editor = new TextEditorDialog(
                Browser.getBrowserFrame(), false, id, false);
        editor.setSize(700, 600);
        editor.setLocationRelativeTo(editor.getParent());
        editor.setVisible(true);
    }

    /**
     * Add a DataNode for the data to a list of Nodes.
     * @param data data object
     * @param contentNodes list of ContentTreeNodes
     */
    protected void addDataNode(Data data, List<ContentTreeNode> contentNodes)
    {
        // A node is added only when the current project has a proxy for the data.
        ManagerProxy proxy = Project.getCurrentProject().getManagerProxy(data);
        if (proxy != null)
        {
            DataNode dNode = new DataNode();
            dNode.setManagerProxy(proxy);
            contentNodes.add(dNode);
        }
    }

    /**
     * Build the JPopupMenu to be displayed when the user right clicks on a tree
     * node.
     */
    protected JPopupMenu buildPopupMenu()
    {
        JPopupMenu popup = super.buildPopupMenu();

        if (getManager() instanceof Computable)
        {
            JMenu menu = new AnalysisResultsJMenu(hasSummaryReport());
            if (hasComputeLogFile((Computable)getManager()))
            {
                // Relies on index 2 of the base popup being the log item. It is moved into the
                // results submenu, which then takes index 2.
                Component comp = popup.getComponent(2);
                if (comp instanceof JMenuItem)
                {
                    popup.remove(comp);
                    menu.add(comp);
                }
            }

            popup.insert(menu, 2);
        }

        return popup;
    }

    /**
     * @return true if the manager has a summary report
     */
    public boolean hasSummaryReport()
    {
        // Subclasses return true to enable the summary report entry.
        return false;
    }
}
