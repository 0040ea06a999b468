/* Stand-in for the outside DSS viewer library (hec.dssgui), written from the program's calls. */
package hec.dssgui;

import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.DSSPathname;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * Picks records of a DSS file: part filters (A to F, each matching records whose part contains
 * its text), the table of the records that pass ({@link PathnamePanel}) and, below, the
 * selection list of the records picked. With the selection buttons shown, records are picked with
 * Select or a double click; with them hidden, the selection list follows the table's selection.
 */
public class SelectionAndFilterPanel extends JPanel
{
	private final JTextField[] _partFilters = new JTextField[6];
	private final PathnamePanel _pathnamePanel = new PathnamePanel();
	private final DefaultListModel<DataReference> _selectionModel = new DefaultListModel<>();
	private final JList<DataReference> _selectionList = new JList<>(_selectionModel);
	private final JPanel _selectionButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final JSplitPane _splitPane;
	private final JLabel _countLabel = new JLabel(" ");
	private final List<DataReference> _allReferences = new ArrayList<>();
	private String _fileName = "";
	private CombinedDataManager _dataManager;
	private boolean _mirror;

	/**
	 * @param selectionMode a ListSelectionModel selection mode for the record table.
	 * @param condensed accepted for the callers; records are always shown condensed, one row each.
	 */
	public SelectionAndFilterPanel(int selectionMode, boolean condensed)
	{
		super(new BorderLayout());
		JPanel filters = new JPanel(new GridLayout(2, 6, 4, 2));
		String[] names = {"A", "B", "C", "D", "E", "F"};
		for (String n : names)
		{
			filters.add(new JLabel("Part " + n));
		}
		DocumentListener dl = new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				applyFilter();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				applyFilter();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				applyFilter();
			}
		};
		for (int i = 0; i < 6; i++)
		{
			_partFilters[i] = new JTextField();
			_partFilters[i].getDocument().addDocumentListener(dl);
			filters.add(_partFilters[i]);
		}
		filters.setBorder(BorderFactory.createTitledBorder("Filter"));

		JPanel top = new JPanel(new BorderLayout());
		top.add(filters, BorderLayout.NORTH);
		top.add(_pathnamePanel, BorderLayout.CENTER);
		top.add(_countLabel, BorderLayout.SOUTH);
		setPathSelectionMode(selectionMode);

		JButton select = new JButton("Select");
		select.addActionListener(e -> addToSelection(_pathnamePanel.getSelectedReferences()));
		JButton remove = new JButton("Remove");
		remove.addActionListener(e -> {
			for (DataReference r : _selectionList.getSelectedValuesList())
			{
				_selectionModel.removeElement(r);
			}
		});
		JButton clear = new JButton("Clear");
		clear.addActionListener(e -> clearSelection());
		_selectionButtons.add(select);
		_selectionButtons.add(remove);
		_selectionButtons.add(clear);

		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(_selectionButtons, BorderLayout.NORTH);
		bottom.add(new JScrollPane(_selectionList), BorderLayout.CENTER);
		bottom.setBorder(BorderFactory.createTitledBorder("Selected Records"));

		_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
		_splitPane.setResizeWeight(0.75);
		add(_splitPane, BorderLayout.CENTER);

		_pathnamePanel.getPathnameTable().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && !_mirror)
				{
					addToSelection(_pathnamePanel.getSelectedReferences());
				}
			}
		});
		_pathnamePanel.getPathnameTable().getSelectionModel().addListSelectionListener(e -> {
			if (_mirror && !e.getValueIsAdjusting())
			{
				_selectionModel.clear();
				addToSelection(_pathnamePanel.getSelectedReferences());
			}
		});
	}

	private void addToSelection(List<DataReference> refs)
	{
		for (DataReference r : refs)
		{
			if (!_selectionModel.contains(r))
			{
				_selectionModel.addElement(r);
			}
		}
		if (!_selectionModel.isEmpty())
		{
			_selectionList.setSelectedIndex(_selectionModel.size() - 1);
		}
	}

	/**
	 * Shows or hides the Select, Remove and Clear buttons; hidden, the selection list follows the
	 * record table's selection.
	 */
	public void setSelectionButtonsPanelVisible(boolean visible)
	{
		_selectionButtons.setVisible(visible);
		_mirror = !visible;
	}

	/**
	 * @param mode a ListSelectionModel selection mode for the record table.
	 */
	public void setPathSelectionMode(int mode)
	{
		_pathnamePanel.setSelectionMode(mode);
	}

	/**
	 * Listens to the selection list.
	 */
	public void addListSelectionListener(ListSelectionListener listener)
	{
		_selectionList.addListSelectionListener(listener);
	}

	/**
	 * @return the list of the records picked (its items are {@link DataReference}s).
	 */
	public JList<DataReference> getSelectionList()
	{
		return _selectionList;
	}

	/**
	 * Empties the selection list and the table's selection.
	 */
	public void clearSelection()
	{
		_selectionModel.clear();
		_pathnamePanel.getPathnameTable().clearSelection();
	}

	/**
	 * @return the records picked; when none is picked, those selected in the table.
	 */
	public List<DataReference> getSelectedReferences()
	{
		List<DataReference> list = new ArrayList<>();
		for (int i = 0; i < _selectionModel.size(); i++)
		{
			list.add(_selectionModel.get(i));
		}
		return list.isEmpty() ? _pathnamePanel.getSelectedReferences() : list;
	}

	/**
	 * Takes the records of a condensed catalogue; {@link #newTableView(int, boolean, String)} shows
	 * them.
	 */
	public void setCondensedCatalog(CondensedReference[] references, CombinedDataManager dataManager)
	{
		_dataManager = dataManager;
		_allReferences.clear();
		String file = dataManager == null ? _fileName : dataManager.DSSFileName();
		for (CondensedReference r : references)
		{
			_allReferences.add(new DataReference(file, r));
		}
	}

	/**
	 * Shows the records taken, filtered.
	 * @param fileName the file the records are of.
	 */
	public void newTableView(int view, boolean keepSelection, String fileName)
	{
		_fileName = fileName == null ? "" : fileName;
		if (!keepSelection)
		{
			_selectionModel.clear();
		}
		applyFilter();
	}

	/**
	 * Shows the given pathnames (of the manager's file) as the records.
	 */
	public void setPathnameList(String[] pathnames, CombinedDataManager dataManager)
	{
		_dataManager = dataManager;
		String file = dataManager == null ? _fileName : dataManager.DSSFileName();
		_allReferences.clear();
		for (String p : pathnames)
		{
			_allReferences.add(new DataReference(file, p));
		}
		applyFilter();
	}

	/**
	 * Sets the part filters from a pathname ("/A/B/C/D/E/F/"; an empty part passes anything);
	 * any other text clears them.
	 */
	public void setFilter(String filter)
	{
		String[] parts = filter == null || !filter.startsWith("/") ? null : DSSPathname.split(filter);
		for (int i = 0; i < 6; i++)
		{
			_partFilters[i].setText(parts == null ? "" : parts[i]);
		}
		applyFilter();
	}

	private void applyFilter()
	{
		List<DataReference> shown = new ArrayList<>();
		for (DataReference r : _allReferences)
		{
			String[] parts = DSSPathname.split(r.getPathname());
			boolean ok = parts != null;
			for (int i = 0; ok && i < 6; i++)
			{
				String f = _partFilters[i].getText().trim().toUpperCase(Locale.ROOT);
				ok = f.isEmpty() || parts[i].toUpperCase(Locale.ROOT).contains(f);
			}
			if (ok)
			{
				shown.add(r);
			}
		}
		_pathnamePanel.setReferences(shown);
		_countLabel.setText(shown.size() + " of " + _allReferences.size() + " records");
	}

	public PathnamePanel getCurrentPathnamePanel()
	{
		return _pathnamePanel;
	}

	public void setDividerLocation(int location)
	{
		if (location >= 0)
		{
			_splitPane.setDividerLocation(location);
		}
	}

	public int getDividerLocation()
	{
		return _splitPane.getDividerLocation();
	}
}
