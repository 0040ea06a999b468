/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Edits a Boolean cell with a check box drawn as a radio button.
 */
public class RadioButtonCellEditor extends DefaultCellEditor
{
	public RadioButtonCellEditor(JCheckBox checkBox)
	{
		super(checkBox);
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.setIcon(UIManager.getIcon("RadioButton.icon"));
	}
}
