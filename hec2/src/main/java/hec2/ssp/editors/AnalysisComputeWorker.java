package hec2.ssp.editors;

import hec2.ssp.ui.AnimatedGlassPaneHandler;

import java.awt.EventQueue;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingWorker;

/**
 * Runs an analysis compute in the background while an animated glass pane
 * is shown, and reports the outcome back to the editor on the event thread.
 */
public class AnalysisComputeWorker extends SwingWorker<Boolean, String> {
	private AnalysisComputer _editor;

	private AnimatedGlassPaneHandler _agp;

	private boolean _successful = false;
	private boolean _showDialog;
	private boolean _cleanUp = false;
	
	public static final String SUCCESS = "Success";
	
	private static final Logger LOGGER = Logger.getLogger(AnalysisComputeWorker.class.getName());
	private static final String FAILURE = "Failure";

	public AnalysisComputeWorker(AnalysisComputer editor, boolean showDialog) {
		_editor = editor;
		_showDialog = showDialog;
		setupGlassPane();
	}
	protected void setupGlassPane() {

		// The editor must also be a JFrame, since the glass pane is attached to it. Any other
		// AnalysisComputer makes this cast throw ClassCastException.
		_agp = new AnimatedGlassPaneHandler((JFrame) _editor);
		_agp.setMessage("Computing...");
		_agp.enableAnimatedWaitGlassPane();
	}
	private void destroyGlassPane() {
		// Called from done(), while the glass pane is still visible,
		// so the clean up of the glass pane is invoked later.
		EventQueue.invokeLater(()-> {
				_agp.disableAnimatedWaitGlassPane();
		});
	}

	@Override
	protected Boolean doInBackground() throws Exception {
		try {
			// Runs off the event thread. Only the publish calls carry the result to the editor.
			boolean retval = _editor.compute(_showDialog);
			if (retval) {
				publish(SUCCESS);
			}else {
				publish(FAILURE);
			}
			
			return retval;
		} catch (Throwable t) {
			publish(t.getMessage());
			LOGGER.log(Level.SEVERE, "Error performing compute", t);
			// Rethrown so get() reports the failure. done() still runs and reports the compute as
			// unsuccessful.
			throw t;
		}
		
		
	}
	@Override
	protected void process(List<String> msgs) {
		try {
			if (!msgs.isEmpty()) {
				// Only the first message in a batch decides the outcome. Any later ones in the
				// same batch are dropped.
				String checkSuccess = msgs.get(0);
				if (SUCCESS.equals(checkSuccess)) {
					_editor.onSuccessfulCompute(_showDialog);
					_successful = true;
				}else{
					_editor.onFailedCompute(checkSuccess, _showDialog);
				}
			}
		}catch(Exception ex) {
			// Only the first callback failure is republished, so a callback that keeps throwing
			// cannot keep requeueing messages.
			if (!_cleanUp) {
				_successful = false;
				_cleanUp = true;  // at least try to let the user cancel and go
				publish(ex.getMessage());
				LOGGER.log(Level.SEVERE, "Error processing compute", ex);
			}
		}
	}

	@Override
	protected void done() {
		destroyGlassPane();
		
		// _successful is true only if SUCCESS was processed and onSuccessfulCompute returned
		// without throwing.
		_editor.computeFinished(_successful, _showDialog);
	}
}
