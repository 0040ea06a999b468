/*
 * Provides a Swing panel for building a DSS time-series pathname from its six parts, showing the
 * joined pathname in a read-only field below them. One DSSPathname object is the shared model.
 * Each edit goes through setPathnamePart or setInterval: focus leaving a part field, typing in the
 * F field, picking a C-part combo entry, or choosing an E-part interval. Each of those updates the
 * model, fires a property change named after the part and redraws the full pathname. Going the
 * other way, setPathname and setDSSPathname load a whole pathname and
 * pathnameTextField_ActionPerformed splits it back into the part fields. setup must run before
 * anything else, because every other method uses the components it creates.
 */
package hec2.ssp.ui.datawizard.dssdataentry;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;

import hec2.ssp.ui.datawizard.ImporterI18n;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;

/**
 * The panel is its own FocusListener for the part fields. Except for F, which commits on each
 * keystroke, text typed into a part field reaches the model only when that field loses focus.
 */
public class TimeSeriesPathnamePanel extends JPanel implements FocusListener
{

    /**
     * Read-only display of the joined pathname. It is also the text that
     * pathnameTextField_ActionPerformed parses back into the model.
     */
    protected JTextField _pathnameTextField;
    protected JPanel _partsPanel;
    protected JTextField _aPartTextField;
    protected JTextField _bPartTextField;
    protected JTextField _cPartTextField;
    protected JTextField _dPartTextField;
    /**
     * Holds the intervals from HecTimeSeriesBase.getListOfEParts. Through SymAction, a selection
     * here is the usual way the model's E part changes.
     */
    protected JComboBox<String> _ePartComboBox;
    protected JTextField _fPartTextField;

    /**
     * The single model behind every field. getDSSPathname hands out this same instance, so callers
     * see later edits made in the panel.
     */
    protected DSSPathname _dssPathname = new DSSPathname();
    private JPanel _radioPanel;
    private JRadioButton _commonCRadio;
    private JRadioButton _manualCRadio;
    /**
     * Uses CardLayout to hold the C-part combo and the C-part text field. The cards are keyed by
     * the texts of the two radio buttons.
     */
    private JPanel _cFieldPanel;
    /**
     * Choices for the C part when the "common" radio is selected. Its action listener writes the
     * selection into the model as part 3 straight away.
     */
    private RmaJComboBox<String> _cPartTextCombo;
    private List _cpartListeners = new ArrayList();
    private JLabel _radioPanelLabel;

    //
    // Constructors ...
    //

    public TimeSeriesPathnamePanel(DSSPathname pathname)
    {
        // setup must come first because setPathname reads _pathnameTextField and _ePartComboBox.
        setup();
        setPathname(pathname.getPathname());
    }

    public TimeSeriesPathnamePanel()
    {
        setup();
        // Pushes the combo's starting interval into the model, so a new empty panel already has an
        // E part and fires an "epart" event for it.
        String ePart = (String) _ePartComboBox.getSelectedItem();
        setInterval(ePart);
    }

    /** Builds the panels and registers the listeners. */
    public void setup()
    {
        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);

        // Build the panels ...
        buildRadioPanel();
        buildPartsPanel();
        buildPathnamePanel();

