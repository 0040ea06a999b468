/*
 * Provides the editor window for a Bulletin 17B flow-frequency analysis. It builds tabbed panels
 * and Compute, Plot, Report and Print buttons, fills them from the selected analysis and writes
 * edits back to it. Compute saves the form and runs the analysis on a SwingWorker, then refreshes
 * the results panels, button states and project tree. Plotting reads the computed curve, plot
 * points, perception ranges and non-exceedance bounds named in each analysis's XML results into
 * one plot. The field _analysis holds the analysis being edited and is shared by every action.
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

import hec.data.Parameter;
import hec.geometry.Axis;
import hec.geometry.Scale;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayer;
import hec.gfx2d.ViewportLayout;
import hec.gfx2d.autoload.AutoLoadManager;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.Identifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.gfa.model.NonExceedanceBounds;
import hec2.gfa.model.NonExceedanceBoundsContainer;
import hec2.gfa.model.sample.Event;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.commands.NewBullentin17bCommand;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataSetPredicates;
import hec2.ssp.model.FlowRangePoint;
import hec2.ssp.model.FlowRangePoints;
import hec2.ssp.model.HighLowDataSet;
import hec2.ssp.model.PlottedCurveTypes;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.plot.NebPlotObject;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.ui.AnimatedGlassPaneHandler;
import hec2.ssp.ui.Bullentin17BNode;
import hec2.ssp.ui.Bullentin17bGeneralTab;
import hec2.ssp.ui.Bullentin17bOptionsPanel;
import hec2.ssp.ui.Bullentin17bResultsPanel;
import hec2.ssp.ui.Bulletin17PlotInfoPanel;
import hec2.ssp.ui.HighLowGlyph;
import hec2.ssp.ui.NebPanel;
import hec2.ssp.ui.OptionsPanel;
import hec2.ssp.ui.OptionsPanelEditor;
import hec2.ssp.ui.PerceptionThresholdsPanel;
import hec2.ssp.ui.VDAPlotPanel;
import hec2.ssp.ui.VariableTimeWindowResultsPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdom.Element;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.util.RMAConst;
import rma.util.RMAUtil;

public class Bullentin17BEditor extends AbstractFrequencyEditor implements OptionsPanelEditor
{
  /**
   * Tab indices follow the order of the addPanel calls in buildControls: general, options,
   * perception thresholds (index 2), non-exceedance bounds, results, then variable time window
   * results.
   */
  public static final int GENERAL_TAB_IDX     = 0;
  public static final int OPTIONS_TAB_IDX     = 1;
  public static final int EMA_TAB_IDX  = 2;
  public static final int NEB_TAB_IDX  = 3;
  public static final int RESULTS_TAB_IDX     = 4;
  public static final int VARIABLE_RESULTS_TAB_IDX = 5;
  /**
   * Passed with the pixel sizes 950 and 825 to setInitialSize in the constructor.
   */
  private static final double INITIAL_SIZE_PERCENTAGE_X = .70;
  private static final double INITIAL_SIZE_PERCENTAGE_Y = .70;

  private Bullentin17bGeneralTab _generalPanel;
  private Bullentin17bOptionsPanel _optionsPanel;
  private Bullentin17bResultsPanel _resultsPanel;
  private PerceptionThresholdsPanel _percepThresholdPanel;
  private NebPanel _nebPanel;
  private VariableTimeWindowResultsPanel _twResultsPanel;

  private String _title;

  /**
   * The analysis shown in the form, or null when none is loaded; compute, plot, report and button
   * state all read it.
   */
  private Bulletin17BAnalysis _analysis;

  /**
   * Created in buildControls and wired to their actions in addListeners.
   */
  private JButton _computeButton;
  private JButton _plotCurveButton;
  private JButton _viewReportButton;
  private static com.rma.editors.TextEditorDialog _reportDlg;
  private G2dDialog _plotDialog;
  private ActionListener _dataSetComboActionListener;

  /**
   * computeAction returns SUCCESS when the analysis computed without error; callers test it with
   * equals, never by identity.
   */
  public static final String SUCCESS = "Success";
  /**
   * Returned in place of a compute message when there is no analysis to compute.
   */
  public static final String NO_ANALYSIS = "No Analysis";

  /**
   * Runs once when the class loads, so any HighLowDataSet drawn by plotAction, such as the
   * perception ranges, uses HighLowGlyph.
   */
  static
  {
    G2dGlyphFactory.addMapping(HighLowDataSet.class.getName(),
                       HighLowGlyph.class.getName());
  }

  public Bullentin17BEditor()
  {
    // With no frame given, the browser's main frame becomes the parent.
    this(Browser.getBrowserFrame());
  }

  public Bullentin17BEditor(Frame parent)
  {
    super(parent);
    // addListeners uses the buttons made in buildControls, so it must come after the superclass
    // has built the controls.
    addListeners();
    pack();
    setInitialSize(INITIAL_SIZE_PERCENTAGE_X, INITIAL_SIZE_PERCENTAGE_Y, 950, 825);
    setLocation();
  }

  @Override
  protected void buildControls()
  {
    // The Data Set Filter must be set before creating the base components
    addDataSetFilter(DataSetPredicates.isMatchingCPart("flow"));
    // The button panel and data-set combo used below belong to the base components built here.
    super.buildControls();

    _computeButton = SSPI18n.getI18n("FFAEditor.ComputeButton").createJButton();
    // One constraints object is reused, and every field is set again for each button; gridx 0 to 3
    // on row 0 lines the four buttons up left to right.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx=0.0;
    gbc.weighty=0.0;
    gbc.anchor=GridBagConstraints.SOUTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.insets=RmaInsets.INSETS5555;
    _buttonPanel.add( _computeButton, gbc);

    _plotCurveButton = SSPI18n.getI18n("FFAEditor.PlotCurveButton").createJButton();
    gbc.gridx=1;
    gbc.gridy=0;
    gbc.weightx=0.0;
    gbc.weighty=0.0;
    gbc.anchor=GridBagConstraints.SOUTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.insets=RmaInsets.INSETS5555;
    _buttonPanel.add(_plotCurveButton, gbc);

    _viewReportButton = SSPI18n.getI18n("FFAEditor.ViewReportButton").createJButton();
    gbc.gridx=2;
    gbc.gridy=0;
    gbc.weightx=0.0;
    gbc.weighty=0.0;
    gbc.anchor=GridBagConstraints.SOUTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.insets=RmaInsets.INSETS5555;
    _buttonPanel.add(_viewReportButton, gbc);

    JButton printPreview = new JButton("Print");
    gbc.gridx=3;
    gbc.gridy=0;
    gbc.weightx=0.0;
    gbc.weighty=0.0;
    gbc.anchor=GridBagConstraints.SOUTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.insets=RmaInsets.INSETS5555;
    _buttonPanel.add(printPreview, gbc);
    // Print does the same as printResultsAction: it prints the results panel.
    printPreview.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        _resultsPanel.printPanel();

      }
    });

    // The order of these addPanel calls fixes the tab indices declared at the top of the class.
    _generalPanel = new Bullentin17bGeneralTab(this);
    addPanel(_generalPanel);
    _optionsPanel = new Bullentin17bOptionsPanel(this);
    addPanel(_optionsPanel);
    _percepThresholdPanel = new PerceptionThresholdsPanel(this);
    _percepThresholdPanel.setParameter(Parameter.PARAMID_FLOW);
    addPanel(_percepThresholdPanel);
    _nebPanel = new NebPanel();
    addPanel(_nebPanel);
    _resultsPanel = new Bullentin17bResultsPanel(this);
    addPanel(_resultsPanel);
    _twResultsPanel = new VariableTimeWindowResultsPanel(this);
    addPanel(_twResultsPanel);
    getTabbedPane().setEnabled(true);
    // The perception threshold and NEB tabs start disabled.
    setTabEnabled(_percepThresholdPanel, false);
    setTabEnabled(_nebPanel, false);

    fixNameGridbag();
    pack();

    _title = SSPI18n.getI18n("FFAEditor.Title").getText();
    setTitle(_title);

    // _analysis is still null here, so changeButtonState leaves the plot and report buttons
    // disabled.
    fillSelectionList();
    changeButtonState();
    revalidate();
  }

  private void addListeners()
  {
    _computeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Runs the background compute for the current analysis with result dialogs shown.
        computeAction(_analysis, true);
      }
    });

    _plotCurveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        plotAction();
      }
    });

    _viewReportButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewReportAction();
      }
    });

    _dataSetComboActionListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        dataSetComboAction();
      }
    };
    // Kept in a field so fillForm can detach it while it sets the selection from code.
    _dataSetCombo.addActionListener(_dataSetComboActionListener);

    getTabbedPane().addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        tabChangedAction();
      }
    });
  }

  /**
   * Each time the perception thresholds tab is chosen, its table is refilled with the historic
   * flows currently in the options panel, so it reflects the latest edits there.
   */
  protected void tabChangedAction()
  {
    if ( getTabbedPane().getSelectedComponent() == _percepThresholdPanel )
    {
      List<Event> flows =_optionsPanel.getHistoricFlows();
      _percepThresholdPanel.updateDataTable(flows);
    }
  }

  public void printResultsAction()
  {
    _resultsPanel.printPanel();
  }

  public void viewReportAction()
  {
    viewReportAction(_analysis, this);
  }

  /**
   * Static so the report can be opened without an editor instance. If the report file does not
   * exist, nothing happens and no message is shown. The frame's own setVisible restores any saved
   * size, location and font over the values set here.
   */
  public static void viewReportAction(Bulletin17BAnalysis analysis, Window editor)
  {
    String report = analysis.getReportFileName();
    if(FileManagerImpl.getFileManager().fileExists(report))
    {
      Identifier id = new Identifier(report);
      id.setFile(FileManagerImpl.getFileManager().getFile(report));
      final TextEditorFrame reportFrame = new B17BaTextEditorFrame(id, false);
      reportFrame.setSize(950,650);
      reportFrame.setMinimumSize(new Dimension(950,825));
      reportFrame.setLocationRelativeTo(editor);
      reportFrame.pack();
      reportFrame.setVisible(true);
      // Deferred so the frame is raised only after it has been shown, keeping it above the editor.
      EventQueue.invokeLater ( new Runnable() {
        public void run() {
          reportFrame.toFront();
        }});
    }
  }

  /**
   * Wraps the current analysis in a one-item list; a null _analysis fails the instanceof test in
   * the static plotAction and is skipped.
   */
  protected void plotAction()
  {
    List<Bulletin17BAnalysis> l = new ArrayList<Bulletin17BAnalysis>(1);
    l.add( _analysis );
    plotAction(l);
  }

  /**
   * The plot button is enabled only when an analysis is set and its results file yields all four
   * names without throwing. The report button is enabled only when the report file exists.
   */
  private void changeButtonState()
  {
    boolean enablePlotCurveButton = _analysis != null;
    boolean enableReportButton = _analysis != null;
    if(_analysis != null)
    {
      // Reading names from the results throws, FileNotFoundException included, when the analysis
      // has not been computed, and either case disables plotting.
      Bulletin17bResults results = new Bulletin17bResults( _analysis.getXMLFilename() );
      try
      {
        results.getDssFileName();
        results.getFrequencyCurvePathname();
        results.getPlotPointPathname();
        results.getPerceptionRangePathname();
      }
      catch (FileNotFoundException e)
      {
        enablePlotCurveButton&=false;
      }
      catch (Exception e)
      {
        enablePlotCurveButton&=false;
      }

      String report = _analysis.getReportFileName();
      enableReportButton &= FileManagerImpl.getFileManager().fileExists(report);
    }

    _plotCurveButton.setEnabled(enablePlotCurveButton);
    _viewReportButton.setEnabled(enableReportButton);
  }

  public void plotAction(List<Bulletin17BAnalysis> analysisList)
  {
    plotAction(analysisList, this);
  }

  /**
   * Puts every analysis in the list into one viewport. For each analysis it reads the results XML,
   * loads the paired data from the output DSS file, and adds the event points, computed curves,
   * perception ranges and bounds. It then opens an SSPPlotWindow titled with the analysis names.
   */
  private static void plotAction(List<Bulletin17BAnalysis> analysisList, Bullentin17BEditor editor)
  {
    if ( analysisList == null || analysisList.size() == 0 )
    {
      return;
    }
    int size = analysisList.size();
    Bulletin17BAnalysis analysis = null;
    PlotLayout layout = new PlotLayout();
    ViewportLayout viewport = layout.addViewport();

    List<G2dLineProperties> linePropsList = new ArrayList<G2dLineProperties>();

    int labelCnt = 0;
    int colorIdx = 0;
    String names = "";
    String dssFile = null;
    String dssPath = null;
    String pointDssPath = null;
    String perceptionDssPath = null;
    // Resets the shared factory, so the line properties handed out for this plot start from its
    // initial state rather than continuing from an earlier plot.
    DataTypeFactory.getFactory().reset();
    NonExceedanceBoundsContainer nebContainer = null;
    for (int i = 0; i < size; i++)
    {
      Object obj = analysisList.get(i);
      linePropsList.clear();
      if (obj instanceof Bulletin17BAnalysis)
      {
        analysis = (Bulletin17BAnalysis) obj;
        // No results XML means the analysis was never computed. handleNoResultsOnPlot may compute
        // it and plot the whole list again itself, so this call returns in either case and nothing
        // is plotted twice.
        if(!FileManagerImpl.getFileManager().fileExists(analysis.getXMLFilename()))
        {
          if(handleNoResultsOnPlot(analysisList, analysis, editor))
          {
            // The analysis was computed and plotted
            return;
          }
          else
          {
            return;
          }
        }

        Bulletin17bResults results = new Bulletin17bResults(analysis.getXMLFilename());
        try
        {
          // Any exception other than FileNotFoundException is shown to the user and stops the
          // whole plot, including analyses already added to the layout.
          dssFile = results.getOutputDssFileName();
          dssPath = results.getFrequencyCurvePathname();
          pointDssPath = results.getPlotPointPathname();
          perceptionDssPath = results.getPerceptionRangePathname();
          nebContainer = results.getNonExceedanceBoundsContainer();
        }
        catch (FileNotFoundException e)
        {
          System.out.println("plotAction:Results not computed for " + analysis + " Error:"+e);
          if(handleNoResultsOnPlot(analysisList, analysis, editor))
          {
            // The analysis was computed and plotted
            return;
          }
          else
          {
            return;
          }
        }
        catch (Exception e)
        {
      	  System.out.println("plotAction:Exception getting results " + e);
      	  e.printStackTrace();
          JOptionPane.showMessageDialog(editor,e.getMessage());
          return;
        }

        // One identifier is reused: the file stays the same and only the pathname is switched
        // before each read.
        DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);
        PairedDataContainer computedPdc = DssFileManagerImpl.getDssFileManager()
            .readPairedDataContainer(dssId);
        dssId.setDSSPath(pointDssPath);
        PairedDataContainer eventsPdc  = DssFileManagerImpl.getDssFileManager()
            .readPairedDataContainer(dssId);
        PairedDataContainer perceptionPdc = null;
        // The perception range record is optional; a null or empty pathname leaves perceptionPdc
        // null and no ranges are drawn.
        if ( perceptionDssPath != null && !perceptionDssPath.isEmpty() )
        {
          dssId.setDSSPath(perceptionDssPath);
          perceptionPdc = DssFileManagerImpl.getDssFileManager()
              .readPairedDataContainer(dssId);
        }

        // The version text is kept only when several analyses share the plot. Location and other
        // are always cleared to shorten the labels.
        if (size == 1)
        {
          // Shorten the strings for the dialog if only going to plot one curve
          computedPdc.version = "";
          eventsPdc.version = "";
        }
        computedPdc.location = "";
        eventsPdc.location = "";
        computedPdc.other = "";
        eventsPdc.other = "";
        labelCnt = 0;  // Used to get corresponding label from pdc.labels
        // The order of these properties matches the event curves by index: observed events, the
        // cyan highlight used for historic points, high outliers, then low outliers.
        List<G2dLineProperties> lineProps = new ArrayList<G2dLineProperties>();
        G2dLineProperties lineProp = DataTypeFactory.getFactory().getLineProperties(
            eventsPdc, "Observed Events", true);
        lineProps.add(lineProp);

        //line props to use for the highlighting of points on curve.
        lineProp = new G2dLineProperties();
        lineProp._symbolType = 7;
        lineProp._symbolSize = 7;
        lineProp._drawPoints = true;
        lineProp._drawLine = false;
        lineProp._fillColor = Color.CYAN;
        lineProp._symbolType = 1;
        lineProp._pointLineColor = Color.CYAN;
        lineProp._pointFillColor = Color.CYAN;
        lineProp._lineColor = Color.CYAN;
        lineProps.add(lineProp);

        lineProp = DataTypeFactory.getFactory()
            .getLineProperties(eventsPdc, "High Outlier", true);
        lineProps.add(lineProp);
        lineProp = DataTypeFactory.getFactory()
            .getLineProperties(eventsPdc, "Low Outlier", true);
        lineProps.add(lineProp);
        // The low-outlier entry takes the first event label, or an empty label when the record has
        // none.
        if (eventsPdc.labels != null && eventsPdc.labels.length != 0)
        {
          lineProp._label = eventsPdc.labels[0];
        } else
        {
          lineProp._label = "";
        }
        boolean useIsymbol = analysis.getStatsAndLimitsMethod() ==
                             StatisticsAndLimitsMethod.EMA_17C || analysis.getStatsAndLimitsMethod() ==
                                                                  StatisticsAndLimitsMethod.EMA_17C_JAVA;
        if (eventsPdc.numberCurves != 0)
        {
          PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[eventsPdc.numberCurves];

          if (curveTypes.length > 0)
          {
            // Curve types by index: 0 observed points, 1 historic points, and 2 and 3 both
            // outliers, matching the line properties above.
            curveTypes[0] = PlottedCurveTypes.OBSERVED_DATA_POINTS;
            curveTypes[1] = PlottedCurveTypes.HISTORIC_DATA_POINTS;
            curveTypes[2] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;
            curveTypes[3] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;
          }

          SSPPairedDataSet eventsDataSet =
              new SSPPairedDataSet( eventsPdc, curveTypes);
          eventsDataSet.setRefreshMessage(getRefreshMsg(analysis));
          // A curve with no valid ordinate is hidden rather than removed, so indices still line up
          // with curveTypes and the line properties. For example, a record with no historic events
          // has curve 1 all invalid, and that curve is not drawn.
          for(int c=0; c<eventsPdc.numberCurves; ++c)
          {
            double[] ydata = eventsPdc.yOrdinates[c];
            boolean hasData = false;
            for(int y=0; y<ydata.length; ++y)
            {
              if(RMAConst.isValidValue(ydata[y]))
              {
                hasData = true;
                break;
              }
            }
            if(!hasData)
            {
              eventsDataSet.setCurveDrawn(c, false);
            }
          }
          // Event points go on the X2 axis, labelled Return Period, while the computed curves
          // below use X1.
          viewport.addCurve("X2", "Y1", eventsDataSet, lineProps);
          viewport.setAxisLabel("X2", "Return Period");
          viewport.setAxisName("X2", "Return Period");

          // The information panel is added only when a single analysis is plotted. It starts at
          // the bottom right, and the location getter and setter link it to its layer's position.
          if (analysisList.size() == 1)
          {
            List<ViewportLayer> viewportLayers = viewport.getViewportLayers();
            Bulletin17PlotInfoPanel plotInfoPanel = new Bulletin17PlotInfoPanel(analysis, results);
            ViewportLayer<Bulletin17PlotInfoPanel> layer = new ViewportLayer<>(plotInfoPanel);
            layer.setLocation(ViewportLayer.Location.BOTTOM_RIGHT);
            plotInfoPanel.setLocationGetter(layer::getLocation);
            plotInfoPanel.setLocationSetter(layer::setLocation);
            viewportLayers.add(layer);
          }
        }

        // labelCnt was reset to 0 for this analysis, so the computed curve takes the first
        // computed label.
        lineProp = DataTypeFactory.getFactory()
            .getLineProperties(eventsPdc, "Computed Curve", true);
        if (computedPdc.labels != null)
        {
          lineProp._label = computedPdc.labels[labelCnt++];
        }
        linePropsList.add(lineProp);

        // With four computed curves, an expected probability line is inserted before the two
        // confidence limit lines.
        if (computedPdc.numberCurves != 0)
        {
            if(computedPdc.numberCurves == 4)
            {
                lineProp = DataTypeFactory.getFactory()
                    .getLineProperties(eventsPdc, "Expected Probability", true);
                linePropsList.add(lineProp);
            }

          lineProp = DataTypeFactory.getFactory()
              .getLineProperties(eventsPdc, "Confidence Limits", true);
          linePropsList.add(lineProp);
          // The clone gives the second limit curve its own property object with the same look, so
          // editing one limit's style leaves the other alone.
          linePropsList.add(lineProp.clone());

          PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[computedPdc.numberCurves];
          curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
          curveTypes[1] = PlottedCurveTypes.EXPECTED_PROBABILITY_CURVE;
          curveTypes[2] = PlottedCurveTypes.CONFIDENCE_LIMITS;
          if(computedPdc.numberCurves == 4)
          {
              curveTypes[3] = PlottedCurveTypes.CONFIDENCE_LIMITS;
          }
          SSPPairedDataSet computedDataSet =
              new SSPPairedDataSet( computedPdc, curveTypes);
          computedDataSet.setRefreshMessage(getRefreshMsg(analysis));
          // Same hiding rule as for the event curves: computed curves with no valid ordinate are
          // not drawn.
          for(int c=0; c<computedPdc.numberCurves; ++c)
          {
            double[] ydata = computedPdc.yOrdinates[c];
            boolean hasData = false;
            for(int y=0; y<ydata.length; ++y)
            {
              if(RMAConst.isValidValue(ydata[y]))
              {
                hasData = true;
                break;
              }
            }
            if(!hasData)
            {
              computedDataSet.setCurveDrawn(c, false);
            }
          }
          viewport.addCurve("X1", "Y1", computedDataSet, linePropsList);

          // Perception ranges are drawn on Y1 as black lines of width 2, and only when the data
          // set holds at least one range.
          if ( perceptionPdc != null && perceptionPdc.numberCurves > 0 )
          {
            HighLowDataSet hlds  = new HighLowDataSet(perceptionPdc);
            if ( ! hlds.isEmpty() )
            {
              G2dLineProperties props = new G2dLineProperties();
              props._lineWidth = 2;
              props._lineColor = Color.BLACK;
              viewport.addCurve("Y1", hlds, props);
            }
          }
          // Builds the plot title list; for example, analyses A then B give "A, B".
          if (i > 0)
          {
            names = names.concat(", ");
          }
          names = names.concat(analysis.getName());

          // Non-exceedance bounds go into the same viewport as the curves.
          if ( nebContainer != null )
          {
            plotNebContainer(viewport, nebContainer);
          }
        }
      }
    }
    String title = SSPI18n.getI18n("FreqPlot.Title").format(names);
    G2dDialog plotDialog = new SSPPlotWindow(Browser.getBrowserFrame(), title);
    plotDialog.getPlotpanel().buildComponents(layout);

    // If the layout produced no viewport, the window is never shown.
    if(plotDialog.getPlotpanel().getViewports().length ==0)
    {
      return;
    }
    Viewport vp = plotDialog.getPlotpanel().getViewports()[0];
    vp.setMinorGridXVisible(true);
    vp.setMinorGridYVisible(true);

    VDAPlotPanel.fixPlotPanel(plotDialog.getPlotpanel());
    plotDialog.getPlotpanel().setTitle(title);
    plotDialog.setLocationRelativeTo(editor);
    // Every scale is attached to the axis of the first axis tics.
    Axis axis = plotDialog.getPlotpanel()
        .getAxisTics(0)
        .getAxis();
    Scale[] scales = plotDialog.getPlotpanel().getScales();
    for(int i = 0; scales != null && i < scales.length; i++)
    {
      scales[i].setAxis(axis, 0);
    }
    plotDialog.setVisible(true);
    // Deferred so the plot window is raised after it becomes visible.
    EventQueue.invokeLater ( new Runnable() {
      public void run() {
        plotDialog.toFront();
      }});
  }

  /**
   * Asks whether to compute an analysis that has no results. On Yes it computes synchronously on
   * the calling thread; if that returns SUCCESS it plots the whole list again and returns true.
   * Otherwise it shows the failure message and returns false. It also returns false on No.
   */
  private static boolean handleNoResultsOnPlot(List<Bulletin17BAnalysis> analysisList, Bulletin17BAnalysis analysis, Bullentin17BEditor editor)
  {
    String msg = SSPI18n.getI18n("Bulletin17B.Msg.NoResults").format(analysis);
    int opt = JOptionPane.showConfirmDialog(editor,
                                            msg,
                                            "",
                                            JOptionPane.YES_NO_OPTION);
    if( opt == JOptionPane.YES_OPTION )
    {
      msg = computeAction(analysis, editor);
      if(SUCCESS.equals(msg))
      {
        plotAction(analysisList, editor);
        return true;
      }
      // Else show message if it fails to compute
      JOptionPane.showMessageDialog(editor,
                                    msg,
                                    analysis.getName(),
                                    JOptionPane.INFORMATION_MESSAGE);
    }
    return false;
  }

  /**
   * Draws each bound as a NebPlotObject on Y1, passing the container's datum year and the bound's
   * index. The factory is reset here too, which also affects line properties requested later for
   * any further analyses in the plot loop.
   */
  private static void plotNebContainer( ViewportLayout viewport, NonExceedanceBoundsContainer nebContainer )
  {
    if ( nebContainer == null )
    {
      return;
    }
    int size = nebContainer.size();
    int datumYear = nebContainer.getDatum();

    DataTypeFactory.getFactory().reset();
    Color clr = Color.LIGHT_GRAY;
    for ( int i=0; i<size; ++i )
    {
      NonExceedanceBounds neb = nebContainer.get(i);
      // The empty container is used only to obtain the NON EXCEEDANCE BOUNDS style; cloning gives
      // each bound its own copy.
      G2dLineProperties props = DataTypeFactory.getFactory()
          .getLineProperties(new TimeSeriesContainer(), "NON EXCEEDANCE BOUNDS", true);
      props = props.clone();
      NebPlotObject plotObj = new NebPlotObject(neb, datumYear, i, props );
      viewport.addCurve("Y1", plotObj, props);
    }
  }

  /**
   * Builds the key that tags plotted data sets and that computeAction passes to refreshPlots, so
   * open plots of that analysis reload. For example, an analysis named Gage1 gives the class name
   * followed by ":Gage1".
   */
  private static String getRefreshMsg( Bulletin17BAnalysis analysis )
  {
    return Bulletin17BAnalysis.class.getName() + ":" + analysis.getName();
  }

  private static void addHistoricalData(Bulletin17BAnalysis analysis, PlotLayout layout)
  {
    Data data = analysis.getDataSet();
    List<Event> hist = new ArrayList<Event>();
    ViewportLayout viewPort = (ViewportLayout)layout.getViewports().get(0);
    DataContainer dc = data.getDataContainer();
    FlowRangePoints points = new FlowRangePoints();
    if (dc instanceof TimeSeriesContainer )
    {
      TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
      tsc = (TimeSeriesContainer)tsc.clone();
      int lastYear = -1;
      double lastValue = -1;

      HecTime time = new HecTime();
      double lowVal = 0;
      double highVal = 0;
      for (int x = 0; x < tsc.getNumberValues(); x++)
      {

        time.set(tsc.getHecTime(x));
        if( lastYear == time.year() )
        {
          lowVal = Math.min(lastValue, tsc.values[x]);
          highVal = Math.max(lastValue, tsc.values[x]);
          FlowRangePoint point = new FlowRangePoint();
          point.setTime(time);
          point.setLowValue(lowVal);
          point.setHighValue(highVal);
          tsc.values[x] = Double.NEGATIVE_INFINITY;
          points.addPoint(point);
        }
        lastValue = tsc.values[x];
      }
      tsc.numberValues -= points.getPoints().size();
      G2dLineProperties lineProps = new G2dLineProperties();
      lineProps._drawLine = false;
      lineProps._drawPoints = true;
      lineProps._pointLineColor = Color.black;
      lineProps._symbolType = 7;
    }

    G2dLineProperties props = new G2dLineProperties();
    props._lineWidth = 2;
    props._lineColor = Color.BLACK;
    System.out.println("addHistoricalData TODO implement me");

  }



  /**
   * Saves the form and computes the analysis in the background, then updates the
   * results panels and the project tree.
   */
  public void computeAction(final Bulletin17BAnalysis analysis, final boolean showDialog)
  {
    // Nothing runs unless saveForm() reports success. A glass pane with a "Computing..." message
    // covers the editor while the worker runs.
    if (saveForm())
    {

      final AnimatedGlassPaneHandler agp = new AnimatedGlassPaneHandler(this);
      agp.setMessage("Computing...");
      agp.enableAnimatedWaitGlassPane();

      SwingWorker<Boolean, String> worker = new SwingWorker<Boolean, String>()
      {
        @Override
        protected Boolean doInBackground()
        {
          try
          {
            // The static compute runs on the worker thread; publish hands its message to process
            // on the event thread.
            String check = computeAction(analysis, Bullentin17BEditor.this);
            publish(check);
            return SUCCESS.equals(check);
          }
          catch(Throwable t)
          {
            // The message is published, then the throwable is rethrown, so get() in done raises
            // ExecutionException.
            publish(t.getMessage());
            t.printStackTrace();
            throw t;
          }
        }

        @Override
        protected void process
            (List < String > msgs)
        {
          // doInBackground publishes exactly one message, so the first entry is the compute
          // result.
          String check = msgs.get(0);
          if( SUCCESS.equals(check) )
          {
            // On success, both results panels are refilled, the plot and report buttons are
            // rechecked and the form is marked unmodified.
            _resultsPanel.fillPanel(analysis);
            _twResultsPanel.fillPanel(analysis);
            changeButtonState();
            setModified(false);
          }
          else
          {
            if( showDialog )
            {
              JOptionPane.showMessageDialog(Bullentin17BEditor.this, check, SSPI18n
                      .getI18n("ComputeMsgs.Errors.Title")
                      .getText(),
                  JOptionPane.ERROR_MESSAGE);
            }
          }

        }

        @Override
        protected void done()
        {
          // The glass pane is removed on a later pass of the event queue.
          EventQueue.invokeLater(
              () -> agp.disableAnimatedWaitGlassPane()
          );

          String warnings = _analysis.getWarningMessages();
          if( showDialog && warnings != null && !warnings.isEmpty() )
          {
            String title = SSPI18n.getI18n("ComputeMsgs.Warnings.Title").getText();
            JOptionPane.showMessageDialog(
                Bullentin17BEditor.this,
                warnings,
                title,
                JOptionPane.WARNING_MESSAGE
            );
          }
          try
          {
            // get() returns the worker's result, which is true only for SUCCESS. When showDialog
            // is set, it chooses between the complete and failed messages. If the worker threw,
            // only the stack trace is printed.
            Boolean rv = get();
            if( showDialog )
            {
              if( rv )
              {
                JOptionPane.showMessageDialog(Bullentin17BEditor.this,
                                              SSPI18n.getI18n("Compute.Complete").getText(),
                                              "",
                                              JOptionPane.PLAIN_MESSAGE);
              }
              else
              {
                JOptionPane.showMessageDialog(Bullentin17BEditor.this,
                                              SSPI18n.getI18n("Compute.Failed").getText(),
                                              "",
                                              JOptionPane.PLAIN_MESSAGE);
              }
            }

          }
          catch(InterruptedException | ExecutionException e)
          {
            e.printStackTrace();
          }
          // Results may have just become available for the node, so refresh the content tree.
          EventQueue.invokeLater(
              () -> Browser.getBrowserFrame().getProjectTree().updateContentTree()
          );
          super.done();
        }
      };

      worker.execute();

    }
 }

  /**
   * Computes the analysis and refreshes any plots showing it.
   * Returns SUCCESS or an error message.
   */
  private static String computeAction(Bulletin17BAnalysis analysis, Bullentin17BEditor editor)
  {
    // A null analysis yields NO_ANALYSIS without computing. Otherwise the message comes from
    // computeAnalysis, and plots are refreshed whether or not the compute succeeded.
    String errorMessage = SUCCESS;
    if(analysis == null)
    {
      errorMessage = NO_ANALYSIS;
    }
    else
    {
      errorMessage = analysis.computeAnalysis();
      AutoLoadManager.getDefault().refreshPlots(getRefreshMsg(analysis));
    }
    return errorMessage;
  }
  @Override
  protected ButtonCmdPanel createButtonCmdPanel(int cmdPanelButtons)
  {
    return super.createButtonCmdPanel(cmdPanelButtons);
  }

  public void helpAction()
  {
  }

  /**
   * Modified events are ignored while filling. _analysis is cleared before the base fill, so it
   * stays null when dobj is not a Bulletin 17B analysis.
   */
  public void fillForm(NamedType dobj)
  {
    setIgnoreModifiedEvents(true);
    try
    {
      _analysis = null;
      super.fillForm(dobj);

      if (dobj instanceof Bulletin17BAnalysis)
      {
        _analysis = (Bulletin17BAnalysis) dobj;

        if ( _analysis.getDataSet() != null )
        {
          // The listener is detached so that selecting the analysis's data set from code does not
          // run dataSetComboAction.
          _dataSetCombo.removeActionListener(_dataSetComboActionListener);
          _dataSetCombo.setSelectedItem(_analysis.getDataSet());
          _dataSetCombo.addActionListener(_dataSetComboActionListener);
        }
        _dssFilenameFld.setText(_analysis.getOutputDssFilename());
        _reportFileFld.setText(_analysis.getReportFileName());
      }
    }
    finally
    {
      // Deferred so anything posted to the event queue while filling runs first, still with
      // modified events ignored. After that, buttons are rechecked and the form is marked
      // unmodified.
      EventQueue.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          setIgnoreModifiedEvents(false);
          changeButtonState();
          setModified(false);
        }
      });
    }
  }

  /**
   * Save the data to the Bullentin17B object if the form has been modified.
   */
  public boolean saveForm(NamedType dobj)
  {
    // An unmodified form counts as saved without writing anything.
    if (!isModified())
    {
      return true;
    }
    // The base class saves into _analysis, not into the dobj argument.
    boolean b = super.saveForm(_analysis);
    if (b)
    {
      Data data = (Data) _dataSetCombo.getSelectedItem();
      if (_analysis != null)
      {
        // If the controls have been filled, we will have an analysis.
        _analysis.setDataSet(data);
        String dssFile = _dssFilenameFld.getPath();
        _analysis.setOutputDssFilename(dssFile);
        String reportFile = _reportFileFld.getPath();
        _analysis.setReportOutput(reportFile);

        // A new analysis that has no tree node yet is added to the current project. The node found
        // afterwards is then bound to this editor.
        Bullentin17BNode node = findNode();
        if (_newAnalysisItem && node == null)
        {
          // Add this item to the Project Tree

          SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
          proj.addManager(_analysis);

          node = findNode();
          node.setEditor(this);
        }
      }
      setModified(false);
    }
    return b;
  }

  /**
   * Searches the project tree depth first for the node whose analysis is this exact _analysis
   * object, compared by identity. It returns null when there is no tree or no match.
   */
  public Bullentin17BNode findNode()
  {
    if(Browser.getBrowserFrame().getProjectTree()==null)
    {
      return null;
    }
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)
        Browser.getBrowserFrame().getProjectTree().getModel().getRoot();
    Enumeration<TreeNode> e = root.depthFirstEnumeration();
    while (e.hasMoreElements())
    {
      TreeNode node = e.nextElement();
      if (node instanceof Bullentin17BNode)
      {
        Bullentin17BNode bnode = (Bullentin17BNode) node;
        if (bnode.getBulletin17B() == _analysis)
        {
          return bnode;
        }
      }
    }
    return null;
  }


  /**
   * Clears the form and refills the data combo before loading. A null analysis leaves the plain
   * title and an empty form; otherwise the title becomes the base title, a space and the analysis
   * name.
   */
  public void setBullentin17b(Bulletin17BAnalysis analysis)
  {
    clearForm();
    fillDataCombo();
    if (analysis == null)
    {
      setTitle(_title);
      _analysis = null;
      return;
    }
    _analysis = analysis;

    setTitle(_title + " " + analysis.getName());
    fillForm(analysis);
  }

  /**
   * Restores the analysis saved by name in saveState, fills the form with it and binds its tree
   * node to this editor. The saved tab is reselected only if its index is below the current tab
   * count, and the general tab is the default.
   */
  public void loadState(Element parent)
  {
    super.loadState(parent);
    fillSelectionList();
    fillDataCombo();
    Element elem = parent.getChild("Bullentin17BEditor");
    if (elem != null)
    {
      String selectedDataItem = elem.getAttributeValue("SelectedItem");
      if (selectedDataItem != null)
      {
        Bulletin17BAnalysis mgr = (Bulletin17BAnalysis) Browser.getBrowserFrame().getCurrentProject()
            .getManager(selectedDataItem, Bulletin17BAnalysis.class);
        fillForm(mgr);


        Object obj = Browser.getBrowserFrame().getProjectTree().getNodeForManager(mgr);
        if( obj instanceof Bullentin17BNode)
        {
          Bullentin17BNode node = (Bullentin17BNode)obj;
          node.setEditor(this);
        }
      }
      int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", GENERAL_TAB_IDX);
      if (tabNum < getTabbedPane().getTabCount())
        getTabbedPane().setSelectedIndex(tabNum);
    }
  }

  /**
   * The child element is always written, but its attributes only when an analysis is loaded;
   * without SelectedItem, loadState restores just the default tab.
   */
  public void saveState(Element node)
  {
    super.saveState(node);
    Element child = new Element("Bullentin17BEditor");
    node.addContent(child);

    if (_analysis != null)
    {
      child.setAttribute("SelectedItem", _analysis.getName());
      child.setAttribute("SelectedTab", String.valueOf(getTabbedPane().getSelectedIndex()));
    }
  }

  public void fillSelectionList()
  {
  }

  public Bullentin17bResultsPanel getResultsPanel()
  {
    return _resultsPanel;
  }

  /**
   * Uses the name from the name panel and the project directory to run NewBullentin17bCommand
   * through the CommandManager. It sets _newAnalysisItem so the next saveForm adds the analysis to
   * the project tree.
   */
  public AbstractManager createNewAnalysis()
  {
    String name = _nameDescPanel.getName();
    AbstractManager manager = null;

    _newAnalysisItem = true;
    SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
    String file = proj.getProjectDirectory();
    RmaFile dirFile = FileManagerImpl.getFileManager().getFile(file);
    NewBullentin17bCommand dataCmd = new NewBullentin17bCommand(proj, name, "", dirFile, false);
    CommandManager.getInstance(NewBullentin17bCommand.class).invokeCommand(dataCmd);
    manager = (AbstractManager)dataCmd.getManager();
    return (Bulletin17BAnalysis) manager;
  }

  /**
   * After the base handling, a null selection stops here. Otherwise the statistics and limits
   * panel is enabled, the DSS range is updated and the perception thresholds panel gets the new
   * data.
   */
  @Override
  protected void dataSetComboAction()
  {
    super.dataSetComboAction();
    Data data = (Data)_dataSetCombo.getSelectedItem();
    if ( data == null )
    {
      return;
    }
    
    _generalPanel.setEnabledStatsLimitsPanel(true);
    _generalPanel.updateDssRange();
    _percepThresholdPanel.setData(data);
  }

  @Override
  public Manager getManager()
  {
    return _analysis;
  }

  @Override
  public OptionsPanel getOptionsPanel()
  {
    return _optionsPanel;
  }
  
  public PerceptionThresholdsPanel getPerceptionThresholdPanel()
  {
    return _percepThresholdPanel;
  }

  /**
   * A report viewer that restores its saved size, location and font before it is shown and saves
   * them after it is hidden, all under the Bulletin17bReport key.
   */
  static class B17BaTextEditorFrame extends TextEditorFrame
  {
    B17BaTextEditorFrame(Identifier id, boolean editable)
    {
      super(id, editable);
    }
    @Override
    public void setVisible(boolean b)
    {
      if( b )
      {
        setSizeLocationFont();
      }
      super.setVisible(b);
      if( !b )
      {
        saveSizeLocationFont();
      }
    }

    /**
     * The font comes from the Font preference, or from the localized default when none is stored,
     * and is applied only if Font.decode gives a font.
     */
    private void setSizeLocationFont()
    {
      Preferences prefs = Browser.getBrowserFrame().getPreferences()
            .setWindowSizeLocation(this, "Bulletin17bReport");
      String defFontStr = SSPI18n.getI18n("Bulletin17BReport.TextFont").getText();
      String fontStr = prefs.get("Font", defFontStr);
      if( fontStr != null )
      {
        Font f = Font.decode(fontStr);
        if( f != null )
        {
          setEditorFont(f);
        }
      }
    }

    /**
     * Stores the current editor font as a string under the Font key, the key setSizeLocationFont
     * reads back.
     */
    private void saveSizeLocationFont()
    {
      Preferences prefs = Browser.getBrowserFrame().getPreferences()
                .saveWindowSizeLocation(this, "Bulletin17bReport");
      Font f = getEditorFont();
      String s = RMAUtil.getFontString(f);
      prefs.put("Font", s);
    }

  }

  @Override
  public AbstractHelpPanel getGeneralTab()
  {
    return _generalPanel;
  }

  /**
   * Lets the panels turn the Compute button on or off directly; changeButtonState never changes
   * it.
   */
  public void setComputeEnabled(boolean enabled)
  {
    _computeButton.setEnabled(enabled);
  }
}
