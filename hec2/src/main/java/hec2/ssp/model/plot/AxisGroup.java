/*
 * Groups the Axis constants into one X group and one Y group.
 */
package hec2.ssp.model.plot;

public enum AxisGroup {
  X, Y
}
