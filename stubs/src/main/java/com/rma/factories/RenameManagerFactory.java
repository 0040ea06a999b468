/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.commands.RenameManagerCmd;
import com.rma.model.Manager;

/**
 * Maps manager classes to the rename command class used for them.
 */
public class RenameManagerFactory
{
	private static final ClassMapping COMMANDS = new ClassMapping();

	private RenameManagerFactory()
	{
	}

	public static void addMapping(Class<?> mgrClass, String cmdClassName)
	{
		COMMANDS.put(mgrClass, cmdClassName);
	}

	/**
	 * Renames the manager with its mapped command (RenameManagerCmd when none is mapped).
	 */
	public static RenameManagerCmd renameManager(Manager mgr, String newName, String newDesc, String newFile)
	{
		String cls = COMMANDS.get(mgr.getClass());
		if (cls != null)
		{
			try
			{
				return (RenameManagerCmd) Class.forName(cls)
						.getConstructor(Manager.class, String.class, String.class, String.class)
						.newInstance(mgr, newName, newDesc, newFile);
			}
			catch (ReflectiveOperationException | ClassCastException ex)
			{
				System.out.println("RenameManagerFactory: " + cls + ": " + ex);
			}
		}
		return new RenameManagerCmd(mgr, newName, newDesc, newFile);
	}
}
