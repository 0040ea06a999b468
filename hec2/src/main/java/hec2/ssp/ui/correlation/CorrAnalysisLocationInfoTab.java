/*
 * Holds one LocationInfoTab for each data location of a correlation analysis inside a tabbed pane
 * and keeps those tabs in step. fillPanel stores the analysis and its compute method, clears the
 * pane, and builds one tab for each location listed on the editor's general tab. Each tab gets
 * plotting-position parameters and a plotting-position type taken from the stored analysis, plus
 * one shared callback object. Through that callback, any tab can ask this panel to reset the
 * plot-all button on every tab or to open a single window plotting all input frequency data.
 * Compute-method and plotting-position changes are passed on to every tab.
 */
package hec2.ssp.ui.correlation;

import com.rma.client.Browser;

import hec.gfx2d.G2dPanel;
import hec.lang.NamedType;

import hec2.gfa.model.PlottingPositionType;
import hec2.gfa.stats.SSPPlottingPositionParameterProvider;
import hec2.ssp.editors.CorrelationAnalysisEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.event.ComputeMethodChangedListener;
import hec2.ssp.model.CaComputationalMethod;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataLocation;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.ui.AllInputFrequencyDataPlotController;
import hec2.ssp.ui.AnalysisTabbedPane;
import hec2.ssp.ui.LocationInfoTabInfo;
import hec2.ssp.util.SSPI18n;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import rma.stats.PlottingPositions;
import rma.swing.RmaInsets;

public class CorrAnalysisLocationInfoTab extends AbstractHelpPanel implements ComputeMethodChangedListener {

	private AnalysisTabbedPane _tabbedPane;

	private String _tabname;
	/**
	 * Every LocationInfoTab gets this one instance, and its update and plot methods call back into
	 * this panel, so one tab's change can affect its sibling tabs.
	 */
	private final CorrelationAllInputFrequencyDataManager _correlationAllInputFrequencyDataPlotter;
	
	private final CorrelationAnalysisEditor _editor;
	private CorrelationAnalysis _analysis;
	/**
	 * Starts as TsCoincidentEvents and is replaced by the analysis's method in fillPanel or by
	 * computeMethodChanged. Every tab that is added or updated receives this value.
	 */
	private CaComputationalMethod _currentlySelectedComputationMethod;

	public CorrAnalysisLocationInfoTab(CorrelationAnalysisEditor editor)
    {
		super( new GridBagLayout() );

		_editor = editor;
		_currentlySelectedComputationMethod = CaComputationalMethod.TsCoincidentEvents;
		_correlationAllInputFrequencyDataPlotter = buildAllInputFrequencyDataPlotter();
		buildControls();
		addListeners();
		buildPanels();
	}

    protected void buildControls() {
        _tabname = SSPI18n.getI18n("CorrAnalysisLocationInfo.TabName").getText();
        _tabbedPane = new AnalysisTabbedPane( );
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // REMAINDER width, weights of 1 on both axes and BOTH fill let the tabbed pane take up the
        // whole panel.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;

        add( _tabbedPane, gbc);
    }

    private void addListeners() {
        ;
    }

	private CorrelationAllInputFrequencyDataManager buildAllInputFrequencyDataPlotter()
    {
		CorrelationAllInputFrequencyDataManager plotter = new CorrelationAllInputFrequencyDataManager()
		{
			@Override
			public void update()
			{
				// Delegates to the enclosing panel, because the button state depends on all tabs
				// and not only on the tab that raised the update.
				CorrAnalysisLocationInfoTab.this.updateInputFrequencyButton();
			}

			@Override
			public void plot()
			{
				CorrAnalysisLocationInfoTab.this.plotAllAction();
			}
		};
		return plotter;
	}

