/* Stand-in for the outside application framework (com.rma.commands), written from the program's calls. */
package com.rma.commands;

/**
 * Something the command manager runs.
 */
public interface Command
{
	/**
	 * Runs the command.
	 *
	 * @return true if it succeeded
	 */
	boolean doCommand();
}
