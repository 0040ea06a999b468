/*
 * Shows a checkbox and a one-column table of frequency ordinates, filled at build time with the
 * default values from the resource bundle. Cells can be edited, and the sort item is enabled, only
 * while the checkbox is selected. When the panel is built with an editor, finished cell edits,
 * table data changes and checkbox toggles each call the editor's updateFrequencyTables. The
 * DoubleVector fillPanel replaces the table outright, while the array fillPanel falls back to the
 * defaults when it is given nothing. getFrequencyValues commits any pending edit, returns the
 * defined values and clears the modified flag.
 */
package hec2.ssp.ui;

import hec.data.ParamDouble;

import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.event.TableChangeListener;
import rma.swing.event.TableUpdateEvent;
import rma.util.DoubleVector;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Allows the user to specify/edit Frequency ordinates.
 * The default ordinates will be read from the resource bundle
 * if no ordinate values are passed into fillPanel().
 */

public class UserSpecifiedFreqOrdinatesPanel extends JPanel
{
	protected JCheckBox _useNonStandardValuesCheck;

	protected RmaJTable _frequencyTable;

	protected AbstractFrequencyEditor _editor;

	protected JMenuItem _sortMenu;

	/**
	 * Passed to DoubleVector.sort by sortTable; it starts false and can be changed through
	 * setReverseSort.
	 */
	protected boolean _reverse = false;

	/**
	 * Creates a new UserSpecifiedFreqOrdinatesPanel object.
	 */
	public UserSpecifiedFreqOrdinatesPanel()
	{
		// Without an editor, addListeners skips the listeners that notify one, and
		// useNonStandardValuesAction notifies nobody.
		super(new GridBagLayout());
		buildControls();
		addListeners();
	}

	public UserSpecifiedFreqOrdinatesPanel(AbstractFrequencyEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		addListeners();
	}

	protected void buildControls()
	{
		String title = SSPI18n.getI18n("FfaOptionsPanel.SpecFreqPanel.Title").getText();
		setBorder(BorderFactory.createTitledBorder(title));
		_useNonStandardValuesCheck = SSPI18n.getI18n("FfaOptionsPanel.SpecFreqPanel.UseValues").createJCheckBox();

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;

		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.fill = GridBagConstraints.NONE;

		gbc.insets = RmaInsets.INSETS5505;

		add(_useNonStandardValuesCheck, gbc);

		// Unlike the other labels, this menu text is a literal and is not read from the resource
		// bundle.
		_sortMenu = new JMenuItem("Sort Ordinates");

		String[] headers = { SSPI18n.getI18n("FfaOptionsPanel.SpecFreqPanel.PercentCol").getText() };

		_frequencyTable = new RmaJTable(this, headers)
		{

			public boolean isCellEditable(int row, int col)
			{
				// Editability follows the checkbox on every query, so the repaint in
				// useNonStandardValuesAction is enough to apply a toggle.
				return (_useNonStandardValuesCheck.isSelected());
			}

			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();

				d.height = (10 * getRowHeight());
				d.height = 150;
				d.width -= 50;
				return d;
			}
		};

		_frequencyTable.setMlHeaderRenderer();
		_frequencyTable.setEditable(true);
		_frequencyTable.setDoubleCellEditor(0);
		_frequencyTable.appendRows(10);

		_frequencyTable.addPopupItem(_sortMenu, 0);

		gbc.gridx = 0;
		gbc.gridy = 1;

		gbc.weightx = 0.8;
		gbc.weighty = 1.0;

		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.fill = GridBagConstraints.BOTH;

		gbc.insets = RmaInsets.INSETS5505;

		add(_frequencyTable.getScrollPane(), gbc);

		fillDefaultFrequencyOrdinates();
		useNonStandardValuesAction();

