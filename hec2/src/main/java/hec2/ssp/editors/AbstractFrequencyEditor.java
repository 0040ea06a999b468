/*
 * Builds an editor dialog where a frequency analysis gets a name, a data set picked from a combo
 * box, an output DSS file and a read-only report file field. The combo is filled from the current
 * project's Data managers. Subclass predicates narrow that list first, then DSS path rules narrow
 * it further. While the dialog is shown, a project listener adds and removes combo entries as data
 * sets come and go. Losing focus on the name field and acting on the combo both lead to
 * dataChanged, which can create the analysis through the subclass, refreshes OK and Apply, and
 * shows a message overlay until the required input is present. Subclasses supply the analysis, its
 * manager and the general tab, and can add filters or override the empty data-info and
 * compute-state hooks.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;
import com.rma.event.ProjectManagerListener;
import com.rma.model.AbstractManager;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.swing.RmaFileChooserField;

import hec.dssgui.ListSelection;
import hec.gui.NameDescriptionPanel;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.lang.NamedType;
import hec.util.AnimatedWaitGlassPane;

import hec2.ssp.model.Data;
import hec2.ssp.model.DataParameterExtractor;
import hec2.ssp.model.DataUnitExtractor;
import hec2.ssp.model.DssPathScanner;
import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.ui.DataNode;
import hec2.ssp.util.SSPI18n;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.ClosableDialog;
import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTabbedPane;
import rma.swing.list.RmaListModel;
import rma.util.RMAFilenameFilter;

/**
 * Base Editor class to get the list of Data objects and display them to the user in a combobox. This
 * is a base class because a data set may not be needed for every frequency type.
 *
 */
abstract public class AbstractFrequencyEditor extends SSPPanelEditor implements ClosableDialog, ManagerEditor
{

    protected String _title;

    protected JLabel         _dataSetLabel;
    protected RmaJComboBox _dataSetCombo;
    protected RmaFileChooserField _dssFilenameFld;
    protected RmaFileChooserField _reportFileFld;

    protected JPanel _buttonPanel;

    /**
     * Units and parameter type cached from the selected data set by dataSetComboAction; both are
     * set to empty strings when nothing is selected, and the getters recompute them whenever they
     * are null or empty.
     */
    protected String _dataUnits;
    protected String _dataType;
    
    protected boolean _newAnalysisItem;

	/**
	 * Gates the name focus listener and the combo action listener; while false, neither of them
	 * calls dataChanged.
	 */
	private boolean _enableListeners = true;

    /**
     * Overlay shown above the tab pane while the name or a required data set is still missing.
     */
    private AnimatedWaitGlassPane _addNameAndDataSetGlassPane;

	private JLabel _dssFilelabel;

	/**
	 * Last object passed to fillForm; the DSS file popup offers its default-file item only when
	 * this is an SSPAnalysis.
	 */
	private NamedType _analysis;

	private JButton _displayDssBtn;

	private JButton _displayDataPlotBtn;

	private JButton _displayDataTableBtn;

	private EnabledJPanel _dataSetBtnPanel;

	/**
	 * Predicates added through addDataSetFilter; initialDataSetFiltering ANDs them together before
	 * the DSS path rules run.
	 */
	private List<Predicate> _filterList=new ArrayList<>();

	/**
	 * Created only when a browser frame exists; while it is null, registerDataListener does
	 * nothing.
	 */
	private ProjectManagerListener _dataListener;

	/**
	 * Project the data listener is currently attached to. Non-null means registered, which blocks
	 * double registration and lets unregister detach from the same project even if the current
	 * project has changed since.
	 */
	private Project _listenerProject;
	
    public AbstractFrequencyEditor(Frame parent)
    {
        // buildControls must run before addEditorListeners, because the listeners attach to the
        // combo, labels and buttons created there.
        super(parent);
        buildControls();
        addEditorListeners();
    }

