/*
 * Shows four mutually exclusive radio buttons for the expected-probability choice (do not compute,
 * B17B, Monte Carlo, EMA) and converts that choice to and from an integer code from 0 to 3. Every
 * action event from a button asks the parent ResultsPanel to refresh. Two inputs decide which
 * buttons are enabled: a StatisticsAndLimitsMethod through setButtonBehaviorForMethod, and a
 * DistributionType through per-type configurations built once when the controls are built. On both
 * paths, a selection that becomes disallowed is moved to "do not compute". The constructor builds
 * the controls, listeners and configuration map before the parent is stored.
 */
package hec2.ssp.ui;

import hec2.gfa.model.DistributionType;
import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;

/**
 * Class used to display the Expected Probability panel.
 *
 */
public class ExpectedProbabilityPanel extends JPanel
{
    /**
     * The four buttons share one ButtonGroup, so at most one is selected at a time.
     */
    private JRadioButton _doNotComputeProbCurveRadio;
    private JRadioButton _computeProbCurveUsingB17BRadio;
    private JRadioButton _computeProbCurveUsingMonteCarloRadio;
    private JRadioButton _computeProbEMA;
    /**
     * Receives updateResultsPanel on each action event; it may be null, which the listener checks,
     * and it is still null while buildControls runs inside the constructor.
     */
    private ResultsPanel _parent;

    /**
     * Holds entries for NONE, PEARSON3 and PEARSON317C only; setButtonsBehaviorForDistribution
     * falls back to _allEnabledConfiguration for any other type.
     */
    private Map<DistributionType, RadioButtonConfiguration> _radioButtonConfigurationMap;
    /**
     * Keeps the builder defaults unchanged: B17B and EMA disabled, Monte Carlo and do-not-compute
     * enabled.
     */
    private RadioButtonConfiguration _allEnabledConfiguration =
        new RadioButtonConfigurationBuilder().build();

    /**
     * Constructor for Expected probability panel.
     */
    public ExpectedProbabilityPanel(ResultsPanel parent)
    {
        super(new GridBagLayout());
        // buildControls also adds the listeners and builds the configuration map, so all of that
        // is ready before the parent is assigned.
        buildControls();
        _parent = parent;
    }


    protected void buildControls()
    {
        String title = SSPI18n.getI18n("FfaGeneralPanel.Probability.Title").getText();
        setBorder(BorderFactory.createTitledBorder(title));

        _doNotComputeProbCurveRadio = SSPI18n.getI18n("FfaGeneralPanel.Probability.DoNotComputeCurve").createJRadioButton();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Only this first cell gets a non-zero weight, so GridBagLayout gives any spare space to
        // the first row and column rather than spreading it over the others.
        gbc.weightx = 0.0001;
        gbc.weighty = 0.0001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(_doNotComputeProbCurveRadio, gbc);

        _computeProbCurveUsingB17BRadio = SSPI18n.getI18n("FfaGeneralPanel.Probability.ComputeCurveUsingB17B").createJRadioButton();
        // This selection lasts only until the do-not-compute button is clicked below, once all
        // four buttons are in the group.
        _computeProbCurveUsingB17BRadio.setSelected(true);
        // The same constraints object is reused for this row, and each relevant field is reset;
        // the layout keeps its own copy of the constraints passed to add.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(_computeProbCurveUsingB17BRadio, gbc);

        _computeProbCurveUsingMonteCarloRadio = SSPI18n.getI18n("FfaGeneralPanel.Probability.ComputeCurveUsingMonteCarlo").createJRadioButton();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(_computeProbCurveUsingMonteCarloRadio, gbc);

        _computeProbEMA = SSPI18n.getI18n("FfaGeneralPanel.Probability.ComputeUsingEma").createJRadioButton();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 3 holds no component, and GridBagLayout gives an empty row no height, so EMA appears
        // directly under Monte Carlo.
        gbc.gridy = 4;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(_computeProbEMA, gbc);

        ButtonGroup bg = new ButtonGroup();
        bg.add(_doNotComputeProbCurveRadio);
        bg.add(_computeProbCurveUsingB17BRadio);
        bg.add(_computeProbCurveUsingMonteCarloRadio);
        bg.add(_computeProbEMA);
        // Makes do-not-compute the initial choice; the listeners are attached only afterwards, so
        // this click notifies nobody.
        _doNotComputeProbCurveRadio.doClick(0);
        addListeners();
        buildBehaviorMap();
    }

