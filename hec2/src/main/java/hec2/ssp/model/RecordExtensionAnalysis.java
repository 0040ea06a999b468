/*
 * Holds the settings for a record extension analysis, which pairs a primary and a secondary data
 * set, saves them to a "Key:value" text file and runs the compute. compute first saves that file,
 * then fills the RecordExtensionAnalysisInput with file names, the project path and the DSS paths
 * of the chosen data sets, and runs either the initial or the full analysis. readData rebuilds the
 * input from the same keys that saveData and saveInputData write, so the two must stay in step.
 * Progress, warnings and errors all go through the one compute handler, and results are loaded
 * from the XML file when none are held.
 */
package hec2.ssp.model;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.model.AnalysisYearType;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisCompute;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisInput;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisResults;
import hec2.gfa.model.recordextension.RecordExtensionMethod;
import hec2.ssp.util.SSPI18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import rma.swing.RmaJFrame;
import rma.util.RMAIO;

public class RecordExtensionAnalysis extends FFAAnalysis implements Computable, SSPAnalysis {

	/**
	 * Every message, progress value and completion call from compute and checkValidDataSets goes
	 * to listeners through this handler; it is transient, so Java serialization skips it.
	 */
	private transient ComputeProgressHandler _computeHandler = new ComputeProgressHandler();
    /**
     * File names for the XML, report and output DSS files are delegated to this object, which is
     * built with this analysis as its owner.
     */
    private AnalysisFileOutputsImpl _fileOutputs;

	private RecordExtensionAnalysisInput _input;
    private RecordExtensionAnalysisResults _results;
    /**
     * Name of the primary data set; getDataByString matches it case-insensitively against the
     * project's data set names, and it is saved as PrimaryDataSet.
     */
    private String _primaryData;
    /**
     * Name of the secondary data set, matched and saved the same way as the primary one under
     * SecondaryDataSet.
     */
    private String _secondaryData;
    private boolean _outputDssDataNameChangeLabelSelected;
    private boolean _outputDssDataUnitsChangeLabelSelected;
    private String _outputDssDataName;
    private String _outputDssDataUnits;
    private boolean _startDateSelected;
    private boolean _endDateSelected;

    /**
     * Last error text, set either by checkValidDataSets when it shows messages or from the
     * exception message in compute.
     */
    private String _errorMsg;

    /**
     * Saved under IsOutOfDate; compute clears it before it saves, so even a compute that later
     * fails writes false.
     */
    private boolean _isOutOfDate = false;

    public RecordExtensionAnalysis() {
        _fileOutputs =  new AnalysisFileOutputsImpl(this);
     }

    /**
     * Runs compute and discards its success flag.
     */
    public void run() {
        compute();
    }

	@Override
    public String getOutputDirectoryName() {
		return SSPI18n.getI18n("RecordExtAnalysis.OutputDir").getText();
	}

    /**
     * Get the name of the xml file
     * @return the xml file name
     */
    @Override
    public String getXMLFilename() {
        return _fileOutputs.getXMLFilename();
    }

    @Override
    public String getReportFileName() {
        return _fileOutputs.getReportFileName();
    }

    @Override
    public void setReportOutput(String name) {
        _fileOutputs.setReportOutput(name);
    }
	@Override
    public String getOutputDssFilename() {
        return _fileOutputs.getOutputDssFilename();
    }

    /**
     *  Set Data set DSS filename.
     *
     * @param path     String
     */
    @Override
    public void setOutputDssFilename(String path) {
        _fileOutputs.setOutputDssFilename(path);
    }

    /**
     * Always reports that the analysis can be computed.
     */
    public boolean isComputable() {
		return true;
	}

	@Override
    public void addComputeListener(ComputeProgressListener listener) {
		_computeHandler.addComputeListener(listener);
	}

	@Override
    public void removeComputeProgressListener(ComputeProgressListener listener) {
		_computeHandler.removeComputeProgressListener(listener);
	}

	public ComputeProgressHandler getComputeHandler() {
		return _computeHandler;
	}

