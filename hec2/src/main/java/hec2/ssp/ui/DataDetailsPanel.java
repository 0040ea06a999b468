package hec2.ssp.ui;

import hec.io.DataContainer;
import hec.lang.NamedType;

import hec2.ssp.editors.SSPPanelEditor;
import hec2.ssp.model.Data;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;

/**
 * Editor page with the site information of a data set (gage number, stream, basin, state, county,
 * drainage area, datums, operator, period of record, remarks) and the location of its record
 * (coordinate system, zone, horizontal datum and units, x and y). The site information is kept on
 * the Data; the location is kept on its data container, so it is written with the DSS record.
 */
public class DataDetailsPanel extends AbstractHelpPanel implements TimeSeriesPanel
{
	/** Horizontal units codes of a data container, in the order of the units combo box. */
	private static final int UNITS_DECIMAL_DEGREES = 3;
	private static final int UNITS_DMS = 4;

	private Data _data;
	/** What each field showed when the page was last filled or saved. */
	private final Map<JComponent, String> _shown = new HashMap<JComponent, String>();

	private RmaJTextField _usgsNoFld;
	private RmaJTextField _streamFld;
	private RmaJTextField _basinFld;
	private RmaJTextField _stateFld;
	private RmaJTextField _countyFld;
	private RmaJTextField _hucFld;
	private RmaJTextField _locationFld;
	private RmaJTextField _drainageAreaFld;
	private RmaJComboBox<String> _daUnitsCombo;
	private RmaJTextField _gageDatumFld;
	private RmaJTextField _verticalDatumFld;
	private RmaJTextField _operatorFld;
	private RmaJTextField _perOfRecFld;
	private RmaJTextArea _remarksArea;

	private RmaJComboBox<String> _coordSystemCombo;
	private RmaJIntegerField _coordIdFld;
	private RmaJComboBox<String> _horzDatumCombo;
	private RmaJComboBox<String> _datumUnitsCombo;
	private RmaJDecimalField _xFld;
	private RmaJDecimalField _yFld;

	/**
	 * @param parent the editor that holds the page (a data editor or a meta data editor), or null
	 *        when the page is used on its own, as in the import wizard
	 */
	public DataDetailsPanel(SSPPanelEditor parent)
	{
		super(new GridBagLayout());
		buildControls();
		addListeners();
	}

