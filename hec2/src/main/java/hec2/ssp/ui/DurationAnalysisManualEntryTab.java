/*
 * Edits a duration curve typed by hand: a parameter name and units, and a two-column table where
 * the percent column is fixed and the value column is edited. The rows come from _percents, which
 * setFrequencies or fillPanel sets; when setFrequencies replaces the percents, values move with
 * their matching percent. A blank or unusable value is held as NEGATIVE_INFINITY and shown as an
 * empty cell. computeAction checks that every value is present, saves the editor when needed,
 * marks the input MANUAL and passes it to DurationAnalysisEditor.computeAction. The static
 * getPlotLayout builds the plot of such curves from results, and fixPlot adjusts the axes of a
 * plot already shown.
 */
package hec2.ssp.ui;

import hec.geometry.Axis;
import hec.geometry.ProbabilityAxis;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.io.PairedDataContainer;
import hec.lang.NamedType;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.DurationAnalysisCompute;
import hec2.gfa.model.DurationAnalysisInput;
import hec2.gfa.model.DurationAnalysisMethod;
import hec2.gfa.model.DurationCurve;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.editors.DurationAnalysisEditor;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.model.PlottedCurveTypes;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Manual entry tab of the flow-duration editor: a duration curve typed by hand, one value per
 * percent of time exceeded, with the name and units of the values. Computing it writes the
 * curve, its report and its results like a computed duration analysis.
 */
public class DurationAnalysisManualEntryTab extends AbstractHelpPanel
{
	private static final long serialVersionUID = 1L;

	private DurationAnalysisEditor _editor;
	private DurationAnalysis _analysis;
	private RmaJTextField _parameterFld;
	private RmaJTextField _unitsFld;
	private RmaJTable _table;
	private FreqTableModel _model;
	/**
	 * The percent of each row, as the tab's own copy; row i of the table shows _percents[i].
	 */
	private double[] _percents = new double[0];

	public DurationAnalysisManualEntryTab(DurationAnalysisEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		// Every table change marks the tab modified; fillTable puts the earlier flag back after
		// its own writes.
		_model.addTableModelListener(e -> setModified(true));
	}

