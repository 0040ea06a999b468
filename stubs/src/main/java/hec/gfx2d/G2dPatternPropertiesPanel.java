/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.DefaultJPanel;

/**
 * Lets the user set a label's background (colour, opacity, fill pattern) and border (colour,
 * weight, style). The choices are written back to the properties when the editor's OK is pressed.
 */
public class G2dPatternPropertiesPanel extends DefaultJPanel
{
	private static final String[] PATTERNS = {"Solid", "Horizontal", "Vertical", "Diagonal", "Back Diagonal", "Cross"};
	private static final String[] STYLES = {"Solid", "Dashed", "Dotted"};

	private final JCheckBox _drawBackground = new JCheckBox("Draw background");
	private final JButton _backgroundButton = new JButton("Color...");
	private final JSlider _alpha = new JSlider(0, 100, 100);
	private final JComboBox<String> _pattern = new JComboBox<>(PATTERNS);
	private final JCheckBox _drawBorder = new JCheckBox("Draw border");
	private final JButton _borderButton = new JButton("Color...");
	private final JSpinner _weight = new JSpinner(new SpinnerNumberModel(1, 0, 10, 1));
	private final JComboBox<String> _style = new JComboBox<>(STYLES);
	private Color _background = Color.WHITE;
	private Color _borderColor = Color.BLACK;
	private G2dLabelDrawProp _props;

	public G2dPatternPropertiesPanel()
	{
		super(new GridBagLayout());
		setName("Pattern");
		_backgroundButton.addActionListener(e ->
		{
			Color c = JColorChooser.showDialog(this, "Background", _background);
			if (c != null)
			{
				_background = c;
				_backgroundButton.setForeground(c);
			}
		});
		_borderButton.addActionListener(e ->
		{
			Color c = JColorChooser.showDialog(this, "Border", _borderColor);
			if (c != null)
			{
				_borderColor = c;
				_borderButton.setForeground(c);
			}
		});
		int row = 0;
		row = addRow(row, _drawBackground, _backgroundButton);
		row = addRow(row, new JLabel("Opacity (%):"), _alpha);
		row = addRow(row, new JLabel("Fill pattern:"), _pattern);
		row = addRow(row, _drawBorder, _borderButton);
		row = addRow(row, new JLabel("Border weight:"), _weight);
		addRow(row, new JLabel("Border style:"), _style);
	}

	private int addRow(int row, java.awt.Component a, java.awt.Component b)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = row;
		add(a, gbc);
		gbc.gridx = 1;
		add(b, gbc);
		return row + 1;
	}

	/**
	 * Shows the properties; OK writes the choices back into them.
	 */
	public void setData(G2dLabelDrawProp props)
	{
		_props = props;
		if (props == null)
		{
			return;
		}
		_drawBackground.setSelected(props.drawBackground);
		_background = props.getBackgroundColor();
		_backgroundButton.setForeground(_background);
		_alpha.setValue(Math.round(props.getAlphaComposite() * 100));
		_pattern.setSelectedIndex(Math.max(0, Math.min(PATTERNS.length - 1, props.fillPattern)));
		_drawBorder.setSelected(props.drawBorder);
		_borderColor = props.borderColor == null ? Color.BLACK : props.borderColor;
		_borderButton.setForeground(_borderColor);
		_weight.setValue(Math.round(props.borderWeight));
		_style.setSelectedIndex(Math.max(0, Math.min(STYLES.length - 1, props.borderStyle)));
	}

	void commit()
	{
		if (_props == null)
		{
			return;
		}
		_props.drawBackground = _drawBackground.isSelected();
		_props.setBackgroundColor(_background);
		_props.setAlphaComposite(_alpha.getValue() / 100f);
		_props.fillPattern = _pattern.getSelectedIndex();
		_props.drawBorder = _drawBorder.isSelected();
		_props.borderColor = _borderColor;
		_props.borderWeight = ((Number) _weight.getValue()).floatValue();
		_props.borderStyle = _style.getSelectedIndex();
	}
}
