package hec2.gfa.model;

/**
 * Told when the number of decimal places shown for a result parameter changes.
 */
public interface ResultsDisplayListener
{
	void resultsPrecisionChanged(ResultsPrecision precision);
}
