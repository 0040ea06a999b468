/*
 * Implements a Swing panel that gathers one input curve for a curve-combination analysis: a table
 * of frequency in percent, ordinate and weight, plus an integer field for equivalent years of
 * record. Frequencies come from the editor's general tab and cannot be edited in the table.
 * Ordinates are either typed in (manual radio) or imported from a Bulletin 17B or General
 * Frequency analysis chosen in the combo box; importAction writes them through setOrdinates.
 * savePanel and fillPanel copy the table to and from a CurveCombinationCurve. While displayed, the
 * panel tracks managers added to or removed from the current project, re-imports after each
 * successful compute of the chosen analysis, and follows changes to result precision.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.event.ProjectManagerListener;
import com.rma.io.DssFileManagerImpl;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressAdapter;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.util.NumericComparator;

import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.gfa.model.Bulletin17b.Bulletin17bStatistics;
import hec2.gfa.model.CurveCombinationCurve;
import hec2.gfa.model.DataSet;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.analysis.Analysis;
import hec2.gfa.model.analysis.FrequencyCurveAnalysis;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.editors.CurveCombinationAnalysisEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTable;
import rma.swing.list.RmaListModel;
import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
 * Listens to ResultsDisplay so that the precision of the ordinate column follows the global
 * results precision once _param is known.
 */
public class CCAFrequencyCurvePanel extends FrequencyCurveDurationPanel implements ResultsDisplayListener
{
	/**
	 * Column indexes into the table model; the header array in setTableModel must list its columns
	 * in this same order.
	 */
	private static final int FREQUENCY_COL = 0;
	private static final int ORDINATE_COL  = 1;
	private static final int WEIGHT_COL    = 2;

	private int _panelNumber;
	/**
	 * Equivalent years of record; radioAction makes it editable only in manual mode, and imports
	 * fill it from the analysis statistics.
	 */
	private RmaJIntegerField _equivalentIntegerField;
	private CurveCombinationAnalysisEditor _editor;
	/**
	 * Parameter for the ordinate ParamDoubles; importAction resets it to null, then it is set from
	 * the DSS y parameter or defaulted to flow or stage in setOrdinates; resultsPrecisionChanged
	 * does nothing while it is null.
	 */
	private Parameter _param;
	private CurveCombinationCurve _curveCombination;
	/**
	 * Analysis last imported; the compute listener is attached to it so that a recompute refreshes
	 * the ordinates.
	 */
	private Computable _mgr;
	private ComputeProgressListener _computeListener;
	private ProjectManagerListener _prjListener;
	/**
	 * Project holding _prjListener; it is non-null only between addNotify and removeNotify.
	 */
	private Project _prjListened;
	private Comparator _tableComparator;
	private String _dataType;

	/**
	 * The number is used only in the border title; the editor supplies the general-tab frequencies
	 * and the flow/stage flag.
	 */
	public CCAFrequencyCurvePanel(int number,
			CurveCombinationAnalysisEditor editor)
	{
		super(editor);

		_panelNumber = number;
		_editor = editor;

		buildPanel();
		addListeners();
	}

	private void buildPanel()
	{
		_tableComparator = new NumericComparator();

		// A non-null tooltip registers the panel with Swing's ToolTipManager, so
		// getToolTipText(MouseEvent) is consulted.
		setToolTipText("");
		String title = SSPI18n.getI18n("CC.Analysis.Frequency.Specify.Frequency.Curve").format(_panelNumber);
		setBorder(BorderFactory.createTitledBorder(title));

		GridBagConstraints gbc = new GridBagConstraints();

		_equivalentIntegerField = new RmaJIntegerField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		// Fill is NONE, so the 50 pixels of internal padding are what keep the field wide enough
		// to read.
		gbc.ipadx = 50;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		add(_equivalentIntegerField, gbc);
		_equivalentIntegerField.setEnabled(true);
	}



