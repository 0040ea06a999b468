/*
 * First step of the new-data wizard: collects a name, a description and a short ID, whether to
 * enter time-series or paired data, and whether to fill in metadata. isValidPanel rejects a name
 * that is already in the current project's data store. getNextPanelName goes to the metadata step
 * or straight to the data-source step, depending on the metadata radio. The strings from
 * getSelectedDataType, "TimeSeries" or "PairedData", are read by the manual-entry step to
 * configure its editor, and the getters give the typed values to the rest of the wizard.
 */
package hec2.ssp.ui.datawizard;

import com.rma.model.Project;

import hec.gui.NameDescriptionPanel;

import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;

public class NameDataWizardPanel extends BaseWizardPanel
{
	public static final String NAME = "Name Data";
	public static final String TITLE =
		ImporterI18n.getI18n("NamePanel.Title").getText();

	private NameDescriptionPanel _nameDescPanel;
	private RmaJTextField _shortIdFld;
	private JRadioButton _importTsRadio;
	private JRadioButton _importPdRadio;
	private JRadioButton _enterMetaData;
	private JRadioButton _doNotEnterMetaData;

	private JRadioButton _simplePairedDataRadio;
	private JRadioButton _multiColumnPaireDataRadio;

	/**
	 * Holds the paired-data layout choices; dataTypeRadioAction enables it only while the
	 * paired-data radio is selected.
	 */
	private EnabledJPanel _importPdPanel;

	/**
	 * addListeners uses radio buttons created in buildControls, so buildControls must have run
	 * during super(TITLE).
	 */
	public NameDataWizardPanel()
	{
		super(TITLE);
		addListeners();
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();

		//**** Name fields

		JLabel label = ImporterI18n.getI18n("NamePanel.Label.EnterOptional").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 10, 0, 5);
		add(label, gbc);

