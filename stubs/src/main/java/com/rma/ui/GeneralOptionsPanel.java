/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;
import com.rma.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The General page of the options dialog: the unit system of the study. Its preferences node
 * also keeps the program's own general options.
 */
public class GeneralOptionsPanel extends PropertiesPage
{
	private static final String NODE = "GeneralOptions";

	private JRadioButton _englishRadio;
	private JRadioButton _siRadio;
	private JPanel _unitsPanel;

	/**
	 * @param cmdManager the command manager of the options dialog
	 */
	public GeneralOptionsPanel(CommandManager cmdManager)
	{
		super(new GridBagLayout());
		setCommandManager(cmdManager);
		buildControls();
	}

	/**
	 * @return the preferences node of the general options
	 */
	public static Preferences getPreferencesNode()
	{
		return Preferences.userNodeForPackage(GeneralOptionsPanel.class).node(NODE);
	}

	/**
	 * Builds the page; rows 0 to 9 are the framework's, subclasses add from row 10.
	 */
	protected void buildControls()
	{
		_unitsPanel = new JPanel(new GridBagLayout());
		_unitsPanel.setBorder(BorderFactory.createTitledBorder("Unit System"));
		_englishRadio = new JRadioButton("English");
		_siRadio = new JRadioButton("SI");
		ButtonGroup group = new ButtonGroup();
		group.add(_englishRadio);
		group.add(_siRadio);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		_unitsPanel.add(_englishRadio, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		_unitsPanel.add(_siRadio, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(_unitsPanel, gbc);
	}

	/**
	 * @return the title of the page's tab
	 */
	public String getTabName()
	{
		return "General";
	}

	/**
	 * Shows the study's unit system; disabled without a study.
	 */
	public void fillPanel(Project project)
	{
		boolean hasProject = project != null && !project.isNoProject();
		_englishRadio.setEnabled(hasProject);
		_siRadio.setEnabled(hasProject);
		if (hasProject && project.getUnitSystem() == Project.SI)
		{
			_siRadio.setSelected(true);
		}
		else
		{
			_englishRadio.setSelected(true);
		}
	}

	/**
	 * Sets the study's unit system.
	 *
	 * @return true
	 */
	public boolean savePanel(Project project)
	{
		if (project == null || project.isNoProject())
		{
			return true;
		}
		int units = _siRadio.isSelected() ? Project.SI : Project.ENGLISH;
		if (units != project.getUnitSystem())
		{
			project.setUnitSystem(units);
		}
		return true;
	}
}
