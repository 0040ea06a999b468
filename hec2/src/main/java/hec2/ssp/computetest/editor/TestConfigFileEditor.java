/*
 * Swing frame for editing compute test config files, holding one TestConfigFilePanel per tab;
 * every tab component is cast to that type. File menu items and their key accelerators create,
 * open, save, reload and close panels, and most of these act on the selected tab. Closing or
 * reloading a tab and exiting the program first check the panel's modified flag and ask the user
 * before changes are lost. Panels call back through nodeChanged and selectTreePath, which forward
 * to the selected tab's panel.
 */
package hec2.ssp.computetest.editor;

import com.rma.client.LookAndFeel;

import hec2.ssp.computetest.ComputeTest;
import hec2.ssp.computetest.ComputeTestStudy;
import hec2.ssp.computetest.editor.ui.DnDTestFileListener;
import hec2.ssp.computetest.editor.ui.TestConfigFilePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.dnd.DropTarget;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class TestConfigFileEditor extends RmaJFrame
{
	private JMenuItem _newMenu;
	private JMenuItem _openMenu;
	private JMenuItem _saveMenu;
	private JMenuItem _exitMenu;
	private JTabbedPane _tabbedPane;
	private JMenuItem _saveAllMenu;
	private JMenuItem _reloadMenu;
	private JMenuItem _closeMenu;

	/**
	 * pack() runs first, then setSize replaces the packed size with 800 by 800 before the frame is
	 * centred on screen.
	 */
	public TestConfigFileEditor()
	{
		buildControls();
		addListeners();
		pack();
		setSize(800,800);
		setLocationRelativeTo(null);
	}

	private void buildControls()
	{
		// Closing the window does nothing by itself, so the close button goes through
		// windowClosing and exitAction, where the user can cancel.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Compute Testing Config File Editor");
		
		_tabbedPane = new JTabbedPane();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_tabbedPane,gbc);
		buildMenus();
		
		// Registers the frame as a drop target; the listener receives this editor so it can act on
		// it.
		new DropTarget(this, new DnDTestFileListener(this));
		
	}
	
	private void buildMenus()
	{
		final JMenuBar mbar = new JMenuBar();
		final JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');
		mbar.add(fileMenu);

		_newMenu = new JMenuItem("New...", KeyEvent.VK_N);
		_newMenu.setAccelerator(KeyStroke.getKeyStroke("control N"));
		fileMenu.add(_newMenu);
	
		_openMenu = new JMenuItem("Open...",KeyEvent.VK_O);
		_openMenu.setAccelerator(KeyStroke.getKeyStroke("control O"));
		fileMenu.add(_openMenu);

		fileMenu.addSeparator();
		
		_closeMenu = new JMenuItem("Close",KeyEvent.VK_C);
		_closeMenu.setAccelerator(KeyStroke.getKeyStroke("control W"));
		fileMenu.add(_closeMenu);
		
		fileMenu.addSeparator();
			
		_saveMenu = new JMenuItem("Save", KeyEvent.VK_S);
		_saveMenu.setAccelerator(KeyStroke.getKeyStroke("control S"));
		fileMenu.add(_saveMenu);

		_saveAllMenu = new JMenuItem("Save All", KeyEvent.VK_A);
		fileMenu.add(_saveAllMenu);

		fileMenu.addSeparator();

		_reloadMenu = new JMenuItem("Reload Flle", KeyEvent.VK_R);
		fileMenu.add(_reloadMenu);

		fileMenu.addSeparator();
		
		_exitMenu = new JMenuItem("Exit", 'x');
		fileMenu.add(_exitMenu);
		
		setJMenuBar(mbar);
	}
	
	private void addListeners()
	{
		_newMenu.addActionListener(e->newFileAction());
		_openMenu.addActionListener(e->openFileAction());
		_saveMenu.addActionListener(e->saveFileAction());
		_saveAllMenu.addActionListener(e->saveAllFilesAction());
		_exitMenu.addActionListener(e->exitAction());
		_reloadMenu.addActionListener(e->reloadFileAction());
		_closeMenu.addActionListener(e->closeFileAction());
		
		addWindowListener(new WindowAdapter() 
		{
	           @Override
	           public void windowClosing(WindowEvent e) 
	           {
	        	   exitAction();
	           }
		});
	}
	
	private void closeFileAction()
	{
		final TestConfigFilePanel panel = (TestConfigFilePanel)_tabbedPane.getSelectedComponent();
		if (panel == null)
		{
			return;
		}
		if (okToClose(panel))
		{
			_tabbedPane.remove(panel);
		}
	}
	
	private void reloadFileAction()
	{
		final TestConfigFilePanel panel = (TestConfigFilePanel)_tabbedPane.getSelectedComponent();
		if (panel == null)
		{
			return;
		}
		if (okToClose(panel))
		{
			// The reloaded file goes into a new panel, and the tab is swapped only if fillPanel
			// succeeds, so a failed reload leaves the old panel in place.
			final TestConfigFilePanel newPanel = new TestConfigFilePanel(this);
			final String filePath = panel.getFilePath();
			if (newPanel.fillPanel(filePath))
			{
				// The new panel goes back in at the old index so the tab order stays the same.
				final int idx = _tabbedPane.indexOfComponent(panel);
				_tabbedPane.removeTabAt(idx);
				_tabbedPane.insertTab(newPanel.getTabTitle(),null,newPanel,null,idx);
			}
		}
	}
	
	/**
	 * Returns true when there is no panel or it is unmodified; for a modified panel, true only if
	 * the user answers Yes to losing the changes.
	 */
	private boolean okToClose(TestConfigFilePanel panel)
	{
		if (panel == null)
		{
			return true;
		}
		
		if (panel.isModified())
		{
			final int opt = JOptionPane.showConfirmDialog(this,"File " + panel.getTabTitle() + " has changed. Do you want to lose your changes?", "File changed",JOptionPane.YES_NO_OPTION);
			return opt==JOptionPane.YES_OPTION;
		}
		return true;
	}
	
	
	private void exitAction()
	{
		if (!okToExit())
		{
			return;
		}
		System.exit(0);
	}
	
	/**
	 * Lists every modified tab title in one HTML prompt. Cancel or closing the dialog stops the
	 * exit. Yes returns the result of saving all panels. No returns true and discards the changes.
	 */
	private boolean okToExit()
	{
		final int cnt=_tabbedPane.getTabCount();
		if (cnt == 0)
		{
			return true;
		}
		
		final StringBuilder builder = new StringBuilder();
		builder.append("<html>The Following Files are modified:<br>");
		boolean haveModifiedPanel=false;
		for (int i=0; i<cnt; ++i)
		{
			final TestConfigFilePanel panel = (TestConfigFilePanel)_tabbedPane.getComponentAt(i);
			if (panel.isModified())
			{
				builder.append(panel.getTabTitle());
				builder.append("<br>");
				haveModifiedPanel=true;
			}
		}
		
		if (!haveModifiedPanel)
		{
			return true;
		}
		
		builder.append("Do you want to save them?");
		final int opt = JOptionPane.showConfirmDialog(this, builder.toString(),"Save Files",JOptionPane.YES_NO_CANCEL_OPTION);
		if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
		{
			return false;
		}
		if (opt == JOptionPane.YES_OPTION)
		{
			return saveAllFilesAction();
		}
		
		return true;
	}
	
	/**
	 * Returns true when no tab is open; otherwise returns the selected panel's save result.
	 */
	public boolean saveFileAction()
	{
		final TestConfigFilePanel panel = (TestConfigFilePanel)_tabbedPane.getSelectedComponent();
		if (panel != null)
		{
			return panel.savePanel();
		}
		return true;
	}
	
	/**
	 * Unmodified panels are skipped, and a failed save does not stop the loop; the result is false
	 * if any panel failed to save.
	 */
	public boolean saveAllFilesAction()
	{
		final int cnt=_tabbedPane.getTabCount();
		boolean rv=true;
		for (int i=0; i<cnt; ++i)
		{
			final TestConfigFilePanel panel = (TestConfigFilePanel)_tabbedPane.getComponentAt(i);
			if (panel.isModified())
			{
				final boolean b = panel.savePanel();
				if (!b)
				{
					rv=false;
				}
			}
		}
		return rv;
	}
	
	private void openFileAction()
	{
		final JFileChooser chooser = new JFileChooser();
		chooser.setAcceptAllFileFilterUsed(true);
		final RMAFilenameFilter filter = new RMAFilenameFilter(".xml","Compute Test Config File");
		chooser.addChoosableFileFilter(filter);
		chooser.setFileFilter(filter);
		final int rv = chooser.showOpenDialog(this);
		if (rv != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File file=chooser.getSelectedFile();
		if (file == null)
		{
			return;
		}
		
		readConfigFile(file.getAbsolutePath());
	}

	/**
	 * Returns false only when the path is already open in a tab; returns true even when fillPanel
	 * fails and no tab is added.
	 */
	public boolean readConfigFile(final String filePath)
	{
		if (!hasExistingPanel(filePath))
		{
			final TestConfigFilePanel panel = new TestConfigFilePanel(this);
			if (panel.fillPanel(filePath))
			{
				_tabbedPane.add(panel.getTabTitle(), panel);
			}
			return true;
		}
		else 
		{
			JOptionPane.showMessageDialog(this, "The Config file " + filePath + " is already opened","Already Open",JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Compares paths with RMAIO.pathsEqual against each tab's file path; a null or empty path
	 * never matches.
	 */
	private boolean hasExistingPanel(String filePath)
	{
		if (filePath == null || filePath.isEmpty())
		{
			return false;
		}
		final int cnt=_tabbedPane.getTabCount();
		if (cnt == 0)
		{
			return false;
		}
		
		for (int i=0; i<cnt; ++i)
		{
			final TestConfigFilePanel panel = (TestConfigFilePanel)_tabbedPane.getComponentAt(i);
			if (RMAIO.pathsEqual(filePath, panel.getFilePath()))
			{
				return true;
			}
		}
		return false;
	}
	
	private void newFileAction()
	{
		// The chooser starts in the directory of the selected tab's file, or in the working
		// directory when no tab is selected.
		String startDir = System.getProperty("user.dir");
		final TestConfigFilePanel panel = (TestConfigFilePanel)_tabbedPane.getSelectedComponent();
		if (panel != null)
		{
			startDir = panel.getFilePath();
			startDir = RMAIO.getDirectoryFromPath(startDir);
		}
		final JFileChooser chooser = new JFileChooser(startDir);
		final RMAFilenameFilter filter = new RMAFilenameFilter("ssp","SSP Project Files");
		chooser.addChoosableFileFilter(filter);
		chooser.setFileFilter(filter);
		chooser.setDialogTitle("Select SSP Study File");
		final int opt = chooser.showOpenDialog(this);
		// Zero is JFileChooser.APPROVE_OPTION; any other choice cancels.
		if (0 != opt)
		{
			return;
		}
		final File file=chooser.getSelectedFile();
		if (file == null)
		{
			return;
		}
		
		TestConfigFilePanel panel2 = new TestConfigFilePanel(this);
		final ComputeTest ctest = new ComputeTest();
		final ComputeTestStudy study = new ComputeTestStudy();
		study.setComputeTest(ctest);
		study.setStudyFile(file);
		ctest.add(study);
		panel2.fillTree(ctest);
		String name = file.getName();
		name = RMAIO.getFileNameNoExtension(name);
		// The config file sits next to the study file with an xml extension, for example
		// /proj/Basin.ssp gives /proj/Basin.xml.
		String filePath = RMAIO.concatPath(file.getParent(), name.concat(".xml"));
		ctest.setFile(new File(filePath));
		panel2.setFilePath(filePath);
		_tabbedPane.addTab(panel2.getTabTitle(), panel2);
		
		// Marked modified so the unsaved new config triggers the prompts on close, reload and
		// exit.
		panel2.setModified(true);
	}
	
	/**
	 * Forwards the node change to the panel in the selected tab.
	 */
	public void nodeChanged(AbstractMutableTreeTableNode node)
	{
		final TestConfigFilePanel panel = (TestConfigFilePanel)_tabbedPane.getSelectedComponent();
		panel.nodeChanged(node);
	}
	
	public static void main(String[] args)
	{
		// Look and feel is set before any Swing component is created.
		LookAndFeel.setLookAndFeel();
		new TestConfigFileEditor().setVisible(true);
	}

	public JTabbedPane getTabbedPane()
	{
		return _tabbedPane;
	}

	/**
	 * A null path is ignored; otherwise selection is forwarded to the selected tab's panel.
	 */
	public void selectTreePath(TreePath path)
	{
		if (path == null)
		{
			return;
		}
		
		final TestConfigFilePanel panel = (TestConfigFilePanel)_tabbedPane.getSelectedComponent();
		panel.selectTreePath(path);
	}

}
