/*
 * Gives paired-data color filters a default that compares original and filtered x ordinates. Each
 * original ordinate still present after filtering maps to null, and each removed one maps to
 * removedColor.
 */
package hec2.ssp.model.colordatafilter;

import hec.io.PairedDataContainer;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public interface ColorPairedDataFilter extends ColorDataFilter<PairedDataContainer>
{

	default Map<Double, Color> xOrdinatesToColor(PairedDataContainer originalData, PairedDataContainer filteredData, Color removedColor)
	{
		Map<Double, Color> xOrdinatesToColor = new HashMap<Double, Color>();
		for (double originalXOrdinate : originalData.xOrdinates)
		{
			// Matching uses exact double equality and scans the whole filtered array for every
			// original ordinate; duplicate ordinates collapse into one map key.
			if (Arrays
					.stream(filteredData.xOrdinates)
					.anyMatch(filteredTime -> originalXOrdinate == filteredTime))
			{
				xOrdinatesToColor.put(originalXOrdinate, null);
			}
			else
			{
				xOrdinatesToColor.put(originalXOrdinate, removedColor);
			}
		}
		
		return xOrdinatesToColor;
	}
}
