/*
 * Titled Swing panel that offers a choice between exceedance and non-exceedance probability for
 * the x axis, using two radio buttons in one group. When a frequency ordinates panel is supplied,
 * each click passes the exceedance state to it. Exceedance starts selected. Callers can select a
 * type by clicking through fillPanel, which notifies action listeners, or quietly through
 * setSelectedMode, which sets the selection without firing action events.
 */
package hec2.ssp.ui;

import hec2.ssp.model.XAxisPlotType;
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

public class XAxisPlotTypePanel extends JPanel
{
    private static final long serialVersionUID = -2403792596024602206L;

    private JRadioButton _exceedanceProbabilityRadio;
    private JRadioButton _nonExceedanceProbabilityRadio;
    /**
     * Optional; when it is null, clicks change only this panel.
     */
    private ExceedancesUserSpecifiedFrequencyOrdinatesPanel _distributionFittingUserSpecifiedOrdinatesPanel;

	public XAxisPlotTypePanel( )
	{
		super(new GridBagLayout( ));
		buildControls( );
		addListeners( );
	}

	/**
	 * The ordinates panel is stored after this() has run, so the default click made during
	 * buildControls never reaches it.
	 */
	public XAxisPlotTypePanel( ExceedancesUserSpecifiedFrequencyOrdinatesPanel distributionFittingUserSpecifiedFrequencyOrdinatesPanel )
	{
		this( );
		_distributionFittingUserSpecifiedOrdinatesPanel = distributionFittingUserSpecifiedFrequencyOrdinatesPanel; 
	}

	protected void buildControls( )
	{
		String title 
			= SSPI18n.getI18n("XAxisPlotPanel.Title").getText( );
		setBorder(BorderFactory.createTitledBorder(title));

		GridBagConstraints gbc = new GridBagConstraints( );

		_exceedanceProbabilityRadio 
			= SSPI18n.getI18n("XAxisPlotPanel.ExceedanceProbability.Radio").createJRadioButton( );
		// Each button is named after its enum constant, so the buttons can be found by name.
		_exceedanceProbabilityRadio.setName(XAxisPlotType.EXCEEDANCE_PROBABILITY.name( ));
		gbc.gridx      = 0;
		gbc.gridy      = 0;
		gbc.weightx    = 1.0;
		gbc.weighty    = 0.0;
		gbc.gridheight = 1;
		gbc.anchor     = GridBagConstraints.NORTHWEST;
		gbc.fill       = GridBagConstraints.HORIZONTAL;
		gbc.insets     = RmaInsets.insets(0, 10, 0, 5);
		add(_exceedanceProbabilityRadio, gbc);

		_nonExceedanceProbabilityRadio 
			= SSPI18n.getI18n("XAxisPlotPanel.NonExceedanceProbability.Radio").createJRadioButton( );
		_nonExceedanceProbabilityRadio.setName(XAxisPlotType.NON_EXCEEDANCE_PROBABILITY.name( ));
		gbc.gridx      = 0;
		gbc.gridy      = 1;
		gbc.weightx    = 1.0;
		gbc.weighty    = 0.0;
		gbc.anchor     = GridBagConstraints.NORTHWEST;
		gbc.fill       = GridBagConstraints.HORIZONTAL;
		gbc.insets     = RmaInsets.insets(0, 10, 0, 5);
		add(_nonExceedanceProbabilityRadio, gbc);

		ButtonGroup bg = new ButtonGroup( );
		bg.add(_exceedanceProbabilityRadio);
		bg.add(_nonExceedanceProbabilityRadio);
		// The default click runs before addListeners, so it fires no listener of this panel.
		_exceedanceProbabilityRadio.doClick(0);
	}

	protected void addListeners( )
	{
		ActionListener al = new ActionListener( )
			{
				public void actionPerformed(ActionEvent e)
				{
					// Sends true when exceedance is selected and false when non-exceedance is
					// selected.
					if (_distributionFittingUserSpecifiedOrdinatesPanel != null) {
						_distributionFittingUserSpecifiedOrdinatesPanel.setExceedanceProbability(_exceedanceProbabilityRadio.isSelected( ));
					}
				}
			};
		_exceedanceProbabilityRadio.addActionListener(al);
		_nonExceedanceProbabilityRadio.addActionListener(al);
	}

	/**
	 * Clicks the matching button, which fires the action listeners; null or any other type leaves
	 * the selection as it is.
	 */
	public void fillPanel( XAxisPlotType ppType )
	{

		if (XAxisPlotType.NON_EXCEEDANCE_PROBABILITY.equals(ppType)) {
			_nonExceedanceProbabilityRadio.doClick(0);
		} else if (XAxisPlotType.EXCEEDANCE_PROBABILITY.equals(ppType)) {
			_exceedanceProbabilityRadio.doClick(0);
        }
	}
    
    /**
     * Selects without firing action listeners; null or any type other than non-exceedance selects
     * exceedance.
     */
    public void setSelectedMode( XAxisPlotType type )
    {
        if( XAxisPlotType.NON_EXCEEDANCE_PROBABILITY.equals( type ) )
        {
            _nonExceedanceProbabilityRadio.setSelected( true );
            _exceedanceProbabilityRadio.setSelected( false );
        }
        else
        {
            _nonExceedanceProbabilityRadio.setSelected( false );
            _exceedanceProbabilityRadio.setSelected( true );
        }
        
    }
    
	/**
	 * Falls back to exceedance when neither button is selected.
	 */
	public XAxisPlotType getXAxisPlotType( )
    {
		if( _exceedanceProbabilityRadio.isSelected( ) )
        {
			return XAxisPlotType.EXCEEDANCE_PROBABILITY;
		}
        else
        if( _nonExceedanceProbabilityRadio.isSelected( ) )
        {
			return XAxisPlotType.NON_EXCEEDANCE_PROBABILITY;
		}

		return XAxisPlotType.EXCEEDANCE_PROBABILITY;
	}
    
    /**
     * A null listener is ignored; otherwise the same listener is attached to both buttons.
     */
    public void addActionListener(ActionListener al)
    {
        if( al == null )
        {
            return ;
        }
        
        _exceedanceProbabilityRadio.addActionListener( al );
        _nonExceedanceProbabilityRadio.addActionListener( al );
    }

    public void removeActionListener(ActionListener al)
    {
        if( al == null )
        {
            return ;
        }
        
        _exceedanceProbabilityRadio.removeActionListener( al );
        _nonExceedanceProbabilityRadio.removeActionListener( al );
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled( enabled );
        _exceedanceProbabilityRadio.setEnabled( enabled );
        _nonExceedanceProbabilityRadio.setEnabled( enabled );
    }
	/**
	 * Enables or disables only the button for the given type; null changes nothing.
	 */
	public void setRadioEnabled (boolean enabled, XAxisPlotType ppType) {

		if (XAxisPlotType.NON_EXCEEDANCE_PROBABILITY.equals(ppType)) {
			_nonExceedanceProbabilityRadio.setEnabled(enabled);
		} else if (XAxisPlotType.EXCEEDANCE_PROBABILITY.equals(ppType)) {
			_exceedanceProbabilityRadio.setEnabled(enabled);
        }

    }

}
