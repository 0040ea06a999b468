package hec2.gfa.model.sample;

import com.rma.io.DssFileManagerImpl;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.gfa.client.GFAUtils;

import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.jdom.Element;

/**
 * Base event list that is extended by the concrete event lists.
 * 
 */
public abstract class BaseEventList<T extends SimpleEvent> implements Iterable<T>  {
    
    private static final Logger LOGGER = Logger.getLogger(BaseEventList.class.getName());
    
    /** Comparator used for sorting event list by dates. */
    private final EventDateComparator EVENT_DATE_COMPARATOR = new EventDateComparator();    
    
    public static final String EVENT_LIST_ELEMENT_NAME = "EventList";
    private static final String EVENTS_ELEMENT_NAME = "Events";
    private static final String DSS_FILE_ELEMENT_NAME = "DSSFile";
    private static final String TIME_SERIES_PATHNAME_ELEMENT_NAME = "TimeSeriesPathname";
    private static final String PARAMETER_NAME_ELEMENT_NAME = "ParameterName";
    private static final String PARAMETER_UNITS_ELEMENT_NAME = "ParameterUnits";

    /** Collection of event values. */
    private List<T> _eventList;  
    
    private String _dssFileName;
    private String _timeSeriesPathname;
    private String _parameterName;
    private String _parameterUnits;
        
    
    /**
     * Constructor
     */
    public BaseEventList() {
        // Parameter name and units start empty so toXML leaves them out until set. The DSS file
        // name and pathname stay null until set.
        _eventList = new ArrayList<>();
        _parameterName="";
        _parameterUnits="";
    }
    
    /**
     * Deep copy constructor.
     * 
     * @param list List to be copied
     */
    public BaseEventList(BaseEventList<T> list) {

        // Copy the parameter information
        _parameterName = list._parameterName;
        _parameterUnits = list._parameterUnits;
        
        // Copy events
        _eventList = new ArrayList<>();
        int eventCount = list.size();
        for (int index = 0; index < eventCount; index++) {
            T event = list.get(index);
            // Each event goes through copyEvent, so the new list owns its events and changes to
            // them do not reach the source list.
            _eventList.add(copyEvent(event));
        }
        
        // Don't copy data source information, Just have the new object point
        // to the same persistent objects as the old object.
        _dssFileName = list._dssFileName;
        // Only the strings are shared. Both lists name the same DSS record, so writeTimeSeries on
        // either one writes to the same place.
        _timeSeriesPathname = list._timeSeriesPathname;
        
    }  	

    
    /**
     * @param event Event that is to be copied.
     * @return Copy of the event.
     */
    public abstract T copyEvent(T event);
    
    
    /**
     * Creates an empty event of the concrete type. It is used as the search probe for binary
     * searches and as the target when reading XML.
     */
    public abstract T newEvent();
    

    /**
     * @return Iterator to allow up-casting when BaseEventList is used as a "for each" loop collection. 
     */
    @Override
    public Iterator<T> iterator() {
        return _eventList.iterator();
    }
    

    /**
     * Add an event/value to the list.
     * 
     * @param event Event object to add to the list.
     */
    public void add(T event) {
        // Null events are ignored rather than stored, so every stored event can be dereferenced
        // without a check.
        if (event != null) {
            _eventList.add(event);
        }
    }

    /**
     * Remove an event/value from the list.
     * 
     * @param event Event object that is to be removed from the list.
     */
    public void remove(T event) {
        if (event != null) {
            // Removes only the first element equal to the argument, using the event's equals.
            _eventList.remove(event);
        }
    }
    
    /**
     * Get the event object at the given index in the event list.
     * 
     * @param index Index into the event list.
     * @return The event object at the given index.
     */
    public T get(int index) {
       
        return _eventList.get(index);
    }   
    
