package hec2.ssp.computetest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Attribute;
import org.jdom.Element;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * 
 * This represents all the tests of an Analysis for a reach network
 * or two dimensional break line.
 * 
 *
 */
public class ComputeTestAnalysisType implements ComputeTestElementWithTolerance {

	private AnalysisTestType _analysisTestType;
	
	private double _tolerance;
	
	private File _referenceDSSFile;
	
	private ComputeTestStudy _study;
	
	private List<ComputeTestAnalysis> _analysis = new ArrayList<ComputeTestAnalysis>();
	
	/**
	 * The item defaults for this type of analysis.
	 */
	private ComputeTestItemDefaults _itemDefaults;

    // this is the curves to use
    private int[] _curves;
	
	public ComputeTestAnalysisType() {
		super();
		
		// undefined until set, so the study tolerance is used
		_tolerance = -3.4028234663852886E38;
		
		_itemDefaults = new ComputeTestItemDefaults();
	}
	
	public void setAnalysisType(AnalysisTestType analysisTestType) {
		_analysisTestType = analysisTestType;
	}
	
	public AnalysisTestType getAnalysisType() {
		return _analysisTestType;
	}
	
	/**
	 * This will return the tolerance set for this analysis type OR,
	 * if not set, will return the study default tolerance.
	 */
	@Override
	public double getToleranceOrDefault() {
		
		// Precedence is this type's own tolerance, then the study tolerance. An unset study makes
		// this throw a NullPointerException.
		if (RMAConst.isValidValue(_tolerance))
			return _tolerance;

		return getStudy().getTolerance();
	}

	@Override
	public double getTolerance() {
		return _tolerance;
	}
	
	public void setTolerance(double tolerance) {
		_tolerance = tolerance;
	}

	/**
	 * This will return the curves set for this analysis type OR,
	 * if not set, will return the study default curves.
	 */
	@Override
	public int[] getCurvesOrDefault() {
		
		// Only null falls back to the study. An empty array that was set is returned as-is.
		if (_curves == null)
			return getStudy().getCurves();

		return _curves;
	}

	@Override
	public int[] getCurves() {
		return _curves;
	}

	public void setCurves(int[] curve) {
		_curves = curve;
	}


	/**
	 * This will return the reference DSS file for the analysisType
	 * OR, if not set, will return the studies reference DSS file.
	 */
	@Override
	public File getReferenceDSSFileOrDefault() {
		
		if (_referenceDSSFile != null)
			return _referenceDSSFile;
		
		return getStudy().getReferenceDSSFile();
	}

	@Override
	public File getReferenceDSSFile() {
		return _referenceDSSFile;
	}


	public void setReferenceDSSFile(File refDSSFile) {
		_referenceDSSFile = refDSSFile;
	}
	
	public ComputeTestStudy getStudy() {
		return _study;
	}
	
	public void setStudy(ComputeTestStudy computeTestStudy) {
		_study = computeTestStudy;
	}
	
	/**
	 * 
	 * @return whether or not a change was made.
	 */
	public boolean removeAnalysis(ComputeTestAnalysis computeTestAnalysis) {
		
		if (computeTestAnalysis == null)
			return false;

		// Removal uses equals(), removes only the first match, and returns false when nothing
		// matched.
		return _analysis.remove(computeTestAnalysis);
	}
	
	public void addAnalsysis(ComputeTestAnalysis computeTestAnalysis) {
		if (computeTestAnalysis == null)
			return;

		// An analysis already present by equals() is ignored, so this never adds a duplicate.
		if (_analysis.contains(computeTestAnalysis))
			return;

		_analysis.add(computeTestAnalysis);
	}
	
	public List<ComputeTestAnalysis> getAnalysis() {
		// This is a read-only view. Changes go through add, remove or setAnalysis.
		return Collections.unmodifiableList(_analysis);
	}

	public void setAnalysis(List<ComputeTestAnalysis> analysis) {
		_analysis.clear();
		// Unlike addAnalsysis, duplicates in the given list are kept.
		_analysis.addAll(analysis);
	}
	
	/**
	 * Configure the defaults for this analysis type.
	 */
	public void setItemDefaults(ComputeTestItemDefaults itemDefaults) {
		_itemDefaults = itemDefaults;
	}
	
	/**
	 * This gets the item defaults for this analysis type.
	 */
	public ComputeTestItemDefaults getItemDefaults() {
		return _itemDefaults;
	}
	
	@Override
	public ComputeTest getComputeTest() {
		return getStudy().getComputeTest();
	}
	
	public static ComputeTestAnalysisType parseFromXML(Element element, ComputeTestStudy computeTestStudy) throws ComputeTestXMLException {
		
		// The study must be set before the children are parsed. Item defaults resolve their
		// tolerance through this type and then through getStudy(), so an unset study fails there.
		ComputeTestAnalysisType newAnalysisType = parseElementAndAttributes(element, computeTestStudy);
		newAnalysisType.setStudy(computeTestStudy);
		
		parseChildren(newAnalysisType, element);
		
		return newAnalysisType;
	}

