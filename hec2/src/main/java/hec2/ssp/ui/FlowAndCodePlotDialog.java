package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.geometry.Axis;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.util.RMAConst;

/**
 * Plot window for data sets. Values go in the upper viewport; qualification code records (whose
 * parameter, the C part, starts with "CODE") go in a smaller viewport below, drawn as points.
 * The y axis of the values starts at zero for flow data with no negative values.
 */
public class FlowAndCodePlotDialog extends G2dDialog
{
	/** Parameter prefix of the records that hold qualification codes. */
	private static final String CODE_PREFIX = "CODE";
	private static final String FLOW_PREFIX = "FLOW";
	private static final double CODE_VIEWPORT_WEIGHT = 0.35;
	private static final Color[] DEFAULT_COLORS = {Color.BLUE, Color.RED, new Color(0, 128, 0), Color.MAGENTA,
		Color.ORANGE, Color.CYAN.darker(), Color.DARK_GRAY, Color.PINK.darker()};

	/**
	 * @param containers the data containers (time series or paired data), or the plot data sets
	 *        made from them, to plot
	 * @param title the window title
	 */
	public FlowAndCodePlotDialog(Vector containers, String title)
	{
		super(Browser.getBrowserFrame(), title, false);
		List<Object> list = new ArrayList<Object>();
		if (containers != null)
		{
			for (Object obj : containers)
			{
				if (obj instanceof DataContainer || obj instanceof TimeSeriesDataSet || obj instanceof PairedDataSet)
				{
					list.add(obj);
				}
			}
		}
		boolean[] setYAxisToZero = new boolean[1];
		PlotLayout layout = buildLayout(list, setYAxisToZero);
		layout.setTitle(title);
		configurePlotLayout(layout);
		if (setYAxisToZero[0])
		{
			Vector<Viewport> viewports = getViewports();
			Axis yaxis = viewports.isEmpty() ? null : viewports.get(0).getAxis("Y1");
			if (yaxis != null)
			{
				yaxis.setAutomaticMinimumOff();
				yaxis.setAutomaticViewMinimumOff();
				yaxis.setMinimumLimit(0);
				yaxis.setActualMinimumValue(0);
			}
		}
	}

	/**
	 * Lays out the containers with one colour per curve.
	 *
	 * @param containers the data containers to plot
	 * @param setYAxisToZero set to true in element 0 when the y axis of the values should start at
	 *        zero
	 * @return the layout: the values viewport first, then the codes viewport if there are codes
	 */
	public static PlotLayout buildLayout(List<?> containers, boolean[] setYAxisToZero)
	{
		return buildLayout(containers, setYAxisToZero, null);
	}

	/**
	 * @param containers the data containers to plot, or time series and paired data sets, which
	 *        are plotted as they are given
	 * @param setYAxisToZero set to true in element 0 when the y axis of the values should start at
	 *        zero
	 * @param colors the colours of the value curves, used in turn; null or empty for the default
	 *        colours
	 * @return the layout: the values viewport first, then the codes viewport if there are codes
	 */
	public static PlotLayout buildLayout(List<?> containers, boolean[] setYAxisToZero,
		Color[] colors)
	{
		if (colors == null || colors.length == 0)
		{
			colors = DEFAULT_COLORS;
		}
		PlotLayout layout = new PlotLayout();
		ViewportLayout values = layout.addViewport();
		ViewportLayout codes = null;
		boolean allFlow = true;
		boolean anyValues = false;
		boolean anyNegative = false;
		int valueCurve = 0;
		int codeCurve = 0;
		if (containers != null)
		{
			for (Object obj : containers)
			{
				G2dData given = obj instanceof TimeSeriesDataSet || obj instanceof PairedDataSet ? (G2dData)obj : null;
				DataContainer dc = obj instanceof TimeSeriesDataSet ? ((TimeSeriesDataSet)obj).getData()
					: obj instanceof PairedDataSet ? ((PairedDataSet)obj).getData() : (DataContainer)obj;
				if (dc == null)
				{
					continue;
				}
				if (isCode(dc))
				{
					if (codes == null)
					{
						codes = new ViewportLayout();
						layout.addViewport(codes, CODE_VIEWPORT_WEIGHT);
					}
					G2dLineProperties props = new G2dLineProperties();
					Color color = DEFAULT_COLORS[codeCurve++ % DEFAULT_COLORS.length];
					props.setLineColor(color);
					props.setDrawLine(false);
					props.setDrawPoints(true);
					props._pointLineColor = color;
					props._pointFillColor = color;
					codes.addCurve("Y1", given != null ? given : new TimeSeriesDataSet((TimeSeriesContainer)dc), props);
					continue;
				}
				G2dLineProperties props = new G2dLineProperties();
				Color color = colors[valueCurve++ % colors.length];
				props.setLineColor(color);
				props._pointLineColor = color;
				props._pointFillColor = color;
				if (dc instanceof TimeSeriesContainer)
				{
					TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
					// Irregular records, such as annual peaks, are points in time rather than a
					// continuous series.
					if (tsc.interval <= 0)
					{
						props.setDrawLine(false);
						props.setDrawPoints(true);
					}
					values.addCurve("Y1", given != null ? given : new TimeSeriesDataSet(tsc), props);
					allFlow &= startsWith(tsc.parameter, FLOW_PREFIX);
					anyValues |= hasValues(tsc.values, tsc.numberValues);
					anyNegative |= hasNegative(tsc.values, tsc.numberValues);
				}
				else if (dc instanceof PairedDataContainer)
				{
					PairedDataContainer pdc = (PairedDataContainer)dc;
					values.addCurve("Y1", given != null ? given : new PairedDataSet(pdc), props);
					allFlow &= startsWith(pdc.yparameter, FLOW_PREFIX);
					if (pdc.yOrdinates != null)
					{
						for (double[] curve : pdc.yOrdinates)
						{
							int n = curve == null ? 0 : curve.length;
							anyValues |= hasValues(curve, n);
							anyNegative |= hasNegative(curve, n);
						}
					}
				}
			}
		}
		if (codes != null)
		{
			codes.setAxisLabel("Y1", CODE_PREFIX);
		}
		if (setYAxisToZero != null && setYAxisToZero.length > 0)
		{
			setYAxisToZero[0] = anyValues && allFlow && !anyNegative;
		}
		return layout;
	}

	/**
	 * @return true if the container is a time series of qualification codes
	 */
	private static boolean isCode(DataContainer dc)
	{
		return dc instanceof TimeSeriesContainer && startsWith(((TimeSeriesContainer)dc).parameter, CODE_PREFIX);
	}

	private static boolean startsWith(String parameter, String prefix)
	{
		return parameter != null && parameter.trim().toUpperCase().startsWith(prefix);
	}

	private static boolean hasValues(double[] values, int count)
	{
		if (values == null)
		{
			return false;
		}
		int n = count > 0 ? Math.min(count, values.length) : values.length;
		for (int i = 0; i < n; i++)
		{
			if (!RMAConst.isUndefinedValue(values[i]) && !Double.isNaN(values[i]))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean hasNegative(double[] values, int count)
	{
		if (values == null)
		{
			return false;
		}
		int n = count > 0 ? Math.min(count, values.length) : values.length;
		for (int i = 0; i < n; i++)
		{
			double v = values[i];
			if (!RMAConst.isUndefinedValue(v) && v < 0)
			{
				return true;
			}
		}
		return false;
	}
}
