package hec2.ssp.model.dft;

import hec.chart.DistributionPlotTypes;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;

import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.stats.ConfidenceLimitProvider;
import hec2.gfa.stats.FixedSizeBootstrapContainer;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.DistributionFittingFrequencyOrdinates;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.stats.ClipData;
import rma.stats.ClipDist;
import rma.stats.ContDist;
import rma.stats.EmpiricalClipDist;
import rma.stats.GammaClipDist;
import rma.stats.NormalClipDist;
import rma.stats.ShiftedGammaClipDist;
import rma.stats.TriangClipDist;
import rma.stats.UnifClipDist;
import rma.util.RMAIO;

/**
 * This class is used as cache in the gui to the speed up the process of showing distribution graphs.
 * A DistributionFittedGraph calls this class's method to get an already computed ContDist instead of
 * creating their own distribution. As such, this class handles fitting and clearing of dists.
 * This class will also handle confidence intervals.
 */
public class DistributionFittingToolCache {
    /**
     * This is 24 hours times 60 minutes.
     */
    private static final int MINUTES_IN_A_DAY = 1440;

    // start and end of cache
    private static final String CACHE_START = "CachedStart";
    private static final String CACHE_END = "CachedEnd";
    // beginning of cache entry for a particular dist
    private static final String DISTRIBUTION = "Distribution";
    private static final String UNPROCESSEDDISTRIBUTION = "UnprocessedDistribution";
    private static final String CONFIDENCE_LIMIT_CACHE = "ConfidenceLimitCache";
    private static final String NON_EXCEEDANCE_CONFIDENCE_LIMIT_CACHE = "NonExceedanceConfidenceLimitCache";

    private DistributionFittingToolDataManager _data;

    /**
     * Fitted from a caller-supplied container through getDataArray, rather than the filtered data
     * used for _fittedDistributionCache.
     */
    private final Map<DFTDistributionTypes, ContDist> _unprocessedFittedDistributionCache = new EnumMap<>(DFTDistributionTypes.class);
    private final Map<DFTDistributionTypes, ContDist> _fittedDistributionCache = new EnumMap<>(DFTDistributionTypes.class);
    private final Map<DFTDistributionTypes, ConfidenceLimitProvider> _confidenceLimitCache = new EnumMap<>(DFTDistributionTypes.class);
    private final Map<DFTDistributionTypes, ConfidenceLimitProvider> _nonExceedanceConfidenceLimitCache = new EnumMap<>(DFTDistributionTypes.class);
    private FloodSeasonSettings _floodSeasonSettings;

    /**
     * Construct the cache using the specified data
     * @param data the data to use for distribution fitting and parameter estimation
     * @param floodSeasonSettings the flood season settings
     */
    public DistributionFittingToolCache(DistributionFittingToolDataManager data, FloodSeasonSettings floodSeasonSettings) {
        _data = data;
        _floodSeasonSettings = floodSeasonSettings;
    }

    /**
     * Gets the distribution for the specified type based on observed data 
     * @param type the type of the distribution to fit
     * @param distributionFittingDataTypes the type of data to use
     * @return the cached distribution based on observed data
     */
    public ContDist getDist(DFTDistributionTypes type, DistributionFittingDataTypes distributionFittingDataTypes) {
        // The cache key is the distribution type alone. A later call with another data type gets
        // the distribution fitted on the first call until clearDistributions or setData empties
        // the cache.
        return _fittedDistributionCache.computeIfAbsent(type, k -> createAndFitInstance(k, 
                _data.getFilteredDataArray(distributionFittingDataTypes, _floodSeasonSettings), distributionFittingDataTypes));
    }

    public ContDist getDistUnprocessed(DFTDistributionTypes type, DataContainer dc,
            DistributionFittingDataTypes distributionFittingDataTypes) {
        // Keyed by type only, like getDist. A different container passed later is ignored until
        // the cache is cleared.
        return _unprocessedFittedDistributionCache.computeIfAbsent(type,
                k -> createAndFitInstance(k, _data.getDataArray(dc, distributionFittingDataTypes, _floodSeasonSettings),
                        distributionFittingDataTypes));
    }

