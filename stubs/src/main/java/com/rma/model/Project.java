/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.event.ProjectEvent;
import com.rma.event.ProjectListener;
import com.rma.event.ProjectManagerListener;
import com.rma.event.ProjectMapListener;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.message.Message;
import com.rma.message.MessageTaker;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldRect;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A study: a text file of "Key=value" lines naming the study and listing its managers, each kept
 * in its own file. Managers are listed by proxies and read on first use.
 * <p>
 * Study file lines: Name=, Description= (one per line), UnitSystem=, Extents=w,n,e,s, CRS=(WKT),
 * MapFile=(path) and per manager a block "Manager=class", "Name=", "Description=", "File=",
 * "EndManager". Paths are kept relative to the study folder.
 */
@SuppressWarnings("unchecked")
public class Project
{
	/** Unit system ids as used by the data library: 1 English, 2 SI. */
	public static final int ENGLISH = 1;
	public static final int SI = 2;

	private static final Project NO_PROJECT = new Project();
	private static Project _currentProject = NO_PROJECT;
	private static final List<ProjectListener> STATIC_LISTENERS = new CopyOnWriteArrayList<>();

	private final boolean _noProject;
	private RmaFile _projectFile;
	private String _name;
	private String _description;
	private int _unitSystem = ENGLISH;
	private WorldRect _extents;
	private CoordinateReferenceSystem _crs;
	private boolean _modified;
	private final List<ManagerProxy> _proxies = new ArrayList<>();
	private final List<ManagerContainer> _containers = new ArrayList<>();
	private final List<MapObject> _maps = new ArrayList<>();
	private final List<ProjectManagerListener> _managerListeners = new CopyOnWriteArrayList<>();
	private final List<ProjectMapListener> _mapListeners = new CopyOnWriteArrayList<>();
	private final List<String> _descriptionLines = new ArrayList<>();
	private MessageTaker _messageTaker;

	/**
	 * The "no study" placeholder.
	 */
	private Project()
	{
		_noProject = true;
		_name = "";
	}

	/**
	 * A study kept in the given study file.
	 */
	public Project(RmaFile projectFile)
	{
		_noProject = false;
		_projectFile = projectFile;
		if (projectFile != null)
		{
			String n = projectFile.getName();
			int idx = n.lastIndexOf('.');
			_name = idx > 0 ? n.substring(0, idx) : n;
		}
	}

	// ---- current study and study listeners

	/**
	 * @return the current study; a "no study" placeholder when none is open (never null)
	 */
	public static Project getCurrentProject()
	{
		return _currentProject;
	}

	/**
	 * Makes project the current study, closing the one before. Null sets "no study".
	 */
	public static void setCurrentProject(Project project)
	{
		Project old = _currentProject;
		if (project == null)
		{
			project = NO_PROJECT;
		}
		if (old == project)
		{
			return;
		}
		_currentProject = project;
		if (!old.isNoProject())
		{
			fireStatic(old, 3);
		}
		if (!project.isNoProject())
		{
			fireStatic(project, 0);
		}
	}

	public static void addStaticProjectListener(ProjectListener listener)
	{
		if (listener != null)
		{
			STATIC_LISTENERS.add(listener);
		}
	}

	public static void removeStaticProjectListener(ProjectListener listener)
	{
		STATIC_LISTENERS.remove(listener);
	}

	/**
	 * @param kind 0 opened, 1 loaded, 2 saved, 3 closed
	 */
	protected static void fireStatic(Project project, int kind)
	{
		ProjectEvent e = new ProjectEvent(project);
		for (ProjectListener l : STATIC_LISTENERS)
		{
			switch (kind)
			{
				case 0:
					l.projectOpened(e);
					break;
				case 1:
					l.projectLoaded(e);
					break;
				case 2:
					l.projectSaved(e);
					break;
				default:
					l.projectClosed(e);
					break;
			}
		}
	}

	/**
	 * Makes a manager of the named class through its no-argument constructor.
	 *
	 * @return the manager, or null if the class cannot be made
	 */
	public static Manager instantiateManager(String className)
	{
		try
		{
			return (Manager) Class.forName(className).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException | ClassCastException | LinkageError ex)
		{
			System.out.println("Project: cannot make manager " + className + ": " + ex);
			return null;
		}
	}

	// ---- study properties

	public boolean isNoProject()
	{
		return _noProject;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
		setModified(true);
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
		setModified(true);
	}

	public RmaFile getProjectFile()
	{
		return _projectFile;
	}

