/*
 * Options page that shows, read-only, the folder, study file, DSS file and data store file of the
 * project given to fillPanel. The constructor lays out four label and field rows in a grid, plus a
 * filler row. fillPanel sets the fields' text from a project, and savePanel writes nothing back.
 * The DSS and data store paths come only from an SSPProject; for any other project those two
 * fields stay blank.
 */
package hec2.factories;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;
import com.rma.model.Project;

import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.swing.RmaInsets;

/**
 * Options page listing the locations of the current study: its folder, its study file, its DSS
 * file and its data store file. The fields can be copied but not edited.
 */
public class ProjectLocationsPanel extends PropertiesPage
{
	private JTextField _directoryFld;
	private JTextField _studyFileFld;
	private JTextField _dssFileFld;
	private JTextField _dataStoreFld;

	public ProjectLocationsPanel(CommandManager cmdManager)
	{
		super(new GridBagLayout());
		setCommandManager(cmdManager);
		buildControls();
	}

	private void buildControls()
	{
		_directoryFld = addRow("ProjectLocationsPanel.Directory", 0);
		_studyFileFld = addRow("ProjectLocationsPanel.StudyFile", 1);
		_dssFileFld = addRow("ProjectLocationsPanel.DssFile", 2);
		_dataStoreFld = addRow("ProjectLocationsPanel.DataStoreFile", 3);

		// An empty label in row 4 with weighty 1 takes all spare height, so the four rows stay
		// packed at the top instead of spreading down the page.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weighty = 1.0;
		add(new JLabel(), gbc);
	}

	private JTextField addRow(String labelKey, int row)
	{
		JLabel label = SSPI18n.getI18n(labelKey).createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		// Forty columns sets the preferred width; weightx 1 with horizontal fill lets the field
		// stretch with the page.
		JTextField fld = new JTextField(40);
		fld.setEditable(false);
		label.setLabelFor(fld);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(fld, gbc);
		return fld;
	}

	@Override
	public void fillPanel(Project project)
	{
		// A null project, the no-project placeholder, or a project with no study file all count as
		// closed; then every field is set to empty text.
		boolean open = project != null && !project.isNoProject() && project.getProjectFile() != null;
		_directoryFld.setText(open ? project.getProjectDirectory() : "");
		_studyFileFld.setText(open ? project.getProjectFile().getAbsolutePath() : "");
		String dssFile = "";
		String dataStoreFile = "";
		if (open && project instanceof SSPProject)
		{
			SSPProject sspProject = (SSPProject) project;
			dssFile = sspProject.getStudyDssFile();
			File store = sspProject.getDataStore().getFile();
			// The data store may have no file, which shows as a blank field rather than text from
			// a null.
			dataStoreFile = store == null ? "" : store.getAbsolutePath();
		}
		_dssFileFld.setText(dssFile);
		_dataStoreFld.setText(dataStoreFile);
	}

	/**
	 * Nothing on this page can be changed.
	 */
	@Override
	public boolean savePanel(Project project)
	{
		return true;
	}

	@Override
	public String getTabName()
	{
		return SSPI18n.getI18n("ProjectLocationsPanel.Title").getText();
	}
}
