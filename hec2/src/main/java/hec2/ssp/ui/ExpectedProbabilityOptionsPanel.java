package hec2.ssp.ui;

import hec2.gfa.model.OutputLabels;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;
import rma.swing.RmaJCompTitledPanel;
import rma.swing.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
* ExpectedProbabilityOptionsPanel is the Panel to represent the Expected Probability
* Computational Options.
*/
public class ExpectedProbabilityOptionsPanel extends JPanel
{
	/**
	 * The table has a single value column and offers nine blank rows before anything is loaded.
	 */
	private static final int USER_VALUE_COL = 0;
	private static final int DEFAULT_NUM_ROWS = 9;

	private RmaJCompTitledPanel _userSpecifiedValuePanel;

	private JRadioButton _linearExpectedProbabilityRadio;
	private JRadioButton _logExpectedProbabilityRadio;
	private JRadioButton _userEnteredComputationOrdinateRadio;

	private RmaJTable _userSpecifiedValueTable;

	/**
	* Construct a ExpectedProbabilityOptionsPanel
	*/
	public ExpectedProbabilityOptionsPanel()
	{
		super( new GridBagLayout( ) );

		buildControls( );

		addListeners( );
	}
	/**
	 * Builds controls for the Expected Probability Options Panel.
	 */
	private void buildControls( )
	{
		// build the title of the panel
		String title = SSPI18n.getI18n( "ExpectedProbabilityOptionsPanel.Title" ).getText( );
		setBorder( BorderFactory.createTitledBorder( title ) );

		GridBagConstraints gbc = buildGridBagConstraint( false );
		
		// build the default computation ordinates radio button
		_linearExpectedProbabilityRadio = SSPI18n.getI18n( "ExpectedProbabilityOptionsPanel.Radio.DefaultOption" ).createJRadioButton( );
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets( 5, 10, 0, 0 );
		add( _linearExpectedProbabilityRadio, gbc );
		
		_logExpectedProbabilityRadio = SSPI18n.getI18n( "ExpectedProbabilityOptionsPanel.Radio.Log" ).createJRadioButton( );
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets( 4, 10, 0, 0 );
		add( _logExpectedProbabilityRadio, gbc );

		_userEnteredComputationOrdinateRadio = SSPI18n.getI18n( "ExpectedProbabilityOptionsPanel.Radio.UserEntered" ).createJRadioButton( );

		ButtonGroup bg = new ButtonGroup();
		bg.add(_linearExpectedProbabilityRadio);
		bg.add(_logExpectedProbabilityRadio);
		bg.add(_userEnteredComputationOrdinateRadio);

		// build user specified value titled panel and table to go inside panel
		_userSpecifiedValueTable = buildUserSpecifiedValueTable( );
		// The user-entered radio serves as the title of the table's panel, so it sits directly
		// above the table it switches on.
		_userSpecifiedValuePanel = new RmaJCompTitledPanel( _userEnteredComputationOrdinateRadio );
		Dimension d = _userSpecifiedValuePanel.getPreferredSize( );
		// The same 100-pixel height is used for preferred and minimum size, so the layout cannot
		// shrink the table area below it.
		d.height = 100;
		_userSpecifiedValuePanel.setPreferredSize( d );
		_userSpecifiedValuePanel.setMinimumSize( d );
		_userSpecifiedValuePanel.getContentPane( ).setLayout( new GridBagLayout( ) );
		gbc = buildGridBagConstraint( true );
		gbc.insets = RmaInsets.insets( 2, 0, 0, 0 );
		gbc.fill = GridBagConstraints.BOTH;
		_userSpecifiedValuePanel.getContentPane( ).add( _userSpecifiedValueTable.getScrollPane(), gbc );
		// Reuses the last-element constraints with weighty 1.0, so this panel takes all extra
		// vertical space.
		add( _userSpecifiedValuePanel, gbc );

		// set the panel to default
		_linearExpectedProbabilityRadio.setSelected( true );
	}
	/**
	 * Listeners that respond to user interaction/selection of item listeners and action listeners.
	 */
	private void addListeners()
	{
		// Cell editability depends on this radio, so the table is repainted when it toggles to
		// show the new state at once.
		_userEnteredComputationOrdinateRadio.addItemListener( evt -> _userSpecifiedValueTable.repaint( ) );

		// Committing on every radio click keeps a half-typed cell from being lost when the mode
		// changes.
		ActionListener listenerToCommitEditOnTable = action -> _userSpecifiedValueTable.commitEdit( true );
		_linearExpectedProbabilityRadio.addActionListener( listenerToCommitEditOnTable );
		_logExpectedProbabilityRadio.addActionListener( listenerToCommitEditOnTable );
		_userEnteredComputationOrdinateRadio.addActionListener( listenerToCommitEditOnTable );
	}
	
