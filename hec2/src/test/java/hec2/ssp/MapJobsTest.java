/*
 * Starts the program once with its main window hidden, creates and saves a new study in a
 * temporary folder, then runs the map actions of that study in a fixed order. All tests share the
 * static frame, study and data-set counter, and the order matters: the projection test looks up
 * "Gauge A", made by the first test. Swing work runs through invokeAndWait, and an empty
 * invokeAndWait is used to let events already queued finish first. Helpers make located data sets,
 * find the map window showing the data store, paint it into an 800 by 600 image and search
 * component trees.
 */
package hec2.ssp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.client.BrowserAction;
import com.rma.client.MapSchematic;
import com.rma.commands.CommandManager;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;
import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.LocalPt;
import hec.map.WorldPt;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.osm.OsmMapObject;

import hec2.ssp.client.SSP;
import hec2.ssp.client.SSPFrame;
import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.factories.NewSSPProjectFactory;
import hec2.ssp.map.DataStoreGlyph;
import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.DataNode;
import hec2.ssp.ui.MapNodeSelectionDialog;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.openstreetmap.gui.jmapviewer.tilesources.BingAerialTileSource;

/**
 * The map jobs of a new study, run through the program's own classes with a hidden main
 * window.
 */
@Timeout(60)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MapJobsTest
{
	@TempDir
	static Path _dir;
	static SSPFrame _frame;
	static SSPProject _study;

	@BeforeAll
	static void newStudy() throws Exception
	{
		// Set before SSP.main so the frame it builds stays off the screen.
		System.setProperty("hideBrowserFrame", "true");
		System.setProperty("user.home", _dir.toString());
		SSP.main(new String[0]);
		_frame = SSP.getSspFrame();
		File studyDir = new File(_dir.toFile(), "study");
		studyDir.mkdirs();
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(studyDir, "study.study").getAbsolutePath());
		// The study is created, saved and handed to the frame on the event thread, where the
		// frame's own work runs.
		SwingUtilities.invokeAndWait(() ->
		{
			_study = (SSPProject) new NewSSPProjectFactory().createNewProject("study", "", file);
			_study.saveProject();
			_frame.setProject(_study);
		});
		// Returns only after every event queued before it has run, so work posted by setProject is
		// done before any test starts.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The base map opens with the study, draws lat/long and UTM data sets (in feet and in metres) at their places, and Maps > New map window opens another. */
	@Test
	@Order(1)
	void studyMapDrawsDataAtTheirLocations() throws Exception
	{
		// Coordinate system 1 takes x as longitude and y as latitude, matching the expected point
		// (-95, 40).
		Data latLong = makeData("Gauge A", 1, 0, 1, -95.0, 40.0);
		// zone 15 (central meridian -93), 500 km false easting, in U.S. feet
		Data utm = makeData("Gauge U", 4, 15, 1, 500000 / 0.3048006096012192, 4500000 / 0.3048006096012192);
		// the same place in metres
		Data utmMetres = makeData("Gauge M", 4, 15, 2, 500000, 4500000);
		MapSchematic map = baseMap();
		DataStoreGlyph glyph = (DataStoreGlyph) map.getMapPanel().findGlyphOfClass(DataStoreGlyph.class, true);
		assertNotNull(glyph);
		// The UTM point lies on the zone's central meridian, because its easting equals the 500 km
		// false easting, and 4,500,000 m north gives latitude 40.6488. The feet and metre versions
		// must both land there.
		assertNear(map, new WorldPt(-95.0, 40.0), glyph, latLong);
		assertNear(map, new WorldPt(-93.0, 40.6488), glyph, utm);
		assertNear(map, new WorldPt(-93.0, 40.6488), glyph, utmMetres);

		int windows = _frame.getMapSchematicList().size();
		// invokeLater, not invokeAndWait, because the action shows a dialog that asks for a name
		// and blocks until answered; the loop below polls every 50 ms for it, bounded by the 60 s
		// timeout.
		SwingUtilities.invokeLater(() -> BrowserAction.findAction("", "newMapWindowAction").actionPerformed(new ActionEvent(_frame, ActionEvent.ACTION_PERFORMED, "")));
		JDialog ask = null;
		while (ask == null)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
			{
				// The dialog is told apart from other windows by being visible and holding a text
				// field.
				ask = w instanceof JDialog && w.isVisible() && find(w, JTextField.class, null) != null ? (JDialog) w : ask;
			}
		}
		JDialog named = ask;
		SwingUtilities.invokeAndWait(() ->
		{
			((JTextField) find(named, JTextField.class, null)).setText("Second map");
			((AbstractButton) find(named, AbstractButton.class, "OK")).doClick();
		});
		// Lets the new window be added before it is counted.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(windows + 1, _frame.getMapSchematicList().size());
	}

	/** A popup over many data sets offers "show more"; its selection dialog edits the chosen one. */
	@Test
	@Order(2)
	void manyHitsGoThroughTheSelectionDialog() throws Exception
	{
		// Six data sets at one point, so a click there hits all of them.
		NamedType[] hits = new NamedType[6];
		for (int i = 0; i < hits.length; i++)
		{
			hits[i] = makeData("Pile " + i, 1, 0, 1, -100.0, 35.0);
		}
		MapSchematic map = baseMap();
		DataStoreGlyph glyph = (DataStoreGlyph) map.getMapPanel().findGlyphOfClass(DataStoreGlyph.class, true);
		// Painting sets the scale before a local point is derived from it.
		paint(map);
		LocalPt at = glyph.scale(glyph, (Data) hits[0]).wp2lp(DataStoreGlyph.transform((Data) hits[0]));
		assertEquals(hits.length, glyph.findObjects(at).size());

		// a popup shows only over a map on the screen
		SwingUtilities.invokeAndWait(() -> _frame.setVisible(true));
		SwingUtilities.invokeAndWait(() -> map.objectPopupMenu(hits, at));
		JPopupMenu popup = null;
		// Takes the first popup menu found in any window's component tree.
		for (Window w : Window.getWindows())
		{
			popup = popup != null ? popup : (JPopupMenu) find(w, JPopupMenu.class, null);
		}
		JMenu edit = (JMenu) find(popup, JMenu.class, SSPI18n.getI18n("Data.Menu.MetaDataMenu").getText());
		// The last item of the metadata submenu is where the "show more" entry is expected.
		JMenuItem more = (JMenuItem) edit.getMenuComponent(edit.getMenuComponentCount() - 1);
		SwingUtilities.invokeAndWait(() -> more.doClick());

		MapNodeSelectionDialog dialog = null;
		for (Window w : Window.getWindows())
		{
			if (w instanceof MapNodeSelectionDialog && w.isVisible())
			{
				dialog = (MapNodeSelectionDialog) w;
			}
		}
		assertNotNull(dialog);
		MapNodeSelectionDialog shown = dialog;
		SwingUtilities.invokeAndWait(() ->
		{
			((JList<?>) find(shown, JList.class, null)).setSelectedIndex(5);
			((AbstractButton) find(shown, AbstractButton.class, SSPI18n.getI18n("MapNodeSelectionDialog.Edit").getText())).doClick();
			shown.dispose();
			// Hidden again so later tests run with no window on the screen.
			_frame.setVisible(false);
		});
		Object[] edited = new Object[1];
		SwingUtilities.invokeAndWait(() ->
		{
			// Edit opened an editor on the data set's tree node; its manager must be the sixth
			// data set, and the editor is disposed afterwards.
			DataNode node = (DataNode) _frame.getProjectTree().getNodeForManager((Data) hits[5]);
			edited[0] = node.getSSPEditor().getManager();
			node.getSSPEditor().dispose();
		});
		assertEquals(hits[5], edited[0]);
	}

	/** An internet map is added with no map window open, drawn from local tiles, switched and removed. */
	@Test
	@Order(3)
	void internetMapAddedSwitchedAndRemoved() throws Exception
	{
		File tiles = _dir.resolve("tiles").toFile();
		BufferedImage tile = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		// Fills the tile with one colour: i % 256 gives the column and i / 256 the row.
		for (int i = 0; i < 256 * 256; i++)
		{
			tile.setRGB(i % 256, i / 256, 0x336699);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(tile, "png", png);
		// Levels 0 to 6 have 2^z by 2^z tiles each, so 1 + 4 + ... + 4096 = 5461 files are
		// written.
		for (int z = 0; z <= 6; z++)
		{
			for (int x = 0; x < (1 << z); x++)
			{
				for (int y = 0; y < (1 << z); y++)
				{
					File f = new File(tiles, z + "/" + x + "/" + y + ".png");
					f.getParentFile().mkdirs();
					Files.write(f.toPath(), png.toByteArray());
				}
			}
		}
		// A file URL template with {z}/{x}/{y} makes the map read the local tiles.
		System.setProperty("osm.tiles.mapnik.url", tiles.toURI().toString() + "{z}/{x}/{y}.png");

		// Closes every map window so the internet map is added with none open.
		SwingUtilities.invokeAndWait(() -> _frame.closeAllWindowsAction());
		SwingUtilities.invokeAndWait(() -> BrowserAction.findAction("", "addOpenStreetMap").actionPerformed(new ActionEvent(_frame, ActionEvent.ACTION_PERFORMED, "")));
		assertNotNull(osmMap());
		assertTrue(new File(_study.getProjectDirectory(), "maps/streetmaps.osm").exists());

		MapSchematic[] map = new MapSchematic[1];
		SwingUtilities.invokeAndWait(() -> map[0] = _frame.displayManager(_study.getBaseMap()));
		boolean drawn = false;
		// Tiles arrive in the background, so the map is repainted up to 100 times at 100 ms (about
		// 10 s). The centre pixel, masked to its RGB bits, must turn the tile colour.
		for (int i = 0; i < 100 && !drawn; i++)
		{
			Thread.sleep(100);
			BufferedImage img = paint(map[0]);
			drawn = (img.getRGB(map[0].getMapPanel().getWidth() / 2, map[0].getMapPanel().getHeight() / 2) & 0xffffff) == 0x336699;
		}
		assertTrue(drawn);

		SwingUtilities.invokeAndWait(() -> BrowserAction.findAction("", "addBingMap").actionPerformed(new ActionEvent(_frame, ActionEvent.ACTION_PERFORMED, "")));
		// Bing replaces the tile source of the same OpenStreetMap object rather than adding a
		// second map.
		assertTrue(osmMap().getTileSource() instanceof BingAerialTileSource);
		SwingUtilities.invokeAndWait(() -> BrowserAction.findAction("", "removeInternetMap").actionPerformed(new ActionEvent(_frame, ActionEvent.ACTION_PERFORMED, "")));
		assertEquals(null, osmMap());
	}

	/** Web Mercator is shown on request, kept with the study and given up for the study's own system. */
	@Test
	@Order(4)
	void projectionSwitchesAndIsKept() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> BrowserAction.findAction("", "webProjectionAction").actionPerformed(new ActionEvent(_frame, ActionEvent.ACTION_PERFORMED, "")));
		assertTrue(displayCrsName().contains("Mercator"));
		// a click on a glyph finds that data set alone, a click on an empty corner none
		MapSchematic map = baseMap();
		DataStoreGlyph glyph = (DataStoreGlyph) map.getMapPanel().findGlyphOfClass(DataStoreGlyph.class, true);
		paint(map);
		// "Gauge A" comes from the first test, which is why that test must run earlier.
		Data gauge = (Data) _study.getManagerListForType(Data.class).stream().filter(d -> "Gauge A".equals(((Data) d).getName())).findFirst().get();
		assertEquals(List.of(gauge), glyph.findObjects(glyph.scale(glyph, gauge).wp2lp(DataStoreGlyph.transform(gauge))));
		// Local point (0, 0) is the panel's top-left corner, where no data set is drawn.
		assertTrue(glyph.findObjects(new LocalPt(0, 0)).isEmpty());

		// Setting the project again reloads its settings; the projection must come back from the
		// study's preference node, keyed by the study name.
		SwingUtilities.invokeAndWait(() -> _frame.setProject(_study));
		assertEquals("WebProjection", _frame.getPreferences().getNode(_study.getName()).get("ProjectionDisplay", ""));
		assertTrue(displayCrsName().contains("Mercator"));

		SwingUtilities.invokeAndWait(() -> BrowserAction.findAction("", "watershedProjectionAction").actionPerformed(new ActionEvent(_frame, ActionEvent.ACTION_PERFORMED, "")));
		assertFalse(displayCrsName().contains("Mercator"));
	}

	private static String displayCrsName()
	{
		return ((CoordinateReferenceSystem) DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem()).getName();
	}

	private static OsmMapObject osmMap()
	{
		for (Object m : Project.getCurrentProject().getMaps())
		{
			if (m instanceof OsmMapObject)
			{
				return (OsmMapObject) m;
			}
		}
		return null;
	}

	/** The open map window showing the data store, sized and laid out. */
	private static MapSchematic baseMap() throws Exception
	{
		// Flushes queued events first so a newly opened window is in the list. The first window
		// whose panel holds a data-store glyph wins.
		SwingUtilities.invokeAndWait(() -> { });
		for (MapSchematic m : _frame.getMapSchematicList())
		{
			if (m.getMapPanel().findGlyphOfClass(DataStoreGlyph.class, true) != null)
			{
				return m;
			}
		}
		throw new AssertionError("no map shows the data store");
	}

	private static BufferedImage paint(MapSchematic map) throws Exception
	{
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() ->
		{
			// Size and layout are set by hand because the hidden window lays nothing out itself;
			// the painted image is returned for pixel checks.
			map.setSize(800, 600);
			map.validate();
			map.getMapPanel().paint(img.createGraphics());
		});
		return img;
	}

	/** Checks that the data set is drawn within two pixels of where the location shows. */
	private static void assertNear(MapSchematic map, WorldPt where, DataStoreGlyph glyph, Data data) throws Exception
	{
		paint(map);
		// the hidden window lays out no map panel, so its scale is given the painted size
		SwingUtilities.invokeAndWait(() -> map.getMapPanel().scale().setViewSize(800, 600));
		// The panel's scale maps the expected world point, and the glyph's own scale maps the data
		// set's transformed location. The two must differ by at most 2 pixels on each axis.
		LocalPt expected = map.getMapPanel().scale().wp2lp(where);
		LocalPt drawn = glyph.scale(glyph, data).wp2lp(DataStoreGlyph.transform(data));
		assertTrue(Math.abs(expected.x - drawn.x) <= 2 && Math.abs(expected.y - drawn.y) <= 2,
			data.getName() + " drawn at " + drawn.x + "," + drawn.y + ", expected " + expected.x + "," + expected.y);
	}

	private static Component find(Container c, Class<?> type, String text)
	{
		// A JMenu keeps its items in its popup, reached by getMenuComponents, not getComponents.
		// The search is depth first and returns the first match. When text is given, only buttons
		// with exactly that text match.
		for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents())
		{
			if (type.isInstance(child) && (text == null || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))
			{
				return child;
			}
			if (child instanceof Container)
			{
				Component found = find((Container) child, type, text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Numbers each data set's DSS path so records of different tests never share a pathname.
	 */
	private static int _count;

	/** Makes a daily data set at a location, its record written to the study DSS file first. */
	private static Data makeData(String name, int coordSystem, int zone, int units, double x, double y) throws Exception
	{
		String path = "/MAP/LOC" + (++_count) + "/FLOW//1DAY/OBS/";
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = _study.getStudyDssFile();
		tsc.fullName = path;
		tsc.units = "CFS";
		tsc.type = "PER-AVER";
		// 1440 minutes is one day, so the three values fall on consecutive days from the start
		// time.
		tsc.interval = 1440;
		tsc.parameter = "FLOW";
		tsc.coordinateSystem = coordSystem;
		tsc.coordinateID = zone;
		tsc.horizontalDatum = 2;
		tsc.horizontalUnits = units;
		tsc.xOrdinate = x;
		tsc.yOrdinate = y;
		// Time 2400 marks the end of 1 October 1990.
		long start = new HecTime("01OCT1990", "2400").getMinutes();
		tsc.set(new double[] {10, 20, 30}, new long[] {start, start + 1440, start + 2880});
		// The write must return 0 before the data set is made from it.
		assertEquals(0, DssFileManagerImpl.getDssFileManager().write(tsc));
		RmaFile dir = FileManagerImpl.getFileManager().getFile(_study.getDataStore().getFile().getParent());
		NewDataCommand cmd = new NewDataCommand(_study, name, "", dir, false);
		// The command runs through the command manager on the event thread and makes the Data
		// manager in the data store's folder.
		SwingUtilities.invokeAndWait(() -> CommandManager.getInstance(NewDataCommand.class).invokeCommand(cmd));
		Data data = (Data) cmd.getManager();
		// Fills the empty D part with 01OCT1990, the first day of the written values.
		data.setStudyDSSPath(path.replace("//1DAY", "/01OCT1990/1DAY"));
		return data;
	}
}
