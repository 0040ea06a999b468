/*
 * Builds the options tab for a Bulletin 17B frequency analysis: a left column stacks the low
 * outlier and variable time window panels, with the historic data and frequency ordinate panels
 * beside it in one grid row. fillPanel copies the analysis settings into the four sub-panels, and
 * savePanel writes their values back into the same analysis object kept from the last fill. That
 * analysis reference is the shared state between the two calls. The constructor runs
 * buildControls, so every sub-panel exists before any fill or save.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.gfa.model.Bulletin17b.VariableTimeWindowOptions;
import hec2.gfa.model.sample.Event;
import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.util.RMAUtil;

public class Bullentin17bOptionsPanel extends AbstractHelpPanel implements OptionsPanel  {

    	private LowOutlierPanel _outlierPanel;

    private HistoricDataPanel _historicPeriodPanel;
    private UserSpecifiedFreqOrdinatesPanel _freqOrdPanel;
    private String _tabName = SSPI18n.getI18n("FfaOptionsPanel.Tabname").getText();
    /**
     * Set by fillPanel and null when the last object filled was not a Bulletin17BAnalysis;
     * savePanel writes into this object, not into its own argument.
     */
    private Bulletin17BAnalysis _analysis;
    private AbstractFrequencyEditor _parent;
    private VariableTimeWindowPanel _twPanel;
    
    /**
     * Column 0 of the outer grid, holding the outlier panel at row 0 and the time window panel at
     * row 1.
     */
    private JPanel _leftPanel;

	public Bullentin17bOptionsPanel(AbstractFrequencyEditor parent) {
        super( new GridBagLayout() );
        _parent = parent;
        buildControls();
	}

    /**
     * Order matters: _leftPanel must be created and added before createOutlierPanel and
     * createTimeWindowPanel add to it.
     */
    protected void buildControls() {
    	_leftPanel = new JPanel(new GridBagLayout());
    	
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.gridx = 0;
    	gbc.gridy = 0;
    	gbc.gridwidth = 1;
    	gbc.weightx = 1.0;
    	gbc.weighty = 1.0;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.BOTH;
    	gbc.insets = RmaInsets.INSETS5505;
    	add(_leftPanel, gbc);

    	createOutlierPanel();
    	createTimeWindowPanel();
    	createHistoricPeriodPanel();
    	createFreqOrdPanel();
    	addListeners();
    }

    protected void createOutlierPanel() {
        _outlierPanel = new LowOutlierPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.8;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5500;
        _leftPanel.add(_outlierPanel, gbc);
    }

    private void createTimeWindowPanel() {
        _twPanel = new VariableTimeWindowPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        // With weighty 1 against 0 for the outlier panel, this row takes all extra height in the
        // left column, but HORIZONTAL fill keeps the panel at its preferred height, anchored at
        // the top.
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5500;
        _leftPanel.add(_twPanel, gbc);
	}

    protected void createHistoricPeriodPanel() {
        _historicPeriodPanel = new HistoricDataPanel();
        String title = SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.Title.WithProcedures").getText();
        _historicPeriodPanel.setBorder(BorderFactory.createTitledBorder(title));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        // Weight 2.0 against 1.0 for the left column and 0.8 for the ordinates panel gives this
        // panel the largest share of extra width (2.0 of 3.8). ipadx also widens its minimum size
        // by 50 pixels.
        gbc.weightx = 2.0;
        gbc.weighty = 0;
        gbc.ipadx = 50;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5500;
        add(_historicPeriodPanel, gbc);
    }

    protected void createFreqOrdPanel() {
        _freqOrdPanel = new UserSpecifiedFreqOrdinatesPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0.8;
        // GridBagLayout takes a row's weight as the largest weight in that row, which is the left
        // column's 1.0, so this small value does not change the row's height.
        gbc.weighty = 0.0001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_freqOrdPanel, gbc);
    }

    /**
     * Empty hook, called last in buildControls after every sub-panel exists.
     */
    protected void addListeners() {
    }

    protected String getHelpIDString() {
        return SSPI18n.getI18n("FfaOptionsPanel.HelpID").getText();
    }

    public String getTabname() {
        return _tabName;
    }

    /**
     * Any object that is not a Bulletin17BAnalysis, null included, clears _analysis, so a later
     * savePanel does nothing. setModified(false) runs last, so the values just loaded do not leave
     * the tab marked as changed.
     */
    public void fillPanel(NamedType dobj) {
        if(!(dobj instanceof Bulletin17BAnalysis)) {
            _analysis = null;
            return;
        }
        _analysis = (Bulletin17BAnalysis)dobj;

        _outlierPanel.fillPanel(_analysis.useLowOutlierThreshold(), _analysis.getLowOutlierThreshhold() );

        _historicPeriodPanel.fillPanel(_analysis.useHistoricData(),
            _analysis.getHighOutlierThreshhold(),
            _analysis.getHistoricStartYear(),
            _analysis.getHistoricEndYear(),
            _analysis.getHistoricFlows());
        
        _freqOrdPanel.fillPanel(_analysis.useNonStandardValues(),
                                _analysis.getFrequencyOrdinates());
        
        VariableTimeWindowOptions opts = _analysis.getVariableTimeWindowOptions();
        _twPanel.fillPanel(opts);
        setModified(false);
    }

    /**
     * Always returns true, and returns before writing anything when no analysis was filled. The
     * dobj argument is not read.
     */
    public boolean savePanel(NamedType dobj) {
        if(_analysis == null)
            return true;

        _analysis.setUseLowOutlierThreshold(_outlierPanel.usingLowOutlier());
        _analysis.setHighOutlierThreshhold(_historicPeriodPanel.getHighThreshholdFlowValue());
        _analysis.setLowOutlierThreshhold(_outlierPanel.getLowOutlierValue());
        _analysis.setUseHistoricData(_historicPeriodPanel.useHistoricData());
        _analysis.setHistoricEndYear(_historicPeriodPanel.getHistoricEndYear());
        _analysis.setHistoricStartYear(_historicPeriodPanel.getHistoricStartYear());
        _analysis.setHistoricFlows(_historicPeriodPanel.getHistoricFlows());
        
        _analysis.setUseNonStandardValues(_freqOrdPanel.useNonStandardValues());
        _analysis.setFrequencyOrdinates(_freqOrdPanel.getFrequencyValues());
        
        RMAUtil.setChildrenUnmodified(_outlierPanel);
        
        VariableTimeWindowOptions opts = _twPanel.savePanel();
        _analysis.setVariableTimeWindowOptions(opts);
        
        return true;
    }

    /**
     * Returns null rather than an empty list when historic data is switched off, so callers must
     * check for null.
     */
    public List<Event> getHistoricFlows() {
        if (_historicPeriodPanel.useHistoricData() == false) {
            return null;
        }
        return _historicPeriodPanel.getHistoricFlows();
    }
    
    public void setHistoricEventsEnabled(boolean enab) {
        _historicPeriodPanel.setHistoricEventsEnabled(enab);
    }


}
