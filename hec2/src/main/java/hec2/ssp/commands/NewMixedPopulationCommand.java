package hec2.ssp.commands;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Command to create a new mixed population analysis.
 *
 */
public class NewMixedPopulationCommand extends AbstractNewManagerCommand {
	/**
	 * Constructor.
	 * @param project the project
	 * @param name the name
	 * @param descr the description
	 * @param dir the directory
	 */
	public NewMixedPopulationCommand(Project project, String name, String descr, RmaFile dir) {
		super(project, name, descr, dir);
	}

	public NewMixedPopulationCommand(Project project, String name, String descr, RmaFile dir, boolean addToProject) {
		super(project, name, descr, dir);
		// Overrides the inherited project flag after the base constructor has run.
		_addToProject = addToProject;
	}


	/**
	 * @see com.rma.commands.AbstractNewManagerCommand#getExtension()
	 */
	public String getExtension() {
		// The extension comes from the i18n bundle rather than a constant.
		return SSPI18n.getI18n("MixedPopulation.FileExt").getText();
	}

	/**
	 * Get the class name of the manager object.
	 * @return the class name.
	 */
	public String getManagerClass() {
		return MixedPopulationAnalysis.class.getName();
	}

	/**
	 * Get the name to use to display the type of manager.
	 * @return the name.
	 */
	public String getManagerType() {
		return SSPI18n.getI18n("MixedPopulation.ContainerNode").getText();
	}
}
