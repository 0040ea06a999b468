/*
 * The constructor collects the analysis' partitions and takes the longest bin-limit array as the
 * row source. It reads the first partition's parameter for the display precision and builds three
 * fixed column names plus three per partition. getValueAt decodes a column index into a fixed
 * column or into a partition and one of its three columns. createTableHeader groups the same index
 * ranges under each partition's name.
 */
package hec2.ssp.ui;

import hec.data.Parameter;

import hec2.gfa.model.DurationAnalysisCompute;
import hec2.gfa.model.DurationDataPartition;
import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.util.SSPI18n;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumnModel;

import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.util.RMAIO;

/**
 * Bin table of a duration analysis computed with the bin method: class number and the bin's
 * lower and upper limits, then for each period the number of values in the bin, the number in
 * it and all higher bins, and the percent of time the lower limit is equalled or exceeded.
 */
public class DurationAnalysisBinTableModel extends AbstractRmaTableModel
{
	private static final long serialVersionUID = 1L;

	private static final int LIMIT_COLUMNS = 3;
	private static final int PERIOD_COLUMNS = 3;

	private final List<DurationDataPartition> _partitions = new ArrayList<>();
	private double[] _limits = new double[0];
	private int _precision;
	/**
	 * Stays -1 when there are no partitions or the parameter name cannot be parsed, and is still
	 * passed to the precision lookup.
	 */
	private int _paramId = -1;

	public DurationAnalysisBinTableModel(DurationAnalysisCompute analysis)
	{
		if (analysis != null && analysis.getPartitionList() != null)
		{
			_partitions.addAll(analysis.getPartitionList());
		}
		for (DurationDataPartition p : _partitions)
		{
			// The longest array wins. With partitions of 5 and 7 limits the table has 7 rows, and
			// cells past the end of a partition's count or percent arrays show blank.
			if (p.getBinLimits() != null && p.getBinLimits().length > _limits.length)
			{
				_limits = p.getBinLimits();
			}
		}
		if (!_partitions.isEmpty())
		{
			try
			{
				_paramId = new Parameter(_partitions.get(0).getParameterName()).getParameterId();
			}
			catch (Exception e)
			{
				_paramId = -1;
			}
		}
		List<String> headers = new ArrayList<>();
		headers.add(SSPI18n.getI18n("BinTable.Column.ClassNumber").getText());
		headers.add(SSPI18n.getI18n("BinTable.Column.LowerBinLimit").getText());
		headers.add(SSPI18n.getI18n("BinTable.Column.UpperBinLimit").getText());
		for (int i = 0; i < _partitions.size(); i++)
		{
			headers.add(SSPI18n.getI18n("BinTable.Column.NumberInBin").getText());
			headers.add(SSPI18n.getI18n("BinTable.Column.AccumNumber").getText());
			headers.add(SSPI18n.getI18n("BinTable.Column.PercentEqualOrExceeded").getText());
		}
		m_columnNames = headers.toArray(new String[0]);
		updatePrecision();
	}

	/**
	 * Puts the table's header in groups: one group per period over its three columns.
	 */
	public void createTableHeader(RmaJTable table)
	{
		TableColumnModel columnModel = table.getColumnModel();
		GroupableTableHeader header = new GroupableTableHeader(columnModel);
		table.setTableHeader(header);
		for (int p = 0; p < _partitions.size(); p++)
		{
			String name = _partitions.get(p).getDisplayName();
			ColumnGroup group = new ColumnGroup(name == null ? "" : name);
			for (int c = 0; c < PERIOD_COLUMNS; c++)
			{
				// Partition p takes columns 3p+3 to 3p+5, so partition 1 takes columns 6, 7 and 8.
				int col = LIMIT_COLUMNS + p * PERIOD_COLUMNS + c;
				if (col < columnModel.getColumnCount())
				{
					group.add(columnModel.getColumn(col));
				}
			}
			header.addColumnGroup(group);
		}
		header.setReorderingAllowed(false);
	}

	/**
	 * Takes up the precision set for the data's parameter.
	 */
	public void updatePrecision()
	{
		_precision = ResultsDisplay.getInstance().getPrecisionForParam(_paramId);
		// Fired so that the shown cells redraw with the new number of decimals.
		fireTableDataChanged();
	}

	@Override
	public int getRowCount()
	{
		return _limits.length;
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		if (row < 0 || row >= _limits.length)
		{
			return null;
		}
		switch (col)
		{
			case 0:
				return Integer.valueOf(row + 1);
			case 1:
				return RMAIO.setPrecision2(_limits[row], _precision);
			case 2:
				// A bin's upper limit is the next bin's lower limit. The last bin has none, so
				// with 7 limits row 6 is blank.
				return row + 1 < _limits.length ? RMAIO.setPrecision2(_limits[row + 1], _precision) : "";
			default:
				break;
		}
		// For example, column 7 gives p = 4 / 3 = 1 and c = 4 % 3 = 1, the accumulated count of
		// the second partition.
		int p = (col - LIMIT_COLUMNS) / PERIOD_COLUMNS;
		int c = (col - LIMIT_COLUMNS) % PERIOD_COLUMNS;
		if (p < 0 || p >= _partitions.size())
		{
			return null;
		}
		DurationDataPartition partition = _partitions.get(p);
		switch (c)
		{
			case 0:
				return valueAt(partition.getBinCount(), row);
			case 1:
				return valueAt(partition.getBinAccumCount(), row);
			default:
				double[] percent = partition.getBinPercentExceedance();
				// Percent exceeded is always shown with 2 decimals rather than the parameter's
				// precision.
				return percent == null || row >= percent.length ? "" : RMAIO.setPrecision2(percent[row], 2);
		}
	}

	private static Object valueAt(int[] values, int row)
	{
		return values == null || row >= values.length ? "" : (Object) Integer.valueOf(values[row]);
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
