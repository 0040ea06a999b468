/*
 * Lets the user choose irregular or regular data with two grouped radio buttons, irregular
 * selected at start. Mouse presses are intercepted: when data is loaded and the press is not on
 * the last recorded button, a confirm dialog runs while the parent's data reset, and the warning
 * label if it is off, are suppressed. OK tells the parent the type changed; Cancel schedules a
 * radio change later on the event thread. selectIrregular sets the choice from code with data
 * reset suppressed.
 */
package hec2.ssp.ui.recordExt;

import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJRadioButton;

/**
 * A simple Panel that allows user to choose between irregular and
 * regular data.
 *
 */
public class DataTypePanel extends JPanel {

    private RmaJRadioButton _irregularRadio;

    private RmaJRadioButton _regularRadio;

    private RecordExtGeneralPanel _parent;

    /**
     * Starts null, so the first press with data loaded always reaches the dialog.
     */
    private RmaJRadioButton _previousRadioSelected;

    public DataTypePanel(RecordExtGeneralPanel parent) {
        super(new GridBagLayout());
        _parent = parent;
        buildControls();
        addListeners();
    }

    /**
     * Create the radio buttons in the Panel.
     *
     */
    private void buildControls() {
        //--- Create and Add border and Label
        String labelText = SSPI18n.getI18n("RecordExt.DataTypePanel.Title").getText();
        setBorder(BorderFactory.createTitledBorder(labelText));

        _irregularRadio = new RmaJRadioButton(SSPI18n.getI18n("RecordExt.DataTypePanel.Irregular").getText());
        _irregularRadio.setSelected(true);

        // First row
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.001;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(_irregularRadio, gbc);

    
        _regularRadio = new RmaJRadioButton(SSPI18n.getI18n("RecordExt.DataTypePanel.Regular").getText());

        // Second row
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.001;
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(_regularRadio, gbc);

        // Button Groups
        ButtonGroup bg = new ButtonGroup();
        bg.add(_irregularRadio);
        bg.add(_regularRadio);

        _irregularRadio.setSelected(true);
    }

    private void addListeners() {
        _irregularRadio.addMouseListener(getRadioButtonListener());

        _regularRadio.addMouseListener(getRadioButtonListener());
    }

    private MouseListener getRadioButtonListener()
    {
        return new MouseAdapter() {
            // Method invoked when the mouse button has been pressed on a
            // component (down).
            public void mousePressed(MouseEvent e) {
                radioButtonPressed(e);
            }
        };
    }

    /**
     * If a radio button was clicked cancel listeners while a pop up is presented.
     *
     * @param e - a MouseEvent that contains the component the mouse clicked.
     */
    private void radioButtonPressed(MouseEvent e) {
        boolean warningLabelOn = _parent.getEditor().isWarningLabelOn();

        Component selectedComp = e.getComponent();

        // No prompt when the press repeats the recorded button or the parent has neither primary
        // nor secondary data; the press is only recorded.
        if ((_previousRadioSelected != null && _previousRadioSelected.equals(selectedComp)) ||
                _parent.getPrimaryData() == null && _parent.getSecondaryData() == null)
        {
            _previousRadioSelected = (RmaJRadioButton)selectedComp;
            return;
        }
        // Held through the dialog so parent reactions to selection changes skip the data reset; it
        // is cleared on every path below.
        _parent.setIgnoreDataReset(true);
        //The radio button has been selected/clicked. Prepare info for the
        //warning dialog.
        String type = SSPI18n.getI18n("RecordExt.DataTypePanel.Irregular").getText();

        if (selectedComp.equals(_regularRadio)) {
            // Regular Button
            type = SSPI18n.getI18n("RecordExt.DataTypePanel.Regular").getText();
        }

        String msg = SSPI18n.getI18n("RecordExt.DataTypePanel.Msg.ConfirmChange").format(type);
        String title = SSPI18n.getI18n("RecordExt.DataTypePanel.Title.ConfirmChange").getText();
        // Suppressed only when the editor's warning label is currently off; the cancel path
        // switches it off again afterwards.
        if (warningLabelOn == false) {
            _parent.setIgnoreWarningLabel(true);
        }

        int opt = JOptionPane.showConfirmDialog(_parent.getParent(), msg, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        // Closing the dialog counts as Cancel: the button opposite the one now selected is set
        // later and recorded as previous. Results other than these and OK only reach the flag
        // reset.
        if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) //OK Option will be handled
        {
            if (_regularRadio.isSelected())
            {
                SwingUtilities.invokeLater(() -> _irregularRadio.setSelected(true));
                _previousRadioSelected = _irregularRadio;
            }
            else {
                SwingUtilities.invokeLater(() -> _regularRadio.setSelected(true));
                _previousRadioSelected = _regularRadio;
            }
            if (warningLabelOn == false)
                SwingUtilities.invokeLater(() -> _parent.getEditor().setWarningLabelEnabled(false));

        } else if (opt == JOptionPane.OK_OPTION)
        {
            // Cleared before dataTypeSelected so the parent's data reset and warning label act
            // normally for the confirmed change.
            _parent.setIgnoreDataReset(false);
            _parent.setIgnoreWarningLabel(false);
            _parent.dataTypeSelected();
            setPreviousSelectedRadioButton();
            _parent.changeMade();
        }
        _parent.setIgnoreDataReset(false);
        _parent.setIgnoreWarningLabel(false);
    }

    /**
     * Records whichever button is selected now, defaulting to regular.
     */
    private void setPreviousSelectedRadioButton()
    {
        _previousRadioSelected = _regularRadio;
        if (_irregularRadio.isSelected())
            _previousRadioSelected = _irregularRadio;
    }

    /**
     * The same listener is added to both buttons; null is ignored.
     */
    public void addActionListener(ActionListener al) {
        if (al != null) {
            _irregularRadio.addActionListener(al);
            _regularRadio.addActionListener(al);
        }
    }

    public boolean isRegularDataSelected() {
        return _regularRadio.isSelected();
    }

    public boolean isIrregularDataSelected() {
        return _irregularRadio.isSelected();
    }

    /**
     * True selects irregular, false regular; both buttons are set since a ButtonGroup ignores
     * setSelected(false). _previousRadioSelected is not updated.
     */
    public void selectIrregular(boolean isAnnualEvent) {
        _parent.setIgnoreDataReset(true);
        _irregularRadio.setSelected(isAnnualEvent);
        _regularRadio.setSelected(!isAnnualEvent);
        _parent.setIgnoreDataReset(false);
    }
}
