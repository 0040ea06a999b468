package hec2.gfa.model.sample;

import com.rma.io.DssFileManagerImpl;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.PlottingPositionType;

import java.time.MonthDay;
import java.util.Comparator;
import java.util.function.Function;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.Element;

import rma.util.RMAConst;

/**
 * The EventList defines a list of gage events, with some added convenience
 * functions. A gage event is a class that holds the time of the event,
 * the value, and some plotting position information.
 */
public class EventList extends BaseEventList<Event> {
   private static final Logger LOGGER = Logger.getLogger(EventList.class.getName());

   private static final String PERCEPTION_RANGE_PATH_ELEMENT_NAME = "PerceptionRangePathname";
   private static final String PLOT_POSITION_PATHNAME_ELEMENT_NAME = "PlotPositionPathname";
   private static final String PLOT_POSITION_PROBABILITY_AXIS_TYPE_ELEMENT_NAME =
      "PlotPositionProbabilityAxisType";
   private static final String USE_LOG_TRANSFORM_ATTRIBUTE_NAME = "UseLogTransform";
   private static final String PEAK_EVENTS_ATTRIBUTE_NAME = "PeakEvents";
   private static final String IS_BROKEN_RECORD_ATTRIBUTE_NAME = "IsBrokenRecord";

   private String _perceptionRangePathname;
   private String _plotPositionPathname;
   private AxisScaleType _plotPositionProbabilityAxisType;
   private boolean _useLogTransform;
   private boolean _peakEvents = true;
   private boolean _isBrokenRecord = false;

   /**
    * Compares two Events by their plot positions.
    *
    */
   static class PlotPositionComparator implements Comparator<Event> {
      @Override
      public int compare(Event event1, Event event2) {
         double pp1 = event1.getPlotPosition();
         double pp2 = event2.getPlotPosition();
         int result = 0;
         if (pp1 > pp2)
            result = 1;
         else if (pp1 == pp2)
            result = 0;
         else
            result = -1;
         return result;
      }
   }

   /**
    * Constructor.
    */
   public EventList() {
      // Only the default constructor starts on a normal-probability axis; the copy constructor
      // takes the source list's axis type instead.
      _plotPositionProbabilityAxisType = AxisScaleType.NORMAL_PROBABILITY;
   }

   /**
    * Copy constructor
    * @param list The list to copy into this one
    */
   public EventList(EventList list) {
      // The fields copied below are strings, an enum and booleans, so plain assignment is enough
      // here.
      super(list);
      _perceptionRangePathname = list._perceptionRangePathname;
      _plotPositionPathname = list._plotPositionPathname;
      _plotPositionProbabilityAxisType = list._plotPositionProbabilityAxisType;
      _useLogTransform = list._useLogTransform;
      _peakEvents = list._peakEvents;
      _isBrokenRecord = list._isBrokenRecord;
   }



   /**
    * Add an event to this list.
    *
    * Check to see whether there is already an entry with the same analysis year and value and
    * flag that entry as a historic event (regardless of whether or not the old entry is flagged
    * as being historic). If there is no such entry then add a copy of the referenced event.
    *
    * @param historicEvent - The Event to add if a previous entry does not match it.
    */
   public void addHistoricEvent(Event historicEvent) {
      // A match needs the same analysis year and exactly the same double value. Only the first
      // match is flagged, and a value that differs even slightly is added as a new event.
      Event myEvent = null;
      int historicYear = historicEvent.getAnalysisYear();
      double historicValue = historicEvent.getValue();
      for (Event event : this) {
         if (event.getAnalysisYear() == historicYear && event.getValue() == historicValue) {
            myEvent = event;
            break;
         }
      }
      // A matched entry is forced historic. An added copy keeps whatever historic flag the
      // argument had; it is not set to true.
      if (myEvent != null)
         myEvent.setHistoric(true);
      else
         add(new Event(historicEvent));
   }

   /**
    * Determine the number of systematic events in the events.
    * @return The number of systematic events
    */
   public int getNumberSystematicEvents() {
      // Counts events flagged systematic; an empty list gives 0.
      int eventCount = size();
      int count = 0;
      for (int index = 0; index < eventCount; index++) {
         Event event = get(index);
         if (event.isSystematic()) {
            count++;
         }
      }
      return count;
   }

   /**
    * Returns the DSS path (or DSS URL)where the perception range values should be written.
    *
    * @return the perception range pathname
    */
   public String getPerceptionRangePathname() {
      return _perceptionRangePathname;
   }

