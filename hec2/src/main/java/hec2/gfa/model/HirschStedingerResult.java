/*
 * Holds two result arrays, ordinates and exceedances, stored by reference; only the exceedance
 * getter is public, setters are protected, and the other fields have no accessors.
 */
package hec2.gfa.model;

public class HirschStedingerResult
{
  private double[] _q;

	private double[] _peX;

	private int _nt;
	private double[] _thr;
  private double[] _peT;
  private int[] _nb;

  HirschStedingerResult() {}

  protected double[] getOrdinateArray() {
    return _q;
  }

  protected void setOrdinateArray(double[] array) {
    _q = array;
  }

  public double[] getExceedanceArray() {
    return _peX;
  }

  protected void setExceedanceArray(double[] exceedance) {
    _peX = exceedance;
  }
}
