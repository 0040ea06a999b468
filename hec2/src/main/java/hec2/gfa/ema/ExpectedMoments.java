package hec2.gfa.ema;

import hec2.gfa.GfaException;
import hec2.gfa.model.DataSet;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.analysis.Analysis;

/**
 * Expected moments (EMA) fit of a frequency curve, as called for the EMA_17C method. The fit is
 * done by ExpectedMomentsJava, so EMA_17C and EMA_17C_JAVA give the same curve. That fit keeps no
 * log file of its own; its messages go to the analysis report.
 */
public final class ExpectedMoments
{
	private ExpectedMoments()
	{
	}

	/**
	 * Starts a new fit log. The Java fit keeps none, so there is nothing to clear.
	 */
	public static void resetLogFile()
	{
	}

	/**
	 * Fits the data set's sample frequency curve by expected moments.
	 */
	public static void fitFrequencyCurve(Analysis analysis, DataSet dataSet, FrequencyAnalysisInput control)
			throws GfaException
	{
		new ExpectedMomentsJava().fitFrequencyCurve(analysis, dataSet, control);
	}

	/**
	 * @return the fit log to copy into a report after a failure; null, since the Java fit keeps no
	 * log file
	 */
	public static String getLogFileName()
	{
		return null;
	}
}
