package hec2.gfa.model.Bulletin17b;

import hec2.gfa.GfaException;
import hec2.gfa.ema.EmaData;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.NonExceedanceBoundsContainer;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.gfa.util.B17bI18n;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class to access statistics, date times and computed data from Bulletin 17B
 * analysis computation. An XML file, created by the analysis computation at
 * computation time, is the input data for this class.
 *
 */
public class Bulletin17bResults {

    /**
     * Public constructor used to set the name of the XML file the results are
     * derived from
     *
     * @param xmlFileName name of XML file containing analysis results
     */
    public Bulletin17bResults(String xmlFileName) {
        this(null, xmlFileName);
    }

    /**
     * Public constructor used to set the path and name of the XML file the
     * results are derived from
     *
     * @param xmlPath path name of XML file
     * @param xmlFileName file name of analysis results
     */
    public Bulletin17bResults(String xmlPath, String xmlFileName) {
        // Nothing is read here. The XML is loaded on first use by an accessor.
        _xmlFileName = xmlFileName;
        _xmlPath = xmlPath;
        _haveContent = false;
    }

    /**
     * Method to load, from the XML file, statistics and other data computed by
     * the analysis.
     *
     * @throws Exception if the XML file name is not set or the results cannot be read
     */
    private void loadContent() throws Exception {
        // A null or empty file name is an error.
        if (_xmlFileName != null && _xmlFileName.length() != 0) {
            _analysis.getResult(_xmlPath, _xmlFileName);
            // The flag is set only after getResult returns, so a failed read is tried again on the
            // next call.
            _haveContent = true;
        } else {
            throw new GfaException(B17bI18n.getI18n("B17b.Error.XMLFileNotSet").getText());
        }
    }

    /**
     * Method to get basic statistic values from the analysis computation.
     *
     * @return statistics object
     * @throws Exception
     */
    public Bulletin17bStatistics getStatistics() throws Exception {
        // Load failures propagate here, unlike in getComputedTime and getAnalysis.
        if (!_haveContent) {
            loadContent();
        }

        // Fields not copied below keep their defaults. These include station skew MSE, the outlier
        // test values, numberValidEvents and systematicWeight.
        Bulletin17bStatistics stats = new Bulletin17bStatistics();

        FrequencyCurve freqCurve = _analysis.getDataSet().getSampleFrequencyCurve();
        // Without a sample frequency curve, parameter and units stay empty, the confidence levels
        // stay zero, and the EMA arrays stay null.
        if (freqCurve != null) {
            stats.parameter = freqCurve.getParameterName();
            stats.units = freqCurve.getUnitsLabel();
            stats.upperConfidenceLevel = freqCurve.getUpperConfidenceLevel();
            stats.lowerConfidenceLevel = freqCurve.getLowerConfidenceLevel();
            stats.useLogTransform = freqCurve.useLogTransform();
        }

        // The sample statistics and EMA data are dereferenced without null checks.
        SampleStatistics sampleStats = _analysis.getDataSet().getSampleStatistics();
        stats.statisticType = sampleStats.getStatisticType();
        stats.mean = sampleStats.getMean();
        stats.standardDeviation = sampleStats.getStandardDeviation();
        stats.stationSkew = sampleStats.getStationSkew();
        stats.regionalSkew = sampleStats.getRegionalSkew();
        stats.weightedSkew = sampleStats.getWeightedSkew();
        stats.adoptedSkew = sampleStats.getAdoptedSkew();
        stats.numberHistoricEvents = sampleStats.getNumberHistoricEvents();
        stats.numberHighOutliers = sampleStats.getNumberHighOutliers();
        stats.numberLowOutliers = sampleStats.getNumberLowOutliers();
        stats.numberZero = sampleStats.getNumberZero();
        stats.numberMissing = sampleStats.getNumberIncompleteMissing();
        stats.numberSystematicEvents = sampleStats.getNumberSystematicEvents();
        stats.historicPeriod = sampleStats.getHistoricPeriod();

        EmaData emaData =_analysis.getDataSet().getDataSample().getEmaData();
        stats.emaEquivalentRecordLength = emaData.getEffectiveRecordLength();
        stats.systHistEquivalentRecordLength = emaData.getSystematicHistoricalErl();
        stats.cohnLaneBaierEquivalentRecordLength = emaData.getCohnLaneBaierErl();
        stats.margoEquivalentRecordLength = emaData.getMargoErl();
        stats.emaGbCriticalValue = emaData.getGBCriticalValue();
        stats.emaMseSkew = emaData.getEmaMseSkew();

        if (freqCurve != null) {
            stats.emaPercentExceedance = freqCurve.getFrequencies();
            stats.emaVariance = freqCurve.getEmaVariance();
        }
        return stats;
    }

