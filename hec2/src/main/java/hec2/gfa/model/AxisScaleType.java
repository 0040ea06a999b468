package hec2.gfa.model;

import hec2.gfa.client.GFAMessages;
import hec2.gfa.util.GFAI18n;

/**
 * Scale of a plot or interpolation axis. Saved files hold the constant names.
 */
public enum AxisScaleType
{
	LINEAR(GFAMessages.GFA_AXIS_SCALE_LINEAR),
	LOGARITHMIC(GFAMessages.GFA_AXIS_SCALE_LOGARITHMIC),
	NORMAL_PROBABILITY(GFAMessages.GFA_AXIS_SCALE_NORMAL_PROBABILITY),
	LOG_PROBABILITY(GFAMessages.GFA_AXIS_SCALE_LOG_PROBABILITY);

	private final String _displayStringKey;

	AxisScaleType(String displayStringKey)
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
