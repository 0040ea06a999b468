/*
 * Supplies settings for coincident-events location panels: every index gets the same tooltip and
 * plot-all label, and irregular time series as its only accepted type, while labels are numbered
 * per panel.
 */
package hec2.ssp.model.correlation.computationalmethodproperties;

import com.rma.util.I18n;

import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.util.SSPI18n;

public class TsCoincidentEventsLocationPanelProperties implements ComputationalMethodLocationPanelProperties
{

	@Override
	public String getComboBoxTooltip(int index)
	{
		return SSPI18n.getI18n("DataLocationPanel.Dataset.Combobox.IrregularDataSet").getText();
	}

	@Override
	public String getLabel(int index)
	{
		I18n i18n = SSPI18n.getI18n("DataLocationsPanel.Label.Name");
		// Labels count from one, so panel index 0 is formatted with 1 and index 2 with 3.
		String label = i18n.format(index + 1);

		return label;
	}

	@Override
	public DataType[] getDesiredDataTypes(int index)
	{
		return new DataType[] {DataType.TIME_SERIES_IRREGULAR};
	}

	@Override
	public String getPlotAllButtonLabel()
	{
		return SSPI18n.getI18n("DataLocationsPanel.PlotAllButton.TimeSeries").getText();
	}
}
