package hec2.ssp.ui;

import hec2.gfa.model.DataSampleType;
import hec2.ssp.model.DataSetDurationType;
import hec2.ssp.util.SSPI18n;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.JButtonGroup;
import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

/**
 * UI for user to specify the details of the assumed data set duration.<br/>
 * Choices:<br/><ul>
 * <li>AnnualMaximum<br/>
 * &emsp;&emsp;Jan1-Dec31<br/>
 * &emsp;&emsp;Oct1-Sep30<br/>
 * &emsp;&emsp;other<br/>
 * <li>PartialDuration<br/>
 * &emsp;&emsp;Number per year<br/>
 * </ul>
 */
public class DataSetDurationPanel extends JPanel
{
	// Variables declaration
	private String _title;
	private YearSpecificationPanel _yearSpecificationPanel;
	private JPanel _partialDurationPanel;
	private JRadioButton _annualMaximumRadio;
	private JRadioButton _partialDurationRadio;
	private JLabel _partialDurationLabel;
	private RmaJIntegerField _partialDurationEntryField;
	private List<Consumer<DataSampleType>> _durationTypeChangedListeners;

	
	/**
	* Constructor
	*/
	public DataSetDurationPanel()
		{
			super(new GridBagLayout());
			_durationTypeChangedListeners = new ArrayList<>();
			buildControls();
		}
	
	
	/**
	 * Builds the user interface
	 */
	protected void buildControls()
		{
			_title = SSPI18n.getI18n("DataSetDurationPanel.Title").getText();
			this.setBorder(BorderFactory.createTitledBorder(_title));
			
			_annualMaximumRadio = SSPI18n.getI18n("DataSetDurationPanel.AnnualMaximumRadio").createJRadioButton();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			// REMAINDER puts each component on its own row.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = .01;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			this.add(_annualMaximumRadio, gbc);

			_yearSpecificationPanel = new YearSpecificationPanel();
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = .01;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5505;
			this.add(_yearSpecificationPanel, gbc);

			_partialDurationRadio = SSPI18n.getI18n("DataSetDurationPanel.PartialDurationRadio").createJRadioButton();
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = .01;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			this.add(_partialDurationRadio, gbc);

			_partialDurationPanel = new JPanel(new GridBagLayout());
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 0;
			gbc.weighty = .01;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5555;
			// This is the last row, and its nonzero weighty takes the spare vertical space so the
			// rows above stay packed at the top.
			this.add(_partialDurationPanel, gbc);
				makePartialDurationSpecsPanel(_partialDurationPanel);

			JButtonGroup bg = new JButtonGroup();
			bg.add(_annualMaximumRadio);
			bg.add(_partialDurationRadio);
			
			// Must run after makePartialDurationSpecsPanel, because the handlers touch
			// _partialDurationLabel and _partialDurationEntryField.
			addListeners();
		}
	

	/**
	 * Creates the partial Duration specifications panel.
	 * @param panel The parent panel.
	 */	
	private void makePartialDurationSpecsPanel(JPanel panel)
		{
			_partialDurationLabel = SSPI18n.getI18n("DataSetDurationPanel.PartialDurationLabel").createJLabel();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = 1;
			gbc.weightx = 0;
			gbc.weighty = .01;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			panel.add(_partialDurationLabel, gbc);

			_partialDurationEntryField = new RmaJIntegerField();
			_partialDurationEntryField.setColumns(25);
			// Starts at 0 until setPartialDurationLength's queued update runs.
			_partialDurationEntryField.setValue(0);
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = .01;
			gbc.weighty = .01;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			panel.add(_partialDurationEntryField, gbc);
		}
	
	
	/**
	 * Adds listeners for buttons and checkboxes.
	 */
	protected void addListeners()
		{
			ActionListener al = new ActionListener()
				{
				@Override
				public void actionPerformed(ActionEvent e)
					{
						// The action listener covers a click on an already selected radio, which
						// changes no item state but still re-notifies the data sample type
						// listeners.
						annualMaximumAction();
					}
				};
			_annualMaximumRadio.addActionListener(al);
			ItemListener il = new ItemListener()
				{
				@Override
				public void itemStateChanged(ItemEvent e)
					{
						// The item listener also catches programmatic setSelected calls, such as
						// those in setDataSampleTypeEnabled, which fire no action event. A single
						// click can therefore run this handler more than once, so it must stay
						// idempotent.
						annualMaximumAction();
					}
				};
			_annualMaximumRadio.addItemListener(il);
			
			al = new ActionListener()
				{
				@Override
				public void actionPerformed(ActionEvent e)
					{
						partialDurationAction();
					}
				};
			_partialDurationRadio.addActionListener(al);
			il = new ItemListener()
				{
				@Override
				public void itemStateChanged(ItemEvent e)
					{
						partialDurationAction();
					}
				};
			_partialDurationRadio.addItemListener(il);
		}
	
	
	/**
	 * Add a listener for year specifications
	 * @param consumer The listener to add
	 */
	public void addYearSpecificationListener(Consumer<MonthDay> consumer)
	{
		_yearSpecificationPanel.addYearSpecificationListener(consumer);
	}
	
