/*
 * Backs a one-column table of flood-season bin boundaries, stored as Dates and shown as day-month
 * text such as 05Mar. binsComboBoxChanged rebuilds the list from the bin settings: a bin count, a
 * bin size in days, or user-defined bins that may fall back to twelve monthly bounds. Boundaries
 * are built as whole-day offsets from the 1970 epoch, one row per bin start plus a closing end
 * row, so a bin count n gives n + 1 rows. Cells are editable only while _userDefined is set, and
 * typed day-month text then replaces a boundary. The last two methods derive a bin size or a bin
 * count from the span between the first and last rows.
 */
package hec2.ssp.editors;

import com.google.common.flogger.FluentLogger;

import hec.heclib.util.HecTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rma.swing.table.AbstractRmaTableModel;

public class FloodSeasonBinTableModel extends AbstractRmaTableModel
{
    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    /**
     * Day counts become Date values by multiplying by this, so Date(d * MILISECONDS_IN_DAY) marks
     * d whole days after the 1970 epoch.
     */
    private static final long MILISECONDS_IN_DAY = 86400000;

	/**
	 * Bin boundary dates in row order; the first and last entries bound the span used by
	 * getBinSizeFromNumBins and getNumBinFromBinSize.
	 */
	private ArrayList<Date> _TableData;
	/**
	 * Set by user-defined bins or by setUserDefined and read by isCellEditable; choosing another
	 * bin type does not clear it.
	 */
	private boolean _userDefined;

	public FloodSeasonBinTableModel()
	{
		// The HTML header breaks the single column title into three centered lines.
		m_columnNames = new String[] {"<html><center>Bins<br>Date (DDMMM)<br>(Chronologically)"};
        _TableData = new ArrayList<>();
	}

	public int getColumnCount()
	{
		return 1;
	}

	public boolean isCellEditable(int row, int col)
	{
		return _userDefined;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Rebuilds the display text from the stored time: the day is zero-padded to two digits and
		// followed by a three-letter month, so day 5 of month 3 becomes 05Mar.
		long timeLong = _TableData.get(rowIndex).getTime();
		HecTime time = new HecTime();
		time.setTimeInMillis(timeLong);

		int dayOfMonthRaw = time.day();
		String dayOfMonthString = new String();
		if (dayOfMonthRaw < 10)
		    dayOfMonthString = "0" + String.valueOf(dayOfMonthRaw);
		else
		    dayOfMonthString = String.valueOf(dayOfMonthRaw);

		int monthRaw = time.month();
		String monthString = getMonthNameFromInt(monthRaw);

		return dayOfMonthString+monthString;
	}

