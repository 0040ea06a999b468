/*
 * Maps each kind of analysed data to the distribution types offered for it under three fitting
 * methods: product moments, linear moments and maximum likelihood. Each constant carries a
 * localized label, looked up once when the enum initializes, and its own map.
 * getDistributionFittingMap picks a builder by constant. The builder creates fresh EnumSets, keeps
 * them in the three list fields and puts them under the same three keys, so after any call the map
 * holds exactly those keys with that constant's sets. PRECIP and STAGE share one builder, and only
 * the product-moment sets contain EMPIRICAL.
 */
package hec2.ssp.model;

import hec2.ssp.model.dft.DFTDistributionTypes;
import hec2.ssp.util.SSPI18n;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rma.stats.AbstractContDist;

public enum DistributionFittingDataTypes
{
    /**
     * Labels are fetched from SSPI18n once, when the enum class loads, and kept in a final field.
     */
    PRECIP(SSPI18n.getI18n("DistFittingDataType.Precip").getText()),
    FLOW(SSPI18n.getI18n("DistFittingDataType.Flow").getText()), 
    STAGE(SSPI18n.getI18n("DistFittingDataType.Stage").getText()),
    FLOODSEASON(SSPI18n.getI18n("DistFittingDataType.FloodSeason").getText()),
    OTHER(SSPI18n.getI18n("DistFittingDataType.Other").getText()),
    /**
     * ALL reads the same "Other" key as OTHER, so both show the same label even though their maps
     * differ.
     */
    ALL(SSPI18n.getI18n("DistFittingDataType.Other").getText());
    
    /**
     * Localized label given to the constructor and returned by toString.
     */
    private final String _name ;
    
    /**
     * Most recently built sets for each method; every builder overwrites all three.
     */
    private Set<DFTDistributionTypes> _pmDistributionsList;
    private Set<DFTDistributionTypes> _lmDistributionsList;
    private Set<DFTDistributionTypes> _mleDistributionsList;
    
    /**
     * One map per constant, created once and handed out directly. Changes a caller makes to the
     * three sets last until the next getDistributionFittingMap call puts new ones.
     */
    private Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> _distributionFittingMap = new HashMap<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>>();
    
    private DistributionFittingDataTypes(String name)
    {
        _name = name;
    }
    
    public String toString()
    {
        return _name;
    }
    
    /**
     * Rebuilds the sets on every call instead of caching them; because the switch is on this, a
     * constant only ever runs its own builder.
     */
    public Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> getDistributionFittingMap()
    {
        switch(this)
        {
        case PRECIP:
        case STAGE:
            buildPrecipandStageMap();
            break;
        case FLOW:
            buildFlowMap();
            break;
        case FLOODSEASON:
            buildFloodSeasonMap();
            break;
        case OTHER:
            buildOtherMap();
            break;
        case ALL:
            buildAllMap();
            break;
        // No current constant reaches this branch; any constant without its own case would get the
        // OTHER lists.
        default:
            buildOtherMap();
        }
        
        // Returns the internal map, not a copy.
        return _distributionFittingMap;
    }
    /**
     * Sets for OTHER: seven product-moment types including EMPIRICAL, and eight each for linear
     * moments and maximum likelihood, which add GAMMA and BETA but have no EMPIRICAL.
     */
    private void buildOtherMap()
    {
        // EnumSet.of orders its members by enum declaration order, not by the order written here.
        _pmDistributionsList = EnumSet.of(DFTDistributionTypes.EMPIRICAL_PM, 
                                          DFTDistributionTypes.NORMAL_PM, 
                                          DFTDistributionTypes.PEARSONIII_PM, 
                                          DFTDistributionTypes.LOGNORMAL_PM, 
                                          DFTDistributionTypes.LOGPEARSONIII_PM, 
                                          DFTDistributionTypes.GENERALIZEDEXTREMEVALUE_PM, 
                                          DFTDistributionTypes.EXPONENTIAL_PM);
        
        _lmDistributionsList = EnumSet.of(DFTDistributionTypes.NORMAL_LM,
                                          DFTDistributionTypes.PEARSONIII_LM, 
                                          DFTDistributionTypes.LOGNORMAL_LM, 
                                          DFTDistributionTypes.LOGPEARSONIII_LM, 
                                          DFTDistributionTypes.GENERALIZEDEXTREMEVALUE_LM, 
                                          DFTDistributionTypes.EXPONENTIAL_LM,
                                          DFTDistributionTypes.GAMMA_LM,
                                          DFTDistributionTypes.BETA_LM);
        _mleDistributionsList = EnumSet.of(DFTDistributionTypes.NORMAL_MLE,
                                           DFTDistributionTypes.PEARSONIII_MLE, 
                                           DFTDistributionTypes.LOGNORMAL_MLE, 
                                           DFTDistributionTypes.LOGPEARSONIII_MLE, 
                                           DFTDistributionTypes.GENERALIZEDEXTREMEVALUE_MLE, 
                                           DFTDistributionTypes.EXPONENTIAL_MLE,
                                           DFTDistributionTypes.GAMMA_MLE,
                                           DFTDistributionTypes.BETA_MLE);
        
        // The same three keys as in every other builder, so a constant's map never holds sets
        // built for a different data type.
        _distributionFittingMap.put(AbstractContDist.FittingMethod.ProductMoments, _pmDistributionsList);
        _distributionFittingMap.put(AbstractContDist.FittingMethod.LinearMoments, _lmDistributionsList);
        _distributionFittingMap.put(AbstractContDist.FittingMethod.MaximumLikelihood, _mleDistributionsList);
    }
    
