/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Plotting positions (m - A)/(N + 1 - A - B) of the rank m in a sample of N, with the constants A
 * and B of a standard formula or given by the user. The weighted form adjusts ranks for historic
 * information as in Bulletin 17B.
 */
public class PlottingPositions
{
	/** Standard plotting-position formulas and their constants A and B. */
	public enum StandardPlottingPosition
	{
		WEIBULL(0, 0),
		MEDIAN(0.3, 0.3),
		HAZEN(0.5, 0.5),
		CUNNANE(0.4, 0.4),
		GRINGORTEN(0.44, 0.44),
		HIRSCHSTEDINGER(0, 0),
		OTHER(0, 0);

		private final double _a;
		private final double _b;

		StandardPlottingPosition(double a, double b)
		{
			_a = a;
			_b = b;
		}

		public double getA()
		{
			return _a;
		}

		public double getB()
		{
			return _b;
		}
	}

	private StandardPlottingPosition _type;
	private double _a;
	private double _b;

	public PlottingPositions(StandardPlottingPosition type)
	{
		setStandardPlottingPosition(type);
	}

	/** User constants; the type is the standard one with these constants, else OTHER. */
	public PlottingPositions(double a, double b)
	{
		_a = a;
		_b = b;
		_type = StandardPlottingPosition.OTHER;
		for (StandardPlottingPosition spp : new StandardPlottingPosition[] {StandardPlottingPosition.WEIBULL,
				StandardPlottingPosition.MEDIAN, StandardPlottingPosition.HAZEN, StandardPlottingPosition.CUNNANE,
				StandardPlottingPosition.GRINGORTEN})
		{
			if (spp.getA() == a && spp.getB() == b)
			{
				_type = spp;
				break;
			}
		}
	}

	public PlottingPositions(PlottingPositions other)
	{
		_type = other._type;
		_a = other._a;
		_b = other._b;
	}

	public StandardPlottingPosition getStandardPlottingPosition()
	{
		return _type;
	}

	/** Sets the formula; its constants replace A and B unless it is OTHER. */
	public void setStandardPlottingPosition(StandardPlottingPosition type)
	{
		_type = type == null ? StandardPlottingPosition.WEIBULL : type;
		if (_type != StandardPlottingPosition.OTHER)
		{
			_a = _type.getA();
			_b = _type.getB();
		}
	}

	public double getA()
	{
		return _a;
	}

	public void setA(double a)
	{
		_a = a;
	}

	public double getB()
	{
		return _b;
	}

	public void setB(double b)
	{
		_b = b;
	}

	/** N + 1 - A - B. */
	public double getDivisor(int n)
	{
		return n + 1 - _a - _b;
	}

	/**
	 * Plotting position of rank m (1 = first in the ranking) among n.
	 *
	 * @throws IllegalArgumentException if the divisor is not positive
	 */
	public double computePlottingPosition(int rank, int n)
	{
		return position(rank, n);
	}

	/**
	 * Plotting position with historic weighting (Bulletin 17B): the z ranks above the historic
	 * threshold keep their rank, the others get the weighted rank w*m - (w - 1)(z + 0.5), and n is
	 * the historic period.
	 *
	 * @throws IllegalArgumentException if the divisor is not positive
	 */
	public double computePlottingPosition(int z, double w, int rank, int n)
	{
		double m = rank <= z ? rank : w * rank - (w - 1) * (z + 0.5);
		return position(m, n);
	}

	private double position(double rank, int n)
	{
		double divisor = getDivisor(n);
		if (!(divisor > 0))
		{
			throw new IllegalArgumentException("Plotting position divisor " + divisor + " is not positive");
		}
		return (rank - _a) / divisor;
	}
}
