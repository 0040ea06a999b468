package hec2.gfa.model.sample;

import com.rma.model.Project;

import hec2.gfa.GfaException;
import hec2.gfa.Util;
import hec2.gfa.ema.EmaData;
import hec2.gfa.ema.ExpectedMomentsJava;
import hec2.gfa.model.AnalysisYearType;
import hec2.gfa.model.EmaDataType;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.GrubbsBeck;
import hec2.gfa.model.HirschStedinger;
import hec2.gfa.model.HirschStedingerResult;
import hec2.gfa.model.HistoricData;
import hec2.gfa.model.OutlierThresholds;
import hec2.gfa.model.Report;
import hec2.gfa.model.SkewParameters;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.StatisticalMoments;
import hec2.gfa.model.analysis.Analysis;
import hec2.gfa.util.B17bI18n;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.DataValues;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.StatisticsAndLimitsMethod;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

import rma.stats.PlottingPositions;
import rma.util.RMAConst;

/**
 * Defines a sample of flows to be used in analysis
 * 
 */
public class Sample extends BaseSample<Event, EventList>
{
    //*****************************************************************
    // Constants
    //*****************************************************************
    private static final double MINIMUM_FLOW = 1.0e-99;
    private static final double INFINITE_THRESHOLD = ExpectedMomentsJava.INFINITE_THRESHOLD;
    /**
     * Log-space marker for no perception. Years whose low threshold keeps this value are left out
     * of the EMA arrays.
     */
    private static final double LOG_INFINITE_THRESHOLD = 99.0;
    /**
     * Log-space default flow bounds for a year with no event.
     */
    private static final double LOG_MISSING_FLOW = -80.0;
    public static final String GRAPHICAL_PLOT_POSITION_DSS_FILE = "GraphicalPlotPositionDssFile";
    public static final String GRAPHICAL_ALL_PLOT_POSITION_DSS_FILE = "GraphicalAllPlotPositionDssFile";
    
    //*****************************************************************
    // Private data
    //*****************************************************************
    private EventList _graphicalEventList;  // for computed/default plot pos but with no
                                            // zero or missing values
    private EventList _graphicalAllEventList; // for computed/default plot pos with all
                                              // event list values (including incomplete/zero/missing)
    protected EmaData _emaData;
    private StatisticsAndLimitsMethod _statsAndLimitsMethod;
    private SampleStatistics _stats;
    private HistoricData _historicData;
    private OutlierThresholds _outlierThresholds;
    
    private Report _report = null;   // Store reference to 'owning' report
    
    /**
     * Defaults to a water year starting 1 October. addHistoricData uses this start to assign
     * analysis years.
     */
    private AnalysisYearType _analysisYearType = AnalysisYearType.WATER_YEAR;
    private MonthDay _analysisYearStart = MonthDay.of(10,1);

    /** Distinguishes between maximum or minimum flow data
     * true = maximum, false = minimum.
     */
    private boolean _isMaximumData = true;	
    
    //*****************************************************************
    // Constructors
    //*****************************************************************
    public Sample(EventList eventList)
    {
        // This Sample should wrap the provided eventList instead
        // of copying the contents (either method acceptible as
        // long as this is done consistently)
        super(eventList);
        
        // This sample will keep undoctored copy of user-specified event
        // list for reference
        _graphicalEventList = new EventList(eventList);
        
        // At this point, no graphical all event list
        _graphicalAllEventList = null;
        
        // The statistics are built last so they can read this sample's transform, parameter name
        // and units.
        _stats = new SampleStatistics(this);
        _stats.setUseLogTransform(eventList.useLogTransform());
        _stats.setParameterName(eventList.getParameterName());
        _stats.setUnits(eventList.getParameterUnits());
    }
    
    public Sample(Sample sample)
    {
        super(sample);
        
        // The graphical lists, EMA data, statistics, historic data and thresholds are rebuilt
        // through their own copy constructors. The report, below, is shared with the source
        // sample.
        _graphicalEventList = new EventList(sample.getGraphicalEventList());
        _graphicalAllEventList = new EventList(sample.getGraphicalAllEventList());
        _emaData = new EmaData(sample.getEmaData());
        _statsAndLimitsMethod = sample.getStatsAndLimitsMethod();
        _stats = new SampleStatistics(sample.getStatistics());
        _stats.setUseLogTransform(sample.getEventList().useLogTransform());
        _stats.setParameterName(sample.getEventList().getParameterName());
        _stats.setUnits(sample.getEventList().getParameterUnits());
        _historicData = new HistoricData(sample.getHistoricData());
        _outlierThresholds = new OutlierThresholds(sample.getOutlierThresholds());
        _report = sample.getReport();
        _analysisYearType = sample.getAnalysisYearType();
        _analysisYearStart = sample.getAnalysisYearStart();
        _isMaximumData = sample.isMaximumData();
    }
    
    /**
     * Creates a new Sample with the given EventList and period of record length.  
     * The EventList is truncated to the period of record length.  Historic points
     * are not included in the period.
     * @param eventList The collection of events in the Sample
     * @param periodOfRecord Number of events in the period of record
     * @throws GfaException Thrown if there is a problem with the period of record length.
     */
    public Sample(EventList eventList, int periodOfRecord) throws GfaException
    {
        super(eventList, periodOfRecord);
        
        // Create the event lists for graphical representation
        _graphicalEventList = new EventList(eventList);
        // Copying then clearing keeps the list's settings but drops its events, so only the first
        // periodOfRecord events are added back.
        _graphicalEventList.clearEventList();
        
        // Requires eventList to hold at least periodOfRecord events. Each is copied, so graphical
        // plot positions never touch the analysis events.
        for (int index = 0; index < periodOfRecord; index++)
        {
            Event event = eventList.get(index);
            Event copy = new Event(event);
            _graphicalEventList.add(copy);
        }
        
        // It would be up to the calling application to fill this in
        // with 'all' events
        _graphicalAllEventList = new EventList(eventList);
        
        // Unlike the graphical list, the "all" list above keeps every event of the input list.
        _stats = new SampleStatistics(this);
        _stats.setUseLogTransform(eventList.useLogTransform());
        _stats.setParameterName(eventList.getParameterName());
        _stats.setUnits(eventList.getParameterUnits());
    }

    
    //*****************************************************************
    // Accessors
    //*****************************************************************
	public SampleStatistics getStatistics() 
	{
		return _stats;
	}
	
    public EventList getGraphicalEventList()
    {
        return _graphicalEventList;
    }
    
    public EventList getGraphicalAllEventList()
    {
    	return _graphicalAllEventList;
    }
    
    /**
     * Returns whether the peak event list used for analysis is
     * marked as broken record or not
     * @return
     */
    boolean isBrokenRecord()
    {
    	return getEventList().isBrokenRecord();
    }
    
    public void setReport(Report report)
    {
        _report = report;
    }
    
    Report getReport()
    {
        return _report;
    }
    
    /**
     * The missing sentinel is -Float.MAX_VALUE widened to double. Counts treat any value at or
     * below it as missing, and the same literal marks undefined plot positions and censored EMA
     * values.
     */
    double getMissingValue()
    {
        return -3.4028234663852886E38;
    }

    @Override
    public MonthDay getAnalysisYearStart()
    {
        return _analysisYearStart;
    }
    
    public void setOutlierThresholds(OutlierThresholds thresholds)
    {
        _outlierThresholds = thresholds;
    }

    public OutlierThresholds getOutlierThresholds()
    {
        return _outlierThresholds;
    }
    
    void setHistoricData(HistoricData historicData)
    {
        _historicData = historicData;
    }
    
    HistoricData getHistoricData()
    {
        return _historicData;
    }   
       
    boolean isUseHistoricData()
    {
        HistoricData historicData = getHistoricData();
        
        if (historicData != null)
            return historicData.isUseHistoricData();
            
        return false;
    } 
    
    boolean isMaximumData()
    {
        return _isMaximumData;
    }
    
    public void setIsMaximumData(boolean isMaximum)
    {
        _isMaximumData = isMaximum;
    }

    //*****************************************************************
    // General methods
    //*****************************************************************
    /**
     * Adds the historic data to the sample.
     * @param historicData The historic data being added
     */
    public void addHistoricData(HistoricData historicData) throws GfaException
    {
        setHistoricData(historicData);
        
        // Call this method to set the historic period right away
        // so that it is available for print later (regardless
        // of whether it was used
        getHistoricPeriod(true);

        EventList historicEventList = historicData.getHistoricEventList();
     
        // Handle the possibility that historicEventList could be null -- 
        // this can happen if there is no historic data in file
        int historicDataCount = 0;
        if (historicEventList != null)
        {
            // Analysis years must be assigned before the events join the sample, since period and
            // EMA code group by analysis year.
            historicEventList.determineAnalysisYear(getAnalysisYearStart());    
            historicDataCount = historicEventList.size();
        }
        
        // If there are no historic values to use, simply return
        if (historicDataCount == 0)
        {
            return;
        }
        
        OutlierThresholds outlierThresholds = getOutlierThresholds();
        EventList eventList = this.getEventList();

        int numberHistoricValues = 0;

        // Resort the events to get the largest values first for maximum
        //  peak flows using the high outlier base if given.  Generate
        //  notes if high outlier base is missing and/or historic values
        //  are not used. 
        // Do similar for low flows.
        if (isMaximumData())
        {
            // A threshold of zero or less counts as unset. Using the smallest historic value then
            // guarantees every historic value passes the test below.
            double historicMinimum = historicEventList.minimumValue();

            // If high outlier base is not specified, then use the minimum 
            //  historic value.
            if (outlierThresholds.getHighOutlierThreshold() <= 0.0)
            {
                outlierThresholds.setHighOutlierThreshold(historicMinimum);
                outlierThresholds.setUseHighOutlierThreshold(true);
                getReport().writeNote(
                        GFAI18n.getI18n("Gfa.Note.HighOutlierBaseIsHistoricValue").getText());
            }

            // Loop through historic data and add values to event list
            for (int index=0; index<historicDataCount; index++)
            {
                Event historicEvent = historicEventList.get(index);
                // The historic flag is set on every event of the source list, including ones not
                // added below.
                historicEvent.setHistoric(true);
                if (outlierThresholds.isUseHighOutlierThreshold())
                {
                    // Historic values at or above the threshold are added. Lower ones are only
                    // written to the report as not used.
                    if (historicEvent.getValue() >= outlierThresholds.getHighOutlierThreshold())
                    {
                        eventList.addHistoricEvent(historicEvent);
                        numberHistoricValues++;
                    }
                    else
                    {
                        NumberFormat valueFormat = NumberFormat.getInstance();
                        valueFormat.setMaximumFractionDigits(getReport().getNumberFractionDigits());
                        
                        Object[] args = new Object[2];
                        args[0] = valueFormat.format(historicEvent.getValue());
                        args[1] = Integer.toString(historicEvent.getTime().year());
                        
                        getReport().writeNote(
                                B17bI18n.getI18n("B17b.Note.HistoricValueNotUsed.label").format(args));
                    }
                }
                else
                {
                    eventList.addHistoricEvent(historicEvent);
                    numberHistoricValues++;
                }
            }
        
            // Need to sort eventList again
            eventList.sortByValueDescending();
        }
        else
        {
            double historicMaximum = historicEventList.maximumValue();

            // For consistency with max operation above, set low outlier
            //  threshold to maximum historic flow if it was not specified.
            if (outlierThresholds.getLowOutlierThreshold() <= 0.0)
            {
                outlierThresholds.setLowOutlierThreshold(historicMaximum);
                outlierThresholds.setUseLowOutlierThreshold(true);
                getReport().writeNote(
                        GFAI18n.getI18n("Gfa.Note.LowOutlierBaseIsHistoricValue").getText());
            }

            // Loop through historic data and add values to event list
            for (int index=0; index<historicDataCount; index++)
            {
                Event historicEvent = historicEventList.get(index);
                historicEvent.setHistoric(true);
                if (outlierThresholds.isUseLowOutlierThreshold())
                {
                    if (historicEvent.getValue() <= outlierThresholds.getLowOutlierThreshold())
                    {
                        eventList.addHistoricEvent(historicEvent);
                        numberHistoricValues++;
                    }
                    else
                    {
                        NumberFormat valueFormat = NumberFormat.getInstance();
                        valueFormat.setMaximumFractionDigits(getReport().getNumberFractionDigits());
                        
                        Object[] args = new Object[2];
                        args[0] = valueFormat.format(historicEvent.getValue());
                        args[1] = Integer.toString(historicEvent.getTime().year());
                        
                        getReport().writeNote(
                                B17bI18n.getI18n("B17b.Note.HistoricValueNotUsed.label").format(args));
                    }
                }
                else
                {
                    eventList.addHistoricEvent(historicEvent);
                    numberHistoricValues++;
                }
            }
        
            // Need to sort eventList again
            eventList.sortByValueAscending();
        }
        
        // Only the events actually added are counted. Values noted as not used are excluded.
        getStatistics().setNumberHistoricEvents(numberHistoricValues);
    }
    
