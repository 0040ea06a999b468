package hec2.ssp.computetest;

import java.io.File;

/**
 * An element that has a tolerance associated with it so we do the following:
 * <br/>
 * <li>Specify a tolerance for our comparison.</li>
 *
 *
 */
public interface ComputeTestElementWithTolerance {

	/**
	 * The OrDefault getters resolve through the parent chain. The plain getters return only this
	 * element's own value, which is null or the unset marker when absent.
	 */
	public abstract double getToleranceOrDefault();

	public abstract double getTolerance();

    public abstract int[] getCurvesOrDefault();
    public abstract int[] getCurves();

	public abstract File getReferenceDSSFileOrDefault();

	public abstract File getReferenceDSSFile();

	public abstract ComputeTest getComputeTest();
}
