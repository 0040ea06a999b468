/*
 * A Swing editor window for one study data item. It shows the item's short ID, name, study DSS
 * file and study DSS path, and adds source and details tabs. When it is not limited to meta data,
 * it also plots or tabulates the time-series or paired data behind the selected tab, reading from
 * DSS whatever is not already loaded. fillForm or setData copies a Data object into the fields,
 * and saveForm writes the edits back and registers a new item with the current project. loadState
 * and saveState keep the selected item and tab in XML. Window size and DSS panel settings go to
 * preferences under the editor title, which buildControls sets before setLocation reads it.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.client.ConfigurationManager;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.util.XMLUtilities;

import hec.dssgui.TableFrame;
import hec.geometry.Axis;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.DSSPathname;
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
import hec2.ssp.ui.DataGeneralPanel;
import hec2.ssp.ui.DataLocationsPanel.DataLocationPanel;
import hec2.ssp.ui.DataSourcePanel;
import hec2.ssp.ui.TimeSeriesPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdom.Element;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class SSPDataEditorFrame extends SSPPanelEditor implements java.awt.event.ActionListener, ManagerEditor {
	private RmaJTextField _studyDssFileFld;
	private RmaJTextField _studyDssPathFld;
	private RmaJTextField _shortIdFld;
	private DataDetailsPanel _detailsPanel;
	private DataLocationPanel _locationPanel;
	private DataGeneralPanel _generalPanel;
	private DataSourcePanel _sourcePanel;
	private JButton _plotButton;
	private JButton _tabulateButton;

	/**
	 * Base title from the i18n table. It is used as the window title prefix, and setLocation and
	 * setVisible use it as the preferences key for window size and location.
	 */
	private String _title;
	/**
	 * The item being edited, or null when none is loaded. setModified and saveForm rely on null
	 * meaning there is nothing to save.
	 */
	private Data _data;
	/**
	 * When true, the next successful saveForm adds _data to the project and its data store, then
	 * clears the flag so the item is added only once.
	 */
	private boolean _newDataItem;
	private boolean _metaDataOnly;

	/**
	 * Defaults to the meta-data-only editor.
	 */
	public SSPDataEditorFrame() {
		this(true);
	}

	/**
	 * Constructor
	 * @param metaDataOnly A value of true implies the editor will only provide access to meta data.
	 */
	public SSPDataEditorFrame(boolean metaDataOnly) {
		super(metaDataOnly ? 14 : 256);
		_metaDataOnly = metaDataOnly;
		// buildControls must run before setLocation, because setLocation needs both _title and
		// _sourcePanel.
		buildControls(_metaDataOnly);
		setLocation();
	}

	/**
	 *  Builds the editor controls.
	 */
	protected void buildControls(boolean metaDataOnly)
	{
		JPanel panel;
		GridBagConstraints gbc = new GridBagConstraints();

		// Inner panel at column 2, row 1 of the name/description panel. It holds the short ID
		// label and field beside the name controls.
		panel = new JPanel(new GridBagLayout());
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		getNameDescriptionPanel().add(panel, gbc);

		JLabel label = SSPI18n.getI18n("DataEditor.ShortId").createJLabel();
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
		// span both remaining columns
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
		// span both remaining columns
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
		getNameDescriptionPanel().add(_studyDssPathFld, gbc);

		// Created in both modes, even though it becomes a tab only in the full editor, because
		// setLocation and setVisible always read its DSS panel settings.
		_sourcePanel = new DataSourcePanel(this);

		if (!metaDataOnly) {
			JPanel buttonPanel = new JPanel(new GridBagLayout());

			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 0.01;
			gbc.weighty = 0.0;
			// Resets the gridwidth of 2 that the study path row left in the shared constraints.
			// Without this, the button panel would span two columns.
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

			_plotButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					plotAction();
				}
			});
			_tabulateButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					tabulateAction();
				}
			});

			this.addPanel(_sourcePanel);
		}

		_detailsPanel = new DataDetailsPanel(this);
		this.addPanel(_detailsPanel);

		if (metaDataOnly) {
			_title = SSPI18n.getI18n("MetaDataEditor.Title").getText();
		} else {
			_title = SSPI18n.getI18n("DataEditor.Title").getText();
		}
		setTitle(_title);
		pack();
		// The fixed size replaces the size that pack computed.
		setSize(575, 650);
		fillSelectionList();
	}

	protected void helpAction() {
	}

	/**
	 * Gathers the data behind the selected tab, which is cast to a TimeSeriesPanel. Returns an
	 * empty Vector when no tab is selected or the panel has no containers. Returns null if any
	 * container that still has to be read lacks a file name or DSS pathname; both callers treat
	 * null as nothing to show.
	 */
	protected Vector getDataContainers() {

		Component comp = getTabbedPane().getSelectedComponent();
		if (comp == null)
			return new Vector(0);

		TimeSeriesPanel panel = (TimeSeriesPanel)getTabbedPane().getSelectedComponent();
		Vector tscList = panel.getTimeSeriesContainers();
		Vector v = new Vector();
		if (tscList == null)
			return v;
		// Containers that already hold data are used directly; the rest are read from DSS below.
		Iterator iter = tscList.iterator();
		while(iter.hasNext()) {
			DataContainer dc = (DataContainer)iter.next();
			if (dc instanceof TimeSeriesContainer) {
				TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
				if (tsc.numberValues > 0) {
					v.add(tsc);
					// Removing loaded containers from tscList leaves only the unread ones for the
					// DSS loop below.
					iter.remove();
				}
			} else if (dc instanceof PairedDataContainer) {
				PairedDataContainer pdc = (PairedDataContainer)dc;
				if (pdc.numberCurves > 0 && pdc.numberOrdinates > 0) {
					v.add(pdc);
					iter.remove();
				}
			}
		}

		if (tscList.size() == 0)
			return v;

		for (int i = 0; i < tscList.size(); i++) {
			DataContainer dc = (DataContainer)tscList.get(i);
			String file = dc.fileName;
			String path = dc.fullName;
			if (file.length() == 0 || path.length() == 0)
				return null;

			// Relative file names are resolved against the current project's directory.
			if (!RMAIO.isFullPath(file))
				file = Browser.getBrowserFrame().getCurrentProject().getAbsolutePath(file);

			DSSFile dssFile = DSS.open(file);
			HecMath tsdata;
			try {
				// A wide window from 1900 to 3000 so the whole record is read.
				dssFile.setTimeWindow("Jan1900, 0000", "Jan3000, 2400");
				tsdata = dssFile.read(path);
			}
			catch (HecMathException e) {
				System.out.println("plotAction:Error reading data. HecMathException " + e);
				JOptionPane.showMessageDialog(this, e.getMessage());
				// A failed read is reported in a dialog and skipped, so the other containers can
				// still be shown.
				continue;
			}
			catch (DSSFileException ee) {
				System.out.println("plotAction:Error reading data. " + ee);
				JOptionPane.showMessageDialog(this, ee.getMessage());
				continue;
			}
			finally {
				// Runs on success and on both caught exceptions, so the DSS file is always
				// released.
				dssFile.done();
			}

			if (tsdata == null)
				continue;

			// Converts the HecMath result into a container that the plot and table can display.
			DataContainer container = DisplayUtilities.createDisplayObject(tsdata);
			v.add(container);
		}

		return v;
	}

	public void plotAction() {

		// Uses the data item's name as the plot title, or an empty string when no item is loaded.
		Vector containers = getDataContainers();
		String name = _data != null ? _data.getName() : "";
		plotAction(containers, name);
	}

	/**
	 * Plot the containers in a popup chart.
	 * @param containers Containers of data to plot.
	 * @param name Name of the plot.
	 * @return Returns a modeless dialog containing the plot on success otherwise null.
	 */
	public static G2dDialog plotAction(Vector containers, String name) {

		if (containers == null || containers.size() == 0)
			return null;

		PlotLayout layout = new PlotLayout();
		ViewportLayout viewport = layout.addViewport();
		Color[] lineColors = G2dPanel.getLineColors();
		boolean setYAxisToZero = false;

		for (int i = 0; i < containers.size(); ++i) {
			int idx = i;
			// Colors cycle through the palette. For example, with 8 colors the ninth curve (i = 8)
			// gets color 8 % 8 = 0.
			if (idx >= lineColors.length)
				idx = i % lineColors.length;
			Color color = lineColors[idx];

			G2dLineProperties lineProps = new G2dLineProperties();
			lineProps._symbolType = 7;
			lineProps._symbolSize = 5;
			lineProps._drawPoints = false;
			lineProps._drawLine = true;

			// Set the display properties for per-aver/per-cum and IR-***
			if (containers.get(i) instanceof TimeSeriesContainer) {
				TimeSeriesContainer tsc = (TimeSeriesContainer)containers.get(i);
				// Period data, with types starting with PER, is drawn as steps.
				if (tsc.type.startsWith("PER")) {
					lineProps._lineStepStyle = 1;
				}
				DSSPathname pathname = new DSSPathname(tsc.fullName);
				if (pathname.ePart().startsWith("IR-")) {
					lineProps._drawPoints = true;
					lineProps._drawLine = false;
				}
				// A single flow curve is enough to set the axis minimum for the whole plot, since
				// every curve shares one viewport.
				if (pathname.cPart().contains("FLOW")) {
					setYAxisToZero = true;
				}
			}

			lineProps._fillColor = color;
			lineProps._pointLineColor = color;
			lineProps._lineColor = color;

			// Every curve goes on the same Y1 axis.
			viewport.addCurve("Y1", containers.get(i), lineProps);
		}

		G2dDialog dialog = new hec.gfx2d.G2dDialog(Browser.getBrowserFrame(), name);
		dialog.getPlotpanel().buildComponents(layout);
		if (setYAxisToZero) {
			// Flow data: start the primary y axis at zero.
			Viewport[] viewports = dialog.getPlotpanel().getViewports();
			if (viewports != null && viewports.length > 0) {
				Axis yaxis = viewports[0].getAxis("y1");
				if (yaxis != null)
					yaxis.setActualMinimumValue(0);
			}
		}

		dialog.setVisible(true);
		return dialog;
	}

	/**
	 * Reads the same containers as plotAction and shows them in a table frame. It does nothing if
	 * the result is null or empty.
	 */
	public void tabulateAction() {
		Vector containers = getDataContainers();
		if (containers == null || containers.size() == 0)
			return;

		TableFrame table = new TableFrame(Browser.getBrowserFrame());
		table.setData(containers);
		table.setVisible(true);
	}

	public void setLocation() {

		// Restores the size and location stored under _title, then passes the returned preferences
		// node to the DSS panel so it can reload its own settings.
		Preferences prefs = Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, _title);
		_sourcePanel.getDssPanel().loadSettings(prefs);
	}

	/**
	 * Selects tab 1 before filling the form, then disables tab 0 so the user cannot switch to it
	 * for this item.
	 */
	public void setData(Data data) {
		_data = data;
		if (getTabbedPane() != null)
			getTabbedPane().setSelectedIndex(1);
		fillForm(_data);
		if (getTabbedPane() != null)
			getTabbedPane().setEnabledAt(0, false);
	}

	public DataSourcePanel getDataSourcePanel() {
		return _sourcePanel;
	}

	public void fillForm(NamedType nt) {
		super.fillForm(nt);
		// The study DSS file always comes from the current project, and the path field is cleared,
		// so a non-Data argument leaves no stale path behind.
		String dssfile = ((SSPProject)Browser.getBrowserFrame().getCurrentProject()).getStudyDssFile();
		_studyDssFileFld.setText(dssfile);
		_studyDssPathFld.setText("");

		if (nt instanceof Data) {
			Data data = (Data)nt;
			_shortIdFld.setText(data.getShortId());
			_data = data;
			_studyDssPathFld.setText(_data.getStudyDSSPath());
			_sourcePanel.fillPanel(data);
		} else {
			// Any argument that is not a Data, including null, drops the current item, so plot,
			// save and getManager see no item.
			_data = null;
		}

		if (nt != null) {
			// The item name is appended directly to the base title.
			setTitle(_title + nt.getName());
		} else {
			setTitle(_title);
		}

		// Reads the configuration value RenameDataNameLength, with the general rename setting as a
		// fallback.
		determineMaxNameLength("Data");
		// The fields above are filled after super.fillForm cleared the modified flag.
		setModified(false);
	}

	/**
	 * Applies the edits only after the base class saves successfully. The short ID is always
	 * copied. The name is copied only when the panel returns a String that differs from the
	 * current name. Returns false, and changes nothing here, when the base save fails.
	 */
	public boolean saveForm() {
		if (super.saveForm()) {
			Object obj = this.getNameDescriptionPanel().getName();
			if (_data != null) {
				_data.setShortId(_shortIdFld.getText());
				if (obj instanceof String && !obj.equals(_data.getName()) ) {
					_data.setName((String)obj);
				}
				// Registers the item both as a project manager and in the data store.
				if (_newDataItem) {
					SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
					proj.addManager(_data);
					proj.getDataStore().addData(_data);
					_newDataItem = false;
				}
				// Marks the data store too, so the study's save writes the edits to its file.
				_data.setModified(true);
			}
			return true;
		}
		return false;
	}

	public boolean load() {
		System.out.println("DataEditor.load TODO implement me");
		return false;
	}

	public void undo() {
		System.out.println("DataEditor.undo TODO implement me");
	}

	public void redo() {
		System.out.println("DataEditor.redo TODO implement me");
	}

	public Data getData() {
		return _data;
	}

	/**
	 * Hiding the window stores its size, location and DSS panel settings under the same _title key
	 * that setLocation reads back.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			if (_sourcePanel != null) {
				Preferences prefs = Browser.getBrowserFrame()
				.getPreferences()
				.saveWindowSizeLocation(this, _title);
				_sourcePanel.getDssPanel().saveSettings(prefs);
			}
		} else{
			// Revalidate the layout once the editor is shown.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					SSPDataEditorFrame.this.revalidate();
				}
			});

		}
	}

	/**
	 * Restores the item by name through the current project. If no Data has that name, the form
	 * keeps its current contents. The saved tab index, or 0 when the attribute is missing, is
	 * selected whether or not the item was found.
	 */
	public void loadState(Element parent) {
		super.loadState(parent);

		fillSelectionList();

		Element elem = parent.getChild("DataEditor");
		if (elem != null) {
			// the previously selected data item
			String selectedDataItem = elem.getAttributeValue("SelectedDataItem");
			if (selectedDataItem != null) {
				Project proj = Browser.getBrowserFrame().getCurrentProject();
				Data data = (Data)proj.getManager(selectedDataItem, Data.class);
				if (data != null) {
					fillForm(data);
				}
			}
			if (getTabbedPane() != null) {
				int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", 0);
				getTabbedPane().setSelectedIndex(tabNum);
			}
		}
	}

	public void saveState(Element node) {
		super.saveState(node);

		// The DataEditor element is always written, but it gets attributes only when an item is
		// loaded, so loadState finds no SelectedDataItem after saving an empty editor.
		Element child = new Element("DataEditor");
		node.addContent(child);
		if (_data != null) {
			child.setAttribute("SelectedDataItem", _data.getName());
			if (getTabbedPane() != null) {
				child.setAttribute("SelectedTab", String.valueOf(getTabbedPane().getSelectedIndex()));
			}
		}
	}

	public void fillSelectionList() {
	}

	/**
	 * Fills the file field from the project when it is empty, so later calls read it from the
	 * field.
	 */
	public String getDssFilename() {
		String txt = _studyDssFileFld.getText();
		if (txt == null || txt.length() == 0) {
			txt = ((SSPProject)Browser.getBrowserFrame().getCurrentProject()).getStudyDssFile();
			_studyDssFileFld.setText(txt);
		}
		return txt;
	}

	/**
	 * Requires a loaded item, because _data is dereferenced without a null check.
	 */
	public TimeSeriesContainer getTimeSeriesContainer() {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// The file name takes the study DSS file and the pathname the study DSS path, and a data
		// item must be loaded.
		tsc.fileName = getDssFilename();
		tsc.fullName = this._data.getStudyDSSPath();

		return tsc;
	}

	public void managerAdded(ManagerProxy proxy) {
	}

	public void managerDeleted(ManagerProxy proxy) {
	}

	/**
	 * Data is the manager type this editor handles.
	 */
	public Class getManagerClass() {
		return Data.class;
	}

	public void actionPerformed(ActionEvent e) {
	}

	public void dataChanged() {
	}

	/**
	 * Set the maximum number of characters that the name can have, per rename parameters in configuration file.
	 * If that value is not > 0, "RenameManagerAsNameLength" is used; if that is not > 0 either, nothing is changed.
	 * @param mgrType Name of the manager type without spaces which is part of the token name. Token name is: "Rename" + mgrType + "NameLength".
	 */
	protected void determineMaxNameLength(String mgrType) {
		// -1 marks a missing setting. For example, if RenameDataNameLength is missing and
		// RenameManagerAsNameLength is 32, the limit becomes 32. If both are missing, the existing
		// limit stays in place.
		int nameLength = ConfigurationManager.getInt("Rename" + mgrType + "NameLength", -1);
		if (nameLength < 1) {
			nameLength = ConfigurationManager.getInt("RenameManagerAsNameLength", -1);
		}

		if (nameLength > 0){
			setMaxNameLength(nameLength);
		}
	}

	public void setMaxNameLength(int nameLength) {
			_nameDescPanel.setMaximumNameLength(nameLength);
		}

	public void setModified(boolean modified) {
		// With no item loaded, a request to mark the editor modified is ignored, so an empty
		// editor never reports unsaved changes. Clearing the flag always goes through.
		if (_data == null && modified)
			return;

		super.setModified(modified);
	}

	/**
	 * May return null when no item is loaded.
	 */
	public Manager getManager() {
		return _data;
	}

	public void setPlotTabulateButtonsEnabled(boolean enabled) {
		// The buttons exist only in the full editor. Both are created together, so checking one of
		// them covers both.
		if (_plotButton != null) {
			_plotButton.setEnabled(enabled);
			_tabulateButton.setEnabled(enabled);
		}
	}

	public void successfulImport() {	}

	/**
	 * Returns the short ID as typed, which may not be saved yet.
	 */
	public String getSelectedShortID() {
		return _shortIdFld.getText();
	}
}
