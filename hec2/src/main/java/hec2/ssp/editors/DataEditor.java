/*
 * Edits a data item: its name and description, short id, the read-only study DSS file and path,
 * and a details panel, plus a data source panel with plot and tabulate buttons unless only meta
 * data is edited. fillForm loads a Data item into the fields and saveForm writes the short id and
 * name back, adding a new item to the project. getDataContainers gathers the containers of the
 * selected time series tab, reading from DSS those not yet holding values; plotAction and
 * tabulateAction display the result. loadState and saveState keep the selected item's name and tab
 * in a "DataEditor" XML element.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.util.XMLUtilities;

import hec.dssgui.TableFrame;
import hec.gfx2d.G2dDialog;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.hecmath.DSSFileException;
import hec.hecmath.DisplayUtilities;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.DataDetailsPanel;
import hec2.ssp.ui.DataSourcePanel;
import hec2.ssp.ui.FlowAndCodePlotDialog;
import hec2.ssp.ui.TimeSeriesPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdom.Element;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Editor for a data item: its short id, study DSS file and path, details
 * and, unless only meta data is edited, its data source.
 */
public class DataEditor extends SSPPanelEditor implements ActionListener, ManagerEditor
{
	/**
	 * Used only when the form cannot be cleared after an import.
	 */
	private static final Logger LOGGER = Logger.getLogger(DataEditor.class.getName());
	/** text fields */
	private RmaJTextField _studyDssFileFld;
	private RmaJTextField _studyDssPathFld;
	private RmaJTextField _shortIdFld;

	private DataDetailsPanel _detailsPanel;
	private DataSourcePanel _sourcePanel;

	/** Plot button*/
	private JButton _plotButton;
	/** Tabulate button*/
	private JButton _tabulateButton;
	/**
	 * Base title from resources; fillForm appends the item name, and setVisible uses it as the key
	 * for the saved window size and location.
	 */
	private String _title;

	/**
	 * Item being edited; null when fillForm gets anything other than a Data, and setModified
	 * ignores attempts to mark the form modified while it is null.
	 */
	private Data _data;
	private boolean _newDataItem;
	private boolean _metaDataOnly;

	public DataEditor()
	{
		this(true);
	}

	public DataEditor(boolean metaDataOnly)
	{
		// The base editor gets 14 in meta-data-only mode and 256 otherwise.
		super(metaDataOnly ? 14 : 256);
		_metaDataOnly = metaDataOnly;
		buildControls(metaDataOnly);
		setLocation();
	}

	protected void buildControls(boolean metaDataOnly)
	{
		if (metaDataOnly)
		{
			_title = SSPI18n.getI18n("MetaDataEditor.Title").getText();
		}
		else
		{
			_title = SSPI18n.getI18n("DataEditor.Title").getText();
		}
		setTitle(_title);

		JPanel panel;
		JLabel label;
		GridBagConstraints gbc = new GridBagConstraints();

		// Nested panel at column 2, row 1 of the name/description panel; it holds the short id
		// label and field.
		panel = new JPanel(new GridBagLayout());
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		getNameDescriptionPanel().add(panel, gbc);

		label = SSPI18n.getI18n("DataEditor.ShortId").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);

		_shortIdFld = new RmaJTextField();
		_shortIdFld.setColumns(10);
		label.setLabelFor(_shortIdFld);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
		panel.add(_shortIdFld, gbc);

		label = SSPI18n.getI18n("DataEditor.StudyDssFile").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getNameDescriptionPanel().add(label, gbc);

		_studyDssFileFld = new RmaJTextField();
		_studyDssFileFld.setEditable(false);
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		// gbc is reused, so this gridwidth of 2 carries into later additions until the button
		// panel resets it to 1.
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
		getNameDescriptionPanel().add(_studyDssFileFld, gbc);

		label = SSPI18n.getI18n("DataEditor.StudyDssPath").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getNameDescriptionPanel().add(label, gbc);