    /**
     * Creates and fits an instance of a distribution based on the specified distribution type
     * @param type the type of distribution to create and fit
     * @param values the values to fit the distribution to
     * @return the fit instance
     */
    private ContDist createAndFitInstance(DFTDistributionTypes type, double[] values,
            DistributionFittingDataTypes distributionFittingDataTypes) {
        // Flood season fits ignore the passed values. They are built from the flood season
        // settings instead.
        if (DistributionFittingDataTypes.FLOODSEASON.equals(distributionFittingDataTypes)) {

            return getClipDistForFloodSeason(type);
        }
        ContDist dist = type.createAndFitInstance(values);

        return dist;
    }

    /**
     * Get the ConfidenceLimitProvider for the given distribution type
     * @param selectedDistributionType the distribution type
     * @return the ConfidenceLimitProvider
     */
    public ConfidenceLimitProvider getConfidenceLimits(DFTDistributionTypes selectedDistributionType,
            ConfidenceIntervalAndExpectedProbabilityProperties confidenceIntervalProperties,
            DistributionFittingFrequencyOrdinates distributionFrequencyOrdinates,
            DistributionFittingDataTypes distributionFittingDataTypes, boolean isUsingFloodSeasonType,
            boolean isUsingExceedanceProbability, boolean isFloodSeasonTypeHaveValidData) {
        // computeConfidenceLimits fills both caches for this type, so a later
        // getNonExceedanceConfidenceLimits call usually finds its entry.
        if (!_confidenceLimitCache.containsKey(selectedDistributionType)) {
            computeConfidenceLimits(selectedDistributionType, confidenceIntervalProperties, distributionFrequencyOrdinates,
                    distributionFittingDataTypes, isUsingFloodSeasonType, isUsingExceedanceProbability,
                    isFloodSeasonTypeHaveValidData);

        }
        return _confidenceLimitCache.get(selectedDistributionType);
    }

    /**
     * Computes and caches the ConfidenceLimitProviders for the given distribution type
     */
    public void computeConfidenceLimits(DFTDistributionTypes selectedDistributionType,
            ConfidenceIntervalAndExpectedProbabilityProperties confidenceIntervalProperties,
            DistributionFittingFrequencyOrdinates distributionFrequencyOrdinates,
            DistributionFittingDataTypes distributionFittingDataTypes, boolean isUsingFloodSeasonType,
            boolean isUsingExceedanceProbability, boolean isFloodSeasonTypeHaveValidData) {
        // Calls getDist, so asking for limits also fits and caches the distribution if it is not
        // already there. The limit array is ordered upper, then lower.
        _confidenceLimitCache.put(selectedDistributionType, new FixedSizeBootstrapContainer(10_000,
                Runtime.getRuntime().availableProcessors(), confidenceIntervalProperties.getEquivalentRecordLengthValue(),
                getDist(selectedDistributionType, distributionFittingDataTypes), selectedDistributionType.getFittingMethod(),
                distributionFrequencyOrdinates.getFrequencyOrdinatesForCompute(false),
                new double[] { confidenceIntervalProperties.getUpperLimit(), confidenceIntervalProperties.getLowerLimit() },
                confidenceIntervalProperties.getConfidenceLimitType()));

        // The lower graph has a different computation when using flood season days
        if (isUsingFloodSeasonType && isUsingExceedanceProbability) {
            // Without valid flood season data nothing is stored for this type in the
            // non-exceedance cache. getNonExceedanceConfidenceLimits then recomputes the main
            // limits on every call and still returns null.
            if (isFloodSeasonTypeHaveValidData) {
                // confidence limit was calculated using the references of the bottom graph => transposing the list
                _nonExceedanceConfidenceLimitCache.put(selectedDistributionType, new FixedSizeBootstrapContainer(10_000,
                        Runtime.getRuntime().availableProcessors(), confidenceIntervalProperties.getEquivalentRecordLengthValue(),
                        getDist(selectedDistributionType, distributionFittingDataTypes), selectedDistributionType.getFittingMethod(),
                        distributionFrequencyOrdinates.getFrequencyOrdinatesForCompute(true),
                        new double[] { confidenceIntervalProperties.getLowerLimit(), confidenceIntervalProperties.getUpperLimit() },
                        confidenceIntervalProperties.getConfidenceLimitType()));
            }
        } else {
            // Both caches then hold the same provider object. save writes it twice, and read
            // builds two separate objects from those copies.
            _nonExceedanceConfidenceLimitCache.put(selectedDistributionType,
                    _confidenceLimitCache.get(selectedDistributionType));
        }

    }