	@Override
	protected void setTableModel()
	{
		String[] headers = new String[] {
				SSPI18n.getI18n("CC.Analysis.Frequency.In.Percent").getText(),
				SSPI18n.getI18n("CC.Analysis.Frequency.Curve").getText(),
				SSPI18n.getI18n("CC.Analysis.Frequency.Weight").getText()
		};

		_freqTable = new RmaJTable(this, headers)
		{
			// The viewport asks for one row plus 10 pixels and a width of 200; fill BOTH with
			// weight 1.0 below lets the table grow past that.
			public Dimension getPreferredScrollableViewportSize()
			{
				final Dimension d =
					super.getPreferredScrollableViewportSize();
				d.height = getRowHeight() + 10;
				d.width = 200;
				return d;
			}
		};
		_manualFreqTableModel = new FreqTableModel(headers);
		_freqTable.setModel(_manualFreqTableModel);
		_freqTable.setPasteAddsRows(false);

		_freqTable.setDoubleCellEditor(FREQUENCY_COL);
		_freqTable.setDoubleCellEditor(ORDINATE_COL);
		// The weight editor rejects values above 1.0.
		_freqTable.setDoubleCellEditor(WEIGHT_COL).setMaxValue(1.0);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_freqTable.getScrollPane(), gbc);

		double[] values = ((CurveCombinationAnalysisEditor) getEditor()).getGeneralTab().getFrequencies();
		for (int i= 0; i < values.length; i++)
		{
			Vector row = new Vector(3);
			// Frequency cells hold ParamDouble, which getValues and the frequency-matching loops
			// convert back to double; the ordinate and weight cells start empty.
			row.add(new ParamDouble(values[i], -1));
			row.add(null);
			row.add(null);

			_freqTable.setRow(i, row);
		}
		// Every column sorts with NumericComparator, so clicking a header orders rows by numeric
		// value rather than by text.
		TableRowSorter sorter = new TableRowSorter(_freqTable.getModel());
		for (int i=0; i<_freqTable.getColumnCount(); ++i)
			sorter.setComparator(i, _tableComparator);
		_freqTable.setRowSorter(sorter);

		// Frequencies change only through updateTable or setFrequencies, never by typing in the
		// cell.
		_freqTable.setColumnEnabled(false, FREQUENCY_COL);

		// Set unit system to same as browser
		int unitSys = Browser.getBrowserFrame().getDisplayUnitSystem();
		_freqTable.setDisplayUnitsSystem(unitSys);

