/*
 * Turns a paired data container into a single high/low band curve for a graph, where each ordinate
 * holds a low value in its first y column and a high value in its second. load() builds the point
 * list and the overall low/high range once, and later calls reuse it. getBounds() and getPoints()
 * both call load() first, and getBounds() caches its rectangle on the first call. The axis types
 * are read from the container's type strings when the object is constructed.
 */
package hec2.ssp.model;

import hec.data.Parameter;
import hec.data.Units;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dObject;
import hec.io.PairedDataContainer;

import hec2.ssp.util.SSPI18n;

import java.util.ArrayList;
import java.util.List;

import rma.util.RMAConst;

/**
 *
 * Container for high, low values associated with frequency curve ordinates
 *
 */

public class HighLowDataSet extends G2dData implements G2dObject {
    private PairedDataContainer _highLowPdc;                  // Contains data with first ordinate for low, second for high
    private double _minValue;                                 // Minimum data value
    private double _maxValue;                                 // Maximum data value
    private List<HighLowPoint> _points;                       // High/Low X-Y points
    /**
     * These hold the container's raw axis type strings, which getXAxisType() and getYAxisType()
     * map to axis codes.
     */
    private String _xtype;
    private String _ytype;
    /**
     * This is filled on the first getBounds() call that finds points, and nothing in this class
     * clears it afterwards.
     */
    private WorldRect _bounds;

    public HighLowDataSet(PairedDataContainer highLowPdc) {
        _highLowPdc = highLowPdc;
        _xtype = _highLowPdc.xtype;
        _ytype = _highLowPdc.ytype;
    }

    /**
     * Returns the title of the high low data set.
     *
     * @return the title of the high low data set.
     */
    public String getName() {
        return SSPI18n.getI18n("FlowRanges.Label").getText();
    }

    /**
     * Loads points into the points list to allow the data to be shown on the graph
     *
     */

    public void load() {

        // With no container the point list stays null, which is why isEmpty() also checks for
        // null.
        if(_highLowPdc == null) {
            return;
        }
        if(_points == null) {
            _points = new ArrayList<HighLowPoint>();
        }
        // A list that already has points means loading is done, so repeated calls neither add
        // duplicates nor recompute the range.
        if(_points.size() > 0) {
            return;
        }

        _minValue = Double.MAX_VALUE;
        _maxValue = -Double.MAX_VALUE;

        for(int o=0; o < _highLowPdc.numberOrdinates; o++) {

            boolean haveMax = false;
            boolean haveMin = false;

            // The range takes in any valid low or high on its own, even when the other value at
            // that ordinate is invalid and the point is then dropped.
            if(RMAConst.isValidValue(_highLowPdc.yOrdinates[0][o])) {
                _minValue = Math.min(_highLowPdc.yOrdinates[0][o], _minValue);
                haveMin = true;
            }
            if(RMAConst.isValidValue(_highLowPdc.yOrdinates[1][o])) {
                _maxValue = Math.max(_highLowPdc.yOrdinates[1][o], _maxValue);
                haveMax = true;
            }

            // An ordinate becomes a point only when both its low and high values are valid.
            if(!haveMin || !haveMax) {
                continue;
            }

            double xVal = _highLowPdc.xOrdinates[o];
            // probability axis: percent to fraction
            if(getXAxisType() == 4) {
                // For example, an x of 1 becomes 0.01 on a probability axis.
                xVal /= 100;
            }

            HighLowPoint point = new HighLowPoint(_highLowPdc.yOrdinates[0][o], _highLowPdc.yOrdinates[1][o], xVal);
            _points.add(point);
        }
    }

    public WorldRect getBounds() {
        load();
        if(_points.size() ==0) {
            return null;
        }
        // The x extent is recomputed only while no rectangle is cached.
        double minX = Double.MAX_VALUE, maxX = Double.MIN_VALUE;
        if(_bounds == null) {
            for(int i=0; i < _points.size(); i++) {
                if(RMAConst.isValidValue(_points.get(i).getXValue())) {
                    minX = Math.min(minX, _points.get(i).getXValue());
                    maxX = Math.max(maxX, _points.get(i).getXValue());
                }
            }
            // Default y limits set on the data replace the loaded range, so a fixed graph scale
            // ignores the data's own values.
            double max = _maxValue;
            if(hasDefaultMaxYValue() == true) {
                max = getDefaultMaxYValue();
            }
            double min = _minValue;
            if(hasDefaultMinYValue() == true) {
                min = getDefaultMinYValue();
            }
            _bounds = new WorldRect(maxX, min, minX, max);
        }
        return _bounds;
    }


    public int getCurveCount() {
        return 1;
    }

    public boolean canSwapXYValues() {
        return false;
    }

    public boolean swapXYValues() {
        return false;
    }

    /**
     * Returns the points that are shown on the graph
     */
    public List<HighLowPoint> getPoints() {
        if(_points == null) {
            load();
        }
        return _points;
    }

    /**
     * Returns the x axis label.
     *
     * @return the x axis label.
     */

    public String getXAxisName() {
        return "";
    }

    /**
     * Returns the y axis label.
     *
     * @return y axis label.
     */
    public String getYAxisName() {
        // The label is built from the x parameter and its units, and the raw container units are
        // used when the unit system is 0 or there is no parameter id.
        String parameterdString = Parameter.getParamString(getXParameterId());
        if(getUnitSystem() == 0 || getXParameterId() == -1) {
            // The field still holding the literal "xunits" means no units were assigned, so the
            // container's own units are used instead.
            if(xunits.equals("xunits")) {
                // Because swapXYValues() returns false in this class, the x units and parameter
                // are the ones used.
                if(swapXYValues() == true) {
                    return _highLowPdc.yunits + " " + _highLowPdc.yparameter;
                }
                else {
                    return _highLowPdc.xunits + " " + _highLowPdc.xparameter;
                }
            }
            else {
                return xunits + " " + _highLowPdc.xparameter;
            }
        }

        if(getXParameterId() == Parameter.PARAMID_PERCENT) {
            return "Probability";
        }

        if(useDisplayUnits() == true) {
            parameterdString += " (%S) ";
        }
        else {
            String units = null;
            String tempUnits;
            if(swapXYValues() == true) {
                tempUnits = _highLowPdc.yunits;
            }
            else {
                tempUnits = _highLowPdc.xunits;
            }
            // A units alias that has no match falls back to the container's units string.
            units = Units.getUnitsForAlias(tempUnits);
            if(units == null) {
                units = tempUnits;
            }
            parameterdString += " ("+units +")";
        }
        return parameterdString;

    }
    public void unload() {
        // intentionally blank
    }

    // 0 = linear, 3 = log, 4 = probability
    public int getXAxisType() {
        if(_xtype == null) {
            return 0;
        }
        if(_xtype.equalsIgnoreCase("LOG")) {
            return 3;
        }
        if(_xtype.equalsIgnoreCase("PROB")) {
            return 4;
        }
        if(_xtype.equalsIgnoreCase("FREQ")) {
            return 4;
        }
        return 0;
    }

    public int getYAxisType() {
        if(_ytype == null) {
            return 0;
        }
        if(_ytype.equalsIgnoreCase("LOG")) {
            return 3;
        }
        if(_ytype.equalsIgnoreCase("PROB")) {
            return 4;
        }
        if(_ytype.equalsIgnoreCase("FREQ")) {
            return 4;
        }
        return 0;
    }

    /**
     * Returns whether or not the data set has data points
     */
    public boolean isEmpty() {
        // getPoints() loads the data only while the list is null.
        List<HighLowPoint> points = getPoints();
        return points == null || points.isEmpty();
    }
}
