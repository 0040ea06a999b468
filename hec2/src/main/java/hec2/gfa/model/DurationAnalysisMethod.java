package hec2.gfa.model;

import hec2.gfa.client.GFAMessages;
import hec2.gfa.util.GFAI18n;

/**
 * How a duration curve is made: from standard percents, from bins, or typed in.
 */
public enum DurationAnalysisMethod
{
	STANDARD(GFAMessages.GFA_DURATION_ANALYSIS_METHOD_STANDARD),
	BIN(GFAMessages.GFA_DURATION_ANALYSIS_METHOD_BIN),
	MANUAL(GFAMessages.GFA_DURATION_ANALYSIS_METHOD_MANUAL);

	private final String _displayStringKey;

	DurationAnalysisMethod(String displayStringKey)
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
	 * @return the method, or null if the text names none
	 */
	public static DurationAnalysisMethod fromString(String string)
	{
		for (DurationAnalysisMethod method : values())
		{
			if (method.toString().equalsIgnoreCase(string))
			{
				return method;
			}
		}
		return null;
	}
}
