package hec2.ssp.model;

/**
 * This is class is specific to notifying listeners of a change in the durations array.
 */
public class DurationsChangeListenerHandler extends ChangeListenerHandler<DurationsChangeListener, int[]>
{

	public void notifyDataChanged(int[] newDurations)
	{
		// Every listener gets the same array, so a change made by one listener is seen by the
		// rest.
		for (DurationsChangeListener listener : getListeners())
		{
			listener.setDurations(newDurations);
		}
	}
}
