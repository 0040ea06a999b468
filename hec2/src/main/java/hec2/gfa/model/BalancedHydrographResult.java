/*
 * An analysis result whose balanced hydrograph list is fetched from the held compute object on
 * each call.
 */
package hec2.gfa.model;

import hec2.gfa.model.analysis.AnalysisResult;

import java.util.List;

public class BalancedHydrographResult extends AnalysisResult<BalancedHydrographAnalysisCompute>
{
	public BalancedHydrographResult(BalancedHydrographAnalysisCompute analysis)
	{
		super(analysis);
	}

	public List<BalancedHydrograph> getBalancedHydrographList()
	{
		BalancedHydrographAnalysisCompute analysis = getAnalysis();
		return analysis.getBalancedHydrographList();
	}
}
