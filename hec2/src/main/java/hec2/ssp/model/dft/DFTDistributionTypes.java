/*
 * Lists every distribution the fitting tool can offer, once per fitting method. Each constant
 * binds a statistics distribution class, a display name and one of the product moments, linear
 * moments or maximum likelihood fitting methods. The 78 constants form three blocks of 26 in the
 * same distribution order, so a distribution's position inside its block is the same for each
 * method, and ordinal() values shift if entries are inserted or reordered. Display text joins the
 * name with the method's short name, and createAndFitInstance turns a constant into a fitted
 * distribution by reflection on its class.
 */
package hec2.ssp.model.dft;

import static rma.stats.AbstractContDist.FittingMethod.LinearMoments;
import static rma.stats.AbstractContDist.FittingMethod.MaximumLikelihood;
import static rma.stats.AbstractContDist.FittingMethod.ProductMoments;

import java.util.logging.Level;
import java.util.logging.Logger;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.Beta4ParamDist;
import rma.stats.BetaDist;
import rma.stats.ChiSqDist;
import rma.stats.ContDist;
import rma.stats.EmpiricalDist;
import rma.stats.ExponentialDist;
import rma.stats.GammaDist;
import rma.stats.GenLogisticDist;
import rma.stats.GenParetoDist;
import rma.stats.GevDist;
import rma.stats.GumbelDist;
import rma.stats.Log10NormalDist;
import rma.stats.LogLogisticDist;
import rma.stats.LogNormalDist;
import rma.stats.LogPearson3B17BDist;
import rma.stats.LogPearson3Dist;
import rma.stats.LogisticDist;
import rma.stats.NormalB17BDist;
import rma.stats.NormalDist;
import rma.stats.Pearson3B17BDist;
import rma.stats.Pearson3Dist;
import rma.stats.ShiftedExponentialDist;
import rma.stats.ShiftedGammaDist;
import rma.stats.ShiftedLogNormalDist;
import rma.stats.TriangDist;
import rma.stats.UnifDist;

/**
 * DFT Distribution Types
 *
 */
