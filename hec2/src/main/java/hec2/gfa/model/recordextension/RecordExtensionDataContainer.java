/*
 * Splits a primary and a secondary record into overlapping and non-overlapping arrays. The array
 * constructor validates them and computes six summary statistics (full, overlap and non-overlap
 * for each station) plus the correlation of the overlap values. Those statistics and the
 * correlation are then read through getters. They can also be written to and read back from a JDOM
 * element. The arrays themselves are never persisted, so a container that is only loaded has
 * statistics but no record values.
 */
package hec2.gfa.model.recordextension;

import org.jdom.Element;

import rma.util.RmaBaseXmlUtilities;

/**
 * A class to hold all necessary data pertaining to overlap and non-overlap records in a record extension
 * simulation. Also stores summary statistics pertaining to each of the records.
 *
 */
public class RecordExtensionDataContainer
{
    /**
     * Element and attribute names shared by save and load. Changing any string changes the XML
     * layout. Files written under an old name would load with that statistic left zeroed, or with
     * the correlation at its fallback value.
     */
    private static final String RECORD_EXTENSION_DATA_CONTAINER = "RecordExtensionDataContainer";
    private static final String FULL_PRIMARY_STATS = "FullPrimaryStats";
    private static final String FULL_SECONDART_STATS = "FullSecondaryStats";
    private static final String OVERLAP_PRIMARY_STATS = "OverlapPrimaryStats";
    private static final String OVERLAP_SECONDART_STATS = "OverlapSecondaryStats";
    private static final String NON_OVERLAP_PRIMARY_STATS = "NonOverlapPrimaryStats";
    private static final String NON_OVERLAP_SECONDART_STATS = "NonOverlapSecondaryStats";
    private static final String CORRELATION = "Correlation";

    /**
     * The four arrays are stored by reference from the array constructor, not copied. Later
     * changes a caller makes to them show through the record getters but do not refresh the
     * statistics, which are computed once.
     */
    private final double[] _nonOverlappingPrimaryRecord;
    private final double[] _overlappingPrimaryRecord;
    private final double[] _nonOverlappingSecondaryRecord;
    private final double[] _overlappingSecondaryRecord;
    /**
     * Correlation of the two overlap arrays, set by computeBasicStatistics or by load.
     */
    private double          _recordOverlapCorrelationCoefficient;

    /**
     * Statistics for the full record (non-overlap followed by overlap), the overlap part and the
     * non-overlap part of each station. They are built together in computeBasicStatistics and
     * replaced together in load.
     */
    private RecordExtensionDataSummaryStatistics    _fullPrimaryRecordSummaryStatistics;
    private RecordExtensionDataSummaryStatistics    _overlappingPrimaryRecordSummaryStatistics;
    private RecordExtensionDataSummaryStatistics    _nonOverlappingPrimaryRecordSummaryStatistics;
    private RecordExtensionDataSummaryStatistics    _fullSecondaryRecordSummaryStatistics;
    private RecordExtensionDataSummaryStatistics    _overlappingSecondaryRecordSummaryStatistics;
    private RecordExtensionDataSummaryStatistics    _nonOverlappingSecondaryRecordSummaryStatistics;

    /**
     * Constructor that takes the record values.
     *
     * @param nonOverlappingPrimaryRecord       the primary non overlap data
     * @param overlappingPrimaryRecord          the primary overlap data
     * @param nonOverlappingSecondaryRecord     the secondary non overlap data
     * @param overlappingSecondaryRecord        the secondary overlap data
     */
    public RecordExtensionDataContainer(final double[] nonOverlappingPrimaryRecord,
                                        final double[] overlappingPrimaryRecord,
                                        final double[] nonOverlappingSecondaryRecord,
                                        final double[] overlappingSecondaryRecord)
    {
        // Validation runs before any field is assigned, so bad input throws
        // IllegalArgumentException before the object is usable. The secondary non-overlap array is
        // not checked and may be empty or null.
        checkInputs(nonOverlappingPrimaryRecord, overlappingPrimaryRecord, overlappingSecondaryRecord);

        _nonOverlappingPrimaryRecord = nonOverlappingPrimaryRecord;
        _overlappingPrimaryRecord = overlappingPrimaryRecord;
        _nonOverlappingSecondaryRecord = nonOverlappingSecondaryRecord;
        _overlappingSecondaryRecord = overlappingSecondaryRecord;

        // Must follow the four assignments, since every statistic and the correlation read the
        // fields.
        computeBasicStatistics();
    }

