/*
 * Shows the mean, standard deviation and skew computed for each year of a Bulletin 17B
 * variable-time-window analysis, as a table and as plots. fillPanel does nothing for a
 * single-time-window analysis. Otherwise fillTable builds a StatsTableModel, which reads the three
 * statistic series from DSS using the pathnames keyed by this class's constants. fillPlot then
 * gives each series its own viewport and adds one more viewport with the data set's observed
 * values. The plot needs the model from fillTable, so fillPanel runs the two in that order.
 */
package hec2.ssp.ui;

import com.rma.io.DssFileManagerImpl;

import hec.data.Parameter;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.gfa.model.Bulletin17b.Bulletin17bAnalysisCompute;
import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.gfa.model.Bulletin17b.VariableTimeWindowOptions;
import hec2.gfa.model.DataSet;
import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.editors.Bullentin17BEditor;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;

import javax.swing.table.TableColumnModel;

import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.util.RMAIO;

/**
 * A panel displaying the specified variable time window (VTW) results
 * for VTW:
 * 		Stats: Mean, Standard Deviation, Skew
 * 		plots
 */

public class VTWStatsResultsPanel extends AbstractVTWResultsPanel 
{
	/**
	 * These are keys into the map returned by getStatisticTimeSeriesPathnames, selecting the
	 * standard deviation, mean and skew pathnames.
	 */
	public  static final String ST_DEV_TS_KEY = "sd";
	public  static final String MEAN_TS_KEY = "mean";
	public  static final String SKEW_TS_KEY = "skew";
	
	private Bullentin17BEditor 	_editor;
	/**
	 * Created by fillTable and null until then, which is why fillPlot and updateTablePrecision
	 * both check it.
	 */
	private StatsTableModel 	_statsTableModel;
	
	/**
	 * The columns are year, mean, standard deviation and skew, and column c >= 1 reads series c-1
	 * of _tscs, which loadData fills in that same order.
	 */
	public class StatsTableModel extends AbstractRmaTableModel
	{
		public StatsTableModel(Bulletin17bAnalysisCompute analysis)
		{
			m_columnNames = new String[] 			
			{
				 SSPI18n.getI18n("VtwStatsResultsPanel.TableCol.Year").getText(),
				 SSPI18n.getI18n("VtwStatsResultsPanel.TableCol.Mean").getText(),
				 SSPI18n.getI18n("VtwStatsResultsPanel.TableCol.StDev").getText(),
				 SSPI18n.getI18n("VtwStatsResultsPanel.TableCol.Skew").getText()
			};
			loadData(analysis);
		}
		
		/**
		 * Empty for a single time window; otherwise it holds exactly the mean, standard deviation
		 * and skew series.
		 */
		List<TimeSeriesContainer> _tscs = new ArrayList<TimeSeriesContainer>();
		private List<Integer> _years;
		private int _paramId = -1;
		private int _precision;
		
		/**
		 * This reuses the parameter id set in loadData rather than looking it up again, so only
		 * the display setting for that id can change the result.
		 */
		public void updatePrecision()
		{
			_precision = ResultsDisplay.getInstance().getPrecisionForParam(_paramId);
		}

		@Override
		public Object getValueAt(	final int row, 
									final int col)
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
			// Rows beyond a series' own length give null, so a short series shows blank cells.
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
			
