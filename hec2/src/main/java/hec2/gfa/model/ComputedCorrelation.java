/*
 * Returns the correlation computed between two named concurrent records.
 */
package hec2.gfa.model;

public interface ComputedCorrelation
{
	double getCorrelation(String concurrentRecord1, String concurrentRecord2);
}