	private void buildControls()
	{
		JPanel sitePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(sitePanel, gbc);

		int row = 0;
		_usgsNoFld = addField(sitePanel, "DataDetailsPanel.UsgsNoLabel", row, 0);
		_hucFld = addField(sitePanel, "DataDetailsPanel.HucLabel", row++, 2);
		_streamFld = addField(sitePanel, "DataDetailsPanel.StreamLabel", row, 0);
		_basinFld = addField(sitePanel, "DataDetailsPanel.BasinLabel", row++, 2);
		_stateFld = addField(sitePanel, "DataDetailsPanel.StateLabel", row, 0);
		_countyFld = addField(sitePanel, "DataDetailsPanel.CountyLabel", row++, 2);
		_locationFld = addField(sitePanel, "DataDetailsPanel.LocationLabel", row, 0);
		_operatorFld = addField(sitePanel, "DataDetailsPanel.GageOperatorLabel", row++, 2);
		_drainageAreaFld = addField(sitePanel, "DataDetailsPanel.DrainageAreaLabel", row, 0);
		_daUnitsCombo = new RmaJComboBox<String>(new String[]{"",
			SSPI18n.getI18n("DataDetailsPanel.SquareMiles").getText(),
			SSPI18n.getI18n("DataDetailsPanel.SquareKM").getText()});
		_daUnitsCombo.setEditable(true);
		addComponent(sitePanel, "DataDetailsPanel.DaUnitsLabel", _daUnitsCombo, row++, 2);
		_gageDatumFld = addField(sitePanel, "DataDetailsPanel.GageDatumLabel", row, 0);
		_verticalDatumFld = addField(sitePanel, "DataDetailsPanel.VericalDatumLabel", row++, 2);
		_perOfRecFld = addField(sitePanel, "DataDetailsPanel.PerOfRecLabel", row++, 0);

		JLabel label = SSPI18n.getI18n("DataDetailsPanel.RemarksLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		sitePanel.add(label, gbc);

		_remarksArea = new RmaJTextArea();
		_remarksArea.setRows(3);
		label.setLabelFor(_remarksArea);
		gbc.gridx = 1;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		sitePanel.add(new JScrollPane(_remarksArea), gbc);

		JPanel coordPanel = new JPanel(new GridBagLayout());
		coordPanel.setBorder(BorderFactory.createTitledBorder(
			SSPI18n.getI18n("DataDetailsPanel.CoordLocationPanel.Title").getText()));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(coordPanel, gbc);

		// Index order is the container's coordinate system code.
		_coordSystemCombo = new RmaJComboBox<String>(new String[]{
			SSPI18n.getI18n("CoordinateSystem.NoCoordSystem").getText(),
			SSPI18n.getI18n("CoordinateSystem.LatLong").getText(),
			SSPI18n.getI18n("CoordinateSystem.StatePlaneFips").getText(),
			SSPI18n.getI18n("CoordinateSystem.UTM").getText(),
			SSPI18n.getI18n("CoordinateSystem.LocalOther").getText()});
		addComponent(coordPanel, "DataDetailsPanel.CoorSystemLabel", _coordSystemCombo, 0, 0);
		_coordIdFld = new RmaJIntegerField();
		addComponent(coordPanel, "DataDetailsPanel.CoordIdLabel", _coordIdFld, 0, 2);
		// Index order is the container's horizontal datum code.
		_horzDatumCombo = new RmaJComboBox<String>(new String[]{"", "NAD27", "NAD83", "WGS84"});
		addComponent(coordPanel, "DataDetailsPanel.HorzDatumLabel", _horzDatumCombo, 1, 0);
		// Index order is the container's horizontal units code.
		_datumUnitsCombo = new RmaJComboBox<String>(new String[]{
			SSPI18n.getI18n("DatumUnits.Unspecified").getText(),
			SSPI18n.getI18n("DatumUnits.English").getText(),
			SSPI18n.getI18n("DatumUnits.SI").getText(),
			SSPI18n.getI18n("DatumUnits.DecimalDegrees").getText(),
			SSPI18n.getI18n("DatumUnits.DmsDegrees").getText()});
		addComponent(coordPanel, "DataDetailsPanel.DatumUnitsLabel", _datumUnitsCombo, 1, 2);
		_xFld = new RmaJDecimalField();
		addComponent(coordPanel, "DataDetailsPanel.CoordXValueLabel", _xFld, 2, 0);
		_yFld = new RmaJDecimalField();
		addComponent(coordPanel, "DataDetailsPanel.CoordYValueLabel", _yFld, 2, 2);
		updateCoordinateToolTips();
		rememberShown();
	}

	private RmaJTextField addField(JPanel panel, String key, int row, int col)
	{
		RmaJTextField fld = new RmaJTextField();
		fld.setColumns(12);
		addComponent(panel, key, fld, row, col);
		return fld;
	}

	private void addComponent(JPanel panel, String key, javax.swing.JComponent comp, int row, int col)
	{
		JLabel label = SSPI18n.getI18n(key).createJLabel();
		label.setLabelFor(comp);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = col;
		gbc.gridy = row;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);

		gbc.gridx = col + 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(comp, gbc);
	}

	private void addListeners()
	{
		_datumUnitsCombo.addActionListener(e -> updateCoordinateToolTips());
	}