	/**
	 * @return the folder of the study file, or "" for "no study"
	 */
	public String getProjectDirectory()
	{
		if (_projectFile == null)
		{
			return "";
		}
		File parent = _projectFile.getAbsoluteFile().getParentFile();
		return parent == null ? "" : parent.getAbsolutePath();
	}

	/**
	 * Resolves a path against the study folder; absolute paths are returned as they are.
	 */
	public String getAbsolutePath(String path)
	{
		if (path == null || path.isEmpty())
		{
			return path;
		}
		File f = new File(path);
		if (f.isAbsolute() || _projectFile == null)
		{
			return f.getAbsolutePath();
		}
		return new File(getProjectDirectory(), path).getAbsolutePath();
	}

	/**
	 * Gives a path inside the study folder relative to it; other paths stay absolute.
	 */
	public String getRelativePath(String path)
	{
		// A path that is already relative is kept as it is.
		if (path == null || _projectFile == null || !new File(path).isAbsolute())
		{
			return path;
		}
		String dir = getProjectDirectory();
		String abs = new File(path).getAbsolutePath();
		if (abs.startsWith(dir + File.separator))
		{
			return abs.substring(dir.length() + 1);
		}
		return abs;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
		setModified(true);
	}

	public WorldRect getExtents()
	{
		return _extents;
	}

	public void setExtents(WorldRect extents)
	{
		_extents = extents;
		setModified(true);
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return _crs;
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		_crs = crs;
		setModified(true);
	}