    boolean isUseLogTransform()
    {
    	return getEventList().useLogTransform();
    }
    
    int getNumberHistoricEvents()
    {
        int number = getStatistics().getNumberHistoricEvents();
        
        if (number < 0)
        {
            // Signals that number of historic events were not yet counted --
            //  perhaps because we are restoring a previous analysis session
            //  which used HC
            number = 0;
            getStatistics().setNumberHistoricEvents(number);
        }

        return number;
    }
    
    /**
     * Returns number of zero and missing events
     * @return Number of zero and missing events
     */
    public int getNumberZeroMissing()
    {
        SampleStatistics stats = getStatistics();
        
        // A negative count means it has not been counted yet. Either count being negative triggers
        // a full recount, which also resets every event's valid flag and the stored valid-event
        // total.
        if (stats.getNumberZero() < 0 || stats.getNumberIncompleteMissing() < 0)
        {
            countZeroAndMissingEvents(isUseLogTransform(), getMissingValue());
        }

        return stats.getNumberZero() + stats.getNumberIncompleteMissing();
    }

    /**
     * Returns the number of zero events
     * @return Number of events that are zero valued
     */
    int getNumberZero()
    {
        SampleStatistics stats = getStatistics();
        
        if (stats.getNumberZero() < 0 || stats.getNumberIncompleteMissing() < 0)
        {
            countZeroAndMissingEvents(isUseLogTransform(), getMissingValue());
        }

        return stats.getNumberZero();
    }

    int getNumberIncompleteMissing()
    {
        SampleStatistics stats = getStatistics();
        
        if (stats.getNumberZero() < 0 || stats.getNumberIncompleteMissing() < 0)
        {
            countZeroAndMissingEvents(isUseLogTransform(), getMissingValue());
        }
    	
        return stats.getNumberIncompleteMissing();
    }

    /**
     * Returns number of valid events
     * @return Number of valid events
     */
    public int getNumberValidEvents()
    {
        SampleStatistics stats = getStatistics();
        
        int number = stats.getNumberValidEvents();

        // Derived from systematic events only, so historic events added to the list never raise
        // the valid count.
        if (number < 0)
        {
            number = getNumberSystematicEvents() - getNumberZero();
            number -= getNumberIncompleteMissing();

            stats.setNumberValidEvents(number);
        }
        
        return number;
    }
    
    /**
     * Returns number of systematic events in event list
     * @return Number of systematic events
     */
    public int getNumberSystematicEvents()
    {
        SampleStatistics stats = getStatistics();
        
        int number = stats.getNumberSystematicEvents();
        
        if (number < 0)
        {
            number = 0;
            EventList eventList = getEventList();
            for (Event event : eventList)
            {
            	if (!event.isHistoric())
            		number++;
            }
            
            stats.setNumberSystematicEvents(number);
        }
        
        return number;        
    }
    
    /**
     * Returns number of high outliers
     * @return Number of high outliers
     * @throws GfaException If the high outlier scan fails
     */
    public int getNumberHighOutliers() throws GfaException
    {
        // The high-outlier scan runs lazily the first time the count is asked for, using the valid
        // event count as its sample size. Outlier flags on events are set as a side effect.
        int number = getStatistics().getNumberHighOutliers();
        
        // Check to see if high outlier searched was already run
        if (number < 0)
        {   
        	// Use only systematic events here since historic events do not
        	//   add degrees of freedom for outlier tests.
            scanForHighOutliers(getNumberValidEvents());

            // Outlier flags are now set -- get number of flagged outliers
            number = getStatistics().getNumberHighOutliers();
        }
        
        return number;
    }

    public int getNumberLowOutliers() throws GfaException
    {
        int number = getStatistics().getNumberLowOutliers();
        
        // An unscanned count (negative) reads as zero. Unlike high outliers, no scan is triggered
        // here.
        number = Math.max(number, 0);
        
        return number;
    }
    
    /**
     * Counts the number of zero and missing flows, and sets
     * the valid event flag for each event.  For Log Transform,
     * count zeros and missings.  For Arithmetic Transform, count
     * only missings.
     * @param useLogTransform Flag indicating if values are log transformed
     * @param missingValue Values at or below this are counted as missing
     */
    private void countZeroAndMissingEvents(boolean useLogTransform, double missingValue)
    {
        EventList eventList = getEventList();
        int eventCount = eventList.size();
        int numberZero = 0;
        int numberMissing = 0;

        for (int index=0; index<eventCount; index++)
        {
        	Event event = eventList.get(index);

        	// Every call resets all valid flags first, so a recount never keeps flags from an
        	// earlier pass.
        	event.setValid(true);
        	if (useLogTransform)
        	{
        		if (event.getValue() == 0.0)
        		{
        			numberZero++;
        			event.setValid(false);
        		}
        		else if (event.getValue() <= missingValue)
        		{
        			numberMissing++;
        			event.setValid(false);
        		}
        	}
    		else	// Not log transform
    		{
    			// In arithmetic mode a zero flow is valid data. Only values at or below the
    			// missing value are excluded.
    			if (event.getValue() <= missingValue)
    			{
    				numberMissing++;
    				event.setValid(false);
    			}
    		}
        }

        SampleStatistics stats = getStatistics();
        stats.setNumberZero(numberZero);
        stats.setNumberIncompleteMissing(numberMissing);
        int numberValidEvents = eventCount - numberZero - numberMissing;
        stats.setNumberValidEvents(numberValidEvents);
    }
    
    /**
     * Sets the sample size for high outlier statistics.  If the
     * value is different, old statistics are reset and must be
     * recomputed.
     * @param sampleSize The sample size used in computing the number of high outliers
     */
    void setHighOutlierTestSampleSize(int sampleSize)
    {
        // The cached test deviate and value are cleared to NaN only when the size changes. An
        // unchanged size keeps them, so results are not recomputed needlessly.
        if(_stats.getHighOutlierTestSampleSize() != sampleSize)
        {
            _stats.setHighOutlierTestDeviate(Double.NaN);
            _stats.setHighOutlierTestValue(Double.NaN);
            _stats.setHighOutlierTestSampleSize(sampleSize);
        }
    }
    
    /**
     * Sets the sample size for low outlier statistics.  If the
     * value is different, old statistics are reset and must be
     * recomputed.
     * @param sampleSize The sample size used in computing the number of low outliers
     */
    void setLowOutlierTestSampleSize(int sampleSize)
    {
        if(_stats.getLowOutlierTestSampleSize() != sampleSize)
        {
            _stats.setLowOutlierTestDeviate(Double.NaN);
            _stats.setLowOutlierTestValue(Double.NaN);
            _stats.setLowOutlierTestSampleSize(sampleSize);
        }
    }
	
	/**
	 * Computes the historic period for the given event list.
	 * 
	 * @param setStatistics If true, sets the statistic for historic period in
	 *                      this object.  If false, then statistics are not modified (i.e. used 
	 *                      for computing an alternative historic period).
	 * @return The historic period. 
	 */
	private int getHistoricPeriod(boolean setStatistics)
	{
	    int historicPeriod = 0;
		
        // For EMA the period comes from the EMA data and the statistics are never updated,
        // whatever setStatistics says.
        if (getStatsAndLimitsMethod() == StatisticsAndLimitsMethod.EMA_17C ||
        	getStatsAndLimitsMethod() == StatisticsAndLimitsMethod.EMA_17C_JAVA)
        {
            // Use the historic period determined by EMA for EMA computations.
            historicPeriod = getEmaData().getHistoricPeriod();
        }
        else
        {   
        	// Use the historic period computed here
        	//    Find first and last years and then compute historic period.
        
	        EventList eventList = getEventList();    
			int eventCount = eventList.size();
			
			// eventCount should never be 0 when this method is called, but
			// just to be extra safe
			if (eventCount == 0)
				return 0;
			
			// Sorting reorders the sample's own list by date. Callers that need value order sort
			// again afterwards.
			eventList.sortByDateAscending();

			Event event = eventList.get(0);
			
			int startYear = event.getAnalysisYear();
			int endYear = event.getAnalysisYear();
			
			for (int index=0; index<eventCount; index++)
			{
				event = eventList.get(index);
				if (startYear > event.getAnalysisYear())
					startYear = event.getAnalysisYear();
				else if (endYear < event.getAnalysisYear())
					endYear = event.getAnalysisYear();
			}
	        
	        if (isUseHistoricData())
	        {
	        	HistoricData historicData = getHistoricData();
	        	if (historicData != null)
	        	{
		            int historicPeriodStartYear = historicData.getHistoricPeriodStartYear();
		            if (historicPeriodStartYear > 0 && historicPeriodStartYear < startYear)
		            	startYear = historicPeriodStartYear;
		
		            int historicPeriodEndYear = historicData.getHistoricPeriodEndYear();
		            if (historicPeriodEndYear > 0 && historicPeriodEndYear > endYear)
		            	endYear = historicPeriodEndYear;
	        	}
	        }
	
	        // Example: events span 1950-1989 and the historic period starts in 1900, giving 1989 -
	        // 1900 + 1 = 90. The period is then raised to the event count if smaller, so it never
	        // falls below the number of events.
	        historicPeriod = endYear - startYear + 1;
	
	        // Always guarantee that historic period is at least as large as
	        // the number of events.
	        if (historicPeriod < eventCount)
	        	historicPeriod = eventCount;
	        
	        // Set statistic for historic period if requested
	        if (setStatistics)
	        	getStatistics().setHistoricPeriod(historicPeriod);
        }
        
        return historicPeriod;
	}
	
	
	/**
	 * Compute the plotting positions for the Sample.  Set the counts 
	 * in the sample statistics as well.
	 * 
	 * @param ppData
	 * @param adjustForHistoricEvents Flag indicating whether plot positions
	 *        should account for historic events.
	 */
	public void computePlottingPositions(PlottingPositions ppData, 
												   boolean adjustForHistoricEvents)
	{
        PlottingPositions.StandardPlottingPosition ppType = ppData.getStandardPlottingPosition();
        
        if (PlottingPositions.StandardPlottingPosition.HIRSCHSTEDINGER.equals(ppType))
        {
        	computeHirschStedingerPlottingPositions(getEventList());
        	
        	// For graphic values use Hirsch-Stedinger as well -- especially since historic
        	//   values and their graphic situated plot positions are often a driving force
        	//   for the analysis
        	computeHirschStedingerPlottingPositions(getGraphicalEventList());
        	
        	// Calling getNumberHistoricEvents ensures that the number of historic events is
            //   available in the sample.  This is necessary when loading previous session
            //   that might have used historic events.
        	getNumberHistoricEvents();
		}
        else
        {
        	// This algorithm will also handle the EMA cases.
        
            double a = ppData.getA(); 
            double b = ppData.getB();
            EventList eventList = getEventList();
            
            computePlottingPositions(eventList, a, b, adjustForHistoricEvents, true);

            // Similarly compute plot positions for graphical event list (this is 
            // necessary since the values and graphic plot positions do not match
            // because of outliers and anything else we are keeping separate in the 
            // graphic event list for display purposes.
            // NOTE: This must be called AFTER the main event list is processed, otherwise
            //       the plot positions ppData do not match up with newly computed plot 
            //       positions
            eventList = getGraphicalEventList();
            computePlottingPositions(eventList, a, b, false, false);
            
            // Do the same for the "all" graphical event list.
            eventList = getGraphicalAllEventList();
			// The "all" list may be null when the sample was built from an event list alone.
			if (eventList != null)
				computeExceedancePlotPositions(eventList, a, b, this.getPeriodOfRecord());
		}
    }
	
