/*
 * Holds the settings that split a period of record into evaluation time windows. There are three
 * kinds: one window, a fixed-length window moved forward by a set number of years, or a window
 * with a fixed start whose end grows by a set increment. The settings are written to and read from
 * either JDOM element attributes or a keyed text block that ends with a marker line.
 * getTimeWindows builds the windows into a list the object keeps and reuses, and records whether
 * the last window lines up with the record end; the setters and the text loader clear that flag,
 * and performDataChecks reads it through isEvenlyDivided, which builds the windows first when the
 * flag is unset. addHistoricEventTimes then extends a window list so historic event years before
 * or after the record fall inside extra windows.
 */
package hec2.gfa.model.Bulletin17b;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.HistoricData;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.util.B17bI18n;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.StatisticsAndLimitsMethod;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

import org.jdom.Element;

import rma.util.RMAIO;

public class VariableTimeWindowOptions
{
    public static final String VARIABLE_TW_OPTIONS = "VariableTimeWindowOptions";
    public static final String VARIABLE_TW_TYPE = "VariableTimeWindowType";
    public static final String MOVING_WINDOW_LENGTH = "MovingWindowLength";
    public static final String MOVING_WINDOW_SHIFT = "MovingWindowShift";
    public static final String INITIAL_TIME_WINDOW = "InitialTimeWindow";
    public static final String EXPANSION_INCREMENT = "expansionIncrement";
    public static final String VARIABLE_TW_OPTIONS_END = "VariableTimeWindowOptionsEnd";
    /**
     * Smallest moving length or expanding initial length that performDataChecks accepts; a shorter
     * value makes it throw.
     */
    public static final int MINIMUM_TIME_WINDOW_YEARS = 10;
    /**
     * Shared default for both the moving window length and the expanding initial length.
     */
    public static final int DEFAULT_TIME_WINDOW_LENGTH_YEARS = 20;
	public static final int DEFAULT_TIME_WINDOW_SHIFT_YEARS = 1;
	public static final int DEFAULT_TIME_WINDOW_EXPANSION_YEARS = 1;

	/**
	 * Single covers the requested range in one window, Moving slides a fixed-length window by the
	 * shift, Expanding keeps the start and pushes the end out by the increment.
	 */
	public enum VariableTimeWindowType {
		SingleTimeWindow,
		MovingTimeWindow,
		ExpandingTimeWindow
	}

	private VariableTimeWindowType _twType = VariableTimeWindowType.SingleTimeWindow;
	private int _movingTimeWindowLength = DEFAULT_TIME_WINDOW_LENGTH_YEARS;		// specified in years
	private int _movingTimeWindowShift = DEFAULT_TIME_WINDOW_SHIFT_YEARS;		// specified in years
	private int _initialTimeWindowLength = DEFAULT_TIME_WINDOW_LENGTH_YEARS;	// specified in years
	private int _expansionIncrement = DEFAULT_TIME_WINDOW_EXPANSION_YEARS;		// specified in years
	/**
	 * Tri-state: null means not yet known for the current settings; getTimeWindows sets it to true
	 * or false, and each setter and the text loader put it back to null.
	 */
	private Boolean _isTimeWindowEvenlyDivided = null;
	/**
	 * The same list object is cleared and refilled on each rebuild in getTimeWindows and handed to
	 * callers, so a list a caller holds changes on the next rebuild.
	 */
	private List<HecTimeWindow> _twList = new ArrayList<HecTimeWindow>();
	/**
	 * Range of the last getTimeWindows call, compared with the next call's start and end.
	 */
	private HecTimeWindow _cachedFullTimeWindow = null;
	
	public VariableTimeWindowOptions()
	{
	}
	
	/**
	 * Only the five settings come across through set, so the new object starts with an empty
	 * window list and an unset evenly-divided flag.
	 */
	public VariableTimeWindowOptions(VariableTimeWindowOptions other)
	{
		set(other);
	}
	
