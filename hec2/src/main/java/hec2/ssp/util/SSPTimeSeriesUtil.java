package hec2.ssp.util;

import com.google.common.flogger.FluentLogger;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.client.GFAUtils;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.YearSpecification;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * Time series utilities for computing duration average flows and for
 * splitting a time series into shifted water years.
 *
 */
public class SSPTimeSeriesUtil {

	private static FluentLogger LOGGER = FluentLogger.forEnclosingClass();

	/**
	 * Private constructor for utility class.
	 */
	private SSPTimeSeriesUtil() {
	}

	/**
	 * Method calculates the duration average flows required for probability matching The return array will have the
	 * same length as the input array. Values without enough preceding data for the duration are set to missing.
	 */
	public static TimeSeriesContainer computeDurationAverageFlow(TimeSeriesContainer tsContainer, long duration)
		throws GfaException
	{
		// The result is built on a clone. The input values array is only read, and the result gets
		// a new array.
		TimeSeriesContainer tsc = (TimeSeriesContainer) tsContainer.clone();
		String message;
		if (tsc.interval <= 0) {
			message = GFAI18n.getI18n("Gfa.VolDur.Undefined.Interval").format(tsContainer.fullName);
			throw new GfaException(message);
		}
		// Check to see if duration is less than the interval
		// duration is in days, tsc.interval in minutes
		int numberPeriods = (int) (duration * 1440) / tsc.interval;
		// numberPeriods is duration days times 1440 minutes, over the interval in minutes, so 3
		// days at 60 minutes gives 72. A duration shorter than one interval gives 0 and is
		// rejected.
		if (numberPeriods == 0) {
			Object[] args = { tsc.interval, duration };
			message = GFAI18n.getI18n("Gfa.VolDur.Interval.Warning").format(args);
			throw new GfaException(message);
		}
		double[] values = tsc.values;
		double[] sums = new double[values.length];
		// These leading entries lack a full window of preceding data and are marked missing with
		// -Float.MAX_VALUE.
		for (int j = 0; j < numberPeriods - 1; j++) {
			sums[j] = -Float.MAX_VALUE;
		}
		double sum = 0.;
		int j;
		int i;
		if ("PER-AVER".equalsIgnoreCase(tsc.type)) {
			// Sums the numberPeriods values ending at j, and one missing value makes the whole
			// window missing. With 3 periods and values 2, 4, 6, the sum is 12 and the average 4.
			for (j = numberPeriods - 1; j < sums.length; j++) {
				sum = 0.;
				for (i = j - numberPeriods + 1; i <= j; i++) {
					if (values[i] == -Float.MAX_VALUE) {
						sum = -Float.MAX_VALUE;
						break;
					}
					sum += values[i];
				}
				sums[j] = sum;
			}
		}
		else if ("INST-VAL".equalsIgnoreCase(tsc.type)) {
			sum = 0.;
			sums[0] = -Float.MAX_VALUE;
			if (numberPeriods - 1 < sums.length) {
				sums[numberPeriods - 1] = -Float.MAX_VALUE;
			}
			// Instantaneous values are integrated by the trapezoid rule over numberPeriods
			// intervals ending at j. That needs numberPeriods+1 points, so the first window ends
			// at index numberPeriods. With 2 periods and values 1, 3, 5, the sum is 2 + 4 = 6 and
			// the average 3.
			for (j = numberPeriods; j < sums.length; j++) {
				sum = 0.;
				if (values[j - numberPeriods] == -Float.MAX_VALUE) {
					sums[j] = -Float.MAX_VALUE;
					continue;
				}
				for (i = j - numberPeriods; i < j; i++) {
					if (values[i + 1] == -Float.MAX_VALUE) {
						sum = -Float.MAX_VALUE;
						break;
					}
					sum += 0.5 * (values[i] + values[i + 1]);
				}
				sums[j] = sum;
			}
		}
		else {
			message = GFAI18n.getI18n("Gfa.VolDur.Invalid.Type").format(tsContainer.fullName);
			throw new GfaException(message);
		}
		// Finally compute the average
		for (i = 0; i < sums.length; i++) {
			// Missing markers are kept as they are instead of being divided.
			if (sums[i] != -Float.MAX_VALUE) {
				sums[i] = sums[i] / numberPeriods;
			}
		}
		tsc.values = sums;
		return tsc;
	}

	/**
	 * This is the primary method for this class.  The input is a TimeSeriesContainer and a year specification
	 * whose demarcation date acts as the water year demarcation.
	 * 
	 * The output is a vector of TimeSeriesContainers each of which represents the data for one water year per TSC.
	 * 
	 * @param original
	 * @param yearSpec
	 * @return
	 */
	public static Vector<TimeSeriesContainer> splitTimeSeriesByWaterYear(TimeSeriesContainer original,
														YearSpecification yearSpec)
	{
		// Water years come back in ascending order, and years holding no data are left out.
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		original.clone(tsc);

		LOGGER.atFine().log("Shifted Plot for Time Series Container %s", tsc);

		TreeMap<Integer, TreeMap<Long, Double>> waterYears = extractWaterYears(tsc, yearSpec);
		LOGGER.atFine().log("Extracted Water Years: %s", waterYears);

		Vector<TimeSeriesContainer> containers = convertWaterYearDataToTSC(tsc, waterYears);
		LOGGER.atFine().log("Water Years Converted to: %s", containers);

		return containers;
	}

