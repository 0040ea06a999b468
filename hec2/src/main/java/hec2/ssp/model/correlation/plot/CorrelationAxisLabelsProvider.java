/*
 * Supplies correlation plot axis labels. X1 always gets a fixed localized text. Y1 gets whatever
 * setYAxisLabel last stored, which is null until that method is called.
 */
package hec2.ssp.model.correlation.plot;

import hec2.ssp.model.plot.Axis;
import hec2.ssp.model.plot.axislabels.AxisLabels;
import hec2.ssp.model.plot.axislabels.AxisLabelsProvider;
import hec2.ssp.util.SSPI18n;

public class CorrelationAxisLabelsProvider implements AxisLabelsProvider
{
	private String _yLabel;

	@Override
	public AxisLabels getAxisLabels()
	{
		AxisLabels axisLabels = new AxisLabels();

		// xLabel is static.
		String frequency = SSPI18n.getI18n("BalancedHydrographEditor.Plot.XAxis").getText();
		axisLabels.setAxisLabels(Axis.X1_AXIS, frequency);
		axisLabels.setAxisLabels(Axis.Y1_AXIS, _yLabel);
		return axisLabels;
	}

	public void setYAxisLabel(String yLabel)
	{
		this._yLabel = yLabel;
	}
}
