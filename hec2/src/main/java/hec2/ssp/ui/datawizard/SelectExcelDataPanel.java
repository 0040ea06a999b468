/*
 * Second step of the Excel import wizard: it shows the worksheet chosen in SelectExcelFilePanel in
 * an editable table, lets the user mark each column with an instruction, then writes the result to
 * DSS and registers it as project data. Each time the panel is shown it re-syncs its file and
 * sheet from the file panel. readTimes stores the row times in _rawTimes, and getValues later
 * copies them into _times and sets _count, so getValues hands on whatever readTimes last stored.
 * importData checks the file, builds the container, converts time series through the parent
 * wizard, writes it, and then creates the Data entry.
 */
package hec2.ssp.ui.datawizard;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.dataui.importExport.general.ImportTable;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.plugins.excel.ExcelTable;
import hec.plugins.excel.ExcelTableModel;

import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.poi.ss.usermodel.Sheet;

import rma.swing.RmaInsets;
import rma.util.DoubleVector;
import rma.util.IntVector;
import rma.util.RMAIO;

/**
 * Excel data selection panel for the new data wizard.
 *
 */
public class SelectExcelDataPanel extends BaseSelectTableWizardPanel implements ImportingPanel
{
	public static final String NAME = "SelectExcelData"; 
	public static final String TITLE = ImporterI18n.getI18n("ExcelDataPanel.Title").getText();
	
	//==========================================================================
	//  Data Members
	//==========================================================================
	private JLabel _excelWorksheetLbl;
	/**
	 * Assigned only in createDataTable; setExcelSheet, getExcelSheet and tableComboAction all go
	 * through it.
	 */
	private ImporterExcelTable _excelTable;
	/**
	 * Source of the file path and worksheet that this panel mirrors whenever it is shown;
	 * importData also reads it directly.
	 */
	private SelectExcelFilePanel _excelFilePanel;
	
	/**
	 * Create a SelectExcelDataPanel.
	 * @param parent wizard frame reference
	 * @param excelFilePanel panel used to select the Excel file
	 * @param dssInfoPanel panel for entering DSS info 
	 */
	public SelectExcelDataPanel(NewDataWizard parent, SelectExcelFilePanel excelFilePanel, 
							    DssInfoDataWizardPanel dssInfoPanel) {
		super(TITLE, parent, dssInfoPanel);
		_excelFilePanel = excelFilePanel;
	}
	
	//==========================================================================
	//  Implementation of abstract methods
	//==========================================================================
	
	@Override
	protected void buildControls() {
		// The base controls are built first, and the worksheet row is then appended to its
		// _additionalPanel.
		super.buildControls();
		// Add label for current spreadsheet under table pull-down          
		JLabel label = ImporterI18n.getI18n("ExcelDataPanel.Label.Worksheet").createJLabel();			
		// The caption takes a single cell and does not stretch.
		GridBagConstraints gbc =new GridBagConstraints();	                                                        
		gbc.gridx = GridBagConstraints.RELATIVE;            
		gbc.gridy = GridBagConstraints.RELATIVE;            
		gbc.gridwidth = 1;                                  
		gbc.weightx = 0.0;                                  
		gbc.weighty = 0.0;                                  
		gbc.anchor = GridBagConstraints.NORTHWEST;               
		gbc.fill = GridBagConstraints.NONE;                 
		gbc.insets = RmaInsets.INSETS5505;                   
		_additionalPanel.add(label, gbc);

		// The name label fills the rest of the row and stretches horizontally; setExcelSheet
		// writes it and getPlotDialogTitle reads it back.
		_excelWorksheetLbl = new JLabel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		_additionalPanel.add(_excelWorksheetLbl, gbc);
	}
	
	public void setExcelFile(String filename) {
		_fileFld.setText(filename);
	}
	
	public String getExcelFile() {
		return _fileFld.getText();
	}
	
	public void setExcelSheet(Sheet sheet) {
		// setSheet takes care of updating the table
		_excelTable.setSheet(sheet);
		// The sheet must be non-null, because its name feeds the label. updateTables then
		// refreshes the base-class tables for the new sheet.
		_excelWorksheetLbl.setText(sheet.getSheetName());
		updateTables();
	}
	
	public Sheet getExcelSheet() {
		return _excelTable.getSheet();
	}
	
	@Override
	protected String getPlotDialogTitle() {
		// Plot dialogs are titled with the current worksheet name.
		return _excelWorksheetLbl.getText();
	}
	
	public String getPanelName() {
		return NAME;
	}
	
