/*
 * Displays the interpolated frequency curve of a CoincidentFrequencyAnalysis as a table, with
 * print and close controls. The constructor builds the layout, wires the listeners, packs the
 * frame, then sets the name label and fills the table from the analysis's stored results. While
 * the frame is shown it listens on the shared ResultsDisplay instance, so a change of results
 * precision repaints the table. setVisible and dispose keep that registration in step with
 * visibility, so a hidden or disposed frame is not left receiving events.
 */
package hec2.ssp.editors;

import com.rma.client.BrowserI18n;

import hec.io.PairedDataContainer;

import hec2.gfa.model.CoincidentFrequencyAnalysisCompute;
import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.ui.CoincidentAnalysisResultsTableModel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.swing.table.MleHeadRenderer;

public class CoincidentAnalysisTable extends RmaJFrame implements ResultsDisplayListener {
	private CoincidentFrequencyAnalysis _analysis;
	private CoincidentAnalysisResultsTableModel _tableModel;

	private ButtonCmdPanel _cmdPanel;
	private JButton _printButton;

	private JLabel _titleTxt;
	private RmaJTable _percentTable;

	private ResultsDisplay _resultsDisplay;

	public CoincidentAnalysisTable(CoincidentFrequencyAnalysis analysis) {
		_analysis = analysis;
		buildControls();
		addListeners();
		pack();

		_titleTxt.setText(_analysis.getName());
		fillForm();
	}

	private void fillForm() {
		// The shared display is fetched only on the first fill; removing before adding ensures
		// this frame is registered once.
		if (_resultsDisplay == null) {
			_resultsDisplay = ResultsDisplay.getInstance();
			_resultsDisplay.removeResultsDisplayListener(this);
			_resultsDisplay.addResultsDisplayListener(this);
		}
		AnalysisResult results = _analysis.getResults();
		if (results != null) {
			// The results must come from a CoincidentFrequencyAnalysisCompute; any other analysis
			// type makes this cast throw.
			CoincidentFrequencyAnalysisCompute anAnalysis = (CoincidentFrequencyAnalysisCompute) results.getAnalysis();
			PairedValueFunction interpolatedCurve = anAnalysis.getInterpolatedFrequencyCurve();
			// The curve is read from DSS on each fill, so the table reflects what is stored, not a
			// cached copy.
			PairedDataContainer pdc = interpolatedCurve.readFromDss();
			_tableModel.setData(pdc);
			// Column 1 is labelled with the curve's y parameter name.
			_percentTable.setColumnLabel(1, pdc.yparameter);
		} else {
			// With no results the table model is given null, which empties the table.
			_tableModel.setData(null);
		}
	}

	private void buildControls() {
		String title = SSPI18n.getI18n("Bulletin17bTable.Title").format(_analysis);
		setTitle(title);
		getContentPane().setLayout(new GridBagLayout());

		_titleTxt = new JLabel();
		_titleTxt.setHorizontalAlignment(JLabel.CENTER);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_titleTxt, gbc);

		_percentTable = new RmaJTable(this);
		_tableModel = new CoincidentAnalysisResultsTableModel();
		_percentTable.setModel(_tableModel);
		// Cells use a double editor, and the multi-line header renderer is given "|" as its
		// separator token.
		_percentTable.setDoubleCellEditor();
		MleHeadRenderer renderer = _percentTable.setMlHeaderRenderer();
		renderer.setSeparatorToken("|");

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		// JFrame.add forwards to the content pane; weighty 1 lets the table take all spare
		// vertical space in row 1.
		add(_percentTable.getScrollPane(), gbc);

		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Row 10 only needs to be below row 1; empty grid rows take no space, so the button row
		// sits directly under the table.
		gbc.gridy = 10;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(buttonPanel, gbc);

		_printButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		// The print button takes the left cell of the button row, and the command panel to its
		// right takes the remaining width.
		buttonPanel.add(_printButton, gbc);

		_cmdPanel = new ButtonCmdPanel(256);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(_cmdPanel, gbc);
	}

	protected void addListeners() {
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent e) {
				switch (e.getID()) {
				// Only event ID 256 hides the frame; any other command is ignored.
				case 256:
					CoincidentAnalysisTable.this.setVisible(false);
					break;
				}
			}
		});

		_printButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				printTableAction();
			}
		});
	}

	protected void printTableAction() {
		_percentTable.printData();
	}

	@Override
	public void resultsPrecisionChanged(ResultsPrecision obj) {
		// Only a repaint is needed because the data is unchanged; the cells redraw with the new
		// precision.
		_percentTable.repaint();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Before the first fill there is no display to register with. Removing first and re-adding
		// only when shown prevents duplicate registration across repeated show calls.
		if (_resultsDisplay != null) {
			_resultsDisplay.removeResultsDisplayListener(this);
			if (visible) {
				_resultsDisplay.addResultsDisplayListener(this);
			}
		}
	}

	@Override
	public void dispose() {
		// Unregistering keeps the shared display from holding and notifying a disposed frame.
		if (_resultsDisplay != null) {
			_resultsDisplay.removeResultsDisplayListener(this);
		}
		super.dispose();
	}
}
