package hec2.ssp.computetest.editor.ui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;

import hec2.ssp.computetest.ComputeTestAnalysis;
import hec2.ssp.computetest.ComputeTestItem;
import hec2.ssp.computetest.editor.ui.treeTable.AnalysisNode;
import hec2.ssp.computetest.editor.ui.treeTable.DssNode;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Lists the records of an analysis's reference DSS file that it does not compare yet, and adds
 * the selected ones as items of the analysis. Each new item is named after the C and F parts of
 * its pathname.
 */
@SuppressWarnings("serial")
public class AddItemDlg extends AddToTestDlg
{
	private final DssItemPanel _itemPanel;
	private final DefaultListModel<String> _pathListModel = new DefaultListModel<>();
	private JList<String> _pathList;
	private JLabel _fileLabel;
	private AnalysisNode _analysisNode;

	public AddItemDlg(JFrame parent, boolean modal, DssItemPanel itemPanel)
	{
		super(parent, modal, "Add DSS Records");
		_itemPanel = itemPanel;
		_fileLabel = new JLabel();
		_pathList = new JList<>(_pathListModel);
		_pathList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		buildControls(_fileLabel, _pathList, new Dimension(550, 300), parent);
	}

	/**
	 * Lists the records of the analysis's reference DSS file (its own, or the one it inherits)
	 * that are not items of the analysis yet.
	 */
	public void fillForm(AnalysisNode aNode)
	{
		_analysisNode = aNode;
		_pathListModel.clear();
		_fileLabel.setText("");
		if (aNode == null)
		{
			return;
		}
		ComputeTestAnalysis analysis = aNode.getComputeTestAnalysis();
		File dssFile = analysis.getReferenceDSSFileOrDefault();
		if (dssFile == null || !dssFile.exists())
		{
			return;
		}
		_fileLabel.setText(dssFile.getAbsolutePath());
		List<String> existing = new ArrayList<>();
		for (ComputeTestItem<ComputeTestAnalysis> item : analysis.getItems())
		{
			if (item.getDSSPath() != null)
			{
				existing.add(item.getDSSPath().toUpperCase());
			}
		}
		HecDataManager dss = new HecDataManager(dssFile.getAbsolutePath());
		String[] paths = dss.getPathnameList(true);
		dss.done();
		for (String path : paths)
		{
			if (!existing.contains(path.toUpperCase()))
			{
				_pathListModel.addElement(path);
			}
		}
	}

	/**
	 * Adds the selected records as items of the analysis and to the tree.
	 * @return true if any record was added
	 */
	@Override
	boolean saveForm()
	{
		if (_analysisNode == null)
		{
			return false;
		}
		List<String> paths = _pathList.getSelectedValuesList();
		ComputeTestAnalysis analysis = _analysisNode.getComputeTestAnalysis();
		for (String path : paths)
		{
			ComputeTestItem<ComputeTestAnalysis> item = new ComputeTestItem<>();
			item.setName(getItemName(path));
			item.setDSSPath(path);
			analysis.addItem(item);
			DssNode dssNode = new DssNode(item);
			_analysisNode.add(dssNode);
			_itemPanel.itemAdded(dssNode);
		}
		return !paths.isEmpty();
	}

	/**
	 * The C part, followed by the F part when there is one, e.g. "FLOW-FREQ COMPUTED".
	 */
	private static String getItemName(String path)
	{
		DSSPathname pathname = new DSSPathname(path);
		String c = pathname.cPart();
		String f = pathname.fPart();
		String name = c == null ? "" : c;
		if (f != null && !f.isEmpty())
		{
			name = name.isEmpty() ? f : name + " " + f;
		}
		return name.isEmpty() ? path : name;
	}
}
