package hec2.ssp.ui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.Data;
import hec2.ssp.model.PeaksOverThresholdFilterer;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;

/**
 * Settings of the peaks over threshold (partial duration) filter: the minimum threshold, the days
 * that must separate two peaks, and the optional defined threshold, differential of peak and
 * percent of peak tests. In a data filter tab it also holds the annual maximums settings and a
 * check box that turns the filter on; on its own (in its dialog) it has a data set chooser and the
 * filter is always on.
 */
public class PeaksOverThresholdPanel extends RmaJPanel
{
	/** The filter's mark for an optional test that is not used. */
	private static final double NOT_USED = -1;

	/** True once the user has changed a setting; the setters, which fill the panel, leave it as it is. */
	public boolean _updated;

	private final boolean _standalone;

	private RmaJComboBox<Object> _dataCombo;
	private JCheckBox _partialDurationChk;
	private JLabel _minThresholdLabel;
	private RmaJDecimalField _minThresholdFld;
	private JLabel _durationLabel;
	private RmaJDecimalField _durationFld;
	private JCheckBox _definedThresholdChk;
	private RmaJDecimalField _definedThresholdFld;
	private JCheckBox _differentialChk;
	private RmaJDecimalField _differentialFld;
	private JCheckBox _percentChk;
	private RmaJDecimalField _percentFld;
	private AnnualMaximumsFilteringPanel _annualMaximumsPanel;

	/**
	 * @param standalone true when the panel is used in its own dialog, with a data set chooser
	 * @param parent the dialog or data filter tab that holds the panel (not kept)
	 */
	public PeaksOverThresholdPanel(boolean standalone, Object parent)
	{
		super(new GridBagLayout());
		_standalone = standalone;
		buildControls();
		addListeners();
		updateEnabled();
		_updated = false;
	}

