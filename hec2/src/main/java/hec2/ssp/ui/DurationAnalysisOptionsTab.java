/*
 * Builds and runs the Options tab of the duration analysis editor, which holds output labels, the
 * plotting-position rank method, the interpolated-curve choice, bin limits and the exceedance
 * frequencies. The constructor lays out the Swing panels and then wires listeners. fillPanel
 * copies a DurationAnalysis and its DurationAnalysisInput into the controls, and savePanel writes
 * the controls back. setStandardMethod switches between the rank-method radios and the bin-limit
 * controls, using the general tab's state. The Extract button has DurationAnalysisCompute compute
 * evenly spaced bin limits from the editor's time series.
 */
package hec2.ssp.ui;

import hec.data.Parameter;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.GfaException;
import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.BinLimitOption;
import hec2.gfa.model.DurationAnalysisCompute;
import hec2.gfa.model.DurationAnalysisInput;
import hec2.gfa.model.DurationPlotPositionMethod;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.editors.DurationAnalysisEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * Options tab of the duration analysis editor
 */
public class DurationAnalysisOptionsTab extends AbstractHelpPanel {
	/**
	 * Localized tab title, set once in buildControls and returned by getTabname.
	 */
	private String _tabname;

	/**
	 * Exceedance-frequency editor whose default ordinates are reversed and sorted in reverse
	 * order, so defaults and user values share the same direction.
	 */
	private UserSpecifiedFreqOrdinatesPanel _userSpecPanel;
	private OutputLabelingPanel _outputLabelPanel;

	private JRadioButton _rankNPlus1Radio;
	private JRadioButton _rankOverNRadio;

	/**
	 * The selected index is stored directly as the DurationAnalysis bin type in savePanel and
	 * restored in fillPanel, so item order must stay aligned with those bin-type values; index 0
	 * is evenly spaced.
	 */
	private RmaJComboBox<String> _binLimitsComboBox;
	/**
	 * Holds the bin count field, the Extract button and the computed-limits table; it is visible
	 * only while evenly spaced bins are chosen.
	 */
	private JPanel _evenlySpacedPanel;
	private RmaJIntegerField _binNumber;
	private JButton _extractBinButton;
	private RmaJTable _binTable;
	/**
	 * Holds the table of typed limits; it is shown in place of the evenly spaced panel when the
	 * second combo item is chosen.
	 */
	private JPanel _userDefinedPanel;
	private RmaJTable _userDefinedTable;
	private JPanel _binLimitsPanel;

	private JPanel _standardMethodPanel;

	/**
	 * Left-hand column of the tab stacking output labels, rank method and curve plotting; it must
	 * exist before the panels added to it are built.
	 */
	private JPanel _rightPanel;

	/**
	 * Last analysis passed to fillPanel, used by savePanel when it is handed some other object.
	 */
	private DurationAnalysis _analysis;

	/**
	 * Owning editor, queried for the data set and for the general tab's axis scale and
	 * standard-method flag.
	 */
	private DurationAnalysisEditor _editor;

	private JRadioButton _plotInterpCurveRadio;

	private JRadioButton _donotPlotInterpCurveRadio;

	/** Creates the options tab for the given editor */
	public DurationAnalysisOptionsTab(DurationAnalysisEditor editor) {
		super(new GridBagLayout());
		_editor = editor;
		// Controls must exist before addListeners attaches handlers to the combo box and Extract
		// button.
		buildControls();
		addListeners();
	}

	private void buildControls() {
		_tabname = SSPI18n.getI18n("Duration.Analysis.Options.Tab.Title").getText();

		// Runs first because it creates _rightPanel, which the standard-method and plot panels add
		// themselves into.
		createOutputLabelingPanel();
		createStandardMethodPanel();
		createPlotPanel();
		createBinLimitsPanel();
		createUserSpecifiedExOrdPanel();
	}

