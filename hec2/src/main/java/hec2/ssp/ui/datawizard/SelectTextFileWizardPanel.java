/*
 * Lets the user pick a text file with a chooser field and shows its raw text, read-only, in a
 * preview area. The chosen path is read by the text data panel through getTextFileName. The
 * preview is refreshed when the chooser dialog is confirmed, when a file-selected event fires, or
 * when the field loses focus with a non-empty path. isValidPanel rejects an empty or missing path.
 * startImport instead opens an ImportWizard that shares a lazily created CombinedDataManager tied
 * to the study DSS file.
 */
package hec2.ssp.ui.datawizard;

import com.rma.client.Browser;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.swing.RmaFileChooserField;

import hec.dataui.importExport.general.ImportWizard;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.TimeSeriesDataEntry;
import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.SSPProject;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextArea;
import rma.util.RMAFilenameFilter;

/**
 * Panel for selecting a text file to import.
 *
 */
public class SelectTextFileWizardPanel extends BaseWizardPanel
{

	/**
	 * Name of panel
	 */
	public static final String NAME = "SelectTextFilePanel";

	/**
	 * Title of the panel
	 */
	public static final String TITLE = ImporterI18n.getI18n("SelectTextPanel.Title").getText();

	/**
	 * Field with which to choose files.
	 */
	private RmaFileChooserField _fileFld;

	/**
	 * Required as part of the TimeSeriesContainer row editor.
	 */
	private CombinedDataManager _dataManager;

	/**
	 * Utility class for importing data.
	 */
	private ImportWizard _importWizard;

	/**
	 * Text area for showing text contents of a file.
	 */
	private RmaJTextArea _textArea;

	/**
	 * Panel with a file field and a preview area.
	 */
	public SelectTextFileWizardPanel() {
		super(TITLE);
		// addListeners uses _fileFld, which only buildControls assigns. The super constructor must
		// therefore already have built the controls.
		addListeners();
	}

	/**
	 * Creates the file field and the preview area.
	 * Overrides BaseWizardPanel's buildControls method and is called automatically
	 */
	@Override
	protected void buildControls() {
		super.buildControls();
		JLabel label = ImporterI18n.getI18n("SelectTextPanel.Label.File").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		// The preview is read right after the dialog is confirmed. A cancelled dialog returns
		// false and reads nothing.
		_fileFld = new RmaFileChooserField() {
			@Override
			public boolean displayFileChooserDialog() {
				boolean rv;
				rv = super.displayFileChooserDialog();
				if (rv)
					SelectTextFileWizardPanel.this.readFile();
				return ( rv );
			}
		};

		// Text files are the preselected filter, but the accept-all filter stays available.
		RMAFilenameFilter filter = new RMAFilenameFilter("txt", "Text Files");
		_fileFld.setAcceptAllFileFilterUsed(true);
		List<FilenameFilter> filters = new ArrayList<FilenameFilter>();
		filters.add(filter);
		_fileFld.setFilters(filters);
		_fileFld.setSelectedFilter(filter);


		label.setLabelFor(_fileFld);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_fileFld, gbc);

		label = ImporterI18n.getI18n("SelectTextPanel.Label.Preview").createJLabel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(10, 5, 5, 5);
		add(label, gbc);

		_textArea = new RmaJTextArea();
		_textArea.setEditable(false);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;

