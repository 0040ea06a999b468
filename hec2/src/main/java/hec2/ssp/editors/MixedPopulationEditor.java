/*
 * Editor frame for a mixed population analysis, built from a general tab, a frequency-curves tab
 * and a results tab plus Compute, Plot and View Report buttons. The current analysis lives in
 * _mixedPopulation; fillForm and setMixedPopulation load it into the widgets, and saveForm writes
 * the widgets back and registers a newly created analysis with the project. Compute goes through
 * an AnalysisComputeWorker that is handed this editor, whose compute and
 * onSuccessfulCompute/onFailedCompute/computeFinished overrides implement AnalysisComputer. The
 * Plot and View Report buttons stay disabled until the analysis has results. saveState and
 * loadState keep the selected analysis name and tab in a "MixedPopulationEditor" XML element.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.editors.TextEditorFrame;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Manager;
import com.rma.util.XMLUtilities;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.autoload.AutoLoadManager;
import hec.io.Identifier;
import hec.lang.NamedType;

import hec2.ssp.commands.NewMixedPopulationCommand;
import hec2.ssp.factory.MixedPopulationPlotLayoutFactory;
import hec2.ssp.model.Data;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.CFAnalysisResultsTab;
import hec2.ssp.ui.FrequencyCurvesTab;
import hec2.ssp.ui.MixedPopulationGeneralTab;
import hec2.ssp.ui.MixedPopulationNode;
import hec2.ssp.ui.MixedPopulationResultsTab;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class MixedPopulationEditor extends AbstractFrequencyEditor implements AnalysisComputer
{

  private static final double INITIAL_SIZE_PERCENTAGE_X = 0.7;
  private static final double INITIAL_SIZE_PERCENTAGE_Y = 0.7;

  private MixedPopulationAnalysis _mixedPopulation;
  private MixedPopulationGeneralTab _generalTab;
  private FrequencyCurvesTab _freqCurveTab;
  private MixedPopulationResultsTab _resultsTab;
  private JButton _computeButton, _viewReportButton;
  /**
   * True only while fillForm runs; cleared in a finally block so an exception cannot leave it set.
   */
  private boolean _fillingForm;

  private JButton _plotFlowFreqButton;

  public MixedPopulationEditor()
  {
    this(Browser.getBrowserFrame());
  }

  public MixedPopulationEditor(Frame parent)
  {
    super(parent);
    // addListeners needs the combo and the buttons created in buildControls to already exist.
    addListeners();
    pack();
    setInitialSize(INITIAL_SIZE_PERCENTAGE_X, INITIAL_SIZE_PERCENTAGE_Y, 1200, 800);
    setLocation();
  }

  private void addListeners()
  {
    _dataSetCombo.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        dataSetComboAction();
      }
    });

    _computeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        computeEditorAction(true);
      }
    });

    _plotFlowFreqButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent arg0)
      {
        plotAction();
      }

    });

    _viewReportButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        viewReportAction();
      }
    });
  }

  @Override
  public void viewReportAction()
  {
    viewReportAction(_mixedPopulation, this);
  }

  private void viewReportAction(MixedPopulationAnalysis analysis, MixedPopulationEditor mixedPopulationEditor)
  {
    // The report file name stored on the analysis is turned into an Identifier with its file
    // attached, then opened in a read-only MpaTextEditorFrame.
    String report = analysis.getReportFileName();

    FileManagerImpl.getFileManager().fileExists(report);
    Identifier id = new Identifier(report);
    id.setFile(FileManagerImpl.getFileManager().getFile(report));

    final TextEditorFrame reportFrame = new MpaTextEditorFrame(id, false);
    reportFrame.setLocationRelativeTo(reportFrame.getParent());
    reportFrame.setMinimumSize(new Dimension(1050, 825));
    reportFrame.setDefaultSize(950, 650);
    reportFrame.pack();
    reportFrame.setVisible(true);
    // Make sure it doesn't stay behind other windows
    EventQueue.invokeLater(new Runnable()
    {

      @Override
      public void run()
      {
        reportFrame.toFront();
      }

    });

  }

  private void plotAction()
  {
    _resultsTab.plotDialog(_mixedPopulation);
  }

  @Override
  protected void buildControls()
  {
    _title = SSPI18n.getI18n("MixedPopulationEditor.Title").getText();
    super.buildControls();
    // Analysis windows from the dataset combo are turned off here, though the combo is still used
    // to hold and read the analysis's data set.
    setDataSetComboboxNeeded(false);
    setTitle(_title);
    _generalTab = new MixedPopulationGeneralTab(this);
    addPanel(_generalTab);

    _freqCurveTab = new FrequencyCurvesTab(this);
    addPanel(_freqCurveTab);

    _resultsTab = new MixedPopulationResultsTab(this);
    addPanel(_resultsTab);
    _computeButton = SSPI18n.getI18n("FFAEditor.ComputeButton").createJButton();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5555;
    _buttonPanel.add(_computeButton, gbc);

    _plotFlowFreqButton = SSPI18n.getI18n("MixedPopulation.Plot.Flow.Frequency.Button").createJButton();
    // Disabled until setHasResults(true); fillForm re-enables it only when the loaded analysis
    // already has results.
    _plotFlowFreqButton.setEnabled(false);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5555;
    _buttonPanel.add(_plotFlowFreqButton, gbc);

    _viewReportButton = SSPI18n.getI18n("FFAEditor.ViewReportButton").createJButton();
    _viewReportButton.setEnabled(false);
    gbc.gridx = 2;
    gbc.gridy = 0;
    // The only non-zero weight in the row, so this last column absorbs all extra width and,
    // anchored west, keeps the three buttons grouped at the left.
    gbc.weightx = .001;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5555;
    _buttonPanel.add(_viewReportButton, gbc);
    int curveNum = _generalTab.getNumberOfCurves();
    // The frequency-curves tab is sized from the curve count the general tab starts with.
    _freqCurveTab.setDurationDays(curveNum);

  }

  private void changeButtonState()
  {
    // No analysis loaded means no results, so both result buttons are disabled.
    if (_mixedPopulation != null)
    {
      setHasResults(_mixedPopulation.hasResults());
    } else
    {
      setHasResults(false);
    }
  }

  @Override
  public void fillForm(NamedType dobj)
  {
    _fillingForm = true;
    try
    {
      // Cleared first so that, when dobj is not a MixedPopulationAnalysis, the editor ends up with
      // no current analysis.
      _mixedPopulation = null;
      super.fillForm(dobj);
      if (dobj instanceof MixedPopulationAnalysis)
      {
        _mixedPopulation = (MixedPopulationAnalysis) dobj;

        // Without a data set the combo keeps whatever selection it already had.
        if (_mixedPopulation.getDataSet() != null)
          _dataSetCombo.setSelectedItem(_mixedPopulation.getDataSet());

        _dssFilenameFld.setText(_mixedPopulation.getOutputDssFilename());
        _reportFileFld.setText(_mixedPopulation.getReportFileName());
        changeButtonState();
      }
    } finally
    {

      _fillingForm = false;

    }

  }

  @Override
  public Manager getManager()
  {
    // May be null when no analysis is loaded.
    return _mixedPopulation;
  }

  public void setMixedPopulation(MixedPopulationAnalysis analysis)
  {
    _mixedPopulation = analysis;
    // The form and data combo are reset before loading; fillForm then repopulates them from the
    // analysis.
    clearForm();
    fillDataCombo();

    if (analysis == null)
    {
      // A null analysis leaves an empty form titled with the plain editor title; otherwise the
      // title becomes "<title> - <name>".
      setTitle(_title);
      _mixedPopulation = null;
      return;
    }

    _mixedPopulation = analysis;
    setTitle(_title + " - " + analysis.getName());
    fillForm(analysis);

  }

  public void computeEditorAction(boolean showDialog)
  {
    AnalysisComputeWorker worker = new AnalysisComputeWorker(this, showDialog);
    worker.execute();
  }

  public boolean computeAction(final boolean showDialog)
  {
    boolean rv = false;
    // If saving the form fails, nothing is computed and false is returned.
    if (saveForm())
    {
      try
      {
        rv = _mixedPopulation.compute();
        // Modified events are suppressed while the results tab is refilled; the finally restores
        // them even when compute throws.
        setIgnoreModifiedEvents(true);
        fillResultsTab();
      } catch (Exception e)
      {
        System.out.println("computeAction:Exception " + e);
        e.printStackTrace();
        if (showDialog)
          JOptionPane.showMessageDialog(this, e.getMessage(), "Compute Failed", JOptionPane.ERROR_MESSAGE);
        return false;
      } finally
      {
        setIgnoreModifiedEvents(false);
      }
      // A compute that returns false without throwing is reported with the generic failure message
      // instead of an exception text.
      if (!rv)
      {
        if (showDialog)
          JOptionPane.showMessageDialog(this, SSPI18n.getI18n("Compute.Failed").getText());
        return false;
      }
      setHasResults(true);

     // Plots registered under this analysis's refresh key are reloaded; see getRefreshMsg.
     AutoLoadManager.getDefault().refreshPlots(getRefreshMsg(_mixedPopulation.getName()));

      // ** Update the tree with new nodes if applicable. **
      EventQueue.invokeLater( () -> Browser.getBrowserFrame().getProjectTree().updateContentTree());

      return true;
    }
    return false;
  }
  
  /**
   * 
   * @param name is a mixed population analysis name
   * @return the autoload refresh string
   */
  public static String getRefreshMsg(String name) 
  {
    // Fully qualified class name, a colon, then the name: for an analysis named "Site A" this
    // gives "hec2.ssp.model.MixedPopulationAnalysis:Site A".
    return MixedPopulationAnalysis.class.getName().concat(":").concat(name);
  }

  public void setHasResults(boolean hasResults)
  {
    _plotFlowFreqButton.setEnabled(hasResults);
    _viewReportButton.setEnabled(hasResults);
  }

  public FrequencyCurvesTab getFrequencyCurveTab()
  {
    return _freqCurveTab;
  }

  @Override
  public MixedPopulationGeneralTab getGeneralTab()
  {
    return _generalTab;
  }

  public MixedPopulationResultsTab getResultsTab()
  {
    return _resultsTab;
  }

  @Override
  public AbstractManager createNewAnalysis()
  {
    String name = _nameDescPanel.getName();
    // Marks the analysis as new so the next saveForm adds it to the project and links its tree
    // node to this editor.
    _newAnalysisItem = true;
    SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
    String file = proj.getProjectDirectory();

    RmaFile dirFile = FileManagerImpl.getFileManager().getFile(file);
    // The command is created with the project directory as the location for the new analysis, and
    // its manager is the analysis returned.
    NewMixedPopulationCommand dataCmd = new NewMixedPopulationCommand(proj, name, "", dirFile, false);
    CommandManager.getInstance(NewMixedPopulationCommand.class).invokeCommand(dataCmd);
    return (MixedPopulationAnalysis) dataCmd.getManager();
  }

  private void fillResultsTab()
  {
    _resultsTab.fillPanel(_mixedPopulation);
  }

  @Override
  public void updateFrequencyTables()
  {

    if (_freqCurveTab != null || _fillingForm)
    {
      // User-entered percents are used when the general tab says so; otherwise the default
      // ordinate list from the "FreqOrdPanel.Table.DefaultValues" resource.
      if (_generalTab.useFrequencyPercents())
        _freqCurveTab.updateFrequencyCurves(_generalTab.getFrequencyPercents());
      else
        _freqCurveTab.updateFrequencyCurves(SSPI18n.getI18n("FreqOrdPanel.Table.DefaultValues").getDoubleArray());
    }

  }

  @Override
  protected void updateDataInfo(final String cpart, final String units)
  {

    // The general tab is updated at once; the frequency-curves tab update is queued on the event
    // thread to run afterwards.
    _generalTab.updateDataInfo(cpart, units);
    EventQueue.invokeLater(new Runnable()
    {

      @Override
      public void run()
      {
        _freqCurveTab.updateDataInfo(cpart, units);
      }

    });

  }

  @Override
  public void loadState(Element parent)
  {
    super.loadState(parent);
    // The data combo is filled before fillForm so the analysis's data set can be selected in it.
    fillDataCombo();
    Element elem = parent.getChild("MixedPopulationEditor");
    if (elem != null)
    {
      String selectedDataItem = elem.getAttributeValue("SelectedItem");
      if (selectedDataItem != null)
      {
        // The analysis is looked up by its saved name; if none matches, fillForm receives null and
        // the editor is left with no analysis.
        MixedPopulationAnalysis mgr = (MixedPopulationAnalysis)Browser.getBrowserFrame().getCurrentProject()
                                                          .getManager(selectedDataItem,MixedPopulationAnalysis.class);
        fillForm(mgr);
        Object obj = Browser.getBrowserFrame().getProjectTree().getNodeForManager(mgr);
        if (obj instanceof MixedPopulationNode)
        {
          ((MixedPopulationNode)obj).setEditor(this);
        }
      }
      // The saved tab index defaults to 0 and is applied only when it is below the current tab
      // count.
      int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", 0);
      if (tabNum < getTabbedPane().getTabCount())
        getTabbedPane().setSelectedIndex(tabNum);

      // Restoring state is not a user edit, so the editor is marked unmodified.
      setModified(false);
    }

  }

  @Override
  public void saveState(Element node)
  {
    super.saveState(node);
    Element child = new Element("MixedPopulationEditor");
    node.addContent(child);
    // With no analysis loaded the element is written empty, so loadState selects nothing and falls
    // back to tab 0.
    if (_mixedPopulation != null)
    {
      child.setAttribute("SelectedItem", _mixedPopulation.getName());
      child.setAttribute("SelectedTab", String.valueOf(getTabbedPane().getSelectedIndex()));
    }

  }

  @Override
  public boolean saveForm(NamedType dobj)
  {
    // Always saves the editor's current analysis, whatever argument is passed in.
    boolean b = super.saveForm(_mixedPopulation);
    if (b)
    {
      Data data = (Data) _dataSetCombo.getSelectedItem();

      _mixedPopulation.setDataSet(data);

      // ---Set the output DSS filename.---
      String dssFile = _dssFilenameFld.getPath();
      _mixedPopulation.setOutputDssFilename(dssFile);

      MixedPopulationNode node = findNode();
      // A new analysis without a tree node is added to the project, its freshly created node is
      // linked to this editor, and the new flag is cleared so later saves do not add it again.
      if (_newAnalysisItem && node == null)
      {
        SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
        proj.addManager(_mixedPopulation);
        node = findNode();
        node.setEditor(this);
        _newAnalysisItem = false;
      }

      // The analysis is flagged as changed for the project while the editor itself is marked as
      // having no pending edits.
      _mixedPopulation.setModified(true);
      setModified(false);
    }
    return b;
  }

  public MixedPopulationNode findNode()
  {
    // Returns null when no project tree exists yet.
    if (Browser.getBrowserFrame().getProjectTree() == null) return null;
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) Browser.getBrowserFrame().getProjectTree().getModel().getRoot();
    // Walks the whole tree depth-first and returns the first node whose analysis is this exact
    // instance (identity, not equals), or null.
    Enumeration<TreeNode> e = root.depthFirstEnumeration();
    while (e.hasMoreElements())
    {
      TreeNode node = e.nextElement();
      if (node instanceof MixedPopulationNode)
      {
        MixedPopulationNode mnode = (MixedPopulationNode) node;
        if (mnode.getMixedPopulation() == _mixedPopulation)
        {
          return mnode;
        }
      }

    }
    return null;

  }

  /**
   * Report viewer that restores size, location and font under the "MixedPopulationReport"
   * preferences key before showing and saves them after hiding.
   */
  static class MpaTextEditorFrame extends TextEditorFrame
  {

    public MpaTextEditorFrame(Identifier id, boolean editable)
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
      Preferences prefs = Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "MixedPopulationReport");
      String defFontStr = SSPI18n.getI18n("Bulletin17BReport.TextFont").getText();
      // The stored font string is used if present; otherwise the Bulletin 17B report font resource
      // is the default.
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
      Preferences prefs = Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "MixedPopulationReport");
      Font f = getEditorFont();
      String s = RMAUtil.getFontString(f);
      // The font is saved in the same "Font" key that setSizeLocationFont reads.
      prefs.put("Font", s);
    }
  }

  
  public static void plotAction(List<MixedPopulationAnalysis> mpList, MixedPopulationEditor sspEditor, String axisType)
  {
    MixedPopulationPlotLayoutFactory plotFactory = new MixedPopulationPlotLayoutFactory();

    // The factory builds one plot layout from the whole list of analyses, shown with a toolbar in
    // a new ownerless dialog.
    PlotLayout layout = plotFactory.createPlotLayout(mpList);
    layout.setHasToolbar(true);

    G2dDialog dlg = new G2dDialog(null, "Mixed Population Plot");

    dlg.configurePlotLayout(layout);

    CFAnalysisResultsTab.fixPlotPanel(dlg.getPlotpanel());
    dlg.setVisible(true);
  }

  @Override
  public boolean compute(boolean showDialog)
  {
    // AnalysisComputer entry point; it delegates to computeAction.
    return computeAction(showDialog);
  }

  @Override
  public void onSuccessfulCompute(boolean showDialog)
  {
    // Repeats the success steps of computeAction: enable result buttons, refresh plots, then
    // update the project tree later on the event thread.
    setHasResults(true);
    AutoLoadManager.getDefault().refreshPlots(getRefreshMsg(_mixedPopulation.getName()));
    EventQueue.invokeLater( () -> Browser.getBrowserFrame().getProjectTree().updateContentTree());
  }

  @Override
  public void onFailedCompute(String error, boolean showDialog)
  {
    if (showDialog)
      JOptionPane.showMessageDialog(this, SSPI18n.getI18n("Compute.Failed").getText());
  }

  @Override
  public void computeFinished(boolean successful, boolean showDialog)
  {
    // The completion message appears only when a dialog was requested and the compute succeeded.
    if (showDialog && successful)
    {
      JOptionPane.showMessageDialog(this, SSPI18n.getI18n("Compute.Complete").getText());
    }
  }

}
