package hec2.gfa.model;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;

import java.time.MonthDay;

import org.jdom.Element;

/**
 * Time specifications for an analysis: record and user defined start/end
 * dates, the analysis year type and an optional season.
 */

public class VolumeDurationTimeSpecs {

    /**
     * The setters copy into these existing instances with set(), so references handed out by the
     * getters stay attached to this object and see later changes.
     */
    private HecTime recordStartTime;
    private HecTime recordEndTime;

    /**
     * Each flag is kept apart from its date, so a date may be stored while its flag is false. It
     * is then ignored by getInitialStartTime.
     */
    private boolean _useUserStartDate;
    private HecTime _userStartDate;
    private boolean _useUserEndDate;
    private HecTime _userEndDate;

    // properties of the AnalysisYearType
    private AnalysisYearType yearType;
    private HecTime _analysisYearStartDay;  // only used when year type is OTHER

    // properties related to user defined seasons
    private boolean _useSeason;
    private HecTime _seasonStartDay;
    private HecTime _seasonEndDay;

    /**
     * default constructor
     */
    public VolumeDurationTimeSpecs() {
        recordStartTime = new HecTime();
        recordEndTime = new HecTime();

        _useUserStartDate = false;
        _useUserEndDate = false;
        _userStartDate = new HecTime();
        _userEndDate = new HecTime();

        yearType = AnalysisYearType.WATER_YEAR;
        _analysisYearStartDay = new HecTime();

        _useSeason = false;
        _seasonStartDay = new HecTime();
        _seasonEndDay = new HecTime();
    }

    /**
     * copy constructor
     */
    public VolumeDurationTimeSpecs(VolumeDurationTimeSpecs obj) {
        // Every HecTime is rebuilt with new HecTime(...) instead of sharing obj's instances, so
        // later set() calls on one object do not reach the other.
        recordStartTime = new HecTime(obj.recordStartTime);
        recordEndTime = new HecTime(obj.recordEndTime);

        _useUserStartDate = obj._useUserStartDate;
        _useUserEndDate = obj._useUserEndDate;
        _userStartDate = new HecTime(obj._userStartDate);
        _userEndDate = new HecTime(obj._userEndDate);

        yearType = obj.yearType;
        _analysisYearStartDay = new HecTime(obj._analysisYearStartDay);

        _useSeason = obj._useSeason;
        _seasonStartDay = new HecTime(obj._seasonStartDay);
        _seasonEndDay = new HecTime(obj._seasonEndDay);
    }

    /**
     * Return the analysis year start date.
     *
     * @return The analysis year start date.
     */
    public HecTime getAnalysisYearStartDay() {
        // Always returns a new HecTime. For WATER_YEAR and CALENDAR only the month and day matter.
        // OTHER copies the stored day with whatever year it holds. A null year type throws
        // NullPointerException at the switch.
        HecTime startDay = new HecTime();
        switch (getAnalysisYearType()) {
            case WATER_YEAR:
                // need a year to use as the base; 1900 is not a leap year
                startDay.setYearMonthDay(1900, 10, 1, 1);
                break;
            case CALENDAR:
                // need a year to use as the base; 1900 is not a leap year
                startDay.setYearMonthDay(1900, 1, 1, 1);
                break;
            case OTHER:
                startDay.set(_analysisYearStartDay);
                break;
            default:
                break;
        }
        return startDay;
    }

    /**
     * Copies the value into the existing field, so the caller's instance is not kept.
     */
    public void setAnalysisYearStartDay(HecTime analysisYearStartDay) {
        _analysisYearStartDay.set(analysisYearStartDay);
    }

    public HecTime getUserEndDate() {
        return _userEndDate;
    }

    /**
     * The end date is pinned to 2400, the end of its day, so the whole last day lies inside the
     * window. Start dates are pinned to 0001 instead.
     */
    public void setUserEndDate(HecTime endDate) {
        _userEndDate.set(endDate);
        _userEndDate.setTime("2400");
    }

    public void setUseUserEndDate(boolean useEndDate) {
        _useUserEndDate = useEndDate;
    }

    public boolean useUserEndDate() {
        return _useUserEndDate;
    }

