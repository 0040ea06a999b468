/*
 * Analysis filter choices whose labels pair up, two per label.
 */
package hec2.ssp.model;

public enum DistributionFittingAnalysisFilters
{
    FILTERUSINGPARAMETER, 
    USEPARAMETERFILTER, 
    DISPLAYALLDISTRIBUTIONS,
    USEALLDISTRIBUTIONS;
    
    
    /**
     * The two constants of each pair return the same text, so the label cannot tell them apart.
     */
    public String toString()
    {
        String name = "";
        
        switch(this)
        {
            case FILTERUSINGPARAMETER:
            case USEPARAMETERFILTER:
                name = "Filter Using Parameter";
                break;
            case DISPLAYALLDISTRIBUTIONS:
            case USEALLDISTRIBUTIONS:
                name = "Display All Distributions";
                break;
                
            default:
                name = "";
        }
        return name;
    }
    
}
