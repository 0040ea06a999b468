package hec2.ssp.commands;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Command to create a new volume frequency analysis.
 */
public class NewVolumeFrequencyCommand extends AbstractNewManagerCommand
{
	/**
	 * Constructor.
	 * @param project the project
	 * @param name the name
	 * @param descr the description
	 * @param dir the directory
	 */
	public NewVolumeFrequencyCommand(Project project, String name, String descr, RmaFile dir)
	{
		super(project, name, descr, dir);
	}

	/**
	 * Constructor.
	 * @param addToProject false to only make the analysis, without adding it to the project
	 */
	public NewVolumeFrequencyCommand(Project project, String name, String descr, RmaFile dir, boolean addToProject)
	{
		super(project, name, descr, dir);
		_addToProject = addToProject;
	}

	/**
	 * @see com.rma.commands.AbstractNewManagerCommand#getExtension()
	 */
	public String getExtension()
	{
		return SSPI18n.getI18n("Volume.FileExtension").getText();
	}

	/**
	 * Get the class name of the manager object.
	 * @return the class name.
	 */
	public String getManagerClass()
	{
		return VolumeFrequencyAnalysis.class.getName();
	}

	/**
	 * Get the name to use to display the type of manager.
	 * @return the name.
	 */
	public String getManagerType()
	{
		return SSPI18n.getI18n("Volume.ContainerNode").getText();
	}
}