    /**
     * The widest choice, used by ALL: 20 product-moment types, and 19 each for the other two
     * methods (the same list without EMPIRICAL).
     */
    private void buildAllMap()
    {
        // Adds LOG10NORMAL, LOGISTIC, LOGLOGISTIC, GENERALIZEDLOGISTIC, GAMMA, SHIFTEDGAMMA,
        // GENERALIZEDPARETO, GUMBEL, SHIFTEDEXPONENTIAL, UNIFORM, TRIANGULAR, BETA and BETA4PAR to
        // the seven product-moment types OTHER offers.
        _pmDistributionsList = EnumSet.of(DFTDistributionTypes.EMPIRICAL_PM, 
                                          DFTDistributionTypes.NORMAL_PM, 
                                          DFTDistributionTypes.LOGNORMAL_PM, 
                                          DFTDistributionTypes.LOG10NORMAL_PM, 
                                          DFTDistributionTypes.LOGISTIC_PM, 
                                          DFTDistributionTypes.LOGLOGISTIC_PM, 
                                          DFTDistributionTypes.GENERALIZEDLOGISTIC_PM, 
                                          DFTDistributionTypes.PEARSONIII_PM, 
                                          DFTDistributionTypes.LOGPEARSONIII_PM, 
                                          DFTDistributionTypes.GAMMA_PM, 
                                          DFTDistributionTypes.SHIFTEDGAMMA_PM, 
                                          DFTDistributionTypes.GENERALIZEDEXTREMEVALUE_PM,
                                          DFTDistributionTypes.GENERALIZEDPARETO_PM,
                                          DFTDistributionTypes.GUMBEL_PM, 
                                          DFTDistributionTypes.EXPONENTIAL_PM, 
                                          DFTDistributionTypes.SHIFTEDEXPONENTIAL_PM, 
                                          DFTDistributionTypes.UNIFORM_PM, 
                                          DFTDistributionTypes.TRIANGULAR_PM, 
                                          DFTDistributionTypes.BETA_PM,
                                          DFTDistributionTypes.BETA4PAR_PM);
        
        // Matches the product-moment list above member for member with _LM suffixes, except that
        // there is no EMPIRICAL.
        _lmDistributionsList = EnumSet.of(DFTDistributionTypes.NORMAL_LM,
                                          DFTDistributionTypes.LOGNORMAL_LM, 
                                          DFTDistributionTypes.LOG10NORMAL_LM, 
                                          DFTDistributionTypes.LOGISTIC_LM, 
                                          DFTDistributionTypes.LOGLOGISTIC_LM, 
                                          DFTDistributionTypes.GENERALIZEDLOGISTIC_LM, 
                                          DFTDistributionTypes.PEARSONIII_LM, 
                                          DFTDistributionTypes.LOGPEARSONIII_LM, 
                                          DFTDistributionTypes.GAMMA_LM, 
                                          DFTDistributionTypes.SHIFTEDGAMMA_LM, 
                                          DFTDistributionTypes.GENERALIZEDEXTREMEVALUE_LM, 
                                          DFTDistributionTypes.GENERALIZEDPARETO_LM,
                                          DFTDistributionTypes.GUMBEL_LM,
                                          DFTDistributionTypes.EXPONENTIAL_LM, 
                                          DFTDistributionTypes.SHIFTEDEXPONENTIAL_LM, 
                                          DFTDistributionTypes.UNIFORM_LM, 
                                          DFTDistributionTypes.TRIANGULAR_LM, 
                                          DFTDistributionTypes.BETA_LM,
                                          DFTDistributionTypes.BETA4PAR_LM);
        
        // The same 19 types again, with _MLE suffixes.
        _mleDistributionsList = EnumSet.of(DFTDistributionTypes.NORMAL_MLE,
                                           DFTDistributionTypes.LOGNORMAL_MLE, 
                                           DFTDistributionTypes.LOG10NORMAL_MLE, 
                                           DFTDistributionTypes.LOGISTIC_MLE, 
                                           DFTDistributionTypes.LOGLOGISTIC_MLE, 
                                           DFTDistributionTypes.GENERALIZEDLOGISTIC_MLE, 
                                           DFTDistributionTypes.PEARSONIII_MLE, 
                                           DFTDistributionTypes.LOGPEARSONIII_MLE, 
                                           DFTDistributionTypes.GAMMA_MLE, 
                                           DFTDistributionTypes.SHIFTEDGAMMA_MLE, 
                                           DFTDistributionTypes.GENERALIZEDEXTREMEVALUE_MLE, 
                                           DFTDistributionTypes.GENERALIZEDPARETO_MLE,
                                           DFTDistributionTypes.GUMBEL_MLE,
                                           DFTDistributionTypes.EXPONENTIAL_MLE, 
                                           DFTDistributionTypes.SHIFTEDEXPONENTIAL_MLE, 
                                           DFTDistributionTypes.UNIFORM_MLE, 
                                           DFTDistributionTypes.TRIANGULAR_MLE, 
                                           DFTDistributionTypes.BETA_MLE,
                                           DFTDistributionTypes.BETA4PAR_MLE);
        
        _distributionFittingMap.put(AbstractContDist.FittingMethod.ProductMoments, _pmDistributionsList);
        _distributionFittingMap.put(AbstractContDist.FittingMethod.LinearMoments, _lmDistributionsList);
        _distributionFittingMap.put(AbstractContDist.FittingMethod.MaximumLikelihood, _mleDistributionsList);
    }
    
