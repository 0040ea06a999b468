/*
 * Lets the user type time-series or paired data by hand inside the new-data wizard, using an
 * embedded ManualDataPanel that is set up from the earlier name and DSS-info steps. Each time the
 * panel is shown, setVisible copies the chosen data type, units, type and pathname into the
 * editor. isValidPanel then requires at least one container that holds values, and importData
 * hands the write to the editor. Plot dialogs opened from the Plot button are kept in a list so
 * that windowClosing can dispose them together.
 */
package hec2.ssp.ui.datawizard;

import com.rma.model.Project;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.PlotLayout;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.ui.FlowAndCodePlotDialog;
import hec2.ssp.ui.ManualDataPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;

public class ManualDataWizardPanel extends BaseWizardPanel implements ImportingPanel, DataContainerWizardPanel
{
	public static final String NAME = "ManualSourcePanel";
	public static final String TITLE =
		ImporterI18n.getI18n("ManualDataPanel.Title").getText();

	private ManualDataPanel _manualPanel;
	private NameDataWizardPanel _namePanel;
	private JButton _plotButton;

	private DssInfoDataWizardPanel _dataPanel; //Needed to get the pathname and units/type
	private RmaJTextField _pathnameFld;

	/**
	 * Plot dialogs opened by plotAction, kept so that windowClosing can hide and dispose them;
	 * nothing else in this class closes them.
	 */
	private List<Window> _openWindows = new ArrayList<Window>();
	private NewDataWizard _parent;
	private PairedDataContainer _pairedData;

	/**
	 * _manualPanel and _plotButton are assigned only in buildControls, so that method must already
	 * have run during super(TITLE) before setParent and addListeners use them. These fields have
	 * no initializer, so values set during the superclass constructor survive; adding an
	 * initializer would reset them to null.
	 */
	public ManualDataWizardPanel(NewDataWizard parent, NameDataWizardPanel namePanel,
		DssInfoDataWizardPanel dataPanel)
	{
		super(TITLE);

		_namePanel = namePanel;
		_dataPanel = dataPanel;
		_parent    = parent;

		_manualPanel.setParent(parent);
		addListeners();
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();

		//add pathname label/field
		JLabel label = ImporterI18n.getI18n("ManualDataPanel.Label.Pathname").createJLabel();
		// Every component uses RELATIVE coordinates, and a REMAINDER gridwidth ends the row. The
		// label and the pathname field share the first row, the button panel takes the next row
		// and the data editor takes the last.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		this._pathnameFld = new RmaJTextField();
		// Read-only because the pathname comes from the DSS-info step and is rewritten on every
		// setVisible(true).
		this._pathnameFld.setEditable(false);
		label.setLabelFor(_pathnameFld);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(this._pathnameFld, gbc);

		//add button panel - Plot button
		JPanel actionsPanel = new JPanel(new GridBagLayout());
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(actionsPanel, gbc);

		this._plotButton = SSPI18n.getI18n("DataEditor.PlotButton").createJButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		actionsPanel.add(_plotButton, gbc);

		//now add manual panel.
		this._manualPanel = new ManualDataPanel(null);
		// The pathname, units, type and auto-generation controls are hidden because setVisible
		// feeds those values in from the earlier wizard steps.
		this._manualPanel.setPathnamePanelVisible(false);
		this._manualPanel.setUnitsFieldVisible(false);
		this._manualPanel.setTypeComboVisible(false);
		this._manualPanel.setAutomaticGenerationPanelVisible(false);
		this._manualPanel.setUnitsAndTypeEditable(false);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		// Only this component has vertical weight, so any extra height goes to the data editor and
		// the rows above keep their preferred size.
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(this._manualPanel, gbc);
	}

	protected void addListeners()
	{
		_plotButton.addActionListener(e -> plotAction());
	}

