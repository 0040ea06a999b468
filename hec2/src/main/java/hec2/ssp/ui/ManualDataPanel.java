package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.ssp.editors.DataEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataImporter;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Data source panel for typing data in by hand: a time series (dates or a start time and
 * interval, and values) or paired data (x and y values), with the DSS pathname, units and type
 * of the record. Import writes the record to the study DSS file and links it to a data set.
 */
public class ManualDataPanel extends DataEntryPanel implements TimeSeriesPanel
{
	/** Data type names used by the callers. */
	private static final String TIME_SERIES = "TimeSeries";
	private static final String PAIRED_DATA = "PairedData";
	private static final String[] TS_TYPES = {"INST-VAL", "PER-AVER", "PER-CUM", "INST-CUM"};
	private static final String[] AXIS_TYPES = {"Linear", "Log", "Probability"};
	private static final int PAIRED_BLANK_ROWS = 5;

	// Fields set while the base constructor runs buildControls carry no initializers, which would
	// run afterwards and wipe them.
	private DataImporter _importer;
	private boolean _isPairedData;
	/** True to show the start date and time even for an irregular series. */
	private boolean _autoGenerationVisible;
	private JLabel _typeLabel;
	private RmaJComboBox<String> _typeCombo;
	private JLabel _unitsLabel;
	private JPanel _pairedUnitsPanel;
	private JLabel _xUnitsLabel;
	private RmaJTextField _xUnitsFld;
	private JLabel _xTypeLabel;
	private RmaJComboBox<String> _xTypeCombo;
	private JLabel _yUnitsLabel;
	private RmaJTextField _yUnitsFld;
	private JLabel _yTypeLabel;
	private RmaJComboBox<String> _yTypeCombo;
	private PairedEntryModel _pairedModel;
	private JScrollPane _pairedScrollPane;

	/**
	 * @param parent the data source panel that holds this panel, or null (then
	 *        {@link #setParent(DataImporter)} gives the importer)
	 */
	public ManualDataPanel(DataSourcePanel parent)
	{
		super(parent);
		_importer = parent;
		_autoGenerationVisible = true;
		setDataType(TIME_SERIES);
	}

	/**
	 * @param importer the importer that links the imported record to a data set
	 */
	public void setParent(DataImporter importer)
	{
		_importer = importer;
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();

		_typeLabel = SSPI18n.getI18n("ManualDataPanel.TypeLabel").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add(_typeLabel, gbc);

		_typeCombo = new RmaJComboBox<String>(TS_TYPES);
		_typeCombo.setSelectedItem(TS_TYPES[0]);
		_typeLabel.setLabelFor(_typeCombo);
		gbc.gridx = 3;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		_panel.add(_typeCombo, gbc);

		_unitsLabel = findLabelFor(_dataUnitsFld);

		// Units and types of paired data, in the place of the time series units row.
		_pairedUnitsPanel = new JPanel(new GridBagLayout());
		_xUnitsLabel = SSPI18n.getI18n("ManualDataPanel.XUnitsLabel").createJLabel();
		_xUnitsFld = new RmaJTextField();
		addPairedField(_xUnitsLabel, _xUnitsFld, 0);
		_xTypeLabel = SSPI18n.getI18n("ManualDataPanel.XTypeLabel").createJLabel();
		_xTypeCombo = new RmaJComboBox<String>(AXIS_TYPES);
		addPairedField(_xTypeLabel, _xTypeCombo, 2);
		_yUnitsLabel = SSPI18n.getI18n("ManualDataPanel.YUnitsLabel").createJLabel();
		_yUnitsFld = new RmaJTextField();
		addPairedField(_yUnitsLabel, _yUnitsFld, 4);
		_yTypeLabel = SSPI18n.getI18n("ManualDataPanel.YTypeLabel").createJLabel();
		_yTypeCombo = new RmaJComboBox<String>(AXIS_TYPES);
		addPairedField(_yTypeLabel, _yTypeCombo, 6);
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.gridwidth = 6;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		_panel.add(_pairedUnitsPanel, gbc);

		// The paired data table takes the place of the time series table.
		_pairedModel = new PairedEntryModel();
		JTable pairedTable = new JTable(_pairedModel);
		pairedTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		pairedTable.getTableHeader().setReorderingAllowed(false);
		_pairedScrollPane = new JScrollPane(pairedTable);
		gbc.gridx = 0;
		gbc.gridy = 8;
		gbc.gridwidth = 6;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(20, 5, 0, 5);
		_panel.add(_pairedScrollPane, gbc);

		_tsc.type = TS_TYPES[0];
	}

