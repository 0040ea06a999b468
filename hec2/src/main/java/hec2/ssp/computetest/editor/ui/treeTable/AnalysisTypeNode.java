/*
 * Tree-table row for one analysis type. The constructor adds an AnalysisNode for each
 * ComputeTestAnalysis of that type, and getValueAt routes through GetValueAt to show the type in
 * column 1.
 */
package hec2.ssp.computetest.editor.ui.treeTable;

import hec2.ssp.computetest.ComputeTestAnalysis;
import hec2.ssp.computetest.ComputeTestAnalysisType;
import hec2.ssp.computetest.editor.ui.TestConfigFilePanel;

import java.util.List;

public class AnalysisTypeNode extends AbstractComputeTestNode
{
    private ComputeTestAnalysisType _type;

    public AnalysisTypeNode(ComputeTestAnalysisType type)
    {
        _type = type;
        addChildren();
    }

    private void addChildren()
    {
        List<ComputeTestAnalysis> analysis = _type.getAnalysis();
        for(int i=0; i<analysis.size(); i++)
        {
            AnalysisNode anode = new AnalysisNode( analysis.get(i));
            add(anode);
        }
    }

	public Object GetValueAt(int column)
	{
		if ( _type != null)
		{
	        // Column 1 holds the type and other columns give an empty string. A node with no type
	        // gives null for every column.
	        if ( column == 1)
	        {
	            return _type.getAnalysisType();
	        }
	        else
	        {
	            return ""; 
	        }
		}
		return null;
	}

	public String toString()
	{
	    return _type.getAnalysisType().toString();
	}

	public int getColumnCount()
    {
        // The column count is taken from the panel's header list, not stored on the node.
        return TestConfigFilePanel.getHeaders().length;
    }

    public Object getValueAt(int column)
    {
        return GetValueAt(column);
    }
    
	/**
	 * Only the stored reference changes, and the AnalysisNode children built from the earlier type
	 * stay in place.
	 */
	public void setType(ComputeTestAnalysisType type)
	{
		this._type = type;
	}

	public ComputeTestAnalysisType getType()
	{
		return _type;	
	}

}
