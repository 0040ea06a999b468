/*
 * Abstract base for the data wizard's pages: the constructor lays out a bold title and a
 * full-width separator in a GridBagLayout, and subclasses add their own rows below. It also builds
 * a default data name from a DSS pathname, joining the wizard's chosen name or the A part with the
 * B and C parts, then adding a number until the project has no Data manager by that name.
 */
package hec2.ssp.ui.datawizard;

import com.rma.model.Project;

import hec.gui.WizardPanel;
import hec.heclib.dss.DSSPathname;

import hec2.ssp.model.Data;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;

public abstract class BaseWizardPanel extends WizardPanel {

	private String _panelTitle;
	private JLabel _titleLabel;

	public BaseWizardPanel(String panelTitle) {
		super(new GridBagLayout());
		_panelTitle = panelTitle;
		buildControls();
	}

	/**
	 * Both rows use REMAINDER width, so each takes a whole row. This runs from the constructor, so
	 * an override runs before the subclass's own field initializers.
	 */
	protected void buildControls() {
		_titleLabel = new JLabel(_panelTitle);
		Font f = _titleLabel.getFont();
		f = new Font(f.getName(), Font.BOLD, f.getSize());
		_titleLabel.setFont(f);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_titleLabel, gbc);

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		JSeparator sep = new JSeparator();
		add(sep, gbc);
	}
	
	/**
	 * Needs _titleLabel from buildControls; _panelTitle keeps the constructor's text.
	 */
	public void setPanelTitle(String title) {
		_titleLabel.setText(title);
	}

	@Override
	public String getWindowTitle() {
		return NewDataWizard.TITLE;
	}

	@Override
	public void windowClosing() {
	}

	protected abstract String getSummaryText();

	// Shows a message and returns false when no name can be built from the pathname.
	protected boolean hasValidName(DSSPathname pathname, Project proj) {
		String name = getNameFromPath(pathname, proj);
		if (name == null) {
			String msg = ImporterI18n.getI18n("BaseWizardPanel.Msg.NoNameEntered").getText();
			String title = ImporterI18n.getI18n("BaseWizardPanel.Msg.NoNameEntered.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title,
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Example: no selected name, with parts A="RIVER", B="GAGE", C="FLOW", gives
	 * "RIVER-GAGE-FLOW".
	 */
	protected String getNameFromPath(DSSPathname pathname, Project proj) {
		Window w = SwingUtilities.windowForComponent(this);
		String name = null;
		if (w instanceof NewDataWizard) {
			NewDataWizard wiz = (NewDataWizard) w;
			name = wiz.getSelectedName();
		}

		// Uses the A part only when the window is not a NewDataWizard or gives no selected name.
		if (name == null || name.length() == 0) {
			name = "";

			String part = pathname.aPart();
			if (part.length() > 0) {
				name = part;
			}
		}

		String part = pathname.bPart();
		if (part.length() > 0) {
			if (name.length() > 0) {
				name = name.concat("-");
			}
			name = name.concat(part);
		}
		
		// Here name is empty only if B was empty too, so null means no selected name, A or B part;
		// the C part alone is not enough.
		if (name.isEmpty() && part.isEmpty()) {
			return null;
		}

		part = pathname.cPart();
		if (part.length() > 0) {
			if (name.length() > 0) {
				name = name.concat("-");
			}
			name = name.concat(part);
		}
		String tmpName = name;
		int idx = 2;
		// If "RIVER-GAGE-FLOW" exists, this tries "RIVER-GAGE-FLOW2", then "RIVER-GAGE-FLOW3", and
		// so on.
		while (proj.getManager(tmpName, Data.class) != null) {
			tmpName = name + idx;
			idx++;
		}
		name = tmpName;
		return name;
	}
}
