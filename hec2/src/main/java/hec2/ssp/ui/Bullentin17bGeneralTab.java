/*
 * Edits the general settings of a Bulletin17BAnalysis in one tab of the Bulletin 17B editor. It
 * lays out three columns of sub-panels: statistics method, skew and expected probability; low
 * outlier test and plotting position; confidence limits and an optional start/end time window.
 * fillPanel copies the analysis into the sub-panels while _fillingPanel keeps method-change
 * handling from overwriting loaded values, and savePanel copies them back. Picking a statistics
 * method runs statsLimitsMethodChanged, which enables or disables parent tabs 2 and 3 and forces
 * matching low outlier and plotting choices. Date check boxes and focus loss on the date fields
 * send the time window to the parent's perception threshold panel, and several steps are deferred
 * with EventQueue.invokeLater so they run after pending events.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.lang.NamedType;

import hec2.gfa.model.PlottingPositionType;
import hec2.ssp.editors.Bullentin17BEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.util.SSPI18n;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarExField;

/**
 *
 * This panel represents the "General" tab in the Bulletin 17B editor
 *
 *
 */
public class Bullentin17bGeneralTab extends AbstractHelpPanel implements ResultsPanel
{
    /**
     * Sub-panels are created and placed by the create methods called from buildControls, so they
     * are non-null once the constructor returns.
     */
    private SkewPanel _skewPanel;
    private ExpectedProbabilityPanel _probabilityCurvePanel;
    private PlottingPositionPanel _plottingPanel;
    private ConfidenceLimitsPanel _confidencePanel;

    private String _tabName;
    /**
     * Analysis being edited; it stays null until fillPanel receives a Bulletin17BAnalysis, and
     * while it is null savePanel saves nothing and updateResultsPanel does nothing.
     */
    private Bulletin17BAnalysis _ffa;
    private Bullentin17BEditor _parent;

    private JLabel  _dssRangeFld;
    private JCheckBox _startDateCheck;
    private RmaJCalendarExField _startDateFld;
    private JCheckBox _endDateCheck;
    private RmaJCalendarExField _endDateFld;

    private JPanel _rightPanel;
    private StatisticsAndLimitsMethodPanel _statsLimitsMethodPanel;
    private LowOutlierTestPanel _lowOutlierTestPanel;

    private EnabledJPanel _timeWindowPanel;
    private JPanel _leftPanel;
    private JPanel _centerPanel;

    /**
     * Set at the start of fillPanel and cleared by a queued event afterwards. While it is true,
     * statsLimitsMethodChanged neither moves perception thresholds nor resets the plotting
     * position to median.
     */
    private boolean _fillingPanel;

    /**
     * Class constructor
     *
     * @param parent   :  Bullentin17BEditor that owns this tab panel.
     */
    public Bullentin17bGeneralTab(Bullentin17BEditor parent)
    {
        super(new GridBagLayout());
        // _parent is assigned before buildControls because createTimeWindowPanel ends by calling
        // the check actions, which ask _parent for its perception threshold panel.
        _parent = parent;
        _tabName = SSPI18n.getI18n(
                "FfaGeneralPanel.TabName").getText();
        // buildControls must run before addListeners, which attaches listeners to check boxes,
        // fields and the method panel created during the build.
        buildControls();
        addListeners();
    }

