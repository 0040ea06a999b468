/*
 * Callback contract reporting old and new values when the year specification type or the otherYear
 * month-day changes.
 */
package hec2.ssp.model.listener;

import hec2.gfa.util.YearSpecificationType;

import java.time.MonthDay;

/**
 * Listener for Year Specification option changes.
 */
public interface YearSpecificationChangedListener {
    void yearSpecificationTypeChanged(YearSpecificationType oldType, YearSpecificationType newType);
    void otherYearChanged(MonthDay oldMonthDay, MonthDay newMonthDay);
}
