/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import hec.data.ParamDouble;
import rma.swing.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Default cell renderer of {@link RmaJTable}: undefined numbers show as empty cells, doubles
 * use the column's precision when the table has one, numbers sit at the right unless an
 * alignment is set, and colours come afresh for every cell.
 */
public class RmaCellRenderer extends DefaultTableCellRenderer
{
	private boolean _ready;
	private boolean _alignmentSet;

	/**
	 * A renderer that puts numbers at the right and other values at the left.
	 */
	public RmaCellRenderer()
	{
		super();
		_ready = true;
	}

	/**
	 * A renderer with a fixed alignment.
	 */
	public RmaCellRenderer(int horizontalAlignment)
	{
		super();
		_ready = true;
		setHorizontalAlignment(horizontalAlignment);
	}

	@Override
	public void setHorizontalAlignment(int alignment)
	{
		super.setHorizontalAlignment(alignment);
		if (_ready)
		{
			_alignmentSet = true;
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column)
	{
		// forget colours set for an earlier cell
		super.setBackground(null);
		super.setForeground(null);
		if (!_alignmentSet)
		{
			super.setHorizontalAlignment(value instanceof Number ? RIGHT : LEADING);
		}
		return super.getTableCellRendererComponent(table, displayValue(table, value, column), isSelected, hasFocus,
			row, column);
	}

	/**
	 * The text shown for the value.
	 */
	protected Object displayValue(JTable table, Object value, int column)
	{
		if (value instanceof Double || value instanceof Float)
		{
			double d = ((Number) value).doubleValue();
			if (RMAConst.isUndefinedValue(d))
			{
				return "";
			}
			if (Double.isInfinite(d))
			{
				return d > 0 ? "inf" : "-inf";
			}
			int precision = -1;
			if (table instanceof RmaJTable)
			{
				precision = ((RmaJTable) table).getColumnPrecision(table.convertColumnIndexToModel(column));
			}
			return precision >= 0 ? RMAIO.setPrecision(d, precision) : value.toString();
		}
		if (value instanceof Integer && RMAConst.isUndefinedValue(((Integer) value).intValue()))
		{
			return "";
		}
		if (value instanceof ParamDouble)
		{
			String s = String.valueOf(value).trim();
			try
			{
				if (RMAConst.isUndefinedValue(Double.parseDouble(s)))
				{
					return "";
				}
			}
			catch (NumberFormatException e)
			{
				// not a plain number: shown as it is
			}
			return s;
		}
		return value;
	}
}
