/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import com.rma.client.Browser;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Drop listener of the project tree: a study file dropped on the tree is opened.
 */
public class DnDManagerDropListener extends DropTargetAdapter
{
	private final ProjectTree _tree;

	/**
	 * @param tree the tree that is the drop target
	 */
	public DnDManagerDropListener(ProjectTree tree)
	{
		_tree = tree;
	}

	@Override
	public void dragEnter(DropTargetDragEvent e)
	{
		if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			e.acceptDrag(DnDConstants.ACTION_COPY);
		}
		else
		{
			e.rejectDrag();
		}
	}

	@Override
	public void drop(DropTargetDropEvent e)
	{
		if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			e.rejectDrop();
			return;
		}
		e.acceptDrop(DnDConstants.ACTION_COPY);
		boolean done = false;
		try
		{
			List<?> files = (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			String ext = "." + Browser.getBrowser().getProjectFileExtension().toLowerCase(Locale.ROOT);
			for (Object o : files)
			{
				File f = (File) o;
				if (f.isFile() && f.getName().toLowerCase(Locale.ROOT).endsWith(ext))
				{
					Browser.getBrowserFrame().projectOpen(f.getAbsolutePath());
					done = true;
					break;
				}
			}
		}
		catch (Exception ex)
		{
			done = false;
		}
		e.dropComplete(done);
		_tree.repaint();
	}
}
