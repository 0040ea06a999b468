/*
 * Edits a record extension analysis in a dialog with General, Data and record-extension tabs plus
 * Compute and View Report buttons. fillForm copies an analysis into the panels, and saveForm
 * copies the panel values back and writes the analysis file. computeAction hands this editor, as
 * an AnalysisComputer, to an AnalysisComputeWorker; compute saves the form and runs the analysis,
 * and computeFinished refreshes the panels and reports the outcome. Shared flags tie the paths
 * together: _dataSetChanged and the warning label decide whether switching tabs recomputes,
 * _ignoreTabChangeCompute suppresses that, and _duplicateNameCheck stops one bad name from raising
 * a dialog on every focus, save and close path. Static helpers combine several analyses into one
 * plot window.
 */
package hec2.ssp.editors.recordExt;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.editors.TextEditorFrame;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Manager;
import com.rma.model.Project;
import com.rma.util.XMLUtilities;

import hec.data.Parameter;
import hec.geometry.Axis;
import hec.geometry.Scale;
import hec.gfx2d.AxisTics;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.io.Identifier;
import hec.lang.NamedType;

import hec2.gfa.model.recordextension.RecordExtensionAnalysisInput;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisResults;
import hec2.gfa.model.recordextension.RecordExtensionDataContainer;
import hec2.ssp.commands.NewRecordExtAnalysisCommand;
import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.editors.AnalysisComputeWorker;
import hec2.ssp.editors.AnalysisComputer;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.model.Data;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.ui.VDAPlotPanel;
import hec2.ssp.ui.recordExt.RecordExtDataPanel;
import hec2.ssp.ui.recordExt.RecordExtGeneralPanel;
import hec2.ssp.ui.recordExt.RecordExtRecordExtPanel;
import hec2.ssp.ui.recordExt.RecordExtensionNode;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdom.Element;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.table.RmaTableModel;

/**
 * Implementation of "Extend Record" Analysis Editor.
 *
 */
