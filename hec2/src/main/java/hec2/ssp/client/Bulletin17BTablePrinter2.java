package hec2.ssp.client;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import rma.swing.RmaJTable;
import rma.swing.table.TablePrintProperties;

/**
 * Prints the three result tables of a frequency analysis (frequency curve, statistics and number
 * of events) as one print job: each table starts on a new page and is fitted to the page width.
 */
public class Bulletin17BTablePrinter2
{
	private RmaJTable _frequencyTable;
	private RmaJTable _statisticsTable;
	private RmaJTable _eventsTable;
	private TablePrintProperties _printProperties;

	public void setFrequencyTable(RmaJTable table)
	{
		_frequencyTable = table;
	}

	public void setStatisticsTable(RmaJTable table)
	{
		_statisticsTable = table;
	}

	public void setEventsTable(RmaJTable table)
	{
		_eventsTable = table;
	}

	/**
	 * @param properties the page orientation and header; null for portrait pages without header
	 */
	public void setPrintProperties(TablePrintProperties properties)
	{
		_printProperties = properties;
	}

	/**
	 * Shows the print dialog and prints the tables that are set, in the order frequency,
	 * statistics, events.
	 */
	public void printTables()
	{
		List<JTable> tables = new ArrayList<>(3);
		for (JTable table : new JTable[] {_frequencyTable, _statisticsTable, _eventsTable})
		{
			if (table != null)
			{
				tables.add(table);
			}
		}
		if (tables.isEmpty())
		{
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat pageFormat = job.defaultPage();
		if (_printProperties != null)
		{
			pageFormat.setOrientation(_printProperties.orientation);
		}
		job.setPrintable(new TablesPrintable(tables, getHeader(), new MessageFormat("- {0} -")), pageFormat);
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
	 * The page header: the properties' header when the default header is off, otherwise their
	 * title; none without properties.
	 */
	private MessageFormat getHeader()
	{
		if (_printProperties == null)
		{
			return null;
		}
		String text = _printProperties.useDefaultPrintHeader ? _printProperties.title : _printProperties.header;
		if (text == null || text.isEmpty())
		{
			return null;
		}
		// Quotes and braces are literal text, not format elements.
		text = text.replace("'", "''").replace("{", "'{'").replace("}", "'}'");
		return new MessageFormat(text);
	}

	/**
	 * Prints the pages of several tables one after the other. The page count of each table is
	 * found by rendering a second printable of it off screen with the job's page format, since a
	 * table printable only moves forward through its pages.
	 */
	private static class TablesPrintable implements Printable
	{
		private final List<JTable> _tables;
		private final MessageFormat _header;
		private final MessageFormat _footer;
		private final List<Printable> _printables = new ArrayList<>();
		private int[] _pageCounts;

		TablesPrintable(List<JTable> tables, MessageFormat header, MessageFormat footer)
		{
			_tables = tables;
			_header = header;
			_footer = footer;
			for (JTable table : tables)
			{
				_printables.add(createPrintable(table));
			}
		}

		private Printable createPrintable(JTable table)
		{
			return table.getPrintable(JTable.PrintMode.FIT_WIDTH, _header, _footer);
		}

		@Override
		public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
		{
			if (_pageCounts == null)
			{
				_pageCounts = countPages(pageFormat);
			}
			int page = pageIndex;
			for (int i = 0; i < _printables.size(); i++)
			{
				if (page < _pageCounts[i])
				{
					return _printables.get(i).print(graphics, pageFormat, page);
				}
				page -= _pageCounts[i];
			}
			return NO_SUCH_PAGE;
		}

		private int[] countPages(PageFormat pageFormat) throws PrinterException
		{
			int[] counts = new int[_tables.size()];
			BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < counts.length; i++)
			{
				Printable counter = createPrintable(_tables.get(i));
				int n = 0;
				while (true)
				{
					Graphics2D g = image.createGraphics();
					g.setClip(0, 0, (int) Math.ceil(pageFormat.getWidth()), (int) Math.ceil(pageFormat.getHeight()));
					try
					{
						if (counter.print(g, pageFormat, n) != PAGE_EXISTS)
						{
							break;
						}
					}
					finally
					{
						g.dispose();
					}
					n++;
				}
				counts[i] = n;
			}
			return counts;
		}
	}
}
