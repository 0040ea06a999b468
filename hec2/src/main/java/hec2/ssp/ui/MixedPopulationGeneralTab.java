/*
 * Builds and runs the general tab of the mixed population editor, a three-column form. The left
 * column holds the curve count, extrapolation choice, output labels, log transform and data type,
 * the center column the confidence limits, and the right column the user-specified frequency
 * ordinates. fillPanel copies a MixedPopulationAnalysis into the controls and keeps it, and
 * savePanel later writes the controls back into that same object, so nothing is saved until
 * fillPanel has run. Listeners send edits straight to the editor's frequency curve tab, and data
 * type changes also go to the results tab. The _fillingForm flag is raised only while fillPanel
 * runs, so programmatic spinner changes don't push updates or mark the tab modified.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.OutputLabels;
import hec2.ssp.editors.MixedPopulationEditor;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.model.SspParameters;
import hec2.ssp.util.SSPI18n;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;

/**
 * Tab for general controls such as the number of curves to compute
 * and frequency percentages to compute.
 */
public class MixedPopulationGeneralTab extends AbstractHelpPanel implements FrequencyOrdinates {
//**************************************************************
// Private Class Attributes
//**************************************************************

	private MixedPopulationEditor _editor;
	/**
	 * Localized tab name, read once in buildControls and returned by getTabname.
	 */
	private String _title;
	
	/**
	 * The three column containers, filled left to right by buildLeftPanel, buildCenterPanel and
	 * buildRightPanel.
	 */
	private JPanel _leftPanel;
	private JPanel _centerPanel;
	private JPanel _rightPanel;

	private OutputLabelingPanel _outputLabelingPanel;
    private BalancedHydroGraphGeneralTab.NumberSpinnerPanel _numDurationsPanel;
    private JSpinner _numberOfCurvesSpinner;
    private MixedPopulationConfidenceLimitsPanel _confidencePanel;

    /**
     * True only inside fillPanel; curveSpinAction checks it so that programmatic spinner changes
     * neither update the curve tab nor set the modified flag.
     */
    private boolean _fillingForm;
    
    private UserSpecifiedFreqOrdinatesPanel _userSpecFreqPanel;

    /**
     * Analysis last given to fillPanel; while it is still null, savePanel writes nothing.
     */
    private MixedPopulationAnalysis _analysis;
    
    private JRadioButton _useLogTransformRadio;
    private JRadioButton _doNotuseLogTransformRadio;
    
    private JRadioButton _doNotExtrapolateRadio;
    private JRadioButton _extrapolateRadio;
    
	/**
	 * Fixed choices backing the data type combo, in display order; dataTypeSelected casts the
	 * combo selection back to this type.
	 */
	private SspParameters _dataTypes[];
	private RmaJComboBox _dataTypeCombo;	
    
    /**
     * @param editor the owning mixed population editor
     */
    public MixedPopulationGeneralTab(MixedPopulationEditor editor) {
        // The layout must be set before buildControls adds the columns.
        super(new GridBagLayout());
        _editor = editor;
        // Controls must exist before addListeners attaches to them, so these two calls keep this
        // order.
        buildControls();
        addListeners();
    }
    
    private void buildControls() {
		_title = SSPI18n.getI18n("MixedPopulation.GeneralTab.Title").getText();
		_leftPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		// Column weights are 0.5, 1.0 and 1.0, so the left column gets a fifth of any extra width
		// and the other two columns two fifths each.
		add(_leftPanel, gbc);
		
		_centerPanel = new JPanel(new GridBagLayout());
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(_centerPanel, gbc);

		_rightPanel = new JPanel(new GridBagLayout());
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER ends the row, so the right column is the last cell of the single row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(_rightPanel, gbc);
		
        buildLeftPanel();
        buildCenterPanel();
        buildRightPanel();
    }
    
