package hec2.gfa.model.recordextension.methods;

import hec2.gfa.model.recordextension.MatalasJacobsEstimators;
import hec2.gfa.model.recordextension.RecordExtensionDataContainer;
import hec2.gfa.model.recordextension.RecordExtensionDataSummaryStatistics;
import hec2.gfa.model.recordextension.RecordExtensionSampleContainer;

/**
 * Computes and stores a linear record extension and its parameters.
 */
public abstract class LinearRecordExtension
{
	private final RecordExtensionSampleContainer _sampleContainer;
	private final RecordExtensionDataContainer _dataContainer;
	private final MatalasJacobsEstimators _matalasAndJacobsEstimators;
	private final LinearRecordExtensionParameters _parameters;
	private double[] _extendedValues;
	private int _neOffset;
	private RecordExtensionDataSummaryStatistics _extendedRecordStatistics;

	/**
	 * Constructor
	 */
	public LinearRecordExtension(RecordExtensionSampleContainer sampleContainer)
	{
		_neOffset = 0;
		_parameters = new LinearRecordExtensionParameters();
		_sampleContainer = sampleContainer;
		_dataContainer = sampleContainer.getRecordExtensionDataContainer();
		_matalasAndJacobsEstimators = sampleContainer.getMatalasJacobsEstimators();
		// Order matters. Subclass overrides run here before the subclass constructor body runs.
		// Intercept comes before slope because MOVE.3.5 caches its intercept in computeIntercept
		// and reads it in computeSlope.
		_parameters.setIntercept(computeIntercept());
		_parameters.setSlope(computeSlope());
		
		// This runs after both setters because it reads the intercept and slope back from
		// _parameters. For MOVE.3.5 it also needs the ne window chosen in computeSlope.
		computeExtension();
		_extendedRecordStatistics = new RecordExtensionDataSummaryStatistics(_extendedValues);
		// The offset is read only now because MOVE.3.5 sets it during computeSlope.
		_extendedRecordStatistics.setNeOffset(getNeOffset());
	}

	/**
	 * Returns the record extension data.
	 * @return
	 */
	RecordExtensionDataContainer getData()
	{
		return _dataContainer;
	}

	/**
	 * Computes the intercept of the best fit line of the extension method.
	 * @return
	 */
	abstract double computeIntercept();

	/**
	 * Computes the slope of the best fit line of the extension method.
	 * @return
	 */
	abstract double computeSlope();

	/**
	 * Returns the mean of the primary record for estimation.
	 * @return
	 */
	public double getMeanOfPrimaryRecordForEstimation()
	{
		// The default centres the line on the overlap primary mean. Subclasses override this, and
		// the choice must match their intercept.
		return _dataContainer.getPrimaryRecordOverlapStatistics().getMean();
	}

	/**
	 * Computes the extension of the secondary record using the linear record extension.
	 */
	private void computeExtension()
	{
		// There is one extended value per non-overlap primary value, so an empty non-overlap
		// record gives an empty array.
		_extendedValues = new double[_dataContainer.getPrimaryRecordNonOverlapStatistics().getNumberOfValues()];
		for (int i = 0; i < _extendedValues.length; i++)
		{
			// Each value is intercept + slope * (x - mean). For example, intercept 10, slope 2, x
			// 7 and mean 5 give 14.
			_extendedValues[i] = _parameters.getIntercept() + _parameters.getSlope() * (_dataContainer.getPrimaryNonOverlapRecord()[i] - getMeanOfPrimaryRecordForEstimation());
		}
	}

	/**
	 * Returns the extended secondary record values.
	 * @return
	 */
	public double[] getExtendedRecordValues()
	{
		return _extendedValues;
	}

	/**
	 * Returns the Matalas and Jacobs estimators.
	 * @return
	 */
	public MatalasJacobsEstimators getMatalasJacobsEstimators()
	{
		return _matalasAndJacobsEstimators;
	}

	/**
	 * Returns the statistical summary of the extended record.
	 * @return
	 */
	public RecordExtensionDataSummaryStatistics getExtendedRecordStatistics()
	{
		return _extendedRecordStatistics;
	}

	/**
	 * Returns the parameters of the extension.
	 * @return
	 */
	public LinearRecordExtensionParameters getParameters()
	{
		return _parameters;
	}

	/**
	 * Returns the sample container.
	 * @return
	 */
	public RecordExtensionSampleContainer getSampleContainer()
	{
		return _sampleContainer;
	}

	/**
	 * MOVE.3.5 offset for extracting Ne values from the primary record.
	 * @return
	 */
	public int getNeOffset()
	{
		return _neOffset;
	}

	/**
	 * MOVE.3.5 sets the offset for extracting Ne values from the primary record.
	 *
	 * @param neOffset the offset to set
	 */
	public void setNeOffset(int neOffset)
	{
		// A later call does not update the offset already stored on _extendedRecordStatistics
		// during construction.
		_neOffset = neOffset;
	}
}