    /**
     * Maps 1 to 12 to English short month names; any other value yields an empty string, leaving
     * only the day digits.
     */
    private String getMonthNameFromInt(int monthRaw) {
        switch (monthRaw) {
            case 1: return "Jan";
            case 2: return "Feb";
            case 3: return "Mar";
            case 4: return "Apr";
            case 5: return "May";
            case 6: return "Jun";
            case 7: return "Jul";
            case 8: return "Aug";
            case 9: return "Sep";
            case 10: return "Oct";
            case 11: return "Nov";
            case 12: return "Dec";
            default: return "";
        }
    }

	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		if(columnIndex <0 || columnIndex > 1 ||
		rowIndex < 0 || rowIndex >= _TableData.size())
			return;
		// Parsing ddMMM with English month names gives a date with no year field, which
		// SimpleDateFormat places in 1970; for example, 15Mar becomes 15 March 1970 in the default
		// time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMM", Locale.ENGLISH);
		try
		{
			_TableData.set(rowIndex, dateFormat.parse(aValue.toString()));
			fireTableDataChanged();
		}
		catch (ParseException e)
        {
           // Text that does not parse is logged as a warning, and the row keeps its old date.
           LOGGER.atWarning().withCause(e).log();
		}
		return;
	}

	/**
	 * Rebuilds the boundaries for binType 0 (value is an Integer bin count), 1 (value is a Double
	 * bin size in days) or 2 (user defined); any other binType changes nothing but still notifies
	 * listeners. startDate and endDate are used only where their flags are set; otherwise the
	 * range defaults to 1 January to 31 December.
	 */
	public void binsComboBoxChanged(int binType, Object value, Date startDate, Date endDate, boolean useStartDate, boolean useEndDate, boolean clearIfUserDefined)
	{
	    if(binType == 0) //Regular Set Size
	    {
            _TableData.clear();
            double numberOfBins = (double)((Integer)value).intValue();
            HecTime startTime = new HecTime(startDate,0);
            HecTime endTime = new HecTime(endDate,0);
            // Only month and day are kept, both moved into 1970; an end month earlier than the
            // start month moves the end into 1971, so the season wraps over the new year.
            startTime.setYearMonthDay(1970, startTime.month(), startTime.day());
            endTime.setYearMonthDay(1970, endTime.month(), endTime.day());
            if(endTime.month() < startTime.month())
                endTime.setYearMonthDay(1971, endTime.month(), endTime.day());
            double timeStep = 0.0;
            boolean roundUp = false; //Alternates rounding so fractional steps fall above and below

            // Unused flags reset the bounds to the ends of 1970, replacing any 1971 end set above.
            if(!useStartDate)
                startTime.setYearMonthDay(1970, 1, 1);
            if(!useEndDate)
                endTime.setYearMonthDay(1970, 12, 31);
            // Start can lie after end here only when both fall in the same month with the later
            // start day, since an earlier end month was already moved into 1971; that case takes
            // the span as 365 minus the clone's day of year.
            if(startTime.greaterThan(endTime))
            {
                HecTime startTimeClone = (HecTime)startTime.clone();
                startTimeClone.subtractDays(endTime.dayOfYear());
                double dayInterval = (double)startTimeClone.dayOfYear();
                dayInterval = 365-dayInterval;
                timeStep = dayInterval / numberOfBins;
            }
            else
            {
                HecTime endTimeClone = (HecTime)endTime.clone();
                endTimeClone.subtractDays(startTime.dayOfYear());
                double dayInterval = (double)endTimeClone.dayOfYear();
                // For 1 January to 31 December, the end clone moves back 1 day to 30 December, day
                // 364, so 4 bins give a timeStep of 91.
                timeStep = dayInterval / numberOfBins;
            }
            // The caller's endDate object is overwritten with the end's day-of-year count, and
            // that same object is appended as the last row below.
            endDate.setTime(endTime.dayOfYear()*MILISECONDS_IN_DAY);

            // The offset plus the added day puts the first boundary at the start's day-of-year
            // count; for example, start day 60 gives a 59-day offset and a first entry of 60 days.
            long startingOffset = (startTime.dayOfYear()-1)*MILISECONDS_IN_DAY;
            if(startTime.dayOfYear()==1)
                startingOffset = 0;

            // Continuing the example, 4 bins of 91 days from offset 0 give entries at days 1, 92,
            // 183 and 274, and the end row at day 365 follows.
            for(int i=0; i<numberOfBins; i++)
            {
                if(i>=_TableData.size())
                {
                    if (roundUp)
                    {
                        _TableData.add(new Date((long)(startingOffset+(Math.ceil((timeStep*MILISECONDS_IN_DAY*i))+MILISECONDS_IN_DAY))));
                        roundUp = !roundUp;
                    }
                    else
                    {
                        _TableData.add(new Date((long)(startingOffset+(Math.floor((timeStep*MILISECONDS_IN_DAY*i))+MILISECONDS_IN_DAY))));
                        roundUp = !roundUp;
                    }
                }
                else
                {
                    if (roundUp)
                    {
                        timeStep = Math.ceil(timeStep);
                        roundUp = !roundUp;
                    }
                    else
                    {
                        timeStep = Math.floor (timeStep);
                        roundUp = !roundUp;
                    }
                    _TableData.set(i, new Date((long)((timeStep*MILISECONDS_IN_DAY)*i)+MILISECONDS_IN_DAY));
                }
            }
            _TableData.add(endDate);
        }
        else if(binType == 1) //Regular Bin Size
        {
            _TableData.clear();
            HecTime startTime = new HecTime(startDate,0);
            HecTime endTime = new HecTime(endDate,0);
            startTime.setYearMonthDay(1970, startTime.month(), startTime.day());
            endTime.setYearMonthDay(1970, endTime.month(), endTime.day());
            if(endTime.month() < startTime.month())
                endTime.setYearMonthDay(1971, endTime.month(), endTime.day());
            // The Double bin size is truncated to whole days, so 30.7 becomes 30.
            int timeStep = (int)((Double)value).doubleValue();
            boolean roundUp = false;  //Alternates rounding so fractional steps fall above and below

            if(!useStartDate)
                startTime.setYearMonthDay(1970, 1, 1);
            if(!useEndDate)
                endTime.setYearMonthDay(1970, 12, 31);

            long startingOffset = (startTime.dayOfYear()-1)*MILISECONDS_IN_DAY;
            if(startTime.dayOfYear()==1)
                startingOffset = 0;
            HecTime endTimeClone = (HecTime)endTime.clone();
            endTimeClone.subtractDays(startTime.dayOfYear());
            double dayInterval = (double)endTimeClone.dayOfYear();
            // With 1 January to 31 December the span is 364 days; size 30 gives 12.13, so 12
            // entries are made at days 1, 31 and so on up to 331, followed by the end row at day
            // 365.
            double numberOfBins = dayInterval / (double)timeStep;
            for(int i=0; i<(int)numberOfBins; i++)
            {
                if(i>=_TableData.size())
                {
                    if (roundUp)
                    {
                        _TableData.add(new Date((long)(startingOffset+(Math.ceil(((timeStep*MILISECONDS_IN_DAY)*i))+MILISECONDS_IN_DAY))));
                        roundUp = !roundUp;
                    }
                    else
                    {
                        _TableData.add(new Date((long)(startingOffset+(Math.floor(((timeStep*MILISECONDS_IN_DAY)*i))+MILISECONDS_IN_DAY))));
                        roundUp = !roundUp;
                    }
                }
                else
                {
                    if (roundUp)
                    {
                        timeStep = (int)Math.ceil(timeStep);
                        roundUp = !roundUp;
                    }
                    else
                    {
                        timeStep = (int)Math.floor (timeStep);
                        roundUp = !roundUp;
                    }
                    _TableData.set(i, new Date((timeStep*MILISECONDS_IN_DAY)*i+MILISECONDS_IN_DAY));
                }
            }
            // Unlike the bin-count branch, this leaves the caller's endDate unchanged; the end row
            // is a new Date.
            _TableData.add(new Date(endTime.dayOfYear()*MILISECONDS_IN_DAY));
	    }
	    else if(binType == 2) //Custom/User Defined
	    {
	        // When clearIfUserDefined is false, the user's existing rows are kept as they are, and
	        // only the editable flag and the notification below apply.
	        if(clearIfUserDefined)
	        {
	            double numberOfBins = (double)((Integer)value).intValue();
	            // Twelve bins over the default full year give fixed boundaries at the day-of-year
	            // number of each first of the month in a 365-day year (1, 32, 60 and so on), plus
	            // 365 as the closing row, 13 rows in all.
	            if(numberOfBins == 12 && !useStartDate && !useEndDate) //Monthly bins
	            {
	                _TableData.clear();
	                _TableData.add(new Date(1*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(32*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(60*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(91*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(121*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(152*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(182*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(213*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(244*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(274*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(305*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(335*MILISECONDS_IN_DAY));
	                _TableData.add(new Date(365*MILISECONDS_IN_DAY));
	            }
	            else
	            {
	                // Any other user-defined request is built the same way as the bin-count case
	                // above, including overwriting the caller's endDate.
	                _TableData.clear();
                    double numOfBins = (double)((Integer)value).intValue();
                    HecTime startTime = new HecTime(startDate,0);
                    HecTime endTime = new HecTime(endDate,0);
                    startTime.setYearMonthDay(1970, startTime.month(), startTime.day());
                    endTime.setYearMonthDay(1970, endTime.month(), endTime.day());
                    if(endTime.month() < startTime.month())
                        endTime.setYearMonthDay(1971, endTime.month(), endTime.day());
                    double timeStep = 0.0;
                    boolean roundUp = false; //Alternates rounding so fractional steps fall above and below

                    if(!useStartDate)
                        startTime.setYearMonthDay(1970, 1, 1);
                    if(!useEndDate)
                        endTime.setYearMonthDay(1970, 12, 31);
                    if(startTime.greaterThan(endTime))
                    {
                        HecTime startTimeClone = (HecTime)startTime.clone();
                        startTimeClone.subtractDays(endTime.dayOfYear());
                        double dayInterval = (double)startTimeClone.dayOfYear();
                        dayInterval = 365-dayInterval;
                        timeStep = dayInterval / numOfBins;
                    }
                    else
                    {
                        HecTime endTimeClone = (HecTime)endTime.clone();
                        endTimeClone.subtractDays(startTime.dayOfYear());
                        double dayInterval = (double)endTimeClone.dayOfYear();
                        timeStep = dayInterval / numOfBins;
                    }
                    endDate.setTime(endTime.dayOfYear()*MILISECONDS_IN_DAY);

                    long startingOffset = (startTime.dayOfYear()-1)*MILISECONDS_IN_DAY;
                    if(startTime.dayOfYear()==1)
                        startingOffset = 0;

                    for(int i=0; i<numOfBins; i++)
                    {
                        if(i>=_TableData.size())
                        {
                            if (roundUp)
                            {
                                _TableData.add(new Date((long)(startingOffset+(Math.ceil((timeStep*MILISECONDS_IN_DAY*i))+MILISECONDS_IN_DAY))));
                                roundUp = !roundUp;
                            }
                            else
                            {
                                _TableData.add(new Date((long)(startingOffset+(Math.floor((timeStep*MILISECONDS_IN_DAY*i))+MILISECONDS_IN_DAY))));
                                roundUp = !roundUp;
                            }
                        }
                        else
                        {
                            if (roundUp)
                            {
                                timeStep = Math.ceil(timeStep);
                                roundUp = !roundUp;
                            }
                            else
                            {
                                timeStep = Math.floor (timeStep);
                                roundUp = !roundUp;
                            }
                            _TableData.set(i, new Date((long)((timeStep*MILISECONDS_IN_DAY)*i)+MILISECONDS_IN_DAY));
                        }
                    }
                    _TableData.add(endDate);
	            }
	        }
	    }
		// binType 2 turns editing on; other types leave the flag as it was, so only setUserDefined
		// turns it off.
		if (binType == 2)
			_userDefined = true;
		// Listeners are notified even when no branch changed the list.
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return _TableData.size();
	}

	public void setUserDefined(boolean b)
	{
		_userDefined = b;
	}

    /**
     * Each HecTime is reduced to day-month text and parsed back as ddMMM, so stored entries keep
     * only day and month, placed in 1970, and the input year is dropped. A null or empty list
     * leaves the current rows untouched, and this method fires no table event itself.
     */
    public void fillTableData(List<HecTime> binDateList)
    {
        if(binDateList ==null || binDateList.isEmpty())
            return;
        _TableData.clear();
        for(Object timeObj: binDateList)
        {
            HecTime time = (HecTime) timeObj;
            int dayOfMonthRaw = time.day();
            String dayOfMonthString = new String();
            if(dayOfMonthRaw < 10)
                dayOfMonthString = "0" + String.valueOf(dayOfMonthRaw);
            else
                dayOfMonthString = String.valueOf(dayOfMonthRaw);

            int monthRaw = time.month();
            String monthString = getMonthNameFromInt(monthRaw);

            String finishedString = dayOfMonthString + monthString;

            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMM", Locale.ENGLISH);
            try
            {
                _TableData.add(dateFormat.parse(finishedString));
            }
            catch (ParseException e)
            {
                // A date whose text fails to parse is skipped after its stack trace is printed, so
                // the table can end up with fewer rows than the list.
                e.printStackTrace();
            }
        }
    }

    public double getBinSizeFromNumBins(int nbins)
    {
        // Returns 0 when there are no rows or zero bins.
        if(_TableData == null || _TableData.isEmpty() || nbins == 0)
            return 0;
        Date startDate = _TableData.get(0);
        // Span in whole days between the first and last rows; the long division drops any part of
        // a day.
        long duration = (_TableData.get(_TableData.size()-1).getTime() - startDate.getTime()) / MILISECONDS_IN_DAY;
        // duration and nbins are both integral, so the quotient is truncated before it is widened:
        // 364 days over 5 bins gives 72.0.
        double retval = duration/nbins;
        return retval;
    }

    public int getNumBinFromBinSize(double binSize)
    {
        if(_TableData == null || _TableData.isEmpty())
            return -1;
        Date startDate = _TableData.get(0);
        long duration = (_TableData.get(_TableData.size()-1).getTime() - startDate.getTime()) / MILISECONDS_IN_DAY;
        // Here the division is in floating point and only the result is truncated: 364 days with
        // size 30 gives 12.13, returned as 12; no rows give -1 above.
        double retval = (double)duration/binSize;
        return (int)retval;
    }
}
