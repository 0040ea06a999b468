/*
 * Converts a comma-separated FIPS listing into an XML tree of state elements, each holding county
 * elements, then saves it to the output path. The constructor stores both paths and runs the
 * conversion immediately, so creating the object does all the work. main then reads the failure
 * flag to choose the process exit code. Rows are grouped by consecutive state name, so a state
 * whose rows are not adjacent yields more than one state element.
 */
package hec2.ssp.util;

import com.rma.io.FileManagerImpl;
import com.rma.util.XMLUtilities;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This program reads a FIPS codes txt file and converts it to XML.
 */
public class FIPSTxtToXML {
	private static final Logger logger = Logger.getLogger(FIPSTxtToXML.class.getName());
	private String _txtFile;
	private String _xmlFile;
	/**
	 * Set true when the reader cannot be opened or closed, or when saving the document returns
	 * false; otherwise left false.
	 */
	private boolean _failed;
	
	/**
	 * Constructor:  Calls convertFile to read FIPS txt file writes XML
	 * @param txtFile  input FIPS txt file
	 * @param xmlFile  output XML file
	 */
	public FIPSTxtToXML(String txtFile, String xmlFile) {
		_txtFile = txtFile;
		_xmlFile = xmlFile;
		convertFile();
	}

	/**
	 * Reads input FIPS txt file and writes XML
	 */
	protected void convertFile() {
		// Open file
		try(BufferedReader reader = new BufferedReader(new FileReader(_txtFile));) {
			Element root = new Element("FIPS_CODES");
			String line;
			Element stateNode = null;
			try { 

				while ((line = reader.readLine()) != null) {

					line = line.trim();
					if(line.length() == 0)
						continue;
					// Lines starting with "State" are treated as header rows and skipped.
					if (line.startsWith("State"))
						continue;
					String[] lineArray = line.split(",");
					// Only rows with exactly five fields are used; fields 0 and 1 go to the state,
					// fields 3, 2 and 4 to the county, and any other row is dropped without
					// notice.
					if(lineArray != null && lineArray.length == 5) {
						if (stateNode == null) {
							stateNode = new Element("state");
							stateNode.setAttribute("name", lineArray[0]);
							stateNode.setAttribute("code", lineArray[1]);
							root.addContent(stateNode);
						}
						else {
							String currName = stateNode.getAttributeValue("name");		
							// A new state element starts whenever the name differs from the
							// previous kept row's, e.g. rows for A, A, B, A give states A, B, A.
							if(!lineArray[0].equals(currName)) {
								stateNode = new Element("state");
								stateNode.setAttribute("name", lineArray[0]);
								stateNode.setAttribute("code", lineArray[1]);
								root.addContent(stateNode);									
							}
						}
						Element countyNode = new Element("county");
						countyNode.setAttribute("name", lineArray[3]);
						countyNode.setAttribute("code", lineArray[2]);
						countyNode.setAttribute("FIPS_CL", lineArray[4]);
						stateNode.addContent(countyNode);
					}
				}
			} catch (IOException ex) {
				// A read error mid-file is only logged; the rows gathered so far are still saved
				// below.
				Logger.getLogger(FIPSTxtToXML.class.getName()).log(Level.SEVERE, null, ex);
			}
			Document doc = new Document(root);
			_failed = !XMLUtilities.saveDocument(doc, FileManagerImpl.getFileManager().getFile(_xmlFile));

		} catch (FileNotFoundException fnf) {
			Logger.getLogger(FIPSTxtToXML.class.getName()).log(Level.SEVERE, null, fnf);			
			_failed = true;
		} catch (IOException ex) {
			Logger.getLogger(FIPSTxtToXML.class.getName()).log(Level.SEVERE, null, ex);
			_failed = true;
		}

	}

	/**
	 * Main program to convert FIPS txt file to XML
	 * @param args    inputFIPSFile  outputFIPSFile
	 */
	public static void main(String[] args) {
		// Fewer than two arguments prints usage and exits with status 1 before any conversion.
		if (args.length < 2) {
			System.err.println("USAGE:" + FIPSTxtToXML.class.getName() + " txtFile xmlFile");
			System.exit(1);			
		}
		FIPSTxtToXML converter = new FIPSTxtToXML(args[0], args[1]);
		System.exit(converter._failed ? 1 : 0);
	}

}