	private void addPairedField(JLabel label, Component field, int col)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = col;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		label.setLabelFor(field);
		_pairedUnitsPanel.add(label, gbc);
		gbc.gridx = col + 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		_pairedUnitsPanel.add(field, gbc);
	}

	/**
	 * @return the label of the data panel that names the component, or null
	 */
	private JLabel findLabelFor(Component comp)
	{
		for (Component c : _panel.getComponents())
		{
			if (c instanceof JLabel && ((JLabel)c).getLabelFor() == comp)
			{
				return (JLabel)c;
			}
		}
		return null;
	}

	@Override
	protected void addListeners()
	{
		super.addListeners();
		_typeCombo.addActionListener(e ->
		{
			Object type = _typeCombo.getSelectedItem();
			if (type != null)
			{
				_tsc.type = type.toString();
			}
		});
		// A new interval of the pathname times the entry rows again.
		_pathPartsPanel.addPropertyChangeListener("epart", e -> updateInterval());
		javax.swing.event.DocumentListener dl = new javax.swing.event.DocumentListener()
		{
			@Override
			public void insertUpdate(javax.swing.event.DocumentEvent e)
			{
				pairedHeadersChanged();
			}

			@Override
			public void removeUpdate(javax.swing.event.DocumentEvent e)
			{
				pairedHeadersChanged();
			}

			@Override
			public void changedUpdate(javax.swing.event.DocumentEvent e)
			{
			}
		};
		_xUnitsFld.getDocument().addDocumentListener(dl);
		_yUnitsFld.getDocument().addDocumentListener(dl);
	}

	private void pairedHeadersChanged()
	{
		_pairedModel.fireTableStructureChanged();
		updateImportButtonAction();
	}

	/**
	 * Gives the series the interval of the pathname's E part; a regular series is timed again
	 * from its start.
	 */
	private void updateInterval()
	{
		if (_isPairedData)
		{
			return;
		}
		String ePart = _pathPartsPanel.getDSSPathname().ePart();
		int interval = ePart == null || ePart.isEmpty() ? 0 : HecTimeSeriesBase.getIntervalFromEPart(ePart);
		if (interval != _tsc.interval)
		{
			_tsc.interval = interval;
			if (interval > 0 && _tsc.startTime != 0)
			{
				_table.initializeEntryStartTime();
			}
		}
		updateStartVisible();
	}

	/**
	 * The start date and time show when asked for, and always for a regular series, whose rows are
	 * timed from them.
	 */
	private void updateStartVisible()
	{
		setStartDateTimeVisible(!_isPairedData && (_autoGenerationVisible || _tsc.interval > 0));
	}

	@Override
	public String getTabname()
	{
		// Read while the base constructor runs, so it uses no field.
		return SSPI18n.getI18n("ManualDataPanel.TabName").getText();
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("ManualDataPanel.HelpID").getText();
	}

	/**
	 * Shows the entry of a time series or of paired data.
	 *
	 * @param dataType "TimeSeries" or "PairedData"
	 */
	public void setDataType(String dataType)
	{
		_isPairedData = PAIRED_DATA.equalsIgnoreCase(dataType);
		boolean ts = !_isPairedData;
		_table.getScrollPane().setVisible(ts);
		_pairedScrollPane.setVisible(!ts);
		_pairedUnitsPanel.setVisible(!ts);
		_dataUnitsFld.setVisible(ts);
		if (_unitsLabel != null)
		{
			_unitsLabel.setVisible(ts);
		}
		_typeLabel.setVisible(ts);
		_typeCombo.setVisible(ts);
		setDataTypeVisible(ts);
		updateStartVisible();
		DSSPathname pathname = _pathPartsPanel.getDSSPathname();
		if (_isPairedData && !pathname.ePart().isEmpty())
		{
			// Paired data has no interval.
			pathname.setEPart("");
			_pathPartsPanel.setDSSPathname(pathname);
		}
		else if (ts && pathname.ePart().isEmpty())
		{
			pathname.setEPart("IR-CENTURY");
			_pathPartsPanel.setDSSPathname(pathname);
		}
		updateImportButtonAction();
		revalidate();
		repaint();
	}

	public void setPathnamePanelVisible(boolean visible)
	{
		setDssPathnamePartsPanelVisible(visible);
	}

	public void setUnitsFieldVisible(boolean visible)
	{
		_dataUnitsFld.setVisible(visible && !_isPairedData);
		if (_unitsLabel != null)
		{
			_unitsLabel.setVisible(visible && !_isPairedData);
		}
	}

	/**
	 * Shows or hides the data type choices (the kind of data and the DSS type).
	 */
	public void setTypeComboVisible(boolean visible)
	{
		_typeLabel.setVisible(visible && !_isPairedData);
		_typeCombo.setVisible(visible && !_isPairedData);
		setDataTypeVisible(visible && !_isPairedData);
	}

	/**
	 * Shows or hides the start date and time that time the rows; a regular series keeps them.
	 */
	public void setAutomaticGenerationPanelVisible(boolean visible)
	{
		_autoGenerationVisible = visible;
		updateStartVisible();
	}

	public void setUnitsAndTypeEditable(boolean editable)
	{
		setUnitsFieldEditable(editable);
		_typeCombo.setEnabled(editable);
		_dataTypeCombo.setEnabled(editable);
		_xUnitsFld.setEditable(editable);
		_yUnitsFld.setEditable(editable);
		_xTypeCombo.setEnabled(editable);
		_yTypeCombo.setEnabled(editable);
	}

	public void setTsUnits(String units)
	{
		setUnits(units == null ? "" : units);
		_tsc.units = units == null ? "" : units;
	}

	public void setTsDataType(String type)
	{
		if (type == null || type.isEmpty())
		{
			return;
		}
		_typeCombo.addItemExclusive(type);
		_typeCombo.setSelectedItem(type);
		_tsc.type = type;
	}

	public void setXUnits(String units)
	{
		_xUnitsFld.setText(units == null ? "" : units);
	}

	public void setYUnits(String units)
	{
		_yUnitsFld.setText(units == null ? "" : units);
	}

	public void setXType(String type)
	{
		setAxisType(_xTypeCombo, type);
	}

	public void setYType(String type)
	{
		setAxisType(_yTypeCombo, type);
	}

	private static void setAxisType(RmaJComboBox<String> combo, String type)
	{
		if (type == null || type.isEmpty())
		{
			return;
		}
		combo.addItemExclusive(type);
		combo.setSelectedItem(type);
	}

	public void setXUnitsVisible(boolean visible)
	{
		_xUnitsLabel.setVisible(visible);
		_xUnitsFld.setVisible(visible);
	}

	public void setYUnitsVisible(boolean visible)
	{
		_yUnitsLabel.setVisible(visible);
		_yUnitsFld.setVisible(visible);
	}

	public void setXTypeVisible(boolean visible)
	{
		_xTypeLabel.setVisible(visible);
		_xTypeCombo.setVisible(visible);
	}

	public void setYTypeVisible(boolean visible)
	{
		_yTypeLabel.setVisible(visible);
		_yTypeCombo.setVisible(visible);
	}

	public void setDSSPathname(String pathname)
	{
		setDssPathname(pathname);
		updateInterval();
	}

	public DSSPathname getDSSPathname()
	{
		return _pathPartsPanel.getDSSPathname();
	}

	/**
	 * Shows the data of a data set (an imported file's data, before it is written).
	 */
	@Override
	public void fillPanel(NamedType dobj)
	{
		if (dobj instanceof Data)
		{
			DataContainer dc = ((Data)dobj).getDataContainer();
			if (dc != null)
			{
				setData(dc);
			}
		}
		setModified(false);
	}

	/**
	 * Nothing of the data set is kept in this panel: the data goes to DSS with Import.
	 */
	@Override
	public boolean savePanel(NamedType dobj)
	{
		setModified(false);
		return true;
	}

	/**
	 * Shows a data container for editing: its values, pathname, units and type.
	 */
	public void setData(DataContainer dc)
	{
		if (dc instanceof TimeSeriesContainer)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
			setDataType(TIME_SERIES);
			_tsc = tsc;
			_table.setData(_tsc, true, 0);
			if (tsc.fullName != null && !tsc.fullName.isEmpty())
			{
				setDssPathname(tsc.fullName);
			}
			setTsUnits(tsc.units);
			setTsDataType(tsc.type);
			if (tsc.numberValues > 0 && tsc.times != null)
			{
				HecTime start = new HecTime();
				start.set(tsc.times[0]);
				_startDateFld.setText(start.date(4));
				_startTimeFld.setText(start.time());
				_sdate = _startDateFld.getText();
				_stime = _startTimeFld.getText();
			}
		}
		else if (dc instanceof PairedDataContainer)
		{
			PairedDataContainer pdc = (PairedDataContainer)dc;
			setDataType(PAIRED_DATA);
			if (pdc.fullName != null && !pdc.fullName.isEmpty())
			{
				setDssPathname(pdc.fullName);
			}
			setXUnits(pdc.xunits);
			setYUnits(pdc.yunits);
			setXType(pdc.xtype);
			setYType(pdc.ytype);
			_pairedModel.setData(pdc);
		}
		updateImportButtonAction();
	}

	/**
	 * Empties the values, units and pathname.
	 */
	public void clearPerformed()
	{
		_tsc = new TimeSeriesContainer();
		_tsc.type = _typeCombo.getSelectedItem() == null ? TS_TYPES[0] : _typeCombo.getSelectedItem().toString();
		_table.setData(_tsc, true, 0);
		_pairedModel.clear();
		setUnits("");
		setXUnits("");
		setYUnits("");
		_startDateFld.setText("");
		_startTimeFld.setText("");
		_sdate = "";
		_stime = "";
		DSSPathname pathname = new DSSPathname();
		pathname.setEPart(_isPairedData ? "" : "IR-CENTURY");
		_pathPartsPanel.setDSSPathname(pathname);
		updateImportButtonAction();
	}

	/**
	 * Paired data needs a pathname without an interval and y units.
	 */
	@Override
	protected void updateImportButtonAction()
	{
		if (!_isPairedData)
		{
			super.updateImportButtonAction();
			return;
		}
		DSSPathname pathname = _pathPartsPanel.getDSSPathname();
		if (pathname.aPart().isEmpty() && pathname.bPart().isEmpty() && pathname.cPart().isEmpty()
			&& pathname.fPart().isEmpty())
		{
			setStatus("No DSS Pathname Entered");
			_dssImportBtn.setEnabled(false);
			return;
		}
		if (_yUnitsFld.getText().trim().isEmpty())
		{
			setStatus("No Data Units Entered");
			_dssImportBtn.setEnabled(false);
			return;
		}
		setStatus("");
		_dssImportBtn.setEnabled(true);
	}

	/**
	 * Writes the table's rows into the time series, with the pathname, units and type shown.
	 */
	@Override
	protected void updateContainers()
	{
		DSSPathname path = _pathPartsPanel.getDSSPathname();
		_tsc.fileName = getDssFilename();
		_tsc.fullName = path.pathname();
		_tsc.watershed = path.aPart();
		_tsc.location = path.bPart();
		_tsc.parameter = path.cPart();
		_tsc.version = path.fPart();
		_tsc.units = _dataUnitsFld.getText();
		Object type = _typeCombo.getSelectedItem();
		_tsc.type = type == null ? TS_TYPES[0] : type.toString();
		int[] firstError = new int[3];
		_table.updateContainers(firstError);
	}

	private String getDssFilename()
	{
		return _importer == null ? "" : _importer.getDSSFilename();
	}

	/**
	 * @return the paired data made of the table's rows, with the pathname, units and types shown
	 */
	private PairedDataContainer buildPairedData()
	{
		DSSPathname path = _pathPartsPanel.getDSSPathname();
		PairedDataContainer pdc = _pairedModel.toContainer();
		pdc.fileName = getDssFilename();
		pdc.fullName = path.pathname();
		pdc.watershed = path.aPart();
		pdc.location = path.bPart();
		pdc.version = path.fPart();
		pdc.xparameter = path.getPairedDataX();
		pdc.yparameter = path.getPairedDataY();
		pdc.xunits = _xUnitsFld.getText().trim();
		pdc.yunits = _yUnitsFld.getText().trim();
		pdc.xtype = _xTypeCombo.getSelectedItem() == null ? AXIS_TYPES[0] : _xTypeCombo.getSelectedItem().toString();
		pdc.ytype = _yTypeCombo.getSelectedItem() == null ? AXIS_TYPES[0] : _yTypeCombo.getSelectedItem().toString();
		pdc.labels = new String[]{pdc.yparameter};
		pdc.labelsUsed = true;
		return pdc;
	}

	/**
	 * @return the data typed in: the time series or the paired data
	 */
	@Override
	public Vector<DataContainer> getTimeSeriesContainers()
	{
		Vector<DataContainer> v = new Vector<DataContainer>(1);
		if (_isPairedData)
		{
			v.add(buildPairedData());
		}
		else
		{
			updateContainers();
			v.add(_tsc);
		}
		return v;
	}

	/**
	 * Checks the data typed in and, when asked, writes it to the study DSS file and links it to a
	 * data set: the importer's data set, or a new one named from the pathname.
	 *
	 * @param importToDss false only to check the entries
	 * @return true if the data is complete (and written)
	 */
	@Override
	public boolean dssImportAction(boolean importToDss)
	{
		DataContainer dc = getTimeSeriesContainers().get(0);
		DSSPathname pathname = _pathPartsPanel.getDSSPathname();
		if (pathname.aPart().isEmpty() && pathname.bPart().isEmpty() && pathname.cPart().isEmpty()
			&& pathname.fPart().isEmpty())
		{
			setStatus("No DSS Pathname Entered");
			return false;
		}
		if (!hasValues(dc))
		{
			setStatus("No data entered");
			return false;
		}
		if (!importToDss)
		{
			return true;
		}
		if (_importer == null)
		{
			return false;
		}
		if (dc instanceof TimeSeriesContainer)
		{
			if (_importer.convertData((TimeSeriesContainer)dc) == null)
			{
				return false;
			}
		}
		else if (_importer.convertData((PairedDataContainer)dc) == null)
		{
			return false;
		}
		if (!_importer.isOKToWriteRecord(dc.fileName, dc.fullName))
		{
			return false;
		}
		if (DssFileManagerImpl.getDssFileManager().write(dc) != 0)
		{
			setStatus("Unable to write " + dc.fullName);
			return false;
		}

		Project proj = Browser.getBrowserFrame().getCurrentProject();
		Data data = _importer.getData();
		if (data == null)
		{
			String dir = ((SSPProject)proj).getDataStore().getFile().getParent();
			RmaFile dirFile = FileManagerImpl.getFileManager().getFile(dir);
			String name = getNameFromPath(pathname, proj);
			data = _importer.createNewData(proj, name, "Entered manually", "", dirFile, false);
		}
		if (data != null)
		{
			data.setStudyDSSPath(pathname.getPathname());
			data.setDataContainer(dc);
			_importer.applyMetadata(data);
			// A data set filled in beforehand (as for an imported file) joins the study here.
			if (proj instanceof SSPProject && proj.getManagerProxy(data) == null)
			{
				proj.addManager(data);
				((SSPProject)proj).getDataStore().addData(data);
			}
		}
		DataEditor editor = _parent == null ? null : _parent.getDataEditorParentInternal();
		if (editor != null && data != null)
		{
			editor.fillForm(data);
		}
		_importer.successfulImport();
		if (editor != null)
		{
			editor.setModified(false);
		}
		return true;
	}

	private static boolean hasValues(DataContainer dc)
	{
		if (dc instanceof TimeSeriesContainer)
		{
			return ((TimeSeriesContainer)dc).numberValues > 0;
		}
		if (dc instanceof PairedDataContainer)
		{
			return ((PairedDataContainer)dc).numberOrdinates > 0;
		}
		return false;
	}

	/**
	 * Table of x and y values, with blank rows at the end to type new pairs in.
	 */
	private class PairedEntryModel extends AbstractTableModel
	{
		private final List<double[]> _rows = new ArrayList<double[]>();

		PairedEntryModel()
		{
			ensureBlankRows();
		}

		private void ensureBlankRows()
		{
			int blank = 0;
			for (int i = _rows.size() - 1; i >= 0 && isBlank(_rows.get(i)); i--)
			{
				blank++;
			}
			while (blank++ < PAIRED_BLANK_ROWS)
			{
				_rows.add(new double[]{Double.NaN, Double.NaN});
			}
		}

		private boolean isBlank(double[] row)
		{
			return Double.isNaN(row[0]) && Double.isNaN(row[1]);
		}

		void clear()
		{
			_rows.clear();
			ensureBlankRows();
			fireTableDataChanged();
		}

		void setData(PairedDataContainer pdc)
		{
			_rows.clear();
			int n = pdc.xOrdinates == null ? 0 : pdc.xOrdinates.length;
			if (pdc.numberOrdinates > 0)
			{
				n = Math.min(n, pdc.numberOrdinates);
			}
			double[] y = pdc.yOrdinates != null && pdc.yOrdinates.length > 0 ? pdc.yOrdinates[0] : null;
			for (int i = 0; i < n; i++)
			{
				double yv = y != null && i < y.length ? y[i] : Double.NaN;
				_rows.add(new double[]{pdc.xOrdinates[i], yv});
			}
			ensureBlankRows();
			fireTableDataChanged();
		}

		/**
		 * @return one curve of the rows that have both values, in row order
		 */
		PairedDataContainer toContainer()
		{
			List<double[]> pairs = new ArrayList<double[]>();
			for (double[] row : _rows)
			{
				if (!Double.isNaN(row[0]) && !Double.isNaN(row[1]))
				{
					pairs.add(row);
				}
			}
			PairedDataContainer pdc = new PairedDataContainer();
			pdc.numberCurves = 1;
			pdc.numberOrdinates = pairs.size();
			pdc.xOrdinates = new double[pairs.size()];
			pdc.yOrdinates = new double[1][pairs.size()];
			for (int i = 0; i < pairs.size(); i++)
			{
				pdc.xOrdinates[i] = pairs.get(i)[0];
				pdc.yOrdinates[0][i] = pairs.get(i)[1];
			}
			return pdc;
		}

		@Override
		public int getRowCount()
		{
			return _rows.size();
		}

		@Override
		public int getColumnCount()
		{
			return 2;
		}

		@Override
		public String getColumnName(int column)
		{
			DSSPathname path = _pathPartsPanel.getDSSPathname();
			String name = column == 0 ? path.getPairedDataX() : path.getPairedDataY();
			String units = column == 0 ? _xUnitsFld.getText().trim() : _yUnitsFld.getText().trim();
			if (name == null || name.isEmpty())
			{
				name = column == 0 ? "X" : "Y";
			}
			return units.isEmpty() ? name : name + " (" + units + ")";
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return true;
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			double v = _rows.get(row)[column];
			return Double.isNaN(v) ? "" : String.valueOf(v);
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			String text = value == null ? "" : value.toString().trim();
			double v = Double.NaN;
			if (!text.isEmpty())
			{
				v = RMAIO.parseDouble(text);
				if (RMAConst.isUndefinedValue(v))
				{
					return;
				}
			}
			_rows.get(row)[column] = v;
			int before = _rows.size();
			ensureBlankRows();
			if (_rows.size() != before)
			{
				fireTableDataChanged();
			}
			else
			{
				fireTableRowsUpdated(row, row);
			}
			setModified(true);
		}
	}
}
