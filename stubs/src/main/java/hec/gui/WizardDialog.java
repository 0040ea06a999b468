/* Stand-in for the outside dialog library (hec.gui), written from the program's calls. */
package hec.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import rma.swing.FormManagementListener;

/**
 * A dialog that steps through named {@link WizardPanel}s with Back, Next, Finish and Cancel.
 * <p>
 * Next checks the page ({@link WizardPanel#isValidPanel()}), calls
 * {@link #movingFoward(WizardPanel)} with the page being left, shows the page it names, then calls
 * the left page's {@link WizardPanel#goingToNextPanel()}. Back shows the page the current one
 * names as its back page, or else the one shown before it; {@link #movingBack(WizardPanel)} is called for each page
 * of the path that is gone back over, ending with the page shown again. So a list kept by the
 * hooks always holds the pages before the current one. Finish is offered on a page with no next
 * page and calls {@link #dialogFinished()}; Cancel and closing the window call
 * {@link #dialogCanceled()}.
 */
public class WizardDialog extends JDialog
{
	private final Map<String, WizardPanel> _panels = new LinkedHashMap<>();
	private final Deque<WizardPanel> _history = new ArrayDeque<>();
	private final CardLayout _cards = new CardLayout();
	private final JPanel _cardPanel = new JPanel(_cards);
	private WizardPanel _current;
	private JButton _backButton;
	private JButton _nextButton;
	private JButton _finishButton;
	private JButton _cancelButton;
	private final AWTEventListener _inputListener = e -> {
		if ((e.getID() == MouseEvent.MOUSE_RELEASED || e.getID() == KeyEvent.KEY_RELEASED) && e.getSource() instanceof Component
			&& SwingUtilities.getWindowAncestor((Component) e.getSource()) == this)
		{
			// a choice on the page may change the page that follows it
			SwingUtilities.invokeLater(this::updateButtons);
		}
	};

	public WizardDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	private void buildControls()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_cardPanel, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.add(new JSeparator(), BorderLayout.NORTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		_backButton = new JButton("< Back");
		_nextButton = new JButton("Next >");
		_finishButton = new JButton("Finish");
		_cancelButton = new JButton("Cancel");
		buttons.add(_backButton);
		buttons.add(_nextButton);
		buttons.add(_finishButton);
		buttons.add(_cancelButton);
		south.add(buttons, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);

		_backButton.addActionListener(e -> backAction());
		_nextButton.addActionListener(e -> nextAction());
		_finishButton.addActionListener(e -> finishAction());
		_cancelButton.addActionListener(e -> dialogCanceled());
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				dialogCanceled();
			}
		});
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		Toolkit.getDefaultToolkit().addAWTEventListener(_inputListener, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	@Override
	public void removeNotify()
	{
		Toolkit.getDefaultToolkit().removeAWTEventListener(_inputListener);
		super.removeNotify();
	}

	/**
	 * Adds a page, known by its {@link WizardPanel#getPanelName()}. The first page added is shown
	 * until {@link #setCurrentPanel(String)} picks another.
	 */
	public void addWizardPanel(WizardPanel panel)
	{
		String name = panel.getPanelName();
		_panels.put(name, panel);
		_cardPanel.add(panel, name);
		if (_current == null)
		{
			_current = panel;
			updateButtons();
		}
	}

	/**
	 * @return the page with the given name, or null.
	 */
	public WizardPanel getWizardPanel(String name)
	{
		return name == null ? null : _panels.get(name);
	}

	/**
	 * Shows the named page without touching the path gone so far.
	 */
	public void setCurrentPanel(String name)
	{
		WizardPanel panel = getWizardPanel(name);
		if (panel != null)
		{
			showPanel(panel);
		}
	}

	private void showPanel(WizardPanel panel)
	{
		_current = panel;
		_cards.show(_cardPanel, panel.getPanelName());
		if (!panel.isVisible())
		{
			panel.setVisible(true);
		}
		String title = panel.getWindowTitle();
		if (title != null)
		{
			setTitle(title);
		}
		updateButtons();
	}

	private void updateButtons()
	{
		if (_current == null)
		{
			return;
		}
		boolean last = isLastPanel(_current);
		_finishButton.setText(getFinishButtonString());
		_backButton.setEnabled(!_history.isEmpty() || getWizardPanel(_current.getBackPanelName()) != null);
		_nextButton.setEnabled(!last);
		_finishButton.setEnabled(last);
		getRootPane().setDefaultButton(last ? _finishButton : _nextButton);
	}

	private boolean isLastPanel(WizardPanel panel)
	{
		String next = panel.getNextPanelName();
		return next == null || next.isEmpty();
	}

	private void nextAction()
	{
		WizardPanel current = _current;
		if (current == null)
		{
			return;
		}
		WizardPanel next = getWizardPanel(current.getNextPanelName());
		if (next == null)
		{
			// the page's choice may have changed since it was shown
			updateButtons();
			return;
		}
		if (!current.isValidPanel())
		{
			return;
		}
		movingFoward(current);
		_history.push(current);
		showPanel(next);
		// called once the next page shows, so what it sets there is not replaced by that page's defaults
		current.goingToNextPanel();
	}

	private void backAction()
	{
		WizardPanel current = _current;
		if (current == null)
		{
			return;
		}
		WizardPanel target = getWizardPanel(current.getBackPanelName());
		if (target == null)
		{
			target = _history.peek();
		}
		if (target == null)
		{
			return;
		}
		if (_history.contains(target))
		{
			WizardPanel popped;
			do
			{
				popped = _history.pop();
				movingBack(popped);
			}
			while (popped != target);
		}
		else
		{
			movingBack(target);
		}
		showPanel(target);
	}

	private void finishAction()
	{
		if (_current != null && !_current.isValidPanel())
		{
			return;
		}
		dialogFinished();
	}

	/**
	 * Clears the pages that are forms ({@link FormManagementListener}), as after an import, so
	 * another can be entered.
	 */
	public void clearForm()
	{
		for (WizardPanel panel : _panels.values())
		{
			if (panel instanceof FormManagementListener)
			{
				((FormManagementListener) panel).clearPerformed();
			}
		}
	}

	/**
	 * Finish was pressed on a valid last page. The default hides the dialog.
	 */
	protected void dialogFinished()
	{
		setVisible(false);
	}

	/**
	 * Cancel was pressed or the window closed. The default hides the dialog.
	 */
	protected void dialogCanceled()
	{
		setVisible(false);
	}

	/**
	 * @return the text of the Finish button.
	 */
	protected String getFinishButtonString()
	{
		return "Finish";
	}

	/**
	 * Called with the page being left when Next moves on.
	 */
	protected void movingFoward(WizardPanel panel)
	{
	}

	/**
	 * Called, when Back is pressed, for each page gone back over, the last call being for the page
	 * shown again.
	 */
	protected void movingBack(WizardPanel panel)
	{
	}
}
