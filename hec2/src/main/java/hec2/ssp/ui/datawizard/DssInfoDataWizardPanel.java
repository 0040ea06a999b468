package hec2.ssp.ui.datawizard;

import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.lang.NamedType;

import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.DataEntryPanel;
import hec2.ssp.ui.datawizard.dssdataentry.PairedDataPathnamePanel;
import hec2.ssp.ui.datawizard.dssdataentry.TimeSeriesPathnamePanel;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

/**
 * DssInfoDataWizardPanel.java
 *
 * describe the type of data to import and the dss pathname to import to
 */
public class DssInfoDataWizardPanel extends BaseWizardPanel
{
    /** Panel title. */
    public static final String TITLE
        = ImporterI18n.getI18n("DssInfoPanel.Title").getText();

    /** Panel to store time series data. */
    private TimeSeriesPathnamePanel _tsPathnamePanel;
    /** Panel to store paired data. */
    private PairedDataPathnamePanel _pdPathnamePanel;
    /** Name of the panel. */
    private String _panelName;
    /** Combo box with data units. */
    private RmaJComboBox<UnitsItem> _dataUnitsCombo;
    /* Combo box with data types. */
    private RmaJComboBox<String> _dataTypeCombo;
    /** Card layout panel containing the DSS pathname panels. */
    private JPanel _pathnameCardPanel;
    /** The name data panel. */
    private NameDataWizardPanel _nameDataPanel;
    
    /** The default unit strings for each CPart. */
    private Map<String, UnitsItem> _unitsMap;
    /** The default epart and type for each CPart. */
    private Map<String, String[]> _cPartToEPartTypeMap;
    
    /** Flag for updating the type combo. */
    private boolean _shouldUpdateTypeCombo = true;
    
    /** Flag for updating the epart combo. */
    private boolean _shouldUpdateEPartCombo = true;
    
    /** Array of c parts that usually are cumulative (not all). */
    private String[] _commonCHasCumTypes = new String[] { "precipitation", "swe" };
    
    /** All available types. */
    private String[] _allTypes;
    /** Instantaneous types. */
    private String[] _instTypes;

    /**
     * Constructs a new DssInfoDataWizardPanel with the given name.
     * @param nameDataPanel The name data panel.
     * @param panelName Panel name.
     */
    public DssInfoDataWizardPanel(NameDataWizardPanel nameDataPanel, String panelName)
    {
        // The pathname panels and combos are created in buildControls, and addListeners
        // dereferences them, so the controls must exist before line 88 runs.
        super(TITLE);
        _nameDataPanel = nameDataPanel;
        _panelName = panelName;
        addListeners();
    }

    /**
     * Builds the main panel controls.
     */
    @Override
    protected void buildControls()
    {
        super.buildControls();
        
        // Add the pathname card panel
        _pathnameCardPanel = new JPanel(new CardLayout());
        
        // One constraints object is reused for every add, so each later add resets all of its
        // fields first. Stale values would otherwise carry over.
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_pathnameCardPanel, gbc);

        _tsPathnamePanel = new TimeSeriesPathnamePanel();
        _pdPathnamePanel = new PairedDataPathnamePanel();
        
        // The independent C part of the paired data name is fixed and not editable.
        _pdPathnamePanel.setIndependentCPartEditable(false);
        // Paired-data C parts carry this fixed independent part before a dash; setVisible later
        // keeps only the text after the dash.
        _pdPathnamePanel.setIndependentCPart(ImporterI18n.getI18n("DssInfoPanel.CPart.Independent").getText());
        
        // These card names must match the values returned by getSelectedDataType, because
        // setVisible shows the card by that value.
        _pathnameCardPanel.add("PairedData", _pdPathnamePanel);
        _pathnameCardPanel.add("TimeSeries", _tsPathnamePanel);

        // add Units field to panel
        JPanel panel = new JPanel(new GridBagLayout());

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(15, 5, 0, 5);
        add(panel, gbc);
        
        JLabel label = ImporterI18n.getI18n("DssInfoPanel.Label.DataUnits").createJLabel();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(label, gbc);
        
        // Builds the units map before the combo exists. The combo starts with an empty model and
        // is only filled when a C part change arrives.
        buildUnitsItems();
        _dataUnitsCombo = new RmaJComboBox<UnitsItem>();
        