    /**
     * Lays out rows 3 to 5 of the name panel: data set label, combo and plot/table buttons on row
     * 3, DSS file on row 4, report file on row 5. It also puts the button panel in the bottom
     * panel and caps names at 30 characters.
     */
    protected void buildControls()
    {
        NameDescriptionPanel namePanel = getNameDescriptionPanel();
		namePanel.setMaximumNameLength(30);

		_dataSetLabel = createDataSetComboLabel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        namePanel.add(_dataSetLabel, gbc);

        // The anonymous subclass makes the tooltip follow the current selection instead of being a
        // fixed text.
        _dataSetCombo = new RmaJComboBox()
        {
            @Override
            public String getToolTipText(MouseEvent e)
            {
                return getDataSetComboToolTip(e);
            }
        };
        _dataSetCombo.setModifiable(true);
        _dataSetLabel.setLabelFor(_dataSetCombo);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5500;
        namePanel.add(_dataSetCombo, gbc);
        
        // Plot and tabulate buttons sit in their own panel so that a single visibility call can
        // hide or show both.
        _dataSetBtnPanel=new EnabledJPanel(new GridBagLayout());
        gbc.gridx=2;
        gbc.gridy=3;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill= GridBagConstraints.NONE;
        gbc.insets=RmaInsets.INSETS0000;
        namePanel.add(_dataSetBtnPanel,gbc);
        
        _displayDataPlotBtn=SSPI18n.getI18n("FFAEditor.Button.PlotData").createJButton();
        _displayDataPlotBtn.setMargin(RmaInsets.INSETS0000);
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.weightx=0.0;
        gbc.weighty=0.0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill=GridBagConstraints.NONE;
        gbc.insets=RmaInsets.INSETS5500;
        _dataSetBtnPanel.add(_displayDataPlotBtn,gbc);
        
        _displayDataTableBtn=SSPI18n.getI18n("FFAEditor.Button.TabulateData").createJButton();
        _displayDataTableBtn.setMargin(RmaInsets.INSETS0000);
        gbc.gridx=1;
        gbc.gridy=0;
        gbc.weightx=0.0;
        gbc.weighty=0.0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill=GridBagConstraints.NONE;
        gbc.insets=RmaInsets.INSETS5500;
        _dataSetBtnPanel.add(_displayDataTableBtn,gbc);

        _dssFilelabel= SSPI18n.getI18n("FFAEditor.DssFileLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        namePanel.add(_dssFilelabel, gbc);

        _dssFilenameFld = new RmaFileChooserField();
        String dssFilter = BrowserI18n.getI18n("DSS.FileFilter").getText();
        String filterDesc = BrowserI18n.getI18n("DSS.FileFilter.Desc").getText();
        RMAFilenameFilter filter = new RMAFilenameFilter(dssFilter, filterDesc);
        // A single-entry filter vector limits the chooser to DSS files, using the browser's i18n
        // pattern and description.
        Vector filters=new Vector(1);
        filters.add(filter);
        _dssFilenameFld.setFilters(filters);

        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5500;
        namePanel.add(_dssFilenameFld, gbc);
       
        _displayDssBtn=SSPI18n.getI18n("FFAEditor.Button.DSS").createJButton();
        _displayDssBtn.setMargin(RmaInsets.INSETS0000);
        gbc.gridx=2;
        gbc.gridy=4;
        gbc.weightx=0.0;
        gbc.weighty=0.0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill=GridBagConstraints.NONE;
        gbc.insets=RmaInsets.INSETS5500;
        namePanel.add(_displayDssBtn,gbc);
        
        JLabel label = SSPI18n.getI18n("FFAEditor.ReportFileLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        namePanel.add(label, gbc);

        _reportFileFld = new RmaFileChooserField();
        _reportFileFld.setEditable(false);
        label.setLabelFor(_reportFileFld);
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.weightx = 1.0;
        // The tiny nonzero weighty lets this row take up spare vertical space in the
        // GridBagLayout.
        gbc.weighty = 0.0001;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5500;
        namePanel.add(_reportFileFld, gbc);

        _buttonPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        getBottomPanel().add(_buttonPanel, gbc);

        // The glass pane must exist before setDataSetComboboxNeeded runs, because that call sets
        // the pane's message and would otherwise dereference a null field.
        setupAddNameAndDatasetGlassPane();
        setDataSetComboboxNeeded(true);
        updateApplyOkEnabled();
    }

	/**
	 * We just want to be able to see the whole dss path and the description.
	 */
	protected String getDataSetComboToolTip(MouseEvent e)
	{
        // Joins the selected data set's study DSS path and its description, turning nulls into
        // empty strings; with nothing selected it returns null, so no tooltip appears.
        String toolTip=null;
        String dssPath;
        String desc;
        Data dataSet=(Data)_dataSetCombo.getSelectedItem();
        if (dataSet!=null)
        {
	        	dssPath=dataSet.getStudyDSSPath();
	        	if (dssPath==null) dssPath="";
	        	desc=dataSet.getDescription();
	        	if (desc==null) desc="";
	        	toolTip=SSPI18n.getI18n("DataSet.Combo.ToolTip").format(new Object[]{dssPath,desc});
        }
        return toolTip;
	}

	protected void setupAddNameAndDatasetGlassPane()
    {
        // The spinner gets zero radii, zero spoke thickness and one spoke, so the pane shows its
        // message with no visible animation.
        _addNameAndDataSetGlassPane = new AnimatedWaitGlassPane();
        _addNameAndDataSetGlassPane.setColor(Color.BLACK);
        _addNameAndDataSetGlassPane.setTextColor(Color.BLACK);
        setAddNameAndDataSetGlassPaneMessage();
        _addNameAndDataSetGlassPane.setOuterCircleRadius(0);
        _addNameAndDataSetGlassPane.setInnerCircleRadius(0);
        _addNameAndDataSetGlassPane.setSpokeThickness(0);
        _addNameAndDataSetGlassPane.setNumberOfSpoke(1);
        // Added to the same container as the tab pane so the two can be swapped in z-order.
        _panelContainer.add(_addNameAndDataSetGlassPane);
    }

    /**
     * With the combo hidden, the message asks only for a name; otherwise it asks for both a name
     * and a data set.
     */
    private void setAddNameAndDataSetGlassPaneMessage()
    {
        String message;
        if(getDataSetComboboxNeeded())
        {
            message = SSPI18n.getI18n("FFAEditor.MissingFieldNameAndDataSetLabel").getText();
        }
        else
        {
            message = SSPI18n.getI18n("FFAEditor.MissingFieldNameLabel").getText();
        }
        _addNameAndDataSetGlassPane.setMessage(message);
    }

    protected void setAddNameAndDatasetGlassPaneEnabled(boolean enable)
    {
        // In Swing, z-order 0 is drawn on top. For example, enable=true gives the pane 0 and the
        // tab pane 1; enable=false gives the pane 1 and the tab pane 0.
        int paneOrder = enable ? 0 : 1;
        int tabOrder = 1 - paneOrder;
        // The reorder is skipped until a tab pane exists, but the pane's active and visible flags
        // are still set.
        if (tabPane!=null)
        {
        		_panelContainer.setComponentZOrder(_addNameAndDataSetGlassPane, paneOrder);
        		_panelContainer.setComponentZOrder(tabPane, tabOrder);
        }
        _addNameAndDataSetGlassPane.setActive(enable);
        _addNameAndDataSetGlassPane.setVisible(enable);
        revalidate();
    }

    /**
     * this gets called when either name or data set change.
     */
    protected void dataChanged()
    {
    		if (getManager()==null)
    		{
                AbstractManager analysis=createNewAnalysis();
                fillForm(analysis);
    		}
        updateApplyOkEnabled();
        setAddNameAndDatasetGlassPaneEnabled(!isAllInfoInputed());
        revalidate();
        repaint();
    }

    private void setApplyEnabled(boolean enabled)
    {
        // Apply is enabled only when the caller asks for it and canApplyBeEnabled also agrees.
        cmdPanel.setApplyEnabled(enabled && canApplyBeEnabled());
    }

    private void setOkButtonEnabled(boolean enabled)
    {
        // Sets the enabled state of the command-panel button at index 8, which
        // updateApplyOkEnabled uses as the OK button.
        cmdPanel.setButtonEnable(8, enabled);
    }

    private void updateApplyOkEnabled()
    {
        // OK depends on the name and the data set being complete; Apply follows the modified flag
        // instead.
        setOkButtonEnabled(isAllInfoInputed());
        setApplyEnabled(isModified());
    }

    /**
     * When the combo is hidden, the data set requirement counts as met, so only the name decides
     * completeness.
     */
    private boolean isDataSetSelected()
    {
        boolean retVal;
        if (getDataSetComboboxNeeded())
        {
            retVal = _dataSetCombo.getSelectedItem() != null;
        }
        else
        {
            retVal = true;
        }
        return retVal;
    }
    /**
     * The combo's own visibility is the only record of whether a data set is needed, because
     * getDataSetComboboxNeeded reads it back.
     */
    protected void setDataSetComboboxNeeded(boolean needsDataSet)
    {
        _dataSetCombo.setVisible(needsDataSet);
        _dataSetLabel.setVisible(needsDataSet);
        _dataSetBtnPanel.setVisible(needsDataSet);
        setAddNameAndDataSetGlassPaneMessage();
    }

    protected boolean getDataSetComboboxNeeded()
    {
        // JComponent.isVisible reports the component's own flag, not whether its ancestors are
        // showing, so this works before the dialog is displayed.
        return _dataSetCombo.isVisible();
    }

    private void addEditorListenersForEditorEnabled()
    {
        _nameDescPanel.addNameFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                // Temporary focus losses are ignored. So is a move to the command-panel button at
                // index 4, which then does not trigger dataChanged.
                if (!e.isTemporary() && _enableListeners)
                {
                		if (e.getOppositeComponent()!=cmdPanel.getButton(4))
                		{
                			dataChanged();
                		}
                }
            }
        });

