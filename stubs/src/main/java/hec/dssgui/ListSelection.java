/* Stand-in for the outside DSS viewer library (hec.dssgui), written from the program's calls. */
package hec.dssgui;

import hec.dataTable.HecDataTableFrame;
import hec.gfx2d.G2dDialog;
import hec.heclib.dss.CondensedReference;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The DSS file viewer: lists the records of a DSS file (filtered, see
 * {@link SelectionAndFilterPanel}) and tabulates, plots or deletes the records picked.
 */
public class ListSelection extends JFrame
{
	private final SelectionAndFilterPanel _selectionPanel;
	private final JTextField _fileField = new JTextField();
	private CombinedDataManager _dataManager;

	/**
	 * @param appName the viewer's name, shown in its title.
	 * @param selectionMode a ListSelectionModel selection mode for the record table.
	 */
	public ListSelection(String appName, int selectionMode, boolean standAlone, boolean readOnly)
	{
		this(appName, selectionMode, standAlone, readOnly, false);
	}

	public ListSelection(String appName, int selectionMode, boolean standAlone, boolean readOnly, boolean hideMenus)
	{
		super(appName == null ? "DSS Viewer" : appName);
		_selectionPanel = new SelectionAndFilterPanel(selectionMode, true);
		buildControls(!hideMenus);
		setSize(800, 600);
	}

	private void buildControls(boolean menus)
	{
		JPanel filePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		filePanel.add(new JLabel("DSS file:"), gbc);
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		_fileField.setEditable(false);
		filePanel.add(_fileField, gbc);
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		JButton open = new JButton("Open...");
		open.addActionListener(e -> openAction());
		filePanel.add(open, gbc);

		JPanel buttons = new JPanel();
		buttons.add(button("Tabulate", e -> tabulateAction()));
		buttons.add(button("Plot", e -> plotAction()));
		buttons.add(button("Delete", e -> deleteAction()));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(filePanel, BorderLayout.NORTH);
		getContentPane().add(_selectionPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		if (menus)
		{
			JMenuBar bar = new JMenuBar();
			JMenu file = new JMenu("File");
			file.add(item("Open...", e -> openAction()));
			file.add(item("Refresh Catalog", e -> refreshCatalog()));
			file.addSeparator();
			file.add(item("Close", e -> dispose()));
			JMenu data = new JMenu("Data");
			data.add(item("Tabulate", e -> tabulateAction()));
			data.add(item("Plot", e -> plotAction()));
			data.add(item("Delete", e -> deleteAction()));
			bar.add(file);
			bar.add(data);
			setJMenuBar(bar);
		}
	}

	private static JButton button(String text, java.awt.event.ActionListener l)
	{
		JButton b = new JButton(text);
		b.addActionListener(l);
		return b;
	}

	private static JMenuItem item(String text, java.awt.event.ActionListener l)
	{
		JMenuItem i = new JMenuItem(text);
		i.addActionListener(l);
		return i;
	}

	private void openAction()
	{
		JFileChooser chooser = new JFileChooser(_fileField.getText().isEmpty() ? null : new File(_fileField.getText()).getParentFile());
		chooser.setFileFilter(new FileNameExtensionFilter("DSS files (*.dss)", "dss"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			setDSSFilename(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Opens a DSS file and lists its records.
	 */
	public void setDSSFilename(String fileName)
	{
		_dataManager = new CombinedDataManager(false);
		if (fileName == null || fileName.isEmpty())
		{
			_fileField.setText("");
			_selectionPanel.setPathnameList(new String[0], _dataManager);
			return;
		}
		_dataManager.setDSSFileName(fileName);
		_fileField.setText(_dataManager.DSSFileName());
		refreshCatalog();
	}

	public void setDssFilename(String fileName)
	{
		setDSSFilename(fileName);
	}

	/**
	 * Shows only the records matching a pathname (empty parts match anything).
	 */
	public void setFilter(String pathname)
	{
		_selectionPanel.setFilter(pathname);
	}

	/**
	 * Lists the records of the file again.
	 */
	public void refreshCatalog()
	{
		if (_dataManager == null || !_dataManager.fileOpened())
		{
			return;
		}
		Vector<CondensedReference> refs = _dataManager.getCondensedCatalog();
		_selectionPanel.setCondensedCatalog(refs.toArray(new CondensedReference[0]), _dataManager);
		_selectionPanel.newTableView(2, true, _dataManager.DSSFileName());
	}

	public void updateCatalog()
	{
		refreshCatalog();
	}

	/**
	 * Asks whether records that exist already may be overwritten.
	 * @param paths the records to be written (as given).
	 * @param newPaths the pathnames they will be written at.
	 * @return YES_OPTION when none exists or the user agrees, else NO_OPTION or CANCEL_OPTION.
	 */
	public int checkOverwriteRecords(CombinedDataManager dataManager, Vector paths, Vector newPaths)
	{
		List<String> existing = new ArrayList<>();
		for (Object o : newPaths)
		{
			String p = String.valueOf(o);
			if (dataManager != null && dataManager.fileOpened() && dataManager.recordExists(p))
			{
				existing.add(p);
			}
		}
		if (existing.isEmpty())
		{
			return JOptionPane.YES_OPTION;
		}
		StringBuilder msg = new StringBuilder("These records exist already:\n");
		for (String p : existing)
		{
			msg.append(p).append('\n');
		}
		msg.append("Overwrite them?");
		return JOptionPane.showConfirmDialog(this, msg.toString(), "Overwrite Records", JOptionPane.YES_NO_CANCEL_OPTION);
	}

	private List<DataContainer> readSelected()
	{
		List<DataContainer> list = new ArrayList<>();
		if (_dataManager == null)
		{
			return list;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			for (DataReference r : _selectionPanel.getSelectedReferences())
			{
				DataContainer dc = _dataManager.readData(r.getPathname());
				if (dc != null)
				{
					list.add(dc);
				}
			}
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
		if (list.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Select one or more records first.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}
		return list;
	}

	private void tabulateAction()
	{
		List<DataContainer> list = readSelected();
		if (!list.isEmpty())
		{
			HecDataTableFrame frame = new TableFrame(this);
			frame.setData(list);
			frame.setVisible(true);
		}
	}

	private void plotAction()
	{
		List<DataContainer> list = readSelected();
		if (!list.isEmpty())
		{
			plot(new Vector<>(list), list.size() == 1 ? list.get(0).fullName : "Plot");
		}
	}

	private void plot(Vector<DataContainer> list, String title)
	{
		G2dDialog dlg = new G2dDialog(this, title, false, list);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	/**
	 * Plots a time series.
	 */
	public void graphicalEdit(TimeSeriesContainer tsc)
	{
		Vector<DataContainer> v = new Vector<>();
		v.add(tsc);
		plot(v, tsc.fullName);
	}

	private void deleteAction()
	{
		List<DataReference> refs = _selectionPanel.getSelectedReferences();
		if (refs.isEmpty() || _dataManager == null)
		{
			return;
		}
		int opt = JOptionPane.showConfirmDialog(this, "Delete " + refs.size() + " record(s)?", getTitle(), JOptionPane.YES_NO_OPTION);
		if (opt != JOptionPane.YES_OPTION)
		{
			return;
		}
		List<String> paths = new ArrayList<>();
		for (DataReference r : refs)
		{
			paths.add(r.getPathname());
		}
		_dataManager.delete(paths);
		_selectionPanel.clearSelection();
		refreshCatalog();
	}
}