    /**
     * Regular means a time series with a nonzero interval. Irregular series are also dropped when
     * the DSS C part contains CODE. Containers that are not time series are never returned. cPart
     * is reset for each data set, so one without a path is tested against an empty C part.
     */
    public static List<Data> getDataSetsToUse(boolean useRegularData) {
        SSPProject prj = (SSPProject) Project.getCurrentProject();
        List<Data> dataSetList = prj.getManagerListForType(Data.class);
        List<Data> dataSetsToUse = new ArrayList<Data>();
        String cPart = "";
        DSSPathname pathname = new DSSPathname();
        for (int i = 0; i < dataSetList.size(); i++) {
            Data data = dataSetList.get(i);
            String path = data.getStudyDSSPath();
            cPart = "";
            if(path != null && !path.isEmpty()) {
                pathname.setPathname(path);
                cPart = pathname.getCPart().toUpperCase();
            }

            DataContainer dc = data.getDataContainer();
            if (dc instanceof TimeSeriesContainer) {
                TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
                // An interval of zero marks an irregular time series.
                boolean isRegular = (tsc.interval != 0);
                // Upper-casing the C part makes the CODE test case-insensitive: with
                // useRegularData false, an irregular series whose C part is "flow-code" becomes
                // "FLOW-CODE" and is skipped, while one with C part "flow" is kept.
                if ((isRegular && useRegularData) ||
                    (!isRegular && !useRegularData && !cPart.contains("CODE"))
                     ) {
                    dataSetsToUse.add(data);
                }

            }
        }
        return dataSetsToUse;
    }

    /**
     * Returns the first data set whose name equals the given name ignoring case, or null when none
     * matches; a null name never matches because equalsIgnoreCase(null) is false.
     */
    public static Data getDataByString(List<Data> dataSetsToUse, String name) {
        Data retval = null;
        for (Data data: dataSetsToUse) {
            if (data.getName().equalsIgnoreCase(name)) {
                retval = data;
                break;
            }
        }
        return retval;
    }

	@Override
    public boolean compute() {
        boolean isSuccessful = false;
        // The flag is cleared before the save below, so the saved file records IsOutOfDate as
        // false.
        setIsOutofDate(false);
        // The node file must be written first; if saving fails, compute returns false and adds no
        // compute message of its own.
        if (saveData(getFile())) {
            RecordExtensionAnalysisCompute analysis = new RecordExtensionAnalysisCompute();
            if (_input == null) {
                // With no input set yet, the default control of a fresh compute object is used; if
                // that is also null the compute ends with false.
                _input = (RecordExtensionAnalysisInput) analysis.getResult().getAnalysis().getControl();
                if (_input == null) return false;
            }
            _input.setXmlFileName(getXMLFilename());
            _input.setReportFileName(getReportFileName());
            _input.setProjectPath(getProject().getProjectDirectory());

            // Annual-event samples pick from irregular series and all others from regular ones,
            // because useRegularData is the negation of isAnnualEvent; the project's data sets are
            // scanned once for each lookup.
            Data primary = getDataByString(getDataSetsToUse( ! _input.getRecordExtensionSampleContainer().isAnnualEvent()), _primaryData);
            Data secondary = getDataByString(getDataSetsToUse( ! _input.getRecordExtensionSampleContainer().isAnnualEvent()), _secondaryData);
            // On a missing data set, checkValidDataSets has already logged the specific message,
            // so only the generic failure line is added here.
            if (!checkValidDataSets(primary,secondary,true)) {
                _computeHandler.addComputeErrorMessage("Compute Failed");
                return false;
            }

            _input.setOutputDssFileName(getOutputDssFilename());
            _input.setDssFilename(((SSPProject)getProject()).getStudyDssFile());
            if (primary != null) {
                _input.setPrimaryPathname(primary.getStudyDSSPath());
            }
            if (secondary != null) {
                _input.setSecondaryPathname(secondary.getStudyDSSPath());
            }
            // The report is written into the analysis output folder, which must exist first.
            FileManagerImpl.getFileManager().getFile(getReportFileName()).getParentFile().mkdirs();
            try {
                // The input's flag selects the initial-results compute instead of the full
                // analysis.
                if (_input.useInitialCompute()) {
                    _results = analysis.computeInitialResults(_input);
                } else {
                    _results = analysis.analyze(_input);
                }
                // Only the first warning is logged and shown in a modal dialog; warnings do not
                // stop the compute from being reported as successful.
                if (!_results.getWarnings().isEmpty()) {
                    _computeHandler.addComputeWarningMessage(_results.getWarnings().get(0));

                    JOptionPane.showMessageDialog(RmaJFrame.getTopWindow(), _results.getWarnings().get(0), SSPI18n.getI18n("ComputeMsgs.Warnings.Title").getText(), JOptionPane.WARNING_MESSAGE);
                }

                isSuccessful = true;
                _computeHandler.addComputeMessage("Compute for " + getName() + " was Successful");
                _computeHandler.setModelProgress(100);
                _computeHandler.computeComplete(true);
            } catch (Exception e) {
                _errorMsg = e.getMessage();
                _computeHandler.addComputeErrorMessage(_errorMsg);
                _computeHandler.addComputeErrorMessage("Compute Failed");
            }
        }

        return isSuccessful;
    }
	/**
	 * Returns false when either data set is null and picks one message for both missing, primary
	 * missing or secondary missing. With showMsg true the message is built from the input's names,
	 * so _input must already be set; with showMsg false only the result is returned.
	 */
	public boolean checkValidDataSets(Data primary, Data secondary, boolean showMsg) {
		boolean retval = true;
			if (primary == null && secondary == null) {
                if(showMsg) {
    				_errorMsg = SSPI18n.getI18n("RecordExt.Editor.Error.MissingPrimaryAndSecondary").format(new Object[] { _input.getPrimaryName(), _input.getSecondaryName() });
    				_computeHandler.addComputeErrorMessage(_errorMsg);
                }
				retval = false;
			} else if (primary == null) {
                if(showMsg) {
    				_errorMsg = SSPI18n.getI18n("RecordExt.Editor.Error.MissingPrimary").format(_input.getPrimaryName());
    				_computeHandler.addComputeErrorMessage(_errorMsg);
                }
				retval = false;
			} else if (secondary == null) {
                if(showMsg) {
    				_errorMsg = SSPI18n.getI18n("RecordExt.Editor.Error.MissingSecondary").format(_input.getSecondaryName());
    				_computeHandler.addComputeErrorMessage(_errorMsg);
                }
				retval = false;
			}
		return retval;
	}

