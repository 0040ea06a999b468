/*
 * Tree-table row for one ComputeTestAnalysis. The constructor adds one DssNode child per test
 * item, in list order, and the tolerance and reference-file setters write straight through to the
 * analysis.
 */
package hec2.ssp.computetest.editor.ui.treeTable;

import hec2.ssp.computetest.ComputeTestAnalysis;
import hec2.ssp.computetest.ComputeTestItem;
import hec2.ssp.computetest.editor.ui.tree.TreeTableNode;

import java.io.File;
import java.util.List;

public class AnalysisNode extends TreeTableNode
{
	private ComputeTestAnalysis _analysis;

	public AnalysisNode(ComputeTestAnalysis analysis)
	{
		super(analysis.getName());
		this._analysis = analysis;
		addChildren();
	}
	
	private void addChildren()
	{
		List<ComputeTestItem<ComputeTestAnalysis>> items = _analysis.getItems();
		for (int i = 0; i < items.size(); i++)
		{
			DssNode iNode = new DssNode(items.get(i));
			add(iNode);
		}
	}

	@Override
	public Object GetValueAt(int column)
	{
		// Only column 2 shows text, the node's toString(), and every other column gives null.
		switch(column)
		{
		case 2 :
			return toString();
		}
		
		return null;
	}

	public void setTolerance(double tol)
	{
		_analysis.setTolerance(tol);
	}

	public double getTolerance()
	{
		return _analysis.getTolerance();
	}

	public void setReferenceDssFile(String refDssFile)
	{
		// A null or empty string clears the reference file instead of making a File from an empty
		// path.
		if (refDssFile != null && !(refDssFile.isEmpty()))
		{
			_analysis.setReferenceDSSFile(new File(refDssFile));
		}
		else
		{
			_analysis.setReferenceDSSFile(null);
		}
	}

	public File getReferenceDssFile()
	{
		return _analysis.getReferenceDSSFile();
	}

	public ComputeTestAnalysis getComputeTestAnalysis()
	{
		return _analysis;
	}

	public DssNode getDssNodeFor(ComputeTestItem item)
	{
		if (item == null)
		{
			return null;
		}
		// The item is matched by reference, not equals, and every child is cast to DssNode as
		// addChildren builds them. The result is null when the item is null or no child holds it.
		int cnt = this.getChildCount();
		for (int i = 0; i < cnt; i++)
		{
			DssNode dssNode = (DssNode) this.getChildAt(i);
			if (dssNode.getComputeTestItem() == item)
			{
				return dssNode;
			}
		}

		return null;
	}
}
