/*
 * Writes a plain-text report of a distribution fitting analysis. buildReport checks its three
 * models, copies the parts it needs into fields, and then writes a heading, an Input section, an
 * Analysis section and a Results section, in that order, before closing the file. The private
 * write methods take no arguments and read what they print from those fields, so they only work
 * after buildReport has filled them. The Analysis section puts original and filtered sample
 * statistics side by side in fixed-layout tables. The Results section ends with either a frequency
 * curve table or a seasonality table, chosen by the summary's active results table.
 */
package hec2.gfa.model;

import hec.heclib.util.HecTime;

import hec2.gfa.Util;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.DataStatisticsSummary;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.DistributionFittingInput;
import hec2.ssp.model.DistributionFittingMethodStatistics;
import hec2.ssp.model.DistributionFittingResultsSummary;
import hec2.ssp.model.DistributionFittingStatistics;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.dft.DFTDistributionTypes;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.EnumSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import rma.stats.AbstractContDist;
import rma.stats.GoodnessOfFittingTests;
import rma.util.RMAIO;

/**
 * Writes a DistributionFittingAnalysis to a file.
 *
 * @see Report
 * @see ReportFormat
 */
public class DistributionFittingAnalysisReport extends Report {

    /**
     * Used only by buildReport, which logs a rejected call at INFO level and returns false instead
     * of throwing.
     */
    private static final Logger LOGGER = Logger.getLogger(DistributionFittingAnalysisReport.class.getName());

    /**
     * Indent unit of four spaces: each filter name in the data filter block gets one unit and each
     * of its values gets two.
     */
    private static final String TAB = "    ";

    /**
     * Set by buildReport from analysis.getDistributionFittingInput(). The Input section, the
     * Kolmogorov-Smirnov and seasonality parameter-type checks, and the plotting position line all
     * read it.
     */
    private DistributionFittingInput _inputData;
    /**
     * Source of the data set name, the DSS filenames and the data filter options printed in the
     * Input section.
     */
    private DistributionFittingAnalysis _analysis;
    /**
     * Writer obtained from getReportWriter once setFilePath has been called in buildReport; most
     * section writers print through it.
     */
    private PrintWriter _report;
    /**
     * Unfiltered sample statistics, printed in the first value column of each statistics table and
     * as the original data count.
     */
    private DataStatisticsSummary _originalDataStatistics;
    /**
     * Filtered sample statistics, printed in the second value column of each statistics table and
     * as the filtered data count.
     */
    private DataStatisticsSummary _filteredDataStatistics;
    /**
     * Its toString text is the title line of the fitting method statistics table.
     */
    private AbstractContDist.FittingMethod _fittingMethod;
    /**
     * Handed to the FittingMethodStatisticsTable constructor when the fitting method table is
     * built.
     */
    private GoodnessOfFittingTests _goodnessOfFittingTest;
    /**
     * Each entry becomes one row of the fitting method table, in list order; an empty list prints
     * the table frame with no rows.
     */
    private List<DistributionFittingMethodStatistics> _fittingMethodStatistics;
    /**
     * Supplies every part of the Results section: selected distribution, parameters,
     * Kolmogorov-Smirnov value, active table name and the curve or season data.
     */
    private DistributionFittingResultsSummary _resultsTabSummary;

    /**
     * Constructs the DistributionFittingAnalysisReport with the specified format.
     *
     * @param format the format specifying how the report should be printed
     */
    public DistributionFittingAnalysisReport(ReportFormat format) {
        // The format is kept by Report; getReportFormat later decides whether exceedance
        // percentages are rounded in the frequency table.
        super(format);
    }

