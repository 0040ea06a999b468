/*
 * Runs a general frequency analysis. analyze sets up the control input, writes the report heading
 * and input, checks the input, builds a DataSet, reads events from a DSS file between the start
 * and end dates, then either writes plotting positions only or runs the full curve fit, and
 * finally saves a result file. The dataSet field is filled by createDataSet, on demand by
 * getDataSet, or rebuilt from XML in loadResultContent; saveResultContent and getWarnings read it.
 * The report is created once per analyze call and closed in every outcome.
 */
package hec2.gfa.model;

import com.rma.model.Project;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.analysis.FrequencyCurveAnalysis;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.model.sample.Sample;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.util.SSPI18n;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

import org.jdom.Element;

import rma.stats.PlottingPositions;
import rma.util.RMAConst;

/**
 * General Frequency Analysis (GFA) for frequency curve calculation.
 *
 * This implementation of an analysis accepts input data to be used to compute
 * a frequency curve.
 */
public class FrequencyAnalysis extends FrequencyCurveAnalysis<GeneralFrequencyReport>
{
    /**
     * Shared between analyze, the result save and load methods, and getWarnings; each
     * createDataSet or loadResultContent call replaces it.
     */
    DataSet dataSet = null;

    /**
     * constructor
     */
    public FrequencyAnalysis()
    {
    }

    @Override
    public AnalysisType analysisType()
    {
        return AnalysisType.GENERAL_FREQUENCY;
    }

    @Override
    public DataSet getDataSet()
    {
        //safety net if it has not been instantiated.
        if (dataSet == null)
        {
            // If no control is set, createDataSet leaves the field unchanged, so this can still
            // return null; getWarnings guards against that.
            createDataSet((FrequencyAnalysisInput) getControl());
        }
        return dataSet;
    }

    /**
     * Execute a Frequency analysis to generate a frequency curve based on the
     * supplied input data.
     * @param inputData - data containing control information for the compute
     * @return result of the analysis
     * @throws GfaException
     */
    public AnalysisResult analyze(FrequencyAnalysisInput inputData) throws GfaException
    {
        // The time is set before the report heading is written, because the heading prints it.
        setAnalysisTime();
        setControl(inputData);
        // The high outlier threshold applies only when historic data is on and the threshold is
        // positive; for example, a threshold of 0.0 turns it off even when historic data is used.
        FrequencyAnalysisInput controlInput = (FrequencyAnalysisInput)this.getControl();
        // set useHighOutlierThreshold flag
        controlInput.setUseHighOutlierThreshold(controlInput.isUseHistoricData()
                                                && (controlInput.getHighOutlierThreshold() > 0.0));
        // Skew settings apply only to the two Pearson III types; any other distribution is forced
        // to SkewType.NONE, so isValidCompute then skips its regional skew checks.
        if ((DistributionType.PEARSON3 == controlInput.getDistributionType())
                || (DistributionType.PEARSON317C == controlInput.getDistributionType()))
        {
            //all is good.
        }
        else
        {
            controlInput.setSkewType(SkewType.NONE);
        }
        AnalysisResult result = new AnalysisResult<>(this);
        // Clearing the report makes getReport build a new one from this call's control, using its
        // report format and file path.
        resetReport();
        GeneralFrequencyReport report = null;
        try
        {
            // The report is obtained inside the try, so if getReport fails, report stays null and
            // the catch blocks skip writing to it.
            report = this.getReport();
            report.setParameterLabel(getParameterLabel());
            report.setParamId(controlInput.getDataSetPathname());

            report.writeHeading(this.getAnalysisTime());

            report.writeInputData(controlInput);

            // Input checks run after the heading and input data are written, so their error
            // messages land in the report below that context.
            checkInputData();
            // This local shadows the field, but createDataSet also assigns the field, so both
            // refer to the same object.
            DataSet dataSet = createDataSet(controlInput);
            HecTime startDate = new HecTime(controlInput.getStartDate());
            HecTime endDate = new HecTime(controlInput.getEndDate());
            EventList eventList = dataSet.getEventList(controlInput.getDssFileName(),
                                                                          controlInput.getDataSetPathname(),
                                                                          startDate, endDate);
            Sample sample = dataSet.getDataSample(eventList, startDate, endDate);
            // At least ten events are required; for example, a sample of nine events fails here
            // with the insufficient-data message before any fitting.
            if (sample.getEventList().size() < 10)
            {
            	String message = GFAI18n.getI18n("Gfa.Error.InsufficientData").getText();
		    	throw new GfaException(message);
            }
            // The skew check runs only after the sample is read, so a bad skew setting still costs
            // one DSS read.
            String msg = isValidCompute(inputData);
            if (msg != null)
            {
                throw new GfaException(msg);
            }
            AxisScaleType axisScaleType = controlInput.getGraphicalProbabilityAxisType();
            // The plotting-position-only path skips curve fitting and writes the plotted events
            // straight to the output DSS file.
            if (controlInput.isPlottingPositionOnlyCompute())
            {
                computePlottingPositionsOnly(controlInput.getPlottingPositionParameters(),
                    sample, dataSet, controlInput.getOutputDssFileName(), axisScaleType);
            }
            else
            {
                dataSet.analyze(sample, (FrequencyAnalysisInput)getControl(),
                    getControl().getOutputDssFileName());
            }
            try
            {
                // The result file is written only after a successful compute; a write failure
                // becomes a GfaException that names the file.
                result.setResultFilePath(controlInput.getProjectPath(), controlInput.getResultFileName());
                result.saveContent();
            }
            catch (IOException ioe)
            {
                String message = GFAI18n.getI18n("Gfa.Error.ResultWrite").getText() + " " + controlInput.getResultFileName();
                throw new GfaException(message);
            }
        }
        catch (GfaException e)
        {
            // The report is null only when getReport itself threw.
            if (report != null)
            {
                report.writeError(e.getLocalizedMessage());
            }
            throw e;
        }
        catch (Exception ex)
        {
            // Any other exception is printed and replaced by a generic GfaException that does not
            // carry the original cause.
            ex.printStackTrace();
            String message = "An exception occurred during the compute";
            throw new GfaException(message);
        }
        finally
        {
            if (report != null)
            {
                // The report is closed on success and on every failure path.
                report.closeFile();
            }
        }
        return result;
    }

