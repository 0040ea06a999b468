/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Multi-line column header renderer: the header text is split into centred lines at each
 * separator token (by default a new line).
 */
public class MleHeadRenderer extends DefaultTableCellRenderer
{
	private String _separator = "\n";

	public MleHeadRenderer()
	{
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
	}

	/**
	 * The text that starts a new header line, e.g. "|".
	 */
	public void setSeparatorToken(String token)
	{
		_separator = token == null || token.isEmpty() ? "\n" : token;
	}

	/**
	 * The header text as centred HTML lines.
	 */
	protected String toLines(Object value)
	{
		String text = value == null ? "" : value.toString();
		if (text.regionMatches(true, 0, "<html>", 0, 6))
		{
			return text;
		}
		String[] parts = text.split(java.util.regex.Pattern.quote(_separator), -1);
		if (parts.length == 1 && !text.contains("\n"))
		{
			return text;
		}
		StringBuilder sb = new StringBuilder("<html><center>");
		for (int i = 0; i < parts.length; i++)
		{
			if (i > 0)
			{
				sb.append("<br>");
			}
			sb.append(escape(parts[i]).replace("\n", "<br>"));
		}
		return sb.append("</center></html>").toString();
	}

	static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column)
	{
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, toLines(headerText(table, value, column)),
			false, false, row, column);
		if (table != null && table.getTableHeader() != null)
		{
			label.setFont(table.getTableHeader().getFont());
			label.setForeground(table.getTableHeader().getForeground());
			label.setBackground(table.getTableHeader().getBackground());
		}
		label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		return label;
	}

	/**
	 * The header text for the column; subclasses may add to it.
	 */
	protected Object headerText(JTable table, Object value, int column)
	{
		return value;
	}
}