    /**
     * Get the ConfidenceLimitProvider for the given distribution type
     * @param selectedDistributionType the distribution type
     * @return the ConfidenceLimitProvider
     */
    public ConfidenceLimitProvider getNonExceedanceConfidenceLimits(DFTDistributionTypes selectedDistributionType,
            ConfidenceIntervalAndExpectedProbabilityProperties confidenceIntervalProperties,
            DistributionFittingFrequencyOrdinates distributionFrequencyOrdinates,
            DistributionFittingDataTypes distributionFittingDataTypes, boolean isUsingFloodSeasonType,
            boolean isUsingExceedanceProbability, boolean isFloodSeasonTypeHaveValidData) {
        // A missing entry recomputes both caches for this type, replacing the main confidence
        // limits as well.
        if (!_nonExceedanceConfidenceLimitCache.containsKey(selectedDistributionType)) {
            computeConfidenceLimits(selectedDistributionType, confidenceIntervalProperties, distributionFrequencyOrdinates,
                    distributionFittingDataTypes, isUsingFloodSeasonType, isUsingExceedanceProbability,
                    isFloodSeasonTypeHaveValidData);
        }

        return _nonExceedanceConfidenceLimitCache.get(selectedDistributionType);
    }

    /**
     * Get the name and parameter names for the specified distribution
     * @param type the type of distribution for which to get the name and parameters
     * @param distributionFittingDataTypes the type of data to use
     * @return the name and parameter names for the specified distribution
     */
    public String getNameAndParameters(DFTDistributionTypes type,
            DistributionFittingDataTypes distributionFittingDataTypes) {
        String paramNames = "";
        StringBuilder paramNamesBuilder = new StringBuilder();
        for (String paramName : getDist(type, distributionFittingDataTypes).getParamNames()) {
            // With parameters Mean and StDv this builds "Mean, StDv, ", and the trailing separator
            // is cut below. The result is the type name followed by "(Mean, StDv)".
            paramNames = paramNames.concat(paramName + ", ");
        }

        int start = paramNames.lastIndexOf(", ");
        // With no parameter names the string is empty, and the result ends in "()".
        if (start > 0) {
            paramNamesBuilder.append(paramNames, 0, start);
        } else {
            paramNamesBuilder.append(paramNames);
        }

        return type.getName() + " (" + paramNamesBuilder + ")";
    }

    /**
     * Set the data to use. Clears cache of any previously fitted distributions.
     * @param data the data to use
     */
    public void setData(DistributionFittingToolDataManager data) {
        _data = data;
        // Confidence limits are cleared too, since they were built from the old fitted
        // distributions.
        clearDistributions();
    }

    /**
     * Writes the cache (not including _data) to the specified writer.
     * @param writer the writer to which to save data
     */
    public void save(BufferedWriter writer) {
        // The read method expects CACHE_START as its entry name and stops at CACHE_END. The marker
        // strings above must stay unchanged for saved caches to read back.
        RMAIO.fout(writer, CACHE_START);
        for (DFTDistributionTypes type : DFTDistributionTypes.values()) {
            ContDist fitDist = _fittedDistributionCache.get(type);
            ContDist unprocessedDist = _unprocessedFittedDistributionCache.get(type);
            // The casts hold because computeConfidenceLimits only stores
            // FixedSizeBootstrapContainer instances. Any other provider put in these maps would
            // make save throw here.
            FixedSizeBootstrapContainer fsbc = (FixedSizeBootstrapContainer) _confidenceLimitCache.get(type);
            FixedSizeBootstrapContainer fsbcNonExceed = (FixedSizeBootstrapContainer) _nonExceedanceConfidenceLimitCache.get(type);

            // A type is written only if it has a fitted distribution. An unprocessed distribution
            // or limits cached without one are not saved.
            if (fitDist != null) {
                // save dists by type
                RMAIO.fout(writer, type.name());

                // save observed dist
                RMAIO.fout(writer, DISTRIBUTION);
                fitDist.write(writer);

                // save the unprocessed dist
                if (unprocessedDist != null) {
                    RMAIO.fout(writer, UNPROCESSEDDISTRIBUTION);
                    unprocessedDist.write(writer);
                }

                if (fsbc != null) {
                    RMAIO.fout(writer, CONFIDENCE_LIMIT_CACHE);
                    fsbc.write(writer);
                }

                if (fsbcNonExceed != null) {
                    RMAIO.fout(writer, NON_EXCEEDANCE_CONFIDENCE_LIMIT_CACHE);
                    fsbcNonExceed.write(writer);
                }
            }
        }
        RMAIO.fout(writer, CACHE_END);
    }

