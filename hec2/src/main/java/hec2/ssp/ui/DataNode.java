/*
 * Acts as the project-tree node for one Data manager object: it lists that object's metadata as
 * content nodes, picks its icon and display name, and builds popup menus. Menu items carry command
 * strings that actionPerformed routes to plot, tabulate, filter or DssVue actions. Both
 * constructors register the node as a project-tree selection listener, and deleteManager removes
 * it. While registered, selecting the node highlights its data in every map that shows the
 * project's data store. Plotting and tabulating both start from getDataContainerList, which wraps
 * the data's container as a plot data set; deleting the node also removes the data's records from
 * the study DSS file.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;
import com.rma.client.MapSchematic;
import com.rma.editors.DataEditor;
import com.rma.io.DssFileManagerImpl;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec.dataTable.HecDataTableFrame;
import hec.dssgui.ListSelection;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotIcon;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDssCatalog;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.action.YearOverYearPlotAction;
import hec2.ssp.editors.DataFilterEditor;
import hec2.ssp.editors.SSPDataEditorFrame;
import hec2.ssp.gfx2d.SspTimeSeriesDataSet;
import hec2.ssp.map.DataStoreGlyph;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.DataStore;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;

import rma.swing.RmaImage;
import rma.util.RMAIO;

/**
 * Data node
 */
public class DataNode extends SSPEditorManagerNode implements TreeSelectionListener, ContentTreeNode {

    // the editor
    private SSPDataEditorFrame _editor;
    /**
     * Shared by all nodes as the icon for any data that is not paired data; public and static, so
     * other classes can reuse it.
     */
    public static Icon _dssIcon = RmaImage.getImageIcon("hec2/ssp/client/images/dss.gif");
    private static Icon _pdIcon = RmaImage.getImageIcon("hec2/ssp/client/images/plot2.gif");

    /**
     * Default constructor.
     */
    public DataNode()
    {
        // Starts with an empty user object; setUserObject can later supply the Data manager.
        super("");
        // The node stays registered with the project tree until deleteManager removes it, so it
        // hears every selection change in the tree.
        Browser.getBrowserFrame().getProjectTree().addTreeSelectionListener(this);
    }

    /**
     * Constructs a node for the given manager object.
     */
    public DataNode(Object obj)
    {
        super(obj);
        Browser.getBrowserFrame().getProjectTree().addTreeSelectionListener(this);
    }

    /**
     * Returns the editor for this manager object.
     */
    public DataEditor getEditor()
    {
        // The generic editor hook yields nothing; getSSPEditor creates and returns this node's
        // metadata frame instead.
        return null;
    }

    /**
     * Returns the editor for this manager object.
     */
    public SSPDataEditorFrame getSSPEditor()
    {
        // The frame is created once per node and then reused, but the current Data is pushed into
        // it on every call, so a reopened editor shows the latest metadata.
        if (_editor == null) {
            _editor = new SSPDataEditorFrame(true);
            _editor.setTitle("MetaData Editor");
        }

        _editor.setData(getData());
        return _editor;
    }

    /**
     * Closes the editor if the current object was edited.
     */
    public void closeEditor()
    {
        if (_editor != null) {
            // The frame is only hidden, not discarded, so getSSPEditor reuses it and
            // filterDataAction can still use it as a parent window.
            _editor.setVisible(false);
        }

    }

    /**
     * Returns the data set.
     */
    public Data getData()
    {
        // Casts the node's manager, so a manager that is not a Data throws ClassCastException; a
        // null manager gives null, which several callers check for.
        return (Data)getManager();
    }

