/*
 * Project-tree node for one record extension analysis. It lazily creates a single
 * RecordExtensionEditor and reuses it, opening it filled with the managed analysis. It also builds
 * the summary rows shown under the node: the primary and secondary data sets, computation method,
 * data type, computed state and last-modified time. It starts a compute through the browser frame
 * as well. A shared window listener clears the editor reference on close, so the next request
 * creates a new editor. Several methods go through getSSPEditor and may create or refill the
 * editor as a side effect.
 */
package hec2.ssp.ui.recordExt;

import com.rma.client.Browser;
import com.rma.editors.ComputeProgressDialog;
import com.rma.editors.DataEditor;
import com.rma.model.Computable;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec2.gfa.model.recordextension.RecordExtensionAnalysisInput;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisResults;
import hec2.gfa.model.recordextension.RecordExtensionMethod;
import hec2.ssp.editors.SSPDataEditor;
import hec2.ssp.editors.recordExt.RecordExtensionEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.ui.DataNode;
import hec2.ssp.ui.SSPEditorManagerNode;
import hec2.ssp.util.SSPI18n;

import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import rma.swing.RmaImage;

/**
 * This is the node that knows about (1) creating a RecordExtensionEditor, (2)
 * sets content node.
 */
public class RecordExtensionNode extends SSPEditorManagerNode
{
    /**
     * One icon shared by all nodes of this type, also used on the named data rows in
     * addDataToContentNodes.
     */
    private static Icon icon = RmaImage.getImageIcon("hec2/ssp/client/images/re.gif");
    private RecordExtensionEditor _editor;
    /**
     * The editor size is only stored and returned here; nothing in this class applies it.
     */
    private int _editorWidth;
    private int _editorHeight;
    /**
     * Kept as a single instance so that getSSPEditor can remove it and add it again without
     * registering it twice.
     */
    private final WindowAdapter _closeListener = new WindowAdapter()
    {
        @Override
        public void windowClosing(WindowEvent e)
        {
            _editor = null;
        }
    };


    public RecordExtensionNode()
    {
        super("");

    }


    /**
     * ui created node.
     * 
     * @param obj
     */
    public RecordExtensionNode(Object obj)
    {
        super(obj);
    }


    /**
     * This node's editor is obtained through getSSPEditor; always returns null.
     * 
     * @return null
     */
    @Override
    public DataEditor getEditor()
    {
        return null;
    }


    /**
     * get SSP editor
     * 
     * @return
     */
    @Override
    public SSPDataEditor getSSPEditor()
    {
        try
        {
            // Set the cursor to hour glass
            Browser.getBrowserFrame().getProjectTree().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if(_editor == null)
            {
                _editor = new RecordExtensionEditor();
            }
            else
            {
                if(_editor.isVisible())
                {
                    _editor.activate();
                }
            }
            if(!_editor.isVisible())
            {
                _editor.setRecordExtAnalysis(getRecordExtAnalysis());
            }

            // And null out the editor when it is destroyed
            _editor.removeWindowListener(_closeListener);
            _editor.addWindowListener(_closeListener);
            return _editor;
        }
        finally
        {
            // Set the cursor back to the default
            SwingUtilities.invokeLater(() ->
                                               {
                                                   Browser.getBrowserFrame().getProjectTree()
                                                           .setCursor(Cursor.getDefaultCursor());
                                               });
        }

    }


    /**
     * @param editor
     */
    public void setEditor(RecordExtensionEditor editor)
    {
        this._editor = editor;
    }


    @Override
    public void editManager()
    {
        // Stops the base editManager from showing the editor. The form is filled while
        // fillFromNode is true and only then made visible. The ignore flag is cleared at the end.
        super.setIgnoreSetVisibleOnOpen(true);
        _editor = (RecordExtensionEditor) getSSPEditor();

        super.editManager();

        _editor.setFillFromNode(true);
        _editor.fillForm(getRecordExtAnalysis());
        _editor.setFillFromNode(false);
        _editor.setVisible(true);

        super.setIgnoreSetVisibleOnOpen(false);
    }


