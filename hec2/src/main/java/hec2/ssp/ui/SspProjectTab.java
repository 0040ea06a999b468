package hec2.ssp.ui;

import com.rma.ui.ContentTree;
import com.rma.ui.ProjectTab;
import com.rma.ui.ProjectTree;

/**
 * The study tab of the main window: the study tree (an {@link SSPProjectTree}) above the content
 * tree of the selected node.
 */
public class SspProjectTab extends ProjectTab
{
	public SspProjectTab()
	{
		super();
	}

	/**
	 * @return the study tree; called once from the base constructor
	 */
	@Override
	protected ProjectTree createProjectTree(ContentTree contentTree)
	{
		return new SSPProjectTree(contentTree);
	}
}