	private void buildControls()
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		if (_standalone)
		{
			JPanel dataPanel = new JPanel(new GridBagLayout());
			JLabel label = SSPI18n.getI18n("DataFilterEditor.Label.DataSet").createJLabel();
			_dataCombo = new RmaJComboBox<Object>();
			_dataCombo.setRenderer(new DefaultListCellRenderer()
			{
				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus)
				{
					return super.getListCellRendererComponent(list, itemName(value), index, isSelected, cellHasFocus);
				}
			});
			label.setLabelFor(_dataCombo);
			addRow(dataPanel, label, _dataCombo, 0);
			add(dataPanel, gbc);
		}

		JPanel peaksPanel = new JPanel(new GridBagLayout());
		peaksPanel.setBorder(BorderFactory.createTitledBorder(
			SSPI18n.getI18n("PeaksOverThresholdPanel.Title").getText()));
		int row = 0;
		_partialDurationChk = SSPI18n.getI18n("PeaksOverThresholdPanel.Check.PartialDuration").createJCheckBox();
		if (!_standalone)
		{
			GridBagConstraints cgbc = new GridBagConstraints();
			cgbc.gridx = 0;
			cgbc.gridy = row++;
			cgbc.gridwidth = GridBagConstraints.REMAINDER;
			cgbc.anchor = GridBagConstraints.WEST;
			cgbc.insets = RmaInsets.INSETS0505;
			peaksPanel.add(_partialDurationChk, cgbc);
		}
		else
		{
			// In its own dialog the panel only exists to run this filter.
			_partialDurationChk.setSelected(true);
		}
		_minThresholdLabel = SSPI18n.getI18n("PeaksOverThresholdPanel.Label.MinimumThreshold").createJLabel();
		_minThresholdFld = new RmaJDecimalField(0, 10);
		addRow(peaksPanel, _minThresholdLabel, _minThresholdFld, row++);
		_durationLabel = SSPI18n.getI18n("PeaksOverThresholdPanel.Label.DurationBetweenPeaks").createJLabel();
		_durationFld = new RmaJDecimalField(1, 10);
		addRow(peaksPanel, _durationLabel, _durationFld, row++);
		_definedThresholdChk = SSPI18n.getI18n("PeaksOverThresholdPanel.Check.DefinedThreshold").createJCheckBox();
		_definedThresholdFld = new RmaJDecimalField(0, 10);
		addRow(peaksPanel, _definedThresholdChk, _definedThresholdFld, row++);
		_differentialChk = SSPI18n.getI18n("PeaksOverThresholdPanel.Check.DifferentialOfPeak").createJCheckBox();
		_differentialFld = new RmaJDecimalField(0, 10);
		addRow(peaksPanel, _differentialChk, _differentialFld, row++);
		_percentChk = SSPI18n.getI18n("PeaksOverThresholdPanel.Check.PercentOfPeak").createJCheckBox();
		_percentFld = new RmaJDecimalField(0, 10);
		_percentFld.setMinValue(0);
		_percentFld.setMaxValue(100);
		addRow(peaksPanel, _percentChk, _percentFld, row++);
		add(peaksPanel, gbc);

		_annualMaximumsPanel = new AnnualMaximumsFilteringPanel();
		if (!_standalone)
		{
			gbc.weighty = 1.0;
			add(_annualMaximumsPanel, gbc);
		}
	}

	private static void addRow(JPanel panel, Component label, Component field, int row)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(0, 20, 5, 5);
		panel.add(label, gbc);

		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0505;
		panel.add(field, gbc);
	}

	private void addListeners()
	{
		_partialDurationChk.addItemListener(e -> changed());
		_definedThresholdChk.addItemListener(e -> changed());
		_differentialChk.addItemListener(e -> changed());
		_percentChk.addItemListener(e -> changed());
		_annualMaximumsPanel.getFilterByAnnualMaxChk().addItemListener(e -> _updated = true);
		DocumentListener dl = new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				_updated = true;
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				_updated = true;
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}
		};
		_minThresholdFld.getDocument().addDocumentListener(dl);
		_durationFld.getDocument().addDocumentListener(dl);
		_definedThresholdFld.getDocument().addDocumentListener(dl);
		_differentialFld.getDocument().addDocumentListener(dl);
		_percentFld.getDocument().addDocumentListener(dl);
		_annualMaximumsPanel.getYearStartFld().getDocument().addDocumentListener(dl);
	}

	private void changed()
	{
		_updated = true;
		updateEnabled();
	}

	/**
	 * Each field is editable only while its filter and its own test are on.
	 */
	private void updateEnabled()
	{
		boolean on = isEnabled() && _partialDurationChk.isSelected();
		_minThresholdLabel.setEnabled(on);
		_minThresholdFld.setEnabled(on);
		_durationLabel.setEnabled(on);
		_durationFld.setEnabled(on);
		_definedThresholdChk.setEnabled(on);
		_definedThresholdFld.setEnabled(on && _definedThresholdChk.isSelected());
		_differentialChk.setEnabled(on);
		_differentialFld.setEnabled(on && _differentialChk.isSelected());
		_percentChk.setEnabled(on);
		_percentFld.setEnabled(on && _percentChk.isSelected());
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_partialDurationChk.setEnabled(enabled);
		updateEnabled();
	}

	public AnnualMaximumsFilteringPanel getAnnualMaximumsPanel()
	{
		return _annualMaximumsPanel;
	}

	public boolean getPartialDurationUse()
	{
		return _partialDurationChk.isSelected();
	}

	public void setPartialDurationUse(boolean use)
	{
		fillCheckBox(_partialDurationChk, use);
	}

	public double getMinimumThresholdValue()
	{
		return _minThresholdFld.getValue();
	}

	public void setMinimumThresholdValue(double value)
	{
		fillField(_minThresholdFld, value);
	}

	/**
	 * @return the days that must separate two peaks
	 */
	public double getDurationBetweenPeaks()
	{
		return _durationFld.getValue();
	}

	public void setDurationBetweenPeaks(double days)
	{
		fillField(_durationFld, days);
	}

	public boolean getDefinedThresholdUse()
	{
		return _definedThresholdChk.isSelected();
	}

	public void setDefinedThresholdUse(boolean use)
	{
		fillCheckBox(_definedThresholdChk, use);
	}

	public double getDefinedThresholdValue()
	{
		return _definedThresholdFld.getValue();
	}

	public void setDefinedThresholdValue(double value)
	{
		fillField(_definedThresholdFld, value);
	}

	public boolean getDifferentialOfPeakUse()
	{
		return _differentialChk.isSelected();
	}

	public void setDifferentialOfPeakUse(boolean use)
	{
		fillCheckBox(_differentialChk, use);
	}

	public double getDifferentialOfPeakValue()
	{
		return _differentialFld.getValue();
	}

	public void setDifferentialOfPeakValue(double value)
	{
		fillField(_differentialFld, value);
	}

	public boolean getPercentOfPeakUse()
	{
		return _percentChk.isSelected();
	}

	public void setPercentOfPeakUse(boolean use)
	{
		fillCheckBox(_percentChk, use);
	}

	/**
	 * @return the percent (0 to 100) of the peak
	 */
	public double getPercentOfPeakValue()
	{
		return _percentFld.getValue();
	}

	public void setPercentOfPeakValue(double value)
	{
		fillField(_percentFld, value);
	}

	/**
	 * Checks or clears a check box as the panel is filled, leaving _updated as it was.
	 */
	private void fillCheckBox(JCheckBox chk, boolean use)
	{
		boolean updated = _updated;
		chk.setSelected(use);
		updateEnabled();
		_updated = updated;
	}

	/**
	 * Sets a field as the panel is filled, leaving _updated as it was.
	 */
	private void fillField(RmaJDecimalField fld, double value)
	{
		boolean updated = _updated;
		fld.setValue(value);
		_updated = updated;
	}

	/**
	 * Lists the data sets (Data, or data containers) to choose from.
	 */
	public void fillComboBox(List list)
	{
		if (_dataCombo == null)
		{
			return;
		}
		_dataCombo.removeAllItems();
		if (list == null)
		{
			return;
		}
		for (Object obj : list)
		{
			if (obj instanceof Data || obj instanceof DataContainer)
			{
				_dataCombo.addItem(obj);
			}
		}
	}

	/**
	 * @return the data of the chosen data set, or null
	 */
	public DataContainer getSelectedData()
	{
		Object obj = _dataCombo == null ? null : _dataCombo.getSelectedItem();
		if (obj instanceof Data)
		{
			return ((Data)obj).getDataContainer();
		}
		return obj instanceof DataContainer ? (DataContainer)obj : null;
	}

	/**
	 * Chooses the data set of the given name.
	 */
	public void setSelectedData(String name)
	{
		if (_dataCombo == null || name == null)
		{
			return;
		}
		for (int i = 0; i < _dataCombo.getItemCount(); i++)
		{
			if (name.equals(itemName(_dataCombo.getItemAt(i))))
			{
				_dataCombo.setSelectedIndex(i);
				return;
			}
		}
	}

	private static String itemName(Object obj)
	{
		if (obj instanceof Data)
		{
			return ((Data)obj).getName();
		}
		if (obj instanceof DataContainer)
		{
			return ((DataContainer)obj).fullName;
		}
		return obj == null ? "" : obj.toString();
	}

	/**
	 * Runs the filter with the panel's settings.
	 *
	 * @param dc the data to filter
	 * @return the peaks, or null when the data is not a time series
	 */
	public TimeSeriesContainer runFilter(DataContainer dc)
	{
		if (!(dc instanceof TimeSeriesContainer))
		{
			return null;
		}
		double defined = getDefinedThresholdUse() ? getDefinedThresholdValue() : NOT_USED;
		double differential = getDifferentialOfPeakUse() ? getDifferentialOfPeakValue() : NOT_USED;
		double percent = getPercentOfPeakUse() ? getPercentOfPeakValue() : NOT_USED;
		PeaksOverThresholdFilterer filterer = new PeaksOverThresholdFilterer(getMinimumThresholdValue(),
			(int)getDurationBetweenPeaks(), defined, differential, percent);
		return filterer.filter((TimeSeriesContainer)dc);
	}
}
