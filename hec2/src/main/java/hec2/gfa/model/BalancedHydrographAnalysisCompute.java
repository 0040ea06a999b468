package hec2.gfa.model;

import com.rma.model.Project;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.GfaInputException;
import hec2.gfa.model.analysis.Analysis;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.util.GFAI18n;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

import rma.stats.ContDist;
import rma.stats.LogPearson3Dist;
import rma.util.RMAConst;

/**
 * Class to specify the computation or part of an analysis.
 * 
 */
public class BalancedHydrographAnalysisCompute extends Analysis<BalancedHydrographResult, BalancedHydrographReport>
{

  private HydrographDataSet _dataSet = null;
  private List<BalancedHydrograph> _balancedHydrographList;

  /** Number of minutes per day. */
  private static int MINUTES_PER_DAY = 1440;

  /**
   * Constructor.
   */
  public BalancedHydrographAnalysisCompute()
  {
  }

  @Override
  public AnalysisType analysisType()
  {
    return (AnalysisType.BALANCED_HYDROGRAPH);
  }

  /**
   * Get balanced hydrograph list
   * @return The list of balanced hydrograph.
   */
  public List<BalancedHydrograph> getBalancedHydrographList()
  {
    // The list is created lazily and never returned as null. Callers get the live list.
    if (_balancedHydrographList == null)
    {
      _balancedHydrographList = new ArrayList<>();
    }
    return (_balancedHydrographList);
  }

  public AnalysisResult analyze(BalancedHydrographInput inputData) throws GfaException
  {
    // Set analysis time
    setAnalysisTime();
    // Set the control data.
    setControl(inputData);
    BalancedHydrographInput control =
      (BalancedHydrographInput) getControl();
    setParameterLabel(control);
    setUnitsLabel(control);
    AnalysisResult result = getResult();

    // Reset the report
    resetReport();
    BalancedHydrographReport report = null;

    try
    {
      report = getReport();
      report.setParameterLabel(getParameterLabel());
      report.setParamId(control.getDataSetPathname());
      report.writeHeading(getAnalysisTime());
      report.writeInputData(control);

      // Clear message log.
      clearMessageLog();

      // Check input data
      String msg = checkInputData(control);
      // The message log is written out before throwing. The catch below then adds the error text,
      // and finally closes the file.
      if (msg != null)
      {
        report.writeMessageLog(getMessageLog());
        throw new GfaInputException(msg);
      }

      OutputLabels labels = control.getOutputLabels();

      HydrographDataSet dataSet = createDataSet(control);
      TimeSeriesContainer tsc = dataSet.getHydrograph();
      HecTime startTime = control.getStartTime();
      HecTime endTime = control.getEndTime();

      int timeInterval = tsc.interval;
      // Get the actual start and end times as input
      // by the user, represented as ints.
      int startTimeInt = startTime.value();
      int endTimeInt = endTime.value();

      // Make sure no flow value is missing between the start and end date/time.
      for (int i = 0; i < tsc.values.length; i++)
      {
        HecTime time = new HecTime();
        time.set(tsc.times[i]);
        // The bounds are strict, so a missing value exactly at the start or end time is not
        // rejected. Only values strictly inside the range must be defined.
        if (tsc.times[i] > startTimeInt && tsc.times[i] < endTimeInt && RMAConst.isUndefinedValue(tsc.values[i]))
        {
          String message = GFAI18n.getI18n("Gfa.Balanced.Error.MissingDssValues").getText();
          throw new GfaException(message);
        }
      }

      List<BalancedHydrograph> balancedHydrographList = getBalancedHydrographList();
      balancedHydrographList.clear();
      double[] durations = control.getDurations();
      // This sorts the control's own durations array in place, because getDurations hands back the
      // stored array. After this, index 0 is the shortest duration and the last index is the
      // longest.
      Arrays.sort(durations);

      // Check if time interval is smaller than shortest duration
      if ((int) (durations[0] * MINUTES_PER_DAY + 0.5) < timeInterval)
      {
        String message = GFAI18n.getI18n("Gfa.Balanced.Error.TimeStepTooLarge").getText();
        throw new GfaException(message);
      }

      // Check if hydrograph is at least as long as longest duration
      int hydrographDuration = endTime.value() - startTime.value();
      int longestDuration = (int) (durations[durations.length - 1] * MINUTES_PER_DAY + 0.5);
      if (longestDuration > hydrographDuration)
      {
        String message = GFAI18n.getI18n("Gfa.Balanced.Error.HydrographTooShort").getText();
        throw new GfaException(message);
      }

      // Generate a balanced hydrograph for each frequency
      for (double probability : control.getProbabilities())
      {
        // One hydrograph is built per probability. It joins the list before it is computed, so a
        // failure partway leaves it in the list.
        BalancedHydrograph hydrograph = new BalancedHydrograph(probability, durations, this);

        balancedHydrographList.add(hydrograph);

        if (labels.useParameterLabel())
        {
          hydrograph.setParameterLabel(labels.getParameterLabel());
        }

        if (labels.useUnitsLabel())
        {
          hydrograph.setUnitsLabel(labels.getUnitsLabel());
        }

        for (double duration : durations)
        {
          // Get the desired (target) average flow for the duration.
          double flow = getDesiredAverageFlow(control.getDurationFrequencyCurveTable(), probability, duration);
          // Set the desired average flow array for the duration.
          hydrograph.setDesiredAverageFlow(duration, flow);
        }

        hydrograph.setDssFileName(control.getOutputDssFileName());
        hydrograph.setPathname(tsc.fullName);
        hydrograph.setUnits(tsc.units);
        hydrograph.setDataType(tsc.type);
        hydrograph.setStartTime(startTime);
        hydrograph.setEndTime(endTime);
        hydrograph.setTimeInterval(timeInterval);
        hydrograph.setBalanceEntireHydrograph(control.isBalanceEntireHydrograph());
        hydrograph.setBasisFlow(tsc.values);
        hydrograph.compute();
        // Report the balanced hydrograph
        report.writeBalancedHydrograph(hydrograph);
      }

      // Write the content to result file
      try
      {
        result.setResultFilePath(control.getProjectPath(), control.getResultFileName());
        result.saveContent();
      }
      catch (IOException ioe)
      {
        String message = GFAI18n.getI18n("Gfa.Error.ResultWrite").getText() + " " + control.getResultFileName();
        throw new GfaException(message);
      }
    }
    catch (GfaException e)
    {
      // Write error message to report before finishing
      if (null != report) 
      {
        report.writeError(e.getLocalizedMessage());
      }
      // The exception is rethrown after being logged. Other exception types skip the report entry,
      // but the finally block still closes the file.
      throw e;
    }
    finally
    {
      if (null != report)
      {
        report.closeFile();
      }
    }

    return result;
  }

