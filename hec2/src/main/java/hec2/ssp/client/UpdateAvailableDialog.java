/*
 * Checks off the event thread whether a newer HEC-SSP release or beta is published and, unless the
 * user has marked that version as ignored, shows a modal dialog with remind-later, download,
 * release-notes and ignore buttons. The constructor starts a SwingWorker whose background step
 * calls getNewVersion; its done step then checks the ignore file and calls initializeUpdateDialog,
 * which looks up the matching channel's latest build before building the panels. The newUpdate and
 * latestBuild fields are the shared state: both panel builders read latestBuild, so it must be
 * assigned first. Ignored versions are keys in a properties file in the cache directory named
 * after this class.
 */
package hec2.ssp.client;

import hec.update.schema.Build;
import hec.update.schema.Channel;
import hec.update.schema.Link;
import hec.update.schema.Product;

import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import rma.swing.RmaImage;

public class UpdateAvailableDialog extends JDialog {

    /**
     * Version string to offer, as built by SspVersion, such as "2.4" or "2.4 Beta 3"; null when no
     * newer version was found, in which case no dialog is built.
     */
    private String newUpdate;
    /**
     * Build from the chosen channel, assigned in initializeUpdateDialog; supplies the message and
     * the download and release-notes links.
     */
    private Build latestBuild;

    private static final Logger logger = Logger.getLogger(UpdateAvailableDialog.class.getName());

    public UpdateAvailableDialog() {

        // The lookup runs in doInBackground because getNewVersion fetches the product XML over the
        // network; done runs on the event dispatch thread after doInBackground finishes, so the
        // Swing work happens there and newUpdate is already set.
        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                newUpdate = getNewVersion();

                return null;
            }

