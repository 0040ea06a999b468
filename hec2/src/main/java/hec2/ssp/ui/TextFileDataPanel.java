/*
 * Imports time series from a text file and writes them one at a time to the study DSS file. The
 * file field, its browse action and the open button all start a new ImportWizard. The wizard's
 * events fill the inherited date, time, units and pathname fields, and its final data becomes a
 * queue in _dataContainers that _currIndex steps through. Each dssImportAction writes the current
 * series (_tsc) through a lazily created CombinedDataManager, registers a Data entry through the
 * parent DataSourcePanel, then loads the next series. _numberLabel shows the position as "n of m".
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.commands.TextToDSSImportCmd;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;
import com.rma.swing.RmaFileChooserField;

import hec.dataui.importExport.general.ImportWizard;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.TimeSeriesDataEntry;
import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.ssp.model.Data;
import hec2.ssp.model.DataImporter;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.TextDataLocation;
import hec2.ssp.util.SSPI18n;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.util.RMAIO;

public class TextFileDataPanel extends DataEntryPanel {

	private RmaFileChooserField _fileFld;
	/**
	 * Its text becomes the block in savePanel and the selection passed to TextToDSSImportCmd in
	 * dssImportActionold.
	 */
	private RmaFileChooserField _selectionFld = new RmaFileChooserField();

	private String _tabName;

	private DataSourcePanel _parent;
	private CombinedDataManager _dataManager;

	private JButton _selectFileBtn;
	/**
	 * Series from the last completed wizard run, handled in order. _currIndex indexes the one
	 * shown in the table.
	 */
	private List _dataContainers = new ArrayList();
	private JLabel _numberLabel;
	private int _currIndex;
	/**
	 * Replaced on every startImport. dssImportAction reads its file for the description, so a
	 * wizard must have been started before an import.
	 */
	ImportWizard _importWizard;

	public TextFileDataPanel(DataSourcePanel parent) {
		super(parent);
		_parent = parent;
		_tabName = SSPI18n.getI18n("TextFileDataPanel.TabName").getText(); //$NON-NLS-1$
	}

	protected void buildControls() {
		super.buildControls();
		this.setDataTypeVisible(false);
		setBorder(BorderFactory.createTitledBorder(_tabName));

		JLabel label = SSPI18n.getI18n("TextFileDataPanel.FileLabel")
				.createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;gbc.gridy = 2;gbc.weightx = 0;gbc.weighty = 0;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		// The label and the file row sit at gridy 2 of the inherited _panel. The count label
		// further down goes into the inherited _importPanel instead.
		_panel.add(label, gbc);

		JPanel panel = new JPanel(new GridBagLayout());
		gbc.gridx = 1;gbc.gridy = 2;gbc.weightx = 2;gbc.weighty = 0;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		_panel.add(panel, gbc);

		_fileFld = new RmaFileChooserField() {
			// The field's browse action opens the import wizard instead of a plain file chooser.
			public boolean displayFileChooserDialog() {
				startImport();
				return true;
			}
		};
		label.setLabelFor(_fileFld);

		gbc.gridx = 0;gbc.gridy = 0;gbc.weightx = 1;gbc.weighty = 0;gbc
				.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_fileFld, gbc);

		ImageIcon icon = RmaImage
				.getImageIcon("hec2/ssp/client/images/Open.gif"); //$NON-NLS-1$
		_selectFileBtn = new JButton(icon);
		_selectFileBtn.setToolTipText("Select File to Import From");
		gbc.gridx = 1;gbc.gridy = 0;gbc.weightx = 0;gbc.weighty = 0;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_selectFileBtn, gbc);
