package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.ssp.model.CoincidentAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.list.RmaListModel;

/**
 * The panel for the joint properties of a coincident analysis.
 */
public class CoincidentJointPanel extends AbstractHelpPanel
{
	/** The data a combo box. */
	private RmaJComboBox _dataSetACombo;

	/** The data b combo box. */
	private RmaJComboBox _dataSetBCombo;

	/** The correlation coefficient. */
	private RmaJDecimalField _coefficientFld;

	/** This is the tab name for the joint panel. */
	private String _tabName = SSPI18n.getI18n("CoincidentJointPanel.TabName").getText();

	/** The coincident analysis. */
	private CoincidentAnalysis _analysis;

	/**
	 * Instantiates a new coincident joint panel.
	 */
	public CoincidentJointPanel()
	{
		super(new GridBagLayout());
		buildControls();
	}

	/**
	 * Builds the controls.
	 */
	protected void buildControls()
	{
		JLabel label;
		GridBagConstraints gbc = new GridBagConstraints();

		label = SSPI18n.getI18n("CoincidentJointPanel.DataSetALabel").createJLabel();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		_dataSetACombo = new RmaJComboBox();
		_dataSetACombo.setChangeColor(Color.BLUE);
		label.setLabelFor(_dataSetACombo);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_dataSetACombo, gbc);

		label = SSPI18n.getI18n("CoincidentJointPanel.DataSetBLabel").createJLabel();

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		_dataSetBCombo = new RmaJComboBox();
		_dataSetBCombo.setChangeColor(Color.BLUE);
		label.setLabelFor(_dataSetBCombo);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_dataSetBCombo, gbc);

		// The correlation row sits in a nested panel that spans both columns, below the two data
		// set rows.
		JPanel panel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		// This small vertical weight lets the correlation row take the spare height, which keeps
		// the rows above it at the top.
		gbc.weighty = 0.1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		add(panel, gbc);

		label = SSPI18n.getI18n("CoincidentJointPanel.CorrelationLabel").createJLabel();

		// The gbc object is reused. gridwidth must go back to 1 here because it was set to 2 for
		// the nested panel.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);

		_coefficientFld = new RmaJDecimalField();
		_coefficientFld.setColumns(10);
		_coefficientFld.setChangeColor(Color.BLUE);
		label.setLabelFor(_coefficientFld);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_coefficientFld, gbc);

		createHelpPanel(3, 2);
	}

	/**
	 * Gets the tab name of the JointPanel.
	 *
	 * @return the tabname
	 */
	@Override
	public String getTabname()
	{
		return _tabName;
	}

	/**
	 * Fill the panel with the data from the coincident analysis.
	 *
	 * @param dobj the coincident analysis
	 */
	@Override
	public void fillPanel(NamedType dobj)
	{
		// Anything other than a CoincidentAnalysis clears _analysis, so a later savePanel writes
		// nothing.
		if (!(dobj instanceof CoincidentAnalysis))
		{
			_analysis = null;
			return;
		}
		_analysis = (CoincidentAnalysis)dobj;

		// Put project data into the two combo boxes.
		List dataList = _analysis.getProject().getManagerListForType(Data.class);
		// Each combo gets its own model over the same project data list, so the two selections
		// stay independent.
		RmaListModel modelA = new RmaListModel(true, dataList);
		RmaListModel modelB = new RmaListModel(true, dataList);
		_dataSetACombo.setModel(modelA);
		_dataSetBCombo.setModel(modelB);

		// If this analysis has data selected, set the selected item in the combo box.
		Data dataA = _analysis.getJointDataSetA();
		Data dataB = _analysis.getJointDataSetB();

		if (dataA != null)
		{
			_dataSetACombo.setSelectedItem(dataA);
		}
		else
		{
			// Index -1 clears the selection, so a data set chosen for an earlier analysis does not
			// carry over.
			_dataSetACombo.setSelectedIndex(-1);
		}

		if (dataB != null)
		{
			_dataSetBCombo.setSelectedItem(dataB);
		}
		else
		{
			_dataSetBCombo.setSelectedIndex(-1);
		}

		// Get the correlation coefficient.
		double coef = _analysis.getCorrelationCoefficient();
		_coefficientFld.setValue(coef);
		// Loading values is not a user edit, so the modified flag is cleared afterward.
		setModified(false);
	}

	/**
	 * Save the results from the panel to the coincident analysis.
	 * @return true
	 */
	@Override
	public boolean savePanel(NamedType dobj)
	{
		// Before a successful fillPanel there is nothing to write to, but the save still reports
		// success.
		if (_analysis == null)
		{
			return true;
		}

		// Combo items are the project Data objects. With no selection this stores null.
		Data dataA = (Data)_dataSetACombo.getSelectedItem();
		_analysis.setJointDataSetA(dataA);

		Data dataB = (Data)_dataSetBCombo.getSelectedItem();
		_analysis.setJointDataSetB(dataB);

		_analysis.setCorrelationCoefficient(_coefficientFld.getValue());
		setModified(false);
		return true;
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("CoincidentJointPanel.HelpID").getText();
	}
}