            @Override
            public void done() {
                if (newUpdate == null) {
                    return;
                }
                if (ignoreUpdate()) {
                    return;
                }
                initializeUpdateDialog();
            }
        };
        task.execute();
    }

    /**
     * Fetches the product list again and picks the channel by whether the offered string contains
     * "beta" in any case, so "2.4 Beta 3" uses the beta channel and "2.4" the release channel.
     */
    private void initializeUpdateDialog() {
        Product sspProduct = SspVersion.getSspProduct();
        Channel channel;
        if (newUpdate.toLowerCase().contains("beta")) {
            channel = sspProduct.getChannelById("hec-ssp-beta");
        } else {
            channel = sspProduct.getChannelById("hec-ssp-release");
        }

        latestBuild = channel.getLatestBuild();

        JPanel infoPanel = initInfoPanel();
        JPanel buttonsPanel = initButtonsPanel();

        setLayout(new BorderLayout());

        add(infoPanel, BorderLayout.CENTER);
        add(buttonsPanel, BorderLayout.SOUTH);

        setTitle(SSPI18n.getI18n("Update.Dialog.Title").getText());
        setIconImage(RmaImage.getImageIcon("hec2/ssp/client/images/ssp.gif").getImage());

        // Width is at least 455 pixels; the height comes from pack.
        setMinimumSize(new Dimension(455, 0));
        // Being modal, setVisible(true) below returns only after the dialog is closed.
        setModal(true);
        pack();
        setLocationRelativeTo(SSP.getSspFrame());
        setVisible(true);
    }

    private JPanel initInfoPanel() {
        JPanel infoPanel = new JPanel(new BorderLayout());
        infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        JPanel messageLabelPanel = new JPanel();
        messageLabelPanel.setLayout(new BoxLayout(messageLabelPanel, BoxLayout.Y_AXIS));
        // A non-empty build message replaces the default content; otherwise the icon is shown
        // beside the current and latest version text.
        String buildMessage = latestBuild.getMessage();
        if (buildMessage != null && !buildMessage.isEmpty()) {
            JLabel messageLabel = new JLabel(buildMessage);
            messageLabelPanel.add(messageLabel);
        } else {
            // Switches to a left-aligned flow so the icon panel and the version text sit side by
            // side.
            messageLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            JPanel imagePanel = new JPanel();
            JLabel sspIconImage = new JLabel(RmaImage.getImageIcon("hec2/ssp/client/images/ssp32.gif"));
            imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.Y_AXIS));
            imagePanel.add(sspIconImage);
            imagePanel.add(Box.createRigidArea(new Dimension(0, 5)));
            messageLabelPanel.add(imagePanel);

            messageLabelPanel.add(Box.createRigidArea(new Dimension(5, 0)));

            messageLabelPanel.add(defaultVersionInfo());
        }
        // The scroll pane keeps a long build message from stretching the dialog.
        JScrollPane messagePanel = new JScrollPane(messageLabelPanel);  
        messagePanel.setBorder(null);

        infoPanel.add(messagePanel, BorderLayout.CENTER);

        return infoPanel;
    }

    private JPanel initButtonsPanel() {
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        JButton remindLaterButton = new JButton("Remind Me Later");
        remindLaterButton.addActionListener(evt -> {
            closeDialog();
        });
        buttonsPanel.add(remindLaterButton);

        // Download and release-notes buttons are added only when the build provides the matching
        // link, so the dialog may show just the remind-later and ignore buttons.
        JButton downloadButton = getDownloadButton(latestBuild);
        if (downloadButton != null) {
            buttonsPanel.add(downloadButton);
        }
        JButton releaseNotesButton = getReleaseNotesButton(latestBuild);
        if (releaseNotesButton != null) {
            buttonsPanel.add(releaseNotesButton);
        }

        JButton ignoreButton = new JButton("Ignore This Update");
        ignoreButton.addActionListener(evt -> {
            ignoreButtonAction();
        });
        buttonsPanel.add(ignoreButton);

        return buttonsPanel;
    }

    /**
     * Picks the link by a substring of os.name: "Windows 10" gives "download-windows" and "Mac OS
     * X" gives "download-macos"; any other OS is logged and gets no button.
     */
    private JButton getDownloadButton(Build build) {        
        Link link;
        String osName = System.getProperty("os.name").toLowerCase();

        if (osName.contains("windows")) {
            link = build.getButtonByName("download-windows");
            if (link == null) {
                return null;
            }
        } else if (osName.contains("linux")) {
            link = build.getButtonByName("download-linux");
            if (link == null) {
                return null;
            }
        } else if (osName.contains("mac")) {
            link = build.getButtonByName("download-macos");
            if (link == null) {
                return null;
            }
        } else {
            logger.log(Level.WARNING, "UpdateAvailableDialog: Unsupported OS");
            return null;
        }
        return createLinkButton("Download", link.getUrl());
    }
    
    private JButton getReleaseNotesButton(Build build) {        
        Link link = build.getButtonByName("release-notes");       
        if (link == null) {  
            return null;
        }     
        return createLinkButton("Release Notes", link.getUrl());
    }
    /**
     * A click opens the URL in the default browser only when Desktop and its BROWSE action are
     * supported; otherwise it does nothing, and a malformed URL or browse failure is only logged.
     */
    private JButton createLinkButton(String buttonName,String url) {
        
        JButton linkButton = new JButton(buttonName);
        
        linkButton.addActionListener(evt -> {
            try {
                if (Desktop.isDesktopSupported()) {
                    Desktop desk = Desktop.getDesktop();
                    if (desk.isSupported(Desktop.Action.BROWSE)) {
                        URI uri = new java.net.URI(url);
                        desk.browse(uri);
                    }
                }
            } catch (URISyntaxException | IOException ex) {
                logger.log(Level.WARNING, ex.toString());
            }
        });
        return linkButton;
    }

    /**
     * Records newUpdate with the value "ignore" in the class-named properties file, then closes
     * the dialog.
     */
    private void ignoreButtonAction() {
        String className = this.getClass().getName();
        Path pathToProperties = Paths.get(SSPUtils.getCacheDir() + File.separator + className + ".properties");

        if (Files.notExists(pathToProperties.getParent())) {
            try {
                // If making the folders fails, the failure is logged and the write below then fails
                // and is logged too.
                Files.createDirectories(pathToProperties.getParent());
            } catch (IOException e) {
                logger.log(Level.WARNING, e.toString());
            }
        }

        // TRUNCATE_EXISTING replaces the whole file, so only the version ignored most recently
        // stays recorded.
        try (OutputStream output = Files.newOutputStream(pathToProperties, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
            Properties properties = new Properties();
            properties.setProperty(newUpdate, "ignore");
            properties.store(output, null);
        } catch (IOException e) {
            logger.log(Level.WARNING, e.toString());
        }

        closeDialog();
    }

    /**
     * Hides and then disposes the dialog; the remind-later and ignore buttons both end here.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Builds the default text: the prompt message, then the displayVersion string and newUpdate,
     * each after its localized label.
     */
    private JPanel defaultVersionInfo() {
        JPanel versionInfoPanel = new JPanel();
        versionInfoPanel.setLayout(new BoxLayout(versionInfoPanel, BoxLayout.Y_AXIS));

        String currentVersion = SSPI18n.getI18n("Update.Dialog.Current.Version").getText() + SspVersion.displayVersion();
        String latestVersion = SSPI18n.getI18n("Update.Dialog.Latest.Version").getText() + newUpdate;

        JLabel currentVersionLabel = new JLabel(currentVersion);

        JLabel latestVersionLabel = new JLabel(latestVersion);

        versionInfoPanel.add(new JLabel(SSPI18n.getI18n("Update.Dialog.Message").getText()));
        versionInfoPanel.add(currentVersionLabel);
        versionInfoPanel.add(latestVersionLabel);

        return versionInfoPanel;
    }

    /**
     * Returns true only when the file exists and its entry for newUpdate equals "ignore" in any
     * case; a read failure is logged and counts as not ignored.
     */
    private boolean ignoreUpdate() {
        String className = this.getClass().getName();
        Path pathToProperties = Paths.get(SSPUtils.getCacheDir() + File.separator + className + ".properties");

        if (Files.exists(pathToProperties)) {
            try (InputStream input = Files.newInputStream(pathToProperties)) {
                Properties properties = new Properties();
                properties.load(input);

                String property = properties.getProperty(newUpdate);

                if (property != null && property.equalsIgnoreCase("ignore")) {
                    return true;
                }
            } catch (IOException e) {
                logger.log(Level.WARNING, e.toString());
            }
        }
        return false;
    }

    /**
     * Returns the version to offer, or null. A release build offers the latest release only when
     * it is strictly newer than versionNumber(3), for example running "2.3" against release "2.4".
     * A beta build prefers the release when the current number is at most the release, then the
     * latest beta by number, then by beta number.
     */
    public static String getNewVersion() {
        String latestBeta = SspVersion.getLatestBeta();
        String latestRelease = SspVersion.getLatestRelease();

        if (!SspVersion.isBeta()) {
            if (latestRelease == null) {
                return null;
            }
            
            // versionNumber(3) yields the numeric version with minor, without the release text
            // such as "Beta 2".
            int comp = SspVersion.compareVersionNumber(SspVersion.versionNumber(3), latestRelease);

            return comp < 0 ? latestRelease : null;
        }

        // beta version
        // if latest beta is null, return null
        if (latestBeta == null) {
            return null;
        }

        // if the current version is <= the latest release, return latest release
        if (latestRelease != null) {
            // In a beta build a release of the same number wins: running "2.4" as a beta with
            // release "2.4" gives comp 0, so "2.4" is offered.
            int comp = SspVersion.compareVersionNumber(SspVersion.versionNumber(3), latestRelease);
            if (comp <= 0) {
                return latestRelease;
            }
        }
                
        // extractVersion keeps the leading numeric part, so "2.4 Beta 3" is compared as "2.4".
        int comp = SspVersion.compareVersionNumber(SspVersion.versionNumber(3), SspVersion.extractVersion(latestBeta));
        if (comp > 0) {
            // Current number is newer than the latest beta, so nothing is offered.
            return null; // -1 for lower version number(less than), 0 for same version number(equal), 1 for higher version number(greater than)
        }
        if (comp < 0) {
            return latestBeta;
        }
        // same version number: compare the beta numbers
        String versionDisplay = SspVersion.displayVersion();
        
        // parseBeta takes the digits after "Beta ", for example "2" from "2.4 Beta 2"; it returns
        // null when the text has no such part, so no offer is made.
        String betaNumberStr = SspVersion.parseBeta(versionDisplay);
        if (betaNumberStr == null) {
            logger.log(Level.WARNING, "SspVersion: Beta number not found");
            return null;
        }
        int betaNumber = Integer.parseInt(betaNumberStr);
        
        betaNumberStr = SspVersion.parseBeta(latestBeta);
        if (betaNumberStr == null) {
            logger.log(Level.WARNING, "Latest Beta's beta number not found");
            return null;
        }
        int latestBetaNumber = Integer.parseInt(betaNumberStr);
        // With equal numbers, running Beta 2 against published Beta 3 offers "2.4 Beta 3"; equal
        // or higher beta numbers offer nothing.
        return betaNumber < latestBetaNumber ? latestBeta : null;

    }

    /**
     * Standalone launch using the system look and feel; a failure to set it is printed and the
     * default is kept.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        new UpdateAvailableDialog();
    }
}
