/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import com.rma.util.I18n;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;

import rma.swing.action.ActionButton;

/**
 * A named group of toolbar buttons, shown as one panel of the main window's toolbar.
 */
public class ToolBarGroup
{
	private final String _name;
	private final List<Action> _actions = new ArrayList<>();

	public ToolBarGroup(I18n i18n)
	{
		this(i18n.getText());
	}

	public ToolBarGroup(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * Adds an action; a null action is ignored.
	 */
	public void add(Action action)
	{
		if (action != null)
		{
			_actions.add(action);
		}
	}

	public List<Action> getActions()
	{
		return _actions;
	}

	/**
	 * @return a panel with one button per action
	 */
	public JPanel createPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
		panel.setName(_name);
		panel.setOpaque(false);
		for (Action a : _actions)
		{
			ActionButton b = new ActionButton();
			b.setAction(a);
			if (a.getValue(Action.SMALL_ICON) != null)
			{
				b.setShowText(false);
			}
			b.setToolTipText((String) a.getValue(Action.NAME));
			b.setFocusable(false);
			panel.add(b);
		}
		return panel;
	}
}
