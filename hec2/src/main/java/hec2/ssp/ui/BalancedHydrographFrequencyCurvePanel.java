/*
 * Frequency-curve panel for balanced hydrographs. It reuses FrequencyCurveDurationPanel as is and
 * changes only which analysis types it offers. getAnalysisList limits these to Bulletin 17B,
 * general frequency and volume frequency analyses, and builds a new list on each call, so callers
 * can change it without affecting later calls.
 */
package hec2.ssp.ui;

import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.model.VolumeFrequencyAnalysis;

import java.util.ArrayList;
import java.util.List;

/**
 * Frequency curve panel for balanced hydrographs, limited to
 * Bulletin 17B, general frequency and volume frequency analyses
 */
public class BalancedHydrographFrequencyCurvePanel extends FrequencyCurveDurationPanel
{
	public BalancedHydrographFrequencyCurvePanel(AbstractFrequencyEditor editor)
	{
		super(editor);
	}
	@Override
	protected List<Class<? extends SSPAnalysis>> getAnalysisList()
	{
		List<Class<? extends SSPAnalysis>> analysisList =
			new ArrayList<Class <? extends SSPAnalysis>>();
		analysisList.add(Bulletin17BAnalysis.class);
		analysisList.add(GeneralFrequencyAnalysis.class);
		analysisList.add(VolumeFrequencyAnalysis.class);
		return analysisList;
	}

}
