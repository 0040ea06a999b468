package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.ui.UserCreatedContainerNode;

import hec2.ssp.editors.CoincidentEditor;
import hec2.ssp.model.CoincidentAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Tree container node for the two-data-set coincident analyses; creating a new entry opens an
 * empty coincident editor.
 */
public class CoincidentContainerNode extends UserCreatedContainerNode
{
	private CoincidentEditor _editor;

	public CoincidentContainerNode()
	{
		super(SSPI18n.getI18n("Coincident.ContainerNode").getText());
		// Children of this node sort ignoring case.
		_caseInsensitiveSort = true;
	}

	/**
	 * @return the class name of the analyses this container holds
	 */
	public String getManagerType()
	{
		return CoincidentAnalysis.class.getName();
	}

	@Override
	public boolean shouldSort()
	{
		return super.shouldSort();
	}

	/**
	 * Opens an editor with a blank form; the title is not used.
	 */
	protected void createNewObject(String title)
	{
		_editor = new CoincidentEditor(Browser.getBrowserFrame());
		_editor.setCoincidentAnalysis(null);
		_editor.setVisible(true);
	}
}
