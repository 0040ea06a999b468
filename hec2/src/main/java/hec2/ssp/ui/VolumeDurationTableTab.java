/*
 * Shows the duration data sets extracted for a volume frequency analysis in a table and lets the
 * user edit their values. An extract runs through VolumeFrequencyExtractWorker off the event
 * thread. Its result reaches computeFinished, which stores the data sets and calls
 * fillExtractResults; that rebuilds the table model and grouped headers, reads each set's time
 * series from DSS, and notifies the registered DurationTableListeners. A shared table model
 * listener tells the editor that duration results are out of date. It is detached during loads and
 * precision refreshes, and must be reattached to every new model. Edited values stay in memory
 * until savePanel writes the series back to DSS.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.EmaTableData;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.VolumeDurationAnalysis;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.DurationTableListener;
import hec2.ssp.model.DurationTableListenerHandler;
import hec2.ssp.model.DurationsChangeListener;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.util.RMAIO;

public class VolumeDurationTableTab extends AbstractHelpPanel implements ResultsDisplayListener, DurationsChangeListener
{
	private String _tabname;
	private RmaJTable _volumeDurationTable;
	private JButton _extractBtn;
	private VolumeDurationEditor _editor;
	/**
	 * Data sets from the last extract or loaded results; each set supplies one Date column and one
	 * value column, in list order.
	 */
	private List<DurationDataSet> _durationDataList;
	private GroupableTableHeader _header;
	private VolumeDurationTableModel _tableModel;
	private VolumeFrequencyAnalysis _analysis;
	private MonthDay _waterYearStart;
	private ResultsDisplay _resultsDisplay;
	private JCheckBox _editDataCheck;
	/**
	 * Receives per-cell and whole-list notifications; fillPanel switches it off while the table
	 * loads.
	 */
	private final DurationTableListenerHandler _listenersHandler = new DurationTableListenerHandler();
	/**
	 * Kept in a field so the same instance can be detached from, and reattached to, whichever
	 * model the table currently holds.
	 */
	private TableModelListener _tableListener;
	/**
	 * Backgrounds for the columns of data sets at odd list positions (second, fourth, ...); the
	 * darker color marks editable cells.
	 */
	private static final Color EVEN_IDX_DURATION_BACKGROUND = Color.LIGHT_GRAY;
	private static final Color EVEN_IDX_DURATION_EDITABLE_BACKGROUND = new Color(200, 200, 200);
	
	/**
	 * The controls must exist before addListeners attaches to the button, the check box and the
	 * initial table model.
	 */
	public VolumeDurationTableTab(VolumeDurationEditor editor)
	{
		super(new GridBagLayout());
		
		_editor = editor;
		
		buildControls();
		addListeners();
	}

	private void buildControls()
	{
		_tabname = SSPI18n.getI18n("VolumeDurationTableTab.Title").getText();
		
		_editDataCheck = SSPI18n.getI18n("VolumeDurationTableTab.Check.AllowEditing").createJCheckBox();
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_editDataCheck, gbc);
		
		_extractBtn = SSPI18n.getI18n("VolumeDurationTableTab.Button.Extract").createJButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_extractBtn, gbc);
		
		_volumeDurationTable = new RmaJTable(this)
		{
			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// Asks for a viewport fifteen rows tall, whatever the actual row count.
				d.height = getRowHeight()*15;
				return d;
			}
			
			@Override
			public Color getCellBackground(int row, int col)
			{
				// The table is built before this tab creates any model, so the default background
				// is used until the first createTableHeaders.
				if (_tableModel == null)
					return super.getCellBackground(row, col);
				return _tableModel.getCellBackgroundColor(row, col);
			}
		};
		
		// Columns keep their own widths and the scroll pane scrolls sideways, since each data set
		// adds two columns.
		_volumeDurationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		_header = new GroupableTableHeader(_volumeDurationTable.getColumnModel());
		_volumeDurationTable.setTableHeader(_header);
		
		// Stops a pending cell edit when the table loses focus, so a typed value is kept when the
		// user clicks elsewhere.
		_volumeDurationTable.putClientProperty("terminateEditOnFocusLost", true);
		
		// Header group will be removed each time a new table model is assigned (fillExtractResults).
		// header 1
		String txt = SSPI18n.getI18n("VolumeDurationTableTab.Table.Header1").getText();
		
		final ColumnGroup cg1 = new ColumnGroup(txt);
		
		// header 2
		String[] args = {" ", " "};
		// Blank arguments fill the second header's placeholders until the real min/max label, name
		// and units are known.
		txt = SSPI18n.getI18n("VolumeDurationTableTab.Table.Header2").format(args);
		
		final ColumnGroup cg2 = new ColumnGroup(txt);
		// Only column 0 exists on the default model at this point.
		cg2.add(_volumeDurationTable.getColumnModel().getColumn(0));
		
		cg1.add(cg2);
		_header.addColumnGroup(cg1);
		
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_volumeDurationTable.getScrollPane(), gbc);
	}
	
	private void addListeners()
	{
		_extractBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The button asks for a partial update and no compute afterward.
				extractDataAction(false, true);
			}
		});
		
		_editDataCheck.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				editDataCheckAction();
			}
		});	
		
		// Notifies the editor that this table has changed, so the duration results are out of date.
		_tableListener = event -> tableModelChanged();
		
		// Attached to the table's initial model; later models get it from fillPanel or from the
		// extract callback.
		_volumeDurationTable.getModel().addTableModelListener(_tableListener);
	}
	
	/**
	 * Any change reported by the current model, including cell edits, marks the duration results
	 * as out of date.
	 */
	protected void tableModelChanged()
	{
		_editor.setDurationOutofDateWarning(true);
	}

	public void addDurationTableListener(DurationTableListener listener)
	{
		_listenersHandler.addListener(listener);
	}
	
	public void removeDurationTableListener(DurationTableListener listener)
	{
		_listenersHandler.removeListener(listener);
	}
	
	/**
	 * Repaints because editable value cells use a different background; extract is only available
	 * while editing is off.
	 */
	protected void editDataCheckAction()
	{
		_volumeDurationTable.repaint();
		_extractBtn.setEnabled(!_editDataCheck.isSelected());
	}
	
	public boolean extractDataAction()
	{
		return extractDataAction(false, false);
	}
	
	/**
	 * Returns true as soon as the worker is submitted, not when extraction succeeds. Returns false
	 * and does nothing when no data is selected or fillPanel has not loaded an analysis.
	 */
	public boolean extractDataAction(boolean computeAfter, boolean partialUpdate)
	{
		boolean isSuccessful = false;
		Data data = _editor.getSelectedData();
		if (data != null && _analysis != null)
		{
			VolumeFrequencyExtractWorker worker = new VolumeFrequencyExtractWorker(_analysis, _editor, data, computeAfter);
			// Runs from the worker's done on the event thread. The model built by
			// fillExtractResults starts without this tab's listener, so it is reattached here
			// before the warning is cleared.
			worker.setListener(dataSet -> 
				{
					computeFinished(dataSet, partialUpdate); 
					_volumeDurationTable.getModel().addTableModelListener(_tableListener);
					_editor.setDurationOutofDateWarning(false);
				});
			// SwingWorker is a Runnable, so the pool runs its doInBackground off the event thread.
			Executors.newScheduledThreadPool(0).submit(worker);
			isSuccessful = true;
			setModified(true);
		}
		return isSuccessful;
	}
	
	/**
	 * Called when the VolumeFrequencyExtractWorker has finished extracting data.
	 * Fills the table with the extracted duration data and notifies the listeners.
	 * 
	 * @param dataSet the extracted duration data sets
	 * @param partialUpdate passed on to the listeners with the new data sets
	 */
	public void computeFinished(List<DurationDataSet> dataSet, boolean partialUpdate)
	{
		_durationDataList = dataSet;
		
		fillExtractResults();
		
		_listenersHandler.notifyDataSetChanged(_durationDataList, partialUpdate);
	}
	
	/**
	 * Rebuilds the table from _durationDataList; a null list becomes an empty one, leaving only
	 * the Year column.
	 */
	public void fillExtractResults()
	{
		if (_resultsDisplay == null)
		{
			// Registers only once for precision changes; getValueAt also reads precision from this
			// instance, so it must be set before any cell is drawn.
			_resultsDisplay = ResultsDisplay.getInstance();
			_resultsDisplay.addResultsDisplayListener(this);
		}
		
		boolean useMax = true; // generally, we use max.
		
		if (_durationDataList == null)
			_durationDataList = new ArrayList<>(0);
		
		String dssFile = null;
		if (!_durationDataList.isEmpty())
		{
			DurationDataSet dds = _durationDataList.get(0);
			useMax = dds.useMaximum();
			dssFile = dds.getDssFileName();
			_waterYearStart = dds.getAnalysisYearStart();
		}
		
		// With an empty list the file name is null, but the loop then reads no path.
		DSSIdentifier dssId = new DSSIdentifier(dssFile);
		
		_tableModel = createTableHeaders(useMax);
		
		// Series are added in list order, so set i lands in columns 2i+1 (Date) and 2i+2 (value).
		for (int i=0; i<_durationDataList.size(); i++)
		{
			DurationDataSet dds = _durationDataList.get(i);
			String path = dds.getDataPathname();
			System.out.println("fillExtractResults:" + path);
			dssId.setDSSPath(path);
			TimeSeriesContainer tsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, false);
			System.out.println("fillExtractResults:read:" + path + " start:" + tsc.getStartTime() + " to:" + tsc.getEndTime() + " number values:" + tsc.numberValues);
			_tableModel.addTimeSeries(tsc);
		}
		
		// Sends one notification per cell so listeners receive every loaded value.
		_tableModel.notifyListenersWithUpdatedTableData();
		
		_editor.checkComputeButtonState();
		
		// Editing can only be switched on when the table has rows.
		_editDataCheck.setEnabled(_volumeDurationTable.getRowCount() > 0);
		
		// Loading is not a user edit, so savePanel writes nothing back unless a cell is changed
		// later.
		_volumeDurationTable.setModified(false);
	}

	/**
	 * Builds a fresh model and header for the current list. With three data sets, cnt is 6 and the
	 * headers are Year, Date, name, Date, name, Date, name: odd columns hold dates and even
	 * columns hold values.
	 */
	protected VolumeDurationTableModel createTableHeaders(boolean useMax)
	{
		int cnt = _durationDataList.size() * 2;
		// +1 for Year Column
		String[] headers = new String[cnt+1];
		headers[0] = "Year";
		
		String dataName = _editor.getOptionsTab().getDataName();
		String dataUnits = _editor.getOptionsTab().getDataUnits();
		
		if (_durationDataList.size() > 0)
		{
			DurationDataSet dd = _durationDataList.get(0);
			// Falls back to the editor's data type and units when the options tab gives empty
			// strings.
			if (dd != null && dataName.isEmpty())
				dataName = _editor.getDataType();
			if (dd != null && dataUnits.isEmpty())
				dataUnits = _editor.getDataUnits();
		}
		
		for (int i=1; i<cnt+1; i++)
			if (i%2 == 0)
				headers[i] = dataName;
			else
				headers[i] = "Date";
		
		VolumeDurationTableModel newModel = new VolumeDurationTableModel(headers);
		// The new model carries none of this tab's listeners, so callers reattach _tableListener;
		// the header is pointed at the new column model and its groups are cleared.
		_volumeDurationTable.setModel(newModel);
		_volumeDurationTable.setDoubleCellEditor();
		
		TableColumnModel tcm = _volumeDurationTable.getColumnModel();
		_header.setColumnModel(tcm);
		_header.removeAllColumnGroups();
		
		// header 1
		String txt = SSPI18n.getI18n("VolumeDurationTableTab.Table.Header1").getText();
		ColumnGroup top = new ColumnGroup(txt);
		_header.addColumnGroup(top);
			
		// header 2
		String minMax = "";
		if (useMax)
			minMax = SSPI18n.getI18n("VolumeDurationTableTab.Label.Highest").getText();
		else
			minMax = SSPI18n.getI18n("VolumeDurationTableTab.Label.Lowest").getText();
		String[] args = {minMax, dataName, dataUnits};
		txt = SSPI18n.getI18n("VolumeDurationTableTab.Table.Header2").format(args);
		
		ColumnGroup next = new ColumnGroup(txt);
		top.add(next);
		
		for (int i=0; i<_durationDataList.size(); i++)
		{
			// Each duration group spans that set's Date and value columns; for i=1 these are
			// columns 3 and 4.
			int duration = SSPUtils.getDurationYearForIndex(_durationDataList, i);
			ColumnGroup cg = new ColumnGroup(Integer.toString(duration));
			cg.add(tcm.getColumn(i*2+1));
			cg.add(tcm.getColumn(i*2+2));
			next.add(cg);
		}
		
		for (int i=0; i<_volumeDurationTable.getColumnCount(); i++)
			tcm.getColumn(i).setCellRenderer(new ColoredAlignTableCellRenderer());
		
		_volumeDurationTable.repaint();
		
		return newModel;
	}
	
	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("VolumeDurationTableTab.HelpID").getText();
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		// Objects of any other type leave the tab unchanged.
		if (!(dobj instanceof VolumeFrequencyAnalysis))
			return;
		
		// Detached so loading does not mark results out of date. The finally block attaches it to
		// whatever model the table holds at the end, including after the early return.
		_volumeDurationTable.getModel().removeTableModelListener(_tableListener);
		try
		{
			_volumeDurationTable.setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());
			
			_analysis = (VolumeFrequencyAnalysis)dobj;
			VolumeDurationAnalysis analysis = new VolumeDurationAnalysis();
			DurationAnalysisResult results = null;
			
			try
			{ 
				String resultsFile = _editor.getXMLFile();
				// Reads stored duration results from the editor's XML file; any failure shows an
				// empty table instead.
				results = analysis.getResult(resultsFile);
			}
			catch (Exception e)
			{
				System.out.println("fillPanel:exception " + e);
				_durationDataList = null;
				fillExtractResults();
				return;
			}
			
			_editDataCheck.setSelected(_analysis.allowsDurationTableEditing());
			
			_durationDataList = results.getDurationData();
			
			// Turn off the duration table listeners while the table is loaded, since otherwise
			// they would be notified once for every value in the table.
			setListenersEnabled(false);
			
			fillExtractResults();
			
			setListenersEnabled(true);
			
			// Applies the loaded edit setting to the extract button and the cell colors.
			editDataCheckAction();
		}
		finally
		{
			_volumeDurationTable.getModel().addTableModelListener(_tableListener);
		}
	}
	
	private void setListenersEnabled(boolean enable)
	{
		_listenersHandler.setEnableListener(enable);
	}
	
	@Override
	public String getTabname()
	{
		return _tabname;
	}

	/**
	 * Writes the edited table values when the table was modified and sets the edit
	 * check on the VolumeFrequencyAnalysis to the value in the gui.
	 */
	@Override
	public boolean savePanel(NamedType dobj)
	{
		// Falls back to the analysis from fillPanel when given another type; with neither, nothing
		// is saved.
		VolumeFrequencyAnalysis gfa;
		if (dobj instanceof VolumeFrequencyAnalysis)
			gfa = (VolumeFrequencyAnalysis)dobj;
		else
			gfa = _analysis;
		
		if (gfa == null)
			return true;
		
		// Commits a cell that is still being edited first, so its value counts as a modification.
		_volumeDurationTable.commitEdit(true);
		
		if (_volumeDurationTable.isModified())
			_tableModel.saveTable();
		
		gfa.setAllowDurationTableEditing(_editDataCheck.isSelected());
		
		return true;
	}

	public List<DurationDataSet> getDurationDataList()
	{
		return _durationDataList;
	}
	
	@Override
	public void resultsPrecisionChanged(ResultsPrecision obj)
	{
		// Redraws values with the new precision without the event marking results out of date.
		_volumeDurationTable.getModel().removeTableModelListener(_tableListener);
		try
		{
			((AbstractRmaTableModel)_volumeDurationTable.getModel()).fireTableDataChanged();
		}
		finally
		{
			_volumeDurationTable.getModel().addTableModelListener(_tableListener);
		}
	}

	public boolean allowsEditing()
	{
		return _editDataCheck.isSelected();
	}
	
	/**
	 * Holds one time series per data set, in list order. Rows are time steps, and each column pair
	 * maps to a series through getColumnIndex.
	 */
	private class VolumeDurationTableModel extends AbstractRmaTableModel
	{
		private List<TimeSeriesContainer> _tscList = new ArrayList<>();
		/**
		 * Scratch objects reused across calls; getValueAt hands out a clone of _paramDouble rather
		 * than the instance itself.
		 */
		private HecTime _time = new HecTime();
		/**
		 * Per-row amounts added to the calendar year, built from the first series only.
		 */
		private List<Integer> _yearModifiers = new ArrayList<>();
		private ParamDouble _paramDouble;
		
		public VolumeDurationTableModel(String[] headers)
		{
			m_columnNames = headers;
			
			_paramDouble = new ParamDouble();
			_paramDouble.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
		}
		
		public void saveTable()
		{
			if (_tscList == null)
				return;
		
			for (int i=0; i<_tscList.size(); i++)
			{
				TimeSeriesContainer tsc = _tscList.get(i);
				DssFileManagerImpl.getDssFileManager().write(tsc);
			}
		}
		
		public List<TimeSeriesContainer> getTimeSeriesContainers()
		{
			return _tscList;
		}
		
		@Override
		public void setValueAt(Object obj, int row, int col)
		{
			// Negative indices, an empty table, the Year column and Date columns are ignored; only
			// even columns above 0 take values.
			if (row < 0 || col < 0)
				return;
			
			if (_tscList.isEmpty())
				return;

			if (col == 0)
				return;// we don't allow editing of the Year col
			
			// Col 0 is the Year
			if (col%2 == 0)
			{
				TimeSeriesContainer tsc = getTimeSeriesContainerForCol(getColumnIndex(col));
				
				// Rows past the end of a shorter series are ignored.
				if (row >= tsc.numberValues)
					return;
				
				// Changes the series only in memory; it reaches DSS through saveTable.
				tsc.values[row] = RMAIO.parseDouble(obj);
				fireTableCellUpdated(row, col);
				// Notifies duration listeners with the set's duration, the row's year and the new
				// value.
				_listenersHandler.notifyDataChanged(createEmaTableData(row, getColumnIndex(col)));
			}	
		}
		
		/**
		 * Maps a table column to a data set index: columns 3 and 4 both give 1, and column 0 gives
		 * 0 because integer division truncates -1/2 to 0.
		 */
		private int getColumnIndex(int col)
		{
			return (col-1) / 2;
		}

		/**
		 * col here is a data set index, not a table column.
		 */
		private EmaTableData createEmaTableData(int row, int col)
		{
			TimeSeriesContainer tsc = getTimeSeriesContainerForCol(col);
			double value = tsc.values[row];
			int duration = SSPUtils.getDurationYearForIndex(_durationDataList, col);
			return new EmaTableData(duration, getYearForRow(row), value);
		}

		private TimeSeriesContainer getTimeSeriesContainerForCol(int col)
		{
			return _tscList.get(col);
		}

		/**
		 * Uses the first series' time at this row plus its modifier, so every column pair shows
		 * the same year for a row.
		 */
		public int getYearForRow(int row)
		{
			TimeSeriesContainer tsc = _tscList.get(0);
			_time.set(tsc.times[row]);
			int mod = getYearModifierForRow(row);
			int year = RMAIO.parseInt(_time.year());
			year += mod;

			return year;
		}

		/**
		 * Rows without a modifier, as when the first series was empty, use 0.
		 */
		private int getYearModifierForRow(int row)
		{
			int mod = 0;
			if (_yearModifiers.size() > row)
				mod = _yearModifiers.get(row);
			return mod;
		}
		
		/**
		 * The Year column and the columns of even-indexed sets keep the default background. For
		 * column 4, idx is 1, so it is shaded, and darker when editable.
		 */
		public Color getCellBackgroundColor(int row, int col)
		{
			int idx = getColumnIndex(col);
			if (idx%2 == 0)
				return null;
			if (isCellEditable(row, col))
				return EVEN_IDX_DURATION_EDITABLE_BACKGROUND;
			return EVEN_IDX_DURATION_BACKGROUND;
		}
		
		@Override
		public Object getValueAt(int row, int col)
		{
			if (row < 0 || col < 0)
				return null;
			
			if (_tscList.isEmpty())
				return null;
			
			if (col == 0)
				return getYearForRow(row);
			
			int idx = getColumnIndex(col);
			TimeSeriesContainer tsc = _tscList.get(idx);
			if (row >= tsc.numberValues)
				return null;
			
			if (col%2 == 0)
			{
				// The units string selects the parameter when one matches; otherwise the
				// previously set parameter id stays.
				Parameter param = Parameter.getParameterForUnitsString(tsc.units);
				if (param != null)
					_paramDouble.setParameterId(param.getParameterId());
				_paramDouble.setValue(tsc.values[row]);
				// Precision always comes from the results display's volume setting, whatever the
				// parameter.
				int precision = _resultsDisplay.getPrecisionForParam(Parameter.PARAMID_VOLUME);
				_paramDouble.setPrecision(precision);
				try
				{
					// Returns a copy because _paramDouble is refilled for the next cell.
					return _paramDouble.clone();
				}
				catch (CloneNotSupportedException e)
				{
					return _paramDouble;
				}
			}
			
			_time.set(tsc.times[row]);
			// Date columns show the series time formatted by HecTime with the style code given.
			return _time.date(-111);	
		}

		@Override
		public int getRowCount()
		{
			if (_tscList.isEmpty())
				return 0;
			
			// Row count follows the first series only; shorter later series show null past their
			// end.
			TimeSeriesContainer tsc = _tscList.get(0);
			return tsc.numberValues;
		}
		
		public void addTimeSeries(TimeSeriesContainer tsc)
		{
			_tscList.add(tsc);
			fireTableDataChanged();
			// Year modifiers are built only when the first series arrives with values, one per
			// time step.
			if (_tscList.size() == 1 && tsc.numberValues > 0)
			{
				for (int i=0; i<tsc.times.length; i++)
				{
					_time.set(tsc.times[i]);
					_yearModifiers.add(GFAUtils.determineAnalysisYear(_waterYearStart, _time));
				}
			}
		}

		/**
		 * Sends one EmaTableData per time step of every series; nothing is sent when the first
		 * series has no times array.
		 */
		public void notifyListenersWithUpdatedTableData()
		{
			int numCol = _tscList.size();
			if (numCol > 0 && _tscList.get(0).times != null)
				for (int col=0; col<numCol; col++)
				{
					int numRow = _tscList.get(col).times.length;
					for (int row=0; row<numRow; row++)
						_listenersHandler.notifyDataChanged(createEmaTableData(row, col));
				}
		}
		
		@Override
		public boolean isCellEditable(int row, int col)
		{
			// Only value columns are editable, and only while the edit check is selected.
			boolean editable = _editDataCheck.isSelected();
			if (col > 0 && col%2 == 0)
				return editable;
			return false;
		}
	}

	@Override
	public void setDurations(int[] newDurations)
	{
		// Starts a new extract, with a full update and no compute, when SSPUtils reports that the
		// new durations differ from those of the current data sets.
		if (!SSPUtils.isListArraysEqual(Arrays.asList(newDurations), SSPUtils.getDurationYearsFromList(_durationDataList)))
			extractDataAction();
	}
	
	public void setExtractNeeded(boolean needed)
	{
		// Red button text when an extract is needed; otherwise the look-and-feel button color is
		// restored.
		Color color = needed ? Color.RED : UIManager.getColor("Button.foreground");
		_extractBtn.setForeground(color);
	}
}
