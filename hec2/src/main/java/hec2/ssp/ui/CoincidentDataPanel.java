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

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

/**
 *
 * Panel which provides data set selection for the Coincident Frequency analysis.
 */
public class CoincidentDataPanel extends AbstractHelpPanel {
	private RmaJComboBox _dataSetACombo;
	private RmaJComboBox _dataSetBCombo;
	private String _tabName = SSPI18n.getI18n("CoincidentDataPanel.TabName").getText();
	private CoincidentAnalysis _analysis;

	public CoincidentDataPanel() {
		super(new GridBagLayout());
		buildControls();
	}

	protected void buildControls() {
		JLabel label = SSPI18n.getI18n("CoincidentDataPanel.DataSetALabel").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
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


		label = SSPI18n.getI18n("CoincidentDataPanel.DataSetBLabel").createJLabel();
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
		gbc.weighty = .1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_dataSetBCombo, gbc);

		createHelpPanel(2, 2);
	}

	/**
	 *
	 * Get the tab name associated with this panel
	 * 
	 * @return String - tab name for this panel
	 */
	@Override
	public String getTabname() {
		return _tabName;
	}

	/**
	 *
	 * 
	 * Fills this panel with data.  Anything else that was on it
	 * will be cleared from the panel contents.
	 * 
	 * @param dobj - data object to read in and get combos ready
	 */
	@Override
	public void fillPanel(NamedType dobj) {
		// Clearing _analysis makes a later savePanel a no-op.
		if (!(dobj instanceof CoincidentAnalysis)) {
			_analysis = null;
			return;
		}
		_analysis = (CoincidentAnalysis) dobj;
		List dataList = _analysis.getProject().getManagerListForType(Data.class);
		// Separate models over the same list let the two combos keep independent selections.
		RmaListModel modelA = new RmaListModel(true, dataList);
		RmaListModel modelB = new RmaListModel(true, dataList);
		_dataSetACombo.setModel(modelA);
		_dataSetBCombo.setModel(modelB);
		Data dataA = _analysis.getDataSetA();
		Data dataB = _analysis.getDataSetB();
		if (dataA != null) {
			_dataSetACombo.setSelectedItem(dataA);
		} else {
			// An index of -1 shows no selection when the analysis has no data set.
			_dataSetACombo.setSelectedIndex(-1);
		}
		if (dataB != null) {
			_dataSetBCombo.setSelectedItem(dataB);
		} else {
			_dataSetBCombo.setSelectedIndex(-1);
		}

		// Selections made while filling must not count as user edits.
		setModified(false);
	}

	/**
	 * 
	 * Save the panel.  Grab the current selections from the combos and tell the analysis
	 * what datasets to use in the analysis.
	 * 
	 * @param dobj - data object to save
	 */
	@Override
	public boolean savePanel(NamedType dobj) {
		// When nothing has been filled, the save succeeds without changing anything.
		if (_analysis == null)
			return true;
		// With no selection this is null, and null is passed on to the analysis.
		Data dataA = (Data) _dataSetACombo.getSelectedItem();
		_analysis.setDataSetA(dataA);
		Data dataB = (Data) _dataSetBCombo.getSelectedItem();
		_analysis.setDataSetB(dataB);
		setModified(false);
		return true;
	}
	
	@Override
	protected String getHelpIDString() {
		return SSPI18n.getI18n("CoincidentDataPanel.HelpID").getText();
	}
}
