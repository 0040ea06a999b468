package hec2.ssp.gfx2d;

import hec.gfx2d.G2dMouseAdapter;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ToolbarButtonProp;
import hec.gfx2d.ViewportToolbar;

import hec2.ssp.editors.SSPPlotWindow;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class SspG2dPanel  extends G2dPanel
{

	public SspG2dPanel()
	{
		super();
		// Popups opened from this panel use SSPPlotWindow instead of the default dialog.
		registerPopupPlotCreator(new SSPPopupPlotCreator())   ;
	}

	public void createDefaultMapTools(ViewportToolbar tools)
	{
		GridBagConstraints gbc = new GridBagConstraints() ;
		gbc.gridx = 0 ;
		gbc.gridy = 0 ;
		gbc.weightx = 0 ;
		gbc.weighty = 0 ;
		gbc.insets = new Insets(0, 0, 0, 0) ;
		gbc.anchor = GridBagConstraints.NORTH ;
		gbc.fill = GridBagConstraints.NONE ;
		// The tooltip override returns the adapter class name wherever the mouse is.
		// setToolTipText("") registers the button with Swing's tooltip manager so that the
		// override gets called.
		JToggleButton b = new JToggleButton()
		{
			@Override
			public String getToolTipText(MouseEvent e)
			{
				return "mouseAdapter: hec2.ssp.gfx2d.SspG2dPointerAdapter";
			}
		};
		b.setToolTipText("");

		ToolbarButtonProp bgstr = new ToolbarButtonProp() ;
		bgstr.up = "Images/Point.gif" ;
		bgstr.down = "Images/Point.gif" ;
		bgstr.over = "Images/Point.gif" ;
		bgstr.on = "Images/Point.gif" ;
		bgstr.adapter = "hec2.ssp.gfx2d.SspG2dPointerAdapter" ;
		// gridy is incremented before each add, so the buttons take rows 1 and 2 and row 0 stays
		// empty.
		gbc.gridy++ ;
		tools.addToolButton(b, bgstr, gbc) ;


		b = new JToggleButton()
		{
			@Override
			public String getToolTipText(MouseEvent e)
			{
				return "mouseAdapter: hec.gfx2d.G2dZoomAdapter";
			}
		};
		b.setToolTipText("");

		bgstr = new ToolbarButtonProp() ;
		bgstr.up = "Images/ZoomUp.gif" ;
		bgstr.down = "Images/ZoomDown.gif" ;
		bgstr.over = "Images/ZoomUp.gif" ;
		bgstr.on = "Images/ZoomDown.gif" ;
		bgstr.adapter = "hec.gfx2d.G2dZoomAdapter" ;
		// Only the last button gets vertical weight, so it takes the leftover height. With anchor
		// NORTH this keeps both buttons at the top.
		gbc.weighty = 1 ;
		gbc.gridy++ ;
		tools.addToolButton(b, bgstr, gbc) ;
	}

	/**
	 * Sets the default mouse adapter to SspG2dPointerAdapter which extends G2dPointerAdapter
	 * but displays values with the precision as defined in the results display settings.
	 */
	@Override
	protected G2dMouseAdapter createDefaultMouseAdapter()
	{
		return new SspG2dPointerAdapter(this, this);
	}

	/**
	 * Passes text to the status printer of the enclosing SSPPlotWindow.
	 * @param txt String. Can be null in which case the status is cleared.
	 */
	public void printStatus(String txt)
	{
		// Does nothing unless the panel sits inside an SSPPlotWindow. Null text is printed as "",
		// which clears the status.
		Window w = SwingUtilities.windowForComponent(this);
		if (w instanceof SSPPlotWindow)
		{
			SSPPlotWindow sspPlotWindow = (SSPPlotWindow) w;
			if (txt != null)
			{
				sspPlotWindow.printStatus(txt);
			}
			else
			{
				sspPlotWindow.printStatus("");
			}
		}

	}

	/**
	 * In addition to superclass functionality, sets the toolbar properties if not already set. The properties
	 * are set to toolbarButtonProperties that display in the toolbar the buttons used by SSP.
	 */
	@Override
	public void buildComponents(PlotLayout plotLayout)
	{
		// Properties are filled in only when none are set, so a caller's own toolbar is kept. This
		// must happen before super.buildComponents.
		if (plotLayout.getToolbarProperties() == null)
		{
			plotLayout.setToolbarProperties(SSPPlotWindow.createToolbarProperties());
		}
		super.buildComponents(plotLayout);
	}
}
