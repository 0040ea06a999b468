/* Stand-in for the outside dialog library (hec.gui), written from the program's calls. */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

/**
 * A dialog that moves items between an "available" list and a "selected" list, with OK and
 * Cancel. {@link #getSelectedObjects()} gives the selected list, in its order, after OK.
 */
public class MoverDialog extends JDialog
{
	private final DefaultListModel<Object> _availableModel = new DefaultListModel<>();
	private final DefaultListModel<Object> _selectedModel = new DefaultListModel<>();
	private final JList<Object> _availableList = new JList<>(_availableModel);
	private final JList<Object> _selectedList = new JList<>(_selectedModel);
	private final JLabel _availableLabel = new JLabel("Available");
	private final JLabel _selectedLabel = new JLabel("Selected");
	private final JTextArea _descArea = new JTextArea(3, 30);
	private JScrollPane _descScroll;
	private boolean _canceled = true;

	public MoverDialog(Window parent, boolean modal, String title)
	{
		super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		buildControls();
		pack();
		setLocationRelativeTo(parent);
	}

	private void buildControls()
	{
		JPanel main = new JPanel(new GridBagLayout());
		main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		_availableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_selectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		main.add(_availableLabel, gbc);
		gbc.gridx = 2;
		main.add(_selectedLabel, gbc);

		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		JScrollPane sp = new JScrollPane(_availableList);
		sp.setPreferredSize(new Dimension(220, 250));
		main.add(sp, gbc);
		gbc.gridx = 2;
		sp = new JScrollPane(_selectedList);
		sp.setPreferredSize(new Dimension(220, 250));
		main.add(sp, gbc);

		JPanel moveButtons = new JPanel(new GridBagLayout());
		GridBagConstraints bg = new GridBagConstraints();
		bg.gridx = 0;
		bg.insets = new Insets(2, 2, 2, 2);
		bg.fill = GridBagConstraints.HORIZONTAL;
		moveButtons.add(button(">", e -> move(_availableList, _availableModel, _selectedModel, false)), bg);
		moveButtons.add(button(">>", e -> move(_availableList, _availableModel, _selectedModel, true)), bg);
		moveButtons.add(button("<", e -> move(_selectedList, _selectedModel, _availableModel, false)), bg);
		moveButtons.add(button("<<", e -> move(_selectedList, _selectedModel, _availableModel, true)), bg);
		gbc.gridx = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		main.add(moveButtons, gbc);

		_descArea.setEditable(false);
		_descArea.setLineWrap(true);
		_descArea.setWrapStyleWord(true);
		_descScroll = new JScrollPane(_descArea);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		main.add(_descScroll, gbc);
		_availableList.addListSelectionListener(e -> showDescription(_availableList.getSelectedValue()));
		_selectedList.addListSelectionListener(e -> showDescription(_selectedList.getSelectedValue()));

		JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okPanel.add(button("OK", e -> {
			_canceled = false;
			setVisible(false);
		}));
		okPanel.add(button("Cancel", e -> {
			_canceled = true;
			setVisible(false);
		}));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(okPanel, BorderLayout.SOUTH);
	}

	private static JButton button(String text, java.awt.event.ActionListener l)
	{
		JButton b = new JButton(text);
		b.addActionListener(l);
		return b;
	}

	private void move(JList<Object> fromList, DefaultListModel<Object> from, DefaultListModel<Object> to, boolean all)
	{
		List<Object> items = all ? new ArrayList<>(java.util.Collections.list(from.elements())) : fromList.getSelectedValuesList();
		for (Object o : items)
		{
			from.removeElement(o);
			to.addElement(o);
		}
	}

	private void showDescription(Object o)
	{
		_descArea.setText(o == null ? "" : o.toString());
	}

	/**
	 * Fills the lists. Items of {@code available} that are also in {@code selected} are shown in
	 * the selected list only.
	 */
	public void setData(List<?> available, List<?> selected)
	{
		_availableModel.clear();
		_selectedModel.clear();
		if (selected != null)
		{
			for (Object o : selected)
			{
				_selectedModel.addElement(o);
			}
		}
		if (available != null)
		{
			for (Object o : available)
			{
				if (!_selectedModel.contains(o))
				{
					_availableModel.addElement(o);
				}
			}
		}
	}

	/**
	 * @return the items of the selected list, in order.
	 */
	public Object[] getSelectedObjects()
	{
		return _selectedModel.toArray();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public void setDescVisible(boolean visible)
	{
		_descScroll.setVisible(visible);
	}

	public void setSelectedListLabel(String label)
	{
		_selectedLabel.setText(label);
	}

	public void setAvailableListLabel(String label)
	{
		_availableLabel.setText(label);
	}
}
