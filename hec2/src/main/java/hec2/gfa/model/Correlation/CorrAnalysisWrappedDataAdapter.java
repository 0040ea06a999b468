package hec2.gfa.model.Correlation;

import hec.io.PairedDataContainer;

import hec2.gfa.model.DataPairAnalysis;

/**
 * A pair of data used in an Correlation consists of two Matching Coincidence Pairs: a
 * pair of PairedDataContainers that have the Coincident Events matched, and a pair of
 * PairedDataContainers that have the Coincident Times matched. This class takes both
 * paired data containers, and returns the appropriate time-value or paired-data container
 * to the caller. The adapter can then be passed to methods designed to work on the
 * analysis output or the original data.
 *
 */
public class CorrAnalysisWrappedDataAdapter implements DataPairAnalysis
{
	private static final int FIRST_CURVE_INDEX = 0;
	private static final int SECOND_CURVE_INDEX = 1;

	private final CorrelationAnalysisCompute.TransformType _transformType;
	private CorrelationAnalysisCompute _analysis;

	/**
	 * Create an adapter for the given correlation analysis and desired transformation
	 * type.
	 *
	 * @param transformType methodology used to transform the data
	 * @param analysis correlation analysis from which to get data curves
	 */
	public CorrAnalysisWrappedDataAdapter(CorrelationAnalysisCompute.TransformType transformType,
		CorrelationAnalysisCompute analysis)
	{
		this._transformType = transformType;
		this._analysis = analysis;
	}

	/**
	 * Sets the field _analysis to a new CorrelationAnalysis
	 * @param analysis updated CorrelationAnalysis
	 */
	public void setCorrelationAnalysis(CorrelationAnalysisCompute analysis)
	{
		this._analysis = analysis;
	}

	/**
	 * @return the Correlation analysis name
	 */
	public String getCorrelationAnalysisName()
	{
		// Null-safe, unlike getDataPair, which needs _analysis to be set.
		return _analysis == null ? null : _analysis.getName();
	}

	/**
	 * Return the data container containing a pair of data curves.
	 *
	 * @param data1 name of the first data set
	 * @param data2 name of the second data set
	 * @return data container containing the two curves, or null if the pair is not
	 * available.
	 */
	@Override
	public PairedDataContainer getDataPair(String data1, String data2)
	{
		// Get the paired data container (axis values == data values)
		PairedDataContainer timeToData =
			this.getDataPair(_transformType, data1, data2);

		// Build PairedDataContainer containing both: av -> dv1, av ->dv2
		PairedDataContainer data1ToData2 = null;
		// A missing pair yields null rather than an empty container.
		if (timeToData != null)
		{
			data1ToData2 = this.buildWrapperPairedDataContainer(timeToData);
		}

		return data1ToData2;
	}

	/**
	 * Builds an empty paired data container (axis values == data values) with the
	 * requested labels for the data. The resulting PairedDataContainer has no
	 * curves and the data values null.
	 *
	 * @param label1 label of the first dataset
	 * @param label2 label of the second dataset
	 * @return wrapper data container with no curves and no data.
	 */
	private PairedDataContainer buildEmptyPairedDataContainer(String label1,
		String label2)
	{
		PairedDataContainer container = new PairedDataContainer();

		container.labels = new String[]{label1, label2};
		container.xOrdinates = null;
		container.yOrdinates = null;
		container.numberCurves = 0;

		return container;
	}

	/**
	 * builds a wrapper paired data container that contains both the ax -> av1 and ax ->
	 * av2 curves.
	 *
	 * @param data container containing ax -> av1 and ax -> av2 curves with ax of equal
	 * value. The container may contain more than 2 curves.
	 * @return paired data container with the following structure.
	 * <ul>
	 * <li>labels: a copy of the labels from the supplied data container.
	 * <li>xOrdinates: ax
	 * <li>yOrdinates: [av2]
	 * </ul>
	 */
	private PairedDataContainer buildWrapperPairedDataContainer(PairedDataContainer data)
	{
		PairedDataContainer container = new PairedDataContainer();
		// clone fills the new container from data. The labels, ordinates and curve count set below
		// then replace the copied values.
		data.clone(container);

		// Create the container objects
		double[] xOrdinates = null;
		double[][] yOrdinates = null;
		if (data.yOrdinates != null)
		{
			// Curve 0 becomes the x axis and curve 1 the only y curve, which drops the shared
			// axis. Example: x=[t1,t2], y=[[a1,a2],[b1,b2]] gives x=[a1,a2], y=[[b1,b2]]. The
			// arrays are referenced, not copied.
			xOrdinates = data.yOrdinates[FIRST_CURVE_INDEX];
			yOrdinates =
				new double[][]{data.yOrdinates[SECOND_CURVE_INDEX]};
		}

		// Update the new container
		container.labels = data.labels.clone();
		container.xOrdinates = xOrdinates;
		container.yOrdinates = yOrdinates;
		container.numberCurves = 1;

		return container;
	}

	/**
	 * Retrieve the paired data curves for the two named datasets.
	 *
	 * @param transformType methodology used to transform the data
	 * @param data1 name of the first dataset
	 * @param data2 name of the second dataset
	 * @return data container containing the two curves, or null if they are not found
	 */
	private PairedDataContainer getDataPair(CorrelationAnalysisCompute.TransformType transformType, String data1,
		String data2)
	{
		return this._analysis.getDataPair(transformType, data1, data2);
	}

}
