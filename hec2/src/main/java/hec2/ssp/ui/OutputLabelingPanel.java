/*
 * Builds a titled Swing panel that shows a default data name and a default data unit, each paired
 * with a checkbox that enables a text field for an override value. The constructor lays out the
 * controls first and then wires listeners. A checkbox click toggles its field's enabled state, and
 * both a click and focus leaving either field fire a DATA_CHANGED property change carrying
 * getDataArray's two-element result. That result, getDataLabel and getDataUnits each take the
 * override text when its checkbox is selected and the default label text otherwise.
 * setOutputLabels and the two OutputLabels getters move this state to and from an OutputLabels
 * object.
 */
package hec2.ssp.ui;

import hec2.gfa.model.OutputLabels;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;

public class OutputLabelingPanel extends JPanel
{
	/**
	 * Property name for every change event the panel fires. The old value is always passed as
	 * null, so PropertyChangeSupport delivers the event even when the array contents have not
	 * changed.
	 */
	public static final String DATA_CHANGED = "datanamechanged";

	// DSS Data Values - Default
	private JLabel _defaultDSSDataName;

	// Override DSS Data Name Values
	private JCheckBox _changeDataNameCheck;
	/**
	 * Enabled only while _changeDataNameCheck is selected; built disabled to match the initially
	 * unselected checkbox.
	 */
	private RmaJTextField _dssDataNameFld;

	// DSS Data Units - Default
	private JLabel _defaultDSSDataUnit;	

	// Override DSS Data Units Values
	private JCheckBox _changeDataUnitCheck;
	/**
	 * Enabled only while _changeDataUnitCheck is selected, following the same rule as
	 * _dssDataNameFld.
	 */
	private RmaJTextField _dssDataUnitFld;

	/**
	 * With showDataInfo false, the default labels are still created but never added to the panel,
	 * so the getters and getDataArray keep reading their text even though the user cannot see it.
	 */
	public OutputLabelingPanel(boolean showDataInfo)
	{
		super(new GridBagLayout());
		
		// buildControls must run before addListeners, because the listeners attach to the
		// checkboxes and fields that it creates.
		buildControls(showDataInfo);
		addListeners();
	}
	
	public OutputLabelingPanel()
	{
		this(true);
	}

	/**
	 * Lays out row 0 (default name), row 1 (name override sub-panel), row 3 (default unit) and row
	 * 4 (unit override sub-panel). Row 2 holds nothing, so GridBagLayout gives it no height. The
	 * single gbc object is reused for every add, so each field is reset before each call.
	 */
	protected void buildControls(boolean showDataInfo)
	{
		String border = SSPI18n.getI18n("OutputLabelingPanel.Title").getText();
		this.setBorder(BorderFactory.createTitledBorder(border));

		// First row of default labels:
		JLabel label = SSPI18n.getI18n("OutputLabelingPanel.Label.DssDataName").createJLabel();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		// The label is created in every case but added only when the default info is shown.
		if(showDataInfo)
		{
			add(label, gbc);
		}

		_defaultDSSDataName = new JLabel();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		if(showDataInfo)
		{
			add(_defaultDSSDataName, gbc);
		}

		// Second row of override labels:
		JPanel panel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		// The sub-panel spans both columns so that it sits under the label and its value.
		// gridwidth carries over to later adds and is set back to 1 before the next component.
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(panel, gbc);


		_changeDataNameCheck = SSPI18n.getI18n("OutputLabelingPanel.CheckBox.ChangeLabel").createJCheckBox();
		// These coordinates are inside the sub-panel's own GridBagLayout, so they restart at 0,0.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_changeDataNameCheck, gbc);

		_dssDataNameFld = new RmaJTextField();
		_dssDataNameFld.setEnabled(false);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_dssDataNameFld, gbc);


		// Third row of default labels:
		label = SSPI18n.getI18n("OutputLabelingPanel.Label.DssDataUnit").createJLabel();
		gbc.gridx = 0;
		// Skips row 2. The unit rows are placed at 3 and 4.
		gbc.gridy = 3;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		if(showDataInfo)
		{
			add(label, gbc);
		}

		_defaultDSSDataUnit = new JLabel();	
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		if(showDataInfo)
		{
			add(_defaultDSSDataUnit, gbc);
		}

		// Fourth row of override labels:
		panel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(panel, gbc);

