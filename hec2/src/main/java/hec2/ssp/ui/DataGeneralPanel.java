/*
 * fillPanel copies a Data's remarks and extremes into two text areas, showing empty text for a
 * null value or for an object that is not a Data. savePanel writes each one back only when its
 * text differs from the value now on the Data.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.ssp.model.Data;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextArea;

/**
 * Editor page with the free-text notes of a data set: its remarks and its recorded extremes.
 */
public class DataGeneralPanel extends AbstractHelpPanel
{
	private RmaJTextArea _remarksArea;
	private RmaJTextArea _extremesArea;

	public DataGeneralPanel()
	{
		super(new GridBagLayout());
		buildControls();
	}

	private void buildControls()
	{
		_remarksArea = new RmaJTextArea();
		addArea(SSPI18n.getI18n("DataGeneralPanel.RemarksLabel").createJLabel(), _remarksArea, 0);
		_extremesArea = new RmaJTextArea();
		// Labels go on rows 0 and 2 because addArea puts each area on the row after its label.
		addArea(SSPI18n.getI18n("DataGeneralPanel.ExtremesLabel").createJLabel(), _extremesArea, 2);
	}

	private void addArea(JLabel label, RmaJTextArea area, int row)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		area.setRows(5);
		label.setLabelFor(area);
		gbc.gridy = row + 1;
		// Only the areas get vertical weight, so they share the extra height while the labels keep
		// their size.
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		add(new JScrollPane(area), gbc);
	}

	@Override
	public String getTabname()
	{
		return SSPI18n.getI18n("DataGeneralPanel.TabName").getText();
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		Data data = dobj instanceof Data ? (Data)dobj : null;
		_remarksArea.setText(data == null || data.getRemarks() == null ? "" : data.getRemarks());
		_extremesArea.setText(data == null || data.getExtremes() == null ? "" : data.getExtremes());
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		// An object that is not a Data is left alone, and the save still reports success.
		if (dobj instanceof Data)
		{
			Data data = (Data)dobj;
			// A null value on the Data never equals the area's text, so saving an empty area over
			// a null remark sets the remark to empty text.
			if (!_remarksArea.getText().equals(data.getRemarks()))
			{
				data.setRemarks(_remarksArea.getText());
			}
			if (!_extremesArea.getText().equals(data.getExtremes()))
			{
				data.setExtremes(_extremesArea.getText());
			}
		}
		return true;
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("DataGeneralPanel.HelpID").getText();
	}
}
