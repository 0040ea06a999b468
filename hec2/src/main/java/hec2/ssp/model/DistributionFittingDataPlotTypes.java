/*
 * Plot types for distribution fitting data; each constant prints as its own name.
 */
package hec2.ssp.model;

public enum DistributionFittingDataPlotTypes
{
    CDF, PDF, XY;
    
    
    public String toString()
    {
        String name = "";
        
        switch(this)
        {
            case CDF:
                name = "CDF";
                break;
                
            case PDF:
                name = "PDF";
                break;
                
            case XY:
                name = "XY";
                break;
                
            default:
                name = "";
        }
        return name;
    }
    
    /**
     * Matches by name ignoring case, so "pdf" gives PDF; null or unknown text falls back to CDF
     * rather than failing.
     */
    public static DistributionFittingDataPlotTypes isValidEnum(String str) {
        for (DistributionFittingDataPlotTypes me : DistributionFittingDataPlotTypes.values()) {
            if (me.name().equalsIgnoreCase(str))
                return me;
        }
        return CDF;
    }
}
