/*
 * Form for the study-level settings of a compute test: the study file, a reference DSS file and a
 * default tolerance, plus a button that opens AddAnalysisDlg. fillPanel clears the fields and
 * loads them from a StudyNode's ComputeTestStudy. savePanel later writes the fields back into that
 * same study. The node stored by fillPanel links these two calls and is also what the add-analysis
 * dialog fills its form from.
 */
package hec2.ssp.computetest.editor.ui;

import com.rma.swing.RmaFileChooserField;

import hec2.ssp.computetest.ComputeTestStudy;
import hec2.ssp.computetest.editor.TestConfigFileEditor;
import hec2.ssp.computetest.editor.ui.treeTable.StudyNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;
import rma.util.RMAFilenameFilter;

@SuppressWarnings("serial")
public class StudyPanel extends RmaJPanel implements EditPanel {
	private RmaFileChooserField _studyFileFld;
	private RmaFileChooserField _refDssFileFld;
	private RmaJDecimalField _tolFld;
	private ComputeTestStudy _study;
	private JButton _addAnalysisBtn;
	private StudyNode _studyNode;
	
	public StudyPanel() {
		super(new GridBagLayout());
		buildControls();
		addListeners();
	}

	private void buildControls() {
		JLabel label = new JLabel("Study File:");
		// Marked required because savePanel refuses to save while this field is empty.
		label.setToolTipText("Required Field");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);
		
		_studyFileFld = new RmaFileChooserField();
		List<FilenameFilter> filters = new ArrayList<>();
		// Limits the chooser to files with the sty extension.
		filters.add(new RMAFilenameFilter("sty", "SSP Study Files"));
		_studyFileFld.setFilters(filters);
		label.setLabelFor(_studyFileFld);
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_studyFileFld, gbc);

		label = new JLabel("Reference DSS File:");
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);
		
		_refDssFileFld = new RmaFileChooserField();
		_refDssFileFld.setChooserTitle("Select Reference DSS File");
		filters = new ArrayList<>();
		filters.add(new RMAFilenameFilter("dss", "DSS Files"));
		_refDssFileFld.setFilters(filters);
		label.setLabelFor(_refDssFileFld);
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_refDssFileFld, gbc);
		
		label = new JLabel("Tolerance:");
		label.setToolTipText("Optional tolerance used when not specfied otherwise.");
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		_tolFld = new RmaJDecimalField();
		label.setLabelFor(_tolFld);
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tolFld, gbc);
		
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The button row is the only row with vertical weight, so it takes up all extra height;
		// anchored NORTH, it keeps the fields packed at the top of the panel.
		gbc.weightx = 0.0; gbc.weighty = 0.001;
		gbc.anchor = GridBagConstraints.NORTH; gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(buttonPanel, gbc);

		_addAnalysisBtn = new JButton("Add Analysis...");
		gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTH; gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(_addAnalysisBtn, gbc);

		
	}
	
	private void addListeners() {
		_addAnalysisBtn.addActionListener(e -> addAnalysisAction());

	}
	
	private void addAnalysisAction() {
		Window window = SwingUtilities.windowForComponent(this);
		// The cast requires this panel to be shown inside a TestConfigFileEditor window; a cancel
		// marks nothing modified.
		AddAnalysisDlg dlg = new AddAnalysisDlg((TestConfigFileEditor)window, true);
		dlg.fillForm(_studyNode);
		dlg.setVisible(true);
		if (dlg.isCanceled()) return;
		
		setModified(true);
	}

	public void fillPanel(StudyNode studyNode) {
		// Clears the fields first, so values from the previously shown study do not remain when
		// the new study lacks a file.
		clearPanel();
		_studyNode = studyNode;
		if (_studyNode != null) {
			ComputeTestStudy study = _studyNode.getComputeTestStudy();
			File studyFile = study.getStudyFile();
			if (studyFile != null) {
				_studyFileFld.setText(studyFile.getAbsolutePath());
				// Makes the reference DSS chooser start in the study file's folder.
				_refDssFileFld.setDefaultPath(studyFile.getParent());
			}
			
			File refDssFile = study.getReferenceDSSFile();
			if (refDssFile != null) {
				_refDssFileFld.setText(refDssFile.getAbsolutePath());
			}
			
			double tol = study.getTolerance();
			_tolFld.setValue(tol);
		}
	}
	
	@Override
	public boolean savePanel() {
		// With no study bound there is nothing to write, and this counts as success.
		if (_studyNode == null) return true;
		
		_study = _studyNode.getComputeTestStudy();
		String studyFile = _studyFileFld.getPath();
		// A blank study file fails the save before anything is written, so the study keeps all its
		// old values.
		if (studyFile == null || studyFile.isEmpty()) {
			return false;
		}
		
		File f = new File(studyFile);
		_study.setStudyFile(f);
		
		String refDssFile = _refDssFileFld.getPath();
		// An empty reference field leaves the study's existing reference file in place rather than
		// clearing it.
		if (refDssFile != null && !refDssFile.isEmpty()) {
			f = new File(refDssFile);
			_study.setReferenceDSSFile(f);
		}
		
		// Written on every successful save, using whatever getValueUndefined returns for the
		// field.
		double tol = _tolFld.getValueUndefined();
		_study.setTolerance(tol);
		return true;
	}
	
	/**
	 * Resets all three fields before new values are loaded.
	 */
	private void clearPanel() {
		_studyFileFld.clearPerformed();
		_refDssFileFld.clearPerformed();
		_tolFld.clearPerformed();
	}
}