    public String getErrorMsg() {
        return _errorMsg;
    }
	public RecordExtensionAnalysisResults getResults() {
		// Results are loaded from the XML file only when none are held; invalidateResults clears
		// them so the next call reloads.
		if (_results == null) {
			String xmlFile = getXMLFilename();
            if (FileManagerImpl.getFileManager().fileExists(xmlFile)) {
                RecordExtensionAnalysisCompute analysis = new RecordExtensionAnalysisCompute();
                try {
                    // A missing XML file leaves the result null, and a read failure returns null
                    // without caching, so the next call tries again.
                    RecordExtensionAnalysisResults result = analysis.getResult(getXMLFilename());
                    _results = result;
                } catch (Exception e) {
                    return null;
                }
            }
		}
		return _results;
	}

    /**
     * This analysis always reports a single model.
     */
    public int getModelCount() {
		return 1;
	}

    /**
     * Cancellation does nothing here and always reports false.
     */
    public boolean cancelCompute() {
		return false;
	}

    public String getLogFile() {

        String rptFile = getReportFileName();
        // The extension after the last dot is replaced, so "out/report.rpt" gives
        // "out/report.log"; a name with no dot gives null.
        int idx = rptFile.lastIndexOf('.');
        if (idx > -1) {
            String logFile = rptFile.substring(0, idx);
            logFile = logFile.concat(".log");
            return logFile;
        }
        return null;
    }

    /**
     * Always reports that no compute is needed.
     */
    public boolean needToCompute() {
        return false;
    }

