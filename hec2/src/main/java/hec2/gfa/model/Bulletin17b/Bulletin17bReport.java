/*
 * Writes the plain-text Bulletin 17B summary report through the writer inherited from Report: a
 * centered heading block and an echo of the analysis input. Both heading methods print the same
 * block and differ only in the title line. That block is a rule line, a title, the analysis time
 * and a "computed by" line with the application name and version, then the rule again. The date
 * and the computed-by line are centered against the length of the rule line's resource text.
 * writeInputData prints the FrequencyAnalysisInput fields in a fixed order, adding optional
 * sections only when their options are set, between begin and end marker lines.
 */
package hec2.gfa.model.Bulletin17b;

import hec2.gfa.GfaException;
import hec2.gfa.client.ApplicationVersion;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.PlottingPositionType;
import hec2.gfa.model.Report;
import hec2.gfa.model.ReportFormat;
import hec2.gfa.model.SkewParameters;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.util.B17bI18n;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.StatisticsAndLimitsMethod;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class for creating report text for Bulletin17b analysis. It takes the input from a FrequencyAnalysisInput
 * and writes the summary report.
 *
 */
public class Bulletin17bReport extends Report {

    /**
     * The format is only handed to the base Report; this class keeps no state of its own.
     */
    public Bulletin17bReport(ReportFormat format) {
        super(format);
    }

    /**
     * write the report heading, including the computation time and application,
     * to the report file.
     *
     * @param analysisTime the computation time.
     * @throws GfaException
     */
    @Override
    public void writeHeading(long analysisTime) throws GfaException {
        PrintWriter report = getReportWriter();
        // The length of this rule text is the width used to center the date and computed-by lines
        // below, so changing the resource text shifts that centering.
        String line = B17bI18n.getI18n("B17b.Heading.Line").getText();
        report.println(line);
        report.println(B17bI18n.getI18n("B17b.Heading").getText());

        // Pattern gives two-digit day, short month name, four-digit year, three spaces, then a
        // 12-hour time with AM/PM marker, using the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   hh:mm a");
        String date = dateFormat.format(new Date(analysisTime));

        // Centering offset is half the leftover width, rounded down: a 22-character date under an
        // 80-character rule gets (80 - 22) / 2 = 29 leading spaces.
        int spaces = (line.length() - date.length()) / 2;
        // Text longer than the rule would give a negative count, so it is clamped to zero and the
        // text starts at the left margin.
        if (spaces < 0) {
            spaces = 0;
        }
        report.println(getSpaces(spaces) + date);

        // Two resource labels joined with the application name and version; the name and the
        // version label are separated by one space.
        String message = B17bI18n.getI18n("B17b.Report.ComputedBy").getText() + ApplicationVersion.getApplicationName()
                + " " + B17bI18n.getI18n("B17b.Report.ComputedByVersion").getText() + ApplicationVersion.getApplicationVersion();
        // Same centering and clamping as for the date, now applied to the computed-by message.
        spaces = (line.length() - message.length()) / 2;
        if (spaces < 0) {
            spaces = 0;
        }
        report.println(getSpaces(spaces) + message);

        report.println(line);
        report.println();
    }

