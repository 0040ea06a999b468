package hec2.gfa.stats;

/**
 * Both bootstrap containers in this package implement this. didReachMaximumIteration returns a
 * boxed Boolean, so callers should allow for null.
 */
public interface ConfidenceLimitProvider
{

	/**
	 * Computes the expected probablity for a given set of data
	 * @param ordinates set of values for which the expected probablity is desired
	 * @return the expected probablity 
	 */
	public double[] getExpectedProbability(double[] ordinates);
	
	/**
	 * Return the ordinates that the ConfidenceLimitProvider was created with.
	 * @return
	 */
	public double[] getOrdinates();
	/**
	 * Returns a list of confidence limit curves for the supplied probabilties.
	 * The first dimension is the probability index, the second dimension is the
	 * ordinate index.
	 * @return
	 */
	public double[][] getConfidenceLimitCurves();
	
	/**
	 * If the confidence limit provider is written to a file so the results can be read back in later
	 * this field describes whether the convergence criteria was reached previously.
	 * @return
	 */
	public boolean wasConvergenceReached();
	
	/**
	 * If the confidence limit provider is written to a file so the results can be read back in later
	 * this field describes whether the maximum number of iterations was reached previously.
	 * @return
	 */
	public Boolean didReachMaximumIteration();
}