	private static ComputeTestAnalysisType parseElementAndAttributes(Element element, ComputeTestStudy computeTestStudy) throws ComputeTestXMLException {
		
		String analysisTypeName = element.getName();
		
		AnalysisTestType type = null;
		for (AnalysisTestType analysisTestType : AnalysisTestType.values()) {
			// Element names are matched case-insensitively and the first matching type wins. An
			// element that matches no type aborts the parse.
			if (analysisTestType.getElementName().equalsIgnoreCase(analysisTypeName)) {
				type = analysisTestType;
				break;
			}
		}
		if (type == null)
			throw new ComputeTestXMLException("Unknown analysis type: " + analysisTypeName);

		ComputeTestAnalysisType newAnalysisType = new ComputeTestAnalysisType();
		newAnalysisType.setAnalysisType(type);
		
		List<Attribute> attributes = element.getAttributes();
		for (Attribute attribute : attributes) {
			String value = attribute.getValue();
			
			// Attribute names are case-insensitive. Unknown attributes only print a warning and
			// are otherwise ignored.
			switch (attribute.getName().toLowerCase()) {
			case "tolerance":
				newAnalysisType.setTolerance(RMAIO.parseDouble(value, 0));
				break;
			case "refdssfile":
				File relative = new File(value);
				// The study's compute test must already be set, because a relative path is
				// resolved against the XML file through it.
				newAnalysisType.setReferenceDSSFile(computeTestStudy.getComputeTest().convertFromRelativeToXMLToAbsolute(relative));
				break;
			case "curves":
				newAnalysisType.setCurves(ComputeTest.parseStringToIntArray(value));
				break;
			default:
				System.out.println("Warning: Unknown attribute " + attribute.getName() + " in element " + analysisTypeName); 
			}
			
		}

		return newAnalysisType;
	}

	@SuppressWarnings("resource")
	private static void parseChildren(ComputeTestAnalysisType newAnalysisType, Element element) throws ComputeTestXMLException {
		
		// Item defaults are parsed before the analyses. Each parsed item looks up its defaults
		// entry by name through getItemDefaults() when it is created.
		parseItemDefaults(newAnalysisType, element);
		
		parseAnalysis(newAnalysisType, element);

	}
	
	private static void parseItemDefaults(ComputeTestAnalysisType newAnalysisType, Element element) throws ComputeTestXMLException {
		
		List<Element> children = element.getChildren();
		boolean parsed = false;
		for (Element child : children) {
			if ("ItemDefaults".equalsIgnoreCase(child.getName())) {
				// A second ItemDefaults child is rejected. With none, the instance made in the
				// constructor is kept.
				if (parsed)
					throw new ComputeTestXMLException(
									"Only one ItemDefaults allowed per "
											+ newAnalysisType
													.getAnalysisType()
													.getElementName());

				ComputeTestItemDefaults defaults = ComputeTestItemDefaults
						.parseFromXML(child, newAnalysisType);

				newAnalysisType.setItemDefaults(defaults);
				parsed = true;
			}
		}
	}
	
	private static void parseAnalysis(ComputeTestAnalysisType newAnalysisType, Element element) throws ComputeTestXMLException {
		List<Element> children = element.getChildren();
		List<ComputeTestAnalysis> analysis = new ArrayList<ComputeTestAnalysis>();
		for (Element child : children) {
			ComputeTestAnalysis newAnalysis;
			if ("Analysis".equalsIgnoreCase(child.getName())) {
				newAnalysis = ComputeTestAnalysis.parseFromXML(child, newAnalysisType);
				analysis.add(newAnalysis);
				// Each Analysis child replaces the whole list with the growing list, so the final
				// list holds every parsed analysis in document order. With no Analysis children,
				// the existing list is left as it was.
				newAnalysisType.setAnalysis(analysis);
			}
		}
	}
	
	/**
	 * This writes this analysis type to an XML element and
	 * adds it to the parent element.
	 */
	public void saveAsChildOf(Element parent) {
		
		Element element = new Element(getAnalysisType().getElementName());
		
		// some defaults that won't be written.
		if (RMAConst.isValidValue(getTolerance()))
			element.setAttribute("tolerance", Double.toString(getTolerance()));
		if (getReferenceDSSFile() != null)
			element.setAttribute("refdssfile", getComputeTest().convertFromAbsoluteToRelative(getReferenceDSSFile()).toString());
		if (getCurves() != null)
			element.setAttribute("curves", ComputeTest.convertIntArrayToString(getCurves()));
		
		final List<ComputeTestAnalysis> analysisList = getAnalysis();
		for (ComputeTestAnalysis analysis : analysisList) {
			analysis.saveAsChildOf(element);
		}

		// ItemDefaults is written after the analyses. The parser still reads it first because it
		// scans all children separately.
		if (getItemDefaults() != null)
			getItemDefaults().saveAsChildOf(element);

		parent.addContent(element);
	}


	public List<String> getItemNames() {
		
		// keep track of names that are already in the list rather than the
		// more expensive List.contains call.
		Set<String> namesSet = new HashSet<String>();
		
		final List<ComputeTestAnalysis> analysisList = getAnalysis();

        for (int i = 0; i < analysisList.size(); i++) {
            final ComputeTestAnalysis analysis = analysisList.get(i);

            List<ComputeTestItem<ComputeTestAnalysis>> items = analysis.getItems();

            for (int j = 0; j < items.size(); j++) {
                final ComputeTestItem<ComputeTestAnalysis> item = items.get(j);
                namesSet.add(item.getName());
            }
        }


		return new ArrayList<String>(namesSet);
	}

}
