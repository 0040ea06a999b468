/*
 * Contract for an editor whose analysis compute runs in the background, with success, failure and
 * finish callbacks.
 */
package hec2.ssp.editors;

public interface AnalysisComputer {
	public boolean compute(boolean showDialog);
	public void onSuccessfulCompute(boolean showDialog);
	public void onFailedCompute(String message, boolean showDialog);
	public void computeFinished(boolean successful, boolean showDialog);
}
