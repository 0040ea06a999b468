/*
 * Axis key made from a type, units and parameter, normalized so that keys match regardless of
 * surrounding spaces or letter case.
 */
package hec2.ssp.model.plot.axisid;

public class DefaultAxisId extends AxisId {

    private final String _axisType;
    private final String _axisUnits;
    private final String _axisParameter;

    public DefaultAxisId(String axisType, String axisUnits, String axisParameter) {
        // Trimming and upper-casing makes " cfs " and "CFS" the same value; a null argument throws
        // NullPointerException here.
        _axisType = axisType.trim().toUpperCase();
        _axisUnits = axisUnits.trim().toUpperCase();
        _axisParameter = axisParameter.trim().toUpperCase();
    }

    public String getAxisType() {
        return _axisType;
    }

    public String getAxisUnits() {
        return _axisUnits;
    }

    public String getAxisParameter() {
        return _axisParameter;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DefaultAxisId axisId = (DefaultAxisId) o;

        // All three normalized strings must match, so two keys that differ only in case or spacing
        // are equal and share one axis.
        if (_axisType != null ? !_axisType.equals(axisId._axisType) : axisId._axisType != null) return false;
        if (_axisUnits != null ? !_axisUnits.equals(axisId._axisUnits) : axisId._axisUnits != null) return false;
        return _axisParameter != null ? _axisParameter.equals(axisId._axisParameter) : axisId._axisParameter == null;

    }

    @Override
    public int hashCode() {
        int result = _axisType != null ? _axisType.hashCode() : 0;
        result = 31 * result + (_axisUnits != null ? _axisUnits.hashCode() : 0);
        result = 31 * result + (_axisParameter != null ? _axisParameter.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // AxisMapper joins these strings into the list of accepted keys in the refusal message
        // from DataAxisMapper.
        return "[type: " + _axisType + ", units: " + _axisUnits + ", parameter: " + _axisParameter + "]";
    }
}
