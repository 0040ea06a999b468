/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * The distributions of the library by display name.
 */
public enum DistributionTypes
{
	BETA("Beta"),
	BETA4PARAM("4 Parameter Beta"),
	CHISQUARED("Chi-Squared"),
	EMPIRICAL("Empirical"),
	EXPONENTIAL("Exponential"),
	GAMMA("Gamma"),
	GENERALIZEDEXTREMEVALUE("Generalized Extreme Value"),
	GENERALIZEDLOGISTIC("Generalized Logistic"),
	GENERALIZEDPARETO("Generalized Pareto"),
	GUMBEL("Gumbel"),
	LOGISTIC("Logistic"),
	LOGLOGISTIC("Log-Logistic"),
	LOGNORMAL("Ln-Normal"),
	LOG10NORMAL("Log10-Normal"),
	LOGPEARSON3("Log-Pearson III"),
	NORMAL("Normal"),
	PEARSON3("Pearson III"),
	SHIFTEDEXPONENTIAL("Shifted Exponential"),
	SHIFTEDGAMMA("Shifted Gamma"),
	SHIFTEDLOGNORMAL("Shifted Ln-Normal"),
	TRIANGULAR("Triangular"),
	UNIFORM("Uniform");

	private final String _name;

	DistributionTypes(String name)
	{
		_name = name;
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
