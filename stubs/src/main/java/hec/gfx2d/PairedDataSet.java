/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.io.PairedDataContainer;

/**
 * Plottable paired data: one set of x ordinates with one or more curves of y ordinates.
 * On a probability axis, x ordinates given in percent are shown as fractions.
 */
public class PairedDataSet extends G2dData
{
	public PairedDataContainer _pairedData;
	/** The x values drawn (fractions on a probability axis). */
	public double[] xdata = new double[0];
	/** The y values drawn, one array per curve. */
	public double[][] ydata = new double[0][];
	private boolean[] _curveDrawn = new boolean[0];
	/** Set when the data is drawn on a probability axis whatever its x type says. */
	private boolean _probabilityX;

	public PairedDataSet(PairedDataContainer pairedData)
	{
		setData(pairedData);
		setLoaded(true);
	}

	public PairedDataContainer getData()
	{
		return _pairedData;
	}

	/**
	 * Takes the container's values; curves keep their shown state when the count is unchanged.
	 */
	public void setData(PairedDataContainer pairedData)
	{
		_pairedData = pairedData == null ? new PairedDataContainer() : pairedData;
		PairedDataContainer pdc = _pairedData;
		int n = pdc.xOrdinates == null ? 0 : pdc.xOrdinates.length;
		if (pdc.numberOrdinates > 0 && pdc.numberOrdinates < n)
		{
			n = pdc.numberOrdinates;
		}
		xdata = new double[n];
		boolean percent = (getXAxisType() == 4 || _probabilityX) && isPercent(pdc);
		for (int i = 0; i < n; i++)
		{
			double x = pdc.xOrdinates[i];
			xdata[i] = percent && isValid(x) ? x / 100 : x;
		}
		int curves = pdc.yOrdinates == null ? 0 : pdc.yOrdinates.length;
		if (pdc.numberCurves > 0 && pdc.numberCurves < curves)
		{
			curves = pdc.numberCurves;
		}
		ydata = new double[curves][];
		for (int c = 0; c < curves; c++)
		{
			double[] y = pdc.yOrdinates[c];
			ydata[c] = y == null ? new double[0] : y.clone();
		}
		if (_curveDrawn.length != curves)
		{
			_curveDrawn = new boolean[curves];
			java.util.Arrays.fill(_curveDrawn, true);
		}
		if (pdc.fullName != null && !pdc.fullName.isEmpty())
		{
			name = nameFromPath(pdc.fullName);
		}
		xunits = pdc.xunits == null ? "" : pdc.xunits;
		yunits = pdc.yunits == null ? "" : pdc.yunits;
	}

	/**
	 * Called by the panel when the x axis the data is drawn on is a probability axis.
	 */
	void setProbabilityX(boolean probability)
	{
		if (_probabilityX != probability)
		{
			_probabilityX = probability;
			setData(_pairedData);
		}
	}

	/**
	 * Percent x ordinates: said so by the units, or any ordinate above one.
	 */
	private static boolean isPercent(PairedDataContainer pdc)
	{
		if (pdc.xunits != null && (pdc.xunits.equalsIgnoreCase("percent") || pdc.xunits.equals("%")))
		{
			return true;
		}
		if (pdc.xOrdinates != null)
		{
			for (double x : pdc.xOrdinates)
			{
				if (isValid(x) && x > 1)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The B, C and F parts of a record pathname, or the whole text when it is not a pathname.
	 */
	static String nameFromPath(String path)
	{
		String[] parts = path.split("/", -1);
		if (parts.length < 7)
		{
			return path;
		}
		StringBuilder sb = new StringBuilder();
		for (int i : new int[] {2, 3, 6})
		{
			if (!parts[i].isEmpty())
			{
				if (sb.length() > 0)
				{
					sb.append(' ');
				}
				sb.append(parts[i]);
			}
		}
		return sb.toString();
	}

	static int axisType(String type)
	{
		if (type == null)
		{
			return 1;
		}
		String t = type.trim().toUpperCase();
		if (t.startsWith("LOG"))
		{
			return 3;
		}
		if (t.startsWith("PROB") || t.startsWith("FREQ"))
		{
			return 4;
		}
		return 1;
	}

	@Override
	public int getXAxisType()
	{
		return _pairedData == null ? 1 : axisType(_pairedData.xtype);
	}

	@Override
	public int getYAxisType()
	{
		return _pairedData == null ? 1 : axisType(_pairedData.ytype);
	}

	@Override
	public String getXAxisName()
	{
		return axisName(_pairedData.xparameter, _pairedData.xunits);
	}

	@Override
	public String getYAxisName()
	{
		return axisName(_pairedData.yparameter, _pairedData.yunits);
	}

	static String axisName(String parameter, String units)
	{
		String p = parameter == null ? "" : parameter;
		if (units != null && !units.isEmpty())
		{
			return p.isEmpty() ? units : p + " (" + units + ")";
		}
		return p;
	}

	@Override
	public int getCurveCount()
	{
		return ydata.length;
	}

	@Override
	public double[] getXValues()
	{
		return xdata;
	}

	@Override
	public double[] getYValues(int curveNum)
	{
		if (curveNum < 0 || curveNum >= ydata.length)
		{
			return null;
		}
		return ydata[curveNum];
	}

	public void setCurveDrawn(int curveNum, boolean drawn)
	{
		if (curveNum >= 0 && curveNum < _curveDrawn.length)
		{
			_curveDrawn[curveNum] = drawn;
		}
	}

	@Override
	public boolean isCurveDrawn(int curveNum)
	{
		return curveNum >= 0 && curveNum < _curveDrawn.length && _curveDrawn[curveNum];
	}

	/**
	 * Whether any curve is shown.
	 */
	public boolean hasVisibleCurve()
	{
		for (boolean drawn : _curveDrawn)
		{
			if (drawn)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public String getCurveLabel(int curveNum)
	{
		if (_pairedData != null && _pairedData.labels != null && curveNum < _pairedData.labels.length
			&& _pairedData.labels[curveNum] != null && !_pairedData.labels[curveNum].isEmpty()
			&& (_pairedData.labelsUsed || ydata.length > 1))
		{
			return _pairedData.labels[curveNum];
		}
		return getName();
	}
}
