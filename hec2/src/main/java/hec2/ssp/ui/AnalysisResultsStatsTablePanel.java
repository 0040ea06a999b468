package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.data.ParamDouble;

import hec2.gfa.model.Bulletin17b.Bulletin17bStatistics;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.SkewParameters;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.model.ParameterMap;
import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.UnitsHeaderRenderer;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * This is the table panel for the Results Panel. It may display
 * Single Variate Statistics, B17C or GIS results. It will only contain an RmaJTable
 * and a header.
 *
 */
public class AnalysisResultsStatsTablePanel extends JPanel
{
	private static final long serialVersionUID = 6413706167986935491L;
	private DistributionType _distributionType;
	private RmaJTable _statsTable;

	/**
	 * Uses the system parameter categories for the default constructor.
	 */
	public AnalysisResultsStatsTablePanel()
	{
		// The table is not built here. It is first created by a fillStatsTableRowValues call, so
		// getStatsTable returns null until then and setBackgroundRenderColors must not be called
		// earlier.
		super( new GridBagLayout() );
	}

	public AnalysisResultsStatsTablePanel( DistributionType dt )
	{
		super( new GridBagLayout() );
		_distributionType = dt;

		buildControls();
	}

	protected void buildControls()
	{
		// buildControls runs again on every fill, so the old scroll pane is removed first;
		// otherwise each fill would add another table to the panel.
		if( _statsTable != null ) {
			remove( _statsTable.getScrollPane() );
		}

		// The table gets one row per parameter name, in the order ParameterMap returns them.
		String[] parameters = ParameterMap.getParameters( _distributionType );
		createStatsTable( createHeaders(), parameters );

		// table header must be set after creating the table as setColumnHeader()
		// calls _statsTable.getColumnModel()
		setColumnHeader( createHeaderText() );
		_statsTable.setEditable( false );
		_statsTable.setDoubleCellEditor( PARAMETER_VALUE_COL );

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;

		add( _statsTable.getScrollPane(), gbc );

		// The components change after the panel may already be showing, so the layout has to be
		// redone.
		revalidate();
	}
    
    private static final int PARAMETER_NAME_COL = 0;
    
    private void setParameterName( String[] parameters )
    {
    	for( int i = 0; i < parameters.length; i++ ) {
            _statsTable.setValueAt( parameters[i], i, PARAMETER_NAME_COL );
		}
    }

    private static final int PARAMETER_VALUE_COL = 1;
    
    /**
     * Create the headers for the table.
     */
	private String[] createHeaders()
	{
		String[] headers = new String[2];

		// A null or NONE distribution uses the Bulletin 17B labels; any other type uses the
		// analytical statistics labels.
		if ( isDefaultDistribution() ) {
			headers[0] = SSPI18n.getI18n( "Bulletin17BResultsPanel.StatNameCol" ).getText();
		}
		else {
			headers[0] = SSPI18n.getI18n( "GfAnalyticalTab.StatsTable.StatsCol" ).getText();
		}
		
		headers[1] = SSPI18n.getI18n( "Bulletin17BResultsPanel.StatValueCol" ).getText();

		return headers;
	}

	private String createHeaderText()
	{
		String header;

		if ( isDefaultDistribution() ) {
			header = SSPI18n.getI18n( "Bulletin17BResultsPanel.SystemStatsHeader" ).getText();
		}
		else {
			header = SSPI18n.getI18n( "GfAnalyticalTab.StatsTable.ColumnGroupHeader" ).getText();
		}

		return header;
	}

	private boolean isDefaultDistribution()
	{
		return (_distributionType == null || _distributionType == DistributionType.NONE);
	}

	/**
	 * setColumnHeader() is using the custom GroupableTableHeader and adds a header over
	 * 2 columns.
	 */
	private void setColumnHeader( String headerText )
	{
		TableColumnModel cm = _statsTable.getColumnModel();

		// must set header before groups are compiled
		_statsTable.setTableHeader( new GroupableTableHeader( cm ) );

		ColumnGroup first = new ColumnGroup( new UnitsHeaderRenderer(), headerText );
		first.add( cm.getColumn( PARAMETER_NAME_COL ) ); // Stats Column
		first.add( cm.getColumn( PARAMETER_VALUE_COL ) ); // Value Column

		GroupableTableHeader tableHeader = (GroupableTableHeader) _statsTable.getTableHeader();
		tableHeader.addColumnGroup( first );
	}

	/**
	 * Creates the RmaJTable with one row per parameter; the values being set into the table
	 * get set in fillStatsTableRowValues().
	 */
	private void createStatsTable( String[] headers, String[] parameterNames )
	{
		final int numParams = parameterNames.length;

		// clearCells is overridden to blank only the value column, so the parameter names stay in
		// place.
		_statsTable = new RmaJTable( this, headers )
		{
			@Override
			public void clearCells()
			{
				String empty = "";

				for( int r = 0; r < getRowCount(); r++ ) {
					setValueAt( empty, r, PARAMETER_VALUE_COL );
				}

				revalidate();
				repaint();
			}

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// The viewport is exactly as tall as the rows, so there is no empty space below
				// them. For example, 8 parameters at a row height of 16 give 128 pixels.
				d.height = numParams * getRowHeight();
				d.width = 135; 
				return d;
			}
		};

		// setParameterName writes numParams rows, so the row count after appending must reach
		// numParams.
		_statsTable.appendRows( numParams - 1 );

