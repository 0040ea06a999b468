/*
 * Checks a Bulletin 17B compute input and gathers all failures into one message through an
 * ErrorMessageBuilder. isValidCompute is the public entry point. It calls the private checks in a
 * fixed order, and most of them pick years, thresholds or a DSS time series from the input and
 * pass the real test to ComputeInputValidator. The perception-threshold result gates the skew,
 * flow-range and one-value-per-water-year checks, because the flow-range check reads the first
 * threshold.
 */
package hec2.ssp.model;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.gfa.model.Bulletin17b.Bulletin17bInput;
import hec2.gfa.model.NonExceedanceBounds;
import hec2.gfa.model.NonExceedanceBoundsContainer;
import hec2.gfa.model.SkewType;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class Bulletin17BAnalysisInputValidator
{
	/**
	 * Formats a year with at least four digits, so 950 becomes 0950 and 1985 stays 1985. The date
	 * text handed to HecTime.set then reads like 01Oct0950.
	 */
	private final static NumberFormat HECTIME_YEAR_FORMAT = new DecimalFormat("######0000;-######0000");

	public static String isValidCompute(Bulletin17bInput input)
	{
		ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();

		String errorMessage = null;

		if (input == null)
		{
			errorMessageBuilder.appendErrorMessage(SSPI18n.getI18n("Bulletin17B.Msg.NoInput").getText());
		}
		else
		{
			errorMessage = validatePerceptionThreshold(input);

			errorMessageBuilder.appendErrorMessage(errorMessage);

			// The remaining data checks run only when at least one perception threshold exists,
			// since validateFlowRange takes its year window from threshold 0 and would fail on an
			// empty list.
			if (errorMessage == null)
			{
				errorMessage = validateSkewValues(input);

				errorMessageBuilder.appendErrorMessage(errorMessage);

				errorMessage = validateFlowRange(input);

				errorMessageBuilder.appendErrorMessage(errorMessage);

				errorMessage = validateTimeSeriesHasOneValuePerWaterYear(input);

				errorMessageBuilder.appendErrorMessage(errorMessage);
			}

			// Runs whatever the threshold check found; it returns null by itself for a null list
			// or fewer than two thresholds.
			errorMessage = hasOverLappingThresholdYears(input);
			errorMessageBuilder.appendErrorMessage(errorMessage);

			// Custom frequencies are validated only when they are switched on; otherwise the array
			// is ignored.
			if( input.useNonStandardFrequencies ){
				errorMessage = SSPUtils.validateThatOrdinatesAreIncreasing(input.nonStandardFrequencyArray);
				errorMessageBuilder.appendErrorMessage(errorMessage);
			} 

			NonExceedanceBoundsContainer nebContainer = input.getNonExceedanceBoundsContainer();

			// A missing container is accepted, but an existing empty one is reported as an error.
			if (nebContainer != null)
			{
				errorMessage = isValidNonExceedanceBoundsContainer(nebContainer);

				errorMessageBuilder.appendErrorMessage(errorMessage);
			}
		}

		return errorMessageBuilder.getErrorMessage();
	}

	/**
	 * Validates the non-exceedance bounds, including a check for an empty container.
	 */
	private static String isValidNonExceedanceBoundsContainer(NonExceedanceBoundsContainer nebContainer)
	{
		// Collects one message per problem, joined with newlines, and returns null only when the
		// container is non-empty and every bound is valid.
		StringBuilder builder = new StringBuilder();
		int size = nebContainer.size();
		if (size == 0)
		{
			String msg = SSPI18n.getI18n("Bulletin17B.Msg.NoNebItems").getText();
			if (builder.length() > 0)
			{
				builder.append("\n");
			}
			builder.append(msg);
		}
		for (int i = 0; i < size; i++)
		{
			NonExceedanceBounds neb = nebContainer.get(i);
			String msg = neb.isValid(i + 1);
			if (msg != null)
			{
				String name = neb.getComment();

				if (name == null || name.isEmpty())
				{
					name = String.valueOf(i + 1);
				}

				if (builder.length() > 0)
				{
					builder.append("\n");
				}
				builder.append(msg);
			}
		}

		if (builder.length() > 0)
		{
			return builder.toString();
		}

		return null;
	}

	private static String validateFlowRange(Bulletin17bInput input)
	{
		String errorMessage = null;
		{
			// Only the EMA_17C methods are checked; any other statistics method returns null
			// without reading the time series.
			if (input.getStatsAndLimitsMethod() == StatisticsAndLimitsMethod.EMA_17C ||
					input.getStatsAndLimitsMethod() == StatisticsAndLimitsMethod.EMA_17C_JAVA)
			{
				// The window comes from the first threshold alone, so a threshold spanning 1930 to
				// 2000 limits the check to data years 1930 through 2000.
				int startYear = getStartYear(input);
				int endYear = getEndYear(input);

				DataValues perceptionDataValues = input.getPerceptionDataValues();

				TimeSeriesContainer timeSeriesContainer = ComputeInputValidator.buildTimeSeriesContainerForValidation(startYear,
																													endYear,
																													input.dataSetPathname);
				errorMessage = ComputeInputValidator.validateFlowRange(startYear,
																			   endYear,
																			   perceptionDataValues,
																			   timeSeriesContainer);
			}
		}
		
		return errorMessage;
	}

	private static String validateTimeSeriesHasOneValuePerWaterYear(Bulletin17bInput input)
	{
		// Must have one value per water year
		String msg = null;
		List<PerceptionThreshold> perceptionThresholds = input.getPerceptionThresholds();
		// With no thresholds the check is skipped; otherwise the window is the calendar years of
		// the input's start and end dates.
		if (perceptionThresholds.size() > 0)
		{
			// peak (and perception threshold?) years are determined from start date
			HecTime startDate = new HecTime();
			startDate = input.getStartDate();
			int startYear = startDate.year();
			HecTime endDate = new HecTime();
			endDate = input.getEndDate();
			int endYear = endDate.year();

			TimeSeriesContainer tsc = ComputeInputValidator.buildTimeSeriesContainerForValidation(startYear,
																								  endYear,
																								  input.dataSetPathname);
			msg = ComputeInputValidator.validateTimeSeriesHasOneValuePerWaterYear(tsc);
		}

		return msg;
	}

	private static String validatePerceptionThreshold(Bulletin17bInput input)
	{
		List<PerceptionThreshold> pts = input.getPerceptionThresholds();
		return ComputeInputValidator.validatePerceptionThreshold(pts);
	}

	private static String validateSkewValues(Bulletin17bInput input)
	{
		String msg = null;

		// Regional skew and its MSE are checked only for regional or weighted skew; other skew
		// types pass.
		if (input.skewType == SkewType.REGIONAL || input.skewType == SkewType.WEIGHTED)
		{
			msg = ComputeInputValidator.validateSkewValues(input.regionalSkew, input.regionalSkewMSE);
		}

		return msg;
	}

	private static String hasOverLappingThresholdYears(Bulletin17bInput input)
	{
		List<PerceptionThreshold> thresholds = input.getPerceptionThresholds();
		HecTime currStart = new HecTime();
		HecTime currEnd = new HecTime();
		HecTime nextStart = new HecTime();
		HecTime nextEnd = new HecTime();
		// Each threshold covers whole water years, from 01Oct 0000 of its start year to 30Sep 2400
		// of its end year.
		String startString = "01Oct";
		String endString = "30Sep";

		if (thresholds == null || (thresholds != null && thresholds.size() < 2))
		{
			return null;
		}

		int size = thresholds.size();
		for (int i = 0; i < size; i++)
		{
			PerceptionThreshold currThrehold = thresholds.get(i);
			int year = currThrehold.getStartYear();
			String yearStr = HECTIME_YEAR_FORMAT.format(year);
			String s = startString.concat(yearStr);
			year = currThrehold.getEndYear();
			yearStr = HECTIME_YEAR_FORMAT.format(year);
			String e = endString.concat(yearStr);
			currStart.set(s, "0000");
			currEnd.set(e, "2400");
			// A threshold whose years do not form a defined time is left out of the comparison
			// instead of failing it.
			if (!currStart.isDefined() || !currEnd.isDefined())
			{
				continue;
			}

			for (int j = i + 1; j < size; j++)
			{
				PerceptionThreshold nextThrehold = thresholds.get(j);
				s = startString.concat(String.valueOf(nextThrehold.getStartYear()));
				nextStart.set(s, "0000");
				e = endString.concat(String.valueOf(nextThrehold.getEndYear()));
				nextEnd.set(e, "2400");
				if (!nextStart.isDefined() || !nextEnd.isDefined())
				{
					continue;
				}

				// Two periods overlap when each starts before the other ends. For thresholds
				// 1950–1960 and 1955–1965, 01Oct1955 is before 30Sep1960, so the first overlap
				// found is returned. Thresholds 1950–1960 and 1962–1970 pass.
				if (nextStart.lessThan(currEnd)
						&& currStart.lessThan(nextEnd))
				{
					return "Overlapping threshold periods are not allowed.\nPlease correct the input thresholds";
				} 
			} 
		} 

		return null;
	}

	private static int getStartYear(Bulletin17bInput input)
	{
		List<PerceptionThreshold> perceptionThresholds = input.getPerceptionThresholds();
		// Only the first threshold is read, and get(0) throws on an empty list, so callers must
		// ensure a threshold exists.
		PerceptionThreshold pt = perceptionThresholds.get(0);
		return pt.getStartYear();
	}

	private static int getEndYear(Bulletin17bInput input)
	{
		List<PerceptionThreshold> perceptionThresholds = input.getPerceptionThresholds();
		PerceptionThreshold pt = perceptionThresholds.get(0);
		return pt.getEndYear();
	}
}
