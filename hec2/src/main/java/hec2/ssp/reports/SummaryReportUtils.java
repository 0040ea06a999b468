package hec2.ssp.reports;

/**
 * Provides utility methods to format numbers 
 */
public class SummaryReportUtils
{
    /**
     * no default constructor; all methods are static
     */
    private SummaryReportUtils()
    {
        return;
    }
    
    private static final String NEG_INF = "-Inf";
    private static final String POS_INF ="+Inf";
    
    static String formatDoubleValues(int precision, double value)
    {
        // Width 2 is only a minimum. With precision 2, 3.14159 gives "3.14". Infinities become
        // -Inf or +Inf, and NaN stays "NaN".
        String string = String.format("%2." + precision + "f", value);
        string =  (value == Double.NEGATIVE_INFINITY) ? NEG_INF : string;
        string =  (value == Double.POSITIVE_INFINITY) ? POS_INF : string;
        return string; 
    }
    
}
