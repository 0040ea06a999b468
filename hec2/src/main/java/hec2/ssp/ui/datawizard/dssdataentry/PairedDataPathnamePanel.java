/*
 * Provides a Swing panel for editing a paired-data DSS pathname, either as one whole string or as
 * six separate parts. The C part is split into an independent (X) half, typed in a text field, and
 * a dependent (Y) half, picked from a combo of common names or typed by hand depending on a radio
 * choice. Every edit goes into the single shared _dssPathname. Part fields commit on focus loss
 * through setPathnamePart, which updates the model, fires a property change, writes the parsed
 * text back and refreshes the full pathname. pathnameTextFieldUpdated goes the other way: it
 * parses the whole string and spreads it over the part fields. setup must build every component
 * before registerListeners and the C-part initialisation touch them.
 */
package hec2.ssp.ui.datawizard.dssdataentry;

import hec.heclib.dss.DSSPathname;

import hec2.ssp.ui.datawizard.ImporterI18n;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;

/**
* A Panel that represents a paired data DSS Pathname. The DSS pathname can be edited
* with text fields.
*
* <B>Properties Fired</B>
* <UL>
* <LI>apart, bpart, cpart, dpart, epart, fpart: a pathname part changed</LI>
* <LI>cpartEditable: the user switched between common and user-defined C parts</LI>
* </UL>
*/

public class PairedDataPathnamePanel extends JPanel implements FocusListener {
	/**
	 * Row with the full pathname; the text field is made read-only in buildPathnamePanel and is
	 * filled by setPathname and updatePathname.
	 */
	protected JPanel pathnamePanel;
	protected JLabel pathnameLabel;
	protected JTextField pathnameTextField;

	protected JPanel partsPanel;
	protected JTextField _aPartTextField;
	protected JTextField _bPartTextField;
	/**
	 * The independent field holds the X half of the C part. The dependent field holds the Y half
	 * and is shown only in manual mode.
	 */
	protected JTextField _cPartTextFieldIndependent;
	protected JTextField _cPartTextFieldDependent;
	protected JTextField _dPartTextField;
	protected JTextField _ePartTextField;
	protected JTextField _fPartTextField;

	private JPanel _radioPanel;
	private JRadioButton _commonCRadio;
	private JRadioButton _manualCRadio;

	/**
	 * CardLayout holder that swaps between the common-C combo and the manual dependent field; its
	 * cards are keyed by the radio button texts.
	 */
	private JPanel _cFieldPanel;
	private RmaJComboBox<String> _cPartTextCombo;

	/**
	 * The one model every method reads and writes. The pathname constructor replaces this default
	 * instance with the caller's object, so edits then go straight into that object.
	 */
	protected DSSPathname _dssPathname = new DSSPathname();

	/**
	 * setup runs against the default instance first. After the swap, setPathname pushes the given
	 * pathname through the text field and parses it back into the same object.
	 */
	public PairedDataPathnamePanel(DSSPathname pathname) {
		super(new GridBagLayout());
		setup();
		_dssPathname = pathname;
		setPathname(pathname);
	}

	/**
	 * Keeps the default model, whose C part setup has already set to the empty independent text
	 * plus "-" plus the combo's selected item.
	 */
	public PairedDataPathnamePanel() {
		super(new GridBagLayout());
		setup();
	}

	public void setup() {
		buildRadioPanel();
		buildPartsPanel();
		buildPathnamePanel();

		// Listeners are attached only after all three build steps, because registerListeners
		// refers to fields those steps create.
		registerListeners();
		// Initialize the C part from the independent field and the selected common C part
		_dssPathname.setCPart(_cPartTextFieldIndependent.getText().concat("-").concat((String) _cPartTextCombo.getSelectedItem()));
	}

	/**
	 * Build the radio buttons for the user to choose between common and
	 * user-specified C parts for the pathname.
	 */
	private void buildRadioPanel() {
		// Label placed above the radio row; REMAINDER gridwidth gives it a row of its own in the
		// outer GridBagLayout.
		JLabel label = ImporterI18n.getI18n("PdPathnamePanel.Label.Recommended").createJLabel();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		_radioPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_radioPanel, gbc);

