/*
 * Base node for the editor's tree table that can locate itself. It builds its root-to-node
 * TreePath by walking parent links, and it finds the nearest StudyNode above it.
 */
package hec2.ssp.computetest.editor.ui.treeTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

public abstract class AbstractComputeTestNode extends AbstractMutableTreeTableNode
{
	public AbstractComputeTestNode()
	{
	}

	public TreePath getPath()
	{
	    List<TreeNode> list = new ArrayList<TreeNode>();
	    // The node goes in first so that it ends the path after the reverse. For example, an
	    // AnalysisTypeNode under a parentless StudyNode collects [type, study], which reverses to
	    // [study, type].
	    list.add((TreeNode) this);
	    
		TreeNode parent = this.getParent();
		while (parent != null)
		{
		    list.add(parent);
			parent = parent.getParent();
		}
		Collections.reverse(list);

		return new TreePath(list.toArray());
	}

	public StudyNode getStudyNode()
	{
		// The search starts at the parent, so a node never returns itself, and the result is null
		// when no StudyNode is above it.
		TreeTableNode parent = this.getParent();
		while (parent != null)
		{
			if ( parent instanceof StudyNode)
			{
				return (StudyNode) parent;
			}
			parent = parent.getParent();
		}
		
		return null;
	}

}
