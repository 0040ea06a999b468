/*
 * Puts a container node for Data managers into the client browser tree and supplies its popup and
 * New menus. The popup items forward to the SSPFrame that Browser returns as its frame. New opens
 * a submenu holding the import wizard action and the inherited item, relabelled for the
 * traditional import. Creating a new object opens a nested data editor whose reference is kept in
 * _editor and set back to null when that editor is hidden after being shown, or when its window
 * closes.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.model.Manager;
import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.action.ImportWizardAction;
import hec2.ssp.client.SSPFrame;
import hec2.ssp.editors.DataEditor;
import hec2.ssp.model.Data;
import hec2.ssp.util.SSPI18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.swing.RmaImage;

public class DataContainerNode extends UserCreatedContainerNode {

	/**
	 * Editor opened by createNewObject. It saves no layout and disposes itself after a successful
	 * import.
	 */
	public class DcnDataEditor extends DataEditor {
		boolean hasBeenVisible = false;

		public DcnDataEditor() {
			super(false);
		}

		@Override
		public void setVisible(boolean vis) {
			super.setVisible(vis);
			if (vis) {
				hasBeenVisible = true;
			}
			// The hasBeenVisible check stops a hide that comes before the first show from dropping
			// the outer reference.
			if (!vis && hasBeenVisible) {
				_editor = null;
			}
		}

		@Override
		public boolean shouldSaveLayout() {
			return false;
		}

		@Override
		public void successfulImport() {
			super.successfulImport();
			dispose();
		}

	}

	private DataEditor _editor;
	private JMenu _newMenu;

	public DataContainerNode() {
		super(SSPI18n.getI18n("Data.ContainerNode").getText());
		_caseInsensitiveSort = true;
	}

	public boolean canHoldManager(Manager mgr) {
		return (mgr instanceof Data);
	}

	@Override
	public String getManagerType() {
		return Data.class.getName();
	}

	@Override
	protected void createMenus(JPopupMenu popup) {
		super.createMenus(popup);
		JMenuItem menuItem = SSPI18n.getI18n("Data.Menu.AddMenu")
				.createMenuItem();
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				addDataAction();
			}

		});
		popup.add(menuItem);

		menuItem = SSPI18n.getI18n("Data.Menu.SelectMenu").createMenuItem();
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				openDataAction();
			}

		});

		popup.add(menuItem);

	}

	@Override
	protected void createNewMenu() {
		_newMenu = new JMenu("New");
		super.createNewMenu();
		_newMenuItem.setText("Traditional Import...");
		_newMenuItem.setIcon(RmaImage
				.getImageIcon("hec2/ssp/client/images/empty18.gif"));
		_newMenu.add(new ImportWizardAction());
		_newMenu.add(_newMenuItem);
	}

	/**
	 * The browser is handed the whole submenu built in createNewMenu in place of the single
	 * inherited item.
	 */
	@Override
	protected JMenuItem getNewMenuItem() {
		return _newMenu;
	}

	/**
	 * The cast assumes the browser frame is an SSPFrame; any other frame type throws
	 * ClassCastException.
	 */
	public void addDataAction() {
		((SSPFrame) Browser.getBrowserFrame()).addDataAction();
	}

	public void openDataAction() {
		((SSPFrame) Browser.getBrowserFrame()).selectDataAction();
	}

	/**
	 * The form is filled with a null object, so the editor opens empty, and an iconified window is
	 * restored before it is shown and brought to front.
	 */
	protected void createNewObject(String id) {
		_editor = new DcnDataEditor();
		_editor.fillForm((NamedType) null);
		if (_editor.getState() == JFrame.ICONIFIED) {
			_editor.setState(JFrame.NORMAL);
		}
		_editor.setVisible(true);
		_editor.toFront();
		_editor.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosed(WindowEvent e) {
				_editor = null;

			}
		});

		_editor.setVisible(true);
	}

	@Override
	protected boolean shouldSort() {
		return false;
	}

}
