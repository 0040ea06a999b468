/*
 * Turns raw sample values, or seasonal bin data, into a DataStatisticsSummary of display-ready
 * strings. The plain-values path computes minimum, maximum, median and mode through
 * SSPMathFunctions, then product moments and L-moments. Every number is rounded to the one
 * precision read from ResultsDisplay. The seasonal path reports the minimum, maximum, median and
 * mode as dates by indexing a list of HecTime bins. Its mean and standard deviation come from a
 * cumulative percentile walk over sizeArray, reached through convertForFloodSeason. The bin date
 * list must hold one HecTime per entry of bins and sizeArray, in the same order.
 */
package hec2.ssp.model;

import hec.heclib.util.HecTime;
import hec.hecmath.computation.ComputationException;
import hec.hecmath.computation.Constants;
import hec.io.DataContainer;

import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.util.SSPMathFunctions;
import hec2.ssp.util.SSPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.stats.LinearMoments;
import rma.stats.ProductMoments;
import rma.util.RMAIO;

/**
 * Static-only helper; the private constructor below keeps it from being instantiated.
 */
public class DataStatisticsCalculator {

  private static final Logger LOGGER = Logger.getLogger(DataStatisticsCalculator.class.getName());
  /**
   * Divisor for the log-scale cases in convertForFloodSeason, e.g. 10000 minutes / 1440 ≈ 6.94
   * days.
   */
  private static final int MINUTES_IN_A_DAY = 1440;

  private DataStatisticsCalculator() {

  }

  /**
   * Pulls the numeric values out of the container with SSPUtils and computes the same summary as
   * for a plain array.
   */
  public static DataStatisticsSummary calculateStatistics(DataContainer dataContainer) {
    return calculateStatistics(SSPUtils.getValues(dataContainer));
  }

  public static DataStatisticsSummary calculateStatistics(double[] values) {
    double min = Double.NaN;
    double max = Double.NaN;
    double med = Double.NaN;
    double mode = Double.NaN;
    // All four operations share one try, so the first failure skips the rest. For example, if MED
    // throws, min and max keep their results while med and mode stay NaN, and the summary shows
    // them as NaN.
    try {
      min = SSPMathFunctions.mathOperation(values, Constants.MathOperator.MIN);
      max = SSPMathFunctions.mathOperation(values, Constants.MathOperator.MAX);
      med = SSPMathFunctions.mathOperation(values, Constants.MathOperator.MED);
      mode = SSPMathFunctions.mathOperation(values, Constants.MathOperator.MODE);
    }
    catch (ComputationException e) {
      LOGGER.log(Level.SEVERE, "Failed to compute an operation for passed in values", e);
    }

    // The moments are computed outside the try, so they are still reported when an order statistic
    // fails.
    ProductMoments pm = new ProductMoments(values);
    LinearMoments lm = new LinearMoments(values);

    // One precision, looked up with parameter index -1, is applied to every field of the summary.
    int precision = ResultsDisplay.getInstance().getPrecisionForParam(-1);
    // L-CV is the ratio L2 / L1 in double arithmetic, so an L1 of zero yields infinity or NaN
    // rather than an exception.
    DataStatisticsSummary dataStatisticsSummary = new DataStatisticsSummary.Builder()
        .setSampleSize(Integer.toString(values.length))
        .setMinimum(RMAIO.setPrecision2(min, precision))
        .setMaximum(RMAIO.setPrecision2(max, precision))
        .setMedian(RMAIO.setPrecision2(med, precision))
        .setMode(RMAIO.setPrecision2(mode, precision))
        .setMean(RMAIO.setPrecision2(pm.getMean(), precision))
        .setStdDev(RMAIO.setPrecision2(pm.getStDv(), precision))
        .setSkew(RMAIO.setPrecision2(pm.getSkew(), precision))
        .setKurtosis(RMAIO.setPrecision2(pm.getKurt(), precision))
        .setLMean(RMAIO.setPrecision2(lm.getL1(), precision))
        .setLCV(RMAIO.setPrecision2((lm.getL2() / lm.getL1()), precision))
        .setLSkew(RMAIO.setPrecision2(lm.getT3(), precision))
        .setLKurtosis(RMAIO.setPrecision2(lm.getT4(), precision))
        .build();

    return dataStatisticsSummary;
  }

