package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.model.Interpolate;
import hec.model.ValuePair;

import hec2.gfa.stats.StandardNormalDistribution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * A function of one variable using paired values.
 */
public class PairedValueFunction implements Cloneable, Serializable {

    private static final Logger LOGGER =
        Logger.getLogger(PairedValueFunction.class.getName());

    private static final long serialVersionUID = 1L;

    /**
     * x-values
     */
    private double[] _xArray;


    /**
     * y-values
     */
    private double[] _yArray;

    /**
     * Logarithms of x-values in _xArray
     */
    private double[] _xLogs;

    /**
     * Logarithms of y-values in _yArray
     */
    private double[] _yLogs;

    /**
     * Standard normal deviates for x-values in _xArray
     */
    private double[] _xDeviates;

    /**
     * Standard normal deviates for y-values in _yArray 
     */
    private double[] _yDeviates;

    /**
     * Maximum absolute deviate
     */
    private double _deviateLimit = 0.;

    /**
     * Flag indicating that all values in _xArray are in monotonic order.
     */
    private boolean _isXMonotonic;

    /**
     * Flag indicating that all values in _yArray are in monotonic order.
     */
    private boolean _isYMonotonic;

    /**
     * Flag indicating that the last value in _xArray is greater than the first value.
     **/
    private boolean _isXIncreasing;

    /**
     * Flag indicating that the last value in _yArray is greater than the first value.
     */
    private boolean _isYIncreasing;

    /**
     * Paired values
     */
    private List<ValuePair> _pairList;

    /**
     * Flag indicating that _xArray and _yArray are out of date relative to
     * _pairList.
     */
    private boolean _isPairListDirty;

    /**
     * Name of DSS file used to store data
     */
    private String _dssFileName;

    /**
     * Pathname for DSS record, used to store data
     */
    private DSSPathname _dssPathname;

    /**
     * Label used when plotting this function
     */
    private String _curveLabel;

    /**
     * X-axis parameter (e.g., "Exceedance Probability")
     */
    private String _xParameterName;

    /**
     * Y-axis parameter (e.g., "Discharge")
     */
    private String _yParameterName;

    /**
     * X-axis units (e.g., "%")
     */
    private String _xUnits;

    /**
     * Y-axis units (e.g., "CFS")
     */
    private String _yUnits;
    
    /**
     * Scale type of the X-axis
     */
    private AxisScaleType _xAxisScaleType;
    
    /**
     * Scale type of the Y-axis
     */
    private AxisScaleType _yAxisScaleType;

    /**
     * Class constructor.
     **/
    public PairedValueFunction() {
    	// The pair list and cached transforms start null and are created on first use.
    	_xArray = new double[0];
    	_yArray = new double[0];
    	_isPairListDirty = false;
    	_xAxisScaleType = AxisScaleType.LINEAR;
    	_yAxisScaleType = AxisScaleType.LINEAR;
    }
    
    /**
     * Copy Constructor
     */
    public PairedValueFunction(PairedValueFunction relation) {
        _pairList = new ArrayList<ValuePair>();
        _isPairListDirty = false;
        
        _dssFileName = relation.getDssFileName();
        // Reading the source pathname also fills its empty C part. The pair list starts empty
        // here; pending pairs in the source reach the copy through getXArray, which rebuilds the
        // arrays first.
        _dssPathname = new DSSPathname(relation.getDssPathname());
        _xParameterName = relation.getXParameterName();
        _yParameterName = relation.getYParameterName();
        _xUnits = relation.getXUnits();
        _yUnits = relation.getYUnits();
        _xAxisScaleType = relation.getXAxisScaleType();
        _yAxisScaleType = relation.getYAxisScaleType();
        _curveLabel = relation.getCurveLabel();
        _deviateLimit = relation._deviateLimit;
        
        // setArrays copies the arrays, so the two objects share no value storage.
        setArrays(relation.getXArray(), relation.getYArray());
        
    }

    private boolean isPairListDirty() {
        return _isPairListDirty;
    }

