/*
 * Holds the settings that decide how time-series records are filtered: a start and end date
 * window, min and max thresholds, a season, annual maximums, partial duration, starting pool and
 * peak options, plus a nested DurationFilterProperties. Callers configure it through paired
 * setters and getters, and hasFiltersSet reports whether any top-level filter flag is on. saveData
 * writes every setting as a Key:value text line, then the duration block, then an end marker.
 * readData reads such lines back from the same stream until that marker, so the two methods must
 * agree on key names. The needs-update flag lives only in memory and is never written.
 */
package hec2.ssp.model;

import hec.heclib.util.HecTime;

import hec2.ssp.model.datafilters.DurationFilterProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

/**
 * Class to maintain all Data Filter Options
 */
public class DataFilterOptions implements Serializable {
  
	/**
	 * Fixes the serialized form's version id, so objects written by Java serialization stay
	 * readable while this number is unchanged.
	 */
	private static final long serialVersionUID = 8683703560445749490L;
	
	/**
	 * Used by readData to report a failed read.
	 */
	private static final Logger LOGGER =
   Logger.getLogger(DataFilterOptions.class.getName());
  
	public static final double MISSING_VALUE = -999999.;
	/**
	 * Last line written by saveData; readData returns as soon as it reads it, so any lines after
	 * it in the stream are left for the caller.
	 */
	private static final String DATA_FILTER_OPTIONS_END = "DataFilterOptionsEnd";
	
	/** Start of records to filter to */
	private HecTime _startDate = new HecTime();
	
	/** End of records to filter to */
	private HecTime _endDate = new HecTime();
	
	/** Season start date */
	private HecTime _seasonStartDate = new HecTime();
	
	/** Season end date */
	private HecTime _seasonEndDate = new HecTime();
	
	/** year start date */
	private HecTime _yearStartDate = new HecTime();
	
	/** Flag to indicate whether the min threshold filter is applied */
	private boolean _filterByMinThreshold;
	
	/** Flag to indicate whether the max threshold filter is applied */
	private boolean _filterByThreshold;
	
	/** Flag to indicate whether the seasonal filter is applied */
	private boolean _filteredBySeason;
	
	/** Flag to indicate whether annual maximums filter is applied */
	private boolean _filteredByAnnualMaxes;
	
	/** Flag to indicate whether the partial duration filter is applied */
	private boolean _filteredByPartialDuration;
	
	/** Flag to indicate whether to use stated threshold */
	private boolean _definedThresholdUse;
	
	/** Flag to indicate whether to use % change from peak */
	private boolean _differentialOfPeakUse;
	
	/** Flag to indicate whether to use % of peak */
	private boolean _percentOfPeakUse;
	
	/**
	 * Starting pool flag; counted by hasFiltersSet and persisted under the
	 * DataFilterOptionsFilterStartingPoolUse key.
	 */
	private boolean _filterStartingPoolUse;
	/**
	 * Time window flag, persisted under DataFilterOptionsFilterByTimeWindow; _startDate and
	 * _endDate are saved whether or not this flag is set.
	 */
	private boolean _filterByTimeWindow;
	
	/** Value for computing the min threshold */
	private double _minThreshold;
	
	/** Value for computing the max threshold */
	private double _maxThreshold;
	
	/** Value for the defined threshold filter */
	private double _definedThresholdValue;
	
	/** Value for the % differential filter */
	private double _differentialOfPeakValue;
	
	/** Value for the % of peak filter */
	private double _percentOfPeakValue;
	
	// ==== Duration Options ====--
	
	/** Minimum threshold for Duration computation */
	private double _minFlowThreshold;

	/** 
	 * The minimum value to use as a starting point for finding peaks
	 */
	private double _peaksMinimumThreshold;
	
	/** Distance between peaks */
	private double _peaksDurationBetween;
	
	/** Value for the "typical high pool duration" */
	private int _typicalHighPoolDurationValue;
	
	/** Value for the "Rate of Rise" */
	private double _rateOfRiseValue;
	
	/** Number of records that must lie between peaks */
	private int _numberOfRecordsBetweenPeaks;
	