		// The preview has the only full vertical weight, so it takes nearly all extra height. The
		// file field's 0.001 keeps it from growing much.
		add(new JScrollPane(_textArea), gbc);
	}

	/**
	 * Add the FileChooser button and selection field listeners.
	 */
	protected void addListeners() {
		_fileFld.addFileSelectedListener(new FileSelectedListener() {
			@Override
			public void fileSelected(FileSelectedEvent event) {
				readFile();
			}
		});
		_fileFld.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent event) {
			}

			@Override
			public void focusLost(FocusEvent event) {
				String path = _fileFld.getPath();
				// An empty path on focus loss is ignored, so tabbing past an empty field shows no
				// error.
				if (!path.isEmpty()) {
					readFile();
				}
			}
		});
	}

	/**
	 * Read the file and add its contents to the preview text area.
	 */
	protected void readFile() {
		String filePath = _fileFld.getPath();
		RmaFile file = FileManagerImpl.getFileManager().getFile(filePath);
		// The reader is obtained outside the try, and the finally block closes it after a
		// successful or failed read.
		BufferedReader reader = file.getBufferedReader();
		try {
			// JTextArea.read replaces the whole preview with the file's text. The empty string is
			// only the stream description.
			_textArea.read(reader, "");
		} catch (IOException e) {
			
			System.out.println("readFile:error reading file " + file.getAbsolutePath() + " Error:" + e);
			// A read failure is printed to standard output and also shown in an error dialog
			// naming the file.
			String msg = ImporterI18n.getI18n("SelectTextPanel.Msg.ReadError").format(new Object[]{file.getAbsolutePath(), e});
			String title = ImporterI18n.getI18n("SelectTextPanel.Msg.ReadError.Title").getText();
			JOptionPane.showMessageDialog(SelectTextFileWizardPanel.this, msg, title, JOptionPane.ERROR_MESSAGE);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) { // don't care
				}
			}
		}
	}

	/**
	 * Start the ImportWizard
	 */
	public boolean startImport() {
		// The dataManager needs a dss file
		if ( _dataManager == null ) {
			// The manager is built on the first call only, so later calls reuse the DSS file set
			// at that time.
			_dataManager = new CombinedDataManager( false );
			SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
			_dataManager.setDSSFileName( proj.getStudyDssFile() );
		}

		// Each call creates a fresh wizard and replaces the reference the observer uses.
		_importWizard = new ImportWizard();
		_importWizard.addObserver( new Observer() {
			@Override
			public void update( Observable o, Object arg ) {
				if ( arg instanceof ActionEvent ) {
					ActionEvent event = (ActionEvent) arg;
					String eventName = event.getActionCommand();
					if ( "fileSelected".equals( eventName ) ) {
						// When the wizard reports a chosen file, its absolute path is copied into
						// this panel's field.
						File f = _importWizard.getFile();
						if ( f != null ) {
							String s = f.getAbsolutePath();
							_fileFld.setText( s );
						}
					}
					else if ( "importDataEntry".equals( eventName ) ) {
						// Each time series among the selected containers opens in its own modal
						// entry dialog, one after another. Other container types are skipped.
						Vector dataContainers = _importWizard.getSelectedData();
						if ( dataContainers.size() > 0 ) {
							for ( int i = 0; i < dataContainers.size(); i++ ) {
								Object obj = dataContainers.elementAt( i );
								if ( obj instanceof TimeSeriesContainer ) {
									TimeSeriesContainer timeSeriesContainer = (TimeSeriesContainer) obj;
									new HecTime( timeSeriesContainer.startTime );
									String units = timeSeriesContainer.units;
									if ( units == null ) {
										units = "";
									}
									TimeSeriesDataEntry timeSeriesDataEntry =
										new TimeSeriesDataEntry( Browser.getBrowserFrame(), _dataManager, timeSeriesContainer );
									timeSeriesDataEntry.setModal( true );
									timeSeriesDataEntry.setVisible( true );
								}
							}
						}

					} else if ("importComplete".equals(eventName)) {
						// On completion the wizard's data is fetched and the wizard is closed.
						_importWizard.getData();
						_importWizard.close();
					}

				}
			}
		} );

		_importWizard.begin();
		return true;
	}

	/**
	 * Ensure that a file has been specified and exists.
	 */
	public boolean isValidPanel() {
		// The empty check comes first, so existence is never tested for an empty path. Either
		// failure shows an information dialog and keeps the user on this page.
		String path = _fileFld.getPath();
		if (path.isEmpty()) {
			String msg = ImporterI18n.getI18n("SelectTextPanel.Msg.NoFileSelected").getText();
			String title = ImporterI18n.getI18n("SelectTextPanel.Msg.NoFileSelected.Title").getText();
			JOptionPane.showMessageDialog(SelectTextFileWizardPanel.this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (!FileManagerImpl.getFileManager().fileExists(path)) {
			String msg = ImporterI18n.getI18n("SelectTextPanel.Msg.FileDoesntExist").format(path);
			String title = ImporterI18n.getI18n("SelectTextPanel.Msg.FileDoesntExist.Title").getText();
			JOptionPane.showMessageDialog(SelectTextFileWizardPanel.this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * @see hec2.ssp.ui.datawizard.BaseWizardPanel#getPanelName()
	 */
	public String getPanelName() {
		return NAME;
	}

	/**
	 * Return the name of the text file.
	 * @return the name of the text file.
	 */
	public String getTextFileName() {
		// SelectTextDataWizardPanel compares this path with its own field to decide whether to
		// reload.
		return _fileFld.getPath();
	}

	@Override
	protected String getSummaryText() {
		StringBuilder builder = new StringBuilder();
		builder.append( ImporterI18n.getI18n( "SelectTextPanel.Summary.Title" ).getText() );
		// The summary inserts the current path into the localized text-file message.
		builder.append( ImporterI18n.getI18n( "SelectTextPanel.Summary.TextFile" ).format( _fileFld
			.getPath() ) );
		return builder.toString();
	}


}
