/*
 * Row for one ComputeTestStudy. The constructor adds an AnalysisTypeNode for each analysis type of
 * the study, column 0 shows the study file, and the SSPProject for that file is loaded on first
 * request and then kept. getAnalysisTypeNodeFor lets callers find the child that holds a given
 * test type.
 */
package hec2.ssp.computetest.editor.ui.treeTable;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;

import hec2.ssp.computetest.AnalysisTestType;
import hec2.ssp.computetest.ComputeTestAnalysisType;
import hec2.ssp.computetest.ComputeTestStudy;
import hec2.ssp.computetest.editor.ui.TestConfigFilePanel;
import hec2.ssp.model.SSPProject;

import java.util.List;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

public class StudyNode extends AbstractMutableTreeTableNode
{
	private ComputeTestStudy _study;
	private SSPProject _sspPrj;
	public StudyNode(ComputeTestStudy study)
	{
		_study = study;
		addChildren();
	}

	private void addChildren()
	{
		List<ComputeTestAnalysisType> analysisTypes = _study.getTestAnalysisTypes();
		for(int i=0; i<analysisTypes.size(); i++)
		{
			AnalysisTypeNode typeNode = new AnalysisTypeNode(analysisTypes.get(i));
			this.add(typeNode);
		}		
	}

    public Object GetValueAt(int column)
    {
        switch(column)
        {
        case 0 :
            return _study.getStudyFile();
        }
        return null;
    }
    
	public List<MutableTreeTableNode> GetChildren()
	{
		// Returns the inherited children field itself rather than a copy, so changes made to this
		// list change the node's children.
		return this.children;
	}

	public String toString()
	{
	    return _study.getStudyFile().getAbsolutePath();
	}

	public int getColumnCount()
    {
        return TestConfigFilePanel.getHeaders().length;
    }

    public Object getValueAt(int column)
    {
		return GetValueAt(column);
    }
    
	public ComputeTestStudy getComputeTestStudy()
	{
		return _study;
	}
	
	public SSPProject getSspProject()
	{
		// The first call builds and loads the project from the study file's absolute path. Later
		// calls reuse the cached project, since nothing in this class resets the field.
		if (_sspPrj == null)
		{
			RmaFile f = FileManagerImpl.getFileManager().getFile(getComputeTestStudy().getStudyFile().getAbsolutePath());
			SSPProject prj = new SSPProject(f); 
			prj.loadProjectFile();
			_sspPrj = prj;
		}
		return _sspPrj;
	}

	public AnalysisTypeNode getAnalysisTypeNodeFor(AnalysisTestType aType)
	{
		int cnt = this.getChildCount();
		for (int i = 0; i < cnt; i++)
		{
			// Children that are not AnalysisTypeNodes are skipped. The type is matched by
			// reference, and null comes back when no child matches.
			TreeTableNode child = this.getChildAt(i);
			if (child instanceof AnalysisTypeNode)
			{
				AnalysisTypeNode atNode = (AnalysisTypeNode) child;
				if (atNode.getType().getAnalysisType() == aType)
				{
					return atNode;
				}
			}
		}
		return null;
	}
}
