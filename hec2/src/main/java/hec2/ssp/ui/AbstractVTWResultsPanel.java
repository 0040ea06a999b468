/*
 * Base Swing panel that shows Bulletin 17B variable-time-window results as a table beside a plot
 * in a one-touch split pane. buildControls creates both widgets and registers a precision listener
 * with the shared ResultsDisplay. fillPanel(NamedType) loads a Bulletin17bResults from the
 * analysis XML file and hands it to the subclass's fillPanel(Bulletin17bResults) on the event
 * queue. When the results precision changes, updateTablePrecision runs first and
 * calcHorizontalScollbarVisibility then resizes the columns. The current analysis and results are
 * kept in fields that subclasses and the popup plot title read.
 */
package hec2.ssp.ui;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.lang.NamedType;

import hec2.gfa.model.Bulletin17b.Bulletin17bAnalysisCompute;
import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.gfa.model.Bulletin17b.VariableTimeWindowOptions;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;

public abstract class AbstractVTWResultsPanel extends AbstractHelpPanel
{
	protected RmaJTable _resultsTable;
	protected G2dPanel _plot;
	protected String _tabName;
	/**
	 * Set by fillPanel; null when the last object filled was not a Bulletin17BAnalysis.
	 */
	protected Bulletin17BAnalysis _analysis;
	/**
	 * Null unless the current analysis reports results.
	 */
	protected Bulletin17bResults _results;

	private ResultsDisplayListener _resultsDisplayListener;
	private JSplitPane _splitter;

	public AbstractVTWResultsPanel(String tabName)
	{
		super(new GridBagLayout());
		_tabName = tabName;
	}

	protected void buildControls()
	{
		// Precision is applied before the column widths are measured, because the widths come from
		// the rendered cell text.
		_resultsDisplayListener = new ResultsDisplayListener() {
			@Override
			public void resultsPrecisionChanged(ResultsPrecision rp) {
				updateTablePrecision();
				calcHorizontalScollbarVisibility();
			}
		};
		ResultsDisplay.getInstance().addResultsDisplayListener(_resultsDisplayListener);

		_resultsTable = new RmaJTable(this){
			@Override
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 15*getRowHeight(); // This is to set the height to 15 rows
                return d;
            }
		};
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;

		JPanel rightPanel = new JPanel(new GridBagLayout());
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;

