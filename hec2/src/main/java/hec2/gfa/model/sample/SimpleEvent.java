package hec2.gfa.model.sample;

import hec.heclib.util.HecTime;

import hec2.gfa.client.GFAUtils;

import java.io.Serializable;
import java.time.MonthDay;

import org.jdom.Attribute;
import org.jdom.Element;

import rma.util.RMAIO;

/**
 * A simple event is a class that holds the time of the event,
 * the value, the analysis year and a validity flag.
 */
public class SimpleEvent implements Comparable<SimpleEvent>, Serializable {

   private static final long serialVersionUID = 1L;

   public static final String EVENT_ELEMENT_NAME = "Event";
   /**
    * "Year" holds the calendar year of the event time, and "Time" holds the full date and time.
    */
   private static final String TIME_ATTRIBUTE_NAME = "Year";
   private static final String HEC_TIME_ATTRIBUTE_NAME = "Time";
   private static final String VALUE_ELEMENT_NAME = "Value";
   private static final String ANALYSIS_YEAR_ELEMENT_NAME = "AnalysisYear";
   private static final String IS_VALID_ATTRIBUTE_NAME = "IsValid";


   private HecTime _time;
   private double _value;
   private int _analysisYear;
   private boolean _isValid = true;


   /**
    * Default Constructor.
    */
   public SimpleEvent() {
   }

   /**
    * Constructor. This constructor sets the time and value.
    *
    * @param time  The time value.
    * @param value The value at the time.
    */
   public SimpleEvent(HecTime time, double value) {
      // A new HecTime is made, so later changes to the caller's object do not move this event.
      _time = new HecTime(time);
      _value = value;
   }

   /**
    * Copy constructor
    *
    * @param event The Event to copy
    */
   public SimpleEvent(SimpleEvent event) {
      _isValid = event._isValid;
      _time = new HecTime(event._time);
      _value = event._value;
      _analysisYear = event._analysisYear;
   }

   /**
    * Copies the event parameters required for most operations
    * @param event The event to copy
    * @return The deep copy
    */
   public SimpleEvent copyEvent(SimpleEvent event){
      // Copies the argument and ignores this instance entirely.
      return new SimpleEvent(event);
   }
   
