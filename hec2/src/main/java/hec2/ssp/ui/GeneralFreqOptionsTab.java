package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.sample.Event;
import hec2.ssp.editors.GeneralFrequencyEditor;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import rma.swing.RmaInsets;
import rma.util.RMAConst;

/**
 * tab for the General Frequency's Options Panel
 *
 */
public class GeneralFreqOptionsTab extends AbstractHelpPanel implements OptionsPanel 
{

	private String _tabname;
	private LowOutlierPanel _lowOutlierPanel;
	private OutputLabelingPanel _outputLabelingPanel;
	private UserSpecifiedFreqOrdinatesPanel _freqPanel;
	private HistoricDataPanel _historicPanel;
	
	private GeneralFreqGeneralTab _generalTab;
	private GeneralFrequencyAnalysis _freqAnalysis;
	
	/**
	 * Constructs a GeneralFreqOptionsTab
	 */
	public GeneralFreqOptionsTab(GeneralFrequencyEditor editor) 
	{
		// The panels sit in a three-column grid: low outlier (row 0) and output labeling (row 1)
		// in column 0, historic data in column 1, user frequencies in column 2.
		super(new GridBagLayout());
		
		buildControls();
		addListeners();
	}
	
	protected void buildControls()
	{
		_tabname = SSPI18n.getI18n("GeneralFreqOptionsTab.Title").getText();
		_lowOutlierPanel = new LowOutlierPanel();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_lowOutlierPanel, gbc);

		// This builds its own constraints, so the shared gbc here is unchanged and the historic
		// panel's settings below start from the low outlier values.
		createOutputLabelingPanel();
		
