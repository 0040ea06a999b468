package hec2.gfa.model;

import hec.heclib.util.HecTime;

import hec2.gfa.util.GFAI18n;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class specifies the input information required to compute a collection of balanced hydrographs.
 * 
 */
public class BalancedHydrographInput extends AnalysisInput 
{
  private DataSetSpecification _dataSetSpec;
  private String               _dssFileName;
  private HecTime              _startTime;
  private HecTime              _endTime;
  private boolean              _balanceEntireHydrograph;
  
  /**
   * These arrays stay null until set. getDurations returns the stored array, which the compute
   * sorts in place.
   */
  double[]                    _durations;
  double[]                    _probabilities;
  double[]                    _userFrequencies;
  private boolean             _useDefaultFrequencies;
  private static final double[] _defaultFrequencies;

  private Map<Double, PairedValueFunction> _durationFrequencyCurveTable;

  static
  {
    // Default frequency array.
    _defaultFrequencies =  GFAI18n.getI18n("Gfa.Balanced.FreqTable.Defualt.Values").getDoubleArray();
  }

  /**
   * Constructor.
   */
  public BalancedHydrographInput()
  {
    _dataSetSpec                = new DataSetSpecification();
    _durationFrequencyCurveTable = new HashMap<>();
    _dssFileName                = "";
    _startTime                  = new HecTime();
    _endTime                    = new HecTime();
    _balanceEntireHydrograph    = false;
  }

  /**
   * Copy constructor.
   * @param input - BalancedHydrographInput
   */
  public BalancedHydrographInput(BalancedHydrographInput input)
  {
    // The source must have durations, probabilities and frequencies set, because the setters below
    // read their lengths.
    super(input);

    // Data set specification.
    _dataSetSpec = new DataSetSpecification(input._dataSetSpec);

    // Copy duration-frequency curves.
    _durationFrequencyCurveTable = new HashMap<>();

    // The map is new, but each curve object is shared with the source. Scale changes made during a
    // lookup affect both.
    Map<Double, PairedValueFunction> inputTable = input.getDurationFrequencyCurveTable();
    Set<Double> keySet = inputTable.keySet();
    for (Double key : keySet)
    {
      setFrequencyCurve(key, inputTable.get(key));
    }

    // Output DSS file.
    _dssFileName = input.getOutputDssFileName();

    // Start and end times for analysis.
    _startTime = new HecTime(input.getStartTime());
    _endTime   = new HecTime(input.getEndTime());

    // Balance entire hydrograph flag.
    _balanceEntireHydrograph = input.isBalanceEntireHydrograph();
    
    // Durations, probabilities and frequencies
    setDurations(input.getDurations());
    setProbabilities(input.getProbabilities());
    // This copies the source's effective frequencies, default or user, into the user array. The
    // default flag itself is not copied.
    setFrequencyOrdinates(input.getFrequencies());
  }

  /**
   * Get the name of the hydrograph data set 
   * @return The name of the hydrograph data set.
   */
  public String getDataSetName()
  {
    return _dataSetSpec.getDataSetName();
  }

  /**
   * Set the name of the hydrograph data set 
   * @param dataSetName - String
   */
  public void setDataSetName(String dataSetName)
  {
    _dataSetSpec.setDataSetName(dataSetName);
  }

  /**
   * Get pathname of the hydrograph in an input dss file.
   * @return The pathname.
   */
  public String getDataSetPathname()
  {
    return _dataSetSpec.getDataPathname();
  }

  /**
   * Set pathname of the hydrograph in an input dss file.
   * @param dataSetPathname - String
   */
  public void setDataSetPathname(String dataSetPathname)
  {
    _dataSetSpec.setDataPathname(dataSetPathname);
  }
  
  /**
   * Get the full name of the dss file for the data set.
   * @return String
   */
  public String getDataSetDssFileName()
  {
    return _dataSetSpec.getInputDssFileName();
  }

  /**
   * Set the full name of the dss file for the data set.
   * @param dssFileName - String
   */
  public void setDataSetDssFileName(String dssFileName)
  {
    _dataSetSpec.setInputDssFileName(dssFileName);
  }
  
  /**
   * Get the pathname for the output dss file.
   * @return String
   */
  @Override
  public String getOutputDssFileName()
  {
    return _dssFileName;
  }

  /**
   * Set the pathname for the output dss file.
   * @param fileName - String
   */
  @Override
  public void setOutputDssFileName(String fileName)
  {
    _dssFileName = fileName;
  }

  /**
   * Get the hydrograph start time.
   * @return The start time as a HecTime
   */
  public HecTime getStartTime()
  {
    // This returns the stored object, so changes made by a caller alter this input.
    return _startTime;
  }

  /**
   * Set the hydrograph start time.
   * @param start - HecTime
   */
  public void setStartTime(HecTime start)
  {
    _startTime = new HecTime(start);
    if (!_startTime.isTimeDefined())
    {
      // A date with no time of day starts at 0000. Paired with 2400 for the end, this makes a
      // date-only range span whole days.
      _startTime.setTime("0000");
    }
  }

