package hec2.gfa.util;

/**
 * A function of one real variable, as handed to the numerical integration in IMSLFake.
 */
public interface Function
{
	double evaluate(double x);
}