		_commonCRadio = ImporterI18n.getI18n("PdPathnamePanel.Radio.CommonCPart").createJRadioButton();
		// Common mode is the starting state. This matches the CardLayout, which shows the first
		// card added (the combo) until cPartRadioAction switches it.
		_commonCRadio.setSelected(true);
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_radioPanel.add(_commonCRadio, gbc);

		_manualCRadio = ImporterI18n.getI18n("PdPathnamePanel.Radio.DefineCPart").createJRadioButton();
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_radioPanel.add(_manualCRadio, gbc);

		// The group makes the two radios mutually exclusive, so cPartRadioAction can decide the
		// mode from _manualCRadio alone.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_commonCRadio);
		bg.add(_manualCRadio);
	}

	protected void buildPartsPanel(){
		// The 2x3 grid fills in add order: A, B and C on the top row, D, E and F on the bottom.
		partsPanel = new JPanel(new GridLayout(2,3));
		TitledBorder border = BorderFactory.createTitledBorder(new EtchedBorder(), "Pathname Parts");
		border.setTitleColor(Color.black);
		partsPanel.setBorder(border);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(partsPanel, gbc);

		JPanel aPanel = new JPanel(new GridBagLayout());
		partsPanel.add(aPanel);

		JLabel labelA = ImporterI18n.getI18n("PdPathnamePanel.Label.APart").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 12, 0, 0);
		aPanel.add(labelA, gbc);

		_aPartTextField = new JTextField();
		_aPartTextField.setToolTipText(ImporterI18n.getI18n("PdPathnamePanel.ToolTip.APart").getText());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 10);
		gbc.ipadx = 50;
		gbc.ipady = 0;
		aPanel.add(_aPartTextField, gbc);

		JPanel bPanel = new JPanel(new GridBagLayout());
		partsPanel.add(bPanel);

		JLabel labelB = ImporterI18n.getI18n("PdPathnamePanel.Label.BPart").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 10, 0, 0);
		bPanel.add(labelB, gbc);

		_bPartTextField = new JTextField();
		_bPartTextField.setToolTipText(ImporterI18n.getI18n("PdPathnamePanel.ToolTip.BPart").getText());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 10);
		gbc.ipadx = 50;
		gbc.ipady = 0;
		bPanel.add(_bPartTextField, gbc);

		// C part, broken up into two fields
		JPanel cPanel = new JPanel(new GridBagLayout());
		partsPanel.add(cPanel);

		JLabel labelC = new JLabel("C:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 10, 0, 0);
		cPanel.add(labelC, gbc);

		_cPartTextFieldIndependent = new JTextField();
		_cPartTextFieldIndependent.setToolTipText(ImporterI18n.getI18n("PdPathnamePanel.ToolTip.CPart").getText());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		gbc.ipady = 0;
		cPanel.add(_cPartTextFieldIndependent, gbc);

		// For the dash
		JLabel dash = new JLabel("-");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 3, 0, 0);
		cPanel.add(dash, gbc);

		_cFieldPanel = new JPanel(new CardLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0500;
		cPanel.add(_cFieldPanel, gbc);

		// The common dependent C names come from the Units.* i18n keys: flow, stage, elevation,
		// precipitation, SWE, temperature and wind speed.
		String[] commonCParts = {ImporterI18n.getI18n("Units.Flow").getText(), ImporterI18n.getI18n("Units.Stage").getText(),
				ImporterI18n.getI18n("Units.Elev").getText(), ImporterI18n.getI18n("Units.Precip").getText(), ImporterI18n.getI18n("Units.Swe").getText(),
				ImporterI18n.getI18n("Units.Temp").getText(), ImporterI18n.getI18n("Units.WindSpeed").getText()};

		_cPartTextCombo = new RmaJComboBox<String>(commonCParts);
		_cPartTextCombo.setToolTipText(ImporterI18n.getI18n("TsPathnamePanel.ToolTip.CPart").getText());
		_cPartTextFieldDependent = new JTextField();
		_cPartTextFieldDependent.setToolTipText(ImporterI18n.getI18n("PdPathnamePanel.ToolTip.CPart2").getText());

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 3, 0, 0);
		gbc.ipady = 0;

		// The card names are the radio texts, so they must stay equal to the strings
		// cPartRadioAction passes to CardLayout.show.
		_cFieldPanel.add(_commonCRadio.getText(), _cPartTextCombo);
		_cFieldPanel.add(_manualCRadio.getText(), _cPartTextFieldDependent);

		// D Part
		JPanel dPanel = new JPanel(new GridBagLayout());
		partsPanel.add(dPanel);

		JLabel labelD = ImporterI18n.getI18n("PdPathnamePanel.Label.DPart").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(6, 12, 5, 0);
		dPanel.add(labelD, gbc);

		_dPartTextField = new JTextField();
		_dPartTextField.setToolTipText(ImporterI18n.getI18n("PdPathnamePanel.ToolTip.DPart").getText());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(6, 5, 5, 10);
		gbc.ipadx = 50;
		gbc.ipady = 0;
		dPanel.add(_dPartTextField, gbc);

		// E Part
		JPanel ePanel = new JPanel(new GridBagLayout());
		partsPanel.add(ePanel);

		JLabel labelE = ImporterI18n.getI18n("PdPathnamePanel.Label.EPart").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(6, 10, 5, 0);
		ePanel.add(labelE, gbc);

		_ePartTextField = new JTextField();
		_ePartTextField.setToolTipText(ImporterI18n.getI18n("PdPathnamePanel.ToolTip.EPart").getText());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(6, 5, 5, 10);
		gbc.ipadx = 50;
		gbc.ipady = 0;
		ePanel.add(_ePartTextField, gbc);

		// F Part
		JPanel fPanel = new JPanel(new GridBagLayout());
		partsPanel.add(fPanel);

		JLabel labelF = ImporterI18n.getI18n("PdPathnamePanel.Label.FPart").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(6, 10, 5, 0);
		fPanel.add(labelF, gbc);

		_fPartTextField = new JTextField();
		_fPartTextField.setToolTipText(ImporterI18n.getI18n("PdPathnamePanel.ToolTip.FPart").getText());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(6, 5, 5, 0);
		gbc.ipadx = 50;
		gbc.ipady = 0;
		fPanel.add(_fPartTextField, gbc);

	}

	protected void buildPathnamePanel(){
		pathnamePanel = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.weightx = 1.0;
		gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(pathnamePanel, gbc);

		pathnameLabel = ImporterI18n.getI18n("PdPathnamePanel.Label.Pathname").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 5, 0, 0);
		gbc.ipadx = 4;
		gbc.ipady = 0;
		pathnamePanel.add(pathnameLabel, gbc);

		// The field is not editable, so the full pathname changes only through setPathname or part
		// edits.
		pathnameTextField = new JTextField();
		pathnameTextField.setToolTipText(ImporterI18n.getI18n("PdPathnamePanel.ToolTip.Pathname").getText());
		pathnameTextField.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 7;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 6, 0, 3);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		pathnamePanel.add(pathnameTextField, gbc);
	}

	protected void registerListeners() {
		// Both radios share one handler, which reads the selection state rather than which button
		// fired.
		_commonCRadio.addActionListener(e -> cPartRadioAction());
		_manualCRadio.addActionListener(e -> cPartRadioAction());

		// Edits are committed only when a field loses focus, not on each keystroke.
		_aPartTextField.addFocusListener(this);
		_bPartTextField.addFocusListener(this);
		_cPartTextFieldIndependent.addFocusListener(this);
		_cPartTextFieldDependent.addFocusListener(this);
		_dPartTextField.addFocusListener(this);
		_ePartTextField.addFocusListener(this);
		_fPartTextField.addFocusListener(this);
		pathnameTextField.addFocusListener(this);

		// Picking a combo item at once rewrites the C part as independent text, "-", then the
		// chosen item.
		_cPartTextCombo.addActionListener(e -> setPathnamePart(3, (String) _cPartTextCombo.getSelectedItem()));
	}

	/**
	 * Flips the C-part card to match the selected radio. When switching back to common, it
	 * writes the combo item into the pathname as the dependent half of the C part.
	 */
	protected void cPartRadioAction() {
		// Starts from common mode and switches only if the manual radio is selected.
		String panelName = _commonCRadio.getText();
		boolean typeEditable = false;

		if (_manualCRadio.isSelected()) {
			panelName = _manualCRadio.getText();
			typeEditable = true;
		}
		((CardLayout) (_cFieldPanel.getLayout())).show(_cFieldPanel, panelName);
		// Old and new values are always opposites, so the event is never suppressed as an
		// unchanged value.
		firePropertyChange("cpartEditable", !typeEditable, typeEditable);

		// In manual mode nothing is written here; the dependent text is committed when a C field
		// loses focus.
		if (!typeEditable) {
			setPathnamePart(3, (String) _cPartTextCombo.getSelectedItem());
		}
	}

	/**
	 * Takes the same route as a typed pathname: the text goes into the field, then
	 * pathnameTextFieldUpdated parses it back into the model and the part fields.
	 */
	public void setPathname(DSSPathname dssPathname) {
		pathnameTextField.setText(dssPathname.pathname());
		pathnameTextFieldUpdated();
	}

	protected void updatePathname() {
		String path = _dssPathname.pathname();
		// A pathname whose six parts are all empty is just its seven slashes, so anything not
		// longer than 7 characters is shown as blank.
		if (path.length() > 7) {
			pathnameTextField.setText(_dssPathname.pathname());
		}
		else {
			pathnameTextField.setText("");
		}
	}

	/**
	 * Part numbers 1 to 6 map to A to F. Any other number changes nothing but still reaches
	 * updatePathname. Each branch returns early when the value is unchanged, which skips the event
	 * and the refresh.
	 */
	protected void setPathnamePart(int partNumber, String part) {

		if (partNumber == 1) {
			if (part.equals(_dssPathname.aPart())) {
				return;
			}
			String oldAPart = _dssPathname.getAPart();
			_dssPathname.setAPart(part);
			firePropertyChange("apart", oldAPart, part);
			_aPartTextField.setText(_dssPathname.aPart());
		}
		else if (partNumber == 2) {
			if (part.equals(_dssPathname.bPart())) {
				return;
			}
			String oldBPart = _dssPathname.getBPart();
			_dssPathname.setBPart(part);
			firePropertyChange("bpart", oldBPart, part);
			_bPartTextField.setText(_dssPathname.bPart());
		}
		else if (partNumber == 3) {
			if (part.equals(_dssPathname.cPart())) {
				return;
			}
			String oldCPart = _dssPathname.getCPart();
			// The X half comes from the independent field. For
			// example, X "STAGE" with part "FLOW" gives "STAGE-FLOW".
			String firstPart = _cPartTextFieldIndependent.getText();
			String cpart = firstPart.concat("-").concat(part);
			_dssPathname.setCPart(cpart);
			firePropertyChange("cpart", oldCPart, part);
			// The fields show the halves as DSSPathname splits them, so they reflect the stored C
			// part rather than the raw input.
			_cPartTextFieldIndependent.setText(_dssPathname.getPairedDataX());
			_cPartTextFieldDependent.setText(_dssPathname.getPairedDataY());
		}
		else if (partNumber == 4) {
			if (part.equals(_dssPathname.dPart())) {
				return;
			}
			String oldDPart = _dssPathname.getDPart();
			_dssPathname.setDPart(part);
			firePropertyChange("dpart", oldDPart, part);
			_dPartTextField.setText(_dssPathname.dPart());
		}
		else if (partNumber == 5) {
			if (part.equals(_dssPathname.ePart())) {
				return;
			}
			String oldEPart = _dssPathname.getEPart();
			_dssPathname.setEPart(part);
			firePropertyChange("epart", oldEPart, part);
			_ePartTextField.setText(_dssPathname.ePart());
		}
		else if (partNumber == 6) {
			if (part.equals(_dssPathname.fPart())) {
				return;
			}
			String oldFPart = _dssPathname.getFPart();
			_dssPathname.setFPart(part);
			firePropertyChange("fpart", oldFPart, part);
			_fPartTextField.setText(_dssPathname.fPart());
		}
		// Runs after every branch that did not return early, keeping the full pathname field in
		// step with the model.
		updatePathname();
	}

	/**
	 * Lets a caller lock the X half, for example when the independent variable is fixed by the
	 * import context.
	 */
	public void setIndependentCPartEditable(boolean editable) {
		_cPartTextFieldIndependent.setEditable(editable);
	
	}

	/**
	 * Stores the X half with a trailing dash and an empty Y half, e.g. "STAGE" gives "STAGE-". No
	 * event fires and the full pathname field stays unchanged until the next refresh.
	 */
	public void setIndependentCPart(String cPart) {
		_cPartTextFieldIndependent.setText(cPart);
		_dssPathname.setCPart(cPart.concat("-"));
	}

	/**
	 * Parses the whole field into the model, then copies every part back into the seven part
	 * fields. The radio choice and combo selection are left as they are.
	 */
	public void pathnameTextFieldUpdated() {
		_dssPathname.setPathname(pathnameTextField.getText());
		_aPartTextField.setText(_dssPathname.aPart());
		_bPartTextField.setText(_dssPathname.bPart());
		_dPartTextField.setText(_dssPathname.dPart());
		_ePartTextField.setText(_dssPathname.ePart());
		_fPartTextField.setText(_dssPathname.fPart());
		_cPartTextFieldIndependent.setText(_dssPathname.getPairedDataX());
		_cPartTextFieldDependent.setText(_dssPathname.getPairedDataY());

		updatePathname();
	}

	/**
	 * Returns the live model rather than a copy, so later edits in the panel show through the
	 * returned reference.
	 */
	public DSSPathname getDSSPathname() {
		return _dssPathname;
	}

	/**
	 * Nothing happens on focus gain; all commits happen in focusLost.
	 */
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Dispatches by the identity of the component that lost focus; each part field maps to its own
	 * part number.
	 */
	public void focusLost(FocusEvent event) {
		Object object = event.getSource();

		if (object == pathnameTextField) {
			pathnameTextFieldUpdated();
		}
		else if (object == _aPartTextField) {
			setPathnamePart(1, _aPartTextField.getText());
		}
		else if (object == _bPartTextField) {
			setPathnamePart(2, _bPartTextField.getText());
		}
		else if (object == _cPartTextFieldIndependent || object == _cPartTextFieldDependent) {
			// Whichever C field lost focus, the Y half comes from the active control: the combo in
			// common mode, the dependent field in manual mode. setPathnamePart reads the X half
			// itself.
			String cPart = _commonCRadio.isSelected() ? (String) _cPartTextCombo.getSelectedItem() : _cPartTextFieldDependent.getText();
			setPathnamePart(3, cPart);
		}
		else if (object == _dPartTextField) {
			setPathnamePart(4, _dPartTextField.getText());
		}
		else if (object == _ePartTextField) {
			setPathnamePart(5, _ePartTextField.getText());
		}
		else if (object == _fPartTextField) {
			setPathnamePart(6, _fPartTextField.getText());
		}
	}


	/**
	 * Sets only the visible text, with no model update or event; the model's E part changes only
	 * once setPathnamePart(5, ...) runs, for example on the field's next focus loss.
	 */
	public void setEpart(String epart) {
		_ePartTextField.setText(epart);
	}

}
