/*
 * Result for BaseAnalysis that adds nothing beyond AnalysisResult's file handling.
 */
package hec2.gfa.model.analysis;

public class BaseAnalysisResult extends AnalysisResult<BaseAnalysis>
{

	public BaseAnalysisResult(BaseAnalysis analysis)
	{
		super(analysis);
		
	}
	
	
}