    /**
     * Returns the list of content nodes.
     */
    public List getContentNodes()
    {
        // Builds the node list in a fixed order: name, description lines, short id, units and
        // parameter, container name (with popup), location, coordinate system. A node without data
        // gets an empty list.
        List<ContentTreeNode> nodes = new ArrayList<ContentTreeNode>();
        Data data = getData();
        if (data == null) {
            return nodes;
        }

        nodes.add(new DefaultContentNode("Name:" + data.getName()));
        String description = data.getDescription();
        if (description != null && description.length() > 0) {
            // Each line of the description becomes its own labelled node; StringTokenizer skips
            // empty tokens, so blank lines add nothing.
            StringTokenizer tokenizer = new StringTokenizer(description, "\n");
            while (tokenizer.hasMoreTokens()) {
                nodes.add(new DefaultContentNode(SSPI18n.getI18n("DataEntryPanel.DescriptionLabel").getText() + tokenizer.nextToken()));
            }
        }

        String shortId = data.getShortId();
        if (shortId != null && !shortId.isEmpty()) {
            nodes.add(new DefaultContentNode(SSPI18n.getI18n("DataEditor.ShortId").getText() + shortId));
        }

        DataContainer dc = data.getDataContainer();
        if (dc != null) {
            // The node labelled with the container's full name gets its own popup: "Show in
            // DssVue" always, and "Plot" only for time series. Both items send their command
            // strings to this DataNode's actionPerformed.
            DefaultContentNode plotNode = new DefaultContentNode(dc.fullName) {
                @Override
                public JPopupMenu buildPopupMenu(JPopupMenu popup) {
                    popup = super.buildPopupMenu(popup);
                    JMenuItem menuItem = new JMenuItem("Show in DssVue");
                    menuItem.setActionCommand("showInDssVue");
                    menuItem.addActionListener(DataNode.this);
                    popup.add(menuItem);

                    if (dc instanceof TimeSeriesContainer) {
                        menuItem = new JMenuItem("Plot");
                        menuItem.setActionCommand("plotData");
                        menuItem.addActionListener(DataNode.this);
                        popup.add(menuItem);
                    }
                    return popup;
                }
            };

            // Time series get a 20 by 20 miniature plot icon drawn with 1-pixel blue points, plus
            // separate units and parameter lines.
            if (dc instanceof TimeSeriesContainer) {
                TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
                PlotIcon pi = new PlotIcon(new Dimension(20, 20));
                pi.setData(tsc);
                pi.setDrawPoints(true);
                pi.setPointSize(1);
                Vector<Color> colors = new Vector<Color>(1);
                colors.add(Color.BLUE);
                pi.setColors(colors);
                plotNode.setIcon(pi);
                nodes.add(new DefaultContentNode(SSPI18n.getI18n("DataEntryPanel.DataUnitsLabel").getText() + tsc.units));
                nodes.add(new DefaultContentNode(SSPI18n.getI18n("DataEntryPanel.ParameterLabel").getText() + tsc.parameter));
            }
            else if (dc instanceof PairedDataContainer) {
                PairedDataContainer pdc = (PairedDataContainer)dc;
                // Paired data show both axis units on one line, for example "cfs - ft".
                nodes.add(new DefaultContentNode(SSPI18n.getI18n("DataEntryPanel.DataUnitsLabel").getText() + pdc.xunits
                                                 + " - " + pdc.yunits));
            }

            // The container node is added after the units lines, so it follows them in the list.
            nodes.add(plotNode);
            if (data.getLocation() != null && data.getLocation().length() > 0) {
                nodes.add(new DefaultContentNode(data.getLocation()));
            }

            // Coordinate System
            int idx = dc.coordinateSystem;
            // The array is indexed by the container's coordinateSystem code, so its order must
            // match those codes.
            String[] coordSystems = {SSPI18n.getI18n("CoordinateSystem.NoCoordSystem").getText(),
                                     SSPI18n.getI18n("CoordinateSystem.LatLong").getText(),
                                     SSPI18n.getI18n("CoordinateSystem.StatePlaneFips").getText(),
                                     SSPI18n.getI18n("CoordinateSystem.UTM").getText(),
                                     SSPI18n.getI18n("CoordinateSystem.LocalOther").getText()};

            // Code 0 (no coordinate system) and any code outside the array add no node; for
            // example code 3 shows the UTM label.
            if (idx > 0 && idx < coordSystems.length) {
                nodes.add(new DefaultContentNode(SSPI18n.getI18n("DataDetailsPanel.CoorSystemLabel").getText()
                                                 + coordSystems[idx]));
            }
        }

        return nodes;
    }

    /**
     * Returns the icon.
     */
    @Override
    public Icon getIcon()
    {
        Data data = getData();
        if (data == null) {
            return null;
        }

        // Only paired data get the plot icon; every other type, including unknown ones, gets the
        // DSS icon.
        if (data.getDataType() == DataType.PAIRED_DATA) {
            return _pdIcon;
        }
        else {
            return _dssIcon;
        }
    }

