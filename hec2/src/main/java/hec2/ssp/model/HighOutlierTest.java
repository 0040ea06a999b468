package hec2.ssp.model;

/**
 *
 * List of methods that can be used to determine high outliers
 *
 */
public enum HighOutlierTest {
    /**
     * Declaration order fixes ordinal(), so reordering changes any ordinal-based use.
     */
    Significance10,         // Outliers are at 10% and higher significance level
    None;                   // No high outliers determined
}