    /**
     * Linear scan that returns the first event with this analysis year, or null if there is none.
     * It is only meaningful after determineAnalysisYear has run.
     */
    public T getEventForYear(int year){
        for ( T event:_eventList ) {
            if (event.getAnalysisYear() == year) {
                return event;
            }
        }
        return null;
    }

    
    /**
     * Get the event that matches the given time.
     *
     * @param time Event time.
     * @return SimpleEvent Event that matches the given time.
     */
    public T getEventForTime(HecTime time) {
        // A throwaway event carries the search time, because the comparator compares whole events.
        T event = newEvent(); 
        event.setTime(time);
        // binarySearch needs the list in ascending date order, as sortByDateAscending leaves it.
        // After a value sort or sort(c), the result is unreliable.
        int index = Collections.binarySearch(_eventList, event, EVENT_DATE_COMPARATOR);
        
        // Only an exact time match counts. A negative index, meaning an insertion point, becomes
        // null.
        return index >= 0 ? _eventList.get(index) : null;
    }

    
    /**
     * Get the number of events in the event list.
     * 
     * @return int Number of events in the event list.
     */
    public int size() {
        return _eventList.size();
    }
    
    
    /**
     * Find the number of valid events in the event list.
     * 
     * @return int The number of valid events in the event list.
     */
    public int getNumberValidEvents() {
        int eventCount = size(); 
        
        int count = 0;
        for (int index = 0; index < eventCount; index++) {
            T event = get(index);
            if (event.isValid()) {
                count++;
            }
        }
        return count;
    }  
    
    
    /**
     * Find the number of zeros in the event list.
     * 
     * @return int Number of zeros found.
     */
    public int getNumberZeroes() {
        int count = 0;
        
        int eventCount = size(); 
        for (int index = 0; index < eventCount; index++) {
            T event = get(index);
            // Exact floating-point comparison, so a tiny nonzero value such as 1e-12 is not
            // counted.
            if (event.getValue() == 0.0) {
                count++;
            }
        }
        return count;
    }  
    
    
    /**
     * Remove all the events from the list.
     */
    public void clearEventList() {
        _eventList.clear();
    }
    
    
    /**
     * Sort the array list by value in ascending Order
     */
    public void sortByValueAscending() {
        
        // Uses the events' natural ordering. This also destroys the date order that
        // getEventForTime and containsEventAtTime rely on.
        Collections.sort(_eventList);
    }
    
    
    /**
     * Sort the array list by value in descending Order.
     */
    public void sortByValueDescending() {
        Collections.sort(_eventList, Collections.reverseOrder());
    }
    
    
    /**
     * Sort the array list by date in ascending Order.
     */
    public void sortByDateAscending() {
        Collections.sort(_eventList, new EventDateComparator());
    }  
    
    
    public double maximumValue() {
          
        // Collections.max throws NoSuchElementException on an empty list, unlike getLatestEvent,
        // which returns null.
        T maxEvent = Collections.max(_eventList);
        
        return maxEvent.getValue();
    }

    
    public double minimumValue() {
        // Throws NoSuchElementException on an empty list, just as maximumValue does.
        T minEvent = Collections.min(_eventList);
        
        return minEvent.getValue();
    }
    
    
    /**
     * Get the earliest event in the list. Returns null if there are no
     * events in the list.
     * 
     * @return SimpleEvent Earliest event in the list
     */
    public T getEarliestEvent() {
        T retval = null;
        if (_eventList != null && !_eventList.isEmpty()) {
            // Picks by date, not by value. A new comparator is built here, but it orders the same
            // way as EVENT_DATE_COMPARATOR.
            retval = Collections.min(_eventList, new EventDateComparator());
        }
        return retval;
    }
    
    
    /**
     * Get the latest event in the list. Will return null if there are no events
     * in the list.
     * 
     * @return SimpleEvent Latest event in the list
     */
    public T getLatestEvent() {
        T retval = null;
        if (_eventList != null && !_eventList.isEmpty()) {
            retval = Collections.max(_eventList, new EventDateComparator());
        }
        return retval;
    }
    
    

