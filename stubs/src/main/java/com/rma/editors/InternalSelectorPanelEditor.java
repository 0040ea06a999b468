/* Stand-in for the outside application framework (com.rma.editors), written from the program's calls. */
package com.rma.editors;

import hec.gui.AbstractEditorPanel;
import hec.gui.SelectorPanel;
import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * An internal editor window with a selector panel (name and description of the object) at the top,
 * the editor pages in tabs below it, and OK, Apply and Cancel buttons.
 */
public abstract class InternalSelectorPanelEditor extends DataEditor
{
	private final SelectorPanel _selectorPanel = new SelectorPanel();
	private final JTabbedPane _tabbedPane = new JTabbedPane();
	private final List<AbstractEditorPanel> _panels = new ArrayList<>();
	private NamedType _object;
	private List<?> _selectionList = new ArrayList<>();

	public InternalSelectorPanelEditor()
	{
		super();
		_selectorPanel.addNavigationListener(e -> navigate(SelectorPanel.NEXT.equals(e.getActionCommand()) ? 1 : -1));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_selectorPanel, BorderLayout.NORTH);
		getContentPane().add(_tabbedPane, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e ->
		{
			if (_object == null || saveForm(_object))
			{
				setVisible(false);
			}
		});
		JButton apply = new JButton("Apply");
		apply.addActionListener(e ->
		{
			if (_object != null)
			{
				saveForm(_object);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(ok);
		buttons.add(apply);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * @return the panel with the object's name and description; callers add rows from row 3
	 */
	public SelectorPanel getSelectorPanel()
	{
		return _selectorPanel;
	}

	/**
	 * @param list the objects the Previous and Next buttons step through
	 */
	public void setSelectionList(List<?> list)
	{
		_selectionList = list == null ? new ArrayList<>() : list;
	}

	/**
	 * Shows the object before (-1) or after (+1) the current one in the selection list.
	 */
	private void navigate(int step)
	{
		if (_selectionList.isEmpty())
		{
			return;
		}
		int index = _selectionList.indexOf(_object);
		int next = index < 0 ? 0 : Math.floorMod(index + step, _selectionList.size());
		Object obj = _selectionList.get(next);
		if (obj instanceof NamedType)
		{
			fillForm((NamedType) obj);
		}
	}

	/**
	 * Adds an editor page as a tab (a null page is ignored).
	 */
	public void addPanel(AbstractEditorPanel panel)
	{
		if (panel == null)
		{
			return;
		}
		_panels.add(panel);
		_tabbedPane.addTab(panel.getTabname(), panel);
	}

	/**
	 * Shows the object: its name and description, and each page.
	 *
	 * @return true
	 */
	public boolean fillForm(NamedType obj)
	{
		_object = obj;
		_selectorPanel.setName(obj == null ? "" : obj.getName());
		_selectorPanel.setDescription(obj == null ? "" : obj.getDescription());
		if (obj != null)
		{
			for (AbstractEditorPanel panel : _panels)
			{
				panel.fillPanel(obj);
				panel.setModified(false);
			}
		}
		return true;
	}

	/**
	 * Writes the name, description and each page to the object.
	 *
	 * @return false if a page could not be saved
	 */
	public boolean saveForm(NamedType obj)
	{
		if (obj == null)
		{
			return false;
		}
		String name = _selectorPanel.getName();
		if (name != null && !name.trim().isEmpty())
		{
			obj.setName(name.trim());
		}
		obj.setDescription(_selectorPanel.getDescription());
		for (AbstractEditorPanel panel : _panels)
		{
			if (!panel.savePanel(obj))
			{
				return false;
			}
			panel.setModified(false);
		}
		return true;
	}

	/**
	 * Empties the name and description and forgets the object.
	 */
	public void clearForm()
	{
		_object = null;
		_selectorPanel.setName("");
		_selectorPanel.setDescription("");
	}
}
