/*
 * Shows a checkbox and a one-column table of exceedance percentages, which starts filled with the
 * default values from the resource bundle. Table cells can be edited, and the sort popup item is
 * enabled, only while the checkbox is selected. fillPanel loads a saved checkbox state and
 * ordinates. getFrequencyValues commits any pending edit, reads every row and clears the table's
 * modified flag. Sorting reads the current values, sorts them with the _reverse flag, refills the
 * table and marks the parent as modified.
 */
package hec2.ssp.ui;

import hec.data.ParamDouble;

import hec2.ssp.editors.DurationAnalysisEditor;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.MleHeadRenderer;
import rma.util.DoubleVector;
import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Lets the user specify exceedance frequency ordinates for the Duration Analysis.
 */
public class UserSpecifiedExceedancePanel extends JPanel
{
	private JCheckBox _changeDefaultValuesCheckbox;

	private RmaJTable _exceedanceTable;

	private DurationAnalysisEditor _editor;

	private JMenuItem _sortMenu;

	/**
	 * Passed to DoubleVector.sort by sortTable; it starts true and can be changed only through
	 * setReverseSort.
	 */
	private boolean _reverse = true; // default is reverse sort

	public UserSpecifiedExceedancePanel(DurationAnalysisEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		// buildControls must run first because it creates the checkbox and the sort menu item that
		// addListeners attaches to.
		buildControls();
		addListeners();
	}

