/*
 * Shows the chosen text file in an editable grid where the user marks columns, then writes the
 * resulting data container to DSS and registers it as new project data. When the panel becomes
 * visible, the file is reloaded only if the path differs from the one already shown. Loading reads
 * every line, picks one delimiter by sampling the first five lines, splits every line on it, and
 * labels the columns with letters. Combo choices in the selection table go through
 * TextImportTable, which sets the base table's active column before each column operation.
 */
package hec2.ssp.ui.datawizard;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.dataui.importExport.general.ImportTable;
import hec.dataui.importExport.general.ImportTableModel;
import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;

import java.awt.Component;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import rma.util.RMAIO;

public class SelectTextDataWizardPanel extends BaseSelectTableWizardPanel implements ImportingPanel
{
	/**
	 * Letters used as column headers.
	 */
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Name of the panel.
	 */
	public static final String NAME = "TextFileTablePanel";

	/**
	 * Title of the page
	 */
	public static final String TITLE = ImporterI18n.getI18n("TextTablePanel.Title").getText();

	/**
	 * Panel with text file selection.
	 */
	private SelectTextFileWizardPanel _selectTextPanel;

	/**
	 * Table model
	 */
	private ImportTableModel _tableModel;

	/**
	 * Table showing contents of a text file.
	 */
	private TextImportTable _table;

	public SelectTextDataWizardPanel( NewDataWizard parent,
			SelectTextFileWizardPanel selectTextFilePanel, DssInfoDataWizardPanel dssInfoPanel ) {
		super( TITLE, parent, dssInfoPanel );
		_selectTextPanel = selectTextFilePanel;
	}

	/**
	 * @see hec2.ssp.ui.datawizard.BaseWizardPanel#getPanelName()
	 */
	public String getPanelName() {
		return NAME;
	}

	@Override
	public void setVisible( boolean b ) {
		// The reload runs before super.setVisible so the grid is filled when the page appears.
		// Skipping it for the same file keeps the user's column markings, because loadTable
		// replaces the model.
		if ( b ) {
			String fileName = _fileFld.getText();
			// An empty field means nothing has been loaded yet.
			if ( fileName.isEmpty()
					|| !RMAIO.pathsEqual( fileName, _selectTextPanel.getTextFileName() ) ) {
				load();
			}
		}
		super.setVisible( b );
	}

	/**
	 * Load the file name and reload the table.
	 */
	private void load() {
		String filename = _selectTextPanel.getTextFileName();

		_fileFld.setText( filename );
		loadTable();
	}

