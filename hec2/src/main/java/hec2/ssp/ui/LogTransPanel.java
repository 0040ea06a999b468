/*
 * Shows a titled pair of radio buttons that choose whether analysis data is log transformed, and
 * reports each choice to a LogTransEditor. The constructor must call buildControls before
 * addListeners, because the listeners attach to the buttons that buildControls creates. Both user
 * clicks and setUseLogTransform notify the editor, and the selection is read from the use-log
 * button.
 */
package hec2.ssp.ui;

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

/**
 * Titled panel with the two log transform radio buttons (use log, do not use log). A click tells
 * the editor through {@link LogTransEditor#logTransfromationChanged(boolean)}.
 */
public class LogTransPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private LogTransEditor _editor;
	private JRadioButton _useLogRadio;
	private JRadioButton _doNotUseLogRadio;

	public LogTransPanel(LogTransEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		addListeners();
	}

	protected void buildControls()
	{
		String title = SSPI18n.getI18n("LogTransformPanel.Title").getText();
		setBorder(BorderFactory.createTitledBorder(title));

		_useLogRadio = SSPI18n.getI18n("LogTransformPanel.Radio.UseLog").createJRadioButton();
		// The use-log button starts selected, so isUsingLogTransform returns true until the user
		// or setUseLogTransform changes it.
		_useLogRadio.setSelected(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_useLogRadio, gbc);

		_doNotUseLogRadio = SSPI18n.getI18n("LogTransformPanel.Radio.DoNotUseLog").createJRadioButton();
		gbc.gridy = 1;
		// The tiny weighty on the last row takes the spare vertical space, and with the northwest
		// anchor both buttons stay at the top.
		gbc.weighty = 0.00001;
		add(_doNotUseLogRadio, gbc);

		// The group makes the buttons exclusive, so selecting one deselects the other.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_useLogRadio);
		bg.add(_doNotUseLogRadio);
	}

	protected void addListeners()
	{
		// One listener serves both buttons; it reports the current selection rather than which
		// button fired.
		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_editor != null)
				{
					_editor.logTransfromationChanged(isUsingLogTransform());
				}
			}
		};
		_useLogRadio.addActionListener(al);
		_doNotUseLogRadio.addActionListener(al);
	}

	/**
	 * Selects the matching radio button and tells the editor, so its other tabs show the same
	 * transform.
	 */
	public void setUseLogTransform(boolean useLogTransform)
	{
		if (useLogTransform)
		{
			_useLogRadio.setSelected(true);
		}
		else
		{
			_doNotUseLogRadio.setSelected(true);
		}
		// setSelected fires no action event, so the editor would not hear of this change without
		// this direct call.
		if (_editor != null)
		{
			_editor.logTransfromationChanged(useLogTransform);
		}
	}

	public boolean isUsingLogTransform()
	{
		return _useLogRadio.isSelected();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Disabling a Swing container does not disable its children, so each button is set as
		// well.
		super.setEnabled(enabled);
		_useLogRadio.setEnabled(enabled);
		_doNotUseLogRadio.setEnabled(enabled);
	}
}
