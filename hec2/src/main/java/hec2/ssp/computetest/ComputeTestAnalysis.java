/*
 * Models one Analysis element of a compute test under a ComputeTestAnalysisType, with a name,
 * optional tolerance, reference DSS file and curves, and a list of items. Each OrDefault getter
 * falls back to the parent type when its own value is unset, and getComputeTest also goes through
 * the parent, so the type must be set first. parseFromXML builds an instance from an element and
 * its children; saveAsChildOf writes back only the values that are set.
 */
package hec2.ssp.computetest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class ComputeTestAnalysis implements ComputeTestElementWithTolerance
{
	private String _name;
	/**
	 * Unset marker: when RMAConst.isValidValue rejects the value, getToleranceOrDefault defers to
	 * the analysis type and saveAsChildOf leaves the tolerance attribute out.
	 */
	private double _tolerance = -Float.MAX_VALUE;
	private File _referenceDSSFile;
	private ComputeTestAnalysisType _analysisType;
	
	private List<ComputeTestItem<ComputeTestAnalysis>> _items = new ArrayList<ComputeTestItem<ComputeTestAnalysis>>();
	private int[] _curves;

	public ComputeTestAnalysis()
	{
	}
	
	@Override
	public double getToleranceOrDefault() {
		if ( RMAConst.isValidValue( _tolerance ) )
		{
			return _tolerance;
		}
		else
		{
			return getAnalysisType().getToleranceOrDefault();
		}
	}

	@Override
	public double getTolerance() {
		return _tolerance;
	}
	
	public void setTolerance(double tolerance)
	{
		this._tolerance = tolerance;
	}
	
	@Override
	public File getReferenceDSSFileOrDefault()
	{
		if ( _referenceDSSFile == null )
		{
			return getAnalysisType().getReferenceDSSFileOrDefault();
		}
		return _referenceDSSFile;
	}

	@Override
	public File getReferenceDSSFile() {
		return _referenceDSSFile;
	}

	public int[] getCurvesOrDefault()
	{
		if ( _curves == null )
		{
			return getAnalysisType().getCurvesOrDefault();
		}
		return _curves;
	}
	
	public int[] getCurves()
	{
		return _curves;
	}
	
	public void setCurves(int[] curve)
	{
		this._curves = curve;
	}

	public void setReferenceDSSFile(File refDSSFile)
	{
		_referenceDSSFile = refDSSFile;
	}

	public void setName(String name)
	{
		this._name = name;
	}
	
	public String getName()
	{
		return _name;
	}

	public ComputeTestAnalysisType getAnalysisType()
	{
		return _analysisType;
	}

	public void setAnalysisType(ComputeTestAnalysisType analysisType)
	{
		this._analysisType = analysisType;
	}

	/**
	 * Returns the live list, so edits through it change this analysis directly.
	 */
	public List<ComputeTestItem<ComputeTestAnalysis>> getItems()
	{
		return _items;
	}

	/**
	 * Replaces the contents with the given items; unlike addItem, it does not set this analysis as
	 * each item's parent.
	 */
	public void setItems(List<ComputeTestItem<ComputeTestAnalysis>> items)
	{
		_items.clear();
		_items.addAll(items);
	}
	
	/**
	 * Null is ignored; otherwise the item gets this analysis as its parent before it is stored.
	 */
	public void addItem(ComputeTestItem<ComputeTestAnalysis> item)
	{
		if ( item == null ) return;
		item.setParent(this);
		_items.add(item);
	}
	
	@Override
	public ComputeTest getComputeTest()
	{
		return getAnalysisType().getComputeTest();
	}
	
	/**
	 * Attributes are read and duplicate names checked before the type is attached; the type is
	 * then set so that child items, parsed with this analysis as parent, can reach the type and
	 * the compute test.
	 */
	public static ComputeTestAnalysis parseFromXML(Element element, ComputeTestAnalysisType type) throws ComputeTestXMLException
	{
		ComputeTestAnalysis newAnalysis = parseElementAndAttributes(element, type);
		//
		// Set the analysis type (parent)
		//
		newAnalysis.setAnalysisType(type);
		
		parseChildren(newAnalysis, element);
				
		return newAnalysis;
	}

	private static ComputeTestAnalysis parseElementAndAttributes( Element element, ComputeTestAnalysisType type)
			throws ComputeTestXMLException {
		//
		// Check element type
		//
		String analysisName = element.getName();
		if(	!analysisName.equalsIgnoreCase(ComputeTest.ANALYSIS_ELEMENT_NAME) )
		{
			throw new ComputeTestXMLException("Unknown element type for Analysis: " + analysisName);
		}
		
		//
		// Read the attributes for this analysis from the input document
		//
		ComputeTestAnalysis newAnalysis = new ComputeTestAnalysis();
		List<Attribute> attributes = element.getAttributes();
		for(Attribute attribute : attributes)
		{
			String value = attribute.getValue();
			// Attribute names are lower-cased before matching, so "Tolerance" and "TOLERANCE" both
			// reach the tolerance case; an unknown name only prints a warning.
			switch(attribute.getName().toLowerCase() )
			{
			case ComputeTest.NAME_ATTRIBUTE:
				newAnalysis.setName(value);
				break;
			case ComputeTest.TOLERANCE_ATTRIBUTE:
				newAnalysis.setTolerance(RMAIO.parseDouble(value, 0.0));
				break;
			case ComputeTest.CURVES_ATTRIBUTE:
				newAnalysis.setCurves(ComputeTest.parseStringToIntArray(value));
				break;
			case ComputeTest.REF_DSS_FILE_ATTRIBUTE:
				File relative = new File(value);
				// The stored path is absolute, resolved through type, study and compute test
				// against the XML file's folder, which ComputeTest.parseFromXML sets before
				// parsing children.
				newAnalysis.setReferenceDSSFile(type.getStudy().getComputeTest().convertFromRelativeToXMLToAbsolute(relative));
				break;
				default:
					System.out.println("Warning: Unknown attribute " + attribute.getName() + " in element " + element.getName());
			}
		}
		String name = newAnalysis.getName();
		// Names are compared case-sensitively with those from type.getAnalysis(): if it holds
		// "Gage1", a new "Gage1" throws but "gage1" passes.
		for( ComputeTestAnalysis analysis: type.getAnalysis() )
		{
			if ( name.equals(analysis.getName()) )
			{
				throw new ComputeTestXMLException("Error parsing: " + name + " already present for this analysis type. It can only be specified once!");
			}
		}
		return newAnalysis;
	}

	private static void parseChildren(ComputeTestAnalysis newAnalysis, Element element)
			throws ComputeTestXMLException {
		List<Element> children = element.getChildren();
		List<ComputeTestItem<ComputeTestAnalysis>> items = new ArrayList<ComputeTestItem<ComputeTestAnalysis>>();
		// Every child element is handed to ComputeTestItem.parseFromXML in document order,
		// whatever its name.
		for( Element child : children)
		{
			ComputeTestItem<ComputeTestAnalysis> item = ComputeTestItem.parseFromXML(child, newAnalysis);
			items.add(item);
			newAnalysis.setItems(items);
		}
	}

	public void saveAsChildOf(Element parent)
	{
		Element element = new Element(ComputeTest.ANALYSIS_ELEMENT_NAME);
		// The name is always written; tolerance, reference file and curves are written only when
		// set, so values inherited from the type are not copied into this element.
		element.setAttribute(ComputeTest.NAME_ATTRIBUTE, getName());
		if ( RMAConst.isValidValue( getTolerance() ) )
		{
			element.setAttribute(ComputeTest.TOLERANCE_ATTRIBUTE, Double.toString(getTolerance()));
		}
		if ( getReferenceDSSFile() != null )
		{
			// The absolute in-memory path is saved relative to the XML file's folder, the inverse
			// of the conversion used when parsing.
			element.setAttribute(ComputeTest.REF_DSS_FILE_ATTRIBUTE, getComputeTest().convertFromAbsoluteToRelative(getReferenceDSSFile()).toString());
		}
		if ( getCurves() != null )
		{
			element.setAttribute(ComputeTest.CURVES_ATTRIBUTE, ComputeTest.convertIntArrayToString(getCurves()));
		}
		for( ComputeTestItem<ComputeTestAnalysis> item: getItems())
		{
			item.saveAsChildOf(element);
		}
		parent.addContent(element);
	}

}
