/*
 * Wraps the shared DataDetailsPanel as the optional metadata step of the new-data wizard; it goes
 * back to the name step and forward to the data-source step. The panel always validates, and
 * applyMetaData later copies what the user entered into a Data object.
 */
package hec2.ssp.ui.datawizard;

import hec2.ssp.editors.DataEditor;
import hec2.ssp.model.Data;
import hec2.ssp.ui.DataDetailsPanel;

import java.awt.GridBagConstraints;

import rma.swing.RmaInsets;

public class MetaDataWizardPanel extends BaseWizardPanel
{
	public static final String NAME = "Meta Data";
	public static final String TITLE =
		ImporterI18n.getI18n("MetaDataPanel.Title").getText();

	private DataDetailsPanel _dataDetailsPanel;

	public MetaDataWizardPanel()
	{
		super(TITLE);
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();

		//Use existing data details panel and apply wrapper container to it
		this._dataDetailsPanel = new DataDetailsPanel((DataEditor)null);
		// The cast makes the null argument select the DataEditor constructor overload, so the
		// details panel runs here without an editor.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_dataDetailsPanel, gbc);
	}

	public boolean isValidPanel()
	{
		return true;
	}

	public String getPanelName()
	{
		return NAME;
	}

	public String getBackPanelName()
	{
		return NameDataWizardPanel.NAME;
	}

	public String getNextPanelName()
	{
		// Must equal the data-source step's panel name; NameDataWizardPanel returns the same
		// literal when metadata is skipped.
		return "Select Data Source";
	}

	public boolean applyMetaData(Data data)
	{
		return _dataDetailsPanel.savePanel(data);
	}

	@Override
	protected String getSummaryText()
	{
		StringBuilder builder = new StringBuilder();

		builder.append("<br><b>");
		builder.append(TITLE);
		builder.append("</b><br>");

		return builder.toString();
	}

}
