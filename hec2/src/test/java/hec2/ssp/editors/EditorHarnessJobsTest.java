package hec2.ssp.editors;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.model.Project;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The developer harness of the correlation editor: the editor opens on its own, with no study.
 */
class EditorHarnessJobsTest
{
	/** With no study open the editor builds, data-location rows included (none has a data set yet). */
	@Test
	void correlationEditorOpensWithoutStudy() throws Exception
	{
		Project.setCurrentProject(null);
		SwingUtilities.invokeAndWait(() ->
		{
			Frame owner = new Frame();
			CorrelationAnalysisEditor editor = new CorrelationAnalysisEditor(owner);
			assertTrue(editor.getContentPane().getComponentCount() > 0);
			editor.dispose();
			owner.dispose();
		});
	}
}