    public HecTime getSeasonEndDay() {
        return _seasonEndDay;
    }

    /**
     * Like the user end date, the season end day is pinned to 2400.
     */
    public void setSeasonEndDay(HecTime seasonEndDay) {
        _seasonEndDay.set(seasonEndDay);
        _seasonEndDay.setTime("2400");
    }

    public HecTime getSeasonStartDay() {
        return _seasonStartDay;
    }

    public void setSeasonStartDay(HecTime seasonStartDay) {
        _seasonStartDay.set(seasonStartDay);
        _seasonStartDay.setTime("0001");
    }

    public HecTime getUserStartDate() {
        return _userStartDate;
    }

    public void setUseUserStartDate(boolean useStartDate) {
        _useUserStartDate = useStartDate;
    }

    public boolean useUserStartDate() {
        return _useUserStartDate;
    }

    public void setUserStartDate(HecTime startDate) {
        _userStartDate.set(startDate);
        _userStartDate.setTime("0001");
    }

    /**
     * @return the _useSeason
     */
    public boolean isUseSeason() {
        // Returns the same value as useSeason().
        return useSeason();
    }

    /**
     * @return the _useSeason
     */
    public boolean useSeason() {
        return _useSeason;
    }


    /**
     * @param useSeason
     *            the _useSeason to set
     */
    public void setUseSeason(boolean useSeason) {
        _useSeason = useSeason;
    }

    /**
     * @return the yearType
     */
    public AnalysisYearType getAnalysisYearType() {
        return yearType;
    }

    /**
     * @param yearType
     *            the yearType to set
     */
    public void setAnalysisYearType(AnalysisYearType yearType) {
        this.yearType = yearType;
    }

    /**
     * @return the recordEndTime
     */
    public HecTime getRecordEndTime() {
        return recordEndTime;
    }

    /**
     * @param recordEndTime
     *            the recordEndTime to set
     */
    public void setRecordEndTime(HecTime recordEndTime) {
        // Unlike the user dates, record times keep the caller's time of day.
        this.recordEndTime.set(recordEndTime);
    }

    /**
     * @return the recordStartTime
     */
    public HecTime getRecordStartTime() {
        return recordStartTime;
    }

    /**
     * @param recordStartTime
     *            the recordStartTime to set
     */
    public void setRecordStartTime(HecTime recordStartTime) {
        this.recordStartTime.set(recordStartTime);
    }

    /**
     * This getter and setYearType act on the same field as getAnalysisYearType and
     * setAnalysisYearType.
     */
    public AnalysisYearType getYearType() {
        return yearType;
    }

    public void setYearType(AnalysisYearType yearType) {
        this.yearType = yearType;
    }


    /**
     * Returns the start of the analysis year that contains the user start date, or the record
     * start date when no user date is used. The start time's time of day is kept. For example, a
     * water year with a start of 15 Mar 1950 gives 1 Oct 1949. A start of 2 Nov 1950 gives 1 Oct
     * 1950.
     */
    public HecTime getInitialStartTime() {

        // get start time to start with. this will be the user start date
        // when it is in use, otherwise the recordStartTime
        HecTime startTime;
        if (useUserStartDate()) {
            startTime = new HecTime(_userStartDate);
        } else {
            startTime = new HecTime(recordStartTime);
        }

        System.out.println("getInitialStartTime -   startTime: " + startTime.toString());

        // determine which days of year to start a year span
        int day = startTime.day();
        int month = startTime.month();
        int year = startTime.year();
        int minutes = startTime.minutesSinceMidnight();

        // Has no default branch. A null yearType throws NullPointerException here.
        switch (yearType) {
            case WATER_YEAR:
                day = 1;
                month = 10;
                break;
            case CALENDAR:
                day = 1;
                month = 1;
                break;
            case OTHER:
                day = _analysisYearStartDay.day();
                month = _analysisYearStartDay.month();
                break;
        }

        HecTime myStartTime = new HecTime(startTime);
        myStartTime.setYearMonthDay(year, month, day, minutes);

        // if the startTime (recorded or user defined) occurs before the myStartTime (in this calendar year), decrement the calendar year
        if (startTime.lessThan(myStartTime)) {
            decrementYear(myStartTime);
        }

        System.out.println("getInitialStartTime - myStartTime: " + myStartTime.toString());
        return myStartTime;
    }