    /**
     * Build the container of all panels
     */
    protected void buildControls()
    {
        //container of stats method, skew and probability panels
        _leftPanel = new JPanel(new GridBagLayout());

        // Put this panel at 0,0
        GridBagConstraints c = new GridBagConstraints();
        // Each of the three columns has weightx 1, so extra width is split equally between them.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = RmaInsets.INSETS0000;
        add(_leftPanel, c);

        // Each create method adds its panel to _leftPanel, so _leftPanel must exist and be added
        // first.
        createStatsAndLimitsMethodPanel();
        createSkewPanel();
        createProbabilityPanel();


        // Columns are added to this panel before they are filled, so later panels appear inside an
        // already placed container.
        _centerPanel = new JPanel(new GridBagLayout());//container of plotting and low outlier panels

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = RmaInsets.INSETS0000;
        add(_centerPanel, c);

        createPlottingPanel();
        createLowOutlierTestPanel();

        _rightPanel = new JPanel(new GridBagLayout()); //container of
        // confidence and time window panels

        // Put this panels at 2,0
        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = RmaInsets.INSETS0000;
        add(_rightPanel, c);

        createConfidencePanel();
        createTimeWindowPanel();
    }

    /**
     * Creates the low outlier test panel and puts it at row 0 of the center column, above the
     * plotting panel.
     */
    protected void createLowOutlierTestPanel()
    {
        _lowOutlierTestPanel = new LowOutlierTestPanel();

        // Put this panel at 0,0
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 1;
        // The tiny weighty, against the plotting panel's weighty of 1, hands nearly all extra
        // height in the center column to the plotting panel.
        c.weighty = 0.001;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.INSETS5505;
        _centerPanel.add(_lowOutlierTestPanel, c);

        // the "None" option is not offered on this tab
        _lowOutlierTestPanel.setNoneRadioVisible(false);

    }

    /**
     * Creates and places the Statistic and limits method panel.
     *
     */
    protected void createStatsAndLimitsMethodPanel()
    {
        _statsLimitsMethodPanel = new StatisticsAndLimitsMethodPanel();

        // Put this panel at 0,0
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.INSETS5505;
        _leftPanel.add(_statsLimitsMethodPanel, c);
    }


    /**
    * Creates and places the plotting position selection panel.
    *
    */
   protected void createPlottingPanel()
   {
       _plottingPanel = new PlottingPositionPanel();

       // Put this panel at 0, 1
       GridBagConstraints c = new GridBagConstraints();
       c.gridx = 0;
       c.gridy = 1;
       c.weightx = 1;
       c.weighty = 1;
       // Spanning rows 1 and 2 lets the plotting panel take the space under the low outlier panel.
       c.gridheight = 2;
       c.anchor = GridBagConstraints.NORTHWEST;
       c.fill = GridBagConstraints.BOTH;
       c.insets = RmaInsets.insets(5, 10, 0, 5);;
       _centerPanel.add(_plottingPanel, c);

   }

    /**
     *  Create and place the skew input panel.
     *
     */
    protected void createSkewPanel()
    {
        _skewPanel = new SkewPanel();

        // Put this panel at 0, 1
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1;
        // With weighty 0 the skew panel keeps its preferred height.
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = RmaInsets.INSETS5505;
        _leftPanel.add(_skewPanel, c);
    }

    /**
    * Create and place the probability curve panel.
    *
    */
   protected void createProbabilityPanel()
   {
       // The panel receives this tab as its owner and is filled with the value 1 before any
       // analysis is loaded. The Monte Carlo expected probability option is hidden on this tab.
       _probabilityCurvePanel = new ExpectedProbabilityPanel(this);
       _probabilityCurvePanel.fillpanel(1);
       _probabilityCurvePanel.setMonteCarloExpectedProbabilityVisible(false);
       // Put this panel at 0, 2, below the skew panel
       GridBagConstraints c = new GridBagConstraints();
       c.gridx = 0;
       c.gridy = 2;
       c.weightx = 1;
       // A small weighty lets this bottom row take leftover height so the panels above stay at the
       // top.
       c.weighty = 0.0001;
       c.anchor = GridBagConstraints.NORTHWEST;
       c.fill = GridBagConstraints.HORIZONTAL;
       c.insets = RmaInsets.INSETS5505;
       _leftPanel.add(_probabilityCurvePanel, c);
   }

