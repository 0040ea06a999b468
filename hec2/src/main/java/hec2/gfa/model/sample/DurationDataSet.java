/*
 * DurationDataSet is a DataSet that also keeps a duration in days, counts of years missing some or
 * all data, and an output DSS file name. When the duration is positive, setDataPathname rewrites
 * the pathname it is given: the C part gets a "-PERAVG" suffix, the E part becomes IR-CENTURY, and
 * the F part is built from the analysis name, the duration and Min or Max. saveResultContent
 * writes a DataSet XML element, and loadResultContent reads it back. On load, the file names,
 * pathname and dates must be restored before the event list and sample are rebuilt from them.
 * writeEventTimeSeries deletes matching records from the output DSS file and then writes the
 * sample events there.
 */
package hec2.gfa.model.sample;

import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.AnalysisYearType;
import hec2.gfa.model.DataSet;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.GraphicalFrequencyCurve;
import hec2.gfa.model.analysis.Analysis;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.util.GFAI18n;

import java.time.MonthDay;
import java.util.Vector;

import org.jdom.Element;

/**
 * A data set for duration analysis.
 *
 */
public class DurationDataSet extends DataSet
{
	/**
	 * The default is -1. Only values above zero trigger the pathname rewrite in setDataPathname
	 * and the Duration element in saveResultContent.
	 */
	private int _duration = -1;
	/**
	 * Written to XML only when positive, so a loaded set without the element keeps 0.
	 */
	private int _numberYearsMissingSomeData = 0; 
	private int _numberMissingYears = 0; 
	private String _outputDssFileName;

	public DurationDataSet(Analysis analysis)
	{
		super(analysis);
	}
	
	/**
	* Gets the number of days of the duration analysis.
	* @return integer
	*/
	@Override
	public int getDuration()
	{
		return _duration;
	}

	/**
	* Sets the number of days of the duration analysis.
	* <p>
	* If the duration is -1 it will be created using the instantaneous min or max values.
	* <p>
	* Sets the number of days for duration analysis.  A -1 indicates the analysis
	* will use the instantaneous or peak data value.  If you set the value
	* to be something else you are creating a duration time series in memory.  
	* See getDssFileName() and getDataPathname() for the time series name.
	* @param duration
	*/
	public void setDuration(int duration)
	{
		_duration = duration;
	}
	
	public int getNumberYearsMissingSomeData()
	{
		return _numberYearsMissingSomeData;
	}
	
	public void setNumberYearsMissingSomeData( int numberYearsMissingSomeData)
	{
		_numberYearsMissingSomeData = numberYearsMissingSomeData;
	}
	
	public int getNumberMissingYears()
	{
		return _numberMissingYears;
	}
	
	public void setNumberMissingYears( int numberMissingYears)
	{
		_numberMissingYears = numberMissingYears;
		// A positive count flags the sample event list as a broken record. A later call with 0
		// does not clear that flag.
		if ( _numberMissingYears > 0)
		{
			getSampleEventList().setIsBrokenRecord(true);
		}
	}
	
	public void setAmendedDataSetName(String name)
	{
		String minMax = GFAI18n.getI18n("Gfa.Name.Min").getText();
		if ( isMaximumData())
		{
			minMax = GFAI18n.getI18n("Gfa.Name.Max").getText();
		}
		String day = GFAI18n.getI18n("Gfa.Name.Day").getText();
		// For example, if the localized texts are "Day" and "Max", the name "Big River" with
		// duration 7 becomes "Big River (7-Day Max)".
		String suffix = " ("+getDuration()+"-"+day+" "+minMax+")";
		super.setDataSetName( name+suffix );
	}
	
