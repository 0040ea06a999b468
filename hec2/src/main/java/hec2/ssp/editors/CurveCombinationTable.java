/*
 * Shows the results table of a curve combination analysis in a frame with a print button and a
 * command panel whose done button hides the frame. The constructor builds the layout, wires the
 * buttons, packs the frame, puts the analysis name in the title label, then calls fillForm.
 * fillForm registers the frame with the shared ResultsDisplay and loads the analysis and its
 * results into the table panel. While the frame is visible it stays registered, so precision
 * changes reformat the table; hiding or disposing the frame unregisters it.
 */
package hec2.ssp.editors;

import com.rma.client.BrowserI18n;

import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.ui.CurveCombinationTablePanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

/**
 * Frame that displays the results table of a curve combination analysis.
 * The table can be printed and follows changes of the result precision.
 */
public class CurveCombinationTable  extends RmaJFrame implements ResultsDisplayListener
{
	/**
	 * Analysis shown by this frame; set once in the constructor and read by buildControls, the
	 * title label and fillForm.
	 */
	private CurveCombinationAnalysis _analysis;
	private CurveCombinationTablePanel _tablePanel;
	private ButtonCmdPanel _cmdPanel;
	private JButton _printButton;
	private JLabel _titleTxt;

	/**
	 * Shared results display, null until fillForm first runs, so setVisible and dispose skip
	 * listener bookkeeping before then.
	 */
	private ResultsDisplay _resultsDisplay;

	public CurveCombinationTable(CurveCombinationAnalysis analysis)
	{
		_analysis = analysis;
		buildControls();
		addListeners();
		pack();
		// The label text is set after pack(), so the packed frame size was computed without the
		// analysis name.
		_titleTxt.setText(_analysis.getName());
		fillForm();
	}

	private void fillForm()
	{
		// Only the first call looks up the singleton and registers; later calls just refill the
		// table.
		if (_resultsDisplay == null)
		{
			_resultsDisplay = ResultsDisplay.getInstance();
			_resultsDisplay.removeResultsDisplayListener(this); // avoid having more than one listener
			_resultsDisplay.addResultsDisplayListener(this);
		}
		_tablePanel.fillPanel(_analysis);
		_tablePanel.fillResults(_analysis.getResults());
	}

	private void buildControls()
	{
		final String title = SSPI18n.getI18n("Bulletin17bTable.Title").format(_analysis);
		this.setTitle(title);

		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// Title Panel
		_titleTxt = new JLabel();
		_titleTxt.setHorizontalAlignment(SwingConstants.CENTER);
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=1.0;
		gbc.weighty=0.0;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
		getContentPane().add(_titleTxt, gbc);
		// Table Panel
		_tablePanel = new CurveCombinationTablePanel();
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.weightx=1.0;
		gbc.weighty=1.0;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets=RmaInsets.INSETS5505;
		getContentPane().add(_tablePanel, gbc);
		// Button Panel
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gbc.gridx=0;
		// Rows 2 to 9 hold nothing and GridBagLayout gives empty rows no height, so the button
		// panel sits directly under the table.
		gbc.gridy=10;
		gbc.weightx=1.0;
		gbc.weighty=0.0;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
		getContentPane().add(buttonPanel, gbc);
		
		// buttons
		_printButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.anchor=GridBagConstraints.SOUTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=RmaInsets.INSETS5555;
		buttonPanel.add(_printButton, gbc);
		
		// The 256 passed here is the same event id that addListeners treats as the done button.
		_cmdPanel = new ButtonCmdPanel(256);
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.weightx=1.0;
		gbc.weighty=0.0;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
		buttonPanel.add(_cmdPanel, gbc);
	}

	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(final ActionEvent e)
			{
				// The event id tells which command button was pressed; ids other than 256 are
				// ignored.
				switch(e.getID()) {
					case 256: // done
						// The frame is hidden, not disposed; hiding it removes it from
						// ResultsDisplay until it is shown again.
						CurveCombinationTable.this.setVisible(false);
						break;
				}
			}
		});
		_printButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				printTableAction();
			}
		});
	}

	protected void printTableAction()
	{
		_tablePanel.printTable();
	}

	public void resultsPrecisionChanged(final ResultsPrecision precision)
	{
		_tablePanel.updatePrecision();
	}

	/**
	 * Removing before adding keeps the frame from being registered twice; on show the precision is
	 * also refreshed, since changes made while hidden were not received.
	 */
	public void setVisible(boolean visible)
	{
		if (_resultsDisplay != null)
		{
			_resultsDisplay.removeResultsDisplayListener(this);
			if (visible)
			{
				_resultsDisplay.addResultsDisplayListener(this);
				_tablePanel.updatePrecision();
			}
		}
		super.setVisible(visible);
	}

	public void dispose()
	{
		if (_resultsDisplay != null)
		{
			_resultsDisplay.removeResultsDisplayListener(this);
		}
		super.dispose();
	}
}
