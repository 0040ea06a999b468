/*
 * Holds values a user has entered for a sample, each paired with a flag saying whether it should
 * replace the value computed from the sample. Mean, standard deviation and skew live in a
 * StatisticalMoments object; location, scale, shape and the two beta shapes are plain fields. Four
 * string-keyed methods map a distribution parameter name, including several aliases, onto the
 * matching field or flag. SampleDistribution.setStatsOverride walks the distribution's parameter
 * names and, for each name, asks shouldOverrideForParam and then reads getValueForParam here or
 * the same method on the original statistics.
 */
package hec2.gfa.model;

/**
 * Represents the user-defined statistical data for an entire sample. This class can help override sample
 * statistics at the parameter level e.g. "override sample mean with UserStatistics mean." Several
 * setter and getter methods exist for interacting with UserStatistics objects.
 */
public class UserStatistics 
{
    /* simple stats */
    private StatisticalMoments moments;
    /**
     * These three fields and useNumberYears, useParameterName and useUnits have no string key, so
     * the by-name methods below never read or write them; only their own getters and setters reach
     * them.
     */
    private int numberYears;
    private String parameterName;
    private String units;

    /* booleans that help us tracking user desired overriding */
    private boolean useMean;
    /**
     * Every flag starts false, so a freshly built instance overrides nothing until a setter or
     * setOverrideForParam turns a flag on.
     */
    private boolean useStdDev;
    private boolean useSkew;
    private boolean useNumberYears;
    private boolean useParameterName;
    private boolean useUnits;

    /* location, scale and shape parameters */
    private double _location;
    /**
     * Numeric parameters start at 0.0 and are returned as they are, even when their override flag
     * is off.
     */
    private double _scale;
    private double _shape;

    /* BETA Parameters */
    private double _shape0;
    private double _shape1;

    /* location, scale and shape override booleans */
    private boolean _useLocation;
    private boolean _useScale;
    private boolean _useShape;

    /* BETA parameters override booleans */
    private boolean _useShape0;
    private boolean _useShape1;

    /* string constants that hold the values of string keys required for statistic overriding */
    private static final String MEAN = "Mean";
    /**
     * Keys are matched with String.equals, so they are exact and case-sensitive. "StDv" and
     * "Standard Dev" both map to the standard deviation, "Skew" and "Adopted Skew" both map to the
     * skew, and "Location" and "Loctn" both map to the location.
     */
    private static final String STDV = "StDv";
    private static final String STND_DEV = "Standard Dev";
    private static final String SKEW = "Skew";
    private static final String ADOPTED_SKEW = "Adopted Skew";
    private static final String SHAPE0 = "Shape0";
    private static final String SHAPE1 = "Shape1";
    private static final String LOCATION = "Location";
    private static final String LOCTN = "Loctn";
    private static final String SCALE = "Scale";
    private static final String SHAPE = "Shape";

    /**
     * Only moments is set here; the remaining fields keep Java defaults of zero, false and null.
     */
    public UserStatistics()
    {
        moments = new StatisticalMoments();
    }

    /**
     * A null argument throws NullPointerException on the first field read. The copy gets its own
     * StatisticalMoments object built from the source's, so calling setMoments on one instance
     * does not replace the other's moments object. The strings are shared, which is harmless
     * because strings are immutable.
     */
    public UserStatistics(UserStatistics stats)
    {
        moments = new StatisticalMoments(stats.moments);
        numberYears = stats.numberYears;
        parameterName = stats.parameterName;
        units = stats.units;
        useMean = stats.useMean;
        useStdDev = stats.useStdDev;
        useSkew = stats.useSkew;
        useNumberYears = stats.useNumberYears;
        useParameterName = stats.useParameterName;
        useUnits = stats.useUnits;

        _location = stats.getLocation();
        _scale = stats.getScale();
        _shape = stats.getShape();

        _shape0 = stats.getShape0();
        _shape1 = stats.getShape1();

        _useLocation = stats.useLocation();
        _useScale = stats.useScale();
        _useShape = stats.useShape();

        _useShape0 = stats.useShape0();
        _useShape1 = stats.useShape1();
    }

    public double getLocation() { return _location; }
    public void setLocation(double location) { _location = location; }

