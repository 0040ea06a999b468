/*
 * Shows the results of a curve combination analysis as an out-of-date label across the top, with a
 * table panel on the left and a plot panel on the right. fillPanel hands the analysis to the table
 * and passes the analysis's results to fillResults, which stores them, fills the table and
 * rebuilds the plot from the computed curve. checkOutOfDate shows the label when the analysis or
 * its data set changed after the results were computed. savePanel copies user-edited confidence
 * limits from the table into the analysis input. stateChanged keeps the print button and the
 * table's editing mode in step with the editor.
 */
package hec2.ssp.ui;

import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.io.PairedDataContainer;
import hec.lang.NamedType;

import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.CurveCombinationAnalysisCompute;
import hec2.gfa.model.CurveCombinationCurve;
import hec2.gfa.model.CurveCombinationInput;
import hec2.gfa.model.analysis.Analysis;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.editors.CurveCombinationAnalysisEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.PlottedCurveTypes;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.RmaInsets;

/**
*  Implements the tabbed panel which displays the results of a curve combination
*  analysis.
*
* <p>
* Shows a table and a plot of the computed curve of the analysis, and
* an out of date label when the analysis or its data changed after the
* last compute.
*
* @see AbstractHelpPanel
* @see CurveCombinationAnalysisEditor
*/
public class CCAnalysisResultsTab extends AbstractHelpPanel implements ChangeListener
{
	private String _tabname;
	private G2dPanel _plotPanel;

	private CurveCombinationAnalysisEditor _editor;
	private JLabel _outofDateLabel;
	/**
	 * Latest result passed to fillResults, kept even when null; read by checkOutOfDate and the
	 * no-argument getPlotLayout.
	 */
	private AnalysisResult _results;

	/**
	 * Same result, but cleared to null when its analysis is not a CurveCombinationAnalysisCompute.
	 */
	private AnalysisResult _result;
	/**
	 * Set by fillPanel; used for the popup plot title, the staleness check and as the savePanel
	 * fallback.
	 */
	private CurveCombinationAnalysis _analysis;
	private CurveCombinationTablePanel _tablePanel;

	public CCAnalysisResultsTab(CurveCombinationAnalysisEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		// Runs after _editor is assigned because the table panel is built from the editor.
		buildControls();
	}