   /**
    * Set the pathname of where the perception range should be saved.
    * <p/>
    * This method sets the F part of the pathname.
    *
    * @param defaultPathname The pathname to associate perception range
    *                        values with.
    * @param fPart           The f part of the pathname to use.
    */
   public void setPerceptionRangePathname(String defaultPathname, String fPart) {
      // Only the A and B parts are taken from the default pathname; its C, D and E parts are not
      // copied. For example, A=RIVER, B=GAGE and parameter "Flow" give C = "FREQ-Flow" with the
      // given F part.
      DSSPathname path = new DSSPathname();
      DSSPathname temp = new DSSPathname(defaultPathname);
      path.setAPart(temp.aPart());
      path.setBPart(temp.bPart());
      // If getParameterName returns null, the C part becomes "FREQ-null", so the parameter name
      // should be set first.
      path.setCPart("FREQ-" + getParameterName());
      path.setFPart(fPart);
      _perceptionRangePathname = path.getPathname();
   }

   /**
    * Set the pathname of where the perception range should be saved.
    * @param pathname    The pathname to use.
    * @param isAbsolute  indicates whether or not the pathname passed in is the absolute or relative pathname.
    */
   void setPerceptionRangePathname(String pathname, boolean isAbsolute) {
      // An absolute pathname is stored as given. A relative one has " EVENT RANGE" appended to its
      // F part (F "RUN1" becomes "RUN1 EVENT RANGE") and is then rebuilt from its A and B parts.
      if (isAbsolute) {
         _perceptionRangePathname = pathname;
      } else {
         DSSPathname temp = new DSSPathname(pathname);
         String fPart = temp.fPart() + " EVENT RANGE";
         setPerceptionRangePathname(pathname, fPart);
      }
   }

   /**
    * Set the pathname of where the perception range should be saved.
    * @param pathname  The pathname to use.
    */
   void setAbsolutePerceptionRangePathname(String pathname) {
      // fromXML uses this so a saved pathname comes back unchanged; the relative form would append
      // " EVENT RANGE" a second time on every load.
      setPerceptionRangePathname(pathname, true);
   }

   /**
    * Returns the DSS path (or DSS URL) where the data for the
    * plot position graph should be saved.
    *
    * @return the DSS pathname or URL for the plot position graph to be saved.
    */
   public String getPlotPositionPathname() {
      return _plotPositionPathname;
   }

   /**
    * Set the pathname of where the plot position data should be saved.
    * <p/>
    * This method sets the F part of the pathname.
    *
    * @param defaultPathname The pathname to associate plot position
    *                        values with.
    * @param fPart           The F part of the pathname to use.
    */
   public void setPlotPositionPathname(String defaultPathname, String fPart) {
      // Same rebuild as the perception range pathname: A and B come from the default, C is "FREQ-"
      // plus the parameter name, and F is the given part.
      DSSPathname path = new DSSPathname();
      DSSPathname temp = new DSSPathname(defaultPathname);
      path.setAPart(temp.aPart());
      path.setBPart(temp.bPart());
      path.setCPart("FREQ-" + getParameterName());
      path.setFPart(fPart);
      _plotPositionPathname = path.getPathname();
   }

   /**
    * Set the pathname of where the plot position data should be saved.
    * @param pathname        The pathname to use.
    * @param isAbsolute      indicates whether the pathname passed in is the absolute pathname.
    */
   public void setPlotPositionPathname(String pathname, boolean isAbsolute) {
      // A relative pathname gets " EVENTS" appended to its F part, e.g. "RUN1" becomes "RUN1
      // EVENTS".
      if (isAbsolute) {
         _plotPositionPathname = pathname;
      } else {
         DSSPathname temp = new DSSPathname(pathname);
         String fPart = temp.fPart() + " EVENTS";
         setPlotPositionPathname(pathname, fPart);
      }
   }

   /**
    * Stores the pathname verbatim, so reloading saved XML does not append " EVENTS" again.
    */
   public void setAbsolutePlotPositionPathname(String pathname) {
      setPlotPositionPathname(pathname, true);
   }

   /**
    * Returns the type of probability axis (normal or log) that will be used for the x-axis
    * when plotting plotting position values.
    *
    * @return the plot position probability axix type
    */
   private AxisScaleType getPlotPositionProbabilityAxisType() {
      return _plotPositionProbabilityAxisType;
   }

