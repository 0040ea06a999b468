/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import com.rma.editors.DataEditor;

/**
 * A tree node that has an editor for its object.
 */
public interface EditorNode
{
	/**
	 * @return the editor, or null if this node opens its editor some other way
	 */
	DataEditor getEditor();

	/**
	 * @return true if the node has an editor
	 */
	boolean hasEditor();

	/**
	 * Hides the editor if it is open.
	 */
	void closeEditor();
}
