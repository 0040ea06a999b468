/*
 * Checks a volume-duration frequency analysis input and gathers every problem it finds into one
 * message instead of stopping at the first. isValidCompute is the entry point. For any input it
 * runs the skew, frequency-order and duration-order checks. It adds the flow-range and data-range
 * checks only for the Pearson 17C distribution, and the negative-value check only when a log
 * transform is used. The per-duration checks walk maps keyed by duration, label each failure with
 * its duration and join the labels with line breaks.
 */
package hec2.ssp.model;

import hec2.gfa.model.DataSet;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.SkewParameters;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.VolumeDurationAnalysisInput;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.StringJoiner;

/**
 * Class to validate GFA input.
 */
public class VolumeFrequencyAnalysisInputValidator
{
	/**
	 * Checks if Analysis Input has valid values.
	 *
	 * @param input the volume duration analysis input to check
	 * @return String with error message or null.
	 */
	public static String isValidCompute(VolumeDurationAnalysisInput input)
	{
		// Collects the text from each check below in the fixed order the checks run.
		ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();

		String msg = null;

		// A null input yields only the no-input message, since every later check reads from the
		// input.
		if(input == null)
		{
			msg = SSPI18n.getI18n("Bulletin17B.Msg.NoInput").getText();
			errorMessageBuilder.appendErrorMessage(msg);
		}
		else
		{
			msg = validateSkewValues(input);
			errorMessageBuilder.appendErrorMessage(msg);

			msg = validateFrequenciesAreOrdered(input);
			errorMessageBuilder.appendErrorMessage(msg);

			msg = validateDurationsAreOrdered(input);
			errorMessageBuilder.appendErrorMessage(msg);

			// Only the Pearson 17C distribution gets the flow-range and data-range checks, which
			// read each duration's first perception threshold.
			if (DistributionType.PEARSON317C == input.getDistributionType())
			{
				msg = validateFlowRangeValues(input);
				errorMessageBuilder.appendErrorMessage(msg);

				msg = validateDataRange(input);
				errorMessageBuilder.appendErrorMessage(msg);
			}

			// Negative values are looked for only when a log transform is requested.
			if (input.isUseLogTransform())
			{
				msg = checkDataRangeForNegatives(input);
				errorMessageBuilder.appendErrorMessage(msg);
			}
		}

		return errorMessageBuilder.getErrorMessage();
	}

	private static String validateSkewValues(VolumeDurationAnalysisInput input)
	{
		String msg = null;

		// Skew parameters are checked only for regional or weighted skew; any other skew type
		// returns null here.
		if(input.getSkewType() == SkewType.REGIONAL || input.getSkewType() == SkewType.WEIGHTED)
		{
			msg = validateSkewValues(input.getSkewParameterMap());
		}

		return msg;
	}

	private static String validateSkewValues(Map<Integer, SkewParameters> skewValues)
	{
		String msg = null;
		StringJoiner stringJoiner = new StringJoiner("\n");

		for(Entry<Integer, SkewParameters> skewEntry : skewValues.entrySet())
		{
			SkewParameters skewParam = skewEntry.getValue();

			// A null parameter set adds the invalid-skew message with no duration label and skips
			// the range check.
			if(skewParam == null)
			{
				msg = SSPI18n.getI18n("Bulletin17B.Msg.InvalidSkew").getText();
				stringJoiner.add(msg);
				continue;
			}

			msg = ComputeInputValidator.validateSkewValues(skewParam.getRegionalSkew(), skewParam.getRegionalSkewMSE());

			if(msg != null)
			{
				// Labels the failure with its duration key; for example, key 3 gives "Duration 3:
				// " followed by the message.
				msg = "Duration " + skewEntry.getKey() + ": " + msg;
				stringJoiner.add(msg);
			}
		}

		return stringJoiner.toString();
	}