    protected void addListeners()
    {
        // One listener is shared by all four buttons. It runs on user clicks and on doClick, but
        // not on setSelected.
        ActionListener al = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (_parent != null)
                {
                    _parent.updateResultsPanel();
                }
            }
        };


        _computeProbCurveUsingB17BRadio.addActionListener(al);
        _computeProbCurveUsingMonteCarloRadio.addActionListener(al);
        _doNotComputeProbCurveRadio.addActionListener(al);
        _computeProbEMA.addActionListener(al);
    }

    private void buildBehaviorMap()
    {
        _radioButtonConfigurationMap = new EnumMap<>(DistributionType.class);
        // NONE gets every flag false, which isAllDisabled reports and
        // setButtonsBehaviorForDistribution turns into disabling the whole panel.
        _radioButtonConfigurationMap.put(DistributionType.NONE, new RadioButtonConfigurationBuilder()
            .disableAll()
            .build());

        // setMonteCarloEnabled sets the B17B flag, so PEARSON3 ends with B17B, Monte Carlo and
        // do-not-compute enabled and EMA disabled.
        _radioButtonConfigurationMap.put(DistributionType.PEARSON3, new RadioButtonConfigurationBuilder()
            .setMonteCarloEnabled()
            .setEmaEnabled(false)
            .build());

        // Same as PEARSON3 except that EMA is enabled too.
        _radioButtonConfigurationMap.put(DistributionType.PEARSON317C, new RadioButtonConfigurationBuilder()
            .setMonteCarloEnabled()
            .setEmaEnabled(true)
            .build());
    }

    public boolean isMonteCarlo()
    {
        return _computeProbCurveUsingMonteCarloRadio.isSelected();
    }

    // Returns true if the 17B or Monte Carlo button is selected, otherwise false
    public boolean isComputingProbability()
    {
        return _computeProbCurveUsingB17BRadio.isSelected() || _computeProbCurveUsingMonteCarloRadio.isSelected();
    }

    public int getComputingProbability()
    {
        // Checks Monte Carlo first, then B17B, do-not-compute and EMA; if no button is selected,
        // the initial value 1 is returned. fillpanel performs the inverse mapping.
        int selectedProb = 1; //0 using B17B, 1 Not Computing, 2 Using Monte Carlo, 3 Using EMA
        if (_computeProbCurveUsingMonteCarloRadio.isSelected())
        {
            selectedProb = 2;
        }
        else if (_computeProbCurveUsingB17BRadio.isSelected())
        {
            selectedProb = 0;
        }
        else if (_doNotComputeProbCurveRadio.isSelected())
        {
            selectedProb = 1;
        }
        else if (_computeProbEMA.isSelected())
        {
            selectedProb = 3;
        }

        return selectedProb;
    }

    /**
     * Maps a code from getComputingProbability back to a selection; for example, 2 clicks Monte
     * Carlo, and any code outside 0 to 3 selects do-not-compute. Because doClick fires the shared
     * listener, each call also asks the parent to refresh.
     */
    public void fillpanel(int probCurve)
    {
        switch (probCurve)
        {
            case 0:
                _computeProbCurveUsingB17BRadio.doClick(0);
                break;
            case 1:
                _doNotComputeProbCurveRadio.doClick(0);
                break;
            case 2:
                _computeProbCurveUsingMonteCarloRadio.doClick(0);
                break;
            case 3:
                _computeProbEMA.doClick(0);
                break;
            default:
                _doNotComputeProbCurveRadio.doClick(0);
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Sets every button to the same state and overwrites any earlier per-button enabling, so
        // callers that want a mix call this first and adjust single buttons afterwards.
        super.setEnabled(enabled);
        _computeProbCurveUsingB17BRadio.setEnabled(enabled);
        _computeProbCurveUsingMonteCarloRadio.setEnabled(enabled);
        _doNotComputeProbCurveRadio.setEnabled(enabled);
        _computeProbEMA.setEnabled(enabled);
    }

    // Sets whether the Monte Carlo Expected Probability Radio button is visible
    public void setMonteCarloExpectedProbabilityVisible(boolean isEnabled)
    {
        _computeProbCurveUsingMonteCarloRadio.setVisible(isEnabled);
    }

    // Active radio buttons depending on the method you selected
    public void setButtonBehaviorForMethod(StatisticsAndLimitsMethod method)
    {
        // Because setEnabled(boolean) resets all four buttons, only the calls after it decide the
        // outcome. EMA_17C leaves only do-not-compute enabled, EMA_17C_JAVA leaves do-not-compute
        // and EMA, and METHODS_17B leaves B17B and do-not-compute. Other method values change no
        // enabled state, and a null method throws NullPointerException from the switch.
        switch (method)
        {
            case EMA_17C:
                _computeProbCurveUsingB17BRadio.setEnabled(false);
                _computeProbCurveUsingMonteCarloRadio.setEnabled(false);
                _computeProbEMA.setEnabled(false);
                setEnabled(false);
                _doNotComputeProbCurveRadio.setEnabled(true);
                break;
            case EMA_17C_JAVA:
                _computeProbCurveUsingB17BRadio.setEnabled(false);
                _computeProbCurveUsingMonteCarloRadio.setEnabled(false);
                setEnabled(false);
                _doNotComputeProbCurveRadio.setEnabled(true);
                _computeProbEMA.setEnabled(true);
                break;
            case METHODS_17B:
                _computeProbCurveUsingB17BRadio.setEnabled(true);
                _doNotComputeProbCurveRadio.setEnabled(true);
                setEnabled(true);
                _computeProbEMA.setEnabled(false);
                _computeProbCurveUsingMonteCarloRadio.setEnabled(false);
                break;
        }
        // Runs after enabling, so a selection the method does not allow is replaced by
        // do-not-compute through doClick, which also notifies the parent.
        changeButtonIfCurrentSelectionIsNotAllowed(method);
    }

    public void changeButtonIfCurrentSelectionIsNotAllowed(StatisticsAndLimitsMethod method)
    {
        switch (method)
        {
            // This case has no break and falls through, so EMA_17C replaces both an EMA and a B17B
            // selection, while EMA_17C_JAVA replaces only B17B.
            case EMA_17C:
                if (_computeProbEMA.isSelected())
                {
                    _doNotComputeProbCurveRadio.doClick(0);
                }
            case EMA_17C_JAVA:
                if (_computeProbCurveUsingB17BRadio.isSelected())
                {
                    _doNotComputeProbCurveRadio.doClick(0);
                }
                break;
            case METHODS_17B:
                if (_computeProbCurveUsingMonteCarloRadio.isSelected() || _computeProbEMA.isSelected())
                {
                    _doNotComputeProbCurveRadio.doClick(0);
                }
                break;
        }
    }

    public void setButtonsBehaviorForDistribution(DistributionType type)
    {
        RadioButtonConfiguration radioButtonConfiguration =
            _radioButtonConfigurationMap.getOrDefault(type, _allEnabledConfiguration);
        // The selection is corrected before buttons are disabled, so a choice the type forbids
        // does not stay selected on a disabled button. For example, NONE with Monte Carlo selected
        // first moves the selection to do-not-compute and then disables the whole panel.
        changeButtonIfCurrentSelectionIsNotAllowed(radioButtonConfiguration);
        if (radioButtonConfiguration.isAllDisabled())
        {
            setEnabled(false);
        }
        else
        {
            setEnabled(true);
            // The panel-wide enable above is narrowed here to the configuration's four flags.
            _computeProbCurveUsingMonteCarloRadio.setEnabled(radioButtonConfiguration._isMonteCarloEnabled);
            _computeProbCurveUsingB17BRadio.setEnabled(radioButtonConfiguration._isB17Enabled);
            _doNotComputeProbCurveRadio.setEnabled(radioButtonConfiguration._isDoNotComputeEnabled);
            _computeProbEMA.setEnabled(radioButtonConfiguration._isEmaEnabled);
        }
    }

    public void changeButtonIfCurrentSelectionIsNotAllowed(RadioButtonConfiguration radioButtonConfiguration)
    {
        // Since the group allows one selection, at most one branch applies. setSelected, unlike
        // doClick, fires no action event, so the parent is not asked to refresh on this path.
        if (!radioButtonConfiguration._isMonteCarloEnabled && _computeProbCurveUsingMonteCarloRadio.isSelected())
        {
            _doNotComputeProbCurveRadio.setSelected(true);
        }
        else if (!radioButtonConfiguration._isB17Enabled && _computeProbCurveUsingB17BRadio.isSelected())
        {
            _doNotComputeProbCurveRadio.setSelected(true);
        }
        else if (!radioButtonConfiguration._isEmaEnabled && _computeProbEMA.isSelected())
        {
            _doNotComputeProbCurveRadio.setSelected(true);
        }
    }

    /**
     * Fluent builder: each setter returns this so calls can chain, and build copies the four flags
     * into a new RadioButtonConfiguration.
     */
    private static class RadioButtonConfigurationBuilder
    {
        private boolean _isB17Enabled;
        private boolean _isMonteCarloEnabled;
        private boolean _isDoNotComputeEnabled;
        private boolean _isEmaEnabled;

        /**
         * Sets up a new {@link RadioButtonConfiguration} with B17B disabled,
         * Monte Carlo enabled, "Do not compute probability" enabled, and EMA
         * disabled.
         */
        public RadioButtonConfigurationBuilder()
        {
            _isB17Enabled = false;
            _isMonteCarloEnabled = true;
            _isDoNotComputeEnabled = true;
            _isEmaEnabled = false;
        }

        public RadioButtonConfigurationBuilder setEmaEnabled(boolean enabled)
        {
            _isEmaEnabled = enabled;
            return this;
        }

        public RadioButtonConfigurationBuilder disableAll()
        {
            _isB17Enabled = false;
            _isMonteCarloEnabled = false;
            _isDoNotComputeEnabled = false;
            _isEmaEnabled = false;
            return this;
        }

        /**
         * Sets only the B17B flag; Monte Carlo stays enabled from the constructor defaults unless
         * disableAll ran earlier.
         */
        public RadioButtonConfigurationBuilder setMonteCarloEnabled()
        {
            _isB17Enabled = true;
            return this;
        }

        public RadioButtonConfiguration build()
        {
            return new RadioButtonConfiguration(_isB17Enabled,
                _isMonteCarloEnabled, _isDoNotComputeEnabled, _isEmaEnabled);
        }
    }

    private static class RadioButtonConfiguration
    {
        private boolean _isB17Enabled;
        private boolean _isMonteCarloEnabled;
        private boolean _isDoNotComputeEnabled;
        private boolean _isEmaEnabled;

        /**
         * Sets up this {@link RadioButtonConfiguration}.
         */
        RadioButtonConfiguration(boolean isB17Enabled, boolean isMonteCarloEnabled,
                                 boolean isDoNotComputeEnabled, boolean isEmaEnabled)
        {
            _isB17Enabled = isB17Enabled;
            _isMonteCarloEnabled = isMonteCarloEnabled;
            _isDoNotComputeEnabled = isDoNotComputeEnabled;
            _isEmaEnabled = isEmaEnabled;
        }

        public boolean isAllDisabled()
        {
            // True only when all four flags are false; among the configurations this class builds,
            // that is only the NONE entry.
            return !_isB17Enabled && !_isMonteCarloEnabled && !_isDoNotComputeEnabled && !_isEmaEnabled;
        }
    }
}
