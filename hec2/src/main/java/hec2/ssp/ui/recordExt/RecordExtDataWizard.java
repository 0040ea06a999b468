/*
 * Runs a two-card dialog for saving record extension data: the first card picks the destination
 * data set, and the second reviews the data as points before import. One Next button drives both
 * steps, and its current label serves as the wizard's state: the Next label moves to the review
 * card, and the Import label performs the import. Back restores the first card and the Next label.
 * Closing by Cancel or by the window frame goes through one handler that asks for confirmation
 * only when the dialog was modified. Both closing and importing dispose the dialog and update the
 * editor.
 */
package hec2.ssp.ui.recordExt;

import hec.io.TimeSeriesContainer;

import hec2.ssp.editors.recordExt.RecordExtensionEditor;
import hec2.ssp.util.SSPI18n;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJPanel;

/**
 * Represents a two part wizard where the data set to save to is chosen first and then the data
 * is shown for review before it is saved.
 * 
 * Pressing next (when it says next), will show the summary. Pressing next again (when it says 
 * import), will import the data. 
 * 
 * Cancel closes the wizard, asking for confirmation first if anything was modified.
 *
 */
public class RecordExtDataWizard extends RmaJDialog
{
	/**
	 * Card names for the review step and the destination step in _displayPanel.
	 */
	private static final String IMPORT = "import";

	private static final String DSS = "dss";

	private static final String TITLE = 
		SSPI18n.getI18n("RecordExt.SaveToNewDataSetDlg.Title").getText();

	/**
	 * Applied after pack, so the dialog opens at this fixed size rather than its packed size.
	 */
	private static final int INITIAL_WIDTH = 775;

	private static final int INITIAL_HEIGHT = 500;

	private RecordExtDataWizardPanel _wizardPanel;

	private JButton _backButton;

	private JButton _nextButton;

	private JButton _cancelButton;

	private RmaJPanel _displayPanel;

	private String _analysisName;

	private TimeSeriesContainer _tsc;

	private SaveToNewDataSetPanel _dssPanel;

	private RecordExtensionEditor _editor;
	
	/**
	 * Constructs the wizard but does nothing with the data until import button is hit.
	 * 
	 * @param editor 
	 * @param analysisName 
	 * @param tsc
	 */
	public RecordExtDataWizard(RecordExtensionEditor editor, String analysisName, 
		TimeSeriesContainer tsc)
	{
		super(editor);
		_analysisName = analysisName;
		_tsc = tsc;
		_editor = editor;
		buildControls();
		addListeners();

		setTitle(TITLE);
		pack();
		setSize(INITIAL_WIDTH, INITIAL_HEIGHT);
		setLocationRelativeTo(editor);
		// Closing from the frame does nothing by itself; the window listener routes it to
		// closeAction so the confirmation still applies.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Cleared last so the close confirmation reflects only changes made after the dialog is
		// built.
		setModified(false);
	}

	private void buildControls()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints(); 
		String title = SSPI18n.getI18n("RecordExt.Wizard.Title.ReviewData").getText();
		// The review panel is built from the destination panel's containers and summary at this
		// point; later, nextAction refreshes only its summary text.
		_dssPanel = new SaveToNewDataSetPanel(this, _analysisName, _tsc);
		_wizardPanel = new RecordExtDataWizardPanel(_dssPanel.getDataContainers(), 
			_dssPanel.getSummaryText(), title); 

		_displayPanel = new RmaJPanel(new CardLayout());
		_displayPanel.add(DSS, _dssPanel);
		_displayPanel.add(IMPORT, _wizardPanel);

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;

		add(_displayPanel, gbc);

		RmaJPanel buttonPanel = buildButtonPanel();

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		add(buttonPanel, gbc);