	/**
	* builds and layers the GUI controls.
	*/
	private void buildControls()
	{
		_tabname = SSPI18n.getI18n("DA.Results.Tab.Title").getText();
		_outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
		// Stays hidden until checkOutOfDate finds the results stale.
		_outofDateLabel.setVisible(false);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		// Spans both columns so the label sits above the table and the plot.
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		add(_outofDateLabel, gbc);

		_tablePanel = new CurveCombinationTablePanel(_editor);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		// Table and plot both have weight 1, so they share extra space.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_tablePanel, gbc);

		// Popup plot is titled with _analysis's name, so it relies on fillPanel having set an
		// analysis first.
		_plotPanel = new G2dPanel() {
			@Override
			protected G2dDialog createPopupPlot()
			{
				PlotLayout pl = getPlotLayout();
				pl.setTitle("Curve Combination Plot for " + _analysis.getName());
				pl.setHasLegend(true);
				pl.setHasToolbar(true);
				SSPPlotWindow plot = new SSPPlotWindow();
				plot.configurePlotLayout(pl);
				addPopupWindow(plot);
				plot.setLocationRelativeTo(this);
				VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());
				CFAnalysisResultsTab.fixPlotPanel(plot.getPlotpanel());
				plot.setTitle(pl.getTitle());
				getViewports()[0].zoomByFactor(1.0);
				return plot;
			}
		};

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_plotPanel, gbc);
	}

	@Override
	protected String getHelpIDString()
	{
		return null;
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		if (!(dobj instanceof CurveCombinationAnalysis))
		{
			// Other object types are ignored and the previous contents stay.
			return;
		}
		_analysis = (CurveCombinationAnalysis)dobj;
		_tablePanel.fillPanel(_analysis);
		AnalysisResult results = _analysis.getResults();
		// fillResults must set _results before checkOutOfDate reads it; the extra check here also
		// covers fillResults' early returns (null result, other analysis kind, no curve).
		fillResults(results);
		checkOutOfDate();
	}

	protected void checkOutOfDate()
	{
		// Example: analysis modified at 100, data set at 150, compute at 120, so modTime becomes
		// 150 > 120 and the label shows. A data time of -1 is ignored.
		if (_analysis != null && (_results != null) && (_results.getAnalysis() != null))
		{
			long modTime = _analysis.getLastModifiedTime();
			Data data = getEditor().getDataSet();
			if(data != null){
			long dataModTime = data.getDssLastModifiedTime();
			if(dataModTime != -1 && dataModTime > modTime){
				modTime = dataModTime;
			}}
			long compTime = ((CurveCombinationAnalysisCompute)_results.getAnalysis()).getAnalysisTime();
			_outofDateLabel.setVisible(modTime > compTime);
		}
		else
		{
			_outofDateLabel.setVisible(false);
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
		CurveCombinationAnalysis cca;
		if (dobj instanceof CurveCombinationAnalysis)
		{
			cca = (CurveCombinationAnalysis)dobj;
		}
		else
			cca = _analysis;

		// With neither an argument analysis nor a filled one there is nothing to save, and the
		// call still reports success.
		if (cca == null)
			return true;

       	// save the confidence limits no matter where we are to
        // save the data so that they will survive a close and restore.
		ConfidenceLimitType type = _editor.getGeneralTab().getConfidenceLimitType();
		boolean userDefined = type ==  ConfidenceLimitType.USER_CONFIDENCE_LIMITS;

		// if the user has  not selected user defined limits then there is nothing to do
		if (!userDefined)
			return true;

		CurveCombinationInput input = cca.getInput();

		// Arrays come straight from the table panel.
		double[] lowerConfidence = this.getLowerConfidenceLimits();
		double[] upperConfidence = this.getUpperConfidenceLimits();
		input.setUserUpperConfidenceLimits(upperConfidence);
		input.setUserLowerConfidenceLimits(lowerConfidence);
		return true;
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}

    public CurveCombinationAnalysisEditor getEditor()
	{
		return _editor;
	}

	public void fillResults(AnalysisResult result)
	{
		setIgnoreModifiedEvents(true);
		try
		{
			// Stored even when null, so later staleness checks and plot layouts see the cleared
			// state.
			_results = result;
		}
		finally
		{
			setIgnoreModifiedEvents(false);
		}

		//this can change so save it.
		_result = result;
		// A null result leaves the table and plot showing their previous contents.
		if (_result == null)
			return;

		_tablePanel.fillResults(result);

		Analysis analysis = _result.getAnalysis();
		// Results from another analysis kind fill the table but get no plot.
		if(!(analysis instanceof CurveCombinationAnalysisCompute))
		{
			_result = null;
			return;
		}
		CurveCombinationAnalysisCompute cca = (CurveCombinationAnalysisCompute)analysis;

		CurveCombinationCurve curve = cca.getComputedCurve();
		// Without a computed curve the previous plot stays.
		if (curve == null)
		{
			return;
		}

		// A one-element list keeps the curve's version label blank.
		List <CurveCombinationAnalysisCompute> ccaList = new ArrayList<CurveCombinationAnalysisCompute>(1);
		ccaList.add(cca);

		PlotLayout layout = getPlotLayout(ccaList);
		_plotPanel.buildComponents(layout);
		CFAnalysisResultsTab.fixPlotPanel(_plotPanel);
		checkOutOfDate();
	}

	public PlotLayout getPlotLayout()
	{
		// With no results the layout has only an empty viewport.
		if (_results == null)
			return getPlotLayout(null);

		List<CurveCombinationAnalysisCompute> ccaList = new ArrayList<CurveCombinationAnalysisCompute>(1);
		ccaList.add((CurveCombinationAnalysisCompute)_results.getAnalysis());

		return getPlotLayout(ccaList);
	}
	/**
	 * Build and return a PlotLayout which plots the computed curve of each
	 * analysis in the list.
	 * @param ccaList - the computed analyses to plot. If null, a layout with an
	 * empty viewport is returned.
	 */
	public static PlotLayout getPlotLayout(List <CurveCombinationAnalysisCompute> ccaList)
	{

		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar(false);
		ViewportLayout viewport = layout.addViewport();

		if (ccaList == null)
			return layout;


		SSPPairedDataSet pds = null;
		for (int i = 0; i < ccaList.size(); i++)
		{
			CurveCombinationAnalysisCompute cca = ccaList.get(i);
			CurveCombinationCurve curve = cca.getComputedCurve();

			// The factory's shared state is reset for each curve before its line properties are
			// requested.
			PairedDataContainer pdc = curve.readFromDss();
			DataTypeFactory.getFactory().reset();

			// One analysis gives a blank version; with several, each gets its analysis name, e.g.
			// "A" and "B", so their curves can be told apart.
			pdc.version = "";
			if (ccaList.size() > 1)
				pdc.version += cca.getName();


			pds = new SSPPairedDataSet(pdc, PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE,
					PlottedCurveTypes.CONFIDENCE_LIMITS, PlottedCurveTypes.CONFIDENCE_LIMITS);


			List<G2dLineProperties> lines = new ArrayList<G2dLineProperties>();
			lines.add(DataTypeFactory.getFactory().getLineProperties(pdc, "Computed Curve", true));
			// One line for the computed curve, plus two confidence-limit lines when the container
			// holds more than one curve, matching the three curve types given to the data set.
			if (pdc.numberCurves > 1)
			{
				lines.add(DataTypeFactory.getFactory().getLineProperties(pdc, "Confidence Limits", true));
				lines.add(DataTypeFactory.getFactory().getLineProperties(pdc, "Confidence Limits", true));
			}

			String y1Label =
					SSPI18n.getI18n("Plot.Y1AxisLabel").format(
							new Object[] { cca.getParameterLabel(), cca.getUnitsLabel() });
			String x1Label = "Probability";

			// The match is case-insensitive, so "log" also switches Y1 to a log axis.
			if ("LOG".equalsIgnoreCase(pdc.ytype))
				viewport.setAxisType("Y1", "Log");

			viewport.addCurve("Y1", pds, lines);

			viewport.setAxisLabel("Y1", y1Label);
			viewport.setAxisLabel("X1", x1Label);
		}

		// An empty probability set on the X2 axis takes the bounds of the last plotted set, if
		// any, so the second x axis spans the same range.
		PairedDataContainer emptyPdc = new PairedDataContainer();
		emptyPdc.numberCurves = 0;
		emptyPdc.numberOrdinates = 0;
		emptyPdc.xtype = "PROB";
		PairedDataSet empty = new PairedDataSet(emptyPdc);
		if (pds != null)
			empty.bounds = pds.getBounds();

		viewport.addCurve("X2", "Y1", empty, (G2dLineProperties)null);
		return layout;
	}

	public void printTableAction()
	{
		_tablePanel.printTable();
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// printing is only enabled while the results tab is selected
		_editor.setPrintButtonEnabled(_editor.getSelectedTab() == _editor.getResultsTab());

		// let the table edit the confidence limits when they are user defined
		ConfidenceLimitType type = _editor.getGeneralTab().getConfidenceLimitType();
		// The same limit-type test as in savePanel decides whether the table's limit columns can
		// be edited.
		boolean userDefined = type ==  ConfidenceLimitType.USER_CONFIDENCE_LIMITS;
		_tablePanel.setUserDefinedConfidenceLimits(userDefined);
	}

	public double[] getLowerConfidenceLimits()
	{
		// Whatever the table panel currently holds, including user edits not yet saved.
		return _tablePanel.getLowerConfidenceLimits();
	}

	public double[] getUpperConfidenceLimits()
	{
		return _tablePanel.getUpperConfidenceLimits();
	}

}