    /**
     * Builds the text report for the specified DistributionFittingAnalysis. The
     * analysis model provides the information for the Input section of the text report.
     * The statistics model provides all of the text needed for the analysis section of
     * the text report. The results summary model provides all of the remaining text needed
     * for the results section of the text report. Logs and returns false if any of the
     * parameters are null.
     * @param analysis a DistributionFittingAnalysis
     * @param statistics a DistributionFittingStatistics
     * @param resultsTabSummary a DistributionFittingResultsSummary
     * @return true if the report was successfully created
     */
    public boolean buildReport(DistributionFittingAnalysis analysis,
                               DistributionFittingStatistics statistics,
                               DistributionFittingResultsSummary resultsTabSummary) {
        // Returned at the end of one of three paths: a null argument or null statistic part gives
        // false, a null fitting input gives false, and a completed write gives true.
        boolean success;
        // Checks the three arguments and the three statistics parts that the write methods read
        // without null checks. The goodness-of-fit tests and the fitting method are not checked
        // here.
        if(analysis == null || statistics == null || statistics.getOriginalDataStatistics() == null
                || statistics.getFilteredDataStatistics() == null || statistics.getFittingMethodStatistics() == null
                || resultsTabSummary == null) {
            LOGGER.log(Level.INFO, "Cannot pass in a null parameter.");
            success = false;
        } else {
            // Checked separately because the Input section reads _inputData directly, so a null
            // input would fail partway through writing.
            if (analysis.getDistributionFittingInput() == null) {
                LOGGER.log(Level.INFO, "Cannot pass in an analysis with a null distribution fitting input.");
                success = false;
            } else {
                // Fields are only assigned once every check has passed, so a rejected call leaves
                // any values from an earlier call in place.
                _inputData = analysis.getDistributionFittingInput();
                _analysis = analysis;
                _resultsTabSummary = resultsTabSummary;
                _originalDataStatistics = statistics.getOriginalDataStatistics();
                _filteredDataStatistics = statistics.getFilteredDataStatistics();
                EnumSet<DFTDistributionTypes> distributions = EnumSet.allOf(DFTDistributionTypes.class);
                distributions.remove(DFTDistributionTypes.SHIFTEDLOGNORMAL_PM);
                distributions.remove(DFTDistributionTypes.NORMALB17B_PM);
                distributions.remove(DFTDistributionTypes.LOG10NORMALB17B_PM);
                distributions.remove(DFTDistributionTypes.PEARSONIIIB17B_PM);
                distributions.remove(DFTDistributionTypes.LOGPEARSONIIIB17B_PM);
                distributions.remove(DFTDistributionTypes.CHISQUARED_PM);
                distributions.remove(DFTDistributionTypes.SHIFTEDLOGNORMAL_LM);
                distributions.remove(DFTDistributionTypes.NORMALB17B_LM);
                distributions.remove(DFTDistributionTypes.LOG10NORMALB17B_LM);
                distributions.remove(DFTDistributionTypes.PEARSONIIIB17B_LM);
                distributions.remove(DFTDistributionTypes.LOGPEARSONIIIB17B_LM);
                distributions.remove(DFTDistributionTypes.CHISQUARED_LM);
                distributions.remove(DFTDistributionTypes.SHIFTEDLOGNORMAL_MLE);
                distributions.remove(DFTDistributionTypes.NORMALB17B_MLE);
                distributions.remove(DFTDistributionTypes.LOG10NORMALB17B_MLE);
                distributions.remove(DFTDistributionTypes.PEARSONIIIB17B_MLE);
                distributions.remove(DFTDistributionTypes.LOGPEARSONIIIB17B_MLE);
                distributions.remove(DFTDistributionTypes.CHISQUARED_MLE);
                _fittingMethodStatistics = statistics.getFittingMethodStatistics();
                _goodnessOfFittingTest = statistics.getGoodnessOfFittingTests();
                _fittingMethod = statistics.getFittingMethod();
                // The analysis's project must be an SSPProject, or the cast throws
                // ClassCastException. The report file sits in that project's directory under the
                // analysis's report file name, and this must happen before getReportWriter is
                // called.
                setFilePath(((SSPProject) analysis
                                .getProject())
                                .getProjectDirectory(),
                                analysis.getReportFileName());
                _report = getReportWriter();
                // The argument is ignored by this report's heading.
                writeHeading(0L);
                // The section order is the order of the report: the Input section, then the
                // Analysis tables, then the Results tables, and closeFile only after all three.
                writeInputData();
                writeAnalysisStats();
                writeResultsTable();
                closeFile();
                success = true;
            }
        }
        return success;
    }

