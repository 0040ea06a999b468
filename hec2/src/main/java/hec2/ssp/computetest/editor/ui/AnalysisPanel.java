/*
 * Builds a form of labeled rows (the name shown read-only, a DSS file chooser, a decimal tolerance
 * field and a curves text field), with the item panel filling the space beneath. fillPanel keeps
 * the node it is given and loads the fields from it. savePanel writes the fields back through that
 * same node, so it saves nothing unless fillPanel ran first. Every field is cleared before
 * loading, so a null node, or an analysis lacking a value, never shows the previous analysis's
 * data.
 */
package hec2.ssp.computetest.editor.ui;

import com.rma.swing.RmaFileChooserField;

import hec2.ssp.computetest.ComputeTest;
import hec2.ssp.computetest.ComputeTestAnalysis;
import hec2.ssp.computetest.editor.ui.treeTable.AnalysisNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;
import rma.util.RMAConst;
import rma.util.RMAFilenameFilter;

/**
 * Edits one analysis of a compute test: its tolerance, reference DSS file and curves, with the
 * table of its DSS items below.
 */
@SuppressWarnings("serial")
public class AnalysisPanel extends RmaJPanel implements EditPanel
{
	private final TestConfigFilePanel _configPanel;
	private JTextField _nameFld;
	private RmaJDecimalField _tolFld;
	private RmaFileChooserField _refDssFileFld;
	private JTextField _curvesFld;
	private DssItemPanel _itemPanel;
	/**
	 * Set only by fillPanel; while it is null, savePanel returns true without touching anything.
	 */
	private AnalysisNode _analysisNode;

	public AnalysisPanel(TestConfigFilePanel configPanel)
	{
		super(new GridBagLayout());
		_configPanel = configPanel;
		buildControls();
	}

	private void buildControls()
	{
		_nameFld = new JTextField();
		_nameFld.setEditable(false);
		addRow("Analysis:", null, _nameFld);

		_refDssFileFld = new RmaFileChooserField();
		_refDssFileFld.setChooserTitle("Select Reference DSS File");
		List<java.io.FilenameFilter> filters = new ArrayList<>();
		filters.add(new RMAFilenameFilter("dss", "DSS Files"));
		_refDssFileFld.setFilters(filters);
		addRow("Reference DSS File:", "Optional; the analysis type's or study's file is used when empty.", _refDssFileFld);

		_tolFld = new RmaJDecimalField();
		addRow("Tolerance:", "Optional tolerance used when not specified by an item.", _tolFld);

		_curvesFld = new JTextField();
		addRow("Curves:", "Optional comma-separated curve numbers, e.g. 1,2,3.", _curvesFld);

		// With weighty 1 and BOTH fill, the item panel takes all extra height, while the rows
		// above keep their preferred height because addRow leaves their weighty at the default 0.
		_itemPanel = new DssItemPanel(_configPanel);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_itemPanel, gbc);
	}

	/**
	 * No gridy is set, so each label and field pair lands on the next row in add order. The
	 * field's REMAINDER width ends the row, and a null toolTip leaves the label without one.
	 */
	private void addRow(String text, String toolTip, JTextField field)
	{
		JLabel label = new JLabel(text);
		label.setToolTipText(toolTip);
		label.setLabelFor(field);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(field, gbc);
	}

	/**
	 * @param aNode the analysis to edit
	 */
	public void fillPanel(AnalysisNode aNode)
	{
		_analysisNode = aNode;
		_nameFld.setText("");
		_refDssFileFld.clearPerformed();
		_tolFld.clearPerformed();
		_curvesFld.setText("");
		if (aNode == null)
		{
			return;
		}
		ComputeTestAnalysis analysis = aNode.getComputeTestAnalysis();
		_nameFld.setText(analysis.getName());
		// Only the analysis's own file fills the text, so savePanel does not write back an
		// inherited file. The resolved default file only sets the folder the chooser opens in.
		File refDss = aNode.getReferenceDssFile();
		if (refDss != null)
		{
			_refDssFileFld.setText(refDss.getAbsolutePath());
		}
		File defaultDss = analysis.getReferenceDSSFileOrDefault();
		if (defaultDss != null)
		{
			_refDssFileFld.setDefaultPath(defaultDss.getParent());
		}
		double tol = aNode.getTolerance();
		// A tolerance that RMAConst rejects as invalid leaves the field empty.
		if (RMAConst.isValidValue(tol))
		{
			_tolFld.setValue(tol);
		}
		if (analysis.getCurves() != null)
		{
			_curvesFld.setText(ComputeTest.convertIntArrayToString(analysis.getCurves()));
		}
		_itemPanel.fillPanel(aNode);
	}

	/**
	 * Copies the fields into the analysis; empty fields mean the analysis inherits the value.
	 */
	@Override
	public boolean savePanel()
	{
		if (_analysisNode == null)
		{
			return true;
		}
		ComputeTestAnalysis analysis = _analysisNode.getComputeTestAnalysis();
		_analysisNode.setReferenceDssFile(_refDssFileFld.getPath());
		_analysisNode.setTolerance(_tolFld.getValueUndefined());
		String curves = _curvesFld.getText().trim();
		// The text is trimmed first, so a blank or spaces-only entry stores null curves instead of
		// being parsed.
		analysis.setCurves(curves.isEmpty() ? null : ComputeTest.parseStringToIntArray(curves));
		return true;
	}
}