    /**
     * Deletes the manager and its records in the study DSS file,
     * then clears the selection in maps showing the data store.
     */
    @Override
    public void deleteManager()
    {
        // After the base deletion, the node stops listening to the tree and deletes its DSS
        // records. The step order matters because deletePathnames still reads the study path from
        // getData().
        super.deleteManager();
        Browser.getBrowserFrame().getProjectTree().removeTreeSelectionListener(this);

        // Removes the data's records from the study DSS file; the steps below then clear any map
        // highlight this node set in valueChanged.
        deletePathnames();

        // get map containers that have data store
        SSPProject proj = (SSPProject)Project.getCurrentProject();
        DataStore ds = proj.getDataStore();
        // For each map showing the data store, the DataStoreGlyph, if found, has its selection
        // cleared and the map is repainted; maps without that glyph are skipped.
        List<MapSchematic> maps = Browser.getBrowserFrame().getMapSchematicsContainingManager(ds);
        for (int i = 0; i < maps.size(); i++) {
            MapSchematic map = maps.get(i);
            DataStoreGlyph glyph = (DataStoreGlyph)map.getMapPanel().findGlyphOfClass(DataStoreGlyph.class.getName());
            if (glyph != null) {
                glyph.clearSelection();
                map.getMapPanel().paintMap();
            }
        }
    }

    private void deletePathnames()
    {
        // Deletes through the DSS file manager, on the project's study DSS file, the records named
        // by the data's study path.
        String dssPath = getData().getStudyDSSPath();
        SSPProject proj = (SSPProject)Project.getCurrentProject();
        // time-series data may span several dss pathnames (any D part),
        // all other data types only have 1
        DataType dataType  = getData().getDataType();

        if ( dataType == DataType.TIME_SERIES ||  dataType == DataType.TIME_SERIES_IRREGULAR) {
            DSSPathname pathname = new DSSPathname();
            pathname.setPathname(dssPath);
            pathname.setDPart("*");

            HecDssCatalog catalog = new HecDssCatalog();
            catalog.setDSSFileName(proj.getStudyDssFile());

            String[] matchingPathnames = catalog.getCatalog(false, pathname.getPathname());
            // If the catalog returns null, nothing is deleted for time series.
            if (matchingPathnames != null) {
                Vector<String> v = new Vector<String>(matchingPathnames.length);
                for (int i = 0; i < matchingPathnames.length; i++) {
                    v.add(matchingPathnames[i]);
                }
                DssFileManagerImpl.getDssFileManager().delete(proj.getStudyDssFile(), v);
            }
        }
        else {
            // Data that are not time series are stored under exactly one pathname, which is
            // deleted directly.
            Vector<String> v = new Vector<String>();
            v.add(dssPath);
            DssFileManagerImpl.getDssFileManager().delete(proj.getStudyDssFile(), v);
        }

    }

    /**
     * Sets the user object. If the user object is a manager object it sets that, otherwise
     * the object is assumed to be the name and then the name is set.
     */
    @Override
    public void setUserObject(Object obj)
    {
        // A Data object replaces the manager; a String is taken as a requested rename of the
        // current data.
        if (obj instanceof Data) {
            super.setUserObject(obj);
        }
        else {
            if (obj instanceof String) {
                // we know data names do not have wildcard chars
                String newName = (String)obj;
                // Any '*' is stripped from the new name before it is looked up or applied.
                newName = RMAIO.removeChar(newName, '*');
                Data data = getData();
                Data dd = ((SSPProject)data.getProject()).getDataStore().getData(newName);
                // The rename is applied only if no data in the store has that name, or the match
                // is this data itself. Otherwise the request is ignored with no message.
                if (dd == null || dd == data) {
                    data.setName(newName);
                }
            }
            else {
                // Any other object type is only logged, and the node is left unchanged.
                Logger.getLogger(DataNode.class.getName()).info("unknown object type " + obj.getClass());
            }
        }
    }

    /**
     * Returns true if manager has editor
     */
    @Override
    public boolean hasEditor()
    {
        // Always reports an editor, so buildEditMenus goes on to check whether the manager can be
        // locked.
        return true;
    }

