/*
 * Shows a computed balanced hydrograph analysis as a table and a time-series plot. fillPanel keeps
 * the analysis and, on the event thread, builds a table with a date column plus one column per
 * hydrograph. It gets the curves and the parameter name from getPlotLayout, then sets the plot's x
 * axis to the analysis start and end dates. The table model holds the same TimeSeriesContainer
 * objects that getPlotLayout added to the data list, so cell edits write into them. checkOutOfDate
 * shows a warning label when the analysis or its data changed after the last compute.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.geometry.Axis;
import hec.geometry.AxisProp;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.BalancedHydrograph;
import hec2.gfa.model.BalancedHydrographAnalysisCompute;
import hec2.gfa.model.BalancedHydrographResult;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.editors.BalancedHydrographEditor;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.BalancedHydrographAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.plot.RefreshPairedDataSet;
import hec2.ssp.plot.RefreshTimeSeriesDataSet;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.MleHeadRenderer;
import rma.util.RMAIO;

/**
 * Results panel for SSP's Balanced Hydrograph analysis
 * Table containing all balanced hydrographs, along with a plot of them
 */
public class BalancedHydroResultsTab extends AbstractHelpPanel
{
	private BalancedHydrographAnalysis _analysis;
	private AnalysisResult _results;
	/**
	 * Static so the static getPlotLayout can use it for plot titles; each tab built resets it from
	 * the same i18n key.
	 */
	private static String _title;

	private RmaJTable _resultsTable;
	private SspG2dPanel _plotPanel;
	private BalancedHydrographEditor _parent;
	/**
	 * DSS C part of the hydrographs; ResultsTableModel turns it into a Parameter to look up
	 * display precision.
	 */
	private String _parameterName;
	private String _dataUnits;
	/**
	 * Replaced on every fillPanel; each model registers itself with ResultsDisplay when built, so
	 * the old one has to be unregistered first.
	 */
	private ResultsTableModel _resultsTableModel;
	private JCheckBox _editDataCheck;
	private JLabel _outofDateLabel;

	public BalancedHydroResultsTab(BalancedHydrographEditor parent)
	{
		// Controls must exist before addListeners attaches to the edit checkbox.
		super(new GridBagLayout());
		_parent = parent;
		buildControls();
		addListeners();
	}

	protected void buildControls()
	{
		_title = SSPI18n.getI18n("BalancedHydrograph.ResultsTab.Title").getText();
		// Only the date column exists until fillPanel knows how many hydrographs there are.
		String[] headers = new String[1];
		headers[0]=SSPI18n.getI18n("BalancedHydrograph.ResultsTab.Header.Date").getText();
		// Hidden until checkOutOfDate finds the results older than the inputs.
		_outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
		_outofDateLabel.setVisible(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth =GridBagConstraints.REMAINDER ;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_outofDateLabel, gbc);

		_editDataCheck = SSPI18n.getI18n("VolumeDurationTableTab.Check.AllowEditing").createJCheckBox();
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth =GridBagConstraints.REMAINDER ;
		// Low weight with no fill keeps the checkbox at its natural size, anchored left on its own
		// row.
		gbc.weightx = .01;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_editDataCheck, gbc);

