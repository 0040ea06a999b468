package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.util.I18n;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Lists the data sets under a map click when there are too many for the popup menu. The user
 * picks one or more and runs the chosen action (plot, tabulate, rename, delete, edit or filter)
 * on each: the action goes back to the map handler as an event whose source is the data set and
 * whose command is the action's text.
 */
public class MapNodeSelectionDialog extends JDialog
{
	private final ActionListener _handler;
	private final I18n _option;
	private final JList<NamedType> _list;
	private final JButton _actionButton;

	/**
	 * @param handler the map handler that carries out the action
	 * @param datas the data sets to choose from
	 * @param option the action, by its text
	 */
	public MapNodeSelectionDialog(ActionListener handler, NamedType[] datas, I18n option)
	{
		super(Browser.getBrowserFrame(), option == null ? "" : option.getText(), false);
		_handler = handler;
		_option = option;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		DefaultListModel<NamedType> model = new DefaultListModel<NamedType>();
		if (datas != null)
		{
			for (NamedType data : datas)
			{
				if (data != null)
				{
					model.addElement(data);
				}
			}
		}
		_list = new JList<NamedType>(model);
		_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_list.setVisibleRowCount(12);
		_list.setCellRenderer(new javax.swing.DefaultListCellRenderer()
		{
			@Override
			public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
			{
				Object text = value instanceof NamedType ? ((NamedType)value).getName() : value;
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(new JScrollPane(_list), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		_actionButton = new JButton(option == null ? "" : option.getText());
		_actionButton.setEnabled(false);
		buttons.add(_actionButton);
		JButton closeButton = new JButton("Close");
		buttons.add(closeButton);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		getRootPane().setDefaultButton(_actionButton);

		_list.addListSelectionListener(e -> _actionButton.setEnabled(!_list.isSelectionEmpty()));
		_list.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && !_list.isSelectionEmpty())
				{
					runAction();
				}
			}
		});
		_actionButton.addActionListener(e -> runAction());
		closeButton.addActionListener(e -> dispose());
		pack();
	}

	/**
	 * Runs the action on each selected data set.
	 */
	private void runAction()
	{
		if (_option == null || _handler == null)
		{
			return;
		}
		String cmd = _option.getText();
		List<NamedType> selected = _list.getSelectedValuesList();
		for (NamedType data : selected)
		{
			_handler.actionPerformed(new ActionEvent(data, ActionEvent.ACTION_PERFORMED, cmd));
		}
	}
}
