/*
 * Lets the user pick one of three time-window modes with radio buttons: none, moving (window
 * length and shift) or expanding (initial length and increment). Picking a radio enables only the
 * sub-panel of integer fields that belongs to that mode. fillPanel copies a
 * VariableTimeWindowOptions into the controls and keeps that object. savePanel writes the controls
 * back into that same object and returns it. The constructor must build the controls before it
 * adds listeners, because the listeners attach to radios that buildControls creates.
 */
package hec2.ssp.ui;

import hec2.gfa.model.Bulletin17b.VariableTimeWindowOptions;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import rma.swing.EnabledJPanel;
import rma.swing.JButtonGroup;
import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

/**
 * VariableTimeWindowPanel Class to provide UI for selecting VariableTimeWindow options
 *
 */
public class VariableTimeWindowPanel extends EnabledJPanel {
    /**
     * Selecting this radio maps to the SingleTimeWindow type in savePanel; it is also the default
     * selection and the state clearPanel restores.
     */
    private JRadioButton _noVarTwRadio;
    private JRadioButton _movingTwRadio;
    private RmaJIntegerField _winLengthFld;
    private RmaJIntegerField _shiftIncrFld;
    private JRadioButton _expandingTwRadio;
    private RmaJIntegerField _initWinLengthFld;
    private RmaJIntegerField _expandIncrFld;
    /**
     * Holds the window length and shift fields; it is enabled only while the moving radio is
     * selected, and the expanding sub-panel follows the same rule for its own radio.
     */
    private EnabledJPanel _movingTwPanel;
    private EnabledJPanel _expandTwPanel;
    /**
     * Options object last given to fillPanel, or the one savePanel created; savePanel changes this
     * instance in place, so the caller's object gets the edits.
     */
    private VariableTimeWindowOptions _options;
    
    public VariableTimeWindowPanel() {
        super(new GridBagLayout());
        buildControls();
        addListeners();
    }

    /**
     * Create the GUI controls for the panel
     */
    private void buildControls() {
        JLabel label;
        
        String title = SSPI18n.getI18n("VariableTwPanel.Title").getText();
        setBorder(BorderFactory.createTitledBorder(title));

        _noVarTwRadio = SSPI18n.getI18n("VariableTwPanel.Radio.NoTimeWindow").createJRadioButton();
        // setSelected does not fire action listeners, and none are attached yet, so the call at
        // the end of buildControls sets the sub-panels' enabled state to match.
        _noVarTwRadio.setSelected(true);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // With gridwidth REMAINDER, each radio and each sub-panel ends its own row, so the outer
        // panel stacks them vertically in the order they are added.
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 0.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = RmaInsets.INSETS5505;
        add(_noVarTwRadio, gbc);

        _movingTwRadio = SSPI18n.getI18n("VariableTwPanel.Radio.MovingTimeWindow").createJRadioButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 0.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = RmaInsets.INSETS5505;
        add(_movingTwRadio, gbc);
        
        _movingTwPanel = new EnabledJPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 1.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        // The 20-pixel left inset indents the moving sub-panel under its radio; the expanding
        // sub-panel uses the same indent.
        gbc.insets     = RmaInsets.insets(5, 20, 0, 5);
        add(_movingTwPanel, gbc);

        label = SSPI18n.getI18n("VariableTwPanel.Label.WindowLength").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // The label spans one cell and the field that follows uses REMAINDER, so each label and
        // its field share a row; the field's weightx of 1.0 makes it take the spare width.
        gbc.gridwidth  = 1;
        gbc.weightx    = 0.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = RmaInsets.INSETS5505;
        _movingTwPanel.add(label, gbc);
        
        // Moving Window Length
        _winLengthFld = new RmaJIntegerField();
        label.setLabelFor(_winLengthFld);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 1.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.insets     = RmaInsets.INSETS5505;
        _movingTwPanel.add(_winLengthFld, gbc);

        label = SSPI18n.getI18n("VariableTwPanel.Label.ShiftIncrement").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = 1;
        gbc.weightx    = 0.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.insets     = RmaInsets.INSETS5505;
        _movingTwPanel.add(label, gbc);

        
        // Moving Window Shift Increment
        _shiftIncrFld = new RmaJIntegerField();
        label.setLabelFor(_shiftIncrFld);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 1.0;
        // A small nonzero weighty on the last row gives that row the sub-panel's spare height, so
        // the rows are not centred vertically as a block.
        gbc.weighty    = 0.01;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.insets     = RmaInsets.INSETS5505;
        _movingTwPanel.add(_shiftIncrFld, gbc);

        _expandingTwRadio = SSPI18n.getI18n("VariableTwPanel.Radio.ExpandingTimeWindow").createJRadioButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 0.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = RmaInsets.INSETS5505;
        add(_expandingTwRadio, gbc);
        
        _expandTwPanel = new EnabledJPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 1.0;
        // The expanding sub-panel is the last row of the outer panel, so its nonzero weighty takes
        // the outer panel's spare height and keeps the rows above it at the top.
        gbc.weighty    = 0.01;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.insets     = RmaInsets.insets(5, 20, 5, 5);
        add(_expandTwPanel, gbc);        
        
        // Initial Window Length
        label = SSPI18n.getI18n("VariableTwPanel.Label.InitialWindowLength").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = 1;
        gbc.weightx    = 0.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = RmaInsets.INSETS5505;
        _expandTwPanel.add(label, gbc);
        
        _initWinLengthFld = new RmaJIntegerField();
        label.setLabelFor(_initWinLengthFld);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 1.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.insets     = RmaInsets.INSETS5505;
        _expandTwPanel.add(_initWinLengthFld, gbc);
        
        
        // Window Expansion Increment
        label = SSPI18n.getI18n("VariableTwPanel.Label.ExpansionIncrement").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = 1;
        gbc.weightx    = 0.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = RmaInsets.INSETS5505;
        _expandTwPanel.add(label, gbc);

        _expandIncrFld = new RmaJIntegerField();
        label.setLabelFor(_expandIncrFld);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 1.0;
        gbc.weighty    = 0.01;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.insets     = RmaInsets.INSETS5505;
        _expandTwPanel.add(_expandIncrFld, gbc);

        // The three radios are registered in one button group; savePanel's if/else chain reads
        // them as one choice and falls back to SingleTimeWindow when neither of the other two is
        // selected.
        JButtonGroup bg = new JButtonGroup();
        bg.add(_noVarTwRadio);
        bg.add(_movingTwRadio);
        bg.add(_expandingTwRadio);
        
        // Disables both sub-panels so the initial state matches the preselected no-window radio.
        noVarTwAction();
    }

