/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Cell renderer with a fixed horizontal alignment. Subclasses adjust a cell's look in
 * {@link #renderCellComponent(JTable, Object, boolean, int, int)}.
 */
public class AlignTableCellRenderer extends RmaCellRenderer
{
	public AlignTableCellRenderer()
	{
		this(SwingConstants.RIGHT);
	}

	public AlignTableCellRenderer(int horizontalAlignment)
	{
		super(horizontalAlignment);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		return renderCellComponent(table, value, hasFocus, row, column);
	}

	/**
	 * The component for the cell, already filled with the value and the selection colours.
	 */
	protected Component renderCellComponent(JTable table, Object value, boolean hasFocus, int row, int column)
	{
		return this;
	}
}
