/* Stand-in for the outside services library (rma.services), written from the program's calls. */
package rma.services.tz;

import java.util.TimeZone;

/**
 * A component that shows times in a time zone the form sets.
 */
public interface TimeZoneComponent
{
	void setTimeZone(TimeZone timeZone);
}