  /**
   * Get the hydrograph end time.
   * @return The end time.
   */
  public HecTime getEndTime()
  {
    return _endTime;
  }

  /**
   * Set the hydrograph end time.
   * @param end - HecTime
   */
  public void setEndTime(HecTime end)
  {
    _endTime = new HecTime(end);
    if (!_endTime.isTimeDefined())
    {
      _endTime.setTime("2400");
    }
  }

  /**
   * Get the entire daily hydrograph flag.
   * @return True if the entire daily hydrograph will be balanced.  False if only the hydrograph data
   * in the start and end date range will be balanced.
   */
  public boolean isBalanceEntireHydrograph()
  {
    return _balanceEntireHydrograph;
  }

  /**
   * Balance the entire hydrograph flag.
   * @param balanceEntireHyydrograph - boolean
   */
  public void setBalanceEntireHydrograph(boolean balanceEntireHyydrograph)
  {
    _balanceEntireHydrograph = balanceEntireHyydrograph;
  }

  /**
   * Get duration values in days.
   * @return Array of duration values.
   */
  public double[] getDurations()
  {
    return _durations;
  }

  /**
   * Set the duration values in days.
   * @param durations - double[]
   */
  public void setDurations(double[] durations)
  {
    _durations = new double[durations.length];
    System.arraycopy(durations, 0, _durations, 0, durations.length);
  }

  /**
   * Set the duration values in days.
   * @param durationList - List of Double
   */
  public void setDurations(List<Double> durationList)
  {
    int size = durationList.size();
    _durations = new double[size];
    for (int i = 0; i < size; i++)
    {
      _durations[i] = durationList.get(i);
    }
  }

  /**
   * Get probability values.
   * @return Array of probability values.
   */
  public double[] getProbabilities()
  {
    return _probabilities;
  }

  /**
   * Set the probability values.
   * @param prob - double[]
   */
  public void setProbabilities(double[] prob)
  {
    _probabilities = new double[prob.length];
    System.arraycopy(prob, 0, _probabilities, 0, prob.length);
  }

  /**
   * Set the probability values.
   * @param probabilityList - List of Double
   */
  public void setProbabilities(List<Double> probabilityList)
  {
    int size = probabilityList.size();
    _probabilities = new double[size];
    for (int i = 0; i < size; i++)
    {
      _probabilities[i] = probabilityList.get(i);
    }
  }

  /**
   * Get non-standard frequencies array.
   * @return Array of frequencies.
   */
  public double[] getNonStandardFrequencyArray()
  {
    return _userFrequencies;
  }

  /**
   * Set non-standard frequencies array.
   * @param nonStandardFrequencyArray
   */
  public void setNonStandardFrequencyArray(double[] nonStandardFrequencyArray)
  {
    // The array is stored without copying, unlike setFrequencyOrdinates. Later edits by the caller
    // show through.
    _userFrequencies = nonStandardFrequencyArray;
  }

  /**
   * Get frequencies.
   * @return Array of frequency values.
   */
  public double[] getFrequencies()
  {
    // The user array may be null when defaults are off and none was set.
    if (useDefaultFrequencies())
    {
      return _defaultFrequencies;
    }
    else
    {
      return _userFrequencies;
    }
  }

  /**
   * Set the frequency values.
   * @param frequencies
   */
  public void setFrequencyOrdinates(double[] frequencies)
  {
    _userFrequencies = new double[frequencies.length];
    System.arraycopy(frequencies, 0, _userFrequencies, 0, frequencies.length);
  }

  /**
   * Set the flag to use default frequencies array.
   * @param useDefault - boolean
   */
  public void setUseDefaultFrequencies(boolean useDefault)
  {
    _useDefaultFrequencies = useDefault;
  }

  /**
   * Get the flag to use default frequencies array.
   * @return boolean
   */
  public boolean useDefaultFrequencies()
  {
    return _useDefaultFrequencies;
  }

  /**
   * Get the table of duration-frequency curves in this analysis.
   * @return A map containing durations and frequency curves.
   */
  protected Map<Double, PairedValueFunction> getDurationFrequencyCurveTable()
  {
    return _durationFrequencyCurveTable;
  }
  
  /**
   * Add a duration-frequency curve for a particular duration.
   * <p>
   * @param durationDays - Duration in days.
   * @param freqCurve - Frequency curve.
   */
  public void setFrequencyCurve(double durationDays, PairedValueFunction freqCurve)
  {
    // This replaces any curve already stored for the same duration. A null curve is accepted.
    Double duration = new Double(durationDays);
    _durationFrequencyCurveTable.put(duration, freqCurve);
  }
  
  /**
   * Clear out frequency curve table.
   */
  public void clearFrequencyCurveTable()
  {
    _durationFrequencyCurveTable.clear();
  }

  /**
   * Get the DSS file name.
   * @return The DSS file name.
   */
  @Override
  public String getDssFileName()
  {
    // This returns the input data set's file, not the output file.
    return getDataSetDssFileName();
  }
}
