/*
 * Displays correlation analysis results as an out-of-date notice above three result sub-tabs:
 * linear/log, exceedance and deviate. Each sub-tab receives a callback that opens an
 * all-transforms plot dialog for its selected rows and columns. fillPanel passes the analysis to
 * every sub-tab and enables only the sub-tabs whose transform has data in the computed matrix.
 * Open plot dialogs are tracked in a list, so refreshPlots can redraw them with the current
 * selection.
 */
package hec2.ssp.ui.correlation;

import hec.lang.NamedType;

import hec2.gfa.model.Correlation.CorrelationAnalysisCompute;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import rma.swing.RmaInsets;

public class CorrelationAnalysisResultsTab extends AbstractHelpPanel {
	private JLabel _outofDateLabel;
	private JTabbedPane _tabbedPane;
	private CorrAnalysisResultsLinearLogTab _linearLogTab;
	private CorrAnalysisResultsExceedanceTab _exceedanceTab;
	private CorrAnalysisResultsDeviateTab _deviateTab;
	private String _tabname;
	private CorrelationAnalysis _correlationAnalysis;
	/**
	 * Holds plot dialogs opened by plotAllTransformations. Each dialog removes itself from this
	 * list when closeDialog runs.
	 */
	private List<CorrAnalysisAllTransformsPlotDlg> _openPlotDlgList = new ArrayList<>();
	

	public CorrelationAnalysisResultsTab() {
		super(new GridBagLayout());
		buildComponents();
		addListeners();
	}

	protected void buildComponents() {
		_outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
		// Hidden until checkOutOfDate finds the analysis was modified after it was computed.
		_outofDateLabel.setVisible(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE; // Don't stretch to fill.
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_outofDateLabel, gbc);

		_tabname = SSPI18n.getI18n("CAResults.Tab.Title").getText();
		_tabbedPane = new JTabbedPane();
		
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tabbedPane, gbc);

		// Sub-tabs call back into plotAllTransformations through this reference instead of opening
		// dialogs themselves.
		CorrelationAllTransformPlotter correlationAllTransformPlotter = this::plotAllTransformations;
		_linearLogTab = new CorrAnalysisResultsLinearLogTab(correlationAllTransformPlotter);
		_tabbedPane.addTab(_linearLogTab.getTabname(), _linearLogTab);
		
		_exceedanceTab = new CorrAnalysisResultsExceedanceTab(correlationAllTransformPlotter);
		_tabbedPane.addTab(_exceedanceTab.getTabname(), _exceedanceTab);
		
		_deviateTab = new CorrAnalysisResultsDeviateTab(correlationAllTransformPlotter);
		_tabbedPane.addTab(_deviateTab.getTabname(), _deviateTab);
		
	}

  /**
   * Requires fillPanel to have stored an analysis first. The results count as out of date only
   * when the modified time is strictly later: computed at 1000 and modified at 1500 shows the
   * label, while equal times hide it. When there is no matrix analysis, the label is left as it
   * was.
   */
  protected void checkOutOfDate() {
    CorrelationAnalysisCompute analysis = _correlationAnalysis.getMatrixAnalysis();
    if (analysis != null) {
      long computedTime = analysis.getAnalysisTime();
      long modifiedTime = _correlationAnalysis.getLastModifiedTime();
      boolean outOfDate = modifiedTime > computedTime;
      
      _outofDateLabel.setVisible(outOfDate);
    }
  }

	
	protected void addListeners() {
	}
	
	protected String getHelpIDString() { 
    return null;
  }

	@Override
	public String getTabname() {
		return _tabname;
	}

	@Override
	public void fillPanel(NamedType dobj) {
		if (dobj instanceof CorrelationAnalysis) {
			_correlationAnalysis = (CorrelationAnalysis) dobj;
			CorrelationAnalysisCompute analysis = _correlationAnalysis.getMatrixAnalysis();
			if (analysis != null) {
			  // The position in the filtered array is used as the tabbed-pane index, which matches
			  // as long as every tab in the pane is a results tab.
			  AbstractCorrAnalysisResultsTab[] tabs = getTabs();
			  for (int tabIndex = 0; tabIndex < tabs.length; tabIndex++) {
	        AbstractCorrAnalysisResultsTab tab = tabs[tabIndex];
	        tab.fillPanel(dobj);
	        boolean hasData = analysis.hasDataFor(tab.getTransformType());
	        _tabbedPane.setEnabledAt(tabIndex, hasData);
			  }
			  
				// if the selected tab is now disabled, select the first tab. 
        int selectedIndex = _tabbedPane.getSelectedIndex();
        boolean isEnabledTab = _tabbedPane.isEnabledAt(selectedIndex);
        // Tab 0 is selected whether or not it is itself enabled.
        if (!isEnabledTab) {
          _tabbedPane.setSelectedIndex(0);
        }
        checkOutOfDate();
			}
		}
	}

  @Override
  public boolean savePanel(NamedType dobj) {
    checkOutOfDate();
    return true;
  }
  
  /**
   * Keeps only the tabbed pane's children that are results tabs, in their order of addition.
   */
  AbstractCorrAnalysisResultsTab[] getTabs() {
    AbstractCorrAnalysisResultsTab[] tabs = Arrays.stream(_tabbedPane.getComponents())
        .filter(AbstractCorrAnalysisResultsTab.class::isInstance)
        .map(AbstractCorrAnalysisResultsTab.class::cast).toArray(AbstractCorrAnalysisResultsTab[]::new);
    return tabs;
  }
  
  void plotAllTransformations(int[] selectedRows, int[] selectedColumns) {
    // The anonymous subclass drops the dialog from the tracking list when it closes, so
    // refreshPlots skips dialogs that are gone.
    CorrAnalysisAllTransformsPlotDlg plot =new CorrAnalysisAllTransformsPlotDlg(getFrameParent(), this, selectedRows, selectedColumns, _correlationAnalysis){
    	@Override
    	public void closeDialog(){
    			super.closeDialog();
    			CorrelationAnalysisResultsTab.this._openPlotDlgList.remove(this);
    	}
    };
    plot.setVisible(true);
    _openPlotDlgList.add(plot);  	
  }
  
  /**
   * Refreshes the plots in each sub-tab, then redraws every open dialog using the rows and columns
   * currently selected in the visible sub-tab.
   */
  public void refreshPlots(){
  	_linearLogTab.refreshPlots();
  	_exceedanceTab.refreshPlots();
  	_deviateTab.refreshPlots();
  	
  	int[] rows = getSelectedTab().getSelectedRows();
    int[] cols = getSelectedTab().getSelectedColumns();
  	for(int i=0; i<_openPlotDlgList.size(); i++){
  		_openPlotDlgList.get(i).refreshPlot(rows, cols, _correlationAnalysis);
  	}
  }
  
  private AbstractCorrAnalysisResultsTab getSelectedTab(){
  	return (AbstractCorrAnalysisResultsTab) _tabbedPane.getSelectedComponent();
  }
}
