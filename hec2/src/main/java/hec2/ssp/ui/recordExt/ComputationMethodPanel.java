/*
 * Lets the user pick one record extension method from a column of radio buttons and, for MOVE3.5,
 * one of two years options in a bordered subpanel. buildControls must run before addListeners,
 * because the listeners attach to the buttons it creates; each button's action then reports to the
 * owning RecordExtGeneralPanel through changeMade. setMethod loads the choice from a
 * RecordExtensionAnalysisInput and refreshes the subpanel's enabled state, while getMethod and
 * getIsMatchSkew read the selection back.
 */
package hec2.ssp.ui.recordExt;

import hec2.gfa.model.recordextension.RecordExtensionAnalysisInput;
import hec2.gfa.model.recordextension.RecordExtensionMethod;
import hec2.ssp.util.SSPI18n;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;
import rma.swing.RmaJRadioButton;

public class ComputationMethodPanel extends JPanel
{

	private RmaJRadioButton _ordinaryLeastSquaresRadio;
	private RmaJRadioButton _move1Radio;
	private RmaJRadioButton _move2Radio;
	private RmaJRadioButton _move3Radio;
	private RmaJRadioButton _move3point5Radio;

	private JPanel _move3point5OptionsPanel;
	private JRadioButton _mostRecentNeYearsRadio;
	private JRadioButton _n2SkewRadio;

	private RmaJRadioButton _move4Radio;

	/**
	 * Owning panel, told through changeMade of every action on any radio button in this panel.
	 */
	private RecordExtGeneralPanel _parent;

	public ComputationMethodPanel( RecordExtGeneralPanel parent )
	{
		super( new GridBagLayout() );
		_parent = parent;
		buildControls();
		addListeners();
	}

	private void addListeners()
	{
		// All eight buttons report the same way, so the parent hears of both method changes and
		// years option changes.
		_ordinaryLeastSquaresRadio.addActionListener( e -> _parent.changeMade() );
		_move1Radio.addActionListener( e -> _parent.changeMade() );
		_move2Radio.addActionListener( e -> _parent.changeMade() );
		_move3Radio.addActionListener( e -> _parent.changeMade() );
		_move3point5Radio.addActionListener( e -> _parent.changeMade() );
		_move4Radio.addActionListener( e -> _parent.changeMade() );
		_mostRecentNeYearsRadio.addActionListener( e -> _parent.changeMade() );
		_n2SkewRadio.addActionListener( e -> _parent.changeMade() );
	}

	private void buildControls()
	{
		GridBagConstraints gbc;
		setBorder( BorderFactory.createTitledBorder( SSPI18n.getI18n( "RecordExt.ComputationalMethod.Title" )
															.getText() ) );
		// The top level buttons share one set of constraints: RELATIVE position with REMAINDER
		// width puts each on its own row in add order, so the column reads OLS, MOVE1, MOVE2,
		// MOVE3, MOVE3.5, the years subpanel, then MOVE4.
		_ordinaryLeastSquaresRadio = new RmaJRadioButton( RecordExtensionMethod.OLS.toString() );
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = .001;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add( _ordinaryLeastSquaresRadio, gbc );

		_move1Radio = new RmaJRadioButton( RecordExtensionMethod.MOVE1.toString() );
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = .001;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add( _move1Radio, gbc );

		_move2Radio = new RmaJRadioButton( RecordExtensionMethod.MOVE2.toString() );
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = .001;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add( _move2Radio, gbc );

		_move3Radio = new RmaJRadioButton( RecordExtensionMethod.MOVE3.toString() );
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = .001;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add( _move3Radio, gbc );

		_move3point5Radio = new RmaJRadioButton( RecordExtensionMethod.MOVE3POINT5.toString() );
		// MOVE3.5 is the initial choice until setMethod loads an input.
		_move3point5Radio.setSelected( true );
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = .001;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add( _move3point5Radio, gbc );

		// setup the move3.5 subpanel (mostrecentneyears or match skew)
		_move3point5OptionsPanel = new JPanel( new GridBagLayout() );
		_move3point5OptionsPanel.setBorder( BorderFactory.createTitledBorder( "Years Option" ) );
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// This row's larger vertical weight takes most of the spare height: against MOVE4's .001
		// it gets .01 / .011, about 91 percent, while the earlier rows have weight 0.
		gbc.weightx = .01;
		gbc.weighty = .01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		add( _move3point5OptionsPanel, gbc );

		_mostRecentNeYearsRadio =
				SSPI18n.getI18n( "RecordExt.ComputationalMethod.MOVE3POINT5.MostRecentNeYears" ).createJRadioButton();
		gbc = new GridBagConstraints();
		// Inside the subpanel the rows are fixed at gridy 0 and 1, apart from the outer layout.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		String tooltip =
				SSPI18n.getI18n( "RecordExt.ComputationalMethod.MostRecentNeYears.Tooltip" ).getText();
		_mostRecentNeYearsRadio.setToolTipText( tooltip );
		_move3point5OptionsPanel.add( _mostRecentNeYearsRadio, gbc );

		_n2SkewRadio = SSPI18n.getI18n( "RecordExt.ComputationalMethod.MOVE3POINT5.MatchN2Skew" ).createJRadioButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		tooltip =
				SSPI18n.getI18n( "RecordExt.ComputationalMethod.MatchN2Skew.Tooltip" ).getText();
		_n2SkewRadio.setToolTipText( tooltip );
		_move3point5OptionsPanel.add( _n2SkewRadio, gbc );

		_move4Radio = new RmaJRadioButton( RecordExtensionMethod.MOVE4.toString() );
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = .001;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add( _move4Radio, gbc );

		// Two separate groups: one keeps the six methods mutually exclusive, the other the two
		// years options, so choosing another method does not clear the years option; the second
		// group starts with neither selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add( _ordinaryLeastSquaresRadio );
		bg.add( _move1Radio );
		bg.add( _move2Radio );
		bg.add( _move3Radio );
		bg.add( _move3point5Radio );
		bg.add( _move4Radio );

		ButtonGroup bg2 = new ButtonGroup();
		bg2.add( _mostRecentNeYearsRadio );
		bg2.add( _n2SkewRadio );
	}


