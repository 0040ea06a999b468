/*
 * Opens plot windows that lay each year of a time series over one shared year so that years can be
 * compared point for point. plot copies the series and moves every time to the same month and day
 * in the current year. It then cuts the series into calendar-year pieces with yearPiece and draws
 * a dashed marker at the year demarcation date. shiftedPlot instead splits the series by the given
 * YearSpecification through SSPTimeSeriesUtil and builds its layout with FlowAndCodePlotDialog. It
 * also adds an empty bounds curve that spans about one year and the whole value range. The methods
 * taking Data return without plotting when the data is null or not a TimeSeriesContainer.
 */
package hec2.ssp.model;

import com.google.common.flogger.FluentLogger;
import com.rma.client.Browser;

import hec.geometry.Axis;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.util.YearSpecificationType;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.gfx2d.SspTimeSeriesDataSet;
import hec2.ssp.ui.FlowAndCodePlotDialog;
import hec2.ssp.util.SSPTimeSeriesUtil;

import java.awt.Color;
import java.awt.Font;
import java.time.MonthDay;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import rma.swing.RmaColor;

public class YearlyDataPlot
{
	private static FluentLogger LOGGER = FluentLogger.forEnclosingClass();
	/**
	 * Name of a system property read with Boolean.getBoolean; only when it is set to "true" do
	 * series with interval 0 take buildLayout's own colors instead of one shared color.
	 */
	private static final String NO_DISPLAY_ALL_ONE_COLOR = "YearlyDataPlot.NoDisplayAsOneColor";
	/**
	 * Key passed to RmaColor.getColor together with Color.BLUE to pick the single color used when
	 * one-color display applies.
	 */
	private static final String DISPLAY_COLOR = "YearlyDataPlot.DisplayColor";
	
	/**
	 * The editor's analysis-year start day becomes an OTHER year specification; only its month and
	 * day are kept, and its year is dropped.
	 */
	public static void plot(Data data, VolumeDurationEditor editor)
	{
		HecTime time = editor.getGeneralTab().getTimeSpecs().getAnalysisYearStartDay();
		MonthDay demarcationDate = MonthDay.of(time.month(), time.day());
		YearSpecification spec = new YearSpecification();
		spec.setYearSpecType(YearSpecificationType.OTHER);
		spec.setOtherYearMonthDay(demarcationDate);
		plot(data, spec);
	}
	
