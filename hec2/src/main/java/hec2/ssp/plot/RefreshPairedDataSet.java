/*
 * Paired data set whose refresh cookie reloads its data from DSS when it receives the refresh
 * message set on this instance. A refresh clears the loaded flag and calls load. Load reads the
 * container named by the current file name and path, copies the result into the existing
 * container, swaps it in with setData and reapplies which labelled curves were hidden. Nothing is
 * reloaded when the UpdatePlotsAfterCompute preference is off or either DSS name is empty.
 */
package hec2.ssp.plot;

import com.rma.io.DssFileManagerImpl;

import hec.gfx2d.PairedDataSet;
import hec.gfx2d.autoload.RefreshCookie;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import hec2.ssp.ui.SspGeneralOptionsPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Derivation of {@link PairedDataSet} which refreshes the data within the paired data 
 * set container when the report computes a different set of values. This only works
 * if the data is loaded in the container from DSS.
 *
 */
public class RefreshPairedDataSet extends PairedDataSet
{
	/**
	 * Until this is set, no message can match, so refreshes are ignored.
	 */
	private String _myRefreshMsg;

	public RefreshPairedDataSet(PairedDataContainer pairedDataContainer) 
	{
		super(pairedDataContainer);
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
	    if (msg != null && msg.equals(_myRefreshMsg))
	    {
	      // The flag must be cleared first, because load returns at once while the set is marked
	      // loaded.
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
		// The preference defaults to true when it has never been stored.
		boolean reloadOk = bNode.getBoolean("UpdatePlotsAfterCompute", true);
		
		if (reloadOk)
		{
			
			String dssPath = _pairedData.fullName;
			String dssFile = _pairedData.fileName;
			
			if (dssPath == null || dssPath.isEmpty() || dssFile == null || dssFile.isEmpty())
			{
				// Without a DSS source the set stays marked unloaded.
				return;
			}
		    DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);
		    PairedDataContainer newPd = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
		    if (newPd != null)
		    {
		    	// These fields are written into the existing container object, not just replaced
		    	// through setData.
		    	_pairedData.numberCurves = newPd.numberCurves;
		    	_pairedData.xOrdinate = newPd.xOrdinate;
		    	_pairedData.xOrdinates = newPd.xOrdinates;
		    	_pairedData.labels = newPd.labels;
		    	_pairedData.yOrdinate = newPd.yOrdinate;
		    	_pairedData.yOrdinates = newPd.yOrdinates;
		    	
		    	// The hidden labels are gathered before setData and reapplied after it. If the
		    	// read returned null, the set stays unloaded and the old data is kept.
		    	List<String> invisibleCurves = getInvisibleCurves();
		    	setData(newPd);
		    	if (invisibleCurves != null)
		    	{
		    		setInvisibleCurves(invisibleCurves);
		    	}
		    	setLoaded(true);
		    }
		}
	}
	
	private void setInvisibleCurves(List<String> invisibleCurves)
	{
		// With labels unused there is nothing to match, so no curve is hidden.
		if (_pairedData == null || _pairedData.labelsUsed == false)
		{
			return;
		}
		
		for (int i = 0; i < invisibleCurves.size(); i++)
		{
			String label = invisibleCurves.get(i);
			
			if (label != null)
			{
				// Each label position matching a hidden label is hidden, so duplicate labels are
				// all hidden together.
				for (int j = 0; j < _pairedData.labels.length; j++)
				{
					if (label.equals(_pairedData.labels[j]))
					{
						setCurveDrawn(j, false);
					}
				}
			}
		}
	}
	
	private List<String> getInvisibleCurves()
	{
		// Returning null here, rather than an empty list, makes load skip restoring curve
		// visibility.
		if (_pairedData == null || _pairedData.labelsUsed == false)
		{
			return null;
		}
		List<String> invisibleCurveLabels = new ArrayList<String>();
		
		for (int i = 0; i < _pairedData.labels.length; i++)
		{
			if (isCurveDrawn(i) == false)
			{
				invisibleCurveLabels.add(_pairedData.labels[i]);
			}
		}
		
		return invisibleCurveLabels;
	}
}
