/*
 * Provides the window for editing, computing and viewing balanced hydrograph analyses. The field
 * _balancedHydro holds the analysis being edited. setBalancedHydrograph, fillForm and loadState
 * set it, and the save, compute, plot and button-state code reads it. The plot and report buttons
 * call saveForm before they draw anything. A compute first asks the frequency-curve tab to compute
 * every curve, then saves, then hands the run to an AnalysisComputeWorker. The static plot and
 * report methods take the analysis as an argument, so they can be called without an open editor.
 * The nested text frame stores its window size, location and font in the browser preferences.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.editors.TextEditorFrame;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Manager;
import com.rma.util.XMLUtilities;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.gfx2d.autoload.AutoLoadManager;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.commands.NewBalancedHydrographCommand;
import hec2.ssp.model.BalancedHydrographAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataSetPredicates;
import hec2.ssp.model.FreqCurveData;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.BalancedHydroGraphGeneralTab;
import hec2.ssp.ui.BalancedHydroResultsTab;
import hec2.ssp.ui.BalancedHydrographNode;
import hec2.ssp.ui.FrequencyCurveDurationPanel;
import hec2.ssp.ui.FrequencyCurvesTab;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdom.Element;

import rma.swing.RmaInsets;
import rma.util.RMAUtil;

/**
 * Editor for balanced hydrograph analyses.
 *
 */
public class BalancedHydrographEditor extends AbstractFrequencyEditor implements FreqCurveEditor, AnalysisComputer
{
	//initial size as a percentage of parent size
	/**
	 * The Constant INITIAL_SIZE_PERCENTAGE_X.
	 */
	private static final double INITIAL_SIZE_PERCENTAGE_X = 0.7d;
	
	/**
	 * The Constant INITIAL_SIZE_PERCENTAGE_Y.
	 */
	private static final double INITIAL_SIZE_PERCENTAGE_Y = 0.7d;
	
	/**
	 * The balanced hydro.
	 */
	private BalancedHydrographAnalysis _balancedHydro;
	
	/**
	 * The general tab.
	 */
	private BalancedHydroGraphGeneralTab _generalTab;
	
	/**
	 * The results tab.
	 */
	private BalancedHydroResultsTab _resultsTab;
	
	/**
	 * The freq curve tab.
	 */
	private FrequencyCurvesTab _freqCurveTab;
	
	
	/**
	 * The compute button.
	 */
	private JButton _computeButton;
	
	/**
	 * The view report button.
	 */
	private JButton _viewReportButton;
	
	/**
	 * The plot flow freq button.
	 */
	private JButton _plotFlowFreqButton;
	
	/**
	 * The plot bal hydro button.
	 */
	private JButton _plotBalHydroButton;
	
	/**
	 * Filling form.
	 */
	private boolean _fillingForm;
		
	/**
	 * Balanced hydrograph editor.
	 */
	public BalancedHydrographEditor()
	{
		// Uses the browser's main frame as the parent window.
		this(Browser.getBrowserFrame());
	}
	
	/**
	 * Balanced hydrograph editor.
	 *
	 * @param parent the parent
	 */
	public BalancedHydrographEditor(Frame parent)
	{
		super(parent);
		// addListeners attaches to the buttons and combo created in buildControls, so those
		// controls must already exist when it runs.
		addListeners();
		pack();
		setInitialSize(INITIAL_SIZE_PERCENTAGE_X,INITIAL_SIZE_PERCENTAGE_Y,1050,825);
		setLocation();
	}

	/**
	 * Buildcontrols.
	 */
	@Override
	protected void buildControls()
	{
		// Registered before super.buildControls so the data set filters are in place when the base
		// class builds its data set controls.
		addDataSetFilter(DataSetPredicates.isMatchingCPart("flow"));
		addDataSetFilter(DataSetPredicates.notIrregular());
		
		// Stored in _title because setBalancedHydrograph later rebuilds the window title from it,
		// adding the analysis name.
		_title = SSPI18n.getI18n("BalancedHydrographEditor.Title").getText();
		super.buildControls();
	    setTitle(_title);

		// The tabs are added in this order (general, frequency curves, results), and the order
		// sets their tab indexes. saveState and loadState store and restore the selected tab by
		// that index.
		_generalTab = new BalancedHydroGraphGeneralTab(this);
		addPanel(_generalTab);
					
		_freqCurveTab = new FrequencyCurvesTab(this);
		addPanel(_freqCurveTab);

		_resultsTab = new BalancedHydroResultsTab(this);
		addPanel(_resultsTab);		
		
		// The four buttons sit in grid columns 0 to 3 of a single row, all anchored to the
		// south-west.
		_computeButton = SSPI18n.getI18n("FFAEditor.ComputeButton").createJButton();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_computeButton, gbc);
		