	/**
	* Used when saving the analysis temporary pathnames should not be saved.
	*/
	@Override
	public void setDataPathname( String pathname)
	{
		// A duration of -1 or 0 stores the pathname unchanged.
		if ( getDuration() > 0)
		{
			// Creating duration, don't save the temporary name
			DSSPathname newPathname = new DSSPathname(pathname);
			String parameter = newPathname.cPart();
			// The check keeps the suffix from doubling when an already rewritten pathname passes
			// through again, as it does on load: "FLOW" becomes "FLOW-PERAVG", and "FLOW-PERAVG"
			// stays as it is.
			if ( !parameter.toUpperCase().endsWith("PERAVG"))
			{
				parameter += "-PERAVG";
			}
			newPathname.setCPart(parameter);
			newPathname.setEPart("IR-CENTURY");
			String minMax = "Min";
			if ( isMaximumData() )
			{
				minMax = "Max";
			}
			String analysisName = getAnalysis().getName();
			// The name is trimmed after the cut, so it can end up shorter than 30 characters.
			if ( analysisName.length() > 30)
			{
				// name can't be longer than 30 characters
				analysisName = analysisName.substring(0,30).trim();
			}
			// For example, analysis "Big River" with duration 3 and maximum data gives the F part
			// "Vol-Dur_Big River_3-day Max".
			String fPart = ("Vol-Dur_" + analysisName +"_" + getDuration() +"-day " + minMax);
			newPathname.setFPart(fPart);
			super.setDataPathname( newPathname.getPathname());
		}
		else
		{
			super.setDataPathname( pathname);
		}
	}
	
	@Override
	public void saveResultContent(Element parent)
	{
		Element dataSet = new Element( "DataSet");
		parent.addContent( dataSet);
		
		Element element = new Element( "DataSetName");
		element.addContent( getDataSetName() );
		dataSet.addContent( element);

		element = new Element( "DssFileName");
		// File names are stored relative to the current project; loadResultContent turns them back
		// into absolute paths with getAbsolutePath.
		element.addContent( Project.getCurrentProject().getRelativePath( getDssFileName()));
		dataSet.addContent( element);

		if(getOutputDssFileName() != null)
		{
			element = new Element("OutputDssFileName");
			String fname = Project.getCurrentProject().getRelativePath(getOutputDssFileName());
			element.addContent(fname);
			dataSet.addContent(element);
		}

		element = new Element( "DataPathname");
		element.addContent( getDataPathname() );
		dataSet.addContent( element);

		element = new Element( "StartDate");
		element.addContent( getStartTime().date() );
		dataSet.addContent( element);

		element = new Element( "EndDate");
		element.addContent( getEndTime().date() );
		dataSet.addContent( element);

		element = new Element( "UseMaximum");
		element.addContent( Boolean.toString( isMaximumData()) );
		dataSet.addContent( element);
		
		element = new Element( "AnalysisYearType");
		element.addContent( getAnalysisYearType().name() );
		// FirstMonth is written only for OTHER, and loadResultContent reads it only in that case.
		if ( getAnalysisYearType().equals( AnalysisYearType.OTHER) )
		{
			element.setAttribute("FirstMonth", getAnalysisYearStart().format( GFAUtils.getMonthDayFormatter()) );
		}
		dataSet.addContent( element);

		int duration = getDuration();
		if ( duration > 0)
		{
			element = new Element( "Duration");
			element.addContent( Integer.toString(duration) );
			element.setAttribute("Units", "day");
			dataSet.addContent( element);
		}
		
		int count = getNumberYearsMissingSomeData();
		if (count > 0)
		{
			element = new Element( "NumberYearsMissingSomeData");
			element.addContent( Integer.toString(count) );
			dataSet.addContent( element);
		}
		
		count = getNumberMissingYears();
		if (count > 0)
		{
			element = new Element( "NumberMissingYears");
			element.addContent( Integer.toString(count) );
			dataSet.addContent( element);
		}

		// The sample and the four curves are written only when present; loadResultContent reads
		// them back by the same tag names.
		if ( _dataSample != null)
		{
			_dataSample.saveResultContent( dataSet);
		}

		if ( _sampleFrequencyCurve != null)
		{
			element = new Element( "SampleFrequencyCurve");
			dataSet.addContent( element);
			_sampleFrequencyCurve.saveResultContent( element);
		}

		if ( _userStatsFrequencyCurve != null)
		{
			element = new Element( "UserStatsFrequencyCurve");
			dataSet.addContent( element);
			_userStatsFrequencyCurve.saveResultContent( element);
		}

		if ( _interpolatedFrequencyCurve != null)
		{
			element = new Element( "InterpolatedFrequencyCurve");
			dataSet.addContent( element);
			_interpolatedFrequencyCurve.saveResultContent( element);
		}
		
		if ( _userSpecifiedFrequencyCurve != null)
		{
			element = new Element( "UserSpecifiedFrequencyCurve");
			dataSet.addContent( element);
			_userSpecifiedFrequencyCurve.saveResultContent( element);
		}
	}
	
