package hec2.ssp.ui.datawizard;

/**
 * ImportingPanel.java
 *
 * interface that must be implemented by a WizardPanel that can import data
 */
public interface ImportingPanel
{
    /**
     * Imports this panel's data.
     * @return whether the data was imported.
     */
    public boolean importData();
    
    /**
     * Called to see if this importing panel has everything it needs to help import the data.
     * @return whether this panel has what it needs to import the data in importData().
     */
    public boolean canImport();
    
    /**
     * Called to get the data set name being imported.
     * @return data set name for this data set.
     */
    public String getDataSetName();
}
