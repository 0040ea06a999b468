/*
 * Callback interface that receives the CaComputationalMethod when the compute method changes.
 */
package hec2.ssp.event;

import hec2.ssp.model.CaComputationalMethod;

public interface ComputeMethodChangedListener
{
	public void computeMethodChanged(CaComputationalMethod method);
}
