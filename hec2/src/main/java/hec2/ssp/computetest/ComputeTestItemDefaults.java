/*
 * Holds the per-name item settings of one analysis type, parsed from an ItemDefaults element where
 * every child is parsed as an Item whose parent is this object. It has no tolerance, curves or
 * reference file of its own, so the OrDefault getters pass straight through to the owning analysis
 * type. ComputeTestItem.configureDefaults looks up these items by name and copies their resolved
 * tolerance and curves into matching analysis items.
 */
package hec2.ssp.computetest;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * This holds the analysis item defaults of an AnalysisType.
 *
 */
public class ComputeTestItemDefaults implements ComputeTestElementWithTolerance {

	/**
	 * Kept in XML order; configureDefaults takes the first item whose name matches, so with
	 * duplicate names the later ones are ignored.
	 */
	private List<ComputeTestItem<ComputeTestItemDefaults>> _itemDefaults =
			new ArrayList<ComputeTestItem<ComputeTestItemDefaults>>();
	
	private ComputeTestAnalysisType _analysisType;
	
	/**
	 * Returns the live list, so changes made by callers alter these defaults.
	 */
	public List<ComputeTestItem<ComputeTestItemDefaults>> getItemDefaults() {
		return _itemDefaults;
	}

	public void setItemDefaults(List<ComputeTestItem<ComputeTestItemDefaults>> itemDefaults) {
		_itemDefaults.clear();
		_itemDefaults.addAll(itemDefaults);
	}

	public ComputeTestAnalysisType getAnalysisType() {
		return _analysisType;
	}

	/**
	 * Must be set before any delegating getter is called, or they throw a NullPointerException.
	 */
	void setAnalysisType(ComputeTestAnalysisType analysisType) {
		_analysisType = analysisType;
	}
	
	@Override
	public double getToleranceOrDefault() {
		return getAnalysisType().getToleranceOrDefault();
	}
	
	@Override
	public double getTolerance() {
		// Returns the same sentinel that ComputeTestAnalysisType treats as unset, so
		// RMAConst.isValidValue rejects it.
		return -3.4028234663852886E38;
	}

	@Override
	public File getReferenceDSSFileOrDefault() {
		return getAnalysisType().getReferenceDSSFileOrDefault();
	}

	@Override
	public int[] getCurvesOrDefault() {
		return getAnalysisType().getCurvesOrDefault();
	}

	@Override
	public File getReferenceDSSFile() {
		return null;
	}

    @Override
    public int[] getCurves() {
        return null;
    }

    @Override
	public ComputeTest getComputeTest() {
		return getAnalysisType().getComputeTest();
	}

	/**
	 * this parses this element, child elements and attributes from
	 * the XML file.
	 */
	public static ComputeTestItemDefaults parseFromXML(Element element, ComputeTestAnalysisType analysisType) throws ComputeTestXMLException {

		if (!element.getName().equalsIgnoreCase("ItemDefaults"))
			throw new ComputeTestXMLException("Invalid element type: " + element.getName() + " for ItemDefaults");

		
		ComputeTestItemDefaults defaults = new ComputeTestItemDefaults();
		// The owner is linked before the children are parsed, so each parsed item can already
		// resolve values through this object.
		defaults.setAnalysisType(analysisType);
		
		parseChildren(defaults, element);

		return defaults;
	}

	@SuppressWarnings("resource")
	private static void parseChildren(ComputeTestItemDefaults itemDefaults, Element element) throws ComputeTestXMLException {
		
		List<Element> children = element.getChildren();
		List<ComputeTestItem<ComputeTestItemDefaults>> items = new ArrayList<>();
		for (Element child : children) {
			// Any child not named Item makes ComputeTestItem throw ComputeTestXMLException; with
			// no children the list stays empty.
			ComputeTestItem<ComputeTestItemDefaults> item = ComputeTestItem.parseFromXML(child, itemDefaults);
			items.add(item);
			itemDefaults.setItemDefaults(items);
		}
	}

	/**
	 * This writes this analysis type item defaults to an XML element and
	 * adds it to the parent element.
	 */
	public void saveAsChildOf(Element parent) {
		
		final Element element = new Element("ItemDefaults");
		
		// there should always exist a list of default items since they were configured based
		// on this object.
		Iterator<ComputeTestItem<ComputeTestItemDefaults>> iterator = getItemDefaults().iterator();
		while (iterator.hasNext()) {
			ComputeTestItem<ComputeTestItemDefaults> itemDefault = iterator.next();
			// Each item writes only its explicitly set tolerance and curves, not inherited ones.
			itemDefault.saveAsChildOf(element);
		}
		
		parent.addContent(element);
	}

}