    /**
     * Clears this cache and all distributions
     */
    public void clearDistributions() {
        _unprocessedFittedDistributionCache.clear();
        _fittedDistributionCache.clear();
        clearConfidenceLimits();
    }

    public void clearConfidenceLimits() {
        // Both limit caches are cleared together because they can share provider objects.
        _confidenceLimitCache.clear();
        _nonExceedanceConfidenceLimitCache.clear();
    }

    /**
     * Reads from the specified reader a cache entry named entryName
     * @param reader the reader to read from
     * @param entryName the entry in the cache to read
     * @throws IOException if an I/O error occurs reading the underlying data
     */
    public void read(BufferedReader reader, String entryName) throws IOException {
        String line;
        // Any entry other than the cache start is ignored, and the reader is left untouched.
        if (!CACHE_START.equals(entryName)) {
            return;
        }
        while ((line = reader.readLine()) != null) {

            // step through each type
            for (DFTDistributionTypes distType : DFTDistributionTypes.values()) {

                // check to see if we have data for this type
                if (line != null && line.startsWith(distType.name())) {

                    // step through each entry of this dist type 
                    while ((line = reader.readLine()) != null) {
                        String type = RMAIO.getType(line, ":");
                        RMAIO.getParam(line, ":");
                        if (type.equals(DISTRIBUTION)) {
                            // readDistribution can return null. getDist later refits such a type,
                            // since computeIfAbsent treats a null mapping as absent.
                            _fittedDistributionCache.put(distType, readDistribution(reader, distType));
                        } else if (type.equals(UNPROCESSEDDISTRIBUTION)) {
                            _unprocessedFittedDistributionCache.put(distType, readDistribution(reader, distType));
                        } else if (type.equals(CONFIDENCE_LIMIT_CACHE)) {
                            _confidenceLimitCache.put(distType,
                                    FixedSizeBootstrapContainer.read(reader, _fittedDistributionCache.get(distType)));
                        } else if (type.equals(NON_EXCEEDANCE_CONFIDENCE_LIMIT_CACHE)) {
                            _nonExceedanceConfidenceLimitCache.put(distType,
                                    FixedSizeBootstrapContainer.read(reader, _fittedDistributionCache.get(distType)));
                        } else {
                            // The line that stopped this loop is usually the next type's name. The
                            // outer loop then keeps going through later types and picks it up in
                            // the same pass, because save writes types in values() order.
                            break;
                        }
                    }
                }
            }
            // The end marker is checked only after every type has been tried on the current line.
            if (line != null && line.startsWith(CACHE_END)) {
                break;

            }
        }
    }

    /**
     * Reads and returns a distribution from the reader from the specified type
     * @param reader the reader to read from
     * @param type the class of the distribution to read
     * @return the read distribution, null if a problem occurred
     */
    public ContDist readDistribution(BufferedReader reader, DFTDistributionTypes type) {
        try {
            // This needs the distribution class to have an accessible no-argument constructor.
            // Failure is logged, and null is returned.
            ContDist dist = type.getDistributionClass().newInstance();
            dist.read(reader);
            return dist;
        } catch (InstantiationException | IllegalAccessException e) {
            Logger.getLogger(DistributionFittingToolCache.class.getName()).log(Level.WARNING, e,
                    () -> "Unable to read distribution: " + type.getName());
            return null;
        }
    }