		this._nameDescPanel = new NameDescriptionPanel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_nameDescPanel, gbc);

		//add shortId to the name/description panel
		label = ImporterI18n.getI18n("NamePanel.Label.ShortId").createJLabel();
		// The short ID row goes into the name/description panel's own layout, at fixed cells in
		// row 3, columns 0 and 1, rather than into this panel.
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_nameDescPanel.add(label, gbc);

		_shortIdFld = new RmaJTextField();
		label.setLabelFor(_shortIdFld);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
		_nameDescPanel.add(_shortIdFld, gbc);

		// An empty label fills column 2 to the end of row 3; with weightx 1 it shares spare width
		// with the short ID field.
		label = new JLabel();
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_nameDescPanel.add(label, gbc);


		//**** Data Type Panel
		JPanel dataTypePanel = new JPanel(new GridBagLayout());
		String title = ImporterI18n.getI18n("NamePanel.Title.DataType").getText();
		dataTypePanel.setBorder(BorderFactory.createTitledBorder(title));
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(dataTypePanel, gbc);

		this._importTsRadio = ImporterI18n.getI18n("NamePanel.Radio.ImportTs").createJRadioButton();
		// Time series is the default, which is why the paired-data options panel starts disabled
		// further down.
		_importTsRadio.setSelected(true);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		dataTypePanel.add(_importTsRadio, gbc);

		this._importPdRadio = ImporterI18n.getI18n("NamePanel.Radio.ImportPd").createJRadioButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		// A small nonzero weighty on the last button gives it the spare height, so with NORTHWEST
		// anchoring the buttons stay at the top instead of being centered.
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		dataTypePanel.add(_importPdRadio, gbc);


		//**** Data Panel
		this._importPdPanel = new EnabledJPanel(new GridBagLayout());
		title = ImporterI18n.getI18n("NamePanel.Title.DataPanel").getText();
		_importPdPanel.setBorder(BorderFactory.createTitledBorder(title));
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_importPdPanel, gbc);

		this._simplePairedDataRadio = ImporterI18n.getI18n("NamePanel.Radio.SimplePd").createJRadioButton();
		_simplePairedDataRadio.setSelected(true);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_importPdPanel.add(_simplePairedDataRadio, gbc);

		this._multiColumnPaireDataRadio = ImporterI18n.getI18n("NamePanel.Radio.MultiPd").createJRadioButton();
		_multiColumnPaireDataRadio.setEnabled(false);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0.001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_importPdPanel.add(_multiColumnPaireDataRadio, gbc);

		// Starts disabled to match the default time-series selection; dataTypeRadioAction toggles
		// it afterwards.
		_importPdPanel.setEnabled(false);

		//**** Meta data panel

		JPanel metaDataPanel = new JPanel(new GridBagLayout());
		title = ImporterI18n.getI18n("NamePanel.Title.MetaData").getText();
		metaDataPanel.setBorder(BorderFactory.createTitledBorder(title));
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		// As the last component with vertical weight in this panel, the metadata box absorbs extra
		// height, so everything above it stays at the top of the page.
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(metaDataPanel, gbc);

		this._doNotEnterMetaData = ImporterI18n.getI18n("NamePanel.Radio.NoMetaData").createJRadioButton();
		// Skipping metadata is the default, so getNextPanelName goes to the data-source step
		// unless the user opts in.
		_doNotEnterMetaData.setSelected(true);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		metaDataPanel.add(_doNotEnterMetaData, gbc);

		this._enterMetaData = ImporterI18n.getI18n("NamePanel.Radio.MetaData").createJRadioButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		metaDataPanel.add(_enterMetaData, gbc);


		//setup radio buttons
		ButtonGroup bg = new ButtonGroup();
		bg.add(_enterMetaData);
		bg.add(_doNotEnterMetaData);

		bg = new ButtonGroup();
		bg.add(_simplePairedDataRadio);
		bg.add(_multiColumnPaireDataRadio);

		bg = new ButtonGroup();
		bg.add(_importTsRadio);
		bg.add(_importPdRadio);

	}

	private void addListeners()
	{
		// Both radios share one handler, because selecting either one changes whether the
		// paired-data options apply.
		this._importTsRadio.addActionListener(e -> dataTypeRadioAction());
		this._importPdRadio.addActionListener(e -> dataTypeRadioAction());
	}
	private void dataTypeRadioAction()
	{
		_importPdPanel.setEnabled(_importPdRadio.isSelected());
	}

	/**
	 * The current project is cast to SSPProject, so this step requires one. A name that already
	 * maps to data in its data store shows a message and returns false; otherwise the method
	 * returns true without a message. The name is looked up exactly as typed.
	 */
	public boolean isValidPanel()
	{
		String name = _nameDescPanel.getName();
		SSPProject prj = (SSPProject)Project.getCurrentProject();
		Data data = prj.getDataStore().getData(name);

		String msg = ImporterI18n.getI18n("NamePanel.Msg.DuplicateName").getText();
		String title =
			ImporterI18n.getI18n("NamePanel.Msg.DuplicateName.Title").getText();

		Window w = SwingUtilities.windowForComponent(this);
		if(data != null)
		{
			JOptionPane.showMessageDialog(w, msg, title,
				JOptionPane.INFORMATION_MESSAGE);
		}

		return data == null;
	}

	public String getPanelName()
	{
		return NAME;
	}


	/**
	 * The literal must equal the data-source step's panel name; MetaDataWizardPanel returns the
	 * same string.
	 */
	public String getNextPanelName()
	{
		if( _enterMetaData.isSelected() )
			return MetaDataWizardPanel.NAME;

		return "Select Data Source";
	}


	public String getDataShortID()
	{
		return this._shortIdFld.getText();
	}

	public String getDataName()
	{
		return _nameDescPanel.getName();
	}

	public String getDataDescription()
	{
		return _nameDescPanel.getDescription();
	}

	/**
	 * Any state other than the paired-data radio being selected counts as time series;
	 * ManualDataWizardPanel.setVisible compares against "TimeSeries".
	 */
	public String getSelectedDataType()
	{
		if( _importPdRadio.isSelected() )
			return "PairedData";

		return "TimeSeries";
	}

	/**
	 * Name, description and short ID pass through getFieldValue, so blank fields show the not-set
	 * text, while the data type is inserted as its raw string.
	 */
	@Override
	protected String getSummaryText()
	{
		StringBuilder builder = new StringBuilder();

		builder.append( ImporterI18n.getI18n("NamePanel.Summary.Title").getText() );
		builder.append( ImporterI18n.getI18n("NamePanel.Summary.Name")
			.format(getFieldValue(_nameDescPanel.getName())) );
		builder.append( ImporterI18n.getI18n("NamePanel.Summary.Description")
			.format(getFieldValue(_nameDescPanel.getDescription())) );
		builder.append( ImporterI18n.getI18n("NamePanel.Summary.ShortId")
			.format(getFieldValue((_shortIdFld.getText()))) );
		builder.append( ImporterI18n.getI18n("NamePanel.Summary.DataType")
			.format(getSelectedDataType()) );

		return builder.toString();
	}

	/**
	 * Only null or zero-length values get the placeholder; a value made of spaces, such as "  ",
	 * is returned unchanged.
	 */
	private String getFieldValue(String fieldVal)
	{
		if(fieldVal == null || fieldVal.isEmpty())
		{
			return ImporterI18n.getI18n("NamePanel.Text.NoSet").getText();
		}

		return fieldVal;
	}

	public boolean shouldEnterMetaData()
	{
		return _enterMetaData.isSelected();
	}
}