    public void addPair(double xValue, double yValue) {
        getPairList().add(new ValuePair(xValue, yValue));
        // On the next read the arrays are rebuilt from the whole pair list, replacing anything set
        // through setArrays since the last rebuild.
        _isPairListDirty = true;
    }

    private List<ValuePair> getPairList() {
        if (_pairList == null) {
            _pairList = new ArrayList<ValuePair>();
        }
        return _pairList;
    }

    public void setArrays(double[] xValues, double[] yValues) {

    	if (xValues != null && yValues != null) {
            // Unequal lengths are cut to the shorter one. Both arrays are copied, so later changes
            // to the caller's arrays do not reach this object. Fewer than two points leaves both
            // flags false, which makes interpolation return negative infinity.
            int length = Math.min(xValues.length, yValues.length);
            
            _xArray = new double[length];
            if (_xArray.length > 0) {
                System.arraycopy(xValues, 0, _xArray, 0, length);
            }
            if (length < 2) {
                setIsXIncreasing(false);
                setIsXMonotonic(false);
            } else {
                boolean isMonotonic = true;
                // Direction is set by the endpoints alone, and equal endpoints count as not
                // increasing. Equal neighbours do not break monotonicity: {1, 2, 2, 3} is
                // increasing and monotonic, while {3, 1, 2} is decreasing but not monotonic.
                if (_xArray[0] < _xArray[length-1]) {
                    setIsXIncreasing(true);
                    for (int i=1; i<length; i++) {
                        if (_xArray[i-1] > _xArray[i]) {
                            isMonotonic = false;
                        }
                    }
                } else {
                    setIsXIncreasing(false);
                    for (int i=1; i<length; i++) {
                        if (_xArray[i-1] < _xArray[i]) {
                            isMonotonic = false;
                        }
                    }
                }
                setIsXMonotonic(isMonotonic);
            }

            _yArray = new double[length];
            if (_yArray.length > 0) {
                System.arraycopy(yValues, 0, _yArray, 0, length);
            }
            if (length < 2) {
                setIsYIncreasing(false);
                setIsYMonotonic(false);
            } else {
                boolean isMonotonic = true;
                if (_yArray[0] < _yArray[length - 1]) {
                    setIsYIncreasing(true);
                    for (int i=1; i<length; i++) {
                        if (_yArray[i-1] > _yArray[i]) {
                            isMonotonic = false;
                        }
                    }
                } else {
                    setIsYIncreasing(false);
                    for (int i=1; i<length; i++) {
                        if (_yArray[i-1] < _yArray[i]) {
                            isMonotonic = false;
                        }
                    }
                }
                setIsYMonotonic(isMonotonic);
            }
        } else {
        	// Case for both xValues and/or yValues are null 
        	_xArray = new double[0];
        	setIsXIncreasing(false);
        	setIsXMonotonic(false);
        	
        	_yArray = new double[0];
        	setIsYIncreasing(false);
        	setIsYMonotonic(false);
        }
    	// Any change of values invalidates the cached logs and deviates; they are rebuilt lazily
    	// on next use. The pair list is left as it is.
    	resetLogs();
    	resetDeviates();
    }

    private void resetLogs() {
        
        _xLogs = null;
        _yLogs = null;
    }
    
    private void resetDeviates() {
        
        _xDeviates = null;
        _yDeviates = null;
    }

    private boolean isXIncreasing() {
        return _isXIncreasing;
    }

    private void setIsXIncreasing(boolean isIncreasing) {
        _isXIncreasing = isIncreasing;
    }

    private boolean isYIncreasing() {
        return _isYIncreasing;
    }

    private void setIsYIncreasing(boolean isIncreasing) {
        _isYIncreasing = isIncreasing;
    }

    /**
     * Reading this flag first rebuilds the arrays from pending pairs. The increasing flags do not,
     * so callers must read a monotonic flag before an increasing flag.
     */
    private boolean isXMonotonic() {
        if (isPairListDirty()) {
            updatePairedArrays();
        }
        return _isXMonotonic;
    }

    private void setIsXMonotonic(boolean isMonotonic) {
        _isXMonotonic = isMonotonic;
    }