   /**
    * Set whether or not the plot position probability axis is
    * normal or log.
    *
    * @param type The axis scale type
    */
   public void setPlotPositionProbabilityAxisType(AxisScaleType type) {
      _plotPositionProbabilityAxisType = type;
   }

   /**
    * Set whether or not to use the logarithmic transform
    *
    * @param useLogTransform a boolean flag indicating if the plotting positions
    * use the logarithmic transform or not
    */
   public void setUseLogTransform(boolean useLogTransform) {
      _useLogTransform = useLogTransform;
   }

   /**
    * Writes the computed plotting position locations to the DSS filename.
    *
    * @param plotPositionType The type of plotting position used for analysis
    */
   public void writePlottingPositionsToDss(PlottingPositionType plotPositionType) {
      // buildPairedDataContainer re-sorts this list by value, so after this call the events stay
      // in that order.
      PairedDataContainer pdc = buildPairedDataContainer(plotPositionType);
      writePairedDataContainerToDss(getDssFilename(), pdc);
   }

   /**
    * Write the paired data container to the appropriate DSS file. This is a convenience
    *  function for writing details of the flow frequency analysis to DSS.
    * @param dssFileName The DSS file to write to.
    * @param pdc   The PairedDataContainer
    */
   public static void writePairedDataContainerToDss(String dssFileName, PairedDataContainer pdc) {
      // Save the plotting positions to the DSS file.
      pdc.fileName = dssFileName;
      // A nonzero status is only logged; the caller gets no signal that the write failed.
      int status = DssFileManagerImpl.getDssFileManager().write(pdc);
      if (status != 0) {
         LOGGER.severe("Error writing to DSS with status code " + status +
                       " for record " + pdc.fullName + " in file " + pdc.fileName);
      }
   }


   /**
    * Build a PairedDataContainer with the plot position information
    * @param plotPositionType The type of plotting position used for analysis
    * @return the paired data container for this EventList based on what the
    *         computational engine has produced.
    * @throws IllegalArgumentException when the plot position type is not recognized
    */
   public PairedDataContainer buildPairedDataContainer(PlottingPositionType plotPositionType) {
      // Builds four curves that share one x array, and leaves the list sorted by value as a side
      // effect.
      PairedDataContainer pdc = new PairedDataContainer();
      pdc.fullName = getPlotPositionPathname();
      AxisScaleType scaleType = getPlotPositionProbabilityAxisType();
      // Any axis type other than NORMAL_PROBABILITY is written as a log exceedance axis. A null
      // axis type throws NullPointerException here.
      if (scaleType.equals(AxisScaleType.NORMAL_PROBABILITY)) {
         pdc.xunits = "Percent";
         pdc.xparameter = "Frequency";
         pdc.xtype = "PROB";
      } else {
         pdc.xunits = "";
         pdc.xparameter = "Exceedance";
         pdc.xtype = "Log";
      }
      pdc.yparameter = getParameterName();
      pdc.yunits = getParameterUnits();
      if (_useLogTransform) {
         pdc.ytype = "LOG";
      } else {
         pdc.ytype = "UNT";
      }
      int eventCount = size();
      double[] plottingPositions = new double[eventCount];
      double[] values = new double[eventCount];
      double[] historicValues = new double[eventCount];
      double[] highOutliers = new double[eventCount];
      double[] lowOutliers = new double[eventCount];
      // Every slot starts at this fill value. Each event then fills exactly one of the four curves
      // at its index, so all curves keep eventCount ordinates aligned with plottingPositions.
      for (int i = 0; i < eventCount; i++) {
         values[i] = -3.4028234663852886E38;
         historicValues[i] = -3.4028234663852886E38;
         highOutliers[i] = -3.4028234663852886E38;
         lowOutliers[i] = -3.4028234663852886E38;
      }
      // Sort by value, descending for peak events and ascending otherwise.
      if (isPeakEvents()) {
         // The x ordinates follow this value order; plot positions are not sorted themselves.
         sortByValueDescending();
      } else {
         sortByValueAscending();
      }
      for (int index = 0; index < eventCount; index++) {
         Event event = get(index);
         plottingPositions[index] = event.getPlotPosition();
         // Categories are checked in priority order. An event flagged both historic and as an
         // outlier appears only in the historic curve, and an event flagged both high and low
         // appears only as a high outlier.
         if (event.isHistoric()) {
            historicValues[index] = event.getValue();
         } else if (event.isHighOutlier()) {
            highOutliers[index] = event.getValue();
         } else if (event.isLowOutlier()) {
            lowOutliers[index] = event.getValue();
         } else {
            values[index] = event.getValue();
         }
      }
      int numberCurves = 4;
      pdc.xOrdinates = plottingPositions;
      // The order of these curves must match labels 0 to 3 below.
      double[][] yOrdinates = {values, historicValues, highOutliers, lowOutliers};
      pdc.yOrdinates = yOrdinates;
      pdc.numberOrdinates = eventCount;
      pdc.numberCurves = numberCurves;
      pdc.labels = new String[numberCurves];
      // A null plotPositionType throws NullPointerException at this switch. The default branch
      // catches enum constants that are not listed.
      switch(plotPositionType) {
      case HAZEN:
         pdc.labels[0] = "Observed Events (Hazen plotting positions)";
         break;
      case HIRSCH_STEDINGER:
         pdc.labels[0] = "Observed Events (Hirsch-Stedinger plotting positions)";
         break;
      case MEDIAN:
         pdc.labels[0] = "Observed Events (Median plotting positions)";
         break;
      case OTHER:
         pdc.labels[0] = "Observed Events (Other plotting positions)";
         break;
      case WEIBULL:
         pdc.labels[0] = "Observed Events (Weibull plotting positions)";
         break;
      default:
         throw new IllegalArgumentException("Unknown plotting posiotion type: " + plotPositionType);
      }
      pdc.labels[1] = "Historic Data";
      pdc.labels[2] = "High Outlier";
      // Only Hirsch-Stedinger relabels the low-outlier curve. The positions themselves still come
      // from each event unchanged.
      if (plotPositionType.equals(PlottingPositionType.HIRSCH_STEDINGER)){
         pdc.labels[3] = "Low Outlier (Median plotting positions)";
      } else {
         pdc.labels[3] = "Low Outlier";
      }
      pdc.labelsUsed = true;
      return pdc;
   }


