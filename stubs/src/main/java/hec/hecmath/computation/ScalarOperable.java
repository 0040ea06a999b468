/* Stand-in for the outside data library (hec.hecmath.computation), written from the program's calls. */
package hec.hecmath.computation;

/**
 * A function of one value, applied to each value of a data set.
 */
public interface ScalarOperable
{
	double evaluate(double value);
}
