/*
 * Holds the statistics of one analysis as public mutable fields that callers fill in directly;
 * apart from the empty-string parameter and units, the SYSTEMATIC type and a systematic weight of
 * 1.0, fields start at Java defaults. getMoments packages the mean, standard deviation and adopted
 * skew for use within the package.
 */
package hec2.gfa.model.Bulletin17b;

import hec2.gfa.model.StatisticalMoments;

/**
 * A class to hold basic statistics from the Bulletin17b computed analysis.
 *
 */
public class Bulletin17bStatistics {

    public String parameter = "";
    public String units = "";
    public double upperConfidenceLevel;
    public double lowerConfidenceLevel;
    public boolean useLogTransform;
    /**
     * Integer codes stored in statisticType; a new object reports SYSTEMATIC (1) until set.
     */
    public static final int SYSTEMATIC = 1;
    public static final int ADJUSTED = 2;
    public static final int SYNTHETIC = 3;
    public static final int CONDITIONAL = 4;
    public int statisticType = SYSTEMATIC;
    public double mean;
    public double standardDeviation;
    public double stationSkew;
    public double stationSkewMSE;
    public int stationSkewSampleSize;
    public double regionalSkew;
    public double weightedSkew;
    public double adoptedSkew;
    public double systematicWeight = 1.0;
    public double highOutlierTestDeviate;
    public double lowOutlierTestDeviate;
    public double highOutlierTestValue;
    public double lowOutlierTestValue;
    public int highOutlierTestSampleSize;
    public int lowOutlierTestSampleSize;
    public int numberHistoricEvents;
    public int numberHighOutliers;
    public int numberLowOutliers;
    public int numberZero;
    public int numberMissing;
    public int numberSystematicEvents;
    public int numberValidEvents;
    public int historicPeriod;
    public double emaMseSkew;
    public double emaGbCriticalValue;
    public double emaEquivalentRecordLength;
    public double systHistEquivalentRecordLength;
    public double cohnLaneBaierEquivalentRecordLength;
    public double margoEquivalentRecordLength;
    /**
     * Both arrays stay null until assigned, so readers must check before indexing.
     */
    public double [] emaPercentExceedance;
    public double [] emaVariance;

    /**
     * Method to set the parameter name
     *
     * @param parameter parameter name.
     */
    public void setParameter(String parameter) {
        // No check is made, so null can replace the empty-string default.
        this.parameter = parameter;
    }

    /**
     * Method to set the parameter units
     *
     * @param units parameter units.
     */
    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Package method to get the a Moments object.
     *
     * @return a Moments object.
     */
    StatisticalMoments getMoments() {
        StatisticalMoments moments = new StatisticalMoments();
        moments.setMean(mean);
        moments.setStandardDeviation(standardDeviation);
        // Only the adopted skew goes into the moments, not the station, regional or weighted skew.
        moments.setSkew(adoptedSkew);
        return moments;
    }
}
