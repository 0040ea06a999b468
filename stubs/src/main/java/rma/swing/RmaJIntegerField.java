/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Field for a whole number. An empty field reads as 0 from {@link #getValue()} and as the
 * undefined value from {@link #getValueUndefined()}. Text that is not a whole number, or is out
 * of the minimum/maximum range, is put back to the last good value when the field loses focus.
 */
public class RmaJIntegerField extends RmaJTextField
{
	private boolean _emptyOk = true;
	private int _minValue = Integer.MIN_VALUE + 1;
	private int _maxValue = Integer.MAX_VALUE;
	private String _lastGoodText = "";

	public RmaJIntegerField()
	{
		this(RMAConst.UNDEF_INT, 0);
	}

	public RmaJIntegerField(int value, int columns)
	{
		super(columns);
		setHorizontalAlignment(RIGHT);
		if (!RMAConst.isUndefinedValue(value))
		{
			setValue(value);
		}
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
	 * Puts the text back to the last good value when it is not an acceptable whole number.
	 * @return true when the text was acceptable
	 */
	protected boolean checkText()
	{
		String s = getText().trim();
		boolean ok;
		if (s.isEmpty())
		{
			ok = _emptyOk;
		}
		else
		{
			try
			{
				int v = Integer.parseInt(s);
				ok = v >= _minValue && v <= _maxValue;
			}
			catch (NumberFormatException e)
			{
				ok = false;
			}
		}
		if (ok)
		{
			_lastGoodText = getText();
			return true;
		}
		Toolkit.getDefaultToolkit().beep();
		setText(_lastGoodText);
		return false;
	}

	/**
	 * The value, or 0 when the field is empty or holds no whole number.
	 */
	public int getValue()
	{
		int v = getValueUndefined();
		return RMAConst.isUndefinedValue(v) ? 0 : v;
	}

	/**
	 * The value, or the undefined value when the field is empty or holds no whole number.
	 */
	public int getValueUndefined()
	{
		return RMAIO.parseInt(getText());
	}

	/**
	 * Shows the value; an undefined value empties the field.
	 */
	public void setValue(int value)
	{
		setText(RMAConst.isUndefinedValue(value) ? "" : Integer.toString(value));
		_lastGoodText = getText();
	}

	/**
	 * Shows the whole part of the value; an undefined value empties the field.
	 */
	public void setValue(double value)
	{
		setValue(RMAConst.isUndefinedValue(value) ? RMAConst.UNDEF_INT : (int) value);
	}

	public void setEmptyOk(boolean ok)
	{
		_emptyOk = ok;
	}

	public void setMinValue(int min)
	{
		_minValue = min;
	}

	public void setMaxValue(int max)
	{
		_maxValue = max;
	}

	@Override
	public void clearPerformed()
	{
		super.clearPerformed();
		_lastGoodText = "";
	}
}