    /**
     * Add listeners to the GUI controls
     */
    private void addListeners() {
        // Action listeners fire on user clicks and on doClick, so the programmatic clicks in
        // fillPanel and clearPanel also update which sub-panel is enabled.
        _noVarTwRadio.addActionListener( e -> noVarTwAction() );
        _movingTwRadio.addActionListener( e -> movingTwAction() );
        _expandingTwRadio.addActionListener( e -> expandTwAction() );
    }

    /**
     * Selected the ExpandingTimeWindow radio button
     */
    private void expandTwAction() {
        _movingTwPanel.setEnabled(false);
        _expandTwPanel.setEnabled(true);
    }

    /**
     * Selected the MovingTimeWindow radio button
     */
    private void movingTwAction() {
        _movingTwPanel.setEnabled(true);
        _expandTwPanel.setEnabled(false);
    }
    
    /**
     * Selected the NoTimeWindow radio button
     */
    private void noVarTwAction() {
        _movingTwPanel.setEnabled(false);
        _expandTwPanel.setEnabled(false);
    }

    /**
     * Populate the panel with the values of the VariableTimeWindowOptions
     * @param options VariableTimeWindowOptions to get the values from
     */
    public void fillPanel( VariableTimeWindowOptions options )
    {
        // Resetting first means that a type the switch does not match leaves the panel on no
        // window, with empty fields until the setters below refill them.
        clearPanel();
        
        _options = options;
        
        VariableTimeWindowOptions.VariableTimeWindowType type = options.getTWType();
        switch (type)
        {
            case SingleTimeWindow:
                // doClick(0) fires the radio's action with no visible press delay, so the enabled
                // state of the sub-panels follows the loaded type.
                _noVarTwRadio.doClick(0);
                break;
            case MovingTimeWindow:
                _movingTwRadio.doClick(0);
                break;
            case ExpandingTimeWindow:
                _expandingTwRadio.doClick(0);
                break;
            // Any other type keeps the no-window selection that clearPanel made.
            default:
                break;
        }
        
        // All four values are loaded whatever the type, so a disabled sub-panel still shows the
        // stored numbers; for example, a moving-window options object still displays its expansion
        // increment greyed out.
        int val = options.getExpansionIncrement();
        _expandIncrFld.setValue(val);
        val = options.getInitialTimeWindowLength();
        _initWinLengthFld.setValue(val);
        val = options.getMovingTimeWindowLength();
        _winLengthFld.setValue(val);
        val = options.getMovingTimeWindowShift();
        _shiftIncrFld.setValue(val);

    }

    /**
     * Retrieves the values from the panel and places them in the VariableTimeWindowOptions
     * @return the updated VariableTimeWindowOptions
     */
    public VariableTimeWindowOptions savePanel() {
        
        // If fillPanel was never called, a new options object is created and kept, so repeated
        // saves return the same instance.
        if (_options == null) {
            _options = new VariableTimeWindowOptions();
        }
        
        // Starts from SingleTimeWindow and is overridden only if the moving or expanding radio is
        // selected.
        VariableTimeWindowOptions.VariableTimeWindowType type = VariableTimeWindowOptions.VariableTimeWindowType.SingleTimeWindow;
        
        if ( _movingTwRadio.isSelected() ) {
            type = VariableTimeWindowOptions.VariableTimeWindowType.MovingTimeWindow;
        }
        else if ( _expandingTwRadio.isSelected() ) {
            type = VariableTimeWindowOptions.VariableTimeWindowType.ExpandingTimeWindow;
        }
        
        _options.setTWType(type);
        // All four fields are written whatever the type, so values typed into a disabled sub-panel
        // are saved too.
        _options.setExpansionIncrement(_expandIncrFld.getValueUndefined());
        _options.setInitialTimeWindowLength(_initWinLengthFld.getValueUndefined());
        _options.setMovingTimeWindowLength(_winLengthFld.getValueUndefined());
        _options.setMovingTimeWindowShift(_shiftIncrFld.getValueUndefined());
    
        return _options;
    }
    
    /**
     * Reset the panel to the default of no variable time window and clear the fields
     */
    private void clearPanel()
    {
        // Clicking rather than calling setSelected fires the listener, so both sub-panels are
        // disabled along with the radio change.
        _noVarTwRadio.doClick(0);
        // Each of the four integer fields is cleared, so values from a previous fill do not carry
        // over when fillPanel loads new options.
        _winLengthFld.clearPerformed();
        _shiftIncrFld.clearPerformed();
        _expandIncrFld.clearPerformed();
        _initWinLengthFld.clearPerformed();
    }
}