    private boolean isYMonotonic() {
        if (isPairListDirty()) {
            updatePairedArrays();
        }
        return _isYMonotonic;
    }

    private void setIsYMonotonic(boolean isMonotonic) {
        _isYMonotonic = isMonotonic;
    }

    private void updatePairedArrays() {
        
        List<ValuePair> pairList = getPairList();

        int pairCount = pairList.size();
        double[] xValues = new double[pairCount];
        double[] yValues = new double[pairCount];
        
        Iterator<ValuePair> iter = pairList.iterator();
        int index = 0;
        while (iter.hasNext()) {
            ValuePair pair = iter.next();
            xValues[index] = pair.xval;
            yValues[index] = pair.yval;
            index++;
        }

        setArrays(xValues, yValues);
        _isPairListDirty = false;
    }

    /**
     * Returns the transformed/non-transformed x values according to 
     * the axis scale type
     */
    private double[] getTransformedX() {
    	
    	double[] xValues;
    	switch (getXAxisScaleType()) {
    	case LOGARITHMIC:
    		xValues = getXLogs();
    		break;
    	case NORMAL_PROBABILITY:
    		xValues = getXDeviates();
    		break;
    	default:
    		xValues = getXArray();
    		break;
    	}
    	return xValues;
    }
    
    /**
     * Returns the transformed/non-transformed y values according to
     * the axis scale type
     */
    private double[] getTransformedY() {
    	
    	double[] yValues;
    	switch (getYAxisScaleType()) {
    	case LOGARITHMIC:
    		yValues = getYLogs();
    		break;
    	case NORMAL_PROBABILITY:
    		yValues = getYDeviates();
    		break;
    	default:
    		yValues = getYArray();
    		break;
    	}
    	return yValues;
    }
    
    /**
     * Determine whether a given x-value is within the range of this relation.
     */
    public boolean isInXRange(double x) {
        boolean inRange = false;
        // isXMonotonic is called before isXIncreasing because it flushes pending pairs, so both
        // flags then describe the same arrays. As a side effect, a decreasing function is left
        // stored in increasing order.
        if (isXMonotonic()) {
            if (!isXIncreasing()) {
                reverseArrays();
            }
            double[] xValues = getXArray();
            // Bounds are inclusive. Equal neighbours count as monotonic, so a constant x array
            // matches only its single value.
            inRange = xValues[0] <= x && x <= xValues[xValues.length-1];
        }
        return inRange;
    }

    /**
     * Interpolate to find X for the given Y
     */
    public double interpolateX(double y) {
        
        double x = Double.NEGATIVE_INFINITY;
        
        // With fewer than two points, or a non-monotonic y, the result stays at negative infinity.
        // This check also rebuilds the arrays from pending pairs, so the increasing flag read next
        // is current.
        if (isYMonotonic()) {
            
            // Reversing first puts the pairs in increasing y order. It must happen before the
            // transformed arrays are fetched: setArrays clears the cached logs and deviates, and
            // the fetch rebuilds them in the new order.
            if (!isYIncreasing()) {
                reverseArrays();
            }
            
            double[] xValues = getTransformedX();
            double[] yValues = getTransformedY();
	
            // The lookup value is moved into the same space as the stored arrays: a base-10 log,
            // or the deviate of the percent divided by 100. Unlike stored values, 0 and 100
            // percent are not clamped to the deviate limit here.
            switch (getYAxisScaleType()) {
            case LOGARITHMIC:
            	y = Math.log10(y);
            	break;
            case NORMAL_PROBABILITY:
            	y = StandardNormalDistribution.getDeviate(y / 100.0);
            	break;
            default:
            	break;
            }
            
            x = Interpolate.linearInterpolate(yValues, xValues, y, yValues.length);
            
            // The result is mapped back to the axis units. A deviate becomes 100 times its
            // exceedance probability, so a deviate of 0 gives 50.
            switch (getXAxisScaleType()) {
            case LOGARITHMIC:
            	x = Math.pow(10.0, x);
            	break;
            case NORMAL_PROBABILITY:
            	x = 100.0 * StandardNormalDistribution.getExceedanceProbability(x);
            	break;
            default:
            	break;
            }
        }
        
        return x;
    }

