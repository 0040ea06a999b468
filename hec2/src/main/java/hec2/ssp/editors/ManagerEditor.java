package hec2.ssp.editors;

import com.rma.model.Manager;

/**
 * An editor window that edits one study manager; the main frame asks it for that manager to
 * refresh the manager's tree node.
 */
public interface ManagerEditor
{
	/**
	 * @return the manager being edited, or null if none
	 */
	Manager getManager();
}
