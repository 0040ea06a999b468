/*
 * Handles mouse events on Data objects drawn on the SSP map. A right-click on one object shows a
 * popup of edit, plot, tabulate, filter, rename and delete items. A right-click on several objects
 * shows those categories as submenus with one entry per object, and a double-click opens the
 * editor. Every menu item reports back to actionPerformed, which dispatches on the item's command
 * and carried object. Edit, rename and delete work through the object's project-tree DataNode,
 * while plot, filter and tabulate open dialogs on its data container. The multi-object popup
 * stores its array in _datas for the show-more dialog, but plot-all and tabulate-all read the map
 * glyph's current selection instead.
 */
package hec2.ssp.map;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;
import com.rma.client.MapMouseHandler;
import com.rma.client.MapWindow;
import com.rma.util.I18n;

import hec.dataTable.HecDataTableFrame;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;
import hec.map.LocalPt;

import hec2.ssp.editors.PeaksOverThresholdDialog;
import hec2.ssp.model.Data;
import hec2.ssp.ui.DataNode;
import hec2.ssp.ui.FlowAndCodePlotDialog;
import hec2.ssp.ui.MapNodeSelectionDialog;
import hec2.ssp.util.SSPI18n;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import rma.swing.RmaJObjectMenuItem;

/**
 * Acts both as the map's handler for Data objects and as the listener for every menu item it
 * creates, so one object serves all popups.
 */
public class DataStoreMapMouseHandler implements MapMouseHandler, ActionListener {
	/**
	 * These command strings are localized labels that actionPerformed compares case-insensitively,
	 * while the two "All" commands use fixed English text.
	 */
	private static final String PLOT = SSPI18n.getI18n("MapNodeSelectionDialog.Plot").getText();
	private static final String PLOT_ALL = "Plot All";
	private static final String TABULATE = SSPI18n.getI18n("MapNodeSelectionDialog.Tabulate").getText();
	private static final String TABULATE_ALL = "Tabulate All";
	private static final String RENAME = SSPI18n.getI18n("MapNodeSelectionDialog.Rename").getText();
	private static final String DELETE = SSPI18n.getI18n("MapNodeSelectionDialog.Delete").getText();
	private static final String EDIT = SSPI18n.getI18n("MapNodeSelectionDialog.Edit").getText();
	private static final String FILTER = SSPI18n.getI18n("MapNodeSelectionDialog.Filter").getText();
	private MapWindow _mapWindow;
	/**
	 * Holds the selection passed to the most recent multi-object popup and is read only by
	 * showMoreAction, so it reflects whichever such popup opened last.
	 */
	private NamedType[] _datas;

	public DataStoreMapMouseHandler(MapWindow map) {
		_mapWindow = map;
	}

	/**
	 * Returns false for anything but a Data so another handler can take the click. Otherwise it
	 * shows the popup at pt on the map panel and returns true. Each item carries ob as its object,
	 * which is how actionPerformed recovers the target.
	 */
	public boolean objectPopupMenu(NamedType ob, LocalPt pt) {
		if (!(ob instanceof Data)) {
			return false;
		}
		JPopupMenu menu = new JPopupMenu();

		// Edit
		I18n sspItem = SSPI18n.getI18n("Data.Menu.MetaDataMenu");
		RmaJObjectMenuItem editMenu = new RmaJObjectMenuItem(sspItem.getText(), sspItem.getIcon(), ob);
		// The bold font marks the edit item, which is also the action objectDoubleClick runs.
		Font f = editMenu.getFont();
        f = new Font(f.getName(), Font.BOLD, f.getSize());
        editMenu.setFont(f);
		editMenu.setActionCommand(EDIT);
		editMenu.addActionListener(this);
		menu.add(editMenu);
		menu.addSeparator();

		// Plot
		sspItem = SSPI18n.getI18n("DataEditor.PlotButton");
		RmaJObjectMenuItem plotMenu = new RmaJObjectMenuItem(sspItem.getText(), sspItem.getIcon(), ob);
		plotMenu.setActionCommand(PLOT);
		plotMenu.addActionListener(this);
		menu.add(plotMenu);

		// Tabulate
		sspItem = SSPI18n.getI18n("DataEditor.TabulateButton");
		RmaJObjectMenuItem tabulateMenu = new RmaJObjectMenuItem(sspItem.getText(), sspItem.getIcon(), ob);
		tabulateMenu.setActionCommand(TABULATE);
		tabulateMenu.addActionListener(this);
		menu.add(tabulateMenu);
		menu.addSeparator();

		// Peaks Over Threshold
		sspItem = SSPI18n.getI18n("Data.Menu.FilterDataMenu");
		// Reuses the editMenu variable for the filter item; the edit item is already in the menu,
		// so reassigning the variable leaves it unchanged.
		editMenu = new RmaJObjectMenuItem(sspItem.getText(), sspItem.getIcon(), ob);
		editMenu.setActionCommand(FILTER);
		editMenu.addActionListener(this);
		menu.add(editMenu);

		// Rename
		sspItem = BrowserI18n.getI18n("BrowserFrame.RenameMenu");
		RmaJObjectMenuItem renameMenu = new RmaJObjectMenuItem(sspItem.getText(), sspItem.getIcon(), ob);
		renameMenu.setActionCommand(RENAME);
		renameMenu.addActionListener(this);
		menu.add(renameMenu);

		// Delete
		sspItem = SSPI18n.getI18n("Data.Menu.DeleteMenu");
		RmaJObjectMenuItem deleteMenu = new RmaJObjectMenuItem(sspItem.getText(), sspItem.getIcon(), ob);
		deleteMenu.setActionCommand(DELETE);
		deleteMenu.addActionListener(this);
		menu.add(deleteMenu);

		menu.show(_mapWindow.getMapPanel(), pt.x, pt.y);
		return true;
	}

