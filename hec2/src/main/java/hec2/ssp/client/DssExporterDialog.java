/*
 * Lists the record pathnames of a DSS file and copies the selected ones into a target DSS file
 * with HecDataManager. The constructor must build the controls before setDssFile runs, because
 * setDssFile writes the labels and the list model, and updateSelectionLabel reads the JList.
 * _dssFile, _pathListModel and _exportToFld hold the state shared by the actions. An export checks
 * the target in order: it must differ from the source, be writable and open without a severe
 * error. Only then are pathnames already present counted and confirmed, and the copy made.
 */
package hec2.ssp.client;

import hec.heclib.dss.HecDataManager;

import hec2.ssp.util.SSPI18n;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.swing.RmaInsets;

/**
 * Exports chosen records of a DSS file (at first the study's DSS file) to another DSS file. The
 * records keep their pathnames; records already in the target file are replaced only after the
 * user agrees.
 */
public class DssExporterDialog extends JDialog
{
	/**
	 * The source file; null when none was given, and then exportAction does nothing.
	 */
	private String _dssFile;
	/**
	 * Used only as the export chooser's start folder while the export field is empty.
	 */
	private String _exportDirectory;
	private final DefaultListModel<String> _pathListModel = new DefaultListModel<>();
	private JList<String> _pathList;
	private JLabel _fileLabel;
	private JLabel _pathsInFileLabel;
	private JLabel _pathsSelectedLabel;
	private JLabel _fileSizeLabel;
	private JTextField _exportToFld;
	private JButton _browseButton;
	private JButton _exportButton;
	private JButton _closeButton;
	private JMenuItem _openMenu;
	private JMenuItem _exportMenu;
	private JMenuItem _closeMenu;

	/**
	 * @param owner the owner window
	 * @param dssFile the DSS file whose records are offered
	 */
	public DssExporterDialog(Frame owner, String dssFile)
	{
		// The last argument false makes the dialog non-modal; pack runs after setDssFile so the
		// size fits the filled labels.
		super(owner, SSPI18n.getI18n("ExportDss.Menu").getText(), false);
		buildControls();
		addListeners();
		setDssFile(dssFile);
		pack();
		setLocationRelativeTo(owner);
	}

	private void buildControls()
	{
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu(SSPI18n.getI18n("DssExportDialog.FileMenu").getText());
		_openMenu = new JMenuItem(SSPI18n.getI18n("DssExportDialog.OpenMenu").getText());
		_exportMenu = new JMenuItem(SSPI18n.getI18n("DssExportDialog.ExportMenu").getText());
		_closeMenu = new JMenuItem(SSPI18n.getI18n("DssExportDialog.CloseMenu").getText());
		fileMenu.add(_openMenu);
		fileMenu.add(_exportMenu);
		fileMenu.addSeparator();
		fileMenu.add(_closeMenu);
		menuBar.add(fileMenu);
		setJMenuBar(menuBar);

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		// Every component gets its own row because of REMAINDER, and the same constraints object
		// is reused, so fill and weighty changes carry over to later rows until reset.
		gbc.insets = RmaInsets.INSETS5505;
		_fileLabel = new JLabel();
		panel.add(_fileLabel, gbc);
		_fileSizeLabel = new JLabel();
		panel.add(_fileSizeLabel, gbc);
		_pathsInFileLabel = new JLabel();
		panel.add(_pathsInFileLabel, gbc);

		_pathList = new JList<>(_pathListModel);
		_pathList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scroll = new JScrollPane(_pathList);
		scroll.setPreferredSize(new Dimension(600, 300));
		// Only the list row takes extra height when the dialog grows; the next rows set fill and
		// weighty back.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		panel.add(scroll, gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0.0;
		_pathsSelectedLabel = new JLabel();
		panel.add(_pathsSelectedLabel, gbc);

		JPanel exportPanel = new JPanel(new BorderLayout(5, 0));
		exportPanel.add(new JLabel(SSPI18n.getI18n("DssExportDialog.ExportTo").getText()), BorderLayout.WEST);
		_exportToFld = new JTextField();
		exportPanel.add(_exportToFld, BorderLayout.CENTER);
		_browseButton = new JButton("...");
		exportPanel.add(_browseButton, BorderLayout.EAST);
		panel.add(exportPanel, gbc);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		_exportButton = new JButton(SSPI18n.getI18n("DssExportDialog.ExportMenu").getText());
		_closeButton = new JButton(SSPI18n.getI18n("DssExportDialog.CloseMenu").getText());
		buttons.add(_exportButton);
		buttons.add(_closeButton);
		panel.add(buttons, gbc);

		getContentPane().add(panel, BorderLayout.CENTER);
	}

