package hec2.ssp.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;
import com.rma.factories.NewObjectFactory;
import com.rma.factories.NewObjectFactoryList;
import com.rma.factories.OptionsPageFactory;
import com.rma.factories.PropertyPageFactory;
import com.rma.factories.SaveProjectAsFactory;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.model.Project;

import hec.io.DSSIdentifier;

import hec2.gfa.model.DssSeries;
import hec2.ssp.factories.NewSSPProjectFactory;
import hec2.ssp.model.DataStore;
import hec2.ssp.model.Map;
import hec2.ssp.model.SSPProject;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The application and study jobs: the program started through its main with a hidden
 * main window, and studies made, saved, copied and reopened through its own classes.
 */
class StudyJobsTest
{
	@TempDir
	static Path _dir;
	static SSPFrame _frame;

	@BeforeAll
	static void start() throws Exception
	{
		System.setProperty("hideBrowserFrame", "true");
		// one main window a process, as in the program: tests of other jobs may have started it
		if (!(com.rma.client.Browser.getBrowser() instanceof SSP))
		{
			SSP.main(new String[0]);
		}
		_frame = SSP.getSspFrame();
		assertNotNull(_frame.getTopMenu("File"));
	}

	private static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** Makes, saves and opens a study the way the framework's New action does, with the registered study factory. */
	private static SSPProject newStudy(String name) throws Exception
	{
		NewObjectFactory factory = null;
		for (NewObjectFactory f : NewObjectFactoryList.getNewObjectFactories())
		{
			if (f instanceof NewSSPProjectFactory)
			{
				factory = f;
			}
		}
		assertNotNull(factory, "the study factory is registered at start-up");
		File dir = new File(_dir.toFile(), name);
		dir.mkdirs();
		String ext = SSP.getSsp().getProjectFileExtension();
		NewSSPProjectFactory ssp = (NewSSPProjectFactory) factory;
		SSPProject[] p = new SSPProject[1];
		onEdt(() ->
		{
			p[0] = (SSPProject) ssp.createNewProject(name, "", FileManagerImpl.getFileManager()
					.getFile(new File(dir, name + "." + ext).getAbsolutePath()));
			p[0].saveProject();
			_frame.setProject(p[0]);
		});
		return p[0];
	}

	/** The labels of the tree, one "depth:label" line a row of the fully walked model. */
	private static List<String> treeLabels(JTree tree)
	{
		List<String> list = new ArrayList<>();
		TreeModel m = tree.getModel();
		walk(m, m.getRoot(), 0, list);
		return list;
	}

	private static void walk(TreeModel m, Object node, int depth, List<String> list)
	{
		list.add(depth + ":" + node);
		for (int i = 0; i < m.getChildCount(node); i++)
		{
			walk(m, m.getChild(node, i), depth + 1, list);
		}
	}

	/** A new study has its files and every container; closed and reopened it shows the same tree. */
	@Test
	void newStudySavedClosedAndReopened() throws Exception
	{
		assertNotNull(_frame.getProjectTree());
		SSPProject p = newStudy("Start");
		assertTrue(p.getProjectFile().exists());
		assertTrue(p.getDataStore().getFile().exists(), "data store written");
		assertTrue(p.getBaseMap().getFile().exists(), "base map written");
		List<String> tree = treeLabels(_frame.getProjectTree());
		int analyses = tree.indexOf("1:" + SSPI18nText.get("Analyses.ContainerNode"));
		assertTrue(analyses > 0, tree.toString());
		int data = tree.indexOf("1:" + SSPI18nText.get("Data.ContainerNode"));
		assertEquals(11, data - analyses - 1, "one container for each analysis type: " + tree);

		String path = p.getProjectFile().getAbsolutePath();
		onEdt(() -> _frame.closeProjectAction());
		assertTrue(_frame.getCurrentProject().isNoProject());
		boolean[] opened = new boolean[1];
		onEdt(() -> opened[0] = _frame.projectOpen(path));
		assertTrue(opened[0]);
		SSPProject q = (SSPProject) _frame.getCurrentProject();
		assertEquals("Start", q.getName());
		assertEquals(1, q.getManagerListForType(DataStore.class).size());
		assertEquals(1, q.getManagerListForType(Map.class).size());
		assertFalse(q.isModified(), "nothing dropped or re-made on open");
		assertEquals(tree, treeLabels(_frame.getProjectTree()));
	}

