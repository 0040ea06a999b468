/*
 * Provides the project tree node for a CorrelationAnalysis, including its icon, its editor and the
 * summary rows shown beneath it. The node creates its editor lazily and caches it in one field.
 * The cached editor is cleared when the editor is hidden or its window starts closing, so the next
 * request builds a fresh one. getContentNodes turns the analysis into text rows: computation
 * method, number of locations, last compute time and last modified time. computeManager runs the
 * inherited computation and then starts a compute through the editor.
 */
package hec2.ssp.ui.correlation;

import com.rma.client.Browser;
import com.rma.editors.DataEditor;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec2.ssp.editors.CorrelationAnalysisEditor;
import hec2.ssp.editors.SSPDataEditor;
import hec2.ssp.model.CaComputationalMethod;
import hec2.ssp.model.CorrelationAnalysis;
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

import rma.swing.RmaImage;

/**************************************************************************
 * Desc: Represents a CorrelationAnalysis in the tree.
 *
 *****************************************************************************/
public class CorrelationAnalysisNode extends SSPEditorManagerNode
{
  /**
   * Loaded once and shared by every node of this type.
   */
  private static Icon _icon = RmaImage.getImageIcon("hec2/ssp/client/images/ca.gif");
  /**
   * Null whenever no editor is open. The setVisible override and the window-closing listener both
   * reset it to null.
   */
  private CorrelationAnalysisEditor _editor;
  private final WindowAdapter _closeListener = new WindowAdapter() {
    public void windowClosing(WindowEvent e) {
      CorrelationAnalysisNode.this._editor = null;
    }
  };
  
  public CorrelationAnalysisNode()
  {
    super("");
  }

  public CorrelationAnalysisNode(Object userObject)
  {
    super(userObject);
  }

  /**
   * Returns null; this node hands out its editor through getSSPEditor instead.
   */
  public DataEditor getEditor()
  { 
    return null; 
  }

  /**
   * Shows a wait cursor on the project tree, and the finally block restores the default cursor
   * even if creating the editor throws.
   */
  public SSPDataEditor getSSPEditor() {
    Browser.getBrowserFrame().getProjectTree().setCursor(
        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      if (_editor == null) {
        _editor = new CorrelationAnalysisEditor(Browser.getBrowserFrame()) {
          public void setVisible(boolean bState) {
            super.setVisible(bState);
            if (!bState) {
              CorrelationAnalysisNode.this._editor = null;
            }
          }
        };

      } else if (_editor.isVisible()) {
        _editor.activate();
      }
      // A newly created or hidden editor is loaded with this node's analysis before it is
      // returned.
      if (!_editor.isVisible()) {
        _editor.setCorrelationAnalysis(getCorrelationAnalysis());
      }

      // The listener is removed before being added, so repeated calls leave it registered only
      // once.
      _editor.removeWindowListener(_closeListener);
      _editor.addWindowListener(_closeListener);
      return _editor;
    } finally {
      Browser.getBrowserFrame().getProjectTree().setCursor(Cursor.getDefaultCursor());
    }
  }

  public void setEditor(CorrelationAnalysisEditor editor) {
    this._editor = editor;
  }

  /**
   * Brings an open editor to the front as a side effect, then builds summary rows. It returns an
   * empty list when the node has no analysis.
   */
  public List getContentNodes() {

    if (_editor != null && _editor.isVisible()) {
      _editor.toFront();
      _editor.activate();      
    }
    //find the icons
    ImageIcon clockIcon = RmaImage.getImageIcon("Images/clock.gif");
    ImageIcon settingsIcon = RmaImage.getImageIcon("Images/settings.gif");
    
    List<ContentTreeNode> contentNodes = new ArrayList<ContentTreeNode>();
    //get the analysis for this node
    CorrelationAnalysis analysis = getCorrelationAnalysis();
    
    //no analysis, no content
    if(analysis == null) {
      return contentNodes;
    }
    
    /*
     * first get the computation method, then the number of locations,
     * then the last computed time, then the last modified time
     */
    CaComputationalMethod computationMethod = analysis.getComputationMethod();
    // Defaults to the events label, which is kept for any method other than coincident time or
    // paired data, including null.
    String computationMethodString = SSPI18n.getI18n(
        "CompMethodPanel.Radio.TsEvents").getText();
    
    
    if (CaComputationalMethod.TsCoincidentTime.equals(computationMethod)) {
      computationMethodString = SSPI18n.getI18n(
          "CompMethodPanel.Radio.TsTime").getText();    
    } else if (CaComputationalMethod.PairedData.equals(computationMethod)) {
      computationMethodString = SSPI18n.getI18n(
          "CompMethodPanel.Radio.PairedData").getText();    
    }
    
    DefaultContentNode computationMethodNode = new DefaultContentNode(
        SSPI18n.getI18n("CorrAnalysis.ContentPanel.ComputationMethod").getText() + 
        computationMethodString);
    computationMethodNode.setIcon(settingsIcon);
    contentNodes.add(computationMethodNode);
    
    int numLocations = analysis.getNumberOfLocations();
    DefaultContentNode numLocationsNode = new DefaultContentNode(
        SSPI18n.getI18n("CorrAnalysis.ContentPanel.NumCurves").getText() + 
        numLocations);
    numLocationsNode.setIcon(settingsIcon);
    contentNodes.add(numLocationsNode);

    // Formats as two-digit month, day and year followed by 12-hour time with an AM/PM marker. The
    // same formatter is reused for the last-modified row.
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
    // A compute-time row is shown only when the analysis reports results and the results object
    // exists. Otherwise a "not computed" row is shown instead.
    if (analysis.hasResults() && (analysis.getResults() != null)) {
      Date lastComputeDate = new Date(analysis.getResults().getAnalysisTime());
      dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
      String computeDate = dateFormat.format(lastComputeDate);
      DefaultContentNode compTimeNode = new DefaultContentNode(
          SSPI18n.getI18n("CorrAnalysis.ContentPanel.LastCompute").getText() + 
          computeDate);
      compTimeNode.setIcon(clockIcon);
      contentNodes.add(compTimeNode);
      
    } else {
      DefaultContentNode compTimeNode = new DefaultContentNode(
          SSPI18n.getI18n("CorrAnalysis.ContentPanel.NotComputed").getText());
      compTimeNode.setIcon(clockIcon);
      contentNodes.add(compTimeNode);
    }
 
    Date modifiedDate = new Date(analysis.getLastModifiedTime());
    String formattedDate = dateFormat.format(modifiedDate);
    DefaultContentNode modTimeNode = new DefaultContentNode(
        SSPI18n.getI18n("DistFitting.ContentPanel.LastModified").getText() + 
        formattedDate);
    modTimeNode.setIcon(clockIcon);
    contentNodes.add(modTimeNode);
    return contentNodes;
  }

  public Icon getIcon() {
    return _icon;
  }

  public CorrelationAnalysis getCorrelationAnalysis() {
    return (CorrelationAnalysis) getManager(); 
  }

  /**
   * After the inherited compute step, this gets or creates the editor through getSSPEditor and
   * triggers its compute action.
   */
  public void computeManager() {
    super.computeManager();
    SSPDataEditor editor = getSSPEditor();
    if (editor instanceof CorrelationAnalysisEditor) {
      CorrelationAnalysisEditor bEditor = (CorrelationAnalysisEditor) editor;
      bEditor.computeAction(false);
    }
  }
}
