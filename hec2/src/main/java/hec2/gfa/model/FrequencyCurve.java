package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;
import com.rma.util.XMLUtilities;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import hec2.gfa.Util;
import hec2.gfa.ema.ExpectedMomentsJava;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.stats.PearsonType3Distribution;
import hec2.gfa.stats.StandardNormalDistribution;
import hec2.gfa.stats.Statlib;
import hec2.gfa.stats.expectedprobability.ExpectedProbabilityComputer;
import hec2.gfa.stats.expectedprobability.ExpectedProbabilityUsingB17BProcedure;
import hec2.gfa.stats.expectedprobability.ExpectedProbabilityUsingMonteCarloBootstrapping;
import hec2.gfa.stats.expectedprobability.ExpectedProbabilityi3;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.logging.Logger;

import org.jdom.Element;

import rma.stats.ContDist;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 *This allows the user to create a frequency curve from a specified skew,
 *mean, and standard deviation.  The user can also read and write the frequency
 *curve to dss.
 *<p>
 *The user creating the frequency curve must specify the mean, the
 *standard deviation, and the skew.  If the skew is not needed, any value 
 *can be used, e.g. 0.0
 *<p>
 *When a new frequency curve is created, the frequencies and deviates
 *are filled in to the 99.8 percentile.  A user may specify 
 *a different set of frequencies by calling setFrequencies with an array of
 *frequency values.  These frequencies must be in Percent exceedance.
 *<p>
 *Computing the ordinates for the frequency curve is extremely easy.
 *The user simply calls the computeOrdinates function which
 *returns an array of double containing the ordinates for the specified
 *frequencies, transformed back from log10 when the log transform is used.
 *<p>
 *The user may write the frequency curve to dss.  Dss is organized
 *into records with a pathname(A to F).  All of the curves in a dss file
 *are of the same type so a typical pathname for a frequency curve of
 *annual peak flows might be:
 *<p>
 *CUMBERLAND/BARDSTOWN/FREQ-FLOW/01JAN1900/01JAN2000/
 *<p>
 *To read and write a frequency curve to dss, FreqCurve creates a
 *pairedDataContainer.  The frequencies are stored in 
 *the array xordinates.
 *<p>
 *To read a frequency curve from dss, set the name of the dssfile and
 *the pathname of the record, then call readFromDss.
 *
 * @see PairedDataContainer
 */
public class FrequencyCurve
{
    private static final Logger LOGGER = Logger.getLogger(FrequencyCurve.class.getName());
    private static final String EXPECTED_PROBABILITY_OPTION = "ExpectedProbabilityOption";

    /**
     * The distribution to be used when fitting this curve.
     * Options are normal, 3_parameter-log normal, pearson type III,
     * 3-parameter-log pearson type III.
     */
    private DistributionType _distributionType;

    /**
    * The object containing the distribution to be used for fitting
    * the curve.
    */
    private SampleDistribution _distribution;
    /**
    * The number of events represented by the sample from which the
    * probability curve is defined.  This is the number of elements in
    * the sample excluding censored events.
    */
    private int _numberEvents;
    /**
    * The mean of the sample.
    */
    private double  _mean;
    /**
    * The standard deviation of the sample.
    */
    private double _standardDeviation;
    /**
    * The coefficient of skew of the sample.
    */
    private double _skew;

    /**
    * The probability level used to compute the upper confidence
    * limit, e.g. 0.05. The confidence limits are used to
    * compute the probability limits about the computed frequency
    * ordinates.
    */
    protected double _upperConfidenceLevel;
    /**
    * The probability level used to compute the lower confidence
    * limit, e.g. 0.95.
    */
    protected double _lowerConfidenceLevel;

    /**
    * The name used as a variate in this frequency curve.
    * For example, frequency of annual peaks.
    */
    private String _parameterName;

    /**
    * Units for the name used as a variate in this frequency curve.
    */
    private String _parameterUnits;

    /**
    * Parameter id of the variate on this curve.
    */
    private int _parameterID;

    /**
    * A user set label for the paramater name.
    */
    private String _parameterLabel;

    /**
    * A user set label for the paramater units.
    */
    private String _unitsLabel;

    /**
    * Boolean for high-events or low-events
    */
    private boolean _useHighEvents = true;

    /**
    * Boolean for logarithmic transform.  If this is true then the
    * user is responsible for taking the log of the data.
    * The ordinates of the frequency curve will be
    * transformed back to the original units of the data.
    */
    protected boolean _useLogTransform = true;

    /**
     * A selection of 1 means no expected probability curve: isComputeExpectedProbability is false
     * and writeToDss writes three curves instead of four. Any other value turns the expected
     * probability curve on.
     */
    private int _expectedProbabilitySelection = 1;

    /**
    * A list of exceedance frequencies expressed as a percentage.
    * The user may set these frequencies to any convenient
    * list of values between 0 and 99.8 percent.
    */
    private double[] _frequency;

    /**
    * A list of normal standard deviates corresponding to the
    * frequency array.
    */
    private double[] _deviates;

    /**
    * The varialbe values of the frequency curve at the specified
    * exceedance frequencies or normal deviates.
    */
    protected double[] _computedValue;

    /**
    * The expected varialbe values of the frequency curve at the specified
    * exceedance frequencies or normal deviates. These are only computed
    * when expected probabilities are used.
    */
    private double[] _expectedValue;

    /**
    * The lower confidence limit of the varialbe values of the 
    * frequency curve at the specified exceedance frequencies
    * or normal deviates.
    */
    protected double[] _lowerConfidenceValue;

    /**
    * The upper confidence limit of the varialbe values of the 
    * frequency curve at the specified exceedance frequencies
    * or normal deviates.
    */
    protected double[] _upperConfidenceValue;

    /**
     * Written to and read from XML only for EMA curves.
     */
    private double[] _emaVariance;

    /**
     * A flag indicating whether or not this curve is used in
     * EMA computations
     */
    private boolean _isEMA;

    /**
    * Holds the DSS FileName
    */
    private String _dssFileName = "";

    /**
    * Holds the DSS Pathname
    */
    private DSSPathname _pathname = new DSSPathname();

    /**
     * A report to collect warning messages related to the computation
     * of this frequency curve.
     */
    private Report _report;

    /**
     * A flag indicating whether this curve uses normal probability or a
     * log-normal probability scale for the frequency axis.
     */
    private AxisScaleType _probabilityAxisType;

    /**
     * A class used to compute the expected probability for this frequency
     * curve.
     */
    private ExpectedProbabilityComputer _expectedProbabilityComputer;

    /**
     * Default constructor that instantiates a frequency curve
     * with 12 default exceedance frequencies and calls 'setDefaultFrequencies'.
     */
    public FrequencyCurve()
    {
        // Starts with the twelve default exceedance frequencies, 0.2 to 99 percent, and their
        // deviates. Result arrays stay null until a compute method or readFromDss fills them, and
        // _distributionType stays null until set.
        setDefaultFrequencies();

        _computedValue = null;
        _expectedValue = null;
        _lowerConfidenceValue = null;
        _upperConfidenceValue = null;
        _probabilityAxisType = AxisScaleType.NORMAL_PROBABILITY;
        _isEMA = false;
    }

