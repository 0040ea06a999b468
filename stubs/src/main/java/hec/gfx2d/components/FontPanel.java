/* Stand-in for the plot library (hec.gfx2d.components), written from the program's calls. */
package hec.gfx2d.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Lets the user pick a font (family, size, bold, italic) and its colour.
 */
public class FontPanel extends JPanel
{
	private final JComboBox<String> _family;
	private final JSpinner _size;
	private final JCheckBox _bold = new JCheckBox("Bold");
	private final JCheckBox _italic = new JCheckBox("Italic");
	private final JButton _colorButton = new JButton("Color...");
	private boolean _fontScalingAvailable = true;
	private Color _color = Color.BLACK;

	public FontPanel(Font font)
	{
		super(new GridBagLayout());
		Font f = font == null ? new Font("Dialog", Font.PLAIN, 11) : font;
		_family = new JComboBox<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		_family.setSelectedItem(f.getFamily());
		_size = new JSpinner(new SpinnerNumberModel(f.getSize(), 4, 96, 1));
		_bold.setSelected(f.isBold());
		_italic.setSelected(f.isItalic());
		_colorButton.setForeground(_color);
		_colorButton.addActionListener(e ->
		{
			Color c = JColorChooser.showDialog(this, "Font Color", _color);
			if (c != null)
			{
				setFontColor(c);
			}
		});
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(new JLabel("Font:"), gbc);
		gbc.gridx = 1;
		add(_family, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		add(new JLabel("Size:"), gbc);
		gbc.gridx = 1;
		add(_size, gbc);
		JPanel style = new JPanel();
		style.add(_bold);
		style.add(_italic);
		style.add(_colorButton);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		add(style, gbc);
	}

	public Font getSelectedFont()
	{
		int style = (_bold.isSelected() ? Font.BOLD : 0) | (_italic.isSelected() ? Font.ITALIC : 0);
		return new Font((String) _family.getSelectedItem(), style, ((Number) _size.getValue()).intValue());
	}

	public Color getFontColor()
	{
		return _color;
	}

	public void setFontColor(Color color)
	{
		_color = color == null ? Color.BLACK : color;
		_colorButton.setForeground(_color);
	}

	public void setFontScalingAvailable(boolean available)
	{
		_fontScalingAvailable = available;
	}
}