    /**
     * Compute the plotting positions for the graphical event list.
     * 
     * @param ppData
     * @param eventList The event list to be processed.
     */
	public void computeGraphicalOnlyPlottingPositions(PlottingPositions ppData, 
			EventList eventList)
    {
        double a = ppData.getA(); 
        double b = ppData.getB();
        
        // Using zeros ensures that graphical plot positions do not reflect
        // history or outlier accounting.  They relate directly to the data points.
        computePlottingPositions(eventList, a, b, false, false, eventList.size(), 0);
	}

	// use sorted data to compute plotting positions for nonexceedance plot
    private void computePlottingPositions(EventList eventList,
    									  double a, double b, boolean adjustForHistoricEvents,
    									  boolean setStatistics)
	{
    	int eventCount = eventList.size();
    	
    	// Compute samplesize and nh (number of historic events excluding outliers for Hazen)
        // see Bulletin 17B for details
    	int z;
        if (isMaximumData())
        {
        	// The count reaches past the systematic record when high outliers (peaks) or low
        	// outliers (low flows) are present, or historic events were added.
        	z = getNumberHighOutliers() + getNumberHistoricEvents();
        }
        else
        {
        	z = getNumberLowOutliers() + getNumberHistoricEvents();
        }
      
        computePlottingPositions(eventList, a, b, adjustForHistoricEvents, setStatistics,
        						 eventCount, z);
	}

    /** 
     * Computes plotting positions using PlottingPositions class.  Number H
     * is adjusted as appropriate for the Hazen method.  If the PlottingPositions
     * method is not Hazen, then the original number H is used.
     * @param eventList The event list for which plotting positions should be computed
     * @param a Plotting position parameter a
     * @param b Plotting position parameter b
     * @param adjustForHistoricEvents Flag indicating whether historic events should be included
     * @param setStatistics Flag indicating whether statistics regarding plot positions should be
     *                      set in this object
     * @param eventCount Number of events in the event list
     * @param z Adjusted number of historic events to be accounted for in the Hazen method
     */
	private void computePlottingPositions(EventList eventList,
										  double a, double b, boolean adjustForHistoricEvents,
										  boolean setStatistics, int eventCount, int z) 
	{
        // With outliers or historic events to account for, ranks are taken against the historic
        // period. For example, 40 systematic and 2 historic events with h = 100 are positioned out
        // of 100, not 42.
        int nEvents;
        
        // see Bulletin-17B Appendix 2.
        if (z > 0 && adjustForHistoricEvents)  
        {
            // Not equal to zero means historic plot positions must be computed
            int historicPeriod = getHistoricPeriod(setStatistics);
            nEvents = historicPeriod;  // with history used in plot pos
        }
        else
        {
        	// Just set nEvents to number of systematic values -- this will work
        	//   fine both when there are historical events that are not used in
        	//   plotting positions and when there aren't any historic events in
        	//   the list at all.
            int numberSystematicEvents = eventList.getNumberSystematicEvents();
            nEvents = numberSystematicEvents; 
        }
        
        // Computation of nh was already adjusted appropriately for Hazen     

        // Systematic weight, set to 1.0 when not using historic data
        double w = getSystematicWeight(adjustForHistoricEvents, setStatistics);

		// Ranks follow value order: largest first for peaks, smallest first for low flows. This
		// must happen before the loop so index+1 is the rank.
		if (eventList.isPeakEvents())
		{
			eventList.sortByValueDescending();
		}
		else	// low-flow events
		{
			eventList.sortByValueAscending();
		}

        PlottingPositions pp = new PlottingPositions(a, b);

        try
        {
            for (int index=0; index<eventCount; index++)
            {
                Event event = eventList.get(index);
                
                double plotPosition = 
                    100 * pp.computePlottingPosition(z, w, index+1, nEvents);
                
                // A position of 100 percent or more cannot be plotted, so it is stored as the
                // missing value instead.
                if (plotPosition < 100.0)
                {
                    event.setPlotPosition(plotPosition);
                }
                else
                {
                    event.setPlotPosition(-3.4028234663852886E38);
                }
            }
        }
        catch (IllegalArgumentException e)
        {
            // A divisor problem is reported with the divisor for nEvents, so the user sees the
            // offending sample size.
            Logger.getLogger(Sample.class.getName()).log(Level.FINE, 
                "Plotting position computation failed.", e);
            
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(1);

            String message = B17bI18n.getI18n("B17b.Error.PPDivisor").getText() 
                + " " + format.format(pp.getDivisor(nEvents));

            throw new GfaException(message);
        }
	}
	
	private void computeExceedancePlotPositions(EventList eventList, 
											double a, double b, int periodOfRecord)
	{
 		int eventCount = eventList.size();
		PlottingPositions pp = new PlottingPositions(a, b);

        for (int index=0; index<eventCount; index++)
        {
            Event event = eventList.get(index);
            // Ranks are taken against periodOfRecord in the list's current order, with no sort.
            // The value is stored without the x100 scaling used by the other plot-position
            // methods.
            double plotPosition = pp.computePlottingPosition(index + 1, periodOfRecord);
            event.setPlotPosition(plotPosition);
        }
	}
	

    /**
     * Sets Hirsch-Stedinger exceedance plotting positions for all events in the eventList
     * 
     * @param eventList The event list whose plotting positions are set
     */
	void computeHirschStedingerPlottingPositions(EventList eventList)
    {     
        try {
        
	        EmaData emaData = getEmaData();
	        
	        int numberValues = emaData.getNumberValues();
	        double[] ql = emaData.getModifiedLogQl();
	        double[] qu = emaData.getModifiedLogQu();
	        double[] tl = emaData.getModifiedLogTl();
	        double[] tu = emaData.getModifiedLogTu();
	        double[] peak = emaData.getObservedQ();
	        
	        // Zero alpha is passed to the Hirsch-Stedinger routine as given.
	        double alpha = 0.0;
	        
	        HirschStedinger hs = new HirschStedinger();
	        HirschStedingerResult result = 
	        	hs.plotPosHS(numberValues, peak, ql, qu, tl, tu, alpha);
	        
	        emaData.setExceedance(result.getExceedanceArray());
	        
	        eventList.sortByDateAscending();
	        
	        for (Event event : eventList)
	        {
	            // Events that EMA used take their position from the EMA result for their analysis
	            // year. All others get the missing value first and are then filled by the loop
	            // below.
	            if (event.isUsedForEMA())
	            {
	            	int year = event.getAnalysisYear();
	            	event.setPlotPosition(emaData.getPlotPositionForYear(year, eventList.isPeakEvents()));
	            }
	            else
	            {
	            	event.setPlotPosition(-3.4028234663852886E38);
	            }
            }
	        
	        // Sort and start A=0, B=.54, C=1.0
	        // We use numbers as displayed in magnitude order because it appears
	        // that Hirsch/Stedinger constant a is adjusted for high/low flows so
	        // that the right information is in the outputs.  As a result,
	        // the consistent assumption to make is that the user gets the same
	        // results for a given flow regardless of whether it is high or low.
			eventList.sortByValueDescending();
	        
	        int eventCount = eventList.size();
	        
	        // Compute samplesize and nh (number of historic events excluding outliers for Hazen)
	        // see Bulletin 17B for details
	        int z = getNumberHighOutliers() + getNumberHistoricEvents();
	      
	        // Compute the effective sample size
	        int nEvents = getNumberSystematicEvents() + getNumberHistoricEvents();
	        
	        // Systematic weight
	        double w = getSystematicWeight(true, true);
	        
	        // nEvents here is systematic plus historic count, not the historic period used by the
	        // other plotting path.
	        PlottingPositions pp = new PlottingPositions(
	        	PlottingPositions.StandardPlottingPosition.HIRSCHSTEDINGER);
	        
	        for (int index=0; index<eventCount; index++)
	        {
	        	// Only events with no position yet and a defined value get a rank-based position,
	        	// ranked in descending value order.
	        	Event event = eventList.get(index);
	        
	        	// Only events without a plot position and with a defined value
	            if (RMAConst.isUndefinedValue(event.getPlotPosition()) &&
	            	!RMAConst.isMissingValue(event.getValue()) && !RMAConst.isUndefinedValue(event.getValue()))
	            {
	                double plotPosition = 100 * pp.computePlottingPosition(z, w, 
	                	index + 1, nEvents);
	                
	                // Low-flow lists take the complement, so a rank position of 10 percent is
	                // stored as 90.
	                if (eventList.isPeakEvents())
	                	event.setPlotPosition(plotPosition);
	                else
	                	event.setPlotPosition(100.0 - plotPosition);
	            }
	        }
	        
        } catch (Exception e) {
        	e.printStackTrace();
        	throw e;
        }
    }
    
