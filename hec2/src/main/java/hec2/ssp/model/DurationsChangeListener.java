/*
 * Callback that receives the new array of durations whenever it changes.
 */
package hec2.ssp.model;

public interface DurationsChangeListener
{
	public void setDurations(int[] durations);
}