        // Popup plot dialogs are titled from the current analysis name and this tab's name.
        _plot = new G2dPanel() {
        	/**
			 * Overriden to set title of popup plot
			 */
			@Override
			public G2dDialog createPopupPlot() {
				G2dDialog dlg = super.createPopupPlot();
				dlg.setTitle(getPopupPlotTitle());
				return dlg;
			}
        };
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
        
        
		// The table's scroll pane is on the left and the plot is on the right; the one-touch
		// arrows let either side fill the pane.
		_splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _resultsTable.getScrollPane(), _plot);
		_splitter.setOneTouchExpandable(true);

		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		this.add(_splitter,c);
		
	}
	
	/**
	 * Returns title for popup plot
	 */
	protected String getPopupPlotTitle() {
		// Needs _analysis to have been set by fillPanel; the message is formatted with the
		// analysis name first and the tab name second.
		return SSPI18n.getI18n("VariableComputeResults.PopupPlot.Title").format(new Object[]{_analysis.getName(), getTabname()});
	}

	
	/**
	 * Used by the results display listener to update the precision of the table (results in the table)
	 */
	abstract protected void updateTablePrecision();

	protected void addListeners()
	{	
	}

	@Override
	protected String getHelpIDString()
	{
		return null;
	}

	/**
	 * Overridden to provide tab name in public manner
	 */
	@Override
	public String getTabname()
	{
		return _tabName;
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		// Old content is cleared first, so a non-analysis object, or an analysis without results,
		// leaves the panel empty.
		_resultsTable.deleteCells();
		_plot.clearPanel();
		if (!(dobj instanceof Bulletin17BAnalysis))
		{
			_analysis = null;
			_results = null;
			return;
		}
		_analysis = (Bulletin17BAnalysis) dobj;
		if (!_analysis.hasResults())
		{
			_results = null;
			return;
		}
		
		// get local results object of analysis
		_results = new Bulletin17bResults( _analysis.getXMLFilename());
		// Subclass filling is deferred to the event dispatch thread, and the lambda reads the
		// _results field when it runs rather than when it is queued.
		EventQueue.invokeLater(() -> fillPanel(_results));
	}
	
	public Bulletin17bResults getResults() {
		return _results;
	}
	
	public Bulletin17BAnalysis getAnalysis() {
		return _analysis;
	}

	/**
	 * Receives the results loaded by fillPanel(NamedType) and runs from the event queue.
	 */
	protected abstract void fillPanel(Bulletin17bResults results);


	@Override
	public boolean savePanel(NamedType dobj)
	{
		// this panel doesn't make changes
		return true;
	}
	
	/**
	 * Build plot title for Partial Duration Plot in FLOW and/or Stage mode
	 * @param analysis
	 * @param pLayout
	 * @param startYear
	 * @param endYear
	 */
	protected void buildPlotTitle(Bulletin17bAnalysisCompute analysis, PlotLayout pLayout, int startYear, int endYear)
	{
		VariableTimeWindowOptions opts = analysis.getVariableTimeWindowOptions();

		String[] args = new String[7]; // there are 7 args for the following two title strings
		// Only ExpandingTimeWindow and MovingTimeWindow fill slots 0 to 4; the last two slots
		// always hold the start and end years.
		switch (opts.getTWType())
		{
		case ExpandingTimeWindow:
			args[0] = SSPI18n.getI18n("VtwFlowResultsPanel.Plot.Title.ExpandingTw").getText();
			args[1] = SSPI18n.getI18n("VtwFlowResultsPanel.Plot.Title.InitTwLength").getText();
			args[2] = String.valueOf(opts.getInitialTimeWindowLength());
			args[3] = SSPI18n.getI18n("VtwFlowResultsPanel.Plot.Title.InitialExpandIncrement").getText();
			args[4] = String.valueOf(opts.getExpansionIncrement());
			break;
		case MovingTimeWindow:
			args[0] = SSPI18n.getI18n("VtwFlowResultsPanel.Plot.Title.MovingTw").getText();
			args[1] = SSPI18n.getI18n("VtwFlowResultsPanel.Plot.Title.TwLength").getText();
			args[2] = String.valueOf(opts.getMovingTimeWindowLength());
			args[3] = SSPI18n.getI18n("VtwFlowResultsPanel.Plot.Title.InitShiftIncrement").getText();
			args[4] = String.valueOf(opts.getMovingTimeWindowShift());
			break;
		}
		args[5] = String.valueOf(startYear);
		args[6] = String.valueOf(endYear);
		String title = SSPI18n.getI18n("VtwFlowResultsPanel.Plot.Title").format(args);
		// Each '|' in the formatted message becomes a newline, which gives a multi-line plot
		// title.
		title = title.replace('|', '\n');
		pLayout.setTitle(title);
	}
    
	
	

	
	/**
	 * calculates if any of the rows is so long that it requires a horizontal scrollbar.
	 * if so it will set the horizontal scrollbar to visible.  else is sets it off.
	 */
	protected void calcHorizontalScollbarVisibility() {
		// Auto-resize is turned off first so the preferred widths set below are kept; with one
		// column or none, the method returns with auto-resize still off and the widths unchanged.
		_resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		int colCount = _resultsTable.getColumnCount();
		int totalWidth=0;
		if (colCount <=1 ) {
			return;
		}
		for (int col =0;col <colCount;col++) {
			int width=0;
			int rowCnt = _resultsTable.getRowCount();
			for (int row = 0; row < rowCnt; row++) {
				TableCellRenderer renderer = _resultsTable.getCellRenderer(row, col);
				Component comp = _resultsTable.prepareRenderer(renderer,row,col);

				width = Math.max(comp.getPreferredSize().width, width);
			}
			// Example: a widest cell of 80 px with 1 px intercell spacing gives a column width of
			// 83 px.
			width += _resultsTable.getIntercellSpacing().width + 2; //add a buffer for padding
			totalWidth +=width;
			_resultsTable.getColumnModel().getColumn(col).setMinWidth(width);
			_resultsTable.getColumnModel().getColumn(col).setPreferredWidth(width);
		}
		// When all columns fit, auto-resize is turned back on so the spare width is spread among
		// them; otherwise it stays off and the scroll pane scrolls horizontally.
		if (totalWidth < _resultsTable.getWidth()) {
			_resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		}
	}
}
