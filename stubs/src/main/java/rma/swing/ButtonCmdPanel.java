/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A row of command buttons chosen by flags (OK 8, Cancel 4, Apply 2, Close 256; e.g. 14 is OK,
 * Cancel and Apply). Pressing a button tells the listeners with an ActionEvent whose id is the
 * button's flag. The buttons sit at the right; callers may add more components on the left
 * (grid column 0).
 */
public class ButtonCmdPanel extends JPanel
{
	private static final int APPLY_BUTTON = 2;
	private static final int CANCEL_BUTTON = 4;
	private static final int OK_BUTTON = 8;
	private static final int CLOSE_BUTTON = 256;

	private static final int[] ORDER = {OK_BUTTON, CANCEL_BUTTON, APPLY_BUTTON, CLOSE_BUTTON};
	private static final String[] LABELS = {"OK", "Cancel", "Apply", "Close"};

	private final Map<Integer, JButton> _buttons = new LinkedHashMap<>();
	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<>();

	public ButtonCmdPanel(int buttons)
	{
		super(new GridBagLayout());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		for (int i = 0; i < ORDER.length; i++)
		{
			final int flag = ORDER[i];
			if ((buttons & flag) == 0)
			{
				continue;
			}
			JButton b = new JButton(LABELS[i]);
			b.addActionListener(e -> fire(flag, e));
			_buttons.put(flag, b);
			buttonPanel.add(b);
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(buttonPanel, gbc);
	}

	private void fire(int flag, ActionEvent source)
	{
		ActionEvent e = new ActionEvent(this, flag, source.getActionCommand(), source.getWhen(), source.getModifiers());
		for (ButtonCmdPanelListener l : new ArrayList<>(_listeners))
		{
			l.buttonCmdActionPerformed(e);
		}
	}

	public void addCmdPanelListener(ButtonCmdPanelListener listener)
	{
		if (listener != null && !_listeners.contains(listener))
		{
			_listeners.add(listener);
		}
	}

	/**
	 * The button of the flag, or null when the panel has none.
	 */
	public JButton getButton(int flag)
	{
		return _buttons.get(flag);
	}

	public void setButtonEnable(int flag, boolean enabled)
	{
		JButton b = _buttons.get(flag);
		if (b != null)
		{
			b.setEnabled(enabled);
		}
	}

	public void setApplyEnabled(boolean enabled)
	{
		setButtonEnable(APPLY_BUTTON, enabled);
	}
}
