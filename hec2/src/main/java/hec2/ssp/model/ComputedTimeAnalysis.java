package hec2.ssp.model;

/**
 * Allows the RMATools to determine if a model has been re-computed after the file was modified
 */
public interface ComputedTimeAnalysis
{
	/**
	 * Returns the last computation time for this model
	 * @return The last computation time for this model
	 */
	public long getLastComputed();

	/**
	 * Sets the time stamp for last computation for this model
	 * @param lastComputed The time stamp for last computation for this model
	 */
	public void setLastComputed(long lastComputed);

}
