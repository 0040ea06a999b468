package hec2.ssp.commands;

import com.rma.commands.RenameManagerCmd;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Manager;

import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.ui.SSPUnsuccessfulActionHandler;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import rma.util.RMAIO;

/**
 * Takes care of cleaning up orphaned output files that occurs when the user
 * decides to rename any of the editor nodes, both compute and results.
 */
public class SspRenameManagerCmd extends RenameManagerCmd
{
    /**
     * Null unless the analysis output directory existed when the command started; finishCommand
     * does nothing while it is null.
     */
    private RmaFile _origOutputDir;

    public SspRenameManagerCmd( Manager manager, String newName, String newDesc, String newFile )
    {
        super( manager, newName, newDesc, newFile );
    }

    /**
     * Captured before the rename takes effect. finishCommand cleans up only this remembered
     * directory.
     */
    protected void startCommand()
    {
        if(_manager instanceof SSPAnalysis)
        {
            SSPAnalysis analysis = (SSPAnalysis)_manager;
            String dir = new File( analysis.getReportFileName() ).getParent();
            RmaFile origDir = FileManagerImpl.getFileManager().getFile( dir );

            if( origDir.exists() )
            {
                _origOutputDir = origDir;
            }
            // An output DSS file left at its default (named after the analysis) is cleared, so
            // that it follows the new name.
            String dssFile = analysis.getOutputDssFilename();
            analysis.setOutputDssFilename( null );
            if( !RMAIO.pathsEqual( dssFile, analysis.getOutputDssFilename() ) )
            {
                analysis.setOutputDssFilename( dssFile );
            }
        }
    }

    protected void finishCommand()
    {
        if( _origOutputDir != null && _manager instanceof SSPAnalysis )
        {
            File[] files = _origOutputDir.listFiles();
            // The old name goes through the same user-name-to-file-name conversion used for output
            // files, so it matches their on-disk prefix. Files without that prefix are kept, and
            // then the directory delete fails.
            String origName = RMAIO.userNameToFileName( _origName );
            List<String> unsuccessfullyDeletedFiles = Arrays.stream( files )
                    .filter( file -> file.getName().startsWith( origName ) )
                    .filter( file -> !file.delete() )
                    .map( File::getName )
                    .collect( Collectors.toList() );

            // Will return false if there are files left in the directory
            boolean success = _origOutputDir.delete();
            if( !success )
            {
                // The directory itself is reported alongside any files that could not be deleted.
                unsuccessfullyDeletedFiles.add( _origOutputDir.getName() );
            }
            if( unsuccessfullyDeletedFiles.size() > 0 )
            {
                SSPUnsuccessfulActionHandler unsuccessfulActionHandler = new SSPUnsuccessfulActionHandler();
                unsuccessfulActionHandler.displayDeletionFailure( unsuccessfullyDeletedFiles );
            }
        }
    }
}