  /**
   * Find the desired average flow on the duration-frequency curve
   * @param durationFrequencyCurveTable
   * @param probability
   * @param duration
   * @return The desired average flow.
   * @throws GfaException
   */
  private double getDesiredAverageFlow(Map<Double, PairedValueFunction> durationFrequencyCurveTable,
                                   double probability, double duration)
    throws GfaException
  {

    // Get the frequency curve
    PairedValueFunction freqCurve = durationFrequencyCurveTable.get(duration);
    if (freqCurve == null)
    {
      return -1.;
    }

    // Check the frequency against the table limits
    double epsilon = .0000001;
    // The probability may lie outside the table range by up to 1e-7 on either side and still
    // interpolate. Anything further out throws rather than extrapolating.
    if (!(probability - freqCurve.getMinimumX() < -epsilon) && !(probability - freqCurve.getMaximumX() > epsilon))
    {
      // This sets the scale types on the shared curve object itself, so they stay changed after
      // the lookup.
      freqCurve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
      freqCurve.setYAxisScaleType(AxisScaleType.LOGARITHMIC);
      return freqCurve.interpolateY(probability);
    }
    else
    {
      // Throw error
      String probString = formatFraction(probability);
      String message =
        GFAI18n.getI18n("Gfa.Balanced.Error.ProbabilityOutsideTable").format(probString);
      throw new GfaException(message);
    }
  }

  private String formatFraction(double number)
  {
    return Report.formatFraction(number);
  }

