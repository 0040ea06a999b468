package hec2.ssp.model.plot.axisprovider;

import hec2.ssp.model.plot.Axes;
import hec2.ssp.model.plot.Axis;
import hec2.ssp.model.plot.AxisGroup;
import hec2.ssp.model.plot.AxisTuple;
import hec2.ssp.model.plot.axisid.AxisId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import rma.util.OxfordCommaStringCollector;

/**
 * Class manages matching between axis ids and axis
 * and allows clients to "fit" AxisId's into an axis.
 */
public class AxisMapper {

    /**
     * One tuple per Axis value. A null key marks the axis as free.
     */
    private final List<AxisTuple> _axisTuple = new ArrayList<>();

    public AxisMapper() {
        init();
    }

    /**
     * Copies the list, not the tuples, so both mappers share the same AxisTuple objects.
     */
    public AxisMapper(AxisMapper copyFrom) {
        _axisTuple.addAll(copyFrom._axisTuple);
    }

    private void init() {
        _axisTuple.addAll(Arrays.stream(Axis.values())
                .map(axis -> new AxisTuple(axis))
                .collect(Collectors.toList()));
    }

    /**
     * Replaces the tuples instead of clearing keys in place, so copies made earlier keep their
     * keys.
     */
    public void clear() {
        _axisTuple.clear();
        init();
    }

    public boolean canFit(AxisId xKey, AxisId yKey) {
        return isCompatible(xKey, AxisGroup.X) && isCompatible(yKey, AxisGroup.Y);
    }

    /**
     * Each key goes to the axis already holding it or the next free one in its group. A key that
     * fits nowhere is skipped, and getAxes then returns null.
     */
    public Axes fit(AxisId xKey, AxisId yKey) {
        if (isCompatible(xKey, AxisGroup.X)) {
            setKeyAtNextAvailableAxis(xKey, AxisGroup.X);
        }

        if (isCompatible(yKey, AxisGroup.Y)) {
            setKeyAtNextAvailableAxis(yKey, AxisGroup.Y);
        }

        return getAxes(xKey, yKey);
    }

    /**
     * Determines if this mapper can accommodate a given key
     * @param key key to determine compatibility
     * @param axisGroup group of axes to use to determine compatibility
     * @return True if compatible, else false
     */
    private boolean isCompatible(AxisId key, AxisGroup axisGroup) {
        // A key fits if it is already placed in the group or a free axis remains.
        return contains(key, axisGroup) || hasAvailableAxisFor(axisGroup);
    }

    /**
     * Determines whether a pair of keys exists
     * @param xKey x axis key
     * @param yKey y axis key
     * @return True if pair exists, else false
     */
    private boolean contains(AxisId xKey, AxisId yKey) {
        return contains(xKey, AxisGroup.X) && contains(yKey, AxisGroup.Y);
    }

    /**
     * Determines if a given key is contained by an axis group
     * @param key key to search for
     * @param axisGroup group of axes to query
     * @return True if exists, otherwise false
     */
    private boolean contains(AxisId key, AxisGroup axisGroup) {
        Axis axis = getAxisFor(key, axisGroup);
        return axis != null && axis.getAxisGroup() == axisGroup;
    }

    /**
     * Retrieves the axes corresponding to passed in keys
     * @param xKey x axis key
     * @param yKey y axis key
     * @return axes for corresponding keys.  null if not matching keys
     */
    public Axes getAxes(AxisId xKey, AxisId yKey) {
        Axes axes = null;
        if (contains(xKey, yKey)) {
            Axis xAxis = getAxisFor(xKey, AxisGroup.X);
            Axis yAxis = getAxisFor(yKey, AxisGroup.Y);
            axes = new Axes(xAxis, yAxis);
        }
        return axes;
    }

    private boolean hasAvailableAxisFor(AxisGroup axisGroup) {
        return getNextAvailableAxis(axisGroup) != null;
    }

    /**
     * Reusing the axis that already holds an equal key keeps each id on a single axis.
     */
    private void setKeyAtNextAvailableAxis(AxisId key, AxisGroup axisGroup) {
        if (!contains(key, axisGroup)) {
            Axis nextAvailableAxis = getNextAvailableAxis(axisGroup);
            // Call only after isCompatible. With no free axis, the tuple is null and setKey
            // throws.
            AxisTuple axisTuple = getAxisTupleAt(nextAvailableAxis);
            axisTuple.setKey(key);
        }
    }

    @Override
    public String toString() {
        // Lists only assigned keys. The text appears in the error for data that cannot fit.
        return getAllKeys().stream()
                .map(key -> key.toString())
                .collect(OxfordCommaStringCollector.joining(","));
    }

    /**
     * Returns the next available axis of the given group,
     * or null if none is available.
     */
    private Axis getNextAvailableAxis(AxisGroup axisGroup) {
        // Assumes axes fill in order: with two X axes keyed the count is 2, so axis number 3 is
        // requested.
        int currentXAxis = getSaturatedAxisTuples(axisGroup).length;
        int nextAxis = currentXAxis + 1;
        return Axis.getAxis(axisGroup, nextAxis);
    }

    public Axis getAxisFor(AxisId axisKey, AxisGroup axisGroup) {
        // axisKey must be non-null, since equals is called on it.
        return _axisTuple.stream()
                .filter(axisTuple ->  axisTuple.getAxis().getAxisGroup().equals(axisGroup))
                .filter(axisTuple -> axisKey.equals(axisTuple.getKey()))
                .findFirst()
                .map(axisTuple -> axisTuple.getAxis())
                .orElse(null);
    }

    private List<AxisId> getAllKeys() {
        return _axisTuple.stream()
                .map(AxisTuple::getKey)
                .filter(key -> key != null)
                .collect(Collectors.toList());
    }

    private AxisTuple[] getSaturatedAxisTuples(AxisGroup axisGroup) {
        return Arrays.stream(Axis.getAxesForGroup(axisGroup))
                .map(axis -> getAxisTupleAt(axis))
                .filter(tuple -> tuple.getKey() != null)
                .toArray(AxisTuple[]::new);
    }

    private AxisTuple getAxisTupleAt(Axis axis) {
        return _axisTuple.stream().filter(axisTuple -> axisTuple.getAxis() == axis)
                .findFirst()
                .orElse(null);
    }
}
