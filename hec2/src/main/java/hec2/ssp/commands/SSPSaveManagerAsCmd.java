package hec2.ssp.commands;

import com.rma.commands.SaveManagerAsCmd;
import com.rma.io.RmaFile;
import com.rma.model.Manager;
import com.rma.model.Project;

import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.model.SSPProject;

import rma.util.RMAIO;

/**
 * Command to handle Save As Manager.
 *
 */

public class SSPSaveManagerAsCmd extends SaveManagerAsCmd {
	/**
	 * Constructor.
	 * @param mgr the manager
	 * @param name the name
	 * @param description the description
	 * @param file the file and directory to use.
	 */
	public SSPSaveManagerAsCmd(Manager mgr, String name, String description, RmaFile file) {
		super(mgr, name, description, file);
	}
	
	/**
	 * Implements the command.
	 * @return true if the operation is successful
	 */
	@Override
	public boolean doCommand() {
		boolean rv = super.doCommand();
		if (_newManager instanceof SSPAnalysis) {
			SSPAnalysis analysis = (SSPAnalysis) _newManager;
			String dssFile = analysis.getOutputDssFilename();
			SSPProject proj = (SSPProject) Project.getCurrentProject();
			// Only a copy whose output DSS file is not the project study file is changed.
			if (!RMAIO.pathsEqual(dssFile, proj.getStudyDssFile())) {
				// Clearing the name and reading it back yields whatever the analysis derives when
				// none is set. That value is then stored explicitly and saved with the copy.
				analysis.setOutputDssFilename(null);
				dssFile = analysis.getOutputDssFilename();
				analysis.setOutputDssFilename(dssFile);
				_newManager.saveData();
			}
		}
		return rv;
	}
}
