/*
 * Analysis base whose result is a plain BaseAnalysisResult built around this analysis.
 */
package hec2.gfa.model.analysis;

import hec2.gfa.model.Report;

public abstract class BaseAnalysis <R extends Report> extends Analysis<BaseAnalysisResult, R> 
{
	public BaseAnalysisResult createResult()
	{
		return new BaseAnalysisResult(this);
	}
	
	protected BaseAnalysisResult _result;
}
