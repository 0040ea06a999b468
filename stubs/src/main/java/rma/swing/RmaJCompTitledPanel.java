/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel titled by a component (e.g. a radio button or check box) instead of text. Content goes
 * in {@link #getContentPane()}, drawn inside a border below the title component.
 */
public class RmaJCompTitledPanel extends RmaJPanel
{
	private final JPanel _contentPane = new JPanel();

	public RmaJCompTitledPanel(JComponent titleComponent)
	{
		super(new BorderLayout());
		if (titleComponent != null)
		{
			add(titleComponent, BorderLayout.NORTH);
		}
		_contentPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(2, 4, 2, 4)));
		add(_contentPane, BorderLayout.CENTER);
	}

	/**
	 * The panel that holds the content.
	 */
	public JPanel getContentPane()
	{
		return _contentPane;
	}
}