    /**
     * write the report heading, including the computation time and application,
     * to the report file. This method identifies whether the 17b or 17c computational
     * method was used.
     *
     * @param analysisTime the computation time.
     * @throws GfaException
     */
    public void writeHeadingWithMethod(long analysisTime, StatisticsAndLimitsMethod method) throws GfaException {
        // Apart from the title choice, this method prints exactly the same lines as writeHeading.
        PrintWriter report = getReportWriter();
        String line = B17bI18n.getI18n("B17b.Heading.Line").getText();
        report.println(line);
        // Methods are matched by identity; a null method or one other than these three prints no
        // title, so the date follows the rule directly.
        if(method == StatisticsAndLimitsMethod.METHODS_17B) {
            report.println(B17bI18n.getI18n("B17b.Heading").getText());
        } else if(method == StatisticsAndLimitsMethod.EMA_17C) {
            report.println(B17bI18n.getI18n("B17b.HeadingEMA17CFortran").getText());
        } else if(method == StatisticsAndLimitsMethod.EMA_17C_JAVA) {
            report.println(B17bI18n.getI18n("B17b.HeadingEMA17CJava").getText());
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   hh:mm a");
        String date = dateFormat.format(new Date(analysisTime));

        int spaces = (line.length() - date.length()) / 2;
        if (spaces < 0) {
            spaces = 0;
        }
        report.println(getSpaces(spaces) + date);

        String message = B17bI18n.getI18n("B17b.Report.ComputedBy").getText() + ApplicationVersion.getApplicationName()
                + " " + B17bI18n.getI18n("B17b.Report.ComputedByVersion").getText() + ApplicationVersion.getApplicationVersion();
        spaces = (line.length() - message.length()) / 2;
        if (spaces < 0) {
            spaces = 0;
        }
        report.println(getSpaces(spaces) + message);

        report.println(line);
        report.println();
    }


    /**
     * write input data section in the report.
     *
     * @param control - the input information.
     * @throws GfaException
     */
    public void writeInputData(FrequencyAnalysisInput control) throws GfaException {
        PrintWriter report = getReportWriter();
        report.println();
        report.println(B17bI18n.getI18n("B17b.BeginInput").getText());
        report.println();
        // Labels are printed first; the value is appended with a leading space only when non-null,
        // otherwise the label ends the line alone.
        report.print(B17bI18n.getI18n("B17b.Input.AnalysisName").getText());
        if (control.getAnalysisName() != null) {
            report.println(" " + control.getAnalysisName());
        } else {
            report.println();
        }
        report.print(B17bI18n.getI18n("B17b.Input.Description").getText());
        if (control.getDescription() != null) {
            report.println(" " + control.getDescription());
        } else {
            report.println();
        }
        report.println();
        // These values are concatenated as they are, so a null name or path shows as the text
        // "null".
        report.println(B17bI18n.getI18n("B17b.Input.DataSetName").getText() + " " + control.getDataSetName());
        report.println(B17bI18n.getI18n("B17b.Input.DSSFilename").getText() + " " + control.getDssFileName());
        report.println(B17bI18n.getI18n("B17b.Input.DSSPathname").getText() + " " + control.getDataSetPathname());
        report.println();
        // The project path line is left out entirely when the path is null or empty.
        if (control.getProjectPath() != null && control.getProjectPath().length() > 0) {
            report.println(B17bI18n.getI18n("B17b.Input.ProjectPath").getText() + " " + control.getProjectPath());
        }
        report.println(B17bI18n.getI18n("B17b.Input.ReportFileName").getText() + " " + control.getReportFileName());
        report.println(B17bI18n.getI18n("B17b.Input.XMLFileName").getText() + " " + control.getXmlFileName());
        report.println(B17bI18n.getI18n("B17b.Output.DSSFileName").getText() + " " + control.getOutputDssFileName());
        report.println();
        report.print(GFAI18n.getI18n("Gfa.Input.StartDate").getText());
        // Dates appear only when defined; note the end date is preceded by three spaces where the
        // start date uses one.
        if (control.getStartDate().isDefined()) {
            report.print(" " + control.getStartDate().date(7));
        }
        report.println();
        report.print(GFAI18n.getI18n("Gfa.Input.EndDate").getText());
        if (control.getEndDate().isDefined()) {
            report.print("   " + control.getEndDate().date(7));
        }
        report.println();

        // Skew parameters are needed only for the rounding line below, but must be non-null here.
        SkewParameters skewParameters = control.getSkewParameters();
        report.println();
        report.print(B17bI18n.getI18n("B17b.Input.SkewOption").getText() + " ");
        // The skew type is compared with equals on itself, so it must be non-null; a type outside
        // these three leaves only the label on the line.
        SkewType skewType = control.getSkewType();
        // report Skew Option
        if (skewType.equals(SkewType.STATION)) {
            report.println(B17bI18n.getI18n("B17b.Input.UseStationSkew").getText());
        } else if (skewType.equals(SkewType.REGIONAL)) {
            report.println(B17bI18n.getI18n("B17b.Input.UseRegionalSkew").getText());
        } else if (skewType.equals(SkewType.WEIGHTED)) {
            report.println(B17bI18n.getI18n("B17b.Input.UseWeightedSkew").getText());
        }
        //Regional skew setting
        report.println(B17bI18n.getI18n("B17b.Input.RegionalSkew").getText() + " " + control.getRegionalSkew());
        // Regional skew and its MSE are printed whatever skew option is chosen.
        report.println(B17bI18n.getI18n("B17b.Input.RegionalSkewMSE").getText() + " " + control.getRegionalSkewMSE());
        //Skew Rounding
        if (skewParameters.isRoundAdoptedSkew()) {
            String decimalPlaces = Integer.toString(skewParameters.getNumberSkewDecimalPlaces());
            // The decimal-place count becomes a string and is substituted into the resource
            // message template.
            report.println(GFAI18n.getI18n("Gfa.Input.RoundAdoptedSkew").format(decimalPlaces));
        }

        report.println();
        report.print(B17bI18n.getI18n("B17b.Input.PlottingPositionType").getText() + " ");
        PlottingPositionType plottingPositionType = control.getPlottingPositionType();
        // A switch on a null type throws; OTHER alone also prints its two constants, and any
        // unlisted type leaves only the label.
        switch (plottingPositionType) {
            case HAZEN:
                report.println(B17bI18n.getI18n("B17b.PPType.Hazen").getText());
                break;
            case HIRSCH_STEDINGER:
                report.println(GFAI18n.getI18n("Gfa.PPType.HirschStedinger").getText());
                break;
            case MEDIAN:
                report.println(B17bI18n.getI18n("B17b.PPType.Median").getText());
                break;
            case WEIBULL:
                report.println(B17bI18n.getI18n("B17b.PPType.Weibull").getText());
                break;
            case OTHER:
                report.println(B17bI18n.getI18n("B17b.PPType.Other").getText());
                report.println(B17bI18n.getI18n("B17b.Input.PPConstantA").getText() + " " + control.getPpConstantA());
                report.println(B17bI18n.getI18n("B17b.Input.PPConstantB").getText() + " " + control.getPpConstantB());
                break;
            default:
                break;
        }
        report.println();

        // The expected-probability method line comes from the base Report helper and precedes the
        // confidence levels.
        printExpectedProbabilityMethod(control, report);
        report.println(B17bI18n.getI18n("B17b.Input.UpperConfidenceLevel").getText() + " " + control.getUpperConfidenceLevel());
        report.println(B17bI18n.getI18n("B17b.Input.LowerConfidenceLevel").getText() + " " + control.getLowerConfidenceLevel());
        // Each outlier threshold prints a flag line plus its value, and only when that threshold
        // is enabled.
        if (control.isUseHighOutlierThreshold()) {
            report.println(B17bI18n.getI18n("B17b.Input.UseHighThreshold").getText());
            report.println(B17bI18n.getI18n("B17b.Input.HighThreshold").getText() + " " + control.getHighOutlierThreshold());
        }
        if (control.isUseLowOutlierThreshold()) {
            report.println(B17bI18n.getI18n("B17b.Input.UseLowThreshold").getText());
            report.println(B17bI18n.getI18n("B17b.Input.LowThreshold").getText() + " " + control.getLowOutlierThreshold());
        }

        if (control.isUseHistoricData()) {
            report.println();
            report.println(B17bI18n.getI18n("B17b.Input.UseHistoricData").getText());
            report.print(B17bI18n.getI18n("B17b.Input.HistoricStartYear").getText());
            // Integer.MIN_VALUE marks an unset year and is shown as "---".
            if (control.getHistoricPeriodStartYear() == Integer.MIN_VALUE) {
                report.println(" ---");
            } else {
                report.println(" " + control.getHistoricPeriodStartYear());
            }
            report.print(B17bI18n.getI18n("B17b.Input.HistoricEndYear").getText());
            if (control.getHistoricPeriodEndYear() == Integer.MIN_VALUE) {
                report.println(" ---");
            } else {
                report.println(" " + control.getHistoricPeriodEndYear());
            }
            // Default-locale formatting with the control's fraction-digit limit; with two digits,
            // 1234.5678 prints as 1,234.57 in a locale that groups by commas.
            NumberFormat form = NumberFormat.getInstance();
            form.setMaximumFractionDigits(control.getNumberFractionDigits());
            EventList eventList = control.getHistoricEventList();
            int count = 0;
            // A null event list counts as zero events, so only the flag and year lines are
            // printed.
            if (eventList != null) {
                count = eventList.size();
            }
            for (int index = 0; index < count; index++) {
                Event event = eventList.get(index);
                report.println(B17bI18n.getI18n("B17b.Input.Year").getText() + " " + event.getTime().year() + "   "
                        + B17bI18n.getI18n("B17b.Input.Value").getText() + " " + form.format(event.getValue()));
            }
        }

        if (!control.useDefaultFrequencies()) {
            report.println();
            report.println(B17bI18n.getI18n("B17b.Input.UseNonStandardFrequency").getText());
            // Frequencies are printed in array order as raw double text, one per line; the array
            // must be non-null when defaults are off.
            double[] frequencies = control.getNonStandardFrequencyArray();
            int count = frequencies.length;
            for (int i = 0; i < count; i++) {
                report.println(B17bI18n.getI18n("B17b.Input.Frequency").getText() + " " + frequencies[i]);
            }
        }

        report.println();
        // The significant-digits count is substituted into its message only when ordinate rounding
        // is on.
        if (control.isRoundOrdinateValues()) {
            String sigDigits = Integer.toString(control.getNumberSignificantDigits());
            report.println(B17bI18n.getI18n("B17b.Input.RoundOrdinates").format(sigDigits));
        }
        // This count comes from the report's own inherited setting, not from the control value
        // used above for historic events.
        String decimalPlaces = Integer.toString(getNumberFractionDigits());
        report.println(B17bI18n.getI18n("B17b.Input.FractionDigits").format(decimalPlaces));

        // write non-exceedance bound info
        if (control.getNonExceedanceBoundsContainer() != null && !control.getNonExceedanceBoundsContainer().isEmpty()) {
            report.println();
            control.getNonExceedanceBoundsContainer().writeReport(report);
        }

        report.println();
        // The closing marker pairs with the begin marker printed at the start of this section.
        report.println(B17bI18n.getI18n("B17b.EndInput").getText());
        report.println();
    }
}
