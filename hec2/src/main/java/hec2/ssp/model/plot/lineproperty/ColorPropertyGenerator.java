/*
 * Styles a table cell's data as open-circle points coloured to match that cell in the table. The
 * cell's row and column are passed to the colour delegate, and the returned colour is set on both
 * the line and the points. When the delegate returns null, the open-circle base properties are
 * kept with no colour set. The entry and curve indices are not used.
 */
package hec2.ssp.model.plot.lineproperty;

import hec.gfx2d.G2dLineProperties;

import hec2.gfa.model.LocationPair;
import hec2.ssp.model.plot.lineproperty.data.TableCellData;
import hec2.ssp.ui.TableColorDelegate;
import hec2.ssp.ui.correlation.CellData;

import java.awt.Color;

public class ColorPropertyGenerator implements PlotLinePropertyGenerator<TableCellData>
{
	private final TableColorDelegate _colorDelegate;

	public ColorPropertyGenerator( TableColorDelegate colorDelegate )
	{
		_colorDelegate = colorDelegate;
	}

	@Override
	public G2dLineProperties generateLinePropertiesFor(int entryIndex, int curveIndex, TableCellData data)
	{
		CellData cellData = data.getCellData();
		LocationPair locationOnTable = cellData.getLocationPair();
		int row = locationOnTable.getRow();
		int col = locationOnTable.getCol();
		Color color = _colorDelegate.getColorAt(row, col);

		OpenCircleLinePropertyGenerator generator = new OpenCircleLinePropertyGenerator();
		G2dLineProperties lineProperties = generator.generateBaseLineProperty();
		if(color != null) {
			lineProperties._lineColor = color;
			lineProperties._pointLineColor = color;
		}
		return lineProperties;
	}
}