    /**
     * Copy constructor. Frequencies, deviates and result arrays are duplicated, so later edits to
     * one curve's arrays do not reach the other. A null array in the source becomes a zero-length
     * array here, so after copying the result arrays are never null. The distribution, EMA
     * variance, parameter ID, report and expected probability computer are not carried over and
     * keep their field defaults.
     */
    public FrequencyCurve(FrequencyCurve curve)
    {       
        _expectedProbabilitySelection = curve._expectedProbabilitySelection;
        _distributionType = curve._distributionType;
        _mean = curve._mean;
        _standardDeviation = curve._standardDeviation;
        _skew = curve._skew;
        _numberEvents = curve._numberEvents;
        _parameterLabel = curve._parameterLabel;
        _parameterName = curve._parameterName;
        _parameterUnits = curve._parameterUnits;
        _unitsLabel = curve._unitsLabel;
        _dssFileName = curve._dssFileName;
        // A new DSSPathname, so setDssPathname or setPathname on one curve leaves the other's
        // pathname as it is.
        _pathname = new DSSPathname(curve._pathname.getPathname());
        _lowerConfidenceLevel = curve._lowerConfidenceLevel;
        _upperConfidenceLevel = curve._upperConfidenceLevel;
        _useHighEvents = curve._useHighEvents;
        _useLogTransform = curve._useLogTransform;

        int len = curve._computedValue != null ? curve._computedValue.length : 0;
        _computedValue = new double[len];
        if (_computedValue.length > 0)
        {
            System.arraycopy(curve._computedValue, 0, _computedValue, 0, _computedValue.length);
        }
        
        len = curve._expectedValue != null ? curve._expectedValue.length : 0;
        _expectedValue = new double[len];
        if (_expectedValue.length > 0)
        {
            System.arraycopy(curve._expectedValue, 0, _expectedValue, 0, _expectedValue.length);
        }
        
        len = curve._frequency != null ? curve._frequency.length : 0;
        _frequency = new double[len];
        if (_frequency.length > 0)
        {
            System.arraycopy(curve._frequency, 0, _frequency, 0, _frequency.length);
        }
        
        len = curve._deviates != null ? curve._deviates.length : 0;
        _deviates = new double[len];
        if (_deviates.length > 0)
        {
            System.arraycopy(curve._deviates, 0, _deviates, 0, _deviates.length);
        }
        
        len = curve._lowerConfidenceValue != null ? curve._lowerConfidenceValue.length : 0;
        _lowerConfidenceValue = new double[len];
        if (_lowerConfidenceValue.length > 0)
        {
            System.arraycopy(curve._lowerConfidenceValue, 0, _lowerConfidenceValue, 0, _lowerConfidenceValue.length);
        }
        
        len = curve._upperConfidenceValue != null ? curve._upperConfidenceValue.length : 0;
        _upperConfidenceValue = new double[len];
        if (_upperConfidenceValue.length > 0)
        {
            System.arraycopy(curve._upperConfidenceValue, 0, _upperConfidenceValue, 0, _upperConfidenceValue.length);
        }

        _probabilityAxisType = curve.getProbabilityAxisType();
        _isEMA = curve.isEMA();
    }
    
    /**
     * Exceedance percentages in ascending order. Entry i pairs with _defaultDeviates[i], e.g. 1.0
     * percent with 2.32635 and 50 percent with 0.0. Both tables must keep the same length and
     * order, since setDefaultFrequencies copies them index by index.
     */
    private static final double[] _defaultFrequencies =
        {0.2, 0.5, 1.0, 2.0, 5.0, 10.0, 20.0, 50.0, 80.0, 90.0, 95.0, 99.0};

    // Deviates related to default frequencies
    private static final double[] _defaultDeviates =
    {
        2.87816,
        2.57583,
        2.32635,
        2.05375,
        1.64485,
        1.28155,
        0.84162,
        0.0,
        -0.84162,
        -1.28155,
        -1.64485,
        -2.32635
    };


    /**
    * Sets up the default frequencies and deviates where the default
    * frequencies correspond to some usable percentiles for plotting
    * on the frequency curve. The deviates are the corresponding
    * normal deviates of the default frequencies.
    */
    private void setDefaultFrequencies()
    {
        // The static tables are copied rather than shared, because getFrequencies hands out the
        // live array and sortFrequencies sorts it in place. Sharing would let one curve reorder
        // the defaults for every later curve.
        int size = _defaultFrequencies.length;

        // Set the frequencies equal to the default frequencies above.
        _frequency = new double[size];
        System.arraycopy(_defaultFrequencies, 0, _frequency, 0, size);
        
        // Set the deviates equal to the default deviates above.
        _deviates = new double[size];
        System.arraycopy(_defaultDeviates, 0, _deviates, 0, size);
    }

    /**
     * Sorts the live frequency array in place: ascending for high events, descending for low
     * events, e.g. {10, 1, 50} becomes {1, 10, 50} or {50, 10, 1}. The compute methods call this
     * first so their per-frequency arrays line up with getFrequencies. Only _frequency is
     * reordered.
     */
    private void sortFrequencies()
    {
        Arrays.sort(_frequency);
        if (!_useHighEvents)
        {
            Util.reverseOrder(_frequency);
        }
    }

    /**
    * Gets the array of frequencies.  The
    * frequencies are expressed as a percentage, e.g. 99.0 means 99%
    * frequency.
    *
    * @return An array of double (frequency in percent)
    */
    public double[] getFrequencies()
    {
        // Returns the live array, not a copy. Callers that change it change this curve, and
        // references taken earlier see the reordering done by the compute methods.
        return _frequency;
    }

    /**
     * Gets the array of computed ordinate values.
     *
     * @return An array of double (ordinates)
     */
    public double[] getOrdinates()
    {
        return _computedValue;
    }

    public double[] getComputedValues()
    {
        return _computedValue;
    }

    /**
     * Stores the caller's array itself, so later edits by the caller show through. The other array
     * setters do the same.
     */
    public void setComputedOrdinates( double[] ordinates ){
        _computedValue = ordinates;
    }

    double[] getExpectedValues()
    {
        return _expectedValue;
    }

    void setExpectedValues( double[] values ){
        _expectedValue = values;
    }

    /**
     * Gets the array of ordinate values for the lower
     * confidence limit.
     *
     * @return An array of double (ordinates)
     */
    public double[] getLowerConfidenceValues()
    {
        return _lowerConfidenceValue;
    }

    public void setLowerConfidenceValues( double[] values ){
        _lowerConfidenceValue = values;
    }

    /**
     * Gets the array of ordinate values for the upper
     * confidence limit.
     *
     * @return An array of double (ordinates)
     */
    public double[] getUpperConfidenceValues()
    {
        return _upperConfidenceValue;
    }

    public void setUpperConfidenceValues( double[] values ){
        _upperConfidenceValue = values;
    }

    public double[] getEmaVariance()
    {
        return _emaVariance;
    }

    public void setEmaVariance( double[] variance )
    {
        _emaVariance = variance;
    }

    /**
    * Gets the distribution type used for this curve.
    *
    * @return distribution type.
    *
    * @see SampleDistribution
    */
    public DistributionType getDistributionType()
    {
        return _distributionType;
    }
    public void setDistributionType(DistributionType distributionType)
    {
        _distributionType = distributionType;
    }
    public void setDistribution(SampleDistribution distribution)
    {
        _distribution = distribution;
    }
    /**
    * Gets the distribution used for this curve.
    *
    * @return the distribution corresponding to this curve.
    *
    * @see SampleDistribution
    */
    private SampleDistribution getDistribution()
    {
        return _distribution;
    }

    /**
     * Gets the ProbabilityAxisType used for this curve.
     *
     * @return probability scale type.
     */
    protected AxisScaleType getProbabilityAxisType()
    {
        return _probabilityAxisType;
    }

    /**
     * Sets the ProbabilityAxisType used for this curve.
     *
     * @param axisType probability scale type.
     */
    protected void setProbabilityAxisType( AxisScaleType axisType )
    {
        _probabilityAxisType = axisType;
    }

    public boolean isEMA()
    {
        return _isEMA;
    }

