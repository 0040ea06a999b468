/*
 * Declares how a panel returns historic flow events and enables or disables them.
 */
package hec2.ssp.ui;

import hec2.gfa.model.sample.Event;

import java.util.List;

public interface OptionsPanel
{
    public List<Event> getHistoricFlows();
    public void setHistoricEventsEnabled(boolean enable);
}