    /**
     * Returns the systematic weight associated with systematic flows
     * @param adjustForHistoricEvents Flag indicating whether weight should be equal to one
     *        in the absence of historic events.
     * @param setStatistics Flag indicating whether statistics should be set in this object
     */
	private double getSystematicWeight(boolean adjustForHistoricEvents,
    								   boolean setStatistics) throws GfaException 
	{
        double w = 1.0;
        
        if (adjustForHistoricEvents)
        {
	        if (this.isMaximumData())
	        {
	        	int numberHighOutliers = getNumberHighOutliers();
	        	int numberHistoricEvents = getNumberHistoricEvents();
	        	int z =	numberHistoricEvents + numberHighOutliers;
	        	
	        	// With no historic events and no outliers on the tested side, the weight stays
	        	// 1.0, so a plain systematic record is unweighted.
	        	if (z > 0)
	        	{
	        		int numberLowOutliers = getNumberLowOutliers(); 
	        		int numberZeroMissing = getNumberZeroMissing();
	        		int h = getHistoricPeriod(setStatistics);
	        	
	        		// n counts ordinary systematic events only. The list also holds added historic
	        		// events, which are removed along with outliers and zero/missing events.
	        		// Example: 42 events (40 systematic, 2 historic), 1 high and 1 low outlier,
	        		// none zero/missing. This gives n = 38, l = 1 and z = 3; with h = 100, w =
	        		// 97/39, about 2.49.
	        		int n = getEventList().size()  
	        				- numberHighOutliers
	                    	- numberHistoricEvents
	        				- numberLowOutliers 
	        				- numberZeroMissing;
            
	        		int l = numberZeroMissing + numberLowOutliers;
	        	
	        		// Systematic weight
	        		w = (double) (h - z) / (n + l);
	        	}
	        }
	        else
	        {
	        	int numberLowOutliers = getNumberLowOutliers();
	        	int numberHistoricEvents = getNumberHistoricEvents();
	        	int z = numberHistoricEvents + numberLowOutliers;
	        	
	        	if (z > 0)
	        	{
	        		int numberHighOutliers = getNumberHighOutliers();
	        		int numberZeroMissing = getNumberZeroMissing();
	        		int h = getHistoricPeriod(setStatistics);
	        	
	        		int n = getEventList().size()  
	        				- numberLowOutliers
	        				- numberHistoricEvents
	        				- numberHighOutliers 
	        				- numberZeroMissing;
        	
	        		int l = numberZeroMissing + numberHighOutliers;
	        	
	        		// Systematic weight
	        		w = (double) (h - z) / (n + l);
	        	}
	        }
        }
        
        // The weight is stored even when it is 1.0, so a stale weight from an earlier historic run
        // is replaced.
        if (setStatistics)
        	getStatistics().setSystematicWeight(w);
        
        return w;
	}
    
    /**
     * Returns the mean value of the sample.  If the mean is not already
     * defined, the mean is computed more explicitly.
     * @return The sample mean
     */
    public double getMean()
    {
        SampleStatistics stats = getStatistics();
    
        if (Double.isNaN(stats.getMean()))
        {
            StatisticalMoments moments = computeStatisticalMoments();
            stats.setMoments(moments);
        }

        return stats.getMean();
    }

    /**
     * Returns the standard deviation of the sample.  If the StdDev is not 
     * already defined the StdDev is computed more explicitly.
     * <p>
     * @return The sample standard deviation
     */
    public double getStandardDeviation()
    {
        SampleStatistics stats = getStatistics();
        
        if (Double.isNaN(stats.getStandardDeviation()))
        {
            StatisticalMoments moments = computeStatisticalMoments();
            stats.setMoments(moments);
        }

        return stats.getStandardDeviation();
    }

    /**
     * Returns the sample skew of the sample.  If the skew is not already 
     * defined, the skew is computed more explicitly.
     * <p>
     * @return The sample skew
     */
    public double getSkew()
    {
        SampleStatistics stats = getStatistics();

        if (Double.isNaN(stats.getStationSkew()))
        {
            StatisticalMoments moments = computeStatisticalMoments();
            stats.setMoments(moments);
        }

        return stats.getStationSkew();
    }
    
    /**
     * Returns the data as an array of values to be used in statistical calculations, 
     * excluding missing values and low outliers 
     * @return The data as an array
     */
    @Override
    public double[] getDataArray()
    {
    	// Use a list here since we don't know the exact number of elements.
    	List<Double> valueList = new ArrayList<Double>();
    	
        EventList eventList = getEventList();
        boolean useLogTransform = isUseLogTransform();
        
        // Excludes low outliers and invalid events 
    	for (Event event : eventList) 
        {
    		// Same filters as computeStatisticalMoments: invalid events and low outliers are
    		// skipped.
    		if (event.isValid())
    		{
    			if (!event.isLowOutlier())
    			{
    				// For now compare in arithmetic space.  The decision on
    				// whether to log transform the value is done at the end
    				double value = event.getValue();
                    if (!RMAConst.isMissingValue(value) && !RMAConst.isUndefinedValue(value))
                    {
	    				if (useLogTransform)
	    				{
	    					// In log mode non-positive values are dropped, since their log is
	    					// undefined.
	    					if (value > 0.0)
	    					{
	    						value = Util.log10(value);
	    						valueList.add(value);
	    					}
	    				}
	    				else	// not log transformed
	    				{
	    					valueList.add(value);
	    				}
	
                    }
                }        		
            }
        }
    	
    	double[] dataArray = new double[valueList.size()];
    	int count = 0;
    	
    	for (Double value : valueList)
    	{
    		dataArray[count] = value;
    		count++;
    	}

    	return dataArray;
    }

    /**
     * Returns the statistical moments of the sample.  For efficiency and
     * consistency, these statistics (mean, stddev, and skew) should only
     * be calculated in a single pass.
     * <p>
     * This method computes skew based on the nonweighted data (i.e.: no
     * historic data is accounted for).  It ignores any data flagged as 
     * low outliers.
     * <p>
     * See H&H 9.8 for general equations to compute statistical moments.
     * See B17B 5C.4 for more information on computing these terms in
     * the presence of low outliers.
     * <p>
     * @return The sample moments for the event list
     */
    public StatisticalMoments computeStatisticalMoments()
    {
        double sumX = 0.0;
        double sumX2 = 0.0;
        double sumX3 = 0.0;
  
        double missingThreshold = getMissingValue();
        boolean useLogTransform = isUseLogTransform();
    
        // First compute mean

        EventList eventList = getEventList();
        int numberEvents = eventList.size();

        int count = 0;
        
        // First pass: only the mean. Deviations are taken in a second pass against the final mean,
        // which avoids the cancellation of one-pass sum-of-squares formulas.
        for(int index=0; index<numberEvents; index++)
        {
            Event event = eventList.get(index);
            
            if (event.isValid() && !event.isLowOutlier())
        	{    	
        		double value = event.getValue();
        		
                if (value > missingThreshold)
                {
                    if (useLogTransform)
                    {
                        if (value > 0.0)
                        {
                            value = Util.log10(value);
                        }
                        else
                        {
                            // Do not include zeros when computing statistics in log space
                            continue;
                        }
                    }
    
                    sumX += value;
                    count++;
                }
       		}
        }

        StatisticalMoments moments = new StatisticalMoments();
        
        if (count > 0)
        {
            moments.setMean(sumX/count);
    
            // Next compute stddev and skew, ignoring missing values or outliers
            count = 0;

            // This pass must apply exactly the same filters as the first pass, or count and mean
            // would describe different sets.
            for(int index=0; index<numberEvents; index++)
            {
                Event event = eventList.get(index);
                
                if (event.isValid() && !event.isLowOutlier())
                {
            		double value = event.getValue();
            		
            		if (value > missingThreshold)
                    {
                        if (useLogTransform)
                        {
                            if(event.getValue() > 0.0)
                            {
                                value = Util.log10(event.getValue());
                            }
                            else
                            {
                                // Do not include zeros when computing statistics
                                continue;
                            }
                        }

                        double deviate = value - moments.getMean();
                        sumX2 += Math.pow(deviate,2);
                        sumX3 += Math.pow(deviate,3);

                        count++;
                    }
                }
            }

            if (count > 1)
            {
                moments.setStandardDeviation(Math.sqrt(sumX2 / (count - 1)));
            }
            else
            {
                // With only one usable value the standard deviation is set to the missing value.
                // Skew likewise needs at least three values.
                moments.setStandardDeviation(missingThreshold);
            }
            
            if (count > 2)
            {
            	// A near-zero deviation would make s^3 blow the skew up, so the skew is pinned to
            	// 0 instead.
            	if (moments.getStandardDeviation() <= 1.0e-8)
                {
                	moments.setSkew(0.0);
                }
                else
                {
                    // Skew = n*sum(d^3) / ((n-1)(n-2)s^3). Example with log values 1, 2, 4: the
                    // mean is 2.333, sum(d^2) is 4.667, s is 1.528 and sum(d^3) is 2.222, giving
                    // skew = 3*2.222/(2*1*3.567), about 0.93.
                    moments.setSkew(count * sumX3 / ((count - 1) * (count - 2)
                        * Math.pow(moments.getStandardDeviation(), 3)));
                }
            }
            else
            {
                moments.setSkew(missingThreshold);
            }
            
            // Save the computed moments within the sample statistics object
            getStatistics().setMoments(moments);
        }
        else    // Invalid event list -- set moments to missing
        {
            // When nothing is usable the missing-value moments are only returned. Unlike the
            // branch above, they are not stored in the statistics here.
            moments.setMean(missingThreshold);
            moments.setStandardDeviation(missingThreshold);
            moments.setSkew(missingThreshold);
        }

        return moments;
    }

    /**
     * Adds content to the XML result file, to later allow 
     * restoration of a graphics dominated dssFile to file 
     * finished state.
     * @param parent
     */
    public void saveResultContent(Element parent)
    {
        // Do not save anything if the event list is empty    	
        if (getEventList().size() > 0)
        {
        	// Nothing at all is written for an empty event list, and loadResultContent then finds
        	// no elements.
        	Element element = new Element("BrokenRecord");
            element.addContent((getEventList().isBrokenRecord()) ? "True" : "False");
        	parent.addContent(element);
        	
	        element = new Element("PlotPositionPathname");
	        element.addContent(getEventList().getPlotPositionPathname());
			parent.addContent(element);
	
	        element = new Element("GraphicalPlotPositionPathname");
			element.addContent(getGraphicalEventList().getPlotPositionPathname());
			parent.addContent(element);
	        
			element = new Element(GRAPHICAL_PLOT_POSITION_DSS_FILE);
			// DSS files are stored relative to the current project and turned back into absolute
			// paths on load.
			element.addContent(Project.getCurrentProject().getRelativePath(
				getGraphicalEventList().getDssFilename()));
			parent.addContent(element);
	
	        // The graphical all event list may not have been set
			EventList eventList = getGraphicalAllEventList();
			if (eventList != null)
			{
				element = new Element("GraphicalAllPlotPositionPathname");
				element.addContent(eventList.getPlotPositionPathname());
		        parent.addContent(element);
		        
		        element = new Element(GRAPHICAL_ALL_PLOT_POSITION_DSS_FILE);
				element.addContent(Project.getCurrentProject().getRelativePath(
					eventList.getDssFilename()));
				parent.addContent(element);
			}
			
			StatisticsAndLimitsMethod statsAndLimitsMethod = getStatsAndLimitsMethod();
			// With no method set, the method, statistics and EMA elements are not written at all.
			if (statsAndLimitsMethod == null)
				return;
			
			if (statsAndLimitsMethod == StatisticsAndLimitsMethod.EMA_17C ||
				statsAndLimitsMethod == StatisticsAndLimitsMethod.EMA_17C_JAVA)
			{
				element = new Element("PerceptionRangePathname");
				element.addContent(getEventList().getPerceptionRangePathname());
		        parent.addContent(element);
			}
			
	        element = new Element("StatisticsAndLimitsMethod");
			// These strings must match the ones compared in loadResultContent.
			switch(statsAndLimitsMethod) 
			{
			case METHODS_17B:
				element.addContent("17B");
			break;
			case EMA_17C:
				element.addContent("17C");
				break;
			case EMA_17C_JAVA:	
				element.addContent("17C_JAVA");
				break;
			default:
				break;
			}
			parent.addContent(element);
			
			getStatistics().saveResultContent(parent);
			
			switch(statsAndLimitsMethod) 
			{   
			case EMA_17C:	
			case EMA_17C_JAVA:
				// Save EMA data 
				getEmaData().saveResultContent(parent);
			break;
			default:
				break;
			}
        }
    }
    
