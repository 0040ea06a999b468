package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.editors.GeneralFrequencyEditor;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

public class GeneralAnalysisContainerNode extends UserCreatedContainerNode
{
	private GeneralFrequencyEditor _editor;
	public GeneralAnalysisContainerNode()
	{
		super(SSPI18n.getI18n("General.ContainerNode").getText()); 
		// Children of this node sort ignoring case.
		_caseInsensitiveSort = true;
	}
	/**
	 * Gets the Manager Type for this Node. The manager
	 * will keep track of its created object types for
	 * the Forest Browser. Needs to be unique string ID representing
	 * this manager.
	 */
	public String getManagerType()
	{
		return GeneralFrequencyAnalysis.class.getName();
	}
	
	@Override
	public boolean shouldSort()
	{
		return super.shouldSort();
	}
	
	protected void createNewObject(String title)
	{
		// Each new object opens its own editor with a blank form. The field keeps only the most
		// recent one.
		_editor = new GeneralFrequencyEditor(Browser.getBrowserFrame());
		_editor.fillDataCombo();
		_editor.fillForm((NamedType)null);
		_editor.setVisible(true);

	}


}
