/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Edits the default line styles of the plots and saves them to the line style override file.
 */
public class DataTypeEditor extends JFrame
{
	private static final String[] COLUMNS = {"Style", "Line Color", "Line Width", "Pattern", "Draw Line",
		"Draw Points", "Symbol", "Symbol Size", "Point Color", "Fill", "Fill Color"};
	private static final String[] PATTERNS = {"solid", "dashed", "dotted"};

	private final List<String> _names = new ArrayList<>();
	private final List<G2dLineProperties> _styles = new ArrayList<>();
	private final StyleModel _model = new StyleModel();
	private final JTable _table = new JTable(_model);

	public DataTypeEditor()
	{
		super("Default Line Styles");
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		_table.setRowHeight(22);
		DefaultTableCellRenderer colorRenderer = new DefaultTableCellRenderer()
		{
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
				int row, int col)
			{
				super.getTableCellRendererComponent(table, "", selected, focus, row, col);
				setBackground(value instanceof Color ? (Color) value : Color.WHITE);
				setText(value == null ? "none" : "");
				return this;
			}
		};
		_table.setDefaultRenderer(Color.class, colorRenderer);
		_table.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JComboBox<>(PATTERNS)));
		_table.addMouseListener(new java.awt.event.MouseAdapter()
		{
			@Override
			public void mouseClicked(java.awt.event.MouseEvent e)
			{
				int row = _table.rowAtPoint(e.getPoint());
				int col = _table.columnAtPoint(e.getPoint());
				if (row >= 0 && _model.getColumnClass(col) == Color.class && e.getClickCount() == 2)
				{
					Color c = JColorChooser.showDialog(DataTypeEditor.this, COLUMNS[col], (Color) _model.getValueAt(row, col));
					if (c != null)
					{
						_model.setValueAt(c, row, col);
					}
				}
			}
		});
		JButton ok = new JButton("OK");
		ok.addActionListener(e ->
		{
			if (apply())
			{
				setVisible(false);
			}
		});
		JButton apply = new JButton("Apply");
		apply.addActionListener(e -> apply());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(apply);
		buttons.add(cancel);
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		fillForm();
	}

	/**
	 * Loads the current styles into the table.
	 */
	public void fillForm()
	{
		if (_table.isEditing())
		{
			_table.getCellEditor().cancelCellEditing();
		}
		DataTypeFactory factory = DataTypeFactory.getFactory();
		_names.clear();
		_styles.clear();
		for (String name : factory.getStyleNames())
		{
			_names.add(name);
			_styles.add(factory.getStyle(name));
		}
		_model.fireTableDataChanged();
	}

	/**
	 * Gives the factory the edited styles and saves them; false when saving failed.
	 */
	private boolean apply()
	{
		if (_table.isEditing())
		{
			_table.getCellEditor().stopCellEditing();
		}
		DataTypeFactory factory = DataTypeFactory.getFactory();
		for (int i = 0; i < _names.size(); i++)
		{
			factory.setStyle(_names.get(i), _styles.get(i));
		}
		try
		{
			factory.save();
			return true;
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "The line styles could not be saved:\n" + e.getMessage(), getTitle(),
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * The styles as table rows.
	 */
	private final class StyleModel extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			return _names.size();
		}

		@Override
		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int col)
		{
			return COLUMNS[col];
		}

		@Override
		public Class<?> getColumnClass(int col)
		{
			switch (col)
			{
				case 1:
				case 8:
				case 10:
					return Color.class;
				case 2:
				case 7:
					return Float.class;
				case 4:
				case 5:
					return Boolean.class;
				case 6:
				case 9:
					return Integer.class;
				default:
					return String.class;
			}
		}

		@Override
		public boolean isCellEditable(int row, int col)
		{
			return col > 0 && getColumnClass(col) != Color.class;
		}

		@Override
		public Object getValueAt(int row, int col)
		{
			G2dLineProperties p = _styles.get(row);
			switch (col)
			{
				case 0:
					return _names.get(row);
				case 1:
					return p._lineColor;
				case 2:
					return p._lineWidth;
				case 3:
					return DataTypeFactory.patternName(p._lineStylePattern);
				case 4:
					return p._drawLine;
				case 5:
					return p._drawPoints;
				case 6:
					return p._symbolType;
				case 7:
					return p._symbolSize;
				case 8:
					return p._pointLineColor;
				case 9:
					return p._fillType;
				default:
					return p._fillColor;
			}
		}

		@Override
		public void setValueAt(Object value, int row, int col)
		{
			G2dLineProperties p = _styles.get(row);
			switch (col)
			{
				case 1:
					p._lineColor = (Color) value;
					break;
				case 2:
					p._lineWidth = ((Number) value).floatValue();
					break;
				case 3:
					p._lineStylePattern = DataTypeFactory.pattern(String.valueOf(value));
					break;
				case 4:
					p._drawLine = (Boolean) value;
					break;
				case 5:
					p._drawPoints = (Boolean) value;
					break;
				case 6:
					p._symbolType = ((Number) value).intValue();
					break;
				case 7:
					p._symbolSize = ((Number) value).floatValue();
					break;
				case 8:
					p._pointLineColor = (Color) value;
					break;
				case 9:
					p._fillType = ((Number) value).intValue();
					break;
				case 10:
					p._fillColor = (Color) value;
					break;
				default:
					break;
			}
			fireTableCellUpdated(row, col);
		}
	}
}
