/*
 * Holds the input of a coincident frequency analysis, its output file names and its last result,
 * and runs and stores it. Each compute works on a copy of the input that also carries project
 * paths and file names, and it hands the compute's messages to the compute listeners through a
 * ComputeProgressHandler. saveData writes "Key:value" lines, with each curve written as a block
 * between CurveStart and CurveEnd lines. readData parses the lines into a new input, and that
 * input replaces the current one only when the whole file reads. The data set of variable B is
 * stored by name and looked up on first use.
 */
package hec2.ssp.model;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.ComputeProgressListener;

import hec2.gfa.GfaException;
import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.CFFrequencyIndexOption;
import hec2.gfa.model.CFFrequencyIndexTable;
import hec2.gfa.model.CoincidentFrequencyAnalysisCompute;
import hec2.gfa.model.CoincidentFrequencyInput;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.ResponseCurve;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.util.SSPI18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import rma.util.DoubleArray;
import rma.util.RMAIO;

/**
 * Coincident frequency analysis: the frequency of a response that depends on two variables, A and
 * B. It keeps the input (the frequency curve or curves of A, the frequency index table of B, the
 * response curves and the output settings), saves and loads it as "Key:value" lines, and runs the
 * compute through CoincidentFrequencyAnalysisCompute, which writes the report, the result file and
 * the output DSS file.
 */
public class CoincidentFrequencyAnalysis extends AbstractManager implements Computable, SSPAnalysis
{
	/**
	 * A CurveStart line's value names the curve kind: MARGINAL, CONDITIONAL or "Response,<index
	 * value>". The CurveEnd line closes the block that readCurve consumes.
	 */
	private static final String CURVE_START = "CurveStart";
	private static final String CURVE_END = "CurveEnd";
	private static final String MARGINAL = "Marginal";
	private static final String CONDITIONAL = "Conditional";
	private static final String RESPONSE = "Response";

	/**
	 * Transient, so only _dataSetName links the analysis to its data set; getDataSet resolves it
	 * again when this is null.
	 */
	protected transient Data _data;
	protected String _dataSetName;
	private transient AnalysisResult _result;
	private transient ComputeProgressHandler _computeProgHandler = new ComputeProgressHandler();
	/**
	 * Transient fields are null after Java deserialization, so code reads this through
	 * getInputData, which recreates it, instead of using the field directly.
	 */
	private transient CoincidentFrequencyInput _input = new CoincidentFrequencyInput();
	/**
	 * Never null, because setFrequencyIndexOption maps null to AUTOMATIC. saveData relies on that
	 * when it calls name().
	 */
	private CFFrequencyIndexOption _frequencyIndexOption = CFFrequencyIndexOption.AUTOMATIC;
	private AnalysisFileOutputs _fileOutputs;

	public CoincidentFrequencyAnalysis()
	{
		// The file outputs object is given this analysis and provides the report, result (XML) and
		// output DSS file names used by compute and getResults.
		_fileOutputs = new AnalysisFileOutputsImpl(this);
	}

	/**
	 * Set the data set of variable B, from which its frequency index table is made.
	 * @param data A Data object, or null
	 */
	public void setDataSet(Data data)
	{
		_data = data;
		// The name is kept next to the object so that saveData can write the DataSet key; passing
		// null clears both.
		_dataSetName = data == null ? null : data.getName();
	}

	/**
	 * @return the name of the data set of variable B, or null
	 */
	public String getDataSetName()
	{
		return _dataSetName;
	}

	/**
	 * Get the data set of variable B. After a load only its name is known; the data is looked up
	 * by that name in the project's data store on first use.
	 * @return the data set, or null
	 */
	public Data getDataSet()
	{
		// The lookup runs only when both the object is missing and a name is known, and only under
		// an SSPProject. If the data store finds nothing, _data stays null and the lookup is tried
		// again on the next call.
		if (_data == null && _dataSetName != null && getProject() instanceof SSPProject)
		{
			_data = ((SSPProject) getProject()).getDataStore().getData(_dataSetName);
		}
		return _data;
	}

