package hec2.ssp.model;

import hec.lang.NamedType;

/**
 * A tab whose analysis can be computed. compute returns true only when a result exists that can be
 * saved to the study file.
 */
public interface ComputableTab
{

	/**
	* Performs compute.
	* @param neverAskToSave If no exception then never ask to save computation results set to true; otherwise, it
	* must be false for proper user interactive compute audit. 
	* @return True if this tab has a computation result that can be saved to study file; otherwise, false. On detail there are three possible results.
	* <ul>
	* <li>compute and audit succeeds - returns true</li>
	* <li>compute has error - returns false</li>
	* <li>compute succeeds and audit fails - returns false</li>
	* </ul>
	*/
	boolean compute(boolean neverAskToSave, boolean advanceMonitor);

	NamedType getAnalysis();
}
