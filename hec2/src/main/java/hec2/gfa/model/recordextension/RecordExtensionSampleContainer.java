/*
 * Pairs a primary and a secondary series, each named by a pathname within one DSS file, and turns
 * them into record-extension statistics. Setters only store values and raise dirty flags. The
 * getters then lazily rebuild a sample, or rerun computeStatistics, which loads both event lists
 * and splits each series into events that overlap the other series and events that do not. The
 * four resulting data arrays feed a RecordExtensionDataContainer, which in turn feeds a
 * MatalasJacobsEstimators. load and save copy the settings and the computed results to and from a
 * JDOM element.
 */
package hec2.gfa.model.recordextension;

import com.rma.util.XMLUtilities;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.AnalysisYearType;
import hec2.gfa.model.sample.SimpleEvent;
import hec2.gfa.model.sample.SimpleEventList;

import java.time.MonthDay;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

import rma.util.RmaBaseXmlUtilities;

/**
 * Class to hold and control one data set to be analyzed with Matalas-Jacobs.
 * One container is used for each site being analyzed.
 */
public class RecordExtensionSampleContainer
{
    /**
     * XML element and attribute names shared by load, save and their helpers, so that a saved
     * container can be read back.
     */
    private static final String FIRST_MONTH = "FirstMonth";
    private static final String ANALYSIS_YEAR_TYPE = "AnalysisYearType";
    private static final String END_DATE = "EndDate";
    private static final String START_DATE = "StartDate";
    private static final String RECORD_EXT_SAMPLE_CONTAINER = "RecExtSampleContainer";
    private static final String NUMBER_YEARS_OVERLAP="NumberOfYearsOfOverlap";
    private static final String DSS_FILENAME = "dssFilename";
    private static final String PRIMARY_PATHNAME = "primaryPathname";
    private static final String SECONDARY_PATHNAME = "secondaryPathname";
    private static final String IS_ANNUAL = "isAnnual";
    private static final String MATCH_SKEW = "matchSkew";

    private RecordExtensionSample _primarySample;
    private RecordExtensionSample _secondarySample;
    private String _dssFilename;
    private String _primaryPathname;
    private String _secondaryPathname;
    /**
     * Both bounds are copied into each sample when it is rebuilt, and may be null, in which case
     * the sample receives null.
     */
    private HecTime _startTime;
    private HecTime _endTime;
    private AnalysisYearType _analysisYearType = AnalysisYearType.WATER_YEAR;
    /**
     * This default is kept alongside the water-year type, but save writes it out only when the
     * type is OTHER.
     */
    private MonthDay _analysisYearStart = MonthDay.of(10, 1);
    private boolean _isAnnualEvent = true;
    private boolean _matchSkew = false;;
    /**
     * Raised by every setter that changes an input, and cleared only by a completed
     * computeStatistics or by load; while it is set, each results getter recomputes.
     */
    private boolean _needsRecompute = true;
    /**
     * These two flags are kept separately so that changing one pathname rebuilds only that sample,
     * while file, date and analysis-year changes rebuild both.
     */
    private boolean _primarySampleNeedsUpdate = true;
    private boolean _secondarySampleNeedsUpdate = true;
    private RecordExtensionDataContainer _dataContainer;
    private MatalasJacobsEstimators _mjEstimators;
    private RecordExtensionSample _primaryNonOverlapSample;
    /**
     * For annual events this holds a count of valid overlapping events; otherwise it holds the
     * overlap span in years, so it can be fractional.
     */
    private double _numberOfOverlapYears;

    /**
     * Leaves every input null apart from the field defaults, so getPrimarySample and
     * getSecondarySample return null until the file and pathnames are set or loaded.
     */
    RecordExtensionSampleContainer() {}


    /**
     * Only the file and pathnames are stored here, and no data is read; the samples are built on
     * first access because both update flags start out true.
     */
    protected RecordExtensionSampleContainer(String dssFilename, String primaryPathname,
        String secondaryPathname)
    {
        _dssFilename = dssFilename;
        _primaryPathname = primaryPathname;
        _secondaryPathname = secondaryPathname;
    }