    /**
     * Basic constructor.
     */
    public RecordExtensionDataContainer()
    {
        // Leaves all arrays null and all statistics unset. load fills in only the statistics and
        // correlation, so afterwards the record getters still return null.
        this._nonOverlappingPrimaryRecord = null;
        this._overlappingPrimaryRecord = null ;
        this._nonOverlappingSecondaryRecord = null;
        this._overlappingSecondaryRecord = null;
    }

    /**
     * Copy constructor.
     *
     * @param other
     */
    public RecordExtensionDataContainer(final RecordExtensionDataContainer other)
    {
        // Each array is deep-copied so the two containers never share storage. A null source array
        // becomes an empty array, so a copy never holds null records.
        if (other._nonOverlappingPrimaryRecord != null)
        {
            _nonOverlappingPrimaryRecord = new double[other._nonOverlappingPrimaryRecord.length];
            System.arraycopy(other._nonOverlappingPrimaryRecord, 0, this._nonOverlappingPrimaryRecord, 0,
                             other._nonOverlappingPrimaryRecord.length);
        }
        else
        {
            _nonOverlappingPrimaryRecord = new double[0];
        }

        if (other._overlappingPrimaryRecord != null)
        {
            _overlappingPrimaryRecord = new double[other._overlappingPrimaryRecord.length];
            System.arraycopy(other._overlappingPrimaryRecord, 0, this._overlappingPrimaryRecord, 0,
                             other._overlappingPrimaryRecord.length);
        }
        else
        {
            _overlappingPrimaryRecord = new double[0];
        }

        if (other._nonOverlappingSecondaryRecord != null)
        {
            _nonOverlappingSecondaryRecord = new double[other._nonOverlappingSecondaryRecord.length];
            System.arraycopy(other._nonOverlappingSecondaryRecord, 0, this._nonOverlappingSecondaryRecord, 0,
                             other._nonOverlappingSecondaryRecord.length);
        }
        else
        {
            _nonOverlappingSecondaryRecord = new double[0];
        }

        if (other._overlappingSecondaryRecord != null)
        {
            _overlappingSecondaryRecord = new double[other._overlappingSecondaryRecord.length];
            System.arraycopy(other._overlappingSecondaryRecord, 0, this._overlappingSecondaryRecord, 0,
                             other._overlappingSecondaryRecord.length);
        }
        else
        {
            _overlappingSecondaryRecord = new double[0];
        }

        _recordOverlapCorrelationCoefficient = other._recordOverlapCorrelationCoefficient;

        // Statistics are copied through the summary-statistics copy constructor, which reads the
        // source's fields. The source therefore needs its statistics set, either by the array
        // constructor or by load.
        _fullPrimaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(other._fullPrimaryRecordSummaryStatistics);
        _overlappingPrimaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(other._overlappingPrimaryRecordSummaryStatistics);
        _nonOverlappingPrimaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(other._nonOverlappingPrimaryRecordSummaryStatistics);
        _fullSecondaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(other._fullSecondaryRecordSummaryStatistics);
        _overlappingSecondaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(other._overlappingSecondaryRecordSummaryStatistics);
        _nonOverlappingSecondaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(other._nonOverlappingSecondaryRecordSummaryStatistics);
    }

