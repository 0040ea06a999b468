package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.DataEditor;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec2.gfa.model.CoincidentFrequencyInput;
import hec2.ssp.editors.CoincidentFrequencyAnalysisEditor;
import hec2.ssp.editors.SSPDataEditor;
import hec2.ssp.model.CoincidentFrequencyAnalysis;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import rma.swing.RmaImage;

/**
 * Tree node for one coincident frequency analysis. It keeps one editor, which it reuses until
 * closeEditor drops it.
 */
public class CoincidentFrequencyAnalysisNode extends SSPEditorManagerNode
{
	// Fields
	private static Icon _icon = RmaImage.getImageIcon("hec2/ssp/client/images/cf.gif");
	private CoincidentFrequencyAnalysisEditor _editor;

	/**
	 * Default constructor
	 */
	public CoincidentFrequencyAnalysisNode()
	{
		super("");
	}

	/**
	 * The constructor
	 * @param dobj  - the object that contains this
	 */
	public CoincidentFrequencyAnalysisNode(Object dobj)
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
	 * @return the editor that will be used to edit the object contained in this node. This helps handle
	 * system events and mark whether or not the Object contained should be saved.
	 */
	@Override
	public SSPDataEditor getSSPEditor()
	{
		// The wait cursor is reset in the finally block, so it is cleared even if building the
		// editor throws.
		Browser.getBrowserFrame().getProjectTree().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		try
		{
			if(_editor==null)
			{
				_editor = new CoincidentFrequencyAnalysisEditor(Browser.getBrowserFrame());
			}
			else
			{
				// An editor that is already open is only brought forward.
				if(_editor.isVisible())
				{
					_editor.activate();
				}
			}
			
			// The analysis is loaded only into a hidden editor, so changes in an open editor are
			// not overwritten.
			if(!_editor.isVisible())
			{
				_editor.setCoincidentFrequencyAnalysis(getCoincidentFrequencyAnalysis());
			}

			return _editor;	
		}
		finally
		{
			Browser.getBrowserFrame().getProjectTree().setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * closeEditor
	 */
	@Override
	public void closeEditor()
	{
		if(_editor!=null)
		{
			_editor.setVisible(false);
			// Dropping the reference makes the next getSSPEditor call build a fresh editor.
			_editor = null;
		}
	}

	/**
	 * @return boolean
	 */
	@Override
	public boolean hasEditor()
	{
		return true;
	}

	/**
	 * Compute
	 */
	@Override
	public void computeManager()
	{
		super.computeManager();

		// Compute goes through the same editor the user sees. It runs with both flags false, so it
		// is neither interactive nor standalone.
		SSPDataEditor editor = getSSPEditor();
		if(editor instanceof CoincidentFrequencyAnalysisEditor)
		{
			CoincidentFrequencyAnalysisEditor bEditor = (CoincidentFrequencyAnalysisEditor)editor;
			boolean interactive = false;
			boolean isStandAlone = false;
			bEditor.computeAction(interactive, isStandAlone);
		}
	}

	/**
	 * @return CoincidentFrequencyAnalysis
	 */
	public CoincidentFrequencyAnalysis getCoincidentFrequencyAnalysis()
	{
		return (CoincidentFrequencyAnalysis)getManager();
	}

	/**
	 * Taking the ideas of ContentTreeNode and DefaultContentNode and implementing a
	 * getContentNodes
	 * @return a list of defaultNodes
	 */
	public List getContentNodes()
	{
		// Expanding the node raises an editor that is already showing.
		if(_editor != null && _editor.isVisible())
		{
			_editor.toFront();
			_editor.activate();
		}
		
		List<ContentTreeNode> cnodes = new ArrayList<>();

		CoincidentFrequencyAnalysis da = getCoincidentFrequencyAnalysis();
		CoincidentFrequencyInput input = da.getInputData();
		// No input gives an empty list, not null. Input that is neither conditional nor marginal
		// also gives an empty list.
		if(input == null)
		{
			return cnodes;
		}
		// Conditional is checked first, so at most one curve node is listed.
		if(input.isConditional())
		{
			DefaultContentNode node = new DefaultContentNode("Conditional Frequency Curve");
			((List)cnodes).add(node);
		}
		else if(input.isMarginal())
		{
			DefaultContentNode node = new DefaultContentNode("Marginal Frequency Curve");
			((List)cnodes).add(node);
		}

		return cnodes;
	}

	/**
	 * @return Icon
	 */
	@Override
	public Icon getIcon()
	{
		return _icon;
	}

	/**
	 * @param editor
	 */
	public void setEditor(CoincidentFrequencyAnalysisEditor editor)
	{
		_editor = editor;
	}
}