  /**
   * Seasonal variant. The bins and times arrays feed DateProductMoments. The data array feeds only
   * the L-moments. The sample size is reported exactly as passed in, not counted from data.
   */
  public static DataStatisticsSummary calculateMonthlyStatistics(double[] data, int[] times,
                                                                 double[] bins, double[] floodSeasonSizeArray,
                                                                 int sampleSize,
                                                                 List binDateListForDisplay, ArrayList<Double> sizeArray) {

    // The first bin's time value is passed as the base time.
    DateProductMoments pm = new DateProductMoments(bins, times, ((HecTime) binDateListForDisplay.get(0)).value());
    // Removes every value equal to that exact constant and every negative infinity, so the
    // L-moments see only the remaining values.
    double[] filteredData = Arrays.stream(data).filter(value -> value != -3.4028234663852886E38).filter(value -> value != Double.NEGATIVE_INFINITY).toArray();
    LinearMoments lm = new LinearMoments(filteredData);

    HecTime minimumTime = new HecTime();
    // pm.getMinimum() is used as an index into the bin date list, so it must lie within the list's
    // size. The time value is copied into a new HecTime.
    minimumTime.set(((HecTime) binDateListForDisplay.get(pm.getMinimum())).value());
    String minimumTimeString = formatDate(minimumTime, true);
    HecTime maximumTime = new HecTime();
    maximumTime.set(((HecTime) binDateListForDisplay.get(pm.getMaximum())).value());
    String maximumTimeString = formatDate(maximumTime, true);
    double mode = pm.computeMode();
    // The mode is a value on the bins scale, so it is mapped to the bin whose value lies nearest.
    // That lookup also sets the matching list entry's time of day to 1200.
    HecTime modeTime = findClosestBin(mode, bins, binDateListForDisplay);

    String modeTimeString = formatDate(modeTime, false);
    double median = pm.computeMedian();
    HecTime medianTime = findClosestBin(median, bins, binDateListForDisplay);
    String medianTimeString = formatDate(medianTime, false);
    // The return values of these two calls are not used. The reported mean and standard deviation
    // come from convertForFloodSeason.
    pm.computeMean();
    pm.computeStandardDeviation(binDateListForDisplay);
    String requestedStatStdDev[] = {"StDv", ""};
    Object processedObjectStdDev = convertForFloodSeason(requestedStatStdDev, floodSeasonSizeArray, true, binDateListForDisplay, sizeArray);
    // Keeps the text before the first space of a result such as "30 Days", so "30 Days" becomes
    // 30.0. It is then re-rounded and given the " Days" suffix again.
    Double stdDev = Double.parseDouble(processedObjectStdDev.toString().substring(0, processedObjectStdDev.toString().indexOf(" ")));
    String stdDevString = RMAIO.setPrecision2(stdDev, ResultsDisplay.getInstance().getPrecisionForParam(-1)) + " Days";
    String requestedStatMean[] = {"Mean", ""};
    // With the "Mean" key the result is the HecTime at which the cumulative size reaches 50
    // percent.
    Object processedObjectMean = convertForFloodSeason(requestedStatMean, floodSeasonSizeArray, true, binDateListForDisplay, sizeArray);
    String mean = formatDate((HecTime) processedObjectMean, false);

    Double skew = pm.computeSkew();
    String skewString = RMAIO.setPrecision2(skew, ResultsDisplay.getInstance().getPrecisionForParam(-1));
    Double kurtosis = pm.computeKurtosis();

    String kurtosisString = RMAIO.setPrecision2(kurtosis, ResultsDisplay.getInstance().getPrecisionForParam(-1));

    int lMomentPrecision = ResultsDisplay.getInstance().getPrecisionForParam(-1);

    String LMean = RMAIO.setPrecision2(lm.getL1(), lMomentPrecision);
    double LCVValue = lm.getL2();
    String LCV = RMAIO.setPrecision2(LCVValue / lm.getL1(), lMomentPrecision);
    String LSkew = RMAIO.setPrecision2(lm.getT3(), lMomentPrecision);
    String LKurtosis = RMAIO.setPrecision2(lm.getT4(), lMomentPrecision);

    return new DataStatisticsSummary.Builder()
        .setSampleSize(Integer.toString(sampleSize))
        .setMinimum(minimumTimeString)
        .setMaximum(maximumTimeString)
        .setMedian(medianTimeString)
        .setMode(modeTimeString)
        .setMean(mean)
        .setStdDev(stdDevString)
        .setSkew(skewString)
        .setKurtosis(kurtosisString)
        .setLMean(LMean)
        .setLCV(LCV)
        .setLSkew(LSkew)
        .setLKurtosis(LKurtosis)
        .build();
  }