    /**
     * Copies samples, times, the data container and the estimators through their own copy
     * constructors, and copies the dirty flags as well, so the copy recomputes exactly when the
     * source would have. The MonthDay and String fields can be shared because both types are
     * immutable.
     */
    public RecordExtensionSampleContainer(RecordExtensionSampleContainer other)
    {
        if (other._primarySample != null)
        {
            _primarySample = new RecordExtensionSample(other._primarySample);
        }
        if (other._secondarySample != null)
        {
            _secondarySample = new RecordExtensionSample(other._secondarySample);
        }
        _dssFilename = other.getDssFilename();
        _primaryPathname = other._primaryPathname;
        _secondaryPathname = other._secondaryPathname;

        if (other._startTime != null)
        {
            _startTime = new HecTime(other._startTime);
        }
        if (other._endTime != null)
        {
            _endTime = new HecTime(other._endTime);
        }
        _analysisYearType = other._analysisYearType;
        _analysisYearStart = other._analysisYearStart;
        _isAnnualEvent = other._isAnnualEvent;
        _matchSkew = other._matchSkew;
        _needsRecompute = other._needsRecompute;
        _primarySampleNeedsUpdate = other._primarySampleNeedsUpdate;
        _secondarySampleNeedsUpdate = other._secondarySampleNeedsUpdate;
        if (other._dataContainer != null)
        {
            _dataContainer = new RecordExtensionDataContainer(other._dataContainer);
        }
        if (other._mjEstimators != null)
        {
            _mjEstimators = new MatalasJacobsEstimators(other._mjEstimators);
        }
        if (other._primaryNonOverlapSample != null)
        {
            _primaryNonOverlapSample = new RecordExtensionSample(other._primaryNonOverlapSample);
        }

    }

    /**
     * The file feeds both samples, so both are invalidated along with the statistics.
     */
    public void setDssFilename(String dssFilename)
    {
        _dssFilename = dssFilename;
        _needsRecompute = true;
        _primarySampleNeedsUpdate = true;
        _secondarySampleNeedsUpdate = true;
    }

    /**
     * Only the primary sample is rebuilt; a cached secondary sample is kept.
     */
    public void setPrimaryPathname(String primaryPathname)
    {
        _primaryPathname = primaryPathname;
        _needsRecompute = true;
        _primarySampleNeedsUpdate = true;
    }

    public void setSecondaryPathname(String secondaryPathname)
    {
        _secondaryPathname = secondaryPathname;
        _needsRecompute = true;
        _secondarySampleNeedsUpdate = true;
    }

    /**
     * Returns null whenever the file or the pathname is missing. Otherwise it rebuilds the sample
     * when none exists or the flag is set, applying the current dates and analysis year each time,
     * so later setter calls reach the sample only through this rebuild.
     */
    public RecordExtensionSample getPrimarySample()
    {
        if ((_dssFilename != null) && (_primaryPathname != null))
        {
            if ((_primarySample == null) || (_primarySampleNeedsUpdate)) //We might have changed pathname
            {
                _primarySample = new RecordExtensionSample(_dssFilename, _primaryPathname);
                _primarySample.setStartTime(_startTime);
                _primarySample.setEndTime(_endTime);
                _primarySample.setAnalysisYear(_analysisYearType, _analysisYearStart);
                _primarySampleNeedsUpdate = false;
            }
            return _primarySample;
        }
        else
        {
            return null;
        }
    }

    /**
     * Works the same way as getPrimarySample, but for the secondary pathname and its own update
     * flag.
     */
    public RecordExtensionSample getSecondarySample()
    {
        if ((_dssFilename != null) && (_secondaryPathname != null))
        {
            if ((_secondarySample == null) || (_secondarySampleNeedsUpdate)) //We might have changed pathname
            {
                _secondarySample = new RecordExtensionSample(_dssFilename, _secondaryPathname);
                _secondarySample.setStartTime(_startTime);
                _secondarySample.setEndTime(_endTime);
                _secondarySample.setAnalysisYear(_analysisYearType, _analysisYearStart);
                _secondarySampleNeedsUpdate = false;
            }
            return _secondarySample;
        }
        else
        {
            return null;
        }
    }

