/* Stand-in for the outside data library (hec.util), written from the program's calls. */
package hec.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A glass pane that dims a window and shows turning spokes with a message while work goes on.
 * It takes the mouse while active.
 */
public class AnimatedWaitGlassPane extends JComponent
{
	private static final long serialVersionUID = 1L;

	private final Timer _timer;
	private String _message = "";
	private Color _color = Color.GRAY;
	private Color _textColor = Color.BLACK;
	private int _spokes = 12;
	private int _innerRadius = 10;
	private int _outerRadius = 22;
	private int _thickness = 4;
	private int _step;
	private boolean _active;

	public AnimatedWaitGlassPane()
	{
		setOpaque(false);
		addMouseListener(new MouseAdapter()
		{
		});
		_timer = new Timer(100, e ->
		{
			_step = (_step + 1) % Math.max(1, _spokes);
			repaint();
		});
	}

	/** Starts or stops the animation. */
	public void setActive(boolean active)
	{
		_active = active;
		if (active)
		{
			_timer.start();
		}
		else
		{
			_timer.stop();
		}
		repaint();
	}

	public void setMessage(String message)
	{
		_message = message == null ? "" : message;
		repaint();
	}

	public void setColor(Color color)
	{
		_color = color;
	}

	public void setTextColor(Color color)
	{
		_textColor = color;
	}

	public void setNumberOfSpoke(int spokes)
	{
		_spokes = Math.max(1, spokes);
	}

	public void setInnerCircleRadius(int radius)
	{
		_innerRadius = radius;
	}

	public void setOuterCircleRadius(int radius)
	{
		_outerRadius = radius;
	}

	public void setSpokeThickness(int thickness)
	{
		_thickness = thickness;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		if (!_active)
		{
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(new Color(255, 255, 255, 140));
		g2.fillRect(0, 0, getWidth(), getHeight());
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		g2.setStroke(new BasicStroke(_thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for (int i = 0; i < _spokes; i++)
		{
			double angle = 2.0 * Math.PI * i / _spokes;
			int age = Math.floorMod(_step - i, _spokes);
			int alpha = 255 - age * 200 / _spokes;
			g2.setColor(new Color(_color.getRed(), _color.getGreen(), _color.getBlue(), Math.max(30, alpha)));
			int x1 = cx + (int) Math.round(_innerRadius * Math.cos(angle));
			int y1 = cy + (int) Math.round(_innerRadius * Math.sin(angle));
			int x2 = cx + (int) Math.round(_outerRadius * Math.cos(angle));
			int y2 = cy + (int) Math.round(_outerRadius * Math.sin(angle));
			g2.drawLine(x1, y1, x2, y2);
		}
		if (!_message.isEmpty())
		{
			g2.setColor(_textColor);
			g2.setFont(getFont() != null ? getFont().deriveFont(Font.BOLD) : new Font(Font.DIALOG, Font.BOLD, 12));
			FontMetrics fm = g2.getFontMetrics();
			g2.drawString(_message, cx - fm.stringWidth(_message) / 2, cy + _outerRadius + fm.getHeight() + 4);
		}
		g2.dispose();
	}
}
