/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Prints several tables one after another in one print job.
 */
public class MultiTablePrintManager
{
	private final JTable[] _tables;
	private TablePrintProperties _properties = new TablePrintProperties();

	public MultiTablePrintManager(JTable[] tables)
	{
		_tables = tables == null ? new JTable[0] : tables.clone();
	}

	public void setPrintProperties(TablePrintProperties properties)
	{
		if (properties != null)
		{
			_properties = properties;
		}
	}

	/**
	 * Shows the print dialog and prints the tables.
	 */
	public void printTables()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat pf = job.defaultPage();
		pf.setOrientation(_properties.orientation);
		String headerText = _properties.useDefaultPrintHeader ? _properties.title : _properties.header;
		MessageFormat header = headerText == null ? null : new MessageFormat(headerText.replace("'", "''"));
		MessageFormat footer = new MessageFormat("- {0} -");
		JTable.PrintMode mode = _properties.scaleColumnsToPage ? JTable.PrintMode.FIT_WIDTH : JTable.PrintMode.NORMAL;
		Printable[] parts = new Printable[_tables.length];
		for (int i = 0; i < _tables.length; i++)
		{
			parts[i] = _tables[i].getPrintable(mode, header, footer);
		}
		job.setPrintable(new SequencePrintable(parts), pf);
		try
		{
			if (job.printDialog())
			{
				job.print();
			}
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(null, e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Prints the pages of each printable in turn.
	 */
	private static final class SequencePrintable implements Printable
	{
		private final Printable[] _parts;
		private int _part;
		private int _offset;

		SequencePrintable(Printable[] parts)
		{
			_parts = parts;
		}

		@Override
		public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
		{
			while (_part < _parts.length)
			{
				int result = _parts[_part].print(g, pf, pageIndex - _offset);
				if (result == PAGE_EXISTS)
				{
					return PAGE_EXISTS;
				}
				_offset = pageIndex;
				_part++;
			}
			return NO_SUCH_PAGE;
		}
	}
}
