/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.util.Objects;

/**
 * A table cell (row and column); equal when row and column are equal. The object argument is
 * not kept.
 */
public class CellLocation
{
	private final int _row;
	private final int _col;

	public CellLocation(int row, int col, Object object)
	{
		_row = row;
		_col = col;
	}

	public int getRow()
	{
		return _row;
	}

	public int getCol()
	{
		return _col;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof CellLocation))
		{
			return false;
		}
		CellLocation c = (CellLocation) o;
		return _row == c._row && _col == c._col;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(_row, _col);
	}
}