	/**
	 * Create panel for plotting interpolated curve
	 */
	private void createPlotPanel() {
		JPanel plotInterpCurvePanel = new JPanel(new GridBagLayout());
		String title = SSPI18n.getI18n("DA.PlotInperCurve.Panel.Title").getText();
		plotInterpCurvePanel.setBorder(BorderFactory.createTitledBorder(title));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Rows 3–4 of the right column, below the standard-method panel in rows 1–2 and the output
		// labels in row 0.
		gbc.gridy = 3;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_rightPanel.add(plotInterpCurvePanel, gbc);

		_plotInterpCurveRadio = SSPI18n.getI18n("DA.PlotInperCurve.Radio.PlotCurve").createJRadioButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		plotInterpCurvePanel.add(_plotInterpCurveRadio, gbc);
		// plotting the curve is the default
		_plotInterpCurveRadio.setSelected(true);

		_donotPlotInterpCurveRadio = SSPI18n.getI18n("DA.PlotInperCurve.Radio.DoNotPlotCurve").createJRadioButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		plotInterpCurvePanel.add(_donotPlotInterpCurveRadio, gbc);

		// The shared group makes the two radios mutually exclusive, so shouldPlotInterpCurve can
		// read a single button.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_plotInterpCurveRadio);
		bg.add(_donotPlotInterpCurveRadio);
	}

	private void createStandardMethodPanel() {
		_standardMethodPanel = new JPanel(new GridBagLayout());
		String title = SSPI18n.getI18n("DA.Standard.Method.Panel.Title").getText();
		_standardMethodPanel.setBorder(BorderFactory.createTitledBorder(title));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		// Placed in rows 1–2 of the right column, between the output labels and the curve-plot
		// panel.
		_rightPanel.add(_standardMethodPanel, gbc);

		_rankNPlus1Radio = SSPI18n.getI18n("DA.Standard.Method.Rank").createJRadioButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		_standardMethodPanel.add(_rankNPlus1Radio, gbc);
		// rank n+1 default
		_rankNPlus1Radio.setSelected(true);

		_rankOverNRadio = SSPI18n.getI18n("DA.Standard.Method.Rank1").createJRadioButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		_standardMethodPanel.add(_rankOverNRadio, gbc);

		// Exclusive group, so savePanel can derive the method from _rankNPlus1Radio alone:
		// selected means RANK_OVER_NPLUS1, otherwise RANK_OVER_N.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_rankNPlus1Radio);
		bg.add(_rankOverNRadio);

	}