    /**
     * Both samples are rebuilt because the window is applied to each of them during the rebuild;
     * the end-time setter behaves the same way.
     */
    public void setStartTime(HecTime startTime)
    {
        _startTime = startTime;
        _needsRecompute = true;
        _primarySampleNeedsUpdate = true;
        _secondarySampleNeedsUpdate = true;
    }

    public void setEndTime(HecTime endTime)
    {
        _endTime = endTime;
        _needsRecompute = true;
        _primarySampleNeedsUpdate = true;
        _secondarySampleNeedsUpdate = true;
    }

    /**
     * The analysis year settings change how each sample is configured, so both samples and the
     * statistics are invalidated.
     */
    public void setAnalysisYearType(AnalysisYearType analysisYearType)
    {
        _analysisYearType = analysisYearType;
        _needsRecompute = true;
        _primarySampleNeedsUpdate = true;
        _secondarySampleNeedsUpdate = true;
    }

    public void setAnalysisYearStart(MonthDay analysisYearStart)
    {
        _analysisYearStart = analysisYearStart;
        _needsRecompute = true;
        _primarySampleNeedsUpdate = true;
        _secondarySampleNeedsUpdate = true;
    }

    /**
     * Only the statistics are invalidated, because this flag chooses the annual or regular split
     * in computeStatistics and is never passed to a sample.
     */
    public void setIsAnnualEvents(boolean isAnnualEvents)
    {
        _isAnnualEvent = isAnnualEvents;
        _needsRecompute = true;
    }
    
    public boolean isAnnualEvent()
    {
        return _isAnnualEvent;
    }    

    /**
     * Only marks the statistics stale; the flag is stored and saved, and nothing in the recompute
     * path shown reads it.
     */
    public void setMatchSkew(boolean matchSkew)
    {
        _matchSkew = matchSkew;
        _needsRecompute = true;
    }

    public boolean isMatchSkew()
    {
        return _matchSkew;
    }

    /**
     * Recomputes when nothing has been computed yet or an input changed. The result can still be
     * null if either sample cannot be built.
     */
    public RecordExtensionDataContainer getRecordExtensionDataContainer()
    {
        if ((_dataContainer == null) || (_needsRecompute))
        {
            computeStatistics();
        }
        return _dataContainer;
    }

    public MatalasJacobsEstimators getMatalasJacobsEstimators()
    {
        if ((_mjEstimators == null) || (_needsRecompute))
        {
            computeStatistics();
        }
        return _mjEstimators;
    }

