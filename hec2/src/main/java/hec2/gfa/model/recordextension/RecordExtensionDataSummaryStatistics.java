package hec2.gfa.model.recordextension;

import org.jdom.Element;

import rma.stats.ProductMoments;
import rma.util.RMAConst;
import rma.util.RmaBaseXmlUtilities;

/**
 * A class to hold summary statistics pertaining to primary, secondary, overlap, and non-overlap record
 * data for a record extension simulation
 *
 */
public class RecordExtensionDataSummaryStatistics
{
    private static final String SUMMARY_STATS = "SummaryStats";
    private static final String NUMBER_OF_VALUES = "NumberOfValues";
    private static final String NE_OFFSET = "NeOffset";
    private static final String MEAN = "Mean";
    private static final String STANDARD_DEVIATION = "StandardDeviation";
    private static final String VARIANCE = "Variance";
    private static final String SKEW = "Skew";

    private int     _numberOfValues;
    /**
     * The data constructor never sets this, so it stays 0 until setNeOffset or load assigns it.
     */
    private int     _neOffset;
    private double  _mean;
    private double  _standardDeviation;
    private double  _variance;
    private double  _skew;

    /**
     * Basic constructor.  Only to be used by Load method.  For all other uses, use constructor that takes a double[].
     */
    RecordExtensionDataSummaryStatistics()
    {

    }

    /**
     * Constructor that takes the record data as a double[].
     *
     * @param data    the data on which the summary statistics are based
     */
    public RecordExtensionDataSummaryStatistics(double[] data)
    {
        // Validation runs before the null check, so null data passes. It then becomes an empty
        // array with a value count of 0.
        checkForInvalidValues(data);

        if (data == null)
        {
            data = new double[0];
        }

        _numberOfValues = data.length;

        final ProductMoments moments = new ProductMoments(data);
        _mean = moments.getMean();
        _standardDeviation = moments.getStDv();
        // Variance is derived from the standard deviation, not read from the moments. For example,
        // a standard deviation of 0.5 gives a variance of 0.25.
        _variance = _standardDeviation * _standardDeviation;
        _skew = moments.getSkew();
    }

    /**
     * Copy constructor.
     *
     * @param other         the other stats
     */
    public RecordExtensionDataSummaryStatistics(final RecordExtensionDataSummaryStatistics other)
    {
        _numberOfValues = other._numberOfValues;
        _neOffset = other._neOffset;
        _mean = other._mean;
        _standardDeviation = other._standardDeviation;
        _variance = other._variance;
        _skew = other._skew;
    }

    /**
     * The check rejects the whole array on the first invalid value, so callers must remove such
     * values before constructing.
     */
    private void checkForInvalidValues(final double[] data)
    {
        if (data != null)
        {
            for (final double value : data)
            {
                if (!RMAConst.isValidValue(value))
                {
                    throw new IllegalArgumentException("Data contains invalid values. Invalid values should be "
                                                       + "removed.");
                }
            }
        }
    }

    /**
     * @return the number of values
     */
    public int getNumberOfValues()
    {
        return _numberOfValues;
    }

    /**
     * @return the neOffset associated with the stats
     */
    public int getNeOffset()
    {
        return _neOffset;
    }

    /**
     * Sets the neOffset associated with the stats
     *
     * @param neOffset      the neOffset index
     */
    public void setNeOffset(final int neOffset)
    {
        _neOffset = neOffset;
    }

    /**
     * @return the mean
     */
    public double getMean()
    {
        return _mean;
    }

    /**
     * @return the standard deviation
     */
    public double getStandardDeviation()
    {
        return _standardDeviation;
    }

    /**
     * @return the variance
     */
    public double getVariance()
    {
        return _variance;
    }

    /**
     * @return the skewness
     */
    public double getSkew()
    {
        return _skew;
    }

    /**
     * Loads stats from xml.
     *
     * @param e the parent element holding the stats element
     * @return true if the stats element was found and loaded
     */
    boolean load(Element e)
    {
        boolean retval = false;

        if (e != null)
        {
            Element element = e.getChild(SUMMARY_STATS);
            if (element != null)
            {
                // Missing attributes fall back to these defaults. Integer.MIN_VALUE is the
                // fallback for both int fields.
                _numberOfValues = RmaBaseXmlUtilities.getAttributeValueAsInt(element, NUMBER_OF_VALUES,
                                                                             Integer.MIN_VALUE);

                _neOffset = RmaBaseXmlUtilities.getAttributeValueAsInt(element, NE_OFFSET, Integer.MIN_VALUE);
                _mean = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, MEAN, -3.4028234663852886E38);
                _standardDeviation = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, STANDARD_DEVIATION,
                                                                                   -3.4028234663852886E38);
                _variance = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, VARIANCE, -3.4028234663852886E38);
                _skew = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, SKEW, -3.4028234663852886E38);

                retval = true;
            }
        }

        return retval;
    }

    /**
     * Saves stats data to xml.
     * @param e the parent element to add the stats element to
     */
    void save(Element e)
    {
        if (e != null)
        {
            Element element = new Element(SUMMARY_STATS);

            element.setAttribute(NUMBER_OF_VALUES, String.valueOf(_numberOfValues));
            element.setAttribute(NE_OFFSET, String.valueOf(_neOffset));
            element.setAttribute(MEAN, String.valueOf(_mean));
            element.setAttribute(STANDARD_DEVIATION, String.valueOf(_standardDeviation));
            element.setAttribute(VARIANCE, String.valueOf(_variance));
            element.setAttribute(SKEW, String.valueOf(_skew));

            e.addContent(element);
        }
    }
}
