/*
 * Shows volume-duration frequency results as a plot, with an out-of-date warning label above it.
 * fillPanel(DurationAnalysisResult) stores the result and rechecks the warning. It then builds a
 * PlotLayout through the static getPlotLayout, which reads plotting-position and frequency-curve
 * paired data from DSS for each duration. After the plot is built, fixPlotPanel relabels its
 * probability axes using the project's PlotProbLinesMgr. The warning compares modification times
 * with the result's compute time, so it needs _analysis from fillPanel(NamedType) and _results
 * from fillPanel(DurationAnalysisResult); it is rechecked on save and whenever the panel is shown.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.geometry.Axis;
import hec.geometry.LogAxis;
import hec.geometry.ProbabilityAxis;
import hec.geometry.Scale;
import hec.gfx2d.AxisTics;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.lang.NamedType;

import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.VolumeDurationAnalysis;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.Data;
import hec2.ssp.model.PlotProbLinesMgr;
import hec2.ssp.model.PlottedCurveTypes;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.plot.RefreshPairedDataSet;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.util.RMAConst;

public class VDAPlotPanel extends AbstractHelpPanel
{
  /**
   * Localized tab title, read once in buildControls and returned by getTabname.
   */
  private String _tabname;
  private SspG2dPanel _plotPanel;
  /**
   * Owning tab, used to reach the editor's options tab for data name and units and the editor's
   * data set for its DSS modification time.
   */
  private VolumeDurationAnalyticalTab _parent;
  /**
   * Warning label, shown only when checkOutOfDate finds the inputs changed after the last compute.
   */
  private JLabel _outofDateLabel;
  /**
   * Set by fillPanel(NamedType); null whenever the object passed there is not a
   * VolumeFrequencyAnalysis.
   */
  private VolumeFrequencyAnalysis _analysis;
  /**
   * Last result passed to fillPanel; it may be null, which keeps the warning hidden.
   */
  private DurationAnalysisResult _results;
  
  
  /**
   * Constructor
   * @param tab the parent tabbed panel
   */
  public VDAPlotPanel(VolumeDurationAnalyticalTab tab)
  {
    // GridBagLayout is required because buildControls places the label in row 0 and the plot in
    // row 1 with GridBagConstraints.
    super(new GridBagLayout());
    
    _parent = tab;
    
    buildControls();
    
    addListeners();
  }
  
  /**
   * Construct all of the controls for this panel
   */
  private void buildControls()
  {
    _tabname = SSPI18n.getI18n("VDA.Analytical.PlotPanel.Title").getText();
    
    _outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
    // Starts hidden; only checkOutOfDate turns it on.
    _outofDateLabel.setVisible(false);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    // Zero weights keep the label at its preferred height, so the plot in row 1, with weights of
    // 1, takes all extra space.
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    this.add(_outofDateLabel,gbc);
    
    // The subclass hides the plot while the unit system changes and resets all data limits, so the
    // axes rescale to values in the new units before the plot is shown again.
    _plotPanel = new SspG2dPanel(){
      /**
       * Override setDisplayUnitsSystem in order to repaint when units
       * are changed on that panel.
       * @param unitSys 
       */
      public void setDisplayUnitsSystem(int unitSys)
      {
        setVisible(false);
        super.setDisplayUnitsSystem(unitSys);
        resetAllDataLimits();
        setVisible(true);
      }
    };
    // Default components give the panel an empty plot until fillPanel replaces them through
    // buildComponents.
    _plotPanel.buildDefaultComponents();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;
    this.add(_plotPanel,gbc);
  }
  
  /**
   * Add any needed listeners
   */
  private void addListeners()
  {
    
  }
  
  /**
   * Get the help id string
   * @return the help Id
   */
  @Override
  protected String getHelpIDString()
  {
    return SSPI18n.getI18n("VDA.Analytical.PlotPanel.HelpID").getText();
  }

  /**
   * Pass in the result to plot
   * @param result the result to plot
   */
  public void fillPanel(DurationAnalysisResult result)
  {
    // Stored before the null check so a null result clears _results, and later checks then hide
    // the warning.
    _results = result;
    if(result == null)
    {
      return;
    }
    checkOutOfDate();
    List<DurationAnalysisResult> l = new ArrayList<DurationAnalysisResult>(1); 
    l.add(result);
    
    String dataName = _parent.getEditor().getOptionsTab().getDataName();
    String dataUnits = _parent.getEditor().getOptionsTab().getDataUnits();
    List<String> names = new ArrayList<String>(1);
    // A single blank name: with one result getPlotLayout does not prefix labels, but the name
    // still feeds the refresh message.
    names.add("");
    PlotLayout playout = getPlotLayout(l,true,names,dataName,dataUnits);
    // The plot is hidden while it is rebuilt; the finally block shows it again even if building
    // throws.
    _plotPanel.setVisible(false);
    try
    {
      _plotPanel.buildComponents(playout);
      
      // Originating prj frame and plot frame units need to be synced up
      _plotPanel.setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());
      
      // Must run after buildComponents because it reads the viewports and axes that the layout
      // created.
      fixPlotPanel(_plotPanel);
      
      _plotPanel.paintGfx();
    }
    finally
    {
      _plotPanel.setVisible(true);
    }
  }
  
  /**
   * Adjusts a built plot: relabels probability axes with return periods and plot labels from the
   * project's PlotProbLinesMgr, makes every scale share the first tick axis, turns on minor grids
   * and schedules a one-pixel window resize. It returns at once when the panel has no viewports.
   */
  public static void fixPlotPanel(final G2dPanel plotPanel)
  {
    Viewport[] viewports = plotPanel.getViewports();
    if(viewports.length == 0)
    {
      return;
    }
    SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
    PlotProbLinesMgr ppl = proj.createPlotProbLinesManager();
    
    Axis axis = plotPanel.getViewportAxis(viewports[0],1);
    Axis axis1 = plotPanel.getViewportAxis(viewports[0],0);
    
    double[] values =  ppl.getValues();
    // Pads the probability values to get axis bounds. For values {0.99, 0.5, 0.01}, newValues is
    // {0.9899901, 0.99, 0.5, 0.01, 0.001}. Only its first and last entries are used, passed as the
    // last and first bound arguments.
    double[] newValues = new double[values.length + 2];
    newValues[0] = values[0]*0.99999;
    System.arraycopy(values, 0, newValues, 1, values.length);
    newValues[newValues.length -1] = values[values.length -1]/10.;
    // Viewport axis index 1 gets the "Return Period" label and the return-period strings; index 0
    // gets the plot labels instead.
    if(axis instanceof ProbabilityAxis)
    {
      ProbabilityAxis paxis = (ProbabilityAxis)axis;
      paxis.setLabel("Return Period");
      
      String[] labels = ppl.getReturnPeriods();
      paxis.setProbabilityAxisArrays(labels, values,newValues[newValues.length -1],newValues[0]);
    }
    else if(axis instanceof LogAxis)
    {
    }
    
    if(axis1 instanceof ProbabilityAxis)
    {
      ProbabilityAxis paxis = (ProbabilityAxis)axis1;
      String[] labels = ppl.getPlotLabels();
      paxis.setProbabilityAxisArrays(labels, values,newValues[newValues.length -1],newValues[0]);
    }
    
    // When tics exist for index 0, their axis is assigned to slot 0 of every scale, so all scales
    // tick the same way.
    AxisTics at = plotPanel.getAxisTics(0);
    if(at != null)
    {
      Axis tickAxis = at.getAxis();
      Scale[] scales = plotPanel.getScales();
      for(int i = 0; scales != null && i < scales.length; ++i)
      {
        scales[i].setAxis(tickAxis,0);
      }
    }

    Viewport vp = plotPanel.getViewports()[0];
    if(vp != null)
    {
      vp.setMinorGridXVisible(true);
      vp.setMinorGridYVisible(true);
      // This is deferred to a later event. windowOpened fires once per window, so the one-pixel
      // resize takes effect only if the window has not opened yet. The listener is added only
      // while the window is not showing and removes itself once run.
      EventQueue.invokeLater(new Runnable(){
        
        public void run()
        {
        
          // Grow the window by one pixel once it opens to force a repaint
          Window w = SwingUtilities.windowForComponent(plotPanel);
          // A null window means the panel is not yet in a window, and then nothing is scheduled.
          if(w != null && !w.isShowing())
          {
            w.addWindowListener(new WindowAdapter(){
              public void windowOpened(final WindowEvent e)
              {
                w.removeWindowListener(this);
                Dimension d = w.getSize();
                d.height++;
                w.setSize(d);
              }
            }
            );
          }
        }
      }
      );
    }
  }
  
  /**
   * Utility function to reverse the elements in an array
   * @param values the values to reverse
   */
  private static void reverseArray(double[] values)
  {
    // Swaps pairs from both ends inward, stopping at half the length so the middle of an odd array
    // stays put; {1,2,3} becomes {3,2,1} after one swap at i = 0.
    for(int i = 0; i < values.length/2; ++i)
    {
      double temp = values[i];
      values[i] = values[values.length -i -1];
      values[values.length -i -1] = temp;
    }
  }
  
  /**
   * Builds a one-viewport layout without a toolbar. For each non-null result and each duration, it
   * reads plotting-position data from the result's output DSS file, or from the project study DSS
   * file when that name is blank. It labels those curves and adds them on Y1, and after the last
   * duration it adds a hidden copy on X2 to carry the return-period axis. When addLines is true
   * and a frequency curve exists, that curve's data is added on X1. analysisNames needs an entry
   * for every result index.
   */
  public static PlotLayout getPlotLayout(List<DurationAnalysisResult> results,boolean addLines,List<String> analysisNames,String dataName, String dataUnits)
  {
    PlotLayout playout = new PlotLayout();
    ViewportLayout vlayout = playout.addViewport();
    playout.setHasToolbar(false);
    String txt = SSPI18n.getI18n("VDA.Analytical.Axis.X1").getText();
    vlayout.setAxisLabel("X1",txt);
    boolean axisLabelSet = false;
    // With no results, the layout has only the X1 label.
    if(results == null || results.size() == 0)
    {
      return playout;
    }
    
    // Resetting the factory makes line styles start fresh for this layout.
    DataTypeFactory.getFactory().reset();
    boolean useNames = false;
    // Analysis names are prefixed to labels only when several results share the plot.
    if(results.size() > 1)
    {
      useNames = true;
    }
    
    for(int resultIndex=0; resultIndex < results.size(); ++resultIndex)
    {
      DurationAnalysisResult result = results.get(resultIndex);
      if(result == null)
      {
        continue;
      }
      List<DurationDataSet> durationDataList = result.getDurationData();
      int cnt = durationDataList.size();
      
      SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
      String dssFile = ((VolumeDurationAnalysis)result.getAnalysis()).
        getOutputDssFileName();
      if(dssFile == null || dssFile.isEmpty())
      {
        dssFile = proj.getStudyDssFile();
      }
      DSSIdentifier dssId = new DSSIdentifier(dssFile);
      // The style index cycles 1 to 4: result 0 gives 1, result 3 gives 4 and result 4 gives 1
      // again, so a fifth result reuses the first marker styles.
      int idx = (resultIndex%4) +1;
      String lineName = "Volumes(1-183 day) Line Markers " + idx;
      String pointName = "Volumes(1-183 day) Point Markers " + idx;
      for(int i=0; i < cnt; ++i)
      {
        List<G2dLineProperties> props = new ArrayList<G2dLineProperties>();
        DurationDataSet dataSet = durationDataList.get(i);
        
        // Y1 temporarily gets the X1 text until a frequency curve or the paired data supplies a
        // real label.
        vlayout.setAxisLabel("Y1",txt);
        int duration = dataSet.getDuration();
        String pathname = dataSet.getPlotPositionPathname();
        // One DSSIdentifier is reused; only its path changes before each read.
        dssId.setDSSPath(pathname);
        
        PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
        // Durations whose plotting-position data is missing or empty are skipped entirely.
        if(pdc == null || pdc.numberCurves == 0)
        {
          continue;
        }
        
        String name = SSPI18n.getI18n("VDA.Analytical.PlotPanel.DataLabel").format(Integer.valueOf(duration));
        if(useNames)
        {
          for(int l=0; l < pdc.labels.length; ++l)
          {
            // Each label becomes "name: formatted duration label original label", e.g. "A: <label>
            // Obs" for analysis A.
            pdc.labels[l] = analysisNames.get(resultIndex) +": " + name + " " + pdc.labels[l];
          }
        }
        else
        {
          for(int l=0; l < pdc.labels.length; ++l)
          {
            pdc.labels[l] = name + " " + pdc.labels[l];
          }
        }
        pdc.location = "";
        pdc.other = "";
        pdc.version = "";
        pdc.date = "";
        PlottedCurveTypes[] curveTypes = new PlottedCurveTypes[pdc.numberCurves];
        // Curve 0 holds observed points, curve 1 historic points, and curves 2 and 3 share the
        // outlier type.
        curveTypes[0] = PlottedCurveTypes.OBSERVED_DATA_POINTS;
        curveTypes[1] = PlottedCurveTypes.HISTORIC_DATA_POINTS;
        curveTypes[2] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;
        curveTypes[3] = PlottedCurveTypes.HIGH_AND_LOW_OUTLIERS;
                
        RefreshPairedDataSet pds = new SSPPairedDataSet(pdc, curveTypes);
        // Every data set gets the refresh message of its own analysis name.
        pds.setRefreshMessage(VolumeDurationEditor.getRefreshMsg(analysisNames.get(resultIndex)));

        VolumeDurationAnalysis analysis = (VolumeDurationAnalysis)result.getAnalysis();
        
        // Curves 1 to 3 are drawn only when at least one of their y values is valid.
        pds.setCurveDrawn(1, hasValidData(pdc.yOrdinates[1]));
        
        double[] yvals = pds.getYValues(2);
        pds.setCurveDrawn(2, isValid(yvals));

        yvals = pds.getYValues(3);
        pds.setCurveDrawn(3, isValid(yvals));
        
        
        // Line properties are added in curve order 0 to 3, so the marker style pairs with observed
        // points.
        G2dLineProperties lineProps = DataTypeFactory.getFactory().getLineProperties(pdc, pointName, true);
        props.add(lineProps);

        lineProps = DataTypeFactory.getFactory().getLineProperties(pdc, "Observed Events", true);
        props.add(lineProps);

        lineProps = DataTypeFactory.getFactory().getLineProperties(pdc, "High Outlier", true);
        props.add(lineProps);

        lineProps = DataTypeFactory.getFactory().getLineProperties(pdc, "Low Outlier", true);
        props.add(lineProps);
        
        // After the last duration of each result, a copy with every curve hidden, curve 1 included
        // by the loop, is placed on X2 so a "Return Period" axis appears without duplicate
        // markers.
        if(i == cnt-1)
        {
          RefreshPairedDataSet pds2 = new SSPPairedDataSet(pdc, curveTypes);
          pds2.setRefreshMessage(VolumeDurationEditor.getRefreshMsg(analysisNames.get(resultIndex)));
          pds2.setCurveDrawn(1, hasValidData(pdc.yOrdinates[1]));
          for(int v=0; v < pds2.getCurveCount(); ++v)
            {
            pds2.setCurveDrawn(v, false);
            }
          vlayout.addCurve("X2", "Y1", pds2, props);
          vlayout.setAxisLabel("X2","Return Period");
          vlayout.setAxisName("X2","Return Period");
        }

        vlayout.addCurve("Y1", pds, props);

        // The user-statistics curve is preferred; the sample curve is the fallback.
        FrequencyCurve fc = dataSet.getUserStatsFrequencyCurve();
        if(fc == null)
        {
          fc = dataSet.getSampleFrequencyCurve();
        }
        
        // Only the first data set labels Y1: from the curve's parameter and units, or else from
        // the paired data's y parameter with " (%S)" appended.
        if(!axisLabelSet)
        {
          if(fc != null)
          {
            txt = SSPI18n.getI18n("Analysis.Y.Axis.ParamUnits.Label").format(
              new Object[]{fc.getParameterLabel(),fc.getUnitsLabel()});
            vlayout.setAxisLabel("Y1", txt);
            axisLabelSet = true;
          }
          else
          {
            txt = pdc.yparameter + " (%S)";
            vlayout.setAxisLabel("Y1",txt);
            axisLabelSet = true;
          }
        }
        // Frequency lines are skipped when there is no curve or when addLines is false.
        if(fc == null || addLines == false)
        {
          continue;
        }
        if(!axisLabelSet)
        {
          String unitsLabel = fc.getUnitsLabel();
          String paramLabel = fc.getParameterLabel();
          Object[] args = new Object[]{paramLabel,unitsLabel};
          txt = SSPI18n.getI18n("VDA.Analytical.Axis.Y1").format(args);
          vlayout.setAxisLabel("Y1",txt);
        }
        
        pathname = fc.getPathname();
        dssId.setDSSPath(pathname);
        // Writes the frequency-curve path to standard output.
        System.out.println("fillPanel:sample curve=" + pathname);
        
        if(addLines)
        {
          System.out.println("fillPanel:");
          pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
          if(pdc == null || pdc.numberCurves <= 0)
          {
            continue;
          }
          
          name = SSPI18n.getI18n("VDA.Analytical.PlotPanel.DataCurveLabel").format(Integer.valueOf(duration));
          if(useNames)
          {
            // Only label 0, the computed curve, is renamed.
            pdc.labels[0] = analysisNames.get(resultIndex) +": " + name;
          }
          else
          {
            pdc.labels[0] = "" + name;
          }
          pdc.location = "";
          pdc.other = "";
          pdc.version = "";
          pdc.date = "";
          curveTypes = new PlottedCurveTypes[pdc.numberCurves];
          // Three curves are computed plus two confidence limits; four add an expected-probability
          // curve at index 1. Other counts leave the entries null.
          if(curveTypes.length == 3)
          {
            curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
            curveTypes[1] = PlottedCurveTypes.CONFIDENCE_LIMITS;
            curveTypes[2] = PlottedCurveTypes.CONFIDENCE_LIMITS;
          }
          else if(curveTypes.length == 4)
          {
            curveTypes[0] = PlottedCurveTypes.COMPUTED_FREQUENCY_CURVE;
            curveTypes[1] = PlottedCurveTypes.EXPECTED_PROBABILITY_CURVE;
            curveTypes[2] = PlottedCurveTypes.CONFIDENCE_LIMITS;
            curveTypes[3] = PlottedCurveTypes.CONFIDENCE_LIMITS;
          }
          pds = new SSPPairedDataSet(pdc, curveTypes);
          pds.setRefreshMessage(VolumeDurationEditor.getRefreshMsg(analysisNames.get(resultIndex)));

          // Only curve 0, the computed frequency curve, is drawn at first; the others stay hidden.
          for(int t=1; t < curveTypes.length; ++t)
          {
            pds.setCurveDrawn(t, false);
          }
               
          props = new ArrayList<G2dLineProperties>();
          // Ensure these are added in order..
          // Curves drawn are in order Freq curve, expected probability
          // (if present), and then the confidence limits.
          lineProps = DataTypeFactory.getFactory().getLineProperties(pdc, lineName, true);
          // The properties list must follow the curve order, so the expected-probability style is
          // added only when four curves exist.
          props.add(lineProps);
          if(curveTypes.length == 4)
          {
            lineProps = DataTypeFactory.getFactory().getLineProperties(pdc, "Expected Probability", true);
            props.add(lineProps);
          }
          
          lineProps = DataTypeFactory.getFactory().getLineProperties(pdc, "Confidence Limits", true);
          props.add(lineProps);
          props.add(lineProps);  // Same line properties for both confidence limits.

          // Frequency curves go on X1 while plotting positions use the Y1-only overload.
          vlayout.addCurve("X1", "Y1", pds, props);
        }
      }
    }
    
    return playout;
  }
  /**
   * Check if any double values are valid
   * @param ds the array to check
   * @return true if any value is not an invalid value
   */
  private static boolean hasValidData(double[] ds)
  {
    // Returns true at the first valid value; a null or empty array yields false.
    if(ds == null)
    {
      return false;
    }
    
    for(int i=0; i < ds.length; ++i)
    {
      if(RMAConst.isValidValue(ds[i]))
      {
        return true;
      }
    }
    return false;
  }
  
  private static boolean isValid(double[] yvals)
  {
    // Same rule as hasValidData, with an explicit empty check before the scan.
    if(yvals == null || yvals.length == 0)
    {
      return false;
    }
    
    for(int i=0; i < yvals.length; ++i) 
    {
      if(RMAConst.isValidValue(yvals[i]))
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Fill the panel with data
   * @param dobj the data to fill with
   */
  public void fillPanel(NamedType dobj)
  {
    // Any other type clears _analysis, which keeps the warning hidden.
    if(dobj instanceof VolumeFrequencyAnalysis)
    {
      _analysis  = (VolumeFrequencyAnalysis)dobj;
    }
    else
    {
      _analysis = null;
    }
  }

  /**
   * Get the displayed tab name
   * @return the displayed tab name
   */
  public String getTabname()
  {
    return(_tabname);
  }

  /**
   * Save the panel (N/A for this tab)
   * @param dobj the data object to fill
   * @return true if save is successful
   */
  public boolean savePanel(NamedType dobj)
  {
    // Nothing is written back; saving only refreshes the warning.
    checkOutOfDate();
    return true;
  }

  /**
   * Check if the analysis is out of date
   */
  protected void checkOutOfDate()
  {
    // Without an analysis, a result or the result's analysis, the warning cannot be judged, so it
    // is hidden.
    if(_analysis == null || _results == null || _results.getAnalysis() == null)
    {
      _outofDateLabel.setVisible(false);
      return;
    }
    
    // The effective change time is the later of the analysis and data-set times, with -1 meaning
    // no DSS time. For example, with analysis 100, data 150 and compute 120, 150 > 120 shows the
    // warning.
    long modTime = _analysis.getLastModifiedTime();
    Data data = _parent.getEditor().getDataSet();
    if(data != null)
    {
      long dataModTime = data.getDssLastModifiedTime();
      if(dataModTime != -1 && dataModTime > modTime)
      {
        modTime = dataModTime;
      }
    }
    
    long compTime = ((VolumeDurationAnalysis)_results.getAnalysis()).getComputeTime();
        
    _outofDateLabel.setVisible(modTime > compTime);
  }

  /**
   * Becoming visible rechecks the warning, so edits made elsewhere show up on return to the tab.
   */
  @Override
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
    
    if(visible)
    {
      checkOutOfDate();
    }
  }
}