    /**
     * Method to read from the XML file the time the analysis was started.
     *
     * @return the time in milli seconds
     */
    public long getComputedTime() {
        if (!_haveContent) {
            try {
                loadContent();
            } catch (Exception ex) {
                // A failed load is reported as time 0 rather than thrown.
                return 0;
            }
        }
        return _analysis.getAnalysisTime();
    }

    /**
     * Method to read from the XML file the analysis computation class.
     *
     * @return the Bulletin17bAnalysisCompute class.
     */
    public Bulletin17bAnalysisCompute getAnalysis() throws Exception {
        if (!_haveContent) {
            try {
                loadContent();
            } catch (Exception ex) {
                // Returns null on a failed load even though the method declares Exception.
                return null;
            }
        }
        return _analysis;
    }
    
     /**
     * Method to read application from the XML file the analysis computation class.
     *
     * @return the application name string.
     */
    public String getApplicationComputedBy() {
        // These two load the XML first. If loading fails they return whatever the newly built
        // compute object holds.
        if (!_haveContent) {
            try {
                loadContent();
            } catch (Exception ex) {
            }
        }
        return _analysis.getApplicationComputedBy();
    }
    
    /**
     * Method to application computation version from the XML file the analysis computation class.
     *
     * @return the application computation version
     */
    public String getApplicationComputedByVersion() {
        if (!_haveContent) {
            try {
                loadContent();
            } catch (Exception ex) {
            }
        }
        return _analysis.getApplicationComputedByVersion();
    }    

    /**
     * Method to read input data set DSS file name from the XML file.
     *
     * @return the DSS file name.
     * @throws Exception
     */
    public String getDssFileName() throws Exception {
        if (!_haveContent) {
            loadContent();
        }
        return _analysis.getDataSet().getDssFileName();
    }
    
    /**
     * Method to read output data set DSS file name from the XML file.
     *
     * @return the DSS file name.
     * @throws Exception
     */
    public String getOutputDssFileName() throws Exception {
        if (!_haveContent) {
            loadContent();
        }
        return _analysis.getOutputDssFileName();
    }

    /**
     * Method to read the frequency curve pathname from the XML file.
     *
     * @return the pathname.
     * @throws Exception
     */
    public String getFrequencyCurvePathname() throws Exception {
        if (!_haveContent) {
            loadContent();
        }
        // Only the data set is null-checked. A data set without a sample frequency curve throws
        // NullPointerException.
        if (_analysis.getDataSet() != null) {
            return _analysis.getDataSet().getSampleFrequencyCurve().getPathname();
        } else {
            return null;
        }
    }

    /**
     * Method to read the plotting point pathname from the XML file.
     *
     * @return the pathname.
     * @throws Exception
     */
    public String getPlotPointPathname() throws Exception {
        if (!_haveContent) {
            loadContent();
        }
        if (_analysis.getDataSet() != null) {
            return _analysis.getDataSet().getPlotPositionPathname();
        } else {
            return null;
        }
    }

    /**
     * Method to read the perception range pathname from the XML file.
     *
     * @return the pathname.
     * @throws Exception
     */
    public String getPerceptionRangePathname() throws Exception {
        if (!_haveContent) {
            loadContent();
        }
        if (_analysis.getDataSet() != null) {
            return _analysis.getDataSet().getPerceptionRangePathname();
        } else {
            return null;
        }
    }
    
     /**
     * method returns true if expected probabilities need to be computed for the sample frequency curve.
     * @return isComputeExpectedProb
     */          
        public boolean isComputeExpectedProb(){            

            // Any failure, including the NullPointerException from a null getAnalysis, falls
            // through to the log line and returns false.
            try{
                return getAnalysis().getDataSet().getSampleFrequencyCurve().isComputeExpectedProbability();
            } catch (Exception ex){                
            }    
            Logger.getLogger(Bulletin17bResults.class.getName()).log(Level.INFO, "Unable to parse expected probability option.");    
            return false;
        }
        
    /**
    * Method to retrieve the NonExceedanceBoundsContainer.
    * 
    * @return NonExceedanceBoundsContainer
    */
    public NonExceedanceBoundsContainer getNonExceedanceBoundsContainer() {
        
        try {
            // A failed load surfaces as a NullPointerException from the null analysis; it is
            // logged and null is returned.
            return getAnalysis().getNonExceedanceBoundsContainer();            
        } catch (Exception e) {
            Logger.getLogger(Bulletin17bResults.class.getName()).log(Level.INFO, "Unable to retrive non-exceedance bounds container.");
            return null;
        }        
    }    

    /**
     * Created eagerly. loadContent calls getResult on this instance and then treats it as loaded.
     */
    private Bulletin17bAnalysisCompute _analysis = new Bulletin17bAnalysisCompute();
    private String _xmlPath;
    private String _xmlFileName;
    private boolean _haveContent;
}
