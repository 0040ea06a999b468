/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.commands.CommandManager;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Manager;
import com.rma.model.Project;
import com.rma.util.I18n;

/**
 * A factory of new managers of one class, made through the command the subclass gives.
 */
public abstract class AbstractNewManagerFactory implements NewObjectFactory
{
	private final I18n _i18n;

	protected AbstractNewManagerFactory(I18n i18n)
	{
		_i18n = i18n;
	}

	public String getName()
	{
		return _i18n == null ? getObjectClassName() : _i18n.getText();
	}

	public String getObjectClassName()
	{
		Class c = getManagerClass();
		return c == null ? null : c.getName();
	}

	/** The command that makes a manager in the folder. */
	protected abstract AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file);

	/** The class of managers made. */
	protected abstract Class getManagerClass();

	/**
	 * Makes, adds and shows a new manager in the study folder.
	 *
	 * @return the manager, or null
	 */
	public Manager createNewManager(Project proj, String name, String desc)
	{
		RmaFile dir = FileManagerImpl.getFileManager().getFile(proj.getProjectDirectory());
		AbstractNewManagerCommand cmd = createCommand(proj, name, desc, dir);
		if (cmd == null)
		{
			return null;
		}
		CommandManager.getInstance().invokeCommand(cmd);
		return cmd.getManager();
	}
}