    /**
     * Calls the sample getters repeatedly; only the first call per sample can trigger a rebuild,
     * and later calls return the cached instance. If this throws, _needsRecompute stays set and
     * the next getter tries again.
     */
    private void computeStatistics()
    {
        if ((getPrimarySample() != null) && (getSecondarySample() != null))
        {
            // Loads both event lists before either valid list is read, so that each split is made
            // against a populated list from the other series.
            primeSamples();

            SimpleEventList validPrimaryList = getPrimarySample().getValidEventList();
            SimpleEventList validSecondaryList = getSecondarySample().getValidEventList();
            RecordExtensionSample primaryOverlapSample;
            RecordExtensionSample secondaryOverlapSample;
            RecordExtensionSample secondaryNonOverlapSample;
            // Each series is split against the other's valid list, which gives four samples:
            // primary overlap and non-overlap, and secondary overlap and non-overlap.
            if (_isAnnualEvent)
            {
                // Runs before any result field is assigned, so a duplicate-year exception leaves
                // the previous results in place.
                checkForDuplicateYearsInData(validPrimaryList, validSecondaryList);
                primaryOverlapSample = getPrimarySample().getAnnualOverlappingEvents(
                    validSecondaryList);
                _primaryNonOverlapSample =
                    getPrimarySample().getAnnualNonOverlappingEvents(validSecondaryList);
                secondaryOverlapSample = getSecondarySample().getAnnualOverlappingEvents(
                    validPrimaryList);
                secondaryNonOverlapSample =
                    getSecondarySample().getAnnualNonOverlappingEvents(validPrimaryList);
            }
            else
            {
                primaryOverlapSample = getPrimarySample().getRegularOverlappingEvents(
                    validSecondaryList);
                _primaryNonOverlapSample =
                    getPrimarySample().getRegularNonOverlappingEvents(validSecondaryList);
                secondaryOverlapSample = getSecondarySample().getRegularOverlappingEvents(
                    validPrimaryList);
                secondaryNonOverlapSample =
                    getSecondarySample().getRegularNonOverlappingEvents(validPrimaryList);
            }

            // The overlap length is measured on the secondary overlap sample only.
            _numberOfOverlapYears = computeNumberOfYears(secondaryOverlapSample);

            _dataContainer = new RecordExtensionDataContainer(_primaryNonOverlapSample.getDataArray(),
                primaryOverlapSample.getDataArray(), secondaryNonOverlapSample.getDataArray(),
                secondaryOverlapSample.getDataArray());
            
            // The time step is taken from the primary valid list.
            _mjEstimators = new MatalasJacobsEstimators(_dataContainer, _isAnnualEvent, 
                validPrimaryList.getTimeStepInMinutes());
                           
            _needsRecompute = false;
        }
        else
        {
            if (getPrimarySample() == null)
            {
                Logger.getLogger(RecordExtensionSampleContainer.class.getName()).log(Level.SEVERE,
                    "Insufficient information to create the Primary sample.");
            }
            if (getSecondarySample() == null)
            {
                Logger.getLogger(RecordExtensionSampleContainer.class.getName()).log(Level.SEVERE,
                    "Insufficient information to create the Secondary sample.");
            }
            // Clearing the results and leaving _needsRecompute set makes every results getter
            // retry and return null until both samples can be built.
            _primaryNonOverlapSample = null;
            _mjEstimators = null;
            _dataContainer = null;
        }
    }

    private void checkForDuplicateYearsInData(SimpleEventList validPrimaryList,
        SimpleEventList validSecondaryList)
    {
        //If there are two values in a water year, tell the user this isn't allowed.
        throwExceptionIfHasDuplicates(validPrimaryList.getYearsWithMultipleEvents());
        throwExceptionIfHasDuplicates(validSecondaryList.getYearsWithMultipleEvents());
    }

    /**
     * Builds a message listing every duplicated year, separated by commas, in the set's iteration
     * order. For years 1990 and 1995 the list reads "1990,1995,"; setLength then removes the
     * trailing comma before the closing sentence is added, and the message is thrown as a
     * GfaException.
     */
    private void throwExceptionIfHasDuplicates(Set<Integer> duplicateYearsInAnnualData)
    {
        if (!duplicateYearsInAnnualData.isEmpty())
        {
            StringBuilder sb = new StringBuilder(
                "The selected data sets contain more than one value in water years ");
            for (Integer year : duplicateYearsInAnnualData)
            {
                sb.append(year).append(",");
            }
            sb.setLength(sb.length() - 1);
            sb.append(".  This is not allowed.  Check your input data.");
            throw new GfaException(sb.toString());
        }
    }