    /**
     * With a log-probability axis, the all-events graphical list is used; with any other axis
     * type, the graphical event list is used. Positions are computed into that list, which is then
     * given a pathname built from the data path and graphic F-part base and written to the output
     * DSS file. The plotting position type is derived from the standard plotting position.
     */
    private void computePlottingPositionsOnly(PlottingPositions plotPosition,
        Sample sample, DataSet dataSet, String outputFileName, AxisScaleType axisScaleType)
    {
        EventList eventList;
        if (AxisScaleType.LOG_PROBABILITY.equals(axisScaleType))
        {
            eventList = sample.getGraphicalAllEventList();
        }
        else
        {
            eventList = sample.getGraphicalEventList();
        }
        sample.computeGraphicalOnlyPlottingPositions(plotPosition, eventList);
        eventList.setPlotPositionPathname(dataSet.getDataPathname(),
                                          dataSet.getGraphicEventFPartBase());
        eventList.setDssFileName(outputFileName);
        eventList.writePlottingPositionsToDss(
                PlottingPositionType.getPlottingPositionType(
                    plotPosition.getStandardPlottingPosition()));
    }

    @Override
    public GeneralFrequencyReport getReport() throws GfaException
    {
        // Built once and reused until resetReport clears it; it reads its format and file location
        // from the control, so the control must already be set.
        if (_report == null)
        {
            _report = new GeneralFrequencyReport(getControl().getReportFormat());
            _report.initializeVariables(this.getControl());
            _report.setFilePath(this.getControl().getProjectPath(),
                                this.getControl().getReportFileName());
        }
        return _report;
    }

    /**
     * Returns a localized error message, or null when the skew settings are usable.
     */
    private String isValidCompute(FrequencyAnalysisInput inputData)
    {
        String msg = null;
        if (inputData == null)
        {
            msg = SSPI18n.getI18n("Bulletin17B.Msg.NoInput").getText();
        }
        // check skew
        if (inputData.getSkewType() == SkewType.REGIONAL
             || inputData.getSkewType() == SkewType.WEIGHTED)
        {
            // For regional or weighted skew, an undefined skew or MSE is reported first; otherwise
            // a non-positive MSE is reported. For example, an MSE of 0.0 gives the InvalidSkewMse
            // message.
            if (RMAConst.isUndefinedValue(inputData.getRegionalSkew())
                    || RMAConst.isUndefinedValue(inputData.getRegionalSkewMSE()))
            {
                msg = SSPI18n.getI18n("Bulletin17B.Msg.InvalidSkew").getText();
            }
            if (msg == null && inputData.getRegionalSkewMSE() <= 0.)
            {
                msg = SSPI18n.getI18n("Bulletin17B.Msg.InvalidSkewMse").getText();
            }
        }
        return msg;
    }