    public double getScale() { return _scale; }
    public void setScale(double scale) { _scale = scale; }

    public double getShape() { return _shape; }
    public void setShape(double shape) { _shape = shape; }

    public double getShape0() { return _shape0; }
    public void setShape0(double shape0) { _shape0 = shape0; }

    public double getShape1() { return _shape1; }
    public void setShape1(double shape1) { _shape1 = shape1; }

    public boolean useLocation() { return _useLocation; }
    public void setUseLocation(boolean useLocation) { _useLocation = useLocation; }

    public boolean useScale() { return _useScale; }
    public void setUseScale(boolean useScale) { _useScale = useScale; }

    public boolean useShape() { return _useShape; }
    public void setUseShape(boolean useShape) { _useShape = useShape; }

    public boolean useShape0() { return _useShape0; }
    public void setUseShape0(boolean useShape0) { _useShape0 = useShape0; }

    public boolean useShape1() { return _useShape1; }
    /**
     * The flag for the second beta shape, read by shouldOverrideForParam for the key "Shape1".
     */
    public void setUseShape1(boolean useScale1) { _useShape1 = useScale1; }


    public StatisticalMoments getMoments() {
        return moments;
    }

    /**
     * The reference is stored as given, so later changes to that object show through getMean,
     * getSkew and the other moment getters. Passing null makes those getters and setters throw
     * NullPointerException.
     */
    public void setMoments(StatisticalMoments moments) {
        this.moments = moments;
    }

    /**
     * Mean, standard deviation and skew are not stored here; each getter and setter forwards to
     * the moments object.
     */
    public double getMean() {
        return moments.getMean();
    }

    public void setMean(double mean) {
        moments.setMean(mean);
    }

    public double getStandardDeviation() {
            return moments.getStandardDeviation();
    }

    public void setStandardDeviation(double stdDev) {
        moments.setStandardDeviation(stdDev);
    }

    public double getSkew() {
        return moments.getSkew();
    }

    public void setSkew(double skew) {
        moments.setSkew(skew);
    }

    public int getNumberYears() {
        return numberYears;
    }

