/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.refresh.RefreshEvent;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

/**
 * A window showing one plot panel, with File and View menus.
 */
public class G2dDialog extends JFrame
{
	private static final List<G2dDialog> DIALOGS = new ArrayList<>();

	protected JMenu _fileMenu;
	protected JMenu _viewMenu;
	private G2dPanel _plotPanel;

	public G2dDialog()
	{
		this(null, "", false);
	}

	public G2dDialog(Frame owner, String title)
	{
		this(owner, title, false);
	}

	/**
	 * The owner places the window; plot windows are never modal.
	 */
	public G2dDialog(Frame owner, String title, boolean modal)
	{
		super(title == null ? "" : title);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		_plotPanel = createDefaultG2dPanel();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_plotPanel, BorderLayout.CENTER);
		makeMenus();
		setSize(800, 600);
		if (owner != null)
		{
			setLocationRelativeTo(owner);
		}
		synchronized (DIALOGS)
		{
			DIALOGS.add(this);
		}
	}

	/**
	 * A window showing the layout.
	 */
	public G2dDialog(Frame owner, String title, boolean modal, PlotLayout layout)
	{
		this(owner, title, modal);
		configurePlotLayout(layout);
	}

	/**
	 * A window with one viewport over the data objects or containers.
	 */
	public G2dDialog(Frame owner, String title, boolean modal, Vector plotObjects)
	{
		this(owner, title, modal);
		_plotPanel.buildComponents(plotObjects, null);
		_plotPanel.setTitle(title);
	}

	/**
	 * The panel the window shows; subclasses may make their own kind.
	 */
	protected G2dPanel createDefaultG2dPanel()
	{
		return new G2dPanel();
	}

	/**
	 * Builds the File and View menus.
	 */
	public void makeMenus()
	{
		JMenuBar bar = new JMenuBar();
		_fileMenu = new JMenu("File");
		_fileMenu.setMnemonic(KeyEvent.VK_F);
		JMenuItem close = new JMenuItem("Close");
		close.addActionListener(e -> dispose());
		_fileMenu.add(close);
		bar.add(_fileMenu);
		_viewMenu = new JMenu("View");
		_viewMenu.setMnemonic(KeyEvent.VK_V);
		JCheckBoxMenuItem legend = new JCheckBoxMenuItem("Legend", true);
		legend.addActionListener(e ->
		{
			getLegend().setVisible(legend.isSelected());
			_plotPanel.revalidate();
		});
		_viewMenu.add(legend);
		bar.add(_viewMenu);
		setJMenuBar(bar);
	}

	public G2dPanel getPlotpanel()
	{
		return _plotPanel;
	}

	/**
	 * Builds the panel from the layout, with the layout's title.
	 */
	public void configurePlotLayout(PlotLayout layout)
	{
		_plotPanel.buildComponents(layout);
		if (layout != null && layout.getTitle() != null && !layout.getTitle().isEmpty() && getTitle().isEmpty())
		{
			setTitle(layout.getTitle());
		}
	}

	public Vector<Viewport> getViewports()
	{
		return new Vector<>(Arrays.asList(_plotPanel.getViewports()));
	}

	public G2dLegend getLegend()
	{
		return _plotPanel.getLegendPanel();
	}

	public G2dTitle getPlotTitle()
	{
		return _plotPanel.getPlotTitle();
	}

	/**
	 * Redraws the plot after its data has been reloaded.
	 */
	public void refresh(RefreshEvent evt)
	{
		_plotPanel.updateDataRanges();
		_plotPanel.getLegendPanel().refreshLegendItems();
		_plotPanel.paintGfx();
	}

	@Override
	public void dispose()
	{
		synchronized (DIALOGS)
		{
			DIALOGS.remove(this);
		}
		super.dispose();
	}

	/**
	 * The plot windows now showing.
	 */
	public static List<G2dDialog> getVisibleDialogs()
	{
		List<G2dDialog> list = new ArrayList<>();
		synchronized (DIALOGS)
		{
			for (G2dDialog d : DIALOGS)
			{
				if (d.isVisible())
				{
					list.add(d);
				}
			}
		}
		return list;
	}
}