		// A non-null tool tip registers the panel with Swing's ToolTipManager, which is what makes
		// it call getToolTipText(MouseEvent) below.
		this.setToolTipText("");
	}

	/**
	 * Shows the class hierarchy and panel size as a tool tip,
	 * only while Alt, Ctrl and Shift are all held down.
	 */
	public String getToolTipText(MouseEvent e)
	{
		if (e.isAltDown() && e.isControlDown() && e.isShiftDown())
		{
			Dimension d = this.getSize();
			String clsName = this.getClass().getName();

			// Walks up the superclasses, stopping before any class whose name ends in RMAJDialog
			// or after Object, whose superclass is null. For a direct instance this lists this
			// class, JPanel, JComponent, Container, Component and Object, separated by <br>.
			Class superCls = this.getClass();
			do
			{
				superCls = superCls.getSuperclass();
				if (superCls != null)
				{
					if (superCls.getName().endsWith("RMAJDialog"))
					{
						break;
					}
					clsName = clsName + ",<br>" + superCls.getName();
				}
			} while (superCls != null);

			String tt = "<html>[" + clsName + "]<br>Size="
				+ d.getWidth() + "," + d.getHeight() + "</html>";

			return tt;
		}
		return null;
	}

	protected void fillDefaultFrequencyOrdinates()
	{
		_frequencyTable.deleteCells();

		double[] values = getDefaultFrequencyOrdinates();
		for (int i = 0; i < values.length; i++)
		{
			Vector row = new Vector(1);
			// Default rows hold ParamDouble with a second argument of -1, the same form
			// fillPanel(boolean, double[]) uses.
			row.add(new ParamDouble(values[i], -1));
			_frequencyTable.appendRow(row);
		}
	}

	public double[] getDefaultFrequencyOrdinates()
	{
		double[] values = SSPI18n.getI18n("FreqOrdPanel.Table.DefaultValues").getDoubleArray();

		return values;
	}

	public void setDefaultTableValues(double[] values)
	{
		// The array must not be null, since values.length is read with no check.
		_frequencyTable.deleteCells();

		for (int i = 0; i < values.length; i++)
		{
			Vector row = new Vector(3);
			row.add(new ParamDouble(values[i], -1));
			_frequencyTable.appendRow(row);
		}
	}

	protected void addListeners()
	{

		_sortMenu.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sortTable();
			}
		});

		_useNonStandardValuesCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				useNonStandardValuesAction();
			}
		});

		// Editor notifications are registered only when an editor was supplied at construction.
		if (_editor != null)
		{
			_frequencyTable.addCellEditorListener(new CellEditorListener()
			{
				public void editingStopped(ChangeEvent e)
				{
					// Each completed cell edit lets the editor rebuild its frequency tables from
					// the new values.
					_editor.updateFrequencyTables();
				}

				public void editingCanceled(ChangeEvent e)
				{
				}
			});

		}
		if (_editor != null)
		{
			_frequencyTable.addTableChangeListener(new TableChangeListener()
			{
				public void tableDataChanged(TableUpdateEvent event)
				{
					// Data changes reported by the table also trigger the editor update, not only
					// editor stops.
					_editor.updateFrequencyTables();
				}
			});

		}
	}

	protected void sortTable()
	{
		// Unlike the exceedance panel, sorting here does not flag the parent as modified.
		if (_useNonStandardValuesCheck.isSelected())
		{
			// get values, sort, and refill panel
			DoubleVector values = getFrequencyValues();
			values.sort(_reverse);
			fillTable(values);
		}
	}

	public void setReverseSort(boolean reverseSort)
	{
		_reverse = reverseSort;
	}

	public void useNonStandardValuesAction()
	{
		boolean selected = _useNonStandardValuesCheck.isSelected();
		_sortMenu.setEnabled(selected);
		_frequencyTable.repaint();
	
		if (_editor != null)
		{
			// Every toggle notifies the editor so it can switch between the user's ordinates and
			// the defaults.
			_editor.updateFrequencyTables();
		}
	}

	public void fillPanel(boolean useNonStandardValues, DoubleVector frequencyOrdinates)
	{
		_useNonStandardValuesCheck.setSelected(useNonStandardValues);
		// Filling comes before useNonStandardValuesAction so the editor sees the new rows when it
		// is notified; a null vector throws NullPointerException in fillTable at size().
		fillTable(frequencyOrdinates);
		useNonStandardValuesAction();
	}

	protected void fillTable(DoubleVector frequencyOrdinates)
	{
		_frequencyTable.deleteCells();

		for (int i = 0; i < frequencyOrdinates.size(); i++)
		{
			Vector row = new Vector(1);
			// These rows hold Double while the other fill paths use ParamDouble;
			// getFrequencyValues reads either kind through RMAIO.parseDouble.
			row.add(new Double(frequencyOrdinates.get(i)));
			_frequencyTable.appendRow(row);
		}
	}

	public boolean useNonStandardValues()
	{
		return (_useNonStandardValuesCheck.isSelected());
	}

	public DoubleVector getFrequencyValues()
	{
		DoubleVector tmp = new DoubleVector();

		// Commits the value in an open cell editor so that it is included in the result.
		_frequencyTable.commitEdit(true);

		for (int i = 0; i < _frequencyTable.getRowCount(); i++)
		{
			double percent = RMAIO.parseDouble(_frequencyTable.getValueAt(i, 0));

			// Rows whose parsed value is undefined are skipped, so the returned vector can hold
			// fewer values than the table has rows.
			if (!RMAConst.isUndefinedValue(percent))
			{
				tmp.add(percent);
			}
		}
		// Reading the values marks the table as unmodified.
		_frequencyTable.setModified(false);

		return (tmp);
	}

	public double[] getFrequencyValuesArray()
	{
		return getFrequencyValues().toArray();
	}

	/**
	 * Fills the table with the given ordinates, or with the defaults
	 * when none are given.
	 */
	public void fillPanel(boolean useNonStandardValues, double[] nonStandardFrequencyArray)
	{
		_useNonStandardValuesCheck.setSelected(useNonStandardValues);

		_frequencyTable.deleteCells();
		// A null or zero-length array both lead to the defaults, so this overload never leaves the
		// table empty unless the resource list itself is empty.
		if (nonStandardFrequencyArray != null && nonStandardFrequencyArray.length > 0)
		{
			for (int i = 0; i < nonStandardFrequencyArray.length; i++)
			{
				Vector row = new Vector(1);
				row.add(new ParamDouble(nonStandardFrequencyArray[i], -1));
				_frequencyTable.appendRow(row);
			}
		}
		else
		{
			fillDefaultFrequencyOrdinates();
		}

		// The editor is notified only after the table holds its final rows.
		useNonStandardValuesAction();
	}
}