    /**
     * Create and place the confidence limits panel
     *
     */
    protected void createConfidencePanel()
    {
        _confidencePanel = new ConfidenceLimitsPanel();

        // Put this panel at 2, 0
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.INSETS5505;
        _rightPanel.add(_confidencePanel, c);
    }

    /**
     * Builds the time window box. Row 1 shows the DSS range of the selected data, and rows 2 and 3
     * each pair a check box with a date field.
     */
    private void createTimeWindowPanel()
    {
        _timeWindowPanel = new EnabledJPanel(new GridBagLayout());

        String title = SSPI18n.getI18n("TimeWindowModPanel.Title").getText();
        _timeWindowPanel.setBorder(BorderFactory.createTitledBorder(title));

        // Put this panel at 2, 1 (under the confidence panel)
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 1;
        c.weightx = 1;
        // A tiny weight lets this box take leftover height below the confidence panel.
        c.weighty = 0.00001;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.INSETS5505;
        _rightPanel.add(_timeWindowPanel, c);

        JLabel label = SSPI18n.getI18n("TimeWindowModPanel.Label.DssRange")
                .createJLabel();
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.insets(15, 5, 0, 5);
        _timeWindowPanel.add(label, c);

        // Text is set only by updateDssRange.
        _dssRangeFld = new JLabel();

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.insets(15, 5, 0, 5);
        _timeWindowPanel.add(_dssRangeFld, c);

        _startDateCheck = SSPI18n.getI18n("TimeWindowModPanel.Checkbox.StartDate")
                .createJCheckBox();

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.INSETS5505;
        _timeWindowPanel.add(_startDateCheck, c);

        _startDateFld = new RmaJCalendarExField();

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 2;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.INSETS5505;
        _timeWindowPanel.add(_startDateFld, c);

        _endDateCheck =  SSPI18n.getI18n("TimeWindowModPanel.Checkbox.EndDate")
                .createJCheckBox();

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.INSETS5505;
        _timeWindowPanel.add(_endDateCheck, c);

        _endDateFld = new RmaJCalendarExField();
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 3;
        c.weightx = 1;
        // The last row gets a small weighty so extra height falls below the date fields.
        c.weighty = 0.0001;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.INSETS5505;
        _timeWindowPanel.add(_endDateFld, c);

        // Syncs each field's editability with its check box and sends the current window to the
        // thresholds panel.
        startDateCheckAction();
        endDateCheckAction();

    }