    /**
     * Set the DSS file name for this event list.
     * 
     * @param fileName DSS file name.
     */
    public void setDssFileName(String fileName) {
        _dssFileName = fileName;
    }
    
    
    /**
     * Set the DSS pathname for this event list.
     * 
     * @param pathname Pathname in the DSS file.
     */
    void setTimeSeriesPathname(String pathname) {
        _timeSeriesPathname = pathname;
    }
    
    
    /**
     * Write the event list to a regular DSS time series dataset (RTS -- regular
     * time series).
     */
    void writeTimeSeries() {
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        
        // Build the time series container object.
        tsc.fullName = _timeSeriesPathname;
        
        // The count is taken before sorting. Sorting does not change the size, so the arrays still
        // fit.
        int eventCount = _eventList.size();
        double[] values = new double[eventCount];
        int[] times = new int[eventCount];
        
        // Dates MUST be in ascending order for writing to DSS file
        sortByDateAscending();
        
        // The list has just been sorted by date in place, so index order equals ascending time
        // order. Callers see the list left in date order afterwards.
        for (int index = 0; index < eventCount; index++) {
            T event = _eventList.get(index);
            
            values[index] = event.getValue();
            // value() gives the time as an int, which is what the times array of the container
            // holds.
            times[index] = event.getTime().value();
        }
        tsc.values = values;
        tsc.numberValues = values.length;
        tsc.times = times;
        tsc.units = getParameterUnits();
        tsc.fileName = _dssFileName;

        // Write it
        int status = DssFileManagerImpl.getDssFileManager().write(tsc);

        // A failed write is only logged. The caller gets no exception and no status.
        if (status != 0) {
            LOGGER.severe(() -> "Error writing to DSS with status code "+status+
                    " for record " +tsc.fullName+" in file "+tsc.fileName);
        }
        
    }


    public String getParameterName() {
        return _parameterName;
    }
    
    public String getParameterUnits() {
        return _parameterUnits;
    }
 
    public void setParameter(String parameter) {
        // Keeps only the text before the first dash, so "FLOW-REG" becomes "FLOW". A dash at index
        // 0 or no dash keeps the whole string. A null argument throws.
        int dash = parameter.indexOf('-');
        if (dash > 0) {
            _parameterName = parameter.substring(0, dash);
        } else {
            _parameterName = parameter;
        }
    }
    