  /**
   * Compute the duration-frequency curve.
   * @param mean - double
   * @param stdDev - double
   * @param skew - double
   * @param frequencies - double[]
   * @return The frequency-curve as a paired value function.
   */
  public PairedValueFunction computeFrequencyCurve(double mean, double stdDev, double skew, double[] frequencies)
  {

    // Create a distribution object.
    ContDist dist = new LogPearson3Dist(mean, stdDev, skew);

    // Compute the curve at user-specified frequencies.
    double[] computedOrdinates = new double[frequencies.length];
    for (int i = 0; i < frequencies.length; i++)
    {
      // Frequencies are percent exceedance, so 1 becomes a non-exceedance of 0.99 for invCDF. The
      // curve keeps the percent values as its x ordinates.
      double probability = (1. - (frequencies[i] / 100.));
      computedOrdinates[i] = dist.invCDF(probability);
    }

    // Set up the curve.
    PairedValueFunction curve = new PairedValueFunction();
    curve.setArrays(frequencies, computedOrdinates);
    curve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
    curve.setYAxisScaleType(AxisScaleType.LOGARITHMIC);
    return curve;
  }

  /**
   * Check the input data.
   * @param inputData - BalancedHydrographInput
   * @return String
   */
  private String checkInputData(BalancedHydrographInput inputData)
  {
    String msg = null;
    int numberErrors = 0;
    int numberMissing = 0;

    // Check frequency functions
    Map<Double, PairedValueFunction> durationFrequencyCurveTable =
      inputData.getDurationFrequencyCurveTable();
    Set<Double> keySet = durationFrequencyCurveTable.keySet();
    for (Double duration : keySet)
    {
      PairedValueFunction curve = durationFrequencyCurveTable.get(duration);
      // Null curves are skipped here, and their lookup yields -1.
      if (curve == null)
      {
        continue;
      }
      double[] xArray = curve.getXArray();
      double[] yArray = curve.getYArray();
      // Iteration follows the y array, so the x array must be at least as long.
      for (int i = 0; i < yArray.length; i++)
      {
        if (RMAConst.isUndefinedValue(yArray[i]))
        {
          numberMissing++;
          Object[] args = new Object[] {xArray[i], formatFraction(duration)};
          String errMsg = GFAI18n.getI18n("Gfa.Balanced.Error.MissingFlow").getText();
          errMsg = MessageFormat.format(errMsg, args);
          addErrorMessageToLog(errMsg);
          numberErrors++;
        }
        else if ((i > 0) && (numberMissing == 0))
        {
          // Check for increasing or decreasing function
          if (xArray[i] > xArray[i - 1] && yArray[i] > yArray[i - 1])
          {
            Object[] args = new Object[] {xArray[i], xArray[i - 1], formatFraction(duration)};
            String errMsg = GFAI18n.getI18n("Gfa.Balanced.Error.IncreasingFlow").getText();
            errMsg = MessageFormat.format(errMsg, args);
            addErrorMessageToLog(errMsg);
            numberErrors++;
          }
          else if (xArray[i] < xArray[i - 1] && yArray[i] < yArray[i - 1])
          {
            Object[] args = new Object[] {xArray[i], xArray[i - 1], formatFraction(duration)};
            String errMsg = GFAI18n.getI18n("Gfa.Balanced.Error.DecreasingFlow").getText();
            errMsg = MessageFormat.format(errMsg, args);
            addErrorMessageToLog(errMsg);
            numberErrors++;
          }
        }
      } // each ordinate
    } // each duration

    // Set message text for user
    if (numberMissing > 0)
    {
      msg = GFAI18n.getI18n("Gfa.Balanced.Error.NumberMissing").format(numberMissing);
    }
    else if (numberErrors > 0)
    {
      msg = GFAI18n.getI18n("Gfa.Balanced.Error.ErrorsInInputData").format(Integer.toString(numberErrors));
    }
    return msg;
  }

  @Override
  public BalancedHydrographReport getReport()
  {
    // The report is built once from the current control, so getControl must not be null on the
    // first call.
    if (_report == null)
    {
      _report = new BalancedHydrographReport(getControl().getReportFormat());
      _report.initializeVariables(getControl());
      _report.setFilePath(getControl().getProjectPath(), getControl().getReportFileName());
    }
    return _report;
  }

