/*
 * Analysis base for duration data: subclasses supply the duration data sets, and createResult
 * wraps this analysis in a DurationAnalysisResult.
 */
package hec2.gfa.model.analysis;

import hec2.gfa.model.Report;
import hec2.gfa.model.sample.DurationDataSet;

import java.util.List;

public abstract class BaseDurationAnalysis  <R extends Report> extends Analysis<DurationAnalysisResult, R> 
{
	public  abstract List<DurationDataSet> getDurationData() ;
	
	public DurationAnalysisResult createResult()
	{
		return new DurationAnalysisResult(this);
	}
	
}
