/*
 * Produces line properties for one curve of one data entry.
 */
package hec2.ssp.model.plot.lineproperty;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;

import hec2.ssp.model.plot.lineproperty.data.LineData;

import java.awt.Color;

@FunctionalInterface
public interface PlotLinePropertyGenerator<T extends LineData>
{
	G2dLineProperties generateLinePropertiesFor(int entryIndex, int curveIndex, T data);

	static Color getColor(int index){
		// Doubling skips every other palette colour and wraps by modulo: with 10 colours, index 6
		// picks colour 2.
		index = index * 2;
		Color[] lineColors = G2dPanel.getLineColors();
		return lineColors[index%lineColors.length];
	}

}
