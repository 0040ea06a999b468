/*
 * Gives time-series color filters a default that maps each original time to null when the filtered
 * series still holds it and to removedColor when it was dropped.
 */
package hec2.ssp.model.colordatafilter;

import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public interface ColorTimeSeriesDataFilter extends ColorDataFilter<TimeSeriesContainer>
{

	default Map<Double, Color> timeToColor(TimeSeriesContainer originalData, TimeSeriesContainer filteredData, Color removedColor)
	{
		Map<Double, Color> timeToColor = new HashMap<Double, Color>();
		for (int originalTime : originalData.times)
		{
			if (Arrays
					.stream(filteredData.times)
					.anyMatch(filteredTime -> originalTime == filteredTime))
			{
				// Integer times are stored as double keys to fit Map<Double, Color>; each lookup
				// scans all filtered times, and duplicate times collapse into one key.
				timeToColor.put((double) originalTime, null);
			}
			else
			{
				timeToColor.put((double) originalTime, removedColor);
			}
		}
		
		return timeToColor;
	}
}
