/*
 * Keeps a per-project list of display precisions in the project's preference node, reached through
 * a lazily created singleton. getInstance loads the list on first use and reloads it whenever the
 * current project differs from the one last loaded, while a static project listener clears the
 * cached list when a project closes. Each loaded precision gets a modify listener, so a real
 * change to a precision is forwarded to the ResultsDisplayListener objects in the listener list.
 */
package hec2.gfa.model;

import com.rma.client.Browser;
import com.rma.event.ProjectAdapter;
import com.rma.event.ProjectEvent;
import com.rma.model.Project;

import hec.event.ModifiableListener;

import hec2.ssp.util.SSPI18n;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * For storing project specific user preferences.
 */
public class PrecisionDisplay
{
    /**
     * Same text as the name given to the default precision, so
     * getPrecisionForId(PRECISION_PLACES_ID) finds that entry.
     */
    public static final String PRECISION_PLACES_ID = SSPI18n.getI18n("Precision.PrecisionPlaces").getText();

    private static final String PRECISION_DISPLAY_PREFERENCE = "PrecisionDisplay";

    private static final Logger LOGGER = Logger.getLogger(PrecisionDisplay.class.getName());

    private static PrecisionDisplay _instance;

    /**
     * Static and shared by the singleton; it is cleared on load, on default assignment and when a
     * project closes.
     */
    private static final List<ResultsPrecision> _decimalDigits = new ArrayList<>();

    private List<ResultsDisplayListener> _listeners = new ArrayList<>();
    private final ModifiableListener _modifyListener = this::modifyListener;

    /**
     * The project the list was last loaded for; getInstance compares it with the current project
     * to decide whether to reload.
     */
    private static Project _currentProject;

    private ProjectAdapter _projectCloseListener;

    private PrecisionDisplay()
    {
        addProjectListener();
    }

    public static PrecisionDisplay getInstance()
    {
        if (_instance == null)
        {
            _instance = new PrecisionDisplay();
            _instance.load();
        }
        else if (_currentProject != Project.getCurrentProject())
        {
            _instance.load();
        }

        return _instance;
    }

    private void addProjectListener()
    {
        // Registered once, because the private constructor runs only when the singleton is first
        // created.
        _projectCloseListener = new ProjectAdapter()
        {
            public void projectClosed(ProjectEvent evt)
            {
                _currentProject = null;
                _decimalDigits.clear();
            }
        };

        Project.addStaticProjectListener(_projectCloseListener);
    }

    /**
     * Returns false and leaves the list empty when there is no project preference node, while an
     * unreadable or empty PrecisionDisplay node falls back to the defaults instead.
     */
    private boolean load()
    {
        _decimalDigits.clear();
        _currentProject = Project.getCurrentProject();

        Preferences projectPreferencePreference = Browser.getBrowser().getPreferences().getProjectPreferenceNode();
        boolean success;
        if (projectPreferencePreference != null)
        {
            Preferences precisionDisplayPreference = projectPreferencePreference.node(PRECISION_DISPLAY_PREFERENCE);

            String[] precisions;
            try
            {
                precisions = precisionDisplayPreference.childrenNames();
            }
            catch (BackingStoreException e)
            {
                LOGGER.log(Level.SEVERE, "Backing Storing Failed.", e);
                precisions = null;
            }
            if (precisions == null || precisions.length == 0)
            {
                return assignDefaultPrecisions();
            }

            for (int i = 0; i < precisions.length; i++)
            {
                Preferences precisionPreference = precisionDisplayPreference.node(precisions[i]);
                ResultsPrecision resultsPrecision = new ResultsPrecision();

                // Entries whose node lacks a Precision value are skipped, so the list can end up
                // empty while load still reports success.
                if (resultsPrecision.load(precisionPreference))
                {
                    resultsPrecision.addModifiableListener(_modifyListener);
                    _decimalDigits.add(resultsPrecision);
                }
            }
            success = true;
        }
        else
        {
            success = false;
        }

        return success;
    }

    public boolean save()
    {
        Preferences projectPreferenceNode = Browser.getBrowser().getPreferences().getProjectPreferenceNode();
        Preferences precisionDisplayPreference = projectPreferenceNode.node(PRECISION_DISPLAY_PREFERENCE);
        for (ResultsPrecision precision : _decimalDigits)
        {
            precision.save(precisionDisplayPreference);
        }
        return true;
    }

    public List<ResultsPrecision> getPrecisions()
    {
        List<ResultsPrecision> resultsPrecisions = new ArrayList<>();
        resultsPrecisions.addAll(_decimalDigits);
        return resultsPrecisions;
    }

    /**
     * Returns the precision of the first entry whose name equals id; with no match, getAsInt
     * throws NoSuchElementException.
     */
    public int getPrecisionForId(String id)
    {
        return _decimalDigits.stream()
                .filter(resultsPrecision -> resultsPrecision.getName().equals(id))
                .mapToInt(resultsPrecision -> resultsPrecision.getPrecision())
                .findFirst()
                .getAsInt();
    }

    /**
     * Forwards only changes where modified is true, so clearing a precision's modified flag
     * notifies no one.
     */
    private void modifyListener(Object obj, boolean modified)
    {
        if (obj instanceof ResultsPrecision && modified)
        {
            fireResultsPrecisionChanged((ResultsPrecision) obj);
        }
    }

    /**
     * Replaces any entries with one entry named by the same i18n key as PRECISION_PLACES_ID, with
     * param id -1 and 7 decimal places.
     */
    private boolean assignDefaultPrecisions()
    {
        _decimalDigits.clear();

        String id = SSPI18n.getI18n("Precision.PrecisionPlaces").getText();
        ResultsPrecision resultsPrecision = new ResultsPrecision(id, -1, 7);
        resultsPrecision.addModifiableListener(_modifyListener);
        _decimalDigits.add(resultsPrecision);
        return true;
    }

    private void fireResultsPrecisionChanged(ResultsPrecision obj)
    {
        for (int i = _listeners.size() - 1; i >= 0; i--)
        {
            _listeners.get(i).resultsPrecisionChanged(obj);
        }
    }
}