  /**
   * Returns the first six characters of the style-7 date string, or "NaN" when that string is
   * seven characters or shorter.
   */
  private static String formatDate(HecTime minimumTime, boolean displayYear) {
    StringBuilder stringBuilder = new StringBuilder();

    if (minimumTime.date(7).length() <= 7)
      return "NaN";

    stringBuilder.append(minimumTime.date(7).substring(0, 6));
    return stringBuilder.toString();
  }


  /**
   * Finds the time at which the running sum of sizeArray first exceeds the given fraction of its
   * total. It interpolates linearly inside that bin. Negative infinity entries are skipped in both
   * the total and the walk.
   */
  private static HecTime calculateSeasonalPercentile(boolean useFiltered, double percentile,
                                                     boolean isGamma, List binDateList,
                                                     ArrayList<Double> sizeArray) {
    // Works on a shallow copy, so replacing entry 0 below leaves the caller's list unchanged.
    sizeArray = (ArrayList<Double>) sizeArray.clone();
    ArrayList<Double> sortedSizeArray = (ArrayList<Double>) sizeArray.clone();
    Collections.sort(sortedSizeArray);
    // Before summing, entry 0 is replaced with the largest entry of the list.
    sizeArray.set(0,sortedSizeArray.get(sortedSizeArray.size() - 1));
    List<Object> binDates = binDateList;
    double totalFlow = 0.0;
    for (double value : sizeArray) {
      if (value == Double.NEGATIVE_INFINITY) {
        continue;
      }
      totalFlow += value;
    }
    // The gap between the first two bin times, made positive, is the bin width added as minutes
    // below. This needs at least two bins.
    int firstBinValue = ((HecTime) binDates.get(0)).value();
    int secondBinValue = ((HecTime) binDates.get(1)).value();
    int size = firstBinValue - secondBinValue;
    if (size < 0) {
      size = -size;
    }
    double runningTotal = 0.0;
    // Example with sizes [4, 2, 4] and fraction 0.5: the total is 10 and the target is 5. The
    // running sum is 4, then 6 > 5 at i = 1. The shortfall is 5 - 4 = 1, so the fraction of that
    // bin is 1 / 2 = 0.5, and a width of 1440 adds 720 minutes to bin 1's time.
    double target = totalFlow * percentile;
    // If the running sum never exceeds the target, for instance when the total is zero, the result
    // falls back to bin 0 with no offset.
    int iterations = 0;
    double actualIncrementPercentage = 0.0;
    for (int i = 0; i < sizeArray.size(); i++) {
      if (sizeArray.get(i) != Double.NEGATIVE_INFINITY) {
        runningTotal += sizeArray.get(i);
        if (runningTotal > target) {
          double desiredIncrememnt = target - (runningTotal - sizeArray.get(i));
          actualIncrementPercentage = desiredIncrememnt / sizeArray.get(i);
          iterations = i;
          break;
        }
      }
    }
    // Cloned so that adding minutes does not shift the shared bin date entry.
    HecTime resultBaseTime = (HecTime) ((HecTime) binDates.get(iterations)).clone();
    // The minute offset is truncated to an int.
    resultBaseTime.addMinutes((int) (actualIncrementPercentage * size));
    return resultBaseTime;
  }