    /**
     * Can create the editor as a side effect, and brings a visible editor to the front unless a
     * compute is running. It returns an empty list when there is no analysis or the analysis has
     * no input. Otherwise it lists the two data rows first, then the method (only if one is set),
     * data type, computed state and last-modified rows.
     */
    public List getContentNodes()
    {
        List<ContentTreeNode> contentNodes = new ArrayList<ContentTreeNode>();

        ImageIcon clockIcon = RmaImage.getImageIcon("Images/clock.gif");
        ImageIcon settingsIcon = RmaImage.getImageIcon("Images/settings.gif");
        DefaultContentNode dcn = null;

        if(_editor == null)
        {
            _editor = (RecordExtensionEditor) getSSPEditor();
        }

        if(_editor != null)
        {
            if(_editor.isVisible() && !_editor.isBeingComputed())
            {
                _editor.toFront();
                _editor.activate();
            }
        }

        RecordExtensionAnalysis recExtAnalysis = getRecordExtAnalysis();

        if(recExtAnalysis != null)
        {
            RecordExtensionAnalysisInput input = recExtAnalysis.getInput();

            if(input == null)
            {
                return new ArrayList<ContentTreeNode>();
            }

            // A missing location name falls back to the localized Primary or Secondary label, so
            // the data rows always have a label.
            String primaryName = input.getPrimaryName();

            if(primaryName == null)
            {
                primaryName = SSPI18n.getI18n("DataLocationsPanel.Primary").getText();
            }

            String secondaryName = input.getSecondaryName();

            if(secondaryName == null)
            {
                secondaryName = SSPI18n.getI18n("DataLocationsPanel.Secondary").getText();
            }

            // Looks up the stored data set string in the list for the analysis's data type:
            // regular data when it is not annual-event. If there is no match, the result is null
            // and the row shows as not selected.
            Data primary = RecordExtensionAnalysis.getDataByString(RecordExtensionAnalysis.getDataSetsToUse( !input
                                                                                                                    .getRecordExtensionSampleContainer()
                                                                                                                    .isAnnualEvent()),
                                                                   recExtAnalysis.getPrimaryData());
            Data secondary = RecordExtensionAnalysis.getDataByString(RecordExtensionAnalysis.getDataSetsToUse( !input
                                                                                                                      .getRecordExtensionSampleContainer()
                                                                                                                      .isAnnualEvent()),
                                                                     recExtAnalysis.getSecondaryData());

            // Primary and secondary data sets
            addDataToContentNodes(contentNodes, primary, primaryName);
            addDataToContentNodes(contentNodes, secondary, secondaryName);

            // Computation Method
            RecordExtensionMethod rem = input.getRecordExtensionMethod();

            String title = SSPI18n.getI18n("RecordExt.ComputationalMethod.Title").getText();

            if(rem != null)
            {
                title = title.concat(": ").concat(rem.toString());
                dcn = new DefaultContentNode(title);
                dcn.setIcon(settingsIcon);
                ((List) contentNodes).add(dcn);
            }

            // Datatype
            boolean irregular = input.getRecordExtensionSampleContainer().isAnnualEvent();
            // Starts from the irregular label and switches to regular only when the input is not
            // annual-event data.
            String type = SSPI18n.getI18n("RecordExt.DataTypePanel.Irregular").getText();

            if( !irregular)
            {
                type = SSPI18n.getI18n("RecordExt.DataTypePanel.Regular").getText();
            }

            String dataTypeStr = SSPI18n.getI18n("RecordExt.Title.DataType").format(type);
            dcn = new DefaultContentNode(dataTypeStr);
            dcn.setIcon(settingsIcon);
            ((List) contentNodes).add(dcn);

            // Computed
            RecordExtensionAnalysisResults results = recExtAnalysis.getResults();
            // An analysis with no results counts as not computed; otherwise final results must be
            // available.
            boolean computed = false;

            if(results != null)
            {
                computed = results.areFinalResultsAvailable();
            }

            String computedStr = SSPI18n.getI18n("RecordExt.Title.Computed").format(Boolean.valueOf(computed));
            dcn = new DefaultContentNode(computedStr);
            dcn.setIcon(settingsIcon);
            ((List) contentNodes).add(dcn);

            // LastModified
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yy h:mm a");
            Date modifiedDate = new Date(recExtAnalysis.getLastModifiedTime());
            String formatedDate = sdf.format(modifiedDate);

            dcn = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.LastModified").getText()
                    + formatedDate);
            dcn.setIcon(clockIcon);
            ((List) contentNodes).add(dcn);

        }
        return contentNodes;
    }


    /**
     * Add data to the content tree.
     * 
     * @param contentNodes
     * @param dataSet
     * @param dataSetName
     */
    private void addDataToContentNodes(List<ContentTreeNode> contentNodes, Data dataSet, String dataSetName)
    {
        if(dataSet != null)
        {
            ManagerProxy proxy = Project.getCurrentProject().getManagerProxy(dataSet);

            if(proxy != null)
            {
                DataNode dNode = new DataNode();
                dNode.setManagerProxy(proxy);
                contentNodes.add(dNode);
            }
            else if((dataSetName != null) && !dataSetName.trim().isEmpty())
            {
                DefaultContentNode dcn = new DefaultContentNode(dataSetName + " (" + dataSet.toString() + ")");
                dcn.setIcon(icon);
                ((List) contentNodes).add(dcn);
            }
        }
        else
        {
            String notSelected = SSPI18n.getI18n("ComputeMsg.NoDataSet").getText();
            DefaultContentNode dcn = new DefaultContentNode(dataSetName + " <" + notSelected + ">");
            dcn.setIcon(DataNode._dssIcon);
            ((List) contentNodes).add(dcn);
        }
    }


    /**
     * get a simple icon.
     * 
     * @return
     */
    @Override
    public Icon getIcon()
    {
        return icon;
    }


    /**
     * Returns the managed record extension analysis.
     * 
     * @return
     */
    public RecordExtensionAnalysis getRecordExtAnalysis()
    {
        // The node's manager is cast directly, so a node holding any other manager type fails here
        // with ClassCastException.
        return (RecordExtensionAnalysis) getManager();
    }


    @Override
    public void computeManager()
    {
        // Turns off the initial compute flag on the analysis before the compute starts. The
        // progress dialog is kept above other windows.
        getRecordExtAnalysis().setUseInitialCompute(false);
        ComputeProgressDialog dialog = Browser.getBrowserFrame().computeRunAction((Computable) getManager());
        dialog.setLocationRelativeTo(getEditor());
        dialog.setAlwaysOnTop(true);
    }


    public String getName()
    {
        // Goes through getSSPEditor, so asking for the name can create the editor or reload it
        // with the analysis.
        RecordExtensionEditor recExtEdit = (RecordExtensionEditor) getSSPEditor();
        return recExtEdit.getAnalysis().getName();
    }


    public void setEditorWidth(int width)
    {
        _editorWidth = width;
    }


    public void setEditorHeight(int height)
    {
        _editorHeight = height;
    }


    public int getEditorWidth()
    {
        return _editorWidth;
    }


    public int getEditorHeight()
    {
        return _editorHeight;
    }

}