	/**
	 * Returns the editAction result, so a Data with no project-tree node reports the double-click
	 * as unhandled.
	 */
	public boolean objectDoubleClick(NamedType ob, LocalPt pt) {
		if (!(ob instanceof Data)) {
			return false;
		}
		return editAction((Data)ob);
	}

	
	/**
	 * Only obs[0] is type-checked, and the loop below casts every listed element to Data. An empty
	 * array fails at obs[0].
	 */
	public boolean objectPopupMenu(NamedType[] obs, LocalPt pt) {
		if (!(obs[0] instanceof Data)) {
			return false;
		}
		_datas = obs;
		JPopupMenu menu = new JPopupMenu();
		JMenu editMenu = null;
		JMenu plotMenu = null;
		JMenu tabulateMenu = null;
		JMenu peaksMenu = null;
		JMenu renameMenu = null;
		JMenu deleteMenu = null;

		// Each category is a submenu whose entries are filled in per selected object below.
		editMenu = SSPI18n.getI18n("Data.Menu.MetaDataMenu").createMenu();
		Font f = editMenu.getFont();
        f = new Font(f.getName(), Font.BOLD, f.getSize());
        editMenu.setFont(f);
		menu.add(editMenu);
		menu.addSeparator();
		
		plotMenu = SSPI18n.getI18n("DataEditor.PlotButton").createMenu();
		menu.add(plotMenu);
		tabulateMenu = SSPI18n.getI18n("DataEditor.TabulateButton").createMenu();
		menu.add(tabulateMenu);
		menu.addSeparator();

		peaksMenu = SSPI18n.getI18n("Data.Menu.FilterDataMenu").createMenu();
		menu.add(peaksMenu);
		renameMenu = BrowserI18n.getI18n("BrowserFrame.RenameMenu").createMenu();
		menu.add(renameMenu);
		deleteMenu = SSPI18n.getI18n("Data.Menu.DeleteMenu").createMenu();
		menu.add(deleteMenu);

		// The All entries are offered only for two or more objects. They carry the whole array,
		// yet their handlers read the glyph's current selection rather than the item's object.
		if (obs.length > 1) {
			RmaJObjectMenuItem item = new RmaJObjectMenuItem("All", null, obs);
			item.setActionCommand(PLOT_ALL);
			item.addActionListener(this);
			plotMenu.add(item);

			item = new RmaJObjectMenuItem("All", null, obs);
			item.setActionCommand(TABULATE_ALL);
			item.addActionListener(this);
			tabulateMenu.add(item);
		}
		for (int i = 0; i < obs.length; i++) {
			// Lists at most five objects, indices 0 to 4. With eight selected, entries 0 to 4 are
			// added, then at i = 5 one show-more item goes into each submenu and the loop stops.
			if (i <= 4) {
				Data data = (Data) obs[i];
				// Plot one
				RmaJObjectMenuItem item = new RmaJObjectMenuItem(data.getDisplayName(), null, data);
				item.setActionCommand(PLOT);
				item.addActionListener(this);
				plotMenu.add(item);

				// Tabulate one
				item = new RmaJObjectMenuItem(data.getDisplayName(), null, data);
				item.setActionCommand(TABULATE);
				item.addActionListener(this);
				tabulateMenu.add(item);

				// Filter one
				item = new RmaJObjectMenuItem(data.getDisplayName(), null, data);
				item.setActionCommand(FILTER);
				item.addActionListener(this);
				peaksMenu.add(item);

				// Rename one
				item = new RmaJObjectMenuItem(data.getDisplayName(), null, data);
				item.setActionCommand(RENAME);
				item.addActionListener(this);
				renameMenu.add(item);

				// Delete one
				item = new RmaJObjectMenuItem(data.getDisplayName(), null, data);
				item.setActionCommand(DELETE);
				item.addActionListener(this);
				deleteMenu.add(item);

				// Edit one
				item = new RmaJObjectMenuItem(data.getDisplayName(), null, data);
				item.setActionCommand(EDIT);
				item.addActionListener(this);
				editMenu.add(item);
			} else {
				// Too many entries: offer a "show more" item that opens the selection dialog
				I18n sspShowMore = SSPI18n.getI18n("DataEditor.ShowMoreButton");
				I18n sspItem = SSPI18n.getI18n("MapNodeSelectionDialog.Plot");
				// Every show-more item shares the "showmore" command and differs only in its
				// carried I18n. actionPerformed passes that I18n to showMoreAction, which hands it
				// to the selection dialog with _datas.
				RmaJObjectMenuItem showMoreMenu = new RmaJObjectMenuItem(sspShowMore.getText(), sspItem.getIcon(),
						 sspItem);
				showMoreMenu.setActionCommand("showmore");
				showMoreMenu.addActionListener(this);
				plotMenu.add(showMoreMenu);

				sspItem = SSPI18n.getI18n("MapNodeSelectionDialog.Tabulate");
				showMoreMenu = new RmaJObjectMenuItem(sspShowMore.getText(), sspItem.getIcon(), sspItem);
				showMoreMenu.setActionCommand("showmore");
				showMoreMenu.addActionListener(this);
				tabulateMenu.add(showMoreMenu);

				sspItem = SSPI18n.getI18n("MapNodeSelectionDialog.Filter");
				showMoreMenu = new RmaJObjectMenuItem(sspShowMore.getText(), sspItem.getIcon(), sspItem);
				showMoreMenu.setActionCommand("showmore");
				showMoreMenu.addActionListener(this);
				peaksMenu.add(showMoreMenu);

				sspItem = SSPI18n.getI18n("MapNodeSelectionDialog.Rename");
				showMoreMenu = new RmaJObjectMenuItem(sspShowMore.getText(), sspItem.getIcon(), sspItem);
				showMoreMenu.setActionCommand("showmore");
				showMoreMenu.addActionListener(this);
				renameMenu.add(showMoreMenu);

				sspItem = SSPI18n.getI18n("MapNodeSelectionDialog.Delete");
				showMoreMenu = new RmaJObjectMenuItem(sspShowMore.getText(), sspItem.getIcon(), sspItem);
				showMoreMenu.setActionCommand("showmore");
				showMoreMenu.addActionListener(this);
				deleteMenu.add(showMoreMenu);

				sspItem = SSPI18n.getI18n("MapNodeSelectionDialog.Edit");
				showMoreMenu = new RmaJObjectMenuItem(sspShowMore.getText(), sspItem.getIcon(), sspItem);
				showMoreMenu.setActionCommand("showmore");
				showMoreMenu.addActionListener(this);
				editMenu.add(showMoreMenu);

				// no need to continue
				break;
			}
		}
		menu.show(_mapWindow.getMapPanel(), pt.x, pt.y);
		return true;
	}

