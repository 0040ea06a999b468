/*
 * Shows a general frequency analysis as a plot beside a column of side panels: distribution info,
 * computed sample statistics and user-adjusted statistics. fillPanel takes the analysis and pulls
 * the data set from its results. It then fills the side panels and calls updatePlot, which builds
 * a PlotLayout through the static getPlotLayout and installs it in the plot panel. The static
 * getPlotLayout reads each data set's paired data from its output DSS file and groups curves into
 * viewports keyed by lowercase y units. An out-of-date label compares the analysis's last-modified
 * time with the data set's compute time and is rechecked on fill, on save and whenever the tab is
 * shown.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.geometry.Axis;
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

import hec2.gfa.model.DataSet;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.UserStatistics;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.editors.GeneralFrequencyEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.PlottedCurveTypes;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;

/**
  Panel showing the frequency analysis plot of a GFA
  */
public class GFAnalyticalPlotTab extends AbstractHelpPanel implements ResultsDisplayListener
{
	/**
	 * Inline plot panel; its anonymous subclass builds the popup window itself and hides the panel
	 * while display units change.
	 */
	private SspG2dPanel _plotPanel;
	private LogTransDistInfoPanel _infoPanel;
	private SampleStatisticsPanel _computedStatsPanel;
	private AdjustedStatisticsPanel _userStatsPanel;
	private String _tabname;
	/**
	 * Analysis from the last fillPanel call; it stays null until then, and the popup plot and
	 * getPlotLayout() dereference it without a check.
	 */
	private GeneralFrequencyAnalysis _freqAnalysis;
	private JLabel _outofDateLabel;
	/**
	 * Reset to null on every fill and set only when the analysis has results; checkOutOfDate and
	 * updatePlot both read it.
	 */
	private FrequencyCurveAnalysisResult _results;
	/**
	 * Labels that updateOfLogsLabels shows or hides together.
	 */
	private List<JLabel> _ofLogsLabels = new ArrayList<JLabel>();
	private GeneralFreqAnalyticalTab _parent;
    /**
     * Shared ResultsDisplay; it stays null until the first fillPanel, and that null check makes
     * the listener register only once.
     */
    private ResultsDisplay _resultsDisplay;
	
	/**
	  Creates a new GFAnalyticalPlotTab
	  */
	public GFAnalyticalPlotTab(GeneralFreqAnalyticalTab generalFreqAnalyticalTab)
	{
		// The out-of-date label sits alone in row 0, and the plot and the right-hand panel share
		// row 1.
		super(new GridBagLayout());
		_parent = generalFreqAnalyticalTab;
		// Runs before addListeners, so a subclass override of addListeners can reach the
		// components already created.
		buildControls();
		addListeners();
	}
	
	protected void buildControls()
	{

		_tabname = SSPI18n.getI18n("AnalyticalPlotTab.Title").getText();
		_outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
		// Stays hidden until checkOutOfDate finds the analysis changed after its last compute.
		_outofDateLabel.setVisible(false);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_outofDateLabel, gbc);

		_plotPanel = new SspG2dPanel() {

			// Builds the popup from this tab's getPlotLayout(), which rereads the curves from the
			// DSS file, then turns on legend and toolbar and titles the window with the analysis
			// name.
			protected G2dDialog createPopupPlot()
			{

				PlotLayout pl = getPlotLayout();

				pl.setHasLegend(true);
				pl.setHasToolbar(true);

				SSPPlotWindow plot = new SSPPlotWindow();
				plot.configurePlotLayout(pl);
				addPopupWindow(plot);
				plot.setLocationRelativeTo(this);
				VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());

				Object[] args = {_freqAnalysis.getName()};
				String title = SSPI18n.getI18n("AnalyticalPlotTab.PlotTitle").format(args);
				plot.setTitle(title);
				getViewports()[0].zoomByFactor(1.0);
				return plot;
			}