    /**
     * Implements TreeSelectionListener interface.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        TreeNode selNode = Browser.getBrowserFrame().getProjectTree().getSelectedNode();
        // Every registered DataNode receives each selection event, so each node acts only when it
        // is the selected node itself.
        if (selNode == this) {
            // highlight data store object if it displayed in a map
            SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
            DataStore ds = proj.getDataStore();
            List<MapSchematic> maps = Browser.getBrowserFrame().getMapSchematicsContainingManager(ds);
            for (int i = 0; i < maps.size(); i++) {
                MapSchematic map = maps.get(i);
                DataStoreGlyph glyph = (DataStoreGlyph)map.getMapPanel().findGlyphOfClass(DataStoreGlyph.class.getName());
                if (glyph != null) {
                    // Highlights this node's data in each map's data-store glyph, and repaints
                    // only maps that have such a glyph.
                    glyph.objectSelect(getData(), false);
                    map.getMapPanel().paintMap();
                }
            }
        }
    }

    /**
     * Returns the display name: the short id if set, otherwise the data name.
     */
    @Override
    public String toString()
    {
        // Uses the same rule as getPlotLegendName: a non-empty short id wins over the name.
        // Without data, the base class label is used.
        Data data = getData();
        if (data == null) {
            return super.toString();
        }

        String shortId = data.getShortId();
        if (shortId != null && shortId.length() > 0) {
            return shortId;
        }
        return data.getName();
    }

    protected JPopupMenu buildPopupMenu()
    {
        // Items are placed by index in the base menu, so the insertion order matters. Inserting
        // Plot at 0 pushes Tabulate to 1 and Filter from 4 to 5.
        JPopupMenu menu = super.buildPopupMenu();

        JMenuItem tabMenu = SSPI18n.getI18n("DataEditor.TabulateButton").createMenuItem();
        tabMenu.setActionCommand("tabData");
        tabMenu.addActionListener(this);
        menu.insert(tabMenu, 0);

        tabMenu = SSPI18n.getI18n("Data.Menu.FilterDataMenu").createMenuItem();
        tabMenu.setActionCommand("filterData");
        tabMenu.addActionListener(this);
        menu.insert(tabMenu, 4);

        JMenuItem plotMenu = SSPI18n.getI18n("DataEditor.PlotButton").createMenuItem();
        plotMenu.setActionCommand("plotData");
        plotMenu.addActionListener(this);
        menu.insert(plotMenu, 0);

        // get rid of Remove menu option
        Component removeFromStudyMenuItem = menu.getComponent(8);
        // Index 8 counts the three items inserted above; adding or moving an insert changes which
        // base item gets removed.
        menu.remove(removeFromStudyMenuItem);

        DataType dataType = getData().getDataType();
        if (dataType == DataType.TIME_SERIES || dataType == DataType.TIME_SERIES_IRREGULAR) {
            // The year-over-year plot item goes in at index 1, right after Plot, and only for
            // regular or irregular time series.
            menu.insert(YearOverYearPlotAction.fromData(getData()), 1);
        }

        return menu;
    }

    /**
     * Action peformed listener method .
     */
    public void actionPerformed(ActionEvent e)
    {
        // Commands are matched case-insensitively. Plot, tabulate and filter return at once.
        // showInDssVue continues on to super.actionPerformed, as do commands not matched here,
        // such as editManager.
        Object src = e.getSource();
        if (src instanceof JMenuItem) {
            String cmd = ((JMenuItem)src).getActionCommand();
            if ("plotData".equalsIgnoreCase(cmd)) {
                plotAction();
                return;
            }
            else if ("tabData".equalsIgnoreCase(cmd)) {
                tabulateAction();
                return;
            }
            else if ("showInDssVue".equalsIgnoreCase(cmd)) {
                showInDssVueAction();
            }
            else if ("filterData".equalsIgnoreCase(cmd)) {
                filterDataAction();
                return;
            }
        }

        super.actionPerformed(e);
    }

    private void filterDataAction()
    {
        if (getData() != null) {
            // The metadata editor frame is the dialog parent if it has been created; otherwise the
            // browser frame is used.
            JFrame frame = _editor;
            if (frame == null) {
                frame = Browser.getBrowserFrame();
            }

            DataFilterEditor dataFilterEditor = new DataFilterEditor(frame, getData());
            // The dialog always opens with fresh default DataFilterOptions; earlier choices are
            // not kept on the node.
            dataFilterEditor.fillForm(new DataFilterOptions());
            dataFilterEditor.setVisible(true);
        }
    }

    private void showInDssVueAction()
    {
        String dssFile = ((SSPProject)Project.getCurrentProject()).getStudyDssFile();
        Data data = getData();

        // Opens a DssVue list window on the study DSS file, filtered to this data's study path.
        ListSelection dssVue = new ListSelection("HecDssVue", 2, false, false);

        // Set the DSS filename path
        dssVue.setDssFilename(dssFile);

        DSSPathname pathname = new DSSPathname(data.getStudyDSSPath());
        // Uses the same study path as deletePathnames, but with an empty D part rather than a "*"
        // wildcard.
        pathname.setDPart("");
        dssVue.setFilter(pathname.getPathname());
        dssVue.setVisible(true);
    }