	/**
	 * Data is segmented by water year.  A tree map is used to hold the water years is sorted order.
	 * 
	 * Each tree map of water years initially starts with an empty tree map.  This is initialized by looking 
	 * at the start and end times of the input TSC and extracting a superset of possible water years to traverse
	 * when extracting data.  There may be water years that do not have data if the water year demarcation
	 * appears in the middle of the available data.  In this case, an empty water year will be created.
	 * 
	 * Before returning the collected water years, check to see if they contain empty entries. If so remove 
	 * these water years.
	 * 
	 * @param tsc
	 * @param yearSpec
	 * @return A Map of water years each with a time series of data for that water year's value
	 */
	private static TreeMap<Integer, TreeMap<Long, Double>> extractWaterYears(TimeSeriesContainer tsc,
																			 YearSpecification yearSpec)
	{
		TreeMap<Integer, TreeMap<Long, Double>> waterYears = new TreeMap<>();
		// Extract the water years for the given demarcation
		int numberYears = tsc.endHecTime.year() - tsc.startHecTime.year();
		LOGGER.atFine().log("Number of Years: %s", numberYears);
		// Add two to the number of years
		numberYears += 2;
		int firstYear = tsc.startHecTime.year() - 1;
		LOGGER.atFine().log("firstYear: %s", firstYear);

		for (int i = 0; i < numberYears; i++) {
			waterYears.computeIfAbsent(firstYear + i, val -> new TreeMap<Long, Double>());
		}
		LOGGER.atFine().log("Water Years: %s", waterYears);

		extractDataForWaterYear(yearSpec, tsc, waterYears);


		// The keys are copied to a list first, so years can be removed from the map without
		// breaking iteration over its key set.
		List<Integer> waterYearsList = waterYears.keySet().stream().collect(Collectors.toList());
		for (int i = 0; i < waterYearsList.size(); i++) {
			Integer waterYear = waterYearsList.get(i);
			LOGGER.atFiner().log("Testing water year %s for being empty", waterYear);
			TreeMap<Long, Double> treeMap = waterYears.get(waterYear);
			if (treeMap.isEmpty()) {
				LOGGER.atFiner().log("Water year %s is empty. Removing", waterYear);
				waterYears.remove(waterYear);
			}
		}
		return waterYears;
	}

	/**
	 * Helper method to traverse the tsc data and add data points to the corresponding Map of data for the water year
	 * @param yearSpec
	 * @param tsc
	 * @param waterYears
	 */
	private static void extractDataForWaterYear(YearSpecification yearSpec, TimeSeriesContainer tsc,
			TreeMap<Integer, TreeMap<Long, Double>> waterYears)
	{
		// This is a single forward pass. Water years are visited in ascending order and the
		// position never moves back, so times must ascend.
		HecTime now = new HecTime();
		now.setCurrent();
		int currentYear = now.year();
		LOGGER.atFine().log("Determined current year %s", currentYear);

		HecTime startOfWY = new HecTime();
		HecTime endOfWY = new HecTime();

		// Use int for position in tsc.
		int positionInTimes = 0;
		HecTimeArray times = tsc.getTimes();
		double[] values = tsc.getValues();

		HecTime time = new HecTime();
		time.set(times.element(positionInTimes));

		for (Map.Entry<Integer, TreeMap<Long, Double>> waterYearEntry : waterYears.entrySet()) {
			if (positionInTimes > tsc.times.length - 1) {
				LOGGER.atFiner().log("Run off the end of the tsc, breaking");
				break;
			}
			Integer waterYear = waterYearEntry.getKey();
			LOGGER.atFiner().log("Extracting data for waterYear %s", waterYear);

			TreeMap<Long, Double> treeMap = waterYearEntry.getValue();

			LocalDate startOfWYLD = determineWaterYearStart(yearSpec.getDemarcationDate(), waterYear);
			LOGGER.atFiner().log("startOfWYLD: %s", startOfWYLD);

			LocalDate endOfWYLD = determineWaterYearEnd(yearSpec.getDemarcationDate(), waterYear);
			LOGGER.atFiner().log("endOfWYLD: %s", endOfWYLD);

			// Work with values on the HecTimeLine
			startOfWY.set(startOfWYLD.getMonthValue() + "/" + startOfWYLD.getDayOfMonth() + "/" + startOfWYLD.getYear() + " 0000");
			LOGGER.atFiner().log("startOfWY: %s", startOfWY);
			// With the start at 0000 on the demarcation day, ending at 2400 on the day before the
			// next one makes each water year inclusive at both ends.
			endOfWY.set(endOfWYLD.getMonthValue() + "/" + endOfWYLD.getDayOfMonth() + "/" + endOfWYLD.getYear() + " 2400");
			LOGGER.atFiner().log("endOfWY: %s", endOfWY);
			LOGGER.atFiner().log("Time: %s", time);

			while (startOfWY.lessThanEqualTo(time) &&
				   endOfWY.greaterThanEqualTo(time)) {

				// The stored key keeps month and day but takes a year computed from the current
				// year, so keys are shifted times rather than the originals. Points mapped to the
				// same minute keep only the later value. time is then reset from the array before
				// the next comparison.
				int year = currentYear - GFAUtils.determineAnalysisYear(yearSpec.getDemarcationDate(), time);
				LOGGER.atFinest().log("year: %s", year);
				time.setYearMonthDay(year, time.month(), time.day());
				LOGGER.atFinest().log("Updated Time: %s", time);

				treeMap.put(time.getMinutes(), values[positionInTimes]);

				positionInTimes++;
				LOGGER.atFiner().log("Position: %s", positionInTimes);

				if (positionInTimes > tsc.times.length -1) {
					LOGGER.atFinest().log("Run off the end of the tsc, breaking");
					break;
				}
				// Move to the next time
				time.set(times.element(positionInTimes));
				LOGGER.atFinest().log("Time: %s", time);
			}
		}
	}