	/** Flag to indicate whether the starting pool filter needs to be recomputed */
	private boolean _recomputeStartingPoolFilter;
	
	/**
	 * Nested duration settings; can become null through setDurationFilterProperties, in which case
	 * saveData writes no duration block and readData creates a fresh one when it meets the block
	 * header.
	 */
	private DurationFilterProperties _durationFilterOptions =
 new DurationFilterProperties();
	
	/**
	 * Constructor.
	 */
	public DataFilterOptions() {
		
		// Only the needs-update flag is set here; the other flags start false, the numbers start
		// at zero and the dates start as newly constructed HecTime objects.
		_recomputeStartingPoolFilter = false;
	}
	
  /**
   * Shares _recomputeStartingPoolFilter with isNeedsUpdate; the value is not saved, so readData
   * leaves it as it was.
   */
  public void setNeedsUpdate(boolean use) {
    _recomputeStartingPoolFilter = use;
  }
  
  /**
   * True when any of six flags is on: time window, starting pool, season, min or max threshold,
   * annual maximums or partial duration. The defined-threshold, percent-of-peak and
   * differential-of-peak flags alone never make this true.
   */
  public boolean hasFiltersSet() {
    return
      isFilterByTimeWindow() ||
      isFilterByStartingPool() ||
      isFilterBySeason() ||
      isFilterByThreshold() ||
      isFilterByAnnualMaximums() ||
      isFilterByPartialDuration();
  }


  public boolean isFilterByPartialDuration() {
    return _filteredByPartialDuration;
  }
  
  public boolean isFilterByAnnualMaximums() {
    return _filteredByAnnualMaxes;
  }
	
	public boolean isFilterByTimeWindow() {
		return _filterByTimeWindow;
	}
	
	public void setFilterByTimeWindow(boolean use) {
		_filterByTimeWindow = use;
	}
	
	/**
	 * Returns the stored object itself, so changing it changes these options; the date fields are
	 * never null, because the initializers, setters and readData always store an object.
	 */
	public HecTime getStartDate() {
		return _startDate;
	}
	
	public HecTime getEndDate() {
		return  _endDate;
	}
	
	public boolean isFilterByMinThreshold() {
		return _filterByMinThreshold;
	}
	
	public double getMinThreshold() {
		return _minThreshold;
	}
	
	public boolean isFilterBySeason() {
		return _filteredBySeason;
	}
	
	/**
	 * Combines both threshold flags, so enabling only the min threshold still reports true;
	 * isFilterByMaxThreshold gives the max flag alone.
	 */
	public boolean isFilterByThreshold() {
		return (_filterByMinThreshold || _filterByThreshold);
	}
	
  public boolean isFilterByMaxThreshold() {
    return _filterByThreshold;
  }
  
  public double getMaxThreshhold() {
  	return _maxThreshold;
  }
	
	public HecTime getSeasonStartDate() {
		return _seasonStartDate;
	}
	
	public HecTime getSeasonEndDate() {
		return _seasonEndDate;
	}
	
	public double getMinFlowThreshold() {
		return _minFlowThreshold;
	}
	
	
	public int getNumberOfRecordsBetweenPeaks() {
		return _numberOfRecordsBetweenPeaks;
	}
	
	public void setFilterByMinThreshold(boolean minThresholdUsed) {
		_filterByMinThreshold = minThresholdUsed;
	}
	
	public void setMinThreshhold(double minThreshold) {
		_minThreshold = minThreshold;
	}
	
	public void setFilterByMaxThreshold(boolean maxThresholdUsed) {
		_filterByThreshold = maxThresholdUsed;
	}
	
	public void setMaxThreshhold(double maxThreshold) {
		_maxThreshold = maxThreshold;
	}
	
	public void setFilterBySeason(boolean filterBySeason) {
		_filteredBySeason = filterBySeason;
	}
	
