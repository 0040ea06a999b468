/*
 * Runs a mixed population analysis and stores its results. analyze records the input as the
 * control, builds a MixedPopulationCurve from the input values, computes the curve and its
 * confidence limits, writes the report, then saves the result file. saveResultContent and
 * loadResultContent write and read one XML element holding the analysis time, name, description,
 * paths, labels and the curve. The report is created lazily from the control, so setControl must
 * have run before getReport is first called.
 */
package hec2.gfa.model;

import com.rma.model.Project;

import hec2.gfa.GfaException;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.analysis.BaseAnalysis;
import hec2.gfa.util.GFAI18n;

import java.io.IOException;
import java.util.Date;

import org.jdom.Element;

/**
 * This class performs a mixed population analysis based on the information in
 *  the specified MixedPopulationAnalysisInput object.
 */
public class MixedPopulationAnalysisCompute 
		extends 
			BaseAnalysis 
{
  
  /**
   * Name of the element that holds this analysis in the result file; loadResultContent changes
   * nothing when it is missing.
   */
  private static final String MIXED_POPULATION_ANALYSIS = "mixedPopulationAnalysis";
  private static final String PARAMETER_LABEL = "ParameterLabel";
  private static final String UNITS_LABEL = "UnitsLabel";

  // Result values
	private MixedPopulationCurve _computedCurve;

	@Override
	public AnalysisType analysisType()
	{
    return AnalysisType.MIXED_POPULATION;
	}

  @Override
  public Report getReport() throws GfaException
  {
    // Created once from the current control and cached, so later control changes do not reach an
    // existing report.
    if (_report == null)
    {
      _report = new MixedPopulationReport(getControl().getReportFormat());
      _report.initializeVariables(getControl());
      _report.setFilePath(getControl().getProjectPath(), getControl().getReportFileName());
    }
    return _report;
  }

  /**
	 * Computes the mixed population curve, writes the report and saves the result.
	 */
	public AnalysisResult analyze(MixedPopulationAnalysisInput inputData) 
  {
    GfaException exception = null;

    setAnalysisTime();
    clearMessageLog();
    AnalysisResult retval = null;
    // Must come before writeReport, since getReport reads the report format, project path and file
    // name from the control.
    setControl(inputData);

    _computedCurve = new MixedPopulationCurve(
					inputData.getOutputLabels(),
					inputData.getAnalysisName(),
		      inputData.getOutputDssFileName(),
		      inputData.getDataSetPathname(),
					inputData.getEquivalentYearsOfRecord(),
					inputData.getFrequencyCurve(),
					inputData.getFrequencies(),
					inputData.getConfidenceLimitType(),
					inputData.useLogTransform(),
					inputData.isPerformExtrapolation());

    // Set values that are stored in input, into computed curve.
    _computedCurve.setLowerConfidenceLevel(inputData.getLowerConfidenceLevel());
    _computedCurve.setUpperConfidenceLevel(inputData.getUpperConfidenceLevel());

    _computedCurve.getComputedCurve();
    // A confidence limit failure is held back so that the report and the result file are still
    // written for the computed curve.
    try {
      _computedCurve.computeConfidenceLimits();
    }
    catch(GfaException e) {
      // Throw this at the end of analysis, so the report and results are still written.
      exception = e;
    }

    writeReport(_computedCurve, inputData);

    retval = new AnalysisResult(this);

		// An IOException here becomes a new GfaException and leaves the method at once, so a held
		// confidence limit exception is then not thrown.
		try
		{
			retval.setResultFilePath(inputData.getProjectPath(), inputData.getResultFileName());
			retval.saveContent();
		}
		catch (IOException ioe)
		{
			String message = GFAI18n.getI18n("Gfa.Error.ResultWrite").getText() + " " + inputData.getResultFileName();
      throw new GfaException(message);
		}
    // Wait and throw this after results and report have been written.
    if(exception != null) {
      throw exception;
    }
		return retval;
	}

  private void writeReport(MixedPopulationCurve computedCurve, MixedPopulationAnalysisInput inputData)
  {
    MixedPopulationReport report = (MixedPopulationReport)getReport();
    report.writeHeading(getAnalysisTime());
    report.writeInputData(inputData);
    GFAI18n.getI18n("Gfa.MixedPopulation.ComputedCurve").getText();
    report.writeCombinedCurve(computedCurve);

    // Close the report file.
    if (getReport() != null)
    {
      getReport().closeFile();
    }
  }

	/**
	 * Saves result content and meta-data.
	 * @see hec2.gfa.model.analysis.BaseAnalysis#saveResultContent(org.jdom.Element)
	 */
	@Override
	protected void saveResultContent(Element parent) {
		
		Element analysisElement = new Element(MIXED_POPULATION_ANALYSIS);
		parent.addContent(analysisElement);
		
		Date date = new Date(getAnalysisTime());
		if (date != null) {
			Element element = new Element("AnalysisTime");
			element.addContent(formatResultDate(date));
			analysisElement.addContent(element);
		}
    Element element = new Element("Name");
    element.addContent(getName());
    analysisElement.addContent(element);
		element = new Element("Description");
    element.addContent(getDescription());
    analysisElement.addContent(element);
		element = new Element("ProjectPath");
		element.addContent(getProjectPath());
		analysisElement.addContent(element);
    element = new Element("ReportFilePath");
    // The report path is stored relative to the current project and turned back into an absolute
    // path on load, so both need the same current project.
    element.addContent(Project.getCurrentProject().getRelativePath(getReportFilePath()));
    analysisElement.addContent(element);

    element = new Element(PARAMETER_LABEL);
    element.addContent(getParameterLabel());
    analysisElement.addContent(element);
    element = new Element(UNITS_LABEL);
    element.addContent(getUnitsLabel());
    analysisElement.addContent(element);

		// The curve writes its own content inside this child element.
		element = new Element("CombinedCurve");
		analysisElement.addContent(element);
		getComputedCurve().saveResultContent(element);

	}
	
	/**
	 * Creates an empty curve on first use, so results can be loaded or saved without analyze
	 * having run.
	 */
	public MixedPopulationCurve getComputedCurve() {
	  if(_computedCurve == null) {
	    _computedCurve = new MixedPopulationCurve();
	  }
	  return _computedCurve;
	}
	
	@Override
	protected void loadResultContent(Element parent) {
		
		Element analysisElement = parent.getChild(MIXED_POPULATION_ANALYSIS);
		if (analysisElement != null) {
			
			Element element = analysisElement.getChild("AnalysisTime");
			if (element != null) {
				Date date = parseResultDate(element.getText());
				setAnalysisTime(date);
			}
      element = analysisElement.getChild("Name");
      if (element != null) {
        setName(element.getText());
      }
			element = analysisElement.getChild("Description");
			if (element != null) {
				setDescription(element.getText());
			}
			element = analysisElement.getChild("ProjectPath");
			if (element != null) {
				setProjectPath(element.getText());
			}
      element = analysisElement.getChild("ReportFilePath");
      if (element != null) {
        // Converts the stored relative path back against the current project.
        setReportFilePath(Project.getCurrentProject().getAbsolutePath(element.getText()));
      }

      element = analysisElement.getChild(PARAMETER_LABEL);
      if (element != null)
      {
        setParameterLabel(element.getText());
      }
      element = analysisElement.getChild(UNITS_LABEL);
      if (element != null)
      {
        setUnitsLabel(element.getText());
      }

      // The curve gets the analysis name before loading, and it is handed the whole analysis
      // element, not the CombinedCurve child written on save.
      MixedPopulationCurve curve = getComputedCurve();
      curve.setAnalysisName(getName());
			curve.loadResultContent(analysisElement);

		}

	}
}
