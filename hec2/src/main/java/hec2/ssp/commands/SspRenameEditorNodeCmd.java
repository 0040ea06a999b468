package hec2.ssp.commands;

import com.rma.io.DssFileManager;
import com.rma.io.DssFileManagerImpl;
import com.rma.model.Manager;

import hec.io.DSSIdentifier;

import hec2.ssp.model.AnalysisTypesDssTable;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.SSPUnsuccessfulActionHandler;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import rma.util.OxfordCommaStringCollector;

/**
 * Takes care of cleaning up orphaned DSS records from editor nodes, both compute and results,
 * that occurs when the user decides to rename any of the editor nodes.
 */
public class SspRenameEditorNodeCmd extends SspRenameManagerCmd
{
    private String _fileName;
    private DssFileManager _dssFileManager;

    public SspRenameEditorNodeCmd( Manager manager, String newName, String newDesc, String newFile )
    {
        super( manager, newName, newDesc, newFile );
    }

    /**
     * Runs after the base class has removed the old output files. It then deletes study DSS
     * records whose F part starts with a type prefix followed by the old name, except those of
     * another analysis of this type whose name begins with the old name.
     */
    protected void finishCommand()
    {
        super.finishCommand();

        _fileName = ((SSPProject)SSPProject.getCurrentProject()).getStudyDssFile();
        _dssFileManager = DssFileManagerImpl.getDssFileManager();

        // DSS pathnames are all upper case, so any paths to delete would need to be
        // modified to uppercase to guarantee an accurate hit.
        String originalAnalysisName = super._origName.toUpperCase();

        // It's possible a user can create more than one node of the same type with this
        // approach, thus each DSS path requires a unique "FPart" to differentiate it.
        String analysisType = super._manager.getClass().toString();
        // When no F parts come back, nothing is deleted and no failure is shown.
        String[] possibleFParts = AnalysisTypesDssTable.getDssTypeStr(analysisType);

        // It's possible the deletion fails. If so, the DSS paths that could not be
        // deleted are collected so we may display them to the user
        List<String> unsuccessfullyDeletedRecords = Collections.emptyList();

        // For example, a prefix "P-" and an old name "Flow 1" search for F parts starting with
        // "P-FLOW 1". Prefixes with no matching records are skipped. Each prefix whose delete
        // returns non-zero adds one comma-joined string of its paths.
        if (possibleFParts != null) {
            // Assumption: Existing DSS records have the format 'A/B/C/D/E/ANALYSIS_TYPE+ANALYSIS_NAME'
            unsuccessfullyDeletedRecords = Arrays.stream(possibleFParts)
                                                 .map(fPart -> fPart + originalAnalysisName)
                                                 .map(this::getPathNames)
                                                 .filter(pathNames -> pathNames.size() > 0)
                                                 .filter(pathNames -> _dssFileManager.delete(_fileName, pathNames) != 0)
                                                 .map(pathNames -> pathNames.stream()
                                                                            .collect(OxfordCommaStringCollector.joining(",")))
                                                 .collect(Collectors.toList());
        }
        if( unsuccessfullyDeletedRecords.size() > 0 )
        {
            SSPUnsuccessfulActionHandler unsuccessfulActionHandler = new SSPUnsuccessfulActionHandler();
            unsuccessfulActionHandler.displayDeletionFailure( unsuccessfullyDeletedRecords );
        }
    }

    /**
     * Matches any A through E part, and any F part that begins with the given text.
     */
    private Vector<String> getPathNames(String path) {
        // Finds all pathnames whose F part starts with the given prefix
        DSSIdentifier identifier = new DSSIdentifier(_fileName);
        Vector<String> dssPaths = _dssFileManager.searchDSSPaths(identifier, "*", "*", "*", "*", "*",
                                              path + "*");
        DeleteEditorNodeCmd.removeRecordsOfLongerNames(dssPaths, path, super._manager, super._origName);
        return dssPaths;
    }
}