		_changeDataUnitCheck = SSPI18n.getI18n("OutputLabelingPanel.CheckBox.ChangeLabel").createJCheckBox();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_changeDataUnitCheck, gbc);

		_dssDataUnitFld = new RmaJTextField();
		_dssDataUnitFld.setEnabled(false);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_dssDataUnitFld, gbc);
	}

	protected void addListeners()
	{
		// Updates the field's enabled state before firing, so listeners that react to the event
		// see the new state.
		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dataNameOverriddenAction();
				firePropertyChange(DATA_CHANGED, null, getDataArray());
			}
		};
		_changeDataNameCheck.addActionListener(al);
		
		al = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dataUnitOverriddenAction();
				firePropertyChange(DATA_CHANGED, null, getDataArray());
			}
		};
		_changeDataUnitCheck.addActionListener(al);
		
		// Fires only when focus leaves a field, not on each keystroke, and it fires whether or not
		// the text changed.
		FocusListener fl = new FocusListener()
		{
			public void focusLost(FocusEvent e)
			{
				firePropertyChange(DATA_CHANGED, null, getDataArray());
			}
			public void focusGained(FocusEvent e)
			{
			} 
		};
		_dssDataNameFld.addFocusListener(fl);
		_dssDataUnitFld.addFocusListener(fl);
	}

	/**
	 * Index 0 is the name and index 1 is the unit. For example, with the name checkbox unselected
	 * and a default name of "FLOW", index 0 is "FLOW" whatever the field holds.
	 */
	public String[] getDataArray()
	{
		String[] dataOutputLabels = new String[2];
		if(_changeDataNameCheck.isSelected()){
			dataOutputLabels[0] =  _dssDataNameFld.getText();
		}else{
			dataOutputLabels[0] = _defaultDSSDataName.getText();
		}
		if(_changeDataUnitCheck.isSelected()){
			dataOutputLabels[1] = _dssDataUnitFld.getText();
		}else{
			dataOutputLabels[1] = _defaultDSSDataUnit.getText();
		}
		return dataOutputLabels;
	}

	/**
	 * Called from the checkbox listener and from setOutputLabels. JCheckBox.setSelected fires no
	 * ActionEvent, so code that selects the box programmatically has to call this to keep the
	 * field in step.
	 */
	protected void dataUnitOverriddenAction()
	{
		_dssDataUnitFld.setEnabled(_changeDataUnitCheck.isSelected());
	}

	protected void dataNameOverriddenAction()
	{
		_dssDataNameFld.setEnabled(_changeDataNameCheck.isSelected());
	}

	public String getDataUnits(){
		if(_changeDataUnitCheck.isSelected()){
			return _dssDataUnitFld.getText();
		}
		return _defaultDSSDataUnit.getText();
	}

	public String getDataLabel(){
		if(_changeDataNameCheck.isSelected()){
			return _dssDataNameFld.getText();
		}
		return _defaultDSSDataName.getText();
	}

	/**
	 * A null value is shown as an empty string, so getDefaultDataUnits never returns null after
	 * this call.
	 */
	public void setDataUnits(String units)
	{
		if(units == null)
		{
			_defaultDSSDataUnit.setText("");
			return;
		}
		_defaultDSSDataUnit.setText(units);
	}
	
	/**
	 * A null value becomes an empty string, as in setDataUnits.
	 */
	public void setDataLabel(String label)
	{
		if(label == null)
		{
			_defaultDSSDataName.setText("");
			return;
		}
		_defaultDSSDataName.setText(label);
	}

	public String getDefaultDataLabel(){
		return _defaultDSSDataName.getText();
	}

	public String getDefaultDataUnits(){
		return _defaultDSSDataUnit.getText();
	}

	/**
	 * The parameter and units labels here take the override field text whether or not each
	 * checkbox is selected. The same text is also stored as the user-set label.
	 */
	public OutputLabels getOuputLabels(){
		OutputLabels labels = new OutputLabels();
		labels.setUseParameterLabel(_changeDataNameCheck.isSelected());
		labels.setParameterLabel(_dssDataNameFld.getText());
		labels.setUserSetParameterLabel(_dssDataNameFld.getText());

		labels.setUseUnitsLabel(_changeDataUnitCheck.isSelected());
		labels.setUserSetUnitsLabel(_dssDataUnitFld.getText());
		labels.setUnitsLabel(_dssDataUnitFld.getText());
		return labels;
	}	

	/**
	 * Gets labels where the parameter and units labels fall back to the 
	 * default labels when the matching checkbox is not selected.
	 * @return the output labels
	 */
	public OutputLabels getOutputLabelsWithDefaults() {
		// Unlike getOuputLabels, the main labels follow the checkbox choice. For example, with the
		// checkbox unselected, a default of "FLOW" and a field holding "Q", the parameter label is
		// "FLOW" and the user-set parameter label is "Q".
		String[] dataArray = getDataArray();
		OutputLabels outputLabels = new OutputLabels();
		
		outputLabels.setUseParameterLabel(_changeDataNameCheck.isSelected());
		outputLabels.setUseUnitsLabel(_changeDataUnitCheck.isSelected());

		outputLabels.setParameterLabel(dataArray[0]);
		outputLabels.setUnitsLabel(dataArray[1]);
		outputLabels.setUserSetUnitsLabel(_dssDataUnitFld.getText());
		outputLabels.setUserSetParameterLabel(_dssDataNameFld.getText());
		return outputLabels;
	}

	/**
	 * Sets fields from the given labels. If the parameter is 
	 * <code>null</code>, then fields are cleared and none of the optional 
	 * checkboxes are selected.
	 * @param labels OutputLabels
	 */
	public void setOutputLabels(OutputLabels labels) {
		// A null argument clears only the override fields and checkboxes. The default labels are
		// left as they were.
		if(labels == null) {
			_dssDataNameFld.setText("");
			_dssDataUnitFld.setText("");
			_changeDataNameCheck.setSelected(false);
			_changeDataUnitCheck.setSelected(false);
		} else {
			// The field first receives the main label, and a non-empty user-set label then
			// replaces it. For example, with a parameter label of "FLOW", a user-set label of ""
			// leaves "FLOW" in the field, while "Q" gives "Q". The user-set labels must be
			// non-null, because isEmpty is called on them.
			_dssDataNameFld.setText(labels.getParameterLabel());
			_dssDataUnitFld.setText(labels.getUnitsLabel());
			
			String userSetParameterLabel = labels.getUserSetParameterLabel();
			String userSetUnitsLabel     = labels.getUserSetUnitsLabel();

			if(!userSetParameterLabel.isEmpty())
				_dssDataNameFld.setText(userSetParameterLabel);
			if(!userSetUnitsLabel.isEmpty())
				_dssDataUnitFld.setText(userSetUnitsLabel);
			
			_changeDataNameCheck.setSelected(labels.useParameterLabel());
			_changeDataUnitCheck.setSelected(labels.useUnitsLabel());			
		}
		
		// At this point, the labels have been set, but the components 
		// haven't been updated to reflect the state of those labels 
		// (i.e. no fields appear enabled or disabled, selected or 
		// unselected). The following two calls perform this update:
		this.dataNameOverriddenAction();
		this.dataUnitOverriddenAction();
	}
	
	public void setNameCheckboxText(String label){
		_changeDataNameCheck.setText(label);
	}

	public void setUnitsCheckboxText(String label) {
		_changeDataUnitCheck.setText(label);
	}
	
	/**
	 * Fires the same event that the listeners fire, for callers that change the panel in code
	 * without user input.
	 */
	public void firePropertyChanged()
	{
		firePropertyChange(DATA_CHANGED, null, getDataArray());
	}

	/**
	 * Sets only the default labels, and fires no DATA_CHANGED event.
	 */
	public void updateDataInfo(String cpart, String units) 
	{
		setDataLabel(cpart);
		setDataUnits(units);
	}
	
	public boolean changeDssDataNameSelected()
	{
		return _changeDataNameCheck.isSelected();
	}
	
	public boolean changeDssDataUnitSelected()
	{
		return _changeDataUnitCheck.isSelected();
	}
	
	public String getDssDataNameChangeText()
	{
		return _dssDataNameFld.getText();
	}
	
	public String getDssDataUnitsChangeText()
	{
		return _dssDataUnitFld.getText();
	}

	/**
	 * setSelected fires no ActionEvent, so this call changes neither the field's enabled state nor
	 * fires DATA_CHANGED.
	 */
	public void setChangeDssNameSelected(boolean dssDataNameChangeLabelSelected)
	{
		_changeDataNameCheck.setSelected(dssDataNameChangeLabelSelected);
	}

	public void setChangeDssUnitsSelected(boolean dssDataUnitsChangeLabelSelected)
	{
		_changeDataUnitCheck.setSelected(dssDataUnitsChangeLabelSelected);
	}

	/**
	 * Setting the text directly fires no DATA_CHANGED, since the panel fires for the fields only
	 * on focus loss.
	 */
	public void setChangeDssDataName(String outputDssDataName) 
	{
		_dssDataNameFld.setText(outputDssDataName);
	}

	public void setChangeDssDataUnits(String outputDssDataUnits) 
	{
		_dssDataUnitFld.setText(outputDssDataUnits);
	}
}
