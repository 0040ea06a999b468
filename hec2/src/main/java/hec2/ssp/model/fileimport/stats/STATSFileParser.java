/*
 * Reads a STATS file into a STATSFile through STATSFileBuilder, then copies one job's settings
 * onto an analysis object. The parseInto overloads fill general frequency, duration and
 * volume-frequency analyses from the job's J1, LS, FR and CL records. The private helpers take
 * each setting from those records. Every helper skips a missing record or field, so the analysis
 * keeps whatever value it already had. In the general frequency path the graphical and analytical
 * branches can both run, and the later analytical branch decides the axis type.
 */
package hec2.ssp.model.fileimport.stats;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.model.AnalysisInput;
import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.DataSampleType;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.DurationAnalysisInput;
import hec2.gfa.model.DurationAnalysisMethod;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.GeneralFrequencyAnalysisInput;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PlottingPositionType;
import hec2.gfa.model.VolumeDurationAnalysisInput;
import hec2.gfa.model.VolumeDurationTimeSpecs;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataSetDurationType;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.PerceptionThresholdAnalysis;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.model.fileimport.stats.records.ClRecord;
import hec2.ssp.model.fileimport.stats.records.LsRecord;
import hec2.ssp.model.fileimport.stats.records.StatsFrRecord;
import hec2.ssp.model.fileimport.stats.records.StatsJ1Record;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.MonthDay;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class STATSFileParser {

    private static final Logger logger = Logger.getLogger(STATSFileParser.class.getName());

    /**
     * Each factory may read further lines from br, so this loop sees only the lines no factory
     * consumed. A null reader gives null, not an empty file.
     */
    public STATSFile parse(BufferedReader br) throws IOException {
        STATSFile retval = null;
        if (br != null) {
            STATSFileBuilder builder = STATSFileBuilder.newFile();
            String line;
            while ((line = br.readLine()) != null) {
                builder = builder.withLine(line, br);
            }

            retval = builder.build();
        }

        return retval;
    }

    /**
     * The file is decoded as UTF-8. An IOException, including a missing file, is logged as severe
     * and null is returned.
     */
    public STATSFile parse(File file) {
        STATSFile sfile = null;
        try (InputStream is = new FileInputStream(file)) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            sfile = parse(br);
        } catch (IOException ex) {
            logger.log(Level.SEVERE, null, ex);
        }

        return sfile;
    }


    /**
     * Returns null when the file could not be read.
     */
    public static TimeSeriesContainer getTimeSeriesContainer(File file) {
        TimeSeriesContainer tsc = null;

        STATSFileParser parser = new STATSFileParser();
        STATSFile statsFile = parser.parse(file);
        if (statsFile != null) {
            tsc = statsFile.getTimeSeriesContainer();
        }

        return tsc;
    }

    /**
     * Gets the first line from a text file starting with the specified
     * prefix, or null if there is none.
     */
    public static String getLineStartingWith(File file, String prefix) {
        String retval = null;

        try {
            String line;
            // FileReader decodes with the platform default charset, unlike parse(File), which uses
            // UTF-8. Reading stops at the first matching line.
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(prefix)) {
                        retval = line;
                        break;
                    }
                }
            }
        } catch (IOException | NumberFormatException ee) {
            logger.log(Level.SEVERE, null, ee);
        }

        return retval;
    }

    // Probability Plot within STATS
    public GeneralFrequencyAnalysis parseInto(STATSFile file, GeneralFrequencyAnalysis analysis) {
        // The file must hold at least one completed job, meaning one closed by an end-job record.
        // Otherwise the list is empty and get(0) throws.
        List<STATSData> datalist = file.getData();
        if (datalist.size() > 1) {
            logger.info("Multiple STATS data items in STATS import file. Only using first.");
        }

        // Use first data item.
        STATSData data = datalist.get(0);
        return parseInto(data, analysis);
    }

    // Probability Plot within STATS
    public GeneralFrequencyAnalysis parseInto(STATSData data, GeneralFrequencyAnalysis analysis) {

        // The single total-record threshold is set before any record is checked, whatever kind of
        // data the job holds.
        setPerceptionThresholds(analysis, analysis.getDataSet());

        if (data.hasSupportedGraphical()) {
            analysis.setIsGraphicalFlow(true);

            LsRecord ls = data.getLS();
            if (ls != null) {
                Integer ianal = ls.getIANAL();
                // Only IANAL equal to 1 selects annual maximum. Other values leave the sample type
                // as it was.
                if (ianal == 1) {
                    FrequencyAnalysisInput fai = analysis.getFrequencyAnalysisInput();
                    fai.setDataSampleType(DataSampleType.ANNUAL_MAXIMUM);
                }

                analysis.setGraphicalProbabilityAxisType(AxisScaleType.NORMAL_PROBABILITY);
                analysis.setConfidenceType(ConfidenceLimitType.NONE);

                String name = ls.getName();

                // Example: the LS name "PEAK STAGE" contains STAGE, so the plot is marked as not
                // flow. "PEAK FLOW" keeps it as flow.
                if (null != name && (name.contains("STAGE") || name.contains("ELEV"))) {
                    analysis.setIsGraphicalFlow(false);
                } else {
                    analysis.setIsGraphicalFlow(true);
                }
            }
        }
        // Frequency Analysis within STATS
        if (data.hasSupportedAnalytical()) {
            analysis.setIsAnalytical(true);
            FrequencyAnalysisInput fai = analysis.getFrequencyAnalysisInput();
            fai.setDataSampleType(DataSampleType.ANNUAL_MAXIMUM);
            analysis.setGraphicalProbabilityAxisType(AxisScaleType.LOG_PROBABILITY);
            fai.setDistributionType(DistributionType.PEARSON3);
        }

        // These calls run for graphical and analytical data alike. Each one does nothing when the
        // job has no J1 record.
        setPlottingPosition(data, analysis.getFrequencyAnalysisInput());
        setPeriod(data, analysis.getFrequencyAnalysisInput());
        setFirstMonth(data, analysis.getFrequencyAnalysisInput());
        setLogTransform(data, analysis);
        StatsJ1Record j1 = data.getJ1();
        if (j1 != null) {
            Integer jbegn = j1.getJBEGN();
            // Only a warning is logged. The begin month is not applied to a general frequency
            // analysis.
            if (jbegn != null && jbegn != 1) {
                logger.warning("JBEGN != 1, was:" + jbegn + " this is not yey implemented.");
            }
        }
        setPlotLabels(data, analysis.getFrequencyAnalysisInput());
        setFrequencyOrdinates(analysis.getFrequencyAnalysisInput(), data);

        return analysis;
    }

    public DurationAnalysis parseInto(STATSData data, DurationAnalysis analysis) {

        // If the job has no supported flow-duration data, the analysis is returned unchanged.
        if (data.hasSupportedFlowDuration()) {
            DurationAnalysisInput input = analysis.getDurationAnalysisInput();
            input.setDurationAnalysisMethod(DurationAnalysisMethod.BIN);
            input.setXAxisScale(AxisScaleType.LOG_PROBABILITY);
            input.setYAxisScale(AxisScaleType.LINEAR);
            setBinLimits(data, input);
            setFrequencyOrdinates(input, data);
            setPlotLabels(data, input);
        }

        return analysis;
    }

    public VolumeFrequencyAnalysis parseInto(STATSData data, VolumeFrequencyAnalysis analysis) {

        if (data.hasSupportedVolumeFreqAnalysis()) {
            analysis.setUseMaximumAnalysis(true);
            VolumeDurationAnalysisInput input = analysis.getVolumnDurationAnalysisInput();

            StatsJ1Record j1 = data.getJ1();
            // JSTAT 33 selects no fitted distribution and 34 selects Pearson III. Any other code
            // leaves the distribution as it was.
            if (33 == j1.getJSTAT()) {
                input.setDistributionType(DistributionType.NONE);
            } else if (34 == j1.getJSTAT()) {
                input.setDistributionType(DistributionType.PEARSON3);
            }

            setFrequencyOrdinates(input, data);
            setPeriod(data, analysis.getVolumnDurationAnalysisInput());
            setFirstMonth(data, analysis.getVolumnDurationAnalysisInput());
            setLogTransform(data, analysis.getVolumnDurationAnalysisInput());
            setSeason(data, analysis);
        }

        return analysis;
    }

    /**
     * JBEGN gives the month of the season start and JEND the month of the season end. Both fall in
     * the current year, taken from the system clock.
     */
    private void setSeason(STATSData data, VolumeFrequencyAnalysis analysis) {
        if (data != null) {
            StatsJ1Record j1 = data.getJ1();
            if (j1 != null) {
                Calendar cal = Calendar.getInstance();

                // The start day is read from cal before the end-day steps below change cal.
                Integer jbegn = j1.getJBEGN();
                if (jbegn != null) {
                    VolumeDurationTimeSpecs timeSpecs = analysis.getTimeSpecs();
                    timeSpecs.setUseSeason(true);
                    HecTime time = new HecTime(1);
                    // Minute 1, not 0: minute 0 reads as 24:00 of the day before. The setter then
                    // sets the time of day.
                    time.setYearMonthDay(cal.get(Calendar.YEAR), jbegn, 1, 1);
                    timeSpecs.setSeasonStartDay(time);
                }

                Integer jend = j1.getJEND();
                if (jend != null) {
                    VolumeDurationTimeSpecs timeSpecs = analysis.getTimeSpecs();
                    timeSpecs.setUseSeason(true);
                    HecTime time = new HecTime(1);

                    // Last day of month jend: first of the following month, minus one day.
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    // Calendar months count from zero, so setting MONTH to the one-based jend
                    // moves to the first of the next month. Example: jend 2 sets March 1, and
                    // minus one day gives Feb 28 or 29. jend 12 rolls to January 1 of next year
                    // and back to December 31.
                    cal.set(Calendar.MONTH, jend);
                    cal.add(Calendar.DAY_OF_MONTH, -1);

                    // The year comes from cal after the roll back, so December stays in the
                    // current year.
                    time.setYearMonthDay(cal.get(Calendar.YEAR), jend, cal.get(Calendar.DAY_OF_MONTH), 1);
                    timeSpecs.setSeasonEndDay(time);
                }

            }
        }
    }

    private void setPlotLabels(STATSData data, AnalysisInput fai) {
        if (data != null) {
            LsRecord ls = data.getLS();
            if (ls != null) {
                OutputLabels labels = new OutputLabels();

                String name = ls.getName();
                String unit = ls.getUNIT();
                if (name != null && !name.isEmpty()) {
                    labels.setUserSetParameterLabel(name);
                    labels.setUseParameterLabel(true);
                }

                if (unit != null && !unit.isEmpty()) {
                    labels.setUserSetUnitsLabel(unit);
                    labels.setUseUnitsLabel(true);
                }

                // Labels are attached when either field is non-null, even if both are empty.
                // Example: name "" and unit null attach a labels object with both use flags false.
                if (unit != null || name != null) {
                    fai.setOutputLabels(labels);
                }
            }
        }
    }

    //  JPPF
    //Option for the plotting position formula.
    //  1: Weibull formula
    //  2: Median plotting position
    //  3: Hazen formula
    public void setPlottingPosition(STATSData data, FrequencyAnalysisInput fai) {
        // A JPPF value outside 1 to 3 leaves the plotting position type unchanged.
        StatsJ1Record j1 = data.getJ1();
        if (j1 != null) {
            Integer jppf = j1.getJPPF();
            if (jppf != null) {
                if (1 == jppf) {
                    fai.setPlottingPositionType(PlottingPositionType.WEIBULL);
                } else if (2 == jppf) {
                    fai.setPlottingPositionType(PlottingPositionType.MEDIAN);
                } else if (3 == jppf) {
                    fai.setPlottingPositionType(PlottingPositionType.HAZEN);
                }
            }
        }

    }

    /*
    LOGTM J1
    LOGTM = -1, If the log-transform (logarithmic to base 10) of streamflow data prior to           
                frequency calculations is specified on the LS data record. If omitted and            
                not on LS, no log-transform is assumed as though LOGTM were specified as 0.          
          1   Streamflow values are to be logarithmically transformed to base 10.                   
          0   Streamflow values are to remain untransformed.                                       
     
    LOGT LS 
     0 or 1 indicate logarithmic transformation desired. 
     -1 specifies no log transformation
     
     */
    private void setLogTransform(STATSData data, GeneralFrequencyAnalysis analysis) {
        StatsJ1Record j1 = data.getJ1();
        if (null != j1) {
            Boolean lsLogT = getLsLogT(data);

            Integer logtm = j1.getLOGTM();
            if (null != logtm) {
                if (logtm == -1) {
                    if (lsLogT != null) {
                        analysis.setLogTransform(lsLogT);
                    }
                } else if (logtm == 0) {
                    analysis.setLogTransform(false);
                } else if (logtm == 1) {
                    analysis.setLogTransform(true);
                }
            }
        }
    }

    /**
     * Follows the same LOGTM rules as the general frequency version, but sets the flag on
     * volume-duration input.
     */
    private void setLogTransform(STATSData data, FrequencyAnalysisInput analysis) {
        StatsJ1Record j1 = data.getJ1();
        if (null != j1) {
            Boolean lsLogT = getLsLogT(data);

            Integer logtm = j1.getLOGTM();
            if (null != logtm) {
                if (logtm == -1) {
                    if (lsLogT != null) {
                        analysis.setUseLogTransform(lsLogT);
                    }
                } else if (logtm == 0) {
                    analysis.setUseLogTransform(false);
                } else if (logtm == 1) {
                    analysis.setUseLogTransform(true);
                }
            }
        }
    }

    /**
     * MONWY 1 means calendar year and 10 means water year. Any other month is an other year that
     * starts at midnight on day 1 of that month in the current year. Example: MONWY 4 sets
     * Calendar MONTH 3, which is April 1. MonthDay.of throws for a value outside 1 to 12 before
     * any type is set.
     */
    private void setFirstMonth(STATSData data, GeneralFrequencyAnalysisInput fai) {
        StatsJ1Record j1 = data.getJ1();
        if (j1 != null) {
            Integer monwy = j1.getMONWY();
            if (monwy != null) {

                fai.setWaterYearFirstMonth(MonthDay.of(monwy, 1));

                DataSetDurationType type;

                if (monwy == 1) {
                    type = DataSetDurationType.CALENDAR_YEAR;
                } else if (monwy == 10) {
                    type = DataSetDurationType.WATER_YEAR;
                } else {
                    type = DataSetDurationType.OTHER_YEAR;
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.MONTH, monwy - 1);
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    fai.setOtherYearStartDate(cal.getTime());
                }

                fai.setDataSetDurationType(type);
            }
        }
    }

    /**
     * Uses the same MONWY mapping as the general frequency version, applied to volume-duration
     * input.
     */
    private void setFirstMonth(STATSData data, VolumeDurationAnalysisInput fai) {
        StatsJ1Record j1 = data.getJ1();
        if (j1 != null) {
            Integer monwy = j1.getMONWY();
            if (monwy != null) {

                fai.setWaterYearFirstMonth(MonthDay.of(monwy, 1));

                DataSetDurationType type;

                if (monwy == 1) {
                    type = DataSetDurationType.CALENDAR_YEAR;
                } else if (monwy == 10) {
                    type = DataSetDurationType.WATER_YEAR;
                } else {
                    type = DataSetDurationType.OTHER_YEAR;
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.MONTH, monwy - 1);
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    fai.setOtherYearStartDate(cal.getTime());

                }

                fai.setDataSetDurationType(type);
            }
        }
    }

    /**
     * NYRS is copied as the period of record when it is present.
     */
    private void setPeriod(STATSData data, GeneralFrequencyAnalysisInput fai) {
        StatsJ1Record j1 = data.getJ1();
        if (j1 != null) {
            Integer nyrs = j1.getNYRS();
            if (nyrs != null) {
                fai.setPeriodOfRecord(nyrs);
            }
        }
    }

    private void setPeriod(STATSData data, VolumeDurationAnalysisInput fai) {
        StatsJ1Record j1 = data.getJ1();
        if (j1 != null) {
            Integer nyrs = j1.getNYRS();
            if (nyrs != null) {
                fai.setPeriodOfRecord(nyrs);
            }
        }
    }

    /*
    HECFmt Logt format for LS...integer ignored
         0 or 1 indicate logarithmic transformation desired. -1 specifies no logarithm
     */
    public Boolean getLsLogT(STATSData data) {
        Boolean lsLogt = null;
        LsRecord ls = data.getLS();
        if (ls != null) {
            Integer logt = ls.getLOGT();
            if (logt != null) {
                if (logt == -1) {
                    lsLogt = false;
                } else if (logt == 0 || logt == 1) {
                    lsLogt = true;
                }
            }
        }

        return lsLogt;
    }

    /**
     * The CL values are copied in order into a primitive array. No CL records, or no values in
     * them, leaves the bin limits as they were.
     */
    public void setBinLimits(STATSData data, DurationAnalysisInput input) {
        List<ClRecord> clRecords = data.getCl();
        if (clRecords != null && !clRecords.isEmpty()) {
            List<Double> clvs = ClRecord.getCLV(clRecords);
            if (clvs != null && !clvs.isEmpty()) {
                double[] limits = new double[clvs.size()];
                for (int i = 0; i < limits.length; i++) {
                    limits[i] = clvs.get(i);
                }

                input.setBinLimits(limits);
            }
        }
    }

    /**
     * FR ordinates, when present, turn off the default frequencies and replace them.
     */
    private void setFrequencyOrdinates(FrequencyAnalysisInput input, STATSData data) {

        double[] freqArr = getFreq(data);
        if (freqArr != null) {
            input.setUseDefaultFrequencies(false);
            input.setNonStandardFrequencyArray(freqArr);
        }
    }

    /**
     * Returns null when the job has no FR records, which keeps the caller's defaults.
     */
    private double[] getFreq(STATSData data) {
        double[] freqArr = null;
        List<StatsFrRecord> frList = data.getFr();
        if (frList != null && !frList.isEmpty()) {
            List<Double> freqOrds = StatsFrRecord.getFrequencyOrdinates(frList);
            freqArr = new double[freqOrds.size()];
            for (int i = 0; i < freqArr.length; i++) {
                freqArr[i] = freqOrds.get(i);
            }
        }
        return freqArr;
    }

    /**
     * Applies the FR ordinates as non-standard percent exceedances, under the same rule.
     */
    private void setFrequencyOrdinates(DurationAnalysisInput input, STATSData data) {
        double[] freqArr = getFreq(data);
        if (freqArr != null) {
            input.setUseStandardPercentExceedance(false);
            input.setNonStandardPercentExceedanceArray(freqArr);
        }
    }

    // We set the perception thresholds here because we do 
    // basically the same thing for every STATS import.
    // we create one perception with no user input from the STATS file.
    private void setPerceptionThresholds(PerceptionThresholdAnalysis analysis, Data dataset) {
        PerceptionThreshold threshold = new PerceptionThreshold();
        threshold.setComments("Total Record");
        threshold.setLowThreshold(0.);
        // The high threshold is negative infinity and the low one zero.
        threshold.setHighThreshold(Double.NEGATIVE_INFINITY);

        if (dataset != null) {
            DataContainer dataContainer = dataset.getDataContainer();

            if (dataContainer instanceof TimeSeriesContainer) {
                TimeSeriesContainer tsc = (TimeSeriesContainer) dataContainer;
                // Get years in TSC
                if (tsc.times != null && tsc.times.length > 0) {
                    HecTime time = new HecTime();
                    time.set(tsc.times[0]);
                    threshold.setStartYear(time.year());

                    time.set(tsc.times[tsc.times.length - 1]);
                    threshold.setEndYear(time.year());
                }
            }
        }

        // The analysis gets a one-element list, which replaces any thresholds it already held.
        List<PerceptionThreshold> thresholds = Arrays.asList(threshold);
        analysis.setPerceptionThresholds(thresholds);
    }
}
