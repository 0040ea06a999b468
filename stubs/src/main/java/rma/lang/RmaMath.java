/* Stand-in for the outside utility library (rma.lang), written from the program's calls. */
package rma.lang;

/**
 * Numeric helpers. Matrices are flat arrays in row-major order: element (i, j) of an m x n
 * matrix is at index i * n + j.
 */
public final class RmaMath
{
	private RmaMath()
	{
	}

	/**
	 * True when a and b differ by no more than tolerance.
	 */
	public static boolean equals(double a, double b, double tolerance)
	{
		if (a == b)
		{
			return true;
		}
		return Math.abs(a - b) <= Math.abs(tolerance);
	}

	/**
	 * c = a * b, where a is m x n, b is n x p and c is m x p.
	 * @return false when an array is too short for the sizes given
	 */
	public static boolean matMultAB(double[] a, double[] b, double[] c, int m, int n, int p)
	{
		return matMult(a, b, c, m, n, p, false, false);
	}

	/**
	 * c = transpose(a) * b, where a is n x m, b is n x p and c is m x p.
	 * @return false when an array is too short for the sizes given
	 */
	public static boolean matMultAtB(double[] a, double[] b, double[] c, int m, int n, int p)
	{
		return matMult(a, b, c, m, n, p, true, false);
	}

	/**
	 * c = a * transpose(b), where a is m x n, b is p x n and c is m x p.
	 * @return false when an array is too short for the sizes given
	 */
	public static boolean matMultABt(double[] a, double[] b, double[] c, int m, int n, int p)
	{
		return matMult(a, b, c, m, n, p, false, true);
	}

	/**
	 * c = op(a) * op(b) with c m x p and n the inner size, where op transposes a (stored n x m) or b
	 * (stored p x n) when asked.
	 * @return false when an array is too short for the sizes given
	 */
	private static boolean matMult(double[] a, double[] b, double[] c, int m, int n, int p, boolean transA,
		boolean transB)
	{
		if (a == null || b == null || c == null || a.length < m * n || b.length < n * p || c.length < m * p)
		{
			return false;
		}
		double[] r = new double[m * p];
		for (int i = 0; i < m; i++)
		{
			for (int j = 0; j < p; j++)
			{
				double sum = 0;
				for (int k = 0; k < n; k++)
				{
					sum += a[transA ? k * m + i : i * n + k] * b[transB ? j * n + k : k * p + j];
				}
				r[i * p + j] = sum;
			}
		}
		System.arraycopy(r, 0, c, 0, r.length);
		return true;
	}

	/**
	 * Multiplies the m x n matrix a by the scalar s in place.
	 */
	public static void matMultAS(double[] a, double s, int m, int n)
	{
		int len = Math.min(a.length, m * n);
		for (int i = 0; i < len; i++)
		{
			a[i] *= s;
		}
	}

	/**
	 * Adds the scalar s to every element of a in place.
	 */
	public static void matAddS(double[] a, double s)
	{
		for (int i = 0; i < a.length; i++)
		{
			a[i] += s;
		}
	}

	/**
	 * b = b + a, element by element.
	 */
	public static void matAddTo(double[] a, double[] b)
	{
		int len = Math.min(a.length, b.length);
		for (int i = 0; i < len; i++)
		{
			b[i] += a[i];
		}
	}

	/**
	 * b = b - a, element by element.
	 */
	public static void matSubtTo(double[] a, double[] b)
	{
		int len = Math.min(a.length, b.length);
		for (int i = 0; i < len; i++)
		{
			b[i] -= a[i];
		}
	}

	/**
	 * Inverts the square matrix a in place (Gauss-Jordan elimination with partial pivoting).
	 * @return false when the matrix is not square or is singular; a is then left unchanged
	 */
	public static boolean invertMatrix(double[] a)
	{
		int n = (int) Math.round(Math.sqrt(a.length));
		if (n * n != a.length)
		{
			return false;
		}
		double[] m = a.clone();
		double[] inv = new double[n * n];
		for (int i = 0; i < n; i++)
		{
			inv[i * n + i] = 1;
		}
		for (int col = 0; col < n; col++)
		{
			int pivot = col;
			double max = Math.abs(m[col * n + col]);
			for (int r = col + 1; r < n; r++)
			{
				double v = Math.abs(m[r * n + col]);
				if (v > max)
				{
					max = v;
					pivot = r;
				}
			}
			if (max == 0 || Double.isNaN(max))
			{
				return false;
			}
			if (pivot != col)
			{
				swapRows(m, n, pivot, col);
				swapRows(inv, n, pivot, col);
			}
			double d = m[col * n + col];
			for (int k = 0; k < n; k++)
			{
				m[col * n + k] /= d;
				inv[col * n + k] /= d;
			}
			for (int r = 0; r < n; r++)
			{
				if (r == col)
				{
					continue;
				}
				double f = m[r * n + col];
				if (f == 0)
				{
					continue;
				}
				for (int k = 0; k < n; k++)
				{
					m[r * n + k] -= f * m[col * n + k];
					inv[r * n + k] -= f * inv[col * n + k];
				}
			}
		}
		System.arraycopy(inv, 0, a, 0, a.length);
		return true;
	}

	private static void swapRows(double[] m, int n, int r1, int r2)
	{
		for (int k = 0; k < n; k++)
		{
			double t = m[r1 * n + k];
			m[r1 * n + k] = m[r2 * n + k];
			m[r2 * n + k] = t;
		}
	}
}
