/*
 * Leaf row for one ComputeTestItem. It shows its toString() in column 3 and the item's DSS path in
 * column 4, and it passes tolerance and path edits straight to the item.
 */
package hec2.ssp.computetest.editor.ui.treeTable;

import hec2.ssp.computetest.ComputeTestAnalysis;
import hec2.ssp.computetest.ComputeTestItem;
import hec2.ssp.computetest.editor.ui.tree.TreeTableNode;

public class DssNode extends TreeTableNode
{
	private ComputeTestItem<ComputeTestAnalysis> _item;
	public DssNode(ComputeTestItem<ComputeTestAnalysis> item)
	{
		super(item.getName());
		_item = item;
	}

	@Override
	public Object GetValueAt(int column)
	{
		// Columns other than 3 and 4 give null.
		switch(column)
		{
		case 3 :
			return toString();
		case 4 :
			return (_item.getDSSPath());
		}
		
		return null;
	}

	public void setTolerance(double tol)
	{
		_item.setTolerance(tol);
	}

	public double getTolerance()
	{
		return _item.getTolerance();
	}

	public void setDssPath(String dssPath)
	{
		_item.setDSSPath(dssPath);
	}

	public String getDssPath()
	{
		return _item.getDSSPath();
	}
	
	public ComputeTestItem getComputeTestItem()
	{
		return _item;
	}
}
