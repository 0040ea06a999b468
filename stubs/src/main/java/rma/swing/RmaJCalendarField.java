/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Field for a date typed as text in a day-month-year form such as "DDMMMYYYY" (01Jan2000) or
 * "DDMMM" (01Jan). Month names are read in any case. Text that is not a date is put back to the
 * last good text when the field loses focus.
 */
public class RmaJCalendarField extends RmaJTextField
{
	/** The default form, e.g. 01Jan2000. */
	private static final String DEFAULT_FORMAT = "DDMMMYYYY";

	private String _format = DEFAULT_FORMAT;
	private String _lastGoodText = "";

	public RmaJCalendarField()
	{
		this(DEFAULT_FORMAT, "");
	}

	/**
	 * @param format the date form, e.g. "DDMMMYYYY" or "DDMMM"
	 * @param text the starting text
	 */
	public RmaJCalendarField(String format, String text)
	{
		super(text, 9);
		setFormat(format);
		_lastGoodText = getText();
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				if (!e.isTemporary())
				{
					checkText();
				}
			}
		});
	}

	/**
	 * Puts the text back to the last good text when it is not a date; rewrites a good date in
	 * the field's form.
	 */
	protected void checkText()
	{
		String s = getText().trim();
		if (s.isEmpty())
		{
			_lastGoodText = "";
			return;
		}
		Date d = parse(s);
		if (d == null)
		{
			Toolkit.getDefaultToolkit().beep();
			setText(_lastGoodText);
			return;
		}
		String formatted = format(d);
		if (!formatted.equals(getText()))
		{
			setText(formatted);
		}
		_lastGoodText = formatted;
	}

	/**
	 * Sets the date form, e.g. "DDMMMYYYY" or "DDMMM".
	 */
	public void setFormat(String format)
	{
		_format = format == null || format.isEmpty() ? DEFAULT_FORMAT : format;
	}

	public String getFormat()
	{
		return _format;
	}

	/**
	 * The Java pattern of a form such as "DDMMMYYYY".
	 */
	protected static String toPattern(String format)
	{
		String p = format;
		p = p.replace("YYYY", "yyyy").replace("YY", "yy").replace("DD", "dd");
		p = p.replace("hh", "HH").replace("MI", "mm");
		return p;
	}

	protected SimpleDateFormat createDateFormat()
	{
		SimpleDateFormat f = new SimpleDateFormat(toPattern(_format), Locale.US);
		f.setLenient(false);
		return f;
	}

	/**
	 * The date of the text, or null.
	 */
	protected Date parse(String text)
	{
		String s = text.trim();
		if (s.isEmpty())
		{
			return null;
		}
		SimpleDateFormat f = createDateFormat();
		ParsePosition pos = new ParsePosition(0);
		Date d = f.parse(s, pos);
		if (d != null && pos.getIndex() == s.length())
		{
			return d;
		}
		// also read a single-digit day, e.g. 1Jan2000
		if (s.length() > 0 && Character.isDigit(s.charAt(0)) && (s.length() < 2 || !Character.isDigit(s.charAt(1))))
		{
			pos = new ParsePosition(0);
			d = f.parse("0" + s, pos);
			if (d != null && pos.getIndex() == s.length() + 1)
			{
				return d;
			}
		}
		return null;
	}

	protected String format(Date date)
	{
		return createDateFormat().format(date);
	}

	/**
	 * The date shown, or null when the field is empty or holds no date.
	 */
	public Date getDate()
	{
		return parse(getText());
	}

	/**
	 * Shows the date in the field's form; null empties the field.
	 */
	public void setDate(Date date)
	{
		setText(date == null ? "" : format(date));
		_lastGoodText = getText();
	}

	@Override
	public void clearPerformed()
	{
		super.clearPerformed();
		_lastGoodText = "";
	}
}
