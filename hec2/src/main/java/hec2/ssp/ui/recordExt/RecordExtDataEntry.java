/*
 * Holds one row of record extension data: a time or a year, a primary and a secondary flow, and an
 * extend flag. It renders that row as a list of cell values. The regular flag decides whether the
 * row shows a full date-time or only the year, and equality and hashing use the time alone.
 */
package hec2.ssp.ui.recordExt;

import hec.heclib.util.HecTime;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

public class RecordExtDataEntry {
    public static final String DATE_TIME_FORMAT = "ddMMMyyyy HH:mm";
    private HecTime _date;
    /**
     * Both flows hold -Float.MAX_VALUE until a setter is called.
     */
    private double _primaryFlow = -Float.MAX_VALUE;
    private double _secondaryFlow = -Float.MAX_VALUE;
    private boolean _extend = false;
    private boolean _isRegular;
    /**
     * Shown only when the entry is not regular.
     */
    private int _year;

    public void setYear(int year) {
        _year = year;
    }

    public int getYear() {
        return _year;
    }

    public HecTime getHecTime() {
        return _date;
    }

    public void setDate(HecTime date) {
        _date = date;
    }

    public double getPrimaryFlow() {
        return _primaryFlow;
    }

    public void setPrimaryFlow(double primaryFlow) {
        _primaryFlow = primaryFlow;
    }

    public double getSecondaryFlow() {
        return _secondaryFlow;
    }

    public void setSecondaryFlow(double secondaryFlow) {
        _secondaryFlow = secondaryFlow;
    }

    public boolean isExtend() {
        return _extend;
    }

    public void setExtend(boolean extend) {
        _extend = extend;
    }

    public boolean isRegular() {
        return _isRegular;
    }

    public void setIsRegular(boolean isRegular) {
        _isRegular = isRegular;
    }

    /**
     * Regular entries need _date set. For day 5, hour 9 and minute 7 the result is "05", then the
     * first three letters of the month name in the default locale, then the year, then " 9:07";
     * the hour is not zero-padded.
     */
    public String getFormattedDate() {
        String dateFormatted = "";
        if(_isRegular) {
            StringBuilder date = new StringBuilder("");
            date.append(doubleDigitString(_date.day()));
            String month = new DateFormatSymbols().getMonths()[_date.month()-1];
            date.append(month.substring(0, Math.min(3, month.length())));
            date.append(_date.year());
            date.append(" ");
            date.append(_date.hour() + ":");
            date.append(doubleDigitString(_date.minute()));
            dateFormatted = date.toString();
        } else {
            dateFormatted = Integer.toString(_year);
        }
        return dateFormatted;
    }

    /**
     * Just returns a 2 digit formatted string
     */
    private String doubleDigitString(int num) {
        String numString = Integer.toString(num);
        // Pads a single digit, so 7 becomes "07" while 12 stays "12".
        if(num < 10) {
            numString = "0" + numString;
        }
        return numString;
    }

    /**
     * Entries are equal when their times match by equalTo, whatever their flows, year or extend
     * flag, so both need a time set.
     */
    @Override
    public boolean equals(Object obj) {
        boolean retval = false;
        if(obj instanceof RecordExtDataEntry) {
            RecordExtDataEntry entry = (RecordExtDataEntry) obj;
            if(entry.getHecTime().equalTo( getHecTime() )) {
                retval = true;
            }
        }
        return retval;
    }

    @Override
    public int hashCode() {
        // Hashes the minutes that equalTo compares, as SimpleEvent does.
        return _date == null ? 0 : Integer.hashCode(_date.value());
    }

    /**
     * The order is formatted date, primary flow, secondary flow, extend flag, and each flow is
     * passed through RMAIO.parseDouble.
     */
    public List<Object> asList() {
        List<Object> retval = new ArrayList<>();
        retval.add(getFormattedDate());
        retval.add(RMAIO.parseDouble(getPrimaryFlow()));
        retval.add(RMAIO.parseDouble(getSecondaryFlow()));
        retval.add(isExtend());
        return retval;
    }
}
