package hec2.gfa.model;

import hec2.gfa.util.GFAI18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.Year;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

import rma.util.RMAIO;

/**
 * The NonExceedanceBoundsContainer is an ArrayList of NonExceedanceBounds. In addition, it contains a datum, which is
 * the year that is the basis of the list of NonExceedanceBounds. NOTE -- We can't tell right now what year the data
 * should be based on - the end of current year, the beginning of next year, now?? So, for now, when
 * NonExceedanceBoundContainer is created, it's datum is set to the current year. When the GfaDataContainer sets its
 * frequency basis, our datum should be updated as well.
 */
public class NonExceedanceBoundsContainer extends ArrayList<NonExceedanceBounds> {
	private static final long serialVersionUID = 1L;

	public static final String ELEMENTNAME = "NonExceedanceBoundContainer";
	static final String CHILDNAME = "NonExceedanceBound";
	private static final String DATUM = "Datum"; //$NON-NLS-1$
	private static final String END_ELEMENT = "NonExceedanceBoundContainerEnd";
		
	
	/**
	 * The datum is the year that the frequency curve being evaluated is based on.
	 */
	private int _datum;

	/**
	 * No-arg constructor.
	 */
	public NonExceedanceBoundsContainer() {
		super();
		// A new container is based on the current year until setDatum, load or read replaces the
		// datum.
		_datum = Year.now().getValue();
	}
	
	/**
	 * Copy constructor
	 * @param boundsList
	 */
	public NonExceedanceBoundsContainer(NonExceedanceBoundsContainer boundsList) {
		super();
		// Each bound is rebuilt through its NonExceedanceBounds constructor, so this container
		// never holds the source's element instances.
		_datum = boundsList._datum;
		for (NonExceedanceBounds nonExceedanceBounds : boundsList) {
			this.add(new NonExceedanceBounds(nonExceedanceBounds));
		}
	}

	
	/**
	 * Returns the datum of this container.
	 * 
	 * @return				The datum, expressed as year as an int.
	 */
	public int getDatum() {
		return _datum;
	}

	/**
	 * Sets the datum of this container.
	 * @param num			The datum, expressed as year as an int.
	 */
	public void setDatum(int num) {
		_datum = num;
	}

	/**
	 * Loads the container from an Element. This method loads the container itself as well as all
	 * NonExceedanceBounds objects that appear in the Element.
	 * @param parent		The parent element.
	 */
	public void load(Element parent) {
		// A null parent or a missing container element leaves the list and datum unchanged. Loaded
		// bounds are appended to the existing ones, not replacing them.
		if (parent != null) {
			Element myElement = parent.getChild(ELEMENTNAME);
			if (myElement != null) {
				// A missing or non-integer Datum attribute keeps the current datum.
				parseDatumAttribute(myElement);
				// Every child element is loaded as a bound, whatever its name.
				for (Object child : myElement.getChildren()) {
					if (child instanceof Element) {
						NonExceedanceBounds neb = new NonExceedanceBounds();
						neb.load((Element)child);
						add(neb);
					}
				}

			}
		}
	}

	/**
	 * Reads NonExceedanceBoundContainer from a file. Delegates to the bounds themselves to read.
	 * This ignores the "NonExceedanceBounds:" header line.
	 * @param br			The BufferedReader
	 * @return				true if successful
	 */
	public boolean read(BufferedReader br) {
		if (br != null) {
			String line;
			try {
				// Reading stops at the end-marker line or at end of stream, and both count as
				// success. Lines of other types are skipped.
				while ((line = br.readLine()) != null) {
					line = line.trim();
					if (END_ELEMENT.equals(line)) {
						break;
					}
					String type=RMAIO.getType(line,":"); //$NON-NLS-1$
					String param=RMAIO.getParam(line,":"); //$NON-NLS-1$
					if (DATUM.equals(type)) {
						setDatum(RMAIO.parseInt(param));
					} else if (CHILDNAME.equals(type)) {
						NonExceedanceBounds neb = new NonExceedanceBounds();
						// The bound reads its own lines from the same reader, so the loop resumes
						// after them.
						neb.read(br);
						add(neb);
					} else if (DATUM.equals(type)) {
						setDatum(RMAIO.parseInt(param));
					}					
				}
				return true;
			} catch (IOException e) {
				Logger.getLogger(NonExceedanceBoundsContainer.class.getName()).log(Level.WARNING, 
				"Error reading file ", e);  //$NON-NLS-1$
			}
		}
		return false;
	}
	