  /**
   * Dispatches on the statistic key in rawStat[0]; some cases parse a number from rawStat[1].
   * Mean, Left, Right, Peak and Loctn return a HecTime, and most other cases return a String. When
   * floodSeasonSizeArray is null, a new HecTime is returned for every key.
   */
  private static Object convertForFloodSeason(String rawStat[], double[] floodSeasonSizeArray,
                                              boolean useFiltered, List binDateList,
                                              ArrayList<Double> sizeArray){
    HecTime time = new HecTime();
    double shapeDays = -1.0;
    if (floodSeasonSizeArray == null)
      return time;
    switch (rawStat[0]) {
      case "Skew":
        if (shapeDays != -1.0)
          return 2 / Math.sqrt(shapeDays);
        return rawStat[1];
      case "Scale":
        HecTime resultBaseTimeScale = calculateSeasonalPercentile(useFiltered, 0.5d, true, binDateList,
            sizeArray);
        int meanDaysOfYearScale = resultBaseTimeScale.dayOfYear();
        HecTime resultBaseTimeShape = calculateSeasonalPercentile(useFiltered, 0.841, true, binDateList,
            sizeArray);
        int upperScaleDaysOfYear = resultBaseTimeShape.dayOfYear();
        int stdDevDay = upperScaleDaysOfYear - meanDaysOfYearScale;
        // Wraps across the year end: a mean on day 350 and an upper point on day 10 give -340 +
        // 365 = 25.
        if (stdDevDay < 0) stdDevDay += 365;
        double ScaleDays = (stdDevDay * stdDevDay) / meanDaysOfYearScale;
        return (RMAIO.setPrecision2(ScaleDays, ResultsDisplay.getInstance().getPrecisionForParam(-1)));
      case "Shape":
        resultBaseTimeShape = calculateSeasonalPercentile(useFiltered, 0.5d, true, binDateList,
            sizeArray);
        int meanDaysOfYearShape = resultBaseTimeShape.dayOfYear();
        resultBaseTimeShape = calculateSeasonalPercentile(useFiltered, 0.841d, true, binDateList,
            sizeArray);
        int upperShapeDaysOfYear = resultBaseTimeShape.dayOfYear();
        // Same year-end wrap. Then shape = (mean day / spread)², e.g. mean day 100 and upper day
        // 120 give (100 / 20)² = 25.
        if (upperShapeDaysOfYear < meanDaysOfYearShape)
          upperShapeDaysOfYear += 365;
        int ShapeDays = upperShapeDaysOfYear - meanDaysOfYearShape;
        shapeDays = meanDaysOfYearShape / (double) ShapeDays;
        shapeDays *= shapeDays;
        return (new String(RMAIO.setPrecision2(shapeDays, ResultsDisplay.getInstance().getPrecisionForParam(-1))));
      // Spread in days between the 50 and 84.1 percent points, e.g. days 200 and 230 give "30
      // Days", with the same wrap past the year end.
      case "StDv":
        HecTime resultBaseTimeStdDev = calculateSeasonalPercentile(useFiltered, 0.5, false, binDateList,
            sizeArray);
        int meanDaysOfYear = resultBaseTimeStdDev.dayOfYear();
        resultBaseTimeStdDev = calculateSeasonalPercentile(useFiltered, 0.841, false, binDateList,
            sizeArray);
        int upperStdDevDaysOfYear = resultBaseTimeStdDev.dayOfYear();
        if (upperStdDevDaysOfYear < meanDaysOfYear)
          upperStdDevDaysOfYear += 365;
        int stdDevDays = upperStdDevDaysOfYear - meanDaysOfYear;
        return new String(stdDevDays + " Days");
      case "Mean":
        return calculateSeasonalPercentile(useFiltered, 0.5, false, binDateList,
            sizeArray);
      case "Shift":
        // Parses the value and returns it rounded to display precision.
        double shift = Double.parseDouble(rawStat[1]);
        Double shiftDbl = new Double(shift);
        return (RMAIO.setPrecision2(shiftDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1)));
      case "MeanLog":
        // Undoes the log10, converts minutes to days and re-takes log10. For example, 4.0 becomes
        // 10000 minutes, then about 6.94 days, then about 0.84.
        double meanLog = Double.parseDouble(rawStat[1]);
        // Mean of log10 values.
        meanLog = Math.pow(10.0, meanLog);
        Double meanLogDbl = new Double(meanLog / MINUTES_IN_A_DAY);
        meanLogDbl = Math.log10(meanLogDbl);
        return (RMAIO.setPrecision2(meanLogDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1)) + " Days");
      case "StDvLog":
        double stdDevLog = Double.parseDouble(rawStat[1]);
        stdDevLog = Math.pow(10.0, stdDevLog);
        Double stdDevLogDbl = Math.log10(stdDevLog);
        new Double(stdDevLogDbl / MINUTES_IN_A_DAY);
        return (RMAIO.setPrecision2(stdDevLogDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1)) + " Days");
      case "MeanLn":
        // Same as MeanLog with natural logs, which amounts to subtracting ln(1440) from the input.
        double meanLn = Double.parseDouble(rawStat[1]);
        meanLn = Math.exp(meanLn);
        Double meanLnDbl = new Double(meanLn / MINUTES_IN_A_DAY);
        meanLnDbl = Math.log(meanLnDbl);
        return (RMAIO.setPrecision2(meanLnDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1)) + " Days");
      case "StDvLn":
        double stdDevLn = Double.parseDouble(rawStat[1]);
        stdDevLn = Math.exp(stdDevLn);
        Double stdDevLnDbl = new Double(stdDevLn);
        stdDevLnDbl = Math.log(stdDevLnDbl);
        return (RMAIO.setPrecision2(stdDevLnDbl, ResultsDisplay.getInstance().getPrecisionForParam(-1)) + " Days");
      case "Left":
        // This returns the list's own first entry after setting its time of day to 1200, so the
        // bin date list is modified too. Right does the same to the last entry.
        HecTime binTime = (HecTime) binDateList.get(0);
        binTime.setTime("1200");
        return (binTime);
      case "Right":
        binTime = (HecTime) binDateList.get(binDateList.size() - 1);
        binTime.setTime("1200");
        return binTime;
      case "Peak":
        // The strict comparison keeps the first of equal maxima. If no value exceeds 0.0, bin 0 is
        // chosen.
        int indexOfClosest = 0;
        double height = 0.0;
        for (int i = 0; i < floodSeasonSizeArray.length; i++) {
          if (height < floodSeasonSizeArray[i]) {
            indexOfClosest = i;
            height = floodSeasonSizeArray[i];
          }
        }
        binTime = (HecTime) binDateList.get(indexOfClosest);
        binTime.setTime("1200");
        return binTime;
      case "Loctn":
        // Picks the bin whose size is nearest the parsed input, the same search as findClosestBin.
        double input = Double.parseDouble(rawStat[1]);
        indexOfClosest = 0;
        double distanceToClosest = 1999999999;
        for (int i = 0; i < floodSeasonSizeArray.length; i++) {
          double difference = Math.abs(floodSeasonSizeArray[i] - input);
          if (difference < distanceToClosest) {
            indexOfClosest = i;
            distanceToClosest = difference;
          }
        }
        binTime = (HecTime) binDateList.get(indexOfClosest);
        binTime.setTime("1200");
        return binTime;
      // Unknown keys yield an empty string.
      default:
        return new String("");
    }
  }

  /**
   * Linear scan for the entry of floodSeasonSizeArray nearest input; ties keep the lower index. If
   * no distance is below 1999999999, index 0 is used. It returns the list's own HecTime after
   * setting its time to 1200, so that entry changes in place.
   */
  private static HecTime findClosestBin(double input, double[] floodSeasonSizeArray, List binDateListForDisplay) {
    int indexOfClosest = 0;
    double distanceToClosest = 1999999999;
    for (int i = 0; i < floodSeasonSizeArray.length; i++) {
      double difference = Math.abs(floodSeasonSizeArray[i] - input);
      if (difference < distanceToClosest) {
        indexOfClosest = i;
        distanceToClosest = difference;
      }
    }
    HecTime binTime = (HecTime) binDateListForDisplay.get(indexOfClosest);
    binTime.setTime("1200");
    return binTime;
  }

}
