package hec2.ssp.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import rma.swing.RmaJTable;
import rma.swing.table.AlignTableCellRenderer;

/**
 * RmaTableCellRenderer that uses the background color from the RmaJTable
 * in place of the default backgroud color.
 *
 */
@SuppressWarnings("serial")
public class ColoredAlignTableCellRenderer extends AlignTableCellRenderer
{
	/**
	 * Constructs a default renderer.
	 */
	public ColoredAlignTableCellRenderer()
	{
		// Right alignment is the default.
		this(SwingConstants.RIGHT);
	}

	/**
	 * Constructs a renderer with a specified alignment.
	 *
	 *@param halign Alignment for the renderer
	 */
	public ColoredAlignTableCellRenderer(int halign)
	{
		super(halign);
	}

	/**
	 * Overridden method which sets the background color from the RmaJTable.
	 *
	 *@param  table           JTable
	 *@param  value           Object to render
	 *@param  hasFocus        true cells with focus
	 *@param  row             Row number
	 *@param  column          column number
	 *@return                 Renderer component
	 */
	@Override
	protected Component renderCellComponent(JTable table, Object value,
		                                    boolean hasFocus, int row, int column)
	{
		// The superclass builds and fills the component first; only the background is changed
		// afterward.
		Component comp = super.renderCellComponent(table, value, hasFocus, row, column);

		// The table's per-cell color is used only for an RmaJTable. Otherwise, or when the color
		// is null, the superclass background stays.
		if(table instanceof RmaJTable)
		{
			Color colr = ((RmaJTable)table).getCellBackground(row, column);
			if(colr != null)
			{
				comp.setBackground(colr);
			}
		}

		return comp;
	}
}
