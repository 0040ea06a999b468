package hec2.gfa.model;

import hec.data.Parameter;
import hec.event.ModifiableListener;
import hec.lang.NamedType;

import hec2.ssp.util.SSPI18n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import rma.lang.Modifiable;

/**
 * While named ResultsDisplay this singleton actually stores the decimal precision for individual
 * parameters when displaying the results and does not actually have anything to do with displaying the
 * results themselves.
 */
public class ResultsDisplay implements ModifiableListener
{
	private static ResultsDisplay _instance;

	/**
	 * load clears this list in place, while assignDefaultResultsPrecision replaces it with a new
	 * list.
	 */
	private List<ResultsPrecision> _decimalDigits = new ArrayList<>();
	private boolean _loaded;

	private List<ResultsDisplayListener> _listeners = new ArrayList<>();

	private ResultsDisplay()
	{ }

	public static ResultsDisplay getInstance()
	{
		if(_instance == null)
		{
			_instance = new ResultsDisplay();
			_instance.load();
		}
		return _instance;
	}

	/**
	 * Checks to see if the ResultsDisplay's Preferences are missing data.  If so we
	 * need to load the missing data from default.
	 *
	 * @param existingPreferences - array of possible preferences
	 * @return true if missing preferences, false otherwise
	 */
    private boolean isMissingPreferences(String[] existingPreferences)
    {
        boolean retValue = false;
        // The full default set is built only to count it.
        List<ResultsPrecision> defaultPrecision = buildDefaultResultsPrecisions();
        // The count is compared with the default set, and names are matched in
        // findMissingPrecisions.
        if (existingPreferences.length != defaultPrecision.size()
            || !findMissingPrecisions(existingPreferences).isEmpty())
        {
            retValue = true;
        }

        return retValue;
    }

    /**
     * Search for any default precisions that were not loaded from Persistence.
     *
     * @param existingPreferences - preferences that were loaded from Persistence
     * @return List<ResultsPrecision> that were not found in persistence
     */
    private List<ResultsPrecision> findMissingPrecisions(String[] existingPreferences)
    {
        List<ResultsPrecision> missingPrecisions = buildDefaultResultsPrecisions();
        //copy missingPrecisions to iterate while removing items
        for (ResultsPrecision precision : new ArrayList<>(missingPrecisions))
        {
            boolean inPersistence = Arrays.stream(existingPreferences)
                .filter(kid -> kid.equals(precision.getName()))
                .findAny()
                .isPresent();
            if (inPersistence)
            {
                // remove relies on equals, which compares names only.
                missingPrecisions.remove(precision);
            }

        }

        return missingPrecisions;
    }

	private boolean load()
	{
		// After the first successful load this does nothing until reload clears the flag.
		if(_loaded)
		{
			return true;
		}

		_decimalDigits.clear();

		// These values are stored under the user root rather than per project, so they are shared
		// by all projects.
		Preferences preferences = Preferences.userRoot().node("hec2/ssp/client");

		Preferences rdNode = preferences.node("ResultsDisplay");

		String[] kids;
		try
		{
			kids = rdNode.childrenNames();
		}
		catch (BackingStoreException e)
		{
			System.out.println("BackingStoreException " + e);
			// On failure the defaults replace the list and _loaded stays false.
			return assignDefaultResultsPrecision();
		}

		if(kids == null || kids.length == 0)
		{
			return assignDefaultResultsPrecision();
		}

        if (isMissingPreferences(kids))
		{
            List<ResultsPrecision> missingPrecisions = findMissingPrecisions(kids);
			// Missing defaults are added before the stored entries. They reach the store only on
			// save.
			missingPrecisions.forEach(mp -> _decimalDigits.add(mp));
		}

		for(int i=0; i<kids.length; i++)
		{
			Preferences kidNode = rdNode.node(kids[i]);
			ResultsPrecision rp = new ResultsPrecision();
			// Entries with no stored Precision are skipped.
			if(rp.load(kidNode))
			{
				rp.addModifiableListener(this);
				_decimalDigits.add(rp);
			}
		}

		// Sort the acquired list by name.  load() is primarily for singleton, meaning a one time process.
		Collections.sort(_decimalDigits, Comparator.comparing(NamedType::getName));
		// The list is kept sorted by display name, so its order depends on the localized names.
		_loaded = true;
		return true;
	}