   /**
    * This is used to sort the events in order of ascending value and then earlier
    * dates.
    *
    *
    */
   @Override
   public int compareTo(SimpleEvent event) {
      // Sorts ascending by value, with ties broken by time. A NaN value fails both tests and falls
      // through to the time comparison.
      if (_value < event._value)
         return -1;
      if (_value > event._value)
         return 1;
      return _time.compareTimes(event._time);
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof SimpleEvent))
         return false;
      SimpleEvent simpleEvent = (SimpleEvent) obj;
      // Equality uses only value and time. Double.compare treats NaN as equal to NaN and 0.0 as
      // different from -0.0.
      return Double.compare(simpleEvent._value, _value) == 0 && _time.equalTo(simpleEvent._time);
   }

   @Override
   public int hashCode() {
      return Double.hashCode(_value) + Integer.hashCode(_time.value());
   }

   /**
    * Determine the Event analysis year, based on when the event occurred.
    * @param analysisYearStart   The month-day of when the analysis-year starts.
    */
   public void determineAnalysisYear(MonthDay analysisYearStart) {
      setAnalysisYear(getAnalysisYear(_time, analysisYearStart));
   }

   /**
    * Returns the event analysis year, based on when the event occurred.
    *
    * @param time The hec time value for the event.
    * @param analysisYearStart The month-day of when the analysis-year starts
    * @return The event analysis year, based on when the event occurred.
    */
   public static int getAnalysisYear(HecTime time,
                                     MonthDay analysisYearStart ) {
      int year = time.year();
      // The result is the calendar year plus the offset that GFAUtils.determineAnalysisYear
      // returns for this time and start day.
      year += GFAUtils.determineAnalysisYear(analysisYearStart, time);
      return year;
   }

   /**
     * Whether or not the event is valid.
* This field is used to invalidate a magnitude for an Event
     * @return Whether or not the Event is valid.
     */
    public boolean isValid() {
       return _isValid;
    }

    /**
* Whether or not the Event is valid.
     * @param isValid Whether or not the Event is valid.
     */
    public void setValid(boolean isValid) { _isValid = isValid; }

   /**
* Get the analysis year for this Event
     * @return The analysis year for this Event
     */
   public int getAnalysisYear() {
      return _analysisYear;
   }

   /**
* The analysis year for this Event
     *
     * @param year The analysis year for this Event
     */
   public void setAnalysisYear(int year) {
      _analysisYear = year;
   }

   /**
    * @return The time of the event.
    */
   public HecTime getTime() {
      // Returns the internal HecTime rather than a copy, so changing it changes this event.
      return _time;
   }

   public void setTime(int time) {
      // Creates a HecTime if none exists, then changes the existing object in place. Unlike
      // setTime(HecTime), this also affects anyone holding the reference from getTime.
      if (_time == null)
         _time = new HecTime();
      _time.set(time);
   }

   public void setTime(long minutesLong) {
      if (_time == null)
         _time = new HecTime();
      _time.setMinutes(minutesLong);
   }

   /**
    * Set the time of this event to the same time as the objects.
    *
    * @param time The time this event over written with.
    */
   public void setTime(HecTime time) {
      _time = new HecTime(time);
   }

   /**
     * Gets the value assigned to the time interval.
    *
    * @return The value of the event (flow, concentration, etc)
    */
   public double getValue() {
      return _value;
   }

   /**
    * @param value The value of the Event - the magnitude of the peak flow event, or the pollutant concentration of an
    *              event
    */
   public void setValue(double value) {
      _value = value;
   }

   /**
    * Saves the Event to an XML element belonging to the parent element.
    * @param parent  The JDOM Element that will own the Event element.
    * @return the Event element.
    */
   public Element toXML(Element parent){
      Element eventElement = new Element(EVENT_ELEMENT_NAME);
      if (parent != null)
         parent.addContent(eventElement);
      // read() parses this text with new HecTime(x, 11), so the format and that constructor must
      // stay in step.
      eventElement.setAttribute(HEC_TIME_ATTRIBUTE_NAME, getTime().dateAndTime());
      eventElement.setAttribute(TIME_ATTRIBUTE_NAME, Integer.toString(getTime().year() ));
      Element valueElement = new Element(VALUE_ELEMENT_NAME);
      valueElement.setText(Double.toString(getValue()));
      eventElement.addContent( valueElement);
      Element analysisYearElement = new Element(ANALYSIS_YEAR_ELEMENT_NAME);
      analysisYearElement.setText(Integer.toString(getAnalysisYear() ));
      eventElement.addContent( analysisYearElement);
      eventElement.setAttribute(IS_VALID_ATTRIBUTE_NAME, Boolean.toString(isValid()));
      return eventElement;
   }

   /**
    * Reads the Event from an XML element.
    */
   public void read(Element eventElement) {
      Attribute hecTimeAttribute = eventElement.getAttribute(HEC_TIME_ATTRIBUTE_NAME);
      GFAUtils.setValueFromAttributeValue(hecTimeAttribute, x -> x, x -> setTime(new HecTime(x, 11)));
      Attribute timeAttribute = eventElement.getAttribute(TIME_ATTRIBUTE_NAME);
      // The "Year" attribute is first stored as the analysis year. The AnalysisYear element is
      // applied after it, so it takes precedence.
      GFAUtils.setValueFromAttributeValue(timeAttribute, RMAIO::parseInt, this::setAnalysisYear);
      Element valueElement = eventElement.getChild(VALUE_ELEMENT_NAME);
      GFAUtils.setValueFromElementText(valueElement, RMAIO::parseDouble, this::setValue);
      Element analysisYearElement = eventElement.getChild(ANALYSIS_YEAR_ELEMENT_NAME);
      GFAUtils.setValueFromElementText(analysisYearElement, RMAIO::parseInt, this::setAnalysisYear);
      Attribute isValidAttribute = eventElement.getAttribute(IS_VALID_ATTRIBUTE_NAME);
      GFAUtils.setValueFromAttributeValue(isValidAttribute, Boolean::parseBoolean, this::setValid);
   }

   public
   @Override
   String toString() {
      return "Event " + _time + " : " + _value;
   }

}
