/*
 * Swaps a frame's glass pane for an animated wait pane that shows a wait cursor and message, then
 * puts the earlier glass pane back when disabled.
 */
package hec2.ssp.ui;

import hec.util.AnimatedWaitGlassPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JFrame;

public class AnimatedGlassPaneHandler
{
	private final AnimatedWaitGlassPane _animatedWaitGlassPane = new AnimatedWaitGlassPane();

	private final JFrame _parent;
	private Component _originalGlassPane;
	private String _message;

	public AnimatedGlassPaneHandler( JFrame parent )
	{
		_parent = parent;
	}

	public void setMessage( String message )
	{
		_message = message;
	}

	public void enableAnimatedWaitGlassPane()
	{
		_animatedWaitGlassPane.setColor( Color.BLACK );
		// The current pane is saved here so that disable can restore it, which means enable and
		// disable are meant to be called in pairs.
		_originalGlassPane = _parent.getGlassPane();
		_parent.setGlassPane( _animatedWaitGlassPane );
		_animatedWaitGlassPane.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		// The message is only passed on here, so setMessage must be called before enabling to
		// affect what is shown.
		_animatedWaitGlassPane.setMessage( _message );
		_animatedWaitGlassPane.setActive( true );
		_animatedWaitGlassPane.setVisible( true );
	}

	public void disableAnimatedWaitGlassPane()
	{
		_animatedWaitGlassPane.setCursor( Cursor.getDefaultCursor() );
	    _animatedWaitGlassPane.setActive( false );
	    _animatedWaitGlassPane.setVisible( false );
	    _parent.setGlassPane( _originalGlassPane );
	}
}
