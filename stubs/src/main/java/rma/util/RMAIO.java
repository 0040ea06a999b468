/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Text, number and path helpers used for the program's files and reports.
 * Numbers that cannot be parsed come back as the undefined markers of {@link RMAConst}.
 */
public final class RMAIO
{
	/** Name of the version resource read by {@link #getAppVersionProperties(Class)}. */
	private static final String VERSION_PROPERTIES = "version.properties";

	private static final String DATE_FORMAT = "ddMMMyyyy HH:mm:ss";

	private RMAIO()
	{
	}

	// ------------------------------------------------------------------ output

	/**
	 * Writes the line and a line break.
	 * @return false when the write failed
	 */
	public static boolean fout(BufferedWriter writer, String line)
	{
		if (writer == null)
		{
			return false;
		}
		try
		{
			writer.write(line == null ? "" : line);
			writer.newLine();
			return true;
		}
		catch (IOException e)
		{
			System.err.println("RMAIO.fout: " + e);
			return false;
		}
	}

	/**
	 * Shows an error message over the parent component.
	 */
	public static void postError(Component parent, String message)
	{
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	// ------------------------------------------------------------------ parsing

	/**
	 * Parses a double; blank or unreadable text gives {@link RMAConst#UNDEF_DOUBLE}.
	 * "inf" and "-inf" (any case), and the number format's "\u221e" and "-\u221e", give the infinities.
	 */
	public static double parseDouble(String text)
	{
		return parseDouble(text, RMAConst.UNDEF_DOUBLE);
	}

	public static double parseDouble(String text, double defaultValue)
	{
		if (text == null)
		{
			return defaultValue;
		}
		String s = text.trim();
		if (s.isEmpty())
		{
			return defaultValue;
		}
		String lower = s.toLowerCase(Locale.ROOT);
		if ("inf".equals(lower) || "+inf".equals(lower) || "infinity".equals(lower) || "\u221e".equals(lower))
		{
			return Double.POSITIVE_INFINITY;
		}
		if ("-inf".equals(lower) || "-infinity".equals(lower) || "-\u221e".equals(lower))
		{
			return Double.NEGATIVE_INFINITY;
		}
		try
		{
			return Double.parseDouble(s.replace(",", ""));
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/**
	 * Reads a double from a number or from the text of any other object.
	 */
	public static double parseDouble(Object value)
	{
		return parseDouble(value, RMAConst.UNDEF_DOUBLE);
	}

	public static double parseDouble(Object value, double defaultValue)
	{
		if (value == null)
		{
			return defaultValue;
		}
		if (value instanceof Number)
		{
			return ((Number) value).doubleValue();
		}
		return parseDouble(value.toString(), defaultValue);
	}

	/**
	 * Parses an int; blank or unreadable text gives {@link RMAConst#UNDEF_INT}. Text holding a
	 * decimal number is truncated.
	 */
	public static int parseInt(String text)
	{
		return parseInt(text, RMAConst.UNDEF_INT);
	}

	public static int parseInt(String text, int defaultValue)
	{
		if (text == null)
		{
			return defaultValue;
		}
		String s = text.trim();
		if (s.isEmpty())
		{
			return defaultValue;
		}
		try
		{
			return Integer.parseInt(s);
		}
		catch (NumberFormatException e)
		{
			try
			{
				double d = Double.parseDouble(s);
				if (Double.isNaN(d) || d > Integer.MAX_VALUE || d < Integer.MIN_VALUE)
				{
					return defaultValue;
				}
				return (int) d;
			}
			catch (NumberFormatException e2)
			{
				return defaultValue;
			}
		}
	}

	/**
	 * Reads an int from a number or from the text of any other object.
	 */
	public static int parseInt(Object value)
	{
		if (value == null)
		{
			return RMAConst.UNDEF_INT;
		}
		if (value instanceof Number)
		{
			Number n = (Number) value;
			if (value instanceof Double || value instanceof Float)
			{
				double d = n.doubleValue();
				if (RMAConst.isUndefinedValue(d))
				{
					return RMAConst.UNDEF_INT;
				}
			}
			return n.intValue();
		}
		return parseInt(value.toString());
	}

	/**
	 * Parses a long; unreadable text gives Long.MIN_VALUE.
	 */
	public static long parseLong(String text)
	{
		if (text == null)
		{
			return Long.MIN_VALUE;
		}
		try
		{
			return Long.parseLong(text.trim());
		}
		catch (NumberFormatException e)
		{
			return Long.MIN_VALUE;
		}
	}

	/**
	 * "true"/"false" (any case, also "yes"/"no", "t"/"f", "1"/"0"); anything else gives the default.
	 */
	public static boolean parseBoolean(String text, boolean defaultValue)
	{
		if (text == null)
		{
			return defaultValue;
		}
		String s = text.trim().toLowerCase(Locale.ROOT);
		switch (s)
		{
			case "true":
			case "yes":
			case "t":
			case "y":
			case "1":
				return true;
			case "false":
			case "no":
			case "f":
			case "n":
			case "0":
				return false;
			default:
				return defaultValue;
		}
	}

	/**
	 * Parses a date written by {@link #formatDate(long)} (or a plain millisecond count).
	 * @return milliseconds since 1970, or Long.MIN_VALUE when it cannot be read
	 */
	public static long parseDate(String text)
	{
		if (text == null)
		{
			return Long.MIN_VALUE;
		}
		String s = text.trim();
		String[] patterns = {DATE_FORMAT, "ddMMMyyyy HHmm", "ddMMMyyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
			"EEE MMM dd HH:mm:ss zzz yyyy"};
		for (String p : patterns)
		{
			try
			{
				SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
				f.setLenient(false);
				return f.parse(s).getTime();
			}
			catch (ParseException e)
			{
				// try the next form
			}
		}
		try
		{
			return Long.parseLong(s);
		}
		catch (NumberFormatException e)
		{
			return Long.MIN_VALUE;
		}
	}

	/**
	 * Formats milliseconds since 1970 as "ddMMMyyyy HH:mm:ss" in the local time zone.
	 */
	public static String formatDate(long millis)
	{
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new java.util.Date(millis));
	}

	/**
	 * The key of a "key&lt;delimiter&gt;value" line: the text before the first delimiter, trimmed.
	 */
	public static String getType(String line, String delimiter)
	{
		if (line == null)
		{
			return "";
		}
		int idx = line.indexOf(delimiter);
		return (idx < 0 ? line : line.substring(0, idx)).trim();
	}

	/**
	 * The value of a "key&lt;delimiter&gt;value" line: the text after the first delimiter, trimmed;
	 * empty when there is no delimiter.
	 */
	public static String getParam(String line, String delimiter)
	{
		if (line == null)
		{
			return "";
		}
		int idx = line.indexOf(delimiter);
		if (idx < 0)
		{
			return "";
		}
		return line.substring(idx + delimiter.length()).trim();
	}

	// ------------------------------------------------------------------ formatting

	/**
	 * The value with the given number of decimals (no grouping); "" for an undefined value.
	 */
	public static String setPrecision(double value, int precision)
	{
		if (RMAConst.isUndefinedValue(value))
		{
			return "";
		}
		if (Double.isInfinite(value))
		{
			return value > 0 ? "inf" : "-inf";
		}
		if (precision < 0)
		{
			return Double.toString(value);
		}
		return BigDecimal.valueOf(value).setScale(precision, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * As {@link #setPrecision(double, int)}; also used for counts.
	 */
	public static String setPrecision2(double value, int precision)
	{
		return setPrecision(value, precision);
	}

	/**
	 * Number of decimals needed to write the value exactly (0 for whole numbers).
	 */
	public static int findPrecision(double value)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			return 0;
		}
		int scale = BigDecimal.valueOf(value).stripTrailingZeros().scale();
		return Math.max(scale, 0);
	}

	/**
	 * The text padded with spaces on the right to the width. Longer text is kept whole.
	 */
	public static String leftJustify(int width, String text)
	{
		String s = text == null ? "" : text;
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < width)
		{
			sb.append(' ');
		}
		return sb.toString();
	}

	/**
	 * The text padded with spaces on the left to the width. Longer text is kept whole.
	 */
	public static String rightJustify2(int width, String text)
	{
		String s = text == null ? "" : text;
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < width; i++)
		{
			sb.append(' ');
		}
		return sb.append(s).toString();
	}

	/**
	 * The text centred in the width, with the fill character on both sides.
	 */
	public static String center(int width, String text, char fill)
	{
		String s = text == null ? "" : text;
		int pad = width - s.length();
		if (pad <= 0)
		{
			return s;
		}
		int left = pad / 2;
		return fillString(left, fill) + s + fillString(pad - left, fill);
	}

	/**
	 * A string of count copies of the character.
	 */
	public static String fillString(int count, char c)
	{
		StringBuilder sb = new StringBuilder(Math.max(count, 0));
		for (int i = 0; i < count; i++)
		{
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The text without any occurrence of the character.
	 */
	public static String removeChar(String text, char c)
	{
		if (text == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			if (ch != c)
			{
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * The text without the run of the character at its end.
	 */
	public static String removeTrailingChars(String text, char c)
	{
		if (text == null)
		{
			return null;
		}
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) == c)
		{
			end--;
		}
		return text.substring(0, end);
	}

	/**
	 * Trims the character from the end of the text (trailing true) or from its start.
	 */
	public static String trim(String text, char c, boolean trailing)
	{
		if (text == null)
		{
			return null;
		}
		if (trailing)
		{
			return removeTrailingChars(text, c);
		}
		int start = 0;
		while (start < text.length() && text.charAt(start) == c)
		{
			start++;
		}
		return text.substring(start);
	}

	/**
	 * Replaces every occurrence of target with replacement.
	 */
	public static String replace(String text, String target, String replacement)
	{
		if (text == null || target == null || target.isEmpty())
		{
			return text;
		}
		return text.replace(target, replacement == null ? "" : replacement);
	}

	/**
	 * Wraps the text as HTML, escaping markup and turning line breaks into &lt;br&gt;.
	 */
	public static String toHtmlString(String text)
	{
		if (text == null)
		{
			return null;
		}
		String s = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		s = s.replace("\r\n", "\n").replace("\n", "<br>");
		return "<html>" + s + "</html>";
	}

	// ------------------------------------------------------------------ numbers

	/**
	 * 0 when a and b differ by no more than the tolerance, else -1 or 1.
	 */
	public static int compareTo(double a, double b, double tolerance)
	{
		if (Math.abs(a - b) <= tolerance)
		{
			return 0;
		}
		return a < b ? -1 : 1;
	}

	/**
	 * True when both arrays have the same length and equal values within the tolerance.
	 */
	public static boolean compareArrays(double[] a, double[] b, double tolerance)
	{
		if (a == b)
		{
			return true;
		}
		if (a == null || b == null || a.length != b.length)
		{
			return false;
		}
		for (int i = 0; i < a.length; i++)
		{
			if (compareTo(a[i], b[i], tolerance) != 0)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * The largest value of the array ({@link RMAConst#UNDEF_DOUBLE} when empty).
	 */
	public static double arrayMax(double[] values)
	{
		double max = RMAConst.UNDEF_DOUBLE;
		if (values == null)
		{
			return max;
		}
		for (double v : values)
		{
			if (!Double.isNaN(v) && v > max)
			{
				max = v;
			}
		}
		return max;
	}

	// ------------------------------------------------------------------ paths

	/**
	 * A file name made from a user's name: characters outside letters, digits, '-', '_' and '.'
	 * become '_'.
	 */
	public static String userNameToFileName(String name)
	{
		if (name == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.')
			{
				sb.append(c);
			}
			else
			{
				sb.append('_');
			}
		}
		return sb.toString();
	}

	private static int lastSeparator(String path)
	{
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	public static boolean isFullPath(String path)
	{
		if (path == null || path.isEmpty())
		{
			return false;
		}
		if (path.startsWith("/") || path.startsWith("\\"))
		{
			return true;
		}
		if (path.length() > 1 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0)))
		{
			return true;
		}
		return new File(path).isAbsolute();
	}

	/**
	 * The folder part of a path, without the final separator ("" when there is none).
	 */
	public static String getDirectoryFromPath(String path)
	{
		if (path == null)
		{
			return null;
		}
		int idx = lastSeparator(path);
		if (idx < 0)
		{
			return "";
		}
		if (idx == 0)
		{
			return path.substring(0, 1);
		}
		return path.substring(0, idx);
	}

	/**
	 * The file name of a path (text after the last separator).
	 */
	public static String getFileFromPath(String path)
	{
		if (path == null)
		{
			return null;
		}
		return path.substring(lastSeparator(path) + 1);
	}

	/**
	 * The extension of the file name with its dot, e.g. ".xml"; "" when there is none.
	 */
	public static String getFileExtension(String path)
	{
		if (path == null)
		{
			return "";
		}
		String name = getFileFromPath(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	/**
	 * The file name of a path without folder and extension.
	 */
	public static String getFileNameNoExtension(String path)
	{
		if (path == null)
		{
			return null;
		}
		String name = getFileFromPath(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * The whole path without the extension of its file name.
	 */
	public static String getPathNoExtension(String path)
	{
		if (path == null)
		{
			return null;
		}
		int sep = lastSeparator(path);
		int dot = path.lastIndexOf('.');
		return dot > sep ? path.substring(0, dot) : path;
	}

	/**
	 * Joins a folder and a name with one separator. A name that is already a full path is
	 * returned as it is.
	 */
	public static String concatPath(String dir, String name)
	{
		if (name == null)
		{
			return dir;
		}
		if (dir == null || dir.isEmpty() || isFullPath(name))
		{
			return name;
		}
		String d = dir;
		while (d.length() > 1 && (d.endsWith("/") || d.endsWith("\\")))
		{
			d = d.substring(0, d.length() - 1);
		}
		String n = name;
		while (n.startsWith("/") || n.startsWith("\\"))
		{
			n = n.substring(1);
		}
		if (d.endsWith("/") || d.endsWith("\\"))
		{
			return d + n;
		}
		return d + File.separator + n;
	}

	/**
	 * The path of file relative to dir when the file lies inside dir; otherwise the file path
	 * unchanged.
	 */
	public static String getRelativePath(String dir, String file)
	{
		if (file == null || dir == null || dir.isEmpty() || !isFullPath(file))
		{
			return file;
		}
		try
		{
			Path base = Paths.get(dir).toAbsolutePath().normalize();
			Path target = Paths.get(file).toAbsolutePath().normalize();
			if (!target.startsWith(base))
			{
				return file;
			}
			return base.relativize(target).toString();
		}
		catch (RuntimeException e)
		{
			return file;
		}
	}

	/**
	 * True when both paths name the same file (after normalising; case is ignored on Windows).
	 */
	public static boolean pathsEqual(String a, String b)
	{
		if (a == null || b == null)
		{
			return a == b;
		}
		String na;
		String nb;
		try
		{
			na = Paths.get(a.trim()).toAbsolutePath().normalize().toString();
			nb = Paths.get(b.trim()).toAbsolutePath().normalize().toString();
		}
		catch (RuntimeException e)
		{
			na = a.trim();
			nb = b.trim();
		}
		if (File.separatorChar == '\\')
		{
			return na.equalsIgnoreCase(nb);
		}
		return na.equals(nb);
	}

	// ------------------------------------------------------------------ resources

	/**
	 * Reads the version resource "version.properties" that lies next to the class (same
	 * package folder on the class path). Keys used by the program: shortVersion, buildNumber,
	 * versionDate. A missing resource gives empty properties.
	 */
	public static Properties getAppVersionProperties(Class<?> appClass)
	{
		Properties props = new Properties();
		if (appClass == null)
		{
			return props;
		}
		try (InputStream in = appClass.getResourceAsStream(VERSION_PROPERTIES))
		{
			if (in != null)
			{
				props.load(in);
			}
		}
		catch (IOException e)
		{
			System.err.println("RMAIO.getAppVersionProperties: " + e);
		}
		return props;
	}
}
