/*
 * Builds a modal About dialog with three rows: a title block (program icon, bold name, and a
 * version line read from the application's version properties), an info panel of localized
 * notices, links and address text, and a team button. Both constructors call buildControls before
 * addListeners; addListeners uses _sspTeamButton, which buildControls creates, so reversing them
 * would throw a NullPointerException. The displayed text comes from SSPI18n keys. Clicking the
 * team button opens a separate team frame.
 */
package hec2.ssp.client;

import com.rma.client.Browser;
import com.rma.client.SplashInformation;
import com.rma.swing.UrlLabel;
import com.rma.ui.aboutTeam.AboutTeamFrame;

import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextArea;
import rma.util.RMAIO;

public class SSPAboutDialog extends RmaJDialog
{

	/**
	 * Starts with no text or icon; it shows a label only while the mouse is over it.
	 */
	private JButton _sspTeamButton;

	public SSPAboutDialog(Frame parent)
	{
		// Passing true makes the dialog modal.
		super(parent, true);
		buildControls();
		addListeners();
		pack();
		// Calling setSize after pack replaces the packed preferred size, so the dialog always
		// opens at 400 by 450 pixels.
		setSize(400, 450);
		setLocationRelativeTo(getParent());
	}

	/**
	 * Does the same as the Frame constructor, but with a Dialog as owner.
	 */
	public SSPAboutDialog(Dialog parent)
	{
		super(parent, true);
		buildControls();
		addListeners();
		pack();
		setSize(400, 450);
		setLocationRelativeTo(getParent());
	}

