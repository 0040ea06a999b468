/*
 * Shows a Bulletin 17B variable-time-window analysis as a table of years by exceedance frequency
 * and as a plot of the frequency-curve series. fillPanel takes the analysis from the results.
 * fillTable then builds a TWFreqTableModel, which reads one time series per frequency from the
 * analysis's output DSS file. fillPlot draws those same series plus the selected data set's
 * observed values as points. The table must be filled first, because the plot reads its curves and
 * years from the model fillTable creates.
 */
package hec2.ssp.ui;

import com.rma.io.DssFileManagerImpl;

import hec.data.Parameter;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.Bulletin17b.Bulletin17bAnalysisCompute;
import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.editors.Bullentin17BEditor;
import hec2.ssp.model.Data;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;

import javax.swing.table.TableColumnModel;

import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.util.RMAIO;

/**
 * A panel displaying the specified variable time window (VTW) results
 * for VTW:
 *		Flow Freq Curve
 */

public class VTWFlowResultsPanel extends AbstractVTWResultsPanel
{
	/**
	 * Replaced by each fillTable call and null until the first one, which is why
	 * updateTablePrecision checks it.
	 */
	private TWFreqTableModel 	_twTableModel;
	/**
	 * Supplies the currently selected data, whose observed values are added to the plot.
	 */
	private Bullentin17BEditor	_editor;

	/**
	 * Constructor
	 */
	public VTWFlowResultsPanel(Bullentin17BEditor editor)
	{
		super(SSPI18n.getI18n("VtwFlowResultsPanel.Name").getText());
		_editor = editor;
		buildControls();
		addListeners();
	}	


	@Override
	protected void fillPanel(Bulletin17bResults results)
	{
		// The field is updated before the null check, so a null result is also remembered.
		_results = results;
		if (results == null)
		{
			return;
		}
		Bulletin17bAnalysisCompute analysis;
		
		// A failure getting the analysis is printed and leaves both the table and the plot as they
		// were.
		try
		{
			analysis = results.getAnalysis();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}		

		// The table is filled first because getPlotLayout reads the model that fillTable creates.
		fillTable(analysis);
		fillPlot(analysis);
	}
	
	private void fillPlot(Bulletin17bAnalysisCompute analysis)
	{		
		PlotLayout pLayout = getPlotLayout(analysis);
		_plot.buildComponents(pLayout);	
	}
		
	@Override
	public void updateTablePrecision()
	{
		if (_twTableModel != null)
		{
			_twTableModel.updatePrecision();
			_resultsTable.repaint();
		}
	}

	private PlotLayout getPlotLayout(Bulletin17bAnalysisCompute analysis)
	{
		PlotLayout pLayout = new PlotLayout();
		ViewportLayout viewport = pLayout.addViewport();
		List<TimeSeriesContainer> tscs = _twTableModel.getTimeSeriesData();
		// Null entries stand for frequencies with no stored curve and are skipped, so the plot can
		// hold fewer curves than the table has frequency columns.
		for (int i = 0; i < tscs.size(); i++)
		{
			if (tscs.get(i) != null)
			{
				viewport.addCurve("Y1", tscs.get(i));
			}
		}
		
		Data data = _editor.getSelectedData();
		DataContainer dc = data.getDataContainer();
		// The observed series and the flow axis label are added only when the selected data holds
		// a time series.
		if (dc instanceof TimeSeriesContainer)
		{
			// A copy, so the names blanked below stay off the data set's own container.
			TimeSeriesContainer tsc = (TimeSeriesContainer)dc.clone();
			// Observed events are drawn as black symbols with no connecting line, which sets them
			// apart from the computed curves.
			G2dLineProperties props = new G2dLineProperties();
			props._symbolType = 7;
			props._symbolSize = 5f;
			props._drawPoints = true;
			props._drawLine = false;
			props._pointLineColor = Color.BLACK;
			tsc.location = "";
			tsc.version = SSPI18n.getI18n("VtwFlowResultsPanel.Plot.ObservedEvents").getText();
			tsc.parameter = "";
			viewport.addCurve("Y1", tsc, props);

			String axisLabel = SSPI18n.getI18n("VariableTwPanel.Label.Plot.FlowYAxis").format(tsc.units);
			viewport.setAxisLabel("Y1", axisLabel);
		}
		
		// The list copies a NavigableSet in its iteration order, so index 0 and the last index are
		// the set's first and last years; at least one compute year is required here.
		List<Integer> years = _twTableModel.getYears();
		int startYear = years.get(0);
		int endYear = years.get(years.size() - 1);
		buildPlotTitle(analysis, pLayout, startYear, endYear);
		return pLayout;
	}


	private void fillTable(Bulletin17bAnalysisCompute analysis)
	{
		// This header and the model's loadData both walk the key set of the same map, so header
		// column i and series i-1 follow the same frequency order.
		NavigableMap<Double, String> curves = analysis.getFrequencyCurveTimeSeriesPathnames();
		Set<Double> frequences  = curves.keySet();
		String[] headers = buildTableHeader(frequences);
		_twTableModel = new TWFreqTableModel(headers, analysis);
		_resultsTable.setModel(_twTableModel);
		_resultsTable.setIntegerCellEditor(0);
		TableColumnModel colModel = _resultsTable.getColumnModel();
		GroupableTableHeader header = new GroupableTableHeader(colModel);
		String units = _twTableModel.getDataUnits();
		// One group header spans every frequency column from 1 to the end, labeled with the units
		// of the first loaded curve.
		ColumnGroup cg = new ColumnGroup(SSPI18n.getI18n("VtwFlowResultsPanel.TableCol.PerChanceExceed").format(units));
		for(int i = 1; i < _resultsTable.getColumnCount(); i++)
		{
			_resultsTable.setDoubleCellEditor(i);
			cg.add(colModel.getColumn(i));
		}
		header.addColumnGroup(cg);
		_resultsTable.setTableHeader(header);
		calcHorizontalScollbarVisibility();
	}

