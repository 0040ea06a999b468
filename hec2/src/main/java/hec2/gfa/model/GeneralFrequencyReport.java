/*
 * Echoes the input of a general frequency analysis as plain text, in a fixed order: names and
 * files, date window, sample type, analysis year, plotting position, distribution and its options,
 * frequencies, skew, outlier thresholds, historic data, user statistics, rounding and
 * non-exceedance bounds. Sections that apply only to some choices are skipped. Expected
 * probability and confidence levels are left out when the distribution is NONE, and the skew
 * section appears only for PEARSON3 or PEARSON317C. Each private helper writes one section to the
 * writer passed to it.
 */
package hec2.gfa.model;

import hec2.gfa.GfaException;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.DataSetDurationType;

import java.io.PrintWriter;
import java.text.NumberFormat;

/**
 * Plain text report of a general frequency analysis: the heading and an echo of the input. The
 * results are written by the data set through the methods of Report.
 */
public class GeneralFrequencyReport extends TitledReport
{
	GeneralFrequencyReport(ReportFormat format)
	{
		super(format, "Gfa.GeneralFrequency");
	}

	/**
	 * Writes the input of the analysis to the report.
	 */
	void writeInputData(FrequencyAnalysisInput control) throws GfaException
	{
		PrintWriter report = getReportWriter();
		writeInputHeader(control.getAnalysisName(), control.getDescription());

		report.println(GFAI18n.getI18n("Gfa.Input.DataSetName").getText() + " " + control.getDataSetName());
		report.println(GFAI18n.getI18n("Gfa.Input.DSSFilename").getText() + " " + control.getDssFileName());
		report.println(GFAI18n.getI18n("Gfa.Input.DSSPathname").getText() + " " + control.getDataSetPathname());
		writeFiles(report, control.getOutputDssFileName(), control.getProjectPath(), control.getReportFileName(),
				control.getResultFileName());

		report.print(GFAI18n.getI18n("Gfa.Input.StartDate").getText());
		// A date is printed only when it is defined, so an unset date leaves its label alone on
		// the line.
		if (control.getStartDate().isDefined())
		{
			report.print(" " + control.getStartDate().date(7));
		}
		report.println();
		report.print(GFAI18n.getI18n("Gfa.Input.EndDate").getText());
		if (control.getEndDate().isDefined())
		{
			report.print("   " + control.getEndDate().date(7));
		}
		report.println();
		report.println();

		// The period-of-record lines are written for a partial-duration sample only.
		if (DataSampleType.PARTIAL_DURATION.equals(control.getDataSampleType()))
		{
			report.println(GFAI18n.getI18n("Gfa.Input.PartialDurationAnalysis").getText());
			report.println(GFAI18n.getI18n("Gfa.Input.PartialDurationPeriodOfRecord").getText() + " "
					+ control.getPeriodOfRecord());
			report.println();
		}

		// The data set's duration type picks the analysis year that
		// addWaterYearSpecificationToReport prints together with the first month.
		addWaterYearSpecificationToReport(report, getAnalysisYearType(control.getDataSetDurationType()),
				control.getWaterYearFirstMonth());
		report.println();

		writePlottingPosition(report, control);

		DistributionType distributionType = control.getDistributionType();
		report.println();
		report.println(GFAI18n.getI18n("Gfa.Input.DistributionType").getText() + " " + distributionType.displayString());
		if (control.isUseLogTransform())
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UseLogTransform").getText());
		}

		// Expected probability and confidence levels apply only to a fitted distribution.
		if (!DistributionType.NONE.equals(distributionType))
		{
			report.println();
			printExpectedProbabilityMethod(control, report);
			report.println(GFAI18n.getI18n("Gfa.Input.UpperConfidenceLevel").getText() + " "
					+ control.getUpperConfidenceLevel());
			report.println(GFAI18n.getI18n("Gfa.Input.LowerConfidenceLevel").getText() + " "
					+ control.getLowerConfidenceLevel());
		}

