/*
 * Sets the starting panel apart from the later ones. Index 0 gets the primary label and accepts
 * only irregular time series. Index 1 and above get the secondary label and also accept regular
 * time series.
 */
package hec2.ssp.model.correlation.computationalmethodproperties;

import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.util.SSPI18n;

import java.util.ArrayList;
import java.util.List;

public class TsCoincidentTimeLocationPanelProperties implements ComputationalMethodLocationPanelProperties
{
	@Override
	public String getComboBoxTooltip(int index)
	{
		String tooltip;
		if (STARTING_LOCATION_PANEL_INDEX == index)
			tooltip = SSPI18n.getI18n("DataLocationPanel.Dataset.Combobox.IrregularDataSet").getText();
		else
			tooltip = SSPI18n.getI18n("DataLocationPanel.Dataset.Combobox.IrregularAndRegularDataSet").getText();
		return tooltip;
	}

	@Override
	public String getLabel(int index)
	{
		String label;
		if (index == STARTING_LOCATION_PANEL_INDEX)
			label = SSPI18n.getI18n("DataLocationsPanel.Label.Primary").getText();
		else
			label = SSPI18n.getI18n("DataLocationsPanel.Label.Secondary").getText();

		return label;
	}

	@Override
	public DataType[] getDesiredDataTypes(int index)
	{
		List<DataType> desiredDataTypes = new ArrayList<>();
		desiredDataTypes.add(DataType.TIME_SERIES_IRREGULAR);
		// Irregular data is always listed first. For index 2 the result is TIME_SERIES_IRREGULAR
		// then TIME_SERIES, and for index 0 it is TIME_SERIES_IRREGULAR alone.
		if (index > 0)
			desiredDataTypes.add(DataType.TIME_SERIES);
		return desiredDataTypes.stream().toArray(DataType[]::new);
	}

	@Override
	public String getPlotAllButtonLabel()
	{
		return SSPI18n.getI18n("DataLocationsPanel.PlotAllButton.TimeSeries").getText();
	}

}
