/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JDialog;

import rma.lang.Modifiable;

/**
 * Dialog that keeps a modified flag and a list of the open dialogs of its kind. It also holds the
 * display unit system (1 English, 2 SI) and time zone that forms show values in.
 */
public class RmaJDialog extends JDialog implements Modifiable
{
	/** English units. */
	private static final int ENGLISH = 1;
	/** SI units. */
	private static final int SI = 2;

	private static final List<RmaJDialog> OPEN_WINDOWS = new ArrayList<>();
	private static int _unitSystem = ENGLISH;
	private static TimeZone _timeZone = TimeZone.getTimeZone("UTC");

	private boolean _modified;

	public RmaJDialog()
	{
		super();
	}

	public RmaJDialog(Frame owner)
	{
		super(owner);
	}

	public RmaJDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
	}

	public RmaJDialog(Frame owner, String title)
	{
		super(owner, title);
	}

	public RmaJDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	public RmaJDialog(Dialog owner)
	{
		super(owner);
	}

	public RmaJDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
	}

	public RmaJDialog(Dialog owner, String title)
	{
		super(owner, title);
	}

	public RmaJDialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	public RmaJDialog(Window owner)
	{
		super(owner);
	}

	public RmaJDialog(Window owner, boolean modal)
	{
		super(owner, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
	}

	public RmaJDialog(Window owner, String title)
	{
		super(owner, title);
	}

	public RmaJDialog(Window owner, String title, boolean modal)
	{
		super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		synchronized (OPEN_WINDOWS)
		{
			if (!OPEN_WINDOWS.contains(this))
			{
				OPEN_WINDOWS.add(this);
			}
		}
	}

	@Override
	public void removeNotify()
	{
		synchronized (OPEN_WINDOWS)
		{
			OPEN_WINDOWS.remove(this);
		}
		super.removeNotify();
	}

	/**
	 * The dialogs of this kind that are open (shown and not disposed).
	 */
	public static List<RmaJDialog> getOpenWindows()
	{
		synchronized (OPEN_WINDOWS)
		{
			return new ArrayList<>(OPEN_WINDOWS);
		}
	}

	/**
	 * The display unit system (1 English, 2 SI).
	 */
	public static int getUnitSystem()
	{
		return _unitSystem;
	}

	public static void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	/**
	 * The display time zone.
	 */
	public static TimeZone getTimeZone()
	{
		return _timeZone;
	}

	public static void setTimeZone(TimeZone timeZone)
	{
		if (timeZone != null)
		{
			_timeZone = timeZone;
		}
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}

	@Override
	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/**
	 * Empties every form field of the dialog.
	 */
	public void clearForm()
	{
		RmaJFrame.clearForm(getContentPane());
	}
}
