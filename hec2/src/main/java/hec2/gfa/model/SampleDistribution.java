package hec2.gfa.model;

import hec2.gfa.model.sample.SampleStatistics;

import rma.stats.BetaDist;
import rma.stats.ContDist;
import rma.stats.ExponentialDist;
import rma.stats.GammaDist;
import rma.stats.GenLogisticDist;
import rma.stats.GenParetoDist;
import rma.stats.GevDist;
import rma.stats.GumbelDist;
import rma.stats.LinearMoments;
import rma.stats.LogisticDist;
import rma.stats.NormalDist;
import rma.stats.Pearson3B17BDist;
import rma.stats.Pearson3B17CDist;
import rma.stats.Pearson3Dist;
import rma.stats.ProductMoments;

/**
 * A sample distribution associated with a particular sample.
 * Holds the statistical distribution built for the sample together with the sample's
 * product or linear moments and its number of events.
 *
 */
public class SampleDistribution 
{
    /**
     * The type picks the accessor branch, so it must match the distribution's concrete class. A
     * NORMAL type holding anything but a NormalDist throws ClassCastException in the mean and
     * standard deviation accessors.
     */
    private DistributionType _distributionType;
    private ContDist _probabilityDistribution;
    /**
     * At most one of the two moment sets is non-null, chosen by the type in createDistribution.
     * Both stay null for the Pearson 3 Bulletin 17C factory.
     */
    private ProductMoments _productMoments;
    private LinearMoments _linearMoments;
    /**
     * Zero unless the distribution is built from a sample, in which case it is the sample length.
     */
    private int _numberEvents;

    private SampleDistribution(DistributionType type, ContDist distribution) 
    {
        _distributionType = type;
        _probabilityDistribution = distribution;
        _productMoments = null;
        _linearMoments = null;
        _numberEvents = 0;
    }

    /**
     * A convenience constructor for SampleDistribution objects.
     * Given a sample and an expected type of ContDist, this method constructs a ContDist.
     * If the selected type is a type of product moments, the sample's product moments are kept;
     * if it is a type of linear moments, the sample's linear moments are kept.
     *
     * @param type the type of ContDist to construct.
     * @param sampleData the sample to use when constructing the ContDist.
     * @return a SampleDistribution.
     */
    public static SampleDistribution createDistribution(DistributionType type, double[] sampleData)
    {
        // The same array feeds the distribution, the moments and the event count, so all three
        // describe the same data.
        ContDist probabilityDistribution = ContDistFactory.createContDist(type, sampleData);
        SampleDistribution distribution = new SampleDistribution(type, probabilityDistribution);

        // Product-moment types keep product moments and linear-moment types keep linear moments. A
        // type that is neither keeps no moments, and the default getter branches then return NaN.
        if(type.isProductMoments()) {
            ProductMoments moments = new ProductMoments(sampleData);
            distribution.setProductMoments(moments);
        }
        else if(type.isLinearMoments()) {
            LinearMoments moments = new LinearMoments(sampleData);
            distribution.setLinearMoments(moments);
        }

        // Every array entry counts, so a sample of 40 values gives 40 events.
        distribution.setNumberEvents(sampleData.length);
        return distribution;
    }

    /**
     * This method creates a SampleDistribution of the Pearson3B17CDist type using the provided
     * statistical values. The resultant distribution is not dependent upon a sample, only
     * statistical values.
     *
     * @param mean sample mean.
     * @param standardDeviation sample stdDev.
     * @param skew sample skew.
     */
    public static SampleDistribution createPearson317CDistribution(double mean, double standardDeviation, double skew)
    {
        Pearson3B17CDist dist = new Pearson3B17CDist(mean, standardDeviation, skew);
        // With no sample, the event count stays 0 and no moments are kept. Because the type is
        // PEARSON317C, the mean, standard deviation and skew getters take their default branch and
        // return NaN, and the matching setters throw.
        return new SampleDistribution(DistributionType.PEARSON317C, dist);
    }

