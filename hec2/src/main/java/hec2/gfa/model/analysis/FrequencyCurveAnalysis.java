/*
 * Analysis base over a single DataSet supplied by subclasses; createResult wraps this analysis in
 * a FrequencyCurveAnalysisResult that reads curves from it.
 */
package hec2.gfa.model.analysis;

import hec2.gfa.model.DataSet;
import hec2.gfa.model.Report;

public abstract class FrequencyCurveAnalysis<R extends Report> extends Analysis<FrequencyCurveAnalysisResult, R>
{

	public abstract DataSet getDataSet();

	public FrequencyCurveAnalysisResult createResult()
	{
		return new FrequencyCurveAnalysisResult(this);
	}

}