	/**
	 * Fills the panel with the expected probability options and user entered values from the
	 * given properties.
	 * 
	 * @param properties - holds the properties of the current Confidence Interval and Expected Probability
	 */
	public void fillPanel( ConfidenceIntervalAndExpectedProbabilityProperties properties )
	{
		_linearExpectedProbabilityRadio.setSelected( true );
		if ( properties.isExpectedProbUseLog( ) )
		{
			// doClick fires the action listeners as a real click would, so any pending cell edit
			// is committed. User-entered is clicked second, so it wins the button group when both
			// flags are set.
			_logExpectedProbabilityRadio.doClick( );
		}

		if ( properties.isExpectedProbCompOrdinatesUseUserEnteredValues( ) )
		{
			_userEnteredComputationOrdinateRadio.doClick( );
		}

		double[] expectedProbUserEnteredValues = properties.getExpectedProbUserEnteredValues( );
		fillTable( expectedProbUserEnteredValues );
	}
	/**
	 * Fills the table with the given values. 
	 * 
	 * @param expectedProbUserEnteredValues
	 */
	private void fillTable(double[ ] expectedProbUserEnteredValues)
	{
		// A null or empty array leaves the table as it is. Otherwise the existing rows are dropped
		// and one row per value is appended in array order.
		if ( expectedProbUserEnteredValues != null && expectedProbUserEnteredValues.length != 0 )
		{
			_userSpecifiedValueTable.deleteCells( );

			IntStream.range( 0, expectedProbUserEnteredValues.length )
				     .mapToObj( row -> expectedProbUserEnteredValues[ row ] )
				     .mapToDouble( Double::doubleValue )
				     .mapToObj ( rowValue -> { Vector vector = new Vector(1); 
			     							   vector.add( rowValue );
			     							   return vector;
			     							 } )
				     .forEach( value -> _userSpecifiedValueTable.appendRow( value ) );
		}
	}

	/**
	* Saves the ExpectedProbabilityOptionsPanel to the given computation ordinate options object.
	* 
	* @param properties - holds the properties of the current Confidence Interval and Expected Probability
	*/
	public void savePanel( ConfidenceIntervalAndExpectedProbabilityProperties properties )
	{
		properties.setExpectedProbUseLog( isLog( ) );
		properties.setExpectedProbUseUserEnteredValues( isUseUserEnteredValues( ) );
		properties.setExpectedProbUserEnteredValues( getUserEnteredValues( ) );
	}
	/**
	 * Build Table to display all of the User Specified Values
	 * 
	 * @return table
	 */
	private RmaJTable buildUserSpecifiedValueTable( )
	{
		String headerValue = SSPI18n.getI18n( "ExpectedProbabilityOptionsPanel.Label.DefaultUserSpecifiedTableLabel" ).getText( );
		String[] tableHeader = { headerValue };

		_userSpecifiedValueTable = new RmaJTable( this, tableHeader)
		{
			public boolean isCellEditable( int row, int column )
			{
				// Every cell is editable exactly while the user-entered radio is selected.
				return _userEnteredComputationOrdinateRadio.isSelected( );
			}
			
			public Dimension getPreferredScrollableViewportSize( )
			{
				Dimension d = super.getPreferredScrollableViewportSize( );
				// Asks for ten rows of height whatever the row count. The fixed 100-pixel panel
				// height may show fewer.
				d.height = 10 * getRowHeight( );
				return d;
			}
		};
		_userSpecifiedValueTable.setEditable( true );
		_userSpecifiedValueTable.setDoubleCellEditor( USER_VALUE_COL );
		_userSpecifiedValueTable.appendRows( DEFAULT_NUM_ROWS );

		return _userSpecifiedValueTable;
	}

	/**
	 * Sets the table header given an Output Label. 
	 * 
	 * @param outputLabels
	 */
	public void setTableHeader( OutputLabels outputLabels )
	{
		String dataLabel = outputLabels.getParameterLabel( );
		String unitLabel = outputLabels.getUnitsLabel( );
		// The header changes only when both labels are present; otherwise the previous header
		// stays. For example, "Flow" and "cfs" give a centred header "Flow in cfs".
		if ( dataLabel != null && unitLabel != null )
		{
			String headerValue = "<html><center>" + dataLabel + " in " + unitLabel + "</center></html>";
			_userSpecifiedValueTable.getColumnModel( ).getColumn( USER_VALUE_COL ).setHeaderValue( headerValue );
		}
	}

	private GridBagConstraints buildGridBagConstraint(boolean isLastElement)
	{
		// Each component takes a full-width row of its own, in the order added. Only a last
		// element gets vertical weight and so takes the leftover height.
		GridBagConstraints gbc = new GridBagConstraints( );
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		if ( isLastElement )
		{
			gbc.weighty = 1.0;
		}
		return gbc;
	}


	/**
	 * @return the boolean indicating if logarithmic scale is used
	 */
	private boolean isLog()
	{
		return _logExpectedProbabilityRadio.isSelected();
	}

	/**
	 * @return the boolean indicating if user entered values are used for the computation ordinates
	 */
	private boolean isUseUserEnteredValues()
	{
		return _userEnteredComputationOrdinateRadio.isSelected();
	}

	/**
	 * @return the list of User Entered Values from the table 
	 */
	private double[ ] getUserEnteredValues( )
	{
		// Commit first so a cell still being edited is included. Rows that parse to the undefined
		// marker are dropped, keeping order. Rows 1.0, undefined, 2.5 give {1.0, 2.5}.
		_userSpecifiedValueTable.commitEdit( true );
		return IntStream.range( 0, _userSpecifiedValueTable.getNumRows( ) )
				        .mapToDouble( row -> RMAIO.parseDouble( _userSpecifiedValueTable.getValueAt( row, USER_VALUE_COL ) ) )
				        .filter( val -> !RMAConst.isUndefinedValue( val ) )
		                .toArray( );
	}

}