	public void set(VariableTimeWindowOptions other)
	{
		// A null or same-object argument leaves everything as it is; the window list, cached range
		// and evenly-divided flag are not copied.
		if (other == null || other == this)
		{
			return;
		}
		_twType = other._twType;
		_movingTimeWindowLength = other._movingTimeWindowLength;
		_movingTimeWindowShift = other._movingTimeWindowShift;
		_initialTimeWindowLength = other._initialTimeWindowLength;
		_expansionIncrement = other._expansionIncrement;
	}
	
	public VariableTimeWindowType getTWType()
	{
		return _twType;
	}
	
	public void setTWType(VariableTimeWindowType twType)
	{
		// Clearing the flag makes the next isEvenlyDivided rebuild the windows with the new value;
		// every setter below does the same.
		_isTimeWindowEvenlyDivided = null;
		_twType = twType;
	}

	public int getMovingTimeWindowLength()
	{
		return _movingTimeWindowLength;
	}
	
	public void setMovingTimeWindowLength(int movingTimeWindowLength)
	{
		_isTimeWindowEvenlyDivided = null;
		_movingTimeWindowLength = movingTimeWindowLength;
	}
	
	public int getMovingTimeWindowShift()
	{
		return _movingTimeWindowShift;
	}
	
	public void setMovingTimeWindowShift(int movingTimeWindowShift)
	{
		_isTimeWindowEvenlyDivided = null;
		_movingTimeWindowShift = movingTimeWindowShift;
	}
	
	public int getInitialTimeWindowLength()
	{
		return _initialTimeWindowLength;
	}
	
	public void setInitialTimeWindowLength(int initialTimeWindowLength)
	{
		_isTimeWindowEvenlyDivided = null;
		_initialTimeWindowLength = initialTimeWindowLength;
	}
	
	public int getExpansionIncrement()
	{
		return _expansionIncrement;
	}
	
	public void setExpansionIncrement(int expansionIncrement)
	{
		_isTimeWindowEvenlyDivided = null;
		_expansionIncrement = expansionIncrement;
	}
	
	public void saveVariableTimeWindowOptions(Element element)
	{
		if (element == null)
		{
			return;
		}

		// One child element carries all five settings as attributes, under the same names
		// loadVariableTimeWindowOptions(Element) reads back; a null parent writes nothing.
		Element myElement = new Element(VARIABLE_TW_OPTIONS);
		
		myElement.setAttribute(VARIABLE_TW_TYPE, getTWType().name());
		myElement.setAttribute(MOVING_WINDOW_LENGTH, String.valueOf(getMovingTimeWindowLength()));
		myElement.setAttribute(MOVING_WINDOW_SHIFT, String.valueOf(getMovingTimeWindowShift()));
		myElement.setAttribute(INITIAL_TIME_WINDOW, String.valueOf(getInitialTimeWindowLength()));
		myElement.setAttribute(EXPANSION_INCREMENT, String.valueOf(getExpansionIncrement()));
		
		element.addContent(myElement);
	}
	
	/**
	 * used to save to a text file
	 */
	public boolean saveVariableTimeWindowOptions(BufferedWriter writer)
	{
		if (writer == null)
		{
			return false;
		}
        // Header line, then one key:value line per setting, then the end marker that the text
        // loader stops on.
        RMAIO.fout(writer, VARIABLE_TW_OPTIONS);
        RMAIO.fout(writer, VARIABLE_TW_TYPE + ":" + _twType.name());
        RMAIO.fout(writer, MOVING_WINDOW_LENGTH + ":" + _movingTimeWindowLength);
        RMAIO.fout(writer, MOVING_WINDOW_SHIFT + ":" + _movingTimeWindowShift);
        RMAIO.fout(writer, INITIAL_TIME_WINDOW + ":" + _initialTimeWindowLength);
        RMAIO.fout(writer, EXPANSION_INCREMENT + ":" + _expansionIncrement);
        RMAIO.fout(writer, VARIABLE_TW_OPTIONS_END);
        return true;
	}
	
