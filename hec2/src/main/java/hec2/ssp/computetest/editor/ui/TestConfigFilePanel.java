/*
 * Shows one compute-test XML configuration as an editor tab. fillPanel parses the file into a
 * ComputeTest, and fillTree puts one StudyNode row per study under a new root in a tree table.
 * Selecting a row shows the matching card, filled from that node, after first calling savePanel on
 * the editor panel last recorded in _currentPanel. Child panels call nodeChanged or nodeAdded
 * after editing nodes so the table redraws. savePanel writes the shared ComputeTest to the path in
 * the file field and clears the modified star in the tab title.
 */
package hec2.ssp.computetest.editor.ui;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.swing.RmaFileChooserField;

import hec2.ssp.computetest.ComputeTest;
import hec2.ssp.computetest.ComputeTestItem;
import hec2.ssp.computetest.ComputeTestStudy;
import hec2.ssp.computetest.ComputeTestXMLException;
import hec2.ssp.computetest.editor.TestConfigFileEditor;
import hec2.ssp.computetest.editor.ui.tree.TreeTableNode;
import hec2.ssp.computetest.editor.ui.treeTable.AnalysisNode;
import hec2.ssp.computetest.editor.ui.treeTable.AnalysisTypeNode;
import hec2.ssp.computetest.editor.ui.treeTable.DssNode;
import hec2.ssp.computetest.editor.ui.treeTable.StudyNode;
import hec2.ssp.computetest.editor.ui.treeTable.TreeTableModel;

import java.awt.CardLayout;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdom.JDOMException;

import rma.swing.RmaInsets;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJPanel;
import rma.util.RMAIO;

public class TestConfigFilePanel extends RmaJPanel implements EditPanel
{
	/**
	 * Card names; the same strings must be used when adding cards in buildControls and when
	 * showing them in treeSelectionChanged.
	 */
	private static final String EMPTY_PANEL = "emptyPanel";
	private static final String ANALYSIS_TYPE = "AnalysisType";
	/**
	 * TreeTableNode.getColumnCount reads this through getHeaders, so every node reports exactly
	 * these five columns.
	 */
	private static final String[] HEADERS = new String[] { "Study", "Analysis Type", "Analysis", 
			"Curve Name", "DSS Path"};
	private RmaFileChooserField _configFileFld;
	private RmaJDescriptionField _descFld;
	private JXTreeTable _configTable;
	private String _filePath;
	private TestConfigFileEditor _editor;
	private JPanel _cardPanel;
	private StudyPanel _studyPanel;
	private AnalysisPanel _analysisPanel;
	private DssItemPanel _dssPanel;
	private JPanel _emptyPanel;
	private TreeTableModel _treeTableModel;
	private AnalysisTypePanel _analysisTypePanel;
	private ComputeTest _ctest;
	/**
	 * Only the study and analysis branches of treeSelectionChanged assign this; the other branches
	 * leave the earlier value in place.
	 */
	private EditPanel _currentPanel;
	
	/**
	 * Builds the controls and the selection listener only; the table holds an empty placeholder
	 * tree until fillPanel or fillTree is called.
	 */
	public TestConfigFilePanel(TestConfigFileEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		addListeners();
	}
	
	/**
	 * Every component after the first label uses gridwidth 0 (GridBagConstraints.REMAINDER), which
	 * ends the row, so the components stack vertically.
	 */
	protected void buildControls()
	{
		JLabel label = new JLabel("Configuration File:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);
		_configFileFld = new RmaFileChooserField();
		label.setLabelFor(_configFileFld);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_configFileFld, gbc);
		
		label = new JLabel("Description:");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_descFld = new RmaJDescriptionField();
		label.setLabelFor(_descFld);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		// The placeholder root gives the table a model before any file is loaded; fillTree later
		// replaces the whole model.
		TreeTableNode root = new TreeTableNode("");
		TreeTableModel model = new TreeTableModel(root, HEADERS);
		// Tooltips are overridden per cell so text cut off in a narrow column can be read on
		// hover.
		_configTable = new JXTreeTable(model)
		{
			public String getToolTipText(MouseEvent e) 
			{
				return getTreeToolTipText(e);
			}
		};
		// Single selection means each selection event carries one node for treeSelectionChanged to
		// dispatch on.
		_configTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_configTable.setExpandsSelectedPaths(true);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 0;
		gbc.weightx = 1.0;
		// Extra height is split by weighty, so the table gets 2.0 of every 2.8 parts and the card
		// panel (0.8) the rest.
		gbc.weighty = 2.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(new JScrollPane(_configTable), gbc);
		
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(buttonPanel, gbc);
		
		_cardPanel = new JPanel(new CardLayout());
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.8;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_cardPanel, gbc);
		_emptyPanel = new JPanel();
		_cardPanel.add(EMPTY_PANEL,  _emptyPanel);
		
