/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import com.rma.commands.CommandManager;
import com.rma.model.Project;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * One page of the options dialog: filled from the study, saved back on OK.
 */
public abstract class PropertiesPage extends JPanel
{
	private CommandManager _commandManager;

	protected PropertiesPage()
	{
		this(new FlowLayout());
	}

	protected PropertiesPage(LayoutManager layout)
	{
		super(layout);
	}

	public void setCommandManager(CommandManager cmdManager)
	{
		_commandManager = cmdManager;
	}

	/** Shows the settings. */
	public abstract void fillPanel(Project project);

	/**
	 * Keeps the settings.
	 *
	 * @return false to keep the dialog open
	 */
	public abstract boolean savePanel(Project project);

	/** The tab title. */
	public abstract String getTabName();
}
