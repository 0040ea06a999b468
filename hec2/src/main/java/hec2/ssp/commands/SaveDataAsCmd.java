/*
 * Copies a Data manager under a new name and file. The original is saved to the new file, and a
 * manager of the same class is created and reloaded from that file. The original's study DSS
 * records are then duplicated with their F part replaced by "Save Data As: " plus the new name.
 * Finally the copy takes the renamed study path, the original's project, name and description, is
 * added to the project and saved.
 */
package hec2.ssp.commands;

import com.rma.client.Browser;
import com.rma.commands.SaveManagerAsCmd;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.message.Message;
import com.rma.model.Manager;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;

import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.util.Vector;

public class SaveDataAsCmd extends SaveManagerAsCmd
{
	public SaveDataAsCmd( Manager mgr, String name, String description, RmaFile file )
	{
		super( mgr, name, description, file );
	}

	public boolean doCommand()
	{
		SSPProject proj = (SSPProject) _manager.getProject();
		
		// save the manager to the new file first
		if ( _manager.saveData( _newFile ) )
		{
			// The new manager is created from the original's runtime class name, so it is a Data
			// only when the original is one; otherwise nothing beyond the file save happens.
			_newManager = _manager.getProject().createManager( ((Object) _manager).getClass().getName(), _newName, _newDescription );
			if ( _newManager instanceof Data )
			{
				// must reload to discover the pathnames
				Data data = (Data) _newManager;
				Data origData = (Data) _manager;
				data.setFile( _newFile );
				data.readData();
				String path = origData.getStudyDSSPath();
				DSSPathname pathname = new DSSPathname(path);
				// The copy is taken before the D part is wildcarded, so the new study path keeps
				// the original D part and only its F part changes.
				DSSPathname newPathname = new DSSPathname( pathname.getPathname() );
				pathname.setDPart("@");
				newPathname.setFPart("Save Data As: "+_newName);
				
				fixPathname(pathname);
				String scanString =  pathname.getPathnameParts();
				data.setStudyDSSPath(newPathname.getPathname());
				String file = ((SSPProject)_manager.getProject()).getStudyDssFile();
				DSSIdentifier dssId = new DSSIdentifier(file);
				// now, find all the pathnames that match
				Vector<String> oldPathnames = new Vector<String>();
				Vector<String> paths = DssFileManagerImpl.getDssFileManager().searchDSSPaths(dssId, scanString);
				Vector<String> newPathnames = new Vector<String>();
				if ( paths != null )
				{
					oldPathnames.addAll(paths);
					DSSPathname pathname2 = new DSSPathname();
					// change the F parts
					for( int i=0; i<paths.size(); ++i)
					{
						// One DSSPathname is reused: each pass overwrites it and copies the
						// rewritten string out, so new pathnames line up index for index with the
						// old ones.
						pathname2.setPathname(paths.get(i));
						pathname2.setFPart("Save Data As: "+_newName);
						newPathnames.add(pathname2.getPathname());
					}
				}
				int recCnt = DssFileManagerImpl.getDssFileManager().duplicateRecords( proj.getStudyDssFile(), oldPathnames, newPathnames);
				// A duplicate count that differs from the number of matches is shown as a red
				// browser message; a null search result skips this check, and duplicateRecords
				// then gets empty lists.
				if ( paths != null && recCnt != paths.size() )
				{
					String txt = SSPI18n.getI18n("SaveDssRecords.Msg.Warning").format( new Object[]{recCnt, paths.size(), _newName} );
					Message msg = new Message( txt, Color.RED );
					Browser.getBrowserFrame().addMessage( msg );
				}

				data.setProject(origData.getProject());
				data.setName( _newName );
				data.setDescription( _newDescription );
				_manager.getProject().addManager( _newManager );
				if ( data.saveData( ) )
				{
					_savedSuccessfully = true;
				}
			
			}
		}
		return false;
	}
	
	private void fixPathname( DSSPathname pathname )
	{
		pathname.setAPart( fixPart( pathname.aPart() ) );
		pathname.setBPart( fixPart( pathname.bPart() ) );
		pathname.setFPart( fixPart( pathname.fPart() ) );
	}
	
	// replaces everything from the first comma on with a wildcard
	private String fixPart( String part )
	{
		String str = part;
		
		// For example, a part "RIVER,GAGE" becomes "RIVER@", while a part with no comma is kept
		// whole.
		int idx = part.indexOf(',');
		if ( idx > -1 )
		{
			str = str.substring(0,idx);
			str = str.concat("@");
		}
		return str;
	}
}
