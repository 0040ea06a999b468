/*
 * Writes a plain-text report of one correlation analysis through the writer inherited from Report.
 * writeReport sets the section order: a heading stamped with the analysis time, an echo of the
 * input settings, a data screening section, and summary statistics for each location and transform
 * type. The input sections read only the CorrelationAnalysisInput. The screening section compares
 * the untransformed (None_Log) containers in the supplied map with the pairs held by the compute
 * object, so both must hold entries for every location name. The statistics section asks the
 * compute object for each location and transform type.
 */
package hec2.gfa.model.Correlation;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.model.Correlation.CorrelationAnalysisCompute.TransformType;
import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.Report;
import hec2.gfa.model.ReportFormat;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.CaComputationalMethod;
import hec2.ssp.model.DataLocation;
import hec2.ssp.model.FreqCurveData;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class CorrelationReport extends Report {

  protected CorrelationReport(ReportFormat format) {
    super(format);
  }

  /**
   * Centers the formatted date under the rule line. For example, a 60-character rule and a
   * 20-character date give (60 - 20) / 2 = 20 leading spaces. The count is clamped at zero, so a
   * date longer than the rule is written flush left.
   */
  @Override
  protected void writeHeading(long analysisTime) throws GfaException {
    PrintWriter report = getReportWriter();

    String line = GFAI18n.getI18n("Gfa.Heading.Line").getText();
    report.println(line);
    report.println(GFAI18n.getI18n("Gfa.Correlation").getText());

    // Uses a 12-hour clock with an AM/PM marker; with no locale given, month names follow the
    // default locale.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   hh:mm a");
    String date = dateFormat.format(new Date(analysisTime));
    int spaces = (line.length() - date.length()) / 2;
    if (spaces < 0)
      spaces = 0;
    report.println(getSpaces(spaces) + date);
    report.println(line);
  }

  /**
   * Writes the header, the computation method, the location count and each location's settings,
   * then closes the input echo with the end-of-input marker line.
   */
  void writeInputData(CorrelationAnalysisInput inputData) {

    writeInputHeader(inputData.getAnalysisName(), inputData.getDescription());

    writeFileNameInformation(inputData);
    getReportWriter().println(
        GFAI18n.getI18n("Gfa.Correlation.ComputationMethod").getText() + ": " + inputData.getComputationMethod());
    getReportWriter().println(
        GFAI18n.getI18n("Gfa.Correlation.NumLocs").getText() + ": " + inputData.getDataLocations().size());
    getReportWriter().println();
    writeDataLocationReport(inputData);
    getReportWriter().println();

    getReportWriter().println(GFAI18n.getI18n("Gfa.Input.EndInput").getText());
    getReportWriter().println();
  }

  private void writeDataLocationReport(CorrelationAnalysisInput inputData) {
    getReportWriter().println(GFAI18n.getI18n("Gfa.Correlation.DataLocs").getText());

    for (DataLocation dl : inputData.getDataLocations()) {
      getReportWriter().println();
      getReportWriter().println("--- " + dl.getName() + " ---");
      getReportWriter().println(GFAI18n.getI18n("Gfa.Correlation.UseLog").getText() + ":\t" + dl.isUseLogTransform());
      getReportWriter().println(GFAI18n.getI18n("Gfa.Correlation.UseExcProb").getText() + ":\t" + dl.useExceedanceProbability());
      // An infinite replacement value suppresses both the replacement value line and the event
      // length line.
      if (!Double.isInfinite(dl.getReplacementValue())) {
        getReportWriter().println(
            GFAI18n.getI18n("Gfa.Correlation.ReplaceVal").getText() + ":\t" + dl.getReplacementValue());
        getReportWriter().println(
            GFAI18n.getI18n("Gfa.Correlation.EventLength").getText() + ":\t" + dl.getEventLength());
      }

      if (dl.getFrequencyCurveData() != null) {
        FreqCurveData freqCurveData = dl.getFrequencyCurveData();
        String yParameterName = freqCurveData.getNonImportedParameter();
        String xUnits = freqCurveData.getNonImportedUnits();

        PairedValueFunction pvf;
        // Picks the imported curve or the default curve according to the table model flag.
        if (freqCurveData.isUsingImportedTableModel()){
        	pvf = freqCurveData.getFrequencyCurveImported();
        }
        else{
        	pvf = freqCurveData.getFrequencyCurveDefault();
        }

        // The table is skipped when there is no curve or when its first Y value is infinite.
        if (pvf != null && !(Double.isInfinite(pvf.getYArray()[0]))) {

          // Checks "flow" before "stage", so a name holding both becomes FLOW. The third test
          // looks at the units string rather than the parameter name. A name matching none of the
          // tests is kept unchanged.
          if (yParameterName.toLowerCase(Locale.ROOT).contains("flow")) {
            yParameterName = "FLOW";
          } else if (yParameterName.toLowerCase(Locale.ROOT).contains("stage")) {
            yParameterName = "STAGE";
          } else if (xUnits.toLowerCase(Locale.ROOT).contains("precip")) {
            yParameterName = "PRECIP";
          }

          // Relabels the curve so the table reads as exceedance in percent against the normalized
          // parameter name, with the frequency curve's units on the Y axis.
          pvf.setXParameterName(GFAI18n.getI18n("Gfa.Input.Exceedance").getText());
          pvf.setXUnits(GFAI18n.getI18n("Gfa.Input.Percent").getText());
          pvf.setYParameterName(yParameterName);
          pvf.setYUnits(xUnits);
          writePairedValueTable(GFAI18n.getI18n("Gfa.FreqTable.FrequencyCurve").getText(), pvf);

        }
      }
      
    }
  }

  /**
   * Runs the sections in a fixed order: heading, input echo, data screening, then summary
   * statistics.
   */
  public void writeReport(CorrelationAnalysisInput input, Map<String, Map<TransformType, DataContainer>> _dataContainers,
      CorrelationAnalysisCompute correlationAnalysisCompute) {

    writeHeading(correlationAnalysisCompute.getAnalysisTime());
    writeInputData(input);
    writeDataScreeningReport(input, _dataContainers, correlationAnalysisCompute);
    writeSummaryStatistics(input, correlationAnalysisCompute);

  }

  private void writeSummaryStatistics(CorrelationAnalysisInput input,
      CorrelationAnalysisCompute correlationAnalysisCompute) {
    getReportWriter().println();
    writeSeparator();
    getReportWriter().println(GFAI18n.getI18n("Gfa.Correlation.SumStats").getText());
    getReportWriter().println();

    for (DataLocation dl : input.getDataLocations()) {
      getReportWriter().println(dl.getName());
      // Transform types with no statistics for this location are skipped, so a location may list
      // fewer types than TransformType defines.
      for (TransformType type : TransformType.values()) {
        SummaryStatistics stats = correlationAnalysisCompute.getSummaryStatistics(type, dl.getName());
        if (stats == null)
          continue;
        double[] statistics = { stats.getMean(), stats.getStDev(), stats.getSkew() };
        // figure out how many digits past the decimal to use
        int freqPrecision = getPrecision(statistics, 3);
        NumberFormat freqForm = NumberFormat.getInstance();
        freqForm.setMinimumFractionDigits(freqPrecision);
        freqForm.setMaximumFractionDigits(freqPrecision);

        getReportWriter().println("\t" + type);
        getReportWriter().println("\t" + "mean:" + "\t" + freqForm.format(stats.getMean()));
        getReportWriter().println("\t" + "standard deviation:" + "\t" + freqForm.format(stats.getStDev()));
        getReportWriter().println("\t" + "skew:" + "\t" + freqForm.format(stats.getSkew()));
        getReportWriter().println();
      }
    }
    writeSeparator();
    getReportWriter().println();
  }

  /**
   * Prints one screening line per location pair and then the path of each pair's data, both taken
   * from the untransformed pairs.
   */
  private void writeDataScreeningReport(CorrelationAnalysisInput input,
      Map<String, Map<TransformType, DataContainer>> _dataContainers,
      CorrelationAnalysisCompute correlationAnalysisCompute) {

    getReportWriter().println();
    writeSeparator();
    getReportWriter().println(GFAI18n.getI18n("Gfa.Correlation.DataScreen").getText());
    writeSeparator();
    getReportWriter().println();

    for (int i = 0; i < input.getDataLocations().size(); i++) {
      for (int j = i + 1; j < input.getDataLocations().size(); j++) {

        // In coincident-time mode, the count before screening always comes from the first
        // location's series. The break ends the inner loop after its first pair, so each i reports
        // only the pair (i, i+1). For example, 100 primary times and a 90-point pair print "10
        // data points removed".
        if (CaComputationalMethod.TsCoincidentTime.equals(input.getComputationMethod())) {
          // shared primary data so assume equivalent lengths and just do the second
          int numBefore = ((TimeSeriesContainer) _dataContainers.get(input.getDataLocations().get(0).getName()).get(
              TransformType.None_Log)).times.length;
          int numAfter = correlationAnalysisCompute
              .getDataPair(TransformType.None_Log, input.getDataLocations().get(i).getName(),
                  input.getDataLocations().get(j).getName()).xOrdinates.length;
          getReportWriter().println(
              (numBefore - numAfter) + " data points removed from primary time series due to non-existance in " +
                  "secondary time series (" + input.getDataLocations().get(j).getName() + ").");
          break;
        }

        int numBefore1, numBefore2;
        DataLocation dl1 = input.getDataLocations().get(i);
        DataLocation dl2 = input.getDataLocations().get(j);
        // Coincident-events mode counts the times of time series containers; every other method
        // counts the x ordinates of paired data containers. A container of the other type makes
        // the cast throw ClassCastException.
        if (CaComputationalMethod.TsCoincidentEvents.equals(input.getComputationMethod())) {
          numBefore1 = ((TimeSeriesContainer) _dataContainers.get(dl1.getName()).get(TransformType.None_Log)).times.length;
          numBefore2 = ((TimeSeriesContainer) _dataContainers.get(dl2.getName()).get(TransformType.None_Log)).times.length;
        } else {
          numBefore1 = ((PairedDataContainer) _dataContainers.get(dl1.getName()).get(TransformType.None_Log)).xOrdinates.length;
          numBefore2 = ((PairedDataContainer) _dataContainers.get(dl2.getName()).get(TransformType.None_Log)).xOrdinates.length;
        }
        int numAfter = correlationAnalysisCompute.getDataPair(TransformType.None_Log, input.getDataLocations().get(i).getName(),
            input.getDataLocations().get(j).getName()).xOrdinates.length;
        // "No data screened" needs both counts to equal the paired length. For example, 50 and 48
        // before with 48 after prints 2 removed from the first location and 0 from the second.
        if (numBefore1 == numAfter && numBefore2 == numAfter) {
          getReportWriter().println("Data Pair " + dl1.getName() + "-" + dl2.getName() + ": No data screened.");
        } else {
          getReportWriter().println(
              "Data Pair " + dl1.getName() + "-" + dl2.getName() + ": " + (numBefore1 - numAfter) +
                  " data points removed from " + dl1.getName() + ", " + (numBefore2 - numAfter) +
                  " data points removed from " + dl2.getName());
        }

      }
    }

    getReportWriter().println();
    // Unlike the screening loop, this loop has no break, so it lists every pair (i, j) with i < j
    // in every mode.
    for (int i = 0; i < input.getDataLocations().size(); i++) {
      for (int j = i + 1; j < input.getDataLocations().size(); j++) {
        DataLocation dl1 = input.getDataLocations().get(i);
        DataLocation dl2 = input.getDataLocations().get(j);
        getReportWriter().println(GFAI18n.getI18n("Gfa.Correlation.DataPath").getText() + " " + dl1.getName() + "-"
            + dl2.getName() + ":"
            + correlationAnalysisCompute.getDataPair(TransformType.None_Log, dl1.getName(), dl2.getName()).fullName);
      }
    }
    getReportWriter().println();
    writeSeparator();
    getReportWriter().println();
  }
}