	private static String validateFlowRangeValues(VolumeDurationAnalysisInput input)
	{
		ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
		String errorMessage = null;

		Map<Integer, List<PerceptionThreshold>> perceptionThresholdMap = input.getPerceptionThresholdMap();
		Map<Integer, DataValues> dataValuesMap = input.getDataValuesMap();

		// Walks the durations in the perception-threshold map, so a duration present only in the
		// data-values map is not range-checked here.
		for(Iterator<Entry<Integer, List<PerceptionThreshold>>> iterator = perceptionThresholdMap.entrySet().iterator(); iterator.hasNext(); )
		{
			Entry<Integer, List<PerceptionThreshold>> perceptionThresholdEntry = iterator.next();

			Integer duration = perceptionThresholdEntry.getKey();

			if(perceptionThresholdEntry.getValue().isEmpty())
			{
				errorMessage = "No perception threshold information.";
			}
			else
			{
				// Only the first threshold in each list supplies the start and end years for the
				// flow-range check.
				PerceptionThreshold perceptionThreshold = perceptionThresholdEntry.getValue().get(0);
				int startYear = perceptionThreshold.getStartYear();
				int endYear = perceptionThreshold.getEndYear();

				DataValues dataValues = dataValuesMap.get(duration);

				// dataValues is read with get on the data-values map, so it is null when that map
				// has no entry for this duration.
				errorMessage = ComputeInputValidator.validateFlowRange(startYear, endYear, dataValues, null);
			}

			if(errorMessage != null)
			{
				errorMessage = "Duration " + duration + ": " + errorMessage;
				errorMessageBuilder.appendErrorMessage(errorMessage);
			}
		}

		return errorMessageBuilder.getErrorMessage();
	}

	private static String validateFrequenciesAreOrdered(VolumeDurationAnalysisInput input)
	{
		String errorMessage = null;
		// Custom frequencies must be increasing; the default frequencies are not checked.
		if(!input.useDefaultFrequencies())
		{
			errorMessage = SSPUtils.validateThatOrdinatesAreIncreasing(input.getNonStandardFrequencyArray());
		}
		return errorMessage;
	}

	private static String validateDurationsAreOrdered(VolumeDurationAnalysisInput input)
	{
		String errorMessage = null;
		// Duration lengths are read from the duration data in list order and must be increasing,
		// or the decreasing-order message is returned.
		List<Integer> durationYears = SSPUtils.getDurationYearsFromList(input.getDurationData());
		if(!SSPUtils.hasIncreasingValues(durationYears))
		{
			errorMessage = SSPI18n.getI18n("SortDurations.Msg.DecreasingOrder").getText();
		}

		return errorMessage;
	}

	private static String validateDataRange(VolumeDurationAnalysisInput input)
	{
		List<String> durationsWithInvalidFlowRanges = new ArrayList<>();
		for(Map.Entry<Integer, DataValues> entry : input.getDataValuesMap().entrySet())
		{
			Integer duration = entry.getKey();
			DataValues dataValuesForDuration = entry.getValue();

			// The threshold map must hold a list for every duration in the data-values map; an
			// empty list gives a null threshold, which means no year limits.
			PerceptionThreshold primaryThreshold = (input.getPerceptionThresholdMap().get(duration).size()) > 0 ? input.getPerceptionThresholdMap().get(duration).get(0) : null;

			String invalidMessageForDuration = checkForInvalidDataRangeForDuration(duration, dataValuesForDuration, primaryThreshold);

			if (invalidMessageForDuration != null)
			{
				durationsWithInvalidFlowRanges.add(invalidMessageForDuration);
			}
		}

		// An empty list builds an empty string, which is turned into null so the caller sees no
		// error.
		String invalidMessage = createInvalidYearsMessage(durationsWithInvalidFlowRanges);

		return invalidMessage.isEmpty() ? null : invalidMessage;
	}

	private static String checkDataRangeForNegatives(VolumeDurationAnalysisInput input)
	{
		List<String> durationsWithNegatives = new ArrayList<>();
		for (Map.Entry<Integer, DataValues> entry : input.getDataValuesMap().entrySet())
		{
			Integer duration = entry.getKey();
			DataValues dataValuesForDuration = entry.getValue();

			PerceptionThreshold primaryThreshold = (input.getPerceptionThresholdMap().get(duration).size()) > 0 ? input.getPerceptionThresholdMap().get(duration).get(0) : null;

			String negativeValuesMessageForDuration = checkForNegativeValuesInDuration(duration, dataValuesForDuration, primaryThreshold);

			if (negativeValuesMessageForDuration != null)
			{
				durationsWithNegatives.add(negativeValuesMessageForDuration);
			}
		}

		String invalidMessage = createNegativeYearsMessage(durationsWithNegatives);

		return invalidMessage.isEmpty() ? null : invalidMessage;
	}