	@Override
	public void loadResultContent( Element dataSet)
	{
		try
		{
			// The loading flag stays set for the whole read and is cleared in the finally block,
			// even if parsing throws.
			setIsLoadingResults(true); 
			if ( dataSet != null)
			{
				Element element = dataSet.getChild("DataSetName");
				if ( element != null)
				{
					setDataSetName(element.getText());
				}

				// Duration and UseMaximum are read before DataPathname because setDataPathname
				// uses both to rebuild the C and F parts of the stored pathname.
				element = dataSet.getChild("Duration");
				if ( element != null)
				{
					setDuration( AnalysisResult.parseInt( element.getText()) );
				}

				element = dataSet.getChild("NumberYearsMissingSomeData");
				if ( element != null)
				{
					setNumberYearsMissingSomeData( AnalysisResult.parseInt( element.getText()) );
				}

				element = dataSet.getChild("NumberMissingYears");
				if ( element != null)
				{
					// This goes through the setter, so a positive saved count also marks the event
					// list as a broken record.
					setNumberMissingYears( AnalysisResult.parseInt( element.getText()) );
				}

				element = dataSet.getChild("UseMaximum");
				if ( element != null)
				{
					setIsMaximumData(Boolean.parseBoolean( element.getText()));
				}

				element = dataSet.getChild("AnalysisYearType");
				if ( element != null)
				{
					// valueOf throws IllegalArgumentException when the saved text names no
					// AnalysisYearType constant.
					AnalysisYearType type = AnalysisYearType.valueOf( element.getText());
					setAnalysisYearType( type );
					if ( type.equals( AnalysisYearType.OTHER))
					{
						String value = element.getAttributeValue("FirstMonth");
						// A value containing a dash is parsed with the shared month-day formatter.
						// A plain number such as "10" becomes October 1 through MonthDay.of.
						if ( value != null && value.contains("-") )
						{
							setAnalysisYearStart( MonthDay.parse( value, GFAUtils.getMonthDayFormatter()) );
						}
						else if ( value != null && value.length() > 0)
						{
							// legacy files where FirstMonth was the number of a month
							int firstMonth = Integer.parseInt(value);
							setAnalysisYearStart( MonthDay.of( firstMonth, 1));
						}
					}
				}

				element = dataSet.getChild("DssFileName");
				if ( element != null)
				{
					setDssFileName( Project.getCurrentProject().getAbsolutePath( element.getText()));
				}
				
				element = dataSet.getChild("OutputDssFileName");
				if(element != null)
				{
					setOutputDssFileName(Project.getCurrentProject().getAbsolutePath(element.getText()));
				}
				
				element = dataSet.getChild("DataPathname");
				if ( element != null)
				{
					setDataPathname(element.getText());
				}
				
				element = dataSet.getChild("StartDate");
				if ( element != null)
				{
					setStartTime( new HecTime(element.getText()));
				}
				element = dataSet.getChild("EndDate");
				if ( element != null)
				{
					setEndTime( new HecTime(element.getText()));
				}
				HecTime startTime = getStartTime();
				HecTime endTime = getEndTime();
				
				// This depends on the DssFileName, DataPathname, StartDate and EndDate elements
				// read above. If the dates are missing, it uses whatever start and end times the
				// set already held.
				EventList eventList = getEventList( 
					getDssFileName(), getDataPathname(), startTime, endTime);
				Sample sample = getDataSample( eventList, startTime, endTime);
				sample.loadResultContent(dataSet);

				element = dataSet.getChild("SampleFrequencyCurve");
				if ( element != null)
				{
					_sampleFrequencyCurve = new FrequencyCurve();
					_sampleFrequencyCurve.loadResultContent(element);
				}

				// Both UserFrequencyCurve and UserStatsFrequencyCurve fill the same field. When
				// both are present, UserStatsFrequencyCurve, which is read second, replaces the
				// first.
				element = dataSet.getChild("UserFrequencyCurve");
				if ( element != null)
				{
					_userStatsFrequencyCurve = new FrequencyCurve();
					_userStatsFrequencyCurve.loadResultContent(element);
				}

				element = dataSet.getChild("UserStatsFrequencyCurve");
				if ( element != null)
				{
					_userStatsFrequencyCurve = new FrequencyCurve();
					_userStatsFrequencyCurve.loadResultContent(element);
				}

				// GraphicalFrequencyCurve and UserSpecifiedFrequencyCurve likewise share one
				// field, and the latter wins when both exist.
				element = dataSet.getChild("GraphicalFrequencyCurve");
				if ( element != null)
				{
					_userSpecifiedFrequencyCurve = new GraphicalFrequencyCurve();
					_userSpecifiedFrequencyCurve.loadResultContent(element);
				}

				element = dataSet.getChild("UserSpecifiedFrequencyCurve");
				if ( element != null)
				{
					_userSpecifiedFrequencyCurve = new GraphicalFrequencyCurve();
					_userSpecifiedFrequencyCurve.loadResultContent(element);
				}

				element = dataSet.getChild("InterpolatedFrequencyCurve");
				if ( element != null)
				{
					_interpolatedFrequencyCurve = new GraphicalFrequencyCurve();
					_interpolatedFrequencyCurve.loadResultContent(element);
				}
			}
		}
		finally
		{
			setIsLoadingResults(false);
		}
	}
	
