/* Stand-in for the outside Swing library (rma.swing.tree), written from the program's calls. */
package rma.swing.tree;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import com.rma.swing.tree.DefaultCheckBoxNode;

/**
 * Tree cell renderer that draws each check box node as a check box with the node's text.
 */
public class CheckBoxTreeRenderer extends JPanel implements TreeCellRenderer
{
	private final JCheckBox _checkBox = new JCheckBox();

	public CheckBoxTreeRenderer()
	{
		super(new BorderLayout());
		setOpaque(false);
		_checkBox.setOpaque(false);
		add(_checkBox, BorderLayout.CENTER);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
		boolean leaf, int row, boolean hasFocus)
	{
		Object shown = value;
		if (value instanceof DefaultMutableTreeNode)
		{
			shown = ((DefaultMutableTreeNode) value).getUserObject();
		}
		_checkBox.setText(shown == null ? "" : shown.toString());
		_checkBox.setSelected(value instanceof DefaultCheckBoxNode && ((DefaultCheckBoxNode) value).isSelected());
		_checkBox.setEnabled(tree.isEnabled());
		_checkBox.setFont(tree.getFont());
		_checkBox.setForeground(selected ? UIManager.getColor("Tree.selectionForeground") : tree.getForeground());
		return this;
	}
}