  /**
   * Saves the result to the given element.
   * @param  parent - parent element
   */
  @Override
  protected void saveResultContent(Element parent)
  {
    // The parent element
    Element analysisElement = new Element("BalancedHydrographAnalysis");
    parent.addContent(analysisElement);

    // Analysis time
    Date date = new Date(getAnalysisTime());
    if (date != null)
    {
      Element element = new Element("AnalysisTime");
      element.addContent(formatResultDate(date));
      analysisElement.addContent(element);
    }

    // Name
    Element element = new Element("Name");
    element.addContent(getName());
    analysisElement.addContent(element);

    // Description
    element = new Element("Description");
    element.addContent(getDescription());
    analysisElement.addContent(element);

    // Project Path
    element = new Element("ProjectPath");
    element.addContent(getProjectPath());
    analysisElement.addContent(element);

    // Store report path relative to project path
    element = new Element("ReportFilePath");
    // The report path is stored relative to the current project, and loading resolves it back
    // against that project.
    element.addContent(Project.getCurrentProject().getRelativePath(getReportFilePath()));
    analysisElement.addContent(element);

    // Parameter Label
    element = new Element("ParameterLabel");
    element.addContent(getParameterLabel());
    analysisElement.addContent(element);

    // Units Label
    element = new Element("UnitsLabel");
    element.addContent(getUnitsLabel());
    analysisElement.addContent(element);

    // Balanced hydrographs.
    List<BalancedHydrograph> balancedHydrographList = getBalancedHydrographList();
    for (BalancedHydrograph hydrograph : balancedHydrographList)
    {
      element = new Element("BalancedHydrograph");
      analysisElement.addContent(element);
      hydrograph.saveResultContent(element);
    }
  }

  /**
   * Load the analysis from the given element.
   * @param parent - parent element
   */
  @Override
  protected void loadResultContent(Element parent)
  {
    Element element = null;
    Element analysisElement = parent.getChild("BalancedHydrographAnalysis");

    if (analysisElement != null)
    {
      // Analysis time
      element = analysisElement.getChild("AnalysisTime");
      if (element != null)
      {
        Date date = parseResultDate(element.getText());
        setAnalysisTime(date);
      }

      // Name
      element = analysisElement.getChild("Name");
      if (element != null)
      {
        setName(element.getText());
      }

      // Description
      element = analysisElement.getChild("Description");
      if (element != null)
      {
        setDescription(element.getText());
      }

      // Project Path
      element = analysisElement.getChild("ProjectPath");
      if (element != null)
      {
        setProjectPath(Project.getCurrentProject().getAbsolutePath(element.getText()));
      }

      // Report path
      element = analysisElement.getChild("ReportFilePath");
      if (element != null)
      {
        setReportFilePath(Project.getCurrentProject().getAbsolutePath(element.getText()));
      }

      // Parameter Label
      element = analysisElement.getChild("ParameterLabel");
      if (element != null)
      {
        setParameterLabel(element.getText());
      }

      // Units Label
      element = analysisElement.getChild("UnitsLabel");
      if (element != null)
      {
        setUnitsLabel(element.getText());
      }

      // Balanced hydrographs.
      List<BalancedHydrograph> hydrographList = getBalancedHydrographList();
      // The list is cleared so that loading replaces hydrographs instead of appending. Absent
      // elements above leave the existing values as they are.
      hydrographList.clear();
      List<Element> elementList = analysisElement.getChildren("BalancedHydrograph");
      for (Element elem : elementList)
      {
        BalancedHydrograph hydrograph = new BalancedHydrograph(this);
        hydrograph.loadResultContent(elem);
        hydrographList.add(hydrograph);
      }
    }
  }

  private HydrographDataSet createDataSet(BalancedHydrographInput control)
  {
    // With a null control the previous data set is returned unchanged, and it may be null.
    if (control != null)
    {
      // Create a new data set.
      _dataSet = new HydrographDataSet(this);

      // Update new data set from input
      _dataSet.setName(control.getDataSetName());
      _dataSet.setDssFileName(control.getDataSetDssFileName());
      _dataSet.setDssPathname(control.getDataSetPathname());
      _dataSet.setStartTime(control.getStartTime());
      _dataSet.setEndTime(control.getEndTime());
    }
    return (_dataSet);
  }

  /**
   * Create the result for this analysis type.
   * @return BalancedHydrographResult
   */
  @Override
  public BalancedHydrographResult createResult()
  {
    return new BalancedHydrographResult(this);
  }

}
