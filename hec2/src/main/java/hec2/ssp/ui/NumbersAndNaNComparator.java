/*
 * Orders table values so that numbers come before non-numbers. Two Double objects compare
 * directly; anything else is turned into text, with null read as the NAN marker. Texts that parse
 * as doubles and match neither marker compare numerically, and two non-numbers compare as plain
 * strings.
 */
package hec2.ssp.ui;

import java.util.Comparator;

public class NumbersAndNaNComparator implements Comparator<Object>
{
    private static final String NOT_AVAILABLE = "N/A";
    private static final String NAN = DFTGoodnessOfFitSummaryStatsTableModel.NAN;

    @Override
    public int compare( Object o1, Object o2 )
    {
        if ( (o1 instanceof Double) && (o2 instanceof Double) )
        {
            Double d1 = (Double)o1;
            Double d2 = (Double)o2;
            
            return d1.compareTo(d2);
        }
        
        String string1;
        if ( null == o1 )
        {
            string1 = NAN;
        }
        else
        {
            string1 = o1.toString();
        }
        
        String string2;
        if ( null == o2 )
        {
            string2 = NAN;
        }
        else
        {
            string2 = o2.toString();
        }
        
        boolean isString1ANumber = isNumeric(string1) && !NAN.equals(string1) && !NOT_AVAILABLE.equals(string1);
        boolean isString2ANumber = isNumeric(string2) && !NAN.equals(string2) && !NOT_AVAILABLE.equals(string2);
        
        if ( isString1ANumber && isString2ANumber )
        {
            // Numeric comparison puts "3" before "12.5", where string order would put "12.5"
            // first.
            Double d1 = Double.parseDouble(string1);
            Double d2 = Double.parseDouble(string2);
            
            return d1.compareTo(d2);
        }
        
        if ( (false == isString1ANumber) && isString2ANumber )
        {
            return 1; // by definition Numbers < non-number
        }
        
        if ( isString1ANumber )
        {
            return -1; // by definition Numbers < non-number
        }
        
        return string1.compareTo(string2);
    }
    
    /**
     * Accepts any text that Double.parseDouble accepts; compare never passes null here because it
     * replaces nulls with the marker first.
     */
    public static boolean isNumeric(String str)
    {
        try
        {
            Double.parseDouble(str);
            
            return true;
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
    }
}