//add the number of records imported label
		_numberLabel = new JLabel();
		gbc.gridx = 2;gbc.gridy = 0;gbc.weightx = 0;gbc.weighty = 0;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(7, 5, 0, 5);
		_importPanel.add(_numberLabel, gbc);
	}

	protected void addListeners() {
		super.addListeners();
		// The button, the field's browse action and this file-selected event all call startImport,
		// and each call opens a new wizard.
		_selectFileBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				startImport();
			}

		});
		_fileFld.addFileSelectedListener(new FileSelectedListener() {
			public void fileSelected(FileSelectedEvent event) {
				startImport();
			}

		});
	}

	protected void updateImportButtonAction() {

	}

	/**
	 * Will start the import process.
	 */
	public boolean startImport() {
		// Created once and tied to the current project's study DSS file. The cast requires the
		// current project to be an SSPProject.
		if (_dataManager == null) {
			_dataManager = new CombinedDataManager(false);
			Project proj = Browser.getBrowserFrame().getCurrentProject();
			_dataManager.setDSSFileName(((SSPProject) proj).getStudyDssFile());

		}
		_importWizard = new ImportWizard();
		_importWizard.addObserver(new Observer() {

			public void update(Observable o, Object arg) {
				// Acts only on ActionEvent arguments, choosing the branch by action command. Any
				// other argument is ignored.
				if (arg instanceof ActionEvent) {
					ActionEvent event = (ActionEvent) arg;
					String eventName = event.getActionCommand();
					if ("fileSelected".equals(eventName)) {
						File f = _importWizard.getFile();
						if (f != null) {
							String s = f.getAbsolutePath();
							_fileFld.setText(s);
						}

					} else if ("importDataEntry".equals(eventName)) {
						Vector dataContainers = _importWizard.getSelectedData();
						if (dataContainers.size() > 0) {
							// Each selected TimeSeriesContainer fills the form and opens a modal
							// TimeSeriesDataEntry. The dialog blocks this loop, so several
							// selected series are shown one after another, and other object types
							// are skipped.
							for (int i = 0; i < dataContainers.size(); i++) {
								Object obj = dataContainers.elementAt(i);
								if (obj instanceof TimeSeriesContainer) {
									TimeSeriesContainer timeSeriesContainer = (TimeSeriesContainer) obj;
									HecTime time = new HecTime(
											timeSeriesContainer.startTime);
									_startDateFld.setText(time.date(104));
									// Colons are removed from the time text, so "08:30" becomes
									// "0830".
									_startTimeFld.setText(RMAIO.removeChar(
											time.time(), ':'));
									String units = timeSeriesContainer.units;
									if (units == null) {
										units = "";
									}
									_dataUnitsFld.setText(units);
									_pathPartsPanel
											.setPathname(timeSeriesContainer.fullName);
									TimeSeriesDataEntry timeSeriesDataEntry = new TimeSeriesDataEntry(
											Browser.getBrowserFrame(),
											_dataManager, timeSeriesContainer);
									timeSeriesDataEntry.setModal(true);
									timeSeriesDataEntry.setVisible(true);
								}
							}
						}
					} else if ("importComplete".equals(eventName)) {
						// Replaces the whole queue, restarts at index 0, updates the label, loads
						// the first series, then closes the wizard.
						Vector dataContainers = _importWizard.getData();
						_dataContainers.clear();
						_dataContainers.addAll(dataContainers);
						_currIndex = 0;
						updateState();
						fillTimeSeries(_currIndex);
						_importWizard.close();
					}
				}
			}

		});
		_importWizard.begin();
		return true;
	}

	protected void updateState() {
		// first update label
		if (_currIndex < _dataContainers.size()) {
			// The position shown is one-based, so index 0 of 3 containers reads "1 of 3". Once the
			// index passes the end, the label keeps its last text and the import button is
			// disabled.
			_numberLabel.setText((_currIndex + 1) + " of "
					+ _dataContainers.size());
		}
		if (_currIndex >= _dataContainers.size()) {
			_dssImportBtn.setEnabled(false);
		}

	}

	protected void fillTimeSeries(int idx) {
		// The queued container is cloned into the shared _tsc, which the table edits and
		// dssImportAction writes. This method also re-enables the import button.
		TimeSeriesContainer dc = (TimeSeriesContainer) _dataContainers.get(idx);
		DSSPathname dssPathName = new DSSPathname();
		Browser.getBrowserFrame().getCurrentProject();
		HecTime time = new HecTime();
		time.set(dc.startTime);
		_startDateFld.setText(time.date(104));
		_startTimeFld.setText(RMAIO.removeChar(time.time(), ':'));
		String units = dc.units;
		if (units == null) {
			units = "";
		}
		_dataUnitsFld.setText(units);
		_pathPartsPanel.setPathname(dc.fullName);
		_dssImportBtn.setEnabled(true);
		dc.clone(_tsc);
		_table.setData(_tsc, true, 0);
		_table.setEditable(true);
	}

	@Override
	public boolean dssImportAction(boolean importToDss) {
		updateContainers();
		String desc = null;
		TimeSeriesContainer dc = _tsc;
		DSSPathname pathname = new DSSPathname();
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		String dir = ((SSPProject) proj).getDataStore().getFile().getParent();
		RmaFile dirFile = FileManagerImpl.getFileManager().getFile(dir);

		DataImporter importer = this.getDataImporterParent();
		if (importer != null) {
			importer.getSelectedName();
		}
		// When the parent refuses the record, this returns false, and the index and queue stay
		// unchanged.
		if (!_parent.isOKToWriteRecord(dc.fileName, dc.fullName)) {
			return false;
		}
		String name = null;
		// A nonzero result skips creating the Data entry and returns false.
		if (_dataManager.writeData(dc) == 0) {
			pathname.setPathname(dc.fullName);
			name = getNameFromPath(pathname, proj);
			// desc is set to null above, so this branch always runs. The description is "Imported
			// from" plus the wizard's file name, or empty when the wizard has no file.
			if (desc == null || desc.length() == 0) {
				File file = _importWizard.getFile();
				if (file != null) {
					desc = "Imported from " + file.getName();
				} else {
					desc = "";
				}

			}
			Data newData = _parent.createNewData(proj, name, desc, "", dirFile,
					false);
			// A null result skips path, container and metadata setup, but the import still counts
			// as successful below.
			if (newData != null) {
				newData.setStudyDSSPath(dc.fullName);
				newData.setDataContainer(dc);
				_parent.applyMetadata(newData);
			}

		} else {
			return false;
		}

		_importWizard.getMessage();
		_parent.successfulImport();
		// Advances to the next series. With 2 queued containers, the second import sets the index
		// to 2, updateState disables the button and nothing more is loaded.
		_currIndex++;
		updateState();
		if (_currIndex < _dataContainers.size()) {
			fillTimeSeries(_currIndex);
		}
		return true;
	}

	/**
	 * Will import the data from the file into the manual data entry panel of
	 * the SSP Data Source Panel
	 */
	public void dssImportActionold() {
		// Imports with TextToDSSImportCmd, using "," as delimiter and the selection field's text,
		// then hands the data to the manual panel and selects that tab. The finally block resets
		// the cursor even when an early return or an exception occurs, and clearForm runs only
		// after a successful import.
		updateImportButtonAction();
		if (!_dssImportBtn.isEnabled()) {
			return;
		}
		String filename = _fileFld.getText();
		RmaFile file = FileManagerImpl.getFileManager().getFile(filename);

		try {
			TextToDSSImportCmd cmd = new TextToDSSImportCmd(file,
					_selectionFld.getText(), ",");
			if (!cmd.importData()) {
				return;
			}
			_parent.getManualPanel().setData(cmd.getData());
			_parent.setSelectedRadio(SSPI18n.getI18n(
					"ManualDataPanel.TabName").getText()); //$NON-NLS-1$
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
		_parent.clearForm();
	}

	public String getTabname() {
		return _tabName;
	}

	public void fillPanel(NamedType dobj) {
		Data data = (Data) dobj;
		// Reads nothing from the data object and only clears the modified flag. The cast throws
		// for any type other than Data.
		setModified(false);
	}

	public boolean savePanel(NamedType dobj) {
		Data data = (Data) dobj;

		// Builds a TextDataLocation from the selection field and file field, clears the modified
		// flag and always returns true.
		TextDataLocation location = new TextDataLocation();
		location.setBlock(_selectionFld.getText());
		location.setLocation(_fileFld.getText());
		setModified(false);
		return true;
	}

	protected String getHelpIDString() {
		return SSPI18n.getI18n("TextFileDataPanel.HelpID").getText(); //$NON-NLS-1$
	}

}
