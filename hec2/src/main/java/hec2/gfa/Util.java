package hec2.gfa;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Small numeric helpers of the compute core: logarithms, rounding, report precision and array
 * order.
 */
public final class Util
{
	private Util()
	{
	}

	/**
	 * Base-10 logarithm. Callers drop values at or below zero themselves; such values give NaN or
	 * negative infinity.
	 */
	public static double log10(double value)
	{
		return Math.log10(value);
	}

	/**
	 * Rounds a value to a number of significant digits, e.g. 1234.5 to 3 digits gives 1230.0.
	 * NaN, infinite and zero values, and a digit count below one, are returned unchanged.
	 */
	public static double round(double value, int significantDigits)
	{
		if (significantDigits < 1 || value == 0.0 || Double.isNaN(value) || Double.isInfinite(value))
		{
			return value;
		}
		BigDecimal rounded = new BigDecimal(value).round(new MathContext(significantDigits, RoundingMode.HALF_UP));
		return rounded.doubleValue();
	}

	/**
	 * The number of fraction digits a report column needs to show its values as written, from 0 up
	 * to maxPrecision. For example {0.2, 1.0, 99.5} gives 1, {0.002, 50.0} gives 3. NaN and infinite
	 * values are skipped; a null or empty column gives 0.
	 */
	public static int getPrecision(double[] column, int maxPrecision)
	{
		int precision = 0;
		if (column == null)
		{
			return precision;
		}
		for (double value : column)
		{
			if (Double.isNaN(value) || Double.isInfinite(value))
			{
				continue;
			}
			int scale = new BigDecimal(Double.toString(value)).stripTrailingZeros().scale();
			precision = Math.max(precision, scale);
			if (precision >= maxPrecision)
			{
				return Math.max(0, maxPrecision);
			}
		}
		return precision;
	}

	/**
	 * Reverses the order of the array's values in place.
	 */
	public static void reverseOrder(double[] values)
	{
		if (values == null)
		{
			return;
		}
		for (int i = 0, j = values.length - 1; i < j; i++, j--)
		{
			double temp = values[i];
			values[i] = values[j];
			values[j] = temp;
		}
	}

	/**
	 * Writes a value in plain decimal notation with at most the given number of fraction digits,
	 * trailing zeros dropped, so the text reads back to the same double (e.g. for result files).
	 * NaN and infinite values are written as Double.toString writes them.
	 */
	public static String format(double value, int maxFractionDigits)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			return Double.toString(value);
		}
		BigDecimal decimal = new BigDecimal(value).setScale(Math.max(0, maxFractionDigits), RoundingMode.HALF_EVEN);
		decimal = decimal.stripTrailingZeros();
		if (decimal.scale() < 0)
		{
			decimal = decimal.setScale(0);
		}
		return decimal.toPlainString();
	}
}