    /**
     * Enforces what the statistics depend on: both overlap arrays non-empty and of equal length,
     * so covariance can pair values by index, and at least one primary non-overlap value. Checks
     * run in this order, so the first failing rule decides the message.
     */
    private void checkInputs(final double[] nonOverlappingPrimaryRecord, final double[] overlappingPrimaryRecord,
                             final double[] overlappingSecondaryRecord)
    {
        if (overlappingPrimaryRecord == null || overlappingPrimaryRecord.length == 0)
        {
            throw new IllegalArgumentException("Primary record must have at least 1 overlapping time.");
        }

        if (overlappingSecondaryRecord == null || overlappingSecondaryRecord.length == 0)
        {
            throw new IllegalArgumentException("Secondary record must have at least 1 overlapping time.");
        }

        if (overlappingSecondaryRecord.length != overlappingPrimaryRecord.length)
        {
            throw new IllegalArgumentException("Overlapping records are not of consistent size.");
        }

        if (nonOverlappingPrimaryRecord == null || nonOverlappingPrimaryRecord.length == 0)
        {
            throw new IllegalArgumentException("Primary record must have at least 1 non-overlapping time.");
        }
    }

    private void computeBasicStatistics()
    {
        // The full record is non-overlap values followed by overlap values. A null secondary
        // non-overlap array is treated as empty by concatenateArrays, and the statistics
        // constructor replaces a null array with an empty one.
        _fullPrimaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(concatenateArrays(_nonOverlappingPrimaryRecord,
                                                                           _overlappingPrimaryRecord));
        _overlappingPrimaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(_overlappingPrimaryRecord);
        _nonOverlappingPrimaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(_nonOverlappingPrimaryRecord);

        _fullSecondaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(concatenateArrays(_nonOverlappingSecondaryRecord,
                                                                           _overlappingSecondaryRecord));
        _overlappingSecondaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(_overlappingSecondaryRecord);
        _nonOverlappingSecondaryRecordSummaryStatistics =
                new RecordExtensionDataSummaryStatistics(_nonOverlappingSecondaryRecord);

        // Must run last, because the correlation uses the overlap means and standard deviations
        // set just above.
        _recordOverlapCorrelationCoefficient = computeOverlapLinearCorrelationCoefficient();
    }

    private double computeOverlapLinearCorrelationCoefficient()
    {
        // Pearson form, covariance divided by the product of the two overlap standard deviations.
        // If either overlap record is constant, its standard deviation is zero and the double
        // division gives NaN or infinity instead of throwing.
        return getOverlapCovariance() / (_overlappingPrimaryRecordSummaryStatistics.getStandardDeviation() *
                                         _overlappingSecondaryRecordSummaryStatistics.getStandardDeviation());
    }

    /**
     * Sample covariance with an n - 1 divisor, reusing the overlap means already held in the
     * statistics. Example: primary {1, 2, 3} and secondary {2, 4, 6} have means 2 and 4; the
     * products sum to 2 + 0 + 2 = 4, and 4 / 2 = 2. With one overlap value the divisor is zero,
     * giving NaN or infinity.
     */
    private double getOverlapCovariance()
    {
        double covariance = 0.0;
        for (int index = 0; index < _overlappingPrimaryRecord.length; index++)
        {
            covariance += (_overlappingPrimaryRecord[index] - _overlappingPrimaryRecordSummaryStatistics.getMean())
                        * (_overlappingSecondaryRecord[index] - _overlappingSecondaryRecordSummaryStatistics.getMean());
        }
        return covariance / (_overlappingPrimaryRecord.length - 1);
    }

    /**
     * @return the summary statistics for the full primary stations record
     */
    public RecordExtensionDataSummaryStatistics getFullPrimaryRecordStatistics()
    {
        // Returns the stored object itself, so a caller's setNeOffset on it is seen by this
        // container and written by save.
        return _fullPrimaryRecordSummaryStatistics;
    }

    /**
     * @return the summary statistics for the overlapping part of the primary stations record
     */
    public RecordExtensionDataSummaryStatistics getPrimaryRecordOverlapStatistics()
    {
        return _overlappingPrimaryRecordSummaryStatistics;
    }

