/*
 * A data-tree container node for record extension analyses, with a localized label and
 * case-insensitive sorting of its children. It reports RecordExtensionAnalysis as its manager
 * type. Creating a new object opens a RecordExtensionEditor filled with a null object.
 */
package hec2.ssp.ui;

import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.editors.recordExt.RecordExtensionEditor;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Container node intended to store Record Extension Analysis in the data tree
*/
public class RecordExtAnalysisContainerNode extends UserCreatedContainerNode{
 
	/**
	 * Each call to createNewObject replaces this with a new editor.
	 */
	private RecordExtensionEditor _editor;

	public RecordExtAnalysisContainerNode(){
		super(SSPI18n.getI18n("RecordExtAnalysis.ContainerNode").getText());
		_caseInsensitiveSort = true;
	} 

	/* (non-Javadoc)
	 * @see com.rma.ui.UserCreatedContainerNode#getManagerType()
	 */
	public String getManagerType() {
		return RecordExtensionAnalysis.class.getName();
	}
	
	/**
	 * The title argument is not used; the editor opens with a null object.
	 */
	protected void createNewObject(String title){
		_editor = new RecordExtensionEditor();
		_editor.fillForm((NamedType)null);
		_editor.setVisible(true);
	}
}