    /**
     * Rejects a missing project path, a null or empty DSS file name, and any distribution not
     * allowed for the chosen log-transform setting.
     */
    private void checkInputData() throws GfaException
    {
        FrequencyAnalysisInput input = (FrequencyAnalysisInput) getControl();

        if (input.getProjectPath() == null)
        {
            String message = GFAI18n.getI18n("Gfa.Error.Undefined_Project_Path").getText();
            throw new GfaException(message);
        }
        if (input.getDssFileName() == null || input.getDssFileName().length() < 1)
        {
            String message = GFAI18n.getI18n("Gfa.Error.Undefined_DSS_Filename").getText();
            throw new GfaException(message);
        }
        DistributionType distributionType = input.getDistributionType();
        // With a log transform, only logistic, none, normal and the two Pearson III types pass;
        // for example, GUMBEL is rejected here even though it is accepted without a log transform.
        if (input.isUseLogTransform())
        {
	        switch (distributionType)
	        {
	        case LOGISTIC:
	        case NONE:
	        case NORMAL:
	        case PEARSON3:
	        case PEARSON317C:
	        	break;
	        default:
	        	String message = GFAI18n.getI18n("Gfa.Error.LogDistributionNotSupported").getText();
	        	// The distribution's display string is inserted into the localized message
	        	// pattern.
	        	message = MessageFormat.format(message, new Object[]{distributionType.displayString()});
            	throw new GfaException(message);
	        }
        }
        else
        {
	        // Without a log transform, PEARSON317C is absent from the accepted list, so it is
	        // rejected.
	        switch (distributionType)
	        {
	        case BETA:
	        case EXPONENTIAL:
	        case GAMMA:
	        case GENERALIZEDEXTREMEVALUE_L:
	        case GENERALIZEDLOGISTIC:
	        case GENERALIZEDPARETO:
	        case GUMBEL:
	        case LOGISTIC:
	        case NONE:
	        case NORMAL:
	        case PEARSON3:
	        	break;
	        default:
	        	String message = GFAI18n.getI18n("Gfa.Error.DistributionNotSupported").getText();
	        	message = MessageFormat.format(message, new Object[]{distributionType.displayString()});
            	throw new GfaException(message);
	        }
        }
    }

    /**
     * A null control leaves the field unchanged and returns it, which may be null.
     */
    DataSet createDataSet(FrequencyAnalysisInput control)
    {
        if (control != null)
        {
            dataSet = new DataSet(this);
            // Events are read from DSS, not from stored data, for this data set.
            dataSet.setRetrieveEventsFromDSS(true);
            dataSet.setDataSetName(control.getDataSetName());
            dataSet.setDssFileName(control.getDssFileName());
            dataSet.setDataPathname(control.getDataSetPathname());
            dataSet.setIsPartialDuration(control.getDataSampleType().equals(DataSampleType.PARTIAL_DURATION));
            // A period of record is set only for partial-duration samples; annual samples ignore
            // the control's value.
            if (dataSet.isPartialDuration())
            {
                dataSet.setPeriodOfRecord(control.getPeriodOfRecord());
            }
            dataSet.setUseLogTransform(control.isUseLogTransform());
            dataSet.setAnalysisYearStart(control.getWaterYearFirstMonth());
        }
        return dataSet;
    }

    @Override
    protected void saveResultContent(Element parent)
    {
        Element element1;

        // save analysis information
        Element analysisElement = new Element("FrequencyAnalysis");
        // The analysis element is attached to the parent before it is filled, and the data set's
        // content is then nested inside it.
        parent.addContent(analysisElement);
        Date date = new Date(getAnalysisTime());
        if (date != null)
        {
            element1 = new Element("AnalysisTime");
            element1.addContent(formatResultDate(date));
            analysisElement.addContent(element1);
        }
        element1 = new Element("Name");
        element1.addContent(getName());
        analysisElement.addContent(element1);
        element1 = new Element("Description");
        element1.addContent(getDescription());
        analysisElement.addContent(element1);
        element1 = new Element("ProjectPath");
        element1.addContent(getProjectPath());
        analysisElement.addContent(element1);
        element1 = new Element("ReportFilePath");
        // The report path is stored relative to the current project; loadResultContent turns it
        // back into an absolute path.
        element1.addContent(Project.getCurrentProject().getRelativePath(getReportFilePath()));
        analysisElement.addContent(element1);

        DataSet dataSet = getDataSet();
        dataSet.saveResultContent(analysisElement);
    }

    @Override
    protected void loadResultContent(Element parent)
    {
        // Without a FrequencyAnalysis element, nothing is loaded and the current dataSet is kept.
        Element analysisElement = parent.getChild("FrequencyAnalysis");
        if (analysisElement != null)
        {
            Element element;
            // load analysis information
            element = analysisElement.getChild("AnalysisTime");
            // Each child element is optional; a missing one leaves that property as it was.
            if (element != null)
            {
                Date date = parseResultDate(element.getText());
                setAnalysisTime(date);
            }
            element = analysisElement.getChild("Name");
            if (element != null)
            {
                setName(element.getText());
            }
            element = analysisElement.getChild("Description");
            if (element != null)
            {
                setDescription(element.getText());
            }
            element = analysisElement.getChild("ProjectPath");
            if (element != null)
            {
                setProjectPath(element.getText());
            }
            element = analysisElement.getChild("ReportFilePath");
            if (element != null)
            {
                setReportFilePath(Project.getCurrentProject().getAbsolutePath(element.getText()));
            }

            // A fresh DataSet replaces the field on every load, and its content is read from the
            // same analysis element.
            dataSet = new DataSet(this);
            dataSet.loadResultContent(analysisElement);
        }
    }

    @Override
    public String getWarnings()
    {
        // Returns null when there is no data set or no fitted sample curve, for example before any
        // analysis has been run.
        String retval = null;
        if (getDataSet() != null && getDataSet().getSampleFrequencyCurve() != null)
        {
            retval = getDataSet().getSampleFrequencyCurve().getExpectedProbabilityWarnings();
        }
        return retval;
    }
}