	public static void plot(Data data, YearSpecification yearSpec)
	{
		if(data == null)
		{
			return;
		}
		DataContainer dc = data.getDataContainer();
		if(dc instanceof TimeSeriesContainer)
		{
			int year;
			int currentYear;
			int yearTmp;
			int day;
			int month;
			int start;
			String mdy;
			
			TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
			TimeSeriesContainer newTsc = new TimeSeriesContainer();
			tsc.clone(newTsc);

			HecTime time = new HecTime();
			time.setTimeIncrement(1);
			HecTime current = new HecTime();
			current.setTimeIncrement(1);
			current.setCurrent();
			// currentYear is the common year every point is moved into, so all pieces cover the
			// same x range.
			currentYear = current.year();
			
			// The first point's year opens the first piece, so the series must hold at least one
			// time.
			time.set(newTsc.times[0]);
			year = time.year();
			start = 0;
			Vector containers = new Vector();
			DSSPathname pathname = new DSSPathname();
			
			for(int i = 0; i < newTsc.times.length; i++)
			{
				time.set(newTsc.times[i]);
				// The year is read before the time is rewritten, so piece boundaries follow the
				// data's calendar years, not the demarcation date.
				yearTmp = time.year();
	
				day = time.day();
				month = time.month();
				// Rebuilds the date as month/day/currentYear, so a point on day D of March in any
				// year moves to day D of March in the current year.
				mdy = String.valueOf(month) + "/" + String.valueOf(day) + "/" + String.valueOf(currentYear);
				time.setDate(mdy);

				newTsc.times[i] = time.value();
				
				// When the year changes at index i, points from start up to i-1 close as the
				// previous year's piece and i opens the next one. For example, 365 points in year
				// Y followed by points in Y+1 give a first piece of indices 0 to 364 labeled Y.
				if (yearTmp != year)
				{
					containers.add(yearPiece(newTsc, pathname, start, i, year));
					
					year = yearTmp;
					start = i;
				}
			}
			
			// The last piece runs from start to the end of the series and is never closed inside
			// the loop, so it is added here.
			containers.add(yearPiece(newTsc, pathname, start, newTsc.times.length, year));
			
			G2dDialog plot = new G2dDialog(Browser.getBrowserFrame(), data.getName(), false, containers);
			List<Viewport> v = plot.getViewports();
			Viewport v1 = v.get(0);
			Axis axis = v1.getAxis("X1");
			axis.setNumTicLabelLevels(1);
			plot.setLocationRelativeTo(Browser.getBrowserFrame());
			plot.getLegend().setVisible(false);
			
			MonthDay demarcationDate = yearSpec.getDemarcationDate();
			time = new HecTime();
			// The marker uses the demarcation month and day moved into currentYear, the same year
			// the curves were shifted into, so it lines up with them.
			time.setYearMonthDay(1970, demarcationDate.getMonthValue(), demarcationDate.getDayOfMonth());
			time = (HecTime)time.clone();
			time.setYearMonthDay(currentYear, time.month(), time.day());
			v1.addXAxisMarker(time.value());
			
			G2dMarkerProperties markerprops = new G2dMarkerProperties();
			markerprops.lineStylePattern = G2dLineProperties.DASH_STYLE_PATTERN;
			markerprops.setLineColor(Color.BLACK);
			markerprops.lineWidth = 2.0F;
			markerprops.drawLine = true;
			String label = "Year Specification";
			markerprops.markerLabel = label;
			markerprops.labelAlign = 1;
			Font font = new Font("Dialog", 1, 12);
			markerprops.setLabelFont(font);
			if (time.month() < 2) {
				markerprops.setLabelPosition(1);
				
			}
			else {
				markerprops.setLabelPosition(0);
			
			}
			
			markerprops.drawLabel = true;
			markerprops.setMarkerValue(time.value());
			markerprops.drawOnAxis = 0;
			v1.addAxisMarker(markerprops);			
			
			plot.setVisible(true);
		}
	}

	/**
	 * The points from start up to but not including end, as one year's piece whose parameter and
	 * F part carry the suffix "-" + year.
	 */
	private static TimeSeriesContainer yearPiece(TimeSeriesContainer newTsc, DSSPathname pathname, int start, int end, int year)
	{
		TimeSeriesContainer yearTsc  = new TimeSeriesContainer();
		// Cloning carries over the series metadata; times, values and numberValues are then
		// replaced with the piece's own data.
		newTsc.clone(yearTsc);
		// pathname is reset from the full name on each call, so the instance shared across pieces
		// keeps nothing from the previous piece.
		pathname.setPathname(newTsc.fullName);
		yearTsc.times = new int[end - start];
		yearTsc.values = new double[end - start];
		// For example, parameter FLOW and year Y give FLOW-Y, and the same text becomes the F
		// part, so each piece gets its own full name.
		yearTsc.parameter = yearTsc.parameter + "-" + year;
		pathname.setFPart(yearTsc.parameter);
		yearTsc.fullName = pathname.getPathname();
		yearTsc.numberValues = yearTsc.times.length;

		System.arraycopy(newTsc.times, start, yearTsc.times, 0, end - start);
		System.arraycopy(newTsc.values, start, yearTsc.values, 0, end - start);
		return yearTsc;
	}

	/**
	 * Plots the time series of the data split into years, each shifted onto a common year.
	 */
	public static void shiftedPlot(Data data, YearSpecification yearSpec) 
	{
		if(data == null || !(data.getDataContainer() instanceof TimeSeriesContainer))
		{
			return;
		}
		LOGGER.atFine().log( "Shifted plot for %s", data);
		shiftedPlot( (TimeSeriesContainer) data.getDataContainer(), yearSpec, data.getName());
	}