    /**
     * Builds a clip dist for the selected flood season data.
     * @param distType - Type of distribution
     * @return A ClipDist that represents the ideal version of the flood season dist
     */
    private ClipDist getClipDistForFloodSeason(DFTDistributionTypes distType) {

        ClipDist dist = null;

        List<HecTime> bins = _floodSeasonSettings._binDateList;
        double[] values;
        // The empirical distribution is built from the CDF-shaped size array, and every other type
        // from the PDF-shaped one.
        if (DFTDistributionTypes.EMPIRICAL_PM.equals(distType)) {
            values = _floodSeasonSettings
                    .getFloodSeasonSizeArray(DistributionPlotTypes.CDF, _data.getValidFilteredData());

        } else {
            values = _floodSeasonSettings
                    .getFloodSeasonSizeArray(DistributionPlotTypes.PDF, _data.getValidFilteredData());

        }

        Double shape;

        Double scale;

        Double mean;

        Object processedObject;
        HecTime timeObj;

        switch (distType) {

            case GAMMA_PM:
                //array type, value
                String[] requestedStat = new String[] { "Shape", "" };
                processedObject = convertForFloodSeason(requestedStat, values, true);

                // A missing or empty shape or scale falls back to 0.0 before the gamma is built.
                if (processedObject != null && !processedObject.toString().isEmpty()) {
                    shape = Double.parseDouble(processedObject.toString());
                } else {
                    shape = 0.0;
                }

                requestedStat = new String[] { "Scale", "" };
                processedObject = convertForFloodSeason(requestedStat, values, true);

                if (processedObject != null && !processedObject.toString().isEmpty()) {
                    scale = Double.parseDouble(processedObject.toString());
                } else {
                    scale = 0.0;
                }

                requestedStat = new String[] { "Mean", "" };
                processedObject = convertForFloodSeason(requestedStat, values, true);

                if (processedObject != null && !processedObject.toString().isEmpty()) {
                    // "Mean" returns a HecTime, so its julian day is used as the location.
                    mean = (double) ((HecTime) processedObject).julian();
                } else {
                    mean = 0.0;
                }

                dist = new GammaClipDist(shape, scale);
                // invCDF(.5) is the median of the unshifted gamma. Shifting by mean minus that
                // median puts the median on the flood season date. For example, a median of 20
                // days and a date of julian 45000 give a shift of 44980.
                double shift = mean - dist.invCDF(.5);
                // NOTE:  ShiftedGammaClip is NOT the same as just specifying a minVal
                dist = new ShiftedGammaClipDist(shape, scale, shift);

                updateClipData(dist);
                break;

            case TRIANGULAR_PM:

                requestedStat = new String[] { "Peak", "" };
                processedObject = convertForFloodSeason(requestedStat, values, true);

                timeObj = (HecTime) processedObject;
                // The triangle runs from the first bin day through the peak bin day to the last
                // bin day.
                dist = new TriangClipDist(bins.get(0).julian(), timeObj.julian(), bins.get(bins.size() - 1).julian());
                updateClipData(dist);
                break;

            case NORMAL_PM:
                //array type, value
                requestedStat = new String[] { "Mean", "" };
                processedObject = convertForFloodSeason(requestedStat, values, true);
                timeObj = (HecTime) processedObject;
                requestedStat = new String[] { "StDv", "" };
                processedObject = convertForFloodSeason(requestedStat, values, true);
                //note:  this was returning a Day/hec time format and needed to be extracted from that. 
                double stdDev;
                if (processedObject != null && !processedObject.toString().isEmpty()) {
                    // "StDv" comes back as text like "12 Days". Only the number before the first
                    // space is parsed. An empty result falls back to 0.
                    stdDev = Double
                            .parseDouble(processedObject.toString().substring(0, processedObject.toString().indexOf(' ')));

                } else {
                    stdDev = 0.0;
                }
                dist = new NormalClipDist(timeObj.julian(), stdDev);

                updateClipData(dist);
                break;

            case UNIFORM_PM:

                // The uniform range covers the first through the last bin day.
                dist = new UnifClipDist(bins.get(0).julian(), bins.get(bins.size() - 1).julian());
                updateClipData(dist);
                break;
            case EMPIRICAL_PM:
                double[] pdfData = values;
                dist = new EmpiricalClipDist(values, pdfData);
                // Empirical distributions skip updateClipData, so their clip bounds are not set
                // here.
                dist.getClipData();

                break;
            default:
                break;
        }

        return dist;
    }

