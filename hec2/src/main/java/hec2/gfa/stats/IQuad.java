package hec2.gfa.stats;

// Class to generate a quadrature rule, i.e., a set of quadrature weights,
// w, and quadrature points, t. These are based on a set of orthogonal
// polynomials defined by three term recursion relationships.
//
public interface IQuad
{
	/**
	 * getT gives the quadrature points and getW the matching weights, index by index.
	 */
	public double[] getT();
	public double[] getW();
}