	/**
	 * Reads the MOVE3.5 state now but applies it later on the event dispatch thread: the years
	 * options are enabled only while MOVE3.5 is selected, and if neither is selected, most recent
	 * Ne years becomes the default. Disabled options keep their selection.
	 */
	void move3point5OptionsAction()
	{
		boolean selected = _move3point5Radio.isSelected();
		EventQueue.invokeLater( () ->
		{
			_mostRecentNeYearsRadio.setEnabled( selected );
			_n2SkewRadio.setEnabled( selected );

			if( !_mostRecentNeYearsRadio.isSelected() && !_n2SkewRadio.isSelected() )
			{
				_mostRecentNeYearsRadio.setSelected( true );
				_n2SkewRadio.setSelected( false );
			}
		} );
	}


	/**
	 * Switching on a null method throws NullPointerException. For MOVE3.5 the sample container's
	 * isMatchSkew picks the years option; for other methods the years options keep their state.
	 * The final call runs for every method, so the subpanel's enabled state follows the loaded
	 * method.
	 */
	public void setMethod( RecordExtensionAnalysisInput input )
	{
		RecordExtensionMethod method = input.getRecordExtensionMethod();

		switch( method )
		{
			case MOVE1:
				_move1Radio.setSelected( true );
				break;
			case MOVE2:
				_move2Radio.setSelected( true );
				break;
			case MOVE3:
				_move3Radio.setSelected( true );
				break;
			case MOVE3POINT5:
				_move3point5Radio.setSelected( true );
				if( !input.getRecordExtensionSampleContainer().isMatchSkew() )
				{
					_mostRecentNeYearsRadio.setSelected( true );
				}
				else
				{
					_n2SkewRadio.setSelected( true );
				}
				break;
			case MOVE4:
				_move4Radio.setSelected( true );
				break;
			case OLS:
				_ordinaryLeastSquaresRadio.setSelected( true );
				break;
			default:
				break;
		}

		move3point5OptionsAction();
	}

	public RecordExtensionMethod getMethod()
	{
		// OLS is the fallback, returned both when its button is selected and when none is; the
		// button group allows at most one selected method.
		RecordExtensionMethod retval = RecordExtensionMethod.OLS;
		if( _move1Radio.isSelected() )
		{
			retval = RecordExtensionMethod.MOVE1;
		}
		else if( _move2Radio.isSelected() )
		{
			retval = RecordExtensionMethod.MOVE2;
		}
		else if( _move3Radio.isSelected() )
		{
			retval = RecordExtensionMethod.MOVE3;
		}
		else if( _move3point5Radio.isSelected() )
		{
			retval = RecordExtensionMethod.MOVE3POINT5;
		}
		else if( _move4Radio.isSelected() )
		{
			retval = RecordExtensionMethod.MOVE4;
		}
		return retval;
	}

	/**
	 * For MOVE3.5, whether the N2 skew is matched instead of using the most recent Ne years.
	 *
	 * @return true unless the most recent Ne years option is selected
	 */
	public boolean getIsMatchSkew()
	{
		// Independent of the chosen method: it returns true whenever most recent Ne years is
		// unselected, including the state before any years option is set.
		if( _mostRecentNeYearsRadio.isSelected() )
		{
			return false;
		}
		else
		{
			return true;
		}
	}
}
