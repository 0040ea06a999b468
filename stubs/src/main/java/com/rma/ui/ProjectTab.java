/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import com.rma.model.Project;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The study tab of the main window: the project tree above, and below it the content tree of
 * the selected node under its title.
 */
public class ProjectTab extends JPanel
{
	private final ContentTree _contentTree;
	private final ProjectTree _projectTree;

	public ProjectTab()
	{
		super(new BorderLayout());
		_contentTree = createContentTree();
		_projectTree = createProjectTree(_contentTree);
		JPanel contentPanel = new JPanel(new BorderLayout());
		_contentTree.getTitleLabel().setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		contentPanel.add(_contentTree.getTitleLabel(), BorderLayout.NORTH);
		contentPanel.add(new JScrollPane(_contentTree), BorderLayout.CENTER);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(_projectTree), contentPanel);
		split.setResizeWeight(0.65);
		split.setOneTouchExpandable(true);
		add(split, BorderLayout.CENTER);
	}

	/**
	 * @return the content tree; called once from the constructor
	 */
	protected ContentTree createContentTree()
	{
		return new ContentTree();
	}

	/**
	 * @return the project tree; called once from the constructor
	 */
	protected ProjectTree createProjectTree(ContentTree contentTree)
	{
		return new ProjectTree(contentTree);
	}

	/**
	 * Shows the study in the project tree (null for none).
	 */
	public void setProject(Project project)
	{
		_projectTree.setProject(project);
	}

	public ProjectTree getProjectTree()
	{
		return _projectTree;
	}

	public ContentTree getContentTree()
	{
		return _contentTree;
	}
}
