/*
 * Contract for an analysis that produces a typed result and report; Analysis implements the result
 * getters and subclasses supply createResult.
 */
package hec2.gfa.model.analysis;

import hec2.gfa.model.AnalysisType;
import hec2.gfa.model.Report;

public interface IAnalysis<T extends AnalysisResult<?>,R extends Report> 
{
	R getReport();
	
	AnalysisType analysisType();
	
	T createResult();
	
	T getResult();
	
	 T getResult(String reportFilePath) throws Exception;
	 T getResult(String path,String filename) throws Exception;

}
