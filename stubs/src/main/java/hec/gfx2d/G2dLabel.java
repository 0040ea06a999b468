/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * A line of centred text drawn on a plot, with its drawing properties.
 */
public class G2dLabel extends JComponent
{
	private String _text = "";
	private G2dLabelDrawProp _props = new G2dLabelDrawProp();

	public G2dLabel()
	{
		setFont(new Font("Dialog", Font.BOLD, 14));
	}

	public String getText()
	{
		return _text;
	}

	public void setText(String text)
	{
		_text = text == null ? "" : text;
		revalidate();
		repaint();
	}

	public G2dLabelDrawProp getProperties()
	{
		return _props;
	}

	public void setProperties(G2dLabelDrawProp props)
	{
		if (props != null)
		{
			_props = props;
			if (props.textColor != null)
			{
				setForeground(props.textColor);
			}
		}
		repaint();
	}

	/**
	 * Sets the point size of the text (the first size; the others are for multi-level labels).
	 */
	public void setFontSizes(int size, int size2, int size3, int size4)
	{
		setFont(getFont().deriveFont((float) size));
		revalidate();
		repaint();
	}

	public void paintGfx()
	{
		repaint();
	}

	@Override
	public Dimension getPreferredSize()
	{
		if (_text.isEmpty())
		{
			return new Dimension(0, 0);
		}
		FontMetrics fm = getFontMetrics(getFont());
		return new Dimension(fm.stringWidth(_text) + 8, fm.getHeight() + 6);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		if (_text.isEmpty())
		{
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			if (_props.drawBackground)
			{
				g2.setColor(_props.getBackgroundColor());
				g2.fillRect(0, 0, getWidth(), getHeight());
			}
			g2.setFont(getFont());
			FontMetrics fm = g2.getFontMetrics();
			g2.setColor(getForeground());
			int x = (getWidth() - fm.stringWidth(_text)) / 2;
			int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
			g2.drawString(_text, x, y);
		}
		finally
		{
			g2.dispose();
		}
	}
}
