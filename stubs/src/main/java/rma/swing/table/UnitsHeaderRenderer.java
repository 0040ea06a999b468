/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import javax.swing.JTable;

import hec.data.Parameter;
import rma.swing.RmaJTable;

/**
 * Multi-line header renderer that shows the units of the column's parameter in the table's
 * display unit system: "[Units]" and "[Data Name]" in the header text are replaced by the units
 * and the parameter name; a header without "[Units]" gets the units on a line of its own.
 */
public class UnitsHeaderRenderer extends MleHeadRenderer
{
	public UnitsHeaderRenderer()
	{
		super();
		setSeparatorToken("|");
	}

	@Override
	protected Object headerText(JTable table, Object value, int column)
	{
		if (value == null || table == null || column < 0)
		{
			return value;
		}
		int modelCol = table.convertColumnIndexToModel(column);
		int param = -1;
		if (table.getModel() instanceof AbstractRmaTableModel && modelCol >= 0)
		{
			param = ((AbstractRmaTableModel) table.getModel()).getColumnParameter(modelCol);
		}
		return withUnits(table, value.toString(), param);
	}

	/**
	 * The text with the units of the parameter filled in.
	 */
	static String withUnits(JTable table, String text, int param)
	{
		if (param < 0)
		{
			return text;
		}
		int unitSystem = table instanceof RmaJTable ? ((RmaJTable) table).getDisplayUnitsSystem() : 1;
		String units = Parameter.getUnitsStringForSystem(param, unitSystem);
		String name = Parameter.getParamString(param);
		if (units == null || units.isEmpty())
		{
			return text;
		}
		if (text.contains("[Units]") || text.contains("[Data Name]"))
		{
			return text.replace("[Units]", units).replace("[Data Name]", name == null ? "" : name);
		}
		if (text.regionMatches(true, 0, "<html>", 0, 6))
		{
			return text;
		}
		return text + "|(" + units + ")";
	}
}