    public void setNumberYears(int numberYears) {
        this.numberYears = numberYears;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Same flag as useMean(); each deprecated isUse method below likewise returns the field read
     * by its use counterpart.
     */
    @Deprecated
    public boolean isUseMean() {
        return useMean;
    }

    public boolean useMean() {
        return useMean;
    }

    public void setUseMean(boolean useMean) {
        this.useMean = useMean;
    }

    @Deprecated
    public boolean isUseNumberYears() {
        return useNumberYears;
    }

    public boolean useNumberYears() {
        return useNumberYears;
    }

    public void setUseNumberYears(boolean useNumberYears) {
        this.useNumberYears = useNumberYears;
    }

    @Deprecated
    public boolean isUseParameterName() {
        return useParameterName;
    }

    public boolean useParameterName() {
        return useParameterName;
    }

    public void setUseParameterName(boolean useParameterName) {
        this.useParameterName = useParameterName;
    }

    @Deprecated
    public boolean isUseSkew() {
        return useSkew;
    }

    public boolean useSkew() {
        return useSkew;
    }

    public void setUseSkew(boolean useSkew) {
        this.useSkew = useSkew;
    }

    @Deprecated
    public boolean isUseStandardDeviation() {
        return useStdDev;
    }

    public boolean useStandardDeviation() {
            return useStdDev;
    }

    public void setUseStandardDeviation(boolean useStdDev) {
        this.useStdDev = useStdDev;
    }

    @Deprecated
    public boolean isUseUnits() {
        return useUnits;
    }

    public boolean useUnits() {
        return useUnits;
    }

    public void setUseUnits(boolean useUnits) {
        this.useUnits = useUnits;
    }

    /**
     * Returns whether or not the given parameter should be overridden in the distribution.
     */
    public boolean shouldOverrideForParam(String param) {
        // An unknown name, including null, leaves the result false, because each comparison calls
        // equals on the constant. In setStatsOverride this means any parameter not listed here
        // keeps the original statistics' value. Example: "Loctn" matches the LOCTN branch and
        // returns useLocation().
        boolean shouldOverride = false;

        if (MEAN.equals(param))
        {
            shouldOverride = useMean();
        }
        else if (STDV.equals(param) || STND_DEV.equals(param))
        {
            shouldOverride = useStandardDeviation();
        }
        else if (SKEW.equals(param) || ADOPTED_SKEW.equals(param))
        {
            shouldOverride = useSkew();
        }
        else if (SHAPE0.equals(param))
        {
            shouldOverride = useShape0();
        }
        else if (SHAPE1.equals(param))
        {
            shouldOverride = useShape1();
        }
        else if (LOCATION.equals(param) || LOCTN.equals(param))
        {
            shouldOverride = useLocation();
        }
        else if (SCALE.equals(param))
        {
            shouldOverride = useScale();
        }
        else if (SHAPE.equals(param))
        {
            shouldOverride = useShape();
        }

        return shouldOverride;
    }

    /**
     * Set the given parameter to be overridden or not.
     */
    public void setOverrideForParam(String param, boolean shouldOverrideParam)
    {
        // An unrecognized name matches no branch and is ignored without error, so no flag changes.
        if (MEAN.equals(param))
        {
            setUseMean(shouldOverrideParam);
        }
        else if (STDV.equals(param) || STND_DEV.equals(param))
        {
            setUseStandardDeviation(shouldOverrideParam);
        }
        else if (SKEW.equals(param) || ADOPTED_SKEW.equals(param))
        {
            setUseSkew(shouldOverrideParam);
        }
        else if (SHAPE0.equals(param))
        {
            setUseShape0(shouldOverrideParam);
        }
        else if (SHAPE1.equals(param))
        {
            setUseShape1(shouldOverrideParam);
        }
        else if (LOCATION.equals(param) || LOCTN.equals(param))
        {
            setUseLocation(shouldOverrideParam);
        }
        else if (SCALE.equals(param))
        {
            setUseScale(shouldOverrideParam);
        }
        else if (SHAPE.equals(param))
        {
            setUseShape(shouldOverrideParam);
        }
    }

    /**
     * Return the value for the given parameter, or negative infinity for an unknown parameter.
     */
    public double getValueForParam(String param)
    {
        // Negative infinity marks a name that matches no key. setStatsOverride only reads this
        // value after shouldOverrideForParam returns true, and that method returns false for every
        // name that has no branch here, so on that path the marker never reaches the distribution.
        double value = Double.NEGATIVE_INFINITY;
        if (MEAN.equals(param))
        {
            value = getMean();
        }
        else if (STDV.equals(param) || STND_DEV.equals(param))
        {
            // Both spellings return the same value, so a distribution naming the parameter either
            // way gets the user's standard deviation.
            value = getStandardDeviation();
        }
        else if (SKEW.equals(param) || ADOPTED_SKEW.equals(param))
        {
            value = getSkew();
        }
        else if (SHAPE0.equals(param))
        {
            value = getShape0();
        }
        else if (SHAPE1.equals(param))
        {
            value = getShape1();
        }
        else if (LOCATION.equals(param) || LOCTN.equals(param))
        {
            value = getLocation();
        }
        else if (SCALE.equals(param))
        {
            value = getScale();
        }
        else if (SHAPE.equals(param))
        {
            value = getShape();
        }

        return value;
    }

    /**
     * Set the given value to the given parameter.
     */
    public void setValueForParam(String param, double value)
    {
        // Aliases write the same field. For example, setting "Adopted Skew" to 0.3 means
        // getValueForParam("Skew") also returns 0.3. An unknown name is silently ignored.
        if (MEAN.equals(param))
        {
            setMean(value);
        }
        else if (STDV.equals(param) || STND_DEV.equals(param))
        {
            setStandardDeviation(value);
        }
        else if (SKEW.equals(param) || ADOPTED_SKEW.equals(param))
        {
            // Skew is written into the moments object, so the value also shows through
            // getMoments().
            setSkew(value);
        }
        else if (SHAPE0.equals(param))
        {
            setShape0(value);
        }
        else if (SHAPE1.equals(param))
        {
            setShape1(value);
        }
        else if (LOCATION.equals(param) || LOCTN.equals(param))
        {
            setLocation(value);
        }
        else if (SCALE.equals(param))
        {
            setScale(value);
        }
        else if (SHAPE.equals(param))
        {
            setShape(value);
        }
    }
}
