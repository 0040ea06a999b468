/*
 * Builds and runs the general tab of the curve combination analysis editor: a curve-count spinner
 * (2 to 15), output name and units labeling, flow and stage radios, a y-axis scale chooser,
 * mixed-population confidence limits and a user-specified frequency ordinate table. fillPanel
 * copies a CurveCombinationAnalysis into these controls and savePanel writes them back into the
 * analysis and its CurveCombinationInput. While fillPanel runs, the _fillingForm flag keeps the
 * spinner listener from marking the tab modified. Y-axis scale clicks and label edits are
 * forwarded to the editor's frequency curve tab, and scale clicks also go to its graphical tab,
 * some of them deferred with EventQueue.invokeLater.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.CurveCombinationInput;
import hec2.gfa.model.OutputLabels;
import hec2.ssp.editors.CurveCombinationAnalysisEditor;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.model.FreqCurveAnalysis;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJSpinner;

/**
 * Panel laid out in three columns: the left stack spans two rows in column 0, the confidence
 * limits sit in column 1 row 1, and the frequency table spans both rows in column 2.
 */
@SuppressWarnings("serial")
public class CCAnalysisGeneralTab extends AbstractHelpPanel implements FrequencyOrdinates, LogTransEditor{
	private String _tabname;
	private RmaJSpinner _numberOfCurvesSpinner;
	private ChangeListener _changeListener;
	private UserSpecifiedFreqOrdinatesPanel _userSpecPanel;
	private MixedPopulationConfidenceLimitsPanel _confLimitsPanel;
	private JRadioButton _flowRadio;
	private JRadioButton _stageRadio;
	private JPanel _leftPanel;
	private CurveCombinationAnalysisEditor _editor;
	/**
	 * Last analysis passed to fillPanel; savePanel falls back to it when given an object of
	 * another type.
	 */
	private CurveCombinationAnalysis _analysis;
	/**
	 * True only while fillPanel runs, so spinner changes made during loading neither push a
	 * duration update nor set the modified flag.
	 */
	private boolean _fillingForm;
	private OutputLabelingPanel _outputLabelingPanel;
	private YAxisScalePanel _yAxisScalePanel;

	public CCAnalysisGeneralTab(CurveCombinationAnalysisEditor editor){
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		addListeners();
	}

	protected void buildControls() {
		_tabname = SSPI18n.getI18n("CC.Analysis.General.Tab.Title").getText();
		GridBagConstraints gbc;

		_leftPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		this.add(_leftPanel, gbc);
		
		//..Number of Curves panel
		//..===============
		JPanel panel = new JPanel(new GridBagLayout());
		String title = SSPI18n.getI18n("CC.Analysis.Number.Of.Curves").getText();
		panel.setBorder(BorderFactory.createTitledBorder(title));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		_leftPanel.add(panel,gbc);		
		
		// The model starts at 2 with minimum 2 and maximum 15.
		_numberOfCurvesSpinner = new RmaJSpinner(new SpinnerNumberModel(2, 2, 15, 1));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		// Set to 3 before addListeners attaches the change listener, so this initial value fires
		// no curvesSpinnerAction.
		_numberOfCurvesSpinner.setValue(3);
		panel.add(_numberOfCurvesSpinner,gbc);
		
		//..add OutputLabelingPanel
		//..================== 
		String name = SSPI18n.getI18n("MixedPopulation.GeneralTab.Label.DataName").getText();
		String units = SSPI18n.getI18n("MixedPopulation.GeneralTab.Label.UnitsName").getText();
		_outputLabelingPanel = new OutputLabelingPanel(false);
		_outputLabelingPanel.setNameCheckboxText(name);
		_outputLabelingPanel.setUnitsCheckboxText(units);	
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		_leftPanel.add(_outputLabelingPanel,gbc);
		
		//..Data Type Panel
		//..===============
		panel = new JPanel(new GridBagLayout());
		title = SSPI18n.getI18n("CC.Analysis.General.Tab.Data.Type").getText();
		panel.setBorder(BorderFactory.createTitledBorder(title));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;		
		
		_flowRadio = SSPI18n.getI18n("CC.Analysis.General.Tab.Flow").createJRadioButton();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;		
		panel.add(_flowRadio, gbc); 
		_flowRadio.setSelected(true);
		
		_stageRadio = SSPI18n.getI18n("CC.Analysis.General.Tab.Stage").createJRadioButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		panel.add(_stageRadio,gbc);
		ButtonGroup bg = new ButtonGroup();
		bg.add(_flowRadio);
		bg.add(_stageRadio);
		
		//..add YAxisScale
		//..============= 		
		title = SSPI18n.getI18n("CC.Analysis.Y.Axis.Scale.Panel").getText();
		_yAxisScalePanel = new YAxisScalePanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		_leftPanel.add(_yAxisScalePanel,gbc);		

		//..MixedPopulationConfidenceLimitsPanel  
		//..=============================
		_confLimitsPanel = new MixedPopulationConfidenceLimitsPanel();		
		// The constraints object from the y-axis panel is reused, so gridheight is still 1 here;
		// the very small weighty gives this row almost no extra vertical space.
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = .0001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_confLimitsPanel,gbc);	
		