	/**
	 * For degrees the x and y fields tell how the value is written.
	 */
	private void updateCoordinateToolTips()
	{
		String tip = null;
		int units = _datumUnitsCombo.getSelectedIndex();
		if (units == UNITS_DECIMAL_DEGREES)
		{
			tip = SSPI18n.getI18n("DataDetailsPanel.DecimalDegreesToolTip").getText();
		}
		else if (units == UNITS_DMS)
		{
			tip = SSPI18n.getI18n("DataDetailsPanel.DmsToolTip").getText();
		}
		_xFld.setToolTipText(tip);
		_yFld.setToolTipText(tip);
	}

	@Override
	public String getTabname()
	{
		return SSPI18n.getI18n("DataDetailsPanel.TabName").getText();
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("DataDetailsPanel.HelpID").getText();
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		_data = dobj instanceof Data ? (Data)dobj : null;
		Data data = _data;
		_usgsNoFld.setText(data == null ? "" : text(data.getUSGSNo()));
		_hucFld.setText(data == null ? "" : text(data.getHUC()));
		_streamFld.setText(data == null ? "" : text(data.getStream()));
		_basinFld.setText(data == null ? "" : text(data.getBasin()));
		_stateFld.setText(data == null ? "" : text(data.getState()));
		_countyFld.setText(data == null ? "" : text(data.getCounty()));
		_locationFld.setText(data == null ? "" : text(data.getLocation()));
		_operatorFld.setText(data == null ? "" : text(data.getOperator()));
		_drainageAreaFld.setText(data == null ? "" : text(data.getDrainageArea()));
		_daUnitsCombo.setSelectedItem(data == null ? "" : text(data.getDAUnits()));
		_gageDatumFld.setText(data == null ? "" : text(data.getGageDatum()));
		_verticalDatumFld.setText(data == null ? "" : text(data.getVerticalDatum()));
		_perOfRecFld.setText(data == null ? "" : text(data.getPerOfRecord()));
		_remarksArea.setText(data == null ? "" : text(data.getRemarks()));

		DataContainer dc = getDataContainer(data);
		if (dc == null)
		{
			_coordSystemCombo.setSelectedIndex(0);
			_coordIdFld.setText("");
			_horzDatumCombo.setSelectedIndex(0);
			_datumUnitsCombo.setSelectedIndex(0);
			_xFld.setText("");
			_yFld.setText("");
		}
		else
		{
			_coordSystemCombo.setSelectedIndex(index(dc.coordinateSystem, _coordSystemCombo.getItemCount()));
			_coordIdFld.setText(dc.coordinateID == 0 ? "" : String.valueOf(dc.coordinateID));
			_horzDatumCombo.setSelectedIndex(index(dc.horizontalDatum, _horzDatumCombo.getItemCount()));
			_datumUnitsCombo.setSelectedIndex(index(dc.horizontalUnits, _datumUnitsCombo.getItemCount()));
			boolean located = dc.coordinateSystem != 0 || dc.xOrdinate != 0 || dc.yOrdinate != 0;
			if (located)
			{
				_xFld.setValue(dc.xOrdinate);
				_yFld.setValue(dc.yOrdinate);
			}
			else
			{
				_xFld.setText("");
				_yFld.setText("");
			}
		}
		updateCoordinateToolTips();
		rememberShown();
	}