    /**
     * Updates or adds new data to the result ssp xml content to
     * restore discarded information.
     * <p>
     * It is presumed that the underlying dssFile (peak flow, low 
     * flow, graphic, etc.) is not avilable and that what user
     * really wants are the result files (ssp, log).
     * 
     * @param parent
     */
    public void loadResultContent(Element parent)
    {
    	// * BrokenRecord
    	Element element = parent.getChild("BrokenRecord");
    	if (element != null)
    	{
    		getEventList().setIsBrokenRecord(element.getText().equalsIgnoreCase("True"));
    	}
    	
    	// * PlotPositionPathname
        element = parent.getChild("PlotPositionPathname");
        if (element != null)
            getEventList().setPlotPositionPathname(element.getText(), true);

        // * GraphicalPlotPositionPathname
        element = parent.getChild("GraphicalPlotPositionPathname");
        if (element != null)
            getGraphicalEventList().setPlotPositionPathname(element.getText(), true);
        
        // * GraphicalPlotPositionDssFile
        element = parent.getChild(GRAPHICAL_PLOT_POSITION_DSS_FILE);
        if (element != null) {
        	// Paths are resolved against the project current at load time, not the one used when
        	// saving.
        	getGraphicalEventList().setDssFileName(
        		Project.getCurrentProject().getAbsolutePath(element.getTextTrim()));
        }

        // * GraphicalAllPlotPositionPathname
        element = parent.getChild("GraphicalAllPlotPositionPathname");
        if (element != null)
            getGraphicalAllEventList().setPlotPositionPathname(element.getText(), true);
        
        // * GraphicalAllPlotPositionDssFile
        element = parent.getChild(GRAPHICAL_ALL_PLOT_POSITION_DSS_FILE);
        if (element != null) {
            getGraphicalAllEventList().setDssFileName(
            	Project.getCurrentProject().getAbsolutePath(element.getText()));
            
        }

    	// * PerceptionRangePathname
        element = parent.getChild("PerceptionRangePathname");
        if (element != null)
            getEventList().setPerceptionRangePathname(element.getText(), true);

    	
    	// * StatisticsAndLimitsMethod 17B / 17C / 17C_JAVA
        element = parent.getChild("StatisticsAndLimitsMethod");
        if (element != null)
        {
            String method = element.getText();
        	// An unrecognised method string leaves the current method unchanged.
        	if ("17B".equals(method))
        	{
	    		setStatsAndLimitsMethod(StatisticsAndLimitsMethod.METHODS_17B);        		
        	}
        	else if ("17C".equals(method))
        	{
	    		setStatsAndLimitsMethod(StatisticsAndLimitsMethod.EMA_17C);        		
        	}
        	else if ("17C_JAVA".equals(method))
        	{
	    		setStatsAndLimitsMethod(StatisticsAndLimitsMethod.EMA_17C_JAVA);        		
        	}
        }
        
		// Statistics load first. The EMA check below reads the method that may just have been
		// restored.
		getStatistics().loadResultContent(parent);
		
		if (StatisticsAndLimitsMethod.EMA_17C.equals(getStatsAndLimitsMethod()) ||
			StatisticsAndLimitsMethod.EMA_17C_JAVA.equals(getStatsAndLimitsMethod()))
		{
			// Load EMA data 
			getEmaData().loadResultContent(parent);
		} 
    }
    
    public void scanForLowOutliers(int sampleSize, LowOutlierTest testType) throws GfaException
    {
        // sampleSize is used only by the single Grubbs-Beck test. An unrecognised test type leaves
        // the count unchanged.
        if(LowOutlierTest.MultipleGrubbsBeck == testType)
        {
            GrubbsBeck grubbsBeck = new GrubbsBeck();
            grubbsBeck.applyTest(this, testType);
        }
        else if (LowOutlierTest.SingleGrubbsBeck == testType)
        {
            B17bOutlierTest.scanForOutliers(this, sampleSize, true, false);
        }
        else if(LowOutlierTest.None == testType)
        {
            SampleStatistics stats = getStatistics();
            // Setting zero, rather than leaving it negative, marks the low-outlier test as done
            // with no outliers.
            stats.setNumberLowOutliers(0);
        }
    }

    public void scanForHighOutliers(int sampleSize) throws GfaException
    {
    	// Always use Grubbs and in B17B mode -- do not let end user change settings for now
        B17bOutlierTest.scanForOutliers(this, sampleSize, false, true);
    }

    public void computeWeightedSkew(SkewParameters skewData, int numberYears) throws GfaException
    {
        SampleStatistics stats = getStatistics();
        
        // Station skew mean square error per the B17B algorithm, computed as
        // 10^(a - b * log10(n/10)) where a and b depend on the absolute
        // station skew |G|.
        
        double gHat = Math.abs(stats.getStationSkew());
        double mse;
        
        // (-0.33 + 0.08 |G|)
        double a;
        // The coefficients change form at |G| = 0.9 for a and 1.5 for b.
        if(gHat <= 0.9)
        {
            a = -0.33 + (0.08 * gHat);
        }
        else
        {
            a = -0.52 + (0.3 * gHat);
        }
        
        // (0.94 - 0.26 |G|)
        double b;
        if(gHat <= 1.5)
        {
            b = 0.94 - (0.26 * gHat);
        }
        else
        {
            b = 0.55;
        }
        
        // Example: |G| = 0.5 and 40 years give a = -0.29 and b = 0.81, so temp = -0.29 -
        // 0.81*log10(4), about -0.778. This gives an MSE of about 0.167.
        double temp = a - (b * Util.log10((double)numberYears/10.0));
        mse = Math.pow(10.0, temp);
        
        stats.setStationSkewMSE(mse);
        stats.setStationSkewSampleSize(numberYears);
        
        SkewType skewType = skewData.getSkewType();
        // A NaN or exactly-missing regional skew counts as absent. Only regional and weighted
        // adoption then fail; station or no skew carry on with NaN regional and weighted values.
        double regionalSkew = skewData.getRegionalSkew();
        
		// Handle both missing and NaN regional skew as undefined.
		
		if (Double.isNaN(regionalSkew) || regionalSkew == getMissingValue())
		{
			stats.setRegionalSkew(Double.NaN);
			stats.setWeightedSkew(Double.NaN);

			if (skewType.equals(SkewType.REGIONAL) || skewType.equals(SkewType.WEIGHTED))
			{
	            String message = B17bI18n.getI18n("B17b.Error.UndefinedRegionalSkew").getText();
                getReport().writeError(message);
				throw new GfaException(message);
			}
		}
		else
		{
	    	// This weights each skew by the other's MSE. Example: regional MSE 0.3, station skew
	    	// 0.5, station MSE 0.167 and regional skew -0.1 give (0.15 - 0.0167)/0.467, about
	    	// 0.285.
	    	stats.setWeightedSkew(
	    		(skewData.getRegionalSkewMSE() * stats.getStationSkew() + 
	    		  mse  * regionalSkew) / 
	    		  (skewData.getRegionalSkewMSE() + mse));
	    	stats.setRegionalSkew(regionalSkew);
		}
        
        // Set the 'adopted' skew based on user controls
        if(skewType.equals(SkewType.REGIONAL))
            stats.setAdoptedSkew(stats.getRegionalSkew());
        else if(skewType.equals(SkewType.STATION))
            stats.setAdoptedSkew(stats.getStationSkew());
        else if(skewType.equals(SkewType.WEIGHTED))
            stats.setAdoptedSkew(stats.getWeightedSkew());
        else if(skewType.equals(SkewType.NONE))
            stats.setAdoptedSkew(0.0);
		
        stats.setSkewType(skewType);
            
		if(skewData.isRoundAdoptedSkew())
		{
			double skew = stats.getAdoptedSkew();
			// Only 1 to 10 places are applied; other settings leave the skew unrounded. Math.rint
			// rounds halves to even, so 0.125 at two places becomes 0.12.
			int number = skewData.getNumberSkewDecimalPlaces();
			
			// Only allow rounding between one and ten digits
			if(number > 0 && number <= 10)
			{
				double factor = Math.pow(10.0, number);
				skew = Math.rint(skew * factor)/factor;
				stats.setAdoptedSkew(skew);
			}
		}
    }
       
    /**
     * Adjust moments for non-exceedance distributions in presence of high outliers
     * see Bulletin 17B Appendix 5C.6 for details
     * @throws GfaException
     */
    public void computeAdjustedStatistics() throws GfaException
    {
        if (isMaximumData())
        {
        	computeAdjustedStatisticsMaximum();
        }
        else	// Minimum data
        {
        	computeAdjustedStatisticsMinimum();
        }
    }
    
