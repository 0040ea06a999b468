/* Stand-in for the plot library (hec.gfx2d.autoload), written from the program's calls. */
package hec.gfx2d.autoload;

import hec.gfx2d.G2dData;
import hec.gfx2d.G2dDialog;
import hec.refresh.RefreshEvent;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

/**
 * Keeps track of the data sets in use and passes the program's refresh messages to their
 * refresh cookies, then refreshes the plot windows and repaints the others so plots show the
 * reloaded data.
 */
public final class AutoLoadManager
{
	private static final AutoLoadManager DEFAULT = new AutoLoadManager();

	private final Map<G2dData, Boolean> _dataSets = Collections.synchronizedMap(new WeakHashMap<>());

	private AutoLoadManager()
	{
	}

	public static AutoLoadManager getDefault()
	{
		return DEFAULT;
	}

	/**
	 * Called by each data set when it is made.
	 */
	public void register(G2dData data)
	{
		_dataSets.put(data, Boolean.TRUE);
	}

	/**
	 * Sends the message to the refresh cookie of every data set still in use.
	 */
	public void refreshPlots(String message)
	{
		List<G2dData> list;
		synchronized (_dataSets)
		{
			list = new ArrayList<>(_dataSets.keySet());
		}
		for (G2dData data : list)
		{
			RefreshCookie cookie = data.getRefreshCookie();
			if (cookie != null)
			{
				cookie.refresh(message);
			}
		}
		Runnable repaint = () ->
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof G2dDialog && w.isDisplayable())
				{
					((G2dDialog) w).refresh(new RefreshEvent(message == null ? this : message));
				}
				else if (w.isShowing())
				{
					w.repaint();
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread())
		{
			repaint.run();
		}
		else
		{
			SwingUtilities.invokeLater(repaint);
		}
	}
}
