/*
 * Lets the user enter a paired-data record and write it through a CombinedDataManager. The
 * container's file name is copied from the manager's DSS file both at construction and on every
 * setData, so writes target that file. Saving checks that the table is not empty, may ask the
 * parent ListSelection window whether to overwrite, writes the record, and then asks whether to
 * keep entering data. The OK handler closes the panel only when saveData returns true and then
 * refreshes the parent's catalog.
 */
package hec2.ssp.ui.datawizard.dssdataentry;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.dssgui.PairedDataEntry;
import hec.io.PairedDataContainer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class PairedDataEntryParentPanel extends PairedDataEntryPanel
{

    protected CombinedDataManager _dataManager = null;
    /**
     * Becomes true after the first successful write and is never set back to false here, so it
     * means "some record was saved".
     */
    boolean _dataSaved = false;
    protected PairedDataEntry _parent = null;
    /**
     * When true and the parent frame is a ListSelection, saveData asks about overwriting before
     * writing.
     */
    protected boolean _checkDataAlreadyExists = true;
    private JMenu helpMenu = new JMenu("Help");

    static String HELPSET_NAME = null;

    static String HELPSET_LABEL = null;
    private Frame _parentsParent;

    public PairedDataEntryParentPanel(
      PairedDataEntry parent,
      Frame parentOfParent,
      CombinedDataManager dataManager)
    {
        _parent = parent;
        _parentsParent = parentOfParent;
        
        _dataManager = dataManager;
        // Requires a non-null data manager; the container must already exist once the superclass
        // constructor returns.
        _pairedDataContainer.fileName = _dataManager.DSSFileName();
    }

    @Override
    protected void build()
    {
        super.build();
    }

    @Override
    public void setData(PairedDataContainer pairedDataContainer)
    {
        super.setData(pairedDataContainer);
        // Reapplied after setData because the incoming container may carry a different file name.
        _pairedDataContainer.fileName = _dataManager.DSSFileName();
    }

    void plotButton_ActionPerformed(ActionEvent event)
    {
        plotData();
    }

    public void setCheckDataAlreadyExists(boolean checkDataAlreadyExists)
    {
        _checkDataAlreadyExists = checkDataAlreadyExists;
    }

    /**
     * saveData returns false when the user chooses to keep entering data, so the panel stays open
     * and the catalog is left as it is until a later save closes it.
     */
    void OKButton_ActionPerformed(ActionEvent event)
    {
        boolean status = saveData();
        if (status)
        {
            setVisible(false);
            if (_dataSaved)
            {
                if (_parentsParent instanceof ListSelection)
                {
                    ListSelection parent = (ListSelection) _parentsParent;
                    parent.updateCatalog();
                }
            }
        }
    }

    public boolean saveData()
    {
        int status = -1;
        // The emptiness checks below come after updateContainers, so they judge the container as
        // it stands after that call.
        updateContainers();

        // Check for valid table size
        if (_pairedDataContainer == null || _pairedDataContainer.xOrdinates.length == 0 || _pairedDataContainer.numberCurves == 0)
        {
            JOptionPane.showMessageDialog(null, "There are no values in the table", "", JOptionPane.WARNING_MESSAGE);

            return false;
        }

        if (_parentsParent instanceof ListSelection && _checkDataAlreadyExists)
        {
            Vector paths = new Vector();
            // The same pathname is passed as both lists, so the overwrite check is about this
            // single record.
            paths.add(_path.pathname());
            Vector paths2 = new Vector();
            paths2.add(_path.pathname());

            ListSelection parent = (ListSelection) _parentsParent;

            int option = parent.checkOverwriteRecords(_dataManager, paths, paths2);

            // Cancel and No both abort without writing; any other answer, such as Yes, goes on to
            // the write.
            if (option == JOptionPane.CANCEL_OPTION)
                return false;
            if (option == JOptionPane.NO_OPTION)
            { // NO Save
                return false;
            }

        }
        if (_pairedDataContainer != null)
        {
            status = _dataManager.writeData(_pairedDataContainer);
        }

        // The manager signals failure with a negative status; zero or above counts as success.
        if (status >= 0)
        {
            _dataSaved = true;
            return returnToDataEntryScreen();
        }
        else
        {
            String message = "Error in saving record:  " + _path.pathname();
            JOptionPane.showMessageDialog(this, message, "Could Not Save Data Set", JOptionPane.WARNING_MESSAGE);
            return false;
        }

    }

    /**
     * Returns false when the user answers Yes, keeping the entry screen open, and true for No or a
     * closed dialog, which lets the OK handler hide the panel.
     */
    protected boolean returnToDataEntryScreen()
    {
        String message = "Record saved:  " + _path.pathname() + "\n" + "Return to data entry screen?";
        int answer = JOptionPane.showConfirmDialog(this, message, "Data Set Saved", JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION)
        {
            return false;
        }
        return true;
    }

    /**
     * @return boolean
     */
    public boolean isDataSaved()
    {
        return _dataSaved;
    }

    /**
     * return the help set name, null if none present
     */
    protected String getApplicationHelpSetName()
    {
        return null;
    }

    protected JMenuItem getAppOverviewHelpMenu()
    {
        return null;
    }

    /**
     * return the help filename for application overview null if none present
     */
    protected String getAppOverviewHelpFilename()
    {
        return null;
    }

    /**
     * get help menu
     */
    public JMenu getHelpMenu()
    {
        return helpMenu;
    }

    /**
     * A null item is ignored; otherwise the item is appended to the help menu, which is given the
     * H mnemonic.
     */
    public void addHelpMenu(JMenuItem helpMenuItem)
    {
        if (helpMenuItem == null)
            return;

        helpMenu = getHelpMenu();
        if (helpMenu != null)
        {
            helpMenu.setMnemonic('H');
            helpMenu.add(helpMenuItem);
        }

    }

}