public enum DFTDistributionTypes {
    /**
     * Product moments block. Every name is unique within a block, so a name plus a fitting method
     * picks out exactly one constant, which keeps DistributionTypesDisplayer.equals consistent
     * with its hashCode.
     */
    BETA_PM(BetaDist.class, "Beta",ProductMoments),
    BETA4PAR_PM(Beta4ParamDist.class, "4 Parameter Beta",ProductMoments),
    CHISQUARED_PM(ChiSqDist.class, "Chi-Squared",ProductMoments),
    EMPIRICAL_PM(EmpiricalDist.class, "Empirical",ProductMoments),
    EXPONENTIAL_PM(ExponentialDist.class, "Exponential",ProductMoments),
    GAMMA_PM(GammaDist.class, "Gamma",ProductMoments),
    GENERALIZEDEXTREMEVALUE_PM(GevDist.class, "Generalized Extreme Value",ProductMoments),
    GENERALIZEDLOGISTIC_PM(GenLogisticDist.class, "Generalized Logistic",ProductMoments),
    GENERALIZEDPARETO_PM(GenParetoDist.class, "Generalized Pareto",ProductMoments),
    GUMBEL_PM(GumbelDist.class, "Gumbel",ProductMoments),
    LOGISTIC_PM(LogisticDist.class, "Logistic",ProductMoments),
    NORMAL_PM(NormalDist.class, "Normal",ProductMoments),
    NORMALB17B_PM(NormalB17BDist.class, "Normal B17B",ProductMoments),
    PEARSONIII_PM(Pearson3Dist.class, "Pearson III",ProductMoments),
    PEARSONIIIB17B_PM(Pearson3B17BDist.class, "Pearson III B17B",ProductMoments),
    UNIFORM_PM(UnifDist.class, "Uniform",ProductMoments),
    TRIANGULAR_PM(TriangDist.class, "Triangular",ProductMoments),
    LOGLOGISTIC_PM(LogLogisticDist.class, "Log-Logistic",ProductMoments),
    LOGNORMAL_PM(LogNormalDist.class, "Ln-Normal",ProductMoments),
    LOG10NORMAL_PM(Log10NormalDist.class, "Log10-Normal",ProductMoments),
    LOG10NORMALB17B_PM(Log10NormalDist.class, "Log-Normal B17B",ProductMoments),
    LOGPEARSONIII_PM(LogPearson3Dist.class, "Log-Pearson III",ProductMoments),
    LOGPEARSONIIIB17B_PM(LogPearson3B17BDist.class, "Log-Pearson III B17B",ProductMoments),
    SHIFTEDEXPONENTIAL_PM(ShiftedExponentialDist.class, "Shifted Exponential",ProductMoments),
    SHIFTEDGAMMA_PM(ShiftedGammaDist.class, "Shifted Gamma",ProductMoments),
    SHIFTEDLOGNORMAL_PM(ShiftedLogNormalDist.class, "Shifted Ln-Normal",ProductMoments),
    /**
     * Linear moments block, with the same distributions and names in the same order as the block
     * above.
     */
    BETA_LM(BetaDist.class, "Beta",LinearMoments),
    BETA4PAR_LM(Beta4ParamDist.class, "4 Parameter Beta",LinearMoments),
    CHISQUARED_LM(ChiSqDist.class, "Chi-Squared",LinearMoments),
    EMPIRICAL_LM(EmpiricalDist.class, "Empirical",LinearMoments),
    EXPONENTIAL_LM(ExponentialDist.class, "Exponential",LinearMoments),
    GAMMA_LM(GammaDist.class, "Gamma",LinearMoments),
    GENERALIZEDEXTREMEVALUE_LM(GevDist.class, "Generalized Extreme Value",LinearMoments),
    GENERALIZEDLOGISTIC_LM(GenLogisticDist.class, "Generalized Logistic",LinearMoments),
    GENERALIZEDPARETO_LM(GenParetoDist.class, "Generalized Pareto",LinearMoments),
    GUMBEL_LM(GumbelDist.class, "Gumbel",LinearMoments),
    LOGISTIC_LM(LogisticDist.class, "Logistic",LinearMoments),
    NORMAL_LM(NormalDist.class, "Normal",LinearMoments),
    NORMALB17B_LM(NormalB17BDist.class, "Normal B17B",LinearMoments),
    PEARSONIII_LM(Pearson3Dist.class, "Pearson III",LinearMoments),
    PEARSONIIIB17B_LM(Pearson3B17BDist.class, "Pearson III B17B",LinearMoments),
    UNIFORM_LM(UnifDist.class, "Uniform",LinearMoments),
    TRIANGULAR_LM(TriangDist.class, "Triangular",LinearMoments),
    LOGLOGISTIC_LM(LogLogisticDist.class, "Log-Logistic",LinearMoments),
    LOGNORMAL_LM(LogNormalDist.class, "Ln-Normal",LinearMoments),
    LOG10NORMAL_LM(Log10NormalDist.class, "Log10-Normal",LinearMoments),
    LOG10NORMALB17B_LM(Log10NormalDist.class, "Log-Normal B17B",LinearMoments),
    LOGPEARSONIII_LM(LogPearson3Dist.class, "Log-Pearson III",LinearMoments),
    LOGPEARSONIIIB17B_LM(LogPearson3B17BDist.class, "Log-Pearson III B17B",LinearMoments),
    SHIFTEDEXPONENTIAL_LM(ShiftedExponentialDist.class, "Shifted Exponential",LinearMoments),
    SHIFTEDGAMMA_LM(ShiftedGammaDist.class, "Shifted Gamma",LinearMoments),
    SHIFTEDLOGNORMAL_LM(ShiftedLogNormalDist.class, "Shifted Ln-Normal",LinearMoments),
    /**
     * Maximum likelihood block, again in the same order as the two blocks above.
     */
    BETA_MLE(BetaDist.class, "Beta",MaximumLikelihood),
    BETA4PAR_MLE(Beta4ParamDist.class, "4 Parameter Beta",MaximumLikelihood),
    CHISQUARED_MLE(ChiSqDist.class, "Chi-Squared",MaximumLikelihood),
    EMPIRICAL_MLE(EmpiricalDist.class, "Empirical",MaximumLikelihood),
    EXPONENTIAL_MLE(ExponentialDist.class, "Exponential",MaximumLikelihood),
    GAMMA_MLE(GammaDist.class, "Gamma",MaximumLikelihood),
    GENERALIZEDEXTREMEVALUE_MLE(GevDist.class, "Generalized Extreme Value",MaximumLikelihood),
    GENERALIZEDLOGISTIC_MLE(GenLogisticDist.class, "Generalized Logistic",MaximumLikelihood),
    GENERALIZEDPARETO_MLE(GenParetoDist.class, "Generalized Pareto",MaximumLikelihood),
    GUMBEL_MLE(GumbelDist.class, "Gumbel",MaximumLikelihood),
    LOGISTIC_MLE(LogisticDist.class, "Logistic",MaximumLikelihood),
    NORMAL_MLE(NormalDist.class, "Normal",MaximumLikelihood),
    NORMALB17B_MLE(NormalB17BDist.class, "Normal B17B",MaximumLikelihood),
    PEARSONIII_MLE(Pearson3Dist.class, "Pearson III",MaximumLikelihood),
    PEARSONIIIB17B_MLE(Pearson3B17BDist.class, "Pearson III B17B",MaximumLikelihood),
    UNIFORM_MLE(UnifDist.class, "Uniform",MaximumLikelihood),
    TRIANGULAR_MLE(TriangDist.class, "Triangular",MaximumLikelihood),
    LOGLOGISTIC_MLE(LogLogisticDist.class, "Log-Logistic",MaximumLikelihood),
    LOGNORMAL_MLE(LogNormalDist.class, "Ln-Normal",MaximumLikelihood),
    LOG10NORMAL_MLE(Log10NormalDist.class, "Log10-Normal",MaximumLikelihood),
    LOG10NORMALB17B_MLE(Log10NormalDist.class, "Log-Normal B17B",MaximumLikelihood),
    LOGPEARSONIII_MLE(LogPearson3Dist.class, "Log-Pearson III",MaximumLikelihood),
    LOGPEARSONIIIB17B_MLE(LogPearson3B17BDist.class, "Log-Pearson III B17B",MaximumLikelihood),
    SHIFTEDEXPONENTIAL_MLE(ShiftedExponentialDist.class, "Shifted Exponential",MaximumLikelihood),
    SHIFTEDGAMMA_MLE(ShiftedGammaDist.class, "Shifted Gamma",MaximumLikelihood),
    SHIFTEDLOGNORMAL_MLE(ShiftedLogNormalDist.class, "Shifted Ln-Normal",MaximumLikelihood);

