package hec2.gfa.model.sample;

import com.rma.io.DssFileManagerImpl;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.Util;
import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.AnalysisYearType;
import hec2.gfa.util.GFAI18n;

import java.nio.file.Paths;
import java.text.MessageFormat;
import java.time.Month;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleFunction;

/**
 * Base class for the various frequency samples.
 * 
 */
public abstract class BaseSample<E extends SimpleEvent, T extends BaseEventList<E>>  {
    
    /**
     * These fixed starts are used for the water-year and calendar types. Only OTHER uses the
     * stored start.
     */
    private static final MonthDay WATER_YEAR_START = MonthDay.of(Month.OCTOBER, 1);
    private static final MonthDay CALENDAR_YEAR_START = MonthDay.of(Month.JANUARY, 1);
    
    private T _eventList;
    private int _periodOfRecord;
    private HecTime _startTime;
    private HecTime _endTime;
    private AnalysisYearType _analysisYearType = AnalysisYearType.WATER_YEAR;
    /**
     * Defaults are a water year starting 1 October, which matches WATER_YEAR_START.
     */
    private MonthDay _analysisYearStart = MonthDay.of(Month.OCTOBER, 1);


    /**
     * Constructor
     * @param dssFileName DSS file name
     * @param pathname Pathname for records
     */
    public BaseSample(String dssFileName, String pathname) {
        // Start and end times stay null here. loadEventList creates them only when the DSS record
        // is found.
        _eventList = createEventList();
        _eventList.setDssFileName(dssFileName);
        _eventList.setTimeSeriesPathname(pathname);
    }
    
    
    /**
     * Constructor
     *
     */
    public BaseSample(T eventList) {
        // The sample works on its own copy. The period of record stays 0.
        _eventList = copyEventList(eventList);
        _startTime = new HecTime();
        _endTime = new HecTime();
    }

    
    /**
     * Constructor
     * 
     */
    public BaseSample(T eventList, int periodOfRecord) {
        // The copy keeps the source list's DSS file, pathname and parameter. Its events are
        // removed here.
        _eventList = copyEventList(eventList);
        _eventList.clearEventList();
        
        // Now, put only the necessary data in the event list
        // Rank the partial duration data
        eventList.sortByValueDescending();
        
        // The caller's list has just been reordered in place, largest value first. Callers see
        // this side effect.
        int size = eventList.size();
        // At least periodOfRecord events are required. For example, 8 events with a period of 10
        // throws with both numbers in the message.
        if (size < periodOfRecord) {
            String message = GFAI18n.getI18n("Gfa.Error.InsufficientPartialDurationData").getText();
            message = MessageFormat.format(message, size, periodOfRecord);
            throw new GfaException(message);
        }
        
        // Copy the top data items
        for (int index = 0; index < periodOfRecord; index++) {
            // Takes the periodOfRecord largest values, each copied. A period of 0 leaves the list
            // empty.
            E event = eventList.get(index);
            E copy = eventList.copyEvent(event);
            _eventList.add(copy);
        }
        
        // Set the period of record for this partial duration sample
        _periodOfRecord = periodOfRecord;
        _startTime = new HecTime();
        _endTime = new HecTime();
    }   
    
    /**
     * Copy constructor. The created object will contain it's own separate copies
     * of the underlying data objects.
     * 
     * @param sample Object to be copied
     */
    public BaseSample(BaseSample<E, T> sample) {
        // The events are deep-copied, and the start and end times are copied by value, not shared.
        _eventList = copyEventList(sample.getEventList());
        _periodOfRecord = sample.getPeriodOfRecord();
        _startTime = new HecTime();
        _startTime.set(sample.getStartTime());
        _endTime = new HecTime();
        _endTime.set(sample.getEndTime());
        _analysisYearType = sample.getAnalysisYearType();
        _analysisYearStart = sample.getAnalysisYearStart();
    }
    
    
    /**
     * 
     * @param eventList Event list to be copied
     * @return Copy of the event list
     */
    public abstract T copyEventList(T eventList);


    /**
     * 
     * @return Newly created event list object
     */
    public abstract T createEventList();
    
    
    /**
     * Get the event list object for this sample.
     * 
     * @return Event list object for this sample.
     */
    public T getEventList() {
        return _eventList;
    }
    
    
    /**
     * Get the start time for the computed statistics. This may be different than
     * the actual start of the event list if the dataset was limited/truncated
     * for some reason.
     * 
     * @return HecTime
     */
    public HecTime getStartTime() {
        return _startTime;
    }