	/**
	 * Get the year start date specified by this panel
	 * @return the year start date specified by this panel
	 */
	public MonthDay getYearStartDate()
	{
		return _yearSpecificationPanel.getYearStartDate();
	}
	
	
	/**
	 * Method called when the Annual Maximum radio is clicked
	 */
	private void annualMaximumAction()
		{
			boolean selected = _annualMaximumRadio.isSelected();
			_yearSpecificationPanel.updateState(selected);
			_partialDurationLabel.setEnabled(!selected);
			_partialDurationEntryField.setEnabled(!selected);
			// Listeners get the current data sample type on every state change of this radio,
			// including deselection.
			for (Consumer<DataSampleType> listener : _durationTypeChangedListeners)
				{
					listener.accept(getDataSampleType());
				}
		}
	
	
	/**
	 * Method called when the Partial Duration radio is clicked
	 */
	private void partialDurationAction()
		{
			boolean selected = _partialDurationRadio.isSelected();
			_yearSpecificationPanel.updateState(!selected);
			_partialDurationLabel.setEnabled(selected);
			_partialDurationEntryField.setEnabled(selected);
			// Listeners get the current data sample type on every state change of this radio,
			// including when it is deselected because annual maximum was picked.
			for (Consumer<DataSampleType> listener : _durationTypeChangedListeners)
				{
					listener.accept(getDataSampleType());
				}
		}
	
	
	/**
	 * Get the currently selected data set duration type:
	 * Calendar Year, Water Year (Oct-Sep), or Other Year
	 * @return The data set duration type
	 */
	public DataSetDurationType getDataSetDurationType()
		{
			return _yearSpecificationPanel.getDataSetDurationType();
		}

	
	/**
	 * Set the data set duration type
	 * @param dsdt The data set duration type
	 */
	public void setDataSetDurationType(final DataSetDurationType dsdt)
		{
			_yearSpecificationPanel.setDataSetDurationType(dsdt);
			// Deferred to the event queue, so getDataSampleType called right after this still
			// returns the old choice. A null dsdt throws NullPointerException from the switch, but
			// only when the runnable runs.
			EventQueue.invokeLater(new Runnable()
				{
					@Override
					public void run()
						{
							switch (dsdt)
								{
									case WATER_YEAR:
									case CALENDAR_YEAR:
									case OTHER_YEAR:
										// Every year type implies annual maximum. doClick(0) fires
										// the same listeners as a user click, with no visible
										// press delay.
										_annualMaximumRadio.doClick(0);
										break;
									default:
										break;
								}
						}
				});
			
		}

