/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import java.util.ListResourceBundle;

/**
 * Text of the framework's own labels and messages.
 */
public class BrowserTexts extends ListResourceBundle
{
	@Override
	protected Object[][] getContents()
	{
		return new Object[][] {
			{"BrowserFrame.NewProjectMenu", "New..."},
			{"BrowserFrame.NewProjectMenu.ToolTip", "New study"},
			{"BrowserFrame.OpenProjectMenu", "Open..."},
			{"BrowserFrame.OpenProjectMenu.ToolTip", "Open a study"},
			{"BrowserFrame.SaveProjectMenu", "Save"},
			{"BrowserFrame.SaveProjectMenu.ToolTip", "Save the study"},
			{"BrowserFrame.SaveProjectAsMenu", "Save As..."},
			{"BrowserFrame.SaveAllMenu", "Save All"},
			{"BrowserFrame.CloseProjectMenu", "Close"},
			{"BrowserFrame.ExitMenu", "Exit"},
			{"BrowserFrame.OptionsMenu", "Options..."},
			{"BrowserFrame.SaveLayoutMenu", "Save Layout"},
			{"BrowserFrame.RestoreLayoutMenu", "Restore Layout"},
			{"BrowserFrame.CloseWindowsMenu", "Close All Windows"},
			{"BrowserFrame.CutMenu", "Cut"},
			{"BrowserFrame.CopyMenu", "Copy"},
			{"BrowserFrame.PasteMenu", "Paste"},
			{"BrowserFrame.PrintMenu", "Print..."},
			{"BrowserFrame.RenameMenu", "Rename..."},
			{"BrowserFrame.SaveMenu", "Save"},
			{"BrowserFrame.SaveAsMenu", "Save As..."},
			{"BrowserFrame.Toolbar.File", "File"},
			{"BrowserFrame.Toolbar.Edit", "Edit"},
			{"DSS.FileFilter", "dss"},
			{"DSS.FileFilter.Desc", "DSS files (*.dss)"},
			{"Manager.ReadOnlyStatus", "Read only"},
			{"MissingName.Message", "Please enter a name."},
			{"MissingName.Message.Title", "Missing Name"},
			{"RenameDialog.ConfirmMsg", "Rename {0}?"},
		};
	}
}