    /**
     *  Add listeners to all the sub-panels - this is our default
     * behavior as
     * the mediator between these sub-panels.
     *
     */
    private void addListeners()
    {
        // The check boxes only switch editability and resend the window; the typed dates are read
        // when the window is sent or saved.
        _startDateCheck.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e)
            {
                startDateCheckAction();
            }
        });

        _endDateCheck.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e)
            {
                endDateCheckAction();
            }
        });

        _statsLimitsMethodPanel
                .addActionListener(
                new ActionListener(){

                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // Only radio button events carry a method name, so other events from the
                        // method panel are ignored.
                        if(!(e.getSource() instanceof JRadioButton))
                        {
                            return;
                        }
                        JRadioButton rb = (JRadioButton)e.getSource();
                        statsLimitsMethodChanged(rb);
                    }
                    
                });
        
        // Typed dates reach the threshold panel only when a field loses focus, since no listener
        // watches the text itself.
        _startDateFld.addFocusListener(new FocusListener(){

            @Override
            public void focusGained(FocusEvent e)
            {
                 //nothing to do
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                updatePerceptionThresholdsPanelTimes();

            }

        });
        _endDateFld.addFocusListener(new FocusListener(){

            @Override
            public void focusGained(FocusEvent e)
            {
                 //nothing to do
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                updatePerceptionThresholdsPanelTimes();
            }         
        });

    }

    /**
     * Besides the panel itself, this toggles the parent's tabs 1 and 5 and its compute action. On
     * enabling it re-runs the skew and confidence radio actions so their dependent fields match
     * the current radio selections.
     */
    @Override
    public void setEnabled(boolean enabled)
    {     
        super.setEnabled(enabled);
        setEnabledStatsLimitsPanel(enabled);

        _parent.getTabbedPane().setEnabledAt(1, enabled);
        _parent.getTabbedPane().setEnabledAt(5, enabled);
        
        _parent.setComputeEnabled(enabled);
        
        if(enabled)
        {
            _skewPanel.generalizedSkewRadioAction();
            _confidencePanel.confidenceLimitsRadioAction();
        }
    }

    /**
     * Handle changes to the stats and limitsMethod
     * @param rb  : the selected method radio button
     */
    protected void statsLimitsMethodChanged(JRadioButton rb)
    {
        // No selected button disables the whole tab, including the parent tabs and compute action
        // handled in setEnabled.
        if(rb == null)
        {
            setEnabled(false);
            return;
        }
        // The button's name is compared with enum constant names. For example, a button named
        // EMA_17C_JAVA maps to that constant, and any unmatched name falls back to METHODS_17B.
        if(StatisticsAndLimitsMethod.EMA_17C.name().equals(rb.getName()))
        {
            statsLimitsMethodChanged(StatisticsAndLimitsMethod.EMA_17C);
        }
        else if(StatisticsAndLimitsMethod.EMA_17C_JAVA.name()
                .equals(rb.getName()))
        {
            statsLimitsMethodChanged(StatisticsAndLimitsMethod.EMA_17C_JAVA);
        }
        else
        {
            statsLimitsMethodChanged(StatisticsAndLimitsMethod.METHODS_17B);
        }
    }
    /**
     * Handle changes to the stats and limitsMethod
     * @param statsAndLimitsMethod  : StatisticsAndLimitsMethod
     */
    protected void statsLimitsMethodChanged(StatisticsAndLimitsMethod statsAndLimitsMethod)
    {
        if(statsAndLimitsMethod == null)
        {
            return;
        }

        // Only the two EMA methods count as enabled here, and the rest of the method keys off this
        // flag.
        boolean enabled = (StatisticsAndLimitsMethod.EMA_17C == statsAndLimitsMethod ||
            StatisticsAndLimitsMethod.EMA_17C_JAVA == statsAndLimitsMethod);


        // need to do the following later to keep the panel on the top of the queue.
        if(enabled && !_parent.getTabbedPane().isEnabledAt(2) && !_fillingPanel)
        {

            // Store the selected data (if there is any) now
            // because if a different tab was previously stored
            // the selection will change when the tab is activated
            Data selectedData = _parent.getSelectedData();

            //.  Go ahead and get the thresholds before they get populated
            // (to avoid the unsaved changes popup)
            _parent.getPerceptionThresholdPanel().getData();

            EventQueue.invokeLater(
                () -> 
                {
                    // The lambda uses the data captured before the tab changes, not whatever is
                    // selected when it runs.
                    _parent.getPerceptionThresholdPanel().setData(selectedData);
                });

        }

        // Tabs 2 and 3 follow the EMA methods, and the historic events option in the options panel
        // takes the opposite state.
        _parent.getTabbedPane().setEnabledAt(2, enabled);
        
        _parent.getTabbedPane().setEnabledAt(3, enabled);
               
        _parent.getOptionsPanel().setHistoricEventsEnabled(!enabled);

        // need to do the following later
        // Put the first tab up if the disabled tab was up.
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                if(!enabled && _parent.getTabbedPane().getSelectedIndex() == 2)
                {
                    _parent.getTabbedPane().setSelectedIndex(0);
                    _lowOutlierTestPanel.setLowOutlierTestType(LowOutlierTest.MultipleGrubbsBeck);

                }

            }

        });

        // The expected probability buttons are adjusted for every method, including the non-EMA
        // one.
        _probabilityCurvePanel.setButtonBehaviorForMethod(statsAndLimitsMethod);

        // EMA methods allow only multiple Grubbs-Beck and only the Hirsch-Stedinger plotting
        // position with the plotting panel disabled. The time window is disabled and both date
        // boxes are cleared.
        if(enabled)
        {
            _lowOutlierTestPanel.setMultipleGrubbBeckEnabled(true);
            _lowOutlierTestPanel.setSingleGrubbsBeckEnabled(false);
            _lowOutlierTestPanel.setLowOutlierTestType(
                    LowOutlierTest.MultipleGrubbsBeck);

            _plottingPanel.setEnabled(false);
            _plottingPanel.setRadioEnabled(true, PlottingPositionType.HIRSCH_STEDINGER);
            _plottingPanel.fillPanel(PlottingPositionType.HIRSCH_STEDINGER, null);

            _timeWindowPanel.setEnabled(false);

            // setSelected fires no ActionEvent, so the check actions do not run here. Field
            // editability and the threshold panel's dates are left as they were.
            _startDateCheck.setSelected(false);
            _endDateCheck.setSelected(false);

        }
        else
        {
                //clears out the confidence values since time linked
                // is not used here.
                _confidencePanel.fillPanel(
                    0,
                    Double.NEGATIVE_INFINITY,
                    Double.NEGATIVE_INFINITY);


                _lowOutlierTestPanel.setMultipleGrubbBeckEnabled(false);
                _lowOutlierTestPanel.setSingleGrubbsBeckEnabled(true);
                _lowOutlierTestPanel.setLowOutlierTestType(
                        LowOutlierTest.SingleGrubbsBeck);
            _plottingPanel.setEnabled(true);
            // Skipped during fillPanel so the plotting position loaded from the analysis is not
            // replaced by median.
            if(!_fillingPanel)
            {
                _plottingPanel.fillPanel(PlottingPositionType.MEDIAN, null);
            }
            _plottingPanel.setRadioEnabled(false, PlottingPositionType.HIRSCH_STEDINGER);

            _timeWindowPanel.setEnabled(true);
            // Re-applied so field editability and the threshold dates match the check boxes again
            // after the window is re-enabled.
            startDateCheckAction();
            endDateCheckAction();

        }
    }

    /**
     * Enable the stats and limitsMethodPanel
     * @param isEnabled : boolean, true - enable
     */
    public void setEnabledStatsLimitsPanel(boolean isEnabled)
    {
        _statsLimitsMethodPanel.setEnabled(isEnabled);
    }


    /**
     * Unchecked dates are sent as null. Nothing is sent when the parent has no perception
     * threshold panel.
     */
    protected void updatePerceptionThresholdsPanelTimes()
    {
        HecTime start = getUserStartDate();
        HecTime end = getUserEndDate();
        if(_parent.getPerceptionThresholdPanel() != null)
        {
            _parent.getPerceptionThresholdPanel().setAbsoluteStartEndDates(start, end);
        }

    }
    protected void endDateCheckAction()
    {
        // A date field is editable only while its check box is selected.
        _endDateFld.setEditable(_endDateCheck.isSelected());
        updatePerceptionThresholdsPanelTimes();
    }
    protected void startDateCheckAction()
    {
        _startDateFld.setEditable(_startDateCheck.isSelected());
        updatePerceptionThresholdsPanelTimes();
    }

    /**
     * Save entered data to the results panel
     */
    @Override
    public void updateResultsPanel()
    {
        // Values are pushed to the results panel only when an analysis is loaded and it has no
        // results yet.
        if(_ffa != null && !_ffa.hasResults())
        {

            Bullentin17bResultsPanel rp = _parent.getResultsPanel();
            int confidenceType = _confidencePanel.getConfidenceLimitType();

            rp.updateConfidenceLimits(confidenceType, 
                _confidencePanel.getUpperLimit(),
                            _confidencePanel.getLowerLimit());


            boolean computesPropablity = _probabilityCurvePanel
                    .isComputingProbability();
            rp.setComputesExpectedProbability(computesPropablity);
        }
    }

    /**
     * Get the tab name
     * @return  : String
     */
    @Override
    public String getTabname()
    {
        return _tabName;
    }

    /**
     * Fill the panel with the Bulletin17BAnalysis
     *  dobj
     */
    @Override
    public void fillPanel(NamedType dobj)
    {
        // Any other type is ignored and the previously loaded analysis stays in _ffa.
        if(!(dobj instanceof Bulletin17BAnalysis))
        {
            return;
        }
        _ffa = (Bulletin17BAnalysis)dobj;


        _fillingPanel = true;//keeps the stats and limits method change from
        // resetting plotting position and perception thresholds
        try{
            
            int pPos = _ffa.getPlottingPosition();
            _plottingPanel.setPlottingPosition(pPos);
            _plottingPanel.setOtherValues(_ffa.getOtherAValue(), _ffa
                    .getOtherBValue());

            int skewType = _ffa.getSkew();
            _skewPanel.fillPanel(skewType, _ffa.getRegionalSkew(),
                    _ffa.getMse());

            //get the date strings
            HecTime date = _ffa.getStartDate();
            // An undefined date leaves the field empty; a defined one is written in the date(4)
            // format.
            if(date.isDateDefined())
            {
                String hecDate = date.date(4);
                _startDateFld.setText(hecDate);
            }
            else
            {
                _startDateFld.setText("");
            }
            date = _ffa.getEndDate();
            if(date.isDateDefined())
            {
                String hecDate = date.date(4);
                _endDateFld.setText(hecDate);
            }
            else
            {
                _endDateFld.setText("");
            }
            setCheckBoxState(_endDateCheck, _ffa.isUsingEndDate());
            setCheckBoxState(_startDateCheck, _ffa.isUsingStartDate());

            // The method is set after the plotting position and dates. If this triggers
            // statsLimitsMethodChanged, _fillingPanel is still true, so the loaded plotting
            // position and thresholds are kept.
            _statsLimitsMethodPanel.setStatsAndLimitsMethod(_ffa.getStatsAndLimitsMethod());
            _lowOutlierTestPanel.setLowOutlierTestType(_ffa.getLowOutlierTestType());

            // The confidence values are filled after the method is set, so values cleared by a
            // non-EMA method change are replaced by the saved ones.
            _confidencePanel.fillPanel(_ffa.getConfidenceLimitType(),
                                   _ffa.getConfidenceUpperLimit(),
                                    _ffa.getConfidenceLowerLimit());


            int compute =  _ffa
                    .getComputeExpectedProb();
            _probabilityCurvePanel.fillpanel(compute);


            // Sends the loaded window to the threshold panel now that both check boxes and fields
            // are set.
            updatePerceptionThresholdsPanelTimes();

            // need to do this on the end of the queue to ensure correct
            // setting of modified flag for value change above this may change
            // modifiedFlag
            EventQueue.invokeLater(
                    new Runnable(){
                        @Override
                        public void run()
                        {
                            EventQueue.invokeLater(
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            EventQueue.invokeLater(
                                                    new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            setModified(false);
                                                        }
                                                    });

                                        }
                                    });
                        }

            });
        }
        finally{
            // The flag is cleared by a queued event, not at once, so events the fill queued before
            // it still see it as true. It is cleared even if filling throws.
            EventQueue.invokeLater(() -> _fillingPanel = false);
        }

    }

    /**
     * Saves data from this panel to the Ffa object - user requested a save.
     * @return : boolean, true if save happened with out a problem
     */
    @Override
    public boolean savePanel(NamedType dobj)
    {
        // With no analysis loaded there is nothing to write, and success is still reported.
        if(_ffa == null)
        {
            return true;
        }

        int plottingPos = _plottingPanel.getPlottingPosition();
        _ffa
                .setPlottingPosition(plottingPos);
        _ffa.setOtherA(_plottingPanel.getOtherAValue());
        _ffa.setOtherB(_plottingPanel.getOtherBValue());

        int skewType = _skewPanel.getSkewType();
        _ffa.setSkew(skewType);
        _ffa.setStatsAndLimitsMethod(_statsLimitsMethodPanel.getStatsAndLimitsMethod());
        _ffa.setLowOutlierTestType(_lowOutlierTestPanel.getLowOutlierTestType());

        _ffa.setRegionalSkew(_skewPanel.getRegionalSkew());
        _ffa.setMse(_skewPanel.getRegionalSkewMse());


        _ffa.setComputeExpectedProb(_probabilityCurvePanel
                .getComputingProbability());
        _ffa.setConfidenceLimitType(_confidencePanel.getConfidenceLimitType());
        _ffa.setConfidenceUpperLimit(_confidencePanel.getUpperLimit());
        _ffa.setConfidenceLowerLimit(_confidencePanel.getLowerLimit());
        // The getUser date methods return null for unchecked boxes, so an unused date is stored as
        // null beside its false flag.
        _ffa.setUseStartDate(_startDateCheck.isSelected());
        _ffa.setStartDate(getUserStartDate());
        _ffa.setUseEndDate(_endDateCheck.isSelected());
        _ffa.setEndDate(getUserEndDate());
        // The analysis is flagged as changed while this panel's own modified flag is cleared.
        _ffa.setModified(true);

        setModified(false);

        return true;
    }

    /**
     * Get the SkewPanel
     * @return : SkewPanel
     */
    public SkewPanel getSkewPanel()
    {
        return _skewPanel;
    }

    /**
     * Get the start date in HecTime format, or null if no start
     * date is used.
     * @return  : HecTime
     */
    public HecTime getUserStartDate()
    {

        // The field text is parsed with HecTime's String constructor. An unchecked box gives null
        // whatever the text says.
        if(_startDateCheck.isSelected())
        {
            String txt = _startDateFld.getText();
            return new HecTime(txt);

        }
        return null;
    }

    /**
     * Get the end date in HecTime format, or null if no end
     * date is used.
     * @return  : HecTime
     */
    public HecTime getUserEndDate()
    {

        if(_endDateCheck.isSelected())
        {
            String txt = _endDateFld.getText();
            return new HecTime(txt);

        }
        return null;
    }

    @Override
    protected  String getHelpIDString()
    {
        return SSPI18n.getI18n("FfaGeneralPanel.HelpID").getText();
    }

    public void updateDssRange()
    {
        // With no selected data the range label is blanked.
        Data data = _parent.getSelectedData();
        if(data == null)
        {
            _dssRangeFld.setText("");
            return;
        }
        // The project comes from the browser frame and is cast to SSPProject to reach its study
        // DSS file.
        SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
        DSSPathname pathname = new DSSPathname(data.getStudyDSSPath());
        // The D part is blanked before the lookup, so the query is not tied to the D part stored
        // in the data's path.
        pathname.setDPart("");

        DSSIdentifier dssId = new DSSIdentifier(proj
                .getStudyDssFile(), pathname.getPathname());
        
        HecTime[] times = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);

        // A null or empty result blanks the label. A non-empty result is indexed at 0 and 1, so it
        // needs at least two entries.
        if(times == null || times.length == 0 )
        {
            _dssRangeFld.setText("");
            return;        
        }
        String time = "";
        // Each end is added only if defined. Both defined gives "start - end", only the end gives
        // " - end" and only the start gives just the start.
        if(times[0].isDefined())
        {
            time = time + times[0].date(104);
        }
        if(times[1].isDefined())
        {
            time = time + " - " + times[1].date(104);
        }
        _dssRangeFld.setText(time);
        
    }
}
