/*
 * Pairs a fixed Axis with an AxisId key that stays null until setKey is called.
 */
package hec2.ssp.model.plot;

import hec2.ssp.model.plot.axisid.AxisId;

public class AxisTuple {
  private final Axis _axis;
  private AxisId _key;

  public AxisTuple(Axis axis) {
    _axis = axis;
  }

  public Axis getAxis() {
    return _axis;
  }

  public AxisId getKey() {
    return _key;
  }

  public void setKey(AxisId key) {
    _key = key;
  }
}
