/*
 * Shared input checks for frequency analyses. Each static method tests one aspect and returns a
 * message on failure, or null when the input passes. The flow-range check works year by year over
 * perception data values and can fill a missing peak from a time series.
 * buildTimeSeriesContainerForValidation reads that series from the study DSS file for a year
 * window, and the water-year check takes such a container too.
 */
package hec2.ssp.model;

import com.rma.io.DssFileManagerImpl;
import com.rma.script.BrowserWrapper;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.EmaDataType;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.time.MonthDay;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rma.util.RMAConst;

public class ComputeInputValidator
{

	static String validateSkewValues(double regionalSkew, double regionalSkewMSE)
	{
		String msg = null;

		// An undefined skew is reported first and hides the MSE checks. The positive-MSE test runs
		// only when both values are defined, so skew 0.2 with MSE 0 gives InvalidSkewMse.
		boolean definedRegionalSkew = !RMAConst.isUndefinedValue(regionalSkew);
		boolean definedRegionalSkewMSE = !RMAConst.isUndefinedValue(regionalSkewMSE);

		// This error also includes the condition that the regional skew is not defined.
		if (!definedRegionalSkew)
		{
			msg = SSPI18n.getI18n("Bulletin17B.Msg.InvalidSkew.RegionalSkewMSESpecified").getText();
		}
		else if (!definedRegionalSkewMSE)
		{
			msg = SSPI18n.getI18n("Bulletin17B.Msg.InvalidSkew.RegionalSkewSpecified").getText();
		}

		if (msg == null && regionalSkewMSE <= 0.0)
		{
			msg = SSPI18n.getI18n("Bulletin17B.Msg.InvalidSkewMse").getText();
		}

		return msg;
	}

	static String validateTimeSeriesHasOneValuePerWaterYear(TimeSeriesContainer tsc)
	{
		// Must have one value per water year
		String msg = null;

		// A null or empty container passes.
		if (tsc != null && tsc.numberValues > 0)
		{
			// Water years start on 1 October, and determineAnalysisYear gives the offset added to
			// each calendar year. The first analysis year seen twice produces the message.
			MonthDay waterYearStart = MonthDay.of(10, 1);
			HecTime time = new HecTime();
			Set<Integer> yearsSet = new HashSet<Integer>();
			for (int i = 0; i < tsc.times.length; i++)
			{
				time.set(tsc.times[i]);
				int yearMod = GFAUtils.determineAnalysisYear(waterYearStart, time);
				int timeYear = time.year();
				timeYear += yearMod;
				if (yearsSet.contains(timeYear))
				{
					msg = "Duplicate values for year " + timeYear + ".  Please edit the data to only include one value per water year";
					break;
				}

				yearsSet.add(timeYear);
			}
		}

		return msg;
	}

	static String validatePerceptionThreshold(List<PerceptionThreshold> pts)
	{
		String errorMessage = null;

		// Only emptiness is tested, and the message is literal text rather than an SSPI18n lookup.
		if (pts.size() == 0)
		{
			errorMessage = "No Perception Thresholds defined";
		}
		return errorMessage;
	}

	static String validateFlowRange(int startYear,
										   int endYear,
										   DataValues dataValue,
										   TimeSeriesContainer timeSeriesContainer)
	{
		String errorMessage = null;

		Iterator<Integer> years = dataValue.getYears();

		while (years.hasNext())
		{
			int year = years.next();

			// Years outside the window are skipped, and the loop stops at the first failing year,
			// so at most one message is returned.
			if (startYear <= year && year <= endYear)
			{
				double high = dataValue.getHighValue(year);
				double low = dataValue.getLowValue(year);
				double peak = dataValue.getPeakValue(year);
				String yearForDisplay = Integer.toString(year);

				// A missing peak is taken from the time series only for years that are not
				// censored and were added by the system.
				if (RMAConst.isUndefinedValue(peak)
						&& dataValue.getDataType(year) != EmaDataType.CENS
						&& dataValue.isSystemAdded(year))
				{
					peak = SSPUtils.getPeakFromPdc(timeSeriesContainer, year);
				}

				// Rules are tried in order, and only the first failure for a year is reported. Low
				// 500 with high 400 gives LowIsGreaterThanHigh; low 100, high 1000 and peak 1200
				// gives HighIsLessThanPeak.
				if (RMAConst.isUndefinedValue(low))
				{
					errorMessage = SSPI18n.getI18n("ComputeInputValidator.Error.LowIsInvalid").format(new Object[]
							{ low, yearForDisplay });
				}
				else if (RMAConst.isUndefinedValue(high))
				{
					errorMessage = SSPI18n.getI18n("ComputeInputValidator.Error.HighIsInvalid").format(new Object[]
							{ high, yearForDisplay });
				}
				else if (low > high)
				{
					errorMessage = SSPI18n.getI18n("ComputeInputValidator.Error.LowIsGreaterThanHigh").format(new Object[]
							{ low, yearForDisplay, high });
				}
				else if (high < low)
				{
					errorMessage = SSPI18n.getI18n("ComputeInputValidator.Error.HighIsLessThanLow").format(new Object[]
							{ high, yearForDisplay, low });
				}
				else if (RMAConst.isValidValue(peak) && high < peak && high != -901.0)
				{
					errorMessage = SSPI18n.getI18n("ComputeInputValidator.Error.HighIsLessThanPeak").format(new Object[]
							{ high, yearForDisplay, peak });
				}
				else if (RMAConst.isValidValue(peak) && low > peak && low != -901.0)
				{
					errorMessage = SSPI18n.getI18n("ComputeInputValidator.Error.LowIsGreaterThanPeak").format(new Object[]
							{ low, yearForDisplay, peak });
				}
				else if (RMAConst.isValidValue(peak) && (EmaDataType.CENS.equals(dataValue.getDataType(year)))
						|| ((low >= high && EmaDataType.CENS.equals(dataValue.getDataType(year)))))
				{
					// A censored year fails when it also has a valid peak, or when its low is at
					// least its high.
					errorMessage = SSPI18n.getI18n("ComputeInputValidator.Error.PeakEnteredButCensored").format(yearForDisplay);
				}

				if (errorMessage != null)
				{
					break;
				}
			}
		}

		return errorMessage;
	}

	public static TimeSeriesContainer buildTimeSeriesContainerForValidation(int startYear, int endYear, String dssPath)
	{
		String dssFile = ((SSPProject)BrowserWrapper.getProject()).getStudyDssFile();
		DSSPathname pathname = new DSSPathname(dssPath);
		// Clearing the D part lets the time window bound the read. The window covers whole
		// calendar years, from 01Jan of the start year through 31Dec of the end year.
		pathname.setDPart("");
		dssPath = pathname.getPathname();
		DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);
		dssId.setTimeWindow("01Jan" + startYear + " 31Dec" + endYear);

		TimeSeriesContainer tsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, true);

		return tsc;
	}
}
