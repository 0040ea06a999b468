package hec2.ssp.ui;

/**
 * A panel whose shown results can be brought up to date by its child panels.
 */
@FunctionalInterface
public interface ResultsPanel
{
	/**
	 * Refreshes the results the panel shows.
	 */
	public void updateResultsPanel();
}
