/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A dialog listing objects to choose from.
 */
public class ObjectChooser extends JDialog
{
	/** Option type: the OK button reads "OK". */
	public static final int OK_OPTION = 0;
	/** Option type: the OK button reads "Open". */
	public static final int OPEN_OPTION = 1;
	/** Option type: the OK button reads "Delete". */
	public static final int DELETE_OPTION = 2;

	private final JList<Object> _list;
	private boolean _canceled = true;

	public ObjectChooser(Frame parent, boolean modal, List objects)
	{
		this(parent, modal, objects, OK_OPTION);
	}

	/**
	 * @param optionType OK_OPTION, OPEN_OPTION or DELETE_OPTION
	 */
	public ObjectChooser(Frame parent, boolean modal, List objects, int optionType)
	{
		super(parent, modal);
		_list = new JList<>(objects == null ? new Object[0] : objects.toArray());
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_list.setCellRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus)
			{
				JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				l.setIcon(getIconFor(value));
				return l;
			}
		});
		_list.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && _list.getSelectedIndex() >= 0)
				{
					_canceled = false;
					setVisible(false);
				}
			}
		});
		String okText = optionType == DELETE_OPTION ? "Delete" : optionType == OPEN_OPTION ? "Open" : "OK";
		JButton ok = new JButton(okText);
		ok.addActionListener(e ->
		{
			_canceled = _list.getSelectedIndex() < 0;
			setVisible(false);
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e ->
		{
			_canceled = true;
			setVisible(false);
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel p = new JPanel(new BorderLayout(5, 5));
		p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JScrollPane sp = new JScrollPane(_list);
		p.add(sp, BorderLayout.CENTER);
		p.add(buttons, BorderLayout.SOUTH);
		setContentPane(p);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(parent);
	}

	public void setMultipleSelectionsAllowed(boolean allowed)
	{
		_list.setSelectionMode(allowed ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * @return the icon shown for an object, or null
	 */
	public Icon getIconFor(Object obj)
	{
		return null;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public Object getSelectedObject()
	{
		return _canceled ? null : _list.getSelectedValue();
	}

	public Object[] getSelectedObjects()
	{
		return _canceled ? new Object[0] : _list.getSelectedValuesList().toArray();
	}
}