    /**
     * Write the heading for a DistributionFittingAnalysisReport
     * 
     * @param analysisTime not used by this report
     */
    @Override
    public void writeHeading(long analysisTime) {
        // Prints a single title between two copies of the same separator line, followed by a blank
        // line. It uses no fields, so it can run before buildReport has set them.
        PrintWriter report = getReportWriter();
        String line = GFAI18n.getI18n("Gfa.Heading.Line").getText();
        report.println(line);
        report.println(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis").getText()); //Heading
        report.println(line);
        report.println();
    }

    /**
     * Writes the input data values and options as supplied by the user.
     * 
     */
    private void writeInputData() {
        // Frames the input lines with begin and end markers and blank lines. The sub-writers run
        // in this fixed order, ending with the filter block and the sample counts.
        _report.println();
        _report.println(GFAI18n.getI18n("Gfa.Input.BeginInput").getText());//Beginning Input
        _report.println();
        writeInputDataAnalyisName();
        writeInputDataDescription();
        writeInputDataDataSetAndDssFileAndPath();
        writeInputDataProjectPathAndReportFileName();
        writeInputDataParameterType();
        writeInputDataDataFiltering();
        _report.println();
        _report.println(GFAI18n.getI18n("Gfa.Input.EndInput").getText());//End Input
        _report.println();
        _report.println();
    }

    /**
     * Builds the analysis results.
     */
    private void writeAnalysisStats() {
        // Wraps the three statistics tables, the fitting method table and the plotting position
        // line between begin and end markers, then leaves two blank lines before the Results
        // section.
        PrintWriter report = getReportWriter();
        report.println(GFAI18n.getI18n("Gfa.Analysis.BeginAnalysis").getText());//Beginning Analysis
        writeAnalysisTable();
        writeAnalysisProductMomentsTable();
        writeAnalysisLMomentsTable();
        writeAnalysisFittingMethodStatisticsTable();
        writeAnalysisPlottingPositionType();
        report.println(GFAI18n.getI18n("Gfa.Analysis.EndAnalysis").getText());//End Analysis
        report.println();
        report.println();
    }

    /**
     * Writes the results portion of the report.
     *
     */
    private void writeResultsTable() {
        // Selected distribution, parameter table and Kolmogorov-Smirnov table come first, then the
        // frequency or seasonality table, all between begin and end markers.
        PrintWriter report = getReportWriter();
        report.println(GFAI18n.getI18n("Gfa.Results.BeginResults").getText());//Beginning Results
        report.println();
        writeResultsSelectedDistribution();
        writeResultsParameter();
        writeResultsKolSmirnov();
        writeResultsStats();
        report.println();
        report.println(GFAI18n.getI18n("Gfa.Results.EndResults").getText());//End Results
    }

    private void writeInputDataAnalyisName() {
        _report.print(GFAI18n.getI18n("Gfa.Input.AnalysisName").getText());//Name of Analysis
        // A null name prints the label alone; otherwise the name follows after one space.
        if(_inputData.getAnalysisName() != null) {
            _report.println(" " + _inputData.getAnalysisName());
        } else {
            _report.println();
        }
    }

    private void writeInputDataDescription() {
        _report.print(GFAI18n.getI18n("Gfa.Input.Description").getText());//Description of Analysis
        // Same rule as the analysis name: a null description leaves only the label on the line.
        if(_inputData.getDescription() != null) {
            _report.println(" " + _inputData.getDescription());
        } else {
            _report.println();
        }
    }

    private void writeInputDataDataSetAndDssFileAndPath() {
        // Stays empty when the analysis has no data set, so the pathname line then ends after the
        // label and a space.
        String studyDSSPath = "";
        if(_analysis.getDataSet() != null) {
            studyDSSPath = _analysis.getDataSet().getStudyDSSPath();
        }
        _report.println();
        // String concatenation prints a null data set name or filename as the text "null" rather
        // than failing.
        _report.println(GFAI18n.getI18n("Gfa.Input.DataSetName").getText() + " " + _analysis.getDataSetName());//"Name of Data Set"
        _report.println(GFAI18n.getI18n("Gfa.Input.DSSFilename").getText() + " " + _analysis.getOutputDssFilename());//"DSS Filename Override"
        _report.println(GFAI18n.getI18n("Gfa.Input.DSSPathname").getText() + " " + studyDSSPath);//"DSS Pathname"
        _report.println();
    }

    private void writeInputDataProjectPathAndReportFileName() {
        // The project path line appears only for a non-null, non-empty path; the next three lines
        // always print.
        if(_inputData.getProjectPath() != null && !_inputData.getProjectPath().isEmpty()) {
            _report.println(GFAI18n.getI18n("Gfa.Input.ProjectPath").getText() + " " + _inputData.getProjectPath()); //Project (optional)
        }
        _report.println(GFAI18n.getI18n("Gfa.Input.ResultFileName").getText() + " " + _inputData.getResultFileName());//"Results_filename"
        _report.println(GFAI18n.getI18n("Gfa.Input.ReportFileName").getText() + " " + _inputData.getReportFileName()); //Report_filename
        _report.println(GFAI18n.getI18n("Gfa.Output.DSSFilename").getText() + " " + _analysis.getOutputDssFilename());//DSS output file name
        _report.println();
    }

    private void writeInputDataParameterType() {
        // Prints the parameter type's string form. The same type later decides the
        // Kolmogorov-Smirnov value and the seasonality precision.
        _report.println(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.ParameterType").getText() + " " + _inputData.getParameterType());
        _report.println();
    }

    private void writeInputDataDataFiltering() {
        // A missing options object is replaced by a new DataFilterOptions, so the block still
        // prints a Data Filter line and the two sample counts.
        DataFilterOptions dataFilterOptions = _analysis.getDataFilterOptions();
        if(dataFilterOptions == null) {
            dataFilterOptions = new DataFilterOptions();
        }
        // " None" is appended to the Data Filter label only when hasFiltersSet is false; otherwise
        // the indented blocks below follow it.
        String noDataFilter = " None";
        if(dataFilterOptions.hasFiltersSet()) {
            noDataFilter = "";
        }
        _report.println(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.DataFilter").getText() + noDataFilter);//Data Filter
        // Each enabled filter adds its own indented block, independently of the others, so several
        // blocks can appear in this order: time window, season, threshold, annual maximum, peaks
        // over threshold, starting pool.
        if(dataFilterOptions.isFilterByTimeWindow()) {
            _report.println(TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.TimeWindow").getText()); //Time Window
            _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.StartDate").getText() + " " + dataFilterOptions.getStartDate());//Start Date
            _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.EndDate").getText() + " " + dataFilterOptions.getEndDate());//End Date
        }
        if(dataFilterOptions.isFilterBySeason()) {
            _report.println(TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Seasonal").getText());//Seasonal
            _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.StartOfSeason").getText() + " " + dataFilterOptions.getSeasonStartDate());//Start of Season
            _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.EndOfSeason").getText() + " " + dataFilterOptions.getSeasonEndDate());//End of Season
        }
        if(dataFilterOptions.isFilterByThreshold()) {
            _report.println(TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Threshold").getText());//Threshold
            // Inside the threshold block, the minimum and maximum lines are each printed only if
            // that bound is enabled. Only the minimum goes through getNaNIfMissing.
            if(dataFilterOptions.isFilterByMinThreshold()) {
                _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.MinThreshold").getText() + " "
                                + getNaNIfMissing(dataFilterOptions.getMinThreshold()));//Minimum
            }
            if(dataFilterOptions.isFilterByMaxThreshold()) {
                _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.MaxThreshold").getText() + " "
                                + dataFilterOptions.getMaxThreshhold());//Maximum
            }
        }
        if(dataFilterOptions.isFilterByAnnualMaximums()) {
            _report.println(TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.FilterToAnnualMaximum").getText());//Filter to Annual Maximum
            _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.StartOfYear").getText() + " " + dataFilterOptions.getYearStartDate());//Start Of Year
        }
        if(dataFilterOptions.isFilterByPartialDuration()) {
            _report.println(TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.PeaksOverThreshold").getText());//Peaks Over Threshold
            _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.MinimumThreshold").getText()
                    + " " + dataFilterOptions.getMinFlowThreshold());
            _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.DurationOfTimeBetweenPeaks").getText()
                    + " " + getNaNIfMissing(dataFilterOptions.getPeaksDurationBetween()));
            // The peaks-over-threshold block always prints the minimum threshold and the duration
            // between peaks, then any of the defined threshold, differential and percent lines
            // whose flags are set.
            if(dataFilterOptions.isUseDefinedThreshold()) {
                _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.DefinedThresholdValue").getText()
                        + " " + getNaNIfMissing(dataFilterOptions.getDefinedThresholdValue()));
            }
            if(dataFilterOptions.isUseDifferentialOfPeak()) {
                _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.DifferentialOfPeak").getText()
                        + " " + dataFilterOptions.getDifferentialOfPeakValue());
            }
            if(dataFilterOptions.isUsePercentOfPeak()) {
                _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.PercentOfPeak").getText()
                        + " " + dataFilterOptions.getPercentOfPeakValue());
            }
        }
        if(dataFilterOptions.isFilterByStartingPool()) {
            _report.println(TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.StartingPoolStageOrElev").getText());
            _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.RateOfRise").getText()
                    + " " + dataFilterOptions.getRateOfRiseValue());
            _report.println(TAB + TAB + GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.TypicalHighPoolDuration").getText()
                    + " " + dataFilterOptions.getTypicalHighPoolDurationValue());
        }
        _report.println();
        // The original and filtered sample sizes are printed after the filter block, each followed
        // by a blank line.
        _report.println(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.NumOriginalDataValues").getText()
                + " " + _originalDataStatistics.getSampleSize());//Number of original data values
        _report.println();
        _report.println(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.NumFilteredDataValues").getText()
                + " " + _filteredDataStatistics.getSampleSize());//Number of filtered data values
        _report.println();
    }

    /**
     * Replaces a value exactly equal to -999999 with NaN so the report prints NaN; every other
     * value is returned unchanged. For example, 5.0 stays 5.0.
     */
    private double getNaNIfMissing(double value) {
        if(-999999. == value) {
            value = Double.NaN;
        }
        return value;
    }

    private void writeAnalysisPlottingPositionType() {
        // Comes last in the Analysis section, after the fitting method table.
        _report.println(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.PlottingPositionType").getText()
                + " " + _inputData.getPlottingType());
        _report.println();
    }

    private void writeAnalysisTable() {
        ResultsDisplay.getInstance().getPrecisionForParam(-1);
        // A new table for each section. Each fillLine call takes a label, the original value and
        // the filtered value, giving one row with two value columns.
        StatisticsTable table = new StatisticsTable();
        _report.println();//Add space to print out
        // Frame order: top line, header, rule, data rows, closing rule, the same as the moments
        // tables below.
        _report.println(table.topLine());
        _report.println(table.fillHeader());
        _report.println(table.bottomLine());
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.SampleSize").getText(),
                _originalDataStatistics.getSampleSize(), _filteredDataStatistics.getSampleSize()));//Sample Size
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Min").getText(),
                _originalDataStatistics.getMinimum(), _filteredDataStatistics.getMinimum()));//Minimum
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Max").getText(),
                _originalDataStatistics.getMaximum(), _filteredDataStatistics.getMaximum()));//Maximum
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Median").getText(),
                _originalDataStatistics.getMedian(), _filteredDataStatistics.getMedian()));//Median
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Mode").getText(),
                _originalDataStatistics.getMode(), _filteredDataStatistics.getMode()));//Mode
        _report.println(table.bottomLine());
        _report.println();//Add space to print out
    }

    private void writeAnalysisProductMomentsTable() {
        ResultsDisplay.getInstance().getPrecisionForParam(-1);
        // Product moments: mean, standard deviation, skew and kurtosis of the original and
        // filtered data, in that row order.
        StatisticsTable table = new StatisticsTable();
        _report.println();//Add space to print out
        _report.println(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.ProductMoments").getText());//Product Moments
        _report.println(table.topLine());
        _report.println(table.fillHeader());
        _report.println(table.bottomLine());
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Mean").getText(),
                _originalDataStatistics.getMean(), _filteredDataStatistics.getMean()));//Mean
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.StandardDev").getText(),
                _originalDataStatistics.getStdDev(), _filteredDataStatistics.getStdDev()));//Standard Dev
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Skew").getText(),
                _originalDataStatistics.getSkew(), _filteredDataStatistics.getSkew()));//Skew
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Kurtosis").getText(),
                _originalDataStatistics.getKurtosis(), _filteredDataStatistics.getKurtosis()));//Kurtosis
        _report.println(table.bottomLine());
        _report.println();//Add space to print out
    }

    private void writeAnalysisLMomentsTable() {
        ResultsDisplay.getInstance().getPrecisionForParam(-1);
        // L-moment rows follow the same two-column layout: L-mean, L-CV, L-skew and L-kurtosis.
        StatisticsTable table = new StatisticsTable();
        _report.println();//Add space to print out
        _report.println(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.LMoment").getText());//L-Moment
        _report.println(table.topLine());
        _report.println(table.fillHeader());
        _report.println(table.bottomLine());
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.LMean").getText(),
                _originalDataStatistics.getLMean(), _filteredDataStatistics.getLMean()));//LMean
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.LCV").getText(),
                _originalDataStatistics.getLCV(), _filteredDataStatistics.getLCV()));//LCV
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.LSkew").getText(),
                _originalDataStatistics.getLSkew(), _filteredDataStatistics.getLSkew()));//LSkew
        _report.println(table.fillLine(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.LKurtosis").getText(),
                _originalDataStatistics.getLKurtosis(), _filteredDataStatistics.getLKurtosis()));//LKurtosis
        _report.println(table.bottomLine());
        _report.println();//Add space to print out
    }

    private void writeAnalysisFittingMethodStatisticsTable() {
        ResultsDisplay.getInstance().getPrecisionForParam(-1);
        // Its column layout depends on the goodness-of-fit tests given to the constructor, and it
        // has an extra test statistics header line under the header.
        FittingMethodStatisticsTable table = new FittingMethodStatisticsTable(_goodnessOfFittingTest);
        _report.println();//Add space to print out
        _report.println(table.fittingMethodLine(_fittingMethod.toString()));//Fitting Method
        _report.println(table.topLine());
        _report.println(table.fillHeader());
        _report.println(table.testStatisticsLine());
        _report.println(table.bottomLine());
        // One row per fitting method statistic, labelled with the distribution's toString and
        // filled from its summary and statistic.
        _fittingMethodStatistics
                .stream()
                .forEach(stat ->
                _report.println(table.fillLine(stat.getDistribution().toString(), stat.getSummary(), stat.getStatistic())));
        _report.println(table.bottomLine());
        _report.println();//Add space to print out
    }

    private void writeResultsSelectedDistribution() {
        // Printed exactly as the summary gives it, followed by one blank line.
        String selectedDistribution = _resultsTabSummary.getSelectedDistribution();
        _report.println(selectedDistribution);
        _report.println();
    }

    private void writeResultsParameter() {
        // The whole parameters string is passed to fillLine, so it becomes a single row under the
        // parameter table header.
        String parameters = _resultsTabSummary.getParameters();
        DfaParameterTable dfaParameterTable = new DfaParameterTable();
        _report.println(dfaParameterTable.getTopLine());//topline
        _report.println(dfaParameterTable.fillHeader());//header
        _report.println(dfaParameterTable.getBottomLine());//bottom line
        _report.println(dfaParameterTable.fillLine(parameters));//parameters string
        _report.println(dfaParameterTable.getBottomLine());//bottom line
        _report.println();
    }

    private void writeResultsKolSmirnov() {
        String kolSmirnovValue;
        // For the FLOODSEASON parameter type, the literal "NaN" is printed in place of whatever
        // value the summary holds.
        if(DistributionFittingDataTypes.FLOODSEASON.equals(_inputData.getParameterType())) {
            kolSmirnovValue = "NaN";
        } else {
            kolSmirnovValue = _resultsTabSummary.getKolSmirnovValue();
        }
        // Printed as a one-row table framed by top, header and bottom lines, with no blank line
        // after it.
        KolmogorovSmirnovTable kolSmirnovTable = new KolmogorovSmirnovTable();
        _report.println(kolSmirnovTable.getTopLine());//top line
        _report.println(kolSmirnovTable.fillHeader());//header
        _report.println(kolSmirnovTable.getBottomLine());//bottom line
        _report.println(kolSmirnovTable.fillLine(kolSmirnovValue));//Kolmogorov-Smirnov output value
        _report.println(kolSmirnovTable.getBottomLine());//bottom line
    }

    private void writeSeasonalityResultsStats() {
        DistributionFittingDataTypes paramType = _inputData.getParameterType();
        // The exceedance percentages are formatted by
        // DistributionFittingParamPrecisionStringsBuilder, with a precision chosen from the
        // parameter type.
        List<String> percentChanceExceedancesForSeasonality =
            DistributionFittingParamPrecisionStringsBuilder
                .buildStringsWithPrecision(
            _resultsTabSummary.getPercentChanceExceedancesForSeasonality(),
                paramType);
        // Each season date must be a HecTime, or the cast throws ClassCastException. Only the
        // first five characters of its date(4) text are kept, so a shorter string would throw
        // StringIndexOutOfBoundsException.
        List<String> formattedSeasonDates = _resultsTabSummary
                .getSeasonDates()
                .stream()
                .map(HecTime.class::cast)
                .map(hecTime -> hecTime.date(4) )
                .map(date -> date.subSequence(0, 5))
                .map(CharSequence::toString )
                .collect(Collectors.toList());
        SeasonalityFreqTable seasonalTable = new SeasonalityFreqTable();
        _report.println();
        _report.println(seasonalTable.topLine());
        _report.println(seasonalTable.fillHeader());
        _report.println(seasonalTable.bottomLine());
        // The loop runs over the season dates and reads the percentage at the same index, so the
        // percentage list must be at least as long as the date list. Each row pairs a percentage
        // with its date.
        for (int i = 0; i < formattedSeasonDates.size(); i++) {
            String formattedSeasonDate = formattedSeasonDates.get(i);
            String percentChanceExceedance = percentChanceExceedancesForSeasonality.get(i);
            _report.println(seasonalTable.getLine(percentChanceExceedance, formattedSeasonDate));
        }
        _report.println(seasonalTable.bottomLine());
    }

    private void writeFrequencyResultsStats() {
        double[] exceedanceProbabilities = _resultsTabSummary.getPercentChanceExceedancesForFrequencyCurve();
        double[] medianCurveValues  = _resultsTabSummary.getMedianCurveValues();
        double[] expectedProbabilities  = _resultsTabSummary.getExpectedProbabilities();
        double[] lowerConfidenceValues = _resultsTabSummary.getLowerConfidenceValues();
        double[] upperConfidenceValues = _resultsTabSummary.getUpperConfidenceValues();
        OutputLabels outputLabels = _resultsTabSummary.getOutputLabels();
        // Starts with two to six fraction digits, used only for the upper and lower confidence
        // limit labels in the second header line. For example, a limit of 0.05 prints as 0.05.
        NumberFormat percentChanceForm = NumberFormat.getInstance();
        percentChanceForm.setMinimumFractionDigits(2);
        percentChanceForm.setMaximumFractionDigits(6);
        String lowerLimit = percentChanceForm.format(_resultsTabSummary.getLowerLimit());
        String upperLimit = percentChanceForm.format(_resultsTabSummary.getUpperLimit());
        String percent = GFAI18n.getI18n("Gfa.FreqTable.Percent").getText();
        String chance = GFAI18n.getI18n("Gfa.FreqTable.Chance").getText();
        String exceedance = GFAI18n.getI18n("Gfa.FreqTable.Exceedance").getText();
        String median = GFAI18n.getI18n("Gfa.FreqTable.Median").getText();
        String curve = GFAI18n.getI18n("Gfa.FreqTable.Curve").getText();
        String expected = GFAI18n.getI18n("Gfa.FreqTable.Expected").getText();
        String probability = GFAI18n.getI18n("Gfa.FreqTable.Probability").getText();
        String confidenceLimit = GFAI18n.getI18n("Gfa.FreqTable.ConfidenceLimits").getText();
        FreqTable freqTable = new FreqTable(false, true);
        _report.println();
        _report.println(freqTable.topLine());
        // The three header lines build stacked column titles; the empty string fills the unused
        // second column in each line and in every row.
        _report.println(freqTable.fillHeader1(median, "", expected, percent, confidenceLimit));
        _report.println(freqTable.fillHeader2(curve, "", probability, chance, upperLimit, lowerLimit));
        _report.println(freqTable.fillHeader3(outputLabels.getParameterLabel(), outputLabels.getUnitsLabel(), exceedance));
        _report.println(freqTable.dividedLine());
        // Resets the formatter after the limit labels are made, so they keep their own digits
        // while the percent column uses getPrecision's result for the exceedance probabilities,
        // with 3 passed as the second argument.
        percentChanceForm.setMinimumFractionDigits(getPrecision(exceedanceProbabilities, 3));
        percentChanceForm.setMaximumFractionDigits(getPrecision(exceedanceProbabilities, 3));
        int precision = _resultsTabSummary.getPrecision();
        boolean isRoundOrdinateValues = getReportFormat().isRoundOrdinateValues();
        // Row count follows the median curve array. The exceedance, expected probability and both
        // confidence arrays must be at least that long, or an ArrayIndexOutOfBoundsException is
        // thrown.
        for(int i = 0; i < medianCurveValues.length; i++) {
            // Probabilities are turned into percent chance by multiplying by 100, so 0.01 prints
            // as 1 and 0.002 as 0.2, with fraction digits set above.
            String percentChanceExceedance = percentChanceForm.format(exceedanceProbabilities[i] * 100.);
            // When the report format asks for rounded ordinates, the percentage is first passed
            // through Util.round with 4, replacing the unrounded text made just before.
            if(isRoundOrdinateValues) {
                percentChanceExceedance = percentChanceForm.format(Util.round(exceedanceProbabilities[i] * 100., 4));
            }
            // Curve values, expected probabilities and the confidence values all use the single
            // precision taken from the results summary.
            String medianCurveValue = RMAIO.setPrecision2(medianCurveValues[i], precision);
            String expectedProbability = RMAIO.setPrecision2(expectedProbabilities[i], precision);
            String lowerConfidenceValue = RMAIO.setPrecision2(lowerConfidenceValues[i], precision);
            String upperConfidenceValue = RMAIO.setPrecision2(upperConfidenceValues[i], precision);
            _report.println(freqTable
                    .fillLine(medianCurveValue, "", expectedProbability, percentChanceExceedance,
                    lowerConfidenceValue, upperConfidenceValue));
        }
        _report.println(freqTable.dividedLine());
    }

    /**
     * Writes the frequency table or the seasonality table, depending on
     * the active results table.
     */
    private void writeResultsStats() {
        // The literal comparison is null-safe. Any active table name other than this exact text,
        // including null, selects the seasonality table.
        if("Card with Frequency Curve".equals(_resultsTabSummary.getActiveResultsTable())) {
            writeFrequencyResultsStats();
        } else {
            writeSeasonalityResultsStats();
        }
    }
}
