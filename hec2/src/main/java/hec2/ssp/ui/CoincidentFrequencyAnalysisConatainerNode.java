/*
 * Tree container node holding CoincidentFrequencyAnalysis objects; asking it to create a new one
 * opens a fresh editor on the browser frame with no analysis loaded.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.editors.CoincidentFrequencyAnalysisEditor;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

public class CoincidentFrequencyAnalysisConatainerNode extends UserCreatedContainerNode
{
	private CoincidentFrequencyAnalysisEditor _editor;

	/**
	 * Constructor
	 */
	public CoincidentFrequencyAnalysisConatainerNode()
	{
		super(SSPI18n.getI18n("Coincident.Frequency.Analysis.Container.Node.Name").getText());
		_caseInsensitiveSort = true;
	}

	/**
	 * @return the type of the object that this container holds.
	 */
	public String getManagerType()
	{
		return CoincidentFrequencyAnalysis.class.getName();
	}

	/**
	 * @return whether the children of this node are sorted.
	 */
	@Override
	public boolean shouldSort()
	{
		return super.shouldSort();
	}

	protected void createNewObject(String title)
	{
		// Each call replaces any editor stored earlier with a new one.
		_editor = new CoincidentFrequencyAnalysisEditor(Browser.getBrowserFrame());
		_editor.fillDataCombo();
		// The cast selects the NamedType overload of fillForm, so the form is filled from no
		// object.
		_editor.fillForm((NamedType)null);
		_editor.setVisible(true);
	}
}
