package hec2.gfa.model;

/**
 * What VolumeDurationAnalysis.extractDurationData extracts: the source data set, the durations
 * in days, the analysis years and season, maximum or minimum values, and the result file the
 * extracted data sets are saved to.
 */
public class DurationExtractionSpecs
{
	private int[] _durations;
	private DataSetSpecification _dataSetSpecs;
	private VolumeDurationTimeSpecs _timeSpecs;
	private boolean _useMaximum = true;
	private String _resultFilePath;

	public DurationExtractionSpecs()
	{
	}

	public int[] getDurations()
	{
		return _durations;
	}

	public void setDurations(int[] durations)
	{
		_durations = durations;
	}

	public DataSetSpecification getDataSetSpecs()
	{
		return _dataSetSpecs;
	}

	public void setDataSetSpecs(DataSetSpecification dataSetSpecs)
	{
		_dataSetSpecs = dataSetSpecs;
	}

	public VolumeDurationTimeSpecs getTimeSpecs()
	{
		return _timeSpecs;
	}

	public void setTimeSpecs(VolumeDurationTimeSpecs timeSpecs)
	{
		_timeSpecs = timeSpecs;
	}

	public boolean useMaximum()
	{
		return _useMaximum;
	}

	public void setUseMaximum(boolean useMaximum)
	{
		_useMaximum = useMaximum;
	}

	public String getResultFilePath()
	{
		return _resultFilePath;
	}

	public void setResultFilePath(String resultFilePath)
	{
		_resultFilePath = resultFilePath;
	}
}
