/*
 * Titled Swing panel for choosing a linear or log-probability y axis scale with two grouped radio
 * buttons, log being the default. Each click fires a BUTTON_CLICKED property change that carries
 * the chosen AxisScaleType, and callers can also add plain action listeners.
 */
package hec2.ssp.ui;

import hec2.gfa.model.AxisScaleType;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;

public class YAxisScalePanel extends JPanel
{
    private static final long serialVersionUID = -1635711325171057082L;

    /**
     * Name of the property-change event fired on every button click.
     */
    public static final String BUTTON_CLICKED = "buttonclicked";

	private JRadioButton _linearRadio;
	private JRadioButton _logRadio;


	/**
	 * The caller supplies the layout, and buildControls places components with GridBagConstraints.
	 */
	public YAxisScalePanel( GridBagLayout layout )
	{
		super( layout );
		buildControls( );
		addListeners( );
	}

	private void addListeners( )
	{
		ActionListener al = new ActionListener( )
			{
				public void actionPerformed( ActionEvent e )
				{
					AxisScaleType type = _linearRadio.isSelected( ) ?
						AxisScaleType.LINEAR :
						AxisScaleType.LOG_PROBABILITY;

					// The old value is null, so the event fires even when the same scale is
					// clicked again.
					firePropertyChange( BUTTON_CLICKED, null, type );
				}
			};
		_linearRadio.addActionListener( al );
		_logRadio.addActionListener( al );
	}

	public void buildControls( )
	{
		String title = SSPI18n.getI18n( "LogTransformPanel.Title" ).getText();
		setBorder( BorderFactory.createTitledBorder( title ) );

		_logRadio = SSPI18n.getI18n( "LogTransformPanel.Radio.UseLog" ).createJRadioButton();
		// Set directly and not clicked, so the default selection fires no event.
		_logRadio.setSelected( true );

		GridBagConstraints gbc = new GridBagConstraints( );
		gbc.gridx		= 0;
		gbc.gridy		= 0;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.01;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.NONE;
		gbc.insets		= RmaInsets.INSETS5505;//5,5,0,5),
		add( _logRadio, gbc );

		_linearRadio	= SSPI18n.getI18n( "LogTransformPanel.Radio.DoNotUseLog" ).createJRadioButton();
		gbc.gridx		= 0;
		gbc.gridy		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.NONE;
		gbc.insets		= RmaInsets.INSETS5505;//(5,5,0,5),
		add( _linearRadio, gbc );
		
		ButtonGroup bg1	= new ButtonGroup( );
		bg1.add( _linearRadio );
		bg1.add( _logRadio );
	}

	public void addActionListener( ActionListener listener )
	{
		_linearRadio.addActionListener( listener );
		_logRadio.addActionListener( listener );
	}

	public boolean isAxisLinear( )
	{
		return _linearRadio.isSelected( );
	}
	/**
	 * Clicking fires both the action listeners and the BUTTON_CLICKED property change.
	 */
	public void selectLinearRadio( )
	{
		_linearRadio.doClick( 0 );
	}
	public void selectLogRadio( )
	{
		_logRadio.doClick( 0 );
	}
}
