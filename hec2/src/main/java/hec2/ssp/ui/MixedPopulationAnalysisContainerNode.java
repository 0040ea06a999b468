package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.editors.MixedPopulationEditor;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Tree container node for mixed population analyses; creating a new entry opens an empty mixed
 * population editor.
 */
public class MixedPopulationAnalysisContainerNode extends UserCreatedContainerNode
{
	private MixedPopulationEditor _editor;

	public MixedPopulationAnalysisContainerNode()
	{
		super(SSPI18n.getI18n("MixedPopulation.ContainerNode").getText());
		// Children of this node sort ignoring case.
		_caseInsensitiveSort = true;
	}

	/**
	 * @return the class name of the analyses this container holds
	 */
	public String getManagerType()
	{
		return MixedPopulationAnalysis.class.getName();
	}

	@Override
	public boolean shouldSort()
	{
		return super.shouldSort();
	}

	/**
	 * Opens an editor with a blank form, so a new analysis is made; the title is not used.
	 */
	protected void createNewObject(String title)
	{
		_editor = new MixedPopulationEditor(Browser.getBrowserFrame());
		_editor.fillDataCombo();
		_editor.fillForm((NamedType)null);
		_editor.setVisible(true);
	}
}
