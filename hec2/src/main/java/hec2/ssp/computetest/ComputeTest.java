/*
 * Represents a whole compute test read from XML: a headless flag, the XML file's location and an
 * ordered list of studies. parseFromXML builds it by handing each child element to
 * ComputeTestStudy, and saveAsXMLToFile writes the same shape back. Reference paths are absolute
 * in memory and relative to the XML file's folder on disk; both conversion methods need the XML
 * file set first.
 */
package hec2.ssp.computetest;

import com.rma.io.RmaFile;
import com.rma.util.XMLUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import rma.util.RMAIO;

public class ComputeTest
{
	public static final String COMPUTE_TEST_ROOT_ELEMENT = "SSPComputeTest";

	public static final String STUDY_ELEMENT_NAME = "Study";
	public static final String ANALYSIS_ELEMENT_NAME = "Analysis";
	public static final String ITEM_DEFAULTS_ELEMENT_NAME = "ItemDefaults";
	public static final String ITEM_ELEMENT_NAME = "Item";
	
	public static final String TOLERANCE_ATTRIBUTE = "tolerance";
	public static final String REF_DSS_FILE_ATTRIBUTE = "refdssfile";
	public static final String FILE_ATTRIBUTE = "file";
	public static final String NAME_ATTRIBUTE = "name";
	public static final String DSS_PATH_ATTRIBUTE = "dsspath";
	public static final String CURVES_ATTRIBUTE = "curves";
	public static final String HEADLESS_ATTRIBUTE = "headless";
	
	private List<ComputeTestStudy> _studies = new ArrayList<ComputeTestStudy>();
	private File _xmlFile;
	private boolean _headless;

	public ComputeTest()
	{
	}
	
	/**
	 * Returns a read-only view that follows later add and setStudies calls, so changes must go
	 * through those methods.
	 */
	public List<ComputeTestStudy> getStudies()
	{
		return Collections.unmodifiableList(_studies);
	}
	
	public void setStudies(List<ComputeTestStudy> studies)
	{
		_studies.clear();
		_studies.addAll(studies);
	}
	
	public void setHeadless(boolean headless)
	{
		_headless = headless;
	}
	
	public boolean isHeadless()
	{
		return _headless;
	}
	
	/**
	 * Absolute paths come back unchanged; a relative one is resolved against the XML file's
	 * folder, so with the XML at /tests/a.xml, "ref/b.dss" becomes /tests/ref/b.dss.
	 */
	public File convertFromRelativeToXMLToAbsolute(File relative)
	{
		if ( relative.isAbsolute() ) return relative; 
		Path relativePath = relative.toPath();
		Path xmlFileDirectory = _xmlFile.getParentFile().toPath();
		Path absoluteResolvedPath = xmlFileDirectory.resolve(relativePath);
		return absoluteResolvedPath.toFile();
	}
	
	/**
	 * Inverse of the relative-to-absolute conversion: null gives null, relative paths pass
	 * through, and /tests/ref/b.dss becomes ref/b.dss when the XML sits in /tests.
	 */
	public File convertFromAbsoluteToRelative(File absolute)
	{
		if ( absolute == null ) return null;
		if ( absolute.isAbsolute() ) 
		{
			Path absolutePath = absolute.toPath();
			Path xmlFileDirectory = _xmlFile.getParentFile().toPath();
			Path relativePath = xmlFileDirectory.relativize(absolutePath);
			return relativePath.toFile();
		}
		else return absolute;
	}

	/**
	 * StringTokenizer drops empty tokens, so "1,,2" gives a two-element array and an empty string
	 * gives an empty array; each token is trimmed and passed to RMAIO.parseInt with
	 * Integer.MIN_VALUE as its second argument.
	 */
	public static int[] parseStringToIntArray( String intArray )
	{
		StringTokenizer tokenizer = new StringTokenizer(intArray,",");
		int[] array = new int[tokenizer.countTokens()];
		for( int i=0; i<array.length; ++i)
		{
			String token = tokenizer.nextToken();
			array[i] = RMAIO.parseInt(token.trim(), Integer.MIN_VALUE);
		}
		return array;
	}

	/**
	 * Writes the form that parseStringToIntArray reads, so {1,2,3} becomes "1,2,3"; null and an
	 * empty array both give an empty string.
	 */
	public static String convertIntArrayToString( int[] intArray )
	{
		if ( intArray == null ) return "";
		StringBuilder builder = new StringBuilder();
		for( int i=0; i<intArray.length; ++i )
		{
			builder.append(intArray[i]);
			if ( i != intArray.length-1)
			{
				builder.append(',');
			}
		}
		return builder.toString();
	}
	
	public static ComputeTest parseFromXML(File file) throws ComputeTestXMLException, JDOMException, IOException
	{
		// A missing file or a folder is logged at INFO and returns null rather than throwing, so
		// callers must check the result.
		if ( !file.exists() )
		{
			Logger.getLogger(ComputeTest.class.getName())
				.log(Level.INFO, "File " + file.getAbsolutePath() + " not found");
			return null;
		}
		if ( file.isDirectory() )
		{
			Logger.getLogger(ComputeTest.class.getName())
			.log(Level.INFO, "File " + file.getAbsolutePath() + " is a folder not a file");
			return null;
		}
		
		SAXBuilder reader = new SAXBuilder();

		Document document = reader.build(file);
		Element root = document.getRootElement();
		
		// The root name is compared ignoring case; a wrong root throws ComputeTestXMLException,
		// while parse and I/O failures propagate from SAXBuilder.
		if ( !COMPUTE_TEST_ROOT_ELEMENT.equalsIgnoreCase(root.getName()) )
		{
			throw new ComputeTestXMLException("Error: Invalid root element: " + root.getName());
		}
		List<ComputeTestStudy> studies = new ArrayList<ComputeTestStudy>();
		ComputeTest computeTest = new ComputeTest();
		// The file must be set before the children are parsed, because analyses resolve relative
		// refdssfile values through this object.
		computeTest._xmlFile = new File(file.getAbsolutePath());
		
		// Only headless is read; any other root attribute is ignored without a warning.
		for( Attribute attribute: (List<Attribute>) root.getAttributes() )
		{
			String value = attribute.getValue();
			switch(attribute.getName())
			{
				case HEADLESS_ATTRIBUTE:
					computeTest.setHeadless(Boolean.parseBoolean(value));
					break;
			}
		}
		
		for( Element child : (List<Element>) root.getChildren() )
		{
			ComputeTestStudy study = ComputeTestStudy.parseFromXML(child, computeTest);
			studies.add(study);
			computeTest.setStudies(studies);
		}
		
		return computeTest;
	}

	public boolean saveAsXMLToFile(RmaFile file)
	{
		Element root = new Element(COMPUTE_TEST_ROOT_ELEMENT);
		// headless is always written, so a saved file states it explicitly even when it is false.
		root.setAttribute(HEADLESS_ATTRIBUTE, Boolean.toString(isHeadless()));
		
		for ( ComputeTestStudy study: getStudies() )
		{
			study.saveAsChildOf(root);
		}
		
		Document document = new Document(root);
		return XMLUtilities.saveDocument(document, file);                   
	}

	public void add(ComputeTestStudy study)
	{
		if ( study == null )
		{
			return;
		}
		_studies.add(study);
	}

	public File getFile()
	{
		return _xmlFile;
	}

	public void setFile(File xmlFile)
	{
		this._xmlFile = xmlFile;
	}

}