    /**
     * @return the summary statistics for the non-overlapping part of the primary stations record
     */
    public RecordExtensionDataSummaryStatistics getPrimaryRecordNonOverlapStatistics()
    {
        return _nonOverlappingPrimaryRecordSummaryStatistics;
    }

    /**
     * @return the summary statistics for the full secondary stations record
     */
    public RecordExtensionDataSummaryStatistics getFullSecondaryRecordStatistics()
    {
        return _fullSecondaryRecordSummaryStatistics;
    }

    /**
     * @return the summary statistics for the overlapping part of the secondary stations record
     */
    public RecordExtensionDataSummaryStatistics getSecondaryRecordOverlapStatistics()
    {
        return _overlappingSecondaryRecordSummaryStatistics;
    }

    /**
     * @return the summary statistics for the non-overlapping part of the secondary stations record
     */
    public RecordExtensionDataSummaryStatistics getSecondaryRecordNonOverlapStatistics()
    {
        return _nonOverlappingSecondaryRecordSummaryStatistics;
    }

    /**
     * @return the linear correlation coefficient between the overlap records
     */
    public double getRecordOverlapCorrelation()
    {
        return _recordOverlapCorrelationCoefficient;
    }

    /**
     * A null array counts as length zero, and arraycopy is skipped for an empty part. Example: {1,
     * 2} and {3} give {1, 2, 3}; null and {3} give {3}.
     */
    private double[] concatenateArrays(final double[] array1, final double[] array2)
    {
        int array1Size = 0;
        if (array1 != null)
        {
            array1Size = array1.length;
        }

        int array2Size = 0;
        if (array2 != null)
        {
            array2Size = array2.length;
        }

        final double[] retval = new double[array1Size + array2Size];

        if (array1Size > 0)
        {
            System.arraycopy(array1, 0, retval, 0, array1Size);
        }

        if (array2Size > 0)
        {
            System.arraycopy(array2, 0, retval, array1Size, array2Size);
        }

        return retval;
    }


    /**
     * @return the primary overlapping record (in log space)
     */
    public double[] getPrimaryOverlapRecord()
    {
        // Returns the internal array, not a copy. Writes through it change the record but not the
        // already computed statistics.
        return _overlappingPrimaryRecord;
    }

    /**
     * @return the secondary overlapping record (in log space)
     */
    public double[] getSecondaryOverlapRecord()
    {
        return _overlappingSecondaryRecord;
    }

    /**
     * @return the primary non-overlapping record (in log space)
     */
    public double[] getPrimaryNonOverlapRecord()
    {
        return _nonOverlappingPrimaryRecord;
    }

    /**
     * @return the primary overlapping record (in real space)
     */
    public double[] getRealSpacePrimaryOverlapRecord()
    {
        // Each call builds a new array holding 10 raised to each stored value, so a stored 2.0
        // comes back as 100.0. The stored arrays are left untouched.
        return transformToRealSpace(getPrimaryOverlapRecord());
    }

    /**
     * @return the secondary overlapping record (in real space)
     */
    public double[] getRealSpaceSecondaryOverlapRecord()
    {
        return transformToRealSpace(getSecondaryOverlapRecord());
    }

    /**
     * @return the primary non-overlapping record (in real space)
     */
    public double[] getRealSpacePrimaryNonOverlapRecord()
    {
        return transformToRealSpace(getPrimaryNonOverlapRecord());
    }

    /**
     * Reads array.length directly, so the argument must be non-null.
     */
    private double[] transformToRealSpace(final double[] array)
    {
        final double[] retval = new double[array.length];

        for (int index = 0; index < retval.length; index++)
        {
            retval[index] = Math.pow(10.0, array[index]);
        }

        return retval;
    }