   /**
    * Sort the full list of events from low-to-high plotting positions.
    *
    * @see Event
    * @see Event#getPlotPosition()
    */
   public void sortByPlotPosition() {
      sort(new PlotPositionComparator());
   }

   /**
    * Writes the computed perception range location(s) to the DSS file.
    * This method first sorts the events from low-to-high plotting positions.
    * This ordering is used by the perception range PairedData objects.
    *
    * @see EventList.PlotPositionComparator
    */
   public void writePerceptionRangeToDss() {
      // Unlike buildPairedDataContainer, this writes straight to DSS and leaves the list sorted by
      // plot position.
      PairedDataContainer pdc = new PairedDataContainer();
      pdc.fullName = getPerceptionRangePathname();
      AxisScaleType scaleType = getPlotPositionProbabilityAxisType();
      if (scaleType.equals(AxisScaleType.NORMAL_PROBABILITY)) {
         pdc.xunits = "Percent";
         pdc.xparameter = "Frequency";
         pdc.xtype = "PROB";
      } else {
         pdc.xunits = "";
         pdc.xparameter = "Exceedance";
         pdc.xtype = "Log";
      }
      pdc.yparameter = getParameterName();
      pdc.yunits = getParameterUnits();
      if (_useLogTransform) {
         pdc.ytype = "LOG";
      } else {
         pdc.ytype = "UNT";
      }
      int eventCount = size();
      double[] plottingPositions = new double[eventCount];
      double[] lowValues = new double[eventCount];
      double[] highValues = new double[eventCount];
      // Slots keep this fill value when an event has an undefined plot position. The low and high
      // slots also keep it when the range is skipped below.
      for (int i = 0; i < eventCount; i++) {
         plottingPositions[i] = -3.4028234663852886E38;
         lowValues[i] = -3.4028234663852886E38;
         highValues[i] = -3.4028234663852886E38;
      }
      // The sort must happen before filling, so that index i refers to the same event in the x
      // array and in both y arrays.
      sortByPlotPosition();
      for (int index = 0; index < eventCount; index++) {
         Event event = get(index);
         double pposition = event.getPlotPosition();
         if (!RMAConst.isUndefinedValue(pposition)) {
            plottingPositions[index] = pposition;
            double low = event.getLowerPerceptionValue();
            double high = event.getUpperPerceptionValue();
            // A range is written only when low is above zero and differs from high. For example,
            // ranges 0 to 5000 and 3000 to 3000 are both skipped.
            if (!(low <= 0.0) && low != high) {
               lowValues[index] = low;
               highValues[index] = high;
            }
         }
      }
      int numberCurves = 2;
      pdc.xOrdinates = plottingPositions;
      double[][] yOrdinates = {lowValues, highValues};
      pdc.yOrdinates = yOrdinates;
      pdc.numberOrdinates = eventCount;
      pdc.numberCurves = numberCurves;
      pdc.labels = new String[numberCurves];
      pdc.labels[0] = "Lower Value";
      pdc.labels[1] = "Upper Value";
      pdc.labelsUsed = true;
      pdc.fileName = getDssFilename();
      // Save the perception ranges to the DSS file.
      int status = DssFileManagerImpl.getDssFileManager().write(pdc);
      // The failure is logged only.
      if (status != 0) {
         LOGGER.severe("Error writing to DSS with status code " + status +
                       " for record " + pdc.fullName + " in file " + pdc.fileName);
      }
   }

