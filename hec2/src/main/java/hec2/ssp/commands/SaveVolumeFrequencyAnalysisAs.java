/*
 * Saves a volume-frequency analysis under a new name by running the inherited save-as. When both
 * the original and new managers are VolumeFrequencyAnalysis instances, it then copies the
 * original's duration data into the copy and saves the copy again; otherwise it only logs a
 * warning. The inherited command's result is returned unchanged.
 */
package hec2.ssp.commands;

import com.google.common.flogger.FluentLogger;
import com.rma.io.RmaFile;
import com.rma.model.Manager;

import hec2.ssp.model.VolumeFrequencyAnalysis;

public class SaveVolumeFrequencyAnalysisAs extends SSPSaveManagerAsCmd {

    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

    public SaveVolumeFrequencyAnalysisAs( Manager mgr, String name, String description, RmaFile file ) {
        super( mgr, name, description, file );
    }

    public boolean doCommand() {
        boolean rv = super.doCommand();

        if( _newManager instanceof VolumeFrequencyAnalysis && _manager instanceof VolumeFrequencyAnalysis ) {
            VolumeFrequencyAnalysis newAnalysis = (VolumeFrequencyAnalysis)_newManager;
            VolumeFrequencyAnalysis oldAnalysis = (VolumeFrequencyAnalysis)_manager;
            newAnalysis.copyDurationDataFrom( oldAnalysis );
            _newManager.saveData();
        }
        else {
            LOGGER.atWarning().log("SaveVolumeFrequencyAnalysisAsCmd recieved non VFA Analysis!");
        }

        return rv;
    }
}
