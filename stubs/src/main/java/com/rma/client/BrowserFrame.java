/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import com.rma.commands.CommandManager;
import com.rma.commands.SaveManagerAsCmd;
import com.rma.editors.ComputeProgressDialog;
import com.rma.editors.RenameDlg;
import com.rma.event.ProjectOpenVetoException;
import com.rma.factories.DeleteManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.factories.NewObjectFactoryList;
import com.rma.factories.OptionsPageFactory;
import com.rma.factories.RenameManagerFactory;
import com.rma.factories.SaveManagerAsFactory;
import com.rma.factories.SaveProjectAsFactory;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.message.Message;
import com.rma.model.Computable;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.ui.AnalysisTab;
import com.rma.ui.BrowserToolBar;
import com.rma.ui.ProjectTab;
import com.rma.ui.ProjectTree;
import com.rma.util.XMLUtilities;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import rma.util.RMAIO;

/**
 * The main window: menus read from the menu file the application names, a toolbar of button
 * groups, the study tab (tree) on the left, a desktop for map windows on the right and a
 * message area below.
 * <p>
 * The constructor sets the browser's frame first, then calls, in order: buildBrowserActions,
 * buildApplicationActions, the menu bar from getMenuBarConfigFilename, buildHelpMenu, the
 * framework's toolbar, buildApplicationToolbar, createProjectTab, createAnalysisTab,
 * addOptionsPageFactories and loadPreferenceState.
 * <p>
 * Menu file: {@code <menubar><menu name="File" label="File" mnemonic="F"><item action="method"
 * [key="i18n key"] [type="check|radio"] [group="g"] [accelerator="control S"]/><separator/>
 * <menu ...>...</menu></menu></menubar>}; an item names the method (and text key) of a
 * registered BrowserAction. The menu named "Window" lists the open windows; the one named "Help"
 * is the help menu.
 */
public abstract class BrowserFrame extends JFrame
{
	private static final String FRAMEWORK_TEXT = "com.rma.client.BrowserTexts";

	/** Activates the window of a window-menu item (an item with a getEditor method). */
	protected ActionListener _actionListener;
	/** True while a layout is being restored. */
	protected boolean _loadingState;

	private BrowserToolBar _toolBar;
	private final Map<String, JMenu> _topMenus = new HashMap<>();
	private final Map<Action, JMenuItem> _menuItems = new HashMap<>();
	private final Map<String, ButtonGroup> _buttonGroups = new HashMap<>();
	private JMenuBar _menuBar;
	private JMenu _helpMenu;
	private JMenu _windowMenu;
	private BrowserDesktop _desktop;
	private JScrollPane _desktopScrollPane;
	private ProjectTab _projectTab;
	private AnalysisTab _analysisTab;
	private JTextPane _messages;
	private String _defaultTitle = "";
	private int _displayUnitSystem = Project.ENGLISH;
	private final List<MapSchematic> _mapSchematics = new ArrayList<>();
	private MapSchematic _activeMap;