    /**
     * Restores only the six statistics and the correlation; the final record arrays stay as
     * constructed. Returns false and changes nothing when e is null or has no container child.
     */
    public boolean load(Element e)
    {
        boolean retval = false;
        if (e != null)
        {
            Element element = e.getChild(RECORD_EXTENSION_DATA_CONTAINER);
            if (element != null)
            {
                // Fresh objects are created first, so a missing child element leaves that
                // statistic with zeroed fields rather than null, and values from before the load
                // are never mixed in.
                _fullPrimaryRecordSummaryStatistics = new RecordExtensionDataSummaryStatistics();
                _fullSecondaryRecordSummaryStatistics = new RecordExtensionDataSummaryStatistics();
                _overlappingPrimaryRecordSummaryStatistics = new RecordExtensionDataSummaryStatistics();
                _overlappingSecondaryRecordSummaryStatistics = new RecordExtensionDataSummaryStatistics();
                _nonOverlappingPrimaryRecordSummaryStatistics = new RecordExtensionDataSummaryStatistics();
                _nonOverlappingSecondaryRecordSummaryStatistics = new RecordExtensionDataSummaryStatistics();

                loadStats(_fullPrimaryRecordSummaryStatistics, element.getChild(FULL_PRIMARY_STATS));
                loadStats(_fullSecondaryRecordSummaryStatistics, element.getChild(FULL_SECONDART_STATS));
                loadStats(_overlappingPrimaryRecordSummaryStatistics, element.getChild(OVERLAP_PRIMARY_STATS));
                loadStats(_overlappingSecondaryRecordSummaryStatistics, element.getChild(OVERLAP_SECONDART_STATS));
                loadStats(_nonOverlappingPrimaryRecordSummaryStatistics, element.getChild(NON_OVERLAP_PRIMARY_STATS));
                loadStats(_nonOverlappingSecondaryRecordSummaryStatistics, element.getChild(NON_OVERLAP_SECONDART_STATS));

                // A missing correlation attribute falls back to this fixed value instead of
                // failing.
                _recordOverlapCorrelationCoefficient = RmaBaseXmlUtilities.getAttributeValueAsDouble(element,
                                                                                                    CORRELATION,
                                                                                                    -3.4028234663852886E38);

                retval = true;
            }
        }
        return retval;
    }

    /**
     * Hands the named child to the statistics' own load, which looks one level deeper for its
     * SummaryStats element. This matches the nesting that saveToElement writes.
     */
    private void loadStats(RecordExtensionDataSummaryStatistics stats, Element statElem)
    {
        if (statElem != null)
        {
            stats.load(statElem);
        }
    }

    /**
     * Writes one container element holding six named children, each wrapping a SummaryStats
     * element, with the correlation as an attribute; no record arrays are written. Every
     * statistics field must be non-null here, since saveToElement calls save on each.
     */
    public void save(Element e)
    {
        if (e != null)
        {
            Element element = new Element(RECORD_EXTENSION_DATA_CONTAINER);

            saveToElement(_fullPrimaryRecordSummaryStatistics, element, FULL_PRIMARY_STATS);
            saveToElement(_fullSecondaryRecordSummaryStatistics, element, FULL_SECONDART_STATS);
            saveToElement(_overlappingPrimaryRecordSummaryStatistics, element, OVERLAP_PRIMARY_STATS);
            saveToElement(_overlappingSecondaryRecordSummaryStatistics, element, OVERLAP_SECONDART_STATS);
            saveToElement(_nonOverlappingPrimaryRecordSummaryStatistics, element, NON_OVERLAP_PRIMARY_STATS);
            saveToElement(_nonOverlappingSecondaryRecordSummaryStatistics, element, NON_OVERLAP_SECONDART_STATS);

            element.setAttribute(CORRELATION, String.valueOf(_recordOverlapCorrelationCoefficient));

            // The container element is attached only after all six children and the attribute are
            // in place, and nothing is added when e is null.
            e.addContent(element);
        }
    }

    /**
     * Creates the wrapper named by the caller; load later finds it through the same constant
     * passed to getChild.
     */
    private void saveToElement(RecordExtensionDataSummaryStatistics stats, Element e, String name)
    {
        Element child = new Element(name);
        stats.save(child);
        e.addContent(child);
    }
}
