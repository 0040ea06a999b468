package hec2.ssp.ui.datafilter;

import hec.heclib.util.HecTime;

import hec2.ssp.editors.DataFilterEditor;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJPanel;

/**
 * Panel with the time window widgets in data filter tabs: a check box that turns the filter on and
 * the start and end dates of the window.
 */
public class TimeWindowPanel extends RmaJPanel
{
	private JCheckBox _filterByTimeWindowChk;
	private JLabel _startLabel;
	private RmaJCalendarField _startFld;
	private JLabel _endLabel;
	private RmaJCalendarField _endFld;

	public TimeWindowPanel()
	{
		super(new GridBagLayout());

		buildComponents();
		addListeners();
	}

	private void buildComponents()
	{
		String title = SSPI18n.getI18n("DataFilterEditor.Panel.TimeWindow.Title").getText();
		setBorder(BorderFactory.createTitledBorder(title));

		GridBagConstraints gbc = new GridBagConstraints();

		_filterByTimeWindowChk = SSPI18n.getI18n("DataFilterEditor.Check.FilterByTimeWindow").createJCheckBox();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0505;
		add(_filterByTimeWindowChk, gbc);

		_startLabel = SSPI18n.getI18n("DataFilterEditor.Label.StartTime").createJLabel();
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(0, 20, 0, 5);
		add(_startLabel, gbc);

		_startFld = new RmaJCalendarField("DDMMMYYYY", "");
		_startLabel.setLabelFor(_startFld);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.insets = RmaInsets.INSETS0505;
		add(_startFld, gbc);

		_endLabel = SSPI18n.getI18n("DataFilterEditor.Label.EndTime").createJLabel();
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 20, 5, 5);
		add(_endLabel, gbc);

		_endFld = new RmaJCalendarField("DDMMMYYYY", "");
		_endLabel.setLabelFor(_endFld);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		// The last row takes the spare height, so the rows stay packed at the top.
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		add(_endFld, gbc);

		filterByTimeWindowCheckAction();
	}

	private void addListeners()
	{
		_filterByTimeWindowChk.addItemListener(e -> filterByTimeWindowCheckAction());
	}

	public void setFilterByTimeWindow(boolean filterByTimeWindow)
	{
		_filterByTimeWindowChk.setSelected(filterByTimeWindow);
	}

	public boolean shouldFilterByTimeWindow()
	{
		return _filterByTimeWindowChk.isSelected();
	}

	/**
	 * Shows the date of the time; a null or date-less time empties the field.
	 */
	public void setStartDate(HecTime startDate)
	{
		_startFld.setText(dateText(startDate));
	}

	public void setEndDate(HecTime endDate)
	{
		_endFld.setText(dateText(endDate));
	}

	private static String dateText(HecTime time)
	{
		if (time == null || !time.isDateDefined())
		{
			return "";
		}
		return time.date(4);
	}

	/**
	 * @return the start of the window: the field's date at the start of the day (undefined if the
	 *         field holds no date)
	 */
	public HecTime getStartTime()
	{
		HecTime start = new HecTime(_startFld.getText());
		if (start.isDateDefined() && !start.isTimeDefined())
		{
			start.setTime(DataFilterEditor.DAY_START);
			start.showTimeAsBeginningOfDay(true);
		}
		return start;
	}

	/**
	 * @return the end of the window: the field's date at the end of the day (undefined if the
	 *         field holds no date)
	 */
	public HecTime getEndTime()
	{
		HecTime end = new HecTime(_endFld.getText());
		if (end.isDateDefined() && !end.isTimeDefined())
		{
			end.setTime(DataFilterEditor.DAY_END);
			end.showTimeAsBeginningOfDay(false);
		}
		return end;
	}

	protected void filterByTimeWindowCheckAction()
	{
		// The date rows grey out with the check box, and with the panel itself.
		boolean enabled = isEnabled() && _filterByTimeWindowChk.isSelected();
		_startFld.setEnabled(enabled);
		_startLabel.setEnabled(enabled);
		_endFld.setEnabled(enabled);
		_endLabel.setEnabled(enabled);
	}

	/**
	 * Enables or disables the check box; the date rows follow it.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_filterByTimeWindowChk.setEnabled(enabled);
		filterByTimeWindowCheckAction();
	}
}