    /**
     * Sets for FLOODSEASON: EMPIRICAL, UNIFORM, TRIANGULAR, NORMAL and GAMMA for product moments,
     * and the last four of these for the other two methods.
     */
    private void buildFloodSeasonMap()
    {
        _pmDistributionsList = EnumSet.of(DFTDistributionTypes.EMPIRICAL_PM,
                                          DFTDistributionTypes.UNIFORM_PM,
                                          DFTDistributionTypes.TRIANGULAR_PM, 
                                          DFTDistributionTypes.NORMAL_PM, 
                                          DFTDistributionTypes.GAMMA_PM);
        // As in every builder, there is no EMPIRICAL type for linear moments or maximum
        // likelihood.
        _lmDistributionsList = EnumSet.of(DFTDistributionTypes.UNIFORM_LM, 
                                          DFTDistributionTypes.TRIANGULAR_LM, 
                                          DFTDistributionTypes.NORMAL_LM, 
                                          DFTDistributionTypes.GAMMA_LM);
        _mleDistributionsList = EnumSet.of(DFTDistributionTypes.UNIFORM_MLE, 
                                           DFTDistributionTypes.TRIANGULAR_MLE, 
                                           DFTDistributionTypes.NORMAL_MLE, 
                                           DFTDistributionTypes.GAMMA_MLE);
        _distributionFittingMap.put(AbstractContDist.FittingMethod.ProductMoments, _pmDistributionsList);
        _distributionFittingMap.put(AbstractContDist.FittingMethod.LinearMoments, _lmDistributionsList);
        _distributionFittingMap.put(AbstractContDist.FittingMethod.MaximumLikelihood, _mleDistributionsList);
    }
    
