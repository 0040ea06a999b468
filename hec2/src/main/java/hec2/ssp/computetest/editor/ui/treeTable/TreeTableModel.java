/*
 * SwingX tree-table model over a tree of nodes. The column names and count come from the header
 * array given at construction. Each per-node query casts the node to AbstractMutableTreeTableNode
 * and asks it directly, so every node reached must be of that type. Cell values come from each
 * node's own getValueAt.
 */
package hec2.ssp.computetest.editor.ui.treeTable;

import hec2.ssp.computetest.editor.ui.tree.TreeTableNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

public class TreeTableModel extends AbstractTreeTableModel
{
	TreeTableNode _root;
	String[] _header;

	public TreeTableModel(TreeTableNode root, String... header)
	{
		super(root);
		_root = root;
		this._header = header;
	}

	public int getColumnCount()
	{
		return _header.length;
	}

	public String getColumnName(int column)
	{
		// The column must lie between 0 and the header length minus 1, or the array access throws.
		return _header[column];
	}

	public Object getValueAt(Object node, int column)
	{
		AbstractMutableTreeTableNode treenode =
			(AbstractMutableTreeTableNode) node;
		return treenode.getValueAt(column);
	}

	public Object getChild(Object node, int index)
	{
		AbstractMutableTreeTableNode treenode =
			(AbstractMutableTreeTableNode) node;
		return treenode.getChildAt(index);
	}

	public int getChildCount(Object parent)
	{
		AbstractMutableTreeTableNode treenode =
			(AbstractMutableTreeTableNode) parent;
		return treenode.getChildCount();
	}

	public int getIndexOfChild(Object parent, Object child)
	{
		AbstractMutableTreeTableNode treenode =
			(AbstractMutableTreeTableNode) parent;
		// Children are compared by reference, so only the very same object matches, and -1 means
		// the object is not a child of this parent.
		for (int i = 0; i < treenode.getChildCount(); i++)
		{
			if (treenode.getChildAt(i) == child)
			{
				return i;
			}
		}

		return -1;
	}

	public boolean isLeaf(Object node)
	{
		AbstractMutableTreeTableNode treenode =
			(AbstractMutableTreeTableNode) node;
		// A node counts as a leaf only while it has no children, so an AnalysisNode with no items
		// shows as a leaf.
		return treenode.getChildCount() > 0 ? false : true;
	}

	public Object getRoot()
	{
		return _root;
	}
	
	public TreePath getPath(TreeNode node)
	{
        // This is the same walk as AbstractComputeTestNode.getPath, but it starts from any
        // TreeNode, which becomes the last path element.
        List<TreeNode> list = new ArrayList<TreeNode>();
	    
		while (node != null)
		{
		    list.add(node);
			node = node.getParent();
		}
		Collections.reverse(list);

		return new TreePath(list.toArray());	
	}
}
