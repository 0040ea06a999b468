/*
 * Binds the generic sample to SimpleEvent and SimpleEventList, filling in how event lists are
 * created or copied and which events count as valid.
 */
package hec2.gfa.model.sample;

import rma.util.RMAConst;

/**
 * A Sample of simple events
 */
public class SimpleSample extends BaseSample<SimpleEvent, SimpleEventList> {

   public SimpleSample(SimpleEventList eventList) {
      super(eventList);
   }

   public SimpleSample(SimpleSample sample){
      super(sample);
   }

   public SimpleSample(SimpleEventList eventList, int periodOfRecord){
      super(eventList, periodOfRecord);
   }

   public SimpleSample(String dssFilename, String pathname) {
      super(dssFilename, pathname);
   }

   @Override
   public SimpleEventList copyEventList(SimpleEventList eventList) {
      return new SimpleEventList(eventList);
   }

   @Override
   public boolean isValidEvent(SimpleEvent event) {
      // An event counts only if its validity flag is set and its value is both non-negative and
      // defined; for example, a value of -1.0 is rejected even when isValid() is true.
      return event.isValid() && event.getValue() >= 0. && RMAConst.isValidValue(event.getValue());
   }

   @Override
   public SimpleEventList createEventList() {
      return new SimpleEventList();
   }
}