    /**
     * One year after startTime, less one day, at the same time of day. For example, 1 Oct 1949
     * gives 30 Sep 1950.
     */
    public HecTime getYearEndTime(HecTime startTime) {

        HecTime endTime = new HecTime(startTime);
        incrementYear(endTime);
        endTime.subtractDays(1);

        System.out.println("getYearEndTime - startTime: " + startTime.toString());
        System.out.println("getYearEndTime -   endTime: " + endTime.toString());
        return endTime;
    }

    /**
     * Narrows the given year span to the season, changing both arguments in place. It does nothing
     * when no season is used. For example, a span of 1 Oct 1949 to 30 Sep 1950 with a season of 1
     * Dec to 28 Feb gives 1 Dec 1949 to 28 Feb 1950. A season of 1 Mar to 31 May gives 1 Mar 1950
     * to 31 May 1950.
     */
    public void adjustForSeason(HecTime startTime, HecTime endTime) throws GfaException {
        if (_useSeason) {

            // create dates for the begin and end of the month/day season,
            // using the year and time from the original year span
            int year = startTime.year();
            int month = startTime.month();
            int day = startTime.day();
            int minutes = startTime.minutesSinceMidnight();
            int servicePackMonth, servicePackDay;

            // month and day from the user defined season start day
            servicePackDay = _seasonStartDay.day();
            servicePackMonth = _seasonStartDay.month();
            // The season start takes the time of day of the original start. The season end takes
            // the time of day of the original end.
            HecTime seasonStart = new HecTime();
            seasonStart.setYearMonthDay(year, servicePackMonth, servicePackDay, minutes);

            // if the season start falls before the original year span start, move it to the next year
            if (seasonStart.lessThan(startTime)) {
                incrementYear(seasonStart);
            }
            // set new startTime
            startTime.set(seasonStart);

            // the season end uses the year of the new start time
            // and the time of the original end time
            year = startTime.year();
            minutes = endTime.minutesSinceMidnight();

            if (_seasonEndDay.isDefined()) {
                //If the user defines an end date, use that for the end date
                servicePackDay = _seasonEndDay.day();
                servicePackMonth = _seasonEndDay.month();
            } else {
                //If the user hasn't defined an end date, just use the normal end date for analysis year
                servicePackDay = endTime.day();
                servicePackMonth = endTime.month();
            }
            HecTime seasonEnd = new HecTime();
            seasonEnd.setYearMonthDay(year, servicePackMonth, servicePackDay, minutes);

            // if the season end falls before the season start, move it to the next year
            if (seasonEnd.lessThan(seasonStart)) {
                incrementYear(seasonEnd);
            }
            // set new endTime
            endTime.set(seasonEnd);
        }
    }

    /**
     * Changes date in place, keeping month, day and time of day.
     */
    public void incrementYear(HecTime date) {
        int day = date.day();
        int month = date.month();
        int year = date.year();
        int minutes = date.minutesSinceMidnight();

        year++;
        date.setYearMonthDay(year, month, day, minutes);

    }

    public void decrementYear(HecTime date) {
        int day = date.day();
        int month = date.month();
        int year = date.year();
        int minutes = date.minutesSinceMidnight();

        year--;
        date.setYearMonthDay(year, month, day, minutes);
    }

    /**
     * Falls back to 1 Oct for any type not listed. MonthDay.of throws DateTimeException if the
     * stored month or day is out of range.
     */
    MonthDay getAnalysisYearStartMonth() {
        MonthDay analysisYearStart;
        switch (yearType) {
            case CALENDAR:
                analysisYearStart = MonthDay.of(1, 1);
                break;
            case OTHER:
                analysisYearStart = MonthDay.of(_analysisYearStartDay.month(), _analysisYearStartDay.day());
                break;
            case WATER_YEAR:
                analysisYearStart = MonthDay.of(10, 1);
                break;
            default:
                analysisYearStart = MonthDay.of(10, 1);
                break;
        }
        return analysisYearStart;
    }

