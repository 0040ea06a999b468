/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.commands.SaveManagerAsCmd;
import com.rma.io.RmaFile;
import com.rma.model.Manager;

/**
 * Maps manager classes to the save-as command class used for them.
 */
public class SaveManagerAsFactory
{
	private static final ClassMapping COMMANDS = new ClassMapping();

	private SaveManagerAsFactory()
	{
	}

	public static void addMapping(Class<?> mgrClass, String cmdClassName)
	{
		COMMANDS.put(mgrClass, cmdClassName);
	}

	/**
	 * @return the save-as command for the manager (SaveManagerAsCmd when none is mapped)
	 */
	public static SaveManagerAsCmd createCommand(Manager mgr, String name, String description, RmaFile file)
	{
		String cls = COMMANDS.get(mgr.getClass());
		if (cls != null)
		{
			try
			{
				return (SaveManagerAsCmd) Class.forName(cls)
						.getConstructor(Manager.class, String.class, String.class, RmaFile.class)
						.newInstance(mgr, name, description, file);
			}
			catch (ReflectiveOperationException | ClassCastException ex)
			{
				System.out.println("SaveManagerAsFactory: " + cls + ": " + ex);
			}
		}
		return new SaveManagerAsCmd(mgr, name, description, file);
	}
}
