/*
 * Project-tree node for one curve combination analysis: it keeps one editor per node, reuses it
 * across openings, and builds the summary content nodes shown for the analysis. getSSPEditor,
 * closeEditor, getContentNodes and setEditor all share the _editor field. getEditor returns null
 * while hasEditor returns true, so the editor is reached through getSSPEditor. The summary lists
 * the curve count, whether the Y axis is logarithmic, the confidence limit type and values, and
 * the last compute and last modified times, each with a settings or clock icon.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.DataEditor;
import com.rma.ui.DefaultContentNode;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.CurveCombinationInput;
import hec2.ssp.editors.CurveCombinationAnalysisEditor;
import hec2.ssp.editors.SSPDataEditor;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.model.FreqCurveAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Cursor;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import rma.swing.RmaImage;

public class CurveCombinationAnalysisNode extends SSPEditorManagerNode
{
   /**
    * Static, so every node of this type shares one icon instance.
    */
   private static Icon _icon = RmaImage.getImageIcon("hec2/ssp/client/images/cc.gif");
   /**
    * Created lazily by getSSPEditor and kept for the life of the node; setEditor can replace it.
    */
   private CurveCombinationAnalysisEditor _editor;

   public CurveCombinationAnalysisNode()
   {
      super("");
   }

   public CurveCombinationAnalysisNode(Object obj)
   {
      super(obj);
   }

   public DataEditor getEditor()
   {
      return null;
   }

   public SSPDataEditor getSSPEditor()
   {
      // The wait cursor covers editor construction; the finally block restores the default cursor
      // even if construction or loading throws.
      Browser.getBrowserFrame().getProjectTree().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try
      {
         if(_editor == null)
         {
            _editor = new CurveCombinationAnalysisEditor(Browser.getBrowserFrame());
         }
         else if(_editor.isVisible())
         {
            _editor.activate();
         }
         // Only a newly created or hidden editor is loaded with this node's analysis; an editor
         // already on screen is activated and left as it is.
         if(!_editor.isVisible())
         {
            // set the CC analysis into the panel
            _editor.setCurveCombinationAnalysis(getCurveCombinationAnalysis());
         }
         return _editor;
      }
      finally
      {
         Browser.getBrowserFrame().getProjectTree().setCursor(Cursor.getDefaultCursor());
      }
   }

   public void closeEditor()
   {
      if(_editor != null)
      {
         // Hiding instead of discarding keeps the cached editor; because it is no longer visible,
         // the next getSSPEditor reloads the analysis into it.
         _editor.setVisible(false);
      }
   }

   public boolean hasEditor()
   {
      return true;
   }

   public CurveCombinationAnalysis getCurveCombinationAnalysis()
   {
      return (CurveCombinationAnalysis)getManager();
   }

   public List getContentNodes()
   {
      // Listing the node's contents also brings an open editor to the front.
      if(_editor != null && _editor.isVisible())
      {
         _editor.toFront();
         _editor.activate();
      }
      // For images used in nodes..
      ImageIcon clockIcon = RmaImage.getImageIcon("Images/clock.gif");
      ImageIcon settingsIcon = RmaImage.getImageIcon("Images/settings.gif");
      SimpleDateFormat dateFormat;

      List nodes = new ArrayList();
      CurveCombinationAnalysis analysis = getCurveCombinationAnalysis();
      // A missing analysis or missing input yields an empty list rather than partial summary rows.
      if(analysis == null)
      {
         return nodes;
      }
      CurveCombinationInput input = analysis.getInput();
      if(input == null)
      {
         return nodes;
      }

      //number of curves
      String label = SSPI18n.getI18n("CC.Analysis.Number.Of.Curves").getText();
      // The cast assumes the analysis is a FreqCurveAnalysis, and the count shown is the size of
      // its frequency curve data.
      DefaultContentNode node = new DefaultContentNode(label + ": " + ((FreqCurveAnalysis) analysis).getFreqCurveData().size());
      node.setIcon(settingsIcon);
      nodes.add(node);


      // Uses log Transform
      String usesLogTransString = SSPI18n.getI18n("MixedPopulation.ContentPanel.UsesLogTransform").getText();
      String yesNoLogString = "";
      // Only LOGARITHMIC reads Yes; every other Y axis scale type reads No.
      if(input.getYAxisScaleType() == AxisScaleType.LOGARITHMIC)
      {
         yesNoLogString = SSPI18n.getI18n("MixedPopulation.ContentPanel.Yes").getText();
      }
      else
      {
         yesNoLogString = SSPI18n.getI18n("MixedPopulation.ContentPanel.No").getText();
      }
      node = new DefaultContentNode(usesLogTransString + yesNoLogString);
      node.setIcon(settingsIcon);
      nodes.add(node);

      //Confidence limits
      label = SSPI18n.getI18n("CC.Analysis.Confidence.Limit.Panel").getText();
      ConfidenceLimitType confType = analysis.getConfidenceType();
      node = new DefaultContentNode(label + ": " + confType);
      node.setIcon(settingsIcon);
      nodes.add(node);

      String confLimitsString = SSPI18n.getI18n("MixedPopulation.ContentPanel.ConfLimits").getText();
      String confLimitsValuesString = "";
      // The values row is added only when some confidence limit type is chosen; NONE leaves just
      // the type row.
      if(confType != ConfidenceLimitType.NONE) //confidence limits
      {
         // A default confidence limit type of 0 shows the default-limits text; any other value
         // prints the input's upper and lower levels.
         if(analysis.getDefaultConfidenceLimitType() == 0)
         {
            // default confidence limits
            confLimitsValuesString = SSPI18n.getI18n("MixedPopulation.ContentPanel.DefaultConfLimits").getText();
         }
         else
         {
            // Note: "n" decimal digits
            DecimalFormat df = new DecimalFormat("0");
            // With pattern "0" and up to 30 fraction digits no trailing zeros are printed, so
            // upper 0.05 and lower 0.95 give "0.05, 0.95" and 5.0 gives "5".
            df.setMaximumFractionDigits(30);
            confLimitsValuesString = df.format(input.getUpperConfidenceLevel())
                    + ", " + df.format(input.getLowerConfidenceLevel());
         }
         node = new DefaultContentNode(confLimitsString + confLimitsValuesString);
         node.setIcon(settingsIcon);
         nodes.add(node);
      }
      //last compute time...
      dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
      // Both the hasResults flag and a non-null results object are needed before a compute time is
      // shown.
      if(analysis.hasResults() && analysis.getResults() != null)
      {
         // The analysis time is passed to Date as milliseconds since the epoch.
         Date lastComputeDate = new Date(analysis.getResults().getAnalysisTime());
         dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
         String computeDate = dateFormat.format(lastComputeDate);
         DefaultContentNode computeNode = new DefaultContentNode(SSPI18n.getI18n("MixedPopulation.ContentPanel.LastCompute").getText() + computeDate);
         computeNode.setIcon(clockIcon);
         nodes.add(computeNode);
      }
      else
      {
         // never computed
         DefaultContentNode compTimeNode = new DefaultContentNode(SSPI18n.getI18n("MixedPopulation.ContentPanel.NotComputed").getText());
         compTimeNode.setIcon(clockIcon);
         nodes.add(compTimeNode);
      }
      //last modified...
      Date modifiedDate = new Date(analysis.getLastModifiedTime());
      // dateFormat holds the "MM-dd-yy h:mm a" pattern on either branch above, so modified and
      // compute times print alike.
      String formatedDate = dateFormat.format(modifiedDate);
      DefaultContentNode dcn = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.LastModified").getText() + formatedDate);
      dcn.setIcon(clockIcon);
      nodes.add(dcn);
      return nodes;
   }

   public Icon getIcon()
   {
      return _icon;
   }

   public void setEditor(CurveCombinationAnalysisEditor editor)
   {
      _editor = editor;
   }
}
