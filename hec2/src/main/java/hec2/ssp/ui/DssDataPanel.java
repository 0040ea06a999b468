/*
 * Swing panel that lets the user pick a DSS file, catalogs its records into a selection-and-filter
 * list, and turns the records in that list into imported study data, time-series or paired-data
 * containers, or a plot. Choosing a file, through the file-selected event or the field's action,
 * runs updateFilterPanel, which builds a fresh CombinedDataManager and catalogs it into the filter
 * panel. The filter panel's selection list is then the shared input for dssImportAction,
 * getDataContainers and getTimeSeriesContainers. Importing checks each listed record against the
 * parent importer's DSS file, asks the user when data already exists, copies the record into that
 * file and creates Data objects through the parent. fillPanel and savePanel move the study DSS
 * pathname between a Data object and the pathname field.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;
import com.rma.swing.RmaFileChooserField;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.SelectionAndFilterPanel;
import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;
import hec.gfx2d.G2dDialog;
import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.DSSErrorMessage;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.hecmath.DSSFileException;
import hec.hecmath.DisplayUtilities;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.ssp.model.Data;
import hec2.ssp.model.DataImporter;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.FormManagementListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Panel to import data from a DSS file.
 */
public class DssDataPanel extends AbstractHelpPanel 
        implements TimeSeriesPanel, FileSelectedListener, FormManagementListener
{
    /**
     * Source DSS file chooser; selecting or entering a file re-catalogs the filter panel through
     * fileSelected or the action listener.
     */
    private RmaFileChooserField _dssFileFld;

    /**
     * Pathname field, filled from and saved to the Data object's study DSS path, and read by
     * plotAction as the record to plot.
     */
    private RmaJTextField _dssPathFld;

    /**
     * Catalog browser; the whole contents of its selection list, not just highlighted rows, is
     * what the import and read methods treat as the chosen records.
     */
    private SelectionAndFilterPanel _filterPanel;

    private String _tabName;

    /**
     * Set by fillPanel and null until then; getTimeSeriesContainers falls back to its study path
     * when nothing is selected, and plotAction uses its name as the plot title.
     */
    private Data _data; // used for changing study dss path

    /**
     * Replaced on every updateFilterPanel call, so no catalog state carries over from a previous
     * file; null until a file has been chosen.
     */
    private CombinedDataManager _dataMgr;

    /**
     * Entry count from the last condensed catalog; it sizes the array handed to the filter panel.
     */
    private int _numberCataloged;

    /**
     * Supplies the destination DSS filename, data conversion, Data creation and metadata used
     * during import.
     */
    private DataImporter _parent;

    private JButton _clearButton;

    /**
     * Splitter position read from preferences, -1 when no value is stored.
     */
    private int _dividerLocation = -1;

    private JPanel _panel;

    /**
     * Kept as a field so setDssPathFieldVisible can hide the label together with its field.
     */
    private JLabel _dssPathFldLabel;

    public DssDataPanel(DataImporter parent)
    {
        super(new GridBagLayout());
        // The tab name must be set before buildControls, which uses it as the border title.
        _tabName = SSPI18n.getI18n("DssDataPanel.TabName").getText();
        _parent = parent;

        buildControls();
    }

    /**
     * Creates controls for this panel.
     */
    protected void buildControls()
    {
        setBorder(BorderFactory.createTitledBorder(_tabName));

        // Inner panel holds the file, pathname and catalog rows and takes all spare space; the
        // clear button is added to the outer panel below it.
        _panel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_panel, gbc);

        // The same constraints object is reused for every component; GridBagLayout copies it on
        // add, so each block resets every field it relies on.
        JLabel label = SSPI18n.getI18n("DssDataPanel.DssFileLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _panel.add(label, gbc);

        _dssFileFld = new RmaFileChooserField();
        _dssFileFld.setFowardModifiedEvents(false);
        String dssFilter   = BrowserI18n.getI18n("DSS.FileFilter").getText();
        String filterDesc = BrowserI18n.getI18n("DSS.FileFilter.Desc").getText();
        RMAFilenameFilter filter = new RMAFilenameFilter(dssFilter, filterDesc);
        // A single DSS filter, also preselected, limits the chooser to DSS files.
        Vector filters = new Vector(1);
        filters.add(filter);
        _dssFileFld.setSelectedFilter(filter);
        _dssFileFld.setFilters(filters);
        // Registers this panel so fileSelected re-catalogs whenever a file is picked.
        _dssFileFld.addFileSelectedListener(this);
        _dssFileFld.setChangeColor(Color.BLUE); // changed color
        label.setLabelFor(_dssFileFld);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _panel.add(_dssFileFld, gbc);

        _dssPathFldLabel = SSPI18n.getI18n("DssDataPanel.DssPathnameLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _panel.add(_dssPathFldLabel, gbc);

        _dssPathFld = new RmaJTextField();
        _dssPathFld.setChangeColor(Color.BLUE); // Changed color
        _dssPathFldLabel.setLabelFor(_dssPathFld);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _panel.add(_dssPathFld, gbc);

        _filterPanel = new SelectionAndFilterPanel(2, true);
        // Selection buttons are hidden, but the selection list itself stays the source of records
        // for import and reads.
        _filterPanel.setSelectionButtonsPanelVisible(false);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _panel.add(_filterPanel, gbc);

        _clearButton = SSPI18n.getI18n("DataEntryPanel.ClearButton").createJButton();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        // Added to the outer panel at row 3, so it lies under the inner panel rather than beside
        // the catalog.
        add(_clearButton, gbc);

        // Listeners are attached last because they reference components created above.
        addListeners();
    }

    /**
     * Adds listeners to GUI components
     */
    protected void addListeners()
    {
        // An action on the file field, such as a typed path, re-catalogs exactly as a chooser
        // selection does.
        _dssFileFld.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                updateFilterPanel();
            }
        });

        _filterPanel.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                updateSelectedData();
            }
        });

        _clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                clearSelectionsAction();
            }
        });
    }

    /**
     * Sets the selection mode of the SelectionAndFilterPanel.
     */
    public void setPathSelectionMode(int selectionMode)
    {
        _filterPanel.setPathSelectionMode(selectionMode);
    }

    /**
     * Sets the parent DataImporter on this panel.
     * @param parent The DataImporter.
     */
    public void setDataImporterParent(DataImporter parent)
    {
        _parent = parent;
    }

    /**
     * Clears the current data selections in the SelectionAndFilterPanel.
     */
    protected void clearSelectionsAction()
    {
        _filterPanel.clearSelection();
    }

    /**
     * Imports the records in the selection list into the parent's DSS file.
     * @return False if the user cancelled, true otherwise.
     */
    public boolean dssImportAction()
    {
        // collect the selected records
        ListModel model = _filterPanel.getSelectionList().getModel();
        // Copies every entry of the selection list model, so all listed records are imported, not
        // only highlighted ones.
        List dataRefs = new ArrayList(model.getSize());
        for (int i = 0; i < model.getSize(); ++i)
        {
            dataRefs.add( model.getElementAt(i) );
        }

        // The current project must be an SSPProject; the parent folder of its data store becomes
        // the folder for each new Data object.
        SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();

        // get folder of the project's data store.
        String dir = proj.getDataStore().getFile().getParent();
        RmaFile dirFile = FileManagerImpl.getFileManager().getFile(dir);

        List<Data> allDatas = new ArrayList<>();
        // Starts with the parent's data and gains each Data created by importPathname.
        allDatas.add(_parent.getData());

        // check for existing data for each pathname
        for (int i = 0; i < dataRefs.size(); i++)
        {
            DataReference dataRef = (DataReference) dataRefs.get(i);
            // Codes follow the JOptionPane values: 0 imports, 1 skips, 2 cancels; a closed dialog
            // returns -1, matches neither branch and so skips the record.
            int opt = checkDssPathExists(_parent.getDSSFilename(), dataRef);

            if (2 == opt)
            {
                // Cancel hides the importer and returns at once; records imported in earlier
                // iterations stay written.
                _parent.setVisible(false);
                return false;
            }
            else if (0 == opt)
            {
                importPathname(dataRef, dirFile, allDatas);
            }
        }

        // The form is cleared only after every record has been handled, never on cancel.
        _parent.clearForm();
        return true;
    }

    // Import data from dataRef.
    private void importPathname(DataReference dataRef, RmaFile dirFile, List allDatas)
    {
        // Starts as the source pathname; its D part can carry the time window for a time-series
        // read.
        DSSPathname pathname = new DSSPathname();
        pathname.setPathname(dataRef.getPathname());
        String dpart = pathname.getDPart();
        DSSIdentifier dssId = new DSSIdentifier(dataRef.getFilename(), dataRef.getPathname());

        boolean readOk = false;
        DataContainer dc = null;
        // The record type decides between a paired-data copy and a time-series copy.
        int recordType = DssFileManagerImpl.getDssFileManager().getRecordType(dssId);
        // 200 = paired data record
        if (recordType == 200)
        {
            PairedDataContainer pd = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);

            if (pd != null)
            {
                _parent.convertData(pd);
                // Redirecting the container to the parent's DSS file makes the write copy the
                // record into the destination; a write result of 0 counts as success.
                pd.fileName = _parent.getDSSFilename();
                if (DssFileManagerImpl.getDssFileManager().write(pd) == 0)
                {
                    // After a good write the nominal pathname replaces the source one, and
                    // getNameFromPath builds the new Data name from it.
                    pathname.setPathname(dataRef.getNominalPathname());
                    readOk = true;
                    dc = pd;
                }
            }
        }
        else
        {
            HecTime start = new HecTime();
            HecTime end = new HecTime();
            int idx;
            // A D part with a dash is a range, e.g. "01JAN2000 - 31DEC2000" gives start
            // "01JAN2000" and end "31DEC2000"; otherwise the reference's own time window is used.
            if ( (idx = dpart.indexOf('-')) == -1)
            {
                dataRef.getTimeWindow(start, end);
            }
            else
            {
                String stStr = dpart.substring(0, idx).trim();
                String endStr = dpart.substring(idx + 1).trim();
                start.set(stStr);
                end.set(endStr);
            }
                        
            dssId.setStartTime(start);
            dssId.setEndTime(end);
            TimeSeriesContainer tsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, false);
            // A null result from convertData skips the time series entirely, unlike the paired
            // branch, which writes regardless of that result.
            if (tsc != null && _parent.convertData(tsc) != null)
            {
                tsc.fileName = _parent.getDSSFilename();
                if (DssFileManagerImpl.getDssFileManager().write(tsc) == 0)
                {
                    pathname.setPathname(dataRef.getNominalPathname());
                    readOk = true;
                    dc = tsc;
                }
            }
        }

        // A Data object is created only when both the read and the write into the destination file
        // succeeded.
        if (readOk)
        {
            Project proj = Project.getCurrentProject();
            String name = getNameFromPath(pathname, proj);

            Data newData = _parent.createNewData(proj, name, "Imported from " + dataRef.getFilename(), "",
                dirFile, false);

            if (newData != null)
            {
                // The study path keeps the source pathname, while the container holds the copy
                // written to the destination file.
                newData.setStudyDSSPath(dataRef.getPathname());
                newData.setShortId(_parent.getSelectedShortID());
                newData.setDataContainer(dc);

                // Metadata is applied after the container is attached; only a non-null Data joins
                // the list.
                _parent.applyMetadata(newData);
                allDatas.add(newData);
            }
        }
    }
    
    /**
     * Check if data record exists and prompt user if it does.
     * @param dataRef data reference to check.
     * @return 0 = import, 1 = skip, 2 = cancel
     */
    private int checkDssPathExists(String dssFilename, DataReference dataRef)
    {        
        // The record type is probed with dataRef.pathname(0), while the reads below use
        // getPathname().
        DSSIdentifier dssId = new DSSIdentifier(dssFilename, dataRef.pathname(0));
        int type = DssFileManagerImpl.getDssFileManager().getRecordType(dssId);
        boolean exists = false;

        // 200 = paired data record
        if (type == 200)
        {
            dssId.setDSSPath(dataRef.getPathname());
            PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().
                    readPairedDataContainer(dssId);
            
            // A paired record counts as existing when it has any curves or any ordinates.
            if (pdc != null && (pdc.numberCurves > 0 || pdc.numberOrdinates > 0))
            {
                exists = true;
            }
        }
        else
        {
            // With a defined window the D part is cleared and the read goes by time range, so data
            // in any block of that range counts; without one the exact pathname is read.
            HecTime[] startEnd = getStartEndTime(dataRef);

            if (startEnd != null)
            {
                DSSPathname pathname = new DSSPathname(dataRef.getPathname());
                pathname.setDPart("");
                dssId.setDSSPath(pathname.getPathname());
                dssId.setStartTime(startEnd[0]);
                dssId.setEndTime(startEnd[1]);
            }
            else
            {
                dssId.setDSSPath( dataRef.getPathname() );
            }
            
            DataContainer dc = DssFileManagerImpl.getDssFileManager().readDataContainer(dssId);

            // Only a non-empty container counts as existing; a null read or any other container
            // type means nothing is there.
            if (dc instanceof TimeSeriesContainer)
            {
                TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
                if (tsc.numberValues > 0)
                {
                    exists = true;
                }
            }
            else if (dc instanceof PairedDataContainer)
            {
                PairedDataContainer pdc = (PairedDataContainer) dc;
                if (pdc.numberOrdinates > 0)
                {
                    exists = true;
                }
            }
            else
            {
                exists = false;
            }
        }
        
        if (exists)
        {
            // This is a special case where we are re-importing or replacing data
            // from the currently selected DSS source.  No need to notify user.
            Path destDSSFile = Paths.get(dssFilename).toAbsolutePath().normalize();
            Path sourceDSSFile = Paths.get(dataRef.getFilename()).toAbsolutePath().normalize();
            
            if (destDSSFile.equals(sourceDSSFile))
            {
                return 0;
            }

            String msg = SSPI18n.getI18n("Import.Msg.OverwriteData").format(dataRef.getPathname());
            String title = SSPI18n.getI18n("Import.Msg.OverwriteData.Title").getText();

            // YES, NO and CANCEL return 0, 1 and 2, the import, skip and cancel codes the caller
            // expects.
            return JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
        }

        return 0;
    }

    /**
     * Parses the D part range the same way importPathname does, and returns null unless both start
     * and end have dates, e.g. when there is no dash and the reference window holds no dates.
     */
    private static HecTime[] getStartEndTime(DataReference dataRef)
    {
        HecTime start = new HecTime();
        HecTime end = new HecTime();

        DSSPathname pathname = new DSSPathname(dataRef.getPathname());
        String dpart = pathname.dPart();
        int idx;
        if ((idx = dpart.indexOf('-')) == -1)
        {
            dataRef.getTimeWindow(start, end);
        }
        else
        {
            String stStr = dpart.substring(0, idx).trim();
            String endStr = dpart.substring(idx + 1).trim();
            start.set(stStr);
            end.set(endStr);
        }

        if (start.isDateDefined() && end.isDateDefined())
        {
            HecTime[] times = {start, end};
            return times;
        }

        return null;
    }

    /**
     * Updates the currently selected data in the SelectionAndFilterPanel.
     */
    protected void updateSelectedData()
    {
        DataReference dataRef = (DataReference) _filterPanel.getSelectionList().getSelectedValue();
    }
    
    
    /**
     * Creates a G2dDialog and displays the data given in the path field.
     */
    public void plotAction()
    {
        // Returns silently when either the file or the pathname is empty.
        String file = _dssFileFld.getPath();
        String path = _dssPathFld.getText();
        if (file.length() == 0 || path.length() == 0)
        {
            return;
        }

        // resolve a relative file name against the project.
        if (!RMAIO.isFullPath(file))
        {
            // A relative file name is resolved against the current project's location.
            file = Browser.getBrowserFrame().getCurrentProject().getAbsolutePath(file);
        }

        DSSFile dssFile = DSS.open(file);

        HecMath tsdata;
        try
        {
            // A fixed wide window, Jan1900 to Jan3000, reads the whole record whatever its stored
            // range.
            dssFile.setTimeWindow("Jan1900, 1200", "Jan3000, 2400");
            tsdata = dssFile.read(path);
        }
        catch (HecMathException e)
        {
            System.out.println("plotAction:Error reading data. HecMathException " + e);
            JOptionPane.showMessageDialog(this, e.getMessage());
            return;
        }
        catch (DSSFileException ee)
        {
            System.out.println("plotAction:Error reading data. " + ee);
            JOptionPane.showMessageDialog(this, ee.getMessage());
            return;
        }
        finally
        {
            // Runs on success and also after the catch blocks return, so the file is released on
            // every path once opened.
            dssFile.done();
        }

        if (tsdata == null)
        {
            return;
        }
        // The data is turned into a display container and shown in a new plot dialog titled with
        // the current Data name.
        DataContainer container = DisplayUtilities.createDisplayObject(tsdata);
        Vector v = new Vector(1);
        v.add(container);
        // Display in new plot window.
        G2dDialog dialog = new G2dDialog(Browser.getBrowserFrame(), _data.getName(), false, v);
        dialog.setVisible(true);
    }

    /**
     * Gets the name of this panel.
     */
    @Override
    public String getTabname()
    {
        return _tabName;
    }

    /**
     * Fills the panel with data from the data object supplied.  The data object
     * param should be a Data object.
     */
    @Override
    public void fillPanel(NamedType dobj)
    {
        _data = (Data) dobj;
        String dsspath = _data.getStudyDSSPath();
        // A missing study path shows as an empty field.
        if (dsspath == null)
        {
            dsspath = "";
        }
        _dssPathFld.setText(dsspath);
        // Cleared so that filling the form does not count as a user edit.
        setModified(false);
    }
    
    public String getDssFilename()
    {
        return _dssFileFld.getPath();
    }

    /**
     * Saves data in the form to the data object supplied.  The data object
     * param should be a Data object.
     * @param dobj The data object to save into.
     * @return True if successful, false if there was an error.
     */
    @Override
    public boolean savePanel(NamedType dobj)
    {
        Data data = (Data) dobj;
        // Writes the field text as it stands, an empty string included; this method never returns
        // false.
        data.setStudyDSSPath(_dssPathFld.getText());

        setModified(false);
        return true;
    }

    /**
     * Sets the pathname on the form.
     */
    public void setPathname(String pathname)
    {
        if (pathname == null)
        {
            pathname = "";
        }
        _dssPathFld.setText(pathname);
    }

    /**
     * Sets the filename on the form.
     */
    public void setFilename(String path)
    {
        if (path == null)
        {
            path = "";
        }
        _dssFileFld.setText(path);
    }

    /**
     * Gets the help id for this panel.
     */
    @Override
    protected String getHelpIDString()
    {
        // The help ID is the localized tab name text.
        return SSPI18n.getI18n("DssDataPanel.TabName").getText();
    }

    /**
     * Updates the data displayed in the SelectionAndFilterPanel.
     */
    protected void updateFilterPanel()
    {
        _dataMgr = new CombinedDataManager(false);
        _dataMgr.setDSSFileName(_dssFileFld.getPath());
        System.out.println("updateFilterPanel:new dss file name = " + _dssFileFld.getPath());
        // Always catalogs, so every new file refreshes the filter panel.
        newTableView(true);
    }

    /**
     * Sets up table view of the data in the current data catalog.
     */
    protected void newTableView(boolean doCatalog)
    {
        if (doCatalog)
        {
            catalogFile();
        }
    }

    protected void catalogFile()
    {
        // An inaccessible file stops here, before the wait cursor is set.
        if (!isDssFileAccessible()) { return; }

        // catalog
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Vector<CondensedReference> cr = _dataMgr.getCondensedCatalog();
        _numberCataloged = cr.size();
        // No catalog entries but a nonzero record count means the catalog could not be read, so
        // the filter panel is left untouched; with zero records the message shows and an empty
        // catalog replaces the old file's entries.
        if (_numberCataloged <= 0)
        {
            int nRecs = _dataMgr.numberRecords();
            if (nRecs != 0)
            {
                JOptionPane.showMessageDialog(this, "Unable to access the HEC-DSS catalog.", "", JOptionPane.INFORMATION_MESSAGE);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            JOptionPane.showMessageDialog(this, "There are no records in the HEC-DSS File.", "", JOptionPane.INFORMATION_MESSAGE);
        }
        // The Vector is copied into an array sized by the catalog count for the filter panel.
        CondensedReference[] condensed = new CondensedReference[_numberCataloged];
        for (int i = 0; i < _numberCataloged; i++)
        {
            condensed[i] = cr.get(i);
        }
        _filterPanel.setCondensedCatalog(condensed, _dataMgr);
        _filterPanel.newTableView(2, false, _dataMgr.DSSFileName());

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        // Severe errors are checked after the catalog is displayed and the cursor restored.
        if (_dataMgr.checkForSevereError())
        {
            errorProcessing();
        }
    }

    protected boolean isDssFileAccessible()
    {
        if (!_dataMgr.fileAccessible())
        {
            // The warning shows only when a file name is set, so an empty field fails without a
            // message.
            if ( _dataMgr.DSSFileName().length() > 0 )
                JOptionPane.showMessageDialog(this, "The HEC-DSS file is not accessible.", "", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    protected void errorProcessing()
    {
        StringBuilder message = new StringBuilder();
        if (_dataMgr.checkForSevereError())
        {
            DSSErrorMessage errorMessage = _dataMgr.lastSevereErrorMessage();
            if (errorMessage != null)
            {
                message.append("Error; code: "); message.append(errorMessage.errorCode);
                message.append("\nMessage: "); message.append(errorMessage.errorMessage);
                message.append("\nHEC-DSS File: "); message.append(errorMessage.dssFileName);
                message.append("\n(After making a backup, squeeze the file for recovery)");
            }
            else
            {
                message.append("DSS File Error;  File: "); message.append(_dataMgr.DSSFileName());
            }
            // The error is cleared after its message is built, so later checks do not report it
            // again.
            _dataMgr.clearSevereError();
        }
        else
        {
            message.append("Operation failed;  File: "); message.append(_dataMgr.DSSFileName());
        }

        JOptionPane.showMessageDialog(this, message.toString(), "", JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Gets the data from the selected records and creates a list of DataContainers
     * @return The list of DataContainers.
     */
    @SuppressWarnings("deprecation")
    public List<DataContainer> getDataContainers()
    {
        // Reads every listed record; the record type picks readTS or readPairedDataContainer, and
        // records of any other type are skipped without notice.
        List<DataContainer> containers = new ArrayList<>();

        ListModel model = _filterPanel.getSelectionList().getModel();
        List dataRefs = new ArrayList(model.getSize());
        for (int i = 0; i < model.getSize(); ++i)
        {
            dataRefs.add(model.getElementAt(i));
        }

        // The identifier and times are reused across iterations; each time-series record reassigns
        // them from its stored time range.
        DSSIdentifier dssId = new DSSIdentifier();
        HecTime start = new HecTime();
        HecTime end = new HecTime();
        DataContainer dc = null;

        for (int i = 0; i < dataRefs.size(); i++)
        {
            DataReference dataRef = (DataReference) dataRefs.get(i);
            dssId.setFileName(dataRef.getFilename());
            dssId.setDSSPath(dataRef.getPathname());
            
            int recordType = DssFileManagerImpl.getDssFileManager().getRecordType(dssId);

            // 100-115 = time series records, 200-205 = paired data records
            if (recordType >= 100 && recordType <= 115)
            {
                // A null time range skips the record.
                HecTime[] times = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);
                
                if (times != null)
                {
                    start = times[0];
                    end = times[1];
    
                    // define reasonable start/end time if missing
                    if (!start.isDefined() && !start.isDateDefined())
                    {
                        DSSPathname pathname = new DSSPathname(dataRef.getPathname());
                        start.setDate(pathname.getDPart());
                        start.setTime("0000");
                    }
                    if (!end.isDefined() && !end.isDateDefined())
                    {
                        end.setDate("Jan3000");
                        end.setTime("2400");
                    }
                    dssId.setStartTime(start);
                    dssId.setEndTime(end);
    
                    dc = DssFileManagerImpl.getDssFileManager().readTS(dssId, false);
                    if (dc != null)
                    {
                        containers.add(dc);
                    }
                }
            }
            else if (recordType >= 200 && recordType <= 205)
            {
                dc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);

                if (dc != null)
                {
                    containers.add(dc);
                }
            }
            
        }
        
        return containers;
    }
    
    /**
     * Gets the data from the selected records and creates a list of TimeSeriesContainers
     * @return The list of TimeSeriesContainers.
     */
    @Override
    @SuppressWarnings("deprecation")
    public Vector<TimeSeriesContainer> getTimeSeriesContainers()
    {
        Vector<TimeSeriesContainer> v = new Vector<TimeSeriesContainer>();

        ListModel model = _filterPanel.getSelectionList().getModel();
        List dataRefs = new ArrayList(model.getSize());
        for (int i = 0; i < model.getSize(); ++i)
        {
            dataRefs.add(model.getElementAt(i));
        }

        DSSIdentifier dssId = new DSSIdentifier();
        HecTime start = new HecTime();
        HecTime end = new HecTime();

        TimeSeriesContainer tsc = null;
        // With nothing listed, the study pathname is read from the parent's DSS file, but only
        // once fillPanel has set _data.
        if (dataRefs.isEmpty() )	// then check for study dss file
        {
        	if(_data != null)
        	{
            	try
        		{
        			dssId.setFileName(_parent.getDSSFilename());
        			dssId.setDSSPath(_data.getStudyDSSPath());
        			
        			DSSPathname pathname = new DSSPathname(_data.getStudyDSSPath());
        			// Only an E part starting with "IR" gets an explicit window; other records are
        			// read with no times set on the fresh identifier.
        			if(pathname.getEPart().startsWith("IR")) {
        				// irregular series: use a wide default time window
	                     start.set("01jan1900");
	                     end.set("31dec3000");
	                     dssId.setStartTime(start);
	                     dssId.setEndTime(end);
					}
        			
        			tsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, false);
        			tsc.fileName = dssId.getFileName();
        			tsc.fullName = dssId.getDSSPath();
                }
        		catch (NullPointerException e) 
                {	// study has no DSS pathname or the record could not be read
        			JOptionPane.showMessageDialog(this, "Select a DSS record before plotting or tabulating.",
        				"Message", JOptionPane.INFORMATION_MESSAGE);
                }      
        		catch (Exception e) 
        		{
        			System.out.println("getTimeSeriesContainers: Error reading path" + e);
        			JOptionPane.showMessageDialog(this,
        				SSPI18n.getI18n("DssDataPanel.ErrorReadingTSRecord").getText(),
        				"Message", JOptionPane.INFORMATION_MESSAGE);
        		}
            	
            	if (tsc != null)
            	{
                    v.add(tsc);
                }
        	}
        	return v;
        }
        // Each listed record gets the same time-window filling as in getDataContainers, without a
        // record-type check.
        for (int i = 0; i < dataRefs.size(); i++)
        {
            DataReference dataRef = (DataReference) dataRefs.get(i);
            dssId.setFileName(dataRef.getFilename());
            dssId.setDSSPath(dataRef.getPathname());

            HecTime[] times = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);
            
            if(times != null)
            {
	            start = times[0];
	            end = times[1];
	
	            // define reasonable start/end time if missing
	            if (!start.isDefined() && !start.isDateDefined())
	            {
	                DSSPathname pathname = new DSSPathname(dataRef.getPathname());
	                start.setDate(pathname.getDPart());
	                start.setTime("0000");
	            }
	            if (!end.isDefined() && !end.isDateDefined())
	            {
	                end.setDate("Jan3000");
	                end.setTime("2400");
	            }
                dssId.setStartTime(start);
                dssId.setEndTime(end);
	
                tsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, false);
	            if (tsc != null)
	            {
	                v.add(tsc);
	            }
            }   
            else
            {
                // A record with no time range shows an error and the loop moves on to the next
                // record.
                JOptionPane.showMessageDialog(this,
                    SSPI18n.getI18n("DssDataPanel.ErrorReadingTSRecord").getText(),
                    "Message", JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return v;
    }
    
    /**
     * Gets the underlying selection filter panel.
     * @return The SelectionAndFilterPanel used to display this data.
     */
    public SelectionAndFilterPanel getSelectionAndFilterPanel()
    {
        return _filterPanel;
    }

    /**
     * @see hec.event.FileSelectedListener#fileSelected(FileSelectedEvent)
     */
    public void fileSelected(FileSelectedEvent event)
    {
        updateFilterPanel();
    }

    /**
     * Restores the splitter location of the filter panel.
     */
    public void loadSettings(Preferences prefs)
    {
        _dividerLocation = prefs.getInt("DssPanelSplitterLocation", -1);

        // Applied through invokeLater, so it runs after events already queued, such as pending
        // layout.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()
            {
                _filterPanel.setDividerLocation(_dividerLocation);
            }
        });
    }

    /**
     * Stores the splitter location of the filter panel.
     */
    public void saveSettings(Preferences prefs)
    {
        int loc = _filterPanel.getDividerLocation();
        // Stored under the same key that loadSettings reads.
        prefs.putInt("DssPanelSplitterLocation", loc);
    }

    public void setDssPathFieldVisible(boolean visible)
    {
        _dssPathFldLabel.setVisible(visible);
        _dssPathFld.setVisible(visible);
    }

	@Override
	public void clearPerformed() {
		
		// Resets selection, filter text and the pathname list, using the data manager from the
		// last catalog.
		_filterPanel.clearSelection();
		
		_filterPanel.setFilter("");
		_filterPanel.setPathnameList(new String[0], _dataMgr);		
	}
	
	
}
