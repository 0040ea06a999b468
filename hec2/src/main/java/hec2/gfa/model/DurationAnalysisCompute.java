/*
 * Builds flow-duration curves from a DSS time series, or from values the user types in, and writes
 * them to DSS, a text report and an XML result file. analyze is the entry point: it validates the
 * input, stores it as the control, writes the report heading, then either fills the manual-entry
 * curve or runs computeDurationCurves, which reads the series over the chosen window and builds
 * one DurationDataPartition per annual, quarterly, monthly or user-defined period. The method,
 * period, time window, partition list and manual curve are kept in fields, so saveResultContent
 * and loadResultContent can write and restore them later. extractBinLimits is separate: it reads
 * the series on its own and returns evenly spaced bin limits.
 */
package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.GfaInputException;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.analysis.BaseAnalysis;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.util.SSPI18n;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Machine computation of a duration curve.
 * 
 * 1. Annual: One Duration Curve for all the data.
 * 2. Monthly: One Duration Curve for each month of the year.
 * 3. Quarterly: One Duration Curve for each quarter of the year.
 * 4. User's Period: One Duration Curve for each period specified by 
 *    user.
 */
public class DurationAnalysisCompute extends BaseAnalysis {
    
    /**
     * Identifier of this type of analysis.
     * 
     * @return analysis type
     */
    @Override
    public AnalysisType analysisType() {
        return AnalysisType.DURATION;
    }
    