    public void setIsEMA( boolean isEMA )
    {
        _isEMA = isEMA;
    }

    public boolean isComputeExpectedProbability()
    {
        return getExpectedProbabilitySelection() != 1;
    }

    public int getExpectedProbabilitySelection()
    {
        return _expectedProbabilitySelection;
    }

    public void setExpectedProbabilitySelection( int expectedProbabilitySelection )
    {
        _expectedProbabilitySelection = expectedProbabilitySelection;
    }

    /**
    * Gets the parameter name for the variate on this curve.
    *
    * @return the parameter name
    */
    public String getParameterName()
    {
        return _parameterName;
    }

    /**
    * Sets the parameter name for the variate on the curve.
    *
    * @param parameterName The parameter name.
    */
    public void setParameterName(String parameterName)
    {
        _parameterName = parameterName;
    }

    /**
    * Gets the units name for the variate on this curve.
    *
    * @return the unit name
    */
    public String getParameterUnits()
    {
        return _parameterUnits;
    }

    /**
    * Gets the parameter label (defaults to parameter name).
    *
    * @return the parameter label
    */
    public String getParameterLabel()
    {
        // A null or empty label falls back to the parameter name.
        if (_parameterLabel == null || (_parameterLabel.length() == 0))
            return getParameterName();
        return _parameterLabel;
    }

    /**
    * Sets the parameter label for this curve.
    *
    * @param label The parameter label.
    */
    public void setParameterLabel(String label)
    {
        _parameterLabel = label;
    }

    /**
    * Gets the parameter ID for the variate on this curve.
    *
    * @return the parameter ID.
    */
    public int getParameterID()
    {
        return _parameterID;
    }

    /**
    * Sets the parameter ID for this curve.
    *
    * @param paramID The parameter ID
    */
    public void setParameterID(int paramID)
    {
        _parameterID = paramID;
    }

    /**
    * Gets the units label (defaults to units name).
    *
    * @return the units label
    */
    public String getUnitsLabel()
    {
        // A null or empty label falls back to the parameter units.
        if (_unitsLabel == null || (_unitsLabel.length() == 0))
            return getParameterUnits();
        return _unitsLabel;
    }

    /**
    * Sets the units label for this curve
    *
    * @param label  The new label
    */
    public void setUnitsLabel(String label)
    {
        _unitsLabel = label;
    }

    /**
     * Set all parameters from the input argument.
     *
     * @param parameters Collects various
     * parameters needed by the frequency curve
     *
     */
    void setParameters(FrequencyCurveParameters parameters)
    {
        setDistributionType(parameters.getDistributionType());
        setExpectedProbabilitySelection(parameters.getExpectedProbabilitySelection());
        // The default levels put the upper limit at 0.05 and the lower at 0.95. These are the
        // values the confidence methods pass to Statlib.confidenceDeviates.
        if (parameters.useDefaultConfidenceLevel())
        {
            setUpperConfidenceLevel(0.05);
            setLowerConfidenceLevel(0.95);
        }
        else
        {
            setUpperConfidenceLevel(parameters.getUpperConfidenceLevel());
            setLowerConfidenceLevel(parameters.getLowerConfidenceLevel());
        }
        // Without user frequencies the current list is kept, which is the default list only if
        // nothing has replaced it.
        if (!parameters.useDefaultFrequencies())
        {
            setFrequencies(parameters.getUserFrequencyArray());
        }
    }

    /**
    * Sets the exceedance frequeciens and corresponding normal deviates
    * for this curve.  This method will set the frequencies for the
    * curve used for plotting to user defined frequencies.
    * If no frequencies are given, the current frequencies are kept
    * and -1 is returned.
    *
    * @param newFrequencies The exceedance frequencies expressed as a
    * percentage, e.g. 99.0 means a 99% exceedance frequency.
    *
    * @return An integer indicating the success of settting frequencies
    */
    public int setFrequencies(double[] newFrequencies)
    {
        // A null or empty list returns -1 and leaves both frequencies and deviates as they were.
        if (newFrequencies == null || newFrequencies.length == 0)
        {
            return (-1);
        }

        // Copy the new frequencies.
        int size = newFrequencies.length;
        // The caller's array is copied, so later changes to it do not reach this curve. Its order
        // is kept until a compute method sorts it.
        _frequency = new double[size];
        System.arraycopy(newFrequencies, 0, _frequency, 0, size);

        _deviates = new double[size];
        for (int i = 0; i < size; i++)
        {
            // Deviates are recomputed from exceedance fractions, e.g. 1.0 percent is passed as
            // 0.01, so both arrays keep the same length.
            _deviates[i] = StandardNormalDistribution.getDeviate(_frequency[i]/100.);
        }

        return 0;
    }

    /**
    * Computes the ordinates of the given distribution at the sorted
    * frequencies of this curve.
    *
    * @param distribution The distribution used to compute the ordinates
    * @return the computed ordinates
    */
    private double[] computeOrdinates(SampleDistribution distribution)
    {
        //sort array of frequencies.
        sortFrequencies();
        // After the sort, the returned ordinates follow the order of getFrequencies.
        double[] frequencies = getFrequencies();

        int numberPoints = frequencies.length;

        //Will hold an array of the calculated values.
        double[] ordinates = new double[numberPoints];

        // Cache these because they are used inside the for loop below
        boolean useLogTransform = useLogTransform();
        double minFrequency = getMinimumFrequency();
        double maxFrequency = getMaximumFrequency();
        
        //Fill in 'ordinates' with the computed values.
        double x;
        for (int i = 0; i < numberPoints; i++)
        {
            if (!RMAConst.isUndefinedValue(minFrequency) && frequencies[i] < minFrequency)
            {
                ordinates[i] = Double.NEGATIVE_INFINITY;
            }
            else if (!RMAConst.isUndefinedValue(maxFrequency) && frequencies[i] > maxFrequency)
            {
                ordinates[i] = Double.NEGATIVE_INFINITY;
            }
            else
            {
                double probability;
                // For high events the distribution is asked for the non-exceedance probability,
                // e.g. 1 percent exceedance gives 0.99. For low events the percentage is used
                // directly, e.g. 1 percent gives 0.01.
                if (_useHighEvents)
                {
                    probability = 1.0 - frequencies[i] / 100.0;
                }
                else
                {
                    probability = frequencies[i] / 100.0;
                }
                x = distribution.getOrdinate(probability);
                // The distribution works in log10 units when the transform is on, so its value is
                // raised back, e.g. 3.0 becomes 1000.
                if (useLogTransform)
                {
                    x = Math.pow(10.0, x);
                }

                ordinates[i] = x;
            }
        }

        return ordinates;
    }
    
