/*
 * Tree-table row that shows its name in column 0 and empty text in every other column. The column
 * count comes from the panel's header array, and getPath builds the path from the root down to
 * this node for tree model events.
 */
package hec2.ssp.computetest.editor.ui.tree;

import hec2.ssp.computetest.editor.ui.TestConfigFilePanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

public class TreeTableNode extends AbstractMutableTreeTableNode
{
	private String _name;
	
	public TreeTableNode(String name)
	{
		super();
		_name = name;
	}
	
	/**
	 * With a null name every column returns null; otherwise column 0 gives the name and the others
	 * give "".
	 */
	public Object GetValueAt(int column)
	{
		if (_name != null)
		{
			if (column == 0)
				return _name;
			else
				return "";
		}
		return null;
	}

	/**
	 * Returns the node's live child list, so changes made through it bypass the model's event
	 * firing.
	 */
	public List<MutableTreeTableNode> GetChildren()
	{
		return children;
	}
	
	public String toString()
	{
		return _name;
	}

	@Override
	public int getColumnCount()
	{
		return TestConfigFilePanel.getHeaders().length;
	}

	@Override
	public Object getValueAt(int column)
	{
		return GetValueAt(column);
	}
	
	public void setName(String name)
	{
		_name = name;
	}

	// Builds the path from the root down to this node.
	public TreePath getPath()
	{
			List<TreeNode> list = new ArrayList<TreeNode>();
			TreeNode node = this;
	    while (node != null)
	    {
	      list.add(node);
	      node = node.getParent();
	    }
	    // Walking parents collects the nodes from this node up to the root; reversing puts the
	    // root first, as TreePath expects.
	    Collections.reverse(list);
	    return new TreePath(list.toArray());		
	}
}