	/**
	 * @return the node type written to and checked in the analysis file
	 */
	public String getNodeType()
	{
		// saveData writes this value as the Node line, and readData rejects a file whose Node
		// value differs (ignoring case). Changing it makes files saved earlier unreadable.
		return "CoincidentFrequencyAnalysis";
	}

	/**
	 * The input data used to compute this analysis; never null.
	 */
	public CoincidentFrequencyInput getInputData()
	{
		if (_input == null)
		{
			_input = new CoincidentFrequencyInput();
		}
		return _input;
	}

	/**
	 * @return how the frequency index table of variable B is made
	 */
	public CFFrequencyIndexOption getFrequencyIndexOption()
	{
		return _frequencyIndexOption;
	}

	public void setFrequencyIndexOption(CFFrequencyIndexOption option)
	{
		// A null option falls back to AUTOMATIC, so the field is never null.
		_frequencyIndexOption = option == null ? CFFrequencyIndexOption.AUTOMATIC : option;
	}

	@Override
	public String getReportFileName()
	{
		return _fileOutputs.getReportFileName();
	}

	@Override
	public String getOutputDirectoryName()
	{
		return SSPI18n.getI18n("Coincident.Frequency.Analysis.Output.Directory").getText();
	}

	@Override
	public String getOutputDssFilename()
	{
		return _fileOutputs.getOutputDssFilename();
	}

	@Override
	public void setOutputDssFilename(String path)
	{
		_fileOutputs.setOutputDssFilename(path);
	}

	@Override
	public String getXMLFilename()
	{
		return _fileOutputs.getXMLFilename();
	}

	/**
	 * The results of the last compute, read from the result file when not in memory. A result file
	 * that cannot be read gives null and is tried again on the next call.
	 */
	public AnalysisResult getResults()
	{
		// The cache is filled only here and by compute. If the result file is missing, null is
		// returned without an exception.
		if (_result == null)
		{
			String xmlFile = getXMLFilename();
			if (FileManagerImpl.getFileManager().fileExists(xmlFile))
			{
				try
				{
					// A failure to read or parse leaves _result null, so the next call tries the
					// file again.
					_result = new CoincidentFrequencyAnalysisCompute().getResult(xmlFile);
				}
				catch (Exception e)
				{
					return null;
				}
			}
		}
		return _result;
	}

	///////////////////////////////////////////////////////////////////
	// Computable methods

	public boolean needToCompute()
	{
		// Always false: this analysis never reports itself as out of date.
		return false;
	}

	public boolean isComputable()
	{
		return true;
	}

	public void run()
	{
		compute();
	}