		report.println();
		// With default frequencies a single line says so. Otherwise each user frequency gets its
		// own line, and a null array leaves only the heading line.
		if (control.useDefaultFrequencies())
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UseDefaultFrequencies").getText());
		}
		else
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UseNonStandardFrequency").getText());
			double[] frequencies = control.getNonStandardFrequencyArray();
			if (frequencies != null)
			{
				for (double frequency : frequencies)
				{
					report.println("   " + GFAI18n.getI18n("Gfa.Input.Frequency").getText() + " " + frequency);
				}
			}
		}

		// The skew section applies to the Pearson distributions only.
		if (DistributionType.PEARSON3.equals(distributionType) || DistributionType.PEARSON317C.equals(distributionType))
		{
			writeSkew(report, control);
		}

		// Each threshold is written only when its use flag is on.
		if (control.isUseHighOutlierThreshold())
		{
			report.println();
			report.println(GFAI18n.getI18n("Gfa.Input.UseHighThreshold").getText());
			report.println(GFAI18n.getI18n("Gfa.Input.HighThreshold").getText() + " " + control.getHighOutlierThreshold());
		}
		if (control.isUseLowOutlierThreshold())
		{
			report.println();
			report.println(GFAI18n.getI18n("Gfa.Input.UseLowThreshold").getText());
			report.println(GFAI18n.getI18n("Gfa.Input.LowThreshold").getText() + " " + control.getLowOutlierThreshold());
		}

		if (control.isUseHistoricData())
		{
			writeHistoricData(report, control);
		}

		if (control.useUserStatistics())
		{
			writeUserStatistics(report, control.getUserStatistics());
		}

		report.println();
		if (control.isRoundOrdinateValues())
		{
			// The significant digits come from the input, while the fraction digits on the next
			// line come from this report's settings.
			String sigDigits = Integer.toString(control.getNumberSignificantDigits());
			report.println(GFAI18n.getI18n("Gfa.Input.RoundOrdinates").format(sigDigits));
		}
		String decimalPlaces = Integer.toString(getNumberFractionDigits());
		report.println(GFAI18n.getI18n("Gfa.Input.FractionDigits").format(decimalPlaces));

		// The bounds container writes its own section, which is skipped when it is null or empty.
		if (control.getNonExceedanceBoundsContainer() != null && !control.getNonExceedanceBoundsContainer().isEmpty())
		{
			report.println();
			control.getNonExceedanceBoundsContainer().writeReport(report);
		}

		report.println();
		report.println(GFAI18n.getI18n("Gfa.Input.EndInput").getText());
		report.println();
	}

	private static AnalysisYearType getAnalysisYearType(DataSetDurationType type)
	{
		// Maps the data set's year type to the report's: CALENDAR_YEAR gives CALENDAR, OTHER_YEAR
		// gives OTHER, and null or any other type falls back to WATER_YEAR.
		if (type == null)
		{
			return AnalysisYearType.WATER_YEAR;
		}
		switch (type)
		{
			case CALENDAR_YEAR:
				return AnalysisYearType.CALENDAR;
			case OTHER_YEAR:
				return AnalysisYearType.OTHER;
			default:
				return AnalysisYearType.WATER_YEAR;
		}
	}

	private void writePlottingPosition(PrintWriter report, FrequencyAnalysisInput control)
	{
		PlottingPositionType type = control.getPlottingPositionType();
		// With no plotting position type nothing is written, not even the label.
		if (type == null)
		{
			return;
		}
		report.print(GFAI18n.getI18n("Gfa.Input.PlottingPositionType").getText() + " ");
		switch (type)
		{
			case HAZEN:
				report.println(GFAI18n.getI18n("Gfa.PPType.Hazen").getText());
				break;
			case HIRSCH_STEDINGER:
				report.println(GFAI18n.getI18n("Gfa.PPType.HirschStedinger").getText());
				break;
			case MEDIAN:
				report.println(GFAI18n.getI18n("Gfa.PPType.Median").getText());
				break;
			case WEIBULL:
				report.println(GFAI18n.getI18n("Gfa.PPType.Weibull").getText());
				break;
			// Only OTHER carries user constants, so only it prints A and B after its name.
			case OTHER:
				report.println(GFAI18n.getI18n("Gfa.PPType.Other").getText());
				report.println(GFAI18n.getI18n("Gfa.Input.PPConstantA").getText() + " " + control.getPpConstantA());
				report.println(GFAI18n.getI18n("Gfa.Input.PPConstantB").getText() + " " + control.getPpConstantB());
				break;
			// A type not listed here ends the line after the label without a name.
			default:
				report.println();
				break;
		}
	}

	private void writeSkew(PrintWriter report, FrequencyAnalysisInput control)
	{
		SkewParameters skewParameters = control.getSkewParameters();
		SkewType skewType = skewParameters.getSkewType();
		report.println();
		report.print(GFAI18n.getI18n("Gfa.Input.SkewOption").getText() + " ");
		// Any skew type other than REGIONAL or WEIGHTED, null included, is reported as station
		// skew.
		if (SkewType.REGIONAL.equals(skewType))
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UseRegionalSkew").getText());
		}
		else if (SkewType.WEIGHTED.equals(skewType))
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UseWeightedSkew").getText());
		}
		else
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UseStationSkew").getText());
		}
		// The regional values matter only when the regional skew is used; -Float.MAX_VALUE marks
		// an undefined one.
		if (SkewType.REGIONAL.equals(skewType) || SkewType.WEIGHTED.equals(skewType))
		{
			report.println(GFAI18n.getI18n("Gfa.Input.RegionalSkew").getText() + " "
					+ formatDefined(skewParameters.getRegionalSkew()));
			report.println(GFAI18n.getI18n("Gfa.Input.RegionalSkewMSE").getText() + " "
					+ formatDefined(skewParameters.getRegionalSkewMSE()));
		}
		// The rounding line appears only when the adopted skew is rounded, with the number of
		// decimal places filled into its message.
		if (skewParameters.isRoundAdoptedSkew())
		{
			String decimalPlaces = Integer.toString(skewParameters.getNumberSkewDecimalPlaces());
			report.println(GFAI18n.getI18n("Gfa.Input.RoundAdoptedSkew").format(decimalPlaces));
		}
	}

	private static String formatDefined(double value)
	{
		// Returns dashes for -Float.MAX_VALUE or NaN, and Double.toString for anything else, so
		// -0.25 prints as -0.25.
		return value == -Float.MAX_VALUE || Double.isNaN(value) ? "---" : Double.toString(value);
	}

	private void writeHistoricData(PrintWriter report, FrequencyAnalysisInput control)
	{
		report.println();
		report.println(GFAI18n.getI18n("Gfa.Input.UseHistoricData").getText());
		report.print(GFAI18n.getI18n("Gfa.Input.HistoricStartYear").getText());
		// Integer.MIN_VALUE marks an unset year and prints as dashes; the end year below follows
		// the same rule.
		if (control.getHistoricPeriodStartYear() == Integer.MIN_VALUE)
		{
			report.println(" ---");
		}
		else
		{
			report.println(" " + control.getHistoricPeriodStartYear());
		}
		report.print(GFAI18n.getI18n("Gfa.Input.HistoricEndYear").getText());
		if (control.getHistoricPeriodEndYear() == Integer.MIN_VALUE)
		{
			report.println(" ---");
		}
		else
		{
			report.println(" " + control.getHistoricPeriodEndYear());
		}

		NumberFormat form = NumberFormat.getInstance();
		// The input's fraction digits set only a maximum, so trailing zeros are dropped: with two
		// digits, 12.50 prints as 12.5 in the default locale's notation.
		form.setMaximumFractionDigits(control.getNumberFractionDigits());
		EventList eventList = control.getHistoricEventList();
		// The heading and the event lines are written only when the list holds at least one event,
		// and each line gives the event's year and value.
		if (eventList != null && eventList.size() > 0)
		{
			report.println(GFAI18n.getI18n("Gfa.Input.HistoricEvents").getText());
			for (int index = 0; index < eventList.size(); index++)
			{
				Event event = eventList.get(index);
				report.println("  " + GFAI18n.getI18n("Gfa.Input.Year").getText() + " " + event.getTime().year()
						+ "   " + GFAI18n.getI18n("Gfa.Input.Value").getText() + " " + form.format(event.getValue()));
			}
		}
	}

	private void writeUserStatistics(PrintWriter report, UserStatistics userStats)
	{
		report.println();
		report.println(GFAI18n.getI18n("Gfa.Input.UseUserStatistics").getText());
		// Mean, standard deviation, skew and number of years each print either the user's value or
		// their other message line. Parameter name and units print only when their use flags are
		// on.
		if (userStats.useMean())
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UserMean").getText() + " " + userStats.getMean());
		}
		else
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UserSampleMean").getText());
		}
		if (userStats.useStandardDeviation())
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UserStdDev").getText() + " " + userStats.getStandardDeviation());
		}
		else
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UserSampleStdDev").getText());
		}
		if (userStats.useSkew())
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UserSkew").getText() + " " + userStats.getSkew());
		}
		else
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UserAdoptedSkew").getText());
		}
		if (userStats.useNumberYears())
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UserNumberYears").getText() + " " + userStats.getNumberYears());
		}
		else
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UserSampleSize").getText());
		}
		if (userStats.useParameterName())
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UserParameterName").getText() + " " + userStats.getParameterName());
		}
		if (userStats.useUnits())
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UserUnits").getText() + " " + userStats.getUnits());
		}
	}
}