    private void computeAdjustedStatisticsMaximum() throws GfaException
    {
        EventList eventList = getEventList();
        SampleStatistics stats = getStatistics();
        
        boolean useLogTransform = isUseLogTransform();

        
        double adjMean = 0;
        double adjSD = 0;
        double adjSkew = 0;
        
        // Zeros and missings are considered to be low outliers because they need to be
        //  dealt with in the adjustments made to the skew computation using lower tail
        //  solutions.  This is the case even though the basic statistic computations
        //  do not include low outliers.
        int l = getNumberZeroMissing() + getNumberLowOutliers();
        
        // Compute the effective sample size using the historic period even if
        //  it is not "used" in the historic data.
        int h = getHistoricPeriod(true);
        
        double sumX = 0.0;
        double sumXR2 = 0.0;
        double sumXR3 = 0.0;
        double sumXz = 0.0;
        double sumXzR2 = 0.0;
        double sumXzR3 = 0.0;
        
        double w = getSystematicWeight(true, true);

        int eventCount = eventList.size();
        
        // Compute sum of (un-marked/accepted) systematic data set first followed
        //  by historic values in a separate pass to maintain more accurate
        //  mathematical computations.  Runtime overhead is expected to be minimal
        //  since the data sets are small and the computations are simple.
        for (int index=0; index<eventCount; index++)
        {
        	Event event = eventList.get(index);
        	
        	// Skip missing values.
        	if (event.isValid())
        	{
                // Historic events and high outliers go into the z sums unweighted. Ordinary
                // systematic events go in with weight w. Low outliers go into neither sum and are
                // represented only through l. Invalid (zero/missing) events are skipped entirely.
                if (event.isHistoric() || event.isHighOutlier())
                {
                    if (useLogTransform)
                    {
                        if (event.getValue() > 0.0)
                            sumXz += Util.log10(event.getValue());
                    }
                    else
                    {
                        sumXz += event.getValue();
                    }
                }
                else if (!event.isLowOutlier())
                {
                	if (useLogTransform)
                    {
                        if (event.getValue() > 0.0)
                            sumX += Util.log10(event.getValue());
                    }
                    else
                    {
                        sumX += event.getValue();
                    }
                }
        	}
        }
        
        // Because w(n + l) = h - z, the denominator h - w*l equals w*n + z, the weighted event
        // count. Using the example in getSystematicWeight: 100 - 2.49 = 97.5 = 2.49*38 + 3.
        adjMean = ( w * sumX + sumXz) / (h - w * l);
        
        // Compute adjusted squared and cubed deviations.
		for (int index=0; index<eventCount; index++)
		{
			Event event = eventList.get(index);
			
			double eventValue = event.getValue();
			
			if (event.isValid())
			{
	            if (event.isHistoric() || event.isHighOutlier())
	            {
	                if (useLogTransform)
	                {
	                	if (eventValue > 0.0)
	                	{
	                		sumXzR2 += (Math.pow((Util.log10(eventValue) - adjMean), 2));
	                		sumXzR3 += (Math.pow((Util.log10(eventValue) - adjMean), 3));
	                	}
	                }
	                else
	                {
	                	sumXzR2 += (Math.pow((eventValue - adjMean), 2));
	                	sumXzR3 += (Math.pow((eventValue - adjMean), 3));
	                }
	            }
	            else if (!event.isLowOutlier())
	            {
	            	if (useLogTransform)
	                {
	                	if (eventValue > 0.0)
	                	{
	                		sumXR2 += (Math.pow((Util.log10(eventValue) - adjMean), 2));
	                		sumXR3 += (Math.pow((Util.log10(eventValue) - adjMean), 3));
	                	}
	                }
	                else
	                {
	                	sumXR2 += (Math.pow((eventValue - adjMean), 2));
	                	sumXR3 += (Math.pow((eventValue - adjMean), 3));
	                }
	            }
            }
        }
		
		// The variance divides by h - w*l - 1, and the skew below by (h - w*l - 1)(h - w*l - 2).
		// The results are only meaningful while h - w*l exceeds 2.
		adjSD = Math.sqrt((w * sumXR2 + sumXzR2) / (h - w * l - 1));

		double TEMP1 = ((h - w * l)
					  / ((h - w * l - 1) * (h - w * l - 2) * Math.pow(adjSD, 3)));
		
		double TEMP2 = w * sumXR3 + sumXzR3;

		adjSkew = TEMP1 * TEMP2;

        // update the statistics object with these values    
        stats.setMean(adjMean);
        stats.setStandardDeviation(adjSD);
        stats.setStationSkew(adjSkew);
        stats.setSystematicWeight(w);
    }

    
    private void computeAdjustedStatisticsMinimum() throws GfaException
    {
        EventList eventList = getEventList();
        SampleStatistics stats = getStatistics();
        
        boolean useLogTransform = isUseLogTransform();
        
        double adjMean = 0;
        double adjSD = 0;
        double adjSkew = 0;
        
        // Missing are considered to be low outliers when doing a logarithmic
        //  transform.  For arithmetic transform, only look for the missing
        //  value representation such as -3.4E38.
        int l;
        // In arithmetic mode zeros are ordinary valid values, so only incomplete/missing events
        // join the high outliers in l.
        if (useLogTransform)
        	l = getNumberZeroMissing() + getNumberHighOutliers();
        else
        	l = getNumberIncompleteMissing() + getNumberHighOutliers();
        
        // Compute the effective sample size using the historic period even if
        //  it is not "used" in the historic data.
        int h = getHistoricPeriod(true);
        
        double sumX = 0.0;
        double sumXR2 = 0.0;
        double sumXR3 = 0.0;
        double sumXz = 0.0;
        double sumXzR2 = 0.0;
        double sumXzR3 = 0.0;
        
        double w = getSystematicWeight(true, true);

        int eventCount = eventList.size();
        
        // Compute sum of (un-marked/accepted) systematic data set first followed
        //  by historic values in a separate pass to maintain more accurate
        //  mathematical computations.  Runtime overhead is expected to be minimal
        //  since the data sets are small and the computations are simple.
        for (int index=0; index<eventCount; index++)
        {
			// Only add value if valid (not missing).
        	Event event = eventList.get(index);
        	if (event.isValid())
        	{
	            // Mirror of the maximum case: here low outliers are grouped with historic events
	            // in the z sums, and high outliers are left out.
	            if (event.isHistoric() || event.isLowOutlier())
	            {
	                if (useLogTransform)
	                {
	                    if (event.getValue() > 0.0)
	                        sumXz += Util.log10(event.getValue());
	                }
	                else
	                {
	                    sumXz += event.getValue();
	                }
	            }
	            else if (!event.isHighOutlier())
	            {
	                if (useLogTransform)
	                {
	                    if (event.getValue() > 0.0)
	                        sumX += Util.log10(event.getValue());
	                }
	                else
	                {
	                    sumX += event.getValue();
	                }
	            }
        	}
        }
  
        // Same weighted mean as the maximum case, h - w*l again being the weighted count.
        adjMean = ( w * sumX + sumXz) / (h - w * l);
        
        // Compute adjusted squared and cubed deviations.
		for (int index=0; index<eventCount; index++)
		{
			Event event = eventList.get(index);
			
			double eventValue = event.getValue();
			
			if (event.isValid())
			{
	            if (event.isHistoric() || event.isLowOutlier())
	            {
	                if (useLogTransform)
	                {
	                	if (eventValue > 0.0)
	                	{
	                		sumXzR2 += (Math.pow((Util.log10(eventValue) - adjMean), 2));
	                		sumXzR3 += (Math.pow((Util.log10(eventValue) - adjMean), 3));
	                	}
	                }
	                else
	                {
	                	sumXzR2 += (Math.pow((eventValue - adjMean), 2));
	                	sumXzR3 += (Math.pow((eventValue - adjMean), 3));
	                }
	            }
	            else if (!event.isHighOutlier())
	            {
	            	if (useLogTransform)
	                {
	                	if (eventValue > 0.0)
	                	{
	                		sumXR2 += (Math.pow((Util.log10(eventValue) - adjMean), 2));
	                		sumXR3 += (Math.pow((Util.log10(eventValue) - adjMean), 3));
	                	}
	                }
	                else
	                {
	                	sumXR2 += (Math.pow((eventValue - adjMean), 2));
	                	sumXR3 += (Math.pow((eventValue - adjMean), 3));
	                }
	            }
			}
        }
		
		adjSD = Math.sqrt((w * sumXR2 + sumXzR2) / (h - w * l - 1));

		double TEMP1 = ((h - w * l)
					  / ((h - w * l - 1) * (h - w * l - 2) * Math.pow(adjSD, 3)));
		
		double TEMP2 = w * sumXR3 + sumXzR3;

		adjSkew = TEMP1 * TEMP2;

        // update the statistics object with these values    
        stats.setMean(adjMean);
        stats.setStandardDeviation(adjSD);
        stats.setStationSkew(adjSkew);
        stats.setSystematicWeight(w);    
    }
    
    
    // EMA specific methods
    public StatisticsAndLimitsMethod getStatsAndLimitsMethod()
    {
        return _statsAndLimitsMethod;
    }

    public void setStatsAndLimitsMethod(StatisticsAndLimitsMethod method)
    {
        _statsAndLimitsMethod = method;
    }

