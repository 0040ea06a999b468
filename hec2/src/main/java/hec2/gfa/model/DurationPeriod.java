package hec2.gfa.model;

import hec2.gfa.client.GFAMessages;
import hec2.gfa.util.GFAI18n;

/**
 * The periods a duration analysis makes one curve for.
 */
public enum DurationPeriod
{
	ANNUAL(GFAMessages.GFA_DURATION_PERIOD_ANNUAL),
	QUARTERLY(GFAMessages.GFA_DURATION_PERIOD_QUARTERLY),
	MONTHLY(GFAMessages.GFA_DURATION_PERIOD_MONTHLY),
	USER_DEFINED(GFAMessages.GFA_DURATION_PERIOD_USER);

	private final String _displayStringKey;

	DurationPeriod(String displayStringKey)
	{
		_displayStringKey = displayStringKey;
	}

	/**
	 * @return the text shown to the user
	 */
	public String displayString()
	{
		return GFAI18n.getI18n(_displayStringKey).getText();
	}

	/**
	 * The inverse of toString, ignoring case.
	 * @return the period, or null if the text names none
	 */
	public static DurationPeriod fromString(String string)
	{
		for (DurationPeriod period : values())
		{
			if (period.toString().equalsIgnoreCase(string))
			{
				return period;
			}
		}
		return null;
	}
}
