package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.gfa.model.Bulletin17b.Bulletin17bAnalysisCompute;
import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.gfa.model.Bulletin17b.VariableTimeWindowOptions;
import hec2.ssp.editors.Bullentin17BEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import rma.swing.RmaInsets;

/**
 * For displaying results of Variable Time Window Compute.
 */
public class VariableTimeWindowResultsPanel extends AbstractHelpPanel
{

	/**
	 * The panel's tab name
	 */
	private String              _tabName;

	/**
	 * Tab layout manager
	 */
	private JTabbedPane         _tabbedPane;

	/**
	 * Flow results tab
	 */
	private VTWFlowResultsPanel  _flowTab;

	/**
	 * Statistics results tab
	 */
	private VTWStatsResultsPanel _statsTab;
	
	/**
	 * Hidden unless checkOutOfDate finds the analysis modified after the results were computed.
	 */
	private JLabel _outofDateLabel;
	private Bullentin17BEditor _editor;


	/**
	 * Constructs this panel.
	 */
	public VariableTimeWindowResultsPanel (Bullentin17BEditor editor)
	{
		super(new GridBagLayout());
		// Must be set before buildControls, which passes the editor to both tabs.
		_editor = editor;
		buildControls();
		addListeners();
	}

	/**
	 * Creates controls for this panel.
	 */
	private void buildControls()
	{
		// initialize out-of-date label
		_outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
		_outofDateLabel.setVisible(false);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_outofDateLabel, gbc);

		// initialize tab name
		_tabName = SSPI18n.getI18n("VariableComputeResultsTab.Name").getText();

		// initialize tabbed pane
		_tabbedPane = new JTabbedPane();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tabbedPane, gbc);

		// initialize tabs
		_flowTab = new VTWFlowResultsPanel(_editor);
		_statsTab = new VTWStatsResultsPanel(_editor);
		_tabbedPane.addTab(_flowTab.getTabname(),  _flowTab);
		_tabbedPane.addTab(_statsTab.getTabname(), _statsTab);


	}

	/**
	 *  Adds listeners to the constituent panels.
	 */
	protected void addListeners() {}

	@Override
	protected String getHelpIDString() {
		System.out.println("getHelpIDString TODO implement me");
		return null;
	}

	@Override
	public String getTabname() {
		return _tabName;
	}

	/**
	 * Fills this panel with <code>Bulletin17bResults</code> data.
	 */
	@Override
	public void fillPanel(NamedType dobj)
	{
		// Both tabs are filled first because the checks below read the analysis and results back
		// from _flowTab.
		_flowTab.fillPanel(dobj);
		_statsTab.fillPanel(dobj);

		// must come after fillPanel() calls
		if (dobj != null) {
			// With a null object the label keeps its previous visibility.
			checkOutOfDate();
		}
		
		// Runs even for null input, so the tab is disabled when there is nothing to show.
		checkTabEnabledState();
	}

	/**
	 * Only enable the tab when there are results and the time window type is not SingleTimeWindow
	 */
	private void checkTabEnabledState()
	{
		// if there are no results, disable tabs
		Bulletin17BAnalysis analysis = _flowTab.getAnalysis();
		if (analysis == null || !analysis.hasResults()) {
			_editor.setTabEnabled(this, false);
			return;
		}
		else
		{
			Bulletin17bResults results = _flowTab.getResults();
			if (results == null) {
				_editor.setTabEnabled(this, false);
				return;
			}

			// dig into datamodel
			Bulletin17bAnalysisCompute gfaAnalysis;
			// A failure to get the analysis is treated like missing results: the tab is disabled.
			try {
				gfaAnalysis = results.getAnalysis();
			} catch (Exception ex) {
				_editor.setTabEnabled(this, false);
				System.out.println("checkTabEnabledState:error getting Analysis from Results " + ex);
				return;
			}
			// A single time window produces no variable-window results, so the tab stays disabled.
			if (gfaAnalysis.getVariableTimeWindowOptions().getTWType() == VariableTimeWindowOptions.VariableTimeWindowType.SingleTimeWindow) {
				_editor.setTabEnabled(this, false);
				return;
			}			
			
			_editor.setTabEnabled(this, true);
		}
	}

	/**
	 * If analysis input is out-of-date, display the appropriate label, but
	 * do not disable the other controls.
	 */
	protected void checkOutOfDate()
	{
		if (_flowTab.getResults() != null && _flowTab.getAnalysis() != null)
		{
			long compTime = _flowTab.getResults().getComputedTime();
			long modTime  = _flowTab.getAnalysis().getLastModifiedTime();
			// Equal times count as current; only a strictly later modification shows the label.
			_outofDateLabel.setVisible(modTime > compTime);
		}
		else {
			_outofDateLabel.setVisible(false);
		}
	}

	/**
	 * Nothing to save; always returns true.
	 */
	@Override
	public boolean savePanel(NamedType dobj) {
		return true;
	}

}