    /**
     * Interpolate to find Y for the given X
     */
    public double interpolateY(double x) {
    
        double y = Double.NEGATIVE_INFINITY;
        
        if (isXMonotonic()) {
            
            // The transform order matches interpolateX, with x and y swapped; reversing must come
            // before the transformed arrays are fetched.
            if (!isXIncreasing()) {
                reverseArrays();
            }
            
            double[] xValues = getTransformedX();
            double[] yValues = getTransformedY();
            
            switch (getXAxisScaleType()) {
            case LOGARITHMIC:
            	x = Math.log10(x);
            	break;
            case NORMAL_PROBABILITY:
            	x = StandardNormalDistribution.getDeviate(x / 100.0);
            	break;
            default:
            	break;
            }
            
            y = Interpolate.linearInterpolate(xValues, yValues, x, xValues.length);
            
            switch (getYAxisScaleType()) {
            case LOGARITHMIC:
            	y = Math.pow(10.0, y);
            	break;
            case NORMAL_PROBABILITY:
            	y = 100.0 * StandardNormalDistribution.getExceedanceProbability(y);
            	break;
            default:
            	break;
            }
            
		}
        
        return y;
    }

    /**
     * Returns the standard normal deviates of the x-values.
     */
    private double[] getXDeviates() {
        
        if (_xDeviates == null) {
            double[] xArray = getXArray();
            // The cache stays until setArrays clears it, so it always follows the current pair
            // order.
            _xDeviates = getDeviates(xArray);
        }
        return _xDeviates;
    }
    
    /**
     * Returns the standard normal deviates of the y-values.
     */
    private double[] getYDeviates() {
        
        if (_yDeviates == null) {
            double[] yArray = getYArray();
            _yDeviates = getDeviates(yArray);
        }
        return _yDeviates;
    }
    
    /**
     * Computes the standard normal deviates for the given percent probabilities.
     * Probabilities of zero or unity and beyond map to the deviate limit,
     * or to infinity when no limit is set.
     */
    private double[] getDeviates(double[] values) {
        
    	double[] deviates = new double[values.length];
    	for (int i=0; i<values.length; i++) {
    		double prob = values[i] / 100.0;
    		// z is 2p - 1, so |z| < 1 holds exactly when 0 < p < 1. A value of 100 gives p = 1 and
    		// z = 1, which maps to the negative limit. A value of 0 gives z = -1, which maps to
    		// the positive limit. High probabilities therefore take negative deviates.
    		double z = 2.0*prob - 1.0;
    		if (Math.abs(z) < 1.0) {
    			deviates[i] = StandardNormalDistribution.getDeviate(prob);
    		} else if (z > 0.0) {
    			// A limit of zero or less means no limit, and out-of-range probabilities become
    			// infinite deviates instead.
    			if (_deviateLimit > 0.0) {
    				deviates[i] = -_deviateLimit;
    			} else {
    				deviates[i] = Double.NEGATIVE_INFINITY;
    			}
    		} else if (z < 0.0) {
    			if (_deviateLimit > 0.0) {
    				deviates[i] = _deviateLimit;
    			} else {
    				deviates[i] = Double.POSITIVE_INFINITY;
    			}
    		}
    	}
    	return deviates;
    }
    
    /** 
     * Returns the logarithms of the x-values
     */
    private double[] getXLogs() {
        if (_xLogs == null) {
            double[] xArray = getXArray();
            double[] logs = new double[xArray.length];
            for (int i=0; i<xArray.length; i++) {
                // From Math.log10, zero gives negative infinity and negative values give NaN.
                // These feed straight into interpolation on a logarithmic axis.
                logs[i] = Math.log10(xArray[i]);
            }
            _xLogs = logs;
        }
        return _xLogs;
    }
    