   /**
    * Write the time series to a DSS file.
    * The date-time information is written in chronological order.
    *
    */
   @Override
   void writeTimeSeries() {
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      tsc.fullName = getPathname();
      int eventCount = size();
      double[] values = new double[eventCount];
      int[] times = new int[eventCount];
      // Sorting by date makes the times chronological. The list keeps this order after the write.
      sortByDateAscending();
      for (int index = 0; index < eventCount; index++) {
         Event event = get(index);
         values[index] = event.getValue();
         times[index] = event.getTime().value();
      }
      tsc.values = values;
      tsc.numberValues = values.length;
      tsc.times = times;
      tsc.units = getParameterUnits();
      tsc.fileName = getDssFilename();

      // Save the values to the DSS file.
      int status = DssFileManagerImpl.getDssFileManager().write(tsc);
      if (status != 0) {
         LOGGER.severe("Error writing to DSS with status code " + status +
                       " for record " + tsc.fullName + " in file " + tsc.fileName);
      }
   }

   /*
    * Reset the outlier flag.
    */
   public void resetOutlierFlag() {
      // Clears only the outlier flags; historic and other flags are untouched.
      int eventCount = size();
      for (int index = 0; index < eventCount; index++) {
         Event event = get(index);
         event.setHighOutlier(false);
         event.setLowOutlier(false);
      }
   }


   /**
    * Update the analysis year for all of the Events in this list based on the
    * month and date of the analysisYearStart.
    *
    * @param analysisYearStart The month-day of when the analysis year starts.
    */
   @Override
   public void determineAnalysisYear(MonthDay analysisYearStart) {
      int eventCount = size();
      for (int index = 0; index < eventCount; index++) {
         Event event = get(index);
         event.determineAnalysisYear(analysisYearStart);
      }
   }

   /**
 * @return Whether a logarithmic transform should be applied to Events in the list
 */
public boolean useLogTransform() {
      return _useLogTransform;
   }

   /**
 * @return Whether or not peak events are used by this list
 */
public boolean isPeakEvents() {
      return _peakEvents;
   }

   /**
    * @param peak Whether or not peak events are used by this list
    */
   public void setPeakEvents(boolean peak) {
      _peakEvents = peak;
   }

   /**
    * @return whether the record is broken.
    */
   public boolean isBrokenRecord() {
      return _isBrokenRecord;
   }

   public void setIsBrokenRecord(boolean isBroken) {
      _isBrokenRecord = isBroken;
   }

   /**
    *
    * @param startTime The start of the range
    * @param endTime The end of the range
    * @return The number of events that occur within a day-month-year range.
    * This method ignores the time of day and compares to look for events with
    * a day-month-year on or within the given startTime-endTime range.
    */
   @Override
   public int getNumberEventsInTimeWindow(HecTime startTime, HecTime endTime) {
      // Both window ends are inclusive. The comparison uses a fixed time on each event's calendar
      // day, not the event's own time of day.
      int retval = 0;
      for (Event evt : this) {
         HecTime time = new HecTime(evt.getTime());
         // Move the event to a fixed time on its own day
         time.setYearMonthDay(evt.getTime().year(), evt.getTime().month(), evt.getTime().day(), 1);
         if (time.greaterThanEqualTo(startTime) && time.lessThanEqualTo(endTime))
            retval++;
      }
      return retval;
   }

