/*
 * Holds the outputs of a record extension analysis (the extended time series, its summary
 * statistics, the regression parameters and the input they came from) and round-trips them through
 * XML and a DSS file. Most getters first call loadResultsIfNecessary, which runs loadContent once
 * unless a setter or load has already marked results as loaded. The extended series is read lazily
 * from DSS, using the control input's output file name and the secondary sample's pathname with "
 * - Extended" added to its F part. Warnings gather in a list the package clears and appends to.
 */
package hec2.gfa.model.recordextension;

import com.rma.io.DssFileManagerImpl;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.recordextension.methods.LinearRecordExtensionParameters;
import hec2.gfa.model.sample.SimpleEvent;
import hec2.gfa.model.sample.SimpleEventList;
import hec2.gfa.model.sample.SimpleSample;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class RecordExtensionAnalysisResults extends AnalysisResult<RecordExtensionAnalysisCompute>
{
  private final static String RECORD_EXTENSION_RESULTS = "RecordExtensionResults";
  private final static String RESULT_FILE = "ResultFile";
  private final static String RESULT_PATH = "ResultPath";

  /**
   * Starts as an empty input, so getters guarded by null checks still see an object before any
   * load; setRecordExtensionAnalysisInput can replace it with null.
   */
  private RecordExtensionAnalysisInput _input = new RecordExtensionAnalysisInput();
  private TimeSeriesContainer _timeSeriesContainer;
  private String _tscPathname;
  private String _tscFilename;
  private RecordExtensionDataSummaryStatistics _extendedSummaryStatistics;
  private LinearRecordExtensionParameters _recordExtensionParameters;
  /**
   * True once an input with a sample container is present, whether from
   * setRecordExtensionAnalysisInput or a successful input load.
   */
  private boolean _initialParametersAvailable = false;
  private boolean _finalAnalysisComplete = false;
  /**
   * Once true, loadResultsIfNecessary no longer calls loadContent, so any setter or load that sets
   * it stops later getters from reloading over its values.
   */
  private boolean _haveResultsBeenLoaded = false;
  private List<String> _warningList;


  public RecordExtensionAnalysisResults(RecordExtensionAnalysisCompute analysis)
  {
    super(analysis);
    _warningList = new ArrayList<>();
  }


  /**
   * Returns a TimeSeriesContainer that was computed using the analysis.
   * @return the Time Series Container or null if it hasn't been retrieved from an existing dss file
   */
  public TimeSeriesContainer getExtendedTimeSeries()
  {
    // A missing file or record leaves the container null, so the read is tried again on each later
    // call.
    if (_timeSeriesContainer == null)
    {
      loadTsc();
    }
    return _timeSeriesContainer;
  }


  public SimpleEventList getExtendedEventList()
  {
    loadResultsIfNecessary();
    // The event list is built from the in-memory series; the file and pathname only label the
    // sample, and the analysis year settings come from the stored input rather than the control.
    SimpleSample sample = new SimpleSample(_tscFilename, _tscPathname);
    sample.setAnalysisYear(_input.getAnalysisYearType(), _input.getAnalyisYearStart());
    sample.buildEventListFromTimeSeries(getExtendedTimeSeries());
    return sample.getEventList();
  }


  /**
   * Uses the secondary sample of the passed input, not the stored one, to decide which events were
   * observed.
   */
  public SimpleEventList getListOfComputedEvents(RecordExtensionAnalysisInput input)
  {
    loadResultsIfNecessary();
    SimpleEventList retval = getExtendedEventList();

    // mark as missing any events where the secondary has a valid value
    List<SimpleEvent> eventsToRemove = new ArrayList<>();
    // Events whose time has a non-missing secondary value are gathered first and blanked in a
    // second pass, so the result keeps real values only where neither record's observation applies
    // and the value came from the extension.
    SimpleEventList secondarySample = input.getRecordExtensionSampleContainer().getSecondarySample().getEventList();
    for (SimpleEvent event : retval)
    {
      if (secondarySample.containsEventAtTime(event.getTime()) &&
              secondarySample.getEventForTime(event.getTime()).getValue() != -3.4028234663852886E38)
      {
        eventsToRemove.add(event);
      }
    }
    for (SimpleEvent event : eventsToRemove)
    {
      // Sets the same sentinel that the secondary check above treats as missing.
      retval.getEventForTime(event.getTime()).setValue(-3.4028234663852886E38);
    }

    return retval;
  }

  private void loadTsc()
  {
    // With a control present, names are derived from it; otherwise only names already cached or
    // loaded from XML are used.
    if (getAnalysis().getControl() != null)
    {
      _tscPathname = getOutputTimeSeriesPathname();
      _tscFilename = getOutputTimeSeriesFilename();
    }

    // Both names must be non-empty and the file must exist on disk before the DSS record itself is
    // checked, so an absent file never reaches the DSS manager.
    if (_tscPathname != null && _tscFilename != null && !_tscFilename.isEmpty() && !_tscPathname.isEmpty() &&
            Paths.get(_tscFilename).toFile().exists())
    {
      DSSIdentifier id = new DSSIdentifier(_tscFilename, _tscPathname);
      if (DssFileManagerImpl.getDssFileManager().exists(id))
      {
        _timeSeriesContainer = DssFileManagerImpl.getDssFileManager().readTS(id, false);
      }
    }
  }


  /**
   * Computed only while no pathname is cached, so a pathname set by load or
   * writeExtendedTimeSeries(String) wins over the derived one.
   */
  private String getOutputTimeSeriesPathname()
  {
    // if there's an input object available, base the pathname on it
    if (_tscPathname == null && ((RecordExtensionAnalysisInput)getAnalysis().getControl()).getSecondarySample() != null)
    {
      DSSPathname pathname = new DSSPathname(((RecordExtensionAnalysisInput)getAnalysis().getControl()).
                                                     getSecondarySample().getPathname());
      // For example an F part of "OBS" becomes "OBS - Extended", keeping the extended series
      // beside the source record under its own name.
      pathname.setFPart(pathname.getFPart() + " - Extended");
      _tscPathname = pathname.getPathname();
    }
    return _tscPathname;
  }


  private String getOutputTimeSeriesFilename()
  {
    if (_tscFilename == null && getAnalysis().getControl() != null)
    {
      // Cached after the first read, so later changes to the control's output file name are not
      // picked up.
      _tscFilename = ((RecordExtensionAnalysisInput) getAnalysis().getControl()).getOutputDssFileName();
    }
    return _tscFilename;
  }


  public RecordExtensionDataSummaryStatistics getExtendedRecordSummaryStatistics()
  {
    loadResultsIfNecessary();
    return _extendedSummaryStatistics;
  }


  /**
   * tsc must be non-null because its file name is read at once; the pathname is left unset and is
   * derived or supplied when the series is written.
   */
  public void setFinalResults(LinearRecordExtensionParameters parameters,
                              RecordExtensionDataSummaryStatistics extendedSummaryStatistics, TimeSeriesContainer tsc)
  {
    _extendedSummaryStatistics = extendedSummaryStatistics;
    setRecordExtensionParameters(parameters);
    _timeSeriesContainer = tsc;
    // Only the file name is copied; the container's own pathname is not stored here.
    _tscFilename = tsc.fileName;
    _finalAnalysisComplete = true;
    _haveResultsBeenLoaded = true;
  }


  void setRecordExtensionParameters(LinearRecordExtensionParameters parameters)
  {
    _recordExtensionParameters = parameters;
    // Marks results loaded so a later getter does not run loadContent and overwrite these
    // parameters.
    _haveResultsBeenLoaded = true;
  }


  public LinearRecordExtensionParameters getRecordExtensionParameters()
  {
    loadResultsIfNecessary();
    return _recordExtensionParameters;
  }


  public void setRecordExtensionAnalysisInput(RecordExtensionAnalysisInput input)
  {
    _input = input;
    // Setting a null input clears the flag, and the statistics getters below then return null.
    _initialParametersAvailable = (_input != null && _input.getRecordExtensionSampleContainer() != null);
    _haveResultsBeenLoaded = true;
  }


  public MatalasJacobsEstimators getMatalasJacobsEstimators()
  {
    loadResultsIfNecessary();
    MatalasJacobsEstimators retval = null;
    // Each statistics getter below follows the same guard, returning null when there is no input
    // or sample container.
    if (_input != null && _input.getRecordExtensionSampleContainer() != null)
    {
      retval = _input.getRecordExtensionSampleContainer().getMatalasJacobsEstimators();
    }
    return retval;
  }


  public RecordExtensionDataSummaryStatistics getFullPrimarySummaryStatistics()
  {
    loadResultsIfNecessary();
    RecordExtensionDataSummaryStatistics retval = null;

    if (_input != null && _input.getRecordExtensionSampleContainer() != null)
    {
      retval = _input.getRecordExtensionSampleContainer().getRecordExtensionDataContainer()
              .getFullPrimaryRecordStatistics();
    }

    return retval;
  }

  public RecordExtensionDataSummaryStatistics getFullSecondarySummaryStatistics()
  {
    loadResultsIfNecessary();
    RecordExtensionDataSummaryStatistics retval = null;

    if (_input != null && _input.getRecordExtensionSampleContainer() != null)
    {
      retval = _input.getRecordExtensionSampleContainer().getRecordExtensionDataContainer()
              .getFullSecondaryRecordStatistics();
    }

    return retval;
  }

  public RecordExtensionDataSummaryStatistics getNonOverlappingPrimarySummaryStatistics()
  {
    loadResultsIfNecessary();
    RecordExtensionDataSummaryStatistics retval = null;

    if (_input != null && _input.getRecordExtensionSampleContainer() != null)
    {
      retval = _input.getRecordExtensionSampleContainer().getRecordExtensionDataContainer()
              .getPrimaryRecordNonOverlapStatistics();
    }

    return retval;
  }

  public RecordExtensionDataSummaryStatistics getNonOverlappingSecondarySummaryStatistics()
  {
    loadResultsIfNecessary();
    RecordExtensionDataSummaryStatistics retval = null;

    if (_input != null && _input.getRecordExtensionSampleContainer() != null)
    {
      retval = _input.getRecordExtensionSampleContainer().getRecordExtensionDataContainer()
              .getSecondaryRecordNonOverlapStatistics();
    }

    return retval;
  }

  public RecordExtensionDataSummaryStatistics getOverlappingPrimarySummaryStatistics()
  {
    loadResultsIfNecessary();
    RecordExtensionDataSummaryStatistics retval = null;

    if (_input != null && _input.getRecordExtensionSampleContainer() != null)
    {
      retval = _input.getRecordExtensionSampleContainer().getRecordExtensionDataContainer()
              .getPrimaryRecordOverlapStatistics();
    }

    return retval;
  }

  public RecordExtensionDataSummaryStatistics getOverlappingSecondarySummaryStatistics()
  {
    loadResultsIfNecessary();
    RecordExtensionDataSummaryStatistics retval = null;

    if (_input != null && _input.getRecordExtensionSampleContainer() != null)
    {
      retval = _input.getRecordExtensionSampleContainer().getRecordExtensionDataContainer()
              .getSecondaryRecordOverlapStatistics();
    }

    return retval;
  }

  public double getOverlappingRecordCorrelation()
  {
    loadResultsIfNecessary();
    // The missing-value sentinel is returned when no input or sample container is available.
    double retval = -3.4028234663852886E38;

    if (_input != null && _input.getRecordExtensionSampleContainer() != null)
    {
      retval = _input.getRecordExtensionSampleContainer().getRecordExtensionDataContainer().getRecordOverlapCorrelation();
    }

    return retval;
  }


  public void save(Element parent)
  {
    // Each attribute and child is written only when its value is non-null, so load must cope with
    // any of them being absent.
    Element element = new Element(RECORD_EXTENSION_RESULTS);
    parent.addContent(element);
    if (_tscFilename != null)
    {
      element.setAttribute(RESULT_FILE, _tscFilename);
    }
    if (_tscPathname != null)
    {
      element.setAttribute(RESULT_PATH, _tscPathname);
    }
    if (_input != null)
    {
      _input.save(element);
    }
    if (_extendedSummaryStatistics != null)
    {
      _extendedSummaryStatistics.save(element);
    }
    if (_recordExtensionParameters != null)
    {
      _recordExtensionParameters.save(element);
    }
  }

  public void load(Element parent)
  {
    if (parent != null)
    {
      Element element = parent.getChild(RECORD_EXTENSION_RESULTS);
      if (element != null)
      {
        // Missing attributes come back null, which later makes areFinalResultsAvailable false.
        _tscFilename = element.getAttributeValue(RESULT_FILE);
        _tscPathname = element.getAttributeValue(RESULT_PATH);

        // Existing objects are reused and filled in place; new ones are made only when the field
        // is null.
        if (_input == null)
        {
          _input = new RecordExtensionAnalysisInput();
        }
        _initialParametersAvailable = _input.load(element);
        if (getAnalysis() != null)
        {
          // The loaded input becomes the analysis control, which the pathname and file name
          // derivation read later.
          getAnalysis().setControl(_input);
        }

        if (_extendedSummaryStatistics == null)
        {
          _extendedSummaryStatistics = new RecordExtensionDataSummaryStatistics();
        }

        boolean extendedStatisticsLoaded = _extendedSummaryStatistics.load(element);

        if (_recordExtensionParameters == null)
        {
          _recordExtensionParameters = new LinearRecordExtensionParameters();
        }

        boolean extensionParametersLoaded = _recordExtensionParameters.load(element);

        // Final results count as complete only when statistics, parameters and both time series
        // names were all restored.
        _finalAnalysisComplete = extendedStatisticsLoaded && extensionParametersLoaded && _tscFilename != null &&
                _tscPathname != null;
      }
    }
    // Set even when parent or the element is absent, so an empty load still stops loadContent from
    // running later.
    _haveResultsBeenLoaded = true;
  }

  public boolean areInitialResultsAvailable()
  {
    loadResultsIfNecessary();
    return _initialParametersAvailable;
  }


  /**
   * A failure in loadContent is logged at FINE and swallowed; the flag is still set, so the load
   * is not retried and getters return whatever state exists.
   */
  private void loadResultsIfNecessary()
  {
    if (!_haveResultsBeenLoaded)
    {
      try
      {
        loadContent();
      }
      catch (Exception e)
      {
        Logger.getLogger(RecordExtensionAnalysisResults.class.getName()).log(Level.FINE, "Unable to load content", e);
      }
      _haveResultsBeenLoaded = true;
    }
  }


  /**
   * Unlike the other getters, this does not trigger loadContent.
   */
  public boolean areFinalResultsAvailable()
  {
    return _finalAnalysisComplete;
  }


  /**
   * Requires a series already set by setFinalResults or read by loadTsc; the container's full name
   * is overwritten, and a DSS status of 0 is reported as true.
   */
  public boolean writeExtendedTimeSeries(String pathname)
  {
    _tscPathname = pathname;
    _timeSeriesContainer.fullName = pathname;
    return (DssFileManagerImpl.getDssFileManager().write(_timeSeriesContainer) == 0);
  }

  public void writeExtendedTimeSeries()
  {
    // Writes under the derived pathname, or under the cached one if a pathname was already set.
    writeExtendedTimeSeries(getOutputTimeSeriesPathname());
  }


  void clearWarnings()
  {
    _warningList.clear();
  }

  void addWarning(String errorMessage)
  {
    _warningList.add(errorMessage);
  }

  public List<String> getWarnings()
  {
    // Returns the live list, so callers see later additions and clears.
    return _warningList;
  }

}