    /**
     * Returns the probability distribution for this SampleDistribution.
     *
     * @return the probability distribution for this SampleDistribution <code>ContDist</code>
     */
    ContDist getProbabilityDistribution() { return _probabilityDistribution; }


    private void setProductMoments(ProductMoments moments)
    {
        _productMoments = moments;
    }

    private void setLinearMoments(LinearMoments moments)
    {
        _linearMoments = moments;
    }

    /**
     * Returns the distribution type for this sample distribution.
     *
     * @return the distribution type for this sample distribution
     */
    protected DistributionType getType()
    {
        return _distributionType;
    }

    /**
     * Return the mean of the distribution.
     *
     * @return the mean of the distribution
     */
    protected double getMean()
    {
        // NaN is returned whenever no branch supplies a value, including a PEARSON3 type backed by
        // neither Pearson3Dist nor Pearson3B17BDist.
        double mean = Double.NaN;

        switch (getType())
        {
            case NORMAL:
            {
                mean = ((NormalDist) _probabilityDistribution).getMean();
                break;
            }
            case PEARSON3:
            {
                if(_probabilityDistribution instanceof Pearson3Dist) {
                    mean = ((Pearson3Dist)_probabilityDistribution).getMean();
                }
                else if(_probabilityDistribution instanceof Pearson3B17BDist)
                {
                    mean = ((Pearson3B17BDist)_probabilityDistribution).getMean();
                }
                break;
            }
            default:
            {
                // Types other than NORMAL and PEARSON3 fall back to the product moments, which
                // exist only for product-moment types. Linear-moment types get NaN.
                if (_productMoments != null)
                {
                    mean = _productMoments.getMean();
                }
                break;
            }
        }
        return mean;
    }

    /**
     * Sets the mean of the distribution.
     *
     * @param mean the distribution mean
     */
    protected void setMean(double mean)
    {
        switch (getType())
        {
            case NORMAL:
            {
                ((NormalDist) _probabilityDistribution).setMean(mean);
                break;
            }
            case PEARSON3:
            {
                // A PEARSON3 type backed by neither class is left unchanged without error.
                if(_probabilityDistribution instanceof Pearson3Dist) {
                    ((Pearson3Dist)_probabilityDistribution).setMean(mean);
                }
                else if(_probabilityDistribution instanceof Pearson3B17BDist)
                {
                    ((Pearson3B17BDist)_probabilityDistribution).setMean(mean);
                }
                break;
            }
            default:
            {
                // Only NORMAL and PEARSON3 parameters can be set here; every other type throws.
                throw new UnsupportedOperationException("Cannot set mean for " + getType());
            }
        }
    }

    /**
     * Returns the standard deviation of the distribution.
     *
     * @return the standard deviation of the distribution
     */
    protected double getStdDev()
    {
        double stdDev = Double.NaN;

        switch (getType())
        {
            case NORMAL:
            {
                stdDev = ((NormalDist) _probabilityDistribution).getStdv();
                break;
            }
            case PEARSON3:
            {
                if(_probabilityDistribution instanceof Pearson3Dist) {
                    stdDev = ((Pearson3Dist)_probabilityDistribution).getStdv();
                }
                else if(_probabilityDistribution instanceof Pearson3B17BDist)
                {
                    stdDev = ((Pearson3B17BDist)_probabilityDistribution).getStdv();
                }
                break;
            }
            default:
            {
                if (_productMoments != null)
                {
                    stdDev = _productMoments.getStDv();
                }
                break;
            }
        }
        return stdDev;
    }