			// Series are loaded only when the window type is not SingleTimeWindow; otherwise the
			// model has year rows and no statistic series.
			if (!VariableTimeWindowOptions.VariableTimeWindowType.SingleTimeWindow.equals(
					analysis.getVariableTimeWindowOptions().getTWType()))
			{
				Map<String, String> tsPaths = analysis.getStatisticTimeSeriesPathnames();
				String meanPath = tsPaths.get(MEAN_TS_KEY);
				String sdPath = tsPaths.get(ST_DEV_TS_KEY);
				String skewPath = tsPaths.get(SKEW_TS_KEY);
				//load tscs
				String dssFile = VTWStatsResultsPanel.this._analysis.getOutputDssFilename();
				
				// The output file name comes from the enclosing panel's _analysis field, not from
				// the analysis argument, and one identifier is reused with its pathname swapped
				// for each statistic.
				DSSIdentifier dssId = new DSSIdentifier(dssFile);
				dssId.setDSSPath(meanPath);
				TimeSeriesContainer meanTsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, true);
				// The version is set to the column label and the other name parts are blanked,
				// leaving the version as the curve's only label.
				meanTsc.version = SSPI18n.getI18n("VtwStatsResultsPanel.TableCol.Mean").getText();
				meanTsc.location = "";
				meanTsc.parameter = "";
				meanTsc.fullName = "";
				
				dssId.setDSSPath(sdPath);
				TimeSeriesContainer stDevTsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, true);
				stDevTsc.version = SSPI18n.getI18n("VtwStatsResultsPanel.TableCol.StDevNoBr").getText();
				// Any '|' in the label becomes a space, keeping the standard-deviation name on one
				// line.
				stDevTsc.version = stDevTsc.version.replace('|', ' ');
				stDevTsc.location = "";
				stDevTsc.parameter = "";
				stDevTsc.fullName = "";