    /** 
     * Returns the logs of the y-values
     */
    private double[] getYLogs() {
        if (_yLogs == null) {
            double[] yArray = getYArray();
            double[] logs = new double[yArray.length];
            for (int i=0; i<yArray.length; i++) {
                logs[i] = Math.log10(yArray[i]);
            }
            _yLogs = logs;
        }
        return _yLogs;
    }
    
    /**
     * Provides access to a reference of the list of x-values.
     * State changes in the array are not tracked by this class.
     * @return Reference to array.
     */
    public double[] getXArray() {
        
    	// Pending pairs are turned into arrays before the reference is returned. The reference
    	// stays tied to this object only until the next setArrays, reverse or rebuild, each of
    	// which stores a new array.
    	if (isPairListDirty()) {
            updatePairedArrays();
        }
    	
        return _xArray;
    }

    /**
     * Provides access to a copy of the list of x-values 
     * arranged in decreasing order.  
     */
    public double[] getDecreasingXArray() {
        
        if (isPairListDirty()) {
            updatePairedArrays();
        }
        
        // Order is decided by the first and last values only, so a non-monotonic array is
        // reversed, not sorted. The stored pairs stay reversed afterwards, and the y-values move
        // with their x-values.
        if (isXIncreasing()) {
            reverseArrays();
        }
        
        return copyArray(getXArray());
    }

    /**
     * Provides access to a reference of the list of y-values.
     * State changes in the array are not tracked by this class.
     * @return Reference to array.
     */
    public double[] getYArray() {
    	
        if (isPairListDirty()) {
            updatePairedArrays();
        }
        
        return _yArray;
    }

    /**
     * Provides access to a copy of the list of y-values 
     * arranged in increasing order.  
     */
    public double[] getIncreasingYArray() {
        
        if (isPairListDirty()) {
            updatePairedArrays();
        }
        
        // The endpoints alone decide here too, and the stored x order is reversed along with y.
        if (!isYIncreasing()) {
            reverseArrays();
        }
        
        return copyArray(getYArray());
    }

    /**
     * Creates a copy of the specified array.
     * @param array Array.
     * @return Copy of specified array.
     */
    private double[] copyArray(double[] array) {
        double[] a = new double[array.length];
        System.arraycopy(array, 0, a, 0, array.length);
        return a;
    }

    /**
     * Returns the maximum x-value.
     * @return Maximum x-value.
     */
    public double getMaximumX() {

        double maxX = Double.NEGATIVE_INFINITY;
        
        double[] x = getXArray();
        if (x.length > 0) {
            maxX = x[0];
            for (int i=1; i<x.length; i++) {
                maxX = Math.max(maxX, x[i]);
            }
        }
        
        return maxX;
    }
    
    /**
     * Returns the minimum x-value.
     * @return Minimum x-value.
     */
    public double getMinimumX() {

        // An empty array returns negative infinity here as well, the same value getMaximumX
        // returns, so both extremes read negative infinity when there are no points.
        double minX = Double.NEGATIVE_INFINITY;
        
        double[] x = getXArray();
        if (x.length > 0) {
            minX = x[0];
            for (int i=1; i<x.length; i++) {
                minX = Math.min(minX, x[i]);
            }
        }
        
        return minX;
    }
    
    /**
     * Returns the maximum y-value.
     * @return Maximum y-value.
     */
    public double getMaximumY() {

        double maxY = Double.NEGATIVE_INFINITY;
        
        double[] y = getYArray();
        if (y.length > 0) {
            maxY = y[0];
            for (int i=1; i<y.length; i++) {
                maxY = Math.max(maxY, y[i]);
            }
        }
        
        return maxY;
    }
    
    /**
     * Returns the minimum y-value.
     * @return Minimum y-value.
     */
    public double getMinimumY() {

        double minY = Double.NEGATIVE_INFINITY;
        
        double[] y = getYArray();
        if (y.length > 0) {
            minY = y[0];
            for (int i=1; i<y.length; i++) {
                minY = Math.min(minY, y[i]);
            }
        }
        
        return minY;
    }