	private static String checkForNegativeValuesInDuration(Integer duration, DataValues dataValuesForDuration,
														   PerceptionThreshold primaryThreshold)
	{
		String invalidMessage = null;
		// Without a threshold, the years span from Integer.MIN_VALUE to Integer.MAX_VALUE, so the
		// year bounds put no limit on the search.
		int startYear = Integer.MIN_VALUE;
		if(primaryThreshold != null)
		{
			startYear = primaryThreshold.getStartYear();
		}
		int endYear = Integer.MAX_VALUE;
		if(primaryThreshold != null)
		{
			endYear = primaryThreshold.getEndYear();
		}
		List<Integer> yearsWithNegatives = DataSet.checkForNegativeYearsInDataValues(dataValuesForDuration, startYear, endYear);
		if(yearsWithNegatives.size() > 0)
		{
			String yearsWithNegativesMessage = DataSet.getNegativeDataValues(yearsWithNegatives);

			// For example, duration 3 gives a line starting "3-day duration: " followed by the
			// text DataSet builds from those years.
			invalidMessage = duration + "-day duration: " + yearsWithNegativesMessage;

		}

		return invalidMessage;
	}

	private static String checkForInvalidDataRangeForDuration(Integer duration, DataValues dataValuesForDuration,
															  PerceptionThreshold primaryThreshold)
	{
		String invalidMessage = null;
		int startYear = Integer.MIN_VALUE;
		if(primaryThreshold != null)
		{
			startYear = primaryThreshold.getStartYear();
		}
		int endYear = Integer.MAX_VALUE;
		if(primaryThreshold != null)
		{
			endYear = primaryThreshold.getEndYear();
		}
		List<Integer> invalidYears = DataSet.checkForInvalidYearsInDataValues(dataValuesForDuration, startYear, endYear);
		if(invalidYears.size() > 0)
		{
			String invalidYearsMessage = DataSet.getInvalidDataValues(invalidYears);

			// This label reads "N duration: " rather than the "N-day duration: " used for negative
			// values.
			invalidMessage = duration + " duration: " + invalidYearsMessage;

		}

		return invalidMessage;
	}

	private static String createInvalidYearsMessage(List<String> durationsWithInvalidFlowRanges)
	{
		String invalidMessage = "";

		if(durationsWithInvalidFlowRanges.size() > 0)
		{
			for(int i = 0; i < durationsWithInvalidFlowRanges.size(); i++)
			{
				// Entries are joined with a line break between them; entries "1 duration: a" and
				// "3 duration: b" become those two lines before DataSet wraps the text.
				if(durationsWithInvalidFlowRanges.get(i) != null)
				{
					invalidMessage = invalidMessage + durationsWithInvalidFlowRanges.get(i);

					if(i != durationsWithInvalidFlowRanges.size()-1)
					{
						invalidMessage = invalidMessage + "\n";
					}
				}
			}

			// Only a non-empty list is wrapped in DataSet's invalid-data message; an empty list
			// stays an empty string.
			invalidMessage = DataSet.createInvalidDataValuesMessage(invalidMessage);
		}

		return invalidMessage;
	}

	private static String createNegativeYearsMessage(List<String> durationsWithNegatives)
	{
		String invalidMessage = "";

		// Unlike the invalid-years message, this joined text is returned without any DataSet
		// wrapping.
		if(durationsWithNegatives.size() > 0)
		{
			for(int i = 0; i < durationsWithNegatives.size(); i++)
			{
				if(durationsWithNegatives.get(i) != null)
				{
					invalidMessage = invalidMessage + durationsWithNegatives.get(i);

					if(i != durationsWithNegatives.size()-1)
					{
						invalidMessage = invalidMessage + "\n";
					}
				}
			}
		}

		return invalidMessage;
	}
}