    protected double[] computeOrdinates
    (SampleDistribution distribution, int numberEvents)
    {
        // buildExpectedProbabilityComputerWithMonteCarloBootstrapping reads the distribution
        // stored here.
        setDistribution(distribution);
        _computedValue = computeOrdinates(distribution);

        StatisticalMoments moments;
        SampleDistribution sampleDistribution;
        
        // This switch uses the type of the passed distribution, while computeConfidenceOrdinates
        // switches on _distributionType. The two must agree for the confidence limits to be
        // filled.
        DistributionType distributionType = distribution.getType();

        switch (distributionType)
        {
            case NORMAL:
            case PEARSON3:
            { // Curves with basic confidence intervals
                moments = new StatisticalMoments();
                sampleDistribution = distribution;
                moments.setMean(sampleDistribution.getMean());
                moments.setStandardDeviation(sampleDistribution.getStdDev());
                if ( distributionType.equals(DistributionType.PEARSON3) )
                {
                	moments.setSkew(sampleDistribution.getSkew());
                }
                else
                {
                	// With zero skew the Pearson III deviate reduces to the normal deviate, so a
                	// NORMAL curve gets normal confidence limits.
                	moments.setSkew( 0.0 );
                }

                // The curve's own moments are taken from the distribution, including its skew even
                // for NORMAL. Later calls to computeOrdinates(double[]) and saveResultContent
                // therefore see these values. numberEvents is not stored in _numberEvents.
                setMean(sampleDistribution.getMean());
                setStandardDeviation(sampleDistribution.getStdDev());
                setSkew(sampleDistribution.getSkew());

                computeConfidenceOrdinates(moments, numberEvents);
                break;
            }
            // The upper and lower confidence arrays the curve already holds are kept as they are.
            // On a new curve they are still null.
            case PEARSON317C:
            {
                // Confidence values are left unchanged for this type
                break;
            }
            default:
            { // Curves without confidence options
                // Types without confidence options get NaN-filled limit arrays of the same length
                // as the frequencies, so writers and plots still see arrays that line up.
                double[] frequencies = getFrequencies();
                int numberPoints = frequencies.length;
                _upperConfidenceValue = new double[numberPoints]; // All NaNs
                _lowerConfidenceValue = new double[numberPoints]; // All NaNs
                Arrays.fill(_upperConfidenceValue, Double.NaN);
                Arrays.fill(_lowerConfidenceValue, Double.NaN);
            }
        }
        return _computedValue;
    }

    /**
    * Fills the array of ordinates with the value corresponding to
    * values in the frequency array.
    * Values in the frequencies array are expected to be between 0 and 100.
    * @param frequencies array of probability values between 0 and 100 that
    * will be converted to probability values between 0 and 1.
    *
    * @return array of ordinates, approrpaitely transformed if necessary.
    */
    public double[] computeOrdinates(double[] frequencies)
    {
        double tempOrdinate;

        // Uses the stored mean, standard deviation and skew rather than the distribution object.
        // The caller's array is neither sorted nor kept.
        double mean = getMean();
        double stdDev = getStandardDeviation();
        double skew = getSkew();
        double minFrequency = getMinimumFrequency();
        double maxFrequency = getMaximumFrequency();

        int numberPoints = frequencies.length;
        double[] ordinates = new double[numberPoints];

        // Fill in 'ordinates' with the computed values.
        double freq;
        double pt3Deviate;
        double deviate;
        boolean useLogTransform = useLogTransform();
        boolean useHighEvents = useHighEvents();
        
        for (int i = 0; i < numberPoints; i++)
        {
            // Frequencies outside the range of this curve's own frequencies get negative infinity
            // rather than an extrapolated value.
            if (!RMAConst.isUndefinedValue(minFrequency) && frequencies[i] < minFrequency)
            {
                ordinates[i] = Double.NEGATIVE_INFINITY;
            }
            else if (!RMAConst.isUndefinedValue(maxFrequency) && frequencies[i] > maxFrequency)
            {
                ordinates[i] = Double.NEGATIVE_INFINITY;
            }
            else
            {
                //Convert frequency to normal deviate of the frequency.
                freq = frequencies[i]/100.0;
                deviate = StandardNormalDistribution.getDeviate(freq);
                // For low events the deviate is negated so small percentages map to the low tail,
                // e.g. 2.32635 becomes -2.32635.
                if (!useHighEvents)
                {
                    freq = 1.0 - freq;
                    deviate = -deviate;
                }

                //Use normal deviate to find the corresponding pearson III
                //deviate for the given skew.
                pt3Deviate = PearsonType3Distribution.getDeviate(
                                           deviate, skew);

                //Compute the ordinate from the mean, standard deviation
                //and deviate.
                tempOrdinate = mean + pt3Deviate * stdDev;

                // Worked number: mean 3.0, standard deviation 0.25 and a Pearson III deviate of
                // 2.0 give 3.5, and with the log transform 10^3.5, about 3162.
                if (useLogTransform)
                {
                    tempOrdinate = Math.pow(10.0, tempOrdinate);
                }

                ordinates[i] = tempOrdinate;
            }
        }

        return ordinates;
    }

    /**
    * Computes the expected probability frequency curve using the
    * computer that was previously assigned to this frequency
    * curve;
    */
    public void computeExpectedProbability()
    {
	    // Without a computer from one of the build methods this does nothing, and _expectedValue
	    // keeps its previous contents.
	    if( _expectedProbabilityComputer != null )
	    {
	        _expectedValue = _expectedProbabilityComputer.compute();
        }
    }

    /**
    * Builds the expected probability computer to use a procedure
    * consistent with Bulletin 17b.
    * @param moments the statistical moments to be used by this procedure.
    * @param numberEvents number of events.
    */
    public void buildExpectedProbabilityComputerUsingB17Procedure( StatisticalMoments moments, int numberEvents )
    {
        // The current frequency array and distribution type are handed over here, so set both
        // before building.
        _expectedProbabilityComputer = new ExpectedProbabilityUsingB17BProcedure( moments, getFrequencies(),
            _distributionType, numberEvents, _useLogTransform );
    }

    /**
    * Builds the expected probability computer to use a Monte Carlo
    * bootstrapping approach.
    * @param properties the configured confidence interval properties object.
    */
    public void buildExpectedProbabilityComputerWithMonteCarloBootstrapping( ConfidenceIntervalAndExpectedProbabilityProperties properties )
    {
        // Needs a distribution set through setDistribution or computeOrdinates(SampleDistribution,
        // int) first. Otherwise getDistribution returns null and this throws a
        // NullPointerException.
        ContDist contDist = getDistribution().getProbabilityDistribution();
        _expectedProbabilityComputer =
            new ExpectedProbabilityUsingMonteCarloBootstrapping( properties, getFrequencies(), 
                _distributionType, contDist, _useLogTransform );
    }

    /**
    * Builds the expected probability computer to use an i3 correction.
    * @param emaJava instance containing the EMA
    */
    public void buildExpectedProbabilityComputerWithi3( ExpectedMomentsJava emaJava )
    {
        _expectedProbabilityComputer = new ExpectedProbabilityi3( emaJava, getFrequencies() );
    }

    /**
    * Returns the minimum frequency value or negative infinity if no freqeuncy values are defined.
    * @return double
    */
    public double getMinimumFrequency()
    {
        // Scans the whole array rather than taking the first element, because setFrequencies keeps
        // the caller's order until a compute method sorts it. An empty list gives negative
        // infinity, and so does getMaximumFrequency.
        double minValue = Double.NEGATIVE_INFINITY;
        double[] frequencies = getFrequencies();
        if( frequencies.length > 0 )
        {
            minValue = frequencies[0];
            for( int index = 1; index < frequencies.length; index++ )
            {
                minValue = Math.min( minValue, frequencies[index] );
            }
        }
        return minValue;
    }

    /**
    * Returns the maximum frequency value or negative infinity if no freqeuncy values are defined.
    * @return double
    */
    public double getMaximumFrequency()
    {
        double maxValue = Double.NEGATIVE_INFINITY;
        double[] frequencies = getFrequencies();
        if( frequencies.length > 0 )
        {
            maxValue = frequencies[0];
            for( int index = 1; index < frequencies.length; index++ )
            {
                maxValue = Math.max( maxValue, frequencies[index] );
            }
        }
        return maxValue;
    }