	/**
	 * Enables the plot all input frequency button on every tab if any tab
	 * uses exceedance probability and has a frequency curve to plot.
	 */
	void updateInputFrequencyButton()
    {
		// All tabs get the same enabled state: true if at least one tab uses exceedance
		// probability and has a non-null frequency curve. For example, with three tabs where only
		// the second qualifies, all three buttons are enabled; with none qualifying, all three are
		// disabled.
		List<LocationInfoTab> allLocationInfoTabs = getAllLocationInfoTabs();
		boolean hasTabWithFrequencyCurve = allLocationInfoTabs.stream()
				.filter(tab -> tab.isUseExceedanceProbability())
				.filter(tab -> tab.getFrequencyCurve() != null)
				.findFirst()
				.isPresent();
		allLocationInfoTabs
				.stream()
				.forEach(tab -> tab.setPlotAllInputFrequencyButtonEnabled(hasTabWithFrequencyCurve));
	}

	public void plotAllAction()
    {
		// A tab is plotted only if it uses exceedance probability, has a frequency curve, and its
		// tab info has a plot data entry. A tab can therefore enable the button yet still be left
		// out of the plot.
		List<LocationInfoTabInfo> tabInfos = getAllLocationInfoTabs()
				.stream()
				.filter(tab -> tab.isUseExceedanceProbability())
				.filter(tab -> tab.getFrequencyCurve() != null)
				.map(tab -> tab.getTabInfo())
				.filter(tabInfo -> tabInfo.getPlotDataEntry() != null)
				.collect(Collectors.toList());
		String analysisName = _editor.getAnalysisName();
		final String defaultLabel = "All Input Frequency Data";
		String title = defaultLabel;
		// A null or empty analysis name keeps the bare label; a name of "Basin" gives "Basin - All
		// Input Frequency Data".
		if (analysisName != null && !analysisName.isEmpty())
		{
			title = analysisName + " - " + defaultLabel;
		}
		SSPPlotWindow plotDialog = new SSPPlotWindow(Browser.getBrowserFrame(), title);

		G2dPanel plotPanel = plotDialog.getPlotpanel();
		AllInputFrequencyDataPlotController controller = new AllInputFrequencyDataPlotController(plotPanel);
		controller.fillPlot(tabInfos);

		plotDialog.setVisible(true);
		plotDialog.setLocationRelativeTo(_editor);
	}

	public CorrelationAnalysisEditor getEditor()
	{
		return _editor;
	}
		
	// Intentionally empty
	private void buildPanels()
    {
        return;
    }
    
	public void addTab( DataLocation dataLocation )
    {
		// Both the parameters and the type come from the current _analysis. Tabs added before
		// fillPanel stores an analysis therefore get Weibull and OTHER.
		PlottingPositions parameters = getPlotPositionParameters();
		LocationInfoTab tab = new LocationInfoTab(this, dataLocation, parameters, getPlotPositionType(), _correlationAllInputFrequencyDataPlotter );
		// updateTab runs before the tab is in the pane, so setTabTitleFor finds no matching index
		// and sets nothing. The visible title comes from tab.getTabname() in the addTab call.
		updateTab( tab, dataLocation );
		_tabbedPane.addTab( tab.getTabname(), tab );
		tab.addModifiedListener( _tabbedPane );
	}

    public void removeTab( DataLocation dataLocation )
    {
        // The index comes from the list of LocationInfoTab children only. It matches the pane
        // index as long as the pane holds nothing else.
        int index = findLocationInfoTabIndexFor( dataLocation );
        if ( index != -1 )
        {
            _tabbedPane.removeTabAt( index );
        }
    }
    
	public void tabChanged( DataLocation dataLocation )
	{
		LocationInfoTab locationInfoTab = findLocationInfoTabFor( dataLocation );
		// If no tab matches, updateTab receives null and does nothing.
		updateTab( locationInfoTab, dataLocation );
	}

	private PlottingPositions getPlotPositionParameters()
    {
		PlottingPositions retval;
		// Until fillPanel stores an analysis, the standard Weibull plotting position is used.
		if (_analysis != null)
		{
			retval = SSPPlottingPositionParameterProvider.getPlottingPositions(_analysis.getPlottingPositionParameterContainer());
		}
		else
		// if we don't load an analysis we get a NPE
		{
			retval = new PlottingPositions(PlottingPositions.StandardPlottingPosition.WEIBULL);
		}
		
		return retval;
	}
	
