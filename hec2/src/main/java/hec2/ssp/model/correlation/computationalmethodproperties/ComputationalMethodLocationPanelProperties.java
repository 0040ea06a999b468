/*
 * Describes, for each location panel index, the combo box tooltip, the label and the accepted data
 * types, plus the plot-all button label. Index 0 is the starting panel.
 */
package hec2.ssp.model.correlation.computationalmethodproperties;

import hec2.ssp.model.datatypes.DataType;

public interface ComputationalMethodLocationPanelProperties
{
	public static final int STARTING_LOCATION_PANEL_INDEX = 0;

	String getComboBoxTooltip(int index);

	String getLabel(int index);

	DataType[] getDesiredDataTypes(int i);

	String getPlotAllButtonLabel();
}