	/** A study saved by a newer version is not opened. */
	@Test
	void newerStudyIsRefused() throws Exception
	{
		SSPProject p = newStudy("Newer");
		String path = p.getProjectFile().getAbsolutePath();
		onEdt(() -> _frame.closeProjectAction());
		String text = Files.readString(Path.of(path)).replace("SspVersion=" + SSP.getSspVersion(), "SspVersion=9.0");
		Files.writeString(Path.of(path), text);
		boolean[] opened = new boolean[1];
		onEdt(() -> opened[0] = _frame.projectOpen(path));
		assertFalse(opened[0]);
		assertTrue(_frame.getCurrentProject().isNoProject());
	}

	/** Save-as copies the study without reports, renames its DSS file and the records' A part, and opens the copy. */
	@Test
	void saveAsCopiesAndRenames() throws Exception
	{
		SSPProject p = newStudy("Orig");
		DssSeries.writeAnnual(p.getStudyDssFile(), "/Orig/SITE/FLOW//IR-CENTURY/OBS/", 1950,
				new double[] {100, 200, 300});
		File dir = new File(p.getProjectDirectory());
		Files.writeString(new File(dir, "old.rpt").toPath(), "report");
		File copyDir = new File(_dir.toFile(), "copies/Copy");
		onEdt(() -> SaveProjectAsFactory.createCommand(p, "Copy", "", copyDir).doCommand());

		assertTrue(new File(copyDir, "Copy." + SSP.getSsp().getProjectFileExtension()).isFile());
		assertFalse(new File(copyDir, "old.rpt").exists());
		assertFalse(new File(copyDir, "Orig.dss").exists());
		String dss = new File(copyDir, "Copy.dss").getAbsolutePath();
		Vector<String> paths = DssFileManagerImpl.getDssFileManager().searchDSSPaths(new DSSIdentifier(dss, ""));
		assertEquals(1, paths.size());
		assertTrue(paths.get(0).toUpperCase().startsWith("/COPY/SITE/FLOW/"), paths.get(0));
		assertEquals("Copy", _frame.getCurrentProject().getName());
		assertTrue(new File(dir, "Orig.dss").isFile(), "the original keeps its DSS file");
	}

	/** The saved layout brings back the map window, the open editor and the expanded tree nodes. */
	@Test
	void layoutSavedAndRestored() throws Exception
	{
		SSPProject p = newStudy("Layout");
		onEdt(() ->
		{
			if (_frame.getMapSchematicList().isEmpty())
			{
				_frame.displayManager(p.getBaseMap());
			}
			hec2.ssp.editors.Bullentin17BEditor editor = new hec2.ssp.editors.Bullentin17BEditor();
			editor.fillForm((hec.lang.NamedType) null);
			_frame.addEditorToDesktop(editor);
			_frame.getProjectTree().expandRow(1);
			_frame.saveLayoutAction();
			_frame.closeAllWindowsAction();
			editor.dispose();
			_frame.getProjectTree().collapseRow(1);
		});
		assertTrue(new File(p.getProjectDirectory(), _frame.getDefaultLayoutFilename()).isFile());
		assertTrue(_frame.getMapSchematicList().isEmpty());
		onEdt(() -> _frame.restoreLayoutAction());
		onEdt(() -> { });
		onEdt(() -> { });
		assertEquals(1, _frame.getMapSchematicList().size());
		assertTrue(_frame.getProjectTree().isExpanded(1));
		List<rma.swing.RmaJFrame> editors = new ArrayList<>();
		for (rma.swing.RmaJFrame f : rma.swing.RmaJFrame.getOpenWindows())
		{
			if (f instanceof hec2.ssp.editors.Bullentin17BEditor && f.isVisible())
			{
				editors.add(f);
			}
		}
		assertEquals(1, editors.size());
		onEdt(() -> editors.get(0).dispose());
	}

