/*
 * Keeps paired lower and upper threshold arrays both as given and compressed so each distinct (tl,
 * tu) pair appears once, with its number of occurrences in nobs. The two-array constructor
 * compresses itself; the three-array constructor uses its arrays for both forms; the copy
 * constructor shares the other instance's arrays rather than copying them.
 */
package hec2.gfa.model;

import java.util.ArrayList;
import java.util.List;

public class EmaThreshold
{
	double[] _tlOriginal;
	double[] _tuOriginal;
	double[] _tlCompressed;
	double[] _tuCompressed;
	int[] _nobs;

	public EmaThreshold(double[] tl, double[] tu)
	{
		_tlOriginal = tl;
		_tuOriginal = tu;
		compress(); // add nobs, _tlCompressed, and _tuCompressed
	}

	/**
	 * The same arrays back both the original and compressed views, so changing one changes the
	 * other.
	 */
	public EmaThreshold(double[] tl, double[] tu, int[] nobs)
	{
		_tlOriginal = tl;
		_tlCompressed = tl;
		_tuOriginal = tu;
		_tuCompressed = tu;
		_nobs = nobs;
	}

	public EmaThreshold(EmaThreshold emaThreshold)
	{
		_tlOriginal = emaThreshold.getTL();
		_tuOriginal = emaThreshold.getTU();
		_tlCompressed = emaThreshold.getTLCompressed();
		_tuCompressed = emaThreshold.getTUCompressed();
		_nobs = emaThreshold.getNobs();
	}

	/**
	 * Pairs keep first-seen order: tl = {0, 0, 5} with tu = {10, 10, 20} gives compressed {0, 5}
	 * and {10, 20}, with leading counts {2, 1}.
	 */
	private void compress()
	{
		List<Double> tu = new ArrayList<Double>();
		List<Double> tl = new ArrayList<Double>();
		List<Integer> nobs = new ArrayList<Integer>();

		for (int i = 0; i < _tlOriginal.length; i++)
		{
			boolean skip = false;
			for (int j = 0; j < nobs.size(); j++)
			{
				if (tl.size() > j)
				{
					if (_tlOriginal[i] == tl.get(j).doubleValue() && _tuOriginal[i] == tu.get(j)
						.doubleValue())
					{
						nobs.set(j, nobs.get(j) + 1);
						skip = true;
					}
				}
			}
			if (!skip)
			{
				nobs.add(1);
				tl.add(_tlOriginal[i]);
				tu.add(_tuOriginal[i]);
			}
		}

		int nt = nobs.size();
		for (int i = 0; i < nt; i++)
		{
			nobs.add(nobs.get(i));
		}

		int[] nobs_t = new int[nobs.size()];
		for (int i = 0; i < nobs.size(); i++)
		{
			nobs_t[i] = nobs.get(i);
		}
		_nobs = nobs_t;

		double[] tlCompressed_t = new double[tl.size()];
		for (int i = 0; i < tl.size(); i++)
		{
			tlCompressed_t[i] = tl.get(i);
		}
		_tlCompressed = tlCompressed_t;

		double[] _tuCompressed_t = new double[tu.size()];
		for (int i = 0; i < tu.size(); i++)
		{
			_tuCompressed_t[i] = tu.get(i);
		}
		_tuCompressed = _tuCompressed_t;
	}

	public double[] getTL()
	{
		return _tlOriginal;
	}

	public double[] getTU()
	{
		return _tuOriginal;
	}

	public double[] getTLCompressed()
	{
		return _tlCompressed;
	}

	public double[] getTUCompressed()
	{
		return _tuCompressed;
	}

	public int[] getNobs()
	{
		return _nobs;
	}

	/**
	 * Falls back to the original length only when no compressed array is set, as the three-array
	 * constructor can leave it null.
	 */
	public int getNumThresh()
	{
		if (_tlCompressed != null)
		{
			return _tlCompressed.length;
		}
		return _tlOriginal.length;

	}
}
