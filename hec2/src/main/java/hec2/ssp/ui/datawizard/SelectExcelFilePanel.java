/*
 * First step of the Excel import wizard: the user picks a workbook, and its worksheets are shown
 * in an ExcelPanel preview. The file is read again when the chooser dialog is accepted, or when
 * the path field loses focus with a non-empty path. Each read also sets the preview label's text
 * by the workbook's worksheet count. isValidPanel blocks moving on without a path or worksheets.
 * SelectExcelDataPanel reads the chosen file and sheet through getSelectedExcelFile and
 * getSelectedWorksheet.
 */
package hec2.ssp.ui.datawizard;

import com.rma.swing.RmaFileChooserField;

import hec.plugins.excel.ExcelPanel;

import java.awt.GridBagConstraints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.apache.poi.ss.usermodel.Sheet;

import rma.swing.RmaInsets;
import rma.util.RMAFilenameFilter;

/**
 * Excel file selection panel for the new data wizard.
 *
 */
public class SelectExcelFilePanel extends BaseWizardPanel
{
	public static final String NAME = "SelectExcelFile"; 
	
	public static final String TITLE = ImporterI18n.getI18n("ExcelFilePanel.Title").getText();
		
	//==========================================================================
	//  Data Members
	//==========================================================================
	private RmaFileChooserField _fileFld;
	/**
	 * Its text is reset by readFile, depending on how many worksheets the workbook has.
	 */
	private JLabel _previewLabel;
	/**
	 * Holds the loaded workbook; the worksheet names and the selected sheet both come from it.
	 */
	private ExcelPanel _excelPanel;
	
	/**
	 * Create a SelectExcelFilePanel.
	 */
	public SelectExcelFilePanel() {
		super(TITLE);
		// addListeners uses _fileFld, so buildControls must already have created that field.
		addListeners();
	}
	
	//==========================================================================
	//  Implementation of abstract methods
	//==========================================================================

    @Override
    protected void buildControls() 
    {        	 
		super.buildControls(); 
		
		// Add label for the file selection
		JLabel label = ImporterI18n.getI18n("ExcelFilePanel.Label.File").createJLabel();			
		GridBagConstraints gbc =new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		_fileFld = new RmaFileChooserField() {
			@Override
			public boolean displayFileChooserDialog() {
				// The file is re-read only when the dialog reports an accepted choice; cancelling
				// keeps the current preview.
				boolean rv = super.displayFileChooserDialog();
				
				if (rv) {					
					// Re-read the file
					readFile();
				}
					
				return rv;
			}
		};
		// xls and xlsx files are offered and preselected, while the all-files filter stays
		// available too.
		RMAFilenameFilter filter = new RMAFilenameFilter(new String[] { "xls", "xlsx" }, "Excel Files");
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
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		add(_fileFld, gbc);
	
		_previewLabel = ImporterI18n.getI18n("ExcelFilePanel.Label.SelectWorksheet").createJLabel();	
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		// The larger top inset separates the preview caption from the file row.
		gbc.insets = RmaInsets.insets(10, 5, 5, 5);
		add(_previewLabel, gbc);
		
		// The preview takes all the remaining space, with no button panel or status line.
		_excelPanel = new ExcelPanel();
		_excelPanel.setButtonPanelVisible(false);
		_excelPanel.setStatusLineVisible(false);
		_excelPanel.getTabbedPane().setTabPlacement(JTabbedPane.TOP);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_excelPanel, gbc);
    }
    
    /**
     * Adds any listeners needed by this panel.
     */
    protected void addListeners() {
    	_fileFld.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent arg0) {}

			@Override
			public void focusLost(FocusEvent arg0) {
				// Any focus loss with a non-empty path re-reads the file, even if the path has not
				// changed.
				String file = _fileFld.getPath();
				if (!file.isEmpty()) {
					readFile();
				}
			}
    	});
    }
    
    /**
     * Loads the file in the file field into the preview and updates the preview label.
     */
    protected void readFile() {
    	_excelPanel.loadFile(_fileFld.getPath());

    	// The preview is disabled once loaded, and its header popups are turned off below.
    	_excelPanel.setEnabled(false);
    	
    	List worksheetNames = _excelPanel.getWorksheetNames();
    	// A workbook with zero or one worksheet shows the plain preview caption. Two or more
    	// worksheets ask the user to pick one; for example, a workbook with 3 sheets gets the
    	// select-worksheet text.
    	if (worksheetNames.size() < 2) {
    		String msg = ImporterI18n.getI18n("ExcelFilePanel.Label.FilePreview").getText();
    		_previewLabel.setText(msg);
    	}
    	else {
			String msg = ImporterI18n.getI18n("ExcelFilePanel.Label.SelectWorksheetToImport").getText();
			_previewLabel.setText(msg);
		}
    	_excelPanel.setTableHeaderPopupsEnabled(false);
    }
    
	public boolean isValidPanel() {
		
		// Ensure that a file was selected
		if (_fileFld.getPath().isEmpty()) {
			String msg = ImporterI18n.getI18n("ExcelFilePanel.Msg.NoFileSelected").getText();
			String title = ImporterI18n.getI18n("ExcelFilePanel.Msg.NoFileSelected.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		// Ensure the file has at least one worksheet
		List worksheetNames = _excelPanel.getWorksheetNames();
		if (worksheetNames.isEmpty()) {
			String msg = ImporterI18n.getI18n("ExcelFilePanel.Msg.NoWorksheets").getText();
			String title = ImporterI18n.getI18n("ExcelFilePanel.Msg.NoWorksheets.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	public Sheet getSelectedWorksheet() {
		return _excelPanel.getSelectedSheet();
	}
	
	public String getPanelName() {
		return NAME;
	}
	
	public String getSelectedExcelFile() {
		return _fileFld.getPath();
	}

	@Override
	protected String getSummaryText() {
		StringBuilder builder = new StringBuilder();
		builder.append(ImporterI18n.getI18n("ExcelFilePanel.Summary.Title").getText());
		
		builder.append(ImporterI18n.getI18n("ExcelFilePanel.Summary.ExcelFile").format(_fileFld.getPath()));
		
		// Reads the selected sheet's name, so a worksheet must be selected.
		builder.append(ImporterI18n.getI18n("ExcelFilePanel.Summary.ExcelWorksheet").format(getSelectedWorksheet().getSheetName()));
		return builder.toString();
	}

}
