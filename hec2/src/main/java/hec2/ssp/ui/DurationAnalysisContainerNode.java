package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.editors.DurationAnalysisEditor;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Tree container node for duration analyses; creating a new entry opens an empty duration
 * analysis editor.
 */
public class DurationAnalysisContainerNode extends UserCreatedContainerNode
{
	private DurationAnalysisEditor _editor;

	public DurationAnalysisContainerNode()
	{
		super(SSPI18n.getI18n("Duration.ContainerNode").getText());
		// Children of this node sort ignoring case.
		_caseInsensitiveSort = true;
	}

	/**
	 * @return the class name of the analyses this container holds
	 */
	public String getManagerType()
	{
		return DurationAnalysis.class.getName();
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
		_editor = new DurationAnalysisEditor(Browser.getBrowserFrame());
		_editor.fillDataCombo();
		_editor.fillForm((NamedType)null);
		_editor.setVisible(true);
	}
}
