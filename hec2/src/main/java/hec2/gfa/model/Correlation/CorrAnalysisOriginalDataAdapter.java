package hec2.gfa.model.Correlation;

import hec.io.PairedDataContainer;

import hec2.gfa.model.DataPairAnalysis;

/**
 * A pair of data used in an Correlation consists of two Matching Coincidence Pairs: a
 * pair of primitives that have the Coincident Events matched, and a pair of primitives
 * that have the Coincident Times matched. This class takes both primitives, and returns
 * the appropriate time-value or paired-data container to the caller.
 *
 */
public class CorrAnalysisOriginalDataAdapter implements DataPairAnalysis
{

	private final CorrelationAnalysisCompute.TransformType _transformType;
	/**
	 * Not final, because setCorrelationAnalysis replaces it. The transform type stays fixed for
	 * the adapter's life.
	 */
	private CorrelationAnalysisCompute _analysis;

	/**
	 * Create an adapter for the given correlation analysis and desired transformation
	 * type.
	 *
	 * @param transformType methodology used to transform the data
	 * @param analysis correlation analysis from which to get data curves
	 */
	public CorrAnalysisOriginalDataAdapter(CorrelationAnalysisCompute.TransformType transformType,
		CorrelationAnalysisCompute analysis)
	{
		this._transformType = transformType;
		this._analysis = analysis;
	}

	/**
	 * Return the data container containing a pair of data curves.
	 * 
	 * @param data1 name of the first data set
	 * @param data2 name of the second data set
	 * @return data container containing the two curves.
	 */
	@Override
	public PairedDataContainer getDataPair(String data1, String data2)
	{
		// Each call asks the current analysis, so a setCorrelationAnalysis swap takes effect on
		// the next request. A null from the analysis is passed straight through.
		return _analysis.getDataPair(_transformType, data1, data2);
	}

	/**
	 * Sets the field _analysis to a new CorrelationAnalysis
	 * @param analysis updated CorrelationAnalysis
	 */
	public void setCorrelationAnalysis(CorrelationAnalysisCompute analysis)
	{
		this._analysis = analysis;
	}

}