    private void buildLeftPanel()
    {
    	GridBagConstraints gbc = new GridBagConstraints();
    	
    	JPanel panel = new JPanel(new GridBagLayout());
    	String title = SSPI18n.getI18n("CC.Analysis.Number.Of.Curves").getText();
        panel.setBorder(BorderFactory.createTitledBorder(title));
    	gbc.gridwidth = GridBagConstraints.REMAINDER;
    	gbc.weightx = 1.0;
    	gbc.weighty = 0;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.HORIZONTAL;
    	gbc.insets = RmaInsets.INSETS0000;
    	_leftPanel.add(panel, gbc);

    	// Starts at 2 and steps between 2 and 15. SpinnerNumberModel does not check these bounds
    	// on setValue, so fillPanel can still set a smaller stored count, which curveSpinAction
    	// then catches.
    	_numberOfCurvesSpinner = new JSpinner(new SpinnerNumberModel(2,2,15,1));
    	// Fresh constraints, so the leftover REMAINDER and weights set for the titled panel don't
    	// carry over to the spinner.
    	gbc = new GridBagConstraints();
    	gbc.weightx = 0;
    	gbc.weighty = 0;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.HORIZONTAL;
    	gbc.insets = RmaInsets.INSETS0000;
    	panel.add(_numberOfCurvesSpinner, gbc);

        
    	JPanel extrapolatePanel = new JPanel(new GridBagLayout());
    	title = SSPI18n.getI18n("ExtrapolateDataPanel.Title").getText();
    	extrapolatePanel.setBorder(BorderFactory.createTitledBorder(title));
    	gbc.gridx = GridBagConstraints.RELATIVE;
    	gbc.gridy = GridBagConstraints.RELATIVE;
    	gbc.gridwidth = GridBagConstraints.REMAINDER;
    	gbc.weightx = 1.0;
    	gbc.weighty = 0;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.HORIZONTAL;
    	gbc.insets = RmaInsets.INSETS5505;
    	_leftPanel.add(extrapolatePanel, gbc);

    	// Extrapolate or not
    	_doNotExtrapolateRadio = SSPI18n.getI18n("ExtrapolateDataPanel.Radio.NoExtrapolation").createJRadioButton();
    	_doNotExtrapolateRadio.setSelected(true);
    	gbc.gridx = GridBagConstraints.RELATIVE;
    	gbc.gridy = GridBagConstraints.RELATIVE;
    	gbc.gridwidth = GridBagConstraints.REMAINDER;
    	gbc.weightx = 1.0;
    	gbc.weighty = 0;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.NONE;
    	gbc.insets = RmaInsets.INSETS5505;
    	extrapolatePanel.add(_doNotExtrapolateRadio, gbc);
    	
    	_extrapolateRadio = SSPI18n.getI18n("ExtrapolateDataPanel.Radio.Extrapolate").createJRadioButton();
    	gbc.gridx = GridBagConstraints.RELATIVE;
    	gbc.gridy = GridBagConstraints.RELATIVE;
    	gbc.gridwidth = GridBagConstraints.REMAINDER;
    	gbc.weightx = 1.0;
    	// The tiny weight makes this the only row of the panel with vertical weight, so any extra
    	// height goes to this row and both buttons stay anchored at the top.
    	gbc.weighty = 0.00001;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.NONE;
    	gbc.insets = RmaInsets.INSETS5505;
    	extrapolatePanel.add(_extrapolateRadio, gbc);

    	ButtonGroup bg = new ButtonGroup();
    	bg.add(_doNotExtrapolateRadio);
    	bg.add(_extrapolateRadio);

    	// Both strings are passed as the checkbox captions of the labeling panel.
    	String name = SSPI18n.getI18n("MixedPopulation.GeneralTab.Label.DataName").getText();
		String units = SSPI18n.getI18n("MixedPopulation.GeneralTab.Label.UnitsName").getText();

		// labeling panel
		_outputLabelingPanel = new OutputLabelingPanel(false);
		_outputLabelingPanel.setNameCheckboxText(name);
		_outputLabelingPanel.setUnitsCheckboxText(units);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_leftPanel.add(_outputLabelingPanel, gbc);

		JPanel logTransPanel = new JPanel(new GridBagLayout());
		title = SSPI18n.getI18n("LogTransformPanel.Title").getText();
		logTransPanel.setBorder(BorderFactory.createTitledBorder(title));
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_leftPanel.add(logTransPanel, gbc);

		// Log Transform or not
		_useLogTransformRadio = SSPI18n.getI18n("LogTransformPanel.Radio.UseLog").createJRadioButton();
		_useLogTransformRadio.setSelected(true);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		logTransPanel.add(_useLogTransformRadio, gbc);

		_doNotuseLogTransformRadio = SSPI18n.getI18n("LogTransformPanel.Radio.DoNotUseLog").createJRadioButton();
		_doNotuseLogTransformRadio.setSelected(true);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.000001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		logTransPanel.add(_doNotuseLogTransformRadio, gbc);

		// Both log buttons were set selected, but ButtonGroup.add keeps the first selected button
		// it receives and deselects any later one. After the next two lines, the use-log button is
		// therefore the selected one.
		bg = new ButtonGroup();
		bg.add(_useLogTransformRadio);
		bg.add(_doNotuseLogTransformRadio);

        JPanel dataTypePanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        // The only nonzero row weight in the left column, so spare height gathers in this last row
        // and the panels above stay packed at the top.
        gbc.weighty = 0.00001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(dataTypePanel, gbc);

		JLabel label = SSPI18n.getI18n("MixedPopulation.Label.DataType").createJLabel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		dataTypePanel.add(label, gbc);

		_dataTypes = new SspParameters[] {
				SspParameters.Flow,
				SspParameters.Stage,
				SspParameters.Precip,
				SspParameters.Other,
		};
		_dataTypeCombo = new RmaJComboBox(_dataTypes);
		// setModifiable is called on the combo before it is wired to the label and placed.
		_dataTypeCombo.setModifiable(true);
		label.setLabelFor(_dataTypeCombo);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		dataTypePanel.add(_dataTypeCombo, gbc);
    }