		_plotFlowFreqButton = SSPI18n.getI18n("BalancedHydrographEditor.Button.PlotFlowFreq").createJButton();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_plotFlowFreqButton, gbc);
		
		_plotBalHydroButton = SSPI18n.getI18n("BalancedHydrographEditor.Button.PlotBalHydro").createJButton();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_plotBalHydroButton, gbc);
		
		_viewReportButton = SSPI18n.getI18n("FFAEditor.ViewReportButton").createJButton();
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        // This is the only nonzero horizontal weight in the row, so the last column takes all
        // spare width. That keeps the four buttons packed against the left edge.
        gbc.weightx = 0.001;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_viewReportButton, gbc);
					
		// Brings the frequency setup and the button states in line with the freshly built
		// controls. No analysis is loaded yet, so changeButtonState disables the plot and report
		// buttons.
		_generalTab.numberDurationsChangedAction();
		changeButtonState();
	}	
	
	@Override
	protected List<Data> filterDataList(List<Data> datalist)
	{
		// Delegates to the base class's initial data set filtering.
		return initialDataSetFiltering(datalist);
	}	
	
	/**
	 * This will add listeners to this object.
	 */
	protected void addListeners()
	{
		_dataSetCombo.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dataSetComboAction();
				// After the combo updates the units and data type, the general tab refreshes its
				// DSS range for the newly chosen data set.
				_generalTab.updateDssRange();
			}
		});
		
		_computeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Passes true so that progress and result dialogs are shown for a compute started
				// from the button.
				computeAction(true); 
			}
		});			
		
		_plotFlowFreqButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				plotFlowFreqAction();
			}
		});
		
		_plotBalHydroButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				plotBalanceHydroAction();
			}
		});
	
		_viewReportButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				viewReportAction();
			}
		});						
	}
	
	@Override
    public void viewReportAction()
    {
        // Shows the report for the analysis loaded in this editor, positioned over this window.
        viewReportAction(_balancedHydro, this);
    }
	
    /**
     * View Report
     */
    public static void viewReportAction(BalancedHydrographAnalysis analysis, Window editor)
    {
        // get report file
        String report = analysis.getReportFileName();
        // Does nothing when the report file does not exist, for example before the analysis has
        // been computed.
        if (FileManagerImpl.getFileManager().fileExists(report))
        {
            Identifier id = new Identifier(report);
            id.setFile(FileManagerImpl.getFileManager().getFile(report));

            // Display the report in a text editor window.
            TextEditorFrame reportFrame = new BhaTextEditorFrame(id, false);
            reportFrame.setDefaultSize(950, 650);
			// The minimum size of 1050 by 825 is larger than the default of 950 by 650.
			reportFrame.setMinimumSize(new Dimension(1050, 825));
            reportFrame.pack();
            reportFrame.setLocationRelativeTo(editor);
            // toFront is queued on the event thread, so it runs after the events already waiting
            // there. That brings the report above the editor once it is showing.
            java.awt.EventQueue.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    reportFrame.toFront();
                }
            });
            reportFrame.setVisible(true);
        }
    }

    /**
	 * calls save and then goes to plot the balanced hydrograph
	 */
	protected void plotBalanceHydroAction()
	{
		// Plotting goes ahead only if the save succeeds. An unmodified form counts as saved.
		if(this.saveForm()) 
		{
			plotBalanceHydroAction(_balancedHydro, this);
		}
	}
	
	@Override
	public boolean saveForm() 
	{
		// Skips the base save when nothing has changed and reports success. Because of this,
		// plotting an untouched analysis does not write it again.
		if(this.isModified())
		{	
			return super.saveForm();
		}
		else
		{
			return true;
		}
	}	
	
	/**
	 * Plot balance hydro.
	 *
	 * @param analysisList the analysis list
	 * @param editor the editor
	 * @return the list
	 */
	public static List<G2dDialog> plotBalanceHydroAction(List<BalancedHydrographAnalysis> analysisList, BalancedHydrographEditor editor)
	{
		// Builds one dialog per analysis, in list order. An empty list gives an empty result and
		// opens no windows.
		List<G2dDialog> plots = new ArrayList<G2dDialog>();
		for(int b = 0; b< analysisList.size(); b++)
		{
			G2dDialog plot = plotBalanceHydroAction(analysisList.get(b), editor);
			plots.add(plot);
		}
		return plots;
	}
		
	/**
	 * Plot balance hydro action.
	 *
	 * @param analysis the analysis
	 * @param editor the editor
	 * @return the g 2 d dialog
	 */
	public static G2dDialog plotBalanceHydroAction(BalancedHydrographAnalysis analysis, BalancedHydrographEditor editor)
	{
		List<TimeSeriesContainer> data = new ArrayList<TimeSeriesContainer>();
		// The empty list and this one-slot array are handed to getPlotLayout. This method does not
		// read either of them afterwards.
		String[] paramName = new String[1];

		// pull out the data
		PlotLayout playout = BalancedHydroResultsTab.getPlotLayout(analysis, data,
				paramName);

		String title = playout.getTitle();
		
	    final G2dDialog plot = new SSPPlotWindow(null, title);
	    plot.getPlotpanel().buildComponents(playout);
	    
	    // Applies the analysis's user dates to the plot after its components are built from the
	    // layout.
	    BalancedHydroResultsTab.updatePlotToUserDates(plot.getPlotpanel(), analysis);
	    
	    plot.setVisible(true);
	    // The editor is used only to place the window. It is positioned after being made visible,
	    // and then raised through the queued toFront below.
	    plot.setLocationRelativeTo(editor);
		
		java.awt.EventQueue.invokeLater(new Runnable() 
		{
            @Override
			public void run() 
            {
            	plot.toFront();
            }
        });		
		return plot;
	}
	/**
	 * Plot flow freq.
	 */
	protected void plotFlowFreqAction()
	{
		if(this.saveForm())
		{
			plotFlowFreqAction(_balancedHydro, this);
		}
	}
	/**
	 * Plot flow freq.
	 *
	 * @param analysisList the analysis list
	 * @param editor the editor
	 * @return the list
	 */
	public static List<G2dDialog> plotFlowFreqAction(List<BalancedHydrographAnalysis> analysisList, BalancedHydrographEditor editor)
	{
		// Builds one frequency plot per analysis, in list order. An empty list returns an empty
		// list.
		List<G2dDialog> plots = new ArrayList<G2dDialog>();
		for(int b = 0; b< analysisList.size(); b++)
		{
			G2dDialog plot = plotFlowFreqAction(analysisList.get(b), editor);
			plots.add(plot);
		}
		return plots;
	}
	
	
	
	/**
	 * Plot flow freq action.
	 *
	 * @param analysis the analysis
	 * @param editor the editor
	 * @return the g 2 d dialog
	 */
	public static G2dDialog plotFlowFreqAction(BalancedHydrographAnalysis analysis, BalancedHydrographEditor editor)
	{
	    List<FreqCurveData> fqData = analysis.getFreqCurveData();	    
	    PlotLayout pLayout = new PlotLayout();
	    ViewportLayout viewport = pLayout.addViewport();	    

	    OutputLabels outputLabels = analysis.getOutputLabels();
		String param = null;
		String units = null;
		
		// The output labels replace the parameter and units text only when their use flags are
		// set. Otherwise param and units stay null.
		if(outputLabels.useParameterLabel())
		{
			param = outputLabels.getParameterLabel();
		}
		if(outputLabels.useUnitsLabel())
		{
			units = outputLabels.getUnitsLabel();
		}		
	    
	    viewport.setAxisType("X1","Probability");		
		viewport.setAxisType("Y1","Log");
		
		DSSPathname pathname = new DSSPathname();
		pathname.setPathname(analysis.getDataSet().getDataContainer().fullName);
		
		// Falls back to the C part of the data set's DSS pathname. The units are appended when
		// present; for example, C part FLOW with units cfs gives the label "FLOW in cfs".
		if(param == null || param.isEmpty())
		{
			param = pathname.cPart();
		}
		if(units != null)
		{
			param = param.concat(" in ").concat(units);
		}
		
		viewport.setAxisLabel("Y1", param);
		String label = SSPI18n.getI18n("BalancedHydrographEditor.Plot.XAxis").getText();
		viewport.setAxisLabel("X1",label);

		
	    // Adds one curve per frequency curve entry. Each curve uses the imported table when that
	    // entry is set to use it, and the default curve otherwise.
	    for (int i = 0; i < fqData.size(); i++) 
	    {
	    	FreqCurveData fcd = fqData.get(i);
	    	PairedValueFunction pvf;
	    	if (fcd.isUsingImportedTableModel())
	    	{
	    		pvf = fcd.getFrequencyCurveImported();
	    	}
	    	else
	    	{
	    		pvf = fcd.getFrequencyCurveDefault();
	    	}
	    	PairedDataContainer pdc = new PairedDataContainer();

			// The legend combines the 1-based curve number with the curve's duration in days.
			label = SSPI18n.getI18n("FreqCurvePanel.Plot.Legend")
					.format(new Object[]{Integer.valueOf(i + 1), Double.valueOf(fcd.getDurationDay())});
			pdc.labels = new String[]{label};
			pdc.labelsUsed = true;
			pdc.numberCurves = 1;				
			pdc.numberOrdinates = pvf.getXArray().length;		
			// The X values are cloned because the loop below rescales them in place. This leaves
			// the curve function's own array untouched.
			double[] xarray = pvf.getXArray().clone();
			// convert percent to probability
			for(int x = 0; x< xarray.length; x++)
			{
				// Turns percent into probability for the Probability axis. For example, 1 becomes
				// 0.01 and 50 becomes 0.5.
				xarray[x] /= 100;			
			}	    	    
			pdc.xOrdinates = xarray;
			pdc.yOrdinates = new double[1][];
			// A single curve row made from the function's Y values, matching numberCurves of 1.
			pdc.yOrdinates[0] = pvf.getYArray();
			PairedDataSet pds = new PairedDataSet(pdc);
			viewport.addCurve("Y1", pds);	    	    	
	    }

	    G2dDialog dialog = new SSPPlotWindow(null, "Frequency Curves for "+ analysis.getName());
	    dialog.getPlotpanel().buildComponents(pLayout);
	    dialog.setVisible(true);
		dialog.setLocationRelativeTo(editor);
		
		java.awt.EventQueue.invokeLater(new Runnable() 
		{
	        @Override
			public void run() 
	        {
	        	dialog.toFront();
	        }
	    });		
		return dialog;
	}				

	/**
	 * Compute action.
	 * @param showDialog the show dialog
	 */
	public void computeAction(boolean showDialog)
	{
		  // Every frequency curve must compute before anything is saved. If any fails, the compute
		  // stops here without saving.
		  if(!_freqCurveTab.computeAll())
		  {
			  return;
		  } 
		  
		  if(this.saveForm())
		  {
			  // The worker runs only after a successful save, so it computes the analysis as it is
			  // now stored.
			  AnalysisComputeWorker worker = new AnalysisComputeWorker(this, showDialog);
			  worker.execute();	  
		  }
	}
	
	/**
	 * Gets the refresh msg.
	 *
	 * @param name the name
	 * @return the refresh msg
	 */
	public static String getRefreshMsg(String name)
    {
        // Builds the key used to refresh plots. For example, name Run1 gives
        // "hec2.ssp.model.BalancedHydrographAnalysis:Run1".
        return BalancedHydrographAnalysis.class.getName().concat(":").concat(name);
    }		
	
	/**
	 * Returns true only when computeAnalysis returns null and throws no exception. A non-null
	 * return is treated as a failure message.
	 */
	public boolean computeAction(BalancedHydrographAnalysis analysis, boolean showDialog)
	{
		if(analysis == null)
		{
	    	 return false;	    				
		}   

		String rv = null;

		try {
			rv = analysis.computeAnalysis();
			// A null result means success. The message log is then gathered into an HTML body, one
			// entry per line.
			if (rv == null)
			{
				StringBuilder buf = new StringBuilder();
				buf.append("<html>");
				buf.append(SSPI18n.getI18n("Compute.Msgs").getText());
				buf.append("<br>");
				buf.append("<br>");
				AnalysisResult result = analysis.getResult();
				List<String> msgs = result.getMessageLog();
				// The information dialog appears only when the log has at least one entry and
				// showDialog is set. An empty or null log shows nothing.
				if (msgs != null && !msgs.isEmpty())
				{
					for (int i = 0; i < msgs.size(); i++)
					{
						buf.append(msgs.get(i));
						buf.append("<br>");
					}
					buf.append("</html>");
					if (showDialog)
					{
						JOptionPane.showMessageDialog(this, buf.toString(),
								"",
								JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		} catch (Exception e)
		{
			System.out.println("computeAction:Exception " + e);
			e.printStackTrace();
			if (showDialog)
			{
				// The error dialog is queued on the event thread with invokeLater. The method then
				// returns false straight away.
				java.awt.EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(this, e.toString(), "Compute Failed",
		                JOptionPane.ERROR_MESSAGE));
			}
			return false;
		}
		if (rv != null)
		{
			// Copied into a new variable because the lambda below needs a variable that is
			// effectively final.
			String finalrv = rv;
			if (showDialog)
			{
				java.awt.EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(this, finalrv,
		                SSPI18n.getI18n("Compute.Failed").getText(),
		                JOptionPane.INFORMATION_MESSAGE));
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Fill results tab.
	 */
	private void fillResultsTab()
	{
		// Refreshes the results tab from the analysis currently held by this editor.
		_resultsTab.fillPanel(_balancedHydro);
	}
		
	@Override
	public AbstractManager createNewAnalysis()
	{
		String name = _nameDescPanel.getName();
		// Marks the analysis as new. saveForm then adds it to the project the first time no tree
		// node is found for it.
		_newAnalysisItem = true;
		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		String file = proj.getProjectDirectory();
		RmaFile dirFile = FileManagerImpl.getFileManager().getFile(file);
		// Creates the analysis in the current project's directory through the command manager. The
		// analysis is then taken from the command.
		NewBalancedHydrographCommand dataCmd = new NewBalancedHydrographCommand(proj, name, "", dirFile, false);
		CommandManager.getInstance(NewBalancedHydrographCommand.class).invokeCommand(dataCmd);
		return  (BalancedHydrographAnalysis) dataCmd.getManager();
	}
	
	@Override
	public Manager getManager()
	{
		return _balancedHydro;
	}
	
	/**
	 * Sets the balanced hydrograph.
	 */
	public void setBalancedHydrograph(BalancedHydrographAnalysis balancedHydrograph)
	{
		_balancedHydro = balancedHydrograph;
		// The form is cleared and the data combo refilled before any values are loaded. A null
		// analysis therefore leaves an empty form with the plain title.
		this.clearForm();
		fillDataCombo();
		if (balancedHydrograph == null)
		{
			this.setTitle(_title);
			_balancedHydro = null;
			return;
		}
		_balancedHydro = balancedHydrograph;
		// The title becomes the base title followed by the analysis name.
		this.setTitle(_title + " " + balancedHydrograph.getName());
		fillForm(balancedHydrograph);
	}
		
	/**
     * fill the form from the object
     */
	@Override
    public void fillForm(NamedType dobj)
    {
		// Stays set for the whole fill. updateFrequencyTables reads it.
		_fillingForm = true;
		try {
			// Stays null while the base class fills its fields. Anything that reads this field
			// during that time, such as changeButtonState, sees no analysis.
			_balancedHydro = null;
			super.fillForm(dobj);
			if (dobj instanceof BalancedHydrographAnalysis  )
			{
				_balancedHydro = (BalancedHydrographAnalysis) dobj;
				// Selects the analysis's data set in the combo. The combo's action listener
				// updates the units and DSS range from it.
				_dataSetCombo.setSelectedItem(_balancedHydro.getDataSet());
				_dssFilenameFld.setText(_balancedHydro.getOutputDssFilename());
				_reportFileFld.setText(_balancedHydro.getReportFileName());
				changeButtonState();
			}
		} finally {
			// Runs in finally, so even a failed fill leaves the editor unmodified with the flag
			// cleared.
			setModified(false);
			_fillingForm = false;
		}
    }
	
	/**
	 * Save form.
	 *
	 * @param dobj the dobj
	 * @return true, if successful
	 */
	@Override
	public boolean saveForm(NamedType dobj)
	{
		// The base save is applied to the editor's current analysis, and the extra fields are
		// copied only when that save succeeds.
		boolean b = super.saveForm(_balancedHydro);
		if (b)
		{
			Data data = (Data) _dataSetCombo.getSelectedItem();
			_balancedHydro.setDataSet(data);
			
			String dssFile = _dssFilenameFld.getPath();
			_balancedHydro.setOutputDssFilename(dssFile);
			BalancedHydrographNode node = findNode();
			// On the first save of a new analysis, the analysis is added to the project, and the
			// tree node created for it is linked to this editor. Clearing _newAnalysisItem stops
			// later saves from adding it again.
			if (_newAnalysisItem && node == null)
			{
				SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
				proj.addManager(_balancedHydro);
				node = findNode();
				node.setEditor(this);
				_newAnalysisItem = false;
			}
			// Marks the analysis as changed for the project while marking the editor's form as
			// saved.
			_balancedHydro.setModified(true);
			this.setModified(false);			
		}	

		return b;
	}
		
	
	/**
	 * FindNode.
	 *
	 * @return the balanced hydrograph node
	 */
	public BalancedHydrographNode findNode()
	{
		if (Browser.getBrowserFrame().getProjectTree() == null)
		{
			return null;
		}
		// Walks the whole project tree depth first and returns the first node whose analysis is
		// this exact object. Only identity is compared, not names.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) Browser.getBrowserFrame().getProjectTree().getModel()
				.getRoot();
		Enumeration<TreeNode> e = root.depthFirstEnumeration();
		while (e.hasMoreElements())
		{
			TreeNode node = e.nextElement();
			if (node instanceof BalancedHydrographNode)
			{
				BalancedHydrographNode bnode = (BalancedHydrographNode) node;
				if (bnode.getBalancedHydrographAnalysis() == _balancedHydro)
				{
					return bnode;
				}
			}
		}
		return null;
	}	
	
	/**
	 * Data set combo action.
	 */
	@Override
	protected void dataSetComboAction()
	{
		Data data;
		if (_dataSetCombo.getSelectedItem() instanceof Data)
		{
			data = (Data) _dataSetCombo.getSelectedItem();
		}
		else
		{
			data = null;
		}
		// When no data set is selected, the units and data type are reset to empty strings and the
		// compute button state is not rechecked.
		if (data == null)
		{
			_dataUnits = "";
			_dataType = "";
			updateDataInfo("", "");
			return;
		}

		// fill in the units and data
		String dssPath = data.getStudyDSSPath();

		// Falls back to an empty path so the pathname parser is never given null.
		if (dssPath == null)
		{
			dssPath = "";
		}

		DSSPathname pathname = new DSSPathname(dssPath);
		_dataType = pathname.getCPart();

		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		String dssFile = proj.getStudyDssFile();
		// Starts from the stored study path. The search below may replace it with the first
		// matching catalog path.
		DSSIdentifier dssId = new DSSIdentifier(dssFile, data.getStudyDSSPath());

		// build a scan string from the pathname parts to find the first matching path
		StringBuilder buf = new StringBuilder();
		String part = pathname.getAPart();
		if (part != null && part.length() > 0)
		{
			buf.append("A=");
			buf.append(part);
		}
		part = pathname.getBPart();
		if (part != null && part.length() > 0)
		{
			buf.append(" B=");
			int idx = part.indexOf(',');
			if (idx > -1)
			{
				part = part.substring(0, idx);
				part = part.concat("@");
			}
			buf.append(part);
		}

		part = pathname.getCPart();
		if (part != null && part.length() > 0)
		{
			buf.append(" C=");
			int idx = part.indexOf(',');
			if (idx > -1)
			{
				part = part.substring(0, idx);
				part = part.concat("*");
			}
			buf.append(part);
		}

		part = pathname.getDPart();
		if (part != null && part.length() > 0)
		{
			buf.append(" D=");
			int idx = part.indexOf(',');
			if (idx > -1)
			{
				part = part.substring(0, idx);
				part = part.concat("*");
			}
			buf.append(part);
		}

		part = pathname.getEPart();
		if (part != null && part.length() > 0)
		{
			buf.append(" E=");
			int idx = part.indexOf(',');
			if (idx > -1)
			{
				part = part.substring(0, idx);
				part = part.concat("*");
			}
			buf.append(part);
		}

		part = pathname.getFPart();
		if (part != null && part.length() > 0)
		{
			buf.append(" F=");
			// have to surround the path part in quotes in case it has a comma
			int idx = part.indexOf(',');
			if (idx > -1)
			{
				// An F part such as RUN,1 is written as F="RUN,1".
				part = "\"".concat(part).concat("\"");
			}
			buf.append(part);
		}

		String scanString = buf.toString();

		List<String> paths = DssFileManagerImpl.getDssFileManager().searchDSSPaths(dssId, scanString);
		// Takes the first path returned by the search. When nothing matches, the unit lookup uses
		// the original study path.
		if (paths.isEmpty() == false)
		{
			dssId.setDSSPath(paths.get(0));
		}

		_dataUnits = DssFileManagerImpl.getDssFileManager().getUnits(dssId);
		// Missing units and a missing C part become empty strings before being shown.
		if (_dataUnits == null)
		{
			_dataUnits = "";
		}
		if (_dataType == null)
		{
			_dataType = "";
		}

		updateDataInfo(_dataType, _dataUnits);
		// Rechecks the compute button, since the data set and its units may have changed.
		checkComputeButtonState();
	}
	
	/**
	 * Update data info.
	 *
	 * @param cpart the cpart
	 * @param units the units
	 */
	@Override
	protected void updateDataInfo(String cpart, String units)
	{
		// The general tab displays the data type (C part) and the units.
		_generalTab.updateDataInfo(cpart, units);
	}
		
	/**
	 * Load state.
	 *
	 * @param parent the parent
	 */
	@Override
	public void loadState(Element parent)
	{
		super.loadState(parent);
		// The combo is refilled before the analysis is restored, so the analysis's data set can be
		// selected in it.
		fillDataCombo();
		Element elem = parent.getChild("BalancedHydrographEditor");
		if (elem != null)
		{
			String selectedDataItem = elem.getAttributeValue("SelectedItem");
			if (selectedDataItem != null)
			{
				// Looks up the analysis by the name that saveState wrote. The node link below also
				// lets the tree reach this editor.
				BalancedHydrographAnalysis mgr = (BalancedHydrographAnalysis) Browser.getBrowserFrame()
						.getCurrentProject().getManager(selectedDataItem, BalancedHydrographAnalysis.class);
				fillForm(mgr);
				Object obj = Browser.getBrowserFrame().getProjectTree().getNodeForManager(mgr);
				if (obj instanceof BalancedHydrographNode)
				{
					((BalancedHydrographNode) obj).setEditor(this);
				}
			}

			// set the selected tab
			int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", 0);
			// The tab index defaults to 0 and is ignored when it is not below the current tab
			// count.
			if (tabNum < getTabbedPane().getTabCount())
			{
				getTabbedPane().setSelectedIndex(tabNum);
			}
			// Restoring state is not an edit, so the form ends up unmodified.
			setModified(false);
		}
	}  
	
	/**
	 * Save state.
	 *
	 * @param node the node
	 */
	@Override
	public void saveState(Element node)
	{
		super.saveState(node);

		Element child = new Element("BalancedHydrographEditor");
		node.addContent(child);
		// Both attributes are written only when an analysis is loaded. Otherwise the child element
		// is left empty, and loadState restores neither the analysis nor the tab.
		if (_balancedHydro != null)
		{
			child.setAttribute("SelectedItem", _balancedHydro.getName());
			child.setAttribute("SelectedTab", String.valueOf(getTabbedPane().getSelectedIndex()));
		}
	}
	
	/**
	 * Gets the frequency curve tab.
	 *
	 * @return the frequency curve tab
	 */
	public FrequencyCurvesTab getFrequencyCurveTab()
	{
		return _freqCurveTab;
	}	
	
	/**
	 * Gets the general tab.
	 *
	 * @return the general tab
	 */
	@Override
	public BalancedHydroGraphGeneralTab getGeneralTab()
	{
		return _generalTab;
	}	
	
	/**
	 * Update frequency tables.
	 */
	@Override
	public void updateFrequencyTables()
	{
		// Rebuilds the frequency curves from the general tab's frequency percents.
		if(_freqCurveTab != null || _fillingForm)
		{
			_freqCurveTab.updateFrequencyCurves(_generalTab.getFrequencyPercents());
		}
	}	
	
	/**
	 * Bha text editor frame.
	 *
	 */
    static class BhaTextEditorFrame extends TextEditorFrame
    {
            /**
             * Bha text editor frame.
             *
             * @param id the id
             * @param editable the editable
             */
            public BhaTextEditorFrame(Identifier id, boolean editable)
            {
                super(id, editable);
            }

            /**
             * Sets the visible.
             *
             * @param b the new visible
             */
            @Override
            public void setVisible(boolean b)
            {
                // The stored size, location and font are applied before the window appears, and
                // saved again after it is hidden.
                if (b)
                {
                    setSizeLocationFont();
                }
                super.setVisible(b);
                if(!b)
                {
                    saveSizeLocationFont();
                }
            }

            /**
             * Sets size, location and font.
             */
            private void setSizeLocationFont()
            {
                // The size and location are stored under the key "BalancedHydroReport". The same
                // key is used when saving them, so they carry over between report windows.
                Preferences prefs = Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this,
                    "BalancedHydroReport");

                // get font from preferences, falling back to the default font
                String defFontStr = SSPI18n.getI18n("Bulletin17BReport.TextFont").getText();
                // Falls back to the font from the internationalization text when no font has been
                // stored yet. The editor font is changed only when Font.decode gives a font.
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

            /**
             * Saves size, location and font.
             */
            private void saveSizeLocationFont()
            {
                // store in preferences
                Preferences prefs = Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this,
                    "BalancedHydroReport");
                Font f = getEditorFont();

                // Saves the current editor font as a string under the key "Font", so the next
                // report window restores it.
                String s = RMAUtil.getFontString(f);
                prefs.put("Font", s);
            }

    }

    /**
	 * Change button state.
	 */
    @Override
	public void changeButtonState()
	{
    	// With no analysis loaded, all three result buttons are disabled. The compute button is
    	// never changed here.
    	if (_balancedHydro == null)
    	{
    		_plotFlowFreqButton.setEnabled(false);
    		_plotBalHydroButton.setEnabled(false);
    		_viewReportButton.setEnabled(false);
    		return;
    	}
    	
    	// Plotting the hydrograph and viewing the report need both a result and a data set.
    	boolean hasResult = _balancedHydro.getResult() != null && _balancedHydro.getDataSet() != null;
    	_plotBalHydroButton.setEnabled(hasResult);
		_viewReportButton.setEnabled(hasResult);
		
		List<FrequencyCurveDurationPanel> fcd = _freqCurveTab.getFrequencyCurveTabs();
		// The flow-frequency plot is enabled only if there is at least one curve panel and every
		// panel has a function with at least one Y value other than negative infinity. For
		// example, with two panels where the second's Y values are all negative infinity, the
		// button is disabled. A panel with no Y values also disables it.
		boolean enablePlotFlowFreq = true;
		if(fcd.isEmpty())
		{
			enablePlotFlowFreq = false;
		}	
		for(FrequencyCurveDurationPanel data : fcd)
		{
			PairedValueFunction pvf = data.getPairedValueFunction();
			if(pvf == null)
			{
				enablePlotFlowFreq = false;
				break;
			}
			enablePlotFlowFreq = false;
			for (int i = 0; i < pvf.getYArray().length; i++)
			{
				if(pvf.getYArray()[i] != Double.NEGATIVE_INFINITY)
				{
					enablePlotFlowFreq = true;
					break;
				}
			}	
			if(!enablePlotFlowFreq)
			{
				break;
			}
		}	
		_plotFlowFreqButton.setEnabled(enablePlotFlowFreq);
	}

	@Override
	public boolean compute(boolean showDialog)
	{
		// Computes the analysis currently loaded in the editor. When no analysis is loaded, this
		// returns false.
		return computeAction(_balancedHydro, showDialog);
	}

	@Override
	public void onSuccessfulCompute(boolean showDialog)
	{
		// After a successful compute, the editor is marked unmodified and the buttons and results
		// tab are refreshed. The project tree update is queued on the event thread, and open plots
		// are refreshed using the refresh message key.
		setModified(false);
		changeButtonState();
		fillResultsTab(); 
		java.awt.EventQueue.invokeLater(() -> Browser.getBrowserFrame().getProjectTree().updateContentTree());
		AutoLoadManager.getDefault().refreshPlots(getRefreshMsg(_balancedHydro.getName()));
	}

	@Override
	public void onFailedCompute(String check, boolean showDialog)
	{
	}

	@Override
	public void computeFinished(boolean successful, boolean showDialog)
	{
		// The completion message appears only when dialogs are requested and the compute
		// succeeded.
		if(showDialog && successful)
		{
			JOptionPane.showMessageDialog(this, SSPI18n.getI18n("Compute.Complete").getText());
		}
	}	
}