		_historicPanel = new HistoricDataPanel();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1.0;
		// Spans both rows of column 0 so the historic panel runs as tall as the two stacked
		// panels.
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_historicPanel, gbc);
		
		// gridheight is still 2 from the historic panel, so this panel also spans both rows.
		_freqPanel = new UserSpecifiedFreqOrdinatesPanel();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_freqPanel, gbc);
	}
	
	/**
	 * creates the output labeling panel
	 */
	protected void createOutputLabelingPanel()
	{
		_outputLabelingPanel = new OutputLabelingPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_outputLabelingPanel, gbc);		
	}
	
	/**
	 * Attaches the listeners to the components (none at present)
	 */
	protected void addListeners()
	{
	}

	
	
	/**
	 * Returns the help ID string.
	 */
	@Override
	protected String getHelpIDString() 
	{
		return SSPI18n.getI18n("GeneralFreqOptionsTab.HelpID").getText();
	}

	
	@Override
	public void fillPanel(NamedType dobj) 
	{
		// Any other object leaves the controls and the remembered analysis as they were.
		if (!(dobj instanceof GeneralFrequencyAnalysis))
		{
			return;
		}
		// Remembered so savePanel can write back when it is handed an object of another type.
		_freqAnalysis = (GeneralFrequencyAnalysis) dobj;
		
		FrequencyAnalysisInput input = _freqAnalysis.getFrequencyAnalysisInput();
		
		_lowOutlierPanel.fillPanel(input.isUseLowOutlierThreshold(), input.getLowOutlierThreshold());
		
		_historicPanel.fillPanel(input.isUseHistoricData(), 
			input.getHighOutlierThreshold(), input.getHistoricPeriodStartYear(),
			input.getHistoricPeriodEndYear(), input.getHistoricData());
				
		_freqPanel.fillPanel(input.isUseNonStandardFrequencies(),
			input.getNonStandardFrequencyArray());
		
		OutputLabels labels = input.getOutputLabels();
		
		_outputLabelingPanel.setOutputLabels(labels);
	}

	@Override
	public String getTabname() 
	{
		return _tabname;
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		if (!isModified())
		{
			// nothing has changed
			return true;
		}
		
		
		GeneralFrequencyAnalysis gfa;
		if (dobj instanceof GeneralFrequencyAnalysis)
		{
			gfa = (GeneralFrequencyAnalysis) dobj;
		}
		else
		{
			// Falls back to the analysis from the last fillPanel; if none was ever filled, nothing
			// is saved and true is still returned.
			gfa = _freqAnalysis;
		}
		
		if (gfa == null)
		{
			return true;
		}
		
		
		// saving is basically a straight copy from the controls to the
		// object
		FrequencyAnalysisInput input = gfa.getFrequencyAnalysisInput();
		

		input.setUseLowOutlierThreshold(_lowOutlierPanel.usingLowOutlier());
		input.setLowOutlierThreshold(_lowOutlierPanel.getLowOutlierValue());
		
		
		input.setUseHistoricData(_historicPanel.useHistoricData());
		input.setHistoricData(_historicPanel.getHistoricData());
		double val = _historicPanel.getHighThreshholdFlowValue();
		input.setHighOutlierThreshold(val);
		// There is no separate switch for the high outlier threshold: it is on only when the value
		// is valid and nonzero, so 0 turns it off.
		input.setUseHighOutlierThreshold(RMAConst.isValidValue(val) && val != 0);

		// The stored flag is the inverse of the panel's non-standard choice.
		input.setUseDefaultFrequencies(!_freqPanel.useNonStandardValues());
		input.setNonStandardFrequencyArray(_freqPanel.getFrequencyValuesArray());
		
		OutputLabels labels = _outputLabelingPanel.getOuputLabels();
		
		input.setOutputLabels(labels);

		// Clears this tab's flag and marks the analysis modified, so a second save with no edits
		// writes nothing.
		setModified(false);
		
		gfa.setModified(true);
		
		return true;
	}
	
	/**
	 * Updates the Data Info Panel that is contained on this tab
	 * 
	 * @param cpart - The new cpart of the time series/paired data
	 * @param units - The new units of the time series/paired data
	 */
	public void updateDataInfo(String cpart, String units)
	{
		_outputLabelingPanel.setDataLabel(cpart);
		_outputLabelingPanel.setDataUnits(units);
	}
	
	/**
	 * Gets the frequency ordinates that are currently displayed in the
	 * frequency panel table (user-specified frequency ordinates for the
	 * frequency table).  If no custom user frequencies, returns the default
	 * frequency ordinates
	 * 
	 * @return An array containing all the frequency ordinates (percents)
	 */
	public double[] getFrequencyOrdinates()
	{
		if (_freqPanel.useNonStandardValues())
		{
			return _freqPanel.getFrequencyValuesArray();
		}
		else
		{
			return _freqPanel.getDefaultFrequencyOrdinates();
		}
	}
	
	/**
	 * Gets the current list of historic events listed on the historic data panel
	 * 
	 * @return List of events containing flow values that happened in historic times
	 */
	@Override
	public List<Event> getHistoricFlows()
	{
		return _historicPanel.getHistoricFlows();
	}
	
	public void updateLowOutlierThreshold(boolean isNoneSelected)
	{
		_lowOutlierPanel.disablePanel(isNoneSelected);
	}
	
	public void updateHistoricEventsPanelOnDistribution(DistributionType type)
	{
		// Only PEARSON3 enables historic events; every other type, and null, disables them.
		boolean isPIIIProdMom = DistributionType.PEARSON3 == type;
		if (isPIIIProdMom)
		{
			_historicPanel.setHistoricEventsEnabled(true);
		}
		else
		{
			_historicPanel.setHistoricEventsEnabled(false);
		}
	}
	
	/**
	 * Enables or disables the historic data section of the panel.
	 * 
	 * @param enabled - If true, will enable the panel, otherwise will disable it.
	 */
	@Override
	public void setHistoricEventsEnabled(boolean enabled)
	{
		_historicPanel.setHistoricEventsEnabled(enabled);
	}
	
	public OutputLabels getOutputLabels()
	{
		return _outputLabelingPanel.getOuputLabels();
	}
}
