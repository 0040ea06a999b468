/*
 * dragEnter accepts a copy drag only when it carries a Java file list. drop reads that list and
 * hands each regular file's absolute path to the editor's readConfigFile, in list order.
 */
package hec2.ssp.computetest.editor.ui;

import hec2.ssp.computetest.editor.TestConfigFileEditor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Opens the config files dropped on the editor, each in its own tab.
 */
public class DnDTestFileListener extends DropTargetAdapter
{
	private final TestConfigFileEditor _editor;

	public DnDTestFileListener(TestConfigFileEditor editor)
	{
		_editor = editor;
	}

	/**
	 * Only file lists can be dropped.
	 */
	@Override
	public void dragEnter(DropTargetDragEvent dtde)
	{
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		}
		else
		{
			dtde.rejectDrag();
		}
	}

	@Override
	public void drop(DropTargetDropEvent dtde)
	{
		if (!dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			dtde.rejectDrop();
			return;
		}
		// The drop is accepted before its data is read from the transferable.
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		Transferable t = dtde.getTransferable();
		try
		{
			List<?> files = (List<?>) t.getTransferData(DataFlavor.javaFileListFlavor);
			for (Object obj : files)
			{
				// Directories and entries that are not File objects are skipped silently.
				if (obj instanceof File && ((File) obj).isFile())
				{
					_editor.readConfigFile(((File) obj).getAbsolutePath());
				}
			}
			dtde.dropComplete(true);
		}
		catch (UnsupportedFlavorException | IOException e)
		{
			// If the list cannot be obtained, the drop ends as failed.
			dtde.dropComplete(false);
		}
	}
}