	/**
	 * A null argument is replaced by an HecTime marked undefined, keeping the field non-null so
	 * saveData can call value() on it; a non-null argument is stored by reference, not copied.
	 */
	public void setSeasonStartDate(HecTime seasonStartDate) {
		if (seasonStartDate == null) {
			HecTime undefined = new HecTime();
			undefined.setUndefined();
			_seasonStartDate = undefined;
		} else {
			_seasonStartDate = seasonStartDate;
		}
	}
	
	public void setDefinedThresholdUse(boolean use) {
		_definedThresholdUse = use;
	}
	
	public boolean isUseDefinedThreshold() {
		return _definedThresholdUse;
	}
	
	public void setDefinedThresholdValue(double dbl) {
		_definedThresholdValue = dbl;
	}
	
	public double getDefinedThresholdValue() {
		return _definedThresholdValue;
	}
	
	public void setDifferentialOfPeakUse(boolean use) {
		_differentialOfPeakUse = use;
	}
	
	public boolean isUseDifferentialOfPeak() {
		return _differentialOfPeakUse;
	}
	
	public void setDifferentialOfPeakValue(double dbl) {
		_differentialOfPeakValue = dbl;
	}
	
	public double getDifferentialOfPeakValue() {
		return _differentialOfPeakValue;
	}
	
	public void setPercentOfPeakUse(boolean use) {
		_percentOfPeakUse = use;
	}
	
	public boolean isUsePercentOfPeak() {
		return _percentOfPeakUse;
	}
	
	public void setPercentOfPeakValue(double dbl) {
		_percentOfPeakValue = dbl;
	}
	
	public double getPercentOfPeakValue() {
		return _percentOfPeakValue;
	}
	
	/**
	 * Same null rule as setSeasonStartDate: null becomes an undefined HecTime.
	 */
	public void setSeasonEndDate(HecTime seasonEndDate) {
		if (seasonEndDate == null) {
			HecTime undefined = new HecTime();
			undefined.setUndefined();
			_seasonEndDate = undefined;
		} else {
			_seasonEndDate = seasonEndDate;
		}
	}
	
  /**
   * Same null rule as the other date setters; this date is saved under the annual-maximums
   * year-start key.
   */
  public void setYearStartDate(HecTime yearStartDate) {
		if (yearStartDate == null) {
			HecTime undefined = new HecTime();
			undefined.setUndefined();
			_yearStartDate = undefined;
		} else {
			_yearStartDate = yearStartDate;
		}
	}
	
  public void setFilterByAnnualMaxes(boolean filterByAnnualMaxs) {
    _filteredByAnnualMaxes = filterByAnnualMaxs;
  }

  public void setFilterByPartialDuration(boolean filterByPartialDuration) {
    _filteredByPartialDuration = filterByPartialDuration;
  }
	
  public void setMinFlowThreshold(double minFlowThreshold) {
  	_minFlowThreshold = minFlowThreshold;
  }
  
  public void setNumberOfRecordsBetweenPeaks(int numRecsBetweenPeaks) {
  	_numberOfRecordsBetweenPeaks = numRecsBetweenPeaks;
  }
  
	/**
	 * Same null rule as the other date setters, so getStartDate never returns null.
	 */
	public void setStartDate(HecTime startDate) {
		if (startDate == null) {
			HecTime undefined = new HecTime();
			undefined.setUndefined();
			_startDate = undefined;
		} else {
			_startDate = startDate;
		}
	}
	
	public void setEndDate(HecTime endDate) {
		if (endDate == null) {
			HecTime undefined = new HecTime();
			undefined.setUndefined();
			_endDate = undefined;
		} else {
			_endDate = endDate;
		}
	}

	public double getPeaksMinimumThresholdValue() {
		return _peaksMinimumThreshold;
	}
	
	public void setPeaksMinimumThresholdValue(double val) {
		_peaksMinimumThreshold = val;
	}
	
	public double getPeaksDurationBetween() {
		return _peaksDurationBetween;
	}
  
  public boolean isFilterByStartingPool() {
  	return _filterStartingPoolUse;
  }
  
  public void setFilterByStartingPool(boolean use) {
		_filterStartingPoolUse = use;
	}
	
