package hec2.ssp.ui;

import com.rma.ui.AbstractContainerNode;
import com.rma.ui.IconNode;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the nodes of the study tree: each node that supplies its own icon (analysis and data
 * nodes) shows it, and containers without one show an open or closed folder.
 */
public class SSPProjectTreeCellRenderer extends DefaultTreeCellRenderer
{
	private final SSPProjectTree _tree;

	/**
	 * @param tree the study tree this renderer draws
	 */
	public SSPProjectTreeCellRenderer(SSPProjectTree tree)
	{
		super();
		_tree = tree;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
		boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Icon icon = null;
		if (value instanceof IconNode)
		{
			icon = ((IconNode)value).getIcon();
		}
		if (icon == null && value instanceof AbstractContainerNode)
		{
			icon = expanded ? getOpenIcon() : getClosedIcon();
		}
		if (icon != null)
		{
			setIcon(icon);
		}
		// Only tree-wide settings are read from the owning tree; the node gives the rest.
		setEnabled(_tree == null || _tree.isEnabled());
		return this;
	}
}
