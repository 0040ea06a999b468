package hec2.ssp.model;

/**
 * These are enumerations for the various duration types of data.
 * <ul>
 *   <li>Water Year - defined as 12 consecutive months starting with October 1st.</li>
 *   <li>Calendar Year - defined as 12 consecutive months beginning January 1st.</li>
 *   <li>Other Year - defined as 12 consecutive months but starting at any day of the year.</li>
 * </ul>
 *
 */
public enum DataSetDurationType
{
	
	/**
	 * Water year, 12 consecutive months beginning with October 1st.
	 */
	WATER_YEAR,
	/**
	 * Calendar year, 12 consecutive months beginning with January 1st.
	 */
	CALENDAR_YEAR,
	/**
	 * Duration year, 12 consecutive months beginning other than October 1st. 
	 * and January 1st.
	 */
	OTHER_YEAR,
}