    /**
     * Sets for FLOW: NORMAL, PEARSONIII, LOGNORMAL and LOGPEARSONIII under every method, plus
     * EMPIRICAL for product moments; with FLOODSEASON's, these are the smallest sets here.
     */
    private void buildFlowMap()
    {
        _pmDistributionsList = EnumSet.of(DFTDistributionTypes.EMPIRICAL_PM, 
                                          DFTDistributionTypes.NORMAL_PM, 
                                          DFTDistributionTypes.PEARSONIII_PM, 
                                          DFTDistributionTypes.LOGNORMAL_PM, 
                                          DFTDistributionTypes.LOGPEARSONIII_PM);
        _lmDistributionsList = EnumSet.of(DFTDistributionTypes.NORMAL_LM,
                                          DFTDistributionTypes.PEARSONIII_LM, 
                                          DFTDistributionTypes.LOGNORMAL_LM, 
                                          DFTDistributionTypes.LOGPEARSONIII_LM);
        _mleDistributionsList = EnumSet.of(DFTDistributionTypes.NORMAL_MLE,
                                           DFTDistributionTypes.PEARSONIII_MLE, 
                                           DFTDistributionTypes.LOGNORMAL_MLE, 
                                           DFTDistributionTypes.LOGPEARSONIII_MLE);
        
        _distributionFittingMap.put(AbstractContDist.FittingMethod.ProductMoments, _pmDistributionsList);
        _distributionFittingMap.put(AbstractContDist.FittingMethod.LinearMoments, _lmDistributionsList);
        _distributionFittingMap.put(AbstractContDist.FittingMethod.MaximumLikelihood, _mleDistributionsList);
    }
    
    /**
     * Sets for PRECIP and STAGE: OTHER's product-moment set plus GAMMA and BETA (nine types), and
     * for the other two methods the same eight types OTHER uses.
     */
    private void buildPrecipandStageMap()
    {
        _pmDistributionsList = EnumSet.of(DFTDistributionTypes.EMPIRICAL_PM, 
                                                  DFTDistributionTypes.NORMAL_PM, 
                                                  DFTDistributionTypes.PEARSONIII_PM, 
                                                  DFTDistributionTypes.LOGNORMAL_PM, 
                                                  DFTDistributionTypes.LOGPEARSONIII_PM, 
                                                  DFTDistributionTypes.GENERALIZEDEXTREMEVALUE_PM,
                                                  DFTDistributionTypes.EXPONENTIAL_PM,
                                                  DFTDistributionTypes.GAMMA_PM,
                                                  DFTDistributionTypes.BETA_PM);
                
                _lmDistributionsList = EnumSet.of(DFTDistributionTypes.NORMAL_LM,
                                                  DFTDistributionTypes.PEARSONIII_LM, 
                                                  DFTDistributionTypes.LOGNORMAL_LM, 
                                                  DFTDistributionTypes.LOGPEARSONIII_LM, 
                                                  DFTDistributionTypes.GENERALIZEDEXTREMEVALUE_LM,
                                                  DFTDistributionTypes.EXPONENTIAL_LM,
                                                  DFTDistributionTypes.GAMMA_LM,
                                                  DFTDistributionTypes.BETA_LM);
                _mleDistributionsList = EnumSet.of(DFTDistributionTypes.NORMAL_MLE,
                                                   DFTDistributionTypes.PEARSONIII_MLE, 
                                                   DFTDistributionTypes.LOGNORMAL_MLE, 
                                                   DFTDistributionTypes.LOGPEARSONIII_MLE, 
                                                   DFTDistributionTypes.GENERALIZEDEXTREMEVALUE_MLE,
                                                   DFTDistributionTypes.EXPONENTIAL_MLE,
                                                   DFTDistributionTypes.GAMMA_MLE,
                                                   DFTDistributionTypes.BETA_MLE);
                
                // Since PRECIP and STAGE each own a map, this leaves them with separate but equal
                // sets.
                _distributionFittingMap.put(AbstractContDist.FittingMethod.ProductMoments, _pmDistributionsList);
                _distributionFittingMap.put(AbstractContDist.FittingMethod.LinearMoments, _lmDistributionsList);
                _distributionFittingMap.put(AbstractContDist.FittingMethod.MaximumLikelihood, _mleDistributionsList);
    }
}
