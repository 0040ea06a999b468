/*
 * Main SSP browser window. It registers the menu and toolbar actions, keeps their enabled state in
 * step with the project tree selection, and routes each menu command to a public method here by
 * the method name given to BrowserAction. The FFA and STATS imports parse a file on a SwingWorker,
 * fill a data editor on the event thread, and when that editor closes may create numbered analyses
 * whose names come from getNextName. Saving the layout writes one ChildSSPWindow element per
 * visible editor. Loading recreates those windows through queued event-thread tasks that end with
 * loadingStateComplete, which also resyncs the internet-map menu. The map projection choice is
 * stored per project in preferences and applied to every open map window.
 */
package hec2.ssp.client;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;
import com.rma.client.BrowserI18n;
import com.rma.client.MapSchematic;
import com.rma.client.ObjectChooser;
import com.rma.client.ToolBarGroup;
import com.rma.commands.CommandManager;
import com.rma.commands.DeleteManagerCmd;
import com.rma.editors.DataEditor;
import com.rma.editors.RenameDlg;
import com.rma.event.ProjectAdapter;
import com.rma.event.ProjectEvent;
import com.rma.event.ProjectMapListener;
import com.rma.factories.DebugPageFactory;
import com.rma.factories.OptionsPageFactory;
import com.rma.factories.RenameManagerFactory;
import com.rma.factories.SaveProjectAsFactory;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.map.DispalyCoordinateSystem;
import com.rma.model.Manager;
import com.rma.model.ManagerContainer;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.ui.AbstractContainerNode;
import com.rma.ui.AnalysisTab;
import com.rma.ui.BrowserToolBar;
import com.rma.ui.ManagerNode;
import com.rma.ui.ProjectTab;
import com.rma.ui.ProjectTree;
import com.rma.util.I18n;

import hec.data.Units;
import hec.dataTable.SavableDataFrame;
import hec.dssgui.ListSelection;
import hec.gfx2d.DataTypeEditor;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.map.MapObject;
import hec.map.osm.OsmMapObject;
import hec.map.osm.tilesources.GoogleSatelliteTileSource;
import hec.map.osm.tilesources.GoogleStreetMapTileSource;
import hec.map.osm.tilesources.GoogleTerrainTileSource;
import hec.plugins.usgs.UsgsControlFrame;

import hec2.client.HecBrowserFrame;
import hec2.factories.ProjectLocationsPageFactory;
import hec2.ssp.action.AnalysisReportAction;
import hec2.ssp.action.AnalysisTableAction;
import hec2.ssp.action.ImportWizardAction;
import hec2.ssp.action.SummaryReportAction;
import hec2.ssp.action.WatershedProjectionAction;
import hec2.ssp.action.WebProjectionAction;
import hec2.ssp.actions.DataFilterAction;
import hec2.ssp.client.actions.GraphAnalysisAction;
import hec2.ssp.commands.FFAImportCommand;
import hec2.ssp.commands.NewBullentin17bCommand;
import hec2.ssp.commands.NewDurationAnalysisCommand;
import hec2.ssp.commands.NewGeneralFrequencyCommand;
import hec2.ssp.commands.NewVolumeFrequencyCommand;
import hec2.ssp.commands.SSPSaveAsProjectCommand;
import hec2.ssp.commands.SspRenameManagerCmd;
import hec2.ssp.editors.Bullentin17BEditor;
import hec2.ssp.editors.DurationAnalysisEditor;
import hec2.ssp.editors.FFAEditor;
import hec2.ssp.editors.GeneralFrequencyEditor;
import hec2.ssp.editors.ManagerEditor;
import hec2.ssp.editors.SSPDataEditor;
import hec2.ssp.editors.SspUsgsControlDialog;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.factories.ResultsDisplayPageFactory;
import hec2.ssp.factories.SspGeneralOptionsFactory;
import hec2.ssp.map.DataStoreGlyph;
import hec2.ssp.map.osm.AddBingMapAction;
import hec2.ssp.map.osm.AddGoogleMapAction;
import hec2.ssp.map.osm.AddGoogleStreetMapAction;
import hec2.ssp.map.osm.AddGoogleTerrainMapAction;
import hec2.ssp.map.osm.AddOpenStreetMapAction;
import hec2.ssp.map.osm.RemoveInternetMapAction;
import hec2.ssp.model.BalancedHydrographAnalysis;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.CoincidentAnalysis;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataStore;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.model.FFAAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.Map;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.model.fileimport.ffa.FFAFileParser;
import hec2.ssp.model.fileimport.stats.STATSData;
import hec2.ssp.model.fileimport.stats.STATSFile;
import hec2.ssp.model.fileimport.stats.STATSFileParser;
import hec2.ssp.ui.BalancedHydrographAnalysisContainerNode;
import hec2.ssp.ui.BalancedHydrographNode;
import hec2.ssp.ui.Bullentin17BNode;
import hec2.ssp.ui.Bullentin17bContainerNode;
import hec2.ssp.ui.CoincidentContainerNode;
import hec2.ssp.ui.CoincidentFrequencyAnalysisConatainerNode;
import hec2.ssp.ui.CoincidentFrequencyAnalysisNode;
import hec2.ssp.ui.CurveCombinationAnalysisContainerNode;
import hec2.ssp.ui.CurveCombinationAnalysisNode;
import hec2.ssp.ui.DataContainerNode;
import hec2.ssp.ui.DataNode;
import hec2.ssp.ui.DataSourcePanel;
import hec2.ssp.ui.DistributionFittingAnalysisContainerNode;
import hec2.ssp.ui.DistributionFittingNode;
import hec2.ssp.ui.DurationAnalysisContainerNode;
import hec2.ssp.ui.DurationAnalysisNode;
import hec2.ssp.ui.GeneralAnalysisContainerNode;
import hec2.ssp.ui.GeneralFrequencyNode;
import hec2.ssp.ui.ManualDataPanel;
import hec2.ssp.ui.MixedPopulationAnalysisContainerNode;
import hec2.ssp.ui.MixedPopulationNode;
import hec2.ssp.ui.RecordExtAnalysisContainerNode;
import hec2.ssp.ui.SSPEditorManagerNode;
import hec2.ssp.ui.SSPEditorMenuItem;
import hec2.ssp.ui.SspProjectTab;
import hec2.ssp.ui.VolumeAnalysisContainerNode;
import hec2.ssp.ui.VolumeFrequencyNode;
import hec2.ssp.ui.correlation.CorrelationAnalysisContainerNode;
import hec2.ssp.ui.correlation.CorrelationAnalysisNode;
import hec2.ssp.ui.recordExt.RecordExtensionNode;
import hec2.ssp.util.SSPI18n;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.MutableTreeNode;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

import rma.swing.RmaImage;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.action.ActionButton;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Main browser frame of the SSP application.
 */
public class SSPFrame extends HecBrowserFrame implements SavableDataFrame {

    /**
     * The logger for this class
     */
    private static final Logger logger = Logger.getLogger(SSPFrame.class.getName());
    /**
     * These values are stored under the per-project preference key "ProjectionDisplay". setProject
     * compares them case-insensitively to decide which projection action to run.
     */
    public static final String WATERSHED_PROJECTION_STR = "WatershedProjection";
    public static final String WEB_PROJECTION_STR = "WebProjection";
    public static final String AS_STORED_TIME_ZONE_STR = "As Stored";

    /**
     * Web Mercator reference system, parsed once in the static block. It is null when parsing
     * failed, and webProjectionAction then hands that null to the display coordinate system.
     */
    private static hec.map.crs.CoordinateReferenceSystem WEB_PROJECTION_CRS;

    //Actions
    private BrowserAction _saveAnalysisAction;
    /**
     * The action fields below are assigned in buildApplicationActions and toggled by the tree
     * selection listener in addListeners. They must be assigned before the first selection event,
     * or the listener has nothing to enable.
     */
    private BrowserAction _saveAnalysisAsAction;
    private BrowserAction _copyAnalysisAction;
    private BrowserAction _renameAnalysisAction;
    private BrowserAction _plotDataAction;
    private BrowserAction _tabulateDataAction;
    private BrowserAction _editDataAction;
    private BrowserAction _saveDataAction;
    private BrowserAction _filterDataAction;
    private BrowserAction _saveAsDataAction;
    private BrowserAction _renameDataAction;
    private AnalysisTableAction _tablesAction;
    private GraphAnalysisAction _graphAction;
    private AnalysisReportAction _reportAction;
    /**
     * Created on the first call to multiDataAction and reused afterwards, so its state carries
     * over between openings.
     */
    private UsgsControlFrame _usgsDialog;
    /**
     * Created on the first call to configurePlotTypes and kept for reuse.
     */
    private DataTypeEditor _dataTypeEditor;
    private SummaryReportAction _summaryReportAction;
    private boolean _loaded = false;
    private DataFilterAction _newFilterAction;
    /**
     * The internet map actions are kept so that findMenuForAction can locate their menu items.
     * Those items are ticked or cleared to match the OsmMapObject maps in the project.
     */
    private AddGoogleMapAction _googleMapAction;
    private AddBingMapAction _bingMapAction;
    private AddOpenStreetMapAction _osmMapAction;
    private AddGoogleTerrainMapAction _googleTerrainMapAction;
    private AddGoogleStreetMapAction _googleStreetMapAction;
    private RemoveInternetMapAction _removeInternetMapAction;
    /**
     * Projection actions. setProject selects the menu item of whichever one matches the stored
     * preference.
     */
    private WebProjectionAction _webProjectionAction;
    private WatershedProjectionAction _watershedProjectionAction;

    static {
        // Runs once when the class loads, before any frame exists. The projection and the save-as
        // and rename command classes are therefore in place for every later project operation.
        try {
            // The WKT text names its own reference system (WGS 84 / Pseudo-Mercator, EPSG 3857). A
            // parse error is logged and leaves the field null instead of stopping class loading.
            WEB_PROJECTION_CRS = hec.map.crs.CRS.getDefault().parseWkt("PROJCS[\"WGS 84 / Pseudo-Mercator\",\n"
                                                                       + "  GEOGCS[\"WGS 84\",\n"
                                                                       + "    DATUM[\"WGS_1984\",\n"
                                                                       + "      SPHEROID[\"WGS 84\", 6378137, 298.257223563, AUTHORITY[\"EPSG\",\"7030\"]],\n"
                                                                       + "      AUTHORITY[\"EPSG\",\"6326\"]],\n"
                                                                       + "    PRIMEM[\"Greenwich\", 0, AUTHORITY[\"EPSG\",\"8901\"]],\n"
                                                                       + "    UNIT[\"degree\", 0.01745329251994328, AUTHORITY[\"EPSG\",\"9122\"]],\n"
                                                                       + "    AUTHORITY[\"EPSG\",\"4326\"]],\n"
                                                                       + "  PROJECTION[\"Mercator_1SP\"],\n"
                                                                       + "  PARAMETER[\"central_meridian\",0],\n"
                                                                       + "  PARAMETER[\"scale_factor\",1],\n"
                                                                       + "  PARAMETER[\"false_easting\",0],\n"
                                                                       + "  PARAMETER[\"false_northing\",0],\n"
                                                                       + "  UNIT[\"metre\", 1, AUTHORITY[\"EPSG\",\"9001\"]],\n"
                                                                       + "  AXIS[\"X\",EAST],\n"
                                                                       + "  AXIS[\"Y\",NORTH],\n"
                                                                       + "  AUTHORITY[\"EPSG\",\"3857\"]]");
        } catch (hec.map.crs.CRSException crse) {
            logger.log(Level.SEVERE, crse.getMessage(), crse);
            WEB_PROJECTION_CRS = null;
        }

        // Project save-as uses SSPSaveAsProjectCommand in place of the default command class.
        SaveProjectAsFactory.setSaveAsProjectCmdClass(SSPSaveAsProjectCommand.class);

        // Renaming any SSPAnalysis manager runs SspRenameManagerCmd. The mapping is keyed by
        // class, and the command is given by class name.
        RenameManagerFactory.addMapping(SSPAnalysis.class, SspRenameManagerCmd.class.getName());
    }

    /**
     * Constructor.
     */
    public SSPFrame() {
        // Listener setup uses the project tree and the desktop, so it relies on the superclass
        // constructor having built both.
        addListeners();
    }