	protected BrowserFrame()
	{
		Browser.setBrowserFrame(this);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				exitBrowserAction();
			}
		});
		_actionListener = this::windowMenuItemAction;
		_desktop = new BrowserDesktop();
		_desktop.setBackground(new Color(0xE8, 0xE8, 0xE8));
		_desktopScrollPane = new JScrollPane(_desktop);

		buildBrowserActions();
		buildApplicationActions();
		_menuBar = buildMenuBar(getMenuBarConfigFilename());
		setJMenuBar(_menuBar);
		buildHelpMenu(_menuBar);
		_toolBar = new BrowserToolBar();
		_toolBar.setFloatable(false);
		buildBrowserToolbar();
		buildApplicationToolbar();
		_projectTab = createProjectTab();
		_analysisTab = createAnalysisTab();
		addOptionsPageFactories();
		layoutFrame();
		loadPreferenceState();
		BrowserAction.updateEnabled();
	}

	// ---- building

	/**
	 * Registers the framework's actions (study, layout, options, exit, edit).
	 */
	protected void buildBrowserActions()
	{
		framework("BrowserFrame.NewProjectMenu", "newProjectAction", false);
		framework("BrowserFrame.OpenProjectMenu", "openProjectAction", false);
		framework("BrowserFrame.SaveProjectMenu", "saveProjectAction", true);
		framework("BrowserFrame.SaveProjectAsMenu", "saveProjectAsAction", true);
		framework("BrowserFrame.SaveAllMenu", "saveAllAction", true);
		framework("BrowserFrame.CloseProjectMenu", "closeProjectAction", true);
		framework("BrowserFrame.ExitMenu", "exitBrowserAction", false);
		framework("BrowserFrame.CutMenu", "cutAction", false);
		framework("BrowserFrame.CopyMenu", "copyAction", false);
		framework("BrowserFrame.PasteMenu", "pasteAction", false);
		framework("BrowserFrame.OptionsMenu", "optionsAction", false);
		framework("BrowserFrame.SaveLayoutMenu", "saveLayoutAction", true);
		framework("BrowserFrame.RestoreLayoutMenu", "restoreLayoutAction", true);
		framework("BrowserFrame.CloseWindowsMenu", "closeAllWindowsAction", false);
	}

	private BrowserAction framework(String key, String method, boolean needsProject)
	{
		BrowserAction a = BrowserAction.getAction(BrowserI18n.getI18n(key), this, method);
		a.setNeedsProject(needsProject);
		return a;
	}

	/**
	 * Registers the application's actions.
	 */
	protected void buildApplicationActions()
	{
	}

	/**
	 * @return the resource path of the menu file
	 */
	protected abstract String getMenuBarConfigFilename();

	private JMenuBar buildMenuBar(String resource)
	{
		JMenuBar bar = new JMenuBar();
		Document doc = null;
		if (resource != null)
		{
			try (InputStream in = BrowserFrame.class.getClassLoader().getResourceAsStream(resource))
			{
				if (in != null)
				{
					doc = new SAXBuilder().build(in);
				}
				else
				{
					System.out.println("BrowserFrame: menu file " + resource + " not found");
				}
			}
			catch (IOException | JDOMException ex)
			{
				System.out.println("BrowserFrame: cannot read menu file " + resource + ": " + ex);
			}
		}
		if (doc != null)
		{
			for (Object o : doc.getRootElement().getChildren("menu"))
			{
				JMenu menu = buildMenu((Element) o);
				bar.add(menu);
				_topMenus.put(menu.getName(), menu);
			}
		}
		if (!_topMenus.containsKey("File"))
		{
			JMenu file = new JMenu("File");
			file.setName("File");
			for (String m : new String[] {"newProjectAction", "openProjectAction", "saveProjectAction",
					"closeProjectAction", "exitBrowserAction"})
			{
				addActionItem(file, null, m, null, null, null);
			}
			bar.add(file, 0);
			_topMenus.put("File", file);
		}
		_windowMenu = _topMenus.get("Window");
		if (_windowMenu == null)
		{
			_windowMenu = new JMenu("Window");
			_windowMenu.setName("Window");
			bar.add(_windowMenu);
			_topMenus.put("Window", _windowMenu);
		}
		_helpMenu = _topMenus.get("Help");
		if (_helpMenu == null)
		{
			_helpMenu = new JMenu("Help");
			_helpMenu.setName("Help");
			bar.add(_helpMenu);
			_topMenus.put("Help", _helpMenu);
		}
		return bar;
	}

	private JMenu buildMenu(Element e)
	{
		String name = e.getAttributeValue("name");
		String label = e.getAttributeValue("label", name);
		JMenu menu = new JMenu(label);
		menu.setName(name == null ? label : name);
		String mn = e.getAttributeValue("mnemonic");
		if (mn != null && !mn.isEmpty() && usesShortcuts())
		{
			menu.setMnemonic(Character.toUpperCase(mn.charAt(0)));
		}
		for (Object o : e.getChildren())
		{
			Element c = (Element) o;
			if ("menu".equals(c.getName()))
			{
				menu.add(buildMenu(c));
			}
			else if ("separator".equals(c.getName()))
			{
				menu.addSeparator();
			}
			else if ("item".equals(c.getName()))
			{
				addActionItem(menu, c.getAttributeValue("key"), c.getAttributeValue("action"),
						c.getAttributeValue("type"), c.getAttributeValue("group"), c.getAttributeValue("accelerator"));
			}
		}
		return menu;
	}

	private void addActionItem(JMenu menu, String key, String method, String type, String group, String accel)
	{
		BrowserAction action = key == null ? null : BrowserAction.findAction(key, method);
		if (action == null)
		{
			action = BrowserAction.findAction("", method);
		}
		if (action == null)
		{
			System.out.println("BrowserFrame: no action for menu item " + method);
			return;
		}
		JMenuItem item;
		if ("check".equals(type))
		{
			item = new JCheckBoxMenuItem(action);
		}
		else if ("radio".equals(type))
		{
			item = new JRadioButtonMenuItem(action);
		}
		else
		{
			item = new JMenuItem(action);
		}
		if (group != null)
		{
			_buttonGroups.computeIfAbsent(group, g -> new ButtonGroup()).add(item);
		}
		if (accel != null && usesShortcuts())
		{
			KeyStroke ks = KeyStroke.getKeyStroke(accel);
			if (ks != null)
			{
				item.setAccelerator(ks);
			}
		}
		menu.add(item);
		_menuItems.put(action, item);
	}

	/**
	 * Adds the application's items to the help menu.
	 */
	protected void buildHelpMenu(JMenuBar mbar)
	{
	}

	private void buildBrowserToolbar()
	{
		ToolBarGroup file = new ToolBarGroup(BrowserI18n.getI18n("BrowserFrame.Toolbar.File"));
		for (String m : new String[] {"newProjectAction", "openProjectAction", "saveProjectAction",
				"saveAllAction", "closeProjectAction"})
		{
			file.add(BrowserAction.findAction("", m));
		}
		addToolBarGroup(file);
		ToolBarGroup edit = new ToolBarGroup(BrowserI18n.getI18n("BrowserFrame.Toolbar.Edit"));
		for (String m : new String[] {"cutAction", "copyAction", "pasteAction"})
		{
			edit.add(BrowserAction.findAction("", m));
		}
		addToolBarGroup(edit);
	}

	/**
	 * Adds the application's toolbar buttons.
	 */
	protected void buildApplicationToolbar()
	{
	}

	/**
	 * Adds a group of buttons to the toolbar as one panel.
	 */
	public void addToolBarGroup(ToolBarGroup group)
	{
		_toolBar.add(group.createPanel());
		_toolBar.revalidate();
	}

	public BrowserToolBar getToolBar()
	{
		return _toolBar;
	}

	/**
	 * @return the study tab, holding the study tree
	 */
	protected abstract ProjectTab createProjectTab();

	protected AnalysisTab createAnalysisTab()
	{
		return null;
	}

	/**
	 * Registers the pages of the options dialog.
	 */
	protected void addOptionsPageFactories()
	{
	}

	private void layoutFrame()
	{
		JPanel content = new JPanel(new BorderLayout());
		content.add(_toolBar, BorderLayout.NORTH);
		Component left;
		if (_analysisTab != null)
		{
			JTabbedPane tabs = new JTabbedPane();
			tabs.addTab("Project", _projectTab);
			tabs.addTab("Analysis", _analysisTab);
			left = tabs;
		}
		else
		{
			left = _projectTab;
		}
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, _desktopScrollPane);
		split.setDividerLocation(280);
		_messages = new JTextPane();
		_messages.setEditable(false);
		JScrollPane msgScroll = new JScrollPane(_messages);
		msgScroll.setPreferredSize(new Dimension(200, 90));
		JSplitPane vsplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, split, msgScroll);
		vsplit.setResizeWeight(0.85);
		content.add(vsplit, BorderLayout.CENTER);
		setContentPane(content);
	}

	/**
	 * Sets the frame's size and place from the saved preferences.
	 */
	protected void loadPreferenceState()
	{
		Preferences p = getPreferences().getRoot().node("frame");
		int w = p.getInt("width", -1);
		int h = p.getInt("height", -1);
		if (w > 0 && h > 0)
		{
			setBounds(p.getInt("x", getX()), p.getInt("y", getY()), w, h);
		}
		else if (getWidth() == 0 || getHeight() == 0)
		{
			setSize(1000, 750);
			setLocation();
		}
	}

	private void savePreferenceState()
	{
		Preferences p = getPreferences().getRoot().node("frame");
		p.putInt("x", getX());
		p.putInt("y", getY());
		p.putInt("width", getWidth());
		p.putInt("height", getHeight());
	}

	/**
	 * Centres the frame on the screen.
	 */
	public void setLocation()
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(Math.max(0, (screen.width - getWidth()) / 2), Math.max(0, (screen.height - getHeight()) / 2));
	}

	public void setDefaultTitle(String title)
	{
		_defaultTitle = title == null ? "" : title;
		updateTitle();
	}

	private void updateTitle()
	{
		Project p = getCurrentProject();
		if (p == null || p.isNoProject())
		{
			setTitle(_defaultTitle);
		}
		else
		{
			setTitle(_defaultTitle + " - " + p.getName());
		}
	}

	// ---- menus

	/**
	 * @return the top menu of that name ("File", "Edit", ...), or null
	 */
	public JMenu getTopMenu(String name)
	{
		return _topMenus.get(name);
	}

	public JMenu getHelpMenu()
	{
		return _helpMenu;
	}

	/**
	 * @return the menu listing the open windows
	 */
	public JMenu getSelectWindowMenu()
	{
		return _windowMenu;
	}

	/**
	 * @return the menu item made for the action, or null
	 */
	public JMenuItem findMenuForAction(Action action)
	{
		return _menuItems.get(action);
	}

	/**
	 * Enables cut, copy and paste for the focused text component.
	 */
	public void editMenuSelected()
	{
		Component c = getFocusOwner();
		boolean text = c instanceof javax.swing.text.JTextComponent;
		for (String m : new String[] {"cutAction", "copyAction", "pasteAction"})
		{
			BrowserAction a = BrowserAction.findAction("", m);
			if (a != null)
			{
				a.setEnabled(text);
			}
		}
	}

	public void cutAction()
	{
		Component c = getFocusOwner();
		if (c instanceof javax.swing.text.JTextComponent)
		{
			((javax.swing.text.JTextComponent) c).cut();
		}
	}

	public void copyAction()
	{
		Component c = getFocusOwner();
		if (c instanceof javax.swing.text.JTextComponent)
		{
			((javax.swing.text.JTextComponent) c).copy();
		}
	}

	public void pasteAction()
	{
		Component c = getFocusOwner();
		if (c instanceof javax.swing.text.JTextComponent)
		{
			((javax.swing.text.JTextComponent) c).paste();
		}
	}

	private void windowMenuItemAction(ActionEvent e)
	{
		Object src = e.getSource();
		try
		{
			Method m = src.getClass().getMethod("getEditor");
			Object editor = m.invoke(src);
			if (editor instanceof java.awt.Window)
			{
				((java.awt.Window) editor).setVisible(true);
				((java.awt.Window) editor).toFront();
			}
			else if (editor instanceof JInternalFrame)
			{
				((JInternalFrame) editor).setVisible(true);
				((JInternalFrame) editor).toFront();
			}
		}
		catch (ReflectiveOperationException ex)
		{
			// not a window item
		}
	}

	// ---- study

	public Project getCurrentProject()
	{
		return Project.getCurrentProject();
	}

	/**
	 * Makes the study current: the tree shows it and the title names it.
	 */
	public void setProject(Project project)
	{
		Project.setCurrentProject(project);
		if (_projectTab != null)
		{
			_projectTab.setProject(getCurrentProject());
		}
		updateTitle();
		BrowserAction.updateEnabled();
	}

	public BrowserPreferences getPreferences()
	{
		return Browser.getBrowser().getPreferences();
	}

	public ProjectTree getProjectTree()
	{
		return _projectTab == null ? null : _projectTab.getProjectTree();
	}

	/**
	 * @return a file chooser in the directory (the study folder when null)
	 */
	public JFileChooser getFileChooser(String dir)
	{
		JFileChooser fc = new JFileChooser();
		String d = dir;
		if (d == null)
		{
			Project p = getCurrentProject();
			d = p == null || p.isNoProject() ? System.getProperty("user.home") : p.getProjectDirectory();
		}
		fc.setCurrentDirectory(new File(d));
		return fc;
	}

	private String projectExtension()
	{
		Browser b = Browser.getBrowser();
		String ext = b == null ? "prj" : b.getProjectFileExtension();
		if (ext != null && ext.startsWith("."))
		{
			ext = ext.substring(1);
		}
		return ext == null || ext.isEmpty() ? "prj" : ext;
	}

	private NewBrowserProjectFactory projectFactory()
	{
		for (NewObjectFactory f : NewObjectFactoryList.getNewObjectFactories())
		{
			if (f instanceof NewBrowserProjectFactory)
			{
				return (NewBrowserProjectFactory) f;
			}
		}
		return null;
	}

	/**
	 * Asks for a name and folder and makes a new study.
	 */
	public void newProjectAction()
	{
		if (!closeProject())
		{
			return;
		}
		NewBrowserProjectFactory factory = projectFactory();
		if (factory == null)
		{
			JOptionPane.showMessageDialog(this, "No project type is registered.");
			return;
		}
		Browser b = Browser.getBrowser();
		String label = b.getProjectLabel() == null ? "Project" : b.getProjectLabel();
		NewProjectDialog dlg = new NewProjectDialog(this, label,
				new File(System.getProperty("user.home"), b.getDefaultProjectSubDirectory()).getAbsolutePath());
		dlg.setVisible(true);
		if (dlg.isCanceled())
		{
			return;
		}
		String name = dlg.getProjectName();
		File dir = new File(dlg.getDirectory(), RmaFileName.of(name));
		RmaFile file = FileManagerImpl.getFileManager().getFile(
				new File(dir, RmaFileName.of(name) + "." + projectExtension()).getAbsolutePath());
		if (file.exists())
		{
			JOptionPane.showMessageDialog(this, file.getAbsolutePath() + " already exists.");
			return;
		}
		dir.mkdirs();
		Project p = factory.createNewProject(name, dlg.getDescription(), file);
		if (p == null)
		{
			return;
		}
		// every study has its DSS file, <study>.dss in the study folder, from the start
		try
		{
			new File(dir, RmaFileName.of(name) + ".dss").createNewFile();
		}
		catch (IOException ex)
		{
			System.out.println("newProjectAction: " + ex);
		}
		p.saveProject();
		setProject(p);
	}

	/**
	 * Asks for a study file and opens it.
	 */
	public void openProjectAction()
	{
		JFileChooser fc = getFileChooser(System.getProperty("user.home"));
		Browser b = Browser.getBrowser();
		fc.setFileFilter(new FileNameExtensionFilter(b.getProjectFileExtensionDescription(), projectExtension()));
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		projectOpen(fc.getSelectedFile().getAbsolutePath());
	}

	/**
	 * Opens the study file, closing the current study first.
	 *
	 * @return true if opened
	 */
	public boolean projectOpen(String path)
	{
		if (path == null || !new File(path).isFile())
		{
			Browser.postErrorMessage("Cannot find " + path, "Open");
			return false;
		}
		if (!closeProject())
		{
			return false;
		}
		NewBrowserProjectFactory factory = projectFactory();
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(path).getAbsolutePath());
		Project p = factory == null ? new BrowserProject(file) : factory.createProject(null, null, file);
		if (p == null)
		{
			return false;
		}
		setWaitCursor();
		try
		{
			if (!p.loadProjectFile())
			{
				Browser.postErrorMessage("Cannot read " + path, "Open");
				return false;
			}
		}
		catch (ProjectOpenVetoException ex)
		{
			Browser.postErrorMessage(ex.getMessage(), "Open");
			return false;
		}
		finally
		{
			setDefaultCursor();
		}
		setProject(p);
		File layout = getLayoutFile();
		if (layout.isFile() && isShowing())
		{
			restoreLayoutAction(layout.getAbsolutePath());
		}
		if (shouldOpenDefaultMapWindow())
		{
			SwingUtilities.invokeLater(() ->
			{
				if (getMapSchematicList().isEmpty())
				{
					MapSchematic map = createMapSchematic(p.getName());
					addDefaultManagers(map);
					addEditorToDesktop(map, 0);
				}
			});
		}
		return true;
	}

	/**
	 * @return true if the study may be saved now
	 */
	protected boolean okToSaveProject(Project project)
	{
		return true;
	}

	public void saveProjectAction()
	{
		Project p = getCurrentProject();
		if (p == null || p.isNoProject() || !okToSaveProject(p))
		{
			return;
		}
		setWaitCursor();
		try
		{
			if (p.saveProject())
			{
				addMessage(new Message("Saved " + p.getName()));
			}
			else
			{
				addMessage(new Message("Failed to save " + p.getName(), Color.RED));
			}
		}
		finally
		{
			setDefaultCursor();
		}
	}

	/**
	 * Saves the study and every modified manager.
	 */
	public void saveAllAction()
	{
		saveProjectAction();
	}

	/**
	 * Copies the study to a new name and folder, through the registered save-as command.
	 */
	public void saveProjectAsAction()
	{
		Project p = getCurrentProject();
		if (p == null || p.isNoProject())
		{
			return;
		}
		String name = JOptionPane.showInputDialog(this, "New name:", p.getName());
		if (name == null || name.trim().isEmpty())
		{
			return;
		}
		JFileChooser fc = getFileChooser(new File(p.getProjectDirectory()).getParent());
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setDialogTitle("Folder for " + name);
		if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		saveAllAction();
		File dir = new File(fc.getSelectedFile(), RmaFileName.of(name.trim()));
		SaveProjectAsFactory.createCommand(p, name.trim(), p.getDescription(), dir).doCommand();
	}

	/**
	 * Closes the study, asking to save changes.
	 */
	public void closeProjectAction()
	{
		closeProject();
	}

	/**
	 * @return false if the user cancelled
	 */
	protected boolean closeProject()
	{
		Project p = getCurrentProject();
		if (p == null || p.isNoProject())
		{
			return true;
		}
		if (p.isModified() && isShowing())
		{
			int opt = JOptionPane.showConfirmDialog(this, "Save changes to " + p.getName() + "?", "Close",
					JOptionPane.YES_NO_CANCEL_OPTION);
			if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
			{
				return false;
			}
			if (opt == JOptionPane.YES_OPTION)
			{
				saveAllAction();
			}
		}
		if (isShowing())
		{
			saveLayout(getLayoutFile());
		}
		removeAllMapWindows();
		setProject(null);
		return true;
	}

	/**
	 * Closes the study and ends the program with status 0.
	 */
	public void exitBrowserAction()
	{
		if (!closeProject())
		{
			return;
		}
		exitBrowserAction(0);
	}

	/**
	 * Ends the program with the status, without asking.
	 */
	public void exitBrowserAction(int status)
	{
		if (isShowing())
		{
			savePreferenceState();
		}
		dispose();
		System.exit(status);
	}

	/**
	 * Shows the options dialog with the registered pages.
	 */
	public void optionsAction()
	{
		OptionsPageFactory.showOptionsDialog(this);
	}

	/**
	 * @return true if the manager may be edited (study locking is not kept by this framework)
	 */
	public boolean canLockManager(ManagerProxy proxy)
	{
		return proxy != null && (proxy.getManager() == null || !proxy.getManager().isReadOnly());
	}

	/**
	 * @return true if studies are locked while open
	 */
	protected boolean useProjectLock()
	{
		return false;
	}

	/**
	 * @return true if menus get mnemonics and accelerators
	 */
	public boolean usesShortcuts()
	{
		return false;
	}

	/**
	 * The class whose tree nodes show in the computing font.
	 */
	protected Class getComputableClass()
	{
		return null;
	}

	protected Class[] getComputableClasses()
	{
		Class c = getComputableClass();
		return c == null ? new Class[0] : new Class[] {c};
	}

	/**
	 * Runs a compute with a progress dialog.
	 */
	public ComputeProgressDialog computeRunAction(Computable computable)
	{
		return new ComputeProgressDialog(this, computable);
	}

	/**
	 * Shows the rename dialog of a manager.
	 */
	protected RenameDlg buildRenameManagerDialog(Manager mgr, String mgrType)
	{
		return new RenameDlg(this, mgr, mgrType);
	}

	/**
	 * Builds, shows and returns the rename dialog of a manager.
	 */
	private RenameDlg showRenameManagerDialog(Manager mgr, String mgrType)
	{
		RenameDlg dlg = buildRenameManagerDialog(mgr, mgrType);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		return dlg;
	}

	private String managerType(Manager mgr)
	{
		NewObjectFactory f = NewObjectFactoryList.getNewObjectFactory(mgr.getClass().getName());
		return f == null ? mgr.getClass().getSimpleName() : f.getName();
	}

	private static String sameFolderFile(Manager mgr, String newName)
	{
		RmaFile old = mgr.getFile();
		if (old == null)
		{
			return null;
		}
		String name = old.getName();
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? "" : name.substring(dot);
		return new File(old.getAbsoluteFile().getParentFile(), RmaFileName.of(newName) + ext).getAbsolutePath();
	}

	/**
	 * Asks for a new name and renames the manager with its rename command.
	 */
	public void renameManager(Manager mgr)
	{
		RenameDlg dlg = showRenameManagerDialog(mgr, managerType(mgr));
		if (dlg.isCanceled())
		{
			return;
		}
		String newName = dlg.getNewName();
		int max = ConfigurationManager.getInt("RenameManagerAsNameLength", Integer.MAX_VALUE);
		if (newName == null || newName.trim().isEmpty() || newName.length() > max)
		{
			JOptionPane.showMessageDialog(this, BrowserI18n.getI18n("MissingName.Message").getText(),
					BrowserI18n.getI18n("MissingName.Message.Title").getText(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		newName = newName.trim();
		String file = newName.equals(mgr.getName()) ? null : sameFolderFile(mgr, newName);
		RenameManagerFactory.renameManager(mgr, newName, dlg.getNewDescription(), file);
	}

	/**
	 * Asks for a name and copies the manager under it with its save-as command.
	 */
	public void saveManagerAs(Manager mgr)
	{
		String newName = JOptionPane.showInputDialog(this, "Save " + mgr.getName() + " as:", mgr.getName());
		if (newName == null || newName.trim().isEmpty())
		{
			return;
		}
		newName = newName.trim();
		int max = ConfigurationManager.getInt("SaveManagerAsNameLength", Integer.MAX_VALUE);
		Project p = mgr.getProject() != null ? mgr.getProject() : getCurrentProject();
		if (newName.length() > max || p.getManager(newName, mgr.getClass()) != null)
		{
			JOptionPane.showMessageDialog(this, newName + " cannot be used.", "Save As", JOptionPane.WARNING_MESSAGE);
			return;
		}
		String file = sameFolderFile(mgr, newName);
		SaveManagerAsCmd cmd = SaveManagerAsFactory.createCommand(mgr, newName, mgr.getDescription(),
				file == null ? null : FileManagerImpl.getFileManager().getFile(file));
		CommandManager.getInstance().invokeCommand(cmd);
	}

	/**
	 * Asks, then deletes the manager with its delete command.
	 */
	public void deleteManager(Manager mgr)
	{
		int opt = JOptionPane.showConfirmDialog(this, "Delete " + mgr.getName() + "?", "Delete",
				JOptionPane.YES_NO_OPTION);
		if (opt == JOptionPane.YES_OPTION)
		{
			DeleteManagerFactory.deleteManager(mgr);
		}
	}

	public void setDisplayUnitSystem(int unitSystem)
	{
		_displayUnitSystem = unitSystem;
		rma.swing.RmaJDialog.setUnitSystem(unitSystem);
	}

	public int getDisplayUnitSystem()
	{
		return _displayUnitSystem;
	}

	public void setWaitCursor()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setDefaultCursor()
	{
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Adds a line to the message area (and standard output).
	 */
	public void addMessage(Message message)
	{
		System.out.println(message.getText());
		Runnable r = () ->
		{
			SimpleAttributeSet attrs = new SimpleAttributeSet();
			StyleConstants.setForeground(attrs, message.getColor());
			try
			{
				_messages.getDocument().insertString(_messages.getDocument().getLength(), message.getText() + "\n", attrs);
				_messages.setCaretPosition(_messages.getDocument().getLength());
			}
			catch (BadLocationException ex)
			{
				// not reached
			}
		};
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater(r);
		}
	}

	// ---- desktop and map windows

	public BrowserDesktop getDesktop()
	{
		return _desktop;
	}

	public JScrollPane getDesktopScrollPane()
	{
		return _desktopScrollPane;
	}

	/**
	 * Adds an internal window to the desktop at the layer and shows it.
	 */
	public void addEditorToDesktop(JInternalFrame frame, int layer)
	{
		if (frame.getParent() != _desktop)
		{
			_desktop.add(frame, Integer.valueOf(layer));
			if (frame.getWidth() == 0 || frame.getHeight() == 0)
			{
				Rectangle r = _desktop.getVisibleRect();
				frame.setBounds(0, 0, Math.max(400, r.width), Math.max(300, r.height));
			}
		}
		if (frame instanceof MapSchematic && !_mapSchematics.contains(frame))
		{
			_mapSchematics.add((MapSchematic) frame);
			_activeMap = (MapSchematic) frame;
		}
		frame.setVisible(true);
		try
		{
			frame.setSelected(true);
		}
		catch (java.beans.PropertyVetoException ex)
		{
			// stays unselected
		}
	}

	/**
	 * @return a new map window for the application
	 */
	protected MapSchematic createNewMapSchematic(String title)
	{
		return new MapSchematic(title);
	}

	/**
	 * Makes a map window (not yet on the desktop).
	 */
	public MapSchematic createMapSchematic(String title)
	{
		MapSchematic map = createNewMapSchematic(title == null ? "Map" : title);
		Project p = getCurrentProject();
		if (p != null && p.getExtents() != null)
		{
			map.getMapPanel().setRegionExtents(p.getExtents(), p.getCoordinateReferenceSystem());
		}
		map.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter()
		{
			@Override
			public void internalFrameActivated(javax.swing.event.InternalFrameEvent e)
			{
				_activeMap = map;
			}

			@Override
			public void internalFrameClosed(javax.swing.event.InternalFrameEvent e)
			{
				_mapSchematics.remove(map);
				if (_activeMap == map)
				{
					_activeMap = _mapSchematics.isEmpty() ? null : _mapSchematics.get(0);
				}
			}
		});
		return map;
	}

	/**
	 * Adds the managers a new map window shows.
	 */
	protected void addDefaultManagers(MapSchematic mapSchematic)
	{
	}

	protected boolean shouldOpenDefaultMapWindow()
	{
		return false;
	}

	public List<MapSchematic> getMapSchematicList()
	{
		return new ArrayList<>(_mapSchematics);
	}

	/**
	 * @return the map windows showing the manager
	 */
	public List<MapSchematic> getMapSchematicsContainingManager(Manager mgr)
	{
		List<MapSchematic> list = new ArrayList<>();
		for (MapSchematic m : _mapSchematics)
		{
			if (m.containsManager(mgr))
			{
				list.add(m);
			}
		}
		return list;
	}

	public MapSchematic getActiveMapWindow()
	{
		return _activeMap;
	}

	/**
	 * @return the handler of object clicks in the active map window
	 */
	public MapMouseHandler getCurrentModule()
	{
		return _activeMap;
	}

	/**
	 * Shows a map manager in a new map window.
	 *
	 * @return the window, or null if the manager cannot be shown on a map
	 */
	public MapSchematic displayManager(Manager mgr)
	{
		if (!(mgr instanceof MapObjectInterface))
		{
			return null;
		}
		MapSchematic map = createMapSchematic(mgr.getName());
		map.addManagerMap(mgr);
		addDefaultManagers(map);
		addEditorToDesktop(map, 0);
		return map;
	}

	/**
	 * Removes the maps from the study and from every map window.
	 */
	public void removeMaps(MapIdentifier[] ids, Project project)
	{
		for (MapSchematic m : _mapSchematics)
		{
			for (MapIdentifier id : ids)
			{
				m.getMapPanel().removeMapGlyph(id);
			}
			m.getMapPanel().paintMap();
		}
		if (project != null)
		{
			project.removeMaps(ids);
		}
	}

	private void removeAllMapWindows()
	{
		for (MapSchematic m : new ArrayList<>(_mapSchematics))
		{
			m.dispose();
		}
		_mapSchematics.clear();
		_activeMap = null;
	}

	public void closeAllWindowsAction()
	{
		for (JInternalFrame f : _desktop.getAllFrames())
		{
			f.dispose();
		}
		_mapSchematics.clear();
		_activeMap = null;
	}

	// ---- layout

	/**
	 * @return the layout file name (in the study folder)
	 */
	protected String getDefaultLayoutFilename()
	{
		return ".layout." + Browser.getBrowser().getUser();
	}

	private File getLayoutFile()
	{
		Project p = getCurrentProject();
		String dir = p == null || p.isNoProject() ? System.getProperty("user.home") : p.getProjectDirectory();
		return new File(dir, getDefaultLayoutFilename());
	}

	public void saveLayoutAction()
	{
		saveLayout(getLayoutFile());
	}

	public void restoreLayoutAction()
	{
		restoreLayoutAction(getLayoutFile().getAbsolutePath());
	}

	/**
	 * Restores the layout saved in the file.
	 *
	 * @return true if the file was read
	 */
	public boolean restoreLayoutAction(String layoutFilename)
	{
		Document doc = XMLUtilities.loadDocument(new File(layoutFilename));
		if (doc == null)
		{
			return false;
		}
		loadState(doc);
		return true;
	}

	private void saveLayout(File file)
	{
		Element root = new Element("Layout");
		saveState(root);
		XMLUtilities.saveDocument(new Document(root), file);
	}

	/**
	 * Writes the frame's bounds and the map windows.
	 */
	public void saveState(Element root)
	{
		root.setAttribute("x", String.valueOf(getX()));
		root.setAttribute("y", String.valueOf(getY()));
		root.setAttribute("width", String.valueOf(getWidth()));
		root.setAttribute("height", String.valueOf(getHeight()));
		Element maps = new Element("MapWindows");
		for (MapSchematic m : _mapSchematics)
		{
			Element e = new Element("MapWindow");
			m.saveState(e);
			maps.addContent(e);
		}
		root.addContent(maps);
	}

	/**
	 * Restores the frame's bounds, map windows and expanded tree nodes, then calls loadDesktopWindows.
	 */
	public void loadState(Document doc)
	{
		Element root = doc.getRootElement();
		_loadingState = true;
		int w = XMLUtilities.getAttributeValueAsInt(root, "width", -1);
		int h = XMLUtilities.getAttributeValueAsInt(root, "height", -1);
		if (w > 0 && h > 0)
		{
			setBounds(XMLUtilities.getAttributeValueAsInt(root, "x", getX()),
					XMLUtilities.getAttributeValueAsInt(root, "y", getY()), w, h);
		}
		Element maps = root.getChild("MapWindows");
		if (maps != null)
		{
			removeAllMapWindows();
			for (Object o : maps.getChildren("MapWindow"))
			{
				Element e = (Element) o;
				MapSchematic m = createMapSchematic(e.getAttributeValue("title"));
				addEditorToDesktop(m, 0);
				m.loadState(e);
			}
		}
		if (getProjectTree() != null)
		{
			getProjectTree().loadLayout(root);
		}
		loadDesktopWindows(root.getChildren().size(), root);
	}

	/**
	 * Restores the application's other windows saved as children of root, then calls
	 * loadingStateComplete.
	 */
	protected void loadDesktopWindows(int childWindows, Element root)
	{
		_loadingState = false;
		loadingStateComplete();
	}

	/**
	 * Called when a layout has been restored.
	 */
	protected void loadingStateComplete()
	{
		_loadingState = false;
	}

	/** File names made from user names. */
	private static final class RmaFileName
	{
		static String of(String name)
		{
			return RMAIO.userNameToFileName(name.trim());
		}
	}

	/** Asks for the name, description and folder of a new study. */
	private static final class NewProjectDialog extends javax.swing.JDialog
	{
		private final javax.swing.JTextField _name = new javax.swing.JTextField(30);
		private final javax.swing.JTextField _desc = new javax.swing.JTextField(30);
		private final javax.swing.JTextField _dir = new javax.swing.JTextField(30);
		private boolean _canceled = true;

		NewProjectDialog(JFrame parent, String label, String dir)
		{
			super(parent, "New " + label, true);
			_dir.setText(dir);
			JPanel p = new JPanel(new java.awt.GridBagLayout());
			p.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
			row(p, 0, "Name:", _name);
			row(p, 1, "Description:", _desc);
			javax.swing.JButton browse = new javax.swing.JButton("...");
			browse.addActionListener(e ->
			{
				JFileChooser fc = new JFileChooser(_dir.getText());
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				{
					_dir.setText(fc.getSelectedFile().getAbsolutePath());
				}
			});
			JPanel dirPanel = new JPanel(new BorderLayout(3, 0));
			dirPanel.add(_dir, BorderLayout.CENTER);
			dirPanel.add(browse, BorderLayout.EAST);
			row(p, 2, "Folder:", dirPanel);
			JPanel buttons = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
			javax.swing.JButton ok = new javax.swing.JButton("OK");
			ok.addActionListener(e ->
			{
				if (_name.getText().trim().isEmpty())
				{
					JOptionPane.showMessageDialog(this, "Enter a name.");
					return;
				}
				_canceled = false;
				dispose();
			});
			javax.swing.JButton cancel = new javax.swing.JButton("Cancel");
			cancel.addActionListener(e -> dispose());
			buttons.add(ok);
			buttons.add(cancel);
			getContentPane().add(p, BorderLayout.CENTER);
			getContentPane().add(buttons, BorderLayout.SOUTH);
			getRootPane().setDefaultButton(ok);
			getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
					javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
			pack();
			setLocationRelativeTo(parent);
		}

		private static void row(JPanel p, int y, String label, Component c)
		{
			java.awt.GridBagConstraints g = new java.awt.GridBagConstraints();
			g.gridy = y;
			g.insets = new java.awt.Insets(3, 3, 3, 3);
			g.anchor = java.awt.GridBagConstraints.WEST;
			p.add(new javax.swing.JLabel(label), g);
			g.gridx = 1;
			g.weightx = 1;
			g.fill = java.awt.GridBagConstraints.HORIZONTAL;
			p.add(c, g);
		}

		boolean isCanceled()
		{
			return _canceled;
		}

		String getProjectName()
		{
			return _name.getText().trim();
		}

		String getDescription()
		{
			return _desc.getText().trim();
		}

		String getDirectory()
		{
			return _dir.getText().trim();
		}
	}
}