    @Override
    public boolean saveData(RmaFile file) {

                // A missing file or writer is reported to the manager as a failed save and returns
                // false before anything is written.
                if (file == null) {
                    managerSavedMessage(false);
                    return false;
                }
                BufferedWriter writer = file.getBufferedWriter();
                if (writer == null) {
                    managerSavedMessage(false);
                    return false;
                }

                System.out.println("saveData:writing " + file.getAbsolutePath());

                // write node type
                RMAIO.fout(writer, "Node: " + getNodeType());
                RMAIO.fout(writer, "Name: " + getName());

                // write the description, tokenizing by \n to preserve newline
                // characters in the description
                String desc = getDescription();
                if (desc == null) {
                    desc = "";
                }
                // StringTokenizer skips empty tokens, so blank lines in the description are not
                // written and an empty description writes no Description line at all.
                StringTokenizer token = new StringTokenizer(desc, "\n");
        while (token.hasMoreTokens()) {
            RMAIO.fout(writer, "Description:" + token.nextToken());
        }
                RMAIO.fout(writer, "LastModified:" + getLastModifiedTime());

                String output = getOutputDssFilename();
                if (output != null) {
                    // Paths are stored relative to the project, and readData passes them straight
                    // back to the setters.
                    RMAIO.fout(writer, "DSSFileName:"
                            + getProject().getRelativePath(output));
                }

                output = getReportOutput();
                if (output != null) {
                    RMAIO.fout(writer, "ReportFile:" + getProject().getRelativePath(output));
                }

                // Input keys follow the header keys; readData accepts keys in any order, so only
                // the key names matter.
                if (_input != null) { 	//	if no input set for analysis, input data will not be saved
                    saveInputData(writer);
                }
                // A failure while closing is reported as a failed save.
                try {
                    writer.close();
                } catch (IOException e) {
                    managerSavedMessage(false);
                    return false;
                }
                // The modified flag is cleared and success reported only after the writer has
                // closed without error.
                setModified(false);
                managerSavedMessage(true);
                return true;

    }

    /**
     * Each key written here has a matching branch in readData; a key renamed in only one of the
     * two methods would be lost on reload.
     */
    private void saveInputData(BufferedWriter writer) {
        RecordExtensionMethod method = _input.getRecordExtensionMethod();
        if (method != null) {
            RMAIO.fout(writer, "ComputationalMethod:" + method);
        }
        boolean isAnnual = _input.getRecordExtensionSampleContainer().isAnnualEvent();
        // The key IrregularDataType holds the annual-event flag, and readData passes it back to
        // setIsAnnualEvents.
        RMAIO.fout(writer, "IrregularDataType:" +isAnnual);

        boolean isMatchSkew = _input.getRecordExtensionSampleContainer().isMatchSkew();
        RMAIO.fout(writer, "MatchSkew:" +isMatchSkew);

        RMAIO.fout(writer, "IsOutOfDate:" +_isOutOfDate);

        String primaryName = _input.getPrimaryName();
        if (primaryName != null) {
            RMAIO.fout(writer, "PrimaryName:" + primaryName);
        }
        String secondaryName = _input.getSecondaryName();
        if (secondaryName != null) {
            RMAIO.fout(writer, "SecondaryName:" + secondaryName);
        }

        if (_primaryData != null) {
            RMAIO.fout(writer, "PrimaryDataSet:" + _primaryData);
        }
        if (_secondaryData != null) {
            RMAIO.fout(writer, "SecondaryDataSet:" + _secondaryData);
        }
        RMAIO.fout(writer, "StartDateSelected:" +_startDateSelected);
        HecTime startTime = _input.getRecordExtensionSampleContainer().getStartTime();
        if (startTime != null) {
            // The HecTime date text is read back by readData through the HecTime string
            // constructor.
            RMAIO.fout(writer, "StartDate:" + startTime.date());
        }

        RMAIO.fout(writer, "EndDateSelected:" +_endDateSelected);
        HecTime endTime = _input.getRecordExtensionSampleContainer().getEndTime();
        if (endTime != null) {
            RMAIO.fout(writer, "EndDate:" + endTime.date());
        }

        AnalysisYearType yearType = _input.getRecordExtensionSampleContainer().getAnalysisYearType();
        MonthDay yearStart = _input.getRecordExtensionSampleContainer().getAnalysisYearStart();
        if (yearType != null) {
            // readData parses this text with AnalysisYearType.valueOf, so the text written here
            // must be one that valueOf accepts.
            RMAIO.fout(writer, "YearType:" + yearType.toString());
        }
        if (yearStart != null) {
            // MonthDay.toString writes the ISO form such as "--10-01", which MonthDay.parse in
            // readData reads back.
            RMAIO.fout(writer, "YearStart:" + yearStart.toString());
        }

        RMAIO.fout(writer, "DssNameChangeLabelSelected:" +_outputDssDataNameChangeLabelSelected);
        if (_outputDssDataName != null) {
            RMAIO.fout(writer, "DssDataNameForChange:" + _outputDssDataName);
        }

        RMAIO.fout(writer, "DssUnitsChangeLabelSelected:" +_outputDssDataUnitsChangeLabelSelected);
        if (_outputDssDataUnits != null) {
            RMAIO.fout(writer, "DssDataUnitsForChange:" + _outputDssDataUnits);
        }
    }

