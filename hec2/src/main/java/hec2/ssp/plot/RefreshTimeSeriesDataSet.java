package hec2.ssp.plot;

import com.rma.io.DssFileManagerImpl;

import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.autoload.RefreshCookie;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.ssp.ui.SspGeneralOptionsPanel;

import java.util.prefs.Preferences;

import rma.util.lookup.Lookups;

/**
 * Derivation of {@link TimeSeriesDataSet} which refreshes the data within the time series 
 * set container when the report computes a different set of values. This only works
 * if the data is loaded in the container from DSS.
 *
 */
public class RefreshTimeSeriesDataSet extends TimeSeriesDataSet
{
	private String _myRefreshMsg;

	public RefreshTimeSeriesDataSet(TimeSeriesContainer timeSeriesContainer) 
	{
		super(timeSeriesContainer);
		// The lookup is rebuilt after super() so that it holds a ReloadCookie bound to this
		// instance.
		_lookup = Lookups.fixed(createRefreshCookie());
	}

	public void setRefreshMessage(String msg)
	{
		_myRefreshMsg = msg;
	}

	@Override
	protected RefreshCookie createRefreshCookie()
	{
		return new ReloadCookie();
	}

	private class ReloadCookie implements RefreshCookie
	{
		@Override
		public void refresh(String msg)
		{
			// Reloads only on a message equal to the one set here. A null message, or none set,
			// never matches.
			if (msg != null && msg.equals(_myRefreshMsg))
			{
				// Clears the flag so that load() does not return at once.
				setLoaded(false);
				load();
			}
		}
	}

	@Override
	public void load()
	{
		if (isLoaded()) return;

		Preferences bNode = SspGeneralOptionsPanel.getPreferencesNode();
		// Reloading is on unless the UpdatePlotsAfterCompute preference is off.
		boolean reloadOk = bNode.getBoolean("UpdatePlotsAfterCompute", true);

		if (reloadOk)
		{
			String dssPath = _timeSeries.fullName;
			String dssFile = _timeSeries.fileName;
			
			// Only data with both a DSS file and a path can be reread.
			if (dssPath == null || dssPath.isEmpty() || dssFile == null || dssFile.isEmpty())
			{
				return;
			}
				
			DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);
			// The reread is limited to the time window of the current data.
			dssId.setStartTime(_timeSeries.getStartTime());
			dssId.setEndTime(_timeSeries.getEndTime());
			
		    TimeSeriesContainer newTS = DssFileManagerImpl.getDssFileManager().readTS(dssId, true);
		    // If the read fails, the old data stays and the set remains not loaded.
		    if (newTS != null)
		    {
				setData(newTS);
		        setLoaded(true);
		    }
		}
	}
}
