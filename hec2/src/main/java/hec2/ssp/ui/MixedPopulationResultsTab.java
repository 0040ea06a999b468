/*
 * Shows the results of a mixed population analysis as a results table beside a frequency plot,
 * with an equivalent sample size field and a plot button. fillPanel stores the analysis and its
 * result in shared fields, fills the table panel and then calls fillResults, which builds the plot
 * through MixedPopulationPlotLayoutFactory. plotAction builds a plot by hand from the input
 * frequency curves and the computed curve read back from DSS. plotDialog opens the same kind of
 * plot in a separate window. The plotting and table methods read _analysis without a null check,
 * so fillPanel must run before them.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.model.AbstractManager;

import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.lang.NamedType;

import hec2.gfa.model.AbstractCombinedCurve;
import hec2.gfa.model.MixedPopulationAnalysisCompute;
import hec2.gfa.model.MixedPopulationCurve;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.editors.MixedPopulationEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.factory.MixedPopulationPlotLayoutFactory;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.FreqCurveData;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.model.PlottedCurveTypes;
import hec2.ssp.util.SSPI18n;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.util.RMAConst;

/**
   This is the output tab of the Mixed Population dialog.
   It contains the results table and the frequency plot.
 */
public class MixedPopulationResultsTab extends AbstractHelpPanel
{
	/**
	 * Passed to the table panel, and its general tab decides the Log or Linear axis type.
	 */
	private MixedPopulationEditor _editor;
	private String _title;
	private MixedPopulationTablePanel _tablePanel;
	private SspG2dPanel _plotPanel;
	/**
	 * Result last stored by fillPanel or fillResults; null means no plot is built and
	 * getPlotLayout asks the factory for a null analysis.
	 */
	private AnalysisResult _results;

	private RmaJIntegerField _equivalentIntegerField;
	private JButton _plotFlowFrequencyButton;

	/**
	 * Set only in fillPanel; the plotting, table-filling and popup code dereference it directly.
	 */
	private MixedPopulationAnalysis _analysis;
	/**
	 * Replaced with a fresh layout on every plotAction call.
	 */
	private PlotLayout _layout;

	public MixedPopulationResultsTab(MixedPopulationEditor mixEditor)
	{
		super(new GridBagLayout());
		_editor = mixEditor;
		buildControls();
		addActionListeners();
	}
	
	/**
	 * The table goes in column 0, row 1, and the plot in column 1, spanning rows 1 and 2, so the
	 * plot sits beside the table.
	 */
	protected void buildControls()
	{
		// Cached so getTabname can return it without another lookup.
		_title=SSPI18n.getI18n("MixedPopulation.ResultsTab.Title").getText();
		
	    // Build equivalent sample info panel

		JPanel equivPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;

		JLabel eqvLabel = SSPI18n.getI18n("CC.Analysis.Frequency.Equivalent").createJLabel();
		gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
		gbc.weightx = 0.01;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5550;
		equivPanel.add(eqvLabel, gbc);

		// Listened to in addActionListeners, where any value below five is pushed back up to five.
		_equivalentIntegerField = new RmaJIntegerField();
		eqvLabel.setLabelFor(_equivalentIntegerField);
		_equivalentIntegerField.setColumns(20);
        gbc.gridx = 1;
        gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		equivPanel.add(_equivalentIntegerField, gbc);
		_equivalentIntegerField.setEnabled(true);
		
		// The constraints object is reused from the field above, so each property that matters is
		// set again here.
		_tablePanel = new MixedPopulationTablePanel(_editor);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tablePanel,gbc);

		// Subclassed so the popup plot and unit changes are handled for this tab's data.
		_plotPanel = new SspG2dPanel()
		{
		    @Override
		    protected G2dDialog createPopupPlot()
		    {
				// getPlotLayout rebuilds the layout from _analysis, and the title below also reads
				// _analysis, so fillPanel must have run first.
				PlotLayout pl = getPlotLayout();
				pl.setTitle("Frequency Plot for " +
					_analysis.getName());
				pl.setHasLegend(true);
				pl.setHasToolbar(true);
				SSPPlotWindow plot = new SSPPlotWindow();
				plot.configurePlotLayout(pl);
				addPopupWindow(plot);
				plot.setLocationRelativeTo(this);
				VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());
				CFAnalysisResultsTab.fixPlotPanel(plot.getPlotpanel());
				plot.setTitle(pl.getTitle());
				
				// Force plotpanel to recalculate range for appearance.

				Viewport[] viewports = getViewports();
				// getViewports resolves to this embedded panel; a factor of 1.0 keeps the zoom
				// level unchanged.
				viewports[0].zoomByFactor(1.0);
				
				return plot;
		    }

