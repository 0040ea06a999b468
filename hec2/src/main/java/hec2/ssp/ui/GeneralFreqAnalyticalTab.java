/*
 * Hosts four sub-tabs in an AnalysisTabbedPane: settings, perception thresholds, results and plot.
 * fillPanel and savePanel are passed on to each of them. The settings tab calls back here when the
 * distribution or the log transform changes, and the results and plot tabs are then asked to check
 * whether they are out of date. The perception tab is enabled only for the EMA distribution, and
 * the plot tab only while the analysis has results. Enabling a tab always happens on the Swing
 * event thread, either directly or through EventQueue.invokeLater.
 */
package hec2.ssp.ui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.ssp.editors.GeneralFrequencyEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.GeneralFrequencyActionMediator;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.GeneralFrequencyListenerComponent;
import hec2.ssp.model.PerceptionThresholdAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;

public class GeneralFreqAnalyticalTab extends AbstractHelpPanel
	implements GeneralFrequencyListenerComponent
{
	private AnalysisTabbedPane _tabbedPane;
	private GFAnalyticalSettingsTab _settingsTab;
	private GFAnalyticalResultsTab _resultsTab;
	private GFAnalyticalPlotTab _plotTab;
	private String _tabName;
	private GeneralFrequencyEditor _editor;
	private PerceptionThresholdsPanel _perceptionsTab;
	private GeneralFrequencyActionMediator _actionMediator;

	
	public GeneralFreqAnalyticalTab(GeneralFrequencyEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		addListeners();
	}
	
	protected void buildControls()
	{
		_tabName = SSPI18n.getI18n("GeneralFreqAnalyticalTab.Title").getText();
		_tabbedPane = new AnalysisTabbedPane();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tabbedPane, gbc);
		
		_resultsTab = new GFAnalyticalResultsTab(_editor);
		_perceptionsTab = new PerceptionThresholdsPanel(_editor);
		_plotTab = new GFAnalyticalPlotTab(this);
		// Built after the results and plot tabs because its constructor already calls
		// setDistribution, which uses both of them straight away.
		_settingsTab = new GFAnalyticalSettingsTab(this);
		_tabbedPane.addTab(_settingsTab.getTabname(),_settingsTab);
		_settingsTab.addModifiedListener(_tabbedPane);
		_tabbedPane.addTab(_perceptionsTab.getTabname(),_perceptionsTab);
		_perceptionsTab.addModifiedListener(_tabbedPane);
		_tabbedPane.addTab(_resultsTab.getTabname(),_resultsTab);
		_resultsTab.addModifiedListener(_tabbedPane);
		_tabbedPane.addTab(_plotTab.getTabname(),_plotTab);
		_plotTab.addModifiedListener(_tabbedPane);
		// The results tab also receives the pane's selection changes.
		_tabbedPane.addChangeListener(_resultsTab);
		
	}

	protected void addListeners()
	{
		

	}
	
	@Override
	protected String getHelpIDString()
	{
		Component comp = _tabbedPane.getSelectedComponent();
		if(comp instanceof AbstractHelpPanel)
		{
			return ((AbstractHelpPanel)comp).getHelpIDString();
		}
		
		// A selected tab that is not an AbstractHelpPanel, or no selected tab, gives no help ID.
		return null;
	}
	@Override
	public void fillPanel(NamedType dobj)
	{	
	
		_settingsTab.fillPanel(dobj);
		_perceptionsTab.fillPanel(dobj);
		_resultsTab.fillPanel(dobj);
		_plotTab.fillPanel(dobj);
		if(dobj instanceof GeneralFrequencyAnalysis)
		{
			GeneralFrequencyAnalysis freqAnalysis = (GeneralFrequencyAnalysis)dobj;
			
			updateStatisticsTabEnabled(freqAnalysis.hasResults());
		}
	}
	
	@Override
	public String getTabname()
	{
		return _tabName;
	}
	@Override
	public boolean savePanel(NamedType dobj)
	{
		// The |= does not short-circuit, so all four tabs save even after one returns true; the
		// result is true if any of them returns true.
		boolean b = _settingsTab.savePanel(dobj);
		b |= _plotTab.savePanel(dobj);
		b |= _resultsTab.savePanel(dobj);
		b |= _perceptionsTab.savePanel(dobj);
		return b;
	}
	public void logTransformChanged(boolean logTransformOn) {
		_settingsTab.logTransformChanged(logTransformOn);
		_resultsTab.checkOutOfDate();
		_plotTab.checkOutOfDate();
	}
	public void setDistribution(String distributionString)
	{
		_resultsTab.checkOutOfDate();
		_plotTab.checkOutOfDate();
		
	}
	
	public void fillResultsPanel(GeneralFrequencyAnalysis analysis) {
		_resultsTab.fillPanel(analysis);
		_plotTab.fillPanel(analysis);
		updateStatisticsTabEnabled(analysis.hasResults());
	}
	
	public GFAnalyticalPlotTab getPlotTab()
	{
		return _plotTab;
	}
	
	public GFAnalyticalResultsTab getResultsTab()
	{
		return _resultsTab;
	}
	
	public GFAnalyticalSettingsTab getSettingsTab()
	{
		return _settingsTab;
	}
	
	public Component getSelectedTab()
	{
		return _tabbedPane.getSelectedComponent();
	}
	
	public GeneralFrequencyEditor getEditor()
	{
		return _editor;
	}
	
	public JTabbedPane getTabbedPane()
	{
		return _tabbedPane;
	}
	
	public PerceptionThresholdsPanel getPerceptionThreshholdsPanel()
	{
		return _perceptionsTab;
	}
	
	public void updateEMATabEnabled(final boolean isEmaDistribution)
	{
		// Off the event thread the method posts itself to the event queue and does the work there.
		if(SwingUtilities.isEventDispatchThread())
		{
			// The current perception panel state is saved before the panel is reloaded from the
			// selected data below.
			_tabbedPane.setEnabledAt(_tabbedPane.indexOfComponent(_perceptionsTab), isEmaDistribution);
			_perceptionsTab.savePanel();
			if(isEmaDistribution)
			{
				PerceptionThresholdAnalysis perceptionThresholdAnalysis = 
					_perceptionsTab.getPerceptionThresholdAnalysis();
				NamedType analysis = null;
				// If the analysis is not a NamedType, only the data is set and the panel is not
				// refilled.
				if(perceptionThresholdAnalysis instanceof NamedType)
				{
					analysis = (NamedType)perceptionThresholdAnalysis;
				}
				Data data = _editor.getSelectedData();
				_perceptionsTab.setData(data);
				if(analysis != null)
				{
					_perceptionsTab.fillPanel(analysis);
					DataContainer dataContainer = data.getDataContainer();
					if(dataContainer instanceof TimeSeriesContainer)
	 				{
						TimeSeriesContainer tsc = (TimeSeriesContainer)dataContainer;
						_perceptionsTab.setInitialPerceptionThreshold(tsc);
	 				}
				}
			}
			
			// A perception tab that is selected when this runs is left by switching to index 0,
			// the settings tab, which was added first; this happens whether the tab was enabled or
			// disabled.
			if(isEmaTabSelected())
			{
				setToSettingTabInAnalyticalTab();
			}
			
		}
		else
		{
			EventQueue.invokeLater(
				new Runnable()
				{
					@Override
					public void run()
					{
						updateEMATabEnabled(isEmaDistribution);
					}
				});
		}
	}
	
	private boolean isEmaTabSelected()
	{
		return (getSelectedTab()).equals(getPerceptionThreshholdsPanel());
	}
	
	private void setToSettingTabInAnalyticalTab()
	{
		getTabbedPane().setSelectedIndex(0);
	}
	
	public void updateStatisticsTabEnabled(final boolean distributionComputed)
	{
		// Always posted, even from the event thread, so the plot tab changes only after the
		// current event finishes.
		EventQueue.invokeLater(
			new Runnable() { 
				public void run() {
					_tabbedPane.setEnabledAt(_tabbedPane.indexOfComponent(_plotTab),distributionComputed);

				}
			});
	}
	
	public void updatePlotEquivalentYearsEnabled(final boolean isEmaDistribution)
	{
	}
	
	public boolean isEmaDistribution()
	{
		return _settingsTab.isEmaDistribution();
	}

	@Override
	public void setActionMediator(GeneralFrequencyActionMediator mediator)
	{
		_actionMediator = mediator;
		mediator.register(this);
	}
}