        // Listeners are attached only after all three panels exist, because registerListeners
        // touches fields from each of them.
        registerListeners();
        // The common radio starts selected, so the combo's first entry is written into the model
        // as the starting C part.
        updatePathname(_cPartTextCombo);
    }

    public void setRadioButtonsVisible(boolean show)
    {
        // Before hiding the radios, switches to manual mode so the free text card is the one left
        // showing. With manual selected, cPartRadioAction only swaps the card and fires
        // "cpartEditable"; it leaves the model's C part alone.
        if (!show)
        {
            _manualCRadio.setSelected(true);
            cPartRadioAction();
            _radioPanelLabel.setVisible(false);
            _radioPanel.setVisible(false);
        } else
        {
            _radioPanelLabel.setVisible(true);
            _radioPanel.setVisible(true);
        }
    }

    private void buildRadioPanel()
    {

        // The label and the radio panel each take a whole row of the main grid (REMAINDER), above
        // the parts panel.
        _radioPanelLabel = ImporterI18n.getI18n("TsPathnamePanel.Label.Recommended").createJLabel();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_radioPanelLabel, gbc);

        _radioPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_radioPanel, gbc);

        _commonCRadio = ImporterI18n.getI18n("TsPathnamePanel.Radio.CommonCPart").createJRadioButton();
        // Selecting the common radio here matches CardLayout's default of showing the first card
        // added, which is the combo.
        _commonCRadio.setSelected(true);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _radioPanel.add(_commonCRadio, gbc);

        _manualCRadio = ImporterI18n.getI18n("TsPathnamePanel.Radio.DefineCPart").createJRadioButton();
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _radioPanel.add(_manualCRadio, gbc);

        // The group keeps the two radios mutually exclusive. cPartRadioAction treats "manual not
        // selected" as "common selected".
        ButtonGroup bg = new ButtonGroup();
        bg.add(_commonCRadio);
        bg.add(_manualCRadio);
    }

    /**
     * Lays out the parts grid in three rows: A alone in row 0, then B, C and D in row 1, then E
     * and F in row 2. It must run after buildRadioPanel, because the card names come from the
     * radio texts.
     */
    protected void buildPartsPanel()
    {
        // Parts Panel
        _partsPanel = new JPanel(new GridBagLayout());
        setPartsPanelBorder(ImporterI18n.getI18n("TsPathnamePanel.Title.PathnameParts").getText());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(_partsPanel, gbc);

        JPanel aPanel = new JPanel();
        aPanel.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth  = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.INSETS0050;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        _partsPanel.add(aPanel, gbc);

        JLabel labelA = ImporterI18n.getI18n("TsPathnamePanel.Label.APart").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,12,0,0);
        aPanel.add(labelA, gbc);

        _aPartTextField = new RmaJTextField();
        _aPartTextField.setToolTipText(ImporterI18n.getI18n("TsPathnamePanel.ToolTip.APart").getText());
        labelA.setLabelFor(_aPartTextField);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0,5,0,0);
        gbc.ipadx = 50;
        gbc.ipady = 0;
        aPanel.add(_aPartTextField, gbc);

        JPanel bPanel = new JPanel();
        bPanel.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.INSETS0050;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        _partsPanel.add(bPanel, gbc);

        JLabel labelB = ImporterI18n.getI18n("TsPathnamePanel.Label.BPart").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,12,0,0);
        bPanel.add(labelB, gbc);

        _bPartTextField = new RmaJTextField();
        _bPartTextField.setToolTipText(ImporterI18n.getI18n("TsPathnamePanel.ToolTip.BPart").getText());
        labelB.setLabelFor(_bPartTextField);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0,5,0,0);
        gbc.ipadx = 50;
        gbc.ipady = 0;
        bPanel.add(_bPartTextField, gbc);

        JPanel cPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.INSETS0050;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        _partsPanel.add(cPanel, gbc);

        JLabel labelC = ImporterI18n.getI18n("TsPathnamePanel.Label.CPart").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,12,0,0);
        cPanel.add(labelC, gbc);

        _cFieldPanel = new JPanel(new CardLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0500;
        cPanel.add(_cFieldPanel, gbc);

        // The seven common C parts are localized strings, so the combo's values, and the C part
        // they produce, depend on the active locale.
        String[] commonCParts = new String[7];
        commonCParts[0] = ImporterI18n.getI18n("Units.Flow").getText();
        commonCParts[1] = ImporterI18n.getI18n("Units.Stage").getText();
        commonCParts[2] = ImporterI18n.getI18n("Units.Elev").getText();
        commonCParts[3] = ImporterI18n.getI18n("Units.Precip").getText();
        commonCParts[4] = ImporterI18n.getI18n("Units.Swe").getText();
        commonCParts[5] = ImporterI18n.getI18n("Units.Temp").getText();
        commonCParts[6] = ImporterI18n.getI18n("Units.WindSpeed").getText();


        _cPartTextCombo = new RmaJComboBox(commonCParts);
        _cPartTextCombo.setToolTipText(ImporterI18n.getI18n("TsPathnamePanel.ToolTip.CPart").getText());
        labelC.setLabelFor(_cPartTextCombo);

        _cPartTextField = new JTextField();
        _cPartTextField.setToolTipText(ImporterI18n.getI18n("TsPathnamePanel.ToolTip.CPart").getText());

        // The cards are named by the radio texts, so cPartRadioAction can show the right card just
        // by reading the selected radio's text.
        _cFieldPanel.add(_commonCRadio.getText(), _cPartTextCombo);
        _cFieldPanel.add(_manualCRadio.getText(), _cPartTextField);

        JPanel dPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.INSETS0050;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        _partsPanel.add(dPanel, gbc);

        JLabel labelD = ImporterI18n.getI18n("TsPathnamePanel.Label.DPart").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,12,0,0);
        dPanel.add(labelD, gbc);

        _dPartTextField = new RmaJTextField();
        _dPartTextField.setToolTipText(ImporterI18n.getI18n("TsPathnamePanel.ToolTip.DPart").getText());
        // The D part field is disabled, so the user cannot type into it. Only setPathnamePart(4,
        // ...) or parsing a whole pathname fills it. Its foreground is set to black.
        _dPartTextField.setForeground(new Color(0));
        _dPartTextField.setEnabled(false);
        labelD.setLabelFor(_dPartTextField);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0,5,0,0);
        gbc.ipadx = 50;
        gbc.ipady = 0;
        dPanel.add(_dPartTextField, gbc);

        JPanel ePanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.INSETS0000;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        _partsPanel.add(ePanel, gbc);

        JLabel labelE = ImporterI18n.getI18n("TsPathnamePanel.Label.EPart").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,12,5,0);
        ePanel.add(labelE, gbc);

        // Starts on "1HOUR". The no-argument constructor reads this selection to set the model's
        // first interval.
        Vector eParts = HecTimeSeriesBase.getListOfEParts();
        _ePartComboBox = new RmaJComboBox(eParts);
        _ePartComboBox.setSelectedItem("1HOUR");
        _ePartComboBox.setToolTipText(ImporterI18n.getI18n("TsPathnamePanel.ToolTip.EPart").getText());
        labelE.setLabelFor(_ePartComboBox);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0,5,5,0);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        ePanel.add(_ePartComboBox, gbc);

        JPanel fPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth  = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.INSETS0000;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        _partsPanel.add(fPanel, gbc);

        JLabel labelF = ImporterI18n.getI18n("TsPathnamePanel.Label.FPart").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,12,5,0);
        fPanel.add(labelF, gbc);

        _fPartTextField = new RmaJTextField();
        _fPartTextField.setToolTipText(ImporterI18n.getI18n("TsPathnamePanel.ToolTip.FPart").getText());
        // Unlike the other text fields, F commits on every document change rather than on focus
        // loss. Typing "OBS" calls setPathnamePart(6, ...) three times, with "O", "OB" and "OBS".
        _fPartTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent event)
            {
                setPathnamePart(6, _fPartTextField.getText());
            }

            @Override
            public void insertUpdate(DocumentEvent event)
            {
                setPathnamePart(6, _fPartTextField.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent event)
            {
                setPathnamePart(6, _fPartTextField.getText());
            }
        });
        labelF.setLabelFor(_fPartTextField);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0,5,5,0);
        gbc.ipadx = 50;
        gbc.ipady = 0;
        fPanel.add(_fPartTextField, gbc);

        // Queued on the event thread so it runs after the constructor has returned. That lets
        // listeners the creator adds right after construction receive this first "cpart" value.
        EventQueue.invokeLater( () -> firePropertyChange("cpart", "", getCPart()) );
    }

    /**
     * Returns the combo's choice in common mode. When the radio is null or manual mode is on, it
     * returns the text field's contents.
     */
    private String getCPart()
    {
        if (_commonCRadio != null && _commonCRadio.isSelected()) {
            return (String) _cPartTextCombo.getSelectedItem();
        } else {
            return _cPartTextField.getText();
        }
    }

    /**
     * Added last, so the read-only pathname row sits under the parts panel and spans the full
     * width.
     */
    protected void buildPathnamePanel()
    {
        // Build the Pathname Panel ...
        JPanel pathnamePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(2,0,0,0);
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(pathnamePanel, gbc);

        JLabel pathnameLabel = ImporterI18n.getI18n("TsPathnamePanel.Label.Pathname").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5,5,0,0);
        pathnamePanel.add(pathnameLabel, gbc);

        _pathnameTextField = new RmaJTextField();
        _pathnameTextField.setToolTipText(ImporterI18n.getI18n("TsPathnamePanel.ToolTip.Pathname").getText());
        // Not editable, so only code changes this text. Losing focus still sends it through
        // updatePathname(Object), which parses it back into the parts.
        _pathnameTextField.setEditable(false);
        pathnameLabel.setLabelFor(_pathnameTextField);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 7;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5,5,0,5);
        pathnamePanel.add(_pathnameTextField, gbc);
    }


    /**
     * Set the DSS Pathname
     */
    public void setPathname(String pathname)
    {
        // Loads the whole pathname into the model first. The display and the part fields are
        // refreshed only when the resulting pathname is longer than 9 characters.
        String ePart = "";
        _dssPathname.setPathname(pathname);
        if (_dssPathname != null)
        {
            // For example, "/A/B/FLOW//1HOUR/F/" (19 characters) is shown and parsed. The seven
            // separators "///////" alone are 7 characters, so the display and part fields keep
            // their old values.
            if (_dssPathname.getPathname().length() > 9)
            {
                ePart = _dssPathname.getEPart();
                _pathnameTextField.setText(_dssPathname.getPathname());
                pathnameTextField_ActionPerformed();
            }
        }
        // An E part shorter than two characters, such as an empty one, is replaced by the combo's
        // current interval. setInterval then fires nothing if that value already equals the
        // model's E part.
        if (ePart.length() < 2)
        {
            ePart = (String) _ePartComboBox.getSelectedItem();
        }
        setInterval(ePart);
    }


    /**
     * Set the title displayed on the Parts Panel
     */
    public void setPartsPanelBorder(String title)
    {
        // Uses an etched border with the title drawn in black.
        TitledBorder tb = BorderFactory.createTitledBorder(new EtchedBorder(), title);
        tb.setTitleColor(Color.black);
        _partsPanel.setBorder(tb);
    }

    /**
     * Register listeners for events fired from this component
     */
    protected void registerListeners()
    {
        // Either radio re-runs cPartRadioAction, so the card shown and the model's C part follow
        // the selection.
        _commonCRadio.addActionListener(e -> cPartRadioAction());
        _manualCRadio.addActionListener(e -> cPartRadioAction());
        SymAction lSymAction = new SymAction();
        // The E combo has no focus listener. It changes the model only through this action
        // listener.
        _ePartComboBox.addActionListener(lSymAction);
        _aPartTextField.addFocusListener(this);
        _bPartTextField.addFocusListener(this);
        _cPartTextField.addFocusListener(this);
        _dPartTextField.addFocusListener(this);
        _fPartTextField.addFocusListener(this);
        _pathnameTextField.addFocusListener(this);
        // A combo pick reaches the model straight away, not on focus loss as the C text field
        // does.
        _cPartTextCombo.addActionListener(e -> setPathnamePart(3,
                                                               (String) _cPartTextCombo.getSelectedItem()));
    }

    /**
     * Shows the card for the selected radio. The "cpartEditable" event passes the negated value as
     * the old value, so old and new always differ and listeners always receive it.
     */
    protected void cPartRadioAction()
    {
        // select the proper card to display
        String panelName = _commonCRadio.getText();
        boolean typeEditable = false;
        if (_manualCRadio.isSelected())
        {
            panelName = _manualCRadio.getText();
            typeEditable = true;
        }
        ((CardLayout) _cFieldPanel.getLayout()).show(_cFieldPanel, panelName);
        firePropertyChange("cpartEditable", !typeEditable, typeEditable);
        // In common mode the combo's value is written directly into the model and redrawn. This
        // skips setPathnamePart, so the C text field is not refilled. In manual mode the model
        // keeps its C part until the text field loses focus.
        if (!typeEditable) {
            // The old value reported here is the text field's contents, not the model's previous C
            // part.
            firePropertyChange("cpart", _cPartTextField.getText(), _cPartTextCombo.getSelectedItem());
            _dssPathname.setCPart((String) _cPartTextCombo.getSelectedItem());
            updatePathname();
        }

    }

    /**
     * Updates the pathname based on its individual parts
     */
    protected void updatePathname()
    {
        // Update Pathname textfield ...
        String path = _dssPathname.pathname();
        // A pathname with six empty parts is only its seven slashes, so any result of seven
        // characters or fewer clears the display instead.
        if (path.length() > 7)
        {
            _pathnameTextField.setText(_dssPathname.pathname());
        } else
        {
            _pathnameTextField.setText("");
        }
    }

    /**
     * Set a pathname part
     *
     * @param partNumber Part number to be updated (1 = A part ... 6 = F part)
     * @param part New value for part
     */
    public void setPathnamePart(int partNumber, String part)
    {
        // Update the individual parts textfields (if needed) ...
        if (partNumber == 1)
        {
            // When a part is unchanged, the method returns early. No event fires and
            // updatePathname is skipped.
            if (part.equals(_dssPathname.aPart()))
            {
                return;
            }
            String oldAPart = _dssPathname.aPart();
            _dssPathname.setAPart(part);
            firePropertyChange("apart", oldAPart, part);
            // The field is refilled from the model after the event, so the field shows whatever
            // the model holds.
            _aPartTextField.setText(_dssPathname.aPart());


        } else if (partNumber == 2)
        {
            if (part.equals(_dssPathname.bPart()))
            {
                return;
            }
            String oldBPart = _dssPathname.bPart();
            _dssPathname.setBPart(part);
            firePropertyChange("bpart", oldBPart, part);
            _bPartTextField.setText(_dssPathname.bPart());
        } else if (partNumber == 3)
        {
            if (part.equals(_dssPathname.cPart()))
            {
                return;
            }
            String oldCPart = _dssPathname.cPart();
            _dssPathname.setCPart(part);
            firePropertyChange("cpart", oldCPart, part);
            // The C text field is refilled even in common mode, so switching to manual shows the
            // latest C part.
            _cPartTextField.setText(_dssPathname.cPart());

        } else if (partNumber == 4)
        {
            if (part.equals(_dssPathname.dPart()))
            {
                return;
            }
            String oldDPart = _dssPathname.dPart();
            _dssPathname.setDPart(part);
            firePropertyChange("dpart", oldDPart, part);
            _dPartTextField.setText(_dssPathname.dPart());

        } else if (partNumber == 5)
        {
            // Part 5 has no equality check and fires no event of its own. Selecting in the combo
            // fires its action listener, and setInterval compares against the model's old E part,
            // so it fires "epart" and updates the model. The next line then sets the same value
            // again.
            _ePartComboBox.setSelectedItem(part);
            _dssPathname.setEPart(part);

        } else if (partNumber == 6)
        {
            if(part.equals(_dssPathname.fPart()))
            {
                return;
            }
            String oldFPart = _dssPathname.fPart();
            _dssPathname.setFPart(part);
            firePropertyChange("fpart",oldFPart,part);
            // The F part usually arrives here from the F field's own document listener. Calling
            // setText inside that notification would mutate the document during its own event, so
            // the text is written only when it really differs.
            if (!_fPartTextField.getText().equals(_dssPathname.fPart()))
            {
                _fPartTextField.setText(_dssPathname.fPart());
            }

        }
        updatePathname();
    }

    /**
     * Process action performed on the Path Name TextField
     */
    void pathnameTextField_ActionPerformed()
    {
        // Change individual parts ...
        _dssPathname.setPathname(_pathnameTextField.getText());
        // Refills A through D from the parsed model. The disabled D field is filled this way too.
        _aPartTextField.setText(_dssPathname.aPart());
        _bPartTextField.setText(_dssPathname.bPart());
        _cPartTextField.setText(_dssPathname.cPart());
        _dPartTextField.setText(_dssPathname.dPart());
        // An E part longer than two characters, such as "1HOUR", is selected in the combo. That
        // fires setInterval, which finds it already in the model and does nothing. A shorter or
        // empty E part is replaced by the combo's current interval.
        if (_dssPathname.ePart().length() > 2)
        {
            _ePartComboBox.setSelectedItem(_dssPathname.ePart());
        } else
        {
            setInterval((String) _ePartComboBox.getSelectedItem());
        }
        // This setText fires the F document listener. setPathnamePart(6, ...) then finds the text
        // equal to the model's value and returns.
        _fPartTextField.setText(_dssPathname.fPart());
        updatePathname();
    }

    /**
     * Set the interval
     */
    protected void setInterval(String ePart)
    {
        // Returns early when the interval is unchanged, so repeated combo selections fire no
        // "epart" events and cause no redraws.
        if (ePart.equals(_dssPathname.ePart()))
        {
            return;
        }

        String oldEPart = _dssPathname.ePart();
        _dssPathname.setEPart(ePart);
        firePropertyChange("epart", oldEPart, ePart);
        updatePathname();
    }

    /**
     * Get the DSS Pathname
     */
    public DSSPathname getDSSPathname()
    {
        // This is the live model, not a copy. Changes a caller makes to it do not appear in the
        // fields until one of the setters or a focus change redraws them.
        return _dssPathname;
    }

    /**
     * Set the DSS Pathname
     */
    public void setDSSPathname(String pathname)
    {
        // Wraps the string in a new DSSPathname and defers to the object form.
        DSSPathname dsspathname = new DSSPathname(pathname);
        setDSSPathname(dsspathname);
    }

    /**
     * Set the DSS Pathname
     */
    public void setDSSPathname(DSSPathname pathname)
    {
        // A null pathname clears the display and parses the empty text, which refills every part
        // field from the emptied model. Unlike setPathname, neither branch has a length check.
        if (pathname == null)
        {
            _pathnameTextField.setText("");
            pathnameTextField_ActionPerformed();
        } else
        {
            _pathnameTextField.setText(pathname.getPathname());
            pathnameTextField_ActionPerformed();
        }
    }

    /***************************************
     * implements FocusListener Section
     ***************************************/

    /**
     * Invoked when the focus is gained by the source of this event.
     *
     * @param e contains source information
     */
    @Override
    public void focusGained(FocusEvent e)
    {
    }

    /**
     * Invoked when the focus has been lost by the source of this event.
     *
     * @param event contains source information
     */
    @Override
    public void focusLost(FocusEvent event)
    {
        // Commits the text of whichever component just lost focus.
        Object object = event.getSource();
        updatePathname(object);
    }

    /**
     * Update the pathname given the component that has been modified.
     *
     * @param object the modified component
     */
    protected void updatePathname(Object object)
    {
        // Dispatches on component identity. The combo case lets setup seed the C part. Components
        // not listed here, such as the E combo, are ignored.
        if (object == _pathnameTextField)
        {
            // The pathname field is read-only, so parsing its own text normally just re-syncs the
            // part fields with the model.
            pathnameTextField_ActionPerformed();
        } else if (object == _aPartTextField)
        {
            setPathnamePart(1, _aPartTextField.getText());
        } else if (object == _bPartTextField)
        {
            setPathnamePart(2, _bPartTextField.getText());
        } else if (object == _cPartTextField)
        {
            setPathnamePart(3, _cPartTextField.getText());
        } else if (object == _cPartTextCombo)
        {
            setPathnamePart(3, (String) _cPartTextCombo.getSelectedItem());
        } else if (object == _dPartTextField)
        {
            setPathnamePart(4, _dPartTextField.getText());
        } else if (object == _fPartTextField)
        {
            setPathnamePart(6, _fPartTextField.getText());
        }
    }

    /***************************************
     * implements ActionListener Section
     ***************************************/

    /**
     * Processes ActionEvents fired from the E part combo-box
     */
    class SymAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();

            // Only the E combo is handled. Its selection becomes the interval through
            // setInterval's change check.
            if (object == _ePartComboBox)
            {
                String ePart = (String) _ePartComboBox.getSelectedItem();
                setInterval(ePart);
            }
        }
    }

    public void setEPart(String epart){
        // Only moves the combo. The model's E part changes through the combo's action listener and
        // setInterval, so this relies on registerListeners having run during setup.
        _ePartComboBox.setSelectedItem(epart);
    }
}