	protected void buildControls()
	{
		String title =  SSPI18n.getI18n("DA.User.Specified.Exceedence.Panel.Title").getText();
		setBorder(BorderFactory.createTitledBorder(title));

		_changeDefaultValuesCheckbox = SSPI18n.getI18n("DA.User.Specified.Exceedence.Panel.Values").createJCheckBox();

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;

		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.fill = GridBagConstraints.NONE;

		gbc.insets = RmaInsets.INSETS5505;
		

		add(_changeDefaultValuesCheckbox, gbc);

		
		String[] headers = { SSPI18n.getI18n("DA.User.Specified.Exceedence.Panel.Percent.Col").getText() };

		_sortMenu = SSPI18n.getI18n("SortOrdinates.Menu").createMenuItem();

		_exceedanceTable = new RmaJTable(this, headers)
		{
			public boolean isCellEditable(int row, int col)
			{
				// Editability is read from the checkbox each time the table asks, so toggling the
				// checkbox needs only the repaint in useNonStandardValuesAction to take effect.
				return (_changeDefaultValuesCheckbox.isSelected());
			}

			public Dimension getPreferredScrollableViewportSize()
			{
				// The viewport ends up 150 pixels tall whatever the row height, and 50 pixels
				// narrower than the table's own preferred width.
				Dimension d = super.getPreferredScrollableViewportSize();

				d.height = (10 * getRowHeight());
				d.height = 150;		
				d.width -= 50;
				
				return d;
			}
		};

		MleHeadRenderer renderer = _exceedanceTable.setMlHeaderRenderer();
		// Header text is split into separate header lines at each "|" character.
		renderer.setSeparatorToken("|");
		
		_exceedanceTable.setDoubleCellEditor(0);

		_exceedanceTable.addCellEditorListener(new CellEditorListener()
		{
			public void editingStopped(ChangeEvent e)
			{
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		});

		_exceedanceTable.addPopupItem(_sortMenu, 0);

		gbc.gridx = 0;
		gbc.gridy = 1;

		gbc.weightx = 0.8;
		gbc.weighty = 1.0;

		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.fill = GridBagConstraints.BOTH;

		gbc.insets = RmaInsets.INSETS5505;
		

		add(_exceedanceTable.getScrollPane(), gbc);

		fillDefaultFrequencyOrdinates();
		useNonStandardValuesAction();
	}

	protected void fillDefaultFrequencyOrdinates()
	{
		// Clearing first keeps repeated calls from stacking default rows on top of existing ones.
		_exceedanceTable.deleteCells();

		String[] values = SSPI18n.getI18n("DA.Exceedence.Panel.Table.Default.Values").getStringArray();

		for (int i = 0; i < values.length; i++)
		{
			Vector row = new Vector(3);
			// Each resource string is parsed with new Double, so a non-numeric entry throws
			// NumberFormatException; these rows hold Double while fillTable(double[]) rows hold
			// ParamDouble.
			row.add(new Double(values[i]));
			_exceedanceTable.appendRow(row);
		}
	}

	protected void addListeners()
	{
		_changeDefaultValuesCheckbox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				useNonStandardValuesAction();
			}
		});

		_sortMenu.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sortTable();
			}
		});
	}

	protected void sortTable()
	{
		// With the checkbox cleared, the default ordinates stay in their bundle order.
		if ( _changeDefaultValuesCheckbox.isSelected() )
		{
			// get values, sort, and refill panel
			DoubleVector values = getFrequencyValues();
			values.sort(_reverse);
			fillTable(values);
			// Reordering the user's values counts as an edit, so the enclosing parent is flagged
			// as modified.
			RMAUtil.setParentModified(this);
		}
	}

	public void setReverseSort(boolean reverseSort)
	{
		_reverse = reverseSort;
	}

	public void useNonStandardValuesAction()
	{
		_exceedanceTable.repaint();
		_sortMenu.setEnabled(_changeDefaultValuesCheckbox.isSelected());
	}

	public void fillPanel(boolean useNonStandardValues, double[] frequencyOrdinates)
	{
		// The checkbox is set before the table is filled so the sort item's enabled state already
		// matches it; a null array makes fillTable load the defaults.
		_changeDefaultValuesCheckbox.setSelected(useNonStandardValues);
		useNonStandardValuesAction();

		fillTable(frequencyOrdinates);
	}

	protected void fillTable(DoubleVector frequencyOrdinates)
	{
		// A null vector leaves the table untouched, whereas the array overload clears it and loads
		// the defaults.
		if (frequencyOrdinates != null)
		{
			fillTable(frequencyOrdinates.toArray());
		}
	}

	protected void fillTable(double[] frequencyOrdinates)
	{
		_exceedanceTable.deleteCells();

		if (frequencyOrdinates == null)
		{
			fillDefaultFrequencyOrdinates();
		}
		else
		{
			for (int i = 0; i < frequencyOrdinates.length; i++)
			{
				Vector<ParamDouble> row = new Vector<ParamDouble>(1);
				row.add(new ParamDouble(frequencyOrdinates[i], -1));
				_exceedanceTable.appendRow(row);
			}
		}
	}

	public boolean useNonStandardValues()
	{
		return (_changeDefaultValuesCheckbox.isSelected());
	}

	public DoubleVector getFrequencyValues()
	{
		DoubleVector tmp = new DoubleVector();

		// Committing first makes a value still being typed part of the result.
		_exceedanceTable.commitEdit(true);

		for (int i = 0; i < _exceedanceTable.getRowCount(); i++)
		{
			double percent = RMAIO.parseDouble(_exceedanceTable.getValueAt(i, 0));

			// Rows whose parsed value is undefined are dropped, so the result can be shorter than
			// the row count.
			if (!RMAConst.isUndefinedValue(percent))
			{
				tmp.add(percent);
			}
		}

		// Reading the values marks the table as unmodified.
		_exceedanceTable.setModified(false);

		return (tmp);
	}

	public double[] getFrequencyValuesArray()
	{
		return getFrequencyValues().toArray();
	}
	
	public double[] getDefaultFrequencyValuesArray()
	{
		// Uses the same resource key as fillDefaultFrequencyOrdinates, but reads it directly as
		// doubles without touching the table.
		double[] values = SSPI18n.getI18n("DA.Exceedence.Panel.Table.Default.Values").getDoubleArray();

		return values;
		
	}
}