	private void addListeners()
	{
		_pathList.addListSelectionListener(e -> updateSelectionLabel());
		_openMenu.addActionListener(e -> openAction());
		_exportMenu.addActionListener(e -> exportAction());
		_exportButton.addActionListener(e -> exportAction());
		_browseButton.addActionListener(e -> chooseExportFile());
		// Closing only hides the dialog, so the loaded file, selection and target survive if it is
		// shown again.
		_closeMenu.addActionListener(e -> setVisible(false));
		_closeButton.addActionListener(e -> setVisible(false));
	}

	/**
	 * @param dir the folder the export file chooser starts in
	 */
	public void setInitialExportDirectory(String dir)
	{
		_exportDirectory = dir;
	}

	/**
	 * Lists the records of the DSS file.
	 */
	private void setDssFile(String dssFile)
	{
		_dssFile = dssFile;
		// Cleared first, so a missing file leaves an empty list instead of the previous file's
		// records.
		_pathListModel.clear();
		File file = dssFile == null ? null : new File(dssFile);
		_fileLabel.setText(dssFile == null ? "" : dssFile);
		if (file == null || !file.exists())
		{
			_fileSizeLabel.setText("");
			updateCountLabels();
			// A null file is shown silently as empty; only a named file that is missing raises an
			// error.
			if (dssFile != null)
			{
				showError(SSPI18n.getI18n("DssExportDialog.Msg.FileNoExist").format(dssFile));
			}
			return;
		}
		// Size is rounded up to whole kilobytes: 1025 bytes gives (1025 + 1023) / 1024 = 2 KB, and
		// 0 bytes gives 0 KB.
		_fileSizeLabel.setText(SSPI18n.getI18n("DssExportDialog.FileSizeLabel").getText() + ": "
				+ (file.length() + 1023) / 1024 + " KB  " + (file.canWrite()
						? SSPI18n.getI18n("DssExportDialog.FileNotReadOnlyLabel").getText()
						: SSPI18n.getI18n("DssExportDialog.FileReadOnlyLabel").getText()));
		HecDataManager dss = new HecDataManager(dssFile);
		String[] paths = dss.getPathnameList(true);
		dss.done();
		// A null or empty list still falls through to updateCountLabels, which then shows 0.
		if (paths == null || paths.length == 0)
		{
			showError(SSPI18n.getI18n("DssExportDialog.Msg.NoRecordsInFile").format(dssFile));
		}
		else
		{
			for (String path : paths)
			{
				_pathListModel.addElement(path);
			}
		}
		updateCountLabels();
	}

	private void updateCountLabels()
	{
		_pathsInFileLabel.setText(SSPI18n.getI18n("DssExportDialog.PathsInFileLabel").getText() + ": "
				+ _pathListModel.getSize());
		updateSelectionLabel();
	}

	private void updateSelectionLabel()
	{
		_pathsSelectedLabel.setText(SSPI18n.getI18n("DssExportDialog.PathsSelectedLabel").getText() + ": "
				+ _pathList.getSelectedIndices().length);
	}