	/**
	 * Writes the NonExceedanceBoundContainer to a file. Delegates to the bounds themselves to write.
	 * @param br  The BufferedWriter
	 * @return    true if Successful
	 */
	public boolean write(BufferedWriter br) {
		if (br != null) {
			// Bounds are framed by the container name and END_ELEMENT, the terminator that read
			// looks for.
			RMAIO.fout(br,ELEMENTNAME);
			RMAIO.fout(br,DATUM + ":" + _datum); //$NON-NLS-1$
			for (int i = 0; i < this.size(); i++) {
				get(i).write(br);
			}
			RMAIO.fout(br,END_ELEMENT);
			return true;
		}
		return false;
	}
	
	/**
	 * Both failure paths only log. The datum is the current year only when nothing set it earlier.
	 */
	private void parseDatumAttribute(Element myElement) {
		Attribute datumAttribute = myElement.getAttribute(DATUM);
		if (datumAttribute == null) {
			Logger.getLogger(NonExceedanceBoundsContainer.class.getName()).log(Level.WARNING, "Unable to parse datum. Assuming current year." );
		}
		else {
			try {
				this.setDatum(datumAttribute.getIntValue());
			} catch (DataConversionException e) {
				Logger.getLogger(NonExceedanceBoundsContainer.class.getName()).log(Level.WARNING, "Unable to parse datum. Assuming current year." , e);
			}
		}
	}

	public void save(Element parent) {
		if (parent != null) {
			Element containerElement = new Element(ELEMENTNAME);
			containerElement.setAttribute(new Attribute(DATUM, String.valueOf(getDatum())));
			for (NonExceedanceBounds neb : this) {
				Element myElement = new Element(CHILDNAME);
				neb.save(myElement);
				containerElement.addContent(myElement);
			}
			parent.addContent(containerElement);
		}
		else {
			Logger.getLogger(NonExceedanceBoundsContainer.class.getName()).log(Level.WARNING, "Unable to save Non-Exceedance bounds list");
		}
	}

	
	/**
	 * Writes the bounds of this container to a report.
	 * @param cs			The writer the report is printed to.
	 */
	public void writeReport(PrintWriter cs) {
		cs.println(GFAI18n.getI18n("Gfa.NEB.NEBReportTitle").getText()); //$NON-NLS-1$
		for (NonExceedanceBounds neb : this) {
			// Each bound is rendered against this container's datum year.
			cs.println("\t" + neb.toString(_datum)); //$NON-NLS-1$
		}
		cs.println();
		cs.println(GFAI18n.getI18n("Gfa.NEB.NEBReportNote").getText()); //$NON-NLS-1$
	}


	@Override
	public boolean equals(Object o) {
		if (o instanceof NonExceedanceBoundsContainer) {
			// Equal containers need the same datum and equal bounds in the same order.
			return ((_datum == ((NonExceedanceBoundsContainer)o)._datum) && (super.equals(o)));
		}
		return false;
	}
	

	@Override
	public int hashCode() {
		// The hash is the datum plus the sum of the element hashes, wrapping on int overflow. For
		// example, datum 2020 with element hashes 3 and 5 gives 2028.
		int retval = this._datum;
		for (NonExceedanceBounds neb : this) {
			retval += neb.hashCode();
		}
		return retval;
	}

}
