package hec2.ssp.commands;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.io.RmaFile;
import com.rma.model.Manager;
import com.rma.model.Project;

import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * SSP command to create a new Bulletin17BAnalysis.
 */

public class NewBullentin17bCommand extends AbstractNewManagerCommand {
    /**
     * Defaults to true, so a new analysis is displayed unless setDisplayManager(false) is called.
     */
    private boolean _displayManager = true;

    /**
     * Constructor.
     * @param proj the project
     * @param name the data set name
     * @param desc the description
     */
    public NewBullentin17bCommand(Project proj, String name, String desc, RmaFile file) {
        super(proj, name, desc, file);
    }

    /**
     * Constructor.
     * @param proj the project
     * @param name the data set name
     * @param desc the description
     */
    public NewBullentin17bCommand(Project proj, String name, String desc, RmaFile file, boolean addToProject) {
        super(proj, name, desc, file);
        // Set after the base constructor runs. Until then the inherited flag keeps its default.
        _addToProject = addToProject;
    }

    /**
     * Get the extenstion used by the manager.
     * @return the extension.
     */
    public String getExtension() {
        // The extension comes from the i18n bundle, so changing that key changes the file names of
        // new analyses.
        return SSPI18n.getI18n("Bulletin17B.FileExt").getText();
    }

    /**
     * Get the class name
     * @return class name of the manager.
     */
    public String getManagerClass() {
        return Bulletin17BAnalysis.class.getName();
    }

    /**
     * Get the name of the manager type.
     * @return the manager type.
     */
    public String getManagerType() {
        return SSPI18n.getI18n("Bulletin17B.ContainerNode").getText();
    }

    /**
     * Toggle the display of the Bulletin17BAnalysis.
     */
    public void setDisplayManager(boolean displayMgr) {
        _displayManager = displayMgr;
    }
    
    /**
     * Override the method to check the _displayManager flag.
     * @param manager the manager to display
     */
    @Override
    protected void displayManager(Manager manager) {
        // Only the display step is suppressed. The manager is still created.
        if (_displayManager) {
            super.displayManager(manager);
        }
    }
}
