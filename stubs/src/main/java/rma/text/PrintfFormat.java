/* Stand-in for the outside utility library (rma.text), written from the program's calls. */
package rma.text;

import java.util.IllegalFormatConversionException;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * printf-style formatting of one or more values with a C format string. C length modifiers
 * (l, h) are dropped and %i / %u are read as %d; the rest is handed to String.format.
 */
public class PrintfFormat
{
	private final String _format;

	public PrintfFormat(String format)
	{
		_format = toJavaFormat(format);
	}

	private static String toJavaFormat(String fmt)
	{
		if (fmt == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder(fmt.length());
		int i = 0;
		while (i < fmt.length())
		{
			char c = fmt.charAt(i);
			if (c != '%')
			{
				sb.append(c);
				i++;
				continue;
			}
			if (i + 1 < fmt.length() && fmt.charAt(i + 1) == '%')
			{
				sb.append("%%");
				i += 2;
				continue;
			}
			sb.append(c);
			i++;
			while (i < fmt.length() && "-+ #0123456789.".indexOf(fmt.charAt(i)) >= 0)
			{
				sb.append(fmt.charAt(i++));
			}
			while (i < fmt.length() && "lhLqjzt".indexOf(fmt.charAt(i)) >= 0)
			{
				i++;
			}
			if (i < fmt.length())
			{
				char conv = fmt.charAt(i++);
				if (conv == 'i' || conv == 'u')
				{
					conv = 'd';
				}
				sb.append(conv);
			}
		}
		return sb.toString();
	}

	/**
	 * The values formatted with the format string.
	 */
	public String sprintf(Object... values)
	{
		Object[] args = values == null ? new Object[] {null} : values;
		try
		{
			return String.format(Locale.US, _format, args);
		}
		catch (IllegalFormatConversionException e)
		{
			// C converts the argument to the conversion's type: retry with that type.
			Object[] converted = args.clone();
			for (int i = 0; i < converted.length; i++)
			{
				Object o = converted[i];
				if ((e.getConversion() == 'd' || e.getConversion() == 'x') && (o instanceof Double || o instanceof Float))
				{
					converted[i] = ((Number) o).longValue();
				}
				else if ("eEfgG".indexOf(e.getConversion()) >= 0 && o instanceof Number
					&& !(o instanceof Double || o instanceof Float))
				{
					converted[i] = ((Number) o).doubleValue();
				}
			}
			try
			{
				return String.format(Locale.US, _format, converted);
			}
			catch (IllegalFormatException e2)
			{
				return join(args);
			}
		}
		catch (IllegalFormatException e)
		{
			return join(args);
		}
	}

	private static String join(Object[] args)
	{
		StringBuilder sb = new StringBuilder();
		for (Object o : args)
		{
			sb.append(o);
		}
		return sb.toString();
	}

	public String sprintf(double value)
	{
		return sprintf(new Object[] {value});
	}

	public String sprintf(int value)
	{
		return sprintf(new Object[] {value});
	}

	public String sprintf(long value)
	{
		return sprintf(new Object[] {value});
	}

	public String sprintf(String value)
	{
		return sprintf(new Object[] {value});
	}
}