	public double getRateOfRiseValue() {
		return _rateOfRiseValue;
	}
	
	public void setRateOfRiseValue(double value) {
		_rateOfRiseValue = value;
	}
	
	public int getTypicalHighPoolDurationValue() {
		return _typicalHighPoolDurationValue;
	}
	
	public void setTypicalHighPoolDurationValue(int value) {
		_typicalHighPoolDurationValue = value;
	}
	
	public void setPeaksDurationBetween(double val) {
		_peaksDurationBetween = val;
	}
  
	/**
	 * Writes one Key:value line per setting in a fixed order through RMAIO.fout; a null writer
	 * writes nothing. Dates are written as the integer from HecTime.value(), which readData turns
	 * back into an HecTime with granularity 11.
	 */
	public void saveData(BufferedWriter writer){
        if (writer == null)
            return;
        
        RMAIO.fout(writer, "DataFilterOptionsStartDate:"+_startDate.value());
        RMAIO.fout(writer, "DataFilterOptionsEndDate:"+_endDate.value());
        RMAIO.fout(writer, "DataFilterOptionsMinThreshold:"+_filterByMinThreshold);
        RMAIO.fout(writer, "DataFilterOptionsMinThresholdValue:"+_minThreshold);
        RMAIO.fout(writer, "DataFilterOptionsMaxThreshold:"+_filterByThreshold);
        RMAIO.fout(writer, "DataFilterOptionsMaxThresholdValue:"+_maxThreshold);
        RMAIO.fout(writer, "DataFilterOptionsSeasonal:"+_filteredBySeason);
        RMAIO.fout(writer, "DataFilterOptionsSeasonalStartDate:"+_seasonStartDate.value());
        RMAIO.fout(writer, "DataFilterOptionsSeasonalEndDate:"+_seasonEndDate.value());
        RMAIO.fout(writer, "DataFilterOptionsFilterToAnnualMaxes:"+_filteredByAnnualMaxes);
        RMAIO.fout(writer, "DataFilterOptionsFilterToAnnualMaxesYearStart:"+_yearStartDate.value());
        RMAIO.fout(writer, "DataFilterOptionsFilterToPartialDuration:"+_filteredByPartialDuration);
        RMAIO.fout(writer, "DataFilterOptionsFilterToPartialDurationMinFlowThreshold:"+_minFlowThreshold);
        RMAIO.fout(writer, "DataFilterOptionsFilterToPartialDurationNumRecsBetweenPeaks:"+_numberOfRecordsBetweenPeaks);
        RMAIO.fout(writer, "DataFilterOptionsDefinedThreshold:"+_definedThresholdUse);
        RMAIO.fout(writer, "DataFilterOptionsDefinedThresholdValue:"+_definedThresholdValue);
        RMAIO.fout(writer, "DataFilterOptionsDifferentialOfPeak:"+_differentialOfPeakUse);
        RMAIO.fout(writer, "DataFilterOptionsDifferentialOfPeakValue:"+_differentialOfPeakValue);
        RMAIO.fout(writer, "DataFilterOptionsPercentOfPeak:"+_percentOfPeakUse);
        RMAIO.fout(writer, "DataFilterOptionsPercentOfPeakValue:"+_percentOfPeakValue);
        RMAIO.fout(writer, "DataFilterOptionsPeaksMinimumThreshold:"+_peaksMinimumThreshold);
        RMAIO.fout(writer, "DataFilterOptionsPeaksDurationBetween:"+_peaksDurationBetween);
        RMAIO.fout(writer, "DataFilterOptionsFilterStartingPoolUse:"+_filterStartingPoolUse);
        RMAIO.fout(writer, "DataFilterOptionsRateOfRiseValue:"+_rateOfRiseValue);
        RMAIO.fout(writer, "DataFilterOptionsTypicalHighPoolDurationValue:"+_typicalHighPoolDurationValue);
        RMAIO.fout(writer, "DataFilterOptionsFilterByTimeWindow:"+_filterByTimeWindow);
        // The duration block goes before the end marker so that readData, which stops at the
        // marker, still reaches its header and hands the reader over.
        if (_durationFilterOptions!= null){
        	_durationFilterOptions.saveData(writer);
        }
        // Closes this section; without it readData would keep consuming lines until the end of the
        // stream.
        RMAIO.fout(writer, DATA_FILTER_OPTIONS_END);
	}
	