    /**
     * Reverses the ordering of the paired arrays.
     */
    private void reverseArrays() {

        // Fetching through the getters flushes pending pairs first. The swaps happen in place, so
        // arrays handed out earlier by getXArray or getYArray also see the new order. setArrays
        // then stores fresh copies and recomputes the direction flags, which flip unless the
        // endpoints are equal.
        double[] xArray = getXArray();
        double[] yArray = getYArray();
        
        int length = xArray.length;
        int count = length / 2;
        
        for (int i=0; i<count; i++) {
            double t = xArray[i];
            xArray[i] = xArray[length-1-i];
            xArray[length-1-i] = t;

            t = yArray[i];
            yArray[i] = yArray[length-1-i];
            yArray[length-1-i] = t;
        }
        setArrays(xArray, yArray);
    }

    /**
     * Provides access to the name of the x-parameter.
     * @return Name of x-parameter.
     */
    public String getXParameterName() {
        // A null name is replaced by an empty string, which is kept.
        if (_xParameterName == null) {
            _xParameterName = "";
        }
        return _xParameterName;
    }

    /**
     * Allows definition of the x-parameter name.
     * @param name Name of x-parameter.
     */
    public void setXParameterName(String name) {
        _xParameterName = name;
    }

    /**
     * Provides access to the name of the y-parameter.
     * @return Name of y-parameter.
     */
    public String getYParameterName() {
        if (_yParameterName == null) {
            _yParameterName = "";
        }
        return _yParameterName;
    }

    /**
     * Allows definition of the y-parameter name.
     * @param name Name of y-parameter.
     */
    public void setYParameterName(String name) {
        _yParameterName = name;
    }

    /**
     * Provides access to the x-units (e.g., CFS or feet).
     * @return X-units.
     */
    public String getXUnits() {
        if (_xUnits == null) {
            _xUnits = "";
        }
        return _xUnits;
    }

    /**
     * Allows definition of the x-units.
     * @param units X-units.
     */
    public void setXUnits(String units) {
        _xUnits = units;
    }

    /**
     * Provides access to the y-units (e.g., CFS or feet).
     * @return Y-units.
     */
    public String getYUnits() {
        if (_yUnits == null) {
            _yUnits = "";
        }
        return _yUnits;
    }

    /**
     * Allows definition of the y-units.
     * @param units Y-units.
     */
    public void setYUnits(String units) {
        _yUnits = units;
    }

    /**
     * Provides access to the name of the DSS File used to store data.
     **/
    private String getDssFileName() {
        return _dssFileName;
    }

    /**
     * Allows setting of the name of the DSS File used to store data.
     **/
    public void setDssFileName(String fileName) {
        _dssFileName = fileName;
    }

    /**
     * Provides access to the DSS pathname used to store data.
     **/
    public String getDssPathname() {
        
    	if (_dssPathname == null) {
            _dssPathname = new DSSPathname();
        }
        
    	// A missing C part is filled once from the parameter names. For example, "Exceedance
    	// Probability" and "Discharge" give "Exceedance Probability-Discharge". The value is kept
    	// in the pathname, so renaming a parameter later does not change it.
    	if (_dssPathname.cPart().length() == 0) {
        	_dssPathname.setCPart(getXParameterName() + "-" + getYParameterName());
        }  
        
        return _dssPathname.toString();
    }

    /**
     * Allows setting of the DSS pathname used to store data.
     **/
    public void setDssPathname(String pathname) {

    	if (_dssPathname == null) {
            _dssPathname = new DSSPathname();
        }
        
    	_dssPathname.setPathname(pathname);
    }

    /**
     * Allows setting of the deviate limit used for probabilities of zero or unity.
     **/
    public void setDeviateLimit(double limit) {
    	_deviateLimit = limit;
    	resetDeviates();
    }

    /**
     * Retrieves the X-axis scale type
     * @return Scale type
     */
    public AxisScaleType getXAxisScaleType() {
        return _xAxisScaleType;
    }
    
    /**
     * Allows setting of the X-axis scale type
     */
    public void setXAxisScaleType(AxisScaleType type) {
        _xAxisScaleType = type;
    }
    
