/*
 * Receives correlation table cell data and tests whether a cell lies strictly below the main
 * diagonal, e.g. (2,1) does while (1,1) and (1,2) do not.
 */
package hec2.ssp.model.correlation;

import hec2.ssp.ui.correlation.CellData;

import java.util.List;

public interface TableResultsController
{
	void update(List<CellData> cellData);

	default boolean isWithinLowerLeftTriangle(int row, int col)
	{
		return row != col && row > col;
	}

}
