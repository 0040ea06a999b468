/*
 * Edits the response labels, the response axis scale and the frequency ordinates of a coincident
 * frequency analysis. The left column stacks the labels panel over the scale panel, and the right
 * column holds the user frequency ordinates panel. fillPanel loads these from the analysis input
 * and remembers the analysis. savePanel writes the controls back into the input, into that
 * remembered analysis when it is given some other object.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.CoincidentFrequencyInput;
import hec2.ssp.editors.CoincidentFrequencyAnalysisEditor;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.swing.RmaInsets;

/**
 * General tab of the coincident frequency editor: the name and units of the response (the
 * variable the coincident frequency curve is for), the scale of its axis and the frequencies
 * (percent chance of exceedance) the curves are given at.
 */
public class CFAnalysisGeneralTab extends AbstractHelpPanel implements FrequencyOrdinates
{
	private static final long serialVersionUID = 1L;

	private CoincidentFrequencyAnalysisEditor _editor;
	private CoincidentFrequencyAnalysis _analysis;
	private OutputLabelingPanel _outputLabelingPanel;
	private YAxisScalePanel _yAxisScalePanel;
	private UserSpecifiedFreqOrdinatesPanel _userSpecPanel;

	public CFAnalysisGeneralTab(CoincidentFrequencyAnalysisEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		// This must run before the listener is added, because it creates _yAxisScalePanel.
		buildControls();
		// Only a change of axis scale marks the tab modified here; the other panels are not hooked
		// up in this class.
		_yAxisScalePanel.addActionListener(e -> setModified(true));
	}

	private void buildControls()
	{
		JPanel leftPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// With weights of 0.4 and 0.6, extra width is split 40/60 between the left and right
		// columns.
		gbc.weightx = 0.4;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(leftPanel, gbc);

		_outputLabelingPanel = new OutputLabelingPanel(false);
		_outputLabelingPanel.setBorder(BorderFactory.createTitledBorder(
			SSPI18n.getI18n("CFAnalysisGeneralTab.Title.Response").getText()));
		_outputLabelingPanel.setNameCheckboxText(SSPI18n.getI18n("MixedPopulation.GeneralTab.Label.DataName").getText());
		_outputLabelingPanel.setUnitsCheckboxText(SSPI18n.getI18n("MixedPopulation.GeneralTab.Label.UnitsName").getText());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		leftPanel.add(_outputLabelingPanel, gbc);

		_yAxisScalePanel = new YAxisScalePanel(new GridBagLayout());
		// The constraints are reused from the labels panel, so the scale panel keeps its
		// horizontal fill and insets, and its weighty of 1 gives it the extra height of the left
		// column.
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		leftPanel.add(_yAxisScalePanel, gbc);

		_userSpecPanel = new UserSpecifiedFreqOrdinatesPanel(_editor);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.6;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_userSpecPanel, gbc);
	}

	/**
	 * @return the frequencies (percent chance of exceedance) the curves are given at
	 */
	@Override
	public double[] getFrequencyPercents()
	{
		// Gives the user's own frequencies when non-standard values are chosen, and the panel's
		// default ordinates otherwise.
		if (_userSpecPanel.useNonStandardValues())
		{
			return _userSpecPanel.getFrequencyValuesArray();
		}
		return _userSpecPanel.getDefaultFrequencyOrdinates();
	}

	@Override
	public String getTabname()
	{
		return SSPI18n.getI18n("CFAnalysisGeneralTab.TabName").getText();
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("CFAnalysisGeneralTab.HelpID").getText();
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		if (!(dobj instanceof CoincidentFrequencyAnalysis))
		{
			// For any other object, only the frequency panel is cleared. The other controls and
			// _analysis keep what they had.
			_userSpecPanel.fillPanel(false, (double[]) null);
			return;
		}
		_analysis = (CoincidentFrequencyAnalysis) dobj;
		CoincidentFrequencyInput input = _analysis.getInputData();
		_outputLabelingPanel.setOutputLabels(input.getOutputLabels());
		// Only LOGARITHMIC selects the log radio; a null or any other scale shows linear.
		if (input.getYAxisScale() == AxisScaleType.LOGARITHMIC)
		{
			_yAxisScalePanel.selectLogRadio();
		}
		else
		{
			_yAxisScalePanel.selectLinearRadio();
		}
		// The panel's "non-standard" flag is the inverse of the input's useStandardFrequencies
		// flag.
		_userSpecPanel.fillPanel(!input.useStandardFrequencies(), input.getUserSpecifiedFrequencies());
		// Cleared last, so that loading the controls doesn't count as an edit.
		setModified(false);
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		CoincidentFrequencyAnalysis cfa = dobj instanceof CoincidentFrequencyAnalysis
			? (CoincidentFrequencyAnalysis) dobj : _analysis;
		if (cfa == null)
		{
			// With no analysis to save into, there is nothing to do, and the save still reports
			// success.
			return true;
		}
		CoincidentFrequencyInput input = cfa.getInputData();
		input.setOutputLabels(_outputLabelingPanel.getOuputLabels());
		// The saved scale is always LINEAR or LOGARITHMIC, never null.
		input.setYAxisScale(_yAxisScalePanel.isAxisLinear() ? AxisScaleType.LINEAR : AxisScaleType.LOGARITHMIC);
		input.setUseStandardFrequencies(!_userSpecPanel.useNonStandardValues());
		// The user frequencies are stored even when standard frequencies are chosen, so they are
		// still there if the user switches back.
		input.setUserSpecifiedFrequencies(_userSpecPanel.getFrequencyValuesArray());
		return true;
	}
}
