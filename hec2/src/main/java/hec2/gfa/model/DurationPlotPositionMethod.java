package hec2.gfa.model;

import hec2.gfa.client.GFAMessages;
import hec2.gfa.util.GFAI18n;

/**
 * Plotting position of a duration curve: rank / n or rank / (n + 1).
 */
public enum DurationPlotPositionMethod
{
	RANK_OVER_N(GFAMessages.GFA_DURATION_RANK_OVER_N),
	RANK_OVER_NPLUS1(GFAMessages.GFA_DURATION_RANK_OVER_NPLUS1);

	private final String _displayStringKey;

	DurationPlotPositionMethod(String displayStringKey)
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
}
