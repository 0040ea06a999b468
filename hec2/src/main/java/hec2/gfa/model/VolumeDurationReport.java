/*
 * Writes the plain-text report for a volume-duration frequency analysis. writeHeading prints a
 * title block with the analysis time centered under the heading rule. writeInputData then echoes
 * every setting of the analysis in a fixed order: source and output files, the max/min choice, the
 * water year and season, the record and user dates, the durations, the plotting position, the
 * distribution, skew, thresholds, historic events, user statistics and rounding. It casts the
 * generic input and analysis to their volume-duration types and walks analysis.getDurations() to
 * look up per-duration values in the input's duration-keyed maps, printing "---" where a value is
 * absent. All text goes to the writer from getReportWriter, with labels drawn from GFAI18n.
 */
package hec2.gfa.model;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.model.analysis.Analysis;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.util.GFAI18n;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.MonthDay;
import java.util.Date;
import java.util.Map;

public class VolumeDurationReport extends Report {


    /**
     * The constructor is package-private, so only code in hec2.gfa.model can create this report;
     * the format is handed straight to Report.
     */
    VolumeDurationReport(ReportFormat format) {
        super(format);
    }

    /**
     * Writes the report heading with the centered analysis time.
     */
    @Override
    protected void writeHeading(long analysisTime) throws GfaException {

        PrintWriter report = getReportWriter();

        String line = GFAI18n.getI18n("Gfa.Heading.Line").getText();
        report.println(line);
        report.println(GFAI18n.getI18n("Gfa.VolumeDuration").getText());

        // The pattern prints day, abbreviated month, four-digit year, three spaces, then a 12-hour
        // time with an AM/PM marker, using the default locale's month names.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   hh:mm a");

        String date = dateFormat.format(new Date(analysisTime));
        // Centers the date under the heading rule with half of the leftover width, using integer
        // division. With an 80-character rule and a 22-character date, (80 - 22) / 2 = 29 leading
        // spaces.
        int spaces = (line.length() - date.length()) / 2;

        // When the date is longer than the rule the difference is negative, so it is clamped to 0
        // and getSpaces is never asked for a negative count.
        if (spaces < 0) spaces = 0;
        report.println(getSpaces(spaces) + date);
        report.println(line);
        report.println();
    }