	/** Every registered options page is built and filled; the general page keeps the update-plots choice. */
	@Test
	void optionsPagesFillAndSave() throws Exception
	{
		SSPProject p = newStudy("Options");
		List<PropertyPageFactory> factories = OptionsPageFactory.getPropertyPageFactories();
		assertEquals(5, factories.size());
		List<String> names = new ArrayList<>();
		onEdt(() ->
		{
			for (PropertyPageFactory f : factories)
			{
				PropertiesPage page = f.createPropertyPage(CommandManager.getInstance(OptionsPageFactory.class));
				page.fillPanel(p);
				names.add(page.getTabName());
			}
			PropertiesPage general = factories.get(0).createPropertyPage(CommandManager.getInstance(OptionsPageFactory.class));
			general.fillPanel(p);
			JCheckBox box = find(general, JCheckBox.class);
			box.setSelected(!box.isSelected());
			boolean chosen = box.isSelected();
			assertTrue(general.savePanel(p));
			PropertiesPage again = factories.get(0).createPropertyPage(CommandManager.getInstance(OptionsPageFactory.class));
			again.fillPanel(p);
			assertEquals(chosen, find(again, JCheckBox.class).isSelected());
		});
		assertEquals(5, names.stream().distinct().count(), names.toString());
	}

	private static <T> T find(Container c, Class<T> cls)
	{
		for (Component k : c.getComponents())
		{
			if (cls.isInstance(k))
			{
				return cls.cast(k);
			}
			if (k instanceof Container)
			{
				T t = find((Container) k, cls);
				if (t != null)
				{
					return t;
				}
			}
		}
		return null;
	}

	/** The About box shows the version from the version file. */
	@Test
	void aboutShowsVersion() throws Exception
	{
		String version = rma.util.RMAIO.getAppVersionProperties(SSP.class).getProperty("shortVersion");
		assertNotNull(version);
		onEdt(() ->
		{
			// a shown owner gives the box its font, as the main window does when it is on screen
			javax.swing.JFrame owner = new javax.swing.JFrame();
			owner.pack();
			SSPAboutDialog about = new SSPAboutDialog(owner);
			boolean found = false;
			for (JLabel l : labels(about.getContentPane(), new ArrayList<>()))
			{
				found |= l.getText() != null && l.getText().contains("Version: " + version);
			}
			about.dispose();
			owner.dispose();
			assertTrue(found);
		});
	}

