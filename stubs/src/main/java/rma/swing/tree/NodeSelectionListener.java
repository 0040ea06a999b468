/* Stand-in for the outside Swing library (rma.swing.tree), written from the program's calls. */
package rma.swing.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.rma.swing.tree.DefaultCheckBoxNode;

/**
 * Mouse listener of a check box tree: a click on a node's row turns its check box on or off.
 */
public class NodeSelectionListener extends MouseAdapter
{
	private final JTree _tree;

	public NodeSelectionListener(JTree tree)
	{
		_tree = tree;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (!_tree.isEnabled())
		{
			return;
		}
		int row = _tree.getRowForLocation(e.getX(), e.getY());
		TreePath path = _tree.getPathForRow(row);
		if (path == null)
		{
			return;
		}
		Object node = path.getLastPathComponent();
		if (node instanceof DefaultCheckBoxNode)
		{
			DefaultCheckBoxNode cb = (DefaultCheckBoxNode) node;
			cb.setSelected(!cb.isSelected());
			if (_tree.getModel() instanceof DefaultTreeModel)
			{
				((DefaultTreeModel) _tree.getModel()).nodeChanged(cb);
			}
			_tree.repaint();
		}
	}
}
