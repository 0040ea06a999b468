/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;

import hec.data.ParamDouble;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Field for a decimal number. An empty field reads as 0 from {@link #getValue()} and as
 * negative infinity from {@link #getValueUndefined()}. Text that is not a number, or a number out
 * of the minimum/maximum range, is put back to the last good value when the field loses focus.
 */
public class RmaJDecimalField extends RmaJTextField
{
	private int _precision = -1;
	private boolean _precisionSet;
	private boolean _emptyOk = true;
	private boolean _useDecimalFormatForParameters;
	private double _minValue = Double.NEGATIVE_INFINITY;
	private double _maxValue = Double.POSITIVE_INFINITY;
	private String _lastGoodText = "";
	private JPopupMenu _popup;

	public RmaJDecimalField()
	{
		this(RMAConst.UNDEF_DOUBLE, 0);
	}

	public RmaJDecimalField(double value, int columns)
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
	 * Puts the text back to the last good value when it is not an acceptable number.
	 * @return true when the text was acceptable
	 */
	protected boolean checkText()
	{
		String s = getText().trim();
		if (isAcceptable(s))
		{
			_lastGoodText = getText();
			return true;
		}
		Toolkit.getDefaultToolkit().beep();
		setText(_lastGoodText);
		return false;
	}

	/**
	 * True when the text is empty (and empty is allowed) or a number within the range.
	 */
	protected boolean isAcceptable(String s)
	{
		if (s.isEmpty())
		{
			return _emptyOk;
		}
		double d = RMAIO.parseDouble(s);
		if (RMAConst.isUndefinedValue(d) || Double.isNaN(d))
		{
			return false;
		}
		return d >= _minValue && d <= _maxValue;
	}

	/**
	 * The value, or 0 when the field is empty or holds no number.
	 */
	public double getValue()
	{
		double d = getValueUndefined();
		return RMAConst.isUndefinedValue(d) ? 0 : d;
	}

	/**
	 * The value, or negative infinity when the field is empty or holds no number; the program
	 * takes that as empty, and {@link RMAConst#isUndefinedValue(double)} reads it as undefined.
	 */
	public double getValueUndefined()
	{
		return RMAIO.parseDouble(getText(), Double.NEGATIVE_INFINITY);
	}

	/**
	 * Shows the value with the field's precision; an undefined value empties the field.
	 */
	public void setValue(double value)
	{
		if (RMAConst.isUndefinedValue(value))
		{
			setText("");
		}
		else if (Double.isInfinite(value))
		{
			setText(value > 0 ? "inf" : "-inf");
		}
		else if (_precisionSet && _precision >= 0)
		{
			setText(RMAIO.setPrecision(value, _precision));
		}
		else
		{
			setText(plain(value));
		}
		_lastGoodText = getText();
	}

	/**
	 * Shows the parameter value: as the parameter formats itself, or with this field's precision
	 * when decimal format for parameters is not used and a precision is set.
	 */
	public void setValue(ParamDouble value)
	{
		String text = value == null ? "" : String.valueOf(value).trim();
		double d = RMAIO.parseDouble(text);
		if (RMAConst.isUndefinedValue(d))
		{
			setText("");
		}
		else if (!_useDecimalFormatForParameters && _precisionSet)
		{
			setValue(d);
		}
		else
		{
			setText(text);
		}
		_lastGoodText = getText();
	}

	private static String plain(double value)
	{
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
		{
			return Long.toString((long) value);
		}
		return java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	public void setPrecision(int precision)
	{
		_precision = precision;
		_precisionSet = precision >= 0;
	}

	/**
	 * Whether the precision is used when showing values.
	 */
	public void setPrecisionSet(boolean set)
	{
		_precisionSet = set;
	}

	public void setUseDecimalFormatForParameters(boolean use)
	{
		_useDecimalFormatForParameters = use;
	}

	public void setEmptyOk(boolean ok)
	{
		_emptyOk = ok;
	}

	public void setMinValue(double min)
	{
		_minValue = min;
	}

	public void setMaxValue(double max)
	{
		_maxValue = max;
	}

	/**
	 * Adds an action to the field's right-click menu.
	 */
	public void addPopupAction(Action action)
	{
		if (_popup == null)
		{
			_popup = new JPopupMenu();
			addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					showPopup(e);
				}

				@Override
				public void mouseReleased(MouseEvent e)
				{
					showPopup(e);
				}
			});
		}
		_popup.add(action);
	}

	private void showPopup(MouseEvent e)
	{
		if (e.isPopupTrigger() && _popup != null && isEnabled())
		{
			_popup.show(this, e.getX(), e.getY());
		}
	}

	@Override
	public void clearPerformed()
	{
		super.clearPerformed();
		_lastGoodText = "";
	}
}