	private static List<JLabel> labels(Container c, List<JLabel> list)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof JLabel)
			{
				list.add((JLabel) k);
			}
			if (k instanceof Container)
			{
				labels((Container) k, list);
			}
		}
		return list;
	}

	/**
	 * Install examples runs the installer on PATH (the stand-in in stubs/examples, put there by
	 * the build as by the README's start command) on the chosen folder; the example study opens and
	 * its Bulletin 17B analysis computes.
	 */
	@Test
	void examplesInstalledOpenAndCompute() throws Exception
	{
		File dir = Files.createDirectories(_dir.resolve("my examples")).toFile();
		SwingUtilities.invokeLater(() -> _frame.installExampleDataAction());
		JFileChooser[] chooser = new JFileChooser[1];
		for (int i = 0; i < 100 && chooser[0] == null; i++)
		{
			Thread.sleep(100);
			for (java.awt.Window w : java.awt.Window.getWindows())
			{
				chooser[0] = w.isShowing() && chooser[0] == null ? find(w, JFileChooser.class) : chooser[0];
			}
		}
		onEdt(() ->
		{
			chooser[0].setSelectedFile(dir);
			chooser[0].approveSelection();
		});
		onEdt(() -> { });
		File study = new File(dir, "Example/Example." + SSP.getSsp().getProjectFileExtension());
		assertTrue(study.isFile(), "example study installed");
		boolean[] done = new boolean[2];
		onEdt(() ->
		{
			done[0] = _frame.projectOpen(study.getPath());
			List<hec2.ssp.model.Bulletin17BAnalysis> list = ((SSPProject) _frame.getCurrentProject())
					.getManagerListForType(hec2.ssp.model.Bulletin17BAnalysis.class);
			done[1] = list.size() == 1 && list.get(0).compute();
		});
		assertTrue(done[0] && done[1]);
	}

	/** With no update feed set, no newer release is offered. */
	@Test
	void noFeedNoUpdate()
	{
		assertNull(System.getProperty(hec.update.util.HecUpdateUtil.FEED_PROPERTY));
		assertNull(UpdateAvailableDialog.getNewVersion());
	}

	/**
	 * A newer release is offered with the current and latest versions named; "Ignore This Update"
	 * on an account with no cache folder yet makes the folders and keeps the choice, so the release
	 * is not offered again.
	 */
	@Test
	void ignoredUpdateIsKept() throws Exception
	{
		// the product and channel names the program looks for, as its cache folder names them
		String product = Path.of(hec2.ssp.util.SSPUtils.getCacheDir()).getParent().getFileName().toString();
		Path feed = Files.writeString(_dir.resolve("products.xml"), "<products><product name=\"" + product.toUpperCase()
			+ "\"><channel id=\"" + product + "-release\"><build><version major=\"9\" minor=\"0\"/></build></channel>"
			+ "</product></products>");
		String home = System.getProperty("user.home");
		System.setProperty("user.home", _dir.resolve("newuser").toString());
		System.setProperty(hec.update.util.HecUpdateUtil.FEED_PROPERTY, feed.toUri().toString());
		try
		{
			onEdt(() -> new UpdateAvailableDialog());
			UpdateAvailableDialog[] shown = new UpdateAvailableDialog[1];
			for (int i = 0; i < 100 && shown[0] == null; i++)
			{
				Thread.sleep(100);
				for (java.awt.Window w : java.awt.Window.getWindows())
				{
					shown[0] = w instanceof UpdateAvailableDialog && w.isShowing() ? (UpdateAvailableDialog) w : shown[0];
				}
			}
			List<String> texts = new ArrayList<>();
			onEdt(() ->
			{
				labels(shown[0].getContentPane(), new ArrayList<>()).forEach(l -> texts.add(l.getText()));
				for (javax.swing.JButton b : buttons(shown[0].getContentPane(), new ArrayList<>()))
				{
					if (b.getText().startsWith("Ignore"))
					{
						b.doClick();
					}
				}
			});
			assertTrue(texts.contains("Latest version: 9.0"), texts.toString());
			Path kept = Path.of(hec2.ssp.util.SSPUtils.getCacheDir(), UpdateAvailableDialog.class.getName() + ".properties");
			assertTrue(Files.readString(kept).contains("9.0=ignore"));
		}
		finally
		{
			System.setProperty("user.home", home);
			System.clearProperty(hec.update.util.HecUpdateUtil.FEED_PROPERTY);
		}
	}

	private static List<javax.swing.JButton> buttons(Container c, List<javax.swing.JButton> list)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof javax.swing.JButton)
			{
				list.add((javax.swing.JButton) k);
			}
			if (k instanceof Container)
			{
				buttons((Container) k, list);
			}
		}
		return list;
	}

	/** Text of the program's bundle. */
	private static final class SSPI18nText
	{
		static String get(String key)
		{
			return hec2.ssp.util.SSPI18n.getI18n(key).getText();
		}
	}
}