				dssId.setDSSPath(skewPath);
				TimeSeriesContainer skewTsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, true);
				skewTsc.version = SSPI18n.getI18n("VtwStatsResultsPanel.TableCol.Skew").getText();
				skewTsc.location = "";
				skewTsc.parameter = "";
				skewTsc.fullName = "";
				
				// Series are added in the same order as the table columns and the plot viewports.
				_tscs.add(meanTsc);
				_tscs.add(stDevTsc);
				_tscs.add(skewTsc);
				
			}
			// The parameter id must be found before updatePrecision uses it.
			getParamId();
			updatePrecision();
		}
		
		/**
		 * Each non-null series overwrites _paramId, so the last one decides. Its units are used
		 * without lowercasing to find a Parameter id, or -1 when none matches.
		 */
		private void getParamId()
		{
			for(int i = 0; i < _tscs.size(); i++)
			{
				TimeSeriesContainer tsc = _tscs.get(i);
				if (tsc != null)
				{
					Parameter param = Parameter.getParameterForUnitsString(tsc.units);
					if (param != null)
					{
						_paramId = param.getParameterId();
					}
					else
					{
						_paramId = -1;
					}
				}
			}			
		}

		List<Integer> getYears()
		{
			return _years;
		}
	}
	
	/**
	 * Constructor
	 * @param editor the editor calling this panel
	 */
	public VTWStatsResultsPanel(Bullentin17BEditor editor)
	{
		super(SSPI18n.getI18n("VtwStatsResultsPanel.Name").getText());
		_editor = editor;

		buildControls();
		addListeners();
	}

	@Override
	protected String getHelpIDString()
	{
		System.out.println("getHelpIDString TODO implement me");
		return null;
	}

	@Override
	protected void fillPanel(Bulletin17bResults results)
	{
		if (results == null)
		{
			return;
		}
		Bulletin17bAnalysisCompute analysis;
		
		try
		{
			analysis = results.getAnalysis();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}		
		// This is the same window-type check as in loadData; for a single time window neither the
		// table nor the plot is rebuilt, so both keep their earlier contents.
		if (!VariableTimeWindowOptions.VariableTimeWindowType.SingleTimeWindow.equals(
				analysis.getVariableTimeWindowOptions().getTWType()))
		{
			fillTable(analysis);
			fillPlot(analysis);
		}
	}

	
	private void fillTable(Bulletin17bAnalysisCompute analysis)
	{
		_statsTableModel = new StatsTableModel(analysis);
		_resultsTable.setModel(_statsTableModel);
		_resultsTable.setIntegerCellEditor(0);
		_resultsTable.setDoubleCellEditor(1, 3);
		
		TableColumnModel colModel = _resultsTable.getColumnModel();
		GroupableTableHeader header = new GroupableTableHeader(colModel);

		// One group header spans the three statistic columns.
		ColumnGroup cg = new ColumnGroup(SSPI18n.getI18n("VtwStatsResultsPanel.TableCol.Stats").getText());
	
		cg.add(colModel.getColumn(1));
		cg.add(colModel.getColumn(2));
		cg.add(colModel.getColumn(3));

		header.addColumnGroup(cg);
		_resultsTable.setTableHeader(header);
	}
	
	private void fillPlot(Bulletin17bAnalysisCompute analysis)
	{
		// The plot is cleared before the null check, so without a model it is left empty.
		_plot.clearPanel();
		if (_statsTableModel == null)
		{
			return;
		}
		PlotLayout pLayout = getPlotLayout(analysis);
		_plot.buildComponents(pLayout);
		_plot.setHorizontalViewportSpacing(0);	
	}
	
	private PlotLayout getPlotLayout(Bulletin17bAnalysisCompute analysis)
	{
		PlotLayout pLayout = new PlotLayout();

		List<TimeSeriesContainer> tscValues = _statsTableModel.getTimeSeriesData();
		// Each statistic series gets its own viewport, in table order.
		for (int i = 0; i < tscValues.size(); i++)
		{

			ViewportLayout vp = pLayout.addViewport();
			vp.addCurve("Y1", tscValues.get(i));			
			//axis label
			String param = tscValues.get(i).getVersionName();
			//no break in std dev since plot axis only one line
			if (param.equals(SSPI18n.getI18n("VtwStatsResultsPanel.TableCol.StDevNoBr").getText()))
			{
				param = SSPI18n.getI18n("VariableTwPanel.Label.Plot.StdDevYAxis").getText();
			}
			// Each axis label and axis name is the ParamYAxis text formatted with the statistic's
			// name.
			String axisLabel = 
				SSPI18n.getI18n("VariableTwPanel.Label.Plot.ParamYAxis").format(param);
			vp.setAxisLabel("Y1", axisLabel);
			vp.setAxisName("Y1", axisLabel);
		}
		
		// The last viewport shows the observed values, read again from the data set's own DSS file
		// and pathname rather than taken from the editor's selection.
		ViewportLayout vp2 = pLayout.addViewport();
		DataSet dataSet = analysis.getDataSet();
		DSSIdentifier dssId = new DSSIdentifier(dataSet.getDssFileName(), dataSet.getDataPathname());
		TimeSeriesContainer tsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, true);
				
		// Observed events are drawn as black symbols with no connecting line, as in the flow
		// panel.
		G2dLineProperties lineProps = new G2dLineProperties();
		lineProps._symbolType = 7;
		lineProps._symbolSize = 5f;
		lineProps._drawPoints = true;
		lineProps._drawLine = false;
		lineProps._pointLineColor = Color.BLACK;
		tsc.fullName = "";
		tsc.location = "";
		tsc.version = SSPI18n.getI18n("VtwFlowResultsPanel.Plot.ObservedEvents").getText();
		tsc.parameter = "";
		vp2.addCurve("Y1", tsc, lineProps);
		
		String axisLabel = 
			SSPI18n.getI18n("VariableTwPanel.Label.Plot.FlowYAxis").format(tsc.units);
		vp2.setAxisLabel("Y1", axisLabel);
		
		// The years are a NavigableSet copy in iteration order, so the first and last entries give
		// the title's range; at least one compute year is required.
		List<Integer> years = _statsTableModel.getYears();
		int startYear = years.get(0);
		int endYear = years.get(years.size() - 1);
		
		buildPlotTitle(analysis, pLayout, startYear, endYear);
		
		return pLayout;
	}


	@Override
	protected void updateTablePrecision() 
	{
		// Repaints only when a model exists, so the new precision shows in the cells already
		// displayed.
		if (_statsTableModel != null)
		{
			_statsTableModel.updatePrecision();
			_resultsTable.repaint();
		}
	}
	
}
