/* Stand-in for the plot library's charts (hec.chart), written from the program's calls. */
package hec.chart;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.gfx2d.histogram.SimpleHistogramDataProvider;
import hec.gfx2d.histogram.HistogramDataSetImpl;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A plot of the histogram of the values of data containers (time series values, or the first
 * curve of paired data), as frequencies or, for CDF, cumulative frequencies.
 * Bin types: 0 a number of bins, 1 a bin size, 2 bins given by the user.
 */
public class HistogramChart extends G2dPanel
{
	private List<?> _containers = new ArrayList<>();
	private DistributionPlotTypes _type = DistributionPlotTypes.PDF;
	private int _binType;
	private int _nbins = Integer.MIN_VALUE;
	private double _binSize = -Float.MAX_VALUE;
	private double _min = -Float.MAX_VALUE;
	private double _max = -Float.MAX_VALUE;
	private double[] _userBins;
	private Color _barColor = new Color(0x33, 0x66, 0x99);
	private Histogram _histogram;

	public HistogramChart(List containers, DistributionPlotTypes type, int binType)
	{
		init(containers, type, binType);
	}

	public void init(List containers, DistributionPlotTypes type, int binType)
	{
		_containers = containers == null ? new ArrayList<>() : containers;
		_type = type == null ? DistributionPlotTypes.PDF : type;
		_binType = binType;
	}

	void setBins(int nbins, double binSize, double min, double max, double[] userBins)
	{
		_nbins = nbins;
		_binSize = binSize;
		_min = min;
		_max = max;
		_userBins = userBins;
		_binType = userBins != null ? 2 : nbins == Integer.MIN_VALUE ? 1 : 0;
	}

	void setBarColor(Color color)
	{
		if (color != null)
		{
			_barColor = color;
		}
	}

	private double[] values()
	{
		List<Double> list = new ArrayList<>();
		for (Object o : _containers)
		{
			double[] v = null;
			if (o instanceof TimeSeriesContainer)
			{
				v = ((TimeSeriesContainer) o).values;
			}
			else if (o instanceof PairedDataContainer && ((PairedDataContainer) o).yOrdinates != null
				&& ((PairedDataContainer) o).yOrdinates.length > 0)
			{
				v = ((PairedDataContainer) o).yOrdinates[0];
			}
			if (v != null)
			{
				for (double d : v)
				{
					list.add(d);
				}
			}
		}
		return list.stream().mapToDouble(Double::doubleValue).toArray();
	}

	/**
	 * Counts the values into bins and draws the bars.
	 */
	public void plot()
	{
		double[] values = values();
		if (_binType == 2 && _userBins != null)
		{
			_histogram = new Histogram(values, _userBins);
		}
		else if (_binType == 1 && _binSize > 0)
		{
			_histogram = new Histogram(values, Integer.MIN_VALUE, _binSize, _min, _max);
		}
		else
		{
			_histogram = new Histogram(values, _nbins, -Float.MAX_VALUE, _min, _max);
		}
		boolean cumulative = _type == DistributionPlotTypes.CDF;
		SimpleHistogramDataProvider provider = new SimpleHistogramDataProvider(_histogram.getBinMinimums(),
			_histogram.getBinMaximums(), cumulative ? _histogram.getCumlativeFrequencies() : _histogram.getFrequencies());
		HistogramDataSetImpl data = new HistogramDataSetImpl(provider);
		data.setName(cumulative ? "Cumulative Frequency" : "Frequency");
		G2dLineProperties props = new G2dLineProperties();
		props._fillType = 2;
		props._fillColor = _barColor;
		props._lineColor = _barColor.darker();
		PlotLayout layout = new PlotLayout();
		layout.setHasLegend(false);
		ViewportLayout vl = layout.addViewport();
		vl.addCurve("Y1", data, props);
		vl.setAxisLabel("Y1", cumulative ? "Cumulative Frequency" : "Frequency");
		buildComponents(layout);
	}

	public Histogram getHistogram()
	{
		return _histogram;
	}
}
