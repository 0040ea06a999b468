/*
 * Table model that computes one goodness-of-fit statistic per cell for a single fitting method.
 * Rows are the non-empirical distributions chosen for that method; columns are the chosen tests
 * the method supports. The constructor computes every value at once against the container's data,
 * and cells show it rounded to the current results precision. The model registers for precision
 * changes and refreshes its cells when one arrives.
 */
package hec2.ssp.ui;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.model.DistributionFittingMethod;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.dft.DFTDistributionTypes;
import hec2.ssp.util.ParenthesisLineSplitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rma.stats.AbstractContDist;
import rma.stats.GoodnessOfFittingTestsStatistic;
import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

public class DFTGoodnessOfFitSummaryStatsTableModel extends AbstractRmaTableModel implements ResultsDisplayListener 
{
	private static final long serialVersionUID = 7188197851074810903L;
	/**
	 * The string shown in place of any NaN statistic.
	 */
	public static final String NAN = Double.toString(Double.NaN);
	List<List> _tableData;
	private Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> _distTypesSet;
	private Set<GoodnessOfFittingTestsStatistic> _testsSetStat;
	private List<GoodnessOfFittingTestsStatistic> _availableStatsList;
	private DistributionFittingAnalysis _analysis;

	public DFTGoodnessOfFitSummaryStatsTableModel(DataContainer container, Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> distTypesSet,
			Set<GoodnessOfFittingTestsStatistic> testsSet, DistributionFittingMethod fittingMethod,
			DistributionFittingAnalysis analysis) 
	{
		super();
		_distTypesSet = distTypesSet;
		_analysis = analysis;
		// Only tests in this list get a column, even if more are selected.
		_availableStatsList = Arrays.asList(DistributionFittingMethod.getTestStatsForFitMethod(fittingMethod));
		_testsSetStat = testsSet;
		int size = 0;
		for (GoodnessOfFittingTestsStatistic test : _testsSetStat)
		{
			if (_availableStatsList.contains(test))
				size++;
		}
			
		// One column per test that is both selected and supported, plus the distribution column.
		// Selecting {A, B, C} for a method that supports {A, C} gives 3 columns.
		m_columnNames = new String[size + 1];
		m_columnNames[0] = "<html><center><br><b>Distribution</html>";
		int idx = 0;
		for (GoodnessOfFittingTestsStatistic test : _testsSetStat)
		{
			if (_availableStatsList.contains(test))
			{
				if (idx+1 < m_columnNames.length)
					m_columnNames[idx+1] = ParenthesisLineSplitter.splitLine(test.toString()) + "\n";
				if (idx+_testsSetStat.size()+1 < m_columnNames.length)
					m_columnNames[idx+_testsSetStat.size()+1] = ParenthesisLineSplitter.splitLine(test.toString()) + "\n";
				idx++;
			}
		}
			

		if (_distTypesSet == null)
		{
			// With no distribution sets the model has headers only; _tableData stays null and no
			// precision listener is registered.
			return;
		}
		
		_tableData = new ArrayList<List>();
		
		double[] values;
		if (container instanceof PairedDataContainer)
		{
			PairedDataContainer pdc = (PairedDataContainer) container;
			// Paired data is tested against its first y-ordinate curve; any other container is
			// cast to TimeSeriesContainer and its values are used.
			values = pdc.yOrdinates[0];
		}
		else
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) container;
			values = tsc.values;
		}
		
		for (DFTDistributionTypes distribution : _distTypesSet.get(fittingMethod.getFittingMethod()))
		{
			List rowData = new ArrayList(m_columnNames.length);
			rowData.add(0, distribution);
			idx = 0;
			// Statistics are appended in the same order as the header loop, so each value lines up
			// with its column.
			for (GoodnessOfFittingTestsStatistic test : _testsSetStat)
			{
				if (!_availableStatsList.contains(test))
					continue;
				// Empirical rows get "N/A" placeholders but are never added to _tableData.
				if (distribution.toString().contains("Empirical"))
				{
					rowData.add("N/A");
					idx++;
					continue;
				}
				if (idx+1 < m_columnNames.length)
					rowData.add(idx+1, test.calculateGoodnessOfFittingTest(values, _analysis.getDist(distribution)));
				idx++;
			}

			if (!distribution.toString().contains("Empirical"))
				_tableData.add(rowData);
		}
		// Registered only after the data is built, so precision changes trigger
		// fireTableDataChanged.
		ResultsDisplay.getInstance().addResultsDisplayListener(this);
	}

	@Override
	public int getRowCount()
	{
		if (_distTypesSet != null)
			return _distTypesSet.get(AbstractContDist.FittingMethod.ProductMoments).size() - 1;
		else
			return ((Set) DistributionFittingDataTypes.OTHER.getDistributionFittingMap().get(AbstractContDist.FittingMethod.ProductMoments)).size() - 1;
	}
	
	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) 
	{
		if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount())
			return;
		if(!_tableData.isEmpty())
			_tableData.get(row).set(col, value);
	}

	@Override
	public Object getValueAt(int row, int col) 
	{
		Object value = null;
		// Indices beyond the stored data return null.
		if(_tableData.size() > row && _tableData.get(row).size() > col)
		{
			value = _tableData.get(row).get(col);
			if (value instanceof Double)
			{
				// NaN is shown as the NAN string; other values are rounded to the precision
				// ResultsDisplay reports for parameter -1.
				if (((Double)value).isNaN())
					value = NAN;
				else
					value = RMAIO.setPrecision2((Double) value, 
												ResultsDisplay.getInstance().getPrecisionForParam(-1));
			}
		}
			
		return value;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) 
	{
		switch (columnIndex) 
		{ 
			case 0: return DFTDistributionTypes.class;
		}
		//for all columns that display doubles
		return Double.class;
	}

	@Override
	public String getColumnName(int columnIndex) 
	{
		if (columnIndex < 0 || columnIndex >= getColumnCount())
			return null;

		return m_columnNames[columnIndex];
	}

	@Override
	public void resultsPrecisionChanged(ResultsPrecision obj)
	{
		this.fireTableDataChanged();
	}
}