	private void createBinLimitsPanel() {
		_binLimitsPanel = new JPanel(new GridBagLayout());
		String title = SSPI18n.getI18n("DA.Bin.Limits.Panel.Title").getText();
		_binLimitsPanel.setBorder(BorderFactory.createTitledBorder(title));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		// Third column of the tab, to the right of the right panel at column 0 and the frequency
		// panel at column 1.
		add(_binLimitsPanel, gbc);

		String[] bins = { SSPI18n.getI18n("DA.Bin.Limits.Evenly.Spaced").getText(),
				SSPI18n.getI18n("DA.Bin.Limits.User.Defined").getText() };
		// The two items are the localized labels that binLimitsComboBoxAction compares against to
		// choose which bin panel to show.
		_binLimitsComboBox = new RmaJComboBox<>(bins);
		_binLimitsComboBox.setModifiable(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_binLimitsPanel.add(_binLimitsComboBox, gbc);

		// evenly spaced panel
		_evenlySpacedPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_binLimitsPanel.add(_evenlySpacedPanel, gbc);

		_binNumber = new RmaJIntegerField();
		// Negative bin counts are refused by the field; its value goes straight to
		// setRequestedNumberOfBins.
		_binNumber.setMinValue(0);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_evenlySpacedPanel.add(_binNumber, gbc);

		JLabel label = new JLabel(SSPI18n.getI18n("DA.Bin.Limits.Bin.Number").getText());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_evenlySpacedPanel.add(label, gbc);

		_extractBinButton = new JButton(SSPI18n.getI18n("DA.Bin.Limits.Extract").getText());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_evenlySpacedPanel.add(_extractBinButton, gbc);

		// Preferred viewport is ten rows high and 90 pixels wide, matching the ten empty rows
		// appended below.
		_binTable = new RmaJTable(this, new String[] { " " }) {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = getRowHeight() * 10;
				d.width = 90;
				return d;
			}
		};
		_binTable.setDoubleCellEditor(0);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_evenlySpacedPanel.add(_binTable.getScrollPane(), gbc);
		_binTable.appendRows(10);
		// Starts read-only: on the evenly spaced path its contents come from the Extract button or
		// from fillPanel.
		_binTable.setColumnEnabled(false, 0);
		_binTable.setPasteAddsRows(true);

		// end even spaced panel

		// start user defined
		_userDefinedPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		// Occupies the same grid cell as the evenly spaced panel; only one of the two is visible
		// at a time.
		_binLimitsPanel.add(_userDefinedPanel, gbc);

		_userDefinedTable = new RmaJTable(this, new String[] { " " }) {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = getRowHeight() * 10;
				d.width = 90;
				return d;
			}
		};
		_userDefinedTable.setDoubleCellEditor(0);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_userDefinedPanel.add(_userDefinedTable.getScrollPane(), gbc);
		_userDefinedTable.appendRows(10);
		// user defined is not default so initially set to false
		_userDefinedPanel.setVisible(false);
		_userDefinedTable.setPasteAddsRows(true);
	}

	private void createUserSpecifiedExOrdPanel() {

		_userSpecPanel = new UserSpecifiedFreqOrdinatesPanel() {
			@Override
			public double[] getDefaultFrequencyOrdinates() {
				// Reverses the base defaults so getFrequencies and fillDefaultFrequencyOrdinates
				// supply them in the order that setReverseSort expects.
				return SSPUtils.reverseDoubleArray(super.getDefaultFrequencyOrdinates());
			}
		};
		_userSpecPanel.setReverseSort(true);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_userSpecPanel, gbc);
	}

	private void createOutputLabelingPanel() {
		// Created here, not in buildControls, since the panel methods that follow all add to it.
		_rightPanel = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_rightPanel, gbc);

		_outputLabelPanel = new OutputLabelingPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_rightPanel.add(_outputLabelPanel, gbc);
	}

	private void addListeners() {
		_binLimitsComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				binLimitsComboBoxAction();
			}
		});

		_extractBinButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				extractBinButtonAction();
			}
		});

	}

	/**
	 * Hook for subclasses or callers; it does nothing here.
	 */
	protected void updateDurations() {

	}

	private void binLimitsComboBoxAction() {
		// Decides by comparing the displayed text with the localized evenly spaced label, not by
		// index.
		String binType = (String) _binLimitsComboBox.getSelectedItem();
		if (binType.equals(SSPI18n.getI18n("DA.Bin.Limits.Evenly.Spaced").getText())) {
			_userDefinedPanel.setVisible(false);
			_evenlySpacedPanel.setVisible(true);
			_binTable.setColumnEnabled(false, 0);
		} else {
			_evenlySpacedPanel.setVisible(false);
			_userDefinedPanel.setVisible(true);
			_binTable.setColumnEnabled(true, 0);
		}
		// Re-applies enabling from the general tab, since the bin number, Extract button and table
		// enabling all depend on the newly selected bin type.
		setStandardMethod(_editor.getGeneralTab().isStandardMethod());
	}

	/**
	 * Standard method enables only the rank radios; otherwise the bin-limit combo and the editing
	 * controls for the selected bin type are enabled.
	 */
	public void setStandardMethod(boolean standardMethod) {
		_rankNPlus1Radio.setEnabled(standardMethod);
		_rankOverNRadio.setEnabled(standardMethod);
		_binLimitsComboBox.setEnabled(!standardMethod);
		// Commits any in-progress cell edit before the column's enabled state changes, so a typed
		// value is stored.
		_userDefinedTable.commitEdit(true);
		_userDefinedTable.setColumnEnabled(!standardMethod, 0);

		// need to see if evenly spaced is enabled; depends on combobox
		int idx = _binLimitsComboBox.getSelectedIndex();
		// Example: with idx 1 and standardMethod false the combo is enabled, so the table column
		// is editable, while the Extract button and bin count are disabled.
		boolean enabled = !(idx == 0) && _binLimitsComboBox.isEnabled();
		_binTable.commitEdit(true);
		_binTable.setColumnEnabled(enabled, 0);
		_extractBinButton.setEnabled(idx == 0 && !standardMethod);
		_binNumber.setEnabled(idx == 0 && !standardMethod);
	}

	/**
	 * Does nothing when the editor has no data set or no data container.
	 */
	private void extractBinButtonAction() {
		if (_editor.getDataSet() == null) {
			return;
		}
		if (_editor.getDataSet().getDataContainer() == null) {
			return;
		}
		// The container is treated as a time series; its pathname and file name identify the data
		// for the compute.
		TimeSeriesContainer tsc = (TimeSeriesContainer) _editor.getDataSet().getDataContainer();

		DurationAnalysisCompute analysis = new DurationAnalysisCompute();
		DurationAnalysisInput input = new DurationAnalysisInput();
		input.setDataSetPathname(tsc.fullName);
		input.setDssFileName(tsc.fileName);
		input.setYAxisScale(_editor.getGeneralTab().getYAxisScaleType());
		// Spacing follows the general tab's Y axis: logarithmic scale gives log-even limits, any
		// other scale gives linear-even limits.
		if (_editor.getGeneralTab().getYAxisScaleType() == AxisScaleType.LOGARITHMIC) {
			input.setBinLimitOption(BinLimitOption.EVEN_SPACE_LOG);
		} else {
			input.setBinLimitOption(BinLimitOption.EVEN_SPACE_LINEAR);
		}

		input.setRequestedNumberOfBins(_binNumber.getValue());
		double[] binLimits;
		try {
			binLimits = analysis.extractBinLimits(input);
			// Existing rows are cleared before the computed limits are appended, one per row in
			// returned order, and the tab is marked modified.
			_binTable.deleteCells();
			for (int i = 0; i < binLimits.length; i++) {
				Vector row = new Vector(1);
				row.add(binLimits[i]);
				_binTable.appendRow(row);
			}
			setModified(true);
		} catch (GfaException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected String getHelpIDString() {
		return SSPI18n.getI18n("VolumeDurationOptionsTab.HelpID").getText();
	}

	@Override
	public void fillPanel(NamedType dobj) {

		// For anything other than a DurationAnalysis only the default frequencies are loaded;
		// _analysis keeps its previous value.
		if (!(dobj instanceof DurationAnalysis)) {
			_userSpecPanel.fillDefaultFrequencyOrdinates();
			return;
		}

		_analysis = (DurationAnalysis) dobj;
		DurationAnalysisInput input = _analysis.getDurationAnalysisInput();

		OutputLabels outputLabels = input.getOutputLabels();
		_outputLabelPanel.setOutputLabels(outputLabels);

		boolean plotCurve = _analysis.shouldPlotInterpolatedCuved();
		if (plotCurve) {
			// A programmatic click with zero press time selects the radio, and the button group
			// deselects the other.
			_plotInterpCurveRadio.doClick(0);
		} else {
			_donotPlotInterpCurveRadio.doClick(0);
		}

		DurationPlotPositionMethod method = input.getDurationPlotPositionMethod();
		if (method == DurationPlotPositionMethod.RANK_OVER_N) {
			_rankOverNRadio.doClick(0);
		} else {
			_rankNPlus1Radio.doClick(0);
		}

		double[] array = input.getNonStandardPercentExceedanceArray();
		boolean nonStandard = input.useStandardPercentExceedance();
		// Passes the negation of the standard flag, that is, whether user-specified frequencies
		// are in use, mirroring savePanel.
		_userSpecPanel.fillPanel(!nonStandard, array);

		_binLimitsComboBox.setSelectedIndex(_analysis.getBinType());

		double[] arrayBin = null;
		Object[] binValues = null;
		// The requested bin count is restored only for evenly spaced analyses.
		if (_analysis.getBinType() == DurationAnalysis.EVENLY_SPACED_BINS) {
			_binNumber.setValue(input.getRequestedNumberOfBins());
		}

		if (input.getBinLimits() != null) {
			// Limits are boxed into an Object array because the table fills columns from objects.
			binValues = new Object[input.getBinLimits().length];
			arrayBin = input.getBinLimits();
			for (int i = 0; i < binValues.length; i++)
				binValues[i] = arrayBin[i];

			if (_analysis.getBinType() == DurationAnalysis.EVENLY_SPACED_BINS) {
				if (binValues != null) {
					if (_binTable.getRowCount() < binValues.length) {
						// Grows the table to hold every limit plus three spare rows; for example,
						// 10 rows and 12 limits appends 5, giving 15 rows.
						_binTable.appendRows(3 + binValues.length - _binTable.getRowCount());
					}
					_binTable.fillColumn(binValues, 0);
					// Blanks rows past the loaded limits so values from an earlier fill do not
					// remain and get saved by getLimits.
					for (int r = binValues.length; r < _binTable.getRowCount(); r++) {
						_binTable.setValueAt(null, r, 0);
					}

					Data data = _analysis.getDataSet();
					if (data != null) {
						TimeSeriesContainer tsc = (TimeSeriesContainer) data.getDataContainer();
						try {
							Parameter param = new Parameter();
							param.setParameter(tsc.getParameterName());
							// Display precision follows the precision configured for the data
							// set's parameter; any failure is printed and the column keeps its
							// current precision.
							int precision = ResultsDisplay.getInstance().getPrecisionForParam(param.getParameterId());
							_binTable.setColumnPrecision(0, precision);
						} catch (Exception e) {
							System.out.println("Extract Bin Button:" + e);
						}
					}

				}
			} else {
				if (binValues != null) {
					// Rebuilds the table to exactly the saved limits, and with no limits adds one
					// empty row so there is still a row to edit.
					_userDefinedTable.deleteCells();
					_userDefinedTable.appendRows(binValues.length);
					_userDefinedTable.fillColumn(binValues, 0);

					if (binValues.length == 0) {
						_userDefinedTable.appendRow();
					}
				}
			}
		}
	}

	@Override
	public String getTabname() {
		return _tabname;
	}

	@Override
	public boolean savePanel(NamedType dobj) {
		DurationAnalysis da;
		if (dobj instanceof DurationAnalysis) {
			da = (DurationAnalysis) dobj;
		} else {
			// Falls back to the analysis last filled, so a save with an unrelated object still
			// writes to that analysis.
			da = _analysis;
		}

		if (da == null) {
			// Nothing has been filled yet, so there is nothing to write; the save still reports
			// success.
			return true;
		}

		DurationAnalysisInput input = da.getDurationAnalysisInput();

		OutputLabels outputLabels = _outputLabelPanel.getOuputLabels();
		input.setOutputLabels(outputLabels);

		DurationPlotPositionMethod method = _rankNPlus1Radio.isSelected() ? DurationPlotPositionMethod.RANK_OVER_NPLUS1
				: DurationPlotPositionMethod.RANK_OVER_N;
		input.setDurationPlotPositionMethod(method);

		boolean nonStandard = _userSpecPanel.useNonStandardValues();
		input.setUseStandardPercentExceedance(!nonStandard);

		double[] freqValues = _userSpecPanel.getFrequencyValuesArray();
		input.setNonStandardPercentExceedanceArray(freqValues);

		// Stores the combo index itself as the bin type, which fillPanel passes back to
		// setSelectedIndex.
		da.setBinType(_binLimitsComboBox.getSelectedIndex());

		da.setPlotInterpolatedCuve(_plotInterpCurveRadio.isSelected());

		// Only the active bin panel's limits are saved; the evenly spaced path also saves the
		// requested bin count.
		if (_binLimitsComboBox.getSelectedIndex() == DurationAnalysis.EVENLY_SPACED_BINS) {
			input.setRequestedNumberOfBins(_binNumber.getValue());
			input.setBinLimits(getBinLimits());
		} else {
			input.setBinLimits(getUserDefinedLimits());
		}

		return true;
	}

	private double[] getUserDefinedLimits() {
		// Commits a cell that is still being edited so its text is included in the limits read
		// below.
		_userDefinedTable.commitEdit(true);
		return getLimits(_userDefinedTable);
	}

	/**
	 * Reads column 0 top to bottom, skipping null or empty cells; Double values are kept and
	 * strings are parsed, so rows 1.0, "", "2.5", null give {1.0, 2.5}.
	 */
	private double[] getLimits(RmaJTable table) {
		int rowCnt = table.getRowCount();
		List<Double> list = new ArrayList<>(rowCnt);
		for (int r = 0; r < rowCnt; r++) {
			Object obj = table.getValueAt(r, 0);
			if (obj != null && obj.toString().length() != 0) {
				if (obj instanceof Double) {
					list.add((Double) obj);
				} else {
					list.add(RMAIO.parseDouble((String) obj));
				}
			}
		}
		double[] limits = new double[list.size()];
		for (int i = 0; i < list.size(); i++) {
			limits[i] = list.get(i);
		}
		return limits;
	}

	private double[] getBinLimits() {
		return getLimits(_binTable);
	}

	/**
	 * update name and label strings(series name(cpart) and units)
	 * 
	 */
	public void updateDataInfo(String cpart, String units) {
		_outputLabelPanel.setDataLabel(cpart);
		_outputLabelPanel.setDataUnits(units);
	}

	public String getDataName() {
		return _outputLabelPanel.getDataLabel();
	}

	public String getDataUnits() {
		return _outputLabelPanel.getDataUnits();
	}

	public double[] getFrequencies() {
		// User-specified values when the panel says to use them, otherwise the reversed defaults
		// from the overridden getDefaultFrequencyOrdinates.
		if (_userSpecPanel.useNonStandardValues()) {
			return _userSpecPanel.getFrequencyValuesArray();
		} else {
			return _userSpecPanel.getDefaultFrequencyOrdinates();
		}
	}

	public boolean shouldPlotInterpCurve() {
		return _plotInterpCurveRadio.isSelected();
	}
}