	/**
	 * Enable or disable the specified {@code DataSampleType} {@code JRadioButton}.
	 * If the type to disable is annual maximum and partial duration is enabled, then select partial duration.
	 * If the type to disable is partial duration and annual maximum is enabled, then select annual maximum.
	 * Whenever possible, action listeners should not be fired (e.g. if the radio buttons don't change their state.)
	 * @param type The {@code DataSampleType} whose radio button will be enabled or disabled.
	 * @param enabled Whether to enable (true) or disable (false) the radio button.
	 *
	 */
	public void setDataSampleTypeEnabled(DataSampleType type, boolean enabled)
	{
		switch (type)
		{
			case ANNUAL_MAXIMUM:
				boolean annualMaximumDisabled = !enabled;
				boolean partialDurationEnabled = _partialDurationRadio.isEnabled();
				// Select the other radio before disabling this one so the group never rests on a
				// disabled choice. setSelected fires no action events, only item events, so the
				// dependent controls still follow.
				if (annualMaximumDisabled && partialDurationEnabled)
				{
					_partialDurationRadio.setSelected(true);
				}
				// If both radios end up disabled, the current selection is left as it is.
				_annualMaximumRadio.setEnabled(enabled);
				break;
			case PARTIAL_DURATION:
				boolean annualMaximumEnabled = _annualMaximumRadio.isEnabled();
				boolean partialDurationDisabled = !enabled;
				if (annualMaximumEnabled && partialDurationDisabled)
				{
					_annualMaximumRadio.setSelected(true);
				}
				_partialDurationRadio.setEnabled(enabled);
				break;
			default:
				Logger.getLogger(getClass().getName()).log(Level.WARNING, "Unknown DataSampleType: " + type + " in setDataSampleTypeEnabled");
		}
	}

	/**
	 * Returns The currently selected DataSampleType
	 * @return The currently selected DataSampleType
	 */
	public DataSampleType getDataSampleType()
		{
			DataSampleType dst;
			// When neither radio is selected, which is the state until one is set, this reports
			// PARTIAL_DURATION.
			if (_annualMaximumRadio.isSelected())
				{
					dst = DataSampleType.ANNUAL_MAXIMUM;
				}
			else
				{
					dst = DataSampleType.PARTIAL_DURATION;
				}
			return dst;
		}
	
	
	/**
	 * Set the DataSampleType
	 * @param dst The DataSampleType
	 */
	public void setDataSampleType(final DataSampleType dst)
		{
			// Deferred like setDataSetDurationType. doClick on an already selected radio still
			// fires its action listener and notifies the type listeners again.
			EventQueue.invokeLater(new Runnable()
				{
					@Override
					public void run()
						{
							switch (dst)
								{
									case ANNUAL_MAXIMUM:
										_annualMaximumRadio.doClick(0);
										break;
									case PARTIAL_DURATION:
										_partialDurationRadio.doClick(0);
										break;
									default:
										break;
								}
						}
				});
		}
	
	
	/**
	 * Gets the partial duration length
	 *  @return The partial duration length
	 */
	public int getPartialDurationLength()
		{
			return  _partialDurationEntryField.getValue();
		}
	
	
	/**
	 * Sets the partial duration length
	 *  @param val The partial duration length
	 */
	public void setPartialDurationLength(final int val)
		{
			// The value appears only after queued events run, so getPartialDurationLength called
			// immediately afterwards returns the previous value.
			EventQueue.invokeLater(new Runnable()
				{
					@Override
					public void run()
						{
							_partialDurationEntryField.setValue(val);
						}
				});
		}
	
	
	/**
	 * Gets the start date for an other-year.
	 * @return A Date
	 */
	public Date getOtherYearStartDate()
		{
			return _yearSpecificationPanel.getOtherYearStartDate();
		}
	
	
	/**
	 * Sets the start date for an other-year.
	 * @param date A Date
	 */
	public void setOtherYearStartDate(Date date)
		{
			_yearSpecificationPanel.setOtherYearStartDate(date);
		}

	public void addDataSampleTypeChangedListener(Consumer<DataSampleType> listener)
	{
		// Duplicates are kept and each copy is notified. A listener that adds or removes listeners
		// during notification makes the loop throw ConcurrentModificationException.
		_durationTypeChangedListeners.add(listener);
	}
	
	public void removeDataSampleTypeChangedListener(Consumer<DataSampleType> listener)
	{
		// Removes only the first matching registration.
		_durationTypeChangedListeners.remove(listener);
	}
	
}
