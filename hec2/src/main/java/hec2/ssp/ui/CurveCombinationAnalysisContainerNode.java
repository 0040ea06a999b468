/*
 * Project-tree container node for curve combination analyses. It reports CurveCombinationAnalysis
 * as the type it manages and sorts child names without regard to case. On a new-object request it
 * opens a fresh editor whose data combo is filled before the form.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.editors.CurveCombinationAnalysisEditor;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.util.SSPI18n;

public class CurveCombinationAnalysisContainerNode extends UserCreatedContainerNode
{
   private CurveCombinationAnalysisEditor _editor;

   public CurveCombinationAnalysisContainerNode()
   {
      super(SSPI18n.getI18n("Curve.Combination.Analysis.Conatiner.Node").getText());
      _caseInsensitiveSort = true;
   }

   public String getManagerType()
   {
      return CurveCombinationAnalysis.class.getName();
   }

   public boolean shouldSort()
   {
      return super.shouldSort();
   }

   protected void createNewObject(String title)
   {
      // create a new CurveCombinationAnalysisEditor
      _editor = new CurveCombinationAnalysisEditor(Browser.getBrowserFrame());
      _editor.fillDataCombo();
      // The null cast selects the NamedType overload of fillForm, so no existing analysis is
      // loaded into the new editor before it is shown.
      _editor.fillForm((NamedType) null);
      _editor.setVisible(true);
   }
}