    public void setParameterUnits(String units) {
        _parameterUnits = units;
    }
    
    
    /**
     * Determine the analysis year for every event in this event list.
     * 
     * @param analysisYearStart MonthDay
     */
    public void determineAnalysisYear(MonthDay analysisYearStart) {
        // This must run before getEventForYear, getYearsWithMultipleEvents and containsEventAtYear
        // give meaningful answers.
        int eventCount = _eventList.size();
        for (int index = 0; index < eventCount; index++) {
            T event = _eventList.get(index);
            event.determineAnalysisYear(analysisYearStart);
        }
    }
    
    
    /**
     * Get all the analysis years that have more than one event in them.
     * 
     * @return return all the analysis years that have more than one event in them.
     */
    public Set<Integer> getYearsWithMultipleEvents() {
        
        // A TreeSet returns the years in ascending order. A year with three events still appears
        // once.
        Set<Integer> retval = new TreeSet<>();
        
        if (_eventList != null) {
            Set<Integer> years = new HashSet<>();
            for ( T event:_eventList ) {
                int year = event.getAnalysisYear();
                // A year is reported from its second occurrence onward. years holds every year
                // seen so far.
                if (years.contains(year)) {
                    retval.add(year);
                }
                years.add(year);
            }
        }
        
        return retval;
    }
    
    
    /**
     * Get the number of events that are in the specified time frame. Used for
     * finding the number of events in the specified season.
     * 
     * @param startTime Beginning of the time window
     * @param endTime End of the time window
     * @return The number of events found.
     */
    public int getNumberEventsInTimeWindow(HecTime startTime, HecTime endTime) {
        int retval = 0;
        
        for ( T evt:this ) {
            // A copy is changed so that the event's own time is not altered.
            HecTime time = new HecTime(evt.getTime());
            // Keeps the event's year, month and day and replaces the time of day, so events on the
            // same date are treated alike when tested against the window.
            time.setYearMonthDay(evt.getTime().year(), evt.getTime().month(), evt.getTime().day(), 1);
            // Both window ends are inclusive.
            if (time.greaterThanEqualTo(startTime) && time.lessThanEqualTo(endTime)) {
                retval++;
            }
        }
        
        return retval;
    }

    
    /**
     * Create an XML element representation of this event list.
     * 
     * @param parent XML element that this event list XML element is to be
     * appended to.
     * @return Event list element
     */
    public Element toXML(Element parent) {        
        Element eventListElement = new Element(EVENT_LIST_ELEMENT_NAME);
        // The parent is optional. With null, the element is returned detached.
        if (parent != null) {
            parent.addContent(eventListElement);
        }
        
        // Add all the events
        Element eventsElement = new Element(EVENTS_ELEMENT_NAME);
        // Each event appends its own element under Events. fromXML only reads children named
        // "Event", so the two names must match for a round trip.
        for ( T event:_eventList ) {
            event.toXML(eventsElement);
        }
        eventListElement.addContent(eventsElement);
        
        // Add the DSS file name, if defined
        if (_dssFileName != null && !_dssFileName.isEmpty()) {
            Element dssFileElementName = new Element(DSS_FILE_ELEMENT_NAME);
            dssFileElementName.setText(_dssFileName);
            eventListElement.addContent(dssFileElementName);
        }
        
        // Add the time series pathname, if defined
        if (_timeSeriesPathname != null && !_timeSeriesPathname.isEmpty()) {
            Element timeSeriesPathnameElement = new Element(TIME_SERIES_PATHNAME_ELEMENT_NAME);
            timeSeriesPathnameElement.setText(_timeSeriesPathname);
            eventListElement.addContent(timeSeriesPathnameElement);
        }
        
        // Add the parameter name
        String parameterName = this.getParameterName(); 
        if (parameterName != null && !parameterName.isEmpty()) {
            Element parameterNameElement = new Element(PARAMETER_NAME_ELEMENT_NAME);
            parameterNameElement.setText(getParameterName());
            eventListElement.addContent(parameterNameElement);
        }
        
        // Add the parameter units
        String parameterUnits = this.getParameterUnits(); 
        if (parameterUnits != null && !parameterUnits.isEmpty()) {
            Element parameterUnitsElement = new Element(PARAMETER_UNITS_ELEMENT_NAME);
            parameterUnitsElement.setText(getParameterUnits());
            eventListElement.addContent(parameterUnitsElement);
        }
        
        return eventListElement;
    }
    
    
    /**
     * Fill the fields of this event list from the given XML element
     * representation.
     * 
     * @param eventListElement XML element with the data for this event list
     */
    public void fromXML(Element eventListElement) {

        // Add the events
        Element eventsElement = eventListElement.getChild(EVENTS_ELEMENT_NAME);
        if (eventsElement != null ) {
            List<?> children = eventsElement.getChildren();
            for ( Object child:children ) {
                // Other nodes, such as text or comments, and elements with other names are
                // skipped.
                if (child instanceof Element && "Event".equals(((Element)child).getName())) {
                    T event = newEvent();
                    event.read((Element)child);
                    // Events are appended to any that are already in the list. The list is not
                    // cleared first.
                    add(event);
                }
            }
        }  
        
        // Set pathname
        Element timeSeriesPathnameElement = eventListElement.getChild(TIME_SERIES_PATHNAME_ELEMENT_NAME);
        // setTimeSeriesPathname is package-private. The method reference still works because this
        // class is in the same package.
        GFAUtils.setValueFromElementText(timeSeriesPathnameElement, Function.identity(), this::setTimeSeriesPathname);
        
        // Set the DSS filename as appropriate for an event list object
        Element dssFileElementName = eventListElement.getChild(DSS_FILE_ELEMENT_NAME);
        GFAUtils.setValueFromElementText(dssFileElementName, Function.identity(), this::setDssFileName);
        
        // Set the parameter
        Element parameterNameElement = eventListElement.getChild(PARAMETER_NAME_ELEMENT_NAME);
        // Goes through setParameter, so a stored "FLOW-REG" is read back as "FLOW".
        GFAUtils.setValueFromElementText(parameterNameElement, Function.identity(), this::setParameter);
        
        // Set the parameter units
        Element parameterUnitsElement = eventListElement.getChild(PARAMETER_UNITS_ELEMENT_NAME);
        GFAUtils.setValueFromElementText(parameterUnitsElement, Function.identity(), this::setParameterUnits);
    }    
     
    
    /**
     * Any ordering other than by date makes later binary searches by time unreliable until
     * sortByDateAscending runs.
     */
    void sort(Comparator<T> c) {
        Collections.sort(_eventList, c);
    }
    
    
    public String getDssFilename() {
        return _dssFileName;
    }
    
    
    public String getPathname() {
        return _timeSeriesPathname;
    }

    
    public boolean containsEventAtYear(int analysisYear) {
        // A linear scan with no ordering requirement, unlike containsEventAtTime.
        for (T event: this)
            if (event.getAnalysisYear() == analysisYear)
                return true;
        
        return false;
    }
    
    
    public boolean containsEventAtTime(HecTime time) {
        T event = newEvent(); 
        event.setTime(time);
        // Needs ascending date order, the same as getEventForTime.
        int index = Collections.binarySearch(_eventList, event, EVENT_DATE_COMPARATOR);
        
        return index >= 0;
    }    

    
    public Stream<T> parallelStream() {
        // Iterable's default spliterator has no known size, so parallel splitting is coarse. The
        // list must not change while the stream is in use.
        return StreamSupport.stream(spliterator(), true);
    }
    