	/**
	 * Computes the analysis from a copy of its input that also carries the project paths and the
	 * output file names. Messages of the compute go to the compute listeners.
	 * @return true when the compute ran without an error
	 */
	@Override
	public boolean compute()
	{
		CoincidentFrequencyAnalysisCompute analysis = new CoincidentFrequencyAnalysisCompute();
		_computeProgHandler.addComputeMessage("Computing " + getName());
		boolean rv = false;
		try
		{
			// The project paths and file names below go on this copy, not on the object
			// getInputData returns, which is what saveData writes.
			CoincidentFrequencyInput inputData = new CoincidentFrequencyInput(getInputData());
			// Needs an SSPProject. Another project type or a null project throws here or on the
			// next line, and the generic catch below turns that into an error message and a false
			// result.
			SSPProject proj = (SSPProject) getProject();
			inputData.setProjectPath(proj.getProjectDirectory());
			inputData.setReportFileName(getReportFileName());
			inputData.setResultFileName(getXMLFilename());
			inputData.setDssFileName(proj.getStudyDssFile());
			inputData.setOutputDssFileName(getOutputDssFilename());
			inputData.setAnalysisName(getName());
			inputData.setDescription(getDescription());

			// The report is written into the analysis output folder, which must exist first.
			File outputDir = new File(getReportFileName()).getParentFile();
			// If the report name has no parent folder, nothing is created. A failed mkdirs returns
			// early, but the finally block still reports completion to the listeners.
			if (outputDir != null && !outputDir.exists() && !outputDir.mkdirs())
			{
				_computeProgHandler.addComputeErrorMessage("Failed to create output folder " + outputDir);
				return false;
			}

			// A null result still counts as a successful compute; only exceptions make it fail.
			_result = analysis.analyze(inputData);
			if (_result != null)
			{
				List<String> msgs = _result.getMessageLog();
				if (msgs != null && !msgs.isEmpty())
				{
					_computeProgHandler.addComputeMessage(SSPI18n.getI18n("Compute.Msgs").getText());
					for (String msg : msgs)
					{
						_computeProgHandler.addComputeMessage(msg);
					}
				}
			}
			rv = true;
		}
		catch (GfaException e)
		{
			// The compute's own message log is preferred, and the exception text is used only when
			// the log is empty.
			List<String> msgs = analysis.getMessageLog();
			if (msgs != null && !msgs.isEmpty())
			{
				for (String msg : msgs)
				{
					_computeProgHandler.addComputeErrorMessage(msg);
				}
			}
			else
			{
				_computeProgHandler.addComputeErrorMessage(e.getMessage());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			List<String> msgs = analysis.getMessageLog();
			if (msgs == null || msgs.isEmpty())
			{
				_computeProgHandler.addComputeErrorMessage(e.toString());
			}
			else
			{
				for (String msg : msgs)
				{
					_computeProgHandler.addComputeErrorMessage(msg);
				}
			}
		}
		finally
		{
			// This runs on every path, including the early return above, so the listeners always
			// get 100% progress and a completion call with the final result.
			_computeProgHandler.setModelProgress(100);
			_computeProgHandler.computeComplete(rv);
		}
		return rv;
	}

	public boolean cancelCompute()
	{
		// The compute can't be cancelled; this always returns false.
		return false;
	}

	public int getModelCount()
	{
		return 1;
	}

	public String getLogFile()
	{
		// The report file doubles as the compute log.
		return getReportFileName();
	}

	@Override
	public void addComputeListener(ComputeProgressListener listener)
	{
		_computeProgHandler.addComputeListener(listener);
	}

	@Override
	public void removeComputeProgressListener(ComputeProgressListener listener)
	{
		_computeProgHandler.removeComputeProgressListener(listener);
	}

	///////////////////////////////////////////////////////////////////
	// Saving and reading

	/**
	 * Saves the analysis settings and input.
	 * @param file RmaFile to write.
	 */
	@Override
	public boolean saveData(RmaFile file)
	{
		if (file == null)
		{
			managerSavedMessage(false);
			return false;
		}
		try (BufferedWriter writer = file.getBufferedWriter())
		{
			if (writer == null)
			{
				managerSavedMessage(false);
				return false;
			}
			System.out.println("saveData:writing " + file.getAbsolutePath());
			RMAIO.fout(writer, "Node: " + getNodeType());
			RMAIO.fout(writer, "Name: " + getName());
			String desc = getDescription();
			// Each line of the description becomes its own Description line, and readData joins
			// them back with "\n". StringTokenizer skips empty tokens, so blank lines are lost:
			// "a\n\nb" is saved as two lines and read back as "a\nb".
			StringTokenizer token = new StringTokenizer(desc == null ? "" : desc, "\n");
			while (token.hasMoreTokens())
			{
				RMAIO.fout(writer, "Description:" + token.nextToken());
			}
			RMAIO.fout(writer, "LastModified:" + getLastModifiedTime());
			if (getDataSetName() != null)
			{
				RMAIO.fout(writer, "DataSet:" + getDataSetName());
			}
			String output = getOutputDssFilename();
			// The DSS path is stored relative to the project, and only when a project is set.
			if (output != null && getProject() != null)
			{
				RMAIO.fout(writer, "DSSFileName:" + getProject().getRelativePath(output));
			}
			// Enum constants are written by name and read back with valueOf, so renaming a
			// constant makes older files fail to load.
			RMAIO.fout(writer, "FrequencyIndexOption:" + _frequencyIndexOption.name());

			CoincidentFrequencyInput input = getInputData();
			RMAIO.fout(writer, "IsMarginal:" + input.isMarginal());
			RMAIO.fout(writer, "IsConditional:" + input.isConditional());
			RMAIO.fout(writer, "ParamID:" + input.getParamID());
			if (input.getYAxisScale() != null)
			{
				RMAIO.fout(writer, "YAxisScale:" + input.getYAxisScale().name());
			}
			// Output labels have no key prefix and variable A labels have the "VariableA" prefix;
			// readLabel tells the two sets apart by that prefix.
			writeLabels(writer, "", input.getOutputLabels());
			writeLabels(writer, "VariableA", input.getVariableALabels());

			RMAIO.fout(writer, "UseStandardFrequencies:" + input.useStandardFrequencies());
			// Each user frequency becomes its own "Freq Ord" line, in array order, which readData
			// keeps.
			double[] freqs = input.getUserSpecifiedFrequencies();
			if (freqs != null)
			{
				for (double f : freqs)
				{
					RMAIO.fout(writer, "Freq Ord: " + f);
				}
			}

			CFFrequencyIndexTable table = input.getFrequencyIndexTable();
			if (table != null)
			{
				// NumberIndexValues must come before IndexValueUnits, because readData creates the
				// table only when it sees this key.
				RMAIO.fout(writer, "NumberIndexValues:" + table.getNumberIndexValues());
				RMAIO.fout(writer, "IndexValueUnits:" + table.getIndexValueUnits());
				writeArray(writer, "IndexValue", table.getIndexValues());
				writeArray(writer, "PercentOccurrence", table.getPercentOccurrence());
				writeArray(writer, "BreakPoint", table.getBreakPoints());
			}

			// The marginal curve is written only when the input is marginal. Conditional and
			// response curves are written whenever their lists have entries.
			if (input.isMarginal())
			{
				writeCurve(writer, MARGINAL, input.getMarginalFrequencyCurve());
			}
			for (PairedValueFunction curve : input.getConditionalFrequencyCurveList())
			{
				writeCurve(writer, CONDITIONAL, curve);
			}
			for (ResponseCurve curve : input.getResponseCurveList())
			{
				// The response's index value goes after a comma in the kind, for example
				// "Response,2.5", and readData parses it back from there.
				writeCurve(writer, RESPONSE + "," + curve.getIndexValue(), curve.getCurveValues());
			}
		}
		catch (IOException e)
		{
			managerSavedMessage(false);
			return false;
		}
		// The modified flag is cleared only after the writer closed without an IOException.
		setModified(false);
		managerSavedMessage(true);
		return true;
	}

	private static void writeLabels(BufferedWriter writer, String prefix, OutputLabels labels)
	{
		if (labels == null)
		{
			return;
		}
		// A null label is written as an empty string, so it reads back as "" rather than null.
		RMAIO.fout(writer, prefix + "ParameterLabel:" + nonNull(labels.getParameterLabel()));
		RMAIO.fout(writer, prefix + "UnitsLabel:" + nonNull(labels.getUnitsLabel()));
		RMAIO.fout(writer, prefix + "UseParameterLabel:" + labels.useParameterLabel());
		RMAIO.fout(writer, prefix + "UseUnitsLabel:" + labels.useUnitsLabel());
	}

	private static void writeArray(BufferedWriter writer, String key, double[] values)
	{
		if (values == null)
		{
			return;
		}
		for (double v : values)
		{
			// One line per value, all with the same key; readData collects them in order into a
			// DoubleArray.
			RMAIO.fout(writer, key + ":" + v);
		}
	}

	/**
	 * Writes a curve as a CurveStart line naming its kind, its names, units and axis scales, one
	 * CurvePoint line per point and a CurveEnd line.
	 */
	private static void writeCurve(BufferedWriter writer, String kind, PairedValueFunction curve)
	{
		if (curve == null)
		{
			return;
		}
		RMAIO.fout(writer, CURVE_START + ":" + kind);
		RMAIO.fout(writer, "CurveLabel:" + nonNull(curve.getCurveLabel()));
		RMAIO.fout(writer, "CurveXName:" + nonNull(curve.getXParameterName()));
		RMAIO.fout(writer, "CurveXUnits:" + nonNull(curve.getXUnits()));
		RMAIO.fout(writer, "CurveYName:" + nonNull(curve.getYParameterName()));
		RMAIO.fout(writer, "CurveYUnits:" + nonNull(curve.getYUnits()));
		if (curve.getXAxisScaleType() != null)
		{
			RMAIO.fout(writer, "CurveXScale:" + curve.getXAxisScaleType().name());
		}
		if (curve.getYAxisScaleType() != null)
		{
			RMAIO.fout(writer, "CurveYScale:" + curve.getYAxisScaleType().name());
		}
		double[] x = curve.getXArray();
		double[] y = curve.getYArray();
		// Only as many points as the shorter array has are written; extra x or y values are
		// dropped.
		for (int i = 0; i < Math.min(x.length, y.length); i++)
		{
			// x and y are separated by a comma, which readCurve splits on.
			RMAIO.fout(writer, "CurvePoint:" + x[i] + "," + y[i]);
		}
		RMAIO.fout(writer, CURVE_END + ":");
	}

	private static String nonNull(String s)
	{
		return s == null ? "" : s;
	}

	/**
	 * Reads the analysis written by saveData. Keys that are not known are skipped.
	 */
	@Override
	public boolean readData()
	{
		RmaFile file = getFile();
		if (file == null)
		{
			return false;
		}
		// The reader is opened outside the try, and the finally block below closes it on every
		// return path.
		BufferedReader reader = file.getBufferedReader();
		if (reader == null)
		{
			return false;
		}
		// Modified events are suppressed while the setters below run, so loading doesn't mark the
		// analysis as modified.
		setIgnoreModifiedEvents(true);
		// The new input is assigned to _input only after the whole file has read, so a rejected or
		// failed read leaves the previous input in place.
		CoincidentFrequencyInput input = new CoincidentFrequencyInput();
		try
		{
			// Repeated keys accumulate here and are turned into arrays after the loop.
			DoubleArray userFreqs = new DoubleArray();
			DoubleArray indexValues = new DoubleArray();
			DoubleArray percents = new DoubleArray();
			DoubleArray breakPoints = new DoubleArray();
			CFFrequencyIndexTable table = null;
			List<PairedValueFunction> conditional = new ArrayList<>();
			List<ResponseCurve> responses = new ArrayList<>();
			String description = null;
			boolean isMarginal = false;
			boolean isConditional = false;
			String line;
			while ((line = reader.readLine()) != null)
			{
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
				if ("Node".equalsIgnoreCase(type))
				{
					// A wrong node type ends the read with false, and the finally block still
					// closes the reader.
					if (!getNodeType().equalsIgnoreCase(param))
					{
						System.out.println("readData:Invalid File type (" + param + ") for CoincidentFrequencyAnalysis");
						return false;
					}
				}
				else if ("Name".equalsIgnoreCase(type))
				{
					setName(param);
				}
				else if ("Description".equalsIgnoreCase(type))
				{
					description = description == null ? param : description + "\n" + param;
				}
				else if ("LastModified".equalsIgnoreCase(type))
				{
					setLastModifiedTime(RMAIO.parseLong(param));
				}
				else if ("DataSet".equalsIgnoreCase(type))
				{
					_dataSetName = param;
					// The object is dropped so that getDataSet looks it up again by the new name.
					_data = null;
				}
				else if ("DSSFileName".equalsIgnoreCase(type))
				{
					setOutputDssFilename(param);
				}
				else if ("FrequencyIndexOption".equalsIgnoreCase(type))
				{
					// valueOf throws on an unknown name, and the RuntimeException catch then fails
					// the whole read.
					setFrequencyIndexOption(CFFrequencyIndexOption.valueOf(param));
				}
				else if ("IsMarginal".equalsIgnoreCase(type))
				{
					isMarginal = Boolean.parseBoolean(param);
				}
				else if ("IsConditional".equalsIgnoreCase(type))
				{
					isConditional = Boolean.parseBoolean(param);
				}
				else if ("ParamID".equalsIgnoreCase(type))
				{
					input.setParamID(RMAIO.parseInt(param));
				}
				else if ("YAxisScale".equalsIgnoreCase(type))
				{
					input.setYAxisScale(AxisScaleType.valueOf(param));
				}
				else if (type.endsWith("ParameterLabel") || type.endsWith("UnitsLabel"))
				{
					readLabel(input, type, param);
				}
				else if ("UseStandardFrequencies".equalsIgnoreCase(type))
				{
					input.setUseStandardFrequencies(Boolean.parseBoolean(param));
				}
				else if ("Freq Ord".equalsIgnoreCase(type))
				{
					userFreqs.add(RMAIO.parseDouble(param));
				}
				else if ("NumberIndexValues".equalsIgnoreCase(type))
				{
					// Each NumberIndexValues line starts a new table. The IndexValue,
					// PercentOccurrence and BreakPoint arrays are not reset, however; they go into
					// whichever table exists when the loop ends.
					table = new CFFrequencyIndexTable();
					table.setNumberIndexValues(RMAIO.parseInt(param));
				}
				else if ("IndexValueUnits".equalsIgnoreCase(type) && table != null)
				{
					// An IndexValueUnits line that comes before any NumberIndexValues line is
					// ignored.
					table.setIndexValueUnits(param);
				}
				else if ("IndexValue".equalsIgnoreCase(type))
				{
					// Index values are collected even without a table, but they are dropped at the
					// end if no table was made.
					indexValues.add(RMAIO.parseDouble(param));
				}
				else if ("PercentOccurrence".equalsIgnoreCase(type))
				{
					percents.add(RMAIO.parseDouble(param));
				}
				else if ("BreakPoint".equalsIgnoreCase(type))
				{
					breakPoints.add(RMAIO.parseDouble(param));
				}
				else if (CURVE_START.equalsIgnoreCase(type))
				{
					// readCurve consumes lines through CurveEnd, so the outer loop resumes after
					// the block. A curve block of an unknown kind is read and then discarded.
					PairedValueFunction curve = readCurve(reader);
					if (MARGINAL.equalsIgnoreCase(param))
					{
						// setMarginalFrequencyCurve takes only the point arrays, so the label,
						// names, units and scales are copied onto the resulting curve afterwards.
						input.setMarginalFrequencyCurve(curve.getXArray(), curve.getYArray());
						copyCurveInfo(curve, input.getMarginalFrequencyCurve());
					}
					else if (CONDITIONAL.equalsIgnoreCase(param))
					{
						conditional.add(curve);
					}
					else if (param.startsWith(RESPONSE))
					{
						// The index value is the text after the comma: "Response,2.5" gives 2.5.
						double index = RMAIO.parseDouble(RMAIO.getParam(param, ","));
						responses.add(new ResponseCurve(index, curve));
					}
				}
			}
			if (description != null)
			{
				setDescription(description);
			}
			if (table != null)
			{
				table.setIndexValues(indexValues.toArray());
				table.setPercentOccurrence(percents.toArray());
				table.setBreakPoints(breakPoints.toArray());
				input.setFrequencyIndexTable(table);
			}
			// When there are no Freq Ord lines, null is stored rather than an empty array.
			input.setUserSpecifiedFrequencies(userFreqs.size() > 0 ? userFreqs.toArray() : null);
			input.setConditionalFrequencyCurveList(conditional);
			input.setResponseCurveList(responses);
			// Set last: each of the two clears the other when set true.
			input.setIsMarginal(isMarginal);
			input.setIsConditional(isConditional);
			// Reached only when every line parsed; this is the one place the loaded input replaces
			// the current one.
			_input = input;
			return true;
		}
		catch (IOException | RuntimeException e)
		{
			// I/O and parse errors, such as a bad enum name, leave _input unchanged, and the
			// method returns false.
			System.out.println("readData:Exception reading Coincident Frequency Data: " + file + " Error:" + e);
		}
		finally
		{
			setIgnoreModifiedEvents(false);
			try
			{
				// A failure to close is ignored because the read result has already been decided.
				reader.close();
			}
			catch (IOException e)
			{
			}
		}
		return false;
	}

	/**
	 * For a "VariableA" key, the prefix is stripped ("VariableAUnitsLabel" becomes "UnitsLabel")
	 * and the labels already on the input are updated. For other keys, the output labels are
	 * created on first use.
	 */
	private static void readLabel(CoincidentFrequencyInput input, String type, String param)
	{
		OutputLabels labels;
		String key = type;
		if (type.startsWith("VariableA"))
		{
			labels = input.getVariableALabels();
			key = type.substring("VariableA".length());
		}
		else
		{
			labels = input.getOutputLabels();
			if (labels == null)
			{
				labels = new OutputLabels();
				input.setOutputLabels(labels);
			}
		}
		if ("ParameterLabel".equalsIgnoreCase(key))
		{
			labels.setParameterLabel(param);
		}
		else if ("UnitsLabel".equalsIgnoreCase(key))
		{
			labels.setUnitsLabel(param);
		}
		else if ("UseParameterLabel".equalsIgnoreCase(key))
		{
			labels.setUseParameterLabel(Boolean.parseBoolean(param));
		}
		else if ("UseUnitsLabel".equalsIgnoreCase(key))
		{
			labels.setUseUnitsLabel(Boolean.parseBoolean(param));
		}
	}

	/**
	 * Reads the lines of a curve up to its CurveEnd line.
	 */
	private static PairedValueFunction readCurve(BufferedReader reader) throws IOException
	{
		// Reads until a CurveEnd line or the end of the file. A file that ends early gives a curve
		// with the points read so far.
		PairedValueFunction curve = new PairedValueFunction();
		DoubleArray x = new DoubleArray();
		DoubleArray y = new DoubleArray();
		String line;
		while ((line = reader.readLine()) != null)
		{
			String type = RMAIO.getType(line, ":");
			String param = RMAIO.getParam(line, ":");
			if (CURVE_END.equalsIgnoreCase(type))
			{
				break;
			}
			else if ("CurveLabel".equalsIgnoreCase(type))
			{
				curve.setCurveLabel(param);
			}
			else if ("CurveXName".equalsIgnoreCase(type))
			{
				curve.setXParameterName(param);
			}
			else if ("CurveXUnits".equalsIgnoreCase(type))
			{
				curve.setXUnits(param);
			}
			else if ("CurveYName".equalsIgnoreCase(type))
			{
				curve.setYParameterName(param);
			}
			else if ("CurveYUnits".equalsIgnoreCase(type))
			{
				curve.setYUnits(param);
			}
			else if ("CurveXScale".equalsIgnoreCase(type))
			{
				curve.setXAxisScaleType(AxisScaleType.valueOf(param));
			}
			else if ("CurveYScale".equalsIgnoreCase(type))
			{
				curve.setYAxisScaleType(AxisScaleType.valueOf(param));
			}
			else if ("CurvePoint".equalsIgnoreCase(type))
			{
				// "CurvePoint:1.0,2.0" has the param "1.0,2.0": the text before the comma is x
				// (1.0) and the text after it is y (2.0).
				x.add(RMAIO.parseDouble(RMAIO.getType(param, ",")));
				y.add(RMAIO.parseDouble(RMAIO.getParam(param, ",")));
			}
		}
		curve.setArrays(x.toArray(), y.toArray());
		return curve;
	}

	/**
	 * Copies the label, the parameter names, units and axis scales, but not the points.
	 */
	private static void copyCurveInfo(PairedValueFunction from, PairedValueFunction to)
	{
		to.setCurveLabel(from.getCurveLabel());
		to.setXParameterName(from.getXParameterName());
		to.setXUnits(from.getXUnits());
		to.setYParameterName(from.getYParameterName());
		to.setYUnits(from.getYUnits());
		to.setXAxisScaleType(from.getXAxisScaleType());
		to.setYAxisScaleType(from.getYAxisScaleType());
	}
}
