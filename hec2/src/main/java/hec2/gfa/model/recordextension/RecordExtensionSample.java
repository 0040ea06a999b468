package hec2.gfa.model.recordextension;

import hec2.gfa.model.sample.BaseEventList;
import hec2.gfa.model.sample.SimpleEvent;
import hec2.gfa.model.sample.SimpleEventList;
import hec2.gfa.model.sample.SimpleSample;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * A SimpleSample used for record extension, able to split its events into those that
 * overlap another event list and those that do not.
 *
 * Validity excludes non-positive flows.
 */
public class RecordExtensionSample extends SimpleSample {

    /**
     * Loads the sample from a DSS file and pathname.
     *
     */
    public RecordExtensionSample(String dssFilename, String pathname) {
        super(dssFilename, pathname);
    }

    /**
     * Builds the sample from an existing event list.
     *
     */
    public RecordExtensionSample(SimpleEventList eventList) {
        super(eventList);
    }

    public RecordExtensionSample(RecordExtensionSample other){
        super(other);
    }

    /**
     * Gets a list of events in this sample whose analysis year is in the target event list.
     *
     * @param targetEventList to use to determine overlap.
     * @return a record with the values overlapping the target event list
     */
    public RecordExtensionSample getAnnualOverlappingEvents(BaseEventList<SimpleEvent> targetEventList)
    {
        return getScreenedEventList(event -> targetEventList.containsEventAtYear(event.getAnalysisYear()));
    }

    /**
     * Gets a list of events in this sample whose time is in the target event list.
     *
     * @param targetEventList to use to determine overlap.
     * @return a record with the values overlapping the target event list
     */
    public RecordExtensionSample getRegularOverlappingEvents(BaseEventList<SimpleEvent> targetEventList)
    {
        return getScreenedEventList(event -> targetEventList.containsEventAtTime(event.getTime()));
    }

    /**
     * Gets a list of events in this sample whose analysis year is NOT in the target event list.
     *
     * @param targetEventList to use to determine overlap.
     * @return a record with the values not overlapping the target event list
     */
    public RecordExtensionSample getAnnualNonOverlappingEvents(BaseEventList<SimpleEvent> targetEventList)
    {
        return getScreenedEventList(event -> !targetEventList.containsEventAtYear(event.getAnalysisYear()));
    }

    /**
     * Gets a list of events in this sample whose time is NOT in the target event list.
     *
     * @param targetEventList to use to determine overlap.
     * @return a record with the values not overlapping the target event list
     */
    public RecordExtensionSample getRegularNonOverlappingEvents(BaseEventList<SimpleEvent> targetEventList)
    {
        return getScreenedEventList(event -> !targetEventList.containsEventAtTime(event.getTime()));
    }

    /**
     * Gets a list of the valid events in this sample that pass the event accept condition contained in the predicate.
     * @param eventAcceptCondition the condition an event must meet to be kept
     * @return a new sample holding only the accepted events
     */
    private RecordExtensionSample getScreenedEventList(Predicate<SimpleEvent> eventAcceptCondition)
    {
        // Only valid events are screened, so invalid events appear in neither the overlap nor the
        // non-overlap result. The list is copied so this sample is left unchanged.
        SimpleEventList retval = copyEventList(getValidEventList());
        List<SimpleEvent> eventsToRemove = new ArrayList<>();

        //Gather all events to remove.
        for(SimpleEvent event : retval)
        {
            if(!eventAcceptCondition.test(event))
            {
                eventsToRemove.add(event);
            }
        }

        //Remove events that fail the accept condition
        for(SimpleEvent event : eventsToRemove)
        {
            retval.remove(event);
        }

        return new RecordExtensionSample(retval);
    }

    /**
     * @return the path name of this sample's event list.
     */
    public String getPathname()
    {
        return getEventList().getPathname();
    }

    /**
     * Additional algorithm to reduce valid events based on positivity
     *
     * @param event the simple event to be tested
     * @return true if the event is valid.  False if invalid.
     */
    @Override
    public boolean isValidEvent(SimpleEvent event)
    {
        return super.isValidEvent(event) && event.getValue() > 0.0;
    }

    /**
     * Gets the number of discharges in the sample that are non-positive.
     * @return the number of discharges in the sample that are non-positive.
     */
    public int getNumberOfNonPositive()
    {
        int retval = 0;

        for(SimpleEvent event : getEventList())
        {
            if(event.getValue() <= 0.0)
            {
                retval++;
            }
        }

        return retval;
    }

}