    public EmaData buildEmaArrays(Analysis analysis,
        List<PerceptionThreshold> thresholdList) throws GfaException
    {
        // Make sure that thresholds are valid for the analysis period
        boolean isValidFirstThreshold = true;
        
        int startYear = 0;
        int endYear = 0;
        int numberYears = 0;

        double gageBaseQ = MINIMUM_FLOW;
        double logGageBaseQ = Math.log10(gageBaseQ);
        
        // Thresholds must be provided
        if(thresholdList.size() == 0)
        {
        	isValidFirstThreshold = false;
        }
        else
        {
        	// The first threshold fixes the analysis span. For example, 1900-1999 gives
        	// numberYears 100, and every other threshold must lie inside it.
        	PerceptionThreshold firstThreshold = thresholdList.get(0);
        	
            startYear = firstThreshold.getStartYear();
            endYear = firstThreshold.getEndYear();
            numberYears = endYear - startYear + 1;


            // First lower perception threshold must be zero flow else
        	//  post an error.
            double lowValue = firstThreshold.getLowThreshold();
            // The first threshold must start at zero flow and, checked below, end at an infinite
            // high bound. Either failure raises the same error.
            if(lowValue != 0.0)
            {
                isValidFirstThreshold = false;
            }
            else
            {
                // lowValue is always 0 on this branch, so gageBaseQ is MINIMUM_FLOW and
                // logGageBaseQ is -99.
                gageBaseQ = Math.max(lowValue, MINIMUM_FLOW);
                logGageBaseQ = Math.log10(gageBaseQ);
            }
            
            // Disallow anything other than infinite high perception thresholds
            // on the first one
            double highValue = firstThreshold.getHighThreshold();
            if(!Double.isInfinite(highValue))
            {
                isValidFirstThreshold = false;
            }
        }
        
        if(!isValidFirstThreshold)
        {
            String message = GFAI18n.getI18n(
                "Gfa.Error.InvalidFirstThreshold").getText();
            
            throw new GfaException(message);
        }
        
        // Report an error if there are thresholds that are out of range of
        //  the first threshold's period.
        for (Iterator<PerceptionThreshold> listIterator = thresholdList.iterator();
        	listIterator.hasNext();)
        {
        	PerceptionThreshold perceptionThreshold = listIterator.next();

        	if (perceptionThreshold.getStartYear() <  startYear)
        	{
                String message = GFAI18n.getI18n(
                    "Gfa.Error.InvalidThresholdStartYear").getText();
                
                Object[] args = new Object[2];
                args[0] = Integer.toString(perceptionThreshold.getStartYear());
                args[1] = Integer.toString((startYear));
                
                message = MessageFormat.format(message, args);
                throw new GfaException(message);
        	}
        	
        	if (perceptionThreshold.getEndYear() >  endYear)
        	{
                String message = GFAI18n.getI18n(
                    "Gfa.Error.InvalidThresholdEndYear").getText();
                
                Object[] args = new Object[2];
                args[0] = Integer.toString(perceptionThreshold.getEndYear());
                args[1] = Integer.toString((endYear));
                
                message = MessageFormat.format(message, args);
                throw new GfaException(message);
        	}
        }
        
        EventList eventList = getEventList();
        // The sort reorders the sample's own list. The isMissing and array loops below index by
        // analysis year, not by position.
        eventList.sortByDateAscending();   // making sure that we have the events in a chronological order
        int eventListSize = eventList.size();
        
        boolean[] isMissing = new boolean[numberYears];
        Arrays.fill(isMissing, true);
        
        // Construct the isMissing array based on data in event list
        Iterator<Event> eventIterator = eventList.iterator();
        
        while (eventIterator.hasNext())
        {
        	Event event = eventIterator.next();
        	
        	int year = event.getAnalysisYear();
        	
        	int index = year - startYear;
        	if(index < 0 || index >= numberYears)
            {
        		// Events dated outside the first threshold's span are removed from this sample's
        		// own event list, not just skipped. Later counts, plot positions and statistics no
        		// longer see them.
        		eventIterator.remove();
            }
        	else 
        	{
        		// A year counts as missing when it has no event or its event fails
        		// RMAConst.isValidValue. If a year has more than one event, the last one in date
        		// order decides the flag.
        		isMissing[index] = !RMAConst.isValidValue(event.getValue());
        	}
        }
        
        // Make sure all gaps in systematic record have appropriate thresholds
		// for ranges in perception thresholds.  As an example, if a range
		// covers years 1902-1940 and the event list only has flows between 
		// 1920-1930, then we have a gap between 1902-1920 and 1930-1940 which
		// does not have thresholds.
        List<Integer> yearsWithMissingData = new ArrayList<Integer>();

    	for(int i = 0; i < numberYears; i++)
    	{
    		if(isMissing[i]) 
    		{
    			boolean hasThreshold = false;
    			
    			int year = startYear + i;
    			
    			for (PerceptionThreshold threshold : thresholdList)
                {
                	if(threshold.getStartYear() <= year && year <= threshold.getEndYear())
                	{
                		double lowThresholdValue = threshold.getLowThreshold();
                		
                		// A missing year is covered only by a threshold with a positive or
                		// infinite low bound, or a zero low bound with a finite high bound. A
                		// 0-to-infinity threshold says the flow could have been anything, so it
                		// does not count.
                		if(lowThresholdValue > 0 || Double.isInfinite(lowThresholdValue))
                		{
                			hasThreshold = true;
                		}
                		else if(lowThresholdValue == 0)
                		{
                    		double highThresholdValue = threshold.getHighThreshold();
                            
                    		if(!Double.isInfinite(highThresholdValue))
                            {
                            	hasThreshold = true;
                            }
                		}
                	}
                }
                
                if (!hasThreshold)
                {
                    yearsWithMissingData.add(year);
                }
        	}
    	}
    	
    	if (yearsWithMissingData.size() > 0)
    	{
    	    Integer[] yearsInteger = yearsWithMissingData.toArray(new Integer[yearsWithMissingData.size()]);
    	    StringBuilder yearsStringBuilder = new StringBuilder();
    	    List<List<Integer>> years = new ArrayList<List<Integer>>();
    	    List<Integer> yearBounds = new ArrayList<Integer>();
            
    	    int n = yearsInteger.length;
    	    
    	    // Split into list of general year ranges 
    	    for (int i=0; i<n; i++) 
    	    {    
    	        // Consecutive years are grouped into runs, e.g. 1902, 1903, 1904, 1910 becomes
    	        // [1902..1904] and [1910]. This relies on yearsWithMissingData being ascending,
    	        // which the year loop above guarantees.
    	        if (yearBounds.size() == 0) 
    	        {
    	            yearBounds.add(yearsInteger[i]);
    	        }
    	        else 
    	        {
    	            int curYear = yearsInteger[i];
    	            int prevYear = yearBounds.get(yearBounds.size() - 1);
                    if (prevYear == (curYear - 1))
                    {
                        yearBounds.add(curYear);
                    }
                    else
                    {
                        years.add(yearBounds);
                        
                        yearBounds = new ArrayList<Integer>();
                        yearBounds.add(yearsInteger[i]);
                    }
    	        }

                // The current run is only flushed on the final pass. n is at least 1 here, so the
                // last run is never lost.
                if (i == n - 1 )
                {
                    years.add(yearBounds);      
                }
    	    }   
    	    
    	    for (int i=0; i<years.size(); i++) 
    	    { 
    	        List<Integer> period = years.get(i);
                
                // With three or more runs the text reads "1902 - 1904,1907, and 1910". With two it
                // reads "1902 - 1904 and 1910". A single run gets no separator.
                if (i != 0 && years.size() > 2)
                {
                    yearsStringBuilder.append(",");
                }
    	        
    	        if (i == years.size() - 1 && years.size() > 1)
    	        {
    	            yearsStringBuilder.append(" and ");
    	        }
    	        
    	        if (period.size() == 1)
    	        {
    	            yearsStringBuilder.append(period.get(0));
    	        }
    	        else
    	        {
    	            yearsStringBuilder.append(period.get(0) + " - " + period.get(period.size() - 1));
    	        }
    	    }
    	   
    	    String yearsString = yearsStringBuilder.toString();
    	    
            String message = GFAI18n.getI18n("Gfa.Error.MissingThresholdForMissingData").getText();
            
            String missingYears;
            if (yearsWithMissingData.size() == 1)
            {
                missingYears = GFAI18n.getI18n("Gfa.Error.MissingThresholdForMissingDataYear").getText();
            }
            else
            {
                missingYears = GFAI18n.getI18n("Gfa.Error.MissingThresholdForMissingDataYears").getText();
            }
            missingYears = MessageFormat.format(missingYears, yearsString);
            
            message = MessageFormat.format(message, missingYears);
            throw new GfaException(message);  
    	}
    	
        // Create the arrays
        int[] waterYear = new int[numberYears];
        double[] logQl = new double[numberYears];
        double[] logQu = new double[numberYears];
        double[] logTl = new double[numberYears];
        double[] logTu = new double[numberYears];
        String[] dType = new String[numberYears];

        for(int i = 0; i < numberYears; i++)
        {
            int year = startYear + i;

            waterYear[i] = year;
            
            // These defaults mean no flow bounds and no perception. A year no threshold covers
            // keeps logTl at LOG_INFINITE_THRESHOLD and is dropped in the compression loop below.
            logQl[i] = LOG_MISSING_FLOW;
            logQu[i] = LOG_MISSING_FLOW;

            logTl[i] = LOG_INFINITE_THRESHOLD;
            logTu[i] = LOG_INFINITE_THRESHOLD;
            dType[i] = "Cens";

            // Apply the perception thresholds covering this year
            for(PerceptionThreshold threshold : thresholdList)
            {
                // Thresholds are applied in list order, so when several cover the same year the
                // last one in the list wins.
                if(threshold.getStartYear() <= year &&
                   year <= threshold.getEndYear())
                {
                    double lowThreshold = threshold.getLowThreshold();
                    // Infinite bounds become INFINITE_THRESHOLD before the log. Bounds below
                    // MINIMUM_FLOW, including zero, are clamped, so a zero threshold gives
                    // log10(1e-99) = -99 rather than negative infinity.
                    if(Double.isInfinite(lowThreshold))
                        lowThreshold = INFINITE_THRESHOLD;
                    logTl[i] = Math.log10(Math.max(MINIMUM_FLOW,lowThreshold));
                    double highThreshold = threshold.getHighThreshold();
                    if(Double.isInfinite(highThreshold))
                        highThreshold = INFINITE_THRESHOLD;
                    logTu[i] = Math.log10(Math.max(MINIMUM_FLOW,highThreshold));
                }
            }
         }

        // Also keep track of the number of zero, systematic, historic, and
        //  missing events
        int numberSystematicEvents = 0;
        int numberCensoredEvents = 0;
        int numberHistoricEvents = 0;
        int numberZeroEvents = 0;
        int numberMissingEvents = 0;
        
        // Number of events in the event list outside of the analysis period
        int numberNotUsed = 0;   
        
        // Loop over event list
        eventListSize = eventList.size();
        int validDataCount = 0;
        for(int i = 0; i < eventListSize; i++)
        {
            Event event = eventList.get(i);
            
            int year = event.getAnalysisYear();
            
            // Pull out only the relevant data ranges
            int index = year - startYear;
            if(index < 0 || index >= numberYears)
            {
                numberNotUsed++;
                continue;
            }
            
            // Now use the value to set the properties
            double peak = event.getValue();
            
            // Zero or negative perception values are clamped the same way, to -99, so the logs
            // stay finite.
            logQl[index] = Math.log10(Math.max(MINIMUM_FLOW,event.getLowerPerceptionValue()));
            logQu[index] = Math.log10(Math.max(MINIMUM_FLOW,event.getUpperPerceptionValue()));
            // Only years whose bounds both differ from LOG_MISSING_FLOW count as valid data. With
            // none, the build fails after the warnings below have been written.
            if(logQl[index] != LOG_MISSING_FLOW && logQu[index] != LOG_MISSING_FLOW)
            {
                validDataCount++;
            }

            // Do not let events under the valid observed range ever affect EMA Tl
            //  value         
            if(logTl[index] <= logGageBaseQ)
                logTl[index] = logGageBaseQ;
            
            EmaDataType dataType = event.getEmaDataType();
            switch(dataType)
            {
                // Censored years lose their event value for good: it is overwritten with the
                // missing value, so statistics taken later from the event list treat the year as
                // missing.
                case CENS:
                    dType[index] = "Cens";
                    // The zero test must come before the value is overwritten below, or no
                    // censored zero would ever be counted.
                    if(peak == 0.0)
                    {
                        ++numberZeroEvents;
                    }
                    
                    // Missing events 
                    event.setValue(-3.4028234663852886E38);
                    numberMissingEvents++;
                    numberCensoredEvents++;
                    break;
                case HIST:
                    dType[index] = "Hist";
                    ++numberHistoricEvents;
                    break;
                case SYST:
                    dType[index] = "Syst";
                    ++numberSystematicEvents;
                    break;
                default:
                   throw new IllegalArgumentException("Unknown data type: "
                       + dataType.toString());
            }
        }
        
        // Warn of systematic values at or below the low perception threshold
        for(int i = 0; i < numberYears; i++)
        {
            // logQu <= logTl means the whole observation lies at or below that year's low
            // perception threshold.
            if (dType[i].equals("Syst") &&
            	logQu[i] <= logTl[i])
            {
                // Warn of zeros/missing data
                String message = GFAI18n.getI18n(
                    "Gfa.Warning.ZeroOrMissingDataInSystematicRecord").getText();
                
                int year = startYear + i;
                String yearString = Integer.toString(year);
                message = MessageFormat.format(message, (Object[]) new String[] {yearString});
                analysis.getReport().writeWarning(message);
            }
        }
        
        for(int i = 0; i < numberYears; i++)
        {
            // The average of the two log bounds is the log of their geometric mean. For example,
            // bounds of 100 and 400 give logs 2 and 2.602, a mean of 2.301, i.e. 200. When this
            // falls below Tl, Tl is dropped to -99 so the year still contributes to EMA.
            if (dType[i].equals("Hist") &&
            	(logQl[i] + logQu[i])/2.0 < logTl[i])
            {
            	// In this case, we do want the value to be used by EMA -- specifically
            	//   so that we do not wipe out all information at a given site by the 
            	//   accidental provision of a low threshold that is greater than the
            	//   historic threshold.
            	
                String message = GFAI18n.getI18n(
                    "Gfa.Warning.GeoMeanLessThanLowPerceptionThreshold").getText();
                
                logTl[i] = Math.log10(MINIMUM_FLOW);
                
                int year = startYear + i;
                String yearString = Integer.toString(year);
                message = MessageFormat.format(message, 
                    (Object[]) new String[] {yearString});
                analysis.getReport().writeWarning(message);
            }
        }
        
        for(int i = 0; i < numberYears; i++)
        {
            // Same rule as the historic loop above, applied to systematic years. Each loop only
            // touches its own data type.
            if (dType[i].equals("Syst") &&
            	(logQl[i] + logQu[i])/2.0 < logTl[i])
            {
            	// In this case, we do want the value to be used by EMA -- specifically
            	//   so that we do not wipe out all information at a given site by the 
            	//   accidental provision of a low threshold that is greater than the
            	//   estimated values.
            	
                String message = GFAI18n.getI18n(
                    "Gfa.Warning.GeoMeanLessThanLowPerceptionThreshold").getText();
                
                logTl[i] = Math.log10(MINIMUM_FLOW);
                
                int year = startYear + i;
                String yearString = Integer.toString(year);
                message = MessageFormat.format(message, 
                    (Object[]) new String[] {yearString});
                analysis.getReport().writeWarning(message);
            }
        }

        // Report error if all years are missing
        if(validDataCount == 0)
        {
            // Thrown only after all warnings were written, so the report shows them even though
            // the build fails.
            String message =
                GFAI18n.getI18n("Gfa.Error.NoValidDataForEMA").getText();
            throw new GfaException(message);
        }
       
		// Now compress off entries which are not in the right time
		//  range.  Also compute information to populate internal EMA
		//  arrays.
		int n_true = 0, nint = 0, ncensl = 0, ncensr = 0, nuncens = 0;
		// Years whose low threshold is still LOG_INFINITE_THRESHOLD are dropped and the rest are
		// packed toward index 0. n_true never exceeds i, so each slot is read before it is
		// overwritten. A kept year with no event gets the missing value as its observed flow.
		double[] observedQ = new double[numberYears];
		
		for (int i=0; i<numberYears; i++)
		{
		    // Determine observed flow for current water year
		    Event event = eventList.getEventForYear(waterYear[i]);
		    
		    // Check if value should even be used
		    if(logTl[i] < LOG_INFINITE_THRESHOLD) 
		    {
		        // Set observed flow value
	            if(event != null)
	            {
	                event.setUsedForEMA(true);
	                observedQ[n_true] = event.getValue();
	            }
	            else
	            {
                    observedQ[n_true] = -3.4028234663852886E38;
	            }
	            
	            // Move data down in list
				waterYear[n_true] = waterYear[i];
				logQl[n_true] = logQl[i];
				logQu[n_true] = logQu[i];
				logTl[n_true] = logTl[i];
				logTu[n_true] = logTu[i];
				dType[n_true] = dType[i];

				// Update counts for nint, ncens, nuncens
				if(logQl[n_true] != logQu[n_true])
					nint++;
				else
					nuncens++;
				
				if(logQl[n_true] < logTl[n_true])
					ncensl++;
				
				if(logQu[n_true] > logTu[n_true])
					ncensr++;
				
				n_true++;
		    }
		    else if(event != null)
		    {
		        // Events in dropped years are flagged so Hirsch-Stedinger plotting does not look
		        // up an EMA position for them.
		        event.setUsedForEMA(false);
		    }
		}
		
		// Each build replaces _emaData with a fresh object. Exceedance values or other state set
		// on the previous EmaData do not carry over, and getEmaData returns the new one from here
		// on.
		_emaData = new EmaData();
		
		_emaData.setWaterYear(n_true, waterYear);
		_emaData.setObservedQ(n_true, observedQ);
		_emaData.setLogQl(n_true, logQl);
		_emaData.setLogQu(n_true, logQu);
		_emaData.setLogTl(n_true, logTl);
		_emaData.setLogTu(n_true, logTu);
		_emaData.setEventType(n_true, dType);

		_emaData.setGageBaseFlow(gageBaseQ);
		_emaData.setNumberHistoricEvents(numberHistoricEvents);
		_emaData.setNumberSystematicEvents(numberSystematicEvents);
		_emaData.setNumberMissingEvents(numberMissingEvents);
		_emaData.setNumberZeroEvents(numberZeroEvents);
		// The recorded historic period is the full span of the first threshold, including years
		// dropped above.
		_emaData.setHistoricPeriod(numberYears);
        
        return _emaData;
    }
    
