package hec2.ssp.editors;

import com.rma.client.Browser;

import hec.geometry.Axis;
import hec.geometry.Scale;
import hec.gfx2d.PlotLayout;
import hec.lang.NamedType;

import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.ui.AnalysisTabbedPane;
import hec2.ssp.ui.VDAPlotPanel;
import hec2.ssp.ui.VDGCurveInputPanel;
import hec2.ssp.ui.VDGPlotPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import rma.swing.RmaInsets;

/**
 * The Graphic Portion of the VolumeDuration Analysis.  This is the
 * Panel which is fed into the JTabPane of the VolumeDurationEditor.
 * 
 * 
 */
public class VolumeDurationGraphicTab extends AbstractHelpPanel
{
	/**
	 * Constructor.
	 * <param name="parent"> The VolumeDurationEditor the tab was
	 * created from.
	 */
	public VolumeDurationGraphicTab(VolumeDurationEditor parent)
	{
		super(new GridBagLayout());
		_editor = parent;
		buildControls();
		addListeners();
	}
	
	/**
	 * Build the individual components for this Tab.
	 */
	private void buildControls()
	{
		_tabname = SSPI18n.getI18n("VolumeDurationGraphicsTab.Title").getText();
		_tabbedPane = new AnalysisTabbedPane();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1; gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		
		this.add(_tabbedPane, gbc);
		
		_curveInputTab = new VDGCurveInputPanel(this);
		_plotTab = new VDGPlotPanel(this);
		_tabbedPane.addTab(_curveInputTab.getTabname(), _curveInputTab);
		// Each sub-tab reports its edits to the tabbed pane.
		_curveInputTab.addModifiedListener(_tabbedPane);
		_tabbedPane.addTab(_plotTab.getTabname(), _plotTab);
		_plotTab.addModifiedListener(_tabbedPane);
	}
	
	/**
	 * Add Listeners to the individual components which should be checked
	 * in order to tell the frame that the object is modified.
	 */
	private void addListeners()
	{
		System.out.println("VolumeDurationGraphicTab.addListeners TODO implement me");
	}

	/**
	 * <code> getHelpIDString </code> returns the String help ID assigned to this
	 * object.
	 * @see hec2.ssp.ui.AbstractHelpPanel
	 */
	protected String getHelpIDString() 
	{
		System.out.println("VolumeDurationGraphicTab.getHelpIDString TODO implement me");
		return null;
	}

	/**
	 * This method fills the panel with the data object passed into the
	 * method.  If the data object is not a volumefrequency analysis, then
	 * the analysis is cleared and the method returns.
	 */
	public void fillPanel(NamedType dobj) 
	{
		// Only the stored analysis is cleared here. The sub-tabs keep whatever they showed before.
		if (!(dobj instanceof VolumeFrequencyAnalysis))
		{
			_analysis = null;
			return;
		}
		
		_analysis = (VolumeFrequencyAnalysis)dobj;
		_curveInputTab.fillPanel(dobj);
		_plotTab.fillPanel(dobj);
	}

	/**
	 * getTabName returns the string form of the tab name
	 */
	public String getTabname() 
	{
		return _tabname;
	}
	
	/**
	 * calling the savePanel method of the _curveInputTab
	 */
	public boolean savePanel(NamedType dobj)
	{
		// Only the curve input tab saves, so plot tab settings are not written to the data object.
		return _curveInputTab.savePanel(dobj);
	}

	/**
	 * Passes the log transformation flag on to the curve input tab.
	 */
	public void setLogTransform(boolean logTransOn)
	{
		_curveInputTab.setLogTransform(logTransOn);
	}
	
	/**
	 * returns a reference to the VolumeDurationEditor which contains
	 * this object.
	 * @return the VolumeDurationEditor which holds this tab
	 */
	public VolumeDurationEditor getEditor()
	{
		return _editor;
	}
	
	/**
	 * This forces the checkComputeButtonState so that the Button state
	 * is correct whenever the state changes.
	 */
	public void setVisible(boolean b)
	{
		// Runs on every show and hide so the compute button state follows tab changes. This needs
		// the editor set in the constructor.
		super.setVisible(b);
		_editor.checkComputeButtonState();
	}
	
	public void postCompute(boolean success, boolean showDialog)
	{
		// A failed compute leaves the plot tab's previous results in place.
		if (success)
		{
			DurationAnalysisResult r = _analysis.getResults();
			_plotTab.fillResults(r);
		}
	}
	
	public void plotGraphicalCurveAction()
	{
		PlotLayout layout = _plotTab.getPlotLayout();
		String title;
		// Without an analysis the title is formatted with an empty name.
		if (_analysis != null)
			title = SSPI18n.getI18n("VolumeDurationEditor.Graphical.Plot.Title").format(_analysis.getName());
		else
			title = SSPI18n.getI18n("VolumeDurationEditor.Graphical.Plot.Title").format("");
		final SSPPlotWindow plot = new SSPPlotWindow(_editor, title);
		plot.getPlotpanel().buildComponents(layout);
		VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());
		plot.setTitle(title);
		plot.getPlotpanel().setTitle(title);
		
		// These are defaults. On open the browser preferences are asked to set the size and
		// location stored under this title, and on close they are saved under it, so plots with
		// equal titles share one entry.
		plot.setSize(700, 600);
		plot.setLocationRelativeTo(_editor);
		// Save and restore the size and location registered for this window
		plot.addWindowListener(
			new WindowAdapter() {
				public void windowClosed(WindowEvent evt) {
					super.windowClosed(evt);
					Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation (plot, title);
				}
				public void windowOpened(WindowEvent evt) {
					super.windowOpened(evt);
					Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(plot,title);
				}
			});
		
		plot.toFront();
		
		// Share the axis at index 0 with all scales of the plot
		if (plot.getPlotpanel().getAxisTics(0) != null)
		{
			Axis axis = plot.getPlotpanel().getAxisTics(0).getAxis();
			Scale[] scales = plot.getPlotpanel().getScales();
			for (int i = 0; scales != null && i < scales.length; i++)
				scales[i].setAxis(axis, 0);
		}
		// Shown only after the axis is shared, so the first paint already uses it.
		plot.setVisible(true);
	}
	
	public VDGPlotPanel getPlotTab()
	{
		return _plotTab;
	}
	
	private String _tabname;
	private AnalysisTabbedPane _tabbedPane;
	private VDGCurveInputPanel _curveInputTab;
	private VDGPlotPanel _plotTab;
	private VolumeFrequencyAnalysis _analysis;
	private VolumeDurationEditor _editor;
}