	/**
	 * used to load from a text file
	 */
    public boolean loadVariableTimeWIndowOptions(BufferedReader reader) 
    {
    	if (reader == null)
    	{
    		return false;
    	}
		// Fields are assigned directly below rather than through the setters, so the flag is
		// cleared once up front.
		_isTimeWindowEvenlyDivided = null;
		try 
		{
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				// Trimming lets indented marker and key lines still match.
				line = line.trim();
				if (VARIABLE_TW_OPTIONS_END.equals(line))
				{
					return true;
				}
				
				// Each line is split at the colon into key and value; lines whose key matches none
				// of the five names are skipped.
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
   				
   	            if (VARIABLE_TW_TYPE.equals(type))
            	{
            		// Enum.valueOf throws IllegalArgumentException for text that is not one of the
            		// three constant names, and that exception is not caught here.
            		_twType = VariableTimeWindowType.valueOf(param);
            	}
            	else if (MOVING_WINDOW_LENGTH.equals(type))
            	{
            		_movingTimeWindowLength = RMAIO.parseInt(param);
            	}
            	else if (MOVING_WINDOW_SHIFT.equals(type))
            	{
            		_movingTimeWindowShift = RMAIO.parseInt(param);
            	}
            	else if (INITIAL_TIME_WINDOW.equals(type))
            	{
            		_initialTimeWindowLength = RMAIO.parseInt(param);
            	}
            	else if (EXPANSION_INCREMENT.equals(type))
            	{
            		_expansionIncrement = RMAIO.parseInt(param);
            	}
			}
		} 
		catch (IOException e) 
		{
			// A read failure is printed and reported as false; settings parsed before it stay
			// applied.
			System.out.println("loadVariableTimeWIndowOptions:error reading " + VARIABLE_TW_OPTIONS + " " + e);
			return false;
		}
		// Reaching end of input without the end marker still counts as success, keeping whatever
		// values were read.
		return true;
    }
    
    /**
     * used to load from an XML file
     */
    public boolean loadVariableTimeWindowOptions(Element element)
    {
    	if (element == null)
    	{
    		return false;
    	}
   		// Only a direct child with the saved element's name is looked at, as written by
   		// saveVariableTimeWindowOptions(Element).
   		Element myElement = element.getChild(VARIABLE_TW_OPTIONS);
    	if (myElement == null)
    	{
    		return false;
    	}
    	// Each attribute is required in turn; the first missing one returns false, with the
    	// earlier ones already applied through the setters.
    	String twType = myElement.getAttributeValue(VARIABLE_TW_TYPE);
    	if (twType == null)
    	{
    		return false;
    	}
		setTWType(VariableTimeWindowType.valueOf(twType));
        String movingWindowLength = myElement.getAttributeValue(MOVING_WINDOW_LENGTH);
    	if (movingWindowLength == null)
    	{
    		return false;
    	}
        // Each number is parsed with the matching default constant passed as the second argument.
        setMovingTimeWindowLength(RMAIO.parseInt(movingWindowLength,DEFAULT_TIME_WINDOW_LENGTH_YEARS));
        String movingWindowShift = myElement.getAttributeValue(MOVING_WINDOW_SHIFT);
    	if (movingWindowShift == null)
    	{
    		return false;
    	}
        setMovingTimeWindowShift(RMAIO.parseInt(movingWindowShift,DEFAULT_TIME_WINDOW_SHIFT_YEARS));
        String initialTimeWindow = myElement.getAttributeValue(INITIAL_TIME_WINDOW);
    	if (initialTimeWindow == null)
    	{
    		return false;
    	}
        setInitialTimeWindowLength(RMAIO.parseInt(initialTimeWindow,DEFAULT_TIME_WINDOW_LENGTH_YEARS));
        String expansionIncrement = myElement.getAttributeValue(EXPANSION_INCREMENT);
    	if (expansionIncrement == null)
    	{
    		return false;
    	}
        setExpansionIncrement(RMAIO.parseInt(expansionIncrement,DEFAULT_TIME_WINDOW_EXPANSION_YEARS));
        return true;
    }

    /**
     * generates list of evaluation time windows for a time range
     */
	public List<HecTimeWindow> getTimeWindows(HecTime startTime, HecTime endTime)
	{
		// The stored list is returned as is only when it is empty and the range equals the cached
		// one; any other call replaces the cached range and rebuilds the list from the current
		// settings.
		if (_twList.isEmpty() && _cachedFullTimeWindow != null && 
				_cachedFullTimeWindow.getStartTime().equalTo(startTime) && 
				_cachedFullTimeWindow.getEndTime().equalTo(endTime))
		{
			return _twList;
		}
		else
		{
			// specify full natural period of record
			_cachedFullTimeWindow = new HecTimeWindow(new HecTime(startTime), new HecTime(endTime));
		}
		
		_twList.clear();
		// Single window: one copy of the exact requested range, counted as evenly divided.
		if (VariableTimeWindowType.SingleTimeWindow.equals(getTWType()))
		{
			_twList.add(new HecTimeWindow(new HecTime(startTime), new HecTime(endTime)));
			_isTimeWindowEvenlyDivided = true;
		}
		else if (VariableTimeWindowType.MovingTimeWindow.equals(getTWType()))
		{
			// Moving window: the first window starts at the water-year start at or before
			// startTime, as computed by shiftToStartOfWaterYear.
			HecTime incrementalStartTime = new HecTime(startTime);
			shiftToStartOfWaterYear(incrementalStartTime);
			HecTime incrementalEndTime = new HecTime(incrementalStartTime);
			// The end year is length minus one past the start year, with the start's month, the
			// day before the start's day, at 24:00; a start year of 1949 and a length of 20 give
			// an end year of 1968.
			incrementalEndTime.setYearMonthDay(incrementalEndTime.year() + getMovingTimeWindowLength() - 1, 
					incrementalEndTime.month(), 
					incrementalEndTime.day() - 1);
			incrementalEndTime.setTime("24:00");
			// Each window ending before endTime is stored, then both ends move forward by the
			// shift; the loop exits on the first window whose end reaches or passes endTime, and
			// that window is added last, so the last window can run past endTime.
			while (incrementalEndTime.lessThan(endTime))
			{
				_twList.add(new HecTimeWindow(new HecTime(incrementalStartTime), new HecTime(incrementalEndTime)));
				
				// increment the start time and end time
				incrementalStartTime.setYearMonthDay(incrementalStartTime.year() + getMovingTimeWindowShift(), 
						incrementalStartTime.month(), 
						incrementalStartTime.day());
				incrementalEndTime.setYearMonthDay(incrementalEndTime.year() + getMovingTimeWindowShift(), 
						incrementalEndTime.month(), 
						incrementalEndTime.day());
			}
			// Worked number: shift 5, a record ending in 1990 and a final window ending in 1993
			// give 3 % 5, not 0, so the flag is false; a final end in 1990 gives true.
			_isTimeWindowEvenlyDivided = ((incrementalEndTime.year() - endTime.year()) % getMovingTimeWindowShift()) == 0;
			if (!incrementalEndTime.greaterThanEqualTo(endTime))
			{
				// adjust length and add the last timewindow
				// first we adjust start- and end-dates
				incrementalStartTime.add(endTime.value() - incrementalEndTime.value());
				shiftToStartOfWaterYear(incrementalStartTime);
				incrementalStartTime.setYearMonthDay(incrementalStartTime.year()+1, 
						incrementalStartTime.month(), 
						incrementalStartTime.day());
				
				incrementalEndTime.setYearMonthDay(incrementalStartTime.year() + getMovingTimeWindowLength(), 
						incrementalStartTime.month(), 
						incrementalStartTime.day());
			}
			_twList.add(new HecTimeWindow(new HecTime(incrementalStartTime), new HecTime(incrementalEndTime)));
		}
		else if (VariableTimeWindowType.ExpandingTimeWindow.equals(getTWType()))
		{
			// Expanding window: the start is fixed at the water-year start, the first end is built
			// as for the moving window but from the initial length, and each pass moves only the
			// end, by the increment.
			HecTime incrementalStartTime = new HecTime(startTime);
			shiftToStartOfWaterYear(incrementalStartTime);
			HecTime incrementalEndTime = new HecTime(incrementalStartTime);
			incrementalEndTime.setYearMonthDay(incrementalEndTime.year() + getInitialTimeWindowLength() - 1, 
					incrementalEndTime.month(), 
					incrementalEndTime.day() - 1);
			incrementalEndTime.setTime("24:00");
			while (incrementalEndTime.lessThan(endTime))
			{
				_twList.add(new HecTimeWindow(new HecTime(incrementalStartTime), new HecTime(incrementalEndTime)));

				// increment the end time
				incrementalEndTime.setYearMonthDay(incrementalEndTime.year() + getExpansionIncrement(), 
						incrementalEndTime.month(), 
						incrementalEndTime.day());
			}
			// Same remainder rule as the moving case, using the expansion increment.
			_isTimeWindowEvenlyDivided = ((incrementalEndTime.year() - endTime.year()) % getExpansionIncrement()) == 0;
			if (!incrementalEndTime.greaterThanEqualTo(endTime))
			{
				// adjust length and add the last timewindow
				// we adjust end-date only
				incrementalEndTime.add(endTime.value() - incrementalEndTime.value());
				incrementalEndTime.setYearMonthDay(incrementalEndTime.year() + 1, 
						incrementalStartTime.month(), 
						incrementalStartTime.day());
				
			}
			_twList.add(new HecTimeWindow(new HecTime(incrementalStartTime), new HecTime(incrementalEndTime)));
		}

		// pull the end of every window but the last back by one minute
		for (int i = 0; i < _twList.size() - 1; ++i)		// Always resets all but last one
		{
			// For a single window the loop body never runs; only windows made in this call are
			// changed, since the list was just rebuilt.
			_twList.get(i).getEndTime().addMinutes(-1);
		}
		// The kept list itself is returned, not a copy.
		return _twList;
	}

	/**
	 * shifts a date to 1 Oct of its year, or of the previous year if before October
	 */
	public static void shiftToStartOfWaterYear(HecTime time)
	{
		// Example: 15 Mar 1950 becomes 1 Oct 1949 and 20 Nov 1950 becomes 1 Oct 1950; the time
		// passed in is changed in place, with a last argument of 1 where shiftToEndOfWaterYear
		// passes 0.
		int year = time.year();
		if (time.month() < 10)
		{
			--year;
		}
		time.setYearMonthDay(year, 10, 1, 1);
		return;
	}

	/**
	 * shifts a date to 1 Oct of its year, or of the next year if October or later
	 */
	public static void shiftToEndOfWaterYear(HecTime time)
	{
		// Example: 15 Mar 1950 becomes 1 Oct 1950 and 20 Nov 1950 becomes 1 Oct 1951.
		int year = time.year();
		if (time.month() >= 10)
		{
			++year;
		}
		time.setYearMonthDay(year, 10, 1, 0);
		return;
	}
	
	/**
	 * 
	 * @param year
	 * @return start date for that water year
	 */
	public static HecTime getStartDateForWaterYear(int year)
	{
		HecTime retval = new HecTime(11);
		// Same date as getEndDateForWaterYear gives for the same year; the two differ only in the
		// final argument, 1 here and 0 there, matching the two shift helpers.
		retval.setYearMonthDay(year, 10, 1, 1);
		return retval;
	}

	/**
	 * 
	 * @param year
	 * @return end date for that water year
	 */
	public static HecTime getEndDateForWaterYear(int year)
	{
		HecTime retval = new HecTime(11);
		retval.setYearMonthDay(year, 10, 1, 0);
		return retval;
	}

	/**
	 * performs data checks on the variable time window options
	 * some errors stop the calculation, others are warnings
	 */
	public String performDataChecks(HecTime startTime, HecTime endTime, 
			FrequencyAnalysisInput control)
	{
		String warningMessages = "";
		// The too-long check comes first: the window length is compared with the year span endYear
		// minus startYear, so a record from 1950 to 1965 (span 15) rejects a moving length or
		// expanding initial length of 20. Single windows pass all three checks.
		if ((VariableTimeWindowType.MovingTimeWindow.equals(getTWType()) && 
				(getMovingTimeWindowLength() > (endTime.year() - startTime.year()))) ||
				VariableTimeWindowType.ExpandingTimeWindow.equals(getTWType()) && 
				(getInitialTimeWindowLength() > (endTime.year() - startTime.year())))
		{
			String message = B17bI18n.getI18n("B17b.Error.TWTooLong").getText();
			throw new GfaException(message);
		}
		else if ((VariableTimeWindowType.MovingTimeWindow.equals(getTWType()) &&
				(getMovingTimeWindowLength() < VariableTimeWindowOptions.MINIMUM_TIME_WINDOW_YEARS)) ||
				(VariableTimeWindowType.ExpandingTimeWindow.equals(getTWType()) &&
				(getInitialTimeWindowLength() < VariableTimeWindowOptions.MINIMUM_TIME_WINDOW_YEARS)))
		{
			// Reached when the length is under MINIMUM_TIME_WINDOW_YEARS; a length of 8 fails even
			// on a long record.
			String message = B17bI18n.getI18n("B17b.Error.InsufficientYears").getText();
			throw new GfaException(message);
		}
		else if (VariableTimeWindowType.MovingTimeWindow.equals(getTWType()) &&
				(getMovingTimeWindowLength()) < (getMovingTimeWindowShift()))
		{
			// Moving windows only: a shift longer than the length throws, while equal values pass.
			String message = B17bI18n.getI18n("B17b.Error.ShiftTooLong").getText();
			throw new GfaException(message);
		}
		// Remainder warning: years left over after the last time window
		if (!isEvenlyDivided(startTime, endTime))
		{
			if (VariableTimeWindowType.MovingTimeWindow.equals(getTWType()))
			{
				warningMessages += B17bI18n.getI18n("B17b.Warning.VTWRemainderYearsMoving").format(
				new Object[] {String.valueOf(getMovingTimeWindowLength()),
							  String.valueOf(getMovingTimeWindowShift()),
							  startTime.date(),
							  endTime.date()}) + "\n";
			}
			else
			{
				warningMessages += B17bI18n.getI18n("B17b.Warning.VTWRemainderYearsExpanding").format(
				new Object[] {String.valueOf(getInitialTimeWindowLength()),
							  String.valueOf(getExpansionIncrement()),
							  startTime.date(),
							  endTime.date()}) + "\n";
			}
		}
		
		// check all perception thresholds to ensure they have beginning and end years within 
		// period of record
		for (int i = 1; i < control.getPerceptionThresholds().size(); ++i)
		{
			// The loop starts at index 1, so the first threshold is never checked; a threshold is
			// flagged when it ends before the start year or starts after the end year, lying
			// wholly outside the record.
			if(control.getPerceptionThresholds().get(i).getEndYear() < startTime.year() ||
					control.getPerceptionThresholds().get(i).getStartYear() > endTime.year())
			{
				warningMessages += "\n" + GFAI18n.getI18n("Gfa.Error.PerceptionThresholdUnbounded").
						format(new Object[] {control.getPerceptionThresholds().get(i).toString()});
			}
		}
		// An empty string means no warnings; errors never get here because they throw.
		return warningMessages;
	}
	
    /**
     * determines if starting year to ending year divides equally
     */
	private boolean isEvenlyDivided(HecTime startTime, HecTime endTime)
	{
		// Computes the flag lazily by building the windows for this range.
		if (_isTimeWindowEvenlyDivided == null)
		{
			getTimeWindows(startTime, endTime);
		}
		return _isTimeWindowEvenlyDivided;
	}
	
	/**
	 * adds historic event times so those can be evaluated too
	 */
    void addHistoricEventTimes(List<HecTimeWindow> evaluationTimes, FrequencyAnalysisInput control)
    {
    	// Nothing is added unless historic data exists, the method is the 17B constant, historic
    	// data is in use and at least one historic event is present.
    	if (control.getHistoricData() == null)
    	{
    		return;
    	}

        HecTime originalStart, originalEnd;
        
        // if method is not 17b or historic data is not used, return
    	if (!StatisticsAndLimitsMethod.METHODS_17B.equals(control.getStatsAndLimitsMethod()) || 
    			!control.isUseHistoricData())
    	{
    		return;
    	}
    	
        // if there are no historic events, return
    	HistoricData historicData = control.getHistoricData();
        EventList eventList = historicData.getHistoricEventList();
        if (eventList == null || eventList.size() == 0)
        {
            return;
        }
        
        // get TW years for historic events
		NavigableSet<Integer> evtTimes = new TreeSet<Integer>();
		// A sorted set of event years, so several events in one year count once and the years come
		// out in ascending order.
		for(Event evt : eventList)
		{
			evtTimes.add(evt.getTime().year());
		}
		
        // period covered by the first evaluation time window
		originalStart = evaluationTimes.get(0).getStartTime();
		originalEnd = evaluationTimes.get(0).getEndTime();

		// use the control's start and end dates where they are defined
		HecTime startDate = control.getStartDate();
		// Undefined control dates fall back to the first window's bounds.
		if (!startDate.isDateDefined())
		{
			startDate = originalStart;
		}
		HecTime endDate = control.getEndDate();
		if (!endDate.isDateDefined())
		{
			endDate = originalEnd;
		}
		// Years strictly before the start year and strictly after the end year; both are live
		// views of evtTimes, so removing from beforeTimes also removes from evtTimes.
		NavigableSet<Integer> beforeTimes = evtTimes.headSet(startDate.year(), false);
		NavigableSet<Integer> afterTimes = evtTimes.tailSet(endDate.year(), false);
		
		// now add in the before and after times based on logic
		if (beforeTimes != null && !beforeTimes.isEmpty())
		{
			if (VariableTimeWindowType.MovingTimeWindow.equals(_twType))
			{
				// Windows are inserted in front at indexes 0, 1, 2 and so on. Example with length
				// 3, shift 1, years 1800, 1820, 1850, 1860 and a first window starting in 1950:
				// 1800 to 1850 and 1820 to 1860 are full; 1850 and 1860 make 2 years and end in
				// 1950+3-2=1951; 1860 alone ends in 1952.
				int iter = 0;
				while (!beforeTimes.isEmpty())
				{
					NavigableSet<Integer> times = getNOrLessTimes(beforeTimes, getMovingTimeWindowLength());
					HecTime startTime = getStartDateForWaterYear(times.first());
					// A full window ends at the last historic year it holds; a short one ends as
					// many years past the first window's start year as historic years are missing.
					if (times.size() == getMovingTimeWindowLength())
					{
						HecTime endTime = getEndDateForWaterYear(times.last());
						evaluationTimes.add(iter, new HecTimeWindow(startTime, endTime));
					}
					else
					{
						int year = originalStart.year();
						HecTime currEnd = getEndDateForWaterYear(year + 
								getMovingTimeWindowLength() - times.size());
						evaluationTimes.add(iter, new HecTimeWindow(startTime, currEnd));
					}
					++iter;
					// Drops the first shift-many years; with a positive shift the set shrinks on
					// each pass, which ends the loop.
					beforeTimes.removeAll(getNOrLessTimes(beforeTimes, getMovingTimeWindowShift()));
				}
			}
			else if (VariableTimeWindowType.ExpandingTimeWindow.equals(_twType))
			{
				// The loop stops once a short window's end year reaches the reference end year
				// minus the increment; full windows leave currEnd null and keep it going.
				HecTime startTime = getStartDateForWaterYear(beforeTimes.first());
				// end date set once the historic years no longer fill the window
				HecTime currEnd = null;
				for (int i = 0; currEnd == null || currEnd.year() < 
						(originalEnd.year() - getExpansionIncrement()); ++i)
				{
					// Example: initial 10, increment 5, eight historic years, first window 1950 to
					// 1970: lengths 10, 15, 20 and 25 give ends in 1952, 1957, 1962 and 1967, and
					// 1967 is not below 1965, so four windows are inserted at indexes 0 to 3.
					int currentLength = getInitialTimeWindowLength() + getExpansionIncrement() * i;
					NavigableSet<Integer> times = getNOrLessTimes(beforeTimes, currentLength);
					if (times.size() == currentLength)
					{
						HecTime endTime = getEndDateForWaterYear(times.last());
						evaluationTimes.add(i, new HecTimeWindow(startTime, endTime));
					}
					else
					{
						int year = originalStart.year();
						currEnd = getEndDateForWaterYear(year +
								currentLength - times.size());
						evaluationTimes.add(i, new HecTimeWindow(startTime, currEnd));
					}
				}
				// Every window, the inserted ones and those passed in, gets this start, so all
				// expanding windows begin at the earliest historic year.
				for (HecTimeWindow t : evaluationTimes)
				{
					t.setStartTime(startTime);
				}
			}
		}
		if (!afterTimes.isEmpty())
		{
			if (VariableTimeWindowType.MovingTimeWindow.equals(_twType))
			{
				// Start of the last window before any are appended; new starts are offset from it
				// in whole years.
				HecTime lastStartDate = evaluationTimes.get(evaluationTimes.size() - 1).getStartTime();
				// i represents shift length (offset) for the time window
				for (int i = getMovingTimeWindowShift(); i < afterTimes.size(); i += getMovingTimeWindowShift())
				{
					// Example with shift 1 and after years 2005, 2010, 2020: windows end at 2005
					// and 2010 and start 1 and 2 years after that start; the step below then adds
					// one ending at 2020 that starts 3 years after it.
					HecTimeWindow lastTw = evaluationTimes.get(evaluationTimes.size() - 1);
					NavigableSet<Integer> times = getNOrLessTimes(afterTimes, i);
					HecTimeWindow newTw = new HecTimeWindow(new HecTime(lastTw.getStartTime()), new HecTime(lastTw.getEndTime()));
					HecTime endTime = getEndDateForWaterYear(times.last());
					newTw.setEndTime(endTime);
					HecTime st = lastStartDate;
					newTw.setStartTime(getStartDateForWaterYear(st.year() + i));
					evaluationTimes.add(newTw);
				}
				// Covers the last historic year when the stepping stopped short of it; its start
				// is offset by the count of after years.
				if (evaluationTimes.get(evaluationTimes.size() - 1).getEndTime().year() < afterTimes.last())
				{
					HecTimeWindow lastTw = evaluationTimes.get(evaluationTimes.size() - 1);
					HecTimeWindow newTw = new HecTimeWindow(new HecTime(lastTw.getStartTime()), new HecTime(lastTw.getEndTime()));
					HecTime endTime = getEndDateForWaterYear(afterTimes.last());
					newTw.setEndTime(endTime);
					HecTime st = lastStartDate;
					newTw.setStartTime(getStartDateForWaterYear(st.year() + afterTimes.size()));
					evaluationTimes.add(newTw);
				}
			} 
			else if (VariableTimeWindowType.ExpandingTimeWindow.equals(_twType))
			{
				// Expanding windows keep this window's start; only the end moves, to each stepped
				// historic year and then to the last one if not yet reached.
				HecTimeWindow lastTw = evaluationTimes.get(evaluationTimes.size() - 1);
				// i represents shift length (offset) for the time window
				for (int i = getExpansionIncrement(); i < afterTimes.size(); i += getExpansionIncrement())
				{
					NavigableSet<Integer> times = getNOrLessTimes(afterTimes, i);
					HecTimeWindow newTw = new HecTimeWindow(new HecTime(lastTw.getStartTime()), new HecTime(lastTw.getEndTime()));
					HecTime endTime = getEndDateForWaterYear(times.last());
					newTw.setEndTime(endTime);
					evaluationTimes.add(newTw);
				}
				if (evaluationTimes.get(evaluationTimes.size() - 1).getEndTime().year() < afterTimes.last())
				{
					HecTimeWindow newTw = new HecTimeWindow(new HecTime(lastTw.getStartTime()), new HecTime(lastTw.getEndTime()));
					HecTime endTime = getEndDateForWaterYear(afterTimes.last());
					newTw.setEndTime(endTime);
					evaluationTimes.add(newTw);
				}
			}
		}
    }
    
    /**
     * gets a set of years up to the amount indicated
     */
    private NavigableSet<Integer> getNOrLessTimes(NavigableSet<Integer> times, int n)
    {
    	// Copies the first n years in ascending order into a new set; fewer than n years gives all
    	// of them, and n of 0 gives an empty set. Because the result is a copy, callers can
    	// removeAll it from the source.
    	NavigableSet<Integer> retval = new TreeSet<Integer>();
    	int i = 0;
    	for (Integer t : times)
    	{
    		if (i == n)
    		{
    			break;
    		}
    		retval.add(t);
    		++i;
    	}
    	return retval;
    }
}
