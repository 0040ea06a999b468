package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.DataEditor;

import hec2.ssp.editors.CoincidentEditor;
import hec2.ssp.editors.SSPDataEditor;
import hec2.ssp.model.CoincidentAnalysis;

import java.util.List;

import javax.swing.Icon;

/**
 * Tree node for a coincident analysis. It reuses one editor and has no child content nodes.
 */
public class CoincidentNode extends SSPEditorManagerNode
{

	private CoincidentEditor _editor;
	/**
	 * Default constructor
	 */
	public CoincidentNode()
	{
		super("");
	}

	/**
	 * @param dobj - the object that contains this
	 */
	public CoincidentNode(Object dobj)
	{
		super(dobj);
	}

	/**
	 * The editor is provided by getSSPEditor instead.
	 * @return null
	 */
	@Override
	public DataEditor getEditor()
	{
		return null;
	}

	/**
	 * 
	 * @return the editor that will be used to edit the object contained in this node. This helps handle
	 * system events and mark whether or not the Object contained should be saved.
	 */
	@Override
	public SSPDataEditor getSSPEditor()
	{
		if(_editor==null)
		{
			_editor = new CoincidentEditor(Browser.getBrowserFrame());
		}
		// The analysis is pushed into the editor on every call, even when the editor is already
		// open.
		_editor.setCoincidentAnalysis(getCoincident());
		return _editor;
	}
	
	/**
	 * @return CoincidentAnalysis
	 */
	public CoincidentAnalysis getCoincident()
	{
		return (CoincidentAnalysis)getManager();
	}
	
	/**
	 * This node has no content nodes.
	 * @return null
	 */
	public List getContentNodes()
	{
		// Returns null, not an empty list.
		return null;
	}
	
	/**
	 * There is no Icon specific for this type.
	 * @return null
	 */
	@Override
	public Icon getIcon()
	{
		// Null means the node gets no icon of its own.
		return null;
	}
	
	/**
	 * 
	 * @param editor
	 */	
	public void setEditor(CoincidentEditor editor)
	{
		_editor = editor;
	}
}
