/*
 * Curve combination form of the frequency curves tab. It forwards data types to each curve panel
 * and enables the editor's tab at index 2 only when at least two panels hold valid frequency
 * curves; otherwise it disables that tab with an explanatory tooltip.
 */
package hec2.ssp.ui;

import com.rma.util.I18n;

import hec2.ssp.editors.CurveCombinationAnalysisEditor;
import hec2.ssp.util.SSPI18n;

import java.util.List;

public class CCFrequencyCurvesTab extends FrequencyCurvesTab
{
	public CCFrequencyCurvesTab(CurveCombinationAnalysisEditor editor, I18n i18n)
	{
		super(editor, i18n);
	}

	public void setDataType(String[] dataType)
	{
		// Each panel is cast, so every panel here must be a CurveCombinationFrequencyCurvePanel.
		List <FrequencyCurveDurationPanel> panels = getFrequencyCurveTabs();
		for (int i = 0; i < panels.size(); i++)
		{
			((CurveCombinationFrequencyCurvePanel)panels.get(i)).setDataType(dataType);
		}
	}

	@Override
	public void updateGraphicsTabEnabled()
	{
		int numberOfValidCurvesNeededToEnableGraphicsTab = 2;
		List <FrequencyCurveDurationPanel> panels = getFrequencyCurveTabs();
		int numPanelsValid = 0;
		for (FrequencyCurveDurationPanel p : panels)
			if (p.getFrequencyCurveValid())
				numPanelsValid++;
		// Example: three panels with one valid gives 1 < 2, so the tab is disabled; enabling
		// clears the tooltip.
		if (numPanelsValid >= numberOfValidCurvesNeededToEnableGraphicsTab)
		{
			getEditor().getTabbedPane().setEnabledAt(2, true);
			getEditor().getTabbedPane().setToolTipTextAt(2, "");
		}
		else
		{
			getEditor().getTabbedPane().setEnabledAt(2, false);
			getEditor().getTabbedPane().setToolTipTextAt(2, SSPI18n.getI18n("Curve.Combination.GraphicalTab.Tooltip").getText());
		}
	}
}
