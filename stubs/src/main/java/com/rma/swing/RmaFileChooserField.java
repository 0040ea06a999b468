/* Stand-in for the outside application framework (com.rma.swing), written from the program's calls. */
package com.rma.swing;

import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import rma.swing.RmaJTextField;

/**
 * A text field holding a file path, with a small browse button at its right end that opens a
 * file chooser.
 */
public class RmaFileChooserField extends RmaJTextField
{
	private final List<FileSelectedListener> _fileListeners = new ArrayList<>();
	private final List<FileFilter> _filters = new ArrayList<>();
	private FileFilter _selectedFilter;
	private boolean _acceptAllUsed = true;
	private String _chooserTitle;
	private String _defaultPath;
	private final JButton _browseButton;

	public RmaFileChooserField()
	{
		super();
		_browseButton = new JButton("...");
		_browseButton.setMargin(new Insets(0, 2, 0, 2));
		_browseButton.setFocusable(false);
		_browseButton.setCursor(Cursor.getDefaultCursor());
		_browseButton.setToolTipText("Browse");
		_browseButton.addActionListener(e -> displayFileChooserDialog());
		setLayout(new ButtonLayout());
		add(_browseButton);
	}

	private Insets textInsets()
	{
		return super.getInsets();
	}

	/**
	 * Puts the browse button at the right end of the field, beside the text.
	 */
	private final class ButtonLayout implements LayoutManager
	{
		@Override
		public void addLayoutComponent(String name, Component comp)
		{
		}

		@Override
		public void removeLayoutComponent(Component comp)
		{
		}

		@Override
		public Dimension preferredLayoutSize(Container parent)
		{
			return _browseButton.getPreferredSize();
		}

		@Override
		public Dimension minimumLayoutSize(Container parent)
		{
			return _browseButton.getMinimumSize();
		}

		@Override
		public void layoutContainer(Container parent)
		{
			Insets in = textInsets();
			int w = _browseButton.getPreferredSize().width;
			int h = Math.max(0, getHeight() - in.top - in.bottom);
			_browseButton.setBounds(getWidth() - in.right - w, in.top, w, h);
		}
	}

	@Override
	public Insets getInsets()
	{
		Insets insets = super.getInsets();
		if (_browseButton != null)
		{
			insets = new Insets(insets.top, insets.left, insets.bottom,
					insets.right + _browseButton.getPreferredSize().width);
		}
		return insets;
	}

	@Override
	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		if (_browseButton != null)
		{
			_browseButton.setEnabled(editable && isEnabled());
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (_browseButton != null)
		{
			_browseButton.setEnabled(enabled && isEditable());
		}
	}

	/**
	 * @return the path in the field, trimmed
	 */
	public String getPath()
	{
		String text = getText();
		return text == null ? "" : text.trim();
	}

	public void addFileSelectedListener(FileSelectedListener listener)
	{
		if (listener != null && !_fileListeners.contains(listener))
		{
			_fileListeners.add(listener);
		}
	}

	public void setChooserTitle(String title)
	{
		_chooserTitle = title;
	}

	/**
	 * @param path the folder (or file) the chooser starts in when the field is empty
	 */
	public void setDefaultPath(String path)
	{
		_defaultPath = path;
	}

	public void setAcceptAllFileFilterUsed(boolean used)
	{
		_acceptAllUsed = used;
	}

	/**
	 * @param filters the chooser's file filters (java.io.FilenameFilter or Swing FileFilter)
	 */
	public void setFilters(List filters)
	{
		_filters.clear();
		if (filters == null)
		{
			return;
		}
		for (Object f : filters)
		{
			FileFilter ff = toFileFilter(f);
			if (ff != null)
			{
				_filters.add(ff);
			}
		}
	}

	/**
	 * @param filter the filter selected when the chooser opens
	 */
	public void setSelectedFilter(FilenameFilter filter)
	{
		_selectedFilter = null;
		for (FileFilter ff : _filters)
		{
			if (ff == filter || (ff instanceof Wrapped && ((Wrapped) ff)._filter == filter))
			{
				_selectedFilter = ff;
			}
		}
		if (_selectedFilter == null)
		{
			_selectedFilter = toFileFilter(filter);
		}
	}

	/**
	 * Shows the file chooser. On approval the chosen path is put in the field and the file
	 * selected listeners and action listeners are told.
	 *
	 * @return true if a file was chosen
	 */
	public boolean displayFileChooserDialog()
	{
		JFileChooser chooser = new JFileChooser();
		if (_chooserTitle != null)
		{
			chooser.setDialogTitle(_chooserTitle);
		}
		chooser.setAcceptAllFileFilterUsed(_acceptAllUsed);
		for (FileFilter ff : _filters)
		{
			chooser.addChoosableFileFilter(ff);
		}
		if (_selectedFilter != null)
		{
			if (!_filters.contains(_selectedFilter))
			{
				chooser.addChoosableFileFilter(_selectedFilter);
			}
			chooser.setFileFilter(_selectedFilter);
		}
		else if (!_filters.isEmpty())
		{
			chooser.setFileFilter(_filters.get(0));
		}
		String start = getPath();
		if (start.isEmpty())
		{
			start = _defaultPath;
		}
		if (start != null && !start.isEmpty())
		{
			File f = new File(start);
			if (f.isDirectory())
			{
				chooser.setCurrentDirectory(f);
			}
			else
			{
				chooser.setSelectedFile(f);
			}
		}
		int opt = chooser.showOpenDialog(SwingUtilities.getWindowAncestor(this));
		if (opt != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
		{
			return false;
		}
		setText(chooser.getSelectedFile().getAbsolutePath());
		FileSelectedEvent event = new FileSelectedEvent(this);
		for (FileSelectedListener l : new ArrayList<>(_fileListeners))
		{
			l.fileSelected(event);
		}
		postActionEvent();
		return true;
	}

	private static FileFilter toFileFilter(Object f)
	{
		if (f instanceof FileFilter)
		{
			return (FileFilter) f;
		}
		if (f instanceof FilenameFilter)
		{
			return new Wrapped((FilenameFilter) f);
		}
		return null;
	}

	/**
	 * A java.io.FilenameFilter seen as a chooser filter; folders are always shown.
	 */
	private static final class Wrapped extends FileFilter
	{
		private final FilenameFilter _filter;

		Wrapped(FilenameFilter filter)
		{
			_filter = filter;
		}

		@Override
		public boolean accept(File f)
		{
			return f.isDirectory() || _filter.accept(f.getParentFile(), f.getName());
		}

		@Override
		public String getDescription()
		{
			return _filter.toString();
		}
	}
}