    /**
     * Write all the input data to the report.
     */
    void writeInputData(FrequencyAnalysisInput vdaInput, Analysis vdAnalysis) throws GfaException {

        PrintWriter report = getReportWriter();
        // Both casts throw ClassCastException unless the caller passes the volume-duration
        // subclasses, so this method only serves volume-duration analyses.
        VolumeDurationAnalysis analysis = (VolumeDurationAnalysis) vdAnalysis;
        VolumeDurationAnalysisInput inputData = (VolumeDurationAnalysisInput) vdaInput;

        report.println();
        report.println(GFAI18n.getI18n("Gfa.Input.BeginInput").getText());
        report.println();

        report.print(GFAI18n.getI18n("Gfa.Input.AnalysisName").getText());
        // When there is no name, the label is still printed and the line is ended, so the
        // description starts on its own line.
        if (inputData.getAnalysisName() != null) {
            report.println(" " + inputData.getAnalysisName());
        } else report.println();

        report.print(GFAI18n.getI18n("Gfa.Input.Description").getText());
        if (inputData.getDescription() != null) {
            report.println(" " + inputData.getDescription());
        } else report.println();

        report.println();

        report.println(GFAI18n.getI18n("Gfa.Input.DataSetName").getText() + " " + analysis.getSourceDataSetName());
        report.println(GFAI18n.getI18n("Gfa.Input.DSSFilename").getText() + " " + analysis.getSourceDssFileName());
        report.println(GFAI18n.getI18n("Gfa.Input.DSSPathname").getText() + " " + analysis.getSourcePathname());
        report.println(GFAI18n.getI18n("Gfa.Output.DSSFilename").getText() + " " + analysis.getOutputDssFileName());

        report.println();

        // The project path is written only when it is non-null and non-empty. The report and
        // result file names below are written unconditionally, and string concatenation prints
        // "null" for them when absent.
        if (inputData.getProjectPath() != null && inputData.getProjectPath().length() > 0)
            report.println(GFAI18n.getI18n("Gfa.Input.ProjectPath").getText() + " " + inputData.getProjectPath());

        report.println(GFAI18n.getI18n("Gfa.Input.ReportFileName").getText() + " " + inputData.getReportFileName());
        report.println(GFAI18n.getI18n("Gfa.Input.ResultFileName").getText() + " " + inputData.getResultFileName());
        report.println();

        if (analysis.isMaximumData()) report.println(GFAI18n.getI18n("Gfa.Input.AnalyzeMaximums").getText());
        else report.println(GFAI18n.getI18n("Gfa.Input.AnalyzeMinimums").getText());

        report.println();

        HecTime firstDay = analysis.getAnalysisYearFirstDay();
        // Only the month and day of the first analysis day are passed on, since the year is
        // dropped by MonthDay. MonthDay.of throws if that pair is not a valid calendar day.
        addWaterYearSpecificationToReport(report, analysis.getAnalysisYearType(), MonthDay.of(firstDay.month(), firstDay.day()));

        // Season bounds print only when seasons are enabled, and each bound is skipped on its own
        // when null.
        if (analysis.useSeason()) {
            HecTime startDate = analysis.getSeasonStartDay();
            if (startDate != null) {
                // Only the first six characters of the style-7 date text are kept for season days,
                // whereas the record and user dates below print the full style-7 string.
                String startDay = startDate.date(7).substring(0, 6);
                report.println(GFAI18n.getI18n("Gfa.Input.SeasonStartDay").getText() + " " + startDay);
            }
            HecTime endDate = analysis.getSeasonEndDay();
            if (endDate != null) {
                String endDay = endDate.date(7).substring(0, 6);
                report.println(GFAI18n.getI18n("Gfa.Input.SeasonEndDay").getText() + "   " + endDay);
            }
        }
        report.println();

        // Record dates are null-checked. User dates below are not null-checked, but print only
        // when the HecTime reports a defined time or a defined date.
        HecTime recordStartDate = analysis.getRecordStartDate();
        if (recordStartDate != null)
            report.println(GFAI18n.getI18n("Gfa.Input.RecordStartDate").getText() + " " + recordStartDate.date(7));

        HecTime recordEndDate = analysis.getRecordEndDate();
        if (recordEndDate != null)
            report.println(GFAI18n.getI18n("Gfa.Input.RecordEndDate").getText() + "   " + recordEndDate.date(7));

        report.println();

        HecTime userStartDate = analysis.getUserStartDate();
        if (userStartDate.isDefined() || userStartDate.isDateDefined())
            report.println(GFAI18n.getI18n("Gfa.Input.UserStartDate").getText() + " " + userStartDate.date(7));

        HecTime userEndDate = analysis.getUserEndDate();
        if (userEndDate.isDefined() || userEndDate.isDateDefined())
            report.println(GFAI18n.getI18n("Gfa.Input.UserEndDate").getText() + "   " + userEndDate.date(7));

        report.println();

        if (analysis.useDefaultDurations())
            report.println(GFAI18n.getI18n("Gfa.Input.UseDefaultDurations").getText());

        else {
            // For user durations, each is right-aligned to three digits by adding one space below
            // 100 and a second below 10. For example, 7 gets two extra spaces, 30 gets one and 120
            // gets none. Only a duration of exactly 1 takes the singular day label.
            int[] durationArray = analysis.getDurations();
            report.println(GFAI18n.getI18n("Gfa.Input.UserSpecifiedDurations").getText());
            for (int i = 0; i < durationArray.length; i++) {
                StringBuffer buffer = new StringBuffer();
                int duration = durationArray[i];
                buffer.append("   " + GFAI18n.getI18n("Gfa.Input.Duration").getText());
                if (duration < 10) buffer.append(" ");
                if (duration < 100) buffer.append(" ");
                buffer.append(" " + durationArray[i]);
                if (duration == 1) buffer.append(" " + GFAI18n.getI18n("Gfa.Input.Day").getText());
                else buffer.append(" " + GFAI18n.getI18n("Gfa.Input.Days").getText());
                report.println(buffer);
            }
        }

        report.println();
        report.print(GFAI18n.getI18n("Gfa.Input.PlottingPositionType").getText() + " ");
        // Only the OTHER plotting position type goes on to print its A and B constants. The other
        // three types print just their name.
        if (inputData.getPlottingPositionType().equals(PlottingPositionType.HAZEN))
            report.println(GFAI18n.getI18n("Gfa.PPType.Hazen").getText());
        else if (inputData.getPlottingPositionType().equals(PlottingPositionType.MEDIAN))
            report.println(GFAI18n.getI18n("Gfa.PPType.Median").getText());
        else if (inputData.getPlottingPositionType().equals(PlottingPositionType.WEIBULL))
            report.println(GFAI18n.getI18n("Gfa.PPType.Weibull").getText());

        else if (inputData.getPlottingPositionType().equals(PlottingPositionType.OTHER)) {
            report.println(GFAI18n.getI18n("Gfa.PPType.Other").getText());
            report.println(GFAI18n.getI18n("Gfa.Input.PPConstantA").getText() + " " + inputData.getPpConstantA());
            report.println(GFAI18n.getI18n("Gfa.Input.PPConstantB").getText() + " " + inputData.getPpConstantB());

        }

        report.println();
        DistributionType distributionType = inputData.getDistributionType();
        report.print(GFAI18n.getI18n("Gfa.Input.DistributionType").getText() + " ");
        if (distributionType.equals(DistributionType.NONE))
            report.println(GFAI18n.getI18n("Gfa.Distribution.None").getText());
        else if (distributionType.equals(DistributionType.NORMAL))
            report.println(GFAI18n.getI18n("Gfa.Distribution.Normal").getText());
        else if (distributionType.equals(DistributionType.PEARSON3))
            report.println(GFAI18n.getI18n("Gfa.Distribution.Pearson3").getText());
        else if (distributionType.equals(DistributionType.PEARSON317C))
            report.println(GFAI18n.getI18n("Gfa.Distribution.Pearson317C").getText());

        // The log-transform note depends only on the input flag, so it appears even when the
        // distribution is NONE.
        if (inputData.isUseLogTransform()) {
            report.println();
            report.println(GFAI18n.getI18n("Gfa.Input.UseLogTransform").getText());
        }

        // The expected probability method and the confidence levels only matter for a fitted
        // distribution, so the whole block is left out when the distribution is NONE.
        if (!distributionType.equals(DistributionType.NONE)) {

            report.println();

            printExpectedProbabilityMethod(inputData, report);
            report.println(GFAI18n.getI18n("Gfa.Input.UpperConfidenceLevel").getText() + " "
                    + inputData.getUpperConfidenceLevel());
            report.println(GFAI18n.getI18n("Gfa.Input.LowerConfidenceLevel").getText() + " "
                    + inputData.getLowerConfidenceLevel());

            report.println();
        }
        // With user frequencies selected but a null array, only the heading line is written.
        if (inputData.useDefaultFrequencies())
            report.println(GFAI18n.getI18n("Gfa.Input.UseDefaultFrequencies").getText());

        else {
            report.println(GFAI18n.getI18n("Gfa.Input.UserSpecifiedFrequency").getText());
            double[] frequencyArray = inputData.getNonStandardFrequencyArray();
            if (frequencyArray != null) {
                int count = frequencyArray.length;
                for (int i = 0; i < count; i++)
                    report.println("   " + GFAI18n.getI18n("Gfa.Input.Frequency").getText() + " " + frequencyArray[i]);
            }
        }

        // Skew settings print only for the two Pearson types. The skew option comes from the
        // single SkewParameters, while the regional values come from the per-duration map.
        if (distributionType.equals(DistributionType.PEARSON3) || distributionType.equals(DistributionType.PEARSON317C)) {
            report.println();
            SkewParameters skewParameters = inputData.getSkewParameters();
            report.print(GFAI18n.getI18n("Gfa.Input.SkewOption").getText() + " ");
            if (skewParameters.getSkewType().equals(SkewType.STATION))
                report.println(GFAI18n.getI18n("Gfa.Input.UseStationSkew").getText());
            else if (skewParameters.getSkewType().equals(SkewType.REGIONAL))
                report.println(GFAI18n.getI18n("Gfa.Input.UseRegionalSkew").getText());
            else if (skewParameters.getSkewType().equals(SkewType.WEIGHTED))
                report.println(GFAI18n.getI18n("Gfa.Input.UseWeightedSkew").getText());

            // Station skew has no regional inputs, so the per-duration listing is written only for
            // the regional and weighted options.
            if (!skewParameters.getSkewType().equals(SkewType.STATION)) {
                Map<Integer, SkewParameters> skewParameterMap = inputData.getSkewParameterMap();
                int[] durationArray = analysis.getDurations();

                for (int i = 0; i < durationArray.length; i++) {
                    int duration = durationArray[i];
                    // The int duration is autoboxed to look up the Integer key, and a duration
                    // with no entry prints "---" for both skew and MSE.
                    SkewParameters durSkewParameters = skewParameterMap.get(duration);

                    String valueString = "---";

                    // -Float.MAX_VALUE marks an undefined value
                    if (durSkewParameters != null) {
                        double value = durSkewParameters.getRegionalSkew();
                        // The float constant is widened to double before the comparison. When
                        // updateSkewMapForEmptyRows has run beforehand, rows whose regional skew
                        // and MSE were both undefined hold the station values and print those
                        // here.
                        if (value != -Float.MAX_VALUE) valueString = Double.toString(value);
                    }

                    StringBuffer line = new StringBuffer();
                    // Pads the duration to three characters, as in the duration list, so that 7
                    // becomes "  7" and 30 becomes " 30".
                    if (duration < 100) line.append(" ");
                    if (duration < 10) line.append(" ");
                    line.append(duration);

                    line.append("-" + GFAI18n.getI18n("Gfa.Input.Day").getText());

                    // Records the width of the duration prefix so the same buffer can be truncated
                    // back to it at 477, which puts the skew line and the MSE line under one
                    // shared "N-Day" prefix.
                    int lineLength = line.length();

                    line.append(" " + GFAI18n.getI18n("Gfa.Input.RegionalSkew").getText());
                    line.append(" " + valueString);
                    report.println(line);
                    line = new StringBuffer(line.substring(0, lineLength));

                    valueString = "---";
                    if (durSkewParameters != null) {
                        double value = durSkewParameters.getRegionalSkewMSE();
                        if (value != -Float.MAX_VALUE) valueString = Double.toString(value);
                    }

                    line.append(" " + GFAI18n.getI18n("Gfa.Input.RegionalSkewMSE").getText());
                    line.append(" " + valueString);
                    report.println(line);

                }
            }
            // The rounding note is printed for any Pearson skew option, including station skew.
            if (skewParameters.isRoundAdoptedSkew()) {
                String decimalPlaces = Integer.toString(skewParameters.getNumberSkewDecimalPlaces());
                report.println(GFAI18n.getI18n("Gfa.Input.RoundAdoptedSkew").format(decimalPlaces));
            }

        }

        // Here a missing high threshold is either a null entry or NaN, unlike the -Float.MAX_VALUE
        // marker used for skew. Either case prints "---".
        if (inputData.isUseHighOutlierThreshold()) {
            report.println();
            report.println(GFAI18n.getI18n("Gfa.Input.UseHighThreshold").getText());
            Map<Integer, Double> highOutlierThresholdMap = inputData.getHighThresholdMap();
            int[] durationArray = analysis.getDurations();
            for (int i = 0; i < durationArray.length; i++) {
                int duration = durationArray[i];
                Double threshold = highOutlierThresholdMap.get(duration);
                String valueString;
                if (threshold != null && !threshold.isNaN()) valueString = threshold.toString();
                else valueString = "---";

                StringBuffer line = new StringBuffer();
                if (duration < 100) line.append(" ");
                if (duration < 10) line.append(" ");
                line.append(duration);
                line.append("-" + GFAI18n.getI18n("Gfa.Input.Day").getText());

                line.append(" " + GFAI18n.getI18n("Gfa.Input.HighThreshold").getText());
                line.append(" " + valueString);

                report.println(line);
            }
        }

        // Low thresholds are listed when low outliers are enabled, and also whenever historic data
        // is used on a minimum analysis, even if the low outlier flag is off.
        if (inputData.isUseLowOutlierThreshold() || (inputData.isUseHistoricData() && !analysis.isMaximumData())) {

            report.println();
            report.println(GFAI18n.getI18n("Gfa.Input.UseLowThreshold").getText());

            Map<Integer, Double> lowOutlierThresholdMap = inputData.getLowOutlierThresholdMap();
            int[] durationArray = analysis.getDurations();
            for (int i = 0; i < durationArray.length; i++) {
                int duration = durationArray[i];
                Double threshold = lowOutlierThresholdMap.get(duration);
                String valueString;
                if (threshold != null && !threshold.isNaN()) valueString = threshold.toString();
                else valueString = "---";

                StringBuffer line = new StringBuffer();
                if (duration < 100) line.append(" ");
                if (duration < 10) line.append(" ");
                line.append(duration);
                line.append("-" + GFAI18n.getI18n("Gfa.Input.Day").getText());

                line.append(" " + GFAI18n.getI18n("Gfa.Input.LowThreshold").getText());
                line.append(" " + valueString);

                report.println(line);
            }
        }

        if (inputData.isUseHistoricData()) {
            report.println();
            report.println(GFAI18n.getI18n("Gfa.Input.UseHistoricData").getText());
            report.print(GFAI18n.getI18n("Gfa.Input.HistoricStartYear").getText());
            // The value -2147483648 equals Integer.MIN_VALUE, and the code treats it as an unset
            // year, printing "---" in its place.
            if (inputData.getHistoricPeriodStartYear() == -2147483648) report.println(" ---");
            else report.println(" " + inputData.getHistoricPeriodStartYear());

            report.print(GFAI18n.getI18n("Gfa.Input.HistoricEndYear").getText());
            if (inputData.getHistoricPeriodEndYear() == -2147483648) report.println(" ---");
            else report.println(" " + inputData.getHistoricPeriodEndYear());

            // Uses a default-locale NumberFormat, which groups digits and rounds half-even. With
            // two fraction digits in a US locale, 12345.678 prints as "12,345.68".
            NumberFormat form = NumberFormat.getInstance();
            form.setMaximumFractionDigits(inputData.getNumberFractionDigits());

            int[] durationArray = analysis.getDurations();
            Map<Integer, EventList> historicEventMap = inputData.getHistoricEventMap();
            for (int i = 0; i < durationArray.length; i++) {
                int duration = durationArray[i];
                // Durations that have no event list are skipped entirely, so no heading appears
                // for them.
                EventList eventList = historicEventMap.get(duration);
                if (eventList != null) {
                    report.println();
                    StringBuffer buffer = new StringBuffer();
                    // Historic event headers use a fixed two-space indent with no three-digit
                    // padding, unlike the threshold and skew lines.
                    buffer.append("  " + duration);
                    buffer.append("-" + GFAI18n.getI18n("Gfa.Input.Day").getText());
                    buffer.append(" " + GFAI18n.getI18n("Gfa.Input.HistoricEvents").getText());
                    report.println(buffer);

                    int count = eventList.size();
                    for (int index = 0; index < count; index++) {
                        Event event = eventList.get(index);
                        // Only the year of each event's time is printed, alongside its formatted
                        // value.
                        report.println("  " + GFAI18n.getI18n("Gfa.Input.Year").getText() + " " + event.getTime().year()
                                + "   " + GFAI18n.getI18n("Gfa.Input.Value").getText() + " "
                                + form.format(event.getValue()));
                    }
                }
            }
        }

        if (inputData.useUserStatistics()) {
            report.println();
            // Reads the single UserStatistics from the input, not the per-duration user statistic
            // map. Each flag below picks between printing the user value and a line saying the
            // sample-derived value is used.
            UserStatistics userStats = inputData.getUserStatistics();

            report.println(GFAI18n.getI18n("Gfa.Input.UseUserStatistics").getText());
            if (userStats.useMean())
                report.println(GFAI18n.getI18n("Gfa.Input.UserMean").getText() + " "
                        + userStats.getMoments().getMean());
            else
                report.println(GFAI18n.getI18n("Gfa.Input.UserSampleMean").getText());

            if (userStats.useStandardDeviation())
                report.println(GFAI18n.getI18n("Gfa.Input.UserStdDev").getText() + " "
                        + userStats.getMoments().getStandardDeviation());
            else
                report.println(GFAI18n.getI18n("Gfa.Input.UserSampleStdDev").getText());

            if (userStats.useSkew())
                report.println(GFAI18n.getI18n("Gfa.Input.UserSkew").getText() + " "
                        + userStats.getMoments().getSkew());
            else
                report.println(GFAI18n.getI18n("Gfa.Input.UserAdoptedSkew").getText());

            if (userStats.useNumberYears())
                report.println(GFAI18n.getI18n("Gfa.Input.UserNumberYears").getText() + " "
                        + userStats.getNumberYears());
            else
                report.println(GFAI18n.getI18n("Gfa.Input.UserSampleSize").getText());

            // The parameter name and units lines appear only when their flags are set, and they
            // have no fallback text.
            if (userStats.useParameterName())
                report.println(GFAI18n.getI18n("Gfa.Input.UserParameterName").getText() + " "
                        + userStats.getParameterName());

            if (userStats.useUnits())
                report.println(GFAI18n.getI18n("Gfa.Input.UserUnits").getText() + " "
                        + userStats.getUnits());

        }

        report.println();
        // The significant-digit rounding note prints only when ordinate rounding is on.
        if (inputData.isRoundOrdinateValues()) {
            String sigDigits = Integer.toString(inputData.getNumberSignificantDigits());
            report.println(GFAI18n.getI18n("Gfa.Input.RoundOrdinates").format(sigDigits));
        }
        // The fraction digits here come from this report's own getNumberFractionDigits, while the
        // historic event values above were formatted with the input's setting.
        String decimalPlaces = Integer.toString(getNumberFractionDigits());
        report.println(GFAI18n.getI18n("Gfa.Input.FractionDigits").format(decimalPlaces));
        report.println();

        report.println(GFAI18n.getI18n("Gfa.Input.EndInput").getText());
        report.println();

    }

}
