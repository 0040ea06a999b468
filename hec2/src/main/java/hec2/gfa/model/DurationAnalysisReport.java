/*
 * Writes a flow-duration analysis as plain text through the writer of TitledReport. writeInputData
 * echoes the input and records whether the periods are user-defined. writeTitle reads that flag to
 * choose between full date-times and shortened dates, so writeInputData should run before the
 * titles of the periods. For each partition, separate methods write the counts, extremes, bin
 * table and exceedance table to the same writer. Numbers share one format rule in getValueFormat,
 * and table cells are right-aligned in fixed columns of COLUMN_WIDTH characters.
 */
package hec2.gfa.model;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.List;

/**
 * Plain text report of a flow-duration analysis: the heading, the input, and for each period its
 * title, value counts, extreme values, bin table and exceedance table.
 */
public class DurationAnalysisReport extends TitledReport
{
	/** Width of one column of the bin and exceedance tables. */
	private static final int COLUMN_WIDTH = 14;
	/** Width of a line of a label and its value. */
	private static final int LABEL_LINE_WIDTH = 65;

	/**
	 * True when the partitions are the user's periods, which carry whole dates; the other
	 * partitions' dates stand only for days of the year.
	 */
	private boolean _userDefinedPeriods;

	DurationAnalysisReport(ReportFormat format)
	{
		super(format, "Gfa.DurationAnalysis");
	}

	/**
	 * Writes the input of the analysis to the report.
	 */
	void writeInputData(DurationAnalysisInput control) throws GfaException
	{
		PrintWriter report = getReportWriter();
		writeInputHeader(control.getAnalysisName(), control.getDescription());

		DurationAnalysisMethod method = control.getDurationAnalysisMethod();
		// A MANUAL analysis leaves out the DSS file and pathname lines here, and further down it
		// also leaves out the window, periods, plotting position and bins.
		if (!DurationAnalysisMethod.MANUAL.equals(method))
		{
			report.println(GFAI18n.getI18n("Gfa.Input.DSSFilename").getText() + " " + control.getDssFileName());
			report.println(GFAI18n.getI18n("Gfa.Input.DSSPathname").getText() + " " + control.getDataSetPathname());
		}
		writeFiles(report, control.getOutputDssFileName(), control.getProjectPath(), control.getReportFileName(),
				control.getResultFileName());

		report.println(GFAI18n.getI18n("Gfa.Input.DurationAnalysisMethod").getText() + " "
				+ (method == null ? "---" : method.displayString()));
		AxisScaleType scale = control.getXAxisScale();
		report.println(GFAI18n.getI18n("Gfa.Input.XAxisScale").getText() + " "
				+ (scale == null ? "---" : scale.displayString()));
		scale = control.getYAxisScale();
		report.println(GFAI18n.getI18n("Gfa.Input.YAxisScale").getText() + " "
				+ (scale == null ? "---" : scale.displayString()));
		report.println();

		if (!DurationAnalysisMethod.MANUAL.equals(method))
		{
			// A date is printed only when its flag is on and its HecTime is defined.
			// dateAndTime(4) is the style used for every full date in this report.
			if (control.useUserStartDate() && control.getUserStartDate().isDefined())
			{
				report.println(GFAI18n.getI18n("Gfa.Input.UserStartDate").getText() + " "
						+ control.getUserStartDate().dateAndTime(4));
			}
			if (control.useUserEndDate() && control.getUserEndDate().isDefined())
			{
				report.println(GFAI18n.getI18n("Gfa.Input.UserEndDate").getText() + "   "
						+ control.getUserEndDate().dateAndTime(4));
			}

			DurationPeriod period = control.getDurationPeriod();
			// This flag is set here and read later by writeTitle. For a MANUAL analysis the branch
			// is skipped, so the flag keeps its earlier value.
			_userDefinedPeriods = DurationPeriod.USER_DEFINED.equals(period);
			report.println(GFAI18n.getI18n("Gfa.Input.DurationPeriod").getText() + " "
					+ (period == null ? "---" : period.displayString()));
			if (DurationPeriod.USER_DEFINED.equals(period))
			{
				List<TimePeriod> periods = control.getTimePeriodList();
				// Periods are numbered from 1 in the report, so the first list entry prints as
				// period 1.
				for (int i = 0; i < periods.size(); i++)
				{
					TimePeriod timePeriod = periods.get(i);
					report.println("   " + GFAI18n.getI18n("Gfa.Duration.TimePeriod").getText() + " " + (i + 1) + ": "
							+ timePeriod.getStartDate().dateAndTime(4) + " - " + timePeriod.getEndDate().dateAndTime(4));
				}
			}

			if (DurationAnalysisMethod.STANDARD.equals(method))
			{
				DurationPlotPositionMethod position = control.getDurationPlotPositionMethod();
				report.println(GFAI18n.getI18n("Gfa.Input.DurationPlotPositionMethod").getText() + " "
						+ (position == null ? "---" : position.displayString()));
			}

			if (DurationAnalysisMethod.BIN.equals(method))
			{
				double[] limits = control.getBinLimits();
				// Null limits and empty limits both print the not-set message instead of an empty
				// list.
				if (limits == null || limits.length == 0)
				{
					report.println(GFAI18n.getI18n("Gfa.Input.DurationBinLimitsNotSet").getText());
				}
				else
				{
					report.println(GFAI18n.getI18n("Gfa.Input.DurationBinLimits").getText());
					// A single format for all limits, so each one prints with the same number of
					// decimals.
					NumberFormat form = getValueFormat(limits);
					for (double limit : limits)
					{
						report.println("   " + form.format(limit));
					}
				}
			}
			report.println();
		}

		// The exceedance choice is written for every method, MANUAL included.
		if (control.useStandardPercentExceedance())
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UseStandardPercentExceedance").getText());
		}
		else
		{
			report.println(GFAI18n.getI18n("Gfa.Input.UseUserDefinedPercentExceedance").getText());
			double[] exceedance = control.getNonStandardPercentExceedanceArray();
			if (exceedance != null)
			{
				for (double value : exceedance)
				{
					report.println("   " + GFAI18n.getI18n("Gfa.Input.PercentExceedance").getText() + " " + value);
				}
			}
		}

