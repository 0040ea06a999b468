package hec2.gfa.util;

/**
 * Year specification type enumeration which will be used for saving the gfa user preferences to the disk, as the properties parameters can only be of
 * primitive types and String.
 */
public enum YearSpecificationType {
	/** The water year specification type */
	WATER_YEAR,
	/** The calendar year specification type */
	CALENDAR_YEAR,
	/** Other type of year specification with year month day */
	OTHER
}
