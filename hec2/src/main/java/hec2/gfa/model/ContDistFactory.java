/*
 * Builds a fitted continuous distribution from a sample array for a given DistributionType. The
 * fitting method comes from the type itself. The result is returned through the common ContDist
 * interface, or as null when no distribution applies.
 */
package hec2.gfa.model;

import rma.stats.AbstractContDist;
import rma.stats.BetaDist;
import rma.stats.ContDist;
import rma.stats.ExponentialDist;
import rma.stats.GammaDist;
import rma.stats.GenLogisticDist;
import rma.stats.GenParetoDist;
import rma.stats.GevDist;
import rma.stats.GumbelDist;
import rma.stats.LogisticDist;
import rma.stats.NormalDist;
import rma.stats.Pearson3B17BDist;

public class ContDistFactory
{
    /**
     * Each case passes the same data array and fitting method straight to the matching rma.stats
     * constructor. A value with no case leaves contDist null, just as NONE does.
     */
    public static ContDist createContDist(DistributionType distributionType, double[] data)
    {
        // The fitting method is read before the switch, so a null distributionType fails with a
        // NullPointerException on this line. NONE still goes through this lookup even though it
        // creates nothing.
        AbstractContDist.FittingMethod fittingMethod = distributionType.fittingMethod().getFittingMethod();

        ContDist contDist = null;
        switch(distributionType)
        {
            case BETA:
            {
                contDist = new BetaDist(data, fittingMethod);
            }
            break;
            case EXPONENTIAL:
            {
                contDist = new ExponentialDist(data, fittingMethod);
            }
            break;
            case GAMMA:
            {
                contDist = new GammaDist(data, fittingMethod);
            }
            break;
            case GENERALIZEDEXTREMEVALUE_L:
            {
                contDist = new GevDist(data, fittingMethod);
            }
            break;
            case GENERALIZEDLOGISTIC:
            {
                contDist = new GenLogisticDist(data, fittingMethod);
            }
            break;
            case GENERALIZEDPARETO:
            {
                contDist = new GenParetoDist(data, fittingMethod);
            }
            break;
            case GUMBEL:
            {
                contDist = new GumbelDist(data, fittingMethod);
            }
            break;
            case LOGISTIC:
            {
                contDist = new LogisticDist(data, fittingMethod);
            }
            break;
            // NONE yields null rather than a distribution, so callers must check the result before
            // using it.
            case NONE:
            {
                contDist = null;
            }
            break;
            case NORMAL:
            {
                contDist = new NormalDist(data, fittingMethod);
            }
            break;
            case PEARSON3:
            {
                contDist = new Pearson3B17BDist(data, fittingMethod);
            }
            break;
        }
        return contDist;
    }
}