    /**
     * Writes a TimeSpecs child under parent. Record dates are always written. User dates are
     * written only when defined.
     */
    void saveResultContent(Element parent) {

        // add the time specs
        Element timeSpecElement = new Element("TimeSpecs");
        parent.addContent(timeSpecElement);

        Element element1 = new Element("AnalysisYearType");
        element1.addContent(getAnalysisYearType().name());
        if (getAnalysisYearType().equals(AnalysisYearType.OTHER)) {
            // Only the first five characters of the style 4 date are written. loadResultContent
            // reads them back with new HecTime(value).
            element1.setAttribute("FirstDay", getAnalysisYearStartDay().date(4).substring(0, 5));
        }
        timeSpecElement.addContent(element1);

        element1 = new Element("UseSeason");
        element1.addContent(Boolean.toString(useSeason()));
        if (useSeason()) {
            HecTime day = getSeasonStartDay();
            if (day.isDateDefined()) {
                element1.setAttribute("StartDay", day.date(4).substring(0, 5));
            }
            day = getSeasonEndDay();
            if (day.isDateDefined()) {
                element1.setAttribute("EndDay", day.date(4).substring(0, 5));
            }
        }
        timeSpecElement.addContent(element1);

        element1 = new Element("RecordStartDate");
        element1.addContent(getRecordStartTime().date(4));
        timeSpecElement.addContent(element1);

        element1 = new Element("RecordEndDate");
        element1.addContent(getRecordEndTime().date(4));
        timeSpecElement.addContent(element1);

        HecTime userStartDate = getUserStartDate();
        if (userStartDate.isDefined()) {
            element1 = new Element("UserStartDate");
            element1.addContent(userStartDate.date(4));
            timeSpecElement.addContent(element1);
        }

        HecTime userEndDate = getUserEndDate();
        if (userEndDate.isDefined()) {
            element1 = new Element("UserEndDate");
            element1.addContent(userEndDate.date(4));
            timeSpecElement.addContent(element1);
        }
    }

    /**
     * A null element leaves every field unchanged. A missing child element leaves its own fields
     * unchanged, except the user dates.
     */
    void loadResultContent(Element timeSpecElement) {
        if (timeSpecElement != null) {
            // load time specs for this alternative

            Element element;

            element = timeSpecElement.getChild("AnalysisYearType");
            if (element != null) {
                // valueOf throws IllegalArgumentException if the text is not an AnalysisYearType
                // name.
                AnalysisYearType type = AnalysisYearType.valueOf(element.getText());
                setAnalysisYearType(type);

                if (type.equals(AnalysisYearType.OTHER)) {
                    String value = element.getAttributeValue("FirstDay");
                    // A missing or empty attribute keeps the current start day.
                    if (value != null && value.length() > 0) {
                        setAnalysisYearStartDay(new HecTime(value));
                    }
                }
            }

            element = timeSpecElement.getChild("UseSeason");
            if (element != null) {

                // Boolean.parseBoolean gives false for any text other than "true", ignoring case.
                setUseSeason(Boolean.parseBoolean(element.getText()));
                if (useSeason()) {
                    String value = element.getAttributeValue("StartDay");
                    if (value != null && value.length() > 0) {
                        setSeasonStartDay(new HecTime(value));
                    }
                    value = element.getAttributeValue("EndDay");
                    if (value != null && value.length() > 0) {
                        setSeasonEndDay(new HecTime(value));
                    }
                }
            }

            element = timeSpecElement.getChild("RecordStartDate");
            if (element != null) {
                setRecordStartTime(new HecTime(element.getText()));
            }

            element = timeSpecElement.getChild("RecordEndDate");
            if (element != null) {
                setRecordEndTime(new HecTime(element.getText()));
            }

            // The user dates are always replaced. When the element is missing, a new, unset
            // HecTime is stored, which drops any earlier value.
            HecTime date = new HecTime();
            element = timeSpecElement.getChild("UserStartDate");
            if (element != null) {
                date.set(element.getText());
            }
            setUserStartDate(date);

            date = new HecTime();
            element = timeSpecElement.getChild("UserEndDate");
            if (element != null) {
                date.set(element.getText());
            }
            setUserEndDate(date);
        }

    }



}
