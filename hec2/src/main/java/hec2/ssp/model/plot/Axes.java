/*
 * Immutable pair of the x and y Axis a curve is drawn against; SinglePlot reads their viewport ids
 * when it adds a curve.
 */
package hec2.ssp.model.plot;

public class Axes {
  private final Axis _xAxis;
  private final Axis _yAxis;

  public Axes(Axis xAxis, Axis yAxis) {
    _xAxis = xAxis;
    _yAxis = yAxis;
  }

  public Axis getXAxis() {
    return _xAxis;
  }

  public Axis getYAxis() {
    return _yAxis;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Axes axes = (Axes) o;

    // Identity comparison works because Axis is an enum, and it also treats two null axes as
    // equal.
    if (_xAxis != axes._xAxis) return false;
    return _yAxis == axes._yAxis;

  }

  @Override
  public int hashCode() {
    int result = _xAxis != null ? _xAxis.hashCode() : 0;
    result = 31 * result + (_yAxis != null ? _yAxis.hashCode() : 0);
    return result;
  }
}
