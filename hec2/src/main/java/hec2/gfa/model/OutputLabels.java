package hec2.gfa.model;

import java.io.Serializable;

/**
 * OutputLabels hold the labels for various cusomizable labels for output, tables and graphs.<br>
 * The model only stores the labels to use for parameter and units. It does not derive
 * the labels. The view must do this.<br>
 */
public class OutputLabels implements Cloneable, Serializable {
    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    private boolean _useParameterLabel;
    private boolean _useUnitsLabel;
    private String _parameterLabel;
    private String _unitsLabel;
    /**
     * The user-set labels are held apart from the active labels and have no use flags.
     */
    private String _userSetParameterLabel; // only used while user is editing it in the GUI.
    private String _userSetUnitsLabel; // only used while user is editing it in the GUI.

    /**
     * Constructs a new OutputLabel object.
     */
    public OutputLabels() {
        _useParameterLabel=false;
        _useUnitsLabel=false;
        _parameterLabel="";
        _unitsLabel="";
    }

    /**
     * Constructs a new OutputLabel object.  This is the copy constructor.
     */
    public OutputLabels(OutputLabels labels) {
        // The user-set labels are not copied, so the copy reports them as empty strings.
        _useParameterLabel=labels._useParameterLabel;
        _useUnitsLabel=labels._useUnitsLabel;
        _parameterLabel=labels._parameterLabel;
        _unitsLabel=labels._unitsLabel;
    }

    /**
     * Gets the parameter label for the dataset.  An empty string if none is set.
     *
     * @return the parameter label
     */
    public String getParameterLabel() {
        // A null label is turned into an empty string on first read, so this getter never returns
        // null.
        if(_parameterLabel==null)
            _parameterLabel="";
        return _parameterLabel;
    }

    /**
     * Sets the parameter label for the dataset.  May be null if a default is to be used
     *
     * @param string The label to use.
     */
    public void setParameterLabel(String string) {
        // Null is stored as given, unlike setUnitsLabel, which stores an empty string;
        // getParameterLabel then reports it as empty.
        _parameterLabel=string;
    }

    /**
     * Gets the units label for the dataset.  An empty string if none is set.
     *
     * @return the units label
     */
    public String getUnitsLabel() {
        if(_unitsLabel==null)
            _unitsLabel="";

        return _unitsLabel;
    }

    /**
     * Gets the units label which the user set.
     *
     * @return the user set units label, never null
     */
    public String getUserSetUnitsLabel() {
        if(_userSetUnitsLabel==null)
            _userSetUnitsLabel="";
        return _userSetUnitsLabel;
    }

    /**
     * Gets the paramter label that the user set.
     *
     * @return the user set parameter label, never null
     */
    public String getUserSetParameterLabel() {
        if(_userSetParameterLabel==null)
            _userSetParameterLabel="";
        return _userSetParameterLabel;
    }

    /**
     * Sets the User set parameter label.
     *
     * @param string the user set parameter label
     */
    public void setUserSetParameterLabel(String string) {
        _userSetParameterLabel=string;
    }

    /**
     * Sets the User set units label.
     *
     * @param string the user set units label
     */
    public void setUserSetUnitsLabel(String string) {
        _userSetUnitsLabel=string;
    }

    /**
     * Sets the units label for the dataset.  May be null if a default is to be used.
     *
     * @param string the units label to use.  May be null.
     */
    public void setUnitsLabel(String string) {
        if(string==null)
            _unitsLabel="";
        else
            _unitsLabel=string;
    }

    /**
     * Returns  true if using the parameter label is enabled.
     *
     * @return true if using the parameter label is enabled.
     */
    public boolean useParameterLabel() {
        return _useParameterLabel;
    }

    /**
     * Enables or disables use of the parameter label for the dataset.
     *
     * @param useLabel  true to enable use of the parameter label, false to disable.
     */
    public void setUseParameterLabel(boolean useLabel) {
        _useParameterLabel=useLabel;
    }

    /**
     * Returns  true if using the units label is enabled.
     *
     * @return true if using the units label is enabled.
     */
    public boolean useUnitsLabel() {
        return _useUnitsLabel;
    }

    /**
     * Enables or disables use of the units label for the dataset.
     *
     * @param useUnits  true to enable use of the units label, false to disable.
     */
    public void setUseUnitsLabel(boolean useUnits) {
        _useUnitsLabel=useUnits;
    }

    /**
     * Creates a copy of this object
     *
     * @return the Copy
     */
    @Override
    public OutputLabels clone() {
        try {
            // Object.clone copies all six fields, including the user-set labels that the copy
            // constructor leaves out.
            return (OutputLabels)super.clone();
        } catch(CloneNotSupportedException cne) {
            // Unreachable in practice, because this class implements Cloneable, so clone does not
            // return null here.
            System.out.println("OutputLabels.clone:exception "+cne); //$NON-NLS-1$
        }
        return null;
    }
}
