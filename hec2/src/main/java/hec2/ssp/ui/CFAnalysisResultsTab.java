/*
 * Shows the results of a coincident frequency analysis: a table of the interpolated frequency
 * curve, a probability plot of that curve, a button that opens a separate window of conditional
 * frequency curves, and a label that flags stale results. fillPanel stores the analysis and passes
 * its result to fillResults. fillResults rebuilds the plot layout from the stored result, reloads
 * the table and re-installs its sorter, then calls checkOutOfDate. That staleness check also runs
 * on save and whenever the tab becomes visible. The tab listens to the shared ResultsDisplay so
 * that precision changes repaint the table.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.geometry.Axis;
import hec.geometry.LogAxis;
import hec.geometry.ProbabilityAxis;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.io.PairedDataContainer;
import hec.lang.NamedType;
import hec.util.NumericComparator;

import hec2.gfa.model.CoincidentFrequencyAnalysisCompute;
import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.editors.CoincidentFrequencyAnalysisEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.PlotProbLinesMgr;
import hec2.ssp.model.PlottedCurveTypes;
import hec2.ssp.model.SSPProject;
import hec2.ssp.plot.RefreshPairedDataSet;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;

/**
 * Acts as a ResultsDisplay listener for precision changes and as a ChangeListener that keeps the
 * editor's print button in step with the selected tab.
 */
public class CFAnalysisResultsTab extends AbstractHelpPanel implements ResultsDisplayListener, ChangeListener {
	private String _tabname;
	private SspG2dPanel _plotPanel;
	private CoincidentFrequencyAnalysisEditor _editor;
	/**
	 * The last result passed to fillResults, possibly null; getPlotLayout() and checkOutOfDate
	 * read it.
	 */
	private AnalysisResult _results;
	private RmaJTable _percentTable;
	private JButton _plotConditionalFrequencyButton;
	private CoincidentAnalysisResultsTableModel _tableModel;
	/**
	 * Set only by fillPanel and null until then; the popup plot title, the conditional plot action
	 * and the staleness check all read it.
	 */
	private CoincidentFrequencyAnalysis _analysis;
	private JLabel _outofDateLabel;
	/**
	 * Captured from the ResultsDisplay singleton the first time fillResults runs.
	 */
	private ResultsDisplay _resultsDisplay;
	/**
	 * A single NumericComparator that is installed on every column each time a row sorter is
	 * built.
	 */
	private Comparator _tableComparator;

	/**
	 * Controls must exist before addActionListeners runs, because it attaches to the plot button.
	 */
	public CFAnalysisResultsTab(CoincidentFrequencyAnalysisEditor editor) {
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		addActionListeners();
	}
	
	/**
	 * Column 0 holds the out-of-date label, table and button in rows 0 to 2; the plot sits in
	 * column 1 across rows 1 and 2, and its weightx of 8 gives it most of any extra width.
	 */
	private void buildControls() {
		_tableComparator = new NumericComparator();
		
		// the first thing to do is store the tab name so it can be accessed later
		_tabname = SSPI18n.getI18n("DA.Results.Tab.Title").getText();
		_outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
		_outofDateLabel.setVisible(false); // assume results are new
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_outofDateLabel, gbc);

