/*
 * Fixed set of plot axes, each tying the viewport id string used by the plot layout to an
 * AxisGroup and a 1-based index within that group.
 */
package hec2.ssp.model.plot;

import java.util.Arrays;

public enum Axis {
  X1_AXIS("X1", AxisGroup.X, 1),
  X2_AXIS("X2", AxisGroup.X, 2),
  Y1_AXIS("Y1", AxisGroup.Y, 1),
  Y2_AXIS("Y2", AxisGroup.Y, 2);

  private static final int MAXIMUM_NUMBER_OF_AXIS_PER_GROUP = 2;
  private final String _viewportId;
  private final AxisGroup _axisGroup;
  private final int _index;

  Axis(String viewportId, AxisGroup axisGroup, int index) {
    _viewportId = viewportId;
    _axisGroup = axisGroup;
    _index = index;
  }

  public String getViewportId() {
    return _viewportId;
  }

  public AxisGroup getAxisGroup() {
    return _axisGroup;
  }

  public int getIndex() {
    return _index;
  }

  /**
   * Results follow declaration order, so group X yields X1_AXIS and then X2_AXIS.
   */
  public static Axis[] getAxesForGroup(AxisGroup axisGroup) {
    return Arrays.stream(values())
                 .filter(axis -> axis.getAxisGroup() == axisGroup)
                 .toArray(Axis[]::new);
  }

  /**
   * Returns null when no constant matches, for example index 0 or 3.
   */
  public static Axis getAxis(AxisGroup axisGroup, int index) {
    return Arrays.stream(values())
                 .filter(axis -> axis.getAxisGroup() == axisGroup && axis.getIndex() == index)
                 .findFirst()
                 .orElse(null);
  }

  // Wraps around to the first axis of the group after the last one
  public static Axis getNextAxis(AxisGroup axisGroup, int index) {
    // For index 1 this gives (1 % 2) + 1 = 2, and for index 2 it gives (2 % 2) + 1 = 1.
    int nextIndex = (index % MAXIMUM_NUMBER_OF_AXIS_PER_GROUP) + 1;
    return getAxis(axisGroup, nextIndex);
  }
}