	public boolean reload()
	{
		_loaded = false;
		return load();
	}

	public boolean save()
	{
		Preferences preferences = Preferences.userRoot().node("hec2/ssp/client");

		Preferences rdNode = preferences.node("ResultsDisplay");
		final int size = _decimalDigits.size();
		for(int i=0; i<size; i++)
		{
			_decimalDigits.get(i).save(rdNode);
		}

		return true;
	}

	/**
	 * Method called when no stored precisions can be loaded;
	 * makes a default set of precisions and returns true.
	 */
	protected boolean assignDefaultResultsPrecision()
	{
	    // This replaces the list object, so a list obtained earlier from getResultsPrecisionList
	    // does not see the change.
	    _decimalDigits = buildDefaultResultsPrecisions();

		return true;
	}

    private List<ResultsPrecision> buildDefaultResultsPrecisions()
    {
        List<ResultsPrecision> decimalDigits = new ArrayList<>();

        String name = SSPI18n.getI18n("ResultsPrecision.Flow").getText();
        // Each default registers this object as its listener, so edits fire
        // resultsPrecisionChanged.
        ResultsPrecision dd = new ResultsPrecision(name, Parameter.PARAMID_FLOW, 1);
        dd.addModifiableListener(this);
        decimalDigits.add(dd);

        name = SSPI18n.getI18n("ResultsPrecision.Precip").getText();
        dd = new ResultsPrecision(name, Parameter.PARAMID_PRECIP, 2);
        dd.addModifiableListener(this);
        decimalDigits.add(dd);

        name = SSPI18n.getI18n("ResultsPrecision.Stage").getText();
        dd = new ResultsPrecision(name, Parameter.PARAMID_STAGE, 2);
        dd.addModifiableListener(this);
        decimalDigits.add(dd);

        name = SSPI18n.getI18n("ResultsPrecision.Stats").getText();
        // The statistics entry has paramId -1, so getPrecisionForParam(-1) returns 3 while the
        // defaults are in use.
        dd = new ResultsPrecision(name, -1, 3);
        dd.addModifiableListener(this);
        decimalDigits.add(dd);

        name = SSPI18n.getI18n("ResultsPrecision.Volume").getText();
        dd = new ResultsPrecision(name, Parameter.PARAMID_VOLUME, 1);
        dd.addModifiableListener(this);
        decimalDigits.add(dd);

        // Sort the acquired list by name.
        Collections.sort(decimalDigits, Comparator.comparing(NamedType::getName));
        return decimalDigits;
    }

    /**
     * The first entry with the matching paramId wins, and -1 means no entry matched.
     */
    public int getPrecisionForParam(int paramId)
	{
		final int size = _decimalDigits.size();
		for(int i=0; i<size; i++)
		{
			if(_decimalDigits.get(i).getParamId() == paramId)
			{
				return _decimalDigits.get(i).getPrecision();
			}
		}

		return -1;
	}

	public List<ResultsPrecision> getResultsPrecisionList()
	{
		List<ResultsPrecision> rpList = new ArrayList<>();
		rpList.addAll(_decimalDigits);
		return rpList;
	}

	public void addResultsDisplayListener(ResultsDisplayListener listener)
	{
		// A null listener is ignored.
		if(listener == null)
		{
			return;
		}
		_listeners.add(listener);
	}

	public void removeResultsDisplayListener(ResultsDisplayListener listener)
	{
		_listeners.remove(listener);
	}


	@Override
	public void modifiedStateChanged(Modifiable obj, boolean modified)
	{
		if(obj instanceof ResultsPrecision && modified)
		{
			fireResultsPrecisionChanged((ResultsPrecision)obj);
		}
	}
	
	private void fireResultsPrecisionChanged(ResultsPrecision obj)
	{
		// Notification runs newest first, which allows removal during the callback.
		for(int i=_listeners.size()-1; i>=0; i--)
		{
			_listeners.get(i).resultsPrecisionChanged(obj);
		}
	}
}