    /**
     * Tabulates the data.
     */
    public void tabulateAction()
    {
        tabulateAction(null);
    }

    /**
     * Tabulates the data.
     */
    public void tabulateAction(Vector additionalTsc)
    {

        // Starts from the plot data sets and swaps each one back to its raw TimeSeriesContainer or
        // PairedDataContainer, because the table is given containers. With no container, no window
        // opens.
        Vector tscList = getDataContainerList();
        if (tscList.isEmpty()) {
            return;
        }

        for (int i = 0; i < tscList.size(); i++) {
            Object dc = tscList.get(i);
            if (dc instanceof SspTimeSeriesDataSet) {
                TimeSeriesContainer tsc = ((SspTimeSeriesDataSet)dc)._timeSeries;
                tscList.set(i, tsc);
            }
            else if (dc instanceof PairedDataSet) {
                PairedDataContainer pdc = ((PairedDataSet)dc)._pairedData;
                tscList.set(i, pdc);
            }
        }

        if (additionalTsc != null && !additionalTsc.isEmpty()) {

            // Extra containers are added after this node's own, without removing duplicates as
            // plotAction does.
            tscList.addAll(additionalTsc);

        }

        // Overrides save so that a save returning 0 is followed by a warning if EMA analyses use
        // this data.
        HecDataTableFrame table = new HecDataTableFrame(Browser.getBrowserFrame())
        {
            @Override
            public int save()
            {
                int rv = super.save();
                if (rv == 0) {

                    checkIfDataInUse();

                }

                return rv;
            }

        };

        // Date and time are shown as two separate columns.
        table.setDateTimeAsTwoColumnsState(true);

        table.setData(tscList);
        table.allowEditing(true);
        table.editData(false);
        table.setVisible(true);
        table.setLocationRelativeTo(Browser.getBrowserFrame());

    }