	public boolean isModified()
	{
		if (_modified)
		{
			return true;
		}
		for (ManagerProxy p : _proxies)
		{
			Manager m = p.getManager();
			if (p.isModified() || (m != null && m.isModified()))
			{
				return true;
			}
		}
		return false;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/**
	 * @return where the study's messages go: the main window's message area, or standard output
	 */
	public MessageTaker getMessageTaker()
	{
		if (_messageTaker == null)
		{
			_messageTaker = new MessageTaker()
			{
				public void addMessage(Message message)
				{
					BrowserFrame frame = Browser.getBrowserFrame();
					if (frame != null)
					{
						frame.addMessage(message);
					}
					else
					{
						System.out.println(message.getText());
					}
				}
			};
		}
		return _messageTaker;
	}

	// ---- managers

	/**
	 * Makes a new manager of the named class for this study; it is not added to the study.
	 */
	public Manager createManager(String mgrClass, String name, String description)
	{
		Manager mgr = instantiateManager(mgrClass);
		if (mgr == null)
		{
			return null;
		}
		if (mgr instanceof AbstractManager)
		{
			((AbstractManager) mgr).setIgnoreModifiedEvents(true);
		}
		mgr.setProject(this);
		mgr.setName(name);
		mgr.setDescription(description);
		if (mgr instanceof AbstractManager)
		{
			((AbstractManager) mgr).setIgnoreModifiedEvents(false);
		}
		return mgr;
	}

	/**
	 * Adds a manager to the study (once) and tells the manager listeners.
	 */
	public void addManager(Manager mgr)
	{
		if (mgr == null || getManagerProxy(mgr) != null)
		{
			return;
		}
		mgr.setProject(this);
		ManagerProxy proxy = new ManagerProxy(mgr);
		proxy.setProject(this);
		_proxies.add(proxy);
		setModified(true);
		fireManagerAdded(proxy);
	}

	/**
	 * Adds a proxy read from the study file.
	 */
	public void addManagerProxy(ManagerProxy proxy)
	{
		if (proxy == null)
		{
			return;
		}
		proxy.setProject(this);
		_proxies.add(proxy);
		fireManagerAdded(proxy);
	}

	/**
	 * Removes a manager from the study and tells the manager listeners.
	 *
	 * @return true if it was in the study
	 */
	public boolean removeManager(Manager mgr)
	{
		ManagerProxy proxy = getManagerProxy(mgr);
		if (proxy == null)
		{
			return false;
		}
		_proxies.remove(proxy);
		setModified(true);
		fireManagerDeleted(proxy);
		return true;
	}

	/**
	 * @return true if deleting the manager from the study should also delete its file
	 */
	public boolean removeFileOnDelete(Manager mgr)
	{
		return true;
	}

	/**
	 * Called by a proxy when it has read its manager.
	 */
	void managerLoaded(ManagerProxy proxy)
	{
	}

	public List<ManagerProxy> getManagerProxyList()
	{
		return new ArrayList<>(_proxies);
	}

	public ManagerProxy getManagerProxy(Manager mgr)
	{
		if (mgr == null)
		{
			return null;
		}
		for (ManagerProxy p : _proxies)
		{
			if (p.getManager() == mgr)
			{
				return p;
			}
		}
		return null;
	}

	private static boolean isOfType(ManagerProxy p, Class cls)
	{
		if (cls == null)
		{
			return true;
		}
		try
		{
			return cls.isAssignableFrom(Class.forName(p.getClassName()));
		}
		catch (ClassNotFoundException | LinkageError ex)
		{
			return false;
		}
	}

	/**
	 * @return the proxies of managers of the class or its subclasses
	 */
	public List<ManagerProxy> getManagerProxyListForType(Class cls)
	{
		List<ManagerProxy> list = new ArrayList<>();
		for (ManagerProxy p : new ArrayList<>(_proxies))
		{
			if (isOfType(p, cls))
			{
				list.add(p);
			}
		}
		return list;
	}

	/**
	 * @return the managers of the class or its subclasses, read if needed
	 */
	public <T> List<T> getManagerListForType(Class<T> cls)
	{
		List<T> list = new ArrayList<>();
		for (ManagerProxy p : getManagerProxyListForType(cls))
		{
			Manager m = p.loadManager();
			if (m != null)
			{
				list.add((T) m);
			}
		}
		return list;
	}

	/**
	 * @return every manager of the study, read if needed
	 */
	public List<Manager> getManagerList()
	{
		return getManagerListForType(Manager.class);
	}

	/**
	 * Reads a manager from its file (once).
	 *
	 * @return true if read
	 */
	public boolean loadManagerFile(Manager mgr)
	{
		if (mgr == null || mgr.getFile() == null || !mgr.getFile().exists())
		{
			return false;
		}
		AbstractManager am = mgr instanceof AbstractManager ? (AbstractManager) mgr : null;
		if (am != null)
		{
			am.setLoaded(true);
			am.setIgnoreModifiedEvents(true);
		}
		try
		{
			return mgr.readData();
		}
		finally
		{
			if (am != null)
			{
				am.setIgnoreModifiedEvents(false);
			}
		}
	}

	public List getManagerListForType(String className)
	{
		try
		{
			return getManagerListForType(Class.forName(className));
		}
		catch (ClassNotFoundException ex)
		{
			return new ArrayList();
		}
	}

	/**
	 * @return the manager of the class (or a subclass) with the name, or null
	 */
	public <T> T getManager(String name, Class<T> cls)
	{
		if (name == null)
		{
			return null;
		}
		for (ManagerProxy p : getManagerProxyListForType(cls))
		{
			if (name.equals(p.getName()))
			{
				return (T) p.loadManager();
			}
		}
		return null;
	}

	public Manager getManager(String name, String className)
	{
		try
		{
			return (Manager) getManager(name, Class.forName(className));
		}
		catch (ClassNotFoundException ex)
		{
			return null;
		}
	}

	/**
	 * @return the manager of the class whose file is the given path, or null
	 */
	public Manager getManagerByPath(String path, Class cls)
	{
		if (path == null)
		{
			return null;
		}
		File target = new File(path).getAbsoluteFile();
		for (ManagerProxy p : getManagerProxyListForType(cls))
		{
			if (p.getFile() != null && p.getFile().getAbsoluteFile().equals(target))
			{
				return p.loadManager();
			}
		}
		return null;
	}

	public void addManagerListener(ProjectManagerListener listener)
	{
		if (listener != null && !_managerListeners.contains(listener))
		{
			_managerListeners.add(listener);
		}
	}

	public void removeManagerListener(ProjectManagerListener listener)
	{
		_managerListeners.remove(listener);
	}

	protected void fireManagerAdded(ManagerProxy proxy)
	{
		for (ProjectManagerListener l : _managerListeners)
		{
			if (isOfType(proxy, l.getManagerClass()))
			{
				l.managerAdded(proxy);
			}
		}
	}

	protected void fireManagerDeleted(ManagerProxy proxy)
	{
		for (ProjectManagerListener l : _managerListeners)
		{
			if (isOfType(proxy, l.getManagerClass()))
			{
				l.managerDeleted(proxy);
			}
		}
	}

	// ---- containers (the study tree's folders)

	public void addContainer(ManagerContainer container)
	{
		if (container != null && !_containers.contains(container))
		{
			_containers.add(container);
		}
	}

	public List<ManagerContainer> getContainerList()
	{
		return _containers;
	}

	// ---- background maps

	/**
	 * @return the study's background maps
	 */
	public List<MapObject> getMaps()
	{
		return Collections.unmodifiableList(_maps);
	}

	/**
	 * @return the maps a new map window shows: those of the study
	 */
	public List getDefaultMaps()
	{
		return new ArrayList<>(_maps);
	}

	public void addMap(MapObject map)
	{
		if (map == null || _maps.contains(map))
		{
			return;
		}
		_maps.add(map);
		setModified(true);
		for (ProjectMapListener l : _mapListeners)
		{
			l.mapAdded(this, map);
		}
	}

	/**
	 * Removes the maps with the identifiers.
	 */
	public void removeMaps(MapIdentifier[] ids)
	{
		for (MapIdentifier id : ids)
		{
			for (MapObject map : new ArrayList<>(_maps))
			{
				if (id != null && id.equals(map.getMapIdentifier()))
				{
					_maps.remove(map);
					setModified(true);
					for (ProjectMapListener l : _mapListeners)
					{
						l.mapRemoved(this, map);
					}
				}
			}
		}
	}

	public void addProjectMapListener(ProjectMapListener listener)
	{
		if (listener != null && !_mapListeners.contains(listener))
		{
			_mapListeners.add(listener);
		}
	}

	public void removeProjectMapListener(ProjectMapListener listener)
	{
		_mapListeners.remove(listener);
	}

	// ---- reading and writing the study file

	/**
	 * Reads the study file. A ProjectOpenVetoException from a line stops the read and is passed on.
	 *
	 * @return false when the file cannot be read
	 */
	public boolean loadProjectFile()
	{
		if (_projectFile == null || !_projectFile.exists())
		{
			return false;
		}
		_proxies.clear();
		_maps.clear();
		_descriptionLines.clear();
		boolean changed = false;
		try (BufferedReader reader = _projectFile.getBufferedReader())
		{
			if (reader == null)
			{
				return false;
			}
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.trim().isEmpty())
				{
					continue;
				}
				if (line.startsWith("Manager="))
				{
					changed |= readManagerBlock(line.substring("Manager=".length()).trim(), reader);
				}
				else
				{
					parseProjectFileLine(line, reader);
				}
			}
		}
		catch (IOException ex)
		{
			System.out.println("loadProjectFile: " + ex);
			return false;
		}
		if (!_descriptionLines.isEmpty())
		{
			_description = String.join("\n", _descriptionLines);
		}
		_modified = changed;
		fireStatic(this, 1);
		return true;
	}

	/**
	 * Reads one manager block and adds its proxy.
	 *
	 * @return true if the manager's file had to change
	 */
	private boolean readManagerBlock(String className, BufferedReader reader) throws IOException
	{
		String name = null;
		String path = null;
		StringBuilder desc = null;
		String line;
		while ((line = reader.readLine()) != null)
		{
			String t = line.trim();
			if (t.equals("EndManager"))
			{
				break;
			}
			int idx = t.indexOf('=');
			if (idx < 0)
			{
				continue;
			}
			String key = t.substring(0, idx);
			String val = t.substring(idx + 1);
			if ("Name".equals(key))
			{
				name = val;
			}
			else if ("File".equals(key))
			{
				path = val;
			}
			else if ("Description".equals(key))
			{
				desc = desc == null ? new StringBuilder(val) : desc.append('\n').append(val);
			}
		}
		ManagerProxy proxy = new ManagerProxy(className, name, desc == null ? null : desc.toString());
		proxy.setProject(this);
		boolean changed = getManagerFile(proxy, path);
		if (!changed)
		{
			proxy.setModified(false);
		}
		addManagerProxy(proxy);
		return changed;
	}

	/**
	 * Handles one line of the study file that is not a manager block.
	 *
	 * @return true if the line was understood
	 */
	protected boolean parseProjectFileLine(String line, BufferedReader reader) throws IOException
	{
		int idx = line.indexOf('=');
		if (idx < 0)
		{
			return false;
		}
		String key = line.substring(0, idx).trim();
		String val = line.substring(idx + 1).trim();
		if ("Name".equalsIgnoreCase(key))
		{
			_name = val;
		}
		else if ("Description".equalsIgnoreCase(key))
		{
			_descriptionLines.add(val);
		}
		else if ("UnitSystem".equalsIgnoreCase(key))
		{
			try
			{
				_unitSystem = Integer.parseInt(val);
			}
			catch (NumberFormatException ex)
			{
				_unitSystem = ENGLISH;
			}
		}
		else if ("Extents".equalsIgnoreCase(key))
		{
			String[] parts = val.split(",");
			if (parts.length == 4)
			{
				try
				{
					_extents = new WorldRect(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
							Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
				}
				catch (NumberFormatException ex)
				{
					_extents = null;
				}
			}
		}
		else if ("CRS".equalsIgnoreCase(key))
		{
			try
			{
				_crs = CRS.getDefault().parseWkt(val);
			}
			catch (CRSException ex)
			{
				System.out.println("parseProjectFileLine: bad CRS " + ex.getMessage());
			}
		}
		else if ("MapFile".equalsIgnoreCase(key))
		{
			File f = new File(getAbsolutePath(val));
			try
			{
				_maps.add(MapObject.createMapObject(f));
			}
			catch (IOException ex)
			{
				System.out.println("parseProjectFileLine: map " + f + ": " + ex.getMessage());
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	/**
	 * Finds the file of a proxy read from the study file. A missing file is offered to
	 * askUserForFile; if that gives none, the proxy is left without a file.
	 *
	 * @return true if the proxy's file differs from the one the study file named
	 */
	protected boolean getManagerFile(ManagerProxy proxy, String dataPath)
	{
		if (dataPath == null || dataPath.isEmpty())
		{
			proxy.setFile(null);
			return true;
		}
		RmaFile file = FileManagerImpl.getFileManager().getFile(getAbsolutePath(dataPath));
		if (file.exists())
		{
			proxy.setFile(file);
			return false;
		}
		RmaFile other = askUserForFile(getProjectDirectory(), proxy.getName());
		proxy.setFile(other);
		return true;
	}

	/**
	 * Asks the user for the file of a manager whose file is missing.
	 *
	 * @return the chosen file, or null
	 */
	protected RmaFile askUserForFile(String prjDir, String mgr)
	{
		return null;
	}

	/**
	 * Writes the study file.
	 */
	protected boolean writeProject(BufferedWriter writer)
	{
		try
		{
			writeLine(writer, "Name=" + nz(_name));
			if (_description != null)
			{
				for (String d : _description.split("\n", -1))
				{
					writeLine(writer, "Description=" + d);
				}
			}
			writeLine(writer, "UnitSystem=" + _unitSystem);
			if (_extents != null)
			{
				writeLine(writer, "Extents=" + _extents.w + "," + _extents.n + "," + _extents.e + ","
						+ _extents.s);
			}
			if (_crs != null)
			{
				writeLine(writer, "CRS=" + _crs.toWKT().replace('\n', ' ').replace('\r', ' '));
			}
			for (MapObject map : _maps)
			{
				if (map.getFile() != null)
				{
					writeLine(writer, "MapFile=" + getRelativePath(map.getFile().getAbsolutePath()));
				}
			}
			for (ManagerProxy p : _proxies)
			{
				writeLine(writer, "Manager=" + p.getClassName());
				writeLine(writer, "Name=" + nz(p.getName()));
				String desc = p.getDescription();
				if (desc != null)
				{
					for (String d : desc.split("\n", -1))
					{
						writeLine(writer, "Description=" + d);
					}
				}
				RmaFile f = p.getFile();
				writeLine(writer, "File=" + (f == null ? "" : getRelativePath(f.getAbsolutePath())));
				writeLine(writer, "EndManager");
			}
			return true;
		}
		catch (IOException ex)
		{
			System.out.println("writeProject: " + ex);
			return false;
		}
	}

	private static String nz(String s)
	{
		return s == null ? "" : s;
	}

	private static void writeLine(BufferedWriter writer, String line) throws IOException
	{
		writer.write(line);
		writer.newLine();
	}

	/**
	 * Saves every read manager that is modified or whose file is not written yet, then writes
	 * the study file.
	 *
	 * @return true if the study file was written
	 */
	public boolean saveProject()
	{
		if (_noProject || _projectFile == null)
		{
			return false;
		}
		for (ManagerProxy p : new ArrayList<>(_proxies))
		{
			Manager m = p.getManager();
			if (m != null && m.getFile() != null && (m.isModified() || !m.getFile().exists()))
			{
				m.saveData();
			}
		}
		boolean ok = saveProjectFile();
		if (ok)
		{
			fireStatic(this, 2);
		}
		return ok;
	}

	/**
	 * Writes the study file only.
	 *
	 * @return true if written
	 */
	public boolean saveProjectFile()
	{
		if (_noProject || _projectFile == null)
		{
			return false;
		}
		File parent = _projectFile.getAbsoluteFile().getParentFile();
		if (parent != null)
		{
			parent.mkdirs();
		}
		boolean ok;
		try (BufferedWriter writer = _projectFile.getBufferedWriter())
		{
			if (writer == null)
			{
				return false;
			}
			ok = writeProject(writer);
		}
		catch (IOException ex)
		{
			System.out.println("saveProjectFile: " + ex);
			return false;
		}
		if (ok)
		{
			for (ManagerProxy p : _proxies)
			{
				p.setModified(false);
			}
			_modified = false;
		}
		return ok;
	}

	@Override
	public String toString()
	{
		return _name == null ? "" : _name;
	}
}