@SuppressWarnings("serial")
public class RecordExtensionEditor extends AbstractFrequencyEditor
    implements AnalysisComputer, ComputeProgressListener
{
//---------------------------------------------------------------------------
//
//   Statics
//
//---------------------------------------------------------------------------
    /**
     * Initial size of dialog as a fraction of the screen
     */
    private static final double INITIAL_SIZE_PERCENTAGE_X = 0.70;
    /**
     * These fractions of the screen are passed to setInitialSize in the constructor, together with
     * 1200 by 825 as fixed size arguments.
     */
    private static final double INITIAL_SIZE_PERCENTAGE_Y = 0.70;
//---------------------------------------------------------------------------
//
//   Members
//
//---------------------------------------------------------------------------
    /**
     * Report viewer
     */
    private JButton _viewReportButton;
    /**
     * compute button
     */
    private JButton _computeButton;

    /**
     * General panel
     */
    private RecordExtGeneralPanel _generalPanel;

    /**
     * Data import panel
     */
    private RecordExtDataPanel _dataPanel;

    /**
     * RecordExt panel
     */
    private RecordExtRecordExtPanel _recordExtPanel;

    /**
     * analysis associated with this editor
     */
    private RecordExtensionAnalysis _analysis;

    /**
     * Flag to check if this is the first compute
     */
    private boolean _useInitialCompute = false;
    
    /**
     * StringBuilder containing information about compute
     */
    private StringBuilder _postComputeString = new StringBuilder("");

    /**
     * True to show success or failed compute dialog
     */
    private boolean _showDialogOverride;

    /**
     * Flag that indicates the primary or secondary data set has been changed.
     * Needed to determine if a re-compute should be done on primary or secondary data set change.
     */
    private boolean _dataSetChanged = false;
    
    /**
     * Indicates that the window is closing.
     */
    private boolean _windowClose = false;
    
    /**
     * Flag that indicates if the last compute was successful
     */
    private boolean _successfulCompute = true;
    
    /**
     * the input that is passed into the compute
     */
    private RecordExtensionAnalysisInput _input;
    
    /**
     * Flag holding the modified value
     */
    private boolean _modified;

    /**
     * Flag indicated that we have ran through the duplicate name checker
     */
    private boolean _duplicateNameCheck = false;

    /**
     * Flag that indicates that the tab change compute should not be fired again 
     */
    private boolean _ignoreTabChangeCompute = false;

    /**
     * the flag that indicates if the warning label is on or not 
     */
    private boolean _warningLabelOn = false;

    /**
     * the flag that indicates if the editor has been filled from the node
     */
    private boolean _fillFromNode = true;
    
    /**
     * Flag that tracks if the editor is being computed
     */
    private boolean _isBeingComputed = false;

//---------------------------------------------------------------------------
//
//   Constructors
//
//---------------------------------------------------------------------------
    /**
     * Constuctor
     */
    public RecordExtensionEditor()
    {
        // The browser frame owns this dialog. Fields declared with initializers, such as
        // _postComputeString and _fillFromNode, are assigned only after this super call returns.
        // The buttons and panels that buildControls creates have no initializers, so they keep the
        // values set during construction.
        super(Browser.getBrowserFrame());
        // addListeners dereferences _computeButton, _viewReportButton and the name field, so the
        // controls must already be built when this line runs.
        addListeners();
        pack();
        setInitialSize(INITIAL_SIZE_PERCENTAGE_X, INITIAL_SIZE_PERCENTAGE_Y, 1200, 825);
        setLocation();
        // Closing the window does nothing by itself. The window listener added in addListeners
        // sends the close to handleWindowClosing, which decides whether to dispose.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // close method overriden in handleWindowClosing
    }

//---------------------------------------------------------------------------
//
//   Overriding Base Class Methods
//
//---------------------------------------------------------------------------

    /**
     * build the ui
     */
    @Override
    protected void buildControls() {

        // The base class builds the shared parts that are used below, such as _buttonPanel,
        // _nameDescPanel, the file fields and the tabbed pane.
        super.buildControls();

        setDataSetComboboxNeeded(false);
        //compute button
        _computeButton = SSPI18n.getI18n("FFAEditor.ComputeButton").createJButton();

        // The Compute button sits in grid column 0 of the button panel, and the report button goes
        // to column 2.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_computeButton, gbc);

        //report button
        _viewReportButton = SSPI18n.getI18n("FFAEditor.ViewReportButton").createJButton();
        // The report button stays disabled until fillForm finds an existing report file or a
        // compute finishes.
        _viewReportButton.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        // This small non-zero weight lets the report button's column take horizontal slack, shared
        // in proportion to any other column weights in the panel.
        gbc.weightx = 0.001;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        _buttonPanel.add(_viewReportButton, gbc);

        // Each panel gets this editor so it can call back into it. Tabs are added in the order
        // General, Data, record extension. tabPaneChanged compares the selected tab by identity
        // with _dataPanel and _recordExtPanel.
        _generalPanel = new RecordExtGeneralPanel(this);
        addPanel(_generalPanel);

        _dataPanel = new RecordExtDataPanel(this);
        addPanel(_dataPanel);

        
        _recordExtPanel = new RecordExtRecordExtPanel(this);
        addPanel(_recordExtPanel);
        
        //setup title
        _title = SSPI18n.getI18n("RecordExt.Editor.Title").getText();
        setTitle(_title);
    }

    /**
     * Add listeners to ui components
     */
    protected void addListeners() {
        // Every tab switch goes through tabPaneChanged, which may start a background compute.
        getTabbedPane().addChangeListener(e -> tabPaneChanged());
        _computeButton.addActionListener(e -> computeButtonAction());
        _viewReportButton.addActionListener(e -> viewReportAction());
        // When focus leaves the name field, a duplicate-name check runs. Each key release also
        // revalidates the name.
        _nameDescPanel.getNameField().addFocusListener(getNameFocusLostListener());
        _nameDescPanel.getNameField().addKeyListener(getNameFieldKeyListener());
        super.addWindowListener(new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e) {
                 handleWindowClosing();
            }
        });
    }
    
    /**
     * set the key listener for the name field
     * @return the key listener
     */
    private KeyListener getNameFieldKeyListener()
    {
                return new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                super.keyPressed(e);
            }    
            @Override
            public void keyReleased(KeyEvent e)
            {
                super.keyReleased(e);
                // While the typed name is empty or duplicates another analysis, the modified state
                // is put back to the value remembered in _modified when the field gained focus.
                // setModified then refuses to switch it on.
                if(!validAnalysisName())
                {
                    setModified(_modified);
                }
            }
        };
    }
    
    /**
     * cancel button override
     */
    @Override
    public void cancelButtonAction()
    {
        // This assumes the first component of the bottom panel is the ButtonCmdPanel and that its
        // button at index 2 is Apply. The focus listener makes the same assumption and uses index
        // 4 for Cancel.
        Component[] btns = getBottomPanel().getComponents();
        ButtonCmdPanel btnCmdPanel = (ButtonCmdPanel) btns[0];
        // apply button
        JButton applyButton = btnCmdPanel.getButton(2);
        // An enabled Apply button means there are unsaved edits. The name is checked first, which
        // may show a dialog and refocus the name field, and then the base cancel handling runs.
        // With no edits, the dialog is simply disposed.
        if(applyButton.isEnabled())
        {
            checkForDuplicateName();
            super.cancelButtonAction();
        }
        else
        {
            dispose();
        }
    }
    
    /**
     * Handle window closing
     */
    private void handleWindowClosing()
    {
        Component[] btns = getBottomPanel().getComponents();
        ButtonCmdPanel btnCmdPanel = (ButtonCmdPanel) btns[0];
        // apply button
        JButton applyButton = btnCmdPanel.getButton(2);
        // With no unsaved edits, the window is disposed at once. Otherwise it stays open and only
        // the name state is refreshed and checked.
        if(!applyButton.isEnabled())
        {
            dispose();
        }
        else
        {
            // _windowClose makes the focus-lost listener, which fires as the window closes, skip
            // its duplicate check and clear the flag.
            _windowClose = true;
            // This reapplies the current state so the title reflects the name, or so the state is
            // forced off while the name is invalid.
            setModified(isModified());
            _generalPanel.closing();
            if(isModified())
            {
                // If a duplicate dialog was already raised, the flag is consumed here instead of
                // raising the dialog a second time.
                if(!_duplicateNameCheck)
                {
                    checkForDuplicateName();
                }
                else
                {
                    _duplicateNameCheck = false;
                }
            }
        }
    }
    
    /**
     * Set the modified state
     * @param modified 
     */
    @Override
    public void setModified(boolean modified)
    {
        // Marking the editor modified also refreshes the title with the current name field text.
        if(modified)
        {
            setTitle(_title + " " + _nameDescPanel.getName());
        }
        // An unmodified editor cannot become modified while the name is invalid. For example, with
        // an empty name field and a clean editor, setModified(true) still updates the title, but
        // false is passed to the base class.
        if(!isModified() && !validAnalysisName())
        {
            modified = false;
        }
        super.setModified(modified);
    }

    /**
     * view the report file, if it is available
     */
    @Override
    public void viewReportAction()
    {
        // Nothing happens without an analysis. If results exist but the report file is missing,
        // the button also does nothing. Only null results produce the error dialog.
        if(_analysis != null)
        {
            RecordExtensionAnalysisResults results = _analysis.getResults();
            if(results != null)
            {
                String report = results.getReportFilePath();
                if(FileManagerImpl.getFileManager().fileExists(report))
                {
                    Identifier id = new Identifier(report);
                    id.setFile(FileManagerImpl.getFileManager().getFile(report));
                    TextEditorFrame reportFrame = new TextEditorFrame(id, false);
                    reportFrame.setSize(950, 650);
                    // The minimum height of 825 is larger than the 650 set just above. pack then
                    // resizes the frame to its preferred size, and the window enlarges any size
                    // below its minimum.
                    reportFrame.setMinimumSize(new Dimension(950, 825));
                    reportFrame.setLocationByPlatform(true);
                    reportFrame.pack();
                    reportFrame.setVisible(true);
                    // Bringing the report to the front is queued until after the current events,
                    // so the new frame ends up above this editor.
                    SwingUtilities.invokeLater(reportFrame::toFront);
                }
            }
            else
            {
                String msg = SSPI18n.getI18n("RecordExt.Msg.Report.Error").format(_analysis.getName());
                String errorTitle = SSPI18n.getI18n("RecordExt.Title.Report.Error").getText();
                JOptionPane.showMessageDialog(Browser.getBrowserFrame(), msg, errorTitle, JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    
//---------------------------------------------------------------------------
//
//   Class specific methods
//
//---------------------------------------------------------------------------
    
    /**
     * compute button
     */
    private void computeButtonAction()
    {
        // A compute started by the button is never an initial compute. It also turns off
        // tab-triggered computes until setWarningLabel turns the warning on again.
        _useInitialCompute = false;
        _isBeingComputed = true;
        _ignoreTabChangeCompute = true;
        computeAction(true);
        // The data-set change is treated as handled as soon as the compute has been started.
        _dataSetChanged = false;
    }
    
    
    /**
     * the secondary name changed. let the interested panels know
     * @param secondaryName 
     */
    public void secondaryNameChanged(String secondaryName)
    {
        _recordExtPanel.secondaryNameChanged(secondaryName);
        _dataPanel.secondaryNameChanged(secondaryName);
    }
    
    /**
     * the primary name changed. let the interested panels know
     * @param primaryName 
     */
    public void primaryNameChanged(String primaryName)
    {
        _recordExtPanel.primaryNameChanged(primaryName);
        _dataPanel.primaryNameChanged(primaryName);
    }
    /**
     * get the primary location name
     * @return 
     */
    public String getPrimaryLocationName()
    {
        return _generalPanel.getPrimaryName();
    }
    public String getSecondaryLocationName()
    {
        return _generalPanel.getSecondaryName();
    }

    /**
     * Get frequency or regular date series from data sets using flag
     * @return the data set
     */
    public List<Data> getDataSetsToUse()
    {
        // The general panel's regular-data selection decides which group of project data sets
        // RecordExtensionAnalysis returns.
        return RecordExtensionAnalysis.getDataSetsToUse(_generalPanel.isRegularDataSelected());
    }

    /**
     * we only care about the tab changed panes
     */
    private void tabPaneChanged()
    {
        // Only switching to the Data or record-extension tab can compute. Switching to General
        // never does, and no tab switch computes while _ignoreTabChangeCompute is set.
        if (!_ignoreTabChangeCompute && (getTabbedPane().getSelectedComponent() == _dataPanel || getTabbedPane()
                .getSelectedComponent() == _recordExtPanel))
        {
            tabChangeCompute();
        }
    }
    
    /**
     * Compute for tab change
     */
    public void tabChangeCompute()
    {
        // getInputData copies this flag into the input, so a compute started from a tab switch is
        // marked as an initial compute. This method requires _analysis to be non-null.
        _useInitialCompute = true;

        RecordExtensionAnalysisResults results = _analysis.getResults();

        RecordExtensionDataContainer dataContainer = null;
        //look if we have the dataContainer, we use this as a quick way to know if compute has ever ran correctly
        if (results != null)
        {
            // The container of the last compute's input serves as a cheap test that a compute has
            // ever produced overlap data.
            RecordExtensionAnalysisInput input = (RecordExtensionAnalysisInput) results.getAnalysis().getControl();
            if (input != null)
            {
                dataContainer = input.getRecordExtensionSampleContainer().getRecordExtensionDataContainer();
            }
        }

        //only compute when results have not already been gotten
        if (_dataSetChanged || isWarningLabelOn() || results == null || !results.areInitialResultsAvailable()
                || dataContainer == null
                || dataContainer.getRealSpacePrimaryOverlapRecord().length == 0)
        {
            // A recompute happens when the data sets changed, when the warning label is on, when
            // there are no results or no initial results, or when the last input holds no overlap
            // record. For example, unchanged data sets with initial results and a three-value
            // overlap record skip the compute and only refresh the panels.
            computeAction(false);
            _dataSetChanged = false;
        }
        else
        {
            if (results.areInitialResultsAvailable() || results.areFinalResultsAvailable())
            {
                if (isWarningLabelOn())
                {
                    _recordExtPanel.fillPanel(_analysis);
                    _dataPanel.fillPanel(_analysis);
                }
                else
                {
                    // Without a compute, the existing results are kept, and only the statistic
                    // names in the data panel's tables are refreshed.
                    _dataPanel.fillStatTablesStatNames();
                }
                //have to call this on swing thread
                SwingUtilities.invokeLater(() ->
                {
                    if (!_analysis
                        .checkValidDataSets(_generalPanel.getPrimaryData(), _generalPanel.getSecondaryData(), false))
                    {
                        JOptionPane.showMessageDialog(RecordExtensionEditor.this, _postComputeString.toString(),
                                SSPI18n.getI18n("RecordExt.Editor.Title.Error.Compute").getText(),
                                JOptionPane.ERROR_MESSAGE);
                    }
                });
            }
        }
    }
    
    /**
     * get the general tab
     * @return 
     */
    @Override
    public AbstractHelpPanel getGeneralTab()
    {
        return _generalPanel;
    }

    /**
     * Create a new analysis and use it
     *
     * @return the new manager
     */
    @Override
    public AbstractManager createNewAnalysis()
    {
        String name = _nameDescPanel.getName();
        // This flag makes saveForm write the analysis even when nothing is modified, and add it to
        // the project the first time.
        _newAnalysisItem = true;
        // construct the analysis
        SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
        String file = proj.getProjectDirectory();
        RmaFile dirFile = FileManagerImpl.getFileManager().getFile(file);
        // execute command
        NewRecordExtAnalysisCommand dataCmd = new NewRecordExtAnalysisCommand(proj, name, "", dirFile, false);
        CommandManager.getInstance(NewRecordExtAnalysisCommand.class).invokeCommand(dataCmd);
        return (RecordExtensionAnalysis) dataCmd.getManager();
    }

    /**
     * Get the analysis under edit
     *
     * @return the analysis
     */
    @Override
    public Manager getManager()
    {
        return _analysis;
    }

    /**
     * if a data set is created or removed, make sure we bring it into current project
     * @param dataToAdd 
     */
    public void addDataSet(Data dataToAdd)
    {
        _generalPanel.addDataSet(dataToAdd);
        // A data set added to the general panel's list does not count as a change of the selected
        // data sets.
        _dataSetChanged = false;
    }
    
    /**
     * Fill the form ui with the data
     *
     * @param dobj the data information
     */
    @Override
    public void fillForm(NamedType dobj)
    {
        // Modified events are ignored while the panels are filled, so loading does not mark the
        // editor dirty. They are turned back on only from the event queue, after any events queued
        // during the fill.
        setIgnoreModifiedEvents(true);

        try
        {
            // Any object that is not a RecordExtensionAnalysis leaves the editor with no analysis
            // and skips the whole fill.
            _analysis = null;
            if (dobj instanceof RecordExtensionAnalysis)
            {
                _analysis = (RecordExtensionAnalysis) dobj;
                // The analysis reads its stored data before any panel is filled from it.
                _analysis.readData();
                
                // The stored out-of-date state drives the warning label. It is also kept in
                // _warningLabelOn so the deferred block below can apply it again.
                setWarningLabelEnabled(_analysis.isOutOfDate());
                _warningLabelOn = _analysis.isOutOfDate();
                
                // The data panel ignores any fill requested while super.fillForm runs, and is
                // filled once explicitly after super.fillForm has finished.
                _dataPanel.setIgnoreFill(true);
                super.fillForm(dobj);
                _dataPanel.setIgnoreFill(false);
                _dataPanel.fillPanel(dobj);
                
                RecordExtensionAnalysisResults results = _analysis.getResults();
                if (results != null)
                {
                    String report = results.getReportFilePath();
                    // The report button follows whether the report file exists. With no results,
                    // the button keeps its current state.
                    _viewReportButton.setEnabled(FileManagerImpl.getFileManager().fileExists(report));
                }
                _dssFilenameFld.setText(_analysis.getOutputDssFilename());
                _reportFileFld.setText(_analysis.getReportFileName());
                // The names now in the general panel are pushed to the Data and record-extension
                // panels, and the year/date header is refreshed.
                primaryNameChanged(_generalPanel.getPrimaryName());
                secondaryNameChanged(_generalPanel.getSecondaryName());
                updateRecordExtPanelYearDate();
            }
        }
        finally
        {
            // After queued events, the editor is cleared to unmodified and the warning label is
            // applied again. The report button state is saved and restored around that call, so
            // the call cannot change it.
            EventQueue.invokeLater(() ->
            {
                setIgnoreModifiedEvents(false);
                setModified(false);
                boolean viewReportEnabled = _viewReportButton.isEnabled();
                setWarningLabelEnabled(_warningLabelOn);
                _viewReportButton.setEnabled(viewReportEnabled);
            });
            // Loading an analysis never leaves a pending data-set change.
            _dataSetChanged = false;
        }
    }

    /**
     * Window is closing; remember the editor size on the node
     *
     * @return false if the name is invalid and the editor is modified
     */
    @Override
    protected boolean windowClosing() {
        // Closing is refused while the editor holds unsaved edits under an empty or duplicate
        // name.
        boolean validName = validAnalysisName();
        if(!validName && isModified()) {
            return false;
        }
        // The current size is stored on the tree node, and setVisible(true) later restores it.
        RecordExtensionNode node = findNode();

        if (node != null) {
            node.setEditorWidth(getWidth());
            node.setEditorHeight( getHeight());
        }

        return super.windowClosing();
    }

    /**
     * When the user clicks save, we first sync up with the GUI; put the GUI data into the data containers
     *
     * @param dobj The data to save
     * @return true if sucessful
     */
    @Override
    public boolean saveForm(NamedType dobj)
    {
        // The duplicate check runs unless a dialog was just raised, in which case only the flag is
        // cleared. An invalid name still fails the save below.
        if(!_duplicateNameCheck)
        {
            checkForDuplicateName();
        }
        else
        {
            _duplicateNameCheck = false;
        }
        
        if(!validAnalysisName())
        {
            return false;
        }
        
        // An existing analysis with no edits needs no write, so the save counts as successful.
        if (!_newAnalysisItem && !isModified())
        {
            return true;
        }
        Project.getCurrentProject().setModified(true);
        // fill the manager with the data from the ui
        boolean saved = super.saveForm(_analysis);
        if (saved)
        {
            Data data = (Data) _dataSetCombo.getSelectedItem();
            if (_analysis != null)
            {
                // set data set
                _analysis.setDataSet(data);
                // set dss filename
                String dssFile = _dssFilenameFld.getPath();
                _analysis.setOutputDssFilename(dssFile);
                // set report file name
                String reportFile = _reportFileFld.getPath();
                _analysis.setReportOutput(reportFile);
                RecordExtensionNode node = findNode();
                // On the first save of a new analysis, it is added to the project. The tree node
                // found afterwards is bound to this editor.
                if (_newAnalysisItem && node == null)
                {
                    // adds the analysis to the current project
                    SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
                    proj.addManager(_analysis);
                    node = findNode();
                    node.setEditor(this);
                }

                Data primaryData = _generalPanel.getPrimaryData();
                Data secondaryData = _generalPanel.getSecondaryData();
                // A missing primary or secondary selection is stored as a null name.
                String primaryDataString = null;
                String secondaryDataString = null;
                if(primaryData != null)
                {
                    primaryDataString = primaryData.getName();
                }
                if(secondaryData != null)
                {
                    secondaryDataString = secondaryData.getName();
                }
                
                _analysis.setPrimaryData(primaryDataString);
                _analysis.setSecondaryData(secondaryDataString);

                _analysis.setDssDataNameChangeLabelSelected(_generalPanel.getOutputDssDataNameChangeLabelSelected());
                _analysis.setDssDataUnitsChangeLabelSelected(_generalPanel.getOutputDssDataUnitsChangeLabelSelected());
                _analysis.setOutputDssDataName(_generalPanel.getOutputDssDataName());
                _analysis.setOutputDssDataUnits(_generalPanel.getOutputDssDataUnits());

                _analysis.setStartDateSelected(_generalPanel.getStartDateSelected());
                _analysis.setEndDataSelected(_generalPanel.getEndDateSelected());
                // The full compute input, built from the current panel values, is stored on the
                // analysis together with the other settings.
                _analysis.setInputData(getInputData());
                _analysis.setName(_nameDescPanel.getName());
                _analysis.setDescription(_nameDescPanel.getDescription());
                // The out-of-date flag that is saved is whether the warning label is currently
                // shown.
                _analysis.setIsOutofDate(isWarningLabelOn());
                
                // The analysis is written to its own file last, after every setter above has run.
                _analysis.saveData(_analysis.getFile());
            }
            setModified(false);
        }
        return saved;
    }

    /**
     * Save off the state of this editor to the data element
     *
     * @param node parent node
     */
    @Override
    public void saveState(Element node)
    {
        super.saveState(node);
        // A RecordExtensionEditor child is always added. Its attributes are written only when an
        // analysis is loaded, with the tab index and warning flag stored as strings.
        Element child = new Element("RecordExtensionEditor");
        node.addContent(child);

        if (_analysis != null)
        {
            child.setAttribute("SelectedItem", _analysis.getName());
            child.setAttribute("SelectedTab",getTabbedPane().getSelectedIndex()+"");
            child.setAttribute("WarningLabelOn", isWarningLabelOn() + "");
            child.setAttribute("WarningLabel", getWarningLabel());
        }
    }

    /**
     * Load the editor state from the data element
     *
     * @param parent parent node
     */
    @Override
    public void loadState(Element parent)
    {
        super.loadState(parent);
        // The data combo is filled before fillForm runs, so the form can select from it.
        fillDataCombo();
        Element elem = parent.getChild("RecordExtensionEditor");
        if (elem != null)
        {
            String selectedDataItem = elem.getAttributeValue("SelectedItem");
            if (selectedDataItem != null)
            {
                // The analysis is looked up by name in the current project. If that lookup yields
                // null, fillForm leaves the editor with no analysis.
                RecordExtensionAnalysis mgr = (RecordExtensionAnalysis) Browser.getBrowserFrame().getCurrentProject()
                        .getManager(selectedDataItem, RecordExtensionAnalysis.class);
                fillForm(mgr);
                Object obj = Browser.getBrowserFrame().getProjectTree().getNodeForManager(mgr);
                if (obj instanceof RecordExtensionNode)
                {
                    ((RecordExtensionNode) obj).setEditor(this);
                }
            }
            // A missing tab attribute selects tab 0, and a missing warning attribute means the
            // warning is off.
            int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", 0);
            _warningLabelOn = XMLUtilities.getAttributeValueAsBoolean(elem, "WarningLabelOn", false);
            
            if(_warningLabelOn)
            {
                String warningLabelString = elem.getAttributeValue("WarningLabel");
                // The saved label text is used both as the label and as its tooltip.
                setWarningLabel(warningLabelString, warningLabelString, true);
            }
            
            //this turns into a tabCangeCompute, and we don't want that on load since we are loading the state as saved 
            //from the node
            _ignoreTabChangeCompute = true;
            getTabbedPane().setSelectedIndex(tabNum);
            _ignoreTabChangeCompute = false;
            
            // Restoring tabs and the warning label must not leave the editor marked as changed.
            setModified(false);
        }
    }

    /**
     * Set visible
     * @param visible 
     */
    @Override
    public void setVisible(boolean visible) {
        // Hiding the editor unbinds it from its tree node and stores its size there. Showing it
        // restores the stored size, if a node is found.
        super.setVisible(visible);
        RecordExtensionNode node = findNode();
        if(!visible) {
            if(node != null) {
                node.setEditor(null);
                node.setEditorWidth( getWidth());
                node.setEditorHeight(getHeight());
            
            }
        } else {
            if (node != null)
            {
                setSize(node.getEditorWidth(), node.getEditorHeight());
            }
        }
    }
 
    /**
     * Find the associated node for this editor
     * @return treenode
     */
    public RecordExtensionNode findNode()
    {
        // With no project tree, there is no node to find.
        if(Browser.getBrowserFrame().getProjectTree()==null) {
            return null;
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)
        Browser.getBrowserFrame().getProjectTree().getModel().getRoot();
        // The search walks the tree depth first and returns the first RecordExtensionNode whose
        // analysis is the same object as _analysis. When _analysis is null, this matches a node
        // whose analysis is also null.
        Enumeration<TreeNode> e = root.depthFirstEnumeration();
        while(e.hasMoreElements()) {
           TreeNode node = e.nextElement();
           if(node instanceof RecordExtensionNode) {
               RecordExtensionNode renode =
                   (RecordExtensionNode)node;
                if(renode.getRecordExtAnalysis() == _analysis) {
                    return renode;
                }
           }
        }
        return null;
    }
    
    /**
     * Set the record extension analysis for this editor
     * @param analysis
     */
    public void setRecordExtAnalysis(RecordExtensionAnalysis analysis) {
        // The form is cleared first. A null analysis resets the title and leaves nothing loaded.
        clearForm();
        if(analysis == null) {
            setTitle(_title);
            _analysis = null;
            return;
        }
        _analysis = analysis;
        setTitle(_title + " " + analysis.getName());
    }

    public void updateRecordExtPanelYearDate() {
        // The record-extension panel refreshes its year/date column header.
        _recordExtPanel.updateYearDateHeader();
    }
    
    /**
     * Run the compute in a background worker
     * @param showDialog If true, compute complete dialogs will pop up
     */
    public void computeAction(boolean showDialog)
    {
        // The editor registers as a compute listener before the worker starts, and computeFinished
        // removes it again.
        _analysis.addComputeListener(this);
        AnalysisComputeWorker worker = new AnalysisComputeWorker(this, showDialog);
        worker.execute();
    }
    
    /**
     * Method that computes the record extension analysis.
     * @param showDialog  If true, compute complete dialogs will pop up
     * @return false is compute failed. true otherwise
     */
    @Override
    public boolean compute(boolean showDialog)
    {
        // Each compute starts with an empty message buffer, which onSuccessfulCompute or
        // onFailedCompute fills for computeFinished to show.
        _postComputeString = new StringBuilder("");
        if (_analysis == null)
        {
            return  false;
        }
        
        // The warning is cleared at the start of the compute. Clearing it through setWarningLabel
        // also resets the analysis's out-of-date flag.
        setWarningLabelEnabled(false);
        
        // The form is saved first so the analysis holds the UI values. An invalid name therefore
        // aborts the compute.
        if(!saveForm(_analysis))
        {
            return false;
        }
        
        _input = getInputData();
        // The compute runs only when the analysis accepts the selected primary and secondary data
        // sets.
        boolean validDataSets = _analysis.checkValidDataSets(_generalPanel.getPrimaryData(), 
                _generalPanel.getSecondaryData(), true);
        
        if(validDataSets)
        {
            return _analysis.computeWithInput(_input);
        }
        // computeFinished reads this flag only in its success branch. It stays set until the next
        // successful compute, which then shows its dialog even with showDialog false, and clears
        // it.
        _showDialogOverride = true;
        return false;

    }
    
    /**
     * Get the analysis under edit, if it is a record extension analysis
     * @return RecordExtAnalysis Object or null
     */
    public RecordExtensionAnalysis getAnalysis() {
         // getManager returns _analysis, so this is null whenever no RecordExtensionAnalysis is
         // loaded.
         RecordExtensionAnalysis analysis = null;
        Manager mgr = getManager();
        if(mgr instanceof RecordExtensionAnalysis) {
            analysis = (RecordExtensionAnalysis)mgr;
        }
        return analysis;
    }
    
    /**
     * get all of the inputs for the compute
     * @return 
     */
    public RecordExtensionAnalysisInput getInputData()
    {
        // Each call builds a fresh input from the current panel values and the analysis. _analysis
        // must be non-null.
        RecordExtensionAnalysisInput input = new RecordExtensionAnalysisInput();
        SSPProject proj = (SSPProject) _analysis.getProject();
        
        input.setAnalysisName(_analysis.getName());
        input.setAnalysisYearStart(_generalPanel.getStartYear());
        input.setAnalysisYearType(_generalPanel.getYearType());
        input.setDescription(_analysis.getDescription());
        input.setDssFilename(proj.getStudyDssFile());
        input.setStartTime(_generalPanel.getStartTime());
        input.setEndTime(_generalPanel.getEndTime());
        input.setIsAnnualEvents(_generalPanel.isAnnualEvents());
        input.setPrimaryName(_generalPanel.getPrimaryName());
        input.setSecondaryName(_generalPanel.getSecondaryName());
        input.setResultFileName(_analysis.getXMLFilename());
        
        // A data set that is not selected leaves its study DSS path null in the input.
        String primaryStudyPath = null;
        String secondaryStudyPath = null;
        
        if(_generalPanel.getPrimaryData() != null)
        {
            primaryStudyPath = _generalPanel.getPrimaryData().getStudyDSSPath();
        }
        
        if(_generalPanel.getSecondaryData() != null)
        {
            secondaryStudyPath = _generalPanel.getSecondaryData().getStudyDSSPath();
        }
        
        
        input.setPrimaryPathname(primaryStudyPath);
        input.setSecondaryPathname(secondaryStudyPath);
        input.setRecordExtensionMethod(_generalPanel.getMethod());
        input.setIsMatchSkew(_generalPanel.getIsMatchSkew());
        input.setProjectPath(proj.getProjectDirectory());
        input.setReportFileName(_analysis.getReportFileName());
        input.setOutputDssFileName(getOutputDssFile());
        // This is true after a tab-triggered compute and false after the Compute button.
        input.setUseInitialCompute(_useInitialCompute);
        
        input.setOutputLabels(_generalPanel.getOutputLabels());
        
        return input;
    }
    
    /**
     * Do this action after a successful compute.
     * @param showDialog
     */
    @Override
    public void onSuccessfulCompute(boolean showDialog)
    {
        // computeFinished adds its own default message only when the buffer is empty, so the
        // success message is never added twice.
        String message = SSPI18n.getI18n("RecordExt.Editor.Message.Success.Compute").format(_analysis.getName());
        _postComputeString.append(message);
        RecordExtensionAnalysisResults results = _analysis.getResults();
        enablePostComputeFunctions(results);
    }
    
    /**
     * enable/disable the funcitonality dependendent on the status of a valid compute
     * @param results the analysis results
     */
    private void enablePostComputeFunctions(RecordExtensionAnalysisResults results)
    {
        // Report viewing and the extend options are enabled exactly when results exist.
        boolean enable;
        if(results != null)
        {
            enable = true;
        }
        else
        {
            enable = false;
        }
        
        _viewReportButton.setEnabled(enable);
        _recordExtPanel.setExtendOptionsEnabled(enable);
    }
    
    /**
     * Do this action after a failed compute.
     * @param error
     * @param showDialog
     */
    @Override
    public void onFailedCompute(String error, boolean showDialog) {
        // Only the analysis's own error message, when present, goes into the buffer shown after
        // the compute.
        if(_analysis.getErrorMsg()!=null) {
            _postComputeString.append(_analysis.getErrorMsg());
        }
        enablePostComputeFunctions(null);
    }
    
    /**
     * get the successful compute flag
     * @return 
     */
    public boolean isSuccessfulCompute()
    {
        return _successfulCompute;
    }
    
    /**
     * set the warning label
     * @param messageLabel
     * @param messageToolTip
     * @param turnOn 
     */
    @Override
    public void setWarningLabel(String messageLabel, String messageToolTip, boolean turnOn)
    {
        super.setWarningLabel(messageLabel, messageToolTip, turnOn);
        // The report button is disabled while the out-of-date warning is showing and enabled when
        // it is cleared.
        _viewReportButton.setEnabled(!turnOn);
        if(turnOn)
        {
            // Turning the warning on re-enables tab-triggered computes, so the next switch to the
            // Data or record-extension tab recomputes.
            _ignoreTabChangeCompute = false;
        }
        else
        {
            // Clearing the warning also clears the analysis's out-of-date flag, so _analysis must
            // be non-null here.
            _analysis.setIsOutofDate(false);
        }
    }
    
    /**
     * Indicate that computation has finished
     * @param successful true if successful
     * @param showDialog 
     */
    @Override
    public void computeFinished(boolean successful, boolean showDialog)
    {
        if (successful)
        {
            _successfulCompute = true;
            // On success, both result panels are filled from the analysis before any dialog is
            // shown.
            _dataPanel.fillPanel(_analysis);
            _recordExtPanel.fillPanel(_analysis);

            if(showDialog || _showDialogOverride)
            {
                // If no callback added any text, the standard success message is used.
                if(_postComputeString.toString().isEmpty())
                {
                    String message = SSPI18n.getI18n("RecordExt.Editor.Message.Success.Compute").format(_analysis.getName());
                    _postComputeString.append(message);
                }
                String title = SSPI18n.getI18n("RecordExt.Editor.Title.Success.Compute").getText();
                JOptionPane.showMessageDialog(RecordExtensionEditor.this, _postComputeString.toString(), 
                title, JOptionPane.INFORMATION_MESSAGE);
                _showDialogOverride = false;
            }

            // Errors left from an earlier failed compute are cleared from both panels.
            _dataPanel.setErrorMessage("");
            _recordExtPanel.setErrorMessage("");
            
            SwingUtilities.invokeLater(()->{
                //the label inside of the fill stat table method doesn't get updated otherwise
                _dataPanel.fillStatTablesStatNames();
            });

            // After a successful compute, the report button is left enabled only for a compute
            // that shows dialogs, as the Compute button's does.
            setWarningLabelEnabled(false);
            _viewReportButton.setEnabled(showDialog);
        }
        else
        {
            _successfulCompute = false;
            // The failure text collected during the compute is shown as a dialog only when dialogs
            // are requested. It is always written into both panels, which are then reset.
            String errorString = _postComputeString.toString();
            if (showDialog)
            {
                JOptionPane.showMessageDialog(RecordExtensionEditor.this, errorString,
                        SSPI18n.getI18n("RecordExt.Editor.Title.Error.Compute").getText(),
                        JOptionPane.ERROR_MESSAGE);
            }
            _dataPanel.setErrorMessage(errorString);
            _recordExtPanel.setErrorMessage(errorString);
            _recordExtPanel.newDataSetBtnFailedComputeUpdate();
            _dataPanel.reset();
            _recordExtPanel.reset();
            
            // The analysis's compute handler is told explicitly that the compute failed.
            _analysis.getComputeHandler().computeComplete(false);
            
            _viewReportButton.setEnabled(false);
        }
        // Listener removal, cursor reset and clearing _isBeingComputed run on both success and
        // failure.
        _analysis.removeComputeProgressListener(this);
        // now go back and set the new cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        _isBeingComputed = false;
    }
    /**
     * Get the focus lost listener
     *
     * @return the listener
     */
    private FocusListener getNameFocusLostListener()
    {
        // As in cancelButtonAction, the bottom ButtonCmdPanel is assumed to be the first
        // component. The button at index 4 is taken as Cancel.
        Component[] btns = getBottomPanel().getComponents();
        ButtonCmdPanel btnCmdPanel = (ButtonCmdPanel) btns[0];
        // cancel button
        final JButton cancelButton = btnCmdPanel.getButton(4);
        
        return new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                // No check is done when the focus loss is missing or temporary, when the window is
                // closing, when focus leaves to no component, or when focus goes to Cancel.
                // Cancelling therefore never raises the duplicate dialog.
                if (e == null || e.isTemporary() || _windowClose || e.getOppositeComponent() == null || e.getOppositeComponent().equals(cancelButton))
                {
                    // The close flag is consumed by the first focus loss after handleWindowClosing
                    // sets it.
                    if (_windowClose)
                    {
                        _windowClose = false;
                    }
                }
                else
                {
                    // A dialog raised by checkForDuplicateName sets the flag. The next trigger
                    // clears it instead of checking, so one bad name produces one dialog rather
                    // than a second one right away.
                    if(!_duplicateNameCheck)
                    {
                        checkForDuplicateName();
                    }
                    else
                    {
                        _duplicateNameCheck = false;
                    }
                }
            }
            @Override
            public void focusGained(FocusEvent e)
            {
                // The modified state at focus gain is remembered. The key listener and
                // checkForDuplicateName restore it while the name is invalid.
                _modified = isModified();
                super.focusGained(e);
            }
        };
    }
    
    /**
     * Determine if data has changed
     */
    @Override
    protected void dataChanged()
    {
        // Changes reported by the panels do not reach the base class while the name is empty or
        // duplicates another analysis.
        if (validAnalysisName())
        {
            super.dataChanged();
        }
    }
    
    private void checkForDuplicateName()
    {
        if(!validAnalysisName())
        {
            // The flag makes the next focus, save or close check skip its own dialog once.
            _duplicateNameCheck = true;
            _nameDescPanel.getNameField().requestFocus();
            String name = _nameDescPanel.getName();
            String msg = SSPI18n.getI18n("RecordExt.Msg.DuplicateAnalysis").format(name);
            String title = SSPI18n.getI18n("RecordExt.Title.DuplicateAnalysis").getText();
            JOptionPane.showMessageDialog(RecordExtensionEditor.this, msg, title, JOptionPane.ERROR_MESSAGE);
            // The modified state returns to the value remembered at focus gain. setModified keeps
            // it off when the editor was clean.
            setModified(_modified);
        }
        else
        {
            // A valid name always marks the editor modified, even if the name did not change.
            setModified(true);
        }
        
    }
    
    private boolean validAnalysisName()
    {
        String name = _nameDescPanel.getName();
        // A null name, or one that is only whitespace, is invalid before the tree is searched.
        if(name == null || name.trim().isEmpty())
        {
            return false;
        }
        
        boolean retval = true;
        // Every RecordExtensionNode in the project tree is compared against the typed name.
        List<MutableTreeNode> nodes = Browser.getBrowserFrame().getProjectTree().getNodesOfType(RecordExtensionNode.class);
        if (nodes != null)
        {
            for (MutableTreeNode node : nodes)
            {
                if (node instanceof RecordExtensionNode)
                {
                    RecordExtensionNode reNode = (RecordExtensionNode) node;
                    RecordExtensionAnalysis reAnalysis = reNode.getRecordExtAnalysis();
                    // A clash needs another node whose analysis is not equal to the edited one but
                    // has exactly the same name. With no analysis loaded, any node with that name
                    // clashes. For example, a node for analysis "A" and typed name "A" is invalid
                    // unless that node holds the analysis being edited. The comparison is
                    // case-sensitive.
                    if (((reAnalysis != null && getAnalysis() != null && !((Object) getAnalysis()).equals(reAnalysis)
                            && name.equals(reAnalysis.getName())))
                            || (reAnalysis != null && getAnalysis() == null && name.equals(reAnalysis.getName())))
                    {
                        retval = false;
                        break;
                    }
                }
            }
        }
        return retval;
    }
    
    /**
     * get the primary data
     * @return 
     */
    public Data getPrimaryData() {
        return _generalPanel.getPrimaryData();
    }
    
    /**
     * get the secondary data
     * @return 
     */
    public Data getSecondaryData() {
       return _generalPanel.getSecondaryData();
    }

    public void dataSetChanged()
    {
        //the data set changed. we now have to recompute with the new primary or secondary data
        _dataSetChanged = true;
        setModified(true);
    }
    
    /**
     * Respond to the plot button action
     *
     * @param analysisList list of analyses
     */
    public static void plotAnalyticalCurveAction(List<RecordExtensionAnalysis> analysisList)
    {
        try
        {
            // The wait cursor is reset in finally through the event queue, even if building the
            // plot throws.
            Browser.getBrowserFrame().setWaitCursor();
            StringBuilder names = new StringBuilder("");
            StringBuilder failed = new StringBuilder("");
            // The names are joined with commas for the title. For example, A, B and C become "A,
            // B, C".
            for (int i = 0; i < analysisList.size(); i++)
            {
                RecordExtensionAnalysis analysis = analysisList.get(i);
                String name = analysis.getName();
                names.append(name);
                if (i < analysisList.size() - 1)
                {
                    names.append(", ");
                }
            }

            String title = SSPI18n.getI18n("RecordExt.Msg.Plot.Title").format(names.toString());
            PlotLayout layout = new PlotLayout();
            SSPPlotWindow plot = new SSPPlotWindow(Browser.getBrowserFrame(), title);
            for (RecordExtensionAnalysis analysis : analysisList)
            {
                PlotLayout pLayout = null;
                // Out-of-date analyses get no layout. addViewPorts then lists them as failed
                // instead of plotting stale results.
                if (!analysis.isOutOfDate())
                {
                    pLayout = RecordExtRecordExtPanel.externalPlotAction(analysis);
                }
                // Each analysis gets an equal share of 100. With 4 analyses, each viewport gets
                // weight 25.
                addViewPorts(pLayout, layout, failed, analysis, 100d / (double) analysisList.size());
            }

            configurePlot(plot, layout, title);
            plot.setVisible(true);

            // The error dialog appears after the plot window is visible and lists every analysis
            // that produced no viewport.
            if (!failed.toString().isEmpty())
            {
                String msg = SSPI18n.getI18n("RecordExt.Msg.Plot.Error").format(failed.toString());
                String errorTitle = SSPI18n.getI18n("RecordExt.Title.Plot.Error").getText();
                JOptionPane.showMessageDialog(plot, msg, errorTitle, JOptionPane.ERROR_MESSAGE);
            }
        }
        finally
        {

            SwingUtilities.invokeLater(() ->
            {
                Browser.getBrowserFrame().setDefaultCursor();
            });
        }
    }
    
    /**
     * configure the plot
     *
     * @param plot   the plot window
     * @param layout the layout
     * @param title  the title of the plot
     */
    private static void configurePlot(SSPPlotWindow plot, PlotLayout layout, String title)
    {
        // The combined layout is applied and the panel is adjusted before viewport properties are
        // changed, because the viewports come from that layout.
        plot.configurePlotLayout(layout);
        VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());
        
        Viewport vpList [] = plot.getPlotpanel().getViewports();
        
        for(Viewport vp : vpList)
        {
            // Minor grid lines are turned off in every viewport.
            vp.getProperties().drawMinorYGrid = false;
            vp.getProperties().drawMinorXGrid = false;
        }

        G2dPanel plotPanel = plot.getPlotpanel();
        // Values are displayed in the browser's current unit system.
        plotPanel.setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());
        
        plot.setTitle(title);
        plot.getPlotpanel().setTitle(title);

        plot.setLocationRelativeTo(Browser.getBrowserFrame());

        // share the first axis with all scales
        AxisTics tics = plot.getPlotpanel().getAxisTics(0);
        // Without tics at index 0, every scale keeps its own axis. The loop also tolerates a null
        // scales array.
        if (tics != null)
        {
            Axis axis = tics.getAxis();
            Scale[] scales = plot.getPlotpanel().getScales();
            for (int i = 0; scales != null && i < scales.length; i++)
            {
                scales[i].setAxis(axis, 0);
            }
        }
    }

    /**
     * Only the first viewport of each analysis's layout is used. Its Y1 axis gets the default
     * flow-units label.
     */
    private static void addViewPorts(PlotLayout pLayout, PlotLayout mainLayout, StringBuilder failed,
        RecordExtensionAnalysis analysis, double weight)
    {
        String analysisName = analysis.getName();
        String axisLabel = SSPI18n.getI18n("RecordExt.DefaultFlowUnits").format(Parameter.getParamString(
                Parameter.PARAMID_FLOW));

        if (pLayout != null && pLayout.getViewportCount() > 0)
        {
            ViewportLayout viewPort = (ViewportLayout) pLayout.getViewports().get(0);
            if (axisLabel != null)
            {
                viewPort.setAxisLabel("Y1", axisLabel);
            }
            
            mainLayout.addViewport(viewPort, weight);
        }
        else
        {
            // Failed names are collected as a comma-separated list. For example, failures for A
            // then B give "A, B".
            if (!failed.toString().isEmpty())
            {
                failed.append(", ");
            }
            failed.append(analysisName);
        }
    }
    
    /**
     * Get the results table model if available
     * @return RmaTableModel or null if not available
     */
    public RmaTableModel getResultsTableModel() {
        // Null is returned when the record-extension panel does not exist.
        RmaTableModel retval = null;
        if(_recordExtPanel != null)
        {
            retval = _recordExtPanel.getDataTableModel();
        }
        return retval;
    }
    
    public void fillGeneral(RecordExtensionAnalysis analysis)
    {
        // The general panel is filled directly from the given analysis.
        _generalPanel.fillPanel(analysis);
    }
    

    public void changeMadeInGeneralPanel()
    {
        // Any change in the general panel shows the out-of-date warning without a tooltip. This
        // disables the report button and re-enables tab-triggered computes.
        String warning = SSPI18n.getI18n("RecordExt.Editor.Message.Warning.ResultsOutOfDate").getText();
        setWarningLabel(warning, null, true);
    }
    
    public void enableSaveButton()
    {
        // The request is passed on to the record-extension panel.
        _recordExtPanel.enableSaveButton();
    }
    
    /**
     * These empty methods give every progress, message and status notification no effect. The
     * outcome of a compute is handled in computeFinished and the success and failure callbacks.
     */
    public void computeComplete(boolean successful)
    {
        
    }

    public void addErrorMessage(String message)
    {
        
    }

    public void addImage(String imageFile)
    {
        
    }

    public void addLogMessage(String message)
    {
        
    }

    public void addMessage(String message)
    {
        
    }

    public void addWarningMessage(String message)
    {
        
    }

    public void setComputePosition(int position)
    {
        
    }

    public void setModelPosition(int position)
    {
        
    }

    public void setStatusMessage(String message)
    {
        
    }
    
    public boolean checkValidDataSets()
    {
        // The final false argument matches the check in tabChangeCompute, while compute passes
        // true.
        return _analysis.checkValidDataSets(_generalPanel.getPrimaryData(), 
                    _generalPanel.getSecondaryData(), false);
    }
    
    public void setFillFromNode(boolean filledFromNode)
    {
        // This flag is only stored here and read back through isFilledFromNode.
        _fillFromNode = filledFromNode;
    }
    
    public boolean isFilledFromNode()
    {
        return _fillFromNode;
    }
    
    /**
     * return true if this analysis is in the middle of computing
     * @return 
     */
    public boolean isBeingComputed()
    {
        // This is true only from the Compute button until computeFinished. Computes triggered by
        // tab switches do not set it.
        return _isBeingComputed;
    }
}
