/*
 * Shows the results of a duration analysis in a panel with two inner tabs, a results table and a
 * plot, above a label that appears when the analysis or its data changed after the last compute.
 * fillPanel takes a DurationAnalysis and passes its results to fillResults, which fills the table
 * panel and rebuilds the plot through getPlotLayout. getPlotLayout reads each partition's computed
 * and interpolated duration curves from the analysis output DSS file and sorts them into a
 * probability-axis layout or a linear layout. Before a curve goes on the probability axis,
 * fixPairedData and fixPairedData2 trim and clamp its x ordinates. After a layout is built,
 * fixPlotPanel relabels the range axis and the probability tick labels. The current results live
 * in _results, which the plot rebuild, the popup plot and the out-of-date check all read.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.geometry.Axis;
import hec.geometry.ProbabilityAxis;
import hec.geometry.WorldRect;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.lang.NamedType;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.DurationAnalysisCompute;
import hec2.gfa.model.DurationAnalysisMethod;
import hec2.gfa.model.DurationCurve;
import hec2.gfa.model.DurationDataPartition;
import hec2.gfa.model.DurationPeriod;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.editors.DurationAnalysisEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.Data;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.model.PlottedCurveTypes;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.lang.RmaMath;
import rma.swing.RmaInsets;
import rma.util.RMAIO;

/**
 * Listens to the shared ResultsDisplay so precision changes reach the table, and to its own tabbed
 * pane so the editor's print button follows the selected inner tab.
 */
public class DurationAnalysisResultsTab extends AbstractHelpPanel implements ResultsDisplayListener, ChangeListener
{
	private String _tabname;
	private JTabbedPane _tabbedPane;
	private DurationAnalysisResultsTablePanel _tabulatePanel;
	private SspG2dPanel _plotPanel;
	private DurationAnalysisEditor _editor;
	/**
	 * The result last passed to fillResults. It may be null, in which case the popup plot returns
	 * null and fixPlotPanel leaves the axes unchanged.
	 */
	private AnalysisResult _results;
	/**
	 * Fetched on the first fillResults call, so this panel registers as a listener only from then
	 * on.
	 */
	private ResultsDisplay _resultsDisplay;
	/**
	 * Set only by fillPanel; while it is null, checkOutOfDate keeps the label hidden.
	 */
	private DurationAnalysis _analysis;
	private JLabel _outofDateLabel; // note shown when the analysis is not current

	public DurationAnalysisResultsTab(DurationAnalysisEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		// Must run before addListeners, which registers on _tabbedPane, a field that buildControls
		// creates.
		buildControls();
		addListeners();
	}

	private void buildControls()
	{
		_tabname = SSPI18n.getI18n("DA.Results.Tab.Title").getText();

		//JLabel used to make a note about whether analysis needs to be computed - out of date
		_outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
		_outofDateLabel.setVisible(false);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_outofDateLabel, gbc);

