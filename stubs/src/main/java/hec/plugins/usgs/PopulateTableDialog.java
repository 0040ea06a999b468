/* Stand-in for the outside gauge-data plug-in (hec.plugins.usgs), written from the program's calls. */
package hec.plugins.usgs;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Asks for a state and fills a {@link UsgsControlPanel} with the state's stations read from the
 * gauge web service ({@code sites/<STATE>.rdb}, see {@link UsgsService}).
 */
public class PopulateTableDialog extends JDialog
{
	private static final String[] STATES = {"AK", "AL", "AR", "AZ", "CA", "CO", "CT", "DC", "DE", "FL", "GA", "HI", "IA", "ID",
		"IL", "IN", "KS", "KY", "LA", "MA", "MD", "ME", "MI", "MN", "MO", "MS", "MT", "NC", "ND", "NE", "NH", "NJ", "NM", "NV", "NY",
		"OH", "OK", "OR", "PA", "PR", "RI", "SC", "SD", "TN", "TX", "UT", "VA", "VT", "WA", "WI", "WV", "WY"};

	private static String _stationClassname = UsgsStation.class.getName();

	private final UsgsControlPanel _controlPanel;
	private final JList<String> _stateList = new JList<>(STATES);
	private boolean _canceled = true;
	private String _selectedState;

	/**
	 * Builds the dialog and, when modal, shows it and waits.
	 * @param dataType the kind of data wanted (shown to the user).
	 * @param state the state to preselect, or null.
	 */
	public PopulateTableDialog(Dialog owner, UsgsControlPanel controlPanel, String dataType, String state, boolean modal)
	{
		super(owner, "Stations of a State", modal);
		_controlPanel = controlPanel;
		buildControls(dataType);
		if (state != null)
		{
			_stateList.setSelectedValue(state.trim().toUpperCase(), true);
		}
		pack();
		setLocationRelativeTo(owner);
		if (modal)
		{
			setVisible(true);
		}
	}

	/**
	 * Sets the class of the stations made for listed or typed-in station numbers. The class needs
	 * a constructor (String stationId, int unitSystem) or (String stationId).
	 */
	public static void setStationClassname(String classname)
	{
		_stationClassname = classname;
	}

	/**
	 * @return a new station of the class set by {@link #setStationClassname(String)}, in English
	 * units; a plain {@link UsgsStation} if that class cannot be made.
	 */
	static UsgsStation newStation(String stationId)
	{
		try
		{
			Class<?> c = Class.forName(_stationClassname);
			try
			{
				return (UsgsStation) c.getConstructor(String.class, int.class).newInstance(stationId, UsgsStation.ENGLISH);
			}
			catch (NoSuchMethodException e)
			{
				return (UsgsStation) c.getConstructor(String.class).newInstance(stationId);
			}
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			return new UsgsStation(stationId);
		}
	}

	private void buildControls(String dataType)
	{
		JPanel main = new JPanel(new BorderLayout(5, 5));
		main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		main.add(new JLabel("<html>Select the state whose stations to list"
			+ (dataType == null || dataType.isEmpty() ? "" : " for " + dataType) + ":</html>"), BorderLayout.NORTH);
		_stateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_stateList.setVisibleRowCount(12);
		main.add(new JScrollPane(_stateList), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> okAction());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> {
			_canceled = true;
			setVisible(false);
		});
		buttons.add(ok);
		buttons.add(cancel);
		main.add(buttons, BorderLayout.SOUTH);
		setContentPane(main);
		getRootPane().setDefaultButton(ok);
	}

	private void okAction()
	{
		String state = _stateList.getSelectedValue();
		if (state == null)
		{
			JOptionPane.showMessageDialog(this, "Select a state.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		List<UsgsStation> stations = new ArrayList<>();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			for (Map<String, String> rec : UsgsService.readRdb("sites/" + state + ".rdb"))
			{
				String id = rec.get("site_no");
				if (id == null || id.isEmpty())
				{
					continue;
				}
				UsgsStation s = _controlPanel.createStation(id);
				s._stationId = id;
				s.setFromSiteRecord(rec);
				stations.add(s);
			}
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "The station list of " + state + " could not be read:\n" + e.getMessage(), getTitle(),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
		_controlPanel.addStations(stations);
		_controlPanel.setState(state);
		_selectedState = state;
		_canceled = false;
		setVisible(false);
	}

	public boolean wasCanceled()
	{
		return _canceled;
	}

	/**
	 * @return the two-letter code of the state listed, or null.
	 */
	public String getSelectedStateAbbrev()
	{
		return _selectedState;
	}
}