    /**
     * Converts a requested statistic for the current flood season.
     *
     * @param rawStat
     *            Stat being requested
     * @param floodSeasonSizeArray
     *     Array of size classes for current flood season
     * @param useFiltered
     *            get results with filtered values
     * @return the converted statistic
     */
    public Object convertForFloodSeason(String[] rawStat, double[] floodSeasonSizeArray, boolean useFiltered) {

        HecTime time = new HecTime();

        //To avoid having a meanDays / meanDays calculation show up as a value of 1.0 when the skew never 
        //initializes from -1, I set this to a negative as a clue not to do that.
        double shapeDays = -1;

        // A null size array gives an unset HecTime whatever statistic is asked for.
        if (floodSeasonSizeArray == null) {
            return time;
        }

        switch (rawStat[0]) {
            case "Shape":
                HecTime resultBaseTimeShape = calculateSeasonalPercentile(useFiltered, .5, true);
                int meanDaysOfYearShape = resultBaseTimeShape.dayOfYear();
                resultBaseTimeShape = calculateSeasonalPercentile(useFiltered, .841, true);
                int upperShapeDaysOfYear = resultBaseTimeShape.dayOfYear();
                if (upperShapeDaysOfYear < meanDaysOfYearShape) {
                    // The upper percentile wrapped past year end. Adding 365 keeps the spread
                    // positive, so day 10 against a median of day 350 gives 25 days.
                    upperShapeDaysOfYear += 365;
                }
                int ShapeDays = upperShapeDaysOfYear - meanDaysOfYearShape;
                //to get MN (Mean) I divide this by the Scale calculation.
                shapeDays = (double) meanDaysOfYearShape / ShapeDays;

                //and square it.
                shapeDays = shapeDays * shapeDays;
                return new String(
                        RMAIO.setPrecision2(shapeDays, ResultsDisplay.getInstance().getPrecisionForParam(-1)));

            case "Skew":
                if (shapeDays != -1) {
                    return 2.0 / Math.sqrt(shapeDays);
                } else {
                    return rawStat[1];
                }

            case "Scale":
                HecTime resultBaseTimeScale = calculateSeasonalPercentile(useFiltered, .5, true);
                int meanDaysOfYearScale = resultBaseTimeScale.dayOfYear();
                resultBaseTimeShape = calculateSeasonalPercentile(useFiltered, .841, true);
                int upperScaleDaysOfYear = resultBaseTimeShape.dayOfYear();
                int stdDevDay = upperScaleDaysOfYear - meanDaysOfYearScale;
                if (stdDevDay < 0) {
                    stdDevDay += 365;
                }

                double ScaleDays = (double) (stdDevDay * stdDevDay) / meanDaysOfYearScale;

                return RMAIO.setPrecision2(ScaleDays, ResultsDisplay.getInstance().getPrecisionForParam(-1));
            case "StDv":
                HecTime resultBaseTimeStdDev = calculateSeasonalPercentile(useFiltered, .5, false);
                int meanDaysOfYear = resultBaseTimeStdDev.dayOfYear();
                resultBaseTimeStdDev = calculateSeasonalPercentile(useFiltered, .841, false);
                int upperStdDevDaysOfYear = resultBaseTimeStdDev.dayOfYear();
                if (upperStdDevDaysOfYear < meanDaysOfYear) {
                    upperStdDevDaysOfYear += 365;
                }
                int stdDevDays = upperStdDevDaysOfYear - meanDaysOfYear;
                // The result is a string with a " Days" suffix, and getClipDistForFloodSeason
                // relies on that space to parse it.
                return new String(stdDevDays + " Days");
            case "Shift":
                //we have the displayed value, [1], but we need the calculated value, not the rounded value.
                double shift = Double.parseDouble(rawStat[1]);
                Double shiftDbl = new Double(shift);

                return RMAIO.setPrecision2(shiftDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1));
            case "Left":
                HecTime binTime = _floodSeasonSettings._binDateList.get(0);

                //these are designed to be treated as a Day type, not Time, NOT "1130" type, which is what my
                //bins are.  As such, use 12.

                binTime.setTime("1200");
                return binTime;

            case "Right":
                HecTime binTimeRight = _floodSeasonSettings._binDateList
                        .get(_floodSeasonSettings._binDateList.size() - 1);

                //these are designed to be treated as a Day type, not Time, NOT "1130" type, which is what my
                //bins are.  As such, use 12.

                binTimeRight.setTime("1200");
                return binTimeRight;
            case "Peak":
                int indexOfClosest = 0;
                double height = 0;
                for (int i = 0; i < floodSeasonSizeArray.length; i++) {
                    // The strict comparison keeps the first bin on ties. If no value is above
                    // zero, the first bin is returned.
                    if (height < floodSeasonSizeArray[i]) {
                        indexOfClosest = i;
                        height = floodSeasonSizeArray[i];
                    }
                }
                binTime = (HecTime) _floodSeasonSettings._binDateList.get(indexOfClosest).clone();
                //these are designed to be treated as a Day type, not Time, NOT "1130" type, which is what my
                //bins are.  As such, use 12.
                binTime.setTime("1200");
                return binTime;
            case "Loctn":
                double input = Double.parseDouble(rawStat[1]);
                indexOfClosest = 0;
                double distanceToClosest = 1.999999999E9;
                for (int i = 0; i < floodSeasonSizeArray.length; i++) {
                    double difference = Math.abs(floodSeasonSizeArray[i] - input);
                    // The nearest bin value wins, with the first bin kept on ties.
                    if (difference < distanceToClosest) {
                        indexOfClosest = i;
                        distanceToClosest = difference;
                    }
                }
                binTime = _floodSeasonSettings._binDateList.get(indexOfClosest);
                //these are designed to be treated as a Day type, not Time, NOT "1130" type, which is what my
                //bins are.  As such, use 12.
                binTime.setTime("1200");
                return binTime;
            case "Mean":
                // "Mean" is the 50th percentile of the seasonal sizes, not an arithmetic mean.
                return calculateSeasonalPercentile(useFiltered, .5, false);
            case "MeanLog":
                //this is an odd step in the wrong sort of conversion, but this is here to trick 
                //this into spitting out days with my chosen precision. 
                //My chosen precision wants to work with days, which in this param is Minutes/1440.
                double meanLog = Double.parseDouble(rawStat[1]);
                meanLog = Math.pow(10, meanLog);

                Double meanLogDbl = new Double(meanLog / MINUTES_IN_A_DAY);
                // This turns log10 of minutes into log10 of days, which is x minus log10(1440).
                // For example, 4 becomes log10(10000/1440), about 0.84.
                meanLogDbl = Math.log10(meanLogDbl);
                return RMAIO.setPrecision2(meanLogDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1))
                        + " Days";
            case "StDvLog":
                double stdDevLog = Double.parseDouble(rawStat[1]);
                stdDevLog = Math.pow(10, stdDevLog);

