/*
 * Plot dialog for SSP paired-data curves that adds a read-only status line, a View menu item that
 * picks which curve types every plotted SSP data set shows, and a Window menu that lists the
 * visible plot dialogs and can tile them. The chosen curve types are kept in _lastCurveSelection
 * so the next picker opens with them. refresh either redraws the plot under the plain base title
 * or, when the UpdatePlotsAfterCompute preference is off, adds a not-current suffix and turns the
 * title red, saving the old colour to restore later. buildWindowMenu uses listeners that makeMenus
 * creates.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.ui.GeneralOptionsPanel;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLabelDrawProp;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dTitle;
import hec.gfx2d.PairedDataGlyph;
import hec.gfx2d.ToolbarButtonProp;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportToolbarProp;
import hec.refresh.RefreshEvent;

import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.PlottedCurveTypes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJObjectMenuItem;
import rma.swing.RmaJTextField;

/**
* This class extends the hec.gfx2d.G2dDialog class.
* 
*/
public class SSPPlotWindow extends G2dDialog
{
	/**
	 * Default Constructor
	 */
	public SSPPlotWindow()
	{
		// _basePlotTitle keeps its initial value here, so refresh builds titles from that value
		// rather than from any title set later.
		super();
		buildControls();
	}
	/**
	 * Construct the plot window with the owner and title being passed in
	 * @param owner frame creating the plot window
	 * @param title the plot window title
	 */
	public SSPPlotWindow(Frame owner, String title)
	{
		super(owner,title);
		// Kept apart from the dialog title because refresh overwrites the title with a suffixed
		// form and needs the plain text to put it back.
		_basePlotTitle = title;
		setTitle(title);
		buildControls();
	}
	/**
	 * Build GUI Components
	 */
	private void buildControls()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		// Read-only; its text is set only through printStatus.
		_statusLine = new RmaJTextField();
		_statusLine.setEditable(false);
		
		// build first row of panel
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// A gridwidth of 0 makes the field end its row, and weightx 1 with horizontal fill
		// stretches it across the panel.
		gbc.gridwidth = 0;
		gbc.weightx = 1;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		panel.add(_statusLine, gbc);
		