    /**
     * Retrieves the Y-axis scale type
     * 
     * @return Scale type
     */
    public AxisScaleType getYAxisScaleType() {
        return _yAxisScaleType;
    }
    
    /**
     * Allows setting of the Y-axis scale type
     */
    public void setYAxisScaleType(AxisScaleType type) {
        _yAxisScaleType = type;
    }

    /**
     * Provides access to the curve label used when plotting this function
     * @return Curve label.
     **/
    public String getCurveLabel() {
        return _curveLabel;
    }

    /**
     * Allows setting of the curve label used when plotting this function.
     * @param label Curve label.
     **/
    public void setCurveLabel(String label) {
        _curveLabel = label;
    }

    /**
     * Provides access to a paired data container populated from
     * this paired function.
     * @return Paired data container.
     */
    public PairedDataContainer getPairedDataContainer() {

    	PairedDataContainer pdc = new PairedDataContainer();
        pdc.fullName = getDssPathname();
        pdc.xparameter = getXParameterName();
        pdc.yparameter = getYParameterName();
        pdc.xunits = getXUnits();
        pdc.yunits = getYUnits();
        
        // These type codes are the ones readFromDss maps back. Any other code read there becomes
        // LINEAR.
        switch (getXAxisScaleType()) {
        	case LINEAR:
        		pdc.xtype = "UNT";
        		break;
        	case LOGARITHMIC:
        		pdc.xtype = "LOG";
        		break;
        	case NORMAL_PROBABILITY:
        		pdc.xtype = "PROB";
        		break;
        	default:
        		break;
        }
        
        switch (getYAxisScaleType()) {
        	case LINEAR:
        		pdc.ytype = "UNT";
        		break;
        	case LOGARITHMIC:
        		pdc.ytype = "LOG";
        		break;
        	case NORMAL_PROBABILITY:
        		pdc.ytype = "PROB";
        		break;
        	default:
        		break;
        }
        
        pdc.numberCurves = 1;
        
        String curveLabel = getCurveLabel();
        if (curveLabel == null || curveLabel.length() == 0) {
            pdc.labelsUsed = false;
        } else {
            pdc.labelsUsed = true;
            pdc.labels = new String[1];
            pdc.labels[0] = curveLabel;
        }
        
        // The container holds the live arrays, not copies. Changing its ordinates changes this
        // function without updating the order flags or caches.
        double[][] yOrdinates = {getYArray()};
        pdc.yOrdinates = yOrdinates;

        pdc.xOrdinates = getXArray();

        pdc.numberOrdinates = pdc.xOrdinates.length;
        
        return pdc;
    }

    /**
     * Write to DSS using file name and pathname.
     **/
    public void writeToDss() {
        
        PairedDataContainer pdc = getPairedDataContainer();
        pdc.fileName = getDssFileName();

        // A nonzero status is only logged; the caller gets no error indication.
        int status = DssFileManagerImpl.getDssFileManager().write(pdc);
        if (status != 0) {
            LOGGER.severe("Error writing to DSS with status code "+status+" for record "+pdc.fullName+" in file "+pdc.fileName);
        }
    }

    /**
     * Read from DSS using DSS file name and pathname.
     */
    public PairedDataContainer readFromDss() {
        
        DSSIdentifier dssId = new DSSIdentifier(getDssFileName(), getDssPathname());

        PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
        // Only the first curve is used. With no curves nothing here changes, and the container is
        // still returned. The label is replaced only when the record uses labels.
        if (pdc.numberCurves > 0) {
            
        	double[] xArray = pdc.xOrdinates;
            double[] yArray = pdc.yOrdinates[0];
            setArrays(xArray, yArray);
            
            setXParameterName(pdc.xparameter);
            setXUnits(pdc.xunits);

            setYParameterName(pdc.yparameter);
            setYUnits(pdc.yunits);
            
            if (pdc.labelsUsed) {
                setCurveLabel(pdc.labels[0]);
            }
            
            // Type codes are compared without case. Anything but LOG or PROB becomes LINEAR.
            AxisScaleType scaleType = AxisScaleType.LINEAR;
            if (pdc.xtype.equalsIgnoreCase("LOG")) {
            	scaleType = AxisScaleType.LOGARITHMIC;
            } else if (pdc.xtype.equalsIgnoreCase("PROB")) {
            	scaleType = AxisScaleType.NORMAL_PROBABILITY;
            }
            setXAxisScaleType(scaleType);
            
            scaleType = AxisScaleType.LINEAR;
            if (pdc.ytype.equalsIgnoreCase("LOG")) {
            	scaleType = AxisScaleType.LOGARITHMIC;
            } else if (pdc.ytype.equalsIgnoreCase("PROB")) {
            	scaleType = AxisScaleType.NORMAL_PROBABILITY;
            }
            setYAxisScaleType(scaleType);
        }
        
        return pdc;
    }