		CardLayout cardLayout = (CardLayout) _displayPanel.getLayout();
		// The destination card is shown first, which matches the Back button starting disabled.
		cardLayout.first(_displayPanel);
	}

	private RmaJPanel buildButtonPanel()
	{
		RmaJPanel btnPanel = new RmaJPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();  
		JPanel emptyPanel = new JPanel();

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		// The empty panel takes all the horizontal weight, pushing the three buttons to the right.
		btnPanel.add(emptyPanel, gbc);

		_backButton = SSPI18n.getI18n("RecordExt.Wizard.Button.Back").createJButton();
		_backButton.setMnemonic('B');
		_backButton.setEnabled(false);

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		btnPanel.add(_backButton, gbc);

		_nextButton = SSPI18n.getI18n("RecordExt.Wizard.Button.Next").createJButton();

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		btnPanel.add(_nextButton, gbc);

		_cancelButton = SSPI18n.getI18n("RecordExt.Wizard.Button.Cancel").createJButton();

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		btnPanel.add(_cancelButton, gbc);

		return btnPanel;
	}


	private void addListeners()
	{
		_backButton.addActionListener( (e) -> backButtonAction() );
		_nextButton.addActionListener( (e) -> nextAction() );
		_cancelButton.addActionListener( (e) -> closeAction() );
		super.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closeAction();
			}
		});
	}

	private void nextAction()
	{
		String nextText = SSPI18n.getI18n("RecordExt.Wizard.Button.Next").getText();
		String importText = SSPI18n.getI18n("RecordExt.Wizard.Button.Import").getText();

		// The button text is the state, so the localized Next and Import strings must differ.
		// Nothing happens while _dssPanel reports an existing pathname; the button stays on Next
		// and the first card stays shown.
		if(nextText.equals(_nextButton.getText()))
		{
			if(!_dssPanel.isExistingPathname())
			{
				_nextButton.setText(importText);
				_backButton.setEnabled(true);
				// The summary is re-read so the review card reflects the current choices on the
				// first card.
				updateSummaryText(_dssPanel.getSummaryText());

				CardLayout cardLayout = (CardLayout) _displayPanel.getLayout();
				cardLayout.last(_displayPanel);
			}
		}
		else if(importText.equals(_nextButton.getText()))
		{
			importAction();
		}
	}

	private void importAction()	{
		// The import runs before dispose, and the editor's warning label is turned off afterwards.
		// Unlike closeAction, this path does not call enableSaveButton.
		_dssPanel.importAction();
		dispose();
		_editor.setWarningLabelEnabled(false);
	}

	private void closeAction()
	{
		if (isModified())
		{						
			String msg = 
				SSPI18n.getI18n("RecordExt.SaveToNewDataSetDlg.Message.ConfirmClose").getText();
			String title = 
				SSPI18n.getI18n("RecordExt.SaveToNewDataSetDlg.Title.ConfirmClose").getText();
			int opt = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
			// OK_OPTION has the same value as YES_OPTION, so answering Yes closes the dialog; No
			// or dismissing the prompt keeps the wizard open.
			if (opt == JOptionPane.OK_OPTION)
			{
				dispose();
				_editor.enableSaveButton();
			}
		}
		else
		{
			dispose();
			_editor.enableSaveButton();
		}
	}

	/**
	 * return editor.
	 */
	public RecordExtensionEditor getEditor() {
		return _editor;
	}

	private void backButtonAction()
	{
		// Returning to the first card restores the Next label, so the next press re-checks the
		// pathname instead of importing.
		String nextText = SSPI18n.getI18n("RecordExt.Wizard.Button.Next").getText();
		_nextButton.setText(nextText);
		_backButton.setEnabled(false);

		CardLayout cardLayout = (CardLayout) _displayPanel.getLayout();
		cardLayout.first(_displayPanel);
	}

	/**
	 * set next button enabled
	 * @param b
	 */
	public void setNextButtonEnabled(boolean b) {
		// One button both advances and imports, so disabling it blocks both steps.
		_nextButton.setEnabled(b);
	}

	/**
	 * update the summary text
	 * 
	 * @param summaryText
	 */
	public void updateSummaryText(String summaryText) {
		_wizardPanel.updateSummary(summaryText);
	}
}