	/**
	 * Splits original into one container per year of yearSpec and then builds and shows the
	 * window; this overload does not check original for null.
	 */
	public static void shiftedPlot(TimeSeriesContainer original, YearSpecification yearSpec, String name) 
	{
		Vector<TimeSeriesContainer> containers = SSPTimeSeriesUtil.splitTimeSeriesByWaterYear( original, yearSpec );
		// One-element array passed to buildLayout and read further down to decide whether the Y
		// axis minimum is pinned at 0.
		boolean[] setAxisToZero = new boolean[1];
		boolean displayAllOneColor = !Boolean.getBoolean(NO_DISPLAY_ALL_ONE_COLOR);
		PlotLayout layout;
		LOGGER.atFine().log( "displayAllOneColor: %s", displayAllOneColor );
		
		// One color is used only for a series with interval 0 while the property is not set to
		// true; any other case takes buildLayout's default colors.
		if ( original.interval == 0 && displayAllOneColor )
		{
			Color drawColor = RmaColor.getColor( DISPLAY_COLOR, Color.BLUE );
			LOGGER.atFine().log( "Draw Color: %s", drawColor );
			layout = FlowAndCodePlotDialog.buildLayout( containers, setAxisToZero, new Color[] { drawColor } );
		}
		else
		{
			layout = FlowAndCodePlotDialog.buildLayout( containers, setAxisToZero );
		}
		
		HecTime time = new HecTime();
		time.setCurrent();
		// A demarcation month before July ends the window in the next year, otherwise in this
		// year. For example, in year Y, month 10 ends it on the month-10 demarcation day of Y,
		// while month 3 ends it in Y+1.
		if(yearSpec.getDemarcationDate().getMonthValue() < 7) {
			time.setYearMonthDay( time.year() + 1, time.month(), time.day() );
		}
		
		time.setYearMonthDay( time.year(), yearSpec.getDemarcationDate().getMonthValue(), yearSpec.getDemarcationDate().getDayOfMonth() );
		time.setTime( "0000" );
		time.showTimeAsBeginningOfDay( false );
		// endTime is the demarcation day of the chosen year at 0000.
		long endTime = time.getMinutes();
		
		// startTime is the same day one year earlier at 2400, shown as beginning of day, which
		// gives a window of about one year.
		time.setYearMonthDay( time.year() - 1, time.month(), time.day() );
		time.setTime( "2400" );
		time.showTimeAsBeginningOfDay( true );
		long startTime = time.getMinutes();
		
		// An empty data set that only carries overrides: the window as left and right and, when
		// values exist, the original range as min and max. It is added to Y1 of the first
		// viewport.
		SspTimeSeriesDataSet minMaxBounds = new SspTimeSeriesDataSet( new TimeSeriesContainer() );
		minMaxBounds.setLeftOverride(startTime);
		minMaxBounds.setRightOverride(endTime);
		
		if ( original.values != null )
		{
			// The range comes from the whole original series, so every piece shares it; a non-null
			// but empty values array makes getAsDouble throw.
			double max = Arrays.stream(original.values ).max().getAsDouble();
			double min = Arrays.stream(original.values ).min().getAsDouble();
			
			minMaxBounds.setMinOverride(min);
			minMaxBounds.setMaxOverride(max);
		}
		
		((ViewportLayout) layout.getViewports().get( 0 )).addCurve("Y1", minMaxBounds);
	
		SSPPlotWindow plot = new SSPPlotWindow( Browser.getBrowserFrame(), name );
		plot.getPlotpanel().buildComponents( layout );
		
		List<Viewport> v = plot.getViewports();
		Viewport v1 = v.get( 0 );
		Axis axis = v1.getAxis("X1");
		axis.setNumTicLabelLevels(1);
		Axis yaxis = v1.getAxis("y1");
		// The Y axis minimum is forced to 0, and the window invalidated, only when buildLayout set
		// the flag.
		if ( yaxis != null && setAxisToZero[0] )
		{
			yaxis.setAutomaticMinimumOff();
			yaxis.setAutomaticViewMinimumOff();
			yaxis.setMinimumLimit(0);
			yaxis.setActualMinimumValue(0);
			plot.invalidate();
		}
		plot.setLocationRelativeTo(Browser.getBrowserFrame());
		plot.getLegend().setVisible(false);
		
		plot.setVisible(true);
		
	}
}
