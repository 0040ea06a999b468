/*
 * Builds the graphical frequency plot for a volume-duration analysis. fillPanel takes a
 * VolumeFrequencyAnalysis and passes its DurationAnalysisResult to fillResults, which hides the
 * G2dPanel, rebuilds a PlotLayout from DSS paired data and repaints. For each duration data set
 * with a user-specified curve, getPlotLayout reads an input frequency-curve container and an
 * output plotting-position container, relabels them, sets their curve types and colors, and adds
 * them to a single viewport. Containers whose x ordinates are all zero or invalid are named in a
 * red HTML label instead of being plotted. The pop-out window rebuilds its layout from the same
 * stored results.
 */
package hec2.ssp.ui;

import com.rma.io.DssFileManagerImpl;

import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.lang.NamedType;

import hec2.gfa.model.GraphicalFrequencyCurve;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.editors.VolumeDurationGraphicTab;
import hec2.ssp.model.PlottedCurveTypes;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.plot.RefreshPairedDataSet;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.swing.RmaInsets;
import rma.util.RMAConst;

public class VDGPlotPanel extends AbstractHelpPanel
{
	/**
	 * Set once from localized text in buildControls; returned by getTabname and also used in the
	 * pop-out window title.
	 */
	private String _tabName;
	
	private G2dPanel _plotPanel;

	/**
	 * Set by fillPanel and nulled when it gets another type; its name feeds the refresh messages
	 * and the pop-out title.
	 */
	private VolumeFrequencyAnalysis _analysis;
	
	/**
	 * Last non-null results given to fillResults; getPlotLayout() and hasData read it, so hasData
	 * needs fillResults to have run first.
	 */
	private DurationAnalysisResult _results;

	private VolumeDurationGraphicTab _parentTab;

	/**
	 * Hidden at construction and after every successful fillResults; only setOutOfDate shows it.
	 */
	private JLabel _outofDateLabel;

	/**
	 * Red HTML label naming the containers skipped for unplottable x ordinates; each layout build
	 * sets its visibility again.
	 */
	private JLabel _invalidCurves;


	public VDGPlotPanel(VolumeDurationGraphicTab volumeDurationGraphicTab)
	{
		super(new GridBagLayout());
		_parentTab = volumeDurationGraphicTab;
		buildControls();
		addListeners();
	}
	
	/**
	 * Each component spans the remaining columns, so the two labels and the plot stack one per
	 * row, and only the plot has weight to absorb extra space.
	 */
	private void buildControls()
	{
		_tabName = SSPI18n.getI18n("VDG.Graphical.PlotPanel.Title").getText();
		
		_outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
		_outofDateLabel.setVisible(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.swing.RmaInsets.INSETS5505;

		add(_outofDateLabel, gbc);
		

		_invalidCurves = new JLabel();
		_invalidCurves.setVisible(false);
		_invalidCurves.setForeground(Color.RED);
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.swing.RmaInsets.INSETS5505;

		add(_invalidCurves, gbc);
		
		JPopupMenu hidePopupMenu = new JPopupMenu();
		JMenuItem hide = SSPI18n.getI18n("VolumeDurationGraphicalPlot.Hide").createMenuItem();
		// Hiding lasts only until the next layout build, which sets visibility from the new list
		// of skipped curves.
		hide.addActionListener((e) -> { _invalidCurves.setVisible(false); });
		hidePopupMenu.add(hide);
		
		_invalidCurves.setComponentPopupMenu(hidePopupMenu);

		// The pop-out plot gets a toolbar, which the embedded plot turns off, and a title built
		// from the parent tab name, this tab name and the analysis name.
		_plotPanel = new G2dPanel()
		{
			@Override
			protected G2dDialog createPopupPlot()
			{
				// Calls the outer panel's getPlotLayout(), which rebuilds from _results and so
				// also refreshes the invalid-curve label.
				PlotLayout layout = getPlotLayout();
				layout.setHasToolbar(true);
				SSPPlotWindow dialog = new SSPPlotWindow();
				Object[] args = {_parentTab.getTabname(), VDGPlotPanel.this.getTabname(), _analysis.getName()};
				String title = SSPI18n.getI18n("VDG.Graphical.PlotPanel.PlotTitle").format(args);
				dialog.setTitle(title);
				dialog.configurePlotLayout(layout);
				dialog.setLocationRelativeTo(this);

				VDAPlotPanel.fixPlotPanel(dialog.getPlotpanel());
				addPopupWindow(dialog);
				return dialog;
			}
		};
		
		// Reuses the second label's constraints object, but every field that matters is reassigned
		// here, with weights of 1 and fill BOTH for the plot.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = rma.swing.RmaInsets.INSETS5505;

		add(_plotPanel, gbc);
	}

	private void addListeners()
	{
	}
	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("VDG.Graphical.PlotPanel.HelpID").getText();
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		// A non-analysis object clears _analysis but leaves _results and the current plot as they
		// are.
		if(!(dobj instanceof VolumeFrequencyAnalysis))
		{
			_analysis = null;
			return;
		}
		_analysis = (VolumeFrequencyAnalysis)dobj;
		
		fillResults(_analysis.getResults());
	}
	