        // Every action event from the combo, including programmatic selection changes, goes
        // through dataChanged while listeners are enabled.
        _dataSetCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            		if (_enableListeners)
            		{
            			dataChanged();
            		}
            }
        });
    }

	@Override
	public void fillForm(NamedType dobj)
    {
    		// super.fillForm runs first. The object is then kept for the DSS popup, and the
    		// overlay and buttons are refreshed for the new contents.
    		super.fillForm(dobj);
        _analysis=dobj;
        setAddNameAndDatasetGlassPaneEnabled(!isAllInfoInputed());
        updateApplyOkEnabled();
    }

    private boolean isAllInfoInputed()
    {
        // A name is always required; a data set is required only while the combo is visible.
        return isDataSetSelected() && isNameEntered();
    }

    protected void addEditorListeners()
    {
    		addEditorListenersForEditorEnabled();
    	  if (Browser.getBrowserFrame() != null)
        {
            // Keeps the combo in step with the project's Data managers while the dialog is
            // registered.
            _dataListener = new ProjectManagerListener()
            {
                public Class getManagerClass()
                {
                    return Data.class;
                }

                public void managerAdded(ManagerProxy proxy)
                {
                    // The new data set goes through filterDataList as a one-item list, so the
                    // combo gains only entries that fillDataCombo would also have included.
                    Manager mgr = proxy.loadManager();
                    if (!(mgr instanceof Data))
                    {
                        return;
                    }
                    List<Data> l=new ArrayList<>(1);
                    l.add((Data)mgr);
                    l=filterDataList(l);
                    if (l.size()>0)
                    {
                        	RmaListModel model = (RmaListModel) _dataSetCombo.getModel();
                    		model.addElement(l.get(0));
                    }
                }

                public void managerDeleted(ManagerProxy m)
                {
                    Manager mgr = m.loadManager();
                    if (!(mgr instanceof Data))
                    {
                        return;
                    }
                    // Removal goes by the loaded manager; a manager that is not in the model is
                    // simply not found.
                    RmaListModel model = (RmaListModel) _dataSetCombo.getModel();
                    model.removeElement(mgr);
                }

            };
            // Registers at construction; later calls from setVisible are guarded against double
            // registration by _listenerProject.
            registerDataListener();

        }
		_dataSetLabel.addMouseListener(new MouseAdapter()
		{

			public void mouseReleased(MouseEvent e)
            {
                // The label popup is offered only when a data set is selected, since its actions
                // work on the selection.
                if (_dataSetCombo.getSelectedIndex() == -1)
                    return;
				// Checking both isPopupTrigger and the right button covers platforms that raise
				// the popup trigger on press rather than on release.
				if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
				{
					dataSetPopup(e.getPoint());
				}
			}
		});
		_dssFilelabel.addMouseListener(new MouseAdapter() 
		{
			
			@Override
			public void mouseReleased(MouseEvent e) 
			{
				if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
				{
					dssFileFldPopup(e.getPoint());
				}
			}
		});
		_displayDssBtn.addActionListener(e->displayDssFileAction());		
		_displayDataPlotBtn.addActionListener(e->{
			plotDataAction();
		});
		_displayDataTableBtn.addActionListener(e->{
			tabulateDataAction();
		});
    }

	///////////////////////////////////////////////////////////////////////////////////////////
	///////   DSS FileField Popup ///////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////
	private void displayDssFileAction() 
	{
		// Opens a DSS catalog window on whatever path the DSS file field currently holds.
		ListSelection selectFrame = new ListSelection("HecDssVue", 2, true, false,
				false);
		selectFrame.setDSSFilename(_dssFilenameFld.getPath());
		selectFrame.setLocationRelativeTo(this);
		selectFrame.setVisible(true);
	}

    ///////////////////////////////////////////////////////////////////////////////////////////
    ///////   DatSet Combo Popup  ///////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////
    protected void dataSetPopup(Point p)
    {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem plotMenu = SSPI18n.getI18n("DataEditor.PlotButton").createMenuItem();
        plotMenu.setActionCommand("plotData");
        plotMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                plotDataAction();
            }
        });
        popup.add(plotMenu);

        JMenuItem tabMenu = SSPI18n.getI18n("DataEditor.TabulateButton").createMenuItem();
        tabMenu.setActionCommand("tabData");
        tabMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            		tabulateDataAction();
            }
        });
        popup.add(tabMenu);

        popup.show(_dataSetLabel, p.x, p.y);
    }

    protected void dssFileFldPopup(Point p)
	{
		JPopupMenu popup = new JPopupMenu();
		// The default-file item appears only for an SSPAnalysis, because setDssToDefault acts on
		// nothing else.
		if (_analysis instanceof SSPAnalysis)
		{
			JMenuItem defMenu = SSPI18n.getI18n("FrequencyEditor.Menu.SetDssToDefault").createMenuItem();
			defMenu.setActionCommand("setDssToDefault");
			defMenu.addActionListener(e->{
				setDssToDefault();
			});
			popup.add(defMenu);
		}
		JMenuItem studyMenu = SSPI18n.getI18n("FrequencyEditor.Menu.SetDssToStudy").createMenuItem();
		studyMenu.setActionCommand("setDssToStudy");
		studyMenu.addActionListener(e->{
			setDssToStudy();
		});
		popup.add(studyMenu);
		popup.show(_dssFilelabel, p.x, p.y);
	}

	private void setDssToStudy() 
	{
		// Assumes the current project is an SSPProject; the field takes its study DSS file, and
		// the form is marked modified.
		SSPProject proj = (SSPProject) Project.getCurrentProject();
        String dssFile = proj.getStudyDssFile();
        _dssFilenameFld.setText(dssFile);
        setModified(true);
	}

	private void setDssToDefault() 
	{
   		if(_analysis instanceof SSPAnalysis)
   		{
			SSPAnalysis sspa = (SSPAnalysis) _analysis;
			// Clearing the analysis's own output file name and then reading it back puts into the
			// field whatever the analysis reports once no explicit name is set.
			sspa.setOutputDssFilename(null);
            String output = sspa.getOutputDssFilename();
			_dssFilenameFld.setText(output);
			setModified(true);
   		}
	}

	protected void tabulateDataAction()
    {
        // Finds the project tree node for the selected data set and lets it tabulate; nothing
        // happens if no node is found.
        Data data = getSelectedData();
        DataNode node = (DataNode) Browser.getBrowserFrame().getProjectTree().getNodeForManager(data);
        if(node!=null)
            node.tabulateAction();
    }
    protected void plotDataAction()
    {
        // Same lookup as tabulateDataAction, but it asks the node to plot.
        Data data = getSelectedData();
        DataNode node = (DataNode) Browser.getBrowserFrame().getProjectTree().getNodeForManager(data);
        if(node!=null)
            node.plotAction();

    }
    protected JLabel createDataSetComboLabel()
    {
    		return SSPI18n.getI18n("FFAEditor.DataSetLabel").createJLabel();
    }

    public void setLocation()
    {
        setLocationRelativeTo(Browser.getBrowserFrame());
    }

    public void setVisible(boolean visible)
    {
        // The listener is attached only while the dialog is shown, so a hidden editor does not
        // update its combo.
        super.setVisible(visible);
        if (visible)
        {
            registerDataListener();
        }
        else
        {
            unregisterDataListener();
        }
    }

    @Override
    public void removeNotify()
    {
        // Also detaches on removal; unregisterDataListener does nothing if already detached, so
        // hide followed by removal is harmless.
        super.removeNotify();
        unregisterDataListener();
    }

    private void registerDataListener()
    {
        // Skips registration when there is no listener, when it is already attached to a project,
        // or when no browser frame exists.
        if (_dataListener == null || _listenerProject != null || Browser.getBrowserFrame() == null)
        {
            return;
        }
        _listenerProject = Browser.getBrowserFrame().getCurrentProject();
        _listenerProject.addManagerListener(_dataListener);
    }

    private void unregisterDataListener()
    {
        if (_listenerProject == null)
        {
            return;
        }
        // Detaches from the recorded project rather than the current one, then clears the record
        // so a later show can register again.
        _listenerProject.removeManagerListener(_dataListener);
        _listenerProject = null;
    }

    public boolean load()
    {
    		System.out.println("AbstractFrequencyEditor.load TODO implement me");
        return false;  
    }

    public void redo()
    {
        System.out.println("AbstractFrequencyEditor.redo TODO implement me");
    }    

    public void undo()
    {
    		System.out.println("AbstractFrequencyEditor.undo TODO implement me");
    }

    public void fillDataCombo()
    {
    		// Builds a fresh model from every Data manager in the current project after filtering.
    		// The label tooltip shows how many data sets passed.
    		List<Data> datalist=Browser.getBrowserFrame().getCurrentProject().getManagerListForType(Data.class);
        datalist=filterDataList(datalist);
        RmaListModel<Data> newModel = new RmaListModel<Data>(true,datalist);
        // No data set is shown until one is picked, so the one shown is the one the analysis gets.
        newModel.setSelectedItem(null);
        _dataSetCombo.setModel(newModel);
        String tooltip=SSPI18n.getI18n("DataSet.Label.ToolTip").format(newModel.size());
        _dataSetLabel.setToolTipText(tooltip);
    }

	/**
	 * This method filters the data list to meet the criteria for this type of frequency analysis.
	 * 
	 * @param datalist List of Data objects to filter
	 * @return filtered list of data objects meeting frequency analysis criteria
	 */
	protected List<Data> filterDataList(List<Data> datalist) 
	{
		// One DSSPathname is reused across iterations, with setPathname resetting it for each
		// path.
		DSSPathname pathname = new DSSPathname();
        List<Data> filteredDataList = initialDataSetFiltering(datalist);
        int size=filteredDataList.size();
        List<Data> dataSetsToUse=new ArrayList<Data>(size);
        for (int i = 0; i < size; i++) 
        {
            Data data = filteredDataList.get(i);
            if (data==null) continue;
            String path = data.getStudyDSSPath();
            if (path==null) continue;
            pathname.setPathname(path);
            // Parts are upper-cased, so the matches ignore case. For example, E part "IR-Year"
            // with C part "FLOW" is kept, but C part "FLOW-CODE" is dropped.
            String ePart=pathname.getEPart().toUpperCase();
            String cPart=pathname.getCPart().toUpperCase();
            // Checks run in order: null data or null path, E part without "IR", paired data
            // rejected by allowsPairedData, and C part containing "CODE" each drop the entry.
            if (!ePart.contains("IR")) continue;
            if (!allowsPairedData(data)) continue;
            if (cPart.contains("CODE")) continue;
            dataSetsToUse.add(data);
           }
		return dataSetsToUse;
	}

    /**
     *  This allows classes that extend this class to filter out data sets
     *  with the filters they have added.
     */
    protected List<Data> initialDataSetFiltering(List<Data> dataSets)
    {
    		// With no filters, the same list instance is returned, not a copy. The orElse fallback
    		// would matter only for an empty filter list, which has already returned.
    		if (_filterList.size()==0) return dataSets;
    		Predicate<Data> pred =_filterList.stream().reduce(Predicate::and).orElse( (x)->true);
    	    return dataSets.stream().filter(pred).collect(Collectors.toList());
    }

    protected void addDataSetFilter(Predicate<Data> filter)
    {
    		// Null filters are ignored, so the AND reduction never sees a null predicate.
    		if (filter!=null) _filterList.add(filter);
    }

	/**
	 * Default behavior is to not allow paired data to be in the frequency analysis.  Putting in this method
	 * allows some control over the filtering by letting derived classes allow paired
	 * data in the frequency analysis.
	 */
	protected boolean allowsPairedData(Data data) 
	{
		// Only PAIRED_DATA is rejected; it prints a line to standard output naming the data set,
		// and every other type passes.
		DataType dataType = data.getDataType();
        if (dataType == DataType.PAIRED_DATA)
        {
        	  StringBuilder debugMessage=new StringBuilder();
        	  debugMessage.append("allowsPairedData");
        	  debugMessage.append(":");
        	  debugMessage.append("filtered out Paired Data");
        	  debugMessage.append(" ");
        	  debugMessage.append(data);
        	  System.out.println(debugMessage.toString());
        	  return false;
        }    
		return true;
	}

    public boolean closeDialog()
    {
        // The dialog closes only if windowClosing agrees; its result is passed straight through.
        if (!windowClosing()) return false;
        return true;
    }
    /**
     * this gets called when the data set combo box gets changed.
     * 
     */

	protected void dataSetComboAction()
	{
		Data data;
		// Anything in the combo that is not a Data object is treated the same as no selection.
		if (_dataSetCombo.getSelectedItem() instanceof Data)
		{
			data=(Data)_dataSetCombo.getSelectedItem();
		}
		else
		{
			data=null;
		}
		if (data==null)
		{
			// With no data set, the cached units and type become empty, and the subclass gets
			// empty strings through updateDataInfo.
			_dataUnits="";
			_dataType="";
			updateDataInfo("","");
			return;
		}
		String dssPath=data.getStudyDSSPath();
		if (dssPath==null) dssPath="";
		DSSPathname pathname=new DSSPathname(dssPath);
		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		String dssFile = proj.getStudyDssFile();
		DSSIdentifier dssId=new DSSIdentifier(dssFile,data.getStudyDSSPath());
		DssPathScanner dssPathScanner=new DssPathScanner(pathname,dssId);
		if (dssPathScanner.foundScannedPath())
		{
			dssId.setDSSPath(dssPathScanner.getScannedPath());
		}
		// Units and parameter type are taken from the Data object itself through the two
		// extractors.
		DataUnitExtractor unitExtractor=new DataUnitExtractor(data);
		DataParameterExtractor typeExtractor=new DataParameterExtractor(data);
		_dataUnits=unitExtractor.getUnits();
		_dataType=typeExtractor.getDataType();		
		// dataChanged runs before updateDataInfo and checkComputeButtonState, so the analysis may
		// already be created when the subclass hooks run; the type is passed first, as cpart.
		dataChanged(); 
		updateDataInfo(_dataType,_dataUnits);
        checkComputeButtonState();
	}

	/**
	 * Empty hooks that subclasses override to react to a data set change.
	 */
	public void checkComputeButtonState(){}; 

	protected void updateDataInfo(String cpart,String units){};
	
	public String getDataUnits()
	{
		// Recomputes when empty. With no data set selected, the value stays empty and every later
		// call runs dataSetComboAction again.
		if (_dataUnits==null || _dataUnits.length()==0)
		{
			dataSetComboAction();
		}
		return _dataUnits;
	}

	public String getDataType()
	{
		// Same lazy rule as getDataUnits, applied to the parameter type.
		if (_dataType==null || _dataType.length()==0)
		{
			dataSetComboAction();
		}
		return _dataType;
	}
	
	public String getOutputDssFile()
	{
		// Returns the path currently in the field, whether typed or set from a popup item.
		return _dssFilenameFld.getPath();
	}

  public abstract AbstractHelpPanel getGeneralTab();
  
  /**
   * this is to build the frequency tables during the Editors compute. 
   */
  public void updateFrequencyTables(){};

  @Override
  protected void addTabbedPane(RmaJTabbedPane tabPane) 
  {
	  // The tab pane goes into the same container as the overlay so that
	  // setAddNameAndDatasetGlassPaneEnabled can swap their z-order.
	  _panelContainer.add(tabPane, BorderLayout.CENTER);
  }

  public abstract AbstractManager createNewAnalysis();

  public abstract Manager getManager();

  public Data getSelectedData()
 {
    // Returns null when nothing is selected; callers such as plotDataAction pass it on to the tree
    // lookup.
    return (Data) _dataSetCombo.getSelectedItem();
 }

	/**
	 * Shows or hides the dataset btn panel and combobox.
	 */
	protected void setDataComboVisible(boolean visible)
	{
		// Unlike setDataSetComboboxNeeded, this leaves the overlay message alone. But the combo's
		// visibility still decides whether a data set is required.
		_dataSetCombo.setVisible(visible);
		_dataSetLabel.setVisible(visible);
		_dataSetBtnPanel.setVisible(visible);
	}
	
}