	@Override
	public void setVisible(boolean aFlag) {
		// If the selected file or worksheet has changed from what is being shown we need to update
		if (aFlag) {
			// The check runs only when the panel is being shown. The path is compared with
			// pathsEqual, but the sheet is compared by identity, so re-reading the same workbook
			// yields a new Sheet object and also triggers a refresh.
			String file = _excelFilePanel.getSelectedExcelFile();
			Sheet sheet = _excelFilePanel.getSelectedWorksheet();
			if (!RMAIO.pathsEqual(file, getExcelFile()) || sheet != getExcelSheet()) {
				setExcelFile(file);
				setExcelSheet(sheet); // this will update the table too
				// Clears the table's colours so that none carry over from the sheet shown before.
				getTable().clearColors();
			}
		}

		super.setVisible(aFlag);
	}
	
    @Override                                                                 
    protected void tableComboAction(JComboBox combo) {                       
        // A negative column means no cell is being edited, so there is no column to apply the
        // choice to.
        int col = _selectionTable.getEditingColumn();                        
                                                                           
        if (col < 0 ) {                                                       
            return;                                                          
        }                                                                   
                                                                          
        Object obj = combo.getSelectedItem();        
        
        // Items that are not TableInstruction are ignored. Code 100 is routed to dataColumn and
        // code 0 to clearColumn; every other code goes to setColumnInstruction. For example,
        // picking code 100 while editing column 3 calls dataColumn(3).
        if (obj instanceof TableInstruction) {                                   
            TableInstruction ti = (TableInstruction) obj;
            int instruction = ti.getInstruction();
            // 100 is a data column, 0 clears the column
            if (instruction != 100 && 
            		instruction != 0) {
            	_excelTable.setColumnInstruction(col, ((TableInstruction) obj).getInstruction());
            }
            // setColumn does not like clearing and data columns
            else {
                if (instruction == 100) {
                	_excelTable.dataColumn(col);
                }
                else if (instruction == 0) {
                	_excelTable.clearColumn(col);
                }                
            }
        }                                             
    }                                                                     

	@Override
	protected String getSummaryText() {
		// The HTML summary is the title, the base-class instruction summary, a <br>, and then the
		// data set name.
		StringBuilder builder = new StringBuilder();
		builder.append(ImporterI18n.getI18n("ExcelDataPanel.Summary.Title").getText());
		getInstructionSummary(builder);

		builder.append("<br>");
		builder.append(ImporterI18n.getI18n("ExcelDataPanel.Summary.DataSetName").format(getDataSetName()));
		return builder.toString();
	}
	
	//==========================================================================
	//  Implementation of the ImportingPanel interface
	//==========================================================================

	@Override
	public boolean canImport() {
		DSSPathname pathname = _dssInfoPanel.getPathname();
		Project proj =  Browser.getBrowserFrame().getCurrentProject();     
		// The only check is that the DSS pathname gives a valid name in the browser's current
		// project.
		if (!hasValidName(pathname, proj)) {
			return false;
		}

		return true;
	}
	
    /**                                                                          
     * Used in the summary of this panel.
     * @return name of new data based on DSS Info panel
     */
	@Override                                                                    	
	public String getDataSetName() {
		// The name comes from Project.getCurrentProject(), whereas canImport and importData use
		// the browser frame's project.
		return getNameFromPath(_dssInfoPanel.getPathname(), Project.getCurrentProject());
	}

	@Override
	public boolean importData() {
		
		// everything needed has been validated and is present
		String filename = _excelFilePanel.getSelectedExcelFile();
		// Each early check returns false before the wait cursor is set: an empty path, an empty
		// sheet name, or a missing file.
		if (filename.length() == 0) {
			return false;
		}
		
		// Needs a selected worksheet; a null sheet would fail here.
		String worksheet = _excelFilePanel.getSelectedWorksheet().getSheetName();
		if (worksheet.length() == 0) {
			return false;
		}
		
		RmaFile file = FileManagerImpl.getFileManager().getFile(filename);
		if (!file.exists()) {
			return false;
		}
	 			
		String block = "";	
		// The finally block restores the cursor on every exit from the try, including the return
		// false statements inside it.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			DSSPathname pathname = _dssInfoPanel.getPathname();                                                     
			DataContainer dc = getDataContainer();
			if (dc instanceof TimeSeriesContainer) {
				// if the conversion returns nothing then we don't have a container to write
				if (_parent.convertData((TimeSeriesContainer) dc) == null) {
					return false;
				}
			}

			// if there is a problem writing the file then don't create data
			if (DssFileManagerImpl.getDssFileManager().write(dc) == 0) {
				Project proj =  Browser.getBrowserFrame().getCurrentProject(); 
				// Assumes the project is an SSPProject. The data store file's parent directory
				// becomes the storage folder for the new Data.
				RmaFile dataPath =((SSPProject)proj).getDataStore().getFile(); 
				String  path = dataPath.getParent(); 
				RmaFile storeFile =FileManagerImpl.getFileManager().getFile(path); 
				String name = getNameFromPath(pathname, proj);
				Data newData = _parent.createNewData(proj, name, "Imported from " + filename, "", storeFile,false);  

				if (newData != null) {
					// These steps run only when createNewData gives an entry. That entry gets the
					// DSS path and the container, and the wizard then applies its metadata to it.
					newData.setStudyDSSPath(pathname.getPathname()); 
					newData.setDataContainer(dc); 

					_parent.applyMetadata(newData);
				}
			} else {
				return false;
			}
		} finally {
			// it is the importers responsibility to set the cursor back to the default
			setCursor(Cursor.getDefaultCursor());
		}