	public void fillResults(DurationAnalysisResult results)
	{
		// Null results leave the plot, _results and the out-of-date label unchanged.
		if (results == null)
		{
			return;
		}

		_plotPanel.setVisible(false); //disable repainting while we mess with the plot to avoid flickering
		_results = results;
		// Legend on and toolbar off here; the pop-out turns the toolbar back on.
		PlotLayout layout = getPlotLayout(results);
		layout.setHasLegend(true);
		layout.setHasToolbar(false);
		_plotPanel.buildComponents(layout);
		VDAPlotPanel.fixPlotPanel(_plotPanel);
		_plotPanel.paintGfx();
		_plotPanel.setVisible(true); //enable repainting
		// A fresh build matches the current results, so the stale notice is cleared.
		setOutOfDate(false);
	}

	public PlotLayout getPlotLayout()
	{
		return getPlotLayout(_results);
	}
	
	/**
	 * Returns true as soon as any duration set has a user-specified curve. It does not check that
	 * the DSS reads succeed, so it can be true while only the placeholder gets drawn.
	 */
	public boolean hasData()
	{
		List<DurationDataSet> durationData = _results.getDurationData();
		for (int i = 0; i < durationData.size(); i++)
		{
			DurationDataSet dds = durationData.get(i);
			GraphicalFrequencyCurve curve = dds.getUserSpecifiedFrequencyCurve();
			if (curve != null)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Besides returning the layout, this updates the _invalidCurves label text and visibility as a
	 * side effect.
	 */
	private PlotLayout getPlotLayout(DurationAnalysisResult results)
	{
		PlotLayout plotLayout = new PlotLayout();
		ViewportLayout viewportLayout = plotLayout.addViewport();
		// With no results the layout has one empty viewport, no placeholder is added, and the
		// invalid-curve label is left as it was.
		if (results == null)
		{
			return plotLayout;
		}
		// Add curves to plot layout & plot panel
		List<DurationDataSet> durationData = results.getDurationData();

		// Colors are picked by the set's index in durationData, not by how many sets were plotted,
		// so skipped sets still use up a color; with n colors, set n wraps back to the first.
		Color[] colors = G2dPanel.getFillColors();

		DataTypeFactory.getFactory().reset();

		boolean haveCurve = false;
		boolean axisLabelSet = false;
		StringBuilder invalidXOrdCurveNames = new StringBuilder();

		for (int i = 0; i < durationData.size(); i++)
		{
			List<G2dLineProperties> inputPropertiesList = new ArrayList<>();
			DurationDataSet durationDataSet = durationData.get(i);
			// **** build the input curve
			GraphicalFrequencyCurve graphicalFreqCurve = durationDataSet.getUserSpecifiedFrequencyCurve();
			if (graphicalFreqCurve == null)
			{
				continue;
			}

			// Only the first set that has a curve supplies the Y1 parameter and units label.
			if (!axisLabelSet)
			{
				String txt = graphicalFreqCurve.getParameterLabel() + " in " + graphicalFreqCurve.getUnitsLabel();
				viewportLayout.setAxisLabel("Y1", txt);
				axisLabelSet = true; // no need to set the axis label more than once.
			}

			// The same identifier is reused for the output container by changing only its path.
			DSSIdentifier dssId = new DSSIdentifier();
			dssId.setFileName(durationDataSet.getDssFileName());
			dssId.setDSSPath(graphicalFreqCurve.getPathname());

			// get the PDC from the DssFile manager so we can change it.
			PairedDataContainer inputPDC = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
			// A missing or empty input container skips the whole set, including its output points.
			if (inputPDC == null || inputPDC.numberCurves == 0)
			{
				continue;
			}
			
			DurationDataSet dataSet = durationData.get(i);
			int duration = dataSet.getDuration();
			
			String inputName = SSPI18n.getI18n("VDG.Graphical.PlotPanel.DataCurveLabel").format(duration);
			// Every curve in the input container gets the same duration-based label.
			for (int l = 0; l < inputPDC.labels.length; l++)
			{
				inputPDC.labels[l] = inputName;
			}

			// clear the pathname parts so they don't show up in the legend name.
			inputPDC.location = "";
			inputPDC.other = "";
			inputPDC.version = "";
			inputPDC.date = "";

			// Indexes 0 to 2 are fixed: the computed curve, then the two confidence limits. A
			// container with fewer than three curves makes these assignments throw.
			PlottedCurveTypes[] inputCurveTypes = new PlottedCurveTypes[inputPDC.numberCurves];
			inputCurveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
			inputCurveTypes[1] = PlottedCurveTypes.CONFIDENCE_LIMITS;
			inputCurveTypes[2] = PlottedCurveTypes.CONFIDENCE_LIMITS;

			// now layout this curve
			RefreshPairedDataSet inputDataSet = new SSPPairedDataSet(inputPDC, inputCurveTypes)
			{
				@Override
				public String getName()
				{
					return "";
				}
			};
			inputDataSet.setRefreshMessage(VolumeDurationEditor.getRefreshMsg(_analysis.getName()));
			// Confidence limits start hidden, so only the computed curve is drawn.
			inputDataSet.setCurveDrawn(1, false);
			inputDataSet.setCurveDrawn(2, false);
			
			Color lineColor = colors[i % colors.length];

			G2dLineProperties inputProperties = new G2dLineProperties();
			inputProperties._fillColor = lineColor;
			inputProperties._pointLineColor = lineColor;
			inputProperties._pointFillColor = lineColor;
			inputProperties._lineColor = lineColor;
			inputPropertiesList.add(inputProperties); // for computed curve

			// Both confidence-limit entries take the factory's "Confidence Limits" styling, while
			// the computed curve uses the set's color.
			inputProperties = DataTypeFactory.getFactory().getLineProperties(inputPDC, "Confidence Limits", true); // for lc
			inputPropertiesList.add(inputProperties);

			inputProperties = DataTypeFactory.getFactory().getLineProperties(inputPDC, "Confidence Limits", true); // for u
			inputPropertiesList.add(inputProperties);

			// When every y value of the computed curve is invalid it is hidden as well, leaving no
			// visible curve, so the check below keeps the set off the plot.
			if (!isValid(inputPDC.yOrdinates[0]))
			{
				inputDataSet.setCurveDrawn(0, false);
			}

			// If, for example, all x ordinates are 0, the set is not plotted and its full name is
			// listed instead.
			if(isPlottableXOrdinates(inputPDC.xOrdinates))
			{
				if (inputDataSet.hasVisibleCurve())
				{
					viewportLayout.addCurve("Y1", inputDataSet, inputPropertiesList);
					haveCurve = true;
				}
			}
			else
			{
				// Names are joined with "<br>" because they go into an HTML label. A separator is
				// added before every name but the first.
				if(invalidXOrdCurveNames.length() != 0)
				{
					invalidXOrdCurveNames.append("<br>");
				}
				invalidXOrdCurveNames.append(inputPDC.fullName);
			}

			// **** *****************************
			// **** build the output dataset
			dssId.setDSSPath(durationDataSet.getGraphicalPlotPositionPathname());

			// get the PDC from the DssFile manager so we can change it.
			PairedDataContainer outputPDC = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
			// Skipping here also leaves the X2 labels unset for this set, even if its input curve
			// was added.
			if (outputPDC == null || outputPDC.numberCurves == 0)
			{
				continue;
			}

			// The duration label is prefixed to each existing curve label, so the original series
			// names stay visible in the legend.
			String outputName = SSPI18n.getI18n("VDG.Graphical.PlotPanel.DataLabel").format(duration);
			
			for (int l = 0; l < outputPDC.labels.length; l++)
			{
				outputPDC.labels[l] = outputName + " " + outputPDC.labels[l];
			}

			// clear the pathname parts so they don't show up in the legend name.
			outputPDC.location = "";
			outputPDC.other = "";
			outputPDC.version = "";
			outputPDC.date = "";

			// Four curves are assumed, in this order: observed, historic, high outliers, low
			// outliers.
			PlottedCurveTypes[] outputCurveTypes = new PlottedCurveTypes[outputPDC.numberCurves];
			outputCurveTypes[0] = PlottedCurveTypes.OBSERVED_DATA_POINTS;
			outputCurveTypes[1] = PlottedCurveTypes.HISTORIC_DATA_POINTS;
			outputCurveTypes[2] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;
			outputCurveTypes[3] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;

			// now layout this curve
			RefreshPairedDataSet outputDataSet = new SSPPairedDataSet(outputPDC, outputCurveTypes)
			{
				@Override
				public String getName()
				{
					return "";
				}
			};
			outputDataSet.setRefreshMessage(VolumeDurationEditor.getRefreshMsg(_analysis.getName()));

			// Historic and outlier series are drawn only when they hold at least one valid y
			// value; observed points are always drawn.
			outputDataSet.setCurveDrawn(1, isValid(outputDataSet.getYValues(1)));
			outputDataSet.setCurveDrawn(2, isValid(outputDataSet.getYValues(2)));
			outputDataSet.setCurveDrawn(3, isValid(outputDataSet.getYValues(3)));

			List<G2dLineProperties> outputPropertiesList = new ArrayList<>();

			// Output props
			G2dLineProperties outputProperties = new G2dLineProperties();
			outputProperties.setDrawLine(false);
			outputProperties.setDrawPoints(true);
			// Observed points are symbols only, two sizes below the default, in the set's color.
			outputProperties._symbolSize = outputProperties._symbolSize - 2;
			outputProperties._symbolType = 4;
			outputProperties._fillColor = lineColor;
			outputProperties._pointLineColor = lineColor;
			outputProperties._pointFillColor = lineColor;
			outputProperties._lineColor = lineColor;

			outputPropertiesList.add(outputProperties); // for observed data points

			outputProperties = DataTypeFactory.getFactory().getLineProperties(outputPDC, "Observed Events", true); // for historic data points
			outputPropertiesList.add(outputProperties);

			outputProperties = DataTypeFactory.getFactory().getLineProperties(outputPDC, "High Outlier", true);
			outputPropertiesList.add(outputProperties);
			
			outputProperties = DataTypeFactory.getFactory().getLineProperties(outputPDC, "Low Outlier", true);
			outputPropertiesList.add(outputProperties);

			if (isPlottableXOrdinates(outputPDC.xOrdinates))
			{
				// Output points go on the X2 axis against the same Y1 axis as the input curve.
				viewportLayout.addCurve("X2", "Y1", outputDataSet, outputPropertiesList);
				haveCurve = true;
			}
			else
			{
				if(invalidXOrdCurveNames.length() != 0)
				{
					invalidXOrdCurveNames.append("<br>");
				}
				invalidXOrdCurveNames.append(outputPDC.fullName);
			}

			// Set on every pass that reaches here, even when this set's output was not plotted.
			viewportLayout.setAxisLabel("X2", "Return Period");
			viewportLayout.setAxisName("X2", "Return Period");
		}
		// Without any curve the viewport would have nothing to scale its axes from, so a
		// placeholder curve is added.
		if(!haveCurve)
		{
			addEmptyPDC(viewportLayout);
		}
		
		// The label is shown exactly when at least one container name was collected during this
		// build.
		boolean invalidCurves = invalidXOrdCurveNames.length() != 0;
		_invalidCurves.setVisible(invalidCurves);

		if(invalidCurves)
		{
			StringBuilder invalidCurveText = new StringBuilder();
			invalidCurveText.append("<html>");
			invalidCurveText.append(SSPI18n.getI18n("VolumeDurationGraphicalPlot.InvalidXOrdMessage").getText());
			invalidCurveText.append("<br>");
			invalidCurveText.append(invalidXOrdCurveNames);
			invalidCurveText.append("</html>");

			_invalidCurves.setText(invalidCurveText.toString());
		}

		return plotLayout;
	}

	/**
	 * Adds one curve whose x values are the frequencies from the options tab and whose y values
	 * are all negative infinity, giving the axes a frequency range without any visible points. The
	 * cast requires the parent editor's options panel to be a VolumeDurationOptionsTab.
	 */
	private void addEmptyPDC(ViewportLayout viewportLayout)
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.numberCurves = 1;
		double[] freq = ((VolumeDurationOptionsTab)_parentTab.getEditor().getOptionsPanel()).getFrequencies();
		pdc.numberOrdinates = freq.length;
		pdc.xOrdinates = freq;
		pdc.xparameter = "FREQ";
		pdc.xtype = "PROB";
		pdc.xunits = "Percent";
		pdc.ytype = "LOG";
		pdc.yOrdinates = new double[1][freq.length];
		Arrays.fill(pdc.yOrdinates[0], Double.NEGATIVE_INFINITY);
		PairedDataSet dummyPds = new PairedDataSet(pdc)
		{
			@Override
			public String getName()
			{
				return "";
			}
		};
		// Null properties leave the styling to the plot library's defaults.
		viewportLayout.addCurve("X1", "Y1", dummyPds, (G2dLineProperties)null);
	}

	public AnalysisResult getResults()
	{
		return _results;
	}

	@Override
	public String getTabname()
	{
		return _tabName;
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		System.out.println("VDGPlotPanel.savePanel TODO implement me");
		return false;
	}
	
	/**
	 * Returns true if at least one value passes RMAConst.isValidValue; null or empty arrays give
	 * false.
	 */
	private static boolean isValid(double[] yvals)
	{
		if (yvals == null || yvals.length == 0)
		{
			return false;
		}
		for (int i = 0; i < yvals.length; i++)
		{
			if (RMAConst.isValidValue(yvals[i]))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Zero counts as unplottable here, so {0, 0, 0} gives false while {0, 0.5} gives true; null or
	 * empty arrays give false.
	 */
	private static boolean isPlottableXOrdinates(double[] xords)
	{
		if(xords == null || xords.length == 0)
		{
			return false;
		}
		for(int i = 0; i < xords.length; i++)
		{
			if(RMAConst.isValidValue(xords[i]) && xords[i] != 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * fillResults always passes false, so only outside callers can show the notice.
	 */
	public void setOutOfDate(boolean outOfDate)
	{
		_outofDateLabel.setVisible(outOfDate);
	}
}
