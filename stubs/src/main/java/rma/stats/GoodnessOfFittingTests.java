/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * The goodness-of-fit tests by name, in the same order as GoodnessOfFittingTestsStatistic.
 */
public enum GoodnessOfFittingTests
{
	KOLMOGOROVSMIRNOV("Kolmogorov-Smirnov"),
	CHISQUARED("Chi-Squared"),
	ANDERSONDARLING("Anderson-Darling"),
	AKAIKEIC("Akaike Information Criterion"),
	BAYESIANIC("Bayesian Information Criterion");

	/** System property holding a comma-separated list of constant names to leave out. */
	static final String BLACKLIST_PROPERTY = "GoodnessOfFit.Blacklist";

	private final String _name;

	GoodnessOfFittingTests(String name)
	{
		_name = name;
	}

	@Override
	public String toString()
	{
		return _name;
	}

	/** The tests whose names are not listed in the GoodnessOfFit.Blacklist system property. */
	public static GoodnessOfFittingTests[] getNonBlackListedValues()
	{
		List<String> blacklist = blacklist();
		return Arrays.stream(values()).filter(t -> !blacklist.contains(t.name().toLowerCase(Locale.ROOT)))
				.toArray(GoodnessOfFittingTests[]::new);
	}

	static List<String> blacklist()
	{
		String property = System.getProperty(BLACKLIST_PROPERTY, "");
		return Arrays.stream(property.split(",")).map(s -> s.trim().toLowerCase(Locale.ROOT)).collect(Collectors.toList());
	}
}
