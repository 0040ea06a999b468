/*
 * Lists the distribution types. Each one carries an internal name returned by toString, a
 * localized display name, and the fitting method used with it. The display names are looked up
 * through GFAI18n once, when the enum class is initialized.
 */
package hec2.gfa.model;

import hec2.gfa.util.GFAI18n;

public enum DistributionType 
{
	BETA("Beta", GFAI18n.getI18n("Gfa.Distribution.Beta").getText(), DistributionFittingMethod.ProductMoments),
	EXPONENTIAL("Exponential", GFAI18n.getI18n("Gfa.Distribution.Exponential").getText(), DistributionFittingMethod.ProductMoments),
	GAMMA("Gamma", GFAI18n.getI18n("Gfa.Distribution.Gamma").getText(), DistributionFittingMethod.ProductMoments),
	/**
	 * Only the generalized extreme value (L-moment), generalized logistic and generalized Pareto
	 * types use linear moments, and every other type uses product moments.
	 */
	GENERALIZEDEXTREMEVALUE_L("GeneralizedExtremeValue L-Moment", GFAI18n.getI18n("Gfa.Distribution.GeneralizedExtremeValueLMoment").getText(), DistributionFittingMethod.LinearMoments),
	GENERALIZEDLOGISTIC("GeneralizedLogistic", GFAI18n.getI18n("Gfa.Distribution.GeneralizedLogistic").getText(), DistributionFittingMethod.LinearMoments),
	GENERALIZEDPARETO("GeneralizedPareto", GFAI18n.getI18n("Gfa.Distribution.GeneralizedPareto").getText(), DistributionFittingMethod.LinearMoments),
	GUMBEL("Gumbel", GFAI18n.getI18n("Gfa.Distribution.Gumbel").getText(), DistributionFittingMethod.ProductMoments),
	LOGISTIC("Logistic", GFAI18n.getI18n("Gfa.Distribution.Logistic").getText(), DistributionFittingMethod.ProductMoments),
	NONE("None", GFAI18n.getI18n("Gfa.Distribution.None").getText(), DistributionFittingMethod.ProductMoments),
	NORMAL("Normal", GFAI18n.getI18n("Gfa.Distribution.Normal").getText(), DistributionFittingMethod.ProductMoments),
	PEARSON3("Pearson3", GFAI18n.getI18n("Gfa.Distribution.Pearson3").getText(), DistributionFittingMethod.ProductMoments),
	PEARSON317C("Pearson317C", GFAI18n.getI18n("Gfa.Distribution.Pearson317C").getText(), DistributionFittingMethod.ProductMoments);

	private String _name;
	private String _displayName;
	private DistributionFittingMethod _DistributionFittingMethod;

	//--------------------------------------------------------------------------------------
	private DistributionType(String internalName, String displayName, DistributionFittingMethod method)
	{
		_name = internalName;
		_displayName = displayName;
		_DistributionFittingMethod = method;
	}

	//--------------------------------------------------------------------------------------
	/**
	 *	Displays the name of the distribution type as a string for viewing purposes.
	 *
	 *	@returns  the display name of the distribution type
	 */
	public String displayString()
	{
		return _displayName;
	}

	//--------------------------------------------------------------------------------------
	/**
	 *	Displays the name of the distribution type as a string.  Overrides
	 *	java.lang.Object.toString().
	 *
	 *	@returns  the internal name of the distribution type as a string
	 */
	@Override
	public String toString()
	{
		return _name;
	}

	//--------------------------------------------------------------------------------------
	public DistributionFittingMethod DistributionFittingMethod()
	{
		return _DistributionFittingMethod;
	}

	/**
	 * No constant is paired with MaximumLikelihood, so for each type exactly one of
	 * isLinearMoments and isProductMoments is true.
	 */
	public boolean isLinearMoments()
	{
		return _DistributionFittingMethod == DistributionFittingMethod.LinearMoments;
	}

	public boolean isProductMoments()
	{
		return _DistributionFittingMethod == DistributionFittingMethod.ProductMoments;
	}
	
	public DistributionFittingMethod fittingMethod() {
		return _DistributionFittingMethod;
	}
}
