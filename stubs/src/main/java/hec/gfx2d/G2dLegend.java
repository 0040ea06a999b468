/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The legend of a plot: a sample of each curve's line and points beside its label.
 */
public class G2dLegend extends JPanel
{
	private final G2dPanel _panel;

	G2dLegend(G2dPanel panel)
	{
		super(new GridBagLayout());
		_panel = panel;
		setBackground(Color.WHITE);
	}

	/**
	 * Rebuilds the entries from the glyphs of the panel's viewports.
	 */
	public void refreshLegendItems()
	{
		removeAll();
		int row = 0;
		for (Viewport vp : _panel.getViewports())
		{
			for (Object o : vp.getGlyphVector())
			{
				List<Object[]> items = ((G2dGlyph) o).getLegendItems();
				for (Object[] item : items)
				{
					JLabel label = new JLabel((String) item[0], new LineIcon((G2dLineProperties) item[1]), JLabel.LEFT);
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.gridx = 0;
					gbc.gridy = row++;
					gbc.anchor = GridBagConstraints.NORTHWEST;
					gbc.insets = new Insets(2, 4, 2, 4);
					add(label, gbc);
				}
			}
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weighty = 1;
		add(new JLabel(), gbc);
		revalidate();
		repaint();
	}

	/**
	 * The entry showing the text, or null.
	 */
	public JLabel getLegendLabel(String text)
	{
		for (Component c : getComponents())
		{
			if (c instanceof JLabel && text != null && text.equals(((JLabel) c).getText()))
			{
				return (JLabel) c;
			}
		}
		return null;
	}

	/**
	 * A short sample of a curve's line and symbol.
	 */
	private static final class LineIcon implements Icon
	{
		private final G2dLineProperties _props;

		LineIcon(G2dLineProperties props)
		{
			_props = props;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			Graphics2D g2 = (Graphics2D) g.create();
			try
			{
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				int mid = y + getIconHeight() / 2;
				if (_props._fillType != 0 && _props._fillColor != null)
				{
					g2.setColor(_props._fillColor);
					g2.fillRect(x + 4, mid - 5, getIconWidth() - 8, 10);
				}
				if (_props._drawLine)
				{
					g2.setColor(_props._lineColor == null ? Color.BLACK : _props._lineColor);
					g2.setStroke(G2dLine.stroke(_props._lineWidth, _props._lineStylePattern));
					g2.drawLine(x, mid, x + getIconWidth(), mid);
				}
				if (_props._drawPoints)
				{
					g2.setStroke(new BasicStroke(1f));
					G2dLine.drawSymbol(g2, x + getIconWidth() / 2, mid, _props, false);
				}
			}
			finally
			{
				g2.dispose();
			}
		}

		@Override
		public int getIconWidth()
		{
			return 30;
		}

		@Override
		public int getIconHeight()
		{
			return 14;
		}
	}
}
