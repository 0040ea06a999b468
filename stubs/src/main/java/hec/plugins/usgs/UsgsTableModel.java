/* Stand-in for the outside gauge-data plug-in (hec.plugins.usgs), written from the program's calls. */
package hec.plugins.usgs;

import rma.swing.table.RmaTableModel;

/**
 * Table model of the station table: column 0 is the "import" check box, column 1 the station
 * number, then basin (stream) name, location (station name) and qualifier.
 */
public class UsgsTableModel extends RmaTableModel
{
	public static final int SELECT_COLUMN = 0;
	public static final int ID_COLUMN = 1;
	public static final int STREAM_COLUMN = 2;
	public static final int NAME_COLUMN = 3;
	public static final int QUALIFIER_COLUMN = 4;

	/**
	 * @param headers the column titles.
	 * @param editable which columns may be edited (extra entries are ignored).
	 */
	public UsgsTableModel(String[] headers, boolean[] editable)
	{
		super(headers, null, editable);
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return column == SELECT_COLUMN ? Boolean.class : String.class;
	}

	/**
	 * @return the trimmed text of a cell, "" for an empty one.
	 */
	String getText(int row, int column)
	{
		if (column >= getColumnCount())
		{
			return "";
		}
		Object o = getValueAt(row, column);
		return o == null ? "" : o.toString().trim();
	}

	boolean isRowSelected(int row)
	{
		return Boolean.TRUE.equals(getValueAt(row, SELECT_COLUMN));
	}
}