	/**
	 * The source is normally a RmaJObjectMenuItem whose object is a Data for single-object actions
	 * or an I18n for show-more; a Data source uses the event's own command. Commands are tested in
	 * a fixed order and the first match wins. An unknown command does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (!(obj instanceof RmaJObjectMenuItem) && !(obj instanceof Data)) {
			return;
		}
		Data data = null;
		I18n option = null;
		String cmd = null;
		if (obj instanceof RmaJObjectMenuItem) {
			RmaJObjectMenuItem menuItem = (RmaJObjectMenuItem) e.getSource();
			if (menuItem.getObject() instanceof Data) {
				data = (Data) menuItem.getObject();
			} else if (menuItem.getObject() instanceof I18n) {
				option = (I18n) menuItem.getObject();
			}
			cmd = menuItem.getActionCommand();
		} else if (obj instanceof Data) {
			data = (Data) obj;
			cmd = e.getActionCommand();
		}
		if (EDIT.equalsIgnoreCase(cmd)) {
			editAction(data);
		} else if (PLOT.equalsIgnoreCase(cmd)) {
			plotAction(data);
		} else if (PLOT_ALL.equalsIgnoreCase(cmd)) {
			plotMultipleAction();
		} else if (TABULATE.equalsIgnoreCase(cmd)) {
			tabulateAction(data);
		} else if (TABULATE_ALL.equalsIgnoreCase(cmd)) {
			tabulateMultipleAction();
		} else if (RENAME.equalsIgnoreCase(cmd)) {
			renameAction(data);
		} else if (DELETE.equalsIgnoreCase(cmd)) {
			deleteAction(data);
		} else if (FILTER.equalsIgnoreCase(cmd)) {
			filterAction(data);
		} else if ("showmore".equalsIgnoreCase(cmd)) {
			showMoreAction(option);
		}
	}

	/**
	 * Wraps the single container in a Vector for PeaksOverThresholdDialog, titled with the data
	 * name, and returns without a dialog when there is no container.
	 */
	private void filterAction(Data data) {
		String name = data != null ? data.getName() : "";
		if (data.getDataContainer() == null) {
			return;
		}
		Vector tscList = new Vector();
		tscList.add(data.getDataContainer());
		PeaksOverThresholdDialog dialog = new PeaksOverThresholdDialog(tscList, name);
		dialog.setVisible(true);
	}
	
