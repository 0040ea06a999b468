package hec2.ssp.computetest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

import rma.util.RMAIO;

public class ComputeTestStudy {

	private File _studyFile;

	/**
	 * This is the tolerance to use as a default if an item doesn't have one or an
	 * analysis type doesn't have one.
	 * <br/>
	 * Default is 0.
	 */
	private double _tolerance = 0.0;

    private int[] _curves;
	
	private File _referenceDSSFile = null;
	
	private List<ComputeTestAnalysisType> _analysisTypes = new ArrayList<ComputeTestAnalysisType>();
	
	private ComputeTest _computeTest;
	
	public File getStudyFile() {
		return _studyFile;
	}
	
	public void setStudyFile(File file) {
		_studyFile = file;
	}
	
	/**
	 * This will return the study tolerance to use as a default for all
	 * ItemDefaults
	 * <br/>
	 * Defaults to 0.
	 */
	public double getTolerance() {
		return _tolerance;
	}
	
	/**
	 * This is the tolerance to use as a default if an item doesn't have one or an
	 * analysis type doesn't have one.
	 * <br/>
	 * Default is 0.
	 */
	public void setTolerance(double tolerance) {
		_tolerance = tolerance;
	}


    public int[] getCurves() {
        return _curves;
    }
    public void setCurves(int[] curve) {
        _curves = curve;
    }


	public File getReferenceDSSFile() {
		return _referenceDSSFile;
	}
	
	public void setReferenceDSSFile(File refDSSFile) {
		_referenceDSSFile = refDSSFile;
	}
	
	public List<ComputeTestAnalysisType> getTestAnalysisTypes() {
		// This is the live list, not a copy.
		return _analysisTypes;
	}
	
	public void addAnalysisType(ComputeTestAnalysisType ctaType) {
		
		if (ctaType == null)
			return;
		
		// This checks only equals(), not AnalysisTestType, so two entries of the same type can
		// still be added here.
		if (_analysisTypes.contains(ctaType))
			return;
		
		_analysisTypes.add(ctaType);
	}
	
	/**
	 * This replaces the analysis types in the ComputeTestStudy with the provided 
	 * analysis types. It is expected that this method will be called once to 
	 * initialize the ComputeTestStudy with the analysis types from the file.
	 * <br/>
	 * Note that the analysisTypes parameter must have no more than one of each
	 * AnalysisTestType in it. If that is not the case, this method will return 'false'.
	 * <br/>
	 * @param analysisTypes to include in the study (cannot have more than one of each type)
	 * @return true if we replaced old types with new ones and false if not
	 */
	public boolean setComputeTestAnalysisTypes(List<ComputeTestAnalysisType> analysisTypes)
	{
		// Uniqueness is by AnalysisTestType. On a duplicate the method returns before any change,
		// so the current list stays intact.
		List<AnalysisTestType> addedAnalysisTypes = new ArrayList<AnalysisTestType>();
		
		for (ComputeTestAnalysisType computeTestAnalysisType : analysisTypes) {
			AnalysisTestType analysisTestType = computeTestAnalysisType.getAnalysisType();
			
			// Check if type already included in list
			if (addedAnalysisTypes.contains(analysisTestType))
			{
				return false;
			}
			addedAnalysisTypes.add(analysisTestType);	
		}
		
		_analysisTypes.clear();
		// The given list is copied into the study's own list, so later changes to the argument do
		// not affect the study.
		_analysisTypes.addAll(analysisTypes);
		
		return true;
	}
	
	/**
	 * 
	 * @return the compute test
	 */
	public ComputeTest getComputeTest() {
		return _computeTest;
	}
	
	public void setComputeTest(ComputeTest computeTest) {
		_computeTest = computeTest;
	}
	
	public static ComputeTestStudy parseFromXML(Element element, ComputeTest computeTest) throws ComputeTestXMLException {
		
		final String elementName = element.getName();
		if (! "Study".equalsIgnoreCase(elementName))
			throw new ComputeTestXMLException("Element type: " + elementName + " not valid child for SSPComputeTest");

		ComputeTestStudy newStudy = parseAttributes(element, computeTest);
		
		// The compute test is set before the children because analysis types resolve relative
		// paths through getStudy().getComputeTest().
		newStudy.setComputeTest(computeTest);
		
		parseChildren(newStudy, element);
		
		return newStudy;
	}

	private static ComputeTestStudy parseAttributes(Element element, ComputeTest computeTest) throws ComputeTestXMLException {

		ComputeTestStudy newStudy = new ComputeTestStudy();
		
		List<Attribute> attributes = element.getAttributes();
		for (Attribute attribute : attributes) {
			String value = attribute.getValue();
			switch (attribute.getName().toLowerCase()) {
			case "tolerance":
				newStudy.setTolerance(RMAIO.parseDouble(value, 0));
				break;
			case "curves":
                newStudy.setCurves(ComputeTest.parseStringToIntArray(value));
                break;
			case "refdssfile":
				File relative = new File(value);
				newStudy.setReferenceDSSFile(computeTest.convertFromRelativeToXMLToAbsolute(relative));
				break;
			case "file":
				relative = new File(value);
				newStudy.setStudyFile(computeTest.convertFromRelativeToXMLToAbsolute(relative));
				break;
			default:
				System.out.println("Warning: Unknown attribute " + attribute.getName() + " in element " + element.getName());
			}
			
		}


		// The file attribute is mandatory. saveAsChildOf relies on the study file being non-null.
		if (newStudy.getStudyFile() == null)
			throw new ComputeTestXMLException("Error: Study requires file attribute!");

		return newStudy;
	}
	
	@SuppressWarnings("resource")
	private static void parseChildren(ComputeTestStudy newStudy, Element element) throws ComputeTestXMLException {
		List<Element> elements = element.getChildren();
		List<ComputeTestAnalysisType> computeTestAnalysisTypes = new ArrayList<ComputeTestAnalysisType>();
		for (Element child : elements) {
		  // Every child must be an analysis type element, otherwise parsing throws.
		  ComputeTestAnalysisType analysisType = ComputeTestAnalysisType.parseFromXML(child, newStudy);
		  computeTestAnalysisTypes.add(analysisType);
		  // The list is re-checked after each child, so a repeated analysis type fails at the
		  // element that repeats it.
		  boolean success = newStudy.setComputeTestAnalysisTypes(computeTestAnalysisTypes);
		  if(!success)
		  {
			  throw new ComputeTestXMLException("Error parsing: " 
						+ child.getName() + " already present for this study. It can only be" +
						" specified once!");
		  }
		}
	}

	/**
	 * This writes this study to an XML element and
	 * adds it to the parent element.
	 */
	public void saveAsChildOf(Element parent) {
		final Element element = new Element("Study");
		
		// the ComputeTestStudy doesn't really have any defaults, so save whatever is there.
		// we aren't using isValidValue because '0' is the default value and is valid.
		if (_tolerance != 0.0)
			element.setAttribute("tolerance", Double.toString(getTolerance()));

		if (_curves != null)
			element.setAttribute("curves", ComputeTest.convertIntArrayToString(getCurves()));

		element.setAttribute("file", getComputeTest().convertFromAbsoluteToRelative(getStudyFile()).toString());
		if (_referenceDSSFile != null)
			element.setAttribute("refdssfile", getComputeTest().convertFromAbsoluteToRelative(getReferenceDSSFile()).toString());
		
		
		List<ComputeTestAnalysisType> analysisTypes = getTestAnalysisTypes();
		for (ComputeTestAnalysisType analysisType : analysisTypes) {
			analysisType.saveAsChildOf(element);
		}	
		
		parent.addContent(element);
	}
}
