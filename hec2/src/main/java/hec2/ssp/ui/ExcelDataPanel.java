/*
 * Lets the user pick a spreadsheet file, a worksheet and a cell block, previews that block as a
 * time series in the inherited table, and on import writes it to a DSS file and attaches it to a
 * Data object. Picking a file, or pressing the block field's chooser button, opens an ExcelDialog.
 * When that dialog is confirmed, dssImportAction(false) loads the block into the table.
 * dssImportAction(true) rebuilds the container, fills in units, type and pathname parts, lets the
 * parent convert and approve it, then writes it. The time series container _tsc inherited from the
 * base panel is shared by the preview, the type combo and the import. The import button is enabled
 * only while all three fields are filled and the file exists.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.commands.ExcelToDSSImportCmd;
import com.rma.editors.ExcelDialog;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;
import com.rma.swing.RmaFileChooserField;

import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;
import hec.heclib.dss.DSSPathname;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.lang.NamedType;

import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.text.Document;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.swing.text.RmaDocument;
import rma.util.RMAFilenameFilter;

/**
 * Excel-specific data entry tab; the base panel supplies the layout panel, table, units field,
 * path parts panel, import button and parent link used here.
 */
public class ExcelDataPanel
extends DataEntryPanel
implements TimeSeriesPanel
{
	////////////////////////////////////////////////////////////////////////////////////////////////
	// private variables
	////////////////////////////////////////////////////////////////////////////////////////////////
	private RmaFileChooserField _excelFileFld;
	private RmaJTextField _worksheetFld;
	/**
	 * A file chooser field whose chooser button opens the worksheet and range dialog instead of a
	 * file dialog, so it holds a range text rather than a path.
	 */
	private RmaFileChooserField _blockFld;
	private RmaJComboBox _typeCombo;
	/**
	 * Label text for this tab, read from the localized resources once per instance.
	 */
	private String _tabName = SSPI18n.getI18n( "ExcelDataPanel.TabName" ).getText( );

	////////////////////////////////////////////////////////////////////////////////////////////////
	// constructors
	////////////////////////////////////////////////////////////////////////////////////////////////
	//-----------------------------------------------------------------------------------------------------------ExcelDataPanel()
	/**
	Constructs a ExcelDataPanel.
	**/
	public ExcelDataPanel( DataSourcePanel parent )
	{
		super( parent );
	}
	//----------------------------------------------------------------------------------------------------buildControls
	protected void buildControls()
	{
		// The base controls are built first; the rows below go into the base _panel, with the file
		// on grid row 0, worksheet and block on row 1, and type on row 3.
		super.buildControls( );

		JLabel label = SSPI18n.getI18n( "ExcelDataPanel.FileLabel" ).createJLabel( );
		GridBagConstraints gbc = new GridBagConstraints( );
		gbc.gridx=0; gbc.gridy=0; gbc.weightx=0.0; gbc.weighty=0.0; gbc.anchor=GridBagConstraints.NORTHWEST; gbc.fill=GridBagConstraints.NONE; gbc.insets=RmaInsets.INSETS5505;
		_panel.add(label, gbc);

        Vector v = new Vector();
        // The chooser only offers files ending in xls or xlsx.
        v.add(new RMAFilenameFilter(new String[]{"xls", "xlsx"}, "Excel Files"));  

		_excelFileFld = new RmaFileChooserField( );
		_excelFileFld.setChangeColor( Color.BLUE );
		_excelFileFld.setFilters(v);
		label.setLabelFor( _excelFileFld );
		// gridwidth 3 lets the file field span columns 1 to 3; because the same constraints object
		// is reused, the next row resets gridwidth to 1.
		gbc.gridx=1; gbc.gridy=0; gbc.weightx=1.0; gbc.weighty=0.0; gbc.gridwidth=3; gbc.anchor=GridBagConstraints.NORTHWEST; gbc.fill=GridBagConstraints.HORIZONTAL; gbc.insets=RmaInsets.INSETS5505;
		_panel.add(_excelFileFld, gbc);

		label = SSPI18n.getI18n( "ExcelDataPanel.WorksheetLabel" ).createJLabel( );
		gbc.gridx=0; gbc.gridy=1; gbc.weightx=0.0; gbc.weighty=0.0; gbc.gridwidth=1; gbc.anchor=GridBagConstraints.NORTHWEST; gbc.fill=GridBagConstraints.NONE; gbc.insets=RmaInsets.INSETS5505;
		_panel.add(label, gbc);

		_worksheetFld = new RmaJTextField( );
		_worksheetFld.setChangeColor( Color.BLUE );
		label.setLabelFor( _worksheetFld );
		gbc.gridx=1; gbc.gridy=1; gbc.weightx=1.0; gbc.weighty=0.0; gbc.anchor=GridBagConstraints.NORTHWEST; gbc.fill=GridBagConstraints.HORIZONTAL; gbc.insets=RmaInsets.INSETS5505;
		_panel.add(_worksheetFld, gbc);

		label = SSPI18n.getI18n( "ExcelDataPanel.BlockLabel" ).createJLabel( );
		gbc.gridx=2; gbc.gridy=1; gbc.weightx=0.0; gbc.weighty=0.0; gbc.anchor=GridBagConstraints.NORTHWEST; gbc.fill=GridBagConstraints.NONE; gbc.insets=RmaInsets.INSETS5505;
		_panel.add(label, gbc);

		// The chooser button reports whether a range was chosen by returning the result of
		// displayExcelFileAction.
		_blockFld = new RmaFileChooserField( )
		{
			public boolean displayFileChooserDialog( )
			{
				return displayExcelFileAction( );
			}
			protected Document createDefaultModel( )
			{
				return new RmaDocument( );
			}
		};
		_blockFld.setChangeColor( Color.BLUE );
		label.setLabelFor( _blockFld );
		gbc.gridx=3; gbc.gridy=1; gbc.weightx=1.0; gbc.weighty=0.0; gbc.anchor=GridBagConstraints.NORTHWEST; gbc.fill=GridBagConstraints.HORIZONTAL; gbc.insets=RmaInsets.INSETS5505;
		_panel.add(_blockFld, gbc);

		// lets the user choose the type of data
		label = new JLabel( "Type:" );
		gbc.gridx = 2; gbc.gridy = 3; gbc.weightx = 0.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill=GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add( label, gbc );

		// The four DSS data type strings; INST-VAL is preselected and is copied into the container
		// on preview and import.
		String[] types = {"PER-AVER",
							"PER-CUM",
							"INST-VAL",
							"INST-CUM"};

		_typeCombo = new RmaJComboBox( types );
		_typeCombo.setSelectedItem( "INST-VAL" );
		label.setLabelFor( _typeCombo );
		gbc.gridx = 3;  gbc.gridy = 3;  gbc.weightx = 1.0;  gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;  gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add( _typeCombo, gbc );


		// With all fields empty, updateImportButtonAction leaves the import button disabled and
		// shows the "No Excel File selected" status.
		updateEPart( );
		setStartDateTimeVisible( false );
		updateImportButtonAction( );
		setDataTypeVisible( false );
	}
	//------------------------------------------------------------------------------------------------------------addListeners
	/**
	Override the base classes method so that the listeners are for this class.
	*/
	protected void addListeners( )
	{
		super.addListeners( );

		// Choosing a file immediately opens the worksheet and range dialog for it.
		_excelFileFld.addFileSelectedListener( new FileSelectedListener( )
		{
			public void fileSelected( FileSelectedEvent event )
			{
				displayExcelFileAction( );
			}
		} );

		// Shared by the three text fields so any typed insert or delete re-runs the import button
		// checks; attribute-only changes are ignored.
		DocumentListener docListener = new DocumentListener()
		{
			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				updateImportButtonAction();
			}
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				updateImportButtonAction();
			}
		};

		// applies the chosen data type
		_typeCombo.addItemListener( new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// A selection change fires one DESELECTED event for the old item and one SELECTED
				// event for the new one, so returning early here runs updateType once per change.
				if ( e.getStateChange() == ItemEvent.DESELECTED )
					return;

				updateType();
			}
		} );

		_excelFileFld.getDocument( ).addDocumentListener( docListener );
		_worksheetFld.getDocument( ).addDocumentListener( docListener );
		_blockFld.getDocument( ).addDocumentListener( docListener );
	}
	//---------------------------------------------------------------------------------updateType( )
	protected void updateType()
	{
		// Before any preview or import there is no container to retype; the combo value is still
		// read when the next container is built.
		if ( _tsc == null )
			return;
		_tsc.type = _typeCombo.getSelectedItem().toString();

		updateTable();
	}

	protected void updateTable()
	{
		// A whole-table change event makes the table re-read every row of its model.
		_table.tableChanged(new TableModelEvent(_table.getModel()));
		_table.setEditable( true );
	}

	/**
	 * The checks run in a fixed order: file path, worksheet, block, then file existence. The first
	 * one that fails sets its status text, disables the button and returns. Only when all four
	 * pass does the base class decide the final button state.
	 */
	protected void updateImportButtonAction( )
	{
		String filename = _excelFileFld.getPath( );
		if ( filename.length( ) == 0 )
		{
			setStatus( "No Excel File selected" );
			_dssImportBtn.setEnabled( false );
			return;
		}

		String worksheet = _worksheetFld.getText( );
		if ( worksheet.length( ) == 0 )
		{
			setStatus( "No Excel Worksheet selected" );
			_dssImportBtn.setEnabled( false );
			return;
		}

		String block = _blockFld.getText( );
		if ( block.length( ) == 0 )
		{
			setStatus( "No Excel Block selected" );
			_dssImportBtn.setEnabled( false );
			return;
		}

		RmaFile file = FileManagerImpl.getFileManager( ).getFile( filename );
		if ( !file.exists( ) )
		{
			setStatus( "Excel file doesn't exist" );
			_dssImportBtn.setEnabled( false );
			return;
		}

		super.updateImportButtonAction( );
	}
	//----------------------------------------------------------------------------------displayExcelFileAction( )
	public boolean displayExcelFileAction( )
	{
		// The dialog's owner must be cast to the right AWT type, so a Frame owner takes one
		// constructor and any other window is treated as a Dialog.
		Window w = SwingUtilities.windowForComponent( this );
		ExcelDialog dialog;
		if ( w instanceof Frame )
		{
			dialog = new ExcelDialog( (Frame) w, true, _excelFileFld.getPath( ) );
		}
		else
		{
			dialog = new ExcelDialog( (Dialog) w, true, _excelFileFld.getPath( ) );
		}
		// The dialog opens on the worksheet and range already in the fields, so reopening it keeps
		// the current choice.
		dialog.setSelectedWorkbook( _worksheetFld.getText( ) );
		dialog.setSelectedRange( _blockFld.getText( ) );
		dialog.setVisible( true );
		// A cancel leaves the worksheet and block fields unchanged and reports that no selection
		// was made.
		if ( dialog.isCanceled( ) )
		{
			return false;
		}
		_worksheetFld.setText( dialog.getSelectedWorkbook( ) );
		_blockFld.setText( dialog.getSelectedRange( ) );
		// Preview only: the block is read into the table and nothing is written to DSS.
		dssImportAction( false );
		return true;
	}
	//--------------------------------------------------------------------------------getTabname( )
	public String getTabname( )
	{
		return _tabName;
	}
	//--------------------------------------------------------------------------------fillPanel( )
	public void fillPanel( NamedType dobj )
	{
		Data data = (Data) dobj;

		// The file, block and worksheet are reset to empty on each fill, so the import button ends
		// up disabled with the no-file status.
		_excelFileFld.setText( "" );
		_blockFld.setText( "" );
		_worksheetFld.setText( "" );

		updateImportButtonAction( );

		setModified( false );
	}
	//----------------------------------------------------------------------------------savePanel( )
	public boolean savePanel( NamedType dobj )
	{
		Data data = (Data) dobj;

		// Clears the modified flag and reports success.
		setModified( false );
		
		return true;
	}
	//---------------------------------------------------------------------------------------dssImportAction( )
	public boolean dssImportAction( boolean importToDss )
	{
		// Repeats the four checks of updateImportButtonAction, but returns false without setting a
		// status.
		String filename = _excelFileFld.getPath( );
		if ( filename.length( ) == 0 )
		{
			return false;
		}

		String worksheet = _worksheetFld.getText( );
		if ( worksheet.length( ) == 0 )
		{
			return false;
		}

		String block = _blockFld.getText( );
		if ( block.length( ) == 0 )
		{
			return false;
		}

		RmaFile file = FileManagerImpl.getFileManager( ).getFile( filename );
		if ( !file.exists( ) )
		{
			return false;
		}

		// The finally block restores the default cursor on every exit, including each early return
		// inside the try.
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		try
		{
			ExcelToDSSImportCmd cmd = new ExcelToDSSImportCmd( file, worksheet, block );
			// If reading the block fails, the method returns false and neither the table nor the
			// DSS file changes.
			if ( !cmd.importData( ) )
			{
				return false;
			}

			if ( importToDss )
			{
				_tsc = cmd.getTimeSeriesContainer( );
				_tsc.units = _dataUnitsFld.getText( );
				_tsc.type = _typeCombo.getSelectedItem( ).toString( );
				try
				{
					// A HecMathException while building a TimeSeriesMath from the container is
					// shown in an error dialog and ends the import with false.
					TimeSeriesMath math = (TimeSeriesMath)HecMath.createInstance( _tsc );
				}
				catch(HecMathException hme)
				{
					JOptionPane.showMessageDialog( this, hme.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
					return false;
				}

				// The target file comes from the parent, and the pathname comes from the path
				// parts panel. Its A, B, C and F parts are copied into the matching container
				// fields.
				_tsc.fileName = _parent.getDSSFilename( );
				DSSPathname pathname = _pathPartsPanel.getDSSPathname( );
				_tsc.fullName = pathname.pathname( );
				_tsc.watershed = pathname.aPart( );
				_tsc.location = pathname.bPart( );
				_tsc.parameter = pathname.cPart( );
				_tsc.version = pathname.fPart( );

				// A null result from the parent's conversion, or a refusal from isOKToWriteRecord,
				// stops before anything is written.
				if ( _parent.convertData( _tsc ) == null )
				{
					return false;
				}

				if ( !_parent.isOKToWriteRecord( _tsc.fileName, _tsc.fullName ) )
				{
					return false;
				}

				// A zero status from the DSS write leads to attaching the container to a Data
				// object.
				if ( DssFileManagerImpl.getDssFileManager( ).write( _tsc ) == 0 )
				{
					// The Data open in the parent's editor is used if there is one; otherwise a
					// new one is created in the directory of the project's data store.
					Data data = null;
					if ( _parent.getDataEditorParentInternal( ) != null )
					{
						data = _parent.getDataEditorParentInternal( ).getData( );
					}
					if ( data == null )
					{
						Project proj = Browser.getBrowserFrame( ).getCurrentProject( );
						// Assumes the current project is an SSPProject so its data store file can
						// give the parent directory.
						String dir = ( (SSPProject) proj ).getDataStore( ).getFile( ).getParent( );
						RmaFile dirFile = FileManagerImpl.getFileManager( ).getFile( dir );
						String name = getNameFromPath( pathname, proj );
						// The new Data is named from the pathname, and its description records the
						// source spreadsheet path.
						data = _parent.createNewData( proj, name, "Imported from " + _excelFileFld.getPath( ), "", dirFile, false );
					}
					if ( data != null )
					{
						// The stored DSS path and container tie the Data to the record just
						// written; the parent's metadata is then applied and the editor form is
						// refilled.
						data.setStudyDSSPath( pathname.getPathname( ) );
						data.setDataContainer( _tsc );

						_parent.applyMetadata( data );

						if ( _parent.getDataEditorParentInternal( ) != null )
						{
							_parent.getDataEditorParentInternal( ).fillForm( data );
						}
					}
				}
			}
			else
			{
				// The fresh container takes the units typed in the units field. It takes the
				// type currently shown in the type combo.
				_tsc = cmd.getTimeSeriesContainer( );
				_tsc.units = _dataUnitsFld.getText( );

				_tsc.type = _typeCombo.getSelectedItem( ).toString( );

				// The table shows the previewed container, with the date and the time in two
				// separate columns.
				_table.setData( _tsc, false, 0 );
				_table.setDateTimeAsTwoColumns( true );
			}
		}
		finally
		{
			setCursor( Cursor.getDefaultCursor( ) );
		}

		// Only a DSS import notifies the parent and clears the editor's modified flag; a preview
		// leaves both alone.
		if ( importToDss )
		{
			_parent.successfulImport( );
			if ( _parent.getDataEditorParentInternal( ) != null )
			{
				_parent.getDataEditorParentInternal( ).setModified( false );
			}
		}

		return true;
	}
	//--------------------------------------------------------------------------------------------------setBlockFieldEditable( )
	public void setBlockFieldEditable( boolean editable )
	{
		_blockFld.setEditable( editable );
	}
	//--------------------------------------------------------------------------------------------------setWorksheetFieldEditable( )
	public void setWorksheetFieldEditable( boolean editable )
	{
		_worksheetFld.setEditable( editable );
	}
	//----------------------------------------------------------------------------------------getHelpIDString( )
	protected String getHelpIDString( )
	{
		// The help topic identifier comes from the localized resources.
		return SSPI18n.getI18n( "ExcelDataPanel.HelpID" ).getText( );
	}
	//----------------------------------------------------------------------------------------getExcelFile( )
	public String getExcelFile( )
	{
		// Returns the path from the file field, which may be empty when no file is chosen.
		return _excelFileFld.getPath( );
	}
	//----------------------------------------------------------------------------------------getExcelWorksheet( )
	public String getExcelWorksheet( )
	{
		return _worksheetFld.getText( );
	}
	//----------------------------------------------------------------------------------------getExcelBlock( )
	public String getExcelBlock( )
	{
		// Returns the block text as typed or as set by the range dialog.
		return _blockFld.getText( );
	}
}