		_studyDssPathFld = new RmaJTextField();
		_studyDssPathFld.setEditable(false);
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 2; // text field spans 2 columns
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
		getNameDescriptionPanel().add(_studyDssPathFld, gbc);

		// Created in both modes, so getDataSourcePanel and setVisible always find it, but it is
		// added as a tab only when the full data is edited.
		_sourcePanel = new DataSourcePanel(this);
		if (!metaDataOnly)
		{
			JPanel buttonPanel = new JPanel(new GridBagLayout());
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 0.01;
			gbc.weighty = 0.0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS0000;
			getBottomPanel().add(buttonPanel, gbc);

			_plotButton = SSPI18n.getI18n("DataEditor.PlotButton").createJButton();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 0.001;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5505;
			buttonPanel.add(_plotButton, gbc);

			_tabulateButton = SSPI18n.getI18n("DataEditor.TabulateButton").createJButton();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 0.001;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5505;
			buttonPanel.add(_tabulateButton, gbc);

			_plotButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					plotAction();
				}
			});

			_tabulateButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					tabulateAction();
				}
			});
			addPanel(_sourcePanel);
		}

		_detailsPanel = new DataDetailsPanel(this);
		addPanel(_detailsPanel);

		pack();
		fillSelectionList();
	}

	protected void helpAction()
	{
	}

	/**
	 * Expects the selected tab to be a TimeSeriesPanel and returns an empty vector when no tab is
	 * selected. The first pass moves containers that already hold values out of the panel's list
	 * into the result; the second reads each remaining one from DSS by its file and path. For
	 * example, a list with a time series of 10 values and a paired data container with no curves
	 * yields the first as is, and the second is read from its DSS record.
	 */
	protected Vector getDataContainers()
	{
		Component comp = getTabbedPane().getSelectedComponent();
		if (comp == null)
		{
			return new Vector<DataContainer>(0);
		}
		TimeSeriesPanel panel = (TimeSeriesPanel) getTabbedPane().getSelectedComponent();
		Vector tscList = panel.getTimeSeriesContainers();
		Vector containers = new Vector();
		if (tscList == null)
		{
			return containers;
		}
		for (Iterator iter = tscList.iterator(); iter.hasNext();)
		{
			DataContainer dc = (DataContainer) iter.next();
			if (dc instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) dc;

				if (tsc.numberValues > 0)
				{
					containers.add(tsc);
					iter.remove();
				}
			}
			else if (dc instanceof PairedDataContainer)
			{

				PairedDataContainer pdc = (PairedDataContainer) dc;

				if (pdc.numberCurves > 0 && pdc.numberOrdinates > 0)
				{
					containers.add(pdc);
					iter.remove();
				}
			}
		}
		// Every container already held values, so no DSS file is opened.
		if (tscList.size() == 0)
		{
			return containers;
		}
		for (int i = 0; i < tscList.size(); i++)
		{
			DataContainer dc = (DataContainer) tscList.get(i);
			String file = dc.fileName;
			String path = dc.fullName;

			//Verify the path
			if (file.length() == 0 || path.length() == 0)
				return null;

			// get the data
			if (!RMAIO.isFullPath(file))
				file = Browser.getBrowserFrame().getCurrentProject().getAbsolutePath(file);
			DSSFile dssFile = DSS.open(file);
			HecMath tsdata;
			try
			{
				// Window from Jan 1900 to Jan 3000, so the read covers that whole span of the
				// record.
				dssFile.setTimeWindow("Jan1900, 0000", "Jan3000, 2400");
				tsdata = dssFile.read(path);
			}
			catch (HecMathException e)
			{
				System.out.println("plotAction:Error reading data. " + "HecMathException " + e);
				JOptionPane.showMessageDialog(this, e.getMessage());
				continue;
			}
			catch (DSSFileException dssException)
			{
				System.out.println("plotAction:Error reading data. " + dssException);
				JOptionPane.showMessageDialog(this, dssException.getMessage());
				continue;
			}
			finally
			{
				// Runs on success and on both error paths that continue, so the DSS file is always
				// released.
				dssFile.done();
			}

			if (tsdata != null)
			{
				DataContainer container = DisplayUtilities.createDisplayObject(tsdata);
				containers.add(container);
			}
		}
		return containers;
	}

	public void plotAction()
	{
		Vector containers = getDataContainers();
		String name = (_data != null) ? _data.getName() : "";
		plotAction(containers, name);
	}

	/**
	 * Returns null without opening a dialog when there is nothing to plot; otherwise shows and
	 * returns the flow and code plot dialog.
	 */
	public static G2dDialog plotAction(Vector tscList, String name)
	{
		if (tscList == null || tscList.size() == 0)
		{
			return null;
		}
		FlowAndCodePlotDialog dialog = new FlowAndCodePlotDialog(tscList, name);
		dialog.setVisible(true);
		return dialog;
	}

	/**
	 * Silently does nothing when getDataContainers returns null or an empty vector.
	 */
	public void tabulateAction()
	{
		Vector containers = getDataContainers();
		if (containers == null || containers.size() == 0)
		{
			return;
		}
		TableFrame table = new TableFrame(Browser.getBrowserFrame());

		table.setData(containers);
		table.setVisible(true);
	}

	/**
	 * Selects tab 1 before filling the form and disables tab 0 afterwards; both steps are skipped
	 * when there is no tabbed pane.
	 */
	public void setData(Data data)
	{
		_data = data;
		if (getTabbedPane() != null)
		{
			getTabbedPane().setSelectedIndex(1);
		}
		fillForm(_data);
		if (getTabbedPane() != null)
		{
			getTabbedPane().setEnabledAt(0, false);
		}
	}

	/**
	 * The study DSS file always comes from the current project. The path is cleared first so a
	 * non-Data argument leaves it empty, though the short id field then keeps its old text.
	 */
	public void fillForm(NamedType nt)
	{
		super.fillForm(nt);
		String dssfile = ((SSPProject) Browser.getBrowserFrame().getCurrentProject()).getStudyDssFile();
		_studyDssFileFld.setText(dssfile);
		_studyDssPathFld.setText("");
		if (nt instanceof Data)
		{
			_shortIdFld.setText(((Data) nt).getShortId());
			_data = (Data) nt;
			_studyDssPathFld.setText(_data.getStudyDSSPath());
		}
		else
		{
			_data = null;
		}
		if(nt != null)
		{
			setTitle(_title + nt.getName());
		}
		else
		{
			setTitle(_title);
		}
	}

	/**
	 * Writes back only after the base save succeeds; the name is set only when it differs from the
	 * current one. A new item is added to the project and its data store once, then the flag is
	 * cleared so later saves do not add it again. Returns true even when no item is loaded.
	 */
	public boolean saveForm()
	{
		if (super.saveForm())
		{
			String name = getNameDescriptionPanel().getName();
			if (_data != null)
			{
				_data.setShortId(_shortIdFld.getText());
				if (name != null && !name.equals(_data.getName()))
				{
					_data.setName(name);
				}
				if (_newDataItem)
				{
					SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
					proj.addManager(_data);
					proj.getDataStore().addData(_data);
					_newDataItem = false;
				}
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean load()
	{
		System.out.println("DataEditor.load TODO implement me");
		return false;
	}

	public void undo()
	{
		System.out.println("DataEditor.undo TODO implement me");
	}

	public void redo()
	{
		System.out.println("DataEditor.redo TODO implement me");
	}

	public Data getData()
	{
		return _data;
	}

	/**
	 * On hide, the window size and location are saved under the title and the DSS panel stores its
	 * settings in the same preferences node. On show, revalidation is queued on the event thread
	 * so it runs after the window is displayed.
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (!visible)
		{
			// save window size and location
			if(_sourcePanel != null)
			{
				Preferences prefs = Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, _title);
				_sourcePanel.getDssPanel().saveSettings(prefs);
			}
		}
		else
		{
			EventQueue.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					revalidate();
				}
			});
		}
	}

	/**
	 * The base state loads first; the item is then looked up by name among the project's Data
	 * managers and the tab index defaults to 0 when absent.
	 */
	public void loadState(Element parent)
	{
		super.loadState(parent);
		fillSelectionList();
		Element elem = parent.getChild("DataEditor");
		if (elem != null)
		{
			String selectedDataItem = elem.getAttributeValue("SelectedDataItem");

			if (selectedDataItem != null)
			{
				Project proj = Browser.getBrowserFrame().getCurrentProject();
				Data data = (Data) proj.getManager(selectedDataItem, Data.class);
				if (data != null)
				{
					fillForm(data);
				}
			}
			if (getTabbedPane() != null)
			{
				int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", 0);
				getTabbedPane().setSelectedIndex(tabNum);
			}
		}
	}

	/**
	 * The child element is always written, but its attributes only when an item is loaded, so
	 * loadState then finds the element and changes nothing.
	 */
	public void saveState(Element node)
	{
		super.saveState(node);
		Element child = new Element("DataEditor");
		node.addContent(child);

		if (_data != null)
		{
			child.setAttribute("SelectedDataItem", _data.getName());
			if (getTabbedPane() != null)
			{
				child.setAttribute("SelectedTab", String.valueOf(getTabbedPane().getSelectedIndex()));
			}
		}
	}

	public void fillSelectionList()
	{
		// does nothing at this time
	}

	/**
	 * Return the DSS filename.
	 * @return The DSS filename
	 */
	public String getDssFilename()
	{
		String txt = _studyDssFileFld.getText();
		if(txt == null || txt.length() == 0)
		{
			txt = ((SSPProject) Browser.getBrowserFrame().getCurrentProject()).getStudyDssFile();
			_studyDssFileFld.setText(txt);
		}
		return txt;
	}

	/**
	 * Requires an item to be loaded, since the path comes from it.
	 */
	public TimeSeriesContainer getTimeSeriesContainer()
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// Needs _data to be set. fileName takes the DSS file and fullName the study DSS path.
		tsc.fileName = getDssFilename();
		tsc.fullName = _data.getStudyDSSPath();

		return tsc;
	}

	public void managerAdded(ManagerProxy proxy)
	{
		// does nothing at this time
	}

	public void managerDeleted(ManagerProxy proxy)
	{
		// does nothing at this time
	}

	public Class getManagerClass()
	{
		return Data.class;
	}

	public void actionPerformed(ActionEvent e)
	{

	}

	public void dataChanged()
	{
	}

	/**
	 * Clearing the modified flag always reaches the base class; setting it does so only when an
	 * item is loaded.
	 */
	public void setModified(boolean modified)
	{
		if (_data == null && modified)
		{
			return;
		}
		super.setModified(modified);
	}

	public Manager getManager()
	{
		return _data;
	}

	/**
	 * Clears the form on the event thread. Called from another thread, it blocks while
	 * invokeAndWait re-enters this method on the event thread; an interrupt restores the thread's
	 * interrupted flag.
	 */
	public void successfulImport()
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			clearForm();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(this::successfulImport);
			}
			catch (InvocationTargetException e)
			{
				LOGGER.log(Level.WARNING, "Error after successful import!", e);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Both buttons exist only when the full data is edited and are created together, so checking
	 * one covers both.
	 */
	public void setPlotTabulateButtonsEnabled(boolean enabled)
	{
		if(_plotButton != null)
		{
			_plotButton.setEnabled(enabled);
			_tabulateButton.setEnabled(enabled);
		}
	}

	public DataSourcePanel getDataSourcePanel()
	{
		return _sourcePanel;
	}

	public String getSelectedShortID()
	{
		return _shortIdFld.getText();
	}

	public DataDetailsPanel getDetailsPanel()
	{
		return _detailsPanel;
	}
}
