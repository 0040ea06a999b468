/*
 * Swing options tab for a volume-duration frequency analysis: fillPanel copies a
 * VolumeFrequencyAnalysis input into a grid of sub-panels, and savePanel writes it back. The
 * durations list drives most of the tab. It comes from the duration table when the change-values
 * box is checked, and otherwise from a default resource array. It sets the rows of both threshold
 * tables and the columns of the historic events table, each labeled "N-day" and parsed back from
 * the text before the '-'. Edits to the duration table rebuild those tables on the event queue,
 * and leaving the table notifies DurationsChangeListeners. analyzeMaximums decides whether the
 * outlier panel shows low or high thresholds, and savePanel routes the two threshold tables to the
 * input maps the same way.
 */
package hec2.ssp.ui;

import com.rma.util.I18n;

import hec.heclib.util.HecTime;
import hec.lang.NamedType;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.HistoricData;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.VolumeDurationAnalysisInput;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.model.DurationsChangeListener;
import hec2.ssp.model.DurationsChangeListenerHandler;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.RmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class VolumeDurationOptionsTab
		extends AbstractHelpPanel
		implements OptionsPanel
{
	/**
	 * Title read from the resource bundle in buildControls and returned by getTabname.
	 */
	private String _tabname;
	private UserSpecifiedFreqOrdinatesPanel _userSpecPanel;
	private OutputLabelingPanel _outputLabelPanel;
	// LEFT SIDE PANEL - FLOW DURATION PANEL
	private JCheckBox _changeValuesCheck;
	/**
	 * Durations in days, one per row; cells are editable only while _changeValuesCheck is
	 * selected.
	 */
	private FlowDurationsTable _flowDurationTable;
	// RIGHT SIDE PANEL - LOW OUTLIER PANEL
	private JCheckBox _useLowOutliersCheck;
	/**
	 * Outlier table whose meaning, low or high threshold, is switched by analyzeMaximums; column 0
	 * holds the "N-day" label and column 1 the override value.
	 */
	private RmaJTable _lowOutlierTable;
	// RIGHT SIDE PANEL - HISTORIC DATA
	private JCheckBox _useHistoricDataCheck;
	/**
	 * Analysis last given to fillPanel; savePanel falls back to it when handed an object of
	 * another type.
	 */
	private VolumeFrequencyAnalysis _analysis;
	private RmaJIntegerField _historicStartFld;
	private RmaJIntegerField _historicEndFld;
	/**
	 * Threshold table inside the historic period panel, backed by _highOutlierTableModel, with one
	 * fixed row per duration.
	 */
	private RmaJTable _highThresholdTable;
	/**
	 * Holds a Year column and then one value column per duration; its model is replaced whenever
	 * the durations change.
	 */
	private RmaJTable _historicEventsTable;
	private LowOutlierTableModel _lowOutlierTableModel;
	private LowOutlierTableModel _highOutlierTableModel;
	private JPanel _lowOutlierPanel;
	/**
	 * Set only by analyzeMaximums; savePanel uses it to decide which table feeds which threshold
	 * map.
	 */
	private boolean _isMax;
	/**
	 * Receives the current durations when focus leaves the duration table for another component.
	 */
	private final DurationsChangeListenerHandler _listenerHandler = new DurationsChangeListenerHandler();
	// Table menu items
	private JMenuItem _sortFlowDurationMenu;
	// REFERENCE TO EDITOR
	private VolumeDurationEditor _editor;
	/**
	 * Rebuilds the dependent tables after every change to the duration table's model, except while
	 * the editor is filling the form.
	 */
	private TableModelListener _tableModelListener;


	/**
	 * Constructor
	 */
	public VolumeDurationOptionsTab(VolumeDurationEditor editor)
	{
		super(new GridBagLayout());

		_editor = editor;
		// Controls must exist before addListeners runs, because it attaches listeners to the
		// checkboxes and the duration table.
		buildControls();
		addListeners();
	}

	private void buildControls()
	{
		_tabname = SSPI18n.getI18n("VolumeDurationOptionsTab.Title").getText();

		// Order matters: createHistoricDataPanel calls getDurations, which reads
		// _changeValuesCheck and the duration table, so this panel must be built first. The tab
		// grid is column 0 for durations over labels, column 1 for frequencies over outliers, and
		// column 2 for historic data spanning both rows.
		createFlowDurationsPanel();
		createUserSpecifiedFreqOrdPanel();
		createOutputLabelingPanel();
		createLowOutlierPanel();
		createHistoricDataPanel();
	}

	private void createFlowDurationsPanel()
	{
		final JPanel panel = new JPanel(new GridBagLayout());
		String title = SSPI18n.getI18n("FlowDurationPanel.Title").getText();
		panel.setBorder(BorderFactory.createTitledBorder(title));

		// PANEL
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(panel, gbc);

		// CHANGE VALUES CHECKBOX
		_changeValuesCheck = SSPI18n.getI18n("FlowDurationPanel.Checkbox.ChangedValues").createJCheckBox();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_changeValuesCheck, gbc);

		// FLOW DURATION TABLE
		String[] header = {SSPI18n.getI18n("FlowDurationPanel.Table.Header").getText()};
		// Editability follows the change-values checkbox; changeValuesCheckboxAction repaints so
		// the change shows.
		_flowDurationTable =
			new FlowDurationsTable(this, header)
			{
				/**
				 * @see rma.swing.RmaJTable#isCellEditable(int, int)
				 */
				@Override
				public boolean isCellEditable(int row, int col)
				{
					return _changeValuesCheck.isSelected();
				}
			};

		_flowDurationTable.setFocusable(true);
		// Ends an in-progress cell edit when focus leaves the table, so the edited value reaches
		// the model before the focus-lost listener reads the durations.
		_flowDurationTable.putClientProperty("terminateEditOnFocusLost", true);
		// ADD ROWS
		_flowDurationTable.appendRows(10);
		// SET INTEGER EDITOR
		_flowDurationTable.setIntegerCellEditor(0);
		// ADD TABLE TO PANEL
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_flowDurationTable.getScrollPane(), gbc);

		// Starts with the default durations, so the table matches what getDurations returns while
		// the box is unchecked.
		fillFlowDurationDefaultValues();
	}

	/**
	 * Clears the table and appends one single-cell row per default value. The same resource is
	 * read as an int array by getDurations, so with the box unchecked the table shows exactly the
	 * durations in use.
	 */
	protected void fillFlowDurationDefaultValues()
	{
		_flowDurationTable.deleteCells();
		String[] values =
				SSPI18n.getI18n("SkewPanel.Table.DefaultDurationValues").getStringArray();
		for(int i=0; i< values.length; ++i)
		{
			Vector row = new Vector(3);
			row.add(values[i]);
			_flowDurationTable.appendRow(row);
		}
	}

	private void createUserSpecifiedFreqOrdPanel()
	{
		_userSpecPanel = new UserSpecifiedFreqOrdinatesPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		add(_userSpecPanel, gbc);
		gbc.insets = RmaInsets.INSETS5505;
	}

	private void createLowOutlierPanel()
	{
		_lowOutlierPanel = new JPanel(new GridBagLayout());
		String title =
			SSPI18n.getI18n("VolumeDurationOptionsTab.LowOutlierPanel.Title").getText();
		_lowOutlierPanel.setBorder(BorderFactory.createTitledBorder(title));

		// PANEL
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_lowOutlierPanel, gbc);

		// USE LOW OUTLIER CHECKBOX
		_useLowOutliersCheck = SSPI18n.getI18n("VolumeDurationOptionsTab.CheckBox.UseLowOutlier").
			createJCheckBox();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_lowOutlierPanel.add(_useLowOutliersCheck, gbc);

		// LOW OUTLIERS TABLE
		String[] headers =
			{
				SSPI18n.getI18n("VolumeDurationOptionsTab.LowOutlierTable.Header.Duration").getText(),
			   SSPI18n.getI18n("VolumeDurationOptionsTab.LowOutlierTable.Header.Threshold").getText()
			};

		// Column 0 is the fixed duration label and is never editable; column 1 is editable only
		// while the outlier checkbox is selected.
		_lowOutlierTable =
			new RmaJTable(this, headers)
			{
				/**
				 * @see javax.swing.JTable#isCellEditable(int,int)
				 */
				@Override
				public boolean isCellEditable(int row, int col)
				{
					if(!_useLowOutliersCheck.isSelected())
					{
						return false;
					}
					return col != 0;
				}

				/**
				 * @see javax.swing.JTable#getPreferredScrollableViewportSize()
				 */
				@Override
				public Dimension getPreferredScrollableViewportSize()
				{
					Dimension d = super.getPreferredScrollableViewportSize();
					// Viewport sized to five rows and 90 pixels wide; the grid weights decide any
					// extra space.
					d.height = getRowHeight() * 5;
					d.width = 90;
					return d;
				}
			};
		// Starts with low-outlier column labeling; analyzeMaximums later relabels both models to
		// match the analysis type.
		_lowOutlierTableModel = new LowOutlierTableModel(false);
		_lowOutlierTable.setModel(_lowOutlierTableModel);
		_lowOutlierTable.setDoubleCellEditor(1);

		// SET GRID BAG CONSTRAINTS
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_lowOutlierPanel.add(_lowOutlierTable.getScrollPane(), gbc);

		// Commits any edit and repaints once, so the first display reflects the unchecked box.
		useLowOutliersCheckAction();
	}


	private void createOutputLabelingPanel()
	{
		_outputLabelPanel = new OutputLabelingPanel();
		// LEFT SIDE PANEL
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_outputLabelPanel, gbc);
	}

	// RIGHT SIDE PANEL - HISTORIC DATA
	private void createHistoricDataPanel()
	{
		final JPanel panel = new JPanel(new GridBagLayout());
		String title = SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.Title").getText();
		panel.setBorder(BorderFactory.createTitledBorder(title));

		// PANEL
		GridBagConstraints gbc = new GridBagConstraints();
		// Spans both rows of the tab's grid, and its weightx of 2 gives it the larger share of
		// extra width.
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 2.0;
		gbc.weighty = 1;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(panel, gbc);

		// USE HISTORIC DATA CHECKBOX
		_useHistoricDataCheck =
			SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.UseData").createJCheckBox();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// The same constraints object is reused, so gridheight must be put back to 1 for the
		// checkbox.
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_useHistoricDataCheck, gbc);

		JPanel historicPanel = new JPanel(new GridBagLayout());
		title = SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.Period.Title").getText();
		historicPanel.setBorder(BorderFactory.createTitledBorder(title));

		// PANEL
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		panel.add(historicPanel, gbc);

		// HISTORIC START YEAR LABEL
		JLabel label =
			SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.StartYear").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		historicPanel.add(label, gbc);

		// HISTORIC START YEAR TEXT BOX
		_historicStartFld = new RmaJIntegerField();
		_historicStartFld.setChangeColor(Color.BLUE);
		label.setLabelFor(_historicStartFld);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		historicPanel.add(_historicStartFld, gbc);

		// HISTORIC END YEAR LABEL
		label = SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.EndYear").createJLabel();
		// Reuses the constraints of the start-year field, so its insets carry over while the other
		// fields are reset.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		historicPanel.add(label, gbc);

		// HISTORIC END YEAR TEXT BOX
		_historicEndFld = new RmaJIntegerField();
		_historicEndFld.setChangeColor(Color.BLUE);
		label.setLabelFor(_historicEndFld);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		historicPanel.add(_historicEndFld, gbc);

		// HIGH THRESHOLD TABLE
		String[] headers =
			{
				SSPI18n.getI18n("VolumeDurationOptionsTab.LowOutlierTable.Header.Duration").getText(),
			   SSPI18n.getI18n("VolumeDurationOptionsTab.LowOutlierTable.Header.Threshold").getText()
			};
		_highThresholdTable =
			new RmaJTable(this, headers)
			{
				/**
				 * @see javax.swing.JTable#isCellEditable(int,int)
				 */
				@Override
				public boolean isCellEditable(int row, int col)
				{
					if(!_useHistoricDataCheck.isSelected())
					{
						return false;
					}
					return col != 0;
				}

				/**
				 * @see javax.swing.JTable#getPreferredScrollableViewportSize()
				 */
				@Override
				public Dimension getPreferredScrollableViewportSize()
				{
					Dimension d = super.getPreferredScrollableViewportSize();
					d.height = getRowHeight() * 5;
					d.width = 90;
					return d;
				}
			};

		// Rows come only from setDurations, one per duration; add/remove and paste-adds-rows are
		// turned off so the row set cannot drift from the durations.
		_highOutlierTableModel = new LowOutlierTableModel(true);
		_highThresholdTable.setModel(_highOutlierTableModel);
		_highThresholdTable.setAddRemoveEnabled(false);
		_highThresholdTable.setPasteAddsRows(false);
		_highThresholdTable.setDoubleCellEditor(1);

		// SET GRID BAG CONSTRAINTS
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.5;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		historicPanel.add(_highThresholdTable.getScrollPane(), gbc);

		// HISTORIC FLOW TABLE
		JPanel hPanel = new JPanel(new GridBagLayout());
		hPanel.setBorder(BorderFactory.createTitledBorder("Historic Events"));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.5;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		panel.add(hPanel, gbc);

		// Headers are "Year" and then "N-day" per duration; for example, durations {1, 3} give
		// "Year", "1-day", "3-day". getHistoricEventMap parses these headers back into durations.
		int[] durations = getDurations();
		headers = new String[durations.length + 1];
		headers[0] = "Year";
		for(int i = 0; i < durations.length; ++i)
		{
			headers[i + 1] = String.valueOf(durations[i]) + "-day";
		}

		_historicEventsTable =
			new RmaJTable(this, headers)
			{
				/**
				 * @see javax.swing.JTable#isCellEditable(int,int)
				 */
				@Override
				public boolean isCellEditable(int row, int col)
				{
					// Every column, including Year, is editable, but only while historic data is
					// enabled.
					if(!_useHistoricDataCheck.isSelected())
					{
						return false;
					}
					return true;
				}

				/**
				 * @see javax.swing.JTable#getPreferredScrollableViewportSize()
				 */
				@Override
				public Dimension getPreferredScrollableViewportSize()
				{
					Dimension d = super.getPreferredScrollableViewportSize();
					d.height = getRowHeight() * 10;
					d.width = 90;
					return d;
				}
			};
		// Auto-resize is off so each duration column keeps its width and the table scrolls
		// sideways when there are many durations.
		_historicEventsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// ADD TABLE TO PANEL
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		hPanel.add(_historicEventsTable.getScrollPane(), gbc);

		useHistoricCheckAction();
	}

	private void addListeners()
	{
		// GENERAL CHANGE VALUES CHECKBOX
		_changeValuesCheck.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					changeValuesCheckboxAction();
				}
			});

		// LOW OUTLIER CHECKBOX
		_useLowOutliersCheck.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					useLowOutliersCheckAction();
				}
			});

		// USE HISTORIC CHECKBOX
		_useHistoricDataCheck.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					useHistoricCheckAction();
				}
			});

		// FLOW DURATION TABLE LISTENER
		_tableModelListener =
			new TableModelListener()
			{
				// Skipped during fillPanel, so loading an analysis neither raises the out-of-date
				// warning nor discards the historic table it is about to fill.
				@Override
				public void tableChanged(TableModelEvent e)
				{
					if(! _editor.isFillingForm())
					{
						updateDurations();
					}
				}
			};
		_flowDurationTable.addTableModelListener(_tableModelListener);
		_flowDurationTable.addFocusListener(
	         new FocusAdapter()
	         {
	             public void focusLost(FocusEvent e)
	             {
	                 // Temporary focus loss, such as switching windows, does not count.
	                 if ( !e.isTemporary()) {
	                    java.awt.Component component = e.getOppositeComponent();
	                    Object parent = component == null ? null : component.getParent();
	                    
	                    // Notifies only when focus moves outside the table and not to the compute
	                    // button. A cell editor's parent is the table itself, so moving into an
	                    // editor does not notify. With no opposite component the parent is null,
	                    // so listeners are notified.
	                    if( !_flowDurationTable.equals(parent) && !_editor.isComputeButton(component))
	                    {
	                       _listenerHandler.notifyDataChanged(getDurations());
	                    }
                    }
	             }
	         });
	}

	public void addDurationsChangeListener(DurationsChangeListener listener)
	{
		_listenerHandler.addListener(listener);
	}

	public void removeDurationsChangeListener(DurationsChangeListener listener)
	{
		_listenerHandler.removeListener(listener);
	}
	
	/**
	 * Raises the out-of-date warning at once, then defers the rebuild to the event queue so it
	 * runs after the current table event has finished. The threshold models keep existing values
	 * by "N-day" label. The historic events table gets a new empty five-row model, so events
	 * already entered there are discarded; for durations {1, 3, 7} that model is 5 by 4.
	 */
	protected void updateDurations()
	{
		_editor.setDurationOutofDateWarning(true);

		EventQueue.invokeLater(
			new Runnable()
			{
				public void run()
				{
					int[] durations = getDurations();
					_lowOutlierTableModel.setDurations(durations);
					String[] headers = new String[durations.length + 1];
					String[] headers2 = new String[durations.length + 1];
					headers[0] = "";
					for(int i = 0; i < durations.length; ++i)
					{
						headers[i + 1] = String.valueOf(durations[i]) + "-day";
						headers2[i + 1] = headers[i + 1];
					}
					headers2[0] = "Year";
					_highOutlierTableModel.setDurations(durations);

					RmaTableModel newModel =
						new RmaTableModel(headers2, new Object[5][headers.length],
							new boolean[headers.length]);
					_historicEventsTable.setModel(newModel);
					_historicEventsTable.setColumnWidth(0, 95);
				}
			});
	}

	/**
	 * Ends any edit before the repaint, because isCellEditable now answers from the new checkbox
	 * state.
	 */
	protected void useLowOutliersCheckAction()
	{
		_lowOutlierTable.commitEdit(true);
		_lowOutlierTable.repaint();
	}

	/**
	 * Ends edits in both historic tables, then enables the year fields and repaints the tables to
	 * match the checkbox; the tables' editability is read from the checkbox in isCellEditable.
	 */
	protected void useHistoricCheckAction()
	{
		_historicEventsTable.commitEdit(true);
		_highThresholdTable.commitEdit(true);

		boolean enabled = _useHistoricDataCheck.isSelected();
		_historicStartFld.setEnabled(enabled);
		_historicEndFld.setEnabled(enabled);

		_highThresholdTable.repaint();
		_historicEventsTable.repaint();
	}

	protected void changeValuesCheckboxAction()
	{
		_flowDurationTable.repaint();
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("VolumeDurationOptionsTab.HelpID").getText();
	}

	/**
	 * Objects of any other type are ignored. The steps reset the tab before loading, so nothing
	 * from a previously shown analysis remains.
	 */
	@Override
	public void fillPanel(NamedType dobj)
	{
		if(!(dobj instanceof VolumeFrequencyAnalysis))
		{
			return;
		}

		fillFlowDurationDefaultValues();
		_analysis = (VolumeFrequencyAnalysis)dobj;
		VolumeDurationAnalysisInput input = _analysis.getVolumnDurationAnalysisInput();

		OutputLabels labels = input.getOutputLabels();
		_outputLabelPanel.setOutputLabels(labels);

		// Resets the frequency panel to defaults before loading the analysis's own values.
		_userSpecPanel.fillPanel(false, (double[])null);
		_userSpecPanel.fillPanel(!input.useDefaultFrequencies(),
			input.getNonStandardFrequencyArray());

		int[] durations = _analysis.getDurations();
		if(durations != null)
		{
			_flowDurationTable.fillFlowDurationsTable(durations);

			// Only headers2 is used for names; headers only gives the column count, which is
			// durations plus one.
			String[] headers = new String[durations.length + 1];
			String[] headers2 = new String[durations.length + 1];
			headers[0] = "";
			for(int i = 0; i < durations.length; ++i)
			{
				headers[i + 1] = String.valueOf(durations[i]) + "-day";
				headers2[i + 1] = headers[i + 1];
			}
			headers2[0] = "Year";

			RmaTableModel newModel =
				new RmaTableModel(headers2, new Object[5][headers.length],
					new boolean[headers.length]);
			_historicEventsTable.setModel(newModel);
		}


		// Set after the table is filled; changeValuesCheckboxAction repaints so editability
		// matches.
		_changeValuesCheck.setSelected(_analysis.isUsingUserDefineDurations());
		changeValuesCheckboxAction();

		// clearAll empties the remembered thresholds, so setDurations builds empty rows rather
		// than carrying values over from the previous analysis.
		_highThresholdTable.deleteCells();
		_highOutlierTableModel.clearAll();
		if(durations != null)
		{
			_highOutlierTableModel.setDurations(durations);
		}
		_historicEventsTable.setColumnWidth(0, 95);
		_historicEventsTable.setIntegerCellEditor(0);
		if(durations != null)
		{
			// The duration columns after Year get a double editor, while Year keeps the integer
			// editor.
			_historicEventsTable.setDoubleCellEditor(1, durations.length);
		}

		_lowOutlierTable.deleteCells();
		_lowOutlierTableModel.clearAll();
		if(durations != null)
		{
			_lowOutlierTableModel.setDurations(durations);
		}

		HistoricData hd = input.getHistoricData();

		_useHistoricDataCheck.setSelected(hd.isUseHistoricData());
		_historicEndFld.setValue(hd.getHistoricPeriodEndYear());
		_historicStartFld.setValue(hd.getHistoricPeriodStartYear());

		// HIGH THRESHOLD
		// LOW OUTLIER
		if(_analysis.useMaximumAnalysis())
		{
			_useLowOutliersCheck.setSelected(input.isUseLowOutlierThreshold());
			Map<Integer, Double> map = input.getHighThresholdMap();
			fillOutlierTable(_highThresholdTable, map);

			map = input.getLowOutlierThresholdMap();
			fillOutlierTable(_lowOutlierTable, map);
		}
		else
		{
			_useLowOutliersCheck.setSelected(input.isUseHighOutlierThreshold());
			Map<Integer, Double> map = input.getLowOutlierThresholdMap();
			fillOutlierTable(_highThresholdTable, map);

			map = input.getHighThresholdMap();
			fillOutlierTable(_lowOutlierTable, map);
		}

		// HISTORIC EVENTS TABLE
		Map<Integer, EventList> hEventFlows = input.getHistoricEventMap();
		// Keyed by year in first-seen order; each row collects that year's value for every
		// duration. For example, with durations {1, 3} and a 3-day event of 500 in 1950, the row
		// is [1950, null, 500].
		final Map<Integer, Vector> rows = new LinkedHashMap<Integer, Vector>();
		if(hEventFlows != null)
		{
			Set<Integer> keys = hEventFlows.keySet();
			Iterator<Integer> iter = keys.iterator();
			Integer key;
			while(iter.hasNext())
			{
				key = iter.next();
				// Durations are searched in table order. A map key that is not a current
				// duration gives a negative index, and its events are left out of the table. The
				// column is idx+1 because column 0 holds the year.
				int idx = -1;
				for(int d = 0; d < durations.length; ++d)
				{
					if(durations[d] == key)
					{
						idx = d;
						break;
					}
				}
				if(idx < 0)
				{
					continue;
				}

				EventList elist = hEventFlows.get(key);
				int year;
				Vector row;
				Event event;
				for(int i= 0; i < elist.size(); ++i)
				{
					event = elist.get(i);
					year = event.getTime().year();
					row = rows.get(year);

					if(row == null)
					{
						row = new Vector(durations.length+1);
						// setSize pads the row with nulls, so durations with no event that year
						// stay blank.
						row.setSize(durations.length+1);
						row.set(0, year);
						rows.put(year, row);
					}
					// A second event in the same year for the same duration overwrites the first.
					row.set(idx+1, event.getValue());
				}
			}
		}
		// Rows are appended on the event queue, after the model set above. Five empty rows follow
		// for new entries.
		EventQueue.invokeLater(
			new Runnable()
			{
				public void run()
				{
					_historicEventsTable.deleteCells();
					
					Set<Integer> keys = rows.keySet();
					Iterator<Integer> iter = keys.iterator();
					Vector row;
					while(iter.hasNext())
					{
						row = rows.get(iter.next());
						_historicEventsTable.appendRow(row);
					}
					_historicEventsTable.appendRows(5);
				}
			});
		// Relabels the tables for the analysis type and sets _isMax, which savePanel relies on;
		// the two actions then bring enabled and editable state in line with the loaded
		// checkboxes.
		analyzeMaximums(_analysis.useMaximumAnalysis());

		useHistoricCheckAction();
		useLowOutliersCheckAction();
	}

	/**
	 * For each non-null entry, the row whose label parses to the key gets the value in column 1.
	 * For example, "7-day" gives "7" and then 7. Keys with no matching row are dropped, and the
	 * value goes through the model's setValueAt, which stores it as a Double.
	 */
	private void fillOutlierTable(RmaJTable outlierTable, Map<Integer, Double> map)
	{
		Set<Integer> keySet = map.keySet();
		Iterator<Integer> iter = keySet.iterator();
		Integer key;
		Double val;
		int duration;
		String durationStr;
		int idx;
		int numRows = outlierTable.getNumRows();
		while(iter.hasNext())
		{
			key = iter.next();
			val = map.get(key);
			if(val == null)
			{
				continue;
			}

			for(int i = 0; i < numRows; ++i)
			{
				durationStr = (String)outlierTable.getValueAt(i, 0);
				idx = durationStr.indexOf('-');
				durationStr = durationStr.substring(0, idx);
				duration = RMAIO.parseInt(durationStr);
				if(duration == key)
				{
					outlierTable.setValueAt(val, i, 1);
					break;
				}
			}
		}
	}

	/**
	 * @see hec2.ssp.ui.OptionsPanel#getTabname()
	 */
	@Override
	public String getTabname()
	{
		return _tabname;
	}

	/**
	 * @see hec2.ssp.ui.OptionsPanel#savePanel(hec.lang.NamedType)
	 */
	@Override
	public boolean savePanel(NamedType dobj)
	{
		// Prefers the object passed in and falls back to the analysis last filled; with neither,
		// nothing is saved and true is still returned.
		VolumeFrequencyAnalysis gfa;
		if(dobj instanceof VolumeFrequencyAnalysis)
		{
			gfa = (VolumeFrequencyAnalysis)dobj;
		}
		else
		{
			gfa = _analysis;
		}

		if(gfa == null)
		{
			return true;
		}

		VolumeDurationAnalysisInput input = gfa.getVolumnDurationAnalysisInput();

		OutputLabels labels = _outputLabelPanel.getOuputLabels();
		input.setOutputLabels(labels);

		input.setUseDefaultFrequencies(!_userSpecPanel.useNonStandardValues());
		input.setNonStandardFrequencyArray(_userSpecPanel.getFrequencyValuesArray());

		// Durations are always taken from the table contents, whether or not the change-values box
		// is checked.
		int[] durations = _flowDurationTable.getDurationsNoCheckArray();
		gfa.setDurations(durations);
		gfa.setUsingUserDefinedDurations(_changeValuesCheck.isSelected());
		if(_changeValuesCheck.isSelected())
		{
			
		}
		
		input.setUseHistoricData(_useHistoricDataCheck.isSelected());
		input.setHistoricPeriodEndYear(_historicEndFld.getValue());
		input.setHistoricPeriodStartYear(_historicStartFld.getValue());

		// Mirrors fillPanel's routing. In a non-maximum analysis the historic panel's table feeds
		// the low-outlier map and the outlier panel's table feeds the high map.
		if(_isMax)
		{
			input.setUseLowOutlierThreshold(_useLowOutliersCheck.isSelected());
			input.setLowOutlierThresholdMap(getLowOutlierThresholdMap());

			input.setHighThresholdMap(getHighOutlierThresholdMap());
		}
		else
		{
			input.setUseHighOutlierThreshold(_useLowOutliersCheck.isSelected());
			input.setLowOutlierThresholdMap(getHighOutlierThresholdMap());

			input.setHighThresholdMap(getLowOutlierThresholdMap());
		}

		input.setHistoricEventMap(getHistoricEventMap());

		return true;
	}

	private Map<Integer, Double> getHighOutlierThresholdMap()
	{
		return getOutlierThresholdMap(_highThresholdTable);
	}

	public boolean useHistoricEvents()
	{
		return _useHistoricDataCheck.isSelected();
	}

	/**
	 * Builds one EventList per duration column, with the key parsed from the "N-day" header. Rows
	 * whose year or value is undefined after parsing are skipped, but a column with no usable rows
	 * still gets an empty list. For example, a row [1950, 500] under "3-day" becomes key 3 with an
	 * event of 500 dated 1 January 1950.
	 */
	public Map<Integer, EventList> getHistoricEventMap()
	{
		Map<Integer, EventList> map = new LinkedHashMap<Integer, EventList>();

		// Commits a pending edit so a value still being typed is included.
		_historicEventsTable.commitEdit(true);

		int numCols = _historicEventsTable.getColumnCount();
		int numRows = _historicEventsTable.getRowCount();
		TableColumnModel tcm = _historicEventsTable.getColumnModel();
		TableColumn column;
		String durationStr;
		int idx;
		int duration;
		int year;
		double flow;
		for(int c = 1; c < numCols; ++c)
		{
			column = tcm.getColumn(c);
			durationStr = (String)column.getHeaderValue();
			idx = durationStr.indexOf('-');
			durationStr = durationStr.substring(0, idx);
			duration = RMAIO.parseInt(durationStr);

			EventList elist = new EventList();
			for(int r= 0; r < numRows; ++r)
			{
				year = RMAIO.parseInt(_historicEventsTable.getValueAt(r, 0));
				flow = RMAIO.parseDouble(_historicEventsTable.getValueAt(r, c));

				if(RMAConst.isUndefinedValue(year) || RMAConst.isUndefinedValue(flow))
				{
					continue;
				}

				HecTime time = new HecTime();
				// 1440 minutes: end of day
				time.setYearMonthDay(year, 1, 1, 1440);
				elist.add(new Event(time, flow));
			}
			map.put(duration, elist);
		}

		return map;
	}

	private Map<Integer, Double> getLowOutlierThresholdMap()
	{
		return getOutlierThresholdMap(_lowOutlierTable);
	}

	/**
	 * Commits pending edits first, then maps each parsed duration to its threshold. Blank or
	 * undefined values are left out, so the map holds only overridden durations, in no set order.
	 */
	private Map<Integer, Double> getOutlierThresholdMap(RmaJTable table)
	{
		table.commitEdit(true);

		Map<Integer, Double> map = new HashMap<Integer, Double>();
		int numRows = table.getRowCount();
		String durationStr;
		int duration;
		Object valStr;
		double val;
		int idx;
		for(int i = 0; i < numRows; ++i)
		{
			durationStr = (String)table.getValueAt(i, 0);
			valStr = table.getValueAt(i, 1);
			if( valStr == null || valStr.toString().length() == 0)
			{
				continue;
			}

			val = RMAIO.parseDouble(valStr);
			if(RMAConst.isUndefinedValue(val))
			{
				continue;
			}

			idx = durationStr.indexOf('-');
			durationStr = durationStr.substring(0, idx);
			duration = RMAIO.parseInt(durationStr);
			map.put(duration, val);
		}

		return map;
	}

	public void updateDataInfo(String cpart, String units)
	{
		_outputLabelPanel.setDataLabel(cpart);
		_outputLabelPanel.setDataUnits(units);
	}

	/**
	 * With the box unchecked, the default resource values are returned regardless of what the
	 * table holds.
	 */
	public int[] getDurations()
	{
		if(_changeValuesCheck.isSelected())
		{
			return _flowDurationTable.getDurationsNoCheckArray();
		}
		int[] values =
			SSPI18n.getI18n("SkewPanel.Table.DefaultDurationValues").getIntArray();
		return values;
	}

	public String getDataName()
	{
		return _outputLabelPanel.getDataLabel();
	}

	public String getDataUnits()
	{
		return _outputLabelPanel.getDataUnits();
	}

	/**
	 * Returns the user's frequency ordinates when non-standard values are selected, and the
	 * panel's defaults otherwise.
	 */
	public double[] getFrequencies()
	{
		if(_userSpecPanel.useNonStandardValues())
		{
			return _userSpecPanel.getFrequencyValuesArray();
		}
		return _userSpecPanel.getDefaultFrequencyOrdinates();
	}

	/**
	 * Swaps the outlier panel's border and checkbox text between low and high wording, and gives
	 * the two models opposite column labels. Header text is stored in each TableColumn, so it is
	 * copied from the models into the columns by hand before revalidating and repainting.
	 */
	public void analyzeMaximums(boolean isMax)
	{
		if(isMax)
		{
			_isMax = true;
			_lowOutlierTableModel.setIsHighOutlier(!isMax);
			_highOutlierTableModel.setIsHighOutlier(isMax);

			String title =
				SSPI18n.getI18n("VolumeDurationOptionsTab.LowOutlierPanel.Title").getText();
			_lowOutlierPanel.setBorder(BorderFactory.createTitledBorder(title));
			I18n i18n =
				SSPI18n.getI18n("VolumeDurationOptionsTab.CheckBox.UseLowOutlier");
			i18n.configureButton(_useLowOutliersCheck);
			_useLowOutliersCheck.setText(i18n.getText());
		}
		else
		{
			_isMax = false;
			_lowOutlierTableModel.setIsHighOutlier(!isMax);
			_highOutlierTableModel.setIsHighOutlier(isMax);

			String title =
				SSPI18n.getI18n("VolumeDurationOptionsTab.HighOutlierPanel.Title").getText();
			_lowOutlierPanel.setBorder(BorderFactory.createTitledBorder(title));

			I18n i18n =
				SSPI18n.getI18n("VolumeDurationOptionsTab.CheckBox.UseHighOutlier");
			i18n.configureButton(_useLowOutliersCheck);
			_useLowOutliersCheck.setText(i18n.getText());
		}

		TableColumn column = _highThresholdTable.getColumnModel().getColumn(1);
		String value = _highOutlierTableModel.getColumnName(1);
		column.setHeaderValue(value);

		column = _lowOutlierTable.getColumnModel().getColumn(1);
		value = _lowOutlierTableModel.getColumnName(1);
		column.setHeaderValue(value);

		_highThresholdTable.getTableHeader().revalidate();
		_highThresholdTable.revalidate();

		_lowOutlierTable.repaint();
		_highThresholdTable.repaint();
	}

	/**
	 * Two-column model whose rows are [duration label, Double threshold or null]. _durationMap
	 * remembers thresholds by label across calls to setDurations.
	 */
	public class LowOutlierTableModel
		extends AbstractRmaTableModel
	{
		private Map<String, Double> _durationMap = new HashMap<String, Double>();
		private List<List<Object>> _data = new ArrayList<List<Object>>();

		public LowOutlierTableModel(boolean isHigh)
		{
			// Column 0 is always named Duration; column 1 is named by setIsHighOutlier.
			m_columnNames = new String[2];
			m_columnNames[0] = "Duration";
			setIsHighOutlier(isHigh);
		}

		public void setIsHighOutlier(boolean isHigh)
		{
			if(isHigh)
			{
				m_columnNames[1] = "Override High Outlier Threshold";
			}
			else
			{
				m_columnNames[1] = "Override Low Outlier Threshold";
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void setValueAt(Object val, int row, int col)
		{
			if(row < 0 || col < 0)
			{
				return;
			}

			if(col == 1)
			{
				// A blank or null entry clears the threshold; anything else is stored as the
				// Double that RMAIO parses from it.
				if(val == null || val.toString().length() == 0)
				{
					val = null;
				}
				else
				{
					val = new Double(RMAIO.parseDouble(val));
				}
			}

			// The row must already exist, since rows are created only by setDurations.
			List<Object> rowData = _data.get(row);
			rowData.set(col, val);
			fireTableCellUpdated(row, col);
		}

		/**
		 * Forgets remembered thresholds as well as rows, so a later setDurations starts with every
		 * threshold empty.
		 */
		public void clearAll()
		{
			_durationMap.clear();
			_data.clear();
			fireTableDataChanged();
		}

		/**
		 * @see rma.swing.table.AbstractRmaTableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int row, int col)
		{
			if(row < 0 || col < 0)
			{
				return null;
			}
			List<Object> rowData = _data.get(row);
			Object obj = rowData.get(col);
			if(obj == null)
			{
				return null;
			}
			return rowData.get(col);
		}

		/**
		 * @see rma.swing.table.AbstractRmaTableModel#getRowCount()
		 */
		@Override
		public int getRowCount()
		{
			return _data.size();
		}

		/**
		 * First saves the non-null thresholds of the current rows by label, then builds one row
		 * per duration and restores matching values. For example, rows "1-day"=10.0 and
		 * "3-day"=null with new durations {1, 7} give "1-day"=10.0 and "7-day"=null.
		 */
		public void setDurations(int[] durations)
		{
			if(_data.size() > 0)
			{
				_durationMap.clear();
				for(int i = 0; i < _data.size(); ++i)
				{
					List<Object> rowData = _data.get(i);
					String duration = (String)rowData.get(0);
					Double threshold = (Double)rowData.get(1);
					if(threshold != null)
					{
						_durationMap.put(duration, threshold);
					}
				}
			}

			_data.clear();
			List<Object> row;
			String duration;
			Double threshold;
			for(int i = 0; i < durations.length; ++i)
			{
				row = new ArrayList<Object>();
				duration = String.valueOf(durations[i]) + "-day";
				row.add(duration);
				threshold = _durationMap.get(duration);
				if(threshold != null)
				{
					row.add(threshold);
				}
				else
				{
					row.add(null);
				}
				_data.add(row);
			}

			fireTableDataChanged();
		}


	}


	/**
	 *
	 * @see hec2.ssp.ui.OptionsPanel#getHistoricFlows()
	 */
	@Override
	public List<Event> getHistoricFlows()
	{
		System.out.println("getHistoricFlows:IMPLEMENT ME");
		return null;
	}

	/**
	 * Historic events are available only for the PEARSON3 distribution.
	 */
	public void updateHistoricEventsPanelOnDistribution(DistributionType type)
	{

		boolean isPIIIProdMom = DistributionType.PEARSON3 == type;
		if(isPIIIProdMom)
		{
			setHistoricEventsEnabled(true);
		}
		else
		{
			setHistoricEventsEnabled(false);
		}
	}

	/**
	 * When disabling while the box is checked, doClick unchecks it and runs its action listener,
	 * so the year fields and tables are switched off before the checkbox itself is disabled.
	 */
	@Override
	public void setHistoricEventsEnabled(boolean enabled)
	{
		if(_useHistoricDataCheck.isSelected() && ! enabled)
		{
			_useHistoricDataCheck.doClick(0);
		}
		_useHistoricDataCheck.setEnabled(enabled);
	}
}