    /**
     * Set the start time for the computed statistics.
     * 
     * @param startTime Beginning computational window time.
     */
    public void setStartTime(HecTime startTime) {
        // Stores a copy, so later changes to the caller's object do not move the window. The
        // getter returns the internal object.
        _startTime = new HecTime(startTime);
    }


    /**
     * Get the end time for the computed statistics. This may be different than
     * the actual end of the event list if the dataset was limited/truncated
     * for some reason.
     * 
     * @return HecTime
     */
    public HecTime getEndTime() {
        return _endTime;
    }


    /**
     * Set the end time for the computed statistics.
     * 
     * @param endTime Ending computational window time.
     */
    public void setEndTime(HecTime endTime) {
       _endTime = new HecTime(endTime);
    }

    /**
     * 
     * @return Analysis year type
     */
    public AnalysisYearType getAnalysisYearType() {
        return _analysisYearType;
    }


    public void setAnalysisYearType(AnalysisYearType type) {
        _analysisYearType = type;
    }
    
    
    public void setAnalysisYear(AnalysisYearType type, MonthDay analysisYearStart) {
        _analysisYearType = type;
        _analysisYearStart = analysisYearStart;
       
    }
    
    
    /**
     * 
     * @return MonthDay
     */
    public MonthDay getAnalysisYearStart() {
        return _analysisYearStart;
    }
    

