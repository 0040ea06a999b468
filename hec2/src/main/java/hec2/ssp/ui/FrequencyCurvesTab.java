/*
 * Shows one frequency-curve panel per duration in a scrolling area, plus a plot button that is
 * visible only for mixed-population and curve-combination editors. fillPanel loads a
 * FreqCurveAnalysis into the panels, and savePanel collects each panel's FreqCurveData back into
 * the analysis. setDurationDays rebuilds the panel list and reuses any existing panel whose
 * identifier matches. The panels inside _contentPane are the shared state: most public methods
 * loop over them to pass on compute, frequency, parameter, units and precision changes. plotAction
 * reads _analysis, so fillPanel must have stored an analysis before the button is pressed.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.model.AbstractManager;
import com.rma.util.I18n;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.io.PairedDataContainer;
import hec.lang.NamedType;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.editors.BalancedHydrographEditor;
import hec2.ssp.editors.CurveCombinationAnalysisEditor;
import hec2.ssp.editors.MixedPopulationEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.model.FreqCurveAnalysis;
import hec2.ssp.model.FreqCurveData;
import hec2.ssp.model.MessageBuilder;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import rma.swing.RmaInsets;

public class FrequencyCurvesTab extends AbstractHelpPanel implements ResultsDisplayListener
{
    /**
     * Holds only the duration panels, and their order here is the order in which curve data is
     * saved and plotted.
     */
    private JPanel _contentPane;
    private String _tabName;
    private FreqCurveAnalysis _analysis;
    private AbstractFrequencyEditor _editor;
    private JButton _plotButton;
    /**
     * Last parameter id passed to setParameter; resultsPrecisionChanged only reacts to events for
     * this id.
     */
    private int _paramId;
    /**
     * Chooses a "Linear" or "Log" Y axis in plotAction; it stays linear until setYAxisScale is
     * given a non-null value.
     */
    private AxisScaleType _yAxisScale = AxisScaleType.LINEAR;

    /**
     * Uses the mixed-population flow-frequency label for the plot button.
     */
    public FrequencyCurvesTab(AbstractFrequencyEditor editor)
    {
        this(editor, SSPI18n.getI18n("MixedPopulation.Plot.Flow.Frequency.Button")
                );
    }

    public FrequencyCurvesTab(AbstractFrequencyEditor editor, I18n plotBtnI18n)
    {
        super(new GridBagLayout());
        _editor = editor;
        // Controls are built first because addListeners attaches to _plotButton, which
        // buildControls creates.
        buildControls(plotBtnI18n);
        addListeners();
    }

    protected void buildControls(I18n plotBtnI18n)
    {
        _tabName = SSPI18n.getI18n("FreqCurvePanel.Title").getText();
        _contentPane = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        // The scroll pane takes all extra height (weighty 1), while the button row below uses
        // weighty 0 so it keeps its natural height.
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        JScrollPane sp = new JScrollPane(_contentPane, 
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(sp, gbc);

        _plotButton = plotBtnI18n.createJButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(_plotButton, gbc);

        // Hidden by default and shown only for the two editor types that plotAction draws curves
        // for.
        _plotButton.setVisible(false);
        if (_editor instanceof MixedPopulationEditor ||
            _editor instanceof CurveCombinationAnalysisEditor)
        {
            _plotButton.setVisible(true);
        }
    }

    protected void addListeners()
    {
        // Registers with the shared ResultsDisplay so precision changes reach
        // resultsPrecisionChanged.
        ResultsDisplay.getInstance().addResultsDisplayListener(this);
        _plotButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                plotAction();
            }
        });
    }
    protected AbstractFrequencyEditor getEditor()
    {
        return _editor;
    }

    /**
     * Builds a single-viewport probability plot with one curve per duration panel and opens it in
     * a dialog. The Y label comes from the first panel's parameter name and units, unless the
     * analysis output labels say to use their own.
     */
    private void plotAction()
    {
        PlotLayout layout = new PlotLayout();
        ViewportLayout viewport = layout.addViewport();
        G2dLineProperties _linePart = new G2dLineProperties();
        List<PairedDataSet> _dsets = new ArrayList<PairedDataSet>();
        OutputLabels outputLabels = _analysis.getOutputLabels();
        String label = null;
        String[] yLabel = getNameAndUnits();
        String param = yLabel[0];
        String units = yLabel[1];
        if(outputLabels != null)
        {
            if(outputLabels.useParameterLabel())
            {
                param = outputLabels.getParameterLabel();
            }
            if(outputLabels.useUnitsLabel())
            {
                units = outputLabels.getUnitsLabel();
            }
        }

        // Maps the stored scale to the axis type name the viewport expects.
        final String yScale = (_yAxisScale == AxisScaleType.LINEAR ? "Linear" : "Log");
        viewport.setAxisType("Y1", yScale);
        viewport.setAxisType("X1", "Probability");
        // For example, param "Flow" and units "cfs" give the label "Flow in cfs". getNameAndUnits
        // returns empty strings rather than null, so " in " is still added when there are no
        // panels.
        if(units != null)
        {
            param = param.concat(" in ").concat(units);
        }
        viewport.setAxisLabel("Y1", param);
        label = SSPI18n.getI18n("BalancedHydrographEditor.Plot.XAxis").getText();
        viewport.setAxisLabel("X1", label);

        PairedDataContainer dc = new PairedDataContainer();

        List<FreqCurveData> datas = getFrequencyCurveData();
        Color[] colors = G2dPanel.getLineColors();
        for(int i = 0 ; i < datas.size(); ++i)
        {
            final FreqCurveData data = datas.get(i);
            PairedValueFunction pv;
            // Data that is neither entered by hand nor taken from an analytical distribution uses
            // the imported curve; every other case uses the default curve.
            if(!data.isManualEntry() && !data.isAnalyticalDistEntry())
            {
                pv = data.getFrequencyCurveImported();
            }
            else
            {
                pv = data.getFrequencyCurveDefault();
            }

            // One missing curve ends the whole method, so no dialog opens and the curves added so
            // far are discarded.
            if(pv == null)
            {
                return;
            }
            PairedDataContainer pdc = new PairedDataContainer();
            label = data.getName();
            pdc.labels = new String[] {label};
            pdc.labelsUsed = true;
            pdc.numberCurves = 1;
            pdc.numberOrdinates = pv.getXArray().length;
            // The ordinates are copied before scaling, so the array returned by getXArray is left
            // unchanged. Percent becomes a fraction for the probability axis, so 1.0 becomes 0.01.
            double[] xarray = pv.getXArray().clone();
            for(int x = 0; x < xarray.length; ++x)
            {
                xarray[x] = xarray[x] / 100.0;
            }
            pdc.xOrdinates = xarray;
            pdc.yOrdinates = new double[1][];
            pdc.yOrdinates[0] = pv.getYArray();
            String unit = null;
            String type = null;
            // Y units and type are set only for curve-combination editors that have no output
            // labels. A units value of "undefined" is shown as blank, and the log type is used
            // unless the general tab exists and reports a linear axis.
            if(_editor instanceof CurveCombinationAnalysisEditor &&
               outputLabels == null)
            {

                CurveCombinationAnalysisEditor editor = (CurveCombinationAnalysisEditor)_editor;
                unit = editor.getDataUnits();
                if(unit.equals("undefined"))
                {
                    unit = "";
                }
                if(editor.getGeneralTab() != null &&
                   editor.getGeneralTab().isYAxisLinear())
                {
                    type = "LINEAR";
                }
                else
                {
                    type = "LOG";
                }
            }
            pdc.yunits = unit;
            pdc.ytype = type;
            PairedDataSet pds = new PairedDataSet(pdc);
            // Curve-combination curves are drawn as colored points with no connecting line. Colors
            // cycle by index, so with 3 colors the fifth curve (i = 4) takes color 1.
            if(_editor instanceof CurveCombinationAnalysisEditor)
            {
                G2dLineProperties _linePartSet = new G2dLineProperties();
                _linePartSet._drawLine = false;
                _linePartSet._drawPoints = true;
                _linePartSet._drawOnDataPts = true;
                _linePartSet._pointFillColor = colors[i % colors.length];
                _linePartSet._pointLineColor = colors[i % colors.length];
                viewport.addCurve("Y1", pds, _linePartSet);
            }
            // Mixed-population curves are drawn as lines; any other editor type adds no curve.
            if(_editor instanceof MixedPopulationEditor)
            {
                _linePart = new G2dLineProperties();
                _linePart._drawLine = true;
                _linePart._lineColor = colors[i % colors.length];			
                viewport.addCurve("Y1", pds, _linePart);
            }
        }

        // The title is built from the analysis name, which requires _analysis to be an
        // AbstractManager.
        String title = SSPI18n.getI18n("MixedPopulation.FrequencyCurves.Plot.Title").format(((AbstractManager)_analysis).getName());
        final G2dDialog plotDialog = new SSPPlotWindow(Browser.getBrowserFrame(), title);
        plotDialog.getPlotpanel().buildComponents(layout);
        plotDialog.setVisible(true);
        plotDialog.setLocationRelativeTo(_editor);
        // toFront is queued on the event thread so it runs after the pending show and placement
        // events, leaving the dialog in front.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                plotDialog.toFront();
            }
        });
    }

    protected G2dLineProperties getPlotLineProperties(int curveNum)
    {
        return null;
    }

    /**
     * Gets the help ID string.
     * @return the help ID string.
     */
    protected String getHelpIDString()
    {
        System.out.println("getHelpIDString TODO implement me");
        return null;
    }

    /**
     * Returns the name of the tab.
     * @return the name of the tab.
     */
    public String getTabname()
    {
        return _tabName;
    }

    /**
     * Rebuilds the panels for the given durations. The current components are captured before
     * removeAll so getCurvePanel can reuse a panel whose identifier matches.
     */
    public void setDurationDays(List<String> days)
    {
        final Component[] comps = _contentPane.getComponents();
        _contentPane.removeAll();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;

        final MessageBuilder msgBlder = _editor.getWarningMessage();
        final MessageBuilder newBlder = new MessageBuilder();
        
        for(int d = 0; d < days.size(); ++d)
        {
            // A null entry falls back to the 1-based position, so the second null entry gets the
            // id "2".
            String id = Integer.toString(d + 1);
            if (days.get(d) != null)
            {
                id = days.get(d);
            }
            // Only warnings whose keys are still present are carried over. If none are kept, the
            // editor's existing warning is left unchanged.
            if(msgBlder.hasMessageByKey(id))
            {
                newBlder.addMessage(id, msgBlder.getMessageByKey(id));
            }
            final FrequencyCurveDurationPanel panel = getCurvePanel(id, comps);
            panel.setPanelIdentifier(id, useUserSetDurations());
            // The last panel ends the grid row, so it takes the remaining width.
            if(d == days.size() - 1)
            {
                gbc.gridwidth = GridBagConstraints.REMAINDER;
            }
            _contentPane.add(panel, gbc);
            // The identifier is set again after the panel is added to the container.
            panel.setPanelIdentifier(id, useUserSetDurations());
        }
        if(newBlder.getSize() > 0)
        {
            _editor.setWarningMessage(newBlder);
            _editor.setWarningLabel(newBlder.getLabelMessage(), newBlder.getToolTipMessage(), true);
        }
    }
    /**
     * Converts a count into that many null entries, which gives the ids "1" to "n".
     */
    public void setDurationDays(int days)
    {
        List<String> emptyList = new ArrayList<String>();
        for(int i = 0; i < days; ++i)
        {
            emptyList.add(null);
        }
        setDurationDays(emptyList);       
    }

    /**
     * Returns the first panel among comps whose non-empty identifier equals durationDay. Otherwise
     * it creates a panel that matches the editor type, or returns null for other editor types. A
     * null or empty identifier never matches, so a new panel is built in that case.
     */
    private FrequencyCurveDurationPanel getCurvePanel(String durationDay, Component[] comps)
    {
        if(comps != null)
        {
            for(int c = 0; c < comps.length; ++c)
            {
                if(comps[c] instanceof FrequencyCurveDurationPanel)
                {
                    FrequencyCurveDurationPanel panel = (FrequencyCurveDurationPanel)comps[c];
                    if(panel.getPanelIdentifier() != null &&
                       !"".equals(panel.getPanelIdentifier()) &&
                       panel.getPanelIdentifier().equals(durationDay))
                    {
                        return panel;
                    }
                }
            }
        }
        FrequencyCurveDurationPanel panel; 
        if(_editor instanceof MixedPopulationEditor)
        {
            panel = new MixedPopulationFrequencyCurvePanel(_editor);
        }
        else if(_editor instanceof CurveCombinationAnalysisEditor)
        {
            panel = new CurveCombinationFrequencyCurvePanel(_editor);
        }
        else if(_editor instanceof BalancedHydrographEditor)
        {
            panel = new BalancedHydrographFrequencyCurvePanel(_editor);
        }
        else
        {
            return null;
        }

        // A new panel starts with the general tab's frequency ordinates, but only when that tab
        // supplies them.
        if(_editor.getGeneralTab() instanceof FrequencyOrdinates)
        {
            panel.setFrequencies(((FrequencyOrdinates)_editor.getGeneralTab()).
                    getFrequencyPercents());
        }
        panel.setPanelIdentifier(durationDay, useUserSetDurations());
        // Links the panel back to this tab.
        panel.setFrequencyCurveTab(this);
        return panel;
    }

    public void updateGraphicsTabEnabled()
    {
    }

    /**
     * Only balanced-hydrograph editors let the user set durations.
     */
    public boolean useUserSetDurations()
    {
        return _editor instanceof BalancedHydrographEditor;
    }

    /**
     * Replaces all panels with fresh ones, one for each FreqCurveData in the analysis. Input that
     * is not a FreqCurveAnalysis, or an analysis with no curve list, is ignored.
     */
    public void fillPanel(NamedType dobj)
    {
        if(!(dobj instanceof FreqCurveAnalysis))
        {
            return;
        }
        _analysis = (FreqCurveAnalysis)dobj;
        List<FreqCurveData> freqCurveData = _analysis.getFreqCurveData();
        if(freqCurveData == null)
        {
            return;
        }
        // When the analysis has fewer entries than there are panels, placeholder entries are
        // appended to the analysis's own list to keep the panel count. For example, 3 panels and 1
        // entry add 2 placeholders with duration Integer.MIN_VALUE.
        if(freqCurveData.size() < _contentPane.getComponentCount())
        {
            int diff = _contentPane.getComponentCount() - freqCurveData.size();
            for(int i = 0; i < diff; ++i)
            {
                FreqCurveData fcd = new FreqCurveData();
                fcd.setDurationDay(Integer.MIN_VALUE);
                freqCurveData.add(fcd);
            }
        }
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _contentPane.removeAll();
        for(int i = 0; i < freqCurveData.size(); ++i)
        {
            FreqCurveData fcd = freqCurveData.get(i);
            FrequencyCurveDurationPanel panel;
            // Placeholder and negative-infinity durations both count as "no duration" when the
            // panel is created.
            if(fcd.getDurationDay() == Integer.MIN_VALUE ||
               fcd.getDurationDay() == Double.NEGATIVE_INFINITY)
            {
                // Passing null comps means existing panels are never reused here; every panel is
                // newly created.
                panel = getCurvePanel(null, null);
            }
            else
            {
                panel = getCurvePanel(String.valueOf(fcd.getDurationDay()), null);
            }
            if(i == (freqCurveData.size() - 1))
            {
                gbc.gridwidth = GridBagConstraints.REMAINDER;
            }
            _contentPane.add(panel, gbc);
            panel.setFrequencyCurveData(fcd);
            // The identifier is reset from the stored duration after the data is set, including
            // for placeholder entries.
            panel.setPanelIdentifier(String.valueOf(fcd.getDurationDay()), useUserSetDurations());
            panel.updatePrecision();
        }
    }

    /**
     * Writes the current panel data into the given analysis, or into the stored one when the input
     * is not a FreqCurveAnalysis. It returns true whether or not there was an analysis to write
     * to.
     */
    public boolean savePanel(NamedType dobj)
    {
        FreqCurveAnalysis gfa;
        if(dobj instanceof FreqCurveAnalysis)
        {
            gfa = (FreqCurveAnalysis)dobj;
        }
        else
        {
            gfa = _analysis;
        }
        if(gfa == null)
        {
            return true;
        }

        List<FreqCurveData> data = getFrequencyCurveData();
        gfa.setFreqCurveData(data);

        return true;
    }

    /**
     * Returns one FreqCurveData per panel, in the same order as the panels appear in the
     * container.
     */
    public List<FreqCurveData> getFrequencyCurveData()
    {
        Component[] comps = _contentPane.getComponents();
        List<FreqCurveData> data = new ArrayList<FreqCurveData>();
        for(int i = 0; i < comps.length; ++i)
        {
            if(comps[i] instanceof FrequencyCurveDurationPanel)
            {
                FrequencyCurveDurationPanel curvePanel = (FrequencyCurveDurationPanel)comps[i];
                FreqCurveData freqCurve = curvePanel.getFrequencyCurveData();
                data.add(freqCurve);
            }
        }
        return data;
    }

    /**
     * Takes the name and units from the first panel only, or returns two empty strings when the
     * first component is not a duration panel.
     */
    private String[] getNameAndUnits()
    {
        Component[] comps = _contentPane.getComponents();
        if(comps.length > 0 &&
          comps[0] instanceof FrequencyCurveDurationPanel)
        {
            FrequencyCurveDurationPanel panel = (FrequencyCurveDurationPanel)comps[0];
            return new String[] {panel.getParameterName(), panel.getParameterUnits()};
        }
        return new String[] {"", ""};
    }
    
    public List<FrequencyCurveDurationPanel> getFrequencyCurveTabs()
    {
        Component[] comps = _contentPane.getComponents();
        List<FrequencyCurveDurationPanel> data = new ArrayList<FrequencyCurveDurationPanel>();
        for(int i = 0; i < comps.length; ++i)
        {
            if(comps[i] instanceof FrequencyCurveDurationPanel)
            {
                FrequencyCurveDurationPanel curvePanel = (FrequencyCurveDurationPanel)comps[i];
                data.add(curvePanel);
            }
        }
        return data;
    }
    
    /**
     * An index past the last component is ignored. The panel is marked out of date only when the
     * new identifier differs from its current one.
     */
    public void setDurationDayForTabAt(int panelNum, String durationDay)
    {
        final Component[] comps = _contentPane.getComponents();
        if(panelNum >= comps.length)
        {
            return;
        }
        if(comps[panelNum] instanceof FrequencyCurveDurationPanel)
        {
            FrequencyCurveDurationPanel panel =  (FrequencyCurveDurationPanel)comps[panelNum];
            final boolean outOfDate = !panel.getPanelIdentifier().equals(durationDay);
            panel.setPanelIdentifier(durationDay, useUserSetDurations());
            if(outOfDate)
            {
                panel.setOutOfDate();
            }
        }
        
    }
    
    public void updateDataInfo(String cpart, String units)
    {
        final Component[] comps = _contentPane.getComponents();
        for(int i = 0; i < comps.length; ++i)
        {
            if(comps[i] instanceof FrequencyCurveDurationPanel)
            {
                FrequencyCurveDurationPanel panel =  (FrequencyCurveDurationPanel)comps[i];
                panel.updateDataInfo(cpart, units);
            }
        }

    }
    /**
     * A null value is ignored and the previous scale is kept.
     */
    public void setYAxisScale(AxisScaleType type)
    {
        if(type == null)
        {
            return;
        }
        _yAxisScale = type;
    }
    
    /**
     * Stops at the first panel whose compute fails and returns false, so the panels after it are
     * not computed.
     */
    public boolean computeAll()
    {
        final Component[] comps = _contentPane.getComponents();
        for(int i = 0; i < comps.length; ++i)
        {
            if(comps[i] instanceof FrequencyCurveDurationPanel)
            {
                FrequencyCurveDurationPanel panel =  (FrequencyCurveDurationPanel)comps[i];
                if(!panel.computeAction())
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Passes the same frequency ordinates to every panel.
     */
    public void updateFrequencyCurves(double[] freqCurve)
    {
        final Component[] comps = _contentPane.getComponents();
        for(int i = 0; i < comps.length; ++i)
        {
            if(comps[i] instanceof FrequencyCurveDurationPanel)
            {
                FrequencyCurveDurationPanel panel =  (FrequencyCurveDurationPanel)comps[i];
                panel.setFrequencies(freqCurve);
            }
        }
    }
    
    /**
     * Stores the id for later precision events and passes it to every panel.
     */
    public void setParameter(int paramId)
    {
        _paramId = paramId;
        final Component[] comps = _contentPane.getComponents();
        for(int i = 0; i < comps.length; ++i)
        {
            if(comps[i] instanceof FrequencyCurveDurationPanel)
            {
                FrequencyCurveDurationPanel panel =  (FrequencyCurveDurationPanel)comps[i];
                panel.setParameter(paramId);
            }
        }
    }

    /**
     * Refreshes the precision of every panel, but only for events whose parameter id matches the
     * one last set.
     */
    public void resultsPrecisionChanged(ResultsPrecision obj)
    {
        if(_paramId == obj.getParamId())
        {
            final Component[] comps = _contentPane.getComponents();
            for(int i = 0; i < comps.length; ++i)
            {
                if(comps[i] instanceof FrequencyCurveDurationPanel)
                {
                    FrequencyCurveDurationPanel panel =  (FrequencyCurveDurationPanel)comps[i];
                    panel.updatePrecision();
                }
            }
        }
    }
}
