/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.commands.DeleteManagerCmd;
import com.rma.model.Manager;

/**
 * Maps manager classes to the delete command class used for them.
 */
public class DeleteManagerFactory
{
	private static final ClassMapping COMMANDS = new ClassMapping();

	private DeleteManagerFactory()
	{
	}

	public static void addMapping(Class<?> mgrClass, String cmdClassName)
	{
		COMMANDS.put(mgrClass, cmdClassName);
	}

	/**
	 * Deletes the manager with its mapped command (DeleteManagerCmd when none is mapped).
	 */
	public static DeleteManagerCmd deleteManager(Manager mgr)
	{
		String cls = COMMANDS.get(mgr.getClass());
		if (cls != null)
		{
			try
			{
				return (DeleteManagerCmd) Class.forName(cls).getConstructor(Manager.class).newInstance(mgr);
			}
			catch (ReflectiveOperationException | ClassCastException ex)
			{
				System.out.println("DeleteManagerFactory: " + cls + ": " + ex);
			}
		}
		return new DeleteManagerCmd(mgr);
	}
}
