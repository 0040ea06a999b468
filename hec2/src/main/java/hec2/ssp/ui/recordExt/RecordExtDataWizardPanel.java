package hec2.ssp.ui.recordExt;

import hec.gfx2d.G2dLineProperties;
import hec.io.DataContainer;

import hec2.ssp.ui.datawizard.ReviewDataWizardPanel;

import java.awt.Color;
import java.util.List;

/**
 * Review panel showing the record extension data as points.
 */
public class RecordExtDataWizardPanel extends ReviewDataWizardPanel
{
	private List<DataContainer> _dcList;
	private String _summaryText;

	/**
	 * Constructs the panel.
	 * 
	 * @param dcList data containers to review
	 * @param summaryText summaryTable text info
	 * @param panelTitle title of panel
	 */
	public RecordExtDataWizardPanel(List<DataContainer> dcList, String summaryText,
		String panelTitle)
	{
		// No data is passed up here; buildReviewText supplies _dcList instead.
		super(null, panelTitle, "", true);
		_dcList = dcList;
		_summaryText = summaryText;
	}

	@Override
	protected void buildReviewText()
	{
		setSummaryText(_summaryText);
		buildTableAndPlot(_dcList);
	}

	@Override
	protected G2dLineProperties getLineProperties(Color aColor) {
		G2dLineProperties lineProps2 ;
		lineProps2 = super.getLineProperties(aColor);
		// Points only, matching the scatter in the data panel.
		lineProps2._drawPoints = true;
		lineProps2._drawLine = false;
		return lineProps2;
	}

	/**
	 * update summary with new text.
	 * 
	 * @param summaryText
	 */
	public void updateSummary(String summaryText)
	{
		// Kept so a later rebuild of the review text uses the latest summary.
		_summaryText = summaryText;
		setSummaryText(_summaryText);
	}
}
