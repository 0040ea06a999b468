/*
 * Edits the general settings of a duration analysis: the method (standard or bins), the two axis
 * scales, the duration period with its table of user periods, and the time window. fillPanel
 * copies a DurationAnalysis input into the controls and savePanel writes them back, so the
 * controls hold the state between the two calls. Changing the method also tells the editor's
 * options tab, when it exists, which method is active. The period table can be edited only while
 * the user-defined period is chosen. The time window panel shows the range of the data set
 * selected in the editor.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.lang.NamedType;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.DurationAnalysisInput;
import hec2.gfa.model.DurationAnalysisMethod;
import hec2.gfa.model.DurationPeriod;
import hec2.gfa.model.TimePeriod;
import hec2.ssp.editors.DurationAnalysisEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;

/**
 * General tab of the flow-duration editor: the method (standard ranking or bins), the scales of
 * the plot axes, the duration period (the whole record, each quarter, each month, or periods the
 * user lists) and the time window of the data.
 */
public class DurationAnalysisGeneralTab extends AbstractHelpPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * The owning editor; this tab reaches the options tab, the selected data and the data set
	 * through it.
	 */
	private DurationAnalysisEditor _editor;
	/**
	 * The analysis last filled; savePanel falls back to it when it is not handed a
	 * DurationAnalysis.
	 */
	private DurationAnalysis _analysis;

	private JRadioButton _standardRadio;
	private JRadioButton _binRadio;
	private JRadioButton _xLinearRadio;
	private JRadioButton _xProbabilityRadio;
	private JRadioButton _yLinearRadio;
	private JRadioButton _yLogRadio;
	/**
	 * Items are added in DurationPeriod.values() order, so a selected index equals the enum
	 * ordinal; getDurationPeriod and fillPanel both depend on that match.
	 */
	private RmaJComboBox<String> _periodCombo;
	private RmaJTable _periodTable;
	/**
	 * Holds one start and one end date string per row; getTimePeriods reads it back into
	 * TimePeriod objects.
	 */
	private RmaTableModel _periodModel;
	private TimeWindowModPanel _timeWindowPanel;

	public DurationAnalysisGeneralTab(DurationAnalysisEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		// Controls must exist before listeners attach to them, and periodComboAction then sets the
		// table's enabled state for whatever period the combo starts on.
		buildControls();
		addListeners();
		periodComboAction();
	}

	private void buildControls()
	{
		// Both halves get weightx 0.5, so they share the width equally.
		JPanel leftPanel = new JPanel(new GridBagLayout());
		JPanel rightPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(leftPanel, gbc);
		gbc.gridx = 1;
		add(rightPanel, gbc);

		// method
		JPanel methodPanel = new JPanel(new GridBagLayout());
		methodPanel.setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("DurationAnalysisEditor.Method.Panel.Tiltle").getText()));
		_standardRadio = new JRadioButton(DurationAnalysisMethod.STANDARD.displayString());
		// Standard, normal probability and logarithmic are the preselected buttons, and also the
		// values the getters return whenever the linear or bin button is not selected.
		_standardRadio.setSelected(true);
		_binRadio = new JRadioButton(DurationAnalysisMethod.BIN.displayString());
		addRow(methodPanel, _standardRadio, 0);
		addRow(methodPanel, _binRadio, 1);
		group(_standardRadio, _binRadio);
		addSection(leftPanel, methodPanel, 0, 0.0);

		// axis scales
		JPanel scalePanel = new JPanel(new GridBagLayout());
		scalePanel.setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("DurationAnalysisEditor.Scale.Panel.Title").getText()));
		addRow(scalePanel, SSPI18n.getI18n("DurationAnalysisGeneralTab.Label.XAxis").createJLabel(), 0);
		_xProbabilityRadio = new JRadioButton(AxisScaleType.NORMAL_PROBABILITY.displayString());
		_xProbabilityRadio.setSelected(true);
		_xLinearRadio = new JRadioButton(AxisScaleType.LINEAR.displayString());
		addRow(scalePanel, _xProbabilityRadio, 1);
		addRow(scalePanel, _xLinearRadio, 2);
		group(_xProbabilityRadio, _xLinearRadio);
		addRow(scalePanel, SSPI18n.getI18n("DurationAnalysisGeneralTab.Label.YAxis").createJLabel(), 3);
		_yLogRadio = new JRadioButton(AxisScaleType.LOGARITHMIC.displayString());
		_yLogRadio.setSelected(true);
		_yLinearRadio = new JRadioButton(AxisScaleType.LINEAR.displayString());
		addRow(scalePanel, _yLogRadio, 4);
		addRow(scalePanel, _yLinearRadio, 5);
		group(_yLogRadio, _yLinearRadio);
		addSection(leftPanel, scalePanel, 1, 1.0);

		// duration period
		JPanel periodPanel = new JPanel(new GridBagLayout());
		periodPanel.setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("Duration.Period.Panel.Tilte").getText()));
		DurationPeriod[] periods = DurationPeriod.values();
		String[] names = new String[periods.length];
		for (int i = 0; i < periods.length; i++)
		{
			names[i] = periods[i].displayString();
		}
		_periodCombo = new RmaJComboBox<>(names);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		periodPanel.add(_periodCombo, c);

		String[] headers = {
			SSPI18n.getI18n("DurationAnalysisGeneralTab.Table.StartDate").getText(),
			SSPI18n.getI18n("DurationAnalysisGeneralTab.Table.EndDate").getText()
		};
		_periodModel = new RmaTableModel(headers);
		// The viewport is sized to six rows and 200 pixels wide; with a row height of 16 that
		// gives 96 pixels.
		_periodTable = new RmaJTable(this, headers)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 6 * getRowHeight();
				d.width = 200;
				return d;
			}
		};
		_periodTable.setModel(_periodModel);
		_periodTable.setNumRows(6);
		c.gridy = 1;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5555;
		periodPanel.add(_periodTable.getScrollPane(), c);
		addSection(rightPanel, periodPanel, 0, 1.0);

		// time window
		_timeWindowPanel = new TimeWindowModPanel();
		_timeWindowPanel.setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("TimeWindowModPanel.Title").getText()));
		addSection(rightPanel, _timeWindowPanel, 1, 0.0);
	}

	private static void addRow(JPanel panel, java.awt.Component comp, int row)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		// Labels get the panel insets, while buttons are indented 15 pixels on the left so they
		// sit under their label.
		gbc.insets = comp instanceof JLabel ? RmaInsets.INSETS5505 : RmaInsets.insets(0, 15, 0, 5);
		panel.add(comp, gbc);
	}

	private static void addSection(JPanel panel, JPanel section, int row, double weighty)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 1.0;
		gbc.weighty = weighty;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(section, gbc);
	}

	/**
	 * Each pair gets its own group, so selecting one button clears the other.
	 */
	private static void group(JRadioButton a, JRadioButton b)
	{
		ButtonGroup bg = new ButtonGroup();
		bg.add(a);
		bg.add(b);
	}

	private void addListeners()
	{
		ActionListener methodListener = e ->
		{
			// The options tab can be null while the editor is still building its tabs, so it is
			// checked before use.
			if (_editor.getOptionsTab() != null)
			{
				_editor.getOptionsTab().setStandardMethod(isStandardMethod());
			}
			setModified(true);
		};
		_standardRadio.addActionListener(methodListener);
		_binRadio.addActionListener(methodListener);
		ActionListener modifiedListener = e -> setModified(true);
		_xLinearRadio.addActionListener(modifiedListener);
		_xProbabilityRadio.addActionListener(modifiedListener);
		_yLinearRadio.addActionListener(modifiedListener);
		_yLogRadio.addActionListener(modifiedListener);
		// Setting the combo from code can fire this listener too, which is why fillPanel clears
		// the modified flag at its end.
		_periodCombo.addActionListener(e ->
		{
			periodComboAction();
			setModified(true);
		});
	}

	private void periodComboAction()
	{
		// The table is enabled and editable only for USER_DEFINED; its rows are still saved for
		// every other period.
		boolean user = getDurationPeriod() == DurationPeriod.USER_DEFINED;
		_periodTable.setEnabled(user);
		_periodTable.setEditable(user);
	}

	/**
	 * @return true for the standard (ranking) method, false for bins
	 */
	public boolean isStandardMethod()
	{
		return _standardRadio.isSelected();
	}

	public AxisScaleType getXAxisScaleType()
	{
		// Only the linear button is checked; any other state reads as normal probability.
		return _xLinearRadio.isSelected() ? AxisScaleType.LINEAR : AxisScaleType.NORMAL_PROBABILITY;
	}

	public AxisScaleType getYAxisScaleType()
	{
		return _yLinearRadio.isSelected() ? AxisScaleType.LINEAR : AxisScaleType.LOGARITHMIC;
	}

	private DurationPeriod getDurationPeriod()
	{
		int idx = _periodCombo.getSelectedIndex();
		// An index of -1 (nothing selected) falls back to ANNUAL; any other index is used as the
		// enum ordinal.
		return idx < 0 ? DurationPeriod.ANNUAL : DurationPeriod.values()[idx];
	}

	/**
	 * Shows the time range of the selected data set.
	 */
	public void updateDssRange()
	{
		Data data = _editor.getSelectedData();
		// With no data or no study path, the range is cleared by passing null.
		if (data == null || data.getStudyDSSPath() == null)
		{
			_timeWindowPanel.updateDssRange(null);
			return;
		}
		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		DSSPathname pathname = new DSSPathname(data.getStudyDSSPath());
		// The D part is blanked before the identifier is built, so the path is not tied to the
		// single value it held.
		pathname.setDPart("");
		DSSIdentifier dssId = new DSSIdentifier(proj.getStudyDssFile(), pathname.getPathname());
		_timeWindowPanel.updateDssRange(dssId);
	}

	@Override
	public String getTabname()
	{
		return SSPI18n.getI18n("DurationAnalysisGeneralTab.TabName").getText();
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("DurationAnalysisGeneralTab.HelpID").getText();
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		// Any other object is ignored and the controls keep their current values.
		if (!(dobj instanceof DurationAnalysis))
		{
			return;
		}
		_analysis = (DurationAnalysis) dobj;
		DurationAnalysisInput input = _analysis.getDurationAnalysisInput();

		// Every method other than BIN, MANUAL included, shows as the standard button.
		if (input.getDurationAnalysisMethod() == DurationAnalysisMethod.BIN)
		{
			_binRadio.setSelected(true);
		}
		else
		{
			_standardRadio.setSelected(true);
		}
		if (input.getXAxisScale() == AxisScaleType.LINEAR)
		{
			_xLinearRadio.setSelected(true);
		}
		else
		{
			_xProbabilityRadio.setSelected(true);
		}
		if (input.getYAxisScale() == AxisScaleType.LINEAR)
		{
			_yLinearRadio.setSelected(true);
		}
		else
		{
			_yLogRadio.setSelected(true);
		}

		// A null period shows as ANNUAL, and its ordinal selects the combo row.
		DurationPeriod period = input.getDurationPeriod() == null ? DurationPeriod.ANNUAL : input.getDurationPeriod();
		_periodCombo.setSelectedIndex(period.ordinal());
		_periodTable.deleteCells();
		List<TimePeriod> periods = input.getTimePeriodList();
		// The table keeps at least six rows and one more than the stored periods, so a blank row
		// is always left to type into; 3 periods give 6 rows, 7 periods give 8.
		int rows = Math.max(6, periods == null ? 0 : periods.size() + 1);
		_periodTable.setNumRows(rows);
		if (periods != null)
		{
			for (int i = 0; i < periods.size(); i++)
			{
				// Dates are written as text in HecTime format 104; toTime parses that text back
				// when saving.
				_periodModel.setValueAt(periods.get(i).getStartDate().dateAndTime(104), i, 0);
				_periodModel.setValueAt(periods.get(i).getEndDate().dateAndTime(104), i, 1);
			}
		}
		// Run again after the combo and rows are reset, since the period may have changed.
		periodComboAction();

		// Null dates become a new HecTime so the panel always gets objects; the use flags decide
		// whether they count.
		HecTime start = input.getUserStartDate() == null ? new HecTime() : input.getUserStartDate();
		HecTime end = input.getUserEndDate() == null ? new HecTime() : input.getUserEndDate();
		_timeWindowPanel.fillPanel(start, end, input.useUserStartDate(), input.useUserEndDate());
		updateDssRange();
		if (_editor.getOptionsTab() != null)
		{
			_editor.getOptionsTab().setStandardMethod(isStandardMethod());
		}
		// Clears the flag that the combo listener set while the form was being filled.
		setModified(false);
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		DurationAnalysis da = dobj instanceof DurationAnalysis ? (DurationAnalysis) dobj : _analysis;
		if (da == null)
		{
			// Nothing to save into, yet true is returned so the save is not blocked.
			return true;
		}
		DurationAnalysisInput input = da.getDurationAnalysisInput();
		DurationAnalysisMethod method;
		// MANUAL survives only when there is no data set and the input is already manual;
		// otherwise the radio buttons decide, so a manual analysis that has a data set is saved as
		// STANDARD or BIN.
		if (_editor.getDataSet() == null && input.getDurationAnalysisMethod() == DurationAnalysisMethod.MANUAL)
		{
			// with no data set only the manual entry curve can be computed
			method = DurationAnalysisMethod.MANUAL;
		}
		else
		{
			method = isStandardMethod() ? DurationAnalysisMethod.STANDARD : DurationAnalysisMethod.BIN;
		}
		input.setDurationAnalysisMethod(method);
		input.setXAxisScale(getXAxisScaleType());
		input.setYAxisScale(getYAxisScaleType());
		input.setDurationPeriod(getDurationPeriod());
		input.setTimePeriodList(getTimePeriods());

		input.setUseUserStartDate(_timeWindowPanel.getStartDateSelected());
		// Each date is stored alongside its flag, whether or not the flag is set.
		input.setUserStartDate(_timeWindowPanel.getStartTimeWithoutCheck());
		input.setUseUserEndDate(_timeWindowPanel.getEndDateSelected());
		input.setUserEndDate(_timeWindowPanel.getEndTimeWithoutCheck());
		return true;
	}

	/**
	 * @return the user's periods: every row with a valid start and end date
	 */
	private List<TimePeriod> getTimePeriods()
	{
		// Commits the cell being typed in, so its text is read with the others.
		_periodTable.commitEdit(true);
		List<TimePeriod> list = new ArrayList<>();
		for (int r = 0; r < _periodModel.getRowCount(); r++)
		{
			HecTime start = toTime(_periodModel.getValueAt(r, 0));
			HecTime end = toTime(_periodModel.getValueAt(r, 1));
			// A row missing either date, or holding text that does not parse, is skipped; for
			// example a row with a start date and a blank end is dropped.
			if (start != null && end != null)
			{
				list.add(new TimePeriod(start, end));
			}
		}
		return list;
	}

	private static HecTime toTime(Object obj)
	{
		// Null or blank text gives null; text HecTime cannot turn into a defined time also gives
		// null.
		if (obj == null || obj.toString().trim().isEmpty())
		{
			return null;
		}
		HecTime time = new HecTime();
		time.set(obj.toString().trim());
		return time.isDefined() ? time : null;
	}
}