		_freqTable.revalidate();
		_freqTable.repaint();
	}



	@Override
	protected void addListeners()
	{
		super.addListeners();

		// After a successful compute of the chosen analysis, the ordinates are imported again;
		// after a failed compute the table is left as it was.
		_computeListener =
			new ComputeProgressAdapter()
			{
			   public void computeComplete(boolean successful)
				{
					if(!successful)
					{
						return;
					}

					importAction();
				}
			};

		// Keeps the analysis combo box in step with the project while the panel is shown. Only
		// Bulletin 17B and General Frequency managers are added or removed.
		_prjListener =
		new ProjectManagerListener()
		{
			@Override
			public void managerDeleted(ManagerProxy aProxy)
			{
				if (Bulletin17BAnalysis.class.getName().equals(aProxy.getClassName()) ||
						GeneralFrequencyAnalysis.class.getName().equals(aProxy.getClassName()))
				{
					_analysisComboBox.removeItem(aProxy);
				}
			}

			@Override
			public void managerAdded(ManagerProxy proxy)
			{
				if (Bulletin17BAnalysis.class.getName().equals(proxy.getClassName()) ||
						GeneralFrequencyAnalysis.class.getName().equals(proxy.getClassName()))
				{
					_analysisComboBox.addItem(proxy);
				}
			}

			@Override
			public Class getManagerClass() {return null;}
		};

		ResultsDisplay.getInstance().addResultsDisplayListener(this);
	}



	/**
	 * Attaches the manager listener once, when the panel becomes displayable; the null check
	 * prevents a second registration if addNotify runs again.
	 */
	@Override
	public void addNotify()
	{
		if (_prjListened == null)
		{
			_prjListened = Browser.getBrowserFrame().getCurrentProject();
			_prjListened.addManagerListener(_prjListener);
		}
		super.addNotify();
	}

	/**
	 * Detaching and clearing _prjListened means a later addNotify attaches to whichever project is
	 * current at that time.
	 */
	@Override
	public void removeNotify()
	{
		if (_prjListened != null)
		{
			_prjListened.removeManagerListener(_prjListener);
			_prjListened = null;
		}
		super.removeNotify();
	}

	protected void updateYearsOfRecord()
	{
		// The user enters the equivalent years of record.
	}



	public double[] getWeights()
	{
		return getValues(WEIGHT_COL);
	}


	/**
	 * Shared reader behind the getters for frequencies, ordinates and weights. ParamDouble or
	 * Double cells give their value, an empty string gives NEGATIVE_INFINITY, any other string is
	 * parsed, and null cells stay 0.0. For example, cells {1.0, "", "0.5"} give {1.0, -Infinity,
	 * 0.5}.
	 */
	private double[] getValues(int col)
	{
		// Commits any cell still being edited, so that the value being typed is included in the
		// result.
		_freqTable.commitEdit(true);

		double[] weights = new double[_freqTable.getRowCount()];
		for (int i=0; i<weights.length; ++i)
		{
			Object obj = _freqTable.getCell(i, col);
			if (obj instanceof ParamDouble)
				weights[i] = ((ParamDouble)obj).doubleValue();
			else if (obj instanceof Double)
				weights[i] = (Double)obj;
			else if (obj instanceof String)
			{
				if (((String)obj).isEmpty())
					weights[i] = Double.NEGATIVE_INFINITY;
				else
					weights[i] = RMAIO.parseDouble((String)obj);
			}
		}
		return weights;
	}



	/**
	 * Writes by position: row i receives weights[i], and undefined values become an empty cell.
	 */
	public void setWeights(double[] weights)
	{
		for(int i = 0; i < weights.length; i++)
		{
			if (RMAConst.isUndefinedValue(weights[i]))
				_freqTable.setValueAt("", i, WEIGHT_COL);
			else
				_freqTable.setValueAt(weights[i], i, WEIGHT_COL);
		}
	}



	/**
	 * ord holds the frequencies that the weights belong to. Each weights[o] goes to the first row
	 * whose frequency matches ord[o]. For example, ord {10, 1} against rows {1, 10} puts
	 * weights[0] on row 1 and weights[1] on row 0. An unmatched ord entry is dropped, and rows
	 * that no entry matches keep their old weight.
	 */
	public void setWeights(double[] weights, double[] ord)
	{
		if (ord == null)
		{
			setWeights(weights);
			return;
		}

		int rowCnt = _freqTable.getRowCount();
		for (int o=0; o<ord.length; ++o)
		{
			for (int r=0; r<rowCnt; ++r)
			{
				Object obj = _freqTable.getValueAt(r, FREQUENCY_COL);
				double val;
				if (obj instanceof ParamDouble)
					val = ((ParamDouble)obj).doubleValue();
				else if (obj instanceof Double)
					val = (Double)obj;
				else
					val = Double.NEGATIVE_INFINITY;
				// An exact compare also matches infinities; otherwise values within 0.001 count as
				// equal. Cells that are not numeric read as NEGATIVE_INFINITY and so match only an
				// ord value of -Infinity.
				if( Double.compare(val, ord[o]) == 0.0 ||
						Math.abs(val - ord[o]) <= .001)
				{
					if (RMAConst.isValidValue(weights[o]))
						_freqTable.setValueAt(weights[o], r, WEIGHT_COL);
					else
						_freqTable.setValueAt("", r, WEIGHT_COL);
					break;
				}
			}
		}
	}

	private void updateEquivelentYears()
	{
	}



	public double[] getFrequencies()
	{
		return getValues(FREQUENCY_COL);
	}

	/**
	 * Writes ordinates by position when freq equals the table's current frequencies, otherwise by
	 * matching each frequency to a row. Existing ParamDouble ordinates are first set to
	 * NEGATIVE_INFINITY in place, so rows that receive no new value show no stale number.
	 */
	private void setOrdinates(double[] freq, double[] ord)
	{
		_freqTable.commitEdit(true);

		if (freq == null)
			return;

		// Invalidate all existing ordinates
		int rowCnt = _freqTable.getRowCount();
		for (int i=0; i<rowCnt; ++i)
		{
			Object obj = _freqTable.getValueAt(i, ORDINATE_COL);
			if (obj instanceof ParamDouble)
				((ParamDouble)obj).setValue(Double.NEGATIVE_INFINITY);
		}

		// Default to flow or stage when no parameter is known yet
		if (_param == null)
		{
			try
			{
					if (_editor.getGeneralTab().isFlow())
						_param = new Parameter("flow");
					else
						_param = new Parameter("stage");
			}
			catch (Exception e)
			{
				System.out.println("setFrequencies:error creating parameter " + e);
			}
		}

		// Each new ParamDouble is tagged with the project unit system; the table converts it to
		// the browser display units set in setTableModel.
		int unitSys = Project.getCurrentProject().getUnitSystem();

		// If ordinates are provided for the current row frequencies, assume they are in row order.
		if (ord != null && Arrays.equals(freq, getFrequencies()))
		{
			for (int i = 0; i < ord.length; i++)
			{
				if (RMAConst.isUndefinedValue(ord[i]))
					_freqTable.setValueAt("", i, ORDINATE_COL);
				else
					_freqTable.setValueAt(new ParamDouble(ord[i],
									  _param.getParameterId(), unitSys), i, ORDINATE_COL);
			}
		}
		// Otherwise, search through the rows for a matching frequency.
		else if (ord != null)
		{
			// The loop is bounded by the shorter of freq and ord; the 0.001 matching tolerance is
			// the same one setWeights uses.
			for (int o=0; o<freq.length && o<ord.length; ++o)
			{
				for (int r=0; r<rowCnt; ++r)
				{
					Object obj = _freqTable.getValueAt(r, FREQUENCY_COL);
					double val;
					if (obj instanceof ParamDouble)
						val = ((ParamDouble)obj).doubleValue();
					else if (obj instanceof Double)
						val = (Double)obj;
					else
						val = Double.NEGATIVE_INFINITY;
					if( Double.compare(val, freq[o]) == 0.0 ||
						Math.abs(val - freq[o]) <= .001)
					{
						if (RMAConst.isUndefinedValue(ord[o]))
							_freqTable.setValueAt("", r, ORDINATE_COL);
						else
							_freqTable.setValueAt(new ParamDouble(ord[o],
								_param.getParameterId(), unitSys), r, ORDINATE_COL);
						break;
					}
				}
			}
		}
	}

	/**
	 * The sorter is removed first so that index i addresses model row i; deleteCells clears every
	 * column, so callers must write ordinates and weights afterwards, as fillPanel does.
	 */
	@Override
	public void setFrequencies(double[] frequencies)
	{
		_freqTable.commitEdit(true);

		_freqTable.setRowSorter(null);
		_freqTable.deleteCells();

		for (int i=0; i<frequencies.length; i++)
			_freqTable.setValueAt(new ParamDouble(frequencies[i], -1), i, FREQUENCY_COL);

		TableRowSorter sorter = new TableRowSorter(_freqTable.getModel());
		for (int i=0; i<_freqTable.getColumnCount(); ++i)
			sorter.setComparator(i, _tableComparator);
		_freqTable.setRowSorter(sorter);
	}



	public double[] getOrdinates()
	{
		return getValues(ORDINATE_COL);
	}



	/**
	 * The selection may be a ManagerProxy or a loaded manager.
	 */
	public Object getExistingStudy()
	{
		return _analysisComboBox.getSelectedItem();
	}



	/**
	 * Update the frequency values in the table to correspond to
	 * the frequency values in the Setup Tab
	 */
	public void updateTable()
	{
		_freqTable.commitEdit(true);

		// Snapshots all three columns before the frequency column is rewritten, because the old
		// values are matched by their old frequencies.
		double[] ordinates = getOrdinates();
		double[] frequencies = getFrequencies();
		double[] weights = getWeights();

		double[] values = _editor.getGeneralTab().getFrequencies();

		// Repopulate the first column using the frequencies from the setup tab

		if (_freqTable.getRowCount() >= values.length)
		{
			// Delete extra rows
			int rowRemove = _freqTable.getRowCount() - values.length ;
			for (int i=0; i<rowRemove; ++i)
				_freqTable.removeLastRow();

			_freqTable.repaint();
		}

		// Without a sorter, row i in setValueAt is model row i.
		_freqTable.setRowSorter(null);

		for (int i= 0; i < values.length; i++)
			_freqTable.setValueAt(values[i], i, FREQUENCY_COL);

		_freqTable.repaint();

		// The old frequencies no longer match the rows, so each old ordinate and weight is
		// placed on the row whose new frequency matches its old one.
		setOrdinates(frequencies, ordinates);
		// For example, old rows {1, 10} with ordinates {500, 200} and new frequencies {10, 50}
		// give row 0 an ordinate of 200, while row 1 has no match and its ordinate is invalidated.
		setWeights(weights, frequencies);

		TableRowSorter sorter = new TableRowSorter(_freqTable.getModel());
		for (int i=0; i<_freqTable.getColumnCount(); ++i)
			sorter.setComparator(i, _tableComparator);
		_freqTable.setRowSorter(sorter);
	}



	protected void radioAction()
	{
		super.radioAction();

		// In existing-analysis mode the ordinates and years come from the import, so the column
		// and field are read-only.
		if(_useExistingAnalysisRadio.isSelected())
		{
			if (_mgr != null)
			{
				_mgr.removeComputeProgressListener(_computeListener);
				// In case the user is re-selecting the same _mgr
				// and it is undergoing compute
				_mgr.addComputeListener(_computeListener);
			}
			_analysisComboBox.setEnabled(true);
			_equivalentIntegerField.setEditable(false);
			_freqTable.setColumnEnabled(false, ORDINATE_COL);
		}
		else
		{
			// In manual mode the listener is detached, so a compute can no longer overwrite typed
			// ordinates.
			if (_mgr != null)
				_mgr.removeComputeProgressListener(_computeListener);

			_analysisComboBox.setEnabled(false);
			_equivalentIntegerField.setEditable(true);
			_freqTable.setColumnEnabled(true, ORDINATE_COL);
		}
	}



	/**
	 * Loads the selected analysis, computes its curve ordinates at the table's current
	 * frequencies, writes them with setOrdinates and fills the years field from its statistics.
	 * Any exception shows a dialog and returns, which skips the final listener registration.
	 */
	protected void importAction()
	{
		Object obj = _analysisComboBox.getSelectedItem();

		// Clearing _param lets the import set it from the DSS record, or setOrdinates default it
		// to flow or stage.
		_param = null;
		if (_mgr != null)
			_mgr.removeComputeProgressListener(_computeListener);

		if (obj instanceof ManagerProxy)
		{
			obj = ((ManagerProxy)obj).loadManager();
		}

		// If the selection is neither analysis type, _mgr keeps its previous value and the
		// listener is attached to it again at the end.
		if (obj instanceof Bulletin17BAnalysis )
		{
			_mgr = (Computable)obj;

			try
			{
				Bulletin17BAnalysis bulletin = (Bulletin17BAnalysis)obj;
				Bulletin17bResults results;
				// Results are read from the analysis's XML file.
				results = new Bulletin17bResults(bulletin.getXMLFilename());

				double[] freq = null;
				double[] ord = null;

				Analysis analysis = results.getAnalysis();
				FrequencyCurve freqCurve = null;
				if (analysis != null)
				{
					DataSet dataSet = results.getAnalysis().getDataSet();
					freqCurve = dataSet.getSampleFrequencyCurve();

					// Set the frequencies to the ones the user selected to get ordinates for
					freqCurve.setFrequencies(bulletin.getFrequencyOrdinates().toArray());

					String dssFile = freqCurve.getDssFileName();
					String pathname = freqCurve.getPathname();
					DSSIdentifier dssId =
						new DSSIdentifier(dssFile, pathname);

					DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);

					PairedDataContainer eventsPdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
					// The record's y parameter becomes _param, which gives the ordinate
					// ParamDoubles their parameter id and precision.
					if (eventsPdc != null && eventsPdc.yOrdinates != null && eventsPdc.yOrdinates.length > 0)
					{
						freq = eventsPdc.yOrdinates[0];
						ord = eventsPdc.xOrdinates;
						_param = new Parameter(eventsPdc.yparameter);
					}
				}

				Bulletin17bStatistics stats = results.getStatistics();
				if (stats != null)
					_equivalentIntegerField.setValue(stats.numberSystematicEvents);

				if (freqCurve != null)
				{
					// The ordinates are computed at the table's own frequencies, so index i lines
					// up with row i in setOrdinates.
					ord = freqCurve.computeOrdinates(getFrequencies());
				}

				setOrdinates(getFrequencies(), ord);
			}
			catch (Exception e)
			{
				System.out.println("existingComboBoxAction:Exception getting results " + e);
				e.printStackTrace();
				JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
					"Unable to load selected Existing Bulletin17b Analysis.");
				return;
			}
		}
		else if (obj instanceof GeneralFrequencyAnalysis )
		{
			_mgr = (Computable)obj;

			try
			{
				GeneralFrequencyAnalysis gf = (GeneralFrequencyAnalysis)obj;

				FrequencyCurveAnalysisResult results = gf.getResults();

				double[] freq = null;
				double[] ord = null;

				FrequencyCurveAnalysis analysis = results.getAnalysis();
				if (analysis != null)
				{
					DataSet dataSet = analysis.getDataSet();
					FrequencyCurve freqCurve = dataSet.getSampleFrequencyCurve();

					// Set the frequencies to the ones the user selected to get ordinates for
					freqCurve.setFrequencies(gf.getFrequencyAnalysisInput().getFrequencyCurveParameters().getUserFrequencyArray());

					String dssFile = freqCurve.getDssFileName();
					String pathname = freqCurve.getPathname();
					DSSIdentifier dssId =
						new DSSIdentifier(dssFile, pathname);

					DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);

					PairedDataContainer eventsPdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
					if (eventsPdc != null && eventsPdc.yOrdinates != null && eventsPdc.yOrdinates.length > 0)
					{
						freq = eventsPdc.yOrdinates[0];
						ord = eventsPdc.xOrdinates;
						_param = new Parameter(eventsPdc.yparameter);
					}

					if (freqCurve != null)
					{
						ord = freqCurve.computeOrdinates(getFrequencies());
					}

					SampleStatistics stats = results.getSampleStatistics();
					// Here the years are set only when an analysis exists; in the Bulletin 17B
					// branch they come from statistics independently of the analysis.
					if (stats != null)
						_equivalentIntegerField.setValue(stats.getNumberSystematicEvents());
				}

				setOrdinates(getFrequencies(), ord);
			}
			catch (Exception e)
			{
				System.out.println("existingComboBoxAction:Exception getting results " + e);
				e.printStackTrace();
				JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
					"Unable to load selected Existing General Frequency Analysis.");
				return;
			}
		}

		if (_mgr != null)
			_mgr.addComputeListener(_computeListener);
	}



	private Object Manager(Computable mgr) {
		//TODO implement me!
		System.out.println("Manager TODO implement me");
		return null;
	}



	/**
	 * Name and class are recorded only when the selected item is a Manager or a proxy for one; any
	 * other item records neither.
	 */
	public void savePanel(CurveCombinationCurve curve)
	{
		// Frequencies, ordinates and weights are saved in both modes; empty cells are stored as
		// NEGATIVE_INFINITY by getValues.
		curve.setIsManualEntry(_manualRadio.isSelected());

		if (_useExistingAnalysisRadio.isSelected())
		{
			Object obj = _analysisComboBox.getSelectedItem();
			if (obj instanceof ManagerProxy)
				obj = ((ManagerProxy)obj).loadManager();
			if (obj instanceof Manager)
			{
				Manager mgr = (Manager) obj;
				curve.setExistingStudyAnalysisName(mgr.getName());
				curve.setExistingStudyAnalysisClass(mgr.getClass().getName());
			}
		}

		curve.setEquivalentYearsOfRecord(_equivalentIntegerField.getValue());
		curve.setFrequencies(getFrequencies());
		curve.setOrdinates(getOrdinates());
		curve.setOrdinateWeights(getWeights());
	}



	public void fillPanel(CurveCombinationCurve curve)
	{
		_curveCombination = curve;

		// Update table appropriately
		try
		{
			// The initial ordinate precision is taken from the flow parameter whatever the data
			// type; later changes use _param in resultsPrecisionChanged.
			Parameter param = new Parameter();
			param.setParameter(Parameter.getParamString(Parameter.PARAMID_FLOW));
			int precision = ResultsDisplay.getInstance().getPrecisionForParam(param.getParameterId());
			_freqTable.setColumnPrecision(ORDINATE_COL, precision);
		}
		catch(Exception e)
		{
			System.out.println("Extract Bin Button:" + e);
		}

		if (curve.isManualEntry())
		{
			// doClick, unlike setSelected, fires the radio's action listeners, so the mode switch
			// runs as if the user had clicked.
			_manualRadio.doClick();

			// Update table with the frequencies and ordinates from the curve
			_equivalentIntegerField.setValue(curve.getEquivalentYearsOfRecord());
			setFrequencies(curve.getFrequencies());
			// setFrequencies has just loaded these same frequencies, so setOrdinates writes by
			// position.
			setOrdinates(curve.getFrequencies(), curve.getOrdinates());
			setWeights(curve.getOrdinateWeights());
		}
		else
		{
			_useExistingAnalysisRadio.doClick();

			// Search for manager by name in project and assume these
			// are the same type of study
			SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
			// The manager is found by its saved name and class; if none is found, the combo keeps
			// its current selection and importAction imports that one.
			Manager man = proj.getManager(curve.getExistingAnalysisName(),
										  curve.getExistingAnalysisClass());
			if (man != null)
				_analysisComboBox.setSelectedItem(man);

			// Update table with the frequencies and ordinates from the curve
			_equivalentIntegerField.setValue(curve.getEquivalentYearsOfRecord());
			setFrequencies(curve.getFrequencies());
			// In this mode the ordinates are recomputed from the analysis rather than read from
			// the saved curve.
			importAction();
			// Restore the saved weights in case importAction overwrote them
			setWeights(curve.getOrdinateWeights());
		}
	}



	/**
	 * This method displays the class name of the panel when the
	 * tooltip is activated.
	 *
	 * @return    The toolTip value
	 */
	@Override
	public String getToolTipText(MouseEvent e)
	{
		// The class name is shown only while Alt, Ctrl and Shift are all held; returning null
		// shows no tooltip.
		if (e.isAltDown() && e.isControlDown() && e.isShiftDown())
			return "Panel Class:" + getClass().getName();
		else
			return null;
	}


	@Override
	public void resultsPrecisionChanged(ResultsPrecision rp)
	{
		int precision = 2;
		if (_param != null)
		{
			precision = ResultsDisplay.getInstance().getPrecisionForParam(_param.getParameterId());

			// Both the column format and each cell's own ParamDouble precision are updated; the
			// display unit system is then reapplied before repainting.
			_freqTable.setColumnPrecision(ORDINATE_COL, precision);
			int rowCnt = _freqTable.getRowCount();
			for (int i=0; i<rowCnt; ++i)
			{
				Object obj = _freqTable.getValueAt(i, ORDINATE_COL);
				if (obj instanceof ParamDouble)
					((ParamDouble)obj).setPrecision(precision);
			}

			int displayUnitSys = Browser.getBrowserFrame().getDisplayUnitSystem();
			_freqTable.setDisplayUnitsSystem(displayUnitSys);
			_freqTable.repaint();
		}
	}


	@Override
	protected List<Class <? extends SSPAnalysis>> getAnalysisList()
	{
		List<Class <? extends SSPAnalysis>> analysisList =
			new ArrayList<Class<? extends SSPAnalysis>>();

		String flow =  SSPI18n.getI18n("CC.Analysis.Data.Type.Flow").getText();
		String stage = SSPI18n.getI18n("CC.Analysis.Data.Type.Stage").getText();

		// The data type is compared with the localized labels: flow allows both analysis types,
		// stage allows only General Frequency, and any other value, including null, gives an empty
		// list.
		if (flow.equals(_dataType))
		{
			analysisList.add(Bulletin17BAnalysis.class);
			analysisList.add(GeneralFrequencyAnalysis.class);
		}
		else if (stage.equals(_dataType))
		{
			analysisList.add(GeneralFrequencyAnalysis.class);
		}

		return analysisList;
	}



	@Override
	protected boolean enableAnalyticalDistribution()
	{
		return false;
	}



	public void setDataType(String dataType)
	{
		// Update the Existing Analysis list if the datatype has changed
		if (_dataType == null || !_dataType.equals(dataType))
		{
			updateAnalysisList();
		}

		_dataType = dataType;
	}



	// Repopulates the list, preserving the selection if it is still in the list;
	// if the selected analysis has been removed, the table is cleared.
	private void updateAnalysisList()
	{
		Object existingAnalysis = _analysisComboBox.getSelectedItem();

		List dataList = getExistingAnalysisList();
		// A new model replaces the old one, so the custom icon renderer is set again after it.
		RMASort.quickSort(dataList, true);
		RmaListModel model =  new RmaListModel(false, dataList);
		_analysisComboBox.setModel(model);
		_analysisComboBox.setRenderer(new JComboBoxIconCellRenderer());

		// The selection is restored or the table cleared only in existing-analysis mode; in manual
		// mode typed values stay.
		if (_useExistingAnalysisRadio.isSelected())
		{
			if (model.contains(existingAnalysis))
				_analysisComboBox.setSelectedItem(existingAnalysis);
			else
				_freqTable.clearPerformed();
		}
	}

}