    /**
     * Sets the standard deviation of the distribution.
     *
     * @param stdDev the distribution standard deviation
     */
    protected void setStdDev(double stdDev)
    {
        switch (getType())
        {
            case NORMAL:
            {
                ((NormalDist) _probabilityDistribution).setStdv(stdDev);
                break;
            }
            case PEARSON3:
            {
                if(_probabilityDistribution instanceof Pearson3Dist) {
                    ((Pearson3Dist)_probabilityDistribution).setStdv(stdDev);
                }
                else if(_probabilityDistribution instanceof Pearson3B17BDist)
                {
                    ((Pearson3B17BDist)_probabilityDistribution).setStdv(stdDev);
                }
                break;
            }
            default:
            {
                throw new UnsupportedOperationException("Cannot set standard deviation for " +  getType());
            }
        }
    }

    /**
     * Returns the skew of the distribution.
     *
     * @return the skew of the distribution
     */
    protected double getSkew()
    {
        double skew = Double.NaN;

        switch (getType())
        {
            case NORMAL:
            {
                // A normal distribution has zero skew, so the distribution is not consulted.
                skew = 0d;
                break;
            }
            case PEARSON3:
            {
                if(_probabilityDistribution instanceof Pearson3Dist) {
                    skew = ((Pearson3Dist)_probabilityDistribution).getSkew();
                }
                else if(_probabilityDistribution instanceof Pearson3B17BDist)
                {
                    skew = ((Pearson3B17BDist)_probabilityDistribution).getSkew();
                }
                break;
            }
            default:
            {
                if (_productMoments != null)
                {
                    skew = _productMoments.getSkew();
                }
                break;
            }
        }
        return skew;
    }

    /**
     * Sets the skew of the distribution.
     *
     * @param skew the distribution skew
     */

    protected void setSkew(double skew)
    {
        switch (getType())
        {
            case NORMAL:
            {
                /* attempting to set the skew for a normal distribution does nothing */
                break;
            }
            case PEARSON3:
            {
                if(_probabilityDistribution instanceof Pearson3Dist) {
                    ((Pearson3Dist)_probabilityDistribution).setSkew(skew);
                }
                else if(_probabilityDistribution instanceof Pearson3B17BDist)
                {
                    ((Pearson3B17BDist)_probabilityDistribution).setSkew(skew);
                }
                break;
            }
            default:
            {
                throw new UnsupportedOperationException("Cannot set skew for " + getType());
            }
        }
    }

    /**
     * Returns the ordinate for the requested probability on the sample distribution.
     *
     * @param probability the probability passed to the distribution's inverse CDF
     * @return the ordinate for the requested probability, or NaN if there is no distribution
     */
    protected double getOrdinate(double probability)
    {
        if (_probabilityDistribution != null)
        {
            // The ordinate is the inverse CDF value; for a normal distribution with mean 100 and
            // standard deviation 10, a probability of 0.5 gives 100.
            return _probabilityDistribution.invCDF(probability);
        }
        else
        {
            return Double.NaN;
        }
    }

    /**
     * Returns the number of data points in this distribution
     *
     * @return the number of data points
     */
    protected int getNumberEvents()
    {
        return _numberEvents;
    }

    private void setNumberEvents(int count)
    {
        _numberEvents = count;
    }

    /**
     * Returns a list of the parameter names
     *
     * @return The list of parameter names
     */
    protected String[] getParameterNames()
    {
        String[] parameterNames;
        if (_probabilityDistribution == null)
        {
            // An empty array lets callers loop without a null check; setStatsOverride then builds
            // an empty value array.
            parameterNames = new String[0];
        }
        else
        {
            parameterNames = _probabilityDistribution.getParamNames();
        }
        return parameterNames;
    }

    /**
     * Returns a list of the parameter values
     *
     * @return the list of the parameter values
     */
    protected double[] getParameterValues()
    {
        double[] parameterValues;
        if (_probabilityDistribution == null)
        {
            parameterValues = new double[0];
        }
        else
        {
            parameterValues = _probabilityDistribution.getParamVals();
        }
        return parameterValues;
    }