		report.println();
		report.println(GFAI18n.getI18n("Gfa.Input.EndInput").getText());
		report.println();
	}

	/**
	 * Writes a title, and under it the time span of the partition when one is given.
	 */
	void writeTitle(String title, DurationDataPartition partition) throws GfaException
	{
		PrintWriter report = getReportWriter();
		report.println();
		report.println(getEquals(REPORT_WIDTH));
		// Centres the title by putting half of the spare width before it, so a title 10 characters
		// shorter than REPORT_WIDTH gets 5 leading spaces. A title wider than the report gets no
		// spaces rather than a negative count.
		int spaces = Math.max(0, (REPORT_WIDTH - title.length()) / 2);
		report.println(getSpaces(spaces) + title);
		if (partition != null)
		{
			HecTime start = partition.getStartDate();
			HecTime end = partition.getEndDate();
			// The span line is written only when both dates exist and are defined, so a partition
			// without dates gets just the title.
			if (start != null && end != null && start.isDefined() && end.isDefined())
			{
				String span = GFAI18n.getI18n("Gfa.Duration.TimePeriod").getText() + " "
						+ (_userDefinedPeriods ? start.dateAndTime(4) + " - " + end.dateAndTime(4)
								: start.date(4).substring(0, 5) + " - " + end.date(4).substring(0, 5));
				spaces = Math.max(0, (REPORT_WIDTH - span.length()) / 2);
				report.println(getSpaces(spaces) + span);
			}
		}
		report.println(getEquals(REPORT_WIDTH));
		report.println();
	}

	/**
	 * Writes the numbers of valid and missing values of a partition.
	 */
	void writeNumberValues(DurationDataPartition partition) throws GfaException
	{
		PrintWriter report = getReportWriter();
		writeLabelledValue(report, GFAI18n.getI18n("Gfa.Duration.NumberValidValues").getText(),
				Integer.toString(partition.getNumberValidValues()));
		writeLabelledValue(report, GFAI18n.getI18n("Gfa.Duration.NumberMissingValues").getText(),
				Integer.toString(partition.getNumberMissingValues()));
	}

	/**
	 * Writes the smallest and largest value of a partition.
	 */
	void writeExtremeValues(DurationDataPartition partition) throws GfaException
	{
		PrintWriter report = getReportWriter();
		// The format is fitted to the minimum and maximum together, so both print with the same
		// decimals. It is built even when no value is valid, and is then unused.
		NumberFormat form = getValueFormat(new double[] {partition.getMinimumValue(), partition.getMaximumValue()});
		String units = unitsSuffix(partition.getParameterUnits());
		// With no valid values there are no extremes to show, so dashes are printed instead.
		if (partition.getNumberValidValues() > 0)
		{
			writeLabelledValue(report, GFAI18n.getI18n("Gfa.Duration.MinimumValue").getText(),
					form.format(partition.getMinimumValue()) + units);
			writeLabelledValue(report, GFAI18n.getI18n("Gfa.Duration.MaximumValue").getText(),
					form.format(partition.getMaximumValue()) + units);
		}
		else
		{
			writeLabelledValue(report, GFAI18n.getI18n("Gfa.Duration.MinimumValue").getText(), "---");
			writeLabelledValue(report, GFAI18n.getI18n("Gfa.Duration.MaximumValue").getText(), "---");
		}
		report.println();
	}

	/**
	 * Writes the bin table of a partition: for each bin its lower limit, the number of values in
	 * it, the number equal to or above its lower limit and that number in percent.
	 */
	void writeBinTable(DurationDataPartition partition) throws GfaException
	{
		PrintWriter report = getReportWriter();
		double[] limits = partition.getBinLimits();
		int[] counts = partition.getBinCount();
		int[] accumCounts = partition.getBinAccumCount();
		double[] exceedance = partition.getBinPercentExceedance();
		// If any of the four arrays is null, nothing is written, not even the header.
		if (limits == null || counts == null || accumCounts == null || exceedance == null)
		{
			return;
		}

		String[][] header = {
				{GFAI18n.getI18n("Gfa.Duration.BinTable.Bin").getText(),
						GFAI18n.getI18n("Gfa.Duration.BinTable.Lower").getText(),
						GFAI18n.getI18n("Gfa.Duration.BinTable.Number").getText(),
						GFAI18n.getI18n("Gfa.Duration.BinTable.Accum").getText(),
						GFAI18n.getI18n("Gfa.Duration.BinTable.Percent").getText()},
				{GFAI18n.getI18n("Gfa.Duration.BinTable.Number").getText(),
						GFAI18n.getI18n("Gfa.Duration.BinTable.Limit").getText(),
						GFAI18n.getI18n("Gfa.Duration.BinTable.In").getText() + " "
								+ GFAI18n.getI18n("Gfa.Duration.BinTable.Bin").getText(),
						GFAI18n.getI18n("Gfa.Duration.BinTable.Number").getText(),
						GFAI18n.getI18n("Gfa.Duration.BinTable.EqualOr").getText() + " "
								+ GFAI18n.getI18n("Gfa.Duration.BinTable.Exceeded").getText()}};
		for (String[] row : header)
		{
			report.println(formatRow(row));
		}
		// The rule spans all five columns: 5 × 14 = 70 dashes.
		report.println(getDashes(5 * COLUMN_WIDTH));

		NumberFormat limitForm = getValueFormat(limits);
		// Percents always show exactly two decimals, so 37.5 prints as 37.50, with the decimal
		// sign of the default locale.
		NumberFormat percentForm = NumberFormat.getInstance();
		percentForm.setMinimumFractionDigits(2);
		percentForm.setMaximumFractionDigits(2);
		// One row is written per limit. A count array shorter than the limits gives blank cells
		// rather than reading past its end.
		for (int bin = 0; bin < limits.length; bin++)
		{
			String[] row = {
					Integer.toString(bin + 1),
					limitForm.format(limits[bin]),
					bin < counts.length ? Integer.toString(counts[bin]) : "",
					bin < accumCounts.length ? Integer.toString(accumCounts[bin]) : "",
					bin < exceedance.length ? percentForm.format(exceedance[bin]) : ""};
			report.println(formatRow(row));
		}
		report.println();
	}

	/**
	 * Writes the interpolated duration curve of a partition as an exceedance table.
	 */
	void writeExceedanceTable(DurationDataPartition partition) throws GfaException
	{
		// The interpolated curve supplies both columns, and its percents and values are paired by
		// index.
		DurationCurve curve = partition.getInterpolatedDurationCurve();
		String parameter = partition.getParameterLabel();
		// The partition's label and units label are used when non-empty. Otherwise the plain
		// parameter name and units are used, and a null that remains prints as an empty cell.
		if (parameter == null || parameter.length() == 0)
		{
			parameter = partition.getParameterName();
		}
		String units = partition.getUnitsLabel();
		if (units == null || units.length() == 0)
		{
			units = partition.getParameterUnits();
		}
		writeExceedanceTable(parameter, units, curve.getPercentExceedance(), curve.getDataValues());
	}

	/**
	 * Writes a table of percent of time exceeded against value.
	 *
	 * @param parameter the name of the value
	 * @param units the units of the value
	 * @param percentExceedance the percents of time exceeded
	 * @param values the value exceeded that percent of the time
	 */
	void writeExceedanceTable(String parameter, String units, double[] percentExceedance, double[] values)
			throws GfaException
	{
		PrintWriter report = getReportWriter();
		report.println(GFAI18n.getI18n("Gfa.ExceedanceTable").getText());
		report.println(getDashes(2 * COLUMN_WIDTH));
		report.println(formatRow(new String[] {GFAI18n.getI18n("Gfa.ExceedanceTable.PercentOf").getText(),
				parameter == null ? "" : parameter}));
		report.println(formatRow(new String[] {GFAI18n.getI18n("Gfa.ExceedanceTable.TimeExceeded").getText(),
				units == null ? "" : units}));
		report.println(getDashes(2 * COLUMN_WIDTH));

		// If either array is null, only the heading and its rules are written.
		if (percentExceedance != null && values != null)
		{
			NumberFormat percentForm = NumberFormat.getInstance();
			// Percents keep at least two decimals and at most max(2,
			// getPrecision(percentExceedance, 4)), so 50 prints as 50.00.
			percentForm.setMaximumFractionDigits(Math.max(2, getPrecision(percentExceedance, 4)));
			percentForm.setMinimumFractionDigits(2);
			NumberFormat valueForm = getValueFormat(values);
			// Rows stop at the shorter array, so extra entries in the longer one are dropped.
			int count = Math.min(percentExceedance.length, values.length);
			for (int i = 0; i < count; i++)
			{
				String value;
				// -Float.MAX_VALUE and NaN are treated as no value and printed as dashes.
				if (values[i] == -Float.MAX_VALUE || Double.isNaN(values[i]))
				{
					value = "---";
				}
				else
				{
					value = valueForm.format(values[i]);
				}
				report.println(formatRow(new String[] {percentForm.format(percentExceedance[i]), value}));
			}
		}
		report.println();
	}

	private NumberFormat getValueFormat(double[] values)
	{
		NumberFormat form = NumberFormat.getInstance();
		// A negative digit count from the report settings makes the decimals come from the values,
		// through getPrecision with 3 as its second argument. Minimum and maximum are set equal,
		// so every number shows exactly that many decimals.
		int digits = getNumberFractionDigits();
		if (digits < 0)
		{
			digits = getPrecision(values, 3);
		}
		form.setMinimumFractionDigits(digits);
		form.setMaximumFractionDigits(digits);
		return form;
	}

	private static String unitsSuffix(String units)
	{
		return units == null || units.length() == 0 ? "" : " " + units;
	}

	private static void writeLabelledValue(PrintWriter report, String label, String value)
	{
		// Pads so that the value ends at column 65: a 30-character label with a 5-character value
		// gets 30 spaces. When the two already fill the width, one space still separates them.
		int spaces = Math.max(1, LABEL_LINE_WIDTH - label.length() - value.length());
		report.println(label + getSpaces(spaces) + value);
	}

	/**
	 * Right-aligns each text in a column of COLUMN_WIDTH characters.
	 */
	private static String formatRow(String[] columns)
	{
		StringBuilder row = new StringBuilder();
		for (String column : columns)
		{
			// Each cell gets 14 minus its length in spaces, at least one, so "12.50" gets 9 spaces
			// and ends at column 14. A cell of 14 or more characters gets a single space and
			// pushes the later cells to the right.
			row.append(getSpaces(Math.max(1, COLUMN_WIDTH - column.length()))).append(column);
		}
		return row.toString();
	}
}