    /**
     * Extract the flow data used in the analysis and compute evenly
     * spaced bin limits from it.
     * 
     * @param inputData Control data for the analysis.
     * @return computed bin limits
     */
    public double[] extractBinLimits(DurationAnalysisInput inputData)
            throws GfaException {
        
        // A requested count below 1, such as 0 or -3, falls back to 10 bins.
        int numberBins = inputData.getRequestedNumberOfBins();
        if (numberBins < 1) {
            numberBins = 10;
        }
        
        // Retrieve values
        String pathname = inputData.getDataSetPathname();
        String dssFileName = inputData.getDssFileName();
        // Checked here because this method does not go through validateInputData, so it must
        // reject an empty file name or pathname itself before touching DSS.
        if (dssFileName == null || dssFileName.length() <= 0) {
            String msg = GFAI18n.getI18n("Gfa.Error.Undefined_DSS_Filename").getText();
            throw new GfaException(msg);
        } 
        if (pathname== null || pathname.length() <= 0) {
            String msg =  GFAI18n.getI18n("Gfa.Error.Undefined_DSS_Pathname").getText();
            throw new GfaException(msg);
        }
        DSSIdentifier dssId = new DSSIdentifier(dssFileName, pathname);
        // Offset 0 asks for the whole recorded range; when a range comes back it becomes the read
        // window, so the limits span all stored values, not any user start or end date.
        HecTime[] tsTimeRange =
                DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);
        if (tsTimeRange != null) {
            dssId.setStartTime(tsTimeRange[0]);
            dssId.setEndTime(tsTimeRange[1]);
        }
        TimeSeriesContainer tsc = 
                DssFileManagerImpl.getDssFileManager().readTS(dssId, false);
        // N bins need N + 1 limits: limit i is the lower edge of bin i and limit i + 1 its upper
        // edge.
        double[] binLimits = new double[numberBins + 1];
        if (inputData.getBinLimitOption().equals(BinLimitOption.EVEN_SPACE_LINEAR)) {
            double minValue = tsc.minimumValue();
            // Adding 0.001 lifts the top limit just above the largest value, so that value lands
            // inside the last bin. Example: min 0, max 9.999, 10 bins gives maxValue 10.0, delta
            // 1.0 and limits 0, 1, 2, …, 10.
            double maxValue = tsc.maximumValue() + 0.001;
            double delta = (maxValue - minValue) / numberBins;
            binLimits[0] = minValue;
            for (int bin = 1; bin < binLimits.length; bin++) {
                binLimits[bin] = binLimits[bin - 1] + delta;
            }
        } else if (inputData.getBinLimitOption().equals(BinLimitOption.EVEN_SPACE_LOG)) {
            // The logarithm is undefined at zero and below, so the low end is clamped to 0.001; a
            // series whose minimum is 0 or negative starts its first bin at 0.001.
            double lowest = Math.max(0.001, tsc.minimumValue());
            double minValue = Math.log(lowest);
            // Spacing is even in natural-log space and then mapped back with exp. Example: min 0,
            // max 999.999, 2 bins gives ln(0.001) = -6.908 and ln(1000) = 6.908, delta 6.908, and
            // limits 0.001, 1 and 1000.
            double maxValue = Math.log(tsc.maximumValue() + 0.001);
            double delta = (maxValue - minValue) / numberBins;
            binLimits[0] = minValue;
            for (int bin = 1; bin < binLimits.length; bin++) {
                binLimits[bin] = binLimits[bin - 1] + delta;
            }
            for (int i = 0; i < binLimits.length; i++) {
                binLimits[i] = Math.exp(binLimits[i]);
            }
            // exp(log(x)) may come back a hair above x; the lowest limit is the minimum itself, so
            // the smallest value stays inside the first bin.
            binLimits[0] = lowest;
        } 
        // When the option is neither linear nor log spacing, none of the branches above writes to
        // the array.
        return binLimits;
    }

    /**
     * Perform a duration analysis with the specified input.
     * 
     * @param inputData Input data for the duration analysis.
     * @return Result, including list of duration curves, one for
     *               each period.
     * @throws GfaException
     */
    public AnalysisResult analyze(DurationAnalysisInput inputData)
            throws GfaException {
        
        // Set analysis time and clear messages
        setAnalysisTime();
        // Stamping the time and clearing the log first keeps messages from an earlier run out of
        // this run's log and result.
        clearMessageLog();
        
        // Validate input data
        String msg = validateInputData(inputData);
        if (msg != null) {
            // This throw comes before the try block, so the catch below does not log it again;
            // validateInputData has already logged each problem, and this message only gives the
            // count.
            throw new GfaInputException(msg);
        }
        setControl(inputData);
        
        // The control is read back through getControl, not taken from inputData, so every later
        // step and the helpers below work from the one stored control.
        DurationAnalysisInput control = (DurationAnalysisInput) getControl();
        AnalysisResult result = new AnalysisResult(this);
        // The report is reset before getReport so that its lazy creation builds a new report for
        // this control instead of reusing one left from an earlier call.
        resetReport();
        DurationAnalysisReport report = null;
        try {
            report = (DurationAnalysisReport) getReport();
            report.setParameterLabel(getParameterLabel());
            report.setParamId(control.getDataSetPathname());
            report.writeHeading(getAnalysisTime());
            // Heading and input echo come first in the report, ahead of the method-specific
            // output, for both branches.
            report.writeInputData(control);     

            // The method is kept in a field because saveResultContent and loadResultContent use it
            // to decide between writing the manual curve and writing the computed partitions.
            setAnalysisMethod(control.getDurationAnalysisMethod());
            if (getAnalysisMethod().equals(DurationAnalysisMethod.MANUAL)) { // Manual data entry?
                String title = 
                        GFAI18n.getI18n("Gfa.Duration.AnalysisMethodManual").getText()
                        + " " + GFAI18n.getI18n("Gfa.DurationAnalysis").getText();
                report.writeTitle(title, null);
                // The manual curve object is reused across calls and filled from the control; it
                // is not computed from any time series.
                DurationCurve curve = 
                        getManualEntryDurationCurve();
                String parameter = control.getManualEntryParameterName();
                String units = control.getManualEntryParameterUnits();
                curve.setParameterName(parameter);
                curve.setParameterUnits(units);
                // Without this, the curve keeps whatever exceedance percentages it already holds,
                // which validateInputData also reads when the standard set is in use.
                if (!control.useStandardPercentExceedance()) {
                    curve.setPercentExceedance(
                            control.getNonStandardPercentExceedanceArray());
                }
                curve.setDataValues(control.getManualEntryValues());
                curve.setXAxisScale(control.getXAxisScale());
                curve.setYAxisScale(control.getYAxisScale());
                curve.setDssFileName(control.getOutputDssFileName());
                // In the slash-delimited DSS pathname format this string leaves every part empty
                // except the C part, which gets the parameter name; the F part text is passed
                // separately.
                String pathname = "///" + parameter + "////";
                String fPart = "Duration " + control.getAnalysisName();
                curve.setPathname(pathname, parameter, fPart);
                curve.writeToDss("Manual");
                // The table pairs each exceedance percentage with the entered value at the same
                // index, which is why validateInputData requires both arrays to have equal length.
                report.writeExceedanceTable(parameter, units,
                        curve.getPercentExceedance(), curve.getDataValues());
                
            } else {  // Machine derived durations
                // The period is stored before computing because computeDurationCurves switches on
                // the control's period while saveResultContent writes this stored copy.
                setDurationPeriod(control.getDurationPeriod());
                computeDurationCurves();
            }
            
            // Save results
            try {
                // The result file is written only after all curves are finished; a failure in
                // either branch skips the save.
                result.setResultFilePath(control.getProjectPath(), control.getResultFileName());
                result.saveContent();
            } catch (IOException ioe) {
                // An IOException is turned into a GfaException here, inside the outer try, so the
                // catch below logs it and writes it to the report like any other failure.
                String message = GFAI18n.getI18n("Gfa.Error.ResultWrite").getText()
                            + " " + control.getResultFileName();
                throw new GfaException(message);
            }
        } catch (GfaException e) {
            // The error goes to both the message log and the report, and is then rethrown so
            // callers still see the failure.
            addErrorMessageToLog(e.getLocalizedMessage());
            if (report != null) {
                report.writeError(e.getLocalizedMessage());
            }
            throw e; 
        } finally {
            if (report != null) {
                // The report file is closed on success and failure alike; report stays null only
                // if getReport itself failed.
                report.closeFile();
            }
        }
        return result;
    }
    
    /*
     * Method (manual entry or machine derived).
     */
    private DurationAnalysisMethod _analysisMethod;
    
    /**
     * Method (manual entry or machine derived).
     *
     * @return Method (manual entry or machine derived).
     */
    public DurationAnalysisMethod getAnalysisMethod() {
        return _analysisMethod;
    }
    /**
     * Set only by analyze and by loadResultContent when an AnalysisMethod element is present.
     */
    private void setAnalysisMethod(DurationAnalysisMethod method) {
        _analysisMethod = method;
    }
    
    
    /*
     * Enumeration of the partition periods.
     */
    private DurationPeriod _durationPeriod;
    
    /**
     * Enumeration of the partition periods.
     *
     * @return Duration period type
     */
    public DurationPeriod getDurationPeriod() {
        return _durationPeriod;
    }
    /**
     * Set only on the machine-derived branch of analyze and when loading results; a manual
     * analysis leaves it as it was.
     */
    private void setDurationPeriod(DurationPeriod period){
        _durationPeriod = period;
    }
    
    /*
     * List of the partition periods.
     */
    private List<DurationDataPartition> _partitionList;
    
    /**
     * Get the partition periods.
     *
     * @return List of the partition periods.
     */
    public List<DurationDataPartition> getPartitionList() {
        // Created on first use so callers never receive null; computeDurationCurves clears it at
        // the start of each computation and loadResultContent appends to it.
        if (_partitionList == null) {
            _partitionList = new ArrayList<DurationDataPartition>();
        }
        return _partitionList;
    }
    
    /*
     * Values used for a manual entry Duration Curve
     */
    private DurationCurve _manualEntryDurationCurve;

    /**
     * Values used for a manual entry Duration Curve
     *
     * @return Values used for a manual entry Duration Curve
     */
    public DurationCurve getManualEntryDurationCurve() {
        // Created on first use; validateInputData also reads its exceedance percentages when a
        // manual analysis uses the standard set.
        if (_manualEntryDurationCurve == null) {
            _manualEntryDurationCurve = new DurationCurve();
        }
        return _manualEntryDurationCurve;
    }

    /*
     * Start and end time of the raw data 
     */
    private HecTime _startTime;
    /**
     * Together with _startTime, holds the read window set in computeDurationCurves or restored
     * from a result file; saveResultContent writes each only when it is defined.
     */
    private HecTime _endTime;

    /*
     * Abbreviations for the months of a leap year
     */
    private static final String[] MONTH = new String[] 
    { "Jan","Feb","Mar","Apr","May","Jun", "Jul","Aug","Sep","Oct", "Nov","Dec"};
    /**
     * Indexed by month minus one, next to MONTH; February has 29 days so that, in the fixed year
     * 2000 (a leap year), a period ending in February covers 29Feb.
     */
    private static final int[] DAYS_IN_MONTH =
            new int[] {31,29,31,30,31,30,31,31,30,31,30,31};
    /**
     * Compute a Duration Curve for each time period.
     * 
     * Derived durations are computed here.
     */
    private void computeDurationCurves() throws GfaException {
        
        // Clearing first keeps partitions from a previous run out of this run's list.
        getPartitionList().clear();
        DurationAnalysisInput control = 
                (DurationAnalysisInput) getControl();
 
        // Read all available data used in the analysis
        String pathname = control.getDataSetPathname();
        String dssFileName = control.getDssFileName();
        DSSIdentifier dssId = new DSSIdentifier(dssFileName, pathname);
        // If DSS returns no range, both record times stay as newly built, undefined HecTime
        // objects.
        HecTime[] times =
                DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);
        HecTime recordStartTime = new HecTime();
        HecTime recordEndTime = new HecTime();
        if (times != null) {
            recordStartTime.set(times[0]);
            recordEndTime.set(times[1]);
        }
        // Copies are made so that overriding the window with user dates does not change the record
        // times.
        HecTime startDate = new HecTime(recordStartTime);
        HecTime endDate = new HecTime(recordEndTime);
        // A user date replaces the record bound only when its checkbox is on and the date is
        // defined; otherwise that end of the window stays at the record bound.
        if (control.useUserStartDate()
                && control.getUserStartDate().isDefined()) {
            startDate.set(control.getUserStartDate());
        }
        if (control.useUserEndDate() && control.getUserEndDate().isDefined()) {
            endDate.set(control.getUserEndDate());
        }

        // Only values inside this window are read, so every partition below sees only the clipped
        // data.
        dssId.setTimeWindow(startDate, endDate);
        TimeSeriesContainer tsc =
                DssFileManagerImpl.getDssFileManager().readTS(dssId, false);
        // The stored window is what saveResultContent later writes as StartDate and EndDate.
        setStartTime(startDate);
        setEndTime(endDate);
        
        String analysisName = control.getAnalysisName();
        double[] dataArray;
        switch (control.getDurationPeriod()) {
        
            // Single Duration Curve for all the data
            case ANNUAL:
                // One partition takes every value read; no filtering by date is done.
                DurationDataPartition partition = new DurationDataPartition(this);
                setPartitionParameters(partition, control, tsc);
                partition.setDisplayName(
                        GFAI18n.getI18n("Gfa.Duration.DurationPeriodAnnual").getText());                
                // These dates label a full calendar year with a fixed year; they play no part in
                // selecting values.
                partition.setStartDate(new HecTime("01Jan1900"));
                partition.setEndDate(new HecTime("31Dec1900"));
                partition.setDssPathname(pathname, tsc.parameter, analysisName, "Annual");
                // The container's own value array and count are passed directly, without a copy.
                partition.computeDurationCurve(tsc.values, tsc.numberValues);
                getPartitionList().add(partition);
                break;
                
            // One curve for each quarter of the year
            case QUARTERLY:
                String dateString;
                // Four passes, one per quarter; each builds a new partition with the shared
                // settings and then collects its values.
                for (int i = 0; i < 4; i++) {
                    int quarter = i + 1;
                    partition = new DurationDataPartition(this);
                    setPartitionParameters(partition, control, tsc);
                    partition.setDisplayName(
                            GFAI18n.getI18n("Gfa.Duration.DurationPeriodQuarter").getText()
                            + " " + Integer.toString(quarter));                
                    partition.setDssPathname(pathname, tsc.parameter, analysisName,
                            "Quarter " + Integer.toString(quarter));
                    // Sized to the full series because, in the worst case, every value falls in
                    // this quarter; count records how many slots are used.
                    dataArray = new double[tsc.numberValues];

                    int count = 0;
                    // Quarter 3 gives startMonth 7 and endMonth 9, so the period runs from
                    // "01Jul2000" to "30Sep2000" (DAYS_IN_MONTH[8] = 30, MONTH[8] = "Sep").
                    int startMonth = (quarter - 1) * 3 + 1;
                    int endMonth = quarter * 3;
                    dateString = "01" + MONTH[startMonth - 1] + "2000";
                    partition.setStartDate(new HecTime(dateString));
                    dateString = Integer.toString(DAYS_IN_MONTH[endMonth - 1])
                            + MONTH[endMonth - 1] + "2000";
                    partition.setEndDate(new HecTime(dateString));
                    HecTime time = new HecTime();
                    // Values are picked by month alone, so a quarter pools those months across
                    // every year in the window.
                    for (int j = 0; j < tsc.numberValues; j++) {
                        time.set(tsc.times[j]);
                        int month = time.month();
                        if ((startMonth <= month) && (month <= endMonth)) {
                            dataArray[count] = tsc.values[j];
                            count++;
                        }
                    }
                    
                    // Only the first count entries of dataArray hold values; count can be 0 when
                    // no data fall in the quarter.
                    partition.computeDurationCurve(dataArray, count);
                    getPartitionList().add(partition);
                }
                break;
                
            // One curve for each month recorded in the record
            case MONTHLY:
                String displayName = "";
                // Twelve passes, one for each calendar month, pooling that month's values across
                // all years in the window.
                for (int i = 0; i < 12; i++) {
                    int month = i + 1;
                    partition = new DurationDataPartition(this);
                    setPartitionParameters(partition, control, tsc);
                    // The localized month name is used both as the display name and as the last
                    // argument of the DSS pathname below.
                    switch (month) {
                        case 1:
                            displayName = SSPI18n.getI18n("Month.January").getText();
                            break;
                        case 2:
                            displayName = SSPI18n.getI18n("Month.February").getText();
                            break;
                        case 3:
                            displayName = SSPI18n.getI18n("Month.March").getText();
                            break;
                        case 4:
                            displayName = SSPI18n.getI18n("Month.April").getText();
                            break;
                        case 5:
                            displayName = SSPI18n.getI18n("Month.May").getText();
                            break;
                        case 6:
                            displayName = SSPI18n.getI18n("Month.June").getText();
                            break;
                        case 7:
                            displayName = SSPI18n.getI18n("Month.July").getText();
                            break;
                        case 8:
                            displayName = SSPI18n.getI18n("Month.August").getText();
                            break;
                        case 9:
                            displayName = SSPI18n.getI18n("Month.September").getText();
                            break;
                        case 10:
                            displayName = SSPI18n.getI18n("Month.October").getText();
                            break;
                        case 11:
                            displayName = SSPI18n.getI18n("Month.November").getText();
                            break;
                        case 12:
                            displayName = SSPI18n.getI18n("Month.December").getText();
                            break;
                    }
                    partition.setDisplayName(displayName);                
                    partition.setDssPathname(pathname, tsc.parameter, analysisName, displayName);
                    // Example: month 2 gives "01Feb2000" to "29Feb2000", using the 29-day February
                    // entry.
                    dateString = "01" + MONTH[month - 1] + "2000";
                    partition.setStartDate(new HecTime(dateString));
                    dateString = Integer.toString(DAYS_IN_MONTH[month - 1])
                            + MONTH[month - 1] + "2000";
                    partition.setEndDate(new HecTime(dateString));
                    dataArray = new double[tsc.numberValues];

                    int count = 0;
                    HecTime time = new HecTime();
                    for (int j = 0; j < tsc.numberValues; j++) {
                        time.set(tsc.times[j]);
                        int dataMonth = time.month();
                        // A value is kept only when its timestamp's month equals the loop month,
                        // whatever its year.
                        if (dataMonth == month) {
                            dataArray[count] = tsc.values[j];
                            count++;
                        }
                    }
                    
                    partition.computeDurationCurve(dataArray, count);
                    getPartitionList().add(partition);
                }
                break;
                
            // Period defined by the user
            case USER_DEFINED:
                // One partition per user-defined period, in list order; an empty list yields no
                // partitions.
                Iterator<TimePeriod> iter =
                        control.getTimePeriodList().iterator();
                // Period numbers start at 1 and appear in both the display name and the pathname
                // text, such as "Period 1".
                int period = 0;
                while (iter.hasNext()) {
                    TimePeriod timePeriod = iter.next();
                    period++;
                    partition = new DurationDataPartition(this);
                    setPartitionParameters(partition, control, tsc);
                    partition.setStartDate(timePeriod.getStartDate());
                    partition.setEndDate(timePeriod.getEndDate());
                    partition.setDisplayName(
                            GFAI18n.getI18n("Gfa.Duration.DurationPeriod").getText()
                             + " " + Integer.toString(period));  
                    partition.setDssPathname(pathname, tsc.parameter, analysisName, 
                            "Period " + Integer.toString(period));
                    dataArray = new double[tsc.numberValues];

                    int count = 0;
                    HecTime time = new HecTime();
                    for (int j = 0; j < tsc.numberValues; j++) {
                        time.set(tsc.times[j]);
                        // Membership is decided by TimePeriod.contains for each timestamp, so
                        // periods that overlap can both receive the same value.
                        if (timePeriod.contains(time)) {
                            dataArray[count] = tsc.values[j];
                            count++;
                        }
                    }
                    partition.computeDurationCurve(dataArray, count);
                    getPartitionList().add(partition);
                }
                break;
                
            // Reached for any period value without a case above; the exception message names that
            // value.
            default:
                throw new GfaException("Duration Period Method "
                        + control.getDurationPeriod() + " is not implemented");
        }
    }
    
    /*
     * Set the parameters to be used in the computation of this curve.
     */
    private void setPartitionParameters(DurationDataPartition partition, 
            DurationAnalysisInput control, TimeSeriesContainer tsc) {
        
        // Each partition gets its own copy of these settings from the control and from the series
        // read.
        DurationAnalysisMethod method = control.getDurationAnalysisMethod();
        partition.setDurationAnalysisMethod(method);
        // A plotting-position method is passed on only for the STANDARD method; other methods
        // leave the partition's setting unchanged.
        if (method.equals(DurationAnalysisMethod.STANDARD)) {
            partition.setPlotPositionMethod(control.getDurationPlotPositionMethod());
        }
        partition.setDssFileName(control.getOutputDssFileName());
        // Bin limits are passed whatever the method; validateInputData checks them only when the
        // method is BIN.
        partition.setBinLimits(control.getBinLimits());
        partition.setXAxisScale(control.getXAxisScale());
        partition.setYAxisScale(control.getYAxisScale());
        // Custom exceedance percentages go to the partition's interpolated curve only when the
        // standard set is not in use.
        if (!control.useStandardPercentExceedance()) {
            partition.getInterpolatedDurationCurve().setPercentExceedance(
                    control.getNonStandardPercentExceedanceArray());
        }
        // Parameter name and units come from the series read from DSS, while the labels come from
        // the control's output labels.
        partition.setParameterName(tsc.parameter);
        partition.setParameterUnits(tsc.units);
        partition.setParameterLabel(control.getOutputLabels().getParameterLabel());
        partition.setUnitsLabel(control.getOutputLabels().getUnitsLabel());
    }
    
    /**
     * Initializes and gets the report for this analysis
     * @return Analysis report
     * @throws GfaException
     */
    @Override
    public Report getReport()
            throws GfaException {
        // Built once from the current control; analyze calls resetReport before this so that a new
        // analysis does not reuse an older report.
        if (_report == null) { 
            _report = new DurationAnalysisReport(getControl().getReportFormat());
            _report.initializeVariables(getControl());
            _report.setFilePath(getControl().getProjectPath(), getControl().getReportFileName());
        }
        return _report;
    }
    
    // DSS file name of the input data
    private String getDssFileName(){
        // The input DSS file of the control; getOutputDssFileName falls back to it.
        DurationAnalysisInput control = (DurationAnalysisInput) getControl();
        return control.getDssFileName();
    }
    
    /**
     * DSS file name where computed curves will be stored 
     * @return DSS file name where curves will be stored
     */
    public String getOutputDssFileName() {
        // Resolves in order: the control's output file if set, then the input DSS file, and, with
        // no control at all, the path stored in the base class, which loadResultContent sets from
        // the DssFileName element.
        DurationAnalysisInput control = (DurationAnalysisInput) getControl();
        String outputDssFileName;
        if (control != null) {
            outputDssFileName = control.getOutputDssFileName();
            if (outputDssFileName == null) {
                outputDssFileName = getDssFileName();
            }
        } else {
            outputDssFileName = super.getOutputDssFilePath();
        }
        return outputDssFileName;
    }
    
    /**
     * DSS pathname of the raw data used in this analysis 
     * @return DSS pathname of the raw data used in this analysis
     */
    private String getDataPathname() {
        // Written to the result file as DataPathname by saveResultContent.
        DurationAnalysisInput control = (DurationAnalysisInput) getControl();
        return control.getDataSetPathname();
    }
    
    /**
     * Returns the end time of the data used in the analysis.
     * 
     * @return end time of the data used in the analysis.
     */
    public HecTime getEndTime() {
        return _endTime;
    }
    private void setEndTime(HecTime end) {
        _endTime = end;
    }
    
    /**
     * Returns the starting time of the data used in the analysis.
     *
     * @return starting time of the data used in the analysis
     */
    public HecTime getStartTime() {
        return _startTime;
    }
    private void setStartTime(HecTime start) {
        _startTime = start;
    }

     /**
     * Loads unique portions of result file 
     * @param parent
     *            Element to contain the duration result
     */
    @Override
    protected void loadResultContent(Element parent) {

        // Each child element is optional; a missing one leaves the matching field as it was before
        // loading.
        Element analysisElement = parent.getChild("DurationAnalysis");

        if (analysisElement != null) {
            
            Element element = analysisElement.getChild("AnalysisTime");
            if (element != null) {
                // Parsed with the base class date parser, matching formatResultDate used in
                // saveResultContent.
                Date date = parseResultDate(element.getText());
                setAnalysisTime(date);
            }
            
            element = analysisElement.getChild("Name");
            if (element != null) {
                setName(element.getText());
            }

            element = analysisElement.getChild("Description");
            if (element != null) {
                setDescription(element.getText());
            }
            
            element = analysisElement.getChild("ProjectPath");
            if (element != null) {
                setProjectPath(element.getText());
            }
            
            element = analysisElement.getChild("ReportFilePath");
            if (element != null) {
                // Report and DSS paths are stored relative to the current project, as
                // saveResultContent writes them, and are turned back into absolute paths here.
                setReportFilePath(Project.getCurrentProject().getAbsolutePath(element.getText()));
            }
            
            element = analysisElement.getChild("DssFileName");
            if (element != null) {
                setOutputDssFilePath(Project.getCurrentProject().getAbsolutePath(element.getText()));
            }
            
            element =  analysisElement.getChild("StartDate");
            if (element != null) {
                HecTime date = new HecTime();
                date.set(element.getText());
                setStartTime(date);                    
            }
            
            element = analysisElement.getChild("EndDate");
            if (element != null) {
                HecTime date = new HecTime();
                date.set(element.getText());
                setEndTime(date);                    
            }
            
            element = analysisElement.getChild("AnalysisMethod");
            if (element != null) {
                setAnalysisMethod(DurationAnalysisMethod.fromString(element.getText()));
            }
            
            // The manual curve is restored only when the loaded or existing method is MANUAL, the
            // same case in which saveResultContent writes it.
            if (getAnalysisMethod().equals(DurationAnalysisMethod.MANUAL)) {
                element = analysisElement.getChild("ManualEntryDurationCurve");
                if (element != null) {
                    getManualEntryDurationCurve().loadResultContent(element);
                }
            }
            
            // Duration Curves for various periods
            element = analysisElement.getChild("DurationPeriod");
            if (element != null) {
                setDurationPeriod(DurationPeriod.fromString(element.getText()));
            }
            
            // Each Partition child becomes a new partition that loads its own content and is
            // appended to the current list; the list is not cleared first.
            List<Element> elementList =
                    analysisElement.getChildren("Partition");
            List<DurationDataPartition> partitionList = getPartitionList();
            DurationDataPartition partition;
            Iterator<Element> elementIter = elementList.iterator();
            while (elementIter.hasNext()) {
                element = elementIter.next();
                partition = new DurationDataPartition(this);
                partition.loadResultContent(element);
                partitionList.add(partition);
            }
        }
    }

    /**
     * Saves unique portions of the duration result
     * 
     * @param parent
     *            Element to add result to
     */
    @Override
    protected void saveResultContent(Element parent) {
        // All content sits under one DurationAnalysis element, the same element loadResultContent
        // looks up.
        Element analysisElement = new Element("DurationAnalysis");
        parent.addContent(analysisElement);

        Date date = new Date(getAnalysisTime());
        Element element = new Element("AnalysisTime");
        element.addContent(formatResultDate(date));
        analysisElement.addContent(element);

        element = new Element("Name");
        element.addContent(getName());
        analysisElement.addContent(element);

        element = new Element("Description");
        element.addContent(getDescription());
        analysisElement.addContent(element);
        
        element = new Element("ProjectPath");
        element.addContent(getProjectPath());
        analysisElement.addContent(element);
        
        element = new Element("ReportFilePath");
        // Paths are saved relative to the current project so the result file can be read back with
        // the project path resolved by loadResultContent.
        element.addContent(Project.getCurrentProject().getRelativePath(getReportFilePath()));
        analysisElement.addContent(element);
        
        element = new Element("DssFileName");
        element.addContent(Project.getCurrentProject().getRelativePath(getOutputDssFileName()));
        analysisElement.addContent(element);
        
        // The input pathname is saved for reference; loadResultContent does not read this element.
        element = new Element("DataPathname");
        element.addContent(getDataPathname());
        analysisElement.addContent(element);
        
        element = new Element("AnalysisMethod");
        element.addContent(getAnalysisMethod().toString());
        analysisElement.addContent(element);
        
        // The two methods save different content: a manual analysis writes only its entered curve,
        // and a machine-derived one writes the window, the period and every partition.
        if (getAnalysisMethod().equals(DurationAnalysisMethod.MANUAL)) {            
            element = new Element("ManualEntryDurationCurve");
            analysisElement.addContent(element);
            getManualEntryDurationCurve().saveResultContent(element);
            
        } else {
            // Dates are written only when defined, and loadResultContent treats a missing element
            // by leaving the field as it was.
            if (getStartTime().isDefined()) {
                element = new Element("StartDate");
                element.addContent(getStartTime().date(4));
                analysisElement.addContent(element);
            }
            
            if (getEndTime().isDefined()) {
                element = new Element("EndDate");
                element.addContent(getEndTime().date(4));
                analysisElement.addContent(element);
            }
            
            // Written as the period's string form, which loadResultContent parses back with
            // DurationPeriod.fromString.
            element = new Element("DurationPeriod");
            element.addContent(getDurationPeriod().toString());
            analysisElement.addContent(element);
            
            // Save all computed curves
            Iterator<DurationDataPartition> iter =
                    getPartitionList().iterator();
            DurationDataPartition partition;
            // loadResultContent reads partitions back from the Partition children of this same
            // element.
            while (iter.hasNext()) {
                partition = iter.next();
                partition.saveResultContent(analysisElement);
            }
        }
    }

    
    /**
    * Validates the duration data input
    * @param inputData
    * @return Error message or null if inputData is valid
    */
    private String validateInputData(DurationAnalysisInput inputData) {
        // null means valid; every failed check logs its own message and adds to the count, so the
        // user sees all problems in one pass instead of only the first.
        String msg = null;
        // With no input at all, the single no-input message is returned and no counted summary is
        // built.
        if (inputData == null) {
            msg = SSPI18n.getI18n("Bulletin17B.Msg.NoInput").getText();
            
        } else {
            
            String errMsg;
            // The count is reported in the summary message built at the end.
            int numberErrors = 0;

            String path = inputData.getProjectPath();
            if (path == null || path.length() <= 0) {
                errMsg = GFAI18n.getI18n("Gfa.Error.Undefined_Project_Path").getText();
                addErrorMessageToLog(errMsg);
                numberErrors++;
            }           

            String fileName = inputData.getReportFileName();
            if (fileName == null || fileName.length() <= 0) {
                errMsg = GFAI18n.getI18n("Gfa.Error.Undefined_Report_Filename").getText();
                addErrorMessageToLog(errMsg);
                numberErrors++;
            }
            
            fileName = inputData.getResultFileName();
            if (fileName == null || fileName.length() <= 0) {
                errMsg = GFAI18n.getI18n("Gfa.Error.Undefined_Result_Filename").getText();
                addErrorMessageToLog(errMsg);
                numberErrors++;
            }

            fileName = inputData.getDssFileName();
            if (fileName == null || fileName.length() <= 0) {
                errMsg = GFAI18n.getI18n("Gfa.Error.Undefined_DSS_Filename").getText();
                addErrorMessageToLog(errMsg);
                numberErrors++;
            }

            // Time window
            if (inputData.useUserStartDate() || inputData.useUserEndDate()) {

                // Make sure that we have range of data available from dss file
                String pathname = inputData.getDataSetPathname();
                // The record range is read only when a user date is enabled, because only the date
                // checks below need it.
                String dssFileName = inputData.getDssFileName();
                HecTime recordStartTime = new HecTime();
                HecTime recordEndTime = new HecTime();
                DSSIdentifier dssId = new DSSIdentifier(dssFileName, pathname);
                HecTime[] tsTimeRange = DssFileManagerImpl
                        .getDssFileManager().getTSTimeRange(dssId, 0);
                // If DSS gives no range, the record bounds stay undefined HecTime objects.
                if (tsTimeRange != null) {
                    recordStartTime = tsTimeRange[0];
                    recordEndTime = tsTimeRange[1];
                }

                // A checked but undefined date is an error on its own; the range checks below then
                // skip that date because each one requires it to be defined.
                if (inputData.useUserStartDate() && !inputData.getUserStartDate().isDefined()) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.StartTimeSelectedButEmpty")
                            .getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                }

                if (inputData.useUserEndDate() && !inputData.getUserEndDate().isDefined()) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.EndTimeSelectedButEmpty")
                            .getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                }

                // A start after the last recorded time would leave no data in the window.
                if (inputData.useUserStartDate()
                        && inputData.getUserStartDate().isDefined()
                        && inputData.getUserStartDate().greaterThan(
                                recordEndTime)) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.StartTimeAfterEndOfData")
                            .getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;                    
                }

                // Likewise, an end before the first recorded time leaves no data.
                if (inputData.useUserEndDate()
                        && inputData.getUserEndDate().isDefined()
                        && inputData.getUserEndDate().lessThan(
                                recordStartTime)) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.EndTimeBeforeStartOfData")
                            .getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                }

                // Ordering is checked only when both dates are enabled and defined.
                if (inputData.useUserStartDate()
                        && inputData.getUserStartDate().isDefined()
                        && inputData.useUserEndDate()
                        && inputData.getUserEndDate().isDefined()
                        && inputData.getUserStartDate().greaterThan(
                                inputData.getUserEndDate())) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.StartTimeAfterEndTime")
                            .getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;                    
                }
            }
            
            // Valid for machine derived only
            if (!inputData.getDurationAnalysisMethod().equals(DurationAnalysisMethod.MANUAL)) {

                // The pathname and period are needed only when curves are computed from DSS data,
                // so a manual entry skips both checks.
                String pathname = inputData.getDataSetPathname();
                if (pathname == null || pathname.length() <= 0) {
                    errMsg = GFAI18n.getI18n("Gfa.Error.Undefined_DSS_Pathname").getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                }

                DurationPeriod durationPeriod = inputData.getDurationPeriod();
                if (durationPeriod == null) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.DurationPeriodNotDefined")
                            .getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;                    
                }
            }
            
            // Exceedance Values
            if (!inputData.useStandardPercentExceedance() ) {  
                // Custom percentages must fall strictly at every step. Example: {99, 90, 50, 10}
                // passes, while {99, 99, 50} fails because 99 >= 99.
                double[] exceedance =
                        inputData.getNonStandardPercentExceedanceArray();
                if (exceedance == null) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.UserExceedancesNotDefined")
                            .getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                } else {                  
                    boolean notDecreasing = false;
                    // The loop does not stop at the first violation; any single bad step is
                    // enough, and at most one error is counted for the array.
                    for (int i = 1; i < exceedance.length; i++) {
                        if (exceedance[i] >= exceedance[i - 1]) {
                            notDecreasing = true;
                        }
                    }
                    if (notDecreasing) {
                        errMsg = GFAI18n.getI18n("Gfa.Duration.Error.UserExceedancesNotDecreasing")
                                .getText();
                        addErrorMessageToLog(errMsg);
                        numberErrors++;                        
                    }
                }
            }
            
            // Bin limits are checked only for the BIN method. At least two limits are needed to
            // form one bin.
            if (inputData.getDurationAnalysisMethod().equals(DurationAnalysisMethod.BIN)) {
                double[] binLimits = inputData.getBinLimits();
                if (binLimits == null) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.BinLimitsNotDefined").getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                    
                } else if (binLimits.length < 2) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.TooFewBinLimits").getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                    
                } else {                  
                    // Limits must rise strictly. Example: {0, 10, 20} passes, while {0, 10, 10}
                    // fails because the equal pair has zero width.
                    boolean notIncreasing = false;
                    for (int i = 1; i < binLimits.length; i++) {
                        if (binLimits[i] <= binLimits[i - 1]) {
                            notIncreasing = true;
                        }
                    }
                    if (notIncreasing) {
                        errMsg = GFAI18n.getI18n("Gfa.Duration.Error.BinLimitsNotIncreasing")
                                .getText();
                        addErrorMessageToLog(errMsg);
                        numberErrors++;                        
                    }
                }
            } else if (inputData.getDurationAnalysisMethod().equals(DurationAnalysisMethod.MANUAL)) {
                
                // The exceedance array to check depends on the standard flag: the manual curve's
                // current percentages or the user's custom array.
                double[] exceedance;
                if (inputData.useStandardPercentExceedance()) {
                    exceedance = getManualEntryDurationCurve().getPercentExceedance();
                } else {
                    exceedance = inputData.getNonStandardPercentExceedanceArray();
                }
                if (exceedance == null) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.ExceedanceValuesNotDefined")
                            .getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                }
                
                double[] values = inputData.getManualEntryValues();
                if (values == null) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.ManualEntryValuesNotDefined")
                            .getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                    
                } else if (exceedance != null && exceedance.length != values.length) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.InvalidNumberManualEntryValues")
                            .getText();            
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                }
                
                // Name and units are required for a manual entry because analyze builds the DSS
                // pathname and the report table from them.
                String name = inputData.getManualEntryParameterName();
                if (name == null || name.length() <= 0) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.UndefinedManualEntryParameter")
                            .getText();     
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                }
                
                String units = inputData.getManualEntryParameterUnits();
                if (units == null || units.length() <= 0) {
                    errMsg = GFAI18n.getI18n("Gfa.Duration.Error.UndefinedManualEntryUnits")
                            .getText();  
                    addErrorMessageToLog(errMsg);
                    numberErrors++;
                }
            } 
            
            // Give general error message to caller
            if (numberErrors > 0) {
                // The summary carries the number of errors found, such as "3", while the details
                // stay in the message log.
                msg = GFAI18n.getI18n("Gfa.Duration.Error.ErrorsInInputData")
                        .format(Integer.toString(numberErrors));             
            }
        } 
        // Remains null when the input is present and no check failed.
        return msg;
    }
}