    /**
     * Overwrites the stored moments and event count and pushes the moments into the distribution.
     * The distribution must already be set, or this throws a NullPointerException. Ordinates and
     * both limits are filled in one pass in sorted frequency order. Unlike
     * computeOrdinates(double[]), no range check applies here.
     */
    public void computeOrdinates(StatisticalMoments moments, int numberEvents)
    {
        _mean = moments.getMean();
        _standardDeviation = moments.getStandardDeviation();
        _skew = moments.getSkew();
        _numberEvents = numberEvents;

        SampleDistribution sampleDistribution = getDistribution();
        sampleDistribution.setMean(moments.getMean());
        sampleDistribution.setStdDev(moments.getStandardDeviation());
        sampleDistribution.setSkew(moments.getSkew());

        DistributionType distributionType = getDistributionType();
        //sort array of frequencies.
        sortFrequencies();
        double[] frequency = getFrequencies();

        int freqCount = frequency.length;
        _computedValue = new double[freqCount];
        _upperConfidenceValue = new double[freqCount];
        _lowerConfidenceValue = new double[freqCount];

        {
            //Fill in the ordinates with the computed values.
            double x;
            double freq;
            double pt3Deviate, deviate; // normal or Pearson III deviate

            Statlib statlib = new Statlib();
            Statlib.ConfidenceLimit limits;
            double d;

            for (int i = 0; i < freqCount; i++)
            {
                //Convert frequency to normal deviate of the frequency.
                freq = frequency[i]/100.0;
                deviate = StandardNormalDistribution.getDeviate(freq);
                if (_useHighEvents == false)
                {
                    freq = 1.0 - freq;
                    deviate = -deviate;
                }

                //Use normal deviate to find the corresponding pearson III
                //deviate for the given skew.
                pt3Deviate = PearsonType3Distribution.getDeviate(
                                           deviate, _skew);
                //Compute the ordinate from the mean, standard deviation
                //and deviate.
                x = _mean + pt3Deviate * _standardDeviation;

                if (_useLogTransform)
                {
                    x = Math.pow(10.0, x);
                }
                _computedValue[i] = x;

                // Compute upper and lower confidence values.
                // For the graphic interface they are sepearte plots.
                // so they need two additional arrays.
                switch (distributionType)
                {
                    // Only NORMAL and PEARSON3 with at least one event get limits. A count of zero
                    // or less, or any other type, leaves NaN.
                    case NORMAL:
                    case PEARSON3:
                        if (numberEvents > 0)
                        {
                            // Each level needs its own confidenceDeviates call. The upper limit
                            // takes upperLimit at the upper level and the lower limit takes
                            // lowerLimit at the lower level. Both are converted with the same mean
                            // and standard deviation as the ordinate.
                            d = pt3Deviate;

                            //using the standard error of the Pearson III
                            //deviate to compute low and high limits for x:
                            limits = statlib.confidenceDeviates(numberEvents,
                                d, _upperConfidenceLevel);

                            // Worked number: mean 3.0, standard deviation 0.25 and an upper limit
                            // deviate of 2.4 give 3.6, and with the log transform 10^3.6, about
                            // 3981.
                            x = _mean +
                                limits.upperLimit * _standardDeviation;
                            if (_useLogTransform)
                            {
                                x = Math.pow(10.0, x);
                            }
                            _upperConfidenceValue[i] = x;

                            limits = statlib.confidenceDeviates(numberEvents,
                                d, _lowerConfidenceLevel);

                            x = _mean +
                                limits.lowerLimit * _standardDeviation;
                            if (_useLogTransform)
                            {
                                x = Math.pow(10.0, x);
                            }
                            _lowerConfidenceValue[i] = x;
                        }
                        else
                        {
                            _upperConfidenceValue[i] = Double.NaN;
                            _lowerConfidenceValue[i] = Double.NaN;
                        }
                        break;

                    default: // Curves without confidence options
                        _upperConfidenceValue[i] = Double.NaN;
                        _lowerConfidenceValue[i] = Double.NaN;
                }
            }
        }
    }

    /**
    * Fills in the upper and lower confidence arrays for the
    * cumulative probability values stored in the 'frequency' array.
    *
    * @param moments The SampleStatistics values which defines the shape,
    * scale and location properties of the probabilty curve.
    * @param numberEvents the number of events in the sample.
    */
    protected void computeConfidenceOrdinates(StatisticalMoments moments, int numberEvents)
    {
        // Fills only the two limit arrays; _computedValue is not touched. The re-sort leaves an
        // already sorted list unchanged, so the limits line up with ordinates computed just before
        // under the same sort.
        double mean         = moments.getMean();
        double stdDev       = moments.getStandardDeviation();
        double skew         = moments.getSkew();

        DistributionType distributionType = getDistributionType();
        //sort array of frequencies.
        sortFrequencies();
        double[] frequency = getFrequencies();

        int freqCount = frequency.length;
        // Fresh arrays replace the previous ones, sized to the current frequency count.
        _upperConfidenceValue = new double[freqCount];
        _lowerConfidenceValue = new double[freqCount];

        {
            double x;
            double freq;
            double pt3Deviate, deviate; // normal or Pearson III deviate

            Statlib statlib = new Statlib();
            Statlib.ConfidenceLimit limits;
            double d;

            for (int i = 0; i < freqCount; i++)
            {
                switch (distributionType)
                {
                    case NORMAL:
                    case PEARSON3:
                        //Convert frequency to normal deviate of the frequency.
                        freq = frequency[i]/100.0;
                        deviate = StandardNormalDistribution.getDeviate(freq);
                        if (_useHighEvents == false)
                        {
                            freq = 1.0 - freq;
                            deviate = -deviate;
                        }

                        //Use normal deviate to find the corresponding
                        //pearson III deviate for the given skew.
                        pt3Deviate = PearsonType3Distribution.getDeviate(
                                                   deviate, skew);

                        //Compute the ordinate from the mean, standard
                        //deviation and deviate.
                        x = mean + pt3Deviate * stdDev;
                        if (_useLogTransform)
                        {
                            x = Math.pow(10.0, x);
                        }

                        if (numberEvents > 0)
                        {
                            d = pt3Deviate;

                            //using the standard error of the Pearson III
                            //deviate to compute low and high limits for x:
                            limits = statlib.confidenceDeviates(numberEvents,
                                d, _upperConfidenceLevel);

                            x = mean + limits.upperLimit * stdDev;
                            if (_useLogTransform)
                            {
                                x = Math.pow(10.0, x);
                            }
                            _upperConfidenceValue[i] = x;

                            limits = statlib.confidenceDeviates(numberEvents,
                                d, _lowerConfidenceLevel);

                            x = mean + limits.lowerLimit * stdDev;
                            if (_useLogTransform)
                            {
                                x = Math.pow(10.0, x);
                            }
                            _lowerConfidenceValue[i] = x;
                        }
                        else
                        {
                            _upperConfidenceValue[i] = Double.NaN;
                            _lowerConfidenceValue[i] = Double.NaN;
                        }
                        break;
                    default: // Curves without confidence options
                        _upperConfidenceValue[i] = Double.NaN;
                        _lowerConfidenceValue[i] = Double.NaN;
                }
            }
        }
    }