		// Also reached when createNewData returns null. Only the early checks, a null conversion
		// and a failed write return false.
		return true;
	}

	@Override
	protected boolean readTimes() {
		// Returns false, leaving _rawTimes empty, when the model has no defined first time.
		boolean found = false;
		// The row count is only the initial capacity, since fewer times may be collected.
		IntVector rawTimes = new IntVector(_excelTable.getRowCount());
		ExcelTableModel tableModel = (ExcelTableModel)_excelTable.getModel(); 
		HecTime hecTime = tableModel.getFirstTime();
		if (hecTime.isDefined()) {
			found = true;
			for (int i = 0; i < _excelTable.getRowCount(); i++) {
				// Times are kept only for data rows that are not skipped and whose time is
				// defined. For example, 10 data rows with 2 blank times give 8 times, while
				// getValues still counts 10 rows.
				if (!tableModel.isSkippedRow(i) && tableModel.isDataRow(i)) {
					// getTime refills the one reused HecTime, so each value() is read before the
					// next row.
					tableModel.getTime(i, hecTime);
					if (hecTime.isDefined()) {
						rawTimes.add(hecTime.value());
					}
				}
			}
		}
		
		_rawTimes = rawTimes.toArray();	
		
		return found;
	}

	@Override
	public double[] getValues() {
		int numbRows = _excelTable.getRowCount();
		ExcelTableModel tableModel = (ExcelTableModel)_excelTable.getModel(); 
		DoubleVector values = new DoubleVector(numbRows);
		// _count starts at -1 and rises once per data row, and the increment after the loop makes
		// it equal the row count. For 3 data rows it goes -1, 0, 1, 2, then 3.
		_count = -1;
		for (int i = 0; i < numbRows; i++) {
			if (tableModel.isDataRow(i) && !tableModel.isSkippedRow(i)) {
				_count++;
				// Column 0 is never read as data. Values are gathered row by row; for example, two
				// data columns give r1c1, r1c2, r2c1, r2c2.
				for (int j = 1; j < _excelTable.getColumnCount(); j++) {
					if (!tableModel.isSkippedColumn(j)) {
						int action = tableModel.getCellAction(i, j);
						if (action >= 100) {  // HACK HACK HACK assumes that dates=0 and normal data is always 100 
							String sval = _excelTable.getValueAt(i, j).toString();
							try {
								// A blank cell adds NEGATIVE_INFINITY to keep its place. Text that
								// fails to parse is dropped and adds nothing, which shortens the
								// array.
								if (sval.trim().length() > 0) {
									double val = RMAIO.parseDouble(sval);
									values.add(val);
								} 
								else {
									values.add(Double.NEGATIVE_INFINITY);
								}
							} catch (Exception e) {}
						}
					}
				}
			}
		}
		
		double[] valuesArray = values.toArray();
		
		_count++;
		// Hands over the times from the last readTimes call.
		_times = _rawTimes;
		
		return valuesArray;
	}

	//==========================================================================
	//  Abstract method implementation
	//==========================================================================

	@Override
	protected JLabel getFileFldLabel() {
		return ImporterI18n.getI18n("ExcelDataPanel.Label.File").createJLabel();
	}

	@Override
	protected ImportTable createDataTable() {
		// Created with no sheet; setExcelSheet supplies one later.
		_excelTable = new ImporterExcelTable(this, null);
		
		// customize popup menu
		_excelTable.setPopupMenu(null);

		return _excelTable;
	}

	@Override
	protected ImportTable getTable() {
		return _excelTable;
	}
	
	/**
	 * Excel table that applies column instructions to a given column.
	 *
	 */
	public class ImporterExcelTable extends ExcelTable
	{
		ImporterExcelTable(Component parent, Sheet sheet) {
			super(parent, sheet);
		}
		
		public void clearColumn(int col) {
			
			setActiveColumn(col);
			clearColumn();
		}
		
		public void dataColumn(int col) {
			setActiveColumn(col);
			dataColumn();
		}
		
		public void setActiveColumn(int column) {
			_column = column;
		}
		
		public void setColumnInstruction(int column, int instruction) {
			setActiveColumn(column);
			super.setColumn(instruction);
		}
	}
}
