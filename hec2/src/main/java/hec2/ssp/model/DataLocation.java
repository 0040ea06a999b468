package hec2.ssp.model;

import hec.lang.NamedType;

import hec2.gfa.model.OutputLabels;
import hec2.ssp.util.SSPI18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * This class contains the settings for a data location, like the output labels,
 * exceedance and log transform options and the frequency curve data.
 *
 */
public class DataLocation extends NamedType implements Cloneable
{
	/**
	 * String used to begin data location data.
	 */
	public static final String BEGIN_DATA_LOCATION = "DataLocationBegin";
	/**
	 * String used to end data location data.
	 */
	public static final String END_DATA_LOCATION = "DataLocationEnd";
	/**
	 * Reference to the data for this location.
	 */
	private transient Data _data;
	/**
	 * Data set name.
	 * This is stored to be used for saving data.
	 */
	private String _dataName;
	/**
	 * The labels used in the output file.
	 */
	private OutputLabels _outputLabels = new OutputLabels();
	/**
	 * The length of the event.
	 */
	private double _eventLength = Double.NEGATIVE_INFINITY;
	/**
	 * The replacement value to be used for values less than zero.
	 */
	private double _replacementValue = Double.NEGATIVE_INFINITY;
	/**
	 * Flag that indicates whether or not to use exceedance probablity or not.
	 */
	private boolean _useExceedanceProbability = false;
	/**
	 * Used to recompute the frequency curve as well as store confidence limit data.
	 */
	private FreqCurveData _freqCurveData = new FreqCurveData();
	/**
	 * Flag that indicates whether or not to use log transfromed data.
	 */
	private boolean _useLogTransform;

	/**
	 * Initialize the output labels to undefined values.
	 */
	public DataLocation()
	{
		// Labels start as the localized undefined text until real labels are set or read.
		String undefined = SSPI18n.getI18n("Undefined.Label").getText();
		_outputLabels.setUnitsLabel(undefined);
		_outputLabels.setParameterLabel(undefined);
	}

	/**
	 * Get the data name.
	 * @return name of the data set.
	 */
	public String getDataName()
	{
		return _dataName;
	}
	/**
	 * Get the reference to the data.
	 * @return data for this data location.
	 */
	public Data getData()
	{
		// Looked up lazily by name in the current project's data store, since _data is transient.
		// A null result is not cached, so the lookup is retried on every call; a location with no
		// data name yet (a new analysis) has nothing to look up.
		if (_data == null && _dataName != null)
		{
			SSPProject proj = (SSPProject)SSPProject.getCurrentProject();
			_data = proj.getDataStore().getData(_dataName);
		}
		return _data;
	}
	/**
	 * Set the reference to the data.
	 * @param data - Data object.
	 */
	public void setData(Data data)
	{
		// This does not change _dataName; saveData writes the name of this object instead.
		_data = data;
	}
	