    /**
    * Computes the lower confidence limit ordinates of a specified
    * confidence level based on the frequencies supplied by the user.
    *
    * @see getLowerConfidenceLevel
    * @see computeUpperOrdinates
    *
    * @param moments The SampleStatistics values which defines the shape,
    * scale and location properties of the probabilty curve.
    * @param numberEvents An integer specifying the number of events in
    * the sample.
    *
    * @param frequencies An array of frequencies
    */
    public double[] computeLowOrdinates(
                    StatisticalMoments moments,
                    int numberEvents,
                    double[] frequencies)
    {
        // The range check uses this curve's own frequency bounds, while the points come from the
        // caller. A point outside that range gives negative infinity, and zero or fewer events
        // give NaN. Results are returned, not stored on the curve.
        double mean         = moments.getMean();
        double stdDev       = moments.getStandardDeviation();
        double skew         = moments.getSkew();
        int numEvents = numberEvents;


        double minFrequency = getMinimumFrequency();
        double maxFrequency = getMaximumFrequency();

        int numberPoints = frequencies.length;
        double[] lowerConCurve = new double[numberPoints];
        for (int i = 0; i < numberPoints; i++)
        {
            if (!RMAConst.isUndefinedValue(minFrequency) && frequencies[i] < minFrequency)
            {
                lowerConCurve[i] = Double.NEGATIVE_INFINITY;
            }
            else if (!RMAConst.isUndefinedValue(maxFrequency) && frequencies[i] > maxFrequency)
            {
                lowerConCurve[i] = Double.NEGATIVE_INFINITY;
            }
            else
            {
                Statlib statlib = new Statlib();
                //Convert frequency to normal deviate of the frequency.
                double freq = frequencies[i]/100.0;
                double d = StandardNormalDistribution.getDeviate(freq);
                if (_useHighEvents == false)
                {
                    freq = 1.0 - freq;
                    d = -d;
                }
                double pt3Deviate = PearsonType3Distribution.getDeviate(d,
                                           skew); // PearsonType3 dev
                double x;    // Magnitute

                if (numEvents > 0)
                {
                    //using the standard error of the Pearson III deviate
                    //to compute the low limit for x:
                    Statlib.ConfidenceLimit limits =
                        statlib.confidenceDeviates(numberEvents, pt3Deviate,
                        _lowerConfidenceLevel);

                    x = mean + limits.lowerLimit * stdDev;
                    if (_useLogTransform)
                    {
                        x = Math.pow(10.0, x);
                    }
                    lowerConCurve[i] = x;
                }
                else
                {
                    lowerConCurve[i] = Double.NaN;
                }
            }
        }

        return lowerConCurve;
    }

    /**
    * Computes the upper confidence limit ordinates of a specified
    * confidence level based on the frequencies supplied by the user.
    *
    * @see getUpperConfidenceLevel
    * @see computeLowOrdinates
    *
    * @param moments The SampleStatistics values which defines the shape,
    * scale and location properties of the probabilty curve.
    * @param numberEvents An integer specifying the number of events in
    * the sample.
    *
    * @param frequencies An array of frequencies
    */
    public double[] computeUpperOrdinates(
                    StatisticalMoments moments,
                    int numberEvents,
                    double[] frequencies)
    {
        // Same rules as computeLowOrdinates, using the upper level and upperLimit.
        double mean         = moments.getMean();
        double stdDev       = moments.getStandardDeviation();
        double skew         = moments.getSkew();
        int numEvents = numberEvents;

        double minFrequency = getMinimumFrequency();
        double maxFrequency = getMaximumFrequency();

        int numberPoints = frequencies.length;
        double[] upperConCurve = new double[numberPoints];
        for (int i = 0; i < numberPoints; i++)
        {
            if (!RMAConst.isUndefinedValue(minFrequency) && frequencies[i] < minFrequency)
            {
                upperConCurve[i] = Double.NEGATIVE_INFINITY;
            }
            else if (!RMAConst.isUndefinedValue(maxFrequency) && frequencies[i] > maxFrequency)
            {
                upperConCurve[i] = Double.NEGATIVE_INFINITY;
            }
            else
            {
                Statlib statlib = new Statlib();
                //Convert frequency to normal deviate of the frequency.
                double freq = frequencies[i]/100.0;
                double d = StandardNormalDistribution.getDeviate(freq);
                if (_useHighEvents == false)
                {
                    freq = 1.0 - freq;
                    d = -d;
                }
                double pt3Deviate = PearsonType3Distribution.getDeviate(d,
                                           skew); // PearsonType3 dev
                double x;    // Magnitute

                if (numEvents > 0)
                {
                    //using the standard error of the Pearson III deviate
                    //to compute the high limit for x:
                    Statlib.ConfidenceLimit limits =
                        statlib.confidenceDeviates(numberEvents, pt3Deviate,
                        _upperConfidenceLevel);

                    x = mean + limits.upperLimit * stdDev;
                    if (_useLogTransform)
                    {
                        x = Math.pow(10.0, x);
                    }
                    upperConCurve[i] = x;
                }
                else
                {
                    upperConCurve[i] = Double.NaN;
                }
            }
        }

        return upperConCurve;
    }

    /**
     * Each exceedance is scaled by probabilityAdjustment before the deviate is taken, e.g. 10
     * percent with an adjustment of 0.8 is evaluated at 0.08. Frequencies are not sorted here, so
     * results follow the current order of getFrequencies. Expected and confidence values are
     * always NaN.
     */
    public void computeConditionalOrdinates(double mean,
                            double stdDev,
                            double skew,
                            double probabilityAdjustment)
    {
        double[] frequency = getFrequencies();

        int freqCount = frequency.length;
        _computedValue = new double[freqCount];
        _expectedValue = new double[freqCount];
        _upperConfidenceValue = new double[freqCount];
        _lowerConfidenceValue = new double[freqCount];

        //Fill in the ordinates with the computed values.
        double x;
        double freq;
        double pt3Deviate, deviate; // normal or Pearson III deviate

        for (int i = 0; i < freqCount; i++)
        {
            //Convert frequency to normal deviate of the frequency.
            freq = frequency[i]*probabilityAdjustment/100.0;
            // An adjusted exceedance of 1.0 or more has no finite deviate, so that point gets NaN,
            // e.g. 60 percent with an adjustment of 2.0 gives 1.2.
            if ( freq < 1.0 )
            {
                deviate = StandardNormalDistribution.getDeviate(freq);
                if (_useHighEvents == false)
                {
                    freq = 1.0 - freq;
                    deviate = -deviate;
                }

                //Use normal deviate to find the corresponding pearson III
                //deviate for the given skew.
                pt3Deviate = PearsonType3Distribution.getDeviate(
                                           deviate, skew);

                //Compute the ordinate from the mean, standard deviation
                //and deviate.
                x = mean + pt3Deviate * stdDev;
                if (_useLogTransform)
                {
                    x = Math.pow(10.0, x);
                }
                _computedValue[i] = x;
            }
            else
                _computedValue[i] = Double.NaN;

            _expectedValue[i] = Double.NaN;
            _upperConfidenceValue[i] = Double.NaN;
            _lowerConfidenceValue[i] = Double.NaN;
        }
    }

    /**
    * Sets the parameter units for the variate on this curve.
    */
    public void setParameterUnits(String units)
    {
        _parameterUnits = units;
    }

    /**
    * Sets the DSS file name
    */
    public void setDssFileName(String fileName)
    {
        _dssFileName = fileName;
    }

    public String getDssFileName()
    {
        return _dssFileName;
    }

    /**
    * Sets the Dss pathname of the frequency curve.
    *
    * @param pathname The dss pathname of the curve.
    * @param defaultPathname The pathname used to build the pathname when
    * no pathname is given.
    */
    public void setDssPathname(String pathname, String defaultPathname)
    {
        // A non-empty pathname is taken whole. Otherwise A, B and F come from the default pathname
        // and C is "FREQ-" followed by the parameter name, so set the parameter name first; a null
        // name gives "FREQ-null". The E part is not touched in that branch and keeps its prior
        // value.
        if (pathname != null && pathname.length() > 0)
        {
            _pathname.setPathname(pathname);
        }
        else
        {
            DSSPathname temp = new DSSPathname(defaultPathname);
            _pathname.setAPart(temp.aPart()); // project
            _pathname.setBPart(temp.bPart()); // location
            _pathname.setCPart("FREQ-" + _parameterName); // Frequency Curve and variate type
            _pathname.setFPart(temp.fPart()); // program
        }
        // D is always set to "Max", even when a full pathname was given.
        _pathname.setDPart("Max"); // computation dates
    }

