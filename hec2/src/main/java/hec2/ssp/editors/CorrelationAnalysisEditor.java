/*
 * Edits a single correlation analysis in a tabbed dialog: a general tab, a per-location info tab
 * and a results tab that stays disabled until a report file exists. The general tab's add, remove,
 * change and plotting-position events are forwarded to the location info tab so each data location
 * keeps its own sub-tab. Computing saves the form and then hands this editor, as an
 * AnalysisComputer, to a background AnalysisComputeWorker. Completion is reported through
 * computeFinished and the compute listeners attached to the analysis. The field _analysis is the
 * state that every action reads, and fillForm or setCorrelationAnalysis must set it first.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.editors.TextEditorFrame;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.ComputeProgressAdapter;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.Manager;

import hec.io.Identifier;
import hec.lang.NamedType;

import hec2.ssp.commands.NewCorrelationAnalysisCommand;
import hec2.ssp.event.AddRemoveChangeEvent;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.model.DataLocation;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.correlation.CorrAnalysisLocationInfoTab;
import hec2.ssp.ui.correlation.CorrelationAnalysisGeneralTab;
import hec2.ssp.ui.correlation.CorrelationAnalysisNode;
import hec2.ssp.ui.correlation.CorrelationAnalysisResultsTab;
import hec2.ssp.util.SSPI18n;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.RmaInsets;
import rma.util.RMAUtil;

public class CorrelationAnalysisEditor extends AbstractFrequencyEditor implements AnalysisComputer
{
	/**
	 * Popup handler attached to the analysis only for computes that ask for a dialog. It is kept
	 * apart from _computeHandler, which is supplied from outside.
	 */
	private final ComputeProgressAdapter _computeDialogHandler;
	private CorrelationAnalysisGeneralTab _generalTab;
	private CorrAnalysisLocationInfoTab _locationInfoTab;
	private CorrelationAnalysis _analysis;
	private CorrelationAnalysisResultsTab _resultsTab;
	
	private JButton _computeButton;
	private JButton _viewReportButton;
    
    /**
     * External progress handler set through setComputeHandler; computeFinished drives it only when
     * it is non-null.
     */
    private ComputeProgressHandler _computeHandler;

    private static final double INITIAL_SIZE_PERCENTAGE_X = 0.70;
    private static final double INITIAL_SIZE_PERCENTAGE_Y = 0.70;
	
	public CorrelationAnalysisEditor(Frame parent)
	{		
		super(parent);
		// addListeners uses the buttons and tabs created in buildControls, so they must already
		// exist at this point.
		addListeners();
        setDataSetComboboxNeeded(false);
        setMinimumSize(new Dimension(1100, 700));
        pack();
        setInitialSize(INITIAL_SIZE_PERCENTAGE_X, INITIAL_SIZE_PERCENTAGE_Y, 950, 825);
        setLocationRelativeTo(getParent());		

        _computeDialogHandler = new ComputeProgressAdapter() {
            @Override
            public void addWarningMessage(String warningMessage) {
                JOptionPane.showMessageDialog(CorrelationAnalysisEditor.this, createMessage(warningMessage),
                        "Correlation Compute Warning", JOptionPane.WARNING_MESSAGE);
            }

            @Override
            public void addErrorMessage(String errorMessage) {
                JOptionPane.showMessageDialog(CorrelationAnalysisEditor.this, createMessage(errorMessage),
                        "Correlation Compute Error", JOptionPane.ERROR_MESSAGE);
            }

            @Override
            public void computeComplete(boolean successful) {
                // A failed compute produces no dialog here, because errors already arrive through
                // addErrorMessage.
                if (successful)
                {
                    String outputMessage = "Compute Complete";
                    String messageDialogTitle = "Successful Compute";
                    int iconType = JOptionPane.INFORMATION_MESSAGE;
                    JOptionPane.showMessageDialog(CorrelationAnalysisEditor.this, outputMessage, messageDialogTitle, iconType);
                    // The analysis is reloaded into the form before the computed state is checked,
                    // so the report button and results tab reflect the files the compute just
                    // wrote.
                    fillForm(_analysis);
                    setComputedState();
                    _resultsTab.refreshPlots();
                }
            }

            // messages with more than 10 line breaks are shown in a scroller
            private Object createMessage(String message) {
                // Counts newlines by the drop in length when they are removed; for example,
                // "a\nb\nc" has length 5 and length 3 without them, giving 2.
                int numberOfOccurences = message.length() - message.replace("\n", "").length();
                int maximumNumberOfNewLines = 10;
                Object messageWrapper;
                // Exactly 10 newlines still gives a plain string dialog; only 11 or more switch to
                // the read-only, word-wrapped 600x200 scroll pane.
                if (numberOfOccurences > maximumNumberOfNewLines) {
                    JTextArea textArea = new JTextArea(message);
                    JScrollPane scrollPane = new JScrollPane(textArea);
                    textArea.setEditable(false);
                    textArea.setBackground(UIManager.getColor("TextField.disabledBackground"));
                    textArea.setLineWrap(true);
                    textArea.setWrapStyleWord(true);
                    scrollPane.setPreferredSize(new Dimension(600, 200));
                    messageWrapper = scrollPane;
                }
                else {
                    messageWrapper = message;
                }
                return messageWrapper;
            }

        };		
	}
	
	@Override
	protected void buildControls() 
	{
		_title = SSPI18n.getI18n("CoorAnalysisEditor.Title").getText();
		setTitle(_title);
		super.buildControls();
		_generalTab = new CorrelationAnalysisGeneralTab(this);
		addPanel(_generalTab);
		_locationInfoTab = new CorrAnalysisLocationInfoTab(this);
		addPanel(_locationInfoTab);
		_resultsTab = new CorrelationAnalysisResultsTab();
		addPanel(_resultsTab);
		// The results tab starts disabled; setComputedState enables it once a report file exists.
		setTabEnabled(_resultsTab, false);

		_computeButton = SSPI18n.getI18n("FFAEditor.ComputeButton").createJButton();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_computeButton, gbc);
		
		_viewReportButton = SSPI18n.getI18n("FFAEditor.ViewReportButton").createJButton();
		_viewReportButton.setEnabled(false);
		// The view report button goes in column 2 of the same row. Its tiny horizontal weight lets
		// it take the row's spare width while staying anchored to the left.
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.001;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_viewReportButton, gbc);
	}

	protected void addListeners()
	{
		// Button-driven computes always request dialogs, so warnings, errors and completion are
		// shown to the user.
		_computeButton.addActionListener(e -> computeAction(true));
		
		_viewReportButton.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent event)
			{
				viewReportAction();				
			}
		});
		
		_generalTab.addAddRemoveChangeListener((AddRemoveChangeEvent event) -> {
			if(event.getSource() instanceof DataLocation)
			{
				DataLocation dataLocation = (DataLocation)event.getSource();
				// 0 = add, 1 = remove, 2 = change
				switch(event.getType())
				{
					case 0: _locationInfoTab.addTab(dataLocation); break;
					case 1: _locationInfoTab.removeTab(dataLocation); break;
					case 2: _locationInfoTab.tabChanged(dataLocation); break;
					default: break;
				}
				
			}				
		});

        // Each plotting-position change pushes the general tab's current parameters into the
        // location info tab.
        _generalTab.addPlotPositionListener(
                event -> _locationInfoTab.plotPositionChanged(_generalTab.getPlottingPositionParameters()));
	}
	@Override
	public CorrelationAnalysisGeneralTab getGeneralTab()
	{
		return _generalTab;
	}


	@Override
	public AbstractManager createNewAnalysis()
	{
		String name = _nameDescPanel.getName();
		// Marks the analysis as new so that the first successful saveForm adds it to the project
		// and binds its tree node to this editor.
		_newAnalysisItem = true;
		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		String file = proj.getProjectDirectory();
		RmaFile dirFile = FileManagerImpl.getFileManager().getFile(file);
		NewCorrelationAnalysisCommand dataCmd =	new NewCorrelationAnalysisCommand(proj, name, "", dirFile, false);
		// The command is run through the CommandManager registered for its class, and the created
		// manager is read back from the command afterwards.
		CommandManager.getInstance(NewCorrelationAnalysisCommand.class).invokeCommand(dataCmd);
		return (CorrelationAnalysis) dataCmd.getManager();
	}

	@Override
	public Manager getManager()
	{
		return _analysis;
	}

	public String getAnalysisName()
	{
		String analysisName;
		// With no analysis loaded, the name is an empty string rather than null.
		if (_analysis != null)
		{
			analysisName = _analysis.getName();
		}
		else
		{
			analysisName = "";
		}
		return analysisName;
	}

	/**
	 * for testing
	 */
	public static void main(String[] args)
	{
		CorrelationAnalysisEditor editor = new CorrelationAnalysisEditor(new Frame());
		editor.setVisible(true);
	}

	/**
	 * saves the form and runs the compute in a background worker.
	 */
	public void computeAction(boolean showDialog)
	{
		// Nothing is computed when saving fails. The cursor is reset as soon as the worker has
		// been started, while compute sets the wait cursor and computeFinished clears it.
		if(saveForm())
		{
			try{
				AnalysisComputeWorker worker = new AnalysisComputeWorker(this, showDialog);
				worker.execute();
			}
			finally{
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	private void handleComputeDialogListener(boolean showDialog)
	{
		// Attaching or detaching the dialog handler per compute keeps silent computes from raising
		// popups left over from an earlier interactive run.
		if(showDialog){
			_analysis.addComputeListener(_computeDialogHandler);			
		}
		else{
			_analysis.removeComputeProgressListener(_computeDialogHandler);
		}
	}
	
	private void setComputedState()
	{
		boolean hasComputedAnalysis = false;
		// An analysis counts as computed only when its report file exists on disk; with no
		// analysis, both the button and the results tab are disabled.
		if(_analysis != null) hasComputedAnalysis = FileManagerImpl.getFileManager().fileExists(_analysis.getReportFileName());
		_viewReportButton.setEnabled(hasComputedAnalysis);
		setTabEnabled(_resultsTab, hasComputedAnalysis);
	}
	

	public void setCorrelationAnalysis(CorrelationAnalysis analysis)
	{
		_analysis = analysis;
		// The analysis must be non-null, because its name is read for the title before the form is
		// filled.
		setTitle(_title + " - " + analysis.getName());
		fillForm(_analysis);	
	}

	@Override
	public void fillForm(NamedType dobj)
	{
		super.fillForm(dobj);
		// Objects that are not a CorrelationAnalysis get only the base form handling, and
		// _analysis is left unchanged.
		if (dobj instanceof CorrelationAnalysis)
		{
			this._analysis = ((CorrelationAnalysis) dobj);
			setComputedState();
			_dssFilenameFld.setText(_analysis.getOutputDssFilename());
			_reportFileFld.setText(_analysis.getReportFileName());
		}
	}

	@Override
	public boolean saveForm(NamedType dobj)
	{
		// An unmodified form returns success without writing anything, so computeAction on a clean
		// form goes straight to the compute.
		if (!isModified())
		{
			return true;
		}
		// The editor's current analysis is saved, not the dobj argument.
		boolean b = super.saveForm(_analysis);
		if (b)
		{
			if (_analysis != null)
			{
				String dssFile = _dssFilenameFld.getPath();
				_analysis.setOutputDssFilename(dssFile);
				
				String reportFile = _reportFileFld.getPath();
				_analysis.setReportOutput(reportFile);
				CorrelationAnalysisNode node = findNode();
				// The analysis is added to the project only once: after that a node is found for
				// it and this branch is skipped.
				if (_newAnalysisItem && node == null)
				{
					SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
					proj.addManager(_analysis);
					node = findNode();
					node.setEditor(this);
				}

			}
			// The modified flag is cleared only after a successful save, so a failed save still
			// reports the form as modified.
			setModified(false);
		}
		return b;
	}	

	@Override
	protected void updateDataInfo(String cpart, String units)
	{
		super.updateDataInfo(cpart, units);
	}

	/**
	 * returns the node in the browser tree.
	 */
	public CorrelationAnalysisNode findNode()
	{
		// Returns null when no project tree exists yet.
		if (Browser.getBrowserFrame().getProjectTree() == null)
		{
			return null;
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) Browser.getBrowserFrame().getProjectTree().getModel().getRoot();
		// Walks the whole tree depth first and matches by object identity, so the node must hold
		// this very analysis instance, not an equal copy.
		Enumeration e = root.depthFirstEnumeration();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node instanceof CorrelationAnalysisNode)
			{
				CorrelationAnalysisNode bnode = (CorrelationAnalysisNode) node;
				if (bnode.getCorrelationAnalysis() == _analysis)
				{
					return bnode;
				}
			}
		}
		return null;
	}

	public CorrAnalysisLocationInfoTab getLocationInformationTab()
	{
		return _locationInfoTab;
	}

	/**
	 * get the frequency percents from the general tab
	 */
	public double[] getFrequencyPercents()
	{
		return _generalTab.getFrequencyPercents();
	}

	@Override
	public void viewReportAction()
	{
		viewReportAction(_analysis, this);
	}

	public static void viewReportAction(CorrelationAnalysis analysis, Window editor)
	{
		String report = analysis.getReportFileName();
		// A missing report file opens nothing.
		if (FileManagerImpl.getFileManager().fileExists(report))
		{
			Identifier id = new Identifier(report);
			id.setFile(FileManagerImpl.getFileManager().getFile(report));
			TextEditorFrame reportFrame = new CATextEditorFrame(id, false);
			reportFrame.setLocationRelativeTo(editor);
			reportFrame.setDefaultSize(950, 650);
			reportFrame.pack();
			reportFrame.setVisible(true);
			// Bringing the frame to the front is queued after pending events, so it happens once
			// showing and packing have been processed.
			EventQueue.invokeLater(() -> reportFrame.toFront());
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Hiding the editor detaches the dialog handler, so later computes on the same analysis do
		// not pop up dialogs over a closed editor.
		if (!visible && _analysis != null)
		{
			_analysis.removeComputeProgressListener(_computeDialogHandler);
		}
		super.setVisible(visible);
	}

	@Override
	public void updateFrequencyTables()
	{
		// Does nothing until the location info tab has been built.
		if (_locationInfoTab != null)
		{
			_locationInfoTab.updateFrequencyOrdinates(_generalTab.getFrequencyPercents());
		}
	}

	/**
	 * Report viewer that restores its size, location and font before it is shown and stores them
	 * after it is hidden, under the preference key "CorrelationAnalysisReport".
	 */
	static class CATextEditorFrame extends TextEditorFrame
	{
		public CATextEditorFrame(Identifier id, boolean editable)
		{
			super(id, editable);
		}

		@Override
		public void setVisible(boolean b)
		{
			if (b)
			{
				setSizeLocationFont();
			}
			super.setVisible(b);
			if (!b)
			{
				saveSizeLocationFont();
			}
		}

		private void setSizeLocationFont()
		{
			Preferences prefs = Browser.getBrowserFrame().getPreferences()
					.setWindowSizeLocation(this, "CorrelationAnalysisReport");
			String defFontStr = hec2.ssp.util.SSPI18n.getI18n("Bulletin17BReport.TextFont").getText();
			// A font stored in preferences takes priority over the default font text from the I18n
			// resources.
			String fontStr = prefs.get("Font", defFontStr);
			if (fontStr != null)
			{
				Font f = Font.decode(fontStr);
				if (f != null)
				{
					setEditorFont(f);
				}
			}
		}

		private void saveSizeLocationFont()
		{
			Preferences prefs = Browser.getBrowserFrame().getPreferences()
					.saveWindowSizeLocation(this, "CorrelationAnalysisReport");
			// The current editor font is written back so the next report window opens with the
			// same font.
			Font f = getEditorFont();
			String s = RMAUtil.getFontString(f);
			prefs.put("Font", s);
		}

	}


    // region Implementation of AnalysisComputer

	@Override
	public boolean compute(boolean showDialog)
	{
		boolean result = false;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		handleComputeDialogListener(showDialog);
		_analysis.setEditor(this);
		// computeAnalysis returns null on success, so the result is true only when no error
		// message comes back.
		result = _analysis.computeAnalysis() == null; // computeAnalysis returns error message when failed
		return result;
	}

	@Override
	public void onSuccessfulCompute(boolean showDialog)
	{

	}

	@Override
	public void onFailedCompute(String errorMessage, boolean showDialog)
	{

	}

	/**
	 * Called when the compute has finished
	 */
	@Override
	public void computeFinished(boolean successful, boolean showDialog) {
		this.setCursor(Cursor.getDefaultCursor());
        // With no external handler set, only the cursor is reset. Otherwise progress is forced to
        // 100 before completion is reported.
        if(_computeHandler != null)
        {
        	_computeHandler.setModelProgress(100);
            _computeHandler.computeComplete(successful);
        }
	}

	public void setComputeHandler(ComputeProgressHandler computeHandler)
	{
		this._computeHandler = computeHandler;
	}

  //endregion
}
