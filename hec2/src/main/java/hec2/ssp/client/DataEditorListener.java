package hec2.ssp.client;

import com.rma.event.ProjectManagerListener;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;

import hec2.ssp.editors.DataEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Listener for changes to a Data editor
 *
 */
public class DataEditorListener extends WindowAdapter implements ProjectManagerListener{
	final protected DataEditor frame ;
	final protected File file;
	protected SSPProject proj;
	
	public DataEditorListener(DataEditor frame, File file){
		// The project is fixed here, so listeners attach to and detach from this one project even
		// if the current project changes later.
		proj = (SSPProject)Project.getCurrentProject();		
		this.frame = frame;
		this.file = file;
	}
	
	/**
	 * Sets the editor to be listening for data being added
	 */
	public void addListeners(){
		proj.addManagerListener(this);
		frame.addWindowListener(this);
	}
	
	/**
	 * Removes the listeners from the editor
	 */
	public void removeListeners(){
		proj.removeManagerListener(this);
		frame.removeWindowListener(this);
	}
	
	/**
	 * Called when a manager is added to the project.
	 * If it is a data then the editor is closed
	 */
	@Override
	public void managerAdded(ManagerProxy managerProxy) {
		Manager manager = managerProxy.getManager();
		if(manager instanceof Data){
			Data data = (Data)manager;
			// Listeners are removed first so a later Data addition or window close cannot call
			// editorClosed again for this editor.
			removeListeners();
			frame.setVisible(false);

			// Disposal and the callback are queued so they run after the current notification
			// returns.
			SwingUtilities.invokeLater(() -> {
				frame.dispose();
				editorClosed(data);
			});
		}
	}

	/**
	 * A method to over ride run when an editor is closed after data has been
	 * added.
	 * @param data - the added data, or null
	 */
	public void editorClosed(Data data) {
		
	}

	/**
	 * Called when a manager is deleted from the project; does nothing
	 */
	@Override
	public void managerDeleted(ManagerProxy managerProxy) {
	}

	/**
	 * @return Data.class
	 */
	@Override
	public Class getManagerClass() {
		return Data.class;
	}
	
	/**
	 * There are two possible outcomes for window closes, the dialog was cancelled or it succeeded
	 */
	@Override
	public void windowClosing(WindowEvent e){
		removeListeners();
		// Null marks a user close, as opposed to the data-added path.
		SwingUtilities.invokeLater(() -> editorClosed(null));
	}
}