   /**
    * Saves the Event List to an XML element belonging to the parent element.
    * @param parent  The JDOM Element that will own the Event List element.
    * @return the Event List element.
    */
   @Override
   public Element toXML(Element parent){
      // Pathnames are written only when non-empty, so an unset pathname is saved as an absent
      // element. The axis type is always written by enum name, and a null axis type throws here.
      Element eventListElement = super.toXML(parent);
      String perceptionRangePathname = getPerceptionRangePathname();
      if (perceptionRangePathname != null && !perceptionRangePathname.isEmpty()){
         Element perceptionRangePath = new Element(PERCEPTION_RANGE_PATH_ELEMENT_NAME);
         perceptionRangePath.setText(perceptionRangePathname);
         eventListElement.addContent(perceptionRangePath);
      }
      String plotPositionPathname = getPlotPositionPathname();
      if (plotPositionPathname != null && !plotPositionPathname.isEmpty()){
         Element plotPositionPathnameElement =
            new Element(PLOT_POSITION_PATHNAME_ELEMENT_NAME);
         plotPositionPathnameElement.setText(plotPositionPathname);
         eventListElement.addContent(plotPositionPathnameElement);
      }
      Element plotPositionProbabilityAxisTypeElement =
         new Element(PLOT_POSITION_PROBABILITY_AXIS_TYPE_ELEMENT_NAME);
      plotPositionProbabilityAxisTypeElement.setText(getPlotPositionProbabilityAxisType().name() );
      eventListElement.addContent(plotPositionProbabilityAxisTypeElement);
      eventListElement.setAttribute(USE_LOG_TRANSFORM_ATTRIBUTE_NAME, Boolean.toString(useLogTransform()));
      eventListElement.setAttribute(PEAK_EVENTS_ATTRIBUTE_NAME, Boolean.toString(isPeakEvents()));
      eventListElement.setAttribute(IS_BROKEN_RECORD_ATTRIBUTE_NAME, Boolean.toString(isBrokenRecord()) );
      return eventListElement;
   }

   /**
    * Reads the Event List from the JDOM element.
    */
   @Override
   public void fromXML(Element eventListElement){
      // Pathnames are restored through the absolute setters so the saved text is kept as is; the
      // relative setters would append their suffix again.
      super.fromXML(eventListElement);
      Element perceptionRangePath = eventListElement.getChild(PERCEPTION_RANGE_PATH_ELEMENT_NAME);
      GFAUtils.setValueFromElementText(perceptionRangePath, Function.identity(),
                        this::setAbsolutePerceptionRangePathname);
      Element plotPositionPathnameElement =
         eventListElement.getChild(PLOT_POSITION_PATHNAME_ELEMENT_NAME);
      GFAUtils.setValueFromElementText(plotPositionPathnameElement, Function.identity(),
                              this::setAbsolutePlotPositionPathname);
      Element plotPositionProbabilityAxisTypeElement =
         eventListElement.getChild(PLOT_POSITION_PROBABILITY_AXIS_TYPE_ELEMENT_NAME);
      // valueOf throws IllegalArgumentException for text that is not an AxisScaleType constant
      // name; toXML writes name() so that the two match.
      GFAUtils.setValueFromElementText(plotPositionProbabilityAxisTypeElement,
         AxisScaleType::valueOf, this::setPlotPositionProbabilityAxisType);
      Attribute useLogTransformAttribute = eventListElement.getAttribute(USE_LOG_TRANSFORM_ATTRIBUTE_NAME);
      // Boolean.valueOf reads any text other than "true" (ignoring case) as false.
      GFAUtils.setValueFromAttributeValue(useLogTransformAttribute, Boolean::valueOf, this::setUseLogTransform);
      Attribute peakEventsAttribute =
         eventListElement.getAttribute(PEAK_EVENTS_ATTRIBUTE_NAME);
      GFAUtils.setValueFromAttributeValue(peakEventsAttribute, Boolean::valueOf, this::setPeakEvents );
      Attribute isBrokenRecordAttribute =
         eventListElement.getAttribute(IS_BROKEN_RECORD_ATTRIBUTE_NAME);
      GFAUtils.setValueFromAttributeValue(isBrokenRecordAttribute, Boolean::valueOf, this::setIsBrokenRecord);
   }

   @Override
   public Event copyEvent(Event event) {
      return new Event(event);
   }

   @Override
   public Event newEvent() {
      return new Event();
   }
}