		_studyPanel = new StudyPanel();
		_cardPanel.add("Study", _studyPanel);
		_analysisPanel = new AnalysisPanel(this);
		_cardPanel.add("Analysis", _analysisPanel);
		_dssPanel = new DssItemPanel(this);
		_cardPanel.add("Item", _dssPanel);
		_analysisTypePanel = new AnalysisTypePanel();
		_cardPanel.add(ANALYSIS_TYPE, _analysisTypePanel);
	}

	/**
	 * Returns the text of the cell under the mouse, or null outside any cell or for a null value,
	 * so no tooltip is shown there.
	 */
	protected String getTreeToolTipText(MouseEvent e)
	{
		if (e == null)
			return null;
		Point p = e.getPoint();
		int col = _configTable.columnAtPoint(p);
		int row = _configTable.rowAtPoint(p);
		if (col < 0 || row < 0)
			return null;
		Object val = _configTable.getValueAt(row, col);
		if (val == null)
			return null;
		return val.toString();
	}

	private void addListeners()
	{
		_configTable.addTreeSelectionListener((TreeSelectionEvent e) ->
		{
			treeSelectionChanged(e);
		});
	}
	
	private void treeSelectionChanged(TreeSelectionEvent e)
	{
		TreePath path = e.getPath();
		Object pathObj = path.getLastPathComponent();
		// Saves the outgoing panel before a fillPanel call loads the newly selected node into a
		// card.
		if (_currentPanel != null)
			_currentPanel.savePanel();
		if (pathObj instanceof StudyNode)
		{
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel, "Study");
			_studyPanel.fillPanel((StudyNode)pathObj);
			_currentPanel = _studyPanel;
		}
		else if (pathObj instanceof AnalysisNode)
		{
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel, "Analysis");
			_analysisPanel.fillPanel((AnalysisNode)pathObj);
			_currentPanel = _analysisPanel;
		}
		else if (pathObj instanceof DssNode)
		{
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel, "Item");
			DssNode dnode = (DssNode)pathObj;
			ComputeTestItem item = dnode.getComputeTestItem();
			// The DSS card is filled from the parent analysis node and then pointed at this node's
			// item; with no parent it is shown without being filled.
			AnalysisNode aNode = (AnalysisNode)dnode.getParent();
			if (aNode != null)
			{
				_dssPanel.fillPanel(aNode);
				_dssPanel.setSelectedItem(item);
			}
		}
		else if (pathObj instanceof AnalysisTypeNode)
		{
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel, ANALYSIS_TYPE);
			AnalysisTypeNode atNode = (AnalysisTypeNode) pathObj;
			_analysisTypePanel.fillPanel(atNode);
		}
		else
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel, EMPTY_PANEL);
	}
	
	/**
	 * Returns false for a null path or any parse failure. The path field is already set before
	 * parsing, so it shows the file even when loading fails and the old tree stays.
	 */
	public boolean fillPanel(String filePath)
	{
		clearPanel();
		if (filePath == null)
			return false;
		_filePath = filePath;
		_configFileFld.setText(_filePath);
		try
		{
			ComputeTest cTest = ComputeTest.parseFromXML(new File(filePath));
			fillTree(cTest);
			return true;
		}
		catch (ComputeTestXMLException | JDOMException | IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Builds a fresh root and model on each call, so nodes from an earlier load are dropped;
	 * expandAll then opens every level. Always returns true.
	 */
	public boolean fillTree(ComputeTest cTest)
	{
		_ctest = cTest;
		TreeTableNode rootNode = new TreeTableNode("");
		List<ComputeTestStudy> studies = _ctest.getStudies();
		for (int i = 0; i < studies.size(); i++)
		{
			StudyNode sNode = new StudyNode(studies.get(i));
			rootNode.add(sNode);
		}
		_treeTableModel = new TreeTableModel(rootNode, HEADERS);
		_configTable.setTreeTableModel(_treeTableModel);
		_configTable.expandAll();
		return true;
	}

	private void clearPanel()
	{
	}
	
	/**
	 * Notifies listeners from index 1 onward, so the first listener in the model's array does not
	 * receive this event. The event path runs from the root to the given node.
	 */
	public void nodeChanged(AbstractMutableTreeTableNode node)
	{
		if (node == null)
			return;
		TreeModelListener[] listeners = _treeTableModel.getTreeModelListeners();
		TreeModelEvent event = new TreeModelEvent(_configTable, _treeTableModel.getPath(node));
		for (int i = 1; i < listeners.length; i++)
			listeners[i].treeStructureChanged(event);
	}
	
	/**
	 * Sends a treeNodesInserted event carrying only the node's path, with no child indices, to the
	 * same listeners from index 1 onward.
	 */
	public void nodeAdded(AbstractMutableTreeTableNode node)
	{
		if (node == null)
			return;
		TreeModelListener[] listeners = _treeTableModel.getTreeModelListeners();
		TreeModelEvent event = new TreeModelEvent(_configTable, _treeTableModel.getPath(node));
		for (int i = 1; i < listeners.length; i++)
			listeners[i].treeNodesInserted(event);
	}

	public String getFilePath()
	{
		// Reads the file field rather than _filePath, so a path the user typed or chose in the
		// field is the one used for saving.
		return _configFileFld.getPath();
	}

	/**
	 * Marks the tab title while modified: "a.xml" becomes "a.xml*". The title is left alone while
	 * the panel is not yet a tab (as when fillPanel sets the path field before the tab is added).
	 */
	@Override
	public void setModified(boolean modified)
	{
		// The title is computed from the file field before the flag changes.
		String title = getTabTitle();
		if (modified)
			title += '*';
		super.setModified(modified);
		int idx = _editor.getTabbedPane().indexOfComponent(this);
		if (idx >= 0)
			_editor.getTabbedPane().setTitleAt(idx, title);
	}

	/**
	 * Returns only the file-name part of the field's path.
	 */
	public String getTabTitle()
	{
		return RMAIO.getFileFromPath(_configFileFld.getPath());
	}

	@Override
	public boolean savePanel()
	{
		// Returns false when no ComputeTest has been loaded, with no message.
		if (_ctest == null)
			return false;
		String path = _configFileFld.getPath();
		if (path == null || path.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "<html>No file path set for<br>" + getTabTitle() + 
				"<br>Please select a valid file", "Missing file", JOptionPane.WARNING_MESSAGE);
			int idx = _editor.getTabbedPane().indexOfComponent(this);
			// idx is captured now; invokeLater makes the tab switch happen after the dialog and
			// the current event finish.
			EventQueue.invokeLater(() -> _editor.getTabbedPane().setSelectedIndex(idx));
			return false;
		}
		RmaFile file = FileManagerImpl.getFileManager().getFile(path);
		// The modified star is cleared only when the write reports success.
		boolean rv = _ctest.saveAsXMLToFile(file);
		if (rv)
			setModified(false);
		return rv;
	}

	public void selectTreePath(TreePath path)
	{
		if (path == null)
			return;
		// Setting the selection fires treeSelectionChanged, so the matching card is shown and
		// filled as if the user clicked the row.
		_configTable.getTreeSelectionModel().setSelectionPath(path);
	}

	public void setFilePath(String filePath)
	{
		// A null path leaves both the field and _filePath unchanged.
		if (filePath != null)
		{
			_filePath = filePath;
			_configFileFld.setText(_filePath);
		}
	}

	/**
	 * Hands out the shared array itself, so a caller that changes an element changes the headers
	 * for the table and for every node.
	 */
	public static String[] getHeaders()
	{
		return HEADERS;
	}
}