	/**
	 * Plots whatever containers the editor holds at the moment; when it holds none, an information
	 * message is shown instead of an empty plot. Each dialog is added to _openWindows before it is
	 * shown.
	 */
	private void plotAction()
	{
		List<DataContainer> dcList = _manualPanel.getTimeSeriesContainers();
		if( dcList.isEmpty() )
		{
			String msg = "Please select a pathname to plot";
			String title = "No pathname selected";
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Vector vdc = new Vector(dcList);
		boolean[] setYAxisToZero = new boolean[]{false};
		PlotLayout layout = FlowAndCodePlotDialog.buildLayout(dcList, setYAxisToZero);

		//frame title
		String title = "";
		G2dDialog dlg = new G2dDialog(null, title, false, layout);
		dlg.setLocationRelativeTo(this);
		_openWindows.add(dlg);
		dlg.setVisible(true);
	}
	public boolean isValidPanel()
	{
		// The result and any exception from this first call are discarded; the second call below
		// is not guarded, so a failure there propagates.
		try
		{
			//make sure there's no currently active edit
			_manualPanel.getTimeSeriesContainers();
		}
		catch(Exception e)
		{
			//do nothing
		}

		Vector v = _manualPanel.getTimeSeriesContainers();

		//is it empty?
		boolean empty = v.isEmpty();

		// Passes as soon as one container has data: a TimeSeriesContainer with numberValues > 0 or
		// a PairedDataContainer with numberOrdinates > 0. Containers of any other type never
		// count. For example, an empty series followed by a paired curve with 3 ordinates sets
		// hasData on the second element.
		boolean hasData = false;
		for(int i = 0; i < v.size(); i++)
		{
			DataContainer o = (DataContainer)v.get(i);
			if(o instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)o;
				if(tsc.numberValues > 0)
				{
					hasData = true;
					break;
				}
			}
			else if(o instanceof PairedDataContainer)
			{
				PairedDataContainer tsc = (PairedDataContainer)o;
				if(tsc.numberOrdinates > 0)
				{
					hasData = true;
					break;
				}
			}
		}

		if(empty || !hasData)
		{
			String msg = ImporterI18n.getI18n("ManualDataPanel.Msg.NoData").getText();
			String title =
				ImporterI18n.getI18n("ManualDataPanel.Msg.NoData.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title,
				JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		return true;
	}

	public String getPanelName()
	{
		return NAME;
	}


	@Override
	public void setVisible(boolean visible)
	{
		// Configuration runs only when showing, and before super.setVisible, so the editor is
		// ready when it appears; hiding changes nothing here.
		if( visible  )
		{
			String dataType = _namePanel.getSelectedDataType();
			_manualPanel.setDataType(dataType);
			// Any type other than "TimeSeries" takes the paired branch: x units are fixed to
			// "UNT", both axes are Linear, y units come from the parent wizard's manual DSS info
			// panel, and the unit and type controls are hidden.
			if( "TimeSeries".equals(dataType) )
			{
				_manualPanel.setTsUnits(_dataPanel.getTsUnits());
				_manualPanel.setTsDataType(_dataPanel.getTsType());
			}
			else
			{
				_manualPanel.setXUnits("UNT");
				_manualPanel.setXType("Linear");
				_manualPanel.setXUnitsVisible(false);
				String yUnits = _parent.getManualDssInfoPanel().getTsUnits();
				_manualPanel.setYUnits(yUnits);
				_manualPanel.setXTypeVisible(false);
				_manualPanel.setYType("Linear");
				_manualPanel.setYUnitsVisible(false);
				_manualPanel.setYTypeVisible(false);
			}

			// getDataSetName later reads this pathname back from the editor.
			_pathnameFld.setText(_dataPanel.getPathnameString());
			_manualPanel.setDSSPathname(_dataPanel.getPathnameString());
		}

		super.setVisible(visible);
	}

	/**
	 * Builds one curve with zero ordinates, named by the DSS-info pathname. Only the first call
	 * uses yUnits; later calls return the cached object even if they pass different units.
	 */
	private PairedDataContainer createEmptyPairedData(String yUnits)
	{
		if( _pairedData == null )
		{
			PairedDataContainer pdc = new PairedDataContainer();
			pdc.numberCurves = 1;
			pdc.yOrdinates = new double[1][0];
			pdc.xOrdinates = new double[0];
			pdc.xunits = "UNT";
			pdc.xtype = "Linear";
			pdc.yunits = yUnits;
			pdc.ytype = "Linear";
			pdc.labels = new String[]{ "Data" };
			pdc.labelsUsed = true;
			pdc.fullName = _dataPanel.getPathnameString();
			_pairedData = pdc;
		}

		return _pairedData;
	}

	@Override
	public String getDataSetName()
	{
		return getNameFromPath(_manualPanel.getDSSPathname(),
			Project.getCurrentProject());
	}

	@Override
	public boolean importData()
	{
		return _manualPanel.dssImportAction(true);
	}

	@Override
	public List<DataContainer> getDataContainers()
	{
		return _manualPanel.getTimeSeriesContainers();
	}

	@Override
	protected String getSummaryText()
	{
		StringBuilder builder = new StringBuilder();

		builder.append( ImporterI18n.getI18n("ManualDataPanel.Summary.Title").getText() );
		builder.append( ImporterI18n.getI18n("ManualDataPanel.Summary.DataSetName")
						.format(getDataSetName()) );

		return builder.toString();
	}

	/**
	 * Validates the DSS-info panel's pathname against the current project, not the editor's copy
	 * of it.
	 */
	@Override
	public boolean canImport()
	{
		Project proj = Project.getCurrentProject();
		if( !hasValidName(_dataPanel.getPathname(), proj) )
			return false;

		return true;
	}

	@Override
	public void windowClosing()
	{
		// Hides and disposes the plot windows, then empties _openWindows.
		for(int i = 0; i < _openWindows.size(); i++)
		{
			Window w = _openWindows.get(i);
			w.setVisible(false);
			w.dispose();
		}
		// Clearing the list keeps a second call from disposing the same dialogs again.
		_openWindows.clear();
	}

}