		    @Override
		    public void setDisplayUnitsSystem(int unitSys)
		    {
				// Force plotpanel to update without flickering.

				setVisible(false);
				super.setDisplayUnitsSystem(unitSys);
				// Data limits are recomputed after the unit change so the axes fit the converted
				// values.
				resetAllDataLimits();
				setVisible(true);
		    }
		};
		// Gives an empty plot until fillResults or plotAction supplies a layout.
		_plotPanel.buildDefaultComponents();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridheight = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_plotPanel,gbc);

		// Its listener runs plotAction.
		_plotFlowFrequencyButton = SSPI18n.getI18n("MixedPopulation.Plot.Flow.Frequency.Button").createJButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
	}

	private void addActionListeners()
	{
		_equivalentIntegerField.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// Checked only when the field fires an action; for example, 3 becomes 5 with a
				// warning, while 5 or more is accepted as entered.
				if (_equivalentIntegerField.getValue() < 5)
				{
					equivalentWarningDisplay();
				}
			}
		});
		_plotFlowFrequencyButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				plotAction();
			}
		});
	}

	/**
	 * Add the output curves to the viewport layout.
	 *
	 * @param viewport
	 */
	private void plotOutputCurves(ViewportLayout viewport)
	{
		// One entry per input curve plus one for the computed curve; with two input curves the
		// list holds three.
		List<G2dLineProperties> lineProps = new ArrayList<>();
		// The computed curve is read from the record the compute wrote it to.
		MixedPopulationCurve curve = ((MixedPopulationAnalysisCompute) _results.getAnalysis()).getComputedCurve();
		String dssFile = curve.getDssFileName();
		String dssPath = curve.getDssPathname();
		// The container may hold several curves; its curve indices line up with lineProps and
		// curveTypes below.
		PairedDataContainer computedPdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(new DSSIdentifier(dssFile, dssPath));
		int labelCnt = 0;

		//construct a line prop for each input curve and the computed curve
		for (int curveNum = 0; curveNum < _analysis.getNumCurves(); curveNum++)
		{
			// Each input-curve entry is built from the same container under the same "MPA" name.
			G2dLineProperties lineProp = DataTypeFactory.getFactory().getLineProperties(computedPdc, "MPA", true);
			lineProps.add(lineProp);
		}
		G2dLineProperties lineProp = DataTypeFactory.getFactory().getLineProperties(computedPdc,
			"Mixed Population Curve", true);
		lineProps.add(lineProp);
		// labelCnt starts at 0, so the computed curve's line gets the container's first label, and
		// only when labels exist.
		if (computedPdc.labels != null)
		{
			lineProp._label = computedPdc.labels[labelCnt++];
		}

		// Index 0 marks the computed mixed population curve and the other indices mark analysis
		// curves; the array has one entry per line property.
		PlottedCurveTypes curveTypes[] = new PlottedCurveTypes[lineProps.size()];
		curveTypes[0] = PlottedCurveTypes.COMPUTED_MIXED_POPULATION_CURVE;
		// With two input curves the array has length 3: index 0 is the computed curve and indices
		// 1 and 2 are analysis curves.
		for (int t = 1; t < curveTypes.length; t++)
		{
			curveTypes[t] = PlottedCurveTypes.MIXED_POPULATION_ANALYSIS_CURVE;
		}

		SSPPairedDataSet computedDataSet = new SSPPairedDataSet(computedPdc, curveTypes);

		//loop thru the data and determine if the curve has any plottable data (ie.not all missing data)
		for (int c = 0; c < computedPdc.numberCurves; c++)
		{
			double[] ydata = computedPdc.yOrdinates[c];
			boolean hasData = false;
			for (int y = 0; y < ydata.length; y++)
			{
				// A single valid ordinate is enough to keep the curve drawn.
				if (RMAConst.isValidValue(ydata[y]))
				{
					hasData = true;
					break;
				}
			}
			if (!hasData)
			{
				computedDataSet.setCurveDrawn(c, false);
			}
		}
		viewport.addCurve("X1", "Y1", computedDataSet, lineProps);
	}

	/**
	 * Add the input CDF curves to the viewport.
	 *
	 * @param viewport
	 */
	private void plotFrequencyCurves(ViewportLayout viewport)
	{
		G2dLineProperties lineProp = new G2dLineProperties();
		List<G2dLineProperties> lineProps = new ArrayList<>();
		OutputLabels outputLabels = _analysis.getOutputLabels();
		String label = null;
		String param = null;
		String units = null;
		// Each label is used only when its flag is on; otherwise it stays null.
		if (outputLabels.useParameterLabel())
		{
			param = outputLabels.getParameterLabel();
		}
		if (outputLabels.useUnitsLabel())
		{
			units = outputLabels.getUnitsLabel();
		}
		viewport.setAxisType("X1","Probability");
		viewport.setAxisType("Y1", getAxisTypeShortName());
		if (units != null)
		{
			// For example, parameter "Flow" with units "cfs" gives "Flow (cfs)"; with no parameter
			// label it gives "(cfs)"; with no units the parameter label is used as it is.
			param = (param == null ? "" : param.concat(" ")).concat("(").concat(units).concat(")");
		}
		viewport.setAxisLabel("Y1",param);
		label = SSPI18n.getI18n("MixedPopulation.Plot.XAxis1").getText();
		viewport.setAxisLabel("X1",label);
		label = SSPI18n.getI18n("MixedPopulation.Plot.XAxis2").getText();
		viewport.setAxisLabel("X2",label);
		// X2 gets the same text as both its label and its name.
		viewport.setAxisName("X2", label);
		
		PairedDataContainer pdc = new PairedDataContainer();
		List<FreqCurveData> datas = _analysis.getFreqCurveData();
		double[] xarray;
		
		// Each frequency curve becomes its own one-curve container on the Y1 axis, labeled with
		// the curve's name.
		for (int i=0; i<datas.size(); i++)
		{
			FreqCurveData data = datas.get(i);
			PairedValueFunction pv;
			// Manual and analytical entries plot the default curve; any other entry plots the
			// imported curve.
			if (data.isManualEntry() || data.isAnalyticalDistEntry())
			{
				pv = data.getFrequencyCurveDefault();
			}
			else
			{
				pv = data.getFrequencyCurveImported();
			}
			if (pv == null)
			{
				// Leaves the whole method at the first missing curve, so later curves and the
				// empty X2 curve are not added.
				return;
			}
			
			pdc = new PairedDataContainer();
			label = data.getName();
			pdc.labels = new String[]{label};
			pdc.labelsUsed = true;
			pdc.numberCurves = 1;
			pdc.numberOrdinates = pv.getXArray().length;
			// Cloned so the percent-to-probability division leaves the function's own x values
			// untouched; for example, 1.0 percent becomes 0.01.
			xarray = pv.getXArray().clone();

			// Convert percents to probabilities for plot.

			for (int x = 0; x < xarray.length; x++)
			{
				xarray[x] = xarray[x] / 100.0;
			}

			pdc.xOrdinates = xarray;
			pdc.yOrdinates = new double[1][0];
			pdc.yOrdinates[0] = pv.getYArray();
			PairedDataSet pds = new PairedDataSet(pdc);
			viewport.addCurve("Y1", pds);	
		}
		
		// Add an empty probability curve on the X2 axis.
		PairedDataContainer emptyPdc = new PairedDataContainer();
		// The container has no points and only a PROB x type, which gives the X2 axis a
		// probability-typed curve.
		emptyPdc.xtype = "PROB";
		PairedDataSet emptyPds = new PairedDataSet(emptyPdc);
		viewport.addCurve("X2", "Y1", emptyPds, (G2dLineProperties) null);
	}

	/**
	 * Action for the plot frequency button. Rebuilds the plot panel.
	 */
	private void plotAction()
	{
		_layout = new PlotLayout();
		ViewportLayout viewport = _layout.addViewport();
		// Input curves go in first because plotFrequencyCurves also sets the axis types and
		// labels; the output curves are added even when it returns early.
		plotFrequencyCurves(viewport);
		plotOutputCurves(viewport);
		_plotPanel.buildComponents(_layout);
		String title = SSPI18n.getI18n("MixedPopulation.Plot.Title").format(
			((AbstractManager) _analysis).getName());
		_plotPanel.setTitle(title);
		VDAPlotPanel.fixPlotPanel(_plotPanel);
	}
	
	/**
	 * Opens the plot in its own window, and returns without showing anything if the analysis, its
	 * result or the result's compute is null.
	 */
	public void plotDialog(MixedPopulationAnalysis analysis)
	{
		if (analysis == null)
		{
			return;
		}
		String title = SSPI18n.getI18n("MixedPopulation.Plot.Title").format(
			((AbstractManager) analysis).getName());
		
		AnalysisResult results = analysis.getResults();
		if (results == null)
		{
			return;
		}
		MixedPopulationAnalysisCompute resultsAnalysis = (MixedPopulationAnalysisCompute)results.getAnalysis();
		if (resultsAnalysis == null)
		{
			return;
		}
		final G2dDialog plotDialog = new SSPPlotWindow(Browser.getBrowserFrame(),title);
		// This overload sets the Log or Linear axis type on the factory before the layout is
		// built.
		PlotLayout layout = createPlotLayout(resultsAnalysis); 
		layout.setHasToolbar(true);
		plotDialog.getPlotpanel().buildComponents(layout);
		Viewport[] viewports = plotDialog.getPlotpanel().getViewports();
		// The window follows the browser's display unit system, not this tab's panel.
		plotDialog.getPlotpanel().setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());
		plotDialog.getPlotpanel().getViewportAxis(viewports[0],2);
		CFAnalysisResultsTab.fixPlotPanel(plotDialog.getPlotpanel());
		plotDialog.setVisible(true);
		plotDialog.setLocationRelativeTo(_editor);
		// toFront is deferred to the event queue so it runs after the pending show and placement
		// events, which keeps the window in front of the editor.
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				plotDialog.toFront();
			}
		});
		
	}

	/**
	 * Display minimum five years warning. Called when equivalent sample size
	 * field is less than five.
	 */
	private void equivalentWarningDisplay()
	{
		// The value is corrected before the modal warning opens, so the field already shows 5
		// while the message is up.
		_equivalentIntegerField.setValue(5);
		String msg = SSPI18n.getI18n("MixedPopulation.ResultsTab.MinimumFiveYears").getText();
		String title = SSPI18n.getI18n("MixedPopulation.ResultsTab.MinimumFiveYears.Title").getText();
		JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
	}

	@Override
	protected String getHelpIDString()
	{
		return null;
	}

	@Override
	public String getTabname()
	{
		return _title;
	}

	public MixedPopulationTablePanel getTablePanel()
	{
		return _tablePanel;
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		// Any other object is ignored, and the previous analysis and results stay in place.
		if (!(dobj instanceof MixedPopulationAnalysis))
		{
			return;
		}
		_analysis = (MixedPopulationAnalysis) dobj;
		_results = _analysis.getResults();
		fillFreqTable();
		fillResults(_results);
	}
	
	/**
	 * Fills in probability, Annual Exeedance values from _analysis data.
	 */
	protected void fillFreqTable()
	{
		_tablePanel.fillPanel(_analysis);
		// Update data information
		AnalysisResult results = _analysis.getResults();
		// Data info is updated only after a compute; getParamName and getParamUnits fall back to
		// "Flow" and "cfs".
		if (results != null)
		{
			MixedPopulationAnalysisCompute analysis = (MixedPopulationAnalysisCompute)results.getAnalysis();
			MixedPopulationCurve curve = analysis.getComputedCurve();
			updateDataInfo(getParamName(curve,_editor),getParamUnits(curve,_editor));
		}
	}
	
	
	/**
	 * Calls fillResults to fill in Exceedance table and Confidence limits
	 * table.
	 * @param result 
	 */
	public void fillResults(AnalysisResult result)
	{
		// Modified events are suppressed only around the assignment, and finally turns them back
		// on even if it throws.
		setIgnoreModifiedEvents(true);
		try
		{
			_results = result;
		}
		finally
		{
			setIgnoreModifiedEvents(false);
		}
		
		// A null result leaves the table and the plot as they were.
		if (_results != null)
		{
			_tablePanel.fillResults(result);
			PlotLayout layout = createPlotLayout(_analysis); 
			_plotPanel.buildComponents(layout);
			CFAnalysisResultsTab.fixPlotPanel(_plotPanel);
		}
	}
	
	/**
	 * The list is built from _analysis, not from the argument, so the argument has no effect on
	 * the layout.
	 */
	private PlotLayout createPlotLayout(MixedPopulationAnalysis mpa)
	{
		List<MixedPopulationAnalysis> mpList = new ArrayList<>();
		mpList.add(_analysis);
		return createPlotLayout(mpList);
	}
	
	private PlotLayout createPlotLayout(List<MixedPopulationAnalysis> mpa)
	{
		MixedPopulationPlotLayoutFactory plotFactory = new MixedPopulationPlotLayoutFactory();
		return(plotFactory.createPlotLayout(mpa));
	}
	
	/**
	 * Sets the Log or Linear axis type before the factory builds the layout from the compute
	 * object.
	 */
	private PlotLayout createPlotLayout(MixedPopulationAnalysisCompute resultsAnalysis)
	{
		MixedPopulationPlotLayoutFactory plotFactory = new MixedPopulationPlotLayoutFactory();
		plotFactory.setAxisType(getAxisTypeShortName());
		return(plotFactory.createPlotLayout(resultsAnalysis));
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		// Falls back to the stored analysis when dobj is not a mixed population analysis; with
		// neither available it reports success and does nothing.
		MixedPopulationAnalysis mpa;
		if (dobj instanceof MixedPopulationAnalysis)
		{
			mpa = (MixedPopulationAnalysis) dobj;
		}
		else
		{
			mpa = _analysis;
		}
		if (mpa == null) 
		{
			return(true);
		}
		// Pending cell edits are committed first so they are in the model before it is marked
		// modified.
		_tablePanel.getFreqCurveTable().commitEdit(true);
		mpa.setModified(true);
		// The analysis carries the modified flag from here on, and this panel's own flag is
		// cleared.
		setModified(false);
		_tablePanel.updateConfidenceLimits();
		return(true);
	}

	public void updateDataInfo(String cpart, String units)
	{
		_tablePanel.updateDataInfo(cpart, units);
	}

	public PlotLayout getPlotLayout()
	{
		// Without results, the factory builds its layout for a null analysis; otherwise it builds
		// from a one-element list holding _analysis.
		if (_results == null)
		{
			return(createPlotLayout((MixedPopulationAnalysis)null));
		}
		List<MixedPopulationAnalysis> mpList = new ArrayList<>(1);
		mpList.add(_analysis);

		// Use the browser's display units.
		_plotPanel.setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());
		return(createPlotLayout(mpList));
	}
	
	private static String getParamUnits(AbstractCombinedCurve curve, MixedPopulationEditor editor)
	{
		String paramUnits = curve.getParameterUnits();
		// Both null and empty units fall back to "cfs".
		if (paramUnits == null || paramUnits.isEmpty())
		{
			paramUnits = "cfs";
		}
		return paramUnits;
	}
	
	private static String getParamName(AbstractCombinedCurve curve, MixedPopulationEditor editor)
	{
		String paramName = curve.getParameterName();
		// Both null and empty names fall back to "Flow".
		if (paramName == null || paramName.isEmpty())
		{
			paramName = "Flow";
		}
		return paramName;
	}

    public void setParameter(int paramId)
    {
        _tablePanel.setParameter(paramId);
    }

	public String getAxisTypeShortName()
	{
		// Supplies the Y1 axis type for plotFrequencyCurves and the axis type set on the factory
		// in createPlotLayout.
		return (_editor.getGeneralTab().isLogDistribution() ? "Log" : "Linear");
	}
}
