/* Stand-in for the outside data-table library (hec.dataTable), written from the program's calls. */
package hec.dataTable;

import hec.io.PairedDataContainer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of paired data: an ordinate column, then for each paired data set its x column and
 * one column per curve. Edits go straight into the containers' arrays.
 */
public class PairedDataModel extends AbstractTableModel
{
	private final List<PairedDataContainer> _containers = new ArrayList<>();
	private final List<int[]> _columns = new ArrayList<>();
	private boolean _editable;
	private boolean _changed;

	public PairedDataModel(List<PairedDataContainer> containers)
	{
		_containers.addAll(containers);
		for (int p = 0; p < _containers.size(); p++)
		{
			PairedDataContainer pdc = _containers.get(p);
			_columns.add(new int[] {p, -1});
			int curves = pdc.yOrdinates == null ? 0 : pdc.yOrdinates.length;
			for (int c = 0; c < curves; c++)
			{
				_columns.add(new int[] {p, c});
			}
		}
	}

	public List<PairedDataContainer> getContainers()
	{
		return new ArrayList<>(_containers);
	}

	void setEditable(boolean editable)
	{
		_editable = editable;
	}

	boolean hasDataChanged()
	{
		return _changed;
	}

	void setDataChanged(boolean changed)
	{
		_changed = changed;
	}

	private static int ordinates(PairedDataContainer pdc)
	{
		int n = pdc.xOrdinates == null ? 0 : pdc.xOrdinates.length;
		return pdc.numberOrdinates > 0 ? Math.min(n, pdc.numberOrdinates) : n;
	}

	@Override
	public int getRowCount()
	{
		int rows = 0;
		for (PairedDataContainer pdc : _containers)
		{
			rows = Math.max(rows, ordinates(pdc));
		}
		return rows;
	}

	@Override
	public int getColumnCount()
	{
		return 1 + _columns.size();
	}

	@Override
	public String getColumnName(int column)
	{
		if (column == 0)
		{
			return "Ordinate";
		}
		int[] pc = _columns.get(column - 1);
		PairedDataContainer pdc = _containers.get(pc[0]);
		if (pc[1] < 0)
		{
			return "<html><center>" + text(pdc.location) + "<br>" + text(pdc.xparameter) + "<br>" + text(pdc.xunits) + "</center></html>";
		}
		String label = pdc.labelsUsed && pdc.labels != null && pc[1] < pdc.labels.length ? pdc.labels[pc[1]] : text(pdc.yparameter);
		return "<html><center>" + text(pdc.location) + "<br>" + label + "<br>" + text(pdc.yunits) + "</center></html>";
	}

	private static String text(String s)
	{
		return s == null ? "" : s;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		if (column == 0)
		{
			return row + 1;
		}
		int[] pc = _columns.get(column - 1);
		PairedDataContainer pdc = _containers.get(pc[0]);
		if (row >= ordinates(pdc))
		{
			return "";
		}
		if (pc[1] < 0)
		{
			return DataTimes.formatValue(pdc.xOrdinates[row], pdc.xprecision);
		}
		double[] y = pdc.yOrdinates[pc[1]];
		return row < y.length ? DataTimes.formatValue(y[row], pdc.yprecision) : "";
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		if (!_editable || column == 0)
		{
			return false;
		}
		return row < ordinates(_containers.get(_columns.get(column - 1)[0]));
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		double v;
		try
		{
			v = DataTimes.parseValue(value == null ? "" : value.toString());
		}
		catch (NumberFormatException e)
		{
			return;
		}
		if (Double.isNaN(v))
		{
			v = DataTimes.MISSING;
		}
		int[] pc = _columns.get(column - 1);
		PairedDataContainer pdc = _containers.get(pc[0]);
		if (pc[1] < 0)
		{
			pdc.xOrdinates[row] = v;
		}
		else
		{
			pdc.yOrdinates[pc[1]][row] = v;
		}
		_changed = true;
		fireTableCellUpdated(row, column);
	}
}
