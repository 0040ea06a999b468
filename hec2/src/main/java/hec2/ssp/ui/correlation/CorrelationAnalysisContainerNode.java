/*
 * Browser container node for correlation analyses. It sorts its children ignoring case, reports
 * the analysis class name as its manager type, and opens a correlation analysis editor when a new
 * object is created.
 */
package hec2.ssp.ui.correlation;

import com.rma.client.Browser;
import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.editors.CorrelationAnalysisEditor;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.util.SSPI18n;

public class CorrelationAnalysisContainerNode extends UserCreatedContainerNode {
	private CorrelationAnalysisEditor _editor;
	
	public CorrelationAnalysisContainerNode()
	{
		super( SSPI18n.getI18n("CorrelationAnalysis.ContainerNode").getText() );
		_caseInsensitiveSort = true;
	}
	
	public String getManagerType() { return CorrelationAnalysis.class.getName(); }
	
	protected void createNewObject(String title) {
		// The editor is parented on the browser frame and kept in _editor, so each call replaces
		// the earlier reference.
		_editor = new CorrelationAnalysisEditor( Browser.getBrowserFrame() );
		_editor.fillForm( (NamedType)null );
		_editor.setVisible( true );
	}
	
}
