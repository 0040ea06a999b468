/*
 * Adapts a CombinedContainer to the ConfidenceLimitProvider interface by passing each interface
 * call straight to the wrapped container and returning its result unchanged.
 */
package hec2.gfa.stats;

import rma.stats.bootstrap.CombinedContainer;

/**
 * A thin wrapper class for {@link CombinedContainer}
 */
public class ConvergenceBootstrapContainer implements ConfidenceLimitProvider
{
	/**
	 * Set once in the constructor and read by every method, so a null container makes every call
	 * throw a NullPointerException.
	 */
	private final CombinedContainer _container;
	
	public ConvergenceBootstrapContainer(CombinedContainer container) {
		_container = container;

	}
	
	@Override
	public double[] getExpectedProbability(double[] ordinates) {
		return _container.getExpectedProbability(ordinates);
	}

	@Override
	public double[] getOrdinates() {
		return _container.getOrdinates();
	}

	@Override
	public double[][] getConfidenceLimitCurves() {
		return _container.getConfidenceLimitCurves();
	}

	@Override
	public boolean wasConvergenceReached() {
		return _container.wasConvergenceReached();
	}

	@Override
	public Boolean didReachMaximumIteration() {
		return _container.didReachMaximumIteration();
	}

}
