/*
 * Draws a small info box on a 2D plot: callers add label and value pairs into a GridBagLayout,
 * paintComponent fills the background with a fill pattern, and loadFromProperties restyles the box
 * from dialog settings. Font and color must be set before labels are added, because the add
 * methods copy them onto each label at that moment. The position is handled through a getter and a
 * setter callback supplied by the owner; loadFromProperties forwards the chosen location through
 * the setter.
 */
package hec2.ssp.ui;

import hec.geometry.LocalPt;
import hec.gfx2d.G2dBorder;
import hec.gfx2d.G2dComponent;
import hec.gfx2d.G2dLabelDrawProp;
import hec.gfx2d.G2dPointerComponent;
import hec.gfx2d.G2dViewportLayerLocationPanel;
import hec.gfx2d.ViewportLayer;
import hec.gfx2d.components.FontPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import rma.util.FillPatternFactory;

public class PlotInfoPanel extends G2dComponent implements G2dPointerComponent {
	
	private static final Logger LOGGER = Logger.getLogger(PlotInfoPanel.class.getName());
	/**
	 * Zero-alpha color set as the component background when background drawing is off, so the fill
	 * in paintComponent is invisible.
	 */
	protected static final Color TRANSPARENT = new Color(0, 0, 0, 0);
	protected static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 11);
	protected static final Border DEFAULT_BORDER = new G2dBorder(Color.BLACK, 1);
	protected static final Color DEFAULT_BACKGROUND = Color.WHITE;
	
	private Font _labelFont = DEFAULT_FONT;
	private Color _labelColor = Color.BLACK;
	/**
	 * Holds the chosen background color, with alpha, while the component background is
	 * TRANSPARENT, so the choice is not lost.
	 */
	private Color _backgroundColor;
	private int _fillType = 0;
	private Supplier<ViewportLayer.Location> _locationSupplier;
	private Consumer<ViewportLayer.Location> _locationConsumer;
	
	public PlotInfoPanel() {
		buildComponents();
	}
	
	protected void buildComponents() {
		// Not opaque, so Swing paints what lies behind first and translucent or transparent fills
		// show through.
		setOpaque(false);
		setLayout(new GridBagLayout());
		setBorder(DEFAULT_BORDER);
		setBackground(DEFAULT_BACKGROUND);
	}

	public void setLocationGetter(Supplier<ViewportLayer.Location> locationSupplier) {
		_locationSupplier = locationSupplier;
	}
	
	protected Supplier<ViewportLayer.Location> getLocationGetter() {
		return _locationSupplier;
	}

	public void setLocationSetter(Consumer<ViewportLayer.Location> locationConsumer) {
		_locationConsumer = locationConsumer;
	}
	
	protected Consumer<ViewportLayer.Location> getLocationSetter() {
		return _locationConsumer;
	}

	protected void addLabel(JPanel panel, JLabel label) {
		configureLabel(label);
		GridBagConstraints gbc = new GridBagConstraints();
		// RELATIVE placement puts the label after the previous component, and weightx 1 gives the
		// label column the extra width.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 2, 0, 2);
		panel.add(label, gbc);
	}
	
	protected void addDataLabel(JPanel panel, JLabel label) {
		configureDataLabel(label);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER ends the row, so the next addLabel starts a new row; a pair must be added
		// label first, then data label.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 2, 0, 2);
		panel.add(label, gbc);
	}
	
	protected void configureLabel(JLabel label) {
		label.setFont(getLabelFont());
		label.setForeground(getLabelColor());
	}
	
	protected void configureDataLabel(JLabel label) {
		// Shares the label font and color, then right-aligns the value text.
		configureLabel(label);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	protected int getFillType() {
		return _fillType;
	}
	
	protected void setFillType(int fillType) {
		_fillType = fillType;
	}

	@Override
	public void paintComponent(Graphics g) {
		// Works on a copy so the paint set here does not carry over to border or child painting;
		// the copy is disposed in finally.
		Graphics2D g2d = (Graphics2D) g.create();
		try {
			Dimension size = getSize();
			g2d.setPaint(FillPatternFactory.createFillPattern(getFillType(), getBackground()));
			g2d.fillRect(0, 0, (int) size.getWidth(), (int) size.getHeight());
		}
		finally {
			g2d.dispose();
		}
	}
	
	protected Font getLabelFont() {
		return _labelFont;
	}
	
	protected void setLabelFont(Font font) {
		_labelFont = font;
	}
	
	protected Color getLabelColor() {
		return _labelColor;
	}
	
	protected void setLabelColor(Color color) {
		_labelColor = color;
	}
	
	/**
	 * Always returns false, so a click never selects this box.
	 */
	public boolean objectSelect(LocalPt pt, int modifiers) {
		return false;
	}

	protected void loadFromProperties(G2dLabelDrawProp properties, FontPanel fontPanel, G2dViewportLayerLocationPanel locationPanel) {
		setLabelFont(fontPanel.getSelectedFont());
		setLabelColor(fontPanel.getFontColor());
		
		Color bgColor = properties.getBackgroundColor();
		// Scales the 0-to-1 alpha fraction to 0-to-255, e.g. 0.5 gives (int)127.5 = 127.
		bgColor = new Color(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), (int) (properties.getAlphaComposite() * 255f));
		if (properties.drawBackground) {
			setBackground(bgColor);
		}
		else {
			_backgroundColor = bgColor;
			setBackground(TRANSPARENT);
		}
		setFillType(properties.fillPattern);
		if (properties.drawBorder) {
			// The border weight is truncated to whole pixels, e.g. 1.8 becomes 1.
			G2dBorder g2dBorder = new G2dBorder(properties.borderColor, (int) properties.borderWeight, properties.borderStyle);
			setBorder(g2dBorder);
		}
		else {
			setBorder(null);
		}
		// The setter is optional; without it the location chosen in the panel is dropped.
		if (_locationConsumer != null) {
			_locationConsumer.accept(locationPanel.getViewportLocation());
		}
		// Resizes to the preferred size because the new font can change the label sizes.
		setSize(getPreferredSize());
		invalidate();
		repaint();
	}
	
	@Override
	public String getToolTipText(MouseEvent e) {
		// Holding Alt, Ctrl and Shift together shows the class name as the tooltip.
		if (e.isAltDown() && e.isControlDown() && e.isShiftDown()) {
			return this.getClass().getName();
		}
		else {
			String s = super.getToolTipText(e);
			// An empty tooltip text is returned as null instead.
			if (s != null && s.length() == 0) {
				s = null;
			}
			return s;
		}
	}

	/**
	 * Null until loadFromProperties runs with background drawing off, or until setBackgroundColor
	 * is called.
	 */
	protected Color getBackgroundColor() {
		return _backgroundColor;
	}
	
	protected void setBackgroundColor(Color color) {
		_backgroundColor = color;
	}
}
