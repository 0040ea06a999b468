package hec2.ssp.commands;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Command to create a new coincident frequency analysis.
 */
public class NewCoincidentFrequencyAnalysisCommand extends AbstractNewManagerCommand
{
	/**
	 * Constructor.
	 * @param project the project
	 * @param name the name
	 * @param descr the description
	 * @param dir the directory
	 */
	public NewCoincidentFrequencyAnalysisCommand(Project project, String name, String descr, RmaFile dir)
	{
		super(project, name, descr, dir);
	}

	/**
	 * Constructor.
	 * @param addToProject false to only make the analysis, without adding it to the project
	 */
	public NewCoincidentFrequencyAnalysisCommand(Project project, String name, String descr, RmaFile dir, boolean addToProject)
	{
		super(project, name, descr, dir);
		_addToProject = addToProject;
	}

	/**
	 * @see com.rma.commands.AbstractNewManagerCommand#getExtension()
	 */
	public String getExtension()
	{
		return SSPI18n.getI18n("Coincident.Frequency.Analysis.FileExt").getText();
	}

	/**
	 * Get the class name of the manager object.
	 * @return the class name.
	 */
	public String getManagerClass()
	{
		return CoincidentFrequencyAnalysis.class.getName();
	}

	/**
	 * Get the name to use to display the type of manager.
	 * @return the name.
	 */
	public String getManagerType()
	{
		return SSPI18n.getI18n("Coincident.Frequency.Analysis.Container.Node.Name").getText();
	}
}
