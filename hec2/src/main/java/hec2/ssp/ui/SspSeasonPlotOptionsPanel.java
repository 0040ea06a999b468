/*
 * Swing options panel that drives a list of histogram charts through three bin modes: Number Of
 * Bins, Bin Size and User-Defined. It also takes optional histogram minimum and maximum bounds and
 * keeps a one-column table of bin edges in step with them. The combo, the bins spinner and the
 * min/max fields each rebuild an edge list, from getBinList or from the table, and hand it to the
 * table model through binsComboBoxChanged. _binType mirrors the combo index and decides whether
 * the spinner holds an Integer count or a Double size. Applying or saving sets the edges as user
 * bins on every chart, recomputes the charts and stores the combo index back in the editor.
 */
package hec2.ssp.ui;

import hec.io.DataContainer;

import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.model.NonFloodSeasonBinTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJSpinner;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

public class SspSeasonPlotOptionsPanel extends DFTHistogramOptionsPanel
{
	private static final long serialVersionUID = -170972908820672906L;
	/**
	 * Stored as the x limit when the min or max field is empty; it is the most negative float,
	 * widened to double.
	 */
	private static final double UNDEFINED_DOUBLE = -Float.MAX_VALUE;

	private RmaJTable _nonFloodSeasonBinTable;

	/**
	 * Holds the edges shown in _nonFloodSeasonBinTable and the user-defined flag that
	 * binsComboBoxChanged reads; created in buildTopPanel.
	 */
	private NonFloodSeasonBinTableModel _nonFloodSeasonBinTableModel;

	/**
	 * Every chart here receives the same edges; the first one is the reference chart read for
	 * defaults.
	 */
	private List<DistributionFittingToolPlotsPanel> _histChartList;
	private List<DataContainer> _containers;
	private int _nbinsDefault;
	/**
	 * Spinner bounds for the count modes: 1..364 when listeners are attached, then 1..1,000,000
	 * with a step of a tenth of the count after each bins edit.
	 */
	private int _nbinsStep;
	private int _nbinsMax;
	private int _nbinsMin;
	private SpinnerNumberModel _spinnerModel;
	private double _binSizeMin;
	private double _binSizeMax;
	private double _binSizeStep;
	/**
	 * 0 is Number Of Bins, 1 is Bin Size and 2 is User-Defined, the same order as the combo items
	 * built in buildTopPanel.
	 */
	private int _binType;
	private DistributionFittingEditor _dfe;

	/**
	 * The chart list must not be empty, because get(0) picks the reference chart. The constructor
	 * body needs the combo, spinner, fields and table model to exist already. Listeners are
	 * attached last, so the selections made while filling do not fire this class's handlers.
	 */
	public SspSeasonPlotOptionsPanel(List<DistributionFittingToolPlotsPanel> histogramChartList, List<DataContainer> containers, boolean displayDistributionFittingPanel, DistributionFittingEditor dfe)
	{
		super(histogramChartList, containers, displayDistributionFittingPanel);
		this._dfe = dfe;
		this._histChartList = histogramChartList;
		this._containers = containers;
		setHistChart(_histChartList.get(0));
		fillPanelWithList(_histChartList, _containers, getBinList(true));
		addListenersList();
	}

