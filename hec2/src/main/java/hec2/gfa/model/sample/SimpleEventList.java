/*
 * Specializes the generic event list to SimpleEvent, supplying the blank-event and copy hooks that
 * its base type declares.
 */
package hec2.gfa.model.sample;

/**
 * A list of SimpleEvents and various related metadata
 */
public class SimpleEventList extends BaseEventList<SimpleEvent> {

   public SimpleEventList() {}

   public SimpleEventList(SimpleEventList eventList) {
      super(eventList);
   }

   @Override
   public SimpleEvent copyEvent(SimpleEvent event) {
      // Copies through the SimpleEvent copy constructor, so time, value, analysis year and
      // validity flag carry over and the time is a fresh HecTime.
      return new SimpleEvent(event);
   }

   @Override
   public SimpleEvent newEvent() {
      return new SimpleEvent();
   }
}