	private PlottingPositionType getPlotPositionType()
	{
		if (_analysis != null)
		{
			// The stored plotting position is used as an ordinal into PlottingPositionType. It
			// must lie between 0 and the enum size minus one, or an ArrayIndexOutOfBoundsException
			// is thrown.
			return PlottingPositionType.values()[_analysis.getPlottingPosition()];
		}
		return PlottingPositionType.OTHER;
	}
	
	public void plotPositionChanged( PlottingPositions parameter )
    {
		try
        {
            // The default cursor is restored in finally, so an exception from any tab's update
            // still clears the wait cursor.
            _editor.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
            getAllLocationInfoTabs().forEach( tab -> tab.plotPositionChanged( parameter ) );
        }
        finally
        {
            _editor.setCursor( Cursor.getDefaultCursor() );
        }
	}

	private LocationInfoTab findLocationInfoTabFor( DataLocation dataLocation )
	{
		return getAllLocationInfoTabs()
		  .stream()
		  .filter( tab -> tab.getDataLocation() == dataLocation )
		  .findFirst()
		  .orElse(null);
	}
	
	private int findLocationInfoTabIndexFor( DataLocation dataLocation )
    {
		int index = -1;
		List<LocationInfoTab> tabs = getAllLocationInfoTabs();
		for( int i=0; i<tabs.size(); i++ )
        {
			LocationInfoTab tab = tabs.get( i );
			if ( tab.getDataLocation() == dataLocation )
			{
				index = i;
				break;
			}
		}
		return index;
	}

	private void updateTab( LocationInfoTab locationInfoTab, DataLocation dataLocation )
    {
	    if ( locationInfoTab != null )
	    {
    		// Update the tab
    		String panelName = dataLocation.getName();
    		setTabTitleFor( locationInfoTab, panelName );
    		Data selectedData = null;
    		// Data is fetched only when the location names a data set; otherwise the tab is told
    		// its data is null.
    		if ( dataLocation.getDataName() != null )
    		{
    			selectedData = dataLocation.getData();
    		}
    		locationInfoTab.dataSetChanged( selectedData );
    		// The current compute method is sent again on each update, so a refreshed tab matches
    		// the panel's selection.
    		locationInfoTab.computeMethodChanged( getCurrentlySelectedComputationMethod() );
	    }
	}
	
    private List<LocationInfoTab> getAllLocationInfoTabs() {
        // Children of the pane that are not LocationInfoTab are skipped, and the list keeps the
        // pane's component order.
        return Arrays.stream( _tabbedPane.getComponents() ).filter( LocationInfoTab.class::isInstance ).map( LocationInfoTab.class::cast ).collect( Collectors.toList() );
    }
	
	CorrelationAnalysis getAnalysis() {
	    return _analysis;
	}
	
	private CaComputationalMethod getCurrentlySelectedComputationMethod() {
	    return _currentlySelectedComputationMethod;
	}
	
	public void updateFrequencyOrdinates( double[] frequencyOrdinates )
    {
		Arrays
		.stream( _tabbedPane.getComponents() )
		.map( component -> (LocationInfoTab)component )
		.forEach( locationInfoTab -> locationInfoTab.updateFrequencyOrdinates( frequencyOrdinates) );
	}
	
	private void cleanOldTabs(List<DataLocation> locations)
    {
		for( int j=0; j<locations.size(); j++ )
        {
			boolean found = false;
			DataLocation dl = locations.get( j );
			for( int i=0; i<_tabbedPane.getTabCount(); i++ )
            {
				String title = _tabbedPane.getTitleAt( i );
				if ( title.equals( dl.getName() ) )
				{
					found = true;
					break;
				}
			}
			if (!found) removeTab( dl.getName() );
		}
	}

	private void removeTab( String tabname )
	{
		for ( int i=0; i<_tabbedPane.getTabCount(); i++ )
		{
			String title = _tabbedPane.getTitleAt( i );
			if ( title.equals( tabname ) )
			{
				_tabbedPane.removeTabAt( i );
				break;
			}
		}
	}

