/* Stand-in for the outside data-table library (hec.dataTable), written from the program's calls. */
package hec.dataTable;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A window tabulating data containers: time series in one table, paired data in another (tabs
 * when both are given). With editing allowed, the values can be edited and saved through the
 * parent window when it is a {@link SavableDataFrame} (File, Save / Save As).
 */
public class HecDataTableFrame extends JFrame
{
	private final Component _parent;
	private final List<HecDataTable> _tables = new ArrayList<>();
	private final List<DataContainer> _data = new ArrayList<>();
	private final JCheckBoxMenuItem _editItem = new JCheckBoxMenuItem("Allow Editing");
	private final JMenuItem _saveItem = new JMenuItem("Save");
	private final JMenuItem _saveAsItem = new JMenuItem("Save As...");
	private boolean _twoColumns;

	/**
	 * @param parent the window (or a component in it) that saves the data and that this window is
	 * placed over.
	 */
	public HecDataTableFrame(Component parent)
	{
		super("Tabulate");
		_parent = parent;
		buildControls();
		setSize(700, 500);
		setLocationRelativeTo(parent);
	}

	private void buildControls()
	{
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		_saveItem.addActionListener(e -> save());
		_saveAsItem.addActionListener(e -> saveAs());
		JMenuItem close = new JMenuItem("Close");
		close.addActionListener(e -> closeAction());
		file.add(_saveItem);
		file.add(_saveAsItem);
		file.addSeparator();
		file.add(close);
		JMenu edit = new JMenu("Edit");
		_editItem.addActionListener(e -> editData(_editItem.isSelected()));
		edit.add(_editItem);
		bar.add(file);
		bar.add(edit);
		setJMenuBar(bar);
		allowEditing(false);
		getContentPane().setLayout(new BorderLayout());
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				closeAction();
			}
		});
	}

	/**
	 * Tabulates one container.
	 */
	public void setData(DataContainer dc)
	{
		setData(dc == null ? Collections.emptyList() : Collections.singletonList(dc));
	}

	/**
	 * Tabulates the containers of the list.
	 */
	public void setData(List<?> containers)
	{
		_data.clear();
		List<DataContainer> tscs = new ArrayList<>();
		List<DataContainer> pdcs = new ArrayList<>();
		for (Object o : containers)
		{
			if (o instanceof TimeSeriesContainer)
			{
				tscs.add((DataContainer) o);
			}
			else if (o instanceof PairedDataContainer)
			{
				pdcs.add((DataContainer) o);
			}
		}
		_data.addAll(tscs);
		_data.addAll(pdcs);
		_tables.clear();
		getContentPane().removeAll();
		if (!tscs.isEmpty())
		{
			_tables.add(makeTable(tscs));
		}
		if (!pdcs.isEmpty())
		{
			_tables.add(makeTable(pdcs));
		}
		if (_tables.size() == 1)
		{
			getContentPane().add(_tables.get(0).getScrollPane(), BorderLayout.CENTER);
		}
		else if (_tables.size() > 1)
		{
			JTabbedPane tabs = new JTabbedPane();
			tabs.addTab("Time Series", _tables.get(0).getScrollPane());
			tabs.addTab("Paired Data", _tables.get(1).getScrollPane());
			getContentPane().add(tabs, BorderLayout.CENTER);
		}
		if (_data.size() == 1 && _data.get(0).fullName != null)
		{
			setTitle(_data.get(0).fullName);
		}
		editData(_editItem.isSelected());
		validate();
		repaint();
	}

	private HecDataTable makeTable(List<DataContainer> list)
	{
		HecDataTable table = new HecDataTable(this, false);
		table.setDateTimeAsTwoColumns(_twoColumns);
		table.setMlHeaderRenderer();
		table.setData(list, true, 0);
		return table;
	}

	/**
	 * @return the containers tabulated.
	 */
	public List<DataContainer> getData()
	{
		return new ArrayList<>(_data);
	}

	/**
	 * Shows date and time in two columns (true) or one.
	 */
	public void setDateTimeAsTwoColumnsState(boolean two)
	{
		_twoColumns = two;
		for (HecDataTable t : _tables)
		{
			t.setDateTimeAsTwoColumns(two);
		}
	}

	/**
	 * Offers editing (the Edit menu's check box) and saving, or not.
	 */
	public void allowEditing(boolean allow)
	{
		_editItem.setEnabled(allow);
		_saveItem.setEnabled(allow);
		_saveAsItem.setEnabled(allow);
		if (!allow)
		{
			editData(false);
		}
	}

	/**
	 * Makes the values editable or read only.
	 */
	public void editData(boolean edit)
	{
		_editItem.setSelected(edit);
		for (HecDataTable t : _tables)
		{
			t.setEditable(edit);
		}
	}

	private SavableDataFrame getSavableFrame()
	{
		if (_parent instanceof SavableDataFrame)
		{
			return (SavableDataFrame) _parent;
		}
		Window w = _parent == null ? null : SwingUtilities.getWindowAncestor(_parent);
		if (w instanceof SavableDataFrame)
		{
			return (SavableDataFrame) w;
		}
		for (Frame f : Frame.getFrames())
		{
			if (f instanceof SavableDataFrame)
			{
				return (SavableDataFrame) f;
			}
		}
		return null;
	}

	private Vector<DataContainer> updateContainers()
	{
		for (HecDataTable t : _tables)
		{
			t.updateContainers(new int[3]);
		}
		return new Vector<>(_data);
	}

	/**
	 * Writes the edited containers back through the saving window.
	 * @return 0 when saved, -1 when no window can save them.
	 */
	public int save()
	{
		SavableDataFrame saver = getSavableFrame();
		if (saver == null)
		{
			JOptionPane.showMessageDialog(this, "There is no place to save this data to.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return -1;
		}
		int rv = saver.save(updateContainers());
		if (rv == 0)
		{
			for (HecDataTable t : _tables)
			{
				t.setDataChanged(false);
			}
		}
		return rv;
	}

	/**
	 * Saves the containers under a name the user picks.
	 */
	public boolean saveAs()
	{
		SavableDataFrame saver = getSavableFrame();
		if (saver == null)
		{
			return false;
		}
		return saver.saveAs(updateContainers());
	}

	private boolean hasDataChanged()
	{
		for (HecDataTable t : _tables)
		{
			if (t.hasDataChanged())
			{
				return true;
			}
		}
		return false;
	}

	private void closeAction()
	{
		if (hasDataChanged())
		{
			int opt = JOptionPane.showConfirmDialog(this, "Save the changed data?", getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
			if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
			{
				return;
			}
			if (opt == JOptionPane.YES_OPTION && save() != 0)
			{
				return;
			}
		}
		dispose();
	}
}