	/**
	 * Helper method to take a water year and a demarcation date and return the
	 * start date of the water year as represented by a LocalDate
	 * @param demarcDate
	 * @param waterYear
	 * @return
	 */
	private static LocalDate determineWaterYearStart(MonthDay demarcDate, int waterYear)
	{
		return demarcDate.atYear(waterYear);
	}

	/**
	 * Helper method to take a water year and a demarcation date and return the
	 * end date of the water year as represented by a LocalDate
	 * @param demarcDate
	 * @param waterYear
	 * @return
	 */
	private static LocalDate determineWaterYearEnd(MonthDay demarcDate, int waterYear)
	{
		// MonthDay.atYear turns February 29 into February 28 in a non-leap year. The year ends
		// the day before the following water year starts.
		return determineWaterYearStart(demarcDate, waterYear + 1).minus(1, ChronoUnit.DAYS);
	}

	/**
	 * Helper method to convert the water years Map of Map to a Vector of
	 * TimeSeriesContainer.  Returns a vector because it is important to
	 * keep the TSCs in the same order as the sorted water years.
	 * 
	 * @param tsc
	 * @param waterYears
	 * @return
	 */
	private static Vector<TimeSeriesContainer> convertWaterYearDataToTSC(TimeSeriesContainer tsc,
			TreeMap<Integer, TreeMap<Long, Double>> waterYears)
	{
		Vector<TimeSeriesContainer> containers = new Vector<>();

		DSSPathname pathname = new DSSPathname();

		for (Map.Entry<Integer, TreeMap<Long, Double>> waterYearEntry : waterYears.entrySet()) {
			Integer waterYear = waterYearEntry.getKey();
			LOGGER.atFinest().log("Building TSC for waterYear %s", waterYear);

			TreeMap<Long, Double> treeMap = waterYearEntry.getValue();

			// Get the times and values from this tree map
			Set<Long> waterYearTimes = treeMap.keySet();
			LOGGER.atFinest().log("waterYearTimes: %s", waterYearTimes);

			Collection<Double> waterYearValues = treeMap.values();
			LOGGER.atFinest().log("waterYearValues: %s", waterYearValues);

			// Test for empty data and skip if there is no data
			if (waterYearTimes.isEmpty()) {
				LOGGER.atFine().log("waterYearTimes is empty: %s", waterYear);
				continue;
			}

			// Create a new TSC with some of the input TimeSeriesContainer's values
			TimeSeriesContainer yearTsc = new TimeSeriesContainer();
			// Each year's container starts as a clone of the whole series and then gets that
			// year's times and values. A parameter FLOW in water year Y becomes "FLOW-Y" in both
			// the parameter and the F part.
			tsc.clone(yearTsc);
			pathname.setPathname(tsc.fullName);
			yearTsc.parameter = yearTsc.parameter + "-" + waterYear;
			pathname.setFPart(yearTsc.parameter);
			yearTsc.fullName = pathname.getPathname();

			// A TreeMap's values follow ascending key order, so both arrays stay aligned point by
			// point.
			double[] values = waterYearValues.stream().mapToDouble(Double::doubleValue).toArray();
			long[] times = waterYearTimes.stream().mapToLong(Long::longValue).toArray();

			yearTsc.set(values, times);

			containers.add(yearTsc);
		}

		return containers;
	}
}