	/**
	 * Returns the locations that no existing tab was built for, matched by reference, with each
	 * tab removing at most one entry. For example, locations [A, B, C] with tabs for A and C
	 * return [B].
	 */
	private List<DataLocation> cleanLocationsList( List<DataLocation> locations)
	{
		int tabCount = _tabbedPane.getTabCount();
		List<DataLocation> dlToKeep = new ArrayList<DataLocation>();
		dlToKeep.addAll(locations);
		for ( int i=0; i<tabCount; i++ )
		{
			LocationInfoTab tab = (LocationInfoTab)_tabbedPane.getComponentAt( i );
			for ( int j=0; j<dlToKeep.size(); j++ )
			{
				DataLocation dl = dlToKeep.get( j );
				if ( tab.getDataLocation() == dl )
				{
					dlToKeep.remove( j );
					break;
				}
			}
		}
		return dlToKeep;
	}
	
	@Override
	protected String getHelpIDString()
	{
		System.out.println("getHelpIDString TODO implement me");
		return null;
	}

	@Override
	public String getTabname()
	{
		return _tabname;
	}

	@Override
	public void fillPanel( NamedType dobj )
	{
		if ( !(dobj instanceof CorrelationAnalysis ) ) return;

		// The analysis is stored before the tabs are rebuilt so that addTab picks up its
		// plotting-position settings and compute method.
		_analysis = (CorrelationAnalysis)dobj;
		_currentlySelectedComputationMethod = _analysis.getComputationMethod();
		List<DataLocation> locs = _editor.getGeneralTab().getLocations();

		// All existing tabs are discarded and one new tab is built for each location, in the order
		// of the general tab's list.
		_tabbedPane.removeAll();
		for( int i=0; i<locs.size(); i++ )
		{
			addTab( locs.get(i) );
		}

		// Runs once after every tab exists, because the button state depends on all of them.
		_correlationAllInputFrequencyDataPlotter.update();
	}
	
	@Override
	public boolean savePanel( NamedType dobj )
	{
		// Every tab is saved with a null argument, and true is returned regardless of what the
		// tabs report.
		int tabCnt = _tabbedPane.getTabCount();
		for ( int i=0; i<tabCnt; i++ )
		{
			LocationInfoTab tab = (LocationInfoTab)_tabbedPane.getComponent( i );
			tab.savePanel( null );
		}
		return true;
	}
	
	public LocationInfoTab getTabFor( DataLocation dataLocation )
	{
		for( int i=0; i<_tabbedPane.getTabCount(); i++ )
		{
			LocationInfoTab tab = (LocationInfoTab)_tabbedPane.getComponent( i );
			// Identity match; returns the first matching tab, or null when no tab was built for
			// this exact instance.
			if ( tab.getDataLocation() == dataLocation )  return tab;
		}
		return null;
	}
	
	public void setTabTitleFor( LocationInfoTab locationInfoTab, String tabName )
    {
		for( int i=0; i<_tabbedPane.getTabCount(); i++ )
        {
			LocationInfoTab tab = (LocationInfoTab)_tabbedPane.getComponent( i );
			// The pane title and the tab's own location name are both set here so the two stay
			// equal.
			if ( tab == locationInfoTab )
			{
				_tabbedPane.setTitleAt( i, tabName );
				locationInfoTab.setLocationName( tabName );
			}
		}
	}
	
    @Override
    public void computeMethodChanged( CaComputationalMethod method ) {
        // The method is stored first so that tabs added or updated later also receive it.
        _currentlySelectedComputationMethod = method;

        for ( int i = 0; i < _tabbedPane.getTabCount(); i++ ) {
            LocationInfoTab tab = (LocationInfoTab) _tabbedPane.getComponent(i);
            tab.computeMethodChanged( method );
        }
    }

	public String getTitleFor( LocationInfoTab locationInfoTab )
	{
		for( int i=0; i<_tabbedPane.getTabCount(); i++ )
		{
			LocationInfoTab tab = (LocationInfoTab)_tabbedPane.getComponent( i );
			if ( tab == locationInfoTab )  return _tabbedPane.getTitleAt( i );
		}
		// Returns an empty string, not null, when the tab is not in the pane.
		return "";
	}

}