		//..user specified panel
		//..==================
		_userSpecPanel = new UserSpecifiedFreqOrdinatesPanel(_editor){
			@Override public double[] getDefaultFrequencyOrdinates(){
				// Default ordinates come from the localized resource, the same array used by
				// getFrequencies and fillPanel.
				return SSPI18n.getI18n("Curve.Combination.Analysis.Table.Defualt.Values").getDoubleArray();
			}
		};
		// gridheight is reset to 2 here so the table spans both rows beside the left stack.
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		this.add(_userSpecPanel,gbc);
		_userSpecPanel.setDefaultTableValues(SSPI18n.getI18n("Curve.Combination.Analysis.Table.Defualt.Values").getDoubleArray());
	}
	
	protected void addListeners() {		
		
		//..number of spinner listener
		_changeListener = new ChangeListener() {			
			@Override
			public void stateChanged(ChangeEvent e) {
				curvesSpinnerAction();
			}
		};
		
		_numberOfCurvesSpinner.addChangeListener(_changeListener);
		
		// listen for radio button event
		ActionListener linearAL = new ActionListener(){
			@Override public void actionPerformed(ActionEvent e) {linearRadioAction();}
		};
	
		_yAxisScalePanel.addActionListener(linearAL);
		_yAxisScalePanel.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				// Only "buttonclicked" is handled; its new value is the chosen AxisScaleType,
				// which first resets the labels and is then pushed to the frequency curve and
				// graphical tabs.
				switch (evt.getPropertyName()) {
					case "buttonclicked":
						AxisScaleType data = (AxisScaleType) evt.getNewValue();
						logTransformChanged(data);
						_editor.getFrequencyCurveTab().setYAxisScale(data);
						_editor.getGraphicalTab().setYAxisScale(data);
						break;
					default:
						break;
				}
			}
		});
		
		_outputLabelingPanel.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				switch (evt.getPropertyName()) {
					case "datanamechanged":
						// The new value is a two-element array of name then units; empty entries
						// are replaced in place by the panel's defaults before forwarding, so an
						// empty units box sends the default units rather than "".
						String[] data = (String[]) evt.getNewValue();
						if (data[0].isEmpty()) {
							data[0] = _outputLabelingPanel.getDefaultDataLabel();
						}
						if (data[1].isEmpty()) {
							data[1] = _outputLabelingPanel.getDefaultDataUnits();
						}
						dataLabelChanged(data[0], data[1]);
						break;
					default:
						break;
				}
			}
		});		

	}

	// resets the data name and data unit labels when the y axis scale changes
	private void logTransformChanged(AxisScaleType data) {
		// LINEAR and LOG_PROBABILITY both reset name and units to the localized undefined label;
		// any other value, including null, keeps the current labels. firePropertyChanged runs in
		// every case.
		String undefined = SSPI18n.getI18n("Undefined.Label").getText();
		if (AxisScaleType.LINEAR == data) {
			_outputLabelingPanel.setDataLabel(undefined);
			_outputLabelingPanel.setDataUnits(undefined);
		} else if (AxisScaleType.LOG_PROBABILITY == data) {
			_outputLabelingPanel.setDataLabel(undefined);
			_outputLabelingPanel.setDataUnits(undefined);
		}
		_outputLabelingPanel.firePropertyChanged();
	}

	/**
	 * Forwards the resolved name and units to the frequency curve tab.
	 */
	protected void dataLabelChanged(String name, String label) {
		_editor.getFrequencyCurveTab().updateDataInfo(name,label);
	}
	
	//..spinner listener action method
	private void curvesSpinnerAction() {	
		// Resetting the value with setValue notifies this listener again if the value changes; for
		// example 1 shows the warning, then 2 comes back through the else branch.
		int value = (Integer) _numberOfCurvesSpinner.getValue();
		if(value ==-1 ){
			_numberOfCurvesSpinner.setValue(2);
		}else if (value < 2) {			
			String msg = SSPI18n.getI18n("Curve.Combination.GeneralTab.MinimumTwoFrequencyCurve").getText();
			String title = SSPI18n.getI18n("Curve.Combination.GeneralTab.MinimumTwoFrequencyCurve.Title").getText();
			JOptionPane.showMessageDialog(this,	msg, title,JOptionPane.WARNING_MESSAGE);
			_numberOfCurvesSpinner.setValue(2);
		} else {
			if(!_fillingForm){
				// The runnable reads the spinner when it runs rather than capturing value, so
				// several quick changes all deliver the latest count.
				EventQueue.invokeLater(new Runnable() {		
					@Override
					public void run() {
						int value = (Integer)_numberOfCurvesSpinner.getValue();
						_editor.getFrequencyCurveTab().setDurationDays(value);
					}
				});
				setModified(true);
			}
		}
	}
	
	//..linear radio action method
	private void linearRadioAction() {
		//do nothing
	}
	
	public String getUnits(){
		if(!_outputLabelingPanel.getDataUnits().isEmpty())
			return _outputLabelingPanel.getDataUnits();
		// Empty units fall back to the literal "CFS".
		return "CFS";
	}

	//..getters and setters
	//..==================
	public String getParameterName(){
		// Empty data label falls back to the localized flow text.
		if (!_outputLabelingPanel.getDataLabel().isEmpty()) {
			return _outputLabelingPanel.getDataLabel();
		}
		return SSPI18n.getI18n("CC.Analysis.Data.Type.Flow").getText();
	}
	
	public int getCurveCount() {
		return  (Integer) _numberOfCurvesSpinner.getValue();
	}
	
	public double[] getFrequencies() {
		// User-entered ordinates are used only when the table is set to non-standard values;
		// otherwise the localized default array is returned.
		if(_userSpecPanel.useNonStandardValues())
			return _userSpecPanel.getFrequencyValuesArray();
		return SSPI18n.getI18n("Curve.Combination.Analysis.Table.Defualt.Values").getDoubleArray();
	}
	
	@Override
	public double[] getFrequencyPercents() {
		// FrequencyOrdinates callers receive the same array as getFrequencies.
		return getFrequencies();
	}

	public boolean useDefaultFrequencies() {
		return ! _userSpecPanel.useNonStandardValues();
	}
	
	public boolean isFlow(){
		return true;
	}
	
	public boolean isYAxisLinear(){
		return _yAxisScalePanel.isAxisLinear();
	}
	
	public double getUpperLimits(){
		double limit = _confLimitsPanel.getUpperLimit();
		// NEGATIVE_INFINITY from the panel is taken as "no value", giving 0.05 here and 0.95 for
		// the lower limit.
		if(limit==Double.NEGATIVE_INFINITY)
			return .05;
		return limit;
	}

	public double getLowerLimits(){
		double limit = _confLimitsPanel.getLowerLimit();
		if(limit==Double.NEGATIVE_INFINITY)
			return .95;
		return limit;
	}
	
	@Override
	protected String getHelpIDString() {
		return SSPI18n.getI18n("CC.Analysis.General.Tab.HelpID").getText();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public ConfidenceLimitType getConfidenceLimitType(){
		// Always null; getConfidenceType reads the value from the confidence limits panel.
		return null;
	}
	
	public ConfidenceLimitType getConfidenceType(){
		return _confLimitsPanel.getConfidenceType();
	}

	
	@Override
	public void fillPanel(NamedType dobj) {
		// The flag is cleared in the finally block, so the early return for a
		// non-curve-combination object and any exception both leave it false.
		_fillingForm = true;
		try {
		if(!(dobj instanceof CurveCombinationAnalysis)){
			// Only the table defaults are reset; _analysis keeps its earlier value.
			_userSpecPanel.setDefaultTableValues(SSPI18n.getI18n("Curve.Combination.Analysis.Table.Defualt.Values").getDoubleArray());
			return;
		}
		_analysis = (CurveCombinationAnalysis)dobj;		
		// A missing list or fewer than two curves sets the spinner to 2; otherwise the curve count
		// equals the list size, e.g. 4 curves gives 4.
		if( ((FreqCurveAnalysis)_analysis).getFreqCurveData() == null|| ((FreqCurveAnalysis)_analysis).getFreqCurveData().size() < 2)
			_numberOfCurvesSpinner.setValue(2);
		else
			_numberOfCurvesSpinner.setValue( ((FreqCurveAnalysis)_analysis).getFreqCurveData().size());
		// Called directly because setValue may not change the value and so may not notify the
		// listener; with _fillingForm set, only the reset branches can act.
		curvesSpinnerAction();
		OutputLabels label = _analysis.getInput().getOutputLabels();
		_outputLabelingPanel.setOutputLabels(label );
		// A null scale type leaves the labels unchanged but still fires the labeling panel's
		// change.
		logTransformChanged(_analysis.getInput().getYAxisScaleType());

		// Null is treated as linear, and every other type selects the log radio.
		if(_analysis.getInput().getYAxisScaleType() == AxisScaleType.LINEAR || _analysis.getInput().getYAxisScaleType() == null)
			_yAxisScalePanel.selectLinearRadio();
		else
			_yAxisScalePanel.selectLogRadio();
	
		// Runs after the current event so the frequency curve tab gets the loaded labels and scale
		// once this fill has finished.
		EventQueue.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				dataLabelChanged(_outputLabelingPanel.getDataLabel(),_outputLabelingPanel.getDataUnits());
				_editor.getFrequencyCurveTab().setYAxisScale(_analysis.getInput().getYAxisScaleType());
			}
		});
		
		_confLimitsPanel.fillPanel(
				_analysis.getConfidenceType(),
				_analysis.getEquivalentYearsOfRecord(),
				_analysis.getDefaultConfidenceLimitType(),
				_analysis.getInput().getUpperConfidenceLevel(),
				_analysis.getInput().getLowerConfidenceLevel());
		
		_userSpecPanel.fillPanel(
					!_analysis.getInput().useDefaultFrequencies(),
					_analysis.getInput().getUserSpecifiedFrequencies());
		// The editor is handed this tab after every control is filled.
		_editor.updateUnitSystem(this);
		} finally {
			_fillingForm = false;
		}
	}

	static int findPrecision(double val) {
		return SSPUtils.findPrecision(val);
	}
	
	@Override
	public String getTabname() { return _tabname; }

	@Override
	public boolean savePanel(NamedType dobj) {
		CurveCombinationAnalysis cca;
		if( dobj instanceof CurveCombinationAnalysis){
			cca = (CurveCombinationAnalysis) dobj;
		}else{
			cca = _analysis;
		}
		// With neither a curve combination argument nor an earlier fill there is nothing to write,
		// and the save still reports success.
		if (cca == null) return true;	
		CurveCombinationInput input = cca.getInput();
		OutputLabels labels = _outputLabelingPanel.getOuputLabels();
		input.setOutputLabels(labels);
		cca.setIsFlow(_flowRadio.isSelected());
		// Only two scale types are written back: LINEAR or LOGARITHMIC, chosen from the panel's
		// linear state.
		if(isYAxisLinear())
			input.setYAxisScaleType(AxisScaleType.LINEAR);
		else
			input.setYAxisScaleType(AxisScaleType.LOGARITHMIC);

		cca.setDefaultConfidenceLimitType(_confLimitsPanel.getConfidenceLimitType());
		// Only limit type 1 keeps the user's levels; every other type stores upper 0.05 and lower
		// 0.95, as the mixed population analysis does.
		if( _confLimitsPanel.getConfidenceLimitType() == 1){
			input.setUpperConfidenceLevel(_confLimitsPanel.getUpperLimit());
			input.setLowerConfidenceLevel(_confLimitsPanel.getLowerLimit());
		}else{
			input.setUpperConfidenceLevel(.05);
			input.setLowerConfidenceLevel(.95);
		}
		
		// The table values are stored even when the default-frequency flag is set, so a user's
		// entries survive a switch back to defaults.
		double[] freq = _userSpecPanel.getFrequencyValuesArray();
		input.setUseDefaultFrequencies(!_userSpecPanel.useNonStandardValues());
		input.setUserSpecifiedFrequencies(freq);
		
		ConfidenceLimitType confType = _confLimitsPanel.getConfidenceType();
		cca.setConfidenceType(confType);
		int years = _confLimitsPanel.getEquivYearsOfRecord();
		cca.setEquivalentYearsOfRecord(years);
		return true;
	}

	public String[] getOutputLabel() {
		// Returns name then units, the same order the labeling panel's "datanamechanged" event
		// uses.
		return new String[]{_outputLabelingPanel.getDataLabel(),
				_outputLabelingPanel.getDataUnits()};
	}

	public void setDataLabelAndUnits(String label, String units) {
		// Sets both labels without firePropertyChanged, unlike logTransformChanged.
		_outputLabelingPanel.setDataLabel(label);
		_outputLabelingPanel.setDataUnits(units);		
	}

	@Override
	public void logTransfromationChanged(boolean logTransform) {
	}
}