	/**
	 * Writes the page to the Data and, when it has one, to its data container. Only what the user
	 * changed since the page was filled is written, so a page left blank keeps what an import gave
	 * the data set, and saving does not mark the data modified.
	 */
	@Override
	public boolean savePanel(NamedType dobj)
	{
		if (!(dobj instanceof Data))
		{
			return true;
		}
		Data data = (Data)dobj;
		if (edited(_usgsNoFld))
		{
			data.setUSGSNo(_usgsNoFld.getText().trim());
		}
		if (edited(_hucFld))
		{
			data.setHUC(_hucFld.getText().trim());
		}
		if (edited(_streamFld))
		{
			data.setStream(_streamFld.getText().trim());
		}
		if (edited(_basinFld))
		{
			data.setBasin(_basinFld.getText().trim());
		}
		if (edited(_stateFld))
		{
			data.setState(_stateFld.getText().trim());
		}
		if (edited(_countyFld))
		{
			data.setCounty(_countyFld.getText().trim());
		}
		if (edited(_locationFld))
		{
			data.setLocation(_locationFld.getText().trim());
		}
		if (edited(_operatorFld))
		{
			data.setOperator(_operatorFld.getText().trim());
		}
		if (edited(_drainageAreaFld))
		{
			data.setDrainageArea(_drainageAreaFld.getText().trim());
		}
		if (edited(_daUnitsCombo))
		{
			data.setDAUnits(shownValue(_daUnitsCombo).trim());
		}
		if (edited(_gageDatumFld))
		{
			data.setGageDatum(_gageDatumFld.getText().trim());
		}
		if (edited(_verticalDatumFld))
		{
			data.setVerticalDatum(_verticalDatumFld.getText().trim());
		}
		if (edited(_perOfRecFld))
		{
			data.setPerOfRecord(_perOfRecFld.getText().trim());
		}
		if (edited(_remarksArea))
		{
			data.setRemarks(_remarksArea.getText());
		}

		DataContainer dc = getDataContainer(data);
		boolean located = edited(_coordSystemCombo) || edited(_coordIdFld) || edited(_horzDatumCombo)
			|| edited(_datumUnitsCombo) || edited(_xFld) || edited(_yFld);
		if (dc != null && located)
		{
			dc.coordinateSystem = Math.max(0, _coordSystemCombo.getSelectedIndex());
			dc.coordinateID = _coordIdFld.getValue();
			dc.horizontalDatum = Math.max(0, _horzDatumCombo.getSelectedIndex());
			dc.horizontalUnits = Math.max(0, _datumUnitsCombo.getSelectedIndex());
			dc.xOrdinate = _xFld.getValue();
			dc.yOrdinate = _yFld.getValue();
			// The map point is worked out again from the new location.
			data.setWorldPt(null);
			data.setModified(true);
		}
		rememberShown();
		return true;
	}

	/**
	 * Remembers what each field shows, to tell later which ones the user changed.
	 */
	private void rememberShown()
	{
		JComponent[] fields = {_usgsNoFld, _hucFld, _streamFld, _basinFld, _stateFld, _countyFld, _locationFld,
			_operatorFld, _drainageAreaFld, _daUnitsCombo, _gageDatumFld, _verticalDatumFld, _perOfRecFld,
			_remarksArea, _coordSystemCombo, _coordIdFld, _horzDatumCombo, _datumUnitsCombo, _xFld, _yFld};
		_shown.clear();
		for (JComponent field : fields)
		{
			_shown.put(field, shownValue(field));
		}
	}

	private boolean edited(JComponent field)
	{
		return !shownValue(field).equals(_shown.get(field));
	}

	/**
	 * @return the text of a text field, or the item chosen in a combo box
	 */
	private static String shownValue(JComponent field)
	{
		if (field instanceof JTextComponent)
		{
			return ((JTextComponent)field).getText();
		}
		if (field instanceof JComboBox)
		{
			Object item = ((JComboBox<?>)field).getSelectedItem();
			return item == null ? "" : item.toString();
		}
		return "";
	}

	/**
	 * @return the data container of the data shown, so the plot and table of the editor work on
	 *         this page too; null when there is none
	 */
	@Override
	public Vector getTimeSeriesContainers()
	{
		DataContainer dc = getDataContainer(_data);
		if (dc == null)
		{
			return null;
		}
		Vector v = new Vector(1);
		v.add(dc);
		return v;
	}

	/**
	 * @return the data's container, or null if it has none or it cannot be read
	 */
	private static DataContainer getDataContainer(Data data)
	{
		if (data == null)
		{
			return null;
		}
		try
		{
			return data.getDataContainer();
		}
		catch (RuntimeException e)
		{
			// a data set not yet in a study has no DSS record to read
			return null;
		}
	}

	private static int index(int code, int count)
	{
		return code >= 0 && code < count ? code : 0;
	}

	private static String text(String s)
	{
		return s == null ? "" : s;
	}
}
