/*
 * Pairs a start and end HecTime into a window whose ordering, equality and hash all use only the
 * start time. Two windows with the same start and different ends therefore compare as 0, are equal
 * and hash alike, so sets and sorted collections keep just one of them. The two string forms show
 * both ends, as dates or as years, with "Undefined" for a missing end.
 */
package hec2.gfa.model.Bulletin17b;

import hec.heclib.util.HecTime;

import java.util.Objects;

public class HecTimeWindow implements Comparable<HecTimeWindow> {
    //**************************************************************
    // Constructors
    //**************************************************************
    public HecTimeWindow(HecTime windowStart, HecTime windowEnd) {
        // Times go through the setters unchecked: either may be null, and a start later than the
        // end is accepted.
        this.setStartTime(windowStart);
        this.setEndTime(windowEnd);
    }
    
    //**************************************************************
    // Getters / setters
    //**************************************************************
    public HecTime getEndTime() {
        return _endTime;
    }

    public void setEndTime(HecTime endTime) {
        this._endTime = endTime;
    }

    public HecTime getStartTime() {
        return _startTime;
    }

    public void setStartTime(HecTime startTime) {
        this._startTime = startTime;
    }
    
    //**************************************************************
    // Comparable methods
    //**************************************************************
    
    @Override
    public int compareTo(HecTimeWindow o) {
        // A null other window, or one with a null start, is treated as equal (0) rather than
        // throwing.
        if (o == null || o.getStartTime() == null) {
            return 0;
        } else if (o.getStartTime().equalTo(this.getStartTime())) {
            return 0;
        } else if (o.getStartTime().lessThan(this.getStartTime())) {
            // Returns 1 when the other window starts earlier, giving ascending order by start time
            // when sorting.
            return 1;
        } else if (o.getStartTime().greaterThan(this.getStartTime())) {
            return -1;
        } else {
            // If we get here, there are cases we haven't accounted for...
            // For now, assume these to be equal
            return 0;
        }
    }
    
    //**************************************************************
    // Object methods
    //**************************************************************
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
            
        } else if (that != null && (that instanceof HecTimeWindow)) {
            HecTimeWindow timeWindow = (HecTimeWindow) that;
            
            // Ends are ignored; equalTo is called on the other window's start, so that start must
            // be non-null.
            return timeWindow.getStartTime().equalTo(this.getStartTime());
            
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Hashes only the start time to match equals; a null start still hashes to a fixed value.
        return Objects.hash(this._startTime);
    }
    
    @Override
    public String toString() {
        String startString;
        if (_startTime == null) {
            startString = "Undefined";
        } else {
            startString = _startTime.date();
        }
            
        String endString;
        if (_endTime == null) {
            endString = "Undefined";
        } else {
            endString = _endTime.date();
        }
        
        // Gives, for example, "[<start date> to Undefined]" when only the end is missing.
        return "[" + startString + " to " + endString + "]";
    }
    
    public String toStringYearOnly() {
        String startString;
        if (_startTime == null) {
            startString = "Undefined";
        } else {
            startString = String.valueOf(_startTime.year());
        }
            
        String endString;
        if (_endTime == null) {
            endString = "Undefined";
        } else {
            endString = String.valueOf(_endTime.year());
        }
        
        // Same layout using years only, for example "[1950 to 2000]".
        return "[" + startString + " to " + endString + "]";
    }

    //**************************************************************
    // Private variables
    //**************************************************************
    private HecTime _startTime;
    private HecTime _endTime;
}