		_resultsTableModel = new ResultsTableModel(headers);
		_resultsTable = new RmaJTable(this, headers )
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// Fixes the visible height at 15 rows regardless of the data, so longer tables
				// scroll.
				d.height = getRowHeight() * 15;
				return d;
			}
		};
		_resultsTable.setModel(_resultsTableModel);
		MleHeadRenderer renderer = _resultsTable.setMlHeaderRenderer();
		// Header text is split into lines at each "|".
		renderer.setSeparatorToken("|");

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// Width 1 leaves the rest of the row to the plot, so table and plot sit side by side and
		// share growth equally.
		gbc.gridwidth =1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_resultsTable.getScrollPane(), gbc);

		_plotPanel = new SspG2dPanel()
		{
			@Override
			protected G2dDialog createPopupPlot()
			{
				// Pop-out plots get the same user date range as the embedded plot.
				G2dDialog plotWindow = super.createPopupPlot();
				if (plotWindow != null && plotWindow.getPlotpanel() != null)
				{
					updatePlotToUserDates(plotWindow.getPlotpanel(), _analysis);
				}
				return plotWindow;
			}
		};
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth =GridBagConstraints.REMAINDER ;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_plotPanel, gbc);
	}

	protected void addListeners()
	{
		_editDataCheck.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				editDataCheckAction();
			}
		});
	}

	/**
	 * isCellEditable reads the checkbox on every query, so a repaint is enough to apply the new
	 * state.
	 */
	protected void editDataCheckAction()
	{
		// repaint the table so the editing capability will be set correctly.
		_resultsTable.repaint();
	}

	protected String getHelpIDString()
	{
		System.out.println("getHelpIDString TODO implement me");
		return null;
	}

	@Override
	public String getTabname()
	{
		return _title;
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		// Other object types are ignored and the panel keeps what it showed before.
		if (!(dobj instanceof BalancedHydrographAnalysis))
		{
			return;
		}
		_analysis = (BalancedHydrographAnalysis)dobj;
		// _analysis is read when the task runs, so a later fillPanel call made before then wins.
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				AnalysisResult results = _analysis.getResult();
				// Without a balanced hydrograph result (for example, not yet computed), the table,
				// plot and _results keep their earlier contents.
				if (results instanceof BalancedHydrographResult)
				{
					_results = results;
					List<TimeSeriesContainer> data = new ArrayList<TimeSeriesContainer>();
					BalancedHydrographResult bhr = (BalancedHydrographResult)results;
					List<BalancedHydrograph> hydroList = bhr.getBalancedHydrographList();
					int size = hydroList.size();
					// One extra slot for the date column: 3 hydrographs give 4 headers.
					String[] headers = new String[size+1];
					headers[0]=SSPI18n.getI18n("BalancedHydrograph.ResultsTab.Header.Date").getText();
					for(int i=0;i<size;i++)
					{
						BalancedHydrograph bh = hydroList.get(i);
						headers[i+1]=SSPI18n.getI18n("BalancedHydrograph.ResultsTab.Header.Hydrograph").format(bh.getProbability());
					}

					// One-element array that getPlotLayout fills as an output parameter.
					String[] paramName = new String[1];
					PlotLayout playout = getPlotLayout(_analysis, data, paramName);
					_parameterName = paramName[0];
					// Leaving the old model registered would keep it receiving precision events
					// after it is discarded.
					ResultsDisplay.getInstance().removeResultsDisplayListener(_resultsTableModel);
					_resultsTableModel = new ResultsTableModel(headers);
					_resultsTable.setModel(_resultsTableModel);
					_resultsTable.setDoubleCellEditor(1, size);
					_resultsTable.setHorizontalAlignment(4, JLabel.CENTER);
					MleHeadRenderer renderer = _resultsTable.setMlHeaderRenderer();
					renderer.setSeparatorToken("|");

					// data was filled by getPlotLayout, so table and plot show the same
					// containers.
					_resultsTableModel.setData(data);
					// With no hydrographs, the plot is cleared but still titled with the analysis
					// name.
					if(!data.isEmpty())
					{
						_plotPanel.buildComponents(playout);
						_plotPanel.paintGfx();
						updatePlotToUserDates(_plotPanel, _analysis);
					}
					else
					{
						_plotPanel.clearPanel();
						_plotPanel.setTitle( _analysis.getName().concat(" ").concat(_title));
						_plotPanel.paintGfx();
					}
					// Must follow the assignment of _results, which checkOutOfDate requires.
					checkOutOfDate();
				}
			}
		});
	}

	/**
	 * Sets the x1 axis of the first viewport to the analysis start and end dates. Each bound that
	 * is missing or undefined goes back to automatic scaling. A panel with no viewports is left
	 * unchanged.
	 */
	public static void updatePlotToUserDates(G2dPanel plotPanel, BalancedHydrographAnalysis analysis)
	{
		Viewport[] viewports = plotPanel.getViewports();
		if (viewports != null && viewports.length > 0)
		{
			Axis xAxis = viewports[0].getAxis("x1");
			AxisProp axisProp = xAxis.getAxisProp();
			HecTime endDate = analysis.getEndDate();
			HecTime startDate = analysis.getStartDate();
			if (endDate != null && endDate.isDateDefined())
			{
				axisProp.setAutomaticViewMax(false);
				axisProp.setActualMaxScaleValue(endDate.value());
			}
			else
			{
				axisProp.setAutomaticViewMax(true);
			}
			if ((startDate != null) && startDate.isDateDefined())
			{
				axisProp.setAutomaticViewMin(false);
				axisProp.setActualMinScaleValue(startDate.value());
			}
			else
			{
				axisProp.setAutomaticViewMin(true);
			}
			xAxis.setAxisProp(axisProp);
			// Forces a relayout and redraw so the new axis range shows at once.
			plotPanel.invalidate();
			plotPanel.doLayout();
			plotPanel.paintGfx();
			plotPanel.repaint();
		}
	}

	/**
	 * Builds one viewport with a curve per hydrograph plus the analysis's source data as the last
	 * curve. Each hydrograph container is appended to data, and parameterName[0] is set to its C
	 * part. Without a dataset, it returns a layout with a single empty viewport and leaves data
	 * untouched.
	 */
	public static PlotLayout getPlotLayout(BalancedHydrographAnalysis analysis, List<TimeSeriesContainer> data, String[] parameterName)
	{
		PlotLayout playout = new PlotLayout();
		ViewportLayout viewport = playout.addViewport();
		AnalysisResult results = analysis.getResult();
		hec2.ssp.model.Data dataset = analysis.getDataSet();
		if (dataset == null)
		{
			return playout;
		}
		if (results instanceof BalancedHydrographResult)
		{
			BalancedHydrographResult bhr = (BalancedHydrographResult)results;
			List<BalancedHydrograph> hydroList = bhr.getBalancedHydrographList();
			int size = hydroList.size();
			// Same headers as the table, rebuilt here because this method is static and
			// standalone.
			String[] headers = new String[size+1];
			headers[0]=SSPI18n.getI18n("BalancedHydrograph.ResultsTab.Header.Date").getText();
			for(int i=0;i<size;i++)
			{
				BalancedHydrograph bh = hydroList.get(i);
				headers[i+1]=SSPI18n.getI18n("BalancedHydrograph.ResultsTab.Header.Hydrograph").format(bh.getProbability());
			}
			DSSPathname dssPath = new DSSPathname();
			for(int i=0;i<size;i++)
			{
				BalancedHydrograph bh = hydroList.get(i);
				TimeSeriesContainer tsc = bh.readHydrograph();
				// Derives a short curve name from the header: for a header "A|(0.01)", "|" becomes
				// a space ("A (0.01)"), the parentheses are removed ("A 0.01"), and everything up
				// to the first space is dropped ("0.01").
				tsc.version = RMAIO.replace(headers[i+1], "|", " ");
				tsc.parameter="";
				tsc.location = "";
				tsc.version = RMAIO.removeChar(tsc.version, '(');
				tsc.version = RMAIO.removeChar(tsc.version, ')');
				int idx = tsc.version.indexOf(' ');
				if (idx > -1)
				{
					tsc.version = tsc.version.substring(idx + 1);
				}
				data.add(tsc);
				dssPath.setPathname(tsc.fullName);
				// Overwritten on each pass, so the last hydrograph's C part is kept; with no
				// hydrographs the caller's value stays as it was.
				parameterName[0] = dssPath.cPart();
			}
			if(!data.isEmpty())
			{
				for (int i = 0; i < data.size(); i++)
				{
					RefreshTimeSeriesDataSet tsDataSet = new RefreshTimeSeriesDataSet(data.get(i));
					tsDataSet.setRefreshMessage(BalancedHydrographEditor.getRefreshMsg(analysis.getName()));
					viewport.addCurve("Y1", tsDataSet);
				}
				playout.setTitle(analysis.getName().concat(" ").concat(_title));

				// Labels set on the analysis take priority. Only a time-series source can supply
				// fallback parameter and units, and anything still null becomes empty.
				String param = bhr.getAnalysis().getParameterLabel();
				String units = bhr.getAnalysis().getUnitsLabel();
				DataContainer dc = dataset.getDataContainer();
				if (dc != null)
				{
					if ((param == null || param.isEmpty()) && dc instanceof TimeSeriesContainer)
					{
						param = ((TimeSeriesContainer)dc).parameter;
					}
					if ((units == null || units.isEmpty()) && dc instanceof TimeSeriesContainer)
					{
						units = ((TimeSeriesContainer)dc).units;
					}
				}
				if (units == null) {units = "";}
				if (param == null) {param = "";}
				String yAxisLabel = SSPI18n.getI18n("Analysis.Y.Axis.ParamUnits.Label").format(param, units);
				viewport.setAxisLabel("Y1", yAxisLabel);
				Object curveData;
				// Any source that is not a time series is treated as paired data.
				if (dc instanceof TimeSeriesContainer)
				{
					curveData = new RefreshTimeSeriesDataSet((TimeSeriesContainer)dc);
				}
				else
				{
					curveData = new RefreshPairedDataSet((PairedDataContainer)dc);
				}
				viewport.addCurve("Y1", curveData);
			}
		}
		return playout;
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		// Nothing is saved; it only refreshes the out-of-date label and always reports success.
		checkOutOfDate();
		return true;
	}

	public void updateDataInfo(String cpart, String units)
	{
		// A new C part changes the Parameter, and with it the precision applied to the value
		// cells.
		_parameterName = cpart;
		_dataUnits = units;
		_resultsTableModel.updateDataInfo();
		_resultsTable.repaint();
	}

	/**
	 * Checks if the analysis is out of date
	 * Done by comparing last modified time of analysis and
	 * selected DSS time series data with analysis computation time.
	 */
	protected void checkOutOfDate()
	{
		if (_analysis == null || _results == null || _results.getAnalysis() == null)
		{
			_outofDateLabel.setVisible(false);
			return;
		}
		// The newer of the analysis and data modification times counts. For example, analysis at
		// 100, data at 150 and compute at 120 gives 150 > 120, so the label is shown.
		long modTime = _analysis.getLastModifiedTime();

		Data data = _parent.getSelectedData();
		if (data != null)
		{
			long dataModTime = data.getDssLastModifiedTime();
			// -1 means the data's DSS time is unknown, so only the analysis time counts.
			if (dataModTime != -1 && dataModTime > modTime)
			{
				modTime = dataModTime;
			}
		}
		long compTime = ((BalancedHydrographAnalysisCompute)_results.getAnalysis()).getAnalysisTime();
		_outofDateLabel.setVisible(modTime > compTime);
	}

	/**
	 * Rows come from the first hydrograph's length, and columns from the headers passed in. Column
	 * 0 shows that series' times, and each later column shows one hydrograph's values.
	 */
	class ResultsTableModel extends AbstractRmaTableModel implements ResultsDisplayListener
	{
		private List<TimeSeriesContainer> _data = new ArrayList<TimeSeriesContainer>();
		/**
		 * The same instance is returned for every date cell, so its value holds only until the
		 * next call.
		 */
		private HecTime _time = new HecTime();
		/**
		 * Reused for formatting; getValueAt hands out clones so cells do not share it.
		 */
		private ParamDouble _paramDouble;
		private int _precision;
		private hec.data.Parameter _param;

		ResultsTableModel(String[] headers)
		{
			m_columnNames = headers;
			_paramDouble = new ParamDouble();
			_paramDouble.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
			ResultsDisplay.getInstance().addResultsDisplayListener(this);
		}

		public void setData(List<TimeSeriesContainer> data)
		{
			_data.clear();
			if (data != null)
			{
				_data.addAll(data);
			}
			fireTableDataChanged();
		}

		public int getRowCount()
		{
			if (_data.isEmpty())
			{
				return 0;
			}
			TimeSeriesContainer tsc = _data.get(0);
			if (tsc == null)
			{
				return 0;
			}
			// Assumes every hydrograph has as many values as the first one.
			return tsc.numberValues;
		}

		public Object getValueAt(int row, int col)
		{
			if (row < 0 || col < 0)
			{
				return null;
			}
			if (col==0)
			{
				// col is 0 here, so dates always come from the first series.
				TimeSeriesContainer tsc = _data.get(col);
				_time.set(tsc.times[row]);
				return _time;
			}
			else
			{
				TimeSeriesContainer tsc = _data.get(col-1); // col-1 because the date is an extra col
				double val = tsc.values[row];
				// Builds the Parameter lazily, once _parameterName is known.
				if (_param == null)
				{
					updateDataInfo();
				}
				if (_param != null)
				{
					_paramDouble.setParameterId(_param.getParameterId());
					_precision = ResultsDisplay.getInstance().getPrecisionForParam(_param.getParameterId());
				}
				_paramDouble.setValue(val);
				// Without a parameter, the previous precision is kept (starting at 0); a -1 from
				// ResultsDisplay falls back to 3 decimals.
				if (_precision == -1)
				{
					_precision = 3;
				}
				_paramDouble.setPrecision(_precision);
				try
				{
					// If cloning fails, the cell shows null.
					return _paramDouble.clone();
				}
				catch (Exception e)
				{
				}
			}
			return null;
		}
		public void setValueAt(Object obj, int row, int col)
		{
			if (row < 0 || col < 0)
			{
				return;
			}
			if(_data.isEmpty())
			{
				return;
			}
			if (col==0)
			{
				return;  // don't allow user to edit time
			}
			if(col > 0)
			{
				int idx = col-1;  // get index of time series data set
				TimeSeriesContainer tsc = _data.get(idx);
				if (row >= tsc.numberValues)
				{
					return;  // just a safety check....
				}
				// Writes straight into the shared container, so the plotted data holds the edited
				// value too.
				tsc.values[row] = RMAIO.parseDouble(obj);
				fireTableCellUpdated(row, col);
			}
		}

		/**
		 * A null name does nothing; an unparseable name keeps the previous Parameter.
		 */
		public void updateDataInfo()
		{
			if (_parameterName == null)
			{
				return;
			}
			try
			{
				_param = new Parameter(_parameterName);
				fireTableDataChanged();
			}
			catch (hec.data.DataSetIllegalArgumentException e)
			{
				System.out.println("updateDataInfo: failed to get Parameter for " + _parameterName);
			}
		}

		public void resultsPrecisionChanged(ResultsPrecision obj)
		{
			// Precision is read in getValueAt, so a repaint reformats every value.
			_resultsTable.repaint();
		}

		@Override
		public boolean isCellEditable(int row, int col)
		{
			// The date column is never editable; the value columns follow the checkbox.
			boolean editable = _editDataCheck.isSelected();
			if (col > 0)
			{
				return editable;
			}
			return false;
		}
	}
}