    @Override
    public boolean readData() {

                    BufferedReader reader = null;
                    String line;
                    RmaFile file = getFile();
                    if (file == null) {
                        return false;
                    }
                    reader = file.getBufferedReader();
                    if (reader == null) {
                        return false;
                    }

                    // Modified events are suppressed while the setters below run, and the finally
                    // block turns them back on on every exit path.
                    setIgnoreModifiedEvents(true);
                    _freqOrdinates.clear();

                    // A fresh input is built, so any key missing from the file leaves that input
                    // setting at its default.
                    _input = new RecordExtensionAnalysisInput();

                    try {
                        while ((line = reader.readLine()) != null) {

                            // RMAIO splits each line into a key and a value using ':'; keys
                            // without a branch below, such as Description, are ignored.
                            String type = RMAIO.getType(line, ":");
                            String param = RMAIO.getParam(line, ":");

                            if ("Node".equalsIgnoreCase(type)) {
                                // A file written for another node type stops the read with false;
                                // values already read stay set, and the finally block still closes
                                // the reader.
                                if (!getNodeType().equalsIgnoreCase(param)) {
                                    System.out.println("readData:Invalid File type (" + param
                                            + ") for " + getNodeType());
                                    return false;
                                }
                            } else if ("Name".equalsIgnoreCase(type)) {
                                setName(param);
                            } else if ("LastModified".equalsIgnoreCase(type)) {
                                setLastModifiedTime(RMAIO.parseLong(param));
                            } else if ("ReportFile".equalsIgnoreCase(type)) {
                                setReportOutput(param);
                            } else if ("DSSFileName".equalsIgnoreCase(type)) {
                                setOutputDssFilename(param);


                            } else if ("ComputationalMethod".equalsIgnoreCase(type)) {
                                _input.setRecordExtensionMethod(RecordExtensionMethod.getByName(param));
                            } else if ("IrregularDataType".equalsIgnoreCase(type)) {
                                _input.setIsAnnualEvents(RMAIO.parseBoolean(param, true));
                            } else if ("MatchSkew".equalsIgnoreCase(type)) {
                                _input.setIsMatchSkew(RMAIO.parseBoolean(param, false));
                            } else if ("IsOutOfDate".equalsIgnoreCase(type)) {
                                _isOutOfDate = RMAIO.parseBoolean(param, false);
                            } else if ("PrimaryName".equalsIgnoreCase(type)) {
                                _input.setPrimaryName(param);
                            } else if ("SecondaryName".equalsIgnoreCase(type)) {
                                _input.setSecondaryName(param);
                            } else if ("PrimaryDataSet".equalsIgnoreCase(type)) {
                                setPrimaryData(param);
                            } else if ("SecondaryDataSet".equalsIgnoreCase(type)) {
                                setSecondaryData(param);
                            } else if ("StartDateSelected".equalsIgnoreCase(type)) {
                                setStartDateSelected(RMAIO.parseBoolean(param, false));
                            } else if ("StartDate".equalsIgnoreCase(type)) {
                                _input.getRecordExtensionSampleContainer().setStartTime(new HecTime(param));
                            } else if ("EndDateSelected".equalsIgnoreCase(type)) {
                                setEndDataSelected(RMAIO.parseBoolean(param, false));
                            } else if ("EndDate".equalsIgnoreCase(type)) {
                                _input.getRecordExtensionSampleContainer().setEndTime(new HecTime(param));
                            } else if ("YearType".equalsIgnoreCase(type)) {
                                _input.getRecordExtensionSampleContainer().setAnalysisYearType(AnalysisYearType.valueOf(param));
                            } else if ("YearStart".equalsIgnoreCase(type)) {
                                _input.getRecordExtensionSampleContainer().setAnalysisYearStart(MonthDay.parse(param));
                            } else if ("DssNameChangeLabelSelected".equalsIgnoreCase(type)) {
                                setDssDataNameChangeLabelSelected(RMAIO.parseBoolean(param, false));
                            } else if ("DssDataNameForChange".equalsIgnoreCase(type)) {
                                setOutputDssDataName(param);
                            } else if ("DssUnitsChangeLabelSelected".equalsIgnoreCase(type)) {
                                setDssDataUnitsChangeLabelSelected(RMAIO.parseBoolean(param, false));
                            } else if ("DssDataUnitsForChange".equalsIgnoreCase(type)) {
                                setOutputDssDataUnits(param);
                            }
                        }
                    } catch (IOException e) {
                        System.out.println("IOException " + e);
                        return false;
                    } finally {
                        setIgnoreModifiedEvents(false);
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                    // A completed read leaves the analysis unmodified, since it now matches its
                    // file.
                    setModified(false);
                    return true;
    }

    @Override
    public String getNodeType() {
        return "RecordExtension";
    }

    public RecordExtensionAnalysisInput getInput() {
        return _input;
    }

    /**
     * The given input replaces the current one, and compute saves it to the node file before
     * running.
     */
    public boolean computeWithInput(RecordExtensionAnalysisInput input) {
        setInputData(input);
        return compute();
    }

    public void setInputData(RecordExtensionAnalysisInput input) {
        _input = input;
    }

    public void setPrimaryData(String primaryData) {
        _primaryData = primaryData;
    }

    public void setSecondaryData(String secondaryData) {
        _secondaryData = secondaryData;
    }

    public void setDssDataNameChangeLabelSelected(boolean outputDssDataNameChangeLabelSelected) {
        _outputDssDataNameChangeLabelSelected = outputDssDataNameChangeLabelSelected;
    }

    public void setDssDataUnitsChangeLabelSelected(boolean outputDssDataUnitsChangeLabelSelected) {
        _outputDssDataUnitsChangeLabelSelected = outputDssDataUnitsChangeLabelSelected;
    }

    public void setOutputDssDataName(String outputDssDataName) {
        _outputDssDataName = outputDssDataName;
    }

    public void setOutputDssDataUnits(String outputDssDataUnits) {
        _outputDssDataUnits = outputDssDataUnits;
    }

    public void setStartDateSelected(boolean startDateSelected) {
        _startDateSelected = startDateSelected;
    }

    public void setEndDataSelected(boolean endDateSelected) {
        _endDateSelected = endDateSelected;
    }

    public String getPrimaryData() {
        return _primaryData;
    }

    public String getSecondaryData() {
        return _secondaryData;
    }

    public boolean getDssDataNameChangeLabelSelected() {
        return _outputDssDataNameChangeLabelSelected;
    }

    public boolean getDssDataUnitsChangeLabelSelected() {
        return _outputDssDataUnitsChangeLabelSelected;
    }

    public String getOutputDssDataName() {
        return _outputDssDataName;
    }

    public String getOutputDssDataUnits() {
        return _outputDssDataUnits;
    }

    public boolean getStartDateSelected() {
        return _startDateSelected;
    }

    public boolean getEndDateSelected() {
        return _endDateSelected;
    }

    /**
     * invalidate the results
     */
    public void invalidateResults() {
        // Dropping the held results makes the next getResults call read them from the XML file
        // again.
        _results = null;
    }

    public void setUseInitialCompute(boolean useInitialCompute) {
        // _input must be set before this call.
        _input.setUseInitialCompute(useInitialCompute);
    }

    /**
     * compute calls this with false before every run.
     */
    public void setIsOutofDate(boolean isOutOfDate) {
        _isOutOfDate = isOutOfDate;
    }

    public boolean isOutOfDate() {
        return _isOutOfDate;
    }

}
