package hec2.ssp.ui.datawizard;

/**
 * ImportDataType.java
 *
 * enum for importing data types
 */
public enum ImportDataType
{
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() values.
     */
    AnnualPeakFlows,
    
    DailyData,

    Instantaneous,
    
    Unknown
}