	/**
	 * Appends to the sample event list, which writeEventTimeSeries later writes out.
	 */
	public void addEvent( Event event)
	{
		getSampleEventList().add(event);
	}
	
	/**
	* Writes the sample events as a time series to the output DSS file.
	* Existing records whose A, B, C and F parts match the data pathname
	* are deleted first.
	*/
	public void writeEventTimeSeries( )
	{
		// The write goes to the output DSS file, not to the DssFileName the data was read from.
		String filePath = getOutputDssFileName();
		String pathname = getDataPathname();
		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(filePath);
		
		Vector<String> pathnameList = new Vector<>();
		DSSPathname path = new DSSPathname(pathname);
		String[] pathnames = dss.getPathnameList(false);
		// Matching ignores the D and E parts and compares without regard to case, so every block
		// and interval of the same series is collected for deletion.
		for(int i = 0; i < pathnames.length; i++)
		{
			DSSPathname pn = new DSSPathname(pathnames[i]);
			if(pn.aPart().equalsIgnoreCase(path.aPart())
				&& pn.bPart().equalsIgnoreCase(path.bPart())
				&& pn.cPart().equalsIgnoreCase(path.cPart())
				&& pn.fPart().equalsIgnoreCase(path.fPart()))
			{
				pathnameList.add(pathnames[i]);
			}
		}
		// Deleting first means stale blocks from an earlier, longer record do not stay next to the
		// new data.
		dss.delete(pathnameList);
		EventList eventList = getSampleEventList();

		// This overwrites the event list's own file and pathname settings before writing.
		eventList.setDssFileName(filePath);
		eventList.setTimeSeriesPathname(pathname);
		eventList.writeTimeSeries();
	}

	public void setOutputDssFileName(String outputDssFileName)
	{
		_outputDssFileName = outputDssFileName;
	}

	public String getOutputDssFileName()
	{
		return _outputDssFileName;
	}
}