	/**
	 * Set the reference to the data by setting the name of the data.
	 * @param dataName - name of the data set.
	 */
	public void setDataName(String dataName)
	{
		// This does not clear a cached _data, so getData keeps returning the old object until
		// setData(null) is called.
		_dataName = dataName;
	}
	/**
	 * Returns true if log transformed data is being used.
	 * @return true if log transformed data is being used.
	 */
	public boolean isUseLogTransform()
	{
		return _useLogTransform;
	}
	/**
	 * Set whether or not log transformed data will be used.
	 * @param useLog - whether or not log transformed data will be used.
	 */
	public void setUseLogTransform(boolean useLog)
	{
		_useLogTransform = useLog;
	}
	/**
	 * Check to see if exceedance probabilities are being used.
	 * @return true if exceedance probabilities are to be used.
	 */
	public boolean useExceedanceProbability()
	{
		return _useExceedanceProbability;
	}
	/**
	 * Set whether or not exceedance probablities should be used.
	 * @param useExceedance - whether or not exceedance probabilities should be used.
	 */
	public void setUseExceedanceProbability(boolean useExceedance)
	{
		_useExceedanceProbability = useExceedance;
	}
	/**
	 * Get the replacement value for any ordinates that are less than zero.
	 * @return replacement for values less than zero ordinates.
	 */
	public double getReplacementValue()
	{
		return _replacementValue;
	}
	/**
	 * Set the replacement value for any ordinates that are less than zero.
	 * @param replacementVal - replacement for values less than zero ordinates.
	 */
	public void setReplacementValue(double replacementVal)
	{
		_replacementValue  = replacementVal;
	}
	/**
	 * Get the event length.
	 * @return the length of an event.
	 */
	public double getEventLength()
	{
		return _eventLength;
	}
	/**
	 * Set the event length.
	 * @param eventLength - the length of an event.
	 */
	public void setEventLength(double eventLength)
	{
		this._eventLength = eventLength;;
	}
	/**
	 * Get the output labels for this data location.
	 * @return the parameter and units labels needed for the output.
	 */
	public OutputLabels getOutputLabels()
	{
		return _outputLabels;
	}
	/**
	 * Set the output labels needed for the output file.
	 * @param labels - parameter and units labels used in output file.
	 */
	public void setOutputLabels(OutputLabels labels)
	{
		_outputLabels  = labels;
	}
	/**
	 * Get the frequency curve data for this data location.
	 * @return confidence limits and frequency correction data needed for confidence limits.
	 */
	public FreqCurveData getFrequencyCurveData()
	{
		return _freqCurveData;
	}
	/**
	 * Set the frequency curve data for this data location.
	 * @param data - confidence limits and frequency correction data.
	 */
	public void setFrequencyCurveData(FreqCurveData data)
	{
		_freqCurveData = data;
	}
	/**
	 * Make a deep copy of this data location.
	 * @see java.lang.Object#clone()
	 */
	@Override
	public DataLocation clone()
	{
		try
		{
			// The frequency curve data and output labels are copied; _data and _dataName are
			// shared with the original.
			DataLocation clone = (DataLocation)super.clone();
			clone._freqCurveData = _freqCurveData.clone();
			clone._outputLabels  = _outputLabels.clone();
			return clone;
		}
		catch (CloneNotSupportedException cne)
		{
			// Callers get null if cloning fails.
			System.out.println("DataLocation.clone:exception " + cne);
			return null;
		}
		
	}
	/**
	 * Read data location.
	 * 
	 * @param reader input stream used to read data.
	 * @return true if successfully restore data.
	 */
	public boolean readData(BufferedReader reader)
	{
		if (reader == null ) return false;
		
		try
		{
			String line;
			String type;
			String param;

		    // Reading stops at the end marker, or at end of stream, which also returns true. Keys
		    // other than FreqCurveData and the end marker are matched ignoring case; unknown keys
		    // are skipped.
		    while ((line = reader.readLine()) != null)
		    {
				type  = RMAIO.getType(line, ":");
				param = RMAIO.getParam(line, ":");
				if (END_DATA_LOCATION.equals(type))
				{
					return true;
				}
				
				if ("Name".equalsIgnoreCase(type))
				{
					setName(param);
				}
				else if ("Data".equalsIgnoreCase(type))
				{
					// Clears the cached data so the next getData looks up the newly read name.
					_dataName = param;
					_data = null;
				}
				else if ("ParameterLabel".equalsIgnoreCase(type))
				{
					_outputLabels.setUserSetParameterLabel(param);
				}
				else if ("UnitsLabel".equalsIgnoreCase(type))
				{
					_outputLabels.setUserSetUnitsLabel(param);
				}
				else if ("UseParameterLabel".equalsIgnoreCase(type))
				{
					_outputLabels.setUseParameterLabel(Boolean.parseBoolean(param));
				}
				else if ("UseUnitsLabel".equalsIgnoreCase(type))
				{
					_outputLabels.setUseUnitsLabel(Boolean.parseBoolean(param));
				}
				else if ("ExceedanceProbability".equalsIgnoreCase(type))
				{
					_useExceedanceProbability = Boolean.parseBoolean(param);
				}
				else if ("ReplacementValue".equalsIgnoreCase(type))
				{
					_replacementValue = RMAIO.parseDouble(param);
				}
				else if ("EventLength".equalsIgnoreCase(type))
				{
					_eventLength = RMAIO.parseDouble(param);
				}
				else if ("LogTransform".equalsIgnoreCase(type))
				{
					_useLogTransform = Boolean.parseBoolean(param);
				}
				else if ("FreqCurveData".equals(type))
				{
					// The frequency curve data reads its own lines from the same reader, so its
					// block must come right after this key.
					_freqCurveData.readData(reader);
				}
		    }
		    return true;
		}
		catch (IOException e)
		{
			System.out.println("readData:exception reading data " + e);
			return false;
		}
	}
	/**
	 * Save location data.
	 * 
	 * @param writer - used to write location data to.
	 */
	public void saveData(BufferedWriter writer)
	{
		if (writer == null ) return;
		// The keys written here must match the ones readData recognizes; a nested FreqCurveData
		// block needs its FreqCurveData key written by saveData on that object.
		RMAIO.fout(writer, BEGIN_DATA_LOCATION);
		RMAIO.fout(writer, "Name:" + getName());
		// The name of the live data object is preferred over the stored name.
		if (_data != null)
		{
			RMAIO.fout(writer, "Data:" + _data.getName());
		}
		else if (_dataName != null)
		{
			// data not looked up yet, keep the name that was read
			RMAIO.fout(writer, "Data:" + _dataName);
		}
		// With no output labels, the four label lines are left out and readData keeps its
		// defaults.
		if (_outputLabels != null)
		{
			RMAIO.fout(writer, "ParameterLabel:" + _outputLabels.getUserSetParameterLabel());
			RMAIO.fout(writer, "UnitsLabel:" + _outputLabels.getUserSetUnitsLabel());
			RMAIO.fout(writer, "UseParameterLabel:" + _outputLabels.useParameterLabel());
			RMAIO.fout(writer, "UseUnitsLabel:" + _outputLabels.useUnitsLabel());
		}
		RMAIO.fout(writer, "ExceedanceProbability:" + _useExceedanceProbability);
		// A value that is not valid, such as the negative infinity default, is saved as NotSet.
		if (RMAConst.isValidValue(_replacementValue))
		{
			RMAIO.fout(writer, "ReplacementValue:" + _replacementValue);
		}
		else
		{
			RMAIO.fout(writer, "ReplacementValue:NotSet");
		}
		if (RMAConst.isValidValue(_eventLength))
		{
			RMAIO.fout(writer, "EventLength:" + _eventLength);
		}
		else
		{
			RMAIO.fout(writer, "EventLength:NotSet");
		}
		RMAIO.fout(writer, "LogTransform:" + _useLogTransform);
		_freqCurveData.saveData(writer);
		RMAIO.fout(writer, END_DATA_LOCATION);
	}
}
