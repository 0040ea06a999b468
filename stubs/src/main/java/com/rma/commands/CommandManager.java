/* Stand-in for the outside application framework (com.rma.commands), written from the program's calls. */
package com.rma.commands;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs commands. There is one manager for the application and one per command class that asks
 * for its own.
 */
public class CommandManager
{
	private static final CommandManager INSTANCE = new CommandManager();
	private static final Map<Class<?>, CommandManager> BY_CLASS = new HashMap<>();

	public static CommandManager getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @return the manager kept for commands of that class
	 */
	public static synchronized CommandManager getInstance(Class<?> cls)
	{
		return BY_CLASS.computeIfAbsent(cls, c -> new CommandManager());
	}

	/**
	 * Runs the command.
	 *
	 * @return what the command returned
	 */
	public boolean invokeCommand(Command cmd)
	{
		if (cmd == null)
		{
			return false;
		}
		return cmd.doCommand();
	}
}
