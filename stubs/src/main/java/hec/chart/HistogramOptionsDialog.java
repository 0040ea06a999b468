/* Stand-in for the plot library's charts (hec.chart), written from the program's calls. */
package hec.chart;

import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sets the bins (number or size) and the value range of histogram charts.
 */
public class HistogramOptionsDialog extends JDialog
{
	protected JPanel _topPanel = new JPanel(new GridBagLayout());
	protected JComboBox<String> _binsComboBox = new JComboBox<>();
	protected JFormattedTextField _binsField = new JFormattedTextField();
	protected JCheckBox _histogramMinimumCB = new JCheckBox("Minimum");
	protected JCheckBox _histogramMaximumCB = new JCheckBox("Maximum");
	protected JTextField _histMinField = new JTextField(8);
	protected JTextField _histMaxField = new JTextField(8);
	protected HistogramChart _histChart;
	protected Histogram _hist;
	protected int _nbins = 10;
	protected double _binSize = 1;
	private final List<HistogramChart> _charts;
	private double _histMin = -Float.MAX_VALUE;
	private double _histMax = -Float.MAX_VALUE;

	public HistogramOptionsDialog(Frame owner, boolean modal, List<HistogramChart> charts, List<DataContainer> containers,
		boolean displayDistributionFittingPanel)
	{
		super(owner, "Histogram Options", modal);
		_charts = charts == null ? new ArrayList<>() : charts;
		if (!_charts.isEmpty())
		{
			_histChart = _charts.get(0);
			_hist = _histChart.getHistogram();
		}
		if (_hist != null)
		{
			_nbins = _hist.getNumBins();
			_binSize = _hist.getBinSize();
		}
		_binsComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Number Of Bins", "Bin Size"}));
		_binsComboBox.addActionListener(e -> _binsField.setValue(_binsComboBox.getSelectedIndex() == 0 ? (Object) _nbins : (Object) _binSize));
		_binsField.setValue(_nbins);
		_binsField.setColumns(8);
		_binsField.addActionListener(e -> binsFieldActionList());
		_histMinField.setEnabled(false);
		_histMaxField.setEnabled(false);
		_histogramMinimumCB.addActionListener(e -> _histMinField.setEnabled(_histogramMinimumCB.isSelected()));
		_histogramMaximumCB.addActionListener(e -> _histMaxField.setEnabled(_histogramMaximumCB.isSelected()));
		_histMinField.addActionListener(e -> histMinFieldAction());
		_histMaxField.addActionListener(e -> histMaxFieldAction());
		add(0, 0, _binsComboBox);
		add(1, 0, _binsField);
		add(0, 1, _histogramMinimumCB);
		add(1, 1, _histMinField);
		add(0, 2, _histogramMaximumCB);
		add(1, 2, _histMaxField);
		JButton apply = new JButton("Apply");
		apply.addActionListener(e -> apply());
		JButton close = new JButton("Close");
		close.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(apply);
		buttons.add(close);
		getContentPane().add(_topPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	private void add(int x, int y, java.awt.Component c)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		_topPanel.add(c, gbc);
	}

	/**
	 * Takes the number of bins or the bin size from the field.
	 */
	protected void binsFieldActionList()
	{
		Object v = _binsField.getValue();
		if (!(v instanceof Number))
		{
			return;
		}
		if (_binsComboBox.getSelectedIndex() == 0)
		{
			_nbins = Math.max(1, ((Number) v).intValue());
		}
		else
		{
			_binSize = ((Number) v).doubleValue();
		}
	}

	/**
	 * Takes the histogram minimum from its field.
	 */
	protected void histMinFieldAction()
	{
		_histMin = parse(_histMinField.getText());
	}

	/**
	 * Takes the histogram maximum from its field.
	 */
	protected void histMaxFieldAction()
	{
		_histMax = parse(_histMaxField.getText());
	}

	private static double parse(String text)
	{
		try
		{
			return Double.parseDouble(text.trim().replace(",", ""));
		}
		catch (NumberFormatException e)
		{
			return -Float.MAX_VALUE;
		}
	}

	public double getHistMin()
	{
		return _histMin;
	}

	public double getHistMax()
	{
		return _histMax;
	}

	/**
	 * Redraws every chart with the bins and range set here.
	 */
	private void apply()
	{
		binsFieldActionList();
		if (_histogramMinimumCB.isSelected())
		{
			histMinFieldAction();
		}
		if (_histogramMaximumCB.isSelected())
		{
			histMaxFieldAction();
		}
		boolean bySize = _binsComboBox.getSelectedIndex() == 1;
		for (HistogramChart chart : _charts)
		{
			chart.setBins(bySize ? Integer.MIN_VALUE : _nbins, bySize ? _binSize : -Float.MAX_VALUE, _histMin, _histMax, null);
			chart.plot();
		}
		if (_histChart != null)
		{
			_hist = _histChart.getHistogram();
		}
	}
}
