/* Stand-in for the plot library's charts (hec.chart), written from the program's calls. */
package hec.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * A window showing the histogram of data containers.
 */
public class HistogramPlotDialog extends JDialog
{
	protected HistogramChart _histChart;
	protected Histogram _hist;
	protected DistributionPlotTypes _histogramType;
	protected int _binType;
	protected boolean chartCreated;
	protected JMenuBar _menuBar;
	protected JMenu _helpMenu;
	protected final boolean _displayDistributionFittingPanel;

	public HistogramPlotDialog(List containers, DistributionPlotTypes histogramType, boolean displayDistributionFittingPanel)
	{
		setTitle("Histogram");
		_histogramType = histogramType;
		_displayDistributionFittingPanel = displayDistributionFittingPanel;
		_menuBar = new JMenuBar();
		JMenu file = new JMenu("File");
		JMenuItem close = new JMenuItem("Close");
		close.addActionListener(e -> dispose());
		file.add(close);
		_menuBar.add(file);
		_helpMenu = new JMenu("Help");
		setJMenuBar(_menuBar);
		getContentPane().setLayout(new BorderLayout());
	}

	/**
	 * Shows the histogram of the containers.
	 */
	public void updateData(List containers)
	{
		if (_histChart == null)
		{
			_histChart = new HistogramChart(containers, _histogramType, _binType);
			getContentPane().add(_histChart, BorderLayout.CENTER);
		}
		else
		{
			_histChart.init(containers, _histogramType, _binType);
		}
		_histChart.plot();
		_hist = _histChart.getHistogram();
		chartCreated = true;
		pack();
		setVisible(true);
	}

	/**
	 * Lets the user pick the colour of the bars.
	 */
	protected void colorChooser()
	{
		chooseBarColor();
	}

	/**
	 * Lets the user pick the colour of the bars from the colour wheel.
	 */
	protected void colorWheelChooser()
	{
		chooseBarColor();
	}

	private void chooseBarColor()
	{
		if (_histChart == null)
		{
			return;
		}
		Color c = JColorChooser.showDialog(this, "Bar Color", new Color(0x33, 0x66, 0x99));
		if (c != null)
		{
			_histChart.setBarColor(c);
			_histChart.plot();
		}
	}
}