		// Set the parameter names after the table is created
		setParameterName( parameterNames );
	}
	
	public void setBackgroundRenderColors( SkewParameters skewParameters )
	{
		// Rows 3 and 4 are regional and weighted skew. With station skew they are blank (see
		// fillStatsTableRowValues) and are painted in the panel background to look read-only.
		if ( skewParameters != null && skewParameters.getSkewType() == SkewType.STATION ) {
			// set the regional and weighted skew rows to read-only colors
			setRowsBackground( new int[] { 3, 4 }, getBackground() );
		}
		else {
			setRowsBackground( new int[] { 3, 4 }, _statsTable.getBackground() );
		}
	}

	/**
	 * Row layout is fixed: 0 mean, 1 standard deviation, 2 station skew, 3 regional skew, 4
	 * weighted skew, 5 adopted skew, 6 EMA MSE skew, 7 EMA critical value. The parameter list for
	 * the distribution must give at least 8 rows.
	 */
	public void fillStatsTableRowValues( Bulletin17bStatistics stats
										, int paramId        // CWMS PARAMETER code giving meaning to what this time series represents
										, int units          // CWMS Units code
										, int precision      // number of decimal places to display
										, SkewParameters skewParameters
										, StatisticsAndLimitsMethod statsAndLimits )
	{
		// Rebuilds the table, so earlier values and row colors are discarded.
		buildControls();
		ParamDouble pd = new ParamDouble( stats.mean, paramId, units, precision );
		_statsTable.setValueAt( pd, 0, PARAMETER_VALUE_COL );
		pd = new ParamDouble( stats.standardDeviation, paramId, units, precision );
		_statsTable.setValueAt( pd, 1, PARAMETER_VALUE_COL );
		pd = new ParamDouble( stats.stationSkew, paramId, units, precision );
		_statsTable.setValueAt( pd, 2, PARAMETER_VALUE_COL );

		// A null skewParameters is treated like station skew, and rows 3 and 4 are left blank.
		if ( skewParameters != null && !skewParameters.getSkewType().equals( SkewType.STATION ) ) {
			pd = new ParamDouble( stats.regionalSkew, paramId, units, precision );
			_statsTable.setValueAt( pd, 3, PARAMETER_VALUE_COL );
			pd = new ParamDouble( stats.weightedSkew, paramId, units, precision );
			_statsTable.setValueAt( pd, 4, PARAMETER_VALUE_COL );
		}
		else {
			_statsTable.setValueAt( "", 3, PARAMETER_VALUE_COL );
			_statsTable.setValueAt( "", 4, PARAMETER_VALUE_COL );
		}

		pd = new ParamDouble( stats.adoptedSkew, paramId, units, precision );
		_statsTable.setValueAt( pd, 5, PARAMETER_VALUE_COL );

		// The Bulletin 17B method has no EMA values, so rows 6 and 7 are blanked and greyed.
		if ( statsAndLimits == StatisticsAndLimitsMethod.METHODS_17B ) {
			_statsTable.setValueAt( "", 6, PARAMETER_VALUE_COL );
			_statsTable.setValueAt( "", 7, PARAMETER_VALUE_COL );
			_statsTable.setRowBackground( 6, getBackground() );
			_statsTable.setRowBackground( 7, getBackground() );
		}
		else {
			// These two are rounded to 3 decimals and not wrapped in ParamDouble, so the precision
			// argument does not apply to them.
			_statsTable.setValueAt( RMAIO.setPrecision2( stats.emaMseSkew, 3 ), 6, PARAMETER_VALUE_COL);
			_statsTable.setValueAt( RMAIO.setPrecision2( stats.emaGbCriticalValue, 3 ), 7, PARAMETER_VALUE_COL);
		}

		finalizeStatsTable();
	}

	/**
	 * Rows follow the ParameterMap order for the distribution type. Rows whose value is not valid
	 * are painted in the panel background.
	 */
	public void fillStatsTableRowValues( SampleStatistics stats
										, int paramId        // CWMS PARAMETER code giving meaning to what this time series represents
   										, int units          // CWMS Units code
   										, int precision )    // number of decimal places to display
	{
		buildControls();
		String[] paramStrings = ParameterMap.getParameters( _distributionType );

		for ( int row = 0; row < paramStrings.length; row++ ) {
			Double rawValue = stats.getValueForParam( paramStrings[row] );
			ParamDouble value = new ParamDouble( rawValue, paramId, units, precision );

			_statsTable.setValueAt( value, row, PARAMETER_VALUE_COL );
			_statsTable.setRowBackground( row, getBackgroundColor( value ) );
		}

		finalizeStatsTable();
	}

	private void finalizeStatsTable()
	{
		// The unit system is read at each fill, so a change in the browser frame shows up on the
		// next fill.
		int displayUnits = Browser.getBrowserFrame().getDisplayUnitSystem();

		_statsTable.setDisplayUnitsSystem( displayUnits );
	}

	private Color getBackgroundColor( ParamDouble value )
	{
		Color bgColor;

		if ( RMAConst.isValidValue( value.getValue() ) ) {
			bgColor = _statsTable.getBackground();
		}
		else {
			bgColor = getBackground();
		}

		return bgColor;
	}

	/**
	 * Sets the background color of the given rows.
	 */
	public void setRowsBackground( int[] rows, Color bg )
	{
		for( int row : rows ) {
			_statsTable.setRowBackground( row, bg );
		}
	}

	/**
	 * @return this class's RmaJTable instance.
	 */
	public RmaJTable getStatsTable()
	{
		return _statsTable;
	}

	/**
	 * Should be used if using the default constructor.
	 *
	 * @param dt
	 */
	public void setDistributionType( DistributionType dt )
	{
		// The table is not rebuilt here; the new type takes effect at the next buildControls,
		// which every fill runs.
		_distributionType = dt;
	}
}