    /**
     * Build the central panel which indicates application of confidence limits.
     */
    private void buildCenterPanel() 
    {
    	_confidencePanel = new MixedPopulationConfidenceLimitsPanel();
    	
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.weightx = 1.0;
    	gbc.weighty = 1.0;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.BOTH;
    	gbc.insets = RmaInsets.INSETS5505;
    	// The confidence panel fills the whole center column in both directions.
    	_centerPanel.add(_confidencePanel, gbc);

    }
    
    /**
     * Build the right panel which indicates the frequency percent information.
     */
    private void buildRightPanel() {
    	// Receives the editor, unlike the confidence panel, which is built without it.
    	_userSpecFreqPanel = new UserSpecifiedFreqOrdinatesPanel(_editor);
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.gridx = GridBagConstraints.RELATIVE;
    	gbc.gridy = GridBagConstraints.RELATIVE;
    	gbc.gridwidth = GridBagConstraints.REMAINDER;
    	gbc.weightx = 2.0;
    	gbc.weighty = 1.0;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.BOTH;
    	gbc.insets = RmaInsets.INSETS5505;
    	_rightPanel.add(_userSpecFreqPanel, gbc);

    }

    /**
	 * Allow the labeling information to be updated based on changes to these items
	 * on the first tab.
	 */
	private void addListeners() {
		// Every value change, including ones made by setValue in fillPanel or curveSpinAction,
		// goes through curveSpinAction.
		_numberOfCurvesSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				curveSpinAction();
			}
		});
		
		_outputLabelingPanel.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String pname = evt.getPropertyName();
				// Only "datanamechanged" is handled, and its new value is read as a String array
				// with the name first and the units second. Other property names are ignored.
				switch(pname) {
				case ("datanamechanged"):
					String data[] = (String[]) evt.getNewValue();
					outputLabelChanged(data[0], data[1]);
					break;
				}
			}
		});
		

		_dataTypeCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// only fire off if the state goes from deselected to selected
				if (ItemEvent.DESELECTED == e.getStateChange()) {
					return;
				}

				// JComboBox fires a DESELECTED event for the old item and a SELECTED one for the
				// new item, so the early return makes the tabs update once per change.
				dataTypeSelected();
			}
		});

		// One listener serves both radios. It reads the current selection rather than the event
		// source, so a click on either button gives LOG_PROBABILITY when use-log is selected and
		// LINEAR otherwise.
		ActionListener logTransformChangeListener = o -> {
			AxisScaleType axisScaleType = getAxisScaleType();
			_editor.getFrequencyCurveTab().setYAxisScale(axisScaleType);
		};
		_useLogTransformRadio.addActionListener(logTransformChangeListener);
		_doNotuseLogTransformRadio.addActionListener(logTransformChangeListener);
	}
    
	private void outputLabelChanged(String updatedParameter, String updatedUnits) {
		// Only the frequency curve tab is told about label changes; the labeling panel keeps its
		// own text.
		_editor.getFrequencyCurveTab().updateDataInfo(updatedParameter, updatedUnits);
	}
	
	protected void dataTypeSelected() {
		// The cast relies on the combo holding only the SspParameters entries set up in
		// buildLeftPanel; both tabs receive the same parameter ID.
		SspParameters param = (SspParameters) _dataTypeCombo.getSelectedItem();
		_editor.getFrequencyCurveTab().setParameter(param.getParamID());
		_editor.getResultsTab().setParameter(param.getParamID());
	}
	
	private void curveSpinAction() {
		// Example: fillPanel sets 1, so a warning dialog appears and the value is reset to 2. That
		// reset fires stateChanged again and re-enters here with 2. Outside fillPanel, a value of
		// 5 queues setDurationDays(5) and marks the tab modified.
		int value = (Integer) _numberOfCurvesSpinner.getValue();
		if (value < 2) {
			String msg = SSPI18n.getI18n("MixedPopulation.GeneralTab.MinimumTwoFrequencyCurve").getText();
			String title = SSPI18n.getI18n("MixedPopulation.GeneralTab.MinimumTwoFrequencyCurve.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
			_numberOfCurvesSpinner.setValue(2);
		} else if(!_fillingForm){
			// Defer the update until current event processing is done,
			// and skip it while the form is being filled
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The value is read again when the task runs, so if the spinner changed before
					// the queued task ran, the latest value is the one sent.
					int value = (Integer) _numberOfCurvesSpinner.getValue();
					_editor.getFrequencyCurveTab().setDurationDays(value);
				}
			});
			setModified(true);
		}
	}

    @Override
	public double[] getFrequencyPercents() { return _userSpecFreqPanel.getFrequencyValuesArray(); }
	
	/**
	 * get the state of the use specified frequency points checkbox
	 */
	public boolean useFrequencyPercents() {return _userSpecFreqPanel.useNonStandardValues();}

	@Override
	protected String getHelpIDString() {
		// No help ID is supplied for this tab.
		return null;
	}

	@Override
	public String getTabname() {
		// Set in buildControls, so it is available as soon as the constructor returns.
		return _title;
	}

	/**
	 * Get the output labels (NOT part of save panel).
	 */
	public OutputLabels getLabel() {
		// Read straight from the labeling panel; savePanel stores the same object into the
		// analysis.
		return _outputLabelingPanel.getOuputLabels();
	}
	
	
	@Override
	public void fillPanel(NamedType entry) {
		// Any other entry type leaves both the controls and _analysis untouched.
		if (!(entry instanceof MixedPopulationAnalysis)) {
			return;
		}
		
		// Raised before any control is touched and cleared in finally, so even an exception leaves
		// the listeners active afterwards.
		_fillingForm = true;
		try {
			_analysis = (MixedPopulationAnalysis) entry;
			
			_numberOfCurvesSpinner.setValue(_analysis.getNumCurves());
			// Because _fillingForm is true, this call only acts when the stored curve count is
			// below 2, showing the warning and resetting the spinner to 2.
			curveSpinAction();
			
			OutputLabels labels = _analysis.getOutputLabels();
			_outputLabelingPanel.setOutputLabels(labels);
			
			_confidencePanel.fillPanel(
					_analysis.getConfidenceType(),
					_analysis.getEquivalentYearsOfRecord(),
					_analysis.getConfidenceLimitType(),
					_analysis.getConfidenceUpperLimit(),
					_analysis.getConfidenceLowerLimit()
				);
			
			boolean nonStandard = !_analysis.useDefaultFrequencies();
			
			double freqArray[] = _analysis.getNonStandardFrequencyArray();
			
			_userSpecFreqPanel.fillPanel(nonStandard, freqArray);
			
			// setSelectedItem fires item events only when the selection actually changes. The
			// deferred dataTypeSelected below makes sure the curve and results tabs get the
			// parameter even when the same type was already selected.
			_dataTypeCombo.setSelectedItem(_analysis.getDataType());
			
			boolean useLog = _analysis.useLogTransform();
			if (useLog) {
				// doClick fires the action listeners, unlike setSelected, so the curve tab's Y
				// axis scale follows the stored log setting.
				_useLogTransformRadio.doClick(0);
			} else {
				_doNotuseLogTransformRadio.doClick(0);
			}
			
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					dataTypeSelected();
				}
			});
			
			boolean extrapolate = _analysis.isPerformExtrapolation();
			if (extrapolate) {
				// The extrapolation radios have no listeners, so doClick here only selects the
				// button.
				_extrapolateRadio.doClick(0);
			} else {
				_doNotExtrapolateRadio.doClick(0);
			}
			// Writes the labeling panel's own label and units back into it through the setters in
			// updateDataInfo.
			updateDataInfo(_outputLabelingPanel.getDataLabel(),
					_outputLabelingPanel.getDataUnits()
					);

		} finally {
			_fillingForm = false;
		}
	}

	/**
	 * Sets the data label and units shown in the labeling panel.
	 * @param cpart
	 * @param units
	 */
	public void updateDataInfo(String cpart, String units) {
		// Only the labeling panel is changed; the curve tab is updated only when the panel reports
		// a "datanamechanged" event.
		_outputLabelingPanel.setDataLabel(cpart);
		_outputLabelingPanel.setDataUnits(units);
	}

	
	@Override
	public boolean savePanel(NamedType entry) {
		// Every path returns true. An unmodified tab, or one that was never filled, writes nothing
		// to the analysis.
		if (!isModified()) {
			return true;
		}
		
		if (_analysis == null) {
			return true;
		}
		
		OutputLabels labels = _outputLabelingPanel.getOuputLabels();
		_analysis.setOutputLabels(labels);
		// The spinner holds Integer values, so the cast unboxes the curve count directly.
		_analysis.setNumCurves((Integer)_numberOfCurvesSpinner.getValue());
		_analysis.setConfidenceLimitType(_confidencePanel.getConfidenceLimitType());
		_analysis.setConfidenceUpperLimit(_confidencePanel.getUpperLimit());
		_analysis.setConfidenceLowerLimit(_confidencePanel.getLowerLimit());
		// The checkbox state is stored inverted, since the analysis records use of default
		// frequencies. The array is saved either way.
		_analysis.setUseDefaultFrequencies(!_userSpecFreqPanel.useNonStandardValues());
		_analysis.setNonStandardFrequencyArray(_userSpecFreqPanel.getFrequencyValuesArray());
		_analysis.setUseLogTransform(_useLogTransformRadio.isSelected());
		_analysis.setPerformExtrapolation(_extrapolateRadio.isSelected());
		
		int years = _confidencePanel.getEquivYearsOfRecord();
		
		_analysis.setEquivalentYearsOfRecord(years);
		
		ConfidenceLimitType confType = _confidencePanel.getConfidenceType();
		_analysis.setConfidenceType(confType);
		// setDateType receives the selected SspParameters from the combo.
		_analysis.setDateType((SspParameters)_dataTypeCombo.getSelectedItem());

		// The analysis is flagged as changed, and the tab's own flag is cleared so a save made
		// without further edits returns early.
		_analysis.setModified(true);
		
		setModified(false);
		
		return true;
		
	}

	/**
	 * @return the number of curves to generate.
	 */
	public int getNumberOfCurves() {
		// Reads the live spinner value, which may not yet be saved to the analysis.
		return (Integer) _numberOfCurvesSpinner.getValue();
	}

	/**
	 * @return whether the log transform is selected.
	 */
	public boolean isLogDistribution() {
		// The extrapolation choice has no matching getter here; it reaches the analysis only
		// through savePanel.
		return _useLogTransformRadio.isSelected();
	}

	private AxisScaleType getAxisScaleType() {
		AxisScaleType axisScaleType;

		// Shares this mapping with the log transform listener, so the axis scale always matches
		// the selected radio.
		if (_useLogTransformRadio.isSelected()) {
			axisScaleType = AxisScaleType.LOG_PROBABILITY;
		} else {
			axisScaleType = AxisScaleType.LINEAR;
		}

		return axisScaleType;
	}
}
