/*
 * Shows the results of a Bulletin17BAnalysis in a frame, with a print button and a command panel
 * that hides the window. The constructor builds the controls, fills the results panel and title
 * from the analysis, packs and centres the frame, then applies the stored size and location under
 * the key "Bulletin17bTable". Hiding the window saves them back under the same key, so the two
 * keys must stay identical for the layout to persist.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;

import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.ui.Bullentin17bResultsPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

public class Bulletin17BTable extends RmaJFrame {
	private Bullentin17bResultsPanel _resultsPanel;
	private ButtonCmdPanel _cmdPanel;
	private JButton _printButton;

	public Bulletin17BTable(Bulletin17BAnalysis analysis) {
		buildControls();
		fillForm(analysis);
		pack();
		setLocationRelativeTo(Browser.getBrowserFrame());
		// This runs after pack and centring, so a stored size and location override both.
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "Bulletin17bTable");
	}

	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());

		// The panel is created empty; fillForm supplies the analysis afterwards.
		_resultsPanel = new Bullentin17bResultsPanel(null);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_resultsPanel, gbc);

		_cmdPanel = new ButtonCmdPanel(256);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);

		// Any command from this panel hides the frame rather than disposing it, and hiding also
		// stores its size and location through setVisible.
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent e) {
				Bulletin17BTable.this.setVisible(false);
			}
		});

		// The reused constraints are reset to the first cell, and the button goes into the command
		// panel rather than the content pane.
		_printButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_cmdPanel.add(_printButton, gbc);
		_printButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				_resultsPanel.printPanel();
			}
		});

	}

	/**
	 * This can be called again to show another analysis, since it refills the panel and re-formats
	 * the title from the analysis.
	 */
	public void fillForm(Bulletin17BAnalysis analysis) {
		_resultsPanel.fillPanel(analysis);
		String title = SSPI18n.getI18n("Bulletin17bTable.Title").format(analysis);
		setTitle(title);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// remember the window size and location when hiding
		if (!visible) {
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "Bulletin17bTable");
		}
	}
}
