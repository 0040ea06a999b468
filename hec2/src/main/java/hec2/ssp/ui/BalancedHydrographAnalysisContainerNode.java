/*
 * Browser tree folder for balanced hydrograph analyses, sorting its children case-insensitively.
 * Creating a new entry opens a blank BalancedHydrographEditor, with its data combo filled before
 * the empty form is shown.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.editors.BalancedHydrographEditor;
import hec2.ssp.model.BalancedHydrographAnalysis;
import hec2.ssp.util.SSPI18n;

public class BalancedHydrographAnalysisContainerNode extends UserCreatedContainerNode
{
	private BalancedHydrographEditor _editor;


	public BalancedHydrographAnalysisContainerNode()
	{
		super(SSPI18n.getI18n("BalancedHydrograph.ContainerNode").getText());
		// Sort the children nodes
		_caseInsensitiveSort = true;
	}

	public String getManagerType()
	{
		return BalancedHydrographAnalysis.class.getName();
	}

	protected boolean shouldSort()
	{
		return super.shouldSort();
	}

	protected void createNewObject(String title)
	{
		_editor = new BalancedHydrographEditor(Browser.getBrowserFrame());
		_editor.fillDataCombo();
		_editor.fillForm((NamedType)null);
		_editor.setVisible(true);
	}
}
