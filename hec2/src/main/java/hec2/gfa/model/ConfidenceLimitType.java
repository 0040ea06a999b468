/*
 * Lists the confidence limit methods; each constant carries a plain name, used by toString and
 * fromString, and an i18n key for its display text.
 */
package hec2.gfa.model;

import hec2.gfa.util.GFAI18n;

public enum ConfidenceLimitType
{
	NONE("None", "Gfa.ConfidenceLimit.None"),
	USER_CONFIDENCE_LIMITS("User Confidence Limits", "Gfa.ConfidenceLimit.UserSpecified"),
	USER_WEIGHTS("User Weights", "Gfa.ConfidenceLimit.UserWeights"),
	ORDER_STATISTICS("Order Statistics", "Gfa.ConfidenceLimit.OrderStatistics"),
	// TODO: need to override other displayStrings
	BINOMIAL_APPROXIMATION_ORDER_STATISTICS("Order Statistics", "Gfa.ConfidenceLimit.OrderStatistics"),
	NORMAL_APPROXIMATION_ORDER_STATISTICS("Order Statistics", "Gfa.ConfidenceLimit.OrderStatistics"),
	BOOTSTRAPPING("Bootstrapping", "Gfa.ConfidenceLimit.Bootstrapping");

	private String _name;
	private String _displayStringKey;

	ConfidenceLimitType(String name, String displayStringKey)
	{
		_name = name;
		_displayStringKey = displayStringKey;
	}

	public String displayString()
	{
		return GFAI18n.getI18n(_displayStringKey).getText();
	}

	@Override
	public String toString()
	{
		return _name;
	}

	/**
	 * Matching ignores case, and null or unmatched names give NONE. Three constants share the name
	 * "Order Statistics", so that name always yields ORDER_STATISTICS, the first one declared.
	 */
	public static ConfidenceLimitType fromString(String string)
	{
		ConfidenceLimitType[] values = ConfidenceLimitType.values();
		for (int i = 0; i < values.length; i++)
		{
			if (values[i]._name.equalsIgnoreCase(string))
				return values[i];
		}
		return NONE;
	}

}