	/**
	 * Selects the mode stored in the editor and, if the list is null, falls back to the chart's
	 * own bin edges. In the count modes it derives the bin count from the edges and applies any
	 * stored bounds. It then pushes the full state to the table model.
	 */
	private void fillPanelWithList(List<DistributionFittingToolPlotsPanel> histChartList, List<DataContainer> containers, List<Object> binDoubleList)
	{
		_binType = _dfe.getSSPHistogramOptionsSelectedIndex();
		getBinsComboBox().setSelectedIndex(_dfe.getSSPHistogramOptionsSelectedIndex());
		if (binDoubleList == null)
		{
			binDoubleList = initializeNonFloodSeasonBins(binDoubleList);

		}
		if (binDoubleList != null)
		{
			if (_binType != 1)
			{
				// n+1 edges bound n bins, so 13 edges give a count of 12.
				getBinsField().setValue(binDoubleList.size() - 1);
				setNbins(binDoubleList.size() - 1);
			}
			_nonFloodSeasonBinTableModel.fillTableData(binDoubleList);
		}
		//Fill Required Fields
		if (_dfe.getHistogramMinimum() != -1)
			getHistMinField().setValue(_dfe.getHistogramMinimum());
		// As with the minimum, -1 from the editor means no stored bound, and the field keeps its
		// text.
		if (_dfe.getHistogramMaximum() != -1)
			getHistMaxField().setValue(_dfe.getHistogramMaximum());
		//Update bins table using the binsChanged event
		getBinsComboBox().setSelectedIndex(_dfe.getSSPHistogramOptionsSelectedIndex());
		_nonFloodSeasonBinTableModel.binsComboBoxChanged(_binType, getBinsField().getValue(), getHistMinField().getValue(), getHistMaxField().getValue(),
				getHistogramMinimumCB().isSelected(), getHistogramMaximumCB().isSelected(), binDoubleList);
	}

	/**
	 * Wires the combo, spinner and min/max fields, then builds the first spinner model for
	 * whichever mode is selected at that moment.
	 */
	private void addListenersList()
	{
		// bins combo box listener
		getBinsComboBox().addActionListener(evt -> {
			if ("Number Of Bins".equals(getBinsComboBox().getSelectedItem()))
			{
				// number of bins
				_binType = 0;
				// A count of -1 means none has been set yet, so the chart's current count is
				// taken.
				if ((getNbins() == -1) && (getHistChart() != null))
				{
					setNbins(getHistChart().getNumBins());
				}
				_nonFloodSeasonBinTableModel.setUserDefined(false);
				getBinsField().setValue(getNbins());
				_nonFloodSeasonBinTableModel.binsComboBoxChanged(_binType, getBinsField().getValue(), getHistMinField().getValue(), getHistMaxField().getValue(),
						getHistogramMinimumCB().isSelected(), getHistogramMaximumCB().isSelected(), getBinList(true));

			} else if ("Bin Size".equals(getBinsComboBox().getSelectedItem()))
			{
				_binType = 1;
				_nonFloodSeasonBinTableModel.setUserDefined(false);
				// The cast truncates the chart's bin size, so 2.7 shows as 2; a size below 1 is shown as it is.
				int binSizeInt = (int) getHistChart().getBinSize();
				getBinsField().setValue(binSizeInt >= 1 ? (Object) binSizeInt : (Object) getHistChart().getBinSize());
				_nonFloodSeasonBinTableModel.binsComboBoxChanged(_binType, getBinsField().getValue(), getHistMinField().getValue(), getHistMaxField().getValue(),
						getHistogramMinimumCB().isSelected(), getHistogramMaximumCB().isSelected(), getBinList(false));
			} else
			{
				// User-Defined
				_binType = 2;
				_nonFloodSeasonBinTableModel.setUserDefined(true);
				setNbins(12);
				getBinsField().setValue(getNbins());
				_nonFloodSeasonBinTableModel.binsComboBoxChanged(_binType, getBinsField().getValue(), getHistMinField().getValue(), getHistMaxField().getValue(),
						getHistogramMinimumCB().isSelected(), getHistogramMaximumCB().isSelected(), getBinList(true));
			}
		});

		getBinsField().addChangeListener(changeEvent -> binsFieldActionList());

		getBinsField().addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent evt)
			{
				// Both gaining and losing focus re-run the handler, so a typed value is applied
				// even when no change event fired.
				binsFieldActionList();
			}

