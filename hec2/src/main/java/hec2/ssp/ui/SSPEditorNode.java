package hec2.ssp.ui;

import com.rma.ui.EditorNode;

import hec2.ssp.editors.SSPDataEditor;

/**
 * Node interface for objects having an editor represented with a
 * SSPDataEditor
 *
 */
public interface SSPEditorNode extends EditorNode
{
    /**
     * @return SSPDataEditor associated with this node
     */
    SSPDataEditor getSSPEditor();
}