                Double stdDevLogDbl = Math.log10(stdDevLog);
                new Double(stdDevLogDbl.doubleValue() / MINUTES_IN_A_DAY);
                return RMAIO.setPrecision2(stdDevLogDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1))
                        + " Days";
            case "MeanLn":
                double meanLn = Double.parseDouble(rawStat[1]);
                meanLn = Math.exp(meanLn);

                Double meanLnDbl = new Double(meanLn / MINUTES_IN_A_DAY);
                // This is the natural-log version of the same step: x minus ln(1440), about x -
                // 7.27.
                meanLnDbl = Math.log(meanLnDbl);
                return RMAIO.setPrecision2(meanLnDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1))
                        + " Days";
            case "StDvLn":
                double stdDevLn = Double.parseDouble(rawStat[1]);
                stdDevLn = Math.exp(stdDevLn);

                Double stdDevLnDbl = new Double(stdDevLn);
                // No day conversion: a log spread is unchanged by scaling, as in StDvLog.
                stdDevLnDbl = Math.log(stdDevLnDbl);
                return RMAIO.setPrecision2(stdDevLnDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1))
                        + " Days";

        }

        // An unrecognised statistic name gives an empty string, and callers treat that as "use 0".
        return new String("");
    }

    private HecTime calculateSeasonalPercentile(boolean useFiltered, double percentile, boolean isGamma) {
        List<Double> sizeArray = new ArrayList<>(_floodSeasonSettings._sizeArrayList);
        List<Double> sortedSizeArray = new ArrayList<>(_floodSeasonSettings._sizeArrayList);
        Collections.sort(sortedSizeArray);
        // The first bin's size is replaced by the largest size, and the copies leave the settings
        // list unchanged.
        sizeArray.set(0, sortedSizeArray.get(sortedSizeArray.size() - 1));

        //find target value
        double totalFlow = 0;
        for (double value : sizeArray) {
            // Bins sized NEGATIVE_INFINITY have no data. They are left out of the total and of the
            // running sum.
            if (value == Double.NEGATIVE_INFINITY) {
                continue;
            }
            totalFlow += value;
        }

        // At least two bins are needed. The bin width is the absolute difference of their values,
        // and addMinutes below uses it as minutes.
        int firstBinValue = _floodSeasonSettings._binDateList.get(0).value();
        int secondBinValue = _floodSeasonSettings._binDateList.get(1).value();

        int size = firstBinValue - secondBinValue;
        if (size < 0) {
            size = -size;
        }
        double runningTotal = 0;
        double target = totalFlow * percentile;
        int iterations = 0;
        double actualIncrementPercentage = 0;

        for (int i = 0; i < sizeArray.size(); i++) {
            if (sizeArray.get(i) != Double.NEGATIVE_INFINITY) {
                runningTotal += sizeArray.get(i);
                if (runningTotal > target) {
                    // This interpolates within the bin that crosses the target. Take sizes 5, 3, 2
                    // and percentile .841: the target is 8.41, bin 2 crosses it at 10, 0.41/2 =
                    // 0.205, so the result is the start of bin 2 plus 0.205 of a bin width.
                    double desiredIncrememnt = target - (runningTotal - sizeArray.get(i));
                    actualIncrementPercentage = desiredIncrememnt / sizeArray.get(i);
                    iterations = i;
                    break;
                }
            }
        }
        // If the running total never passes the target, the first bin is used with no offset. The
        // clone keeps the settings bin unchanged.
        HecTime resultBaseTime = (HecTime) _floodSeasonSettings._binDateList.get(iterations).clone();

        resultBaseTime.addMinutes((int) (actualIncrementPercentage * size));
        return resultBaseTime;

    }

    /**
     * This narrows the clip range to the bins that actually hold data, rather than the full bin
     * list.
     */
    public ClipData updateClipData(ClipDist dist) {
        ClipData clip = dist.getClipData();
        List<HecTime> bins = _floodSeasonSettings._binDateList;
        int trueJulianStart = bins.get(0).julian();
        int trueJulianEnd = bins.get(bins.size() - 1).julian();
        //step forward in clip data and check if it is negative infinity
        for (int i = 0; i < _floodSeasonSettings._sizeArrayList.size(); i++) {
            if (_floodSeasonSettings._sizeArrayList.get(i) != Double.NEGATIVE_INFINITY) {
                // The lower clip is the first bin that has data. If every bin is
                // NEGATIVE_INFINITY, the first bin's day is used.
                trueJulianStart = bins.get(i).julian();
                break;
            }
        }
        //step backward in clip data and check if it is negative infinity
        for (int i = _floodSeasonSettings._sizeArrayList.size() - 1; i > 0; i--) {
            if (_floodSeasonSettings._sizeArrayList.get(i) != Double.NEGATIVE_INFINITY) {
                trueJulianEnd = bins.get(i).julian();
                break;
            }
        }

        //set min clip data to corrected value
        clip.setMinClip(true);
        clip.setMinVal(trueJulianStart);

        //set max clip data to corrected value, one day past the last non-empty bin
        clip.setMaxClip(true);
        // Julian values count days, so adding 1.0 clips one day past the last bin with data.
        clip.setMaxVal(trueJulianEnd + 1.0);

        return clip;
    }

}
