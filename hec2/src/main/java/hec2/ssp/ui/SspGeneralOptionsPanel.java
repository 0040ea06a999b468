/*
 * Extends the general options panel with one check box that decides whether plots update after
 * each compute, stored as a boolean preference under UPDATE_PLOTS.
 */
package hec2.ssp.ui;

import com.rma.commands.CommandManager;
import com.rma.model.Project;
import com.rma.ui.GeneralOptionsPanel;

import java.awt.GridBagConstraints;
import java.util.prefs.Preferences;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;

public class SspGeneralOptionsPanel extends GeneralOptionsPanel
{
	static public final String UPDATE_PLOTS = "UpdatePlotsAfterCompute";
	private RmaJCheckBox _updatePlotsCheck;

	public SspGeneralOptionsPanel(CommandManager cmdManager)
	{
		super(cmdManager);
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();

		_updatePlotsCheck = new RmaJCheckBox("Update Plots After Each Compute");

		// Update plot after compute check
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Row 10 with a remainder width places the box on that row spanning all remaining columns.
		gbc.gridy = 10;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = .002;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_updatePlotsCheck, gbc);
	}

	public void fillPanel(Project project)
	{
		super.fillPanel(project);

		Preferences prefs = getPreferencesNode();

		// A missing key reads as true, so plots update by default until the box is cleared and
		// saved.
		boolean update = prefs.getBoolean(UPDATE_PLOTS, true);
		_updatePlotsCheck.setSelected(update);
	}

	public boolean savePanel(Project project)
	{
		// The preference is written even when the base save returns false, and that base result is
		// what the caller receives.
		boolean rv = super.savePanel(project);
		Preferences prefs = getPreferencesNode();
		prefs.putBoolean(UPDATE_PLOTS, _updatePlotsCheck.isSelected());
		return rv;
	}
}