    /**
     * Returns 0.0 for a null or empty event list. Annual mode counts the valid events. Regular
     * mode divides the gap between the earliest and latest event times by 525600 (the minutes in a
     * 365-day year), so a gap of 1051200 gives 2.0.
     */
    private double computeNumberOfYears(RecordExtensionSample sample)
    {
        double retval = 0.0;
        SimpleEventList eventList = sample.getEventList();
        if ((eventList != null) && (eventList.size() > 0))
        {
            if (_isAnnualEvent)
            {
                retval = eventList.getNumberValidEvents();
            }
            else
            {
                SimpleEvent earliest = eventList.getEarliestEvent();
                SimpleEvent latest = eventList.getLatestEvent();

                // These are the fallback values used when no earliest or latest event is found.
                HecTime start = new HecTime(-2147483647);
                HecTime end = new HecTime(-2147483647);
                if (earliest != null)
                {
                    start = earliest.getTime();
                }
                if (latest != null)
                {
                    end = latest.getTime();
                }

                double minutesInYear = 525600.0;
                retval = (end.value() - start.value()) / minutesInYear;
            }

        }
        return retval;
    }

    private void primeSamples()
    {
        //Just make sure both of the samples are loaded before we attempt to compute.
        //Otherwise, the statistics might only get computed for one of the samples.
        getPrimarySample().loadEventList();
        getSecondarySample().loadEventList();
    }

    /**
     * Uses the same staleness test as the other results getters, so reading this value can trigger
     * a full recompute.
     */
    public RecordExtensionSample getNonOverlapingPrimarySample()
    {
        if ((_primaryNonOverlapSample == null) || (_needsRecompute))
        {
            computeStatistics();
        }
        return _primaryNonOverlapSample;
    }

    public String getDssFilename()
    {
        return _dssFilename;
    }

    public double getNumberOfYearsOfOverlap()
    {
        return _numberOfOverlapYears;
    }

    /**
     * Returns true only when the child element exists and both the estimators and the data
     * container load successfully. Attributes that are missing keep the current values.
     */
    public boolean load(Element parent)
    {
        boolean retval = false;
        if (parent != null)
        {
            Element e = parent.getChild(RECORD_EXT_SAMPLE_CONTAINER);
            if (e != null)
            {
                _dssFilename = e.getAttributeValue(DSS_FILENAME, _dssFilename);
                _primaryPathname = e.getAttributeValue(PRIMARY_PATHNAME, _primaryPathname);
                _secondaryPathname = e.getAttributeValue(SECONDARY_PATHNAME, _secondaryPathname);

                // The analysis year and date setters invalidate both samples; those flags stay
                // raised, so the samples are rebuilt from the loaded settings when next requested.
                loadAnalysisYear(e);

                Element element = e.getChild(START_DATE);
                if(element != null)
                {
                    setStartTime(new HecTime(element.getText()));
                }
                element = e.getChild(END_DATE);
                if(element != null)
                {
                    setEndTime(new HecTime(element.getText()));
                }

                _isAnnualEvent =
                    XMLUtilities.getAttributeValueAsBoolean(e, IS_ANNUAL, _isAnnualEvent);
                _matchSkew =
                    XMLUtilities.getAttributeValueAsBoolean(e, MATCH_SKEW, _matchSkew);
                e.setAttribute(IS_ANNUAL, String.valueOf(_isAnnualEvent));
                e.setAttribute(MATCH_SKEW, String.valueOf(_matchSkew));

                _numberOfOverlapYears = RmaBaseXmlUtilities.getAttributeValueAsDouble(e,
                                NUMBER_YEARS_OVERLAP, 0.0);

                // The stored results are restored directly, and clearing _needsRecompute below
                // lets the getters return them without reading the DSS data.
                _mjEstimators = new MatalasJacobsEstimators();
                retval = _mjEstimators.load(e);
                _dataContainer = new RecordExtensionDataContainer();
                retval &= _dataContainer.load(e);
                _needsRecompute = false;
            }
        }
        return retval;
    }

