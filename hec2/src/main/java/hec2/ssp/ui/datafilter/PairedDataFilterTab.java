package hec2.ssp.ui.datafilter;

/**
 * Marks a data filter tab that applies to paired data.
 */

public interface PairedDataFilterTab extends DataFilterTab
{
}