		// Placed in the south region so it sits below the plot.
		getContentPane().add(panel, BorderLayout.SOUTH);
	}
	private void createCurveSelection()
	{
		_lastCurveSelection = PlottedCurveTypes.values();
	}
	/**
	 * Override the base class method and add a menu option for "Plotted Curve Types"
	 */
	public void makeMenus()
	{
		// The base menus are built first because _viewMenu and the menu bar returned by
		// getJMenuBar come from them.
		super.makeMenus();
		
		JMenuItem menuItem = new JMenuItem("Plotted Curve Types");
		menuItem.addActionListener(new ActionListener()
		{public void actionPerformed(ActionEvent e){displayPlottedCurveTypesDialog();}});
		
		_viewMenu.add(menuItem);
		JMenuBar mbar = getJMenuBar();
        // Window menu
        _windowMenu = new JMenu("Window");
        _windowMenu.setMnemonic('W');
        mbar.add(_windowMenu);
        // The menu is rebuilt each time it opens, so it lists the dialogs that are visible at that
        // moment.
        _windowMenu.addMenuListener(
            new MenuListener() {
                public void menuCanceled(MenuEvent evt) {}
                public void menuDeselected(MenuEvent evt) {}
                public void menuSelected(MenuEvent evt) {buildWindowMenu();}
            });
        // One listener serves every Window menu entry; it reads the dialog carried by the menu
        // item and queues toFront on the event thread so it runs after the current menu event is
        // handled.
        _toFrontAl = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Object src = evt.getSource();
                if (src instanceof RmaJObjectMenuItem) {
                    RmaJObjectMenuItem mi = (RmaJObjectMenuItem)src;
                    src = mi.getObject();
                    if (src instanceof G2dDialog) {
                        G2dDialog dlg = (G2dDialog)src;
                        EventQueue.invokeLater(new Runnable() {
                            public void run() {dlg.toFront();}
                        });
                    }
                }
            }
        };
        _tileAction = new ActionListener() {
            // @param action ActionEvent
            public void actionPerformed(ActionEvent evt) {
                tileWindows();
            }
        };
	}
	/**
	 * Display the PlottedCuveTypesDialog and if the user presses the OK button the
	 * plotted curve types will be displayed on all curves being plotted.
	 */
	protected void displayPlottedCurveTypesDialog()
	{
		PlottedCurveTypesDialog dialog = new PlottedCurveTypesDialog(this, true);
		List viewports = getViewports();
		int viewportCnt = viewports.size();
		Viewport viewport;;
		SSPPairedDataSet pairedDataSet;
		PlottedCurveTypes[] types;
		// On first use, gathers the curve types of every SSP data set in every viewport, in
		// first-seen order with no duplicates; data sets with types [A,B] and [B,C] give [A,B,C].
		if (_lastCurveSelection == null)
		{
			List<PlottedCurveTypes> typesList = new ArrayList<PlottedCurveTypes>();
			List glyphList;
			PairedDataGlyph glyph;
			Object glyphObj;
			for (int v = 0; v < viewportCnt; v++)
			{
				viewport = (Viewport)viewports.get(v);
				glyphList = viewport.getGlyphVector();
				for (int g = 0; g < glyphList.size(); g++)
				{
					glyphObj = glyphList.get(g);
					if (glyphObj instanceof PairedDataGlyph)
					{	
						glyph = (PairedDataGlyph)glyphObj;
						// Glyphs that do not hold an SSPPairedDataSet are skipped.
						if (glyph.getG2dObject() instanceof SSPPairedDataSet)
						{
							pairedDataSet = (SSPPairedDataSet)glyph.getG2dObject();
							types = pairedDataSet.getCurveTypes();
							for (int i = 0; i < types.length; i++)
								if (!typesList.contains(types[i]))
									typesList.add(types[i]);
						}
					}
				}
			}
			_lastCurveSelection = new PlottedCurveTypes[typesList.size()];
			typesList.toArray(_lastCurveSelection);
		}
		// After the first use the dialog shows the last confirmed selection, not a fresh
		// gathering.
		dialog.fillForm(_lastCurveSelection);
		dialog.setVisible(true);
		
		// A cancel leaves the curves and the saved selection unchanged.
		if (dialog.wasCanceled())
			return;
		
		// The same selection goes to every SSP data set in every viewport; each glyph is updated
		// with its data set and each viewport repaints once after all its glyphs.
		types = dialog.getSelectedPlotTypes();
		viewportCnt = viewports.size();
		for (int v = 0; v < viewportCnt; v++)
		{
			viewport = (Viewport)viewports.get(v);
			List glyphList = viewport.getGlyphVector();
			for (int g = 0; g < glyphList.size(); g++)
			{
				Object glyphObj = glyphList.get(g);
				if (glyphObj instanceof PairedDataGlyph)
				{	
					PairedDataGlyph glyph = (PairedDataGlyph)glyphObj;
					if (glyph.getG2dObject() instanceof SSPPairedDataSet)
					{
						SSPPairedDataSet ssd = (SSPPairedDataSet)glyph.getG2dObject();
						ssd.showCurveTypes(types);
						glyph.update(ssd,"update data");
					}
				}
			}
			viewport.paintGfx();
		}
		getPlotpanel().revalidate();
		// Saved so the next opening of the picker starts from this selection.
		_lastCurveSelection = types;
	}
	/**
	 * Constructs and adds the current list of windows to the menu <code>_windowMenu</code>.<br>
	 */
	protected void buildWindowMenu()
	{
		// Cleared first so entries from earlier openings are not repeated.
		_windowMenu.removeAll();
		
		// Every visible plot dialog gets an entry, this one included, and each entry carries its
		// dialog for _toFrontAl.
		List dialogs = G2dDialog.getVisibleDialogs();
		int size = dialogs.size();
		G2dDialog dialog;
		RmaJObjectMenuItem menuItem;
		String name;
		for (int i = 0; i < size; ++i)
		{
			dialog = (G2dDialog)dialogs.get(i);
			name = dialog.getTitle();
			menuItem = new RmaJObjectMenuItem(name, dialog);
			menuItem.setActionCommand("PlotToFront");
			menuItem.addActionListener(_toFrontAl);
			
			_windowMenu.add(menuItem);
		}
		// Tile is offered only when at least two windows are listed.
		if (size > 1){
			_windowMenu.addSeparator();
			JMenuItem mItem = new JMenuItem("Tile", 'T');
			mItem.setActionCommand("TileWindows");
            mItem.addActionListener(_tileAction);
			_windowMenu.add(mItem);
		}
	}
	/**
     * Tile the existing frames.
     */
	protected void tileWindows()
	{
		List dialogs = G2dDialog.getVisibleDialogs();
		int count = dialogs.size();
		if (count == 0)
			return;

		// Find a suitable layout for count tiles.
		int rows = (int)Math.sqrt(count);
		int cols = rows;
		if (rows * cols < count)
		{
			// Add a column to display all objects.
			cols++;
			if (rows * cols < count)
				rows++;
		}

		// Create all the tiles.
		GraphicsConfiguration graphicConfiguration = Browser.getBrowserFrame().getGraphicsConfiguration();
		// Tiles share the bounds of the screen that holds the browser frame; integer division can
		// leave a few pixels unused, so 1920 wide over 3 columns gives 640 each.
		Rectangle size = graphicConfiguration.getBounds();
		int w = size.width / cols;
		int h = size.height / rows;
		int x = size.x;
		int y = size.y;
		for (int r = 0; r < rows; r++)
		{
			// Windows are placed row by row at index r * cols + c, and the loop stops at count so
			// the last row may be part filled.
			for (int c = 0; c < cols && ((r * cols) + c) < count; c++)
			{
				JFrame f = (JFrame) dialogs.get((r * cols) + c);
				// Minimized windows are restored before being moved and resized; a failure to
				// restore is ignored.
				if (f.isVisible()
				   && (f.getState() == Frame.ICONIFIED))
					try { f.setState(Frame.NORMAL); } catch (Exception e) {}
				f.setLocation(x, y);
				f.setSize(w, h);
				x += w;
			}
			x = size.x;
			y += h;
		}
		// Brought to front in list order, so the last window in the list ends on top.
		for (int i = 0; i < count; i++)
			((JFrame) dialogs.get(i)).toFront();

		return;
	}	
	
	/**
	 * Builds a two-button toolbar: a pointer button using one image for all states and a zoom
	 * button with separate up and down images, each naming its adapter by class name.
	 */
	public static ViewportToolbarProp createToolbarProperties()
	{
		ViewportToolbarProp properties = new ViewportToolbarProp();
		ToolbarButtonProp buttonProp = new ToolbarButtonProp();
		buttonProp.up = "Images/Point.gif";
		buttonProp.down = "Images/Point.gif";
		buttonProp.over = "Images/Point.gif";
		buttonProp.on = "Images/Point.gif";
		buttonProp.adapter = PointerAdapter;
		properties.addButtonProp(buttonProp);

		buttonProp = new ToolbarButtonProp();
		buttonProp.up = "Images/ZoomUp.gif";
		buttonProp.down = "Images/ZoomDown.gif";
		buttonProp.over = "Images/ZoomUp.gif";
		buttonProp.on = "Images/ZoomDown.gif";
		buttonProp.adapter = "hec.gfx2d.G2dZoomAdapter";
		properties.addButtonProp(buttonProp);
		
		return properties;
	}
	/**
	 * Override G2dDialog refresh so the current title of the frame is updated.
	 */
	public void refresh(RefreshEvent evt)	
	{
		Preferences pref = GeneralOptionsPanel.getPreferencesNode();
		// The preference defaults to true when it has never been set.
		boolean plotData = pref.getBoolean("UpdatePlotsAfterCompute", true);
		G2dTitle t = this.getPlotTitle();
		
		if(plotData)
		{	
			// With updates on, the base refresh runs and both the window and plot titles go back
			// to the base title.
			super.refresh(evt);
			String groupName = _basePlotTitle;
			setTitle(groupName);
			
			// reset plot title text color
			if (t != null)
			{
				String titleTxt = t.getText();
				if (titleTxt != null)
				{
					// The colour saved when the title was marked not current is restored, or black
					// if none was saved.
					Color clr = _titleForeground;
					if (_titleForeground == null)
						clr = Color.BLACK;
					// Cleared so the next not-current marking saves the colour afresh.
					_titleForeground = null;
					
					G2dLabelDrawProp props = t.getProperties();
					props.textColor = clr;
					t.setProperties(props);
					
					t.setText(groupName);
					
					t.paintGfx();
				}
			}
		}
		else 
		{
			// With updates off, the base refresh is not called, so the plotted data stays as it
			// was while the titles get the not-current suffix.
			String titleWithPrefix = notCurrentTitleFormat(_basePlotTitle);
			setTitle(titleWithPrefix);
			// mark data as not current in plot title
			if (t != null && t.getText() != null)
			{
				t.setText(titleWithPrefix);
				// Saved only once, so repeated not-current refreshes do not replace the original
				// colour with red.
				if (_titleForeground == null)
					_titleForeground = t.getForeground();
				t.setForeground(Color.RED);
				G2dLabelDrawProp props = t.getProperties();
				props.textColor = Color.RED;
				t.setProperties(props);
				t.paintGfx();
			}
		}

	}
	/**
	 * Override the G2dDialog method createDefaultG2dPanel. Returns the SSP version of G2dPanel.
	 */
	protected G2dPanel createDefaultG2dPanel()
	{
		return new SspG2dPanel();
	}
	/**
	 * Show text on the status line
	 * @param txt the text to show
	 */
	public void printStatus(String txt)
	{
		_statusLine.setText(txt);
	}
	/**
	 * Appends the suffix with no space, so "Pool" becomes "Pool- Not Current Data".
	 */
	public static String notCurrentTitleFormat(String plotTitle)
	{
		String newTitle = plotTitle;
		newTitle += "- Not Current Data";
		return newTitle;
	}
	// Instance Variables
	private JMenu _windowMenu;
	/**
	 * Null until the curve-type picker has run once; then holds the last confirmed selection.
	 */
	PlottedCurveTypes[] _lastCurveSelection;
	private ActionListener _toFrontAl;
    private ActionListener _tileAction;
	private String _basePlotTitle = "";
	/**
	 * Non-null only while the title is shown as not current.
	 */
	private Color _titleForeground;
	
	RmaJTextField _statusLine;
	
	// Static Variables
	private static final String PointerAdapter = "hec2.ssp.gfx2d.SspG2dPointerAdapter";
}
