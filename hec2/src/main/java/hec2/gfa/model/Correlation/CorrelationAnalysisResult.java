package hec2.gfa.model.Correlation;

import hec2.gfa.model.analysis.Analysis;
import hec2.gfa.model.analysis.AnalysisResult;

/**
 * Holds Coincident events sets and Coincident Time sets for given 
 * 2 data pairs
 */
public class CorrelationAnalysisResult extends AnalysisResult {
    
    /**
     * @param analysis object used to run the CorrelationAnalysisResult
     */
    public CorrelationAnalysisResult(Analysis analysis){
        // All state is kept by AnalysisResult; this subclass only marks it as a correlation
        // result.
        super(analysis);
    }
}