    /**
     * D and F always come from the arguments, overriding those parts of a full pathname as well.
     */
    public void setDssPathname(String pathname, 
                               String defaultPathname, 
                               String dPart, 
                               String fPart)
    {
        if (pathname != null && pathname.length() > 0)
        {
            _pathname.setPathname(pathname);
        }
        else
        {
            DSSPathname temp = new DSSPathname(defaultPathname);
            _pathname.setAPart(temp.aPart()); // project
            _pathname.setBPart(temp.bPart()); // location
            _pathname.setCPart("FREQ-" + _parameterName); // Frequency Curve and variate type
        }
        _pathname.setDPart(dPart); // computation dates
        _pathname.setFPart(fPart); // program
    }
    
    /**
    * Gets the DSS pathname of the curve.
    *
    * @return The dss pathname for this frequency curve
    */
    public String getPathname()
    {
        return _pathname.getPathname();
    }

    /**
    * Sets the DSS pathname of the curve.
    *
    * @param path The dss pathname for this frequency curve
    */
    public void setPathname(String path)
    {
        _pathname.setPathname( path );
    }

    /**
    * Writes this frequency curve to the DSS file and DSS pathname
    * set on this curve.
    */
    public void writeToDss()
    {
        PairedDataContainer pdc = prepareContainer();
        
        NumberFormat form = NumberFormat.getInstance();
        form.setMinimumFractionDigits(0);
        form.setMaximumFractionDigits(1);
        pdc.labelsUsed = true;
        
        // The number of curves and their order are what readFromDss uses to map them back. Three
        // curves means computed, upper, lower; four puts the expected curve second.
        if ( isComputeExpectedProbability() )
        {
            pdc.numberCurves = 4;
            pdc.labels = new String[4];
            pdc.labels[0]    = "Computed Curve";
            pdc.labels[1]    = "Expected Probability Curve";
            // Levels are shown as percentages with at most one decimal in the default locale, e.g.
            // 0.05 gives "5 Percent Confidence Limit" and 0.025 gives "2.5 Percent Confidence
            // Limit".
            pdc.labels[2]    = form.format( 100 * _upperConfidenceLevel ) + " Percent Confidence Limit";
            pdc.labels[3]    = form.format( 100 * _lowerConfidenceLevel ) + " Percent Confidence Limit";
            double[][] yOrdinates = new double[][] { _computedValue, _expectedValue, _upperConfidenceValue, _lowerConfidenceValue };
            pdc.yOrdinates = yOrdinates;
        }
        else
        {
            pdc.numberCurves = 3;
            pdc.labels = new String[3];
            pdc.labels[0]    = "Computed Curve";
            pdc.labels[1]    = form.format( 100 * _upperConfidenceLevel ) + " Percent Confidence Limit";
            pdc.labels[2]    = form.format( 100 * _lowerConfidenceLevel ) + " Percent Confidence Limit";
            double[][] yOrdinates = new double[][] { _computedValue, _upperConfidenceValue, _lowerConfidenceValue };
            pdc.yOrdinates = yOrdinates;
        }
        pdc.fileName = getDssFileName();
        int status =  DssFileManagerImpl.getDssFileManager().write(pdc);
        // A failed write is only logged; no exception reaches the caller.
        if (status != 0)
            LOGGER.severe("Error writing to DSS with status code " + status +
                " for record " + pdc.fullName + " in file " + pdc.fileName);
    }

    /**
    * Reads this frequency curve from the DSS file and DSS pathname
    * set on this curve.
    *
    * @return the container read from DSS
    */
    public PairedDataContainer readFromDss()
    {
        DSSIdentifier dssId = new DSSIdentifier(getDssFileName(), getPathname());
        PairedDataContainer pdc =  DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);

