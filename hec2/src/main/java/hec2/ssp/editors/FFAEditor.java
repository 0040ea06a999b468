/*
 * Provides an internal editor window for an FFAAnalysis, built on a selector panel whose
 * navigation strip is hidden. The constructor lays out a data-set combo box, a DSS file field and
 * a report file field in grid rows 3 to 5. It then restores the window's size and position from
 * the browser preferences under the title key, and hiding the window saves them back under the
 * same key. setFFAAnalysis loads an analysis into the form and fills the combo with the project's
 * Data objects; saveForm writes the chosen Data back to that analysis once the base save succeeds.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;
import com.rma.editors.InternalSelectorPanelEditor;
import com.rma.swing.RmaFileChooserField;

import hec.gui.SelectorPanel;
import hec.lang.NamedType;

import hec2.ssp.model.Data;
import hec2.ssp.model.FFAAnalysis;
import hec2.ssp.ui.Bullentin17bGeneralTab;
import hec2.ssp.ui.Bullentin17bOptionsPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;
import rma.util.RMAFilenameFilter;

/**
 * InternalEditor for FFAAnalysis
 */
public class FFAEditor extends InternalSelectorPanelEditor
{
    private Bullentin17bGeneralTab _generalPanel;
    private Bullentin17bOptionsPanel _optionsPanel;
    private RmaJComboBox _dataSetCombo;
    private RmaFileChooserField _dssFilenameFld;
    private RmaFileChooserField _reportFileFld;

    /**
     * Base window title from the localized resources; it also serves as the preferences key for
     * size and location, so restoring and saving both depend on it staying the same.
     */
    private String _title;

    /**
     * Analysis currently shown; null until setFFAAnalysis receives one, and reset to null when
     * that method is given null.
     */
    private FFAAnalysis _analysis;

    public FFAEditor()
    {
        super();
        buildControls();
        // Must follow buildControls, which sets _title, the key used for the preferences lookup.
        setLocation();
    }

    protected void buildControls()
    {
        SelectorPanel selector = getSelectorPanel();
        selector.setNavPanelVisible(false);

        ////////////////////////////////////////////////
        // Data Set Controls
        ////////////////////////////////////////////////
        JLabel label = SSPI18n.getI18n("FFAEditor.DataSetLabel").createJLabel();
        GridBagConstraints gbc = new GridBagConstraints();
        // Rows 3 to 5 of the selector panel hold the three label and field pairs, with the label
        // in column 0 and the stretching field in column 1.
        gbc.gridx = 0; gbc.gridy = 3;
        gbc.weightx = 0.0; gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        selector.add(label, gbc);

        _dataSetCombo = new RmaJComboBox();
        label.setLabelFor(_dataSetCombo);
        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 3;
        gbc.weightx = 1.0; gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5500;
        selector.add(_dataSetCombo, gbc);

        ////////////////////////////////////////////////
        // DSS File Control
        ////////////////////////////////////////////////
        label = SSPI18n.getI18n("FFAEditor.DssFileLabel").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 4;
        gbc.weightx = 0.0; gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        selector.add(label, gbc);

        _dssFilenameFld = new RmaFileChooserField();

        String dssFilter = BrowserI18n.getI18n("DSS.FileFilter").getText();
        String filterDesc = BrowserI18n.getI18n("DSS.FileFilter.Desc").getText();
        // The DSS file chooser is limited to one filter whose pattern and description come from
        // the browser's localized resources.
        RMAFilenameFilter filter = new RMAFilenameFilter(dssFilter, filterDesc);
        Vector<RMAFilenameFilter> filters = new Vector<RMAFilenameFilter>(1);
        filters.add(filter);
        _dssFilenameFld.setFilters(filters);

        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 4;
        gbc.weightx = 1.0; gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5500;
        selector.add(_dssFilenameFld, gbc);

        ////////////////////////////////////////////////
        // Report File Control
        ////////////////////////////////////////////////
        label = SSPI18n.getI18n("FFAEditor.ReportFileLabel").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 5;
        gbc.weightx = 0.0; gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        selector.add(label, gbc);

        _reportFileFld = new RmaFileChooserField();
        label.setLabelFor(_reportFileFld);

        _dssFilenameFld.setFilters(filters);

        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 5;
        gbc.weightx = 1.0; gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5500;
        selector.add(_reportFileFld, gbc);

        //////////////////////////////////////////////
        // Add the panels
        //////////////////////////////////////////////
        addPanel(_generalPanel);
        addPanel(_optionsPanel);

        pack();
        _title = SSPI18n.getI18n("FFAEditor.Title").getText();
        setTitle(_title);
    }

    protected void setLocation()
    {
        Browser.getBrowserFrame().getPreferences().setInternalFrameSizeLocation(this, _title);
    }


    public boolean load()
    {
        System.out.println("FFAEditor.load TODO implement me");
        return false;
    }

    public void undo()
    {
        System.out.println("FFAEditor.undo TODO implement me");
    }
    public void redo()
    {
        System.out.println("FFAEditor.redo TODO implement me");
    }

    @Override
    public boolean saveForm(NamedType dobj)
    {
        // The data-set choice is copied only when the base save reports success, so a failed save
        // leaves the analysis's data set unchanged; a successful save needs _analysis to have been
        // set by setFFAAnalysis, since it is dereferenced here.
        boolean b = super.saveForm(dobj);
        if(b == true)
        {
            // With no selection this is null, and null is passed on as the analysis's data set.
            Data data = (Data)_dataSetCombo.getSelectedItem();
            _analysis.setDataSet(data);
        }
        return b;
    }

    public void setFFAAnalysis(FFAAnalysis analysis)
    {
        // Clears the form first, so a null analysis leaves no values from the previous one on
        // screen.
        clearForm();

        if(analysis==null)
        {
            setTitle(_title);
            _analysis = null;
            return;
        }

        // The combo gets a new model of every Data object the analysis's project manages, so the
        // choices follow the project of the analysis being loaded.
        List<Data> datalist = analysis.getProject().getManagerListForType(Data.class);
        RmaListModel<Data> newModel = new RmaListModel<>(true, datalist);
        _dataSetCombo.setModel(newModel);

        _analysis = analysis;
        // The name is appended directly to the base title, with no separator added here.
        setTitle(_title + analysis.getName());

        fillForm(_analysis);
        // A stored data set is selected in the new model; without one, the selection is cleared
        // with index -1 so no entry appears chosen.
        Data data = _analysis.getDataSet();
        if(data != null)
        {
            _dataSetCombo.setSelectedItem(data);
        }
        else
        {
            _dataSetCombo.setSelectedIndex(-1);
        }
        fillForm(analysis);
    }



    /**
     * Displays the internal frame
     *
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // Only hiding saves size and location, under the same _title key that setLocation reads at
        // construction.
        if(visible == false)
        {
            Browser.getBrowserFrame().getPreferences().saveInternalFrameSizeLocation(this, _title);
        }
    }
}