	public void buildControls()
	{
		// SSP About SSP dialog
		// Handles the big text for SSP and the small text
		// Also handles the mailto links
		setTitle(SSPI18n.getI18n("SSP.AboutDlg.Title").getText());

		getContentPane().setLayout(new GridBagLayout());

		Component titlePanel = createTitle();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER ends the row, so each component added to the content pane starts its own row
		// and spans the full width.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(titlePanel, gbc);

		Component infoPanel = createInfo();
		// The same gbc object is reused, but every field is set again here, so nothing carries
		// over from the title row.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		// Only this row has a nonzero weighty, so all extra vertical space goes to the info panel
		// and pushes the button to the bottom.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(infoPanel, gbc);

		_sspTeamButton = new JButton();
		_sspTeamButton.setMargin(new Insets(0, 0, 0, 0));
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// With the SOUTHEAST anchor and fill NONE, the button stays at its natural size in the
		// lower-right corner.
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_sspTeamButton, gbc);
	}

	protected void addListeners()
	{
		_sspTeamButton.addActionListener(event -> displaySspTeamAction());
		// Only mouseEntered and mouseExited do anything. The button shows "SSP Team" while hovered
		// and goes back to blank when the mouse leaves.
		_sspTeamButton.addMouseListener(new MouseListener()
		{

			public void mouseClicked(MouseEvent mouseEvent)
			{
			}

			public void mousePressed(MouseEvent mouseEvent)
			{
			}

			public void mouseReleased(MouseEvent mouseEvent)
			{
			}

			public void mouseEntered(MouseEvent mouseEvent)
			{
				_sspTeamButton.setText("SSP Team");
			}

			public void mouseExited(MouseEvent mouseEvent)
			{
				_sspTeamButton.setText("");
			}
		});
	}

	private void displaySspTeamAction()
	{
		// The localized string array is passed straight to the team frame as its image list.
		String[] images = SSPI18n.getI18n("SSP.AboutDlg.Team").getStringArray();
		AboutTeamFrame teamFrame = new AboutTeamFrame(this, true, images);
		teamFrame.setTitle("SSP Team");
		teamFrame.setVisible(true);
	}

	//
	// Component methods
	//

	private Component createTitle()
	{
		ImageIcon progIcon = RmaImage.getImageIcon("hec2/ssp/client/images/ssp32.gif");
		JLabel icon = new JLabel(progIcon);
		JLabel progName = new JLabel(SSPI18n.getI18n("SSP.AboutDlg.ProgName").getText());
		Font panelFont = this.getFont();
		// Keeps the dialog font's family and size, and changes only the style to bold.
		Font progFont = new Font(panelFont.getName(), Font.BOLD, panelFont.getSize());
		progName.setFont(progFont);
		progName.setHorizontalAlignment(SwingConstants.LEADING);

		// Version data is read through the application class named in the browser's splash
		// information. Each missing property defaults to an empty string rather than null.
		SplashInformation info = Browser.getBrowser().getSplashInformation();
		Properties properties =
				RMAIO.getAppVersionProperties(info.clientAppClass);
		String version = properties.getProperty("shortVersion","");
		String buildNumber = properties.getProperty("buildNumber","");
		String date = properties.getProperty("versionDate","");

		// With shortVersion 2.3, buildNumber 12 and no versionDate, this reads "Version: 2.3
		// Build: 12   Date: ".
		JLabel versionBuild = new JLabel("Version: " + version + "   Build: " +
				buildNumber + "   Date: " + date);
		versionBuild.setHorizontalAlignment(SwingConstants.LEADING);

		JPanel main = new JPanel();
		GridBagLayout mainLayout = new GridBagLayout();
		main.setLayout(mainLayout);

		// Image
		GridBagConstraints conImage = new GridBagConstraints();
		conImage.anchor = GridBagConstraints.CENTER;
		conImage.fill = GridBagConstraints.NONE;
		conImage.gridx = 0;
		conImage.gridy = 0;
		// The icon spans two rows, so the name and the version line stack in column 1 beside it.
		conImage.gridheight = 2;
		conImage.gridwidth = 1;
		conImage.insets = new Insets(0, 5, 0, 0);
		main.add(icon, conImage);

		// Program Name
		GridBagConstraints conName = new GridBagConstraints();
		conName.anchor = GridBagConstraints.WEST;
		conName.fill = GridBagConstraints.NONE;
		conName.gridx = 1;
		conName.gridy = 0;
		conName.gridheight = 1;
		conName.gridwidth = 1;
		conName.insets = new Insets(0, 5, 0, 0);
		main.add(progName, conName);

		// Version
		GridBagConstraints conVersion = new GridBagConstraints();
		conVersion.anchor = GridBagConstraints.WEST;
		conVersion.fill = GridBagConstraints.NONE;
		conVersion.gridx = 1;
		conVersion.gridy = 1;
		conVersion.gridheight = 1;
		conVersion.gridwidth = 1;
		conVersion.insets = new Insets(0, 5, 0, 0);
		main.add(versionBuild, conVersion);

		main.setBorder(new EmptyBorder(6, 6, 6, 6));

		// The leading FlowLayout keeps the title block at its preferred size against the left
		// edge, instead of letting the outer HORIZONTAL fill stretch it.
		JPanel makeItLeft = new JPanel();
		makeItLeft.setLayout(new FlowLayout(FlowLayout.LEADING));
		makeItLeft.add(main);

		return makeItLeft;
	}

	/*
	 * Creates the info for our SSP about box
	 */
	private Component createInfo()
	{
		JPanel panel = new JPanel(new GridBagLayout());

		JLabel text = new JLabel(SSPI18n.getI18n("SSP.AboutDlg.Notice").getText());
		GridBagConstraints aboutGbc = new GridBagConstraints();
		aboutGbc.gridx = GridBagConstraints.RELATIVE;
		aboutGbc.gridy = GridBagConstraints.RELATIVE;
		aboutGbc.gridwidth = GridBagConstraints.REMAINDER;
		aboutGbc.weightx = 1.0;
		// The notice and the discourse label both have weighty 1.0, so they share the extra
		// height. The link and address rows below have weighty 0.
		aboutGbc.weighty = 1.0;
		aboutGbc.anchor = GridBagConstraints.NORTHWEST;
		aboutGbc.fill = GridBagConstraints.BOTH;
		aboutGbc.insets = RmaInsets.INSETS5505;

		panel.add(text, aboutGbc);

		JLabel discourseText = new JLabel(SSPI18n.getI18n("SSP.AboutDlg.Discourse").getText());
		// A fresh constraints object is created for each row. GridBagLayout also stores its own
		// copy of the constraints passed to add.
		aboutGbc = new GridBagConstraints();
		aboutGbc.gridx = GridBagConstraints.RELATIVE;
		aboutGbc.gridy = GridBagConstraints.RELATIVE;
		aboutGbc.gridwidth = GridBagConstraints.REMAINDER;
		aboutGbc.weightx = 1.0;
		aboutGbc.weighty = 1.0;
		aboutGbc.anchor = GridBagConstraints.NORTHWEST;
		aboutGbc.fill = GridBagConstraints.BOTH;
		aboutGbc.insets = RmaInsets.INSETS5505;
		panel.add(discourseText, aboutGbc);

		// The visible text and the link target come from two separate i18n keys, so the label text
		// can differ from the URL it opens.
		UrlLabel discourseWeb = new UrlLabel(SSPI18n.getI18n("SSP.AboutDlg.DiscourseUrlLabel").getText());
		discourseWeb.setUrl(SSPI18n.getI18n("SSP.AboutDlg.DiscourseUrl").getText());
		aboutGbc = new GridBagConstraints();
		aboutGbc.gridx = GridBagConstraints.RELATIVE;
		aboutGbc.gridy = GridBagConstraints.RELATIVE;
		aboutGbc.gridwidth = GridBagConstraints.REMAINDER;
		aboutGbc.weightx = 1.0;
		aboutGbc.weighty = 0.0;
		aboutGbc.anchor = GridBagConstraints.NORTHWEST;
		aboutGbc.fill = GridBagConstraints.HORIZONTAL;
		aboutGbc.insets = RmaInsets.INSETS5555;
		panel.add(discourseWeb, aboutGbc);


		// The address is read-only and wraps at word boundaries, so long lines fit the fixed
		// dialog width.
		JTextArea address = new RmaJTextArea( SSPI18n.getI18n(
				"SSP.AboutDlg.HecAddress").getText());
		address.setEditable(false);
		address.setLineWrap(true);
		address.setWrapStyleWord(true);

		aboutGbc = new GridBagConstraints();
		aboutGbc.gridx = GridBagConstraints.RELATIVE;
		aboutGbc.gridy = GridBagConstraints.RELATIVE;
		aboutGbc.gridwidth = GridBagConstraints.REMAINDER;
		aboutGbc.weightx = 1.0;
		aboutGbc.weighty = 0.0;
		aboutGbc.anchor = GridBagConstraints.NORTHWEST;
		aboutGbc.fill = GridBagConstraints.HORIZONTAL;
		aboutGbc.insets = RmaInsets.INSETS5505;
		panel.add(address, aboutGbc);

		UrlLabel hecWeb = new UrlLabel(SSPI18n.getI18n("SSP.AboutDlg.HecUrlLabel").getText());
		hecWeb.setUrl(SSPI18n.getI18n("SSP.AboutDlg.HecHttpUrl").getText());
		aboutGbc = new GridBagConstraints();
		aboutGbc.gridx = GridBagConstraints.RELATIVE;
		aboutGbc.gridy = GridBagConstraints.RELATIVE;
		aboutGbc.gridwidth = GridBagConstraints.REMAINDER;
		aboutGbc.weightx = 1.0;
		aboutGbc.weighty = 0.0;
		aboutGbc.anchor = GridBagConstraints.NORTHWEST;
		aboutGbc.fill = GridBagConstraints.HORIZONTAL;
		aboutGbc.insets = RmaInsets.INSETS5555;
		panel.add(hecWeb, aboutGbc);

		UrlLabel email = new UrlLabel(SSPI18n.getI18n("SSP.AboutDlg.SspEmailLabel").getText());
		// The email address from its i18n key becomes the target of this UrlLabel.
		email.setUrl(SSPI18n.getI18n("SSP.AboutDlg.SspEmailAddress").getText());
		aboutGbc = new GridBagConstraints();
		aboutGbc.gridx = GridBagConstraints.RELATIVE;
		aboutGbc.gridy = GridBagConstraints.RELATIVE;
		aboutGbc.gridwidth = GridBagConstraints.REMAINDER;
		aboutGbc.weightx = 1.0;
		aboutGbc.weighty = 0.0;
		aboutGbc.anchor = GridBagConstraints.NORTHWEST;
		aboutGbc.fill = GridBagConstraints.HORIZONTAL;
		aboutGbc.insets = RmaInsets.INSETS5555;
		panel.add(email, aboutGbc);

		return panel;
	}
}