    public EmaData buildSystematicEmaArrays(Sample systematicSample) throws GfaException
    {
        EventList eventList = systematicSample.getEventList();
        eventList.sortByDateAscending();   // making sure that we have the events in a chronological order

        // The span runs from the earliest to the latest event, so the list must not be empty.
        int startYear = eventList.getEarliestEvent().getAnalysisYear();
        int endYear = eventList.getLatestEvent().getAnalysisYear();
        int numberYears = endYear - startYear + 1;
        
        // Set gage base flow to the minimum flow value used
        double gageBaseQ = MINIMUM_FLOW;
     
        int numberSystematicEvents = 0;
        int numberHistoricEvents = 0;
        int numberZeroEvents = 0;
        int numberMissingEvents = 0;

        // Create the arrays
        int[] waterYear = new int[numberYears];
        double[] observedQ = new double[numberYears];
        double[] logQl = new double[numberYears];
        double[] logQu = new double[numberYears];
        double[] logTl = new double[numberYears];
        double[] logTu = new double[numberYears];
        String[] dType = new String[numberYears];
        
        for (int i=0; i<numberYears; i++)
            waterYear[i] = startYear + i;
        Arrays.fill(logTl, LOG_INFINITE_THRESHOLD);
        
        for (int k=0; k<eventList.size(); k++)
        {
            Event event = eventList.get(k);
            int year = event.getAnalysisYear();
            int i = year - startYear;
                
            waterYear[i] = year;
            observedQ[i] = Math.pow(LOG_MISSING_FLOW, 10);
            logQl[i] = Math.log10(MINIMUM_FLOW);
            logQu[i] = Math.log10(MINIMUM_FLOW);
            logTl[i] = LOG_INFINITE_THRESHOLD;
            logTu[i] = LOG_INFINITE_THRESHOLD;
            dType[i] = "Cens";
            
            if (event.getValue() == 0.0) // can occur in both low and peak data
            {
                ++numberZeroEvents;
            }
            // Only systematic events get bounds from their value, with Tl at -99. All others keep
            // Tl at LOG_INFINITE_THRESHOLD, are counted missing, and are dropped in the packing
            // loop below.
            if (event.getEmaDataType() == EmaDataType.SYST)
            {
                observedQ[i] = event.getValue();
                logQl[i] = Math.log10(Math.max(MINIMUM_FLOW, observedQ[i]));
                logQu[i] = Math.log10(Math.max(MINIMUM_FLOW, observedQ[i]));
                logTl[i] = Math.log10(MINIMUM_FLOW);
                logTu[i] = LOG_INFINITE_THRESHOLD;
                dType[i] = "Syst";
                ++numberSystematicEvents;
            }
            else
            {
                ++numberMissingEvents;
            }
        }
        
        // Strip off entries that are not used by EMA
        int n_true = 0;
        for (int i=0; i<numberYears; i++)
        {
            // Determine observed flow for current water year
            Event event = eventList.getEventForYear(waterYear[i]);
            
            // Check if value should even be used
            if(logTl[i] < LOG_INFINITE_THRESHOLD) 
            {
                // Set observed flow value
                if(event != null)
                {
                    event.setUsedForEMA(true);
                    observedQ[n_true] = event.getValue();
                }
                else
                {
                    observedQ[n_true] = -3.4028234663852886E38;
                }
                
                // Move data down in list
                waterYear[n_true] = waterYear[i];
                logQl[n_true] = logQl[i];
                logQu[n_true] = logQu[i];
                logTl[n_true] = logTl[i];
                logTu[n_true] = logTu[i];
                dType[n_true] = dType[i];
                
                n_true++;
            }
            else if(event != null)
            {
                event.setUsedForEMA(false);
            }
        }
        
        _emaData = new EmaData();
        
        _emaData.setEventType(n_true, dType);
        _emaData.setWaterYear(n_true, waterYear);
        _emaData.setObservedQ(n_true, observedQ);
        _emaData.setLogQl(n_true, logQl);
        _emaData.setLogQu(n_true, logQu);
        _emaData.setLogTl(n_true, logTl);
        _emaData.setLogTu(n_true, logTu);

        _emaData.setGageBaseFlow(gageBaseQ);
        _emaData.setNumberHistoricEvents(numberHistoricEvents);
        _emaData.setNumberSystematicEvents(numberSystematicEvents);
        _emaData.setNumberMissingEvents(numberMissingEvents);
        _emaData.setNumberZeroEvents(numberZeroEvents);
        _emaData.setHistoricPeriod(numberYears);
        
        return _emaData;
    }
    
 
    /**
     * Adds the perception data values to the frequency analysis data.
     * @param input The input for the frequency analysis containing the
     *              original data set and any uncertainty/perception
     *              thresholds.
     * @param dataValues The containing the computed high and low
     *                   values from the perception thresholds.
     */
    public void addPerceptionData(FrequencyAnalysisInput input, DataValues dataValues)
    {
	    EventList el = getEventList();
	
	    if (el == null || input == null)
	        return;
	
	    // Assumes a non-empty list whose first and last entries hold the earliest and latest
	    // analysis years, i.e. sorted by date.
	    int startYear = el.get(0).getAnalysisYear();
	    int endYear = el.get(el.size() - 1).getAnalysisYear();
	
	    // For simplicity, add the data into the event list.
	    if (dataValues != null)
	    {
	        input.setPerceptionDataValues(dataValues);
	        
	        for (int yr = startYear; yr <= endYear; yr++)
	        {
	            Event event = el.getEventForYear(yr);
	            
	            double high = dataValues.getHighValue(yr);
	            double low = dataValues.getLowValue(yr);
	            EmaDataType type = dataValues.getDataType(yr);
	            
	            if(event != null)
	            {
	            	event.setUpperPerceptionValue(high);
	            	event.setLowerPerceptionValue(low);
	            	event.setEmaDataType(type);
	            }
	        }
	    }
	    else
	    {
	        // No data values -- just set upper and lower perception values
	        //  to the single values provided by user for each year.
	        for (int yr = startYear; yr <= endYear; yr++)
	        {
	            Event event = el.getEventForYear(yr);
	            
	            if (event == null)
	                continue;
	            
	            // Without perception data each event becomes a point observation: lower and upper
	            // bounds both equal its value, and its EMA type is left as is.
	            double high = event.getValue();
	            double low = high;
	            
	            event.setUpperPerceptionValue(high);
	            event.setLowerPerceptionValue(low);
	        }    
	    }
	}

	/**
	 * Returns the current EmaData or creates a new one 
	 * if it has not been initialized.  Will never return
	 * null.
	 * 
	 * @return The Expected Moments Algorithm data.
	 */
	public EmaData getEmaData()
    {
        // Created lazily so callers never see null.
        if (_emaData == null)
        {
            _emaData = new EmaData();
        }
        
        return _emaData;
    }

	@Override
	public EventList copyEventList(EventList eventList) {
		return new EventList(eventList);
	}

	@Override
	public EventList createEventList() {
		return new EventList();
	}

	@Override
	public boolean isValidEvent(Event event) {
		// Valid, not a low outlier, a valid value, and positive when log-transformed.
		return (event.isValid() && !event.isLowOutlier() &&
				RMAConst.isValidValue(event.getValue()) &&
				(!isUseLogTransform() || event.getValue() > 0.0));
	}
}