    public void setParameterValues(double[] parameterValues) 
    {
        // A null array leaves the distribution unchanged. setStatsOverride fills the array in the
        // order of getParameterNames.
        if ( parameterValues != null)
        {
            _probabilityDistribution.setParamVals(parameterValues);
        }
    }

    /**
     * Sets the distribution's parameter values. Each parameter flagged for override in the given
     * UserStatistics takes its value from there; the others take their value from the original statistics.
     * Nothing is changed when no override statistics are given.
     */
    public void setStatsOverride(SampleStatistics originalStatistics, UserStatistics overrideStatistics)
    {
        // A null override leaves the distribution unchanged, even when original statistics are
        // given.
        if(overrideStatistics != null)
        {
            String[] parameterNames = getParameterNames();
            // Values are built index for index with the names, so position i always belongs to
            // parameterNames[i].
            double[] parameterValues = new double[parameterNames.length];

            for(int i = 0; i < parameterValues.length; i++)
            {
                String parameter = parameterNames[i];
                Double value;
                // A name unknown to UserStatistics is never flagged for override, so its value
                // always comes from the original statistics and the negative-infinity default for
                // unknown names is never read.
                if(overrideStatistics.shouldOverrideForParam(parameter))
                {
                    value = overrideStatistics.getValueForParam(parameter);
                }
                else
                {
                    value = originalStatistics.getValueForParam(parameter);
                }

                parameterValues[i] = value;
            }

            setParameterValues(parameterValues);
        }
    }

    /**
     * Copies parameters from the distribution into the given statistics, the reverse direction of
     * setStatsOverride. Only the listed distribution classes write anything; a normal or Pearson 3
     * distribution leaves the statistics unchanged. Each class writes only its own parameters, so
     * the other fields keep their previous values.
     */
    public void setStats(SampleStatistics stats)
    {
    	// Beta parameters go to shape0 and shape1, not to shape.
    	if (_probabilityDistribution instanceof BetaDist){
    		BetaDist dist = (BetaDist)_probabilityDistribution;
    		stats.setShape0(dist.getShape0());
    		stats.setShape1(dist.getShape1());
    	}
    	else if (_probabilityDistribution instanceof ExponentialDist){
    		// Exponential sets only the scale, leaving location and shape as they were.
    		ExponentialDist dist = (ExponentialDist)_probabilityDistribution;
    		stats.setScale(dist.getScale());
    	}
    	else if (_probabilityDistribution instanceof GevDist){
    		GevDist dist = (GevDist)_probabilityDistribution;
    		stats.setLocation(dist.getLoctn());
    		stats.setShape(dist.getShape());
    		stats.setScale(dist.getScale());
    	}
    	else if (_probabilityDistribution instanceof GenLogisticDist){
    		GenLogisticDist dist = (GenLogisticDist)_probabilityDistribution;
    		stats.setLocation(dist.getLoctn());
    		stats.setShape(dist.getShape());
    		stats.setScale(dist.getScale());
    	}
    	else if (_probabilityDistribution instanceof GenParetoDist){
    		GenParetoDist dist = (GenParetoDist)_probabilityDistribution;
    		stats.setLocation(dist.getLoctn());
    		stats.setShape(dist.getShape());
    		stats.setScale(dist.getScale());
    	}
    	else if (_probabilityDistribution instanceof GumbelDist){
    		GumbelDist dist = (GumbelDist)_probabilityDistribution;
    		stats.setLocation(dist.getLoctn());
    		stats.setScale(dist.getScale());
    	}
    	else if (_probabilityDistribution instanceof LogisticDist){
    		LogisticDist dist = (LogisticDist)_probabilityDistribution;
    		stats.setLocation(dist.getLoctn());
    		stats.setScale(dist.getScale());
    	}
    	else if (_probabilityDistribution instanceof GammaDist){
    		GammaDist dist = (GammaDist)_probabilityDistribution;
    		stats.setShape(dist.getShape());
    		stats.setScale(dist.getScale());
    	}
    }
}
