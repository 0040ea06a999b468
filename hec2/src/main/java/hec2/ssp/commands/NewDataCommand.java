package hec2.ssp.commands;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.io.RmaFile;
import com.rma.model.Manager;
import com.rma.model.Project;

import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

/**
 * Command to create a new data set. Data sets live in the study's data store, so the new data set
 * is given the data store file rather than a file of its own.
 */
public class NewDataCommand extends AbstractNewManagerCommand
{
	/**
	 * Constructor.
	 * @param project the project
	 * @param name the name
	 * @param descr the description
	 * @param dir the directory
	 */
	public NewDataCommand(Project project, String name, String descr, RmaFile dir)
	{
		super(project, name, descr, dir);
	}

	/**
	 * Constructor. The data set always joins the study.
	 * @param displayEditor false to add the data set without opening its editor (as the importers do)
	 */
	public NewDataCommand(Project project, String name, String descr, RmaFile dir, boolean displayEditor)
	{
		super(project, name, descr, dir);
		_displayEditor = displayEditor;
	}

	/** Whether the new data set's editor is opened. */
	private boolean _displayEditor = true;

	/**
	 * Opens the new data set's editor unless the command was made not to.
	 */
	@Override
	protected void displayManager(Manager manager)
	{
		if (_displayEditor)
		{
			super.displayManager(manager);
		}
	}

	/**
	 * @see com.rma.commands.AbstractNewManagerCommand#getExtension()
	 */
	public String getExtension()
	{
		return SSPI18n.getI18n("Data.FileExtension").getText();
	}

	/**
	 * Get the class name of the manager object.
	 * @return the class name.
	 */
	public String getManagerClass()
	{
		return Data.class.getName();
	}

	/**
	 * Get the name to use to display the type of manager.
	 * @return the name.
	 */
	public String getManagerType()
	{
		return SSPI18n.getI18n("Data.ContainerNode").getText();
	}

	/**
	 * The data store file of the study, which holds every data set.
	 */
	@Override
	protected RmaFile getManagerFile()
	{
		if (_project instanceof SSPProject)
		{
			return ((SSPProject) _project).getDataStore().getFile();
		}
		return super.getManagerFile();
	}
}