		// The preferred viewport is ten rows high and 90 pixels wide, so the table stays narrow
		// beside the plot.
		_percentTable = new RmaJTable(this) {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = getRowHeight() * 10;
				d.width = 90;
				return d;
			}
		};

		/**
		 * Build the table with contents...
		 * 
		 */
		_tableModel = new CoincidentAnalysisResultsTableModel();
		_percentTable.setModel(_tableModel);
		_percentTable.setDoubleCellEditor();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_percentTable.getScrollPane(), gbc);

		// This first sorter is attached to the empty model; fillResults discards it and builds a
		// new one after each reload.
		@SuppressWarnings("unchecked")
		TableRowSorter sorter = new TableRowSorter(_percentTable.getModel());
		for (int i = 0 ; i < _percentTable.getColumnCount() ; i++)
			sorter.setComparator(i, _tableComparator);
		_percentTable.setRowSorter(sorter);
		_percentTable.setEditable(false);

		_plotConditionalFrequencyButton = SSPI18n.getI18n("CF.Analysis.Plot.Conditional.Frequency.Button").createJButton();

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		add(_plotConditionalFrequencyButton, gbc);

		
		/**
		 * Build the plot with contents...
		 * 
		 */
		_plotPanel = new SspG2dPanel() {
			// The popup plot is built from the current _results through getPlotLayout(), and its
			// title uses the analysis name, so _analysis must be set before a popup is requested.
			// Both fixPlotPanel routines are applied so that the popup axes match the embedded
			// plot.
			@Override
			protected G2dDialog createPopupPlot() {
				PlotLayout pl = getPlotLayout();
				pl.setTitle("Coincident Frequency Plot for " + _analysis.getName());
				pl.setHasLegend(true);
				pl.setHasToolbar(true);
				SSPPlotWindow plot = new SSPPlotWindow();
				plot.configurePlotLayout(pl);
				addPopupWindow(plot);
				plot.setLocationRelativeTo(this);
				// fix the plot panel
				VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());
				CFAnalysisResultsTab.fixPlotPanel(plot.getPlotpanel());
				plot.setTitle(pl.getTitle());
				getViewports()[0].zoomByFactor(1.0);
				return plot;
			}
		};
		_plotPanel.paintGfx();

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridheight = 2;
		gbc.weightx = 8.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_plotPanel, gbc);
	}

	/**
	 * Add action listeners
	 * 
	 */
	protected void addActionListeners() {
		_plotConditionalFrequencyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				plotConditionalFrequencyAction();
			}
		});

		// fillResults removes and then re-adds this same listener, so this registration does not
		// lead to duplicate notifications.
		ResultsDisplay.getInstance().addResultsDisplayListener(this);
	}
	
	@Override
	protected String getHelpIDString() {
		return null;
	}

	/**
	 * fillPanel Populate the data into the panel.
	 * 
	 * @param dobj
	 *            The named type to use for this fill operation
	 */
	@Override
	public void fillPanel(NamedType dobj) {
		// Any other type is ignored, which leaves the previous analysis and results on display.
		if (!(dobj instanceof CoincidentFrequencyAnalysis))
			return;
		_analysis = (CoincidentFrequencyAnalysis) dobj;
		AnalysisResult results = _analysis.getResults();
		fillResults(results);
		checkOutOfDate();
	}

	@Override
	public String getTabname() {
		return _tabname;
	}

	/**
	 * savePanel NOTE: There are no controls to save the results here explicitly. This is used
	 * to check the out-of-date status.
	 * 
	 * @param dobj
	 *            The named type to perform the save operation against
	 * 
	 * @return boolean - always returns true
	 */
	@Override
	public boolean savePanel(NamedType dobj) {
		// Nothing is written back; saving only refreshes the out-of-date label.
		checkOutOfDate();
		return true;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			checkOutOfDate();
		}
	}

	public CoincidentFrequencyAnalysisEditor getEditor() {
		return _editor;
	}
	/**
	 * 
	 * Takes the results and fills the table with the appropriate
	 * information for the analysis.  It then displays the percent 
	 * table and button in such a manner as to make it obvious that
	 * the plot and the percent plot are all the same.
	 * 
	 * @param result - result which was computed
	 */
	public void fillResults(AnalysisResult result) {
	    // Modified events are suppressed while the table and plot are repopulated, and the finally
	    // block restores them even if reading from DSS throws.
	    setIgnoreModifiedEvents(true);
	    try {
		    // The sorter is detached before the model changes and replaced after setData, so
		    // sorting never runs against stale row counts.
		    _percentTable.setRowSorter(null); // clear the sorter to avoid errors while populating the table
			if(_resultsDisplay == null) {
				_resultsDisplay = ResultsDisplay.getInstance();
				_resultsDisplay.removeResultsDisplayListener(this);
				_resultsDisplay.addResultsDisplayListener(this);	
			}
			_results = result;
				// getPlotLayout() reads _results, so the assignment above has to come first.
				PlotLayout layout = getPlotLayout();
				layout.setHasToolbar(false);
				_plotPanel.buildComponents(layout);		
				VDAPlotPanel.fixPlotPanel(_plotPanel);
				fixPlotPanel(_plotPanel);
				if(_results != null){
					// Table rows come from the interpolated frequency curve read from DSS, and
					// column 1 takes its header from that curve's y parameter.
					CoincidentFrequencyAnalysisCompute anAnalysis = (CoincidentFrequencyAnalysisCompute) _results.getAnalysis();
					PairedValueFunction interpolatedCurve = anAnalysis.getInterpolatedFrequencyCurve();
					PairedDataContainer pdc = interpolatedCurve.readFromDss();
					_tableModel.setData(pdc);
					_percentTable.setColumnLabel(1, pdc.yparameter);
				} else {
					// A null result empties the table; the plot was already rebuilt with no
					// curves.
					_tableModel.setData(null);
				}
				
				@SuppressWarnings("unchecked")
				TableRowSorter sorter = new TableRowSorter(_percentTable.getModel());
				// A fresh sorter is needed so that its row count matches the newly loaded data.
				for (int i = 0 ; i < _percentTable.getColumnCount() ; i++)
					sorter.setComparator(i, _tableComparator);
				_percentTable.setRowSorter(sorter);
				checkOutOfDate();
	    } finally {
	        setIgnoreModifiedEvents(false);
	    }
	}
		/**
		 * Rewrites the first viewport's probability axes using the current project's
		 * probability-line manager, which requires the browser's project to be an SSPProject. Axis
		 * index 0 gets the manager's plot labels and index 1 gets its return periods, both at the
		 * same probability values and bounded to 0.0001 through 0.9999. If the index-2 axis is
		 * logarithmic, minor grid lines are turned on. A panel with no viewports is left
		 * unchanged.
		 */
		public static void fixPlotPanel(G2dPanel plotPanel){
			Viewport[] viewports = plotPanel.getViewports();
			if(viewports.length > 0 ){
				SSPProject proj = (SSPProject) (Browser.getBrowserFrame().getCurrentProject());
				PlotProbLinesMgr ppl = proj.createPlotProbLinesManager();
				Axis axis2 = (Axis)plotPanel.getViewportAxis(viewports[0], 1);
				Axis axis1 = (Axis)plotPanel.getViewportAxis(viewports[0], 0);
				double [] values = ppl.getValues();
				if(axis1 instanceof ProbabilityAxis){
					ProbabilityAxis paxis = (ProbabilityAxis) axis1;
					String [] labels = ppl.getPlotLabels();
					paxis.setProbabilityAxisArrays(labels,values,.0001,.9999);
				}
				if(axis2 instanceof ProbabilityAxis){
					ProbabilityAxis paxis = (ProbabilityAxis) axis2;
					paxis.setLabel("Return Period");
					String [] labels = ppl.getReturnPeriods();
					paxis.setProbabilityAxisArrays(labels,values,.0001,.9999);
				}
				Axis axisY = (Axis)plotPanel.getViewportAxis(viewports[0], 2);
				if(axisY instanceof LogAxis){
					Viewport vp = plotPanel.getViewports()[0];
					if (vp != null){
						vp.setMinorGridXVisible(true);
						vp.setMinorGridYVisible(true);
					}
				}
			}
		}
		/**
		 * Wraps _results in a list holding zero or one element.
		 */
		protected PlotLayout getPlotLayout(){
			List<AnalysisResult> results = new ArrayList<AnalysisResult>(1);
			if(_results != null) results.add(_results);
			return getPlotLayout(results);
		}


		/**
		 * A null or empty list yields a layout with one bare viewport. Otherwise the title joins
		 * the analysis names, so "A" and "B" give "Coincident Frequency Plot for A, B". The Y1
		 * axis is labelled only when there is exactly one result, for example "FLOW in cfs".
		 */
		public static PlotLayout getPlotLayout(List<AnalysisResult> results){
			PlotLayout layout = new PlotLayout();
			ViewportLayout viewport = layout.addViewport();
			if (results == null || results.size() == 0) return layout;
				viewport.setAxisType("X1", "Probability");
				StringBuilder builder = new StringBuilder();
				for (int i = 0 ; i < results.size() ; i++) {
					CoincidentFrequencyAnalysisCompute anAnalysis = (CoincidentFrequencyAnalysisCompute) results.get(i).getAnalysis();
					if (anAnalysis == null)
						continue;
					builder.append(anAnalysis.getName());
					if (i < results.size() - 1)
						builder.append(", ");
				}
				layout.setTitle("Coincident Frequency Plot for " + builder.toString());
				viewport.setAxisType("Y1", "Linear");
				if (results.size() == 1) {
					AnalysisResult result = results.get(0);
					CoincidentFrequencyAnalysisCompute anAnalysis = (CoincidentFrequencyAnalysisCompute) result.getAnalysis();
					PairedValueFunction interpolatedCurve = anAnalysis.getInterpolatedFrequencyCurve();
					String yAxisLabel = interpolatedCurve.getYParameterName() + " in " + interpolatedCurve.getYUnits();
					viewport.setAxisLabel("Y1", yAxisLabel);
				}
				// Resetting the factory makes line styles start from the beginning of its sequence
				// for every layout built.
				DataTypeFactory.getFactory().reset();
				List<G2dLineProperties> props = new ArrayList<G2dLineProperties>();

				// This empty PROB curve is placed on X2 so that a return-period axis is drawn
				// alongside the X1 probability axis.
				PairedDataContainer emptyPdc = new PairedDataContainer();
				emptyPdc.xtype = "PROB";

				PairedDataSet emptyPds = new PairedDataSet(emptyPdc);

				for (int i = 0 ; i < results.size() ; i++) {
					AnalysisResult result = results.get(i);
					if (result == null)
						continue;
					CoincidentFrequencyAnalysisCompute anAnalysis = (CoincidentFrequencyAnalysisCompute) result.getAnalysis();
					PairedValueFunction interpolatedCurve = anAnalysis.getInterpolatedFrequencyCurve();
					PairedDataContainer pdc = interpolatedCurve.readFromDss();
					// With several results the analysis name is appended to the version, giving
					// "Computed Curve A", so that legend entries differ; clearing labels[0]
					// removes the first stored label.
					pdc.version = "Computed Curve ";
					if (pdc.labels != null)
						pdc.labels[0] = "";
					if (results.size() > 1)
						pdc.version += anAnalysis.getName();
						// Y1 switches to a log scale if any curve's y type is LOG; once switched
						// it stays log.
						if     ("LOG".equalsIgnoreCase(pdc.ytype))
							viewport.setAxisType("Y1", "Log");
					
					G2dLineProperties lineProps2 = DataTypeFactory.getFactory().getLineProperties(pdc, "Computed Curve", true);
					props.add(lineProps2);
	
					// The empty curve takes the y type of the last curve processed.
					emptyPdc.ytype = pdc.ytype;
	
					SSPPairedDataSet pds = new SSPPairedDataSet(pdc, PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE);
					pds.setRefreshMessage(CoincidentFrequencyAnalysisEditor.getRefreshMsg(anAnalysis.getName()));
					viewport.addCurve("Y1", pds, props);
	
					// The empty curve borrows the first curve's bounds, so X2 spans the same range
					// as X1.
					if (i == 0)
						emptyPds.bounds = pds.getBounds();
				}
	
				viewport.addCurve("X2","Y1",emptyPds,(G2dLineProperties)null);
				viewport.setAxisLabel("X2", "Return Period");
				viewport.setAxisName("X2", "Return Period");
				viewport.setAxisLabel("X1",SSPI18n.getI18n("VDA.Analytical.Axis.X1").getText());
			return layout;
 		}

	 /**
	  * Plots the conditional frequency curves separately in another plot window.
	  * If the analysis hasn't been carried out, explain to the user that the analysis
	  * must be calculated before the plot will be  shown to the user.
	  */
	 private void plotConditionalFrequencyAction() {
		 // generates the plot layout object necessary to plot each of the conditional frequency curves and plot the window to the outside world...
		 AnalysisResult results = _analysis.getResults();
		 // Without results the tab shows a message, but only when the browser frame is visible,
		 // and it returns without plotting in either case.
		 if (results == null) {
			 if (Browser.getBrowserFrame().isVisible()) {
				 String msg = SSPI18n.getI18n("Msg.NoResults").format(_analysis.getName());
				 String title = SSPI18n.getI18n("Msg.NoResults").getText();
				 JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			 }
			 return;
		 }
		 CoincidentFrequencyAnalysisCompute cfAnalysis = (CoincidentFrequencyAnalysisCompute) results.getAnalysis();
		 PlotLayout pl = new PlotLayout();
		 ViewportLayout viewport = pl.addViewport();
		 // Each conditional curve is read from DSS and added to Y1. When a container carries its
		 // own labels, the data set name is cleared.
		 List<PairedValueFunction> conditionalCurves = cfAnalysis.getConditionalFrequencyCurves();
		 int numberCurves = conditionalCurves.size();
		 PairedDataContainer[] pdc = new PairedDataContainer[numberCurves];
		 for (int i = 0; i < numberCurves; i++) {
			 PairedValueFunction conditionalCurve = conditionalCurves.get(i);
			 pdc[i] = conditionalCurve.readFromDss();
			 
			 RefreshPairedDataSet pds = new RefreshPairedDataSet(pdc[i]);
			 pds.setRefreshMessage(CoincidentFrequencyAnalysisEditor.getRefreshMsg(cfAnalysis.getName()));
			 if (pdc[i].labelsUsed)
				 pds.setName("");
			 viewport.addCurve("Y1", pds);
		 }

		 String label = SSPI18n.getI18n("CF.Analysis.Conditional.Frequency.Plot.XAxis").getText();
		 viewport.setAxisLabel("X1", label);

		 // The Y1 label takes its name and units from the first conditional curve only, formatted
		 // through the Plot.Y1AxisLabel message.
		 String name = pdc[0].yparameter;
		 String units = pdc[0].yunits;
		 String yLabel = SSPI18n.getI18n("Plot.Y1AxisLabel").format(new Object[] {name, units});
		 viewport.setAxisLabel("Y1", yLabel);

		 label = SSPI18n.getI18n("CF.Analysis.Conditional.Frequency.Plot").getText();
		 G2dDialog dialog = new SSPPlotWindow(Browser.getBrowserFrame(), label);
		 // The panel must be built from the layout before the computed curve and the markers are
		 // added, because both act on the built panel and its viewports.
		 dialog.getPlotpanel().buildComponents(pl);
		 
		 // The computed frequency curve is drawn over the conditional curves as a thick black line
		 // so that it stands out.
		 PairedValueFunction computedCurve = cfAnalysis.getComputedFrequencyCurve();
		 PairedDataContainer computedPdc = computedCurve.readFromDss();
		 RefreshPairedDataSet pds = new RefreshPairedDataSet(computedPdc);
		 pds.setRefreshMessage(CoincidentFrequencyAnalysisEditor.getRefreshMsg(cfAnalysis.getName()));
		 if (computedPdc.labelsUsed)
			 pds.setName("");
		 G2dPanel plotPanel = dialog.getPlotpanel();
		 G2dLineProperties lineProperties = new G2dLineProperties();
		 lineProperties.setLineColor(Color.BLACK);
		 lineProperties.setLineWidth(2.0F);
		 plotPanel.addPlotObject(pds, lineProperties, true);
		 
		 // add in the lines for the accurate value range
		 G2dMarkerProperties lowerMarker = new G2dMarkerProperties();
		 // Two dashed green, labelled markers on axis 1 mark the lower and upper limits of the
		 // analysis's accurate value range.
		 lowerMarker.drawLine = true;
		 lowerMarker.drawLabel = true;
		 label = SSPI18n.getI18n("CF.Analysis.Conditional.Frequency.Plot.Lower.Limit").getText();
		 lowerMarker.markerLabel = label;
		 lowerMarker.drawOnAxis = 1;
		 lowerMarker.lineColor = Color.GREEN;
		 lowerMarker.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
		 lowerMarker.markerValue = cfAnalysis.getAccurateValueRange().lowerLimit();
		 Viewport[] vp = plotPanel.getViewports();
		 vp[0].addAxisMarker(lowerMarker);
		 
		 G2dMarkerProperties upperMarker = new G2dMarkerProperties();
		 upperMarker.drawLine = true;
		 upperMarker.drawLabel = true;
		 label = SSPI18n.getI18n("CF.Analysis.Conditional.Frequency.Plot.Upper.Limit").getText();
		 upperMarker.markerLabel = label;
		 upperMarker.drawOnAxis = 1;
		 upperMarker.lineColor = Color.GREEN;
		 upperMarker.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
		 upperMarker.markerValue = cfAnalysis.getAccurateValueRange().upperLimit();
		 vp[0].addAxisMarker(upperMarker);
		 
		 // The dialog is sized to the desktop divided by 1.3; for example, a 1300×780 desktop
		 // gives a 1000×600 dialog.
		 Dimension d = Browser.getBrowserFrame().getDesktop().getSize();
		 dialog.setSize((int)(d.width / 1.3), (int) (d.height / 1.3));
		 dialog.setLocationRelativeTo(_editor);
		 dialog.setVisible(true);
	 }
	 
	 /**
	  * 
	  * Check to see if the Analysis has changed (hence the results are out-of-date).
	  * Widgets are made to reflect that the results can/cannot be trusted.
	  */
	 protected void checkOutOfDate() {
		 // When there is no analysis, no result, or no computed analysis, nothing can be stale, so
		 // the label is hidden.
		 if (_analysis == null || _results == null || _results.getAnalysis() == null) {
			 _outofDateLabel.setVisible(false);
			 return;
		 }
		 // The effective modification time is the later of the analysis's own time and its data
		 // set's DSS time, with -1 meaning unknown. For example, an analysis modified at 100, data
		 // at 150 and a compute at 120 gives 150 > 120, so the label is shown.
		 long modTime = _analysis.getLastModifiedTime();
		 Data data =  getEditor().getDataSet();
		 if(data != null){
			 long dataModTime =  data.getDssLastModifiedTime();
			 if(dataModTime != -1 &&   dataModTime > modTime)
				 modTime = dataModTime;
				 
		 }
		// The result's analysis is cast to CoincidentFrequencyAnalysisCompute, whose analysis time
		// marks when the results were computed.
		long compTime = ((CoincidentFrequencyAnalysisCompute)_results.getAnalysis()).getAnalysisTime();
		_outofDateLabel.setVisible(modTime > compTime);
	 }
	 
	/* (non-Javadoc)
	 * @see hec2.gfa.model.ResultsDisplayListener#resultsPrecisionChanged(hec2.gfa.model.ResultsPrecision)
	 */
	@Override
	public void resultsPrecisionChanged(ResultsPrecision obj) {
		// Only a repaint happens here; the table data is not reloaded.
		_percentTable.repaint();
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// The print button is enabled only while the editor's selected tab is its results tab.
		_editor.setPrintButtonEnabled(_editor.getSelectedTab() == _editor.getResultsTab());
	}
	/**
	 * Print table action for frequency table
	 */
	public void printTableAction() {
		// Prints the contents of the frequency table.
		_percentTable.printData();
	}
}