	private static String[] buildTableHeader(Set<Double> frequences)
	{
		// Sized for one year column plus one column per frequency, so frequencies {0.5, 1.0} give
		// the year label, then "0.5" and "1.0".
		String[] headers = new String[frequences.size() + 1];		
		headers[0] = SSPI18n.getI18n("VtwFlowResultsPanel.TableCol.Year").getText();
		Iterator<Double> iter = frequences.iterator();
		int cnt = 1;
		while (iter.hasNext())
		{
			headers[cnt++] = iter.next().toString();
		}		
		return headers;
	}

	/**
	 * No cell is editable, so there is nothing to write back and saving always reports success.
	 */
	@Override
	public boolean savePanel(NamedType dobj) 
	{
		return true;
	}
	
	
	/**
	 * Column 0 shows the year from _years, and column c >= 1 shows row r of series c-1, so each
	 * row pairs the r-th compute year with the r-th value of every series.
	 */
	public class TWFreqTableModel extends AbstractRmaTableModel
	{
		/**
		 * Holds one entry per frequency in key order, with null where the analysis gave no
		 * pathname, which keeps series index and column index aligned.
		 */
		List<TimeSeriesContainer> _tscs = new ArrayList<TimeSeriesContainer>();	
		private List<Integer> _years;
		private int _paramId = -1;
		private int _precision;
		
		public TWFreqTableModel(final String[] headers, final Bulletin17bAnalysisCompute analysis)
		{
			m_columnNames = headers;
			loadData(analysis);
		}
		
		/**
		 * The parameter id is looked up again from the current units before the display settings
		 * are asked for a precision.
		 */
		public void updatePrecision()
		{
			getParamId();
			_precision = ResultsDisplay.getInstance().getPrecisionForParam(_paramId);			
		}

		@Override
		public Object getValueAt(final int row, final int col)
		{
			if (row < 0 || col < 0 || row >= _years.size())
			{
				return null;
			}
			if (col == 0)
			{
				return _years.get(row);
			}
			TimeSeriesContainer tsc = _tscs.get(col - 1);			
			// Rows beyond a series' own length give null, so a series shorter than the year list
			// shows blank cells.
			if (tsc == null || row >= tsc.numberValues)
			{
				return null;
			}
			double value = tsc.values[row];
			return RMAIO.setPrecision2(value, _precision);
		}

		@Override
		public int getRowCount()
		{
			return _years.size();
		}
		
		@Override
		public boolean isCellEditable(final int row, final int col)
		{
			return false;
		}
		
		public List<TimeSeriesContainer> getTimeSeriesData()
		{
			return _tscs;
		}
		
		private void loadData(final Bulletin17bAnalysisCompute analysis)
		{
			NavigableSet<Integer> years = analysis.getComputeYears();
			_years = new ArrayList<Integer>(years);
			
			NavigableMap<Double, String> curves = analysis.getFrequencyCurveTimeSeriesPathnames();
			Set<Double> keys = curves.keySet();

			Iterator<Double> iter = keys.iterator();
			
			String dssFile = analysis.getOutputDssFileName();						
			// One identifier for the output file is reused, with only its pathname swapped for
			// each frequency.
			DSSIdentifier dssId = new DSSIdentifier(dssFile);
			
			String pce = SSPI18n.getI18n("VtwFlowResultsPanel.Plot.PercentChanceExceedance").getText();
			
			while (iter.hasNext())
			{
				Double freq = iter.next();
				String pathname = analysis.getPathnameForFrequency(freq);
				if (pathname == null)
				{
					// Adding null instead of skipping keeps the later frequencies in their own
					// columns.
					_tscs.add(null);
					continue;
				}
				dssId.setDSSPath(pathname);
				TimeSeriesContainer tsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, true);
				// Blanking the name parts and rewriting the version leaves the version text as the
				// curve's only label.
				tsc.fullName = "";
				tsc.location = "";
				tsc.parameter = "";
				tsc.version = getVersion(tsc.version, pce);
				_tscs.add(tsc);
			}
			
			// This runs last because the precision depends on the units of the series just read.
			updatePrecision();
		}
		
		/**
		 * Keeps the text from the last space onward, including that space, then appends a space
		 * and pce; "Curve 0.5" with pce "X" gives " 0.5 X". A version with no space returns pce
		 * alone.
		 */
		public String getVersion(final String version, final String pce)
		{
			int idx = version.lastIndexOf(" ");
			if (idx > -1)
			{
				String ver = version.substring(idx);
				ver = ver.concat(" ").concat(pce);
				return ver;				
			}
			return pce; //catch all
		}
		
		/**
		 * Returns the units of the first non-null series, or "" when the list is empty or every
		 * entry is null.
		 */
		public String getDataUnits()
		{
			for(int i = 0; i < _tscs.size(); i++)
			{
				TimeSeriesContainer tsc = _tscs.get(i);
				if (tsc != null)
				{
					return tsc.units;
				}
			}
			return "";
		}
		
		/**
		 * Units are lowercased before the lookup, and _paramId falls back to -1 when no Parameter
		 * matches.
		 */
		private void getParamId()
		{
			String units = getDataUnits();
			if (units != null)
			{
				units = units.toLowerCase();
			}
			Parameter param = Parameter.getParameterForUnitsString(units);
			if (param != null)
			{
				_paramId = param.getParameterId();
			}
			else
			{
				_paramId = -1;
			}
		}

		List<Integer> getYears()
		{
			return _years;
		}
	}

}
