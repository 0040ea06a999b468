/*
 * Holds the x and y axis keys for one data container and lets callers pick either one by axis
 * group; pairs compare by the values of their keys.
 */
package hec2.ssp.model.plot.axisid;

import hec2.ssp.model.plot.AxisGroup;

public class AxisIdPair<T extends AxisId> {
    private final T _xAxisId;
    private final T _yAxisId;

    public AxisIdPair(T xAxisId, T yAxisId) {
        _xAxisId = xAxisId;
        _yAxisId = yAxisId;
    }

    public T getAxisId(AxisGroup axisGroup) {
        T axisId;
        // Only X and Y are accepted; any other group, null included, throws.
        if (axisGroup == AxisGroup.X) {
            axisId = getXAxisId();
        } else if (axisGroup == AxisGroup.Y) {
            axisId = getYAxisId();
        } else {
            throw new IllegalArgumentException("Passed in nonexistent axis group");
        }
        return axisId;
    }

    public T getXAxisId() {
        return _xAxisId;
    }

    public T getYAxisId() {
        return _yAxisId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AxisIdPair that = (AxisIdPair) o;

        // A null key equals only another null key, so two pairs with the same missing id still
        // compare equal.
        if (_xAxisId != null ? !_xAxisId.equals(that._xAxisId) : that._xAxisId != null) return false;
        return _yAxisId != null ? _yAxisId.equals(that._yAxisId) : that._yAxisId == null;

    }

    @Override
    public int hashCode() {
        int result = _xAxisId != null ? _xAxisId.hashCode() : 0;
        result = 31 * result + (_yAxisId != null ? _yAxisId.hashCode() : 0);
        return result;
    }
}
