/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import rma.swing.DefaultJPanel;

/**
 * Lets the user pick the corner of the plot a layer sits in.
 */
public class G2dViewportLayerLocationPanel extends DefaultJPanel
{
	private final JComboBox<ViewportLayer.Location> _combo = new JComboBox<>(ViewportLayer.Location.values());

	public G2dViewportLayerLocationPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT));
		setName("Location");
		add(new JLabel("Location:"));
		add(_combo);
	}

	public void setViewportLocation(ViewportLayer.Location location)
	{
		if (location != null)
		{
			_combo.setSelectedItem(location);
		}
	}

	public ViewportLayer.Location getViewportLocation()
	{
		return (ViewportLayer.Location) _combo.getSelectedItem();
	}
}
