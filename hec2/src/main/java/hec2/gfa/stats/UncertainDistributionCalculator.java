/*
 * Contract for one calculation that maps two doubles, z and p, to a double.
 */
package hec2.gfa.stats;

public interface UncertainDistributionCalculator
{
	public double evaluate(double z, double p);
}
