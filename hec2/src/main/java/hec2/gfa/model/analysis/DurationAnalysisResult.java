/*
 * Result that asks its analysis for the duration data sets on each call and keeps no data of its
 * own.
 */
package hec2.gfa.model.analysis;

import hec2.gfa.model.sample.DurationDataSet;

import java.util.List;

public class DurationAnalysisResult extends AnalysisResult<BaseDurationAnalysis>
{

	public DurationAnalysisResult(BaseDurationAnalysis analysis)
	{
		super(analysis);
		
	}
	
	public List<DurationDataSet> getDurationData()
	{
		return getAnalysis().getDurationData();
	}
	
}