    public Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }
    

    public TimeSeriesContainer createTimeSeriesContainer(
            String dssFilename, String units, String parameter, String type) {
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        
        tsc.fileName = dssFilename;

        // With no events, the start and end fields of the container are left unset.
        if (!_eventList.isEmpty()) {
            // Start and end are the earliest and latest dates whatever the list order, but times
            // and values below are copied in the list's current order.
            tsc.startTime = getEarliestEvent().getTime().value();
            tsc.startHecTime = getEarliestEvent().getTime();
            tsc.endTime = getLatestEvent().getTime().value();
            tsc.endHecTime = getLatestEvent().getTime();
        }

        tsc.numberValues = this.size();
        tsc.units = units;
        tsc.parameter = parameter;
        tsc.type = type;
        
        tsc.times = new int[tsc.numberValues];
        tsc.values = new double[tsc.numberValues];
        
        for (int i = 0; i < tsc.numberValues; i++) {
            tsc.times[i] = this.get(i).getTime().value();
            tsc.values[i] = this.get(i).getValue();
        }
        
        return tsc;
    }
    
    
    /**
     * The time interval between events in minutes.
     * 
     * @return The time interval between events in minutes.
     */
    public int getTimeStepInMinutes() {
        int retval = 0;
        // Needs at least two events, otherwise the result is 0. Only the first two are used:
        // events at minutes 1440 and 2880 give 1440.
        if (_eventList.size() >= 2) {
            retval = (int)(_eventList.get(1).getTime().getMinutes() - _eventList.get(0).getTime().getMinutes());
        }
        
        return retval;
    }    

    
    /**
     * The class is not static, so each instance is tied to an enclosing list. The comparator
     * orders purely by event time.
     */
    class EventDateComparator implements Comparator<T> {

        @Override
        public int compare(T event1, T event2) {
            return event1.getTime().compareTimes(event2.getTime());
        }

    }      
}
