/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Field for a time of day on the 24-hour clock, written "HHmm" (0000 to 2400). "H:mm", "HH:mm"
 * and "Hmm" are accepted and rewritten as "HHmm"; other text is put back to the last good text.
 * The check runs when the field is registered as its own focus listener.
 */
public class RmaJ24HourTimeField extends RmaJTextField implements FocusListener
{
	private String _lastGoodText = "";

	public RmaJ24HourTimeField()
	{
		this("");
	}

	public RmaJ24HourTimeField(String text)
	{
		super(text, 4);
		_lastGoodText = getText();
	}

	/**
	 * The time of the text as "HHmm", or null when it is not a time.
	 */
	public static String normalize(String text)
	{
		if (text == null)
		{
			return null;
		}
		String s = text.trim().replace(":", "");
		if (s.isEmpty() || s.length() > 4)
		{
			return null;
		}
		for (int i = 0; i < s.length(); i++)
		{
			if (!Character.isDigit(s.charAt(i)))
			{
				return null;
			}
		}
		if (s.length() <= 2)
		{
			s = s + "00";
		}
		while (s.length() < 4)
		{
			s = "0" + s;
		}
		int hh = Integer.parseInt(s.substring(0, 2));
		int mm = Integer.parseInt(s.substring(2));
		if (mm > 59 || hh > 24 || (hh == 24 && mm != 0))
		{
			return null;
		}
		return s;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
	}

	/**
	 * Checks and rewrites the time when the field (registered as its own focus listener) loses
	 * focus.
	 */
	@Override
	public void focusLost(FocusEvent e)
	{
		if (!e.isTemporary())
		{
			checkText();
		}
	}

	protected void checkText()
	{
		String s = getText().trim();
		if (s.isEmpty())
		{
			_lastGoodText = "";
			return;
		}
		String n = normalize(s);
		if (n == null)
		{
			Toolkit.getDefaultToolkit().beep();
			setText(_lastGoodText);
			return;
		}
		if (!n.equals(getText()))
		{
			setText(n);
		}
		_lastGoodText = n;
	}
}
