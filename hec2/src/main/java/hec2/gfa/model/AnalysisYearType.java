package hec2.gfa.model;

/**
 * How an analysis year is laid on the calendar. Saved files hold the constant names.
 */
public enum AnalysisYearType
{
	WATER_YEAR,
	CALENDAR,
	OTHER
}
