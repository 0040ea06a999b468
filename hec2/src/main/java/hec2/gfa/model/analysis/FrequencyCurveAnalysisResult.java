/*
 * Gives access to the sample statistics and frequency curves of its analysis's data set. Each
 * getter goes back through getAnalysis().getDataSet() on every call, so the values follow the
 * analysis's current data set rather than a stored snapshot.
 */
package hec2.gfa.model.analysis;

import hec2.gfa.model.DataSet;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.sample.SampleStatistics;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FrequencyCurveAnalysisResult extends AnalysisResult<FrequencyCurveAnalysis>
{

	public FrequencyCurveAnalysisResult(FrequencyCurveAnalysis analysis)
	{
		super(analysis);
	}

	public DataSet getDataSet()
	{
		return getAnalysis().getDataSet();
	}

	public SampleStatistics getSampleStatistics()
	{
		return getAnalysis().getDataSet().getSampleStatistics();
	}

	public FrequencyCurve getSampleFrequencyCurve()
	{
		return getAnalysis().getDataSet().getSampleFrequencyCurve();
	}


	/**
	 * Return the frequency curve based on the user statistics.
	 */
	public FrequencyCurve getUserFrequencyCurve()
	{
		return getAnalysis().getDataSet().getUserStatsFrequencyCurve();
	}

		/**
		 * Alias that returns the same curve as getUserSpecifiedFrequencyCurve.
		 */
		@Deprecated
	public FrequencyCurve getGraphicalFrequencyCurve()
	{
		return getUserSpecifiedFrequencyCurve();
	}

	public FrequencyCurve getUserSpecifiedFrequencyCurve(){
		return getAnalysis().getDataSet().getUserSpecifiedFrequencyCurve();
	}

	public FrequencyCurve getUserSpecifiedLogScaleFrequencyCurve(){
		return getAnalysis().getDataSet().getUserSpecifiedLogScaleFrequencyCurve();
	}

	public FrequencyCurve getInterpolatedFrequencyCurve(){
		return getAnalysis().getDataSet().getInterpolatedFrequencyCurve();
	}
        
        /**
         * Any exception while reaching the flag, such as a null data set or sample curve, is
         * logged at INFO and read as false, so callers get false instead of an error.
         */
        public boolean isComputeExpectedProb()
        {
            boolean computeExpectedProb = false;
            try
            {
                computeExpectedProb = getAnalysis().getDataSet().getSampleFrequencyCurve().isComputeExpectedProbability();
            }
            catch(Exception ex)
            {
                Logger.getLogger(AnalysisResult.class.getName()).log(Level.INFO, "Unable to parse expected probability option.");
                computeExpectedProb = false;
            }
            return computeExpectedProb;
        }
}