    /**
     * Opens the selection dialog over the stored _datas for the chosen category, centred on the
     * browser frame and raised to the front.
     */
    private void showMoreAction(I18n option) {
        MapNodeSelectionDialog dialog =
            new MapNodeSelectionDialog(this, this._datas, option);
        dialog.setLocationRelativeTo(Browser.getBrowserFrame());
        dialog.setVisible(true);
        dialog.toFront();
    }


	/**
	 * Delete and rename both delegate to the project-tree node, and nothing happens when no node
	 * is found for data.
	 */
	private void deleteAction(Data data) {
		DataNode node = getDataNode(data);
		if (node != null) {
			node.deleteManager();
		}
	}

	private void renameAction(Data data) {
		DataNode node = getDataNode(data);
		if (node != null) {
			node.renameManager();
		}
	}

	/**
	 * Shows one container in a new table frame owned by the browser frame. The container must be a
	 * TimeSeriesContainer for the cast to succeed.
	 */
	private void tabulateAction(Data data)
	{
		TimeSeriesContainer tsc = (TimeSeriesContainer)data.getDataContainer();
		HecDataTableFrame table = new HecDataTableFrame(Browser.getBrowserFrame());
		table.setData(tsc);
		table.setVisible(true);
	}

	/**
	 * Tabulates every non-null container of the glyph's selected objects in one frame, and an
	 * empty list opens nothing.
	 */
	private void tabulateMultipleAction() {
		Vector tscList = getDataContainerList();
		if (tscList.size() == 0) {
			return;
		}
		HecDataTableFrame table = new HecDataTableFrame(Browser.getBrowserFrame());
		table.setData(tscList);
		table.setTitle("Tabulate All");
		table.setVisible(true);
		
	}

	
	
	/**
	 * Follows the same steps as filterAction but opens FlowAndCodePlotDialog on the single
	 * container.
	 */
	private void plotAction(Data data) {
		String name = data != null ? data.getName() : "";
		if (data.getDataContainer() == null) {
			return;
		}
		Vector tscList = new Vector();
		tscList.add(data.getDataContainer());
		FlowAndCodePlotDialog dialog = new FlowAndCodePlotDialog(tscList, name);
		dialog.setVisible(true);
	}

	/**
	 * Plots all selected containers in one dialog titled with the PLOT_ALL text.
	 */
	private void plotMultipleAction() {
		String name = PLOT_ALL;
		Vector tscList = getDataContainerList();
		if (tscList.size() == 0) {
			return;
		}
		FlowAndCodePlotDialog dialog = new FlowAndCodePlotDialog(tscList, name);
		dialog.setVisible(true);
	}

	/**
	 * Returns true only when a project-tree node exists and its editor was opened.
	 */
	private boolean editAction(Data data) {
		DataNode node = getDataNode(data);
		if (node != null) {
			node.editManager();
			return true;
		}
		return false;
	}

	/**
	 * Looks up the node that manages data in the browser's project tree. Null data yields null
	 * without any lookup.
	 */
	private DataNode getDataNode(Data data) {
		if (data == null) {
			return null;
		}
		DataNode node = (DataNode) (Browser.getBrowserFrame().getProjectTree()
				.getNodeForManager(data)); 
		return node;
	}
	
	/**
	 * Finds the DataStoreGlyph on the map panel by class name and returns its selected objects, or
	 * an empty list when the panel has none.
	 */
	private List getDataList()
	{
		DataStoreGlyph glyph = (DataStoreGlyph)
			_mapWindow.getMapPanel().findGlyphOfClass(DataStoreGlyph.class.getName());
		if (glyph == null) {
			return new ArrayList(0);
		}
		return glyph.getSelectedDataObjects();
	}
	
	/**
	 * Maps the selected objects to their data containers and skips those without one, so the
	 * result can be shorter than the selection. Each element must be a Data.
	 */
	private Vector getDataContainerList()
	{
		List dataList = getDataList();
		int size = dataList.size();
		if (size == 0) {
			return new Vector(0);
		}
		Vector tscList = new Vector(size);
		for (int i=0;i<size;++i)
		{
			Data data = (Data)dataList.get(i);
			DataContainer dc = data.getDataContainer();
			if (dc != null) {
				tscList.add(dc);
			}
		}
		return tscList;
	}
}
