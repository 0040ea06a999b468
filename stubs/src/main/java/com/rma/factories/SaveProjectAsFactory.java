/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.client.BrowserProject;
import com.rma.client.NewBrowserProjectFactory;
import com.rma.commands.SaveAsProjectCommand;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import java.io.File;

/**
 * Gives the command that copies a study to a new name, and reads studies through the registered
 * study factory.
 */
public class SaveProjectAsFactory
{
	private static Class<? extends SaveAsProjectCommand> _cmdClass = SaveAsProjectCommand.class;

	private SaveProjectAsFactory()
	{
	}

	public static void setSaveAsProjectCmdClass(Class<? extends SaveAsProjectCommand> cls)
	{
		_cmdClass = cls == null ? SaveAsProjectCommand.class : cls;
	}

	public static SaveAsProjectCommand createCommand(Project orig, String newName, String newDescription, File newDir)
	{
		SaveAsProjectCommand cmd;
		try
		{
			cmd = _cmdClass.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException ex)
		{
			System.out.println("SaveProjectAsFactory: " + ex);
			cmd = new SaveAsProjectCommand();
		}
		cmd.init(orig, newName, newDescription, newDir);
		return cmd;
	}

	/**
	 * @return a study for the existing file, made by the registered study factory
	 */
	public static Project createProject(RmaFile file)
	{
		for (NewObjectFactory f : NewObjectFactoryList.getNewObjectFactories())
		{
			if (f instanceof NewBrowserProjectFactory)
			{
				return ((NewBrowserProjectFactory) f).createProject(null, null, file);
			}
		}
		return new BrowserProject(file);
	}
}