    /**
     * 
     * @return MonthDay
     */
    public MonthDay getAnalysisYearStartForCompute() {
        // A null or unknown type falls through to the water-year start.
        if (AnalysisYearType.OTHER.equals(_analysisYearType)) {
            return _analysisYearStart;
        } else if (AnalysisYearType.WATER_YEAR.equals(_analysisYearType)) {
            return WATER_YEAR_START;
        } else if (AnalysisYearType.CALENDAR.equals(_analysisYearType)) {
            return CALENDAR_YEAR_START;
        } else {
            return WATER_YEAR_START;
        }
    }
    
    
    int getPeriodOfRecord() {
        return _periodOfRecord;
    }
    
    
    /**
     * Get the list of event values. Get the Log10 of the dataset
     * 
     * @return The list of event values (log-space).
     */
    public double[] getDataArray() {
        // Only valid events are included, converted to log10 via Util.log10.
        return getDataArray(value -> Util.log10(value));
    }
    
    
    /**
     * Get the list of event values. Unadjusted in real-space.
     * 
     * @return The list of event values (real-space).
     */
    public double[] getRealSpaceDataArray() {
        return getDataArray(value -> value);
    }    
    
    
    /**
     * Get the list of event values.
     * 
     * @param adj Method for adjusting data values.
     * @return The list of adjusted event values.
     */
    private double[] getDataArray(DoubleFunction<Double> adj) {
        // Values keep the list's order. The array length equals the number of valid events, not
        // the list size.
        List<Double> valueList = new ArrayList<>();
        T eventList = getEventList();
        for (E event: eventList) {
            if (isValidEvent(event)) {
                valueList.add(adj.apply(event.getValue()));
            }
        }
        double dataArray[] = new double[valueList.size()];
        int count = 0;
        for (Double aValue:valueList) {
            dataArray[count] = aValue;
            count++;
        }
        return dataArray;
    }

    
    /**
     * Get a list of valid events used for this calculation.
     * 
     * @return List of valid events.
     */
    public T getValidEventList() {
        
        // Copying and then clearing keeps the list's DSS and parameter settings without its
        // events. Each kept event is copied again.
        T retval = copyEventList(getEventList());
        retval.clearEventList();
        for ( E event:getEventList() ) {
            if (isValidEvent(event)) {
                retval.add(retval.copyEvent(event));
            }
        }
        
        return retval;
    }
    
    
    /**
     * Load the event list from the DSS file, limited to the sample's time window.
     */
    public void loadEventList() {
        DSSPathname pathname = new DSSPathname(_eventList.getPathname());
        
        // An IR-CENTURY record with a blank D part is read starting at 01JAN1900.
        if (pathname.dPart().trim().length() == 0 && "IR-CENTURY".equalsIgnoreCase(pathname.ePart())) {
            // The read starts at 01JAN1900 when the D part is blank.
            pathname.setDPart("01JAN1900");
        }
        
        DSSIdentifier dssId = new DSSIdentifier(_eventList.getDssFilename(), pathname.getPathname());
        
        
        // When the file or record is missing, the range is null. readTimeSeries then also returns
        // null, and the event list ends up empty.
        HecTime[] dssTimes = getTSTimeRange(dssId);
        if (dssTimes != null) {
            if (_startTime == null)
                _startTime = new HecTime(11);
            if (_endTime == null)
                _endTime = new HecTime(11);
        }
        
        // An undefined window end takes the record's own bound.
        if (dssTimes != null && !_startTime.isDefined()) {
            _startTime.set(dssTimes[0]);
        }
        if (dssTimes != null && !_endTime.isDefined()) {
            _endTime.set(dssTimes[1]);
        }
        
        if (dssTimes != null) {
            // Start at the oldest time,
            // Determine what the current year is for both time objects
            // If the Start is greater, set start time
            // else ignore.
            // Start at the oldest Time
            // Determine what the current year is
            // If the END is less, set end time,
            // Else ignore.
            int numDssTimes = dssTimes.length;
            // Convert to analysis years
            int startTimeWaterYear = _startTime.year() + GFAUtils.determineAnalysisYear(_analysisYearStart, _startTime);
            // The window is compared by analysis year, not exact time. A window start inside the
            // record's first analysis year still reads from the record's first value.
            int endTimeWaterYear = _endTime.year() + GFAUtils.determineAnalysisYear(_analysisYearStart, _endTime);
            int dssTimeStartWaterYear = dssTimes[0].year() + GFAUtils.determineAnalysisYear(_analysisYearStart, dssTimes[0]);
            int dssTimeEndWaterYear = dssTimes[numDssTimes-1].year() + GFAUtils.determineAnalysisYear(_analysisYearStart, dssTimes[numDssTimes-1]);

            // The window can only narrow the read, never extend it past the record.
            if (startTimeWaterYear > dssTimeStartWaterYear) {
                dssId.setStartTime(_startTime);
            } else {
                dssId.setStartTime(dssTimes[0]);
            }
            
            if (endTimeWaterYear < dssTimeEndWaterYear) {
                dssId.setEndTime(_endTime);
            } else {
                dssId.setEndTime(dssTimes[numDssTimes-1]);
            }
        }
        TimeSeriesContainer eventContainer = readTimeSeries(dssId);
        buildEventListFromTimeSeries(eventContainer);
        
    }
    
    
    /**
     * Build the event list for this sample object.
     * 
     * @param eventContainer Container holding the data for the event list.
     */
    public void buildEventListFromTimeSeries(TimeSeriesContainer eventContainer) {
       
        // Assumed that only one container is given.
        _eventList.clearEventList();
        // With no container, the list stays empty and the parameter settings are left as they
        // were.
        if (eventContainer != null) {
            double[] values = eventContainer.values;
            
            // Set the parameter information for this event list
            _eventList.setParameter(eventContainer.parameter);
            _eventList.setParameterUnits(eventContainer.units);
            
            // Build the event list
            for (int i = 0; i < eventContainer.numberValues; i++) {
                E event = _eventList.newEvent();
                // Times are taken per value from the container.
                event.setTime(eventContainer.getMinutesLong(i));
                event.setValue(values[i]);
                _eventList.add(event);
            }  
            
            // Determine the analysis year for all the events.
            _eventList.determineAnalysisYear(this.getAnalysisYearStartForCompute());
        }
    }

    
    /**
     * Get the start and end time range for the time series dataset from the 
     * DSS file.
     * 
     * @param dssId DSS pathname and file
     * @return Start/end time in DSS file.
     */
    public HecTime[] getTSTimeRange(DSSIdentifier dssId) {
        HecTime[] dssTimes = null;
        // Both the file and the record must exist, otherwise null is returned.
        if (Paths.get(dssId.getFileName()).toFile().exists() && DssFileManagerImpl.getDssFileManager().exists(dssId)) {
            dssTimes = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);
        }
        return dssTimes;
    }

    
    /**
     * @param dssId DSS pathname and file
     * @return Read the time series container object from the DSS file.
     */
    public TimeSeriesContainer readTimeSeries(DSSIdentifier dssId) {

        TimeSeriesContainer  eventContainer = null;
        if (Paths.get(dssId.getFileName()).toFile().exists() && DssFileManagerImpl.getDssFileManager().exists(dssId)) {
            eventContainer = DssFileManagerImpl.getDssFileManager().readTS(dssId, true);
        }
        return eventContainer;
    }
    
    
    /**
     * Determine whether the dataset value is acceptable for use in the given
     * data set.
     *
     * @param event Event that is to be checked.
     * @return Whether the dataset value is acceptable for use in the given
     * data set.
     */
    public abstract boolean isValidEvent(E event);
    
    
    public String getDssFilename() {
        return _eventList.getDssFilename();
    }

}