			public void focusLost(FocusEvent evt)
			{
				binsFieldActionList();
			}
		});

		// Only unit scrolling changes the value; scrolling down lowers it. The field must hold an
		// Integer in Number Of Bins and User-Defined modes and a Double otherwise, or the cast throws.
		getBinsField().addMouseWheelListener(mwe -> {
			if (mwe.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL)
			{
				return;
			}

			if ("Number Of Bins".equals(getBinsComboBox().getSelectedItem()) || "User-Defined".equals(getBinsComboBox().getSelectedItem()))
			{
				int value = (Integer) getBinsField().getValue();
				value -= mwe.getUnitsToScroll();
				getBinsField().setValue(value);
			} else
			{
				double value = (Double)getBinsField().getValue();
				value -= mwe.getUnitsToScroll();
				getBinsField().setValue(value);
			}
		});
		// SpinnerNumberModel rejects a value outside min..max, so the count is clamped into 1..364
		// before the model is built, for example 500 becomes 364.
		if ("Number Of Bins".equals(getBinsComboBox().getSelectedItem()) || "User-Defined".equals(getBinsComboBox().getSelectedItem()))
		{
			_nbinsMin = 1;
			_nbinsMax = 364;
			_nbinsStep = 1;
			if (_nbinsStep < 1)
			{
				_nbinsStep = 1;
			}
			if (getNbins() > _nbinsMax)
			{
				setNbins(_nbinsMax);
			}else if (getNbins() < 1)
			{
				setNbins(1);
			}
			_spinnerModel = new SpinnerNumberModel(getNbins(), _nbinsMin, _nbinsMax, _nbinsStep);

		} else
		{
			_binSizeMin = 1;
			_binSizeMax = 365;
			_binSizeStep = 1;
			if (getBinSize() > _binSizeMax)
			{
				setBinSize(_binSizeMax);
			}
			_spinnerModel = new SpinnerNumberModel(getBinSize(), _binSizeMin, _binSizeMax, _binSizeStep);
		}
		getBinsField().setModel(_spinnerModel);

		// Set modified status when hist min/max changes
		getHistMinField().getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				setModified(true);
			}

			public void removeUpdate(DocumentEvent e)
			{
				setModified(true);
			}

			public void changedUpdate(DocumentEvent e)
			{
				setModified(true);
			}
		});
		getHistMaxField().getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				setModified(true);
			}

			public void removeUpdate(DocumentEvent e)
			{
				setModified(true);
			}

			public void changedUpdate(DocumentEvent e)
			{
				setModified(true);
			}
		});
	}

	/**
	 * Reads the spinner value and rebuilds the spinner model for the current _binType. It then
	 * re-reads the combo and pushes freshly computed edges to the table model. The change listener
	 * is detached for the duration, so the setValue and setModel calls here do not re-enter this
	 * method.
	 */
	@Override
	protected void binsFieldActionList()
	{
		Object binsFieldValue = getBinsField().getValue();
		// Remove the change listener while the field is being updated.
		ChangeListener[] changeListeners = this.getBinsField().getChangeListeners();
		ChangeListener listener = null;
		if (changeListeners.length > 0)
		{
			// Only the first registered change listener is detached and reattached; any others
			// still see the updates below.
			listener = changeListeners[0];
			getBinsField().removeChangeListener(listener);
		}
		if (_binType == 0 || _binType == 2)
		{
			// The count modes accept a Double too, truncating it, so 7.9 gives 7 bins.
			if (binsFieldValue instanceof Integer)
				setNbins((Integer) binsFieldValue);
			else
				setNbins(((Double) binsFieldValue).intValue());
			if (getNbins() < 1)
			{
				setNbins(1);
			}
			_nbinsMin = 1;
			_nbinsMax = 1000000;
			// The step is a tenth of the count with a floor of 1, so 25 bins step by 2 and 8 bins
			// step by 1.
			_nbinsStep = getNbins() / 10;
			if (_nbinsStep < 1)
			{
				_nbinsStep = 1;
			}
			_spinnerModel = new SpinnerNumberModel(getNbins(), _nbinsMin, _nbinsMax, _nbinsStep);
			getBinsField().setModel(_spinnerModel);
			getBinsField().setValue(getNbins());
		} else if (_binType == 1)
		{
			if (binsFieldValue instanceof Double)
			{
				setBinSize((Double)binsFieldValue);
			}else
				setBinSize(((Integer)binsFieldValue).doubleValue());
			_binSizeMin = 1e-4;
			_binSizeMax = 1e6;
			// The step is a tenth of the size, so a size of 5.0 steps by 0.5.
			_binSizeStep = getBinSize() / 10;
			_spinnerModel = new SpinnerNumberModel(getBinSize(), _binSizeMin, _binSizeMax, _binSizeStep);
			getBinsField().setValue(getBinSize());
			getBinsField().setModel(_spinnerModel);
		}
		// The mode is taken from the combo again here, so _binType ends up matching the visible
		// selection even if it was stale on entry.
		if ("Number Of Bins".equals(getBinsComboBox().getSelectedItem()))
		{
			_binType = 0;
			getBinsField().setValue(getNbins());
			_nonFloodSeasonBinTableModel.binsComboBoxChanged(_binType, getBinsField().getValue(), getHistMinField().getValue(), getHistMaxField().getValue(),
					getHistogramMinimumCB().isSelected(), getHistogramMaximumCB().isSelected(), getBinList(true));

		} else if ("Bin Size".equals(getBinsComboBox().getSelectedItem()))
		{
			_binType = 1;
			getBinsField().setValue(getBinSize());
			_nonFloodSeasonBinTableModel.binsComboBoxChanged(_binType, getBinsField().getValue(), getHistMinField().getValue(), getHistMaxField().getValue(),
					getHistogramMinimumCB().isSelected(), getHistogramMaximumCB().isSelected(), getBinList(false));
		} else
		{
			// User-Defined
			_binType = 2;
			getBinsField().setValue(getNbins());
			_nonFloodSeasonBinTableModel.binsComboBoxChanged(_binType, getBinsField().getValue(), getHistMinField().getValue(), getHistMaxField().getValue(),
					getHistogramMinimumCB().isSelected(), getHistogramMaximumCB().isSelected(), getBinList(true));
		}
		_nonFloodSeasonBinTable.repaint();
		if (listener != null)
		{
			getBinsField().addChangeListener(listener);
		}
	}

	/**
	 * userDefined true forces the table as the source whatever the combo shows. Returns false when
	 * no source was chosen or the table bins are out of order.
	 */
	private boolean updateHistChartList(boolean userDefined)
	{
		List<Object> binList = null;
		if ("Bin Size".equals(getBinsComboBox().getSelectedItem()) && !userDefined)
		{
			binList = getBinList(false);
		} else if ("Number Of Bins".equals(getBinsComboBox().getSelectedItem()) && !userDefined)
		{
			binList = getBinList(true);
		} else if ("User-Defined".equals(getBinsComboBox().getSelectedItem()) || userDefined)
		{
			binList = getBinListFromTable();
			// getBinListFromTable shows the ordering dialog itself and returns an empty list in
			// that case; this check then stops before any chart is touched.
			if (!verifyTable())
			{
				return false;
			}
		}
		if (null == binList)
		{
			return false;
		}
		// Entries are parsed through toString because table values come back as formatted strings
		// and computed ones as Doubles; "12.5" and 12.5 both give 12.5.
		double[] binArray = new double[binList.size()];
		for (int i = 0; i < binList.size(); i++)
		{
			binArray[i] = Double.parseDouble(binList.get(i).toString());
		}
		// Each chart gets the same edge array and rebuilds its histogram from it.
		for (DistributionFittingToolPlotsPanel histChart : _histChartList)
		{
			histChart.setUserBins(binArray);
			histChart.recomputeHistogram();
		}
		if ("Number Of Bins".equals(getBinsComboBox().getSelectedItem()))
		{
			getBinsField().setValue(getNbins());
		} else if ("Bin Size".equals(getBinsComboBox().getSelectedItem()))
		{
			getBinsField().setValue(getBinSize());
		} else
		{
			getBinsField().setValue(getNbins());
		}
		// Records the selected mode in the editor, which fillPanelWithList reads back on the next
		// construction.
		_dfe.setSSPHistogramOptionsSelectedIndex(getBinsComboBox().getSelectedIndex());
		return true;
	}

	/**
	 * Lays out a two-column grid: the combo and spinner, then the min and max check boxes with
	 * their fields, then the bin table spanning both columns. The table model is created here, and
	 * most other methods depend on it.
	 */
	@Override
	protected void buildTopPanel()
	{
		// Method overridden to create the bin table and add it to the GUI.
		GridBagConstraints gbc;

		// Bins ...
		setBinsComboBox(new RmaJComboBox());
		// The listeners and handlers compare these exact strings to find the mode, so renaming one
		// breaks mode detection.
		getBinsComboBox().setModel(new DefaultComboBoxModel<>(new String[] { "Number Of Bins", "Bin Size", "User-Defined" }));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		getTopPanel().add(getBinsComboBox(), gbc);

		setBinsField(new RmaJSpinner());
		if (getHistChart() != null)
		{
			getBinsField().setValue(getHistChart().getNumBins());
		}

		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 25, 5, 0);
		getTopPanel().add(getBinsField(), gbc);

		// Hist min ...
		setHistogramMinimumCB(new RmaJCheckBox("Histogram Minimum"));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 10, 5, 5);
		getTopPanel().add(getHistogramMinimumCB(), gbc);

		setHistMinField(new RmaJDecimalField());
		getHistMinField().setColumns(4);

		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 5, 0);
		getTopPanel().add(getHistMinField(), gbc);

		// Hist max ...
		setHistogramMaximumCB(new RmaJCheckBox("Histogram Maximum"));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 10, 0, 5);
		getTopPanel().add(getHistogramMaximumCB(), gbc);

		setHistMaxField(new RmaJDecimalField());
		getHistMaxField().setColumns(4);

		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		getTopPanel().add(getHistMaxField(), gbc);

		// create bin table and add it below the fields ...
		_nonFloodSeasonBinTable = new RmaJTable()
		{
			private static final long serialVersionUID = -7037546990150947641L;

			// The scroll viewport is sized to show 12 rows.
			private int _visibleRows = 12;

			@Override
			public boolean isCellEditable(int row, int column)
			{
				// Cells are editable only while the combo shows User-Defined.
				return "User-Defined".equals(getBinsComboBox().getSelectedItem().toString());
			}

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = _visibleRows * getRowHeight();
				d.width = getPreferredSize().width;
				return d;
			}
		};
		_nonFloodSeasonBinTable.setHorizontalAlignment(JLabel.RIGHT, JLabel.CENTER);
		// turn off popup menu stuff
		_nonFloodSeasonBinTable.removePopupMenuSumOptions();
		_nonFloodSeasonBinTable.removePopuMenuFillOptions();
		_nonFloodSeasonBinTable.removePopupMenuInsertAppendOnly();
		_nonFloodSeasonBinTable.setCellSelectionEnabled(false);
		_nonFloodSeasonBinTable.setColumnSelectionAllowed(false);
		_nonFloodSeasonBinTable.setRowSelectionAllowed(true);
		_nonFloodSeasonBinTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_nonFloodSeasonBinTable.removePopupMenuRowEditingOptions();
		_nonFloodSeasonBinTableModel = new NonFloodSeasonBinTableModel();
		_nonFloodSeasonBinTable.setModel(_nonFloodSeasonBinTableModel);
		_nonFloodSeasonBinTable.getColumnModel().getColumn(0).setPreferredWidth(125);
		_nonFloodSeasonBinTable.setDoubleCellEditor(0);
		_nonFloodSeasonBinTable.setMlHeaderRenderer();
		_nonFloodSeasonBinTable.setHorizontalAlignment(JLabel.RIGHT, JLabel.CENTER);

		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 5, 5, 0);
		// weighty 1.0 gives the table all extra vertical space in the panel.
		getTopPanel().add(_nonFloodSeasonBinTable.getScrollPane(), gbc);
	}

	/**
	 * Does nothing when the chart has no histogram data. It lowers the chart's bin count to the
	 * data length when the data is shorter, so 8 values with 20 bins gives 8 bins. Empty bound
	 * fields are filled from the chart and disabled; filled ones are left as the user typed them.
	 */
	@Override
	protected void fillPanel(DistributionFittingToolPlotsPanel histChart, List<DataContainer> containers)
	{
		this.setHistChart(histChart);
		_containers = containers;
		// based on histogram data
		int histLen = getHistChart().getHistogramDataLength();
		if (histLen < 1)
		{
			return;
		}
		if ((histLen < _nbinsDefault) || (histLen < getHistChart().getNumBins()))
		{
			getHistChart().setNumBins(histLen);
		}

		// don't clear user's entries, but get defaults, if needed
		if ((null == getHistMaxField().getText()) || getHistMaxField().getText().isEmpty())
		{
			getHistMaxField().setEnabled(false);
			getHistMaxField().setText(RMAIO.setPrecision2(getHistChart().getHistogramMax(), 0));
		}
		if ((null == getHistMinField().getText()) || getHistMinField().getText().isEmpty())
		{
			getHistMinField().setEnabled(false);
			getHistMinField().setText(RMAIO.setPrecision2(getHistChart().getHistogramMin(), 0));
		}
	}

	/**
	 * Empty text stores UNDEFINED_DOUBLE; text that does not parse as a number throws
	 * NumberFormatException. The bound goes to every chart, and the table is rebuilt with the
	 * combo index as the mode and 0 as the bins value.
	 */
	@Override protected void histMinFieldActionList()
	{
		if (!"".equalsIgnoreCase(getHistMinField().getText()))
		{
			setXmin(Double.parseDouble(getHistMinField().getText()));
		} else
		{
			setXmin(UNDEFINED_DOUBLE);
		}

		for (DistributionFittingToolPlotsPanel chart : _histChartList)
		{
			chart.setXmin(getXmin());
		}
		_nonFloodSeasonBinTableModel.binsComboBoxChanged(getBinsComboBox().getSelectedIndex(), 0, getHistMinField().getValue(), getHistMaxField().getValue(),
				getHistogramMinimumCB().isSelected(), getHistogramMaximumCB().isSelected(), getBinList(true));

	}

	/**
	 * Same as histMinFieldActionList, for the maximum.
	 */
	@Override protected void histMaxFieldActionList()
	{
		if (!"".equalsIgnoreCase(getHistMaxField().getText()))
		{
			setXmax(Double.parseDouble(getHistMaxField().getText()));
		} else
		{
			setXmax(UNDEFINED_DOUBLE);
		}

		for (DistributionFittingToolPlotsPanel histChart : _histChartList)
		{
			histChart.setXmax(this.getXmax());
		}
		_nonFloodSeasonBinTableModel.binsComboBoxChanged(getBinsComboBox().getSelectedIndex(), 0, getHistMinField().getValue(), getHistMaxField().getValue(),
				getHistogramMinimumCB().isSelected(), getHistogramMaximumCB().isSelected(), getBinList(true));
	}

	public boolean getUseHistMin()
	{
		return getHistogramMinimumCB().isSelected();
	}

	/**
	 * Keeps the check box and its field's enabled state together.
	 */
	public void setUseHistMin(boolean use)
	{
		getHistogramMinimumCB().setSelected(use);
		getHistMinField().setEnabled(use);
	}

	public boolean getUseHistMax()
	{
		return getHistogramMaximumCB().isSelected();
	}

	public void setUseHistMax(boolean use)
	{
		getHistogramMaximumCB().setSelected(use);
		getHistMaxField().setEnabled(use);
	}

	public Double getMinDouble()
	{
		return getHistMinField().getValue();
	}

	/**
	 * A null value is ignored. The value is also copied into _binSizeMin, which addListenersList
	 * and binsFieldActionList overwrite when they build a spinner model.
	 */
	public void setMinDouble(Double dbl)
	{
		if (dbl == null)
		{
			return;
		}
		getHistMinField().setValue(dbl.doubleValue());
		_binSizeMin = dbl.doubleValue();
	}

	public Double getMaxDouble()
	{
		return getHistMaxField().getValue();
	}

	/**
	 * A null value is ignored. The value is also copied into _binSizeMax, which is overwritten the
	 * same way.
	 */
	public void setMaxDouble(Double max)
	{
		if (max == null)
		{
			return;
		}
		getHistMaxField().setValue(max.doubleValue());
		_binSizeMax = max.doubleValue();
	}

	/**
	 * Always computes the edges from the bin count, whatever the current mode.
	 */
	public void updateTable()
	{
		_nonFloodSeasonBinTableModel.binsComboBoxChanged(_binType, getBinsField().getValue(), getHistMinField().getValue(), getHistMaxField().getValue(),
				getHistogramMinimumCB().isSelected(), getHistogramMaximumCB().isSelected(), getBinList(true));
	}

	/**
	 * Returns an empty list when the chart has no bin minimums or maximums. The bounds default to
	 * the chart's min and max, passed through setPrecision2 at precision 0 and parsed back. A
	 * checked box replaces that bound with its field's value.
	 */
	public List<Object> getBinList(boolean fromNumberOfBins)
	{
		double numberOfBins;
		List<Object> retval = new ArrayList<>();
		double currentValue, binSize;
		if ((getHistChart().getBinMinimums() != null) && (getHistChart().getBinMinimums().length != 0) && (getHistChart().getBinMaximums().length != 0))
		{
			double histMin = RMAIO.parseDouble(RMAIO.setPrecision2(getHistChart().getHistogramMin(), 0), getHistChart().getHistogramMin());
			double histMax = RMAIO.parseDouble(RMAIO.setPrecision2(getHistChart().getHistogramMax(), 0), getHistChart().getHistogramMax());
			if (this.getHistogramMinimumCB().isSelected())
			{
				histMin = getHistMinField().getValue();
			}
			if (this.getHistogramMaximumCB().isSelected())
			{
				histMax = getHistMaxField().getValue();
			}
			if (fromNumberOfBins)
			{
				// Equal-width edges: min 0, max 100 and 4 bins give 0, 25, 50, 75, then 100
				// appended, and 25 is stored as the chart's bin size.
				binSize = (histMax - histMin) / (getNbins());
				for (int i = 0; (i < getNbins()) && (histMin + i * binSize < histMax); i++)
				{
					retval.add(histMin + i * binSize);
				}
				if (retval.size() == getNbins())
				{
					retval.add(histMax);
				}
				getHistChart().setBinSize(binSize);
			} else
			{
				// The count is rounded, so min 0, max 100 and size 30 give round(3.33)=3 edges 0,
				// 30, 60, plus 100; the last bin is 40 wide, and 3 is stored as the chart's count.
				numberOfBins = Math.round((histMax - histMin) / getBinSize());
				currentValue = histMin;
				int t = (int) numberOfBins;
				for (int i = 0; i < t; i++)
				{
					retval.add(currentValue);
					currentValue += getBinSize();
				}
				if (retval.size() == numberOfBins)
				{
					retval.add(histMax);
				}
				getHistChart().setNumBins(t);
			}
			// A max not above the min gives no edges, for example in count mode; the list then
			// falls back to the chart's own edges.
			if (retval.isEmpty())
			{
				retval = initializeNonFloodSeasonBins(retval);
			}
			return retval;
		}

		return retval;
	}

	/**
	 * Commits any in-progress cell edit first, so a value still being typed is included. Blank
	 * rows are skipped. Each value is rounded to the ResultsDisplay precision for -1 and stored as
	 * the string setPrecision2 returns.
	 */
	public List<Object> getBinListFromTable()
	{
		List<Object> retval = new ArrayList<>();

		_nonFloodSeasonBinTable.commitEdit(true);
		if (!verifyTable())
		{
			JOptionPane.showMessageDialog(this, "Bins must be entered in order", "Bins Error", JOptionPane.ERROR_MESSAGE);
			return retval;
		}// bins must be entered in order, checked here
		for (int i = 0; i < _nonFloodSeasonBinTable.getRowCount(); i++)
		{
			if ((_nonFloodSeasonBinTable.getValueAt(i, 0).toString() != null) && !_nonFloodSeasonBinTable.getValueAt(i, 0).toString().isEmpty())
			{
				Double dbl = Double.parseDouble(_nonFloodSeasonBinTable.getValueAt(i, 0).toString());
				retval.add(RMAIO.setPrecision2(dbl, ResultsDisplay.getInstance().getPrecisionForParam(-1)));
			}
		}
		return retval;
	}

	/**
	 * Edges must be non-decreasing. Equal neighbours pass and blank rows are skipped, so 1, blank,
	 * 0.5 fails because 0.5 < 1.
	 */
	private boolean verifyTable()
	{
		List<Double> tableList = new ArrayList<>();

		for (int i = 0; i < _nonFloodSeasonBinTable.getRowCount(); i++)
		{
			if ((_nonFloodSeasonBinTable.getValueAt(i, 0).toString() != null) && !_nonFloodSeasonBinTable.getValueAt(i, 0).toString().isEmpty())
			{
				Double rowValue = Double.parseDouble(_nonFloodSeasonBinTable.getValueAt(i, 0).toString());
				tableList.add(rowValue);
			}
		}
		for (int i = 1; i < tableList.size(); i++)
		{
			if (tableList.get(i) < tableList.get(i - 1))
			{
				return false;
			}
		}
		return true;
	}

	public int getComboBoxIndex()
	{
		return getBinsComboBox().getSelectedIndex();
	}

	/**
	 * Only a null or empty list is replaced, and only if the chart has bin minimums. The new list
	 * is the minimums plus the maximum of the last bin, so minimums 0, 10, 20 with a last maximum
	 * of 30 give 0, 10, 20, 30. The mode is reset to Number Of Bins. The editor receives the
	 * resulting list in every case.
	 */
	public List<Object> initializeNonFloodSeasonBins(List<Object> binDoubleList)
	{
		if ((binDoubleList == null) || binDoubleList.isEmpty())
		{
			if (getHistChart().getBinMinimums() != null)
			{
				binDoubleList = new ArrayList<>();
				for (double dbl : getHistChart().getBinMinimums())
				{
					binDoubleList.add(dbl);
				}
				setNbins(getHistChart().getNumBins());
				binDoubleList.add(getHistChart().getBinMaximums()[getNbins() - 1]);
				_binType = 0;
				_nonFloodSeasonBinTableModel.setUserDefined(false);
			}
		}
		if(_dfe != null)
			_dfe.setBinDoubleList(binDoubleList);
		return binDoubleList;
	}

	/**
	 * Sets the panel's bin size on each chart, then pushes the edges for the selected mode; the
	 * boolean result of updateHistChartList is not returned.
	 */
	public void applyChanges()
	{

		for (DistributionFittingToolPlotsPanel histChart : _histChartList)
		{
			histChart.setBinSize(getBinSize());
		}
		for (DistributionFittingToolPlotsPanel histChart : _histChartList)
		{
			histChart.setBinSize(getBinSize());
		}
		updateHistChartList(false);
	}

	/**
	 * False means no bin source matched the combo selection or the table bins were out of order.
	 */
	public boolean saveChanges()
	{
		return updateHistChartList(false);
	}

	/**
	 * Copies the values into the table only when their count equals the row count; otherwise the
	 * table is left unchanged. Either way the table is then used as the bin source, whatever the
	 * combo shows.
	 */
	public void setPreDefinedBins(double[] definedBins)
	{
		if (definedBins == null)
		{
			return;
		}
		if (definedBins.length == _nonFloodSeasonBinTable.getRowCount())
			for (int i = 0; i < definedBins.length; i++)
			{
				_nonFloodSeasonBinTable.setValueAt(definedBins[i], i, 0);
			}
		updateHistChartList(true);
	}
	/**
	 * List form of setPreDefinedBins, with the same row-count rule and the table forced as the
	 * source.
	 */
	public void setPreDefinedBins(List<Object> binDoubleList)
	{
		if (binDoubleList == null)
		{
			return;
		}
		if (binDoubleList.size() == _nonFloodSeasonBinTable.getRowCount())
			for (int i = 0; i < binDoubleList.size(); i++)
			{
				_nonFloodSeasonBinTable.setValueAt(binDoubleList.get(i), i, 0);
			}
		updateHistChartList(true);
	}

}