    /**
     * Records information about this relation in the supplied DOM element.
     * @param parent Parent object.
     */
    void saveResultContent(Element parent) {

        Element curve = new Element("PairedValueFunction");
        parent.addContent(curve);
        
        Element element = new Element("DssFileName");
        // The file name is stored relative to the current project and turned back into an absolute
        // path on load. Only the file and pathname are saved; the values themselves come from
        // readFromDss.
        element.addContent(Project.getCurrentProject().getRelativePath(getDssFileName()));
        curve.addContent(element);
        
        element = new Element("Pathname");
        element.addContent(getDssPathname());
        curve.addContent(element);
    }

    /**
     * Reloads information for this paired relation from the supplied DOM element.
     */
    void loadResultContent(Element parent) {

        Element curve = parent.getChild("PairedValueFunction");
        if (curve != null) {
            Element element = curve.getChild("DssFileName");
            if (element != null) {
                setDssFileName(Project.getCurrentProject().getAbsolutePath(element.getText()));
            }

            element = curve.getChild("Pathname");
            if (element != null) {
                setDssPathname(element.getText());
            }
        }
    }

    /**
     * Clone this PairedValueFunction
     */
    @Override
    public PairedValueFunction clone() {
        
        try {
        	
            // Arrays, caches, pairs and the pathname are copied, so the clone shares no mutable
            // state with this object. Since this class implements Cloneable, the catch path and
            // the null return are not reached.
            PairedValueFunction clone = (PairedValueFunction)super.clone();
            
            if (_xArray != null) {
                clone._xArray = new double[_xArray.length];
                System.arraycopy(_xArray, 0, clone._xArray, 0, _xArray.length);
            }
            
            if (_yArray != null) {
                clone._yArray = new double[_yArray.length];
                System.arraycopy(_yArray, 0, clone._yArray, 0, _yArray.length);
            }
            
            if (_xLogs != null) {
                clone._xLogs = new double[_xLogs.length];
                System.arraycopy(_xLogs, 0, clone._xLogs, 0, _xLogs.length);
            }
            
            if (_yLogs != null) {
                clone._yLogs = new double[_yLogs.length];
                System.arraycopy(_yLogs, 0, clone._yLogs, 0, _yLogs.length);
            }
            
            if (_xDeviates != null) {
                clone._xDeviates = new double[_xDeviates.length];
                System.arraycopy(_xDeviates, 0, clone._xDeviates, 0, _xDeviates.length);
            }
            
            if (_yDeviates != null) {
                clone._yDeviates = new double[_yDeviates.length];
                System.arraycopy(_yDeviates, 0, clone._yDeviates, 0, _yDeviates.length);
            }
            
            if (_pairList != null) {
            	clone._pairList = new ArrayList<ValuePair>();
                for (int i=0; i<_pairList.size(); i++) {
                    ValuePair vp = _pairList.get(i).clone();
                    clone._pairList.add(vp);
                }
            }
            
            if (_dssPathname != null) {
            	clone._dssPathname = new DSSPathname(_dssPathname.getPathname());
            }
            
            return clone;

        } catch (CloneNotSupportedException e) {
            System.out.println("PairedValuesFunction.clone: exception "+e);
        }
        
        return null;
    }
}