	private void buildControls()
	{
		JLabel label = SSPI18n.getI18n("DurationAnalysisManualEntryTab.Label.Parameter").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);
		_parameterFld = new RmaJTextField();
		label.setLabelFor(_parameterFld);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_parameterFld, gbc);

		label = SSPI18n.getI18n("DurationAnalysisManualEntryTab.Label.Units").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);
		_unitsFld = new RmaJTextField();
		label.setLabelFor(_unitsFld);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_unitsFld, gbc);

		String[] headers = {
			SSPI18n.getI18n("DurationAnalysisManualEntryTab.Header.Percent").getText(),
			SSPI18n.getI18n("DurationAnalysisManualEntryTab.Header.Value").getText()
		};
		_model = new FreqTableModel(headers);
		// The percent column is disabled, so only values can be typed.
		_model.setColEnabled(false, 0);
		_table = new RmaJTable(this, headers)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 15 * getRowHeight();
				d.width = 250;
				return d;
			}
		};
		_table.setModel(_model);
		// Pasting cannot add rows, which keeps the row count equal to the number of percents.
		_table.setPasteAddsRows(false);
		_table.setDoubleCellEditor(1);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_table.getScrollPane(), gbc);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// The text fields and the table follow the panel's enabled state.
		_parameterFld.setEnabled(enabled);
		_unitsFld.setEnabled(enabled);
		_table.setEditable(enabled);
	}

	/**
	 * Sets the percents of time exceeded (the rows); values stay with their percent.
	 */
	public void setFrequencies(double[] frequencies)
	{
		double[] old = _percents;
		// Values are read before _percents is replaced, since getValues reads the rows still in
		// the model.
		double[] oldValues = getValues();
		_percents = frequencies == null ? new double[0] : frequencies.clone();
		double[] values = new double[_percents.length];
		Arrays.fill(values, Double.NEGATIVE_INFINITY);
		// Each new percent takes the value of an old percent within 1e-9 of it; old {10, 50, 90}
		// with values {5, 3, 1} and new {50, 95} give 3 for 50 and a blank for 95.
		for (int i = 0; i < _percents.length; i++)
		{
			for (int j = 0; j < old.length && j < oldValues.length; j++)
			{
				if (Math.abs(old[j] - _percents[i]) < 1e-9)
				{
					values[i] = oldValues[j];
					break;
				}
			}
		}
		fillTable(values);
	}

	private void fillTable(double[] values)
	{
		// The flag is saved because each setValueAt fires the model listener, which would mark the
		// tab modified.
		boolean modified = isModified();
		_table.commitEdit(false);
		_table.deleteCells();
		for (int i = 0; i < _percents.length; i++)
		{
			_model.setValueAt(Double.valueOf(_percents[i]), i, 0);
			// Rows past the end of values stay blank; values past the end of _percents are
			// dropped.
			double v = i < values.length ? values[i] : Double.NEGATIVE_INFINITY;
			_model.setValueAt(isValid(v) ? (Object) Double.valueOf(v) : "", i, 1);
		}
		setModified(modified);
	}

	private static boolean isValid(double v)
	{
		// Infinite, NaN and the RMA undefined value all count as missing.
		return !Double.isInfinite(v) && !Double.isNaN(v) && !RMAConst.isUndefinedValue(v);
	}

	/**
	 * @return the entered values, one per row; NEGATIVE_INFINITY where a cell is empty
	 */
	private double[] getValues()
	{
		double[] values = new double[_model.getRowCount()];
		for (int r = 0; r < values.length; r++)
		{
			Object obj = _model.getValueAt(r, 1);
			double v = Double.NEGATIVE_INFINITY;
			// A Number is used as it is, text is parsed, and anything that comes out invalid
			// becomes NEGATIVE_INFINITY.
			if (obj instanceof Number)
			{
				v = ((Number) obj).doubleValue();
			}
			else if (obj != null && !obj.toString().trim().isEmpty())
			{
				v = RMAIO.parseDouble(obj.toString().trim());
			}
			values[r] = isValid(v) ? v : Double.NEGATIVE_INFINITY;
		}
		return values;
	}

	@Override
	public String getTabname()
	{
		return SSPI18n.getI18n("DurationAnalysisManualEntryTab.TabName").getText();
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("DurationAnalysisManualEntryTab.HelpID").getText();
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		if (!(dobj instanceof DurationAnalysis))
		{
			return;
		}
		_analysis = (DurationAnalysis) dobj;
		DurationAnalysisInput input = _analysis.getDurationAnalysisInput();
		_parameterFld.setText(input.getManualEntryParameterName() == null ? "" : input.getManualEntryParameterName());
		_unitsFld.setText(input.getManualEntryParameterUnits() == null ? "" : input.getManualEntryParameterUnits());
		double[] values = input.getManualEntryValues();
		// Non-standard percents stored in the input win; otherwise the standard percents are
		// loaded only when the value count differs from the current row count, so a new tab with
		// no rows and 20 stored values gets the standard percents.
		if (!input.useStandardPercentExceedance() && input.getNonStandardPercentExceedanceArray() != null)
		{
			_percents = input.getNonStandardPercentExceedanceArray().clone();
		}
		else if (values != null && _percents.length != values.length)
		{
			_percents = new DurationCurve().getPercentExceedance().clone();
		}
		// Null values fill every row with blanks.
		fillTable(values == null ? new double[0] : values);
		setModified(false);
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		DurationAnalysis da = dobj instanceof DurationAnalysis ? (DurationAnalysis) dobj : _analysis;
		if (da == null)
		{
			return true;
		}
		_table.commitEdit(true);
		DurationAnalysisInput input = da.getDurationAnalysisInput();
		input.setManualEntryParameterName(_parameterFld.getText().trim());
		input.setManualEntryParameterUnits(_unitsFld.getText().trim());
		// Blank cells are stored as NEGATIVE_INFINITY.
		input.setManualEntryValues(getValues());
		return true;
	}

	/**
	 * Computes the hand-entered curve of the analysis (saving the editor first).
	 * @return true when the compute succeeded
	 */
	public boolean computeAction(DurationAnalysis analysis)
	{
		_table.commitEdit(true);
		double[] values = getValues();
		// The compute needs at least one row, a parameter name, and a valid value in every row.
		if (values.length == 0 || _parameterFld.getText().trim().isEmpty())
		{
			showMessage("DurationAnalysisManualEntryTab.Msg.MissingValues");
			return false;
		}
		for (double v : values)
		{
			if (!isValid(v))
			{
				showMessage("DurationAnalysisManualEntryTab.Msg.MissingValues");
				return false;
			}
		}
		// The editor is saved when no analysis is given or when anything is modified, and the
		// analysis is then taken from the editor.
		if (analysis == null || _editor.isModified() || isModified())
		{
			if (!_editor.saveForm())
			{
				return false;
			}
			analysis = (DurationAnalysis) _editor.getManager();
		}
		if (analysis == null)
		{
			return false;
		}
		_analysis = analysis;
		DurationAnalysisInput input = analysis.getDurationAnalysisInput();
		// The method is forced to MANUAL and the scales are taken from the general tab before the
		// panel is saved.
		input.setDurationAnalysisMethod(DurationAnalysisMethod.MANUAL);
		input.setXAxisScale(_editor.getGeneralTab().getXAxisScaleType());
		input.setYAxisScale(_editor.getGeneralTab().getYAxisScaleType());
		savePanel(analysis);
		// the compute pairs the values with the standard percents unless told otherwise
		double[] standard = new DurationCurve().getPercentExceedance();
		// Only percents that differ from the standard set switch the input to non-standard; when
		// they match, the stored flag is left as it is.
		if (!sameValues(standard, _percents))
		{
			input.setUseStandardPercentExceedance(false);
			input.setNonStandardPercentExceedanceArray(_percents.clone());
		}
		analysis.setModified(true);
		// The analysis is marked modified and the tab cleared before the compute, which receives
		// true as its last argument.
		setModified(false);
		return DurationAnalysisEditor.computeAction(analysis, _editor, true);
	}

	private static boolean sameValues(double[] a, double[] b)
	{
		// Null arrays or different lengths never match; otherwise each pair of entries must lie
		// within 1e-9.
		if (a == null || b == null || a.length != b.length)
		{
			return false;
		}
		for (int i = 0; i < a.length; i++)
		{
			if (Math.abs(a[i] - b[i]) > 1e-9)
			{
				return false;
			}
		}
		return true;
	}

	private void showMessage(String key)
	{
		// The message text comes from the key and the title from the key plus ".Title".
		JOptionPane.showMessageDialog(this, SSPI18n.getI18n(key).getText(),
			SSPI18n.getI18n(key + ".Title").getText(), JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Labels the plot's value axis with the curve's name and units and shows the probability
	 * axis in percent.
	 */
	public void fixPlot(G2dPanel plotPanel)
	{
		Viewport[] viewports = plotPanel.getViewports();
		if (viewports == null || viewports.length == 0)
		{
			return;
		}
		// The axis fetched with index 2 gets the name, with units when present: "Flow" and "cfs"
		// give "Flow in cfs".
		Axis axis = plotPanel.getViewportAxis(viewports[0], 2);
		String name = _parameterFld.getText().trim();
		String units = _unitsFld.getText().trim();
		if (axis != null && !name.isEmpty())
		{
			axis.setLabel(units.isEmpty() ? name : name + " in " + units);
		}
		Axis xaxis = plotPanel.getViewportAxis(viewports[0], 0);
		if (xaxis instanceof ProbabilityAxis)
		{
			ProbabilityAxis paxis = (ProbabilityAxis) xaxis;
			double[] axisValues = paxis.getProbabilityAxisValues();
			String[] labels = paxis.getProbabilityAxisLabels();
			// Labels are scaled by 100 up to the first one greater than 1, and the rest stay as
			// they are; "0.5" becomes "50.0".
			for (int i = 0; i < labels.length; ++i)
			{
				double labelValue = RMAIO.parseDouble(labels[i]);
				if (labelValue > 1d)
				{
					break;
				}
				labels[i] = String.valueOf(labelValue * 100d);
			}
			paxis.setProbabilityAxisArrays(labels, axisValues);
		}
	}

	/**
	 * @return the report file of a hand-entered duration curve
	 */
	public static String getReportFileName(DurationAnalysis analysis)
	{
		return analysis == null ? null : analysis.getReportFileName();
	}

	/**
	 * @return one plot of the hand-entered duration curves of the results
	 */
	public static PlotLayout getPlotLayout(List<AnalysisResult> results)
	{
		PlotLayout layout = new PlotLayout();
		ViewportLayout viewport = layout.addViewport();
		viewport.setAxisLabel("X1", "Percent of Time Exceeded");
		StringBuilder names = new StringBuilder();
		boolean probability = false;
		boolean log = false;
		String yLabel = null;
		// Null results, results that are not duration computes, and curves with empty arrays are
		// skipped.
		for (AnalysisResult result : results)
		{
			if (result == null || !(result.getAnalysis() instanceof DurationAnalysisCompute))
			{
				continue;
			}
			DurationAnalysisCompute analysis = (DurationAnalysisCompute) result.getAnalysis();
			DurationCurve curve = analysis.getManualEntryDurationCurve();
			double[] x = curve.getPercentExceedance();
			double[] y = curve.getDataValues();
			if (x == null || y == null || x.length == 0)
			{
				continue;
			}
			// Both arrays are cut to the shorter length.
			int n = Math.min(x.length, y.length);
			PairedDataContainer pdc = new PairedDataContainer();
			pdc.xOrdinates = Arrays.copyOf(x, n);
			pdc.yOrdinates = new double[][] {Arrays.copyOf(y, n)};
			pdc.numberCurves = 1;
			pdc.numberOrdinates = n;
			pdc.yparameter = curve.getParameterName();
			pdc.yunits = curve.getParameterUnits();
			// The analysis name is used as the location only when several results are plotted.
			pdc.location = results.size() > 1 ? analysis.getName() : "";
			pdc.labels = new String[] {analysis.getName()};
			pdc.labelsUsed = true;
			if (curve.getXAxisScale() == AxisScaleType.NORMAL_PROBABILITY)
			{
				probability = true;
				pdc.xtype = "PROB";
				for (int i = 0; i < n; i++)
				{
					// The ends of a normal probability scale lie at infinity, so percents are
					// clamped; 0 becomes 0.000287 and 100 becomes 99.9999.
					pdc.xOrdinates[i] = Math.max(0.000287, Math.min(99.9999, pdc.xOrdinates[i]));
				}
			}
			else
			{
				pdc.xtype = "Percent";
			}
			if (curve.getYAxisScale() == AxisScaleType.LOGARITHMIC)
			{
				log = true;
			}
			// The axis label comes from the first curve that has a parameter name.
			if (yLabel == null && curve.getParameterName() != null)
			{
				yLabel = curve.getParameterUnits() == null || curve.getParameterUnits().isEmpty()
					? curve.getParameterName() : curve.getParameterName() + " in " + curve.getParameterUnits();
			}
			G2dLineProperties lineProps = DataTypeFactory.getFactory().getLineProperties(pdc, "Computed Duration Curve1", true);
			SSPPairedDataSet data = new SSPPairedDataSet(pdc, PlottedCurveTypes.COMPUTED_DURATION_CURVE);
			data.setRefreshMessage(DurationAnalysisEditor.getRefreshMsg(analysis.getName()));
			viewport.addCurve("Y1", data, lineProps);
			if (names.length() > 0)
			{
				names.append(", ");
			}
			names.append(analysis.getName());
		}
		// The axis types are set after the loop: probability if any curve used it, and log if any
		// curve was logarithmic.
		viewport.setAxisType("X1", probability ? "Probability" : "Linear");
		if (log)
		{
			viewport.setAxisType("Y1", "Log");
		}
		if (yLabel != null)
		{
			viewport.setAxisLabel("Y1", yLabel);
		}
		// The title lists the plotted names joined by ", ".
		String title = SSPI18n.getI18n("DurationAnalysis.Plot.ManualTitle").format(names.toString());
		layout.setTitle(title);
		return layout;
	}
}