    /**
     * add listeners.
     * <ul>
     * <li> add listener to menuItems and toolBarButtons that are associated with tree selection</li>
     * <li> add menu listener for edit menu</li>
     * <li> add internal frame listener to refresh the tree nodes of manager editors</li>
     * <li> open the base map when a project is opened</li>
     * </ul>
     */
    protected void addListeners() {
        //Tree selection listener used to disable and enable menus and buttons.
        getProjectTree().addTreeSelectionListener(new TreeSelectionListener() {
            // Every flag starts in its off state, and each selected node can only switch flags on
            // (correlation nodes also switch tables and graph off). A mixed selection therefore
            // enables the union of menus. Example: a data node plus a duration node enables both
            // the data actions and the results actions, but the summary report stays disabled
            // because neither node sets hasSummaryReport.
            public void valueChanged(TreeSelectionEvent e) {
                java.util.List nodes = getProjectTree().getSelectedNodes();
                boolean disableResultsMenu = true;
                boolean disableDataMenus = true;
                boolean hasSummaryReport = false;
                boolean enableTablesAction = true;
                boolean enableGraphAction = true;

                for (int i = 0; i < nodes.size(); i++) {
                    Object node = nodes.get(i);
                    if (node instanceof Bullentin17BNode) {
                        hasSummaryReport = true;
                        disableResultsMenu = false;
                    }
                    else if (node instanceof GeneralFrequencyNode ||
                             node instanceof VolumeFrequencyNode ||
                             node instanceof BalancedHydrographNode ||
                             node instanceof DistributionFittingNode ||
                             node instanceof MixedPopulationNode) {
                        hasSummaryReport = true;
                        disableResultsMenu = false;
                    }
                    else if (node instanceof DurationAnalysisNode ||
                             node instanceof CoincidentFrequencyAnalysisNode ||
                             node instanceof CurveCombinationAnalysisNode) {
                        disableResultsMenu = false;
                    }
                    else if (node instanceof DataNode) {
                        disableDataMenus = false;
                    }
                    else if (node instanceof CorrelationAnalysisNode) {
                        // A correlation node anywhere in the selection disables tables and graph
                        // for the whole selection, because nothing in the loop turns those flags
                        // back on.
                        disableResultsMenu = false;
                        enableTablesAction = false;
                        enableGraphAction = false;
                    }
                    else if (node instanceof RecordExtensionNode) {
                        disableResultsMenu = false;
                    }
                }

                _tablesAction.setEnabled(enableTablesAction);
                _graphAction.setEnabled(enableGraphAction);

                _reportAction.setEnabled(!disableResultsMenu);
                _summaryReportAction.setEnabled(!disableResultsMenu);

                // The summary report needs both a results node and a node type that has a summary,
                // so this overrides the value set two lines above.
                if (!hasSummaryReport) {
                    _summaryReportAction.setEnabled(false);
                }

                _saveAnalysisAction.setEnabled(!disableResultsMenu);
                _saveAnalysisAsAction.setEnabled(!disableResultsMenu);
                _copyAnalysisAction.setEnabled(!disableResultsMenu);
                _renameAnalysisAction.setEnabled(!disableResultsMenu);

                _filterDataAction.setEnabled(!disableDataMenus);
                _newFilterAction.setEnabled(!disableDataMenus);
                _plotDataAction.setEnabled(!disableDataMenus);
                _tabulateDataAction.setEnabled(!disableDataMenus);
                _editDataAction.setEnabled(!disableDataMenus);

                _saveDataAction.setEnabled(!disableDataMenus);
                _saveAsDataAction.setEnabled(!disableDataMenus);
                _renameDataAction.setEnabled(!disableDataMenus);
            }
        });

        // The menu is looked up by its top-level title. When no Edit menu exists, no listener is
        // added.
        JMenu editMenu = getTopMenu("Edit");
        if (editMenu != null) {
            editMenu.addMenuListener(new MenuListener() {
                public void menuSelected(MenuEvent e) {
                    // Runs each time the Edit menu opens, so editMenuSelected can bring the items
                    // up to date just before they are shown.
                    editMenuSelected();
                }

                public void menuDeselected(MenuEvent e) {
                }

                public void menuCanceled(MenuEvent e) {
                }
            });
        }

        // Activating, deactivating or closing an editor all refresh its tree node, so names or
        // states changed in the editor appear in the tree.
        getDesktop().addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameOpened(InternalFrameEvent e) {
            }

            public void internalFrameIconified(InternalFrameEvent e) {
            }

            public void internalFrameDeiconified(InternalFrameEvent e) {
            }

            public void internalFrameDeactivated(InternalFrameEvent e) {
                checkNodeChanged(e.getInternalFrame());
            }

            public void internalFrameClosing(InternalFrameEvent e) {
            }

            public void internalFrameClosed(InternalFrameEvent e) {
                checkNodeChanged(e.getInternalFrame());
            }

            public void internalFrameActivated(InternalFrameEvent e) {
                checkNodeChanged(e.getInternalFrame());
            }
        });

        // This listener is static and applies to every project. Opening a project queues
        // openBaseMap on the event thread instead of running it inside the open event.
        Project.addStaticProjectListener(new ProjectAdapter() {
            public void projectOpened(final ProjectEvent e) {
                EventQueue.invokeLater(() -> openBaseMap());
            }

        });
    }

    /**
     * Opens the project's first Map manager in a maximized map window. Nothing happens with no
     * project open or when an open map already shows the data store glyph. The display step is
     * queued on the event thread once more.
     */
    private void openBaseMap() {
        //if maps already open don't do anything.
        Project proj = Project.getCurrentProject();
        if (proj == null || proj.isNoProject()) {
            return;
        }
        java.util.List<MapSchematic> maps = getMapSchematicList();
        if (maps.size() > 0) {
            for (MapSchematic map : maps) {
                // A map window that already holds a DataStoreGlyph counts as the base map being
                // open, so the method stops here.
                if (map.getMapPanel().findGlyphOfClass(DataStoreGlyph.class, true) != null) {
                    return;
                }
            }
        }

        java.util.List<ManagerProxy> availMapsProxies = proj.getManagerProxyListForType(Map.class);
        if (availMapsProxies != null && availMapsProxies.size() > 0) {
            // Only the first Map proxy is used. loadManager reads that map, and a null result
            // means nothing is displayed.
            ManagerProxy baseMapProxy = availMapsProxies.get(0);
            Map baseMap = (Map) baseMapProxy.loadManager();
            if (baseMap != null) {
                EventQueue.invokeLater(() -> {
                    MapSchematic mapSchematic = displayManager(baseMap);
                    if (mapSchematic != null) {
                        try {
                            // If the maximize is vetoed, the exception is swallowed and the window
                            // stays open at its normal size.
                            mapSchematic.setMaximum(true);
                        }
                        catch (PropertyVetoException ex) {
                        } //do nothing
                    }
                });
            }
        }
    }

    /**
     * Only ManagerEditor frames are handled. Other internal frames, editors with no manager, and
     * managers with no tree node are ignored. For the rest the tree redraws the node, so name or
     * state changes made in the editor become visible.
     */
    protected void checkNodeChanged(JInternalFrame internalFrame) {
        if (internalFrame instanceof ManagerEditor) {
            ManagerEditor afe = (ManagerEditor) internalFrame;
            Manager mgr = afe.getManager();
            if (mgr == null) {
                return;
            }
            MutableTreeNode node = getProjectTree().getNodeForManager(mgr);
            if (node != null) {
                getProjectTree().nodeChanged(node);
            }
        }
    }

    @Override
    public void setProject(Project newProject) {
        // The superclass runs first so that getCurrentProject already returns the new project in
        // the steps below.
        super.setProject(newProject);
        //when new project is set make sure to set the units
        if (newProject != null && !newProject.isNoProject()) {
            // The display units are set in a later event-thread task that reads the current
            // project again when it runs. If the project is replaced before then, the newer
            // project's unit system is the one applied.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    Project proj = getCurrentProject();
                    if (proj == null || proj.isNoProject()) {
                        return;
                    }
                    int unitSys = proj.getUnitSystem();
                    System.out.println("run:set display units to " + Units.getUnitsStringForUnitsId(unitSys));
                    setDisplayUnitSystem(unitSys);
                }
            });

            Project proj = Project.getCurrentProject();
            if (proj != null && !proj.isNoProject()) {
                String name = this.getCurrentProject().getName();
                if (name != null) {
                    JMenuItem projectionMenu = null;
                    // The projection choice comes from a preference node named after the project
                    // and defaults to the watershed projection when nothing is stored. A stored
                    // value matching neither constant applies no projection and selects no menu
                    // item.
                    String projectionProperty = getPreferences().getNode(name).get("ProjectionDisplay", WATERSHED_PROJECTION_STR);
                    if (WATERSHED_PROJECTION_STR.equalsIgnoreCase(projectionProperty)) {
                        projectionMenu = findMenuForAction(_watershedProjectionAction);
                        watershedProjectionAction();
                    }
                    else if (WEB_PROJECTION_STR.equalsIgnoreCase(projectionProperty)) {
                        projectionMenu = findMenuForAction(_webProjectionAction);
                        webProjectionAction();
                    }
                    if (projectionMenu != null) {
                        projectionMenu.setSelected(true);
                    }
                }
            }
        }

        // Each real project gets a map listener. Adding or removing an OsmMapObject map ticks or
        // clears the matching internet-map menu item.
        if (!this.getCurrentProject().isNoProject()) {
            this.getCurrentProject().addProjectMapListener(new ProjectMapListener() {
                public void mapRemoved(Project project, MapObject map) {
                    checkInternetMap(map, true);
                }

                public void mapAdded(Project project, MapObject map) {
                    checkInternetMap(map, false);
                }
            });
        }
    }


    @Override
    protected void loadPreferenceState() {
        // The window starts at 90% of the screen, capped at 1200 by 1024. Example: a 1920x1080
        // screen gives 1728x972, and the width cap turns that into 1200x972. The superclass call
        // comes last, so saved preferences can replace this default.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int width = d.width;
        width = (int) (width * 0.9);
        int height = d.height;
        height = (int) (height * 0.9);
        if (width > 1200) {
            width = 1200;
        }
        if (height > 1024) {
            height = 1024;
        }
        this.setSize(width, height);
        setLocation();
        super.loadPreferenceState();
    }

    /**
     * Build the application menu bar actions.
     */
    protected void buildApplicationActions() {
        // Each BrowserAction ties a localized label to the method of this frame named by the third
        // argument, so renaming one of those methods breaks its menu entry. setNeedsProject(true)
        // marks the actions that need an open project.
        BrowserAction newFFAAction = BrowserAction.getAction(
                SSPI18n.getI18n("FFA.ContainerNode"), this, "newFFAAction");
        newFFAAction.setNeedsProject(true);

        BrowserAction newGeneralFAAction = BrowserAction.getAction(
                SSPI18n.getI18n("General.ContainerNode"), this, "newGeneralFAAction");
        newGeneralFAAction.setNeedsProject(true);

        BrowserAction newVolumeFAAction = BrowserAction.getAction(
                SSPI18n.getI18n("Volume.ContainerNode"), this, "newVolumeFAAction");
        newVolumeFAAction.setNeedsProject(true);

        BrowserAction newCoinAction = BrowserAction.getAction(
                SSPI18n.getI18n("Coincident.ContainerNode"), this, "newCoincidenceAction");
        newCoinAction.setNeedsProject(true);
        newCoinAction.setEnableable(false);

        BrowserAction newDurationAnalysisAction = BrowserAction.getAction(
                SSPI18n.getI18n("Duration.ContainerNode"), this, "newDurationAnalysisAction");
        newDurationAnalysisAction.setNeedsProject(true);

        BrowserAction newMixedPopulationAnalysisAction = BrowserAction.getAction(
                SSPI18n.getI18n("MixedPopulation.ContainerNode"), this, "newMixedPopulationAction");
        newMixedPopulationAnalysisAction.setNeedsProject(true);

        BrowserAction newCurveCombinationAction = BrowserAction.getAction(
                SSPI18n.getI18n("Curve.Combination.Analysis.Conatiner.Node"), this, "newCurveCombinationAction");
        newCurveCombinationAction.setNeedsProject(true);

        BrowserAction newCoincidentFrequencyAnalysisAction = BrowserAction.getAction(
                SSPI18n.getI18n("Coincident.Frequency.Analysis.Container.Node.Name"), this, "newCoincidentFrequencyAnalysisAction");
        newCoincidentFrequencyAnalysisAction.setNeedsProject(true);

        BrowserAction newRecordExtensionAnalysisAction = BrowserAction.getAction(
                SSPI18n.getI18n("RecordExtAnalysis.ContainerNode"), this, "newRecordExtensionAnalysisAction");
        newRecordExtensionAnalysisAction.setNeedsProject(true);

        BrowserAction newCorrelationAnalysisAction = BrowserAction.getAction(
                SSPI18n.getI18n("CorrelationAnalysis.ContainerNode"), this, "newCorrelationAnalysisAction");
        newCorrelationAnalysisAction.setNeedsProject(true);

        BrowserAction newBalancedHydrographAction = BrowserAction.getAction(
                SSPI18n.getI18n("BalancedHydrograph.ContainerNode"), this, "newBalancedHydrographAction");
        newBalancedHydrographAction.setNeedsProject(true);

        BrowserAction newDistributionFittingAction = BrowserAction.getAction(
                SSPI18n.getI18n("DistFitting.ContainerNode"), this, "newDistributionFittingAction");
        newDistributionFittingAction.setNeedsProject(true);

        BrowserAction openAnalysisAction = BrowserAction.getAction(
                SSPI18n.getI18n("Analysis.Menu.OpenMenu"), this, "openAnalysisEditorAction");
        openAnalysisAction.setNeedsProject(true);

        _saveAnalysisAction = BrowserAction.getAction(SSPI18n.getI18n("Analysis.Menu.SaveMenu"), this, "saveAnalysisAction");
        _saveAnalysisAction.setNeedsProject(true);

        _saveAnalysisAsAction = BrowserAction.getAction(SSPI18n.getI18n("Analysis.Menu.SaveAsMenu"), this, "saveAnalysisAsAction");
        _saveAnalysisAsAction.setNeedsProject(true);

        _copyAnalysisAction = BrowserAction.getAction(
                SSPI18n.getI18n("Analysis.Menu.CopyMenu"), this, "copyAnalysisAction");
        _copyAnalysisAction.setNeedsProject(true);

        // The delete-analysis entry reuses the data menu's delete label.
        BrowserAction deleteAnalysisAction = BrowserAction.getAction(SSPI18n.getI18n("Data.Menu.DeleteMenu"), this, "deleteAnalysisAction");
        deleteAnalysisAction.setNeedsProject(true);

        _renameAnalysisAction = BrowserAction.getAction(SSPI18n.getI18n("Analysis.Menu.RenameMenu"), this, "renameAnalysisAction");
        _renameAnalysisAction.setNeedsProject(true);

        BrowserAction newDataAction = BrowserAction.getAction(
                SSPI18n.getI18n("Data.Menu.NewMenu"), this, "newDataAction");
        newDataAction.setNeedsProject(true);

        BrowserAction selectDataAction = BrowserAction.getAction(
                SSPI18n.getI18n("Data.Menu.SelectMenu"), this, "selectDataAction");
        selectDataAction.setNeedsProject(true);

        BrowserAction multiDataAction = BrowserAction.getAction(
                SSPI18n.getI18n("Data.Menu.MultiMenu"), this, "multiDataAction");
        multiDataAction.setNeedsProject(true);

        BrowserAction deleteDataAction = BrowserAction.getAction(
                SSPI18n.getI18n("Data.Menu.DeleteMenu"), this, "deleteDataAction");
        deleteDataAction.setNeedsProject(true);

        _plotDataAction = BrowserAction.getAction(SSPI18n.getI18n("DataEditor.PlotButton"), this, "plotDataAction");
        _plotDataAction.setNeedsProject(true);

        _tabulateDataAction = BrowserAction.getAction(SSPI18n.getI18n("DataEditor.TabulateButton"), this, "tabulateDataAction");
        _tabulateDataAction.setNeedsProject(true);

        _editDataAction = BrowserAction.getAction(SSPI18n.getI18n("Data.Menu.MetaDataMenu"), this, "editDataAction");
        _editDataAction.setNeedsProject(true);

        _filterDataAction = BrowserAction.getAction(SSPI18n.getI18n("Data.Menu.FilterDataMenu"), this, "filterDataAction");
        _filterDataAction.setNeedsProject(true);

        // Data save, save-as and rename use the browser's generic labels, not SSP ones.
        _saveDataAction = BrowserAction.getAction(BrowserI18n.getI18n("BrowserFrame.SaveMenu"), this, "saveDataAction");
        _saveDataAction.setNeedsProject(true);

        _saveAsDataAction = BrowserAction.getAction(BrowserI18n.getI18n("BrowserFrame.SaveAsMenu"), this, "saveDataAsAction");
        _saveAsDataAction.setNeedsProject(true);

        _renameDataAction = BrowserAction.getAction(BrowserI18n.getI18n("BrowserFrame.RenameMenu"), this, "renameDataAction");
        _renameDataAction.setNeedsProject(true);

        BrowserAction importFFAAction = BrowserAction.getAction(
                SSPI18n.getI18n("FFA.ContainerNode"), this, "importFFAAction");
        importFFAAction.setNeedsProject(true);

        I18n importFFAMenuI18n = SSPI18n.getI18n("ImportFfa.Menu");
        BrowserAction fileImportFFAAction = BrowserAction.getAction(
                importFFAMenuI18n, this, "fileImportFFAAction");
        fileImportFFAAction.setNeedsProject(true);

        I18n importSTATI18n = SSPI18n.getI18n("ImportStats.Menu");
        BrowserAction fileImportSTATSAction = BrowserAction.getAction(
                importSTATI18n, this, "fileImportSTATSAction");
        fileImportSTATSAction.setNeedsProject(true);

        // The selection listener toggles these four actions. tableAction, graphAction and
        // summaryReportAction hand their work to three of them.
        _tablesAction = new AnalysisTableAction();
        _graphAction = new GraphAnalysisAction();
        _reportAction = new AnalysisReportAction();
        _summaryReportAction = new SummaryReportAction();

        //Help menu
        BrowserAction.getAction(SSPI18n.getI18n("UsersManual.Menu"), this, "usersManualAction");
        BrowserAction.getAction(SSPI18n.getI18n("TutorialsAndGuides.Menu"), this, "tutorialsAndGuidesAction");
        BrowserAction.getAction(SSPI18n.getI18n("Examples.Menu"), this, "examplesAction");
        BrowserAction.getAction(SSPI18n.getI18n("Training.Menu"), this, "trainingAction");

        BrowserAction exportDssAction = BrowserAction.getAction(
                SSPI18n.getI18n("ExportDss.Menu"), this, "exportDssAction");
        exportDssAction.setNeedsProject(true);

        BrowserAction.getAction(SSPI18n.getI18n("SSP.InstallExamplesMenu"), this, "installExampleDataAction");
        BrowserAction.getAction(SSPI18n.getI18n("SSP.DefaultLineStylesMenu"), this, "configurePlotTypes");
        BrowserAction.getAction(SSPI18n.getI18n("PlotProbLinesEditor.Menu"), this, "plotProbLinesAction").setNeedsProject(true);
        BrowserAction.getAction(SSPI18n.getI18n("Map.Menu.NewWindowMenu"), this, "newMapWindowAction").setNeedsProject(true);

        // Map, projection, filter and wizard actions are built here. The wizard action is not kept
        // in a field.
        _newFilterAction = new DataFilterAction();
        _googleMapAction = new AddGoogleMapAction();
        _bingMapAction = new AddBingMapAction();
        _osmMapAction = new AddOpenStreetMapAction();
        _googleTerrainMapAction = new AddGoogleTerrainMapAction();
        _googleStreetMapAction = new AddGoogleStreetMapAction();
        _removeInternetMapAction = new RemoveInternetMapAction();
        _webProjectionAction = new WebProjectionAction();
        _watershedProjectionAction = new WatershedProjectionAction();
        new ImportWizardAction();
    }

    /**
     * Build the system Help menu, but add SSP specific menus.
     *
     * @param mbar The menu bar that the menu will be added to.
     */
    protected void buildHelpMenu(JMenuBar mbar) {
        // Adds an About item to the help menu that the superclass already built. The menu bar
        // argument is not used.
        JMenu helpMenu = getHelpMenu();
        JMenuItem menuItem = SSPI18n.getI18n("SSP.AboutMenu").createMenuItem();
        helpMenu.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                aboutAction();
            }
        });
    }

    /**
     * Create the AboutDialog for this application and set it's visibility to true=on.
     * Called when the "About" menu item is selected.
     */
    public void aboutAction() {
        // A new dialog is created on each call.
        SSPAboutDialog about = new SSPAboutDialog(this);
        about.setVisible(true);
    }

    /**
     * Build the application's toolbar buttons on the default toolbar group.
     */
    protected void buildApplicationToolbar() {
        // Edits the superclass toolbar by position. In the first panel it removes the fifth
        // component and retargets the first two buttons to the new-project and open-project
        // actions with SSP icons. In the second panel it removes the first two components. Any
        // change to the base toolbar's layout shifts these indices.
        BrowserToolBar toolbar = getToolBar();
        ((JPanel) toolbar.getComponent(0)).remove(4);
        ActionButton ab = (ActionButton) ((JPanel) toolbar.getComponent(0)).getComponent(0);
        BrowserAction ba;

        ba = BrowserAction.findAction("", "newProjectAction");
        if (ba != null) {
            ba.putValue(Action.SMALL_ICON, RmaImage.getImageIcon("hec2/ssp/client/images/New.gif"));
            ab.setAction(ba);
            ab.setShowText(false);
        }

        ab = (ActionButton) ((JPanel) toolbar.getComponent(0)).getComponent(1);
        ba = BrowserAction.findAction("", "openProjectAction");
        if (ba != null) {
            ba.putValue(Action.SMALL_ICON, RmaImage.getImageIcon("hec2/ssp/client/images/OpenStudy.gif"));
            ab.setAction(ba);
            ab.setShowText(false);
        }

        javax.swing.JPanel panel = (javax.swing.JPanel) toolbar.getComponent(1);
        // Each remove(0) shifts the remaining components left, so the two calls remove what were
        // the first and second components.
        panel.remove(0);
        panel.remove(0);

        //add DssVue toolbar button
        ToolBarGroup dssVueToolbarGroup = new ToolBarGroup(SSPI18n.getI18n("SSP.Frame.Toolbar.DssVue"));
        // The DssVue action gets a toolbar group of its own.
        dssVueToolbarGroup.add(_dssVueAction);
        Browser.getBrowserFrame().addToolBarGroup(dssVueToolbarGroup);
    }

    /**
     * Called to install the example data into any target directory
     *
     */
    public void installExampleDataAction() {
        // Directory chooser shown as a save dialog. Any answer other than approve leaves without
        // running anything.
        JFileChooser fileChooser = getFileChooser(null);
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle("Select Folder to Install Examples");
        int opt = fileChooser.showSaveDialog(this);
        if (opt != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File f = fileChooser.getSelectedFile();
        if (f.isDirectory()) {
            // Runs the installer from the Examples folder, resolved against the working directory,
            // with -o followed by the quoted target folder and -y as the last argument.
            String cmd = "Examples\\ExampleData.exe -o\"" + f.getAbsolutePath() + "\" " + "-y";
            System.out.println("installExampleDataAction:command is:" + cmd);
            Process proc = null;
            try {
                // A failure to start the process is printed and ends the action.
                proc = Runtime.getRuntime().exec(cmd);
            } catch (java.io.IOException e) {
                System.out.println("installExampleDataAction: IOException " + e);
                System.out.println("installExampleDataAction:cmd line is:" + cmd);
                return;
            }

            try {
                // Blocks until the installer exits. An interrupt restores the thread's interrupted
                // flag and returns.
                proc.waitFor();
            } catch (InterruptedException e) {
                // Clear interrupted state
                Thread.currentThread().interrupt();
            }
        }
    }

    public void newDataAction() {
        // Asks the first data container node in the project to create a new data object. With no
        // such node nothing happens.
        createNewObjectOnFirst(DataContainerNode.class);
    }

    public void exportDssAction() {
        exportDssAction(null);
    }

    /**
     * Opens the export dialog on the study DSS file. When exportDir is given it becomes the
     * initial export directory. The current project must be an SSPProject for the cast to succeed.
     */
    public void exportDssAction(String exportDir) {
        SSPProject prj = (SSPProject) getCurrentProject();
        DssExporterDialog exportDssDialog = new DssExporterDialog(this, prj.getStudyDssFile());
        if (exportDir != null) {
            exportDssDialog.setInitialExportDirectory(exportDir);
        }
        exportDssDialog.setVisible(true);
    }

    /**
     * Returns every project container that is an instance of klass, in project order. The list is
     * empty when nothing matches or the project has no container list. Each cast follows an
     * isInstance check on the same object.
     */
    public <T extends ManagerContainer> java.util.List<T> getManagerContainersForType(Class<T> klass) {
        List<T> retval = new ArrayList<>();
        Project proj = this.getCurrentProject();
        java.util.List<ManagerContainer> containerList = proj.getContainerList();
        if (containerList != null) {
            for (ManagerContainer obj : containerList) {
                if (klass.isInstance(obj)) {
                    retval.add((T) obj);
                }
            }
        }
        return retval;
    }
    
    /**
     * Same search as getManagerContainersForType, but stops at the first match. Returns null when
     * nothing matches or the project has no container list.
     */
    public <T extends ManagerContainer> T getFirstManagerContainerOfType(Class<T> klass) {
        T retval =  null;
        Project proj = this.getCurrentProject();
        java.util.List<ManagerContainer> containerList = proj.getContainerList();
        if (containerList != null) {
            for (ManagerContainer obj : containerList) {
                if (klass.isInstance(obj)) {
                    retval = (T) obj;
                    break;
                }
            }
        }
        return retval;
    }

    /**
     * The bound requires klass to be a tree container node that is also a ManagerContainer. When
     * the project has no container of that type, the call does nothing.
     */
    public <T extends AbstractContainerNode> void createNewObjectOnFirst(Class<T> klass) {
        T  firstOfType = getFirstManagerContainerOfType(klass);
        if(firstOfType != null) {
            firstOfType.createNewObject();
        }
    }

    /**
     * Each new-analysis action hands off to the first container node of its analysis type, whose
     * createNewObject starts the creation.
     */
    public void newFFAAction() {
        createNewObjectOnFirst(Bullentin17bContainerNode.class);
    }

    public void newGeneralFAAction() {
        createNewObjectOnFirst(GeneralAnalysisContainerNode.class);
    }


    public void newVolumeFAAction() {
        createNewObjectOnFirst(VolumeAnalysisContainerNode.class);
    }

    /**
     * Delegates to the filter action built in buildApplicationActions.
     */
    public void newFilterAction() {
       _newFilterAction.dataFilterAction();
    }

    public void newCorrelationAnalysisAction() {
        createNewObjectOnFirst(CorrelationAnalysisContainerNode.class);
    }

    public void newCoincidenceAction() {
        createNewObjectOnFirst(CoincidentContainerNode.class);
    }


    public void newDurationAnalysisAction() {
        createNewObjectOnFirst(DurationAnalysisContainerNode.class);
    }

    public void newMixedPopulationAction() {
        createNewObjectOnFirst(MixedPopulationAnalysisContainerNode.class);
    }

    public void newDistributionFittingAction() {
        createNewObjectOnFirst(DistributionFittingAnalysisContainerNode.class);
    }

    public void newCoincidentFrequencyAnalysisAction() {
        createNewObjectOnFirst(CoincidentFrequencyAnalysisConatainerNode.class);
    }

    public void newRecordExtensionAnalysisAction() {
        createNewObjectOnFirst(RecordExtAnalysisContainerNode.class);
    }

    public void newCurveCombinationAction() {
        createNewObjectOnFirst(CurveCombinationAnalysisContainerNode.class);
    }

    public void newBalancedHydrographAction() {
        createNewObjectOnFirst(BalancedHydrographAnalysisContainerNode.class);
    }

    /**
     * Offers the data store's entries that are not yet project managers. Each chosen entry is
     * pointed at the store's file and added to the project. An editor opens only when at most one
     * entry was chosen.
     */
    public void addDataAction() {
        SSPProject proj = (SSPProject) getCurrentProject();
        DataStore ds = proj.getDataStore();
        java.util.List<Data> l = ds.getDataList();
        java.util.List<Manager> ll = proj.getManagerListForType(Data.class.getName());
        // removeAll compares with equals, so a store entry is dropped when a loaded Data manager
        // equals it.
        l.removeAll(ll); //list contains all Data objects not loaded into the project.
        ObjectChooser chooser = new ObjectChooser(this, true, l);
        String title = SSPI18n.getI18n("Data.Add.Chooser.Title").getText();
        chooser.setTitle(title);
        chooser.setMultipleSelectionsAllowed(true);
        chooser.setVisible(true);
        if (chooser.isCanceled()) {
            return;
        }
        Object[] datas = chooser.getSelectedObjects();
        for (int i = 0; i < datas.length; i++) {
            Data data = (Data) datas[i];
            // Each chosen Data is bound to the data store's file before it is added to the
            // project.
            data.setFile(ds.getFile());
            proj.addManager(data);
        }

        //if one data object was selected open it.
        if (datas.length < 2) {
            ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
            for (int i = 0; i < datas.length; i++) {
                ManagerNode node = (ManagerNode) tree.getNodeForManager((Data) datas[i]);
                if (node != null) {
                    node.editManager();
                }
            }
        }
    }

    public void multiDataAction() {
        if (_usgsDialog == null) {
            _usgsDialog = new SspUsgsControlDialog(this, false);
        }
        _usgsDialog.setVisible(true);
    }

    /**
     * Lists the project's Data managers, lets the user pick any number and opens an editor for
     * each one found in the tree. The chooser is widened by 200 pixels and made resizable to fit
     * long names.
     */
    public void selectDataAction() {
        SSPProject proj = (SSPProject) getCurrentProject();
        java.util.List l = proj.getManagerListForType(Data.class.getName());
        ObjectChooser chooser = new ObjectChooser(this, true, l);
        String title = SSPI18n.getI18n("Data.Open.Chooser.Title").getText();
        chooser.setTitle(title);
        chooser.setMultipleSelectionsAllowed(true);
        Dimension d = chooser.getSize();
        d.width += 200;
        chooser.setSize(d);
        chooser.setResizable(true);
        chooser.setVisible(true);
        if (chooser.isCanceled()) {
            return;
        }
        Object[] datas = chooser.getSelectedObjects();

        //open each selected data object.
        ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
        for (int i = 0; i < datas.length; i++) {
            ManagerNode node = (ManagerNode) tree.getNodeForManager((Data) datas[i]);
            if (node != null) {
                node.editManager();
            }
        }
    }

    public boolean usesShortcuts() {
        return true;
    }

    /**
     * Collects ten analysis manager types into one list, shows a chooser and deletes the single
     * chosen manager with DeleteManagerCmd. The editor is closed afterwards when a tree node was
     * found for it.
     */
    public void deleteAnalysisAction() {
        java.util.List<Manager> l = new ArrayList<>();
        l.addAll(getCurrentProject().getManagerListForType(FFAAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(CoincidentAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(VolumeFrequencyAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(GeneralFrequencyAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(DurationAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(CoincidentFrequencyAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(MixedPopulationAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(CurveCombinationAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(RecordExtensionAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(DistributionFittingAnalysis.class.getName()));
        // Only these analysis types are shown with the icon of their tree node. Any other object
        // is listed without an icon.
        ObjectChooser chooser = new ObjectChooser(this, true, l, 2) {
            @Override
            public Icon getIconFor(Object obj) {
                if (obj instanceof Bulletin17BAnalysis || obj instanceof GeneralFrequencyAnalysis ||
                    obj instanceof VolumeFrequencyAnalysis || obj instanceof DurationAnalysis ||
                    obj instanceof CoincidentFrequencyAnalysis || obj instanceof CurveCombinationAnalysis ||
                    obj instanceof DistributionFittingAnalysis || obj instanceof MixedPopulationAnalysis ||
                    obj instanceof CorrelationAnalysis || obj instanceof RecordExtensionAnalysis) {
                    return ((ManagerNode) getProjectTree().getNodeForManager((Manager) obj)).getIcon();
                }
                return null;
            }
        };
        chooser.setTitle(SSPI18n.getI18n("DeleteAnalysis.Chooser.Title").getText());
        chooser.setVisible(true);
        if (chooser.isCanceled()) {
            return;
        }

        Object data = chooser.getSelectedObject();
        // The node is looked up before the delete command runs. Its editor is closed only when a
        // node was found.
        ManagerNode node = (ManagerNode) getProjectTree().getNodeForManager((Manager) data);
        new DeleteManagerCmd((Manager) data);
        if (node != null) {
            node.closeEditor();
        }
    }

    /**
     * Same chooser flow for Data managers. No editor is closed here.
     */
    public void deleteDataAction() {
        java.util.List<Manager> l = new ArrayList<>();
        l.addAll(getCurrentProject().getManagerListForType(Data.class.getName()));
        ObjectChooser chooser = new ObjectChooser(this, true, l, 2);
        chooser.setTitle(SSPI18n.getI18n("DeleteData.Chooser.Title").getText());
        chooser.setVisible(true);
        if (chooser.isCanceled()) {
            return;
        }

        Object data = chooser.getSelectedObject();
        new DeleteManagerCmd((Manager) data);
    }

    /**
     * Picks an analysis through the open chooser and runs save-as on its tree node. Cancelling
     * returns quietly.
     */
    public void copyAnalysisAction() {
        Manager manager = openAnalysisAction();
        if (manager == null) {
            return;
        }
        ManagerNode node = (ManagerNode) getProjectTree().getNodeForManager(manager);
        node.saveManagerAs();
    }

    /**
     * Shows a chooser over nine analysis manager types and returns the chosen manager, or null on
     * cancel. It opens nothing itself.
     */
    public Manager openAnalysisAction() {

        java.util.List<Manager> l = new ArrayList<>();
        l.addAll(getCurrentProject().getManagerListForType(FFAAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(CoincidentAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(GeneralFrequencyAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(VolumeFrequencyAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(DurationAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(CoincidentFrequencyAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(MixedPopulationAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(CurveCombinationAnalysis.class.getName()));
        l.addAll(getCurrentProject().getManagerListForType(DistributionFittingAnalysis.class.getName()));

        ObjectChooser chooser = new ObjectChooser(this, true, l) {
            @Override
            public Icon getIconFor(Object obj) {
                if (obj instanceof Bulletin17BAnalysis || obj instanceof GeneralFrequencyAnalysis ||
                    obj instanceof VolumeFrequencyAnalysis || obj instanceof DurationAnalysis ||
                    obj instanceof CoincidentFrequencyAnalysis || obj instanceof CurveCombinationAnalysis ||
                    obj instanceof DistributionFittingAnalysis || obj instanceof MixedPopulationAnalysis ||
                    obj instanceof CorrelationAnalysis || obj instanceof RecordExtensionAnalysis) {
                    return ((ManagerNode) getProjectTree().getNodeForManager((Manager) obj)).getIcon();
                }
                return null;
            }
        };
        chooser.setTitle(SSPI18n.getI18n("OpenAnalysis.Chooser.Title").getText());
        chooser.setVisible(true);
        if (chooser.isCanceled()) {
            return null;
        }

        Object data = chooser.getSelectedObject();
        return (Manager) data;
    }

    /**
     * Branch order matters. The first branch sends most analysis types to their tree node's
     * editor, so a manager matched there never reaches the FFAAnalysis branch. A null from a
     * cancelled chooser matches no branch, so nothing happens.
     */
    public void openAnalysisEditorAction() {
        Manager data = openAnalysisAction();
        if (data instanceof Bulletin17BAnalysis || data instanceof GeneralFrequencyAnalysis ||
            data instanceof VolumeFrequencyAnalysis || data instanceof DurationAnalysis ||
            data instanceof CoincidentFrequencyAnalysis || data instanceof CurveCombinationAnalysis ||
            data instanceof DistributionFittingAnalysis || data instanceof MixedPopulationAnalysis ||
            data instanceof CorrelationAnalysis || data instanceof RecordExtensionAnalysis) {
            ((ManagerNode) getProjectTree().getNodeForManager(data)).editManager();
        }
        else if (data instanceof FFAAnalysis) {
            // An FFA analysis is handed straight to a new FFAEditor instead of going through the
            // tree.
            DataEditor editor = new FFAEditor();
            ((FFAEditor) editor).setFFAAnalysis((FFAAnalysis) data);
        }
        else if (data instanceof CoincidentAnalysis) {
            ((ManagerNode) getProjectTree().getNodeForManager(data)).editManager();
        }
    }

    /**
     * Saves the manager of every selected analysis node. Nodes with no manager are skipped.
     */
    public void saveAnalysisAction() {
        java.util.List nodes = this.getSelectedAnalysisNodes();
        if (nodes.size() == 0) {
            return;
        }
        //analysis objects don't share the same data object.  Save each node separately.
        for (int i = 0; i < nodes.size(); i++) {
            ManagerNode analysisNode = (ManagerNode) nodes.get(i);
            Manager mgr = analysisNode.getManager();
            if (mgr != null) {
                mgr.saveData();
            }
        }
    }

    /**
     * Only the first selected analysis node, in selection order, is used.
     */
    public void saveAnalysisAsAction() {
        java.util.List<ManagerNode> nodes = this.getSelectedAnalysisNodes();
        if (nodes.size() == 0) {
            return;
        }
        //just care about the first node.
        ManagerNode analysisNode = nodes.get(0);
        analysisNode.saveManagerAs();
    }

    public void renameAnalysisAction() {
        java.util.List<ManagerNode> nodes = this.getSelectedAnalysisNodes();
        if (nodes.size() == 0) {
            return;
        }
        //just care about the first node.
        ManagerNode analysisNode = nodes.get(0);
        analysisNode.renameManager();
    }

    /**
     * Default chooser plus a STATS extension filter. On approval the file goes to
     * fileImportSTATSAction(File).
     */
    public void fileImportSTATSAction() {

        JFileChooser chooser = getFileChooser(null);
        chooser.setAcceptAllFileFilterUsed(true);
        String title = SSPI18n.getI18n("STATSImport.Chooser.Title").getText();
        chooser.setDialogTitle(title);
        chooser.addChoosableFileFilter(new RMAFilenameFilter(SSPI18n.getI18n("STATS.FileExtension").getText(),
                SSPI18n.getI18n("STATS.FileExtension.Description").getText()));
        int state = chooser.showOpenDialog(this);
        if (state == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            fileImportSTATSAction(file);
        }

    }

    /**
     * Same chooser flow with the FFA extension filter. On approval the file goes to
     * fileImportFFAAction(File).
     */
    public void fileImportFFAAction() {

        JFileChooser chooser = getFileChooser(null);
        chooser.setAcceptAllFileFilterUsed(true);
        String title = SSPI18n.getI18n("FFAImport.Chooser.Title").getText();
        chooser.setDialogTitle(title);
        chooser.addChoosableFileFilter(new RMAFilenameFilter(SSPI18n.getI18n("FFA.FileExtension").getText(),
                SSPI18n.getI18n("FFA.FileExtension.Description").getText()));
        int state = chooser.showOpenDialog(this);
        if (state == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            fileImportFFAAction(file);
        }
    }

    /**
     * A null file does nothing, and an empty file gets a warning. A file with a CD line is refused
     * with a warning. Otherwise the file is parsed off the event thread into a time series that
     * fills a new data editor. When that editor closes, the listener offers to build a Bulletin
     * 17B analysis from the saved data.
     */
    public void fileImportFFAAction(File file) {

        if (file != null) {
            if (file.length() == 0L) {
                Object[] args = {file.getAbsolutePath()};
                String message = SSPI18n.getI18n("ImportFfa.NoRecords").format(args);
                String title = SSPI18n.getI18n("ImportFfa.NoRecords.Title").getText();
                JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
            }
            else {
                SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();

                // Any line starting with CD stops the import before anything is created.
                String cdLine = FFAFileParser.getLineStartingWith(file, "CD");
                if (cdLine != null && !cdLine.isEmpty()) {
                    String analysisType = "Bulletin 17B"; //todo hardcoded string
                    Object[] messageArgs = {file.getAbsolutePath(), analysisType, file.getAbsolutePath()};
                    String message = SSPI18n.getI18n("ImportFfa.ZrRecord").format(messageArgs);
                    String title = SSPI18n.getI18n("ImportFfa.ZrRecord.Title").getText();
                    JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
                    return;
                }

                // The data name is the file name plus " data". Example: peak.txt gives "peak.txt
                // data".
                final String dataName = file.getName() + " data";
                final String dataDesc = "Imported from FFA File: " + file.getAbsolutePath();

                // The editor is created and its close listener attached before parsing starts, so
                // the hook is in place when the frame appears.
                final hec2.ssp.editors.DataEditor frame = new hec2.ssp.editors.DataEditor(false);
                DataEditorListener fileListener = new DataEditorListener(frame, file) {
                    @Override
                    public void editorClosed(Data data) {
                        promptToCreate17B(data, file);
                    }
                };
                fileListener.addListeners();
                SwingWorker<TimeSeriesContainer, Void> worker = new SwingWorker<TimeSeriesContainer, Void>() {
                    @Override
                    protected TimeSeriesContainer doInBackground() throws Exception {
                        // Parsing runs on the worker thread. Any exception it throws comes back in
                        // done() as an ExecutionException.
                        return FFAFileParser.getTimeSeriesContainer(file);
                    }

                    @Override
                    protected void done() {
                        // done() runs on the event thread, where filling the editor is allowed. A
                        // parse failure is logged and the editor is never shown.
                        try {
                            TimeSeriesContainer tsc = get();
                            Data fillData = buildFillData(tsc, proj, dataName, dataDesc);
                            fillManualDataEditor(fillData, frame);
                            frame.setVisible(true); //after done is executed let the frame pop up.
                        } catch (InterruptedException e) {
                            // Clear interrupted state
                            Thread.currentThread().interrupt();
                        } catch (ExecutionException e) {
                            logger.log(Level.WARNING, "Unexpected Exception", e);
                        }
                    }
                };
                worker.execute();
            }
        }
    }

    /**
     * The steps run in order. The general form is filled first, then the manual panel is cleared
     * before being refilled, and the Manual source option is selected last, so the editor presents
     * the imported series as manually entered data.
     */
    private static void fillManualDataEditor(Data fillData, hec2.ssp.editors.DataEditor frame) {
        frame.fillForm(fillData);
        DataSourcePanel dsp = frame.getDataSourcePanel();
        ManualDataPanel manualPanel = dsp.getManualPanel();
        manualPanel.clearPerformed();
        manualPanel.fillPanel(fillData);
        dsp.setSelectedRadio("Manual"); // NOBRL
    }

    /**
     * Builds a Data object holding the parsed series under the given name and description. It is
     * not added to the project here.
     */
    private static Data buildFillData(TimeSeriesContainer tsc, SSPProject proj,
            String dataName, String dataDesc) {
        Data fillData = new Data();
        fillData.setProject(proj);
        fillData.setName(dataName);
        fillData.setDescription(dataDesc);
        fillData.setDataContainer(tsc);
        return fillData;
    }

    /**
     * Asks whether to build a Bulletin 17B analysis from the import. data is null when the editor
     * closed without a saved data set, and the message then uses its null form. Yes creates the
     * next numbered analysis and fills it from the file in the background.
     */
    public void promptToCreate17B(Data data, File file) {

        //UI - did you want to create Bullentin 17B analysis using this data? (needs a yes or no)
        String title = SSPI18n.getI18n("ImportFfa.Bull17b.Title").getText();
        String message;
        if (data != null) {
            String dataName = data.getDisplayName();
            message = SSPI18n.getI18n("ImportFfa.Bull17b").
                    format(new Object[]{dataName, file.getAbsolutePath()});
        } else {
            message = SSPI18n.getI18n("ImportFfa.Bull17b.Null").
                    format(file.getAbsolutePath());
        }
        int opt = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION);
        if(opt == JOptionPane.YES_OPTION) {
            Bulletin17BAnalysis analysis = createNextFFABulletin17BAnalysis(file);
            fillAnalysisAndShow(data, analysis, file);
        }
    }

    /**
     * Parses the STATS file again and decides from its first data object alone. If nothing is
     * supported, a warning is shown and the method returns. If all or only some types are
     * supported, the user gets an OK/Cancel prompt listing the supported names joined by commas
     * (names A and B become "A, B"). OK then imports from every data object in the file, not only
     * the first.
     */
    private void promptToCreateAnalysis(Data data, File file) {
        STATSFileParser statsParser = new STATSFileParser();
        STATSFile statsFile = statsParser.parse(file);

        String title;
        String message;

        boolean hasUnsupported = false;
        boolean hasSupported = false;
        java.util.List<String> types = new ArrayList<>();
        java.util.List<STATSData> dataObjs = statsFile.getData();
        //only the first data object is checked
        if (dataObjs != null && !dataObjs.isEmpty()) {
            STATSData statsData = dataObjs.get(0);
            if (statsData != null) {
                hasSupported = statsData.hasSupported();
                hasUnsupported = statsData.hasUnSupported();
                if (hasSupported) {
                    types = statsData.getSupportedNames();
                }
            }
        }

        String displayName = "";
        if (data != null) {
            displayName = data.getDisplayName();
        }

        int opt;
        if (!hasSupported) {
            title = SSPI18n.getI18n("ImportStats.None.Title").getText();
            message = SSPI18n.getI18n("ImportStats.None").
                    format(new Object[]{displayName, file.getAbsolutePath()});
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
            return;
        }
        else if (!hasUnsupported) {
            title = SSPI18n.getI18n("ImportStats.All.Title").getText();
            String typesJoined = String.join(", ", types);
            message = SSPI18n.getI18n("ImportStats.All").
                    format(new Object[]{displayName, typesJoined, file.getAbsolutePath()});
        }
        else {
            title = SSPI18n.getI18n("ImportStats.Some.Title").getText();
            String typesJoined = String.join(", ", types);
            message = SSPI18n.getI18n("ImportStats.Some").
                    format(new Object[]{file.getAbsolutePath(), typesJoined});
        }

        opt = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
        if (JOptionPane.OK_OPTION == opt) {
            importSupportedAnalysis(data, statsFile, file.getAbsolutePath());
        }
    }

    /**
     * Attempt to import any supported analysis objects from a STATS file
     * @param data the data set to assign to the new analyses, may be null
     * @param statsFile the parsed STATS file
     * @param absPath the absolute path of the STATS file
     */

    public void importSupportedAnalysis(Data data, STATSFile statsFile, String absPath) {
        // Each data object in the file is imported on its own. A null or empty list imports
        // nothing.
        java.util.List<STATSData> dataObjs = statsFile.getData();
        if (dataObjs != null && !dataObjs.isEmpty()) {
            for (STATSData statsData : dataObjs) {
                importSupportedAnalysis(data, absPath, statsData);
            }
        }
    }

    /**
     * Imports supported analysis from a data object
     * @param data the data set to assign to the new analyses, may be null
     * @param absPath the absolute path of the STATS file
     * @param statsData the STATS data object to import from
     */
    public void importSupportedAnalysis(Data data, String absPath, STATSData statsData) {
        // Each supported category gets its own new analysis, so one data object can yield up to
        // four. Graphical and analytical both create a general frequency analysis, and each is
        // numbered separately.
        if (statsData != null) {

            if (statsData.hasSupportedGraphical()) {
                GeneralFrequencyAnalysis gfa = createNextGeneralFrequencyAnalysis(absPath);
                fillAnalysisAndShow(data, gfa, statsData);
            }

            if (statsData.hasSupportedAnalytical()) {
                GeneralFrequencyAnalysis gfa = createNextGeneralFrequencyAnalysis(absPath);
                fillAnalysisAndShow(data, gfa, statsData);
            }

            if (statsData.hasSupportedFlowDuration()) {
                DurationAnalysis da = createNextDurationAnalysis(absPath);
                fillAnalysisAndShow(data, da, statsData);
            }

            if (statsData.hasSupportedVolumeFreqAnalysis()) {
                VolumeFrequencyAnalysis vfa = createNextVolumeFrequencyAnalysis(absPath);
                fillAnalysisAndShow(data, vfa, statsData);
            }
        }
    }

    /**
     * A null analysis (creation produced none) is skipped. The data set is attached before
     * parsing, and the analysis returned by parseInto replaces the local reference before the
     * editor is filled.
     */
    public void fillAnalysisAndShow(Data data, GeneralFrequencyAnalysis analysis, STATSData statsData) {
        if (analysis != null) {
            if (data != null) {
                analysis.setDataSet(data);
            }
            STATSFileParser parser = new STATSFileParser();
            analysis = parser.parseInto(statsData, analysis);
            showEditor(analysis);
        }
    }

    public void fillAnalysisAndShow(Data data, DurationAnalysis analysis, STATSData statsData) {
        if (analysis != null) {
            if (data != null) {
                analysis.setDataSet(data);
            }
            STATSFileParser parser = new STATSFileParser();
            analysis = parser.parseInto(statsData, analysis);
            showEditor(analysis);
        }
    }

    /**
     * Unlike the general frequency and duration variants, the volume analysis is saved right after
     * parsing, before its editor is filled.
     */
    public void fillAnalysisAndShow(Data data, VolumeFrequencyAnalysis analysis, STATSData statsData) {
        if (analysis != null) {
            if (data != null) {
                analysis.setDataSet(data);
            }
            STATSFileParser parser = new STATSFileParser();
            analysis = parser.parseInto(statsData, analysis);

            analysis.saveData();

            showEditor(analysis);
        }
    }

    /**
     * Parsing the FFA file into the analysis runs on a worker thread. done() then fills and shows
     * the editor and marks it modified.
     */
    public void fillAnalysisAndShow(Data data, Bulletin17BAnalysis analysis, File file) {
        if (analysis != null) {
            if (data != null) {
                analysis.setDataSet(data);
            }
            SwingWorker<Bulletin17BAnalysis, Void> worker = new SwingWorker<Bulletin17BAnalysis, Void>() {
                @Override
                protected Bulletin17BAnalysis doInBackground() {
                    FFAFileParser parser = new FFAFileParser();
                    return parser.parseInto(file, analysis);
                }

                @Override
                protected void done() {
                    SSPDataEditor editor;
                    Bulletin17BAnalysis myAnalysis = null;
                    try {
                        myAnalysis = get();
                        editor = showEditor(myAnalysis);
                        editor.setVisible(true);
                        // setModified is queued behind the events raised by showing the editor, so
                        // the editor ends up flagged as having unsaved changes.
                        EventQueue.invokeLater(() -> editor.setModified(true)); 
                    } catch (InterruptedException e) {
                        // Clear interrupted state
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException e) {
                        logger.log(Level.WARNING, null, e);
                    }
                }
            };
            worker.execute();
        }
    }

    /**
     * Finds the analysis's tree node and hands the analysis to that node's editor. Only Bulletin
     * 17B, general frequency, duration and volume frequency nodes are handled. Any other node, or
     * a manager that is not a NamedType, gives null. The editor is returned without being made
     * visible here.
     */
    private SSPDataEditor showEditor(Manager myAnalysis) {
        SSPDataEditor editor;
        SSPDataEditor retval = null;
        ProjectTree projectTree = getProjectTree();
        MutableTreeNode nodeForManager = projectTree.getNodeForManager(myAnalysis);
        if (myAnalysis instanceof hec.lang.NamedType) {
            hec.lang.NamedType fillObj = (hec.lang.NamedType) myAnalysis;
            if (nodeForManager instanceof Bullentin17BNode) {
                Bullentin17BNode b17Node = (Bullentin17BNode) nodeForManager;
                Bullentin17BEditor aEditor = b17Node.getSSPEditor();
                // Bulletin 17B editors take the analysis through their own setter instead of
                // fillForm.
                aEditor.setBullentin17b((Bulletin17BAnalysis) fillObj);
                editor = aEditor;
                retval = editor;
            }
            else if (nodeForManager instanceof GeneralFrequencyNode) {
                GeneralFrequencyNode b17Node = (GeneralFrequencyNode) nodeForManager;
                GeneralFrequencyEditor aEditor = b17Node.getSSPEditor();
                aEditor.fillForm(fillObj);
                editor = aEditor;
                retval = editor;
            }
            else if (nodeForManager instanceof DurationAnalysisNode) {
                DurationAnalysisNode b17Node = (DurationAnalysisNode) nodeForManager;
                DurationAnalysisEditor aEditor = b17Node.getSSPEditor();
                aEditor.fillForm(fillObj);
                editor = aEditor;
                retval = editor;
            }
            else if (nodeForManager instanceof VolumeFrequencyNode) {
                VolumeFrequencyNode b17Node = (VolumeFrequencyNode) nodeForManager;
                VolumeDurationEditor aEditor = b17Node.getSSPEditor();
                aEditor.fillForm(fillObj);
                editor = aEditor;
                retval = editor;
            }
        }
        return retval;
    }

    /**
     * Returns the next name for an analysis used in naming an imported FFA or STATS file.
     * @param prefix the name prefix
     * @param bulletin17bNames the names already in use
     * @return the prefix followed by the next free number
     */

    public static String getNextName(String prefix, java.util.List<String> bulletin17bNames) {
        //The logic to get next name is simple: find the largest number in the used names and add 1. 
        java.util.List<Integer> tails = bulletin17bNames.stream().filter(s -> s.startsWith(prefix))
                .map(s -> s.substring(prefix.length()))
                .map(s -> {
                    // A name starting with the prefix (case-sensitive) contributes the rest of the
                    // name when that parses as an int; other names are dropped. Example: prefix
                    // "Import " with names "Import 1", "Import 3", "Import x" and "Other 7" leaves
                    // tails 1 and 3.
                    try {
                        return Integer.parseInt(s);
                    }
                    catch (NumberFormatException e) {
                        return null;
                    }
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        // The next number is one past the largest tail, or 1 when no tail parses. The example
        // above gives "Import 4", and an empty list gives "Import 1". Gaps are not reused. A lone
        // tail "-2" gives "Import -1", and a tail of Integer.MAX_VALUE wraps to a negative number.
        int next = 1;
        if (tails != null && !tails.isEmpty()) {
            Integer max = tails.stream().max(Comparator.comparing(Integer::valueOf)).orElse(null);
            if (max != null) {
                next = max.intValue() + 1;
            }
        }
        return prefix + next;
    }

    /**
     * Names of every Bulletin 17B node in the tree. getNextName uses them to number new FFA
     * imports.
     */
    private java.util.List<String> getBulletin17bNames() {
        ProjectTree projectTree = this.getProjectTree();
        java.util.List<String> names = new ArrayList<>();
        java.util.List<MutableTreeNode> b17bNodes = projectTree.getNodesOfType(Bullentin17BNode.class);
        Bullentin17BNode bn;
        for (MutableTreeNode n : b17bNodes) {
            if (n instanceof Bullentin17BNode) {
                bn = (Bullentin17BNode) n;
                names.add(bn.getBulletin17B().getName());
            }
        }
        return names;
    }

    /**
     * Names of every general frequency node in the tree, for numbering STATS imports of that type.
     */
    private java.util.List<String> getGeneralFrequencyNames() {
        ProjectTree projectTree = this.getProjectTree();
        java.util.List<MutableTreeNode> treeNodes = projectTree.getNodesOfType(GeneralFrequencyNode.class);
        java.util.List<String> names = treeNodes.stream()
                .filter(t -> t instanceof GeneralFrequencyNode)
                .map(f -> ((GeneralFrequencyNode) f).getGeneralFrequency().getName())
                .collect(Collectors.toList());
        return names;
    }

    /**
     * Names of every duration analysis node, for numbering duration imports.
     */
    private java.util.List<String> getDurationNames() {
        ProjectTree projectTree = this.getProjectTree();
        java.util.List<MutableTreeNode> treeNodes = projectTree.getNodesOfType(DurationAnalysisNode.class);
        java.util.List<String> names = treeNodes.stream()
                .filter(t -> t instanceof DurationAnalysisNode)
                .map(f -> ((DurationAnalysisNode) f).getDurationAnalysis().getName())
                .collect(Collectors.toList());
        return names;
    }

    /**
     * Names of every volume frequency node, for numbering volume imports.
     */
    private java.util.List<String> getVolumeFreqNames() {
        ProjectTree projectTree = this.getProjectTree();
        java.util.List<MutableTreeNode> treeNodes = projectTree.getNodesOfType(VolumeFrequencyNode.class);
        java.util.List<String> names = treeNodes.stream()
                .filter(t -> t instanceof VolumeFrequencyNode)
                .map(f -> ((VolumeFrequencyNode) f).getVolumeFrequency().getName())
                .collect(Collectors.toList());
        return names;
    }

    /**
     * The name is the trimmed localized prefix, one space, and the next free number among existing
     * Bulletin 17B names. The command runs with display turned off, so the analysis appears only
     * after the file has been parsed into it. Returns null when the command produced no
     * Bulletin17BAnalysis.
     */
    private Bulletin17BAnalysis createNextFFABulletin17BAnalysis(final File file) {
        Bulletin17BAnalysis retval = null;
        String prefix = SSPI18n.getI18n("ImportFfa.Bull17b.File.Name").getText().trim() + " ";
        String name = getNextName(prefix, getBulletin17bNames());
        String desc = SSPI18n.getI18n("ImportFfa.Bull17b.File.Desc").format(file.getAbsolutePath());
        SSPProject proj = (SSPProject) Project.getCurrentProject();
        RmaFile dirFile = FileManagerImpl.getFileManager().getFile(proj.getProjectDirectory());
        NewBullentin17bCommand command = new NewBullentin17bCommand(proj, name, desc, dirFile);
        command.setDisplayManager(false);
        command.doCommand();
        Manager manager = command.getManager();
        if (manager instanceof Bulletin17BAnalysis) {
            retval = (Bulletin17BAnalysis) manager;
        }
        return retval;
    }

    /**
     * Create the next numbered general frequency analysis for a STATS import.
     * @param absPath the absolute path of the STATS file
     * @return the new analysis, or null if none was created
     */

    public GeneralFrequencyAnalysis createNextGeneralFrequencyAnalysis(String absPath) {
        GeneralFrequencyAnalysis retval = null;
        final SSPProject proj = (SSPProject) Project.getCurrentProject();
        // STATS imports of every type share one prefix, but each type is numbered only against its
        // own names. A general frequency import and a duration import can therefore both be number
        // 1.
        String prefix = SSPI18n.getI18n("ImportStats.Import").getText().trim() + " ";
        String name = getNextName(prefix, getGeneralFrequencyNames());
        String desc = SSPI18n.getI18n("ImportStats.Import.Description").format(absPath);

        RmaFile dirFile = FileManagerImpl.getFileManager().getFile(proj.getProjectDirectory());
        NewGeneralFrequencyCommand command = new NewGeneralFrequencyCommand(proj, name, desc, dirFile, true);
        command.doCommand();

        Manager manager = command.getManager();
        // Returns null when the command produced no general frequency analysis.
        if (manager instanceof GeneralFrequencyAnalysis) {
            retval = (GeneralFrequencyAnalysis) manager;
        }
        return retval;
    }

    /**
     * Create the next numbered duration analysis for a STATS import.
     * @param absPath the absolute path of the STATS file
     * @return the new analysis, or null if none was created
     */

    public DurationAnalysis createNextDurationAnalysis(String absPath) {
        DurationAnalysis retval = null;
        final SSPProject proj = (SSPProject) Project.getCurrentProject();
        String prefix = SSPI18n.getI18n("ImportStats.Import").getText().trim() + " ";
        String name = getNextName(prefix, getDurationNames());
        String desc = SSPI18n.getI18n("ImportStats.Import.Description").format(absPath);

        RmaFile dirFile = FileManagerImpl.getFileManager().getFile(proj.getProjectDirectory());
        NewDurationAnalysisCommand command = new NewDurationAnalysisCommand(proj, name, desc, dirFile, true);
        command.doCommand();
        Manager manager = command.getManager();
        if (manager instanceof DurationAnalysis) {
            retval = (DurationAnalysis) manager;
        }
        return retval;
    }

    /**
     * Create the next numbered volume frequency analysis for a STATS import.
     * @param absPath the absolute path of the STATS file
     * @return the new analysis, or null if none was created
     */

    public VolumeFrequencyAnalysis createNextVolumeFrequencyAnalysis(String absPath) {
        VolumeFrequencyAnalysis retval = null;
        final SSPProject proj = (SSPProject) Project.getCurrentProject();
        String prefix = SSPI18n.getI18n("ImportStats.Import").getText().trim() + " ";
        String name = getNextName(prefix, getVolumeFreqNames());
        String desc = SSPI18n.getI18n("ImportStats.Import.Description").format(absPath);
        RmaFile dirFile = FileManagerImpl.getFileManager().getFile(proj.getProjectDirectory());
        NewVolumeFrequencyCommand command = new NewVolumeFrequencyCommand(proj, name, desc, dirFile, true);
        command.doCommand();
        Manager manager = command.getManager();
        if (manager instanceof VolumeFrequencyAnalysis) {
            retval = (VolumeFrequencyAnalysis) manager;
        }
        return retval;
    }

    /**
     * Same guards and background parse as the FFA import, but a ZR line triggers the refusal. When
     * the editor closes, the listener only reports the saved data set; no analysis is created
     * here.
     */
    public void fileImportSTATSAction(File file) {
        if (file != null) {
            if (file.length() == 0L) {
                Object[] args = {file.getAbsolutePath()};
                String message = SSPI18n.getI18n("ImportStats.NoRecords").format(args);
                String title = SSPI18n.getI18n("ImportStats.NoRecords.Title").getText();
                JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
            }
            else {

                // Any line starting with ZR stops the import before anything is created.
                String zwLine = STATSFileParser.getLineStartingWith(file, "ZR");
                if (zwLine != null && !zwLine.isEmpty()) {
                    Object[] messageArgs = {file.getAbsolutePath()};
                    String message = SSPI18n.getI18n("ImportStats.ZrRecord").format(messageArgs);
                    String title = SSPI18n.getI18n("ImportStats.ZrRecord.Title").getText();
                    JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
                    return;
                }

                SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();

                final String dataName = file.getName() + " data";
                final String dataDesc = "Imported from STATS File: " + file.getAbsolutePath();

                final hec2.ssp.editors.DataEditor frame = new hec2.ssp.editors.DataEditor(false);
                DataEditorListener dataListener = new DataEditorListener(frame, file) {
                    @Override
                    public void editorClosed(Data data) {
                        if (data != null) {
                            String title = SSPI18n.getI18n("ImportStats.All.Title").getText();
                            String message = SSPI18n.getI18n("ImportStats.OnlyDataset").
                                    format(data.getDisplayName());
                            JOptionPane.showMessageDialog(frame, message, title, JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                };
                dataListener.addListeners();
                // Only the time series of the parsed STATS file is used here.
                SwingWorker<TimeSeriesContainer, Void> worker = new SwingWorker<TimeSeriesContainer, Void>() {
                    @Override
                    protected TimeSeriesContainer doInBackground() throws Exception {
                        STATSFileParser parser = new STATSFileParser();
                        STATSFile sFile = parser.parse(file);
                        return sFile.getTimeSeriesContainer();
                    }

                    @Override
                    protected void done() {
                        try {
                            TimeSeriesContainer tsc = get();
                            Data fillData = buildFillData(tsc, proj, dataName, dataDesc);
                            fillManualDataEditor(fillData, frame);
                            frame.setVisible(true);
                        } catch (InterruptedException e) {
                            // Clear interrupted state
                            Thread.currentThread().interrupt();
                        } catch (ExecutionException e) {
                            logger.log(Level.WARNING, "Unexpected Exception", e);
                        }
                    }
                };
                worker.execute();
            }
        }
    }

    /**
     * Imports an FFA file as an FFAAnalysis unless a manager of that type already exists for the
     * same absolute path. In that case a warning names the existing manager and null is returned.
     * Cancelling also returns null.
     */
    public FFAAnalysis importFFAAction() {
        FFAAnalysis retval = null;
        JFileChooser chooser = getFileChooser(null);
        chooser.setAcceptAllFileFilterUsed(true);
        chooser.setDialogTitle(SSPI18n.getI18n("FFAImport.Chooser.Title").getText());
        String ext = SSPI18n.getI18n("FFA.FileExtension").getText();
        String desc = SSPI18n.getI18n("FFA.FileExtension.Description").getText();
        RMAFilenameFilter filter = new RMAFilenameFilter(ext, desc);
        chooser.addChoosableFileFilter(filter);
        int state = chooser.showOpenDialog(this);
        if (state == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            if (f != null) {
                String path = f.getAbsolutePath();
                Manager mgr = getCurrentProject().getManagerByPath(path, FFAAnalysis.class);
                if (mgr == null) {
                    RmaFile file = FileManagerImpl.getFileManager().getFile(path);
                    FFAImportCommand cmd = new FFAImportCommand(getCurrentProject(), file);
                    // The command runs through the CommandManager, and its manager is read back
                    // afterwards.
                    CommandManager.getInstance().invokeCommand(cmd);
                    retval = (FFAAnalysis) cmd.getManager();
                }
                else {
                    Object[] args = {mgr.getName(), path};
                    String msg = SSPI18n.getI18n("FFAImport.ManagerExists.Msg").format(args);
                    String title = SSPI18n.getI18n("FFAImport.ManagerExists.Msg.Title").getText();
                    JOptionPane.showMessageDialog(this,
                            msg, title, JOptionPane.WARNING_MESSAGE);
                }
            }
        }
        return retval;
    }

    @Override
    protected boolean shouldOpenDefaultMapWindow() {
        return super.shouldOpenDefaultMapWindow();
    }

    protected ProjectTab createProjectTab() {
        return new SspProjectTab();
    }

    protected String getMenuBarConfigFilename() {
        return "hec2/ssp/client/menusConfig.xml";
    }

    protected String getDefaultLayoutFilename() {
        // The layout file is per user: a fixed prefix plus the user name converted to a form
        // usable as a file name.
        return "._sspLastLayout." + RMAIO.userNameToFileName(Browser.getBrowser().getUser());	// NOI18N
    }

    public void dssvueAction() {

        // Opens the DSS browsing window. For SSP projects it starts on the study DSS file.
        ListSelection selectFrame = new ListSelection("HecDssVue", 2, true, false, false);
        Project proj = getCurrentProject();
        if (proj instanceof SSPProject) {
            selectFrame.setDSSFilename(((SSPProject) proj).getStudyDssFile());
        }
        selectFrame.setVisible(true);
    }

    public void graphAction() {
        _graphAction.graphSelectedNodes();
    }

    public void reportAction() {

        // For each analysis node type, every selected node of that type has its editor open its
        // report, so a selection mixing types opens one report per node.
        java.util.List<?> nodes = getSelectedBullentin17BNodes();
        java.util.ArrayList<Bulletin17BAnalysis> b17List = new java.util.ArrayList<>(nodes.size());
        boolean displayedReport = false;
        for (int i = 0; i < nodes.size(); i++) {
            Bullentin17BNode b17node = (Bullentin17BNode) nodes.get(i);
            Bulletin17BAnalysis analysis = b17node.getBulletin17B();
            b17List.add(analysis);
            b17node.getSSPEditor().viewReportAction();
            displayedReport = true;
        }

        nodes = getSelectedGeneralFreqNodes();
        java.util.ArrayList<GeneralFrequencyAnalysis> gfaList = new java.util.ArrayList<>(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            GeneralFrequencyNode gfanode = (GeneralFrequencyNode) nodes.get(i);
            GeneralFrequencyAnalysis analysis = gfanode.getGeneralFrequency();
            gfaList.add(analysis);
            gfanode.getSSPEditor().viewReportAction();
            displayedReport = true;
        }

        nodes = getSelectedVolumeFreqNodes();
        java.util.ArrayList<VolumeFrequencyAnalysis> vfaList = new java.util.ArrayList<>(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            VolumeFrequencyNode vfanode = (VolumeFrequencyNode) nodes.get(i);
            VolumeFrequencyAnalysis analysis = vfanode.getVolumeFrequency();
            vfaList.add(analysis);
            vfanode.getSSPEditor().viewReportAction();
            displayedReport = true;
        }

        nodes = getSelectedDurationAnalysisNodes();
        java.util.ArrayList<DurationAnalysis> daList = new java.util.ArrayList<>(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            DurationAnalysisNode daNode = (DurationAnalysisNode) nodes.get(i);
            DurationAnalysis analysis = daNode.getDurationAnalysis();
            daList.add(analysis);
            daNode.getSSPEditor().viewReportAction();
            displayedReport = true;
        }

        nodes = getSelectedAnalysisSSPNodes(CoincidentFrequencyAnalysisNode.class);
        java.util.List<CoincidentFrequencyAnalysis> cfList = new java.util.ArrayList<>(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            CoincidentFrequencyAnalysisNode cfNode = (CoincidentFrequencyAnalysisNode) nodes.get(i);
            CoincidentFrequencyAnalysis analysis = cfNode.getCoincidentFrequencyAnalysis();
            cfList.add(analysis);
            cfNode.getSSPEditor().viewReportAction();
            displayedReport = true;
        }

        nodes = getSelectedAnalysisNodes(CurveCombinationAnalysisNode.class);
        java.util.List<CurveCombinationAnalysis> ccList = new java.util.ArrayList<>(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            CurveCombinationAnalysisNode ccNode = (CurveCombinationAnalysisNode) nodes.get(i);
            CurveCombinationAnalysis analysis = ccNode.getCurveCombinationAnalysis();
            ccList.add(analysis);
            ccNode.getSSPEditor().viewReportAction();
            displayedReport = true;
        }

        nodes = getSelectedAnalysisSSPNodes(BalancedHydrographNode.class);
        java.util.List<BalancedHydrographAnalysis> bhList = new java.util.ArrayList<>(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            BalancedHydrographNode bhNode = (BalancedHydrographNode) nodes.get(i);
            BalancedHydrographAnalysis analysis = bhNode.getBalancedHydrographAnalysis();
            bhList.add(analysis);
            bhNode.getSSPEditor().viewReportAction();
            displayedReport = true;
        }

        nodes = getSelectedAnalysisSSPNodes(MixedPopulationNode.class);
        java.util.List<MixedPopulationAnalysis> mpList = new java.util.ArrayList<>(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            MixedPopulationNode mpNode = (MixedPopulationNode) nodes.get(i);
            MixedPopulationAnalysis analysis = mpNode.getMixedPopulation();
            mpList.add(analysis);
            mpNode.getSSPEditor().viewReportAction();
            displayedReport = true;
        }

        nodes = getSelectedAnalysisSSPNodes(DistributionFittingNode.class);
        java.util.List<DistributionFittingAnalysis> dfList = new java.util.ArrayList<>(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            DistributionFittingNode dfNode = (DistributionFittingNode) nodes.get(i);
            DistributionFittingAnalysis analysis = dfNode.getDistributionFitting();
            dfList.add(analysis);
            dfNode.getSSPEditor().viewReportAction();
            displayedReport = true;
        }

        nodes = getSelectedAnalysisSSPNodes(CorrelationAnalysisNode.class);
        java.util.List<CorrelationAnalysis> caList = new java.util.ArrayList<>(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            CorrelationAnalysisNode caNode = (CorrelationAnalysisNode) nodes.get(i);
            CorrelationAnalysis analysis = caNode.getCorrelationAnalysis();
            caList.add(analysis);
            caNode.getSSPEditor().viewReportAction();
            displayedReport = true;
        }

        nodes = getSelectedAnalysisSSPNodes(RecordExtensionNode.class);
        java.util.List<RecordExtensionAnalysis> reList = new java.util.ArrayList<>(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            RecordExtensionNode reNode = (RecordExtensionNode) nodes.get(i);
            RecordExtensionAnalysis analysis = reNode.getRecordExtAnalysis();
            reList.add(analysis);
            reNode.getSSPEditor().viewReportAction();                    
            displayedReport = true;
        }

        // The message appears only when no selected node matched any of the types above.
        if (!displayedReport) {
            String msg = SSPI18n.getI18n("Bulletin17B.NoAnalysisSelected").getText();
            JOptionPane.showMessageDialog(this,
                    msg);
        }
    }

    public void summaryReportAction() {
        _summaryReportAction.displaySummaryReport();
    }

    public void tableAction() {
        _tablesAction.tabulateAnalysis();
    }

    /**
     * Cascades windows. The first window is centred on this frame and its location becomes the
     * base. Each later window moves offset pixels right and down from loc, and jumps to (0,0) when
     * that point falls outside screenSize. Example: offset 20 from (100,100) gives (120,120). loc
     * is changed in place and also returned, and the window is shown in both cases.
     */
    public Point setWindowLocation(boolean isFirst, java.awt.Window table, Point loc, int offset, Rectangle screenSize) {
        if (isFirst) {
            table.setLocationRelativeTo(this);
            loc = table.getLocation();
        }
        else {
            loc.x += offset;
            loc.y += offset;
            if (!screenSize.contains(loc)) {
                loc.x = 0;
                loc.y = 0;
            }
            table.setLocation(loc);
        }
        table.setVisible(true);

        return loc;
    }

    /**
     * These selection filters return the matching nodes in selection order, as an empty list when
     * none match.
     */
    public java.util.List<Bullentin17BNode> getSelectedBullentin17BNodes() {
        java.util.List nodes = getProjectTree().getSelectedNodes();
        Iterator iter = nodes.iterator();
        java.util.List<Bullentin17BNode> b17nodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (node instanceof Bullentin17BNode) {
                b17nodes.add((Bullentin17BNode) node);
            }
        }
        return b17nodes;
    }

    public java.util.List<GeneralFrequencyNode> getSelectedGeneralFreqNodes() {
        java.util.List nodes = getProjectTree().getSelectedNodes();
        Iterator iter = nodes.iterator();
        java.util.List<GeneralFrequencyNode> gfnodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (node instanceof GeneralFrequencyNode) {
                gfnodes.add((GeneralFrequencyNode) node);
            }
        }
        return gfnodes;
    }

    public java.util.List<DistributionFittingNode> getSelectedDistributionFittingAnalysisNodes() {
        java.util.List nodes = getProjectTree().getSelectedNodes();
        Iterator iter = nodes.iterator();
        java.util.List<DistributionFittingNode> danodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (node instanceof DistributionFittingNode) {
                danodes.add((DistributionFittingNode) node);
            }
        }
        return danodes;
    }

    public java.util.List<DurationAnalysisNode> getSelectedDurationAnalysisNodes() {
        java.util.List nodes = getProjectTree().getSelectedNodes();
        Iterator iter = nodes.iterator();
        java.util.List<DurationAnalysisNode> danodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (node instanceof DurationAnalysisNode) {
                danodes.add((DurationAnalysisNode) node);
            }
        }
        return danodes;
    }

    public java.util.List<CoincidentFrequencyAnalysisNode> getSelectedCoincidentAnalysisNodes() {
        java.util.List nodes = getProjectTree().getSelectedNodes();
        Iterator iter = nodes.iterator();
        java.util.List<CoincidentFrequencyAnalysisNode> canodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (node instanceof CoincidentFrequencyAnalysisNode) {
                canodes.add((CoincidentFrequencyAnalysisNode) node);
            }
        }
        return canodes;
    }

    public java.util.List<RecordExtensionNode> getSelectedRecordExtensionNodes() {
        java.util.List nodes = getProjectTree().getSelectedNodes();
        Iterator iter = nodes.iterator();
        java.util.List<RecordExtensionNode> renodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (node instanceof RecordExtensionNode) {
                renodes.add((RecordExtensionNode) node);
            }
        }
        return renodes;
    }

    public java.util.List<VolumeFrequencyNode> getSelectedVolumeFreqNodes() {
        java.util.List nodes = getProjectTree().getSelectedNodes();
        Iterator iter = nodes.iterator();
        java.util.List<VolumeFrequencyNode> vfnodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (node instanceof VolumeFrequencyNode) {
                vfnodes.add((VolumeFrequencyNode) node);
            }
        }
        return vfnodes;
    }

    /**
     * Matching uses isAssignableFrom, so subclasses of nodeClass are included.
     */
    public <N extends ManagerNode> java.util.List<N> getSelectedAnalysisNodes(Class<N> nodeClass) {
        java.util.List<?> nodes = getProjectTree().getSelectedNodes();
        Iterator<?> iter = nodes.iterator();
        java.util.List<N> mgrNodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (nodeClass.isAssignableFrom(node.getClass())) {
                mgrNodes.add((N) node);
            }
        }
        return mgrNodes;
    }

    /**
     * Same as getSelectedAnalysisNodes(Class), but bounded to SSPEditorManagerNode so that callers
     * can call getSSPEditor.
     */
    public <N extends SSPEditorManagerNode> java.util.List<N> getSelectedAnalysisSSPNodes(Class<N> nodeClass) {
        java.util.List<?> nodes = getProjectTree().getSelectedNodes();
        Iterator<?> iter = nodes.iterator();
        java.util.List<N> mgrNodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (nodeClass.isAssignableFrom(node.getClass())) {
                mgrNodes.add((N) node);
            }
        }
        return mgrNodes;
    }

    /**
     * The node types acted on by the save, save-as and rename analysis actions. Selected nodes of
     * any other type are ignored by those actions.
     */
    private java.util.List<ManagerNode> getSelectedAnalysisNodes() {
        java.util.List<?> nodes = getProjectTree().getSelectedNodes();
        Iterator<?> iter = nodes.iterator();
        java.util.List<ManagerNode> gfnodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (node instanceof GeneralFrequencyNode || node instanceof VolumeFrequencyNode || node instanceof Bullentin17BNode || node instanceof DurationAnalysisNode || node instanceof CoincidentFrequencyAnalysisNode || node instanceof MixedPopulationNode || node instanceof CurveCombinationAnalysisNode || node instanceof RecordExtensionNode) {
                gfnodes.add((ManagerNode) node);
            }
        }
        return gfnodes;
    }

    public java.util.List<DataNode> getSelectedDataNodes() {
        java.util.List<?> nodes = getProjectTree().getSelectedNodes();
        Iterator<?> iter = nodes.iterator();
        java.util.List<DataNode> gfnodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (node instanceof DataNode) {
                gfnodes.add((DataNode) node);
            }
        }
        return gfnodes;
    }

    /**
     * Return the class that the computing font will be set to of the tree type.
     *
     * @return the class to be set to computing.
     */
    protected Class getComputableClass() {
        // Single computable type. getComputableClasses puts it first.
        return Bulletin17BAnalysis.class;
    }

    /**
     * Return an array of the classes that the computing font will be set to.
     * This is needed for applications that calculate more than one type of analysis
     *
     * @return the class to be set to computing.
     */
    protected Class[] getComputableClasses() {
        // Classes whose tree entries get the computing font. Overriding getComputableClass changes
        // the first entry.
        Class[] clses = {getComputableClass(), GeneralFrequencyAnalysis.class, VolumeFrequencyAnalysis.class, DurationAnalysis.class, CoincidentFrequencyAnalysis.class, CurveCombinationAnalysis.class, BalancedHydrographAnalysis.class, MixedPopulationAnalysis.class, CorrelationAnalysis.class, RecordExtensionAnalysis.class};
        return clses;
    }

    protected MapSchematic createNewMapSchematic(String title) {
        return new SSPMapSchematic(title);
    }

    /**
     * Adds the data store to a new map only when the project has no base map. A null schematic is
     * ignored.
     */
    protected void addDefaultManagers(MapSchematic mapSchematic) {
        if (mapSchematic == null) {
            return;
        }
        SSPProject proj = (SSPProject) getCurrentProject();
        Map basemap = proj.getBaseMap();
        if (basemap == null) {
            DataStore ds = proj.getDataStore();
            mapSchematic.addManagerMap(ds);
        }
    }

    /**
     * loads the SSP online help Users Manual URL in a new browser tab or window depending on the configured browser settings.
     * 
     */
    protected void usersManualAction() {

        // Opens the configured address in the system browser. With no desktop support nothing
        // happens. A malformed address or a failed launch shows an error dialog and is logged.
        String url = SSPI18n.getI18n("SSP.UsersManualUrl").getText();

        try {
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(new URI(url));
            }
        } catch (URISyntaxException | IOException ex) {
            JOptionPane.showMessageDialog(null,SSPI18n.getI18n("SSP.OnlineHelp_Error").getText(), SSPI18n.getI18n("SSP.OnlineHelp_ErrorTitle").getText(), JOptionPane.ERROR_MESSAGE);
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

    }

    /**
     * loads the SSP online help Tutorials and Guides URL in a new browser tab or window depending on the configured browser settings.
     * 
     */
    protected void tutorialsAndGuidesAction() {

        // Same flow as usersManualAction, with the tutorials address.
        String url = SSPI18n.getI18n("SSP.TutorialsAndGuidesUrl").getText();

        try {
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(new URI(url));
            }
        } catch (URISyntaxException | IOException ex) {
            JOptionPane.showMessageDialog(null,SSPI18n.getI18n("SSP.OnlineHelp_Error").getText(), SSPI18n.getI18n("SSP.OnlineHelp_ErrorTitle").getText(), JOptionPane.ERROR_MESSAGE);
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

    }

    /**
     * loads the SSP online help Examples URL in a new browser tab or window depending on the configured browser settings.
     * 
     */
    protected void examplesAction() {

        // Same flow as usersManualAction, with the examples address.
        String url = SSPI18n.getI18n("SSP.ExamplesUrl").getText();

        try {
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(new URI(url));
            }
        } catch (URISyntaxException | IOException ex) {
            JOptionPane.showMessageDialog(null,SSPI18n.getI18n("SSP.OnlineHelp_Error").getText(), SSPI18n.getI18n("SSP.OnlineHelp_ErrorTitle").getText(), JOptionPane.ERROR_MESSAGE);
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

    }
    /**
     * loads the SSP online help Training URL in a new browser tab or window depending on the configured browser settings.
     * 
     */
    protected void trainingAction() {

        // Same flow as usersManualAction, with the training address.
        String url = SSPI18n.getI18n("SSP.TrainingUrl").getText();

        try {
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(new URI(url));
            }
        } catch (URISyntaxException | IOException ex) {
            JOptionPane.showMessageDialog(null, SSPI18n.getI18n("SSP.OnlineHelp_Error").getText(), SSPI18n.getI18n("SSP.OnlineHelp_ErrorTitle").getText(), JOptionPane.ERROR_MESSAGE);
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

    }

    /**
     * The first selected data node draws the plot, and all data containers of the other selected
     * nodes are added to it. Example: nodes A, B and C give A.plotAction with the containers of B
     * and C.
     */
    public void plotDataAction() {
        java.util.List<DataNode> nodes = getSelectedDataNodes();
        if (nodes.size() == 0) {
            return;
        }

        Vector<hec.gfx2d.G2dData> additionalTsc = new Vector<>();
        if (nodes.size() > 1) {
            for (int i = 1; i < nodes.size(); i++) {
                DataNode dataNode = nodes.get(i);
                additionalTsc.addAll(dataNode.getDataContainerList());
            }
            DataNode dataNode = nodes.get(0);
            dataNode.plotAction(additionalTsc);
        }
        else {
            DataNode dataNode = nodes.get(0);
            dataNode.plotAction();
        }

    }

    public void tabulateDataAction() {
        java.util.List<DataNode> nodes = getSelectedDataNodes();
        if (nodes.size() == 0) {
            return;
        }

        // Tabulation takes one data container per extra node, from that node's Data.
        Vector<hec.io.DataContainer> additionalTsc = new Vector<>();
        if (nodes.size() > 1) {
            for (int i = 1; i < nodes.size(); i++) {
                DataNode dataNode = nodes.get(i);
                additionalTsc.add(dataNode.getData().getDataContainer());
            }
            DataNode dataNode = nodes.get(0);
            dataNode.tabulateAction(additionalTsc);
        }
        else {
            DataNode dataNode = nodes.get(0);
            dataNode.tabulateAction();
        }

    }

    /**
     * Only the first selected data node is opened.
     */
    public void editDataAction() {
        java.util.List<DataNode> nodes = getSelectedDataNodes();
        if (nodes.size() == 0) {
            return;
        }

        DataNode dataNode = nodes.get(0);
        dataNode.editManager();
    }

    /**
     * Saves the manager of each selected data node.
     */
    public void saveDataAction() {
        java.util.List<DataNode> nodes = getSelectedDataNodes();
        if (nodes.size() == 0) {
            return;
        }

        for (int i = 0; i < nodes.size(); i++) {
            DataNode dataNode = nodes.get(i);
            dataNode.getManager().saveData();
        }

    }

    public void saveDataAsAction() {
        java.util.List<DataNode> nodes = getSelectedDataNodes();
        if (nodes.size() == 0) {
            return;
        }

        DataNode dataNode = nodes.get(0);
        dataNode.saveManagerAs();
    }

    /**
     * Hides and disposes every open RmaJDialog. loadState calls it before a layout is restored.
     */
    public void clearWindows() {
        java.util.List<RmaJDialog> windows = RmaJDialog.getOpenWindows();
        for (RmaJDialog window : windows) {
            window.setVisible(false);
            window.dispose();
        }
    }

    /**
     * Runs the superclass load, closes dialogs and sets _loadingState. The flag is cleared by the
     * task for the last child window in loadDesktopWindows.
     */
    @Override
    public void loadState(Document doc) {
        super.loadState(doc);
        clearWindows();
        _loadingState = true;

        Element root = doc.getRootElement();
        root.getAttribute("childSSPWindowCount");
    }

    /**
     * Do layout restore stuff on EDT.
     *
     * @param childWindows the number of child windows to restore
     * @param root the layout root element
     */
    protected void loadDesktopWindows(int childWindows, Element root) {
        // Uses two levels of queued tasks. The outer task runs after pending events and then
        // queues one task per child window. Because the event queue runs tasks in order, the task
        // for the last index runs after all the others. Its finally block clears _loadingState and
        // calls loadingStateComplete even if that window failed. With zero windows, completion is
        // called right away.
        EventQueue.invokeLater(() -> {

            if (childWindows == 0) {
                loadingStateComplete();
            }
            else {
                for (int i = 0; i < childWindows; i++) {
                    int ii = i;
                    EventQueue.invokeLater(() -> {
                        try {
                            // A missing element gives null, which createChildSSPWindow turns into
                            // null, so that index adds nothing. Errors while building a window are
                            // logged and do not stop the remaining indices.
                            Element elem = root.getChild("ChildSSPWindow" + ii);
                            try {
                                SSPDataEditor window = createChildSSPWindow(elem);
                                if (window != null) {
                                    addEditorToDesktop(window);
                                }
                            } catch (Exception e) {
                                logger.log(Level.WARNING,"loadState:error creating child window ",e);
                            }
                        } finally {
                            if (ii == (childWindows - 1)) {
                                _loadingState = false;
                                loadingStateComplete(); 
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Adds an editor only if it is not already an open window. It is shown, brought to the front,
     * and given a Select Window menu item wired to the shared action listener. A null editor is
     * ignored.
     */
    public void addEditorToDesktop(SSPDataEditor editor) {

        if (editor == null) {
            return;
        }

        if (!containsEditor(editor)) {
            editor.setVisible(true);
            editor.toFront();
            SSPEditorMenuItem menuItem = new SSPEditorMenuItem(editor);
            menuItem.addActionListener(_actionListener);
            getSelectWindowMenu().add(menuItem);	// NOI18N
        }
    }

    /**
     * Compares by identity against the open RmaJFrame windows. null is never contained.
     */
    public boolean containsEditor(SSPDataEditor editor) {
        if (editor == null) {
            return false;
        }

        java.util.List<RmaJFrame> editors = RmaJFrame.getOpenWindows();
        for (RmaJFrame teditor : editors) {
            if (teditor == editor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recreates a child window from its saved layout element.
     *
     */
    protected SSPDataEditor createChildSSPWindow(Element elem) {
        // A null element, a missing class attribute, an unknown or non-instantiable class, or a
        // class that is not an SSPDataEditor all give null.
        if (elem == null) {
            return null;
        }

        Attribute classAtr = elem.getAttribute("class");
        if (classAtr == null) {
            System.out.println("createChildWindow:failed to find class Attribute for child window " + elem.getName());
            return null;
        }
        String classname = classAtr.getValue();
        // Map windows are handled separately. The map is created and added directly and zoomed to
        // the project extents, then given its saved state, which can override those extents. null
        // is returned because the map is already on the desktop.
        if (classname.equals(MapSchematic.class.getName())) {
            MapSchematic map = createMapSchematic((String) null);
            addEditorToDesktop(map, 0);
            //at this point in time the current project is loaded.
            Project p = getCurrentProject();
            if (p != null) {
                map.getMapPanel().scale().setRegionExtents(p.getExtents());
            }
            map.loadState(elem);
            return null;
        }

        Class cls = null;
        Object obj = null;
        try {
            cls = Class.forName(classname);
        } catch (ClassNotFoundException e) {
            System.out.println("ClassNotFoundException occurred " + e);
            e.printStackTrace(System.out);
            return null;
        }
        try {
            // Reflective creation needs an accessible no-argument constructor on the saved class.
            obj = cls.newInstance();
        } catch (InstantiationException e1) {
            System.out.println("createChildWindow:InstantiationException occurred " + e1 + " trying to create ChildWindow " + elem.getName());
            e1.printStackTrace(System.out);
            return null;
        } catch (IllegalAccessException e1) {
            System.out.println("createChildWindow:IllegalAccessException occurred " + e1 + " trying to create ChildWindow " + elem.getName());
            e1.printStackTrace(System.out);
            return null;
        }

        if (obj instanceof SSPDataEditor) {
            SSPDataEditor editor = (SSPDataEditor) obj;
            // The editor loads its saved state before being returned to the caller, which then
            // adds it to the desktop.
            if (!containsEditor(editor)) {
                editor.loadState(elem);
                return (SSPDataEditor) obj;
            }
        }
        return null;
    }

    @Override
    public void saveState(Element root) {
        super.saveState(root);

        java.util.List<RmaJFrame> editors = RmaJFrame.getOpenWindows();
        if (editors == null) {
            return;
        }

        Set<RmaJFrame> editorsSet = new HashSet<>(editors);

        // The count written is the number of all open RmaJFrames. Child elements are written only
        // for visible SSPDataEditors that allow layout saving, so the count can exceed the
        // elements, and loading skips the indices that have no element.
        root.setAttribute("childSSPWindowCount", String.valueOf(editors.size())); // NOI18N
        //save the project tree layout, then a child element for each visible editor.
        getProjectTree().saveLayout(root);

        int i = 0;

        // Child elements are numbered 0, 1, 2 and so on without gaps. The HashSet drops duplicate
        // frames, and its iteration order decides which editor gets which number.
        for (java.util.Iterator it = editorsSet.iterator(); it.hasNext();) {

            RmaJFrame frame = (RmaJFrame) it.next();
            SSPDataEditor editor;
            if (frame instanceof SSPDataEditor) {
                editor = (SSPDataEditor) frame;
                if (editor.shouldSaveLayout() && (editor.isVisible())) {
                    Element dialogNode = new Element("ChildSSPWindow" + i); // NOI18N
                    i++;
                    root.addContent(dialogNode);
                    editor.saveState(dialogNode);
                }
            }
        }
    }

    @Override
    protected RenameDlg buildRenameManagerDialog(Manager mgr, String mgrType) {
        // The confirmation text is the browser's standard rename message with an SSP line
        // appended, warning that files on disk will be deleted.
        String confirmationMessage = BrowserI18n.getI18n("RenameDialog.ConfirmMsg").format(mgr.getName()) + "\n" +//NOI18N
                                     SSPI18n.getI18n("Manager.Rename.WillDeleteFilesOnDisk").getText();
        RenameDlg renameDlg = super.buildRenameManagerDialog(mgr, mgrType);
        renameDlg.setRenameConfirmationMessage(confirmationMessage);

        return renameDlg;
    }

    /**
     * Renames only the first selected data node.
     */
    public void renameDataAction() {
        java.util.List<DataNode> nodes = getSelectedDataNodes();
        if (nodes.size() == 0) {
            return;
        }

        //just care about the first node
        DataNode dataNode = nodes.get(0);
        dataNode.renameManager();
    }

    protected AnalysisTab createAnalysisTab() {
        // This application creates no analysis tab.
        return null;
    }


    protected void addOptionsPageFactories() {
        OptionsPageFactory.addPropertyPageFactory(new SspGeneralOptionsFactory());
        OptionsPageFactory.addPropertyPageFactory(
                new com.rma.factories.SystemPropertiesPageFactory());
        OptionsPageFactory.addPropertyPageFactory(new ResultsDisplayPageFactory());
        OptionsPageFactory.addPropertyPageFactory(new ProjectLocationsPageFactory());
        OptionsPageFactory.addPropertyPageFactory(new DebugPageFactory());
    }

    /**
     * Asks the project's SSP map container node to create a new map. The current project must be
     * an SSPProject for the cast to succeed.
     */
    public void newMapWindowAction() {
        ((SSPProject) getCurrentProject()).getSspMapContainerNode().createNewObject();
    }


    //causes the SSP main frame to configure line styles used by graphs
    public void configurePlotTypes() {
        // The editor is built once and placed relative to this frame. A visible editor is only
        // brought to the front and keeps its current entries; a hidden one is refilled before it
        // is shown. The size is reset to 1375 by 600 on every call.
        if (_dataTypeEditor == null) {
            _dataTypeEditor = new hec.gfx2d.DataTypeEditor();
            _dataTypeEditor.setLocationRelativeTo(this);
        }
        if (_dataTypeEditor.isVisible()) {
            _dataTypeEditor.toFront();
        }
        else {
            _dataTypeEditor.fillForm();
        }
        _dataTypeEditor.setSize(1375, 600);
        _dataTypeEditor.setVisible(true);
    }

    /* Saves a data container to DSS without prompting.
     */
    public boolean save(hec.io.DataContainer dataContainer) {
        // Dispatches by container type. Any other type is not saved and gives false.
        boolean retval = false;
        if (dataContainer instanceof PairedDataContainer) {
            retval = save((PairedDataContainer) dataContainer);
        }
        else if (dataContainer instanceof TimeSeriesContainer) {
            retval = save((TimeSeriesContainer) dataContainer);
        }

        return retval;
    }

    public boolean save(PairedDataContainer pairedDataContainer) {
        // Overwrite checking is turned off and saveData runs without the dialog being shown. The
        // result is true unless the dialog reports a cancel.
        com.rma.client.DssSaveAsDlg saveas = new com.rma.client.DssSaveAsDlg(this, pairedDataContainer);
        saveas.setCheckOverwrite(false);
        saveas.saveData();
        return !saveas.canceled();
    }

    public boolean save(TimeSeriesContainer timeSeriesContainer) {
        com.rma.client.DssSaveAsDlg saveas = new com.rma.client.DssSaveAsDlg(this, timeSeriesContainer);
        saveas.setCheckOverwrite(false);
        saveas.saveData();
        return !saveas.canceled();
    }

    /**
     * Saves each container in turn through save(DataContainer). A null or empty vector does
     * nothing.
     */
    public int save(Vector dataContainers) {
        if (dataContainers == null || dataContainers.size() == 0) {
            return 0;
        }
        for (int i = 0; i < dataContainers.size(); i++) {
            save((DataContainer) dataContainers.get(i));
        }
        return 0;
    }

    public boolean saveAs(DataContainer dataContainer) {
        boolean retval = false;
        if (dataContainer instanceof PairedDataContainer) {
            retval = saveAs((PairedDataContainer) dataContainer);
        }
        else if (dataContainer instanceof TimeSeriesContainer) {
            retval = saveAs((TimeSeriesContainer) dataContainer);
        }

        return retval;
    }

    /**
     * Shows the save-as dialog and returns true unless it was cancelled.
     */
    public boolean saveAs(PairedDataContainer pairedDataContainer) {
        com.rma.client.DssSaveAsDlg saveas = new com.rma.client.DssSaveAsDlg(this, pairedDataContainer);
        saveas.setVisible(true);
        return !saveas.canceled();
    }

    public boolean saveAs(TimeSeriesContainer timeSeriesContainer) {
        // The dialog's owner is the first active frame, or the browser frame when no frame is
        // active.
        Frame[] frames = JFrame.getFrames();
        Frame active = null;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null && frames[i].isActive()) {
                active = frames[i];
                break;
            }
        }
        if (active == null) {
            active = Browser.getBrowserFrame();
        }
        com.rma.client.DssSaveAsDlg saveas = new com.rma.client.DssSaveAsDlg(active, timeSeriesContainer);
        saveas.setVisible(true);
        return !saveas.canceled();
    }

    /**
     * Only the first container is offered for save-as. A null or empty vector gives false.
     */
    public boolean saveAs(Vector dataContainers) {
        if (dataContainers == null || dataContainers.isEmpty()) {
            return false;
        }
        else {
            return saveAs((DataContainer) dataContainers.get(0));
        }
    }

    public void plotProbLinesAction() {
        hec2.ssp.editors.PlotProbLineEditor dlg = new hec2.ssp.editors.PlotProbLineEditor(this, true);
        dlg.setVisible(true);
    }

    /**
     * Stores the web choice for the project and switches the display coordinate system to the Web
     * Mercator reference system (null if the static parse failed). It then recomputes extents and
     * repaints every map window. The wait cursor is reset in finally even if a step throws.
     */
    public void webProjectionAction() {
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            getPreferences().getNode(getCurrentProject().getName()).put("ProjectionDisplay", WEB_PROJECTION_STR);
            DispalyCoordinateSystem.getDefault().setCoordinateReferenceSystem(WEB_PROJECTION_CRS);

            java.util.List<MapSchematic> mapSchematicList = Browser.getBrowserFrame().getMapSchematicList();

            for (MapSchematic mapSchematic : mapSchematicList) {
                mapSchematic.getMapPanel().updateExtents();
                mapSchematic.getMapPanel().paintMap();
            }
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Same steps as webProjectionAction, but uses the project's own reference system and shows no
     * wait cursor.
     */
    public void watershedProjectionAction() {
        getPreferences().getNode(getCurrentProject().getName()).put("ProjectionDisplay", WATERSHED_PROJECTION_STR);
        DispalyCoordinateSystem.getDefault().setCoordinateReferenceSystem(getCurrentProject().getCoordinateReferenceSystem());

        java.util.List<MapSchematic> mapSchematicList = Browser.getBrowserFrame().getMapSchematicList();

        for (MapSchematic mapSchematic : mapSchematicList) {
            mapSchematic.getMapPanel().updateExtents();
            mapSchematic.getMapPanel().paintMap();
        }
    }

    @Override
    protected void loadingStateComplete() {
        // The menu sync is queued to run after the superclass has finished.
        super.loadingStateComplete();
        EventQueue.invokeLater(() -> checkOSMMapMenu());
    }

    /**
     * Ticks the menu item for the first OsmMapObject in the project. With no such map, it clicks
     * the remove-internet-map item, which fires that action as a user click would.
     */
    private void checkOSMMapMenu() {
        JMenuItem menu = null;
        java.util.List<MapObject> maps = Project.getCurrentProject().getMaps();
        boolean ifFoundMap = false;

        for (int i = 0; i < maps.size(); i++) {
            if (maps.get(i) instanceof OsmMapObject) {
                checkInternetMap(maps.get(i), false);
                ifFoundMap = true;
                break;
            }
        }

        if (!ifFoundMap) {
            menu = findMenuForAction(_removeInternetMapAction);
            if (menu != null) {
                menu.doClick(0);
            }
        }

    }

    /**
     * Maps that are not OsmMapObject are ignored and give false.
     */
    private boolean checkInternetMap(MapObject map, boolean isRemoved) {
        if (map instanceof OsmMapObject) {
            OsmMapObject ob = (OsmMapObject) map;
            return selectInternetMapsMenuItem(ob, isRemoved);
        }

        return false;
    }

    /**
     * Loads the map object to get its tile source; a load failure is logged and matching goes on.
     * On removal it clicks the remove item and returns false. Otherwise it selects the first menu
     * item whose tile source class matches and returns true, or returns false when none matches.
     */
    private boolean selectInternetMapsMenuItem(OsmMapObject ob, boolean isRemoved) {
        JMenuItem menu;
        org.openstreetmap.gui.jmapviewer.interfaces.TileSource tSrc;
        try {
            ob.load();
        } catch (IOException e) {
            logger.log(Level.WARNING, "Exception encountered during OsmMapObject load.", e);
        }
        if (isRemoved) {
            menu = findMenuForAction(_removeInternetMapAction);
            if (menu != null) {
                menu.doClick(0);
            }
        }
        else {
            tSrc = ob.getTileSource();
            menu = findMenuForAction(_osmMapAction);
            if (menu != null && tSrc instanceof org.openstreetmap.gui.jmapviewer.tilesources.OsmTileSource.Mapnik) {
                // Inside this branch isRemoved is false, so each match selects its item.
                menu.setSelected(!isRemoved);
                return true;
            }

            menu = findMenuForAction(_bingMapAction);
            if (menu != null && tSrc instanceof org.openstreetmap.gui.jmapviewer.tilesources.BingAerialTileSource) {
                menu.setSelected(!isRemoved);
                return true;
            }

            menu = findMenuForAction(_googleMapAction);
            if (menu != null && tSrc instanceof GoogleSatelliteTileSource) {
                menu.setSelected(!isRemoved);
                return true;
            }

            menu = findMenuForAction(_googleTerrainMapAction);
            if (menu != null && tSrc instanceof GoogleTerrainTileSource) {
                menu.setSelected(!isRemoved);
                return true;
            }

            menu = findMenuForAction(_googleStreetMapAction);
            if (menu != null && tSrc instanceof GoogleStreetMapTileSource) {
                menu.setSelected(!isRemoved);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean restoreLayoutAction(String layoutFilename) {
        // Two nested queued tasks make the menu check run after the tasks queued by the restore,
        // and after any tasks those queue in turn.
        boolean b = super.restoreLayoutAction(layoutFilename);

        EventQueue.invokeLater(() -> {
            EventQueue.invokeLater(() -> {
                checkOSMMapMenu();//to sync the tree and map menus.
            });
        });

        return b;
    }

    /**
     * A project saved by an older SSP version needs the user's yes before it is saved in the newer
     * version; no cancels the save. Example: project version 2 with application version 3 asks,
     * while equal versions save without asking. Projects that are not SSP projects always pass.
     */
    protected boolean okToSaveProject(Project project) {
        if (project instanceof SSPProject) {
            SSPProject prj = (SSPProject) project;
            if (prj.getProjectVersion() < SSP.getSspVersion()) {
                String msg = SSPI18n.getI18n("Study.Msg.SaveToNewVersion").format(new Object[]{prj.getProjectVersion(), SSP.getSspVersion()});
                String title = SSPI18n.getI18n("Study.Msg.SaveToNewVersion.Title").getText();
                int opt = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
                if (opt == JOptionPane.YES_OPTION) {
                    return true;
                }
                else {
                    return false;
                }
            }
        }
        return true;
    }

    protected boolean useProjectLock() {
        return true;
    }
    
    /**
     * Linear search over all record extension nodes in the tree for an exact, case-sensitive name
     * match. Returns the first match, or null when there is none.
     */
    public RecordExtensionNode getRecordExtensionNode(String name) {
        java.util.List nodes = getProjectTree().getNodesOfType(RecordExtensionNode.class);
        Iterator iter = nodes.iterator();
        java.util.List<RecordExtensionNode> renodes = new java.util.ArrayList<>(nodes.size());
        while (iter.hasNext()) {
            Object node = iter.next();
            if (node instanceof RecordExtensionNode) {
                RecordExtensionNode reNode = (RecordExtensionNode) node;
                 if(reNode.getName().equals(name)) return reNode;
            }
        }
        return null;
    }
}