    /**
     *  If this data is part of an EMA Analysis and the data has been modified
     *  warn the user.
     */
    protected void checkIfDataInUse()
    {
        // Collects the names of Bulletin 17B analyses whose data set is this exact Data object
        // (compared with ==) and whose method is EMA_17C.
        List<Bulletin17BAnalysis> b17s = Project.getCurrentProject().getManagerListForType(Bulletin17BAnalysis.class);
        Data thisData = getData();
        List<String> b17Names = new ArrayList<String>();
        for (int i = 0; i < b17s.size(); i++) {
            Bulletin17BAnalysis b17 = b17s.get(i);
            if (b17.getDataSet() == thisData) {
                if (b17.getStatsAndLimitsMethod() == StatisticsAndLimitsMethod.EMA_17C) {
                    b17Names.add(b17.getName());
                }
            }
        }

        if (!b17Names.isEmpty()) {
            StringBuilder b17NameStr = new StringBuilder();
            b17NameStr.append("<html>");
            for (int i = 0; i < b17Names.size(); i++) {
                // Each name is prefixed with <br> inside one html string; for analyses A and B
                // this gives "<html><br>A<br>B", which is passed to the message format.
                b17NameStr.append("<br>").append(b17Names.get(i));
            }

            String msg = SSPI18n.getI18n("Data.Msg.InUseByEma").format(b17NameStr);
            String title = SSPI18n.getI18n("Data.Msg.InUseByEma.Title").getText();
            JOptionPane.showMessageDialog(Browser.getBrowserFrame(), msg, title, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * If one data container plots the data, other wise plots a multy-pane plot.
     */
    public G2dDialog plotAction()
    {
        return plotAction(null);
    }

    /**
     * If one data container plots the data, other wise plots a multy-pane plot.
     */
    public G2dDialog plotAction(Vector additionalTsc)
    {
        // The title is this data's name unless extra data sets are merged in, in which case the
        // shared multiple-data title is used.
        Vector<G2dData> tscList = getDataContainerList();
        String title = getData().getName();

        if (additionalTsc != null && !additionalTsc.isEmpty()) {
            // need to remove data sets that are duplicated (this data)
            removeDuplicateData(tscList, additionalTsc);
            tscList.addAll(additionalTsc);
            title = SSPI18n.getI18n("DataPlot.Title.Multiple").getText();
        }

        G2dDialog plotDialog = hec2.ssp.editors.DataEditor.plotAction(tscList, title);
        // The dialog may be null, so it is positioned only when one was created.
        if (plotDialog != null) {
            plotDialog.setLocationRelativeTo(Browser.getBrowserFrame());
        }

        return plotDialog;
    }

    /**
     * Destructive method...  changes additionalTsc
     *
     * @param myDataList
     * @param additionalTsc
     */
    private static void removeDuplicateData(List<G2dData> myDataList, List additionalTsc)
    {

        // For each of this node's data sets, pulls out its container and removes it from
        // additionalTsc. List.remove(Object) drops only the first equal element.
        DataContainer myDc = null;
        for (int i = 0; i < myDataList.size(); i++) {

            G2dData data = myDataList.get(i);

            if ((Object)data instanceof TimeSeriesDataSet) {

                myDc = ((TimeSeriesDataSet)(Object)data).getData();
            }
            else if (data instanceof PairedDataSet) {

                myDc = ((PairedDataSet)data).getData();
            }

            // if the lists contains the dc remove it from the list
            additionalTsc.remove(myDc);

        }
    }

    public Vector<G2dData> getDataContainerList()
    {
        // Holds at most one data set: this data's time series or paired data, named for the
        // legend. A data object without a container gives an empty vector.
        Vector<G2dData> dataList = new Vector<G2dData>(1);
        Data data = getData();
        DataContainer dc = data.getDataContainer();
        if (dc != null) {
            if (dc instanceof TimeSeriesContainer) {
                SspTimeSeriesDataSet dataSet = new SspTimeSeriesDataSet((TimeSeriesContainer)dc);
                // The time-series data set is named directly with the legend name.
                dataSet.setName(getPlotLegendName(data));
                ((Vector)dataList).add(dataSet);
            }
            else if (dc instanceof PairedDataContainer) {
                // Paired data take their legend from the container's location field, so that field
                // is set before the container is wrapped.
                dc.location = getPlotLegendName(data);
                PairedDataSet pds = new PairedDataSet((PairedDataContainer)dc);
                dataList.add(pds);
            }
        }

        return dataList;
    }

    private static String getPlotLegendName(Data data)
    {
        // A non-empty short id is preferred; otherwise the data name is used, so the legend
        // matches the tree label from toString.
        if (data == null) {
            return null;
        }

        String shortId = data.getShortId();
        if (shortId != null && !shortId.isEmpty()) {
            return shortId;
        }
        else {
            return data.getName();
        }
    }

    /**
     * Returns the tooltip string.
     */
    public String getToolTipText()
    {
        // Builds the tip from an optional read-only line, the proxy description, a blank line, and
        // the study DSS path, then converts it to HTML. Without a proxy, no tip is shown.
        ManagerProxy proxy = getManagerProxy();
        if (proxy == null) {
            return null;
        }

        Manager mgr = proxy.getManager();

        String status = "";
        if (mgr != null && mgr.isReadOnly()) {
            status = BrowserI18n.getI18n("Manager.ReadOnlyStatus").getText();
            status = status + "\n";
        }

        String desc = proxy.getDescription();
        if (desc == null) {
            // A null description is treated as empty, so the tip never contains the text "null".
            desc = ""; // no tooltip null from description
        }

        Data data = getData();
        String tip = status + desc;
        if (data != null) {
            String dssPath = data.getStudyDSSPath();
            if (dssPath != null) {
                tip = tip + "\n \n" + dssPath;
            }
        }

        tip = RMAIO.toHtmlString(tip);
        return tip;
    }

    /**
     * Inserts edit menus into the popup menu.
     */
    protected void buildEditMenus(JPopupMenu popup)
    {
        // The metadata item is added only when the browser can lock the manager. Its editManager
        // command is not matched in actionPerformed, so the base class handles it.
        if (hasEditor()) {
            ManagerProxy proxy = getManagerProxy();
            JMenuItem menu = null;
            boolean editable = Browser.getBrowserFrame().canLockManager(proxy);
            if (!editable) {
                return;
            }

            menu = SSPI18n.getI18n("Data.Menu.MetaDataMenu").createMenuItem();

            // The item is shown in bold when the data cannot be displayed on a map.
            if (!isMapDisplayable()) {
                Font font = menu.getFont();
                menu.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
            }

            menu.addActionListener(this);
            menu.setActionCommand("editManager");
            popup.add(menu);
        }
    }

    /**
     * Called by calss implementing TreeSelectionListener after selection change is completed.
     */
    public void nodeSelected(TreeSelectionEvent e)
    {

    }

    /**
     * The node itself serves as the ContentTreeNode content.
     */
    public Object getContent()
    {
        return this;
    }

}