	/**
	 * Picks another DSS file to export from.
	 */
	private void openAction()
	{
		// Starts in the source file's folder; with no source the directory is null and the chooser
		// uses its default.
		JFileChooser chooser = new JFileChooser(_dssFile == null ? null : new File(_dssFile).getParentFile());
		chooser.setFileFilter(new FileNameExtensionFilter(SSPI18n.getI18n("DssFile.Extension.Description").getText(), "dss"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
		{
			setDssFile(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	private void chooseExportFile()
	{
		String start = _exportToFld.getText().trim();
		// Start folder is the typed path's parent, else the initial export directory; a bare file
		// name has no parent, so the chooser default is used.
		File startDir = start.isEmpty() ? (_exportDirectory == null ? null : new File(_exportDirectory))
				: new File(start).getParentFile();
		JFileChooser chooser = new JFileChooser(startDir);
		chooser.setDialogTitle(SSPI18n.getI18n("DssExportDialog.ExportTo").getText());
		chooser.setFileFilter(new FileNameExtensionFilter(SSPI18n.getI18n("DssFile.Extension.Description").getText(), "dss"));
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
		{
			String path = chooser.getSelectedFile().getAbsolutePath();
			// The check ignores case: "out" becomes "out.dss" while "OUT.DSS" is kept as is.
			if (!path.toLowerCase().endsWith(".dss"))
			{
				path += ".dss";
			}
			_exportToFld.setText(path);
		}
	}

	/**
	 * Copies the selected records into the export file.
	 */
	private void exportAction()
	{
		List<String> paths = _pathList.getSelectedValuesList();
		if (paths.isEmpty() || _dssFile == null)
		{
			return;
		}
		// An empty field opens the chooser; if the user cancels, the field stays empty and the
		// next check returns.
		if (_exportToFld.getText().trim().isEmpty())
		{
			chooseExportFile();
		}
		String target = _exportToFld.getText().trim();
		if (target.isEmpty())
		{
			return;
		}
		File targetFile = new File(target);
		// Comparing absolute forms makes a relative and an absolute spelling of the source path
		// match, so records are never exported into their own file.
		if (targetFile.getAbsoluteFile().equals(new File(_dssFile).getAbsoluteFile()))
		{
			showError(SSPI18n.getI18n("DssExportDialog.Msg.OperationFailed").format(target));
			return;
		}
		File dir = targetFile.getAbsoluteFile().getParentFile();
		// Rejects an existing read-only target or an existing parent folder that cannot be
		// written; a parent that does not exist yet is created below.
		if ((targetFile.exists() && !targetFile.canWrite()) || (dir != null && dir.exists() && !dir.canWrite()))
		{
			showError(SSPI18n.getI18n("DssExportDialog.Msg.NoWritePermissions").format(target));
			return;
		}
		if (dir != null)
		{
			dir.mkdirs();
		}
		HecDataManager dest = new HecDataManager(target);
		// On a severe error the manager is released with done() and nothing is copied.
		if (dest.checkForSevereError())
		{
			dest.done();
			showError(SSPI18n.getI18n("DssExportDialog.Msg.CantAccessFile").format(target));
			return;
		}
		List<String> existing = new ArrayList<>();
		List<String> targetPaths = Arrays.asList(dest.getPathnameList(false));
		// Matching ignores case, and the break counts each selected path at most once, so
		// existing.size() never exceeds the selection size.
		for (String path : paths)
		{
			for (String t : targetPaths)
			{
				if (t.equalsIgnoreCase(path))
				{
					existing.add(path);
					break;
				}
			}
		}
		// The target manager is released before the confirm dialog and before the source manager
		// copies into the target.
		dest.done();
		if (!existing.isEmpty())
		{
			String msg = SSPI18n.getI18n("DssExportDialog.Msg.RecordsExist").format(existing.size(), target) + "\n"
					+ SSPI18n.getI18n("DssExportDialog.Msg.OverwriteExistingRecords").getText();
			int opt = JOptionPane.showConfirmDialog(this, msg, getTitle(), JOptionPane.YES_NO_OPTION);
			// Answering no or closing the dialog cancels the whole export, including selected
			// records that are not yet in the target.
			if (opt != JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		HecDataManager source = new HecDataManager(_dssFile);
		int count = source.copyRecordsInto(paths, target);
		boolean failed = source.checkForSevereError();
		source.done();
		// A copy count of zero is reported as a failure, just like a severe error on the source.
		if (failed || count == 0)
		{
			showError(SSPI18n.getI18n("DssExportDialog.Msg.ExportFailed").format(target));
			return;
		}
		// The message key is chosen by count: 1 uses the singular text, any other count the
		// plural.
		String key = count == 1 ? "DssExportDialog.Msg.RecordExported" : "DssExportDialog.Msg.RecordsExported";
		JOptionPane.showMessageDialog(this, SSPI18n.getI18n(key).format(count, target), getTitle(),
				JOptionPane.INFORMATION_MESSAGE);
	}

	private void showError(String msg)
	{
		// All errors use a warning dialog titled with the dialog's own title.
		JOptionPane.showMessageDialog(this, msg, getTitle(), JOptionPane.WARNING_MESSAGE);
	}
}