	/**
	 * Load the table with the contents of the file.
	 */
	private void loadTable() {
		// Clears the markings from the previously loaded file.
		_table.clearColors();
		RmaFile file = FileManagerImpl.getFileManager().getFile( _fileFld.getText() );
		List<String> contents = readFile( file );

		// An empty or unreadable file leaves the previous model in place.
		if ( contents.size() == 0 ) return;

		int nlines = contents.size();

		// Only this sample picks the delimiter; every line is still parsed below.
		if ( nlines > 5 ) nlines = 5;

		boolean tabs = false;
		boolean commas = false;
		boolean semicolon = false;
		boolean spaces = false;

		String delim = null;

		// find out what we are parsing on...this has to kept in this order

		for ( int i = 0; i < nlines; i++ ) {
			String line = contents.get( i );

			if ( line.indexOf( '\t' ) >= 0 ) {
				tabs = true;
				delim = "\t";
				break;
			}
		}

		if ( !tabs ) {
			for ( int i = 0; i < nlines; i++ ) {
				String line = contents.get( i );

				if ( line.indexOf( ',' ) >= 0 ) {
					commas = true;
					delim = ",";
					break;
				}
			}
			if ( !commas ) {
				for ( int i = 0; i < nlines; i++ ) {
					String line = contents.get( i );

					if ( line.indexOf( ';' ) >= 0 ) {
						semicolon = true;
						delim = ";";
						break;
					}
				}
				if ( !semicolon ) {
					for ( int i = 0; i < nlines; i++ ) {
						String line = contents.get( i );

						if ( line.indexOf( ' ' ) >= 0 ) {
							spaces = true;
							delim = " ";
							break;
						}
					}
				}
			}
		}

		Vector<String[]> parsedContents = new Vector<String[]>();
		int maxCols = 0;

		if ( delim != null ) {
			// StringTokenizer merges runs of spaces into one separator and yields no empty tokens,
			// so "a   b" gives [a, b].
			if ( spaces ) {
				for ( int i = 0; i < contents.size(); i++ ) {

					StringTokenizer stringTokenizer = new StringTokenizer( contents.get( i ), delim );
					String[] sp = new String[ stringTokenizer.countTokens() ];
					int icnt = 0;

					while ( stringTokenizer.hasMoreElements() ) {
						sp[ icnt ] = stringTokenizer.nextToken().trim();
						icnt++;
					}

					parsedContents.add( sp );

					if ( sp.length > maxCols ) {
						maxCols = sp.length;
					}
				}
			} else {
				for ( int i = 0; i < contents.size(); i++ ) {
					// String.split keeps empty fields between adjacent delimiters ("a,,b" gives a,
					// "", b) but drops trailing empty ones, so rows can differ in length.
					String[] sp = contents.get( i ).split( delim );

					for ( int j = 0; j < sp.length; j++ ) {
						// Removes at most one double quote from each end of a field. Unlike the
						// space branch, fields are not trimmed.
						if ( sp[ j ].startsWith( "\"" ) ) {
							sp[ j ] = sp[ j ].substring( 1 );
						}
						if ( sp[ j ].endsWith( "\"" ) ) {
							sp[ j ] = sp[ j ].substring( 0, sp[ j ].length() - 1 );
						}
					}

					parsedContents.add( sp );

					if ( sp.length > maxCols ) {
						maxCols = sp.length;
					}
				}
			}
		}

		// Column 0 holds the row labels, hence one more header than data columns.
		String[] colHeaders = new String[ maxCols + 1];
		colHeaders[ 0 ] = "Row \\ Col";
		for ( int i = 1; i < colHeaders.length; i++ ) {
			String header = "";
			// Letters are numbered from one rather than zero: 1 gives A, 26 gives Z, 27 gives AA.
			// For 28: (27 % 26) = 1 gives B and n becomes 1; then (0 % 26) = 0 gives A and n
			// becomes 0, so the header is "AB".
			for ( int n = i; n > 0; n = ( n - 1 ) / ALPHABET.length() ) {
				header = ALPHABET.charAt( ( n - 1 ) % ALPHABET.length() ) + header;
			}
			colHeaders[ i ] = header;
		}

		_tableModel = new ImportTableModel( colHeaders );
		ImportTableModel _importTableModel = _tableModel;
		_table.setModel( _importTableModel );
		_table.setEditable( true );
		_importTableModel.setEditable( true );
		// Rows are set after the model is attached to the table.
		_tableModel.setRows( parsedContents );

		_table.setHorizontalAlignment( 0, 0 );

		_table.setAddRemoveEnabled( false );

		_table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

		// With more than ten data columns, each column, including the label column (indexes 0 to
		// maxCols), gets a minimum width of 50. Auto-resize is off, so they do not shrink to fit.
		if ( maxCols > 10 ) {
			for ( int i = 0; i <= maxCols; i++ ) {
				TableColumn column = _table.getColumnModel().getColumn( i );
				column.setMinWidth( 50 );
			}
			_table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		}
		updateTables();
		revalidate();

	}

	/**
	 * Read all lines of the file.
	 * @param file the file to read
	 * @return the lines of the file, empty if it could not be read
	 */
	public List<String> readFile( RmaFile file ) {
		// On any read failure the error is shown, and the lines read up to that point are returned,
		// which may be none.
		List<String> contents = new ArrayList<String>();
		try (BufferedReader reader = file.getBufferedReader();) {
			String line;
			while ( ( line = reader.readLine() ) != null ) {
				contents.add( line );
			}
		} catch ( Exception e ) {
			String s = "Unable to load file " + file.getAbsolutePath() + "\n" + e.toString();
			String title = ImporterI18n.getI18n( "SelectTextPanel.Msg.ReadError.Title" ).getText();
			JOptionPane.showMessageDialog( this, s, title, JOptionPane.ERROR_MESSAGE );
		}
		return contents;
	}

	@Override
	public String getDataSetName() {
		// The data set name comes from the DSS pathname chosen in the DSS info panel.
		return getNameFromPath( _dssInfoPanel.getPathname(), Project.getCurrentProject() );
	}