	/**
	 * Records instantiation failures in createAndFitInstance, which then returns null instead of
	 * throwing.
	 */
	private static final Logger LOGGER = Logger.getLogger(DFTDistributionTypes.class.getName());

    /**
     * Typed as Class<ContDist> so newInstance yields a ContDist with no further cast; the
     * constructor's unchecked cast from Class<? extends ContDist> is what allows this.
     */
    private final Class<ContDist> _class;
	private String _name;
    private FittingMethod _method = ProductMoments;

    DFTDistributionTypes(Class<? extends ContDist> distClass, String name, FittingMethod method) {
        this._class = (Class<ContDist>) distClass;
		this._name = name;
        this._method = method;
    }

    /**
     * Enum display text is the name, a space, then the method's short name; for example, GUMBEL_LM
     * gives "Gumbel" followed by FittingMethod.getShortName(LinearMoments).
     */
    @Override
    public String toString() {
        return getNameAndFittingMethod();
    }
    public String getNameAndFittingMethod() {
        return getName() + " " + FittingMethod.getShortName(_method);
    }

	/**
	 * The bare display name is shared by the three constants of one distribution, so on its own it
	 * does not identify a constant.
	 */
	public String getName() {
		return _name;
	}

    public Class<ContDist> getDistributionClass() {
        return _class;
    }
	public FittingMethod getFittingMethod() {
		return _method;
	}

	/**
	 * Creates a new distribution of this constant's class and fits it to the sample with this
	 * constant's method. A null sample gives an unfitted instance, and a failed instantiation
	 * gives null.
	 */
	ContDist createAndFitInstance(double[] values) {
		ContDist retval = null;
		try {
			// Class.newInstance needs an accessible no-argument constructor and builds a new
			// object on each call.
			retval = _class.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			LOGGER.log(Level.INFO, "Exception: ", e);
		}
		// Fitting is skipped when creation failed or no sample was given; any runtime exception
		// thrown by fitSampleData itself is not caught here and reaches the caller.
		if (retval != null && values != null) {
			retval.fitSampleData(values, _method);
		}

		return retval;
	}
}