        label.setLabelFor(_dataUnitsCombo);
        
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_dataUnitsCombo, gbc);
        
        label = ImporterI18n.getI18n("DssInfoPanel.Label.DataType").createJLabel();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(label, gbc);

        
        // Type strings come from the same keys as the defaults in fillCPartMap, so the combo can
        // select a default by string equality.
        _allTypes = new String[] {
            ImporterI18n.getI18n("DssType.PerAver").getText(),
            ImporterI18n.getI18n("DssType.PerCum").getText(),
            ImporterI18n.getI18n("DssType.InstVal").getText(),
            ImporterI18n.getI18n("DssType.InstCum").getText()
        };
        
        // Non-cumulative C parts only offer these two types: period average and instantaneous
        // value.
        _instTypes = new String[] { 
            ImporterI18n.getI18n("DssType.PerAver").getText(), 
            ImporterI18n.getI18n("DssType.InstVal").getText()
        };
        _dataTypeCombo = new RmaJComboBox<String>(_allTypes);
        
        label.setLabelFor(_dataTypeCombo);
        
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0001;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_dataTypeCombo, gbc);
        
        fillCPartMap();
    }

    /**
     * Fill the HashMap with String keys (CPart) and String array values 
     * (EPart and Type).
     */
    private void fillCPartMap()
    {
        // Keys are lowercase because every lookup lower-cases the C part first. Each value is {E
        // part, type}, read as index 0 and index 1.
        _cPartToEPartTypeMap = new HashMap<String, String[]>();
        _cPartToEPartTypeMap.put("flow", 
                        new String[]{ "IR-CENTURY", ImporterI18n.getI18n("DssType.InstVal").getText() });
        _cPartToEPartTypeMap.put("stage", 
                        new String[]{ "IR-CENTURY", ImporterI18n.getI18n("DssType.InstVal").getText() });
        _cPartToEPartTypeMap.put("elev", 
                        new String[]{ "IR-CENTURY", ImporterI18n.getI18n("DssType.InstVal").getText() });
        _cPartToEPartTypeMap.put("precipitation", 
                        new String[]{ "1DAY", ImporterI18n.getI18n("DssType.PerCum").getText() });
        _cPartToEPartTypeMap.put("swe", 
                        new String[]{ "1DAY", ImporterI18n.getI18n("DssType.InstVal").getText() });
        _cPartToEPartTypeMap.put("temperature", 
                        new String[]{ "1HOUR", ImporterI18n.getI18n("DssType.PerAver").getText() });
        _cPartToEPartTypeMap.put("windspeed", 
                        new String[]{ "1HOUR", ImporterI18n.getI18n("DssType.InstVal").getText() });
    }

    /**
     * Adds listeners to controls in this panel.
     */
    protected void addListeners()
    {
        // Both pathname panels feed the same handlers, so a C part edit on either card updates
        // units and type.
        _tsPathnamePanel.addPropertyChangeListener("cpart", e -> cPartChanged(e));
        _tsPathnamePanel.addPropertyChangeListener("cpartEditable", e -> unitsComboEditable(e));
        
        _pdPathnamePanel.addPropertyChangeListener("cpart", e -> cPartChanged(e));
        _pdPathnamePanel.addPropertyChangeListener("cpartEditable", e -> unitsComboEditable(e));
        
        _dataUnitsCombo.addActionListener(e -> setDataUnitsComboToolTip());
        
        _dataTypeCombo.addActionListener(e -> dataTypeComboAction());

        // Only the time-series panel reports E part changes; paired data has no automatic E part.
        _tsPathnamePanel.addPropertyChangeListener("epart", e -> ePartChanged(e));
    }
    
    /**
     * Property change event listener for epart property
     * @param e Property change event.
     */
    private void ePartChanged(PropertyChangeEvent e)
    {
        // Once the epart changes while the panel is visible, it is no longer 
        // updated automatically from the c part.
        if (isVisible())
        {
            // Stays false for the rest of this panel's life, since nothing shown sets it back to
            // true.
            _shouldUpdateEPartCombo = false;
        }
    }
    
    /**
     * Stops automatic type updates once the type combo changes while the panel is visible.
     */
    private void dataTypeComboAction()
    {
        // Once the type changes while the panel is visible, it is no longer 
        // updated automatically from the c part.
        if (isVisible())
            _shouldUpdateTypeCombo = false;
    }

    /**
     * Sets the editable flag of the units combo from a cpartEditable property change.
     * @param e Property change event.
     */
    private void unitsComboEditable(PropertyChangeEvent e)
    {
        // The new value must be a Boolean. An editable C part also lets the user type free-form
        // units.
        boolean editable = ((Boolean)e.getNewValue()).booleanValue();
        _dataUnitsCombo.setEditable(editable);
        _dataUnitsCombo.repaint();
    }

    /**
     * Sets the combo box tool tip as the item description.
     */
    private void setDataUnitsComboToolTip()
    {
        // An editable units combo can hold a typed String instead of a UnitsItem; such a value
        // gets no tooltip.
        Object obj = _dataUnitsCombo.getSelectedItem();
        if(obj instanceof UnitsItem)
        {
            UnitsItem ui = (UnitsItem) _dataUnitsCombo.getSelectedItem();
            if(ui != null)
            {
                String desc = ui.getDescription();
                _dataUnitsCombo.setToolTipText(desc);       
            }
            else
            {
                _dataUnitsCombo.setToolTipText(null);
            }
        }
        else
        {
            _dataUnitsCombo.setToolTipText(null);
        }
    }

    /**
     * Updates units and type on the panel if the cpart property is changed.
     * @param e Property change event.
     */
    private void cPartChanged(PropertyChangeEvent e)
    {
        String newCPart = (String)e.getNewValue();
        // Lower-casing makes the lookup case-insensitive, because the units map keys are also
        // lower-cased.
        newCPart = newCPart.toLowerCase();
        UnitsItem item = _unitsMap.get(newCPart);
        RmaListModel<UnitsItem> newModel = new RmaListModel<UnitsItem>();
        if (item != null)
        {
            newModel.addElement(item);
            // Alternate units for a C part are stored as the C part followed by 2, 3, and so on.
            // The scan stops at the first missing number. For example, "flow" is followed by
            // "flow2" and then "flow3".
            int cnt = 2;
            while (true)
            {
                String cPart = newCPart + cnt;
                item = _unitsMap.get(cPart);
                if (item != null)
                {
                    newModel.addElement(item);
                    ++cnt;
                }
                else
                    break;
            }
        }
        else
        {
            // For an unknown C part every known unit is offered. The set removes items whose units
            // and description both match, and its iteration order is unspecified.
            Collection<UnitsItem> values = _unitsMap.values();
            Set<UnitsItem> valuesSet = new HashSet<UnitsItem>();
            valuesSet.addAll(values);
            newModel.addAll(valuesSet);
        }
        
        _dataUnitsCombo.setModel(newModel);
        if (newModel.size() > 0)
        {
            // Selecting index 0 fires the action listener, which refreshes the tooltip.
            _dataUnitsCombo.setSelectedIndex(0);
        }
        
        updateEPartCombo(newCPart);
        updateTypeCombo(newCPart);
    }
    
    /**
     * Updates the type combo box based on the given c part.
     * @param newCPart C part of the DSS pathname that the user or system has entered.
     */
    private void updateTypeCombo(String newCPart)
    {
        if (newCPart == null)
            return;
        
        // The selection calls below fire dataTypeComboAction, which would clear the flag while the
        // panel is visible. Restoring it at the end keeps changes made by the code from counting
        // as user choices.
        boolean shouldUpdate = _shouldUpdateTypeCombo;
        // Get the last item that was selected
        Object type = _dataTypeCombo.getSelectedItem();
        // Create a new model with appropriate strings depending on whether the parameter 
        // is known to be cumulative or not.
        RmaListModel<String> newModel;
        // binarySearch needs _commonCHasCumTypes sorted ascending; "precipitation" < "swe" holds
        // now, and new entries must keep that order. The C part is lower-cased for the match.
        if (Arrays.binarySearch(_commonCHasCumTypes, newCPart.toLowerCase()) > -1)
        {
            newModel = new RmaListModel<String>(false, _allTypes);
        }
        else
        {
            newModel = new RmaListModel<String>(false, _instTypes);
        }
        _dataTypeCombo.setModel(newModel);
        
        if (_shouldUpdateTypeCombo)
        {
            String cpart = newCPart.toLowerCase();
            String[] epartAndType = _cPartToEPartTypeMap.get(cpart);
            if (epartAndType != null)
            {
                // The default type is selected only if the C part has a default in the map;
                // otherwise the combo keeps whatever the new model selects.
                type = epartAndType[1];
                _dataTypeCombo.setSelectedItem(type);
            }
        }
        else
        {
            // Keep the previously selected type if it exists in the new model
            if (newModel.contains(type))
            {
                _dataTypeCombo.setSelectedItem(type);
            }
            else
            {
                // The old type is not offered for this C part, for example a cumulative type after
                // switching to a non-cumulative C part, so the first type is used.
                _dataTypeCombo.setSelectedIndex(0);
            }
        }
        _shouldUpdateTypeCombo = shouldUpdate;
    }

    /**
     * Updates the epart combo box based on the given c part.
     * @param newCPart C part of the DSS pathname that the user or system has entered.
     */
    private void updateEPartCombo(String newCPart)
    {
        // setEPart can raise the "epart" change and so reach ePartChanged. Restoring the saved
        // flag afterwards keeps a default set by the code from locking out later defaults.
        boolean shouldUpdate = _shouldUpdateEPartCombo;
        if (_shouldUpdateEPartCombo)
        {
            String cpart = newCPart.toLowerCase();
            String[] epartAndType = _cPartToEPartTypeMap.get(cpart);
            if (epartAndType != null)
            {
                String epart = epartAndType[0];
                // The E part only applies to time series; a paired-data C part leaves it
                // untouched.
                if (_tsPathnamePanel.isVisible())
                {
                    _tsPathnamePanel.setEPart(epart);
                }
            }
        }
        _shouldUpdateEPartCombo = shouldUpdate;
    }

    /**
     * Builds and stores new UnitsItem for each used pathname CPart.
     */
    private void buildUnitsItems()
    {
        // The unit system is read once, when the controls are built. A later project unit change
        // does not rebuild this map. The current project must not be null.
        int unitSys = Project.getCurrentProject().getUnitSystem();
        _unitsMap = new HashMap<String, UnitsItem>();
        // Keys are lower-cased localized C-part names so that they match the lower-cased C part in
        // cPartChanged.
        String flow = ImporterI18n.getI18n("Units.Flow").getText().toLowerCase();
        String stage = ImporterI18n.getI18n("Units.Stage").getText().toLowerCase();
        String elev = ImporterI18n.getI18n("Units.Elev").getText().toLowerCase();
        String precip = ImporterI18n.getI18n("Units.Precip").getText().toLowerCase();
        String swe = ImporterI18n.getI18n("Units.Swe").getText().toLowerCase();
        String temp = ImporterI18n.getI18n("Units.Temp").getText().toLowerCase();
        String windspeed = ImporterI18n.getI18n("Units.WindSpeed").getText().toLowerCase();
        String windspeed2 = ImporterI18n.getI18n("Units.WindSpeed2").getText().toLowerCase();
        // 2 is the SI unit system
        if (unitSys == 2)
        {
            // Units items to be used.  (Note that we should keep a reference to them because 
            // like cpart, units can change.)
            String flowSiDesc = ImporterI18n.getI18n("Units.Desc.SI.Flow").getText();
            _unitsMap.put(flow, new UnitsItem("m3/s", flowSiDesc));
            
            String stageSiDesc = ImporterI18n.getI18n("Units.Desc.SI.Stage").getText();
            _unitsMap.put(stage, new UnitsItem("m", stageSiDesc));
            
            String elevSiDesc = ImporterI18n.getI18n("Units.Desc.SI.Elev").getText();
            _unitsMap.put(elev, new UnitsItem("m", elevSiDesc));
            
            String precipSiDesc = ImporterI18n.getI18n("Units.Desc.SI.Precip").getText();
            _unitsMap.put(precip, new UnitsItem("mm", precipSiDesc));
            
            String sweSiDesc = ImporterI18n.getI18n("Units.Desc.SI.Swe").getText();
            _unitsMap.put(swe, new UnitsItem("mm", sweSiDesc));
            
            String tempSiDesc = ImporterI18n.getI18n("Units.Desc.SI.Temp").getText();
            _unitsMap.put(temp, new UnitsItem("deg c", tempSiDesc));
            
            String windSiDesc = ImporterI18n.getI18n("Units.Desc.SI.WindSpeed").getText();
            _unitsMap.put(windspeed, new UnitsItem("kph", windSiDesc));
            
            String wind2SiDesc = ImporterI18n.getI18n("Units.Desc.SI.WindSpeed2").getText();
            _unitsMap.put(windspeed2, new UnitsItem("m/s", wind2SiDesc));
        }
        else
        {
            // Units items to be used.  (Note that we should keep a reference to them because 
            // like cpart, units can change.)
            String flowDesc = ImporterI18n.getI18n("Units.Desc.Flow").getText();
            _unitsMap.put(flow, new UnitsItem("cfs", flowDesc));
            
            String stageDesc = ImporterI18n.getI18n("Units.Desc.Stage").getText();
            _unitsMap.put(stage, new UnitsItem("ft", stageDesc));
            
            String elevDesc = ImporterI18n.getI18n("Units.Desc.Elev").getText();
            _unitsMap.put(elev, new UnitsItem("ft", elevDesc));
            
            String precipDesc = ImporterI18n.getI18n("Units.Desc.Precip").getText();
            _unitsMap.put(precip, new UnitsItem("in", precipDesc));
            
            String sweDesc = ImporterI18n.getI18n("Units.Desc.Swe").getText();
            _unitsMap.put(swe, new UnitsItem("in", sweDesc));
            
            String tempDesc = ImporterI18n.getI18n("Units.Desc.Temp").getText();
            _unitsMap.put(temp, new UnitsItem("deg f", tempDesc));
            
            String windDesc = ImporterI18n.getI18n("Units.Desc.WindSpeed").getText();
            _unitsMap.put(windspeed, new UnitsItem("mph", windDesc));
            
            String wind2Desc = ImporterI18n.getI18n("Units.Desc.WindSpeed2").getText();
            _unitsMap.put(windspeed2, new UnitsItem("ft/s", wind2Desc));
        }
    }
    
    /**
     * Checks that the pathname parts are filled in and the pathname does not already exist.
     * @return True if the panel is valid, false otherwise.
     */
    public boolean isValidPanel()
    {
        DSSPathname dssPathname = getPathname();
        
        String apart = dssPathname.aPart();
        String bpart = dssPathname.bPart();
        String fpart = dssPathname.fPart();
        
        // Any blank A, B or F part prompts the user. Only "Back" (option 0) stops here; "Forward"
        // or closing the dialog (-1) goes on to the existence check.
        if ((apart.isEmpty() || bpart.isEmpty() || fpart.isEmpty()))
        {
            // Let the "Back" option be the default choice in this dialog.
            String msg = ImporterI18n.getI18n("DssInfoPanel.Msg.EnterPathnameParts").getText();
                    
            String title = ImporterI18n.getI18n("DssInfoPanel.Msg.EnterPathnameParts.Title").getText();
            
            String[] options =
                new String[] { ImporterI18n.getI18n("DssInfoPanel.Label.Back").getText(),
                               ImporterI18n.getI18n("DssInfoPanel.Label.Forward").getText() };
            
            int opt = JOptionPane.showOptionDialog(this, msg, title,
                                                   JOptionPane.DEFAULT_OPTION,
                                                   JOptionPane.INFORMATION_MESSAGE, 
                                                   null,
                                                   options, options[0]);
            
            // Option 0 is "Back"
            if (opt == 0)
            {
                return false;
            }
        }
        if (isExistingPathname(dssPathname))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Checks if the selected pathname already exists and notifies the user if so.
     * @param dssPathname The selected pathname.
     * @return True if the pathname exists, false otherwise.
     */
    private boolean isExistingPathname(DSSPathname dssPathname)
    {
        SSPProject proj = (SSPProject) Project.getCurrentProject();
        // Any nonzero result counts as existing. The current project must be an SSPProject, or
        // this cast throws ClassCastException.
        return DataEntryPanel.checkDssPathExists(this, proj.getStudyDssFile(), dssPathname) != 0;
    }   

    class UnitsItem extends NamedType
    {
        /**
         * Constructs a new UnitsItem.
         * @param units The unit string.
         * @param desc The description of the unit.
         */
        public UnitsItem(String units, String desc)
        {
            super(units, desc);
        }

        /**
         * Returns the units of this item.
         * @return The units.
         */
        public String getUnits()
        {
            return getName();
        }

        /**
         * Determines if this type is equal to another.
         * @param that The other type.
         * @return True if they are equal, false otherwise.
         */
        @Override
        public boolean equals(Object that)
        {
            // Items are equal when both units and description match. Two items with the same units
            // but different descriptions, such as stage and elevation in "m", stay distinct.
            if (!(that instanceof UnitsItem))
            {
                return false;
            }
            
            if (that == this)
            {
                return true;
            }
            
            UnitsItem uiThat = (UnitsItem)that;
            if (   getName().equals(uiThat.getName()) 
                && getDescription().equals(uiThat.getDescription()))
            {
                return true;
            }
            return false;
        }

        /**
         * Computes the object hash code.
         * @return The hash code.
         */
        @Override
        public int hashCode()
        {
            // Hashes on units only, which agrees with equals: equal items always share a name.
            return getName().hashCode();   
        }
    }

    /**
     * Returns current dss units.
     * @return The units.
     */
    public String getTsUnits()
    {
        // With an editable combo the selection may be typed text, so its string form is used as
        // the units.
        Object obj = _dataUnitsCombo.getSelectedItem();
        if (obj instanceof UnitsItem)
        {
            UnitsItem ui = (UnitsItem)obj;
            return ui.getUnits();
        }
        return obj.toString();
    }

    /**
     * Returns the current dss data type.
     * @return The data type.
     */
    public String getTsType()
    {
        // The type combo is never made editable in this class and only holds Strings, so the cast
        // holds.
        return (String)_dataTypeCombo.getSelectedItem();
    }

    /**
     * Returns the pathname.
     * @return The pathname or null.
     */
    public String getPathnameString()
    {
        DSSPathname dssPathname;
        // The visible card decides which pathname is used. Anything other than the time-series
        // card falls back to paired data.
        if (_tsPathnamePanel.isVisible())
        {
            dssPathname = _tsPathnamePanel.getDSSPathname();
        }
        else
        {
            dssPathname = _pdPathnamePanel.getDSSPathname();
        }
        
        return dssPathname.getPathname();
    }
    
    /**
     * Returns the pathname.
     * @return The pathname or null.
     */
    public DSSPathname getPathname()
    {
        DSSPathname dssPathname;
        if (_tsPathnamePanel.isVisible())
        {
            dssPathname = _tsPathnamePanel.getDSSPathname();
        }
        else
        {
            dssPathname = _pdPathnamePanel.getDSSPathname();
        }
        
        return dssPathname;
    }
    
    @Override
    protected String getSummaryText()
    {
        StringBuilder builder = new StringBuilder();
        
        builder.append(ImporterI18n.getI18n("DssInfoPanel.Summary.Title").getText());
        
        String path;
        if (_tsPathnamePanel.isVisible())
        {
            path = _tsPathnamePanel.getDSSPathname().getPathname();
        }
        else
        {
            path = _pdPathnamePanel.getDSSPathname().getPathname();
        }
        builder.append(ImporterI18n.getI18n("DssInfoPanel.Summary.DssPath").format(path));
        
        builder.append(ImporterI18n.getI18n("DssInfoPanel.Summary.DssType").format(getTsType()));
        builder.append(ImporterI18n.getI18n("DssInfoPanel.Summary.DssUnits").format(getTsUnits()));
        
        return builder.toString();
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            String dataType = _nameDataPanel.getSelectedDataType();
            CardLayout cl = (CardLayout)_pathnameCardPanel.getLayout();
            // The card must be shown first: CardLayout makes only the shown card visible, and the
            // isVisible checks below depend on that.
            cl.show(_pathnameCardPanel, dataType);
            
            String cpart = null;
            if (_tsPathnamePanel.isVisible())
            {
                cpart = _tsPathnamePanel.getDSSPathname().getCPart();
            }
            else if (_pdPathnamePanel.isVisible())
            {
                cpart = _pdPathnamePanel.getDSSPathname().getCPart();
                // For paired data, the CPart has - in it.  E.g. event - flow.  So, take what is after the -, if that is the case
                if (cpart.contains("-"))
                {
                    // Only the second piece is kept. For example, "event-flow" gives "flow", and
                    // "a-b-c" gives "b".
                    String[] cparts = cpart.split("-");
                    if (cparts != null && cparts.length > 1)
                    {
                        cpart = cparts[1];
                    }
                }
            }
            
            // These run before super.setVisible, so for a panel that was hidden isVisible() is
            // still false. Their combo and E part events therefore do not clear the auto-update
            // flags.
            updateEPartCombo(cpart);
            updateTypeCombo(cpart);
        }
        super.setVisible(visible);
    }

    /**
     * Returns this panel's name.
     * @return The panel name.
     */
    public String getPanelName() {
        return _panelName;
    }

    /**
     * Sets the epart on the pathname panel for the selected data type.
     * @param epart The E part.
     */
    public void setEPart(String epart)
    {
	    // Routes by the data type chosen on the name panel rather than by card visibility. Any
	    // value other than "TimeSeries" goes to paired data.
	    if ("TimeSeries".equals(_nameDataPanel.getSelectedDataType()))
	    {
	        _tsPathnamePanel.setEPart(epart);
	    }
	    else
	    {
	        _pdPathnamePanel.setEpart(epart);
	    }
    }
}
