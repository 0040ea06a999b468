/*
 * Shows the histogram's mean and standard deviation as one μ/σ label inside a black-bordered, pale
 * yellow box on an otherwise transparent component. The constructor builds the components before
 * filling in the text, because populateData writes into the label that buildComponents creates.
 * The text is set only once, in the constructor.
 */
package hec2.ssp.ui.dft;

import hec.chart.Histogram;
import hec.gfx2d.G2dComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.util.FillPatternFactory;

/**
 * This displays Mean and StdDev information for the distribution fitting tool histogram plots.
 */
public class DistributionFittingToolHistogramPlotInfoPanel
		extends G2dComponent
{

	/**
	 * Two fixed decimals with optional integer digits: 3.14159 becomes 3.14 and 0.5 becomes .50.
	 */
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat( "##.00" );

	private Histogram _histogram;

	private JLabel _meanStdDevLabel;

	private int _fillType = 0;

	private JPanel _contentPanel;

	public DistributionFittingToolHistogramPlotInfoPanel( Histogram histogram )
	{
		_histogram = histogram;
		buildComponents();
		populateData();
	}

	protected void buildComponents()
	{
		setOpaque( false );
		setBackground( new Color( 0, 0, 0, 0 ) );
		setLayout( new GridBagLayout() );
		_contentPanel = new JPanel();
		_meanStdDevLabel = new JLabel();
		_contentPanel.add( _meanStdDevLabel );
		_contentPanel.setBorder( BorderFactory.createLineBorder( Color.BLACK, 1 ) );
		_contentPanel.setBackground( new Color( 255, 255, 165 ) );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.00;
		gbc.weighty = 1.00;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// A 20 pixel margin on every side keeps the info box off the component's edges, and the
		// NORTHWEST anchor pins it to the top left.
		gbc.insets = new Insets( 20, 20, 20, 20 );
		add( _contentPanel, gbc );
	}

	private void populateData()
	{
		if( _histogram != null )
		{
			_meanStdDevLabel.setText( "\u03bc = " + DECIMAL_FORMAT.format( _histogram.mean() )
									  + " , \u03c3 = " + DECIMAL_FORMAT.format( _histogram.stdDev() ) );
		}
		else
		{
			_meanStdDevLabel.setText( "" );
		}
	}

	@Override
	public String getToolTipText( MouseEvent e )
	{
		// Holding Alt, Ctrl and Shift together shows the class name; otherwise an empty tooltip is
		// turned into null, so no tooltip is shown.
		if( e.isAltDown() && e.isControlDown() && e.isShiftDown() )
		{
			return getClass().getName();
		}
		String s = super.getToolTipText( e );
		if( s != null && s.length() == 0 )
		{
			return null;
		}
		return s;
	}

	protected int getFillType()
	{
		return _fillType;
	}

	protected void setFillType( int fillType )
	{
		_fillType = fillType;
	}

	@Override
	public void paintComponent( Graphics g )
	{
		// Paints on a copy of the Graphics, disposed in finally, so the paint change does not
		// carry into later painting; the filled rectangle starts at the origin and takes the
		// content panel's width and height, not this component's.
		Graphics2D g2d = (Graphics2D)g.create();
		try
		{
			Dimension size = _contentPanel.getSize();
			g2d.setPaint( FillPatternFactory.createFillPattern( getFillType(), getBackground() ) );
			g2d.fillRect( 0, 0, (int)size.getWidth(), (int)size.getHeight() );
		}
		finally
		{
			g2d.dispose();
		}
	}

}
