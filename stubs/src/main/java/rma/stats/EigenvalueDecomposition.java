/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealVector;

/**
 * Eigen decomposition of a real symmetric matrix (handed on to commons-math). Eigenvalues come in
 * ascending order, and getFirstComponent gives the first component of each unit eigenvector in the
 * same order, as Golub-Welsch quadrature needs.
 */
public class EigenvalueDecomposition
{
	private final double[] _values;
	private final double[] _firstComponents;

	public EigenvalueDecomposition(double[][] matrix)
	{
		EigenDecomposition ed = new EigenDecomposition(MatrixUtils.createRealMatrix(matrix));
		double[] values = ed.getRealEigenvalues();
		int n = values.length;
		Integer[] order = new Integer[n];
		for (int i = 0; i < n; i++)
		{
			order[i] = i;
		}
		Arrays.sort(order, Comparator.comparingDouble(i -> values[i]));
		_values = new double[n];
		_firstComponents = new double[n];
		for (int i = 0; i < n; i++)
		{
			_values[i] = values[order[i]];
			RealVector v = ed.getEigenvector(order[i]);
			_firstComponents[i] = v.getEntry(0) / v.getNorm();
		}
	}

	public double[] getEigenValues()
	{
		return _values.clone();
	}

	public double[] getFirstComponent()
	{
		return _firstComponents.clone();
	}
}