	/**
	 * @see hec2.ssp.ui.datawizard.ImportingPanel#importData()
	 */
	@Override
	public boolean importData() {
		// The finally block restores the cursor on every exit, including the early returns.
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		try {
			DSSPathname pathname = _dssInfoPanel.getPathname();
			DataContainer dc = getDataContainer();

			// Time series go through the parent's conversion first. A null result aborts before
			// anything is written.
			if ( dc instanceof TimeSeriesContainer ) {
				if ( _parent.convertData( (TimeSeriesContainer) dc ) == null ) {
					return false;
				}
			}

			// A write status of zero leads to creating the data entry. Any other status returns
			// false.
			if ( DssFileManagerImpl.getDssFileManager().write( dc ) == 0 ) {
				Project proj = Browser.getBrowserFrame().getCurrentProject();
				// The new data entry is placed in the directory of the project's data store file,
				// and the current project is cast to SSPProject.
				String dir = ( (SSPProject) proj ).getDataStore().getFile().getParent();
				RmaFile dirFile = FileManagerImpl.getFileManager().getFile( dir );

				String name = getNameFromPath( pathname, proj );
				Data newData = _parent.createNewData( proj, name,
									"Imported from " + _fileFld.getText(), "", dirFile,
									false );
				// A null result skips the path, container and metadata steps, but the method still
				// returns true.
				if ( newData != null ) {
					newData.setStudyDSSPath( pathname.getPathname() );
					newData.setDataContainer( dc );

					_parent.applyMetadata( newData );
				}
			} else {
				return false;
			}

		} finally {
			setCursor( Cursor.getDefaultCursor() );
		}

		return true;
	}


	@Override
	protected String getSummaryText() {
		StringBuilder builder = new StringBuilder();
		builder.append( ImporterI18n.getI18n( "TextTablePanel.Summary.Title" ).getText() );
		builder.append( ImporterI18n.getI18n( "TextTablePanel.Summary.DataSetName" ).getText() );
		builder.append( ImporterI18n.getI18n( "TextTablePanel.Summary.TextSelection" ).getText() );
		getInstructionSummary( builder );
		return builder.toString();
	}

	@Override
	protected JLabel getFileFldLabel() {
		return ImporterI18n.getI18n( "TextTablePanel.Label.File" ).createJLabel();
	}

	@Override
	protected ImportTable createDataTable() {
		_table = new TextImportTable( this );
		return _table;
	}

	@Override
	protected ImportTable getTable() {
		return _table;
	}

	@Override
	protected void tableComboAction( JComboBox combo ) {
		// -1 means no cell of the selection table is being edited, so the choice is ignored.
		int col = _selectionTable.getEditingColumn();

		if ( col == -1 ) return;

		// check selection
		Object obj = combo.getSelectedItem();
		if ( obj instanceof TableInstruction ) {
			TableInstruction ti = (TableInstruction) obj;
			int instruction = ti.getInstruction();
			// 100 marks a data column, 0 clears the column
			if ( ( instruction != 100 ) && ( instruction != 0 ) ) {
				// Any other instruction code goes straight to the base table for the editing
				// column.
				_table.setColumnInstruction( col, ti.getInstruction() );
			}
			else if ( instruction == 100 ) {
				_table.dataColumn( col );
			} else if ( instruction == 0 ) {
				_table.clearColumn( col );
			}
		}
	}

	/**
	 * @see hec2.ssp.ui.datawizard.ImportingPanel#canImport()
	 */
	public boolean canImport() {
		Project proj = Project.getCurrentProject();
		// Only the name derived from the DSS pathname decides whether import is allowed.
		if ( !hasValidName( _dssInfoPanel.getPathname(), proj ) ) {
			return false;
		}
		return true;
	}

	/**
	 * Specialized ImportTable for text files.
	 */
	public class TextImportTable extends ImportTable {

		/**
		 * @param parent
		 */
		TextImportTable( Component parent ) {
			super( parent );
		}

		/**
		 * Each of these methods sets the base field _column first, because the no-argument base
		 * operations act on that column.
		 */
		public void clearColumn( int col ) {
			setActiveColumn( col );
			clearColumn();
		}

		public void dataColumn( int col ) {
			setActiveColumn( col );
			dataColumn();
		}

		public void setActiveColumn( int column ) {
			_column = column;
		}

		public void setColumnInstruction( int column, int instruction ) {
			setActiveColumn( column );
			super.setColumn( instruction );
		}
	}

}