			// The unit switch and the reset of all data limits both happen while the panel is
			// hidden, so it reappears with limits recomputed for the new units.
			public void setDisplayUnitsSystem(int unitSys) 
			{
				setVisible(false);
				super.setDisplayUnitsSystem(unitSys);
				resetAllDataLimits();
				setVisible(true);
			      
		    }
		};

		// Gives the panel default components before any data is shown; updatePlot later replaces
		// them through buildComponents.
		_plotPanel.buildDefaultComponents();
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		// The plot takes all extra height, and its width weight of 1.0 is set against the right
		// panel's 0.75.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_plotPanel, gbc);

		//-------------------------------------right hand panel
		JPanel rightPanel = new JPanel(new GridBagLayout());

		gbc.gridx = 1;
		gbc.gridy = 1;
		// Extra width is split in ratio to the weights, so 175 spare pixels give about 100 to the
		// plot and 75 here; HORIZONTAL fill keeps this panel from stretching vertically.
		gbc.weightx = 0.75;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(rightPanel, gbc);


		buildRightPanel(rightPanel);

	}

	/**
	 * Stacks the distribution info panel at its natural size above the computed and user
	 * statistics panels, which stretch to the panel width.
	 */
	protected void buildRightPanel(JPanel panel)
	{
		_infoPanel = new LogTransDistInfoPanel(true);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_infoPanel, gbc);

		_computedStatsPanel = buildComputedStatsPanel();

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_computedStatsPanel, gbc);


		_userStatsPanel = buildUserStatsPanel();

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_userStatsPanel, gbc);
	}
	
	/**
	 * Hook called once during construction; a subclass can override it to supply a different
	 * computed-statistics panel.
	 */
	protected SampleStatisticsPanel buildComputedStatsPanel() 
	{
		return new SampleStatisticsPanel();
	}


	/**
	 * Hook called once during construction; a subclass can override it to supply a different
	 * user-statistics panel.
	 */
	protected AdjustedStatisticsPanel buildUserStatsPanel()
	{
		return new AdjustedStatisticsPanel();
	}

	/**
	 * Called from the constructor after buildControls; it does nothing at this level.
	 */
	protected void addListeners()
	{
		//implement in children
	}

	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("AnalyticalPlotTab.HelpID").getText();
	}

	public void fillPanel(NamedType dobj)
	{
		// Registration happens before the type check, so the first call registers this tab
		// whatever object it receives.
		if (_resultsDisplay == null)
		{
		   _resultsDisplay = ResultsDisplay.getInstance();
		   _resultsDisplay.addResultsDisplayListener(this); 
		}

		if (!(dobj instanceof GeneralFrequencyAnalysis))
			return;

		_freqAnalysis = (GeneralFrequencyAnalysis) dobj;

		FrequencyAnalysisInput input = _freqAnalysis.getFrequencyAnalysisInput();
		DataSet dataSet = null;
		// Cleared so that, for an analysis without results, checkOutOfDate hides the label rather
		// than comparing against a previous analysis's results.
		_results = null;
		if(_freqAnalysis.hasResults())
		{
			_results = _freqAnalysis.getResults();
			try
			{
				// An exception here is printed and leaves dataSet null, so the side panels and
				// plot keep their old contents and only the out-of-date label is refreshed.
				dataSet = _results.getDataSet();
			}
			catch (Exception e)
			{
				System.out.println("fillPanel:Exception getting DataSet " + e);
			}
		}

		if(dataSet != null)
		{
			DistributionType distType = dataSet.getDistributionType();
			// A null distribution type is reported, yet it is still passed on to both statistics
			// panels below.
			if(distType != null)
			{
				setDistribution(distType.displayString());
			}
			else
			{
				System.err.println(getClass().getSimpleName() + " Error getting Distribution Type from Dataset");
			}


			logTransformChanged(dataSet.useLogTransform());

			UserStatistics stats;

			// User statistics come from the analysis input; the computed statistics below come
			// from the results.
			stats = input.getUserStatistics();
			_userStatsPanel.fillPanel(stats, distType, dataSet.useLogTransform());

			FrequencyCurveAnalysisResult results = _freqAnalysis.getResults();
			if (results != null)
			{
				SampleStatistics sampleStatistics = results.getSampleStatistics();
				_computedStatsPanel.fillPanel(sampleStatistics, distType, dataSet.useLogTransform());

			}

			// Update the plot
			updatePlot(dataSet);
		}

		// Runs even when no data set was found; with _results null the label is then hidden.
		checkOutOfDate();
	}

	private void fillSampleStatistics()
	{
	}

	/**
	 * Sets every label in _ofLogsLabels to the same visibility; an empty list makes this a no-op.
	 */
	protected void updateOfLogsLabels(boolean visible)
	{
		for(int i=0; i<_ofLogsLabels.size(); i++)
		{
			JLabel label = _ofLogsLabels.get(i);
			label.setVisible(visible);
		}
	}
	
	/**
	 * Needs _results and _freqAnalysis already set, which fillPanel ensures. A one-set layout
	 * means no name prefixes appear on legend labels.
	 */
	protected void updatePlot(DataSet dataSet)
	{
		// Get the paired data from dss file
		List<DataSet> dsList = new ArrayList<DataSet>(1);
		dsList.add(dataSet);
		List<String> names = new ArrayList<String>(1);
		// The analysis name is also what the static getPlotLayout uses to build each data set's
		// refresh message.
		names.add(_results.getAnalysis().getName());
		PlotLayout layout = getPlotLayout(dsList, names, null);

		Object[] args = {_freqAnalysis.getName()};
		String title = SSPI18n.getI18n("AnalyticalPlotTab.PlotTitle").format(args);
		layout.setTitle(title);
		_plotPanel.buildComponents(layout);
		VDAPlotPanel.fixPlotPanel(_plotPanel);


		Viewport vp = _plotPanel.getViewports()[0];

		Viewport vps[] = _plotPanel.getViewports();
		// Applies the browser frame's current unit system; the overridden setDisplayUnitsSystem
		// hides the panel and resets data limits while it does so.
		_plotPanel.setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());
	    if(vps.length > 0) 
	    {
			// Falls back to the user-statistics curve when there is no sample curve, so the y-axis
			// label still appears when only user statistics exist.
			Axis axis = _plotPanel.getViewportAxis(vps[0], 2);
			FrequencyCurve curve = dataSet.getSampleFrequencyCurve();			
			if(curve == null)
			{
				curve = dataSet.getUserStatsFrequencyCurve();				
			}
			if(curve != null)
			{
				String yAxisLabel = SSPI18n.getI18n("Analysis.Y.Axis.ParamUnits.Label").format(new Object[] {curve.getParameterLabel(), curve.getUnitsLabel()});
				axis.setLabel(yAxisLabel);
			}
		}

		vp.setMinorGridXVisible(true);
		vp.setMinorGridYVisible(true);
		vp.zoomByFactor(1.0);

	}
	
	public String getTabname()
	{
		return _tabname;
	}

	/**
	 * Saves nothing when the panel is unmodified and returns true in every path. It writes user
	 * statistics into the analysis input (the passed GFA, else the cached one), marks that
	 * analysis modified, rechecks the label and clears its own modified flag last.
	 */
	public boolean savePanel(NamedType dobj)
	{
		boolean changed = isModified();
		if(!changed) return true;

		GeneralFrequencyAnalysis gfa;
		if(dobj instanceof GeneralFrequencyAnalysis)
		{
			gfa = (GeneralFrequencyAnalysis) dobj;
		}
		else
		{
			gfa = _freqAnalysis;
		}

		if(gfa == null)
			return true;

		FrequencyAnalysisInput input = gfa.getFrequencyAnalysisInput();

		UserStatistics stats = input.getUserStatistics();
		_userStatsPanel.savePanel(stats);
		gfa.setModified(true);

		checkOutOfDate();

		setModified(false);
		return true;
	}

	public void logTransformChanged(boolean logTransformOn)
	{
		if (logTransformOn)
		{
			_infoPanel.setLogTransform(logTransformOn);
		}
		else
		{
			_infoPanel.setLogTransform(logTransformOn);
		}
	}

	/**
	 * Only the info panel shows the distribution text.
	 */
	public void setDistribution(String distributionString)
	{
		_infoPanel.setDistribution(distributionString);
	}

	/**
	 * Returns an empty layout when there are no results or the results have no analysis. As a side
	 * effect it applies the display units to the inline panel and relabels its y axis, using the
	 * sample curve only, and it replaces the title with one built from the data set name.
	 */
	public PlotLayout getPlotLayout()
	{

		FrequencyCurveAnalysisResult results = _freqAnalysis.getResults();

		if (results == null)
			return new PlotLayout();
		if (results.getAnalysis() == null)
			return new PlotLayout();

		DataSet dataSet = results.getDataSet();
		
		List<DataSet> dataSets = new ArrayList<DataSet>(1);
		dataSets.add(dataSet);
		List<String> names = new ArrayList<String>(1);
		names.add(results.getAnalysis().getName());
		PlotLayout layout = getPlotLayout(dataSets, names, null);

		Viewport vps[] = _plotPanel.getViewports();
		_plotPanel.setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());
	    if(vps.length > 0) {
			Axis axis = _plotPanel.getViewportAxis(vps[0], 2);
			FrequencyCurve sampleCurve = dataSet.getSampleFrequencyCurve();			
			if (sampleCurve != null)
			{
				String yAxisLabel = SSPI18n.getI18n("Analysis.Y.Axis.ParamUnits.Label").format(new Object[] {sampleCurve.getParameterLabel(), sampleCurve.getUnitsLabel()});
				axis.setLabel(yAxisLabel);
			}

		}
		layout.setTitle("Exceedance Probability for " + _freqAnalysis.getDataSetName());

		return layout;
	}

	/**
	 * Returns null before any analysis has been filled.
	 */
	public AnalysisResult getResults()
	{
		if (_freqAnalysis == null)
			return null;
			
		return _freqAnalysis.getResults();
	}

	/**
	 * The names list is indexed in parallel with dataSets. Passing a viewportMap lets a caller
	 * share viewports by unit; null starts a fresh map. For example, sets in "cfs" and "CFS" share
	 * one viewport, and a third set in "ft" gets a second one.
	 */
	public static PlotLayout getPlotLayout(List<DataSet> dataSets, List<String>  names, Map<String, ViewportLayout> viewportMap)
	{
		PlotLayout layout = new PlotLayout();
		
		if(viewportMap == null)
		{
			viewportMap = new HashMap<String, ViewportLayout>();
		}
		
		int colorIdx = 0;
		boolean addName = false;
		// Legend prefixes only apply with two or more sets: name "A" and label "Observed" become
		// "A: Observed".
		if(dataSets.size() > 1)
		{
			addName = true;
		}
		
		DataTypeFactory.getFactory().reset();
		// Declared outside the loop; each non-null data set reassigns it before adding curves.
		ViewportLayout viewport = null;
		
		for(int i=0; i < dataSets.size(); i++)
		{
			DataSet dataSet = dataSets.get(i);
			if(dataSet != null)
			{
				
			
				// The plotting-position pathname plus the control's output DSS file identify the
				// record of observed events.
				String pathname = dataSet.getPlotPositionPathname();
				
				String fileName = dataSet.getControl().getOutputDssFileName();
				DSSIdentifier dssId = new DSSIdentifier(fileName, pathname);
				PairedDataContainer computedPdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
				// A plotting-position-only compute writes no events record, so the read can be null.
				String pdcUnits = computedPdc != null ? computedPdc.yunits : null;
				if(pdcUnits == null) 
				{
					// A missing record or missing units maps to the empty key, so all such sets
					// share one viewport.
					pdcUnits = "";
				}
				// Lowercased so that units differing only in case land in the same viewport.
				pdcUnits = pdcUnits.toLowerCase();
				if(viewportMap.containsKey(pdcUnits)) //a viewport with this unit type already exists
				{
					viewport = viewportMap.get(pdcUnits);
				}
				else //a viewport with the current unit type does not exist in the vp map so add a new one
				{
					viewport = layout.addViewport();
					viewportMap.put(pdcUnits, viewport);					
				}
				
				PlottedCurveTypes[] curveTypes = null;
				if(computedPdc != null)
				{
				computedPdc.location = "";
				if(addName) //if more than one set, add the set name to the label so it is unique in the legend
				{
					for(int l=0; l<computedPdc.labels.length; l++)
					{
						computedPdc.labels[l] = names.get(i) + ": " + computedPdc.labels[l];
					}
				}
				computedPdc.other = "";
	
					// Curve roles follow position: 0 observed, 1 historic, 2 and 3 outliers; with
					// numberCurves of 2 only the first two are set, and slots past the fourth stay
					// null.
					curveTypes	= new PlottedCurveTypes[computedPdc.numberCurves];
					if(computedPdc.numberCurves > 0)
					{
						curveTypes[0] = PlottedCurveTypes.OBSERVED_DATA_POINTS;
					}
					if(computedPdc.numberCurves > 1)
					{
						curveTypes[1] = PlottedCurveTypes.HISTORIC_DATA_POINTS;
					}
					if(computedPdc.numberCurves > 2)
					{
						curveTypes[2] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;
					}
					if(computedPdc.numberCurves > 3)
					{
						curveTypes[3] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;
					}
	
					SSPPairedDataSet pds = new SSPPairedDataSet(computedPdc, curveTypes);
					
					// The refresh message names this set, so a compute of its analysis reloads it.
					pds.setRefreshMessage(GeneralFrequencyEditor.getRefreshMsg(names.get(i)));	
					pds.setName("");
					
					FrequencyCurve sampleCurve = dataSet.getSampleFrequencyCurve();
					PairedDataContainer fcSampleData = null;
					if(sampleCurve != null)
					{
						dssId = new DSSIdentifier(fileName, sampleCurve.getPathname());
						fcSampleData = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
						if(fcSampleData != null)
						{
							curveTypes	= new PlottedCurveTypes[fcSampleData.numberCurves];							
	
							if(addName) //if more than one set, add the set name to the label so it is unique in the legend
							{
								for(int l=0; l<fcSampleData.labels.length; l++)
								{
									fcSampleData.labels[l] = names.get(i) + ": " + fcSampleData.labels[l];
								}
							}
							
							List<G2dLineProperties> props = new ArrayList<G2dLineProperties>();
							// Three curves means the computed curve plus two confidence limits,
							// and four inserts the expected-probability curve second; the limits
							// get a cloned property object so each curve has its own copy of the
							// same style.
							if(fcSampleData.numberCurves == 3)
							{
								curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
								curveTypes[1] = PlottedCurveTypes.CONFIDENCE_LIMITS;
								curveTypes[2] = PlottedCurveTypes.CONFIDENCE_LIMITS;
								
								G2dLineProperties lineProps = DataTypeFactory.getFactory().getLineProperties(fcSampleData, "Computed Curve", true);
								props.add(lineProps);
								lineProps = DataTypeFactory.getFactory().getLineProperties(fcSampleData, "Confidence Limits", true);
								props.add(lineProps);
								props.add(lineProps.clone());
							}
							else if(fcSampleData.numberCurves == 4)
							{
								curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
								curveTypes[1] = PlottedCurveTypes.EXPECTED_PROBABILITY_CURVE;
								curveTypes[2] = PlottedCurveTypes.CONFIDENCE_LIMITS;
								curveTypes[3] = PlottedCurveTypes.CONFIDENCE_LIMITS;
	
								G2dLineProperties lineProps = DataTypeFactory.getFactory().getLineProperties(fcSampleData, "Computed Curve", true);
								props.add(lineProps);
								lineProps = DataTypeFactory.getFactory().getLineProperties(fcSampleData, "Expected Probability", true);
								props.add(lineProps);
								lineProps = DataTypeFactory.getFactory().getLineProperties(fcSampleData, "Confidence Limits", true);
								props.add(lineProps);
								props.add(lineProps.clone());
							}
	
							SSPPairedDataSet samplePds = new SSPPairedDataSet(fcSampleData, curveTypes);
							samplePds.setRefreshMessage(GeneralFrequencyEditor.getRefreshMsg(names.get(i)));	
							samplePds.setName("");
	
							// For any other curve count props stays empty and the sample curve is
							// not added to the viewport.
							if(props.size() > 0)
							{
								viewport.addCurve("Y1", samplePds, props);												
							}
					
						}
					}
	
					// Builds one property per event-curve position, in the same order as
					// curveTypes above.
					List<G2dLineProperties> props = new ArrayList<G2dLineProperties>(4);
	
					computedPdc.other = "";
					int labelCnt = 0;
					G2dLineProperties lineProps = DataTypeFactory.getFactory().getLineProperties(computedPdc, "Observed Events", true);
					props.add(lineProps);
					// The historic points are styled by hand as cyan symbols drawn without a
					// connecting line.
					lineProps = new G2dLineProperties();
					lineProps._symbolType = 7;
					lineProps._symbolSize = 7.0f;
					lineProps._drawPoints = true;
					lineProps._drawLine = false;
					
					lineProps._fillColor = Color.CYAN;
					lineProps._symbolType = 1;
					lineProps._pointLineColor = Color.CYAN;
					lineProps._pointFillColor = Color.CYAN;
					lineProps._lineColor = Color.CYAN;
					props.add(lineProps);
					lineProps = DataTypeFactory.getFactory().getLineProperties(computedPdc, "High Outlier", true);
					props.add(lineProps);
					lineProps = DataTypeFactory.getFactory().getLineProperties(computedPdc, "Low Outlier", true);
					props.add(lineProps);
					
					
					//Set second x axis values
					viewport.addCurve("X2", "Y1", pds, props);
					// The events are plotted against X2, which gets the return-period label and
					// name, while the frequency curves use the default x axis.
					viewport.setAxisLabel("X2", "Return Period");
					
					viewport.setAxisName("X2", "Return Period");
				}
	
				// The user-statistics curve is read whether or not the events record was found,
				// and it goes into the viewport chosen by the events units.
				FrequencyCurve userCurve = dataSet.getUserStatsFrequencyCurve();
				PairedDataContainer fcUserStats = null;
				if(userCurve != null)
				{
					dssId = new DSSIdentifier(fileName, userCurve.getPathname());
					fcUserStats = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
					if(fcUserStats != null)
					{
						if(addName) //if more than one set, add the set name to the label so it is unique in the legend
						{
							for(int l=0; l<fcUserStats.labels.length; l++)
							{
								fcUserStats.labels[l] = names.get(i) + ": " + fcUserStats.labels[l];
							}
						}
						
						List<G2dLineProperties> props = new ArrayList<G2dLineProperties>();
	
						if(fcUserStats.numberCurves == 3)
						{
							curveTypes	= new PlottedCurveTypes[3]; 							
							curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
							curveTypes[1] = PlottedCurveTypes.CONFIDENCE_LIMITS;
							curveTypes[2] = PlottedCurveTypes.CONFIDENCE_LIMITS;
	
							G2dLineProperties lineProps = DataTypeFactory.getFactory().getLineProperties(fcUserStats, "Computed Curve", true);
							props.add(lineProps);
							lineProps = DataTypeFactory.getFactory().getLineProperties(fcUserStats, "Confidence Limits", true);
							props.add(lineProps);
							props.add(lineProps.clone());
						}
						else if(fcUserStats.numberCurves == 4)
						{
							curveTypes	= new PlottedCurveTypes[4];
							curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
							curveTypes[1] = PlottedCurveTypes.EXPECTED_PROBABILITY_CURVE;
							curveTypes[2] = PlottedCurveTypes.CONFIDENCE_LIMITS;
							curveTypes[3] = PlottedCurveTypes.CONFIDENCE_LIMITS;
	
							G2dLineProperties lineProps = DataTypeFactory.getFactory().getLineProperties(fcUserStats, "Computed Curve", true);
							props.add(lineProps);
							lineProps = DataTypeFactory.getFactory().getLineProperties(fcUserStats, "Expected Probability", true);
							props.add(lineProps);
							lineProps = DataTypeFactory.getFactory().getLineProperties(fcUserStats, "Confidence Limits", true);
							props.add(lineProps);
							props.add(lineProps.clone());
	
						}
	
						// For three or four curves curveTypes is rebuilt here; for any other count
						// it keeps the array assigned earlier in this iteration.
						SSPPairedDataSet userPds = new SSPPairedDataSet(fcUserStats, curveTypes);
						userPds.setRefreshMessage(GeneralFrequencyEditor.getRefreshMsg(names.get(i)));	
						// The only data set given a visible name; the others are blanked.
						userPds.setName("User Stats");
						
						viewport.addCurve("Y1", userPds, props);											
					}
				}
	
				// Set once per data set, to the same text each time.
				viewport.setAxisLabel("X1", SSPI18n.getI18n("VDA.Analytical.Axis.X1").getText());	
				layout.setHasToolbar(true);
				layout.setToolbarOff();
			}
		}
		return layout;
	}	

	/**
	 * The label shows only when the last-modified time is strictly later than the compute time:
	 * modified 1000 and computed 900 shows it, while equal times hide it. This needs the results'
	 * data set to be non-null.
	 */
	public void checkOutOfDate()
	{
		if((_freqAnalysis != null) && (_results != null))
		{
			long modTime = _freqAnalysis.getLastModifiedTime();
			long compTime = _results.getDataSet().getComputeTime();
			
			_outofDateLabel.setVisible(modTime > compTime); 
		}
		else
			_outofDateLabel.setVisible(false);
	}


	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if(visible)
		{
			// Rechecked on every show, so edits made while the tab was hidden are reflected.
			checkOutOfDate();
		}
	}


	public G2dPanel getPlotPanel() {
		return _plotPanel;
	}

	/**
	 * Precision changes do not affect this tab.
	 */
	@Override
	public void resultsPrecisionChanged(ResultsPrecision obj) 
	{
	}
}
