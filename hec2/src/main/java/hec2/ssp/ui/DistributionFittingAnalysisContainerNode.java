/*
 * Tree container node that groups distribution fitting analyses, sorts its children without regard
 * to case, and opens an empty DistributionFittingEditor when asked to create a new object.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.util.SSPI18n;

public class DistributionFittingAnalysisContainerNode extends UserCreatedContainerNode
{
  private static final long serialVersionUID = -8139749680523970310L;

  public DistributionFittingAnalysisContainerNode()
  {
    super(SSPI18n.getI18n("DistFitting.ContainerNode").getText());
    this._caseInsensitiveSort = true;
  }

  public String getManagerType()
  {
    // Identifies the managed type by the fully qualified name of DistributionFittingAnalysis.
    return DistributionFittingAnalysis.class.getName();
  }

  /**
   * The title argument is not used. The editor starts empty through fillForm(null), and its data
   * combo is filled before it is shown.
   */
  protected void createNewObject(String title)
  {
    DistributionFittingEditor editor = 
      new DistributionFittingEditor(Browser.getBrowserFrame());
    editor.fillForm((NamedType)null);
    editor.fillDataCombo();
    editor.setVisible(true);
  }
}