		// create the tab panel
		_tabbedPane = new JTabbedPane();

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tabbedPane, gbc);

		// Each create method also adds its panel directly to this panel; the addTab calls below
		// then reparent both panels into the tabbed pane, because a Swing component moved to a new
		// container is removed from its old one.
		createTabulatePanel();
		createPlotPanel();

		_tabbedPane.addTab(_tabulatePanel.getName(), _tabulatePanel);
		_tabbedPane.addTab(_plotPanel.getName(), _plotPanel);
	}

	private void createTabulatePanel()
	{
		_tabulatePanel = new DurationAnalysisResultsTablePanel(_editor);
		_tabulatePanel.setName(SSPI18n.getI18n("DA.Results.Tabulate.Tab.Title").getText());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tabulatePanel, gbc);
	}

	private void createPlotPanel()
	{
		_plotPanel = new SspG2dPanel()
		{
			@Override
			protected G2dDialog createPopupPlot()
			{
				// With no results there is nothing to plot, so no popup is offered.
				if (_results == null)
					return null;
				SSPPlotWindow plotDialog = new SSPPlotWindow();
				List<AnalysisResult> resultList = new ArrayList<AnalysisResult>(1);
				resultList.add(_results);
				String title;

				DurationAnalysisCompute analysis = (DurationAnalysisCompute) _results.getAnalysis();
				DurationAnalysisMethod analysisMethod = analysis.getAnalysisMethod();

				// Only the STANDARD method gets the standard title; any other method gets the bin
				// title.
				if (analysisMethod == DurationAnalysisMethod.STANDARD)
					title = SSPI18n.getI18n("DA.Results.Plot.Tab.StandardPlotTitle").format(_analysis.getName());
				else
					title = SSPI18n.getI18n("DA.Results.Plot.Tab.BinPlotTitle").format(_analysis.getName());

				plotDialog.setTitle(title);

				// The one-argument overload always includes interpolated curves, unlike the
				// embedded plot, which follows the options tab setting.
				PlotLayout[] layout = getPlotLayout(resultList);

				// The probability layout is preferred; the linear layout (index one) is used only
				// when no curve went on the probability axis.
				if (layout[0] != null)
					plotDialog.getPlotpanel().buildComponents(layout[0]);
				else
					plotDialog.getPlotpanel().buildComponents(layout[1]);
				fixPlotPanel(plotDialog.getPlotpanel());
				return plotDialog;
			}
		};
		_plotPanel.paintGfx();
		_plotPanel.setName(SSPI18n.getI18n("DA.Results.Plot.Tab.Title").getText());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_plotPanel, gbc);
	}

	public void addListeners()
	{
		_tabbedPane.addChangeListener(this);
	}

	public void setVariableName(String name)
	{
		_tabulatePanel.setVariableName(name);
	}

	@Override
	protected String getHelpIDString()
	{
		// Help follows the selected inner tab, and falls back to null when that tab is not an
		// AbstractHelpPanel.
		Component comp = _tabbedPane.getSelectedComponent();
		if (comp instanceof AbstractHelpPanel)
			return ((AbstractHelpPanel) comp).getHelpIDString();
		else
			return null;
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		// Any other object only refreshes the percent table and leaves _analysis and _results as
		// they were.
		if (dobj instanceof DurationAnalysis)
		{
			_analysis = (DurationAnalysis) dobj;
			AnalysisResult results = _analysis.getResults();
			fillResults(results);
		}
		else
		{
			_tabulatePanel.updatePercentTable();
		}
	}

	@Override
	public String getTabname()
	{
		return _tabname;
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		// show a note on the panel when the analysis is not current
		checkOutOfDate();
		// Nothing is written back to dobj; saving only refreshes the out-of-date note and always
		// reports success.
		return true;
	}
	
	public DurationAnalysisEditor getEditor()
	{
		return _editor;
	}

	public void fillResults(AnalysisResult result)
	{

		// Modified events are suppressed while child panels are filled, and the finally block
		// turns them back on even when filling throws.
		setIgnoreModifiedEvents(true);
		try
		{
			if (_resultsDisplay == null)
			{
				_resultsDisplay = ResultsDisplay.getInstance();
				// Removing before adding keeps this panel from being registered twice with the
				// shared instance.
				_resultsDisplay.removeResultsDisplayListener(this);
				_resultsDisplay.addResultsDisplayListener(this);
			}

			_results = result;

			_tabulatePanel.fillResults(result);

			updatePlotPanel();
		}
		catch (Exception e)
		{
			// Failures are printed and swallowed, and the out-of-date check below still runs.
			System.out.println("fillResults:Exception " + e);
			e.printStackTrace();
		}
		finally
		{
			setIgnoreModifiedEvents(false);
		}
		
		// show a note on the panel when the analysis is not current
		checkOutOfDate();
	}

	private void updatePlotPanel()
	{
		// When _results is null the list stays empty, getPlotLayout returns two null layouts, and
		// neither branch below calls buildComponents.
		List<AnalysisResult> results = new ArrayList<AnalysisResult>(1);
		if (_results != null)
		{
			results.add(_results);
		}

		// The options tab decides whether interpolated curves are drawn in the embedded plot.
		boolean plotInterpCurve = _editor.getOptionsTab().shouldPlotInterpCurve();
		PlotLayout[] pl = getPlotLayout(results, plotInterpCurve);
		// The panel is hidden while its components are rebuilt and shown again once units are set.
		_plotPanel.setVisible(false);
		if (pl[0] != null)
		{
			// The embedded plot drops the toolbar; the popup plot keeps the layout's default.
			pl[0].setHasToolbar(false);
			_plotPanel.buildComponents(pl[0]);
		}
		else if (pl[1] != null)
		{
			pl[1].setHasToolbar(false);
			_plotPanel.buildComponents(pl[1]);
		}

		fixPlotPanel(_plotPanel);
		_plotPanel.setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());
		_plotPanel.setVisible(true);
	}

	/**
	 * Fix the range axis label and fix the probability axis values
	 *
	 * @param plotPanel
	 */
	private void fixPlotPanel(G2dPanel plotPanel)
	{
		Viewport[] viewports = plotPanel.getViewports();
		if (viewports != null && viewports.length > 0)
		{
			// 2 is the range axis, 0 the domain axis
			Axis axis = plotPanel.getViewportAxis(viewports[0], 2);
			// This check comes after the axis lookup, so a panel with viewports but no results
			// keeps its existing labels.
			if (_results == null)
				return;
			DurationAnalysisCompute analysis = (DurationAnalysisCompute) _results.getAnalysis();
			List<DurationDataPartition> partitions = analysis.getPartitionList();
			// The label comes from the first partition only, so the partition list must not be
			// empty or get(0) throws.
			DurationDataPartition partition = partitions.get(0);
			axis.setLabel(partition.getParameterLabel() + " in " + partition.getUnitsLabel());

			Axis xaxis = plotPanel.getViewportAxis(viewports[0], 0);
			if (xaxis instanceof ProbabilityAxis)
			{
				ProbabilityAxis paxis = (ProbabilityAxis) xaxis;
				double[] values = paxis.getProbabilityAxisValues();
				String[] labels = paxis.getProbabilityAxisLabels();

				// Fraction labels are turned into percents, for example "0.5" becomes "50.0", and
				// the loop stops at the first label above 1, leaving later labels as they are. The
				// values array is passed back unchanged, with the axis limits set to 0.00001 and
				// 0.999999.
				for (int i = 0; i < labels.length; i++)
				{
					double labelValue = RMAIO.parseDouble(labels[i]);
					if (labelValue > 1)
						break;
					labelValue *= 100;
					labels[i] = String.valueOf(labelValue);
				}
				paxis.setProbabilityAxisArrays(labels, values, 0.00001, 0.999999);
			}
		}
	}

	/**
	 * Get back a list of plotting layouts for the results
	 *
	 * @param resultsList - a list containing an empty or filled index zero.
	 * @return - an array of two layouts, index zero is the probability plot and index one is the linear scale plot
	 */
	public static PlotLayout[] getPlotLayout(List<AnalysisResult> resultsList)
	{
		// Delegates with interpolated curves always included.
		return getPlotLayout(resultsList, true);
	}

	/**
	 * Get back a list of plotting layouts for the results
	 *
	 * @param resultsList - a list containing an empty or filled index zero.
	 * @return - an array of two layouts, index zero is the probability plot and index one is the linear scale plot
	 */
	public static PlotLayout[] getPlotLayout(List<AnalysisResult> resultsList, boolean plotInterpCurve)
	{

		SSPProject proj = (SSPProject) Project.getCurrentProject();
		PlotLayout linearPl = new PlotLayout();
		PlotLayout probabilityPl = new PlotLayout();
		ViewportLayout linearViewport = linearPl.addViewport();
		ViewportLayout probabilityViewport = probabilityPl.addViewport();
		linearViewport.setAxisLabel("X1", "Percent of Time Exceeded");
		linearViewport.setAxisName("X1", "linear");

		probabilityViewport.setAxisLabel("X1", "Percent of Time Exceeded");
		probabilityViewport.setAxisName("X1", "probability");

		// Collect the distinct names of the analyses plotted on each layout as a comma-separated
		// list, used in that layout's title.
		StringBuilder probNames = new StringBuilder();

		StringBuilder linearNames = new StringBuilder();

		linearViewport.setAxisType("X1", "Linear");
		probabilityViewport.setAxisType("X1", "Probability");

		int size = resultsList.size();
		for (int resultIndex = 0; resultIndex < size; resultIndex++)
		{
			AnalysisResult results = resultsList.get(resultIndex);
			// Null entries in the list are skipped, so a list holding only null yields two null
			// layouts.
			if (results == null)
				continue;
			DurationAnalysisCompute analysis = (DurationAnalysisCompute) results.getAnalysis();
			DurationAnalysisMethod analysisMethod = analysis.getAnalysisMethod();
			DurationPeriod duration = analysis.getDurationPeriod();
			List<DurationDataPartition> partitionList = analysis.getPartitionList();
			String lineName;
			// One identifier per result points at the output DSS file; its path is reset for each
			// curve read.
			DSSIdentifier dssId = new DSSIdentifier(analysis.getOutputDssFileName());
			for (int i = 0; i < partitionList.size(); i++)
			{
				// The suffix cycles through 1 to 4, so partitions 0 and 4 both use suffix 1 and
				// get the same line name.
				int idx = (i % 4) + 1;
				lineName = "Interpolated Duration Curve" + idx;

				DurationDataPartition partition = partitionList.get(i);
				DurationCurve idc = partition.getInterpolatedDurationCurve();
				// An interpolated curve is drawn only when the partition has one and the caller
				// asked for it.
				if (idc != null && plotInterpCurve)
				{
					lineName = "Interpolated Duration Curve" + idx;
					dssId.setDSSPath(idc.getPathname());
					PairedDataContainer ipdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
					if (ipdc != null)
					{

						G2dLineProperties lineProps = DataTypeFactory.getFactory().getLineProperties(ipdc, lineName, true);
						// Curves are tagged with the analysis name only when several results share
						// a plot; a single result gets a blank location.
						if (size > 1)
							ipdc.location = analysis.getName();
						else
							ipdc.location = "";
						// Non-annual periods label the curve with the first five characters of the
						// start and end dates as formatted by date(4), joined by " - ".
						if (duration == DurationPeriod.ANNUAL)
							ipdc.version = "";
						else
						{
							String version = partition.getStartDate().date(4).substring(0, 5).concat(" - ").concat(partition.getEndDate().date(4).substring(0, 5));
							ipdc.version = version;
						}

						ipdc.date = "";
						ipdc.other = "";

						ViewportLayout viewport;
						// Normal-probability curves are trimmed by fixPairedData and go to the
						// probability viewport; all others are marked as percent and go to the
						// linear viewport.
						if (idc.getXAxisScale() == AxisScaleType.NORMAL_PROBABILITY)
						{
							fixPairedData(ipdc);
							viewport = probabilityViewport;
						}
						else
						{
							ipdc.xtype = "Percent";
							viewport = linearViewport;
						}

						// A logarithmic curve switches the whole viewport's Y axis to Log, and
						// nothing switches it back for later curves.
						if (idc.getYAxisScale() == AxisScaleType.LOGARITHMIC)
						{
							viewport.setAxisType("Y1", "Log");
						}

						SSPPairedDataSet data = new SSPPairedDataSet(ipdc, PlottedCurveTypes.INTERPOLATED_DURATION_CURVE);
						// The refresh message names the analysis this curve belongs to.
						data.setRefreshMessage(DurationAnalysisEditor.getRefreshMsg(analysis.getName()));
						data.getBounds();

						viewport.addCurve("Y1", data, lineProps);
					}
				}

				DurationCurve computed = partition.getComputedDurationCurve();
				if (computed != null)
				{
					lineName = "Computed Duration Curve" + idx;
					dssId.setDSSPath(computed.getPathname());
					PairedDataContainer computedPdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
					if (computedPdc != null)
					{
						if (size > 1)
							computedPdc.location = analysis.getName();
						else
							computedPdc.location = "";
						if (duration == DurationPeriod.ANNUAL)
							computedPdc.version = "";
						else
						{
							String version = partition.getStartDate().date(4).substring(0, 5).concat(" - ").concat(partition.getEndDate().date(4).substring(0, 5));
							computedPdc.version = version;
						}
						computedPdc.date = "";
						computedPdc.other = "";

						G2dLineProperties lineProps = DataTypeFactory.getFactory().getLineProperties(computedPdc, lineName, true);
						ViewportLayout viewport;
						// The x scale comes from the interpolated curve when one exists, even if
						// it was not drawn, so both curves of a partition land in the same
						// viewport.
						DurationCurve scaleCurve = idc != null ? idc : computed;
						if (scaleCurve.getXAxisScale() == AxisScaleType.NORMAL_PROBABILITY)
						{
							computedPdc.xtype = "PROB";
							fixPairedData(computedPdc);
							viewport = probabilityViewport;
							// Wrapping both strings in ", " avoids partial matches: with probNames
							// "AB, C", the search ", AB, C, ".indexOf(", A, ") returns -1, so "A"
							// is still appended.
							if ((", " + probNames + ", ").indexOf(", " + analysis.getName() + ", ") == -1)
							{
								if (probNames.length() > 0)
								{
									probNames.append(", ");
								}
								probNames.append(analysis.getName());
							}
						}
						else
						{
							computedPdc.xtype = "Percent";
							viewport = linearViewport;
							if ((", " + linearNames + ", ").indexOf(", " + analysis.getName() + ", ") == -1)
							{
								if (linearNames.length() > 0)
								{
									linearNames.append(", ");
								}
								linearNames.append(analysis.getName());
							}
						}

						SSPPairedDataSet data = new SSPPairedDataSet(computedPdc, PlottedCurveTypes.COMPUTED_DURATION_CURVE);
						data.setRefreshMessage(DurationAnalysisEditor.getRefreshMsg(analysis.getName()));
						WorldRect bounds = data.getBounds();
						// A right bound within 0.000001 of .999999 is set to exactly .999999.
						if (RmaMath.equals(bounds.e, .999999, 0.000001))
							bounds.e = .999999;
						viewport.addCurve("Y1", data, lineProps);
					}
				}
			}
		}

		PlotLayout[] layouts = new PlotLayout[2];
		// A layout is returned only if its viewport received Y1 data; otherwise its slot stays
		// null.
		if (probabilityViewport.hasY1Data("X1"))
		{
			String title = SSPI18n.getI18n("DurationAnalysis.Plot.Title").format(probNames);
			probabilityPl.setTitle(title);
			layouts[0] = probabilityPl;
		}
		if (linearViewport.hasY1Data("X1"))
		{
			String title = SSPI18n.getI18n("DurationAnalysis.Plot.Title").format(linearNames);
			linearPl.setTitle(title);
			layouts[1] = linearPl;
		}

		return layouts;
	}

	/**
	 * Prepares paired data for the probability axis. A leading value of 100
	 * is taken to mean exceedance and is dropped, trailing values of 0 are
	 * dropped. Plot values are 0 to 100, probability axis values go from 0 to 1.
	 * Values above 99.9999 and below 0.000287 are clamped to those limits.
	 * If nothing was dropped the data is passed on to fixPairedData2.
	 *
	 * @param pdc - the paired data
	 */
	private static void fixPairedData(PairedDataContainer pdc)
	{
		double[] xvalues = pdc.xOrdinates;
		double[][] yvalues = pdc.yOrdinates;
		// len counts the ordinates kept; the arrays must be non-empty because xvalues[0] is read
		// first.
		int len = xvalues.length;
		boolean removed100 = false, removed0 = false;
		if (xvalues[0] == 100.0)
			removed100 = true;
		// Trailing zeros are counted from the end. For example, x = [100, 80, 50, 0, 0] drops two
		// zeros (len 3), then the leading 100 (start 1, len 2), leaving [80, 50].
		for (int i = xvalues.length - 1; i >= 0; i--)
		{
			if (xvalues[i] == 0)
			{
				len--;
				removed0 = true;
			}
			else
			{
				break;
			}
		}
		int start = 0;
		if (removed100)
		{
			start = 1;
			len--;
		}
		if (removed100 || removed0)
		{
			double[] newXArray = new double[len];
			System.arraycopy(xvalues, start, newXArray, 0, len);
			pdc.xOrdinates = newXArray;
			// yvalues is the container's own array, so replacing its rows trims every y series to
			// the same slice as x.
			for (int i = 0; i < yvalues.length; i++)
			{
				double[] newYArray = new double[len];
				System.arraycopy(yvalues[i], start, newYArray, 0, len);
				yvalues[i] = newYArray;
			}
			pdc.numberOrdinates = len;
		}
		else
			fixPairedData2(pdc);
		// The array is read again because trimming may have replaced it. Clamping then turns, for
		// example, 100 into 99.9999 and 0 into 0.000287.
		xvalues = pdc.xOrdinates;
		for (int i = 0; i < xvalues.length; i++)
		{
			if (xvalues[i] > 99.9999)
				xvalues[i] = 99.9999;
			if (xvalues[i] < 0.000287)
			{
				xvalues[i] = 0.000287;
			}
		}
	}

	/**
	 * Drops a trailing value of 100 and leading values of 0 from the paired
	 * data, for data in non exceedance order.
	 *
	 * @param pdc - the paired data
	 */
	private static void fixPairedData2(PairedDataContainer pdc)
	{
		double[] xvalues = pdc.xOrdinates;
		double[][] yvalues = pdc.yOrdinates;
		int len = xvalues.length;
		boolean removed100 = false, removed0 = false;

		// The array must be non-empty. For example, x = [0, 0, 20, 100] drops the trailing 100
		// (len 3), then two leading zeros (start 2, len 1), leaving [20].
		if (xvalues[xvalues.length - 1] == 100.0)
		{
			removed100 = true;
			len--;
		}
		int start = 0;
		for (int i = 0; i < xvalues.length; i++)
		{
			if (xvalues[i] == 0)
			{
				start++;
				len--;
				removed0 = true;
			}
			else
			{
				break;
			}
		}
		if (removed100 || removed0)
		{
			double[] newXArray = new double[len];
			System.arraycopy(xvalues, start, newXArray, 0, len);
			pdc.xOrdinates = newXArray;
			for (int i = 0; i < yvalues.length; i++)
			{
				double[] newYArray = new double[len];
				System.arraycopy(yvalues[i], start, newYArray, 0, len);
				yvalues[i] = newYArray;
			}
			pdc.numberOrdinates = len;
		}
	}

	public Component getSelectedTab()
	{
		return _tabbedPane.getSelectedComponent();
	}

	@Override
	public void resultsPrecisionChanged(ResultsPrecision obj)
	{
		// Precision changes affect only the table; the plot is not rebuilt.
		_tabulatePanel.resultsPrecisionChanged(obj);
	}

	public void printTableAction()
	{
		_tabulatePanel.printTableAction();
	}


	/**
	 * Listen for tab selection change and turn on/off the print button based on which tab is
	 * shown.
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		// Printing is enabled only when the editor's results tab is selected and its table tab is
		// showing, not the plot.
		_editor.setPrintButtonEnabled(_editor.getSelectedTab() == _editor.getResultsTab() &&
				(_editor.getResultsTab().getSelectedTab() == _tabulatePanel));
	}

	// shows the out of date note when the analysis or its data changed after the compute
	protected void checkOutOfDate()
	{
		if(_analysis == null ||
		   _results == null || 
		   _results.getAnalysis() == null)
		{
			_outofDateLabel.setVisible(false);
			return;
		}
		
		// The later of the analysis edit time and the data's DSS modification time is used, and -1
		// from the data is ignored. For example, an edit at 100, data at 150 and a compute at 120
		// give 150 > 120, so the label shows.
		long modTime = _analysis.getLastModifiedTime();
		Data data = getEditor().getDataSet();
		if(data != null)
		{
			long dataModTime = data.getDssLastModifiedTime();
			if(dataModTime != -1 && dataModTime > modTime)
			{
				modTime = dataModTime;
			}
		}
		long compTime = ((DurationAnalysisCompute)_results.getAnalysis()).getAnalysisTime();
		_outofDateLabel.setVisible(modTime > compTime);
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Showing the tab re-runs the check, so changes made while it was hidden are reflected.
		super.setVisible(visible);
		if(visible)
			checkOutOfDate();
	}

}