	  /**
	   * Reads lines until DATA_FILTER_OPTIONS_END or the end of the stream, splitting each at ':'
	   * through RMAIO into a key and a value and assigning the matching field. Unknown keys are
	   * skipped, and fields whose keys are absent keep their current values, so reading into an
	   * object that already holds settings merges the two rather than resetting it.
	   */
	  public void readData(BufferedReader reader){
		    if (reader == null)
		      return;

		    String line = null;

		    try{
		      while((line=reader.readLine())!=null){
		        String type = RMAIO.getType(line, ":");
		        String param = RMAIO.getParam(line, ":");
		        // dates are stored as minute values (time granularity 11)
		        if ("DataFilterOptionsStartDate".equalsIgnoreCase(type)){
		          int startTime = RMAIO.parseInt(param);
		          _startDate = new HecTime(startTime,11);
		        }
		        // This if is not part of the else-if chain that follows, so a StartDate line is
		        // also run through the remaining comparisons; none of them match it, so nothing
		        // else changes.
		        if ("DataFilterOptionsFilterByTimeWindow".equalsIgnoreCase(type)){
		          boolean use = RMAIO.parseBoolean(param,false);
		          _filterByTimeWindow = use;
		        }
		        else if ("DataFilterOptionsEndDate".equalsIgnoreCase(type)){
		          int endTime = RMAIO.parseInt(param);
		          _endDate = new HecTime(endTime,11);
		        }
		        else if ("DataFilterOptionsMinThreshold".equalsIgnoreCase(type)){
		          // Boolean.parseBoolean gives true only for "true" in any letter case; anything
		          // else, including an empty value, gives false.
		          _filterByMinThreshold = Boolean.parseBoolean(param);
		        }
		        else if ("DataFilterOptionsMinThresholdValue".equalsIgnoreCase(type)){
		          _minThreshold = RMAIO.parseDouble(param);
		        }
		        else if ("DataFilterOptionsMaxThreshold".equalsIgnoreCase(type)){
		          _filterByThreshold = Boolean.parseBoolean(param);
		        }
		        else if ("DataFilterOptionsMaxThresholdValue".equalsIgnoreCase(type)){
		          _maxThreshold = RMAIO.parseDouble(param);
		        }
		        else if ("DataFilterOptionsSeasonal".equalsIgnoreCase(type)){
		          _filteredBySeason = Boolean.parseBoolean(param);
		        }
		        else if ("DataFilterOptionsSeasonalStartDate".equalsIgnoreCase(type)){
		          int startTime = RMAIO.parseInt(param);
		          _seasonStartDate = new HecTime(startTime,11);
		          // Season start and year start are marked to display as beginning of day; the
		          // season end date read below is not.
		          _seasonStartDate.showTimeAsBeginningOfDay(true);
		        }
		        else if ("DataFilterOptionsSeasonalEndDate".equalsIgnoreCase(type)){
		          int endTime = RMAIO.parseInt(param);
		          _seasonEndDate = new HecTime(endTime,11);
		        }
		        else if ("DataFilterOptionsFilterToAnnualMaxes".equalsIgnoreCase(type)){
		          _filteredByAnnualMaxes = Boolean.parseBoolean(param);
		        }
		        else if ("DataFilterOptionsFilterToAnnualMaxesYearStart".equalsIgnoreCase(type)){
		          int startTime = RMAIO.parseInt(param);
		          _yearStartDate = new HecTime(startTime,11);
		          _yearStartDate.showTimeAsBeginningOfDay(true);
		        }
		        else if ("DataFilterOptionsFilterToPartialDuration".equalsIgnoreCase(type)){
		          _filteredByPartialDuration = Boolean.parseBoolean(param);
		        }
		        else if ("DataFilterOptionsFilterToPartialDurationMinFlowThreshold".equalsIgnoreCase(type)){
		          _minFlowThreshold = RMAIO.parseDouble(param);
		        }
		        else if ("DataFilterOptionsFilterToPartialDurationNumRecsBetweenPeaks".equalsIgnoreCase(type)){
		          _numberOfRecordsBetweenPeaks = RMAIO.parseInt(param);
		        }
		        else if ("DataFilterOptionsDefinedThreshold".equalsIgnoreCase(type)){
		          _definedThresholdUse = RMAIO.parseBoolean(param,false);
		        }
		        else if ("DataFilterOptionsDefinedThresholdValue".equalsIgnoreCase(type)){
		          _definedThresholdValue = RMAIO.parseDouble(param);
		        }
		        else if ("DataFilterOptionsDifferentialOfPeak".equalsIgnoreCase(type)){
		          _differentialOfPeakUse = RMAIO.parseBoolean(param,false);
		        }
		        else if ("DataFilterOptionsDifferentialOfPeakValue".equalsIgnoreCase(type)){
		          _differentialOfPeakValue = RMAIO.parseDouble(param);
		        }
		        else if ("DataFilterOptionsPercentOfPeak".equalsIgnoreCase(type)){
		          _percentOfPeakUse = RMAIO.parseBoolean(param,false);
		        }
		        else if ("DataFilterOptionsPercentOfPeakValue".equals(type)){
		          _percentOfPeakValue = RMAIO.parseDouble(param);
		        }
		        else if ("DataFilterOptionsPeaksMinimumThreshold".equals(type)){
		          _peaksMinimumThreshold = RMAIO.parseDouble(param);
		        }
		        else if ("DataFilterOptionsPeaksDurationBetween".equals(type)){
		          _peaksDurationBetween = RMAIO.parseDouble(param);
		        }
            else if ("DataFilterOptionsFilterStartingPoolUse".equals(type)){
              _filterStartingPoolUse = RMAIO.parseBoolean(param,false);
            }
            else if ("DataFilterOptionsRateOfRiseValue".equals(type)){
              _rateOfRiseValue = RMAIO.parseDouble(param);
            }
            else if ("DataFilterOptionsTypicalHighPoolDurationValue".equals(type)){
              // Parsed as a double and cast, so a stored "12.7" becomes 12 and any fraction is
              // dropped toward zero.
              _typicalHighPoolDurationValue = (int) RMAIO.parseDouble(param);
            }
            else if (DurationFilterProperties.DURATION_FILTER_PROPERTIES_HEADER.equals(type)){
            	if(_durationFilterOptions == null){
            		_durationFilterOptions = new DurationFilterProperties();
            	}
            	_durationFilterOptions.readData(reader);
            }
		        else if (DATA_FILTER_OPTIONS_END.equals(type)){
		        	// Returning here leaves the stream positioned just after this section for the
		        	// caller.
		        	return;
		        }
		      }
		      // Reached at end of stream when no end marker was seen; the fields read so far are
		      // kept.
		      return;
		    }
		    catch (IOException ioe){
		      // The IOException is logged at INFO level with the last line read and is not
		      // rethrown; the method returns normally, and fields assigned before the failure stay
		      // changed.
		      LOGGER.log(Level.INFO, "readData:Exception reading data " + line + " Error:", ioe);
		    }
		  }

	public HecTime getYearStartDate() {
		return _yearStartDate;
	}
  
	/**
	 * Reports the in-memory recompute flag set by setNeedsUpdate; it is false after construction.
	 */
	public boolean isNeedsUpdate() {
		return _recomputeStartingPoolFilter;
	}
	
	/**
	 * Returns the live nested object, which is null if null was passed to
	 * setDurationFilterProperties.
	 */
	public DurationFilterProperties getDurationFilterProperties(){
		return _durationFilterOptions;
	}
	/**
	 * Stored by reference; passing null makes saveData skip the duration block until readData
	 * meets a new header.
	 */
	public void setDurationFilterProperties(DurationFilterProperties properties){
		_durationFilterOptions = properties;
	}
}
