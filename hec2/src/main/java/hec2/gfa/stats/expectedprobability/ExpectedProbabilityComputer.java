package hec2.gfa.stats.expectedprobability;

/**
 * This is the common micro-interface of the expected probability computations
 * done in GFA.
 *
 */
public interface ExpectedProbabilityComputer
{

	/**
	 * Computes flow/stage for the Expected Probability curve.
	 *
	 * @return an array with one value per requested frequency.
	 */
	double[] compute();

    /**
     * Returns information about the problems experienced in computing the Expected Probability.
     *
     * @return text warnings.  Depending on the implementation, a blank string or null if there are no warnings.
     */
    String getWarnings();
}
