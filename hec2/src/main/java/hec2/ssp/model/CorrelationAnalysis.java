/*
 * Holds a correlation analysis between data locations: its settings are stored in a "Key: value"
 * text file, and its computed result is kept in an XML file and cached in memory. readData parses
 * the settings file, replacing the frequency ordinates and locations, then loads any saved result.
 * saveData writes the same keys back, followed by each location's own block. compute wraps
 * computeAnalysis, which builds a CorrelationAnalysisInput from this analysis and its project,
 * creates the report directory if it is absent, runs the analysis and caches the result. Progress
 * and messages go through one shared compute handler, whose listeners are always told when a
 * compute ends.
 */
package hec2.ssp.model;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.ComputeProgressListener;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.model.Correlation.CorrelationAnalysisCompute;
import hec2.gfa.model.Correlation.CorrelationAnalysisInput;
import hec2.ssp.editors.CorrelationAnalysisEditor;
import hec2.ssp.util.SSPI18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.DoubleVector;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class CorrelationAnalysis extends FFAAnalysis implements Computable, SSPAnalysis {

    public static final int CURRENT_VERSION = 100;
    private static final Logger LOGGER = Logger.getLogger(CorrelationAnalysis.class
            .getName());
    /**
     * Default until a ComputeMethod line is read or a setter is called.
     */
    private CaComputationalMethod _computeMethod = CaComputationalMethod.TsCoincidentEvents;
    private int _numLocs = 2;
    private ComputeProgressHandler _computeHandler = new ComputeProgressHandler();
    /**
     * Stays -1 unless the settings file has a Version line.
     */
    private int _version = -1;
    /**
     * Cached result; null until it is loaded from the XML file or a compute succeeds.
     */
    private CorrelationAnalysisCompute _matrixAnalysis;
    /**
     * Final and returned directly by getDataLocations, so changes callers make to that list are
     * what saveData writes.
     */
    private final List<DataLocation> _dataLocations = new ArrayList<DataLocation>();
    private AnalysisFileOutputs _fileOutputs;
    private CorrelationAnalysisEditor _editor;

    public CorrelationAnalysis() {
        super();

        // A new analysis starts with two placeholder locations; readData clears them before
        // reading the saved ones.
        DataLocation dl = new DataLocation();
        dl.setName("Site 1");
        _dataLocations.add(dl);
        dl = new DataLocation();
        dl.setName("Site 2");
        _dataLocations.add(dl);
        // The report, XML and DSS file names are all delegated to this helper, which is built with
        // this analysis.
        _fileOutputs = new AnalysisFileOutputsImpl(this);
    }

    /**
     * Replaces the cache only when the XML file exists and parses; on a parse error the old value
     * stays and the error is logged.
     */
    private void loadResults() {
        CorrelationAnalysisCompute analysis = new CorrelationAnalysisCompute();
        String analysisXmlFile = getXMLFilename();
        if (FileManagerImpl.getFileManager().fileExists(analysisXmlFile)) {
            try {
                analysis.getResult(analysisXmlFile);
                _matrixAnalysis = analysis;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "LoadResult: error in getting result: " + analysisXmlFile + ":", e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    /**
     * Checks only that the result file exists, not that it can be parsed.
     */
    public boolean hasResults() {
        return FileManagerImpl.getFileManager().fileExists(getXMLFilename());
    }

    /**
     * Loads lazily, once: after a result is cached the file is not read again. Returns null when
     * nothing is cached and the file is missing or fails to parse.
     */
    public CorrelationAnalysisCompute getResults() {
        if (_matrixAnalysis == null) {
            CorrelationAnalysisCompute correlationAnalysisCompute = new CorrelationAnalysisCompute();
            String xmlFile = getXMLFilename();
            if (FileManagerImpl.getFileManager().fileExists(xmlFile)) {
                try {
                    correlationAnalysisCompute.getResult(getXMLFilename());
                    _matrixAnalysis = correlationAnalysisCompute;
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "LoadResult: error in getting result: " + xmlFile + ":", e); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
        return _matrixAnalysis;
    }

    @Override
    public boolean readData() {
        RmaFile file = getFile();
        if (file == null) {
            return false;
        }
        BufferedReader reader = file.getBufferedReader();
        if (reader == null) {
            return false;
        }

        // Setters below would otherwise raise modified events; the finally block turns them back
        // on, even on an early return.
        setIgnoreModifiedEvents(true);
        // Both lists are emptied first, so a file with no DataLocationBegin block yields zero
        // locations, not the two defaults.
        _freqOrdinates.clear();
        _dataLocations.clear();
        boolean statsAndLimitsSet = false;
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is split into a key and a value around the colon; keys match
                // case-insensitively, and keys not listed here are skipped.
                String type = RMAIO.getType(line, ":"); //$NON-NLS-1$
                String param = RMAIO.getParam(line, ":"); //$NON-NLS-1$
                if ("Node".equalsIgnoreCase(type)) { //$NON-NLS-1$
                    // A file for another node type stops the read with false; the lists stay
                    // cleared and the modified flag is left as it was.
                    if (!getNodeType().equalsIgnoreCase(param)) {
                        System.out.println("readData:Invalid File type (" + param + ") for CorrelationAnalsysi"); //$NON-NLS-1$ //$NON-NLS-2$
                        return false;
                    }
                } else if ("Name".equalsIgnoreCase(type)) { //$NON-NLS-1$
                    setName(param);
                } else if ("Version".equalsIgnoreCase(type)) { //$NON-NLS-1$
                    _version = RMAIO.parseInt(param);
                } else if ("LastModified".equalsIgnoreCase(type)) { //$NON-NLS-1$
                    setLastModifiedTime(RMAIO.parseLong(param));
                } else if ("ReportFile".equalsIgnoreCase(type)) { //$NON-NLS-1$
                    setReportOutput(param);
                } else if ("DSSFileName".equalsIgnoreCase(type)) { //$NON-NLS-1$ 
                    setOutputDssFilename(param);
                } else if ("ComputeMethod".equalsIgnoreCase(type)) { //$NON-NLS-1$ 
                    try {
                        // valueOf throws for a name that matches no enum constant; the current
                        // method is then kept.
                        _computeMethod = CaComputationalMethod.valueOf(param);
                    } catch (Exception e) {
                        System.out.println("readData:unknown compute method " + param); //$NON-NLS-1$
                    }
                } else if ("PlottingPosition".equalsIgnoreCase(type)) { //$NON-NLS-1$ 
                    setPlottingPosition(param);
                } else if ("PlottingConstantA".equalsIgnoreCase(type)) { //$NON-NLS-1$ 
                    setOtherA(RMAIO.parseDouble(param));
                } else if ("PlottingConstantB".equalsIgnoreCase(type)) { //$NON-NLS-1$ 
                    setOtherB(RMAIO.parseDouble(param));
                } else if ("UseNonStandardValues".equalsIgnoreCase(type)) { //$NON-NLS-1$ 
                    setUseNonStandardValues("true".equalsIgnoreCase(param)); //$NON-NLS-1$
                } else if ("Freq Ord".equalsIgnoreCase(type)) { //$NON-NLS-1$ 
                    double d = RMAIO.parseDouble(param);
                    // Undefined values are dropped, so they never reach the ordinate list.
                    if (!RMAConst.isUndefinedValue(d)) {
                        _freqOrdinates.add(d);
                    }
                } else if ("Use Start Date".equalsIgnoreCase(type)) { //$NON-NLS-1$
                    _useStartDate = Boolean.parseBoolean(param);
                } else if ("StartDate".equalsIgnoreCase(type)) { //$NON-NLS-1$
                    _startDate.set(new HecTime(param));
                } else if ("Use End Date".equalsIgnoreCase(type)) { //$NON-NLS-1$
                    _useEndDate = Boolean.parseBoolean(param);
                } else if ("EndDate".equalsIgnoreCase(type)) { //$NON-NLS-1$
                    _endDate.set(new HecTime(param));
                } else if ("DataLocationBegin".equalsIgnoreCase(type)) {
                    DataLocation dl = new DataLocation();
                    // The shared reader is handed to the location so it reads its own block; the
                    // location is kept only if that read returns true.
                    if (dl.readData(reader)) {
                        _dataLocations.add(dl);
                    }
                }
            }

            // Reached only when every line was read without an IOException.
            loadResults();
        } catch (IOException e) {
            System.out.println("IOException " + e); //$NON-NLS-1$
            return false;
        } finally {
            setIgnoreModifiedEvents(false);
            try {
                reader.close();
            } catch (IOException e) {
                // a failed close is ignored
            }
        }
        // Only a complete read clears the modified flag.
        setModified(false);
        return true;
    }

    @Override
    public boolean saveData(RmaFile file) {
        // Each failure path reports the save as failed to the manager before returning false.
        if (file == null) {
            managerSavedMessage(false);
            return false;
        }
        BufferedWriter writer = file.getBufferedWriter();
        if (writer == null) {
            managerSavedMessage(false);
            return false;
        }

        System.out.println("saveData:writing " + file.getAbsolutePath()); //$NON-NLS-1$
        RMAIO.fout(writer, "Node: " + getNodeType()); //$NON-NLS-1$
        RMAIO.fout(writer, "Name: " + getName()); //$NON-NLS-1$

        String desc = getDescription();
        if (desc == null) {
            desc = ""; //$NON-NLS-1$
        }
        // A multi-line description becomes one Description line per line. StringTokenizer skips
        // empty tokens, so blank lines are lost, and a null description writes nothing.
        StringTokenizer token = new StringTokenizer(desc, "\n"); //$NON-NLS-1$
        while (token.hasMoreTokens()) {
            RMAIO.fout(writer, "Description:" + token.nextToken()); //$NON-NLS-1$

        }
        RMAIO.fout(writer, "LastModified:" + getLastModifiedTime()); //$NON-NLS-1$ 
        String output = getOutputDssFilename();
        if (output != null) {
            // Stored relative to the project so the file still resolves if the project folder
            // moves.
            RMAIO.fout(writer, "DSSFileName:" + getProject().getRelativePath(output)); //$NON-NLS-1$ 
        }
        output = getReportOutput();
        if (output != null) {
            RMAIO.fout(writer, "ReportFile:" + getProject().getRelativePath(output)); //$NON-NLS-1$
        }

        // The enum's name is written so that valueOf in readData can map it back.
        RMAIO.fout(writer, "ComputeMethod:" + _computeMethod.name()); //$NON-NLS-1$

        RMAIO.fout(writer, "PlottingPosition:" + getPlottingPositionAsString()); //$NON-NLS-1$
        RMAIO.fout(writer, "PlottingConstantA:" + getOtherAValue()); //$NON-NLS-1$
        RMAIO.fout(writer, "PlottingConstantB:" + getOtherBValue()); //$NON-NLS-1$
        RMAIO.fout(writer, "UseNonStandardValues:" + useNonStandardValues()); //$NON-NLS-1$ 
        DoubleVector freqOrdinates = getFrequencyOrdinates();
        for (int i = 0; i < freqOrdinates.size(); i++) {
            RMAIO.fout(writer, "Freq Ord: " + freqOrdinates.get(i)); //$NON-NLS-1$
        }
        RMAIO.fout(writer, "Use Start Date:" + _useStartDate); //$NON-NLS-1$
        if (_startDate.isDateDefined()) {
            // Written only when defined; readData parses it back with the HecTime constructor.
            RMAIO.fout(writer, "StartDate:" + _startDate.date(4)); //$NON-NLS-1$
        }

        RMAIO.fout(writer, "Use End Date:" + _useEndDate); //$NON-NLS-1$
        if (_endDate.isDateDefined()) {
            RMAIO.fout(writer, "EndDate:" + _endDate.date(4)); //$NON-NLS-1$
        }
        // Each location writes its own block, which readData later finds by its DataLocationBegin
        // key.
        for (int i = 0; i < _dataLocations.size(); i++) {
            DataLocation dl = _dataLocations.get(i);
            dl.saveData(writer);
        }
        // If close fails, the save reports failure and the analysis stays marked modified.
        try {
            writer.close();
        } catch (IOException e) {
            // a failed close is reported as a failed save
            managerSavedMessage(false);
            return false;
        }
        setModified(false);
        managerSavedMessage(true);
        return true;
    }

    @Override
    public String getNodeType() {
        return "CorrelationAnalysis"; //$NON-NLS-1$
    }

    public CaComputationalMethod getComputationMethod() {
        return _computeMethod;
    }

    public void setComputationMethod(CaComputationalMethod compMethod) {
        _computeMethod = compMethod;
    }

    /**
     * Despite the getter form, this assigns the method exactly as setComputationMethod does.
     */
    public void getComputationMethod(CaComputationalMethod computeMethod) {
        _computeMethod = computeMethod;
    }

    public int getNumberOfLocations() {
        return _dataLocations.size();
    }

    public List<DataLocation> getDataLocations() {
        return _dataLocations;
    }

    /**
     * Copies the given entries into the owned list; null leaves it empty.
     */
    public void setDataLocations(List<DataLocation> dataLocations) {
        _dataLocations.clear();
        if (dataLocations != null) {
            _dataLocations.addAll(dataLocations);
        }
    }

    public void run() {
        compute();
    }

    @Override
    public void addComputeListener(ComputeProgressListener listener) {
        // Matching is by identity, so the same listener object is added only once, but an equal
        // yet distinct object is added again.
        boolean alreadyContains = _computeHandler
                .getListeners().stream()
                .anyMatch(l -> l == listener);
        if (!alreadyContains) {
            _computeHandler.addComputeListener(listener);
        }
    }

    /**
     * Returns false without stopping anything.
     */
    public boolean cancelCompute() {

        return false;
    }

    @Override
    public boolean compute() {
        _computeHandler.addComputeMessage("Computing " + getName()); //$NON-NLS-1$
        boolean isSuccessfulCompute = true;
        try {
            String rv = computeAnalysis();
            // computeAnalysis returns null on success and an error message otherwise.
            if (rv == null) {
                _computeHandler.addComputeMessage("Compute complete"); //$NON-NLS-1$
            } else {
                _computeHandler.addComputeErrorMessage("Compute Failed"); //$NON-NLS-1$
                isSuccessfulCompute = false;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured in correlation analysis: ", e); //$NON-NLS-1$
            _computeHandler.addComputeErrorMessage(e.getMessage());
            _computeHandler.addComputeErrorMessage("Compute Failed"); //$NON-NLS-1$
            isSuccessfulCompute = false;
            // The finally block still runs after this return, so progress is always set to 100 and
            // listeners always get computeComplete.
            return isSuccessfulCompute;
        } finally {
            _computeHandler.setModelProgress(100);
            _computeHandler.computeComplete(isSuccessfulCompute);
        }
        return isSuccessfulCompute;
    }

    /**
     * Swaps the report file's extension for ".log", for example "out/run.rpt" becomes
     * "out/run.log". The name must contain a dot; otherwise substring(0, -1) throws.
     */
    public String getLogFile() {
        String rptFile = getReportFileName();
        int idx = rptFile.lastIndexOf("."); //$NON-NLS-1$
        String logFile = rptFile.substring(0, idx);
        logFile = logFile.concat(".log"); //$NON-NLS-1$
        return logFile;
    }

    @Override
    public String getReportFileName() {
        return _fileOutputs.getReportFileName();
    }

    public int getModelCount() {
        return 1;
    }

    public boolean isComputable() {
        return true;
    }

    /**
     * Always false.
     */
    public boolean needToCompute() {
        return false;
    }

    @Override
    public void removeComputeProgressListener(ComputeProgressListener arg0) {
        _computeHandler.removeComputeProgressListener(arg0);
    }

    /**
     * Only a GfaException is turned into a returned message; any other exception propagates, and
     * compute catches it.
     */
    public String computeAnalysis() {

        boolean isSuccessful = true;
        try {
            CorrelationAnalysisInput input = getCorrelationAnalysisInput();
            CorrelationAnalysisCompute analysis = new CorrelationAnalysisCompute();
            analysis.setComputeProgressHandler(_computeHandler);
            String rptFile = _fileOutputs.getReportFileName();
            // With report file "study/Corr/run.rpt", the directory part "study/Corr" is created,
            // with any missing parents, if it does not exist.
            String dir = RMAIO.getDirectoryFromPath(rptFile);
            if (!FileManagerImpl.getFileManager().fileExists(dir)) {
                RmaFile file = FileManagerImpl.getFileManager().getFile(dir);
                if (!file.mkdirs()) {
                    System.out.println("compute:failed to create output directory " + dir); //$NON-NLS-1$
                    return "Failed to create output directory"; //$NON-NLS-1$
                }
            }
            analysis.analyze(input);
            // The cache is replaced only after analyze returns, so a failed run leaves the
            // previous result in place.
            _matrixAnalysis = analysis;
        } catch (GfaException e) {
            _computeHandler.addComputeErrorMessage(e.getMessage());
            isSuccessful = false;
            return e.getMessage();
        }
        // Only after a successful run does an attached editor get the compute handler.
        if (_editor != null) {
            _editor.setComputeHandler(_computeHandler);
        }
        return null;
    }

    public CorrelationAnalysisCompute getMatrixAnalysis() {
        return _matrixAnalysis;
    }

    @Override
    public String getXMLFilename() {
        return _fileOutputs.getXMLFilename();
    }

    @Override
    public String getOutputDirectoryName() {
        // The directory name comes from the localized text for this key.
        String runDir = SSPI18n.getI18n("CorrelationAnalysis.OutputDirectory").getText(); //$NON-NLS-1$
        return runDir;
    }

    @Override
    public String getOutputDssFilename() {
        return _fileOutputs.getOutputDssFilename();
    }

    @Override
    public void setOutputDssFilename(String dssFile) {
        _fileOutputs.setOutputDssFilename(dssFile);
    }

    /**
     * Copies the analysis, project and date settings into a new input for
     * CorrelationAnalysisCompute. The project must be an SSPProject, or the cast throws. The DSS
     * path is set only when a data set is present. The locations are passed as the live list.
     */
    private CorrelationAnalysisInput getCorrelationAnalysisInput() {
        CorrelationAnalysisInput analysisInput = new CorrelationAnalysisInput();
        analysisInput.setAnalysisName(getName());
        analysisInput.setDescription(getDescription());
        SSPProject proj = (SSPProject) getProject();
        analysisInput.setProjectPath(proj.getProjectDirectory());

        analysisInput.setReportFileName(getReportFileName());
        analysisInput.setResultFileName(getXMLFilename());
        analysisInput.setDssFilename(proj.getStudyDssFile());
        analysisInput.setOutputDssFileName(getOutputDssFilename());

        analysisInput.setBoundStartDate(isUsingStartDate());
        analysisInput.setBoundEndDate(isUsingEndDate());
        analysisInput.setStartDate(getStartDate());
        analysisInput.setEndDate(getEndDate());
        Data dataset = getDataSet();
        if (dataset != null) {
            analysisInput.setDssPath(dataset.getStudyDSSPath());
        }
        analysisInput.setComputationMethod(getComputationMethod());
        analysisInput.setDataLocations(getDataLocations());
        return analysisInput;
    }

    /**
     * Needed by computeAnalysis, which hands this editor the compute handler after a successful
     * run.
     */
    public void setEditor(CorrelationAnalysisEditor correlationAnalysisEditor) {
        _editor = correlationAnalysisEditor;
    }
}