        // setFrequencies recomputes the deviates from the stored x ordinates. Counts other than 3
        // and 4 restore only the computed curve, and the limit and expected arrays keep their
        // previous values. The container's arrays are stored as they are.
        if (pdc.numberCurves > 0)
        {
            setFrequencies(pdc.xOrdinates);
            setComputedOrdinates(pdc.yOrdinates[0]);
            if (pdc.numberCurves == 3)
            {
                setUpperConfidenceValues(pdc.yOrdinates[1]);
                setLowerConfidenceValues(pdc.yOrdinates[2]);
            }
            else if (pdc.numberCurves == 4)
            {
                setExpectedValues(pdc.yOrdinates[1]);
                setUpperConfidenceValues(pdc.yOrdinates[2]);
                setLowerConfidenceValues(pdc.yOrdinates[3]);
            }
        }
        // Name and units are taken even when the record holds no curves. The log transform flag is
        // not restored from ytype.
        setParameterName( pdc.yparameter );
        setParameterUnits( pdc.yunits );
        return pdc;
    }

    protected PairedDataContainer prepareContainer()
    {
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.fullName        = getPathname();
        pdc.xparameter      = "Frequency";
        pdc.yparameter      = _parameterName;
        pdc.xunits          = "Percent";
        pdc.yunits          = _parameterUnits;
        // LOG marks a log-probability axis and PROB any other. For ytype, LOG marks
        // log-transformed values and UNT untransformed ones.
        if( getProbabilityAxisType().equals( AxisScaleType.LOG_PROBABILITY ) )
        {
            pdc.xtype = "LOG";
        }
        else
        {
            pdc.xtype = "PROB";
        }
        if (_useLogTransform == true)
            pdc.ytype = "LOG";
        else
            pdc.ytype = "UNT";
        // The live frequency array goes into the container, so the x ordinates are in whatever
        // order the last compute left them.
        pdc.xOrdinates = _frequency;
        pdc.numberOrdinates = _frequency.length;
        return pdc;
    }

    /**
    *  Sets results of the analysis into result object.
    *  The result will be written into a XML file.
    *
    *  @param parent XML element which the result contents will be
    *  added.
    */
    public void saveResultContent(Element parent)
    {
        Element curve = new Element("FrequencyCurve");
        parent.addContent(curve);

        Element element = null;
        // Only NORMAL, PEARSON3 and NONE get text. Any other type is written as an empty element,
        // which loadResultContent then ignores, keeping its current type. These strings must match
        // those in loadResultContent.
        if (_distributionType != null)
        {
            element = new Element("DistributionType");
            switch (_distributionType)
            {
            case NORMAL:
                element.addContent("Normal");
                break;
            case PEARSON3:
                element.addContent("Pearson Type III");
                break;
            case NONE:
                element.addContent("None");
                break;
            }
            curve.addContent(element);
        }

        element = new Element("ParameterLabel");
        element.addContent(getParameterLabel());
        curve.addContent(element);

        element = new Element("UnitsLabel");
        element.addContent(getUnitsLabel());
        curve.addContent(element);

        element = new Element("DssFileName");
        // The file name is stored relative to the current project; loadResultContent turns it back
        // with getAbsolutePath.
        element.addContent(Project.getCurrentProject().getRelativePath(getDssFileName()));
        curve.addContent(element);
        element = new Element("Pathname");
        element.addContent(getPathname());
        curve.addContent(element);

        element = new Element("UseLogTransform");
        element.addContent(Boolean.toString(useLogTransform()));
        curve.addContent(element);
        element = new Element("NumberEvents");
        element.addContent(Integer.toString(getNumberEvents()));
        curve.addContent(element);

        final int digits = 52;
        element = new Element("Mean");
        element.addContent(Util.format(getMean(), digits));
        curve.addContent(element);
        element = new Element("StandardDeviation");
        element.addContent(Util.format(getStandardDeviation(), digits));
        curve.addContent(element);
        
        // Skew is written only for Pearson types. On load a missing Skew keeps the current value.
        if ( DistributionType.PEARSON3.equals( _distributionType ) ||
             DistributionType.PEARSON317C.equals( _distributionType ) )
        {
            element = new Element("Skew");
            element.addContent(Util.format(getSkew(), digits));
            curve.addContent(element);
        }
        element = new Element("LowerConfidenceLevel");
        element.addContent(Double.toString(getLowerConfidenceLevel()));
        curve.addContent(element);
        element = new Element("UpperConfidenceLevel");
        element.addContent(Double.toString(getUpperConfidenceLevel()));
        curve.addContent(element);

        element = new Element(EXPECTED_PROBABILITY_OPTION);
        element.addContent(Integer.toString(getExpectedProbabilitySelection()));
        curve.addContent(element);

        // Frequencies and EMA variance are saved only for EMA curves. Any other curve reloads with
        // whatever frequencies it already has.
        if (isEMA())
        {
            element = new Element("PercentExceedance");
            XMLUtilities.createArrayElements(element, getFrequencies());
            curve.addContent(element);
            
            element = new Element( "EmaVariance" );
            XMLUtilities.createArrayElements( element, getEmaVariance() );
            curve.addContent( element );
        }

    }

    /**
    * Loads the content(arrays,spec,etc.) into result object.
    *
    * @param parent XML element which store the result contents.
    */
    public void loadResultContent(Element parent)
    {
        // A missing FrequencyCurve child leaves the curve unchanged. Each child below is optional,
        // and an absent one keeps the current value.
        Element curve = parent.getChild("FrequencyCurve");
        if (curve == null)
            return;

        Element element = curve.getChild("DistributionType");
        if (element != null)
        {
            String type = element.getText();
            if ( type.equalsIgnoreCase("None") )
            {
                setDistributionType(DistributionType.NONE);
            }
            else if ( type.equalsIgnoreCase("Normal") )
            {
                setDistributionType(DistributionType.NORMAL);
            }
            else if ( type.equalsIgnoreCase("Pearson Type III") )
            {
                setDistributionType(DistributionType.PEARSON3);
            }
        }

        element = curve.getChild("ParameterLabel");
        if (element != null)
            setParameterLabel(element.getText());

        element = curve.getChild("UnitsLabel");
        if (element != null)
            setUnitsLabel(element.getText());

        element = curve.getChild("DssFileName");
        if (element != null)
            setDssFileName(Project.getCurrentProject().getAbsolutePath(element.getText()));

        element = curve.getChild("Pathname");
        if (element != null)
            setPathname(element.getText());

        element = curve.getChild("UseLogTransform");
        if (element != null)
            setUseLogTransform(Boolean.parseBoolean(element.getText()));

        element = curve.getChild("NumberEvents");
        if (element != null)
            setNumberEvents(parseInt(element.getText()));

        element = curve.getChild("Mean");
        if (element != null)
            setMean(parseDouble(element.getText()));

        element = curve.getChild("StandardDeviation");
        if (element != null)
            setStandardDeviation(parseDouble(element.getText()));

        element = curve.getChild("Skew");
        if (element != null)
            setSkew(parseDouble(element.getText()));

        element = curve.getChild(EXPECTED_PROBABILITY_OPTION);
        if (element != null)
        {
            // 1 is passed as the fallback, so unreadable text turns expected probability off.
            setExpectedProbabilitySelection(RMAIO.parseInt(element.getText(), 1));
        }
        
        element = curve.getChild("LowerConfidenceLevel");
        if (element != null)
            setLowerConfidenceLevel(parseDouble(element.getText()));
        element = curve.getChild("UpperConfidenceLevel");
        if (element != null)
            setUpperConfidenceLevel(parseDouble(element.getText()));

        element = curve.getChild("PercentExceedance");
        if (element != null)
        {
            double[] exceedance = XMLUtilities.getDoubleArrayElements(element);
            // Goes through setFrequencies, so the deviates are recomputed. An empty list is
            // ignored and the current frequencies stay.
            setFrequencies(exceedance);
        }
        
        element = curve.getChild("EmaVariance");
        if (element != null)
        {
            double[] variance = XMLUtilities.getDoubleArrayElements(element);
            setEmaVariance( variance );
        }
    }

    private double parseDouble(String string)
    {
        return AnalysisResult.parseDouble(string);
    }

    private int parseInt(String string)
    {
        return AnalysisResult.parseInt(string);
    }

    /**
    * Gets the lower limit for the confidence intervals of this frequency
    * curve.
    *
    * @see setUpperConfidenceLevel
    */
    public double getLowerConfidenceLevel()
    {
        return _lowerConfidenceLevel;
    }
    public void setLowerConfidenceLevel(double lowerConfidenceLevel)
    {
        _lowerConfidenceLevel = lowerConfidenceLevel;
    }
    /**
    * Gets the frequency curve mean.
    *
    * @see setMean
    */
    public double getMean()
    {
        return _mean;
    }

    /**
    * Sets the frequency curve mean.
    *
    * @see getMean
    */
    public void setMean(double mean)
    {
        _mean = mean;
    }

    public int getNumberEvents()
    {
        return _numberEvents;
    }

    public void setNumberEvents(int numberEvents)
    {
        _numberEvents = numberEvents;
    }

    public double getSkew()
    {
        return _skew;
    }

    public void setSkew(double skew)
    {
        _skew = skew;
    }

    public double getStandardDeviation()
    {
        return _standardDeviation;
    }

    public void setStandardDeviation(double standardDeviation)
    {
        _standardDeviation = standardDeviation;
    }

    /**
    * Gets the upper limit for the confidence intervals of this frequency
    * curve.
    *
    * @see setLowerConfidenceLevel
    */
    public double getUpperConfidenceLevel()
    {
        return _upperConfidenceLevel;
    }

    /**
    * Sets the upper limit for the confidence intervals of this frequency
    * curve.
    *
    * @see setLowerConfidenceLevel
    */
    public void setUpperConfidenceLevel(double upperConfidenceLevel)
    {
        _upperConfidenceLevel = upperConfidenceLevel;
    }

    public boolean useLogTransform()
    {
        return _useLogTransform;
    }

    public void setUseLogTransform(boolean useLogTransform)
    {
        _useLogTransform = useLogTransform;
    }

    /**
    * Sets the _useHighEvents flag. 
	* @param useHighEvents true indicates using high events
    */
    void setUseHighEvents(boolean useHighEvents)
    {
        _useHighEvents = useHighEvents;
    }
    /**
    * Gets the _useHighEvents flag. Note, there is no useLowEvents() method.
	* @return true if using high events
    */
    public boolean useHighEvents()
    {
        return _useHighEvents;
    }

    /**
     * Sets the Report object associated with this object.
     *
     * @param report The Report object.
     *
     */
    protected void setReport(Report report)
    {
        _report = report;
    }

    /**
     * Gets the Report object associated with this object.
     *
     * @return The Report object.
     *
     */
    protected Report getReport()
    {
        return _report;
    }

    /**
    * Retrieves the warnings produced in the computation of the expected probability
    * values for this curve.
    * @return the warnings generated during the computation or null if
    * the curve is not computing expected probabilities or there are no warnings.
    */
    public String getExpectedProbabilityWarnings()
    {
        // Null when no expected probability computer has been built.
        String retval = null;
        if( _expectedProbabilityComputer != null )
        {
            retval = _expectedProbabilityComputer.getWarnings();
        }
        return retval;
    }

}