    /**
     * Writes one child element under parent and does nothing when parent is null. Null strings and
     * undefined dates are omitted, so load keeps its defaults for them.
     */
    public void save(Element parent)
    {
        if (parent != null)
        {
            Element e = new Element(RECORD_EXT_SAMPLE_CONTAINER);
            if (_dssFilename != null)
            {
                e.setAttribute(DSS_FILENAME, _dssFilename);
            }
            if (_primaryPathname != null)
            {
                e.setAttribute(PRIMARY_PATHNAME, _primaryPathname);
            }
            if (_secondaryPathname != null)
            {
                e.setAttribute(SECONDARY_PATHNAME, _secondaryPathname);
            }
            e.setAttribute(IS_ANNUAL, String.valueOf(_isAnnualEvent));
            e.setAttribute(MATCH_SKEW, String.valueOf(_matchSkew));
            saveStartAndEndDate(e);

            //Analysis Year
            Element element2 = new Element(ANALYSIS_YEAR_TYPE);
            // The enum name is written as the element text, and loadAnalysisYear reads it back
            // with valueOf.
            element2.addContent(getAnalysisYearType().name());
            if (getAnalysisYearType().equals(AnalysisYearType.OTHER))
            {
                element2.setAttribute(FIRST_MONTH, getAnalysisYearStart().format(GFAUtils.getMonthDayFormatter()));
            }
            e.addContent(element2);

            e.setAttribute(NUMBER_YEARS_OVERLAP, String.valueOf(_numberOfOverlapYears));

            // The getter recomputes when the statistics are stale, so saving can read the DSS data
            // or throw a duplicate-year GfaException.
            if (getMatalasJacobsEstimators() != null)
            {
                getMatalasJacobsEstimators().save(e);
            }
            if (getRecordExtensionDataContainer() != null)
            {
                getRecordExtensionDataContainer().save(e);
            }
            parent.addContent(e);
        }
    }

    private void saveStartAndEndDate(Element e)
    {
        if ((getStartTime() != null) && (getStartTime().isDefined()))
        {
            Element element = new Element(RecordExtensionSampleContainer.START_DATE);
            element.addContent(getStartTime().date(4));
            e.addContent(element);
        }
        if ((getEndTime() != null) && (getEndTime().isDefined()))
        {
            Element element = new Element(RecordExtensionSampleContainer.END_DATE);
            element.addContent(getEndTime().date(4));
            e.addContent(element);
        }
    }

    /**
     * An absent element leaves the type and start unchanged. valueOf throws for text that is not
     * an enum constant name.
     */
    private void loadAnalysisYear(Element e)
    {
        Element element = e.getChild(RecordExtensionSampleContainer.ANALYSIS_YEAR_TYPE);
        if (element != null)
        {
            AnalysisYearType type = AnalysisYearType.valueOf(element.getText());
            setAnalysisYearType(type);
            if (type.equals(AnalysisYearType.OTHER))
            {
                String value = element.getAttributeValue(FIRST_MONTH);
                // The value is parsed only when it contains a hyphen; otherwise the existing year
                // start is kept.
                if (value.contains("-"))
                {
                    setAnalysisYearStart(MonthDay.parse(value, GFAUtils.getMonthDayFormatter()));
                }
            }
        }
    }

    /**
     * Returns the start date
     *
     * @return start date of the analysis
     */
    public HecTime getStartTime()
    {
        return _startTime;
    }

    /**
     * Returns the end date
     *
     * @return end date of the analysis
     */
    public HecTime getEndTime()
    {
        return _endTime;
    }

    /**
     * Returns the analysis year type
     *
     * @return analysis year type
     */
    public AnalysisYearType getAnalysisYearType()
    {
        return _analysisYearType;
    }

    /**
     * Returns the start date for the "Other" analysis year type
     *
     * @return start date for the "Other" analysis year type
     */
    public MonthDay getAnalysisYearStart()
    {
        return _analysisYearStart;
    }

    /**
     * Assigning a sample directly does not clear its update flag, so if the flag is raised the
     * next getPrimarySample replaces this sample with one rebuilt from the file; the same holds
     * for setSecondarySample.
     */
    public void setPrimarySample(RecordExtensionSample primarySample)
    {
        _primarySample = primarySample;
    }

    public void setSecondarySample(RecordExtensionSample secondarySample)
    {
        _secondarySample = secondarySample;
    }

}
