/*
 * Builds the analytical settings tab of a general frequency analysis: a left column holding the
 * distribution, expected probability, low outlier and high outlier panels, with the skew panel in
 * a column to its right. fillPanel copies a GeneralFrequencyAnalysis's input into these panels,
 * and savePanel copies them back, but only while the tab is flagged modified. A change of
 * distribution or of low outlier test is pushed to the parent tab and to the editor's general and
 * options tabs. The parent's perception and plot tabs are then enabled or disabled on a later
 * event-queue pass. The analysis held in _freqAnalysis is shared by fillPanel, savePanel and the
 * expected probability dialog handler.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.SkewType;
import hec2.ssp.editors.ConfidenceIntervalDialog;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.HighOutlierTest;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import rma.swing.RmaInsets;

public class GFAnalyticalSettingsTab extends AbstractHelpPanel
{
	private static final long serialVersionUID = -3685361964538039650L;

	private String _tabname;
	private SkewPanel _skewPanel;
	private ExpectedProbabilityPanel _probPanel;
	private LogDistributionPanel _logDistPanel;
	private LowOutlierTestPanel _lowOutlierTestPanel;
	private HighOutlierTestPanel _highOutlierTestPanel;
	/**
	 * Set only by fillPanel when it is given a GeneralFrequencyAnalysis and null before that, so a
	 * savePanel call with any other argument writes nothing, and the deferred tab update treats
	 * the distribution as not computed.
	 */
	private GeneralFrequencyAnalysis _freqAnalysis;
	private GeneralFreqAnalyticalTab _parent;
	private JButton _expectedProbabilityButton;
	
	public GFAnalyticalSettingsTab(GeneralFreqAnalyticalTab parent)
	{
		super(new GridBagLayout());
		_parent = parent;
		// Must follow buildControls, since every listener is attached to a panel that
		// buildControls creates.
		buildControls();
		addListeners();
	}
	
	protected void buildControls()
	{
		_tabname = SSPI18n.getI18n("AnalyticalSettingsTab.Title").getText();
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = .3;
		gbc.weighty = 1;
		// The left column spans two grid rows, while the skew panel added below sits in the next
		// column at row 0 only.
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		add(panel, gbc);

		// Created before createDistributionsPanels because the LogDistributionPanel constructor is
		// handed this skew panel.
		_skewPanel = new SkewPanel();
		createDistributionsPanels(panel);
		
		gbc.gridx++;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_skewPanel, gbc);
		
		// Runs both change actions once so the options tab, general tab and parent tabs match the
		// default selections before any analysis is filled; the editor's tabs may not exist yet,
		// which the null checks inside allow for, and _freqAnalysis is still null here, so the
		// plot tab is disabled.
		lowOutlierTestChangedAction();
		logDistributionChangedAction();
		// Starts the probability panel with selection 1, the same kind of value fillPanel later
		// reads from the input's expected probability selection.
		_probPanel.fillpanel(1);
		
	}

	protected void addListeners()
	{
		_lowOutlierTestPanel.addActionListenerToButtons(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						lowOutlierTestChangedAction();
					}
				});
		
		_logDistPanel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				logDistributionChangedAction();
			}});
				
		_probPanel.addPropertyChangeListener("enabled", (evt) ->
		{
			if(evt.getPropertyName().equals("enabled"))
			{
				expectedProbabilityRadioChanged();
			}
		});
	}
	
	private void createDistributionsPanels(JPanel panel)
	{
		_logDistPanel = new LogDistributionPanel(_skewPanel, true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.1;
		gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_logDistPanel, gbc);

		_probPanel = new ExpectedProbabilityPanel(this::expectedProbabilityRadioChanged);
		_probPanel.setMonteCarloExpectedProbabilityVisible(false);
		gbc.gridx = 0;
		// RELATIVE stacks each following panel below the last one in column 0, giving the order
		// distribution, probability, low outlier, high outlier.
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 0.1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_probPanel, gbc);

		_lowOutlierTestPanel = new LowOutlierTestPanel();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 0.1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_lowOutlierTestPanel, gbc);
		
		_highOutlierTestPanel = new HighOutlierTestPanel();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 0.1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_highOutlierTestPanel, gbc);
	}
	
	private void expectedProbabilityRadioChanged()
	{
	}
	
	private void expectedProbabilityBtnClickedAction()
	{
		ConfidenceIntervalDialog dlg = 
			new ConfidenceIntervalDialog(_parent.getEditor());
		
		dlg.setDefaultEquivalentRecordLength(SSPUtils.getEquivYearsOfRecordFromData(_parent.getEditor().getSelectedData()));
		dlg.addSaveListener(evt ->
			{
				ConfidenceIntervalAndExpectedProbabilityProperties confidenceIntervalProperties = 
					(ConfidenceIntervalAndExpectedProbabilityProperties)evt.getNewValue();
				_freqAnalysis.setExpectedProbabilityProperties(confidenceIntervalProperties);
				setModified(true);
			});
		
		dlg.setVisibleConfidenceLimitsPanel(false);
		dlg.fillPanel(_freqAnalysis.getExpectedProbabilityProperties());
		dlg.toFront();
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}
	
	
	protected void lowOutlierTestChangedAction()
	{
		// Only the None choice matters to the options tab, which is told whether its low outlier
		// threshold applies.
		boolean isNoneSelected = 
			_lowOutlierTestPanel.getLowOutlierTestType() == LowOutlierTest.None;

		GeneralFreqOptionsTab optionsTab =
			_parent.getEditor().getOptionsTab();
		if(optionsTab != null)
		{
			optionsTab.updateLowOutlierThreshold(isNoneSelected);
		}
	}
	
	protected void logDistributionChangedAction()
	{
		// The parent uses this call to have its results and plot tabs check whether they are now
		// out of date.
		_parent.setDistribution(_logDistPanel.getDistributionString());
		// True only for PEARSON317C with the log transform on, the same test isEmaDistribution
		// makes; it is captured by the Runnable below.
		boolean isLogPearson317C = _logDistPanel.getDistributionType() == DistributionType.PEARSON317C &&
			_logDistPanel.isUsingLogTransform();
		// Disabled on every change before any method-specific behavior is set; a distribution
		// string other than "LogNormal" or "LogPearsonIII" that is also not the EMA case gets no
		// further behavior call.
		_probPanel.setEnabled(false);
		
		if(_logDistPanel.getDistributionString() != null &&
			(_logDistPanel.getDistributionString().equals("LogNormal") ||
			 _logDistPanel.getDistributionString().equals("LogPearsonIII")))
		{
			_probPanel.setButtonBehaviorForMethod(StatisticsAndLimitsMethod.METHODS_17B);
		}
		
		// If both this test and the string test above hold, this call runs second, so the EMA
		// behavior is the one left in place.
		if(isLogPearson317C)
		{
			_probPanel.setButtonBehaviorForMethod(StatisticsAndLimitsMethod.EMA_17C_JAVA);
		}
		
		_lowOutlierTestPanel.setButtonBehaviorWithDistribution(_logDistPanel.getDistributionType());
		_highOutlierTestPanel.setButtonBehaviorWithDistribution(_logDistPanel.getDistributionType());
		GeneralFreqGeneralTab generalTab =
			_parent.getEditor().getGeneralTab();
		if(generalTab != null)
		{
		    generalTab.updatePlottingPositionBasedOnDistribution(_logDistPanel.getDistributionType());
		}
		if(generalTab != null)
		{
		    generalTab.updateTimeWindowModificationOnDistribution(_logDistPanel.getDistributionType());
		}
		GeneralFreqOptionsTab optionsTab = 
			_parent.getEditor().getOptionsTab();
		if(optionsTab != null)
		{
		    optionsTab.updateHistoricEventsPanelOnDistribution(_logDistPanel.getDistributionType());
		}
		
		// Deferred so that hasResults is read when the event runs rather than now; with no
		// analysis filled, the plot tab is disabled.
		EventQueue.invokeLater(
			new Runnable()
			{
				@Override
				public void run()
				{
					boolean distComputed;
					if(_freqAnalysis != null)
					{
						distComputed = _freqAnalysis.hasResults();
					}
					else
					{
						distComputed = false;
					}
					_parent.updateEMATabEnabled(isLogPearson317C);

					_parent.updateStatisticsTabEnabled(distComputed);

					_parent.updatePlotEquivalentYearsEnabled(isLogPearson317C);

				}
			});

	}
	
	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("AnalyticalSettingsTab.HelpID").getText();
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		// Any other argument, null included, leaves both the panels and _freqAnalysis unchanged.
		if(!(dobj instanceof GeneralFrequencyAnalysis))
		{
			return;
		}
		
		_freqAnalysis = (GeneralFrequencyAnalysis)dobj;
				
		FrequencyAnalysisInput input = _freqAnalysis.getFrequencyAnalysisInput();
		
		// The skew is filled first: a distribution other than Pearson III (or its EMA form) turns
		// the skew panel off, and its radio buttons then take no click.
		SkewType stype = input.getSkewType();
		_skewPanel.fillPanel(stype,
				input.getRegionalSkew(),
				input.getRegionalSkewMSE());
		
		DistributionType dtype = input.getDistributionType();
		_logDistPanel.fillPanel(dtype);
		
		_probPanel.fillpanel(input.getExpectedProbabilitySelection());
		
		_lowOutlierTestPanel.setLowOutlierTestType(input.getLowOutlierTestType());
		_highOutlierTestPanel.setHighOutlierTestType(input.getHighOutlierTestType());
	}

	@Override
	public String getTabname()
	{
		return _tabname;
	}

	
	public boolean isComputingProbability()
	{
		return _probPanel.isComputingProbability();
	}
	/**
	 * Copies the form data into the analysis input.
	 * @param dobj the analysis to save to; if not a GeneralFrequencyAnalysis, the currently filled analysis is used
	 * @return always true
	 */
	@Override
	public boolean savePanel(NamedType dobj)
	{
		// An unmodified tab writes nothing and still reports success.
		if(!isModified())
		{
			return true;
		}
		
		GeneralFrequencyAnalysis gfa;
		
		if(dobj instanceof GeneralFrequencyAnalysis)
		{
			gfa = (GeneralFrequencyAnalysis)dobj;
		}
		else
		{
			// Falls back to the analysis last given to fillPanel, which may still be null.
			gfa = _freqAnalysis;
		}
		if(gfa == null)
		{
			return true;
		}
		
		FrequencyAnalysisInput input = gfa.getFrequencyAnalysisInput();
		
		input.setDistributionType(_logDistPanel.getDistributionType());
		input.setStatsAndLimitsMethod(_logDistPanel.getStatsAndLimitsMethod());
		input.setSkewType(_skewPanel.getSkewTypeObj());
		input.setRegionalSkew(_skewPanel.getRegionalSkew());
		input.setRegionalSkewMSE(_skewPanel.getRegionalSkewMse());
		input.setExpectedProbabilitySelection(_probPanel.getComputingProbability());
		input.setLowOutlierTestType(_lowOutlierTestPanel.getLowOutlierTestType());
		input.setHighOutlierTestType(_highOutlierTestPanel.getHighOutlierTestType());
		// The analysis is marked modified and the tab flag is cleared, so a second save with no
		// change in between writes nothing.
		gfa.setModified(true);
		setModified(false);
		return true;
	}

	public void logTransformChanged(boolean logTransformOn)
	{
		_logDistPanel.setLogTransform(logTransformOn);
	}
	
	public LogDistributionPanel getLogDistributionPanel()
	{
		return _logDistPanel;
	}
	
	public DistributionType getDistributionType()
	{
		return _logDistPanel.getDistributionType();
	}
	
	/**
	 * Must stay the same test as isLogPearson317C in logDistributionChangedAction, since both
	 * decide the EMA case.
	 */
	public boolean isEmaDistribution()
	{
		return _logDistPanel.getDistributionType() == DistributionType.PEARSON317C &&
			_logDistPanel.isUsingLogTransform();
	}

	public LowOutlierTest getLowOutlierTest()
	{
		return _lowOutlierTestPanel.getLowOutlierTestType();
	}

	public HighOutlierTest getHighOutlierTest()
	{
		return _highOutlierTestPanel.getHighOutlierTestType();
	}

}
